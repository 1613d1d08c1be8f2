/*
 * Home screen that lists the card groups of one card type in a grid and switches between types.
 * onCreate reads the last type from preferences and posts a CardGridPost to the grid.
 * selectCardType stores the type, reloads its groups, builds a new adapter through updateLayout
 * and loads the type's image into a CardImageTarget. A group tap opens CardActivity with the
 * group's next card, cycling through it, or CardGameActivity for the selected type when the group
 * is empty. A configuration change recreates the activity, while onLayoutChanged only resizes the
 * cells of the existing adapter.
 */
package com.melretia.space_cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.models.CardGroup;
import com.melretia.space_cards.models.CardType;

import com.melretia.space_cards.repositories.CardGroupsRepository;
import com.melretia.space_cards.repositories.CardTypesRepository;
import com.melretia.space_cards.repositories.ICardGroupsRepository;
import com.melretia.space_cards.repositories.ICardTypesRepository;

import com.bumptech.glide.Glide;
import com.melretia.space_cards.models.ScreenInfo;
import com.melretia.space_cards.services.IPurchasesService;

import com.melretia.space_cards.services.ISoundService;

import java.util.List;

import ui.BaseGridActivity;
import ui.CardGridPost;
import ui.CardImageTarget;
import ui.ClickHandler;

import util.WindowUtils;

import com.melretia.space_cards.adapters.CardGroupsAdapter;

public class MainActivity extends BaseGridActivity {
    public static final int DEFAULT = 0;

    /* [Model] Fields */
    public ICardGroupsRepository cardRepository = null;
    public ICardTypesRepository menuRepository = null;
    public IPurchasesService purchasesService = null;
    /**
     * updateLayout reads screenInfo and gridMargin, so both must be set before it runs.
     */
    public ScreenInfo screenInfo = null;
    public Point gridMargin;
    public GridView cardGrid = null;
    public GridView menuGrid = null;
    public CardGroupsAdapter cardAdapter = null;
    public List<CardGroup> cardList = null;
    /**
     * -1 until a type is chosen, so the first selectCardType call goes through for any other id.
     */
    public int selectedCardType = -1;
    /**
     * Set by a group tap and cleared in onStart and onResume, so one tap launches at most one
     * screen per visit; a tap on a view without a group also leaves it set until then.
     */
    public boolean isTapping = false;
    /**
     * switchTap plays the type id through it; onDestroy stops it and unloads all its sounds.
     */
    public ISoundService soundPlayer;

    /* [Controller] Lifecycle */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        SharedPreferences settingsState = getSharedPreferences("SpaceCards", MODE_PRIVATE);

        boolean isFullscreen = settingsState.getBoolean("fullscreen", false);
        if (isFullscreen) {
            WindowUtils.applyFullscreen(getWindow());
        }

        // The type defaults to 0 when none was saved.
        int lastSelectTypeId = settingsState.getInt("cardTypeId", 0);

        Application app = (Application) getApplication();
        purchasesService = app.getPurchasesService();

        cardRepository = CardGroupsRepository.getInstance();

        // Ads load only for users who are not premium; any failure is swallowed.
        if (!purchasesService.isPremium()) {
            try {
                loadAds((ViewGroup) findViewById(R.id.adsLayout));
            } catch (Exception e) {}
        }

        menuRepository = CardTypesRepository.getInstance();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        isTapping = false;

