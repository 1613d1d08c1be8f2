package tasks;

import android.content.Intent;

import com.melretia.space_cards.CardActivity;
import com.melretia.space_cards.CardGameActivity;
import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.services.ISoundService;

/**
 * When the right-answer phrase ends, opens the guessed card for request 2, with the card's delay,
 * unless the player has left the quiz.
 */
public class CardTask implements ISoundService.OnPlayCompleteListener {
    private final CardGameActivity activity;
    private final Card card;

    public CardTask(CardGameActivity activity, Card card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onPlayComplete() {
        // A phrase that ends after the player left the quiz opens nothing.
        if (activity.leaving) {
            return;
        }
        Intent intent = new Intent(activity, CardActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("delay", card.delay);
        // Request code 2. The card screen also finishes with result 2, as its test shows.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onAfterSoundPlay(int index) {
        // Only a group of sounds reports each one; this task follows a single phrase.
    }
}
