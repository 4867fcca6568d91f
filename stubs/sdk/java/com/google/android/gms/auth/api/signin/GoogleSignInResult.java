package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google sign-in's GoogleSignInResult: a success when it holds an account.
 */
public final class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public Status getStatus() {
        return new Status(account != null ? "SUCCESS" : "SIGN_IN_FAILED");
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
