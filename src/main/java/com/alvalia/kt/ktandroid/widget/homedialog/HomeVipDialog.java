/*
 * Shows a home-page promotional popup. The image is sized from the screen width; tapping it closes
 * the dialog, navigates by the bean's skip type and target, and reports click events, while the
 * close icon dismisses and reports its own event. The popup bean reaches onCreateView through one
 * static field rather than the fragment arguments, so every instance reads whichever bean was
 * passed to newInstance last.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homepopup.HomePopupBean;

public class HomeVipDialog extends DialogFragment {

    /**
     * Static, so it is shared by every instance and overwritten by each newInstance call. It may
     * be null, and then no image is loaded and no event is sent.
     */
    static HomePopupBean mPopupBannerBean;

    public HomeVipDialog() {
    }

    public static HomeVipDialog newInstance(HomePopupBean popupBean) {
        HomeVipDialog fragment = new HomeVipDialog();
        mPopupBannerBean = popupBean;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_popup, container, false);
        View ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                // Reporting is skipped when popupId is null. pod joins id and type with a colon,
                // so id 12 and type 2 give "12:2".
                if (mPopupBannerBean != null && mPopupBannerBean.popupId != null) {
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = mPopupBannerBean.popupId + ":" + mPopupBannerBean.popupType;
                    args.ote = "1"; //关闭按钮
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("home", "popWindowClick", "3", GsonUtils.getGson().toJson(args));
                }
            }
        });
        ImageView ivPopup = (ImageView) view.findViewById(R.id.iv_popup);
        ViewGroup.LayoutParams lp = ivPopup.getLayoutParams();
        // Height follows width at a ratio of 1.27; see getWidth for a worked size.
        lp.height = getHeight();
        lp.width = getWidth();
        ivPopup.setLayoutParams(lp);
        if (mPopupBannerBean != null) {
            // A null or empty URL goes to the placeholder-only load, so the view still shows the
            // default drawable.
            if (!TextUtils.isEmpty(mPopupBannerBean.imgUrl)) {
                ImageLoaderUtils.loadCenterCrop(getActivity(), mPopupBannerBean.imgUrl, ivPopup, R.drawable.default_pic_630_800);
            } else {
                ImageLoaderUtils.loadPlaceholderOnly(getActivity(), mPopupBannerBean.imgUrl, R.drawable.default_pic_630_800, ivPopup);
            }
        }
        ivPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then navigates with the current activity, then logs. Both later
                // steps read the static bean, which stays set after dismissal.
                dismissAllowingStateLoss();
                if (mPopupBannerBean != null) {
                    goPopup(mPopupBannerBean);
                }
                if (mPopupBannerBean != null && mPopupBannerBean.popupId != null) {
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = mPopupBannerBean.popupId + ":" + mPopupBannerBean.popupType;
                    args.ote = "3";//点击弹窗
                    // Uses the same pod format as the close event, but with ote "3" and event type
                    // "1", and also sends an ad click to the Sensors tracker.
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("home", "popWindowClick", "1", GsonUtils.getGson().toJson(args));
                    SensorsEventTracker.trackAdClick(1, mPopupBannerBean.popupId, "首页弹窗",
                            "0103");
                }
            }
        });
        return view;
    }

    //set dialog theme
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the popup theme in onCreate, which runs before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    private int getHeight() {
        // The cast truncates toward zero: a width of 900 px gives 900 × 1.27 = 1143 px.
        return (int) (getWidth() * 1.27);
    }

    private int getWidth() {
        // Screen width less a 30 dp margin on each side. On a 1080 px screen where dp2px(30.0)
        // returns 90, this gives 1080 − 180 = 900 px.
        return DensityUtils.getScreenWidth() - DensityUtils.dp2px(30.0) * 2;
    }

    public void goPopup(HomePopupBean homePopupBean) {
        // Uses getActivity(), so it must run while the fragment is attached; the click handler
        // calls it right after dismissing.
        HomeJumpUtils.jump(getActivity(), homePopupBean.skipType, homePopupBean.skipTarget);
    }

}
