/*
 * Routes a navigation request, given as a numeric page type plus a target string, to the matching
 * screen, player, web page or mini program. String keys become numbers through pageTypeOf, and
 * every public entry point ends in dispatchJump, whose single switch decides how the target is
 * read: as a plain id, a URL, a number, or JSON parsed into SkipTargetBean or a Gson JsonObject.
 * Some cases open nothing until a network task returns: chip image info for feed types, activity
 * detail, video article detail, and the auth request. The auth request re-enters dispatchJump with
 * allowAuthSkip false, which ends the chain. The static loginRequired flag is shared by all
 * callers, read by a few cases and cleared at the end of each dispatch that leaves the switch
 * normally.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.allenliu.versionchecklib.entity.VersionInfo;
import com.allenliu.versionchecklib.utils.UpdateChecker;
import com.google.gson.JsonObject;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.HomeBolck.CharacterStoryActivity;
import com.alvalia.kt.ktandroid.aui.activitylist.ActivityListActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.FeaturedPackageActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooklist.AudioBookListActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookTotalListActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.AudioPlayActivity;
import com.alvalia.kt.ktandroid.aui.booklistnew.AudioBookListNewActivity;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksVipActivity;
import com.alvalia.kt.ktandroid.aui.classification.ClassificationDetailsNewActivity;
import com.alvalia.kt.ktandroid.aui.classification.PrimaryClassificationActivity;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.course.AlreadyBuyActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.courselist.CourseListActivity;
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseTotalListActivity;
import com.alvalia.kt.ktandroid.aui.dailybook.DailyBookActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.aui.exchange.ExchangeActivity;
import com.alvalia.kt.ktandroid.aui.givingexperiencecard.GivingExperienceCardActivity;
import com.alvalia.kt.ktandroid.aui.grouppurchase.MyGrouppurChaseActivity;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.knowledge.KnowledgeActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.MyListeningListActivity;
import com.alvalia.kt.ktandroid.aui.listenmemberrank.ListenBookMemberRankActivity;
import com.alvalia.kt.ktandroid.aui.listennerbook.BookListDetailActivity;
import com.alvalia.kt.ktandroid.aui.listennerbook.LifeBookListActivity;
import com.alvalia.kt.ktandroid.aui.listennerbook.RankingListActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.master.MasterListActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.newbooklaunch.NewBookLaunchActivity;
import com.alvalia.kt.ktandroid.aui.order.MineOrderActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.aui.radiostation.NewRadioStationDetailActivity;
import com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.SecondLevelRankingActivity;
import com.alvalia.kt.ktandroid.aui.recommend.FeedActivity;
import com.alvalia.kt.ktandroid.aui.recommend.RecommendActivity;
import com.alvalia.kt.ktandroid.aui.shidianid.ShidianIdListActivity;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.aui.taskcenter.TaskCenterActivity;
import com.alvalia.kt.ktandroid.aui.tendaylist.TenDayListActivity;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipGiveFriendDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipGiveFriendListActivity;
import com.alvalia.kt.ktandroid.aui.wallet.MyWalletActivity;
import com.alvalia.kt.ktandroid.aui.wallet.revision.WalletActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.aui.welfarelesson.WelfareLessonActivity;
import com.alvalia.kt.ktandroid.eventbean.CloseWebEvent;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.task.activtiydetail.ActivityDetailResult;
import com.alvalia.kt.ktandroid.task.activtiydetail.ActivityDetailTask;
import com.alvalia.kt.ktandroid.task.authskip.AuthSkipInfo;
import com.alvalia.kt.ktandroid.task.authskip.AuthSkipResult;
import com.alvalia.kt.ktandroid.task.authskip.AuthSkipTask;
import com.alvalia.kt.ktandroid.task.chipimgInfo.ChipImgInfoResult;
import com.alvalia.kt.ktandroid.task.chipimgInfo.GetChipImgInfoTask;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult;
import com.alvalia.kt.ktandroid.task.comment.GetVideoArticleDetailTask;
import com.alvalia.kt.ktandroid.task.homelabel.SkipTargetBean;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.evviro.player.model.VideoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the only state shared between callers is the loginRequired field;
 * nothing here is created per call.
 */
public class HomeJumpUtils {
    /**
     * When true, only cases 2, 3, 100, 101, 102 and 103 send a logged-out user to login instead of
     * opening the target; all other cases ignore it. dispatchJump sets it back to false after its
     * switch, so one setting normally covers a single dispatch.
     */
    public static boolean loginRequired = false;

    /**
     * Set this immediately before the jump it should affect; because the field is public and
     * static, whichever dispatch runs next from anywhere in the app consumes it.
     */
    public static void setLoginRequired(boolean required) {
        loginRequired = required;
    }

    /**
     * Passes allowAuthSkip true, so types 1, 2, 3 and 57 first make a server auth request instead
     * of opening directly; every other type behaves the same as with false.
     */
    public static void jump(Context context, int pageType, String target) {
        dispatchJump(context, pageType, target, true);
    }

