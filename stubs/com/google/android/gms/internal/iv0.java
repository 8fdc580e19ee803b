// Stand-in for the ads SDK's internal ad-click listener type (stubs/, see README).
package com.google.android.gms.internal;

public interface iv0 {
}
