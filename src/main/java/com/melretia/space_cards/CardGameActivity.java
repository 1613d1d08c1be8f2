/*
 * Runs a guessing round for one card type: it picks up to four cards from distinct groups, marks
 * one at random as the answer, asks for the answer's title and shows the cards in a grid sized to
 * the screen. pictureTap marks a wrong card and plays the wrong sound. On the right card it plays
 * the right sound with a CardTask and blocks further taps. Taps count only while isReady is true
 * and canTap is false. When a result with request code 2 arrives, startRound(false) swaps new
 * cards into the existing adapter. The sound player is the application's one when set, else a new
 * GameSoundService.
 */
package com.melretia.space_cards;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretia.space_cards.adapters.CardAdapter;
import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.models.CardGroup;

import com.melretia.space_cards.repositories.CardGroupsRepository;
import com.melretia.space_cards.repositories.ICardGroupsRepository;

import com.bumptech.glide.Glide;
import com.melretia.space_cards.models.ScreenInfo;
import com.melretia.space_cards.widget.RoundedImageView;

import com.melretia.space_cards.enums.GameSoundCategory;
import com.melretia.space_cards.services.GameSoundService;
import com.melretia.space_cards.services.ISoundService;

import events.ActivityTask;

import tasks.CardTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import game.GameState;

import round.RoundData;

import ui.BackTouchListener;
import ui.ClickHandler;

import util.WindowUtils;

public class CardGameActivity extends BaseActivity {
    public static final int DEFAULT = 0;

    /* [Model] Fields */
    public int cardType;
    public GridView gameGrid = null;
    public TextView questionText = null;
    public ScreenInfo screenInfo = null;
    /**
     * Holds the repository, the Random source and the current round; pictureTap checks every guess
     * against its round.
     */
    public GameState gameState = null;
    public ISoundService soundPlayer = null;
    public GameState appCache = null;
    public RoundData currentRound = null;
    public CardAdapter cardAdapter = null;
    public String questionPrefix = null;
    /**
     * Becomes true once the answer is found, which makes pictureTap ignore taps; a result with
     * request code 2 clears it.
     */
    public boolean canTap = false;
    /**
     * pictureTap ignores taps while this is false and sets it false again after a correct answer.
     */
    public boolean isReady = false;
    /**
     * Set when the screen stops or back is pressed, and cleared when a result starts a new round.
     */
    public boolean leaving = false;
    public Application app = null;

    /* [Controller] Lifecycle */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settingsState = getSharedPreferences("SpaceCards", MODE_PRIVATE);
        // Fullscreen applies only when the "fullscreen" preference is set; it defaults to off.
        boolean isFullscreen = settingsState.getBoolean("fullscreen", false);
        if (isFullscreen) {
            WindowUtils.applyFullscreen(getWindow());
        }

        app = (Application) getApplication();

        setContentView(R.layout.activity_card_game);

        Intent intent = getIntent();
        // Unboxing a missing extra throws, so callers must always pass "cardType".
        cardType = (Integer) intent.getSerializableExtra("cardType");

        gameGrid = findViewById(R.id.cardGameGrid);
        gameGrid.setEnabled(false);

        questionText = findViewById(R.id.textQuestion);
        questionPrefix = getResources().getString(R.string.question_where);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // onConfigurationChanged refreshes only the width and height.
        screenInfo = new ScreenInfo(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);

        ImageView backButton = findViewById(R.id.btnBack);
        if (backButton != null) {
            backButton.setOnTouchListener(new BackTouchListener(this));
        }

        ICardGroupsRepository cardStore = CardGroupsRepository.getInstance();
        GameState state = new GameState();
        state.repository = cardStore;
        state.random = new Random();
        // One Random instance is reused for the group and card picks of every round.
        gameState = state;

        int contextMemory = 3;
        Glide.get(getApplicationContext()).trimMemory(contextMemory);

        // Reuses the application-wide player that MenuActivity creates, else builds one for this
        // screen.
        soundPlayer = app.soundPlayer != null ? app.soundPlayer : new GameSoundService(this);
        appCache = app.gameCache;

