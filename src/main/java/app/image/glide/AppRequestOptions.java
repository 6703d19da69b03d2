package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import d.b.a.g_2;
import d.b.a.m.l_2;
import d.b.a.m.n.j_2;
import d.b.a.m.p.d.k_2;
import d.b.a.q.h_2;

/**
 * Every override calls the same method on h_2 and casts the result, so chained calls keep the
 * AppRequestOptions type. The casts hold only while h_2 returns this object or a clone of it; a
 * plain h_2 result would throw ClassCastException.
 */
public final class AppRequestOptions extends h_2 implements Cloneable {
    @NonNull
    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions U(int width, int height) {
        return (AppRequestOptions) super.U(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions V(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.V(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions W(@NonNull g_2 priority) {
        return (AppRequestOptions) super.W(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions b0(@NonNull d.b.a.m.g_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.b0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c0(@NonNull d.b.a.m.f_2 key) {
        return (AppRequestOptions) super.c0(key);
    }

    /**
     * The 0 to 1 range on sizeMultiplier is a lint annotation only; nothing here checks it at run
     * time.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions d0(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (AppRequestOptions) super.d0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions e0(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppRequestOptions) super.e0(useUnlimitedSourceGeneratorsPool);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions f0(@NonNull l_2<Bitmap> transformation) {
        return (AppRequestOptions) super.f0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions j0(boolean isTransientTransformation) {
        return (AppRequestOptions) super.j0(isTransientTransformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull d.b.a.q.a_2<?> requestOptions) {
        return (AppRequestOptions) super.a(requestOptions);
    }

    @NonNull
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    /**
     * clone returns the subclass type, so a copied set of options needs no cast at the call site.
     */
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions e(@NonNull Class<?> cls) {
        return (AppRequestOptions) super.e(cls);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions g(@NonNull j_2 diskCacheStrategy) {
        return (AppRequestOptions) super.g(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions h(@NonNull k_2 downsampleStrategy) {
        return (AppRequestOptions) super.h(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions i(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions j() {
        return (AppRequestOptions) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions k(@NonNull d.b.a.m.b_2 decodeFormat) {
        return (AppRequestOptions) super.k(decodeFormat);
    }

    /**
     * frameTime must be zero or more; this too is enforced only by lint.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions l(@IntRange(from = 0) long frameTime) {
        return (AppRequestOptions) super.l(frameTime);
    }
}
