/*
 * Holds the gift detail response and turns it into a VipGiveFriendDetailBean. The response nests
 * one InformationBean inside DataBean. transResult2Bean reads that object's private fields
 * directly and copies them onto the bean's public fields, passing strings through
 * StringUtils.nullToEmpty and copying ints as they are. Both VipGiveFriendDetailTask and
 * VipGiveFriendAccetptDetailTask use this class as their result type.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

/**
 * 赠送详情页
 */
public class VipGiveFriendDetailResult extends HttpResult {
	
	private DataBean data;
	
	public DataBean getData() {
		return data;
	}
	
	public void setData(DataBean data) {
		this.data = data;
	}
	
	/**
	 * @return VipGiveFriendDetailBean 后台实体层数据转换
	 */
	public VipGiveFriendDetailBean transResult2Bean() {
		// A new bean is built on every call, so its field defaults remain wherever there is
		// nothing to copy.
		VipGiveFriendDetailBean vipGiveFriendDetailBean = new VipGiveFriendDetailBean();
		// Both levels are checked. If data or its information is null, the bean is returned
		// untouched, with empty strings, zero ints and null receiverName, receiveTime and
		// receiveDateTime.
		if (null != data && null != data.information) {
			vipGiveFriendDetailBean.currentUserName = StringUtils.nullToEmpty(data.information.currentUserName);
			vipGiveFriendDetailBean.donatedText = StringUtils.nullToEmpty(data.information.donatedText);
			// lessonId, orderGiftId, orderProductType and orderStatus are copied raw, so any of
			// them left unset arrives as 0.
			vipGiveFriendDetailBean.lessonId = data.information.lessonId;
			vipGiveFriendDetailBean.lessonName = StringUtils.nullToEmpty(data.information.lessonName);
			vipGiveFriendDetailBean.lessonPoster = StringUtils.nullToEmpty(data.information.lessonPoster);
			vipGiveFriendDetailBean.lessonPrice = StringUtils.nullToEmpty(data.information.lessonPrice);
			vipGiveFriendDetailBean.orderGiftId = data.information.orderGiftId;
			vipGiveFriendDetailBean.orderProductType = data.information.orderProductType;
			vipGiveFriendDetailBean.orgPrice = StringUtils.nullToEmpty(data.information.orgPrice);
			// From here on, receiverName and receiveDateTime no longer carry the bean's null
			// defaults.
			vipGiveFriendDetailBean.receiverName = StringUtils.nullToEmpty(data.information.receiverName);
			vipGiveFriendDetailBean.receiveDateTime = StringUtils.nullToEmpty(data.information.receiveDateTime);
			vipGiveFriendDetailBean.orderStatus = data.information.orderStatus;
		}
		return vipGiveFriendDetailBean;
	}
	
	public static class DataBean {
		private InformationBean information;
		
		public InformationBean getInformation() {
			return information;
		}
		
		public void setInformation(InformationBean information) {
			this.information = information;
		}
		
		public static class InformationBean {
			/**
			 * The int fields are 0 when unset and the strings are null, which is why the converter
			 * wraps each string.
			 */
			private int lessonId, orderStatus;
			
			private int orderGiftId;
			private String lessonPoster;
			private String lessonName;
			private String lessonPrice;
			private String orgPrice;
			private int orderProductType;
			private String donatedText;
			private String receiverName;
			private String currentUserName;
			private String receiveTime;
			private String receiveDateTime;
			
			public int getOrderStatus() {
				return orderStatus;
			}
			
			public void setOrderStatus(int orderStatus) {
				this.orderStatus = orderStatus;
			}
			
			public int getLessonId() {
				return lessonId;
			}
			
			public void setLessonId(int lessonId) {
				this.lessonId = lessonId;
			}
			
			public int getOrderGiftId() {
				return orderGiftId;
			}
			
			public void setOrderGiftId(int orderGiftId) {
				this.orderGiftId = orderGiftId;
			}
			
			public String getLessonPoster() {
				return lessonPoster;
			}
			
			public void setLessonPoster(String lessonPoster) {
				this.lessonPoster = lessonPoster;
			}
			
			public String getLessonName() {
				return lessonName;
			}
			
			public void setLessonName(String lessonName) {
				this.lessonName = lessonName;
			}
			
			public String getLessonPrice() {
				return lessonPrice;
			}
			
			public void setLessonPrice(String lessonPrice) {
				this.lessonPrice = lessonPrice;
			}
			
			public String getOrgPrice() {
				return orgPrice;
			}
			
			public void setOrgPrice(String orgPrice) {
				this.orgPrice = orgPrice;
			}
			
			public int getOrderProductType() {
				return orderProductType;
			}
			
			public void setOrderProductType(int orderProductType) {
				this.orderProductType = orderProductType;
			}
			
			
			public String getDonatedText() {
				return donatedText;
			}
			
			public void setDonatedText(String donatedText) {
				this.donatedText = donatedText;
			}
			
			public String getReceiverName() {
				return receiverName;
			}
			
			public void setReceiverName(String receiverName) {
				this.receiverName = receiverName;
			}
			
			public String getCurrentUserName() {
				return currentUserName;
			}
			
			public void setCurrentUserName(String currentUserName) {
				this.currentUserName = currentUserName;
			}
			
			public String getReceiveTime() {
				return receiveTime;
			}
			
			public void setReceiveTime(String receiveTime) {
				this.receiveTime = receiveTime;
			}
			
			public String getReceiveDateTime() {
				return receiveDateTime;
			}
			
			public void setReceiveDateTime(String receiveDateTime) {
				this.receiveDateTime = receiveDateTime;
			}
		}
	}
}
