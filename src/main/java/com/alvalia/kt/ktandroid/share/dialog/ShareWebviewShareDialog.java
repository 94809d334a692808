/*
 * Shows a share dialog whose channels come from a comma-separated code list supplied by the
 * caller. The three factories write the same title, url, thumb and des keys and differ in their
 * keyFrom tag. The group purchase factory also carries product, article and a report switch. init
 * turns the list into shareTypes, appending the report code unless told not to. buildShareItems
 * overrides the base item list by mapping each known code to an icon and a label.
 */
package com.alvalia.kt.ktandroid.share.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享webview的dialog
 */
public class ShareWebviewShareDialog extends BaseShareDialog {
    /**
     * keyFrom is fixed to fromShareWebview. shouldRemoveReport is never written, so init reads
     * false and adds the report entry.
     */
    public static ShareWebviewShareDialog newInstance(String title, String url, Object thumb, String keyChannelList, String des) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        if (thumb != null) {
            putArgument(args, "thumbUrl", thumb);
        }
        args.putString("des", des);
        args.putInt("TYPE", 4);
        args.putString("keyFrom", "fromShareWebview");
        args.putString("keyChannelList", keyChannelList);
        ShareWebviewShareDialog dialog = new ShareWebviewShareDialog();
        dialog.setArguments(args);
        return dialog;
    }
    /**
     * The only factory that can drop the report entry, through shouldRemoveReport.
     */
    public static ShareWebviewShareDialog newGroupPurchaseInstance(String title, String url, Object thumb, String keyChannelList, String des, String productId, String articleId, boolean shouldRemoveReport) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        if (thumb != null) {
            putArgument(args, "thumbUrl", thumb);
        }
        args.putString("des", des);
        args.putInt("TYPE", 4);
        args.putString("keyFrom", "fromGroupPurchase");
        args.putString("keyChannelList", keyChannelList);
        args.putString("productId", productId);
        args.putString("articleId", articleId);
        args.putBoolean("shouldRemoveReport",shouldRemoveReport);
        ShareWebviewShareDialog dialog = new ShareWebviewShareDialog();
        dialog.setArguments(args);
        return dialog;
    }
    /**
     * Writes the same keys as newInstance but with keyFrom set to fromYouZan, so the report entry
     * is always added.
     */
    public static ShareWebviewShareDialog newYouZanInstance(String title, String url, Object thumb, String keyChannelList, String des) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        if (thumb != null) {
            putArgument(args, "thumbUrl", thumb);
        }
        args.putString("des", des);
        args.putInt("TYPE", 4);
        args.putString("keyFrom", "fromYouZan");
        args.putString("keyChannelList", keyChannelList);
        ShareWebviewShareDialog dialog = new ShareWebviewShareDialog();
        dialog.setArguments(args);
        return dialog;
    }
    private TextView cancelTv;

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        Bundle args = getArguments();
        String channelList = args.getString("keyChannelList");
        // For example, the list "1,2" becomes codes 1, 2 and 10; when shouldRemoveReport is true
        // it stays as 1 and 2.
        if (args.getBoolean("shouldRemoveReport")) {
            shareTypes = StringUtils.split(channelList, ",");
        } else {
            shareTypes = StringUtils.split(channelList + ",10", ",");
        }
        cancelTv = (TextView) findViewById(R.id.tv_cancel_share);
        cancelTv.setOnClickListener(this::dismissOnClick);
        // Called after shareTypes is assigned, so the value is already set when the base init
        // runs.
        super.init(savedInstanceState, rootView);
    }

    private void dismissOnClick(View view) {
        // Unlike NormalShareDialog, cancel here dismisses while allowing state loss.
        dismissAllowingStateLoss();
    }

    @Override
    protected List<Map<String, Object>> buildShareItems() {
        List<Map<String, Object>> shareItems = new ArrayList<>();
        if (shareTypes != null) {
            if (shareTypes.contains("1")) {
                Map<String, Object> item = new HashMap<>();
                // Each item is a map holding a drawable resource id under icon and a display label
                // under name.
                item.put("icon", R.drawable.icon_share_wechat);
                item.put("name", "微信好友");
                shareItems.add(item);
            }
            if (shareTypes.contains("2")) {
                Map<String, Object> item = new HashMap<>();
                item.put("icon", R.drawable.icon_share_wechat_circle);
                item.put("name", "朋友圈");
                shareItems.add(item);
            }
            if (shareTypes.contains("3")) {
                Map<String, Object> item = new HashMap<>();
                item.put("icon", R.drawable.icon_share_qq);
                item.put("name", "QQ");
                shareItems.add(item);
            }
            if (shareTypes.contains("4")) {
                Map<String, Object> item = new HashMap<>();
                item.put("icon", R.drawable.icon_share_qzone);
                item.put("name", "QQ空间");
                shareItems.add(item);
            }
            if (shareTypes.contains("5")) {
                Map<String, Object> item = new HashMap<>();
                item.put("icon", R.drawable.icon_share_sina_weibo);
                item.put("name", "微博");
                shareItems.add(item);
            }

            if (shareTypes.contains("6")) {
                Map<String, Object> item = new HashMap<>();
                item.put("icon", R.drawable.icon_share_copy_link);
                item.put("name", "复制链接");
                shareItems.add(item);
            }
            if (shareTypes.contains("10")) {
                Map<String, Object> item = new HashMap<>();
                item.put("icon", R.drawable.icon_share_report);
                item.put("name", "举报");
                shareItems.add(item);
            }
        }

        return shareItems;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_dialog_share_normal;
    }
}
