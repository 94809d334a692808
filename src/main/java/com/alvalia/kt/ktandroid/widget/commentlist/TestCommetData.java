/*
 * Supplies canned article-detail data for the comment list widget by parsing one embedded JSON
 * literal with Gson into ArticleDetailResult. The three static methods share only the testJson
 * string. Two of them go down through getData().getInformation() and return one of the two comment
 * lists, and the third returns the whole parsed result. Nothing is cached, so every call parses
 * the string again and returns a new object graph, and the methods can be called in any order.
 */
package com.alvalia.kt.ktandroid.widget.commentlist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult;

import java.util.List;

/**
 * Holds only static members. Each accessor works on its own from testJson, so none depends on
 * another having run first.
 */
public class TestCommetData {

    /**
     * Returns the eliteCommentList array of the literal: eight entries in the order written, which
     * runs from the latest time to the earliest, with articleCommentId also descending.
     */
    public static List<ArticleDetailResult.DataBean.InformationBean.EliteCommentListBean> generateTestDataElite() {
        // Parses the full document even though only one list is kept, and the rest of the graph is
        // dropped. The getter chain assumes data and information are both present. The literal
        // supplies both, so editing it to remove either key would make this line throw a
        // NullPointerException instead of returning an empty result.
        List<ArticleDetailResult.DataBean.InformationBean.EliteCommentListBean> dataList =
                new Gson().fromJson(testJson, ArticleDetailResult.class)
                        .getData().getInformation().getEliteCommentList();
        // The list comes from a parse done in this call, so a caller that sorts or trims it does
        // not change what later calls return.
        return dataList;
    }

    /**
     * Returns viewArticleCommentList: ten entries, ordered from the latest time to the earliest,
     * like the elite list. Unlike the elite list, this one includes a reply entry.
     */
    public static List<ArticleDetailResult.DataBean.InformationBean.ViewArticleCommentListBean> generateTestDataNewest
            () {
        // Reply entries point at another comment by id. For example, the second entry has
        // replyCommentId 272886, which matches the articleCommentId of the third entry in this
        // same list. It also repeats that comment's author, text and avatar in replyUserName,
        // replyContent and replyUserIcon. Every other entry has replyCommentId 0 and no reply
        // fields.
        List<ArticleDetailResult.DataBean.InformationBean.ViewArticleCommentListBean> dataList =
                new Gson().fromJson(testJson, ArticleDetailResult.class).getData()
                        .getInformation().getViewArticleCommentList();
        // For entries without the three reply keys, Gson never assigns those bean fields, so code
        // that renders this list has to tell reply and non-reply entries apart by replyCommentId
        // or by the missing reply fields.
        return dataList;
    }

    /**
     * Returns the whole parsed response: the code and msg header, the article fields under
     * information, and both comment lists. Callers that need the header counts or the current
     * user's name and avatar use this, not the two list methods.
     */
    public static ArticleDetailResult generateTestDataDetail() {
        // HTML escaping only affects what Gson writes when producing JSON, so for this parse the
        // builder gives the same objects as the default Gson used by the other two methods.
        return new GsonBuilder().disableHtmlEscaping().create().fromJson(testJson, ArticleDetailResult
                .class);
    }

