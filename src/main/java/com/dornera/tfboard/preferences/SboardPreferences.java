package com.dornera.tfboard.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The vault's settings: the email and password set at the first start, and the security page's
 * checkbox ("true" or "false").
 */
public class SboardPreferences {
    private static final String PREFS_NAME = "sboard_preferences";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_PASSWORD = "user_password";
    private static final String KEY_SWITCH_ON = "user_switch_on";

    SharedPreferences preferences;

    public SboardPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public void setUserEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    // Empty until the first start sets it.
    public String getUserPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    public void setUserPassword(String password) {
        preferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getUserSwitchOn() {
        return preferences.getString(KEY_SWITCH_ON, "false");
    }

    public void setUserSwitchOn(String switchOn) {
        preferences.edit().putString(KEY_SWITCH_ON, switchOn).apply();
    }
}
