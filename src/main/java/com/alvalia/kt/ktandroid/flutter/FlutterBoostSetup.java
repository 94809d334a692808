/*
 * Initializes FlutterBoost with a native router and an engine lifecycle listener, then passes the
 * built Platform config to init. When Flutter asks to open a container, openContainer joins the
 * route name and params into a URL with Utils.assembleUrl and hands it to FlutterRouter.openPage.
 * Once the engine exists, a MethodChannel named "flutter_native_channel" is bound to its Dart
 * executor to answer calls from Dart. The engine starts as soon as any activity is created, and it
 * renders in texture mode.
 */
package com.alvalia.kt.ktandroid.flutter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Flutter Boost 的初始化，注册路由和通道监听等
 */
public class FlutterBoostSetup {

    public static void setup(Application app) {
        //注册路由
        INativeRouter _routeHandler = new INativeRouter() {
            @Override
            public void openContainer(Context context, String routeName, Map<String, Object> params, int requestCode, Map<String, Object> exts) {
                // The params go both into the URL and, separately, as the map. FlutterRouter drops
                // the URL's query string and uses the map.
                FlutterRouter.openPage(context, Utils.assembleUrl(routeName, params), params);
            }
        };

        //监听通道
        FlutterBoost.BoostLifecycleListener _flutterChannelHander = new FlutterBoost.BoostLifecycleListener() {

            @Override
            public void beforeCreateEngine() {

            }

            @Override
            public void onEngineCreated() {
                // The channel is built in this callback because it has to bind to the Dart
                // executor of the engine FlutterBoost has just created.
                MethodChannel _channel = new MethodChannel(
                        FlutterBoost.instance()
                                .engineProvider()
                                .getDartExecutor(),
                        "flutter_native_channel"
                );
                _channel.setMethodCallHandler((call, result) -> handleMethodCall(call, result));
            }

            private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
                // Only "getPlatformVersion" is handled, and it replies with the Android release
                // string. Any other method name gets notImplemented.
                if(call.method.equals("getPlatformVersion")){
                    result.success(Build.VERSION.RELEASE);
                }else{
                    result.notImplemented();
                }

            }
        };

        //通过ConfigBuilder配置BoostFlutterActivity
        Platform config = new FlutterBoost.ConfigBuilder(app, _routeHandler)
                .isDebug(false)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(_flutterChannelHander)
                .build();
        FlutterBoost.instance().init(config);

    }


}
