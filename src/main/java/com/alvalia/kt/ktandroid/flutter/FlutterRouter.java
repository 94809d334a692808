/*
 * Resolves a page URL to a screen. The query string is cut off; a bare name found in pageRoutes
 * opens KtFlutterActivity on a new engine with the mapped route, and a name beginning with
 * "native" goes to openNativePage. The result is true when an activity was started. It is false
 * for unknown names and whenever any step throws.
 */
package com.alvalia.kt.ktandroid.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转至flutter页面
 */
public class FlutterRouter {
    //跳转flutter页面 路由/参数配置
    public static final Map<String, String> pageRoutes = new HashMap<String, String>() {
        {
        // Keys and values are identical, so the route reaches Flutter unchanged.
        put("flutter://follow_fans", "flutter://follow_fans");
        put("flutter://test", "flutter://test");
        }
    };

    public static boolean openPage(Context context, String url, Map params) {
        return openPageForResult(context, url, params, 0);
    }


    /**
     * 打开flutter页面或native页面，无法处理时返回false
     */
    public static boolean openPageForResult(Context context, String url, Map params, int requestCode) {

        String pageName = url.split("\\?")[0];

        Log.i("openPageByUrl", pageName);
        try {
            if (pageRoutes.containsKey(pageName)) {
                Intent intent = KtFlutterActivity
                        .withNewEngine()
                        .url(pageRoutes.get(pageName)) //路由对用的标识
                        .params(params)
                        .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                        .build(context);
                // An Activity starts the page for a result with requestCode, which openPage passes
                // as 0. Any other context uses startActivity, so no result comes back.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }


                return true;

            } else if (pageName.startsWith("native")) { //native页面
                return openNativePage(context, pageName, params);
            }

        } catch (Throwable e) {
        }

        // This line is reached for unmatched names and after any Throwable has been swallowed by
        // the empty catch above.
        return false;
    }

    /**
     * 打开native页面
     */
    public static boolean openNativePage(Context context, String pageName, Map params) {

        switch (pageName) {
            case "native://user_center":
                // params must contain "userId". Reached through openPageForResult, a null params
                // map or missing key throws there and is caught, so the result is false.
                PersonalHomeActivity.launch(context, params.get("userId").toString());
                return true;

        }

        return false;
    }

}
