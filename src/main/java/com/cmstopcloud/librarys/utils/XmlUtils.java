/*
 * Wraps one private SharedPreferences file with typed getters and single-key setters. Each
 * instance opens the file through the application context, so a short-lived activity context
 * passed in is not held. Every save opens its own editor and applies it, which updates memory at
 * once and writes to disk in the background.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences. */
public class XmlUtils {

    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getApplicationContext().getSharedPreferences("cmstop_settings", Context.MODE_PRIVATE);
    }

    /** Cheap: the framework keeps the preferences file open. */
    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public long getKeyLongValue(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getKeyStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
