/*
 * Requests Android runtime permissions through a short-lived invisible activity and reports the
 * outcome through callbacks. create expands each argument through PermissionGroups, keeps only the
 * permissions declared in the app manifest, and stores the new object in a static field. That
 * field is the only link PermissionActivity has to the request. request splits the permissions
 * into granted and ungranted. If none are ungranted, or the device is below Android M, it notifies
 * at once; otherwise it starts PermissionActivity, which may show a rationale or ask the system,
 * then classifies the answers and notifies. Listeners are cleared once used, so each builder
 * reports once.
 */
package com.alvalia.kt.util.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alvalia.kt.util.constant.PermissionGroups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {
    /**
     * Holds the most recently created builder, so a newer create replaces the request that a later
     * PermissionActivity will serve.
     */
    private static PermissionUtils instance;
    private SimpleCallback simpleCallback;
    private ResultCallback resultCallback;
    private ActivityCallback activityCallback;
    private RationaleListener rationaleListener;
    private PermissionDeniedListener deniedListener;

    /**
     * Computed once when the class loads, which needs AppContextHolder to already hold a context.
     */
    private static final List<String> manifestPermissions = getManifestPermissions();

    public static List<String> getManifestPermissions() {
        return getPackagePermissions(AppContextHolder.getContext().getPackageName());
    }

    /**
     * Returns the permissions the package requests in its manifest, or an empty list when it
     * requests none or cannot be found.
     */
    public static List<String> getPackagePermissions(String packageName) {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        try {
            // GET_PERMISSIONS is required for requestedPermissions to be filled in.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) {
                return Collections.emptyList();
            }
            return Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields an empty list, so every later request filters down to
            // nothing.
            return Collections.emptyList();
        }
    }


    /**
     * A LinkedHashSet keeps request order and drops duplicates when two arguments expand to the
     * same permission.
     */
    private Set<String> requestedPermissions = new LinkedHashSet<>();
    private List<String> grantedPermissions;
    private List<String> ungrantedPermissions;
    /**
     * The two denial lists are only created when the permission activity is started, so after an
     * immediate result they are still null or left over from an earlier request.
     */
    private List<String> deniedPermissions;
    private List<String> permanentlyDeniedPermissions;
    private static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //检测某些权限是否全部通过
    public static boolean isAllGranted(@NonNull final String... permissions) {
        // With no arguments the loop never runs and the result is true.
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    //检测权限是否授权
    private static boolean isGranted(String permission) {
        ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission);
        // Below Android M permissions are granted at install time, so the result is true without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    //不使用 new 关键字来直接构造对象
    public static PermissionUtils create(@NonNull final String... permissions) {
        return new PermissionUtils(permissions);
    }


    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            // Each argument is expanded by PermissionGroups.getPermissions, and any member the
            // manifest does not declare is dropped silently and never requested.
            for (String aPermission : PermissionGroups.getPermissions(permission)) {
                if (manifestPermissions.contains(aPermission)) {
                    requestedPermissions.add(aPermission);
                }
            }
        }
        // Publishing the instance here lets PermissionActivity reach this builder's state and
        // callbacks.
        instance = this;
    }

    /**
     * Same as create; the request starts with start().
     */
    public static PermissionUtils request(@NonNull final String... permissions) {
        return create(permissions);
    }

    public PermissionUtils rationale(final PermissionRationaleListener listener) {
        return setRationaleListener(new RationaleListener() {
            @Override
            public void showRationale(RationaleContinuation shouldContinue) {
                // The wrapped listener gets a fresh RationaleRequest with no members whenever
                // PermissionActivity finds that a rationale should be shown.
                listener.onRationale(new PermissionRationaleListener.RationaleRequest() {
                });
            }
        });
    }

    public PermissionUtils result(PermissionResultListener listener) {
        return setSimpleCallback(listener);
    }

    /**
     * Told when, after the system dialog, some permission is refused for good ("don't ask
     * again"), with the permission activity still open.
     */
    public PermissionUtils denied(PermissionDeniedListener listener) {
        // Fired from onPermissionResult only when at least one permission ends up permanently
        // denied.
        this.deniedListener = listener;
        return this;
    }

    public void start() {
        request();
    }

    public PermissionUtils setRationaleListener(RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    public PermissionUtils setSimpleCallback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    public PermissionUtils setActivityCallback(ActivityCallback callback) {
        this.activityCallback = callback;
        return this;
    }

    public void request() {
        // Fresh lists on every call, so calling request again starts the split from the current
        // system state.
        grantedPermissions = new ArrayList<>();
        ungrantedPermissions = new ArrayList<>();
        //判断当前系统版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grantedPermissions.addAll(requestedPermissions);
            notifyResult();
        } else {
            for (String p : requestedPermissions) {
                if (isGranted(p)) {
                    grantedPermissions.add(p);
                } else {
                    ungrantedPermissions.add(p);
                }
            }
            // For example, with {CAMERA, RECORD_AUDIO} requested and only CAMERA granted,
            // RECORD_AUDIO is ungranted and the activity opens; with both granted, callbacks fire
            // without any UI.
            if (ungrantedPermissions.isEmpty()) {
                notifyResult();
            } else {
                startPermissionActivity();
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startPermissionActivity() {
        // Created before the activity opens so classifyPermissions has lists to fill.
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();
        // Launched from the application context, which is why start adds FLAG_ACTIVITY_NEW_TASK.
        PermissionActivity.start(AppContextHolder.getContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkRationale(Activity activity) {
        if (rationaleListener == null) {
            return false;
        }
        if (ungrantedPermissions == null || ungrantedPermissions.isEmpty()) {
            return false;
        }
        boolean rationale = false;
        for (String permission : ungrantedPermissions) {
            // True when the user refused this permission before without choosing "don't ask
            // again"; one such permission is enough.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                rationale = true;
                break;
            }
        }
        // On this path the activity finishes without the system dialog and notifyResult is not
        // called, so the result callbacks stay set.
        if (rationale) {
            classifyPermissions(activity);
            rationaleListener.showRationale(new RationaleListener.RationaleContinuation() {

            });
        }
        // Cleared whether or not a rationale was shown, so a later PermissionActivity for this
        // builder goes straight to the system dialog.
        rationaleListener = null;
        return rationale;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void classifyPermissions(Activity activity) {
        if (ungrantedPermissions == null) {
            return;
        }
        // Each ungranted permission is checked again, so one granted in the dialog moves into
        // grantedPermissions and counts toward the all-granted test.
        for (String permission : ungrantedPermissions) {
            if (isGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
	            // If the denial lists were never created, classification stops at the first
	            // denial.
	            if (deniedPermissions == null) {
		            return;
	            }
                deniedPermissions.add(permission);
                // A refusal with no rationale to show is counted as permanent, as with "don't ask
                // again".
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    permanentlyDeniedPermissions.add(permission);
                }
            }
        }
    }

    /**
     * Reports granted when nothing was ungranted or every requested permission is now granted; for
     * example, 2 requested and 1 granted plus 1 granted in the dialog gives 2 == 2 and onGranted.
     * Otherwise it reports denied only when at least one permission was classified as denied. Each
     * callback is cleared after use, and any exception thrown here is swallowed, which also skips
     * the clearing after the throwing line.
     */
    private void notifyResult() {
        try {
            if (simpleCallback != null) {
                if (ungrantedPermissions != null) {
                    if (ungrantedPermissions.size() == 0
                            || requestedPermissions.size() == grantedPermissions.size()) {
                        simpleCallback.onGranted();
                    } else if (!deniedPermissions.isEmpty()) {
                        simpleCallback.onDenied();
                    }
                }
                simpleCallback = null;
            }
            if (resultCallback != null) {
                if (ungrantedPermissions != null) {
                    if (ungrantedPermissions.size() == 0
                            || requestedPermissions.size() == grantedPermissions.size()) {
                        resultCallback.onGranted(grantedPermissions);
                    } else if (!deniedPermissions.isEmpty()) {
                        // Permanently denied permissions come first, and the full denied list,
                        // which also contains them, comes second.
                        resultCallback.onDenied(permanentlyDeniedPermissions, deniedPermissions);
                    }
                }
                resultCallback = null;
            }
            rationaleListener = null;
            activityCallback = null;
        } catch (Exception ignore) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void onPermissionResult(Activity activity) {
        classifyPermissions(activity);
        // Taken and cleared before notifying so it fires at most once, after the result callbacks
        // and while the activity is still open.
        PermissionDeniedListener listener = deniedListener;
        deniedListener = null;
        notifyResult();
        if (listener != null && permanentlyDeniedPermissions != null && !permanentlyDeniedPermissions.isEmpty()) {
            listener.onRationaleDenied(activity);
        }
    }


    /**
     * 判断是否有存储权限
     *
     * @param activity
     * @return
     */
    public static boolean hasStoragePermission(Activity activity) {
        // Both read and write storage must be granted on M and above; below M the answer is always
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED
                    || readPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    public interface SimpleCallback {

        void onGranted();

        void onDenied();

    }

    public interface ResultCallback {

        void onGranted(List<String> permissionsGranted);

        void onDenied(
                List<String> permissionsDeniedForever,
                List<String> permissionsDenied);

    }

    /**
     * Lets result accept a listener without the caller naming SimpleCallback.
     */
    public interface PermissionResultListener extends SimpleCallback {
    }

    public interface PermissionRationaleListener {

        void onRationale(RationaleRequest rationaleRequest);

        interface RationaleRequest {
        }
    }

    public interface PermissionDeniedListener {

        void onRationaleDenied(Activity activity);
    }

    public interface ActivityCallback {

        void onActivityReady(Activity activity);

    }

    public interface RationaleListener {

        void showRationale(RationaleContinuation shouldContinue);

        interface RationaleContinuation {


        }

    }

    /**
     * Hosts the system permission dialog and exists only while a request is in progress.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressWarnings("all")
    public static class PermissionActivity extends Activity {


        public static void start(Context context) {
            Intent starter = new Intent(context, PermissionActivity.class);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            try {
                // 窗口本身不接收触摸，并监听窗口外的触摸
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // With no pending builder there is nothing to ask, so the activity closes;
                // super.onCreate still runs first, as Activity requires.
                if (instance == null) {
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
                }
                if (instance.activityCallback != null) {
                    // The activity callback sees the activity before super.onCreate and before any
                    // dialog is shown.
                    instance.activityCallback.onActivityReady(this);
                }
                super.onCreate(savedInstanceState);
                // If a rationale was handed to the listener, the activity closes without asking
                // the system.
                if (instance.checkRationale(this)) {
                    finish();
                    return;
                }
                if (instance.ungrantedPermissions != null) {
                    int requestSize = instance.ungrantedPermissions.size();
                    if (requestSize <= 0) {
                        finish();
                        return;
                    }
                    if (instance == null || instance.ungrantedPermissions == null) {
                        super.onCreate(savedInstanceState);
                        finish();
                        return;
                    }
                    // Request code 1 is not checked in onRequestPermissionsResult, which rebuilds
                    // the outcome from the current system state instead of the result arrays.
                    requestPermissions(instance.ungrantedPermissions.toArray(new String[requestSize]), 1);
                }
            } catch (Exception e) {
            }
        }


        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (instance != null) {
                // Classification and callbacks run before finish, so listeners that receive the
                // activity can still use it.
                instance.onPermissionResult(this);
            }
            finish();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Any touch that reaches this activity closes it and is consumed.
            finish();
            return true;
        }


    }

}
