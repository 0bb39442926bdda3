package com.talbeTro.taskloader;

/**
 * Interface to be extended by activities which needs to support the methods
 * used by the loader.
 *
 * @param <T>
 *            Type of loaded result
 */
public interface TaskLoaderListener<T> {

	/**
	 * Receives the loaded result.
	 */
	void onLoadFinished(T result);

	/**
	 * Called instead of onLoadFinished when the load is cancelled.
	 */
	void onCancelLoad();

}
