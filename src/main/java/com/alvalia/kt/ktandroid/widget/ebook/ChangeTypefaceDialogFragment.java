/*
 * A bottom-sheet dialog that lists typeface items and lets the user download or pick one. The list
 * passed to newInstanceWeb is stored by reference, not copied, and is changed in place: each
 * item's downloadStatus, typefacePath and isSelected are updated, then the whole list is pushed to
 * the adapter again through refresh. onCreateDialog builds the window and binds the views, and
 * initRV attaches the adapter. A tap on a row is routed by the item's status: start a download,
 * show a "downloading" toast, or select the typeface, notify the listener and dismiss after 300
 * ms.
 */
package com.alvalia.kt.ktandroid.widget.ebook;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.download.DownloadObserver;
import com.alvalia.kt.ktandroid.download.DownloadInfo;
import com.alvalia.kt.ktandroid.download.DownloadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Dialog for choosing the typeface.
 */
public class ChangeTypefaceDialogFragment extends DialogFragment {
    private OnTypefaceChangeListener typefaceChangeListener;
    private List<TypeFaceItem> typeFaceItems;
    private TypeFaceItemAdapter typeFaceItemAdapter;

    RecyclerView recyclerView;
    ImageView closeIv;

    /**
     * Return a new instance.
     *
     * @return A new instance
     */
    public static ChangeTypefaceDialogFragment newInstanceWeb(List<TypeFaceItem> typeFaceItems,
                                                              OnTypefaceChangeListener typefaceChangeListener) {
        ChangeTypefaceDialogFragment dialogFragment = new ChangeTypefaceDialogFragment();
        dialogFragment.setTypefaceItems(typeFaceItems);
        dialogFragment.setOnTypefaceChangeListener(typefaceChangeListener);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The fragment is added only if it is not already attached, so calling this twice adds nothing
     * new. commitAllowingStateLoss avoids the exception a normal commit throws after the
     * activity's state has been saved.
     */
    public void show(FragmentActivity mActivity) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!isAdded()) {
            ft.add(this, "shareDialog");
            ft.commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            // The transparent window background lets the dialog layout's own background shape
            // show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once the content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_ebook_type_face);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet anchored
            // to the bottom of the screen.
            lp.gravity = Gravity.BOTTOM; // this will move window to very bottom
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        initViews(dialog);
        return dialog;
    }

    private void initViews(Dialog dialog) {
        recyclerView = dialog.findViewById(R.id.rv_type_face);
        closeIv = dialog.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This dismisses even if the state is already saved, and then reports the click to
                // the analytics helper.
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initLayout() {
        initRV();
    }

    public void setTypefaceItems(List<TypeFaceItem> items) {
        this.typeFaceItems = items;
    }

    private void initRV() {
        // If initViews has not bound the RecyclerView yet, the method does nothing. If no items
        // were supplied, the dialog closes at once because there is nothing to show.
        if (recyclerView == null) {
            return;
        }
        if (typeFaceItems == null) {
            dismissAllowingStateLoss();
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created only once and is reused if the view is built again, so it keeps
        // its reference to the same shared list.
        if (typeFaceItemAdapter == null) {
            typeFaceItemAdapter = new TypeFaceItemAdapter(getContext(), typeFaceItems);
            typeFaceItemAdapter.setOnItemClickListener(new TypeFaceItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, TypeFaceItem musicItem) {
                    clickItem(position);
                }
            });

        }

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(typeFaceItemAdapter);
    }

    private void clickItem(int index) {
        switch (typeFaceItems.get(index).downloadStatus) {
            case UN_DOWNLOAD:
                // do download
                typeFaceItems.get(index).downloadStatus = TypeFaceItem.DownloadStatus.DOWNLOADING;
                typeFaceItemAdapter.refresh(typeFaceItems);
                DownloadManager.getInstance().download(typeFaceItems.get(index).downloadUrl, new DownloadObserver() {
                    @Override
                    public void onComplete() {
                        // downloadInfo is a field inherited from DownloadObserver. The item is
                        // marked DOWNLOADED and given its file path only when both are non-null;
                        // otherwise it keeps the DOWNLOADING status.
                        if (downloadInfo != null && downloadInfo.getFullPath() != null) {
                            typeFaceItems.get(index).downloadStatus = TypeFaceItem.DownloadStatus.DOWNLOADED;
                            typeFaceItems.get(index).typefacePath = downloadInfo.getFullPath();
                            typeFaceItemAdapter.refresh(typeFaceItems);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showToast(getContext(), "下载字体失败");
                        // Resetting the status to UN_DOWNLOAD lets a later tap try the download
                        // again.
                        typeFaceItems.get(index).downloadStatus = TypeFaceItem.DownloadStatus.UN_DOWNLOAD;
                        typeFaceItemAdapter.refresh(typeFaceItems);
                    }

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        super.onNext(downloadInfo);
                    }
                });
                break;
            case DOWNLOADED:
                switchTypeFace(index);
                break;
            case DOWNLOADING:
                ToastUtil.showToast(getContext(), "下载中");
                break;
            default:
                break;
        }
    }

    private void switchTypeFace(int index) {
        // Single selection: only the tapped index is flagged. For example, with three items and
        // index 1 the flags become false, true, false.
        for (int i = 0; i < typeFaceItems.size(); i++) {
            TypeFaceItem it = typeFaceItems.get(i);
            if (index == i) {
                it.isSelected = true;
            } else {
                it.isSelected = false;
            }
            typeFaceItemAdapter.refresh(typeFaceItems);
        }

        // The listener receives the item itself, including the typefacePath that was recorded when
        // its download completed.
        if (typefaceChangeListener != null) {
            typefaceChangeListener.onTypefaceChange(typeFaceItems.get(index));
        }
        if (recyclerView != null) {
            // The dismiss is posted 300 ms later on the RecyclerView, so the refreshed selection
            // is visible briefly before the dialog closes. It is skipped if no view was bound.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 300);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);


    }

    public void setOnTypefaceChangeListener(OnTypefaceChangeListener typefaceChangeListener) {
        this.typefaceChangeListener = typefaceChangeListener;
    }

    /**
     * This lifecycle override and the three below it each call the superclass first and then
     * report the event to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Called once each time the user picks an already downloaded typeface.
     */
    public interface OnTypefaceChangeListener {
        void onTypefaceChange(TypeFaceItem typeFaceItem);
    }
}
