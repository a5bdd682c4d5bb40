/*
 * Subclasses Glide's AppGlideModule without overriding any of its defaults.
 */
package com.zalnevan.recording.init.glide

import com.bumptech.glide.module.AppGlideModule

class OkHttpGlideModule : AppGlideModule()
