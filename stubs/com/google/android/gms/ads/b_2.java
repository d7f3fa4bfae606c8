// Stand-in for the ads SDK's ad request (not rebuilt here): what the SDK's request builder
// (com.google.android.gms.ads.d, in the first commit) builds. It keeps what the builder collected.
package com.google.android.gms.ads;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public final class b_2 {

    final Date birthday;

    final HashSet keywords;

    final HashMap networkExtras;

    final HashSet testDevices;

    final int gender;

    final int childDirected;

    b_2(d builder) {
        birthday = builder.d;
        keywords = new HashSet(builder.a);
        networkExtras = new HashMap(builder.b);
        testDevices = new HashSet(builder.c);
        gender = builder.e;
        childDirected = builder.f;
    }
}
