/*
 * Lists the user's saved delivery addresses and lets them be added, edited, deleted or set as
 * default, or, in checkout mode, picked for an order. The list is fetched again in every onResume
 * and after each delete or set-default request, so changes made in AddAndEditAddressActivity show
 * on return. The adapter reports row actions through AddressActionListener. The activity keeps
 * selectAddressID, copies it into each bean's select flag in refreshSelection, and posts an
 * AddressEvent on the event bus to announce the chosen address.
 */
package com.alvalia.kt.ktandroid.aui.vip.address;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.ViewClickListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.AddressEvent;
import com.alvalia.kt.ktandroid.eventbean.AddressEventBean;
import com.alvalia.kt.ktandroid.task.vip.address.AddressBean;
import com.alvalia.kt.ktandroid.task.vip.address.AddressEditDefaultTask;
import com.alvalia.kt.ktandroid.task.vip.address.AddressEditTask;
import com.alvalia.kt.ktandroid.task.vip.address.AddressListResult;
import com.alvalia.kt.ktandroid.task.vip.address.AddressListTask;
import com.alvalia.kt.ktandroid.widget.SwipeItemLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAddressActivity extends BaseActivity {
    public static final int TYPE_TITLE_CHECKOUT = 1;  //我的地址包含编辑和选择功能
    public static final int TYPE_TITLE_DEFAULT = 2;   //只包含编辑功能


    /*页面类型：TYPE_TITLE_CHECKOUT 或 TYPE_TITLE_DEFAULT*/
    private int type = 0;
    /**
     * Id of the address marked as chosen. It starts from the addressID extra and changes on select
     * or delete; an id not present in the list leaves no row marked.
     */
    public long selectAddressID;


    private LinearLayout noDataView;

    /**
     * The last list the server returned. The adapter holds the same reference, so select flags set
     * here change what the rows show after a notify.
     */
    private List<AddressBean> addressList;
    private MyAddressAdapter adapter;


    @BindView(R.id.rc_address)
    RecyclerView rcAddress;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }


    /**
     * Starts the screen with its mode and a preselected address id. An application context has no
     * task to join, so the new-task flag is added for it.
     */
    public static void launch(Context context, int type, long addressID) {
        Intent intent = new Intent(context, MyAddressActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("addressID", addressID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the screen returns
        // to the foreground, including after the add or edit screen closes.
        loadAddresses();
    }

    private void initViews() {
        noDataView = findViewById(R.id.no_data_view);
        rcAddress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAddressAdapter(this);
        rcAddress.setAdapter(adapter);
        rcAddress.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // A missing extra falls back to the edit-only mode and address id 0.
        type = getIntent().getIntExtra("type", TYPE_TITLE_DEFAULT);
        selectAddressID = getIntent().getLongExtra("addressID", 0);

        // Only the title differs between the two modes; both back handlers call onBack.
        if (type == TYPE_TITLE_CHECKOUT) {
            getViewHelper().getTitleBar().setBaseInfo("选择收货地址", new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    onBack();
                }
            });
        } else {
            getViewHelper().getTitleBar().setBaseInfo("我的收货地址", new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    onBack();
                }
            });
        }

        adapter.setActionListener(new MyAddressAdapter.AddressActionListener() {
            @Override
            public void onSelect(final AddressBean address) {
                // Tapping a row does nothing in edit-only mode. In checkout mode the tapped
                // address becomes the selection, is posted on the event bus, and the screen
                // closes.
                if (type == TYPE_TITLE_CHECKOUT) {
                    selectAddressID = address.getAddressId();
                    refreshSelection();
                    EventBus.getDefault().post(new AddressEvent(address));
                    finish();
                }
            }

            @Override
            public void onEdit(AddressBean address) {
                // Passes the existing bean with 2, while the add button passes a fresh bean with
                // 1; both forward the current mode.
                AddAndEditAddressActivity.launch(MyAddressActivity.this, address, 2, type);
            }

            @Override
            public void onSetDefault(AddressBean address) {
                setDefaultAddress("" + address.getAddressId());
            }

            @Override
            public void onDelete(final AddressBean address) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(MyAddressActivity.this);
                confirmDialog.showCancelAndConfirm(false,
                        null, "确定删除此地址？", "取消", "确定", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Cancel only rebinds the rows, and each bind closes its swipe
                                // layout, so the row swiped open for delete snaps shut.
                                adapter.notifyDataSetChanged();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                deleteAddress(address);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            }
        });
    }

    private void refreshSelection() {
        // Before the first load finishes there is nothing to mark.
        if (addressList == null) {
            return;
        }

        for (AddressBean bean : addressList) {
            if (bean.getAddressId() == selectAddressID) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /*获取地址列表*/
    private void loadAddresses() {
        new AddressListTask(MyAddressActivity.this, new TaskListenerAdapter<AddressListResult>() {
            @Override
            public void onTaskComplete(TaskListener<AddressListResult> task, AddressListResult result, Exception ex) {
                vHelper.hideLoading();
                // On failure the previous list and adapter contents stay as they were, and only
                // the error view is shown.
                if (result == null || !result.isSuccess()) {
                    vHelper.showErrorView();
                    return;
                }
                addressList = result.transResult2Bean();
                adapter.setAddresses(addressList);

                // The empty view appears only for a non-null empty list; a null list hides it.
                if (addressList != null && addressList.isEmpty()) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                // Marks the selected row in the new list and notifies the adapter, which
                // setAddresses alone does not do.
                refreshSelection();
            }
            }, AddressListResult.class).execute();
        }


        /*删除地址*/
        private void deleteAddress(final AddressBean address) {
            new AddressEditTask(this, address, new TaskListenerAdapter<HttpResult>() {
                @Override
                public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception ex) {
                    // The list is reloaded after this check whether or not the request succeeded.
                    if (result != null && result.isSuccess()) {
                        // Picks a fallback from the list as it was before the delete, because the
                        // reload comes later. For example, with rows A, B, C, deleting A selects B
                        // and deleting C selects A. With a single row, or in edit-only mode, the
                        // selection is cleared and a null address is posted.
                        if (type == TYPE_TITLE_CHECKOUT && addressList.size() > 1) {
                            /*删除的是第一个地址时选中第二个，否则选中第一个*/
                            if (address.getAddressId() == addressList.get(0).getAddressId()) {
                                selectAddressID = addressList.get(1).getAddressId();
                                EventBus.getDefault().post(new AddressEvent(addressList.get(1)));
                            } else {
                                selectAddressID = addressList.get(0).getAddressId();
                                EventBus.getDefault().post(new AddressEvent(addressList.get(0)));
                            }
                            refreshSelection();
                        } else {
                            selectAddressID = 0;
                            EventBus.getDefault().post(new AddressEvent(null));
                        }
                        ToastUtil.showToast(MyAddressActivity.this, "删除成功");
                    }
                    /*再次初始化列表*/
                    loadAddresses();
                }
            }, HttpResult.class).execute();
        }

        /*设置默认地址*/
        private void setDefaultAddress(String addressId) {
            new AddressEditDefaultTask(this, addressId, new TaskListenerAdapter<HttpResult>() {
                @Override
                public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception ex) {
                    // As with delete, the reload below runs even on failure, and it is the reload
                    // that moves the default badge to the new row.
                    if (result != null && result.isSuccess()) {
                        ToastUtil.showToast(MyAddressActivity.this, "设置默认地址成功");
                    }
                    /*再次初始化列表*/
                    loadAddresses();
                }
            }, HttpResult.class).execute();
        }

        @Subscribe
        public void eventState(AddressEventBean addressEventBean) {
            // Any AddressEventBean closes the screen in checkout mode and is ignored in edit-only
            // mode.
            if (type == TYPE_TITLE_CHECKOUT) {
                finish();
            }
        }


        @Override
        protected int getContentView() {
            return R.layout.activity_my_address;
        }

        @Override
        protected CharSequence getTitleText() {
            return "我的收货地址";
        }


        @OnClick({R.id.rl_content, R.id.tv_add_address})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.rl_content:
                    // Tapping the content area rebinds all rows, which closes any row left swiped
                    // open.
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_add_address:
                    AddAndEditAddressActivity.launch(MyAddressActivity.this, new AddressBean(), 1, type);
                    break;
            }
        }
    }
