package com.melretia.space_cards.models;

/**
 * A store item as the purchases screen lists it; skuJson is the store's description of the item,
 * which the buy button hands back to start the purchase.
 */
public class SkuItemModel {
    private String description;
    private String price;
    private boolean paid;
    private String skuJson;

    /**
     * price is the store's formatted text, shown as is. paid means a completed purchase of this
     * item exists.
     */
    public SkuItemModel(String description, String price, boolean paid, String skuJson) {
        this.description = description;
        this.price = price;
        this.paid = paid;
        this.skuJson = skuJson;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getSkuJson() {
        return skuJson;
    }
}
