/*
 * Passes the context and 0 to the parent f, then hands the context to h0.d. getVideoController
 * returns the inherited ux0's i() result, or null when that field is unset.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.common.internal.h0;
import com.google.android.gms.internal.ux0;

public final class e extends f
{
    public e(final Context context) {
        super(context, 0);
        h0.d(context, "Context cannot be null");
    }
    
    public final i getVideoController() {
        final ux0 b = this.b;
        i controller = null;
        if (b != null) {
            controller = b.i();
        }
        return controller;
    }
}
