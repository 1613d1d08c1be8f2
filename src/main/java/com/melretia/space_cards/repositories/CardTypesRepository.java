/*
 * Keeps a fixed list of five card-type descriptions in memory and lets callers read the whole list
 * or find one entry by its type id. The constructor fills the list through init, and getInstance
 * hands out one shared object created on first use; nothing in this class clears that object.
 */
package com.melretia.space_cards.repositories;

import com.melretia.space_cards.R;
import com.melretia.space_cards.enums.CardTypes;
import com.melretia.space_cards.models.CardType;

import java.util.ArrayList;
import java.util.List;

public class CardTypesRepository implements ICardTypesRepository {

    private static CardTypesRepository _instance;

    /**
     * Starts empty, then init replaces it with the filled list.
     */
    private List<CardType> _cardTypes = new ArrayList<>();

    private void init() {
        // Each entry's id is the enum ordinal, the same key CardGroupsRepository uses for its map,
        // so an id from here can be passed straight to getCardGroups.
        _cardTypes = new ArrayList<CardType>() {{
            add(new CardType(
                    CardTypes.Type1.ordinal(), // ID
                    R.drawable.cat1_icon_1, // Иконка карты
                    R.string.cat1_name_1, // Название
                    R.drawable.cat1_background, // Фон
                    R.raw.cat1_name // Голос
            ));

            // Types 2, 4 and 5 all reuse cat1_background; only Type3 has a background resource of
            // its own.
            add(new CardType(
                    CardTypes.Type2.ordinal(), // ID
                    R.drawable.cat2_icon_1, // Иконка карты
                    R.string.cat2_name_1, // Название
                    R.drawable.cat1_background, // Фон
                    R.raw.cat2_name // Голос
            ));

            add(new CardType(
                    CardTypes.Type3.ordinal(), // ID
                    R.drawable.cat3_icon_1, // Иконка карты
                    R.string.cat3_name_1, // Название
                    R.drawable.cat3_background, // Фон
                    R.raw.cat3_name // Голос
            ));

            add(new CardType(
                    CardTypes.Type4.ordinal(), // ID
                    R.drawable.cat4_icon_2, // Иконка карты
                    R.string.cat4_name_1, // Название
                    R.drawable.cat1_background, // Фон
                    R.raw.cat4_name // Голос
            ));

            add(new CardType(
                    CardTypes.Type5.ordinal(), // ID
                    R.drawable.cat5_icon_3, // Иконка карты
                    R.string.cat5_name_1, // Название
                    R.drawable.cat1_background, // Фон
                    R.raw.cat5_name // Голос
            ));
        }};
    }

    @Override
    public List<CardType> getCardTypes() {
        // Returns the stored list, not a copy.
        return _cardTypes;
    }

    @Override
    public CardType getCardType(int cardTypeId) {
        // Linear scan in list order that returns the first entry whose getTypeId equals the
        // argument. An id matching none of the five falls through and returns null.
        for (CardType ct : _cardTypes) {
            if (ct.getTypeId() == cardTypeId) {
                return ct;
            }
        }

        return null;
    }

    public static synchronized CardTypesRepository getInstance() {
        if (_instance == null) {
            _instance = new CardTypesRepository();
        }

        return _instance;
    }

    public CardTypesRepository() {
        init();
    }
}
