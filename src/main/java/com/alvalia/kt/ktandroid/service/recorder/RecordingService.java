/*
 * Records microphone audio into a new file for as long as the service runs. Each start command
 * calls startRecording, which picks an unused path, configures a MediaRecorder and starts a thread
 * that posts the recorder's peak amplitude on EventBus every 500 ms. The recorder field is shared
 * with that thread, and any path that sets it to null ends the polling loop. stopRecording, also
 * run from onDestroy, stops the recorder, computes the elapsed milliseconds and stores the file
 * path and duration in shared preferences.
 */
package com.alvalia.kt.ktandroid.service.recorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.StoragePaths;
import com.alvalia.kt.ktandroid.eventbean.RecordVoiceLevelEvent;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RecordingService extends Service {

    /**
     * Both are set by createOutputFile; filePath is the full path handed to the recorder and saved
     * on stop.
     */
    private String fileName = null;
    private String filePath = null;
    private MediaRecorder recorder = null;

    //记录开始时间
    private long startTime = 0;
    /**
     * Milliseconds from a successful start to stop; stopping 90000 ms after start stores 90000.
     */
    private long duration = 0;

    //记录录音时间的任务
    private TimerTask timerTask = null;

    @Override
    public void onCreate() {

        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startRecording();//开始录音
        // After the system kills a sticky service it recreates it with a null intent, which still
        // reaches startRecording.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {

        if (recorder != null) {

            stopRecording();

        }

        super.onDestroy();

    }

    //开始录音
    public void startRecording() {

        createOutputFile();

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, then the format, then the output file and encoder, all
        // before prepare.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(192000);
        //每500毫秒发送一次当前音量
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts the current peak amplitude every 500 ms. The loop ends when recorder is
                // set to null: by stopRecording, or when prepare or stop fails.
                MediaRecorder current;
                while ((current = recorder) != null) {
                    try {
                        EventBus.getDefault().post(new RecordVoiceLevelEvent(current.getMaxAmplitude()));
                    } catch (IllegalStateException e) {
                        // The recorder was stopped or released meanwhile; the loop condition is checked again.
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        try {

            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();

        } catch (IOException e) {
            // Posts one level event with a fixed value, then clears recorder, which also stops the
            // polling thread.
            EventBus.getDefault().post(new RecordVoiceLevelEvent(5600));
            AppLogger.logError("ShareWebviewActivity", "prepare() failed");
            recorder.release();
            recorder = null;
        }

    }

    //生成一个尚不存在的录音文件路径
    public void createOutputFile() {

        File sampleDir;
        do {
            // The name comes from the current milliseconds; the loop draws a new name while a
            // regular file already has that path.
            fileName = "record_" + System.currentTimeMillis() + ".mp3";
            filePath = StoragePaths.AUDIO_RECORD_DIR;
            filePath += fileName;
            sampleDir = new File(filePath);
        } while (sampleDir.exists() && !sampleDir.isDirectory());
    }


    //停止录音
    public void stopRecording() {

        try {

            if (recorder == null) {

                return;

            }

            recorder.stop();
            duration = System.currentTimeMillis() - startTime;
            recorder.release();

            //存储数据到SP里边
            getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).edit()
                    .putString("audio_path", filePath)
                    .putLong("elpased", duration)
                    .apply();

            if (timerTask != null) {

                timerTask.cancel();
                timerTask = null;

            }

            recorder = null;

        } catch (Exception e) {
            // Any exception from stop lands here: the recorder is released and cleared, but no
            // preferences are written.
            AppLogger.logError("RecordingService", "stop() failed");
            recorder.release();
            recorder = null;
        }

    }


}
