package com.elravia.recording.module.cynovia.detail.objects

/**
 * The simultaneous-translation detail page offers the same tools as the audio detail page.
 */
typealias RecordSimulDetailTool = RecordAudioDetailTool
