package com.melretia.space_cards.models;

/**
 * A card category: its icon in the menu strip, its name, its background picture (imageUrl) and
 * the voice that says its name.
 */
public class CardType {
    public int id;
    public int imageUrl;
    public int name;
    private int iconId;
    private int voiceId;

    /**
     * The id is the category's ordinal in CardTypes. The sound player also loads the voice under
     * this id.
     */
    public CardType(int id, int iconId, int nameId, int backgroundId, int voiceId) {
        this.id = id;
        this.iconId = iconId;
        name = nameId;
        imageUrl = backgroundId;
        this.voiceId = voiceId;
    }

    public int getTypeId() {
        return id;
    }

    public int getPictureId() {
        return iconId;
    }

    public int getVoiceId() {
        return voiceId;
    }
}