    /**
     * The keys are unquoted, which strict JSON does not allow, so the parse depends on Gson
     * reading this relaxed form. Ids and counts are bare numbers, while likeCount, articlePrice
     * and the outer time are quoted strings, so any change to the bean field types has to match
     * these forms. The header fields commentCount, totalCommentCount and totalEliteCommentCount
     * are stored values and are not worked out from the list lengths. The field is public and not
     * final, so assigning a new string here changes what all three methods return from then on.
     */
    public static String testJson = "{\n" +
            "code: \"A00000\",\n" +
            "data: {\n" +
            "information: {\n" +
            "articleId: 1011382,\n" +
            "articleName: \"戳此进入☞【李明的人生管理学院】：定期答疑、互动交流\",\n" +
            "lessonName: \"经营自己，人人都需要的人生管理术\",\n" +
            "lessonImg: \"http://img.example/lesson/cover.jpg\",\n" +
            "lessonId: 1000076,\n" +
            "time: \"2017-06-05\",\n" +
            "commentCount: 247,\n" +
            "isPurchased: true,\n" +
            "desc: \"\",\n" +
            "totalCommentCount: 248,\n" +
            "totalEliteCommentCount: 10,\n" +
            "currentUserAvatar: \"http://avatar.example/user_a.png\",\n"
            +
            "currentUserName: \"用户A\",\n" +
            "articlePrice: \"99.0\",\n" +
            "viewArticleCommentList: [\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 327719,\n" +
            "avatar: \"http://avatar.example/user_a.png\",\n" +
            "userName: \"用户A\",\n" +
            "content: \"不错哦\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-07-08 11:59:57\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 272886,\n" +
            "articleCommentId: 327718,\n" +
            "avatar: \"http://avatar.example/user_a.png\",\n" +
            "userName: \"用户A\",\n" +
            "content: \"可以\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-07-08 11:59:46\",\n" +
            "isLike: false,\n" +
            "replyUserName: \"用户B\",\n" +
            "replyContent: \"现在学习还可以得到老师的互动吗\",\n" +
            "replyUserIcon: \"http://avatar.example/user_b.png\"\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 272886,\n" +
            "avatar: \"http://avatar.example/user_b.png\",\n" +
            "userName: \"用户B\",\n" +
            "content: \"现在学习还可以得到老师的互动吗\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-30 00:25:43\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 263087,\n" +
            "avatar: \"http://avatar.example/user_c.png\",\n" +
            "userName: \"用户C\",\n" +
            "content: \"老师，我听了很多期您的课，觉得都特别棒。但是我现在很困惑，我觉得自己越活越不值钱，以前"
            + "我经济独立，想怎么样就怎么样，现在我和老公一起创业，身上可以说没有一分钱，我看到别人都可以买喜欢"
            + "的包包衣服，我都没有。现在还有个一岁小宝宝要养活，我也不知道该不该投资钱在老公身上，他很瘦，又懒"
            + "，想让他报个健身房锻炼，又觉得贵，也担心他练不下来浪费钱。但是看到他瘦不拉几的身材，又萎靡不振，"
            + "好多次想离婚算了。我想让自己越来越好。更加提升起来！但是我老公虽然他挺有才华，但是像个小孩子一样"
            + "，不懂得照顾我，体贴我，总是数\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-18 23:38:47\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 261616,\n" +
            "avatar: \"http://avatar.example/user_d.png\",\n"
            + "userName: \"用户D\",\n" +
            "content: \"怎么没看到，\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-17 12:23:56\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 261615,\n" +
            "avatar: \"http://avatar.example/user_d.png\",\n"
            + "userName: \"用户D\",\n" +
            "content: \"我和别人投资了一个酒店，发生了一些事情，我想退股拿回自己的五万元钱，应该怎么说呢请大家帮我想想"
            + "办法，谢谢大家。哦！\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-17 12:21:34\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 261614,\n" +
            "avatar: \"http://avatar.example/user_d.png\",\n"
            + "userName: \"用户D\",\n" +
            "content: \"我和别人投资一个酒店投资五万，现在有些原因，想退股，想\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-17 12:19:50\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 256511,\n" +
            "avatar: \"http://avatar.example/user_e.png\",\n" +
            "userName: \"用户E\",\n" +
            "content: \"我订阅的是第一课吗？请问第二课在哪里定\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-11 07:46:54\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 255794,\n" +
            "avatar: \"http://avatar.example/user_f.png\",\n" +
            "userName: \"用户F\",\n" +
            "content: \"实用手册\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-11 05:37:03\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 255085,\n" +
            "avatar: \"http://avatar.example/user_g.png\",\n" +
            "userName: \"用户G\",\n" +
            "content: \"这个课堂是听老师的经验讲坛，但是如果升级互动有问有回答就完美了，不足就是我用情一片发表问题最"
            + "后无人问津\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-05-09 23:01:56\",\n" +
            "isLike: false\n" +
            "}\n" +
            "],\n" +
            "eliteCommentList: [\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 212046,\n" +
            "avatar: \"http://avatar.example/user_h.png\",\n" +
            "userName: \"用户H\",\n" +
            "content: \"购买了《人人都需要的管理术》的同学注意啦： 添加用户H微信（微信号：example_wx_1）即可进入李明管理学院，与全国各地的同"
            + "学一起坚持学习，提升自己。已经在管理学院的同学就不用重复添加哦。 群内活动包含： 1，每周一次案例分析； 2，课程相关书籍共读； "
            + "3，学习过程中困惑交流和解答； 4，李明老师不定期互动； 5，打卡学习奖励…… 福利多多，干货多多，等你进群！\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2018-03-21 18:50:54\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 128789,\n" +
            "avatar: \"http://avatar.example/user_i.png\",\n" +
            "userName: \"用户I\",\n" +
            "content: \"之前的课代表微信号已经添加满5000人，无法添加新同学。请添加新的课代表微信号:example_wx_2 \",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2017-12-12 18:23:34\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 45861,\n" +
            "avatar: \"http://avatar.example/user_j.png\",\n" +
            "userName: \"用户J\",\n" +
            "content: \"我总是很在乎别人对我的看法，一但别人对我的态度有所差异，我就会想是不是我让别人不开心了，我得罪"
            + "别人了，于是就会变得非常焦虑。我知道我把让我焦虑的钥匙交到了别人手中，原因是我希望获得别人的好感。可是现在我不知道怎么收回这把钥"
            + "匙，怎么才能让别人的态度不影响我的情绪和心情。\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2017-08-03 10:46:18\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 45009,\n" +
            "avatar: \"http://avatar.example/user_k.png\",\n" +
            "userName: \"用户K\",\n" +
            "content: \"“撕掉标签”这次课对我影响最大！ 1、从与继母接触开始，我就被贴上了依赖性强的标签。前日父亲来带孩子又说了“依赖性强”这句"
            + "话，触发了我的泪点！这次我反驳了父亲：我从高中住校、大学4年有3年没回家，勤工俭学、毕业工作、创业公司、结婚生子…哪一件事情都没给你"
            + "们添麻烦，就是为了不想再听这句评价！我依赖性强到底依赖了多少呀！———听完课忽然明白：被贴了标签不是自己能撕掉的，也要学着不去在意自己"
            + "被贴的标签！ 2.我反省给老公贴了好几个标签：妈宝男、自私…但对自己提问后觉得，他并没有全部时刻都那样做，而且我\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2017-08-01 21:03:50\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 36304,\n" +
            "avatar: \"http://avatar.example/user_l.png\",\n" +
            "userName: \"用户L\",\n" +
            "content: \"老师的笔记特别好，每一节课都会有吗？ 看了第一节课的笔记，还认真做了记录，这的非常的棒，点醒了自己！ "
            + "世界上只有三种事：自己的事，别人的事，老天的事！\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2017-07-03 06:19:27\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 30331,\n" +
            "avatar: \"http://avatar.example/user_m.png\",\n" +
            "userName: \"用户M\",\n" +
            "content: \"孩子学习不主动，让他回家把课文读熟，总是不做，好话说尽，也没什么效果。太贪玩，连上卫生间也带"
            + "着玩具进去。早上起床拖拖拖，要站在他边上让他穿衣刷牙。这个事情怎么转变思维\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2017-06-12 08:48:57\",\n" +
            "isLike: false\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 30246,\n" +
            "avatar: \"http://avatar.example/user_n.png\",\n" +
            "userName: \"用户N\",\n" +
            "content: \"很喜欢，也正在尝试这样的方法！\",\n" +
            "likeCount: \"1\",\n" +
            "time: \"2017-06-09 11:38:03\",\n" +
            "isLike: true\n" +
            "},\n" +
            "{\n" +
            "replyCommentId: 0,\n" +
            "articleCommentId: 29623,\n" +
            "avatar: \"http://avatar.example/user_o.png\",\n" +
            "userName: \"用户O\",\n" +
            "content: \"很喜欢这个课程，非常期待后面的课程。我想尝试用分工的思维解决教育孩子的困惑。\",\n" +
            "likeCount: \"0\",\n" +
            "time: \"2017-06-09 09:47:26\",\n" +
            "isLike: false\n" +
            "}\n" +
            "]\n" +
            "}\n" +
            "},\n" +
            "msg: \"接口调用成功\",\n" +
            "time: \"1531798163699\",\n" +
            "sign: \"EADC6D9C32F27766B71659CCD28C0A3E\"\n" +
            "}";
}
