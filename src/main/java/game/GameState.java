package game;

import com.melretia.space_cards.MenuActivity;
import com.melretia.space_cards.repositories.CardGroupsRepository;
import com.melretia.space_cards.repositories.ICardGroupsRepository;

import java.util.Random;

import round.RoundData;

/**
 * The quiz's state: the round being played, the random source that draws it and the cards it is
 * drawn from.
 */
public class GameState {
    public RoundData round;
    public Random random;
    public ICardGroupsRepository repository;

    /**
     * The menu the games start from registers itself: the state gets the app's cards and a fresh
     * random source, and no round.
     */
    public void register(MenuActivity menu) {
        // Any earlier round is dropped. The repository is the shared single instance.
        round = null;
        random = new Random();
        repository = CardGroupsRepository.getInstance();
    }
}
