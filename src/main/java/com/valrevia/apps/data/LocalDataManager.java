/*
 * Persists the session objects (customer, user, token and card label) as JSON strings under fixed
 * keys in one private SharedPreferences file, reading and writing them through Gson. Every access
 * goes through the Application singleton, so nothing here works before
 * ValreviaApplication.onCreate has run. Writes use apply, so they take effect in memory at once
 * and reach disk in the background.
 */
package com.valrevia.apps.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.model.api.UserModel;
import com.valrevia.apps.util.GsonUtil;

/**
 * The signed-in session, kept as Gson JSON in the "valrevia" shared preferences so it survives a
 * restart. Saving null removes the value.
 */
public class LocalDataManager {
    private static final String PREFS_NAME = "valrevia";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CC_INFO = "ccInfo";

    public static CustomerModel getCustomer() {
        return get(KEY_CUSTOMER, CustomerModel.class);
    }

    public static void saveCustomer(CustomerModel customer) {
        save(KEY_CUSTOMER, customer);
    }

    public static UserModel getUser() {
        return get(KEY_USER, UserModel.class);
    }

    public static void saveUser(UserModel user) {
        save(KEY_USER, user);
    }

    /**
     * ValreviaService reads this on every request to set the access token header.
     */
    public static TokenModel getToken() {
        return get(KEY_TOKEN, TokenModel.class);
    }

    public static void saveToken(TokenModel token) {
        save(KEY_TOKEN, token);
    }

    /**
     * The card label shown on the profile, e.g. "Visa   •••• •••• •••• 4242".
     */
    public static void saveCcInfo(String ccInfo) {
        // Also stored through Gson, so the saved value is a quoted JSON string rather than plain
        // text.
        save(KEY_CC_INFO, ccInfo);
    }

    /**
     * Forgets the whole session.
     */
    public static void clear() {
        // Removes every key in this file, including the token, so later requests are sent without
        // the header.
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return ValreviaApplication.pluck().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static <T> T get(String key, Class<T> type) {
        // A missing key gives null, and so does a key removed by saving null.
        String json = prefs().getString(key, null);
        // A stored value whose JSON no longer fits the type's shape makes Gson throw here.
        return json == null ? null : GsonUtil.getGson().fromJson(json, type);
    }

    private static void save(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, GsonUtil.getGson().toJson(value)).apply();
        }
    }
}
