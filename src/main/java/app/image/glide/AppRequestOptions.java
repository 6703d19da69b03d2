/*
 * Holds request options whose fluent methods return AppRequestOptions instead of RequestOptions,
 * so that AppRequestManager can store its options and cast them to this type.
 * AppRequestManager.setRequestOptions turns any other RequestOptions into this type by calling
 * apply on a new instance. ImageLoader builds plain RequestOptions and passes them to
 * applyDefaultRequestOptions. The class is final, so the runtime type that those casts check is
 * exactly this class.
 */
package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every override calls the same method on RequestOptions and casts the result, so chained calls keep the
 * AppRequestOptions type. The casts hold only while RequestOptions returns this object or a clone of it; a
 * plain RequestOptions result would throw ClassCastException.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * lock freezes the options, and a later change to locked options throws unless autoClone is
     * set. Call it only when configuration is done.
     */
    @NonNull
    @Override
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    /**
     * Both values are pixels and replace the measured target size: override(200, 100) decodes at
     * 200x100 whatever the view size is.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * The generic Y ties the value type to the Option, so a value of the wrong type fails at
     * compile time.
     */
    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so a new key makes the same source load again.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    /**
     * The FloatRange annotation lets lint flag literals outside 0 to 1. For example, 0.25 on a
     * 400x400 target loads about 100x100.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Values set on the argument are copied over this object's values. setRequestOptions relies on
     * this to turn a plain RequestOptions into an AppRequestOptions.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (AppRequestOptions) super.apply(requestOptions);
    }

    /**
     * autoClone also locks, but a later change returns a modified copy instead of throwing, so a
     * shared default can be extended per request without altering it.
     */
    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * The copy has the same settings but is unlocked, so it can be changed even when the original
     * is locked.
     */
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions decode(@NonNull Class<?> cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    /**
     * ImageLoader sets this together with format in each of its default options, so decoded
     * bitmaps stay in a software config.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    /**
     * ImageLoader passes PREFER_RGB_565. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888,
     * so a 100x100 bitmap takes 20,000 bytes instead of 40,000.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.format(decodeFormat);
    }

    /**
     * Because of the IntRange annotation, lint flags negative literal values.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions frame(@IntRange(from = 0) long frameTime) {
        return (AppRequestOptions) super.frame(frameTime);
    }
}
