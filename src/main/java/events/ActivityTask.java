package events;

import com.melretia.space_cards.CardGameActivity;
import com.melretia.space_cards.enums.GameSoundCategory;
import com.melretia.space_cards.services.ISoundService;

import java.util.Arrays;

/**
 * Once the round's sounds have loaded, the round is ready: the grid takes touches and shows in
 * full, and the question phrase plays, then the answer's voice (slot 3).
 */
public class ActivityTask implements ISoundService.OnInitCompleteListener {
    private final CardGameActivity activity;

    public ActivityTask(CardGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitComplete() {
        // Touches count only from here on, once every phrase can play.
        activity.isReady = true;
        activity.gameGrid.setEnabled(true);
        activity.gameGrid.setAlpha(1f);
        // Plays in order: the question phrase (slot 0), then the answer's voice.
        activity.soundPlayer.playGroup(Arrays.asList(GameSoundCategory.Question.ordinal(), 3));
    }
}
