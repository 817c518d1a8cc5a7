package app.res.ads;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not rebuilt here. It answers that ads may show, puts a
 * plain labelled placeholder view into the banner layout and shows no interstitial.
 */
public class AdManager {

    public static final AdManager instance = new AdManager();

    public boolean isAdEnabled(Activity activity) {
        return true;
    }

    public void showBanner(Activity activity, RelativeLayout bannerLayout) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        bannerLayout.addView(placeholder);
    }

    public void showInterstitial(Activity activity) {
    }

    public void destroyBanner(Activity activity) {
    }
}
