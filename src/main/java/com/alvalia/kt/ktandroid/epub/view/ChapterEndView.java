/*
 * Builds the chapter-end layout off-screen with skinned drawables and colours, fills in the like
 * state and the like and idea counts, and renders the result into a bitmap. inflateViews must run
 * first, because every setter and bounds getter dereferences views it assigns. The setters must
 * run before captureSnapshot for the bitmap to show their values. The bounds getters report button
 * positions from the layout pass done during capture. recycleSnapshot frees the bitmap afterwards.
 */
package com.alvalia.kt.ktandroid.epub.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;

import skin.support.content.res.SkinCompatResources;

public class ChapterEndView {

    private Context context;

    public float scaleX;
    public float scaleY;

    private View rootView;

    private RelativeLayout dianzanBg;
    private RelativeLayout ideaBg;
    private ImageView dianzanImg;
    private ImageView ideaImg;
    private TextView dianzanText;
    private TextView ideaText;

    private LinearLayout rightLayout;

    public Bitmap snapshot;

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public ChapterEndView(Context context) {
        this.context = context;
    }

    /**
     * 设置点赞按钮的图片
     */
    public void setDianzanImage(boolean bp) {
        // true selects the pressed drawable and false the off drawable.
        if (bp) {
            dianzanImg.setImageDrawable(SkinCompatResources.getDrawable(context,R.drawable.read_chapter_end_dianzan));
        } else {
            dianzanImg.setImageDrawable(SkinCompatResources.getDrawable(context,R.drawable.read_chapter_end_dianzan_off));
        }
    }

    /**
     * 设置点赞个数
     */
    public void setDianzanCount(int dianzanCount) {
        // Values are shown in units of 10,000 with a "W" suffix. Anything above 99999999 is capped
        // at "9999W+".
        if(dianzanCount > 99999999) {
            dianzanText.setText("9999W+");
        } else if (dianzanCount >= 10000 && dianzanCount < 11000){ // 10000显示1W
            dianzanText.setText("1W");
        }else if(dianzanCount >= 11000 && dianzanCount <= 99999999) {
            String oldCount = String.valueOf(dianzanCount);
            // Example: 123456 becomes 12.3456, which formats as "12.3W". At 99999999 the "%.1f"
            // rounding gives "10000.0W". String.format uses the default locale, so the decimal
            // separator may be a comma.
            double dianzanCountD = Double.valueOf(oldCount) / 10000.0;
            String dianzanCountStr = String.format("%.1f", dianzanCountD);
            dianzanText.setText(dianzanCountStr + "W");
        }else{
            // Values below 10000 print as plain digits, and negative values print unchanged.
            dianzanText.setText(dianzanCount+"");
        }
    }

    /**
     * 设置有多少想法
     */
    public void setIdeaCount(int ideaCount) {
        // Uses the same thresholds and formatting as setDianzanCount.
        if(ideaCount>99999999) {
            ideaText.setText("9999W+");
        } else if (ideaCount >= 10000 && ideaCount < 11000){ // 10000显示1W
            ideaText.setText("1W");
        }else if(ideaCount >= 11000 && ideaCount <= 99999999) {
            String oldCount = String.valueOf(ideaCount);
            double ideaCountD = Double.valueOf(oldCount) / 10000.0;
            String ideaCountStr = String.format("%.1f", ideaCountD);
            ideaText.setText(ideaCountStr + "W");
        }else{
            ideaText.setText(ideaCount + "");
        }
    }

    /**
     * 设置点赞个数字体颜色
     */
    public void setDianzanTextColor(boolean bl) {
        if (bl) {
            dianzanText.setTextColor(SkinCompatResources.getColor(context,R.color.read_chapter_end_dianzan_textcolor));
        } else {
            // The off state reuses the idea text colour, matching the colour inflateViews gives
            // ideaText.
            dianzanText.setTextColor(SkinCompatResources.getColor(context,R.color.read_chapter_end_idea_textcolor));
        }
    }

    /**
     * 设置点赞按钮背景色
     */
    public void setDianzanBackground(boolean bl) {
        if (bl) {
            dianzanBg.setBackground(SkinCompatResources.getDrawable(context,R.drawable.read_chapter_end_dianzan_bg));
        } else {
            dianzanBg.setBackground(SkinCompatResources.getDrawable(context,R.drawable.read_chapter_end_dianzan_off_bg));
        }
    }

    public void inflateViews() {
        // Inflated without a parent. The idea button's drawable, background and colour are set
        // once below and never switched afterwards.
        rootView = View.inflate(context, R.layout.read_chapter_end, null);
        dianzanBg = (RelativeLayout) rootView.findViewById(R.id.read_chapter_end_dianzan_bg);
        ideaBg = (RelativeLayout) rootView.findViewById(R.id.read_chapter_end_idea_bg);
        dianzanImg = (ImageView) rootView.findViewById(R.id.read_chapter_end_dianzan_img);
        ideaImg = (ImageView) rootView.findViewById(R.id.read_chapter_end_idea_img);
        dianzanText = (TextView) rootView.findViewById(R.id.read_chapter_end_dianzan_tx);
        ideaText = (TextView) rootView.findViewById(R.id.read_chapter_end_idea_tx);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.read_chapter_end_lay_right);
        ideaImg.setImageDrawable(SkinCompatResources.getDrawable(context,R.drawable.read_chapter_end_idea));
        ideaBg.setBackground(SkinCompatResources.getDrawable(context,R.drawable.read_chapter_end_idea_bg));
        ideaText.setTextColor(SkinCompatResources.getColor(context,R.color.read_chapter_end_idea_textcolor));
    }

    public void captureSnapshot() {
        snapshot = renderToBitmap(rootView);
    }

    private Bitmap renderToBitmap(View view) {
        // The context must be an Activity, or this cast throws ClassCastException. The display
        // width is forced as an exact width, while height 0 with UNSPECIFIED lets the layout
        // choose its own height.
        int w = ((Activity)context).getWindowManager().getDefaultDisplay()
                .getWidth();
        int h = 0;
        view.measure(View.MeasureSpec.makeMeasureSpec(w,
                View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));

        w = view.getMeasuredWidth();
        h = view.getMeasuredHeight();

        // Layout assigns child positions. Without it the bounds getters would read 0, and the draw
        // would have no positioned children.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // ARGB_4444 takes 2 bytes per pixel. A measured width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap snapshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(snapshot);
        view.draw(canvas);

        canvas.save();

        return snapshot;
    }

    public void recycleSnapshot() {
        try {
            if(snapshot != null) {
                // Setting snapshot to null makes repeated calls do nothing and makes getSnapshot
                // return null until the next capture. Exceptions are swallowed.
                snapshot.recycle();
                snapshot = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Like the other bounds getters, this returns a position relative to the view's parent. It is
     * 0 until captureSnapshot has laid out the view.
     */
    public float getDianzanLeft() {
        return dianzanBg.getLeft();
    }

    public float getDianzanRight() {
        return dianzanBg.getRight();
    }

    public float getIdeaRight() {
        return ideaBg.getRight();
    }

    public float getIdeaLeft() {
        return ideaBg.getLeft();
    }

    public float getRightLayoutLeft() {
        return rightLayout.getLeft();
    }
}
