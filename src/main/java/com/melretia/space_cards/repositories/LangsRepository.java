/*
 * Keeps a fixed in-memory list of two selectable languages, built when an instance is constructed
 * and reached through a lazily created shared instance. exists matches codes without regard to
 * case, while the default code is a constant that is not read from the list.
 */
package com.melretia.space_cards.repositories;

import com.melretia.space_cards.enums.LangCodes;
import com.melretia.space_cards.models.LangModel;

import java.util.ArrayList;
import java.util.List;

public class LangsRepository implements ILangsRepository {
    private static ILangsRepository _instance = null;
    private List<LangModel> langs = null;

    public LangsRepository(){
        init();
    }

    private void init()
    {
        langs = new ArrayList<LangModel>(){
            {
                add(new LangModel("English", LangCodes.English.toString()));
                add(new LangModel("Русский", LangCodes.Russian.toString()));
            }
        };
    }

    @Override
    public List<LangModel> getLangs() {
        return langs;
    }

    /**
     * Linear scan comparing case-insensitively; a null code matches nothing because
     * equalsIgnoreCase returns false for null.
     */
    @Override
    public boolean exists(String code){
        for (LangModel lang : langs) {
            if(lang.getCode().equalsIgnoreCase(code))
                return true;
        }
        return false;
    }

    public static synchronized ILangsRepository getInstance() {
        if(_instance == null) {
            _instance = new LangsRepository();
        }
        return _instance;
    }

    @Override
    public String getDefaultCode(){return "en"; }
}
