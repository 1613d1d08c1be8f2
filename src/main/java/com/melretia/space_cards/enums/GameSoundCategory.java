package com.melretia.space_cards.enums;

/**
 * The phrase groups of the quiz; the ordinal is the sound category id.
 */
public enum GameSoundCategory {
    /**
     * Reordering changes the ids. Question's ordinal is played as a sound slot.
     */
    Question,
    Right,
    Wrong
}
