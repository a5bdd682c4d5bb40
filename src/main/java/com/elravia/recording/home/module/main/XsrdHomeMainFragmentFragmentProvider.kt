/*
 * Wraps an already-created Fragment as a function that returns that same instance on every call.
 */
package com.elravia.recording.home.module.main

import androidx.fragment.app.Fragment

class XsrdHomeMainFragmentFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
