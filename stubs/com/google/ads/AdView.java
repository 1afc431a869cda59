// Stand-in for the ad service's SDK: a banner slot that shows a plain placeholder of the banner's size,
// as no ad server is reached.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
    }

    /**
     * Empty here, while the SDK's loadAd fetches a banner from the network.
     */
    public void loadAd(AdRequest request) {
    }
}
