/*
 * Asks for a book-list name, both for creating a list and for renaming one; it only hands the
 * typed name back and makes no network calls. newInstance picks the mode from its argument: a null
 * or empty name means create, and any other name means rename with that name prefilled. init wires
 * both buttons, dims the confirm text while the field is empty, and sets the title and field from
 * the arguments. On confirm, the trimmed text and the rename flag go to BookListNameListener,
 * unless the text is empty or equal to the original name.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.CleanableEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击 "新建书单" 后的Dialog，可用于重命名书单
 * 只进行名字的传输，不会进行服务器交互
 */
public class NewBookListDialog extends BaseFragmentDialog implements View.OnClickListener {

    private TextView titleView, cancelButton, confirmButton;
    private CleanableEditText nameEditText;

    private BookListNameListener listener;

    /**
     * True only when newInstance got a non-empty name. It is passed to the listener so the caller
     * can tell a rename from a create.
     */
    private boolean isRename;
    /**
     * The name given to newInstance, or an empty string in create mode. Confirm rejects any entry
     * equal to it.
     */
    private String originalName;


    public static NewBookListDialog newInstance(String name) {
        NewBookListDialog newBookListDialog = new NewBookListDialog();
        Bundle bundle = new Bundle();
        // TextUtils.isEmpty treats null and "" alike, so newInstance(null) also opens create mode
        // with an empty original name.
        if (TextUtils.isEmpty(name)) {
            bundle.putString("booklistname", "");
            bundle.putBoolean("ischangelist", false);
        } else {
            bundle.putString("booklistname", name);
            bundle.putBoolean("ischangelist", true);
        }
        newBookListDialog.setArguments(bundle);
        return newBookListDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_FRAME;

        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in init.
        setStyle(style, R.style.inputDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_new_book_list;
    }

    public void setListener(BookListNameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nameEditText = (CleanableEditText) findViewById(R.id.edit_book_list);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the colour changes: 0xff76abed is fully opaque, and 0x8076abed has alpha
                // 0x80, about half. The button stays clickable, and onClick makes its own empty
                // check.
                if (charSequence.length() > 0) {
                    confirmButton.setTextColor(0xff76abed);
                } else {
                    confirmButton.setTextColor(0x8076abed);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Bundle bundle = getArguments();
        originalName = bundle.getString("booklistname");
        isRename = bundle.getBoolean("ischangelist");
        if (isRename) {
            titleView.setText("重命名书单");
            // The text watcher is already attached, so this setText also brightens the confirm
            // button. setSelection puts the cursor after the last character, for example at index
            // 4 for a four-character name.
            nameEditText.setText(originalName);
            nameEditText.setSelection(originalName.length());
        } else {
            titleView.setText("新建书单");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Trimmed, so "  abc " is sent as "abc" and input made only of spaces counts as
                // empty.
                String name = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    // Empty input does nothing: the dialog stays open and no message is shown.
                    break;
                }
                // In create mode originalName is "", which the empty check has already excluded,
                // so this test only rejects an unchanged name when renaming.
                if (!name.equals(originalName)) {
                    if (listener != null) {
                        listener.onBookListNameConfirmed(isRename, name);
                    }
                    dismiss();
                } else {
                    // A duplicate name shows a toast and keeps the dialog open so the user can
                    // edit it.
                    ToastUtil.show(getActivity(), "书单名重复");
                }

                break;
        }
        // Reached for both buttons, including the empty and duplicate cases, so every click is
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog 宽高  宽：屏幕的0.8  高：自适应
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow()
                .getAttributes();
        layoutParams.width = (int) (outMetrics.widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    public interface BookListNameListener {
        void onBookListNameConfirmed(boolean isRename, String changeTo);
    }
}
