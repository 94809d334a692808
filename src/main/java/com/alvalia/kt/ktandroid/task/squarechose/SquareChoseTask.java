/*
 * Requests the square-chose data from a fixed mock address and types the reply as
 * SquareChoseResult. isGetMethod returns false, so the base request is not made as GET, and
 * addParam adds nothing.
 */
package com.alvalia.kt.ktandroid.task.squarechose;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.List;

public class SquareChoseTask extends SDHttpRequest<SquareChoseResult>{

    public SquareChoseTask(@Nullable Context context, @Nullable TaskListener<SquareChoseResult> listener, Class<SquareChoseResult> tClass) {
        super(context, listener, tClass);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return "https://mock.example/mock/5cd2773364fcae115274aba5/sdds/home_chose";
    }

    /**
     * The list is left as received, so this request adds no parameters of its own.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }
}
