/* Stand-in for yarolegovich's DiscreteScrollView (library not served here): a horizontal RecyclerView that snaps
   one item to the centre and reports the current item and the progress of scrolls between items. */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DiscreteScrollView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    /** The last current item reported to the listeners. */
    private int reported = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // setLayoutManager is not overridden here, so a caller can later swap this manager for any
        // other. This differs from the library, whose DiscreteScrollView lays items out with its
        // own manager and throws when setLayoutManager is called.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void addScrollListener(ScrollListener<?> listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    /** Adapter position of the item nearest the centre, -1 when nothing is laid out. */
    public int getCurrentItem() {
        View view = snapHelper.findSnapView(getLayoutManager());
        return view == null ? NO_POSITION : getChildAdapterPosition(view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE)
            reportCurrentItem();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE)
            reportCurrentItem();
    }

    private void reportCurrentItem() {
        int position = getCurrentItem();
        if (position == NO_POSITION || position == reported)
            return;
        reported = position;
        for (OnItemChangedListener l : itemChangedListeners)
            l.onCurrentItemChanged(findViewHolderForAdapterPosition(position), position);
    }

    /** The fraction is how far the reported item has left the centre: positive towards the next item. */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View current = reported == NO_POSITION ? null : getLayoutManager().findViewByPosition(reported);
        if (current == null || current.getWidth() == 0)
            return;
        float offset = getWidth() / 2f - (current.getLeft() + current.getRight()) / 2f;
        float fraction = Math.max(-1f, Math.min(1f, offset / current.getWidth()));
        if (fraction == 0)
            return;
        int next = reported + (fraction > 0 ? 1 : -1);
        for (ScrollListener l : scrollListeners)
            l.onScroll(fraction, reported, next, findViewHolderForAdapterPosition(reported),
                    findViewHolderForAdapterPosition(next));
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
