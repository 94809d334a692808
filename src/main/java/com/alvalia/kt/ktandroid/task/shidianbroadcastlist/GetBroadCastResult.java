/*
 * Holds the broadcast list reply, nested as data, information, radios, with Gson mapping JSON keys
 * onto the fields by name. Each RadiosBean carries an id, a title, month and day text, a today
 * flag and a timestamp. It also has an up group and a down group, each holding a list of
 * RadioInfosBean. Both groups share that one RadioInfosBean type, so a field added there appears
 * in both. The toString methods chain down the tree, so printing the root prints every level.
 */
package com.alvalia.kt.ktandroid.task.shidianbroadcastlist;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class GetBroadCastResult extends HttpResult {

    /**
     * Stays null when the reply has no data object. The getters do no checks, so each level must
     * be tested before reaching radios.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * String concatenation calls DataBean.toString. When data is null it prints "null" instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "GetBroadCastResult{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "information=" + information +
                    '}';
        }

        public static class InformationBean {
            /**
             * Keeps the order of the JSON array. It is null when the key is absent and empty when
             * the array is empty.
             */
            private List<RadiosBean> radios;

            public List<RadiosBean> getRadios() {
                return radios;
            }

            public void setRadios(List<RadiosBean> radios) {
                this.radios = radios;
            }

            @Override
            public String toString() {
                // The list's own toString prints each RadiosBean through its override, one element
                // after another.
                return "InformationBean{" +
                        "radios=" + radios +
                        '}';
            }


            /**
             * One entry of the list. The up and down groups are independent, so either can be null
             * while the other is filled.
             */
            public static class RadiosBean {
                private int id;
                private String showTitle;
                /**
                 * Gson reads the JSON key "isToday" straight into this field. The getter isIsToday
                 * only repeats the field name, so renaming the field, not the getter, changes
                 * which key is read.
                 */
                private boolean isToday;
                private String month;
                private String day;
                /**
                 * The JSON key is "time" while the Java name is timeX. The field can be renamed
                 * freely, but the annotation value must stay "time". toString still labels the
                 * value timeX.
                 */
                @SerializedName("time")
                private long timeX;
                private UpRadiosBean upRadios;
                private DownRadiosBean downRadios;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getShowTitle() {
                    return showTitle;
                }

                public void setShowTitle(String showTitle) {
                    this.showTitle = showTitle;
                }

                public boolean isIsToday() {
                    return isToday;
                }

                public void setIsToday(boolean isToday) {
                    this.isToday = isToday;
                }

                public String getMonth() {
                    return month;
                }

                public void setMonth(String month) {
                    this.month = month;
                }

                public String getDay() {
                    return day;
                }

                public void setDay(String day) {
                    this.day = day;
                }

                public long getTimeX() {
                    return timeX;
                }

                public void setTimeX(long timeX) {
                    this.timeX = timeX;
                }

                public UpRadiosBean getUpRadios() {
                    return upRadios;
                }

                public void setUpRadios(UpRadiosBean upRadios) {
                    this.upRadios = upRadios;
                }

                public DownRadiosBean getDownRadios() {
                    return downRadios;
                }

                public void setDownRadios(DownRadiosBean downRadios) {
                    this.downRadios = downRadios;
                }

                @Override
                public String toString() {
                    // The nested up and down beans print through their own toString methods, and a
                    // missing one prints as "null".
                    return "RadiosBean{" +
                            "id=" + id +
                            ", showTitle='" + showTitle + '\'' +
                            ", isToday=" + isToday +
                            ", month='" + month + '\'' +
                            ", day='" + day + '\'' +
                            ", timeX=" + timeX +
                            ", upRadios=" + upRadios +
                            ", downRadios=" + downRadios +
                            '}';
                }

                /**
                 * One group of radio items with a group-level isDay flag. That flag is kept apart
                 * from the isDay on each RadioInfosBean, and no code here makes the two agree.
                 */
                public static class UpRadiosBean {
                    private boolean isDay;
                    /**
                     * Null when the group arrives without a radioInfos key.
                     */
                    private List<RadioInfosBean> radioInfos;

                    public boolean isIsDay() {
                        return isDay;
                    }

                    public void setIsDay(boolean isDay) {
                        this.isDay = isDay;
                    }

                    public List<RadioInfosBean> getRadioInfos() {
                        return radioInfos;
                    }

                    public void setRadioInfos(List<RadioInfosBean> radioInfos) {
                        this.radioInfos = radioInfos;
                    }

                    @Override
                    public String toString() {
                        return "UpRadiosBean{" +
                                "isDay=" + isDay +
                                ", radioInfos=" + radioInfos +
                                '}';
                    }

                    /**
                     * A single radio item. radioDuration arrives as a string rather than a number.
                     * sort and chipId are stored as plain ints, and no ordering is applied to them
                     * here.
                     */
                    public static class RadioInfosBean {
                        private int radioId ;
                        private String nickName;
                        private String radioTitle;
                        private String avatar;
                        private String radioDuration ;
                        private String radioUrl;
                        private int userId;
                        private int chipId;
                        private int sort;
                        private boolean isDay;
                        /**
                         * Public and never assigned by the code here, so it starts false and holds
                         * client-side state set from outside. Because it is not transient, Gson
                         * would also fill it if the JSON had an isPlaying key.
                         */
                        public boolean isPlaying ;

                        public int getRadioId() {
                            return radioId;
                        }

                        public void setRadioId(int radioId) {
                            this.radioId = radioId;
                        }

                        public String getNickName() {
                            return nickName;
                        }

                        public void setNickName(String nickName) {
                            this.nickName = nickName;
                        }

                        public String getRadioTitle() {
                            return radioTitle;
                        }

                        public void setRadioTitle(String radioTitle) {
                            this.radioTitle = radioTitle;
                        }

                        public String getAvatar() {
                            return avatar;
                        }

                        public void setAvatar(String avatar) {
                            this.avatar = avatar;
                        }

                        public String getRadioDuration() {
                            return radioDuration;
                        }

                        public void setRadioDuration(String radioDuration) {
                            this.radioDuration = radioDuration;
                        }

                        public String getRadioUrl() {
                            return radioUrl;
                        }

                        public void setRadioUrl(String radioUrl) {
                            this.radioUrl = radioUrl;
                        }

                        public int getUserId() {
                            return userId;
                        }

                        public void setUserId(int userId) {
                            this.userId = userId;
                        }

                        public int getChipId() {
                            return chipId;
                        }

                        public void setChipId(int chipId) {
                            this.chipId = chipId;
                        }

                        public int getSort() {
                            return sort;
                        }

                        public void setSort(int sort) {
                            this.sort = sort;
                        }

                        public boolean isIsDay() {
                            return isDay;
                        }

                        public void setIsDay(boolean isDay) {
                            this.isDay = isDay;
                        }

                        @Override
                        public String toString() {
                            // isPlaying is left out, so printed items show no playing state.
                            return "RadioInfosBean{" +
                                    "radioId=" + radioId +
                                    ", nickName='" + nickName + '\'' +
                                    ", radioTitle='" + radioTitle + '\'' +
                                    ", avatar='" + avatar + '\'' +
                                    ", radioDuration='" + radioDuration + '\'' +
                                    ", radioUrl='" + radioUrl + '\'' +
                                    ", userId=" + userId +
                                    ", chipId=" + chipId +
                                    ", sort=" + sort +
                                    ", isDay=" + isDay +
                                    '}';
                        }
                    }
                }

                /**
                 * Mirrors UpRadiosBean and reuses its RadioInfosBean element type rather than
                 * declaring its own. Code that reads items from one group can therefore read items
                 * from the other unchanged.
                 */
                public static class DownRadiosBean {
                    private boolean isDay;
                    /**
                     * The element type lives inside UpRadiosBean, so moving or renaming that
                     * nested class changes this list too.
                     */
                    private List<UpRadiosBean.RadioInfosBean> radioInfos;

                    public boolean isIsDay() {
                        return isDay;
                    }

                    public void setIsDay(boolean isDay) {
                        this.isDay = isDay;
                    }

                    public List<UpRadiosBean.RadioInfosBean> getRadioInfos() {
                        return radioInfos;
                    }

                    public void setRadioInfos(List<UpRadiosBean.RadioInfosBean> radioInfos) {
                        this.radioInfos = radioInfos;
                    }

                    @Override
                    public String toString() {
                        return "DownRadiosBean{" +
                                "isDay=" + isDay +
                                ", radioInfos=" + radioInfos +
                                '}';
                    }

                }
            }
        }
    }
}
