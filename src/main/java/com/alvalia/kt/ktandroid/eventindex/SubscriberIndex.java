/*
 * Builds, once when the class is loaded, a table that gives EventBus the subscriber methods of
 * each listed class, so it can find them by name rather than by scanning each class with
 * reflection. The static block creates the map and then calls putIndex once per subscriber class,
 * storing a SimpleSubscriberInfo under the class it describes. After that, getSubscriberInfo only
 * reads the map. Each entry pairs a method name with its single parameter type, which is the event
 * type, and may add a ThreadMode. The index is used only when an instance is added to the EventBus
 * builder. A class that is not listed gets null, which leaves EventBus to find that class's
 * methods itself.
 */
package com.alvalia.kt.ktandroid.eventindex;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus index mapping each subscriber class to its subscriber methods. */
public class SubscriberIndex implements SubscriberInfoIndex {
  /**
   * Keyed by the exact Class object of the subscriber, so a subclass does not match its parent's
   * entry. EventBus queries each class level separately as it walks up a subscriber's hierarchy.
   * The map is written only during static initialization and only read after that. The JVM's
   * class-initialization guarantees make the completed map visible to any thread that later uses
   * this class.
   */
  private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

  static {
    // A plain HashMap is enough here because no shown code writes to it after the static block
    // ends: putIndex is private and is called only from this block. The map must be created before
    // the first putIndex call, because putIndex writes into this field and would hit a null
    // reference otherwise.
    SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    // The SimpleSubscriberInfo constructor takes the subscriber class, a should-check-superclass
    // flag (true in every entry of this index) and the method array. A two-argument
    // SubscriberMethodInfo gets ThreadMode.POSTING, priority 0 and sticky false; the
    // three-argument form changes only the mode. Here doubleClickReceive and loginNotification run
    // on whatever thread posts the event, while the three MAIN entries are delivered on the
    // Android main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.home.NewHomeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("doubleClickReceive", com.alvalia.kt.ktandroid.eventbean.HomeToppingEvent.class),
            new SubscriberMethodInfo("setHomeRedDot", com.alvalia.kt.ktandroid.eventbean.HomeMineRedDotEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setHeadBackColor", com.alvalia.kt.ktandroid.eventbean.HomeHeadBackGroudEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setSearchText", com.alvalia.kt.ktandroid.eventbean.HomeSearchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // The library resolves each entry with getDeclaredMethod on the listed class, using the given
    // name and event type. The method must therefore be declared directly in BaseFollowButton with
    // exactly one UserFollowEvent parameter. Otherwise an EventBusException is thrown when the
    // methods of an instance of this class are resolved during registration. Renaming the handler
    // or changing its parameter type means editing this string to match.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.widget.followbutton.BaseFollowButton.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("userFollowNotification", com.alvalia.kt.ktandroid.eventbean.UserFollowEvent.class),
    }));

    // MusicModelHolder comes from the music.b package and is used as an event type like any other
    // class. Each MusicModelHolder entry in this index asks for MAIN, so a holder posted from a
    // playback thread is handed to the main thread before these handlers run. Because delivery is
    // matched on the parameter type, the method name onEvent alone does not tie this handler to
    // any particular event.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.coursedetail.fragment.CourseCatalogueFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicStatusEvent", com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent.class, ThreadMode.MAIN),
    }));

    // Two entries share the name onMusicChangeEvent but differ in event type, so they are two Java
    // overloads and two separate subscriptions. A posted MusicModelHolder reaches only the first,
    // and a posted AudiobookDownloadCommandEvent reaches only the second. LoginEvent here has no
    // mode, so loginNotification runs on the posting thread, unlike the MAIN handlers above it.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.eventbean.AudiobookDownloadCommandEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConsoleControlEvent", com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // A dialog fragment registered for download progress. With MAIN, a PackageDownloadStatus
    // posted from a worker thread is queued to the main thread, so this handler may run after the
    // worker has moved on.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.checkout.CheckoutCouponDialogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
    }));

    // onPaymentSuccess is listed twice, once per purchase event type, so BuyEBookSuccessEvent and
    // BuyGroupPurchaseSuccessEvent each call their own overload. Removing one overload from the
    // activity while leaving its entry here would make registration fail, because that name and
    // type pair could not be resolved.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaymentSuccess", com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaymentSuccess", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEBookShelfStatusSyncEvent", com.alvalia.kt.ktandroid.eventbean.EBookShelfStatusSyncEvent.class, ThreadMode.MAIN),
    }));

    // Same method name and event type as the BaseFollowButton entry. Each class is looked up under
    // its own key, so this entry describes only methods declared in SDFollowButton itself.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("userFollowNotification", com.alvalia.kt.ktandroid.eventbean.UserFollowEvent.class),
    }));

    // Only ClearSearchKeywordEvent is routed to this activity, on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.search.SearchActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onClearSearchKeyword", com.alvalia.kt.ktandroid.eventbean.ClearSearchKeywordEvent.class, ThreadMode.MAIN),
    }));

    // LogoutFinishEvent is handled by eventFinish in six classes in this index: this one,
    // VerificationAccountBindPhoneActivity, SettingActivity,
    // VerificationAccountUnBindPhoneActivity, EnterAccountNameActivity and
    // AccountAndSecurityActivity. None of them sets a mode, so a single post calls each registered
    // instance on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.logout.LogoutEquitiesActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventFinish", com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent.class),
    }));

    // Two different event types, each mapped to its own method, both delivered on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.ideas.EBookIdeasActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEBookThoughtLikeEvent", com.alvalia.kt.ktandroid.eventbean.EBookIdeaCommentSyncEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEBookLikeStatusSyncEvent", com.alvalia.kt.ktandroid.eventbean.EBookLikeStatusSyncEvent.class, ThreadMode.MAIN),
    }));

    // No mode is given, so onDaySignDialogShowEvent runs on the thread that posts the
    // DaySignDialogShowEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.widget.HomeHeaderView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDaySignDialogShowEvent", com.alvalia.kt.ktandroid.eventbean.DaySignDialogShowEvent.class),
    }));

    // The method name starts with a capital letter. The string must match the Java name exactly,
    // including case, for getDeclaredMethod to find it.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.books.AudioBooksContentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("ShareRltEventCb", com.alvalia.kt.ktandroid.eventbean.ShareRltEvent.class),
    }));

    // onCommentSuccessNtf runs on the posting thread and onCommentDel on the main thread, so the
    // two handlers of this activity can run on different threads.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCommentSuccessNtf", com.alvalia.kt.ktandroid.eventbean.CommentSuccessEvent.class),
            new SubscriberMethodInfo("onCommentDel", com.alvalia.kt.ktandroid.eventbean.CommentDelEvent.class, ThreadMode.MAIN),
    }));

    // One of the six eventFinish subscribers to LogoutFinishEvent, all using the default POSTING
    // mode.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.logout.VerificationAccountBindPhoneActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventFinish", com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent.class),
    }));

    // Three onEvent overloads, each selected by its parameter type. Example: posting a LoginEvent
    // calls only onEvent(LoginEvent) here, on the posting thread, and leaves the
    // HomeListenBookTabEvent and BuyListenBookMemberSuccessEvent overloads untouched.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.home.listenmember.HomeListenMemberFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.HomeListenBookTabEvent.class),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class),
    }));

    // Eight subscriptions, of which only countDowntimeOver and vipBuyNotification ask for MAIN. A
    // LoginEvent posted from a background thread therefore reaches loginNotification on that
    // background thread, while a BuyMemberSuccessEvent is moved to the main thread first.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.home.HomeRecommendFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangeRecyclerPos", com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent.class),
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("doubleClickReceive", com.alvalia.kt.ktandroid.eventbean.HomeToppingEvent.class),
            new SubscriberMethodInfo("countDowntimeOver", com.alvalia.kt.ktandroid.eventbean.HomeRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("vipBuyNotification", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("punchTodayCheck", com.alvalia.kt.ktandroid.eventbean.PunchTodayEvent.class),
            new SubscriberMethodInfo("receiveUserGift", com.alvalia.kt.ktandroid.eventbean.UserGiftEvent.class),
    }));

    // Four onEvent overloads and three other handlers; every entry except onBuyMemberSuccess asks
    // for MAIN. A BuyMemberSuccessEvent posted off the main thread reaches this class on that same
    // thread, unlike the purchase and download events listed around it.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.video.VideoBaseActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.JoinPunchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyMemberSuccess", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class),
            new SubscriberMethodInfo("onCommentDel", com.alvalia.kt.ktandroid.eventbean.CommentDelEvent.class, ThreadMode.MAIN),
    }));

    // A single POSTING subscription to WalletWithdrawalsEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.wallet.MyWalletActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.WalletWithdrawalsEvent.class),
    }));

    // MyPersonalInfoEvent goes to updateInfomation here and also in MyPersonalHomeActivity. The
    // method name is kept as spelled, since the string must match the Java method.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("updateInfomation", com.alvalia.kt.ktandroid.eventbean.MyPersonalInfoEvent.class),
    }));

    // The method name makeFinsh and the event type FinshBindActivityEvent must both match their
    // Java declarations exactly as spelled.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.login.BindPhoneActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("makeFinsh", com.alvalia.kt.ktandroid.eventbean.FinshBindActivityEvent.class, ThreadMode.MAIN),
    }));

    // A holder class subscribes like any activity or fragment. It receives events only while an
    // instance is registered with EventBus.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.checkout.holder.RechargeShowHolder.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("huaweiRechargeSuccess", com.alvalia.kt.ktandroid.eventbean.HuaweiRechargeSuccessEvent.class, ThreadMode.MAIN),
    }));

    // LikeEvent, VideoToListPosEvent and DiscoverClipPaddingEvent are all delivered on the posting
    // thread. SearchPinterestFragment lists the same three method and type pairs in a different
    // order.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.discover.pinterest.PinterestFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("onChangeRecyclerPos", com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent.class),
            new SubscriberMethodInfo("onChangeClipPadding", com.alvalia.kt.ktandroid.eventbean.DiscoverClipPaddingEvent.class),
    }));

    // LoginNotification is capitalised here, while many other classes use loginNotification. Each
    // string must match its own class's declaration, case included.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.shelf.YoungShelfActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // A single POSTING subscription to ShowSpecificRankingEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.SecondLevelRankingActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onTargetEvent", com.alvalia.kt.ktandroid.eventbean.ShowSpecificRankingEvent.class),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.discover.follow.FollowFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // The two onEvent overloads split by purchase type, BuyEBookSuccessEvent and
    // ScribeSuccessEvent. onEBookThoughtLikeEvent here takes EBookLikeStatusSyncEvent, whereas the
    // same name in EBookIdeasActivity takes EBookIdeaCommentSyncEvent. The event type is always
    // read per entry, never inferred from the name.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.ActNovel.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.ScribeSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEBookThoughtLikeEvent", com.alvalia.kt.ktandroid.eventbean.EBookLikeStatusSyncEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEBookShelfStatusSyncEvent", com.alvalia.kt.ktandroid.eventbean.EBookShelfStatusSyncEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEBookIdeaPublishedEvent", com.alvalia.kt.ktandroid.eventbean.EBookIdeaPublishedEvent.class, ThreadMode.MAIN),
    }));

    // Download progress is delivered on the main thread. BookShelfEvent uses the default POSTING
    // mode, so eventState runs on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventState", com.alvalia.kt.ktandroid.eventbean.BookShelfEvent.class),
    }));

    // Four subscriptions, all on the posting thread. CourseBuyFragment and AudioBookBuyFragment
    // also subscribe to BuyGroupPurchaseSuccessEvent and WelfareNoticeCloseEvent, so one post of
    // either event reaches every registered instance of these classes.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.course.EBookBuyFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent.class),
            new SubscriberMethodInfo("groupBuyNotification", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("WelfareCloseNotification", com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent.class),
    }));

    // BooleanHolder, like MusicModelHolder, comes from the music.b package. Any BooleanHolder
    // posted anywhere reaches onMusicShowBar on the main thread while an instance is registered.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.music.ActivityMusicFunction.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicShowBar", com.alvalia.kt.ktandroid.music.b.BooleanHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("musicDataEvent", com.alvalia.kt.ktandroid.eventbean.MusicDataEvent.class),
    }));

    // Despite the method name, the event type is CheckInLikeEvent rather than LikeEvent, so
    // general LikeEvent posts do not reach this fragment.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventEventFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.CheckInLikeEvent.class),
    }));

    // Both handlers run on the posting thread. HomeRecommendFragment and MainActivity take
    // BuyMemberSuccessEvent on the main thread, so the same post can run here synchronously and
    // reach those classes later through the main-thread queue.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.member.MemberFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("vipBuyNotification", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class),
    }));

    // HuaweiRechargeSuccessEvent is POSTING here and in PersonalCenterFragment, but MAIN in
    // RechargeShowHolder.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.account.AccountActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.HuaweiRechargeSuccessEvent.class),
    }));

    // onYmOverTimePsw is delivered on the main thread and onYongModeRefresh on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.yongmode.YongModeTimeOutTransActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onYmOverTimePsw", com.alvalia.kt.ktandroid.eventbean.YmOverTimePswOkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onYongModeRefresh", com.alvalia.kt.ktandroid.eventbean.YongModeRefreshEvent.class),
    }));

    // A single MAIN subscription to download progress.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.download.DownloadLessonActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
    }));

    // A single POSTING onEvent overload for BuyListenBookMemberSuccessEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.dailybook.DailyBookActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class),
    }));

    // MemberCheckInSucessEvent reaches onCheckInSuccess here on the main thread, and punchSuccess
    // in MemberPunchDetailActivity on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventCheckInFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCheckInSuccess", com.alvalia.kt.ktandroid.eventbean.MemberCheckInSucessEvent.class, ThreadMode.MAIN),
    }));

    // Four MAIN subscriptions. YongModeRefreshEvent reaches onYoungModeChanged here on the main
    // thread, while SettingActivity and YongModeTimeOutTransActivity handle the same event on the
    // posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAppForgroud", com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppBackgroud", com.alvalia.kt.ktandroid.eventbean.AppBackgroudEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onYmOverTimeEnv", com.alvalia.kt.ktandroid.eventbean.YmOverTimeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onYoungModeChanged", com.alvalia.kt.ktandroid.eventbean.YongModeRefreshEvent.class, ThreadMode.MAIN),
    }));

    // Same three method and type pairs as the tail of the VideoBaseActivity entry, with the same
    // modes: onBuyMemberSuccess on the posting thread and the other two on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyMemberSuccess", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class),
            new SubscriberMethodInfo("onCommentDel", com.alvalia.kt.ktandroid.eventbean.CommentDelEvent.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to AppForgroudEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAppForgroud", com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent.class, ThreadMode.MAIN),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.knowledge.KnowledgeChildFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // AudiobookConsoleControlEvent goes to onConsoleControlEvent on the main thread here and also
    // in TenDaysBookActivity, NewAudioBookDetailCommentFragment and
    // EBookIdeaDetailCommentFragment.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.audiobook.console.ConsoleCommentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onConsoleControlEvent", com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent.class, ThreadMode.MAIN),
    }));

    // The onEvent overload for BuyCourseSuccessEvent runs on the main thread, and
    // LoginNotification runs on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // Three onEvent overloads on the main thread, one each for BuyEBookSuccessEvent,
    // BuyGroupPurchaseSuccessEvent and EBookCatalogRefreshReadTime.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.catalog.EbookCatalogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.EBookCatalogRefreshReadTime.class, ThreadMode.MAIN),
    }));

    // Three POSTING subscriptions. eventFinish is one of the six LogoutFinishEvent handlers, and
    // the two others take the YongModeRefreshEvent and YMLogoutEvent types.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.settting.SettingActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventFinish", com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent.class),
            new SubscriberMethodInfo("eventYongModeRefresh", com.alvalia.kt.ktandroid.eventbean.YongModeRefreshEvent.class),
            new SubscriberMethodInfo("eventYongModeLogout", com.alvalia.kt.ktandroid.eventbean.YMLogoutEvent.class),
    }));

    // CourseChangeEvent goes to onCourseChange on the main thread here, in ShidianIdListActivity
    // and in AudioBookListActivity.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.courselist.CourseListActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCourseChange", com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent.class, ThreadMode.MAIN),
    }));

    // Another eventFinish subscriber to LogoutFinishEvent on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.logout.VerificationAccountUnBindPhoneActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventFinish", com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent.class),
    }));

    // All three onEvent overloads ask for MAIN, so LoginEvent reaches this activity on the main
    // thread even when posted from elsewhere.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class, ThreadMode.MAIN),
    }));

    // A DownloadFileDeleteEvent posted anywhere reaches this fragment and NewDownloadActivity,
    // both on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.download.fragment.BaseDownloadedTypeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.DownloadFileDeleteEvent.class, ThreadMode.MAIN),
    }));

    // String itself is an event type here. Since String is final, only posts of String objects
    // match this overload; posts of other types never reach it. DownloadService and
    // NewDownloadingFragment subscribe to String the same way, so any posted String reaches every
    // registered instance of all three.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.DownloadFileDeleteEvent.class, ThreadMode.MAIN),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.tenday.TendayPunchRankListActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // Same handler names as AudioPlayerController, but every entry here asks for MAIN. For
    // example, a BuyCourseSuccessEvent posted from a network thread calls AudioPlayerController's
    // onBuyCourseSuccess on that thread, while this class's handler runs later on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.master.MasterDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBuyAudioBookSuccess", com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyCourseSuccess", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyBigVipSuccess", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyListenVipSuccess", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to EBookIdeaCommentSyncEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.ideas.ClickThoughtActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEBookThoughtLikeEvent", com.alvalia.kt.ktandroid.eventbean.EBookIdeaCommentSyncEvent.class, ThreadMode.MAIN),
    }));

    // A view subscribes like an activity, so it receives MusicModelHolder only while an instance
    // is registered.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.widget.homepage.ShidianRadioStationView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to MusicModelHolder.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.pinterest.musicdetail.CoolMusicDetialActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to ClearAddressSelectEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.mineaddress.AddressSelectFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onClearSelected", com.alvalia.kt.ktandroid.eventbean.ClearAddressSelectEvent.class, ThreadMode.MAIN),
    }));

    // punchSuccess runs on the posting thread, unlike onCheckInSuccess in
    // MemberCheckInEventCheckInFragment for the same event.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("punchSuccess", com.alvalia.kt.ktandroid.eventbean.MemberCheckInSucessEvent.class),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.young.mine.YoungMineFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // Same three POSTING method and type pairs as RecommendFragment, listed in the same order.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.recommend.RecommendActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangeRecyclerPos", com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent.class),
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // Same three pairs as PinterestFragment; the order inside the array does not change which
    // handler a type reaches.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.search.SearchPinterestFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("onChangeRecyclerPos", com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent.class),
            new SubscriberMethodInfo("onChangeClipPadding", com.alvalia.kt.ktandroid.eventbean.DiscoverClipPaddingEvent.class),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.home.NewHomeRecommendFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // A third follow button with its own userFollowNotification entry on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.widget.followbutton.CoolMusicFollowButton.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("userFollowNotification", com.alvalia.kt.ktandroid.eventbean.UserFollowEvent.class),
    }));

    // A non-UI manager class. It receives LoginSuccessEvent and WxLoginEvent on the main thread
    // while registered. WxLoginActivity lists the same two pairs, so one post reaches both if both
    // are registered.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.onekeylogin.OneClickLoginManager.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("bindPhoneStatus", com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getWxCode", com.alvalia.kt.ktandroid.eventbean.WxLoginEvent.class, ThreadMode.MAIN),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // PhoneChangeEvent reaches updateInfomation here, in AccountAndSecurityActivity and in
    // PersonalInformationActivity, each time on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.wxpay.WXPayResultActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("updateInfomation", com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent.class),
    }));

    // A single MAIN subscription to download progress.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.download.dialog.BaseDownloadDialogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
    }));

    // These four handlers run on the posting thread; the same names in MasterDetailActivity and
    // AudioPlayActivity ask for MAIN.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBuyAudioBookSuccess", com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent.class),
            new SubscriberMethodInfo("onBuyCourseSuccess", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class),
            new SubscriberMethodInfo("onBuyBigVipSuccess", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class),
            new SubscriberMethodInfo("onBuyListenVipSuccess", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class),
    }));

    // Same entry as PersonalHomeActivity, stored under this class's own key.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.personalhome.MyPersonalHomeActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("updateInfomation", com.alvalia.kt.ktandroid.eventbean.MyPersonalInfoEvent.class),
    }));

    // Four POSTING subscriptions. BuyListenBookMemberSuccessEvent goes to dataRefresh and
    // RefreshMemberEvent to buyFailRefresh, showing that handler names need not follow event
    // names.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("dataRefresh", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class),
            new SubscriberMethodInfo("buyFailRefresh", com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent.class),
            new SubscriberMethodInfo("wxAutoBuyStatus", com.alvalia.kt.ktandroid.eventbean.WxAutoBuyEvent.class),
    }));

    // A single MAIN onEvent overload for CalendarButtonStatusEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.memberpunch.calendar.CalendarFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.CalendarButtonStatusEvent.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to ShareEBookBitmapEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.shareidea.ShareIdeaActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShareEBookBitmapEvent", com.alvalia.kt.ktandroid.eventbean.ShareEBookBitmapEvent.class, ThreadMode.MAIN),
    }));

    // A service also subscribes to String on the main thread, so a String post reaches it
    // alongside the download screens.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.service.downloader.DownloadService.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", String.class, ThreadMode.MAIN),
    }));

    // onMusicChangeEvent is delivered on the main thread, while likeNotification and
    // loginNotification run on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.radiostation.NewRadioStationDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // A single POSTING onEvent overload for HuaweiRechargeSuccessEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.mine.fragment.PersonalCenterFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.HuaweiRechargeSuccessEvent.class),
    }));

    // A single MAIN subscription to AudiobookConsoleControlEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.newaudiobook.comment.NewAudioBookDetailCommentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onConsoleControlEvent", com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent.class, ThreadMode.MAIN),
    }));

    // Three POSTING subscriptions, matching RecommendActivity.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.discover.recommend.RecommendFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangeRecyclerPos", com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent.class),
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // A single POSTING subscription to JumpSearchAudioBookTabEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.search.SearchResultFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("jumpAudioBookTabEvent", com.alvalia.kt.ktandroid.eventbean.JumpSearchAudioBookTabEvent.class),
    }));

    // Same two pairs as OneClickLoginManager, in reverse order; both are delivered on the main
    // thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.login.WxLoginActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getWxCode", com.alvalia.kt.ktandroid.eventbean.WxLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindPhoneStatus", com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent.class, ThreadMode.MAIN),
    }));

    // A single LikeEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.classification.PrimaryClassificationActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
    }));

    // A single MAIN subscription to AudiobookConsoleControlEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.ideas.EBookIdeaDetailCommentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onConsoleControlEvent", com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to EBookIdeaCommentSyncEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ebook.ideas.EBookIdeaDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEBookThoughtLikeEvent", com.alvalia.kt.ktandroid.eventbean.EBookIdeaCommentSyncEvent.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to CourseChangeEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.shidianid.ShidianIdListActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCourseChange", com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent.class, ThreadMode.MAIN),
    }));

    // Seven POSTING subscriptions. buyNotification has two overloads, for BuySuccessEvent and
    // BuyMemberSuccessEvent. ShareWebviewActivity lists the identical seven pairs, so a change to
    // one class's handlers needs its own edit here.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.webview.WebviewFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("memberChangeNotification", com.alvalia.kt.ktandroid.eventbean.MemberBuyInfoChangeEvent.class),
            new SubscriberMethodInfo("memberInfoChange", com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent.class),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent.class),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class),
            new SubscriberMethodInfo("wxShareNotification", com.alvalia.kt.ktandroid.eventbean.WXShareEvent.class),
            new SubscriberMethodInfo("buyRefreshNotification", com.alvalia.kt.ktandroid.eventbean.BuySuccessRefreshH5Event.class),
    }));

    // Both handlers run on the posting thread; HomeToppingEvent also reaches NewHomeFragment and
    // HomeRecommendFragment.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.home.HomeLabelChannelFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("doubleClickReceive", com.alvalia.kt.ktandroid.eventbean.HomeToppingEvent.class),
    }));

    // Thirteen subscriptions. All of them ask for MAIN except LoginNotification, which runs on the
    // posting thread. receiveEvent takes a VersionEvent from the version-check library's own
    // package, so posts from that library reach this activity once it is registered.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.main.MainActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveEvent", com.allenliu.versionchecklib.v2.event.VersionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("guidChannelEvent", com.alvalia.kt.ktandroid.eventbean.GuidChannelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("guidPrivacyEvent", com.alvalia.kt.ktandroid.eventbean.GuidPrivacyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("changeTab", com.alvalia.kt.ktandroid.eventbean.ChoseTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showDiscoverRedDot", com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showMineRedDot", com.alvalia.kt.ktandroid.eventbean.HomeMineRedDotEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("vipBuyNotification", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppForgroud", com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showDaySignPop", com.alvalia.kt.ktandroid.eventbean.ShowDaySignPopEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.MainBottomShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getGroupbuyMsg", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // The only UserFollowEvent subscriber in this index that asks for MAIN; the follow buttons and
    // VerticalVideoActivity take it on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.widget.pinterestview.FeedDetailFollowView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("userFollowNotification", com.alvalia.kt.ktandroid.eventbean.UserFollowEvent.class, ThreadMode.MAIN),
    }));

    // Five POSTING subscriptions, with buyNotification overloaded for BuySuccessEvent and
    // BuyCourseSuccessEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.course.CourseBuyFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent.class),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("groupBuyNotification", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class),
            new SubscriberMethodInfo("WelfareCloseNotification", com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent.class),
    }));

    // commentSuccessNtf starts in lower case, while CommentDetailActivity uses onCommentSuccessNtf
    // for the same CommentSuccessEvent. Each string matches only its own class.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.pinterestvideo.VerticalVideoActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangeVideoIndex", com.alvalia.kt.ktandroid.eventbean.ListToVideoPosEvent.class),
            new SubscriberMethodInfo("userFollowNotification", com.alvalia.kt.ktandroid.eventbean.UserFollowEvent.class),
            new SubscriberMethodInfo("commentSuccessNtf", com.alvalia.kt.ktandroid.eventbean.CommentSuccessEvent.class),
    }));

    // getTotalBuyEvent is delivered on the main thread. The two buyNotification overloads run on
    // the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.punchactivity.PunchJudgeActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getTotalBuyEvent", com.alvalia.kt.ktandroid.eventbean.PunchJudgeTotalBuyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent.class),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class),
    }));

    // YongModeOpenedEvent comes from the aui.yongmode package rather than eventbean; EventBus does
    // not care which package an event type lives in.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.yongmode.YongModeStatusActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventState", com.alvalia.kt.ktandroid.aui.yongmode.YongModeOpenedEvent.class),
    }));

    // Four POSTING subscriptions, the audiobook counterpart of the EBookBuyFragment and
    // CourseBuyFragment entries.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.course.AudioBookBuyFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent.class),
            new SubscriberMethodInfo("groupBuyNotification", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("WelfareCloseNotification", com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent.class),
    }));

    // Both handlers are delivered on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.listenlist.ListenListDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshData", com.alvalia.kt.ktandroid.eventbean.ListenListDetailEvent.class, ThreadMode.MAIN),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.signday.TenDayAccompanyPosterActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // A single MAIN subscription to AccountMergeAgreementHaveReadEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.combineaccount.CombineAccountActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAgreementHasRead", com.alvalia.kt.ktandroid.eventbean.AccountMergeAgreementHaveReadEvent.class, ThreadMode.MAIN),
    }));

    // HeatSearchWordEvent goes to getHeatSearchWord here and to getHeatSearchList in
    // NewDiscoverFragment, both on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.home.HomeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getHeatSearchWord", com.alvalia.kt.ktandroid.eventbean.HeatSearchWordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getChangeBgColor", com.alvalia.kt.ktandroid.eventbean.ChangeBgColorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("changeHeadColor", com.alvalia.kt.ktandroid.eventbean.ChangeHeadColorEvent.class, ThreadMode.MAIN),
    }));

    // A single POSTING subscription to AddressEventBean, a different type from the AddressEvent
    // that CheckoutNewActivity handles.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.vip.address.MyAddressActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventState", com.alvalia.kt.ktandroid.eventbean.AddressEventBean.class),
    }));

    // Eight subscriptions; only the two onPaymentSuccess overloads and onDownloadEvent ask for
    // MAIN. BookShelfEvent reaches onBookShelfEvent here on the posting thread but on the main
    // thread in AudioPlayActivity.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPaymentSuccess", com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaymentSuccess", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyMemberSuccess", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class),
            new SubscriberMethodInfo("onBuyBookMemberSuccess", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class),
            new SubscriberMethodInfo("ShareRltEventCb", com.alvalia.kt.ktandroid.eventbean.ShareRltEvent.class),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("onBookShelfEvent", com.alvalia.kt.ktandroid.eventbean.BookShelfEvent.class),
            new SubscriberMethodInfo("onDownloadEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.RankingItemFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // Another eventFinish subscriber to LogoutFinishEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.logout.EnterAccountNameActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventFinish", com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent.class),
    }));

    // Four POSTING subscriptions; welfareCloseNotification starts in lower case, unlike
    // WelfareCloseNotification in the buy fragments.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.course.reversion.BaseAlreadyBuyFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("welfareCloseNotification", com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent.class),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent.class),
            new SubscriberMethodInfo("groupBuyNotification", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class),
    }));

    // A single MAIN subscription to MusicModelHolder.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.music.ui.LockMusicActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
    }));

    // eventFinish and updateInfomation run on the posting thread, while getWxCode runs on the main
    // thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.logout.AccountAndSecurityActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("eventFinish", com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent.class),
            new SubscriberMethodInfo("updateInfomation", com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent.class),
            new SubscriberMethodInfo("getWxCode", com.alvalia.kt.ktandroid.eventbean.WxLoginEvent.class, ThreadMode.MAIN),
    }));

    // ChoseTabEvent reaches choseTab here on the posting thread but changeTab in MainActivity on
    // the main thread. A tab-change post from a worker thread therefore runs this handler
    // immediately and MainActivity's later.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.discover.NewDiscoverFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getHeatSearchList", com.alvalia.kt.ktandroid.eventbean.HeatSearchWordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("doubleClickReceive", com.alvalia.kt.ktandroid.eventbean.DoubleClickRefreshEvent.class),
            new SubscriberMethodInfo("readStatus", com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("choseTab", com.alvalia.kt.ktandroid.eventbean.ChoseTabEvent.class),
    }));

    // A single LoginEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.shelf.BookShelfFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
    }));

    // Nine subscriptions, every one asking for MAIN, so none of this activity's handlers runs on a
    // worker thread that posts one of these events.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.audioplayer.activity.AudioPlayActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDownloadEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicStatusEvent", com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookShelfEvent", com.alvalia.kt.ktandroid.eventbean.BookShelfEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMusicListChanged", com.alvalia.kt.ktandroid.eventbean.MusicListChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyAudioBookSuccess", com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyCourseSuccess", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyBigVipSuccess", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyListenVipSuccess", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class, ThreadMode.MAIN),
    }));

    // A single MAIN subscription to BlackInfoEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.blacklist.BlackListActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("refreshList", com.alvalia.kt.ktandroid.eventbean.BlackInfoEvent.class, ThreadMode.MAIN),
    }));

    // A helper class with three POSTING subscriptions; it receives nothing unless an instance
    // registers itself.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.epub.highlight.SelectedLineHelper.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getThoughtEvent", com.alvalia.kt.ktandroid.eventbean.EBookThoughtEvent.class),
            new SubscriberMethodInfo("getSafeEbookDetail", com.alvalia.kt.ktandroid.eventbean.SafeEbookDetailEvent.class),
            new SubscriberMethodInfo("clickThought", com.alvalia.kt.ktandroid.eventbean.ClickThoughtSelectedLineEvent.class),
    }));

    // Identical to the WebviewFragment entry: the same seven method and type pairs, all on the
    // posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("memberChangeNotification", com.alvalia.kt.ktandroid.eventbean.MemberBuyInfoChangeEvent.class),
            new SubscriberMethodInfo("memberInfoChange", com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent.class),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent.class),
            new SubscriberMethodInfo("buyNotification", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class),
            new SubscriberMethodInfo("wxShareNotification", com.alvalia.kt.ktandroid.eventbean.WXShareEvent.class),
            new SubscriberMethodInfo("buyRefreshNotification", com.alvalia.kt.ktandroid.eventbean.BuySuccessRefreshH5Event.class),
    }));

    // A single MAIN subscription to download progress.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.bookshelf.BookSelectionActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
    }));

    // Both app lifecycle events are delivered to this service on the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.service.youngmode.YoungModeService.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAppForgroud", com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppBackgroud", com.alvalia.kt.ktandroid.eventbean.AppBackgroudEvent.class, ThreadMode.MAIN),
    }));

    // Fourteen onEvent overloads, one per event type. Twelve ask for MAIN; HuaweiCanPayEvent and
    // RefreshMemberEvent run on the posting thread. CouponItem is a model class used directly as
    // an event, so any posted CouponItem reaches this activity.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.HuaweiCanPayEvent.class),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.model.coupon.CouponItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.MemberBuyInfoChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuySuccessRefreshH5Event.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.CheckoutNewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.AddressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent.class),
    }));

    // A single POSTING subscription to PhoneChangeEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.personalinfo.PersonalInformationActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("updateInfomation", com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent.class),
    }));

    // A single LikeEvent subscription on the posting thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.young.discover.YoungDiscoverFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
    }));

    // A single MAIN subscription to CourseChangeEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.audiobook.audiobooklist.AudioBookListActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCourseChange", com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent.class, ThreadMode.MAIN),
    }));

    // Both onEvent overloads ask for MAIN, one for download progress and one for plain String
    // posts.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.download.fragment.NewDownloadingFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", String.class, ThreadMode.MAIN),
    }));

    // likeNotification and LoginNotification run on the posting thread, and onMusicChangeEvent on
    // the main thread.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.radiostation.RadioStationDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("likeNotification", com.alvalia.kt.ktandroid.eventbean.LikeEvent.class),
            new SubscriberMethodInfo("LoginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("onMusicChangeEvent", com.alvalia.kt.ktandroid.music.b.MusicModelHolder.class, ThreadMode.MAIN),
    }));

    // Two POSTING subscriptions, to LoginEvent and CloseWebEvent.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.webview.WebViewActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginNotification", com.alvalia.kt.ktandroid.eventbean.LoginEvent.class),
            new SubscriberMethodInfo("closePage", com.alvalia.kt.ktandroid.eventbean.CloseWebEvent.class),
    }));

    // A single MAIN subscription to download progress.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.shelf.BaseBookShelfOperateFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.class, ThreadMode.MAIN),
    }));

    // The last entry. onCommentDel takes CommentDelEvent on the main thread, as it does in
    // CommentDetailActivity, VideoBaseActivity and ArticleDetailActivity.
    putIndex(new SimpleSubscriberInfo(com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailDialogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCommentDel", com.alvalia.kt.ktandroid.eventbean.CommentDelEvent.class, ThreadMode.MAIN),
    }));

  }

  /**
   * Stores info under the class it reports from getSubscriberClass, so the key always agrees with
   * the class the entry describes. If the same class were passed twice, HashMap.put would keep
   * only the later entry.
   */
  private static void putIndex(SubscriberInfo info) {
    SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
  }

  /**
   * Called by EventBus for each class it inspects while registering a subscriber. The result is
   * the stored SimpleSubscriberInfo, or null when the class has no entry. On null, EventBus falls
   * back to finding that class's methods with reflection.
   */
  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // Exact-class lookup: a subclass of an indexed class returns null here unless it has its own
    // entry.
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    // Both branches return the looked-up value, so an absent class yields null either way.
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
