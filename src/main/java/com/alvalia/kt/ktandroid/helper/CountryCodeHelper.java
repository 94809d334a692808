package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

/**
 * The country calling code of a phone input: shown in a text view as "+86" and chosen from a
 * list. countryCode and nationCode both hold the chosen code without "+", "86" by default.
 */
public class CountryCodeHelper {

    private static final String[] NAMES = {"中国大陆", "中国香港", "中国澳门", "中国台湾", "美国/加拿大", "新加坡", "日本", "韩国", "英国", "澳大利亚"};
    private static final String[] CODES = {"86", "852", "853", "886", "1", "65", "81", "82", "44", "61"};

    public String countryCode = "86";
    public String nationCode = "86";

    private Activity activity;
    private TextView codeView;

    public void init(Activity activity, TextView codeView) {
        this.activity = activity;
        this.codeView = codeView;
        showCode();
    }

    public void bind(Activity activity, TextView codeView) {
        init(activity, codeView);
    }

    public void attach(Activity activity, TextView codeView) {
        init(activity, codeView);
    }

    /**
     * As init, and a tap on the code view opens the list.
     */
    public void bindPhoneCodeView(Activity activity, TextView codeView) {
        init(activity, codeView);
        codeView.setOnClickListener(v -> showPicker());
    }

    /**
     * Opens the list of codes; the choice is shown and kept.
     */
    public void showPicker() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] items = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            items[i] = NAMES[i] + " +" + CODES[i];
        }
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    countryCode = CODES[which];
                    nationCode = CODES[which];
                    showCode();
                })
                .show();
    }

    public void show() {
        showPicker();
    }

    public void showSelector() {
        showPicker();
    }

    private void showCode() {
        if (codeView != null) {
            codeView.setText("+" + countryCode);
        }
    }
}
