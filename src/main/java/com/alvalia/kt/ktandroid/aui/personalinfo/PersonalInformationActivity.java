/*
 * Profile editing screen with an avatar header and five fixed rows: nickname, signature, gender,
 * birthday and shipping address. Each resume schedules a self-center fetch 200 ms later, which
 * copies permission and audit flags into fields and profile values into UserInfoUtil, then calls
 * refreshViews to redraw the rows from UserInfoUtil. Nickname and signature open editor screens
 * for a result. Gender and birthday use pickers built on first use that send changes through the
 * presenter, whose callbacks on this activity store the returned value, redraw and post a
 * MyPersonalInfoEvent. An avatar change runs picker, compression, upload, then a second request
 * carrying the uploaded URL.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalinfo.adapter.PersonalInformationAdapter;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.personalinfo.uploader.PersonalInfoUploader;
import com.alvalia.kt.ktandroid.aui.personalinfo.uploader.impl.PersonalInfoUploaderImpl;
import com.alvalia.kt.ktandroid.aui.vip.address.AddAndEditAddressActivity;
import com.alvalia.kt.ktandroid.aui.vip.address.MyAddressActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.MyPersonalInfoEvent;
import com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent;
import com.alvalia.kt.ktandroid.helper.ImageCompressor;
import com.alvalia.kt.ktandroid.helper.ImagePickerGlideLoader;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.personalinfo.GenderData;
import com.alvalia.kt.ktandroid.model.personalinfo.PersonalInfoData;
import com.alvalia.kt.ktandroid.task.my.GetSelfCenterTask;
import com.alvalia.kt.ktandroid.task.my.SelfCenterResult;
import com.alvalia.kt.ktandroid.task.presonalinfo.HeadResult;
import com.alvalia.kt.ktandroid.task.presonalinfo.MyInfoResult;
import com.alvalia.kt.ktandroid.task.vip.address.AddressBean;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑个人资料 - 界面
 *
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, TaskCallback<Object> {
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for an Application context, because Android requires a
     * new task when an activity is started from outside another activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 编辑资料主界面
     * 基础资料部分
     */
    private PersonalInformationAdapter adapter;
    /**
     * Rows stay in the order set in initData: 0 nickname, 1 signature, 2 gender, 3 birthday, 4
     * address. refreshViews writes hints by these positions through adapter.getData(), while
     * onItemClick reads rows from this list by click position.
     */
    private List<PersonalInfoData> personalInfoList;
    private RelativeLayout headLayout;
    private ImageView headImage;
    private RecyclerView recyclerView;

    /**
     *  日期选择器
     */
    private TimePickerView datePicker;
    /**
     *  性别选择器
     */
    private OptionsPickerView optionsPicker;
    /**
     * Index order here (male "1", female "2", unknown "0") is the order of the picker wheel, and
     * onOptionsSelect uses the wheel index to look up the sex code to send.
     */
    private List<GenderData> genderList;

    /**
     * mvp
     */
    private PersonalInfoUploader presenter;
    /**
     * Created on the first post and reused for every later post.
     */
    private MyPersonalInfoEvent personalInfoEvent;
    private ImageView avatarAuditIcon;

    /**
     * The presenter is built in this hook rather than in onCreate, and every picker, upload and
     * callback path uses it.
     */
    @Override protected void onViewHelperCreate() {
        super.onViewHelperCreate();
        presenter = new PersonalInfoUploaderImpl(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews creates the adapter, initData fills it with the five rows, and
        // refreshViews indexes rows 0 to 4, which would fail on an empty list.
        initViews();
        initData();
        refreshViews();
    }

    @Override protected void onResume() {
        super.onResume();
        // Each resume, including returns from the editor, address and picker screens, refetches
        // server state after 200 ms; onStop removes a fetch that has not yet run so it does not
        // fire while the screen is hidden.
        getWindow().getDecorView().postDelayed(refreshRunnable, 200);
    }

    @Override protected void onStop() {
        super.onStop();
        getWindow().getDecorView().removeCallbacks(refreshRunnable);
    }

    /**
     * 请求self center 数据
     */
    private void fetchSelfCenter() {
        new GetSelfCenterTask(this, new TaskListener<SelfCenterResult>() {
            @Override public void onTaskStart(TaskListener listener) {}

            @Override public void onTaskComplete(TaskListener<SelfCenterResult> listener, SelfCenterResult result, Exception error) {
                // A null result is reported as a network error, and a result the server marks as
                // failed shows the server's message. In both cases the flags and stored profile
                // stay unchanged.
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    SelfCenterResult.DataBean.InformationBean data = result.data.information;
                    // These flags drive the click guards in onItemClick and onClick and the audit
                    // markers drawn by refreshViews.
                    allowUpdate = data.allowUpdate;
                    avatarAudit = data.avatarAudit;
                    nickNameAudit = data.nickNameAudit;
                    signAudit = data.signAudit;
                    haveShipAddress = data.haveShipAddress;
                    UserInfoUtil.setWxUnionId(data.wxUnionId);
                    UserInfoUtil.setMobile(data.phone);
                    UserInfoUtil.setAvatar(data.avatar);
                    UserInfoUtil.setBirthday(data.birthday);
                    UserInfoUtil.setSignature(data.signature);
                    UserInfoUtil.setNickName(data.nickname);
                    refreshViews();
                } else {
                    ToastUtil.show(getActivity(), result.getMessage());
                }
            }

            @Override public void onCancel() {}
        }, SelfCenterResult.class).execute();
    }

    /**
     * Redraws from values already stored in UserInfoUtil when a PhoneChangeEvent arrives; no
     * request is made.
     */
    @Subscribe
    public void updateInfomation(PhoneChangeEvent event) {
        refreshViews();
    }

    /**
     * 刷新界面数据
     */
    private void refreshViews() {
        // Reads only UserInfoUtil and the audit fields, with no network access, so it can be
        // called after any local update.
        ImageLoaderUtils.loadWithPlaceholder(this, UserInfoUtil.getAvatar(), headImage, com.alvalia.kt.ktandroid.R.drawable.default_head_pic_100_100);
        String nickname = UserInfoUtil.getNickName();
        int sex = UserInfoUtil.getSex();
        // A null nickname or an empty signature keeps the row's current hint (at first the
        // placeholder), while gender and birthday hints are always overwritten.
        if (nickname != null) {
            adapter.getData().get(0).setHint(nickname);
        }
        String signature = UserInfoUtil.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            adapter.getData().get(1).setHint(signature);
        }
        // The stored int is turned back into a code string, so sex 2 becomes "2" and then "女"; any
        // value other than 0, 1 or 2 gives an empty hint.
        String sexName = sexToSexName(String.valueOf(sex));
        adapter.getData().get(2).setHint(sexName);
        String birthday = UserInfoUtil.getBirthday();
        adapter.getData().get(3).setHint(birthday);
        avatarAuditIcon.setVisibility(avatarAudit ? View.VISIBLE : View.INVISIBLE);
        adapter.getData().get(0).setNeedAudit(nickNameAudit);
        adapter.getData().get(1).setNeedAudit(signAudit);
        // An existing address clears the hint. Otherwise the row shows "去添加", which onItemClick
        // also uses to choose between the list and add screens.
        adapter.getData().get(4).setHint(haveShipAddress ? "" : "去添加");
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        // 基础资料部分
        personalInfoList = new ArrayList<>();
        // onItemClick matches these row names literally. It also compares the first two
        // placeholders with the current hint, so a placeholder is never passed to an editor as
        // real text. Any text change here must be made there too.
        personalInfoList.add(new PersonalInfoData("昵称", "请填写昵称", ""));
        personalInfoList.add(new PersonalInfoData("签名", "介绍一下自己吧~", ""));
        personalInfoList.add(new PersonalInfoData("性别", "请选择性别", ""));
        personalInfoList.add(new PersonalInfoData("生日", "请选择生日", ""));
        personalInfoList.add(new PersonalInfoData("收货地址", "去添加", ""));
        adapter.setList(personalInfoList);

        // 性别
        genderList = new ArrayList<>();
        // Sex codes are strings because they are sent as-is as the "sex" request parameter.
        GenderData male = new GenderData();
        male.setSex("1");
        male.setSexName("男");
        GenderData female = new GenderData();
        female.setSexName("女");
        female.setSex("2");
        GenderData unKnown = new GenderData();
        unKnown.setSexName("未知");
        unKnown.setSex("0");
        genderList.add(male);
        genderList.add(female);
        genderList.add(unKnown);
    }

    private void initViews() {
        headLayout = findViewById(com.alvalia.kt.ktandroid.R.id.rl_head_personal_information_activity);
        headImage = findViewById(com.alvalia.kt.ktandroid.R.id.iv_head_personal_info_activity);
        recyclerView = findViewById(com.alvalia.kt.ktandroid.R.id.recycler_personal_information_activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PersonalInformationAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        headLayout.setOnClickListener(this);
        avatarAuditIcon = (ImageView) findViewById(R.id.iv_avatar_need_check);
    }

    /**
     * Defaults used before the first fetch returns: editing allowed, nothing under audit, and an
     * address assumed to exist.
     */
    private boolean allowUpdate = true;
    private boolean avatarAudit = false;
    private boolean nickNameAudit = false;
    private boolean signAudit = false;
    private boolean haveShipAddress = true;

    /**
     * 列表点击事件
     *
     */
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the row's name rather than its position.
        PersonalInfoData personalInfoData = personalInfoList.get(position);
        String name = personalInfoData.getName();
        Intent intent = new Intent();
        switch (name) {
            case "昵称":
                // The maintenance check comes before the audit check, so when both apply only the
                // maintenance message is shown.
                if (!allowUpdate) {
                    ToastUtil.show(this, "由于系统维护，暂无法修改");
                    return;
                }
                if (nickNameAudit) {
                    ToastUtil.show(this, "审核中，通过后可再次修改");
                    return;
                }
                // Request code 100 is also used by the avatar image picker; onActivityResult
                // separates them by result code.
                intent.putExtra("nickname",
                        personalInfoData.getHint().equals("请填写昵称") ? ""
                                : personalInfoData.getHint());
                intent.setClass(this, PersonalInfoEditActivity.class);
                startActivityForResult(intent, 100);
                break;
            case "签名":
                if (!allowUpdate) {
                    ToastUtil.show(this, "由于系统维护，暂无法修改");
                    return;
                }
                if (signAudit) {
                    ToastUtil.show(this, "审核中，通过后可再次修改");
                    return;
                }
                intent.putExtra("sign",
                        personalInfoData.getHint().equals("介绍一下自己吧~") ? ""
                                : personalInfoData.getHint());
                intent.setClass(this, SignatureActivity.class);
                startActivityForResult(intent, 101);
                break;
            case "性别":
                if (!allowUpdate) {
                    ToastUtil.show(this, "由于系统维护，暂无法修改");
                    return;
                }
                // Each picker is built on first tap and then reused, so its listeners and layout
                // are set up once.
                if (optionsPicker != null) {
                    optionsPicker.show();
                } else {
                    showGenderPicker();
                    optionsPicker.show();
                }
                break;
            case "生日":
                if (!allowUpdate) {
                    ToastUtil.show(this, "由于系统维护，暂无法修改");
                    return;
                }
                if (datePicker != null) {
                    datePicker.show();
                } else {
                    showBirthdayPicker();
                    datePicker.show();
                }
                break;
            case "收货地址":
                // With an address on file this opens the address list; otherwise it opens the add
                // screen with an empty AddressBean. haveShipAddress is updated only by the next
                // resume fetch.
                if (haveShipAddress) {
                    MyAddressActivity.launch(getActivity(), 2, 0L);
                } else {
                    AddressBean address = new AddressBean();
                    AddAndEditAddressActivity.launch(getActivity(), address, 1, 102);
                }
                break;
        }
    }


    /**
     * Only the header is handled. Each early return calls trackViewOnClick itself, so every click
     * is tracked exactly once.
     */
    @Override @SensorsDataInstrumented public void onClick(View view) {
        if (view.getId() == com.alvalia.kt.ktandroid.R.id.rl_head_personal_information_activity) {
            if (!allowUpdate) {
                ToastUtil.show(this, "由于系统维护，暂无法修改");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (avatarAudit) {
                ToastUtil.show(this, "审核中，通过后可再次修改");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            openImagePicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 生日 picker
     */
    private void showBirthdayPicker() {
        // 默认选中当前时间
        Calendar selectedDate = Calendar.getInstance();

        final Calendar startDate = Calendar.getInstance();
        // The selectable range runs from this 1949 start date to the current moment held by
        // endDate, so future birthdays cannot be picked; the wheel opens on today.
        startDate.set(1949, 1, 1);
        final Calendar endDate = Calendar.getInstance();
        //时间选择器
        datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override public void onTimeSelect(Date date, View v) {

                // The choice is sent as yyyy-MM-dd, for example 1990-05-03, under task type
                // "birthday", which onTaskComplete uses to store the returned value.
                String time = formatDate(date);
                Map<String, String> params = new HashMap<>();
                params.put("birthday", time);
                presenter.loadMyInfo(PersonalInformationActivity.this, params, "birthday");
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
          .setLayoutRes(com.alvalia.kt.ktandroid.R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {

              @Override public void customLayout(View v) {

                  // The custom layout supplies its own buttons. Finish hands the current wheel
                  // values to returnData and then closes the picker; cancel only closes it, so
                  // nothing is sent.
                  final TextView finish = (TextView) v.findViewById(com.alvalia.kt.ktandroid.R.id.tv_finish);
                  TextView cancel = (TextView) v.findViewById(com.alvalia.kt.ktandroid.R.id.tv_cancel);
                  finish.setOnClickListener(new View.OnClickListener() {
                      @Override
                      @SensorsDataInstrumented
                      public void onClick(View v) {
                          datePicker.returnData();
                          datePicker.dismiss();
                          SensorsDataAutoTrackHelper.trackViewOnClick(v);

                      }
                  });
                  cancel.setOnClickListener(new View.OnClickListener() {
                      @Override
                      @SensorsDataInstrumented
                      public void onClick(View v) {
                          datePicker.dismiss();
                          SensorsDataAutoTrackHelper.trackViewOnClick(v);

                      }
                  });
              }
          }).setContentTextSize(18).setType(new boolean[] { true, true, true, false, false, false })
          .setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(1.2f).isCenterLabel(false).setDividerColor(0xFF6BBEA5).isDialog(true)
          .build();

    }

    /**
     * 性别选择picker
     */
    private void showGenderPicker() {
        optionsPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // Only one column is set, so options1 alone indexes genderList; option2 and options3
            // are not used.
            @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Map<String, String> params = new HashMap<>();
                params.put("sex", genderList.get(options1).getSex());
                presenter.loadMyInfo(PersonalInformationActivity.this, params, "gender");
            }
        }).setLayoutRes(com.alvalia.kt.ktandroid.R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override public void customLayout(View v) {
                TextView finish = (TextView) v.findViewById(com.alvalia.kt.ktandroid.R.id.tv_finish);
                TextView cancel = (TextView) v.findViewById(com.alvalia.kt.ktandroid.R.id.tv_cancel);
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // returnData passes the selection to onOptionsSelect before the picker
                        // closes.
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }
        }).setDividerColor(0xFF6BBEA5).build();
        optionsPicker.setPicker(genderList);
    }

    private String formatDate(Date date) {
        AppLogger.log("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is made on each call; it uses the device's default time zone.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        return simple.format(date);
    }


    /**
     * 任务执行开始前
     */

    @Override public void onTaskStart(String taskType) {
        // Every presenter task shows the same loading view, and the completion, cancel and failure
        // callbacks each dismiss it.
        vHelper.showLoading();
    }

    /**
     * 任务执行结束后
     *
     * @param responseObj 返回的结果数据
     */
    @Override public void onTaskComplete(String taskType, Object responseObj) {

        vHelper.dismissLoading();
        // taskType is the tag passed to loadMyInfo or uploadHead: "gender", "birthday", "avatar"
        // or "avatar_notification". Any other tag only dismisses the loading view.
        switch (taskType) {
            case "gender":
                ToastUtil.show(this, "修改成功");
                // The server returns sex as a string, such as "1", which is stored as the int 1;
                // refreshViews turns it back into "男".
                int sex = Integer.parseInt(((MyInfoResult) responseObj).getData().getInformation().getSex());
                UserInfoUtil.setSex(sex);
                refreshViews();
                postPersonalInfoEvent();
                break;
            case "birthday":
                ToastUtil.show(this, "修改成功");
                String birthday = ((MyInfoResult) responseObj).getData().getInformation().getBirthday();
                UserInfoUtil.setBirthday(birthday);
                refreshViews();
                postPersonalInfoEvent();
                break;
            case "avatar":
                // The upload result only carries the uploaded URL. The avatar is saved to the
                // profile by a second "avatar_notification" request, run on the UI thread together
                // with any toast it shows.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        HeadResult headResult = (HeadResult) responseObj;
                        try {
                            String headUrl = headResult.getData().getInformation().getUploadAvatar();
                            Map<String, String> params = new HashMap<>();
                            params.put("avatar", headUrl);
                            presenter.loadMyInfo(PersonalInformationActivity.this, params,
                                    "avatar_notification");
                        } catch (NullPointerException e) {
                            ToastUtil.show(PersonalInformationActivity.this, headResult.getMessage());
                        }
                    }
                });
                break;
            case "avatar_notification":
                ToastUtil.show(this, "提交成功");
                // The avatar is stored locally only after the second request succeeds, using the
                // URL the server returns.
                String avatar = ((MyInfoResult) responseObj).getData().getInformation().getAvatar();
                UserInfoUtil.setAvatar(avatar);
                refreshViews();
                postPersonalInfoEvent();
                break;
        }
    }

    /**
     * Cancellation and failure here only dismiss loading, with no message to the user, and leave
     * stored values untouched.
     */
    @Override public void onCancel(String taskType) {
        vHelper.dismissLoading();
    }

    @Override public void onTaskFailure(String taskType, String errorMsg) {
        vHelper.dismissLoading();
    }

    /**
     * Inverse of the codes in genderList, with empty text for any unknown code.
     */
    public String sexToSexName(String sex) {
        switch (sex) {
            case "0":
                return "未知";
            case "1":
                return "男";
            case "2":
                return "女";
            default:
                return "";
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code RESULT_CODE_ITEMS with data marks a return from the image picker, which
        // shares request code 100 with the nickname editor.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS && data != null) {
            if (requestCode == 100) {
                //添加图片返回
                ArrayList images = (ArrayList) data.getSerializableExtra("extra_result_items");
                // Multi-select is turned off in openImagePicker, so the list normally holds one
                // image; an empty list skips compression and upload.
                if (images.size() > 0) {
                    ImageCompressor.compressImages(this, images, list -> uploadAvatar(list));
                }
                postPersonalInfoEvent();
            }

        }
        // This runs for any result code, so a nickname return (100) redraws and posts the event
        // even when cancelled. A signature return (101) only redraws, from the value
        // SignatureActivity stored.
        if (requestCode == 100) {
            refreshViews();
            postPersonalInfoEvent();
        } else if (requestCode == 101) {
            refreshViews();
        }
    }

    /**
     * The same instance is posted in onResume and removed in onStop, so removeCallbacks can find
     * it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override public void run() {
            fetchSelfCenter();
        }
    };

    @Override protected boolean isEnableEventBus() {
        return true;
    }

    private void uploadAvatar(List<File> fileList) throws Exception {
        // Only the first compressed file is uploaded, under task type "avatar".
        presenter.uploadHead(fileList.get(0),"avatar");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_information;
    }
    @Override
    protected CharSequence getTitleText() {
        return "编辑资料";
    }

    private void postPersonalInfoEvent() {
        if (personalInfoEvent == null) {
            personalInfoEvent = new MyPersonalInfoEvent();
        }
        EventBus.getDefault().post(personalInfoEvent);
    }

    /**
     * The picker is a shared singleton, so all its settings are applied again on every launch. It
     * is set up for single-image, square cropping.
     */
    private void openImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerGlideLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // Crop box and output are both 70% of screen width; for example, a 1080 px wide screen
        // gives 756 × 756 px.
        int imageSize = (int) (ScreenUtil.getScreenWidth() * 0.7);
        imagePicker.setFocusWidth(imageSize);
        imagePicker.setFocusHeight(imageSize);
        imagePicker.setOutPutX(imageSize);
        imagePicker.setOutPutY(imageSize);
        ImageGridActivity.launchActivity(PersonalInformationActivity.this, imagePicker, 100);
    }
}
