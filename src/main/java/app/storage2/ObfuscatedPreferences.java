package app.storage2;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Helper to secure shared preferences. This class uses an Obfuscator object to
 * convert values to an obfuscated format before they are stored.
 *
 * Calling the commit() is required, just like the Editor returned by
 * getPreference.Editor()
 *
 * @see android.content.SharedPreferences
 */
public class ObfuscatedPreferences {
    private final SharedPreferences prefs;
    private final Obfuscator obfuscator;
    /**
     * Pending edits. This is null until the first write and null again after each commit, so all
     * writes between two commits share one editor.
     */
    private SharedPreferences.Editor editor;

    /**
     * Constructor.
     *
     * @param prefs The SharedPreferences that will actually be used to persist
     *            data.
     * @param obfuscator The Obfuscator used to obfuscate values.
     */
    public ObfuscatedPreferences(SharedPreferences prefs, Obfuscator obfuscator) {
 
        this.prefs = prefs;
        this.obfuscator = obfuscator;
        this.editor = null;
 
    }

    /**
     * Retrieves the preference value.
     *
     * @param key The name of the preference to retrieve
     * @param defValue The default value
     * @return the unobfuscated value, or defValue if it is missing or invalid
     */
    public String read(String key, String defValue) {
        String v = prefs.getString(key, null);
        if (v != null) {
            try {
                v = ((ObfuscatorImpl) obfuscator).unobfuscate(v, key);
            } catch (ValidationException e) {
                // A value that fails validation is logged by key only and replaced by defValue, so
                // callers never get an exception from a bad stored value.
                Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
                v = defValue;
            }
        } else {
            v = defValue;
        }
        return v;
    }

    /**
     * Commit operation.
     */
    public void commit() { 
 
        // Writes reach storage only here. With no write since the last commit, this does nothing.
        if (editor != null) {
            editor.commit();
            editor = null;
        }
 
    }

    /**
     * save operation.
     *
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    public void write(String key, String value) { 
 
        if (editor == null) {
            editor = prefs.edit();
        }
 
        String obfuscatedValue = ((ObfuscatorImpl) obfuscator).obfuscate(value, key);

        editor.putString(key, obfuscatedValue); 
 
    }
}
