package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

/** Returns all preferences as a map, or an empty map when there is no data. */
internal suspend fun PreferenceStore.preferencesMap(): Map<Preferences.Key<*>, Any?> =
  dataStore.data.firstOrNull()?.asMap() ?: emptyMap()
