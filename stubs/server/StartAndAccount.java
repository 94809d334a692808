// Part of the stand-in for the app's server (see StubServer): start, account, messages, settings, teen mode, push, policies, feedback, H5 pages and the tracing host.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Json.flag;
import static server.Json.num;
import static server.Json.textOrNull;

final class StartAndAccount {

    /** An SMS code is good for five minutes; a new one for the same phone is given at most once a minute. */
    static final long SMS_LIFE_MS = 5 * 60_000L;
    static final long SMS_RESEND_MS = 60_000L;
    /** A phone proved by its code (verify_verification_code) may set a password or be changed for ten minutes. */
    static final long VERIFIED_LIFE_MS = 10 * 60_000L;
    /** The code the captcha page's sender answers when a code for the phone is still on its way (the app reads it as sent). */
    static final String SMS_ALREADY_SENT = "C00012";

    private static final SecureRandom RANDOM = new SecureRandom();

    private StartAndAccount() {
    }

    static void register(StubServer server) {
        start(server);
        login(server);
        phoneAndAccount(server);
        profileAndPeople(server);
        mineAndMessages(server);
        settings(server);
        teenMode(server);
        pages(server);
        tracing(server);
    }

    /* ------------------------------ J01, J02, J03, J05: start, splash ad, interests, home pop-ups ------------------------------ */

