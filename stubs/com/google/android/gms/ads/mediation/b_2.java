// Stand-in for the ads SDK's mediation adapter type (stubs/, see README).
package com.google.android.gms.ads.mediation;

public interface b_2 {
}
