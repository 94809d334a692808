/*
 * An edit text whose own digits are hidden and replaced by drawn boxes. Input is limited to
 * numbers and to blankNum characters by a length filter. onDraw paints blankNum rounded squares
 * centred in the view, with a dot in each box up to the typed length. onTextChanged redraws on
 * every edit. When an insertion brings the length to blankNum, it passes the text to the listener
 * along with whether it equals originalText.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A digit password typed into a row of boxes, one dot per digit typed. When the last box is
 * filled the listener gets the password, and whether it equals the original text set for a
 * confirmation.
 */
public class PasswordView extends AppCompatEditText {

    private static final int DEFAULT_BLANKS = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * Sets both the number of boxes and the maximum input length; applyLength keeps the two in
     * step.
     */
    private int blankNum = DEFAULT_BLANKS;
    /**
     * Null unless setOriginalText is called. equals(null) is false, so without it textEquals is
     * always false.
     */
    private String originalText;
    private OnTextCompleteListener textCompleteListener;

    public interface OnTextCompleteListener {
        /**
         * @param originFinish true once every box is filled
         * @param textEquals   whether the password equals the original text, if one was set
         */
        void OnTextComplete(boolean originFinish, boolean textEquals, String password);
    }

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint.setColor(Color.parseColor("#333333"));
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackground(null);
        // Transparent text hides the typed digits, and the boxes and dots drawn in onDraw take
        // their place.
        setTextColor(Color.TRANSPARENT);
        applyLength();
    }

    public void setBlankNum(int blankNum) {
        this.blankNum = blankNum;
        applyLength();
        invalidate();
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setTextCompleteListener(OnTextCompleteListener listener) {
        this.textCompleteListener = listener;
    }

    private void applyLength() {
        // Replaces any filters set earlier, including those from XML attributes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(blankNum)});
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires only when the length reaches exactly blankNum through inserted characters. With 4
        // boxes, typing the fourth digit fires; deleting one does not; typing it again fires
        // again.
        if (textCompleteListener != null && text != null && text.length() == blankNum && lengthAfter > 0) {
            String password = text.toString();
            textCompleteListener.OnTextComplete(true, password.equals(originalText), password);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so none of the text is drawn here. Each box is a square
        // whose side is the smaller of the height and the width share left after the gaps. For
        // example, 400px wide, 100px high, 4 boxes and 20px gaps give (400 - 60) / 4 = 85.
        float gap = 10 * getResources().getDisplayMetrics().density;
        float size = Math.min(getHeight(), (getWidth() - gap * (blankNum - 1)) / blankNum);
        // Centres the row. With the numbers above, (400 - 340 - 60) / 2 = 0, and top = (100 - 85)
        // / 2 = 7.5.
        float left = (getWidth() - size * blankNum - gap * (blankNum - 1)) / 2;
        float top = (getHeight() - size) / 2;
        int typed = getText() == null ? 0 : getText().length();
        // Insets each box by half the stroke so its outline stays inside the square.
        float half = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < blankNum; i++) {
            float x = left + i * (size + gap);
            box.set(x + half, top + half, x + size - half, top + size - half);
            canvas.drawRoundRect(box, size / 8, size / 8, boxPaint);
            if (i < typed) {
                // A radius of size / 8 makes each dot's diameter a quarter of the box side.
                canvas.drawCircle(box.centerX(), box.centerY(), size / 8, dotPaint);
            }
        }
    }
}
