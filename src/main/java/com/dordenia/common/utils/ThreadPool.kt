package com.dordenia.common.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A shared pool for blocking work that must not run on the main thread (e.g. SDK pay calls). */
class ThreadPool private constructor() {
    companion object {
        private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

        fun getInstance(): ExecutorService = executor
    }
}
