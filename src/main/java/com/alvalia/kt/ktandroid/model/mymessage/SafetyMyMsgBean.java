/*
 * Turns one MessageResult.DataBean.InformationBean into a message item for display. The
 * constructor copies every field once, passing each string through StringUtils.getStringOrEmpty,
 * and builds originalContent from the skip type and source. Only the cover and the button skip
 * fields have setters; the rest are read-only after construction.
 */
package com.alvalia.kt.ktandroid.model.mymessage;

import com.alvalia.kt.corelibrary.util.StringUtils;
import com.alvalia.kt.ktandroid.task.mymessage.MessageResult;

public class SafetyMyMsgBean {
    private String source;//	信息来源
    private String userId;
    private int skipType;
    private String content;//信息内容
    private String avatar;//	头像
    private String skipTarget;
    private String originalContent;//原文
    private String messageId;//	消息ID
    private String userName;
    private String sourceId;
    private String cover;//图片信息
    private String sendTime;//	发送时间
    private int buttonSkipType;
    private String buttonSkipTarget;

    /**
     * bean must be non-null, since every field is read from it.
     */
    public SafetyMyMsgBean(MessageResult.DataBean.InformationBean bean) {
        avatar = StringUtils.getStringOrEmpty(bean.getAvatar());
        content = StringUtils.getStringOrEmpty(bean.getContent());
        messageId = StringUtils.getStringOrEmpty(bean.getMessageId());
        // Skip type 26 keeps the original text unchanged, whatever the source.
        if (bean.getSkipType() == 26) {
            originalContent = StringUtils.getStringOrEmpty(bean.getOriginalContent());
        } else {
            // Compares the raw source from bean, not the normalised field; "7".equals(null) is
            // false, so a null source falls to the prefixed branch.
            if ("7".equals(bean.getSource())) {
                originalContent = StringUtils.getStringOrEmpty(bean.getOriginalContent());
            } else {
                // Any other case gets the "我的评论:" label, so original "好" with source "2" and skip
                // type 3 becomes "我的评论:好"; an empty original still gets the label alone.
                originalContent = "我的评论:" + StringUtils.getStringOrEmpty(bean.getOriginalContent());
            }
        }
        sendTime = StringUtils.getStringOrEmpty(bean.getSendTime());
        skipTarget = StringUtils.getStringOrEmpty(bean.getSkipTarget());
        // Int values are copied directly, since the string helper does not apply to them.
        skipType = bean.getSkipType();
        userName = StringUtils.getStringOrEmpty(bean.getUserName());
        source = StringUtils.getStringOrEmpty(bean.getSource());
        userId = StringUtils.getStringOrEmpty(bean.getUserId());
        sourceId = StringUtils.getStringOrEmpty(bean.getSourceId());
        cover = StringUtils.getStringOrEmpty(bean.getCover());
        buttonSkipType = bean.getButtonSkipType();
        buttonSkipTarget = StringUtils.getStringOrEmpty(bean.getButtonSkipTarget());
    }

    public int getButtonSkipType() {
        return buttonSkipType;
    }

    public void setButtonSkipType(int buttonSkipType) {
        this.buttonSkipType = buttonSkipType;
    }

    public String getButtonSkipTarget() {
        return buttonSkipTarget;
    }

    public void setButtonSkipTarget(String buttonSkipTarget) {
        this.buttonSkipTarget = buttonSkipTarget;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getUserName() {
        return userName;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }
}
