/*
 * Shows a bottom-anchored grid of six share targets. Tapping one of the first five passes the
 * fragment's argument bundle to ShareManager for the matching social platform, and tapping the
 * sixth copies the bundle's "url" to the clipboard. The int argument "TYPE" picks which
 * ShareManager call runs and which bundle keys it reads. Only type 4 rebuilds the link from "url",
 * "keyFrom" and "productId" with a per-platform query, then reports the share through
 * ShareCounterTask using codes taken from the same arguments. Each tap ends by dismissing the
 * dialog, whether or not a share started.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.share.adapter.ShareDialogAdapter;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.share.ShareCounterTask;
import com.alvalia.kt.util.util.ClipboardUtil;
import com.alvalia.kt.util.util.SizeUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频分享弹框
 */
public class ConsoleShareDialog extends BaseFragmentDialog {

    private RecyclerView recyclerView;
    private TextView cancelTextView;
    HashMap<String, String> extraParams = new HashMap<>();

    /**
     * Created and filled in init, and released in onDestroy.
     */
    private ShareDialogAdapter shareAdapter;
    /**
     * Callback handed to each ShareManager call in shareContent.
     */
    private UMShareListener shareListener;

    @Override
    protected void init(Bundle bundle, View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_dialog);
        // Four columns, so the six items fill one row of four and a second row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        shareAdapter = new ShareDialogAdapter();
        recyclerView.setAdapter(shareAdapter);
        // The 30dp gap is converted to pixels for the current screen density before it is given to
        // the decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, SizeUtils.dp2px(30.0F), false));
        cancelTextView = (TextView) findViewById(R.id.tv_cancel_share);
        // Both the cancel text and the back icon only dismiss, without sharing anything.
        cancelTextView.setOnClickListener(ConsoleShareDialog.this::onCancelClicked);
        findViewById(R.id.dialog_audio_share_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The order of the list sets the positions that onShareItemClick switches on, so both must
        // change together.
        this.shareAdapter.setList(buildShareItems());
        this.shareAdapter.setOnItemClickListener(ConsoleShareDialog.this::onShareItemClick);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Positions 0 to 4 map to WeChat friend, WeChat Moments, QQ, Qzone and Weibo; 5 is copy link.
     * The dialog must have arguments, and a missing "TYPE" reads as 0, so it takes the plain
     * web-link path.
     */
    private void onShareItemClick(BaseQuickAdapter adapter, View v, int position) {

        Bundle argument = this.getArguments();
        int type = argument.getInt("TYPE");

        switch (position) {
            case 0:
                shareContent(argument, type, SHARE_MEDIA.WEIXIN);
                break;

            case 1:
                shareContent(argument, type, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case 2:
                shareContent(argument, type, SHARE_MEDIA.QQ);
                break;

            case 3:
                shareContent(argument, type, SHARE_MEDIA.QZONE);
                break;

            case 4:
                shareContent(argument, type, SHARE_MEDIA.SINA);
                break;

            // Copy link reads only "url". When it is empty or missing, a toast appears and nothing
            // is copied, but the dialog is still dismissed below.
            case 5:
                try {
                    String url = argument.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.show(getActivity(), "该类型暂不支持复制链接");
                        break;
                    }

                    ClipboardUtil.copy(url);
                    ToastUtil.show(getActivity(), "复制成功");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "该类型不支持复制链接");
                }
                break;

        }
        // Reached after every branch, including a share that stopped early in shareContent. The
        // state-loss variant avoids an exception if the host has already saved its state.
        this.dismissAllowingStateLoss();
    }

