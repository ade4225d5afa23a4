// Stand-ins for the merged lambda classes that PreferenceStore hands to DataStore (their bodies were
// not kept in this tree): corruption handler, migrations, edit and write blocks.
package unnamed

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.CoroutineScope

class PreferenceCorruptionHandler(val store: PreferenceStore, val kind: Int) : (CorruptionException) -> Preferences {
    override fun invoke(e: CorruptionException): Preferences = emptyPreferences()
}

class PreferenceMigrations(val store: PreferenceStore, val kind: Int) : (Context) -> List<DataMigration<Preferences>> {
    override fun invoke(context: Context): List<DataMigration<Preferences>> = emptyList()
}

class PreferenceEditBlock(val store: PreferenceStore, val transform: (MutablePreferences) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.dataStore.edit { transform(it) }
    }
}

class PreferenceWriter(val store: PreferenceStore, val key: Preferences.Key<Long>, val value: Long?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        store.dataStore.edit { if (value == null) it.remove(key) else it[key] = value }
}
