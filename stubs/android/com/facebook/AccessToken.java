// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the signed-in account and the
// permissions it granted.
package com.facebook;

import java.util.Properties;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    final Properties account;
    final Set<String> permissions;

    public AccessToken(Properties account, Set<String> permissions) {
        this.account = account;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
