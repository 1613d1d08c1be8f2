/*
 * Plays short raw-resource clips through a SoundPool with a single stream, grouping them by
 * integer category and picking a random clip from the group on each play. load reads each clip's
 * length and queues it into the pool; a load-complete callback sets the ready flag once finished
 * loads equal queued ones, and until then plays are dropped silently. Delayed clips and completion
 * callbacks share one Handler, so stop and every single play also cancel pending group work. After
 * release, load does nothing and no clip sounds.
 */
package com.melretia.space_cards.services;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.melretia.space_cards.models.SoundItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundService implements ISoundService {
    private Map<Integer, List<SoundItem>> _soundsMap = new HashMap<>();
    private static final int streamType = AudioManager.STREAM_MUSIC;
    private final float _volume = 1.0f;
    private SoundPool _soundPool;
    private Handler _timerHandler;
    /**
     * Gap in milliseconds added after each clip when playGroup spaces out a sequence.
     */
    private final int COMMON_DELAY = 300;
    private boolean _soundPoolLoaded = false;
    private final int MAX_STREAMS = 1;
    /**
     * Number of clips queued into the pool so far; it only grows, and the load callback compares
     * its own count against it.
     */
    private int _countSounds = 0;
    private MediaMetadataRetriever _mmr = null;
    private OnInitCompleteListener _onInitComplatedListener = null;
    private Context _context;

    public SoundService(Context context){
        _timerHandler = new Handler();
        _mmr = null;
        _onInitComplatedListener = null;
        _context = context;
        init();
    }

    public SoundService(Context context, OnInitCompleteListener onInitComplatedListener){
        _timerHandler = new Handler();
        _mmr = null;
        _onInitComplatedListener = null;
        _context = context;
        _onInitComplatedListener = onInitComplatedListener;
        init();
    }

    @Override
    public void setInitComplatedListener(OnInitCompleteListener onInitComplatedListener){
        _onInitComplatedListener = onInitComplatedListener;
    }

    private void init(){
        _mmr = new MediaMetadataRetriever();

        // API 21 and later build the pool with media attributes; older devices use the deprecated
        // constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            SoundPool.Builder spBuilder = new SoundPool.Builder();
            spBuilder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
            _soundPool = spBuilder.build();
        } else {
            _soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }

        // Marks the pool ready once every sound queued by load() has finished loading
        _soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // Counts every completion callback and is never reset, so if more clips are loaded
            // after readiness the listener fires again when the two counts meet.
            private int countLoadedSounds = 0;
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                countLoadedSounds++;
                if(_countSounds == countLoadedSounds){
                    _soundPoolLoaded = true;
                    if(_onInitComplatedListener != null){
                        _onInitComplatedListener.onInitComplete();
                    }
                }
            }
        });
    }

    @Override
    public void load(int categoryId, Integer rawId){
        List<Integer> lst = new ArrayList<>();
        lst.add(rawId);
        load(categoryId, lst);
    }

    /**
     * Each clip's duration in milliseconds is read before the asynchronous pool load; a clip with
     * no duration metadata makes Integer.parseInt throw, leaving earlier clips of this call queued
     * and counted but the category not stored.
     */
    @Override
    public void load(int categoryId, List<Integer> rawIds){
        if(_soundPool == null)
            return;

        int soundId;
        int priority = 1;
        List<SoundItem> sounds = new ArrayList<>();

        for (int rawId : rawIds) {
            AssetFileDescriptor descriptor = _context.getResources().openRawResourceFd(rawId);
            _mmr.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            String durationStr = _mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int duration = Integer.parseInt(durationStr);
            try {
                descriptor.close();
            } catch (IOException e) {
            }

            // The returned id is usable as a key now, but the clip only plays once the pool
            // reports all loads complete.
            soundId = _soundPool.load(_context, rawId, priority);
            sounds.add(new SoundItem(soundId, duration));

            _countSounds++;
        }

        // Replaces any list already stored under this category id.
        _soundsMap.put(categoryId, sounds);
    }

    @Override
    public int play(int categoryId) {
        return play(categoryId, 0, null);
    }

    @Override
    public int play(int categoryId, int timeout) {
        return play(categoryId, timeout, null);
    }

    /**
     * Cancels anything still pending, then plays now or after timeout ms. The return value and the
     * listener time are timeout plus the clip length: timeout 500 with a 1200 ms clip gives 1700.
     */
    @Override
    public int play(int categoryId, int timeout, OnPlayCompleteListener listener) {
        clearTimer();

        SoundItem item = getSoundItem(categoryId);

        if (timeout == 0) {
            play(item);
        } else {
            if (_timerHandler == null)
                return 0;

            _timerHandler.postDelayed(() -> play(item), timeout);
        }

        int res = timeout + item.getDuration();

        if(listener != null){
            if(_timerHandler == null)
                return 0;

            _timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayComplete();
                }
            }, res);
        }

        return res;
    }

    /**
     * Plays at full volume on both channels, once (loop 0) at normal rate; nothing happens before
     * all loads finish or after release.
     */
    private void play(SoundItem item) {
        if (!_soundPoolLoaded || _soundPool == null || item == null)
            return;

        int priority = 1;
        float rate = 1.0f;

        _soundPool.play(item.getSoundId(), _volume, _volume, priority, 0, rate);
    }

    /**
     * Picks a clip at random; Math.random is below 1, so the index runs from 0 to size minus 1. A
     * category never loaded or already removed gives null.
     */
    private SoundItem getSoundItem(int categoryId){
        if(_soundsMap.containsKey(categoryId)) {
            List<SoundItem> sounds = _soundsMap.get(categoryId);
            int rnd = (int)(Math.random() * sounds.size());
            SoundItem sound = sounds.get(rnd);
            return sound;
        }
        return null;
    }


    private void clearTimer() {
        if (_timerHandler != null) {
            _timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int playGroup(List<Integer> categoryIds){
        return playGroup(categoryIds,0,0, null);
    }

    @Override
    public int playGroup(List<Integer> categoryIds, int startTimeout){
        return playGroup(categoryIds, startTimeout, 0, null);
    }

    @Override
    public int playGroup(List<Integer> categoryIds, int startTimeout, int endTimeout){
        return playGroup(categoryIds,startTimeout, endTimeout, null);
    }


    /**
     * Unlike play, does not clear pending work first. Each clip starts after the earlier clips'
     * lengths plus 300 ms per clip: clips of 1000 and 800 ms from 0 start at 0 and 1300, the last
     * onAfterSoundPlay comes at 2400, and onPlayComplete and the return value are 2400 plus
     * endTimeout.
     */
    @Override
    public int playGroup(final List<Integer> categoryIds, int startTimeout, int endTimeout, final OnPlayCompleteListener listener){
        if(_timerHandler == null)
            return 0;

        // One-element array so the posted lambdas can advance a shared counter; it starts at -1 so
        // the first clip reports nothing before it plays.
        final Integer[] index = {-1};

        for (int catId: categoryIds){
            final SoundItem item = getSoundItem(catId);

            _timerHandler.postDelayed(() -> {
                if(listener != null && index[0] >= 0){
                    listener.onAfterSoundPlay(index[0]);
                }

                index[0]++;
                play(item);
            }, startTimeout);

            startTimeout += item.getDuration() + COMMON_DELAY;
        }

        if(listener != null){
            _timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAfterSoundPlay(index[0]);
                }
            }, startTimeout);
        }

        int res = startTimeout + endTimeout;

        if(listener != null){
            _timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayComplete();
                }
            }, res);
        }

        return res;
    }

    /**
     * Unloads the category's clips from the pool and forgets the category; the queued-clip count
     * is left as it is.
     */
    @Override
    public void remove(int categoryId){
        if(_soundPool == null) return;


        if(_soundsMap.containsKey(categoryId)){
            List<SoundItem> sounds = _soundsMap.get(categoryId);
            for (SoundItem sound : sounds) {
                _soundPool.unload(sound.getSoundId());
            }
            _soundsMap.remove(categoryId);
        }
    }

    /**
     * autoPause pauses active streams only; clips already posted to the handler still play when
     * their time comes.
     */
    @Override
    public void pause() {
        if(_soundPool != null) {
            _soundPool.autoPause();
        }
    }

    /**
     * Cancels pending clips and callbacks, pauses streams, and drops the init listener so a later
     * load completion does not call it.
     */
    @Override
    public void stop() {
        if(_timerHandler != null) {
            _timerHandler.removeCallbacksAndMessages(null);
        }

        if(_soundPool != null) {
            _soundPool.autoPause();
        }

        if(_onInitComplatedListener != null){
            _onInitComplatedListener = null;
        }
    }

    /**
     * Releases the pool and retriever and drops the handler, ignoring any IOException from the
     * retriever; since init is not called again, the service cannot load or play afterwards.
     */
    @Override
    public void release(){
        if(_timerHandler != null) {
            _timerHandler = null;
        }

        if( _soundPool != null) {
            _soundPool.release();
            _soundPool = null;
        }

        if (_mmr != null) {
            try {
                _mmr.release();
            } catch (IOException e) {
            }
            _mmr = null;
        }
    }


    /**
     * Unloads every clip and empties the map while keeping the pool, so new categories can still
     * be loaded.
     */
    @Override
    public void removeAll(){
        if(_soundPool == null) return;

        for (Map.Entry<Integer, List<SoundItem>> entry : _soundsMap.entrySet()) {
            List<SoundItem> sounds = entry.getValue();
            for (SoundItem sound : sounds) {
                _soundPool.unload(sound.getSoundId());
            }
        }
        _soundsMap.clear();
    }

}
