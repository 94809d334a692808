/*
 * Binds the book list of the answer result screen. Each row gets a cover, a title prefixed by an
 * owned icon when bought, a description, a play or read count, and a price area. The price area
 * depends on the item's purchase state, its original price and the one remaining time that
 * setRemainTime stores for all rows. The activity sets that time before it sets the items and
 * refreshes. Clicks on a row's content area are passed, with the row's position, to the listener
 * set by setItemClickListener.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.answerbook.AnswerRltBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AnswerRltBookListAdapter extends BaseListAdapter<AnswerRltBean.BookItem> {

    /**
     * Counts at or above this value are shown in units of ten thousand with a w suffix.
     */
    private int wanThreshold = 10000;

    /**
     * Shared by every row: above 0, items with an original price show as free; otherwise they show
     * the exclusive discount.
     */
    private long remainTime;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    /**
     * May be null, in which case row clicks are ignored.
     */
    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_answer_give_book,viewGroup,false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AnswerRltBean.BookItem item = getItems().get(position);
        BookViewHolder holder = (BookViewHolder) viewHolder;

        ImageLoader.loadRoundedImage(holder.itemView.getContext(),item.img,R.drawable.default_pic_180_240,8,holder.coverImage);
        setTitleWithOwnedIcon(holder.titleView,item.isBuy,item.title);
        holder.descView.setText(item.lessonDesc);
        holder.playCountView.setText(formatPlayCount(item.viewCount,item.lessonType));
        // The type icon shows only for lesson type 3, which matches the play-count wording from
        // formatPlayCount.
        holder.typeIcon.setVisibility(item.lessonType==3?View.VISIBLE:View.GONE);
        // A new listener is set on each bind, so a recycled row reports the position of the item
        // it currently shows.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        // Each branch sets the visibility of the price views it relies on, because holders are
        // recycled and may keep state from another item.
        if (item.isBuy) {
            holder.currentPriceLayout.setVisibility(View.GONE);
        } else {
            // With a non-positive original price only the sale price is shown, without
            // strike-through or notice.
            if (item.orgPrice<=0) {
                // 原价不大于0，只显示现价
                holder.currentPriceLayout.setVisibility(View.VISIBLE);
                holder.expireNoticeView.setVisibility(View.GONE);
                holder.originPriceView.setVisibility(View.GONE);
                holder.discountPriceView.setVisibility(View.VISIBLE);
                holder.discountPriceView.setText("￥" + StringUtils.formatSalePrice(item.price));
            } else {
                // 剩余时间大于0时显示划线原价，否则显示专属折扣和现价
                if (remainTime>0) {
                    // Free window still open: the current price reads free and the original price
                    // is struck through in grey.
                    holder.currentPriceLayout.setVisibility(View.VISIBLE);
                    holder.expireNoticeView.setVisibility(View.GONE);
                    holder.discountPriceView.setVisibility(View.VISIBLE);
                    holder.discountPriceView.setText("免费");
                    holder.originPriceView.setVisibility(View.VISIBLE);
                    holder.originPriceView.setText("￥" + StringUtils.formatPrice(item.orgPrice));
                    // setFlags replaces every paint flag, so the expired branch turns the
                    // strike-through off again by setting anti-aliasing alone.
                    holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.originPriceView.setTextColor(Color.parseColor("#666666"));
                } else {
                    // Window over: shows the exclusive discount notice and the sale price in
                    // orange.
                    holder.currentPriceLayout.setVisibility(View.VISIBLE);
                    holder.discountPriceView.setVisibility(View.GONE);
                    holder.expireNoticeView.setVisibility(View.VISIBLE);
                    // The discount string is reformatted by formatDiscount, so a sale value of
                    // 0.85 appears as 8.5.
                    holder.expireNoticeView.setText(" 专属"+formatDiscount(item.sale)+"折  ");
                    holder.originPriceView.setVisibility(View.VISIBLE);
                    holder.originPriceView.setText("￥" + StringUtils.formatSalePrice(item.price));
                    holder.originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    holder.originPriceView.setTextColor(Color.parseColor("#ffaa07"));
                }
            }
        }
    }

    /**
     * Examples: 9999 gives 9999; 12345 gives 1.2345, rounded to 1.2 and shown as 1.2w; 20000 gives
     * 2.0, trimmed to 2w. Type 3 adds a play suffix, and any other type a read suffix.
     */
    private String formatPlayCount(int viewCount,int lessonType){
        StringBuilder stringBuilder = new StringBuilder();
        if (viewCount<wanThreshold) {
            stringBuilder.append(viewCount);
        } else {

            // Float.toString gives BigDecimal a decimal string, so HALF_UP rounds the printed
            // digits to one place.
            String wanStr = new BigDecimal(Float.toString((float)viewCount/(float)wanThreshold)).setScale(1, RoundingMode.HALF_UP).toString();
            if (wanStr.endsWith(".0")) {
                wanStr = wanStr.substring(0,wanStr.indexOf(".0"));
            }
            stringBuilder.append(wanStr);
            stringBuilder.append("w");
        }
        stringBuilder.append(lessonType == 3 ? "次播放" : "阅读");
        return stringBuilder.toString();
    }

    private void setTitleWithOwnedIcon(TextView titleView,boolean isBuy,String title) {
        if (!isBuy) {
            titleView.setText(title);
        } else {
            // The first character is a placeholder that the image span draws over, followed by a
            // space before the title.
            SpannableString spannableString = new SpannableString("图 "+title);

            Drawable ownedDrawable = titleView.getResources().getDrawable(R.drawable.answer_rlt_already_own_icon);
            // Bounds must be set before drawing; CenterImageSpan uses the bottom bound as the icon
            // height when centring.
            ownedDrawable.setBounds(0,0,ownedDrawable.getIntrinsicWidth(),ownedDrawable.getIntrinsicHeight());
            ImageSpan spimg = new CenterImageSpan(ownedDrawable);
            // The span covers only the placeholder character.
            spannableString.setSpan(spimg, 0, 1, 1);

            titleView.setText(spannableString);
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * 格式化折扣，取小数点后的部分，两位以上时在第一位后插入小数点，如0.85显示为8.5
     */
    private String formatDiscount(String discount) {
        // Null or empty input returns an empty string, so the notice shows no number.
        if (TextUtils.isEmpty(discount)) {
            return "";
        }

        int dotIndex = discount.indexOf('.');
        // Reformats only when the dot comes after the first character: 0.85 becomes 85 and then
        // 8.5, and 0.8 becomes 8. Strings with no dot or a leading dot are returned unchanged.
        if (dotIndex>0) {
            discount = discount.substring(dotIndex+1);

            if (discount.length()>1) {
                StringBuilder  builder = new StringBuilder(discount);
                builder.insert(1,".");
                discount = builder.toString();
            }
        }

        return discount;
    }

    /**
     * Draws its image centred on the text line rather than resting on the baseline.
     */
    public static class CenterImageSpan extends ImageSpan{
        public CenterImageSpan(Drawable drawable){
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
            // Halfway between baseline plus ascent and baseline plus descent is the text's
            // vertical centre, and half the icon height is taken off. With y 100, ascent -40,
            // descent 10 and bottom 20, the centre is 85 and the icon starts at 75.
            int transY = (y+y+ fmInt.descent + fmInt.ascent)/2 - drawable.getBounds().bottom/2;
            // Saved and restored so the translation doesn't shift anything drawn after the span.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 列表项视图
     */
    class BookViewHolder extends RecyclerView.ViewHolder{

        LinearLayout contentLayout;
        ImageView coverImage;
        ImageView typeIcon;
        TextView playCountView;
        TextView titleView;
        TextView descView;
        TextView discountPriceView;
        TextView originPriceView;
        LinearLayout currentPriceLayout;
        TextView expireNoticeView;

        /**
         * Looks up all row views once per holder, so binding doesn't search the view tree again.
         */
        public BookViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_img);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_book_type);
            playCountView = (TextView) itemView.findViewById(R.id.tv_paly_cnt);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_content);
            discountPriceView = (TextView) itemView.findViewById(R.id.tv_discount_price);
            originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
            currentPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_current_price);
            expireNoticeView = (TextView) itemView.findViewById(R.id.tv_expires_notice);
        }
    }
}
