/*
 * Uploads one image file as a multipart form request to the head-file upload path and reports the
 * outcome through a TaskCallback. onTaskStart fires synchronously, before the request is even
 * built. The call is then queued on the shared OkHttp client, so the method returns at once. The
 * failure or completion callbacks run later on OkHttp's background thread, so callers must switch
 * threads before touching views.
 */
package com.alvalia.kt.ktandroid.task.presonalinfo;

import com.google.gson.Gson;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeadFileUploadTask {

    private static final String TAG = "HeadFileUploadTask";


    public void uploadFile(File file, final TaskCallback<HeadResult> resultReturnDataView){
        resultReturnDataView.onTaskStart("");

        //封装请求参数
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();


        //发送请求
        Request request = new Request.Builder()
                .url(ApiPaths.UPLOAD_HEAD_FILE)
                .post(body)
                .addHeader("Cookie","token="+ UserInfoUtil.getToken())
                .build();

        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultReturnDataView.onTaskFailure("",e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The HTTP status code is not checked, so any body that reads and parses is
                    // reported as complete. string() loads the whole body into memory.
                    String responseJson=response.body().string();
                    // An empty body makes Gson return null, so the next line throws
                    // NullPointerException, which the catch turns into onTaskFailure.
                    // setResultJson keeps the raw text beside the parsed fields.
                    HeadResult headResult=new Gson().fromJson(responseJson,HeadResult.class);
                    headResult.setResultJson(responseJson);
                    resultReturnDataView.onTaskComplete("",headResult);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    resultReturnDataView.onTaskFailure("",e1.getMessage());
                }
            }
        });

    }


}
