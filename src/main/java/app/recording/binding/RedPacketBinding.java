/*
 * Inflates or wraps the record_activity_red_packet layout and holds typed references to its root
 * LinearLayout and five children: an empty view, a RecyclerView, a status-bar View, a back image
 * and a title TextView. Both inflate overloads pass through bind, which looks up each child before
 * the constructor runs. The fields are final and set once.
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
import com.elravia.recording.R;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;

public final class RedPacketBinding implements ViewBinding
{
	@NonNull
	public final LinearLayout			rootView;
	@NonNull
	public final XsrdCommonEmptyView	redPacketEmptyView;
	@NonNull
	public final RecyclerView			redPacketRecyclerView;
	@NonNull
	public final View					redPacketStatusBar;
	@NonNull
	public final JBUIAlphaImageView		redPacketTitleBack;
	@NonNull
	public final TextView				redPacketTitleView;
	public RedPacketBinding(@NonNull LinearLayout rootView, @NonNull XsrdCommonEmptyView redPacketEmptyView, @NonNull RecyclerView redPacketRecyclerView, @NonNull View redPacketStatusBar, @NonNull JBUIAlphaImageView redPacketTitleBack, @NonNull TextView redPacketTitleView) {
		this.rootView				= rootView;
		this.redPacketEmptyView		= redPacketEmptyView;
		this.redPacketRecyclerView	= redPacketRecyclerView;
		this.redPacketStatusBar		= redPacketStatusBar;
		this.redPacketTitleBack		= redPacketTitleBack;
		this.redPacketTitleView		= redPacketTitleView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot()
	{
		return rootView;
	}

	/**
	 * Inflates without attaching, so parent only contributes layout parameters, then adds the root
	 * by hand when attachToParent is true. That path needs a non-null parent, and because it runs
	 * before bind, a bind failure leaves the root attached.
	 */
	@NonNull
	public static RedPacketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.record_activity_red_packet, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RedPacketBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RedPacketBinding bind(@NonNull View rootView)
	{
		// Each required child is looked up in turn; the first missing ID is reported.
		int id;
		// A break from any failed lookup skips the return and lands on the throw below, with id
		// naming the child that was not found.
		missingId:
		{
			id = R.id.red_packet_empty_view;
			XsrdCommonEmptyView redPacketEmptyView = (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
			if (redPacketEmptyView == null) {
				break missingId;
			}

			id = R.id.red_packet_recycler_view;
			RecyclerView redPacketRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (redPacketRecyclerView == null) {
				break missingId;
			}

			id = R.id.red_packet_status_bar;
			View redPacketStatusBar = ViewBindings.findChildViewById(rootView, id);
			if (redPacketStatusBar == null) {
				break missingId;
			}

			id = R.id.red_packet_title_back;
			JBUIAlphaImageView redPacketTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
			if (redPacketTitleBack == null) {
				break missingId;
			}

			id = R.id.red_packet_title_view;
			TextView redPacketTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (redPacketTitleView == null) {
				break missingId;
			}

			// Reached only after all five lookups returned non-null. The root cast throws
			// ClassCastException if the view passed in is not a LinearLayout.
			return new RedPacketBinding((LinearLayout) rootView, redPacketEmptyView, redPacketRecyclerView,
					redPacketStatusBar, redPacketTitleBack, redPacketTitleView);
		}
		// Example: with red_packet_empty_view and red_packet_recycler_view present but
		// red_packet_status_bar absent, the third break fires and the message names
		// red_packet_status_bar.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
