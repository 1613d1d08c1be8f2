package ui;

import com.melretia.space_cards.CardGameActivity;

/**
 * The quiz's back button: a finished touch closes the quiz.
 */
public class BackTouchListener extends ClickHandler {

    public BackTouchListener(CardGameActivity activity) {
        // GAME_BACK routes the finished touch to CardGameActivity.backTap.
        super(activity, GAME_BACK);
    }
}
