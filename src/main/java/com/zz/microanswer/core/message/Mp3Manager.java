/*
 * Plays voice-message files one at a time through a single MediaPlayer and stops the animation of
 * the chat row that registered for the current clip. As a proximity-sensor listener, it switches
 * output between speaker and earpiece and restarts the current clip when the route changes.
 * playingPath and modeChange carry that state between play, the completion callbacks and
 * onSensorChanged. It also wraps stopping an MP3Recorder and reading its volume, and keeps a
 * shared success flag.
 */
package com.zz.microanswer.core.message;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.czt.mp3recorder.MP3Recorder;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.item.left.ChatAudioLeftItenHolder;
import com.zz.microanswer.core.message.item.right.ChatAudioRightItenHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.io.File;
import java.io.IOException;

public class Mp3Manager implements SensorEventListener {
    /**
     * In the shown code only onComplete is called, when a clip finishes, with the clip path, an
     * empty old path and 0.
     */
    public interface OnAudioRecordListener {
        void onCancel();

        void onComplete(String path, String oldpath, int playTime);

        void onFail();
    }

    private File mRecordFile;
    private OnAudioRecordListener mListener;

    private MediaPlayer mAudioPlayer;
    private String mLastAudioPath;
    private BaseItemHolder mAudioHolder;

    private MP3Recorder mp3Recorder;

    private String mAudioName;

    private long mStartRecorderTime;


    private static Mp3Manager instance;
    /**
     * Static, so the flag does not belong to the instance; stop sets it to true and setIsSuccess
     * overwrites it.
     */
    private static boolean isSuccess = false;
    private boolean isUsing;

    private boolean isRecord = false;

    private AudioManager audioManager = (AudioManager) MaApplication.getGloablContext().getSystemService(Context.AUDIO_SERVICE);//音频管理器

    private SensorManager sensorManager;
    private Sensor sensor;//距离传感器

    private float proximiny = 0;//距离值

    /**
     * 获取唯一实例
     *
     * @return
     */
    public static Mp3Manager getInstance() {
        if (instance == null) {
            synchronized (Mp3Manager.class) {
                if (instance == null) {
                    instance = new Mp3Manager();
                }
            }
        }
        return instance;
    }

