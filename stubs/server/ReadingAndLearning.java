// Part of the stand-in for the app's server (see StubServer): ebooks, courses, lessons, video, articles, columns, purchased content, learning history,
// label pages (label lists, a label's own page with its items) and the detail pages' recommend strip.
// Ebooks are read from an EPUB that this class builds from the seed's chapter texts (ebook_chapters), zipped once more
// as the app's download expects (a zip holding the .epub). Rights come from the price and what the user owns
// (Membership.owns: paid orders, which only a test's own call marks "paid", and grants).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Json.num;
import static server.Json.obj;
import static server.Json.text;

final class ReadingAndLearning {

    /** The order productType of each kind, as the app's checkout sends it (LessonInfoBean.setProductType). */
    static final String TYPE_COURSE = "0";
    static final String TYPE_AUDIOBOOK = "10";
    static final String TYPE_COMB_PACKAGE = "17";
    static final String TYPE_EBOOK = "18";

    private ReadingAndLearning() {
    }

    static void register(StubServer server) {
        registerEbooks(server);
        registerIdeas(server);
        registerLabelLists(server);
        registerLabelPage(server);
        registerRecommend(server);
        registerCourses(server);
        registerArticles(server);
        registerColumnsAndVideos(server);
        registerPackages(server);
        registerPurchased(server);
        registerHistory(server);
        registerKnowledge(server);
    }

    // ------------------------------------------------------------------ paging

    /** One page of the items by the page number (pageNum/pageNo, from 1; 0 also means the first) and size the app sends. */
    static JsonArray pageOf(Call call, JsonArray all, int fallbackSize) {
        long page = Math.max(1, call.num(1, "pageNum", "pageNo", "page"));
        return Store.slice(all, (int) page, (int) Math.max(1, call.num(fallbackSize, "pageCount", "pageSize")));
    }

    /** One page where the app counts pages from 0. */
    static JsonArray pageFromZero(Call call, JsonArray all, int fallbackSize) {
        long page = Math.max(0, call.num(0, "pageNum", "pageNo", "page"));
        return Store.slice(all, (int) page + 1, (int) Math.max(1, call.num(fallbackSize, "pageCount", "pageSize")));
    }

