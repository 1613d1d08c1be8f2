/*
 * Start menu: registers with the app's game cache and wires one ButtonTouchListener to the start,
 * settings and payment buttons. It creates the shared GameSoundService on first use and shows the
 * remove-ads button for users who are not premium. When swipes are enabled and no navigation is
 * under way, dispatchTouchEvent tracks a second pointer and calls navigate if it moves up by more
 * than 80 px. navigate opens targetActivity, using request code 2 for settings, whose result
 * recreates the menu.
 */
package com.melretia.space_cards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.melretia.space_cards.services.GameSoundService;

import util.WindowUtils;

import ui.ButtonTouchListener;
import ui.AnimationEndListener;

public class MenuActivity extends BaseActivity {
    public static final int DEFAULT = 0;

    public ImageView logoImage;
    public ImageView titleImage;
    public ImageView cloudImage;
    public View startButton;
    public View settingButton;
    public View paymentButton;
    public View removeAdsButton;
    public Animation buttonAnimation;
    public String title;

    /**
     * Screen opened by navigate; while it is null, navigate does nothing.
     */
    public Class targetActivity;
    public Handler handler = new Handler();
    public float downY;
    public float moveY;
    /**
     * 1 while a second pointer is down and being tracked, 0 otherwise.
     */
    public int touchState = 0;
    /**
     * Set on navigating and cleared in onResume; while true, every touch goes straight to super.
     */
    public boolean isNavigating = false;
    /**
     * navigate turns it off after each launch.
     */
    public boolean isSwipeEnabled = false;
    public Toast toast = null;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        SharedPreferences settingsState = getSharedPreferences("SpaceCards", MODE_PRIVATE);
        boolean isFullscreen = settingsState.getBoolean("fullscreen", false);
        if (isFullscreen) {
            WindowUtils.applyFullscreen(getWindow());
        }

        Application app = (Application) getApplication();
        app.gameCache.register(this);

        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_button);
        buttonAnimation.setAnimationListener(new AnimationEndListener(this));

        ButtonTouchListener touchListener = new ButtonTouchListener(this, app);
        if (startButton == null) {
            startButton = findViewById(R.id.startButton);
        }
        startButton.setOnTouchListener(touchListener);

        if (settingButton == null) {
            settingButton = findViewById(R.id.settingButton);
        }
        settingButton.setOnTouchListener(touchListener);

        if (paymentButton == null) {
            paymentButton = findViewById(R.id.paymentButton);
        }
        paymentButton.setOnTouchListener(touchListener);

        if (app.soundPlayer == null) {
            // Created once per application and shared; CardGameActivity reuses it when set.
            app.soundPlayer = new GameSoundService(this);
        }

        if (!app.getPurchasesService().isPremium()) {
            if (removeAdsButton == null) {
                removeAdsButton = findViewById(R.id.purchases_remove_ads);
            }
            removeAdsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * super.onResume is called by refreshState.
     */
    @Override public final void onResume() {
        isNavigating = false;
        refreshState();
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                recreate();
                return;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!isSwipeEnabled || isNavigating) {
            return super.dispatchTouchEvent(event);
        }
        // Masking strips the pointer index, so pointer down and up match for any index.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                touchState = 1;
                if (event.getPointerCount() > 1) {
                    // Only the pointer at index 1 is tracked; getY(1) needs at least two pointers.
                    downY = event.getY(1);
                }
                // A tap without movement is no swipe, whatever the last gesture left in moveY.
                moveY = downY;
                // Returning false without calling super keeps the event from the views.
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                touchState = 0;
                // Example: downY 600 and moveY 500 is an upward move of 100 > 80 and navigates; a
                // downward move of the same size does not.
                if (Math.abs(downY - moveY) > 80 && downY > moveY) {
                    navigate();
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 1) {
                    if (event.getPointerCount() > 1) {
                        moveY = event.getY(1);
                    }
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public final void navigate() {
        if (targetActivity != null) {
            if (toast != null) {
                toast.cancel();
            }
            // Settings opens with request code 2, so onActivityResult recreates the menu when it
            // returns.
            if (targetActivity == SettingsActivity.class) {
                isNavigating = true;
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, 2);
            }
            else {
                isNavigating = true;
                Intent intent = new Intent(this, targetActivity);
                startActivity(intent);
            }
            isSwipeEnabled = false;
        }
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Every pending message is dropped before the handler is released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
