/*
 * Maps a version-check response onto the update library's VersionInfo. The nested beans follow the
 * data.information shape, and convertToCheckModel copies each field across in one pass; the isMust
 * flag is the only field it transforms.
 */
package com.alvalia.kt.ktandroid.task.checkversion;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.allenliu.versionchecklib.entity.VersionInfo;

/**
 * @describe : 版本更新检查结果，新版本信息位于 data.information
 */
public class CheckVersionResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {
        /**
         * 最新版本号
         */
        public int versionCode;
        public String title;
        public String content;
        public String downloadUrl;
        /**
         * 1 强制更新，2 可选更新
         */
        public int isMust;
        public int updateMode;
    }

    /**
     * Null when the response holds no version information.
     */
    public VersionInfo convertToCheckModel() {
        // Both levels are checked because either may be absent, so callers must handle a null
        // result.
        if (data == null || data.information == null) {
            return null;
        }
        VersionInfo info = new VersionInfo();
        info.setVersionCode(data.information.versionCode);
        info.setTitle(data.information.title);
        info.setContent(data.information.content);
        info.setDownloadUrl(data.information.downloadUrl);
        // Only 1 forces the update. 2, any other value, and the 0 an int field keeps when absent
        // all give an optional update.
        info.setForceUpdate(data.information.isMust == 1);
        info.setUpdateMode(data.information.updateMode);
        return info;
    }
}
