/*
 * Wraps a ListView in the pull container. The list is built with a text header and a text footer,
 * each starting hidden at zero height, and it sits in a frame inside this layout so an empty view
 * can be stacked over it. showLoadingView sets the header's or footer's text and height during and
 * after a pull. The two edge checks read the list's first and last visible child to tell the base
 * class when a pull may start.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新的ListView. The pull header is the list's first header view, so item positions given
 * to the item click listener count it (the first data row is position 1); the pull-up footer is
 * its footer view. An empty view is shown in place of the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private FrameLayout mListFrame;
    private TextView mHeaderView;
    private TextView mFooterView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are passed on so XML attributes on this view also style the inner list.
        ListView listView = attrs == null ? new ListView(context) : new ListView(context, attrs);
        listView.setId(android.R.id.list);

        mHeaderView = createLoadingView(context);
        LinearLayout headerFrame = new LinearLayout(context);
        headerFrame.addView(mHeaderView);
        // The header is added as unselectable, inside a wrapper layout whose height follows the
        // text view as it grows.
        listView.addHeaderView(headerFrame, null, false);

        mFooterView = createLoadingView(context);
        LinearLayout footerFrame = new LinearLayout(context);
        footerFrame.addView(mFooterView);
        listView.addFooterView(footerFrame, null, false);

        // A frame, so the empty view can lie over the list at the same size.
        mListFrame = new FrameLayout(context);
        mListFrame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mListFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return listView;
    }

    private TextView createLoadingView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF666666);
        tv.setVisibility(View.GONE);
        // Starts at zero height and GONE; showLoadingView changes the height on each move.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return tv;
    }

    @Override
    protected void showLoadingView(boolean start, int height, String text) {
        TextView view = start ? mHeaderView : mFooterView;
        // A zero or negative height hides the view and leaves its text and height as they were.
        if (height <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
        view.setVisibility(View.VISIBLE);
        if (!start) {
            // Moves the list to its last row, which is the footer, so the growing footer stays on
            // screen during a pull up.
            mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = mRefreshableView;
        // A hidden or childless list cannot scroll, so a pull is allowed at either end.
        if (lv.getVisibility() != View.VISIBLE || lv.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the header frame; a pull starts only when its top is not scrolled above
        // the top padding.
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = mRefreshableView;
        if (lv.getVisibility() != View.VISIBLE || lv.getChildCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        // The last adapter row, which is the footer frame, must be visible, with its bottom inside
        // the bottom padding.
        return lv.getLastVisiblePosition() == lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /**
     * 设置无数据时显示的视图; it takes the list's place while the adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        // A view may have only one parent, and addView throws IllegalStateException otherwise, so
        // the view is detached first.
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mListFrame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshableView.setEmptyView(emptyView);
    }
}
