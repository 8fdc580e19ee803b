// Stand-in for the ads SDK's built ad request (stubs/, see README): nothing is sent, so the parameters are not kept.
package com.google.android.gms.internal;

public class sx0 {

    public sx0(tx0 params) {
    }
}