        // The CardGridPost runs later on the main thread, after onCreate returns, with the display
        // metrics and the saved type id.
        getCardGrid().post(new CardGridPost(this, metrics, lastSelectTypeId));
    }

    @Override public final void onStart() {
        super.onStart();
        isTapping = false;
    }

    /**
     * super.onResume is called by refreshState.
     */
    @Override public final void onResume() {
        refreshState();

        isTapping = false;
    }

    @Override public final void onDestroy() {
        if (soundPlayer != null) {
            soundPlayer.pause();
            soundPlayer.stop();

            // Every loaded sound is unloaded before the player is dropped.
            soundPlayer.removeAll();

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

    @Override public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recreating rebuilds the screen from onCreate, so this path never goes through
        // updateLayout.
        recreate();
    }

    /* [Controller] Activity */

    @Override public final void onLayoutChanged() {
        // false makes updateLayout resize the existing adapter rather than replace it.
        updateLayout(getResources().getConfiguration(), false);
    }

    /* [Controller] Layout */

    public final GridView getCardGrid() {
        // Looked up once and cached for later calls.
        if (cardGrid == null) {
            cardGrid = findViewById(R.id.cardGrid);
        }
        return cardGrid;
    }

    public final GridView getMenuGrid() {
        if (menuGrid == null) {
            menuGrid = findViewById(R.id.menuGrid);
        }
        return menuGrid;
    }

    public final void updateLayout(final Configuration config, boolean isStateChange) {
        Resources resources = getResources();
        int columnCount = resources.getInteger(R.integer.cards_num_columns);
        int rowCount = resources.getInteger(R.integer.cards_num_rows);
        int padding = resources.getInteger(R.integer.cards_padding);
        // When a banner shows, its height is removed from the grid and becomes the grid's top
        // margin.
        int heightOffset = hasBanner ? bannerHeight : 0;
        int widthOffset = 0;

        Point cardSize = new Point();

        // Portrait removes gridMargin.y and the banner from the height; landscape removes
        // gridMargin.x from the width, and that offset becomes the right margin.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            cardSize.y = screenInfo.height - gridMargin.y - heightOffset;
            cardSize.x = screenInfo.width - widthOffset;
        } else {
            widthOffset = gridMargin.x;

            cardSize.x = screenInfo.width - widthOffset;
            cardSize.y = screenInfo.height - heightOffset;
        }

        int gridWidth = cardSize.x;
        int gridHeight = cardSize.y;
        float density = screenInfo.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        // The same formula is used as in CardGameActivity: the grid minus (count + 1) padding gaps
        // scaled by dpi/160, shared among the cards.
        int cardWidth = Math.round((gridWidth - (columnCount + 1) * padding * density) / columnCount);
        // Example: portrait 1080x1920, gridMargin.y 400, banner 150 gives a 1080x1370 grid; with 3
        // columns, 2 rows, padding 8 and density 2.0, cards are round(1016 / 3) = 339 by (1370 -
        // 48) / 2 = 661 px.
        int cardHeight = Math.round((gridHeight - (rowCount + 1) * padding * density) / rowCount);
        cardSize = new Point(cardWidth, cardHeight);

        // The resize path turns image loading off before notifying, so only sizes change; a state
        // change or a missing adapter builds a new adapter over cardList with image loading on.
        if (cardAdapter != null && !isStateChange) {
            cardAdapter.setLoadImages(false);
            cardAdapter.setWidth(cardSize.x);
            cardAdapter.setHeight(cardSize.y);
            cardAdapter.notifyDataSetChanged();
        }
        else {
            List<CardGroup> cards = cardList;
            ClickHandler clickHandler = new ClickHandler(this, ClickHandler.MAIN_PICTURE);
            cardAdapter = new CardGroupsAdapter(this, cards, cardSize.x, cardSize.y, clickHandler);
            cardAdapter.setLoadImages(true);
            getCardGrid().setAdapter(cardAdapter);
        }

        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getCardGrid().getLayoutParams();
        // Top margin is the banner offset and right margin the landscape width offset.
        margin.setMargins(0, heightOffset, widthOffset, 0);
    }

    /* [Controller] Actions */

    public final void selectCardType(int typeId) {
        // Selecting the current type again does nothing: no save, reload or image load.
        if (selectedCardType == typeId) {
            return;
        }
        selectedCardType = typeId;

        // Save current card type
        SharedPreferences settingsState = getSharedPreferences("SpaceCards", MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsState.edit();
        editor.putInt("cardTypeId", typeId);
        // apply writes the preference in the background without blocking.
        editor.apply();

        // Set card data
        cardList = cardRepository.getCardGroups(typeId, 0);

        // true forces a new adapter, because cardList has just been replaced.
        updateLayout(getResources().getConfiguration(), true);

        // Load the image of the selected card type
        CardType menu = null;
        // Without a matching type the image load is skipped.
        for (CardType entry : menuRepository.getCardTypes()) {
            if (entry.id == typeId) {
                menu = entry;
                break;
            }
        }
        if (menu != null) {
            int contextMemory = 2;
            Glide.get(getApplicationContext()).trimMemory(contextMemory);

            Context context = getApplicationContext();
            Glide.with(context).load(menu.imageUrl)
                               .into(new CardImageTarget(this));
        }
    }

    /* [Controller] ClickListener */

    public void switchTap(View v) {
        if (v == null) {
            return;
        }
        CardType cardType = (CardType) v.getTag();
        if (cardType == null) {
            return;
        }

        if (selectedCardType == cardType.id) {
            return;
        }

        // The type id doubles as the sound id passed to play.
        soundPlayer.play(cardType.id);
        selectCardType(cardType.id);
    }

    public void pictureTap(View v) {
        if (isTapping) {
            return;
        }
        isTapping = true;

        CardGroup cardGroup = (CardGroup) v.getTag();
        if (cardGroup == null) {
            return;
        }

        Intent intent;
        Card card;
        List<Card> cards = cardGroup.cards;
        if (cards.isEmpty()) {
            card = null;
        } else {
            // nextIndex wraps to 0 past the end, so taps cycle: with 3 cards they show 0, 1, 2, 0,
            // and so on.
            if (cardGroup.nextIndex >= cards.size()) {
                cardGroup.nextIndex = 0;
            }
            card = cards.get(cardGroup.nextIndex);
            cardGroup.nextIndex++;
        }
        // An empty group opens the game for the selected type instead of a single card.
        if (card == null) {
            // Card list empty
            intent = new Intent(this, CardGameActivity.class);
            intent.putExtra("cardType", selectedCardType);
        } else {
            intent = new Intent(this, CardActivity.class);
            intent.putExtra("card", card);
        }

        // Started without a result; isTapping stays set until this screen starts or resumes again.
        startActivity(intent);
    }

}
