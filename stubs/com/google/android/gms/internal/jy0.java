// Stand-in for the ads SDK's video options holder (stubs/, see README): the three flags ads.j copies.
package com.google.android.gms.internal;

public class jy0 {

    public boolean b;
    public boolean c;
    public boolean d;
}
