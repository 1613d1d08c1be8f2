/*
 * Adds billing to an activity. On create it takes the purchases service from the Application and
 * builds a BillingManager with this activity as its listener. Purchase updates arrive in
 * onPurchasesUpdated, which asks for acknowledgement of purchased, unacknowledged items and then
 * hands the whole list to the purchases service. The consume and acknowledge callbacks only log
 * their token and result.
 */
package com.melretia.space_cards;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.melretia.space_cards.billing.BillingManager;
import com.melretia.space_cards.services.IPurchasesService;

import java.util.List;

public class BaseBillingActivity extends BaseActivity implements BillingManager.BillingUpdatesListener {
    protected IPurchasesService purchasesService;
    protected BillingManager billingManager = null;
    private final String TAG = "Billing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application context to be this app's Application.
        purchasesService = ((Application)getApplicationContext()).getPurchasesService();

        billingManager = new BillingManager(this, this);
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onConsumeFinished(String token, int result) {
        Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);
        Log.d(TAG, "End consumption flow.");
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        try {
            // acknowledge completed purchases
            for (Purchase purchase : purchases) {
                // Pending purchases and ones already acknowledged are skipped. updatePurchases
                // still receives the full list, pending items included, right after the
                // acknowledgement requests are issued.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged())
                    billingManager.acknowledgeAsync(purchase.getPurchaseToken(), purchase.getDeveloperPayload());
            }
            purchasesService.updatePurchases(purchases);
        } catch(Exception ex)
        {
            // Any exception is printed and swallowed, including the NullPointerException a null
            // purchases list would raise in the loop.
            ex.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgePurchaseUpdated(String token, int result) {
        Log.d(TAG, "Acknowledge finished. Purchase token: " + token + ", result: " + result);
        Log.d(TAG, "End acknowledge flow.");
    }
}
