/*
 * A lazily created singleton over one private SharedPreferences file, with typed getters and
 * setters, and with Gson storing whole objects as JSON strings under a key.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** The app's preferences, one file "xlyt"; objects are kept as Gson JSON. */
public class SPUtils {
    public static final String FILE = "xlyt";
    private static SPUtils instance;
    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private SPUtils(Context context) {
        // The application context is taken so the singleton does not hold the first caller's
        // activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtils(context);
        }
        return instance;
    }

    public void putInt(String key, int value) {
        // apply() writes to disk asynchronously, but a following get in the same process already
        // sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return sp.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putObj(String key, Object obj) {
        // Storing null removes the key, so getObj then returns null for it.
        if (obj == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, gson.toJson(obj)).apply();
        }
    }

    public <T> T getObj(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
