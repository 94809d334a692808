/*
 * Shows device details followed by the three most recent crash logs in a copyable dialog built on
 * BottomButtonDialog. getAllInfo joins the Build-based device text with getCrashInfo, which reads
 * positions 0, 1 and 2 of the crash log folder after sorting its .txt files newest first by the
 * 13-digit millisecond timestamp at the end of each name. showCrashMessageDialog picks a layout
 * with or without a title, fills it and hands it to showButtonDialog with the buttons from
 * getButtons. showCrashDialog uses it with a button that puts the same text on the clipboard.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.util.StoragePaths;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 *  Description : 展示Crash 信息的弹窗
 */
public class CatchCrashDialog {

    /**
     * Milliseconds per second: file timestamps are divided by it, and the formatting helpers
     * multiply by it again.
     */
    public static final int MILLISECOND = 1000;//毫秒
    /**
     * Length of the .txt suffix and of a millisecond timestamp, used to cut the stamp out of a log
     * file name.
     */
    private static int suffixLength = 4;
    private static int timeStampLenght = 13;

    private Context context;

    /**
     * Kept as fields so the anonymous click handlers in getButtons can pass the button itself to
     * the caller's listener.
     */
    private DialogBottomBtn cancelBtn;
    private DialogBottomBtn confirmBtn;
    private BottomButtonDialog bottomButtonDialog;

    public CatchCrashDialog(Context context) {
        this.context = context;
        bottomButtonDialog = new BottomButtonDialog(context);
    }

    public final void showCrashDialog() {
        // The copy label and handler fill the cancel slot, which comes first, while the second
        // button only closes the dialog; getButtons dismisses the dialog before either listener
        // runs.
        showCrashMessageDialog(true, "当前版本信息", getAllInfo(), "复制全部", "取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // getAllInfo is called again here, so the clipboard gets the logs as read at tap
                // time, not the text already shown.
                cmb.setPrimaryClip(ClipData.newPlainText("Debug Info", getAllInfo()));
                ToastUtil.showToast(context, "已成功复制到剪切板");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 可复制信息的弹窗
     */
    public final void showCrashMessageDialog(boolean isCancelable, @Nullable String title, @NonNull String content, @Nullable String cancelText, @NonNull String confirmText, @Nullable View.OnClickListener cancelClickListener, @Nullable View.OnClickListener confirmClickListener) {
        View rootView;
        // With an empty title, a layout without a title view is used, and initTitle then skips it.
        if (TextUtils.isEmpty(title)) {
            rootView = BaseDialog.getLayout(context, R.layout.dialog_confirm_big_content);
        } else {
            rootView = BaseDialog.getLayout(context, R.layout.dialog_confirm_title_big_content);
        }
        initTitle(title, rootView);
        initContent(content, rootView);
        // The filled layout becomes the content view, so its first child's positive width sets the
        // dialog width.
        bottomButtonDialog.showButtonDialog(isCancelable, BottomButtonDialog.CORNER_SIZE_IN_DP, rootView, getButtons(cancelText, confirmText, cancelClickListener, confirmClickListener));
    }

    private void initTitle(String title, View rootView) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        titleTv.setText(title);
    }

    private void initContent(String content, View rootView) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        TextView contentTv = rootView.findViewById(R.id.content_tv);
        contentTv.setText(content);
    }

