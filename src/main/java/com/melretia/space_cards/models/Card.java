package com.melretia.space_cards.models;

import java.io.Serializable;

/**
 * One card: its picture, its sound (-1: none), its name, its voices, the delay the card screen is
 * opened with from the quiz, and its background (-1: none). Travels in an Intent.
 */
public class Card implements Serializable {
    /**
     * Each field holds a resource id as an int. badgeRes is the sound and typeIds are the voices.
     */
    public int imageUrl;
    public int badgeRes;
    public int title;
    public int[] typeIds;
    public int delay;
    public int backgroundRes;

    /**
     * Without a background id, the card gets -1, meaning none.
     */
    public Card(int pictureId, int soundId, int nameId, int[] voiceIds, int delay) {
        this(pictureId, soundId, nameId, voiceIds, delay, -1);
    }

    public Card(int pictureId, int soundId, int nameId, int[] voiceIds, int delay, int backgroundId) {
        imageUrl = pictureId;
        badgeRes = soundId;
        title = nameId;
        typeIds = voiceIds;
        this.delay = delay;
        backgroundRes = backgroundId;
    }

    public int getPictureId() {
        return imageUrl;
    }
}
