/*
 * Receives a drawable that Glide has loaded and sets it as the background of the card grid's
 * parent view.
 */
package ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melretia.space_cards.MainActivity;

/**
 * Shows the selected category's picture behind the card grid.
 */
public class CardImageTarget extends SimpleTarget<Drawable> {
    private final MainActivity activity;

    public CardImageTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The parent is cast to View; the picture goes behind the whole grid rather than into its
        // cells.
        View behindGrid = (View) activity.getCardGrid().getParent();
        behindGrid.setBackground(resource);
    }
}
