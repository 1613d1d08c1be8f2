/*
 * Holds a fixed, in-memory catalogue of card groups for five card types. The constructor runs
 * init, which builds one ordered list per type and stores it in a map keyed by
 * CardTypes.TypeN.ordinal(). getCardGroups reads that map, and release empties it and clears the
 * shared static instance. Callers usually go through getInstance, which creates the object on
 * first use and returns the same one until release resets it. Every entry is a compile-time
 * Android resource id from R, so nothing is loaded from storage or the network when the catalogue
 * is built.
 */
package com.melretia.space_cards.repositories;

import com.melretia.space_cards.R;
import com.melretia.space_cards.enums.CardTypes;
import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.models.CardGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ICardGroupsRepository with data hard-coded in init. The constructor is public, so
 * extra instances can exist beside the one getInstance manages, and each of them builds its own
 * map.
 */
public class CardGroupsRepository implements ICardGroupsRepository {

    /**
     * Shared singleton slot, typed as the interface. getInstance fills it lazily, and release sets
     * it back to null whichever object release is called on.
     */
    private static ICardGroupsRepository _instance;

    /**
     * Maps a CardTypes ordinal to the ordered group list for that type. The initializer gives an
     * empty map before init runs, and release replaces it with null. This object must therefore
     * not be queried after release, because getCardGroups would then call get on null and throw a
     * NullPointerException.
     */
    private Map<Integer, List<CardGroup>> _cardGroups = new HashMap<>();

