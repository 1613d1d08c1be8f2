/*
 * Maps a kind, fixed at construction, to one tap method of one activity class, and calls it with
 * the touched view when the touch ends.
 */
package ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.melretia.space_cards.CardActivity;
import com.melretia.space_cards.CardGameActivity;
import com.melretia.space_cards.MainActivity;

/**
 * The screens' one touch dispatcher: when a touch on a view ends, calls the tap handler its kind
 * names.
 */
public class ClickHandler implements View.OnTouchListener {
    public static final int MAIN_PICTURE = 1;
    public static final int CARD_IMAGE = 2;
    public static final int GAME_PICTURE = 3;
    public static final int MAIN_SWITCH = 4;
    public static final int GAME_BACK = 5;

    private final Activity activity;
    private final int kind;

    public ClickHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The kind decides the cast, so the activity passed in must be of the class that kind
            // expects or the cast throws ClassCastException; an unknown kind does nothing.
            switch (kind) {
                case MAIN_PICTURE:
                    ((MainActivity) activity).pictureTap(v);
                    break;
                case CARD_IMAGE:
                    ((CardActivity) activity).imageTap(v);
                    break;
                case GAME_PICTURE:
                    ((CardGameActivity) activity).pictureTap(v);
                    break;
                case MAIN_SWITCH:
                    ((MainActivity) activity).switchTap(v);
                    break;
                case GAME_BACK:
                    ((CardGameActivity) activity).backTap(v);
                    break;
            }
        }
        // Every event is consumed, DOWN included, so the view keeps receiving the touch until its
        // UP.
        return true;
    }
}
