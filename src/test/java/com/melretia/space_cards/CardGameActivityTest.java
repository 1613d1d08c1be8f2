/*
 * Drives the card quiz screen under Robolectric. Each test opens it for card type 0 with fake
 * sound lengths, releases the sound loads, touches grid items, and then checks the round, the
 * sounds the pool played and the activities it started. The main looper only moves when
 * TestSounds.idle advances it. So any step that waits on a sound's length or an animation must
 * idle long enough before its assertions. Tests reach straight into the quiz's fields
 * (currentRound, gameState, gameGrid), and where one swaps the random source or trims the group
 * list it puts the shared list back in a finally block.
 */
package com.melretia.space_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.models.CardGroup;
import com.melretia.space_cards.repositories.VoicesRepository;
import com.melretia.space_cards.widget.RoundedImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CardGameActivityTest {
    /**
     * Kept so a test can drive the rest of the lifecycle, as the picture cache test does with
     * destroy.
     */
    private ActivityController<CardGameActivity> controller;
    private CardGameActivity quiz;

    @Before
    public void openQuiz() throws Exception {
        // The lengths are registered before the activity is built, so any sound length read during
        // setup is already known.
        TestSounds.giveDurations(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardGameActivity.class).putExtra("cardType", 0);
        controller = Robolectric.buildActivity(CardGameActivity.class, intent).setup();
        quiz = controller.get();
        // Runs the work the activity posted while starting, so the first round is on screen before
        // any test begins.
        TestSounds.idle(10);
    }

    @Test
    public void aRoundAsksForOneOfFourCardsAndTheRightOneOpensIt() throws Exception {
        List<Card> cards = quiz.currentRound.cards;
        assertEquals(4, cards.size());
        // Putting the cards in a set checks that the four are distinct, not merely four entries.
        assertEquals(4, new HashSet<>(cards).size());
        Card answer = quiz.currentRound.getAnswer();
        // The question holds the answer's title lower-cased, so a title resource reads as, for
        // example, "Where is the moon?" if the title were "Moon".
        String name = quiz.getString(answer.title).toLowerCase();
        assertEquals("Where is the " + name + "?", ((TextView) quiz.findViewById(R.id.textQuestion)).getText().toString());
        // Until the sounds finish loading, the grid refuses touches and is drawn at half opacity.
        assertFalse(quiz.gameGrid.isEnabled());
        assertEquals(0.5f, quiz.gameGrid.getAlpha(), 0);

        ready();
        assertTrue(quiz.gameGrid.isEnabled());
        assertEquals(1f, quiz.gameGrid.getAlpha(), 0);
        // A question phrase plays first. The answer's own sound (its first type id) comes only
        // after that phrase's 150 ms length plus a 300 ms margin has passed.
        assertTrue(TestSounds.playedAny(quiz.soundPlayer, VoicesRepository.getInstance().getQuestionPhrases()));
        TestSounds.idle(TestSounds.DURATION + 300);
        assertTrue(TestSounds.played(quiz.soundPlayer, answer.typeIds[0]));

        // A wrong card gets the cross mark and one of the wrong phrases, and the round carries on.
        View wrong = item(false);
        MainActivityTest.touch(wrong);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.imageWrong).getVisibility());
        assertTrue(TestSounds.playedAny(quiz.soundPlayer, VoicesRepository.getInstance().getWrongPhrases()));

        View right = item(true);
        MainActivityTest.touch(right);
        assertEquals(View.VISIBLE, right.findViewById(R.id.imageRight).getVisibility());
        assertTrue(TestSounds.playedAny(quiz.soundPlayer, VoicesRepository.getInstance().getRightPhrases()));
        // The card screen opens only after the right phrase's length has elapsed, for result with
        // request code 2, carrying the answer card and a 1000 ms delay.
        TestSounds.idle(TestSounds.DURATION);
        ShadowActivity.IntentForResult card = shadowOf(quiz).getNextStartedActivityForResult();
        assertEquals(CardActivity.class.getName(), card.intent.getComponent().getClassName());
        assertEquals(2, card.requestCode);
        assertEquals(answer.title, ((Card) card.intent.getSerializableExtra("card")).title);
        assertEquals(1000, card.intent.getIntExtra("delay", 0));

        // Handing back a result from the card screen starts a new round: a new card list, with
        // every cross and tick hidden again.
        shadowOf(quiz).receiveResult(card.intent, 2, new Intent());
        TestSounds.idle(100);
        assertNotSame(cards, quiz.currentRound.cards);
        for (int i = 0; i < quiz.gameGrid.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, quiz.gameGrid.getChildAt(i).findViewById(R.id.imageWrong).getVisibility());
            assertEquals(View.INVISIBLE, quiz.gameGrid.getChildAt(i).findViewById(R.id.imageRight).getVisibility());
        }
        // The new round's sounds must also finish loading before the quiz is ready again.
        ready();
        assertTrue(quiz.isReady);
    }

    @Test
    public void everyRoundHoldsItsAnswerAndCardsOfDifferentGroups() {
        // These are the same groups the quiz draws from for type 0, so a card's group is found by
        // membership.
        List<CardGroup> groups = quiz.gameState.repository.getCardGroups(0, 0);
        // Thirty rounds with random draws. In each, add fails if two cards come from one group,
        // and exactly four groups must be used.
        for (int round = 0; round < 30; round++) {
            quiz.startRound(false);
            Set<Integer> groupsUsed = new HashSet<>();
            for (Card card : quiz.currentRound.cards) {
                for (int g = 0; g < groups.size(); g++) {
                    if (groups.get(g).cards.contains(card))
                        assertTrue(groupsUsed.add(g));
                }
            }
            assertEquals(4, groupsUsed.size());
            assertTrue(quiz.currentRound.cards.contains(quiz.currentRound.getAnswer()));
        }
    }

    @Test
    public void aTypeWithAnEmptyGroupAmongItsFourStillGetsARound() {
        // A counting Random fails the test after 10000 draws, so a round that keeps redrawing from
        // the empty group fails instead of hanging.
        quiz.gameState.random = new Random() {
            private int draws;

            @Override
            public int nextInt(int bound) {
                if (++draws > 10000)
                    throw new AssertionError("the round is never filled");
                return super.nextInt(bound);
            }
        };
        // The test empties part of this list in place and relies on the quiz seeing the change, so
        // the finally block must restore it for later tests.
        List<CardGroup> groups = quiz.gameState.repository.getCardGroups(0, 0);
        List<CardGroup> all = new ArrayList<>(groups);
        // Three groups with cards and the last one, which has none
        groups.subList(3, groups.size() - 1).clear();
        try {
            quiz.startRound(false);
            // The empty group gives no card, so the round holds three cards rather than four.
            assertEquals(3, quiz.currentRound.cards.size());
        } finally {
            groups.clear();
            groups.addAll(all);
        }
    }

    @Test
    public void theCardsAndTheirGapsFillTheGrid() {
        // 320 x 470 px at 160 dpi, less the 64 px top bar, in two columns and two rows with 8 px
        // gaps around them
        ViewGroup.LayoutParams card = quiz.gameGrid.getChildAt(0).getLayoutParams();
        // Worked through: width (320 - 24) / 2 = 148 and height (470 - 64 - 24) / 2 = 191, using
        // integer division.
        assertEquals((320 - 3 * 8) / 2, card.width);
        assertEquals((470 - 64 - 3 * 8) / 2, card.height);
    }

    @Test
    public void leavingTheQuizEmptiesThePictureCache() throws Exception {
        assertTrue(MainActivityTest.destroyEmptiesThePictureCache(controller));
    }

    @Test
    public void aWrongCardCountsOnce() throws Exception {
        // A second touch on the same wrong card plays no phrase and adds no second entry to
        // wrongGuesses.
        ready();
        View wrong = item(false);
        MainActivityTest.touch(wrong);
        TestSounds.clearPlayed(quiz.soundPlayer);
        MainActivityTest.touch(wrong);
        assertFalse(TestSounds.playedAny(quiz.soundPlayer, VoicesRepository.getInstance().getWrongPhrases()));
        assertEquals(1, quiz.gameState.round.wrongGuesses.size());
    }

    @Test
    public void touchesBeforeTheSoundsLoadOrAfterTheRightAnswerAreIgnored() throws Exception {
        // Before the sounds load, even the answer's card shows no tick.
        MainActivityTest.touch(item(true));
        assertEquals(View.INVISIBLE, item(true).findViewById(R.id.imageRight).getVisibility());

        ready();
        // Once the answer is chosen, a later touch on a wrong card shows no cross and plays no
        // phrase.
        MainActivityTest.touch(item(true));
        TestSounds.clearPlayed(quiz.soundPlayer);
        View wrong = item(false);
        MainActivityTest.touch(wrong);
        assertEquals(View.INVISIBLE, wrong.findViewById(R.id.imageWrong).getVisibility());
        assertFalse(TestSounds.playedAny(quiz.soundPlayer, VoicesRepository.getInstance().getWrongPhrases()));
    }

    @Test
    public void theBackButtonClosesTheQuiz() {
        // The back button finishes the quiz without starting any other screen.
        MainActivityTest.touchView(quiz.findViewById(R.id.btnBack));
        assertTrue(quiz.isFinishing());
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    private void ready() throws Exception {
        // Reports every queued sound as loaded, then lets the load callbacks and their posted work
        // run.
        TestSounds.finishLoading(quiz.soundPlayer);
        TestSounds.idle(10);
    }

    /** The grid's item showing the answer, or one showing another card. */
    private View item(boolean answer) {
        // Compares by identity with the answer, so passing false returns the first item on screen
        // that is not the answer. It throws if no item matches.
        for (int i = 0; i < quiz.gameGrid.getChildCount(); i++) {
            View item = quiz.gameGrid.getChildAt(i);
            Object card = ((RoundedImageView) item.findViewById(R.id.image)).getData();
            if ((card == quiz.currentRound.getAnswer()) == answer)
                return item;
        }
        throw new AssertionError("no such card on screen");
    }
}
