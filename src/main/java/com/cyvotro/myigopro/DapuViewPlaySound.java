/*
 * Plays sound effects for DapuActivity from a SoundPool that plays one stream at a time. The
 * constructor casts the context to DapuActivity, so any other context throws, and loads clips
 * under keys 1 to 3. playSound plays one clip at the current music volume, and freeMusic releases
 * the pool.
 */
package com.cyvotro.myigopro;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class DapuViewPlaySound {
    DapuActivity con;
    HashMap<Integer, Integer> map;
    SoundPool sp;
    public DapuViewPlaySound(Context context) {
        this.con =(DapuActivity) context;
        initSoundPool();
    }
    public void initSoundPool() {
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        map = new HashMap<Integer, Integer>();
        map.put(1, sp.load(con, R.raw.down, 1));
        map.put(2, sp.load(con, R.raw.chessout, 1));
        map.put(3, sp.load(con, R.raw.down, 1));
    }
    public void playSound(int sound, int loop) {
        AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is the music level over its maximum, e.g. level 6 of 15 gives 0.4 for both
        // channels. A key other than 1 to 3 gives null from map, and unboxing it throws.
        float streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)/ streamVolumeMax;
        sp.play(map.get(sound), streamVolume, streamVolume, 1, loop, 1);
    }
    public void play(int sound) {
        playSound(sound, 0);
    }
    public void freeMusic() {
        if (sp != null) {
            sp.release();
        }
    }
}
