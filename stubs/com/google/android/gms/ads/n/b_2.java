// Stand-in for the ads SDK's rewarded-video listener type (stubs/, see README): no ads, never called.
package com.google.android.gms.ads.n;

public interface b_2 {
}