    /**
     * Resolves the key through pageTypeOf, where an unknown key becomes 100, so it is handled as a
     * lesson video progress jump and never reaches the default update branch. A null key throws
     * NullPointerException from the string switch.
     */
    public static void jumpByKey(Context context, String pageKey, String target) {
        jump(context, pageTypeOf(pageKey), target);
    }

    /**
     * For callers that already hold the numeric type: the same as jump.
     */
    public static void jumpByKey(Context context, int pageType, String target) {
        jump(context, pageType, target);
    }

    /**
     * allowAuthSkip false opens the page at once, without the auth round-trip of jump.
     */
    public static void jumpByKeyWithFlag(Context context, int pageType, String target, boolean allowAuthSkip) {
        dispatchJump(context, pageType, target, allowAuthSkip);
    }

    /**
     * Cases that call target.startsWith need a non-null target, while others check for null or
     * empty themselves. JSON parsing sits in try blocks that print the stack trace to standard
     * error and open nothing on failure. Paths that return early for login skip the loginRequired
     * reset after the switch.
     */
    public static void dispatchJump(Context context, int pageType, String target, boolean allowAuthSkip) {
        switch (pageType) {
            // Type 0 opens nothing, but it still reaches the loginRequired reset below.
            case 0: // do nothing
                break;
            case 1: // txt_img_article
                // With auth, the server's reply picks the final type and target; skipAfterAuth
                // then calls back into this method with allowAuthSkip false.
                if (allowAuthSkip) {
                    skipAfterAuth(context, pageType, target);
                } else {
                    ArticleDetailActivity.launch(context, target, 100);
                }
                break;
            case 2: // audio_article
                // The login check comes before the auth branch, so a logged-out user with
                // loginRequired set never triggers the auth request.
                if (loginRequired && !UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    // This return leaves the method before the reset at its end, so loginRequired
                    // keeps its current value for the next dispatch.
                    return;
                }
                if (allowAuthSkip) {
                    skipAfterAuth(context, pageType, target);
                } else {
                    // Plays from position 0 in the audio player; no player screen is launched from
                    // this path.
                    playAudioArticle(context, target, 0, false);
                }
                break;
            case 3: // video_article
                if (loginRequired && !UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                if (allowAuthSkip) {
                    skipAfterAuth(context, pageType, target);
                } else {
                    // Nothing opens yet: the video screen launches only from the detail task's
                    // callback, at progress 0.
                    openVideoArticle(context, target, false, 0);
                }
                break;
            case 5: // out_link
                // The target is used as the page URL with no check, so an empty target still opens
                // the web view.
                WebViewActivity.launch(context, target, "");
                break;
            case 6: // lesson
                CourseDetailActivity.launch(context, target);
                break;
            case 8: // feed_images
            case 9: // feed_short_video
            case 10: // feed_long_video
            case 11: // feed_audio
            case 12: // feed_text_img
                // All five feed types share one chip image request; pageType is kept so the
                // callback can choose the screen, and the screen opens only if that request
                // succeeds.
                jumpChipImage(context, pageType, target);
                break;
            case 13: // user_center
                // Cases 13 to 16 open nothing for a null or empty id.
                if (target != null && !target.isEmpty()) {
                    PersonalHomeActivity.launch(context, target);
                }
                break;
            case 14: // audio_book
                if (target != null && !target.isEmpty()) {
                    ListenBookDetailActivity.launch(context, target);
                }
                break;
            case 15: // activity
                if (target != null && !target.isEmpty()) {
                    // The activity page is not opened here; jumpActivityDetail fetches the detail
                    // first and needs a non-empty URL in the reply.
                    jumpActivityDetail(context, target);
                }
                break;
            case 16: // column
                if (target != null && !target.isEmpty()) {
                    ColumnDetailActivity.launch(context, target);
                }
                break;
            case 17: // menu
                // When the caller is TaskCenterActivity, a CloseWebEvent is posted on the default
                // EventBus before the recommend screen starts; other contexts skip the post.
                if (context instanceof TaskCenterActivity) {
                    EventBus.getDefault().post(new CloseWebEvent());
                }
                RecommendActivity.launch(context);
                break;
            case 71: // give_listen_vip_card
                // Switch cases are matched by value, so 71 sitting between 17 and 18 changes
                // nothing.
                GivingExperienceCardActivity.launch(context);
                break;
            case 18: // new_lesson_list
                // Only a target starting with '{' is read as SkipTargetBean. Any other text, for
                // example a plain id "abc", opens the full list with both tag ids empty.
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        // A null bean also falls back to the unfiltered list with empty tag ids.
                        if (targetBean == null) {
                            CourseTotalListActivity.launch(context, "", "", false);
                        } else {
                            CourseTotalListActivity.launch(context, targetBean.lessonPrimaryTagId,
                                    targetBean.lessonSecondTagId, false);
                        }
                    } catch (Exception e) {
                        // A target that starts with '{' but is not valid JSON lands here and opens
                        // nothing, unlike a non-JSON target, which opens the unfiltered list.
                        e.printStackTrace(System.err);
                    }
                } else {
                    CourseTotalListActivity.launch(context, "", "", false);
                }
                break;
            case 19: // audio_book_list
                // Same rules as case 18, for the audio book list: '{' means JSON tag ids, anything
                // else gives the unfiltered list, and bad JSON opens nothing.
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean == null) {
                            AudioBookTotalListActivity.launch(context, "", "");
                        } else {
                            AudioBookTotalListActivity.launch(context, targetBean.lessonPrimaryTagId,
                                    targetBean.lessonSecondTagId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                } else {
                    AudioBookTotalListActivity.launch(context, "", "");
                }
                break;
            case 20: // ten_days_one_book_list
                TenDayListActivity.launch(context);
                break;
            case 21: // ten_account_list
                ShidianIdListActivity.launch(context, target);
                break;
            case 22: // activity_list
                ActivityListActivity.launch(context);
                break;
            case 24: // feed_list
                // There is no '{' check here, so the target is always parsed; text Gson cannot
                // read as an object throws and is printed.
                try {
                    SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                            SkipTargetBean.class);
                    if (targetBean == null) {
                        // This break is outside the inner switch, so it leaves the outer switch
                        // and the reset at the end still runs.
                        break;
                    }
                    // feedType 0 opens the recommend screen, and 4 and 5 open the feed screen with
                    // the type as a string, so feedType 4 passes "4". Any other value opens
                    // nothing.
                    switch (targetBean.feedType) {
                        case 0:
                            RecommendActivity.launch(context);
                            break;
                        case 4:
                        case 5:
                            FeedActivity.launch(context, targetBean.feedType + "",
                                    targetBean.title);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                break;
            case 49:
            // Types 49 and 25 share this branch and pass the target through unchanged.
            case 25: // ten_days_one_book
                TenDaySignActivity.launch(context, target);
                break;
            case 26: // course_sales_mix_list
                FeaturedPackageActivity.launch(context);
                break;
            case 27: // course_sales_mix
                CombPackageActivity.launch(context, target);
                break;
            case 29: // rank_list
                // A null bean leaves the switch, so loginRequired is still reset at the end of this method.
                try {
                    SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                            SkipTargetBean.class);
                    if (targetBean == null) {
                        break;
                    }
                    // Both rank arguments come from the parsed bean; the target is never used
                    // directly.
                    SecondLevelRankingActivity.launch(context, targetBean.rankContentType,
                            targetBean.rankType);
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                break;
            case 31: // page_tag
                PrimaryClassificationActivity.launch(context, "3", target, "");
                break;
            case 32: // new_content_list
                // Opens the same list screen as type 19, but the target is taken directly as the
                // primary tag id, with no JSON parsing and an empty second tag.
                AudioBookTotalListActivity.launch(context, target, "");
                break;
            case 33: // lesson_list
                CourseListActivity.launch(context, target);
                break;
            case 34: // old_audio_book_list
                AudioBookListActivity.launch(context, target);
                break;
            case 36: // e_book_list
                // Same shape as cases 18 and 19, except that both fallbacks pass null tag ids
                // instead of empty strings.
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean == null) {
                            EbookListActivity.launch(context, null, null);
                        } else {
                            EbookListActivity.launch(context, targetBean.lessonPrimaryTagId,
                                    targetBean.lessonSecondTagId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                } else {
                    EbookListActivity.launch(context, null, null);
                }
                break;
            case 37: // e_book
                EBookDetailActivity.launch(context, target);
                break;
            case 38: // common_audio
                // Types 38 and 39 skip both the loginRequired check and the auth step, and pass
                // true as autoPlay, where types 2 and 3 pass false.
                playAudioArticle(context, target, 0, true);
                break;
            case 39: // common_video
                openVideoArticle(context, target, true, 0);
                break;
            case 40: // youzan_shopping
                YouzanActivity.launch(context, target);
                break;
            case 42: // home_page
                MainActivity.launch(context, "home");
                break;
            case 43: // coupon_list
                // This check does not depend on loginRequired: a logged-out user is always sent to
                // login, and the return skips the reset below.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                // The page URL is the fixed ApiPaths.COUPON_LIST_URL; the target is not used.
                ShareWebviewActivity.launch(context, ApiPaths.COUPON_LIST_URL);
                break;
            case 44: // user_message
                MyMessageActivity.launch(context);
                break;
            case 46: // knowledge_main_page
                KnowledgeActivity.launch(context, target);
                break;
            case 50:
                // The target must be a decimal long. Long.parseLong throws NumberFormatException
                // otherwise; the trace is printed and no screen opens.
                try {
                    NewRadioStationDetailActivity.launch(context, Long.parseLong(target));
                } catch (NumberFormatException e) {
                    e.printStackTrace(System.err);
                }
                break;
            case 51: // vip_service
                // Types 51 and 63 open the same MainActivity member entry and differ only in this
                // argument: 2 here, 1 for type 63.
                MainActivity.launchMember(context, 2);
                break;
            case 52: // vip_purchase_general
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                // Types 52 and 61 both check login and then open VipBuyDetailActivity with an
                // empty first argument; the last argument is 1 here and 0 for type 61.
                VipBuyDetailActivity.launch(context, "", 1);
                break;
            case 53: // vip_active_purchase
                if (target != null && !target.isEmpty()) {
                    // Playback stops before the web page opens; an empty or null target skips both
                    // steps.
                    PlayerController.stop();
                    ShareWebviewActivity.launch(context, target);
                }
                break;
            case 58: // vip_present_friends
                // The target is ignored; the screen always gets an empty string.
                VipGiveFriendDetailActivity.launch(context, "");
                break;
            case 108:
                MasterListActivity.launch(context);
                break;
            case 54: // clock_in
                MemberPunchDetailActivity.launch(context, target);
                break;
            case 55: // clock_in_topic_page
                // A target without '{' is ignored. The bean supplies punchInfoId and topicDate,
                // the third argument is always null, and the last is the activity's CS_JP_DA
                // constant.
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean != null) {
                            ThemePunchActivity.launch(context, targetBean.punchInfoId, null,
                                    targetBean.topicDate, ThemePunchActivity.CS_JP_DA);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
                break;
            case 56: // clock_in_home
                MemberCheckInEventActivity.launch(context);
                break;
            case 57:
                // With auth, only articleId goes into the request, and the reply is re-dispatched
                // under whatever type the server returns, so audioBookId does not travel along
                // that path.
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean != null) {
                            if (allowAuthSkip) {
                                skipAfterAuth(context, pageType, targetBean.articleId);
                            } else {
                                // Without auth, playback starts at position 0 by audio book and
                                // article id, then the player screen is launched.
                                AudioPlayerController.getInstance().playArticleByWhaleId(context,
                                        targetBean.audioBookId,
                                        targetBean.articleId, 0, false);
                                AudioPlayActivity.launch(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
                break;
            case 100: // lesson_video_progress
                // Cases 100 to 103 never use the auth step, even when allowAuthSkip is true, and a
                // target without '{' opens nothing. Here the bean's playProcess becomes the
                // video's starting progress.
                if (loginRequired && !UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean != null) {
                            openVideoArticle(context, targetBean.articleId, false,
                                    targetBean.playProcess);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
                break;
            case 101: // lesson_audio_progress
                // Same as case 100, but playback goes through the audio player by article id
                // alone, starting at playProcess.
                if (loginRequired && !UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean != null) {
                            playAudioArticle(context, targetBean.articleId, targetBean.playProcess, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
                break;
            case 102: // audio_book_progress
                // Unlike case 57, only playback starts here; no player screen is launched.
                if (loginRequired && !UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean != null) {
                            AudioPlayerController.getInstance()
                                    .playArticleByWhaleId(context, targetBean.audioBookId,
                                            targetBean.articleId, targetBean.playProcess, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
                break;
            case 103: // ten_days_progress
                // The bean's audioBookId, articleId and playProcess all go to the ten-day book
                // screen's progress entry.
                if (loginRequired && !UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                if (target.startsWith("{")) {
                    try {
                        SkipTargetBean targetBean = GsonUtils.getGson().fromJson(target,
                                SkipTargetBean.class);
                        if (targetBean != null) {
                            TenDaysBookActivity.launchProcess(context, targetBean.audioBookId,
                                    targetBean.articleId, targetBean.playProcess);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
                break;
            case 104: // code_exchange
                // An unconditional login check, like the one in case 43.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                ExchangeActivity.launch(context);
                break;
            case 105: // new_activity
                if (!TextUtils.isEmpty(target)) {
                    ShareWebviewActivity.launch(context, target);
                }
                break;
            case 106: // user_wallet
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                // The channel check picks the first WalletActivity argument: 2 on that channel and
                // 0 on every other. The second argument is 0 in both.
                if (ChannelUtils.isHuawei()) {
                    WalletActivity.launch(context, 2, 0);
                } else {
                    WalletActivity.launch(context, 0, 0);
                }
                break;
            case 61: // audio_book_vip_buy_page
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                VipBuyDetailActivity.launch(context, "", 0);
                break;
            case 62: // book_list_collection
                AudioBookListNewActivity.launch(context);
                break;
            case 63: // audio_vip_service
                MainActivity.launchMember(context, 1);
                break;
            case 64: // big_shot
                DailyBookActivity.launch(context);
                break;
            case 65: // book_list
                // Types 65 and 69 share this call; StringUtils.parseLongSafe converts the target
                // into the book list id.
                BookListDetailActivity.launch(context, StringUtils.parseLongSafe(target));
                break;
            case 66: // new_books
                NewBookLaunchActivity.launch(context);
                break;
            case 67: // audio_category
                ClassificationDetailsNewActivity.launch(context);
                break;
            case 68: // life_home
                LifeBookListActivity.launch(context);
                break;
            case 69:
                BookListDetailActivity.launch(context, StringUtils.parseLongSafe(target));
                break;
            case 70: // audio_rank_list
                // The target is converted with StringUtils.parseIntSafe before it reaches the
                // ranking screen.
                RankingListActivity.launch(context, StringUtils.parseIntSafe(target));
                break;
            case 72:
            case 80:
                // Types 72 and 80 hand the target to CommonUtils.openMiniProgram; note that target
                // comes first there and context second.
                CommonUtils.openMiniProgram(target, context);
                break;
            case 83:
                // Types 83, 84, 86, 87, 88, 89, 90 and 92 each require login whatever
                // loginRequired holds; 85 opens downloads without a check.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                HistoryActivity.launch(context);
                break;
            case 84:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                AlreadyBuyActivity.launch(context, 0);
                break;
            case 85:
                NewDownloadActivity.launch(context);
                break;
            case 86:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                MineOrderActivity.launch(context);
                break;
            case 87:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                WelfareLessonActivity.launch(context);
                break;
            case 88:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                VipGiveFriendListActivity.launch(context);
                break;
            case 89:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                MyGrouppurChaseActivity.launch(context);
                break;
            case 90:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                MyWalletActivity.launch(context, true);
                break;
            case 92:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    return;
                }
                MyListeningListActivity.launch(context);
                break;
            case 94:
                try {
                    // The target must be a JSON object with an integer rankType. Because
                    // jumpToRankList runs inside this try, a missing field or bad JSON is printed
                    // here and nothing opens.
                    jumpToRankList(context, GsonUtils.getGson().fromJson(target, JsonObject.class));
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                break;
            case 109:
                // Types 109 to 112 open the same screen with first argument 0, 1, 2 and 3
                // respectively; the second argument is always 1.
                AudioBooksVipActivity.launch(context, 0, 1);
                break;
            case 110:
                AudioBooksVipActivity.launch(context, 1, 1);
                break;
            case 111:
                AudioBooksVipActivity.launch(context, 2, 1);
                break;
            case 112:
                AudioBooksVipActivity.launch(context, 3, 1);
                break;
            case 115:
                CharacterStoryActivity.launch(context);
                break;
            // Every type without a case lands here, including codes pageTypeOf can return such as
            // 30, 35, 41, 45, 47, 48 and 59. The stored newest code defaults to -1 when nothing is
            // saved, so 101 < -1 is false and only the toast appears.
            default:
                int versionCode = PrefUtils.getInt("newest_version_code", -1);
                String downloadUrl = PrefUtils.getStringOrDefault("newest_version_download_url", "");
                // 101 为当前版本号
                if (101 < versionCode) {
                    // Example: stored code 105 with a saved URL shows the dialog with updateMode
                    // 101 and versionCode 105. Stored code 105 with an empty URL shows neither the
                    // dialog nor the toast.
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        showVersionUpdateDialog(context, downloadUrl, 101, versionCode);
                    }
                } else {
                    // Reached only when the stored code is at most 101.
                    ToastUtil.show(context, "当前版本过低，请升级至最新版本");
                }
                break;
        }

        // must reset
        loginRequired = false;
    }

    /**
     * rankType 1 or 2 is passed on as is. For 3, channelId is read as a long and passed instead,
     * which selects a different launch overload. Any other value opens nothing. A missing key
     * makes JsonObject.get return null, and the NullPointerException from getAsInt propagates to
     * dispatchJump's catch.
     */
    private static void jumpToRankList(Context context, JsonObject targetJSON) {
        int rankType = targetJSON.get("rankType").getAsInt();
        switch (rankType) {
            case 1:
            case 2:
                ListenBookMemberRankActivity.launch(context, rankType);
                break;
            case 3:
                ListenBookMemberRankActivity.launch(context, targetJSON.get("channelId").getAsLong());
                break;
            default:
        }
    }

    /**
     * Only the confirm button gets a listener; the cancel side passes null. On confirm, a
     * VersionInfo with empty title and content and forced update set is handed to UpdateChecker,
     * and download is called on the returned object.
     */
    public static void showVersionUpdateDialog(Context context, String downloadUrl,
                                                int updateMode, int versionCode) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showCancelAndConfirm(null, "不支持的类型，请升级至最新版本查看", "暂不升级", "立即升级",
                null, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                VersionInfo info = new VersionInfo();
                info.setDownloadUrl(downloadUrl);
                info.setTitle("");
                info.setContent("");
                info.setVersionCode(versionCode);
                info.setUpdateMode(updateMode);
                info.setForceUpdate(true);
                UpdateChecker.getInstance().check(context, info, true).download();
                // The click is reported to the analytics helper after the download call returns.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Sends the target as the request parameter. A screen opens only when the result is non-null,
     * successful and carries data.information; any other outcome opens nothing and shows no
     * message.
     */
    public static void jumpChipImage(Context context, int pageType, String target) {
        new GetChipImgInfoTask(context, new TaskListener<ChipImgInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<ChipImgInfoResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<ChipImgInfoResult> listener, ChipImgInfoResult result, Exception e) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    ChipImgInfoResult.DataBean.InformationBean info = result.data.information;
                    String chipImgUrl = info.chipImgUrl;
                    int chipImgWidth = info.chipImgWidth;
                    int chipImgLength = info.chipImgLength;
                    // pageType is captured from the enclosing call. Types 9 and 10 open the same
                    // vertical video screen, type 11 uses only the target, and values outside 8 to
                    // 12 open nothing.
                    switch (pageType) {
                        case 8: // feed_images
                            PinterestNavigator.openAtlasDetail(context, target, chipImgUrl, chipImgWidth, chipImgLength);
                            break;
                        case 10: // feed_long_video
                        case 9: // feed_short_video
                            PinterestNavigator.openVerticalVideo(context, target, chipImgUrl);
                            break;
                        case 11: // feed_audio
                            PinterestNavigator.openMusicDetail(context, target);
                            break;
                        case 12: // feed_text_img
                            PinterestNavigator.openImageArticle(context, target, "5",
                                    chipImgUrl, chipImgWidth, chipImgLength);
                            break;
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, ChipImgInfoResult.class, target).execute();
    }

    /**
     * pageTypeOf returns these numbers, while dispatchJump's cases use raw literals, so the two
     * have to be kept equal by hand. Types such as 49, 50, 57, 69, 72 and 80 and above have cases
     * there but no constant or key here.
     */
    private static final int TXT_IMG_ARTICLE = 1;
    private static final int AUDIO_ARTICLE = 2;
    private static final int VIDEO_ARTICLE = 3;
    private static final int OUT_LINK = 5;
    private static final int LESSON = 6;
    private static final int FEED_IMAGES = 8;
    private static final int FEED_SHORT_VIDEO = 9;
    private static final int FEED_LONG_VIDEO = 10;
    private static final int FEED_AUDIO = 11;
    private static final int FEED_TEXT_IMG = 12;
    private static final int USER_CENTER = 13;
    private static final int AUDIO_BOOK = 14;
    private static final int ACTIVITY = 15;
    private static final int COLUMN = 16;
    private static final int MENU = 17;
    private static final int NEW_LESSON_LIST = 18;
    private static final int AUDIO_BOOK_LIST = 19;
    private static final int TEN_DAYS_ONE_BOOK_LIST = 20;
    private static final int TEN_ACCOUNT_LIST = 21;
    private static final int ACTIVITY_LIST = 22;
    private static final int FEED_LIST = 24;
    private static final int TEN_DAYS_ONE_BOOK = 25;
    private static final int COURSE_SALES_MIX_LIST = 26;
    private static final int COURSE_SALES_MIX = 27;
    private static final int RANK_LIST = 29;
    /**
     * dispatchJump has no case for 30, nor for 35, 41, 45, 47, 48 or 59 below, so these keys end
     * in the default update branch.
     */
    private static final int RADIO_LIST = 30;
    private static final int PAGE_TAG = 31;
    private static final int NEW_CONTENT_LIST = 32;
    private static final int LESSON_LIST = 33;
    private static final int OLD_AUDIO_BOOK_LIST = 34;
    private static final int COMMON_LESSON = 35;
    private static final int E_BOOK_LIST = 36;
    private static final int E_BOOK = 37;
    private static final int COMMON_AUDIO = 38;
    private static final int COMMON_VIDEO = 39;
    private static final int YOUZAN_SHOPPING = 40;
    private static final int LIVE_LIST = 41;
    private static final int HOME_PAGE = 42;
    private static final int COUPON_LIST = 43;
    private static final int USER_MESSAGE = 44;
    private static final int QUESTION_RESULT = 45;
    private static final int KNOWLEDGE_MAIN_PAGE = 46;
    private static final int TOPIC_LIST = 47;
    private static final int TOPIC = 48;
    private static final int VIP_SERVICE = 51;
    private static final int VIP_PURCHASE_GENERAL = 52;
    private static final int VIP_ACTIVE_PURCHASE = 53;
    private static final int VIP_PRESENT_FRIENDS = 58;
    private static final int TRY_VIP = 59;
    private static final int CLOCK_IN = 54;
    private static final int CLOCK_IN_TOPIC_PAGE = 55;
    private static final int CLOCK_IN_HOME = 56;
    private static final int LESSON_VIDEO_PROGRESS = 100;
    private static final int LESSON_AUDIO_PROGRESS = 101;
    private static final int AUDIO_BOOK_PROGRESS = 102;
    private static final int TEN_DAYS_PROGRESS = 103;
    private static final int CODE_EXCHANGE = 104;
    private static final int NEW_ACTIVITY = 105;
    private static final int USER_WALLET = 106;
    private static final int AUDIO_BOOK_VIP_BUY_PAGE = 61;
    private static final int BOOK_LIST_COLLECTION = 62;
    private static final int AUDIO_VIP_SERVICE = 63;
    private static final int BIG_SHOT = 64;
    private static final int BOOK_LIST = 65;
    private static final int NEW_BOOKS = 66;
    private static final int AUDIO_CATEGORY = 67;
    private static final int LIFE_HOME = 68;
    private static final int AUDIO_RANK_LIST = 70;
    private static final int GIVE_LISTEN_VIP_CARD = 71;

    /**
     * Matching is exact and case-sensitive, and unknown keys keep the initial 100. Example:
     * "rank_list" gives 29, while "Rank_List" gives 100. A null key throws NullPointerException.
     */
    public static int pageTypeOf(String pageKey) {
        int pageType = LESSON_VIDEO_PROGRESS; // 默认视频
        switch (pageKey) {
            case "feed_images":
                pageType = FEED_IMAGES;
                break;
            case "feed_short_video":
                pageType = FEED_SHORT_VIDEO;
                break;
            case "feed_long_video":
                pageType = FEED_LONG_VIDEO;
                break;
            case "feed_audio":
                pageType = FEED_AUDIO;
                break;
            case "txt_img_article":
                pageType = TXT_IMG_ARTICLE;
                break;
            case "feed_text_img":
                pageType = FEED_TEXT_IMG;
                break;
            case "audio_article":
                pageType = AUDIO_ARTICLE;
                break;
            case "video_article":
                pageType = VIDEO_ARTICLE;
                break;
            case "out_link":
                pageType = OUT_LINK;
                break;
            case "lesson":
                pageType = LESSON;
                break;
            case "user_center":
                pageType = USER_CENTER;
                break;
            case "audio_book":
                pageType = AUDIO_BOOK;
                break;
            case "activity":
                pageType = ACTIVITY;
                break;
            case "column":
                pageType = COLUMN;
                break;
            case "menu":
                pageType = MENU;
                break;
            case "new_lesson_list":
                pageType = NEW_LESSON_LIST;
                break;
            case "audio_book_list":
                pageType = AUDIO_BOOK_LIST;
                break;
            case "ten_days_one_book_list":
                pageType = TEN_DAYS_ONE_BOOK_LIST;
                break;
            case "ten_account_list":
                pageType = TEN_ACCOUNT_LIST;
                break;
            case "activity_list":
                pageType = ACTIVITY_LIST;
                break;
            case "feed_list":
                pageType = FEED_LIST;
                break;
            case "ten_days_one_book":
                pageType = TEN_DAYS_ONE_BOOK;
                break;
            case "course_sales_mix_list":
                pageType = COURSE_SALES_MIX_LIST;
                break;
            case "course_sales_mix":
                pageType = COURSE_SALES_MIX;
                break;
            case "rank_list":
                pageType = RANK_LIST;
                break;
            case "audio_rank_list":
                pageType = AUDIO_RANK_LIST;
                break;
            case "radio_list":
                pageType = RADIO_LIST;
                break;
            case "page_tag":
                pageType = PAGE_TAG;
                break;
            case "new_content_list":
                pageType = NEW_CONTENT_LIST;
                break;
            case "lesson_list":
                pageType = LESSON_LIST;
                break;
            case "old_audio_book_list":
                pageType = OLD_AUDIO_BOOK_LIST;
                break;
            case "common_lesson":
                pageType = COMMON_LESSON;
                break;
            case "e_book_list":
                pageType = E_BOOK_LIST;
                break;
            case "e_book":
                pageType = E_BOOK;
                break;
            case "common_audio":
                pageType = COMMON_AUDIO;
                break;
            case "common_video":
                pageType = COMMON_VIDEO;
                break;
            case "youzan_shopping":
                pageType = YOUZAN_SHOPPING;
                break;
            case "live_list":
                pageType = LIVE_LIST;
                break;
            case "home_page":
                pageType = HOME_PAGE;
                break;
            case "coupon_list":
                pageType = COUPON_LIST;
                break;
            case "user_message":
                pageType = USER_MESSAGE;
                break;
            case "question_result":
                pageType = QUESTION_RESULT;
                break;
            case "knowledge_main_page":
                pageType = KNOWLEDGE_MAIN_PAGE;
                break;
            case "topic_list":
                pageType = TOPIC_LIST;
                break;
            case "topic":
                pageType = TOPIC;
                break;
            case "vip_service":
                pageType = VIP_SERVICE;
                break;
            case "audio_vip_service":
                pageType = AUDIO_VIP_SERVICE;
                break;
            case "vip_purchase_general":
                pageType = VIP_PURCHASE_GENERAL;
                break;
            case "vip_active_purchase":
                pageType = VIP_ACTIVE_PURCHASE;
                break;
            case "clock_in":
                pageType = CLOCK_IN;
                break;
            case "clock_in_topic_page":
                pageType = CLOCK_IN_TOPIC_PAGE;
                break;
            case "clock_in_home":
                pageType = CLOCK_IN_HOME;
                break;
            case "vip_present_friends":
                pageType = VIP_PRESENT_FRIENDS;
                break;
            case "try_vip":
                pageType = TRY_VIP;
                break;
            case "lesson_video_progress":
                pageType = LESSON_VIDEO_PROGRESS;
                break;
            case "lesson_audio_progress":
                pageType = LESSON_AUDIO_PROGRESS;
                break;
            case "audio_book_progress":
                pageType = AUDIO_BOOK_PROGRESS;
                break;
            case "ten_days_progress":
                pageType = TEN_DAYS_PROGRESS;
                break;
            case "code_exchange":
                pageType = CODE_EXCHANGE;
                break;
            case "new_activity":
                pageType = NEW_ACTIVITY;
                break;
            case "user_wallet":
                pageType = USER_WALLET;
                break;
            case "audio_book_vip_buy_page":
                pageType = AUDIO_BOOK_VIP_BUY_PAGE;
                break;
            case "book_list_collection":
                pageType = BOOK_LIST_COLLECTION;
                break;
            case "big_shot":
                pageType = BIG_SHOT;
                break;
            case "book_list":
                pageType = BOOK_LIST;
                break;
            case "new_books":
                pageType = NEW_BOOKS;
                break;
            case "audio_category":
                pageType = AUDIO_CATEGORY;
                break;
            case "life_home":
                pageType = LIFE_HOME;
                break;
            case "give_listen_vip_card":
                pageType = GIVE_LISTEN_VIP_CARD;
                break;
            default:
                break;
        }
        return pageType;
    }

    /**
     * The same upgrade toast is shown for a null result and for a failed or empty one. A
     * successful reply whose URL is null or empty opens nothing and shows nothing.
     */
    public static void jumpActivityDetail(Context context, String activityId) {
        new ActivityDetailTask(context, new TaskListener<ActivityDetailResult>() {

            @Override
            public void onTaskStart(TaskListener<ActivityDetailResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<ActivityDetailResult> listener,
                                       ActivityDetailResult result, Exception exception) {
                if (result == null) {
                    ToastUtil.show(context, "当前版本过低，请升级至最新版本");
                    return;
                }
                if (result.isSuccess() && result.data != null &&
                        result.data.information != null) {
                    SafeActivityBanner banner = result.data.information;
                    String url = banner.getUrl();
                    if (url != null && !TextUtils.isEmpty(url)) {
                        // The whole banner is passed to the web screen, not just its URL.
                        ShareWebviewActivity.launch(context, banner);
                    }
                } else {
                    ToastUtil.show(context, "当前版本过低，请升级至最新版本");
                }
            }

            @Override
            public void onCancel() {

            }
        }, ActivityDetailResult.class, activityId).execute(false);
    }

    /**
     * Plays by article id with null in the audio book id slot, starting at playProcess; this
     * method launches no screen of its own.
     */
    public static void playAudioArticle(Context ctx, String articleId,
                                        int playProcess, boolean autoPlay) {
        AudioPlayerController.getInstance()
                .playArticleByWhaleId(ctx, null, articleId, playProcess, false);
    }

    /**
     * The video screen opens only when the request succeeds and both data and information are
     * non-null. Every other outcome, including a null result, logs one error and opens nothing.
     */
    public static void openVideoArticle(Context context, String articleId, boolean autoPlay,
                                        int playProcess) {
        new GetVideoArticleDetailTask(context, new TaskListener<ArticleDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<ArticleDetailResult> l) {
            }

            @Override
            public void onTaskComplete(TaskListener<ArticleDetailResult> l,
                                       ArticleDetailResult result,
                                       Exception e) {
                if (result != null && result.isSuccess()) {
                    if (result.getData() != null) {
                        ArticleDetailResult.DataBean.InformationBean info =
                                result.getData().getInformation();
                        if (info != null) {
                            List<VideoModel> list = new ArrayList<>();
                            list.add(toVideoModel(info, playProcess));
                            // The launch uses BaseApplication.mAppContext rather than the context
                            // passed in. The list holds exactly one model, and index 0 selects it.
                            VideoDetailActivity.launch(BaseApplication.mAppContext,
                                    list, 0, autoPlay, 0);
                            return;
                        }
                    }
                }
                AppLogger.logError("HomeJumpUtils", "VideoArticleDetailTask failed");
            }

            @Override
            public void onCancel() {
            }
        }, ArticleDetailResult.class, articleId).execute(false);
    }

    /**
     * Ids from getArticleId and getLessonId become strings by appending an empty string, so an
     * article id of 42 becomes "42"; playProcess is stored as the model's progress.
     */
    private static VideoModel toVideoModel(ArticleDetailResult.DataBean.InformationBean info,
                                           int playProcess) {
        VideoModel model = new VideoModel();
        model.lessonTitle = info.getLessonName();
        model.articleId = info.getArticleId() + "";
        model.lessonId = info.getLessonId() + "";
        model.title = info.getArticleName();
        model.url = info.url;
        model.thumbUrl = info.imgUrlCompressed;
        model.m3u8Url = info.urlM3u8;
        model.compressedUrl = info.urlCompressed;
        model.audioUrl = info.urlAudio;
        model.audioM3u8Url = info.urlAudioM3u8;
        model.progress = playProcess;
        model.videoId = info.whaleId;
        return model;
    }

    /**
     * 先请求跳转授权，再按返回的类型和目标跳转
     */
    public static void skipAfterAuth(Context context, int targetType, String target) {
        // A null context stops the call before any request is made.
        if (context == null) {
            return;
        }
        // targetType is sent as a decimal string along with target. If the callback runs after the
        // original dispatch has finished, loginRequired has already been cleared. Passing false on
        // re-entry means the next dispatch opens the server's type directly and never starts
        // another auth request.
        new AuthSkipTask(context, new TaskListener<AuthSkipResult>() {
            @Override
            public void onTaskStart(TaskListener<AuthSkipResult> l) {

            }

            @Override
            public void onTaskComplete(TaskListener<AuthSkipResult> l,
                                       AuthSkipResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    if (result.data != null && result.data.information != null) {
                        AuthSkipInfo info = result.data.information;
                        // Any failure, or a reply without data or information, ends here silently
                        // with no screen and no message.
                        dispatchJump(context, info.skipType, info.skipTarget, false);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, AuthSkipResult.class, targetType + "", target).execute();
    }
}
