/*
 * Lets the user create a new delivery address, or edit or delete an existing one, depending on the
 * "type" extra. launch puts that extra on the intent along with the AddressBean and a "startType"
 * naming the screen that opened the page. onCreate reads the extras into fields and then fills the
 * form from the bean. Even in add mode the bean must be non-null, because initViews and
 * saveAddress read and write it directly. Saving validates the form, copies it into the same bean
 * and sends either an add task or an edit task, and delete reuses the edit task with status 0.
 * Back navigation goes through confirmExit, which compares the form with the values loaded at
 * start.
 */
package com.alvalia.kt.ktandroid.aui.vip.address;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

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
import com.alvalia.kt.ktandroid.aui.mineaddress.AddressSelectDialog;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.AddressEvent;
import com.alvalia.kt.ktandroid.eventbean.AddressEventBean;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.TextInputLimiter;
import com.alvalia.kt.ktandroid.model.address.AddressRegion;
import com.alvalia.kt.ktandroid.task.vip.address.AddressAddTask;
import com.alvalia.kt.ktandroid.task.vip.address.AddressBean;
import com.alvalia.kt.ktandroid.task.vip.address.AddressEditTask;
import com.alvalia.kt.ktandroid.task.vip.address.AddressResult;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 添加收货地址页面
 * </pre>
 */

