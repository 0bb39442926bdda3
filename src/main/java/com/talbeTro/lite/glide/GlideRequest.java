package com.talbeTro.lite.glide;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * RequestBuilder built by {@link GlideRequests} (written by hand in the form Glide's annotation
 * processor generates).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> dontAnimate() {
		return (GlideRequest<TranscodeType>) super.dontAnimate();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
		return (GlideRequest<TranscodeType>) super.error(resourceId);
	}
}
