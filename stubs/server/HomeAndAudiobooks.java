// Part of the stand-in for the app's server (see StubServer): main tabs, home channels and blocks, discover, bookshelf, the audiobook catalogue, lists, rankings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Json.arrayOf;
import static server.Json.num;
import static server.Json.obj;
import static server.Json.textOrNull;

final class HomeAndAudiobooks {

    private HomeAndAudiobooks() {
    }

    static void register(StubServer server) {
        // J04 main screen: bottom bar (names and the zip of its icon animations), search hot words
        server.on("kt_server/common/tab_bar", HomeAndAudiobooks::tabBar);
        server.on("static/tab_bar.zip", call -> new StubServer.Raw("application/zip", tabBarZip(call.store)));
        server.on("kt_server/search/heat_words", HomeAndAudiobooks::heatWords);
        // J06 home tab: channels, their blocks, "maybe you like", the member channel
        server.on("kt_server/home/channel_list", HomeAndAudiobooks::channelList);
        server.on("kt_server/home/blocks", HomeAndAudiobooks::blocks);
        server.on("kt_server/home/may_be_like", call -> Call.info(mayBeLike(call, 6)));
        server.on("kt_server/member/home", HomeAndAudiobooks::memberHome);
        // J07 all / VIP audiobooks by filter, and a classify channel's books
        server.on("kt_server/audio_book/channel_list", call -> Call.info(filterTabs(call.store)));
        server.on("kt_server/audio_book/filter", call -> Call.info(filteredBooks(call, null)));
        server.on("kt_server/audio_book/channel_books", HomeAndAudiobooks::channelBooks);
        // J08 discover tab: labels, head banners, follow and recommend feeds, label waterfall, read state, likes
        server.on("kt_server/discover/index", HomeAndAudiobooks::discoverLabels);
        server.on("kt_server/discover/new_recommend", HomeAndAudiobooks::discoverHead);
        server.on("kt_server/discover/follow_list", HomeAndAudiobooks::followFeed);
        server.on("kt_server/discover/recommend_list", HomeAndAudiobooks::recommendFeed);
        server.on("kt_server/pinterest/discover_list", HomeAndAudiobooks::labelFeed);
        server.on("kt_server/discover/public_account", HomeAndAudiobooks::publicAccounts);
        // J23 public accounts by channel (jump 21)
        server.on("kt_server/shidian/id_channel_list", HomeAndAudiobooks::accountChannels);
        server.on("kt_server/shidian/id_list", HomeAndAudiobooks::channelAccounts);
        server.on("kt_server/lesson/read_status", HomeAndAudiobooks::readStatus);
        server.on("kt_server/lesson/report_read", HomeAndAudiobooks::reportRead);
        server.on("kt_server/discover/like", HomeAndAudiobooks::likePost);
        // J29 audiobook detail and catalogue; the shelf buttons of the detail pages
        server.on("kt_server/audio_book/detail", HomeAndAudiobooks::audiobookDetail);
        server.on("kt_server/audio_book/catalog", HomeAndAudiobooks::catalog);
        server.on("audio_book/media/*", HomeAndAudiobooks::mediaPage);
        server.on("kt_server/book_shelf/add", HomeAndAudiobooks::shelfAdd);
        server.on("kt_server/book_shelf/remove", HomeAndAudiobooks::shelfRemove);
        // J09 bookshelf: tabs, books by tab and progress (sorted by last read), self-made book lists
        server.on("kt_server/book_shelf/tabs", HomeAndAudiobooks::shelfTabs);
        server.on("kt_server/book_shelf/list", HomeAndAudiobooks::shelfList);
        server.on("kt_server/book_shelf/young_list", HomeAndAudiobooks::youngShelf);
        server.on("kt_server/book_shelf/book_list_detail", HomeAndAudiobooks::bookListDetail);
        server.on("kt_server/book_shelf/add_book_list", HomeAndAudiobooks::addBookList);
        server.on("kt_server/book_shelf/delete_book_list", HomeAndAudiobooks::deleteBookList);
        server.on("kt_server/book_shelf/move_to_book_list", HomeAndAudiobooks::moveToBookList);
        server.on("kt_server/book_shelf/update_last_read_time", HomeAndAudiobooks::updateLastRead);
        // J30 rankings (also the empty shelf's suggestions)
        server.on("kt_server/book_list/ranking_list", HomeAndAudiobooks::rankingList);
        server.on("kt_server/book_list/rank_list", HomeAndAudiobooks::rankList);
        server.on("kt_server/book_list/ranking_tags", HomeAndAudiobooks::rankingTags);
        server.on("kt_server/audio_book/category_list", HomeAndAudiobooks::categoryChannels);
        server.on("kt_server/audio_book/list", HomeAndAudiobooks::categoryBooks);
        // J31 book lists and the life book list
        server.on("kt_server/book_list/list", HomeAndAudiobooks::bookLists);
        server.on("kt_server/book_list/detail", HomeAndAudiobooks::bookListPage);
        server.on("kt_server/book_list/life_book_tab", HomeAndAudiobooks::lifeTabs);
        server.on("kt_server/book_list/life_book_list", HomeAndAudiobooks::lifeBooks);
        // J32 new releases and the month's big-shot readings
        server.on("kt_server/audio_book/new_online_list", HomeAndAudiobooks::newReleases);
        server.on("kt_server/big_shot/list", HomeAndAudiobooks::bigShots);
        server.on("kt_server/big_shot/reserve", HomeAndAudiobooks::reserveBigShot);
        // J33 masters (reading parties)
        server.on("kt_server/reading_party/list", HomeAndAudiobooks::masters);
        server.on("kt_server/reading_party/detail", HomeAndAudiobooks::masterDetail);
        server.on("kt_server/reading_party/articles", HomeAndAudiobooks::masterArticles);
        server.on("reading_party/intro/*", HomeAndAudiobooks::masterPage);
        server.on("kt_server/reading_party/subscribe", call -> subscribeMaster(call, true));
        server.on("kt_server/reading_party/unsubscribe", call -> subscribeMaster(call, false));
        // J35 ten days, one book
        server.on("kt_server/ten_book/list", HomeAndAudiobooks::tenBooks);
        server.on("kt_server/ten_book/detail", HomeAndAudiobooks::tenBookDetail);
        server.on("kt_server/ten_book/comment_list", HomeAndAudiobooks::tenBookComments);
        server.on("kt_server/ten_book/poster", HomeAndAudiobooks::tenBookPoster);
        server.on("kt_server/ten_book/punch_report_setting", HomeAndAudiobooks::punchReportSetting);
        server.on("kt_server/ten_book/console_detail", HomeAndAudiobooks::tenBookArticle);
        server.on("kt_server/ten_book/intro/*", call -> ReadingAndLearning.page(call.need("ten_books", call.tail(), "该期不存在"), "desc"));
        server.on("kt_server/ten_book/catalog", HomeAndAudiobooks::tenBookCatalog);
        server.on("kt_server/ten_book/check_in", HomeAndAudiobooks::tenBookCheckIn);
        server.on("kt_server/ten_book/punch_rank_list_head", HomeAndAudiobooks::tenBookRankHead);
        server.on("kt_server/ten_book/ranking_list", HomeAndAudiobooks::tenBookRanking);
        // J36 radio station
        server.on("kt_server/radio/channel_list", HomeAndAudiobooks::radioChannels);
        server.on("kt_server/radio/channel_playlist", HomeAndAudiobooks::radioPlaylist);
        server.on("kt_server/lesson/submit_like", HomeAndAudiobooks::radioLike);
    }

    /* ------------------------------------------------------------------ helpers */

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** "audiobooks:101" -> the catalogue item, or null. */
    static JsonObject ref(Store store, String ref) {
        int colon = ref.indexOf(':');
        return colon < 0 ? null : store.byId(ref.substring(0, colon), ref.substring(colon + 1));
    }

    static String kindOf(Store store, JsonObject item) {
        for (String kind : new String[]{"audiobooks", "ebooks", "courses"}) {
            if (store.list(kind).contains(item)) {
                return kind;
            }
        }
        return "audiobooks";
    }

    /** The content type the app's targetType fields give: 3 audiobook, 4 ebook, 1 course. */
    static int targetType(String kind) {
        return "ebooks".equals(kind) ? 4 : "courses".equals(kind) ? 1 : 3;
    }

    static int chapterCount(Store store, String kind, JsonObject item) {
        Object id = num(item, "id");
        switch (kind) {
            case "ebooks":
                return store.where("ebook_chapters", "bookId", id).size();
            case "courses":
                return store.where("lessons", "courseId", id).size();
            default:
                return store.where("chapters", "bookId", id).size();
        }
    }

    /** The audio-type names of the filter tabs, by the catalogue's audioType. */
    static String audioTypeName(Store store, long audioType) {
        for (JsonObject filter : objects(store.where("audiobook_filters", "tab", "bookType"))) {
            if (filter.has("audioType") && num(filter, "audioType") == audioType) {
                return textOrNull(filter, "name");
            }
        }
        return "有声书";
    }

    /** Rights label (bookVipType 3 VIP, 1 paid, 0 free) and content label of an item. */
    static JsonObject bookTypeInfo(Store store, String kind, JsonObject item) {
        boolean vip = num(item, "isVip") == 1;
        boolean paid = !vip && num(item, "price") > 0;
        String typeDesc = "ebooks".equals(kind) ? "电子书" : "courses".equals(kind) ? "课程" : audioTypeName(store, num(item, "audioType"));
        return obj("bookVipType", vip ? 3 : paid ? 1 : 0, "bookVipTypeDesc", vip ? "会员" : paid ? "付费" : "免费", "bookTypeDesc", typeDesc);
    }

    /**
     * One catalogue item as the home blocks and lists read it (BlockLessonCommonVo, AudioBookCommonBean,
     * AudioBookModel share these names).
     */
    static JsonObject contentVo(Store store, JsonObject item) {
        String kind = kindOf(store, item);
        long id = num(item, "id");
        int total = chapterCount(store, kind, item);
        JsonObject vo = obj("id", id, "lessonId", id, "whaleId", String.valueOf(id), "title", textOrNull(item, "title"),
                "imgUrl", textOrNull(item, "cover"), "imageInList", textOrNull(item, "cover"), "desc", textOrNull(item, "intro"),
                "targetType", targetType(kind), "articleTotal", total,
                "playCount", num(item, "courses".equals(kind) ? "studyCount" : "playCount"),
                "price", num(item, "price"), "priceFen", num(item, "price"),
                "bookTypeInfo", bookTypeInfo(store, kind, item));
        if ("courses".equals(kind)) {
            vo.addProperty("teacherName", textOrNull(item, "teacher"));
            vo.addProperty("buyCount", num(item, "studyCount"));
        } else {
            vo.addProperty("authorName", textOrNull(item, "author"));
            vo.addProperty("author", textOrNull(item, "author"));
            vo.addProperty("presenterName", textOrNull(item, "anchor"));
        }
        if (item.has("tagInfo")) {
            vo.addProperty("tagType", num(item, "tagType"));
            vo.addProperty("tagInfo", textOrNull(item, "tagInfo"));
        }
        return vo;
    }

    static JsonArray contentVos(Store store, JsonArray refs) {
        JsonArray list = new JsonArray();
        for (JsonElement ref : refs) {
            JsonObject item = ref(store, ref.getAsString());
            if (item != null) {
                list.add(contentVo(store, item));
            }
        }
        return list;
    }

    /** Whether the user holds VIP or listening VIP now (the membership area's record, Membership.vipStatus). */
    static boolean isVip(Store store, JsonObject user) {
        long uid = num(user, "id");
        return user != null && (Membership.vipStatus(store, uid, 1) == 1 || Membership.vipStatus(store, uid, 0) == 1);
    }

    /** The books a user may give (J07): the bookGifts of the user's live memberships. */
    static int giftAllowance(Store store, JsonObject user) {
        long uid = num(user, "id");
        int allowance = 0;
        for (JsonObject member : objects(store.where("vip_members", "uid", uid))) {
            if (Membership.vipStatus(store, uid, (int) num(member, "vipType")) == 1) {
                allowance += (int) num(member, "bookGifts");
            }
        }
        return allowance;
    }

