/*
 * Inflates or wraps the record_activity_text_import layout and holds typed references to its root
 * LinearLayout and seven children. These include an empty view, a loading view, a RecyclerView for
 * results and a JBUILoadingView in the title bar. Both inflate overloads delegate to bind, which
 * resolves every child before the constructor runs, so a built instance never holds a null field.
 * The fields are final and belong to one view tree.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.widget.JBUILoadingView;
import com.elravia.recording.R;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

public final class TextImportBinding implements ViewBinding
{
	@NonNull
	public final LinearLayout			rootView;
	@NonNull
	public final XsrdCommonEmptyView	textImportEmptyView;
	@NonNull
	public final XsrdCommonLoadingView	textImportLoadingView;
	@NonNull
	public final RecyclerView			textImportResultView;
	@NonNull
	public final View					textImportStatusBar;
	@NonNull
	public final JBUIAlphaImageView		textImportTitleBack;
	/**
	 * A loading indicator separate from textImportLoadingView, with its own ID; both must be
	 * present for bind to succeed.
	 */
	@NonNull
	public final JBUILoadingView		textImportTitleLoading;
	@NonNull
	public final TextView				textImportTitleView;
	public TextImportBinding(@NonNull LinearLayout rootView, @NonNull XsrdCommonEmptyView textImportEmptyView, @NonNull XsrdCommonLoadingView textImportLoadingView, @NonNull RecyclerView textImportResultView, @NonNull View textImportStatusBar, @NonNull JBUIAlphaImageView textImportTitleBack, @NonNull JBUILoadingView textImportTitleLoading, @NonNull TextView textImportTitleView) {
		this.rootView					= rootView;
		this.textImportEmptyView		= textImportEmptyView;
		this.textImportLoadingView		= textImportLoadingView;
		this.textImportResultView		= textImportResultView;
		this.textImportStatusBar		= textImportStatusBar;
		this.textImportTitleBack		= textImportTitleBack;
		this.textImportTitleLoading		= textImportTitleLoading;
		this.textImportTitleView		= textImportTitleView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot()
	{
		return rootView;
	}

	/**
	 * parent is passed to the inflater with attach false, so it only supplies layout parameters.
	 * When attachToParent is true the root is added with addView, which needs a non-null parent
	 * and happens before bind checks the children.
	 */
	@NonNull
	public static TextImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.record_activity_text_import, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Same as passing a null parent and false, so the root comes back detached for the caller to
	 * add.
	 */
	@NonNull
	public static TextImportBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TextImportBinding bind(@NonNull View rootView)
	{
		// Each required child is looked up in turn; the first missing ID is reported.
		int id;
		// break from any failed lookup skips the return and falls through to the throw, with id
		// set to the lookup that failed.
		missingId:
		{
			id = R.id.text_import_empty_view;
			XsrdCommonEmptyView textImportEmptyView = (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
			if (textImportEmptyView == null) {
				break missingId;
			}

			id = R.id.text_import_loading_view;
			// Like every lookup here, the cast is unchecked against the layout, so a view of
			// another type under this ID throws ClassCastException and not the missing-ID error.
			XsrdCommonLoadingView textImportLoadingView = (XsrdCommonLoadingView) ViewBindings.findChildViewById(rootView, id);
			if (textImportLoadingView == null) {
				break missingId;
			}

			id = R.id.text_import_result_view;
			RecyclerView textImportResultView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (textImportResultView == null) {
				break missingId;
			}

			id = R.id.text_import_status_bar;
			View textImportStatusBar = ViewBindings.findChildViewById(rootView, id);
			if (textImportStatusBar == null) {
				break missingId;
			}

			id = R.id.text_import_title_back;
			JBUIAlphaImageView textImportTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
			if (textImportTitleBack == null) {
				break missingId;
			}

			id = R.id.text_import_title_loading;
			JBUILoadingView textImportTitleLoading = (JBUILoadingView) ViewBindings.findChildViewById(rootView, id);
			if (textImportTitleLoading == null) {
				break missingId;
			}

			id = R.id.text_import_title_view;
			TextView textImportTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (textImportTitleView == null) {
				break missingId;
			}

			return new TextImportBinding((LinearLayout) rootView, textImportEmptyView, textImportLoadingView,
					textImportResultView, textImportStatusBar, textImportTitleBack, textImportTitleLoading,
					textImportTitleView);
		}
		// Example: if only text_import_title_loading is absent, the five earlier lookups succeed,
		// the sixth breaks, and the message ends with the resource name for
		// text_import_title_loading.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
