package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Request manager whose requests are built as {@link GlideRequestBuilder}.
 */
public class GlideRequests extends RequestManager {

    /**
     * All four arguments go unchanged to RequestManager.
     */
    public GlideRequests(@NonNull final Glide glide, @NonNull final Lifecycle lifecycle, @NonNull final RequestManagerTreeNode requestManagerTreeNode, @NonNull final Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * @param <ResourceType> Resource type.
     * @param resourceClass  The resource class.
     * @see RequestManager#as(Class)
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull final Class<ResourceType> resourceClass) {
        // Builders made here are GlideRequestBuilder instances. The load overrides below cast
        // their results to that type, and any other builder type reaching those casts would throw
        // ClassCastException.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * @param url The url with image.
     * @see RequestManager#load(URL)
     */
    @Deprecated
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable final URL url) {
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    /**
     * @param bitmap The bitmap to load.
     * @see RequestManager#load(Bitmap)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable final Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    /**
     * @param drawable The drawable to load.
     * @see RequestManager#load(Drawable)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable final Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    /**
     * @param string The String representing the image.
     * @see RequestManager#load(String)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable final String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * @param model The model representing the resource.
     * @see RequestManager#t(Object)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> t(@Nullable final Object model) {
        return (GlideRequestBuilder<Drawable>) super.t(model);
    }

    /**
     * @param uri The Uri representing the image.
     * @see RequestManager#load(Uri)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable final Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    /**
     * @param model The model representing the resource.
     * @see RequestManager#C(Object)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> C(@Nullable final Object model) {
        return (GlideRequestBuilder<File>) super.C(model);
    }

    /**
     * @param resourceId The id of the resource to load.
     * @see RequestManager#load(Integer)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable final Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * @see RequestManager#load(File)
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable final File model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * @see RequestManager#i()
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> i() {
        return (GlideRequestBuilder<Bitmap>) super.i();
    }

    /**
     * @see RequestManager#d()
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> d() {
        return (GlideRequestBuilder<Drawable>) super.d();
    }

    /**
     * @see RequestManager#e()
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> e() {
        return (GlideRequestBuilder<File>) super.e();
    }

    /**
     * @see RequestManager#X()
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> X() {
        return (GlideRequestBuilder<File>) super.X();
    }

    /**
     * @see RequestManager#Z()
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<GifDrawable> Z() {
        return (GlideRequestBuilder<GifDrawable>) super.Z();
    }

    /**
     * @param binaryData The binary data for the image.
     * @see RequestManager#load(byte[])
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable final byte[] binaryData) {
        return (GlideRequestBuilder<Drawable>) super.load(binaryData);
    }

    /**
     * @param requestOptions RequestOptions to apply.
     */
    @NonNull
    @Override
    public synchronized GlideRequests L(@NonNull final RequestOptions requestOptions) {
        // synchronized, so on one manager this call is serialized with o and every other
        // synchronized method of this instance.
        return (GlideRequests) super.L(requestOptions);
    }

    /**
     * @param requestOptions RequestOptions to apply.
     */
    @NonNull
    @Override
    public synchronized GlideRequests o(@NonNull final RequestOptions requestOptions) {
        return (GlideRequests) super.o(requestOptions);
    }

    /**
     * @param listener Listener to add.
     */
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    /**
     * Options that are not already {@link GlideOptions} are copied into a new instance first.
     *
     * @param toSet RequestOptions to apply.
     */
    @Override
    public void ww(@NonNull final RequestOptions toSet) {
        // After this branch, super.ww always receives a GlideOptions. That lets the casts in the
        // GlideOptions overrides succeed when the stored options are chained later.
        if (toSet instanceof GlideOptions) {
            super.ww(toSet);
        } else {
            // apply copies the settings of toSet into the new instance, and only that copy is
            // passed on. Later changes to toSet therefore do not reach this manager.
            super.ww(new GlideOptions().apply(toSet));
        }
    }
}
