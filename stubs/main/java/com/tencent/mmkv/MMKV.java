package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV (its native library cannot load on the JVM host): the same calls, kept in the
 * app's SharedPreferences file "mmkv.default". Only the members the app calls.
 */
public final class MMKV {
    private static Context context;
    private static MMKV defaultInstance;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context appContext) {
        context = appContext.getApplicationContext();
        defaultInstance = null;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return defaultInstance;
    }

    public boolean encode(String key, boolean value) { return prefs.edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, String value) { return prefs.edit().putString(key, value).commit(); }
    public boolean encode(String key, int value) { return prefs.edit().putInt(key, value).commit(); }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }
    /**
     * Reading a key as a type other than the one it was written with throws ClassCastException
     * from SharedPreferences in this stub, unlike MMKV, which does not throw on such a mismatch.
     */
    public int decodeInt(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }
    public String decodeString(String key) { return prefs.getString(key, null); }
    public boolean getBoolean(String key, boolean defaultValue) { return decodeBool(key, defaultValue); }

    public void removeValueForKey(String key) { prefs.edit().remove(key).commit(); }
}
