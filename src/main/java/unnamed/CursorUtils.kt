/*
 * Provides cursor reads that tolerate both an absent column and a SQL NULL. getColumnIndex gives
 * -1 for a missing column, and each reader turns that into null instead of passing an invalid
 * index to the typed getter. Apart from cachedColumnIndex, every function and Cursor extension
 * here delegates to one of three optional readers, for String, Long and Int.
 */
package unnamed

import android.database.Cursor

/**
 * Reads cursor columns by name. A column the cursor lacks, or a NULL value, reads as null; the
 * required forms give "" instead.
 */
object CursorUtils {
    @JvmStatic
    fun getOptionalString(cursor: Cursor, column: String): String? {
        val index = cursor.getColumnIndex(column)
        // The index test runs first, so isNull is never asked about -1. For example, reading
        // "photo" from a cursor without that column returns null.
        return if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
    }

    @JvmStatic
    fun getRequiredString(cursor: Cursor, column: String): String = getOptionalString(cursor, column) ?: ""

    @JvmStatic
    fun getString(cursor: Cursor, column: String): String = getRequiredString(cursor, column)

    @JvmStatic
    fun getOptionalLong(cursor: Cursor, column: String): Long? {
        val index = cursor.getColumnIndex(column)
        // getLong on a NULL is implementation-defined, so checking isNull first keeps NULL
        // distinct from a stored 0.
        return if (index < 0 || cursor.isNull(index)) null else cursor.getLong(index)
    }

    @JvmStatic
    fun getNumber(cursor: Cursor, column: String): Long? = getOptionalLong(cursor, column)

    @JvmStatic
    fun getColumnValue(cursor: Cursor, column: String): String? = getOptionalString(cursor, column)

    @JvmStatic
    fun getOptionalInt(cursor: Cursor, column: String): Int? {
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) null else cursor.getInt(index)
    }
}

/**
 * Returns String? and is chosen over Cursor.getString(int) by its String argument.
 */
fun Cursor.getString(column: String): String? = CursorUtils.getOptionalString(this, column)

fun Cursor.getStringNotNull(column: String): String = CursorUtils.getRequiredString(this, column)

fun Cursor.getStringOrNull(column: String): String? = CursorUtils.getOptionalString(this, column)

fun Cursor.getNullableString(column: String): String? = CursorUtils.getOptionalString(this, column)

fun Cursor.getLongOrNull(column: String): Long? = CursorUtils.getOptionalLong(this, column)

fun Cursor.getNullableLong(column: String): Long? = CursorUtils.getOptionalLong(this, column)

fun Cursor.getIntOrNull(column: String): Int? = CursorUtils.getOptionalInt(this, column)

/**
 * Looks the index up on every call and gives -1 for a missing column.
 */
fun Cursor.cachedColumnIndex(column: String): Int = getColumnIndex(column)

/**
 * Lets cursor["_id"] read a nullable Long by column name.
 */
operator fun Cursor.get(column: String): Long? = CursorUtils.getOptionalLong(this, column)
