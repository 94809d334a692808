/*
 * Reply of the host-configuration request, plus a conversion of its five per-module host entries
 * into a HostModel.
 */
package com.alvalia.kt.ktandroid.task.basehost;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 获取各个服务配置的实体类
 */
public class HostResult extends HttpResult {

    public DataBean data;

    /**
     * 转换成Model对象
     */
    public HostModel transResult2Model() {
        // A new model is returned even when data is null; in that case all five hosts are null, so
        // callers never receive a null model.
        HostModel hostModel = new HostModel();
        if (data != null) {
            // Copies references, so the model and this result share the same BaseHostModel
            // objects.
            hostModel.MIXER = data.MIXER;
            hostModel.PASSPORT = data.PASSPORT;
            hostModel.DATA = data.DATA;
            hostModel.H5 = data.H5;
            hostModel.H5_SHARE = data.H5_SHARE;
        }
        return hostModel;
    }

    public static class DataBean {

        public HostModel.BaseHostModel MIXER;
        public HostModel.BaseHostModel PASSPORT;
        public HostModel.BaseHostModel DATA;
        public HostModel.BaseHostModel H5;
        public HostModel.BaseHostModel H5_SHARE;
    }
}
