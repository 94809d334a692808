/*
 * On-screen numeric keypad that edits an EditText held elsewhere. It inflates ten digit buttons
 * and a delete button and registers itself as the click listener of each. In onClick it appends
 * the pressed digit to the end of the target field's text or removes the last character.
 * setEditText must be called before any key is pressed, because onClick reads the field directly.
 * Every click is also reported to the analytics helper.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public  class KeyBoardView extends FrameLayout implements View.OnClickListener {


    private Button mBtNum1;
    private Button mBtNum2;
    private Button mBtNum4;
    private Button mBtNum5;
    private Button mBtNum7;
    private Button mBtNum8;
    private Button mBtNum0;
    private Button mBtNum3;
    private Button mBtNum6;
    private Button mBtNum9;
    private Button mBtDelect;
    /**
     *输入内容的编辑框
     */
    private EditText editText;


    public KeyBoardView(@NonNull Context context) {
        super(context);
        initView();
    }

    public KeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Target of all key presses. Digits are appended at the end of the text whatever the field's
     * cursor position. Replacing the field sends later presses to the new one.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Every constructor calls this, so the layout is inflated into this FrameLayout and all eleven
     * listeners are attached whichever way the view is created.
     */
    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_keyboard,this);
        mBtNum1 = (Button) findViewById(R.id.bt_num_1);
        mBtNum2 = (Button) findViewById(R.id.bt_num_2);
        mBtNum4 = (Button) findViewById(R.id.bt_num_4);
        mBtNum5 = (Button) findViewById(R.id.bt_num_5);
        mBtNum7 = (Button) findViewById(R.id.bt_num_7);
        mBtNum8 = (Button) findViewById(R.id.bt_num_8);
        mBtNum0 = (Button) findViewById(R.id.bt_num_0);
        mBtNum3 = (Button) findViewById(R.id.bt_num_3);
        mBtNum6 = (Button) findViewById(R.id.bt_num_6);
        mBtNum9 = (Button) findViewById(R.id.bt_num_9);
        mBtDelect = (Button) findViewById(R.id.bt_delect);
        mBtNum1.setOnClickListener(this);
        mBtNum2.setOnClickListener(this);
        mBtNum3.setOnClickListener(this);
        mBtNum4.setOnClickListener(this);
        mBtNum5.setOnClickListener(this);
        mBtNum6.setOnClickListener(this);
        mBtNum7.setOnClickListener(this);
        mBtNum8.setOnClickListener(this);
        mBtNum9.setOnClickListener(this);
        mBtNum0.setOnClickListener(this);
        mBtDelect.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_num_0:
                editText.getText().append("0");
                break;
            case R.id.bt_num_1:
                editText.getText().append("1");
                break;
            case R.id.bt_num_2:
                editText.getText().append("2");
                break;
            case R.id.bt_num_3:
                editText.getText().append("3");
                break;
            case R.id.bt_num_4:
                editText.getText().append("4");
                break;
            case R.id.bt_num_5:
                editText.getText().append("5");
                break;
            case R.id.bt_num_6:
                editText.getText().append("6");
                break;
            case R.id.bt_num_7:
                editText.getText().append("7");
                break;
            case R.id.bt_num_8:
                editText.getText().append("8");
                break;
            case R.id.bt_num_9:
                editText.getText().append("9");
                break;
            // Deletion is applied to the target field's text, and digits are appended to that same
            // text.
            case R.id.bt_delect:
                // An empty field has nothing to remove, so the method returns early. It reports
                // the click first, because the return skips the shared report at the end.
                if (editText.getText().length() == 0){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Removes the range from length-1 up to length, which is the last character; "123"
                // becomes "12".
                editText.getText().delete(editText.getText().length()-1, editText.getText().length());
                break;
        }
        // Reached after every digit and after a delete on non-empty text, so each click is
        // reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
