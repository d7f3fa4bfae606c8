/*
 * Holds a date, two sets, a map and two ints that default to -1; a(int) sets e and returns this
 * for chaining, and a() passes this to a new b_2.
 */
package com.google.android.gms.ads;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public final class d {
    Date d;
    final HashSet a = new HashSet();
    final HashMap b = new HashMap();
    final HashSet c = new HashSet();
    int e = -1;
    int f = -1;

    public b_2 a() {
        return new b_2(this);
    }

    public d a(int e) {
        this.e = e;
        return this;
    }
}
