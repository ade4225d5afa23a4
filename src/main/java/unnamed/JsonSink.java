/*
 * Exposes an id, a token, a version and a settings snapshot, and accepts a JSONObject to store
 * along with a settings string.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonSink {
    String getId();

    SettingsSnapshot getSettings();

    String getToken();

    String getVersion();

    void storeJson(String siteSettings, JSONObject cachedSettingsJson);
}
