package com.melretia.space_cards.models;

/**
 * A language offered in the settings: its own name and its code.
 */
public class LangModel {
    private String name;
    private String code;

    /**
     * The name is shown as is. Saving uses only the code.
     */
    public LangModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
