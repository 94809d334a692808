/*
 * Fetches the saved addresses from the ADDRESS_LIST path into AddressListResult, whose
 * transResult2Bean turns them into AddressBean objects.
 */
package com.alvalia.kt.ktandroid.task.vip.address;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AddressListTask extends SDHttpRequest<AddressListResult> {
    public AddressListTask(@Nullable Context context, @Nullable TaskListener<AddressListResult> taskListener, Class<AddressListResult> httpResultClass) {
        super(context, taskListener, httpResultClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.ADDRESS_LIST;
    }

    /**
     * Left empty, so this task contributes no name-value pairs, unlike the other address tasks.
     */
    @Override
    protected void addParam(List<AbNameValuePair> pairList) {

    }
}
