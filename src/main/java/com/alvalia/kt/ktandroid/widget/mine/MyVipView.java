/*
 * Shows a VIP card on a "mine" page, picked by the user's login and VIP state, plus an optional
 * grid of extra entries. setDataAndShow stores a MineChoseItemInfo, then builds the container and
 * the grid, then one of three lazily inflated card variants. Each show method makes its variant
 * visible, hides whichever other variants already exist, and fills the texts from userVipCard.
 * Click listeners are attached once per variant but read the mineChoseItemInfo field at tap time,
 * so they follow the latest data. A tap opens a target through HomeJumpUtils and reports analytics
 * events.
 */
package com.alvalia.kt.ktandroid.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyVipView extends RelativeLayout {

    private static final String TAG = "MyVipView";

    /**
     * Root of the listening-VIP variant, null until showOnlyListenVip first inflates its stub. A
     * null value triggers inflation and listener setup. A non-null value tells the other show
     * methods that this variant exists and must be hidden.
     */
    private View typeThreeView;
    TextSemibold titleView;
    TextView subTitleView;
    TextView buttonBtn;
    private View typeTwoView;
    LinearLayout ll_listen_vip;
    LinearLayout ll_big_vip;
    TextSemibold tv_listen_vip_title = null;
    TextView tv_listen_vip_subtitle = null;
    TextSemibold tv_big_vip_title = null;
    TextView tv_big_vip_subtitle = null;
    private View typeOneView;
    TextSemibold tv_title = null;
    TextView tv_subtitle = null;
    TextMedium tv_right = null;
    MyVipOneItemAdapter adapter = null;
    private View containerView;
    private View view_line;
    private RecyclerView recycler_view;
    /**
     * Last data passed to setDataAndShow. It may be null, so every reader checks it before
     * touching userVipCard.
     */
    private MineChoseItemInfo mineChoseItemInfo;

    public MyVipView(@NonNull Context context) {
        super(context);

    }

    public MyVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Replaces the stored data and rebuilds the card. It can be called again with new data,
     * because the layout and each variant's stub are inflated only once.
     */
    public void setDataAndShow(MineChoseItemInfo mineChoseItemInfo) {
        this.mineChoseItemInfo =  mineChoseItemInfo;
        showVipInfoViews();
    }


    private void showVipInfoViews() {
        initVipViews();
    }

    private void initVipViews() {

        // The first call attaches view_mine_vips to this view. fl_container, view_line and
        // recycler_view are looked up inside it.
        if (containerView == null) {
            containerView = inflate(getContext(), R.layout.view_mine_vips, this).findViewById(R.id.fl_container);
        }

        view_line = containerView.findViewById(R.id.view_line);
        recycler_view = containerView.findViewById(R.id.recycler_view);

        // A fresh adapter is made on every call. It is attached only when contentList is non-null;
        // otherwise the grid is hidden further down.
        adapter = new MyVipOneItemAdapter(getContext());

        if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null && mineChoseItemInfo.userVipCard.contentList != null) {
            // One column per entry keeps all entries in a single row, so 4 entries give a span
            // count of 4. An empty list falls back to 1, because GridLayoutManager rejects a span
            // count below 1.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                    mineChoseItemInfo.userVipCard.contentList.size() > 0 ? mineChoseItemInfo.userVipCard.contentList.size() : 1);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setAdapter(adapter);
        }


        // Exactly one variant is chosen, and full VIP takes priority over listening VIP. A
        // logged-out user always gets the no-VIP card, whatever the VIP flags say.
        if (UserInfoUtil.isLoggedIn()) {

            if (UserInfoUtil.isVip()) {

                showHaveBigVip(true);

            } else {

                if (UserInfoUtil.isAudioVip()) {
                    showOnlyListenVip(true);
                } else {
                    showNoVip(true);
                }
            }

        } else {
            showNoVip(true);
        }

        // The divider and the grid appear only for a non-empty list. A null or empty list hides
        // both.
        if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null && mineChoseItemInfo.userVipCard.contentList != null
                && mineChoseItemInfo.userVipCard.contentList.size() > 0) {
            view_line.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);

            adapter.setMyVipOneItems(mineChoseItemInfo.userVipCard.contentList);

        } else {
            view_line.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the card for a user who has only the listening VIP.
     */
    public void showOnlyListenVip(boolean show) {
        // A ViewStub removes itself from the hierarchy when inflated, so findViewById could not
        // find it a second time. The inflated root is therefore cached, and this setup branch runs
        // only once.
        if (typeThreeView == null) {
            typeThreeView = ((ViewStub) findViewById(R.id.type_three_viewstub)).inflate();
            titleView = typeThreeView.findViewById(R.id.tv_three_title);
            subTitleView = typeThreeView.findViewById(R.id.tv_three_subtitle);
            buttonBtn = typeThreeView.findViewById(R.id.tv_three_button);

            // The button opens the card's skipType and skipTarget and logs the card text with the
            // user's audio and full VIP statuses. When the data or userVipCard is null, only the
            // auto-track call runs.
            buttonBtn.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null) {
                        HomeJumpUtils.jump(getContext(), mineChoseItemInfo.userVipCard.skipType, mineChoseItemInfo.userVipCard.skipTarget);
                        SensorsEventTracker.trackMyPageOperateClick(mineChoseItemInfo.userVipCard.text, UserInfoUtil.getAudioVipStatus(), UserInfoUtil.getVipStatus());
                    }
                    // Reports the click to the Sensors Data auto-tracking SDK. It runs even when
                    // no jump happened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


            // A tap elsewhere on the card uses the item-level skipType and skipTarget instead of
            // the card's, and sends no page event. The button is a child of this view and consumes
            // its own taps.
            typeThreeView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mineChoseItemInfo != null) {
                        HomeJumpUtils.jump(getContext(), mineChoseItemInfo.skipType, mineChoseItemInfo.skipTarget);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // Runs on later calls and makes the view visible before the show check. A call with
            // false still ends with the view GONE, through the else branch below.
            typeThreeView.setVisibility(VISIBLE);
        }
        if (show) {
            typeThreeView.setVisibility(VISIBLE);
            if (typeOneView != null) {
                typeOneView.setVisibility(GONE);
            }
            if (typeTwoView != null) {
                typeTwoView.setVisibility(GONE);
            }
            // Texts are filled only when showing and only when userVipCard exists. With a null
            // card the views keep their earlier texts.
            if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null && titleView != null) {
                titleView.setFakeBoldTextStr(mineChoseItemInfo.userVipCard.text);
                subTitleView.setText(mineChoseItemInfo.userVipCard.desc);
                buttonBtn.setText(mineChoseItemInfo.userVipCard.buttonText);
            }

        } else {
            typeThreeView.setVisibility(GONE);
        }
    }


    /**
     * Shows the card for a user who has the full VIP.
     */
    public void showHaveBigVip(boolean show) {
        if (typeTwoView == null) {
            typeTwoView = ((ViewStub) findViewById(R.id.type_two_viewstub)).inflate();
            ll_listen_vip = typeTwoView.findViewById(R.id.ll_listen_vip);
            ll_big_vip = typeTwoView.findViewById(R.id.ll_big_vip);
            tv_listen_vip_title = typeTwoView.findViewById(R.id.tv_listen_vip_title);
            tv_listen_vip_subtitle = typeTwoView.findViewById(R.id.tv_listen_vip_subtitle);
            tv_big_vip_title = typeTwoView.findViewById(R.id.tv_big_vip_title);
            tv_big_vip_subtitle = typeTwoView.findViewById(R.id.tv_big_vip_subtitle);

            // The full-VIP section uses the separate vip-prefixed fields for both its jump target
            // and its logged text.
            ll_big_vip.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null) {
                        HomeJumpUtils.jump(getContext(), mineChoseItemInfo.userVipCard.vipSkipType, mineChoseItemInfo.userVipCard.vipSkipTarget);
                        SensorsEventTracker.trackMyPageOperateClick(mineChoseItemInfo.userVipCard.vipText, UserInfoUtil.getAudioVipStatus(), UserInfoUtil.getVipStatus());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // This section jumps to the item-level target and logs no page event. Its guard still
            // requires userVipCard to be non-null.
            ll_listen_vip.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null) {
                        HomeJumpUtils.jump(getContext(), mineChoseItemInfo.skipType, mineChoseItemInfo.skipTarget);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The listening title has its own listener. A tap on it opens userVipCard's skipType
            // and skipTarget and logs the card text, unlike the item-level jump of ll_listen_vip.
            tv_listen_vip_title.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null) {
                        HomeJumpUtils.jump(getContext(), mineChoseItemInfo.userVipCard.skipType, mineChoseItemInfo.userVipCard.skipTarget);
                        SensorsEventTracker.trackMyPageOperateClick(mineChoseItemInfo.userVipCard.text, UserInfoUtil.getAudioVipStatus(), UserInfoUtil.getVipStatus());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


        } else {
            typeTwoView.setVisibility(VISIBLE);
        }
        if (show) {
            typeTwoView.setVisibility(VISIBLE);
            if (typeOneView != null) {
                typeOneView.setVisibility(GONE);
            }
            if (typeThreeView != null) {
                typeThreeView.setVisibility(GONE);
            }

            // Both halves are filled from the same userVipCard: text and desc for listening VIP,
            // vipText and vipDesc for full VIP.
            if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null && tv_listen_vip_title != null) {
                tv_listen_vip_title.setFakeBoldTextStr(mineChoseItemInfo.userVipCard.text);
                tv_listen_vip_subtitle.setText(mineChoseItemInfo.userVipCard.desc);

                tv_big_vip_title.setFakeBoldTextStr(mineChoseItemInfo.userVipCard.vipText);
                tv_big_vip_subtitle.setText(mineChoseItemInfo.userVipCard.vipDesc);
            }

        } else {
            typeTwoView.setVisibility(GONE);
        }
    }

    /**
     * Shows the card for a user without any VIP.
     */
    public void showNoVip(boolean show) {
        // The no-VIP variant mirrors the listening-VIP one. tv_right takes the button's role, and
        // the card itself jumps to the item-level target.
        if (typeOneView == null) {
            typeOneView = ((ViewStub) findViewById(R.id.type_one_viewstub)).inflate();
            tv_title = typeOneView.findViewById(R.id.tv_title);
            tv_subtitle = typeOneView.findViewById(R.id.tv_subtitle);
            tv_right = typeOneView.findViewById(R.id.tv_right);


            tv_right.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null) {
                        HomeJumpUtils.jump(getContext(), mineChoseItemInfo.userVipCard.skipType, mineChoseItemInfo.userVipCard.skipTarget);
                        SensorsEventTracker.trackMyPageOperateClick(mineChoseItemInfo.userVipCard.text, UserInfoUtil.getAudioVipStatus(), UserInfoUtil.getVipStatus());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            typeOneView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mineChoseItemInfo != null) {
                        HomeJumpUtils.jump(getContext(), mineChoseItemInfo.skipType, mineChoseItemInfo.skipTarget);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


        } else {
            typeOneView.setVisibility(VISIBLE);
        }
        if (show) {
            typeOneView.setVisibility(VISIBLE);
            if (typeTwoView != null) {
                typeTwoView.setVisibility(GONE);
            }

            if (typeThreeView != null) {
                typeThreeView.setVisibility(GONE);
            }

            typeOneView.setVisibility(show ? VISIBLE : GONE);
            if (mineChoseItemInfo != null && mineChoseItemInfo.userVipCard != null && tv_title != null) {
                tv_title.setFakeBoldTextStr(mineChoseItemInfo.userVipCard.text);
                tv_subtitle.setText(mineChoseItemInfo.userVipCard.desc);
                tv_right.setText(mineChoseItemInfo.userVipCard.buttonText);
            }

        } else {
            typeOneView.setVisibility(GONE);
        }
    }
}
