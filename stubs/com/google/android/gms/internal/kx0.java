// Stand-in for the ads SDK's video controller link (stubs/, see README): no video, so the callbacks go nowhere.
package com.google.android.gms.internal;

public class kx0 {

    public void M8(iy0 callbacks) {
    }
}
