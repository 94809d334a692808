// Part of the stand-in for the app's server (see StubServer): comments, search, reports, image-text/atlas/feed-audio details (the feed items "feeds" shared with the Discover tab), liked items, answer book, share.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Json.flag;
import static server.Json.num;
import static server.Json.text;

final class Social {

    /** Chip types of the feed lists (SearchPinterestFragment.openDetail): atlas, feed audio, image-text, course, audiobook, ebook. */
    static final int CHIP_ATLAS = 1;
    static final int CHIP_MUSIC = 4;
    static final int CHIP_IMAGE_TEXT = 5;
    static final int CHIP_COURSE = 6;
    static final int CHIP_AUDIOBOOK = 12;
    static final int CHIP_EBOOK = 19;

    private Social() {
    }

    static void register(StubServer server) {
        // J70 comments (CommentFragment / CommentView / CommentEditDlg / CommentReportDlg)
        server.on("kt_server/comment_new/all_list", call -> commentList(call, false));
        server.on("kt_server/comment_new/my_list", call -> commentList(call, true));
        server.on("kt_server/comment_new/reply_list", Social::replyList);
        server.on("kt_server/comment_new/publish", Social::publish);
        server.on("kt_server/comment_new/like", Social::likeComment);
        server.on("kt_server/comment_new/delete", call -> deleteComment(call, false));
        server.on("kt_server/comment_new/delete_reply", call -> deleteComment(call, true));
        // J70 the older comment API of the feed details' comment page (CommentDetailActivity / NewCommentDialogFragment),
        // from the same comments and likes
        server.on("kt_server/comment/list", Social::oldCommentList);
        server.on("kt_server/comment/submit_new", Social::submitOldComment);
        server.on("kt_server/comment/submit_like", Social::likeComment);
        // J72 reports (CommentReportActivity)
        server.on("kt_server/comment/report", Social::report);
        // J71 search
        server.on("kt_server/pinterest/search_list", Social::searchList);
        server.on("kt_server/search/pinterest", Social::searchAudiobooks);
        server.on("kt_server/user/search", Social::searchUsers);
        server.on("kt_server/search/associated", Social::associated);
        server.on("kt_server/search/page_recommend", Social::pageRecommend);
        // J73 feed details; the jumps of types 8-12 (HomeJumpUtils.jumpChipImage) first ask a feed item's or a short video's image
        server.on("kt_server/pinterest/chip_img_info", Social::chipImgInfo);
        server.on("kt_server/pinterest/image_article_detail", call -> feedDetail(call, CHIP_IMAGE_TEXT));
        server.on("kt_server/pinterest/atlas_detail", call -> feedDetail(call, CHIP_ATLAS));
        server.on("kt_server/pinterest/music_detail", call -> feedDetail(call, CHIP_MUSIC));
        server.on("kt_server/feed/user_more", Social::userMore);
        // the feed-audio detail's "more of the owner" list asks the recommend path with the same parameters
        server.on("kt_server/feed/recommend", Social::userMore);
        // J22 the personal home's tabs: the owner's posts of the tab's kind ("range", see PUBLISHED_TYPES)
        server.on("kt_server/discover/user_publish_list", Social::userPublished);
        // J74 likes; the recommend feed (discover/recommend_list), its likes (discover/like) and the tag feed
        // (pinterest/discover_list) are the Discover tab's, answered by the home area from the same "feeds" and "feed_likes"
        server.on("kt_server/pinterest/favorite_list", Social::favoriteList);
        // J78 answer book
        server.on("kt_server/answer_book/questions", Social::questions);
        server.on("kt_server/answer_book/commit", Social::commitAnswers);
        server.on("kt_server/answer_book/result", Social::answerResult);
        // J82 share
        server.on("kt_server/common/share_counter", Social::shareCounter);
    }

    // ------------------------------------------------------------------ comments

    private static Object commentList(Call call, boolean mine) {
        String productId = call.str("productId");
        String type = call.str("type");
        String punchId = call.str("punchId");
        long uid = call.uid();
        if (mine && uid == 0) {
            return listPage(0, "", new JsonArray());
        }
        List<JsonObject> all = sorted(call.store.filter("comments", c -> num(c, "parentId") == 0
                && Store.matches(c, "productId", productId) && Store.matches(c, "commentType", type)
                && (punchId == null || Store.matches(c, "punchId", punchId))
                && (!mine || num(c, "userId") == uid)), true);
        List<JsonObject> page = afterCursor(all, call.str("lastValue"), (int) call.num(10, "currentPageSize"));
        JsonArray comments = new JsonArray();
        for (JsonObject comment : page) {
            comments.add(commentItem(call, comment));
        }
        return listPage(all.size(), lastValue(call, page), comments);
    }

    /** The cursor after a page: its last item's id, or the "lastValue" the app sent when the page is empty ("" when none). */
    private static String lastValue(Call call, List<JsonObject> page) {
        String last = page.isEmpty() ? call.str("lastValue") : text(page.get(page.size() - 1), "id");
        return last == null ? "" : last;
    }

    private static JsonObject listPage(int count, String lastValue, JsonArray comments) {
        JsonObject info = new JsonObject();
        info.addProperty("commentCount", count);
        info.addProperty("lastValue", lastValue);
        info.add("comments", comments);
        return Call.info(info);
    }

