// Stand-in for the ads SDK's video-callbacks wrapper (stubs/, see README): no video, nothing kept.
package com.google.android.gms.internal;

import com.google.android.gms.ads.i;

public class iy0 {

    public iy0(i.a_2 callbacks) {
    }
}
