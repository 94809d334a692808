/*
 * Shows a bottom dialog where the user picks a four-level address, one AddressSelectFragment page
 * per level inside a pager. Picking a row on one page updates that level's header, clears and
 * reloads the deeper pages for the new parent id, and records the name and id in the shared
 * region. It also raises selectedLevel, which decides whether the pager may be swiped to the next
 * page, and then advances the pager. A town pick hands the region to the listener and closes the
 * dialog. The header texts and selectedLevel are the state shared by the page listeners and the
 * page-change handler.
 */
package com.alvalia.kt.ktandroid.aui.mineaddress;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.model.address.AddressRegion;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description : 地址选择弹框
 */
public class AddressSelectDialog extends DialogFragment {
    /**
     * Receives the finished region; when null, submitSelection only dismisses the dialog.
     */
    private AddressListener listener;
    // 选中的地址id
    private String[] selectedIds;
    // 选中的地址名称
    private String[] selectedNames = {"", "", "", ""};

    // 顶部四级地址的文本
    private TextView provinceText, cityText, countryText, townText;
    private ImageView closeButton;
    private SmartTabLayout tabLayout;
    private ScrollControlViewPager viewPager;
    /**
     * Built in initViews, so anything that calls into these pages must run after onViewCreated.
     */
    private AddressSelectFragment provinceFragment, cityFragment, countryFragment, townFragment;
    private AddressViewPagerAdapter pagerAdapter;
    private AddressSelectFragment[] fragments;
    // 已选到的最深层级
    private int selectedLevel;

