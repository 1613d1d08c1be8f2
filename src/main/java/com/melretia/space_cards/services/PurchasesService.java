/*
 * Tracks whether the premium product is owned and keeps that flag across launches. The flag is
 * written as a JSON object, passed through Security.encrypt with KEY and stored in the SpaceCards
 * preferences under PURCHASES. The constructor reads it back, so it throws if that stored value
 * cannot be decrypted or parsed.
 */
package com.melretia.space_cards.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.melretia.space_cards.billing.Security;
import com.melretia.space_cards.enums.SkuNames;

import java.util.List;

import org.json.JSONObject;

public class PurchasesService implements IPurchasesService {
    private final String PURCHASES_KEY = "PURCHASES";
    private final String IS_PREMIUM_KEY = "is_premium";
    private final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    private Context context;
    private boolean isPremium = false;

    public PurchasesService(Context context) throws Exception {
        this.context = context;
        loadData();
    }

    @Override
    public boolean isPremium(){
        return isPremium;
    }

    @Override
    public void updatePurchases(List<Purchase> purchases) throws Exception{
        // Reset first so any list without a purchased premium item, including an empty one, clears
        // the flag; pending purchases do not count.
        isPremium = false;

        for (Purchase purchase : purchases) {
            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSku().equals(SkuNames.Premium.toString())) {
                isPremium = true;
            }
        }

        saveData();
    }


    private void saveData() throws Exception {
        SharedPreferences prefs =  context.getSharedPreferences("SpaceCards", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        JSONObject json = new JSONObject();
        json.put(IS_PREMIUM_KEY, isPremium);
        String sec = Security.encrypt(json.toString(), KEY);
        ed.putString(PURCHASES_KEY, sec);
        // apply writes asynchronously, unlike the commit used for the language setting.
        ed.apply();
    }

    private void loadData() throws Exception {
        SharedPreferences prefs =  context.getSharedPreferences("SpaceCards", Context.MODE_PRIVATE);
        String configRef = prefs.getString(PURCHASES_KEY, "");
        // With nothing stored yet, isPremium stays false.
        if(!configRef.isEmpty()){
            String jsonStr = Security.decrypt(configRef, KEY);
            JSONObject json = new JSONObject(jsonStr);
            isPremium = json.getBoolean(IS_PREMIUM_KEY);
        }
    }
}
