package app.network;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

/**
 * Sound effects and click feedback for every screen. One SoundPool is shared by the whole process
 * and its sounds are loaded once, by the first helper created; each screen keeps its own helper,
 * bound to that screen's context. Nothing plays while the sound setting is off or the ringer is
 * not in normal mode.
 */
public class SessionHelper {
    public static SoundPool soundPool;

    public static int clickSound, cardSound, chipsSound, flipSound, slideSound, resultSound, winSound, lossSound, notificationSound;
    public static int coinSoundId, lampSoundId, revealSoundId, spinSoundId, convertSound;
    public static int startSoundId, turnSoundId, opponentWinSound, opponentFoundSound;

    public Context context;
    // Share of the media stream's maximum volume, read when the helper is created.
    public float volume;
    // Stream of the last effect started, so that stop() can cut it short.
    public int streamId;

    public SessionHelper(Context context) {
        this.context = context;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (soundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(attributes).build();
            Context app = context.getApplicationContext();
            clickSound = soundPool.load(app, R.raw.click, 1);
            cardSound = soundPool.load(app, R.raw.card, 1);
            chipsSound = soundPool.load(app, R.raw.chips, 1);
            flipSound = soundPool.load(app, R.raw.card_flip, 1);
            slideSound = soundPool.load(app, R.raw.card_slide, 1);
            resultSound = soundPool.load(app, R.raw.result, 1);
            winSound = soundPool.load(app, R.raw.win, 1);
            lossSound = soundPool.load(app, R.raw.loss, 1);
            notificationSound = soundPool.load(app, R.raw.notification, 1);
            coinSoundId = soundPool.load(app, R.raw.coin, 1);
            lampSoundId = soundPool.load(app, R.raw.lamp, 1);
            revealSoundId = soundPool.load(app, R.raw.reveal, 1);
            spinSoundId = soundPool.load(app, R.raw.spin, 1);
            convertSound = soundPool.load(app, R.raw.convert, 1);
            startSoundId = soundPool.load(app, R.raw.game_start, 1);
            turnSoundId = soundPool.load(app, R.raw.turn, 1);
            opponentWinSound = soundPool.load(app, R.raw.opponent_win, 1);
            opponentFoundSound = soundPool.load(app, R.raw.opponent_found, 1);
        }
    }

    public static SessionHelper getInstance(Context context) {
        return new SessionHelper(context);
    }

    /**
     * Effects are played only while the ringer is in normal mode, so silent and vibrate mode
     * stay quiet.
     */
    public boolean canPlay(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    // Failures are logged and swallowed, so a sound problem never stops the caller.
    private void playEffect(int soundId) {
        try {
            if (PrefrenceManager.isSoundOn() && canPlay(context)) {
                streamId = soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playClickSound() {
        playEffect(clickSound);
    }

    public void playCardSound() {
        playEffect(cardSound);
    }

    // Chips moving: bets, the pot, rewards counted up.
    public void play() {
        playEffect(chipsSound);
    }

    public void stop() {
        soundPool.stop(streamId);
    }

    public void playFlipSound() {
        playEffect(flipSound);
    }

    public void playSlideSound() {
        playEffect(slideSound);
    }

    public void playResultSound() {
        playEffect(resultSound);
    }

    public void playWinSound() {
        playEffect(winSound);
    }

    public void playLossSound() {
        playEffect(lossSound);
    }

    public void playNotificationSound() {
        playEffect(notificationSound);
    }

    public void playCoinSound() {
        playEffect(coinSoundId);
    }
}
