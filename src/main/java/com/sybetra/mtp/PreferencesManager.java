/*
 * Process-wide wrapper around one private SharedPreferences file. init must run before
 * getInstance, which otherwise returns null, and later init calls are ignored. Every write uses
 * commit, so it is persisted synchronously and returns whether storage succeeded. Most readers
 * catch a value stored under another type, log the key and fall back to a default. All instance
 * methods are synchronized on the single instance, which shares the static preferences object.
 */
package com.sybetra.mtp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

@SuppressLint({"ApplySharedPref", "unused"})
class PreferencesManager {
    private static final String TAG = "e8";

    private static SharedPreferences preferences;
    private static PreferencesManager instance;

    public PreferencesManager() {

    }

    // Creates the instance and opens the preferences only on the first call; later calls change
    // nothing, whatever context they pass.
    public static synchronized void init(@NonNull Context context) {
        if (instance == null) {
            instance = new PreferencesManager();
            preferences = context.getSharedPreferences("mtp_preferences", Context.MODE_PRIVATE);
        }
    }

    public static PreferencesManager getInstance() {
        return instance;
    }

    public synchronized boolean putString(String key, @Nullable String value) {
        return preferences.edit()
                .putString(key, value)
                .commit();
    }

    // Returns null when the key is absent.
    synchronized public @Nullable
    String getString(String key) {
        return preferences.getString(key, null);
    }

    public synchronized boolean putInt(String key, int value) {
        return preferences.edit()
                .putInt(key, value)
                .commit();
    }

    // A missing key reads as 0, and a key stored with another type also yields 0 after logging.
    public synchronized int getInt(String key) {
        try {
            return preferences.getInt(key, 0);
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to cast pref %s.", key);
            return 0;
        }
    }

    public synchronized boolean putLong(String key, long value) {
        return preferences.edit()
                .putLong(key, value)
                .commit();
    }

    public synchronized long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    // A missing key and a key of the wrong type both yield defaultValue, so the caller cannot tell
    // them apart by the result.
    public synchronized long getLongOrDefault(String key, long defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to cast pref %s.", key);
            return defaultValue;
        }
    }

    public synchronized boolean putStringSet(String key, Set<String> value) {
        return preferences.edit()
                .putStringSet(key, value)
                .commit();
    }

    // An absent key and a key of another type both yield a new empty set.
    synchronized public @Nullable
    Set<String> getStringSet(String key) {
        try {
            return preferences.getStringSet(key, new HashSet<String>());
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to cast pref %s.", key);
            return new HashSet<>();
        }
    }

    public synchronized boolean putBoolean(String key, boolean value) {
        return preferences.edit()
                .putBoolean(key, value)
                .commit();
    }

    synchronized public boolean getBoolean(String key) {
        try {
            return preferences.getBoolean(key, false);
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to cast pref %s.", key);
            return false;
        }
    }

    // Reads an absent key as true, unlike getBoolean.
    synchronized public boolean getBooleanDefaultTrue(String key) {
        try {
            return preferences.getBoolean(key, true);
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to cast pref %s.", key);
            return false;
        }
    }

    public synchronized boolean contains(String key) {
        try {
            return preferences.contains(key);
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to get pref " + key);
            return false;
        }
    }

    // Reads the current value, which is 0 when absent, and commits that value plus one, so a
    // stored 4 becomes 5. The read and the write happen under this instance's lock, so concurrent
    // increments through it do not interleave.
    synchronized public boolean increment(String key) {
        try {
            getInt(key);
            return putInt(key, getInt(key) + 1);
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to increment pref %s", key);
            return false;
        }
    }

    // Any failure while editing or committing returns false after logging instead of throwing.
    synchronized public boolean remove(String key) {
        try {
            return preferences
                    .edit()
                    .remove(key)
                    .commit();
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to remove key %s", key);
            return false;
        }
    }

    /**
     * Clears existing values from preferences.
     */
    synchronized public boolean clear() {
        try {
            return preferences
                    .edit()
                    .clear()
                    .commit();
        }
        catch (Exception e) {
            MtpLogger.logThrowable(TAG, e, "Failed to clear shared preferences.");
            return false;
        }
    }
}
