/*
 * Plain data holder for one purchase record, with thirteen fields exposed through getters and
 * setters and no logic of its own. Object-typed fields (the Long ids and times and the Strings)
 * can be null. The five int fields cannot, and they start at 0 when the no-argument constructor is
 * used. The all-arguments constructor takes the fields in declaration order, and a mapper that
 * builds instances from columns must pass them in that same order.
 */
package com.alvalia.kt.ktandroid.db.huawei;

/**
 * A Huawei in-app purchase kept until the server has confirmed it; stored through DbHuaweiPayDao.
 */
public class DbHuaweiPay {

    /**
     * Boxed so it can be null, unlike the int fields.
     */
    private Long id;
    private Long userId;
    private Long rechargeId;
    private String purchaseToken;
    private int autoRenewing;
    private int priceType;
    private String productId;
    private int orderStatus;
    private int accountFlag;
    private String inAppPurchaseData;
    private String orderId;
    private String subscriptionId;
    private Long createTime;

    /**
     * Assigns every argument to the field of the same name as given, with no checks or conversion.
     */
    public DbHuaweiPay(Long id, Long userId, Long rechargeId, String purchaseToken, int autoRenewing, int priceType, String productId, int orderStatus, int accountFlag, String inAppPurchaseData, String orderId, String subscriptionId, Long createTime) {
        this.id = id;
        this.userId = userId;
        this.rechargeId = rechargeId;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
        this.priceType = priceType;
        this.productId = productId;
        this.orderStatus = orderStatus;
        this.accountFlag = accountFlag;
        this.inAppPurchaseData = inAppPurchaseData;
        this.orderId = orderId;
        this.subscriptionId = subscriptionId;
        this.createTime = createTime;
    }

    /**
     * Leaves every object field null and every int field 0, for callers that fill the record
     * through setters.
     */
    public DbHuaweiPay() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(Long rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(int autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(int accountFlag) {
        this.accountFlag = accountFlag;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
