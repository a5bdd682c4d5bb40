/*
 * Holds typed references to the views of an audio tool item layout: an icon, a label and a VIP
 * tag, under a ConstraintLayout root. Callers either inflate the layout, optionally attaching it,
 * or bind to a view that is already inflated. Both paths end in bind, which checks that every
 * required child exists before it builds the instance.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 音频工具项布局（record_item_audio_tools_view.xml）
 */
public final class AudioDetailToolsBinding implements ViewBinding {

    @NonNull
    public static AudioDetailToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated without attaching, and then added by hand when attachToParent is
     * true. In that case parent must be non-null, or addView throws a NullPointerException.
     */
    @NonNull
    public static AudioDetailToolsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        View root = inflater.inflate(AppResources.layout.record_item_audio_tools_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioDetailToolsBinding bind(@NonNull View rootView) {
        int viewId = AppResources.id.audio_detail_tools_image_view;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (imageView != null) {
            viewId = AppResources.id.audio_detail_tools_text_view;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (textView != null) {
                viewId = AppResources.id.audio_detail_tools_vip_tag;
                ImageView tagView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (tagView != null) {
                    // The root is cast to ConstraintLayout, so a layout whose root is some other
                    // type fails here with a ClassCastException.
                    return new AudioDetailToolsBinding((ConstraintLayout) rootView, imageView, textView, tagView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView vipTagView;

    public AudioDetailToolsBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView imageView,
            @NonNull TextView textView,
            @NonNull ImageView vipTagView
    ) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
        this.vipTagView = vipTagView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
