package round;

import com.melretia.space_cards.models.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * One quiz round: the cards shown, which of them is the answer, and the cards already guessed
 * wrong.
 */
public class RoundData {
    public List<Card> cards;
    public int answerIndex = 0;
    public List<Card> wrongGuesses;

    /**
     * size is only the lists' capacity. Both start empty, and getAnswer throws until cards are
     * added.
     */
    public RoundData(int size) {
        cards = new ArrayList<>(size);
        wrongGuesses = new ArrayList<>(size);
    }

    public Card getAnswer() {
        return cards.get(answerIndex);
    }
}
