package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

internal class PreferenceReader<T>(
    private val dataStoreHolder: PreferenceStore,
    private val key: Preferences.Key<T>,
    private val default: T,
) {
    /**
     * Reads only the first preferences snapshot; an empty flow or an absent key yields default.
     */
    suspend fun read(): T =
        dataStoreHolder.dataStore.data.firstOrNull()?.get(key) ?: default
}
