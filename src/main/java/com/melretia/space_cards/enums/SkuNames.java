package com.melretia.space_cards.enums;

/**
 * The items sold in the store; toString gives the store's product id.
 */
public enum SkuNames {
    /**
     * Store queries send this id, so an id the store doesn't know returns no details.
     */
    Premium("premium");

    private final String sku;

    SkuNames(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return sku;
    }
}
