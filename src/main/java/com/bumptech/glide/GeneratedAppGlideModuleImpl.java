/*
 * Connects Glide's startup to the app's own module. Every Glide callback is forwarded unchanged to
 * one FolderOrganizerGlideModule instance, which the constructor makes. No other module classes
 * are excluded, and every request manager Glide builds comes from GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.talbeTro.lite.glide.FolderOrganizerGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form Glide's annotation processor generates (no processor runs in this
 * build). Glide 4.9 loads this class by reflection and hands it the app's FolderOrganizerGlideModule.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	private final FolderOrganizerGlideModule appGlideModule;

	/**
	 * The context is not used. The wrapped module is created once here and serves every later
	 * callback.
	 */
	GeneratedAppGlideModuleImpl(Context context) {
		appGlideModule = new FolderOrganizerGlideModule();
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
		return appGlideModule.isManifestParsingEnabled();
	}

	@NonNull
	@Override
	public Set<Class<?>> getExcludedModuleClasses() {
		// An empty set, so this module asks Glide to leave out no other module class.
		return Collections.emptySet();
	}

	@NonNull
	@Override
	GeneratedRequestManagerFactory getRequestManagerFactory() {
		return new GeneratedRequestManagerFactory();
	}
}
