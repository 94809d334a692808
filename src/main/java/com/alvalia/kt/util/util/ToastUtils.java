/*
 * Shows toasts from any thread by posting the work to a main-looper Handler. Each show path
 * resolves or formats its text on the caller's thread. Then, on the main thread, it cancels the
 * previous toast held in currentToast, builds a new one from AppContextHolder's context and styles
 * it from the static settings. Last it calls fixToastContextForSdk25, which is also where show()
 * runs. The static style fields use -1 or -0x1000001 to mean "not set", so unset ones leave the
 * platform defaults alone.
 */
package com.alvalia.kt.util.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.lang.reflect.Field;

/**
 * Toast展示工具类
 */
public final class ToastUtils {

    /**
     * Handler on the main looper; posting through it lets worker threads ask for a toast while the
     * toast is always built and shown on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The last toast built here; cancel() uses it so a new message replaces the one on screen
     * instead of waiting behind it.
     */
    private static Toast currentToast;
    /**
     * -1 in all three means no custom position; once any of them differs from -1, all three are
     * passed to setGravity together.
     */
    private static int gravity = -1;
    private static int xOffset = -1;
    private static int yOffset = -1;
    /**
     * -0x1000001 marks an unset tint or text color, and -1 an unset resource or size; the styling
     * step skips any field still holding its marker.
     */
    private static int backgroundTint = -0x1000001;
    private static int backgroundResId = -1;
    private static int textColor = -0x1000001;
    private static int textSize = -1;

    /**
     * Only stores the position; it affects toasts built afterwards by showWithDuration, not the
     * toast already on screen and not showToastAtCenter.
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    /**
     * 短时间显示 Toast
     *
     * @param message 显示的内容
     */
    public static void show(final @NonNull CharSequence message) {
        showWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes final int resId) {
        showResWithDuration(resId, Toast.LENGTH_SHORT);
    }

    /**
     * The context only stands in for the application context when none is held yet.
     */
    public static void show(final Context context, final CharSequence message) {
        // The given context is handed to AppContextHolder only while it holds none, so a later
        // call with another context does not replace the first.
        if (AppContextHolder.getContext() == null) {
            AppContextHolder.init(context);
        }
        show(message);
    }

    public static void showToast(final Context context, final CharSequence message) {
        show(context, message);
    }

    /**
     * Shown in the middle of the screen; the position set by setGravity is left as it was.
     */
    public static void showToastAtCenter(final Context context, final CharSequence message) {
        if (AppContextHolder.getContext() == null) {
            AppContextHolder.init(context);
        }
        // Unlike showWithDuration, this path applies no text color, size, background or stored
        // gravity; the toast is just centered with zero offsets.
        mainHandler.post(new Runnable() {
            @SuppressLint("ShowToast")
            @Override
            public void run() {
                cancel();
                currentToast = Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                fixToastContextForSdk25();
            }
        });
    }

