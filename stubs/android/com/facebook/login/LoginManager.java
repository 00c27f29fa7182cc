// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): signs in the one account of
// stubs/facebook-account.properties, and out again.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * This stub's logIn shows no login screen: it reads a properties file and calls back at once,
 * unlike the Facebook SDK.
 */
public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logIn(List<String> permissions, FacebookCallback<LoginResult> callback) {
        Properties account = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("facebook.account", "stubs/facebook-account.properties"))) {
            account.load(in);
        } catch (Exception e) {
            callback.onError(new FacebookException("No Facebook account: " + e.getMessage()));
            return;
        }
        AccessToken token = new AccessToken(account, new HashSet<>(permissions));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
