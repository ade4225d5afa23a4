/*
 * Contract for the token provider: its content URI, the MIME types for a list of cards and for a
 * single card, and the five column names, declared in the order TokenProvider's query cursor uses
 * them.
 */
package com.sybetra.mtp;

import android.net.Uri;

public class TokensContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.sybetra.mtp.tokenprovider.spotwallet12fcdcvm");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.sybetra.mtp.tokenprovider.spotwallet12fcdcvm";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/com.sybetra.mtp.tokenprovider.spotwallet12fcdcvm";

    public static final String COLUMN_CARD_ID = "cardId";
    public static final String COLUMN_ACCOUNT_PAN_SUFFIX = "accountPanSuffix";
    public static final String COLUMN_TOKEN_PAN_SUFFIX = "tokenPanSuffix";
    public static final String COLUMN_TOKEN_EXPIRY = "tokenExpiry";
    public static final String COLUMN_STATE = "state";
}