    private static void start(StubServer server) {
        // the mode of the logged-in user (1 = teen mode); a logged-out start is in normal mode
        server.on("kt_server/common/start_setting", call -> {
            JsonObject user = call.user();
            JsonObject info = new JsonObject();
            info.addProperty("userSettingMode", num(user, "userSettingMode"));
            return Call.info(info);
        });
        server.on("kt_server/user/set_recall_time", call -> {
            JsonObject user = call.needUser();
            user.addProperty("recallTime", System.currentTimeMillis());
            return null;
        });
        // the splash ad now on for the source asking (3 = Android); none is {"isShow": false}
        server.on("kt_server/common/ad_info", call -> {
            String source = call.str("sourceType");
            JsonArray ads = call.store.filter("ads", ad -> ad.has("isShow") && flag(ad, "isShow")
                    && (source == null || !ad.has("sourceType") || Store.matches(ad, "sourceType", source)));
            if (ads.size() == 0) {
                JsonObject none = new JsonObject();
                none.addProperty("isShow", false);
                return Call.info(none);
            }
            JsonObject ad = Store.copy(ads.get(0).getAsJsonObject());
            ad.remove("sourceType");
            return Call.info(ad);
        });
        // the accounts offered on the first start
        server.on("kt_server/user/interest_follow", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : call.store.single("interestFollow").getAsJsonArray("userIds")) {
                JsonObject user = call.store.byId("users", id.getAsLong());
                if (user == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("userId", num(user, "id"));
                item.addProperty("userName", textOrNull(user, "nickname"));
                item.addProperty("headImg", textOrNull(user, "avatar"));
                item.addProperty("signature", textOrNull(user, "signature"));
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("followUserList", list);
            return Call.info(info);
        });
        // the picked accounts are followed: by the user, or (logged out) by the device until it logs in
        server.on("kt_server/user/submit_interest_follow", call -> {
            JsonObject user = call.user();
            for (JsonElement id : call.array("personList")) {
                JsonObject target = call.store.byId("users", id.getAsString());
                if (target == null) {
                    continue;
                }
                if (user != null) {
                    follow(call.store, user, target);
                } else if (call.header("d") != null) {
                    JsonObject pending = new JsonObject();
                    pending.addProperty("device", call.header("d"));
                    pending.addProperty("toUid", num(target, "id"));
                    pending.addProperty("time", System.currentTimeMillis());
                    call.store.add("deviceFollows", pending);
                }
            }
            return null;
        });
        // the ad pop-up of the page asking
        server.on("kt_server/home/popup", call -> {
            JsonObject info = new JsonObject();
            for (JsonElement element : call.store.list("popups")) {
                JsonObject popup = element.getAsJsonObject();
                if (flag(popup, "isActive") && Store.matches(popup, "pageId", call.str("pageId"))) {
                    JsonObject banner = Store.copy(popup);
                    banner.remove("pageId");
                    banner.remove("isActive");
                    info.add("banner", banner);
                    break;
                }
            }
            return Call.info(info);
        });
        // the "answer and get a book" pop-up; answerStatus 1 once the user has answered
        server.on("kt_server/gift_bag/send_book_popup", call -> {
            JsonObject popup = call.store.single("sendBookPopup");
            JsonObject info = new JsonObject();
            if (flag(popup, "on")) {
                long uid = call.uid();
                info.addProperty("answerStatus", uid != 0 && call.store.where("answerResults", "userId", uid).size() > 0 ? 1 : 0);
                info.addProperty("answerImageUrl", textOrNull(popup, "answerImageUrl"));
            }
            return Call.info(info);
        });
        // the newest version of the app type asking; without a newer one the answer is the version the app has
        server.on("kt_server/common/examine_version", call -> {
            long current = call.num(0, "version");
            JsonObject newest = null;
            for (JsonElement element : call.store.where("appVersions", "appType", call.str("appType"))) {
                JsonObject version = element.getAsJsonObject();
                if (num(version, "versionCode") > current
                        && (newest == null || num(version, "versionCode") > num(newest, "versionCode"))) {
                    newest = version;
                }
            }
            JsonObject info = new JsonObject();
            if (newest == null) {
                info.addProperty("versionCode", current);
                info.addProperty("isMust", 0);
            } else {
                info = Store.copy(newest);
                info.remove("appType");
            }
            return Call.info(info);
        });
        // the package of a version (downloadUrl "{host}/static/app/<versionCode>.apk"): an archive the server makes, naming it
        server.on("static/app/*", call -> {
            JsonObject version = call.store.find("appVersions", "versionCode", call.tail().replace(".apk", ""));
            if (version == null) {
                throw Call.fail("安装包不存在");
            }
            // The archive holds only version.txt, with no manifest or compiled code, so unlike a
            // real Android package it cannot be installed. It serves only to let a download be
            // matched to its version's title and versionCode.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((textOrNull(version, "title") + " " + num(version, "versionCode")).getBytes(StandardCharsets.UTF_8));
            }
            return new StubServer.Raw("application/vnd.android.package-archive", bytes.toByteArray());
        });
    }

    /* ------------------------------ J13-J16: sign-in ------------------------------ */

    private static void login(StubServer server) {
        // WeChat: the code is the one WeChat handed the app; WeChat's answer for it (grant) names the account
        server.on("kt_server/user/wx_login", call -> {
            JsonObject grant = takeWxGrant(call.store, call.str("code"));
            JsonObject user = call.store.find("users", "wxUnionId", textOrNull(grant, "unionId"));
            if (user != null) {
                return loginInfo(call, user, false, false);
            }
            // a WeChat account that is new here is kept aside until a phone is bound to it
            JsonObject pending = new JsonObject();
            pending.addProperty("uniqueId", "wx-" + UUID.randomUUID());
            pending.addProperty("unionId", textOrNull(grant, "unionId"));
            pending.addProperty("nickname", textOrNull(grant, "nickname"));
            pending.addProperty("avatar", textOrNull(grant, "avatar"));
            call.store.add("wxPending", pending);
            JsonObject data = new JsonObject();
            data.addProperty("isUseBind", true);
            data.addProperty("uniqueId", textOrNull(pending, "uniqueId"));
            data.addProperty("nickName", textOrNull(pending, "nickname"));
            data.addProperty("avatar", textOrNull(pending, "avatar"));
            return data;
        });
        // one-key login: the token is the carrier's; only a token the carrier gave names a phone
        server.on("kt_server/user/sy_login", call -> {
            JsonObject carrier = call.store.find("oneKeyTokens", "token", call.str("token"));
            if (carrier == null) {
                throw Call.fail("一键登录失败，请使用验证码登录");
            }
            call.store.removeIf("oneKeyTokens", t -> t == carrier);
            JsonObject user = call.store.find("users", "phone", textOrNull(carrier, "phone"));
            boolean register = user == null;
            if (register) {
                user = newUser(call.store, textOrNull(carrier, "phone"), "86");
            }
            return Call.info(loginInfo(call, user, register, false));
        });
        server.on("kt_server/user/info", call -> Call.info(userInfo(call.store, call.needUser())));
        // a code for a phone, after the web captcha (its ticket and randstr come as code and uuid)
        server.on("kt_server/user/verify_code_msg", call -> {
            takeCaptcha(call.store, call.str("code"), call.str("uuid"));
            String phone = needPhone(call);
            JsonObject live = call.store.find("smsCodes", "phone", phone);
            if (live != null && System.currentTimeMillis() - num(live, "sentAt") < SMS_RESEND_MS) {
                throw Call.fail(SMS_ALREADY_SENT, "验证码已发送，请注意查收");
            }
            sendSms(call.store, phone, nation(call));
            return null;
        });
        server.on("kt_server/user/send_sms", call -> {
            sendSms(call.store, needPhone(call), nation(call));
            return null;
        });
        // a code to the bound phone of the user who cancels the account, after the web captcha
        server.on("kt_server/user/log_out_msg", call -> {
            takeCaptcha(call.store, call.str("code"), call.str("uuid"));
            JsonObject user = sameUser(call);
            if (textOrNull(user, "phone") == null) {
                throw Call.fail("未绑定手机号");
            }
            sendSms(call.store, textOrNull(user, "phone"), nationOf(user));
            return null;
        });
        // SMS login; a phone new here makes a new account (register: the app then offers to set a password)
        server.on("kt_server/user/login_by_auth_code", call -> {
            String phone = needPhone(call);
            takeSms(call.store, phone, call.str("code"));
            JsonObject user = call.store.find("users", "phone", phone);
            boolean register = user == null;
            if (register) {
                user = newUser(call.store, phone, nation(call));
            }
            return loginInfo(call, user, register, true);
        });
        server.on("kt_server/user/login_by_password", call -> {
            JsonObject user = call.store.find("users", "phone", needPhone(call));
            if (user == null || textOrNull(user, "password") == null || !textOrNull(user, "password").equals(call.str("password"))) {
                throw Call.fail("手机号或密码错误");
            }
            return loginInfo(call, user, false, true);
        });
        // A00000: the phone is free; E41000: it has an account
        server.on("kt_server/user/check_phone", call -> {
            if (call.store.find("users", "phone", needPhone(call)) != null) {
                throw Call.fail(StubServer.HttpCodes.REGISTER_ALREADY, "该手机号已注册");
            }
            return null;
        });
        // proves the phone by its code, for setting a password or changing the bound phone next
        server.on("kt_server/user/verify_verification_code", call -> {
            String phone = needPhone(call);
            takeSms(call.store, phone, call.str("code"));
            call.store.removeIf("phoneVerified", v -> Store.matches(v, "phone", phone));
            JsonObject verified = new JsonObject();
            verified.addProperty("phone", phone);
            verified.addProperty("until", System.currentTimeMillis() + VERIFIED_LIFE_MS);
            call.store.add("phoneVerified", verified);
            return null;
        });
        // sets the password of the phone's account (the caller's own, or a phone just proved);
        // a proved phone without an account gets a new one
        server.on("kt_server/user/set_password", call -> {
            String phone = needPhone(call);
            String password = call.str("password");
            if (password == null || password.length() < 6 || password.length() > 16) {
                throw Call.fail("请输入6-16位密码");
            }
            JsonObject caller = call.user();
            JsonObject owner = call.store.find("users", "phone", phone);
            boolean own = caller != null && owner == caller;
            if (!own && !takeVerified(call.store, phone)) {
                throw Call.fail("请先验证手机号");
            }
            if (owner == null) {
                owner = newUser(call.store, phone, nation(call));
            }
            owner.addProperty("password", password);
            return null;
        });
    }

    /* ------------------------------ J17-J19: bind, change and merge phones; cancel the account ------------------------------ */

    private static void phoneAndAccount(StubServer server) {
        // the bind-phone prompt (video, reader, pay result): asked while the logged-in account has no phone
        server.on("kt_server/common/bind_popups", call -> {
            JsonObject user = call.needUser();
            JsonObject vip = vip(call.store, user);
            JsonObject popups = new JsonObject();
            popups.addProperty("isPopups", textOrNull(user, "phone") == null);
            popups.addProperty("isVip", flag(vip, "isVip"));
            popups.addProperty("vipStatus", num(vip, "status"));
            return Call.info(popups);
        });
        // binds a phone to the logged-in account: 1 bound; 2 the phone has another account, which may be merged in;
        // 3 it has another account that has WeChat too, which can't be merged
        server.on("kt_server/user/bind_phone", call -> {
            JsonObject user = call.needUser();
            String phone = needPhone(call);
            takeSms(call.store, phone, call.str("code"));
            JsonObject other = call.store.find("users", "phone", phone);
            JsonObject bind = new JsonObject();
            bind.addProperty("phone", phone);
            if (other == null || other == user) {
                user.addProperty("phone", phone);
                user.addProperty("nationCode", nation(call));
                bind.addProperty("process", 1);
            } else if (textOrNull(other, "wxUnionId") != null && textOrNull(user, "wxUnionId") != null) {
                bind.addProperty("process", 3);
                JsonObject copy = new JsonObject();
                copy.addProperty("title", "该手机号已绑定其他微信账号");
                copy.addProperty("content", "手机号 " + phone + " 已绑定其他微信账号，请更换手机号");
                bind.add("changePhoneCopy", copy);
            } else {
                String nonce = UUID.randomUUID().toString();
                user.addProperty("mergeNonce", nonce);
                user.addProperty("mergeUserId", num(other, "id"));
                bind.addProperty("process", 2);
                bind.addProperty("mergeUserId", num(other, "id"));
                bind.addProperty("mergeNickName", textOrNull(other, "nickname"));
                bind.addProperty("nonce", nonce);
            }
            return Call.info(bind);
        });
        // a WeChat account new here binds a phone: joined to the phone's account, or a new account
        server.on("kt_server/user/bind_phone_new_user", call -> {
            String phone = call.str("mobile");
            if (phone == null) {
                throw Call.fail("请输入手机号");
            }
            JsonObject pending = call.store.find("wxPending", "uniqueId", call.str("uniqueId"));
            if (pending == null) {
                throw Call.fail("微信授权已失效，请重新登录");
            }
            takeSms(call.store, phone, call.str("code"));
            call.store.removeIf("wxPending", p -> p == pending);
            JsonObject user = call.store.find("users", "phone", phone);
            boolean register = user == null;
            if (register) {
                user = newUser(call.store, phone, nation(call));
                user.addProperty("nickname", textOrNull(pending, "nickname"));
                user.addProperty("avatar", textOrNull(pending, "avatar"));
            }
            user.addProperty("wxUnionId", textOrNull(pending, "unionId"));
            return loginInfo(call, user, register, false);
        });
        // merges the account offered by bind_phone into the caller's: its phone and follows move over, it is closed
        server.on("kt_server/user/account_merge", call -> {
            JsonObject user = call.needUser();
            if (textOrNull(user, "mergeNonce") == null || !textOrNull(user, "mergeNonce").equals(call.str("nonce"))
                    || !Store.matches(user, "mergeUserId", call.str("mergeUserId"))) {
                throw Call.fail("合并信息已失效，请重新绑定");
            }
            JsonObject merged = call.store.byId("users", num(user, "mergeUserId"));
            user.remove("mergeNonce");
            user.remove("mergeUserId");
            if (merged == null) {
                throw Call.fail("被合并账号不存在");
            }
            long from = num(merged, "id");
            long to = num(user, "id");
            user.addProperty("phone", textOrNull(merged, "phone"));
            user.addProperty("nationCode", nationOf(merged));
            if (textOrNull(merged, "password") != null) {
                user.addProperty("password", textOrNull(merged, "password"));
            }
            for (JsonElement element : call.store.where("follows", "fromUid", from)) {
                JsonObject target = call.store.byId("users", num(element.getAsJsonObject(), "toUid"));
                if (target != null && target != user) {
                    follow(call.store, user, target);
                }
            }
            call.store.removeIf("follows", f -> Store.matches(f, "fromUid", from) || Store.matches(f, "toUid", from));
            call.store.removeIf("users", u -> u == merged);
            return null;
        });
        // binds WeChat to the logged-in account by the code WeChat handed the app
        server.on("kt_server/user/bind_wx_by_phone", call -> {
            JsonObject user = call.needUser();
            JsonObject grant = takeWxGrant(call.store, call.str("code"));
            JsonObject holder = call.store.find("users", "wxUnionId", textOrNull(grant, "unionId"));
            if (holder != null && holder != user) {
                throw Call.fail("该微信已绑定其他账号");
            }
            user.addProperty("wxUnionId", textOrNull(grant, "unionId"));
            JsonObject info = new JsonObject();
            info.addProperty("wxUnionId", textOrNull(user, "wxUnionId"));
            return Call.info(info);
        });
        // phone login by code; when the caller proved the old phone (or has none), the new phone is bound to the caller
        server.on("kt_server/user/login", call -> {
            String phone = needPhone(call);
            JsonObject caller = call.user();
            takeSms(call.store, phone, call.str("code"));
            JsonObject owner = call.store.find("users", "phone", phone);
            if (caller != null && owner != caller) {
                if (owner != null) {
                    throw Call.fail(StubServer.HttpCodes.REGISTER_ALREADY, "该手机号已注册");
                }
                if (textOrNull(caller, "phone") != null && !takeVerified(call.store, textOrNull(caller, "phone"))) {
                    throw Call.fail("请先验证原手机号");
                }
                caller.addProperty("phone", phone);
                caller.addProperty("nationCode", nation(call));
                return loginInfo(call, caller, false, true);
            }
            boolean register = owner == null;
            if (register) {
                owner = newUser(call.store, phone, nation(call));
            }
            return loginInfo(call, owner, register, true);
        });
        // cancel the account: by the code sent to its phone, or (no phone) by its nickname after the web captcha
        server.on("kt_server/user/log_out_by_phone", call -> {
            JsonObject user = sameUser(call);
            takeSms(call.store, textOrNull(user, "phone"), call.str("code"));
            cancel(call.store, user);
            return null;
        });
        server.on("kt_server/user/log_out_by_name", call -> {
            takeCaptcha(call.store, call.str("ticket"), call.str("randStr"));
            JsonObject user = sameUser(call);
            if (!String.valueOf(textOrNull(user, "nickname")).equals(call.str("nickName"))) {
                throw Call.fail("昵称输入错误");
            }
            cancel(call.store, user);
            return null;
        });
    }

    /* ------------------------------ J21-J24: profile, personal home, follows, fans, blacklist ------------------------------ */

    private static void profileAndPeople(StubServer server) {
        // the profile page's data (pageType 1)
        server.on("kt_server/mine/fragment_data", call -> {
            JsonObject user = call.needUser();
            JsonObject info = new JsonObject();
            info.addProperty("uid", num(user, "id"));
            info.addProperty("nickname", textOrNull(user, "nickname"));
            info.addProperty("avatar", textOrNull(user, "avatar"));
            info.addProperty("signature", textOrNull(user, "signature"));
            info.addProperty("birthday", textOrNull(user, "birthday"));
            info.addProperty("phone", textOrNull(user, "phone"));
            info.addProperty("wxUnionId", textOrNull(user, "wxUnionId"));
            info.addProperty("unReadNotificationCount", unread(call.store, user));
            info.addProperty("allowUpdate", true);
            info.addProperty("haveShipAddress", call.store.where("addresses", "uid", num(user, "id")).size() > 0);
            return Call.info(info);
        });
        server.on("kt_server/user/modify_info", call -> {
            JsonObject user = call.needUser();
            if (call.has("nickname")) {
                String nickname = call.str("nickname").trim();
                if (nickname.isEmpty() || nickname.length() > 16) {
                    throw Call.fail("E30103", "昵称需为1-16个字");
                }
                JsonObject same = call.store.find("users", "nickname", nickname);
                if (same != null && same != user) {
                    throw Call.fail("E30103", "该昵称已被使用");
                }
                user.addProperty("nickname", nickname);
            }
            if (call.has("signature")) {
                user.addProperty("signature", call.str("signature"));
            }
            if (call.has("sex")) {
                user.addProperty("sex", (int) call.num(0, "sex"));
            }
            if (call.has("birthday")) {
                user.addProperty("birthday", call.str("birthday"));
            }
            if (call.has("avatar")) {
                user.addProperty("avatar", call.str("avatar"));
            }
            JsonObject info = new JsonObject();
            info.addProperty("nickName", textOrNull(user, "nickname"));
            info.addProperty("avatar", textOrNull(user, "avatar"));
            info.addProperty("birthday", textOrNull(user, "birthday"));
            info.addProperty("signature", textOrNull(user, "signature"));
            info.addProperty("sex", String.valueOf(num(user, "sex")));
            return Call.info(info);
        });
        // uploads are kept and served back from /static/upload/<id>
        server.on("kt_server/user/upload_head", call -> {
            call.needUser();
            JsonObject info = new JsonObject();
            info.addProperty("uploadAvatar", keepUpload(call));
            return Call.info(info);
        });
        server.on("kt_server/common/upload_img", call -> {
            call.needUser();
            JsonObject info = new JsonObject();
            info.addProperty("uploadUrl", keepUpload(call));
            return Call.info(info);
        });
        server.on("static/upload/*", call -> {
            JsonObject upload = call.need("uploads", call.path.substring("static/upload/".length()), "no such upload");
            return new StubServer.Raw(textOrNull(upload, "contentType"), Base64.getDecoder().decode(textOrNull(upload, "bytes")));
        });
        server.on("kt_server/mine/personal_home", call -> {
            JsonObject owner = call.need("users", call.str("ownerId"), "用户不存在");
            long ownerId = num(owner, "id");
            JsonObject viewer = call.user();
            JsonObject info = new JsonObject();
            info.addProperty("nickName", textOrNull(owner, "nickname"));
            info.addProperty("avatar", textOrNull(owner, "avatar"));
            info.addProperty("groupId", String.valueOf(ownerId));
            info.addProperty("signature", textOrNull(owner, "signature"));
            info.addProperty("fansCount", String.valueOf(call.store.where("follows", "toUid", ownerId).size()));
            info.addProperty("attentionCount", String.valueOf(call.store.where("follows", "fromUid", ownerId).size()));
            info.addProperty("likeCount", String.valueOf(Social.likedFeeds(call.store, ownerId).size()));
            // the likes the owner's posts received, as their rows (Social.feedChip) show them
            long received = 0;
            for (JsonElement post : Social.published(call.store, ownerId, "0")) {
                received += num(post.getAsJsonObject(), "likeCount");
            }
            info.addProperty("commentLikeCount", String.valueOf(received));
            // the counts of the owner's posts that make the home's tabs (tab types as Social.PUBLISHED_TYPES)
            String[][] counts = {{"allCount", "0"}, {"lessonCount", "1"}, {"tendayCount", "9"}, {"audioBookCount", "5"},
                    {"ebookCount", "10"}, {"columnCount", "6"}, {"videoCount", "2"}, {"imgTxtCount", "4"}};
            for (String[] count : counts) {
                info.addProperty(count[0], String.valueOf(Social.published(call.store, ownerId, count[1]).size()));
            }
            info.addProperty("isShareShow", true);
            info.addProperty("isVip", flag(vip(call.store, owner), "isVip"));
            info.addProperty("vipStatus", num(vip(call.store, owner), "status"));
            if (viewer != null) {
                long viewerId = num(viewer, "id");
                info.addProperty("isAttention", follows(call.store, viewerId, ownerId));
                info.addProperty("blacked", blacked(call.store, viewerId, ownerId) ? 1 : 0);
            }
            return Call.info(info);
        });
        // status 1 follows the user, 0 stops following
        server.on("kt_server/user/follow", call -> {
            JsonObject user = call.needUser();
            JsonObject target = call.store.byId("users", call.str("userId"));
            if (target == null || target == user) {
                throw Call.fail("无法关注该用户");
            }
            if ("1".equals(call.str("status"))) {
                if (blacked(call.store, num(target, "id"), num(user, "id"))) {
                    throw Call.fail("对方已将你拉黑，无法关注");
                }
                follow(call.store, user, target);
            } else {
                long from = num(user, "id");
                long to = num(target, "id");
                call.store.removeIf("follows", f -> Store.matches(f, "fromUid", from) && Store.matches(f, "toUid", to));
            }
            return null;
        });
        // whom the user follows, and who follows the user; isAttention: whether the caller follows each
        server.on("kt_server/user/follow_list", call -> people(call, "fromUid", "toUid", "userAttentionList"));
        server.on("kt_server/user/fans_list", call -> people(call, "toUid", "fromUid", "userFansList"));
        // the caller's blacklist, newest first, paged after the last sortValue the app holds
        server.on("kt_server/user/black_list", call -> {
            JsonObject user = call.needUser();
            JsonArray blacks = call.store.where("blacks", "uid", num(user, "id"));
            long after = call.num(Long.MAX_VALUE, "lastSortValue");
            int size = (int) call.num(20, "pageSize");
            JsonArray list = new JsonArray();
            for (int i = blacks.size() - 1; i >= 0 && list.size() < size; i--) {
                JsonObject black = blacks.get(i).getAsJsonObject();
                JsonObject other = call.store.byId("users", num(black, "blackUid"));
                if (other == null || num(black, "sort") >= after) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("sortValue", String.valueOf(num(black, "sort")));
                item.addProperty("userId", num(other, "id"));
                item.addProperty("avatarUrl", textOrNull(other, "avatar"));
                item.addProperty("nickName", textOrNull(other, "nickname"));
                list.add(item);
            }
            return Call.info(list);
        });
        // action 1 puts the user on the caller's blacklist, 0 takes them off
        server.on("kt_server/user/black_user", call -> {
            JsonObject user = call.needUser();
            long uid = num(user, "id");
            JsonObject other = call.store.byId("users", call.str("blackUserId"));
            if (other == null || other == user) {
                throw Call.fail("无法拉黑该用户");
            }
            long otherId = num(other, "id");
            call.store.removeIf("blacks", b -> Store.matches(b, "uid", uid) && Store.matches(b, "blackUid", otherId));
            if ("1".equals(call.str("action"))) {
                JsonObject black = new JsonObject();
                black.addProperty("uid", uid);
                black.addProperty("blackUid", otherId);
                black.addProperty("sort", call.store.nextId("blacks"));
                call.store.add("blacks", black);
                // a blacked user no longer follows the caller
                call.store.removeIf("follows", f -> Store.matches(f, "fromUid", otherId) && Store.matches(f, "toUid", uid));
            }
            return null;
        });
    }

    /* ------------------------------ J10, J12: the Mine tab, messages ------------------------------ */

    private static void mineAndMessages(StubServer server) {
        server.on("kt_server/mine/info", call -> {
            JsonObject user = call.user();
            JsonObject mine = call.store.single("mine");
            JsonObject info = new JsonObject();
            JsonObject userInfo = new JsonObject();
            if (user != null) {
                JsonObject vip = vip(call.store, user);
                userInfo.addProperty("nickName", textOrNull(user, "nickname"));
                userInfo.addProperty("avatar", textOrNull(user, "avatar"));
                userInfo.addProperty("signature", textOrNull(user, "signature"));
                userInfo.addProperty("unReadNotificationCount", unread(call.store, user));
                userInfo.addProperty("isVip", flag(vip, "isVip"));
                userInfo.addProperty("isAudioVip", flag(vip, "isAudioVip"));
                userInfo.addProperty("vipStatus", num(vip, "status"));
                userInfo.addProperty("audioVipStatus", num(vip, "audioVipStatus"));
                userInfo.addProperty("isDistributer", user.has("distributor") && flag(user, "distributor"));
                userInfo.addProperty("text", textOrNull(user, "signature") == null ? textOrNull(mine, "loggedInText") : textOrNull(user, "signature"));
                long minutes = num(user, "readMinutes");
                JsonObject read = new JsonObject();
                read.addProperty("readHours", minutes / 60);
                read.addProperty("readMinutes", minutes % 60);
                read.addProperty("readCount", num(user, "readCount"));
                read.addProperty("readDays", num(user, "readDays"));
                info.add("readModel", read);
            } else {
                userInfo.addProperty("text", textOrNull(mine, "loggedOutText"));
            }
            info.add("userInfo", userInfo);
            info.add("tipsInfo", mine.get("tipsInfo"));
            info.add("blockList", call.store.list("mineBlocks"));
            return Call.info(info);
        });
        // the user's messages, newest first; the app counts pages from 0
        server.on("kt_server/message/list", call -> {
            JsonObject user = call.needUser();
            JsonArray mine = call.store.where("messages", "toUid", num(user, "id"));
            JsonArray newestFirst = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject message = mine.get(i).getAsJsonObject();
                JsonObject from = call.store.byId("users", num(message, "fromUid"));
                JsonObject item = new JsonObject();
                item.addProperty("messageId", String.valueOf(num(message, "id")));
                item.addProperty("source", textOrNull(message, "source"));
                item.addProperty("userId", from == null ? null : String.valueOf(num(from, "id")));
                item.addProperty("userName", from == null ? textOrNull(message, "userName") : textOrNull(from, "nickname"));
                item.addProperty("avatar", from == null ? Store.COVER : textOrNull(from, "avatar"));
                item.addProperty("content", textOrNull(message, "content"));
                item.addProperty("originalContent", textOrNull(message, "originalContent"));
                item.addProperty("cover", textOrNull(message, "cover"));
                item.addProperty("sendTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(num(message, "time"))));
                item.addProperty("skipType", num(message, "skipType"));
                item.addProperty("skipTarget", textOrNull(message, "skipTarget"));
                newestFirst.add(item);
            }
            int size = (int) call.num(10, "pageCount");
            return Call.info(Store.slice(newestFirst, (int) call.num(0, "pageNum") + 1, size));
        });
        // all the user's messages are read
        server.on("kt_server/message/read", call -> {
            JsonObject user = call.needUser();
            for (JsonElement message : call.store.where("messages", "toUid", num(user, "id"))) {
                message.getAsJsonObject().addProperty("read", true);
            }
            return null;
        });
    }

    /* ------------------------------ J75-J77, J83: settings, push, feedback ------------------------------ */

    private static void settings(StubServer server) {
        server.on("kt_server/push/setting_show_state", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("showPushSetting", flag(call.store.single("settings"), "showPushSetting"));
            return Call.info(info);
        });
        // each push kind: 0 on, 1 off
        server.on("kt_server/push/setting", call -> Call.info(pushSettings(call.needUser())));
        server.on("kt_server/push/update_setting", call -> {
            JsonObject settings = pushSettings(call.needUser());
            for (String kind : settings.keySet()) {
                if (call.has(kind)) {
                    settings.addProperty(kind, "1".equals(call.str(kind)) ? 1 : 0);
                }
            }
            return null;
        });
        // the device's push registration, kept per device
        server.on("kt_server/push/register", call -> {
            String device = call.header("d");
            call.store.removeIf("pushRegistrations", r -> Store.matches(r, "device", device));
            JsonObject registration = new JsonObject();
            registration.addProperty("device", device);
            registration.addProperty("uid", call.uid());
            registration.addProperty("pushToken", call.str("pushToken"));
            registration.addProperty("androidChannelId", call.str("androidChannelId"));
            registration.addProperty("isPushOpen", "1".equals(call.str("isPushOpen")));
            registration.addProperty("time", System.currentTimeMillis());
            call.store.add("pushRegistrations", registration);
            return null;
        });
        // E30100 carries a message the app shows
        server.on("kt_server/common/feedback", call -> {
            String opinion = call.str("opinion");
            if (opinion == null || opinion.trim().isEmpty()) {
                throw Call.fail("E30100", "请填写反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", call.uid());
            for (String field : new String[]{"opinion", "type", "images", "mobile", "nickName", "systemVersion", "appVersion", "network"}) {
                feedback.addProperty(field, call.str(field));
            }
            feedback.addProperty("time", System.currentTimeMillis());
            call.store.add("feedbacks", feedback);
            return null;
        });
    }

    /* ------------------------------ J79-J81: teen mode ------------------------------ */

    private static void teenMode(StubServer server) {
        server.on("kt_server/young/open", call -> {
            JsonObject user = call.needUser();
            String password = call.str("password");
            if (password == null || !password.matches("\\d{4}")) {
                throw Call.fail("请输入4位数字密码");
            }
            user.addProperty("teenPassword", password);
            user.addProperty("userSettingMode", 1);
            return null;
        });
        server.on("kt_server/young/close", call -> {
            JsonObject user = teenPasswordChecked(call, "password");
            user.addProperty("userSettingMode", 0);
            return null;
        });
        server.on("kt_server/young/password_validate", call -> {
            teenPasswordChecked(call, "password");
            return null;
        });
        server.on("kt_server/young/change_password", call -> {
            JsonObject user = teenPasswordChecked(call, "oldPassword");
            String password = call.str("newPassword");
            if (password == null || !password.matches("\\d{4}")) {
                throw Call.fail("请输入4位数字密码");
            }
            user.addProperty("teenPassword", password);
            return null;
        });
        // the audiobooks approved for teen mode, from the catalogue; the app counts pages from 0
        server.on("kt_server/young/home", call -> {
            JsonArray books = new JsonArray();
            for (JsonElement id : call.store.single("young").getAsJsonArray("audiobookIds")) {
                JsonObject book = call.store.byId("audiobooks", id.getAsLong());
                if (book == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", num(book, "id"));
                item.addProperty("title", textOrNull(book, "title"));
                item.addProperty("imgUrl", textOrNull(book, "cover"));
                item.addProperty("author", textOrNull(book, "author"));
                item.addProperty("studio", textOrNull(book, "anchor"));
                item.addProperty("desc", textOrNull(book, "intro"));
                item.addProperty("price", num(book, "price"));
                item.addProperty("playCount", String.valueOf(num(book, "playCount")));
                JsonArray chapters = call.store.where("chapters", "bookId", num(book, "id"));
                long minutes = 0;
                for (JsonElement chapter : chapters) {
                    minutes += num(chapter.getAsJsonObject(), "duration");
                }
                item.addProperty("articleTotal", chapters.size());
                item.addProperty("duraTion", minutes);
                books.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("viewAudioBookList", Store.slice(books, (int) call.num(0, "pageNum") + 1, (int) call.num(20, "pageCount")));
            return Call.info(info);
        });
        server.on("kt_server/young/mine", call -> {
            JsonObject user = call.needUser();
            long uid = num(user, "id");
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("avatar", textOrNull(user, "avatar"));
            userInfo.addProperty("nickName", textOrNull(user, "nickname"));
            userInfo.addProperty("signature", textOrNull(user, "signature"));
            userInfo.addProperty("attentionCount", call.store.where("follows", "fromUid", uid).size());
            userInfo.addProperty("fansCount", call.store.where("follows", "toUid", uid).size());
            userInfo.addProperty("likeCount", num(user, "likeCount"));
            JsonObject info = new JsonObject();
            info.add("userInfo", userInfo);
            info.add("tipsInfo", call.store.single("mine").get("tipsInfo"));
            return Call.info(info);
        });
    }

    /* ------------------------------ J84: the H5 pages; the web captcha ------------------------------ */

    /** The pages of ApiPaths web(...) and share(...): path (a prefix when it ends in "/") -> the page's name. */
    static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("webview/custom_service", "联系客服");
        PAGES.put("webview/user_agreement", "用户服务协议");
        PAGES.put("webview/privacy_policy", "隐私政策");
        PAGES.put("webview/community_agreement", "社群功能使用协议");
        PAGES.put("webview/account_merge_agreement", "账号合并协议");
        PAGES.put("webview/vip_agreement", "会员服务协议");
        PAGES.put("webview/listen_vip_agreement", "听书会员服务协议");
        PAGES.put("webview/auto_renew_agreement", "连续包月服务协议");
        PAGES.put("webview/cmcc_agreement", "中国移动认证服务条款");
        PAGES.put("webview/unicom_agreement", "中国联通认证服务条款");
        PAGES.put("webview/telecom_agreement", "中国电信认证服务条款");
        PAGES.put("coupon", "优惠券");
        PAGES.put("share", "分享");
        PAGES.put("lesson/", "课程分享");
        PAGES.put("course/", "课程分享");
        PAGES.put("ten_book/", "十天读一本书分享");
        PAGES.put("audio_book/gift/", "赠送有声书");
        PAGES.put("audio_book/", "有声书分享");
        PAGES.put("listen_book/", "听书分享");
        PAGES.put("atlas/", "图集分享");
        PAGES.put("chip/", "内容分享");
        PAGES.put("feed/", "动态分享");
        PAGES.put("column/", "专栏分享");
        PAGES.put("comb_package/", "组合包分享");
        PAGES.put("ebook/thought/", "想法分享");
        PAGES.put("ebook/", "电子书分享");
        PAGES.put("book_list/", "书单分享");
        PAGES.put("listen_list/", "听单分享");
        PAGES.put("rank_list/", "榜单分享");
        PAGES.put("life_book", "人生书单");
        PAGES.put("member_punch/", "会员打卡分享");
        PAGES.put("welfare", "福利");
        PAGES.put("download", "下载应用");
    }

    private static void pages(StubServer server) {
        for (Map.Entry<String, String> page : PAGES.entrySet()) {
            String path = page.getKey();
            String name = page.getValue();
            server.on(path.endsWith("/") ? path + "*" : path, call -> {
                String rest = call.path.substring(Math.min(call.path.length(), path.length()));
                String id = !rest.isEmpty() ? rest : call.str("id");
                return StubServer.Raw.html(name, id == null ? "" : "<p>" + escape(id) + "</p>");
            });
        }
        // the web captcha: each page load issues a ticket; solving it hands ticket and randstr to the app's bridge
        server.on("webview/verify_code", call -> {
            JsonObject captcha = new JsonObject();
            captcha.addProperty("ticket", "t-" + UUID.randomUUID());
            captcha.addProperty("randstr", Integer.toHexString(RANDOM.nextInt()));
            call.store.add("captchaTickets", captcha);
            String answer = "{\"ret\":0,\"ticket\":\"" + textOrNull(captcha, "ticket") + "\",\"randstr\":\"" + textOrNull(captcha, "randstr") + "\"}";
            // The page poses no challenge: one tap on the button passes the issued ticket and
            // randstr to android.verificationCode, where a real captcha has the user solve a
            // puzzle first.
            return StubServer.Raw.html("安全验证", "<button id=\"solve\" data-answer='" + answer + "' onclick=\"android.verificationCode(this.dataset.answer)\">"
                    + "点击完成验证</button><a onclick=\"android.finishPage()\">关闭</a>");
        });
    }

    /* ------------------------------ J89: the tracing host ------------------------------ */

    private static void tracing(StubServer server) {
        // page views (type, productId, client), new events (header, body list), old event batches (body: a JSON array text)
        // and taps on a search's campaign word (id, client, userId, deviceId)
        server.on("trace/page", call -> keepTrace(call, "page", null));
        server.on("trace/activity_keywords", call -> keepTrace(call, "activity_keywords", null));
        server.on("trace/event", call -> keepTrace(call, "event", call.array("body")));
        server.on("trace/upload", call -> keepTrace(call, "upload", call.array("body")));
    }

    private static Object keepTrace(Call call, String kind, JsonArray events) {
        JsonObject trace = new JsonObject();
        trace.addProperty("kind", kind);
        trace.addProperty("device", call.header("d"));
        trace.addProperty("uid", call.uid());
        if (events == null) {
            trace.add("params", call.params.deepCopy());
        } else {
            trace.add("events", events);
            trace.addProperty("count", events.size());
        }
        trace.addProperty("time", System.currentTimeMillis());
        call.store.add("traces", trace);
        return null;
    }

    /* ------------------------------ shared rules ------------------------------ */

    private static JsonObject newUser(Store store, String phone, String nationCode) {
        JsonObject user = new JsonObject();
        long id = Math.max(store.nextId("users"), 1000);
        user.addProperty("id", id);
        user.addProperty("nickname", "读者" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("avatar", Store.COVER);
        user.addProperty("phone", phone);
        user.addProperty("nationCode", nationCode);
        user.addProperty("sex", 0);
        user.addProperty("registeredAt", System.currentTimeMillis());
        return store.add("users", user);
    }

    /**
     * Logs the user in with a new token (the app then sends it in header "t"): the WxInfoBean the login
     * screens read, as data; topToken also puts the token beside data, where the phone logins read it.
     */
    private static JsonObject loginInfo(Call call, JsonObject user, boolean register, boolean topToken) {
        String token = "tk-" + num(user, "id") + "-" + UUID.randomUUID();
        user.addProperty("token", token);
        // follows picked on this device before logging in become the user's
        String device = call.header("d");
        if (device != null) {
            for (JsonElement pending : call.store.where("deviceFollows", "device", device)) {
                JsonObject target = call.store.byId("users", num(pending.getAsJsonObject(), "toUid"));
                if (target != null && target != user) {
                    follow(call.store, user, target);
                }
            }
            call.store.removeIf("deviceFollows", f -> Store.matches(f, "device", device));
        }
        if (topToken) {
            call.envelope.addProperty("token", token);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", num(user, "id"));
        bean.addProperty("token", token);
        bean.addProperty("nickName", textOrNull(user, "nickname"));
        bean.addProperty("avatar", textOrNull(user, "avatar"));
        bean.addProperty("mobile", textOrNull(user, "phone"));
        bean.addProperty("sex", num(user, "sex"));
        bean.addProperty("birthday", textOrNull(user, "birthday"));
        bean.addProperty("signature", textOrNull(user, "signature"));
        bean.addProperty("register", register);
        return bean;
    }

    /** The CommonUserInfo the app saves for the logged-in user. */
    private static JsonObject userInfo(Store store, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", num(user, "id"));
        info.addProperty("wxUnionId", textOrNull(user, "wxUnionId"));
        info.addProperty("avatar", textOrNull(user, "avatar"));
        info.addProperty("nickName", textOrNull(user, "nickname"));
        info.addProperty("sex", num(user, "sex"));
        info.addProperty("birthday", textOrNull(user, "birthday"));
        info.addProperty("signature", textOrNull(user, "signature"));
        info.addProperty("mobile", textOrNull(user, "phone"));
        info.addProperty("nationCode", textOrNull(user, "phone") == null ? null : nationOf(user));
        info.addProperty("userSettingMode", num(user, "userSettingMode"));
        info.add("vipInfo", vip(store, user));
        JsonObject distribution = new JsonObject();
        distribution.addProperty("distributor", user.has("distributor") && flag(user, "distributor"));
        info.add("userDistributionModule", distribution);
        return info;
    }

    /** The user's membership as CommonUserInfo.VipInfo reads it, from the membership area's record (Membership.vipStatus). */
    private static JsonObject vip(Store store, JsonObject user) {
        JsonObject vip = new JsonObject();
        int bigStatus = Membership.vipStatus(store, num(user, "id"), 1);
        int listenStatus = Membership.vipStatus(store, num(user, "id"), 0);
        boolean big = bigStatus == 1;
        boolean listen = big || listenStatus == 1;
        vip.addProperty("status", bigStatus);
        vip.addProperty("audioVipStatus", listen ? 1 : listenStatus);
        vip.addProperty("isVip", big);
        vip.addProperty("isTrialVip", false);
        vip.addProperty("vipType", big ? 1 : 0);
        vip.addProperty("isAudioVip", listen);
        vip.addProperty("isAutoRenew", false);
        return vip;
    }

    /** Keeps a new code for the phone (the phone's inbox is the store: kind "smsCodes"). */
    private static void sendSms(Store store, String phone, String nationCode) {
        store.removeIf("smsCodes", c -> Store.matches(c, "phone", phone));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("nationCode", nationCode);
        sms.addProperty("code", String.format("%04d", RANDOM.nextInt(10_000)));
        sms.addProperty("sentAt", System.currentTimeMillis());
        sms.addProperty("expiresAt", System.currentTimeMillis() + SMS_LIFE_MS);
        store.add("smsCodes", sms);
    }

    /** Uses up the phone's code; a wrong, missing or expired code is refused. */
    private static void takeSms(Store store, String phone, String code) {
        JsonObject sms = phone == null ? null : store.find("smsCodes", "phone", phone);
        if (sms == null || code == null || !code.trim().equals(textOrNull(sms, "code"))) {
            throw Call.fail("验证码错误");
        }
        if (num(sms, "expiresAt") < System.currentTimeMillis()) {
            store.removeIf("smsCodes", c -> c == sms);
            throw Call.fail("验证码已过期，请重新获取");
        }
        store.removeIf("smsCodes", c -> c == sms);
    }

    /** Uses up the proof that the phone's code was given, if it is still good. */
    private static boolean takeVerified(Store store, String phone) {
        JsonObject verified = store.find("phoneVerified", "phone", phone);
        store.removeIf("phoneVerified", v -> v == verified);
        return verified != null && num(verified, "until") >= System.currentTimeMillis();
    }

    private static void takeCaptcha(Store store, String ticket, String randstr) {
        JsonObject captcha = ticket == null ? null : store.find("captchaTickets", "ticket", ticket);
        if (captcha == null || !textOrNull(captcha, "randstr").equals(randstr)) {
            throw Call.fail("安全验证未通过，请重试");
        }
        store.removeIf("captchaTickets", c -> c == captcha);
    }

    /** WeChat's answer for a code it handed the app (kind "wxGrants"); each code is good once. */
    private static JsonObject takeWxGrant(Store store, String code) {
        JsonObject grant = code == null ? null : store.find("wxGrants", "code", code);
        if (grant == null) {
            throw Call.fail("微信授权失败，请重试");
        }
        store.removeIf("wxGrants", g -> g == grant);
        return grant;
    }

    private static JsonObject teenPasswordChecked(Call call, String field) {
        JsonObject user = call.needUser();
        if (textOrNull(user, "teenPassword") == null) {
            throw Call.fail("未开启青少年模式");
        }
        if (!textOrNull(user, "teenPassword").equals(call.str(field))) {
            throw Call.fail("密码错误，请重新输入");
        }
        return user;
    }

    /** The logged-in user, who must be the one the request names by userId. */
    private static JsonObject sameUser(Call call) {
        JsonObject user = call.needUser();
        if (!Store.matches(user, "id", call.str("userId"))) {
            throw Call.fail("账号信息不一致");
        }
        return user;
    }

    /** A cancelled account is gone: its sign-in, follows, blacklist and messages with it. */
    private static void cancel(Store store, JsonObject user) {
        long uid = num(user, "id");
        store.removeIf("users", u -> u == user);
        store.removeIf("follows", f -> Store.matches(f, "fromUid", uid) || Store.matches(f, "toUid", uid));
        store.removeIf("blacks", b -> Store.matches(b, "uid", uid) || Store.matches(b, "blackUid", uid));
        store.removeIf("messages", m -> Store.matches(m, "toUid", uid));
        JsonObject cancelled = new JsonObject();
        cancelled.addProperty("userId", uid);
        cancelled.addProperty("phone", textOrNull(user, "phone"));
        cancelled.addProperty("time", System.currentTimeMillis());
        store.add("cancelledAccounts", cancelled);
    }

    private static void follow(Store store, JsonObject user, JsonObject target) {
        long from = num(user, "id");
        long to = num(target, "id");
        if (follows(store, from, to)) {
            return;
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("fromUid", from);
        follow.addProperty("toUid", to);
        follow.addProperty("time", System.currentTimeMillis());
        store.add("follows", follow);
        // the followed user is told
        JsonObject message = new JsonObject();
        message.addProperty("toUid", to);
        message.addProperty("fromUid", from);
        message.addProperty("source", "6");
        message.addProperty("content", "关注了你");
        message.addProperty("skipType", 15);
        message.addProperty("skipTarget", String.valueOf(from));
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("read", false);
        store.add("messages", message);
    }

    /** True when the user "from" follows the user "to". */
    static boolean follows(Store store, long from, long to) {
        return store.filter("follows", f -> Store.matches(f, "fromUid", from) && Store.matches(f, "toUid", to)).size() > 0;
    }

    private static boolean blacked(Store store, long uid, long other) {
        return store.filter("blacks", b -> Store.matches(b, "uid", uid) && Store.matches(b, "blackUid", other)).size() > 0;
    }

    /** One page (pageNum from 1, pageCount) of the people on one side of the user's follows. */
    private static Object people(Call call, String userSide, String otherSide, String listName) {
        long uid = call.num(call.uid(), "userId");
        long viewer = call.uid();
        JsonArray list = new JsonArray();
        for (JsonElement element : call.store.where("follows", userSide, uid)) {
            JsonObject other = call.store.byId("users", num(element.getAsJsonObject(), otherSide));
            if (other == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("userId", String.valueOf(num(other, "id")));
            item.addProperty("nickName", textOrNull(other, "nickname"));
            item.addProperty("avatar", textOrNull(other, "avatar"));
            item.addProperty("isAttention", viewer != 0 && follows(call.store, viewer, num(other, "id")));
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.add(listName, Store.slice(list, (int) Math.max(1, call.num(1, "pageNum")), (int) call.num(20, "pageCount")));
        return Call.info(info);
    }

    private static int unread(Store store, JsonObject user) {
        return store.filter("messages", m -> Store.matches(m, "toUid", num(user, "id"))
                && !(m.has("read") && flag(m, "read"))).size();
    }

    /** The user's push switches (created all on). */
    private static JsonObject pushSettings(JsonObject user) {
        if (!user.has("pushSettings")) {
            JsonObject settings = new JsonObject();
            for (String kind : new String[]{"couponPush", "purchasePush", "tenDayPush", "attentionPush", "commentPush", "readingPartyPush"}) {
                settings.addProperty(kind, 0);
            }
            user.add("pushSettings", settings);
        }
        return user.getAsJsonObject("pushSettings");
    }

    /** Keeps the uploaded file of a multipart body; answers its address. */
    private static String keepUpload(Call call) {
        String contentType = String.valueOf(call.header("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw Call.fail("请上传文件");
        }
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        for (int start = indexOf(body, delimiter, 0); start >= 0; ) {
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, Math.max(0, headersEnd - start), StandardCharsets.ISO_8859_1);
            if (headersEnd > 0 && headersEnd < next && headers.contains("filename=")) {
                int partType = headers.toLowerCase().indexOf("content-type:");
                JsonObject upload = new JsonObject();
                upload.addProperty("id", UUID.randomUUID().toString());
                upload.addProperty("userId", call.uid());
                upload.addProperty("contentType", partType < 0 ? "application/octet-stream"
                        : headers.substring(partType + "content-type:".length()).split("\r\n")[0].trim());
                byte[] file = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                upload.addProperty("bytes", Base64.getEncoder().encodeToString(file));
                upload.addProperty("size", file.length);
                call.store.add("uploads", upload);
                return Store.HOST + "/static/upload/" + textOrNull(upload, "id");
            }
            start = next;
        }
        throw Call.fail("请上传文件");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String needPhone(Call call) {
        String phone = call.str("phone");
        if (phone == null || !phone.trim().matches("\\d{5,15}")) {
            throw Call.fail("请输入正确的手机号");
        }
        return phone.trim();
    }

    private static String nation(Call call) {
        String nation = call.str("nationCode");
        return nation == null ? "86" : nation;
    }

    private static String nationOf(JsonObject user) {
        String nation = textOrNull(user, "nationCode");
        return nation == null ? "86" : nation;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
