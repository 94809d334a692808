package com.alvalia.kt.ktandroid.task.homelabel;

import com.google.gson.annotations.SerializedName;

/**
 * Of the audioBookCommon keys in the sample, the homelabel AudioBookCommonBean declares only
 * lessonId, imgUrl, title, desc, tagInfo, presenterAvatar and presenterName.
 */
public class BigShotVoBean {

    //    {
//        "audioBookCommon": {
//        "author": "string",
//                "audioVipRightsType": 0,
//                "desc": "string",
//                "imgUrl": "string",
//                "lessonId": 0,
//                "playCount": "string",
//                "presenterAvatar": "string",
//                "presenterName": "string",
//                "price": 0,
//                "tagInfo": "string",
//                "tagType": 0,
//                "title": "string",
//                "vipPriceType": 0,
//                "vipRightsType": 0,
//                "whaleId": "string"
//    },
//        "reserve": true,
//                "termDate": "string",
//                "termId": 0
//    }
    @SerializedName("audioBookCommon")
    public AudioBookCommonBean studio;
    public String termDate;
    /**
     * termId is a long here but an int in BigShotBean.
     */
    public long termId;
    public boolean reserve;
}
