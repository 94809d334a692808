/*
 * Requests image information for one chip by posting its chipId to the CHIP_IMG_INFO path, and the
 * response is parsed into ChipImgInfoResult.
 */
package com.alvalia.kt.ktandroid.task.chipimgInfo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetChipImgInfoTask extends SDHttpRequest<ChipImgInfoResult> {

    /**
     * This field is package-private, unlike the private fields in the sibling tasks, so other
     * classes in this package can read or reassign it.
     */
    String chipId;

    public GetChipImgInfoTask(@Nullable Context context, @Nullable TaskListener<ChipImgInfoResult> listener,
                              Class<ChipImgInfoResult> resultClz, String chipId) {
        super(context, listener, resultClz);
        this.chipId = chipId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The chipId set in the constructor is sent unchanged under the key "chipId".
        params.add(new AbNameValuePair("chipId",this.chipId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHIP_IMG_INFO;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
