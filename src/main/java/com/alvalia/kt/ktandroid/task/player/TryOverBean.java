/*
 * Holds the trial purchase button data: its type, title, content, and the payment, VIP and
 * original price texts.
 */
package com.alvalia.kt.ktandroid.task.player;

public class TryOverBean {

    public TryButtonBean trialBuyButton;

    public static class TryButtonBean {

        public int type;
        public String title;
        public String content;
        public String payText;
        public String vipText;
        public String originalPriceText;
    }
}
