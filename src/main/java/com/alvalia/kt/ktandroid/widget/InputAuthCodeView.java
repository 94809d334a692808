/*
 * Four-slot verification code entry built from an inflated layout. One EditText receives the typed
 * text, a row of TextViews shows one character per slot, and a row of underline views marks the
 * slot being filled. Every text change redraws both rows through updateTextImageViews. Once the
 * text has four or more characters it is passed to the InputCodeListener. setInputCodeListener has
 * to be called before the fourth character is entered, because the callback is invoked directly.
 */
package com.alvalia.kt.ktandroid.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;

public class InputAuthCodeView extends LinearLayout {


    public LinearLayout validateCodes,cursors;

    public EditText captchaEt;

    InputCodeListener mInputCodeListener;


    public void setInputCodeListener(InputCodeListener inputCodeListener) {
        mInputCodeListener = inputCodeListener;
    }

    /**
     * Receives the full entered text on each change that leaves it at four or more characters.
     */
    public interface InputCodeListener{
        void goInputEnd(String code);
    }

    public InputAuthCodeView( Context context, AttributeSet attrs) {
        super( context, attrs);
        init();
    }

    public InputAuthCodeView(Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_input_auth_code,this);
        validateCodes = (LinearLayout) findViewById(R.id.linear_codes);
        cursors = (LinearLayout) findViewById(R.id.linear_cursor);
        captchaEt = (EditText) findViewById(R.id.edit_validate_code);
        captchaEt.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void textChanged(Editable editable) {
                updateTextImageViews(editable.toString());
                if (editable.toString().length() >= 4) {
                    mInputCodeListener.goInputEnd(editable.toString());
                }

            }
        });
    }

    /**
     * Passes the input field and the activity to the helper so the keyboard opens for that field.
     */
    public void showkeyboard(Activity context){
        DensityUtils.showSoftKeyboard(captchaEt,context);
    }

    /**
     * Slot i shows character i and slots past the text up to index 3 are cleared. Underlines get
     * the plain colour, except the one at the index equal to the text length, which gets the
     * highlight. Example: for "12", slots 0 and 1 show 1 and 2, underline 2 is highlighted, and
     * underlines 0, 1 and 3 are plain. At four characters every underline is plain and none is
     * highlighted.
     */
    private void updateTextImageViews(String val){
        char[] captchas = val.toCharArray();
        for (int i = 0; i < captchas.length; i++) {
            char c = captchas[i];
            ((TextView) validateCodes.getChildAt(i)).setText(String.valueOf(c));
        }
        for (int i = captchas.length; i < 4; i++) {
            ((TextView) validateCodes.getChildAt(i)).setText(null);
        }

        int num = captchas.length;
        if (num < 4){
            for (int i = 0; i< captchas.length; i++) {
                cursors.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            }
            cursors.getChildAt(num).setBackgroundColor(getResources().getColor(R.color.color_7293cb));

            for (int i = num + 1; i < 4; i++) {
                cursors.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            }

        } else {

            for (int i = 0; i< captchas.length; i++) {
                cursors.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            }

        }

    }
}
