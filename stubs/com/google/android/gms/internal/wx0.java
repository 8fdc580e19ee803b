// Stand-in for the ads SDK's interstitial-ad internals (stubs/, see README): no network and no ads; calls do nothing.
package com.google.android.gms.internal;

import android.content.Context;

public class wx0 {

    public wx0(Context context) {}
    public void a(com.google.android.gms.ads.a_2 listener) {}
    public void b(String adUnitId) {}
    public void c(boolean value) {}
    public void d(com.google.android.gms.ads.n.b_2 listener) {}
    public void e() {}
    public void f(iv0 listener) {}
    public void g(sx0 request) {}
    public void h(boolean value) {}
}