    static boolean isFree(JsonObject book) {
        return num(book, "isVip") == 0 && num(book, "price") == 0;
    }

    /** Whether the user may hear the whole book: a free book, a VIP book for a VIP, or a bought one. */
    static boolean hasRights(Store store, JsonObject user, JsonObject book) {
        if (isFree(book)) {
            return true;
        }
        if (user == null) {
            return false;
        }
        return num(book, "isVip") == 1 && isVip(store, user)
                || Membership.owns(store, num(user, "id"), Membership.AUDIOBOOK, num(book, "id"));
    }

    /** Price in fen as the app's yuan text, e.g. 1990 -> "19.90". */
    static String yuan(long fen) {
        return fen == 0 ? "0" : String.format("%d.%02d", fen / 100, fen % 100);
    }

    /* ------------------------------------------------------------------ J04 main screen */

    private static Object tabBar(Call call) {
        JsonArray tabBars = new JsonArray();
        for (JsonObject tab : objects(call.store.list("tab_bars"))) {
            tabBars.add(obj("name", textOrNull(tab, "name")));
        }
        return Call.info(obj("tabBars", tabBars, "zipUrl", Store.HOST + "/static/tab_bar.zip"));
    }

    /** The bottom bar's icon animations: one Lottie file per tab, in tab order, a circle in the tab's colour. */
    static byte[] tabBarZip(Store store) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            int index = 0;
            for (JsonObject tab : objects(store.list("tab_bars"))) {
                JsonArray color = arrayOf(tab, "color");
                String lottie = "{\"v\":\"5.5.2\",\"fr\":25,\"ip\":0,\"op\":25,\"w\":60,\"h\":60,\"nm\":\"" + textOrNull(tab, "name")
                        + "\",\"ddd\":0,\"assets\":[],\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,\"nm\":\"icon\",\"sr\":1,"
                        + "\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[30,30,0]},"
                        + "\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[80,80,100],"
                        + "\"i\":{\"x\":[0.5],\"y\":[1]},\"o\":{\"x\":[0.5],\"y\":[0]}},{\"t\":25,\"s\":[100,100,100]}]}},"
                        + "\"ao\":0,\"shapes\":[{\"ty\":\"el\",\"nm\":\"e\",\"p\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[40,40]}},"
                        + "{\"ty\":\"fl\",\"nm\":\"f\",\"c\":{\"a\":0,\"k\":" + color + "},\"o\":{\"a\":0,\"k\":100}}],"
                        + "\"ip\":0,\"op\":25,\"st\":0,\"bm\":0}]}";
                zip.putNextEntry(new ZipEntry("tab_" + index++ + ".json"));
                zip.write(lottie.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The most played titles of the catalogue; the three most played are marked hot. */
    private static Object heatWords(Call call) {
        List<JsonObject> items = objects(call.store.list("audiobooks"));
        items.addAll(objects(call.store.list("courses")));
        items.sort(Comparator.comparingLong(item -> -(num(item, "playCount") + num(item, "studyCount"))));
        JsonArray words = new JsonArray();
        for (int i = 0; i < items.size() && i < 8; i++) {
            words.add(obj("keyword", textOrNull(items.get(i), "title"), "isHot", i < 3));
        }
        return Call.info(words);
    }

    /* ------------------------------------------------------------------ J06 home tab */

    private static Object channelList(Call call) {
        JsonArray channels = new JsonArray();
        List<JsonObject> seeds = objects(call.store.list("home_channels"));
        seeds.sort(Comparator.comparingLong(channel -> num(channel, "sort")));
        for (JsonObject seed : seeds) {
            JsonObject channel = Store.copy(seed);
            channel.remove("categoryIds");
            if (channel.has("sloganVoList")) {
                channel.add("sloganVoList", slogans(arrayOf(seed, "sloganVoList")));
            }
            channels.add(channel);
        }
        JsonObject defaults = call.store.single("home_slogans");
        return Call.info(obj("channels", channels, "defaultSloganVoList", slogans(arrayOf(defaults, "slogans"))));
    }

    private static JsonArray slogans(JsonArray seeds) {
        JsonArray slogans = new JsonArray();
        for (JsonObject seed : objects(seeds)) {
            JsonObject slogan = Store.copy(seed);
            slogan.addProperty("sloganImgUrl", Store.COVER);
            slogans.add(slogan);
        }
        return slogans;
    }

    static List<JsonObject> channelBlocks(Store store, Object channelId) {
        List<JsonObject> blocks = objects(store.where("home_blocks", "channelId", channelId));
        blocks.sort(Comparator.comparingLong(block -> num(block, "sort")));
        return blocks;
    }

    /**
     * A channel's blocks. Without blockIds: the first page of blocks, and the ids of the rest for the
     * app's second request; with blockIds: those blocks.
     */
    private static Object blocks(Call call) {
        String pageId = call.str("pageId");
        List<JsonObject> all = channelBlocks(call.store, pageId == null ? home(call.store) : pageId);
        JsonArray wanted = call.array("blockIds");
        JsonArray models = new JsonArray();
        JsonArray rest = new JsonArray();
        int firstPage = (int) num(call.store.single("home_settings"), "firstPageBlocks");
        for (JsonObject block : all) {
            if (wanted.size() > 0) {
                if (wanted.contains(new JsonPrimitive(textOrNull(block, "id")))) {
                    models.add(homeBlock(call, block));
                }
            } else if (models.size() < firstPage) {
                models.add(homeBlock(call, block));
            } else {
                rest.add(num(block, "id"));
            }
        }
        JsonObject information = obj("homePageModels", models, "hotWord", hotWord(call.store));
        if (rest.size() > 0) {
            information.add("blockIds", rest);
        }
        return Call.info(information);
    }

    /** The home page channel (isHomePage 1). */
    static String home(Store store) {
        JsonObject home = store.find("home_channels", "isHomePage", 1);
        return textOrNull(home, "id");
    }

    static String hotWord(Store store) {
        JsonObject best = null;
        for (JsonObject book : objects(store.list("audiobooks"))) {
            if (best == null || num(book, "playCount") > num(best, "playCount")) {
                best = book;
            }
        }
        return textOrNull(best, "title");
    }

    /** One block as NewHomeInfo reads it, its content taken from the catalogue by id. */
    static JsonObject homeBlock(Call call, JsonObject seed) {
        Store store = call.store;
        JsonObject block = obj("blockId", num(seed, "id"), "type", textOrNull(seed, "type"), "title", textOrNull(seed, "title"),
                "isShow", num(seed, "isShow"), "titleModuleHide", num(seed, "titleModuleHide"),
                "skipType", num(seed, "skipType"), "skipTarget", textOrNull(seed, "skipTarget"),
                "text", textOrNull(seed, "text"), "blockDesc", textOrNull(seed, "blockDesc"));
        switch (textOrNull(seed, "type")) {
            case "bannerAd":
                JsonArray banners = new JsonArray();
                for (JsonObject banner : objects(arrayOf(seed, "banners"))) {
                    JsonObject ad = Store.copy(banner);
                    ad.addProperty("adId", num(banner, "id"));
                    ad.addProperty("imgUrl", Store.COVER);
                    banners.add(ad);
                }
                block.add("bannerAdList", banners);
                break;
            case "quickStartsTradition":
                JsonArray quickStarts = new JsonArray();
                for (JsonObject quick : objects(arrayOf(seed, "quickStarts"))) {
                    JsonObject start = Store.copy(quick);
                    start.addProperty("imgUrl", Store.COVER);
                    quickStarts.add(start);
                }
                block.add("quickStarts", quickStarts);
                break;
            case "todayFree":
                JsonObject book = ref(store, textOrNull(seed, "item"));
                if (book != null) {
                    block.add("bigShotVO", obj("audioBookCommon", contentVo(store, book)));
                }
                break;
            case "scoreRanking":
            case "audioVipBookRanking":
                JsonArray rankings = new JsonArray();
                for (JsonObject ranking : objects(arrayOf(seed, "rankings"))) {
                    rankings.add(obj("title", textOrNull(ranking, "title"), "rankType", num(ranking, "rankType"),
                            "rankingList", rankingList(store, textOrNull(ranking, "kind"), textOrNull(ranking, "by"), 10)));
                }
                block.add("rankingModelsList", rankings);
                break;
            case "readingParty":
                JsonArray parties = new JsonArray();
                for (JsonObject master : objects(store.list("masters"))) {
                    parties.add(obj("id", num(master, "id"), "imgUrl", Store.COVER, "title", textOrNull(master, "name"),
                            "lessonDesc", textOrNull(master, "intro")));
                }
                block.add("readingParties", parties);
                break;
            case "tenBook":
                block.add("tenBookList", tenBookItems(call));
                break;
            case "maybeYouLikeModule":
                block.add("lessonList", mayBeLike(call, 6));
                break;
            default:
                block.add("lessonList", contentVos(store, arrayOf(seed, "items")));
                break;
        }
        return block;
    }

    /** A ranking of one kind of the catalogue by a numeric field, highest first (RankingListBean). */
    static JsonArray rankingList(Store store, String kind, String by, int size) {
        List<JsonObject> items = objects(store.list(kind));
        items.sort(Comparator.comparingDouble(item -> -(item.has(by) ? item.get(by).getAsDouble() : 0)));
        JsonArray list = new JsonArray();
        int contentType = "courses".equals(kind) ? 2 : "ebooks".equals(kind) ? 4 : 1;
        for (int i = 0; i < items.size() && i < size; i++) {
            JsonObject item = items.get(i);
            list.add(obj("id", textOrNull(item, "id"), "whaleId", textOrNull(item, "id"), "title", textOrNull(item, "title"),
                    "contentType", contentType, "imgUrl", textOrNull(item, "cover"), "desc", textOrNull(item, "intro")));
        }
        return list;
    }

    /**
     * "Maybe you like": audiobooks and ebooks the user has not on the shelf, best scored first; each
     * request moves on by one batch (kept per user), so "换一批" brings others.
     */
    static JsonArray mayBeLike(Call call, int size) {
        long uid = call.uid();
        List<JsonObject> items = new ArrayList<>();
        for (String kind : new String[]{"audiobooks", "ebooks"}) {
            for (JsonObject item : objects(call.store.list(kind))) {
                if (shelfItem(call.store, uid, num(item, "id")) == null) {
                    items.add(item);
                }
            }
        }
        items.sort(Comparator.comparingDouble(item -> -num(item, "score") - num(item, "playCount") / 1e6));
        JsonArray batch = new JsonArray();
        if (items.isEmpty()) {
            return batch;
        }
        JsonObject cursor = call.store.find("may_be_like_cursors", "uid", uid);
        if (cursor == null) {
            cursor = call.store.add("may_be_like_cursors", obj("uid", uid, "next", 0));
        }
        int next = (int) num(cursor, "next");
        for (int i = 0; i < size && i < items.size(); i++) {
            batch.add(contentVo(call.store, items.get((next + i) % items.size())));
        }
        cursor.addProperty("next", (next + size) % items.size());
        return batch;
    }

    /** The member channel's modules (HomeVipInfo), with the user's own VIP card. */
    private static Object memberHome(Call call) {
        JsonObject member = call.store.find("home_channels", "type", 5);
        JsonArray models = new JsonArray();
        JsonObject user = call.user();
        for (JsonObject seed : channelBlocks(call.store, textOrNull(member, "id"))) {
            JsonObject module = obj("blockId", num(seed, "id"), "type", textOrNull(seed, "type"), "title", textOrNull(seed, "title"),
                    "skipType", num(seed, "skipType"), "skipTarget", textOrNull(seed, "skipTarget"));
            switch (textOrNull(seed, "type")) {
                case "banner":
                    JsonArray banners = new JsonArray();
                    for (JsonObject banner : objects(arrayOf(seed, "banners"))) {
                        banners.add(obj("id", textOrNull(banner, "id"), "imgUrl", Store.COVER, "bangImgUrl", Store.COVER,
                                "skipType", num(banner, "skipType"), "skipTarget", textOrNull(banner, "skipTarget")));
                    }
                    module.add("bannerList", banners);
                    break;
                case "vipCard":
                    boolean vip = isVip(call.store, user);
                    int bigVip = Membership.vipStatus(call.store, num(user, "id"), 1);
                    module.add("vipCardList", obj("isVip", bigVip == 1, "vipStatus", bigVip,
                            "audioVipStatus", vip ? 1 : Membership.vipStatus(call.store, num(user, "id"), 0), "isAudioVip", vip,
                            "isTrialVip", false, "userId", num(user, "id"),
                            "avatar", user == null ? Store.COVER : textOrNull(user, "avatar"),
                            "nickName", user == null ? "未登录" : textOrNull(user, "nickname"),
                            "nickNameText", vip ? "会员权益生效中" : "开通会员，畅听全部好书",
                            "buttonText", vip ? "立即续费" : "立即开通"));
                    break;
                case "kongKim":
                    JsonArray kongKims = new JsonArray();
                    for (JsonObject quick : objects(arrayOf(seed, "quickStarts"))) {
                        kongKims.add(obj("id", textOrNull(quick, "id"), "title", textOrNull(quick, "title"), "imgUrl", Store.COVER,
                                "skipType", num(quick, "skipType"), "skipTarget", textOrNull(quick, "skipTarget")));
                    }
                    module.add("kongKimList", kongKims);
                    break;
                default:
                    module.add("audioBookList", contentVos(call.store, arrayOf(seed, "items")));
                    break;
            }
            models.add(module);
        }
        return Call.info(obj("homePageModels", models));
    }

    /* ------------------------------------------------------------------ J07 audiobooks by filter */

    /** The filter tabs (ChannelTypeInfo): sort, bookType (audio type), rights, and channel (the catalogue's categories). */
    static JsonArray filterTabs(Store store) {
        JsonArray tabs = new JsonArray();
        for (String tab : new String[]{"sort", "bookType", "rights"}) {
            JsonArray models = new JsonArray();
            for (JsonObject filter : objects(store.where("audiobook_filters", "tab", tab))) {
                models.add(obj("name", textOrNull(filter, "name"), "value", num(filter, "value"), "title", textOrNull(filter, "title"),
                        "subtitle", textOrNull(filter, "subtitle"), "landingTitle", textOrNull(filter, "landingTitle")));
            }
            tabs.add(obj("tabTitle", tab, "channelList", models));
        }
        JsonArray channels = new JsonArray();
        channels.add(obj("name", "全部", "value", 0));
        for (JsonObject category : objects(store.where("categories", "type", 1))) {
            channels.add(obj("name", textOrNull(category, "name"), "value", num(category, "id")));
        }
        tabs.add(obj("tabTitle", "channel", "channelList", channels));
        return tabs;
    }

    /** The filter entry of a tab with that value, or null (value 0 and unknown values filter nothing). */
    static JsonObject filter(Store store, String tab, long value) {
        for (JsonObject filter : objects(store.where("audiobook_filters", "tab", tab))) {
            if (num(filter, "value") == value) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Audiobooks by the filters the app sends (sort, bookType, rights, channel = category), within the
     * given categories when a channel of the home tab names them; paged (AudioBookResult).
     */
    static JsonObject filteredBooks(Call call, JsonArray categoryIds) {
        Store store = call.store;
        JsonObject type = filter(store, "bookType", call.num(0, "bookType"));
        JsonObject rights = filter(store, "rights", call.num(0, "rights"));
        long category = call.num(0, "channel");
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : objects(store.list("audiobooks"))) {
            if (type != null && type.has("audioType") && num(book, "audioType") != num(type, "audioType")) {
                continue;
            }
            if (rights != null && rights.has("isVip") && num(book, "isVip") != num(rights, "isVip")) {
                continue;
            }
            if (categoryIds != null && !categoryIds.contains(book.get("categoryId"))) {
                continue;
            }
            if (categoryIds == null && category != 0 && num(book, "categoryId") != category) {
                continue;
            }
            books.add(book);
        }
        JsonObject sort = filter(store, "sort", call.num(0, "sort"));
        String by = sort == null ? "playCount" : textOrNull(sort, "by");
        books.sort(Comparator.comparingDouble(book -> -(book.has(by) ? book.get(by).getAsDouble() : 0)));
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            JsonObject vo = contentVo(store, book);
            list.add(vo);
        }
        JsonObject user = call.user();
        return obj("list", pageFromZero(call, list, 20), "total", list.size(),
                "showGiftButton", user != null && Membership.vipStatus(store, num(user, "id"), 1) == 1);
    }

    /** A classify channel of the home tab: its categories' audiobooks by the same filters. */
    private static Object channelBooks(Call call) {
        JsonObject channel = call.store.byId("home_channels", call.num(0, "channel"));
        return Call.info(filteredBooks(call, channel == null ? new JsonArray() : arrayOf(channel, "categoryIds")));
    }

    /* ------------------------------------------------------------------ J08 discover */

    private static Object discoverLabels(Call call) {
        JsonArray labels = new JsonArray();
        for (JsonObject label : objects(call.store.list("discover_labels"))) {
            labels.add(obj("content", textOrNull(label, "name"), "labelId", textOrNull(label, "id"), "tagType", num(label, "tagType")));
        }
        return Call.info(labels);
    }

    private static Object discoverHead(Call call) {
        JsonArray recommends = new JsonArray();
        JsonArray ads = new JsonArray();
        for (JsonObject banner : objects(call.store.list("discover_banners"))) {
            JsonObject bean = obj("bannerId", textOrNull(banner, "id"), "imgUrl", Store.COVER,
                    "skipType", num(banner, "skipType"), "skipTarget", textOrNull(banner, "skipTarget"));
            ("ad".equals(textOrNull(banner, "place")) ? ads : recommends).add(bean);
        }
        return Call.info(obj("recommends", recommends, "advertisings", ads));
    }

    /** The ids of the users the user follows (the account area keeps "follows": fromUid, toUid). */
    static List<Long> followed(Store store, long uid) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject follow : objects(store.where("follows", "fromUid", uid))) {
            ids.add(num(follow, "toUid"));
        }
        return ids;
    }

