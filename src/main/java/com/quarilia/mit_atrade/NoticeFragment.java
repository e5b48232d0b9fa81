/*
 * Shows a pull-to-refresh list of news notices, backed by a NewsViewModel that is shared at
 * activity scope. onCreateView binds the views, gets the view model and calls initView. initView
 * sizes the status-bar spacer and the title bar, wires the refresh and click listeners, and
 * observes three LiveData streams: the news list, whether more pages exist, and a load state that
 * ends the refresh spinner. Paging lives in the page field: pull-down resets it to 1, pull-up
 * increments it, and onResume requests the current page again. Tapping an entry marks it read,
 * saves it through the view model and opens AtyMall with a title and an HTML url built from the
 * entry's KEYID.
 */
package com.quarilia.mit_atrade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.jetpack.model.News;
import com.quarilia.mit_atrade.jetpack.viewmodel.NewsViewModel;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends FragmentBase {

    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.lv_notice)
    PullToRefreshListView lvNotice;

    @Override
    protected void lazyLoadData() {

    }

    /**
     * The adapter keeps a reference to mCjmxListData, so the list observer changes this same list
     * in place rather than replacing it.
     */
    private AdapterNotice<News> mAdapterCjmx;
    private ArrayList<News> mCjmxListData;
    Unbinder unbinder;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;

    NewsViewModel newsViewModel;
    /**
     * One-based page number, kept between resumes; after two pull-ups it is 3, and the next
     * onResume asks for page 3, not page 1.
     */
    int page = 1;

    public NoticeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice, null);
        unbinder = ButterKnife.bind(this, view);
        // Scoped to the host activity, so the view model outlives this fragment's view and is the
        // same instance for other fragments of that activity.
        newsViewModel = new ViewModelProvider(getActivity()).get(NewsViewModel.class);
        initView();
        return view;
    }


    private void initView() {
        // The spacer gets the status bar's height and the title bar grows by the same amount; with
        // a 24px status bar and a 48px title_bar_height the title bar becomes 72px.
        int statusBarHeight = UtilScreen.getStatusBarHeight(mContext);
        ViewGroup.LayoutParams layoutParams = llEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        llEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = rlayoutTitleBar.getLayoutParams();
        layoutParams1.height = statusBarHeight + (int) this.getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(layoutParams1);
        // On API levels above 18 this lets content draw under the status bar, which the spacer
        // heights above make room for.
        setTopBarTransparent();
        tradeTvClose.setVisibility(View.GONE);
        tradeTvTitle.setText("公告");
        tradeIbtnBack.setVisibility(View.GONE);
        mCjmxListData = new ArrayList<>();
        mAdapterCjmx = new AdapterNotice<>(mContext, mCjmxListData);
        lvNotice.setAdapter(mAdapterCjmx);
        lvNotice.setMode(PullToRefreshBase.Mode.BOTH);
        lvNotice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                newsViewModel.getAllNews(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request, so it always holds the last page
                // that was asked for.
                page++;
                newsViewModel.getAllNews(page);
            }
        });
        lvNotice.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, AtyMall.class);
            // List positions are one higher than indexes into mCjmxListData, so position 1 opens
            // the first entry.
            News news = mCjmxListData.get(position - 1);
            // The read flag is set on the shared object before updateNews, so the saved entry and
            // the visible row both carry it.
            news.setRead(true);
            intent.putExtra("title", mCjmxListData.get(position - 1).getTITLE());
            // For a KEYID of 123 the url is FILE_SERVER + "/file/txt/INFO/123/123.HTML".
            intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/txt/INFO/" + mCjmxListData.get(position - 1).getKEYID() + "/" + mCjmxListData.get(position - 1).getKEYID() + ".HTML");
            newsViewModel.updateNews(news);
            mContext.startActivity(intent);
        });

        // Observers are tied to the view lifecycle, so they stop with the view, which is also when
        // onDestroyView unbinds the views they touch.
        newsViewModel.observeNewsList().observe(getViewLifecycleOwner(), new Observer<List<News>>() {
            @Override
            public void onChanged(List<News> newsList) {
                // Each emission replaces the whole contents instead of appending, so the list
                // shows exactly the latest list the view model published.
                mCjmxListData.clear();
                mCjmxListData.addAll(newsList);
                mAdapterCjmx.notifyDataSetChanged();
            }
        });
        // The list starts in pull-down-only mode; the observer below switches to BOTH only when
        // the view model reports that more pages can be loaded.
        lvNotice.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        newsViewModel.observeCanLoadingMore().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    lvNotice.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    lvNotice.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
            }
        });
        newsViewModel.observeLoadState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A positive or a negative state ends a running refresh in the same way; zero
                // leaves the spinner as it is.
                if (integer > 0) {
                    if (lvNotice.isRefreshing()) {
                        lvNotice.onRefreshComplete();
                    }
                } else if (integer < 0) {
                    if (lvNotice.isRefreshing()) {
                        lvNotice.onRefreshComplete();
                    }
                }
            }
        });


    }

    // Makes the status bar translucent so the content is drawn beneath it
    @TargetApi(19)
    protected void setTopBarTransparent() {
        // Requires mContext to be an Activity, since its window is needed.
        Window window = ((Activity) mContext).getWindow();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Turning off fitsSystemWindows on the first child of the content view stops the
            // system from padding it below the status bar.
            View rootView = ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, because initView has already
        // registered the observers by then.
        newsViewModel.getAllNews(page);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; it must run only once per bind, since the binding throws
        // on a second unbind.
        unbinder.unbind();
    }


}
