/*
 * Shows a note bubble with an arrow next to a tapped character, inside a FrameLayout supplied by
 * the caller. show attaches the view once and then rebuilds all layout params. It then sets side
 * margins by which half of the screen the character is in, and puts the bubble above or below the
 * character with its arrow aimed at the character's middle. Screen size, density and left margin
 * are read only once at construction. hide only makes the view gone, so it stays attached for the
 * next show.
 */
package com.alvalia.kt.ktandroid.epub.view2;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.EpubSettings;
import com.alvalia.kt.ktandroid.epub.model.NoteChar;
import com.alvalia.kt.util.util.ScreenUtil;

public class NotesDialog
        extends LinearLayout {

    private TextView notesText;
    private ImageView topImage;
    private ImageView bottomImage;
    private LinearLayout layout;
    private int screenWidth;
    private int screenHeight;
    private float density;   //设备大小的倍率
    private int paddingLeft;
    private int arrowWidth;
    private LinearLayout.LayoutParams arrowParams;
    private LinearLayout.LayoutParams contentParams;
    private FrameLayout.LayoutParams parentParams;

    /**
     * Set by show and cleared by hide; nothing in this class reads it.
     */
    public boolean showing;  //存在标志

    public NotesDialog(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        // Attaching to this view makes the inflated children its own, which is why the
        // findViewById calls below search this view.
        LayoutInflater.from(context).inflate(R.layout.dialog_novel_notes, this, true);//初始化窗口的布局
        notesText = ((TextView)findViewById(R.id.dialog_novel_notes_tx));
        topImage = ((ImageView)findViewById(R.id.img_top));
        bottomImage = ((ImageView)findViewById(R.id.img_btm));
        layout = ((LinearLayout)findViewById(R.id.layout));

        getScreenSize();   //获取设备大小信息
    }

    public void setText(String text)
    {
        notesText.setText(text);
    }

    /**
     * Called only from init, so these cached values are not refreshed later.
     */
    private void getScreenSize()
    {
        screenWidth = ScreenUtil.getScreenWidth();
        screenHeight = ScreenUtil.getScreenHeight();
        density = ScreenUtil.getDensity();
        paddingLeft  = EpubSettings.marginLeft;
    }

    /**
     * All three params are recreated on every show, so margins from an earlier placement never
     * carry over. For example, width 1080, marginLeft 20 and density 2 give a content width of 810
     * - 40*1/4 = 800.
     */
    private void initLayoutParams() {
        arrowParams  = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // 内容宽度为屏幕的3/4减去paddingLeft的1/4
        contentParams = new LinearLayout.LayoutParams((screenWidth / 4) * 3 -
                (int) (paddingLeft * density) * 1 / 4, LayoutParams.WRAP_CONTENT);
        parentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void setParamsX(NoteChar noteChar) {

        // Margins plus content width come to about the screen width: 270 + 800 + 10 = 1080 in the
        // example above, so the bubble leans away from the character's side.
        if(noteChar.bottomLeftPosition.x > (screenWidth / 2))
        {  // 字符在屏幕右半边时,左边留出屏幕宽度的1/4
            contentParams.setMargins(screenWidth / 4, 0, (int) (paddingLeft * density) * 1 / 4, 0);
            layout.setLayoutParams(contentParams);
        }
        else
        {  // 字符在屏幕左半边时,右边留出屏幕宽度的1/4
            contentParams.setMargins((int) (paddingLeft * density) * 1 / 4, 0, screenWidth / 4, 0);
            layout.setLayoutParams(contentParams);
        }

    }

    private void setParamsY(NoteChar noteChar) {
        float trueEygX;
        float span;

        // UNSPECIFIED lets the arrow report its natural width before it has been laid out.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // 气泡在屏幕中间的上面还是下面区分处理的代码
        // 箭头对准字符的中间,span是字符宽度的一半
        if(noteChar.bottomLeftPosition.y > (screenHeight / 2))
        {  // 字符在屏幕下半部分时,气泡显示在字符上方
            topImage.setVisibility(View.GONE);
            bottomImage.setVisibility(View.VISIBLE);

            // The arrow's left margin is left x + half the width - half the arrow width. For
            // example, x from 100 to 140 with a 30px arrow gives 100 + 20 - 15 = 105.
            span = (noteChar.topRightPosition.x - noteChar.topLeftPosition.x) / 2;
            trueEygX = noteChar.topLeftPosition.x;

            // 手动measure箭头图片以得到其实际宽度
            bottomImage.measure(widthSpec, heightSpec);
            arrowWidth = bottomImage.getMeasuredWidth();
            arrowParams.setMargins((int)(trueEygX + span - arrowWidth / 2), 0, 0, 0);
            bottomImage.setLayoutParams(arrowParams); // 将箭头设置到弹出位置
            //设置窗口位置

            float eygYRespectBottom = noteChar.topLeftPosition.y;
            parentParams.gravity = Gravity.BOTTOM;
            // Measured up from the bottom, so the bubble ends at the character's top edge. For
            // example, height 1920 and top y 1500 give 420.
            parentParams.setMargins(0, 0, 0, (int)(screenHeight - eygYRespectBottom));   //窗口到底部的距离
            this.setLayoutParams(parentParams);
        }
        else
        {
            // 字符在屏幕上半部分时,气泡显示在字符下方
            topImage.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.GONE);

            // Uses the bottom edge here, because the arrow sits above the bubble and points up at
            // the character.
            span = (noteChar.bottomRightPosition.x - noteChar.bottomLeftPosition.x) / 2;
            trueEygX = noteChar.bottomLeftPosition.x;

            topImage.measure(widthSpec, heightSpec);
            arrowWidth = topImage.getMeasuredWidth();
            arrowParams.setMargins((int)(trueEygX + span - arrowWidth / 2), 0, 0, 0);
            topImage.setLayoutParams(arrowParams); // 将箭头设置到弹出位置
            //设置窗口位置

            int eygYDisTop = (int)(noteChar.bottomLeftPosition.y);
            parentParams.gravity = Gravity.TOP;
            // The bubble starts right at the character's bottom edge.
            parentParams.setMargins(0, eygYDisTop, 0, 0);
            this.setLayoutParams(parentParams);
        }
    }

    private void setupTextView()
    {
        notesText.setFocusable(true);
        // Lets long notes scroll inside the text view instead of growing the bubble.
        notesText.setMovementMethod(ScrollingMovementMethod.getInstance());
        notesText.scrollTo(0, 0);   //重复显示时滚动回顶部
    }

    public void show(FrameLayout frameLayout, NoteChar noteChar) {
        // Adds the view only on the first show; later calls reuse the same attached view.
        if (this.getParent() == null)    ///view不存在ParentLayout中，所以要将其添加到上层容器中
        {
            frameLayout.addView(this, new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }

        initLayoutParams();
        setParamsX(noteChar);
        setParamsY(noteChar);
        setVisibility(View.VISIBLE);
        setupTextView();
        showing = true;
    }

    /**
     * Stays in its parent and is not removed.
     */
    public void hide() {
        setVisibility(View.GONE);
        showing = false;
    }
}
