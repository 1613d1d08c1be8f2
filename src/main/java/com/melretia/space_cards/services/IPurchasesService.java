/*
 * Contract for recomputing the premium flag from billing purchases and reading it.
 */
package com.melretia.space_cards.services;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IPurchasesService {
    void updatePurchases(List<Purchase> purchases) throws Exception;
    boolean isPremium();
}
