/*
 * Keeps one in-memory play queue of MusicModel items with a cursor (playIndex) into it, and saves
 * the queue to the greenDAO MusicModel table. The list is static and shared through the single
 * instance; every instance method except getPlayIndex works on it under a lock on that instance.
 * Pages arrive through setMusicList and addMusicList, or are staged by mergeList, which can
 * replace the whole queue while keeping the current song's object and moving the cursor onto it.
 */
package com.alvalia.kt.ktandroid.music.player;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.db.MusicModelDao;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.util.util.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class PlayList {

  private static final List<MusicModel> musicList = new ArrayList<>();
  /**
   * Items per page for countPages and pageOf; it is public and mutable, so changing it moves the
   * page boundaries of lists already loaded.
   */
  public static int pageSize = 100;
  /**
   * Staging buffer for mergeList; it is created only by a call with start 0.
   */
  private static List<MusicModel> pendingList;
  /**
   * Index of the current song in musicList; the next and previous methods move it by one,
   * addMusicList shifts it, and mergeList and setPlayIndex set it.
   */
  int playIndex = 0;

  private static class InstanceHolder {

    private static PlayList instance = new PlayList();
  }

  private PlayList() {
  }

  public static PlayList getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * 更新电台所有播放音频的播放地址
   */
  public void updatePlayUrls(List<MusicModel> dlist) {
    // Copies urlOnline from the dlist entry with the same articleId and lessonId. The scan runs
    // forward from the item's own index, then backward from just before it: item 3 in a 10-entry
    // dlist checks 3..9, then 2..0. Items with no match keep their URL, and cnt only feeds the
    // log.
    if (dlist == null || dlist.size() < 1 || musicList == null || musicList.size() < 1) {
      return;
    }

    synchronized (this) {
      int cnt = 0;
      for (int idx = 0; idx < musicList.size(); idx++) {
        MusicModel item = musicList.get(idx);
        boolean update = false;
        for (int i = idx; i < dlist.size(); i++) {
          MusicModel mi = dlist.get(i);
          //比较电台名称和专辑
          if (TextUtils.equals(item.articleId, mi.articleId) && TextUtils.equals(item.lessonId, mi.lessonId)) {
            cnt++;
            item.urlOnline = mi.urlOnline;
            update = true;
            break;
          }
        }
        if (!update) {
          //往前查找
          for (int i = Math.min(idx, dlist.size()) - 1; i >= 0; i--) {
            MusicModel mi = dlist.get(i);
            //比较电台名称和专辑
            if (TextUtils.equals(item.articleId, mi.articleId) && TextUtils.equals(item.lessonId, mi.lessonId)) {
              cnt++;
              update = true;
              item.urlOnline = mi.urlOnline;
              break;
            }
          }
        }
      }
      AppLogger.logInfoAndSave(true, "PlayList", "updata play url cnt:" + cnt + ",item cnt:" + musicList.size());
    }
  }

  /**
   * 更新当前播放音频的播放地址
   */
  public void updateUrl(MusicModel musicModel) {
    // Only the first item with the same lessonId and articleId is updated.
    if (musicModel == null || musicList == null || musicList.size() < 1) {
      return;
    }

    synchronized (this) {
      for (int i = 0; i < musicList.size(); i++) {
        MusicModel mm = musicList.get(i);
        if (TextUtils.equals(mm.lessonId, musicModel.lessonId) && TextUtils.equals(mm.articleId, musicModel.articleId)) {
          AppLogger
              .logInfo("PlayList", "updata url, aid:" + musicModel.lessonId + ",old url:" + mm.urlOnline
                  + ",new url:" + musicModel.urlOnline);
          mm.urlOnline = musicModel.urlOnline;
          AppLogger.logInfoAndSave(true, "PlayList", "updata play url ok");
          break;
        }
      }
    }
  }


  public static void saveLastMusic(final MusicModel musicModel) {
    // The save runs on an AsyncExecutor task; failures there are only printed.
    if (musicModel == null || !musicModel.isValidSourceType()) {
      return;
    }
    AppLogger.logInfo("PlayList", "saveLastMusic:" + musicModel.articleTitle);
    AsyncExecutor.execute(new AsyncExecutor.AsyncTaskCallback<Object>() {

      @Override
      public Object doInBackground() {
        try {
          MusicModelDao dao = GreenDaoUtil.getDaoSession().getMusicModelDao();
          // Clearing first makes the table hold just the current queue.
          dao.deleteAll();
          // A copy of the list, but the items are the queued objects, so clearing last below also
          // changes them in the queue.
          List<MusicModel> mlist = PlayList.getInstance().getMusicList();
          AppLogger.logInfo("PlayList", "save list last one, size:" + mlist.size());
          for (int idx = 0; mlist != null && idx < mlist.size(); idx++) {
            MusicModel mm = mlist.get(idx);
            mm.last = false;
            dao.insertOrReplace(mm);
          }
          // Written after the loop, so this model's last flag is the final write even if it is
          // also queued.
          if (musicModel != null) {
            musicModel.last = true;
            dao.insertOrReplace(musicModel);
          }
          AppLogger.logError("PlayList", "save list last over:" + mlist.size());
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return null;
      }


      @Override
      public void onSuccess(Object object) {
      }

    });
  }


  public static void updateLastMusic(final MusicModel musicModel) {
    // Other rows are left untouched; only this model is written, with last set.
    if (musicModel == null || !musicModel.isValidSourceType()) {
      return;
    }
    AppLogger.logInfo("PlayList", "updateLastMusic:" + musicModel.articleTitle);
    AsyncExecutor.execute(new AsyncExecutor.AsyncTaskCallback<Object>() {

      @Override
      public Object doInBackground() {
        try {
          MusicModelDao dao = GreenDaoUtil.getDaoSession().getMusicModelDao();
          if (musicModel != null) {
            musicModel.last = true;
            dao.insertOrReplace(musicModel);
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return null;
      }


      @Override
      public void onSuccess(Object object) {
      }

    });
  }


  /**
   * 合并播放单数据
   *
   * @param start 第一页索引号
   */
  public void mergeList(List<MusicModel> list, int cnt, int start, boolean merge) {
    // A call with start 0 must come first, since only it creates pendingList; later calls add to
    // the buffer.
    synchronized (this) {
      if (list == null || musicList == null) {
        return;
      }

      if (start == 0) {
        if (pendingList == null) {
          pendingList = new ArrayList<>();
        } else {
          pendingList.clear();
        }
      }

      pendingList.addAll(list);

      // With merge false the page is only buffered, so several pages can be collected before one
      // merging call.
      if (!merge) {
        return;
      }

      //合并已经下载的数据项
      //1. 处理已经下载的
      for (int j = 0; j < musicList.size(); j++) {
        MusicModel mm = musicList.get(j);

        // Carries local path, downloaded flag and size to the first staged item with the same
        // articleId, so finished downloads survive the swap.
        if (PlayUtils.isLocalFileReady(mm)) {
          //尝试在已经加载的歌曲中找到了该歌曲，但这篇歌曲之前可能 未加载文件已经下载
          for (int i = 0; i < pendingList.size(); i++) {
            MusicModel nmm = pendingList.get(i);

            if (TextUtils.equals(mm.articleId, nmm.articleId)) {
              nmm.localPath = mm.localPath;
              nmm.downloaded = mm.downloaded;
              nmm.wholeSize = mm.wholeSize;
              break;
            }
          }
        }
      }

      //2.获取当前正在播放的歌曲
      MusicModel curSong = getCurrentMusic();
      //3.寻找新歌单中，当前播放歌曲的位置，以便进行修改
      int newSongIndex = 0;
      // If the current song is staged, the queue becomes the staged list with the old current
      // object put back in its slot, taking only extraInfo from the new entry; found at index 7,
      // playIndex becomes 7.
      while (curSong != null && newSongIndex < pendingList.size()) {
        MusicModel nmm = pendingList.get(newSongIndex);
        if (TextUtils.equals(nmm.articleId, curSong.articleId)) {
          //4.将旧歌单中的正在播放歌曲修改替换进去
          curSong.extraInfo = nmm.extraInfo;

          musicList.clear();
          musicList.addAll(pendingList);
          musicList.remove(newSongIndex);
          musicList.add(newSongIndex, curSong);
          pendingList.clear();

          AppLogger.logInfo("PlayList", "updata play index:" + newSongIndex);
          playIndex = newSongIndex;

          return;
        }
        newSongIndex++;
      }

      //5.未找到正在播放的歌曲，直接追加
      musicList.addAll(pendingList);
    }
  }

  /**
   * 更新列表中对应音频的信息
   */
  public void updateItemInfo(MusicModel musicModel) {
    if (musicModel == null || musicList == null) {
      AppLogger.logError("PlayList", "input item or list is null:" + musicModel);
      return;
    }

    synchronized (this) {
      for (int idx = 0; musicList != null && idx < musicList.size(); idx++) {
        MusicModel item = musicList.get(idx);
        if (TextUtils.equals(item.articleId, musicModel.articleId)) {
          item.canPlay = musicModel.canPlay;
          item.cannotPlayText = musicModel.cannotPlayText;
        }
      }
    }
  }

  /**
   * 设置放单数据<br>
   *
   * @param page  页数，仅用于日志
   * @param index 为0时先清空播放列表，否则追加
   */
  public void setMusicList(List<MusicModel> list, int page, int index) {
    if (list == null || musicList == null) {
      AppLogger.logError("PlayList", "input list or music list is null:" + list);
      return;
    }
    AppLogger
        .logInfoAndSave(true, "PlayList",
            "set music list, page cnt:" + page + ",index:" + index + ",list size:" + list.size());

    synchronized (this) {
      // playIndex is left unchanged even when the queue is cleared.
      if (index == 0) {
        musicList.clear();
      }
      musicList.addAll(list);
    }
  }

  public void addMusicList(List<MusicModel> mlist, boolean add) {
    if (musicList == null || mlist == null || mlist.size() < 1) {
      AppLogger.logError("PlayList", "input list or music list is null:" + mlist);
      return;
    }

    synchronized (this) {
      // Prepending shifts playIndex by the inserted count so it names the same song: index 2 plus
      // 100 items gives 102.
      if (add) {
        musicList.addAll(mlist);
      } else {
        musicList.addAll(0, mlist);
        playIndex = playIndex + mlist.size();
      }
    }
  }

  public static int countPages(List<MusicModel> list) {
    int cnt = 0;
    if (list != null && list.size() > 0) {
      // Ceiling division: 250 items at 100 per page give 2 full pages plus 1 for the last 50.
      int more = list.size() % pageSize;
      cnt = list.size() / pageSize + ((more == 0) ? 0 : 1);
    }
    AppLogger.logInfo("PlayList", "page cnt:" + cnt);
    return cnt;
  }

  public int getPageCount() {
    synchronized (this) {
      return countPages(musicList);
    }
  }

  public int getSize() {
    synchronized (this) {
      return (musicList != null) ? musicList.size() : 0;
    }
  }

  public static List<MusicModel> pageOf(List<MusicModel> list, int page) {
    try {
      if (list == null || list.size() <= 0) {
        return new ArrayList<>();
      }

      if (page < 0) {
        return new ArrayList<>();
      }

      int cnt = countPages(list);
      // One page returns the list itself; other pages are subList views backed by it, so getPage
      // hands out live views of the queue.
      if (cnt == 1) {
        return list;
      }

      // With 250 items, pages 0 and 1 hold 100 items each, page 2 holds items 200 to 249, and page
      // 3 or above is empty.
      if (page < cnt - 1) {
        return list.subList(page * pageSize, (page + 1) * pageSize);
      } else if (page == cnt - 1) {
        return list.subList(page * pageSize, list.size());
      } else {
        return new ArrayList<>();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
  }

  public List<MusicModel> getPage(int page) {
    synchronized (this) {
      return pageOf(musicList, page);
    }
  }

  public List<MusicModel> getMusicList() {
    synchronized (this) {
      // Shallow copy: the list is the caller's own, the items are not.
      return (musicList != null) ? new ArrayList<>(musicList) : null;
    }
  }

  public MusicModel getNextMusic(boolean next) {
    synchronized (this) {
      if (musicList == null || musicList.size() < 2) {
        return null;
      }
      // next true advances playIndex and returns that item; false only looks ahead. At least two
      // items and a following slot are needed; playIndex -1 yields item 0.
      if (playIndex < -1 || playIndex + 1 >= musicList.size()) {
        return null;
      }
      if (next) {
        return musicList.get(++playIndex);
      } else {
        return musicList.get(playIndex + 1);
      }
    }
  }

  public MusicModel getPrevMusic(boolean next) {
    synchronized (this) {
      if (musicList == null || musicList.size() < 2) {
        return null;
      }
      // Needs playIndex of at least 1; returns the item before it, moving back when next is true.
      if (playIndex < 1 || playIndex > musicList.size()) {
        return null;
      }
      if (next) {
        return musicList.get(--playIndex);
      } else {
        return musicList.get(playIndex - 1);
      }
    }
  }

  public MusicModel getCurrentMusic() {
    synchronized (this) {
      if (musicList == null || musicList.size() <= 0) {
        return null;
      }
      // An index at or below 0, or past the end, falls back to the first item.
      if (playIndex <= 0 || playIndex >= musicList.size()) {
        return musicList.get(0);
      } else {
        return musicList.get(playIndex);
      }
    }
  }

  public void setPlayIndex(int index) {
    synchronized (this) {
      if (musicList == null || musicList.size() == 0) {
        return;
      }
      // Clamps into 0..size-1; an empty queue leaves playIndex as it was.
      if (index < 0) {
        playIndex = 0;
      } else if (index >= musicList.size()) {
        playIndex = musicList.size() - 1;
      } else {
        playIndex = index;
      }
    }
  }

  public int getPlayIndex() {
    return playIndex;
  }

  public boolean hasNext() {
    synchronized (this) {
      // True only with at least two items and the cursor before the last.
      return musicList != null && musicList.size() > 1 && playIndex < musicList.size() - 1;
    }
  }

}
