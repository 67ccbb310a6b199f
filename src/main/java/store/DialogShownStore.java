package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which one-time prompts (privacy agreement "ys", rating "Dialog_Comment", storage
 * request "ask_storage", ...) were already shown, counting each showing.
 */
public class DialogShownStore {
    private static final String NAME = "dialog_shown_store";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasShown(String key) {
        return isShown(0, key);
    }

    /** True when the prompt was shown more than {@code times} times. */
    public static boolean isShown(int times, String key) {
        return prefs.getInt(key, 0) > times;
    }

    public static void markShown(String key) {
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
