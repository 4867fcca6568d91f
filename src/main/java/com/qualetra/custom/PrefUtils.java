package com.qualetra.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.qualetra.model.LoginResponse;

/**
 * Keeps the signed-in user as JSON in the app's private preferences.
 */
public class PrefUtils {
    private static final String PREFS = "user_prefs";
    private static final String USER = "user";

    public static void setUser(LoginResponse loginResponse, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(USER, new Gson().toJson(loginResponse));
        editor.apply();
    }

    /**
     * With no stored user this returns an empty LoginResponse, whose user list is null, so reading
     * its first user throws.
     */
    public static LoginResponse getUser(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(USER, null);
        if (json == null) {
            return new LoginResponse();
        }
        return new Gson().fromJson(json, LoginResponse.class);
    }
}
