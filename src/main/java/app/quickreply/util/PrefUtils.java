package app.quickreply.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps values in the app's default SharedPreferences, keyed by ExtraKey names.
 */
public class PrefUtils {

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk asynchronously. Reads through the same preferences see the value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
