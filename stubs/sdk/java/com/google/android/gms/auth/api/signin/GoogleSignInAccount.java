package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInAccount. The EXTRA_ names are the extras of the
 * sign-in screen's result Intent that carry the account.
 */
public final class GoogleSignInAccount {

    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";

    private final String displayName;
    private final String email;
    private final String id;

    GoogleSignInAccount(String displayName, String email, String id) {
        this.displayName = displayName;
        this.email = email;
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return null;
    }

    public String getId() {
        return id;
    }
}
