// Stand-in for the ads SDK's banner view (the ads service is not rebuilt here): a solid box that
// stays empty until a request is loaded into it, then says "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.GRAY);
        setTextColor(Color.WHITE);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setVisibility(GONE);
    }

    public void loadAd(b_2 request) {
        setText("Ad");
        setVisibility(VISIBLE);
    }
}
