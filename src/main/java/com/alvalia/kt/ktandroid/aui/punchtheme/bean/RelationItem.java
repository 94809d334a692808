/*
 * Turns the related-content beans of a theme punch page into display rows for a list. Each bean
 * becomes one RelationItem, and buildItems inserts a label row (type -1, title from typeLabel)
 * before each run of items whose type has a label. typeLabel maps the known content type codes to
 * Chinese labels and returns an empty string for the rest.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.bean;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchPageResult;

import java.util.ArrayList;
import java.util.List;

public class RelationItem {
  public int type = 0;
  public String target;
  public String title;
  public String imageUrl;

  public static RelationItem fromBean(ThemePunchPageResult.RelationContentsBean bean) {
    RelationItem item = new RelationItem();
    item.type = bean.contentType;
    item.target = bean.contentTarget;
    item.title = bean.contentTitle;
    item.imageUrl = bean.contentImageUrl;
    return item;
  }

  public static ArrayList<RelationItem> buildItems(List<ThemePunchPageResult.RelationContentsBean> list) {
    // A null or empty input is logged and yields a new empty list, never null.
    if (list == null || list.size() < 1) {
      AppLogger.logError("HeadViewBaseItem", "relation contents bean list is empty");
      return new ArrayList<>();
    }
    ArrayList<RelationItem> items = new ArrayList<>();

    // -9999 means no labelled group has begun. Example for types [5,1,1,2]: 5 has no label so it
    // is dropped; 1 adds label plus item, the next 1 just its item, 2 adds label plus item, giving
    // 5 rows. An unlabelled type after a group, as in [1,5], is kept under the previous label.
    int type = -9999;
    int size = list.size();
    for (int i = 0; i < size; i++) {
      RelationItem item = RelationItem.fromBean(list.get(i));
      if (item.type != type) {
        String typeTitle = typeLabel(item.type);
        if (!TextUtils.isEmpty(typeTitle)) {
          // label row inserted before each new group of types
          RelationItem typeItem = new RelationItem();
          typeItem.type = -1;
          typeItem.title = typeTitle;
          type = item.type;
          items.add(typeItem);
        }
      }
      if (type != -9999) {
        items.add(item);
      }
    }
    return items;
  }

  /**
   * Returns "" for any code not listed, which buildItems treats as "no label row".
   */
  public static String typeLabel(int type) {
    String title = "";
    switch (type) {
      case 1:
        title = "图文";
        break;
      case 2:
        title = "音频";
        break;
      case 3:
        title = "视频";
        break;
      case 6:
        title = "课程";
        break;
      case 14:
        title = "有声书";
        break;
      case 37:
        title = "电子书";
        break;
      default:
    }
    return title;
  }
}