    /**
     * Builds the five lists in a fixed order, Type1 to Type5, and puts each under its ordinal, so
     * all five keys exist once the constructor returns. Every list has the same shape: eleven
     * groups holding exactly one card each, then a twelfth group with the question drawable and no
     * cards. That gives 12 groups per type and 60 in all.
     */
    private void init() {
        // Double-brace initialization: an anonymous ArrayList subclass whose instance initializer
        // calls add, so the list is already filled when the assignment completes. The order of the
        // add calls is the order callers see, so group 1 sits at index 0 and the question group at
        // index 11.
        List<CardGroup> type1 = new ArrayList<CardGroup>() {{

            // Each CardGroup receives the owning type's ordinal, an icon drawable and its own card
            // list. The ordinal given here has to match the key the list is later stored under, or
            // a group would be returned for one type while carrying another type's id.
            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_1,
                    new ArrayList<Card>() {{
                        // Card arguments as passed here: an image drawable, then -1 in the slot
                        // where Type2 cards pass a raw sound resource, then a name string
                        // resource, then a one-element array holding a voice raw resource, then
                        // 1000. Every card in this catalogue passes that same 1000.
                        add(new Card(
                                R.drawable.cat1_image_1,
                                -1,
                                R.string.cat1_name_1,
                                new int[]{R.raw.cat1_voice_1},
                                1000
                        ));
                    }}));

            // Each group reuses one numeric suffix across all its resources. Group n of this type
            // uses cat1_icon_n, cat1_image_n, cat1_name_n and cat1_voice_n, so an added item needs
            // a matching set of four resources.
            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_2,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_2,
                                -1,
                                R.string.cat1_name_2,
                                new int[]{R.raw.cat1_voice_2},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_3,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_3,
                                -1,
                                R.string.cat1_name_3,
                                new int[]{R.raw.cat1_voice_3},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_4,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_4,
                                -1,
                                R.string.cat1_name_4,
                                new int[]{R.raw.cat1_voice_4},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_5,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_5,
                                -1,
                                R.string.cat1_name_5,
                                new int[]{R.raw.cat1_voice_5},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_6,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_6,
                                -1,
                                R.string.cat1_name_6,
                                new int[]{R.raw.cat1_voice_6},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_7,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_7,
                                -1,
                                R.string.cat1_name_7,
                                new int[]{R.raw.cat1_voice_7},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_8,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_8,
                                -1,
                                R.string.cat1_name_8,
                                new int[]{R.raw.cat1_voice_8},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_9,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_9,
                                -1,
                                R.string.cat1_name_9,
                                new int[]{R.raw.cat1_voice_9},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_10,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_10,
                                -1,
                                R.string.cat1_name_10,
                                new int[]{R.raw.cat1_voice_10},
                                1000
                        ));
                    }}));

            // Last regular group of Type1. The question group that follows is the only one in the
            // list built with an empty card list, so reading the first card of every group would
            // fail on that final entry with an IndexOutOfBoundsException.
            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.cat1_icon_11,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat1_image_11,
                                -1,
                                R.string.cat1_name_11,
                                new int[]{R.raw.cat1_voice_11},
                                1000
                        ));
                    }}));

            // Кнопка Вопрос
            add(new CardGroup(
                    CardTypes.Type1.ordinal(),
                    R.drawable.question,
                    new ArrayList<Card>() {}));
        }};
        // Stored under Type1's ordinal. If the enum declares Type1 first, that key is 0, and
        // getCardGroups(0, anything) returns this 12-element list.
        _cardGroups.put(CardTypes.Type1.ordinal(), type1);

        // Type2 list: same layout as Type1, but each card passes a cat2_sound raw resource where
        // the other types pass -1. Two of its cards also carry an extra background argument.
        List<CardGroup> type2 = new ArrayList<CardGroup>() {{

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_1,
                    new ArrayList<Card>() {{
                        // The second argument here is R.raw.cat2_sound_1. Types 1, 3, 4 and 5 pass
                        // -1 in this position for all of their cards.
                        add(new Card(
                                R.drawable.cat2_image_1,
                                R.raw.cat2_sound_1,
                                R.string.cat2_name_1,
                                new int[]{R.raw.cat2_voice_1},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_2,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_2,
                                R.raw.cat2_sound_2,
                                R.string.cat2_name_2,
                                new int[]{R.raw.cat2_voice_2},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_3,
                    new ArrayList<Card>() {{
                        // Uses the six-argument Card constructor, with R.drawable.cat2_background2
                        // as the extra last argument. Only this card and the eighth Type2 card do
                        // so; every other card uses the five-argument form.
                        add(new Card(
                                R.drawable.cat2_image_3,
                                R.raw.cat2_sound_3,
                                R.string.cat2_name_3,
                                new int[]{R.raw.cat2_voice_3},
                                1000,
                                R.drawable.cat2_background2
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_4,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_4,
                                R.raw.cat2_sound_4,
                                R.string.cat2_name_4,
                                new int[]{R.raw.cat2_voice_4},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_5,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_5,
                                R.raw.cat2_sound_5,
                                R.string.cat2_name_5,
                                new int[]{R.raw.cat2_voice_5},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_6,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_6,
                                R.raw.cat2_sound_6,
                                R.string.cat2_name_6,
                                new int[]{R.raw.cat2_voice_6},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_7,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_7,
                                R.raw.cat2_sound_7,
                                R.string.cat2_name_7,
                                new int[]{R.raw.cat2_voice_7},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_8,
                    new ArrayList<Card>() {{
                        // Second of the two cards given cat2_background2. Together with the third
                        // Type2 card, this is the only place the six-argument constructor appears.
                        add(new Card(
                                R.drawable.cat2_image_8,
                                R.raw.cat2_sound_8,
                                R.string.cat2_name_8,
                                new int[]{R.raw.cat2_voice_8},
                                1000,
                                R.drawable.cat2_background2
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_9,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_9,
                                R.raw.cat2_sound_9,
                                R.string.cat2_name_9,
                                new int[]{R.raw.cat2_voice_9},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_10,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_10,
                                R.raw.cat2_sound_10,
                                R.string.cat2_name_10,
                                new int[]{R.raw.cat2_voice_10},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.cat2_icon_11,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat2_image_11,
                                R.raw.cat2_sound_11,
                                R.string.cat2_name_11,
                                new int[]{R.raw.cat2_voice_11},
                                1000
                        ));
                    }}));

            // Кнопка Вопрос
            add(new CardGroup(
                    CardTypes.Type2.ordinal(),
                    R.drawable.question,
                    new ArrayList<Card>() {}));
        }};
        // Key for Type2. With Type1 and Type2 as the first two enum constants, this key is 1 and
        // the list again has 12 groups.
        _cardGroups.put(CardTypes.Type2.ordinal(), type2);

        // Type3 repeats Type1's shape exactly: -1 in the sound slot, no background argument,
        // eleven single-card groups and a trailing empty question group. Only the cat3_ resource
        // prefix differs.
        List<CardGroup> type3 = new ArrayList<CardGroup>() {{

            // Passes CardTypes.Type3.ordinal(), the same value the finished list is stored under,
            // which keeps each group's own type id consistent with the map key it is found by.
            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_1,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_1,
                                -1,
                                R.string.cat3_name_1,
                                new int[]{R.raw.cat3_voice_1},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_2,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_2,
                                -1,
                                R.string.cat3_name_2,
                                new int[]{R.raw.cat3_voice_2},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_3,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_3,
                                -1,
                                R.string.cat3_name_3,
                                new int[]{R.raw.cat3_voice_3},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_4,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_4,
                                -1,
                                R.string.cat3_name_4,
                                new int[]{R.raw.cat3_voice_4},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_5,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_5,
                                -1,
                                R.string.cat3_name_5,
                                new int[]{R.raw.cat3_voice_5},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_6,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_6,
                                -1,
                                R.string.cat3_name_6,
                                new int[]{R.raw.cat3_voice_6},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_7,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_7,
                                -1,
                                R.string.cat3_name_7,
                                new int[]{R.raw.cat3_voice_7},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_8,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_8,
                                -1,
                                R.string.cat3_name_8,
                                new int[]{R.raw.cat3_voice_8},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_9,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_9,
                                -1,
                                R.string.cat3_name_9,
                                new int[]{R.raw.cat3_voice_9},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_10,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_10,
                                -1,
                                R.string.cat3_name_10,
                                new int[]{R.raw.cat3_voice_10},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.cat3_icon_11,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat3_image_11,
                                -1,
                                R.string.cat3_name_11,
                                new int[]{R.raw.cat3_voice_11},
                                1000
                        ));
                    }}));

            // Кнопка Вопрос
            add(new CardGroup(
                    CardTypes.Type3.ordinal(),
                    R.drawable.question,
                    new ArrayList<Card>() {}));
        }};
        // Stored under Type3's ordinal, which is 2 if the constants are declared Type1 to Type5 in
        // that order.
        _cardGroups.put(CardTypes.Type3.ordinal(), type3);

        // Type4 list, built the same way as Type3's with the cat4_ resources.
        List<CardGroup> type4 = new ArrayList<CardGroup>() {{

            // This first group uses cat4_icon_1, while CardTypesRepository gives Type4 the icon
            // cat4_icon_2. The type's own icon and the icon of its first group are therefore
            // different resources.
            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_1,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_1,
                                -1,
                                R.string.cat4_name_1,
                                new int[]{R.raw.cat4_voice_1},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_2,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_2,
                                -1,
                                R.string.cat4_name_2,
                                new int[]{R.raw.cat4_voice_2},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_3,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_3,
                                -1,
                                R.string.cat4_name_3,
                                new int[]{R.raw.cat4_voice_3},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_4,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_4,
                                -1,
                                R.string.cat4_name_4,
                                new int[]{R.raw.cat4_voice_4},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_5,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_5,
                                -1,
                                R.string.cat4_name_5,
                                new int[]{R.raw.cat4_voice_5},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_6,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_6,
                                -1,
                                R.string.cat4_name_6,
                                new int[]{R.raw.cat4_voice_6},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_7,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_7,
                                -1,
                                R.string.cat4_name_7,
                                new int[]{R.raw.cat4_voice_7},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_8,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_8,
                                -1,
                                R.string.cat4_name_8,
                                new int[]{R.raw.cat4_voice_8},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_9,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_9,
                                -1,
                                R.string.cat4_name_9,
                                new int[]{R.raw.cat4_voice_9},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_10,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_10,
                                -1,
                                R.string.cat4_name_10,
                                new int[]{R.raw.cat4_voice_10},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.cat4_icon_11,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat4_image_11,
                                -1,
                                R.string.cat4_name_11,
                                new int[]{R.raw.cat4_voice_11},
                                1000
                        ));
                    }}));

            // Кнопка Вопрос
            add(new CardGroup(
                    CardTypes.Type4.ordinal(),
                    R.drawable.question,
                    new ArrayList<Card>() {}));
        }};
        // Stored under Type4's ordinal, which is 3 under the same declaration order.
        _cardGroups.put(CardTypes.Type4.ordinal(), type4);

        // Type5 list: eleven single-card groups using the cat5_ resources with -1 as the sound
        // argument, followed by the empty question group.
        List<CardGroup> type5 = new ArrayList<CardGroup>() {{

            // CardTypesRepository shows cat5_icon_3 as the Type5 icon, while this first group
            // shows cat5_icon_1.
            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_1,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_1,
                                -1,
                                R.string.cat5_name_1,
                                new int[]{R.raw.cat5_voice_1},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_2,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_2,
                                -1,
                                R.string.cat5_name_2,
                                new int[]{R.raw.cat5_voice_2},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_3,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_3,
                                -1,
                                R.string.cat5_name_3,
                                new int[]{R.raw.cat5_voice_3},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_4,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_4,
                                -1,
                                R.string.cat5_name_4,
                                new int[]{R.raw.cat5_voice_4},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_5,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_5,
                                -1,
                                R.string.cat5_name_5,
                                new int[]{R.raw.cat5_voice_5},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_6,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_6,
                                -1,
                                R.string.cat5_name_6,
                                new int[]{R.raw.cat5_voice_6},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_7,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_7,
                                -1,
                                R.string.cat5_name_7,
                                new int[]{R.raw.cat5_voice_7},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_8,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_8,
                                -1,
                                R.string.cat5_name_8,
                                new int[]{R.raw.cat5_voice_8},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_9,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_9,
                                -1,
                                R.string.cat5_name_9,
                                new int[]{R.raw.cat5_voice_9},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_10,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_10,
                                -1,
                                R.string.cat5_name_10,
                                new int[]{R.raw.cat5_voice_10},
                                1000
                        ));
                    }}));

            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.cat5_icon_11,
                    new ArrayList<Card>() {{
                        add(new Card(
                                R.drawable.cat5_image_11,
                                -1,
                                R.string.cat5_name_11,
                                new int[]{R.raw.cat5_voice_11},
                                1000
                        ));
                    }}));

            // Кнопка Вопрос
            add(new CardGroup(
                    CardTypes.Type5.ordinal(),
                    R.drawable.question,
                    new ArrayList<Card>() {}));
        }};
        // Last put. Afterwards the map holds exactly five entries, one for each ordinal used
        // above, and no later code in this class adds to it.
        _cardGroups.put(CardTypes.Type5.ordinal(), type5);
    }

    /**
     * Looks up the list by the ordinal passed as cardTypeId. It returns the stored list itself, so
     * a caller that adds, removes or reorders groups changes what later calls on this repository
     * return.
     */
    @Override
    public List<CardGroup> getCardGroups(int cardTypeId, int wrongsCount) {
        // HashMap.get returns null for any id that is not one of the five ordinals put in init, so
        // callers must handle a null list.
        return _cardGroups.get(cardTypeId);
    }

    /**
     * Drops all data and nulls the map; the null check lets a second call do nothing. The static
     * instance is reset, so getInstance builds a new one.
     */
    @Override
    public void release() {
        if (_cardGroups != null) {
            // Clear only removes the map's references. Lists already handed out by getCardGroups
            // keep their groups.
            _cardGroups.clear();
            _cardGroups = null;
        }
        // Runs even when the map was already null, and clears the static slot no matter which
        // object this is. Releasing a separately constructed repository therefore also drops the
        // shared one.
        _instance = null;
    }

    /**
     * Lazily creates the shared repository. It is synchronized so that two threads calling it
     * together on first use do not each construct an object and run init twice.
     */
    public static synchronized ICardGroupsRepository getInstance() {
        // The slot is null before first use and after release. In both cases a new object is built
        // and its init runs again, producing a fresh 60-group catalogue.
        if (_instance == null) {
            _instance = new CardGroupsRepository();
        }

        return _instance;
    }

    /**
     * Public constructor: every call builds a full catalogue of its own, independent of the
     * instance getInstance returns.
     */
    public CardGroupsRepository() {
        // init runs during construction, so the map is complete before the object is stored in the
        // static slot or returned to any caller.
        init();
    }
}
