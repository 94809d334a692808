/*
 * Keeps an ordered list of download tasks and writes the whole queue as JSON to preferences under
 * storeKey after every change. Serialization uses only exposed fields, so the tasks and storeKey
 * are saved and the Gson instance is not. Each mutator returns early when the list is null;
 * ensureInitialized restores the list and the serializer after the queue is rebuilt from JSON.
 */
package com.alvalia.kt.ktandroid.service.downloader.event;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.prefs.PrefsUtils;
import com.alvalia.kt.ktandroid.BaseApplication;

import java.util.LinkedList;

public class DownloadTaskQueue {
    @Expose
    private LinkedList<DownloadTask> tasks;
    @Expose
    private String storeKey;
    private Gson gson ;

    public DownloadTaskQueue(String storeKey){
        this.storeKey = storeKey;
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        tasks = new LinkedList<>();
    }

    /**
     * The gson field is excluded from JSON, so deserialization does not set it, and save cannot
     * run without it; loaders call this before any mutation.
     */
    public void ensureInitialized() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        if (tasks == null) {
            tasks = new LinkedList<>();
        }
    }

    public boolean contains(DownloadTask task){
       return tasks!=null?tasks.contains(task):false;
    }
    @Nullable
    public DownloadTask findByUrl(String url) {
        if(tasks==null||url==null){
            return null;
        }
        // Returns the first task whose URL equals the argument, skipping null entries and null
        // URLs.
        for (DownloadTask downloadTask : tasks) {
            if (downloadTask != null && downloadTask.getUrl() != null && downloadTask.getUrl().equals(url)) {
                return downloadTask;
            }
        }
        return null;
    }

    public void remove(DownloadTask task){
        if(tasks!=null){
            tasks.remove(task);
            save();
        }

    }
    public void clear(){
        if(tasks==null){return;}
        tasks.clear();
        save();
    }

    public void pushBack(DownloadTask task){
        if(tasks==null){return;}
        tasks.addLast(task);
        AppLogger.logError("QP_PDM","push"+task.getUrl());
        save();
    }
    public void pushFront(DownloadTask task){
        if(tasks==null){return;}
        tasks.addFirst(task);
        AppLogger.logError("QP_PDM","push"+task.getUrl());
        save();
    }

    public DownloadTask pop(){
        if(tasks==null){return null;}
        // LinkedList.pop throws on an empty list, so callers must check isEmpty first, as
        // scheduleNext does.
        DownloadTask downloadTask = tasks.pop();
        if(downloadTask!=null&&downloadTask.getUrl()!=null){
            AppLogger.logError("QP_PDM","pop"+downloadTask.getUrl());
        }
        save();
        return downloadTask;
    }

    public int size(){
        return tasks==null?0:tasks.size();
    }



    public boolean isEmpty(){
        return tasks!=null?tasks.isEmpty():true;
    }
    LinkedList<DownloadTask> getTasks(){
        return tasks;
    }
    private void save(){
        // Serializes this whole queue, so each save rewrites the stored list in full.
        String jsonWaiting = this.gson.toJson(this);
        PrefsUtils.putString(this.storeKey, jsonWaiting, BaseApplication.mAppContext);
        AppLogger.logError("QP_PDM","on save DownloadTaskQueue"+jsonWaiting);
    }

}
