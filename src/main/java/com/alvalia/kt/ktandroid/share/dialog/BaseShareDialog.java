/*
 * Shows a bottom-anchored grid of share targets and turns a tap into a share, a copied link, a
 * report screen or a saved image. The caller fills `shareTypes` and the arguments Bundle (often
 * through `putArgument`) before the dialog is shown, because `init` builds the grid from
 * `shareTypes`. Each tap maps back to a target code and, for the five social targets, goes through
 * `doShare`, which picks a `ShareManager` call from the "TYPE" argument. After most shares,
 * `recordShareEvent` logs a trace, starts a counter request and, for the WEIXIN targets, caches a
 * `ShareParam` under "wx_share_param". `requestSharePoints` later clears that cache whether the
 * points request succeeds or fails.
 */
package com.alvalia.kt.ktandroid.share.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.commentreport.CommentReportActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.bean.ShareParam;
import com.alvalia.kt.ktandroid.util.ImageSaver;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.share.SharePointResultModel;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.share.ShareCounterTask;
import com.alvalia.kt.ktandroid.task.share.SharePointResult;
import com.alvalia.kt.ktandroid.task.share.SharePointTask;
import com.alvalia.kt.ktandroid.widget.ShareDialogRecyclerView;
import com.alvalia.kt.util.util.ClipboardUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses provide the layout through `getLayoutResId`, and that layout must hold a view with id
 * `recycler_view_dialog` that is a `ShareDialogRecyclerView`, since `init` casts it without a
 * check.
 */
public class BaseShareDialog extends BaseFragmentDialog {
    protected ShareDialogRecyclerView shareRecyclerView;
    /**
     * Read once in `init`, so a subclass must change it before the view is built for the grid
     * width to take effect.
     */
    protected int gridColumns = 4;
    /**
     * Together with `reportType`, handed to `CommentReportActivity` when the report tile ("10") is
     * tapped; both stay null unless `setReportTarget` ran first.
     */
    String reportId;
    String reportType;
    /**
     * One map is reused across calls, so the "type" key is overwritten on each "fromShareWebview"
     * share rather than accumulating.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    /**
     * Passed unchanged to every `ShareManager` call; it stays null unless `setShareListener` is
     * called before a share.
     */
    private UMShareListener shareListener;
    /**
     * Codes understood here are "1" to "6", "10" and "11"; other strings produce no tile, and a
     * duplicate code still yields a single tile because only `contains` is checked.
     */
    public List<String> shareTypes = new ArrayList<>();

