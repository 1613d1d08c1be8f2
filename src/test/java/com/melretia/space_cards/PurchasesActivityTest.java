/*
 * Tests the purchases screen and the premium check against a BillingClient that tests fill with
 * products and purchases, and also tests the Security encrypt and decrypt pair. The store lists
 * each product as its description with the price in brackets. A buy with no purchase waiting
 * leaves the player unpaid. A buy with the premium purchase waiting acknowledges it, shows the
 * button as purchased and disabled, and stores premium so a new PurchasesService reads it back.
 * Resetting the client after each test empties the store for the next one.
 */
package com.melretia.space_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melretia.space_cards.billing.Security;
import com.melretia.space_cards.services.IPurchasesService;
import com.melretia.space_cards.services.PurchasesService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {
    /**
     * A purchase of the premium product in state 1 with a token. The tests change its state or its
     * product id to build purchases that must not count.
     */
    private static final String PREMIUM = "{\"productId\":\"premium\",\"purchaseState\":1,\"purchaseToken\":\"token-1\"}";

    @After
    public void emptyTheStore() {
        BillingClient.reset();
    }

    @Test
    public void aProductIsListedAndBuyingItAcknowledgesAndStoresPremium() throws Exception {
        // The product must be in the store before the screen is built, since the list shows what
        // the store offers.
        BillingClient.addProduct(new SkuDetails("{\"productId\":\"premium\",\"description\":\"No ads\",\"price\":\"$1\"}"));
        PurchasesActivity store = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        TestSounds.idle(10);
        ListView list = store.findViewById(R.id.purchasesList);
        assertEquals("No ads ($1)", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        IPurchasesService purchases = ((Application) store.getApplication()).getPurchasesService();

        // With no purchase waiting in the store, buying leaves the player unpaid.
        list.getChildAt(0).findViewById(R.id.buy).performClick();
        TestSounds.idle(10);
        assertFalse(purchases.isPremium());

        BillingClient.addPurchase(new Purchase(PREMIUM, ""));
        list.getChildAt(0).findViewById(R.id.buy).performClick();
        TestSounds.idle(10);
        assertTrue(purchases.isPremium());
        // A new service reads premium back, so the first service stored it.
        assertTrue(new PurchasesService(store).isPremium());
        // The client's own record shows that the store acknowledged the purchase.
        assertTrue(ownedPurchases().get(0).isAcknowledged());
        Button buy = list.getChildAt(0).findViewById(R.id.buy);
        assertEquals(store.getString(R.string.button_purchased), buy.getText().toString());
        assertFalse(buy.isEnabled());
    }

    @Test
    public void onlyAPurchasedPremiumMakesAPlayerPremium() throws Exception {
        PurchasesService service = new PurchasesService(RuntimeEnvironment.getApplication());
        // The purchase counts as premium only with the premium product id and state 1. State 2 and
        // the other product id both leave the player unpaid.
        service.updatePurchases(Collections.singletonList(new Purchase(PREMIUM.replace(":1,", ":2,"), "")));
        assertFalse(service.isPremium());
        service.updatePurchases(Collections.singletonList(new Purchase(PREMIUM.replace("premium", "stars"), "")));
        assertFalse(service.isPremium());
        service.updatePurchases(Collections.singletonList(new Purchase(PREMIUM, "")));
        assertTrue(service.isPremium());
    }

    @Test
    public void securityReadsBackWithItsKeyOnly() throws Exception {
        // A text sealed with one key decrypts only with that key, and a different key makes
        // decrypt throw.
        String sealed = Security.encrypt("{\"is_premium\":true}", "key one");
        assertEquals("{\"is_premium\":true}", Security.decrypt(sealed, "key one"));
        assertThrows(Exception.class, () -> Security.decrypt(sealed, "key two"));
    }

    private static List<Purchase> ownedPurchases() {
        // A new client with a listener that ignores both callbacks, used only to query the store's
        // in-app purchases.
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        return client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }
}
