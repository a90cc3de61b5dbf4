/*
 * Wraps the private SharedPreferences file "neomobi". of builds a new wrapper on each call, and
 * every wrapper reads and writes the same file.
 */
package app.report.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    public SharedPreferences prefs;

    public static PrefStore of(Context context) {
        return new PrefStore(context);
    }

    public PrefStore(Context context) {
        prefs = context.getSharedPreferences("neomobi", Context.MODE_PRIVATE);
    }

    public void saveValue(String key, String value) {
        // commit writes synchronously before returning, so a value saved here is seen by the next
        // read, even through a new instance; its boolean result is ignored.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Only the first default is used; with none given, a missing key yields "".
     */
    public String getValue(String key, String... defaultValue) {
        String def = "";
        if (defaultValue.length >= 1) {
            def = defaultValue[0];
        }
        return prefs.getString(key, def);
    }
}
