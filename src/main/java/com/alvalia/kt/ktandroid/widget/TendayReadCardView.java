/*
 * Shows a book card from a TenBookInfo, with a cover image, title, description, total punch count
 * and a strip of the avatars of users who punched in. It inflates layout_tenday_read_detail_new
 * once in the constructor and caches the child views. setData fills those views and can be called
 * again to rebind the card.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView;
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.alvalia.kt.ktandroid.model.accompanyread.TenBookInfo;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;

public class TendayReadCardView extends FrameLayout {

    TextView titleTv;
    TextView punchCountTv;
    TextView holdTv;
    TextView desTv;
    ImageView articlePosterIV;
    CoverAvatarView coverAvatarView;
    /**
     * Reused between setData calls rather than allocated again.
     */
    ArrayList<CoverAvatarModel> avatarList = new ArrayList<>();

    TenBookInfo model;

    public TendayReadCardView(Context context) {
        super(context);
        init(context);
    }

    public TendayReadCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    DetailClickListener detailClickListener;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tenday_read_detail_new, this);
        titleTv = findViewById(R.id.title_tv);
        punchCountTv = findViewById(R.id.punch_count_tv);
        holdTv = findViewById(R.id.tv_count_hold);
        articlePosterIV = findViewById(R.id.article_poster_iv);
        coverAvatarView = findViewById(R.id.cover_avatar_view);
        desTv = findViewById(R.id.description_tv);
    }

    public void setData(TenBookInfo mo) {
        // A null model leaves whatever the card last showed unchanged.
        if (mo == null) {
            return;
        }

        this.model = mo;
        // 设置封面
        ImageLoaderUtils.loadTransformed(getContext(), mo.getImageUrl(), R.drawable.default_pic_160_230, DensityUtil2.dp2px(4.0F), articlePosterIV);

        // 设置数据

        titleTv.setText(mo.getTitle());

        desTv.setText(mo.getDesc());
        punchCountTv.setText(mo.getAllPunchCount());

        mo.getPunchUserAvatars();
        // getPunchUserAvatars must return a non-null list here. An empty list hides the avatar
        // strip. Otherwise the shared avatarList is cleared and refilled with one CoverAvatarModel
        // per URL, in order.
        if (mo.getPunchUserAvatars().size() > 0) {
            coverAvatarView.setVisibility(VISIBLE);
            avatarList.clear();
            for (String s : mo.getPunchUserAvatars()) {
                CoverAvatarModel model = new CoverAvatarModel();
                model.avatarUrl = s;
                avatarList.add(model);
            }
            coverAvatarView.setData(avatarList);
        } else { // 没有头像用户隐藏头像区域
            coverAvatarView.setVisibility(GONE);
        }

    }

    /**
     * Callback type that receives a TenBookInfo. setDetailClickListener stores an instance of it.
     */
    public interface DetailClickListener {
        void click(TenBookInfo ma);
    }
}