    /**
     * 语音暂停
     */
    public void pause() {
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    /**
     * Path of the clip now playing, which onSensorChanged restarts; stopLastAudio clears it.
     */
    private String playingPath = null;
    /**
     * True once the clip has been restarted on the earpiece; completion, failure and a toggle-off
     * in play reset it.
     */
    private boolean modeChange = false;

    /**
     * 语音播放
     *
     * @param filepath
     */
    public boolean play(final String filepath) {
        // The sensor manager and proximity sensor are looked up only in this branch, that is, when
        // audioManager is null.
        if (audioManager == null) {
            audioManager = (AudioManager) MaApplication.getGloablContext().getSystemService(Context.AUDIO_SERVICE);
            sensorManager = (SensorManager) MaApplication.getGloablContext().getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        // Works as a toggle: play("a") starts a; calling play("a") again while a player exists
        // stops it and returns false; play("b") stops a and starts b. After a clip finishes the
        // player is null, so the same path starts again.
        if (mAudioPlayer != null) {
            stopPlay();
            if (filepath.equals(mLastAudioPath)) {
                mLastAudioPath = "";
                playingPath = null;
                modeChange = false;
                return false;
            }
        }

        mLastAudioPath = filepath;
        playingPath = filepath;
        mAudioPlayer = new MediaPlayer();
        try {
            mAudioPlayer.setDataSource(filepath);
            mAudioPlayer.setLooping(false);
            mAudioPlayer.setVolume(0.5f, 0.5f);
            mAudioPlayer.prepare();
            mAudioPlayer.start();
            // Listener set after start: it stops the registered row, fires the listener once and
            // clears it, so each listener gets one completion.
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopLastAudio();
                    if (mListener != null) {
                        mListener.onComplete(filepath, "", 0);
                        mListener = null;
                    }
                    // The player is released after completion.
                    mp.release();
                    mAudioPlayer = null;
                    modeChange = false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // On failure the player is released and the method returns false.
            stopPlay();
            modeChange = false;
            return false;
        }
        return true;

    }

    /**
     * 停止语音播放
     */
    public void stopPlay() {

        // The completion listener is removed before reset and release, so stopping never fires the
        // completion callback.
        stopLastAudio();
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
            mAudioPlayer.setOnCompletionListener(null);
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mAudioPlayer != null ? mAudioPlayer.isPlaying() : false;
    }

    public void stopLastAudio() {
        // Clearing the path stops the sensor from restarting a clip that has ended.
        playingPath = null;
        if (mAudioHolder != null) {
            if (mAudioHolder instanceof ChatAudioLeftItenHolder) {
                ((ChatAudioLeftItenHolder)mAudioHolder).stopAudio();
            }else if (mAudioHolder instanceof ChatAudioRightItenHolder){
                ((ChatAudioRightItenHolder)mAudioHolder).stopAudio();
            }
            mAudioHolder = null;
        }
    }

    /**
     * 注册holder
     *
     * @param holder 语音条目holder
     */
    public void register(BaseItemHolder holder) {
        // Only one row is tracked; a new registration replaces the old one without stopping it.
        mAudioHolder = holder;
    }

    /**
     * 设置录音监听器
     *
     * @param listener
     */
    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        mListener = listener;
    }


    /**
     * 停止录音
     */
    public void stop() {
        // Marks success and frees the manager even when no recorder exists.
        if (mp3Recorder != null) {
            mp3Recorder.stop();
        }
        isSuccess = true;
        isUsing = false;
    }

    /**
     * 是否正在被使用
     *
     * @return
     */
    public boolean isUsing() {
        return isUsing;
    }


    /**
     * 获取当前音量
     *
     * @return
     */
    public int getVoice() {
        // Returns 0 when there is no recorder.
        return mp3Recorder != null ? mp3Recorder.getVolume() : 0;
    }

    public void isRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading at or above the sensor's maximum range counts as far. Far switches to the
        // speaker and restarts the clip only if it had been moved to the earpiece. Near switches
        // to the earpiece and restarts the clip once, then sets modeChange.
        proximiny = event.values[0];
        // 远离时用扬声器，靠近时切到听筒并重新播放
        if (proximiny >= sensor.getMaximumRange()) {
            if (audioManager != null) {
                changeToSpeaker();
                if (!TextUtils.isEmpty(playingPath) && modeChange) {
                    replay(playingPath);
                }
            }


        } else {
            if (audioManager != null) {
                changeToReceiver();
                if (!TextUtils.isEmpty(playingPath) && !modeChange) {
                    replay(playingPath);
                    modeChange = true;
                }

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void changeToSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }


    public void changeToHeadset() {
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToReceiver() {
        audioManager.setSpeakerphoneOn(false);//关闭扬声器
        //把声音设定成Earpiece（听筒）出来，设定为正在通话中
        if (Build.VERSION.SDK_INT >= 11) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

    }

    private void replay(final String filepath) {
        // Restarts the clip from the beginning on the current route. Unlike play, it never toggles
        // off, and on an IOException it calls stopPlay.
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
            mAudioPlayer.setOnCompletionListener(null);
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        mLastAudioPath = filepath;
        playingPath = filepath;
        mAudioPlayer = new MediaPlayer();
        try {
            mAudioPlayer.setDataSource(filepath);
            mAudioPlayer.setLooping(false);
            mAudioPlayer.setVolume(0.5f, 0.5f);
            mAudioPlayer.prepare();
            mAudioPlayer.start();
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopLastAudio();
                    if (mListener != null) {
                        mListener.onComplete(filepath, "", 0);
                        mListener = null;
                    }
                    mp.release();
                    mAudioPlayer = null;
                    modeChange = false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            stopPlay();
            modeChange = false;
        }
    }
}
