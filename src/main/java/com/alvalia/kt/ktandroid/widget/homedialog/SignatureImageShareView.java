/*
 * A bottom share panel for one image. It shows a six-cell grid of targets. On a tap it loads the
 * image at url, merges it through HomeSignInDayDialog.compoudBitmap, then either passes the result
 * to ShareManager for one of five social platforms or saves it to the gallery. setDatas must run
 * first: until it sets hasData, share, saveImg and statisticShare return at once. Right after
 * handing the image to ShareManager, statisticShare reports the platform to TraceManager and, for
 * WeChat targets, stores product info in preferences.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.ds.sdtrace.manager.TraceManager;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.bean.WxShareParamBean;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.util.UserUtil;
import com.alvalia.kt.ktandroid.util.ImageSaver;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.widget.ShareDialogRecyclerView;
import com.alvalia.kt.corelibrary.util.ToastHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureImageShareView extends LinearLayout {
    /**
     * The only source value statisticShare matches; any other value sends no trace and leaves
     * productType at -1.
     */
    public static final String FROM_SIGNATURE = "fromSignature";
    /**
     * Written as the product type into the WeChat share parameters when the source is
     * FROM_SIGNATURE.
     */
    public static final int PRODUCT_TYPE_SIGNATURE = 14;

    private Context mContext;
    private String title;
    /**
     * Declared as Object, but the click handler casts it to String, so it must hold a String
     * whenever a cell is tapped.
     */
    private Object url;
    private String from;
    private String productId;
    private UMShareListener listener;
    private TextView tvCancel;


    protected ShareDialogRecyclerView shareDialogRecyclerView;
    protected int gridCount = 4;
    /**
     * Set only by setDatas; every action method checks it first and does nothing while it is
     * false.
     */
    private boolean hasData;


    HashMap<String, String> shareWbviewTypeMap = new HashMap<>();

    public static final int SHARE_MEDIA_IMG = 0;

    public SignatureImageShareView(Context context) {
        super(context);
        initViews(context);
    }

    public SignatureImageShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SignatureImageShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.app_dialog_share_normal, this, true);
        shareDialogRecyclerView = findViewById(R.id.recycler_view_dialog);
        // The grid has four columns, so the six cells fill one full row of four and a second row
        // of two.
        shareDialogRecyclerView.setGrid(gridCount);
        shareDialogRecyclerView.setDataList(getdata());

        //设置点击事件
        shareDialogRecyclerView.setOnItemClick(new ShareDialogRecyclerView.OnItemClick() {
            @Override
            public void itemClick(int position) {
                // The bitmap arrives asynchronously, so the tapped position is captured and
                // handled in onResourceReady. Each tap starts a new load.
                ImageLoader.loadBitmap(getContext(), (String) url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            // Sharing and saving both use the merged bitmap, never the raw
                            // download.
                            Bitmap compoudBitmap = HomeSignInDayDialog.compoudBitmap(getContext(), bitmap);
                            // Positions follow the order of getdata, for example position 3 is the
                            // QQ空间 cell and maps to QZONE. There is no default case, so any other
                            // position is ignored.
                            switch (position) {
                                case 0:
                                    share(SHARE_MEDIA.WEIXIN, compoudBitmap);
                                    break;
                                case 1:
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE, compoudBitmap);
                                    break;
                                case 2:
                                    share(SHARE_MEDIA.QQ, compoudBitmap);
                                    break;
                                case 3:
                                    share(SHARE_MEDIA.QZONE, compoudBitmap);
                                    break;
                                case 4:
                                    share(SHARE_MEDIA.SINA, compoudBitmap);
                                    break;
                                case 5:
                                    //保存图片
                                    saveImg(compoudBitmap);
                                    break;
                            }
                        }
                    }
                });
            }
        });

        tvCancel = findViewById(R.id.tv_cancel_share);
        // Cancel only notifies the listener, passing null as the platform; it does nothing if no
        // listener is set.
        tvCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(null);
            }
        });

    }


    /**
     * The context is kept for toasts and is cast to Activity in share, so it must be an Activity
     * before any share cell is tapped.
     */
    public void setDatas(Context context, String title, Object url, String from, String productId) {
        this.title = title;
        this.url = url;
        this.from = from;
        this.productId = productId;
        this.mContext = context;


        hasData = true;
    }

    //保存图片
    private void saveImg(Bitmap bitmap) {
        if (!hasData) {
            return;
        }

        ImageSaver imageSaver = new ImageSaver();
        imageSaver.setListener(new ImageSaver.OnSaveListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String path) {
                ToastHelper.show("已保存到相册");
            }

            @Override
            public void onError(String msg) {

            }
        });

        // The file name is the current time in milliseconds, written as decimal text.
        long time = System.currentTimeMillis();
        // Uses the application context rather than mContext, so saving does not depend on the
        // Activity passed to setDatas.
        imageSaver.saveBitmap(BaseApplication.appContext, time + "", bitmap);
    }


    public void share(SHARE_MEDIA shareMedia, Bitmap bitmap) {
        if (!hasData) {
            return;
        }

        if (bitmap == null) {
            ToastUtil.showShort(mContext, "分享链接不存在");
            return;
        }
        // A context that is not an Activity throws ClassCastException here.
        Activity mContextActivity = (Activity) mContext;
        boolean support = ShareManager.getInstance().isInstalled(mContextActivity, shareMedia);
        if (!support) {
            // The default name covers SINA, the only other platform the grid can request.
            String socialName = "新浪微博";
            if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                socialName = "微信";
            } else if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
                socialName = "QQ";
            }

            ToastUtil.showLong(mContext, "请先安装" + socialName);
            return;
        }

        // The same bitmap is passed for both image arguments.
        ShareManager.getInstance().shareImage(mContextActivity, title, bitmap,bitmap, shareMedia, listener);
        // Statistics are recorded as soon as the image is handed off, without waiting for the
        // listener's result.
        statisticShare(shareMedia);

    }

    /**
     * 统计分享
     */
    public void statisticShare(SHARE_MEDIA shareMedia) {
        if (!hasData) {
            return;
        }

        // Both stay -1 when the platform or the source is not matched below.
        int mediaType = -1;
        int productType = -1;
        // Codes 1 to 5 follow the grid order: WeChat friend, Moments, QQ, QZone, Weibo.
        switch (shareMedia) {
            case WEIXIN: {
                mediaType = 1;
            }
            break;
            case WEIXIN_CIRCLE: {
                mediaType = 2;
            }
            break;

            case QQ: {
                mediaType = 3;
            }
            break;

            case QZONE: {
                mediaType = 4;
            }
            break;

            case SINA: {
                mediaType = 5;
            }
            break;
        }
        // A switch on a String throws NullPointerException when from is null, so setDatas must
        // receive a non-null source.
        switch (from) {
            case FROM_SIGNATURE: {
                // The media code goes in as text, for example "3" for QQ, alongside the current
                // user id and productId.
                TraceManager.getInstance(BaseApplication.appContext).traceShare(String.valueOf(UserUtil.getUserId()), "signature", productId, String.valueOf(mediaType));
                productType = PRODUCT_TYPE_SIGNATURE;
            }
            break;

        }

        // Only WeChat targets persist parameters. For example, WEIXIN from FROM_SIGNATURE stores
        // productId with productType 14 under "wx_share_param".
        if (mediaType == 1 || mediaType == 2) {
            WxShareParamBean wxShareParamBean = new WxShareParamBean();
            wxShareParamBean.setProductId(productId);
            wxShareParamBean.setProductType(productType);
            PreferenceUtil.saveObject("wx_share_param", wxShareParamBean);
        }
    }

    /**
     * This listener gets the callbacks passed into ShareManager.shareImage and the cancel
     * notification.
     */
    public void setListener(UMShareListener listener) {
        this.listener = listener;
    }


    /**
     * The order of the entries fixes the positions handled in the click switch, so reordering them
     * changes which action each cell runs.
     */
    protected List<Map<String, Object>> getdata() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", R.drawable.icon_share_wechat);
        map.put("name", "微信好友");
        list.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("icon", R.drawable.icon_share_wechat_circle);
        map1.put("name", "朋友圈");
        list.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("icon", R.drawable.icon_share_qq);
        map2.put("name", "QQ");
        list.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("icon", R.drawable.icon_share_qzone);
        map3.put("name", "QQ空间");
        list.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("icon", R.drawable.icon_share_sina_weibo);
        map4.put("name", "微博");
        list.add(map4);

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("icon", R.drawable.icon_share_download_new);
        map5.put("name", "保存图片");
        list.add(map5);

        return list;
    }
}