public class AddAndEditAddressActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_adress_detail)
    TextView tvAdressDetail;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.sw_defaulted)
    Switch swDefaulted;
    @BindView(R.id.tv_sava)
    TextView tvSava;//保存 确定
    @BindView(R.id.tv_delect)
    TextView tvDelect;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;//地址选择内容控件

    /**
     * Single bean shared by the form, the area dialog and both network tasks; every save or delete
     * changes it in place before sending it.
     */
    private AddressBean addressBean;
    /**
     * Mode read from the intent. It picks the title, whether delete is shown, the page id, which
     * task saveAddress runs and how confirmExit detects changes.
     */
    private int type = 0;
    public final static int TYPE_ADD = 1;
    public final static int TYPE_EDIT = 2;
    /**
     * Values for startType, which tells which screen opened this page: TYPE_TITLE_CHECKOUT changes
     * the save label, and TYPE_TITLE_PERSONAL opens the address list after a successful add.
     */
    public final static int TYPE_TITLE_CHECKOUT = 101;
    public final static int TYPE_TITLE_PERSONAL = 102;
    public final static int TYPE_TITLE_DEFAULT = 103;

    /**
     * Snapshot of the bean's values taken in loadArguments. It is set only in edit mode and read
     * only by confirmExit, to tell whether the form was changed.
     */
    private String userName;
    private String userPhone;
    private String userAddress;
    private String areaPath;
    private int defaulted;
    private String confirmMessage;

    private AddressSelectDialog addressSelectDialog;

    /**
     * Read in initViews with TYPE_TITLE_DEFAULT as the fallback, then kept for addAddress.
     */
    private int startType = 0;

    @Override
    protected CharSequence getTitleText() {
        return "新增收货地址";
    }

    @Override
    protected int getContentView() {
        return R.layout.add_address_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadArguments and initViews run, since initViews writes into
        // the bound fields.
        ButterKnife.bind(this);
        loadArguments();
        initViews();
    }

    private void loadArguments(){
        addressBean = (AddressBean) getIntent().getExtras().get("address");
        // A missing extra falls back to add mode, and any value other than TYPE_EDIT skips the
        // snapshot below.
        type = getIntent().getIntExtra("type", TYPE_ADD);
        if (type == TYPE_EDIT) {//编辑状态下
            areaPath = addressBean.getAreaPath();
            userAddress = addressBean.getUserAddress();
            userName = addressBean.getUserName();
            userPhone = addressBean.getUserPhone();
            defaulted = addressBean.getDefaulted();
        }
    }

    @Override
    protected String getPageId() {
        // Any type other than TYPE_ADD reports the edit page id.
        if(type == TYPE_ADD){
            return "AddAddressActivity";
        }else {
            return "EditAddressActivity";
        }
    }

    private void initViews(){
       etName.setText(addressBean.getUserName());
       etPhone.setText(addressBean.getUserPhone());
       etAddress.setText(addressBean.getUserAddress());
       tvSelectAddress.setText(addressBean.getAreaPath());

       // Caps the receiver name at 10 characters and the detail address at 30, each with its own
       // toast text; the callbacks receive the remaining count.
       TextInputLimiter.limitLength(
               etName, 10,
               "收货人最多10个字",
               AddAndEditAddressActivity::onNameInput
       );

        TextInputLimiter.limitLength(
                etAddress, 30,
                "详细地址最多30个字",
                AddAndEditAddressActivity::onAddressInput
        );

       // The bean stores the default flag as an int where 1 means default; any other value leaves
       // the switch off.
       if(addressBean.getDefaulted()==1){
           swDefaulted.setChecked(true);
       }else{
           swDefaulted.setChecked(false);
       }
       // Add mode hides delete. Both branches send the toolbar back button through onBack, so the
       // unsaved-changes prompt covers it too.
       if(type==TYPE_ADD){
           tvDelect.setVisibility(View.GONE);
           getViewHelper().getToolBar().setBaseInfo("新增收货地址", new ViewClickListener() {
               @Override
               protected void onViewClick(View view) {
                   onBack();
               }
           });
       }else{
           tvDelect.setVisibility(View.VISIBLE);
           getViewHelper().getToolBar().setBaseInfo("编辑收货地址", new ViewClickListener() {
               @Override
               protected void onViewClick(View view) {
                   onBack();
               }
           });
       }

       Intent intent = getIntent();
       // When opened from checkout the button reads as save-and-use; from anywhere else it reads
       // as save.
       startType = intent.getIntExtra("startType", TYPE_TITLE_DEFAULT);
       if (startType == TYPE_TITLE_CHECKOUT) {
           tvSava.setText("保存并使用此地址");
       } else {
           tvSava.setText("保存");
       }

    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, phone, area
     * label, detail address, then phone format. The trimmed values are copied into the bean only
     * after every check passes, so a failed check leaves the bean as it was. Area id and path are
     * not copied here, because showAreaDialog writes them into the bean when a region is picked.
     */
    private void saveAddress(){
        if (StringUtils.isEmptyString(etName.getText().toString().trim())) {
            ToastUtil.show(this, "请填写姓名");
            return;
        }
        if (StringUtils.isEmptyString(etPhone.getText().toString().trim())) {
            ToastUtil.show(this, "请填写手机号码");
            return;
        }
        if (StringUtils.isEmptyString(tvSelectAddress.getText().toString().trim())) {
            ToastUtil.show(this, "请填写所在区域");
            return;
        }
        if (StringUtils.isEmptyString(etAddress.getText().toString().trim())) {
            ToastUtil.show(this, "请填写详细地址");
            return;
        }
        if (!StringUtils.checkPhoneNumberWithMessage(this, etPhone.getText().toString().trim(), "手机号格式不对，请重新输入")) {
            return;
        }

        addressBean.setUserName(etName.getText().toString().trim());
        addressBean.setUserPhone(etPhone.getText().toString().trim());
        addressBean.setUserAddress(etAddress.getText().toString().trim());
        // Switch on maps to 1 and off to 0, the same encoding initViews reads.
        addressBean.setDefaulted(swDefaulted.isChecked() ? 1 : 0);
        // Status 1 marks a live address, while delete sends the same bean with status 0.
        addressBean.setStatus(1);

        if (type == TYPE_ADD) {
            // Id 0 is sent for a new record, and addAddress stores the server's id back on
            // success.
            addressBean.setAddressId(0);
            addAddress();
        }else {
            editAddress("修改成功");
        }
    }

    /**
     * Shared by save in edit mode and by delete, with the success toast passed in. On success it
     * shows that message and closes the page. A failed result that carries a message shows the
     * server text; a null result, a null message or the exception leave the page open with no
     * feedback.
     */
    private void editAddress(String message) {
        new AddressEditTask(this, addressBean, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object obj, Exception e) {
                handleEditResult(taskListener, (HttpResult) obj, e);
            }

            public void handleEditResult(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception e) {
                if (httpResult != null && httpResult.isSuccess()) {
                    ToastUtil.show(AddAndEditAddressActivity.this, message);
                    AddAndEditAddressActivity.this.finish();
                } else if (httpResult != null && httpResult.getMessage() != null) {
                    ToastUtil.show(AddAndEditAddressActivity.this, httpResult.getMessage());
                }
            }
        }, HttpResult.class).execute();
    }

    private void addAddress() {
        new AddressAddTask(this, addressBean, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object obj, Exception e) {
                handleAddResult(taskListener, (AddressResult) obj, e);
            }
            public void handleAddResult(TaskListener<AddressResult> taskListener, AddressResult httpResult, Exception e) {
                if (httpResult != null && httpResult.isSuccess()) {
                    // The new id from the response is written into the bean before the
                    // AddressEvent is posted, so subscribers receive the saved id rather than 0.
                    addressBean.setAddressId(httpResult.getData().getInformation());
                    EventBus.getDefault().post(new AddressEvent(addressBean));
                    ToastUtil.show(AddAndEditAddressActivity.this, "新建成功");

                    // 从个人页进入时打开我的地址列表
                    if (startType == TYPE_TITLE_PERSONAL) {
                        // From the personal screen the address list is opened before this page
                        // finishes.
                        MyAddressActivity.launch(AddAndEditAddressActivity.this, 2, 0L);
                    }
                    AddAndEditAddressActivity.this.finish();
                } else if (httpResult != null && httpResult.getMessage() != null) {
                    ToastUtil.show(AddAndEditAddressActivity.this, httpResult.getMessage());
                }
            }
        }, AddressResult.class).execute();
    }

    /**
     * Static entry point that packs the bean, mode and entry screen into the extras read by
     * loadArguments and initViews.
     */
    public static void launch(Context context, AddressBean addressBean, int type, int startType) {
        Intent intent = new Intent(context, AddAndEditAddressActivity.class);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling task for it to join.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("address", addressBean);
        intent.putExtra("type", type);
        intent.putExtra("startType", startType);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_select_address, R.id.rl_adress, R.id.rl_address, R.id.rl_conner, R.id.tv_delect, R.id.tv_sava})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_address://地址选择弹窗
            // The area text and its row both open the same selector.
            case R.id.rl_adress://地址选择弹窗
                showAreaDialog();
                break;
            case R.id.rl_address://详细输入框
                showKeyboard(etAddress);
                break;
            case R.id.rl_conner://隐藏键盘
                // Dismisses the soft keyboard using the clicked row's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
        case R.id.tv_delect://删除按钮
            new ConfirmDialog(this).showCancelAndConfirm(false, null, "确定删除此地址？", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete is sent as an edit with status 0; the cancel listener above does
                    // nothing.
                    addressBean.setStatus(0);
                    editAddress("删除成功");
                }
            });
            break;
        case R.id.tv_sava://保存或确定按钮
            // The event is posted before saveAddress runs, so it goes out even when validation
            // then fails.
            EventBus.getDefault().post(new AddressEventBean());
            saveAddress();
            break;
        }
    }

    private void showAreaDialog() {
        // A new dialog is built on every tap, seeded with the bean's current area id.
        addressSelectDialog = new AddressSelectDialog(addressBean.getAreaId());
        addressSelectDialog.setOnAddressSelectedListener(new AddressSelectDialog.AddressListener() {
            @Override
            public void onAddressSelected(AddressRegion addressRegion) {
                tvSelectAddress.setText(addressRegion.name);
                // Stores the four region ids joined by commas in province, city, country, town
                // order; for example ids 11, 1101, 110105 and 5 give "11,1101,110105,5". The
                // region name is kept as both the label and the area path.
                addressBean.setAreaId(addressRegion.provinceId + ","
                        + addressRegion.cityId
                        + "," + addressRegion.countryId + "," + addressRegion.townId);
                addressBean.setAreaPath(addressRegion.name);
            }
        });
        addressSelectDialog.showIn(this);
    }


    @Override
    protected void onBack() {
        confirmExit();
    }

    /**
     * 填写过程中-如果退出有提示
     */
    private void confirmExit(){
        // In add mode the page closes at once only when all four text fields are blank after
        // trimming, and any text brings up the prompt. The switch is not checked here.
        if(type==TYPE_ADD) {
            if(StringUtils.isEmptyString(etName.getText().toString().trim())
                    && StringUtils.isEmptyString(etAddress.getText().toString().trim())
                    && StringUtils.isEmptyString(tvSelectAddress.getText().toString().trim())
                    && StringUtils.isEmptyString(etPhone.getText().toString().trim())){
                AddAndEditAddressActivity.this.finish();
                return;
            }
            confirmMessage="信息未保存，确认现在退出么？";
        }else{
            // In edit mode each trimmed field and the switch are compared with the snapshot from
            // loadArguments, with the area label compared against the original area path. Any
            // difference opens the prompt.
            if(userName.equals(etName.getText().toString().trim())
                    && userPhone.equals(etPhone.getText().toString().trim())
                    && areaPath.equals(tvSelectAddress.getText().toString().trim())
                    && userAddress.equals(etAddress.getText().toString().trim())
                    && defaulted == (swDefaulted.isChecked()?1:0)){
                AddAndEditAddressActivity.this.finish();
                return;
            }
            confirmMessage="修改信息未保存，确认现在退出么？";
        }
        new ConfirmDialog(this).showCancelAndConfirm(false,null,confirmMessage,"取消",
                "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only confirming closes the page, and cancel keeps the user on the form.
               AddAndEditAddressActivity.this.finish();
            }
        });

    }

    /**
     * 弹出键盘
     *
     * @param editText 输入框
     */
    protected void showKeyboard(EditText editText){
        // The field is made focusable and given focus first, because showSoftInput acts on the
        // focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
               (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    private static void onNameInput(int charsLeft) {
    }

    private static void onAddressInput(int charsLeft) {

    }

}
