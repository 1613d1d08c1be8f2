/*
 * While isActiveConstraint is set, watches two-finger gestures and opens activityClass when the
 * second finger moves up further than the threshold. Events that belong to the gesture are
 * consumed by returning false without normal dispatch; all others go through super. A successful
 * open clears the flag, so the swipe fires once until a subclass sets it again.
 */
package com.melretia.space_cards;

import android.content.Intent;
import android.view.MotionEvent;

public class ConstraintActivity extends BaseActivity {

    private static final int NONE = 0;
    private static final int SWIPE = 1;  // second pointer is down
    private static final int TRESHOLD = 100;  // minimal swipe distance to open the activity

    private int mode = NONE;
    private float startY;
    private float stopY;

    protected boolean isActiveConstraint = false;
    protected Class<?> activityClass;

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if(isActiveConstraint) {
            // Masking strips the pointer-index bits, so pointer down and up match whichever finger
            // is second.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:  // 5 during second touch
                    mode = SWIPE;
                    // Pointer index 1 is the second finger; the Y values are in view pixels.
                    startY = event.getY(1);
                    stopY = startY;  // a tap without movement is no swipe
                    return false;
                case MotionEvent.ACTION_MOVE:  // 2
                    if (mode == SWIPE) { // for gestures
                        stopY = event.getY(1);
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:  // 6 at swipe stop (second touch)
                    mode = NONE;
                    // Only upward swipes count. For example, startY 500 and stopY 350 give 150 >
                    // 100 and open the activity; an 80-pixel move or a downward swipe is passed
                    // on.
                    if (Math.abs(startY - stopY) > TRESHOLD && startY > stopY) {
                        openActivity();
                        return false;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void openActivity(){
        if(activityClass != null) {
            startActivity(new Intent(this, activityClass));
            // Cleared only when activityClass is set, so with no class the gesture keeps being
            // watched.
            isActiveConstraint = false;
        }
    }
}
