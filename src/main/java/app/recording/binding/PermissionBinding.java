/*
 * Inflates or wraps the record_activity_permission layout and holds typed references to its root
 * LinearLayout and thirteen named child views, so callers reach each child through a final field
 * instead of repeated lookups. Both inflate overloads end in bind, which runs the child lookups
 * and calls the constructor only once every reference has been found. The fields are set once and
 * never change, so one instance stays tied to the view tree it was built from.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.elravia.recording.R;

public final class PermissionBinding implements ViewBinding
{
	/**
	 * This is the same object that getRoot returns. bind fills it by casting the view it was
	 * given, so it is the top of the layout and not one of its children.
	 */
	@NonNull
	public final LinearLayout					rootView;
	@NonNull
	public final ImageView						permissionRecordArrow;
	@NonNull
	public final JBUIAlphaConstraintLayout		permissionRecordContainer;
	@NonNull
	public final TextView						permissionRecordDesc;
	@NonNull
	public final TextView						permissionRecordStatus;
	@NonNull
	public final TextView						permissionRecordTitle;
	@NonNull
	public final View							permissionStatusBar;
	@NonNull
	public final ImageView						permissionStorageArrow;
	@NonNull
	public final JBUIAlphaConstraintLayout		permissionStorageContainer;
	@NonNull
	public final TextView						permissionStorageDesc;
	@NonNull
	public final TextView						permissionStorageStatus;
	@NonNull
	public final TextView						permissionStorageTitle;
	@NonNull
	public final JBUIAlphaImageView				permissionTitleBack;
	@NonNull
	public final TextView						permissionTitleView;
	/**
	 * Stores the fourteen references as given, with no checks beyond the NonNull annotations. A
	 * direct caller must pass views from one tree, while bind guarantees every argument was found.
	 */
	public PermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView permissionRecordArrow, @NonNull
	JBUIAlphaConstraintLayout permissionRecordContainer, @NonNull TextView permissionRecordDesc, @NonNull TextView
	permissionRecordStatus, @NonNull TextView permissionRecordTitle, @NonNull View permissionStatusBar, @NonNull
															ImageView
	permissionStorageArrow, @NonNull JBUIAlphaConstraintLayout permissionStorageContainer, @NonNull TextView
															 permissionStorageDesc, @NonNull TextView
	permissionStorageStatus, @NonNull TextView permissionStorageTitle, @NonNull
	JBUIAlphaImageView permissionTitleBack, @NonNull TextView permissionTitleView) {
		this.rootView						= rootView;
		this.permissionRecordArrow			= permissionRecordArrow;
		this.permissionRecordContainer		= permissionRecordContainer;
		this.permissionRecordDesc			= permissionRecordDesc;
		this.permissionRecordStatus			= permissionRecordStatus;
		this.permissionRecordTitle			= permissionRecordTitle;
		this.permissionStatusBar			= permissionStatusBar;
		this.permissionStorageArrow			= permissionStorageArrow;
		this.permissionStorageContainer		= permissionStorageContainer;
		this.permissionStorageDesc			= permissionStorageDesc;
		this.permissionStorageStatus		= permissionStorageStatus;
		this.permissionStorageTitle			= permissionStorageTitle;
		this.permissionTitleBack			= permissionTitleBack;
		this.permissionTitleView			= permissionTitleView;
	}

	/**
	 * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
	 */
	@Override
	@NonNull
	public LinearLayout getRoot()
	{
		return rootView;
	}

	/**
	 * The inflater is always called with attach false, so parent only supplies layout parameters
	 * for the root. When attachToParent is true the root is then added with addView, which needs a
	 * non-null parent. This happens before bind, so a lookup failure leaves the root already
	 * attached.
	 */
	@NonNull
	public static PermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.record_activity_permission, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * With a null parent the root is returned detached, for the caller to add.
	 */
	@NonNull
	public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Throws NullPointerException naming the first child ID not found. Throws ClassCastException
	 * if rootView is not a LinearLayout or a found child has a different type than its field.
	 */
	@NonNull
	public static PermissionBinding bind(@NonNull View rootView)
	{
		// Each required child is looked up in turn; the first missing ID is reported.
		int id;
		// Any failed lookup breaks out of this labeled block, skipping the return and landing on
		// the throw below, with id holding the ID that failed.
		missingId:
		{
			id = R.id.permission_record_arrow;
			// findChildViewById searches under rootView's children and returns null when rootView
			// is not a ViewGroup. The cast is unchecked against the layout, so a view of the wrong
			// type fails here instead of being reported as missing.
			ImageView permissionRecordArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (permissionRecordArrow == null) {
				break missingId;
			}

			id = R.id.permission_record_container;
			JBUIAlphaConstraintLayout permissionRecordContainer = (JBUIAlphaConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (permissionRecordContainer == null) {
				break missingId;
			}

			id = R.id.permission_record_desc;
			TextView permissionRecordDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (permissionRecordDesc == null) {
				break missingId;
			}

			id = R.id.permission_record_status;
			TextView permissionRecordStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (permissionRecordStatus == null) {
				break missingId;
			}

			id = R.id.permission_record_title;
			TextView permissionRecordTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (permissionRecordTitle == null) {
				break missingId;
			}

			id = R.id.permission_status_bar;
			// Bound as a plain View, so any view type under this ID passes.
			View permissionStatusBar = ViewBindings.findChildViewById(rootView, id);
			if (permissionStatusBar == null) {
				break missingId;
			}

			id = R.id.permission_storage_arrow;
			ImageView permissionStorageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (permissionStorageArrow == null) {
				break missingId;
			}

			id = R.id.permission_storage_container;
			JBUIAlphaConstraintLayout permissionStorageContainer = (JBUIAlphaConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (permissionStorageContainer == null) {
				break missingId;
			}

			id = R.id.permission_storage_desc;
			TextView permissionStorageDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (permissionStorageDesc == null) {
				break missingId;
			}

			id = R.id.permission_storage_status;
			TextView permissionStorageStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (permissionStorageStatus == null) {
				break missingId;
			}

			id = R.id.permission_storage_title;
			TextView permissionStorageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (permissionStorageTitle == null) {
				break missingId;
			}

			id = R.id.permission_title_back;
			JBUIAlphaImageView permissionTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
			if (permissionTitleBack == null) {
				break missingId;
			}

			id = R.id.permission_title_view;
			TextView permissionTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (permissionTitleView == null) {
				break missingId;
			}

			return new PermissionBinding((LinearLayout) rootView, permissionRecordArrow, permissionRecordContainer,
					permissionRecordDesc, permissionRecordStatus, permissionRecordTitle, permissionStatusBar,
					permissionStorageArrow, permissionStorageContainer, permissionStorageDesc,
					permissionStorageStatus, permissionStorageTitle, permissionTitleBack, permissionTitleView);
		}
		// Example: if permission_record_arrow is found but permission_record_container is not, id
		// still holds R.id.permission_record_container, and the message ends with that resource's
		// full name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
