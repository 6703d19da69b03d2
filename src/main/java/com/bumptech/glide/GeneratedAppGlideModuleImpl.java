/*
 * Links Glide's setup to the app's module. The constructor creates one MyAppGlideModule, and
 * applyOptions, registerComponents and the manifest flag are all passed on to it. No modules are
 * excluded. The request manager retriever gets a factory that builds AppRequestManager, so the
 * request managers Glide hands out are the app's subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import app.image.glide.AppRequestManager;
import xdt.statussaver.downloadstatus.savestatus.utils.glide.MyAppGlideModule;

/**
 * What Glide's annotation processor writes for the app's {@link MyAppGlideModule}: Glide finds this
 * class by name, applies the module's options and hands out the app's {@link AppRequestManager}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Modules declared in the manifest are read only if the app's module allows it.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module found through the manifest is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory is made on each call; the factory holds no state.
        return new GeneratedRequestManagerFactory();
    }

    /** Builds the app's AppRequestManager (Glide's generated GeneratedRequestManagerFactory). */
    static final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
        @NonNull
        @Override
        public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
            return new AppRequestManager(glide, lifecycle, treeNode, context);
        }
    }
}
