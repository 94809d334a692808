/*
 * Converts an ebook annotation list into IdeaItem objects. The private raw beans follow
 * data.information, with start, end and user nested inside. convert walks the list once, skips
 * null entries and builds one item per annotation. It fills the item's author and note even when
 * their source blocks are missing. The bookmark-list subclass and the add-idea result, which
 * reuses InformationBean, share this item shape.
 */
package com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist;

import com.alvalia.kt.ktandroid.aui.ebook.idea.IdeaItem;
import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书的划线（annType 1）、想法（annType 2）或书签（annType 3）列表，位于 data.information
 */
public class EbookIdOrNoticeListResult extends ListHttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public static class InformationBean {

            private String id;
            private String ebookId;
            private int annType;
            private String content;
            private String refContent;
            private String createTime;
            /**
             * sortValue is a String that is passed through as is, and no ordering is applied here.
             */
            private String sortValue;
            private StartBean start;
            private EndBean end;
            private UserBean user;

            public String getId() {
                return id;
            }

            public StartBean getStart() {
                return start;
            }

            public EndBean getEnd() {
                return end;
            }

            /**
             * 起始位置
             */
            public static class StartBean {
                private String chapter;
                private String chapterName;
                private int chapterPos;

                public String getChapter() {
                    return chapter;
                }

                public int getChapterPos() {
                    return chapterPos;
                }
            }

            /**
             * 结束位置
             */
            public static class EndBean {
                private String chapter;
                private int chapterPos;

                public String getChapter() {
                    return chapter;
                }

                public int getChapterPos() {
                    return chapterPos;
                }
            }

            /**
             * UserBean has no getters. convert reads its private fields directly, which Java
             * allows because both classes sit in the same top-level class.
             */
            public static class UserBean {
                private long userId;
                private String nickName;
                private int userType;
            }
        }
    }

    /**
     * One IdeaItem per annotation, in server order. Never null: a missing list gives an empty one.
     */
    @Override
    public Object convert() {
        List<IdeaItem> items = new ArrayList<>();
        if (data == null || data.information == null) {
            return items;
        }
        for (DataBean.InformationBean bean : data.information) {
            if (bean == null) {
                continue;
            }
            IdeaItem item = new IdeaItem();
            item.noteId = bean.id;
            // Example: annType 2 gives isIdea true, while 1, 3 or a missing value give false, so
            // underlines and bookmarks look alike here.
            item.isIdea = bean.annType == 2;
            // refContent is used twice, as the item's title and as the note text, while content
            // goes to item.content.
            item.title = bean.refContent;
            item.content = bean.content;
            item.updateTime = bean.createTime;
            item.sortValue = bean.sortValue;
            // The author is created before the null check, so item.author is never null. Without a
            // user block, its fields keep IdeaAuthor's defaults.
            IdeaItem.IdeaAuthor author = new IdeaItem.IdeaAuthor();
            if (bean.user != null) {
                author.displayName = bean.user.nickName;
                // String.valueOf gives the long id's decimal form, so 1024 becomes "1024".
                author.userId = String.valueOf(bean.user.userId);
                author.userType = bean.user.userType;
            }
            item.author = author;
            IdeaItem.IdeaNote note = new IdeaItem.IdeaNote();
            note.noteText = bean.refContent;
            // Only the start position is read: its chapter goes to the note and its chapterPos to
            // the item. A missing start block leaves both unset.
            if (bean.start != null) {
                note.chapter = bean.start.chapter;
                item.position = bean.start.chapterPos;
            }
            item.note = note;
            items.add(item);
        }
        return items;
    }
}