    /** The comment as CommentItemBean reads it, with its first two replies (CommentItemBean.DEF_REP_S_CNT). */
    private static JsonObject commentItem(Call call, JsonObject comment) {
        JsonObject item = new JsonObject();
        long id = num(comment, "id");
        JsonObject author = call.store.byId("users", num(comment, "userId"));
        int likes = likeCount(call.store, "comment_likes", "commentId", id);
        item.addProperty("commentId", id);
        item.addProperty("commentDesc", text(comment, "content"));
        item.addProperty("commentType", num(comment, "commentType"));
        item.addProperty("productId", text(comment, "productId"));
        item.addProperty("addTime", num(comment, "time"));
        item.addProperty("addTimeStr", timeText(num(comment, "time")));
        item.addProperty("userId", num(comment, "userId"));
        item.addProperty("userNickName", text(author, "nickname"));
        item.addProperty("userAvatar", author == null ? Store.COVER : text(author, "avatar"));
        item.addProperty("userType", 1);
        item.addProperty("isLike", liked(call.store, "comment_likes", "commentId", id, call.uid()));
        item.addProperty("likeCountNum", likes);
        item.addProperty("likeCount", String.valueOf(likes));
        List<JsonObject> replies = replies(call.store, id);
        List<JsonObject> first = replies.subList(0, Math.min(2, replies.size()));
        JsonObject replyPage = new JsonObject();
        replyPage.addProperty("totalCount", replies.size());
        replyPage.addProperty("lastValue", first.isEmpty() ? "" : text(first.get(first.size() - 1), "id"));
        JsonArray list = new JsonArray();
        for (JsonObject reply : first) {
            list.add(replyItem(call, reply));
        }
        replyPage.add("list", list);
        item.add("replyPage", replyPage);
        return item;
    }

    private static JsonObject replyItem(Call call, JsonObject reply) {
        JsonObject item = new JsonObject();
        long id = num(reply, "id");
        JsonObject author = call.store.byId("users", num(reply, "userId"));
        JsonObject to = call.store.byId("users", num(reply, "replyUserId"));
        item.addProperty("id", id);
        item.addProperty("commentDesc", text(reply, "content"));
        item.addProperty("addTime", num(reply, "time"));
        item.addProperty("addTimeStr", timeText(num(reply, "time")));
        item.addProperty("userId", num(reply, "userId"));
        item.addProperty("userNickName", text(author, "nickname"));
        item.addProperty("userType", 1);
        item.addProperty("replyUserId", num(reply, "replyUserId"));
        item.addProperty("replyUserNickName", text(to, "nickname"));
        item.addProperty("isLike", liked(call.store, "comment_likes", "commentId", id, call.uid()));
        item.addProperty("likeCount", likeCount(call.store, "comment_likes", "commentId", id));
        return item;
    }

    /** The replies of a comment, oldest first. */
    private static List<JsonObject> replies(Store store, long commentId) {
        return sorted(store.filter("comments", c -> num(c, "parentId") == commentId), false);
    }

    private static Object replyList(Call call) {
        long commentId = call.num(0, "commentId");
        List<JsonObject> all = replies(call.store, commentId);
        List<JsonObject> page = afterCursor(all, call.str("lastValue"), (int) call.num(10, "pageSize"));
        JsonArray list = new JsonArray();
        for (JsonObject reply : page) {
            list.add(replyItem(call, reply));
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalCount", all.size());
        info.addProperty("lastValue", lastValue(call, page));
        info.add("list", list);
        return Call.info(info);
    }

    private static Object publish(Call call) {
        JsonObject info = new JsonObject();
        info.addProperty("newCommentId", num(addComment(call, "parentCommentId", "parentReplyId"), "id"));
        return Call.info(info);
    }

    /**
     * Keeps a comment, or a reply to the comment that the parameter parentParam names (sent and not 0); a reply answers
     * the writer of the reply that replyParam names when that is sent, otherwise the comment's.
     */
    private static JsonObject addComment(Call call, String parentParam, String replyParam) {
        JsonObject user = call.needUser();
        String content = call.str("comment");
        if (content == null || content.trim().isEmpty()) {
            throw Call.fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", Math.max(50000, call.store.nextId("comments")));
        comment.addProperty("userId", num(user, "id"));
        comment.addProperty("content", content.trim());
        comment.addProperty("time", System.currentTimeMillis());
        long parentId = call.num(0, parentParam);
        if (parentId != 0) {
            JsonObject parent = call.need("comments", parentId, StubServer.HttpCodes.DEL_ALREADY, "该评论已删除");
            JsonObject answered = replyParam != null && call.has(replyParam) ? call.store.byId("comments", call.str(replyParam)) : null;
            comment.addProperty("productId", text(parent, "productId"));
            comment.addProperty("commentType", num(parent, "commentType"));
            comment.addProperty("parentId", parentId);
            comment.addProperty("replyUserId", num((answered != null ? answered : parent), "userId"));
        } else {
            comment.addProperty("productId", call.str("productId"));
            comment.addProperty("commentType", call.num(0, "commentType"));
            comment.addProperty("parentId", 0);
            if (call.has("sourceId")) {
                comment.addProperty("punchId", call.str("sourceId"));
            }
        }
        call.store.add("comments", comment);
        return comment;
    }

    private static Object likeComment(Call call) {
        JsonObject user = call.needUser();
        JsonObject comment = call.need("comments", call.str("commentId"), StubServer.HttpCodes.DEL_ALREADY, "该评论已删除");
        setLike(call.store, "comment_likes", "commentId", num(comment, "id"), num(user, "id"),
                "1".equals(call.str("likeType")));
        return null;
    }

    private static Object deleteComment(Call call, boolean reply) {
        JsonObject user = call.needUser();
        JsonObject comment = call.store.byId("comments", call.str("commentId"));
        if (comment == null || (num(comment, "parentId") != 0) != reply) {
            throw Call.fail(StubServer.HttpCodes.DEL_ALREADY, "该评论已删除");
        }
        if (num(comment, "userId") != num(user, "id")) {
            throw Call.fail("只能删除自己的评论");
        }
        long id = num(comment, "id");
        call.store.removeIf("comments", c -> num(c, "id") == id || num(c, "parentId") == id);
        call.store.removeIf("comment_likes", like -> num(like, "commentId") == id);
        return null;
    }

    /**
     * The older list: "pageCount" 0 asks for the first page (the elite comments, the counts and the first ten newest),
     * a later "pageNum" for that page of the newest alone. Each comment carries its latest reply.
     */
    private static Object oldCommentList(Call call) {
        String productId = call.str("productId");
        String type = call.str("type");
        List<JsonObject> all = sorted(call.store.filter("comments", c -> num(c, "parentId") == 0
                && Store.matches(c, "productId", productId) && Store.matches(c, "commentType", type)), true);
        int size = (int) call.num(0, "pageCount");
        boolean first = size == 0;
        int from = first ? 0 : (int) call.num(0, "pageNum") * size;
        JsonArray newest = new JsonArray();
        for (JsonObject comment : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + (first ? 10 : size)))) {
            newest.add(oldCommentItem(call, comment));
        }
        if (!first) {
            return Call.info(newest);
        }
        JsonArray elite = new JsonArray();
        for (JsonObject comment : all) {
            if (comment.has("elite") && flag(comment, "elite")) {
                elite.add(oldCommentItem(call, comment));
            }
        }
        JsonObject info = new JsonObject();
        info.add("eliteCommentList", elite);
        info.addProperty("totalCommentCount", all.size());
        info.addProperty("totalEliteCommentCount", elite.size());
        info.add("viewArticleCommentList", newest);
        return Call.info(info);
    }

