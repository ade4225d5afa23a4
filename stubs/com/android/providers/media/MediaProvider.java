// Stand-in for the platform's media provider (com.android.providers.media, authority media), which Robolectric
// lacks: the audio tables of the internal and external volumes in an in-memory SQLite database, with the columns
// MediaStore names. The internal volume holds the device's one built-in ringtone, "Chime" (id 12), which is also a
// notification sound; the external volume is empty. A query answers the columns it asks for, through SQL.
// A test registers it with Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String volume : new String[] {"internal", "external"}) {
            db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, mime_type TEXT,"
                    + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
        }
        db.execSQL("INSERT INTO internal VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] {12, "Chime", "chime", "audio/ogg", 1, 1, 0});
        return true;
    }

    /** The volume's audio table; an item URI (.../audio/media/ID) adds its id to the selection. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        if (id != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {id});
        }
        return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** An item's MIME type (none for a table). */
    @Override
    public String getType(Uri uri) {
        if (uri.getPathSegments().size() <= 3) {
            return null;
        }
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
