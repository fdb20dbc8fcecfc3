package com.fenrezo.akdriving;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time.
 */
public class AudioPlayer {

    private MediaPlayer mPlayer;

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Releases whatever is still playing, then plays rawResId and releases the player when it
     * completes.
     */
    public void play(Context context, int rawResId) {
        stop();
        mPlayer = MediaPlayer.create(context, rawResId);
        // create gives null when the sound can't be opened
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mPlayer.start();
    }
}
