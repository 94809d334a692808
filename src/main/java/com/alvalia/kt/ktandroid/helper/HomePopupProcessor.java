/*
 * A process-wide singleton coordinates the main screen's pop-ups through a weak reference to the
 * latest activity, a FIFO of DialogFragments and a started flag that keeps start from running
 * twice. After consent, three network tasks fill the queue in whatever order their answers arrive,
 * while the version check offers an update through the update library outside the queue.
 * processNext is the only place a queued pop-up is shown, one at a time, and an open one is found
 * through the shared fragment tag.
 */
package com.alvalia.kt.ktandroid.helper;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareModel;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.GuidPrivacyEvent;
import com.alvalia.kt.ktandroid.model.sendbook.SendBookInfo;
import com.alvalia.kt.ktandroid.task.checkversion.CheckVersionResult;
import com.alvalia.kt.ktandroid.task.checkversion.CheckVersionTask;
import com.alvalia.kt.ktandroid.task.homepopup.HomePopupAdvertBean;
import com.alvalia.kt.ktandroid.task.homepopup.HomePopupResult;
import com.alvalia.kt.ktandroid.task.homepopup.HomePopupTask;
import com.alvalia.kt.ktandroid.task.homepopup.PopupBannerBean;
import com.alvalia.kt.ktandroid.task.newusergiftbag.GetNewUserGiftSwitchResult;
import com.alvalia.kt.ktandroid.task.newusergiftbag.GetNewUserGiftSwitchTask;
import com.alvalia.kt.ktandroid.task.sendbookpopup.SendBookPopupResult;
import com.alvalia.kt.ktandroid.task.sendbookpopup.GetSendBookPopupTask;
import com.alvalia.kt.ktandroid.widget.homedialog.HomePopUpDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeSendBookDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeWelfareDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.NewHomePrivacyDialog;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.allenliu.versionchecklib.entity.VersionInfo;
import com.allenliu.versionchecklib.utils.UpdateChecker;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * The queue of pop-ups of the main screen. start() asks for the privacy consent first, then loads
 * the pop-ups that apply (update, new-user gift, "send a book", ad pop-up) into the queue.
 * processNext() shows the next one unless one is still open; each home pop-up reports its
 * dismissal (version event 119), and the main screen then calls processNext() again.
 */
public class HomePopupProcessor {

    /**
     * Tag shared by every queued pop-up; isPopupShowing looks it up to tell whether one is still
     * open.
     */
    private static final String POPUP_TAG = "home_popup";
    /**
     * Preference key of the stored consent; once true, start skips the privacy dialog on later
     * launches.
     */
    private static final String PRIVACY_AGREED = "privacy_had_agree";

    /** Set when the server requires an update; the main screen checks again on every resume. */
    public static boolean forceUpdate;

    private static HomePopupProcessor instance;

    /**
     * Weak, so the singleton does not keep a finished activity alive; every method reads it
     * through getActivity and stops when it is cleared.
     */
    private WeakReference<FragmentActivity> activityRef;
    private final LinkedList<DialogFragment> queue = new LinkedList<>();
    /**
     * Reset only when consent is refused; otherwise any later start in the same process does
     * nothing, so the pop-ups load once.
     */
    private boolean started;

