// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): its one account comes from
// stubs/facebook-account.properties.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
