package ui;

import android.view.animation.Animation;
import android.widget.Toast;

import com.melretia.space_cards.MainActivity;
import com.melretia.space_cards.MenuActivity;
import com.melretia.space_cards.R;

/**
 * When a menu button's animation ends: start opens the card browser at once; settings and
 * purchases are for grown-ups, so they wait for the two-finger upward swipe that the menu handles,
 * and a toast asks for it.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    private final MenuActivity menu;

    public AnimationEndListener(MenuActivity menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the card browser opens straight away. Every other target waits for the swipe.
        if (menu.targetActivity == MainActivity.class) {
            menu.navigate();
            return;
        }
        // From here on, the menu acts on the swipe.
        menu.isSwipeEnabled = true;
        // The earlier hint is cancelled, so repeated taps show one toast instead of a queue.
        if (menu.toast != null) {
            menu.toast.cancel();
        }
        menu.toast = Toast.makeText(menu, R.string.swipe_up_hint, Toast.LENGTH_LONG);
        menu.toast.show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
