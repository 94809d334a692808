/*
 * Implements the share delegate on the Umeng social SDK. The register methods store each
 * platform's app keys and file-provider authority in PlatformConfig. init and release obtain or
 * release the UMShareAPI instance, and onActivityResult2 passes activity results back to it. Each
 * of the three share methods wraps its content in an SDK media object (UMImage, UMWeb or UMMin),
 * converts any image argument through toUMImage, and hands the result to a ShareAction for the
 * given platform and listener.
 */
package com.alvalia.kt.ktandroid.share.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.share.ShareDelegate;
import com.alvalia.kt.ktandroid.share.ShareResultListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * <p>描述：友盟分享
 */

public class UmengShareImpl implements ShareDelegate{
    @Override
    public void registerWeixin() {
        //appid为登录微信开放平台上注册的app
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        //微信的fileprovider路径
        PlatformConfig.setWXFileProvider("com.alvalia.kt.ktandroid.fileprovider");
        if(!"sp".equals("online") && !"online".equals("online")){
            Config.setMiniPreView();
            AppLogger.logError("UMShareImpl","miniType:"+Config.getMINITYPE());
        }
    }

    @Override
    public void registerQqZone() {
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        // Uses the same file-provider authority as WeChat for QQ shares.
        PlatformConfig.setQQFileProvider("com.alvalia.kt.ktandroid.fileprovider");
    }

    @Override
    public void registerWeibo() {
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
    }

    @Override
    public void onActivityResult2(Context context, int requestCode, int resultCode, Intent data) {
        // Forwards the host activity's onActivityResult to the SDK so that it receives the results
        // of activities it launched.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release(Context context) {
        UMShareAPI.get(context).release();
    }

    @Override
    public void init(Context context) {
        // Only obtains the UMShareAPI instance; the return value is discarded.
        UMShareAPI.get(context);
    }

    @Override
    public void share2(final Activity activity, String shareTitle, Object thumbRes, Object imgRes, final SHARE_MEDIA platform, final UMShareListener shareListener) {
        // thumbRes becomes the main image and must not be null, because toUMImage throws
        // ClassCastException for null; imgRes, when given, becomes that image's thumbnail.
        UMImage image = toUMImage(activity, thumbRes);
        if (imgRes != null) {
            image.setThumb(toUMImage(activity, imgRes));
        }

        // A null listener is replaced with a ShareResultListener for the activity.
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(shareTitle)
                .withMedia(image)
                .setCallback(shareListener == null ? new ShareResultListener(activity) : shareListener).share();
    }

    @Override
    public void shareTitled(Activity activity, String title, String desc, Object thumbRes, String shareUrl, SHARE_MEDIA platform, UMShareListener shareListener) {
        // Builds a link card with shareUrl as its target and title and desc as its text; a null
        // thumbRes leaves it without a thumbnail.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(desc);
        if (thumbRes != null) {
            web.setThumb(toUMImage(activity, thumbRes));
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener == null ? new ShareResultListener(activity) : shareListener).share();
    }

    @Override
    public void shareDetailed(Activity activity, String shareUrl, Object thumbRes, String title, String desc, String path, String srcID, SHARE_MEDIA platform, UMShareListener shareListener) {
        // Builds a mini-program card and sets path and srcID through setPath and setUserName. The
        // listener is passed as given, without the ShareResultListener default that the other two
        // share methods use.
        UMMin umMin = new UMMin(shareUrl);
        if (thumbRes != null) {
            umMin.setThumb(toUMImage(activity, thumbRes));
        }
        umMin.setTitle(title);
        umMin.setDescription(desc);
        umMin.setPath(path);
        umMin.setUserName(srcID);
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(platform)
                .setCallback(shareListener).share();
    }

    /**
     * Reuses an existing UMImage as it is, and wraps a String, File, drawable id, Bitmap or byte
     * array with the activity as context; anything else, including null, throws
     * ClassCastException.
     */
    private UMImage toUMImage(Activity context, Object imageRes) {
        UMImage image;
        if (imageRes instanceof UMImage) {
            image = (UMImage) imageRes;
        } else if (imageRes instanceof String) {
            image = new UMImage(context, (String) imageRes);
        } else if (imageRes instanceof File) {
            image = new UMImage(context, (File) imageRes);
        } else if (imageRes instanceof Integer) {
            image = new UMImage(context, (int) imageRes);
        } else if (imageRes instanceof Bitmap) {
            image = new UMImage(context, (Bitmap) imageRes);
        } else if (imageRes instanceof byte[]) {
            image = new UMImage(context, (byte[]) imageRes);
        } else {
            throw new ClassCastException("只能是 String File R.drawable bitmap byte[]类型");
        }
        return image;
    }
}
