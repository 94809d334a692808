/*
 * Host settings per module. Each module is a BaseHostModel holding one host string for each of
 * four environments: DEV, TEST, STAGE and PROD.
 */
package com.alvalia.kt.ktandroid.task.basehost;

/**
 * 资源模型（各个功能模块的host）
 */
public class HostModel {

    public BaseHostModel MIXER;

    public BaseHostModel PASSPORT;//通行证

    public BaseHostModel DATA;//数据

    public BaseHostModel H5;//H5域名

    public BaseHostModel H5_SHARE;//分享H5域名

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing HostModel.
     * Each environment value starts as an empty string, not null.
     */
    public class BaseHostModel {

        public String DEV = "";
        public String TEST = "";
        public String STAGE = "";
        public String PROD = ""; // 正式环境
    }
}
