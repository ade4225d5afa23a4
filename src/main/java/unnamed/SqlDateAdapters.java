/*
 * Sets up Gson date adapters for the java.sql types once, when the class loads. A Class.forName
 * probe decides SQL_AVAILABLE. When it is true, two DefaultDateTypeAdapter.a subclasses convert a
 * java.util.Date into a java.sql.Date or a Timestamp, and the three shared factories are taken
 * from Gson's sql adapters. Otherwise every adapter field stays null, so callers must check
 * SQL_AVAILABLE before using them.
 */
package unnamed;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.google.gson.internal.sql.SqlDateTypeAdapter;
import com.google.gson.internal.sql.SqlTimeTypeAdapter;
import com.google.gson.internal.sql.SqlTimestampTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlDateAdapters {
    public static final boolean SQL_AVAILABLE;
    public static AdapterFactory sqlDateAdapter;
    public static DefaultDateTypeAdapter.a dateAdapter;
    public static AdapterFactory sqlTimeAdapter;
    public static AdapterFactory sqlTimestampAdapter;
    public static DefaultDateTypeAdapter.a timestampAdapter;

    static {
        boolean isSqlAvailable = false;

        try {
            Class.forName("java.sql.Date");
            isSqlAvailable = true;
        } catch (ClassNotFoundException ignored) {
        }

        SQL_AVAILABLE = isSqlAvailable;

        if (isSqlAvailable) {
            dateAdapter = new DefaultDateTypeAdapter.a(Date.class) {
                @Override
                public final java.util.Date c(java.util.Date date) {
                    // Keeps the epoch milliseconds; for example, getTime 86400000 yields a
                    // java.sql.Date with getTime 86400000.
                    return new Date(date.getTime());
                }
            };

            timestampAdapter = new DefaultDateTypeAdapter.a(Timestamp.class) {
                @Override
                public final java.util.Date c(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };

            sqlDateAdapter = SqlDateTypeAdapter.e;
            sqlTimeAdapter = SqlTimeTypeAdapter.e;
            sqlTimestampAdapter = SqlTimestampTypeAdapter.e;
        } else {
            dateAdapter = null;
            timestampAdapter = null;
            sqlDateAdapter = null;
            sqlTimeAdapter = null;
            sqlTimestampAdapter = null;
        }
    }
}