    static JsonObject userBean(Store store, long userId, List<Long> followed) {
        JsonObject user = store.byId("users", userId);
        return obj("userId", userId, "avatar", textOrNull(user, "avatar"), "nickName", textOrNull(user, "nickname"),
                "signature", textOrNull(user, "signature"), "isFollowed", followed.contains(userId));
    }

    /** Whether the user likes the feed item ("feed_likes": chipId, uid, time; the social area's lists read the same). */
    static boolean liked(Store store, long uid, long postId) {
        return liked(store, "feed_likes", uid, postId);
    }

    /** Whether the user likes the item in the kind of likes ("feed_likes", or "punch_likes" of the punch posts). */
    static boolean liked(Store store, String likes, long uid, long postId) {
        return uid != 0 && store.filter(likes, like -> num(like, "uid") == uid && num(like, "chipId") == postId).size() > 0;
    }

    /** A feed item ("feeds", shared with the social area's details, search and likes) as the feeds' tchip reads it, with the user's like. */
    static JsonObject chip(Store store, JsonObject post, long uid) {
        long id = num(post, "id");
        JsonObject owner = store.byId("users", num(post, "ownerId"));
        return obj("chipId", id, "type", num(post, "type"), "imgUrl", textOrNull(post, "imgUrl"), "imgWidth", num(post, "imgWidth"),
                "imgLength", num(post, "imgLength"), "title", textOrNull(post, "title"), "description", textOrNull(post, "detail"),
                "imgRgb", textOrNull(post, "imgRgb"), "likeCount", num(post, "likeCount"), "viewCount", num(post, "viewCount"),
                "commentCount", Social.commentCount(store, post), "ownerId", num(post, "ownerId"), "ownerName", textOrNull(owner, "nickname"),
                "ownerPortraitUrl", textOrNull(owner, "avatar"), "likeContentType", num(post, "type"), "isLike", liked(store, uid, id));
    }

    /** A short video (the reading area's "chips") as the feeds' tchip reads it: of the video type (2), with the user's like. */
    static JsonObject videoChip(Store store, JsonObject video, long uid) {
        long id = num(video, "id");
        JsonObject owner = store.byId("users", num(video, "ownerUid"));
        return obj("chipId", id, "type", 2, "imgUrl", textOrNull(video, "cover"), "imgWidth", num(video, "width"),
                "imgLength", num(video, "length"), "title", textOrNull(video, "title"), "likeCount", num(video, "likeCount"),
                "viewCount", num(video, "viewCount"), "commentCount", Social.commentCount(store, video), "ownerId", num(video, "ownerUid"),
                "ownerName", textOrNull(owner, "nickname"), "ownerPortraitUrl", textOrNull(owner, "avatar"), "likeContentType", 2,
                "isLike", liked(store, uid, id));
    }

    /** Posts newest first, after the lastSortValue the app sends (the feed time of the last one it has). */
    static JsonArray feedPage(Call call, List<JsonObject> posts, java.util.function.Function<JsonObject, JsonObject> item) {
        posts.sort(Comparator.comparingLong(post -> -num(post, "time")));
        long after = call.num(Long.MAX_VALUE, "lastSortValue");
        int size = (int) call.num(10, "pageSize");
        JsonArray page = new JsonArray();
        for (JsonObject post : posts) {
            if (num(post, "time") < after && page.size() < size) {
                page.add(item.apply(post));
            }
        }
        return page;
    }

    static boolean readBy(Store store, long uid, long postId) {
        return store.filter("feed_reads", read -> num(read, "uid") == uid && num(read, "postId") == postId).size() > 0;
    }

    /** The posts of the users the user follows, each read or not; none for a caller who is logged out. */
    private static Object followFeed(Call call) {
        long uid = call.uid();
        Store store = call.store;
        List<Long> followed = followed(store, uid);
        List<JsonObject> posts = objects(store.filter("feeds", post -> followed.contains(num(post, "ownerId"))));
        return Call.info(feedPage(call, posts, post -> obj("feedId", textOrNull(post, "id"), "type", 1, "parentType", 2,
                "sortValue", textOrNull(post, "time"), "feedTime", num(post, "time"), "timeDesc", Social.timeText(num(post, "time")),
                "targetStatus", 0, "pushId", textOrNull(post, "id"), "isRead", readBy(store, uid, num(post, "id")),
                "tchip", chip(store, post, uid), "fuser", userBean(store, num(post, "ownerId"), followed),
                "tuser", userBean(store, num(post, "ownerId"), followed))));
    }

    /** The recommended posts (waterfall), for everyone: the Discover tab's 推荐 and the full-page feed (RecommendActivity). */
    private static Object recommendFeed(Call call) {
        long uid = call.uid();
        Store store = call.store;
        List<Long> followed = followed(store, uid);
        List<JsonObject> posts = objects(store.filter("feeds", post -> num(post, "recommend") == 1));
        return Call.info(feedPage(call, posts, post -> obj("feedId", textOrNull(post, "id"), "type", 1, "parentType", 1,
                "sortValue", textOrNull(post, "time"), "feedTime", num(post, "time"), "timeDesc", Social.timeText(num(post, "time")),
                "targetStatus", 0, "tchip", chip(store, post, uid), "tuser", userBean(store, num(post, "ownerId"), followed))));
    }

