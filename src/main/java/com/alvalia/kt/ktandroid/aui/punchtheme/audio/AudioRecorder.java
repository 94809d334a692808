/*
 * Records microphone audio to an MPEG-4/AAC file and reports loudness while recording.
 * startRecording configures a MediaRecorder and starts a loop on a Handler that reads the peak
 * amplitude every 100 ms, converts it to decibels and passes it to the listener. The loop ends by
 * itself once stopRecording releases the recorder. Only the RECORDING state blocks a new start.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * 音频录制器
 */

public class AudioRecorder {
    private MediaRecorder recorder = null;
    private String outputPath = null;
    private RecordState state;
    private AmplitudeListener listener;
    private int pollIntervalMs = 100;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * polling runs on that thread, which must have a Looper.
     */
    private final Handler handler = new Handler();

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollAmplitude();
        }
    };
    
    /**
     * 开始录音，首先配置MediaRecorder
     * 调用之前需要先调用hasRecordPermission()
     * @param audioFile 音频文件
     */
    public int startRecording(String audioFile, AmplitudeListener listener){
        // Returns -1 when the state is already RECORDING, and -2 when configuring or
        // starting throws. 0 means recording started.
        if(state == RecordState.RECORDING){
            AppLogger.logError("AudioRecorder","state error");
            return -1;
        }
        int flag = 0;
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            this.listener = listener;
            outputPath = audioFile;
            //设置音频采集方式
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            //设置输出文件格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //设置文件输出路径
            recorder.setOutputFile(audioFile);
            recorder.prepare();//进行录音工作状态准备
            recorder.start();//开始录音
            state = RecordState.RECORDING;
            // Runs the first amplitude read right away; each read then reposts itself with a delay
            // of pollIntervalMs.
            pollAmplitude();
        } catch (Exception e) {
            AppLogger.logError("AudioRecorder","errror info:"+e.getMessage());
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            // Only RECORDING blocks a new start, so after ERROR the caller can retry, and a new
            // recorder is built.
            state = RecordState.ERROR;
            flag = -2;
        }
        return flag;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recorder == null)
            return;

        try {
            // stop() is caught on its own so that reset and release still run when stopping fails,
            // for example when it is called too soon after start.
            recorder.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            recorder.reset();
            recorder.release();
            recorder = null;
            listener = null;
            state = RecordState.STOPPED;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public boolean isRecording(){
        return state == RecordState.RECORDING;
    }

    /**
     * 读取录音振幅分贝并回调，录音期间定时重复
     */
    private void pollAmplitude(){
        // Once stopRecording nulls the recorder, the next pending poll finds it null and posts
        // nothing more, which ends the loop.
        if(recorder != null){
            double amplitude = recorder.getMaxAmplitude();
            // getMaxAmplitude returns the peak since the last call. Values of 0 or 1 are skipped,
            // which also avoids log10(0). A peak of 1000 gives 20 × 3 = 60 dB.
            if(amplitude > 1){
                double db = 20 * Math.log10(amplitude);
                AppLogger.logDebug("AudioRecorder","db value："+db);
                if(listener != null){
                    listener.onAmplitude(db);
                }
            }
            handler.postDelayed(pollRunnable,pollIntervalMs);
        }
    }

    /**
     * 检查录音权限
     */
    public static boolean hasRecordPermission(Context context){
        // Below Android M, permissions are granted at install, so the method returns true without
        // checking. On M and later, both storage write and audio record must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            if (writePermission != PackageManager.PERMISSION_GRANTED  || recordPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface AmplitudeListener{
        /**
         *
         * @param db 分贝值
         */
        void onAmplitude(double db);
    }
    public enum RecordState{
        /**录音*/
        RECORDING,
        /**录音错误*/
        ERROR,
        /**录音停止*/
        STOPPED,
    }
}
