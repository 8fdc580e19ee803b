// Stand-in for the ads SDK's ad view internals (stubs/, see README): holds the video controller it hands out.
package com.google.android.gms.internal;

import com.google.android.gms.ads.i;

public class ux0 {

    private final i controller = new i();

    public i i() {
        return controller;
    }
}
