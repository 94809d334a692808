/*
 * Shows a book's chapter list for either an audiobook or an ebook, and routes taps on chapters to
 * playback, reading, login or purchase. A launch method puts the book id, fee data and lesson info
 * in the intent, and parks the chapter list in a static field that onCreate moves into the
 * activity's own list. initViews hosts NewAudioBookDetailCatalogFragment over that same list
 * object and gives it a click handler chosen by the book type. The order toggle flips the
 * activity's flag and asks the fragment to reverse the shared list, so both flags and the list
 * order stay in step.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;

public class AudioBookCatalogActivity extends BaseActivity {
    /**
     * Intent extra keys; BOOK_TYPE carries one of the two FLAG_TYPE constants below, which selects
     * the click handler in initViews.
     */
    public static final String FLAG_BOOK_ID = "FLAG_BOOK_ID";
    public static final String FLAG_FEE_TYPE = "FLAG_FEE_TYPE";
    public static final String FLAG_IS_VIP = "FLAG_IS_VIP";
    public static final String FLAG_CATALOG_LIST = "FLAG_CATALOG_LIST";
    public static final String FLAG_LESSON_INFO = "FLAG_LESSON_INFO";
    public static final String BOOK_TYPE = "BOOK_TYPE";

    public static final String FLAG_TYPE_AUDIOBOOK = "FLAG_TYPE_AUDIOBOOK";
    public static final String FLAG_TYPE_EBOOK = "FLAG_TYPE_EBOOK";

    private String bookId;
    private String feeType;

    private ImageView orderIcon;//升序 降序图标
    private TextView orderText;//升序/降序 字眼
    private LinearLayout orderLayout;
    private TextView chapterSumText;//共${}章

    /**
     * This is the same list object the fragment displays and reverses in place, so its order
     * follows the toggle; onCreate fills it.
     */
    private ArrayList<CatalogInfo> catalogList = new ArrayList<>();
    private NewAudioBookDetailCatalogFragment catalogFragment;
    /**
     * Starts ascending, matching the fragment's default; each tap flips this flag and the
     * fragment's own flag together.
     */
    private boolean ascending = true;//false降序 true升序
    private boolean isVip;

    private LessonInfoBean lessonInfo;//附加信息 电子书和听书

    private String bookType;

    /**
     * Returns without launching when the context, list or lesson info is null; bookId and feeType
     * are not checked, and a null book id later keeps onCreate from building views.
     */
    public static void launchForAudioBook(Context context, String bookId, ArrayList<CatalogInfo> catalogList, LessonInfoBean lessonInfoBean, String feeType, boolean isVip) {
        if (context == null || catalogList == null || lessonInfoBean == null)
            return;

        Intent intent = new Intent(context, AudioBookCatalogActivity.class);
        intent.putExtra(FLAG_BOOK_ID, bookId);
        intent.putExtra(FLAG_FEE_TYPE, feeType);
        intent.putExtra(FLAG_IS_VIP, isVip);
        // The list is handed over through the static field, not the intent; only one pending list
        // is held, so a second launch before the first screen is created replaces it.
        pendingCatalogList = catalogList;
        intent.putExtra(FLAG_LESSON_INFO, lessonInfoBean);
        intent.putExtra(BOOK_TYPE,FLAG_TYPE_AUDIOBOOK);
        context.startActivity(intent);
    }

    /**
     * Same hand-over as the audiobook launch but with no fee type or VIP flag, so for ebooks
     * feeType stays null and isVip stays false.
     */
    public static void launchForEBook(Context context,String bookId,ArrayList<CatalogInfo> catalogList,LessonInfoBean lessonInfoBean){
        if (context == null || catalogList == null || lessonInfoBean == null)
            return;

        Intent intent = new Intent(context,AudioBookCatalogActivity.class);
        intent.putExtra(FLAG_BOOK_ID, bookId);
        pendingCatalogList = catalogList;
        intent.putExtra(FLAG_LESSON_INFO, lessonInfoBean);
        intent.putExtra(BOOK_TYPE,FLAG_TYPE_EBOOK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            bookId = intent.getStringExtra(FLAG_BOOK_ID);
            feeType = intent.getStringExtra(FLAG_FEE_TYPE);
            isVip = intent.getBooleanExtra(FLAG_IS_VIP, false);
            // The static list is copied, then cleared, so a later launch cannot pick up a list
            // meant for an earlier one. If it is already null, a screen rebuilt after a
            // configuration change takes the list its predecessor kept, else the catalog stays empty.
            if (pendingCatalogList != null) {
                catalogList.addAll(pendingCatalogList);
                pendingCatalogList = null;//置空
            } else if (getLastCustomNonConfigurationInstance() != null) {
                catalogList.addAll((ArrayList<CatalogInfo>) getLastCustomNonConfigurationInstance());
            }
            lessonInfo = intent.getParcelableExtra(FLAG_LESSON_INFO);
            bookType = intent.getStringExtra(BOOK_TYPE);
        }

        // Views and the fragment are built only when the intent carried a book id; otherwise the
        // screen shows just its bare layout.
        if (catalogList != null && bookId != null) {
            initViews();
        }
    }

    private void initViews() {
        orderIcon = (ImageView) findViewById(R.id.iv_activity_audio_book_catalog_order);
        orderText = (TextView) findViewById(R.id.tv_activity_audio_book_catalog_order);
        orderLayout = (LinearLayout) findViewById(R.id.ll_activity_audio_book_catalog_order);
        chapterSumText = findViewById(R.id.tv_activity_audio_book_catalog_chapter_sum);
        // Shows the total as "共N章", where N is the list size at creation; for example, 12 chapters
        // gives 共12章.
        chapterSumText.setText("共" + catalogList.size() + "章");

        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is flipped first so the icon and label show the new order; the fragment
                // then reverses the list and its own flag.
                ascending = !ascending;
                if (ascending) {
                    orderIcon.setImageResource(R.drawable.icon_new_audio_book_catalog_uporder);
                    orderText.setText("升序");
                } else {
                    orderIcon.setImageResource(R.drawable.icon_new_audio_book_catalog_downorder);
                    orderText.setText("降序");
                }
                catalogFragment.toggleOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //creat fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        NewAudioBookDetailCatalogFragment.OnCatalogActionListener catalogActionListener;
        // Any other book type, including a missing one, takes the ebook branch.
        if (FLAG_TYPE_AUDIOBOOK.equals(bookType)){
            catalogFragment = NewAudioBookDetailCatalogFragment.newInstance(catalogList, true,"TYPE_AUDIOBOOK");
            catalogActionListener = new NewAudioBookDetailCatalogFragment.OnCatalogActionListener() {
                @Override
                public void onCatalogClick(CatalogInfo catalogInfo, int position) {
                    if (catalogInfo == null) {
                        return;
                    }
                    // A chapter is locked only when it is neither purchased, nor a trial, nor
                    // marked playable; any one of these sends it to playback instead.
                    if (!catalogInfo.isPurchased() && !catalogInfo.isTry() && !catalogInfo.isCanPlay()) {//步骤1：点击未订阅
                        if (!UserInfoUtil.isLoggedIn()) {
                            LoginHelper.startWxLogin(getActivity(), false);
                        } else {
                            if (lessonInfo == null) {
                                return;
                            }

                            // With fee type B, a VIP gets no message at all; E and every other
                            // type each get their own purchase prompt.
                            if (feeType.equals("B")) {
                                if (!isVip) {
                                    ToastUtil.showToast(AudioBookCatalogActivity.this, "加入会员，解锁所有章节~");
                                }
                            } else if (feeType.equals("E")) {
                                ToastUtil.showToast(AudioBookCatalogActivity.this, "购买后解锁所有章节，加入会员可享受会员价~");
                            } else {
                                ToastUtil.showToast(AudioBookCatalogActivity.this, "购买后解锁所有章节~");
                            }
                        }
                    } else {//步骤2：点击已预览
                        // The last argument is true when the list is shown descending, so the
                        // player gets the current order along with the chapter's id.
                        AudioPlayerController.getInstance().playArticle(getActivity(), catalogInfo.whaleId, null, 0, 0L, !ascending);
                    }
                }

                @Override
                public void onOrderToggled() {

                }
            };
        }else {
            // The chapter count is hidden but still keeps its space in the layout.
            chapterSumText.setVisibility(View.INVISIBLE);
            catalogFragment = NewAudioBookDetailCatalogFragment.newInstance(catalogList,true,"EBOOK");
          catalogActionListener = new NewAudioBookDetailCatalogFragment.OnCatalogActionListener() {
              @Override
              public void onCatalogClick(CatalogInfo catalogInfo, int position) {
                  if (catalogInfo == null) {
                      return;
                  }

                  // Readable or purchased chapters open in the reader at their EPUB href; other
                  // chapters need a login first and then open checkout with the lesson info.
                  if (catalogInfo.isCanRead() || catalogInfo.isPurchased()) {
                      ActNovel.launch(AudioBookCatalogActivity.this,bookId, catalogInfo.getEpubHref());
                  } else {
                      if (!UserInfoUtil.isLoggedIn()){
                          LoginHelper.startWxLogin(getActivity(),false);
                          return;
                      }

                      if (lessonInfo != null) {
                          CheckoutNewActivity.launch(getActivity(), lessonInfo);
                      }
                  }
              }

              @Override
              public void onOrderToggled() {

              }
          };
        }

        // replace drops the fragment that a rebuilt screen gets back without its list.
        ft.replace(R.id.frame_activity_audio_book_catalog, catalogFragment, "catalog_info");
        // The handler is set on the instance before the commit, so the fragment has it before any
        // row can be tapped.
        catalogFragment.setCatalogListener(catalogActionListener);
        // Commits even after the activity state has been saved, without throwing; in that case the
        // transaction may be lost on restore.
        ft.commitAllowingStateLoss();

    }

    /**
     * Keeps the list, in its first order, for the screen rebuilt after a configuration change.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Copies before reversing so the on-screen list is left untouched; for example, a
        // descending [3,2,1] is kept as [1,2,3], which matches the ascending start of the rebuilt
        // screen.
        ArrayList<CatalogInfo> list = new ArrayList<>(catalogList);
        if (!ascending) {
            Collections.reverse(list);
        }
        return list;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_audio_book_catalog;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "目录";
    }

    /**
     * The launch methods fill this, and onCreate clears it once the list is copied.
     */
    private static ArrayList<CatalogInfo> pendingCatalogList;
}
