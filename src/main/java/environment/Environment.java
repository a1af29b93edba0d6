package environment;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import storage.UrlStore;

/**
 * The server environment the user chose, and the URL to reopen, kept in the app's preferences.
 */
public final class Environment {
    private static final String KEY_SELECTED = "environment_selected";
    private final SharedPreferences preferences;

    public Environment(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
    }

    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    public final String getSavedUrl() {
        return new UrlStore(this.preferences).get();
    }

    public final void saveUrl(String url) {
        new UrlStore(this.preferences).save(url);
    }

    public final boolean isSelected() {
        return this.preferences.getBoolean(KEY_SELECTED, false);
    }

    /**
     * Ends the choice: it is not asked again.
     */
    public final void close() {
        this.preferences.edit().putBoolean(KEY_SELECTED, true).apply();
    }

    public final EnvironmentState getState() {
        return isSelected() ? EnvironmentState.SELECTED : EnvironmentState.NOT_SELECTED;
    }
}
