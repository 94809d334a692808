/*
 * A single dialog footer button: a LinearLayout that inflates its own label layout, shows the
 * given name, and passes clicks to an OnClickBottomBtn together with the Dialog set through
 * setDialog. Clicks do nothing until setDialog has supplied a dialog, so the owner has to attach
 * the dialog before it is shown.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.util.StringUtils;
import com.alvalia.kt.corelibrary.widget.ViewClickListener;

@SuppressLint("ViewConstructor")
public class DialogBottomBtn extends LinearLayout {
    private Context context;
    private TextView nameTv;
    private Dialog dialog;
    public interface OnClickBottomBtn{
        void onClick(Dialog dialog);
    }
    public DialogBottomBtn(Context context,@Nullable String name
            ,@Nullable final OnClickBottomBtn clickBottomBtn) {
        super(context);
        initView(context,name,clickBottomBtn);
    }

    private void initView(Context context,String name,final OnClickBottomBtn clickBottomBtn) {
        this.context = context;
        // Zero width with weight 1 makes sibling buttons in a horizontal LinearLayout share the
        // row equally; for example, two buttons each take half.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
        this.setLayoutParams(params);
        LayoutInflater.from(context).inflate(R.layout.view_dialog_bottom_btn,this,true);
        nameTv = (TextView) findViewById(R.id.name_tv);
        nameTv.setText(StringUtils.getStringOrEmptyFlag(name,true));
        setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both the dialog and the callback are optional, and if either one is missing the
                // click does nothing.
                if (null==dialog) return;
                if (null==clickBottomBtn) return;
                clickBottomBtn.onClick(dialog);
            }
        });
    }

    public void setDialog(Dialog dialog){
        this.dialog = dialog;
    }
    /**
     * Overloads View.setBackground to accept a drawable resource id, resolved through the context
     * stored in initView.
     */
    public void setBackground(@DrawableRes int background){
        setBackground(context.getResources().getDrawable(background));
    }
    public void setTextColor(@ColorRes int textColor){
        nameTv.setTextColor(context.getResources().getColor(textColor));
    }


}
