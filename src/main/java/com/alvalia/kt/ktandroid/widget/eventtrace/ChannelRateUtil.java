/*
 * Remembers, in preferences, the channel a purchase was reached through, plus an optional
 * signature id or feed chip id, and turns that saved state into a buy trace. The save methods
 * write the keys. getParentChannelAndBuyTrace reads them, reports one buy through TraceRecorder
 * and then clears the channel and signature keys, so a saved channel is reported at most once.
 * removeParentChannel clears all three keys without reporting.
 */
package com.alvalia.kt.ktandroid.widget.eventtrace;

import android.text.TextUtils;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.StringUtils;

public class ChannelRateUtil {

    public static void saveParentChannel(String parentChannel){
        PreferenceUtil.putString("parent_channel", parentChannel);
    }

    public static void saveSignatureParentChannel(String parentChannel,String signatureId){
        PreferenceUtil.putString("parent_channel", parentChannel);
        PreferenceUtil.putString("signature_id", signatureId);
    }

    public static void saveFeedGoodsParentChannel(String parentChannel,String feedChipId){
        PreferenceUtil.putString("parent_channel", parentChannel);
        PreferenceUtil.putString("feed_chip_id", feedChipId);
    }

    public static void removeParentChannel(){
        PreferenceUtil.remove("parent_channel");
        PreferenceUtil.remove("signature_id");
        PreferenceUtil.remove("feed_chip_id");
    }

    /**
     * Does nothing without a discover id, and leaves every stored key in place in that case.
     */
    public static void getParentChannelAndBuyTrace(String discoverId, String chainGoodsId){
        if (StringUtils.isEmpty(discoverId)){
            return;
        }
        // A null chain goods id is sent to the trace as an empty string.
        if (chainGoodsId==null){
            chainGoodsId="";
        }
        String parentChannel=PreferenceUtil.getString("parent_channel");
        String parentSignatureId=PreferenceUtil.getString("signature_id");
        // An empty stored signature id is passed to traceBuy as null rather than as "".
        if (parentSignatureId==null||TextUtils.isEmpty(parentSignatureId)){
            parentSignatureId=null;
        }
        // An empty or missing channel means nothing was saved, so no trace is sent and no key is
        // touched.
        if (!StringUtils.isEmpty(parentChannel)){
            //feed流商品以渠道"5"上报，并单独上报商品id
            if (parentChannel.equals("feed_goods")){
                String feedGoodsId=PreferenceUtil.getString("feed_chip_id");
                if (!StringUtils.isEmpty(feedGoodsId)){
                    TraceRecorder.getInstance(BaseApplication.appContext).traceFeedGoodsBuy(feedGoodsId,"2");
                    TraceRecorder.getInstance(BaseApplication.appContext).traceBuy("5",discoverId,parentSignatureId,chainGoodsId);
                    PreferenceUtil.remove("feed_chip_id");
                }
            }else {
                TraceRecorder.getInstance(BaseApplication.appContext).traceBuy(parentChannel,discoverId,parentSignatureId,chainGoodsId);
            }
            PreferenceUtil.remove("parent_channel");
            PreferenceUtil.remove("signature_id");
        }
    }
}
