/*
 * Every read and write goes to one private preferences file reached through getPrefs. Writes use
 * apply, which updates memory at once and saves to disk in the background. All the typed list
 * methods go through saveList and getList. These store a list as Gson JSON text under its key and
 * parse it back with a TypeToken that keeps the element type.
 */
package com.tallalin.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallalin.auth.model.EmployeeLoginModel;
import com.tallalin.auth.model.StudentLoginDevModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's key/value store. Lists are kept as JSON text; a list never saved reads back empty.
 */
public class SharedPrefHelper {
    private static final String PREF_NAME = "tallalin_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        // Removes every key in this file, saved lists included, and those lists then read back
        // empty.
        getPrefs(context).edit().clear().apply();
    }

    public static void saveArrayList(Context context, List<String> list, String key) {
        saveList(context, list, key);
    }

    public static List<String> getArrayList(Context context, String key) {
        // The anonymous TypeToken subclass keeps List<String> at run time, which erasure would
        // otherwise drop.
        return getList(context, key, new TypeToken<List<String>>() {}.getType());
    }

    public static void saveEmployeeNavArrayList(Context context, List<EmployeeLoginModel.Nav> list, String key) {
        saveList(context, list, key);
    }

    public static List<EmployeeLoginModel.Nav> getEmployeeNavArrayList(Context context, String key) {
        return getList(context, key, new TypeToken<List<EmployeeLoginModel.Nav>>() {}.getType());
    }

    public static void saveStudentNavArrayList(Context context, List<StudentLoginDevModel.Nav> list, String key) {
        saveList(context, list, key);
    }

    public static List<StudentLoginDevModel.Nav> getStudentNavArrayList(Context context, String key) {
        return getList(context, key, new TypeToken<List<StudentLoginDevModel.Nav>>() {}.getType());
    }

    private static void saveList(Context context, List<?> list, String key) {
        // Gson writes a null list as the text null, which getList reads back as an empty list.
        setString(context, key, new Gson().toJson(list));
    }

    private static <T> List<T> getList(Context context, String key, Type type) {
        // A missing key yields a null string, which Gson parses to null; both cases end as a new
        // empty list.
        List<T> list = new Gson().fromJson(getString(context, key, null), type);
        return list != null ? list : new ArrayList<>();
    }
}
