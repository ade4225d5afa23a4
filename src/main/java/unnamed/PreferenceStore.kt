/*
 * Wraps a Preferences DataStore file named by name, with a corruption handler that replaces bad
 * data and with migrations. Both edit and putValue run their suspend work through runBlocking,
 * which blocks the calling thread until the write finishes.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.runBlocking

class PreferenceStore(context: Context, val name: String) {
    val guard = ThreadLocal<Boolean>()
    /**
     * The delegate is made per instance and read once below, so dataStore is resolved during
     * construction against the given context.
     */
    val dataStoreDelegate: ReadOnlyProperty<Context, DataStore<Preferences>> = preferencesDataStore(
        name = name,
        corruptionHandler = ReplaceFileCorruptionHandler(
            produceNewData = PreferenceCorruptionHandler(this, 2)
        ),
        produceMigrations = PreferenceMigrations(this, 0)
    )
    val dataStore: DataStore<Preferences> = dataStoreDelegate.getValue(
        thisRef = context,
        property = this::dataStore
    )

    /**
     * Blocks the caller until the transform has been applied and persisted; calling it on the main
     * thread stalls that thread.
     */
    fun edit(transform: (MutablePreferences) -> Unit) {
        runBlocking(
            context = EmptyCoroutineContext,
            block = PreferenceEditBlock(this, transform)
        )
    }

    /**
     * Returns whatever PreferenceWriter's block yields, untyped; a null value is passed on to that
     * block as is.
     */
    fun putValue(
        key: Preferences.Key<Long>,
        value: Long?
    ): Any? {
        return runBlocking(
            context = EmptyCoroutineContext,
            block = PreferenceWriter(this, key, value)
        )
    }
}
