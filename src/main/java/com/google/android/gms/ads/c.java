/*
 * Builds an ad request. The nested builder gathers settings into a tx0, and each of its setters
 * returns the builder so calls can chain. d() then creates a c, whose constructor wraps the
 * builder's tx0 in an sx0; c keeps only that sx0 in a final field, and a() hands it out.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.sx0;
import com.google.android.gms.internal.tx0;

import java.util.Date;

public final class c
{
    private final sx0 a;
    
    private c(final a_2 builder) {
        this.a = new sx0(builder.a);
    }
    
    public final sx0 a() {
        return this.a;
    }
    
    public static final class a_2
    {
        private final tx0 a;
        
        public a_2() {
            final tx0 params = new tx0();
            this.a = params;
            // Every builder starts by passing a fixed hex string to tx0.e, the same method that
            // c(String) feeds, before any caller setting is applied.
            params.e("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        
        public final a_2 a(final String s) {
            this.a.d(s);
            return this;
        }
        
        public final a_2 b(final Class<? extends com.google.android.gms.ads.mediation.b_2> adapterClass, final Bundle bundle) {
            this.a.b(adapterClass, bundle);
            // The && short-circuits, so bundle is read only when the adapter is AdMobAdapter. A
            // bundle without "_emulatorLiveAds" reads as false, which skips the extra f call with
            // the same fixed string.
            if (adapterClass.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
                this.a.f("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }
        
        public final a_2 c(final String s) {
            this.a.e(s);
            return this;
        }
        
        /**
         * d() can be called more than once, and each call builds a new c from the builder's
         * current tx0.
         */
        public final c d() {
            return new c(this);
        }
        
        public final a_2 e(final Date date) {
            this.a.c(date);
            return this;
        }
        
        public final a_2 f(final int n) {
            this.a.x(n);
            return this;
        }
        
        public final a_2 g(final boolean b) {
            this.a.s(b);
            return this;
        }
        
        public final a_2 h(final Location location) {
            this.a.h(location);
            return this;
        }
        
        public final a_2 i(final boolean b) {
            this.a.q(b);
            return this;
        }
    }
}
