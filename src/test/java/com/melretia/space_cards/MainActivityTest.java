/*
 * Tests the category browser, MainActivity, under Robolectric, and holds the touch and picture
 * cache helpers that the other screen tests call. The start helper builds the activity, idles for
 * a second and completes its sound loads. Tests then touch the menu and card grid items and read
 * the started intents, layout params and played sounds. Layout tests check card sizes and grid
 * margins against orientation and the banner height, and the premium purchase in the application's
 * purchase service decides whether a banner appears. The chosen category survives destroying and
 * rebuilding the browser.
 */
package com.melretia.space_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.repositories.CardGroupsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity browser;

    @Before
    public void giveDurations() throws Exception {
        TestSounds.giveDurations(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCategoryShowsItsGroupsWhichOpenTheirCardOrTheQuiz() throws Exception {
        start();
        // Five categories are in the menu, and the first is selected on a fresh start.
        assertEquals(5, browser.getMenuGrid().getChildCount());
        assertEquals(0, browser.selectedCardType);

        // Touching the third category selects type 2, plays its name and fills the card grid with
        // its 12 groups on a bitmap background.
        touch(browser.getMenuGrid().getChildAt(2));
        assertEquals(2, browser.selectedCardType);
        assertTrue(TestSounds.played(browser.soundPlayer, R.raw.cat3_name));
        assertEquals(12, browser.getCardGrid().getChildCount());
        assertTrue(((View) browser.getCardGrid().getParent()).getBackground() instanceof BitmapDrawable);

        // The first group opens the card screen with that category's first card.
        touch(browser.getCardGrid().getChildAt(0));
        Card card = (Card) shadowOf(browser).getNextStartedActivity().getSerializableExtra("card");
        assertEquals(R.string.cat3_name_1, card.title);

        // The pause and resume sit between the two touches, as a return from the started screen
        // would.
        controller.pause().resume();
        // The twelfth and last item opens the quiz for the selected type instead of a card.
        touch(browser.getCardGrid().getChildAt(11));
        Intent quiz = shadowOf(browser).getNextStartedActivity();
        assertEquals(CardGameActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(2, quiz.getIntExtra("cardType", -1));

        // A browser built after the old one is destroyed still has type 2 selected.
        controller.pause().stop().destroy();
        start();
        assertEquals(2, browser.selectedCardType);
    }

    @Test
    public void aGroupsCardsComeRoundAgain() throws Exception {
        start();
        // The fifth group of the first category opens the same card on both touches.
        View group = browser.getCardGrid().getChildAt(4);
        touch(group);
        Card first = (Card) shadowOf(browser).getNextStartedActivity().getSerializableExtra("card");
        controller.pause().resume();
        touch(group);
        Card again = (Card) shadowOf(browser).getNextStartedActivity().getSerializableExtra("card");
        assertEquals(first.title, again.title);
        assertEquals(R.string.cat1_name_5, again.title);
    }

    @Test
    public void theCategoryShownAlreadyDoesNothing() throws Exception {
        start();
        // Touching the category already shown neither replays its name nor replaces the grid's
        // adapter.
        Object adapter = browser.getCardGrid().getAdapter();
        TestSounds.clearPlayed(browser.soundPlayer);
        touch(browser.getMenuGrid().getChildAt(0));
        assertFalse(TestSounds.played(browser.soundPlayer, R.raw.cat1_name));
        assertSame(adapter, browser.getCardGrid().getAdapter());
    }

    @Test
    public void portraitGridLeavesTheStripBelowAndTheBannerAbove() throws Exception {
        start();
        // In portrait the first card is 101 by 80 px, the grid's top margin equals the 50 px
        // banner, and it has no right margin.
        assertCardSize(101, 80);
        assertMargins(50, 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGridLeavesTheStripAtTheRightAndTheBannerAbove() throws Exception {
        start();
        assertCardSize(93, 85);
        // In landscape the cards become 93 by 85 px and the grid keeps an 80 px right margin
        // beside the 50 px top one.
        assertMargins(50, 80);
    }

    @Test
    public void aBannerShowsToAnUnpaidPlayerAndTheGridStartsBelowIt() throws Exception {
        start();
        // An unpaid player gets an AdView in adsLayout, and its 50 px height becomes the grid's
        // top margin.
        ViewGroup ads = browser.findViewById(R.id.adsLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertTrue(browser.hasBanner);
        assertEquals(50, browser.bannerHeight);
        assertMargins(50, 0);
        controller.pause().stop().destroy();

        ((Application) RuntimeEnvironment.getApplication()).getPurchasesService().updatePurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"premium\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", "")));
        // With a premium purchase in state 1 recorded in the application's purchase service, a
        // browser built afterwards adds no ad view and uses no top margin.
        start();
        assertEquals(0, ((ViewGroup) browser.findViewById(R.id.adsLayout)).getChildCount());
        assertFalse(browser.hasBanner);
        assertMargins(0, 0);
    }

    @Test
    public void leavingTheBrowserEmptiesThePictureCache() throws Exception {
        start();
        assertTrue(destroyEmptiesThePictureCache(controller));
    }

    @Test
    public void aReleasedCatalogueIsBuiltAgain() {
        // Once released, the catalogue is built again on the next getInstance with all 12 groups
        // of the first category.
        CardGroupsRepository.getInstance().release();
        assertEquals(12, CardGroupsRepository.getInstance().getCardGroups(0, 0).size());
    }

    private void start() throws Exception {
        // The second of idling lets startup work finish. The sound player must exist by then, or
        // finishLoading would have no service to read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        browser = controller.get();
        TestSounds.idle(1000);
        assertNotNull(browser.soundPlayer);
        TestSounds.finishLoading(browser.soundPlayer);
    }

    private void assertCardSize(int width, int height) {
        ViewGroup.LayoutParams item = browser.getCardGrid().getChildAt(0).getLayoutParams();
        assertEquals(width, item.width);
        assertEquals(height, item.height);
    }

    private void assertMargins(int top, int right) {
        // The grid's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) browser.getCardGrid().getLayoutParams();
        assertEquals(top, margins.topMargin);
        assertEquals(right, margins.rightMargin);
    }

    /** Puts a file in Glide's disk cache, destroys the screen and tells whether the file is gone. */
    static boolean destroyEmptiesThePictureCache(ActivityController<?> screen) throws Exception {
        // Glide, kept from an earlier test, would use that test's cache folder
        Glide.tearDown();
        // The empty file in Glide's photo cache folder stands for a cached picture that destroy
        // has to remove.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "picture.0");
        assertTrue(cached.createNewFile());
        screen.pause().stop().destroy();
        // Polls up to 100 times at 50 ms, about five seconds, so a deletion that ends after
        // destroy returns is still seen.
        for (int i = 0; i < 100 && cached.exists(); i++)
            Thread.sleep(50);
        return !cached.exists();
    }

    /** A finished touch on the item's picture. */
    static void touch(View item) {
        // Touches go to the item's image child, which is the view that handles touches in both
        // grids.
        touchView(item.findViewById(R.id.image));
    }

    static void touchView(View picture) {
        // Down and up share one timestamp at (5, 5) inside the view, which makes a tap. The 100 ms
        // idle runs the click work it posts.
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSounds.idle(100);
    }
}
