package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.b.a.h_2;
import d.b.a.i_2;
import d.b.a.m.l_2;
import d.b.a.m.n.j_2;
import d.b.a.m.p.d.k_2;
import d.b.a.q.g_2;

/**
 * Same pattern as AppRequestOptions: each override delegates to h_2 and casts, keeping both
 * TranscodeType and this subclass through a chain. These unchecked casts hold only while h_2
 * returns this builder or a clone of it.
 */
public class AppRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {
    /**
     * The arguments go straight to h_2. In these files, only AppRequestManager.e creates a
     * builder.
     */
    public AppRequestBuilder(@NonNull d.b.a.c_2 glide, @NonNull i_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The listener may be null.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> k0(@Nullable g_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.k0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull d.b.a.q.a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * This forwards to c, not to a method named autoClone. ImageLoader calls it right after p.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> autoClone() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> e(@NonNull Class<?> bitmapClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(bitmapClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> g(@NonNull j_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> h(@NonNull k_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> i(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    /**
     * This forwards to j. The name differs from the method it reaches.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> dontTransition() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    /**
     * This forwards to x0, which is a different call from k0 even though both take a nullable
     * listener. Keep the two apart when renaming.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> withListener(@Nullable g_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.x0(requestListener);
    }

    /**
     * Both model here and string in z0 may be null; they are passed on unchanged.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> y0(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.y0(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> z0(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.z0(string);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder<TranscodeType>) super.Q();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder<TranscodeType>) super.R();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> U(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.U(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> V(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.V(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> W(@NonNull d.b.a.g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.W(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> b0(@NonNull d.b.a.m.g_2<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.b0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> c0(@NonNull d.b.a.m.f_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.c0(key);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> d0(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.d0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> e0(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppRequestBuilder<TranscodeType>) super.e0(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * E0 takes an unannotated float, unlike d0, so no 0 to 1 lint check applies to it.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> E0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.E0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> f0(@NonNull l_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.f0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> j0(boolean isTransientTransformation) {
        return (AppRequestBuilder<TranscodeType>) super.j0(isTransientTransformation);
    }
}
