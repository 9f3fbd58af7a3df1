package net.cyberix.pk.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/** Background music (raw resources) and desk sounds. */
public final class SoundPlayer {
    private static SoundPlayer instance;
    private final Context context;
    private final AudioManager audio;
    private MediaPlayer music;
    private boolean musicEnabled = true, soundEnabled = true;
    /** The music last asked for (0 = none), played again when music is switched back on. */
    private int musicId;
    private boolean musicLoop;

    private SoundPlayer(Context context) {
        this.context = context;
        this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void setMusicEnabled(boolean on) {
        musicEnabled = on;
        if (!on) {
            stop();
        } else if (music == null && musicId != 0) {
            playMusic(musicId, musicLoop);
        }
    }

    public void setSoundEnabled(boolean on) {
        soundEnabled = on;
    }

    /** Plays a raw resource as music, replacing the current one; nothing while music is off. */
    public void playMusic(int rawId, boolean loop) {
        stop();
        musicId = rawId;
        musicLoop = loop;
        if (!musicEnabled) {
            return;
        }
        music = MediaPlayer.create(context, rawId);
        if (music != null) {
            music.setLooping(loop);
            music.start();
        }
    }

    /** Music volume 0..100. */
    public int getVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                / Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void setLevel(byte level) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                level * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
    }

    public void pause() {
        if (music != null && music.isPlaying()) {
            music.pause();
        }
    }

    public void resume() {
        if (music != null && musicEnabled) {
            music.start();
        }
    }

    public void stop() {
        if (music != null) {
            music.release();
            music = null;
        }
    }

    public void release() {
        stop();
        instance = null;
    }

    /** Desk sound id: plays raw resource "sound_ID" when sounds are on and it exists. */
    public void playCard(short id) {
        if (!soundEnabled) {
            return;
        }
        int res = context.getResources().getIdentifier("sound_" + id, "raw", context.getPackageName());
        MediaPlayer p = res == 0 ? null : MediaPlayer.create(context, res);
        if (p != null) {
            p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            p.start();
        }
    }
}
