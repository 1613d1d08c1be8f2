/*
 * Stand-in for the Play billing library's BillingClient (its 2.x/3.x API), which no registry here
 * serves. It talks to no store: the store is this class's own lists, empty until a test's own
 * call fills them, so a player stays unpaid. Answers arrive on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
    }

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> payments = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test only: the store offers this product. */
    public static void addProduct(SkuDetails product) {
        products.add(product);
    }

    /** Test only: the player pays, so the next purchase flow for this purchase's product ends with it. */
    public static void addPurchase(Purchase purchase) {
        payments.add(purchase);
    }

    /** Test only: an empty store again. */
    public static void reset() {
        products.clear();
        payments.clear();
        owned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Here build checks nothing, while the library's build throws when no listener is set or
         * pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Here setup always succeeds and onBillingServiceDisconnected is never called, while the
     * library can report a failed or lost connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected)
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products) {
            if (params.getSkusList().contains(product.getSku()))
                found.add(product);
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * No purchase screen opens and the activity is ignored: the flow ends at once, cancelled if no
     * payment is queued, and the method always answers OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase paid = null;
        for (Purchase payment : payments) {
            if (payment.getSku().equals(params.getSkuDetails().getSku()))
                paid = payment;
        }
        if (paid == null) {
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        } else {
            payments.remove(paid);
            owned.add(paid);
            List<Purchase> bought = new ArrayList<>();
            bought.add(paid);
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
        }
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.USER_CANCELED;
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                owned.set(i, owned.get(i).acknowledged());
                code = BillingResponseCode.OK;
            }
        }
        BillingResult answer = result(code);
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }
}
