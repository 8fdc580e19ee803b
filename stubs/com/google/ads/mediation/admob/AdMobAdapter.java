// Stand-in for the ads SDK's AdMob mediation adapter (stubs/, see README): only the type is used.
package com.google.ads.mediation.admob;

public class AdMobAdapter implements com.google.android.gms.ads.mediation.b_2 {
}
