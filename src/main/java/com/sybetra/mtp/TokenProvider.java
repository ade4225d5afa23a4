/*
 * Read-only content provider that exposes one row per platform card, using the columns named in
 * TokensContract. On each call, query builds an in-memory MatrixCursor from
 * MeaTokenPlatform.getCards; it applies no projection, selection or sort order. Insert, delete and
 * update change nothing and report null or zero.
 */
package com.sybetra.mtp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class TokenProvider extends ContentProvider {
    private static final String TAG = TokenProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        // Returns true without any setup, because card data is fetched fresh on each query.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Objects.toString(uri);

        MatrixCursor cursor = new MatrixCursor(new String[]{
                TokensContract.COLUMN_CARD_ID,
                TokensContract.COLUMN_ACCOUNT_PAN_SUFFIX,
                TokensContract.COLUMN_TOKEN_PAN_SUFFIX,
                TokensContract.COLUMN_TOKEN_EXPIRY,
                TokensContract.COLUMN_STATE
        });

        try {
            for (final MeaCard card : MeaTokenPlatform.getCards()) {
                MeaTokenInfo tokenInfo = card.getTokenInfo();
                MeaCardState state = card.getState();

                // Cards without token info or without a state are skipped rather than producing
                // rows with empty cells.
                if (tokenInfo != null && state != null) {
                    Object[] cardValues = new Object[]{
                            card.getId(),
                            tokenInfo.getAccountPanSuffix(),
                            tokenInfo.getTokenPanSuffix(),
                            tokenInfo.getTokenExpiry(),
                            String.valueOf(state.getValue()),
                    };

                    cursor.addRow(cardValues);
                }
            }

        } catch (NotRegisteredException | NotInitializedException | MeaException exception) {
            // If the platform throws, rows added before the failure are kept and the cursor is
            // still returned, possibly empty.
            Log.w(TAG, "Could not read cards", exception);
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        Objects.toString(uri);

        // Reports the directory MIME type for every URI.
        return TokensContract.CONTENT_TYPE;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Objects.toString(uri);
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Objects.toString(uri);
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        Objects.toString(uri);
        return 0;
    }
}