    /** A comment as OldCommentItem reads it; its latest reply fills the reply fields. */
    private static JsonObject oldCommentItem(Call call, JsonObject comment) {
        long id = num(comment, "id");
        JsonObject author = call.store.byId("users", num(comment, "userId"));
        JsonObject item = new JsonObject();
        item.addProperty("articleCommentId", id);
        item.addProperty("userId", num(comment, "userId"));
        item.addProperty("userName", text(author, "nickname"));
        item.addProperty("avatar", author == null ? Store.COVER : text(author, "avatar"));
        item.addProperty("content", text(comment, "content"));
        item.addProperty("time", timeText(num(comment, "time")));
        item.addProperty("likeCount", String.valueOf(likeCount(call.store, "comment_likes", "commentId", id)));
        item.addProperty("isLike", liked(call.store, "comment_likes", "commentId", id, call.uid()));
        item.addProperty("isElite", comment.has("elite") && flag(comment, "elite") ? 1 : 0);
        List<JsonObject> replies = replies(call.store, id);
        if (!replies.isEmpty()) {
            JsonObject reply = replies.get(replies.size() - 1);
            JsonObject writer = call.store.byId("users", num(reply, "userId"));
            item.addProperty("replyCommentId", num(reply, "id"));
            item.addProperty("replyUserId", num(reply, "userId"));
            item.addProperty("replyUserName", text(writer, "nickname"));
            item.addProperty("replyUserIcon", writer == null ? Store.COVER : text(writer, "avatar"));
            item.addProperty("replyContent", text(reply, "content"));
        }
        return item;
    }

    /** A comment ("parCommentId" 0) or a reply to one, kept as the new API keeps them. */
    private static Object submitOldComment(Call call) {
        JsonObject info = new JsonObject();
        info.addProperty("commentId", num(addComment(call, "parCommentId", null), "id"));
        return Call.info(info);
    }

    private static Object report(Call call) {
        JsonObject user = call.needUser();
        if (!call.has("type")) {
            throw Call.fail("请选择举报原因");
        }
        JsonObject report = new JsonObject();
        report.addProperty("reporterUid", num(user, "id"));
        for (String name : new String[]{"contentId", "contentType", "reportedUserId", "type", "opinion"}) {
            report.addProperty(name, call.str(name));
        }
        report.addProperty("time", System.currentTimeMillis());
        call.store.add("reports", report);
        return null;
    }

    // ------------------------------------------------------------------ search

