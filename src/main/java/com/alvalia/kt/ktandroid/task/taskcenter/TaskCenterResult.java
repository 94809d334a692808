/*
 * Holds the task-center response: an information object with points, image and lucky-draw strings
 * plus a list of TaskBean entries, each describing one task's title, rule, progress text, button
 * text, skip and type codes and daily counts. All values sit in private fields behind plain getter
 * and setter pairs, and isNotEmpty is the check that data and information both arrived before a
 * caller reads them.
 */
package com.alvalia.kt.ktandroid.task.taskcenter;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class TaskCenterResult extends HttpResult {

    /**
     * Null until set or parsed; isNotEmpty tests it before information is touched.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * information : {"imgUrl":"http://c.hiphotos.baidu.com/zhidao/wh%3D600%2C800/sign=c36f8a8ca3cc7cd9bd1af9cf096fffb4/838ba61ea8d3fd1f322f33cc374e251f95ca5f75.jpg","pointsAvailable":"8000","tasks":[{"obtainRule":"听课后，使用微信账号登录","skipType":1,"taskTempoDetail":"2/1","taskTitle":"分享给三个好友","imgUrl":""},{"obtainRule":"足迹-个人资料-头像修改-保存","skipType":2,"taskTempoDetail":"0/1","taskTitle":"完善用户资料信息","imgUrl":"http://easypic.cdn.bcebos.com/pic/changjingtuku/fc481820a080ab10e0f0d442.png"}]}
         */

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {
            /**
             * imgUrl : http://c.hiphotos.baidu.com/zhidao/wh%3D600%2C800/sign=c36f8a8ca3cc7cd9bd1af9cf096fffb4/838ba61ea8d3fd1f322f33cc374e251f95ca5f75.jpg
             * pointsAvailable : 8000
             * tasks : [{"obtainRule":"听课后，使用微信账号登录","skipType":1,"taskTempoDetail":"2/1","taskTitle":"分享给三个好友","imgUrl":""},{"obtainRule":"足迹-个人资料-头像修改-保存","skipType":2,"taskTempoDetail":"0/1","taskTitle":"完善用户资料信息","imgUrl":"http://easypic.cdn.bcebos.com/pic/changjingtuku/fc481820a080ab10e0f0d442.png"}]
             */

            private String imgUrl;
            /**
             * The fields from imgUrlBig through luckyDrawUrl do not appear in the sample above and
             * stay null when the response omits them.
             */
            private String imgUrlBig;
            /**
             * Kept as a String, matching the quoted "8000" in the sample, so callers must parse it
             * before doing arithmetic.
             */
            private String pointsAvailable;
            private String pointsRule;
            private String iconUrl;
            private String luckyTitle;
            private String luckyDes;
            private String luckyDrawUrl;
            /**
             * May be null or empty even when isNotEmpty returns true, since that check stops at
             * information.
             */
            private List<TaskBean> tasks;

            public String getPointsAvailable() {
                return pointsAvailable;
            }

            public void setPointsAvailable(String pointsAvailable) {
                this.pointsAvailable = pointsAvailable;
            }
            public String getPointsRule() {
                return pointsRule;
            }

            public void setPointsRule(String pointsRule) {
                this.pointsRule = pointsRule;
            }
            public String getLuckyTitle() {
                return luckyTitle;
            }

            public void setLuckyTitle(String luckyTitle) {
                this.luckyTitle = luckyTitle;
            }

            public String getLuckyDes() {
                return luckyDes;
            }

            public void setLuckyDes(String luckyDes) {
                this.luckyDes = luckyDes;
            }

            public String getLuckyDrawUrl() {
                return luckyDrawUrl;
            }

            public void setLuckyDrawUrl(String luckyDrawUrl) {
                this.luckyDrawUrl = luckyDrawUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
            public String getImgUrlBig() {
                return imgUrlBig;
            }

            public void setImgUrlBig(String imgUrlBig) {
                this.imgUrlBig = imgUrlBig;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            /**
             * Returns the list held by this bean itself, not a copy, so changes made through it
             * show up in later reads.
             */
            public List<TaskBean> getTasks() {
                return tasks;
            }

            /**
             * Stores the given list reference as it is, null included.
             */
            public void setTasks(List<TaskBean> tasks) {
                this.tasks = tasks;
            }

            /**
             * One task row. Progress arrives preformatted in taskTempoDetail, such as "2/1" or
             * "0/1" in the sample, while dailyCount and maxDailyCount carry numeric counts as
             * separate ints.
             */
            public static class TaskBean {
                /**
                 * obtainRule : 听课后，使用微信账号登录
                 * skipType : 1
                 * taskTempoDetail : 2/1
                 * taskTitle : 分享给三个好友
                 * imgUrl :
                 */

                private String obtainRule;
                /**
                 * An int code, 1 or 2 in the sample entries; this class only stores it.
                 */
                private int skipType;
                private String taskButtonText;
                private String taskTempoDetail;
                private String taskTitle;
                private String imgUrl;
                /**
                 * Like skipType, an int code that this class stores without checking its range;
                 * left unset it stays 0.
                 */
                private int taskType;
                /**
                 * Defaults to false when never set, so a task counts as not done unless the value
                 * is supplied.
                 */
                private boolean taskIsDone;
                private String destinationId;
                private int dailyCount;
                /**
                 * Together with dailyCount, these two ints hold a numeric count beside the text in
                 * taskTempoDetail; nothing here keeps dailyCount at or below maxDailyCount.
                 */
                private int maxDailyCount;

                public int getDailyCount() {
                    return dailyCount;
                }

                public void setDailyCount(int dailyCount) {
                    this.dailyCount = dailyCount;
                }

                public String getDestinationId() {
                    return destinationId;
                }

                public void setDestinationId(String destinationId) {
                    this.destinationId = destinationId;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getMaxDailyCount() {
                    return maxDailyCount;
                }

                public void setMaxDailyCount(int maxDailyCount) {
                    this.maxDailyCount = maxDailyCount;
                }

                public String getObtainRule() {
                    return obtainRule;
                }

                public void setObtainRule(String obtainRule) {
                    this.obtainRule = obtainRule;
                }

                public int getSkipType() {
                    return skipType;
                }

                public void setSkipType(int skipType) {
                    this.skipType = skipType;
                }

                /**
                 * Named isTaskIsDone because the field is taskIsDone and the boolean getter adds
                 * its own is prefix.
                 */
                public boolean isTaskIsDone() {
                    return taskIsDone;
                }

                public void setTaskIsDone(boolean taskIsDone) {
                    this.taskIsDone = taskIsDone;
                }

                public String getTaskTempoDetail() {
                    return taskTempoDetail;
                }

                public void setTaskTempoDetail(String taskTempoDetail) {
                    this.taskTempoDetail = taskTempoDetail;
                }

                public String getTaskTitle() {
                    return taskTitle;
                }

                public void setTaskTitle(String taskTitle) {
                    this.taskTitle = taskTitle;
                }
                public int getTaskType() {
                    return taskType;
                }

                public void setTaskType(int taskType) {
                    this.taskType = taskType;
                }

                public String getTaskButtonText() {
                    return taskButtonText;
                }

                public void setTaskButtonText(String taskButtonText) {
                    this.taskButtonText = taskButtonText;
                }
            }
        }
    }

    /**
     * Returns true only when data and information are both non-null; it reads the nested private
     * field directly, which Java allows inside one top-level class, and says nothing about tasks
     * or any string field. Example: a response whose data is missing gives false, while one with
     * information but a null tasks list still gives true.
     */
    public boolean isNotEmpty() {
        return data != null && data.information != null;
    }
}
