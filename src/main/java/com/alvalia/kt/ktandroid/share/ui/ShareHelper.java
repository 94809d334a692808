/*
 * Turns a ShareInfoWeb into share content and passes it to ShareClickUtil.handleShareType,
 * together with an optional poster image. When the share URL is empty it shares only an image,
 * taking the poster URL before the base64 poster. Otherwise it shares a web link built from the
 * title, detail, URL and share image. Both paths attach a UMShareListener that calls the
 * registered ShareSuccessListener only from onResult. The listener field is read when the callback
 * fires, so setOnSuccessListener only has to run before the share completes.
 */
package com.alvalia.kt.ktandroid.share.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.task.share.ShareInfoWeb;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    private ShareInfoWeb shareInfo;
    /**
     * May stay null; each callback checks it before calling it.
     */
    private ShareSuccessListener successListener;
    private Activity activity;
    public ShareHelper(Activity activity,ShareInfoWeb shareInfo){
        this.shareInfo = shareInfo;
        this.activity = activity;
    }

    public void setOnSuccessListener(ShareSuccessListener successListener){
        this.successListener = successListener;
    }

    public void share(){
        // An empty or null share URL selects image-only sharing; a non-empty URL selects the
        // web-link branch below.
        if (TextUtils.isEmpty(shareInfo.getShareUrl())){
            UMImage umImage=null;
            if (!TextUtils.isEmpty(shareInfo.getPosterImg())){
                // The poster URL wins whenever both poster fields are filled; the base64 string is
                // decoded only when the URL is empty.
                umImage = new UMImage(activity,shareInfo .getPosterImg());
            }else if (!TextUtils.isEmpty(shareInfo.getPosterBase64Img())){
                umImage = new UMImage(activity,decodeBase64(shareInfo.getPosterBase64Img()));
            }
            // With both poster fields empty no content is built, handleShareType is never called,
            // and the success listener never fires.
            if (umImage!=null){
                ImageShareContent imageShareContent = new ImageShareContent(shareInfo.getShareTitle(),umImage);
                imageShareContent.setListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a completed share reaches the caller; onStart, onError and onCancel
                        // do nothing.
                        if (successListener!=null){
                            successListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                // Chosen with the same precedence as umImage; the base64 case decodes the string a
                // second time, so this holds a separate Bitmap from the one in umImage.
                ShareImageInfo shareImageInfo = null;
                if (!TextUtils.isEmpty(shareInfo.getPosterImg())){
                    shareImageInfo = new ShareImageInfo(shareInfo.getPosterImg());
                }else if (!TextUtils.isEmpty(shareInfo.getPosterBase64Img())) {
                    shareImageInfo = new ShareImageInfo(decodeBase64(shareInfo.getPosterBase64Img()));
                }
                ShareClickUtil.handleShareType(activity, shareInfo.getShareLocation(), imageShareContent, shareImageInfo);
            }
        }else {
            // The share image is wrapped in a UMImage unconditionally, even when getShareImg is
            // empty.
            WebShareContent webShareContent = new WebShareContent(shareInfo.getShareTitle(),shareInfo.getDetail(),shareInfo.getShareUrl(),
                    new UMImage(activity,shareInfo.getShareImg()));
            webShareContent.setListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (successListener!=null){
                        successListener.onSuccess();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
            // The poster info is still worked out here and may be null when neither poster field
            // is set.
            ShareImageInfo shareImageInfo = null;
            if (!TextUtils.isEmpty(shareInfo.getPosterImg())){
                shareImageInfo = new ShareImageInfo(shareInfo.getPosterImg());
            }else if (!TextUtils.isEmpty(shareInfo.getPosterBase64Img())){
                shareImageInfo = new ShareImageInfo(decodeBase64(shareInfo.getPosterBase64Img()));
            }
            ShareClickUtil.handleShareType(activity, shareInfo.getShareLocation(), webShareContent,shareImageInfo);
        }
    }

    // Decodes the base64 payload that follows the comma of a data-URL style string.
    public Bitmap decodeBase64(String input) {
        // The input needs at least one comma: index 1 is the text between the first and second
        // comma, so "header,payload" yields "payload", and input with no comma throws.
        // BitmapFactory returns null if the bytes are not a decodable image.
        byte[] decode = Base64.decode(input.split(",")[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Called on a successful share from either branch of share().
     */
    public interface ShareSuccessListener {
        void onSuccess();
    }
}
