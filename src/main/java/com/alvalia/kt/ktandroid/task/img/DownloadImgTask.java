/*
 * Downloads an image from a URL on the shared OkHttp client, decodes the response body into a
 * Bitmap and reports the outcome through a TaskCallback. The constructor keeps the context only
 * when it is a BaseActivity. Before each result callback, isCallback checks that activity so
 * results are dropped once it is destroyed or finishing. Contexts of any other kind always receive
 * callbacks. The network callbacks run on OkHttp's background threads, so the callback sees
 * results off the main thread.
 */
package com.alvalia.kt.ktandroid.task.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadImgTask {

    /**
     * Null when the constructor's context was not a BaseActivity, which makes isCallback always
     * return true.
     */
    private BaseActivity mBaseActivity = null;
    public DownloadImgTask(Context context){
        if(context instanceof BaseActivity){
            mBaseActivity = (BaseActivity) context;
        }
    }


    public void downloadImg(String url, final TaskCallback<Bitmap> resultReturnDataView){
        final Request request = new Request.Builder().url(url).build();
        // Fires synchronously on the caller's thread before the request is queued.
        resultReturnDataView.onTaskStart("");
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(isCallback())
                    resultReturnDataView.onTaskFailure("",e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                if(isCallback()){
                    // decodeStream returns null when the body cannot be decoded as an image, which
                    // leads to the failure branch below.
                    Bitmap bitmap= BitmapFactory.decodeStream(response.body().byteStream());
                    if(bitmap!=null)
                        resultReturnDataView.onTaskComplete("",bitmap);
                    else resultReturnDataView.onTaskFailure("","bitmap为空");
                    // Within this branch onCancel follows both the complete and the failure
                    // outcome.
                    resultReturnDataView.onCancel("");
                }
                } finally {
                    // The body is closed even when callbacks are skipped or decoding throws.
                    response.body().close();
                }
            }
        });
    }

    /**
     * On API 17 and above it checks isDestroyed; below that it falls back to isFinishing.
     */
    private boolean isCallback(){
        if(mBaseActivity == null){
            return true;
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                //Activity#isDestroyed() requires api17
                return !mBaseActivity.isDestroyed();
            }else{
                return !mBaseActivity.isFinishing();
            }
        }
    }

}
