/*
 * Posts a VersionEvent, marked successful and typed with the given code, to the default EventBus
 * for its VersionEvent subscribers.
 */
package com.allenliu.versionchecklib.utils;

import com.allenliu.versionchecklib.v2.event.VersionEvent;

import org.greenrobot.eventbus.EventBus;

public class UpdateEventPublisher {
    public static void postEvent(int code) {
        VersionEvent event = new VersionEvent<>();
        event.setSuccessful(true);
        event.setEventType(code);
        EventBus.getDefault().post(event);
    }
}
