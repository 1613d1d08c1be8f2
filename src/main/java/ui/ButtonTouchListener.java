package ui;

import android.view.MotionEvent;
import android.view.View;

import com.melretia.space_cards.Application;
import com.melretia.space_cards.MainActivity;
import com.melretia.space_cards.MenuActivity;
import com.melretia.space_cards.PurchasesActivity;
import com.melretia.space_cards.SettingsActivity;

/**
 * The menu's buttons: a finished touch picks the screen the button leads to and plays the button
 * animation; AnimationEndListener goes on from there.
 */
public class ButtonTouchListener implements View.OnTouchListener {
    private final MenuActivity menu;

    public ButtonTouchListener(MenuActivity menu, Application app) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events before the touch ends are consumed, so the view keeps receiving the touch until
        // it ends.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // A view that matches no button keeps the previous target and still animates.
        if (v == menu.startButton) {
            menu.targetActivity = MainActivity.class;
        } else if (v == menu.settingButton) {
            menu.targetActivity = SettingsActivity.class;
        } else if (v == menu.paymentButton) {
            menu.targetActivity = PurchasesActivity.class;
        }
        // Navigation happens when the animation ends, not here.
        v.startAnimation(menu.buttonAnimation);
        return true;
    }
}
