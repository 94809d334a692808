// Part of the stand-in for the app's server (see StubServer): sign calendar, punch, task centre and points, downloads, campaign pages and their bridge.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static server.Json.arrayOf;
import static server.Json.flag;
import static server.Json.num;
import static server.Json.text;

final class Activities {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Code the app reads as "this content was deleted" (HttpResult.isP100010). */
    private static final String DELETED = "P100010";

    private Activities() {
    }

    static void register(StubServer server) {
        daySign(server);
        punch(server);
        themePunch(server);
        points(server);
        campaigns(server);
        downloads(server);
    }

    /* ------------------------------ dates ------------------------------ */

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** A seed item's day: its "date", or today less its "daysAgo". */
    static LocalDate dayOf(JsonObject item) {
        if (item.has("date")) {
            return LocalDate.parse(text(item, "date"), DAY);
        }
        return today().minusDays(num(item, "daysAgo"));
    }

    static long startMillis(LocalDate day) {
        return day.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    static long endMillis(LocalDate day) {
        return startMillis(day.plusDays(1)) - 1;
    }

    static LocalDate dayOfMillis(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    /** "2026-3-5", "2026-03-05" or a timestamp in milliseconds, as the app sends dates. */
    static LocalDate parseDay(String text) {
        if (text == null || text.isEmpty()) {
            return today();
        }
        if (text.matches("\\d{9,}")) {
            return dayOfMillis(Long.parseLong(text));
        }
        String[] parts = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /* ------------------------------ J57 daily sign calendar ------------------------------ */

    private static void daySign(StubServer server) {
        // the cards of the last days up to today, oldest first (the dialog opens on the last)
        server.on("kt_server/day_sign/list", call -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement element : call.store.list("day_signs")) {
                JsonObject card = element.getAsJsonObject();
                if (!dayOf(card).isAfter(today())) {
                    cards.add(card);
                }
            }
            cards.sort((a, b) -> dayOf(a).compareTo(dayOf(b)));
            JsonArray list = new JsonArray();
            for (JsonObject card : cards) {
                JsonObject item = new JsonObject();
                item.addProperty("id", num(card, "id"));
                item.addProperty("date", dayOf(card).format(DAY));
                item.addProperty("copy", text(card, "copy"));
                item.addProperty("imageUrl", text(card, "imageUrl"));
                item.addProperty("skipType", num(card, "skipType"));
                item.addProperty("skipTarget", text(card, "skipTarget"));
                list.add(item);
            }
            JsonObject information = new JsonObject();
            information.add("list", list);
            return Call.info(information);
        });
    }

    /* ------------------------------ J58-J59 punch activities ------------------------------ */

    static JsonObject punchOf(Call call, String... names) {
        return call.need("punches", call.str(names), "打卡活动不存在");
    }

    static LocalDate firstDay(JsonObject punch) {
        return today().minusDays(num(punch, "beginDaysAgo"));
    }

    static LocalDate lastDay(JsonObject punch) {
        return firstDay(punch).plusDays(num(punch, "days") - 1);
    }

    /** 0 not started, 1 running, 2 ended. */
    static int state(JsonObject punch) {
        if (today().isBefore(firstDay(punch))) {
            return 0;
        }
        return today().isAfter(lastDay(punch)) ? 2 : 1;
    }

    /** A punch in a list, as the mine and lesson lists read it (LessonPunchModel): its days, state and the user's part. */
    private static JsonObject punchItem(Call call, JsonObject punch, long uid) {
        boolean joined = membership(call, punch, uid) != null;
        JsonObject item = new JsonObject();
        item.addProperty("punchId", text(punch, "id"));
        item.addProperty("title", text(punch, "title"));
        item.addProperty("thumbnailUrl", text(punch, "imgUrl"));
        item.addProperty("beginDate", firstDay(punch).format(DOTTED));
        item.addProperty("endDate", lastDay(punch).format(DOTTED));
        item.addProperty("status", state(punch) == 0 ? 0 : 1);
        item.addProperty("hasJoin", joined);
        item.addProperty("hasPunch", joined && !posts(call, punch, uid, today()).isEmpty());
        return item;
    }

    static JsonObject membership(Call call, JsonObject punch, long uid) {
        for (JsonElement element : call.store.where("punch_members", "punchId", num(punch, "id"))) {
            if (Store.matches(element.getAsJsonObject(), "uid", uid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The posts of a punch activity, of one user (uid > 0) or of all, on one day or all days (null). */
    static List<JsonObject> posts(Call call, JsonObject punch, long uid, LocalDate day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : call.store.where("punch_posts", "punchId", num(punch, "id"))) {
            JsonObject post = element.getAsJsonObject();
            if ((uid <= 0 || Store.matches(post, "uid", uid)) && (day == null || dayOf(post).equals(day))) {
                found.add(post);
            }
        }
        found.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
        return found;
    }

    static boolean banned(Call call, long uid) {
        return call.store.find("punch_bans", "uid", uid) != null;
    }

    /** The days of the activity, up to yesterday, on which the member has no post (the days a make-up may fill). */
    static List<LocalDate> missedDays(Call call, JsonObject punch, long uid) {
        List<LocalDate> missed = new ArrayList<>();
        for (LocalDate day = firstDay(punch); day.isBefore(today()) && !day.isAfter(lastDay(punch)); day = day.plusDays(1)) {
            if (posts(call, punch, uid, day).isEmpty()) {
                missed.add(day);
            }
        }
        return missed;
    }

    static JsonArray mediaViews(JsonObject post) {
        JsonArray views = new JsonArray();
        int feedType = (int) num(post, "feedType");
        for (JsonElement url : post.has("urls") ? post.getAsJsonArray("urls") : new JsonArray()) {
            JsonObject view = new JsonObject();
            view.addProperty("feedType", feedType);
            view.addProperty("url", url.getAsString());
            view.addProperty("oriUrl", url.getAsString());
            view.addProperty("thumbnailUrls", feedType == 4 ? url.getAsString() : text(post, "thumbnailUrl"));
            view.addProperty("audioDuration", num(post, "playTime"));
            views.add(view);
        }
        return views;
    }

    static String publishTime(JsonObject post) {
        return post.has("publishTime") ? text(post, "publishTime") : dayOf(post).format(DAY) + " 08:00";
    }

    /** One post as the lists of the calendar, of my posts and the theme page read it. */
    static JsonObject postView(Call call, JsonObject punch, JsonObject post) {
        JsonObject view = new JsonObject();
        view.addProperty("punchId", text(post, "punchId"));
        view.addProperty("feedId", text(post, "id"));
        view.addProperty("content", text(post, "content"));
        view.addProperty("isPrivate", Math.max(1, num(post, "isPrivate")));
        view.addProperty("publishTime", publishTime(post));
        view.addProperty("publishTimeStamp", startMillis(dayOf(post)));
        view.addProperty("recType", num(post, "recType"));
        view.addProperty("sequence", (int) (dayOf(post).toEpochDay() - firstDay(punch).toEpochDay()) + 1);
        view.addProperty("auditStatus", 1);
        view.addProperty("likeCount", num(post, "likeCount"));
        view.addProperty("commentCount", Social.commentCount(call.store, post, 13));
        JsonObject user = call.store.byId("users", post.get("uid"));
        view.addProperty("userId", num(post, "uid"));
        view.addProperty("nickname", text(user, "nickname"));
        view.addProperty("nickName", text(user, "nickname"));
        view.addProperty("avatar", text(user, "avatar"));
        view.add("mediaViews", mediaViews(post));
        return view;
    }

    /** 1 when the user liked the post, else 0 (the posts' isLiked). */
    static int likedFlag(Call call, long uid, JsonObject post) {
        return HomeAndAudiobooks.liked(call.store, "punch_likes", uid, num(post, "id")) ? 1 : 0;
    }

    /** A post shown to the user: public ones, and the user's own. */
    static boolean visible(JsonObject post, long uid) {
        return num(post, "isPrivate") != 2 || Store.matches(post, "uid", uid);
    }

    private static void punch(StubServer server) {
        server.on("kt_server/member_punch/head_info", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchId", "punchInfoId");
            JsonObject member = membership(call, punch, uid);
            JsonObject head = new JsonObject();
            head.addProperty("title", text(punch, "title"));
            head.addProperty("imgUrl", text(punch, "imgUrl"));
            head.addProperty("activityState", state(punch));
            head.addProperty("haveParticipate", member != null);
            head.addProperty("havePunched", member != null && !posts(call, punch, uid, today()).isEmpty());
            head.addProperty("nowTime", System.currentTimeMillis());
            head.addProperty("participantsNum", call.store.where("punch_members", "punchId", num(punch, "id")).size());
            head.addProperty("punchNum", posts(call, punch, 0, null).size());
            head.addProperty("showReward", punch.has("rewards"));
            head.addProperty("showDayCard", flag(punch, "showDayCard"));
            head.addProperty("canSupplementCard", flag(punch, "canSupplementCard"));
            head.addProperty("banUser", banned(call, uid));
            head.addProperty("assistant", punch.has("assistants") && punch.getAsJsonArray("assistants").contains(call.needUser().get("id")));
            if (member != null && member.has("remindTime")) {
                JsonObject remind = new JsonObject();
                remind.addProperty("remindState", num(member, "remindState"));
                remind.addProperty("remindTime", text(member, "remindTime"));
                head.add("remindInfo", remind);
            }
            if (punch.has("rewards")) {
                head.add("rewardInfo", punch.get("rewards"));
            }
            return Call.info(head);
        });

        // the rules page, and what must be bought to take part (items of the catalogue)
        server.on("kt_server/member_punch/rules", call -> {
            JsonObject punch = punchOf(call, "punchId", "punchInfoId");
            JsonObject rules = new JsonObject();
            rules.addProperty("ruleUrl", Store.HOST + "/h5/punch_rules/" + num(punch, "id"));
            JsonArray books = new JsonArray();
            for (JsonObject book : itemsOf(call, punch, "bookIds", "audiobooks")) {
                JsonObject item = content(book, 14, "contentImgUrl");
                item.addProperty("price", num(book, "price"));
                books.add(item);
            }
            JsonArray lessons = new JsonArray();
            for (JsonObject course : itemsOf(call, punch, "courseIds", "courses")) {
                JsonObject item = content(course, 6, "contentImgUrl");
                item.addProperty("price", num(course, "price"));
                item.addProperty("orgPrice", num(course, "price"));
                item.addProperty("vipPrice", flag(course, "isVip") || num(course, "isVip") == 1 ? 0 : num(course, "price"));
                item.addProperty("vipRightsType", num(course, "isVip"));
                lessons.add(item);
            }
            rules.add("contentBookList", books);
            rules.add("contentLessonList", lessons);
            rules.add("contentOtherList", new JsonArray());
            return Call.info(rules);
        });

        server.on("h5/punch_rules/*", call -> {
            JsonObject punch = call.need("punches", call.tail(), "打卡活动不存在");
            StringBuilder body = new StringBuilder("<ol>");
            body.append("<li>活动时间：").append(firstDay(punch).format(DOTTED)).append("-").append(lastDay(punch).format(DOTTED)).append("</li>");
            body.append("<li>每天发表一条打卡动态即完成当天打卡。</li>");
            if (flag(punch, "canSupplementCard")) {
                body.append("<li>漏打的日子可以用补卡券补卡，每人 ").append(num(punch, "tickets")).append(" 张。</li>");
            }
            if (arrayOf(punch, "courseIds").size() > 0) {
                body.append("<li>购买活动课程后才能参加。</li>");
            }
            body.append("</ol>");
            return StubServer.Raw.html(text(punch, "title") + " 活动规则", body.toString());
        });

        // taking part: allowed unless banned; an activity tied to courses wants them owned (Membership.owns)
        server.on("kt_server/member_punch/join", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchId", "punchInfoId");
            JsonObject result = new JsonObject();
            if (banned(call, uid)) {
                result.addProperty("userIdentityLimit", 2);
                return Call.info(result);
            }
            if (state(punch) == 2) {
                throw Call.fail("活动已结束");
            }
            JsonArray needPay = new JsonArray();
            int total = 0;
            for (JsonObject course : itemsOf(call, punch, "courseIds", "courses")) {
                if (!Membership.owns(call.store, uid, Membership.COURSE, num(course, "id"))) {
                    JsonObject product = new JsonObject();
                    product.addProperty("productId", num(course, "id"));
                    product.addProperty("productType", Membership.COURSE);
                    product.addProperty("productName", text(course, "title"));
                    product.addProperty("imgUrl", text(course, "cover"));
                    product.addProperty("price", num(course, "price"));
                    product.addProperty("orgPrice", num(course, "price"));
                    product.addProperty("vipPrice", num(course, "price"));
                    product.addProperty("totalPrice", num(course, "price"));
                    total += num(course, "price");
                    needPay.add(product);
                }
            }
            result.addProperty("userIdentityLimit", 1);
            result.addProperty("lessonPurchaseLimit", needPay.size() == 0);
            result.addProperty("userIdentityLimitMsg", needPay.size() == 0 ? "" : "购买以下课程后即可参加打卡");
            result.addProperty("totalAmount", total);
            result.add("needPayLessons", needPay);
            result.add("needVipFreeLessons", new JsonArray());
            if (needPay.size() == 0 && membership(call, punch, uid) == null) {
                JsonObject member = new JsonObject();
                member.addProperty("punchId", num(punch, "id"));
                member.addProperty("uid", uid);
                member.addProperty("tickets", num(punch, "tickets"));
                call.store.add("punch_members", member);
                award(call, uid, "join");
            }
            return Call.info(result);
        });

        server.on("kt_server/member_punch/set_remind", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject member = membership(call, punchOf(call, "punchId", "punchInfoId"), uid);
            if (member == null) {
                throw Call.fail("请先参加打卡");
            }
            member.addProperty("remindState", call.num(0, "remindState"));
            member.addProperty("remindTime", call.str("remindTime"));
            return null;
        });

        // the days of the asked range on which the member has punched or missed
        server.on("kt_server/member_punch/calendar", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchInfoId", "punchId");
            JsonArray list = new JsonArray();
            if (membership(call, punch, uid) != null) {
                LocalDate from = rangeDay(call.str("beginDate"), true);
                LocalDate to = rangeDay(call.str("endDate"), false);
                for (LocalDate day = firstDay(punch); !day.isAfter(lastDay(punch)) && !day.isAfter(today()); day = day.plusDays(1)) {
                    if (!day.isBefore(from) && !day.isAfter(to)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("date", day.format(DAY));
                        item.addProperty("havePunched", !posts(call, punch, uid, day).isEmpty());
                        list.add(item);
                    }
                }
            }
            JsonObject information = new JsonObject();
            information.addProperty("nowTime", System.currentTimeMillis());
            information.add("list", list);
            return Call.info(information);
        });

        // the activity's span, the member's counts and the member's post of the chosen day
        server.on("kt_server/member_punch/calendar_info", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchInfoId", "punchId");
            LocalDate day = parseDay(call.str("calendarDate"));
            LocalDate until = today().isAfter(lastDay(punch)) ? lastDay(punch) : today();
            int elapsed = Math.max(0, (int) (until.toEpochDay() - firstDay(punch).toEpochDay()) + 1);
            int punched = 0;
            for (LocalDate d = firstDay(punch); !d.isAfter(until); d = d.plusDays(1)) {
                if (!posts(call, punch, uid, d).isEmpty()) {
                    punched++;
                }
            }
            JsonObject calendar = new JsonObject();
            calendar.addProperty("beginTime", startMillis(firstDay(punch)));
            calendar.addProperty("endTime", endMillis(lastDay(punch)));
            calendar.addProperty("punchedDays", punched);
            calendar.addProperty("unPunchedDays", elapsed - punched);
            JsonObject topic = new JsonObject();
            topic.addProperty("days", (int) (day.toEpochDay() - firstDay(punch).toEpochDay()) + 1);
            topic.addProperty("title", text(punch, "topicTitle"));
            JsonObject information = new JsonObject();
            information.addProperty("nowTime", System.currentTimeMillis());
            information.addProperty("haveTopic", punch.has("topicTitle"));
            information.add("calendarInfo", calendar);
            information.add("topicInfo", topic);
            int reward = 0;
            for (JsonElement element : call.store.where("punch_rewards", "punchId", num(punch, "id"))) {
                if (Store.matches(element.getAsJsonObject(), "uid", uid)) {
                    reward += num(element.getAsJsonObject(), "rewardAmount");
                }
            }
            information.addProperty("rewardAmount", reward);
            List<JsonObject> mine = posts(call, punch, uid, day);
            information.addProperty("haveTodayFeed", !mine.isEmpty());
            if (!mine.isEmpty()) {
                JsonObject feed = postView(call, punch, mine.get(0));
                feed.addProperty("punchId", num(punch, "id"));
                feed.addProperty("status", 1);
                information.add("todayFeed", feed);
            }
            return Call.info(information);
        });

