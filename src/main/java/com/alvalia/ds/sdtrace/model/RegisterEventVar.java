/*
 * Event variable carrying the registration type string through a getter and setter.
 */
package com.alvalia.ds.sdtrace.model;

public class RegisterEventVar implements EventVarInterface{
    //注册方式：微信注册 wechat、QQ注册 qq、手机号注册 mobile、邮箱注册 email
    private String rt;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }
}