    /**
     * Formatting runs only when arguments are present: show("50%") is shown as written, while
     * show("%d%%", 50) becomes "50%"; a null array also goes through String.format.
     */
    public static void show(final String message, final Object... args) {
        if (args == null || args.length != 0) {
            showFormattedWithDuration(message, Toast.LENGTH_SHORT, args);
        } else {
            showWithDuration(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 长时间显示 Toast
     */
    public static void showLong(final String message, final Object... args) {
        if (args == null || args.length != 0) {
            showFormattedWithDuration(message, Toast.LENGTH_LONG, args);
        } else {
            showWithDuration(message, Toast.LENGTH_LONG);
        }

    }

    /**
     * 隐藏 Toast
     */
    public static void cancel() {
        // Does nothing before the first toast has been built; otherwise it hides the most recent
        // one.
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    private static void showResWithDuration(@StringRes final int resId, final int duration) {
        // Runs on the calling thread and needs AppContextHolder to already hold a context;
        // toString drops any styling carried by the resource text.
        final String message = AppContextHolder.getContext().getResources().getText(resId).toString();
        showWithDuration(message, duration);
    }

    private static void showFormattedWithDuration(final String message, final int duration, final Object... args) {
        // A pattern that does not match its arguments throws here, on the caller's thread, before
        // anything is posted.
        final String messageInfo = String.format(message, args);
        showWithDuration(messageInfo, duration);
    }

    private static void showWithDuration(final CharSequence text, final int duration) {
        mainHandler.post(new Runnable() {
            @SuppressLint("ShowToast")
            @Override
            public void run() {
                // Cancelling first keeps at most one toast from this class visible at a time.
                cancel();
                if (DebugUtil.isDebug()) {
                    currentToast = Toast.makeText(AppContextHolder.getContext(), text, duration);
                    currentToast.setText(text);
                } else {
                    currentToast = Toast.makeText(AppContextHolder.getContext(), text, duration);
                }
                // Text styling is applied to the platform TextView with id android.R.id.message
                // inside the toast's default view.
                TextView message = currentToast.getView().findViewById(android.R.id.message);
                message.setGravity(Gravity.CENTER);
                if (textColor != -0x1000001) {
                    message.setTextColor(textColor);
                }
                if (textSize != -1) {
                    message.setTextSize(textSize);
                }
                // For example, setGravity(Gravity.BOTTOM, 0, 200) makes this condition true and
                // applies all three stored values.
                if (gravity != -1 || xOffset != -1 || yOffset != -1) {
                    currentToast.setGravity(gravity, xOffset, yOffset);
                }
                applyBackground(message);
                // This call also shows the toast, so it has to stay after every styling step.
                fixToastContextForSdk25();
            }
        });
    }

    /**
     * Android 7.1 上替换 Toast 视图的 Context，使 addView 抛出的异常被忽略
     */
    private static void fixToastContextForSdk25() {
        // Only API 25 gets the context swap; every version then reaches show() below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Reflection replaces View's private mContext so window-service lookups for the
                // toast view go through ToastContextWrapper; any failure is printed and the toast
                // is still shown.
                final Field mContext = View.class.getDeclaredField("mContext");
                mContext.setAccessible(true);
                mContext.set(currentToast.getView(), new ToastContextWrapper());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        currentToast.show();
    }

    private static void applyBackground(TextView messageView) {
        // A background resource takes precedence over a tint, and the message view's own
        // background is cleared so only the new background shows.
        if (backgroundResId != -1) {
            currentToast.getView().setBackgroundResource(backgroundResId);
            messageView.setBackgroundColor(Color.TRANSPARENT);
        } else if (backgroundTint != -0x1000001) {
            View toastView = currentToast.getView();
            Drawable tvBg = toastView.getBackground();
            Drawable msgBg = messageView.getBackground();
            // SRC_IN recolors a drawable while keeping its shape and alpha; when both views have
            // backgrounds, only the outer one is tinted and the inner one made transparent so two
            // colored layers don't stack.
            if (tvBg != null && msgBg != null) {
                tvBg.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
                messageView.setBackgroundColor(Color.TRANSPARENT);
            } else if (tvBg != null) {
                tvBg.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
            } else if (msgBg != null) {
                msgBg.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
            } else {
                // With no drawable to tint, the tint fills the whole toast view as a plain color.
                toastView.setBackgroundColor(backgroundTint);
            }
        }
    }

    /**
     * Context given to the toast view on API 25: it delegates to the held application context,
     * except that the window service comes back wrapped in SafeWindowManager.
     */
    private static final class ToastContextWrapper extends ContextWrapper {
        ToastContextWrapper() {
            super(AppContextHolder.getContext());
        }

        @Override
        public Object getSystemService(@NonNull final String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                final WindowManager wm = (WindowManager) getBaseContext().getSystemService(name);
                return new SafeWindowManager(wm);
            }
            return super.getSystemService(name);
        }

        /**
         * Returns itself so code that climbs to the application context still gets the wrapped
         * window manager.
         */
        @Override
        public Context getApplicationContext() {
            return this;
        }

        /**
         * Forwards each call to the real WindowManager, except that addView swallows any Throwable
         * so a failed toast window add does not crash the app.
         */
        private static final class SafeWindowManager implements WindowManager {

            private final WindowManager delegate;

            private SafeWindowManager(@NonNull final WindowManager windowManager) {
                this.delegate = windowManager;
            }

            @Override
            public Display getDefaultDisplay() {
                return delegate.getDefaultDisplay();
            }

            @Override
            public void removeViewImmediate(final View view) {
                delegate.removeViewImmediate(view);
            }

            @Override
            public void addView(final View view, final ViewGroup.LayoutParams params) {
                try {
                    delegate.addView(view, params);
                } catch (Throwable ignore) {
                    // Ignored.
                }
            }

            @Override
            public void updateViewLayout(final View view, final ViewGroup.LayoutParams params) {
                delegate.updateViewLayout(view, params);
            }

            @Override
            public void removeView(final View view) {
                delegate.removeView(view);
            }

            @Override
            public void requestAppKeyboardShortcuts(final KeyboardShortcutsReceiver receiver, final int deviceId) {
                delegate.requestAppKeyboardShortcuts(receiver, deviceId);
            }

            @Override
            public Region getCurrentImeTouchRegion() {
                return delegate.getCurrentImeTouchRegion();
            }
        }
    }
}
