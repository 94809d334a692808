/*
 * Builds a developer menu in code: a vertical column of buttons inside a scroll view, each button
 * opening one test screen when tapped.
 */
package com.alvalia.kt.ktandroid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.test.ChangeChannelActivity;
import com.alvalia.kt.ktandroid.test.ChangeHostActivity;
import com.alvalia.kt.ktandroid.test.NetworkTestActivity;
import com.alvalia.kt.ktandroid.test.RevealAnimActivity;
import com.alvalia.kt.ktandroid.test.SignInTestActivity;
import com.alvalia.kt.ktandroid.test.TestEbookInfoActivity;
import com.alvalia.kt.ktandroid.test.TestStackCardActivity;

/**
 * The developer menu: one button per test screen.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        // No layout resource id; this screen's view is built in getContentViewInstance below.
        return 0;
    }

    @Override
    protected CharSequence getTitleText() {
        return "测试";
    }

    @Override
    protected View getContentViewInstance() {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        addEntry(list, "切换服务器", ChangeHostActivity.class);
        addEntry(list, "切换渠道", ChangeChannelActivity.class);
        addEntry(list, "网络测试", NetworkTestActivity.class);
        addEntry(list, "签到测试", SignInTestActivity.class);
        addEntry(list, "电子书信息", TestEbookInfoActivity.class);
        addEntry(list, "卡片堆叠", TestStackCardActivity.class);
        addEntry(list, "揭示动画", RevealAnimActivity.class);
        // A ScrollView holds a single child, so the buttons go into the LinearLayout first and
        // that layout is wrapped, letting the column scroll once it is taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        return scrollView;
    }

    private void addEntry(LinearLayout list, String title, final Class<? extends Activity> screen) {
        Button button = new Button(this);
        button.setText(title);
        // The lambda captures the screen class, so each button opens its own activity, a new
        // instance on every tap.
        button.setOnClickListener(v -> startActivity(new Intent(this, screen)));
        // Full width and content height make the buttons stack as equal-width rows.
        list.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
