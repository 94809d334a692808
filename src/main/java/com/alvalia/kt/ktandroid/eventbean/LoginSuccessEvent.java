package com.alvalia.kt.ktandroid.eventbean;

/**
 * 登录成功后，透传关注和打赏成功事件
 */
public class LoginSuccessEvent {

}
