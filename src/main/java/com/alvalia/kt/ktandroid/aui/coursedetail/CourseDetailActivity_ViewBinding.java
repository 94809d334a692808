/*
 * Connects a CourseDetailActivity's view fields to views found inside the given source view, and
 * sends clicks on the download row and the buy button to the activity's onViewClicked. The
 * constructor fills every field and attaches the two listeners. unbind clears the same fields,
 * detaches both listeners and forgets the target, so it can succeed only once per binding.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout;
import com.alvalia.kt.ktandroid.R;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the raw download view so unbind can still remove its listener after the target's
   * downloadLl field has been set to null.
   */
  private View downloadLlView;
  private View buyCourseView;

  public CourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails with an exception that names the quoted field when the
    // id is absent from source, so every id here must exist in the layout.
    target.lessonPosterIv = Utils.findRequiredViewAsType(source, R.id.lesson_poster_iv, "field 'lessonPosterIv'", ImageView.class);
    target.buyCountTv = Utils.findRequiredViewAsType(source, R.id.buy_count_tv, "field 'buyCountTv'", TextView.class);
    View view;
    // Looked up once as a plain View so the same instance can be cast into the typed field and
    // also kept for removing the listener. The description names both the field and the method
    // because this id serves both.
    view = Utils.findRequiredView(source, R.id.download_ll, "field 'downloadLl' and method 'onViewClicked'");
    target.downloadLl = Utils.castView(view, R.id.download_ll, "field 'downloadLl'", LinearLayout.class);
    downloadLlView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so quick repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share this one handler, and the view passed in is the only thing
        // that separates them.
        target.onViewClicked(v);
      }
    });
    target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'courseTitleTv'", TextView.class);
    target.courseDescTv = Utils.findRequiredViewAsType(source, R.id.course_desc_tv, "field 'courseDescTv'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.stickTopView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'stickTopView'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
    target.stick = Utils.findRequiredViewAsType(source, R.id.id_stick, "field 'stick'", SuspendedLayout.class);
    target.buyLl = Utils.findRequiredViewAsType(source, R.id.buy_ll, "field 'buyLl'", LinearLayout.class);
    // The buy button is bound the same way as the download row: one lookup gives the typed field,
    // the stored view used later for listener removal, and the debounced click.
    view = Utils.findRequiredView(source, R.id.buy_course_btn, "field 'buyCourseBtn' and method 'onViewClicked'");
    target.buyCourseBtn = Utils.castView(view, R.id.buy_course_btn, "field 'buyCourseBtn'", TextView.class);
    buyCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a cast, so any View type at this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The last step of the first unbind sets target to null, so a second call fails here instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lessonPosterIv = null;
    target.buyCountTv = null;
    target.downloadLl = null;
    target.courseTitleTv = null;
    target.courseDescTv = null;
    target.cardView = null;
    target.stickTopView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.stick = null;
    target.buyLl = null;
    target.buyCourseBtn = null;
    target.view = null;

    // Removing the listeners drops the anonymous classes' captured reference to target, so the
    // views no longer keep the activity reachable.
    downloadLlView.setOnClickListener(null);
    downloadLlView = null;
    buyCourseView.setOnClickListener(null);
    buyCourseView = null;

    this.target = null;
  }
}
