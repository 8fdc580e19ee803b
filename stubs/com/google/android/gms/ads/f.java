// Stand-in for the ads SDK's ad view base (stubs/, see README): no ads; b stays unset.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ux0;

public class f {

    ux0 b;

    public f(Context context, int type) {
    }
}
