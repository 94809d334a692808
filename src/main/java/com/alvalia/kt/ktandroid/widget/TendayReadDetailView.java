/*
 * Card for one article, showing a poster, title, count, time, a punch-status label and a row of
 * reader avatars. setData binds a TendayReadArticleModel as either an open card or a locked card.
 * An open card gets a listen icon and status text, and a locked card gets a lock icon and a mask
 * over it. Tapping the card passes the bound model to the DetailClickListener. setAllColor
 * recolours the texts and clears the card background and mask.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView;
import com.alvalia.kt.ktandroid.aui.signday.bean.AvatarBean;
import com.alvalia.kt.ktandroid.model.tendayread.TendayReadArticleModel;

import java.util.ArrayList;

public class TendayReadDetailView extends FrameLayout {
    RelativeLayout contentLl;
    TextView titleTv;
    TextView punchCountTv;
    TextView holdTv;
    TextView timeTv;
    TextView punchStatusTv;
    ImageView articlePosterIV;
    ImageView statusIv;
    CoverAvatarView coverAvatarView;
    View maskView;

    /**
     * Model from the last setData call. It stays null until then, which keeps taps from reaching
     * the listener.
     */
    TendayReadArticleModel model;

    DetailClickListener detailClickListener;

    /**
     * Reused on every bind and cleared first, so avatars from a previous model do not build up.
     */
    ArrayList<AvatarBean> avatarList = new ArrayList<>();

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public interface DetailClickListener{
        void click(TendayReadArticleModel model);
    }

    public TendayReadDetailView(Context context) {
        super(context);
        init(context);
    }

    public TendayReadDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tenday_read_detail, this);


        titleTv = (TextView) findViewById(R.id.title_tv);
        punchCountTv = (TextView) findViewById(R.id.punch_count_tv);
        holdTv = (TextView) findViewById(R.id.tv_count_hold);
        timeTv = (TextView) findViewById(R.id.time_tv);
        punchStatusTv = (TextView) findViewById(R.id.punch_status_tv);
        articlePosterIV = (ImageView) findViewById(R.id.article_poster_iv);
        statusIv = (ImageView) findViewById(R.id.status_iv);
        coverAvatarView = (CoverAvatarView) findViewById(R.id.cover_avatar_view);
        contentLl = findViewById(R.id.catalog_container);
        maskView = findViewById(R.id.mask_view);

        contentLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both must be present, so a tap before setData or without a listener does
                // nothing.
                if (detailClickListener != null && model != null) {
                    detailClickListener.click(model);
                }
            }
        });
    }

    public RelativeLayout getContentLl() {
        return contentLl;
    }

    public void setData(TendayReadArticleModel model) {
        this.model = model;

        ImageLoader.loadImage(getContext(), model.getPosterUrl(), articlePosterIV, R.drawable.default_pic_80_80);

        if (model.isOpen()) {
            contentLl.setEnabled(true);
            ImageLoader.loadDrawable(getContext(), R.drawable.ic_tenday_read_listen, statusIv);
            maskView.setVisibility(View.GONE);
            punchStatusTv.setVisibility(View.VISIBLE);
            // Any status other than these three leaves the label text from the previous bind.
            switch (model.getPunchStatus()) {
                case UN_PUNCH://未打卡
                    punchStatusTv.setText("未打卡");
                    break;
                case DELAY_PUNCH://补卡
                    punchStatusTv.setText("已补卡");
                    break;
                case NORMAL_PUNCH://已打卡
                    punchStatusTv.setText("已打卡");
                    break;
            }
        } else {
            ImageLoader.loadDrawable(getContext(), R.drawable.ic_tenday_read_lock, statusIv);
            maskView.setVisibility(View.VISIBLE);
            punchStatusTv.setVisibility(View.GONE);
        }

        titleTv.setText(model.getTitle());
        punchCountTv.setText(model.getPunchCountString());
        timeTv.setText(model.getTime());
        // The avatar row appears only when the model has at least one image URL; a null or empty
        // list hides it.
        if (model.getImgUrlList() != null && model.getImgUrlList().size() > 0) {
            coverAvatarView.setVisibility(View.VISIBLE);
            avatarList.clear();
            for (String url : model.getImgUrlList()) {
                // Each URL becomes a bean with only its avatar URL set.
                AvatarBean avatar = new AvatarBean();
                avatar.avatarUrl = url;
                avatarList.add(avatar);
            }



            coverAvatarView.setData(avatarList);
        } else {
            coverAvatarView.setVisibility(View.GONE);
        }

    }


    public void setAllColor(String titleColor, String countColor, String statuColor) {
        // titleTv stands in for all the views looked up in init; if it is null, nothing is
        // recoloured.
        if (titleTv==null){
            return;
        }
        // Each argument goes through Color.parseColor, which throws IllegalArgumentException for a
        // string it cannot parse, such as ff0000 without the leading #.
        titleTv.setTextColor(Color.parseColor(titleColor));
        punchCountTv.setTextColor(Color.parseColor(countColor));
        // countColor colours both the count and the label beside it, and titleColor also colours
        // the time.
        holdTv.setTextColor(Color.parseColor(countColor));
        punchStatusTv.setTextColor(Color.parseColor(statuColor));
        contentLl.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        // Hides the mask even on a locked card, so only a later setData call brings the mask back
        // for locked items.
        maskView.setVisibility(View.GONE);
        timeTv.setTextColor(Color.parseColor(titleColor));

    }
}
