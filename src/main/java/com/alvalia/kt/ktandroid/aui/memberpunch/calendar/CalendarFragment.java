/*
 * Shows a member's punch calendar in week mode, next to a paged list of check-in entries for the
 * selected day. It sends requests through MemberPunchCalendarPresenter and gets the results back
 * through the MemberPunchCalendarCallback methods. Month loads mark each listed day as punched or
 * not punched. Calendar-info loads fill in the stats and write the selectable end time into the
 * shared CalendarData singleton, which onCalendarSelect reads to ignore days outside the range.
 * initView must run first, because it creates the presenter and registers with EventBus, and
 * onDestroyView undoes that registration.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.sdds.calendarview.Calendar;
import com.sdds.calendarview.CalendarData;
import com.sdds.calendarview.CalendarView;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.eventbean.CalendarButtonStatusEvent;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCalendarInfoBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCalendarInfoResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchCalendarBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchCalendarResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchOtherDetailResult;
import com.alvalia.kt.util.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarFragment extends LazyFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, MemberPunchCalendarCallback {

    /**
     * These scheme tags are stored on marked days. notifyDayType checks for typeSelect to report
     * status 1.
     */
    public static String typeSelect = "TYPE_SELECT";
    public static String typeNotSelect = "TYPE_NOT_SELECT";
    public static String typeCurDay = "TYPE_CURDAY";
    /**
     * Argument key written by newInstance and read back in initView.
     */
    private static String punchInfoIdKey = "punchInfoId";
    @BindView(R.id.member_punch_detail)
    MemberpunDetailView memberpunDetailView;
    private int curYear;
    private MemberPunchCalendarPresenter presenter;
    private DateSelectCallback listener;
    private MemberPunchCalendarBean punchCalendarBean;
    /**
     * Marked days keyed by the presenter's compact date string. Entries build up across month
     * loads, because refreshSchemes only puts and never clears.
     */
    private Map<String, Calendar> schemes = new HashMap<>();
    private String punchInfoId;
    /**
     * Compact date of the selected day, set to today in setupViews. refreshSchemes uses it to
     * notify the listener again when that day gains a mark.
     */
    private String selectedKey = "";
    /**
     * Next list page to request. onOtherDetailLoaded raises it only after a full page arrives.
     */
    private int pageIndex = 0;
    /**
     * Stays true until the first onCalendarSelect callback, even one for a day out of range. While
     * it is true, applyCalendarInfo may move the calendar to the start or end of the range.
     */
    private boolean autoScroll = true;

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this,rootView);
        EventBus.getDefault().register(this);
        // The arguments come from newInstance. If the fragment is built another way,
        // getArguments() is null and this line throws.
        punchInfoId = getArguments().getString(punchInfoIdKey);
        presenter = new MemberPunchCalendarPresenter(this,getContext(),punchInfoId);
        setupViews();
    }

    public static CalendarFragment newInstance(String punchInfoId) {
        Bundle bundle = new Bundle();
        bundle.putString(punchInfoIdKey,punchInfoId);
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化设置数据
     */
    protected void setupViews() {
        memberpunDetailView.setCalendarFragment(this);

        memberpunDetailView.calendarView.setOnCalendarSelectListener(this);
        memberpunDetailView.calendarView.setOnMonthChangeListener(this);
        curYear = memberpunDetailView.calendarView.getCurYear();

        memberpunDetailView.bindActivity(getActivity(),punchInfoId);

        // Hiding the month pager and showing the week pager makes the calendar start in week mode.
        memberpunDetailView.calendarView.getMonthViewPager().setVisibility(View.GONE);
        memberpunDetailView.calendarView.getWeekViewPager().setVisibility(View.VISIBLE);

        String[] monthStr = getResources().getStringArray(R.array.chinese_month_string_array);
        // getCurMonth is 1-based, so month 3 reads entry 2 of the array; the year follows after a
        // slash.
        memberpunDetailView.timeView.setText(monthStr[memberpunDetailView.calendarView.getCurMonth() - 1] + "/" + curYear);

        presenter.loadCalendar(curYear,memberpunDetailView.calendarView.getCurMonth());

        // Today counts as selected until the user picks another day.
        selectedKey = presenter.formatCompactDate(
                memberpunDetailView.calendarView.getCurYear(), memberpunDetailView.calendarView.getCurMonth(),
                memberpunDetailView.calendarView.getCurDay());

        // Each load-more request asks for the day the calendar currently has selected, at the
        // current pageIndex.
        memberpunDetailView.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadOtherDetail(memberpunDetailView.calendarView.getSelectedCalendar().getYear(),
                        memberpunDetailView.calendarView.getSelectedCalendar().getMonth(), memberpunDetailView.calendarView.getSelectedCalendar().getDay(), pageIndex);
            }
        });
        // Requests the first page, since pageIndex is still 0.
        presenter.loadOtherDetail(memberpunDetailView.calendarView.getSelectedCalendar().getYear(),
                memberpunDetailView.calendarView.getSelectedCalendar().getMonth(), memberpunDetailView.calendarView.getSelectedCalendar().getDay(), pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the stats and the CalendarData range are
        // fetched for the selected day.
        presenter.loadCalendarInfo(memberpunDetailView.calendarView.getSelectedCalendar().getYear(),
                memberpunDetailView.calendarView.getSelectedCalendar().getMonth(), memberpunDetailView.calendarView.getSelectedCalendar().getDay());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {


        // Both bounds are exclusive. For a day outside the window, no data is reloaded and
        // listeners are not told, but autoScroll is still switched off below.
        if (calendar.getTimeInMillis() > CalendarData.getInstance().beginMills && calendar.getTimeInMillis()
                < CalendarData.getInstance().selectEndMills) {

            selectedKey = presenter.formatCompactDate(
                    calendar.getYear(), calendar.getMonth(),
                    calendar.getDay());

            memberpunDetailView.setSelectedCalendar(calendar, isClick);

            presenter.loadCalendarInfo(calendar.getYear(), calendar.getMonth(), calendar.getDay());
            //从第一页重新加载列表
            pageIndex = 0;
            presenter.lastValue = "";
            presenter.loadOtherDetail(calendar.getYear(), calendar.getMonth(), calendar.getDay(), pageIndex);

            notifyDayType(calendar);
        }

        autoScroll = false;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        String[] monthStr = getResources().getStringArray(R.array.chinese_month_string_array);
        // Same 1-based month lookup as in setupViews, for the month the calendar has scrolled to.
        memberpunDetailView.timeView.setText(monthStr[month - 1] + "/" + year);
        presenter.loadCalendar(year,month);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    /**
     * Today's mark goes in first and then one mark for each day in the loaded month list. A listed
     * day equal to today overwrites the typeCurDay mark, because it is put later under the same
     * key. Call this only after punchCalendarBean has been assigned.
     */
    private void refreshSchemes() {
        //标记今天
        schemes.put(presenter.formatCompactDate(memberpunDetailView.calendarView.getCurYear(),
                memberpunDetailView.calendarView.getCurMonth(), memberpunDetailView.calendarView.getCurDay()),
                presenter.buildSchemeDay(memberpunDetailView.calendarView.getCurYear(),
                memberpunDetailView.calendarView.getCurMonth(), memberpunDetailView.calendarView.getCurDay(),
                        0xFFEDC56D, typeCurDay));

        for (MemberPunchCalendarBean.ListBean mData: punchCalendarBean.getList()) {
            java.util.Calendar calendar = presenter.parseDate(mData.getDate());

            int year = calendar.get(java.util.Calendar.YEAR);
            // java.util.Calendar months start at 0, so adding 1 matches the 1-based months used by
            // the calendar view and formatCompactDate.
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            if (mData.isHavePunched()) {
                schemes.put(presenter.formatCompactDate(year, month, day),
                        presenter.buildSchemeDay(year, month, day, 0xFFEDC56D, typeSelect));
            } else {
                schemes.put(presenter.formatCompactDate(year, month, day),
                        presenter.buildSchemeDay(year, month, day, 0xFFE69138, typeNotSelect));
            }

        }

        // If a new mark lands on the selected day, the listener hears about it without the user
        // tapping again.
        if (schemes.get(selectedKey) != null) {
            notifyDayType(schemes.get(selectedKey));
        }

        // The whole map is passed in, so marks from earlier months stay visible.
        memberpunDetailView.calendarView.setSchemeDate(schemes);

    }

    /**
     * Reports 1 when the day's scheme is typeSelect. Otherwise it reports 0 when the presenter's
     * compact date for today equals calendar.toString(), and 2 for any other day. It does nothing
     * while no listener is set.
     */
    private void notifyDayType(Calendar calendar) {
        if (listener != null) {
            if (calendar.getScheme() != null && calendar.getScheme().equals(typeSelect)) {
                listener.onSelect(calendar.getTimeInMillis(), 1);
            } else {
                if (presenter.formatCompactDate(memberpunDetailView.calendarView.getCurYear(), memberpunDetailView.calendarView.getCurMonth(),
                        memberpunDetailView.calendarView.getCurDay()).equals(calendar.toString())) {
                    //当前日
                    listener.onSelect(calendar.getTimeInMillis(), 0);
                } else {
                    listener.onSelect(calendar.getTimeInMillis(), 2);
                }

            }
        }

    }

    private void applyCalendarInfo(MemberCalendarInfoBean calendarInfoBean) {
        // The server time plus one second becomes nowMills, and the same value is passed to
        // transTime.
        CalendarData.getInstance().nowMills = calendarInfoBean.getNowTime() + 1000L;

        CalendarData.getInstance().transTime(calendarInfoBean.getCalendarInfo().getBeginTime(),
                calendarInfoBean.getCalendarInfo().getEndTime(), calendarInfoBean.getNowTime() + 1000L);

        CalendarData.getInstance().selectBeginMills = calendarInfoBean.getCalendarInfo().getBeginTime();

        String formatDate ;
        // While nowMills is before the activity's end time, selection closes at 23:59:59 today.
        // Otherwise it closes at 23:59:59 on the end day that CalendarData holds after transTime.
        if (CalendarData.getInstance().nowMills < calendarInfoBean.getCalendarInfo().getEndTime()) {
            String selectedDate = presenter.formatDate(memberpunDetailView.calendarView.getCurYear(),
                    memberpunDetailView.calendarView.getCurMonth(),
                    memberpunDetailView.calendarView.getCurDay());
            formatDate = selectedDate + " 23:59:59";
        } else {
            String endDate =  presenter.formatDate(CalendarData.getInstance().endYear, CalendarData.getInstance().endMonth,
                    CalendarData.getInstance().endDay);
            formatDate = endDate + " 23:59:59";
        }

        CalendarData.getInstance().selectEndMills = DateUtil.parseMillis(formatDate);


        // Only before the first selection: the calendar jumps to the begin day if now is before
        // the start, or to the end day if now is after the end. Inside the range it stays where it
        // is.
        if (autoScroll) {
            if (calendarInfoBean.getNowTime() < calendarInfoBean.getCalendarInfo().getBeginTime()) {
                memberpunDetailView.calendarView.scrollToCalendar(CalendarData.getInstance().beginYear,
                        CalendarData.getInstance().beginMonth, CalendarData.getInstance().beginDay, true);
            } else if (calendarInfoBean.getNowTime() > calendarInfoBean.getCalendarInfo().getEndTime()) {
                memberpunDetailView.calendarView.scrollToCalendar(CalendarData.getInstance().endYear,
                        CalendarData.getInstance().endMonth, CalendarData.getInstance().endDay, true);
            }
        }

        // Redraws the calendar so it reflects the updated CalendarData values.
        memberpunDetailView.calendarView.update();
    }

    /**
     * index is the serviceId from onCalendarInfo and is passed on unchanged to bindCalendarInfo.
     */
    private void showPunchStats(int index,MemberCalendarInfoBean calendarInfoBean) {
        memberpunDetailView.punchDaysView.setText("" + calendarInfoBean.getCalendarInfo().getPunchedDays());
        memberpunDetailView.unpunchDaysView.setText("" + calendarInfoBean.getCalendarInfo().getUnPunchedDays());
        memberpunDetailView.bindCalendarInfo(index,calendarInfoBean);
    }

    public void setDayStatusListener(DateSelectCallback listener) {
        this.listener = listener;
    }

    public void updateDetailHead(MemberPunchDetailHeadBean headBean) {
        // The view may not be bound yet, so a head that arrives early is dropped.
        if (memberpunDetailView != null) {
            memberpunDetailView.setMemberPunchDetailHeadBean(headBean);
            // The punch count area shows only when activityState is not 0 and the member has taken
            // part.
            if (headBean.getActivityState() == 0 || !headBean.getHaveParticipate()) {
                memberpunDetailView.punchNumLayout.setVisibility(View.GONE);
            } else {
                memberpunDetailView.punchNumLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCalendarInfo(int serviceId, MemberCalendarInfoResult result) {
        // Null or failed results are ignored here without a toast, unlike the other two callbacks.
        if (result != null && result.isSuccess()) {
            MemberCalendarInfoBean calendarInfoBean = result.transResult2CalendarBean();
            // Stats are shown before the range is applied, so both come from the same bean.
            showPunchStats(serviceId,calendarInfoBean);
            applyCalendarInfo(calendarInfoBean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback pauses when the fragment is no longer visible, and the controller stays usable
        // for a later resume.
        memberpunDetailView.mediaController.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        memberpunDetailView.mediaController.pause();
        // The player is released and the EventBus registration from initView is removed when the
        // view is torn down.
        memberpunDetailView.mediaController.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOtherDetailLoaded(MemberPunchOtherDetailResult result) {
        if (result != null && result.isSuccess()) {
            List<MemberCheckInEventBean> otherDataList = result.transResult2CalendarBean();

            // Page 0 replaces the list and later pages append to it.
            if (pageIndex > 0) {
                memberpunDetailView.appendData(otherDataList);
            } else {
                memberpunDetailView.setmData(otherDataList);
            }

            // A page with fewer than 10 entries ends loading more. A full page advances pageIndex:
            // 10 entries on page 0 make the next request page 1, while 7 entries stop loading and
            // leave pageIndex at 0.
            if (otherDataList.size() < 10) {
                memberpunDetailView.adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                pageIndex++;
                memberpunDetailView.adapter.getLoadMoreModule().loadMoreComplete();
            }

        } else {
            // A failed load is marked complete rather than ended, so it can be retried. A toast
            // shows only when there is a result with a message.
            memberpunDetailView.adapter.getLoadMoreModule().loadMoreComplete();
            if (result!= null && !result.isSuccess()) {
                ToastUtil.showToast(getContext(), result.getMessage());
            }
        }
    }

    @Override
    public void onCalendarLoaded(MemberPunchCalendarResult result) {
        if (result != null && result.isSuccess()) {
            //填写日历数据
            punchCalendarBean = result.transResult2CalendarBean();
            // Marks are rebuilt only on success, so a failed month load leaves the earlier marks
            // in place.
            refreshSchemes();
        } else {
            if (result != null && !result.isSuccess()) {
                ToastUtil.showToast(getContext(),result.getMessage());
            }
        }
    }

    /**
     * Reloads the month marks, the first list page and the stats for the selected day.
     */
    public void reloadCurrentMonth() {
        presenter.loadCalendar(memberpunDetailView.calendarView.getSelectedCalendar().getYear(),
                memberpunDetailView.calendarView.getSelectedCalendar().getMonth());
        pageIndex = 0;
        presenter.lastValue = "";
        presenter.loadOtherDetail(memberpunDetailView.calendarView.getSelectedCalendar().getYear(),
                memberpunDetailView.calendarView.getSelectedCalendar().getMonth(), memberpunDetailView.calendarView.getSelectedCalendar().getDay(), pageIndex);
        presenter.loadCalendarInfo(memberpunDetailView.calendarView.getSelectedCalendar().getYear(),
                memberpunDetailView.calendarView.getSelectedCalendar().getMonth(), memberpunDetailView.calendarView.getSelectedCalendar().getDay());
    }

    /**
     * Delivered on the main thread, which allows the visibility change to happen directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarButtonStatusEvent calendarButtonStatusEvent) {
        if (calendarButtonStatusEvent.isButtonHide) {
            memberpunDetailView.quitSupplementView.setVisibility(View.GONE);
        } else {
            memberpunDetailView.quitSupplementView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null before the view is bound or after it has been cleared.
        if (memberpunDetailView == null) {
            return null;
        }
        return memberpunDetailView.getRecycleView();
    }
}
