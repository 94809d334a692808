// Stand-in for the Umeng push SDK (not served by any registry): lets the app's code run; no push channel, no messages.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
}