    /**
     * A label's waterfall (PinterestResult), or without a label a tag feed's (its tagType among a post's "tags"), paged by pageNum
     * (from 0) and pageCount: the feed items and the short videos (the reading area's "chips") of the label, newest first.
     */
    private static Object labelFeed(Call call) {
        long uid = call.uid();
        Store store = call.store;
        String label = call.str("labelId");
        java.util.function.Predicate<JsonObject> shown = post -> label != null ? arrayOf(post, "labels").contains(new JsonPrimitive(label))
                : arrayOf(post, "tags").contains(new JsonPrimitive(String.valueOf(call.str("tagType"))));
        List<JsonObject> posts = objects(store.filter("feeds", shown));
        List<JsonObject> videos = objects(store.filter("chips", shown));
        posts.addAll(videos);
        // a short video's time is its day
        posts.sort(Comparator.comparingLong(post -> videos.contains(post)
                ? -java.time.LocalDate.parse(textOrNull(post, "time")).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
                : -num(post, "time")));
        JsonArray items = new JsonArray();
        for (JsonObject post : posts) {
            JsonObject chip = videos.contains(post) ? videoChip(store, post, uid) : chip(store, post, uid);
            chip.addProperty("ownerType", 1);
            chip.addProperty("whaleId", textOrNull(post, "id"));
            items.add(chip);
        }
        return Call.info(Store.slice(items, (int) Math.max(0, call.num(0, "pageNum")) + 1, (int) call.num(20, "pageCount")));
    }

    /** Public accounts to follow. */
    private static Object publicAccounts(Call call) {
        List<Long> followed = followed(call.store, call.uid());
        JsonArray accounts = new JsonArray();
        for (JsonObject user : objects(call.store.where("users", "isPublicAccount", 1))) {
            accounts.add(obj("userId", num(user, "id"), "nickName", textOrNull(user, "nickname"), "avatar", textOrNull(user, "avatar"),
                    "signature", textOrNull(user, "signature"), "isAttention", followed.contains(num(user, "id"))));
        }
        return Call.info(accounts);
    }

    /** The channels of the public accounts' page (ShidianIdChannelListResult). */
    private static Object accountChannels(Call call) {
        JsonArray channels = new JsonArray();
        for (JsonObject channel : objects(call.store.list("account_channels"))) {
            channels.add(obj("channelId", textOrNull(channel, "id"), "title", textOrNull(channel, "name")));
        }
        return Call.info(channels);
    }

    /** One channel's public accounts (ShidianIDListResult), by sortType 1 most fans, 2 most content, 3 latest post; paged by pageNum (from 1) and pageCount. */
    private static Object channelAccounts(Call call) {
        List<JsonObject> accounts = accountRows(call.store, call.uid(), u -> Store.matches(u, "accountChannelId", call.str("channelId")));
        String by = "2".equals(call.str("sortType")) ? "contentCount" : "3".equals(call.str("sortType")) ? "last" : "fansCount";
        accounts.sort(Comparator.comparingLong(account -> -num(account, by)));
        accounts.forEach(account -> account.remove("last"));
        return Call.info(Store.slice(array(accounts), call.page(), (int) call.num(20, "pageCount")));
    }

