/*
 * Sound service that, on construction, loads the question, right and wrong voice clips from the
 * shared voices repository, storing each set under its GameSoundCategory ordinal so play can be
 * called with that ordinal.
 */
package com.melretia.space_cards.services;

import android.content.Context;

import com.melretia.space_cards.enums.GameSoundCategory;
import com.melretia.space_cards.repositories.VoicesRepository;

public class GameSoundService extends  SoundService {

    public GameSoundService(Context context) {
        super(context);

        load(GameSoundCategory.Question.ordinal(), VoicesRepository.getInstance().getQuestionPhrases());
        load(GameSoundCategory.Right.ordinal(), VoicesRepository.getInstance().getRightPhrases());
        load(GameSoundCategory.Wrong.ordinal(), VoicesRepository.getInstance().getWrongPhrases());
    }

}
