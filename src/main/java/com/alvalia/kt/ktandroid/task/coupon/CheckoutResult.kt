/*
 * Holds one product's checkout response and turns it, together with a lesson bean, into the
 * ordered rows of the checkout list. convert appends rows in a fixed order: tip (1), group buy
 * (2), purchase detail (3), gift (4) and product type (5). Only the purchase detail row is always
 * added; each other row depends on its own condition. The call also changes both inputs: it stores
 * the converted coupons in realCoupons and copies price, description, title and the gift flag onto
 * the lesson bean. convertCoupons does the coupon mapping from Coupons to CouponItem.
 */
package com.alvalia.kt.ktandroid.task.coupon

import com.alvalia.kt.ktandroid.aui.checkout.bean.CheckoutListBean
import com.alvalia.kt.ktandroid.aui.checkout.bean.CheckoutTip
import com.alvalia.kt.ktandroid.aui.checkout.bean.GiftCheckoutItem
import com.alvalia.kt.ktandroid.aui.checkout.bean.GroupBuyCheckoutItem
import com.alvalia.kt.ktandroid.aui.checkout.bean.ProductTypeCheckoutItem
import com.alvalia.kt.ktandroid.aui.checkout.bean.PurchaseDetailBean
import com.alvalia.kt.ktandroid.helper.ChannelUtils
import com.alvalia.kt.ktandroid.model.coupon.CouponItem
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean
import com.alvalia.kt.ktandroid.task.vip.address.AddressBean

class CheckoutResult {
    var productType: Int = 0
    /**
     * Raw coupon list, read only inside convert, which maps it into realCoupons.
     */
    private var coupons: MutableList<Coupons>? = null
    /**
     * 商品价格
     */
    var price: Int = 0
    /**
     * 原价
     */
    var orgPrice: Int = 0
    /**
     * 产品ID
     */
    var productId: Int = 0
    /**
     * 产品名称
     */
    var productName: String = ""
    /**
     * 产品标题
     */
    var title: String = ""
    /**
     * 赠品活动 1是
     */
    var isGiftActivity: Int = 0
    /**
     * 赠品数量受限
     */
    var isGiftNumLimited: Int = 0
    /**
     * 赠品列表
     */
    var gifts: MutableList<Gift>? = null
    var countdown: Long = 0
    var lessonStatus: Int = 0
    var amout: Int = 0
    var desc: String = ""
    var durationType: Int = 0
    var imageInDetail: String = ""
    var tipsTitle: String = ""
    var tips: String = ""
    var userAddresses: MutableList<AddressBean>? = null

    /**
     * Stays null until convert runs with a non-empty coupons list; it then holds every converted
     * coupon in the same order.
     */
    var realCoupons: MutableList<CouponItem>? = null
    var activityId: Int = 0

