/*
 * Shows the items a redeemed code grants in a RecyclerView: coupons, e-books, audiobooks, courses
 * and three kinds of member entries. updateData replaces the list and the shared exchangeResult
 * flag. getItemViewType maps each item's raw type through ExchangeInfo.getItemViewType.
 * onCreateViewHolder uses that value to choose a coupon, book or lesson layout, or a blank one for
 * any other value. onBindViewHolder switches on the same value to fill the holder and attach a
 * click that opens the matching screen. For every non-coupon row, exchangeResult decides whether a
 * view/owned button and remaining-days text appear or the own-show text appears instead.
 */
package com.alvalia.kt.ktandroid.aui.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.coupon.coupondetail.CouponDetailActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.model.exchange.ExchangeInfo;
import com.alvalia.kt.ktandroid.model.exchange.ExchangeTotalInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ExchangeAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, read colors, load images and launch every screen opened from a row
     * click.
     */
    private Context context;

    /**
     * Owned by the adapter: updateData copies entries in, so later changes to the caller's list do
     * not show until the next updateData.
     */
    ArrayList<ExchangeInfo> items = new ArrayList<>();
    /**
     * One flag for the whole list, applied to every book and lesson row on each bind.
     */
    boolean exchangeResult;


    public ExchangeAdapter(Context context) {
        this.context = context;


    }

    /**
     * exchangeList must be non-null, because addAll throws NullPointerException on null. The whole
     * list is replaced and redrawn with notifyDataSetChanged; an empty list shows no rows.
     */
    public void updateData(ExchangeTotalInfo totalInfo) {
        exchangeResult = totalInfo.exchangeResult;
        items.clear();
        items.addAll(totalInfo.exchangeList);
        notifyDataSetChanged();
    }




    /**
     * View type 4 gets the coupon layout. Types 2 and 3 share the audiobook layout through
     * BookViewHolder. Types 1, 5, 7 and 8 share the lesson layout. Any other value gets a blank
     * row that onBindViewHolder's default case leaves untouched.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemViewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (itemViewType) {
            case 4:
                viewHolder = new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_exchange_coupon, viewGroup, false));
                break;
            case 2:
            case 3:
                viewHolder = new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_exchange_audiobook, viewGroup, false));
                break;
            case 1:
            case 5:
            case 7:
            case 8:
                viewHolder = new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_exchange_lesson, viewGroup, false));
                break;
            default:
                viewHolder = new BlankViewHolder2(LayoutInflater.from(context).inflate(R.layout.layout_blank, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The view type is recomputed from the position. It matches the holder's type because both
        // come from getItemViewType on the same list.
        int itemViewType = getItemViewType(i);
        ExchangeInfo item = items.get(i);
        switch (itemViewType) {
            case 4:
                CouponViewHolder couponViewHolder = (CouponViewHolder) viewHolder;
                // Prices are divided by 100 for display; if the fields are integers the fraction
                // is dropped, e.g. couponPrice 1050 shows "10" and limitPrice 9999 shows "满￥99可用".
                couponViewHolder.couponMoneyText.setText(String.valueOf(item.couponPrice / 100));
                couponViewHolder.limitMoneyText.setText("满￥" + item.limitPrice / 100 + "可用");
                couponViewHolder.titleText.setText(item.title);
                // A new listener is set on every bind and captures this row's item, so a recycled
                // holder never opens a previous row's target.
                couponViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // 可点击
                        if (item.canClick) {
                            // Only clickable coupons navigate: couponType 2 opens coupon detail by
                            // id, and any other type opens the coupon web page. A non-clickable
                            // coupon only toasts its errorMsg.
                            if (item.couponType == 2) {
                                // 优惠券详情
                                CouponDetailActivity.launch(context, String.valueOf(item.id));
                            } else {
                                ShareWebviewActivity.launch(context, ApiPaths.COUPON_URL);
                            }
                        } else {
                            ToastUtil.show(context, item.errorMsg);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 3:
                // E-book row: owned items get the black tag, a visible mask and a grey title;
                // unowned items get the yellow tag, no mask and a dark title.
                BookViewHolder bookViewHolder = (BookViewHolder) viewHolder;

                ImageLoaderUtils.loadRoundImage(context, item.imgUrl, R.drawable.default_pic_180_240,
                        DensityUtil2.dp2px(5f), bookViewHolder.coverImage);
                bookViewHolder.tagImage.setImageResource(item.owned ? R.drawable.icon_exchange_ebook_black :
                        R.drawable.icon_exchange_ebook_yellow);
                bookViewHolder.maskView.setVisibility(item.owned ? View.VISIBLE : View.GONE);
                bookViewHolder.titleText.setText(item.title);
                bookViewHolder.titleText.setTextColor(context.getResources().getColor(item.owned ? R.color.color_8f8f8f : R.color.color_333333));

                // Every branch sets lookImage, ownShowText and expiryDaysText. Holders are
                // recycled, so any view left unset would keep the previous row's visibility.
                if (exchangeResult) {
                    bookViewHolder.lookImage.setVisibility(View.VISIBLE);
                    bookViewHolder.lookImage.setImageResource(item.owned ? R.drawable.icon_exchange_isowned_btn :
                            R.drawable.icon_exchange_look);

                    bookViewHolder.ownShowText.setVisibility(View.GONE);
                    // Remaining days appear only for unowned items with a non-zero count, e.g.
                    // expiryDays 30 shows "有效期剩余30天"; owned items or a count of 0 hide the text.
                    if (!item.owned && item.expiryDays != 0) {
                        bookViewHolder.expiryDaysText.setVisibility(View.VISIBLE);
                        bookViewHolder.expiryDaysText.setText("有效期剩余" + item.expiryDays + "天");
                    } else {
                        bookViewHolder.expiryDaysText.setVisibility(View.GONE);

                    }
                } else {
                    bookViewHolder.lookImage.setVisibility(View.GONE);
                    bookViewHolder.ownShowText.setVisibility(View.VISIBLE);
                    bookViewHolder.expiryDaysText.setVisibility(View.GONE);
                }
                bookViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        // The id is converted to a string before it is passed to the detail
                        // screen.
                        EBookDetailActivity.launch(context, item.id + "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 2:
                // Audiobook row: same rules as the e-book row, with audiobook tag icons, the
                // listen image for unowned items, and a click that opens audiobook detail.
                BookViewHolder audioBookViewHolder = (BookViewHolder) viewHolder;

                ImageLoaderUtils.loadRoundImage(context, item.imgUrl, R.drawable.default_pic_180_240,
                        DensityUtil2.dp2px(5f), audioBookViewHolder.coverImage);
                audioBookViewHolder.tagImage.setImageResource(item.owned ? R.drawable.icon_exchange_audiobook_black :
                        R.drawable.icon_exchange_audiobook_yellow);
                audioBookViewHolder.maskView.setVisibility(item.owned ? View.VISIBLE : View.GONE);
                audioBookViewHolder.titleText.setText(item.title);
                audioBookViewHolder.titleText.setTextColor(context.getResources().getColor(item.owned ? R.color.color_8f8f8f : R.color.color_333333));
                if (exchangeResult) {
                    audioBookViewHolder.lookImage.setVisibility(View.VISIBLE);
                    audioBookViewHolder.lookImage.setImageResource(item.owned ? R.drawable.icon_exchange_isowned_btn :
                            R.drawable.icon_exchange_listen);
                    audioBookViewHolder.ownShowText.setVisibility(View.GONE);
                    if (!item.owned && item.expiryDays != 0) {
                        audioBookViewHolder.expiryDaysText.setVisibility(View.VISIBLE);
                        audioBookViewHolder.expiryDaysText.setText("有效期剩余" + item.expiryDays + "天");
                    } else {
                        audioBookViewHolder.expiryDaysText.setVisibility(View.GONE);

                    }
                } else {
                    audioBookViewHolder.lookImage.setVisibility(View.GONE);
                    audioBookViewHolder.ownShowText.setVisibility(View.VISIBLE);
                    audioBookViewHolder.expiryDaysText.setVisibility(View.GONE);
                }
                audioBookViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ListenBookDetailActivity.launch(context, item.id + "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 1:
                // Course row: uses the 180x140 placeholder and lesson tag icons; the look-button
                // and expiry rules match the book rows.
                LessonViewHolder lessonViewHolder = (LessonViewHolder) viewHolder;
                // 课程
                ImageLoaderUtils.loadRoundImage(context, item.imgUrl, R.drawable.default_pic_180_140,
                        DensityUtil2.dp2px(5f), lessonViewHolder.coverImage);
                lessonViewHolder.tagImage.setImageResource(item.owned ? R.drawable.icon_exchange_lesson_black :
                        R.drawable.icon_exchange_lesson_yellow);
                lessonViewHolder.maskView.setVisibility(item.owned ? View.VISIBLE : View.GONE);
                lessonViewHolder.titleText.setText(item.title);
                lessonViewHolder.titleText.setTextColor(context.getResources().getColor(item.owned ? R.color.color_8f8f8f : R.color.color_333333));

                if (exchangeResult) {
                    lessonViewHolder.lookImage.setVisibility(View.VISIBLE);
                    lessonViewHolder.lookImage.setImageResource(item.owned ? R.drawable.icon_exchange_isowned_btn :
                            R.drawable.icon_exchange_look);
                    lessonViewHolder.ownShowText.setVisibility(View.GONE);
                    if (!item.owned && item.expiryDays != 0) {
                        lessonViewHolder.expiryDaysText.setVisibility(View.VISIBLE);
                        lessonViewHolder.expiryDaysText.setText("有效期剩余" + item.expiryDays + "天");
                    } else {
                        lessonViewHolder.expiryDaysText.setVisibility(View.GONE);

                    }
                } else {
                    lessonViewHolder.lookImage.setVisibility(View.GONE);
                    lessonViewHolder.ownShowText.setVisibility(View.VISIBLE);
                    lessonViewHolder.expiryDaysText.setVisibility(View.GONE);
                }

                lessonViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // 课程详情页面

                        CourseDetailActivity.launch(context, "" + item.id);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 5:
            case 7:
            case 8:
                // Member rows share the lesson layout but hide the tag image; mask, title color,
                // look button and expiry text follow the same owned and exchangeResult rules.
                LessonViewHolder vipLessonViewHolder = (LessonViewHolder) viewHolder;
                ImageLoaderUtils.loadRoundImage(context, item.imgUrl, R.drawable.default_pic_180_140,
                        DensityUtil2.dp2px(5f), vipLessonViewHolder.coverImage);
                vipLessonViewHolder.tagImage.setVisibility(View.GONE);
                vipLessonViewHolder.maskView.setVisibility(item.owned ? View.VISIBLE : View.GONE);
                vipLessonViewHolder.titleText.setText(item.title);
                vipLessonViewHolder.titleText.setTextColor(context.getResources().getColor(item.owned ? R.color.color_8f8f8f : R.color.color_333333));

                if (exchangeResult) {
                    vipLessonViewHolder.lookImage.setVisibility(View.VISIBLE);

                    vipLessonViewHolder.lookImage.setImageResource(item.owned ? R.drawable.icon_exchange_isowned_btn :
                            R.drawable.icon_exchange_look);
                    vipLessonViewHolder.ownShowText.setVisibility(View.GONE);
                    if (!item.owned && item.expiryDays != 0) {
                        vipLessonViewHolder.expiryDaysText.setVisibility(View.VISIBLE);
                        vipLessonViewHolder.expiryDaysText.setText("有效期剩余" + item.expiryDays + "天");
                    } else {
                        vipLessonViewHolder.expiryDaysText.setVisibility(View.GONE);

                    }
                } else {
                    vipLessonViewHolder.lookImage.setVisibility(View.GONE);
                    vipLessonViewHolder.ownShowText.setVisibility(View.VISIBLE);
                    vipLessonViewHolder.expiryDaysText.setVisibility(View.GONE);
                }
                vipLessonViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // itemViewType is captured from the enclosing bind. Type 5 calls
                        // launchMember with 2, type 8 calls it with 1, and type 7 opens a web
                        // page.
                        if (itemViewType == 5) {
                            MainActivity.launchMember(context, 2);
                        } else if (itemViewType == 8) {
                            MainActivity.launchMember(context, 1);
                        } else if (itemViewType == 7) {
                            ShareWebviewActivity.launch(context, "https://app.example/cal/download");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override

    public int getItemViewType(int position) {
        // Delegates the mapping from raw item type to view type; onCreateViewHolder and
        // onBindViewHolder both switch on the value returned here.
        return ExchangeInfo.getItemViewType(items.get(position).type);
    }

    /**
     * Placeholder holder for view types the adapter does not render; it looks up no views.
     */
    class BlankViewHolder2 extends RecyclerView.ViewHolder {

        public BlankViewHolder2(View view) {
            super(view);
        }
    }


    /**
     * Looks up the coupon views once when the holder is created, so binding only sets their
     * values.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        public CouponViewHolder(View view) {
            super(view);
            couponMoneyText = view.findViewById(R.id.tv_coupon_money);
            limitMoneyText = view.findViewById(R.id.tv_limit_money);
            titleText = view.findViewById(R.id.tv_title);
            contentLayout = view.findViewById(R.id.rl_content);
        }


        public TextView couponMoneyText;
        public TextView limitMoneyText;
        public TextView titleText;
        public RelativeLayout contentLayout;

    }


    /**
     * Shared by e-book and audiobook rows; it finds the same view ids as LessonViewHolder, but in
     * the audiobook layout.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {

        public BookViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.iv_cover);
            tagImage = view.findViewById(R.id.iv_tag);
            maskView = view.findViewById(R.id.view_mask);
            titleText = view.findViewById(R.id.tv_title);
            ownShowText = view.findViewById(R.id.tv_own_show);
            contentLayout = view.findViewById(R.id.rl_content);
            lookImage = view.findViewById(R.id.iv_look);
            expiryDaysText = view.findViewById(R.id.tv_expiryDays);
        }

        public ImageView coverImage;
        public ImageView tagImage;
        public View maskView;
        public TextView titleText;
        public TextView ownShowText;
        public RelativeLayout contentLayout;
        public ImageView lookImage;
        public TextView expiryDaysText;


    }

    /**
     * Shared by course and member rows; binding for member rows hides tagImage.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {

        public LessonViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.iv_cover);
            tagImage = view.findViewById(R.id.iv_tag);
            maskView = view.findViewById(R.id.view_mask);
            titleText = view.findViewById(R.id.tv_title);
            ownShowText = view.findViewById(R.id.tv_own_show);
            contentLayout = view.findViewById(R.id.rl_content);
            lookImage = view.findViewById(R.id.iv_look);
            expiryDaysText = view.findViewById(R.id.tv_expiryDays);

        }


        public ImageView coverImage;
        public ImageView tagImage;
        public View maskView;
        public TextView titleText;
        public TextView ownShowText;
        public RelativeLayout contentLayout;
        public ImageView lookImage;
        public TextView expiryDaysText;

    }


}
