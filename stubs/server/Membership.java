// Part of the stand-in for the app's server (see StubServer): VIP, checkout, orders, group buy, gifts, addresses, wallet, coupons, exchange codes, welfare.
// Billing is not rebuilt: every order is kept with status "unpaid"; nothing here marks one paid or grants VIP (only a
// test may set an order's status to "paid" in the store). Seed: data/money.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.Json.num;
import static server.Json.text;

final class Membership {

    /** Product types of the unified order: 0 course, 10 audiobook, 17 bundle, 18 ebook, 19 VIP, 21 listening VIP. */
    static final int COURSE = 0;
    static final int AUDIOBOOK = 10;
    static final int EBOOK = 18;
    /** The app's code when the price it sends is not the server's (WxPayPresenter refreshes the checkout). */
    static final String PRICE_CHANGED = "V00007";
    /** The app's code when the product is owned already (CheckoutNewActivity closes). */
    static final String OWNED = "G000003";
    /** The order type of a group buy (LessonInfoBean.getOrderType, WXPayResultActivity). */
    static final String GROUP_ORDER = "6";

    private Membership() {
    }

    static void register(StubServer server) {
        registerVip(server);
        registerCheckout(server);
        registerGroupBuy(server);
        registerGifts(server);
        registerAddresses(server);
        registerWallet(server);
        registerCoupons(server);
        registerExchange(server);
        registerWelfare(server);
    }

    // ------------------------------------------------------------------ J50 VIP products, auto-renewal

    private static void registerVip(StubServer server) {
        server.on("kt_server/vip/buy_detail", call -> {
            int pageType = (int) call.num(4, "pageType");
            JsonObject user = call.user();
            JsonObject info = new JsonObject();
            info.addProperty("ruleUrl", "{host}/webview/vip_agreement");
            info.addProperty("pageUrl", "");
            info.addProperty("alertFlag", false);
            info.addProperty("hadOnceGetFreeVip", false);
            info.addProperty("remindText", pageType == 4 ? "畅听千本好书" : "免费学百门好课");
            JsonObject rights = new JsonObject();
            rights.addProperty("title", "尊享特权");
            rights.addProperty("clickTitle", "查看全部");
            JsonArray rightList = new JsonArray();
            for (JsonElement e : call.store.where("vip_rights", "pageType", pageType)) {
                JsonObject right = e.getAsJsonObject().deepCopy();
                right.addProperty("imgUrl", Store.COVER);
                right.addProperty("vipType", pageType == 4 ? 0 : 1);
                rightList.add(right);
            }
            rights.add("vipRights", rightList);
            info.add("vipRights", rights);
            JsonObject vipInfo = user == null ? null : vipInfo(call.store, num(user, "id"), pageType == 4 ? 0 : 1);
            info.add("vipInfo", vipInfo);
            info.add("theVipInfo", vipInfo);
            JsonArray products = new JsonArray();
            for (JsonElement e : call.store.where("vip_products", "pageType", pageType)) {
                products.add(vipProduct(call, e.getAsJsonObject(), user));
            }
            info.add("productInfos", products);
            info.add("ad", null);
            return Call.info(info);
        });

        // auto-renewal: the order is created and kept unpaid; the contract is signed in WeChat, which is not rebuilt
        server.on("kt_server/order/automatic_renewal", call -> {
            JsonObject user = call.needUser();
            JsonObject product = call.store.byId("vip_products", call.str("productId"));
            if (product == null || num(product, "type") != 2) {
                throw Call.fail("该商品不支持连续包月");
            }
            long uid = num(user, "id");
            if (!call.store.filter("orders", o -> Store.matches(o, "uid", uid) && Store.matches(o, "autoRenew", 1)
                    && "signed".equals(text(o, "contract"))).isEmpty()) {
                throw Call.fail("您已开通连续包月服务");
            }
            int price = firstRenewalPrice(call.store, uid, product);
            if (call.num(-1, "payFee", "totalFee") != price) {
                throw Call.fail(PRICE_CHANGED, "商品价格有变化");
            }
            JsonObject order = newOrder(call, uid, num(product, "id"), (int) call.num(21, "productType"), 1, price, price);
            order.addProperty("autoRenew", 1);
            order.addProperty("contract", "unsigned");
            JsonObject info = new JsonObject();
            info.addProperty("orderId", text(order, "id"));
            info.addProperty("preEntrustwebId", "entrust-" + text(order, "id"));
            return Call.info(info);
        });

        server.on("kt_server/order/query", call -> {
            JsonObject order = ownOrder(call, call.str("orderId"));
            JsonObject info = new JsonObject();
            info.addProperty("orderState", "paid".equals(text(order, "status")) ? 1 : 0);
            return Call.info(info);
        });

        server.on("kt_server/order/purchase_history", call -> {
            long uid = num(call.needUser(), "id");
            long minId = call.num(0, "minId");
            int size = (int) call.num(20, "size");
            JsonArray records = new JsonArray();
            JsonArray mine = call.store.where("vip_records", "uid", uid);
            for (int i = mine.size() - 1; i >= 0 && records.size() < size; i--) {
                JsonObject record = mine.get(i).getAsJsonObject();
                if (minId <= 0 || num(record, "id") < minId) {
                    records.add(record);
                }
            }
            JsonObject info = new JsonObject();
            info.add("records", records);
            return Call.info(info);
        });
    }

    /** The user's membership of one kind (1 VIP, 0 listening VIP) as VipInfoBean reads it. */
    static JsonObject vipInfo(Store store, long uid, int vipType) {
        JsonObject info = new JsonObject();
        JsonObject own = membership(store, uid, vipType);
        info.addProperty("vipType", vipType);
        info.addProperty("isVip", vipStatus(store, uid, 1) == 1);
        info.addProperty("isAudioVip", vipStatus(store, uid, 0) == 1 || vipStatus(store, uid, 1) == 1);
        info.addProperty("isTrialVip", false);
        info.addProperty("status", vipStatus(store, uid, vipType));
        info.addProperty("endTime", text(own, "endTime"));
        info.addProperty("leftDays", own == null ? 0 : Math.max(0, (int) ((time(text(own, "endTime")) - System.currentTimeMillis()) / 86_400_000L)));
        boolean renew = own != null && own.has("autoRenew") && num(own, "autoRenew") == 1;
        info.addProperty("isAutoRenew", renew);
        info.addProperty("currentIsRenewal", renew);
        info.addProperty("hasRenewMonth", renew);
        info.addProperty("isYearVip", own != null && active(own) && time(text(own, "endTime")) - System.currentTimeMillis() > 31L * 86_400_000L);
        return info;
    }

    /**
     * The one record of membership, which every area reads here: the user's "vip_members" row of the kind (1 VIP,
     * 0 listening VIP) gives 0 none, 1 held until its endTime, 2 ended. A held VIP also gives the listening VIP's rights.
     */
    static int vipStatus(Store store, long uid, int vipType) {
        JsonObject own = membership(store, uid, vipType);
        return own == null ? 0 : active(own) ? 1 : 2;
    }

    private static JsonObject membership(Store store, long uid, int vipType) {
        return first(store, "vip_members", "uid", uid, "vipType", vipType);
    }

