/*
 * Wraps the app-private SharedPreferences file named by STORAGE_NAME with typed getters and
 * setters. Each getInstance call builds a new wrapper rather than reusing one, and every put
 * writes with commit(), blocking until the write finishes.
 */
package com.meltefen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * 本地缓存工具
 */
public class LocalStorage {
    private SharedPreferences sharedPreferences;
    /**
     * The preferences file name; MacInfo keeps its data in a separate file named "melteFenSdk".
     */
    public static final String STORAGE_NAME = "ZTY";

    private LocalStorage(Context context) {
        sharedPreferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    public static LocalStorage getInstance(Context context) {
        return new LocalStorage(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public String getString(String key, String... defaultValue) {
        // Only the first vararg is used as the default; with none given, a missing key reads as an
        // empty string.
        String defaultV = "";
        if (defaultValue.length >= 1) {
            defaultV = defaultValue[0];
        }
        return sharedPreferences.getString(key, defaultV);
    }

    public boolean hasKey(String key) {
        return sharedPreferences.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        // commit() blocks the calling thread, and its success flag is discarded.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

}
