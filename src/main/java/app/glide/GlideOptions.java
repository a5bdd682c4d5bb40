/*
 * Extends Glide's RequestOptions so that every chained setter returns GlideOptions instead of the
 * parent type, which lets calls be chained without casts at each step. Static factories give
 * callers a starting point. Six of them build one instance on first use, store it in a public
 * static field and return that same object on later calls. The others make a fresh instance on
 * each call and apply one setting to it. Each instance override only calls the parent method and
 * casts the result, so the cast relies on the parent returning this object or a copy whose runtime
 * class is still GlideOptions.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Request options whose chained calls return {@code GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    // Shared instances, built on first use by the matching static factories.
    public static GlideOptions dontAnimateOptions;
    public static GlideOptions skipCacheOptions;
    public static GlideOptions noTransformOptions;
    public static GlideOptions centerCropOptions;
    public static GlideOptions fitCenterOptions;
    public static GlideOptions circleCropOptions;

    @CheckResult
    @NonNull
    public static GlideOptions centerCrop() {
        // On the first call a new instance goes through j() and then z(), and the result is
        // stored. Later calls skip the build and return the stored object, so every caller of
        // centerCrop receives the same instance rather than a copy.
        if (centerCropOptions == null) {
            centerCropOptions = new GlideOptions().j().z();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideOptions fitCenter() {
        // This uses the same lazy build as centerCrop, with s() as the setting step. Once
        // fitCenterOptions is non-null it is never rebuilt by this method.
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideOptions().s().z();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static GlideOptions circleCrop() {
        // This uses the same lazy build, with h() as the setting step before z(). The object
        // returned here is shared by all callers.
        if (circleCropOptions == null) {
            circleCropOptions = new GlideOptions().h().z();
        }
        return circleCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideOptions noTransform() {
        // This uses the same lazy build, with C() as the setting step before z(). The object
        // returned here is shared by all callers.
        if (noTransformOptions == null) {
            noTransformOptions = new GlideOptions().C().z();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static GlideOptions dontAnimate() {
        if (skipCacheOptions == null) {
            skipCacheOptions = new GlideOptions().g().z();
        }
        return skipCacheOptions;
    }

    @CheckResult
    @NonNull
    public static GlideOptions skipCache() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new GlideOptions().n().z();
        }
        return dontAnimateOptions;
    }

    /**
     * Unlike the cached factories, this makes a new instance on every call, so anything chained
     * onto the result affects only that caller. For example, 0.5 asks for a load at half the
     * target size.
     */
    @CheckResult
    @NonNull
    public static GlideOptions withSizeMultiplier(@FloatRange(from = 0d, to = 1d) float value) {
        return new GlideOptions().sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withQuality(@IntRange(from = 0, to = 100) int value) {
        // The 0 to 100 range comes only from the annotation, which lint checks on literals. No
        // runtime check is added here, so out-of-range values reach encodeQuality unchanged.
        return new GlideOptions().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withSize(int size) {
        // One value serves as both width and height, so withSize(200) asks for the same size as
        // withOverrideSize(200, 200).
        return new GlideOptions().override(size);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withOverrideSize(int width, int height) {
        return new GlideOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withSignature(@NonNull Key key) {
        // The key becomes part of the cache identity for loads using these options. Changing it
        // makes later loads miss entries that were stored under the old key.
        return new GlideOptions().signature(key);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withErrorResource(@DrawableRes int id) {
        return new GlideOptions().wX(id);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withPlaceholderId(@DrawableRes int id) {
        return new GlideOptions().d(id);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withPlaceholder(@Nullable Drawable drawable) {
        return new GlideOptions().wV(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withFallback(@Nullable Drawable drawable) {
        return new GlideOptions().e(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new GlideOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static <T> GlideOptions withOption(@NonNull Option<T> option, @NonNull T t) {
        // The shared type parameter ties the value to its option, so the call compiles only when t
        // matches the type the option declares.
        return new GlideOptions().set(option, t);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withFrame(@IntRange(from = 0L) long value) {
        return new GlideOptions().frame(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new GlideOptions().wR(transformation);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withPriority(@NonNull Priority priority) {
        return new GlideOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new GlideOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new GlideOptions().encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withResourceClass(@NonNull Class<?> clazz) {
        // The class goes through decode(clazz) on a fresh instance. The result is not tied to any
        // request builder until it is applied to one.
        return new GlideOptions().decode(clazz);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return new GlideOptions().downsample(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withDuration(@IntRange(from = 0) int value) {
        // The value is passed to timeout, which Glide reads in milliseconds, so withDuration(2500)
        // allows two and a half seconds. No other setting is touched.
        return new GlideOptions().timeout(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions withSkipMemoryCache(boolean skipMemoryCache) {
        return new GlideOptions().wY(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions timeout(@IntRange(from = 0L) int value) {
        return (GlideOptions) super.timeout(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wR(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.wR(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wL(boolean flag) {
        return (GlideOptions) super.wL(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wM(boolean flag) {
        return (GlideOptions) super.wM(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideOptions wJ(@NonNull Transformation<Bitmap>... transformations) {
        // Java allows @SafeVarargs only on methods that cannot be overridden, such as final ones,
        // so this override must stay final for the annotation to compile.
        return (GlideOptions) super.wJ(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wY(boolean skip) {
        return (GlideOptions) super.wY(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideOptions wK(@NonNull Transformation<Bitmap>... transformations) {
        // This override stays final for the same reason as wJ, since it also carries @SafeVarargs.
        // It also repeats the parent's deprecation so callers still get the warning.
        return (GlideOptions) super.wK(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        // Y binds the value to the option in the same way as in withOption, which calls this
        // method on a new instance.
        return (GlideOptions) super.set(option, y);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions wH(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.wH(clazz, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions frame(@IntRange(from = 0L) long value) {
        return (GlideOptions) super.frame(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wi() {
        return (GlideOptions) super.wi();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wX(@DrawableRes int id) {
        return (GlideOptions) super.wX(id);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wV(@Nullable Drawable drawable) {
        return (GlideOptions) super.wV(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions wZ(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.wZ(clazz, transformation);
    }

    @NonNull
    @Override
    public GlideOptions wg() {
        return (GlideOptions) super.wg();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wo() {
        return (GlideOptions) super.wo();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions O(@Nullable Drawable drawable) {
        return (GlideOptions) super.O(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions C() {
        // noTransform calls this as its setting step before z() and before caching the result.
        return (GlideOptions) super.C();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions override(int width, int height) {
        // Width and height are set separately here, while the single-argument override uses one
        // value for both.
        return (GlideOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wc() {
        return (GlideOptions) super.wc();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wv(boolean flag) {
        return (GlideOptions) super.wv(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wA(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.wA(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions wn() {
        return (GlideOptions) super.wn();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions A(@DrawableRes int id) {
        return (GlideOptions) super.A(id);
    }

    @NonNull
    @Override
    public GlideOptions z() {
        // Every cached factory calls this last, after its setting step. Its return value is what
        // gets stored in the static field.
        return (GlideOptions) super.z();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions h() {
        // circleCrop calls this as its setting step.
        return (GlideOptions) super.h();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions r() {
        return (GlideOptions) super.r();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions g() {
        // dontAnimate calls this as its setting step before z().
        return (GlideOptions) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions d(@DrawableRes int id) {
        return (GlideOptions) super.d(id);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions e(@Nullable Drawable drawable) {
        return (GlideOptions) super.e(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions n() {
        // skipCache calls this as its setting step before z().
        return (GlideOptions) super.n();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions s() {
        // fitCenter calls this as its setting step.
        return (GlideOptions) super.s();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions encodeQuality(@IntRange(from = 0L, to = 100L) int value) {
        // withQuality reaches this method, so the same 0 to 100 range annotation applies to both.
        return (GlideOptions) super.encodeQuality(value);
    }

    @CheckResult
    @Override
    public GlideOptions clone() {
        // The copy comes from the parent's clone, which builds on Object.clone and so keeps the
        // runtime class. That is why the cast to GlideOptions holds.
        return (GlideOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions j() {
        // centerCrop calls this as its setting step.
        return (GlideOptions) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the settings of the given options into this one and returns it typed as
        // GlideOptions. GlideRequests.ww calls this on a new instance to turn plain RequestOptions
        // into GlideOptions before handing them to its parent.
        return (GlideOptions) super.apply(options);
    }
}
