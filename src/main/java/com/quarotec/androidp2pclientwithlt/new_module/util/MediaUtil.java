/*
 * Wraps one MediaPlayer that prepares a file in the background, plays it once and reports progress
 * as empty messages on the caller's Handler. startMediaMusic creates a fresh player on each call
 * and stores it in mPlayer, which keeps only the latest one.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Plays an audio file once, reporting to the handler: what 0 preparing, 1 finished, 2 error.
 */
public class MediaUtil {
    private MediaPlayer mPlayer;

    public static MediaUtil build() {
        return new MediaUtil();
    }

    public void startMediaMusic(Application app, String path, final Handler handler) {
        // This is sent before setDataSource, so the handler receives 0 even when the path then
        // fails and 2 follows at once.
        handler.sendEmptyMessage(0);
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only after prepareAsync has finished, so startMediaMusic
                    // returns before any sound plays.
                    mp.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion, the error listener and the catch block each release the player,
                    // which cannot be used again afterwards.
                    mp.release();
                    handler.sendEmptyMessage(1);
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    handler.sendEmptyMessage(2);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and send 1 after 2.
                    return true;
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Covers failures such as a bad path in setDataSource; the half-built player is
            // released before 2 is reported.
            if (mPlayer != null)
                mPlayer.release();
            handler.sendEmptyMessage(2);
        }
    }
}
