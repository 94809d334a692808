/*
 * Feeds a RecyclerView of header entries for a punch theme, choosing a view holder from each
 * RelationItem's type. Course types (1, 2, 3, 6, 14), the book type (37) and card types (51, 53,
 * 54) get clickable holders. Type -2 is a main title, type 0 is web content, and any other type
 * becomes a plain title. Clickable holders store their position and item at bind time and report
 * taps to OnPunchItemListener. Web holders fetch an HTML page with OkHttp, render it on the main
 * looper, and on failure or an empty body hide the web view and ask the listener to refresh. Every
 * web holder created is recorded so the adapter can destroy all the web views when it is detached
 * from its RecyclerView.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.punchtheme.bean.RelationItem;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ThemePunchHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setItems is called. getItemCount then returns 0, so getItemViewType is
     * never asked for a position while this is null.
     */
    private List<RelationItem> items;
    private OnPunchItemListener listener;
    /**
     * Holds every web holder ever created, including pooled and detached ones that the adapter
     * could not otherwise reach. It is emptied in onDetachedFromRecyclerView.
     */
    private final List<WebViewHolder> webViewHolders = new ArrayList<>();

    public ThemePunchHeadAdapter(OnPunchItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLogger.logInfo("ThemePunchHeadAdapter", "this type is:" + viewType);
        // These type groups must match the switch in onBindViewHolder. A type mapped here to one
        // holder class but bound as another would fail the cast at bind time.
        switch (viewType) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 14:
                return new CourseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_member_punch_course, parent, false), listener);
            case 37:
                return new BookViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_member_punch_book, parent, false), listener);
            case 51:
            case 53:
            case 54:
                return new CardViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_member_punch_card, parent, false), listener);
            case -2:
                return new MainTitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_member_punch_main_title, parent, false));
            case 0:
                WebViewHolder webViewHolder = new WebViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_member_punch_webview, parent, false));
                webViewHolders.add(webViewHolder);
                return webViewHolder;
        }
        // Fallback for every unlisted type, including unknown future ones.
        return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_punch_title, parent, false));
    }

    public void setItems(List<RelationItem> list) {
        // Null or empty input becomes a fresh empty list. A non-empty list is kept by reference,
        // so the caller's later edits appear only after another notify.
        this.items = (list == null || list.size() == 0) ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's view type equals the item's type at creation, so the casts match the
        // classes chosen in onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 14:
                ((CourseViewHolder) viewHolder).bind(this, items, position);
                break;
            case 37:
                ((BookViewHolder) viewHolder).bind(this, items, position);
                break;
            case 51:
            case 53:
            case 54:
                ((CardViewHolder) viewHolder).bind(this, items, position);
                break;
            case -2:
                ((MainTitleViewHolder) viewHolder).bind(this, items, position);
                break;
            case 0:
                ((WebViewHolder) viewHolder).loadHtml(this, items, position);
                break;
            default:
                ((TitleViewHolder) viewHolder).bind(this, items, position);
        }
    }

    // Web views stay alive while their holders are pooled, so a reused holder can load again.
    // They are torn down when the adapter is detached. After that, webView is null, and the null
    // checks in WebViewHolder cover later callbacks.
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (WebViewHolder holder : webViewHolders) {
            releaseWebView(holder);
        }
        // Cleared so that holders created after a reattach are tracked from scratch.
        webViewHolders.clear();
    }

    private void releaseWebView(RecyclerView.ViewHolder viewHolder) {
        // Only type-0 holders own a web view. Any exception during teardown is printed and
        // swallowed, and webView is set to null only when teardown finishes without one.
        if (viewHolder != null && viewHolder.getItemViewType() == 0) {
            try {
                WebViewHolder holder = ((WebViewHolder) viewHolder);
                holder.webView.removeAllViews();
                holder.webView.destroy();
                holder.webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used directly as the view type, so a type of 37, for example, creates
        // a BookViewHolder.
        return items.get(position).type;
    }

    static class PunchItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Updated on every bind so the click listener, which is registered once in the
         * constructor, reports the item currently shown. The value is the bind-time index and is
         * not re-read when rows move.
         */
        protected int position;
        protected RelationItem item;

        protected PunchItemViewHolder(View itemView, OnPunchItemListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                    // Tracking runs after the callback, whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        protected void bind(ThemePunchHeadAdapter adapter, List<RelationItem> items, int i) {
            this.position = i;
            this.item = items.get(i);
        }
    }

    static class CardViewHolder extends PunchItemViewHolder {
        private ImageView coverView;
        private TextView titleView;

        public CardViewHolder(View itemView, OnPunchItemListener listener) {
            super(itemView, listener);
            coverView = itemView.findViewById(R.id.iv_bg);
            titleView = itemView.findViewById(R.id.tv_title);
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            // The cover height is fixed at 56 dp, converted to pixels, whatever the layout
            // declares.
            layoutParams.height = DensityUtil2.dp2px(56);
            coverView.setLayoutParams(layoutParams);
        }

        @Override
        protected void bind(ThemePunchHeadAdapter adapter, List<RelationItem> items, int i) {
            super.bind(adapter, items, i);
            RelationItem item = items.get(i);
            // The first row gets 30 dp of top padding and every later row gets 15 dp.
            int topPadding = DensityUtil2.dp2px(i == 0 ? 30 : 15);
            itemView.setPadding(0, topPadding, 0, 0);
            // Type 51 shows the service background with no title. Types 53 and 54 show the card
            // background with the item's title.
            if (item.type == 51) {
                ImageLoaderUtils.loadResourceCenterCrop(coverView.getContext(), R.drawable.bg_member_punch_vip_service, coverView);
                titleView.setVisibility(View.GONE);
            } else {
                ImageLoaderUtils.loadResourceCenterCrop(coverView.getContext(), R.drawable.bg_member_punch_vip_card, coverView);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.title);
            }
        }
    }

    static class BookViewHolder extends PunchItemViewHolder {
        private ImageView coverView;
        private TextView descriptionView;

        public BookViewHolder(View itemView, OnPunchItemListener listener) {
            super(itemView, listener);
            coverView = itemView.findViewById(R.id.iv_cover);
            descriptionView = itemView.findViewById(R.id.tv_description);
            // The flag and both price views are hidden once at creation because nothing in bind
            // ever fills them.
            ImageView flagView = itemView.findViewById(R.id.iv_flag);
            if (flagView != null) {
                flagView.setVisibility(View.GONE);
            }
            TextView originPriceView = itemView.findViewById(R.id.tv_origin_price);
            if (originPriceView != null) {
                originPriceView.setVisibility(View.GONE);
            }
            TextView priceView = itemView.findViewById(R.id.tv_price);
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void bind(ThemePunchHeadAdapter adapter, List<RelationItem> items, int i) {
            super.bind(adapter, items, i);
            RelationItem item = items.get(i);
            // The cover gets corners rounded at 5 dp.
            ImageLoaderUtils.loadTransformedRounded(coverView.getContext(), item.imageUrl,
                    DensityUtil2.dp2px(5), coverView);
            if (descriptionView != null) {
                descriptionView.setText(item.title);
            }
        }
    }

    static class CourseViewHolder extends PunchItemViewHolder {
        private ImageView coverView;
        private TextView descriptionView;

        public CourseViewHolder(View itemView, OnPunchItemListener listener) {
            super(itemView, listener);
            coverView = itemView.findViewById(R.id.iv_cover);
            descriptionView = itemView.findViewById(R.id.tv_description);
            ImageView flagView = itemView.findViewById(R.id.iv_flag);
            if (flagView != null) {
                flagView.setVisibility(View.GONE);
            }
            TextView originPriceView = itemView.findViewById(R.id.tv_origin_price);
            if (originPriceView != null) {
                originPriceView.setVisibility(View.GONE);
            }
            TextView priceView = itemView.findViewById(R.id.tv_price);
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void bind(ThemePunchHeadAdapter adapter, List<RelationItem> items, int i) {
            super.bind(adapter, items, i);
            RelationItem item = items.get(i);
            ImageLoaderUtils.loadTransformedRounded(coverView.getContext(), item.imageUrl,
                    DensityUtil2.dp2px(5), coverView);
            // The description may be absent from the layout, so it is set only when found.
            if (descriptionView != null) {
                descriptionView.setText(item.title);
            }
        }
    }

    /**
     * Unlike the clickable holders, both title holders extend ViewHolder directly and register no
     * click listener.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        private void bind(ThemePunchHeadAdapter adapter, List<RelationItem> items, int i) {
            RelationItem item = items.get(i);
            if (titleView != null) {
                titleView.setText(item.title);
            }
        }
    }

    static class MainTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public MainTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        private void bind(ThemePunchHeadAdapter adapter, List<RelationItem> items, int i) {
            RelationItem item = items.get(i);
            if (titleView != null) {
                titleView.setText(item.title);
            }
        }
    }

    static class WebViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to null by releaseWebView after destroy. Every later use in this holder checks for
         * null first.
         */
        LocalWebView webView;

        public WebViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.web_view);
            if (webView != null) {
                webView.setShowInCourse(true);
            }
        }

        private void loadHtml(ThemePunchHeadAdapter adapter, List<RelationItem> items, int i) {
            // Items with type 0 must be UrlPunchItem instances, because this cast assumes it.
            UrlPunchItem item = (UrlPunchItem) items.get(i);
            Request request;
            try {
                // OkHttp's builder throws for a null or malformed url. In that case the web view
                // is hidden but, unlike showEmpty, no refresh is requested.
                request = new Request.Builder()
                        .url(item.url)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                return;
            }
            // enqueue delivers callbacks on an OkHttp background thread, which is why every view
            // change below is posted to the main looper.
            OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    showEmpty(adapter);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx response is closed and then handled the same way as a network
                    // failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // string() reads the whole body and closes it.
                    String html = response.body().string();
                    if (TextUtils.isEmpty(html)) {
                        showEmpty(adapter);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter may have destroyed the web view before this runs,
                                // hence the null check.
                                if (webView != null) {
                                    webView.setVisibility(View.VISIBLE);
                                    webView.showHtml(html);
                                }
                            }
                        });
                    }
                }
            });
        }


        private void showEmpty(ThemePunchHeadAdapter adapter) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    // The refresh request runs on the main thread, after the web view is hidden.
                    adapter.notifyRefresh();
                }
            });
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * onItemClick receives the bind-time position and item of a tapped course, book or card row,
     * and onRefresh is called when web content could not be shown.
     */
    public interface OnPunchItemListener {
        void onItemClick(int position, RelationItem data);

        void onRefresh();
    }


    /**
     * The constructor sets type 0, which routes this item to WebViewHolder. The url field is
     * package-private and read only by loadHtml.
     */
    public static class UrlPunchItem extends RelationItem {
        String url;

        public UrlPunchItem(String url) {
            type = 0;
            this.url = url;
        }
    }
}