    /**
     * Each call replaces the stored activity, so processNext and later loads act on whichever
     * activity asked last; synchronized so two first calls cannot create two instances.
     */
    public static synchronized HomePopupProcessor getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new HomePopupProcessor();
        }
        instance.activityRef = new WeakReference<>(activity);
        return instance;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        queue.clear();
        // An earlier consent goes straight to loading; otherwise loading waits for the dialog's
        // confirm button.
        if (PreferenceUtils.getInstance().getBoolean(PRIVACY_AGREED, false)) {
            onPrivacyAgreed();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final NewHomePrivacyDialog dialog = NewHomePrivacyDialog.newInstance();
        dialog.setOnConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before loading, so later launches skip the dialog.
                PreferenceUtils.getInstance().putBoolean(PRIVACY_AGREED, true);
                dialog.dismissAllowingStateLoss();
                onPrivacyAgreed();
            }
        });
        // The app is not used without the consent.
        dialog.setOnCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                // Cleared so that a later start, from a new main screen, asks for consent again
                // instead of being ignored.
                started = false;
                activity.finish();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), dialog.getTAG());
    }

    private void onPrivacyAgreed() {
        // Posted with true before any request starts, so listeners waiting on consent can go on.
        EventBus.getDefault().post(new GuidPrivacyEvent(true));
        // The requests run independently; the three pop-up loads enter the queue in the order
        // their answers return, and the update offer never enters the queue.
        checkVersion();
        loadWelfare();
        loadSendBook();
        loadAdPopup();
    }

    /**
     * Shows the next pop-up of the queue, unless the screen is gone, a pop-up is still open or the first-run guide
     * is up (its end asks again).
     */
    public void processNext() {
        FragmentActivity activity = getActivity();
        // Every early return leaves the queue as it is, so a later call can still show the waiting
        // pop-up.
        if (activity == null || activity.isFinishing() || isPopupShowing(activity) || isGuideShowing(activity)
                || queue.isEmpty()) {
            return;
        }
        // Removed before showing, so the same pop-up is never shown twice.
        DialogFragment next = queue.poll();
        // shown at once, so that a pop-up arriving next sees this one open and waits its turn
        next.showNow(activity.getSupportFragmentManager(), POPUP_TAG);
    }

    /**
     * Asks the server for the newest version and offers it; a required update is offered again on
     * every return to the main screen.
     */
    public void checkVersion() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new CheckVersionTask(activity, new TaskListener<CheckVersionResult>() {
            @Override
            public void onTaskStart(TaskListener<CheckVersionResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<CheckVersionResult> listener, CheckVersionResult result, Exception e) {
                // A failed or unsuccessful answer simply offers no update.
                if (result == null || !result.isSuccess()) {
                    return;
                }
                VersionInfo info = result.convertToCheckModel();
                if (info == null) {
                    return;
                }
                // Kept static so the main screen can check it on resume; a later non-required
                // answer sets it back to false.
                forceUpdate = info.isForceUpdate();
                UpdateChecker.getInstance().check(activity, info, info.isForceUpdate());
            }

            @Override
            public void onCancel() {
            }
        }, CheckVersionResult.class).execute();
    }

    private void loadWelfare() {
        final FragmentActivity activity = getActivity();
        // Also covers null; the gift dialog needs a BaseActivity, so any other activity gets no
        // gift pop-up.
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        new GetNewUserGiftSwitchTask(activity, new TaskListener<GetNewUserGiftSwitchResult>() {
            @Override
            public void onTaskStart(TaskListener<GetNewUserGiftSwitchResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<GetNewUserGiftSwitchResult> listener, GetNewUserGiftSwitchResult result, Exception e) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                WelfareModel model = result.transResult2Model();
                // Only the new-user and old-user gift statuses give a pop-up; any other status
                // leaves the queue unchanged.
                if (model.getStatus() == WelfareModel.WelfareStatus.NEW_WELFARE || model.getStatus() == WelfareModel.WelfareStatus.OLD_WELFARE) {
                    enqueue(HomeWelfareDialog.newInstance(model, (BaseActivity) activity));
                }
            }

            @Override
            public void onCancel() {
            }
        }, GetNewUserGiftSwitchResult.class).execute();
    }

    private void loadSendBook() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new GetSendBookPopupTask(activity, new TaskListener<SendBookPopupResult>() {
            @Override
            public void onTaskStart(TaskListener<SendBookPopupResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<SendBookPopupResult> listener, SendBookPopupResult result, Exception e) {
                // The pop-up is an image, so an answer without answerImageUrl gives none; each
                // link of the chain is checked for null first.
                if (result == null || !result.isSuccess() || result.data == null || result.data.information == null
                        || TextUtils.isEmpty(result.data.information.answerImageUrl)) {
                    return;
                }
                // Only the answer status and the image are copied into the dialog's own model.
                SendBookInfo info = new SendBookInfo();
                info.answerStatus = result.data.information.answerStatus;
                info.answerImageUrl = result.data.information.answerImageUrl;
                enqueue(HomeSendBookDialog.newInstance(info));
            }

            @Override
            public void onCancel() {
            }
        }, SendBookPopupResult.class).execute();
    }

    private void loadAdPopup() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new HomePopupTask(activity, new TaskListener<HomePopupResult>() {
            @Override
            public void onTaskStart(TaskListener<HomePopupResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<HomePopupResult> listener, HomePopupResult result, Exception e) {
                // Without a banner image URL there is nothing to show, so no pop-up is queued;
                // each link of the chain is checked for null first.
                if (result == null || !result.isSuccess() || result.data == null || result.data.information == null
                        || result.data.information.banner == null || TextUtils.isEmpty(result.data.information.banner.imgUrl)) {
                    return;
                }
                PopupBannerBean banner = result.data.information.banner;
                // Field-by-field copy from the response banner into the bean the dialog takes; a
                // new banner field reaches the dialog only once it is copied here.
                HomePopupAdvertBean bean = new HomePopupAdvertBean();
                bean.imgUrl = banner.imgUrl;
                bean.webpUrl = banner.webpUrl;
                bean.isShare = banner.isShare;
                bean.shareUrl = banner.shareUrl;
                bean.skipType = banner.skipType;
                bean.skipTarget = banner.skipTarget;
                bean.locationId = banner.locationId;
                bean.chipImgUrl = banner.chipImgUrl;
                bean.chipImgWidth = banner.chipImgWidth;
                bean.chipImgLength = banner.chipImgLength;
                enqueue(HomePopUpDialog.newInstance(bean));
            }

            @Override
            public void onCancel() {
            }
        }, HomePopupResult.class).execute();
    }

    /**
     * A pop-up that arrives after the first-run guide has ended is shown at once; until then it
     * waits for the main screen to ask for it.
     */
    private void enqueue(DialogFragment popup) {
        // Added at the tail, so the pop-up whose answer came first is shown first.
        queue.add(popup);
        // Read through PrefUtils under "beginner_guid"; until it is true, the pop-up only waits in
        // the queue.
        if (PrefUtils.getBoolean("beginner_guid", false)) {
            processNext();
        }
    }

    private boolean isPopupShowing(FragmentActivity activity) {
        // A fragment under the shared tag blocks the queue only while its dialog is on screen; a
        // dismissed one that lingers does not.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(POPUP_TAG);
        return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing();
    }

    private boolean isGuideShowing(FragmentActivity activity) {
        // The guide is a view of the screen, not a dialog, so its visibility is checked directly;
        // a layout without this id never blocks.
        View guide = activity.findViewById(R.id.guid_overlay_layout);
        return guide != null && guide.getVisibility() == View.VISIBLE;
    }

    private FragmentActivity getActivity() {
        // Null before the first getInstance, or once the activity has been collected.
        return activityRef == null ? null : activityRef.get();
    }
}
