package com.alvalia.kt.ktandroid.share.c;

import android.app.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

/**
 * <p>描述：一组平台指定的分享内容
 */

public interface ShareContent extends Serializable{
    /**
     * 开始分享
     *
     * @param activity 界面基类
     * @param platform 平台类型
     */
    void share(Activity activity, SHARE_MEDIA platform);

    /**
     * 分享结果回调
     */
    void setListener(UMShareListener listener);
}
