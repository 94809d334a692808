/*
 * Maps the popup-switch response, nested as data.information.addressBar.isPopups, onto an
 * AddressBarPopupModel. The nested bean classes mirror that JSON shape with getters and setters.
 * tranResult2Model walks the chain and treats any missing level as "do not show".
 */
package com.alvalia.kt.ktandroid.task.ebook.group_buying;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class AddressBarPopupResult extends HttpResult {

    /**
     * data : {"information":{"addressBar":{"isPopups":true}}}
     */

    private DataBean data;

    public AddressBarPopupModel tranResult2Model(){
        // Null-checks each level from the outside in, so a body like {"information":{}} gives
        // isShowPopup false instead of a NullPointerException.
        AddressBarPopupModel model = new AddressBarPopupModel();
        if(this.data == null || this.data.information == null || this.data.information.addressBar == null){
            model.isShowPopup = false;
        }else{
            model.isShowPopup = this.data.information.addressBar.isPopups;
        }
        return model;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * information : {"addressBar":{"isPopups":true}}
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
             * addressBar : {"isPopups":true}
             */

            private AddressBarBean addressBar;

            public AddressBarBean getAddressBar() {
                return addressBar;
            }

            public void setAddressBar(AddressBarBean addressBar) {
                this.addressBar = addressBar;
            }

            public static class AddressBarBean {
                /**
                 * isPopups : true
                 */

                private boolean isPopups;

                /**
                 * Getter named isIsPopups as written; together with setIsPopups it exposes the
                 * single flag that tranResult2Model copies.
                 */
                public boolean isIsPopups() {
                    return isPopups;
                }

                public void setIsPopups(boolean isPopups) {
                    this.isPopups = isPopups;
                }
            }
        }
    }
}
