package ui;

import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.melretia.space_cards.models.ScreenInfo;
import com.melretia.space_cards.MainActivity;
import com.melretia.space_cards.adapters.CardSwitchAdapter;
import com.melretia.space_cards.models.CardType;
import com.melretia.space_cards.services.SoundService;

import java.util.List;

/**
 * Runs once the card browser's grids are measured: takes the screen's size and the menu strip's,
 * fills the strip with the categories, loads each category's name voice under its id, then
 * selects the last category.
 */
public class CardGridPost implements Runnable {
    private final MainActivity activity;
    private final DisplayMetrics metrics;
    private final int lastTypeId;

    public CardGridPost(MainActivity activity, DisplayMetrics metrics, int lastTypeId) {
        this.activity = activity;
        this.metrics = metrics;
        this.lastTypeId = lastTypeId;
    }

    @Override
    public void run() {
        // This runs after layout, so the menu grid's size is real here, not zero.
        activity.screenInfo = new ScreenInfo(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
        GridView menuGrid = activity.getMenuGrid();
        activity.gridMargin = new Point(menuGrid.getWidth(), menuGrid.getHeight());

        // The strip lies below the grid in portrait, one row of categories, and at its right in
        // landscape, one column.
        List<CardType> cardTypes = activity.menuRepository.getCardTypes();
        int itemWidth = menuGrid.getWidth();
        int itemHeight = menuGrid.getHeight();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a 1080-pixel strip with five categories gives 216-pixel cells. At least one
            // category is needed, or this divides by zero.
            itemWidth /= cardTypes.size();
        } else {
            itemHeight /= cardTypes.size();
        }
        menuGrid.setAdapter(new CardSwitchAdapter(activity, cardTypes, itemWidth, itemHeight,
                new ClickHandler(activity, ClickHandler.MAIN_SWITCH)));

        // A new sound player per run. Each voice is loaded under its category id, so playing by
        // that id finds it.
        activity.soundPlayer = new SoundService(activity);
        for (CardType cardType : cardTypes) {
            activity.soundPlayer.load(cardType.id, cardType.getVoiceId());
        }

        // Selected last, once the strip and the voices exist.
        activity.selectCardType(lastTypeId);
    }
}
