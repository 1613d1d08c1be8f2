package callback;

import com.melretia.space_cards.CardActivity;
import com.melretia.space_cards.services.ISoundService;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the card's sounds have loaded, plays its voice (slot 3) and then its sound (slot 4) where
 * it has one.
 */
public class ActivityCallback implements ISoundService.OnInitCompleteListener {
    private final CardActivity activity;

    public ActivityCallback(CardActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once the loads finish, so both slots can be played at once.
     */
    @Override
    public void onInitComplete() {
        List<Integer> slots = new ArrayList<>();
        slots.add(3);
        // badgeRes holds the card's sound id, where -1 means none. Then only the voice plays.
        if (activity.cardData.badgeRes != -1) {
            slots.add(4);
        }
        // The group plays in list order: the voice first, then the sound.
        activity.soundPlayer.playGroup(slots);
    }
}