    /**
     * Runs two guards before dispatching on type. The empty-url check applies to every type,
     * including type 1, which never sends the url.
     */
    private void shareContent(Bundle argument, int type, SHARE_MEDIA shareMedia) {


        if (TextUtils.isEmpty(argument.getString("url"))) {
            ToastUtil.show(getActivity(), "分享链接不存在");
            return;
        }

        // The toast names the app to install: WeChat for both WeChat targets, QQ for QQ and Qzone,
        // otherwise Weibo.
        if (!ShareManager.getInstance().isPlatformInstalled(getActivity(), shareMedia)) {
            String shareText = "";
            if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareText = "微信";
            } else if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
                shareText = "QQ";
            } else {
                shareText = "新浪微博";
            }
            ToastUtil.showLong(getActivity(), "请先安装" + shareText);
            return;
        }

        // Types outside 0 to 4 fall to default and share nothing.
        switch (type) {
            case 0:
                // "url" and "thumbUrl" are read with get(), so a value stored as a non-String
                // object passes through unchanged.
                ShareManager.getInstance().shareWebLink(getActivity(),
                        argument.getString("title"),
                        argument.get("url"),
                        argument.get("thumbUrl"), shareMedia, shareListener);
                break;
            case 1:
                // Type 1 sends only the title and uses no link or image.
                ShareManager.getInstance().shareTitleOnly(getActivity(), argument.getString("title"),
                        shareMedia,
                        shareListener);
                break;
            case 2:

                // Type 2 sends a page whose visible url and description come with a separate
                // "targetUrl".
                ShareManager.getInstance().shareWebPage(
                        getActivity(),
                        argument.getString("title"),
                        argument.getString("url"),
                        argument.get("thumbUrl"),
                        argument.getString("des"),
                        argument.getString("targetUrl"),
                        shareMedia,
                        shareListener);
                break;

            case 3:

                // Type 3 is type 2 without "targetUrl".
                ShareManager.getInstance().shareWebPageNoTarget(getActivity(),
                        argument.getString("title"),
                        argument.getString("url"),
                        argument.get("thumbUrl"),
                        argument.getString("des"),
                        shareMedia,
                        shareListener);
                break;

            case 4:
                String shareDes = argument.getString("des");
                // Each platform gets its own link, for example "U" + "42" + "?client=3&shareTo=2"
                // for Moments.
                String url = buildShareUrl(shareMedia);

                // Weibo receives one combined text of description plus link, for example "D" and
                // "U42?client=3&shareTo=5" give "DU42?client=3&shareTo=5". A non-empty
                // "keyWeiboDes" replaces the description only here.
                if (shareMedia == SHARE_MEDIA.SINA) {
                    if (!TextUtils.isEmpty(argument.getString("keyWeiboDes"))) {
                        shareDes = argument.getString("keyWeiboDes");
                    }
                    ShareManager.getInstance().shareWebLink(getActivity(),
                            shareDes + url,
                            argument.get("thumbUrl"),
                            null,
                            shareMedia,
                            shareListener);
                    // The share is counted right after the call is made, not when the platform
                    // confirms it.
                    reportShare(shareMedia);
                } else {
                    // 分享到微信时，将链接中的 lesson_share 替换为 lesson
                    String shareUrl = shareMedia == SHARE_MEDIA.WEIXIN
                            || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE ? (url.contains("lesson_share") ? url.replace("lesson_share", "lesson") : url) : url;
                    // The other platforms get title, description, thumbnail and link as separate
                    // fields.
                    ShareManager.getInstance().shareWebPageWithDesc(getActivity(),
                            argument.getString("title"),
                            shareDes,
                            argument.get("thumbUrl"),
                            shareUrl,
                            shareMedia,
                            shareListener);
                    reportShare(shareMedia);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends one share record to the server. The platform code follows the same 1 to 5 order as the
     * shareTo values in buildShareUrl, and any other platform stays -1.
     */
    private void reportShare(SHARE_MEDIA shareMedia) {

        Bundle argument = this.getArguments();
        String keyFrom = argument.getString("keyFrom");
        String productId = argument.getString("productId");

        int clientType = -1;
        switch (shareMedia) {
            case WEIXIN:
                clientType = 1;
                break;
            case WEIXIN_CIRCLE:
                clientType = 2;
                break;
            case QQ:
                clientType = 3;
                break;
            case QZONE:
                clientType = 4;
                break;
            case SINA:
                clientType = 5;
                break;
        }

        int type = -1;
        // "keyFrom" must be present, because switching on a null String throws
        // NullPointerException. An unlisted source leaves type at -1.
        switch (keyFrom) {
            case "fromChip":
                type = 3;
                break;
            case "fromLesson":
                type = 1;
                break;
            case "fromArticle":
                type = 2;
                break;
        }
        // The url is rebuilt here, so the reported link keeps "lesson_share" even when the WeChat
        // share replaced it.
        ShareCounterTask shareCounterTask = new ShareCounterTask(getContext(), null, HttpResult.class,
                buildShareUrl(shareMedia), type, productId, clientType);
        shareCounterTask.execute(false);
    }

    /**
     * Appends productId for some sources, then adds a platform query. For example, url "U",
     * keyFrom "fromLesson", productId "42" and WEIXIN give "U42?client=3&shareTo=1".
     */
    private String buildShareUrl(SHARE_MEDIA shareMedia) {
        Bundle argument = this.getArguments();
        String originUrl = argument.getString("url");
        String productId = argument.getString("productId");
        String keyFrom = argument.getString("keyFrom");

        StringBuilder builder = new StringBuilder();
        builder.append(originUrl);

        // Only "fromLesson" and "fromChip" append the id; "fromArticle" and any other source keep
        // the url as given. A null keyFrom throws here as well.
        switch (keyFrom) {
            case "fromLesson":
                builder.append(productId);
                break;
            case "fromChip":
                builder.append(productId);
                break;
        }
        // client is always 3 and shareTo runs 1 to 5 in grid order. Any other platform gets no
        // query string.
        switch (shareMedia) {
            case WEIXIN:
                builder.append("?");
                builder.append("client=");
                builder.append("3");
                builder.append("&shareTo=");
                builder.append("1");
                break;
            case WEIXIN_CIRCLE:
                builder.append("?");
                builder.append("client=");
                builder.append("3");
                builder.append("&shareTo=");
                builder.append("2");
                break;
            case QQ:
                builder.append("?");
                builder.append("client=");
                builder.append("3");
                builder.append("&shareTo=");
                builder.append("3");
                break;
            case QZONE:
                builder.append("?");
                builder.append("client=");
                builder.append("3");
                builder.append("&shareTo=");
                builder.append("4");
                break;
            case SINA:
                builder.append("?");
                builder.append("client=");
                builder.append("3");
                builder.append("&shareTo=");
                builder.append("5");
                break;
        }
        return builder.toString();
    }

    /**
     * Each map holds an "icon" drawable id and a "name" label. The add order below must match the
     * position cases in onShareItemClick.
     */
    private List<Map<String, Object>> buildShareItems() {
        List<Map<String, Object>> dialogItems = new ArrayList<>();

        Map<String, Object> wechatItem = new HashMap<>();
        wechatItem.put("icon", R.drawable.icon_share_wechat);
        wechatItem.put("name", "微信好友");
        Map<String, Object> wechatCircleItem = new HashMap<>();
        wechatCircleItem.put("icon", R.drawable.icon_share_wechat_circle);
        wechatCircleItem.put("name", "朋友圈");
        Map<String, Object> qqItem = new HashMap<>();
        qqItem.put("icon", R.drawable.icon_share_qq);
        qqItem.put("name", "QQ");
        Map<String, Object> qzoneItem = new HashMap<>();
        qzoneItem.put("icon", R.drawable.icon_share_qzone);
        qzoneItem.put("name", "QQ空间");
        Map<String, Object> weiboItem = new HashMap<>();
        weiboItem.put("icon", R.drawable.icon_share_sina_weibo);
        weiboItem.put("name", "微博");
        Map<String, Object> copyItem = new HashMap<>();
        copyItem.put("icon", R.drawable.icon_share_copy_link);
        copyItem.put("name", "复制链接");

        dialogItems.add(wechatItem);
        dialogItems.add(wechatCircleItem);
        dialogItems.add(qqItem);
        dialogItems.add(qzoneItem);
        dialogItems.add(weiboItem);
        dialogItems.add(copyItem);
        return dialogItems;
    }

    @Override
    protected boolean cancelable() {
        // 判断是否可取消
        return false;
    }

    @Override
    protected int getLayoutID() {
        //设置布局id
        return R.layout.dialog_audiobook_share;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The animation style is set again on each start, after the base class's onStart.
        this.setAnimID(R.style.dialog_anim_bottom_to_top);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 调整dialog背景大小
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The window is resized after super.onStart, once the dialog exists. It spans the full
        // width, is as tall as its content, and sits at the bottom edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is assigned only in init, so it may still be null if the view was never set
        // up.
        if (this.shareAdapter != null) {
            this.shareAdapter.release();
        }
    }

}
