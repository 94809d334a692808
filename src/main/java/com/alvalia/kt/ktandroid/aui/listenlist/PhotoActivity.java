/*
 * Abstract base for screens that pick photos. Subclasses implement handlePhotoResult. Depending on
 * the static switch in PhotoUploadConfig, uploadTencentImages either sends the images through
 * photoPicker first or passes them straight to handlePhotoResult.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.ImagePickerHelper;
import com.alvalia.kt.ktandroid.helper.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoActivity extends BaseActivity {
    
    /**
     * Never assigned here, so a subclass must set it before a permission result arrives or before
     * uploadTencentImages runs with the switch on.
     */
    protected ImagePickerHelper photoPicker;
    protected List<String> selectedImages = new ArrayList<>();
    protected PhotoUploadConfig photoConfig = new PhotoUploadConfig();

    public abstract void handlePhotoResult(List<String> selectImgList);

    public void uploadTencentImages(List<String> images) {
        if (PhotoUploadConfig.tencentUploadEnabled) {
            photoPicker.selectFromList(images, this::onImagesUploaded);
        } else {
            handlePhotoResult(images);
        }
    }

    private void onImagesUploaded(List selectImgList) {
        // 成功回调 - 处理上传完成的图片
        handlePhotoResult(selectImgList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1002 is handled: a grant opens the picker, a denial shows a toast, and
        // other codes are ignored.
        switch (requestCode) {
            case 1002:
                if (!PermissionHelper.isGranted(grantResults)) {
                    ToastUtil.show(this, "请在设置中，允许示例应用访问您的相册");
                } else {
                    photoPicker.openImagePicker();
                }
                break;
        }
    }
}
