// Stand-in for the ads SDK's argument checks (stubs/, see README).
package com.google.android.gms.common.internal;

public final class h0 {

    /** Throws NullPointerException with the message when value is null. */
    public static void d(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
