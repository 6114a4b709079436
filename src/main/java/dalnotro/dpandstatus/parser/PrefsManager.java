/*
 * Process-wide wrapper over one SharedPreferences file named after the app_name string resource,
 * storing string values such as cached API responses.
 */
package dalnotro.dpandstatus.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.sevenstar.dpandstatus.R;

public class PrefsManager {

    private static PrefsManager instance;
    private static Context context;
    public static String appName;

    /**
     * Every call replaces the static context and appName even when the singleton already exists,
     * so later reads and writes use the latest caller's context.
     */
    public static PrefsManager getInstance(Context context) {
        PrefsManager.context = context;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    /**
     * Returns "" when no context has been set or the key is absent.
     */
    public String readPref(String key) {
        if (context == null) {
            return "";
        } else {
            SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
            return sp.getString(key, "");
        }
    }

    public void writePref(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes synchronously and blocks until the value is stored.
        editor.commit();
    }

}