    private static boolean hit(String keyword, JsonObject item, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        for (String field : fields) {
            JsonElement value = item.get(field);
            if (value != null && !value.isJsonNull() && value.getAsString().contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Results of a search tab: "range" 0 all (users and audiobooks in the head), 1 courses, 6 ebooks; "type" 1 newest first. */
    private static Object searchList(Call call) {
        String keyword = call.str("searchContent");
        String range = call.has("range") ? call.str("range") : "0";
        JsonArray chips = new JsonArray();
        if ("0".equals(range) || "1".equals(range)) {
            for (JsonElement course : call.store.filter("courses", c -> hit(keyword, c, "title", "teacher", "intro"))) {
                chips.add(courseChip(course.getAsJsonObject()));
            }
        }
        if ("0".equals(range) || "6".equals(range)) {
            for (JsonElement ebook : call.store.filter("ebooks", e -> hit(keyword, e, "title", "author", "intro"))) {
                chips.add(ebookChip(ebook.getAsJsonObject()));
            }
        }
        if ("0".equals(range)) {
            for (JsonElement feed : call.store.filter("feeds", f -> hit(keyword, f, "title", "detail"))) {
                chips.add(feedChip(call, feed.getAsJsonObject()));
            }
        }
        if ("1".equals(call.str("type"))) {
            // newest first: the larger id is the later item
            List<JsonElement> list = new ArrayList<>();
            chips.forEach(list::add);
            list.sort(Comparator.comparingLong((JsonElement c) -> num(c.getAsJsonObject(), "chipId")).reversed());
            chips = new JsonArray();
            list.forEach(chips::add);
        }
        JsonObject info = new JsonObject();
        info.add("searchKeyword", campaignWord(call, keyword));
        info.addProperty("totalCount", chips.size());
        info.add("chips", zeroBasedPage(call, chips));
        if ("0".equals(range) && call.num(0, "pageNum") == 0) {
            JsonArray users = matchingUsers(call, keyword);
            info.add("users", Store.slice(users, 1, 3));
            JsonArray books = audiobookChips(call, keyword);
            info.add("audioBooks", Store.slice(books, 1, 3));
            info.addProperty("audioBookCount", books.size());
        } else {
            info.add("users", new JsonArray());
            info.add("audioBooks", new JsonArray());
        }
        return Call.info(info);
    }

    /** The campaign a searched word leads to (kind "search_keywords": id, keyword, url, skipType, skipId), or null. */
    private static JsonObject campaignWord(Call call, String keyword) {
        JsonObject word = keyword == null ? null : call.store.find("search_keywords", "keyword", keyword.trim());
        if (word == null) {
            return null;
        }
        JsonObject info = Store.copy(word);
        info.remove("keyword");
        return info;
    }

    private static Object searchAudiobooks(Call call) {
        JsonArray books = audiobookChips(call, call.str("searchContent"));
        JsonObject info = new JsonObject();
        info.addProperty("totalCount", books.size());
        info.add("chips", zeroBasedPage(call, books));
        return Call.info(info);
    }

    private static JsonArray audiobookChips(Call call, String keyword) {
        JsonArray chips = new JsonArray();
        for (JsonElement book : call.store.filter("audiobooks", b -> hit(keyword, b, "title", "author", "anchor", "intro"))) {
            JsonObject b = book.getAsJsonObject();
            JsonObject chip = chip(num(b, "id"), CHIP_AUDIOBOOK, text(b, "title"), text(b, "cover"));
            chip.addProperty("desc", text(b, "intro"));
            chip.addProperty("author", text(b, "author"));
            chip.addProperty("teacherName", text(b, "anchor"));
            chips.add(chip);
        }
        return chips;
    }

    private static JsonObject courseChip(JsonObject course) {
        JsonObject chip = chip(num(course, "id"), CHIP_COURSE, text(course, "title"), text(course, "cover"));
        chip.addProperty("desc", text(course, "intro"));
        chip.addProperty("teacherName", text(course, "teacher"));
        return chip;
    }

    private static JsonObject ebookChip(JsonObject ebook) {
        JsonObject chip = chip(num(ebook, "id"), CHIP_EBOOK, text(ebook, "title"), text(ebook, "cover"));
        chip.addProperty("desc", text(ebook, "intro"));
        chip.addProperty("author", text(ebook, "author"));
        return chip;
    }

    private static JsonObject chip(long id, int type, String title, String imgUrl) {
        JsonObject chip = new JsonObject();
        chip.addProperty("chipId", id);
        chip.addProperty("type", type);
        chip.addProperty("title", title);
        chip.addProperty("imgUrl", imgUrl);
        chip.addProperty("imgWidth", 300);
        chip.addProperty("imgLength", 400);
        return chip;
    }

    /** One page of the list by the 0-based "pageNum" and the "pageCount" the search tabs send. */
    private static JsonArray zeroBasedPage(Call call, JsonArray all) {
        return Store.slice(all, (int) call.num(0, "pageNum") + 1, (int) Math.max(1, call.num(10, "pageCount")));
    }

    private static JsonArray matchingUsers(Call call, String keyword) {
        long uid = call.uid();
        JsonArray users = new JsonArray();
        for (JsonElement element : call.store.filter("users", u -> hit(keyword, u, "nickname"))) {
            JsonObject user = element.getAsJsonObject();
            long id = num(user, "id");
            JsonObject item = new JsonObject();
            item.addProperty("uid", String.valueOf(id));
            item.addProperty("groupId", String.valueOf(id));
            item.addProperty("nickName", text(user, "nickname"));
            item.addProperty("avatar", text(user, "avatar"));
            item.addProperty("signature", text(user, "signature"));
            item.addProperty("fansNumber", call.store.where("follows", "toUid", id).size());
            item.addProperty("isFocus", uid != 0 && StartAndAccount.follows(call.store, uid, id));
            item.addProperty("type", user.has("isPublicAccount") && num(user, "isPublicAccount") == 1 ? 2 : 1);
            users.add(item);
        }
        return users;
    }

    private static Object searchUsers(Call call) {
        JsonArray users = matchingUsers(call, call.str("searchContent"));
        JsonObject info = new JsonObject();
        info.add("searchKeyword", campaignWord(call, call.str("searchContent")));
        info.addProperty("totalCount", users.size());
        info.add("users", zeroBasedPage(call, users));
        return Call.info(info);
    }

    /** Suggestions while typing: titles and names holding the text; contentType 1 course, 2 audiobook, 3 user, 4 ebook. */
    private static Object associated(Call call) {
        String keyword = call.str("content");
        JsonArray list = new JsonArray();
        addSuggestions(list, keyword, call.store.list("courses"), "title", 1);
        addSuggestions(list, keyword, call.store.list("audiobooks"), "title", 2);
        addSuggestions(list, keyword, call.store.list("users"), "nickname", 3);
        addSuggestions(list, keyword, call.store.list("ebooks"), "title", 4);
        return Call.info(Store.slice(list, 1, (int) call.num(10, "size")));
    }

    private static void addSuggestions(JsonArray list, String keyword, JsonArray items, String field, int contentType) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (hit(keyword, item, field)) {
                String text = item.get(field).getAsString();
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("content", text);
                suggestion.addProperty("contentType", contentType);
                suggestion.addProperty("contentId", num(item, "id"));
                suggestion.addProperty("highlightContent", text.replace(keyword.trim(), "<em>" + keyword.trim() + "</em>"));
                list.add(suggestion);
            }
        }
    }

    /** The search page's sections before a search: courses, audiobooks and ebooks of the catalogue, most followed first. */
    private static Object pageRecommend(Call call) {
        JsonObject info = new JsonObject();
        info.add("lessons", recommendSection(call.store.list("courses"), "studyCount", 6));
        info.add("adminAudios", recommendSection(call.store.list("audiobooks"), "playCount", 14));
        info.add("ebooks", recommendSection(call.store.list("ebooks"), "wordCount", 37));
        JsonArray sort = new JsonArray();
        sort.add("lessons");
        sort.add("adminAudios");
        sort.add("ebooks");
        info.add("sort", sort);
        return Call.info(info);
    }

    private static JsonArray recommendSection(JsonArray items, String rankField, int skipType) {
        List<JsonObject> list = new ArrayList<>();
        items.forEach(item -> list.add(item.getAsJsonObject()));
        list.sort(Comparator.comparingDouble((JsonObject item) -> item.has(rankField) ? item.get(rankField).getAsDouble() : 0).reversed());
        JsonArray section = new JsonArray();
        for (JsonObject item : list) {
            JsonObject bean = new JsonObject();
            bean.addProperty("title", text(item, "title"));
            bean.addProperty("imgUrl", text(item, "cover"));
            bean.addProperty("skipTarget", text(item, "id"));
            bean.addProperty("skipType", skipType);
            bean.addProperty("price", num(item, "price"));
            bean.addProperty("originPrice", num(item, "price"));
            section.add(bean);
        }
        return section;
    }

    // ------------------------------------------------------------------ feed items

    private static JsonObject feed(Call call) {
        return call.need("feeds", call.str("chipId"), StubServer.HttpCodes.DEL_ALREADY, "该内容已删除");
    }

    /** A feed item as the pinterest lists read it (PinterestResult / PinterestSearchResult chips). */
    private static JsonObject feedChip(Call call, JsonObject feed) {
        long id = num(feed, "id");
        JsonObject owner = call.store.byId("users", num(feed, "ownerId"));
        JsonObject chip = chip(id, (int) num(feed, "type"), text(feed, "title"), text(feed, "imgUrl"));
        chip.addProperty("imgWidth", num(feed, "imgWidth"));
        chip.addProperty("imgLength", num(feed, "imgLength"));
        chip.addProperty("imgRgb", text(feed, "imgRgb"));
        chip.addProperty("likeCount", num(feed, "likeCount"));
        chip.addProperty("isLike", HomeAndAudiobooks.liked(call.store, call.uid(), id));
        chip.addProperty("likeContentType", num(feed, "type"));
        chip.addProperty("ownerId", num(feed, "ownerId"));
        chip.addProperty("ownerName", text(owner, "nickname"));
        chip.addProperty("ownerPortraitUrl", owner == null ? Store.COVER : text(owner, "avatar"));
        chip.addProperty("ownerType", owner != null && owner.has("isPublicAccount") ? 2 : 1);
        if (feed.has("audioUrl")) {
            chip.addProperty("url", text(feed, "audioUrl"));
        }
        return chip;
    }

    /** A feed item as FollowFragmentResult's tchip reads it. */
    private static JsonObject tchip(Call call, JsonObject feed) {
        JsonObject tchip = feedChip(call, feed);
        tchip.addProperty("description", text(feed, "detail"));
        tchip.addProperty("viewCount", num(feed, "viewCount"));
        tchip.addProperty("commentCount", commentCount(call.store, feed));
        return tchip;
    }

    static int commentCount(Store store, JsonObject feed) {
        return store.filter("comments", c -> num(c, "parentId") == 0
                && Store.matches(c, "productId", text(feed, "id"))).size();
    }

    /** The top-level comments kept for an item of one comment kind (4 an audiobook, 13 a punch post), replies not counted. */
    static int commentCount(Store store, JsonObject item, int commentType) {
        return store.filter("comments", c -> num(c, "parentId") == 0 && num(c, "commentType") == commentType
                && Store.matches(c, "productId", text(item, "id"))).size();
    }

    /** The image of a feed item, or of a short video (the reading area's "chips"), that a jump of types 8-12 opens with. */
    private static Object chipImgInfo(Call call) {
        JsonObject info = new JsonObject();
        JsonObject feed = call.store.byId("feeds", call.str("chipId"));
        if (feed != null) {
            info.addProperty("chipImgUrl", text(feed, "imgUrl"));
            info.addProperty("chipImgWidth", num(feed, "imgWidth"));
            info.addProperty("chipImgLength", num(feed, "imgLength"));
        } else {
            JsonObject video = ReadingAndLearning.needChip(call);
            info.addProperty("chipImgUrl", text(video, "cover"));
            info.addProperty("chipImgWidth", num(video, "width"));
            info.addProperty("chipImgLength", num(video, "length"));
        }
        return Call.info(info);
    }

    /** The detail of an image-text article, an atlas or a feed audio (their result classes share these fields). */
    private static Object feedDetail(Call call, int type) {
        JsonObject feed = feed(call);
        if (num(feed, "type") != type) {
            throw Call.fail(StubServer.HttpCodes.DEL_ALREADY, "该内容已删除");
        }
        long id = num(feed, "id");
        long uid = call.uid();
        long ownerId = num(feed, "ownerId");
        JsonObject owner = call.store.byId("users", ownerId);
        // each opening is a view
        feed.addProperty("viewCount", (int) num(feed, "viewCount") + 1);
        JsonObject info = new JsonObject();
        info.addProperty("title", text(feed, "title"));
        info.addProperty("detail", text(feed, "detail"));
        info.addProperty("imgUrl", text(feed, "imgUrl"));
        info.addProperty("time", timeText(num(feed, "time")));
        info.addProperty("viewCount", text(feed, "viewCount"));
        info.addProperty("ownerId", ownerId);
        info.addProperty("groupId", String.valueOf(ownerId));
        info.addProperty("groupNickName", text(owner, "nickname"));
        info.addProperty("avatar", owner == null ? Store.COVER : text(owner, "avatar"));
        info.addProperty("isAttention", uid != 0 && StartAndAccount.follows(call.store, uid, ownerId));
        info.addProperty("isCommentShow", true);
        info.addProperty("commentCount", commentCount(call.store, feed));
        info.add("heatCommentList", heatComments(call, feed));
        info.addProperty("isCommentLike", HomeAndAudiobooks.liked(call.store, uid, id));
        info.addProperty("commentLikeCount", num(feed, "likeCount"));
        if (type == CHIP_ATLAS) {
            JsonArray images = new JsonArray();
            for (JsonElement url : feed.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("url", url.getAsString());
                image.addProperty("img_width", num(feed, "imgWidth"));
                image.addProperty("img_length", num(feed, "imgLength"));
                images.add(image);
            }
            info.add("imgList", images);
        }
        if (type == CHIP_MUSIC) {
            info.addProperty("url", text(feed, "audioUrl"));
        }
        // the linked product: an audiobook of the catalogue, with its plays
        if (feed.has("audioBookId")) {
            JsonObject book = call.store.byId("audiobooks", num(feed, "audioBookId"));
            if (book != null) {
                info.addProperty("isLessonShow", true);
                info.addProperty("productId", text(book, "id"));
                // the details open the audiobook page for type 4 (7 the ebook reader, any other the course page)
                info.addProperty("productType", 4);
                info.addProperty("productCount", text(book, "playCount"));
                info.addProperty("productTitle", text(book, "title"));
                info.addProperty("productImgUrl", text(book, "cover"));
                info.addProperty("productDesc", text(book, "intro"));
                info.addProperty("productPrice", num(book, "price"));
                info.addProperty("productOrgPrice", num(book, "price"));
                JsonArray audioBooks = new JsonArray();
                JsonObject recommend = new JsonObject();
                recommend.addProperty("title", text(book, "title"));
                recommend.addProperty("imgUrl", text(book, "cover"));
                recommend.addProperty("lessonId", text(book, "id"));
                audioBooks.add(recommend);
                info.add("audioBookList", audioBooks);
            }
        }
        return Call.info(info);
    }

    /** The item's three most liked comments, as the details' comment section reads them. */
    private static JsonArray heatComments(Call call, JsonObject feed) {
        List<JsonObject> comments = sorted(call.store.filter("comments", c -> num(c, "parentId") == 0
                && Store.matches(c, "productId", text(feed, "id"))), true);
        comments.sort(Comparator.comparingInt((JsonObject c) -> -likeCount(call.store, "comment_likes", "commentId", num(c, "id"))));
        JsonArray heat = new JsonArray();
        for (JsonObject comment : comments.subList(0, Math.min(3, comments.size()))) {
            JsonObject item = oldCommentItem(call, comment);
            item.addProperty("commentId", num(comment, "id"));
            item.addProperty("userNickName", text(item, "userName"));
            item.addProperty("commentDesc", text(comment, "content"));
            item.addProperty("updateTime", num(comment, "time"));
            heat.add(item);
        }
        return heat;
    }

    /** The owner's other feed items ("sourceId" the item open), newest first. */
    private static Object userMore(Call call) {
        JsonObject source = call.store.byId("feeds", call.str("sourceId"));
        if (source == null) {
            return Call.info(new JsonArray());
        }
        long ownerId = num(source, "ownerId");
        List<JsonObject> others = sorted(call.store.filter("feeds", f -> num(f, "ownerId") == ownerId
                && num(f, "id") != num(source, "id")), true);
        JsonArray list = new JsonArray();
        for (JsonObject feed : afterCursor(others, "0".equals(call.str("lastSortValue")) ? null : call.str("lastSortValue"),
                (int) call.num(10, "pageSize"))) {
            list.add(feedEntry(call, feed));
        }
        return Call.info(list);
    }

    /**
     * The chip types of each tab of the personal home (PersonalHomeActivity's tab types, sent as "range"), by the kinds
     * DiscoverUtils.setFlagIcon marks: 1 courses, 9 ten days, 5 audiobooks, 10 ebooks, 6 columns, 2 videos (with the feed
     * audio: the home's videoCount counts listen-read albums), 4 image-text (with the atlases); 0 is all of them.
     */
    static final Map<String, List<Integer>> PUBLISHED_TYPES = Map.of("1", List.of(6, 11, 16), "9", List.of(15),
            "5", List.of(12, 17), "10", List.of(19, 20), "6", List.of(14), "2", List.of(2, 3, 4), "4", List.of(1, 5, 7));

    /** The owner's posts on the personal home's tab of the range (none for a range without a tab). */
    static JsonArray published(Store store, long ownerId, String range) {
        List<Integer> types = PUBLISHED_TYPES.getOrDefault(range, List.of());
        return store.filter("feeds", f -> num(f, "ownerId") == ownerId
                && ("0".equals(range) || types.contains((int) num(f, "type"))));
    }

    private static Object userPublished(Call call) {
        List<JsonObject> posts = sorted(published(call.store, call.num(0, "targetUid"), call.str("range")), true);
        JsonArray list = new JsonArray();
        for (JsonObject feed : afterCursor(posts, call.str("lastSortValue"), (int) call.num(10, "pageSize"))) {
            list.add(feedEntry(call, feed));
        }
        return Call.info(list);
    }

    /** One entry of the recommend lists (FollowFragmentResult.InformationBean): a feed item posted by its owner. */
    private static JsonObject feedEntry(Call call, JsonObject feed) {
        JsonObject entry = new JsonObject();
        entry.addProperty("feedId", text(feed, "id"));
        entry.addProperty("type", 1);
        entry.addProperty("parentType", 1);
        entry.addProperty("targetStatus", 0);
        entry.addProperty("sortValue", text(feed, "id"));
        entry.addProperty("feedTime", num(feed, "time"));
        entry.addProperty("timeDesc", timeText(num(feed, "time")));
        entry.add("tchip", tchip(call, feed));
        return entry;
    }

    /** The feed items the user liked, latest like first. */
    private static Object favoriteList(Call call) {
        JsonArray chips = new JsonArray();
        for (JsonObject feed : likedFeeds(call.store, num(call.needUser(), "id"))) {
            chips.add(feedChip(call, feed));
        }
        return Call.info(zeroBasedPage(call, chips));
    }

    /** The feed items the user liked, latest like first (favorite_list's, and the personal home's likeCount). */
    static List<JsonObject> likedFeeds(Store store, long uid) {
        List<JsonObject> likes = sorted(store.filter("feed_likes", like -> num(like, "uid") == uid), true);
        List<JsonObject> feeds = new ArrayList<>();
        for (JsonObject like : likes) {
            JsonObject feed = store.byId("feeds", num(like, "chipId"));
            if (feed != null) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    // ------------------------------------------------------------------ answer book

    private static Object questions(Call call) {
        JsonArray questions = new JsonArray();
        for (JsonElement element : call.store.list("answer_questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("questionId", num(question, "id"));
            bean.addProperty("questionName", text(question, "name"));
            bean.addProperty("questionSort", num(question, "sort"));
            JsonArray options = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                JsonObject optionBean = new JsonObject();
                optionBean.addProperty("optionId", num(option, "id"));
                optionBean.addProperty("optionsName", text(option, "name"));
                optionBean.addProperty("optionsType", num(option, "categoryId"));
                options.add(optionBean);
            }
            bean.add("options", options);
            questions.add(bean);
        }
        JsonObject info = new JsonObject();
        info.add("questions", questions);
        return Call.info(info);
    }

    /** Keeps the user's answers; each chosen option names the category of the books it leads to. */
    private static Object commitAnswers(Call call) {
        long uid = num(call.needUser(), "id");
        JsonArray chosen = new JsonArray();
        for (JsonElement element : call.array("answers")) {
            JsonObject answer = element.getAsJsonObject();
            long questionId = num(answer, "questionId");
            long optionId = num(answer, "optionId");
            JsonObject question = call.store.byId("answer_questions", questionId);
            JsonObject option = null;
            if (question != null) {
                for (JsonElement o : question.getAsJsonArray("options")) {
                    if (num(o.getAsJsonObject(), "id") == optionId) {
                        option = o.getAsJsonObject();
                    }
                }
            }
            if (option == null) {
                throw Call.fail("请选择问题答案");
            }
            chosen.add(option.get("id"));
        }
        if (chosen.size() < call.store.list("answer_questions").size()) {
            throw Call.fail("请选择问题答案");
        }
        call.store.removeIf("answerResults", result -> num(result, "userId") == uid);
        JsonObject result = new JsonObject();
        result.addProperty("userId", uid);
        result.add("options", chosen);
        result.addProperty("time", System.currentTimeMillis());
        call.store.add("answerResults", result);
        return null;
    }

    /** The label, tags and books of the user's last quiz; the books are free for the rule's days from it, then at its sale price. */
    private static Object answerResult(Call call) {
        JsonObject user = call.needUser();
        JsonObject result = call.store.find("answerResults", "userId", num(user, "id"));
        if (result == null) {
            throw Call.fail("还没有答题");
        }
        // the category chosen most often decides the label
        java.util.Map<Long, Integer> votes = new java.util.TreeMap<>();
        JsonArray tags = new JsonArray();
        for (JsonElement optionId : result.getAsJsonArray("options")) {
            for (JsonElement q : call.store.list("answer_questions")) {
                for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    if (num(option, "id") == optionId.getAsLong()) {
                        votes.merge(num(option, "categoryId"), 1, Integer::sum);
                        tags.add(text(option, "tag"));
                    }
                }
            }
        }
        long categoryId = votes.entrySet().stream().max(java.util.Map.Entry.comparingByValue()).map(java.util.Map.Entry::getKey).orElse(1L);
        JsonObject category = call.store.byId("categories", categoryId);
        JsonObject rules = call.store.single("answer_rules");
        String sale = text(rules, "sale");
        JsonArray books = new JsonArray();
        for (JsonElement element : call.store.where("audiobooks", "categoryId", categoryId)) {
            books.add(answerBook(element.getAsJsonObject(), 3, "playCount", sale));
        }
        for (JsonElement element : call.store.where("ebooks", "categoryId", categoryId)) {
            books.add(answerBook(element.getAsJsonObject(), 4, "wordCount", sale));
        }
        JsonObject info = new JsonObject();
        info.addProperty("userAvatar", text(user, "avatar"));
        info.addProperty("resultDesc", "你是一位偏爱" + (category == null ? "阅读" : text(category, "name")) + "的读者");
        info.add("resultTags", tags);
        long end = num(result, "time") + num(rules, "freeDays") * 24 * 3600 * 1000;
        info.addProperty("remainTime", Math.max(0, end - System.currentTimeMillis()));
        info.add("lessonList", books);
        return Call.info(info);
    }

    private static JsonObject answerBook(JsonObject book, int lessonType, String countField, String sale) {
        JsonObject item = new JsonObject();
        item.addProperty("lessonType", lessonType);
        item.addProperty("lessonId", text(book, "id"));
        item.addProperty("title", text(book, "title"));
        item.addProperty("lessonDesc", text(book, "intro"));
        item.addProperty("img", text(book, "cover"));
        item.addProperty("orgPrice", num(book, "price"));
        item.addProperty("sale", sale);
        item.addProperty("price", String.valueOf(Math.round((int) num(book, "price") * Double.parseDouble(sale))));
        item.addProperty("viewCount", num(book, countField));
        return item;
    }

    // ------------------------------------------------------------------ share

    /** Counts a share of a product to a platform (kept per product). */
    private static Object shareCounter(Call call) {
        JsonObject share = new JsonObject();
        share.addProperty("uid", call.uid());
        share.addProperty("productType", call.str("productType"));
        share.addProperty("productId", call.str("productId"));
        share.addProperty("shareTo", call.str("shareTo"));
        share.addProperty("url", call.str("url"));
        share.addProperty("time", System.currentTimeMillis());
        call.store.add("shares", share);
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private static void setLike(Store store, String kind, String field, long id, long uid, boolean like) {
        store.removeIf(kind, l -> num(l, field) == id && num(l, "uid") == uid);
        if (like) {
            JsonObject record = new JsonObject();
            record.addProperty(field, id);
            record.addProperty("uid", uid);
            record.addProperty("time", System.currentTimeMillis());
            store.add(kind, record);
        }
    }

    private static int likeCount(Store store, String kind, String field, long id) {
        return store.where(kind, field, id).size();
    }

    private static boolean liked(Store store, String kind, String field, long id, long uid) {
        return uid != 0 && store.filter(kind, l -> num(l, field) == id && num(l, "uid") == uid).size() > 0;
    }

    /** Items by "time" (then "id"), newest first or oldest first. */
    private static List<JsonObject> sorted(JsonArray items, boolean newestFirst) {
        List<JsonObject> list = new ArrayList<>();
        items.forEach(item -> list.add(item.getAsJsonObject()));
        Comparator<JsonObject> order = Comparator.comparingLong((JsonObject item) -> num(item, "time"))
                .thenComparingLong(item -> num(item, "id"));
        list.sort(newestFirst ? order.reversed() : order);
        return list;
    }

    /** The items after the one whose id is the cursor (all from the start when none), at most size of them. */
    private static List<JsonObject> afterCursor(List<JsonObject> all, String cursor, int size) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (Store.matches(all.get(i), "id", cursor)) {
                    from = i + 1;
                }
            }
        }
        return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + Math.max(1, size)));
    }

    static String timeText(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
    }
}