        // everyone's posts of one day, newest first, ten a page after lastValue
        server.on("kt_server/member_punch/other_detail", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchInfoId", "punchId");
            JsonArray all = new JsonArray();
            for (JsonObject post : posts(call, punch, 0, parseDay(call.str("feedDate")))) {
                if (visible(post, uid)) {
                    JsonObject view = postView(call, punch, post);
                    view.addProperty("sortValue", text(post, "id"));
                    view.addProperty("isLiked", likedFlag(call, uid, post));
                    all.add(view);
                }
            }
            JsonArray page = after(all, call.str("lastValue"), (int) call.num(10, "pageSize"));
            JsonObject information = new JsonObject();
            information.add("list", page);
            information.addProperty("lastValue", page.size() == 0 ? text(call.params, "lastValue") : text(page.get(page.size() - 1).getAsJsonObject(), "feedId"));
            return Call.info(information);
        });

        // the make-up tickets left, and the days they may fill
        server.on("kt_server/member_punch/lave_count", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchInfoId", "punchId");
            JsonObject member = membership(call, punch, uid);
            JsonObject information = new JsonObject();
            JsonArray days = new JsonArray();
            if (member != null && flag(punch, "canSupplementCard")) {
                for (LocalDate day : missedDays(call, punch, uid)) {
                    days.add(startMillis(day));
                }
            }
            information.addProperty("laveCount", num(member, "tickets"));
            information.add("list", days);
            return Call.info(information);
        });

        // a make-up punch: one ticket for each missed day of the activity, before today
        server.on("kt_server/member_punch/supplement", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchInfoId", "punchId");
            JsonObject member = membership(call, punch, uid);
            if (member == null) {
                throw Call.fail("请先参加打卡");
            }
            if (!flag(punch, "canSupplementCard") || state(punch) != 1) {
                throw Call.fail("本活动不可补卡");
            }
            List<LocalDate> days = new ArrayList<>();
            List<LocalDate> missed = missedDays(call, punch, uid);
            for (JsonElement element : call.array("supplementDays")) {
                LocalDate day = parseDay(element.getAsString());
                if (!missed.contains(day) || days.contains(day)) {
                    throw Call.fail(day.format(DAY) + " 不能补卡");
                }
                days.add(day);
            }
            if (days.isEmpty()) {
                throw Call.fail("请选择补卡日期");
            }
            if (days.size() > num(member, "tickets")) {
                throw Call.fail("补卡券不足");
            }
            for (LocalDate day : days) {
                JsonObject post = new JsonObject();
                post.addProperty("id", nextPostId(call));
                post.addProperty("punchId", num(punch, "id"));
                post.addProperty("uid", uid);
                post.addProperty("date", day.format(DAY));
                post.addProperty("content", "补卡");
                post.addProperty("feedType", 1);
                post.addProperty("isPrivate", 1);
                post.addProperty("supplement", true);
                post.addProperty("publishTime", MINUTE.format(java.time.LocalDateTime.now(ZONE)));
                call.store.add("punch_posts", post);
            }
            member.addProperty("tickets", num(member, "tickets") - days.size());
            return null;
        });

        server.on("kt_server/member_punch/mine_check_in", call -> {
            long uid = num(call.needUser(), "id");
            int type = (int) call.num(1, "type");
            JsonArray all = new JsonArray();
            for (JsonElement element : call.store.list("punches")) {
                JsonObject punch = element.getAsJsonObject();
                boolean joined = membership(call, punch, uid) != null;
                int state = state(punch);
                boolean wanted = type == 1 ? joined && state != 2 : type == 2 ? !joined && state != 2 : joined && state == 2;
                if (wanted) {
                    all.add(punchItem(call, punch, uid));
                }
            }
            return cursorPage(call, all, "punchId", true);
        });

        // the punches of a course (a punch's "courseIds"; the app calls a course a lesson), not ended: the lesson
        // video's punch button
        server.on("kt_server/lesson/punch", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : call.store.list("punches")) {
                JsonObject punch = element.getAsJsonObject();
                if (state(punch) != 2 && ReadingAndLearning.hasId(punch, "courseIds", call.num(0, "lessonId"))) {
                    list.add(punchItem(call, punch, call.uid()));
                }
            }
            JsonObject information = new JsonObject();
            information.add("list", list);
            return Call.info(information);
        });

        server.on("kt_server/member_punch/mine_event", call -> {
            long uid = num(call.needUser(), "id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement element : call.store.where("punch_posts", "uid", uid)) {
                mine.add(element.getAsJsonObject());
            }
            mine.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
            JsonArray all = new JsonArray();
            for (JsonObject post : mine) {
                JsonObject punch = call.store.byId("punches", post.get("punchId"));
                if (punch != null) {
                    JsonObject view = postView(call, punch, post);
                    view.addProperty("isLiked", likedFlag(call, uid, post));
                    all.add(view);
                }
            }
            return cursorPage(call, all, "feedId", false);
        });

        server.on("kt_server/member_punch/mine_reward", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray all = new JsonArray();
            for (JsonElement element : call.store.where("punch_rewards", "uid", uid)) {
                JsonObject reward = element.getAsJsonObject();
                JsonObject punch = call.store.byId("punches", reward.get("punchId"));
                JsonObject item = new JsonObject();
                item.addProperty("id", text(reward, "id"));
                item.addProperty("giveOutTime", dayOf(reward).format(DAY));
                item.addProperty("punchInfoName", text(punch, "title"));
                item.addProperty("punchRewardName", text(reward, "rewardName"));
                item.addProperty("rewardAmount", num(reward, "rewardAmount"));
                all.add(item);
            }
            return cursorPage(call, all, "id", true);
        });

        // J61: one post with its activity and author
        server.on("kt_server/member_punch/event_detail", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject post = call.store.byId("punch_posts", call.str("feedId"));
            if (post == null || !visible(post, uid)) {
                throw Call.fail(DELETED, "动态已删除");
            }
            JsonObject punch = call.store.byId("punches", post.get("punchId"));
            JsonObject view = postView(call, punch, post);
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"content", "punchId", "recType", "sequence", "publishTime", "likeCount", "isPrivate", "commentCount"}) {
                detail.add(field, view.get(field));
            }
            detail.addProperty("isLiked", likedFlag(call, uid, post));
            detail.addProperty("status", 1);
            detail.addProperty("sortValue", text(post, "id"));
            JsonObject punchView = new JsonObject();
            punchView.addProperty("id", text(punch, "id"));
            punchView.addProperty("title", text(punch, "title"));
            punchView.addProperty("feedCount", String.valueOf(posts(call, punch, 0, null).size()));
            punchView.addProperty("joinPeopleCount", String.valueOf(call.store.where("punch_members", "punchId", num(punch, "id")).size()));
            punchView.addProperty("imgUrl", text(punch, "imgUrl"));
            detail.add("punchView", punchView);
            JsonObject userView = new JsonObject();
            userView.add("nickName", view.get("nickName"));
            userView.add("avatar", view.get("avatar"));
            userView.add("userId", view.get("userId"));
            detail.add("userView", userView);
            detail.add("mediaViews", view.get("mediaViews"));
            return Call.info(detail);
        });

        server.on("kt_server/member_punch/delete", call -> {
            long uid = num(call.needUser(), "id");
            String feedId = call.str("feedId");
            int removed = call.store.removeIf("punch_posts", post -> Store.matches(post, "id", feedId) && Store.matches(post, "uid", uid));
            if (removed == 0) {
                throw Call.fail(StubServer.HttpCodes.DEL_ALREADY, "动态已删除");
            }
            return null;
        });

        // the day poster of a punch activity: the member's punched days and rank among the members
        server.on("kt_server/check_in/day_sign", call -> {
            JsonObject user = call.needUser();
            long uid = num(user, "id");
            JsonObject punch = punchOf(call, "topicId", "punchId");
            int mine = punchedDays(call, punch, uid);
            int behind = 0;
            JsonArray members = call.store.where("punch_members", "punchId", num(punch, "id"));
            for (JsonElement element : members) {
                if (punchedDays(call, punch, num(element.getAsJsonObject(), "uid")) < mine) {
                    behind++;
                }
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("topicId", num(punch, "id"));
            sign.addProperty("title", text(punch, "title"));
            sign.addProperty("imageUrl", text(punch, "imgUrl"));
            sign.addProperty("qrCodeImg", Store.COVER);
            sign.addProperty("userId", uid);
            sign.addProperty("nickName", text(user, "nickname"));
            sign.addProperty("avatar", text(user, "avatar"));
            sign.addProperty("signDays", mine);
            sign.addProperty("rankingPercent", members.size() == 0 ? "0%" : (behind * 100 / members.size()) + "%");
            return Call.info(sign);
        });
    }

    static int punchedDays(Call call, JsonObject punch, long uid) {
        int days = 0;
        for (LocalDate day = firstDay(punch); !day.isAfter(lastDay(punch)) && !day.isAfter(today()); day = day.plusDays(1)) {
            if (!posts(call, punch, uid, day).isEmpty()) {
                days++;
            }
        }
        return days;
    }

    static long nextPostId(Call call) {
        return Math.max(call.store.nextId("punch_posts"), 40701);
    }

    /** A range end the calendar sends ("2026-0-23" for December 23rd of the year before, "2026-13-07" for January 7th). */
    static LocalDate rangeDay(String text, boolean begin) {
        try {
            String[] parts = text.split("-");
            LocalDate first = LocalDate.of(Integer.parseInt(parts[0]), 1, 1).plusMonths(Integer.parseInt(parts[1]) - 1);
            return first.plusDays(Integer.parseInt(parts[2]) - 1);
        } catch (RuntimeException e) {
            return begin ? LocalDate.MIN : LocalDate.MAX;
        }
    }

    /**
     * The page of the "mine" lists after the item whose key is the "lastSortValue" the app sends (20 a page unless it
     * sends "pageSize"), with the key of its last item as the next cursor, and how many there are in all when withTotal.
     */
    static Object cursorPage(Call call, JsonArray all, String key, boolean withTotal) {
        JsonArray page = after(all, call.str("lastSortValue"), (int) call.num(20, "pageSize"), key);
        JsonObject information = new JsonObject();
        if (withTotal) {
            information.addProperty("total", all.size());
        }
        information.addProperty("lastValue", page.size() == 0 ? "" : text(page.get(page.size() - 1).getAsJsonObject(), key));
        information.add("list", page);
        return Call.info(information);
    }

    /** The catalogue items of a kind whose ids the punch lists under the field (an id of no item is passed over). */
    static List<JsonObject> itemsOf(Call call, JsonObject punch, String field, String kind) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : arrayOf(punch, field)) {
            JsonObject item = call.store.byId(kind, id.getAsLong());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** A catalogue item as the punch pages list it (contentType 14 audiobook, 6 course), its cover under imageKey. */
    static JsonObject content(JsonObject item, int type, String imageKey) {
        JsonObject content = new JsonObject();
        content.addProperty("contentType", type);
        content.addProperty("contentTarget", text(item, "id"));
        content.addProperty("contentTitle", text(item, "title"));
        content.addProperty(imageKey, text(item, "cover"));
        return content;
    }

    /** The items after the one whose "feedId" is the cursor (all from the start when none), at most size. */
    static JsonArray after(JsonArray all, String cursor, int size) {
        return after(all, cursor, size, "feedId");
    }

    static JsonArray after(JsonArray all, String cursor, int size, String key) {
        int start = 0;
        if (cursor != null && !cursor.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (cursor.equals(text(all.get(i).getAsJsonObject(), key))) {
                    start = i + 1;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /* ------------------------------ J60 theme punch ------------------------------ */

    private static void themePunch(StubServer server) {
        server.on("kt_server/theme_punch/ban", call -> {
            JsonObject information = new JsonObject();
            information.addProperty("banFlag", banned(call, num(call.needUser(), "id")));
            return Call.info(information);
        });

        // the topic of a day, the conditions of a post, and the user's post of that day if there is one
        server.on("kt_server/theme_punch/page", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchId");
            LocalDate day = parseDay(call.str("date"));
            JsonObject page = new JsonObject();
            page.addProperty("pageTitle", text(punch, "title"));
            page.addProperty("punchTitle", text(punch, "topicTitle"));
            page.addProperty("auditPolicy", 1);
            JsonObject topic = new JsonObject();
            topic.addProperty("title", text(punch, "topicTitle"));
            JsonArray relations = new JsonArray();
            for (JsonObject book : itemsOf(call, punch, "bookIds", "audiobooks")) {
                relations.add(content(book, 14, "contentImageUrl"));
            }
            topic.add("relationContents", relations);
            page.add("topicView", topic);
            page.add("punchConditionInfo", conditions(punch));
            List<JsonObject> mine = posts(call, punch, uid, day);
            page.addProperty("punchFlag", mine.isEmpty() ? 1 : 2);
            if (!mine.isEmpty()) {
                JsonObject view = postView(call, punch, mine.get(0));
                JsonObject feed = new JsonObject();
                for (String field : new String[]{"recType", "isPrivate", "sequence", "publishTime", "content", "feedId", "punchId", "auditStatus", "mediaViews"}) {
                    feed.add(field, view.get(field));
                }
                page.add("userPunchFeedInfo", feed);
            }
            return Call.info(page);
        });

        // today's post: within the activity's conditions, with media that were uploaded to the storage
        server.on("kt_server/theme_punch/publish", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject punch = punchOf(call, "punchId");
            if (banned(call, uid)) {
                throw Call.fail("您已被封禁，无法打卡");
            }
            if (membership(call, punch, uid) == null) {
                throw Call.fail("请先参加打卡");
            }
            if (state(punch) != 1) {
                throw Call.fail("活动不在打卡时间内");
            }
            if (!posts(call, punch, uid, today()).isEmpty()) {
                throw Call.fail(StubServer.HttpCodes.REGISTER_ALREADY, "今日已打卡");
            }
            JsonObject rule = conditions(punch);
            String content = call.str("content") == null ? "" : call.str("content");
            if (content.length() < num(rule, "conditionsTextMin")) {
                throw Call.fail("请输入不少于" + num(rule, "conditionsTextMin") + "个字的打卡心得");
            }
            int feedType = (int) call.num(1, "feedType");
            JsonArray urls = new JsonArray();
            for (JsonElement url : call.array("urls")) {
                JsonObject file = upload(call, url.getAsString());
                if (file == null) {
                    throw Call.fail("文件未上传：" + url.getAsString());
                }
                urls.add(Store.HOST + "/" + text(file, "path"));
            }
            int wanted = (int) num(rule, "userPunchConditions");
            if (wanted > 1 && feedType != wanted) {
                throw Call.fail(wanted == 2 ? "请上传一段音频" : wanted == 3 ? "请上传一段视频" : "请上传图片");
            }
            if (feedType == 4 && (urls.size() < num(rule, "conditionsPictureMin") || urls.size() > num(rule, "conditionsPictureMax"))) {
                throw Call.fail("图片张数不符合要求");
            }
            if ((feedType == 2 || feedType == 3) && urls.size() != 1) {
                throw Call.fail("请上传一段" + (feedType == 2 ? "音频" : "视频"));
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", nextPostId(call));
            post.addProperty("punchId", num(punch, "id"));
            post.addProperty("uid", uid);
            post.addProperty("date", today().format(DAY));
            post.addProperty("content", content);
            post.addProperty("feedType", feedType);
            post.addProperty("isPrivate", (int) call.num(1, "isPrivate"));
            post.add("urls", urls);
            post.addProperty("thumbnailUrl", call.str("thumbnailUrls") == null ? "" : call.str("thumbnailUrls"));
            post.addProperty("playTime", call.num(0, "playTime"));
            post.addProperty("publishTime", MINUTE.format(java.time.LocalDateTime.now(ZONE)));
            call.store.add("punch_posts", post);
            award(call, uid, "punch");
            return null;
        });

        server.on("kt_server/theme_punch/delete", call -> {
            long uid = num(call.needUser(), "id");
            String feedId = call.str("feedId");
            if (call.store.removeIf("punch_posts", post -> Store.matches(post, "id", feedId) && Store.matches(post, "uid", uid)) == 0) {
                throw Call.fail(StubServer.HttpCodes.DEL_ALREADY, "动态已删除");
            }
            return null;
        });

        // where the app may upload: the storage stand-in below, under a folder of the user
        server.on("kt_server/common/cos_tmpsecret", call -> {
            long uid = num(call.needUser(), "id");
            long now = System.currentTimeMillis() / 1000;
            JsonObject secret = new JsonObject();
            secret.addProperty("bucket", "kt-uploads");
            secret.addProperty("region", "ap-local");
            secret.addProperty("cosPath", "user/" + uid + "/" + call.num(1, "mediaType") + "/" + System.nanoTime() + "_");
            secret.addProperty("tmpSecretId", "id-" + uid);
            secret.addProperty("tmpSecretKey", "key-" + uid + "-" + now);
            secret.addProperty("tmpToken", "token-" + uid + "-" + now);
            secret.addProperty("beginTime", now);
            secret.addProperty("expiredTime", now + 1800);
            return Call.info(secret);
        });

        // the cloud storage stand-in: PUT keeps the file, GET gives it back
        server.on("cos/*", call -> {
            if ("PUT".equals(call.method)) {
                JsonObject file = upload(call, call.path);
                if (file == null) {
                    file = new JsonObject();
                    file.addProperty("path", call.path);
                    call.store.add("uploads", file);
                }
                file.addProperty("size", call.body.length);
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(call.body));
                return null;
            }
            JsonObject file = upload(call, call.path);
            if (file == null) {
                throw Call.fail("no such file");
            }
            return new StubServer.Raw(contentType(call.path), java.util.Base64.getDecoder().decode(text(file, "data")));
        });
    }

    /* ------------------------------ J62 task centre and points ------------------------------ */

    private static void points(StubServer server) {
        server.on("kt_server/mine/task_center", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray tasks = new JsonArray();
            for (JsonElement element : call.store.list("point_tasks")) {
                JsonObject task = element.getAsJsonObject();
                boolean done = doneToday(call, uid, task);
                JsonObject item = new JsonObject();
                item.addProperty("taskTitle", text(task, "title"));
                item.addProperty("obtainRule", text(task, "obtainRule"));
                item.addProperty("imgUrl", text(task, "imgUrl"));
                item.addProperty("skipType", num(task, "skipType"));
                item.addProperty("destinationId", text(task, "destinationId"));
                item.addProperty("taskTempoDetail", (done ? 1 : 0) + "/1");
                item.addProperty("taskButtonText", done ? "已完成" : "去完成");
                item.addProperty("taskIsDone", done);
                tasks.add(item);
            }
            JsonObject information = new JsonObject();
            information.addProperty("pointsAvailable", String.valueOf(pointsOf(call, uid, "EARN") - pointsOf(call, uid, "CONSUME")));
            information.addProperty("pointsRule", "每天完成任务可得积分，每个任务每天只计一次；积分可在积分明细中查看。");
            information.addProperty("imgUrl", Store.COVER);
            information.addProperty("imgUrlBig", Store.COVER);
            information.addProperty("iconUrl", Store.COVER);
            information.addProperty("luckyTitle", "积分抽奖");
            information.addProperty("luckyDes", "用积分试试手气");
            information.addProperty("luckyDrawUrl", Store.HOST + "/h5/lucky_draw");
            information.add("tasks", tasks);
            return Call.info(information);
        });

        // the user's points records, newest first: all, earned or used
        server.on("kt_server/mine/reward_detail", call -> {
            long uid = num(call.needUser(), "id");
            String type = call.str("type") == null ? "ALL" : call.str("type");
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement element : call.store.where("points", "uid", uid)) {
                JsonObject record = element.getAsJsonObject();
                if ("ALL".equals(type) || Store.matches(record, "type", type)) {
                    records.add(record);
                }
            }
            records.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
            JsonArray all = new JsonArray();
            for (JsonObject record : records) {
                JsonObject item = new JsonObject();
                item.addProperty("action", text(record, "action"));
                item.addProperty("actionDate", dayOf(record).format(DAY));
                item.addProperty("points", ("CONSUME".equals(text(record, "type")) ? "-" : "+") + num(record, "points"));
                item.addProperty("lastSortValue", text(record, "id"));
                all.add(item);
            }
            JsonObject information = new JsonObject();
            information.addProperty("allEarnPoints", pointsOf(call, uid, "EARN"));
            information.addProperty("allUsedPoints", pointsOf(call, uid, "CONSUME"));
            information.addProperty("totalPoints", pointsOf(call, uid, "EARN") - pointsOf(call, uid, "CONSUME"));
            information.add("pointsDetails", after(all, call.str("lastSortValue"), (int) call.num(20, "pageSize"), "lastSortValue"));
            return Call.info(information);
        });

        // a share that reached a friend finishes the share task: its points once a day
        server.on("kt_server/common/share_point", call -> {
            long uid = num(call.needUser(), "id");
            int points = award(call, uid, "share");
            JsonObject information = new JsonObject();
            information.addProperty("obtainPoints", points);
            information.addProperty("obtainPointsMessage", points > 0 ? "分享成功，获得" + points + "积分" : "");
            return Call.info(information);
        });

        server.on("h5/welfare", call -> StubServer.Raw.html("福利中心",
                "<p><a href=\"" + Store.HOST + "/shidian_kt/mission_center\">任务中心</a></p>"
                        + "<p><a href=\"" + Store.HOST + "/shidian_kt/points_details\">积分明细</a></p>"));
        server.on("h5/lucky_draw", call -> StubServer.Raw.html("积分抽奖", "<p>每次抽奖消耗 10 积分。</p>"));
    }

    static boolean doneToday(Call call, long uid, JsonObject task) {
        for (JsonElement element : call.store.where("points", "uid", uid)) {
            JsonObject record = element.getAsJsonObject();
            if (Store.matches(record, "taskId", num(task, "id")) && dayOf(record).equals(today())) {
                return true;
            }
        }
        return false;
    }

    static int pointsOf(Call call, long uid, String type) {
        int sum = 0;
        for (JsonElement element : call.store.where("points", "uid", uid)) {
            if (Store.matches(element.getAsJsonObject(), "type", type)) {
                sum += num(element.getAsJsonObject(), "points");
            }
        }
        return sum;
    }

    /** Finishes the user's task of this action for today: its points are added once a day; returns them (0 when done already). */
    static int award(Call call, long uid, String action) {
        JsonObject task = call.store.find("point_tasks", "action", action);
        if (task == null || doneToday(call, uid, task)) {
            return 0;
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", Math.max(call.store.nextId("points"), 40501));
        record.addProperty("uid", uid);
        record.addProperty("taskId", num(task, "id"));
        record.addProperty("date", today().format(DAY));
        record.addProperty("type", "EARN");
        record.addProperty("action", text(task, "title"));
        record.addProperty("points", num(task, "points"));
        call.store.add("points", record);
        return (int) num(task, "points");
    }

    /* ------------------------------ J85-J87 campaign pages, their bridge, Youzan ------------------------------ */

    static JsonObject banner(JsonObject campaign) {
        JsonObject banner = new JsonObject();
        banner.addProperty("id", num(campaign, "id"));
        banner.addProperty("title", text(campaign, "title"));
        banner.addProperty("imgUrl", text(campaign, "imgUrl"));
        banner.addProperty("url", Store.HOST + "/h5/activity/" + num(campaign, "id"));
        banner.addProperty("status", num(campaign, "status"));
        return banner;
    }

    private static void campaigns(StubServer server) {
        server.on("kt_server/activity/list", call -> {
            JsonArray all = new JsonArray();
            for (JsonElement element : call.store.list("campaigns")) {
                all.add(banner(element.getAsJsonObject()));
            }
            return Call.info(Store.slice(all, (int) Math.max(1, call.num(1, "pageNum")), (int) Math.max(1, call.num(20, "pageCount"))));
        });

        server.on("kt_server/activity/detail", call -> {
            JsonObject campaign = call.need("campaigns", call.str("id"), "活动不存在");
            return Call.info(banner(campaign));
        });

        // a campaign's page: its products, each bought through the app's checkout (the page's script calls
        // android.goAppNewSettle with the product); the app adds its login parameters to the address
        server.on("h5/activity/*", call -> {
            JsonObject campaign = call.need("campaigns", call.tail(), "活动不存在");
            StringBuilder body = new StringBuilder();
            if (num(campaign, "status") != 1) {
                body.append("<p>").append(num(campaign, "status") == 0 ? "活动未开始" : "活动已结束").append("</p>");
            }
            body.append("<ul>");
            for (JsonElement id : arrayOf(campaign, "productIds")) {
                JsonObject book = call.store.byId("audiobooks", id.getAsLong());
                JsonObject course = call.store.byId("courses", id.getAsLong());
                JsonObject product = book != null ? book : course;
                if (product == null) {
                    continue;
                }
                JsonObject settle = new JsonObject();
                settle.addProperty("productId", id.getAsLong());
                settle.addProperty("productType", book != null ? 10 : 0);
                settle.addProperty("activityId", num(campaign, "id"));
                settle.addProperty("activityType", 1);
                settle.addProperty("activityName", text(campaign, "title"));
                settle.addProperty("isJumpToWeb", false);
                body.append("<li>").append(text(product, "title")).append(" ").append(String.format("%.2f", num(product, "price") / 100.0))
                        .append(" 元 <button data-settle='").append(settle).append("' onclick='android.goAppNewSettle(this.dataset.settle)'>立即购买</button></li>");
            }
            body.append("</ul>");
            return StubServer.Raw.html(text(campaign, "title"), body.toString());
        });

        // J86: the Youzan shop's login sync: a token per user, kept
        server.on("kt_server/youzan/info", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject token = call.store.find("youzan_tokens", "uid", uid);
            if (token == null) {
                token = new JsonObject();
                token.addProperty("uid", uid);
                token.addProperty("access_token", "yz-access-" + uid + "-" + System.currentTimeMillis());
                token.addProperty("cookie_key", "open_cookie_" + uid);
                token.addProperty("cookie_value", "yz-cookie-" + uid);
                token.addProperty("id", Math.max(call.store.nextId("youzan_tokens"), 40801));
                call.store.add("youzan_tokens", token);
            }
            JsonObject data = new JsonObject();
            data.add("access_token", token.get("access_token"));
            data.add("cookie_key", token.get("cookie_key"));
            data.add("cookie_value", token.get("cookie_value"));
            return data;
        });

        // the shop's home page as the Youzan web view shows it
        server.on("h5/mall", call -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonElement element : call.store.list("audiobooks")) {
                body.append("<li>").append(text(element.getAsJsonObject(), "title")).append(" 纸质书</li>");
            }
            return StubServer.Raw.html("好物商城", body.append("</ul>").toString());
        });
    }

    /* ------------------------------ J68-J69 download rights and the downloads screen ------------------------------ */

    /** A chapter of an audiobook or a lesson of a course, with the book or course it belongs to. */
    static JsonObject[] article(Call call, String id) {
        JsonObject chapter = call.store.byId("chapters", id);
        if (chapter != null) {
            return new JsonObject[]{chapter, call.store.byId("audiobooks", chapter.get("bookId"))};
        }
        JsonObject lesson = call.store.byId("lessons", id);
        if (lesson != null) {
            return new JsonObject[]{lesson, call.store.byId("courses", lesson.get("courseId"))};
        }
        return null;
    }

    /** The user's membership states (Membership.vipStatus, either kind): 1 active, -1 expired, 0 none. */
    static int vipState(Call call, long uid) {
        int big = Membership.vipStatus(call.store, uid, 1);
        int listen = Membership.vipStatus(call.store, uid, 0);
        return big == 1 || listen == 1 ? 1 : big == 2 || listen == 2 ? -1 : 0;
    }

    /**
     * The rights the user has on an article: playRightType 1 free, 2 bought (Membership.owns), 3 by membership
     * (lessonRightType 3, which the app counts against the download limit); noRightType 1 membership expired, 2 none.
     */
    static JsonObject rights(Call call, long uid, JsonObject[] found) {
        JsonObject item = found[0];
        JsonObject owner = found[1];
        boolean book = item.has("bookId");
        int playRight = 0;
        int lessonRight = 0;
        if (num(item, "isFree") == 1 || (owner != null && num(owner, "price") == 0)) {
            playRight = 1;
        } else if (owner != null
                && Membership.owns(call.store, uid, book ? Membership.AUDIOBOOK : Membership.COURSE, num(owner, "id"))) {
            playRight = 2;
            lessonRight = 2;
        } else if (owner != null && num(owner, "isVip") == 1 && vipState(call, uid) == 1) {
            playRight = 3;
            lessonRight = 3;
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("articleId", num(item, "id"));
        auth.addProperty("articleWhaleId", item.has("whaleId") ? text(item, "whaleId") : text(item, "id"));
        auth.addProperty("lessonId", num(owner, "id"));
        auth.addProperty("canPlay", playRight > 0);
        auth.addProperty("playRightType", playRight);
        auth.addProperty("lessonRightType", lessonRight);
        auth.addProperty("noRightType", playRight > 0 ? 0 : vipState(call, uid) == -1 ? 1 : 2);
        return auth;
    }

    /** The user's listening progress of an article (0-100), as the player reports it. */
    static int progressOf(Call call, long uid, JsonObject article) {
        String whaleId = article.has("whaleId") ? text(article, "whaleId") : text(article, "id");
        for (JsonElement element : call.store.where("play_progress", "whaleId", whaleId)) {
            if (Store.matches(element.getAsJsonObject(), "uid", uid)) {
                return (int) num(element.getAsJsonObject(), "progress");
            }
        }
        return 0;
    }

    static JsonObject articleProgress(Call call, long uid, JsonObject article) {
        int progress = progressOf(call, uid, article);
        int seconds = (int) num(article, "duration");
        JsonObject item = new JsonObject();
        item.addProperty("articleId", num(article, "id"));
        item.addProperty("articleName", text(article, "title"));
        item.addProperty("articleTotalTime", seconds);
        item.addProperty("lastLearnTime", seconds * progress / 100);
        item.addProperty("learnProgress", progress);
        item.addProperty("articleType", article.has("type") ? num(article, "type") : 2);
        item.addProperty("lessonId", article.has("bookId") ? num(article, "bookId") : num(article, "courseId"));
        return item;
    }

    /** The articles of a book or course id, in order. */
    static List<JsonObject> articlesOf(Call call, String lessonId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : call.store.where("chapters", "bookId", lessonId)) {
            found.add(element.getAsJsonObject());
        }
        for (JsonElement element : call.store.where("lessons", "courseId", lessonId)) {
            found.add(element.getAsJsonObject());
        }
        found.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
        return found;
    }

    private static void downloads(StubServer server) {
        // the rights on the downloaded articles ("book:article+right,...;..."), and the download limits
        server.on("kt_server/lesson/download_auth", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            String rights = call.str("articleIdRights");
            for (String lesson : rights == null ? new String[0] : rights.split(";")) {
                int colon = lesson.indexOf(':');
                for (String entry : colon < 0 ? new String[0] : lesson.substring(colon + 1).split(",")) {
                    JsonObject[] found = article(call, entry.split("\\+")[0].trim());
                    if (found != null) {
                        list.add(rights(call, uid, found));
                    }
                }
            }
            JsonObject information = new JsonObject();
            information.addProperty("drmVersion", 1);
            information.addProperty("downloadLimit", 3);
            information.addProperty("downloadToast", "会员权益最多可下载 3 门课程");
            information.addProperty("audioBookDownloadLimit", 3);
            information.addProperty("audioBookDownloadToast", "会员权益最多可下载 3 本有声书");
            information.add("articleAuthList", list);
            return Call.info(information);
        });

        // the titles and covers of downloaded books and courses whose rows lack them
        server.on("kt_server/lesson/info_list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : call.array("lessonIds")) {
                for (String kind : new String[]{"audiobooks", "courses", "ebooks"}) {
                    JsonObject item = call.store.byId(kind, id.getAsString());
                    if (item != null) {
                        JsonObject info = new JsonObject();
                        info.addProperty("lessonId", id.getAsString());
                        info.addProperty("lessonTitle", text(item, "title"));
                        info.addProperty("poster", text(item, "cover"));
                        list.add(info);
                        break;
                    }
                }
            }
            return Call.info(list);
        });

        // how far the user has come in each downloaded book or course: its last article played and the whole
        server.on("kt_server/lesson/learn_process", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            for (JsonElement id : call.array("lessonIds")) {
                List<JsonObject> articles = articlesOf(call, id.getAsString());
                if (articles.isEmpty()) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", id.getAsLong());
                int total = 0;
                JsonObject last = null;
                for (JsonObject article : articles) {
                    int progress = progressOf(call, uid, article);
                    total += progress;
                    if (progress > 0) {
                        last = article;
                    }
                }
                item.addProperty("lessonTotalProgress", total / articles.size());
                if (last != null) {
                    item.add("progressInfo", articleProgress(call, uid, last));
                }
                JsonObject owner = article(call, text(articles.get(0), "id"))[1];
                JsonObject vip = new JsonObject();
                vip.addProperty("vipRightsType", num(owner, "isVip"));
                vip.addProperty("vipPrice", 0);
                vip.addProperty("singleSale", owner != null && num(owner, "price") > 0);
                item.add("lessonVipInfo", vip);
                list.add(item);
            }
            return Call.info(list);
        });

        server.on("kt_server/article/learn_process", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            for (JsonElement id : call.array("articleIds")) {
                JsonObject[] found = article(call, id.getAsString());
                if (found != null) {
                    list.add(articleProgress(call, uid, found[0]));
                }
            }
            return Call.info(list);
        });
    }

    static JsonObject conditions(JsonObject punch) {
        JsonObject rule = punch.has("conditions") ? punch.getAsJsonObject("conditions").deepCopy() : new JsonObject();
        rule.addProperty("isSupplementCard", flag(punch, "canSupplementCard") ? 1 : 0);
        return rule;
    }

    /** The stored upload at this address or path ("cos/bucket/key"), or null. */
    static JsonObject upload(Call call, String address) {
        String path = address.replaceFirst("^[a-z]+://[^/]+/", "").replaceFirst("^/+", "");
        return call.store.find("uploads", "path", path);
    }

    static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".m4a") || lower.endsWith(".mp4")) {
            return "audio/mp4";
        }
        return "application/octet-stream";
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
