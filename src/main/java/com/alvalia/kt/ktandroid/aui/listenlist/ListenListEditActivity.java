/*
 * Lets the user edit a listen list's cover image, name and description. onCreate reads the "id"
 * extra and asks the presenter to load the list, and the presenter answers through
 * requeDetailDataResult, which fills the form and keeps the loaded detail. Tapping the cover opens
 * the image picker; the picked path comes back through onActivityResult and showCoverImage into
 * selectedImagePath. On finish, submit either uploads that image first (onImagesUploaded then
 * saves with the returned key) or saves with the existing image URL. editListenListResult closes
 * the screen on success and posts a ListenListDetailEvent.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.ListenListDetailEvent;
import com.alvalia.kt.ktandroid.helper.ImagePickerGlideLoader;
import com.alvalia.kt.ktandroid.helper.ImagePickerHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.TextInputLimiter;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.util.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListenListEditActivity extends PhotoActivity implements ListenListEditView {

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.iv_backgroud)
    ImageView ivBackgroud;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_name_num)
    TextView tvNameNum;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.tv_describe_num)
    TextView tvDescribeNum;

    /**
     * Null until requeDetailDataResult runs. While it is null, isUnchanged returns false, so back
     * asks for confirmation, and submit does nothing unless a new image was picked.
     */
    private ListenListDetailBean listDetail;
    private boolean dirty = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_listenlist;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The presenter must exist before loadDetail runs below, and listId must be read from the
        // intent before that call.
        presenter = ListenListEditPresenter.create(this);
        initInputLimits();
        listId = getIntent().getStringExtra("id");
        presenter.loadDetail(this, listId);
    }

    private void initInputLimits() {
        // The name is capped at 25 characters and the description at 15. Each limiter passes a
        // count to its callback, which writes it into the counter view next to the field.
        TextInputLimiter.limitTextLength(this.etName, 25, "听单名称最多能输入25个字", this::updateNameCount);
        TextInputLimiter.limitTextLength(this.etDescribe, 15, "听单介绍最多能输入15个字", this::updateDescribeCount);
    }

    private void updateNameCount(int countLeft) {
        tvNameNum.setText(String.valueOf(countLeft));
    }

    private void updateDescribeCount(int countLeft) {
        tvDescribeNum.setText(String.valueOf(countLeft));
    }

    @OnClick({R.id.tv_back, R.id.tv_finish, R.id.iv_backgroud})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back closes at once only when nothing was edited. Otherwise a dialog opens whose
                // cancel button has no listener and whose confirm button finishes the activity,
                // dropping the edits.
                if (isUnchanged()) {
                    finish();
                } else {
                    ConfirmDialog dlg = new ConfirmDialog(this);
                    dlg.showCancelAndConfirm(null, "当前修改的内容会丢失哦", "暂不取消", "确定取消",
                            null
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ListenListEditActivity.this.finish();
                                }
                            });
                }
                break;
            case R.id.tv_finish: {
                submit();
            }
            break;
            case R.id.iv_backgroud:
                // The flag is cleared before the helper is built from photoConfig, so the helper
                // is created with that setting. The helper is rebuilt on every tap of the cover.
                this.photoConfig.tencentUploadEnabled = false;
                this.photoPicker = ImagePickerHelper.getInstance(this, this.photoConfig);
                openImagePicker();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked images arrive under "extra_result_items" only with result code RESULT_CODE_ITEMS
        // and request code 100, the code openImagePicker uses.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                // Raw, unchecked cast of the picker's serializable result. The helper turns it
                // into paths and calls showCoverImage with them.
                ArrayList imageList = (ArrayList) data.getSerializableExtra("extra_result_items");
                photoPicker.processImageItems(imageList, this::showCoverImage);
            }
        }
    }

    /**
     * Local path of a newly picked cover. Empty or null means the existing cover is kept; both
     * submit and isUnchanged branch on this.
     */
    private String selectedImagePath;
    private String listId;
    private ListenListEditPresenter presenter;

    /**
     * Only the first path is used, so the list must not be empty. Storing it here makes submit
     * take the upload path.
     */
    private void showCoverImage(List<String> files) {
        selectedImagePath = files.get(0);
        ImageLoaderUtils.loadTransformed(ivBackgroud.getContext(),
                files.get(0),
                R.drawable.default_pic_180_240,
                8, ivBackgroud);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for an Application context, because that context has no
     * task for the activity to join.
     */
    public static void launch(Context context, String listId) {
        Intent intent = new Intent(context, ListenListEditActivity.class);
        intent.putExtra("id", listId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * With a picked image: the name must be non-empty (the description is not checked), loading is
     * shown, and the upload is started. selectFromList returns the helper that replaces
     * photoPicker. Without a picked image: saving happens only when the detail has loaded with a
     * non-empty image URL; otherwise the tap does nothing and shows no message.
     */
    private void submit() {
        if (!StringUtils.isEmptyString(selectedImagePath)) {
            if (StringUtils.isEmptyString(etName.getText().toString().trim())) {
                ToastUtil.show(this, "听单名称不能是空的哦~");
                return;
            }
            getViewHelper().showLoading();
            List<String> files = new ArrayList<>();
            files.add(selectedImagePath);
            photoPicker = photoPicker.selectFromList(files, this::onImagesUploaded);
        } else {
            if (listDetail != null && !StringUtils.isEmptyString(listDetail.getImgUrl())) {
                // The image check inside validateInput is already satisfied on this path, so only
                // the name check can fail here.
                if (validateInput()) {
                    getViewHelper().showLoading();
                    presenter.saveListenList(this, listId, listDetail.getImgUrl(),
                            etName.getText().toString().trim(), etDescribe.getText().toString().trim());
                }
            }
        }
    }

    /**
     * Saves using the first uploaded key as the image. The loading indicator shown in submit stays
     * up until editListenListResult.
     */
    private void onImagesUploaded(List<String> keys) {
        presenter.saveListenList(this, listId, keys.get(0), etName.getText().toString().trim(),
                etDescribe.getText().toString().trim());
    }

    private boolean validateInput() {
        if (StringUtils.isEmptyString(etName.getText().toString().trim())) {
            ToastUtil.show(this, "听单名称不能是空的哦~");
            return false;
        }
        if (StringUtils.isEmptyString(listDetail.getImgUrl())) {
            ToastUtil.show(this, "请选择听单背景");
            return false;
        }

        return true;
    }

    /**
     * The success flag is not read, and data is dereferenced directly. The stored detail feeds
     * isUnchanged and the keep-existing-image branch of submit.
     */
    @Override
    public void requeDetailDataResult(boolean success, ListenListDetailBean data) {
        listDetail = data;

        ImageLoaderUtils.loadTransformed(ivBackgroud.getContext(),
                data.getImgUrl(),
                R.drawable.ic_check_in_add_img,
                8, ivBackgroud);

        etName.setText(data.getTitle());
        etDescribe.setText(data.getDesc());
    }

    /**
     * On success, one of two toasts is shown depending on isUnchanged. The activity then finishes
     * without dismissing the loading indicator. On failure, loading is dismissed and the
     * presenter's message is shown.
     */
    @Override
    public void editListenListResult(boolean success, String msg) {
        if (success) {
            if (isUnchanged()) {
                ToastUtil.show(this, "保存成功");
            } else {
                ToastUtil.show(this, "修改成功");
            }
            EventBus.getDefault().post(new ListenListDetailEvent());
            finish();
            return;
        }

        getViewHelper().dismissLoading();
        ToastUtil.show(this, msg);
    }

    /**
     * Compares the untrimmed field text with the stored title and description, and requires that
     * no new image was picked. Example: title "A" with the field holding "A " counts as changed,
     * although submit would save the trimmed "A".
     */
    private boolean isUnchanged() {
        return listDetail != null &&
                (listDetail.getTitle().equals(etName.getText().toString())
                        && listDetail.getDesc().equals(etDescribe.getText().toString())
                        && StringUtils.isEmptyString(selectedImagePath));
    }

    /**
     * Single selection with camera and a rectangular crop. The crop box and the output are both
     * square at 70% of the screen width: a 1080 px wide screen gives (int)(1080 * 0.7) = 756 px.
     * Request code 100 must match the check in onActivityResult.
     */
    private void openImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerGlideLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);


        int px = (int) (ScreenUtil.getScreenWidth() * 0.7);
        imagePicker.setFocusWidth(px);
        imagePicker.setFocusHeight(px);
        imagePicker.setOutPutX(px);
        imagePicker.setOutPutY(px);
        ImageGridActivity.launchActivity(this, imagePicker, 100);
    }

    @Override
    public void handlePhotoResult(List<String> list) {}
}
