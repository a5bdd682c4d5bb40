/*
 * Shows a web page in a WebView screen, loading either the URL passed in the start intent or, when
 * that is empty, HTML read from a raw resource. Startup and reload both check connectivity, switch
 * between a loading view, the WebView and an error view, and set app info cookies on the page
 * origin before loading. Chrome client progress and web client page events drive the same view
 * switching. Back steps through WebView history before closing, and the WebView is torn down when
 * resources are released.
 */
package com.elravia.recording.module.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bootstrap.AppEntry
import app.info.AppLogger
import app.recording.binding.WebviewBinding
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.IntentUtils
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import click.DebouncedClickListener
import resource.BitmapLoader
import storage.FileDirs
import java.io.File
import java.net.URL

/**
 * initViews relies on title, url and rawResId having been set by onReadArguments first.
 */
class XsrdWebViewActivity : KiiBaseActivity<WebviewBinding>() {

    /**
     * Title from the intent; when non-empty it wins over titles reported by the page.
     */
    private var title: String? = null
    /**
     * URL from the intent; it takes priority over rawResId and is the only URL whose load error
     * shows the error view.
     */
    private var url: String? = null
    /**
     * Raw resource id of HTML to show when url is null or empty; 0 means none.
     */
    private var rawResId: Int = 0

    // Set on reload so the history is cleared once the reloaded page is recorded.
    private var pendingClearHistory: Boolean = false

    // Set when the URL this screen was opened with fails, so later page events keep the error view.
    private var loadFailed: Boolean = false

    /**
     * Hardware back uses the same history-aware path as the title back button.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onReleaseResources() {
        destroyWebView()
    }

    override fun onReadArguments(argumentBundle: Bundle?) {
        title = argumentBundle?.getString(EXTRA_DATA_TITLE, null)
        url = argumentBundle?.getString(EXTRA_DATA_URL, null)
        // getInt already defaults to 0; the elvis covers a null bundle.
        rawResId = argumentBundle?.getInt(EXTRA_WEBVIEW_RAW_RESID, 0) ?: 0
    }

    override fun initViews() {
        // Back and close differ: back walks WebView history first, while the close view finishes
        // the screen at once.
        binding.webviewTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                handleBack()
            }
        })

        binding.webviewTitleRefresh.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                reloadPage()
            }
        })

        // Retry on the error view runs the same load as the refresh button.
        binding.webviewDataEmpty.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                reloadPage()
            }
        })

        binding.webviewCloseView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                finishActivity()
            }
        })

        setTitleText(title)
        initWebView()

        // A URL takes priority, and rawResId is only read when url is null or empty. With no
        // network the offline view is shown and nothing loads, so retry is the way to try again.
        if (!url.isNullOrEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showError(TYPE_OFFLINE)
                return
            }
            showLoading()
            syncCookies(url)
            // url!! holds because isNullOrEmpty was checked above and url is only written in
            // onReadArguments.
            binding.webviewWebview.loadUrl(url!!)
            return
        }

        // If the raw text cannot be read, nothing is loaded and no view switch happens here.
        if (rawResId != 0) {
            val text = BitmapLoader.readRawText(this, rawResId)
            if (text != null) {
                showLoading()
                // Here url is null or empty, so extractOrigin gives null (an empty string throws
                // inside URL and is logged) and setCookies adds nothing.
                syncCookies(url)
                binding.webviewWebview.loadData(text, "text/html", "UTF-8")
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): WebviewBinding = WebviewBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.webviewStatusBar

    override fun isLightStatusBar(): Boolean = true

    private fun handleBack() {
        val webView = binding.webviewWebview
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finishActivity()
        }
    }

    /**
     * Repeats the initViews load, plus restoring the intent title and, on the URL path, setting
     * pendingClearHistory.
     */
    private fun reloadPage() {
        if (!title.isNullOrEmpty()) {
            setTitleText(title)
        }

        if (!url.isNullOrEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showError(TYPE_OFFLINE)
                return
            }
            showLoading()
            // Set before loadUrl, so afterwards back closes the screen instead of returning to
            // pages browsed before the reload.
            pendingClearHistory = true
            syncCookies(url)
            binding.webviewWebview.loadUrl(url!!)
            return
        }

