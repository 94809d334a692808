/*
 * Builds a music header card from the custom_music_top layout: a sharp and a blurred copy of one
 * cover bitmap, a colored shape band, a play/pause icon, a title, a time, a source avatar and
 * name, and a follow button. Callers fill it through setmBitmap, setMainColor, setData and
 * setFollowData, and every resize keeps the inner card at 80% of this view's size. A click on the
 * play icon goes to a listener the caller supplies. A click on the source avatar or name opens the
 * owner's personal page, which needs an activity from setmActivity and an owner id from setData.
 * onDestory recycles the blurred bitmap and drops both image views.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.widget.followbutton.CoolMusicFollowButton;
import com.alvalia.kt.util.util.BitmapBlurUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MusicTopView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "MusicTopView";

    //背景阴影
    private ImageView ivBg,ivClear;
    //圆角卡片
    private CardView cardView;
    //宽、高
    private int mWidth,mHeight;
    //颜色主题
    private MusicTopColorBgView musicMainColor;
    //播放/暂停按钮
    private ImageView ivMusicStatus;
    //音乐主题
    private TextView tvMusicNewTitle;
    //关注按钮
    private CoolMusicFollowButton sdFollow;
    //时间
    private TextView tvNewTime;
    private ImageView ivFrom;
    private TextView tvFrom;
    //播放/暂停点击监听
    private OnClickListener onPlayPauselistener;

    /**
     * Holds the blurred copy made in setmBitmap so that onDestory can recycle it; the original
     * bitmap shown in ivClear is not recycled here.
     */
    private Bitmap blurBitmap;
    private Activity mActivity;
    /**
     * Owner id taken from setData's from_id and read by toPersonal.
     */
    private String ownerId;

    public MusicTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MusicTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public MusicTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
        // The card is resized on every size change, so it keeps tracking this view's dimensions.
        setSizeForCard();
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.custom_music_top,this);

        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        cardView = (CardView)view.findViewById(R.id.card_round);
        musicMainColor = (MusicTopColorBgView) view.findViewById(R.id.music_main_color);
        ivMusicStatus = (ImageView) view.findViewById(R.id.iv_music_status);
        tvMusicNewTitle = (TextView) view.findViewById(R.id.tv_music_new_title);
        sdFollow = (CoolMusicFollowButton) view.findViewById(R.id.sd_follow);
        tvNewTime = (TextView) view.findViewById(R.id.tv_new_time);
        ivFrom = (ImageView) view.findViewById(R.id.iv_from);
        tvFrom = (TextView) view.findViewById(R.id.tv_from);

        ivMusicStatus.setOnClickListener(this);
        ivFrom.setOnClickListener(this);
        tvFrom.setOnClickListener(this);
        // The view starts in the paused state, showing the play icon, until setData or setPlayIcon
        // changes it.
        setPlayIcon(false);
    }

    public void setmBitmap(Bitmap bitmap) {
        // Returns early once onDestory has nulled ivBg, so a bitmap that arrives late is ignored.
        if (ivBg ==null || bitmap == null ||bitmap == null){
            return ;
        }
        // The sharp image is shown unchanged in ivClear, while a blurred copy fills the background
        // view.
        ivClear.setImageBitmap(bitmap);
        blurBitmap = BitmapBlurUtil.blur(bitmap, 0.4f, 20.0f);
        ivBg.setImageBitmap(blurBitmap);
    }

    private void setSizeForCard() {
        if(cardView == null){
            return ;
        }
        ViewGroup.LayoutParams lpCard = cardView.getLayoutParams();
        // Integer math on the view's size: a 1000×500 view gives an 800×400 card. The card's
        // existing LayoutParams are edited and then set back so that the change takes effect.
        lpCard.height = mHeight * 8 /10;
        lpCard.width = mWidth*8/10;
        cardView.setLayoutParams(lpCard);
    }

    //设置主题色
    public void setMainColor(String colorStr){
        if (musicMainColor == null){
            return ;
        }
        musicMainColor.setStringColor(colorStr);
    }

    public TextView  getTvMusicNewTitle(){
        return tvMusicNewTitle;
    }
    //设置播放状态
    public void setPlayIcon(boolean isPlay){
        if (ivMusicStatus == null){
            return ;
        }
        // true shows the pause icon and false shows the play icon.
        Drawable dra = getResources().getDrawable(isPlay?R.drawable.icon_music_new_pause:R.drawable.icon_music_new_play);
        ivMusicStatus.setImageDrawable(dra);
    }

    //设置数据
    public void setData(boolean isMusicPlay,String title,String imgUrl,String from,String time,String from_id) {
        // Stored even when null; toPersonal then ignores clicks.
        ownerId = from_id;
        setPlayIcon(isMusicPlay);
        // Each text or image is updated only when its value is non-empty, so a null or empty
        // argument leaves the previous content in place.
        if (!TextUtils.isEmpty(title) && (tvMusicNewTitle != null)){
            tvMusicNewTitle.setText(title);
        }
        if (!TextUtils.isEmpty(imgUrl) && ivFrom != null){
            ImageLoaderUtils.loadWithPlaceholder(getContext(),imgUrl,ivFrom,R.drawable.default_head_pic_100_100);
        }
        if (!TextUtils.isEmpty(from) && tvFrom != null){
            tvFrom.setText(from);
        }
        if(!TextUtils.isEmpty(time) && tvNewTime != null){
            tvNewTime.setText(time);
        }
    }

    public void setFollowData(String userId, boolean isFollow){
        if (sdFollow != null){
            sdFollow.setData(userId,isFollow);
        }
    }

    public void setOnPlayPauselistener(OnClickListener onPlayPauselistener) {
        this.onPlayPauselistener = onPlayPauselistener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == ivMusicStatus){
            if (onPlayPauselistener != null){
                onPlayPauselistener .onClick(v);
            }
        } else if (v == ivFrom){
            toPersonal();
        } else if (v == tvFrom){
            toPersonal();
        }
        // Analytics tracking runs for every click, after the click has been dispatched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toPersonal() {
        // Both values must already be set through setmActivity and setData; otherwise the click
        // does nothing.
        if (mActivity == null || ownerId == null){
            return ;
        }
        PersonalHomeActivity.launch(mActivity,ownerId);
    }


    public void onDestory() {
        // The views are cleared before the recycle so that no ImageView is still showing the
        // recycled bitmap. After this, setmBitmap returns early.
        ivBg.setImageBitmap(null);
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        ivBg = null;
        ivClear.setImageBitmap(null);
        ivClear = null;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
