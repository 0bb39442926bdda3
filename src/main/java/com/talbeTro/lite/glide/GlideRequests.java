/*
 * Narrows Glide's RequestManager so every builder it hands out is typed as GlideRequest and its
 * stored options are GlideOptions. as() creates the GlideRequest builders, and the other overrides
 * call the base method and cast its result to the narrower type. setRequestOptions, reached
 * through setDefaultRequestOptions, guarantees the stored options are always a GlideOptions.
 * Callers can chain the app's typed request and option methods without casting themselves.
 */
package com.talbeTro.lite.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * RequestManager that returns {@link GlideRequest} builders and applies {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
	
	/**
	 * All arguments are passed straight to RequestManager, which owns lifecycle tracking.
	 */
	public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}
	
	
	@NonNull
	@Override
	public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
		// The base asX and load methods create their builders through this method, which is why
		// the casts below yield GlideRequest objects.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions toAdd) {
		// The base merges the options into its defaults and returns itself; the cast only narrows
		// the type for chaining.
		return (GlideRequests) super.applyDefaultRequestOptions(toAdd);
	}
	
	
	@NonNull
	@Override
	public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
		// Unlike applyDefaultRequestOptions this replaces the defaults, and the base routes the
		// new options through setRequestOptions below.
		return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Bitmap> asBitmap() {
		// Same pattern for each asX and load overload: the base builds the request and the cast
		// exposes the GlideRequest type.
		return (GlideRequest<Bitmap>) super.asBitmap();
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<GifDrawable> asGif() {
		return (GlideRequest<GifDrawable>) super.asGif();
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> asDrawable() {
		return (GlideRequest<Drawable>) super.asDrawable();
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
		return (GlideRequest<Drawable>) super.load(bitmap);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
		return (GlideRequest<Drawable>) super.load(drawable);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable String string) {
		return (GlideRequest<Drawable>) super.load(string);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Uri uri) {
		return (GlideRequest<Drawable>) super.load(uri);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable File file) {
		return (GlideRequest<Drawable>) super.load(file);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
		return (GlideRequest<Drawable>) super.load(resourceId);
	}
	
	
	@Deprecated
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable URL url) {
		// Kept so the deprecated URL overload of the base also returns the narrower type.
		return (GlideRequest<Drawable>) super.load(url);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable byte[] model) {
		return (GlideRequest<Drawable>) super.load(model);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Object model) {
		// Catch-all for model types without a dedicated overload; the base resolves how to load
		// them.
		return (GlideRequest<Drawable>) super.load(model);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<File> downloadOnly() {
		// downloadOnly and download yield File requests that fetch the source data rather than
		// decoding an image.
		return (GlideRequest<File>) super.downloadOnly();
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<File> download(@Nullable Object model) {
		return (GlideRequest<File>) super.download(model);
	}
	
	
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<File> asFile() {
		return (GlideRequest<File>) super.asFile();
	}
	
	
	@Override
	protected void setRequestOptions(RequestOptions requestOptions) {
		// Options that are already GlideOptions are stored as given without copying.
		if (requestOptions instanceof GlideOptions) {
			super.setRequestOptions(requestOptions);
		} else {
			// Wrap plain options so the GlideOptions type is always used
			super.setRequestOptions(new GlideOptions().apply(requestOptions));
		}
	}
	
	
}
