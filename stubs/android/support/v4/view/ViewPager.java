/*
 * Stand-in for the support library's ViewPager, under the member names that this app calls (e,
 * a(int, boolean), d) and that no served build has. Pages lie side by side with a margin, the
 * current one and its neighbours instantiated by the adapter; a horizontal swipe turns the page.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    /**
     * Told when the scroll state changes (a(int): 0 idle, 1 dragging), while the pages scroll and
     * when a page is selected.
     */
    public interface e {
        void a(int state);

        void a(int position, float positionOffset);

        void b(int position);
    }

    /** The adapter's restored state, handed to the adapter before it next instantiates a page. */
    public Parcelable d;

    private PagerAdapter adapter;
    private e listener;
    private int pageMargin;
    private int currentItem;
    private final SparseArray<Object> items = new SparseArray<Object>();
    private final int touchSlop;
    private boolean dragging;
    private float downX;
    private int downScrollX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
    }

    public void setOnPageChangeListener(e listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at item at once. Before the first layout no page is selected yet. */
    public void a(int item, boolean smooth) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        requestLayout();
        if (getWidth() > 0) {
            populate();
            scrollTo(item * pageWidth(), 0);
            if (changed && listener != null) {
                listener.b(item);
            }
        }
    }

    private int pageWidth() {
        return getWidth() + pageMargin;
    }

    /** Destroys the pages more than one away from the current one and instantiates the rest. */
    private void populate() {
        if (d != null) {
            adapter.restoreState(d, getContext().getClassLoader());
            d = null;
        }
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Math.abs(items.keyAt(i) - currentItem) > 1) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
                items.removeAt(i);
            }
        }
        int last = Math.min(currentItem + 1, adapter.getCount() - 1);
        for (int position = Math.max(currentItem - 1, 0); position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (adapter != null) {
            populate();
        }
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    int left = items.keyAt(j) * pageWidth();
                    child.layout(left, 0, left + r - l, b - t);
                }
            }
        }
        if (!dragging) {
            scrollTo(currentItem * pageWidth(), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && pageWidth() > 0) {
            listener.a(l / pageWidth(), (float) (l % pageWidth()) / pageWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    /** Follows a horizontal swipe; let go past a quarter of the page, it turns to the next one. */
    private boolean drag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.a(1);
                    }
                }
                if (dragging) {
                    int max = (adapter.getCount() - 1) * pageWidth();
                    scrollTo(Math.max(0, Math.min(max, downScrollX + (int) (downX - ev.getX()))), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int dx = getScrollX() - currentItem * pageWidth();
                    a(currentItem + (Math.abs(dx) > getWidth() / 4 ? Integer.signum(dx) : 0), true);
                    if (listener != null) {
                        listener.a(0);
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("item", currentItem);
        state.putParcelable("adapter", adapter != null ? adapter.saveState() : null);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        currentItem = bundle.getInt("item");
        d = bundle.getParcelable("adapter");
    }
}