    private DialogBottomBtn[] getButtons(String cancelText, String confirmText, final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener) {
        // True when cancelText is empty; then no cancel button is built and only the confirm
        // button is returned.
        boolean isNeedCancelBtn = TextUtils.isEmpty(cancelText);
        if (!isNeedCancelBtn) {
            cancelBtn = new DialogBottomBtn(context, cancelText, new DialogBottomBtn.OnClickBottomBtn() {
                @Override
                public void onClick(Dialog dialog) {
                    // Dismissal happens before the caller's listener, which receives the button
                    // view rather than the dialog.
                    dialog.dismiss();
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(cancelBtn);
                    }
                }
            });
            cancelBtn.setTextColor(R.color.color_999999);
        }
        confirmBtn = new DialogBottomBtn(context, confirmText, new DialogBottomBtn.OnClickBottomBtn() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(confirmBtn);
                }
            }
        });
        confirmBtn.setTextColor(R.color.color_7293cb);
        if (isNeedCancelBtn) {
            return new DialogBottomBtn[]{confirmBtn};
        } else {
            return new DialogBottomBtn[]{cancelBtn, confirmBtn};
        }
    }

    private String getAllInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getDebugInfo());
        stringBuilder.append(getCrashInfo());
        return stringBuilder.toString();
    }

    private String getDebugInfo() {
        return "服务器：\n" +
                "版本名：1.0\n" +
                "版本号：1\n" +
                "PushId：\n" +
                "设备：" + Build.MODEL + "\n" +
                "Android 版本：" + Build.VERSION.RELEASE + "\n" +
                "Android SDK：" + Build.VERSION.SDK_INT + "\n" +
                "CID：\n";
    }

    private String getCrashInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        stringBuilder.append("最近三次Crash信息：\n");
        stringBuilder.append(readCrashLogAtPosition(0));
        stringBuilder.append("\n");
        stringBuilder.append(readCrashLogAtPosition(1));
        stringBuilder.append("\n");
        stringBuilder.append(readCrashLogAtPosition(2));
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    private String readCrashLogAtPosition(int position) {
        // The folder is the crash path plus the package name with all dots removed.
        File folder = new File(StoragePaths.crashPath + context.getPackageName().replace(".", "") + File.separator);
        if (!folder.exists()) {
            return "";
        }
        if (folder.listFiles() == null || folder.listFiles().length <= 0) {
            return "";
        }
        File[] logfiles = folder.listFiles();
        // Returns an empty string when the folder is missing or holds fewer than position + 1
        // entries, e.g. position 2 with only two files.
        if (logfiles == null || logfiles.length < position + 1) {
            return "";
        }

        // Sorting newest first makes position 0 the latest crash; names not ending in .txt get
        // time 0 and so sort after dated ones. The listing and sort are redone on every call.
        Arrays.sort(logfiles, new Comparator<File>() {
            @Override
            public int compare(File file, File file2) {
                String fileName = file.getName();
                String fileName2 = file2.getName();
                long time = getTimeFromFileName(fileName);
                long time2 = getTimeFromFileName(fileName2);
                if (time > time2) {
                    return -1;
                } else if (time < time2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Milliseconds are dropped here because getDateBySecondsStamp expects seconds; it shows
        // month-day hour:minute.
        long crashDate = getTimeFromFileName(logfiles[position].getName()) / MILLISECOND;
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n");
        buffer.append("*******Crash时间: " + getDateBySecondsStamp("" + crashDate) + "*******" + "\n");
        try {
            try (FileReader fileReader = new FileReader(logfiles[position]);
                 BufferedReader reader = new BufferedReader(fileReader)) {
                // Lines are read while the reader reports ready; any read failure is printed, and
                // the text gathered so far is still returned.
                while (reader.ready()) {
                    buffer.append(reader.readLine());
                    buffer.append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    private long getTimeFromFileName(String fileName) {
        if (!fileName.endsWith(".txt")) {
            return 0l;
        }
        long timeStamp = 0l;
        try {
            // Takes the 13 characters just before the 4-character suffix, e.g. a 30-character name
            // yields substring(13, 26); a non-numeric stamp is caught and yields 0, while a name
            // shorter than 17 characters throws from substring.
            timeStamp = Long.parseLong(fileName.substring(fileName.length() - timeStampLenght - suffixLength, fileName.length() - suffixLength));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static String getDateBySecondsStamp(String secondsStamp) {
        if (TextUtils.isEmpty(secondsStamp)) {
            return "";
        }
        // Formats in the device's default time zone and locale, since the SimpleDateFormat is
        // built with neither.
        Long milliSecond = getMilliSecond(secondsStamp);
        Date date = new Date(milliSecond);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }

    @NonNull
    public static Long getMilliSecond(String secondsStamp) {
        long timeStamp = 0l;
        if (TextUtils.isEmpty(secondsStamp)) {
            return 0l;
        }
        try {
            // Unparseable input is printed and gives 0.
            timeStamp = Long.parseLong(secondsStamp) * MILLISECOND;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
}