        // The raw path leaves pendingClearHistory unset, so earlier history survives this reload.
        if (rawResId != 0) {
            val text = BitmapLoader.readRawText(this, rawResId)
            if (text != null) {
                showLoading()
                syncCookies(url)
                binding.webviewWebview.loadData(text, "text/html", "UTF-8")
            }
        }
    }

    /**
     * showLoading, showWebView and showError each leave exactly one of the loading view, the
     * WebView and the error view visible.
     */
    private fun showLoading() {
        // Each new load clears loadFailed, so progress and page events may reveal the WebView
        // again.
        loadFailed = false
        binding.webviewDataLoading.visibility = View.VISIBLE
        binding.webviewWebview.visibility = View.GONE
        binding.webviewDataEmpty.visibility = View.GONE
    }

    private fun showWebView() {
        binding.webviewDataLoading.visibility = View.GONE
        binding.webviewWebview.visibility = View.VISIBLE
        binding.webviewDataEmpty.visibility = View.GONE
    }

    private fun showError(errorType: Int) {
        binding.webviewDataLoading.visibility = View.GONE
        binding.webviewWebview.visibility = View.GONE
        binding.webviewDataEmpty.visibility = View.VISIBLE
        setErrorContent(errorType)
    }

    private fun finishActivity() {
        finish()
    }

    private fun setTitleText(title: String?) {
        binding.webviewTitleView.text = title
    }

    /**
     * The progress bar is separate from the three content views; it shows from onPageStarted until
     * the page finishes or fails.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.webviewProgressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateProgress(progress: Float) {
        binding.webviewProgressBar.progress = progress
        // Progress events start at 2 from onPageStarted, so the loading view stays until the page
        // reports at least 10. Any value at or above 10 reveals the WebView, even before
        // onPageFinished, unless the load has failed.
        if (progress >= 10f && !loadFailed) {
            showWebView()
        }
    }

    /**
     * Only TYPE_OFFLINE gets the offline text; every other value, including TYPE_ERROR, gets the
     * failure text, and both use the same image.
     */
    private fun setErrorContent(errorType: Int) {
        if (errorType == TYPE_OFFLINE) {
            binding.webviewDataEmpty.setEmptyImage(R.mipmap.xsrd_image_nonnetwork)
            binding.webviewDataEmpty.setEmptyDesc(R.string.xsrd_network_offline)
            return
        }

        binding.webviewDataEmpty.setEmptyImage(R.mipmap.xsrd_image_nonnetwork)
        binding.webviewDataEmpty.setEmptyDesc(R.string.xsrd_network_failure)
    }

    private fun syncCookies(url: String?) {
        val cookieManager = CookieManager.getInstance()
        setCookies(cookieManager, extractOrigin(url))
        onSyncCookies(cookieManager, url)
    }

    // Hook for page-specific cookies; nothing is added here.
    private fun onSyncCookies(cookieManager: CookieManager?, url: String?) {
    }

    /**
     * Each value needs its own setCookie call because one call stores one name=value pair; a null
     * or empty origin sets nothing.
     */
    private fun setCookies(cookieManager: CookieManager?, origin: String?) {
        if (cookieManager != null && !origin.isNullOrEmpty()) {
            cookieManager.setCookie(origin, "pkg=" + AppInfoUtils.getPackageName(this))
            cookieManager.setCookie(origin, "vn=" + AppInfoUtils.getVersionName(this))
            cookieManager.setCookie(origin, "vc=" + AppInfoUtils.getVersionCode(this))
            cookieManager.setCookie(origin, "channel=" + AppInfoUtils.getChannel(this))
            cookieManager.setCookie(origin, "cid=" + AppInfoUtils.getCid(this))
        }
    }

    private fun extractOrigin(url: String?): String? {
        try {
            return if (url == null) null else {
                val parsed = URL(url)
                parsed.protocol + "://" + parsed.host
            }
        } catch (e: Throwable) {
            AppLogger.logError("Utils.runSafety", e)
        }
        return null
    }

    /**
     * Configures the WebView once from initViews: the chrome client feeds progress and titles, the
     * web client handles navigation, errors and history. JavaScript is enabled, hence the lint
     * suppression.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webView = binding.webviewWebview
        val settings = webView.settings

        // A throw from any setter is logged and skips the remaining settings, while the listener
        // and client setup below still run.
        try {
            settings.javaScriptEnabled = true
            settings.displayZoomControls = false
            settings.loadWithOverviewMode = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.setAppCacheEnabled(true)
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.useWideViewPort = true
            val cacheDir: File? = FileDirs.getCacheDir(this)
            settings.setAppCachePath(cacheDir?.absolutePath)
            settings.allowFileAccess = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } catch (e: Throwable) {
            AppLogger.logError("Utils.runSafety", e)
        }

        // Only URL and MIME type reach downloadFile; user agent, disposition and length are
        // ignored.
        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                downloadFile(url, mimetype)
            }
        })

        webView.isHorizontalScrollBarEnabled = false

        // Cookies set by setCookies are only kept and sent while the manager accepts cookies.
        CookieManager.getInstance().setAcceptCookie(true)

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                updateProgress(newProgress.toFloat())
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Page titles fill in only when the intent title is null or empty, and empty page
                // titles are ignored.
                if (!this@XsrdWebViewActivity.title.isNullOrEmpty()) {
                    return
                }
                if (!title.isNullOrEmpty()) {
                    setTitleText(title)
                }
            }
        })

        // Installs the webViewClient property, which is initialised when the activity is
        // constructed, before initViews runs.
        webView.webViewClient = webViewClient
    }

    /**
     * Steps run in order: stop loading, disable JavaScript, clear history and view, remove child
     * views, destroy. A throw at any step is logged and skips the rest, so destroy may not be
     * reached.
     */
    private fun destroyWebView() {
        val webView = binding.webviewWebview
        try {
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
        } catch (t: Throwable) {
            AppLogger.logError("Utils.runSafety", t)
        }
    }

    /**
     * handleDownload gets the first try, and a true result shows the start-download toast.
     * Otherwise the URL goes to an ACTION_VIEW intent for another app; a null URL does nothing.
     */
    private fun downloadFile(url: String?, mimetype: String?) {
        if (AppInfoUtils.handleDownload(this, url, mimetype)) {
            ToastUtils.showToast(BitmapLoader.getString(R.string.xsrd_network_start_download))
            return
        }

        try {
            if (url != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                IntentUtils.startActivitySafely(this, intent)
            }
        } catch (e: Throwable) {
            AppLogger.logError("Utils.runSafety", e)
        }
    }

    private fun shareUrl() {
        AppInfoUtils.shareContent(this, url)
    }

    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true stops the WebView loading the URL; with no network it shows the
            // offline view instead.
            if (!NetworkUtils.isNetworkAvailable(this@XsrdWebViewActivity)) {
                showError(TYPE_OFFLINE)
                return true
            }

            // URLs accepted by isSupportedUrl are never loaded in the WebView; they go to an
            // ACTION_VIEW intent from the application context, or are dropped when no activity can
            // handle it.
            if (IntentUtils.isSupportedUrl(url)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (IntentUtils.canHandleIntent(AppEntry.instance.appContext, intent)) {
                    IntentUtils.startActivitySafely(AppEntry.instance.appContext, intent)
                }
                return true
            }

            // false lets the WebView load any other URL itself.
            return false
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any SSL error cancels the load rather than proceeding.
            handler?.cancel()
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Errors for other URLs, such as links followed later, keep the current view.
            if (failingUrl == this@XsrdWebViewActivity.url) {
                // Set before showError so later updateProgress and onPageFinished calls do not
                // replace the error view.
                loadFailed = true
                showError(TYPE_ERROR)
                setProgressVisible(false)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Runs for each navigation, including links followed inside the page, so the bar
            // reappears each time.
            updateProgress(2f)
            setProgressVisible(true)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (this@XsrdWebViewActivity.isFinishing) {
                return
            }
            // Forcing 100 fills the bar and, through updateProgress, also reveals the WebView
            // unless the load failed.
            updateProgress(100f)
            if (!loadFailed) {
                showWebView()
            }
            setProgressVisible(false)
            // The close button is only offered once there is history to go back through.
            binding.webviewCloseContainer.visibility = if (binding.webviewWebview.canGoBack()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The flag makes the clear happen once per reload; resetting it lets later navigation keep
        // its history.
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            if (pendingClearHistory) {
                binding.webviewWebview.clearHistory()
                pendingClearHistory = false
            }
        }
    }

    companion object {
        const val EXTRA_DATA_TITLE = "webview_data_title"
        const val EXTRA_DATA_URL = "webview_data_url"
        const val EXTRA_WEBVIEW_RAW_RESID = "webview_raw_resid"

        /**
         * Error kinds passed to showError; only TYPE_OFFLINE changes the text.
         */
        const val TYPE_ERROR = 0
        const val TYPE_OFFLINE = 1

        /**
         * All three extras are always written, so a null title or url reads back as null and
         * rawResId defaults to 0; a non-empty url is loaded instead of the raw resource.
         */
        fun start(context: Context?, url: String?, title: String? = null, rawResId: Int = 0) {
            val intent = Intent(context, XsrdWebViewActivity::class.java)
            intent.putExtra(EXTRA_DATA_TITLE, title)
            intent.putExtra(EXTRA_DATA_URL, url)
            intent.putExtra(EXTRA_WEBVIEW_RAW_RESID, rawResId)
            IntentUtils.startActivitySafely(context, intent)
        }
    }
}
