/*
 * Reads and writes one string under the key initial_url in the preferences it is given.
 */
package storage;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * The URL the app reopens on its next start.
 */
public final class UrlStore {
    private static final String KEY_URL = "initial_url";
    private final SharedPreferences preferences;

    public UrlStore(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
    }

    public final String get() {
        // Null when no URL has been saved.
        return this.preferences.getString(KEY_URL, null);
    }

    public final void save(String url) {
        // apply writes to disk in the background; a get right after already sees the new value.
        this.preferences.edit().putString(KEY_URL, url).apply();
    }
}