    companion object {
        /**
         * lessenBean may be null for the group-buy check, but the duration-type step dereferences
         * it with !!, so callers must pass a non-null bean. The returned rows follow insertion
         * order, so the screen sees tip, group buy, purchase, gift, product type.
         */
        fun convert(lessenBean: LessonInfoBean?, checkoutResult: CheckoutResult): MutableList<CheckoutListBean> {
            val checkoutListBean = mutableListOf<CheckoutListBean>()
            // Both strings must be non-empty: a set title with empty tips adds no tip row.
            if (checkoutResult.tips != "" && checkoutResult.tipsTitle != "") {
                val item = CheckoutTip()
                item.setTips(checkoutResult.tips)
                item.setTitle(checkoutResult.tipsTitle)
                val checkoutTipBean = CheckoutListBean()
                // 列表项类型：提示
                checkoutTipBean.setType(1)
                checkoutTipBean.setItem(item)
                checkoutListBean.add(checkoutTipBean)
            }
            if (lessenBean != null && lessenBean.isGroupBuy) {
                val item1 = GroupBuyCheckoutItem()
                item1.setGroupBuyLauncher(lessenBean.isGroupBuyLauncher)
                item1.setLeftGroupBuyMemberCount(lessenBean.leftGroupBuyMemberCount)
                item1.setTotalGroupBuyMemberCount(lessenBean.totalGroupBuyMemberCount)
                val groupBuyCheckoutBeans = CheckoutListBean()
                // 列表项类型：拼团
                groupBuyCheckoutBeans.setType(2)
                groupBuyCheckoutBeans.setItem(item1)
                checkoutListBean.add(groupBuyCheckoutBeans)
            }

            val item = PurchaseDetailBean()
            item.setPrice(checkoutResult.price)
            item.setImageInDetail(checkoutResult.imageInDetail)
            item.setActivityId(checkoutResult.activityId)
            // The purchase row gets only the first converted coupon; the full list stays in
            // realCoupons. With no coupons, neither setCoupon nor setHasCoupons is called.
            if (null != checkoutResult.coupons && checkoutResult.coupons!!.isNotEmpty()) {
                val realCoupons = convertCoupons(checkoutResult.coupons!!)
                checkoutResult.realCoupons = realCoupons
                item.setCoupon(realCoupons[0])
                item.setHasCoupons()
            }

            // 产品类型 10、18 取 1，其余取 0
            item.setDurationType(
                if (lessenBean!!.productType != "10" && lessenBean.productType != "18")
                    0
                else
                    1
            )
            // Values are copied as strings onto the lesson bean, so isGiftActivity 1 becomes "1"
            // and price 1990 becomes "1990".
            lessenBean.isGiftActivity = checkoutResult.isGiftActivity.toString()
            lessenBean.price = checkoutResult.price.toString()
            lessenBean.desc = checkoutResult.desc
            lessenBean.title = checkoutResult.title
            item.setDesc(checkoutResult.desc)

            item.setLessonStatus(checkoutResult.lessonStatus)
            item.setOrgPrice(checkoutResult.orgPrice)
            item.setProductId(checkoutResult.productId)
            item.setProductName(checkoutResult.productName)
            item.setProductType(checkoutResult.productType)
            item.setTitle(checkoutResult.title)
            val purchaseBean = CheckoutListBean()
            // 列表项类型：购买详情
            purchaseBean.setType(3)
            purchaseBean.setItem(item)
            checkoutListBean.add(purchaseBean)

            // The gift row needs isGiftActivity to be exactly 1. The first stored address is
            // attached, and none is attached when userAddresses is null or empty.
            if (checkoutResult.isGiftActivity == 1) {
                val giftBean = CheckoutListBean()
                // 列表项类型：赠品
                giftBean.setType(4)
                val item1 = GiftCheckoutItem()
                item1.setGifts(checkoutResult.gifts)
                item1.setGiftActivity(checkoutResult.isGiftActivity)
                item1.setGiftNumLimited(checkoutResult.isGiftNumLimited)
                if (checkoutResult.userAddresses != null && checkoutResult.userAddresses!!.isNotEmpty())
                    item1.setUserAddress(checkoutResult.userAddresses!![0])
                giftBean.setItem(item1)
                checkoutListBean.add(giftBean)
            }

            // This row reads the lesson bean's string productType, not this class's Int
            // productType.
            if (ChannelUtils.isHuawei()) {
                val coursesTypeBean = CheckoutListBean()
                // 列表项类型：产品类型
                coursesTypeBean.setType(5)
                val item2 = ProductTypeCheckoutItem()
                item2.setPrice(checkoutResult.price)
                item2.setProductType(lessenBean.productType)
                coursesTypeBean.setItem(item2)
                checkoutListBean.add(coursesTypeBean)
            }
            return checkoutListBean
        }

        /**
         * Builds one CouponItem per coupon, in input order. A null couponDetailId becomes an empty
         * string.
         */
        private fun convertCoupons(coupons: List<Coupons>): MutableList<CouponItem> {
            val list = mutableListOf<CouponItem>()
            for (coupon in coupons) {
                val entity = CouponItem()
                entity.couponDetailId = coupon.couponDetailId ?: ""
                entity.title = coupon.title
                entity.couponPrice = coupon.price
                entity.limitPrice = coupon.requirePrice
                entity.openTime = coupon.openTime
                entity.endTime = coupon.endTime
                // Any type other than 1 or 2 leaves the CouponItem's own default type in place.
                when (coupon.type) {
                    1 -> entity.type = CouponItem.CouponType.STORE
                    2 -> entity.type = CouponItem.CouponType.COMMODITY
                }

                // Any condition other than 0 or 1 leaves the default useConditionType; 0 maps to a
                // money threshold, taken from requirePrice as limitPrice.
                when (coupon.useConditionType) {
                    0 -> entity.useConditionType = CouponItem.CouponConditionType.MONEY_LIMIT
                    1 -> entity.useConditionType = CouponItem.CouponConditionType.NO_LIMIT
                }
                list.add(entity)
            }
            return list
        }
    }
}
