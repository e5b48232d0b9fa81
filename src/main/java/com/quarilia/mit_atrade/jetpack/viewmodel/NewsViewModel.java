package com.quarilia.mit_atrade.jetpack.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quarilia.mit_atrade.jetpack.AppExecutors;
import com.quarilia.mit_atrade.jetpack.database.AppDatabase;
import com.quarilia.mit_atrade.jetpack.model.News;
import com.quarilia.mit_atrade.jetpack.model.UnreadMsgCount;
import com.quarilia.mit_atrade.jetpack.repository.NewsRepository;
import com.quarilia.mit_atrade.jetpack.source.local.NewsLocalDataSource;
import com.quarilia.mit_atrade.jetpack.source.remote.NewsRemoteDataSource;

import java.util.List;

/**
 * Screen-level state for the news list. It holds LiveData for the stored news, a load-more flag, a
 * load state and an unread-message count. It builds the shared repository from the Room database
 * and a remote source. Paging goes through getAllNews, whose callback runs on the repository's
 * network thread. So the callback updates LiveData with postValue and posts toasts to the main
 * executor.
 */
public class NewsViewModel extends AndroidViewModel {

    private Application mContext;
    private MutableLiveData<UnreadMsgCount> unreadMsgCount;
    private LiveData<List<News>> newsList;

    private MutableLiveData<Boolean> canLoadingMore;

    private MutableLiveData<Integer> loadState;

    /**
     * Items requested per page. A page shorter than this is taken as the last one.
     */
    private final int pageSize = 999;

    private AppExecutors appExecutors;

    private NewsRepository newsRepository;

    public NewsViewModel(@NonNull Application application) {
        super(application);

        mContext = application;
        unreadMsgCount = new MutableLiveData<>();
        canLoadingMore = new MutableLiveData<>(true);
        loadState = new MutableLiveData<>();

        appExecutors = AppExecutors.getInstance();

        AppDatabase database = AppDatabase.getInstance(application.getApplicationContext());
        setUnreadMsgCount(new UnreadMsgCount(2));
        // Each view model builds new data sources, but the repository singleton keeps the ones
        // from its first creation.
        newsRepository = NewsRepository.getInstance(new NewsLocalDataSource(database.newsDao(), appExecutors),
                new NewsRemoteDataSource(appExecutors));
    }


    public MutableLiveData<UnreadMsgCount> getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(UnreadMsgCount unreadMsgCount) {
        this.unreadMsgCount.postValue(unreadMsgCount);
    }

    public MutableLiveData<Boolean> observeCanLoadingMore() {
        return canLoadingMore;
    }

    public MutableLiveData<Integer> observeLoadState() {
        return loadState;
    }

    /**
     * Created on first call and reused, so all observers share one LiveData from the DAO.
     */
    public LiveData<List<News>> observeNewsList() {
        if (newsList == null) {
            newsList = newsRepository.observeAllNews();
        }
        return newsList;
    }

    public void updateNews(News... news) {
        newsRepository.updateNews(news);
    }

    /**
     * A refresh (index 1) re-enables load-more. loadState goes to 0 before the request, then to 1
     * on finish or -1 on failure.
     */
    public void getAllNews(int index) {
        if (index == 1) {
            canLoadingMore.postValue(true);
        }
        loadState.postValue(0);
        newsRepository.getAllNews(index, pageSize, new LoadTasksCallback() {
            @Override
            public void onNewsLoadFinish(List<News> list, int allCount) {
                loadState.postValue(1);
                // More can load only if the page was full and the observed list is still below the
                // server total. For example, 999 items with a total of 1500 and 999 shown keeps
                // load-more enabled. A page of 400 turns it off.
                if (list.size() >= pageSize && (newsList.getValue() == null || newsList.getValue().size() < allCount)) {
                    return;
                }
                canLoadingMore.postValue(false);
            }

            @Override
            public void onNoMoreData() {
                // Shown on the main thread because this callback runs on the network thread. The
                // message differs between an empty first page and an empty later page.
                appExecutors.mainThread().execute(() -> Toast.makeText(getApplication(), index == 1 ? "暂无数据" : "没有更多数据" , Toast.LENGTH_SHORT).show() );
            }

            @Override
            public void onLoadFailed(String msg) {
                loadState.postValue(-1);
                appExecutors.mainThread().execute(() -> Toast.makeText(getApplication(), msg , Toast.LENGTH_SHORT).show() );
            }
        });
    }

    /**
     * Results of a paged load. Every method is called on the repository's network thread, so
     * implementations must not touch views directly.
     */
    public interface LoadTasksCallback {

        void onNewsLoadFinish(List<News> list, int allCount);

        void onNoMoreData();

        void onLoadFailed(String msg);
    }
}
