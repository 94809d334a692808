// Part of the stand-in for the app's server (see StubServer): playing audiobooks, chapters, play progress and history, listen lists.
// A chapter's or lesson's whaleId is its "whaleId" field when it has one, else its id as text; a book's or course's
// catalogWhaleId is its id as text, a listen list's is "L" + its id. A chapter that is not free plays only for a user
// with rights to its book (owned, or listen VIP for a VIP book); for anyone else it comes with canPlay false and
// no audio URL, which the player answers with its no-rights prompt. Kinds kept here (seed: data/listen.json):
// play_progress {uid, whaleId, progress} (the last reported, newest last), listen_lists {uid, whaleId, title, desc,
// imgUrl, sysDefault, listenCount}, listen_list_items {listId, productType, productId, sort}, article_texts {articleId, text}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static server.Json.flag;
import static server.Json.num;
import static server.Json.text;

final class Listening {

    /** The product types the app sends for listen list items (MyListeningResult): course lesson and audiobook chapter. */
    private static final String TYPE_LESSON = "1";
    private static final String TYPE_CHAPTER = "3";
    /** The code HttpResult.isAudioAlready checks: the audio is in that listen list already. */
    private static final String AUDIO_REPETITION = "H000001";

    private Listening() {
    }

    static void register(StubServer server) {
        server.on("static/audio*", call -> new StubServer.Raw("audio/wav", wav()));
        server.on("static/article/*", Listening::articlePage);

        server.on("kt_server/article/whale_id", call -> {
            JsonObject article = articleById(call.store, call.str("articleId"), null);
            if (article == null) {
                throw Call.fail("章节不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("whaleId", whaleId(article));
            return Call.info(info);
        });
        server.on("kt_server/article/detail", Listening::articleDetail);
        server.on("kt_server/article/list", Listening::articleList);
        server.on("kt_server/article/try_over", Listening::tryOver);
        server.on("kt_server/article/reload_play_url", call -> {
            String type = call.str("contentType");
            JsonObject article = articleById(call.store, call.str("contentId"),
                    "4".equals(type) ? "chapters" : "1".equals(type) || "9".equals(type) ? "lessons" : null);
            if (article == null) {
                throw Call.fail("章节不存在");
            }
            if (!canPlay(call.store, call.uid(), article)) {
                throw Call.fail(cannotPlayText(call.store, article));
            }
            JsonObject info = new JsonObject();
            info.addProperty("contentId", num(article, "id"));
            info.addProperty("urlOnline", text(article, "audioUrl"));
            return Call.info(info);
        });
        server.on("kt_server/article/update_progress_by_whale_id", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject article = articleByWhaleId(call.store, call.str("whaleId"));
            if (article == null) {
                throw Call.fail("章节不存在");
            }
            String whaleId = whaleId(article);
            call.store.removeIf("play_progress", p -> num(p, "uid") == uid && Store.matches(p, "whaleId", whaleId));
            JsonObject progress = new JsonObject();
            progress.addProperty("uid", uid);
            progress.addProperty("whaleId", whaleId);
            progress.addProperty("progress", Math.max(0, Math.min(100, call.num(0, "articleReadProgress"))));
            call.store.add("play_progress", progress);
            return null;
        });
        server.on("kt_server/history/last_play_item", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray mine = call.store.filter("play_progress", p -> num(p, "uid") == uid);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject progress = mine.get(i).getAsJsonObject();
                JsonObject article = articleByWhaleId(call.store, text(progress, "whaleId"));
                if (article != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("whaleId", whaleId(article));
                    info.addProperty("progress", num(progress, "progress"));
                    info.addProperty("catalogWhaleId", text(product(call.store, article), "id"));
                    return Call.info(info);
                }
            }
            return Call.info(null);
        });

