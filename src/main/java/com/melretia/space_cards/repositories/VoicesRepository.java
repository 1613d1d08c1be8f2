/*
 * Supplies three fixed lists of raw audio resource ids, one each for question, right and wrong
 * voice phrases, built once per instance and reached through a lazily created shared instance. The
 * getters hand back the stored lists themselves, so a caller that changes one changes what every
 * later caller sees.
 */
package com.melretia.space_cards.repositories;

import com.melretia.space_cards.R;

import java.util.ArrayList;
import java.util.List;

public class VoicesRepository implements IVoicesRepository {
    private static IVoicesRepository _instance = null;
    private List<Integer> _questionPhrases = null;
    private List<Integer> _rightPhrases = null;
    private List<Integer> _wrongPhrases = null;

    public VoicesRepository(){
        init();
    }

    private void init()
    {
        // Each list is an anonymous ArrayList subclass filled by its instance initializer: three
        // question clips, nine right clips and six wrong clips.
        _questionPhrases = new ArrayList<Integer>(){
            {
                add(R.raw.point_at_the1);
                add(R.raw.point_at_the2);
                add(R.raw.point_at_the3);
            }
        };

        _rightPhrases = new ArrayList<Integer>() {
            {
                add(R.raw.right1);
                add(R.raw.right2);
                add(R.raw.right3);
                add(R.raw.right4);
                add(R.raw.right5);
                add(R.raw.right6);
                add(R.raw.right7);
                add(R.raw.right8);
                add(R.raw.right9);
            }
        };

        _wrongPhrases = new ArrayList<Integer>(){
            {
                add(R.raw.wrong1);
                add(R.raw.wrong2);
                add(R.raw.wrong3);
                add(R.raw.wrong4);
                add(R.raw.wrong5);
                add(R.raw.wrong6);
            }
        };
    }

    @Override
    public List<Integer> getQuestionPhrases() {
        return _questionPhrases;
    }

    @Override
    public List<Integer> getRightPhrases() {
        return _rightPhrases;
    }


    @Override
    public List<Integer> getWrongPhrases() {
        return _wrongPhrases;
    }


    /**
     * Synchronized so concurrent first calls cannot each build their own instance.
     */
    public static synchronized IVoicesRepository getInstance() {
        if(_instance == null) {
            _instance = new VoicesRepository();
        }
        return _instance;
    }

}
