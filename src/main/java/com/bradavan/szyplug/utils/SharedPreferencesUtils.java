/*
 * Reads and writes small values in the private "szy_adapter" preferences file: a delay string, and
 * Wi-Fi passwords kept as one JSON object string keyed by SSID. SHARE_PREFERENCE and
 * SHARE_PREFERENCE_NAME hold the same name, so all the helpers share one file.
 */
package com.bradavan.szyplug.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtils {

    public static final String SHARE_PREFERENCE = "szy_adapter";
    public static final String DELAY_KEY = "delay";
    public static final String PREFERENCE_KEY_WIFI_PASSWORD = "key_wifi_password";

    public static String getDelay(Context ctx) {

        // commit writes synchronously on the calling thread.
        SharedPreferences preferences = ctx.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
        return preferences.getString(DELAY_KEY, "");

    }

    public static void putDelay(Context ctx, String delay) {

        SharedPreferences preferences = ctx.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor preedit = preferences.edit();
        preedit.putString(DELAY_KEY, delay);
        preedit.commit();

    }


    private static final String SHARE_PREFERENCE_NAME = "szy_adapter";

    public static void rememberPassword(Context context, String ssid, String password) {

        // If the stored value is absent or cannot be parsed, a fresh object is used, so the saved
        // map is replaced by one holding only this entry.
        String passwordsStr = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(PREFERENCE_KEY_WIFI_PASSWORD, "");
        JSONObject newPasswordJson;
        try {
            newPasswordJson = new JSONObject(passwordsStr);
            if (newPasswordJson.has(ssid)) {
                newPasswordJson.remove(ssid);
            }
        } catch (Throwable t) {
            newPasswordJson = new JSONObject();
        }

        try {
            // put overwrites an existing key, so each SSID keeps one password.
            newPasswordJson.put(ssid, password);
        } catch (JSONException ignored) {

        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCE_KEY_WIFI_PASSWORD, newPasswordJson.toString());
        editor.commit();
    }


    public static String getPassword(Context context, String ssid) {
        String passwordsStr = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(PREFERENCE_KEY_WIFI_PASSWORD, "");

        // Returns "" when nothing is stored, the JSON cannot be read, or the SSID has no entry.
        String password = "";
        try {
            JSONObject jsonObject = new JSONObject(passwordsStr);
            password = jsonObject.getString(ssid);
        } catch (Throwable ignored) {
        }
        return password;
    }

}
