// Stand-in for the ads SDK's internal class marker annotation (stubs/, see README).
package com.google.android.gms.internal;

public @interface k0 {
}
