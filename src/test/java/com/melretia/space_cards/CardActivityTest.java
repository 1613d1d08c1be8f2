/*
 * Robolectric tests that open CardActivity with a card from the repository and drive it on a
 * controlled clock: TestSounds gives the sounds durations, finishes their loading and advances
 * time, and its played check tells which sounds have been played. The tests cover what the card
 * shows, the order of voice and sound, when a touch may close the screen, and the picture cache on
 * destroy.
 */
package com.melretia.space_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.repositories.CardGroupsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    @Before
    public void giveDurations() throws Exception {
        TestSounds.giveDurations(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCardIsShownSpokenAndClosedByATouchAfterAWhile() throws Exception {
        // The first card of group index 2 in category index 1; the checks below expect the name
        // and background the repository gives it.
        Card card = card(1, 2);
        CardActivity screen = open(new Intent().putExtra("card", card));

        assertEquals("Card 2.3", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        ImageView background = screen.findViewById(R.id.image_background);
        assertEquals(R.drawable.cat2_background2, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertTrue(screen.cardImage.getDrawable() instanceof BitmapDrawable);

        TestSounds.finishLoading(screen.soundPlayer);
        // Ten milliseconds after loading, the voice has played but the card's own sound has not;
        // the sound is checked again only after DURATION + 300 ms have passed.
        TestSounds.idle(10);
        assertTrue(TestSounds.played(screen.soundPlayer, R.raw.cat2_voice_3));
        assertFalse(TestSounds.played(screen.soundPlayer, R.raw.cat2_sound_3));
        TestSounds.idle(TestSounds.DURATION + 300);
        assertTrue(TestSounds.played(screen.soundPlayer, R.raw.cat2_sound_3));

        // A touch soon after opening does not close the card; after 1500 ms more, a touch finishes
        // it with result code 2.
        MainActivityTest.touch(screen.findViewById(R.id.image));
        assertFalse(screen.isFinishing());
        TestSounds.idle(1500);
        MainActivityTest.touch(screen.findViewById(R.id.image));
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void aCardWithNoSoundSaysOnlyItsName() throws Exception {
        CardActivity screen = open(new Intent().putExtra("card", card(0, 6)));
        TestSounds.finishLoading(screen.soundPlayer);
        // Only the voice is checked, since this card has no sound to follow it.
        TestSounds.idle(1000);
        assertTrue(TestSounds.played(screen.soundPlayer, R.raw.cat1_voice_7));
    }

    @Test
    public void aCardOpenedWithADelayClosesAtTheFirstTouch() throws Exception {
        // A delay extra of 1000 lets the very first touch close the card, with no waiting.
        CardActivity screen = open(new Intent().putExtra("card", card(4, 0)).putExtra("delay", 1000));
        MainActivityTest.touch(screen.findViewById(R.id.image));
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void leavingTheCardEmptiesThePictureCache() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("card", card(0, 0));
        assertTrue(MainActivityTest.destroyEmptiesThePictureCache(Robolectric.buildActivity(CardActivity.class, intent).setup()));
    }

    private static Card card(int typeId, int group) {
        return CardGroupsRepository.getInstance().getCardGroups(typeId, 0).get(group).cards.get(0);
    }

    private static CardActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CardActivity.class);
        // setup runs the activity through create, start and resume; the 10 ms idle lets posted
        // work run before the checks.
        CardActivity screen = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        TestSounds.idle(10);
        return screen;
    }
}
