package com.alvalia.kt.ktandroid.aui.signday.bean;

import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;

/**
 * 头像列表中的一个头像（avatarUrl），可直接交给 CoverAvatarView 显示
 */
public class AvatarBean extends CoverAvatarModel {
}
