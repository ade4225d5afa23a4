// Stand-in for the platform's contacts provider (com.android.providers.contacts, authority com.android.contacts),
// which Robolectric lacks: contacts, raw contacts, data rows and groups in an in-memory SQLite database, with the
// URIs and columns ContactsContract names. Each raw contact gets a contact of its own (no aggregation); a contact's
// display name is the display name of its name row (or given, middle and family name joined). A test registers it
// with Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY).
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider2 extends ContentProvider {
    private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
    private static final String MEMBERSHIP = ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE;

    /** The database of the provider created last; a new provider (a new test) closes it and starts empty. */
    private static SQLiteDatabase last;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (last != null) {
            last.close();
        }
        db = SQLiteDatabase.create(null);
        last = db;
        StringBuilder dataColumns = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            dataColumns.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, starred INTEGER DEFAULT 0,"
                + " custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, contact_last_updated_timestamp INTEGER)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_type TEXT, account_name TEXT, sourceid TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" + dataColumns + ", data15 BLOB)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_type TEXT,"
                + " account_name TEXT, sourceid TEXT, deleted INTEGER DEFAULT 0, auto_add INTEGER DEFAULT 0,"
                + " favorites INTEGER DEFAULT 0, group_visible INTEGER DEFAULT 1)");
        // The lookup key is just the contact id as text, while the platform encodes its own lookup
        // keys, and every contact counts as visible.
        db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id, (SELECT d.data1 FROM data d JOIN raw_contacts r"
                + " ON d.raw_contact_id = r._id WHERE r.contact_id = c._id AND d.mimetype = '" + NAME + "' LIMIT 1)"
                + " AS display_name, CAST(c._id AS TEXT) AS lookup, c.starred AS starred, c.custom_ringtone AS"
                + " custom_ringtone, c.send_to_voicemail AS send_to_voicemail, c.contact_last_updated_timestamp AS"
                + " contact_last_updated_timestamp, NULL AS photo_thumb_uri, 1 AS in_visible_group FROM contacts c");
        db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id, r.account_type AS account_type,"
                + " r.account_name AS account_name, 1 AS in_visible_group FROM data d JOIN raw_contacts r"
                + " ON d.raw_contact_id = r._id");
        return true;
    }

    /** The table or view of a URI, and the selection its path adds. */
    private static final class Target {
        final String table;
        final String selection;
        final String[] args;

        Target(String table, String selection, String... args) {
            this.table = table;
            this.selection = selection;
            this.args = args;
        }
    }

    private static Target target(Uri uri, boolean forWrite) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        switch (first) {
            case "contacts":
                if (path.size() == 1) {
                    return new Target(forWrite ? "contacts" : "view_contacts", null);
                }
                // A filter matches any substring of the display name here, while the platform
                // matches the beginnings of name words.
                if (path.get(1).equals("filter")) {
                    return new Target("view_contacts", "display_name LIKE ?",
                            "%" + (path.size() > 2 ? path.get(2) : "") + "%");
                }
                if (path.get(1).equals("lookup")) {
                    return new Target("view_contacts", "lookup = ?", path.get(2));
                }
                return new Target(forWrite ? "contacts" : "view_contacts", "_id = ?", path.get(1));
            case "raw_contacts":
                return path.size() == 1 ? new Target("raw_contacts", null)
                        : new Target("raw_contacts", "_id = ?", path.get(1));
            case "data":
                String table = forWrite ? "data" : "view_data";
                if (path.size() == 1) {
                    return new Target(table, null);
                }
                switch (path.get(1)) {
                    case "phones":
                        return new Target(table, "mimetype = ?", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    case "emails":
                        return new Target(table, "mimetype = ?", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    default:
                        return new Target(table, "_id = ?", path.get(1));
                }
            case "groups":
                return path.size() == 1 ? new Target("groups", null) : new Target("groups", "_id = ?", path.get(1));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(Target t, String selection) {
        if (t.selection == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? t.selection : "(" + t.selection + ") AND (" + selection + ")";
    }

    private static String[] args(Target t, String[] args) {
        if (t.selection == null) {
            return args;
        }
        List<String> all = new ArrayList<>(List.of(t.args));
        if (args != null) {
            all.addAll(List.of(args));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri, false);
        if (sortOrder != null) {
            // NOCASE folds only ASCII letters, so sorting is not the platform's UNICODE collation.
            sortOrder = sortOrder.replace("COLLATE UNICODE", "COLLATE NOCASE");
        }
        return db.query(t.table, projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri, true);
        values = new ContentValues(values);
        if (t.table.equals("raw_contacts")) {
            long contactId = db.insert("contacts", "starred", new ContentValues());
            values.put("contact_id", contactId);
        } else if (t.table.equals("data") && NAME.equals(values.getAsString("mimetype")) && values.get("data1") == null) {
            values.put("data1", joinName(values.getAsString("data4"), values.getAsString("data2"),
                    values.getAsString("data5"), values.getAsString("data3"), values.getAsString("data6")));
        }
        long id = db.insert(t.table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    private static String joinName(String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        return present.isEmpty() ? null : TextUtils.join(" ", present);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri, true);
        String w = where(t, selection);
        if (t.table.equals("data") && w != null) {
            // The data view's columns (contact_id...) may be named in the selection.
            w = "_id IN (SELECT _id FROM view_data WHERE " + w + ")";
        }
        return db.update(t.table, values, w, args(t, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri, true);
        String w = where(t, selection);
        String[] a = args(t, selectionArgs);
        switch (t.table) {
            case "contacts":
                db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id IN"
                        + " (SELECT _id FROM contacts" + (w == null ? "" : " WHERE " + w) + "))", a == null ? new String[0] : a);
                db.execSQL("DELETE FROM raw_contacts WHERE contact_id IN (SELECT _id FROM contacts"
                        + (w == null ? "" : " WHERE " + w) + ")", a == null ? new String[0] : a);
                return db.delete("contacts", w, a);
            // Rows are removed outright here, while the platform, for a caller that is not a sync
            // adapter, marks a raw contact deleted (deleted = 1) and keeps it.
            case "raw_contacts":
                db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts"
                        + (w == null ? "" : " WHERE " + w) + ")", a == null ? new String[0] : a);
                int deleted = db.delete("raw_contacts", w, a);
                db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
                return deleted;
            case "groups":
                db.execSQL("DELETE FROM data WHERE mimetype = ? AND data1 IN (SELECT CAST(_id AS TEXT) FROM groups"
                        + (w == null ? "" : " WHERE " + w) + ")", prepend(MEMBERSHIP, a));
                return db.delete("groups", w, a);
            default:
                // The data view's columns (contact_id...) may be named in the selection.
                return db.delete(t.table, w == null ? null : "_id IN (SELECT _id FROM view_data WHERE " + w + ")", a);
        }
    }

    private static String[] prepend(String first, String[] rest) {
        List<String> all = new ArrayList<>();
        all.add(first);
        if (rest != null) {
            all.addAll(List.of(rest));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // No default account is set.
        return new Bundle();
    }

    /**
     * Always null here, where the platform answers the contacts MIME types for each URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