    /** The first item of a kind whose two fields have the values, or null. */
    private static JsonObject first(Store store, String kind, String field, Object value, String other, Object otherValue) {
        for (JsonElement e : store.where(kind, field, value)) {
            if (Store.matches(e.getAsJsonObject(), other, otherValue)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean active(JsonObject member) {
        return member != null && time(text(member, "endTime")) > System.currentTimeMillis();
    }

    /** One VIP product as ProductInfosBean reads it, with the user's renewal state and best coupon. */
    private static JsonObject vipProduct(Call call, JsonObject seed, JsonObject user) {
        JsonObject product = seed.deepCopy();
        product.remove("pageType");
        product.addProperty("salePrice", num(seed, "price"));
        product.addProperty("activityProduct", 0);
        product.addProperty("promoteType", 0);
        product.addProperty("updateTime", 0);
        long uid = num(user, "id");
        boolean autoProduct = num(seed, "type") == 2;
        boolean renewedOnce = uid != 0 && paidFor(call.store, uid, seed);
        JsonObject member = uid == 0 ? null : membership(call.store, uid, (int) num(seed, "vipType"));
        boolean signed = member != null && member.has("autoRenew") && num(member, "autoRenew") == 1;
        product.addProperty("hadOnceRenewal", renewedOnce);
        product.addProperty("currentIsRenewal", signed);
        String basis;
        if (autoProduct) {
            basis = signed ? "auto_signed" : "auto_signless";
        } else {
            basis = active(member) ? "autoless_vip" : "autoless_vipless";
        }
        product.addProperty("skipBasis", basis);
        product.addProperty("showManagementText", signed && autoProduct ? "管理自动续费" : "");
        int productType = num(seed, "vipType") == 0 ? 21 : 19;
        JsonObject coupon = uid == 0 ? null : bestCoupon(call.store, uid, productType, num(seed, "id"), (int) num(seed, "price"));
        product.addProperty("couponDetailId", text(coupon, "id"));
        product.addProperty("afterCouponPrice", coupon == null ? 0 : Math.max(0, (int) num(seed, "price") - (int) num(coupon, "price")));
        return product;
    }

    /** True when the user has a paid order of the VIP product. */
    private static boolean paidFor(Store store, long uid, JsonObject product) {
        return !store.filter("orders", o -> Store.matches(o, "uid", uid)
                && Store.matches(o, "productId", num(product, "id")) && "paid".equals(text(o, "status"))).isEmpty();
    }

    /** The first month of an auto-renewal costs the preferential price until one has been paid. */
    private static int firstRenewalPrice(Store store, long uid, JsonObject product) {
        if (!paidFor(store, uid, product) && num(product, "firstPreferential") == 1 && num(product, "preferentialPrice") > 0) {
            return (int) num(product, "preferentialPrice");
        }
        return (int) num(product, "price");
    }

    // ------------------------------------------------------------------ J51 checkout, J55 my orders

    private static void registerCheckout(StubServer server) {
        server.on("kt_server/order_common/order_product_page", call -> {
            JsonObject user = call.needUser();
            long uid = num(user, "id");
            int productType = (int) call.num(-1, "productType");
            long productId = call.num(0, "productId");
            JsonObject product = needProduct(call, productType, productId);
            refuseOwned(call, uid, productType, productId);
            int price = price(product);
            // a group order (the app's order type 6): the product's group price, without coupons, as the old checkout has it
            JsonObject config = null;
            if (GROUP_ORDER.equals(call.str("orderType"))) {
                config = groupConfig(call.store, productType, productId);
                if (config == null) {
                    throw Call.fail("拼团活动不存在");
                }
            }
            int orgPrice = product.has("orgPrice") ? (int) num(product, "orgPrice") : price;
            price = config == null ? price : (int) num(config, "groupBuyPrice");
            JsonObject info = new JsonObject();
            info.addProperty("productType", productType);
            info.addProperty("productId", productId);
            info.addProperty("productName", productName(productType));
            info.addProperty("title", text(product, "title"));
            info.addProperty("desc", product.has("desc") ? text(product, "desc") : text(product, "intro"));
            info.addProperty("price", price);
            info.addProperty("orgPrice", orgPrice);
            info.addProperty("imageInDetail", product.has("cover") ? text(product, "cover") : Store.COVER);
            info.addProperty("durationType", num(product, "durationType"));
            info.addProperty("lessonStatus", 0);
            info.addProperty("countdown", 0);
            info.addProperty("activityId", (int) call.num(0, "activityId"));
            info.addProperty("amout", 1);
            info.addProperty("tipsTitle", "");
            info.addProperty("tips", "");
            JsonObject activity = giftActivity(call.store, productType, productId);
            info.addProperty("isGiftActivity", activity == null ? 0 : 1);
            info.addProperty("isGiftNumLimited", 0);
            info.add("gifts", activity == null ? new JsonArray() : activity.get("gifts"));
            info.add("userAddresses", addressList(call.store, uid));
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : usableCoupons(call.store, uid, productType, productId, price)) {
                if (config == null) {
                    coupons.add(couponItem(coupon));
                }
            }
            info.add("coupons", coupons);
            return Call.info(info);
        });

        server.on("kt_server/order/pay", call -> Call.info(placeOrder(call)));

        // a batch (productId and productType joined with commas, price = the total): one unpaid order per product, kept
        // together by the first one's id, which the app pays and asks for
        server.on("kt_server/order/batch", call -> {
            long uid = num(call.needUser(), "id");
            String[] ids = String.valueOf(call.str("productId")).split(",");
            String[] types = String.valueOf(call.str("productType")).split(",");
            if (ids.length != types.length) {
                throw Call.fail("商品信息有误");
            }
            int total = 0;
            List<JsonObject> products = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                JsonObject product = needProduct(call, Integer.parseInt(types[i].trim()), Long.parseLong(ids[i].trim()));
                if (owns(call.store, uid, Integer.parseInt(types[i].trim()), Long.parseLong(ids[i].trim()))) {
                    throw Call.fail(OWNED, "您已拥有" + text(product, "title"));
                }
                products.add(product);
                total += (int) num(product, "price");
            }
            if (call.num(-1, "price") != total) {
                throw Call.fail(PRICE_CHANGED, "商品价格有变化");
            }
            JsonObject first = null;
            for (int i = 0; i < ids.length; i++) {
                int price = (int) num(products.get(i), "price");
                JsonObject order = newOrder(call, uid, Long.parseLong(ids[i].trim()), Integer.parseInt(types[i].trim()), 1, price, price);
                first = first == null ? order : first;
                order.addProperty("batchId", num(first, "id"));
            }
            JsonObject info = new JsonObject();
            String orderId = text(first, "id");
            info.addProperty("orderId", orderId);
            info.addProperty("zeroBuy", total == 0);
            wxPay(info, first);
            return Call.info(info);
        });

        server.on("kt_server/order_common/user_orders", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            JsonArray mine = call.store.where("orders", "uid", uid);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject order = mine.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("orderId", text(order, "id"));
                item.addProperty("productName", text(order, "title"));
                item.addProperty("productImg", text(order, "cover"));
                item.addProperty("payPrice", num(order, "price"));
                item.addProperty("orderStatusDesc", "paid".equals(text(order, "status")) ? "已支付" : "待支付");
                item.addProperty("createTime", text(order, "createTime"));
                list.add(item);
            }
            // the screen counts pageNo from 0
            JsonObject info = new JsonObject();
            info.add("list", Store.slice(list, (int) call.num(0, "pageNo") + 1, (int) call.num(20, "pageSize")));
            return Call.info(info);
        });

        server.on("kt_server/order/points", call -> {
            JsonObject order = ownOrder(call, call.str("orderId"));
            JsonObject info = new JsonObject();
            // points are given for a paid order only
            int points = "paid".equals(text(order, "status")) ? (int) num(order, "price") / 100 : 0;
            info.addProperty("obtainPoints", points);
            info.addProperty("obtainPointsMessage", points > 0 ? "获得" + points + "积分" : "");
            return Call.info(info);
        });

        server.on("kt_server/address/bar_popup", call -> {
            JsonObject order = ownOrder(call, call.str("orderId"));
            JsonObject bar = new JsonObject();
            bar.addProperty("isPopups", "paid".equals(text(order, "status"))
                    && giftActivity(call.store, (int) num(order, "productType"), num(order, "productId")) != null
                    && !order.has("addressId"));
            JsonObject info = new JsonObject();
            info.add("addressBar", bar);
            return Call.info(info);
        });

