/*
 * Gives each screen a locale-adjusted base context, pass-through hooks to super.onResume and
 * super.onActivityResult, and a banner ad. When the banner loads, its height is reported back
 * through the overridable onAdLoaded hook.
 */
package com.melretia.space_cards;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.melretia.space_cards.services.ILocaleService;
import com.melretia.space_cards.services.LocaleService;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context context) {
        try {
            ILocaleService service = null;
            Context application = context.getApplicationContext();
            // The application's shared locale service is used when there is one. A new
            // LocaleService built from this context is used when the application is not this app's
            // Application or returns no service.
            if(application instanceof Application)
                service = ((Application)application).getLocaleService();
            if(service == null)
                service = new LocaleService(context);
            super.attachBaseContext(service.loadLocale(context));
        } catch (Exception ex) {
            // Any failure while loading the locale falls back to the unmodified context, so the
            // activity still gets a base context.
            super.attachBaseContext(context);
        }
    }

    /**
     * Resumes the activity; the screens whose onResume is final call this in place of
     * super.onResume().
     */
    protected void refreshState() {
        super.onResume();
    }

    /**
     * Plain pass-through to super.onActivityResult, in the same way refreshState wraps onResume.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a banner in the layout; onAdLoaded is told when it has loaded.
     */
    protected void loadAds(ViewGroup layout) {
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The height passed on is the standard banner size converted to pixels for this
                // activity, not the measured height of the view.
                BaseActivity.this.onAdLoaded(AdSize.BANNER.getHeightInPixels(BaseActivity.this));
            }
        });
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing here; subclasses override it to use the banner height.
     */
    protected void onAdLoaded(int height) {
    }
}
