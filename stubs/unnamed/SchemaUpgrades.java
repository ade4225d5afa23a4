// Stand-in for Firebase Analytics measurement database schema migrations (library fragment; only the members its callers use).
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SchemaUpgrades {
    public interface Migration {
        void migrate(SQLiteDatabase db);
    }
}