    /**
     * Shared accumulator: each level's listener writes only its own id field, and name is filled
     * in by submitSelection.
     */
    private AddressRegion region = new AddressRegion();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which happens
        // after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view;
        view = inflater.inflate(R.layout.dialog_address_select, container, false);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view, page and listener is wired here, after the inflated layout exists.
        initViews(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * The fragment framework recreates fragments through the no-argument constructor; with it
     * selectedIds stays null and nothing is preselected.
     */
    public AddressSelectDialog() {
    }

    /**
     *
     * @param selectedIds 已选的地址id，用","分隔
     *                    为空代表重新选择
     */
    public AddressSelectDialog(String selectedIds){
        // Only exactly four comma-separated parts are accepted; "11,1101,110101,110101001"
        // preselects all levels, while "11,1101,," splits to two parts because split drops
        // trailing empty strings, and is ignored.
        if(selectedIds == null || selectedIds.split(",").length != 4)
            return;

        this.selectedIds = selectedIds.split(",");
        region.provinceId = this.selectedIds[0];
        region.cityId = this.selectedIds[1];
        region.countryId = this.selectedIds[2];
        region.townId = this.selectedIds[3];
    }

    protected void initViews(View view) {

        // Cleared here and rebuilt from selectedNames when the town is picked.
        region.name = "";
        closeButton = (ImageView) view.findViewById(R.id.iv_address_select_close);
        provinceText = (TextView) view.findViewById(R.id.tv_address_select_l1);
        cityText = (TextView) view.findViewById(R.id.tv_address_select_l2);
        countryText = (TextView) view.findViewById(R.id.tv_address_select_l3);
        townText = (TextView) view.findViewById(R.id.tv_address_select_l4);

        // Page 0 is shown first, so its header starts highlighted with the placeholder text.
        provinceText.setTextColor(Color.parseColor("#97AAE8"));
        provinceText.setText("请选择");

        // Header index plus one is the level, and the page index is the level minus one.
        provinceText.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cityText.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        countryText.setOnClickListener(v -> {
            viewPager.setCurrentItem(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        townText.setOnClickListener(v -> {
            viewPager.setCurrentItem(3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Closes without calling the listener.
        closeButton.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tabLayout = (SmartTabLayout) view.findViewById(R.id.tab_address_select);
        viewPager = (ScrollControlViewPager) view.findViewById(R.id.viewpager_address_select);

        // Each page gets its level (1 to 4) and, when preselecting, its id, which the page uses to
        // check the matching row and report its name back through onNameSelected.
        provinceFragment = AddressSelectFragment.newInstance(1, selectedIds==null ? null:selectedIds[0], new AddressSelectFragment.RegionSelectListener() {

            @Override
            public void onRegionSelected(AddressRegion region) {
                // The header starts as the placeholder, so the first pick always differs; picking
                // the same province again keeps the deeper pages and their lists intact. A
                // different province clears all three deeper pages and loads cities for the new
                // province id.
                if (!TextUtils.equals(region.name, provinceText.getText())) {
                    provinceText.setText(region.name);
                    cityFragment.clearSelection();
                    countryFragment.clearSelection();
                    townFragment.clearSelection();

                    cityText.setText("请选择");
                    countryText.setText("");
                    townText.setText("");
                    cityFragment.loadRegions(2, region.provinceId);
                }

                // selectedLevel only grows here, so a page the user has passed stays swipeable.
                selectedNames[0] = region.name;
                AddressSelectDialog.this.region.provinceId = region.provinceId;

                if (selectedLevel < 1) {
                    selectedLevel = 1;
                }

                // selectedLevel is already raised, so onPageSelected(1) sees the new value when it
                // sets the swipe lock.
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onNameSelected(String name){
                // Called while the page binds the preselected row; post queues the header update
                // to run after the current binding pass instead of during it.
                selectedNames[0] = name;
               provinceText.post(new Runnable() {
                    @Override
                    public void run() {
                        provinceText.setText(name);
                    }
                });
            }
        });

        cityFragment = AddressSelectFragment.newInstance(2, selectedIds == null ? null:selectedIds[1], new AddressSelectFragment.RegionSelectListener() {

            @Override
            public void onRegionSelected(AddressRegion region) {
                // A new city clears only the country and town pages and loads countries for the
                // chosen city id.
                if (!TextUtils.equals(region.name, cityText.getText())) {
                    cityText.setText(region.name);
                    countryFragment.clearSelection();
                    townFragment.clearSelection();

                    countryText.setText("请选择");
                    townText.setText("");
                    countryFragment.loadRegions(3, region.cityId);
                }
                selectedNames[1] = region.name;
                AddressSelectDialog.this.region.cityId = region.cityId;

                if (selectedLevel < 2) {
                    selectedLevel = 2;
                }
                viewPager.setCurrentItem(2);
            }

            @Override
            public void onNameSelected(String name) {
                selectedNames[1] = name;
               cityText.post(new Runnable() {
                   @Override
                   public void run() {
                       cityText.setText(name);
                   }
               });
            }
        });

        countryFragment = AddressSelectFragment.newInstance(3, selectedIds==null ? null:selectedIds[2], new AddressSelectFragment.RegionSelectListener() {
            @Override
            public void onRegionSelected(AddressRegion region) {
                // A new country clears only the town page and loads towns for the chosen country
                // id.
                if (!TextUtils.equals(region.name, countryText.getText())) {
                    townFragment.clearSelection();
                    countryText.setText(region.name);
                    townText.setText("请选择");
                    townFragment.loadRegions(4, region.countryId);
                }
                selectedNames[2] = region.name;
                AddressSelectDialog.this.region.countryId = region.countryId;

                if (selectedLevel < 3) {
                    selectedLevel = 3;
                }
                viewPager.setCurrentItem(3);
            }

            @Override
            public void onNameSelected(String name) {
                selectedNames[2] = name;
                countryText.post(new Runnable() {
                    @Override
                    public void run() {
                        countryText.setText(name);
                    }
                });
            }
        });
        // There is no next page, so a town pick completes the selection; the page also calls this
        // with an empty name and townId when its town list comes back empty.
        townFragment = AddressSelectFragment.newInstance(4, selectedIds==null ? null:selectedIds[3], new AddressSelectFragment.RegionSelectListener() {
            @Override
            public void onRegionSelected(AddressRegion region) {
                selectedNames[3] = region.name;
                AddressSelectDialog.this.region.townId = region.townId;
                submitSelection();
            }

            @Override
            public void onNameSelected(String name) {
                selectedNames[3] = name;
                townText.post(new Runnable() {
                    @Override
                    public void run() {
                        townText.setText(name);
                    }
                });
            }
        });


        // Array order sets the page indexes, and it must match the header click targets and the
        // cases in onPageSelected.
        fragments = new AddressSelectFragment[]{provinceFragment, cityFragment, countryFragment, townFragment};
        // The child fragment manager makes this dialog the owner of the four pages.
        pagerAdapter = new AddressViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 下一级未选时禁止向左滑到下一页
                switch (position) {
                    case 0:
                        // Status 0 allows both directions and 2 blocks the leftward swipe to the
                        // next page. For example, on page 0 with selectedLevel 0 the city page
                        // can't be swiped to, but after a province pick (selectedLevel 1) it can.
                        if (selectedLevel >= 1) {
                            viewPager.setStatus(0);
                        } else {
                            viewPager.setStatus(2);
                        }
                        // All headers go back to the default color before the current page's
                        // header is highlighted.
                        resetTabColors();
                        provinceText.setTextColor(Color.parseColor("#97AAE8"));
                        break;
                    case 1:
                        if (selectedLevel >= 2) {
                            viewPager.setStatus(0);
                        } else {
                            viewPager.setStatus(2);
                        }
                        resetTabColors();
                        cityText.setTextColor(Color.parseColor("#97AAE8"));
                        break;
                    case 2:
                        if (selectedLevel >= 3) {
                            viewPager.setStatus(0);
                        } else {
                            viewPager.setStatus(2);
                        }
                        resetTabColors();
                        countryText.setTextColor(Color.parseColor("#97AAE8"));
                        break;
                    // The last page has no next page, so swiping is never restricted here.
                    case 3:
                        viewPager.setStatus(0);
                        resetTabColors();
                        townText.setTextColor(Color.parseColor("#97AAE8"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 4 keeps every one of the four pages alive, so lists loaded into pages not on
        // screen are kept when switching pages.
        viewPager.setOffscreenPageLimit(4);

        // Preselection: level 4 unlocks swiping on every page and the pager jumps to the town
        // page. Each deeper list loads with its parent's id, and the province page loads itself.
        if (selectedIds != null) {
            selectedLevel = 4;
            viewPager.setCurrentItem(3);
            cityFragment.loadRegions(2, selectedIds[0]);
            countryFragment.loadRegions(3, selectedIds[1]);
            townFragment.loadRegions(4, selectedIds[2]);
        }
    }

    private void submitSelection() {
        // Names are joined with no separator: "A", "B", "C", "D" gives "ABCD", and an empty town
        // name gives "ABC".
        region.name = selectedNames[0] + selectedNames[1] + selectedNames[2] + selectedNames[3];
        if (listener != null) {
            listener.onAddressSelected(region);
        }
        dismiss();

    }

    private void resetTabColors() {
        provinceText.setTextColor(getResources().getColor(R.color.color_333333));
        cityText.setTextColor(getResources().getColor(R.color.color_333333));
        countryText.setTextColor(getResources().getColor(R.color.color_333333));
        townText.setTextColor(getResources().getColor(R.color.color_333333));
    }

    public void showIn(FragmentActivity activity) {
        // Does nothing when ActivityUtils reports the activity as unavailable.
        if (ActivityUtils.isUnavailable(activity))
            return;

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Prevents adding the same instance twice; commitAllowingStateLoss lets the add go through
        // even after the activity has saved its state.
        if (!this.isAdded()) {
            ft.add(this, "selectAddressDialog");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // Applies the slide-in animation style and a transparent background. The window is pinned
        // to the bottom at full width and 65 percent of screen height, with integer math: a 2000
        // px screen gives 2000 * 65 / 100 = 1300 px.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_anim_bottom_to_top;
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.getScreenHeight() * 65 / 100;
        window.setAttributes(params);
    }

    /**
     * Returns this for chaining, as in new
     * AddressSelectDialog(ids).setOnAddressSelectedListener(l).showIn(activity).
     */
    public AddressSelectDialog setOnAddressSelectedListener(AddressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This and the next two overrides keep the default behavior and forward the lifecycle change
     * to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Serves the fixed, already-built page instances; getItem hands back the same object for an
     * index every time.
     */
    public class AddressViewPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment[] fragments;


        public AddressViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Called once, just before dismiss, with the region whose name holds the joined names.
     */
    public interface AddressListener {
        void onAddressSelected(AddressRegion region);
    }
}
