/*
 * Converts the VIP detail response into a VipDetailBean for the rest of the app. The response is
 * read into nested beans: DataBean holds one InformationBean, and that holds VipInfoBean, a
 * VipDetailBean.BuyPageAlertVO and a list of ProductInfosBean. transResult2Bean walks that tree
 * once and copies each field into newly built VipDetailBean parts. Strings pass through
 * StringUtils.nullToEmpty, while numbers and flags are copied as they are. No state is kept
 * between calls; each call builds a new bean from whatever data refers to at that moment.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VipDetailResult extends HttpResult {
	/**
	 * Set by setData or when the response is read; transResult2Bean treats null here as no payload
	 * and returns a bean holding only default values.
	 */
	private DataBean data;
	
	public DataBean getData() {
		return data;
	}
	
	public void setData(DataBean data) {
		this.data = data;
	}
	
	/**
	 * The three output parts are created up front and attached at the end. vipInfo, buyPageAlertVO
	 * and productInfos are therefore new non-null objects even when data is null or a section is
	 * missing. With null data the result has an empty product list and default-valued info and
	 * alert objects.
	 */
	public VipDetailBean transResult2Bean() {
		VipDetailBean vipDetailBean = new VipDetailBean();
		VipDetailBean.VipInfoBean vipInfoBean = new VipDetailBean.VipInfoBean();
		VipDetailBean.BuyPageAlertVO buyPageAlertVO = new VipDetailBean.BuyPageAlertVO();
		List<VipDetailBean.ProductInfosBean> productInfosBeans = new ArrayList<>();
		if (null != data) {
			vipDetailBean.setPageUrl(StringUtils.nullToEmpty(data.information.getPageUrl()));
			vipDetailBean.setAlertFlag(data.information.alertFlag);
			// Each section is copied only when present; a missing vipInfo leaves vipInfoBean at
			// its constructed defaults instead of null.
			if (null != data.information.vipInfo) {
				vipInfoBean.setEndTime(StringUtils.nullToEmpty(data.information.getVipInfo().getEndTime()));
				vipInfoBean.setStatus(data.information.vipInfo.status);
				vipInfoBean.setTrialVip(data.information.vipInfo.isTrialVip);
				vipInfoBean.setVip(data.information.vipInfo.isVip);
				vipInfoBean.setEndTimestamp(data.information.vipInfo.endTimestamp);
				vipInfoBean.setCountdown(data.information.vipInfo.countdown);
			}
			// The payload's alert section already has the type VipDetailBean.BuyPageAlertVO, yet
			// its fields are copied into the instance made above, so the returned bean holds a
			// different object from the one in this result.
			if (null != data.information.buyPageAlertVO) {
				buyPageAlertVO.setOrgPrice(data.information.buyPageAlertVO.getOrgPrice());
				buyPageAlertVO.setProductId(data.information.buyPageAlertVO.getProductId());
				buyPageAlertVO.setVipPromoteId(data.information.buyPageAlertVO.getVipPromotePrice());
				buyPageAlertVO.setUserGroupId(StringUtils.nullToEmpty(data.information.buyPageAlertVO.getUserGroupId()));
				buyPageAlertVO.setVipPromotePrice(data.information.buyPageAlertVO.getVipPromotePrice());
			}
			// Products are converted in list order, one new ProductInfosBean per entry, so index i
			// of the output matches index i of the payload; an empty payload list gives an empty
			// output list. iosProductId and iosPrice are not carried over.
			if (null != data.information.productInfos) {
				// Debug log of the incoming product count under the tag 2Bean; three entries log
				// as 2Bean followed by spaces and 3.
				AppLogger.logDebug("2Bean", "2Bean " + "   " + data.information.productInfos.size());
				for (int i = 0; i < data.information.productInfos.size(); i++) {
					VipDetailBean.ProductInfosBean productInfosBean = new VipDetailBean.ProductInfosBean();
					productInfosBean.setClue(StringUtils.nullToEmpty(data.information.productInfos.get(i).getClue()));
					productInfosBean.setTitle(StringUtils.nullToEmpty(data.information.productInfos.get(i).getTitle()));
					productInfosBean.setPromote(StringUtils.nullToEmpty(data.information.productInfos.get(i).getPromote()));
					productInfosBean.setDesc(StringUtils.nullToEmpty(data.information.productInfos.get(i).getDesc()));
					productInfosBean.setImgUrl(StringUtils.nullToEmpty(data.information.productInfos.get(i).getImgUrl()));
					productInfosBean.setPrice(data.information.productInfos.get(i).getPrice());
					productInfosBean.setOrgPrice(data.information.productInfos.get(i).getOrgPrice());
					productInfosBean.setSort(data.information.productInfos.get(i).getSort());
					productInfosBean.setType(data.information.productInfos.get(i).getType());
					productInfosBean.setId(data.information.productInfos.get(i).getId());
					productInfosBean.setVersion(data.information.productInfos.get(i).getVersion());
					productInfosBean.setDuration(data.information.productInfos.get(i).getDuration());
					productInfosBean.setDurationType(data.information.productInfos.get(i).getDurationType());
					productInfosBean.setPromoteType(data.information.productInfos.get(i).getPromoteType());
					// The payload holds supportGiveAway as an int and the output as a boolean:
					// only 1 becomes true, so 0, 2 or any other number maps to false.
					productInfosBean.setSupportGiveAway(data.information.productInfos.get(i).getSupportGiveAway() == 1);
					productInfosBean.setTrialPrice(data.information.productInfos.get(i).getTrialPrice());
					productInfosBean.setTrialswitch(data.information.getProductInfos().get(i).getTrialswitch());
					productInfosBean.setSalePrice(data.information.getProductInfos().get(i).getSalePrice());
					productInfosBeans.add(productInfosBean);
				}
			}
		}
		vipDetailBean.setProductInfos(productInfosBeans);
		vipDetailBean.setVipInfo(vipInfoBean);
		vipDetailBean.setBuyPageAlertVO(buyPageAlertVO);
		return vipDetailBean;
	}
	
	/**
	 * Holder for a product id, original and promote prices, a user group id and a promote id. As a
	 * non-static inner class, an instance can only be created through an enclosing VipDetailResult
	 * instance; the payload's alert section is typed as VipDetailBean.BuyPageAlertVO instead.
	 */
	public class BuyPageAlertVO {
		
		private int    productId;
		private int    orgPrice;
		private int    vipPromotePrice;
		private String userGroupId;
		private int    vipPromoteId;
		
		public int getProductId() {
			return productId;
		}
		
		public void setProductId(int productId) {
			this.productId = productId;
		}
		
		public int getOrgPrice() {
			return orgPrice;
		}
		
		public void setOrgPrice(int orgPrice) {
			this.orgPrice = orgPrice;
		}
		
		public int getVipPromotePrice() {
			return vipPromotePrice;
		}
		
		public void setVipPromotePrice(int vipPromotePrice) {
			this.vipPromotePrice = vipPromotePrice;
		}
		
		public String getUserGroupId() {
			return userGroupId;
		}
		
		public void setUserGroupId(String userGroupId) {
			this.userGroupId = userGroupId;
		}
		
		public int getVipPromoteId() {
			return vipPromoteId;
		}
		
		public void setVipPromoteId(int vipPromoteId) {
			this.vipPromoteId = vipPromoteId;
		}
	}
	
	public static class DataBean {
		private InformationBean information;
		
		public InformationBean getInformation() {
			return information;
		}
		
		public void setInformation(InformationBean information) {
			this.information = information;
		}
		
		/**
		 * The single information object of the response: alert flag, page URL, VIP info, buy-page
		 * alert and product list. Its fields are private, but transResult2Bean reads several of
		 * them directly, which Java allows because both classes are nested in VipDetailResult.
		 */
		public static class InformationBean {
			private boolean                      alertFlag;
			private String                       pageUrl;
			private VipInfoBean                  vipInfo;
			/**
			 * Declared with the output type VipDetailBean.BuyPageAlertVO, so the response's alert
			 * section is read straight into that type.
			 */
			private VipDetailBean.BuyPageAlertVO buyPageAlertVO;
			
			public boolean isAlertFlag() {
				return alertFlag;
			}
			
			/**
			 * May be null, which the converter treats as having no products; otherwise its order
			 * is kept in the output.
			 */
			private List<ProductInfosBean> productInfos;
			
			public String getPageUrl() {
				return pageUrl;
			}
			
			public void setPageUrl(String pageUrl) {
				this.pageUrl = pageUrl;
			}
			
			public VipInfoBean getVipInfo() {
				return vipInfo;
			}
			
			public void setVipInfo(VipInfoBean vipInfo) {
				this.vipInfo = vipInfo;
			}
			
			public List<ProductInfosBean> getProductInfos() {
				return productInfos;
			}
			
			public void setProductInfos(List<ProductInfosBean> productInfos) {
				this.productInfos = productInfos;
			}
			
			public void setAlertFlag(boolean alertFlag) {
				this.alertFlag = alertFlag;
			}
			
			public VipDetailBean.BuyPageAlertVO getBuyPageAlertVO() {
				return buyPageAlertVO;
			}
			
			public void setBuyPageAlertVO(VipDetailBean.BuyPageAlertVO buyPageAlertVO) {
				this.buyPageAlertVO = buyPageAlertVO;
			}
			
			/**
			 * VIP status fields as received; transResult2Bean copies all six one to one into
			 * VipDetailBean.VipInfoBean.
			 */
			public static class VipInfoBean {
				/**
				 * Starts as an empty string rather than null, so an instance whose end time is
				 * never set still returns a non-null value.
				 */
				private String  endTime  = "";
				private int     status;
				private boolean isTrialVip;
				private long    endTimestamp;
				private long    countdown;
				private boolean isVip;
				
				public boolean isTrialVip() {
					return isTrialVip;
				}
				
				public void setTrialVip(boolean trialVip) {
					isTrialVip = trialVip;
				}
				
				public String getEndTime() {
					return endTime;
				}
				
				public void setEndTime(String endTime) {
					this.endTime = endTime;
				}
				
				public int getStatus() {
					return status;
				}
				
				public void setStatus(int status) {
					this.status = status;
				}
				
				public long getEndTimestamp() {
					return endTimestamp;
				}
				
				public void setEndTimestamp(long endTimestamp) {
					this.endTimestamp = endTimestamp;
				}
				
				public long getCountdown() {
					return countdown;
				}
				
				public void setCountdown(long countdown) {
					this.countdown = countdown;
				}
				
				public boolean isVip() {
					return isVip;
				}
				
				public void setVip(boolean vip) {
					isVip = vip;
				}
			}
			
			/**
			 * One product entry as received. supportGiveAway and trialSwitch stay ints here, and
			 * of the two only supportGiveAway becomes a boolean during conversion.
			 */
			public static class ProductInfosBean {
				private int    id;
				private int    trialPrice;
				private String title;
				private int    price;
				private int    orgPrice;
				/**
				 * iosProductId and iosPrice are held here, but transResult2Bean does not copy
				 * them.
				 */
				private String iosProductId;
				private String promote;
				private String clue;
				private int    sort;
				private int    type;
				private int    iosPrice;
				private int    version;
				private int    duration;
				private int    durationType;
				private String imgUrl;
				private String desc;
				private int    promoteType;
				private int    supportGiveAway;
				private int trialSwitch;
				private int salePrice;
				
				public int getSalePrice() {
					return salePrice;
				}
				
				public void setSalePrice(int salePrice) {
					this.salePrice = salePrice;
				}
				
				public int getTrialPrice() {
					return trialPrice;
				}
				
				/**
				 * These accessors are spelled with a lower-case s (Trialswitch) while the field is
				 * trialSwitch. transResult2Bean calls these exact names, so renaming them means
				 * updating that caller too.
				 */
				public int getTrialswitch() {
					return trialSwitch;
				}
				
				public void setTrialswitch(int trialSwitch) {
					this.trialSwitch = trialSwitch;
				}
				
				public void setTrialPrice(int trialPrice) {
					this.trialPrice = trialPrice;
				}
				
				public int getId() {
					return id;
				}
				
				public void setId(int id) {
					this.id = id;
				}
				
				public String getTitle() {
					return title;
				}
				
				public void setTitle(String title) {
					this.title = title;
				}
				
				public int getPrice() {
					return price;
				}
				
				public void setPrice(int price) {
					this.price = price;
				}
				
				public int getOrgPrice() {
					return orgPrice;
				}
				
				public void setOrgPrice(int orgPrice) {
					this.orgPrice = orgPrice;
				}
				
				public String getIosProductId() {
					return iosProductId;
				}
				
				public void setIosProductId(String iosProductId) {
					this.iosProductId = iosProductId;
				}
				
				public String getPromote() {
					return promote;
				}
				
				public void setPromote(String promote) {
					this.promote = promote;
				}
				
				public String getClue() {
					return clue;
				}
				
				public void setClue(String clue) {
					this.clue = clue;
				}
				
				public int getSort() {
					return sort;
				}
				
				public void setSort(int sort) {
					this.sort = sort;
				}
				
				public int getType() {
					return type;
				}
				
				public void setType(int type) {
					this.type = type;
				}
				
				public int getIosPrice() {
					return iosPrice;
				}
				
				public void setIosPrice(int iosPrice) {
					this.iosPrice = iosPrice;
				}
				
				public int getVersion() {
					return version;
				}
				
				public void setVersion(int version) {
					this.version = version;
				}
				
				public int getDuration() {
					return duration;
				}
				
				public void setDuration(int duration) {
					this.duration = duration;
				}
				
				public int getDurationType() {
					return durationType;
				}
				
				public void setDurationType(int durationType) {
					this.durationType = durationType;
				}
				
				public String getImgUrl() {
					return imgUrl;
				}
				
				public void setImgUrl(String imgUrl) {
					this.imgUrl = imgUrl;
				}
				
				public String getDesc() {
					return desc;
				}
				
				public void setDesc(String desc) {
					this.desc = desc;
				}
				
				public int getPromoteType() {
					return promoteType;
				}
				
				public void setPromoteType(int promoteType) {
					this.promoteType = promoteType;
				}
				
				public int getSupportGiveAway() {
					return supportGiveAway;
				}
				
				public void setSupportGiveAway(int supportGiveAway) {
					this.supportGiveAway = supportGiveAway;
				}
			}
		}
	}
}
