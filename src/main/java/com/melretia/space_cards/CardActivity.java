/*
 * Shows one card passed in the launching intent: its background resource, its image loaded through
 * Glide and its title, and loads up to two sounds into slots 3 and 4. Ads load only for users who
 * are not premium. imageTap stops the sound and finishes with result code 2. Unless a "delay"
 * extra is present, taps are ignored for the first 1500 ms, until the posted callback sets
 * isFinishing. onDestroy cancels that callback and releases the image view, the sounds and Glide's
 * caches.
 */
package com.melretia.space_cards;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.space_cards.models.Card;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melretia.space_cards.services.IPurchasesService;

import com.melretia.space_cards.services.ISoundService;
import com.melretia.space_cards.services.SoundService;

import util.WindowUtils;

import callback.ActivityCallback;

import ui.ClickHandler;

public class CardActivity extends BaseActivity {
    public static final int DEFAULT = 0;

    /* [Controller] Fields */
    public Card cardData = null;
    /**
     * Holds slot 3 (the card's first type id, or -1 when it has none) and slot 4 (the badge
     * resource); onDestroy removes both.
     */
    public ISoundService soundPlayer = null;
    public ImageView cardImage = null;
    /**
     * True when the intent carries any "delay" extra; taps are then accepted at once instead of
     * after the 1500 ms wait.
     */
    public boolean isDelayed = false;
    /**
     * Set by the delayed callback posted in onCreate; imageTap finishes only when this or
     * isDelayed is true.
     */
    public boolean isFinishing = false;
    /**
     * onDestroy clears its queue and nulls it, so a pending 1500 ms callback never runs after the
     * screen is gone.
     */
    public Handler handler = new Handler();
    public IPurchasesService purchasesService = null;

    /* [Controller] Lifecycle */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtils.applyFullscreen(getWindow());

        Application app = (Application) getApplication();
        purchasesService = app.getPurchasesService();

        setContentView(R.layout.activity_card);

        if (!purchasesService.isPremium()) {
            try {
                // Any exception from loading ads is swallowed, so the card still shows.
                loadAds((ViewGroup) findViewById(R.id.adsLayout));
            } catch (Exception e) {}
        }

        Intent intent = getIntent();
        cardData = (Card) intent.getSerializableExtra("card");
        // Only the extra's presence matters; its value is never read.
        isDelayed = intent.getSerializableExtra("delay") != null;

        cardImage = findViewById(R.id.image);
        // -1 marks a card without background, leaving the layout's default image.
        if (cardData.backgroundRes != -1) {
            ImageView backgroundImage = findViewById(R.id.image_background);
            backgroundImage.setImageResource(cardData.backgroundRes);
        }

        int contextMemory = 3;
        Glide.get(getApplicationContext()).trimMemory(contextMemory);

        Context context = getApplicationContext();
        // The view's current drawable is the placeholder until the image from imageUrl arrives.
        Glide.with(context).load(cardData.imageUrl)
                            .apply(new RequestOptions().centerCrop().dontTransform().placeholder(cardImage.getDrawable()))
                            .into(cardImage);

        cardImage.setOnTouchListener(new ClickHandler(this, ClickHandler.CARD_IMAGE));

        TextView textView = findViewById(R.id.textView);
        if (textView != null) {
            textView.setText(cardData.title);
        }

        soundPlayer = new SoundService(this, new ActivityCallback(this));
        // Example: typeIds {7, 9} loads sound 7 into slot 3, while an empty array passes -1.
        int soundId = cardData.typeIds.length > 0 ? cardData.typeIds[0] : -1;
        soundPlayer.load(3, soundId);
        if (cardData.badgeRes != -1) {
            soundPlayer.load(4, cardData.badgeRes);
        }

        if (!isDelayed) {
            handler.postDelayed(() -> isFinishing = true, 1500);
        }
    }

    @Override public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public final void onDestroy() {
        if (handler != null) {
            // Removing every pending message drops the 1500 ms callback if the screen closes
            // earlier.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (cardImage != null) {
            cardImage.setOnTouchListener(null);
            cardImage.setImageBitmap(null);
            cardImage = null;
        }

        if (soundPlayer != null) {
            soundPlayer.pause();
            soundPlayer.stop();

            soundPlayer.remove(3);
            soundPlayer.remove(4);

            soundPlayer = null;
        }

        try {
            Glide.get(getApplicationContext()).clearMemory();
            // Glide clears its disk cache only off the main thread.
            new Thread(() -> Glide.get(getApplicationContext()).clearDiskCache()).start();
        }
        catch (Exception e) {}

        super.onDestroy();
    }

    /* [Controller] ClickListener */

    public void imageTap(View v) {
        // Returns while the wait has not elapsed and no delay was requested.
        if (!isFinishing && !isDelayed) {
            return;
        }

        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        // Result code 2 with an empty intent is what callers check for when the card closes.
        setResult(2, new Intent());
        finish();
    }

}
