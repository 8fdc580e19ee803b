// Stand-in for the ads SDK's ad listener (stubs/, see README): no ads are loaded, so nothing calls it.
package com.google.android.gms.ads;

public class a_2 {
}
