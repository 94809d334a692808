// Stand-in for the HeyTap (OPPO) push SDK (not served by any registry): no push channel, so no message ever arrives.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
