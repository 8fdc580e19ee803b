// Stand-in for the ads SDK's internal logger (stubs/, see README).
package com.google.android.gms.internal;

import android.util.Log;

public final class ia {

    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
