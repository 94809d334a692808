// Stand-in for the Shanyan one-key login SDK (not served by any registry): one-key login is never available here.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

// The look of the login page; no login page is shown, so the settings are taken and not used.
public class ShanYanUIConfig {
    private ShanYanUIConfig() {
    }

    /**
     * Unlike the Shanyan SDK's builder, which keeps each value to style its login page, every
     * setter here ignores its arguments and returns the same builder, so build() gives a config
     * that carries no settings.
     */
    public static class Builder {
        public Builder setLogoImgPath(Drawable drawable) { return this; }

        public Builder setAuthBGImgPath(Drawable drawable) { return this; }

        public Builder setNavReturnImgPath(Drawable drawable) { return this; }

        public Builder setLogBtnImgPath(Drawable drawable) { return this; }

        public Builder setUncheckedImgPath(Drawable drawable) { return this; }

        public Builder setCheckedImgPath(Drawable drawable) { return this; }

        public Builder setLogoWidth(int value) { return this; }

        public Builder setLogoHeight(int value) { return this; }

        public Builder setLogoOffsetY(int value) { return this; }

        public Builder setNavColor(int value) { return this; }

        public Builder setNavReturnBtnWidth(int value) { return this; }

        public Builder setNavReturnBtnHeight(int value) { return this; }

        public Builder setNavReturnBtnOffsetX(int value) { return this; }

        public Builder setNavReturnBtnOffsetY(int value) { return this; }

        public Builder setNumberColor(int value) { return this; }

        public Builder setNumberSize(int value) { return this; }

        public Builder setNumFieldHeight(int value) { return this; }

        public Builder setNumFieldOffsetY(int value) { return this; }

        public Builder setSloganTextSize(int value) { return this; }

        public Builder setSloganOffsetY(int value) { return this; }

        public Builder setLogBtnTextColor(int value) { return this; }

        public Builder setLogBtnTextSize(int value) { return this; }

        public Builder setLogBtnHeight(int value) { return this; }

        public Builder setLogBtnWidth(int value) { return this; }

        public Builder setLogBtnOffsetY(int value) { return this; }

        public Builder setPrivacyOffsetY(int value) { return this; }

        public Builder setPrivacyTextSize(int value) { return this; }

        public Builder setPrivacyOffsetX(int value) { return this; }

        public Builder setStatusBarColor(int value) { return this; }

        public Builder setLogoHidden(boolean value) { return this; }

        public Builder setNavReturnImgHidden(boolean value) { return this; }

        public Builder setAuthNavHidden(boolean value) { return this; }

        public Builder setAuthNavTransparent(boolean value) { return this; }

        public Builder setSloganHidden(boolean value) { return this; }

        public Builder setPrivacyOffsetGravityLeft(boolean value) { return this; }

        public Builder setPrivacyState(boolean value) { return this; }

        public Builder setNavText(String text) { return this; }

        public Builder setLogBtnText(String text) { return this; }

        public Builder setPrivacyCustomToastText(String text) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setAppPrivacyTwo(String name, String url) { return this; }

        public Builder setAppPrivacyThree(String name, String url) { return this; }

        public Builder setDialogDimAmount(float dimAmount) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }

        public Builder setCheckBoxWH(int width, int height) { return this; }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return this; }

        public Builder setPrivacyText(String head, String and1, String and2, String and3, String tail) { return this; }

        public Builder setPrivacyCustomToast(Toast toast) { return this; }

        public Builder addCustomView(View view, boolean finishOnClick, boolean inTitleBar, ShanYanCustomInterface listener) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