        server.on("kt_server/listen_list/my_listening", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray playlist = new JsonArray();
            for (JsonElement element : call.store.filter("listen_lists", l -> num(l, "uid") == uid)) {
                JsonObject list = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", num(list, "id"));
                row.addProperty("title", text(list, "title"));
                row.addProperty("imgUrl", text(list, "imgUrl"));
                row.addProperty("sysDefault", text(list, "sysDefault"));
                // the default list comes first, as the dialog marks row 0
                if ("1".equals(text(row, "sysDefault"))) {
                    JsonArray first = new JsonArray();
                    first.add(row);
                    first.addAll(playlist);
                    playlist = first;
                } else {
                    playlist.add(row);
                }
            }
            JsonObject info = new JsonObject();
            info.add("playlist", playlist);
            return Call.info(info);
        });
        server.on("kt_server/listen_list/add_and_edit", call -> {
            long uid = num(call.needUser(), "id");
            String title = call.str("title");
            if (title == null || title.trim().isEmpty()) {
                throw Call.fail("听单名称不能是空的哦~");
            }
            if ("1".equals(call.str("pageType"))) {
                JsonObject list = ownList(call, uid);
                list.addProperty("title", title.trim());
                list.addProperty("desc", call.has("desc") ? call.str("desc").trim() : "");
                if (call.has("imgUrl")) {
                    list.addProperty("imgUrl", call.str("imgUrl"));
                }
                return null;
            }
            JsonObject article = null;
            if (call.has("productId")) {
                article = listProduct(call.store, call.str("productType"), call.str("productId"));
            }
            JsonObject list = new JsonObject();
            list.addProperty("uid", uid);
            list.addProperty("title", title.trim());
            list.addProperty("desc", "");
            list.addProperty("imgUrl", article == null ? Store.COVER : text(product(call.store, article), "cover"));
            list.addProperty("sysDefault", "0");
            list.addProperty("listenCount", 0);
            call.store.add("listen_lists", list);
            list.addProperty("whaleId", "L" + num(list, "id"));
            if (article != null) {
                addItem(call.store, list, call.str("productType"), article);
            }
            return null;
        });
        server.on("kt_server/listen_list/add_listening", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject list = ownList(call, uid);
            String type = call.str("productType");
            JsonObject product = listProduct(call.store, type, call.str("productId"));
            long listId = num(list, "id");
            long productId = num(product, "id");
            if (call.store.filter("listen_list_items", i -> num(i, "listId") == listId
                    && Store.matches(i, "productType", type) && num(i, "productId") == productId).size() > 0) {
                throw Call.fail(AUDIO_REPETITION, "当前音频已存在");
            }
            addItem(call.store, list, type, product);
            return null;
        });
        server.on("kt_server/listen_list/detail", call -> {
            JsonObject list = call.need("listen_lists", call.num(-1, "id"), StubServer.HttpCodes.DEL_ALREADY, "听单已删除");
            long uid = call.uid();
            JsonObject owner = call.store.byId("users", num(list, "uid"));
            JsonObject user = new JsonObject();
            user.addProperty("uid", num(owner, "id"));
            user.addProperty("nickName", text(owner, "nickname"));
            user.addProperty("avatar", text(owner, "avatar"));
            JsonArray infos = new JsonArray();
            for (JsonObject item : items(call.store, num(list, "id"))) {
                JsonObject article = listProduct(call.store, text(item, "productType"), text(item, "productId"));
                JsonObject product = product(call.store, article);
                JsonObject info = new JsonObject();
                info.addProperty("infoId", num(item, "id"));
                info.addProperty("productId", num(article, "id"));
                info.addProperty("productType", num(item, "productType"));
                info.addProperty("productWhaleId", whaleId(article));
                info.addProperty("productName", text(article, "title"));
                info.addProperty("lessonId", num(product, "id"));
                info.addProperty("lessonName", text(product, "title"));
                info.addProperty("infoImgUrl", text(product, "cover"));
                info.addProperty("playCount", String.valueOf(plays(call.store, article)));
                info.addProperty("duration", num(article, "duration"));
                boolean canPlay = canPlay(call.store, uid, article);
                info.addProperty("bought", canPlay);
                info.addProperty("allowedDownload", canPlay ? 0 : 1);
                infos.add(info);
            }
            JsonObject data = new JsonObject();
            data.addProperty("whaleId", text(list, "whaleId"));
            data.addProperty("title", text(list, "title"));
            data.addProperty("desc", text(list, "desc"));
            data.addProperty("imgUrl", text(list, "imgUrl"));
            data.addProperty("listenCount", text(list, "listenCount"));
            data.addProperty("canShare", true);
            data.add("user", user);
            data.add("playlistInfos", infos);
            return Call.info(data);
        });
        server.on("kt_server/listen_list/mgr", call -> {
            JsonObject list = ownList(call, num(call.needUser(), "id"));
            List<JsonObject> items = items(call.store, num(list, "id"));
            int sort = 1;
            for (JsonElement wanted : call.array("playlistInfos")) {
                long infoId = wanted.isJsonObject() ? num(wanted.getAsJsonObject(), "infoId") : wanted.getAsLong();
                for (JsonObject item : items) {
                    if (num(item, "id") == infoId) {
                        item.addProperty("sort", sort++);
                    }
                }
            }
            return null;
        });
        server.on("kt_server/listen_list/delete_item", call -> {
            JsonObject list = ownList(call, num(call.needUser(), "id"));
            long listId = num(list, "id");
            long infoId = call.num(-1, "infoId");
            if (call.store.removeIf("listen_list_items", i -> num(i, "id") == infoId && num(i, "listId") == listId) == 0) {
                throw Call.fail(StubServer.HttpCodes.DEL_ALREADY, "已移出听单");
            }
            return null;
        });
        server.on("kt_server/listen_list/delete", call -> {
            JsonObject list = ownList(call, num(call.needUser(), "id"));
            if ("1".equals(text(list, "sysDefault"))) {
                throw Call.fail("默认听单不能删除");
            }
            long listId = num(list, "id");
            call.store.removeIf("listen_list_items", i -> num(i, "listId") == listId);
            call.store.removeIf("listen_lists", l -> num(l, "id") == listId);
            return null;
        });
    }

    // ---- playing

    /** ArticleDetailGetTask (by whaleId, in a catalogue) and GetAudioBookArticleDetailTask (the article text, by articleId). */
    private static Object articleDetail(Call call) {
        Store store = call.store;
        if (!call.has("whaleId")) {
            JsonObject article = articleById(store, call.str("articleId"), null);
            if (article == null) {
                throw Call.fail("章节不存在");
            }
            if (!canPlay(store, call.uid(), article)) {
                throw Call.fail(cannotPlayText(store, article));
            }
            JsonObject text = store.find("article_texts", "articleId", num(article, "id"));
            JsonObject info = new JsonObject();
            info.addProperty("detail", text(text, "text"));
            info.addProperty("detailUrl", text == null ? "" : Store.HOST + "/static/article/" + num(article, "id") + ".html");
            info.addProperty("imgUrl", text(product(store, article), "cover"));
            return Call.info(info);
        }
        JsonObject article = articleByWhaleId(store, call.str("whaleId"));
        if (article == null) {
            throw Call.fail("章节不存在");
        }
        String catalog = text(product(store, article), "id");
        JsonObject list = listByWhaleId(store, call.str("catalogWhaleId"));
        if (list != null) {
            // played from a listen list: its items are the play list
            catalog = text(list, "whaleId");
        }
        JsonObject detail = articleBean(store, call.uid(), article);
        JsonObject progress = progress(store, call.uid(), whaleId(article));
        detail.addProperty("learnProgress", num(progress, "progress"));
        detail.addProperty("catalogWhaleId", catalog);
        detail.addProperty("sort", num(article, "sort"));
        detail.addProperty("hasDetail", store.find("article_texts", "articleId", num(article, "id")) != null);
        detail.addProperty("playSourceType", isChapter(article) ? 2 : 1);
        detail.addProperty("audioType", isChapter(article) || num(article, "type") != 3 ? 1 : 2);
        detail.addProperty("canComment", true);
        boolean canPlay = flag(detail, "canPlay");
        detail.addProperty("cannotPlayText", canPlay ? "" : cannotPlayText(store, article));
        detail.addProperty("urlOnline", canPlay ? text(article, "audioUrl") : "");
        detail.addProperty("urlDownload", canPlay ? text(article, "audioUrl") : "");
        detail.addProperty("allowedDownload", canPlay ? 0 : 1);
        if (isChapter(article)) {
            JsonObject audiobook = new JsonObject();
            audiobook.add("bookTypeInfo", bookTypeInfo(product(store, article)));
            detail.add("audiobook", audiobook);
        }
        return Call.info(detail);
    }

    /** ArticleListGetTask: the chapters of a book, the lessons of a course, or the items of a listen list. */
    private static Object articleList(Call call) {
        Store store = call.store;
        String catalog = call.str("catalogWhaleId");
        List<JsonObject> articles = new ArrayList<>();
        JsonObject list = listByWhaleId(store, catalog);
        if (list != null) {
            // the list goes into the player: one more listen
            list.addProperty("listenCount", num(list, "listenCount") + 1);
            for (JsonObject item : items(store, num(list, "id"))) {
                articles.add(listProduct(store, text(item, "productType"), text(item, "productId")));
            }
        } else if (catalog != null && store.byId("audiobooks", catalog) != null) {
            store.where("chapters", "bookId", num(store.byId("audiobooks", catalog), "id")).forEach(c -> articles.add(c.getAsJsonObject()));
        } else if (catalog != null && store.byId("courses", catalog) != null) {
            store.where("lessons", "courseId", num(store.byId("courses", catalog), "id")).forEach(l -> articles.add(l.getAsJsonObject()));
        } else {
            throw Call.fail("目录不存在");
        }
        if (list == null) {
            articles.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
        }
        if ("2".equals(call.str("orderType"))) {
            java.util.Collections.reverse(articles);
        }
        JsonArray all = new JsonArray();
        for (JsonObject article : articles) {
            all.add(articleBean(store, call.uid(), article));
        }
        JsonObject info = new JsonObject();
        info.addProperty("catalogWhaleId", catalog);
        info.addProperty("articleTotal", all.size());
        // pageNum counts from 0
        info.add("articleList", Store.slice(all, (int) Math.max(0, call.num(0, "pageNum")) + 1, (int) Math.max(1, call.num(1000, "pageCount"))));
        return Call.info(info);
    }

    /** ArticleTryOverGetTask: which offer the no-rights prompt shows for the article's book or course. */
    private static Object tryOver(Call call) {
        JsonObject article = articleByWhaleId(call.store, call.str("whaleId"));
        if (article == null) {
            throw Call.fail("章节不存在");
        }
        JsonObject product = product(call.store, article);
        boolean vip = num(product, "isVip") == 1;
        long price = num(product, "price");
        JsonObject button = new JsonObject();
        button.addProperty("title", "试听结束");
        button.addProperty("content", cannotPlayText(call.store, article));
        if (!isChapter(article)) {
            button.addProperty("type", 6);
            button.addProperty("payText", "购买课程 " + yuan(price));
            button.addProperty("originalPriceText", "原价" + yuan(price));
        } else {
            button.addProperty("type", vip && price > 0 ? 2 : vip ? 1 : 3);
            if (vip) {
                button.addProperty("vipText", "开通听书会员");
            }
            if (price > 0) {
                button.addProperty("payText", "购买本书 " + yuan(price));
            }
        }
        JsonObject info = new JsonObject();
        info.add("trialBuyButton", button);
        return Call.info(info);
    }

    /** The fields of ArticleBean (catalogue rows); ArticleDetailBean reads the same and more. */
    private static JsonObject articleBean(Store store, long uid, JsonObject article) {
        JsonObject product = product(store, article);
        boolean canPlay = canPlay(store, uid, article);
        JsonObject bean = new JsonObject();
        bean.addProperty("articleId", num(article, "id"));
        bean.addProperty("whaleId", whaleId(article));
        bean.addProperty("articleName", text(article, "title"));
        bean.addProperty("cover", text(product, "cover"));
        bean.addProperty("duration", num(article, "duration"));
        bean.addProperty("canPlay", canPlay);
        bean.addProperty("cannotPlayType", canPlay ? 0 : num(product, "isVip") == 1 ? 2 : 1);
        JsonObject album = new JsonObject();
        album.addProperty("albumId", num(product, "id"));
        album.addProperty("albumWhaleId", text(product, "id"));
        album.addProperty("albumType", isChapter(article) ? 2 : 1);
        album.addProperty("albumName", text(product, "title"));
        album.addProperty("albumDesc", text(product, "intro"));
        album.addProperty("albumCover", text(product, "cover"));
        bean.add("album", album);
        return bean;
    }

    /** The article text that GetAudioBookArticleDetailResult.detailUrl points at, as a page. */
    private static Object articlePage(Call call) {
        String id = call.tail().replace(".html", "");
        JsonObject text = call.store.find("article_texts", "articleId", Long.parseLong(id));
        JsonObject article = articleById(call.store, id, null);
        if (text == null || article == null) {
            throw Call.fail("暂无文稿");
        }
        return StubServer.Raw.html(text(article, "title"), "<p>" + text(text, "text") + "</p>");
    }

    // ---- rights and progress

    /** A free chapter or lesson plays for everyone, another one only for a user with rights to its book or course. */
    static boolean canPlay(Store store, long uid, JsonObject article) {
        return num(article, "isFree") == 1
                || hasRights(store, uid, product(store, article), isChapter(article) ? Membership.AUDIOBOOK : Membership.COURSE);
    }

    /** Free products; the product owned (Membership.owns: a paid order or a grant); listen VIP for a VIP book. */
    static boolean hasRights(Store store, long uid, JsonObject product, int productType) {
        if (num(product, "isVip") == 0 && num(product, "price") == 0) {
            return true;
        }
        if (uid == 0) {
            return false;
        }
        if (Membership.owns(store, uid, productType, num(product, "id"))) {
            return true;
        }
        return num(product, "isVip") == 1 && HomeAndAudiobooks.isVip(store, store.byId("users", uid));
    }

    private static String cannotPlayText(Store store, JsonObject article) {
        JsonObject product = product(store, article);
        if (!isChapter(article)) {
            return "购买课程后收听全部内容";
        }
        boolean vip = num(product, "isVip") == 1;
        boolean paid = num(product, "price") > 0;
        return vip && paid ? "开通听书会员或购买本书后收听全部章节" : vip ? "开通听书会员后收听全部章节" : "购买本书后收听全部章节";
    }

    /** BookTypeInfo: 0 no label, 1 paid, 2 listen member (the catalogue's own when it gives one). */
    private static JsonElement bookTypeInfo(JsonObject book) {
        if (book.has("bookTypeInfo")) {
            return book.get("bookTypeInfo");
        }
        JsonObject info = new JsonObject();
        int type = num(book, "isVip") == 1 ? 2 : num(book, "price") > 0 ? 1 : 0;
        info.addProperty("bookVipType", type);
        info.addProperty("bookVipTypeDesc", type == 2 ? "会员" : type == 1 ? "付费" : "");
        return info;
    }

    private static JsonObject progress(Store store, long uid, String whaleId) {
        JsonArray found = store.filter("play_progress", p -> num(p, "uid") == uid && Store.matches(p, "whaleId", whaleId));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** How many users have played the article. */
    private static int plays(Store store, JsonObject article) {
        return store.where("play_progress", "whaleId", whaleId(article)).size();
    }

    // ---- lookups

    private static boolean isChapter(JsonObject article) {
        return article.has("bookId");
    }

    static String whaleId(JsonObject article) {
        return article.has("whaleId") ? text(article, "whaleId") : text(article, "id");
    }

    /** A chapter or lesson by its whaleId. */
    static JsonObject articleByWhaleId(Store store, String whaleId) {
        if (whaleId == null) {
            return null;
        }
        for (String kind : new String[]{"chapters", "lessons"}) {
            JsonObject found = store.find(kind, "whaleId", whaleId);
            if (found == null) {
                found = articleById(store, whaleId, kind);
                found = found != null && !found.has("whaleId") ? found : null;
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A chapter or lesson by its numeric id, from one kind or (null) from either. */
    private static JsonObject articleById(Store store, String id, String kind) {
        if (id == null || id.isEmpty() || !id.chars().allMatch(Character::isDigit)) {
            return null;
        }
        for (String each : kind == null ? new String[]{"chapters", "lessons"} : new String[]{kind}) {
            JsonObject found = store.byId(each, Long.parseLong(id));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The book of a chapter or the course of a lesson. */
    private static JsonObject product(Store store, JsonObject article) {
        return isChapter(article) ? store.byId("audiobooks", num(article, "bookId"))
                : store.byId("courses", num(article, "courseId"));
    }

    /** A listen list item's audio: productType 3 a chapter, 1 a lesson. */
    private static JsonObject listProduct(Store store, String type, String productId) {
        JsonObject article = articleById(store, productId, TYPE_CHAPTER.equals(type) ? "chapters" : TYPE_LESSON.equals(type) ? "lessons" : "");
        if (article == null) {
            throw Call.fail("该音频暂不支持加入听单");
        }
        return article;
    }

    private static JsonObject listByWhaleId(Store store, String whaleId) {
        return whaleId == null ? null : store.find("listen_lists", "whaleId", whaleId);
    }

    /** The request's listen list ("id"), which must be the user's own. */
    private static JsonObject ownList(Call call, long uid) {
        JsonObject list = call.need("listen_lists", call.num(-1, "id"), StubServer.HttpCodes.DEL_ALREADY, "听单已删除");
        if (num(list, "uid") != uid) {
            throw Call.fail("不能修改别人的听单");
        }
        return list;
    }

    private static List<JsonObject> items(Store store, long listId) {
        List<JsonObject> items = new ArrayList<>();
        store.where("listen_list_items", "listId", listId).forEach(i -> items.add(i.getAsJsonObject()));
        items.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
        return items;
    }

    private static void addItem(Store store, JsonObject list, String type, JsonObject article) {
        long listId = num(list, "id");
        long sort = 0;
        for (JsonObject item : items(store, listId)) {
            sort = Math.max(sort, num(item, "sort"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("listId", listId);
        item.addProperty("productType", type);
        item.addProperty("productId", num(article, "id"));
        item.addProperty("sort", sort + 1);
        store.add("listen_list_items", item);
    }

    private static String yuan(long fen) {
        return String.format("¥%d.%02d", fen / 100, fen % 100);
    }

    /** Two seconds of a 440 Hz tone, 8 kHz 16-bit mono PCM, as a WAV file (the chapters' duration is 2 s). */
    static byte[] wav() {
        int rate = 8000;
        int samples = rate * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + samples * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            le(out, (int) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
