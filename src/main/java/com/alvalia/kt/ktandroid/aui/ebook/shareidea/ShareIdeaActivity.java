/*
 * Renders an idea card from a Parcelable bean (nickname, today's date, content, quote, book name,
 * author, cover and avatar), captures it as a bitmap and opens a share dialog for it. After the
 * scroll view's first layout, Glide loads the cover and the avatar. When both are done, the
 * content is captured and posted as a ShareEBookBitmapEvent. This activity is itself subscribed,
 * so it receives the bitmap on the main thread and shows the dialog. Choosing a share item or
 * cancelling finishes the activity after 500 ms. EventBus registration spans onCreate to
 * onDestroy, so the capture must be posted while the activity is alive.
 */
package com.alvalia.kt.ktandroid.aui.ebook.shareidea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.widget.EBookEndingView;
import com.alvalia.kt.ktandroid.eventbean.ShareEBookBitmapEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.ShareActionListener;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.util.util.BitmapUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareIdeaActivity extends AppCompatActivity {

    private ScrollView scrollView;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private ImageView coverView;
    private TextView bookNameView;
    private TextView authorView;
    private TextView createDateView;
    private TextView quoteView;
    private TextView contentView;
    private ShareIdeaBean shareBean;
    private Bitmap shareBitmap;
    /**
     * False until the first picture finishes, which lets onPictureDone tell the first call from
     * the second.
     */
    boolean loaded = false;

    public static void launch(Context context, ShareIdeaBean shareIdeaBean) {
        Intent intent = new Intent(context, ShareIdeaActivity.class);
        // The key "bean" must match the one read back with getParcelableExtra in initViews.
        intent.putExtra("bean", shareIdeaBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout and image loads start, so the bitmap posted by
        // onPictureDone is not missed.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_share_idea);
        initViews();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later ShareEBookBitmapEvents from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEBookBitmapEvent(ShareEBookBitmapEvent event) {
        shareBitmap = event.bitmap;
        showShareDialog();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_share_idea);
        avatarView = (CircleImageView) findViewById(R.id.iv_head);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        createDateView = (TextView) findViewById(R.id.tv_create_date);
        contentView = (TextView) findViewById(R.id.tv_content);
        quoteView = (TextView) findViewById(R.id.tv_quote);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        bookNameView = (TextView) findViewById(R.id.tv_book_name);
        authorView = (TextView) findViewById(R.id.tv_author);

        shareBean = getIntent().getParcelableExtra("bean");
        nicknameView.setText(shareBean.nickname);
        // The date shown is the current date when the card is built, formatted as year年month月day日
        // with a two-digit month and day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String currentDateText = dateFormat.format(new Date());
        createDateView.setText(currentDateText);
        contentView.setText(shareBean.content);
        quoteView.setText("引用>>" + shareBean.quote);
        authorView.setText(shareBean.author);
        bookNameView.setText(shareBean.bookName);

        // Image loading waits for the first layout, so the scroll view has a real size when it is
        // captured later.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first call, so later layout passes do not
                    // start the image loads again.
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //过期api，但能向下兼容
                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                Glide.with(ShareIdeaActivity.this).asBitmap().load(shareBean.coverUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super
                            Bitmap> transition) {

                        coverView.setImageBitmap(resource);
                        onPictureDone();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        onPictureDone();
                    }

                });

                // An empty avatar URL counts as a finished picture at once, so onPictureDone is
                // still reached twice.
                if (!shareBean.avatarUrl.isEmpty()) {
                    Glide.with(ShareIdeaActivity.this).asBitmap().load(shareBean.avatarUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super
                                Bitmap> transition) {
                            avatarView.setImageBitmap(resource);
                            onPictureDone();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            onPictureDone();
                        }

                    });
                } else {
                    onPictureDone();
                }

            }

        });

    }

    /**
     * Called once for each of the two pictures, loaded, failed or (an empty avatar) skipped. The
     * second call captures the full height of the scroll view's first child, not only the visible
     * part, and sends the bitmap as a ShareEBookBitmapEvent.
     */
    private void onPictureDone() {
        if (isLoaded()) {
            EventBus.getDefault().post(new ShareEBookBitmapEvent(BitmapUtils
                    .captureViewBitmap
                            (scrollView, scrollView.getWidth(), scrollView
                                    .getChildAt(0).getHeight())));
        }

        setLoaded(true);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private boolean isLoaded() {
        return this.loaded;
    }

    private void showShareDialog() {
        // A logged-in user's nickname is used, otherwise "你的好友". It is followed by the book name
        // in 《》, for example "你的好友推荐给你《BookName》".
        String shareText = (UserInfoUtil.isLoggedIn() ? UserInfoUtil.getAuditNickName() : "你的好友") +
                "推荐给你《" + shareBean.bookName + "》";


        // If the event carried no bitmap, the scroll view is captured here instead.
        if (shareBitmap == null) {
            shareBitmap = EBookEndingView.captureView(scrollView);
        }

        ImageShareContent shareContent = new ImageShareContent(shareText, new UMImage(this,
                shareBitmap));
        shareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A successful share awards points with product type 13 and the bean's productId
                // as a string. Start, error and cancel do nothing.
                ShareClickUtil.awardSharePoints(BaseApplication.mAppContext, 13,
                        String.valueOf
                                (shareBean.productId));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });

        // Builds a dialog with the save-image share items and a dimmed background. An outside
        // touch does not close it, so it closes only by choosing an item or by the cancel
        // listener, and both end in finishDelayed.
        ShareNewDialog.ShareDialogBuilder builder = new ShareNewDialog.ShareDialogBuilder
                (shareContent)
                .setShareItems(ShareItems.getSaveImageShareItems())
                .setDimBackground(true)
                .setShareCallback(this::onShareItemSelected)
                .setCancelOnTouchOutside(false)
                .setCancelListener(new ShareActionListener() {
                    @Override
                    public void onItemClick() {
                        finishDelayed();
                    }
                });


        // The same bitmap is set as the share target and wrapped in the UMImage above.
        builder.setShareTarget(new ShareImageInfo(shareBitmap));
        ShareNewDialog shareNewDialog = builder.build();
        shareNewDialog.showDialog(this);
    }

    private void onShareItemSelected(int index, ShareItem shareItem) {
        // For share item types "1" and "2", the product id and product type 13 are saved under the
        // preference key "wx_share_param" before the activity finishes.
        if (shareItem.shareExtra.getType().equals("1") || shareItem.shareExtra.getType().equals("2")) {
            WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
            wXshareParamsEvent.setProductId(shareBean.productId);
            wXshareParamsEvent.setProductType(13);
            PrefUtils.putValue("wx_share_param", wXshareParamsEvent);
        }
        finishDelayed();
    }

    private void finishDelayed() {
        if (avatarView != null) {
            // The finish is posted through avatarView's message queue 500 ms later. If avatarView
            // is null, the activity stays open.
            avatarView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享结果回调
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }


}
