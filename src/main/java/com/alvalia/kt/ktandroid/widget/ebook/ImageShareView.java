/*
 * Presents a share panel with five platform targets and a save-image action, and turns a grid tap
 * into a platform share or a save of the thumbnail bitmap. setDatas must be called first, since
 * save, share and statisticShare all return early until hasData is set; setListener supplies the
 * callback used for shares and for the cancel tap. A share checks the link and
 * ShareManager.isPlatformInstalled, hands off to ShareManager, records statistics, and 500 ms
 * later posts a ShareSuccessEvent on the EventBus. statisticShare tags records by the from value,
 * sends a counter request with a getShareUrl link, and for the two WEIXIN targets stores the
 * product in preferences.
 */
package com.alvalia.kt.ktandroid.widget.ebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.bean.ShareSuccessEvent;
import com.alvalia.kt.ktandroid.bean.ShareParam;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.util.ImageSaver;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.share.ShareCounterTask;
import com.alvalia.kt.ktandroid.widget.ShareDialogRecyclerView;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImageShareView extends LinearLayout {

    private TextView tvCancel;
    private String title;
    /**
     * Handed to ShareManager and placed at the start of getShareUrl in its toString form; share
     * stops with a toast while it is null.
     */
    private Object url;
    /**
     * Passed to ShareManager as the thumbnail and cast to Bitmap by the save-image action, so that
     * action needs a Bitmap here.
     */
    private Object thumbUrl;
    /**
     * Must be non-null before share, statisticShare or getShareUrl run, because switching on a
     * null String throws a NullPointerException; only the two FROM_ values below change behaviour.
     */
    private String from;
    private String productId;
    private UMShareListener listener;
    private Context mContext;
    /**
     * Read by setGrid while the constructor runs, after the field initializer has set it to 4;
     * changing it later does not reach the grid.
     */
    protected int gridCount = 4;
    /**
     * Reused across calls: each ebook-content statistic overwrites its single type key before
     * sending the SDK event.
     */
    HashMap<String, String> shareWbviewTypeMap = new HashMap<>();
    /**
     * Set only by setDatas and never cleared; it gates every action so none runs on unset fields.
     */
    private boolean hasData;
    /**
     * The PRODUCT_TYPE values become the product type of the counter request and of the stored
     * WEIXIN parameter, and the FROM values select the statistics branch.
     */
    public final static int PRODUCT_TYPE_EBOOK_CONTENT = 13;
    public final static int PRODUCT_TYPE_SIGNATURE = 14;
    public final static String FROM_EBOOK_CONTENT = "fromEbookContent";
    public final static String FROM_SIGNATURE = "fromSignature";
    public final static int SHARE_MEDIA_IMG = 0;
    protected ShareDialogRecyclerView shareDialogRecyclerView;

    public ImageShareView(Context context) {
        super(context);
        initViews(context);
    }

    public ImageShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from every constructor, so a subclass override of getdata runs before the subclass's
     * own fields are initialized.
     */
    private void initViews(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.app_dialog_share_normal, this, true);
        shareDialogRecyclerView = findViewById(R.id.recycler_view_dialog);
        shareDialogRecyclerView.setGrid(gridCount);
        shareDialogRecyclerView.setDataList(getdata());
        shareDialogRecyclerView.setOnItemClick(new ShareDialogRecyclerView.OnItemClick() {
            @Override
            public void itemClick(int position) {
                // Positions follow the order of entries built by getdata, 0 to 4 being the
                // platforms and 5 saving the image, so reordering that list means changing these
                // cases too.
                switch (position) {
                    case 0:
                        share(SHARE_MEDIA.WEIXIN);
                        break;
                    case 1:
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 2:
                        share(SHARE_MEDIA.QQ);
                        break;
                    case 3:
                        share(SHARE_MEDIA.QZONE);
                        break;
                    case 4:
                        share(SHARE_MEDIA.SINA);
                        break;
                    case 5:
                        // The cast happens before saveImg checks hasData, so any thumbUrl that is
                        // set and is not a Bitmap throws ClassCastException here.
                        saveImg((Bitmap) thumbUrl);
                        break;
                    default:
                        // do nothing
                }
            }
        });
        tvCancel = findViewById(R.id.tv_cancel_share);
        tvCancel.setOnClickListener(view -> {
            if (listener != null) {
                // Cancel is reported as onCancel with a null platform; with no listener set the
                // tap does nothing.
                listener.onCancel(null);
            }
        });
    }

    /**
     * Marks the view ready for all actions; a later call replaces all five values.
     */
    public void setDatas(String title, Object url, Object thumbUrl, String from, String productId) {
        this.title = title;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.from = from;
        this.productId = productId;
        hasData = true;
    }

    /**
     * Saves through ImageSaver with the application context and the current time in milliseconds
     * as the name; only success is shown to the user, as a toast, while start and error are
     * ignored.
     */
    private void saveImg(Bitmap bitmap) {
        if (!hasData) return;
        ImageSaver imageSaver = new ImageSaver();
        imageSaver.setSaveListener(new ImageSaver.ImageSaveListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String filePath) {
                ToastUtil.show("已保存到相册");
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
        long time = System.currentTimeMillis();
        imageSaver.saveBitmap(BaseApplication.appContext, "" + time, bitmap);
    }

    public void share(SHARE_MEDIA platform) {
        if (!hasData) return;
        if (url == null) {
            com.alvalia.kt.corelibrary.util.ToastHelper.show(mContext, "分享链接不存在");
            return;
        }
        // Casting mContext to Activity requires the view to be built with an Activity context,
        // here and in the share call below.
        if (!ShareManager.getInstance().isPlatformInstalled(((Activity) mContext), platform)) {
            // The default label covers SINA and any platform not listed in the switch.
            String platformStr = "新浪微博";
            switch (platform) {
                case WEIXIN_CIRCLE:
                case WEIXIN:
                    platformStr = "微信";
                    break;
                case QQ:
                case QZONE:
                    platformStr = "QQ";
                    break;
            }
            com.alvalia.kt.corelibrary.util.ToastHelper.showNotice(mContext, "请先安装" + platformStr);
            return;
        }
        //进行分享
        ShareManager.getInstance().share((Activity) mContext, title, url, thumbUrl, platform, listener);
        // Statistics are recorded as soon as the share is handed off, not when the listener
        // reports a result.
        statisticShare(platform);
        // The event goes out 500 ms after the hand-off, whatever the share listener reports later.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ShareSuccessEvent());
            }
        }, 500);
    }

    /**
     * Maps the platform to a type code (WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4, SINA 5, anything
     * else -1) and the from value to a product type. The trace entry for ebook content or
     * signature is recorded before the check below, so it is written even when platformType is -1
     * or productId is null.
     */
    public void statisticShare(SHARE_MEDIA platform) {
        if (!hasData) return;
        int productType;
        int platformType = -1;
        switch (platform) {
            case WEIXIN:
                platformType = 1;
                break;
            case WEIXIN_CIRCLE:
                platformType = 2;
                break;
            case QQ:
                platformType = 3;
                break;
            case QZONE:
                platformType = 4;
                break;
            case SINA:
                platformType = 5;
                break;
        }
        switch (from) {
            case FROM_EBOOK_CONTENT:
                productType = PRODUCT_TYPE_EBOOK_CONTENT;
                TraceRecorder.getInstance(BaseApplication.appContext)
                        .recordShare(String.valueOf(UserInfoUtil.getUserId()), "ebook",
                                productId, String.valueOf(platformType));
                // Sets the type key to a label for the platform, which the SDK event below sends
                // with a value of 1.
                switch (platform) {
                    case WEIXIN:
                        shareWbviewTypeMap.put("type", "微信好友");
                        break;
                    case WEIXIN_CIRCLE:
                        shareWbviewTypeMap.put("type", "微信朋友圈");
                        break;
                    case QQ:
                        shareWbviewTypeMap.put("type", "qq好友");
                        break;
                    case QZONE:
                        shareWbviewTypeMap.put("type", "qq朋友圈");
                        break;
                    case SINA:
                        shareWbviewTypeMap.put("type", "微博");
                        break;
                }
                SDKEventUtil.onEventValue(getContext(), "shareBtnOnTappedWithEBookIdea", shareWbviewTypeMap, 1);
                break;
            case FROM_SIGNATURE:
                productType = PRODUCT_TYPE_SIGNATURE;
                TraceRecorder.getInstance(BaseApplication.appContext)
                        .recordShare(String.valueOf(UserInfoUtil.getUserId()), "signature",
                                productId, String.valueOf(platformType));
                break;
            default:
                productType = -1;
                break;
        }

        // Unknown origin, unknown platform or a missing productId skip both the counter request
        // and the stored parameter, so neither ever carries a -1 code or a null id.
        if (productType == -1 || platformType == -1 || productId == null) return;
        // The counter request gets the platform link, for example one ending in shareTo=1 and the
        // user fields for WEIXIN.
        new ShareCounterTask(getContext(), null, HttpResult.class,
                getShareUrl(false, platform), productType, productId, platformType).execute(false);

        // Only codes 1 and 2, the two WEIXIN targets, store productId and productType under the
        // wx_share_param preference key.
        if (platformType == 1 || platformType == 2) {
            ShareParam param = new ShareParam();
            param.setProductId(productId);
            param.setProductType(productType);
            PreferenceUtil.putObject("wx_share_param", param);
        }
    }

    /**
     * Builds the link from url, then productId when from is FROM_EBOOK_CONTENT, then a query with
     * a shareTo code and the user's nickname, avatar and id. For example url "base/", productId
     * "42", from FROM_EBOOK_CONTENT and QQ give
     * "base/42?client=3&shareTo=3&nickname=…&avatar=…&uid=…".
     */
    public String getShareUrl(boolean isContent, SHARE_MEDIA platform) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        boolean isFromEbookContent;
        switch (from) {
            case FROM_EBOOK_CONTENT:
                isFromEbookContent = true;
                break;
            default:
                isFromEbookContent = false;
        }
        if (isFromEbookContent) {
            stringBuilder.append(productId);
        }
        // With isContent true or a null platform, the link ends here with no query, e.g.
        // "base/42".
        if (isContent || platform == null) return stringBuilder.toString();
        switch (platform) {
            case WEIXIN:
                stringBuilder.append("?client=3&shareTo=");
                stringBuilder.append("1");
                break;
            case WEIXIN_CIRCLE:
                stringBuilder.append("?client=3&shareTo=");
                stringBuilder.append("2");
                break;
            case QQ:
                stringBuilder.append("?client=3&shareTo=");
                stringBuilder.append("3");
                break;
            case QZONE:
                stringBuilder.append("?client=3&shareTo=");
                stringBuilder.append("4");
                break;
            case SINA:
                stringBuilder.append("?client=3&shareTo=");
                stringBuilder.append("5");
                break;
        }
        // Nickname and avatar are URL-encoded; the uid is appended as returned.
        stringBuilder.append("&nickname=");
        stringBuilder.append(Uri.encode(UserInfoUtil.getNickname()));
        stringBuilder.append("&avatar=");
        stringBuilder.append(Uri.encode(UserInfoUtil.getAvatar()));
        stringBuilder.append("&uid=");
        stringBuilder.append(UserInfoUtil.getUserId());
        return stringBuilder.toString();
    }

    public void setListener(UMShareListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the six grid entries in display order, each map holding an icon drawable id under
     * icon and a label under name.
     */
    protected List<Map<String, Object>> getdata() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", R.drawable.icon_share_wechat);
        map.put("name", "微信好友");
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("icon", R.drawable.icon_share_wechat_circle);
        map.put("name", "朋友圈");
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("icon", R.drawable.icon_share_qq);
        map.put("name", "QQ");
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("icon", R.drawable.icon_share_qzone);
        map.put("name", "QQ空间");
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("icon", R.drawable.icon_share_sina_weibo);
        map.put("name", "微博");
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("icon", R.drawable.icon_share_download);
        map.put("name", "保存图片");
        data.add(map);
        return data;
    }

}
