/*
 * Shows a share sheet anchored to the bottom of the screen. `init` fills the recycler view from
 * `buildShareItems` and maps a tapped position to a channel code through `shareChannels`: codes
 * 1–5 go through `shareByType` to `ShareManager`, code 6 copies a link, and code 10 opens
 * reporting. Every share setting is read from the fragment's arguments bundle ("TYPE", "url",
 * "title", "thumbUrl", "des", "productId", "keyFrom"), which `buildShareUrl` and `recordShare`
 * read again. The listeners and the report target must be set before the user taps an item.
 * Subclasses provide the layout through `getBaseLayoutId`.
 */
package com.alvalia.kt.ktandroid.share.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.commentreport.CommentReportActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.bean.ShareParam;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.share.ShareCounterTask;
import com.alvalia.kt.ktandroid.widget.EbookShareDialogRecyclerView;
import com.alvalia.kt.util.util.ClipboardUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog base class; a subclass has to override `getBaseLayoutId`, because this class returns -1
 * as its layout.
 */
public class BaseEbookShareDialog extends BaseFragmentDialog{

    /**
     * Assigned in `init`; `onDestroy` releases its adapter.
     */
    protected EbookShareDialogRecyclerView recyclerView;
    HashMap<String,String> paramMap = new HashMap<>();
    /**
     * Passed unchanged to every `ShareManager` call, so it is null there unless `setShareListener`
     * ran first.
     */
    private UMShareListener shareListener;
    private DismissListener dismissListener;
    /**
     * Set through `setReportTarget` and handed to `CommentReportActivity` when channel "10" is
     * tapped.
     */
    String reportTargetId;
    String reportTargetType;
    //分享渠道
    public List<String> shareChannels = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        // The base returns -1, so only a subclass that overrides `getBaseLayoutId` gives a real
        // layout here.
        return getBaseLayoutId();
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        // The layout must contain `recycler_view_dialog` as an `EbookShareDialogRecyclerView`, or
        // this cast throws.
        recyclerView = (EbookShareDialogRecyclerView) findViewById(R.id.recycler_view_dialog);
        recyclerView.setDataList(buildShareItems());
        recyclerView.setOnItemClick(new EbookShareDialogRecyclerView.OnItemClick() {
            @Override
            public void itemClick(int position) {
                Bundle bundle = getArguments();
                // `getArguments` must have been set; a missing "TYPE" reads as 0, which
                // `shareByType` treats as an image share.
                int type = bundle.getInt("TYPE");
                // The position indexes `shareChannels`, not the icon list, so both lists must line
                // up. For example, with `shareChannels` set to ["1","2","10"], tapping the third
                // item opens reporting.
                String channel = shareChannels.get(position);
                switch (channel) {
                    case "1":
                        //微信好友
                        shareByType(bundle,type, SHARE_MEDIA.WEIXIN);
                        break;
                    case "2":
                        //微信朋友圈
                        shareByType(bundle,type, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case "3":
                        //QQ
                        shareByType(bundle,type, SHARE_MEDIA.QQ);
                        break;
                    case "4":
                        //QQ空间
                        shareByType(bundle,type, SHARE_MEDIA.QZONE);
                        break;
                    case "5":
                        //新浪微博
                        shareByType(bundle,type, SHARE_MEDIA.SINA);
                        break;
                    case "6":
                        // Asks for the copy form of the URL, which `buildShareUrl` returns without
                        // platform or user parameters, or returns as null when "url" is absent.
                        try {
                            String shareUrl = buildShareUrl(true,null);
                            if (!TextUtils.isEmpty(shareUrl)) {
                                ClipboardUtil.copy(shareUrl);
                                ToastUtil.show(getActivity(), "复制成功");
                            } else {
                                ToastUtil.show(getActivity(), "该类型暂不支持复制链接");
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            ToastUtil.show(getActivity(), "该类型不支持复制链接");
                        }
                        break;
                    case "10":
                        //举报
                        if (!UserInfoUtil.isLogin()) {
                            WxLoginActivity.launch(getActivity(), false);
                            return;
                        }
                        CommentReportActivity.startFromContext(getActivity(),reportTargetId,reportTargetType);
                        break;
                    default:
                        break;
                }
                // Every path except the login redirect ends here, including unknown codes that
                // fall to `default`.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 分享的渠道 根据具体的渠道来处理分享的过程 这里默认是做了微信/朋友圈分享的差别化
     */
    public void shareByType(Bundle bundle,int type,SHARE_MEDIA platform){
        // "url" must be present for every share type, even the plain text share that never reads
        // it.
        Object url = bundle.get("url");
        if (url == null){
            ToastUtil.show(getActivity(),"分享链接不存在");
            return;
        }
        // Checks that the app is installed before sharing. The toast names WeChat for both WeChat
        // targets, QQ for QQ and QZone, and Weibo for any other platform.
        if (!ShareManager.getInstance().isInstalled(getActivity(),platform)) {
            String appName = "";
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                appName = "微信";
            } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                appName = "QQ";
            } else {
                appName = "新浪微博";
            }
            ToastUtil.showNotice(getActivity(), "请先安装"+appName);
            return;
        }
        // The type values are 0 for an image, 1 for text, 2 for a web link, 3 for a mini program
        // and 4 for image and text; any other value shares nothing. Types 1 and 3 are never
        // recorded.
        switch (type) {
            case 0:
                //图片类型
                ShareManager.getInstance().shareImage(getActivity(),
                        bundle.getString(("title")),
                        bundle.get("url"),
                        bundle.get("thumbUrl"),
                        platform,
                        shareListener);
                // Counts the share as soon as it is handed to `ShareManager`, whatever the
                // listener later reports.
                recordShare(platform);
                break;
            case 1:
                //纯文本
                ShareManager.getInstance().shareText(getActivity(),bundle.getString(("title")),platform,shareListener);
                break;
            case 2:
                //普通的网页链接
                String shareUrl = buildShareUrl(false,platform);
                ShareManager.getInstance().shareWebUrl(getActivity(),bundle.getString(("title")),
                        bundle.getString("targetUrl"),
                        bundle.get("thumbUrl"),
                        bundle.getString("des"),
                        shareUrl,
                        platform,
                        shareListener);
                recordShare(platform);
                break;
            case 3:
                //小程序
                ShareManager.getInstance().shareMiniProgram(getActivity(),bundle.getString(("title")),bundle.getString("url"),
                        bundle.get("thumbUrl"),
                        bundle.getString("des"),platform,shareListener);
                break;
            case 4:
                //图文
                String keyDesc = bundle.getString("des");
                String imageTextShareUrl = buildShareUrl(false,platform);
                // Weibo gets an image post whose text is the description followed directly by the
                // URL. "keyWeiboDes" replaces "des" only when it is non-empty.
                if (platform == SHARE_MEDIA.SINA) {
                    if (!TextUtils.isEmpty(bundle.getString("keyWeiboDes"))) {
                        keyDesc = bundle.getString("keyWeiboDes");
                    }
                    ShareManager.getInstance().shareImage(getActivity(),keyDesc+imageTextShareUrl,
                            bundle.get("thumbUrl"),
                            null,
                            platform,
                            shareListener);
                    recordShare(platform);
                } else {
                    // For the WeChat targets, every "lesson_share" in the URL becomes "lesson".
                    // For example, "base/lesson_share/42?client=3…" becomes
                    // "base/lesson/42?client=3…".
                    if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) && imageTextShareUrl.contains("lesson_share")) {
                        imageTextShareUrl = imageTextShareUrl.replace("lesson_share", "lesson");
                    }
                    ShareManager.getInstance().shareImageText(getActivity(),bundle.getString("title"),
                            keyDesc,
                            bundle.get("thumbUrl"),
                            imageTextShareUrl,
                            platform,
                            shareListener);
                    recordShare(platform);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 分享统计
     */
    public void recordShare(SHARE_MEDIA platform) {
        // Maps the platform to the same numbers 1–5 used as dialog channel codes and as
        // `buildShareUrl`'s shareTo value; any other platform keeps -1.
        int channel = -1;
        switch (platform) {
            case WEIXIN:
                channel = 1;
                break;
            case WEIXIN_CIRCLE:
                channel = 2;
                break;
            case QQ:
                channel = 3;
                break;
            case QZONE:
                channel = 4;
                break;
            case SINA:
                channel = 5;
                break;
        }
        int type = -1;
        Bundle bundle = getArguments();
        // "keyFrom" must be present, since switching on a null String throws
        // `NullPointerException`. Only "fromEbook" sets type 12 and sends a trace.
        String fromPageType = bundle.getString("keyFrom");
        String goodsId = bundle.getString("productId");
        switch (fromPageType) {
            case "fromEbook":
                type = 12;
                // The trace carries the user id, the literal "ebook", the product id and the
                // channel number as strings.
                TraceRecorder.getInstance(BaseApplication.instance).traceShare(String.valueOf(UserInfoUtil.getUid()), "ebook",goodsId,String.valueOf(channel));
                break;
            default:
                break;
        }
        // The server counter runs only when the page type, the channel and the product id are all
        // known.
        if (type != -1 && channel != -1 && goodsId != null) {
            new ShareCounterTask(getContext(),null,HttpResult.class,buildShareUrl(false,platform),type,goodsId,channel).execute(false);
            // For the two WeChat channels, the product and type are also saved under
            // "wx_share_param" in preferences.
            if (channel == 1 || channel == 2) {
                //记录分享参数
                ShareParam shareParam = new ShareParam();
                shareParam.setProductId(goodsId);
                shareParam.setType(type);
                PreferenceUtil.putObject("wx_share_param", shareParam);
            }
        }
    }



    /**
     * 构建分享的url
     */
    public String buildShareUrl(boolean isCopy,SHARE_MEDIA platform) {
        // Starts from "url" and, for "fromEbook", appends the product id with no separator. The
        // copy form returns at that point. Otherwise the platform and user query follow: with url
        // "base/", product "7" and WEIXIN, the result is
        // "base/7?client=3&shareTo=1&nickname=…&avatar=…&uid=…".
        Bundle bundle = this.getArguments();
        String url = bundle.getString("url");
        if (isCopy && url == null) {
            return null;
        }
        String goodsId = bundle.getString("productId");
        String articleId = bundle.getString("articleId");
        String fromKey = bundle.getString("keyFrom");
        StringBuilder sb = new StringBuilder();
        sb.append(url);

        // Like `recordShare`, this needs a non-null "keyFrom" to switch on.
        switch (fromKey) {
            case "fromEbook":
                sb.append(goodsId);

                break;
            default:
        }

        if (isCopy) {
            return sb.toString();
        }

        if (platform != null) {
            switch (platform) {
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
            }

            // The nickname and avatar are URI-encoded because they can contain reserved
            // characters; the uid is appended as is.
            sb.append("&nickname=").append(Uri.encode(UserInfoUtil.getNickname()));
            sb.append("&avatar=").append(Uri.encode(UserInfoUtil.getAvatar()));
            sb.append("&uid=").append(UserInfoUtil.getUid());
        }

        return sb.toString();
    }


    protected List<Map<String,Object>> buildShareItems(){
        // Builds five entries in a fixed order (WeChat friend, Moments, QQ, QZone, Weibo), each
        // holding an "icon" drawable id and a "name" label. `shareChannels` positions must follow
        // the same order.
        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String,Object> wx = new HashMap<>();
        wx.put("icon",R.drawable.icon_ebook_share_wechat);
        wx.put("name","微信好友");

        Map<String,Object> wechat = new HashMap<>();
        wechat.put("icon",R.drawable.icon_ebook_share_wechat_circle);
        wechat.put("name","朋友圈");

        Map<String,Object> qq = new HashMap<>();
        qq.put("icon",R.drawable.icon_ebook_share_qq);
        qq.put("name","QQ");

        Map<String,Object> qqzone = new HashMap<>();
        qqzone.put("icon",R.drawable.icon_ebook_share_qzone);
        qqzone.put("name","QQ空间");

        Map<String,Object> wb = new HashMap<>();
        wb.put("icon",R.drawable.icon_ebook_share_sina_weibo);
        wb.put("name","微博");

        dataList.add(wx);
        dataList.add(wechat);
        dataList.add(qq);
        dataList.add(qqzone);
        dataList.add(wb);
        return dataList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reapplies the animation and the window layout: full width, height wrapped to
        // content, and pinned to the bottom.
        setAnimID(R.style.dialog_anim_bottom_to_top);
        //设置dialog的大小
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The window's attributes are changed and then written back with `setAttributes`, so the
        // new size and gravity take effect.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams)params).gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    /**
     * 为Bundle添加任意类型的值
     */
    public static void putBundleValue(Bundle data, String key, Object value) {
        // Stores the value with the `put` method for its runtime type; an int drawable id arrives
        // boxed and goes through `putInt`. Any other type, and null (which fails every
        // `instanceof`), throws `ClassCastException`.
        if (value instanceof String) {
            data.putString(key, (String) value);
        } else if (value instanceof File) {
            data.putSerializable(key, (File) value);
        } else if (value instanceof Integer) {
            data.putInt(key, (int) value);
        } else if (value instanceof Bitmap) {
            data.putParcelable(key, (Bitmap) value);
        } else if (value instanceof byte[]) {
            data.putByteArray(key, (byte[]) value);
        } else {
            throw new ClassCastException("只能是 String File R.drawable bitmap byte[]类型");
        }
    }

    protected int getBaseLayoutId(){
        return -1;
    }

    public void show(FragmentActivity fragmentActivity) {
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The isAdded check keeps a second call from adding the same fragment twice.
        // commitNowAllowingStateLoss lets it show after state is saved, but then the dialog is not
        // restored.
        if (!isAdded()) {
            ft.add(this, "shareDialog");
            ft.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the one at the end of each item tap, and notifies
        // the listener only if one was set.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public void setShareListener(UMShareListener listener) {
        shareListener = listener;
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against `init` never having run, and against an adapter that was never attached,
        // before releasing the adapter.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().release();
        }
    }

    /**
     * Must be called before the report item is tapped; otherwise the report screen receives nulls.
     */
    public void setReportTarget(String reportTargetId, String reportTargetType) {
        this.reportTargetId = reportTargetId;
        this.reportTargetType = reportTargetType;
    }

    /**
     * Callback run from `onDismiss` after the dialog has closed.
     */
    public interface DismissListener{
        void onDismissed();
    }
}