        // J85 a VIP course received free from a campaign page's bridge (LessonVipHelper): a live member's own, without an order
        server.on("kt_server/vip/free_receive", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject course = call.need("courses", call.str("vipProductId"), "课程不存在");
            if (!ReadingAndLearning.memberOpen(call.store, uid, course)) {
                throw Call.fail("开通会员即可免费领取");
            }
            grant(call.store, uid, COURSE, num(course, "id"), "vip_free");
            return null;
        });

        // the h5 page WXPayResultActivity opens after a listening VIP order (1 opened, else renewed): the order and what it bought
        server.on("book_purchase_success/*", call -> {
            JsonObject order = call.store.byId("orders", call.str("orderId"));
            JsonObject user = call.user();
            if (order == null || user != null && !Store.matches(order, "uid", num(user, "id"))) {
                return StubServer.Raw.html("订单不存在", "");
            }
            boolean paid = "paid".equals(text(order, "status"));
            return StubServer.Raw.html(paid ? ("1".equals(call.tail()) ? "开通成功" : "续费成功") : "订单未支付",
                    "<p>订单号：" + text(order, "id") + "</p><p>" + text(order, "title") + " × " + num(order, "qty") + "</p><p>实付：¥"
                            + yuan((int) num(order, "price")) + "</p>");
        });

        server.on("kt_server/vip/buy_success_dialog", call -> {
            call.needUser();
            return Call.info(null);
        });

        server.on("kt_server/order_common/get_newest_gift", call -> {
            JsonObject order = ownOrder(call, call.str("orderIdV2", "orderId"));
            JsonObject gift = call.store.find("vip_gifts", "orderId", num(order, "id"));
            return Call.info(num(gift, "id"));
        });
    }

    /**
     * The unified order (order/pay): the product at the server's price times the quantity, less the chosen coupon when it
     * applies, with the gift address and group-buy the app sends; kept unpaid. A price that is not the server's is refused
     * with V00007, which the app answers by reloading the checkout.
     */
    static JsonObject placeOrder(Call call) {
        JsonObject user = call.needUser();
        long uid = num(user, "id");
        int productType = (int) call.num(-1, "productType");
        long productId = call.num(0, "productId");
        JsonObject product = needProduct(call, productType, productId);
        int qty = (int) Math.max(1, call.num(1, "qty"));
        if (qty > 999) {
            throw Call.fail("最多购买999份");
        }
        refuseOwned(call, uid, productType, productId);
        // a group buy: the config's price; the group named is joined, none (0) starts one, once the order is made
        JsonObject config = null;
        JsonObject group = null;
        String groupConfigId = call.str("groupConfigId");
        int unit = price(product);
        if (groupConfigId != null) {
            config = call.store.byId("group_configs", groupConfigId);
            if (config == null || !Store.matches(config, "productId", productId) || !Store.matches(config, "productType", productType)) {
                throw Call.fail("拼团活动不存在");
            }
            unit = (int) num(config, "groupBuyPrice");
            group = openGroup(call, config, call.str("groupBuyInfoId"));
        }
        int total = unit * qty;
        int pay = total;
        String couponId = call.str("couponDetailId", "couponId");
        if (couponId != null) {
            JsonObject coupon = call.store.byId("coupons", couponId);
            if (coupon == null || !Store.matches(coupon, "uid", uid) || !applies(coupon, productType, productId, total)) {
                throw Call.fail("优惠券不可用");
            }
            pay = Math.max(0, total - (int) num(coupon, "price"));
        }
        if (call.num(-1, "price") != pay) {
            throw Call.fail(PRICE_CHANGED, "商品价格有变化");
        }
        String addressId = call.str("addressId");
        if (addressId != null && "null".equals(addressId)) {
            addressId = null;
        }
        if (addressId != null && ownAddress(call.store, uid, addressId) == null) {
            throw Call.fail("收货地址不存在");
        }
        if (giftActivity(call.store, productType, productId) != null && addressId == null) {
            throw Call.fail("请填写或选择收货地址");
        }
        JsonObject order = newOrder(call, uid, productId, productType, qty, total, pay);
        if (couponId != null) {
            order.addProperty("couponId", Long.parseLong(couponId));
        }
        if (addressId != null) {
            order.addProperty("addressId", Long.parseLong(addressId));
        }
        if (config != null) {
            group = joinGroup(call, uid, config, group);
            order.addProperty("groupBuyId", num(group, "id"));
        }
        if ((productType == 19 || productType == 21) && qty > 1) {
            // a VIP bought for friends: the gift record follows its order
            JsonObject gift = new JsonObject();
            gift.addProperty("uid", uid);
            gift.addProperty("orderId", num(order, "id"));
            gift.addProperty("productId", productId);
            gift.addProperty("qty", qty);
            gift.add("receivers", new JsonArray());
            gift.addProperty("createTime", now());
            call.store.add("vip_gifts", gift);
        }
        JsonObject info = new JsonObject();
        String orderId = text(order, "id");
        info.addProperty("orderId", orderId);
        info.addProperty("zeroBuy", pay == 0);
        info.addProperty("groupBuyInfoId", text(group, "id"));
        info.addProperty("groupBuyConfigId", groupConfigId == null ? "" : groupConfigId);
        wxPay(info, order);
        return info;
    }

    /** The WeChat payment fields of an order's answer (WeChat is not rebuilt: nothing pays this prepay). */
    private static void wxPay(JsonObject info, JsonObject order) {
        String orderId = text(order, "id");
        info.addProperty("appId", "wx-stand-in");
        info.addProperty("partnerId", "stand-in");
        info.addProperty("prepayId", "prepay-" + orderId);
        info.addProperty("nonceStr", Long.toHexString(num(order, "id") * 7919));
        info.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("packageValue", "Sign=WXPay");
        info.addProperty("sign", "");
    }

    private static JsonObject newOrder(Call call, long uid, long productId, int productType, int qty, int total, int pay) {
        JsonObject product = product(call.store, productType, productId);
        JsonObject order = new JsonObject();
        order.addProperty("id", Math.max(call.store.nextId("orders"), 30200 + call.store.list("orders").size() + 1));
        order.addProperty("uid", uid);
        order.addProperty("productId", productId);
        order.addProperty("productType", productType);
        order.addProperty("title", text(product, "title"));
        order.addProperty("cover", product != null && product.has("cover") ? text(product, "cover") : Store.COVER);
        order.addProperty("qty", qty);
        order.addProperty("totalFee", total);
        order.addProperty("price", pay);
        order.addProperty("status", "unpaid");
        order.addProperty("orderType", (int) call.num(1, "orderType"));
        order.addProperty("createTime", now());
        return call.store.add("orders", order);
    }

    private static JsonObject ownOrder(Call call, String orderId) {
        long uid = num(call.needUser(), "id");
        JsonObject order = call.store.byId("orders", orderId);
        if (order == null || !Store.matches(order, "uid", uid)) {
            throw Call.fail("订单不存在");
        }
        return order;
    }

    /** A product of the catalogue (read-only) or of the VIP products, by the order's product type. */
    static JsonObject product(Store store, int productType, long productId) {
        switch (productType) {
            case COURSE:
                return store.byId("courses", productId);
            case AUDIOBOOK:
                return store.byId("audiobooks", productId);
            case EBOOK:
                return store.byId("ebooks", productId);
            case 19:
            case 21:
                return store.byId("vip_products", productId);
            case 17:
                return store.byId("comb_packages", productId);
            default:
                return null;
        }
    }

    /** The product of the order's type and id; refused when there is none. */
    private static JsonObject needProduct(Call call, int productType, long productId) {
        JsonObject product = product(call.store, productType, productId);
        if (product == null) {
            throw Call.fail("商品不存在");
        }
        return product;
    }

    /** Content (not a VIP product, which is bought again to extend it) that the user owns is refused. */
    private static void refuseOwned(Call call, long uid, int productType, long productId) {
        if (productType != 19 && productType != 21 && owns(call.store, uid, productType, productId)) {
            throw Call.fail(OWNED, "您已拥有当前商品");
        }
    }

    private static String productName(int productType) {
        switch (productType) {
            case COURSE:
                return "课程";
            case AUDIOBOOK:
                return "有声书";
            case EBOOK:
                return "电子书";
            case 17:
                return "组合包";
            case 21:
                return "听书会员";
            default:
                return "大会员";
        }
    }

    /** The unit price the server asks (a VIP product's first auto-renewal month aside): the seed's price. */
    private static int price(JsonObject product) {
        return (int) num(product, "price");
    }

    /** True when the user has a paid order for the content, or was given it (kind "grants": a code or the gift bag). */
    static boolean owns(Store store, long uid, int productType, long productId) {
        return owned(store, uid, productType).contains(productId);
    }

    /**
     * The one record of ownership, which every area reads here: the ids of the content of a product type the user has
     * a paid order for (newest first), then those given (kind "grants", newest first).
     */
    static List<Long> owned(Store store, long uid, int productType) {
        List<Long> ids = new ArrayList<>();
        for (String kind : new String[]{"orders", "grants"}) {
            JsonArray rows = store.filter(kind, o -> Store.matches(o, "uid", uid) && Store.matches(o, "productType", productType)
                    && ("grants".equals(kind) || "paid".equals(text(o, "status"))));
            for (int i = rows.size() - 1; i >= 0; i--) {
                long id = num(rows.get(i).getAsJsonObject(), "productId");
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /** Content given to the user without an order: {uid, productType, productId, source, time}. */
    private static void grant(Store store, long uid, int productType, long productId, String source) {
        if (owns(store, uid, productType, productId)) {
            return;
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("uid", uid);
        grant.addProperty("productType", productType);
        grant.addProperty("productId", productId);
        grant.addProperty("source", source);
        grant.addProperty("time", now());
        store.add("grants", grant);
    }

    private static JsonObject giftActivity(Store store, int productType, long productId) {
        return first(store, "gift_activities", "productId", productId, "productType", productType);
    }

    // ------------------------------------------------------------------ J65 coupons and their rules

    /** 0 unused, 1 used, 2 expired (by its end time). */
    static int couponState(JsonObject coupon) {
        if (num(coupon, "status") == 1) {
            return 1;
        }
        return time(text(coupon, "endTime")) < System.currentTimeMillis() ? 2 : 0;
    }

    /**
     * A coupon applies to an amount to pay (none to a free item) when it is unused and in its time, the product is the one
     * it names (type 2) or any (type 1), and for a money-limit coupon (useConditionType 0) the amount reaches its required price.
     */
    static boolean applies(JsonObject coupon, int productType, long productId, int amount) {
        if (amount <= 0 || couponState(coupon) != 0 || time(text(coupon, "openTime")) > System.currentTimeMillis()) {
            return false;
        }
        if (num(coupon, "type") == 2 && !(Store.matches(coupon, "productType", productType)
                && Store.matches(coupon, "productId", productId))) {
            return false;
        }
        return num(coupon, "useConditionType") != 0 || amount >= num(coupon, "requirePrice");
    }

    /** The user's coupons that apply to the product, the largest first. */
    static List<JsonObject> usableCoupons(Store store, long uid, int productType, long productId, int amount) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.where("coupons", "uid", uid)) {
            if (applies(e.getAsJsonObject(), productType, productId, amount)) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> (int) num(b, "price") - (int) num(a, "price"));
        return found;
    }

    private static JsonObject bestCoupon(Store store, long uid, int productType, long productId, int amount) {
        List<JsonObject> coupons = usableCoupons(store, uid, productType, productId, amount);
        return coupons.isEmpty() ? null : coupons.get(0);
    }

    /** A coupon as the app's coupon items read it (couponDetailId, price, requirePrice, status and isOverdue). */
    static JsonObject couponItem(JsonObject coupon) {
        JsonObject item = new JsonObject();
        int state = couponState(coupon);
        item.addProperty("couponDetailId", text(coupon, "id"));
        item.addProperty("title", text(coupon, "title"));
        item.addProperty("price", num(coupon, "price"));
        item.addProperty("requirePrice", num(coupon, "requirePrice"));
        item.addProperty("useConditionType", num(coupon, "useConditionType"));
        item.addProperty("type", num(coupon, "type"));
        item.addProperty("openTime", text(coupon, "openTime"));
        item.addProperty("endTime", text(coupon, "endTime"));
        item.addProperty("openTimeLong", time(text(coupon, "openTime")));
        item.addProperty("endTimeLong", time(text(coupon, "endTime")));
        long left = time(text(coupon, "endTime")) - System.currentTimeMillis();
        item.addProperty("remainingTime", left > 0 ? (left / 86_400_000L) + "天后过期" : "");
        item.addProperty("isOverdue", state == 2 ? 1 : 0);
        // CouponItem.getCouponStatus: 2 received (expired when isOverdue), 3 used
        item.addProperty("status", state == 1 ? 3 : 2);
        item.addProperty("skipType", num(coupon, "skipType"));
        item.addProperty("skipTarget", text(coupon, "skipTarget"));
        return item;
    }

    private static void registerCoupons(StubServer server) {
        // the H5 list of jump 43: the signed-in user's coupons by state (the page gets the token in its address)
        server.on("coupon/list", call -> {
            JsonObject user = call.user() != null ? call.user() : call.store.find("users", "token", call.str("token"));
            StringBuilder body = new StringBuilder();
            if (user == null) {
                body.append("<p>请先登录</p>");
            } else {
                String[] states = {"未使用", "已使用", "已过期"};
                for (int state = 0; state < states.length; state++) {
                    body.append("<h2>").append(states[state]).append("</h2><ul>");
                    for (JsonElement e : call.store.where("coupons", "uid", num(user, "id"))) {
                        JsonObject coupon = e.getAsJsonObject();
                        if (couponState(coupon) == state) {
                            body.append("<li data-id=\"").append(text(coupon, "id")).append("\">")
                                    .append(text(coupon, "title")).append(" ￥").append((int) num(coupon, "price") / 100)
                                    .append(" 有效期至 ").append(text(coupon, "endTime")).append("</li>");
                        }
                    }
                    body.append("</ul>");
                }
            }
            return StubServer.Raw.html("我的优惠券", body.toString());
        });

        // the older native list: type 1 unused, 2 used, 3 expired
        server.on("kt_server/coupon/list", call -> {
            long uid = num(call.needUser(), "id");
            int state = (int) call.num(1, "type") - 1;
            JsonArray list = new JsonArray();
            for (JsonElement e : call.store.where("coupons", "uid", uid)) {
                if (couponState(e.getAsJsonObject()) == state) {
                    list.add(couponItem(e.getAsJsonObject()));
                }
            }
            return Call.info(listPage(call, list));
        });

        // the checkout of one audiobook (CheckoutActivity, opened only from the audiobook pages; it sends the lessonId
        // alone): the user's coupons that apply to the book at its price, the largest first
        server.on("kt_server/coupon/lesson_list", call -> {
            long uid = num(call.needUser(), "id");
            long lessonId = call.num(0, "lessonId");
            JsonObject book = needProduct(call, AUDIOBOOK, lessonId);
            JsonArray list = new JsonArray();
            for (JsonObject coupon : usableCoupons(call.store, uid, AUDIOBOOK, lessonId, price(book))) {
                list.add(couponItem(coupon));
            }
            return Call.info(list);
        });

        server.on("kt_server/coupon/detail", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject coupon = call.need("coupons", call.str("couponDetailId"), "优惠券不存在");
            JsonObject info = new JsonObject();
            info.addProperty("couponDetailId", text(coupon, "id"));
            info.addProperty("isOwner", Store.matches(coupon, "uid", uid) ? 1 : 0);
            info.addProperty("alreadyReceived", 1);
            JsonObject bean = new JsonObject();
            bean.addProperty("couponId", num(coupon, "id"));
            bean.addProperty("couponCode", "");
            bean.addProperty("title", text(coupon, "title"));
            bean.addProperty("type", num(coupon, "type"));
            bean.addProperty("spreadType", 0);
            bean.addProperty("useConditionType", num(coupon, "useConditionType"));
            bean.addProperty("openTime", text(coupon, "openTime"));
            bean.addProperty("endTime", text(coupon, "endTime"));
            bean.addProperty("price", num(coupon, "price"));
            bean.addProperty("requirePrice", num(coupon, "requirePrice"));
            bean.addProperty("receiveRule", 0);
            bean.addProperty("status", couponState(coupon));
            bean.addProperty("count", 1);
            info.add("coupon", bean);
            // the courses it applies to
            JsonArray lessons = new JsonArray();
            for (JsonElement e : call.store.list("courses")) {
                JsonObject course = e.getAsJsonObject();
                if (num(course, "price") > 0 && (num(coupon, "type") == 1
                        || Store.matches(coupon, "productId", num(course, "id")) && Store.matches(coupon, "productType", COURSE))) {
                    JsonObject lesson = new JsonObject();
                    lesson.addProperty("lessonId", num(course, "id"));
                    lesson.addProperty("title", text(course, "title"));
                    lesson.addProperty("imgUrl", text(course, "cover"));
                    lesson.addProperty("lessonDesc", text(course, "intro"));
                    lesson.addProperty("price", num(course, "price"));
                    lesson.addProperty("buyCount", num(course, "studyCount"));
                    lesson.addProperty("isPurchase", owns(call.store, uid, COURSE, num(course, "id")));
                    lesson.addProperty("lessonType", 1);
                    lessons.add(lesson);
                }
            }
            info.add("lessons", lessons);
            return Call.info(info);
        });
    }

    // ------------------------------------------------------------------ J53 group purchase

    private static void registerGroupBuy(StubServer server) {
        server.on("kt_server/group_buy/detail_page_info", call -> {
            long uid = call.uid();
            long productId = call.num(0, "lessonId");
            JsonObject config = groupConfig(call.store, groupProductType((int) call.num(1, "productType")), productId);
            JsonObject info = new JsonObject();
            JsonObject groupInfo = new JsonObject();
            JsonArray open = new JsonArray();
            groupInfo.addProperty("canGroupBuy", config != null);
            if (config != null) {
                JsonObject cfg = config;
                JsonObject mine = null;
                for (JsonElement e : call.store.where("group_buys", "configId", num(cfg, "id"))) {
                    JsonObject group = e.getAsJsonObject();
                    if (isMember(group, uid)) {
                        mine = group;
                    } else if (groupState(call.store, group) == 0) {
                        JsonObject launcher = call.store.byId("users", num(group, "launcher"));
                        JsonObject item = new JsonObject();
                        item.addProperty("groupBuyId", num(group, "id"));
                        item.addProperty("avatar", text(launcher, "avatar"));
                        item.addProperty("nickName", text(launcher, "nickname"));
                        // the time left in ms, which BookGroupBuyingLayout counts down
                        item.addProperty("expireTime", Math.max(0, expireTime(cfg, group) - System.currentTimeMillis()));
                        item.addProperty("remainPeopleCount", (int) num(cfg, "successPeopleNum") - paidMembers(call.store, group));
                        open.add(item);
                    }
                }
                groupInfo.addProperty("successPeopleNum", num(cfg, "successPeopleNum"));
                groupInfo.addProperty("groupBuyPrice", num(cfg, "groupBuyPrice"));
                groupInfo.addProperty("configId", num(cfg, "id"));
                groupInfo.addProperty("hasJoinGroup", mine != null);
                groupInfo.addProperty("groupId", num(mine, "id"));
            }
            info.add("groupBuyInfo", groupInfo);
            info.add("groupBuyList", open);
            return Call.info(info);
        });

        server.on("kt_server/group_buy/info", call -> {
            long uid = call.uid();
            JsonObject group = call.need("group_buys", call.str("id"), "拼团不存在");
            JsonObject config = call.store.byId("group_configs", num(group, "configId"));
            JsonObject product = product(call.store, (int) num(config, "productType"), num(config, "productId"));
            int paid = paidMembers(call.store, group);
            int state = groupState(call.store, group);
            JsonObject info = new JsonObject();
            info.addProperty("leftPeopleNum", Math.max(0, (int) num(config, "successPeopleNum") - paid));
            info.addProperty("successPeopleNum", num(config, "successPeopleNum"));
            info.addProperty("salePrice", num(config, "groupBuyPrice"));
            info.addProperty("lessonPrice", num(product, "price"));
            info.addProperty("lessonTitle", text(product, "title"));
            info.addProperty("lessonDesc", text(product, "intro"));
            info.addProperty("lessonImgUrl", text(product, "cover"));
            long left = Math.max(0, expireTime(config, group) - System.currentTimeMillis());
            info.addProperty("countDownNum", left / 1000);
            info.addProperty("leftTime", left / 1000);
            info.addProperty("expireTime", format(expireTime(config, group)));
            info.addProperty("buyCount", paid);
            info.addProperty("alBuy", isMember(group, uid) ? 1 : 0);
            info.addProperty("isSuccess", state == 1 ? 1 : 0);
            info.addProperty("canShare", state == 0 ? 1 : 0);
            JsonObject me = uid == 0 ? null : call.store.byId("users", uid);
            info.addProperty("myImgUrl", me == null ? Store.COVER : text(me, "avatar"));
            info.addProperty("createrImgUrl", text(call.store.byId("users", num(group, "launcher")), "avatar"));
            // the members, the launcher first (the progress strip marks the first one leader)
            JsonArray buyers = new JsonArray();
            for (JsonElement member : group.getAsJsonArray("members")) {
                buyers.add(text(call.store.byId("users", member.getAsLong()), "avatar"));
            }
            info.add("buyerImgUrl", buyers);
            return Call.info(info);
        });

        // my group buys, by the content kind the tab sends: 1 course, 3 audiobook, 4 ebook
        server.on("kt_server/group_buy/mine", call -> {
            long uid = num(call.needUser(), "id");
            String lessonType = call.str("lessonType");
            JsonArray list = new JsonArray();
            for (JsonElement e : call.store.list("group_buys")) {
                JsonObject group = e.getAsJsonObject();
                JsonObject config = call.store.byId("group_configs", num(group, "configId"));
                int productType = (int) num(config, "productType");
                if (!isMember(group, uid) || lessonType != null && !lessonType.equals(lessonTypeOf(productType))) {
                    continue;
                }
                JsonObject product = product(call.store, productType, num(config, "productId"));
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", num(config, "productId"));
                item.addProperty("groupId", num(group, "id"));
                item.addProperty("groupConfigId", num(config, "id"));
                item.addProperty("title", text(product, "title"));
                item.addProperty("imageUrl", text(product, "cover"));
                item.addProperty("introduction", text(product, "intro"));
                // the row shows it as "还差N人成团"
                item.addProperty("peopleNum", Math.max(0, (int) num(config, "successPeopleNum") - paidMembers(call.store, group)));
                item.addProperty("groupStatus", groupState(call.store, group));
                item.addProperty("countDown", Math.max(0, expireTime(config, group) - System.currentTimeMillis()) / 1000);
                list.add(item);
            }
            return Call.info(listPage(call, list));
        });

        server.on("kt_server/group_buy/jump_type", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject info = new JsonObject();
            int type = 1;
            for (JsonElement e : call.store.list("group_buys")) {
                if (isMember(e.getAsJsonObject(), uid)) {
                    JsonObject config = call.store.byId("group_configs", num(e.getAsJsonObject(), "configId"));
                    type = Integer.parseInt(lessonTypeOf((int) num(config, "productType")));
                    break;
                }
            }
            info.addProperty("lessonType", type);
            return Call.info(info);
        });
    }

    /** The detail pages send 1 course, 3 audiobook, 4 ebook (or the order's own types). */
    private static int groupProductType(int sent) {
        switch (sent) {
            case 3:
            case AUDIOBOOK:
                return AUDIOBOOK;
            case 4:
            case EBOOK:
                return EBOOK;
            default:
                return COURSE;
        }
    }

    private static String lessonTypeOf(int productType) {
        return productType == AUDIOBOOK ? "3" : productType == EBOOK ? "4" : "1";
    }

    /** The group an order joins: null when it starts one (no id, or 0); an unknown or closed group is refused. */
    private static JsonObject openGroup(Call call, JsonObject config, String groupId) {
        if (groupId == null || "0".equals(groupId)) {
            return null;
        }
        JsonObject group = call.store.byId("group_buys", groupId);
        if (group == null || !Store.matches(group, "configId", num(config, "id"))) {
            throw Call.fail("拼团不存在");
        }
        if (groupState(call.store, group) != 0) {
            throw Call.fail("该团已结束，请重新开团");
        }
        return group;
    }

    /** The buyer is a member of the group (a new one, started by the buyer, when none), counted once the order is paid. */
    private static JsonObject joinGroup(Call call, long uid, JsonObject config, JsonObject group) {
        if (group == null) {
            group = new JsonObject();
            group.addProperty("id", Math.max(call.store.nextId("group_buys"), 30811));
            group.addProperty("configId", num(config, "id"));
            group.addProperty("launcher", uid);
            group.add("members", new JsonArray());
            group.addProperty("createTime", System.currentTimeMillis());
            call.store.add("group_buys", group);
        }
        if (!isMember(group, uid)) {
            group.getAsJsonArray("members").add(uid);
        }
        return group;
    }

    /** The product's group-buy config (the last one set up for it), or null. */
    private static JsonObject groupConfig(Store store, int productType, long productId) {
        JsonObject config = null;
        for (JsonElement e : store.where("group_configs", "productId", productId)) {
            if (Store.matches(e.getAsJsonObject(), "productType", productType)) {
                config = e.getAsJsonObject();
            }
        }
        return config;
    }

    private static boolean isMember(JsonObject group, long uid) {
        return ReadingAndLearning.hasId(group, "members", uid);
    }

    /** Members whose order for the group is paid (seeded members count as having paid). */
    private static int paidMembers(Store store, JsonObject group) {
        int paid = 0;
        for (JsonElement member : group.getAsJsonArray("members")) {
            JsonArray orders = store.filter("orders", o -> Store.matches(o, "groupBuyId", num(group, "id"))
                    && Store.matches(o, "uid", member.getAsLong()));
            boolean ordered = orders.size() > 0;
            boolean orderPaid = false;
            for (JsonElement o : orders) {
                orderPaid |= "paid".equals(text(o.getAsJsonObject(), "status"));
            }
            if (!ordered || orderPaid) {
                paid++;
            }
        }
        return paid;
    }

    /** 0 in progress, 1 succeeded, 2 failed (time ran out). */
    private static int groupState(Store store, JsonObject group) {
        JsonObject config = store.byId("group_configs", num(group, "configId"));
        if (paidMembers(store, group) >= num(config, "successPeopleNum")) {
            return 1;
        }
        return expireTime(config, group) < System.currentTimeMillis() ? 2 : 0;
    }

    private static long expireTime(JsonObject config, JsonObject group) {
        return num(group, "createTime") + num(config, "hours") * 3_600_000L;
    }

    // ------------------------------------------------------------------ J54 give VIP or a trial card

    private static void registerGifts(StubServer server) {
        // VipBuyGiveFriendDetailTask (no parameters: the gift purchase page) and VipGiveFriendDetailTask (orderGiftId: one record)
        server.on("kt_server/vip/give_friend_detail", call -> {
            long uid = num(call.needUser(), "id");
            if (!call.has("orderGiftId")) {
                JsonObject info = new JsonObject();
                JsonArray products = new JsonArray();
                for (JsonElement e : call.store.list("vip_products")) {
                    JsonObject seed = e.getAsJsonObject();
                    if (num(seed, "supportGiveAway") != 1) {
                        continue;
                    }
                    JsonObject product = new JsonObject();
                    product.addProperty("productId", num(seed, "id"));
                    product.addProperty("productName", text(seed, "title"));
                    product.addProperty("productTypeDesc", text(seed, "desc"));
                    product.addProperty("price", num(seed, "price"));
                    product.addProperty("orgPrice", num(seed, "orgPrice"));
                    product.addProperty("duration", num(seed, "duration"));
                    product.addProperty("durationType", num(seed, "durationType"));
                    product.addProperty("clue", text(seed, "clue"));
                    product.addProperty("promote", text(seed, "promote"));
                    product.addProperty("isPromoteHided", text(seed, "promote").isEmpty() ? 1 : 0);
                    product.addProperty("isAddTag", 0);
                    product.addProperty("isDefault", products.size() == 0 ? 1 : 0);
                    product.addProperty("version", num(seed, "version"));
                    products.add(product);
                }
                info.add("vipProductList", products);
                info.addProperty("isPresentRecords", giftsOf(call.store, uid, null).size() > 0 ? 1 : 0);
                return Call.info(info);
            }
            JsonObject gift = call.need("vip_gifts", call.str("orderGiftId"), "赠送记录不存在");
            JsonObject product = call.store.byId("vip_products", num(gift, "productId"));
            JsonObject order = call.store.byId("orders", num(gift, "orderId"));
            JsonObject giver = call.store.byId("users", num(gift, "uid"));
            JsonArray receivers = gift.getAsJsonArray("receivers");
            JsonObject info = new JsonObject();
            info.addProperty("lessonId", num(product, "id"));
            info.addProperty("orderGiftId", num(gift, "id"));
            info.addProperty("orderStatus", order != null && "paid".equals(text(order, "status")) ? 1 : 0);
            info.addProperty("lessonPoster", text(product, "imgUrl"));
            info.addProperty("lessonName", text(product, "title"));
            info.addProperty("lessonPrice", yuan((int) num(product, "price")));
            info.addProperty("orgPrice", yuan((int) num(product, "orgPrice")));
            info.addProperty("orderProductType", num(product, "vipType") == 0 ? 21 : 19);
            info.addProperty("donatedText", text(giver, "nickname") + "送你一份" + text(product, "title") + "（共" + (int) num(gift, "qty") + "份）");
            info.addProperty("currentUserName", text(call.store.byId("users", uid), "nickname"));
            JsonObject last = receivers.size() == 0 ? null : receivers.get(receivers.size() - 1).getAsJsonObject();
            info.addProperty("receiverName", last == null ? "" : text(call.store.byId("users", num(last, "uid")), "nickname"));
            info.addProperty("receiveTime", text(last, "time"));
            info.addProperty("receiveDateTime", text(last, "time"));
            return Call.info(info);
        });

        // J07 a member's gift of an audiobook, sent once its share (ListennerShareDialog) succeeded: kept for the member
        server.on("kt_server/lesson/give_book", call -> {
            JsonObject user = call.needUser();
            JsonObject book = call.need("audiobooks", call.str("lessonId"), "该书不存在");
            if (!HomeAndAudiobooks.isVip(call.store, user)) {
                throw Call.fail("开通会员后才能赠送");
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("uid", num(user, "id"));
            gift.addProperty("lessonId", num(book, "id"));
            gift.addProperty("createTime", now());
            call.store.add("book_gifts", gift);
            return Call.info(new JsonObject());
        });

        // a gift's order must be paid before it can be given: the product may not be bought as a gift while its physical gift needs one copy
        server.on("kt_server/vip/is_gift", call -> {
            call.needUser();
            JsonObject product = call.need("vip_products", call.str("productId"), "商品不存在");
            return Call.info(giftActivity(call.store, (int) call.num(19, "productType"), num(product, "id")) != null);
        });

        // giftStatus 1: given out (received by friends), 0: not yet given
        server.on("kt_server/vip/give_friend_list", call -> {
            long uid = num(call.needUser(), "id");
            boolean given = "1".equals(call.str("giftStatus"));
            JsonArray list = new JsonArray();
            for (JsonObject gift : giftsOf(call.store, uid, given)) {
                JsonObject product = call.store.byId("vip_products", num(gift, "productId"));
                JsonObject item = new JsonObject();
                item.addProperty("orderGIftId", num(gift, "id"));
                item.addProperty("image", text(product, "imgUrl"));
                item.addProperty("title", text(product, "title") + " ×" + (int) num(gift, "qty"));
                item.addProperty("time", text(gift, "createTime"));
                list.add(item);
            }
            return Call.info(listPage(call, list));
        });

        server.on("kt_server/vip/give_friend_record_detail", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            for (JsonObject gift : giftsOf(call.store, uid, true)) {
                JsonObject product = call.store.byId("vip_products", num(gift, "productId"));
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", num(product, "id"));
                item.addProperty("whaleId", "");
                item.addProperty("lessonTitle", text(product, "title"));
                item.addProperty("lessonImg", text(product, "imgUrl"));
                item.addProperty("desc", text(product, "desc"));
                item.addProperty("vipPriceType", num(product, "durationType"));
                item.addProperty("vipRightsType", num(product, "vipType"));
                item.addProperty("audioVipRightsType", num(product, "vipType") == 0 ? 1 : 0);
                item.add("secondTagNames", new JsonArray());
                JsonArray received = new JsonArray();
                for (JsonElement r : gift.getAsJsonArray("receivers")) {
                    JsonObject friend = call.store.byId("users", num(r.getAsJsonObject(), "uid"));
                    JsonObject one = new JsonObject();
                    one.addProperty("receivedId", num(friend, "id"));
                    one.addProperty("receivedIcon", text(friend, "avatar"));
                    one.addProperty("receivedNickname", text(friend, "nickname"));
                    one.addProperty("receivedTime", text(r.getAsJsonObject(), "time"));
                    received.add(one);
                }
                item.add("receivedList", received);
                list.add(item);
            }
            return Call.info(Store.slice(list, call.page(), (int) call.num(10, "pageSize")));
        });

        // listening-VIP trial cards the user can give (status 0 not given, 1 received)
        server.on("kt_server/sd_activity/audio_vip/trial_list", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            for (JsonElement e : call.store.where("trial_cards", "uid", uid)) {
                JsonObject card = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("expireTime", text(card, "expireTime"));
                item.addProperty("status", num(card, "status"));
                JsonObject friend = call.store.byId("users", num(card, "receiver"));
                item.addProperty("receiveNickName", text(friend, "nickname"));
                item.addProperty("receiveIcon", text(friend, "avatar"));
                item.addProperty("shareUrl", "{host}/trial_card/" + text(card, "id"));
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            return Call.info(info);
        });
    }

    /** The user's gift records whose order is paid; given = received by at least one friend (null: all). */
    private static List<JsonObject> giftsOf(Store store, long uid, Boolean given) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray mine = store.where("vip_gifts", "uid", uid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject gift = mine.get(i).getAsJsonObject();
            JsonObject order = store.byId("orders", num(gift, "orderId"));
            if (order == null || !"paid".equals(text(order, "status"))) {
                continue;
            }
            if (given == null || given == (gift.getAsJsonArray("receivers").size() > 0)) {
                found.add(gift);
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ J56 addresses and logistics

    private static void registerAddresses(StubServer server) {
        server.on("kt_server/address/list", call -> Call.info(addressList(call.store, num(call.needUser(), "id"))));

        server.on("kt_server/address/add", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject address = new JsonObject();
            address.addProperty("id", Math.max(call.store.nextId("addresses"), 30301));
            address.addProperty("uid", uid);
            address.addProperty("createTime", now());
            fillAddress(call, address);
            call.store.add("addresses", address);
            keepOneDefault(call.store, uid, address);
            return Call.info(num(address, "id"));
        });

        server.on("kt_server/address/edit", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject address = needAddress(call, uid);
            if (call.num(1, "status") == 0) {
                // the app deletes an address by editing it with status 0
                call.store.removeIf("addresses", a -> a == address);
                if (num(address, "defaulted") == 1) {
                    JsonArray left = call.store.where("addresses", "uid", uid);
                    if (left.size() > 0) {
                        left.get(0).getAsJsonObject().addProperty("defaulted", 1);
                    }
                }
                return null;
            }
            fillAddress(call, address);
            keepOneDefault(call.store, uid, address);
            return null;
        });

        server.on("kt_server/address/edit_default", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject address = needAddress(call, uid);
            address.addProperty("defaulted", 1);
            keepOneDefault(call.store, uid, address);
            return null;
        });

        // the region picker: type is the level (1 province .. 4 street), parentId the level above
        server.on("kt_server/address/region_list", call -> {
            int type = (int) call.num(1, "type");
            String parent = type == 1 ? "0" : call.str("parentId");
            JsonArray list = new JsonArray();
            for (JsonElement e : call.store.where("regions", "type", type)) {
                JsonObject region = e.getAsJsonObject();
                if (!Store.matches(region, "parentId", parent)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("name", text(region, "name"));
                String[] keys = {"provinceId", "cityId", "countryId", "townId"};
                item.addProperty(keys[Math.min(3, type - 1)], text(region, "id"));
                list.add(item);
            }
            return Call.info(list);
        });

        server.on("kt_server/address/reward_gift", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            for (JsonElement e : call.store.where("shipments", "uid", uid)) {
                JsonObject shipment = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("logisticsNo", text(shipment, "logisticsNo"));
                JsonObject source = new JsonObject();
                source.addProperty("title", text(shipment, "title"));
                source.addProperty("skipType", text(shipment, "skipType"));
                source.addProperty("target", text(shipment, "target"));
                item.add("source", source);
                item.add("productList", shipment.get("productList"));
                list.add(item);
            }
            return Call.info(list);
        });

        server.on("kt_server/vip/logistics", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject shipment = call.store.find("shipments", "logisticsNo", call.str("logisticsNo"));
            if (shipment == null || !Store.matches(shipment, "uid", uid)) {
                throw Call.fail("暂无物流信息");
            }
            JsonObject info = new JsonObject();
            info.addProperty("logisticsCom", text(shipment, "logisticsCom"));
            info.addProperty("status", num(shipment, "status"));
            info.add("logistics", shipment.get("logistics"));
            return Call.info(info);
        });
    }

    static JsonArray addressList(Store store, long uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.where("addresses", "uid", uid)) {
            JsonObject address = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("addressId", num(address, "id"));
            item.addProperty("userId", uid);
            for (String field : new String[]{"userName", "userPhone", "areaId", "areaPath", "userAddress", "createTime", "updateTime"}) {
                item.addProperty(field, text(address, field));
            }
            item.addProperty("defaulted", num(address, "defaulted"));
            item.addProperty("status", 1);
            if (num(address, "defaulted") == 1) {
                JsonArray first = new JsonArray();
                first.add(item);
                first.addAll(list);
                list = first;
            } else {
                list.add(item);
            }
        }
        return list;
    }

    private static JsonObject ownAddress(Store store, long uid, String addressId) {
        JsonObject address = store.byId("addresses", addressId);
        return address != null && Store.matches(address, "uid", uid) ? address : null;
    }

    /** The user's address of the "addressId" the app sends; refused when it is none of the user's. */
    private static JsonObject needAddress(Call call, long uid) {
        JsonObject address = ownAddress(call.store, uid, call.str("addressId"));
        if (address == null) {
            throw Call.fail("地址不存在");
        }
        return address;
    }

    private static void fillAddress(Call call, JsonObject address) {
        String name = call.str("userName");
        String phone = call.str("userPhone");
        String detail = call.str("userAddress");
        if (name == null || phone == null || detail == null || call.str("areaPath") == null) {
            throw Call.fail("请填写完整的收货信息");
        }
        if (!phone.matches("1\\d{10}")) {
            throw Call.fail("请填写正确的手机号");
        }
        address.addProperty("userName", name);
        address.addProperty("userPhone", phone);
        address.addProperty("userAddress", detail);
        address.addProperty("areaPath", call.str("areaPath"));
        address.addProperty("areaId", call.str("areaId") == null ? "" : call.str("areaId"));
        address.addProperty("defaulted", (int) call.num(0, "defaulted"));
        address.addProperty("status", 1);
        address.addProperty("updateTime", now());
    }

    /** One default address per user: the given one when it is default, else the first when none is. */
    private static void keepOneDefault(Store store, long uid, JsonObject chosen) {
        JsonArray mine = store.where("addresses", "uid", uid);
        boolean chosenDefault = num(chosen, "defaulted") == 1;
        for (JsonElement e : mine) {
            if (chosenDefault && e.getAsJsonObject() != chosen) {
                e.getAsJsonObject().addProperty("defaulted", 0);
            }
        }
        if (store.filter("addresses", a -> Store.matches(a, "uid", uid) && num(a, "defaulted") == 1).isEmpty()
                && mine.size() > 0) {
            mine.get(0).getAsJsonObject().addProperty("defaulted", 1);
        }
    }

    // ------------------------------------------------------------------ J52 Huawei coins, J63 wallet, J64 withdraw

    private static void registerWallet(StubServer server) {
        server.on("kt_server/wallet/balance", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject settings = call.store.single("wallet_settings");
            JsonObject info = new JsonObject();
            info.addProperty("userBalance", balance(call.store, uid, 1));
            info.addProperty("minWithdrawAmount", num(settings, "minWithdrawAmount"));
            info.addProperty("withdrawDesc", text(settings, "withdrawDesc"));
            info.addProperty("userStatusToast", "");
            return Call.info(info);
        });

        // the account detail sends walletType 2 for the balance and 1 for the coins (bills' walletType 1 and 2)
        server.on("kt_server/wallet/balance_detail", call -> {
            long uid = num(call.needUser(), "id");
            int walletType = call.num(2, "walletType") == 1 ? 2 : 1;
            JsonArray details = new JsonArray();
            for (JsonObject bill : bills(call.store, uid, walletType, call.str("lastSortValue"), (int) call.num(20, "pageSize"))) {
                JsonObject item = new JsonObject();
                int amount = (int) num(bill, "amount");
                item.addProperty("dealDesc", text(bill, "title"));
                item.addProperty("money", (amount >= 0 ? "+" : "-") + cents(Math.abs(amount)));
                item.addProperty("transactionId", "T" + text(bill, "id"));
                item.addProperty("purchaseDate", text(bill, "createTime"));
                // the balance after this bill, in cents
                item.addProperty("totalMoney", String.valueOf(balanceUpTo(call.store, uid, walletType, num(bill, "id"))));
                item.addProperty("statusDesc", num(bill, "status") == 1 ? "已完成" : "处理中");
                item.addProperty("lastSortValue", text(bill, "id"));
                details.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("walletDetails", details);
            return Call.info(info);
        });

        // the wallet (bills' walletType 1) or, for distributors, the commission wallet (walletType 3): its balance and
        // what it has earned in all
        StubServer.Route walletDetail = call -> {
            long uid = num(call.needUser(), "id");
            JsonObject settings = call.store.single("wallet_settings");
            int walletType = call.path.endsWith("distribution_detail") ? 3 : 1;
            int earned = 0;
            for (JsonElement e : call.store.where("bills", "uid", uid)) {
                JsonObject bill = e.getAsJsonObject();
                if (Store.matches(bill, "walletType", 3) && num(bill, "amount") > 0 && num(bill, "status") == 1) {
                    earned += (int) num(bill, "amount");
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("userBalance", balance(call.store, uid, walletType));
            info.addProperty("commissionBalance", earned);
            info.addProperty("minWithdrawAmount", num(settings, "minWithdrawAmount"));
            info.addProperty("withdrawDesc", text(settings, "withdrawDesc"));
            info.addProperty("userStatusToast", "");
            JsonArray list = new JsonArray();
            for (JsonObject bill : bills(call.store, uid, walletType, call.str("lastSortValue"), (int) call.num(20, "pageSize"))) {
                JsonObject item = new JsonObject();
                int amount = (int) num(bill, "amount");
                item.addProperty("lastSortValue", text(bill, "id"));
                item.addProperty("amountDetail", (amount >= 0 ? "+" : "-") + cents(Math.abs(amount)));
                item.addProperty("createTime", text(bill, "createTime"));
                item.addProperty("remark", text(bill, "title"));
                item.addProperty("dealType", num(bill, "dealType"));
                item.addProperty("status", num(bill, "status"));
                list.add(item);
            }
            info.add("acountDetailList", list);
            return Call.info(info);
        };
        server.on("kt_server/wallet/detail", walletDetail);
        server.on("kt_server/wallet/distribution_detail", walletDetail);

        StubServer.Route withdrawShow = call -> {
            long uid = num(call.needUser(), "id");
            JsonObject settings = call.store.single("wallet_settings");
            JsonObject account = call.store.find("alipay_accounts", "uid", uid);
            JsonObject info = new JsonObject();
            info.addProperty("minWithdrawAmount", num(settings, "minWithdrawAmount"));
            info.addProperty("maxAmount", num(settings, "maxAmount"));
            info.addProperty("dailyTimes", Math.max(0, (int) num(settings, "dailyTimes") - withdrawalsToday(call.store, uid)));
            info.addProperty("maxTimes", num(settings, "maxTimes"));
            info.addProperty("userBalance", balance(call.store, uid, call.path.contains("distribution") ? 3 : 1));
            info.addProperty("isBind", account != null);
            info.addProperty("noticeRemark", text(settings, "noticeRemark"));
            info.addProperty("alipayLogonid", text(account, "alipayLogonid"));
            info.addProperty("userIdcard", text(account, "userIdcard"));
            info.addProperty("realName", text(account, "realName"));
            return Call.info(info);
        };
        server.on("kt_server/wallet/alipay_withdrawals_show", withdrawShow);
        server.on("kt_server/wallet/distribution_withdrawals_show", withdrawShow);

        server.on("kt_server/wallet/alipay_withdrawals_check", call -> {
            long uid = num(call.needUser(), "id");
            checkWithdrawal(call.store, uid, 3, (int) call.num(-1, "cashMoney"));
            return null;
        });

        StubServer.Route withdraw = call -> {
            long uid = num(call.needUser(), "id");
            int walletType = call.path.contains("distribution") ? 3 : 1;
            int amount = (int) call.num(-1, "amount", "cash");
            checkWithdrawal(call.store, uid, walletType, amount);
            if (withdrawalsToday(call.store, uid) >= num(call.store.single("wallet_settings"), "dailyTimes")) {
                throw Call.fail("今日提现次数已用完");
            }
            JsonObject account = call.store.find("alipay_accounts", "uid", uid);
            if (account == null) {
                throw Call.fail("请先绑定支付宝账号");
            }
            // the request is recorded; nothing is paid out: the bill stays "processing"
            JsonObject request = new JsonObject();
            request.addProperty("id", Math.max(call.store.nextId("withdrawals"), 30651));
            request.addProperty("uid", uid);
            request.addProperty("amount", amount);
            request.addProperty("alipayLogonid", text(account, "alipayLogonid"));
            request.addProperty("status", "pending");
            request.addProperty("createTime", now());
            call.store.add("withdrawals", request);
            JsonObject bill = new JsonObject();
            bill.addProperty("id", Math.max(call.store.nextId("bills"), 30601));
            bill.addProperty("uid", uid);
            bill.addProperty("walletType", walletType);
            bill.addProperty("amount", -amount);
            bill.addProperty("dealType", 2);
            bill.addProperty("title", "提现到支付宝");
            bill.addProperty("status", 0);
            bill.addProperty("withdrawalId", num(request, "id"));
            bill.addProperty("createTime", now());
            call.store.add("bills", bill);
            return null;
        };
        server.on("kt_server/wallet/alipay_withdrawals", withdraw);
        server.on("kt_server/wallet/distribution_withdrawals", withdraw);

        // binding the Alipay account (name, ID card, account)
        server.on("kt_server/wallet/alipay_information", call -> {
            long uid = num(call.needUser(), "id");
            String name = call.str("realName");
            String account = call.str("alipayLogonid");
            String idCard = call.str("userIdcard");
            if (name == null || account == null || idCard == null) {
                throw Call.fail("请填写完整的支付宝信息");
            }
            if (call.has("alipayLogonidConfim") && !account.equals(call.str("alipayLogonidConfim"))) {
                throw Call.fail("两次输入的支付宝账号不一致");
            }
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                throw Call.fail("身份证号格式不正确");
            }
            call.store.removeIf("alipay_accounts", a -> Store.matches(a, "uid", uid));
            JsonObject bound = new JsonObject();
            bound.addProperty("uid", uid);
            bound.addProperty("realName", name);
            bound.addProperty("alipayLogonid", account);
            bound.addProperty("userIdcard", idCard);
            call.store.add("alipay_accounts", bound);
            return null;
        });

        // Huawei coins: balance, marks and refund notice, from the coin bills (walletType 2)
        server.on("sd-pay/api/v1/hw_pay/currency_search", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject info = new JsonObject();
            info.addProperty("balance", balance(call.store, uid, 2));
            info.addProperty("sdCurrency", balance(call.store, uid, 2));
            info.addProperty("userCurrencyStatus", 1);
            info.addProperty("userId", uid);
            return Call.info(info);
        });

        StubServer.Route userMark = call -> {
            long uid = num(call.needUser(), "id");
            JsonObject mark = new JsonObject();
            int coins = balance(call.store, uid, 2);
            mark.addProperty("userCurrency", coins);
            mark.addProperty("currency", coins);
            JsonArray products = new JsonArray();
            int[][] offers = {{600, 600}, {3000, 3000}, {9800, 9800}};
            for (int[] offer : offers) {
                JsonObject item = new JsonObject();
                item.addProperty("money", offer[0]);
                item.addProperty("currency", offer[1]);
                item.addProperty("mark", "");
                products.add(item);
            }
            mark.add("productList", products);
            mark.addProperty("refundType", 0);
            mark.addProperty("refundDesc", "点币为虚拟货币，充值后不支持退款。");
            mark.addProperty("otherCurrencyDesc", "");
            return Call.info(mark);
        };
        server.on("sd-pay/api/v1/hw_pay/user_mark", userMark);
        server.on("sd-pay/api/v1/hw_pay/refund_desc", userMark);
    }

    /** The balance of a wallet from the user's bills: done ones, less the withdrawals still being processed. */
    static int balance(Store store, long uid, int walletType) {
        int sum = 0;
        for (JsonElement e : store.where("bills", "uid", uid)) {
            JsonObject bill = e.getAsJsonObject();
            if (Store.matches(bill, "walletType", walletType) && (num(bill, "status") == 1 || num(bill, "amount") < 0)) {
                sum += (int) num(bill, "amount");
            }
        }
        return sum;
    }

    private static int balanceUpTo(Store store, long uid, int walletType, long billId) {
        int sum = 0;
        for (JsonElement e : store.where("bills", "uid", uid)) {
            JsonObject bill = e.getAsJsonObject();
            if (Store.matches(bill, "walletType", walletType) && num(bill, "id") <= billId
                    && (num(bill, "status") == 1 || num(bill, "amount") < 0)) {
                sum += (int) num(bill, "amount");
            }
        }
        return sum;
    }

    private static List<JsonObject> bills(Store store, long uid, int walletType, String lastSortValue, int size) {
        long before = lastSortValue == null ? Long.MAX_VALUE : Long.parseLong(lastSortValue);
        List<JsonObject> found = new ArrayList<>();
        JsonArray mine = store.where("bills", "uid", uid);
        for (int i = mine.size() - 1; i >= 0 && found.size() < size; i--) {
            JsonObject bill = mine.get(i).getAsJsonObject();
            if (Store.matches(bill, "walletType", walletType) && num(bill, "id") < before) {
                found.add(bill);
            }
        }
        return found;
    }

    private static void checkWithdrawal(Store store, long uid, int walletType, int amount) {
        JsonObject settings = store.single("wallet_settings");
        if (amount < num(settings, "minWithdrawAmount")) {
            throw Call.fail("提现金额不能低于" + cents((int) num(settings, "minWithdrawAmount")) + "元");
        }
        if (amount > balance(store, uid, walletType)) {
            throw Call.fail("提现金额不能超过可提现余额");
        }
        if (amount > num(settings, "maxAmount")) {
            throw Call.fail("单次提现不能超过" + cents((int) num(settings, "maxAmount")) + "元");
        }
    }

    private static int withdrawalsToday(Store store, long uid) {
        String today = now().substring(0, 10);
        return store.filter("withdrawals", w -> Store.matches(w, "uid", uid) && text(w, "createTime").startsWith(today)).size();
    }

    // ------------------------------------------------------------------ J66 exchange codes

    private static void registerExchange(StubServer server) {
        server.on("kt_server/exchange/tips", call -> Call.info(call.store.single("exchange_tips")));

        server.on("kt_server/exchange/code_info", call -> {
            long uid = num(call.needUser(), "id");
            String code = call.str("exchangeCode");
            JsonObject seed = code == null ? null : call.store.find("exchange_codes", "code", code.trim().toUpperCase(Locale.ROOT));
            JsonObject info = new JsonObject();
            info.addProperty("exchangeCode", code);
            info.addProperty("exchangeResult", false);
            if (seed == null) {
                info.addProperty("canExchange", false);
                info.addProperty("msg", "兑换码不存在，请核对后重新输入");
            } else if (seed.has("usedBy")) {
                info.addProperty("canExchange", false);
                info.addProperty("msg", "该兑换码已被使用");
            } else {
                info.addProperty("canExchange", true);
                info.addProperty("msg", "");
            }
            info.add("exchangeList", seed == null ? new JsonArray() : exchangeItems(call.store, uid, seed));
            return Call.info(info);
        });

        server.on("kt_server/exchange/new_code", call -> {
            long uid = num(call.needUser(), "id");
            String code = call.str("exchangeCode");
            JsonObject seed = code == null ? null : call.store.find("exchange_codes", "code", code.trim().toUpperCase(Locale.ROOT));
            if (seed == null) {
                throw Call.fail("兑换码不存在，请核对后重新输入");
            }
            if (seed.has("usedBy")) {
                throw Call.fail("该兑换码已被使用");
            }
            JsonArray items = exchangeItems(call.store, uid, seed);
            seed.addProperty("usedBy", uid);
            seed.addProperty("usedTime", now());
            for (JsonElement e : seed.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                int type = (int) num(item, "type");
                if (type == 4) {
                    giveCoupon(call.store, uid, num(item, "id"));
                } else {
                    grant(call.store, uid, type == 1 ? COURSE : type == 2 ? AUDIOBOOK : EBOOK, num(item, "id"), "exchange");
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("exchangeCode", text(seed, "code"));
            info.addProperty("exchangeResult", true);
            info.addProperty("canExchange", false);
            info.addProperty("msg", "兑换成功");
            info.add("exchangeList", items);
            return Call.info(info);
        });
    }

    /** What a code gives, as ExchangeInfo reads it: 1 course, 2 audiobook, 3 ebook, 4 coupon. */
    private static JsonArray exchangeItems(Store store, long uid, JsonObject seed) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            int type = (int) num(item, "type");
            JsonObject out = new JsonObject();
            out.addProperty("type", type);
            out.addProperty("id", num(item, "id"));
            out.addProperty("canClick", true);
            out.addProperty("errorMsg", "");
            if (type == 4) {
                JsonObject template = store.byId("coupon_templates", num(item, "id"));
                out.addProperty("title", text(template, "title"));
                out.addProperty("imgUrl", Store.COVER);
                out.addProperty("couponPrice", num(template, "price"));
                out.addProperty("limitPrice", num(template, "requirePrice"));
                out.addProperty("couponType", num(template, "type"));
                out.addProperty("expiryDays", num(template, "days"));
                out.addProperty("owned", false);
            } else {
                int productType = type == 1 ? COURSE : type == 2 ? AUDIOBOOK : EBOOK;
                JsonObject product = product(store, productType, num(item, "id"));
                out.addProperty("title", text(product, "title"));
                out.addProperty("imgUrl", text(product, "cover"));
                out.addProperty("expiryDays", 0);
                out.addProperty("owned", owns(store, uid, productType, num(item, "id")));
            }
            list.add(out);
        }
        return list;
    }

    /** A coupon from a template, valid for the template's days from now. */
    static JsonObject giveCoupon(Store store, long uid, long templateId) {
        JsonObject template = store.byId("coupon_templates", templateId);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", Math.max(store.nextId("coupons"), 30101));
        coupon.addProperty("uid", uid);
        for (String field : new String[]{"title", "type", "useConditionType", "price", "requirePrice", "productType", "productId"}) {
            if (template.has(field)) {
                coupon.add(field, template.get(field));
            }
        }
        coupon.addProperty("openTime", now());
        coupon.addProperty("endTime", format(System.currentTimeMillis() + num(template, "days") * 86_400_000L));
        coupon.addProperty("status", 0);
        coupon.addProperty("templateId", templateId);
        return store.add("coupons", coupon);
    }

    // ------------------------------------------------------------------ J67 welfare and the new-user gift bag

    private static void registerWelfare(StubServer server) {
        // userGiftType: 1 a new user's bag, 2 a returning user's bag, 3 claimed already
        server.on("kt_server/gift_bag/switch", call -> {
            JsonObject bag = call.store.single("gift_bag");
            JsonObject info = new JsonObject();
            info.addProperty("userGiftType", giftType(call.store, call.uid()));
            info.addProperty("newUserPopupUrl", text(bag, "newUserPopupUrl"));
            info.addProperty("oldUserPopupUrl", text(bag, "oldUserPopupUrl"));
            return Call.info(info);
        });

        server.on("kt_server/gift_bag/new_user", call -> {
            JsonObject user = call.needUser();
            long uid = num(user, "id");
            JsonObject bag = call.store.single("gift_bag");
            JsonObject info = new JsonObject();
            info.addProperty("userGiftType", giftType(call.store, uid));
            info.addProperty("nickName", text(user, "nickname"));
            JsonArray products = new JsonArray();
            for (JsonElement id : bag.getAsJsonArray("products")) {
                JsonObject course = call.store.byId("courses", id.getAsLong());
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", num(course, "id"));
                item.addProperty("imgUrl", text(course, "cover"));
                item.addProperty("title", text(course, "title"));
                item.addProperty("playCount", text(course, "studyCount"));
                item.addProperty("price", num(course, "price"));
                item.addProperty("desc", text(course, "intro"));
                products.add(item);
            }
            info.add("productList", products);
            JsonArray coupons = new JsonArray();
            JsonObject claim = call.store.find("gift_bag_claims", "uid", uid);
            if (claim != null) {
                for (JsonElement id : claim.getAsJsonArray("coupons")) {
                    coupons.add(couponItem(call.store.byId("coupons", id.getAsLong())));
                }
            } else {
                for (JsonElement id : bag.getAsJsonArray("coupons")) {
                    JsonObject template = call.store.byId("coupon_templates", id.getAsLong());
                    JsonObject preview = template.deepCopy();
                    preview.addProperty("status", 0);
                    preview.addProperty("openTime", now());
                    preview.addProperty("endTime", format(System.currentTimeMillis() + num(template, "days") * 86_400_000L));
                    coupons.add(couponItem(preview));
                }
            }
            info.add("couponList", coupons);
            return Call.info(info);
        });

        // claiming the bag: its courses and coupons are the user's, once
        server.on("kt_server/gift_bag/info", call -> {
            long uid = num(call.needUser(), "id");
            if (giftType(call.store, uid) == 3) {
                throw Call.fail(StubServer.HttpCodes.REGISTER_ALREADY, "您已领取过礼包");
            }
            JsonArray ids = new JsonArray();
            for (JsonElement id : call.store.single("gift_bag").getAsJsonArray("coupons")) {
                ids.add(giveCoupon(call.store, uid, id.getAsLong()).get("id"));
            }
            for (JsonElement id : call.store.single("gift_bag").getAsJsonArray("products")) {
                grant(call.store, uid, COURSE, id.getAsLong(), "gift_bag");
            }
            JsonObject claim = new JsonObject();
            claim.addProperty("uid", uid);
            claim.add("coupons", ids);
            claim.addProperty("time", now());
            call.store.add("gift_bag_claims", claim);
            return null;
        });
    }

    /** 3 when the user has claimed the bag; else 1 for a user who has paid for nothing yet, 2 for one who has. */
    private static int giftType(Store store, long uid) {
        if (uid != 0 && store.find("gift_bag_claims", "uid", uid) != null) {
            return 3;
        }
        return uid == 0 || store.filter("orders", o -> Store.matches(o, "uid", uid) && "paid".equals(text(o, "status"))).isEmpty() ? 1 : 2;
    }

    // ------------------------------------------------------------------ helpers

    /** One page of a list screen's items, by the pageNum (from 1) and pageCount that the app's list fragments send. */
    private static JsonArray listPage(Call call, JsonArray all) {
        return Store.slice(all, call.page(), (int) Math.max(1, call.num(20, "pageCount", "pageSize")));
    }

    private static final String TIME = "yyyy-MM-dd HH:mm";

    static long time(String text) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(millis));
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    /** Yuan as the pages print them: 398, 9.9. */
    private static String yuan(int cents) {
        return java.math.BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    private static String cents(int cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }
}
