/*
 * Builds the store list from two asynchronous results, the store's product details and the owned
 * purchases, both delivered through the billing manager of BaseBillingActivity. Each result
 * replaces its own list and redraws every row through showItems, so the screen is right whichever
 * result arrives first. A buy button's tag carries the product's JSON, which is turned back into
 * SkuDetails to start the purchase.
 */
package com.melretia.space_cards;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melretia.space_cards.adapters.PurchasesAdapter;
import com.melretia.space_cards.enums.SkuNames;
import com.melretia.space_cards.models.SkuItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The store: lists the items on sale with their price, marks those already bought, and starts a
 * purchase when a buy button is clicked.
 */
public class PurchasesActivity extends BaseBillingActivity implements View.OnClickListener {
    private PurchasesAdapter purchasesAdapter;
    /**
     * Both lists start empty, so showItems can run before either result has arrived and simply
     * shows fewer rows.
     */
    private List<SkuDetails> products = new ArrayList<>();
    private List<Purchase> purchases = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases);

        purchasesAdapter = new PurchasesAdapter(this, new ArrayList<>(), this);
        ListView purchasesList = findViewById(R.id.purchasesList);
        purchasesList.setAdapter(purchasesAdapter);
    }

    @Override
    public void onBillingClientSetupFinished() {
        List<String> skus = new ArrayList<>();
        for (SkuNames sku : SkuNames.values()) {
            skus.add(sku.toString());
        }
        // A failed query or a null list leaves the previous products in place and redraws nothing.
        billingManager.querySkuDetailsAsync(skus, (result, skuDetailsList) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                products = skuDetailsList;
                showItems();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        super.onPurchasesUpdated(purchases);
        this.purchases = purchases;
        showItems();
    }

    private void showItems() {
        List<SkuItemModel> items = new ArrayList<>();
        for (SkuDetails product : products) {
            boolean paid = false;
            // Only a PURCHASED purchase with the same product id marks the row paid; a pending
            // purchase of premium leaves its row unpaid.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSku().equals(product.getSku()))
                    paid = true;
            }
            items.add(new SkuItemModel(product.getDescription(), product.getPrice(), paid, product.getOriginalJson()));
        }
        purchasesAdapter.updateData(items);
    }

    @Override
    public void onClick(View v) {
        try {
            // A tag that is not valid product JSON makes the SkuDetails constructor throw; that
            // exception is only printed.
            billingManager.initiatePurchaseFlow(new SkuDetails((String) v.getTag()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        billingManager.destroy();
        super.onDestroy();
    }
}
