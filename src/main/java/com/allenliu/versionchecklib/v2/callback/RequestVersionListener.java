package com.allenliu.versionchecklib.v2.callback;

import androidx.annotation.Nullable;

import com.allenliu.versionchecklib.v2.builder.UpdateInfo;

/**
 * 版本请求的结果
 */
public interface RequestVersionListener {

    /**
     * @param result 请求返回的内容
     * @return 需要升级时返回升级信息，返回 null 表示不升级
     */
    @Nullable
    UpdateInfo onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
