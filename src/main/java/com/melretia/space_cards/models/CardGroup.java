package com.melretia.space_cards.models;

import java.util.List;

/**
 * The cards behind one picture of a category; nextIndex is the card the next touch opens. A group
 * with no cards is the quiz button.
 */
public class CardGroup {
    public int typeId;
    public List<Card> cards;
    /**
     * Starts at the first card, index 0.
     */
    public int nextIndex = 0;
    private int pictureId;

    public CardGroup(int typeId, int pictureId, List<Card> cards) {
        this.typeId = typeId;
        this.pictureId = pictureId;
        // The list is kept as given, not copied.
        this.cards = cards;
    }

    public int getPictureId() {
        return pictureId;
    }
}
