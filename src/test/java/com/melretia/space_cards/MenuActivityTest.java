/*
 * Tests the launcher menu and the two-finger swipe gate placed in front of settings and purchases,
 * under Robolectric. Touching settings or payment only arms the gate, setting isSwipeEnabled and
 * showing a hint toast. The target screen starts only after swipe moves a second pointer upward
 * far enough. GateActivity is a minimal ConstraintActivity that names its target and arms itself,
 * so the gate is tested apart from the menu. The touch and swipe helpers are also used by the
 * settings test.
 */
package com.melretia.space_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.melretia.space_cards.repositories.CardGroupsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @Before
    public void startMenu() throws Exception {
        TestSounds.giveDurations(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    @Test
    public void launcherShowsItsButtonsAndRemoveAdsToAnUnpaidPlayer() {
        assertEquals(View.VISIBLE, menu.findViewById(R.id.startButton).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.settingButton).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.paymentButton).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.purchases_remove_ads).getVisibility());
        Application app = (Application) menu.getApplication();
        // The application's game cache holds the same repository instance as the singleton.
        assertSame(CardGroupsRepository.getInstance(), app.gameCache.repository);
    }

    @Test
    public void startOpensTheBrowserAndSettingsWaitForTheGrownUpsSwipe() {
        // Start opens the browser at once, with no gate.
        touch(menu.startButton);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        controller.pause().resume();
        // Settings starts nothing yet. It arms the gate and shows the swipe-up hint.
        touch(menu.settingButton);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(menu.isSwipeEnabled);
        assertEquals(menu.getString(R.string.swipe_up_hint), ShadowToast.getTextOfLatestToast());

        // A 150 px upward swipe opens settings for result with request code 2 and cancels the hint
        // toast.
        swipe(menu, 500, 350);
        ShadowActivity.IntentForResult settings = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(2, settings.requestCode);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void paymentOpensThePurchasesScreenAfterTheSwipe() {
        // Payment is gated the same way, and a 200 px upward swipe opens the purchases screen.
        touch(menu.paymentButton);
        assertNull(shadowOf(menu).getNextStartedActivity());
        swipe(menu, 400, 200);
        assertEquals(PurchasesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shortDownwardOrDisabledSwipesOpenNothing() {
        // Before any button arms the gate, even a 300 px upward swipe opens nothing.
        swipe(menu, 500, 200);
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Once armed, a 70 px upward swipe and a downward one both fail to open settings.
        touch(menu.settingButton);
        swipe(menu, 500, 430);
        swipe(menu, 300, 500);
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
    }

    @Test
    public void constraintActivityOpensItsTargetOnlyOnALongUpwardSwipe() {
        // Moving 50 px up or 200 px down opens nothing. A 150 px upward swipe opens the target.
        // Repeating that swipe opens nothing more, so the gate fires once.
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        swipe(gate, 500, 450);
        swipe(gate, 300, 500);
        assertNull(shadowOf(gate).getNextStartedActivity());

        swipe(gate, 500, 350);
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

        swipe(gate, 500, 350);
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    public static class GateActivity extends ConstraintActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set after super.onCreate, which leaves the target and the armed flag to the
            // subclass.
            activityClass = MainActivity.class;
            isActiveConstraint = true;
        }
    }

    private Intent nextStarted() {
        return shadowOf(menu).getNextStartedActivity();
    }

    /** A finished touch on a menu button, and time for its animation to end. */
    static void touch(View button) {
        MainActivityTest.touchView(button);
        // The second of idling lets the button's animation and any delayed start run out.
        TestSounds.idle(1000);
    }

    /** A second finger goes down at fromY, moves to toY and lifts. */
    static void swipe(android.app.Activity activity, float fromY, float toY) {
        // Pointer down, one move, then pointer up, with the first finger held still throughout.
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, fromY));
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, toY));
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, toY));
    }

    private static MotionEvent twoFingers(int action, float secondY) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The first finger stays at (100, 600). The second sits at x 200 and the y given,
            // which the gate compares between down and move.
            coords[i].x = 100 + 100 * i;
            coords[i].y = i == 0 ? 600 : secondY;
        }
        // Pointer down and up must name the pointer index that changes. Index 1 shifted into the
        // index bits gives, for example, 5 | 256 = 261 for ACTION_POINTER_DOWN. MOVE carries no
        // index.
        int masked = action == MotionEvent.ACTION_MOVE ? action : action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, precision 1 on both axes, and zero device, edge
        // flags, source and flags.
        return MotionEvent.obtain(now, now, masked, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
