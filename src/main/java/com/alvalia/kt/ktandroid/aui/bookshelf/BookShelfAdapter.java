/*
 * Renders the bookshelf as a mixed RecyclerView in which each item's productType is also its view
 * type. Types 0 to 2 are single books, 3 is a book list showing a nested grid of covers, and 4 is
 * an add tile that setBooks can append. onCreateViewHolder picks the holder class from that type
 * and onBindViewHolder casts to the same class, so the two switches must stay in step. Taps, long
 * presses and check-mark taps are reported through BookShelfItemListener with the adapter
 * position. Every setBooks call ends in notifyDataSetChanged, so all rows and the positions their
 * listeners captured are rebound.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;
import com.alvalia.kt.ktandroid.widget.HomeLabelGridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setBooks replaces this list instead of changing it in place, so the caller's list never
     * receives the synthetic add tile.
     */
    List<BookShelfBean> books = new ArrayList<>();

    private Context context;

    /**
     * Optional; the click handlers check it for null before calling.
     */
    BookShelfItemListener listener;

    public BookShelfAdapter(Context context) {
        this.context = context;
    }

    public void setBooks(List<BookShelfBean> books, boolean withAddButton) {
        // The input is copied first and the add tile goes last: 5 books with withAddButton give 6
        // items, with the tile at position 5. A null list gives only the tile, or nothing.
        this.books = books == null ? new ArrayList<>() : new ArrayList<>(books);
        if (withAddButton) {
            // The tile is an otherwise empty bean. Only its productType of 4 matters, because
            // getItemViewType reads it to choose AddBookViewHolder.
            BookShelfBean addBook = new BookShelfBean();
            addBook.setProductType(4);
            this.books.add(addBook);
        }
        notifyDataSetChanged();
    }

    public void setBooksWithAddButton(List<BookShelfBean> books) {
        setBooks(books, true);
    }

    public void setListener(BookShelfItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 0, 1 and 2 share one layout and BookViewHolder. Any type outside 0 to 4 leaves the
        // holder null.
        switch (viewType) {
            case 0:
                //电子书
                viewHolder = new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bookshelf_book, parent, false));
                break;
            case 1:
                //有声书
                viewHolder = new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bookshelf_book, parent, false));
                break;
            case 2:
                //音频
                viewHolder = new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bookshelf_book, parent, false));
                break;
            case 3:
                //书单
                viewHolder = new BookListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bookshelf_book_list, parent, false));
                break;
            case 4:
                //添加书
                viewHolder = new AddBookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_book_list, parent, false));
                break;
            default:
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 0 to 2 share the branch below. The item's productType decides the holder class,
        // so these casts match onCreateViewHolder.
        int itemType = getItemViewType(position);
        // The listeners below capture this position and itemType. Each setBooks call rebinds every
        // row, which refreshes the captured values.
        BookShelfBean item = books.get(position);
        switch (itemType) {
            case 0:
                //电子书
            case 1:
                //有声书
            case 2:
                //音频
                BookViewHolder bookViewHolder = (BookViewHolder) holder;
                ImageLoaderUtils.loadTransformed(context, item.getImgUrl(), R.drawable.default_pic_180_240,
                        DensityUtil2.dp(5.0F), bookViewHolder.coverView);
                bookViewHolder.titleView.setText(item.getTitle());
                // State 0 hides the check icon. State 2 shows it checked with the mask, and state
                // 1 shows it unchecked without the mask, the same scheme as BookSelectionAdapter.
                bookViewHolder.checkView.setVisibility(item.getState() == 0 ? View.GONE : View.VISIBLE);
                bookViewHolder.maskView.setVisibility(item.getState() == 2 ? View.VISIBLE : View.GONE);
                bookViewHolder.checkView.setImageDrawable(context.getResources().getDrawable(item.getState() == 2 ? R.drawable.ic_shelf_checked : R.drawable.ic_shelf_unchecked));
                bookViewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickItem(position, itemType);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Returning true consumes the long press, so the cover's click listener does not
                // also fire when the finger lifts.
                bookViewHolder.coverView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.longClick(position);
                        return true;
                    }
                });
                bookViewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        listener.checkClick(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Only audiobooks (type 1) that have bookTypeInfo swap the type text for the label
                // view. Every branch sets the visibility of both views, so a recycled holder does
                // not keep the previous item's choice.
                if(itemType == 1){
                    if(item.bookTypeInfo != null){
                        bookViewHolder.typeView.setVisibility(View.GONE);
                        bookViewHolder.labelView.setVisibility(View.VISIBLE);
                        bookViewHolder.labelView.setData(item.bookTypeInfo);
                    }else{
                        bookViewHolder.typeView.setVisibility(View.VISIBLE);
                        bookViewHolder.typeView.setText("有声书");
                        bookViewHolder.labelView.setVisibility(View.GONE);

                    }
                }else{
                    bookViewHolder.typeView.setVisibility(View.VISIBLE);
                    bookViewHolder.labelView.setVisibility(View.GONE);
                }
                break;
            case 3:
                //书单
                BookListViewHolder bookListViewHolder = ((BookListViewHolder) holder);
                // A null or empty book list shows the empty placeholder instead of the cover grid.
                if (item.getBooks() == null || item.getBooks().size() == 0) {
                    bookListViewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    bookListViewHolder.bookRecyclerView.setVisibility(View.GONE);
                } else {
                    bookListViewHolder.emptyLayout.setVisibility(View.GONE);
                    bookListViewHolder.bookRecyclerView.setVisibility(View.VISIBLE);
                    // A new BookListShelfAdapter is built on every bind and attached before
                    // setBooks. It shows at most four covers in the holder's two-column grid.
                    BookListShelfAdapter adapter = new BookListShelfAdapter(context);
                    bookListViewHolder.bookRecyclerView.setAdapter(adapter);
                    adapter.setBooks(item.getBooks());
                    // On ACTION_UP the touch is forwarded as a click on contentLayout, so tapping
                    // the covers acts like tapping the tile. Returning false lets the nested
                    // RecyclerView still handle the touch itself.
                    bookListViewHolder.bookRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                bookListViewHolder.contentLayout.performClick();
                            }
                            return false;
                        }
                    });
                }
                bookListViewHolder.titleView.setText(item.getTitle());
                bookListViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickItem(position, itemType);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 4:
                //添加
                AddBookViewHolder addBookViewHolder = (AddBookViewHolder) holder;
                // The add tile only reports a click, with itemType 4 so the listener can tell it
                // apart from books and lists.
                addBookViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickItem(position, itemType);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public int getItemViewType(int position) {
        // productType is used directly as the view type, so the add tile's 4 and the book list's 3
        // come from the same field as the book types.
        return books.get(position).getProductType();
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public ImageView checkView;
        private TextView typeView;
        private View maskView;
        private BookLabelView labelView;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_name);
            checkView = itemView.findViewById(R.id.iv_check);
            typeView = itemView.findViewById(R.id.tv_type);
            maskView = itemView.findViewById(R.id.view_masking);
            labelView = itemView.findViewById(R.id.view_lable);
        }
    }

    class BookListViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView bookRecyclerView;
        public TextView titleView;
        public LinearLayout contentLayout;
        public LinearLayout emptyLayout;

        public BookListViewHolder(View itemView) {
            super(itemView);
            bookRecyclerView = itemView.findViewById(R.id.rv_shelf_list);
            titleView = itemView.findViewById(R.id.tv_name);
            // The layout manager and decoration are set once per holder when it is created, not on
            // each bind. The count check keeps a single spacing decoration, whose span count of 2
            // matches the GridLayoutManager.
            bookRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            if (bookRecyclerView.getItemDecorationCount() == 0) {
                bookRecyclerView.addItemDecoration(new HomeLabelGridSpacingItemDecoration(2, DensityUtil2.dp(5.0F), 0));
            }
            contentLayout = itemView.findViewById(R.id.fl_content);
            emptyLayout = itemView.findViewById(R.id.ll_empty_shelf_list);
        }
    }

    /**
     * Static because it reads nothing from the adapter, unlike BookListViewHolder, which uses
     * context from the outer instance.
     */
    static class AddBookViewHolder extends RecyclerView.ViewHolder {
        public AddBookViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * type is the view type, that is the productType from 0 to 4. onClickItem comes from every
     * type, while longClick and checkClick come only from book items of types 0 to 2.
     */
    public interface BookShelfItemListener {
        void onClickItem(int position, int type);

        void longClick(int position);

        void checkClick(int position);
    }
}
