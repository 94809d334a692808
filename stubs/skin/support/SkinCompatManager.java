// Stand-in for skin-support (not served by any registry): keeps the skin name and repaints open SkinCompatSupportable screens and views.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * Skin changes here run at once on the calling thread, and the name is kept only in memory;
 * skin-support loads skins in the background and saves the chosen name.
 */
public final class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private final List<Activity> activities = new ArrayList<>();
    private String curSkinName = "";

    private SkinCompatManager() {
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    // Called once from the Application, so that open screens can be repainted on a skin change.
    public static SkinCompatManager withoutActivity(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                INSTANCE.activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                INSTANCE.activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        return INSTANCE;
    }

    public String getCurSkinName() {
        return curSkinName;
    }

    public void restoreDefaultTheme() {
        loadSkin("", null, SKIN_LOADER_STRATEGY_BUILD_IN);
    }

    /**
     * The strategy is ignored and only success is ever reported; skin-support's listener also has
     * onStart and onFailed.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        curSkinName = skinName == null ? "" : skinName;
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) activity).applySkin();
            }
            applySkin(activity.getWindow().getDecorView());
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    public interface SkinLoaderListener {
        void onSuccess();
    }
}
