/*
 * Schema upgrade step that adds three nullable columns to the events table, one TEXT and two BLOB.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class EventsSchemaMigration implements SchemaUpgrades.Migration {
    public EventsSchemaMigration() {
    }

    @Override
    public final void migrate(SQLiteDatabase sQLiteDatabase) {
        // If the table already has these columns, SQLite rejects this first ALTER and the later
        // two do not run.
        sQLiteDatabase.execSQL("ALTER TABLE events ADD COLUMN pseudonymous_id TEXT");
        sQLiteDatabase.execSQL("ALTER TABLE events ADD COLUMN experiment_ids_clear_blob BLOB");
        sQLiteDatabase.execSQL("ALTER TABLE events ADD COLUMN experiment_ids_encrypted_blob BLOB");
    }
}
