/*
 * Receives a page of gift list entries and turns them, through convert, into a list of
 * VipGiveFriendListBean rows. DataBean wraps a list of InformationBean. Each entry's image, title,
 * time and orderGIftId are copied in order into a new row object.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VipGiveFriendListResult extends ListHttpResult {
	
	private DataBean data;
	
	public DataBean getData() {
		return data;
	}
	
	public void setData(DataBean data) {
		this.data = data;
	}
	
	public static class DataBean {
		private List<InformationBean> information;
		
		public List<InformationBean> getInformation() {
			return information;
		}
		
		public void setInformation(List<InformationBean> information) {
			this.information = information;
		}
		
		public static class InformationBean {
			private long orderGIftId;
			private String image;
			private String title;
			/**
			 * Gson maps the JSON key time onto timeX, and convert copies it into
			 * VipGiveFriendListBean.timeX.
			 */
			@SerializedName("time")
			private String timeX;
			
			public long getOrderGIftId() {
				return orderGIftId;
			}
			
			public void setOrderGIftId(long orderGIftId) {
				this.orderGIftId = orderGIftId;
			}
			
			public String getImage() {
				return image;
			}
			
			public void setImage(String image) {
				this.image = image;
			}
			
			public String getTitle() {
				return title;
			}
			
			public void setTitle(String title) {
				this.title = title;
			}
			
			public String getTimeX() {
				return timeX;
			}
			
			public void setTimeX(String timeX) {
				this.timeX = timeX;
			}
		}
	}
	
	/**
	 * Returns a List of VipGiveFriendListBean typed as Object. If data or information is null the
	 * result is an empty list, not null; three entries give three rows in the same order.
	 */
	@Override
	public Object convert() {
		List<VipGiveFriendListBean> vipGiveFriendListBeans = new ArrayList<>();
		if (null != data && null != data.information) {
			for (int i = 0; i < data.information.size(); i++) {
				VipGiveFriendListBean vipGiveFriendListBean = new VipGiveFriendListBean();
				vipGiveFriendListBean.image = StringUtils.nullToEmpty(data.information.get(i).image);
				vipGiveFriendListBean.timeX = StringUtils.nullToEmpty(data.information.get(i).timeX);
				vipGiveFriendListBean.title = StringUtils.nullToEmpty(data.information.get(i).title);
				vipGiveFriendListBean.orderGIftId = data.information.get(i).orderGIftId;
				vipGiveFriendListBeans.add(vipGiveFriendListBean);
			}
		}
		return vipGiveFriendListBeans;
	}
}
