package com.zalnevan.feedback

import app.bootstrap.AppEntry

/** How the feedback pages look: kind (1 complaint, 2 feedback, else message board) and titles. */
object FeedbackConfig {
    /** The application's theme unless the app sets another. */
    var themeResId: Int = AppEntry.getAppContext().applicationInfo.theme
    var feedbackType: Int = 2
    var title: String? = null
    var mineTitle: String? = null
}
