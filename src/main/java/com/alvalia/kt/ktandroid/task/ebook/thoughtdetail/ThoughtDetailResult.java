/*
 * Deserialization target for the thought-detail response and converter to SafeThoughtDetail. The
 * response beans mirror the JSON nesting of data, then information, then user, interaction, start,
 * end and ebook, and any level may be absent. getSafetyDate walks that tree and copies values into
 * a freshly built SafeThoughtDetail whose nested objects all exist, so callers can read nested
 * fields without null checks on the containers. The beans' fields are package-private, so code
 * outside this package reaches the detail through getSafetyDate.
 */
package com.alvalia.kt.ktandroid.task.ebook.thoughtdetail;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class ThoughtDetailResult extends HttpResult {


    /**
     * data : {"information":{"uid":0,"ebookId":0,"annType":0,"createTime":"string","content":"string","refContent":"string","user":{"userId":0,"avatar":"string","nickName":"string"},"interaction":{"likeCount":0,"likeCountDes":"string","commentCount":0,"commentCountDes":"string","isLiked":0},"start":{"chapter":"string","chapterName":"string","chapterPos":0},"end":{"chapter":"string","chapterName":"string","chapterPos":0},"ebook":{"id":0,"title":"string","imgUrl":"string","imgLength":0,"imgWidth":0,"imgRgb":"string","ownerId":0,"ownerName":"string","readCount":0,"readCountDesc":"string"}}}
     * token : string
     */

    public DataBean data;

    /**
     * The token is carried alongside data at the top level of the response, and nothing in this
     * class reads it.
     */
    public String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Builds the view in two passes. First it allocates the result and all five nested objects.
     * Then, only if data and information both exist, it copies each value. With a null data or
     * information, the caller gets the empty shell: numeric fields are 0, string fields are "",
     * and id is null.
     */
    public SafeThoughtDetail getSafetyDate(){
        // These objects are created before the guard below, so that even a missing payload yields
        // non-null user, interaction, start, end and ebook objects.
        SafeThoughtDetail safeThoughtDetail = new SafeThoughtDetail();
        safeThoughtDetail.user = new SafeThoughtDetail.User();
        safeThoughtDetail.interaction = new SafeThoughtDetail.Interaction();
        safeThoughtDetail.start = new SafeThoughtDetail.PosNode();
        safeThoughtDetail.end = new SafeThoughtDetail.PosNode();
        safeThoughtDetail.ebook = new SafeThoughtDetail.EBook();

        if(data != null && data.information != null ){
            if(data.information.id != null){
                safeThoughtDetail.id = data.information.id;
            }

            safeThoughtDetail.id = data.information.id;

            // Primitive fields need no null check. They copy over directly and are 0 when the
            // response left them unset.
            safeThoughtDetail.uid = data.information.uid;

            safeThoughtDetail.ebookId = data.information.ebookId;

            safeThoughtDetail.annType = data.information.annType;

            safeThoughtDetail.createTime = data.information.createTime;

            safeThoughtDetail.content = data.information.content;

            safeThoughtDetail.refContent = data.information.refContent;

            // A missing user block leaves the preallocated User with userId 0 and empty avatar and
            // nickName.
            if(data.information.user != null){
                safeThoughtDetail.user.userId = data.information.user.userId;

                // Each string is copied only when it is non-null, so the empty-string default from
                // SafeThoughtDetail survives an absent field. For example, a null avatar with
                // nickName "reader1" gives avatar "" and nickName "reader1".
                if(data.information.user.avatar != null){
                    safeThoughtDetail.user.avatar = data.information.user.avatar;
                }

                if(data.information.user.nickName != null){
                    safeThoughtDetail.user.nickName = data.information.user.nickName;
                }
            }

            // The counts and isLiked are ints copied directly, and only the two description
            // strings are null-guarded. So likeCount 12 with a null likeCountDes yields 12 and "".
            if(data.information.interaction  != null){
                safeThoughtDetail.interaction.likeCount = data.information.interaction.likeCount;

                if(data.information.interaction.likeCountDes != null){
                    safeThoughtDetail.interaction.likeCountDes = data.information.interaction.likeCountDes;
                }

                safeThoughtDetail.interaction.commentCount = data.information.interaction.commentCount;

                if(data.information.interaction.commentCountDes != null){
                    safeThoughtDetail.interaction.commentCountDes = data.information.interaction.commentCountDes;
                }

                safeThoughtDetail.interaction.isLiked = data.information.interaction.isLiked;
            }

            // start and end are handled the same way and independently. A response with only start
            // keeps end at chapterPos 0 with empty chapter strings.
            if(data.information.start != null){
                if(data.information.start.chapter != null){
                    safeThoughtDetail.start.chapter = data.information.start.chapter;
                }

                if(data.information.start.chapterName != null){
                    safeThoughtDetail.start.chapterName = data.information.start.chapterName;
                }

                safeThoughtDetail.start.chapterPos = data.information.start.chapterPos;
            }

            if(data.information.end != null){
                if(data.information.end.chapter != null){
                    safeThoughtDetail.end.chapter = data.information.end.chapter;
                }

                if(data.information.end.chapterName != null){
                    safeThoughtDetail.end.chapterName = data.information.end.chapterName;
                }

                safeThoughtDetail.end.chapterPos = data.information.end.chapterPos;
            }

            // Inside ebook, title, imgUrl, ownerName and readCountDesc are null-guarded. id, the
            // image size, imgRgb, ownerId and readCount are copied directly.
            if(data.information.ebook != null){
                safeThoughtDetail.ebook.id = data.information.ebook.id;
                if(data.information.ebook.title != null){
                    safeThoughtDetail.ebook.title = data.information.ebook.title;
                }

                if(data.information.ebook.imgUrl != null){
                    safeThoughtDetail.ebook.imgUrl = data.information.ebook.imgUrl;
                }

                safeThoughtDetail.ebook.imgLength = data.information.ebook.imgLength;

                safeThoughtDetail.ebook.imgWidth = data.information.ebook.imgWidth;

                safeThoughtDetail.ebook.imgRgb = data.information.ebook.imgRgb;

                safeThoughtDetail.ebook.ownerId = data.information.ebook.ownerId;

                if(data.information.ebook.ownerName != null){
                    safeThoughtDetail.ebook.ownerName = data.information.ebook.ownerName;
                }

                safeThoughtDetail.ebook.readCount = data.information.ebook.readCount;

                if(data.information.ebook.readCountDesc != null){
                    safeThoughtDetail.ebook.readCountDesc = data.information.ebook.readCountDesc;
                }

            }
        }
        return safeThoughtDetail;
    }


    /**
     * Wraps the information object. A response without it leaves information null, which
     * getSafetyDate treats as no payload.
     */
    public static class DataBean {
        /**
         * information : {"uid":0,"ebookId":0,"annType":0,"createTime":"string","content":"string","refContent":"string","user":{"userId":0,"avatar":"string","nickName":"string"},"interaction":{"likeCount":0,"likeCountDes":"string","commentCount":0,"commentCountDes":"string","isLiked":0},"start":{"chapter":"string","chapterName":"string","chapterPos":0},"end":{"chapter":"string","chapterName":"string","chapterPos":0},"ebook":{"id":0,"title":"string","imgUrl":"string","imgLength":0,"imgWidth":0,"imgRgb":"string","ownerId":0,"ownerName":"string","readCount":0,"readCountDesc":"string"}}
         */

        InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }

    /**
     * The fields are package-private with no accessors, so only code in this package, such as
     * getSafetyDate, reads them.
     */
    public static class InformationBean {
        /**
         * uid : 0
         * ebookId : 0
         * annType : 0
         * createTime : string
         * content : string
         * refContent : string
         * user : {"userId":0,"avatar":"string","nickName":"string"}
         * interaction : {"likeCount":0,"likeCountDes":"string","commentCount":0,"commentCountDes":"string","isLiked":0}
         * start : {"chapter":"string","chapterName":"string","chapterPos":0}
         * end : {"chapter":"string","chapterName":"string","chapterPos":0}
         * ebook : {"id":0,"title":"string","imgUrl":"string","imgLength":0,"imgWidth":0,"imgRgb":"string","ownerId":0,"ownerName":"string","readCount":0,"readCountDesc":"string"}
         */

        String id;

        long uid;

        long ebookId;

        int annType;

        String createTime;

        String content;

        String refContent;

        User user;

        Interaction interaction;

        PosNode start;

        PosNode end;

        EBook ebook;

    }

    /**
     * These nested beans mirror the SafeThoughtDetail types field for field, but they hold null
     * where the JSON omits a string. getSafetyDate copies their values into the view instead of
     * handing them out.
     */
    public static class User {
        /**
         * userId : 0
         * avatar : string
         * nickName : string
         */

        long userId;

        String avatar;

        String nickName;
    }

    public static class Interaction {
        /**
         * likeCount : 0
         * likeCountDes : string
         * commentCount : 0
         * commentCountDes : string
         * isLiked : 0
         */

        int likeCount;

        String likeCountDes;

        int commentCount;

        String commentCountDes;

        int isLiked;
    }

    public static class PosNode {
        /**
         * chapter : string
         * chapterName : string
         * chapterPos : 0
         */

        String chapter;

        String chapterName;

        int chapterPos;
    }

    public static class EBook {
        /**
         * id : 0
         * title : string
         * imgUrl : string
         * imgLength : 0
         * imgWidth : 0
         * imgRgb : string
         * ownerId : 0
         * ownerName : string
         * readCount : 0
         * readCountDesc : string
         */


        long id;

        String title;

        String imgUrl;

        int imgLength;

        int imgWidth;

        String imgRgb;

        int ownerId;

        String ownerName;

        int readCount;

        String readCountDesc;
    }
}
