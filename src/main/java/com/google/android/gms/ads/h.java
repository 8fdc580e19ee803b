/*
 * Forwards every call to one wx0 created from the context in the constructor; a passes on the sx0
 * taken from a built request.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.common.internal.h0;
import com.google.android.gms.internal.iv0;
import com.google.android.gms.internal.wx0;

public final class h
{
    private final wx0 a;
    
    public h(final Context context) {
        this.a = new wx0(context);
        h0.d(context, "Context cannot be null");
    }
    
    public final void a(final c request) {
        this.a.g(request.a());
    }
    
    public final void b(final a_2 listener) {
        this.a.a(listener);
        // An iv0 listener also goes to f, and null clears f too. A non-null listener of any other
        // type reaches only a, so f keeps its previous value.
        if (listener != null && listener instanceof iv0) {
            this.a.f((iv0)listener);
        }
        else if (listener == null) {
            this.a.f(null);
        }
    }
    
    public final void c(final String s) {
        this.a.b(s);
    }
    
    public final void d(final boolean b) {
        this.a.c(b);
    }
    
    public final void e(final com.google.android.gms.ads.n.b_2 listener) {
        this.a.d(listener);
    }
    
    public final void f() {
        this.a.e();
    }
    
    public final void g(final boolean h) {
        this.a.h(true);
    }
}
