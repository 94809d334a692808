/*
 * Shows a bottom sheet of actions for one listen list: edit it, manage its items or delete it,
 * each opened against the detail activity passed to setDetailActivity. The setters must run before
 * the sheet is shown, because bindView reads detailActivity.isLike and the click handler uses
 * listId and emptyList. Each of the three actions closes the sheet after starting its follow-up
 * screen or dialog.
 */
package com.alvalia.kt.ktandroid.aui.listenlist.Dialog;

import android.view.View;
import android.widget.RelativeLayout;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenlist.ListenListDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.ListenListEditActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.ListenListMgrActivity;
import com.alvalia.kt.ktandroid.widget.BottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ListenListManagerDialog extends BottomDialog implements View.OnClickListener {

    private ListenListDetailActivity detailActivity;
    private String listId;
    private boolean emptyList=false;

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.rl_listen_edit).setOnClickListener(this);
        view.findViewById(R.id.rl_listen_manager).setOnClickListener(this);
        RelativeLayout rl_listen_delete = view.findViewById(R.id.rl_listen_delete);
        rl_listen_delete.setOnClickListener(this);
        // When the detail activity's isLike flag is set, the delete row is hidden, so only edit
        // and manage can be reached.
        if (detailActivity.isLike) {
            rl_listen_delete.setVisibility(View.GONE);
        } else {
            rl_listen_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_listen_delete:
                /* 删除 */
                ListenListDeleteDialog deleteDialog = new ListenListDeleteDialog();
                deleteDialog.setListId(listId);
                deleteDialog.show(detailActivity.getSupportFragmentManager());
                dismissAllowingStateLoss();
                break;
            case R.id.rl_listen_edit:
                /* 编辑 */
                ListenListEditActivity.launch(detailActivity, listId);
                dismissAllowingStateLoss();
                break;
            case R.id.rl_listen_manager:
                /* 管理 */
                if(!emptyList) {
                    ListenListMgrActivity.launch(detailActivity, Long.valueOf(listId));
                }else{
                    ToastUtil.show(getContext(),"听单为空，请先添加音频再管理哦~");
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setDetailActivity(ListenListDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setEmptyList(boolean isEmpty) {
        this.emptyList=isEmpty;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_listen_list_manager;
    }

    @Override
    public String getTAG() {
        return "ListenListManagerDialog";
    }


}
