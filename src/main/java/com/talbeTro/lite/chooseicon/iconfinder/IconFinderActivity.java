/*
 * Shows a grid of icons found by a remote search, or a no-connection message when the device is
 * offline. onCreate attaches an IconAdapter and IconClickListener to the grid and then starts an
 * IconLoadTask. The static helpers below build the query from the launching intent, download a
 * response body as one string, and turn its JSON into image URLs. They keep no state and take the
 * activity or URL as arguments. fetchContent blocks on network I/O.
 */
package com.talbeTro.lite.chooseicon.iconfinder;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.talbeTro.lite.DialogFactory;
import com.talbeTro.lite.R;
import com.talbeTro.lite.dialogs.ActivityWithDialog;
import com.talbeTro.lite.dialogs.GenericDialog;
import com.talbeTro.lite.dialogs.SimpleDialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconFinderActivity extends ActivityWithDialog {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_finder_grid);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// The device counts as connected only if an active network exists and reports both
		// connected and available. getActiveNetworkInfo returns null when there is no default
		// network, which the null check handles.
		boolean isConnected = false;
		if (networkInfo != null) {
			isConnected = networkInfo.isConnected();
		}
		if (isConnected) {
			isConnected = networkInfo.isAvailable();
		}
		// With no connection the grid gets no adapter and no load task starts, so only the message
		// dialog appears.
		if (!isConnected) {
			SimpleDialogFragment.showMessage(this, R.string.no_connection_available,
					R.string.you_need_an_internet_connection_to_download_icons);
		} else {
			GridView iconGrid = (GridView) findViewById(R.id.iconGrid);
			IconAdapter imageAdapter = new IconAdapter(this);
			iconGrid.setAdapter(imageAdapter);
			iconGrid.setOnItemClickListener(new IconClickListener(this));
			// The task starts last, after the adapter and click listener are already attached to
			// the grid it receives.
			IconLoadTask iconLoadTask = new IconLoadTask(this, iconGrid,
					imageAdapter);
			iconLoadTask.start();
		}
	}

	// Search intents use the typed query, otherwise the icon set name is searched
	static String getSearchQuery(IconFinderActivity activity) {
		Intent intent = activity.getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			return Uri.encode(intent.getStringExtra("query"));
		}
		// For a non-search intent, the SET_NAME extra goes after an already percent-encoded prefix
		// without passing through Uri.encode. A missing extra gives the text null.
		return "iconset%3A" + intent.getStringExtra("SET_NAME");
	}

	/**
	 * Returns the whole body only for a 200 status, with lines joined and their line breaks
	 * dropped. Any other status, a missing entity or any exception logs a warning and returns
	 * contentString, which stays null. Callers therefore never get an exception from here.
	 */
	static String fetchContent(String requestUrl) {
		String contentString = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(requestUrl);
		try {
			HttpResponse httpResponse = httpClient.execute(get);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					BufferedReader is = null;
					try {
						is = new BufferedReader(
								new InputStreamReader(new ContentStreamWrapper(
										httpEntity.getContent())));
						StringBuilder sb = new StringBuilder();
						String theString;
						while ((theString = is.readLine()) != null) {
							sb.append(theString);
						}
						return sb.toString();
					} finally {
						if (is != null)
							is.close();
						httpEntity.consumeContent();
					}
				}
			} else {
				Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from "
						+ requestUrl);
			}
		} catch (IOException e) {
			// Aborting the request releases the connection that the failed exchange still holds.
			get.abort();
			Log.w("IconFinderActivity", "I/O error while retrieving bitmap from " + requestUrl,
					e);
		} catch (IllegalStateException e) {
			get.abort();
			Log.w("IconFinderActivity", "Incorrect URL: " + requestUrl);
		} catch (Exception e) {
			get.abort();
			Log.w("IconFinderActivity", "Error while retrieving bitmap from " + requestUrl, e);
		}
		return contentString;
	}

	@Override
	public GenericDialog createDialog(int id) {
		// Dialogs for this activity come from the shared factory, with the two trailing arguments
		// left null.
		return DialogFactory.createDialog(id, this, getGenericDialogManager(), null, null);
	}

	// Returns the image URLs of the search results, or null when nothing was found
	static String[] loadIconUrls(IconFinderActivity activity, String requestUrl) throws JSONException {
		String[] iconUrls = null;
		String content = fetchContent(requestUrl);
		if (content != null) {
			// A body that is not JSON, or that lacks a searchresults object, throws JSONException
			// to the caller. An icons array of two objects yields a two-element array of their
			// image strings. An empty array yields a zero-length array rather than null.
			JSONObject searchResults = new JSONObject(content).getJSONObject("searchresults");
			if (!searchResults.isNull("icons")) {
				JSONArray icons = searchResults.getJSONArray("icons");
				int length = icons.length();
				iconUrls = new String[length];
				for (int i = 0; i < length; i++) {
					iconUrls[i] = icons.getJSONObject(i).getString("image");
				}
			}
		}
		return iconUrls;
	}
}
