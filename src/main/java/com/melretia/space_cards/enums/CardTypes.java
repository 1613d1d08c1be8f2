package com.melretia.space_cards.enums;

/**
 * The five card categories; the ordinal is the category id.
 */
public enum CardTypes {
    /**
     * Reordering the constants changes every category id.
     */
    Type1,
    Type2,
    Type3,
    Type4,
    Type5
}
