package com.talbeTro.lite.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions type used by {@link GlideRequests} (written by hand in the form Glide's annotation
 * processor generates; no extension adds options, so it adds no members).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
