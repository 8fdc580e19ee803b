/*
 * Copies three flags from a jy0 at construction, and the getters swap their order: a() returns
 * source.d, b() returns source.c and c() returns source.b.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.jy0;
import com.google.android.gms.internal.k0;

@k0
public final class j
{
    private final boolean a;
    private final boolean b;
    private final boolean c;
    
    public j(final jy0 source) {
        this.a = source.b;
        this.b = source.c;
        this.c = source.d;
    }
    
    public final boolean a() {
        return this.c;
    }
    
    public final boolean b() {
        return this.b;
    }
    
    public final boolean c() {
        return this.a;
    }
}
