/*
 * Renders the e-book reader's opening, no-free-chapter and ending pages onto a caller's Canvas,
 * and hit-tests raw touch points against the buttons painted on those pages. Each draw method
 * inflates a layout with no parent, fills it from a SafeEBookDetail, captures it as a bitmap and
 * draws that bitmap at the canvas origin. Except for drawStartingView's offline branch, the
 * drawing happens in a Glide callback after the cover loads, so the canvas receives content after
 * the method has returned. The touch handlers rebuild their button rectangles from screen size and
 * fixed dp values on every call, so those values must match the layouts. drawStartingView and
 * handleAddToShelfTouch share SafeEBookDetail.addBookRack: a successful add sets it, which hides
 * the shelf row on the next draw and makes later shelf taps return false.
 */
package com.alvalia.kt.ktandroid.aui.ebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.widget.EBookEndingView;
import com.alvalia.kt.ktandroid.aui.ebook.widget.EBookMenuLayout;
import com.alvalia.kt.ktandroid.aui.ebook.widget.ViewCapture;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.model.BookContent;
import com.alvalia.kt.ktandroid.epub.view2.PageView;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookShelfStatusSyncEvent;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.ImageDownloader;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.widget.homedialog.EbookBuyDialog;
import com.alvalia.kt.util.util.DateUtil;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.util.util.TimeFormatUtil;

import java.util.List;

/**
 * Holds only static methods and no fields, so each call inflates its own throwaway view and
 * computes its hit boxes from the current screen size.
 */
public class EBookViewHelper {

    /**
     * 绘制电子书开始阅读界面
     *
     * @param canvas
     * @param activity
     */
    public static void drawStartingView(final Canvas canvas, final Activity activity, SafeEBookDetail safeEBookDetail) {
        // isDestroyed only exists from API 17, so on older devices the check is skipped and
        // drawing goes ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            // activity is destroyed.So just return;
            return;
        }
        // This returns before anything is inflated; safeEBookDetail has no null check and is
        // dereferenced below.
        if (null == canvas) {
            return;
        }

        // The view is never attached to a window; it exists only to be filled and then captured
        // into a bitmap.
        final View view = activity.getLayoutInflater().inflate(R.layout.layout_ebook_starting_view, null);

        // Declared final because the Glide callback below reads it after this method has returned.
        final ImageView mImageViewCover = (ImageView) view.findViewById(R.id.iv_layout_ebook_string_view_cover);

        TextView mTextViewTitle = (TextView) view.findViewById(R.id.tv_layout_ebook_string_view_title);
        TextView mTextViewAuthor = (TextView) view.findViewById(R.id.tv_layout_ebook_string_view_author);
        TextView mTextViewSignature = (TextView) view.findViewById(R.id.tv_layout_ebook_string_view_signature);
        TextView mTextViewTime = (TextView) view.findViewById(R.id.tv_layout_ebook_string_view_time);

        LinearLayout ll_layout_ebook_starting_view_add_to_shelf = (LinearLayout) view.findViewById(R.id.ll_layout_ebook_starting_view_add_to_shelf);

        // INVISIBLE rather than GONE keeps the row's space, so the rest of the page does not shift
        // when the book is already on the shelf.
        if (safeEBookDetail.addBookRack) {
            //已经添加至书架了 隐藏 添加至书架
            ll_layout_ebook_starting_view_add_to_shelf.setVisibility(View.INVISIBLE);
        }

        // The opening page wraps the title in book-title brackets, while the ending page shows the
        // bare title.
        mTextViewTitle.setText("《" + safeEBookDetail.title + "》");

        // For author "abc" and playCount 5 this builds "abc 著 | 5 阅读".
        String authorStr = safeEBookDetail.author + " 著 | " + safeEBookDetail.playCount + " 阅读";

