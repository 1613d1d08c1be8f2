/*
 * Wraps one BillingClient for in-app products, built and connected as soon as the manager is made.
 * On a successful connection it first reads the owned purchases and passes them to the listener,
 * then calls onBillingClientSetupFinished, so a screen already knows what was bought when it
 * starts querying products. Purchases from the store's flow reach onPurchasesUpdated and are
 * forwarded the same way, while acknowledgements report back by token. Callers end the connection
 * with destroy.
 */
package com.melretia.space_cards.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Connects to the store's billing client; once connected, hands the owned purchases to the
 * listener, then tells it the client is ready. Purchases made later reach the listener too.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(List<Purchase> purchases);
        void onAcknowledgePurchaseUpdated(String token, int result);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // enablePendingPurchases lets the client accept purchases paid later; those arrive with a
        // pending state the listener has to tell apart.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed setup calls nothing on the listener, so the screen never hears that the
                // client is ready.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                    listener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void queryPurchases() {
        // Reads the client's owned in-app purchases synchronously; a non-OK response is dropped
        // without telling the listener.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
            listener.onPurchasesUpdated(result.getPurchasesList());
    }

    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, responseListener);
    }

    public void initiatePurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Opens the store's purchase screen over the activity; its outcome comes back through
        // onPurchasesUpdated, not here.
        billingClient.launchBillingFlow(activity, params);
    }

    public void acknowledgeAsync(String token, String payload) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .setDeveloperPayload(payload)
                .build();
        // The listener gets the same token back with the response code, so it can match the answer
        // to its purchase.
        billingClient.acknowledgePurchase(params,
                result -> listener.onAcknowledgePurchaseUpdated(token, result.getResponseCode()));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled or failed purchase flows and null lists are not forwarded.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            listener.onPurchasesUpdated(purchases);
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
