// Stand-in for the platform's blocked-numbers provider (com.android.providers.blockednumber, authority
// com.android.blockednumber), which Robolectric lacks: the blocked numbers, as BlockedNumberContract.BlockedNumbers
// inserts and lists them, and its "unblock" call, which removes a number and answers how many rows it removed.
// A test registers it with Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY).
package com.android.providers.blockednumber;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BlockedNumberContract.BlockedNumbers;

import java.util.ArrayList;
import java.util.List;

public class BlockedNumberProvider extends ContentProvider {
    private final List<String> numbers = new ArrayList<>();

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!"unblock".equals(method)) {
            throw new IllegalArgumentException("Unsupported method " + method);
        }
        int removed = 0;
        while (numbers.remove(arg)) {
            removed++;
        }
        Bundle res = new Bundle();
        res.putInt("blocked_number_contract_unblock_result", removed);
        return res;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        numbers.add(values.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER));
        return uri;
    }

    /** The blocked numbers, in the order they were blocked. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {BlockedNumbers.COLUMN_ORIGINAL_NUMBER});
        for (String number : numbers) {
            cursor.addRow(new Object[] {number});
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