    static JsonArray sorted(JsonArray items, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        items.forEach(item -> list.add(item.getAsJsonObject()));
        list.sort(order);
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    /** True when the item's array field holds the id. */
    static boolean hasId(JsonObject item, String field, long id) {
        JsonElement ids = item.get(field);
        if (ids == null || !ids.isJsonArray()) {
            return false;
        }
        for (JsonElement each : ids.getAsJsonArray()) {
            if (each.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    static JsonObject user(Store store, long uid) {
        return store.byId("users", uid);
    }

    /** The page of an item that a detail links to (detailUrl): its title, and the text of one field. */
    static StubServer.Raw page(JsonObject item, String field) {
        return StubServer.Raw.html(text(item, "title"), "<p>" + text(item, field) + "</p>");
    }

    /** The labels of the ids as the detail pages' tag lists read them (tagId, tagName); ids of no label are passed over. */
    static JsonArray tagList(Store store, JsonArray ids) {
        JsonArray tags = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject label = store.byId("labels", id.getAsLong());
            if (label != null) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagId", num(label, "id"));
                tag.addProperty("tagName", text(label, "tagName"));
                tags.add(tag);
            }
        }
        return tags;
    }

    /** How long the chapters play, in seconds. */
    static long seconds(JsonArray chapters) {
        long seconds = 0;
        for (JsonElement chapter : chapters) {
            seconds += num(chapter.getAsJsonObject(), "duration");
        }
        return seconds;
    }

    /** How long an audiobook's chapters play, in whole minutes (totalAudioDuration of a ranking row). */
    static String minutes(Store store, JsonObject book) {
        return String.valueOf(seconds(store.where("chapters", "bookId", num(book, "id"))) / 60);
    }

    // ------------------------------------------------------------------ rights

    /** True when the user owns the product (Membership.owns: a paid order or a grant). */
    static boolean paid(Store store, long uid, long productId, String productType) {
        return uid != 0 && Membership.owns(store, uid, Integer.parseInt(productType), productId);
    }

    /** The user's item of a kind whose field has the value, or null. */
    static JsonObject mine(Store store, String kind, long uid, String field, Object value) {
        JsonArray found = store.filter(kind, item -> Store.matches(item, "uid", uid) && Store.matches(item, field, value));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    static boolean ebookOwned(Store store, long uid, JsonObject book) {
        return num(book, "price") == 0 || paid(store, uid, num(book, "id"), TYPE_EBOOK);
    }

    // ------------------------------------------------------------------ ebooks

    private static void registerEbooks(StubServer server) {
        server.on("kt_server/ebook/detail", ReadingAndLearning::ebookDetail);
        // the book's file: a zip that holds the EPUB (urlCompress of the detail). Downloads carry no token, so the
        // whole paid book is at a name signed for its owner: "{id}-{uid}-{sign}.zip"; "{id}-trial.zip" holds the
        // free chapters only, "{id}.zip" is a free book.
        server.on("kt_server/ebook/file/*", call -> {
            String[] name = call.tail().replace(".zip", "").split("-");
            JsonObject book = needEbook(call, name[0]);
            boolean trial;
            if (name.length == 2 && "trial".equals(name[1])) {
                trial = true;
            } else if (name.length == 1 && num(book, "price") == 0) {
                trial = false;
            } else if (name.length == 3) {
                JsonObject owner = call.store.byId("users", name[1]);
                if (owner == null || !owner.has("token") || !fileSign(owner, book).equals(name[2])
                        || !ebookOwned(call.store, num(owner, "id"), book)) {
                    throw Call.fail("没有这本书的权限");
                }
                trial = false;
            } else {
                throw Call.fail("没有这本书的权限");
            }
            return new StubServer.Raw("application/zip", zipOf(num(book, "id") + ".epub", epub(call.store, book, trial)));
        });
        // the introduction page of the detail (detailUrl)
        server.on("kt_server/ebook/intro/*", call -> page(call.need("ebooks", call.tail(), "没有这本书"), "intro"));
        server.on("kt_server/ebook/report_progress", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject book = needEbook(call, call.str("lessonId"));
            JsonObject progress = progressOf(call.store, uid, num(book, "id"));
            if (call.has("epubHref")) {
                progress.addProperty("epubHref", call.str("epubHref"));
            }
            if (call.has("word")) {
                progress.addProperty("word", call.str("word"));
            }
            progress.addProperty("readSecond", num(progress, "readSecond") + Math.max(0, call.num(0, "readTimeLength")));
            progress.addProperty("time", System.currentTimeMillis());
            return null;
        });
    }

    /** The signature of the owner's file name of a book: from the owner's token, so only the owner's detail gives it. */
    static String fileSign(JsonObject owner, JsonObject book) {
        return Integer.toHexString((text(owner, "token") + ":" + num(book, "id")).hashCode());
    }

    private static JsonObject needEbook(Call call, String id) {
        return call.need("ebooks", id, "电子书不存在");
    }

    /** The user's reading progress of a book (kind ebook_progress), made when absent. */
    private static JsonObject progressOf(Store store, long uid, long bookId) {
        JsonObject progress = mine(store, "ebook_progress", uid, "lessonId", bookId);
        if (progress == null) {
            progress = new JsonObject();
            progress.addProperty("uid", uid);
            progress.addProperty("lessonId", bookId);
            progress.addProperty("readSecond", 0);
            store.add("ebook_progress", progress);
        }
        return progress;
    }

    static JsonArray ebookChapters(Store store, long bookId) {
        JsonArray chapters = store.where("ebook_chapters", "bookId", bookId);
        List<JsonElement> sorted = new ArrayList<>();
        chapters.forEach(sorted::add);
        sorted.sort(Comparator.comparingInt(c -> (int) num(c.getAsJsonObject(), "sort")));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    static String chapterHref(JsonObject chapter) {
        return "chapter" + (int) num(chapter, "sort") + ".xhtml";
    }

    private static Object ebookDetail(Call call) throws IOException {
        JsonObject book = needEbook(call, call.str("lessonId"));
        long bookId = num(book, "id");
        long uid = call.uid();
        boolean free = num(book, "price") == 0;
        boolean owned = ebookOwned(call.store, uid, book);
        JsonArray chapters = ebookChapters(call.store, bookId);

        JsonObject info = new JsonObject();
        info.addProperty("lessonId", bookId);
        info.addProperty("title", text(book, "title"));
        info.addProperty("imgUrl", text(book, "cover"));
        info.addProperty("lessonPrice", num(book, "price"));
        info.addProperty("desc", text(book, "intro"));
        info.addProperty("detailUrl", Store.HOST + "/kt_server/ebook/intro/" + bookId);
        info.addProperty("articleTotal", chapters.size());
        info.addProperty("authorName", text(book, "author"));
        info.addProperty("publisher", text(book, "publisher"));
        info.addProperty("isbn", text(book, "isbn"));
        info.addProperty("wordCount", String.valueOf(num(book, "wordCount")));
        info.addProperty("lessonStatus", 1);
        info.addProperty("isPurchase", !free && owned);
        info.addProperty("readCount", String.valueOf(num(book, "readCount")));
        info.addProperty("playCount", String.valueOf(num(book, "readCount")));
        info.addProperty("thoughtCount", String.valueOf(call.store.filter("ebook_ideas", i -> Store.matches(i, "annType", 2)
                && Store.matches(i, "ebookId", bookId)).size()));
        info.addProperty("personalThoughtCount", String.valueOf(call.store.filter("ebook_ideas", i -> Store.matches(i, "uid", uid)
                && Store.matches(i, "ebookId", bookId)).size()));
        info.addProperty("likeCount", String.valueOf(call.store.where("ebook_likes", "lessonId", bookId).size()));
        info.addProperty("commentCount", "0");
        info.add("taginfo", tagList(call.store, book.getAsJsonArray("tagIds")));

        JsonArray catalogues = new JsonArray();
        int shouldBuy = -1;
        boolean anyTrial = false;
        for (int i = 0; i < chapters.size(); i++) {
            JsonObject chapter = chapters.get(i).getAsJsonObject();
            boolean canRead = owned || num(chapter, "isFree") == 1;
            anyTrial |= num(chapter, "isFree") == 1;
            if (!canRead && shouldBuy < 0) {
                shouldBuy = i;
            }
            JsonObject catalogue = new JsonObject();
            catalogue.addProperty("articleId", num(chapter, "id"));
            catalogue.addProperty("title", text(chapter, "title"));
            catalogue.addProperty("epubId", "c" + num(chapter, "id"));
            catalogue.addProperty("epubHref", chapterHref(chapter));
            catalogue.addProperty("catalogLevel", 1);
            catalogue.addProperty("canRead", canRead);
            String href = chapterHref(chapter);
            catalogue.addProperty("liked", uid != 0 && call.store.filter("ebook_likes", l -> Store.matches(l, "uid", uid)
                    && Store.matches(l, "lessonId", bookId) && Store.matches(l, "chapterId", href)).size() > 0);
            catalogue.addProperty("likeCount", call.store.filter("ebook_likes", l -> Store.matches(l, "lessonId", bookId)
                    && Store.matches(l, "chapterId", href)).size());
            catalogue.addProperty("thoughtCount", call.store.filter("ebook_ideas", idea -> Store.matches(idea, "annType", 2)
                    && Store.matches(idea, "ebookId", bookId) && Store.matches(idea, "startChapter", href)).size());
            catalogues.add(catalogue);
        }
        info.add("catalogues", catalogues);
        info.addProperty("shouldBuyChapterIndex", shouldBuy);
        info.addProperty("isTrial", !owned && anyTrial);
        // the whole book for its owners, the free chapters only for the others
        JsonObject reader = uid == 0 ? null : call.store.byId("users", uid);
        info.addProperty("urlCompress", Store.HOST + "/kt_server/ebook/file/" + bookId
                + (free ? "" : owned ? "-" + uid + "-" + fileSign(reader, book) : "-trial") + ".zip");
        info.addProperty("code", "book-" + bookId);
        byte[] file = zipOf(bookId + ".epub", epub(call.store, book, !owned));
        info.addProperty("fileSizeByte", file.length);
        info.addProperty("fileSize", String.format(java.util.Locale.ROOT, "%.1fK", file.length / 1024.0));

        if (uid != 0) {
            JsonObject progress = mine(call.store, "ebook_progress", uid, "lessonId", bookId);
            if (progress != null && progress.has("epubHref")) {
                info.addProperty("readState", 1);
                info.addProperty("lastEpubHref", text(progress, "epubHref"));
                info.addProperty("lastReadWordsCount", progress.has("word") ? text(progress, "word") : "0");
                info.addProperty("readSecond", num(progress, "readSecond"));
            }
        }
        JsonObject manager = call.store.byId("users", num(book, "managerUid"));
        if (manager != null) {
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("userId", text(manager, "id"));
            userInfo.addProperty("avatar", text(manager, "avatar"));
            userInfo.addProperty("nickName", text(manager, "nickname"));
            info.add("userInfo", userInfo);
        }
        return Call.info(info);
    }

    // ------------------------------------------------------------------ courses and their lessons

    /** A course's lessons are open to its owner, and a VIP course's to a live VIP member too (without its being bought). */
    static boolean courseOpen(Store store, long uid, JsonObject course) {
        return courseOwned(store, uid, course) || memberOpen(store, uid, course);
    }

    /** A VIP course, and the user a live VIP member. */
    static boolean memberOpen(Store store, long uid, JsonObject course) {
        return num(course, "isVip") == 1 && Membership.vipStatus(store, uid, 1) == 1;
    }

    /** True when the user may study the whole course: it is free, or bought alone or in a paid bundle. */
    static boolean courseOwned(Store store, long uid, JsonObject course) {
        long id = num(course, "id");
        if (num(course, "price") == 0 || paid(store, uid, id, TYPE_COURSE)) {
            return true;
        }
        for (JsonElement pack : store.list("comb_packages")) {
            JsonObject bundle = pack.getAsJsonObject();
            if (paid(store, uid, num(bundle, "id"), TYPE_COMB_PACKAGE)) {
                for (JsonElement product : bundle.getAsJsonArray("products")) {
                    JsonObject p = product.getAsJsonObject();
                    if (num(p, "productType") == 1 && num(p, "productId") == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static JsonArray lessonsOf(Store store, long courseId) {
        return sorted(store.where("lessons", "courseId", courseId), Comparator.comparingLong(l -> num(l, "sort")));
    }

    static String minutes(long seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The user's reported progress of a lesson (kind learn_progress), or null. */
    static JsonObject learnProgress(Store store, long uid, long lessonId) {
        return uid == 0 ? null : mine(store, "learn_progress", uid, "articleId", lessonId);
    }

    /** A lesson as the catalogue lists read it (LessonDetailResult / ArticleListResult). */
    static JsonObject articleItem(Store store, long uid, JsonObject course, JsonObject lesson, boolean owned, boolean unlocked) {
        JsonObject item = new JsonObject();
        long type = num(lesson, "type");
        item.addProperty("articleId", num(lesson, "id"));
        item.addProperty("type", type);
        item.addProperty("sort", num(lesson, "sort"));
        item.addProperty("title", text(lesson, "title"));
        item.addProperty("image", text(course, "cover"));
        item.addProperty("isTrial", num(lesson, "isFree") == 1);
        item.addProperty("isTryWatch", num(lesson, "isFree") == 1);
        item.addProperty("time", minutes(num(lesson, "duration")));
        item.addProperty("viewCount", String.valueOf(store.where("learn_progress", "articleId", num(lesson, "id")).size()));
        item.addProperty("commentCount", "0");
        boolean open = unlocked || num(lesson, "isFree") == 1;
        if (open && type == 2) {
            item.addProperty("url", text(lesson, "audioUrl"));
            item.addProperty("urlM3u8", text(lesson, "audioUrl"));
            item.addProperty("urlCompressed", text(lesson, "audioUrl"));
        } else if (open && type == 3) {
            item.addProperty("url", text(lesson, "videoUrl"));
            item.addProperty("urlAudio", text(lesson, "audioUrl"));
            item.addProperty("urlCompressed", text(lesson, "videoUrl"));
        }
        // 0 downloads, 1 may not, 2 downloads within a member's download rights (the app's dialogs read it so)
        item.addProperty("allowedDownload", !unlocked ? 1 : owned ? 0 : 2);
        JsonObject progress = learnProgress(store, uid, num(lesson, "id"));
        if (progress != null) {
            long percent = num(progress, "progress");
            item.addProperty("articleStatus", percent >= 100 ? 1 : 3);
            item.addProperty("articleReadProgress", percent);
        }
        return item;
    }

    static JsonObject authorOf(Store store, long uid) {
        JsonObject user = user(store, uid);
        JsonObject author = new JsonObject();
        if (user != null) {
            author.addProperty("userId", uid);
            author.addProperty("avatar", text(user, "avatar"));
            author.addProperty("nickName", text(user, "nickname"));
        }
        return author;
    }

    static JsonObject needCourse(Call call, String id) {
        return call.need("courses", id, "课程不存在");
    }

    /** The course of a lesson id, or fails. */
    static JsonObject needLesson(Call call, String id) {
        return call.need("lessons", id, "内容不存在");
    }

    /**
     * A course as the new lists read it (AudiobookPagerListResult.LessonBean, PagerHeaderResult's recommendation):
     * price in yuan (PagerHeaderResult shows 99 as "99"), orgPrice in fen.
     */
    static JsonObject courseListItem(Store store, JsonObject course) {
        JsonObject item = new JsonObject();
        item.addProperty("lessonId", num(course, "id"));
        item.addProperty("title", text(course, "title"));
        item.addProperty("desc", text(course, "intro"));
        item.addProperty("imgUrl", text(course, "cover"));
        item.addProperty("buyCount", String.valueOf(num(course, "studyCount")));
        item.addProperty("price", num(course, "price") / 100);
        item.addProperty("orgPrice", num(course, "price"));
        item.addProperty("articleTotal", lessonsOf(store, num(course, "id")).size());
        item.addProperty("author", text(course, "teacher"));
        item.addProperty("teacherDesc", text(course, "teacherDesc"));
        return item;
    }

    private static void registerCourses(StubServer server) {
        // a course's page; and the free course (the first of price 0) that the mini bar offers before anything was
        // played (AudioBarLayout: GetFreeLessonDetailTask names none)
        StubServer.Route courseDetail = call -> {
            JsonObject course = call.path.endsWith("free_detail") ? call.store.find("courses", "price", 0)
                    : needCourse(call, call.str("lessonId"));
            long uid = call.uid();
            long id = num(course, "id");
            boolean owned = courseOwned(call.store, uid, course);
            JsonArray lessons = lessonsOf(call.store, id);
            JsonObject info = new JsonObject();
            info.addProperty("lessonId", id);
            info.addProperty("title", text(course, "title"));
            info.addProperty("desc", text(course, "intro"));
            info.addProperty("detail", text(course, "intro"));
            info.addProperty("imageInDetail", text(course, "cover"));
            info.addProperty("detailUrl", Store.HOST + "/kt_server/lesson/intro/" + id);
            info.addProperty("totalArticleCount", lessons.size());
            info.addProperty("priceFen", num(course, "price"));
            info.addProperty("orgPrice", num(course, "price"));
            info.addProperty("buyCount", num(course, "studyCount"));
            info.addProperty("isPurchased", owned && num(course, "price") > 0);
            info.addProperty("isShowPurchase", num(course, "price") > 0 && !owned ? 1 : 0);
            info.addProperty("lessonStatus", 1);
            info.addProperty("isSale", 0);
            boolean anyFree = false;
            boolean open = owned || memberOpen(call.store, uid, course);
            JsonArray articles = new JsonArray();
            for (JsonElement lesson : "2".equals(call.str("orderType")) ? reversed(lessons) : lessons) {
                anyFree |= num(lesson.getAsJsonObject(), "isFree") == 1;
                articles.add(articleItem(call.store, uid, course, lesson.getAsJsonObject(), owned, open));
            }
            info.addProperty("isTrial", !owned && anyFree);
            info.add("articleList", articles);
            // the course's membership terms (a VIP course is free to members, and sold singly when priced) and the user's
            boolean vipCourse = num(course, "isVip") == 1;
            info.add("lessonVipInfo", obj("vipRightsType", vipCourse ? 1 : 0, "vipPrice", vipCourse ? 0 : num(course, "price"),
                    "singleSale", num(course, "price") > 0));
            int vipStatus = Membership.vipStatus(call.store, uid, 1);
            info.add("userVipInfo", obj("isVip", vipStatus == 1, "userVipStatus", vipStatus));
            JsonArray tags = course.getAsJsonArray("tagIds");
            if (tags != null && tags.size() > 0) {
                JsonObject tag = call.store.byId("labels", tags.get(0).getAsLong());
                info.addProperty("secondaryTagId", tags.get(0).getAsString());
                if (tag != null) {
                    info.addProperty("primaryTagId", text(tag, "parentId"));
                }
            }
            info.add("userInfo", authorOf(call.store, num(course, "teacherUid")));
            return Call.info(info);
        };
        server.on("kt_server/lesson/detail", courseDetail);
        server.on("kt_server/lesson/free_detail", courseDetail);
        // the course introduction page (detailUrl)
        server.on("kt_server/lesson/intro/*", call -> page(needCourse(call, call.tail()), "intro"));
        server.on("kt_server/article/chapter_list", call -> {
            JsonObject course = needCourse(call, call.str("lessonId"));
            long uid = call.uid();
            boolean owned = courseOwned(call.store, uid, course);
            boolean open = owned || memberOpen(call.store, uid, course);
            JsonArray lessons = lessonsOf(call.store, num(course, "id"));
            String type = call.str("articleType");
            JsonArray articles = new JsonArray();
            for (JsonElement lesson : "2".equals(call.str("orderType")) ? reversed(lessons) : lessons) {
                if (type == null || "0".equals(type) || type.equals(text(lesson.getAsJsonObject(), "type"))) {
                    articles.add(articleItem(call.store, uid, course, lesson.getAsJsonObject(), owned, open));
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("articleTotal", articles.size());
            info.add("articleList", pageFromZero(call, articles, 1000));
            return Call.info(info);
        });
        // what the user may play: a lesson of a course, an ebook, or a chapter of an audiobook
        server.on("kt_server/lesson/play_auth", call -> {
            long uid = call.uid();
            String id = call.str("articleId");
            boolean canPlay;
            JsonObject lesson = call.store.byId("lessons", id);
            JsonObject ebook = call.store.byId("ebooks", id);
            JsonObject chapter = call.store.byId("chapters", id);
            if (lesson != null) {
                JsonObject course = call.store.byId("courses", num(lesson, "courseId"));
                canPlay = num(lesson, "isFree") == 1 || (course != null && courseOpen(call.store, uid, course));
            } else if (ebook != null) {
                canPlay = ebookOwned(call.store, uid, ebook);
            } else if (chapter != null) {
                JsonObject book = call.store.byId("audiobooks", num(chapter, "bookId"));
                canPlay = num(chapter, "isFree") == 1 || (book != null && (num(book, "price") == 0
                        || paid(call.store, uid, num(book, "id"), TYPE_AUDIOBOOK)));
            } else {
                throw Call.fail("内容不存在");
            }
            JsonObject playInfo = new JsonObject();
            playInfo.addProperty("canPlay", canPlay);
            playInfo.addProperty("playRightType", canPlay ? 1 : 0);
            playInfo.addProperty("noRightType", canPlay ? 0 : 2);
            JsonObject info = new JsonObject();
            info.add("playInfo", playInfo);
            return Call.info(info);
        });
        // the study progress the app reports (updatearticlestatus.UpdateArticleStatusTask), kept per user and lesson
        server.on("kt_server/article/status", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject lesson = needLesson(call, call.str("articleId"));
            JsonObject progress = learnProgress(call.store, uid, num(lesson, "id"));
            if (progress == null) {
                progress = new JsonObject();
                progress.addProperty("uid", uid);
                progress.addProperty("articleId", num(lesson, "id"));
                progress.addProperty("lessonId", num(lesson, "courseId"));
                call.store.add("learn_progress", progress);
            }
            progress.addProperty("progress", Math.max(num(progress, "progress"), Math.min(100, call.num(0, "articleReadProgress"))));
            progress.addProperty("time", System.currentTimeMillis());
            return null;
        });
    }

    static JsonArray reversed(JsonArray items) {
        JsonArray result = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            result.add(items.get(i));
        }
        return result;
    }

    // ------------------------------------------------------------------ article pages (text, audio, video)

    private static void registerArticles(StubServer server) {
        server.on("kt_server/article/text_detail", ReadingAndLearning::articleDetail);
        server.on("kt_server/article/audio_detail", ReadingAndLearning::articleDetail);
        server.on("kt_server/article/video_detail", ReadingAndLearning::articleDetail);
        // the body of an article (detailUrl): its text, or the lesson's notes for audio and video
        server.on("kt_server/article/page/*", call -> {
            JsonObject lesson = needLesson(call, call.tail());
            JsonObject course = call.store.byId("courses", num(lesson, "courseId"));
            if (num(lesson, "isFree") != 1 && !courseOpen(call.store, call.uid(), course)) {
                throw Call.fail("购买课程后可看");
            }
            return page(lesson, "content");
        });
        // a jump to an article is checked here first: without access it opens the course
        server.on("kt_server/common/auth_skip", call -> {
            String type = call.str("skipType");
            String target = call.str("skipTarget");
            JsonObject info = new JsonObject();
            JsonObject lesson = call.store.byId("lessons", target);
            JsonObject course = lesson == null ? null : call.store.byId("courses", num(lesson, "courseId"));
            if (course != null && num(lesson, "isFree") != 1 && !courseOpen(call.store, call.uid(), course)) {
                info.addProperty("skipType", 6);
                info.addProperty("skipTarget", String.valueOf(num(course, "id")));
            } else {
                info.addProperty("skipType", Integer.parseInt(type));
                info.addProperty("skipTarget", target);
            }
            return Call.info(info);
        });
    }

    private static Object articleDetail(Call call) {
        JsonObject lesson = needLesson(call, call.str("articleId"));
        JsonObject course = call.store.byId("courses", num(lesson, "courseId"));
        long uid = call.uid();
        long id = num(lesson, "id");
        boolean owned = courseOwned(call.store, uid, course);
        boolean open = owned || memberOpen(call.store, uid, course) || num(lesson, "isFree") == 1;
        JsonObject info = new JsonObject();
        info.addProperty("articleId", id);
        info.addProperty("articleName", text(lesson, "title"));
        info.addProperty("lessonId", num(course, "id"));
        info.addProperty("lessonName", text(course, "title"));
        info.addProperty("teacherName", text(course, "teacher"));
        info.addProperty("shareUrl", Store.HOST + "/lesson/" + num(course, "id"));
        info.addProperty("isShare", true);
        info.addProperty("imgUrlCompressed", text(course, "cover"));
        info.addProperty("isTrial", num(lesson, "isFree") == 1);
        info.addProperty("canComment", open);
        info.addProperty("shoppingGuideType", owned ? 0 : 1);
        if (open) {
            if (lesson.has("content")) {
                info.addProperty("detailUrl", Store.HOST + "/kt_server/article/page/" + id);
            }
            if (num(lesson, "type") == 3) {
                info.addProperty("url", text(lesson, "videoUrl"));
                info.addProperty("urlAudio", text(lesson, "audioUrl"));
            } else if (num(lesson, "type") == 2) {
                info.addProperty("url", text(lesson, "audioUrl"));
            }
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("canAccess", open);
        auth.addProperty("skipType", 6);
        auth.addProperty("skipTarget", String.valueOf(num(course, "id")));
        info.add("authInfo", auth);
        JsonObject progress = learnProgress(call.store, uid, id);
        if (progress != null) {
            JsonObject progressInfo = new JsonObject();
            progressInfo.addProperty("articleId", id);
            progressInfo.addProperty("learnProgress", num(progress, "progress"));
            progressInfo.addProperty("lastLearnTime", num(lesson, "duration") * num(progress, "progress") / 100);
            progressInfo.addProperty("articleType", num(lesson, "type"));
            progressInfo.addProperty("articleName", text(lesson, "title"));
            progressInfo.addProperty("articleTotalTime", num(lesson, "duration"));
            info.add("progressInfo", progressInfo);
        }
        info.addProperty("totalCommentCount", 0);
        return Call.info(info);
    }

    // ------------------------------------------------------------------ label lists (courses 1, audiobooks 2, ebooks 3)

    /** The items of a list kind that carry the label (a secondary one, or any child of a primary one when tagType is 0). */
    static JsonArray labelled(Store store, String lessonType, long tagId, boolean primary) {
        List<Long> tags = new ArrayList<>();
        if (primary) {
            store.where("labels", "parentId", tagId).forEach(t -> tags.add(num(t.getAsJsonObject(), "id")));
        } else {
            tags.add(tagId);
        }
        JsonArray found = new JsonArray();
        if ("2".equals(lessonType)) {
            // audiobooks are labelled through their category
            for (long tag : tags) {
                JsonObject label = store.byId("labels", tag);
                if (label != null) {
                    store.where("audiobooks", "categoryId", num(label, "categoryId")).forEach(found::add);
                }
            }
            return found;
        }
        String kind = "1".equals(lessonType) ? "courses" : "ebooks";
        for (JsonElement item : store.list(kind)) {
            for (long tag : tags) {
                if (hasId(item.getAsJsonObject(), "tagIds", tag)) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    /** sortType 1: newest first, 2: most bought, played or read, 3 (recommended): as the catalogue has them. */
    static JsonArray sortedForList(JsonArray items, String lessonType, String sortType) {
        String count = "1".equals(lessonType) ? "studyCount" : "2".equals(lessonType) ? "playCount" : "readCount";
        if ("1".equals(sortType)) {
            return sorted(items, Comparator.comparingLong((JsonObject i) -> num(i, "id")).reversed());
        } else if ("2".equals(sortType)) {
            return sorted(items, Comparator.comparingLong((JsonObject i) -> num(i, count)).reversed());
        }
        return items;
    }

    /** An item of a label list as AudiobookPagerListResult.LessonBean reads it. */
    static JsonObject labelListItem(Store store, String lessonType, JsonObject item) {
        if ("1".equals(lessonType)) {
            return courseListItem(store, item);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("lessonId", num(item, "id"));
        bean.addProperty("title", text(item, "title"));
        bean.addProperty("desc", text(item, "intro"));
        bean.addProperty("imgUrl", text(item, "cover"));
        bean.addProperty("price", num(item, "price"));
        bean.addProperty("orgPrice", num(item, "price"));
        bean.addProperty("author", text(item, "author"));
        if ("2".equals(lessonType)) {
            JsonArray chapters = store.where("chapters", "bookId", num(item, "id"));
            bean.addProperty("articleTotal", chapters.size());
            bean.addProperty("duraTion", seconds(chapters));
            bean.addProperty("studio", text(item, "anchor"));
            bean.addProperty("playCount", String.valueOf(num(item, "playCount")));
        } else {
            bean.addProperty("articleTotal", ebookChapters(store, num(item, "id")).size());
            bean.addProperty("wordCount", String.valueOf(num(item, "wordCount")));
            bean.addProperty("readCount", String.valueOf(num(item, "readCount")));
        }
        return bean;
    }

    private static void registerLabelLists(StubServer server) {
        server.on("kt_server/label/list", call -> {
            String lessonType = call.str("lessonType");
            JsonArray primary = new JsonArray();
            for (JsonElement element : call.store.filter("labels", l -> Store.matches(l, "lessonType", lessonType)
                    && num(l, "parentId") == 0)) {
                JsonObject label = element.getAsJsonObject();
                JsonObject tag = new JsonObject();
                tag.addProperty("id", num(label, "id"));
                tag.addProperty("tagName", text(label, "tagName"));
                JsonArray secondary = new JsonArray();
                for (JsonElement child : call.store.where("labels", "parentId", num(label, "id"))) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("id", num(child.getAsJsonObject(), "id"));
                    sub.addProperty("tagName", text(child.getAsJsonObject(), "tagName"));
                    secondary.add(sub);
                }
                tag.add("secondaryTags", secondary);
                primary.add(tag);
            }
            JsonObject info = new JsonObject();
            info.add("primaryTags", primary);
            return Call.info(info);
        });
        server.on("kt_server/label/pager_header", call -> {
            String lessonType = call.str("lessonType");
            JsonObject label = needLabel(call, call.str("tagId"));
            JsonObject primary = num(label, "parentId") == 0 ? label : call.store.byId("labels", num(label, "parentId"));
            JsonObject info = new JsonObject();
            info.addProperty("headImage", text(primary, "headImage"));
            info.addProperty("reCommendTitle", text(primary, "recommendTitle"));
            JsonArray items = sortedForList(labelled(call.store, lessonType, num(label, "id"), "0".equals(call.str("tagType"))),
                    lessonType, "2");
            if (items.size() > 0) {
                info.add("newPageListReCommend", labelListItem(call.store, lessonType, items.get(0).getAsJsonObject()));
            }
            return Call.info(info);
        });
        server.on("kt_server/label/pager_list", call -> {
            String lessonType = call.str("lessonType");
            long uid = call.uid();
            JsonArray items = sortedForList(labelled(call.store, lessonType, call.num(0, "tagId"), "0".equals(call.str("tagType"))),
                    lessonType, call.str("sortType"));
            JsonArray list = new JsonArray();
            for (JsonElement item : items) {
                JsonObject each = item.getAsJsonObject();
                boolean bought = "1".equals(lessonType) ? paid(call.store, uid, num(each, "id"), TYPE_COURSE)
                        : "2".equals(lessonType) ? paid(call.store, uid, num(each, "id"), TYPE_AUDIOBOOK)
                        : paid(call.store, uid, num(each, "id"), TYPE_EBOOK);
                if (!("1".equals(call.str("isFilterPurchase")) && bought)) {
                    list.add(labelListItem(call.store, lessonType, each));
                }
            }
            JsonObject info = new JsonObject();
            info.add("lessonList", pageOf(call, list, 20));
            return Call.info(info);
        });
    }

    // ------------------------------------------------------------------ a label's own page (jump 31, PrimaryClassificationActivity)

    /** The size of a book cover as the waterfall lays it out (3:4). */
    static final int COVER_WIDTH = 300;
    static final int COVER_LENGTH = 400;

    /** The catalogue kind of a label's items by its lessonType (courses 1, audiobooks 2, ebooks 3). */
    static String labelKind(JsonObject label) {
        long type = num(label, "lessonType");
        return type == 1 ? "courses" : type == 2 ? "audiobooks" : "ebooks";
    }

    /** The chip type by which the label page opens an item: 6 course, 12 audiobook, 19 ebook. */
    static int chipType(String kind) {
        return "courses".equals(kind) ? 6 : "audiobooks".equals(kind) ? 12 : 19;
    }

    /** The user who makes an item: the audiobook's anchor, the ebook's manager, the course's teacher. */
    static long creatorUid(String kind, JsonObject item) {
        return num(item, "courses".equals(kind) ? "teacherUid" : "audiobooks".equals(kind) ? "anchorUid" : "managerUid");
    }

    static String creatorName(String kind, JsonObject item) {
        return text(item, "courses".equals(kind) ? "teacher" : "audiobooks".equals(kind) ? "anchor" : "author");
    }

    static JsonObject needLabel(Call call, String id) {
        return call.need("labels", id, "标签不存在");
    }

    /** A catalogue item as the waterfall's tchip reads it. */
    static JsonObject itemChip(Store store, String kind, JsonObject item) {
        JsonObject owner = user(store, creatorUid(kind, item));
        JsonObject chip = new JsonObject();
        chip.addProperty("chipId", num(item, "id"));
        chip.addProperty("type", chipType(kind));
        chip.addProperty("title", text(item, "title"));
        chip.addProperty("imgUrl", text(item, "cover"));
        chip.addProperty("imgWidth", COVER_WIDTH);
        chip.addProperty("imgLength", COVER_LENGTH);
        chip.addProperty("ownerId", creatorUid(kind, item));
        chip.addProperty("ownerName", creatorName(kind, item));
        chip.addProperty("ownerPortraitUrl", owner == null ? Store.COVER : text(owner, "avatar"));
        return chip;
    }

    /** A user as the waterfall's fuser/tuser reads it, with whether the viewer follows them (the account area's "follows"). */
    static JsonObject feedUser(Store store, long userId, long viewer) {
        JsonObject user = user(store, userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", userId);
        bean.addProperty("nickName", text(user, "nickname"));
        bean.addProperty("avatar", text(user, "avatar"));
        bean.addProperty("signature", text(user, "signature"));
        bean.addProperty("isFollowed", viewer != 0 && StartAndAccount.follows(store, viewer, userId));
        return bean;
    }

    /**
     * The label's waterfall: its items, most played/read/studied first, each maker's first item followed by
     * who followed that maker last ("X 关注" with a follow button, type 5); sortValue is the place in it.
     */
    static JsonArray labelFeed(Store store, JsonObject label, long viewer) {
        String kind = labelKind(label);
        String lessonType = text(label, "lessonType");
        JsonArray items = sortedForList(labelled(store, lessonType, num(label, "id"), num(label, "parentId") == 0), lessonType, "2");
        JsonArray feed = new JsonArray();
        List<Long> makers = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("parentType", 1);
            entry.add("tchip", itemChip(store, kind, item));
            feed.add(entry);
            long maker = creatorUid(kind, item);
            JsonObject last = null;
            for (JsonElement follow : store.where("follows", "toUid", maker)) {
                if (last == null || num(follow.getAsJsonObject(), "time") >= num(last, "time")) {
                    last = follow.getAsJsonObject();
                }
            }
            if (last != null && !makers.contains(maker)) {
                makers.add(maker);
                JsonObject follow = new JsonObject();
                follow.addProperty("type", 5);
                follow.add("tchip", itemChip(store, kind, item));
                follow.add("fuser", feedUser(store, num(last, "fromUid"), viewer));
                follow.add("tuser", feedUser(store, maker, viewer));
                feed.add(follow);
            }
        }
        for (int i = 0; i < feed.size(); i++) {
            feed.get(i).getAsJsonObject().addProperty("sortValue", String.valueOf(i + 1));
        }
        return feed;
    }

    private static void registerLabelPage(StubServer server) {
        // the page's head: the label's name and, for a primary label, its secondary labels (each opens its own page)
        server.on("kt_server/label/info", call -> {
            JsonObject label = needLabel(call, call.str("tagId"));
            JsonArray models = new JsonArray();
            JsonArray children = call.store.where("labels", "parentId", num(label, "id"));
            if (children.size() > 0) {
                JsonArray tags = new JsonArray();
                for (JsonElement child : children) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", text(child.getAsJsonObject(), "id"));
                    tag.addProperty("tagName", text(child.getAsJsonObject(), "tagName"));
                    tag.addProperty("tagImage", Store.COVER);
                    tag.addProperty("targetType", 3);
                    tags.add(tag);
                }
                JsonObject block = new JsonObject();
                block.addProperty("type", "indexTag");
                block.addProperty("blockId", num(label, "id"));
                block.add("indexTags", tags);
                models.add(block);
            }
            JsonObject info = new JsonObject();
            info.addProperty("tagName", text(label, "tagName"));
            info.add("homePageModels", models);
            return Call.info(info);
        });
        // the waterfall, paged downward after the sortValue the app last has (none: from the start)
        server.on("kt_server/classification/recommend_list", call -> {
            JsonArray feed = labelFeed(call.store, needLabel(call, call.str("sourceId")), call.uid());
            long after = call.num(0, "lastSortValue");
            long size = call.num(20, "pageSize");
            JsonArray page = new JsonArray();
            for (JsonElement entry : feed) {
                if (num(entry.getAsJsonObject(), "sortValue") > after && page.size() < size) {
                    page.add(entry);
                }
            }
            return Call.info(page);
        });
    }

    // ------------------------------------------------------------------ the detail pages' recommend strip

    /** A book as the strip's BookInfo reads it (type 12 audiobook, 19 ebook: the page each opens). */
    static JsonObject recommendBook(Store store, boolean audio, JsonObject book) {
        long id = num(book, "id");
        JsonObject info = new JsonObject();
        info.addProperty("bookId", String.valueOf(id));
        info.addProperty("type", audio ? 12 : 19);
        info.addProperty("title", text(book, "title"));
        info.addProperty("desc", text(book, "intro"));
        info.addProperty("imageUrl", text(book, "cover"));
        info.addProperty("authorName", text(book, "author"));
        info.addProperty("originPrice", num(book, "price"));
        info.addProperty("discountPrice", num(book, "price"));
        info.addProperty("vipRightsType", num(book, "isVip"));
        if (audio) {
            JsonArray chapters = store.where("chapters", "bookId", id);
            info.addProperty("anchorName", text(book, "anchor"));
            info.addProperty("articleCount", chapters.size());
            info.addProperty("totalAudioDuration", String.valueOf(seconds(chapters) / 60));
            info.addProperty("listenCountString", String.valueOf(num(book, "playCount")));
        } else {
            info.addProperty("articleCount", ebookChapters(store, id).size());
            info.addProperty("listenCountString", String.valueOf(num(book, "readCount")));
        }
        return info;
    }

    private static void registerRecommend(StubServer server) {
        // other audiobooks and ebooks than the page's own (type 5: an audiobook's page, 7: an ebook's): those of its
        // category first, then the rest, each most played or read first; as many as the app asks for
        server.on("kt_server/audio_book/recommend", call -> {
            String sourceKind = "7".equals(call.str("type")) ? "ebooks" : "audiobooks";
            JsonObject source = call.store.byId(sourceKind, call.str("sourceId"));
            if (source == null) {
                throw Call.fail("该书不存在");
            }
            JsonArray audiobooks = call.store.list("audiobooks");
            List<JsonObject> books = new ArrayList<>();
            for (String kind : new String[]{"audiobooks", "ebooks"}) {
                for (JsonElement book : call.store.list(kind)) {
                    if (!(kind.equals(sourceKind) && num(book.getAsJsonObject(), "id") == num(source, "id"))) {
                        books.add(book.getAsJsonObject());
                    }
                }
            }
            books.sort(Comparator.comparing((JsonObject b) -> num(b, "categoryId") != num(source, "categoryId"))
                    .thenComparingLong(b -> -(num(b, "playCount") + num(b, "readCount"))));
            JsonArray list = new JsonArray();
            for (JsonObject book : books) {
                if (list.size() < call.num(3, "pageSize")) {
                    list.add(recommendBook(call.store, audiobooks.contains(book), book));
                }
            }
            JsonObject info = new JsonObject();
            info.add("recommendList", list);
            return Call.info(info);
        });
    }

    // ------------------------------------------------------------------ columns and short videos (chips)

    private static void registerColumnsAndVideos(StubServer server) {
        server.on("kt_server/lesson/column_detail", call -> {
            JsonObject column = call.need("columns", call.str("chipId"), "专栏不存在");
            JsonObject author = user(call.store, num(column, "authorUid"));
            JsonObject info = new JsonObject();
            info.addProperty("columnId", num(column, "id"));
            info.addProperty("title", text(column, "title"));
            info.addProperty("detail", text(column, "intro"));
            info.addProperty("description", text(column, "intro"));
            info.addProperty("detailImage", text(column, "cover"));
            info.addProperty("detailUrl", Store.HOST + "/kt_server/lesson/column_intro/" + num(column, "id"));
            info.addProperty("articleTotal", column.getAsJsonArray("chipIds").size());
            info.addProperty("defaultPage", 1);
            if (author != null) {
                JsonObject authorBean = new JsonObject();
                authorBean.addProperty("uid", text(author, "id"));
                authorBean.addProperty("nickName", text(author, "nickname"));
                authorBean.addProperty("avatar", text(author, "avatar"));
                authorBean.addProperty("signature", text(author, "signature"));
                info.add("author", authorBean);
            }
            return Call.info(info);
        });
        server.on("kt_server/lesson/column_intro/*", call -> page(call.need("columns", call.tail(), "专栏不存在"), "intro"));
        server.on("kt_server/lesson/column_article_list", call -> {
            JsonObject column = call.need("columns", call.str("chipId"), "专栏不存在");
            JsonArray articles = new JsonArray();
            for (JsonElement id : column.getAsJsonArray("chipIds")) {
                JsonObject chip = call.store.byId("chips", id.getAsLong());
                if (chip != null) {
                    JsonObject article = new JsonObject();
                    article.addProperty("articleId", text(chip, "id"));
                    article.addProperty("title", text(chip, "title"));
                    article.addProperty("image", text(chip, "cover"));
                    article.addProperty("type", 3);
                    article.addProperty("likeCount", num(chip, "likeCount"));
                    article.addProperty("time", text(chip, "time"));
                    articles.add(article);
                }
            }
            JsonObject info = new JsonObject();
            info.add("articleList", pageOf(call, articles, 20));
            return Call.info(info);
        });
        // pinterest/chip_img_info (the jumps of types 8-12, short videos among them) is answered by the social area from "feeds" and "chips"
        server.on("kt_server/pinterest/video_detail", call -> {
            JsonObject chip = needChip(call);
            JsonObject owner = user(call.store, num(chip, "ownerUid"));
            JsonObject video = new JsonObject();
            video.addProperty("type", 1);
            video.addProperty("chipId", num(chip, "id"));
            video.addProperty("ownerId", num(chip, "ownerUid"));
            video.addProperty("avatar", text(owner, "avatar"));
            video.addProperty("groupNickName", text(owner, "nickname"));
            video.addProperty("title", text(chip, "title"));
            video.addProperty("thumb", text(chip, "cover"));
            video.addProperty("videoUrl", text(chip, "videoUrl"));
            video.addProperty("likeCount", num(chip, "likeCount"));
            video.addProperty("isCommentLike", HomeAndAudiobooks.liked(call.store, call.uid(), num(chip, "id")));
            video.addProperty("viewCount", text(chip, "viewCount"));
            JsonObject course = call.store.byId("courses", num(chip, "lessonId"));
            video.addProperty("isLessonShow", course != null);
            if (course != null) {
                video.addProperty("productType", 1);
                JsonObject recommend = new JsonObject();
                recommend.addProperty("lessonId", num(course, "id"));
                recommend.addProperty("title", text(course, "title"));
                recommend.addProperty("imgUrl", text(course, "cover"));
                recommend.addProperty("playCount", String.valueOf(num(course, "studyCount")));
                // the avatars of those who study the course
                JsonArray icons = new JsonArray();
                for (JsonElement progress : call.store.where("learn_progress", "lessonId", num(course, "id"))) {
                    JsonObject learner = user(call.store, num(progress.getAsJsonObject(), "uid"));
                    if (learner != null && !icons.contains(learner.get("avatar"))) {
                        icons.add(text(learner, "avatar"));
                    }
                }
                recommend.add("userIconList", icons);
                video.add("recommend", recommend);
            }
            return Call.info(video);
        });
        // the short video files the lessons and chips point at (static/video.mp4, or one of each lesson's static/video/<id>.mp4)
        server.on("static/video*", call -> new StubServer.Raw("video/mp4", mp4()));
    }

    static JsonObject needChip(Call call) {
        return call.need("chips", call.str("chipId"), "内容不存在");
    }

    /**
     * A short MP4 that the server makes: the file type box, a movie header of one second and an empty media data box
     * (a container a player opens; it holds no frames).
     */
    static byte[] mp4() {
        java.nio.ByteBuffer ftyp = java.nio.ByteBuffer.allocate(24);
        ftyp.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(512).put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        java.nio.ByteBuffer mvhd = java.nio.ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(1000).putInt(0x00010000).putShort((short) 0x0100).putShort((short) 0).putInt(0).putInt(0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            mvhd.putInt(value);
        }
        for (int i = 0; i < 6; i++) {
            mvhd.putInt(0);
        }
        mvhd.putInt(1);
        java.nio.ByteBuffer moov = java.nio.ByteBuffer.allocate(8 + 108);
        moov.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII)).put(mvhd.array());
        java.nio.ByteBuffer mdat = java.nio.ByteBuffer.allocate(8);
        mdat.putInt(8).put("mdat".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp.array());
        out.writeBytes(moov.array());
        out.writeBytes(mdat.array());
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ course lists, channels and bundles

    static JsonArray courseChannels(Store store) {
        return store.filter("labels", l -> Store.matches(l, "lessonType", 1) && num(l, "parentId") == 0);
    }

    static JsonArray channelList(Store store) {
        JsonArray channels = new JsonArray();
        boolean first = true;
        for (JsonElement element : courseChannels(store)) {
            JsonObject label = element.getAsJsonObject();
            JsonObject channel = new JsonObject();
            channel.addProperty("channelId", text(label, "id"));
            channel.addProperty("channelName", text(label, "tagName"));
            channel.addProperty("imgUrl", text(label, "headImage"));
            channel.addProperty("isFirstShow", first);
            first = false;
            channels.add(channel);
        }
        return channels;
    }

    static JsonObject bundleProduct(Store store, long uid, JsonObject product) {
        long type = num(product, "productType");
        JsonObject item = type == 1 ? store.byId("courses", num(product, "productId"))
                : type == 2 ? store.byId("audiobooks", num(product, "productId")) : store.byId("ebooks", num(product, "productId"));
        JsonObject bean = new JsonObject();
        if (item != null) {
            bean.addProperty("productId", num(item, "id"));
            bean.addProperty("productType", type);
            bean.addProperty("title", text(item, "title"));
            bean.addProperty("imgUrl", text(item, "cover"));
            bean.addProperty("price", num(item, "price"));
            bean.addProperty("originalPrice", num(item, "price"));
        }
        return bean;
    }

    /** True when the user has paid for the product of a bundle (alone or in a bundle, for courses). */
    static boolean productBought(Store store, long uid, JsonObject product) {
        long type = num(product, "productType");
        long id = num(product, "productId");
        if (type == 1) {
            JsonObject course = store.byId("courses", id);
            return course != null && num(course, "price") > 0 && courseOwned(store, uid, course);
        }
        return paid(store, uid, id, type == 2 ? TYPE_AUDIOBOOK : TYPE_EBOOK);
    }

    static long bundleWorth(Store store, JsonObject bundle) {
        long worth = 0;
        for (JsonElement product : bundle.getAsJsonArray("products")) {
            worth += num(bundleProduct(store, 0, product.getAsJsonObject()), "price");
        }
        return worth;
    }

    /** How many paid orders the bundle has. */
    static int bundleSales(Store store, JsonObject bundle) {
        return store.filter("orders", o -> Store.matches(o, "productId", num(bundle, "id"))
                && Store.matches(o, "productType", TYPE_COMB_PACKAGE) && Store.matches(o, "status", "paid")).size();
    }

    private static void registerPackages(StubServer server) {
        server.on("kt_server/lesson/channel_list", call -> Call.info(channelList(call.store)));
        server.on("kt_server/lesson/course_list", call -> {
            JsonArray courses = sortedForList(labelled(call.store, "1", call.num(0, "channelId"), true), "1", call.str("sortType"));
            JsonArray list = new JsonArray();
            courses.forEach(c -> list.add(courseListItem(call.store, c.getAsJsonObject())));
            JsonObject info = new JsonObject();
            info.add("lessonList", pageOf(call, list, 20));
            return Call.info(info);
        });
        server.on("kt_server/lesson/featured_package_list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : call.store.list("comb_packages")) {
                JsonObject bundle = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", num(bundle, "id"));
                item.addProperty("title", text(bundle, "title"));
                item.addProperty("imgUrl", text(bundle, "cover"));
                item.addProperty("saleCount", bundleSales(call.store, bundle));
                item.addProperty("savePrice", bundleWorth(call.store, bundle) - num(bundle, "price"));
                item.addProperty("leaveTime", text(bundle, "endTime"));
                list.add(item);
            }
            return Call.info(pageOf(call, list, 20));
        });
        server.on("kt_server/lesson/comb_package_detail", call -> {
            JsonObject bundle = call.need("comb_packages", call.str("productId"), "组合包不存在");
            long uid = call.uid();
            JsonArray products = new JsonArray();
            int owned = 0;
            for (JsonElement product : bundle.getAsJsonArray("products")) {
                products.add(bundleProduct(call.store, uid, product.getAsJsonObject()));
                if (productBought(call.store, uid, product.getAsJsonObject())) {
                    owned++;
                }
            }
            JsonArray others = new JsonArray();
            for (JsonElement element : call.store.list("comb_packages")) {
                JsonObject other = element.getAsJsonObject();
                if (num(other, "id") != num(bundle, "id")) {
                    JsonObject selected = new JsonObject();
                    selected.addProperty("productId", num(other, "id"));
                    selected.addProperty("productType", 3);
                    selected.addProperty("title", text(other, "title"));
                    selected.addProperty("imgUrl", text(other, "cover"));
                    selected.addProperty("price", num(other, "price"));
                    selected.addProperty("savePrice", bundleWorth(call.store, other) - num(other, "price"));
                    selected.addProperty("leaveTime", text(other, "endTime"));
                    others.add(selected);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", num(bundle, "id"));
            info.addProperty("title", text(bundle, "title"));
            info.addProperty("desc", text(bundle, "desc"));
            info.addProperty("imgUrl", text(bundle, "cover"));
            info.addProperty("price", num(bundle, "price"));
            info.addProperty("savePrice", bundleWorth(call.store, bundle) - num(bundle, "price"));
            info.addProperty("setMealCount", products.size());
            info.addProperty("buyCount", owned);
            info.addProperty("canBuy", 1);
            info.addProperty("saleType", 1);
            info.addProperty("timeShowType", 1);
            info.addProperty("endTime", text(bundle, "endTime"));
            info.addProperty("saleCount", bundleSales(call.store, bundle));
            info.add("productInfo", products);
            info.add("selected", others);
            return Call.info(info);
        });
    }

    // ------------------------------------------------------------------ purchased content (what the user owns: Membership.owned)

    static JsonObject totalProgress(long percent) {
        JsonObject progress = new JsonObject();
        progress.addProperty("lessonTotalProgress", String.valueOf(percent));
        progress.addProperty("lessonTotalProgressType", percent >= 100 ? 1 : percent > 0 ? 2 : 0);
        return progress;
    }

    /** The course's progress with the lesson learnt last (its name and times, as ProgressInfo reads them); null when none is learnt. */
    static JsonObject lastLearnt(Store store, long uid, long courseId, JsonObject progress) {
        JsonObject last = null;
        for (JsonElement element : store.where("learn_progress", "lessonId", courseId)) {
            if (num(element.getAsJsonObject(), "uid") == uid && (last == null || num(element.getAsJsonObject(), "time") >= num(last, "time"))) {
                last = element.getAsJsonObject();
            }
        }
        JsonObject lesson = last == null ? null : store.byId("lessons", num(last, "articleId"));
        if (lesson == null) {
            return null;
        }
        progress.addProperty("articleId", num(lesson, "id"));
        progress.addProperty("articleName", text(lesson, "title"));
        progress.addProperty("articleType", num(lesson, "type"));
        progress.addProperty("learnProgress", num(last, "progress"));
        progress.addProperty("lastLearnTime", num(lesson, "duration") * num(last, "progress") / 100);
        progress.addProperty("articleTotalTime", num(lesson, "duration"));
        return progress;
    }

    static long courseProgress(Store store, long uid, long courseId) {
        JsonArray lessons = lessonsOf(store, courseId);
        long sum = 0;
        for (JsonElement lesson : lessons) {
            JsonObject progress = learnProgress(store, uid, num(lesson.getAsJsonObject(), "id"));
            sum += num(progress, "progress");
        }
        return lessons.size() == 0 ? 0 : sum / lessons.size();
    }

    static JsonObject bookBean(JsonObject book, long progress) {
        JsonObject bean = new JsonObject();
        bean.addProperty("lessonId", num(book, "id"));
        bean.addProperty("title", text(book, "title"));
        bean.addProperty("desc", text(book, "intro"));
        bean.addProperty("imgUrl", text(book, "cover"));
        bean.addProperty("price", num(book, "price"));
        bean.addProperty("authorName", text(book, "author"));
        bean.add("progressInfo", totalProgress(progress));
        return bean;
    }

    /** SafeRanking rows of one content type (1 audiobooks, 2 courses, 4 ebooks), most bought, played or read first. */
    static JsonArray ranking(Store store, String contentType) {
        String kind = "1".equals(contentType) ? "audiobooks" : "2".equals(contentType) ? "courses" : "ebooks";
        String count = "1".equals(contentType) ? "playCount" : "2".equals(contentType) ? "studyCount" : "readCount";
        JsonArray rows = new JsonArray();
        int place = 1;
        for (JsonElement element : sorted(store.list(kind), Comparator.comparingLong((JsonObject i) -> num(i, count)).reversed())) {
            JsonObject item = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("contentId", num(item, "id"));
            row.addProperty("contentName", text(item, "title"));
            row.addProperty("desc", text(item, "intro"));
            row.addProperty("contentImageUrl", text(item, "cover"));
            row.addProperty("contentType", Integer.parseInt(contentType));
            row.addProperty("rankListSort", place++);
            row.addProperty("priceFen", num(item, "price"));
            row.addProperty("orgPrice", num(item, "price"));
            row.addProperty("heatCount", String.valueOf(num(item, count)));
            row.addProperty("2".equals(contentType) ? "buyCount" : "playCount", String.valueOf(num(item, count)));
            row.addProperty("articleTotal", HomeAndAudiobooks.chapterCount(store, kind, item));
            if ("1".equals(contentType)) {
                row.addProperty("totalAudioDuration", minutes(store, item));
            } else if ("4".equals(contentType)) {
                row.addProperty("wordCount", String.valueOf(num(item, "wordCount")));
            }
            row.addProperty("authorName", text(item, "author"));
            row.addProperty("teacherName", text(item, "teacher"));
            rows.add(row);
        }
        return rows;
    }

    private static void registerPurchased(StubServer server) {
        server.on("kt_server/lesson/purchased_list", call -> {
            long uid = num(call.needUser(), "id");
            JsonArray list = new JsonArray();
            List<Long> seen = new ArrayList<>(Membership.owned(call.store, uid, Membership.COURSE));
            for (long bundleId : Membership.owned(call.store, uid, Integer.parseInt(TYPE_COMB_PACKAGE))) {
                JsonObject bundle = call.store.byId("comb_packages", bundleId);
                if (bundle != null) {
                    for (JsonElement product : bundle.getAsJsonArray("products")) {
                        if (num(product.getAsJsonObject(), "productType") == 1 && !seen.contains(num(product.getAsJsonObject(), "productId"))) {
                            seen.add(num(product.getAsJsonObject(), "productId"));
                        }
                    }
                }
            }
            for (long id : seen) {
                JsonObject course = call.store.byId("courses", id);
                if (course != null) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("lessonId", text(course, "id"));
                    bean.addProperty("title", text(course, "title"));
                    bean.addProperty("desc", text(course, "intro"));
                    bean.addProperty("image", text(course, "cover"));
                    bean.addProperty("price", text(course, "price"));
                    bean.add("progressInfo", lastLearnt(call.store, uid, id, totalProgress(courseProgress(call.store, uid, id))));
                    list.add(bean);
                }
            }
            return Call.info(pageOf(call, list, 20));
        });
        server.on("kt_server/audio_book/purchased_list", call -> Call.info(pageOf(call, ownedBooks(call, Membership.AUDIOBOOK, "audiobooks"), 20)));
        server.on("kt_server/ebook/purchased_list", call -> {
            JsonObject info = new JsonObject();
            info.add("ebookList", pageOf(call, ownedBooks(call, Membership.EBOOK, "ebooks"), 20));
            info.add("dailyRankingList", ranking(call.store, "4"));
            return Call.info(info);
        });
        server.on("kt_server/lesson/rank_purchase", call -> {
            JsonObject info = new JsonObject();
            info.add("dailyRankingList", ranking(call.store, call.str("contentType")));
            return Call.info(info);
        });
    }

    /** The books of a kind that the user owns (Membership.owned of the type), as bookBean reads them with how far an ebook is read. */
    static JsonArray ownedBooks(Call call, int type, String kind) {
        long uid = num(call.needUser(), "id");
        JsonArray list = new JsonArray();
        for (long id : Membership.owned(call.store, uid, type)) {
            JsonObject book = call.store.byId(kind, id);
            if (book != null) {
                list.add(bookBean(book, "ebooks".equals(kind) ? ebookPercent(call.store, uid, book) : 0));
            }
        }
        return list;
    }

    /** How far the user has read the book, in percent of its chapters. */
    static long ebookPercent(Store store, long uid, JsonObject book) {
        JsonObject progress = mine(store, "ebook_progress", uid, "lessonId", num(book, "id"));
        JsonArray chapters = ebookChapters(store, num(book, "id"));
        if (progress == null || !progress.has("epubHref") || chapters.size() == 0) {
            return 0;
        }
        for (int i = 0; i < chapters.size(); i++) {
            if (chapterHref(chapters.get(i).getAsJsonObject()).equals(text(progress, "epubHref"))) {
                return (i + 1) * 100L / chapters.size();
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ learning history (from the progress the app reports)

    private static void registerHistory(StubServer server) {
        server.on("kt_server/lesson/history_list", call -> {
            long uid = num(call.needUser(), "id");
            List<JsonObject> items = new ArrayList<>();
            // one row a course (history/delete removes a course's whole record), at the lesson learnt last
            List<Long> courses = new ArrayList<>();
            for (JsonElement element : sorted(call.store.where("learn_progress", "uid", uid), Comparator.comparingLong((JsonObject p) -> -num(p, "time")))) {
                JsonObject progress = element.getAsJsonObject();
                JsonObject lesson = call.store.byId("lessons", num(progress, "articleId"));
                JsonObject course = lesson == null ? null : call.store.byId("courses", num(lesson, "courseId"));
                if (course != null && !courses.contains(num(course, "id"))) {
                    courses.add(num(course, "id"));
                    JsonObject bean = historyBean(course, num(progress, "time"));
                    bean.addProperty("articleId", text(lesson, "id"));
                    bean.addProperty("articleName", text(lesson, "title"));
                    bean.addProperty("articleType", num(lesson, "type"));
                    bean.addProperty("duration", num(lesson, "duration"));
                    bean.addProperty("articleReadProgress", num(progress, "progress"));
                    bean.addProperty("playTime", "已学" + num(progress, "progress") + "%");
                    items.add(bean);
                }
            }
            for (JsonElement element : call.store.where("ebook_progress", "uid", uid)) {
                JsonObject progress = element.getAsJsonObject();
                JsonObject book = call.store.byId("ebooks", num(progress, "lessonId"));
                if (book != null) {
                    JsonObject bean = historyBean(book, num(progress, "time"));
                    bean.addProperty("articleType", 5);
                    bean.addProperty("imgUrlCompressed", text(book, "cover"));
                    bean.addProperty("epubHref", text(progress, "epubHref"));
                    bean.addProperty("articleReadWord", num(progress, "word"));
                    bean.addProperty("articleReadProgress", ebookPercent(call.store, uid, book));
                    for (JsonElement chapter : ebookChapters(call.store, num(book, "id"))) {
                        if (chapterHref(chapter.getAsJsonObject()).equals(text(progress, "epubHref"))) {
                            bean.addProperty("articleName", text(chapter.getAsJsonObject(), "title"));
                        }
                    }
                    items.add(bean);
                }
            }
            items.sort(Comparator.comparingLong((JsonObject i) -> num(i, "time")).reversed());
            JsonArray list = new JsonArray();
            items.forEach(item -> {
                item.remove("time");
                list.add(item);
            });
            return Call.info(pageOf(call, list, 20));
        });
        // lessonInfos: "lessonId-type," for each entry the user removes
        server.on("kt_server/history/delete", call -> {
            long uid = num(call.needUser(), "id");
            String infos = call.str("lessonInfos");
            if (infos == null) {
                throw Call.fail("请选择要删除的记录");
            }
            for (String entry : infos.split(",")) {
                String id = entry.split("-")[0].trim();
                if (!id.isEmpty()) {
                    call.store.removeIf("learn_progress", p -> Store.matches(p, "uid", uid) && Store.matches(p, "lessonId", id));
                    call.store.removeIf("ebook_progress", p -> Store.matches(p, "uid", uid) && Store.matches(p, "lessonId", id));
                }
            }
            return null;
        });
    }

    /** A LessonHistoryBean of a course or book, with timeType 1 today, 2 yesterday, 3 earlier. */
    static JsonObject historyBean(JsonObject item, long time) {
        JsonObject bean = new JsonObject();
        bean.addProperty("lessonId", text(item, "id"));
        bean.addProperty("title", text(item, "title"));
        bean.addProperty("imgUrl", text(item, "cover"));
        bean.addProperty("type", 1);
        java.time.LocalDate day = java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        java.time.LocalDate today = java.time.LocalDate.now();
        bean.addProperty("timeType", day.equals(today) ? 1 : day.equals(today.minusDays(1)) ? 2 : 3);
        bean.addProperty("time", time);
        return bean;
    }

    // ------------------------------------------------------------------ knowledge, label and story pages

    static JsonObject knowledgeLesson(Store store, JsonObject course) {
        JsonObject bean = new JsonObject();
        bean.addProperty("lessonId", num(course, "id"));
        bean.addProperty("title", text(course, "title"));
        bean.addProperty("desc", text(course, "intro"));
        bean.addProperty("imageInList", text(course, "cover"));
        bean.addProperty("priceFen", num(course, "price"));
        bean.addProperty("orgPrice", num(course, "price"));
        bean.addProperty("buyCount", String.valueOf(num(course, "studyCount")));
        return bean;
    }

    private static void registerKnowledge(StubServer server) {
        server.on("kt_server/knowledge/channel_list", call -> Call.info(channelList(call.store)));
        server.on("kt_server/knowledge/head", call -> {
            JsonArray courses = labelled(call.store, "1", call.num(0, "channelId"), true);
            JsonArray models = new JsonArray();
            JsonObject hot = new JsonObject();
            hot.addProperty("type", 2);
            hot.addProperty("title", "热门新课");
            JsonArray hotList = new JsonArray();
            sortedForList(courses, "1", "1").forEach(c -> hotList.add(knowledgeLesson(call.store, c.getAsJsonObject())));
            hot.add("lessonList", hotList);
            models.add(hot);
            JsonObject rank = new JsonObject();
            rank.addProperty("type", 1);
            rank.addProperty("title", "畅销榜");
            JsonArray rankList = new JsonArray();
            for (JsonElement element : sortedForList(courses, "1", "2")) {
                JsonObject course = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("contentId", num(course, "id"));
                row.addProperty("contentName", text(course, "title"));
                row.addProperty("contentImageUrl", text(course, "cover"));
                row.addProperty("desc", text(course, "intro"));
                row.addProperty("buyCount", num(course, "studyCount"));
                row.addProperty("priceFen", num(course, "price"));
                row.addProperty("orgPrice", num(course, "price"));
                rankList.add(row);
            }
            rank.add("rankList", rankList);
            models.add(rank);
            JsonObject info = new JsonObject();
            info.add("homePageModels", models);
            return Call.info(info);
        });
        // more courses of the channel, the ones of the other channels after them
        server.on("kt_server/knowledge/recommend", call -> {
            long channel = call.num(0, "channelId");
            JsonArray list = new JsonArray();
            labelled(call.store, "1", channel, true).forEach(c -> list.add(knowledgeLesson(call.store, c.getAsJsonObject())));
            for (JsonElement element : call.store.list("courses")) {
                boolean listed = false;
                for (JsonElement each : list) {
                    listed |= num(each.getAsJsonObject(), "lessonId") == num(element.getAsJsonObject(), "id");
                }
                if (!listed) {
                    list.add(knowledgeLesson(call.store, element.getAsJsonObject()));
                }
            }
            JsonObject info = new JsonObject();
            info.add("lessonList", pageFromZero(call, list, 20));
            return Call.info(info);
        });
        server.on("kt_server/home/person_story_tab", call -> {
            JsonObject story = call.store.single("person_story");
            JsonObject info = new JsonObject();
            info.addProperty("title", text(story, "title"));
            info.addProperty("subtitle", text(story, "subtitle"));
            info.add("tagList", tagList(call.store, story.getAsJsonArray("tagIds")));
            return Call.info(info);
        });
        // the audiobooks of a story tag; sort 1: most played, otherwise newest
        server.on("kt_server/home/person_story_filter", call -> {
            JsonArray books = sortedForList(labelled(call.store, "2", call.num(0, "tagId"), false), "2",
                    "1".equals(call.str("sort")) ? "2" : "1");
            JsonArray list = new JsonArray();
            for (JsonElement element : books) {
                JsonObject book = element.getAsJsonObject();
                JsonArray chapters = call.store.where("chapters", "bookId", num(book, "id"));
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", num(book, "id"));
                item.addProperty("title", text(book, "title"));
                item.addProperty("desc", text(book, "intro"));
                item.addProperty("imgUrl", text(book, "cover"));
                item.addProperty("articleTotal", chapters.size());
                item.addProperty("playCount", String.valueOf(num(book, "playCount")));
                item.addProperty("totalAudioDuration", seconds(chapters));
                JsonObject type = new JsonObject();
                type.addProperty("bookTypeDesc", "有声书");
                type.addProperty("bookVipType", num(book, "isVip"));
                type.addProperty("bookVipTypeDesc", num(book, "isVip") == 1 ? "会员" : num(book, "price") == 0 ? "免费" : "付费");
                item.add("bookTypeInfo", type);
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("total", books.size());
            info.add("list", pageOf(call, list, 20));
            return Call.info(info);
        });
    }

    // ------------------------------------------------------------------ underlines (1), ideas (2) and bookmarks (3), per user and book

    static String chapterName(Store store, long bookId, String href) {
        for (JsonElement chapter : ebookChapters(store, bookId)) {
            if (chapterHref(chapter.getAsJsonObject()).equals(href)) {
                return text(chapter.getAsJsonObject(), "title");
            }
        }
        return "";
    }

    /** An annotation as the list, add and detail results read it. */
    static JsonObject ideaBean(Store store, JsonObject idea, long viewer) {
        long bookId = num(idea, "ebookId");
        JsonObject bean = new JsonObject();
        bean.addProperty("id", text(idea, "id"));
        bean.addProperty("uid", text(idea, "uid"));
        bean.addProperty("ebookId", text(idea, "ebookId"));
        bean.addProperty("annType", num(idea, "annType"));
        bean.addProperty("content", text(idea, "content"));
        bean.addProperty("refContent", text(idea, "refContent"));
        bean.addProperty("createTime", text(idea, "createTime"));
        bean.addProperty("sortValue", text(idea, "id"));
        JsonObject start = new JsonObject();
        start.addProperty("chapter", text(idea, "startChapter"));
        start.addProperty("chapterName", chapterName(store, bookId, text(idea, "startChapter")));
        start.addProperty("chapterPos", num(idea, "startChapterPos"));
        bean.add("start", start);
        JsonObject end = new JsonObject();
        end.addProperty("chapter", text(idea, "endChapter"));
        end.addProperty("chapterName", chapterName(store, bookId, text(idea, "endChapter")));
        end.addProperty("chapterPos", num(idea, "endChapterPos"));
        bean.add("end", end);
        JsonObject author = user(store, num(idea, "uid"));
        JsonObject user = new JsonObject();
        user.addProperty("userId", num(idea, "uid"));
        user.addProperty("nickName", text(author, "nickname"));
        user.addProperty("avatar", text(author, "avatar"));
        bean.add("user", user);
        JsonArray likes = idea.getAsJsonArray("likes");
        JsonObject interaction = new JsonObject();
        interaction.addProperty("isLiked", hasId(idea, "likes", viewer) ? 1 : 0);
        interaction.addProperty("likeCount", likes.size());
        interaction.addProperty("likeCountDes", String.valueOf(likes.size()));
        interaction.addProperty("commentCount", 0);
        interaction.addProperty("commentCountDes", "0");
        bean.add("interaction", interaction);
        return bean;
    }

    static JsonObject needIdea(Call call, String id) {
        return call.need("ebook_ideas", id, StubServer.HttpCodes.DEL_ALREADY, "该想法已删除");
    }

    private static void registerIdeas(StubServer server) {
        server.on("kt_server/ebook/add_idea", call -> {
            JsonObject user = call.needUser();
            JsonObject book = needEbook(call, call.str("ebookId"));
            long annType = call.num(0, "annType");
            if (annType < 1 || annType > 3) {
                throw Call.fail("类型不对");
            }
            if (annType == 2 && (call.str("content") == null || call.str("content").trim().isEmpty())) {
                throw Call.fail("请写下你的想法");
            }
            JsonObject idea = new JsonObject();
            idea.addProperty("id", Math.max(20501, call.store.nextId("ebook_ideas")));
            idea.addProperty("uid", num(user, "id"));
            idea.addProperty("ebookId", num(book, "id"));
            idea.addProperty("annType", annType);
            idea.addProperty("content", call.str("content") == null ? "" : call.str("content"));
            idea.addProperty("refContent", call.str("refContent") == null ? "" : call.str("refContent"));
            idea.addProperty("startChapter", call.str("startChapter"));
            idea.addProperty("startChapterPos", call.num(0, "startChapterPos"));
            idea.addProperty("endChapter", call.str("endChapter"));
            idea.addProperty("endChapterPos", call.num(0, "endChapterPos"));
            idea.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            idea.add("likes", new JsonArray());
            call.store.add("ebook_ideas", idea);
            return Call.info(ideaBean(call.store, idea, num(user, "id")));
        });
        server.on("kt_server/ebook/remove_idea", call -> {
            long uid = num(call.needUser(), "id");
            JsonObject idea = needIdea(call, call.str("id"));
            if (num(idea, "uid") != uid) {
                throw Call.fail("只能删除自己的笔记");
            }
            call.store.removeIf("ebook_ideas", i -> Store.matches(i, "id", num(idea, "id")));
            return null;
        });
        // the user's own annotations of a book, of the types asked ("3", "1,2"), newest first, paged by lastSortValue
        server.on("kt_server/ebook/idea_or_notice_list", call -> {
            long uid = num(call.needUser(), "id");
            List<String> types = java.util.Arrays.asList(String.valueOf(call.str("annType")).split(","));
            long before = call.num(Long.MAX_VALUE, "lastSortValue");
            JsonArray ideas = sorted(call.store.filter("ebook_ideas", i -> Store.matches(i, "uid", uid)
                            && Store.matches(i, "ebookId", call.str("ebookId")) && types.contains(text(i, "annType"))
                            && num(i, "id") < before),
                    Comparator.comparingLong((JsonObject i) -> num(i, "id")).reversed());
            JsonArray list = new JsonArray();
            ideas.forEach(i -> list.add(ideaBean(call.store, i.getAsJsonObject(), uid)));
            return Call.info(Store.slice(list, 1, (int) call.num(20, "pageSize", "pageCount")));
        });
        // everyone's ideas on a chapter (ThoughtModel)
        server.on("kt_server/ebook/chapter_thought_list", call -> {
            long viewer = call.uid();
            JsonArray list = new JsonArray();
            for (JsonElement element : call.store.filter("ebook_ideas", i -> Store.matches(i, "annType", 2)
                    && Store.matches(i, "ebookId", call.str("ebookId")) && Store.matches(i, "startChapter", call.str("chapterId")))) {
                JsonObject idea = element.getAsJsonObject();
                JsonObject thought = new JsonObject();
                thought.addProperty("content", text(idea, "id"));
                thought.addProperty("type", 2);
                thought.addProperty("likes", idea.getAsJsonArray("likes").size());
                thought.addProperty("chapterId", text(idea, "startChapter"));
                thought.addProperty("bookId", text(idea, "ebookId"));
                thought.addProperty("createTime", text(idea, "createTime"));
                JsonObject start = new JsonObject();
                start.addProperty("chapterId", text(idea, "startChapter"));
                start.addProperty("offset", num(idea, "startChapterPos"));
                thought.add("startPosition", start);
                JsonObject end = new JsonObject();
                end.addProperty("chapterId", text(idea, "endChapter"));
                end.addProperty("offset", num(idea, "endChapterPos"));
                thought.add("endPosition", end);
                JsonObject author = user(call.store, num(idea, "uid"));
                JsonObject user = new JsonObject();
                user.addProperty("userId", num(idea, "uid"));
                user.addProperty("nickname", text(author, "nickname"));
                user.addProperty("avatar", text(author, "avatar"));
                thought.add("user", user);
                JsonObject interaction = new JsonObject();
                interaction.addProperty("type", idea.getAsJsonArray("likes").size());
                interaction.addProperty("content", text(idea, "content"));
                interaction.addProperty("liked", hasId(idea, "likes", viewer));
                thought.add("interaction", interaction);
                list.add(thought);
            }
            return Call.info(Store.slice(list, 1, (int) call.num(100, "pageSize")));
        });
        server.on("kt_server/ebook/thought_detail", call -> {
            JsonObject idea = needIdea(call, call.str("annId"));
            JsonObject bean = ideaBean(call.store, idea, call.uid());
            JsonObject book = call.store.byId("ebooks", num(idea, "ebookId"));
            if (book != null) {
                JsonObject ebook = new JsonObject();
                ebook.addProperty("id", num(book, "id"));
                ebook.addProperty("title", text(book, "title"));
                ebook.addProperty("imgUrl", text(book, "cover"));
                ebook.addProperty("ownerName", text(book, "author"));
                ebook.addProperty("readCount", num(book, "readCount"));
                ebook.addProperty("readCountDesc", num(book, "readCount") + "人在读");
                bean.add("ebook", ebook);
            }
            return Call.info(bean);
        });
        // likes a chapter (likeType 1) or takes the like back (other values)
        server.on("kt_server/ebook/like", call -> {
            long uid = num(call.needUser(), "id");
            String book = call.str("lessonId");
            String chapter = call.str("chapterId");
            call.store.removeIf("ebook_likes", l -> Store.matches(l, "uid", uid) && Store.matches(l, "lessonId", book)
                    && Store.matches(l, "chapterId", chapter));
            if ("1".equals(call.str("likeType"))) {
                JsonObject like = new JsonObject();
                like.addProperty("uid", uid);
                like.addProperty("lessonId", book);
                like.addProperty("chapterId", chapter);
                call.store.add("ebook_likes", like);
            }
            return Call.info(new JsonObject());
        });
    }

    // ------------------------------------------------------------------ EPUB

    /** A zip holding one file. */
    static byte[] zipOf(String name, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * An EPUB 2 of the book's chapters (mimetype, META-INF/container.xml, OEBPS/content.opf, toc.ncx, nav.xhtml and one
     * XHTML page a chapter); with trial, a chapter that is not free holds only its title.
     */
    static byte[] epub(Store store, JsonObject book, boolean trial) throws IOException {
        long bookId = num(book, "id");
        String title = xml(text(book, "title"));
        String author = xml(text(book, "author"));
        JsonArray chapters = ebookChapters(store, bookId);
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder navPoints = new StringBuilder();
        StringBuilder navList = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            zip.closeEntry();
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>"
                    + "</container>");
            for (int i = 0; i < chapters.size(); i++) {
                JsonObject chapter = chapters.get(i).getAsJsonObject();
                String href = chapterHref(chapter);
                String id = "c" + num(chapter, "id");
                String chapterTitle = xml(text(chapter, "title"));
                boolean locked = trial && num(chapter, "isFree") != 1;
                String body = locked ? "" : "<p>" + xml(text(chapter, "text")) + "</p>";
                put(zip, "OEBPS/" + href, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + chapterTitle + "</title></head>"
                        + "<body><h1>" + chapterTitle + "</h1>" + body + "</body></html>");
                manifest.append("<item id=\"").append(id).append("\" href=\"").append(href)
                        .append("\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"").append(id).append("\"/>");
                navPoints.append("<navPoint id=\"nav").append(i + 1).append("\" playOrder=\"").append(i + 1).append("\">")
                        .append("<navLabel><text>").append(chapterTitle).append("</text></navLabel>")
                        .append("<content src=\"").append(href).append("\"/></navPoint>");
                navList.append("<li><a href=\"").append(href).append("\">").append(chapterTitle).append("</a></li>");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"bookid\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:identifier id=\"bookid\">urn:ebook:" + bookId + "</dc:identifier>"
                    + "<dc:title>" + title + "</dc:title><dc:creator>" + author + "</dc:creator><dc:language>zh-CN</dc:language>"
                    + "</metadata><manifest>"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + manifest + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                    + "<head><meta name=\"dtb:uid\" content=\"urn:ebook:" + bookId + "\"/></head>"
                    + "<docTitle><text>" + title + "</text></docTitle><docAuthor><text>" + author + "</text></docAuthor>"
                    + "<navMap>" + navPoints + "</navMap></ncx>");
            put(zip, "OEBPS/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + title + "</title></head>"
                    + "<body><nav><ol>" + navList + "</ol></nav></body></html>");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
