/*
 * Reaches into a sound service's private fields by reflection. The read helper walks up the class
 * chain to find _soundPool and _soundsMap, and looks in the pool's shadow for its load listener.
 * giveDurations has to run before a screen builds its sounds, so tests call it in their setup. It
 * also clears the static record of loads already reported, which finishFunding relies on in each
 * test to report each sound of a pool only once.
 */
package com.melretia.space_cards;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.Looper;

import com.melretia.space_cards.models.SoundItem;
import com.melretia.space_cards.services.ISoundService;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Robolectric knows no real sound: this tells it each raw sound's length, finishes the loads a
 * sound service has started, and tells which sounds its pool played.
 */
final class TestSounds {
    /**
     * Every raw sound reports this length in ms, and the tests idle for it to wait out a phrase.
     */
    static final int DURATION = 150;
    /**
     * Each key is the pool's identity hash times 31 plus a sound id, so the same sound id in two
     * pools counts separately.
     */
    private static final Set<Integer> loaded = new HashSet<>();

    static void giveDurations(Context context) throws Exception {
        loaded.clear();
        // The data source key for a raw resource comes from its offset alone, so a retriever given
        // the same descriptor and offset finds the metadata added here.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Every field of R.raw is a static int resource id, read with a null owner.
        for (Field field : R.raw.class.getFields()) {
            try (AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(field.getInt(null))) {
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength()),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(DURATION));
            }
        }
    }

    /** Every sound the service has queued reports itself loaded, each once. */
    @SuppressWarnings("unchecked")
    static void finishLoading(ISoundService service) throws Exception {
        SoundPool pool = pool(service);
        SoundPool.OnLoadCompleteListener listener =
                (SoundPool.OnLoadCompleteListener) read(Shadow.extract(pool), "listener");
        for (List<SoundItem> sounds : ((Map<Integer, List<SoundItem>>) read(service, "_soundsMap")).values()) {
            for (SoundItem sound : sounds) {
                // A sound is reported only the first time its key is added. Status 0 means a
                // successful load.
                if (loaded.add(System.identityHashCode(pool) * 31 + sound.getSoundId()))
                    listener.onLoadComplete(pool, sound.getSoundId(), 0);
            }
        }
    }

    static boolean played(ISoundService service, int rawId) throws Exception {
        // Matched by raw resource id against what the pool's shadow recorded.
        return shadowOf(pool(service)).wasResourcePlayed(rawId);
    }

    static boolean playedAny(ISoundService service, List<Integer> rawIds) throws Exception {
        for (int rawId : rawIds) {
            if (played(service, rawId))
                return true;
        }
        return false;
    }

    static void clearPlayed(ISoundService service) throws Exception {
        shadowOf(pool(service)).clearPlayed();
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SoundPool pool(ISoundService service) throws Exception {
        return (SoundPool) read(service, "_soundPool");
    }

    private static Object read(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // Climbs superclasses until the field is found. Past Object the class is null, and the
        // last NoSuchFieldException is thrown.
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null)
                    throw e;
            }
        }
    }
}