        // The listener is registered before startRound loads the first round's sounds.
        soundPlayer.setInitComplatedListener(new ActivityTask(this));

        // On the initial round startRound builds the adapter through updateLayout.
        startRound(true);
    }

    @Override public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenInfo.height = metrics.heightPixels;
        screenInfo.width = metrics.widthPixels;

        // The marks are kept while the sizes are recomputed for the new screen.
        cardAdapter.setClearSelected(false);
        // The adapter already exists here, so updateLayout only resizes its cells.
        updateLayout();
    }

    @Override public final void onStop() {
        super.onStop();
        leaving = true;
    }

    @Override public final void onBackPressed() {
        super.onBackPressed();
        leaving = true;
    }

    @Override public final void onDestroy() {
        try {
            Glide.get(getApplicationContext()).clearMemory();
            // Glide clears its disk cache only off the main thread.
            new Thread(() -> Glide.get(getApplicationContext()).clearDiskCache()).start();
        }
        catch (Exception e) {}

        // The adapter and grid are emptied, and only sound slots 3 and 4 are removed: the player
        // itself, which may belong to the application, is paused but kept.
        if (cardAdapter != null) {
            cardAdapter.clear();
            cardAdapter = null;
        }
        if (gameGrid != null) {
            gameGrid.removeAllViewsInLayout();
            gameGrid = null;
        }

        if (soundPlayer != null) {
            soundPlayer.pause();
            soundPlayer.remove(3);
            soundPlayer.remove(4);
        }

        System.gc();

        super.onDestroy();
    }

    /* [Controller] Activity */

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; only request code 2 then starts a new round.
        handleActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                // Clearing canTap lifts the block left by the previous correct answer.
                canTap = false;
                leaving = false;
                startRound(false);
                return;
        }
    }

    /* [Controller] Layout */

    public final void updateLayout() {
        Resources resources = getResources();
        // Example: 2 columns, padding 8, density 2.0 (320 dpi) and a 1080 px wide grid give (1080
        // - 3*8*2) / 2 = 516 px per card.
        int columnCount = resources.getInteger(R.integer.card_game_num_columns);
        int rowCount = resources.getInteger(R.integer.card_game_num_rows);
        int padding = resources.getInteger(R.integer.card_game_padding);
        float topSpacing = resources.getDimension(R.dimen.card_game_top_height);

        int gridWidth = screenInfo.width;
        // The height from card_game_top_height is removed before rows are sized.
        int gridHeight = screenInfo.height - (int)topSpacing;
        float density = screenInfo.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        // The (count + 1) padding gaps of a whole row or column are shared among its cards.
        int cardWidth = Math.round((gridWidth - (columnCount + 1) * padding * density) / columnCount);
        int cardHeight = Math.round((gridHeight - (rowCount + 1) * padding * density) / rowCount);
        Point cardSize = new Point(cardWidth, cardHeight);

        // The adapter is built once, on the first call; later calls only change its cell size.
        if (cardAdapter == null) {
            List<Card> cards = currentRound.cards;
            ClickHandler clickHandler = new ClickHandler(this, ClickHandler.GAME_PICTURE);
            cardAdapter = new CardAdapter(this, cards, cardSize.x, cardSize.y, clickHandler);
            cardAdapter.setNotifyOnChange(true);
            gameGrid.setAdapter(cardAdapter);
        }
        else {
            cardAdapter.setWidth(cardSize.x);
            cardAdapter.setHeight(cardSize.y);
        }
    }

    /* [Controller] Game */

    public final void startRound(boolean isInitial) {
        // Release the sounds of the previous round
        if (!isInitial) {
            soundPlayer.remove(3);
            soundPlayer.remove(4);
        }

        // Pick up to four cards from different groups, one of them is the answer
        GameState state = gameState;
        int typeId = cardType;
        state.round = new RoundData(4);
        ArrayList<Card> cards = new ArrayList<>();
        List<CardGroup> groups = state.repository.getCardGroups(typeId, 0);
        if (!groups.isEmpty()) {
            // Example: with 3 groups count is 3; with 10 groups it is 4.
            int count = 4 > groups.size() ? groups.size() : 4;
            HashSet<Integer> usedGroups = new HashSet<>();
            // Each group index is used at most once, so no two cards come from the same group. Empty
            // groups are marked as used too, and the loop ends once every group has been tried.
            while (cards.size() < count && usedGroups.size() < groups.size()) {
                Random random = state.random;
                // An index drawn again is skipped without adding a card, so the loop can run more
                // times than it adds cards.
                int groupIndex = random.nextInt(groups.size());
                if (!usedGroups.contains(groupIndex)) {
                    List<Card> groupCards = groups.get(groupIndex).cards;
                    if (!groupCards.isEmpty()) {
                        cards.add(groupCards.get(random.nextInt(groupCards.size())));
                    }
                    usedGroups.add(groupIndex);
                }
            }
            state.round.cards = cards;
            // nextInt needs a positive bound, so at least one group must hold a card.
            state.round.answerIndex = state.random.nextInt(cards.size());
        }
        currentRound = state.round;

        int[] typeIds = currentRound.getAnswer().typeIds;
        // Slot 3 gets the answer's first type id or -1, slot 4 its badge; the same slots are
        // released at the next round and in onDestroy.
        soundPlayer.load(3, typeIds.length > 0 ? typeIds[0] : -1);
        if (currentRound.getAnswer().badgeRes != -1) {
            soundPlayer.load(4, currentRound.getAnswer().badgeRes);
        }

        // The title resource is lowercased: for a title "Mars" the text is the question prefix, a
        // space and "mars?".
        String title = getResources().getString(currentRound.getAnswer().title).toLowerCase();
        String questionTitle = String.format("%s %s?", questionPrefix, title);
        questionText.setText(questionTitle);

        // The grid is dimmed to half opacity as each round starts.
        gameGrid.setAlpha(0.5f);

        if (isInitial) {
            updateLayout();
        }
        else {
            // The marks are cleared before the cards are swapped so the adapter redraws the cells.
            cardAdapter.setClearSelected(true);
            cardAdapter.clear();
            // With notify-on-change on, addAll makes the grid redraw with the new cards.
            cardAdapter.addAll(currentRound.cards);
        }
    }

    /* [Controller] ClickListener */

    public void pictureTap(View v) {
        if (canTap || !isReady) {
            return;
        }
        RoundedImageView imageView = (RoundedImageView) v;
        Card card = (Card) imageView.getData();
        if (card == null) {
            return;
        }

        // A card already guessed wrong is ignored, so its mark and error sound come only once.
        if (gameState.round.wrongGuesses.contains(card)) {
            return;
        }

        // The marks are found in the tapped image's parent, which must be a RelativeLayout for the
        // cast.
        ViewGroup parentView = (RelativeLayout) v.getParent();
        // A match is decided by Card's equals against the round's answer.
        boolean isCorrect = card.equals(gameState.round.getAnswer());

        if (!isCorrect) {
            if (parentView != null) {
                ImageView wrongImage = parentView.findViewById(R.id.imageWrong);
                if (wrongImage != null) {
                    wrongImage.setVisibility(View.VISIBLE);
                }
            }

            // Play error sound
            soundPlayer.play(GameSoundCategory.Wrong.ordinal());

            if (!gameState.round.wrongGuesses.contains(card)) {
                gameState.round.wrongGuesses.add(card);
            }
        }
        else {
            if (parentView != null) {
                ImageView rightImage = parentView.findViewById(R.id.imageRight);
                if (rightImage != null) {
                    rightImage.setVisibility(View.VISIBLE);
                }
            }

            // The CardTask for the tapped card is handed to play; canTap and isReady then block
            // every further tap in this round.
            soundPlayer.play(GameSoundCategory.Right.ordinal(), 0, new CardTask(this, card));
            canTap = true;
            isReady = false;
        }
    }

    public void backTap(View v) {
        // Finishes without setting a result.
        finish();
    }
}
