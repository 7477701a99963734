/*
 * Plays the reminder sound through one static MediaPlayer shared by all calls. The first play
 * builds it via a throwaway ReminderPlayer, which registers itself as the player's listener.
 * Completion or error reports to the current callback and clears it. After an error, the player is
 * also released, so the next play builds a new one.
 */
package com.evtarix.driver.init;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evtarix.basebusiness.BaseBusinessResources;

/**
 * 播放提醒铃声;
 */

public class ReminderPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener ,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Shared by all calls: the first play creates it, every play starts it, and it is cleared
     * only after an error.
     */
    private static MediaPlayer player;
    /**
     * Replaced on each play, so a second play during playback means only the newer caller is told
     * when the sound finishes.
     */
    private static PlaybackCallback callback;

    public ReminderPlayer(Context context) {
        // The result goes into the static field, not into this object; the caller keeps no
        // reference to the new instance.
        player = MediaPlayer.create(context, BaseBusinessResources.RawRes.remind);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);// 监听准备
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);// 设置error监听
        // This releases the instance's own inherited MediaPlayer, not the static player. That
        // player keeps this object as its listener.
        release();
    }

    public static void play(Context context,PlaybackCallback playbackCallback){
        if(player==null){
            new ReminderPlayer(context);
        }
        player.start();
        // The callback is stored after start, but completion is reported asynchronously, so it is
        // in place before onCompletion runs.
        callback=playbackCallback;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.start();
    }


    public interface PlaybackCallback{
        /**
         * 语音播放结束;
         */
        void onFinished();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        callback.onFinished();
        callback=null;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (callback != null) {
            callback.onFinished();
        }
        // Both statics are cleared so the next play starts from a new player.
        player.reset();
        player.release();
        player=null;
        callback=null;
        return false;
    }


}
