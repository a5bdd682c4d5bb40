/*
 * Inflates or wraps the record_activity_webview layout and keeps typed references to its root
 * LinearLayout and ten children. These are a WebView, a progress bar, empty and loading views, a
 * status-bar View, a title TextView, three JBUIAlphaImageView controls and a LinearLayout close
 * container. Both inflate overloads end in bind, which finds each child by ID and only then calls
 * the constructor, so a built binding has every field set. The fields are final and never rebound.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.elravia.recording.R;
import com.elravia.recording.module.webview.widget.XsrdWebProgressBar;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

public final class WebviewBinding implements ViewBinding
{
	@NonNull
	public final LinearLayout			rootView;
	/**
	 * Typed as LinearLayout, so bind requires the view under webview_close_container to be one,
	 * separate from the root.
	 */
	@NonNull
	public final LinearLayout			webviewCloseContainer;
	@NonNull
	public final JBUIAlphaImageView		webviewCloseView;
	@NonNull
	public final XsrdCommonEmptyView	webviewDataEmpty;
	@NonNull
	public final XsrdCommonLoadingView	webviewDataLoading;
	@NonNull
	public final XsrdWebProgressBar		webviewProgressBar;
	@NonNull
	public final View					webviewStatusBar;
	@NonNull
	public final JBUIAlphaImageView		webviewTitleBack;
	@NonNull
	public final JBUIAlphaImageView		webviewTitleRefresh;
	@NonNull
	public final TextView				webviewTitleView;
	/**
	 * Only stored here; creating the binding loads nothing into the WebView.
	 */
	@NonNull
	public final WebView				webviewWebview;
	public WebviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout webviewCloseContainer, @NonNull JBUIAlphaImageView webviewCloseView, @NonNull XsrdCommonEmptyView webviewDataEmpty, @NonNull XsrdCommonLoadingView webviewDataLoading, @NonNull XsrdWebProgressBar webviewProgressBar, @NonNull View webviewStatusBar, @NonNull JBUIAlphaImageView webviewTitleBack, @NonNull JBUIAlphaImageView webviewTitleRefresh, @NonNull TextView webviewTitleView, @NonNull WebView webviewWebview) {
		this.rootView					= rootView;
		this.webviewCloseContainer		= webviewCloseContainer;
		this.webviewCloseView			= webviewCloseView;
		this.webviewDataEmpty			= webviewDataEmpty;
		this.webviewDataLoading			= webviewDataLoading;
		this.webviewProgressBar			= webviewProgressBar;
		this.webviewStatusBar			= webviewStatusBar;
		this.webviewTitleBack			= webviewTitleBack;
		this.webviewTitleRefresh		= webviewTitleRefresh;
		this.webviewTitleView			= webviewTitleView;
		this.webviewWebview 			= webviewWebview;
	}

	@Override
	@NonNull
	public LinearLayout getRoot()
	{
		return rootView;
	}

	/**
	 * The inflater is called with attach false, so parent only provides layout parameters. When
	 * attachToParent is true the root is added with addView, which needs a non-null parent and
	 * runs before bind, so a failed lookup leaves the root attached.
	 */
	@NonNull
	public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.record_activity_webview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * With a null parent and no attaching, the root is returned detached for the caller to place.
	 */
	@NonNull
	public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static WebviewBinding bind(@NonNull View rootView)
	{
		// Each required child is looked up in turn; the first missing ID is reported.
		int id;
		// Every failed lookup breaks out of this labeled block, skipping the return and reaching
		// the throw below with id still set to the missing child's ID.
		missingId:
		{
			id = R.id.webview_close_container;
			LinearLayout webviewCloseContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (webviewCloseContainer == null) {
				break missingId;
			}

			id = R.id.webview_close_view;
			JBUIAlphaImageView webviewCloseView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
			if (webviewCloseView == null) {
				break missingId;
			}

			id = R.id.webview_data_empty;
			XsrdCommonEmptyView webviewDataEmpty = (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
			if (webviewDataEmpty == null) {
				break missingId;
			}

			id = R.id.webview_data_loading;
			XsrdCommonLoadingView webviewDataLoading = (XsrdCommonLoadingView) ViewBindings.findChildViewById(rootView, id);
			if (webviewDataLoading == null) {
				break missingId;
			}

			id = R.id.webview_progress_bar;
			XsrdWebProgressBar webviewProgressBar = (XsrdWebProgressBar) ViewBindings.findChildViewById(rootView, id);
			if (webviewProgressBar == null) {
				break missingId;
			}

			id = R.id.webview_status_bar;
			View webviewStatusBar = ViewBindings.findChildViewById(rootView, id);
			if (webviewStatusBar == null) {
				break missingId;
			}

			id = R.id.webview_title_back;
			JBUIAlphaImageView webviewTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
			if (webviewTitleBack == null) {
				break missingId;
			}

			id = R.id.webview_title_refresh;
			JBUIAlphaImageView webviewTitleRefresh = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
			if (webviewTitleRefresh == null) {
				break missingId;
			}

			id = R.id.webview_title_view;
			TextView webviewTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (webviewTitleView == null) {
				break missingId;
			}

			// Looked up last, so any missing child before it is reported first.
			id = R.id.webview_webview;
			WebView webviewWebview = (WebView) ViewBindings.findChildViewById(rootView, id);
			if (webviewWebview == null) {
				break missingId;
			}

			// Runs only when all ten lookups succeeded. The root cast throws ClassCastException if
			// rootView is not a LinearLayout.
			return new WebviewBinding((LinearLayout) rootView, webviewCloseContainer, webviewCloseView, webviewDataEmpty, webviewDataLoading, webviewProgressBar, webviewStatusBar, webviewTitleBack, webviewTitleRefresh, webviewTitleView, webviewWebview);
		}
		// Example: if webview_title_refresh is missing, the eighth lookup breaks and the message
		// names webview_title_refresh, even when webview_title_view and webview_webview are also
		// missing.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