    /** The public accounts that pass which, with their followers, posts and latest post ("last"), and whether uid follows each. */
    private static List<JsonObject> accountRows(Store store, long uid, java.util.function.Predicate<JsonObject> which) {
        List<Long> followed = followed(store, uid);
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonObject user : objects(store.filter("users", u -> num(u, "isPublicAccount") == 1 && which.test(u)))) {
            long id = num(user, "id");
            List<JsonObject> posts = objects(store.where("feeds", "ownerId", id));
            long last = posts.stream().mapToLong(post -> num(post, "time")).max().orElse(0);
            accounts.add(obj("id", String.valueOf(id), "name", textOrNull(user, "nickname"), "imageUrl", textOrNull(user, "avatar"),
                    "desc", textOrNull(user, "signature"), "updateTime", last == 0 ? null : Social.timeText(last),
                    "fansCount", store.where("follows", "toUid", id).size(), "contentCount", posts.size(),
                    "followed", followed.contains(id), "last", last));
        }
        return accounts;
    }

    /** 1 when a followed user has a post the user has not read. */
    private static Object readStatus(Call call) {
        long uid = call.uid();
        List<Long> followed = followed(call.store, uid);
        boolean unread = call.store.filter("feeds", post -> followed.contains(num(post, "ownerId"))
                && !readBy(call.store, uid, num(post, "id"))).size() > 0;
        return Call.info(obj("state", unread ? 1 : 0));
    }

    /** Marks feed posts read (pushIds, comma separated). */
    private static Object reportRead(Call call) {
        long uid = num(call.needUser(), "id");
        for (JsonElement id : call.array("pushIds")) {
            if (!readBy(call.store, uid, id.getAsLong())) {
                call.store.add("feed_reads", obj("uid", uid, "postId", id.getAsLong()));
            }
        }
        return readStatus(call);
    }

    /**
     * Likes (likeType 1) or unlikes (0) the item the app names: a punch post (likeContentType 13, "punch_likes"), else a
     * feed item of the Discover tab and the full-page feed, else a ten-day book (6, its console; "ten_book_likes"), else a
     * short video (the reading area's "chips"); its count follows.
     */
    private static Object likePost(Call call) {
        long uid = num(call.needUser(), "id");
        long postId = call.num(0, "commentId");
        long type = call.num(0, "likeContentType");
        boolean punch = type == 13;
        boolean feed = !punch && call.store.byId("feeds", postId) != null;
        boolean tenBook = !feed && type == 6;
        String kind = punch ? "punch_posts" : feed ? "feeds" : tenBook ? "ten_books" : "chips";
        String likes = punch ? "punch_likes" : tenBook ? "ten_book_likes" : "feed_likes";
        JsonObject post = call.need(kind, postId, StubServer.HttpCodes.DEL_ALREADY, "内容已删除");
        boolean like = call.num(1, "likeType") == 1;
        if (like && !liked(call.store, likes, uid, postId)) {
            call.store.add(likes, obj("chipId", postId, "uid", uid, "time", System.currentTimeMillis()));
            post.addProperty("likeCount", num(post, "likeCount") + 1);
        } else if (!like && liked(call.store, likes, uid, postId)) {
            call.store.removeIf(likes, item -> num(item, "uid") == uid && num(item, "chipId") == postId);
            post.addProperty("likeCount", Math.max(0, num(post, "likeCount") - 1));
        }
        return Call.info(obj("obtainPoints", 0, "obtainPointsMessage", ""));
    }

    /* ------------------------------------------------------------------ J29 audiobook detail */

    static JsonObject needBook(Call call) {
        return call.need("audiobooks", call.num(0, "lessonId", "bookId", "id"), "该书不存在");
    }

    /** The bottom bar (BottomToolbars) by the user's rights. */
    static JsonObject bottomBar(JsonObject book, boolean rights) {
        if (rights) {
            return obj("type", 1, "text", "立即收听", "trialButton", false);
        }
        if (num(book, "isVip") == 1) {
            return obj("type", 2, "text", "开通会员免费听", "payText", "¥" + yuan(num(book, "price")) + " 购买", "trialButton", true);
        }
        return obj("type", 7, "text", "试听", "payText", "¥" + yuan(num(book, "price")) + " 购买", "trialButton", false);
    }

    private static Object audiobookDetail(Call call) {
        Store store = call.store;
        JsonObject book = needBook(call);
        JsonObject user = call.user();
        long id = num(book, "id");
        boolean vipBook = num(book, "isVip") == 1;
        boolean bought = isFree(book) || user != null && Membership.owns(store, num(user, "id"), Membership.AUDIOBOOK, id);
        boolean rights = hasRights(store, user, book);
        boolean hasTrial = !isFree(book) && store.filter("chapters", c -> num(c, "bookId") == id && num(c, "isFree") == 1).size() > 0;
        JsonArray tags = new JsonArray();
        JsonObject category = store.byId("categories", num(book, "categoryId"));
        if (category != null) {
            tags.add(obj("tagId", num(category, "id"), "tagName", textOrNull(category, "name")));
        }
        // the book lists (J31) that hold this book
        JsonArray lists = new JsonArray();
        for (JsonObject list : objects(store.list("book_lists"))) {
            JsonArray books = arrayOf(list, "books");
            if (books.contains(new JsonPrimitive(id))) {
                JsonArray covers = new JsonArray();
                books.forEach(b -> covers.add(Store.COVER));
                lists.add(obj("id", num(list, "id"), "whaleId", textOrNull(list, "id"), "title", textOrNull(list, "title"),
                        "count", books.size(), "imgUrls", covers));
            }
        }
        JsonObject anchor = store.byId("users", num(book, "anchorUid"));
        int comments = Social.commentCount(store, book, 4);
        JsonObject detail = obj("lessonId", id, "imgUrl", textOrNull(book, "cover"), "title", textOrNull(book, "title"),
                "desc", textOrNull(book, "intro"), "detail", textOrNull(book, "intro"), "authorName", textOrNull(book, "author"),
                "anchorName", textOrNull(book, "anchor"), "presenter", textOrNull(book, "anchor"), "taginfo", tags,
                "articleTotal", chapterCount(store, "audiobooks", book), "playCount", textOrNull(book, "playCount"),
                "lessonPrice", String.valueOf(num(book, "price")), "articlePrice", "0", "updateStatus", 2, "isSale", 0,
                "lessonStatus", 1, "canComment", true, "restrictionStatus", false,
                "addBookRack", user != null && shelfItem(store, num(user, "id"), id) != null,
                "isPurchase", bought, "isTrial", hasTrial, "copyRight", textOrNull(book, "copyRight"),
                "mediaHtmlUrl", book.has("media") ? Store.HOST + "/audio_book/media/" + id + ".html" : null,
                "lessonVipInfo", obj("vipRightsType", vipBook ? 1 : 0, "audioVipRightsType", vipBook ? 1 : 0,
                        "vipPrice", 0, "audioVipPrice", 0, "singleSale", num(book, "price") > 0),
                "userVipInfo", obj("isVip", user != null && Membership.vipStatus(store, num(user, "id"), 1) == 1,
                        "isAudioVip", isVip(store, user), "userVipStatus", isVip(store, user) ? 1 : 0),
                "bottomToolbars", bottomBar(book, rights), "audioBookList", lists, "commentCount", String.valueOf(comments),
                "userInfo", obj("userId", num(anchor, "id"), "avatar", textOrNull(anchor, "avatar"), "nickName", textOrNull(anchor, "nickname")));
        // J07/J29 the member's book gifts: the page's 赠送 and the gift sheet's counts
        int allowance = giftAllowance(store, user);
        int given = store.where("book_gifts", "uid", num(user, "id")).size();
        detail.addProperty("presentButton", vipBook && allowance > 0);
        detail.addProperty("leftPresentCount", Math.max(0, allowance - given));
        detail.addProperty("alreadyPresentCount", given);
        JsonArray rules = new JsonArray();
        rules.add("会员期内可赠送好友" + allowance + "本会员有声书");
        rules.add("请确保对方没有同款有声读物噢！");
        detail.add("presentRule", rules);
        return Call.info(detail);
    }

    /**
     * The chapters of a book with the user's rights: a chapter beyond the free trial can't be played
     * and has no audio URL for a user without rights to the book.
     */
    private static Object catalog(Call call) {
        Store store = call.store;
        JsonObject book = needBook(call);
        JsonObject user = call.user();
        long id = num(book, "id");
        boolean rights = hasRights(store, user, book);
        List<JsonObject> chapters = objects(store.where("chapters", "bookId", id));
        chapters.sort(Comparator.comparingLong(c -> (call.num(1, "orderType") == 2 ? -1 : 1) * num(c, "sort")));
        JsonArray articles = new JsonArray();
        for (JsonObject chapter : chapters) {
            boolean canPlay = rights || num(chapter, "isFree") == 1;
            articles.add(obj("articleId", num(chapter, "id"), "articleWhaleId", textOrNull(chapter, "id"),
                    "articleName", textOrNull(chapter, "title"), "sort", num(chapter, "sort"), "duration", num(chapter, "duration"),
                    "imgUrl", textOrNull(book, "cover"), "isTrial", !isFree(book) && num(chapter, "isFree") == 1,
                    "canPlay", canPlay, "cannotPlayType", canPlay ? 0 : 1, "allowedDownload", canPlay ? 0 : 1,
                    "url", canPlay ? textOrNull(chapter, "audioUrl") : null, "urlCompressed", canPlay ? textOrNull(chapter, "audioUrl") : null,
                    "playType", isFree(book) ? 1 : num(book, "isVip") == 1 ? 3 : 2));
        }
        boolean bought = isFree(book) || user != null && Membership.owns(store, num(user, "id"), Membership.AUDIOBOOK, id);
        return Call.info(obj("articleTotal", articles.size(), "articleList", articles, "isPurchase", bought,
                "hasProgress", false, "lessonName", textOrNull(book, "title")));
    }

    /** The media-report page of a book (mediaHtmlUrl). */
    private static Object mediaPage(Call call) {
        JsonObject book = call.store.byId("audiobooks", call.path.replaceAll("\\D", ""));
        if (book == null || !book.has("media")) {
            throw Call.fail("no page");
        }
        return StubServer.Raw.html(textOrNull(book, "title"), "<p>" + textOrNull(book, "media") + "</p>");
    }

    /* ------------------------------------------------------------------ J09 bookshelf */

    /** One page of a list that the app pages from pageNo 0 (RefreshAndMoreFragment and the like). */
    static JsonArray pageFromZero(Call call, JsonArray all, int size) {
        int pageSize = (int) Math.max(1, call.num(size, "pageSize", "pageCount"));
        return Store.slice(all, (int) Math.max(0, call.num(0, "pageNo", "pageNum")) + 1, pageSize);
    }

    /** The catalogue item of a shelf entry. */
    static JsonObject shelfBook(Store store, JsonObject item) {
        return store.byId(num(item, "productType") == 2 ? "ebooks" : "audiobooks", num(item, "bookId"));
    }

    /** The user's shelf entries, last read first. */
    static List<JsonObject> shelfOf(Store store, long uid) {
        List<JsonObject> items = objects(store.where("shelf", "uid", uid));
        items.sort(Comparator.comparingLong(item -> -num(item, "lastReadTime")));
        return items;
    }

    private static Object shelfTabs(Call call) {
        long uid = num(call.needUser(), "id");
        JsonArray tabs = new JsonArray();
        boolean lists = call.store.where("shelf_lists", "uid", uid).size() > 0;
        if (call.store.where("shelf", "uid", uid).size() > 0 || lists) {
            tabs.add(obj("title", "听书会员", "type", 0));
            tabs.add(obj("title", "有声书", "type", 1));
            tabs.add(obj("title", "电子书", "type", 2));
        }
        if (lists) {
            tabs.add(obj("title", "书单", "type", 3));
        }
        return Call.info(tabs);
    }

    /** A shelf entry as BookModel: id is the book's id (the shelf's remove takes book ids). */
    static JsonObject bookModel(Store store, JsonObject item) {
        JsonObject book = shelfBook(store, item);
        String kind = num(item, "productType") == 2 ? "ebooks" : "audiobooks";
        return obj("id", num(item, "bookId"), "productId", num(item, "bookId"), "productType", num(item, "productType"),
                "title", textOrNull(book, "title"), "progressStatus", Math.max(1, num(item, "progressStatus")),
                "bookTypeInfo", bookTypeInfo(store, kind, book));
    }

    /** Counts of a set of shelf entries by progress (ClassifyTabModel; status 0 = all). */
    static JsonArray progressTabs(List<JsonObject> items) {
        JsonArray tabs = new JsonArray();
        for (int status = 0; status <= 3; status++) {
            final int wanted = status;
            long total = items.stream().filter(item -> wanted == 0 || Math.max(1, num(item, "progressStatus")) == wanted).count();
            tabs.add(obj("progressStatus", status, "total", total));
        }
        return tabs;
    }

    /** A page of shelf books as BookInBookListInfo. */
    static JsonObject booksPage(Call call, List<JsonObject> items) {
        long progress = call.num(0, "progressStatus");
        JsonArray books = new JsonArray();
        for (JsonObject item : items) {
            if (progress == 0 || Math.max(1, num(item, "progressStatus")) == progress) {
                books.add(bookModel(call.store, item));
            }
        }
        JsonArray page = pageFromZero(call, books, 20);
        return obj("books", page, "progressTabs", progressTabs(items),
                "lastId", page.size() == 0 ? null : page.get(page.size() - 1).getAsJsonObject().get("id"));
    }

    /**
     * The user's shelf. With tabType (the shelf tab): its books (0 VIP books, 1 audiobooks, 2 ebooks) by
     * progress, or (3) the self-made book lists; without it, the older shelf's list of entries.
     */
    private static Object shelfList(Call call) {
        long uid = num(call.needUser(), "id");
        Store store = call.store;
        if (!call.has("tabType")) {
            return Call.info(oldShelf(call, (int) call.num(0, "productType")));
        }
        int tab = (int) call.num(1, "tabType");
        if (tab == 3) {
            JsonArray lists = new JsonArray();
            for (JsonObject list : objects(store.where("shelf_lists", "uid", uid))) {
                lists.add(obj("id", num(list, "id"), "productId", num(list, "id"), "productType", 3, "title", textOrNull(list, "title")));
            }
            JsonArray page = pageFromZero(call, lists, 20);
            return Call.info(obj("books", page, "progressTabs", array(List.of(obj("progressStatus", 0, "total", lists.size())))));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : shelfOf(store, uid)) {
            JsonObject book = shelfBook(store, item);
            if (book != null && (tab == 0 ? num(book, "isVip") == 1 : num(item, "productType") == tab)) {
                items.add(item);
            }
        }
        return Call.info(booksPage(call, items));
    }

    /**
     * The older shelf's entries (BookShelfBean; productType 1 ebook, 2 audiobook, 3 book list, 0 all):
     * the books outside lists, and each list with its books.
     */
    static JsonArray oldShelf(Call call, int productType) {
        long uid = num(call.needUser(), "id");
        Store store = call.store;
        JsonArray entries = new JsonArray();
        for (JsonObject item : shelfOf(store, uid)) {
            int type = num(item, "productType") == 2 ? 1 : 2;
            if (num(item, "bookListId") == 0 && (productType == 0 || productType == type)) {
                entries.add(oldEntry(store, item));
            }
        }
        if (productType == 0 || productType == 3) {
            for (JsonObject list : objects(store.where("shelf_lists", "uid", uid))) {
                JsonArray books = new JsonArray();
                for (JsonObject item : shelfOf(store, uid)) {
                    if (num(item, "bookListId") == num(list, "id")) {
                        books.add(oldEntry(store, item));
                    }
                }
                entries.add(obj("id", num(list, "id"), "productId", num(list, "id"), "productType", 3,
                        "title", textOrNull(list, "title"), "books", books));
            }
        }
        return entries;
    }

    /**
     * The teen shelf (YoungShelfActivity): the user's shelf books that teen mode approves ("young": audiobookIds, ebookIds),
     * productType 1 for an audiobook and 2 for an ebook, the detail pages that screen opens.
     */
    private static Object youngShelf(Call call) {
        long uid = num(call.needUser(), "id");
        JsonObject young = call.store.single("young");
        JsonArray entries = new JsonArray();
        for (JsonObject item : shelfOf(call.store, uid)) {
            boolean ebook = num(item, "productType") == 2;
            if (arrayOf(young, ebook ? "ebookIds" : "audiobookIds").contains(item.get("bookId"))) {
                JsonObject entry = oldEntry(call.store, item);
                entry.addProperty("productType", ebook ? 2 : 1);
                entries.add(entry);
            }
        }
        return Call.info(entries);
    }

    static JsonObject oldEntry(Store store, JsonObject item) {
        JsonObject book = shelfBook(store, item);
        boolean ebook = num(item, "productType") == 2;
        return obj("id", num(item, "id"), "productId", num(item, "bookId"), "productType", ebook ? 1 : 2,
                "title", textOrNull(book, "title"), "imgUrl", textOrNull(book, "cover"), "author", textOrNull(book, "author"),
                "lastReadTime", num(item, "lastReadTime"), "bookListId", String.valueOf(num(item, "bookListId")),
                "purchased", isFree(book), "bookTypeInfo", bookTypeInfo(store, ebook ? "ebooks" : "audiobooks", book));
    }

    static JsonObject needList(Call call, String param) {
        long uid = num(call.needUser(), "id");
        JsonObject list = call.store.byId("shelf_lists", call.num(0, param));
        if (list == null || num(list, "uid") != uid) {
            throw Call.fail(StubServer.HttpCodes.DEL_ALREADY, "书单不存在");
        }
        return list;
    }

    /** The books of one of the user's book lists. */
    private static Object bookListDetail(Call call) {
        JsonObject list = needList(call, "bookrackId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : shelfOf(call.store, num(list, "uid"))) {
            if (num(item, "bookListId") == num(list, "id")) {
                items.add(item);
            }
        }
        return Call.info(booksPage(call, items));
    }

    /** Makes a book list (id empty or 0), or renames one of the user's lists. */
    private static Object addBookList(Call call) {
        long uid = num(call.needUser(), "id");
        String title = call.str("title");
        if (title == null || title.trim().isEmpty()) {
            throw Call.fail("请输入书单名称");
        }
        JsonObject list;
        if (call.num(0, "id") == 0) {
            list = call.store.add("shelf_lists", obj("id", Math.max(5001, call.store.nextId("shelf_lists")),
                    "uid", uid, "title", title.trim(), "createTime", System.currentTimeMillis()));
        } else {
            list = needList(call, "id");
            list.addProperty("title", title.trim());
        }
        return Call.info(obj("id", num(list, "id")));
    }

    /** Deletes one of the user's book lists; its books stay on the shelf, out of the list. */
    private static Object deleteBookList(Call call) {
        JsonObject list = needList(call, "id");
        long id = num(list, "id");
        call.store.removeIf("shelf_lists", item -> num(item, "id") == id);
        for (JsonObject item : objects(call.store.where("shelf", "bookListId", id))) {
            item.addProperty("bookListId", 0);
        }
        return null;
    }

    /** Moves shelf entries (ids: the older shelf's entry ids) into a list (pid), or out of lists (pid 0). */
    private static Object moveToBookList(Call call) {
        long uid = num(call.needUser(), "id");
        long pid = call.num(0, "pid");
        if (pid != 0) {
            needList(call, "pid");
        }
        JsonArray ids = call.array("ids");
        for (JsonObject item : objects(call.store.where("shelf", "uid", uid))) {
            if (ids.contains(new JsonPrimitive(textOrNull(item, "id")))) {
                item.addProperty("bookListId", pid);
            }
        }
        return null;
    }

    /** A book was opened: it moves to the top of the shelf and counts as begun. */
    private static Object updateLastRead(Call call) {
        long uid = num(call.needUser(), "id");
        JsonObject item = shelfItem(call.store, uid, call.num(0, "productId"));
        if (item != null) {
            item.addProperty("lastReadTime", System.currentTimeMillis());
            if (num(item, "progressStatus") <= 1) {
                item.addProperty("progressStatus", 2);
            }
        }
        return null;
    }

    /* ------------------------------------------------------------------ J30 rankings */

    /** contentType of the ranking requests: 1 audiobooks, 2 courses, 4 ebooks (3, the public accounts, is accountRanking). */
    static String rankingKind(long contentType) {
        return contentType == 2 ? "courses" : contentType == 4 ? "ebooks" : "audiobooks";
    }

    /** A ranking (RankingListModel / RankingResult): the kind's items (of the category lableId, when sent) by plays, paged. */
    private static Object rankingList(Call call) {
        if (call.num(1, "contentType") == 3) {
            return rankingPage(call, accountRanking(call));
        }
        Store store = call.store;
        String kind = rankingKind(call.num(1, "contentType"));
        String by = "courses".equals(kind) ? "studyCount" : "ebooks".equals(kind) ? "wordCount" : "playCount";
        long label = call.num(0, "lableId");
        List<JsonObject> items = objects(store.list(kind));
        items.removeIf(item -> label != 0 && num(item, "categoryId") != label);
        items.sort(Comparator.comparingLong(item -> -num(item, by)));
        JsonArray ranking = new JsonArray();
        int rank = 1;
        for (JsonObject item : items) {
            ranking.add(obj("id", num(item, "id"), "contentId", num(item, "id"), "whaleId", textOrNull(item, "id"),
                    "contentName", textOrNull(item, "title"), "contentImageUrl", textOrNull(item, "cover"), "desc", textOrNull(item, "intro"),
                    "contentType", call.num(1, "contentType"), "ranking", rank, "rankListSort", rank++,
                    "heatCount", String.valueOf(num(item, by)), "playCount", String.valueOf(num(item, "ebooks".equals(kind) ? "readCount" : by)),
                    "totalAudioDuration", "audiobooks".equals(kind) ? ReadingAndLearning.minutes(store, item) : null,
                    "wordCount", "ebooks".equals(kind) ? String.valueOf(num(item, "wordCount")) : null, "buyCount", "courses".equals(kind) ? String.valueOf(num(item, "studyCount")) : null,
                    "authorName", textOrNull(item, "courses".equals(kind) ? "teacher" : "author"), "anchorName", textOrNull(item, "anchor"),
                    "teacherName", textOrNull(item, "teacher"), "articleTotal", chapterCount(store, kind, item),
                    "priceFen", num(item, "price"), "orgPrice", num(item, "price"), "bookTypeInfo", bookTypeInfo(store, kind, item)));
        }
        return rankingPage(call, ranking);
    }

    /** The ranking as the list of the dateType asked: 1 total, 2 daily, 3 weekly; paged. */
    private static Object rankingPage(Call call, JsonArray ranking) {
        long date = call.num(1, "dateType");
        return Call.info(obj(date == 2 ? "dailyRankingList" : date == 3 ? "weeklyRankingList" : "totalRankingList", pageFromZero(call, ranking, 20)));
    }

    /** The public accounts (of the account channel lableId, when sent) by followers, with their posts and whether the caller follows each. */
    private static JsonArray accountRanking(Call call) {
        long label = call.num(0, "lableId");
        List<JsonObject> accounts = accountRows(call.store, call.uid(), user -> label == 0 || num(user, "accountChannelId") == label);
        accounts.sort(Comparator.comparingLong(account -> -num(account, "fansCount")));
        JsonArray ranking = new JsonArray();
        int rank = 1;
        for (JsonObject account : accounts) {
            ranking.add(obj("id", num(account, "id"), "contentId", num(account, "id"), "contentName", textOrNull(account, "name"),
                    "contentImageUrl", textOrNull(account, "imageUrl"), "desc", textOrNull(account, "desc"), "contentType", 3,
                    "ranking", rank, "rankListSort", rank++, "heatCount", textOrNull(account, "fansCount"), "fansCount", textOrNull(account, "fansCount"),
                    "contentCount", textOrNull(account, "contentCount"), "isAttention", account.get("followed")));
        }
        return ranking;
    }

    /** The hot (topType 1, by plays) or new (by online date) audiobook ranking (RankListInfo), paged from 1. */
    private static Object rankList(Call call) {
        Store store = call.store;
        boolean hot = call.num(1, "topType") == 1;
        List<JsonObject> books = objects(store.list("audiobooks"));
        books.sort(hot ? Comparator.comparingLong(book -> -num(book, "playCount"))
                : Comparator.comparing((JsonObject book) -> String.valueOf(textOrNull(book, "onlineDate"))).reversed());
        JsonArray ranking = new JsonArray();
        int rank = 1;
        for (JsonObject book : books) {
            ranking.add(obj("id", num(book, "id"), "contentId", num(book, "id"), "whaleId", textOrNull(book, "id"),
                    "contentName", textOrNull(book, "title"), "contentImageUrl", textOrNull(book, "cover"), "desc", textOrNull(book, "intro"),
                    "playCount", textOrNull(book, "playCount"), "heatCount", textOrNull(book, "playCount"), "ranking", rank, "rankListSort", rank++,
                    "contentType", 1, "authorName", textOrNull(book, "author"), "anchorName", textOrNull(book, "anchor"),
                    "articleTotal", chapterCount(store, "audiobooks", book), "priceFen", num(book, "price"),
                    "bookTypeInfo", bookTypeInfo(store, "audiobooks", book)));
        }
        return Call.info(call.page(ranking));
    }

    /** The second-level tags of a ranking (RankingTagBean): the categories that hold items of its kind (rankingType as contentType); for 3 the account channels. */
    private static Object rankingTags(Call call) {
        boolean accounts = call.num(1, "rankingType") == 3;
        String kind = rankingKind(call.num(1, "rankingType"));
        JsonArray tags = new JsonArray();
        for (JsonObject category : objects(call.store.list(accounts ? "account_channels" : "categories"))) {
            if (accounts || call.store.where(kind, "categoryId", num(category, "id")).size() > 0) {
                tags.add(obj("tagId", textOrNull(category, "id"), "tagName", textOrNull(category, "name")));
            }
        }
        return Call.info(tags);
    }

    /** The audiobook categories as the category page's menu. */
    private static Object categoryChannels(Call call) {
        JsonArray channels = new JsonArray();
        for (JsonObject category : objects(call.store.where("categories", "type", 1))) {
            channels.add(obj("channelId", textOrNull(category, "id"), "title", textOrNull(category, "name")));
        }
        return Call.info(obj("channelList", channels));
    }

    /** One category's audiobooks (channelId 0 = all), newest first, paged from pageNum 0 (AudioBookListResult). */
    private static Object categoryBooks(Call call) {
        Store store = call.store;
        long channel = call.num(0, "channelId");
        List<JsonObject> books = objects(store.filter("audiobooks", book -> channel == 0 || num(book, "categoryId") == channel));
        books.sort(Comparator.comparing((JsonObject book) -> String.valueOf(textOrNull(book, "onlineDate"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            JsonObject vo = contentVo(store, book);
            vo.addProperty("updateStatus", 2);
            vo.addProperty("updateTime", textOrNull(book, "onlineDate"));
            vo.addProperty("anchorName", textOrNull(book, "anchor"));
            list.add(vo);
        }
        return Call.info(pageFromZero(call, list, 20));
    }

    /* ------------------------------------------------------------------ J31 book lists */

    private static Object bookLists(Call call) {
        JsonArray lists = new JsonArray();
        for (JsonObject list : objects(call.store.list("book_lists"))) {
            JsonArray covers = new JsonArray();
            for (JsonElement id : arrayOf(list, "books")) {
                covers.add(obj("imgUrl", textOrNull(call.store.byId("audiobooks", id.getAsLong()), "cover")));
            }
            lists.add(obj("id", num(list, "id"), "title", textOrNull(list, "title"), "subtitle", textOrNull(list, "subtitle"),
                    "bookCount", covers.size(), "audioBookList", covers));
        }
        return Call.info(obj("list", pageFromZero(call, lists, 20)));
    }

    static JsonObject bookInfo(Store store, JsonObject book) {
        return obj("id", num(book, "id"), "whaleId", textOrNull(book, "id"), "imageUrl", textOrNull(book, "cover"), "title", textOrNull(book, "title"),
                "desc", textOrNull(book, "intro"), "authorName", textOrNull(book, "author"), "bookTypeInfo", bookTypeInfo(store, "audiobooks", book));
    }

    /** A book list with a page of its books (pageNo from 0, 10 a page). */
    private static Object bookListPage(Call call) {
        Store store = call.store;
        JsonObject list = call.need("book_lists", call.num(0, "id"), StubServer.HttpCodes.DEL_ALREADY, "书单已下架");
        JsonArray lessons = new JsonArray();
        for (JsonElement id : arrayOf(list, "books")) {
            JsonObject book = store.byId("audiobooks", id.getAsLong());
            lessons.add(obj("recommendContent", textOrNull(book, "intro"), "bookInfoBean", bookInfo(store, book)));
        }
        JsonObject presenter = store.byId("users", num(list, "presenterUid"));
        return Call.info(obj("id", num(list, "id"), "whaleId", textOrNull(list, "id"), "title", textOrNull(list, "title"),
                "subTitle", textOrNull(list, "subtitle"), "imgUrl", Store.COVER, "presenterName", textOrNull(presenter, "nickname"),
                "presenterAvatar", textOrNull(presenter, "avatar"), "introduction", textOrNull(list, "intro"), "summary", textOrNull(list, "intro"),
                "type", 1, "totalCount", lessons.size(), "shareImg", Store.COVER, "shareTitle", textOrNull(list, "title"),
                "shareSubTitle", textOrNull(list, "subtitle"),
                "relationAudioBook", obj("totalCount", lessons.size(), "lessonList", pageFromZero(call, lessons, 10))));
    }

    private static Object lifeTabs(Call call) {
        JsonArray tabs = new JsonArray();
        for (JsonObject tab : objects(call.store.list("life_book_tabs"))) {
            tabs.add(obj("classificationId", num(tab, "id"), "classificationName", textOrNull(tab, "name"),
                    "imgUrl", Store.COVER, "selectImgUrl", Store.COVER));
        }
        return Call.info(obj("lifeBookBackgroundImg", Store.COVER, "classificationList", tabs));
    }

    private static Object lifeBooks(Call call) {
        Store store = call.store;
        JsonObject tab = store.byId("life_book_tabs", call.num(0, "classificationId"));
        JsonArray books = new JsonArray();
        for (JsonElement id : arrayOf(tab, "books")) {
            JsonObject book = store.byId("audiobooks", id.getAsLong());
            JsonObject presenter = store.byId("users", num(book, "anchorUid"));
            books.add(obj("lessonId", textOrNull(book, "id"), "whaleId", textOrNull(book, "id"), "imgUrl", textOrNull(book, "cover"),
                    "price", String.valueOf(num(book, "price")), "vipPriceType", String.valueOf(num(book, "isVip")),
                    "title", textOrNull(book, "title"), "desc", textOrNull(book, "intro"),
                    "presenterName", textOrNull(book, "anchor"), "presenterAvatar", textOrNull(presenter, "avatar"),
                    "bookTypeInfo", bookTypeInfo(store, "audiobooks", book)));
        }
        return Call.info(obj("count", books.size(), "list", pageFromZero(call, books, 10)));
    }

    /* ------------------------------------------------------------------ J32 new releases, big-shot readings */

    private static Object newReleases(Call call) {
        Store store = call.store;
        List<JsonObject> books = objects(store.list("audiobooks"));
        books.sort(Comparator.comparing((JsonObject book) -> String.valueOf(textOrNull(book, "onlineDate"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            JsonArray tags = new JsonArray();
            JsonObject category = store.byId("categories", num(book, "categoryId"));
            if (category != null) {
                tags.add(textOrNull(category, "name"));
            }
            list.add(obj("lessonId", num(book, "id"), "whaleId", textOrNull(book, "id"), "imgUrl", textOrNull(book, "cover"),
                    "title", textOrNull(book, "title"), "desc", textOrNull(book, "intro"), "authorName", textOrNull(book, "author"),
                    "bookTypeInfo", bookTypeInfo(store, "audiobooks", book), "secondTagNames", tags));
        }
        return Call.info(obj("list", pageFromZero(call, list, 100)));
    }

    /** The date of a term: its day offset from today. */
    static java.time.LocalDate termDate(JsonObject term) {
        return java.time.LocalDate.now().plusDays(num(term, "dayOffset"));
    }

    /**
     * The month's (termDate "yyyy-MM") big-shot readings: those up to today to listen, and tomorrow's,
     * with the seconds until it opens and the user's reservation.
     */
    private static Object bigShots(Call call) {
        Store store = call.store;
        JsonObject user = call.user();
        String month = call.str("termDate");
        java.time.LocalDate today = java.time.LocalDate.now();
        JsonArray books = new JsonArray();
        JsonObject tomorrow = null;
        List<JsonObject> terms = objects(store.list("big_shot_terms"));
        terms.sort(Comparator.comparingLong(term -> -num(term, "dayOffset")));
        for (JsonObject term : terms) {
            java.time.LocalDate date = termDate(term);
            JsonObject book = store.byId("audiobooks", num(term, "bookId"));
            if (date.equals(today.plusDays(1))) {
                long seconds = java.time.Duration.between(java.time.LocalDateTime.now(), today.plusDays(1).atStartOfDay()).getSeconds();
                boolean reserved = user != null && store.filter("big_shot_reserves",
                        r -> num(r, "uid") == num(user, "id") && num(r, "termId") == num(term, "id")).size() > 0;
                tomorrow = obj("termId", num(term, "id"), "second", seconds, "isReserve", reserved,
                        "audioBookCommon", contentVo(store, book));
            } else if (!date.isAfter(today) && (month == null || date.toString().startsWith(month))) {
                books.add(obj("lessonId", num(book, "id"), "whaleId", textOrNull(book, "id"), "title", textOrNull(book, "title"),
                        "type", date.equals(today) ? 1 : 2, "canPlay", hasRights(store, user, book)));
            }
        }
        JsonObject settings = store.single("home_settings");
        return Call.info(obj("subTitle", textOrNull(settings, "bigShotSubTitle"), "tomorrowBook", call.num(0, "pageNo") == 0 ? tomorrow : null,
                "bookList", pageFromZero(call, books, 10)));
    }

    /** Reserves a reminder for a coming reading (kept per user). */
    private static Object reserveBigShot(Call call) {
        long uid = num(call.needUser(), "id");
        long termId = call.num(0, "termId");
        if (call.store.byId("big_shot_terms", termId) == null) {
            throw Call.fail("该期不存在");
        }
        if (call.store.filter("big_shot_reserves", r -> num(r, "uid") == uid && num(r, "termId") == termId).size() == 0) {
            call.store.add("big_shot_reserves", obj("uid", uid, "termId", termId, "time", System.currentTimeMillis()));
        }
        return Call.info(true);
    }

    /* ------------------------------------------------------------------ J33 masters */

    private static Object masters(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject master : objects(call.store.list("masters"))) {
            list.add(obj("id", num(master, "id"), "imgUrl", Store.COVER, "title", textOrNull(master, "name"), "lessonDesc", textOrNull(master, "intro")));
        }
        return Call.info(pageFromZero(call, list, 20));
    }

    static JsonObject needMaster(Call call) {
        return call.need("masters", call.num(0, "readingPartyId"), "读书会不存在");
    }

    static boolean subscribed(Store store, long uid, long masterId) {
        return store.filter("master_subscriptions", s -> num(s, "uid") == uid && num(s, "masterId") == masterId).size() > 0;
    }

    /** A master's lectures: the chapters they read (MasterCourse), playable by the user's rights. */
    static JsonArray masterCourses(Call call, JsonObject master) {
        JsonObject user = call.user();
        JsonArray courses = new JsonArray();
        for (JsonElement id : arrayOf(master, "articles")) {
            JsonObject chapter = call.store.byId("chapters", id.getAsLong());
            JsonObject book = call.store.byId("audiobooks", num(chapter, "bookId"));
            courses.add(obj("articleId", num(chapter, "id"), "articleWhaleId", textOrNull(chapter, "id"), "articleType", 2,
                    "title", textOrNull(chapter, "title"), "canPlay", hasRights(call.store, user, book) || num(chapter, "isFree") == 1));
        }
        return courses;
    }

    private static Object masterDetail(Call call) {
        Store store = call.store;
        JsonObject master = needMaster(call);
        long id = num(master, "id");
        JsonArray courses = masterCourses(call, master);
        JsonArray books = new JsonArray();
        for (JsonElement bookId : arrayOf(master, "books")) {
            JsonObject book = store.byId("audiobooks", bookId.getAsLong());
            books.add(obj("lessonId", num(book, "id"), "lessonWhaleId", textOrNull(book, "id"), "title", textOrNull(book, "title"),
                    "imgUrl", textOrNull(book, "cover"), "bookTypeInfo", bookTypeInfo(store, "audiobooks", book)));
        }
        JsonObject owner = store.byId("users", num(master, "uid"));
        return Call.info(obj("lessonId", id, "title", textOrNull(master, "name") + "读书会", "lessonDesc", textOrNull(master, "intro"),
                "ownerName", textOrNull(master, "name"), "ownerIcon", textOrNull(owner, "avatar"), "imgUrl", Store.COVER,
                "buttonType", isVip(store, call.user()) ? 2 : 1, "hadSubscribed", subscribed(store, call.uid(), id),
                "subscribeCount", String.valueOf(store.where("master_subscriptions", "masterId", id).size()),
                "lastArticle", courses.size() == 0 ? null : courses.get(courses.size() - 1),
                "lessonDetail", Store.HOST + "/reading_party/intro/" + id + ".html", "relationAudioBooks", books));
    }

    /** The intro page of a master (lessonDetail). */
    private static Object masterPage(Call call) {
        JsonObject master = call.need("masters", call.path.replaceAll("\\D", ""), "读书会不存在");
        return StubServer.Raw.html(textOrNull(master, "name"), "<p>" + textOrNull(master, "intro") + "</p>");
    }

    /** The lectures, newest first for orderType 2, in one group. */
    private static Object masterArticles(Call call) {
        JsonObject master = needMaster(call);
        JsonArray courses = masterCourses(call, master);
        List<JsonObject> ordered = objects(courses);
        if (call.num(1, "orderType") == 2) {
            java.util.Collections.reverse(ordered);
        }
        JsonArray page = pageFromZero(call, array(ordered), 20);
        return Call.info(obj("articleTotal", courses.size(), "articleExist", courses.size(), "isShowArticleGroup", 0,
                "articleGroups", array(List.of(obj("articleGroupId", 1, "articleGroupName", textOrNull(master, "name"), "articles", page)))));
    }

    private static Object subscribeMaster(Call call, boolean subscribe) {
        long uid = num(call.needUser(), "id");
        long id = num(needMaster(call), "id");
        call.store.removeIf("master_subscriptions", s -> num(s, "uid") == uid && num(s, "masterId") == id);
        if (subscribe) {
            call.store.add("master_subscriptions", obj("uid", uid, "masterId", id, "reserveType", call.num(1, "reserveType")));
        }
        // MasterDetailVm hands the answer on as the subscriber count
        return Call.info(String.valueOf(call.store.where("master_subscriptions", "masterId", id).size()));
    }

    /* ------------------------------------------------------------------ J35 ten days, one book */

    static JsonObject needTenBook(Call call, String... names) {
        return call.need("ten_books", call.num(0, names), "该期不存在");
    }

    /** The day of a ten-day book that today is (1 = its first day; 0 or less before it starts). */
    static int today(JsonObject tenBook) {
        return (int) (1 - num(tenBook, "startOffset"));
    }

    /** The date of a ten-day book's first day. */
    static java.time.LocalDate begin(JsonObject tenBook) {
        return java.time.LocalDate.now().plusDays(num(tenBook, "startOffset"));
    }

    static List<JsonObject> punches(Store store, long tenBookId) {
        return objects(store.where("ten_book_punches", "tenBookId", tenBookId));
    }

    static JsonArray punchAvatars(Store store, long tenBookId) {
        JsonArray avatars = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (JsonObject punch : punches(store, tenBookId)) {
            if (!seen.contains(num(punch, "uid"))) {
                seen.add(num(punch, "uid"));
                avatars.add(textOrNull(store.byId("users", num(punch, "uid")), "avatar"));
            }
        }
        return avatars;
    }

    /** The chapter of a day of the book, or null. */
    static JsonObject dayChapter(Store store, JsonObject tenBook, int day) {
        JsonArray days = arrayOf(tenBook, "days");
        return day < 1 || day > days.size() ? null : store.byId("chapters", days.get(day - 1).getAsLong());
    }

    private static Object tenBooks(Call call) {
        return Call.info(pageFromZero(call, tenBookItems(call), 20));
    }

    /** The ten-day books as TendayListBean reads them, with the user's check-ins: the list page and the home block. */
    static JsonArray tenBookItems(Call call) {
        Store store = call.store;
        long uid = call.uid();
        JsonArray list = new JsonArray();
        for (JsonObject tenBook : objects(store.list("ten_books"))) {
            long id = num(tenBook, "id");
            int today = today(tenBook);
            JsonObject chapter = dayChapter(store, tenBook, Math.max(1, today));
            JsonArray avatars = punchAvatars(store, id);
            long mine = punches(store, id).stream().filter(p -> num(p, "uid") == uid).count();
            boolean punchedToday = punches(store, id).stream().anyMatch(p -> num(p, "uid") == uid && num(p, "day") == today);
            java.time.LocalDate begin = begin(tenBook);
            list.add(obj("tenBookId", id, "imgUrl", Store.COVER, "period", num(tenBook, "period"), "title", textOrNull(tenBook, "title"),
                    "desc", textOrNull(tenBook, "desc"), "updateStatus", today > arrayOf(tenBook, "days").size() ? 2 : 1,
                    "punchCount", String.valueOf(avatars.size()), "beginDate", begin.toString(),
                    "endDate", begin.plusDays(arrayOf(tenBook, "days").size() - 1).toString(), "userAvatars", avatars,
                    "selfAllPunchCount", String.valueOf(mine), "punchType", punchedToday ? 1 : 0,
                    "articleId", num(chapter, "id"), "articleName", textOrNull(chapter, "title"),
                    "article", obj("whaleId", textOrNull(chapter, "id"), "articleName", textOrNull(chapter, "title"))));
        }
        return list;
    }

    private static Object tenBookDetail(Call call) {
        Store store = call.store;
        JsonObject tenBook = needTenBook(call, "tenBookId");
        long id = num(tenBook, "id");
        int today = today(tenBook);
        JsonObject chapter = dayChapter(store, tenBook, Math.min(today, arrayOf(tenBook, "days").size()));
        JsonArray avatars = punchAvatars(store, id);
        return Call.info(obj("tenBookInfo", obj("tenBookId", id, "isDue", today > arrayOf(tenBook, "days").size(),
                        "period", num(tenBook, "period"), "imageUrl", Store.COVER, "title", textOrNull(tenBook, "title"), "desc", textOrNull(tenBook, "desc"),
                        "allPunchCount", String.valueOf(avatars.size()), "punchUserAvatars", avatars),
                "articleId", textOrNull(chapter, "id"), "shareUrl", Store.HOST + "/ten_book/" + id));
    }

    private static Object tenBookComments(Call call) {
        long id = num(needTenBook(call, "tenBookId"), "id");
        JsonArray comments = new JsonArray();
        for (JsonObject comment : objects(call.store.where("ten_book_comments", "tenBookId", id))) {
            JsonObject user = call.store.byId("users", num(comment, "uid"));
            comments.add(obj("avatar", textOrNull(user, "avatar"), "userName", textOrNull(user, "nickname"), "content", textOrNull(comment, "content"),
                    "time", textOrNull(comment, "time"), "likeCount", String.valueOf(num(comment, "likeCount")), "isLike", false));
        }
        return Call.info(pageFromZero(call, comments, 20));
    }

    private static Object tenBookPoster(Call call) {
        JsonObject user = call.needUser();
        long uid = num(user, "id");
        Store store = call.store;
        JsonObject current = null;
        for (JsonObject tenBook : objects(store.list("ten_books"))) {
            if (today(tenBook) >= 1 && (current == null || num(tenBook, "startOffset") > num(current, "startOffset"))) {
                current = tenBook;
            }
        }
        List<JsonObject> mine = objects(store.where("ten_book_punches", "uid", uid));
        long currentId = num(current, "id");
        return Call.info(obj("nickName", textOrNull(user, "nickname"), "avatar", textOrNull(user, "avatar"),
                "totalSignDay", mine.size(), "continuousPunchCount", mine.stream().filter(p -> num(p, "tenBookId") == currentId).count(),
                "tenBookId", currentId, "tenBookTitle", textOrNull(current, "title"), "period", num(current, "period"),
                "currentPeriod", current == null ? 0 : Math.min(today(current), arrayOf(current, "days").size()),
                "daySignImg", Store.COVER, "qrCodeUrl", Store.COVER, "desc", textOrNull(current, "desc")));
    }

    private static Object punchReportSetting(Call call) {
        JsonObject user = call.needUser();
        user.addProperty("tenBookPunchReport", call.num(0, "status"));
        return null;
    }

    /** One day's article of a ten-day book (TenDayBookDetailResult), with the book's likes, its comments (type 6) and its last day's date. */
    private static Object tenBookArticle(Call call) {
        Store store = call.store;
        JsonObject tenBook = needTenBook(call, "tenBookId");
        int opened = Math.max(1, Math.min(today(tenBook), arrayOf(tenBook, "days").size()));
        JsonObject chapter = store.byId("chapters", call.num(0, "articleId"));
        if (chapter == null || !arrayOf(tenBook, "days").contains(chapter.get("id"))) {
            chapter = dayChapter(store, tenBook, opened);
        }
        JsonObject book = store.byId("audiobooks", num(chapter, "bookId"));
        JsonObject anchor = store.byId("users", num(book, "anchorUid"));
        return Call.info(obj("articleId", num(chapter, "id"), "title", textOrNull(chapter, "title"), "imgUrl", textOrNull(book, "cover"),
                "playCount", textOrNull(book, "playCount"), "updateStatus", "1", "desc", textOrNull(book, "intro"), "detail", textOrNull(book, "intro"),
                "articleTotal", arrayOf(tenBook, "days").size(), "detailUrl", Store.HOST + "/kt_server/ten_book/intro/" + num(tenBook, "id"),
                "likeCount", String.valueOf(num(tenBook, "likeCount")), "isLike", liked(store, "ten_book_likes", call.uid(), num(tenBook, "id")),
                "commentCount", String.valueOf(Social.commentCount(store, tenBook, 6)),
                "updateTime", begin(tenBook).plusDays(opened - 1).toString(),
                "userInfo", obj("userId", num(anchor, "id"), "avatar", textOrNull(anchor, "avatar"), "nickName", textOrNull(anchor, "nickname"))));
    }

    /** The days of a ten-day book: each day's chapter, locked until its day, and the user's punches. */
    private static Object tenBookCatalog(Call call) {
        Store store = call.store;
        JsonObject tenBook = needTenBook(call, "tenBookId");
        long id = num(tenBook, "id");
        long uid = call.uid();
        int today = today(tenBook);
        JsonArray articles = new JsonArray();
        JsonArray days = arrayOf(tenBook, "days");
        for (int day = 1; day <= days.size(); day++) {
            JsonObject chapter = dayChapter(store, tenBook, day);
            final int d = day;
            boolean punched = punches(store, id).stream().anyMatch(p -> num(p, "uid") == uid && num(p, "day") == d);
            boolean open = day <= today;
            articles.add(obj("articleId", num(chapter, "id"), "articleWhaleId", textOrNull(chapter, "id"), "articleName", textOrNull(chapter, "title"),
                    "url", open ? textOrNull(chapter, "audioUrl") : null, "urlCompressed", open ? textOrNull(chapter, "audioUrl") : null,
                    "duration", num(chapter, "duration"), "imgUrl", Store.COVER, "isTrial", false, "isLock", !open,
                    "punchType", punched ? 1 : 0, "isToday", day == today, "day", day, "sort", day));
        }
        long mine = punches(store, id).stream().filter(p -> num(p, "uid") == uid).count();
        return Call.info(obj("isPurchase", true, "articleTotal", articles.size(), "articleList", articles,
                "tenBookInfo", obj("period", num(tenBook, "period"), "title", textOrNull(tenBook, "title"),
                        "isDue", today > days.size(), "selfAllPunchCount", String.valueOf(mine))));
    }

    /** Checks in a day (punchDay) of a ten-day book (periodId); a day not yet open, or punched, is refused. */
    private static Object tenBookCheckIn(Call call) {
        long uid = num(call.needUser(), "id");
        JsonObject tenBook = needTenBook(call, "periodId", "tenBookId");
        long id = num(tenBook, "id");
        int day = (int) call.num(0, "punchDay");
        if (day < 1 || day > Math.min(today(tenBook), arrayOf(tenBook, "days").size())) {
            throw Call.fail("该天还未开放");
        }
        if (punches(call.store, id).stream().anyMatch(p -> num(p, "uid") == uid && num(p, "day") == day)) {
            throw Call.fail(StubServer.HttpCodes.REGISTER_ALREADY, "今天已经打过卡了");
        }
        call.store.add("ten_book_punches", obj("uid", uid, "tenBookId", id, "day", day, "articleId", call.num(0, "productId"),
                "repair", day < today(tenBook), "time", System.currentTimeMillis()));
        long count = punches(call.store, id).stream().filter(p -> num(p, "uid") == uid).count();
        return Call.info(obj("punchCount", count, "obtainPoints", 0, "obtainPointsMessage", ""));
    }

    /**
     * The readers of one ten-day book (or of all of them, tenBookId 0), best first: most days checked in, then fewest
     * make-up days, then most listening time (the checked-in days' chapters); each row {uid, punchNum, punchDelayNum,
     * punchTime, rankNum}.
     */
    static List<JsonObject> punchRanking(Store store, long tenBookId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject punch : objects(store.list("ten_book_punches"))) {
            if (tenBookId != 0 && num(punch, "tenBookId") != tenBookId) {
                continue;
            }
            JsonObject row = rows.stream().filter(r -> num(r, "uid") == num(punch, "uid")).findFirst().orElse(null);
            if (row == null) {
                row = obj("uid", num(punch, "uid"), "punchNum", 0, "punchDelayNum", 0, "punchTime", 0);
                rows.add(row);
            }
            JsonObject chapter = dayChapter(store, store.byId("ten_books", num(punch, "tenBookId")), (int) num(punch, "day"));
            row.addProperty("punchNum", num(row, "punchNum") + 1);
            row.addProperty("punchDelayNum", num(row, "punchDelayNum") + num(punch, "repair"));
            row.addProperty("punchTime", num(row, "punchTime") + num(chapter, "duration"));
        }
        rows.sort(Comparator.<JsonObject>comparingLong(r -> -num(r, "punchNum")).thenComparingLong(r -> num(r, "punchDelayNum"))
                .thenComparingLong(r -> -num(r, "punchTime")).thenComparingLong(r -> num(r, "uid")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rankNum", i + 1);
        }
        return rows;
    }

    /** The user's own line of a ranking (TendayPunchRankListHeadReuslt.InfoBean); ranking "" when not on it. */
    static JsonObject ownRank(List<JsonObject> rows, long uid) {
        JsonObject row = rows.stream().filter(r -> num(r, "uid") == uid).findFirst().orElse(null);
        return obj("totalPunchCount", num(row, "punchNum"), "repairPunchCount", num(row, "punchDelayNum"),
                "totalTime", num(row, "punchTime"), "ranking", row == null ? "" : String.valueOf(num(row, "rankNum")));
    }

    /** The head of the punch rank: the user, the reminder switch and the user's place in this book's and the overall ranking. */
    private static Object tenBookRankHead(Call call) {
        JsonObject user = call.needUser();
        long uid = num(user, "id");
        long id = num(needTenBook(call, "tenBookId"), "id");
        return Call.info(obj("avatar", textOrNull(user, "avatar"), "nickName", textOrNull(user, "nickname"),
                "pushRemindState", num(user, "tenBookPunchReport") == 1 ? 1 : 0,
                "currentUserInfo", ownRank(punchRanking(call.store, id), uid), "totalUserInfo", ownRank(punchRanking(call.store, 0), uid)));
    }

    /** The punch ranking of a ten-day book (rankingType 1) or of all of them (2), with the book's dates. */
    private static Object tenBookRanking(Call call) {
        Store store = call.store;
        JsonObject tenBook = needTenBook(call, "tenBookId");
        java.time.LocalDate begin = begin(tenBook);
        JsonArray list = new JsonArray();
        for (JsonObject row : punchRanking(store, call.num(1, "rankingType") == 2 ? 0 : num(tenBook, "id"))) {
            JsonObject user = store.byId("users", num(row, "uid"));
            list.add(obj("userId", num(row, "uid"), "imgUrl", textOrNull(user, "avatar"), "nickName", textOrNull(user, "nickname"),
                    "punchTime", num(row, "punchTime"), "punchNum", num(row, "punchNum"), "punchDelayNum", num(row, "punchDelayNum"),
                    "rankNum", num(row, "rankNum"), "startTime", begin.toString(),
                    "endTime", begin.plusDays(arrayOf(tenBook, "days").size() - 1).toString()));
        }
        return Call.info(list);
    }

    /* ------------------------------------------------------------------ J36 radio station */

    private static Object radioChannels(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject channel : objects(call.store.list("radio_channels"))) {
            list.add(obj("id", num(channel, "id"), "imgUrl", Store.COVER, "title", textOrNull(channel, "title")));
        }
        return Call.info(obj("list", list));
    }

    /** A channel's playlist: its chapters, with audio only where the user may listen. */
    private static Object radioPlaylist(Call call) {
        Store store = call.store;
        JsonObject channel = call.need("radio_channels", call.num(0, "id"), "频道不存在");
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        for (JsonElement id : arrayOf(channel, "chapters")) {
            JsonObject chapter = store.byId("chapters", id.getAsLong());
            JsonObject book = store.byId("audiobooks", num(chapter, "bookId"));
            boolean canPlay = hasRights(store, user, book) || num(chapter, "isFree") == 1;
            list.add(obj("id", num(chapter, "id"), "isSelect", false, "playUrl", canPlay ? textOrNull(chapter, "audioUrl") : null,
                    "productId", num(book, "id"), "shidianName", textOrNull(book, "title"), "title", textOrNull(chapter, "title"),
                    "whaleId", textOrNull(chapter, "id")));
        }
        return Call.info(obj("list", pageFromZero(call, list, 20)));
    }

    /** Likes (likeType 1) or unlikes a radio item (kept per user). */
    private static Object radioLike(Call call) {
        long uid = num(call.needUser(), "id");
        long id = call.num(0, "commentId");
        call.store.removeIf("radio_likes", like -> num(like, "uid") == uid && num(like, "itemId") == id);
        if (call.num(1, "likeType") == 1) {
            call.store.add("radio_likes", obj("uid", uid, "itemId", id));
        }
        return Call.info(new JsonObject());
    }

    /** Adds a book to the user's shelf (productType 1 audiobook, 2 ebook); "already" when it is on it. */
    private static Object shelfAdd(Call call) {
        long uid = num(call.needUser(), "id");
        JsonArray ids = call.has("ids") ? call.array("ids") : new JsonArray();
        if (ids.size() == 0) {
            ids.add(call.str("productId"));
        }
        for (JsonElement element : ids) {
            long productId = element.getAsLong();
            int productType = call.has("productType") ? (int) call.num(1, "productType")
                    : call.store.byId("ebooks", productId) != null ? 2 : 1;
            String kind = productType == 2 ? "ebooks" : "audiobooks";
            if (call.store.byId(kind, productId) == null) {
                throw Call.fail("该书不存在");
            }
            if (shelfItem(call.store, uid, productId) == null) {
                long now = System.currentTimeMillis();
                call.store.add("shelf", obj("uid", uid, "bookId", productId, "productType", productType,
                        "addTime", now, "lastReadTime", now, "bookListId", 0));
            } else if (ids.size() == 1) {
                throw Call.fail(StubServer.HttpCodes.REGISTER_ALREADY, "已在书架中");
            }
        }
        return null;
    }

    /** Takes books off the user's shelf (ids: the books' ids, comma separated). */
    private static Object shelfRemove(Call call) {
        long uid = num(call.needUser(), "id");
        JsonArray ids = call.array("ids");
        call.store.removeIf("shelf", item -> num(item, "uid") == uid && ids.contains(new JsonPrimitive(textOrNull(item, "bookId"))));
        return null;
    }


    /** The user's shelf entry of a book, or null. */
    static JsonObject shelfItem(Store store, long uid, long bookId) {
        for (JsonObject item : objects(store.where("shelf", "uid", uid))) {
            if (num(item, "bookId") == bookId) {
                return item;
            }
        }
        return null;
    }
}
