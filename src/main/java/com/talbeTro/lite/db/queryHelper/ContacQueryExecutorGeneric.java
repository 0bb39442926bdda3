/*
 * Groups the contact calls: name and id lookups, contact URIs and launch intents, the starred
 * flag, photos, and a migration of stored contact ids. Each call takes the Context it needs from
 * its caller.
 */
package com.talbeTro.lite.db.queryHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.talbeTro.lite.db.importExport.ExportedAbc;

/**
 * Contact-specific operations, which an implementing query executor adds on top of the per-type
 * query contract, for the item type backed by the system contacts provider.
 */
public interface ContacQueryExecutorGeneric {

    /**
     * In ContactQueryExecutor20 this writes the display name for id into e, and it skips ids of
     * zero or below.
     */
    public abstract void popolaContact(final Context context, final ExportedAbc e, final long id);

    public abstract Long getContactId(final Activity context, String displayName);

    public abstract Uri createContactUri(final long id);

    public abstract void updateStarred(final Context context, final String id, final boolean starred);

    public abstract Bitmap loadContactPhoto(final Context context, final long id);

    public abstract Intent createContactIntent(final Context context, long id, Rect rect, boolean forceQuickContact);

    /**
     * Runs against the app's own database passed in by the caller and rewrites the contact
     * references stored there.
     */
    public abstract void migrateToApi20(final SQLiteDatabase db, final Context context);

    public abstract String[] getColumns();

    public abstract void populateIntent(Intent source, Intent intent, Rect rect);

    public abstract boolean isCloseActivityOnLaunch(Context context);
}
