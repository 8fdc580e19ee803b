/*
 * Links a set of callbacks with a kx0 controller that may arrive before or after them. Both are
 * kept in fields guarded by the lock object a. Whichever of the two arrives second triggers the
 * call to M8, with the callbacks wrapped in an iy0.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.h0;
import com.google.android.gms.internal.ia;
import com.google.android.gms.internal.iy0;
import com.google.android.gms.internal.k0;
import com.google.android.gms.internal.kx0;

@k0
public final class i
{
    private kx0 b;
    private a_2 c;
    private final Object a;
    
    public i() {
        this.a = new Object();
    }
    
    public final void a(final a_2 callbacks) {
        h0.d(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            // kept so they can be applied once a controller is attached
            this.c = callbacks;
            final kx0 b = this.b;
            if (b == null) {
                return;
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                b.M8(new iy0(callbacks));
            }
            catch (RemoteException e) {
                ia.d("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }
    
    public final void b(final kx0 controller) {
        synchronized (this.a) {
            this.b = controller;
            final a_2 c = this.c;
            if (c != null) {
                // This re-enters a while already holding the lock, and Java monitors are
                // reentrant, so it does not deadlock. If b was passed null, the replay stops at
                // the null check.
                a(c);
            }
        }
    }
    
    public final kx0 c() {
        synchronized (this.a) {
            return this.b;
        }
    }
    
    public static class a_2
    {
    }
}