    /**
     * Stores the value with the Bundle method matching its runtime type, for example an Integer 2
     * under "TYPE" goes through `putInt`; a null value matches no branch and so throws the
     * `ClassCastException` too.
     */
    public static void putArgument(Bundle bundle, String key, Object value) {
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof File) {
            bundle.putSerializable(key, (File) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (int) value);
        } else if (value instanceof Bitmap) {
            bundle.putParcelable(key, (Bitmap) value);
        } else if (value instanceof byte[]) {
            bundle.putByteArray(key, (byte[]) value);
        } else {
            throw new ClassCastException("只能是 String File R.drawable bitmap byte[]类型");
        }
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        // Delegates to `getLayoutResId`, which subclasses override; the base value is -1.
        return getLayoutResId();
    }

    @Override
    protected void init(Bundle bundle, View contentView) {
        shareRecyclerView = (ShareDialogRecyclerView) findViewById(R.id.recycler_view_dialog);
        shareRecyclerView.setGrid(gridColumns);
        // The tile list is built from `shareTypes` as it is at this moment, which is why the list
        // must be filled before the dialog is attached.
        shareRecyclerView.setDataList(buildShareItems());
        shareRecyclerView.setOnItemClick(new ShareDialogRecyclerView.OnItemClick() {
            @Override
            public void itemClick(int position) {
                // Arguments are read at click time; a Bundle without "TYPE" gives 0 from `getInt`,
                // which `doShare` treats as a web page share.
                Bundle bundle = getArguments();
                int shareType = bundle.getInt("TYPE");
                // buildShareItems always lays out items in the fixed order 1, 2, 3, 4, 5, 6, 10,
                // 11, so the position is mapped back to the code shown at that place.
                switch (displayedShareType(position)) {
                    //微信
                    case "1":
                        doShare(bundle, shareType, SHARE_MEDIA.WEIXIN);
                        break;
                    //朋友圈
                    case "2":
                        doShare(bundle, shareType, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    //qq
                    case "3":
                        doShare(bundle, shareType, SHARE_MEDIA.QQ);
                        break;
                    //qzone
                    case "4":
                        doShare(bundle, shareType, SHARE_MEDIA.QZONE);
                        break;
                    //微博
                    case "5":
                        doShare(bundle, shareType, SHARE_MEDIA.SINA);
                        break;
                    //链接
                    case "6":
                        try {
                            // With copy mode set, the result is the page url plus the id part for
                            // the source, without platform or user parameters; it is null only
                            // when "url" is absent.
                            String url = buildShareUrl(true, null);
                            if (!TextUtils.isEmpty(url)) {
                                ClipboardUtil.copy(url);
                                ToastUtil.show(getActivity(), "复制成功");
                            } else {
                                ToastUtil.show(getActivity(), "该类型暂不支持复制链接");
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            ToastUtil.show(getActivity(), "该类型不支持复制链接");
                        }

                        break;
                    //举报
                    case "10":
                        // Reporting needs a signed-in user; otherwise the login screen opens and
                        // the early return skips the dismiss below, leaving the dialog up.
                        if (UserInfoUtil.isLogin()) {
                            CommentReportActivity.startFromContext(getActivity(), reportId, reportType);
                        } else {
                            WxLoginActivity.launch(getActivity(), false);
                            return;
                        }
                        break;
                    //保存图片
                    case "11":
                        // The save tile works only for dialogs whose "thumbUrl" argument was
                        // stored as a Bitmap, for example through `putArgument`.
                        saveBitmapToAlbum((Bitmap)bundle.get("thumbUrl"));
                        break;
                    default:
                        break;
                }
                // Dismissing while allowing state loss keeps a tap that lands after the activity
                // saved its state from throwing.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Walks the same fixed order `buildShareItems` uses, and the `&&` short-circuit makes the
     * index advance only for codes present in `shareTypes`. With `shareTypes` {"1","5","6"} and
     * position 1, "1" is at index 0 and "5" matches at index 1, so "5" is returned; a position
     * past the last tile gives "".
     */
    private String displayedShareType(int position) {
        String[] order = {"1", "2", "3", "4", "5", "6", "10", "11"};
        int index = 0;
        for (String code : order) {
            if (shareTypes.contains(code) && index++ == position) {
                return code;
            }
        }
        return "";
    }

    /**
     * @描述: 保存图片到相册
     */
    private void saveBitmapToAlbum(Bitmap bitmap) {
        // Only success gives feedback; the start and error callbacks are empty, so a failed save
        // is silent.
        ImageSaver imageSaver = new ImageSaver();
        imageSaver.setSaveListener(new ImageSaver.ImageSaveListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String path) {
                ToastUtils.show("已保存到相册");
            }

            @Override
            public void onError(String msg) {

            }
        });
        // The file name is the current time in milliseconds as text, so a time of 1234 saves under
        // the name "1234".
        long time = System.currentTimeMillis();
        imageSaver.saveBitmap(BaseApplication.appContext, time + "", bitmap);
    }

    /**
     * Both guards run for every share type, including image and music shares, so a missing "url"
     * argument blocks all of them before the app check.
     */
    public void doShare(Bundle bundle, int shareType, SHARE_MEDIA share_media) {
        if(bundle.get("url") == null){
            ToastUtil.show(getActivity(),"分享链接不存在");
            return;
        }
        if (!ShareManager.getInstance().isInstalled(getActivity
                (), share_media)) {
            // Any media other than the two WEIXIN and two QQ targets falls through to the Weibo
            // name.
            String appName = share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE ? "微信" : (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE ? "QQ" : "新浪微博");
            ToastUtil.showLong(getActivity(), "请先安装" + appName);
            return;
        }
        // "TYPE" values 0 to 4 are handled and any other value does nothing; only types 0, 2 and 4
        // call `recordShareEvent`, so image and music shares are never counted.
        switch (shareType) {
            case 0:
                // `bundle.get` hands over the raw objects, so the url and thumbnail may be any
                // type `putArgument` stored.
                ShareManager.getInstance().shareWebPage
                        (getActivity(), bundle.getString("title"), bundle.get("url"), bundle.get("thumbUrl"),
                                share_media, shareListener);
                recordShareEvent(share_media);
                break;
            case 1:
                ShareManager.getInstance().shareImage(getActivity(), bundle.getString("title"),
                        share_media, shareListener);
                break;
            case 2:
                // The shared link carries the platform code and user fields, while "targetUrl" is
                // passed separately.
                String shareUrl = buildShareUrl(false, share_media);
                ShareManager.getInstance().shareTarget(getActivity(), bundle.getString("title"),
                        bundle.getString("targetUrl"), bundle.get("thumbUrl"), bundle.getString("des"), shareUrl,
                        share_media, shareListener);
                recordShareEvent(share_media);
                break;
            case 3:
                ShareManager.getInstance().shareMusic(getActivity(), bundle.getString("title"),
                        bundle.getString("url"), bundle.get("thumbUrl"), bundle.getString("des"),
                        share_media, shareListener);
                break;
            case 4:
                // Text for Weibo is the title joined directly to the link with no separator; a
                // non-empty "keyWeiboDes" replaces "des" only for SINA.
                String title = bundle.getString("des");
                String imageTextShareUrl = buildShareUrl(false, share_media);
                if (share_media == SHARE_MEDIA.SINA) {
                    if (!TextUtils.isEmpty(bundle.getString("keyWeiboDes"))) {
                        title = bundle.getString("keyWeiboDes");
                    }
                    ShareManager.getInstance().shareWeibo(getActivity(),
                            title + imageTextShareUrl, bundle.get("thumbUrl"),
                            null, share_media, shareListener);
                    recordShareEvent(share_media);
                } else {
                    // For the WEIXIN targets every "lesson_share" in the link becomes "lesson", so
                    // a link ending "/lesson_share/12?client=3&shareTo=1…" is sent as
                    // "/lesson/12?client=3&shareTo=1…".
                    if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) && imageTextShareUrl.contains("lesson_share")) {
                        imageTextShareUrl = imageTextShareUrl.replace("lesson_share", "lesson");
                    }
                    ShareManager.getInstance().shareWebPageWithDes(getActivity(), bundle.getString("title"),
                            bundle.getString("des"), bundle.get("thumbUrl"),
                            imageTextShareUrl, share_media, shareListener);
                    recordShareEvent(share_media);
                }


                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Media maps to codes 1 to 5, the same numbers `buildShareUrl` writes as `shareTo`; any other
     * media leaves -1, which stops the counter request further down.
     */
    public void recordShareEvent(SHARE_MEDIA shareMedia) {
        Bundle bundle = getArguments();
        String type = bundle.getString("keyFrom");
        String objectId = bundle.getString("productId");
        String articleId = bundle.getString("articleId");
        boolean isTendayDue = bundle.getBoolean("isTendayDue");
        int shareType = -1;
        switch (shareMedia) {
            case WEIXIN:
                shareType = 1;
                break;
            case WEIXIN_CIRCLE:
                shareType = 2;
                break;
            case QQ:
                shareType = 3;
                break;
            case QZONE:
                shareType = 4;
                break;
            case SINA:
                shareType = 5;
                break;
            default:
                break;
        }
        int counterType = -1;
        // Each source key picks a trace category and a counter type from 1 to 13. Some pairs share
        // a category but keep separate counters, such as "fromAudiobook" (4) and
        // "fromAudiobookArticle" (5), both logged as "audiobook".
        switch (type) {
            case "fromLesson":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "lesson", objectId, String.valueOf(shareType));
                counterType = 1;
                break;
            case "fromArticle":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "article", objectId, String.valueOf(shareType));
                counterType = 2;
                break;
            case "fromChip":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "chip", objectId, String.valueOf(shareType));
                counterType = 3;
                break;
            case "fromAudiobook":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "audiobook", objectId, String.valueOf(shareType));
                counterType = 4;
                break;
            case "fromAudiobookArticle":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "audiobook", objectId, String.valueOf(shareType));
                counterType = 5;
                break;
            case "fromSignInDay":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "signature", objectId, String.valueOf(shareType));
                counterType = 6;
                break;
            // This source only sends an SDK event valued 1 and returns, so it never reaches the
            // counter request or the preference cache.
            case "fromShareWebview":
                switch (shareMedia) {
                    case WEIXIN:
                        eventParams.put("type", "微信好友");
                        break;
                    case WEIXIN_CIRCLE:
                        eventParams.put("type", "微信朋友圈");
                        break;
                    case QQ:
                        eventParams.put("type", "qq好友");
                        break;
                    case QZONE:
                        eventParams.put("type", "qq朋友圈");
                        break;
                    case SINA:
                        eventParams.put("type", "微博");
                        break;
                    default:
                        break;
                }
                SDKEventUtil.onEventValue(getContext(), "shareWebviewShareType", eventParams, 1);
                return;
            case "fromTendayRead":
                // A missing "isTendayDue" reads as false, so the trace is written unless the flag
                // was set; the counter type is set either way.
                if (!isTendayDue) {
                    TraceRecorder.getInstance(BaseApplication.appContext).recordTendayShare(String.valueOf(UserInfoUtil.getUserId()), objectId, articleId, String.valueOf(shareType));
                }
                counterType = 7;
                break;
            case "fromTendayReadArticle":
                if (!isTendayDue) {
                    TraceRecorder.getInstance(BaseApplication.appContext).recordTendayShare(String.valueOf(UserInfoUtil.getUserId()), objectId, articleId, String.valueOf(shareType));
                }
                counterType = 8;
                break;
            case "fromCombPackage":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "compose", objectId, String.valueOf(shareType));
                counterType = 9;
                break;
            // This source is counted but gets no trace record.
            case "fromWelfare":
                counterType = 10;
                break;
            case "fromPersonHomePage":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "homepage", objectId, String.valueOf(shareType));

                counterType = 11;
                break;
            case "fromEbook":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "ebook", objectId, String.valueOf(shareType));

                counterType = 12;
                break;
            case "fromEbookContent":
                TraceRecorder.getInstance(BaseApplication.appContext).recordShare(String.valueOf(UserInfoUtil.getUserId()), "ebook", objectId, String.valueOf(shareType));

                counterType = 13;
                break;
            default:
                break;
        }
        // The counter request is sent only when the source, the media and "productId" are all
        // known.
        if (counterType == -1 || shareType == -1 || objectId == null) {
            return;
        }
        // The counter gets the same platform-specific link that was shared, including the user
        // query fields.
        String targetUrl = buildShareUrl(false, shareMedia);
        ShareCounterTask task = new ShareCounterTask<HttpResult>(getContext(), null, HttpResult.class, targetUrl, counterType, objectId, shareType);
        task.execute(false);
        // 如果是微信好友或者分享好友圈 需要缓存分享信息
        if (shareType == 1 || shareType == 2) {
            ShareParam shareParam = new ShareParam();
            shareParam.setProductId(objectId);
            shareParam.setCounterType(counterType);
            PreferenceUtil.putObject("wx_share_param", shareParam);
        }
    }

    /**
     * Static, so it works without a dialog instance and uses the given context for the task and
     * any toast; `contentType` is sent as its decimal string.
     */
    public static void requestSharePoints(final Context context, int contentType, String targetId) {
        SharePointTask sharePointTask = new SharePointTask<SharePointResult>(context, new SimpleTaskListener<SharePointResult>() {
            @Override
            public void onSucceed(SharePointResult result) {
                handleResult(result);
            }

            // A null result skips the toast but still clears the cached WEIXIN share, the same as
            // the failure path, so the cache never outlives one points request.
            public void handleResult(SharePointResult result) {
                if (result != null) {
                    SharePointResultModel sharePointResultModel = result.transResult2Model();
                    if (sharePointResultModel.getObtainPointsMessage() != null && !TextUtils.isEmpty
                            (sharePointResultModel.getObtainPointsMessage())) {
                        ToastUtil.show(context, sharePointResultModel.getObtainPointsMessage());
                    }
                }
                PreferenceUtil.remove("wx_share_param");
            }

            @Override
            public void onFailed(String msg) {
                PreferenceUtil.remove("wx_share_param");
            }
        }, SharePointResult.class, targetId, String.valueOf(contentType));
        sharePointTask.execute(false);
    }


    /**
     * Builds the link from the arguments. With page url P, "productId" 7 and "articleId" 3:
     * "fromLesson" gives "P7", "fromGroupPurchase" gives "P7/group_buy/3", "fromTendayReadArticle"
     * gives "P7/article/3", and "fromArticle" gives just "P".
     */
    public String buildShareUrl(boolean isCopyLink, SHARE_MEDIA shareMedia) {
        Bundle bundle = getArguments();
        String pageUrl = bundle.getString("url");
        String objectId = bundle.getString("productId");
        String classId = bundle.getString("articleId");
        String classType = bundle.getString("keyFrom");
        // Only copy mode returns null for a missing page url.
        if (isCopyLink && pageUrl == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(pageUrl);
        switch (classType) {
            case "fromLesson":
            case "fromChip":
            case "fromAudiobook":
            case "fromAudiobookArticle":
            case "fromTendayRead":
            case "fromCombPackage":
            case "fromPersonHomePage":
            case "fromEbook":
            case "fromEbookContent":
            case "fromEbookIdea":
                sb.append(objectId);
                break;
            case "fromGroupPurchase":
                //组团中，构建专用分享链接
                sb.append(objectId).append("/group_buy/").append(classId);
                break;
            case "fromTendayReadArticle":
                sb.append(objectId).append("/article/").append(classId);
                break;
            // This source always returns the page url untouched, with no platform or user
            // parameters even when sharing.
            case "fromYouZan":
                return pageUrl;
            case "fromShareWebview":
            case "fromArticle":
            case "fromWelfare":
            default:
                break;
        }
        //如果是复制链接，不需要追加登陆信息
        if (isCopyLink || shareMedia == null) {
            return sb.toString();
        }
        // The query starts here with "?", so the page url must not already hold one for the result
        // to stay a single query string.
        switch (shareMedia) {
            case WEIXIN:
                sb.append("?client=3&shareTo=").append("1");
                break;
            case WEIXIN_CIRCLE:
                sb.append("?client=3&shareTo=").append("2");
                break;
            case QQ:
                sb.append("?client=3&shareTo=").append("3");
                break;
            case QZONE:
                sb.append("?client=3&shareTo=").append("4");
                break;
            case SINA:
                sb.append("?client=3&shareTo=").append("5");
                break;
            default:
                break;
        }
        // User fields are appended URL-encoded, so a share link for WeChat with uid 9 ends like
        // "?client=3&shareTo=1&nickname=...&avatar=...&uid=9".
        sb.append("&nickname=").append(Uri.encode(UserInfoUtil.getNickname()));
        sb.append("&avatar=").append(Uri.encode(UserInfoUtil.getAvatar()));
        sb.append("&uid=").append(UserInfoUtil.getUserId());
        return sb.toString();
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Each present code adds one map with an "icon" drawable id and a "name" label, in the fixed
     * order `displayedShareType` relies on; a subclass that overrides this must keep that order or
     * taps will resolve to the wrong target.
     */
    protected List<Map<String, Object>> buildShareItems() {
        List<Map<String, Object>> displayData = new ArrayList<>();
        // A null list gives an empty grid instead of failing in `init`.
        if (shareTypes == null) {
            return displayData;
        } else {
            if (shareTypes.contains("1")) {
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_wechat);
                shareMap.put("name", "微信好友");
                displayData.add(shareMap);
            }
            if (shareTypes.contains("2")) {
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_wechat_circle);
                shareMap.put("name", "朋友圈");
                displayData.add(shareMap);
            }
            if (shareTypes.contains("3")) {
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_qq);
                shareMap.put("name", "QQ");
                displayData.add(shareMap);
            }
            if (shareTypes.contains("4")) {
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_qzone);
                shareMap.put("name", "QQ空间");
                displayData.add(shareMap);
            }
            if (shareTypes.contains("5")) {
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_sina_weibo);
                shareMap.put("name", "微博");
                displayData.add(shareMap);
            }
            if (shareTypes.contains("6")) {
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_copy_link);
                shareMap.put("name", "复制链接");
                displayData.add(shareMap);
            }
            if (shareTypes.contains("10")){
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_report);
                shareMap.put("name", "举报");
                displayData.add(shareMap);
            }
            if (shareTypes.contains("11")){
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("icon", R.drawable.icon_share_download);
                shareMap.put("name", "保存图片");
                displayData.add(shareMap);
            }
            return displayData;
        }
    }

    /**
     * Subclasses override this to supply their layout; `getLayoutID` passes the value straight to
     * the base dialog.
     */
    protected int getLayoutResId() {
        return -1;
    }

    /**
     * Runs after the base `onStart` so `getDialog()` and its window exist; the window is then
     * pinned to the bottom edge at full width with a height that wraps the grid.
     */
    @Override
    public void onStart() {
        super.onStart();
        setAnimID(R.style.dialog_anim_bottom_to_top);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * The `isAdded` check keeps repeated calls from attaching a second copy under the
     * "shareDialog" tag; committing with state loss lets this run even after the activity has
     * saved its state.
     */
    public void showDialog(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            fragmentTransaction.add(this, "shareDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Releases adapter resources when the fragment is destroyed; both null checks cover a destroy
     * that happens before `init` set up the list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareRecyclerView != null && shareRecyclerView.getAdapter() != null) {
            shareRecyclerView.getAdapter().release();
        }
    }

    /**
     * Must be called before the report tile is tapped, because the click handler reads these
     * fields directly.
     */
    public void setReportTarget(String reportId, String reportType) {
        this.reportId = reportId;
        this.reportType = reportType;
    }
}
