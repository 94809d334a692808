package com.alvalia.kt.ktandroid.widget.answerbook;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * A stack of question cards, one shown at a time, filled from a BaseAdapter. The buttons of the page
 * move through it: vanishOnBtnClick slides the current card out to the left and shows the next one,
 * lastOnBtnClick brings the previous card back. While a card slides out the current index still
 * names the leaving card and getNextPageIndex the incoming one; both move on when it has left.
 */
public class CardSlidePanel extends FrameLayout {

    private static final long SLIDE_DURATION = 300L;

    private BaseAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    /**
     * Card views by position, so a card keeps its chosen option when the user comes back to it.
     */
    private final SparseArray<View> cardViews = new SparseArray<>();
    private int currentIndex;
    private boolean animating;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            cardViews.clear();
            removeAllViews();
            if (currentIndex > getFinishPageIndex()) {
                currentIndex = Math.max(getFinishPageIndex(), 0);
            }
            showCard(currentIndex);
        }
    };

    public CardSlidePanel(Context context) {
        super(context);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        currentIndex = 0;
        adapter.registerDataSetObserver(observer);
        observer.onChanged();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public int getFirstPageIndex() {
        return 0;
    }

    public int getFinishPageIndex() {
        return adapter == null ? -1 : adapter.getCount() - 1;
    }

    public int getCurrentPageIndex() {
        return currentIndex;
    }

    public int getNextPageIndex() {
        return currentIndex + 1;
    }

    /**
     * Slides the current card out; false while a card is moving or on the last card.
     *
     * @param type how the card left, handed to onCardVanish
     */
    public boolean vanishOnBtnClick(final int type) {
        if (adapter == null || animating || currentIndex >= getFinishPageIndex()) {
            return false;
        }
        final int leaving = currentIndex;
        final View leavingView = getCardView(leaving);
        View incoming = getCardView(leaving + 1);
        attach(incoming, 0);
        incoming.setTranslationX(0);
        animating = true;
        leavingView.bringToFront();
        leavingView.animate().translationX(-getWidth()).rotation(-10f).setDuration(SLIDE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(leavingView);
                        leavingView.setTranslationX(0);
                        leavingView.setRotation(0);
                        currentIndex = leaving + 1;
                        animating = false;
                        if (cardSwitchListener != null) {
                            cardSwitchListener.onCardVanish(leaving, type);
                            cardSwitchListener.onShow(currentIndex);
                        }
                    }
                }).start();
        return true;
    }

    /**
     * Brings the previous card back over the current one; false while a card is moving or on the
     * first card.
     */
    public boolean lastOnBtnClick(int type) {
        if (adapter == null || animating || currentIndex <= getFirstPageIndex()) {
            return false;
        }
        final View current = getCardView(currentIndex);
        final View previous = getCardView(currentIndex - 1);
        currentIndex--;
        attach(previous, -1);
        previous.setTranslationX(-getWidth());
        previous.setRotation(-10f);
        animating = true;
        previous.animate().translationX(0).rotation(0).setDuration(SLIDE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(current);
                        animating = false;
                        if (cardSwitchListener != null) {
                            cardSwitchListener.onShow(currentIndex);
                        }
                    }
                }).start();
        return true;
    }

    private void showCard(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        attach(getCardView(index), -1);
        if (cardSwitchListener != null) {
            cardSwitchListener.onShow(index);
        }
    }

    private View getCardView(int index) {
        View view = cardViews.get(index);
        if (view == null) {
            view = adapter.getView(index, null, this);
            cardViews.put(index, view);
        }
        return view;
    }

    private void attach(View card, int position) {
        if (card.getParent() == this) {
            return;
        }
        if (card.getLayoutParams() == null) {
            card.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(card, position);
    }

    public interface CardSwitchListener {
        /**
         * The card at index is now the one shown.
         */
        void onShow(int index);

        /**
         * The card at index has left the stack; type is the one given to vanishOnBtnClick.
         */
        void onCardVanish(int index, int type);
    }
}
