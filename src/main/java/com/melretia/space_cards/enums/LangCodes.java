package com.melretia.space_cards.enums;

/**
 * The languages the app is translated to; toString gives the language code.
 */
public enum LangCodes {
    /**
     * toString returns the code, so concatenation yields "en", not "English".
     */
    English("en"),
    Russian("ru");

    private final String code;

    LangCodes(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
