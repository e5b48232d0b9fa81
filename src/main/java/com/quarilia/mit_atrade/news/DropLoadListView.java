/*
 * ListView that asks a listener for more rows when the user stops scrolling at the bottom, showing
 * a loading footer until the caller reports completion. onScroll records how far the visible range
 * reaches; onScrollStateChanged compares that with the total when scrolling stops, sets isLoading
 * and calls onLoad. loadComplete must then be called to clear the flag and hide the footer, or no
 * further load is started. The list also measures itself at full content height so it can sit
 * inside a scrolling parent.
 */
package com.quarilia.mit_atrade.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quarilia.mit_atrade.R;

public class DropLoadListView extends ListView implements AbsListView.OnScrollListener {


    private Context context;

    private View footer;

    private int totalItemCount;

    private int lastItemCount;

    private boolean isLoading;

    /**
     * Set through setInterface; it must be set before the list can come to rest at its end,
     * because onLoad is called on it directly.
     */
    private ILoadListener iLoadListener;

    public DropLoadListView(Context context) {
        super(context);
        this.context = context;
        initVew();
        initEvent();
    }

    private void initEvent() {
        this.setOnScrollListener(this);
    }

    public DropLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initVew();
        initEvent();
    }

    public DropLoadListView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVew();
        initEvent();
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a move is in progress and nothing is loading, the grandparent is asked not to
        // intercept so the list keeps the drag; during a load that request is withdrawn for the
        // grandparent.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!isLoading) {
                this.requestDisallowInterceptTouchEvent(false);
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                this.requestDisallowInterceptTouchEvent(true);
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Loading starts only when the adapter reports more than one item, which with the footer added
     * means at least one row besides it, and the last visible position reaches the total. The
     * isLoading check keeps later idle events from calling onLoad again before loadComplete.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (getAdapter().getCount() > 1 && totalItemCount == lastItemCount &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            if (!isLoading) {
                isLoading = true;
                footer.findViewById(R.id.id_loading_progressbar).setVisibility(View.VISIBLE);
                footer.findViewById(R.id.id_loading_label).setVisibility(View.VISIBLE);

                iLoadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // First visible plus visible count is one past the last visible position, so it equals
        // totalItemCount exactly when the last item, the footer, is on screen.
        lastItemCount = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private void initVew() {
        footer = LayoutInflater.from(context).inflate(R.layout.lv_load_more, null);
        // Only the progress bar is hidden here; the label keeps its layout visibility until
        // loadComplete.
        footer.findViewById(R.id.id_loading_progressbar).setVisibility(View.GONE);
        this.addFooterView(footer);
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    public interface ILoadListener {
        public void onLoad();
    }

    public void loadComplete() {
        isLoading = false;
        footer.findViewById(R.id.id_loading_progressbar).setVisibility(View.GONE);
        footer.findViewById(R.id.id_loading_label).setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode; with AT_MOST the list measures every row and reports its whole
        // content height.
        int expandSpec = MeasureSpec
                .makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
