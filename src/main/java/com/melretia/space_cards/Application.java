/*
 * Creates the language and purchases services once, when the process starts, and hands the same
 * instances to every screen through the getters; soundPlayer starts null and gameCache starts as
 * an empty GameState.
 */
package com.melretia.space_cards;

import com.melretia.space_cards.services.ILocaleService;
import com.melretia.space_cards.services.IPurchasesService;
import com.melretia.space_cards.services.ISoundService;
import com.melretia.space_cards.services.LocaleService;
import com.melretia.space_cards.services.PurchasesService;

import game.GameState;

/**
 * Holds the services every screen shares: the language, the purchases, the quiz's phrases (set by
 * the menu) and the game state.
 */
public class Application extends android.app.Application {
    public ISoundService soundPlayer = null;
    public GameState gameCache = new GameState();
    private ILocaleService localeService;
    private IPurchasesService purchasesService;

    @Override
    public void onCreate() {
        super.onCreate();
        localeService = new LocaleService(this);
        // A failure while the purchases service is built is rethrown unchecked, so the app stops
        // at start instead of going on with a null purchases service.
        try {
            purchasesService = new PurchasesService(this);
        } catch (Exception ex) {
            throw new IllegalStateException("The stored purchases can't be read", ex);
        }
    }

    public ILocaleService getLocaleService() {
        return localeService;
    }

    public IPurchasesService getPurchasesService() {
        return purchasesService;
    }
}
