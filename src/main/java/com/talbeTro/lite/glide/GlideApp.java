package com.talbeTro.lite.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide that hands out {@link GlideRequests} (written by hand in the form Glide's
 * annotation processor generates for {@link FolderOrganizerGlideModule}).
 */
public final class GlideApp {
	private GlideApp() {
	}

	/**
	 * The cast holds because GeneratedRequestManagerFactory builds every RequestManager as GlideRequests.
	 */
	@NonNull
	public static GlideRequests with(@NonNull Context context) {
		return (GlideRequests) Glide.with(context);
	}
}
