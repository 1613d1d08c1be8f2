/*
 * Contract for a player that keeps clips under integer category ids, plays one clip or a timed
 * sequence of categories, and returns how many milliseconds remain until playback ends.
 */
package com.melretia.space_cards.services;

import java.util.List;

public interface ISoundService {
    interface OnInitCompleteListener{
        void onInitComplete();
    }

    void setInitComplatedListener(OnInitCompleteListener listener);
    void load(int categoryId, Integer rawId);
    void load(int categoryId, List<Integer> rawIds);
    int play(int categoryId);
    int play(int categoryId, int timeout);
    int play(int categoryId, int timeout, ISoundService.OnPlayCompleteListener listener);
    int playGroup(List<Integer> categories);
    int playGroup(List<Integer> categories, int startTimeout);
    int playGroup(List<Integer> categories, int startTimeout, int endTimeout);
    int playGroup(List<Integer> categories, int startTimeout, int endTimeout, OnPlayCompleteListener listener);
    void remove(int categoryId);
    void removeAll();
    void pause();
    void stop();
    void release();

    interface OnPlayCompleteListener{
        void onPlayComplete();
        /**
         * Called with the zero-based position of the group clip whose slot has just ended.
         */
        void onAfterSoundPlay(int index);
    }
}
