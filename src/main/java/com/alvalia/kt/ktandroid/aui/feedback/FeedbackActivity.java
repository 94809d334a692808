/*
 * Runs a feedback screen where the user ticks problem types, writes a description and attaches
 * images, then submits them through a FeedbackSubmitter. On confirm, selected images are
 * compressed and each file is uploaded on its own; every upload reply, success or failure, bumps
 * uploadedCount, and the feedback request is sent once that count equals the number of selected
 * images. Changing the image selection resets the counters and collected URLs so a later submit
 * uploads again. A separate toolbar path zips log files, uploads them through the shared
 * UploadFileManager singleton at most once per five minutes, and on success sends the reported
 * path as feedback text through FeedBackTask.
 */
package com.alvalia.kt.ktandroid.aui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.feedback.adapter.FeedbackAdapter;
import com.alvalia.kt.ktandroid.aui.feedback.upload.FeedbackSubmitter;
import com.alvalia.kt.ktandroid.aui.feedback.upload.UploadFileManager;
import com.alvalia.kt.ktandroid.aui.feedback.upload.impl.FeedbackPresenter;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.ImageCompressor;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.task.feedback.FeedBackTask;
import com.alvalia.kt.ktandroid.task.feedback.UploadImgResult;
import com.alvalia.kt.util.util.BundleUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.FileUtils;
import com.alvalia.kt.util.util.InputMethodUtil;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackAdapter.DeleteListener, TaskCallback {
    /**
     * Built in onViewHelperCreate with this activity as callback, so upload and submit results
     * come back through the TaskCallback methods below and are told apart by tag.
     */
    private FeedbackSubmitter presenter;
    private FeedbackAdapter adapter;
    /**
     * The same list object is handed to the adapter and to ImageCompressor, so additions here and
     * deletions in the adapter are both seen by submitFeedback's size check.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    private CheckBox typeCheckBox1;
    private CheckBox typeCheckBox2;
    private CheckBox typeCheckBox3;
    private CheckBox typeCheckBox4;
    private EditText inputEdit;
    private TextView confirmButton;
    private TextView lengthView;
    private TextView pictureCountView;
    private RecyclerView recyclerView;
    /**
     * Holds type codes in the order they were ticked; for example ticking box 2 and then box 4
     * leaves ["2", "0"].
     */
    private List<String> feedbackTypes;
    /**
     * URLs of images that uploaded successfully. The list is cleared after the feedback succeeds
     * and whenever the selected images change.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Captured on the confirm click and read later by submitFeedback, which may run after the
     * asynchronous uploads finish.
     */
    private String typeString = "";
    private String opinion;
    /**
     * Counts upload replies, success or failure alike, so submission waits until every selected
     * image has answered. It is reset to 0 after the feedback itself succeeds and whenever the
     * selected images change.
     */
    private int uploadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupListeners();
    }

    @Override
    protected void onViewHelperCreate() {
        super.onViewHelperCreate();
        presenter = new FeedbackPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected CharSequence getTitleText() {
        return "意见反馈";
    }

    private void initViews() {
        feedbackTypes = new ArrayList<>(4);
        typeCheckBox1 = (CheckBox) findViewById(R.id.cb_1_feedback);
        typeCheckBox2 = (CheckBox) findViewById(R.id.cb_2_feedback);
        typeCheckBox3 = (CheckBox) findViewById(R.id.cb_3_feedback);
        typeCheckBox4 = (CheckBox) findViewById(R.id.cb_4_feedback);
        inputEdit = (EditText) findViewById(R.id.et_input_feedback);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_feedback);
        lengthView = (TextView) findViewById(R.id.tv_length_feedback);
        confirmButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_feedback);
        pictureCountView = (TextView) findViewById(R.id.iv_picture_count_feedback);

        // Four columns with 5 dp spacing; the boolean is passed to GridSpacingItemDecoration as
        // given.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil2.dpToPx(5.0F), true));
        adapter = new FeedbackAdapter(this, selectedImages);
        recyclerView.setAdapter(adapter);
        adapter.setDeleteListener(this);
        // Must run after the adapter is set, because it pushes the intent image into the adapter.
        loadIntentImage();
        vHelper.addToolBarButton("上传日志", R.color.color_3f3f3f, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                uploadLog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vHelper.showToolBarButtons();
    }

    /**
     * Static, so the pending zip path and throttle time are shared by every instance of this
     * activity within the process.
     */
    private static String zipPath;
    private static long lastUploadTime;

    private void uploadLog() {
        // at most one log upload every 5 minutes
        if ((System.currentTimeMillis() - lastUploadTime) < 300000L) {
            AppLogger.logError("FeedbackActivity", "zip file interval much than 5min");
            ToastUtils.show("上传间隔不能小于5分钟");
            return;
        }

        // Appending "" turns the numeric uid into a String; an empty or null result means no
        // archive was produced.
        String zipFilePath = BundleUtil.zipLogFiles(UserInfoUtil.getUid() + "");
        if (TextUtils.isEmpty(zipFilePath)) {
            AppLogger.logError("FeedbackActivity", "zip log files failed");
            ToastUtils.show("日志文件打包失败");
            return;
        }

        UploadFileManager uploadFileManager = UploadFileManager.getInstance();
        // The listener is installed on the singleton before the checks, so replies for an upload
        // already in flight also reach this instance.
        uploadFileManager.setListener(uploadListener);
        // A non-null item for the same path means that archive is still being uploaded.
        if (uploadFileManager.getUploadItem(zipFilePath) != null) {
            AppLogger.logError("FeedbackActivity", "log files uploing, please wait");
            ToastUtils.show("日志文件正在上传，请稍后");
            return;
        }

        // A result of 0 means the upload was accepted; any other value is shown to the user and
        // the archive is deleted so no orphan zip is left.
        int result = uploadFileManager.upload(this.getApplicationContext(), zipFilePath, 5);
        if (result != 0) {
            ToastUtils.show("上传日志文件失败," + result);
            FileUtils.deleteFile(new File(zipFilePath));
            return;
        }

        // Path and time are recorded only after the upload is accepted, so rejected attempts do
        // not start the five-minute wait.
        FeedbackActivity.zipPath = zipFilePath;
        lastUploadTime = System.currentTimeMillis();
    }

    /**
     * Removes the tracked upload item and its zip file, then clears the log files; any exception
     * is printed and swallowed so listener callbacks still return normally.
     */
    private void cleanupLogFile() {
        try {
            UploadFileManager uploadFileManager = UploadFileManager.getInstance();
            if (!TextUtils.isEmpty(zipPath)) {
                uploadFileManager.removeUploadItem(zipPath);
                FileUtils.deleteFile(new File(zipPath));
            }
            // Cleared even when no path was stored, so the next upload starts from a clean state.
            FeedbackActivity.zipPath = null;

            BundleUtil.clearLogFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UploadFileManager.UploadListener uploadListener = new UploadFileManager.UploadListener() {
        @Override
        public void onSuccess(String mode, String zipPath) {
            // The path reported by the manager is sent as the opinion text before the local
            // archive is removed.
            submitText(zipPath);
            cleanupLogFile();
        }

        @Override
        public void onFail(String mode, String zipPath, String errno, String err) {
            ToastUtils.show("上传日志文件失败," + errno + "," + err);
            cleanupLogFile();
            // Resets the throttle so the user can retry immediately after a failure.
            lastUploadTime = -1;
        }

        @Override
        public void onProgress(String mode, String zipPath, long current, long total) {

        }
    };

    /**
     * Adds the image passed in the "path" extra, skipping it once four images are already
     * selected.
     */
    private void loadIntentImage() {
        if (selectedImages == null)
            return;

        if (selectedImages.size() >= 4)
            return;

        String path = getIntent().getStringExtra("path");
        if (path != null) {
            ImageItem imageItem = new ImageItem();
            imageItem.path = path;
            selectedImages.add(imageItem);
            adapter.setItems(selectedImages);
            updateImageCount();
        }
    }

    private void setupListeners() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter on every keystroke, for example "12/50"; only the
                // ten-character minimum is checked on submit.
                lengthView.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        typeCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking adds the code and opens the keyboard; unticking calls
                // List.remove(Object), which drops the first matching code.
                if (isChecked) {
                    feedbackTypes.add("1");
                    showKeyboard();
                } else {
                    feedbackTypes.remove("1");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        typeCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    feedbackTypes.add("2");
                    showKeyboard();
                } else {
                    feedbackTypes.remove("2");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        typeCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    feedbackTypes.add("3");
                    showKeyboard();
                } else {
                    feedbackTypes.remove("3");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        typeCheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // This fourth box maps to code "0", not "4".
                    feedbackTypes.add("0");
                    showKeyboard();
                } else {
                    feedbackTypes.remove("0");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Any change to the selection invalidates earlier uploads, so collected URLs and the reply
     * count are reset and the next confirm uploads every image again.
     */
    private void updateImageCount() {
        uploadedUrls.clear();
        uploadedCount = 0;
        pictureCountView.setText("(" + selectedImages.size() + "/4)");
    }

    @Override
    public void onTaskStart(String tag) {

    }

    @Override
    public void onTaskComplete(String tag, Object result) {
        switch (tag) {
            case "upload_img":
                // The count rises before the URL is read, so each reply counts toward the total.
                uploadedCount++;
                UploadImgResult uploadImgResult = (UploadImgResult) result;
                uploadedUrls.add(uploadImgResult.getData().getInformation().getUploadUrl());
                // Sends the feedback only when this was the last outstanding reply; earlier
                // replies just return.
                submitFeedback();
                break;
            case "feedback":
                vHelper.hideLoading();
                uploadedUrls.clear();
                // Reset only on success, so a failed feedback keeps its uploaded URLs and the next
                // confirm can resubmit without uploading again.
                uploadedCount = 0;
                new ConfirmDialog(this).showConfirm(false, "提交成功", "谢谢你的建议，我们会努力改进的！", "确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        FeedbackActivity.this.onBack();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(String tag) {
        vHelper.hideLoading();
    }

    @Override
    public void onTaskFailure(String tag, String message) {
        // A failed image still counts as answered; with 3 images and one failure the count reaches
        // 3 and the feedback is sent with two URLs.
        if ("upload_img".equals(tag)) {
            uploadedCount++;
            submitFeedback();
        } else if ("feedback".equals(tag)) {
            vHelper.hideLoading();
            ToastUtil.show(this, message);
        }
    }

    private void submitFeedback() {
        // With no images, 0 equals 0 and the feedback is sent at once; otherwise this waits until
        // every upload has replied.
        if (uploadedCount == selectedImages.size()) {
            String picString = StringUtils.joinStringsWithComma(uploadedUrls);
            Map<String, String> map = new HashMap<>();
            map.put("opinion", opinion);
            map.put("type", String.valueOf(typeString));
            map.put("images", String.valueOf(picString));
            map.put("mobile", UserInfoUtil.getMobile());
            map.put("nickName", UserInfoUtil.getNickName());
            // Sent as device model and OS release separated by a semicolon.
            map.put("systemVersion", Build.MODEL + ";" + Build.VERSION.RELEASE);
            map.put("appVersion", "6.0.0");
            map.put("network", NetworkUtils.isWifiConnected() ? "2" : "1"); // 1--流量   2--wifi
            presenter.submit(this, map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are read from "extra_result_items" only when result code ImageGridActivity.RESULT_CODE_ITEMS comes
        // together with request code 100.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Only a non-empty picker result is appended, and the counters are reset because
                // the selection changed.
                if (images.size() > 0) {
                    selectedImages.addAll(images);
                    adapter.setItems(selectedImages);
                    updateImageCount();
                }
            }
        }
    }

    /**
     * description：启动容器
     *
     * @param context 上下文
     * @param path    图片路径
     */
    public static void launch(Context context, String path) {
        // The path extra is added only when non-null, so loadIntentImage adds nothing for a plain
        // launch.
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (path != null) {
            intent.putExtra("path", path);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so loadIntentImage reads the new "path" extra instead of the
        // one from the first launch.
        setIntent(intent);
        loadIntentImage();
    }

    @Override
    public void onDeleteChange() {
        updateImageCount();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm_feedback) {
            // Rebuilt from the current ticks on every click, so unticked types never reach the
            // request.
            typeString = StringUtils.joinStringsWithComma(feedbackTypes);
            if (TextUtils.isEmpty(typeString)) {
                ToastUtil.show(this, "请选择问题类型");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (!checkInput()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            vHelper.showLoading();

            // Uploads start only when some replies are still missing; if every image has already
            // answered, for example after a failed submit, the stored URLs are reused.
            if (selectedImages.size() > 0 && uploadedCount != selectedImages.size()) {
                //压缩图片
                ImageCompressor.compressImages(this, selectedImages, new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        //上传图片
                        for (File file : files) {
                            // Each file is uploaded separately; each reply comes back through
                            // onTaskComplete or onTaskFailure with the "upload_img" tag.
                            presenter.upload(file);
                        }
                    }
                });
            } else {
                submitFeedback();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean checkInput() {
        opinion = inputEdit.getText().toString();
        // Rejects empty text and anything under ten characters, such as a nine-character entry.
        if (TextUtils.isEmpty(opinion) || opinion.length() < 10) {
            ToastUtil.show(this, "请输入不少于10个字的描述");
            return false;
        }

        return true;
    }

    private void showKeyboard() {
        InputMethodUtil.showKeyboard(inputEdit);
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away so it does not stay on screen.
        InputMethodUtil.hideKeyboard(inputEdit);
        super.finish();
    }

    /**
     * Builds a log-report request with fixed type "1" and the zip path as opinion, with no images,
     * and sends it directly instead of through the presenter.
     */
    private void submitText(String zipPath) {
        Map<String, String> map = new HashMap<>();
        map.put("opinion", zipPath);
        map.put("type", "1");
        map.put("mobile", UserInfoUtil.getMobile());
        map.put("nickName", UserInfoUtil.getNickName());
        map.put("systemVersion", Build.MODEL + ";" + Build.VERSION.RELEASE);
        map.put("appVersion", "6.0.0");
        map.put("network", NetworkUtils.isWifiConnected() ? "2" : "1"); // 1--流量   2--wifi
        feedBackTask(this, map);
    }

    /**
     * Runs the request at once and reports only by toast; nothing in this activity's state changes
     * with the result.
     */
    public void feedBackTask(Context context, Map<String, String> paramsMap) {
        new FeedBackTask(context,
                new TaskListener() {
                    @Override
                    public void onTaskStart(TaskListener listener) {

                    }

                    @Override
                    public void onTaskComplete(TaskListener listener, Object object, Exception ex) {
                        handleResult(listener, (HttpResult) object, ex);
                    }

                    @Override
                    public void onCancel() {

                    }

                    public void handleResult(TaskListener<HttpResult> all, HttpResult result, Exception ex) {
                        // A null result, such as when no HttpResult was produced, is treated the
                        // same as an unsuccessful one.
                        if (result == null || !result.isSuccess()) {
                            ToastUtils.show("抱歉，反馈失败，请稍后再次");
                            return;
                        }
                        ToastUtils.show("非常感谢您的反馈");
                    }
                }, HttpResult.class, paramsMap).execute();
    }
}
