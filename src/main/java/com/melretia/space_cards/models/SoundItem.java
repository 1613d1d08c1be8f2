package com.melretia.space_cards.models;

/**
 * A sound loaded into the sound pool, with its length in milliseconds.
 */
public class SoundItem {
    private int soundId;
    private int duration;

    /**
     * duration is in milliseconds, so 1500 means a second and a half.
     */
    public SoundItem(int soundId, int duration) {
        this.soundId = soundId;
        this.duration = duration;
    }

    public int getSoundId() {
        return soundId;
    }

    public int getDuration() {
        return duration;
    }
}
