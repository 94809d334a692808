package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.R;

/**
 * ViewPager 的标签栏：每页一个标签，横向可滚动，点击标签切换页面，当前页的标签处于 selected 状态。
 * Tabs live in a horizontal strip that is this view's first child. With the attributes
 * stl_customTabTextLayoutId / stl_customTabTextViewId each tab is inflated from that layout and the
 * page title goes into that text view; otherwise a tab is a plain TextView.
 */
public class SmartTabLayout extends HorizontalScrollView {

  public interface OnTabClickListener {
    void onTabClicked(int position);
  }

  private final LinearLayout tabStrip;
  private final int customTabLayoutId;
  private final int customTabTextViewId;
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private OnTabClickListener onTabClickListener;
  private final InternalPageChangeListener internalListener = new InternalPageChangeListener();

  public SmartTabLayout(Context context) {
    this(context, null);
  }

  public SmartTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout, defStyle, 0);
    customTabLayoutId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextLayoutId, 0);
    customTabTextViewId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextViewId, 0);
    a.recycle();
    setHorizontalScrollBarEnabled(false);
    setFillViewport(true);
    tabStrip = new LinearLayout(context);
    tabStrip.setOrientation(LinearLayout.HORIZONTAL);
    addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
  }

  public void setOnTabClickListener(OnTabClickListener listener) {
    this.onTabClickListener = listener;
  }

  /**
   * Page changes of the bound pager are passed on to this listener.
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.pageChangeListener = listener;
  }

  /**
   * 绑定 ViewPager 并按其页面标题创建标签
   */
  public void setViewPager(ViewPager viewPager) {
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(internalListener);
    }
    this.viewPager = viewPager;
    tabStrip.removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    if (adapter == null) {
      return;
    }
    for (int i = 0; i < adapter.getCount(); i++) {
      final int position = i;
      View tab = createTabView(adapter.getPageTitle(i));
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(position);
          }
          SmartTabLayout.this.viewPager.setCurrentItem(position);
        }
      });
      tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.MATCH_PARENT));
    }
    viewPager.addOnPageChangeListener(internalListener);
    selectTab(viewPager.getCurrentItem());
  }

  private View createTabView(CharSequence title) {
    if (customTabLayoutId != 0) {
      View tab = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip, false);
      View text = customTabTextViewId != 0 ? tab.findViewById(customTabTextViewId) : tab;
      if (text instanceof TextView) {
        ((TextView) text).setText(title);
      }
      return tab;
    }
    TextView tab = new TextView(getContext());
    tab.setText(title);
    tab.setGravity(Gravity.CENTER);
    tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    tab.setPadding(padding, 0, padding, 0);
    return tab;
  }

  /**
   * 第 position 个标签；越界时为 null
   */
  public View getTabAt(int position) {
    return tabStrip.getChildAt(position);
  }

  private void selectTab(int position) {
    for (int i = 0; i < tabStrip.getChildCount(); i++) {
      tabStrip.getChildAt(i).setSelected(i == position);
    }
  }

  private void scrollToTab(int position, float offset) {
    View tab = tabStrip.getChildAt(position);
    if (tab == null) {
      return;
    }
    int x = tab.getLeft() + (int) (offset * tab.getWidth());
    // Keeps the tab centred where the strip allows it.
    smoothScrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
  }

  private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (pageChangeListener != null) {
        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position) {
      selectTab(position);
      scrollToTab(position, 0);
      if (pageChangeListener != null) {
        pageChangeListener.onPageSelected(position);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      if (pageChangeListener != null) {
        pageChangeListener.onPageScrollStateChanged(state);
      }
    }
  }
}
