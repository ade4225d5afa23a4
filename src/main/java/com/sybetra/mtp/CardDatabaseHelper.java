/*
 * Gives the process a single SQLiteOpenHelper for "MCBP.db", created lazily on the application
 * context, plus a check for whether that database file exists. onCreate and onUpgrade leave the
 * database untouched. verifyChecksum compares a stored MAC with one computed by the given
 * Decryptor and raises error 303 on mismatch.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;

class CardDatabaseHelper extends SQLiteOpenHelper
{
    private static final String TAG = CardDatabaseHelper.class.getSimpleName();
    private static CardDatabaseHelper instance; // singleton instance


    private CardDatabaseHelper(Context context)
    {
        // onUpgrade ignores both version values, so changing this number alters no tables.
        super(context, "MCBP.db", null, 131841);
    }


    public static boolean databaseExists(Context context)
    {
        final String[] databaseList = context.databaseList();

        // Reads only the app's database file names, so it neither opens nor creates the database.
        return databaseList != null && databaseList.length > 0 && Arrays.asList(databaseList).contains("MCBP.db");
    }


    public static synchronized CardDatabaseHelper getInstance(Context context)
    {
        if (CardDatabaseHelper.instance == null)
        {
            // The application context keeps the singleton from holding an Activity, and the
            // class-level lock makes concurrent first calls share one instance.
            CardDatabaseHelper.instance = new CardDatabaseHelper(context.getApplicationContext());
        }

        return CardDatabaseHelper.instance;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // NO OP
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {
        // NO OP
    }
    public static void verifyChecksum(byte[] blob, byte[] expected, Decryptor decryptor) throws MeaInternalException
    {
        // If computing the MAC fails, the error is logged and actual stays an empty array, so the
        // comparison still runs instead of the exception escaping.
        byte[] actual = new byte[0];
        try
        {
            // The MAC is computed over expected and compared with blob, which the log reports as
            // the stored checksum.
            actual = decryptor.computeMac(expected);
        }
        catch (MeaCryptoException e)
        {
            MtpLogger.logThrowable(TAG, e, "Failed to generate MAC.");
        }

        if (!Arrays.equals(blob, actual))
        {
            MtpLogger.logWithCode(TAG, 501, "Calculated Checksum : %s, Stored Checksum : %s", ByteData.wrap(actual).toHex(), ByteData.wrap(blob).toHex());

            throw new MeaInternalException("Storage tampered detection error.", 303);
        }

    }
}
