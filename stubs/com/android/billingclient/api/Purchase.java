/* Stand-in for the Play billing library's Purchase: a purchase read from its JSON description. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return result.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String json;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        parsed = new JSONObject(json);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    /**
     * This returns the JSON value as is, while the library maps the store's codes to these states.
     */
    public int getPurchaseState() {
        return parsed.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return parsed.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return parsed.optString("developerPayload");
    }

    /** The same purchase, acknowledged: what the store keeps once an acknowledgement arrives. */
    Purchase acknowledged() {
        try {
            return new Purchase(new JSONObject(json).put("acknowledged", true).toString(), signature);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
