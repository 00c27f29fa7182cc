// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): its one account comes from
// stubs/facebook-account.properties.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** The stand-in reads its account when the login button is tapped, so there is nothing to set up. */
    public static void sdkInitialize(Context context) {
    }
}
