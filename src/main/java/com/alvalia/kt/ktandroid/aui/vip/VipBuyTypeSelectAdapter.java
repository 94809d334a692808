/*
 * Supplies the header pages of a ViewPager, one per entry in a map of VipBuyDetailBean. Each page
 * shows a membership title and a rule line, and logged-in users also see their avatar, nickname
 * and membership flags. instantiateItem inflates a page, tags it with its position, records it in
 * pageViews and binds it, while destroyItem drops it from that list. bindPage finds its page by
 * tag, so it only affects pages currently instantiated. setVipDetails replaces the map, and
 * because getItemPosition always returns POSITION_NONE, the pager then rebuilds and rebinds every
 * page.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipBuyTypeSelectAdapter extends PagerAdapter {

    private Context context;
    /**
     * Keyed by listenVipIndex (4) for page 0 and readVipIndex (1) for every other page; the page
     * count is the map's size.
     */
    private Map<Integer,VipBuyDetailBean> vipDetails;
    public int listenVipIndex = 4;
    public int readVipIndex = 1;
    /**
     * The key used by the last logged-in bind with a non-empty map.
     */
    private int currentIndex;
    /**
     * Pages currently instantiated, each tagged with its Integer position; bindPage searches this
     * list.
     */
    private List<View> pageViews = new ArrayList<>();

    //页面相关
    private ImageView backgroundView;
    /**
     * These view fields are reassigned on each bindPage call that finds a page, so between calls
     * they refer to the most recently bound page.
     */
    private TextView titleView;
    private TextView ruleView;
    private ImageView headView;
    private TextView nicknameView;
    private ImageView vipFlagView;
    private ImageView listenBookFlagView;

    public VipBuyTypeSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return vipDetails!=null?vipDetails.size():0;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item_vip_buy_select_type, null);
        // The tag and list entry must be in place before bindPage, which locates the page through
        // them.
        view.setTag(position);
        pageViews.add(view);
        bindPage(position);
        container.addView(view);
        return view;
    }


    /**
     * Public, so it can also refresh a single page; a position with no instantiated page binds
     * nothing.
     */
    public void bindPage(int position) {
        View view = null;
        // The loop has no break, so if several pages carry the same tag, the last one in the list
        // is bound.
        for (View page : pageViews) {
            if (Integer.valueOf(position).equals(page.getTag())) {
                view = page;
            }
        }
        // Binds nothing when pageViews has no page for this position.
        if (view == null){
            return;
        }
        backgroundView = view.findViewById(R.id.iv_vp_backgroud);
        titleView = view.findViewById(R.id.tv_vp_title);
        ruleView = view.findViewById(R.id.tv_vp_rule);
        headView = view.findViewById(R.id.tv_vp_head);
        nicknameView = view.findViewById(R.id.tv_vp_nikname);
        vipFlagView = view.findViewById(R.id.tv_vp_vip_flag);
        listenBookFlagView = view.findViewById(R.id.tv_vp_listen_book);

        FontUtils.applyChineseFont(titleView,context);
        // Position 0 gets the first title, the blue text colour and its background; every other
        // position gets the second title, the brown colour and the other background.
        if (position == 0) {
            titleView.setText("星河有声会员");
            titleView.setTextColor(Color.parseColor("#122E7D"));
            ruleView.setTextColor(Color.parseColor("#122E7D"));
            nicknameView.setTextColor(Color.parseColor("#122E7D"));
            backgroundView.setBackgroundResource(R.drawable.ic_vip_listener_book_backgroud);
        }else{
            titleView.setText("星河阅读会员");
            titleView.setTextColor(Color.parseColor("#803A2F"));
            ruleView.setTextColor(Color.parseColor("#803A2F"));
            nicknameView.setTextColor(Color.parseColor("#803A2F"));
            backgroundView.setBackgroundResource(R.drawable.ic_vip_type_backgroud);
        }
        // When logged out, the avatar and both flags are hidden and the rule text is a fixed
        // string per position.
        if (!UserInfoUtil.isLoggedIn()){
            headView.setVisibility(View.GONE);
            vipFlagView.setVisibility(View.GONE);
            listenBookFlagView.setVisibility(View.GONE);
            ruleView.setText(position == 0 ? "畅听千本好书":"免费学百门好课");
        }else{
            headView.setVisibility(View.VISIBLE);
            // Visibility of the VIP flag comes from UserInfoUtil.isVip, while its image, when a
            // bean is present, comes from that bean's vip info.
            vipFlagView.setVisibility(UserInfoUtil.isVip()?View.VISIBLE:View.GONE);
            listenBookFlagView.setVisibility(View.VISIBLE);
            if (vipDetails != null&&!vipDetails.isEmpty()) {
                // Example: position 0 reads vipDetails.get(4) and position 1 reads get(1). A
                // missing key gives null, which falls back to the fixed rule text and leaves the
                // flag images unchanged.
                currentIndex = position == 0 ? listenVipIndex : readVipIndex;
                VipBuyDetailBean currentData = vipDetails.get(currentIndex);
                if (currentData!=null&&!StringUtils.isEmptyString(currentData.getRemindText())){
                    ruleView.setText(currentData.getRemindText());
                }else{
                    ruleView.setText(position == 0 ? "畅听千本好书":"免费学百门好课");
                }
                if (currentData!=null&&currentData.getTheVipInfoBean()!=null){
                    if (currentData.getTheVipInfoBean().isVip()) {
                        vipFlagView.setImageResource(R.drawable.ic_vip_buy_detail_flag);
                    }else{
                        vipFlagView.setImageResource(R.drawable.ic_vip_buy_detail_greflag);
                    }
                    if (currentData.getTheVipInfoBean().isAudioVip()) {
                        listenBookFlagView.setImageResource(R.drawable.ic_vip_buy_detail_book_flag);
                    }else{
                        listenBookFlagView.setImageResource(R.drawable.ic_vip_buy_detail_book_greflag);
                    }
                }
            }
            //自定义的加载器
            ImageLoaderUtils.loadWithPlaceholder(context, UserInfoUtil.getAvatar(), headView, R.drawable.default_head_pic_52_52);
            nicknameView.setText(UserInfoUtil.getNickName());
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page from pageViews keeps bindPage from binding a page the pager has
        // discarded.
        pageViews.remove(object);
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setVipDetails(Map<Integer,VipBuyDetailBean> vipDetails){
        this.vipDetails = vipDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes each notifyDataSetChanged destroy and recreate every page
        // instead of keeping them, so new data always reaches bindPage.
        return POSITION_NONE;
    }
}
