/*
 * A RelativeLayout that inflates one text view from its layout and shows the text passed to
 * setText.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;

public class EBookSetProgressToast extends RelativeLayout {
	private Context context;
	private TextView textView;
	
	/**
	 * Only a Context constructor exists, so this view is built in code; XML inflation would need
	 * an AttributeSet constructor.
	 */
	public EBookSetProgressToast(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		inflate(context, R.layout.layout_ebook_setting_progress_toast, this);
		textView = findViewById(R.id.tv_layout_ebook_setting_progress_toast);
	}
	
	public void setText(String text) {
		textView.setText(text);
	}
}