        int bookColor = skin.support.content.res.SkinCompatResources.getColor(activity, R.color.ebook_start_or_end_view_zhu_and_read_color);
        SpannableStringBuilder authorSpannableStringBuilder = new SpannableStringBuilder(authorStr);
        ForegroundColorSpan authorColorSpan = new ForegroundColorSpan(bookColor);
        ForegroundColorSpan readColorSpan = new ForegroundColorSpan(bookColor);
        // Index author.length() is the space after the name, so author.length() + 1 is the "著"
        // character: for "abc", the span covers index 4 up to 5.
        authorSpannableStringBuilder.setSpan(authorColorSpan, safeEBookDetail.author.length() + 1, safeEBookDetail.author.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span colours the last two characters, "阅读", whatever length playCount has.
        authorSpannableStringBuilder.setSpan(readColorSpan, authorStr.length() - 2, authorStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextViewAuthor.setText(authorSpannableStringBuilder);

        // The date is set in both branches; when logged out the signature is removed with GONE, so
        // it takes no space.
        if (UserInfoUtil.isLoggedIn()) {
            mTextViewSignature.setText(UserInfoUtil.getNickName());
            mTextViewTime.setText(DateUtil.getCurrentDate());
        } else {
            mTextViewSignature.setVisibility(View.GONE);
            mTextViewTime.setText(DateUtil.getCurrentDate());
        }

        // Online, the cover arrives asynchronously and the canvas is drawn only in the callback;
        // offline, a bundled placeholder is set and the canvas is drawn at once.
        if (NetworkHelper.isNetworkAvailable()) {
            // The cover is centre-cropped and given 5dp rounded corners; the raw SimpleTarget
            // hands over an Object, which the callback casts to Bitmap.
            Glide.with(activity).asBitmap().load(safeEBookDetail.imgUrl).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(5)))).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    showBitmap((Bitmap) resource, transition);
                }

                public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The cover is set before the capture so that the captured bitmap includes it.
                    mImageViewCover.setImageBitmap(resource);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
                    paint.setXfermode(porterDuffXfermode);
                    // The background is filled first so that transparent parts of the captured
                    // view show the skin's page colour and not earlier canvas content.
                    canvas.drawColor(skin.support.content.res.SkinCompatResources.getColor(activity, R.color.ebook_paint_color_background));
                    canvas.drawBitmap(ViewCapture.captureBitmap(view), 0, 0, paint);
                }
            });
        } else {
            // The offline branch mirrors the online callback but uses the placeholder cover, so
            // the page is drawn before this method returns.
            mImageViewCover.setImageResource(R.drawable.default_pic_160_230);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            paint.setXfermode(porterDuffXfermode);
            canvas.drawColor(skin.support.content.res.SkinCompatResources.getColor(activity, R.color.ebook_paint_color_background));
            canvas.drawBitmap(ViewCapture.captureBitmap(view), 0, 0, paint);
        }
    }

    /**
     * 绘制没有免费章节的view
     *
     * @param canvas
     * @param activity
     * @param safeEBookDetail
     */
    public static void drawNoFreeChapterView(final Canvas canvas, final Activity activity, SafeEBookDetail safeEBookDetail) {
        // Unlike drawStartingView, this method does not check for a destroyed activity or a null
        // canvas.
        final View view = activity.getLayoutInflater().inflate(R.layout.layout_ebook_no_free_chapter, null);

        final ImageView mImageViewCover = (ImageView) view.findViewById(R.id.iv_layout_ebook_no_free_chapter_cover);

        TextView mTextViewPrice = (TextView) view.findViewById(R.id.tv_layout_ebook_no_free_chapter_price);
        StringBuilder sb = new StringBuilder();
        // On the Huawei channel the converted amount is followed by "点币"; elsewhere it is preceded
        // by the renminbi sign string.
        if (ChannelUtils.isHuawei()) {
            sb.append(StringUtils.formatCentsStringToYuan(safeEBookDetail.lessonPrice));
            sb.append("点币");
        } else {
            sb.append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi));
            sb.append(StringUtils.formatCentsStringToYuan(safeEBookDetail.lessonPrice));
        }
        mTextViewPrice.setText(sb.toString());
        // Nothing is drawn here until onResourceReady fires, so the canvas stays as the caller
        // left it until a cover has been delivered.
        Glide.with(activity).asBitmap().load(safeEBookDetail.imgUrl).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(5)))).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                showBitmap((Bitmap) resource, transition);
            }

            public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mImageViewCover.setImageBitmap(resource);
                // No background fill is done here, unlike the opening page, so the capture is
                // drawn straight over whatever the canvas already holds.
                canvas.drawBitmap(ViewCapture.captureBitmap(view), 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
            }
        });
    }

    public static void drawEndingView(Canvas canvas, Activity activity, SafeEBookDetail safeEBookDetail) {
        // Builds the on-screen ending page; handleEndingViewTouch inflates the same layout again
        // for the image it saves.
        final View view = activity.getLayoutInflater().inflate(R.layout.layout_ebook_ending_view, null);
        ImageView mImageViewCover = (ImageView) view.findViewById(R.id.iv_ebook_ending_view_cover);

        TextView mTextViewTitle = (TextView) view.findViewById(R.id.tv_ebook_ending_view_title);
        TextView mTextViewAuthor = (TextView) view.findViewById(R.id.tv_ebook_ending_view_author);
        TextView mTextViewAddition = (TextView) view.findViewById(R.id.tv_ebook_ending_view_addition);
        TextView mTextViewSignature = (TextView) view.findViewById(R.id.tv_ebook_ending_view_signature);
        TextView mTextViewTime = (TextView) view.findViewById(R.id.tv_ebook_ending_view_time);
        LinearLayout mLinearLayoutBottomBar = (LinearLayout) view.findViewById(R.id.ll_layout_ebook_ending_view_bottom_bar);
        ImageView mImageViewQrCode = (ImageView) view.findViewById(R.id.iv_layout_ebook_ending_view_qr_code);
        // Here the button bar is shown and the QR code hidden; the saved copy flips both, so the
        // image carries the QR code instead of the buttons.
        mLinearLayoutBottomBar.setVisibility(View.VISIBLE);
        mImageViewQrCode.setVisibility(View.GONE);

        mTextViewTitle.setText(safeEBookDetail.title);

        String authorStr = safeEBookDetail.author + " 著 | " + safeEBookDetail.playCount + " 阅读";
        int bookColor = skin.support.content.res.SkinCompatResources.getColor(activity, R.color.ebook_start_or_end_view_zhu_and_read_color);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(authorStr);
        ForegroundColorSpan authorColorSpan = new ForegroundColorSpan(bookColor);
        ForegroundColorSpan readColorSpan = new ForegroundColorSpan(bookColor);
        spannableStringBuilder.setSpan(authorColorSpan, safeEBookDetail.author.length() + 1, safeEBookDetail.author.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(readColorSpan, authorStr.length() - 2, authorStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextViewAuthor.setText(spannableStringBuilder);

        // The summary has two fixed lines, time spent from readSecond and the word count, plus a
        // third only when there are thoughts.
        StringBuilder additionSb = new StringBuilder();
        additionSb.append("本书累计用时").append(TimeFormatUtil.formatDuration(safeEBookDetail.readSecond));
        additionSb.append("\n");
        additionSb.append("完成了").append(safeEBookDetail.wordCount).append("个字的阅读\n");
        // The count is a String compared with "0", so a value such as "3" adds the third line and
        // "0" leaves it out.
        if (!"0".equals(safeEBookDetail.personalThoughtCount)) {
            additionSb.append("写下了").append(safeEBookDetail.personalThoughtCount).append("个关于本书的想法");
        }
        mTextViewAddition.setText(additionSb.toString());

        if (UserInfoUtil.isLoggedIn()) {
            mTextViewSignature.setText(UserInfoUtil.getNickName());
        } else {
            // INVISIBLE keeps the signature's space on the reading page, whereas the saved copy
            // uses GONE.
            mTextViewSignature.setVisibility(View.INVISIBLE);
        }
        mTextViewTime.setText(DateUtil.getCurrentDate());
        Glide.with(activity).asBitmap().load(safeEBookDetail.imgUrl).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(5)))).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                showBitmap((Bitmap) resource, transition);
            }

            public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mImageViewCover.setImageBitmap(resource);
                // This page is captured with EBookEndingView.captureView instead of
                // ViewCapture.captureBitmap, which the other two pages use.
                canvas.drawBitmap(EBookEndingView.captureView(view), 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
            }
        });
    }

    /**
     * Tests whether a tap falls inside the buy button, a 130dp by 72dp box whose bottom edge is
     * the bottom of a 453dp block centred on the screen.
     */
    public static boolean handleBuyDialogTouch(int x, int y, AppCompatActivity activity, SafeEBookDetail safeEBookDetail, EbookBuyDialog ebookBuyDialog) {
        // With a 1080x1920 px screen and dp2px(1) = 3, bottom = (1920 + 1359) / 2 = 1639, top =
        // 1423, left = 345 and right = 735; the strict comparisons below exclude the edges.
        int bottom = (ScreenUtil.getScreenHeight() + DensityUtil.dp2px(453)) / 2;
        int top = bottom - DensityUtil.dp2px(72);
        int left = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(130)) / 2;
        int right = left + DensityUtil.dp2px(130);

        //购买按钮区域
        Rect mRectBuy = new Rect(left, top, right, bottom);

        //点击购买按钮
        if (x < mRectBuy.right && mRectBuy.left < x && y < mRectBuy.bottom && mRectBuy.top < y) {
            // The purchase dialog opens only for books not yet bought and only if a dialog was
            // supplied.
            if (!safeEBookDetail.isPurchase) {
                if (null != ebookBuyDialog) {
                    ebookBuyDialog.show(activity);
                }
            }
            // The tap counts as handled even when the book is already bought or the dialog is
            // null, so callers do not pass it on.
            return true;
        }
        return false;
    }

    /**
     * 根据当前阅读的字数下标，计算本书已读信息中序号
     *
     * @param wordCount
     * @param chapterEndData
     */
    public static void updatePageIndex(int wordCount, ChapterEndData chapterEndData) {

        // Sets the position to the 1-based index of the first entry, in list order, whose
        // lastCharIndex is at least wordCount. With lastCharIndex values [100, 250, 400], wordCount 260 gives 3
        // and wordCount 100 gives 1. When nothing matches, the position is the list size. An empty
        // list therefore gives 0.
        boolean changeIndex = false;
        // The list is read in place and never modified; only the chapter's page position changes.
        List<BookContent> alreadyRead = chapterEndData.chapterPages;
        for (int i = 0; i < alreadyRead.size(); i++) {
            if (wordCount <= alreadyRead.get(i).lastCharIndex) {
                chapterEndData.setPageInChapter(i + 1);
                changeIndex = true;
                break;
            }
        }
        if (!changeIndex) {
            // A wordCount beyond every lastCharIndex lands on the last page: with [100, 250, 400],
            // wordCount 500 gives 3.
            chapterEndData.setPageInChapter(alreadyRead.size());
        }
    }

    /**
     * 加入书架
     *
     * @return
     */
    public static boolean handleAddToShelfTouch(int x, int y, final Context context, final SafeEBookDetail safeEBookDetail, final PageView mPageView, EBookMenuLayout mMenuLayout) {

        //已经添加至书架了，不处理点击
        if (null != safeEBookDetail && safeEBookDetail.addBookRack) {
            // An already-shelved book makes every tap return false before any hit test, so the
            // caller can handle the tap elsewhere.
            return false;
        }
        // The box is 150dp wide, centred, and 25dp tall starting 478dp from the top: with a 1080
        // px width and dp2px(1) = 3 it spans x 315 to 765 and y 1434 to 1509.
        int left = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(150)) / 2;
        int top = DensityUtil.dp2px(478);
        int right = left + DensityUtil.dp2px(150);
        int bottom = top + DensityUtil.dp2px(25);

        //加入书架按钮区域
        final Rect mRectAddToShelf = new Rect(left, top, right, bottom);

        //点击加入书架按钮
        if (x < mRectAddToShelf.right && mRectAddToShelf.left < x && y < mRectAddToShelf.bottom && mRectAddToShelf.top < y) {
            // A null detail is only checked once the tap is inside the box; taps outside it return
            // false anyway.
            if (null == safeEBookDetail) {
                return false;
            }
            // Logged-out users are sent to login and the tap is reported as not handled, so
            // nothing is added.
            if (!UserInfoUtil.isLoggedIn()) {
                LoginHelper.startLogin(context, false);
                return false;
            }
            // The task is given the lessonId as a string plus the fixed argument "2".
            AddBookRackTask task = new AddBookRackTask(context, new TaskListener<HttpResult>() {
                @Override
                public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                    handleResult(listener, result, e);
                }

                @Override
                public void onTaskStart(TaskListener<HttpResult> listener) {

                }

                @Override
                public void onCancel() {

                }

                // onTaskComplete forwards here; the exception argument is not read, only the
                // result.
                public void handleResult(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                    if (result != null && result.isSuccess()) {
                        ToastUtil.show(context, R.string.ebook_shelf_added);
                        // The flag is set before refreshCanvases, so the redrawn opening page
                        // hides the shelf row and later taps take the early return.
                        safeEBookDetail.addBookRack = true;
                        if (null != mPageView) {
                            mPageView.refreshCanvases();
                        }
                        mMenuLayout.setSafeBookDetail(safeEBookDetail);
                        // Two events go out on the default EventBus: BookShelfEvent(2) and a
                        // shelf-status sync carrying this lessonId and true.
                        org.greenrobot.eventbus.EventBus.getDefault()
                                .post(new BookShelfEvent(2));
                        org.greenrobot.eventbus.EventBus.getDefault()
                                .post(new EBookShelfStatusSyncEvent(safeEBookDetail.lessonId, true));
                    } else {
                        // Any null or unsuccessful result shows the same network error toast and
                        // leaves the flag false, so the user can tap again.
                        ToastUtil.show(context, "网络连接错误");
                        safeEBookDetail.addBookRack = false;
                    }
                }
            }, HttpResult.class, String.valueOf(safeEBookDetail.lessonId), "2");
            task.execute();
            // This returns true once execute() has been called, without waiting for the result.
            return true;
        }
        return false;
    }

    /**
     * 检验结束页两个按钮的点击事件
     *
     * @return
     */
    public static boolean handleEndingViewTouch(int x, int y, final Activity activity, final SafeEBookDetail safeEBookDetail, ReaderCallbacks.Listener listener) {

        //左侧按钮区域：生成结束页图片并保存至相册
        Rect mRectShare = new Rect(DensityUtil.dp2px(44), ScreenUtil.getScreenHeight() - DensityUtil.dp2px(80),
                DensityUtil.dp2px(154), ScreenUtil.getScreenHeight() - DensityUtil.dp2px(30));
        //右侧按钮区域：回调监听
        Rect mRectKeepPhoto = new Rect(ScreenUtil.getScreenWidth() - (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(130)) / 2,
                ScreenUtil.getScreenHeight() - DensityUtil.dp2px(80),
                ScreenUtil.getScreenWidth() / 2 + (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(130)) / 2,
                ScreenUtil.getScreenHeight() - DensityUtil.dp2px(30));
        //点击左侧按钮
        if (x < mRectShare.right && mRectShare.left < x && y < mRectShare.bottom && mRectShare.top < y) {
            // The left box is fixed at 44dp to 154dp across and spans from 80dp to 30dp above the
            // screen bottom; with dp2px(1) = 3 that is x 132 to 462.
            final View view = activity.getLayoutInflater().inflate(R.layout.layout_ebook_ending_view, null);
            ImageView mImageViewCover = (ImageView) view.findViewById(R.id.iv_ebook_ending_view_cover);

            TextView mTextViewTitle = (TextView) view.findViewById(R.id.tv_ebook_ending_view_title);
            TextView mTextViewAuthor = (TextView) view.findViewById(R.id.tv_ebook_ending_view_author);
            TextView mTextViewAddition = (TextView) view.findViewById(R.id.tv_ebook_ending_view_addition);
            TextView mTextViewSignature = (TextView) view.findViewById(R.id.tv_ebook_ending_view_signature);
            TextView mTextViewTime = (TextView) view.findViewById(R.id.tv_ebook_ending_view_time);
            LinearLayout mLinearLayoutBottomBar = (LinearLayout) view.findViewById(R.id.ll_layout_ebook_ending_view_bottom_bar);
            ImageView mImageViewQrCode = (ImageView) view.findViewById(R.id.iv_layout_ebook_ending_view_qr_code);
            // These two visibilities are the reverse of drawEndingView, so the saved picture shows
            // the QR code in place of the buttons.
            mLinearLayoutBottomBar.setVisibility(View.GONE);
            mImageViewQrCode.setVisibility(View.VISIBLE);
            mTextViewTitle.setText(safeEBookDetail.title);

            String authorStr = safeEBookDetail.author + " 著 | " + safeEBookDetail.playCount + " 阅读";
            int bookColor = skin.support.content.res.SkinCompatResources.getColor(activity, R.color.ebook_start_or_end_view_zhu_and_read_color);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(authorStr);
            ForegroundColorSpan authorColorSpan = new ForegroundColorSpan(bookColor);
            ForegroundColorSpan readColorSpan = new ForegroundColorSpan(bookColor);
            spannableStringBuilder.setSpan(authorColorSpan, safeEBookDetail.author.length() + 1, safeEBookDetail.author.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(readColorSpan, authorStr.length() - 2, authorStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextViewAuthor.setText(spannableStringBuilder);

            StringBuilder additionSb = new StringBuilder();
            additionSb.append("本书累计用时").append(TimeFormatUtil.formatDuration(safeEBookDetail.readSecond));
            additionSb.append("\n");
            additionSb.append("完成了").append(safeEBookDetail.wordCount).append("个字的阅读\n");
            if (!"0".equals(safeEBookDetail.personalThoughtCount)) {
                additionSb.append("写下了").append(safeEBookDetail.personalThoughtCount).append("个关于本书的想法");
            }
            mTextViewAddition.setText(additionSb.toString());

            if (UserInfoUtil.isLoggedIn()) {
                mTextViewSignature.setText(UserInfoUtil.getNickName());
            } else {
                // GONE here, unlike INVISIBLE in drawEndingView, so a logged-out image leaves no
                // blank gap for the signature.
                mTextViewSignature.setVisibility(View.GONE);
            }
            mTextViewTime.setText(DateUtil.getCurrentDate());
            Glide.with(activity).asBitmap().load(safeEBookDetail.imgUrl).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(5)))).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    showBitmap((Bitmap) resource, transition);
                }

                public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mImageViewCover.setImageBitmap(resource);
                    // The capture is taken only after the cover is set, inside the Glide callback,
                    // so the saved image includes it.
                    Bitmap bitmap = EBookEndingView.captureView(view);
                    // The image is saved under the current time in milliseconds, and the listener
                    // reports the outcome by toast.
                    new ImageDownloader().setSaveListener(new ImageDownloader.ImageSaveListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSucceed(String msg) {
                            ToastUtil.show(activity, "已保存到相册");
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.show(activity, "保存到相册失败！");
                        }
                    }).saveBitmap(activity, String.valueOf(System.currentTimeMillis()), bitmap);
                }
            });
            // The tap is reported as handled at once; saving finishes later, in the Glide and
            // ImageDownloader callbacks.
            return true;
        }

        //点击右侧按钮
        if (x < mRectKeepPhoto.right && mRectKeepPhoto.left < x && y < mRectKeepPhoto.bottom && mRectKeepPhoto.top < y) {
            // The right box runs from W - (W - 130dp) / 2 to W / 2 + (W - 130dp) / 2 across: for W
            // = 1080 and dp2px(1) = 3, x runs from 735 to 885, in the same vertical band as the
            // left box.
            if (null != listener) {
                listener.onComplete();
            }
            // The tap counts as handled even when no listener is supplied.
            return true;
        }

        // A tap outside both boxes is left for the caller to handle.
        return false;
    }
}
