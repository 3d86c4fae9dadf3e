/*
 * Reads and writes string, int, boolean and string-set values in one private SharedPreferences
 * file named by KEY. The static accessors all go through sContext, which only attach sets, so
 * attach must run on the singleton before any of them; until then sContext is null and every call
 * fails. Writes use apply, so the new value is readable at once while the disk write finishes in
 * the background.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SPUtils {
    private static Context sContext;
    private static SPUtils sInstances;
    /**
     * Name of the preferences file that every method opens, not a key inside it.
     */
    public static final String KEY = "com.zhuzhu.groupon.activityhelp_key";

    /**
     * Double-checked creation; the instance's only method is attach.
     */
    public static SPUtils getInstances() {
        if (sInstances == null) {
            synchronized (SPUtils.class) {
                if (sInstances == null) {
                    sInstances = new SPUtils();
                }
            }
        }
        return sInstances;
    }

    public void attach(Context context){
        sContext = context;
    }

    /**
     * 获取string data
     *
     * @param key
     * @return
     */
    public static String getShareData(String key) {
        // A missing key reads as the empty string here; the two-argument overload lets the caller
        // pick the default.
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 获取string data
     *
     * @param key
     * @return
     */
    public static String getShareData(String key, String defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 获取int data
     *
     * @param key
     * @return
     */
    public static int getIntShareData(String key, int defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * 获取int data
     *
     * @param key
     * @return
     */
    public static int getIntShareData(String key) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return sp.getInt(key, 0);
    }

    /**
     * 获取boolean data
     *
     * @param key
     * @return
     */
    public static boolean getBooleanShareData(String key) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    /**
     * 获取boolean data
     *
     * @param key
     * @return
     */
    public static boolean getBooleanShareData(String key, boolean defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 保存string data
     *
     * @param key
     * @param value
     */
    public static void putShareData(String key, String value) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.apply();
    }

    /**
     * 保存int data
     *
     * @param key
     * @param value
     */
    public static void putIntShareData(String key, int value) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(key, value);
        et.apply();
    }

    /**
     * 保存boolean data
     *
     * @param key
     * @param value
     */
    public static void putBooleanShareData(String key, boolean value) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        et.apply();
    }

    /**
     * 修改string set data
     *
     * @param key
     * @param value
     */
    public static void putSetShareData(String key, Set<String> value) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // The whole set is stored under key, replacing any earlier set rather than merging with
        // it.
        et.putStringSet(key, value);
        et.apply();
    }

    /**
     * 清除全部data
     */
    public static void clearSetShareData() {
        // Removes every key in the file, not only string sets, including the guide flags and the
        // notification sound choice.
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.clear();
        et.apply();
    }

    /**
     * 获取string set data
     *
     * @param key
     * @return
     */
    public static Set<String> getSetShareData(String key) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // A missing key gives a new empty HashSet rather than null.
        return sp.getStringSet(key, new HashSet<String>());
    }

    /**
     * Writes to the same file and key space as putBooleanShareData, so a value stored here is also
     * read by getBooleanShareData.
     */
    public static void putBooleanMapFrist(String key, boolean value) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        et.apply();
    }

    public static boolean getBooleanMapFrist(String key, boolean defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
