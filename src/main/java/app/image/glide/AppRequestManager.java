package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.b.a.i_2;
import d.b.a.n.h_2;
import d.b.a.n.m_2;

import java.io.File;

/**
 * A manager whose builders are AppRequestBuilder instances, so request chains keep the app's own
 * types.
 */
public class AppRequestManager extends i_2 {
    public AppRequestManager(@NonNull d.b.a.c_2 glide, @NonNull h_2 lifecycle, @NonNull m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * This is synchronized like u and forwards to d. ImageLoader calls it before choosing p or
     * asGif.
     */
    @NonNull
    public synchronized AppRequestManager applyRequestOptions(@NonNull d.b.a.q.h_2 requestOptions) {
        return (AppRequestManager) super.d(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> e(@NonNull Class<ResourceType> resourceClass) {
        // This builds the builder directly, passing this manager. The casts in h, i, j, asGif and
        // p hold only if super creates its builders through this method.
        return new AppRequestBuilder<>(this.d_3, this, resourceClass, this.e);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> h() {
        return (AppRequestBuilder) super.h();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> i() {
        return (AppRequestBuilder) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<File> j() {
        return (AppRequestBuilder) super.j();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<d.b.a.m.p.h.c_2> asGif() {
        return (AppRequestBuilder<d.b.a.m.p.h.c_2>) super.k();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> p(@Nullable String string) {
        return (AppRequestBuilder) super.p(string);
    }

    @NonNull
    @Override
    public synchronized AppRequestManager u(@NonNull d.b.a.q.h_2 requestOptions) {
        return (AppRequestManager) super.u(requestOptions);
    }

    /**
     * Stored options always end up as AppRequestOptions. Any other h_2 is first applied onto a new
     * AppRequestOptions through a, so later casts of these options do not fail.
     */
    @Override
    public void v(@NonNull d.b.a.q.h_2 requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.v(requestOptions);
        } else {
            super.v(new AppRequestOptions().a(requestOptions));
        }
    }
}
