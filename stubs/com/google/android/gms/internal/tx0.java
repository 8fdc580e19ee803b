// Stand-in for the ads SDK's ad request parameters (stubs/, see README): no request is sent, so nothing is kept.
package com.google.android.gms.internal;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

public class tx0 {

    public void b(Class<?> adapter, Bundle extras) {}
    public void c(Date birthday) {}
    public void d(String keyword) {}
    public void e(String testDevice) {}
    public void f(String testDevice) {}
    public void h(Location location) {}
    public void q(boolean value) {}
    public void s(boolean value) {}
    public void x(int value) {}
}
