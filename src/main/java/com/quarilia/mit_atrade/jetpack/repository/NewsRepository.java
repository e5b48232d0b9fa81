/*
 * Single shared entry point for news data. Insert, update, delete and observe calls go straight to
 * the local Room-backed source. Paged loading runs on the network executor: it fetches a page from
 * the server, copies read flags from stored rows with the same KEYID, stamps each item with the
 * user id and its row position, and writes the page locally. It then reports through the view
 * model's callback. Observers of observeAllNews see fetched items only once they are written to
 * the table, not through the callback's list.
 */
package com.quarilia.mit_atrade.jetpack.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.jetpack.AppExecutors;
import com.quarilia.mit_atrade.jetpack.model.News;
import com.quarilia.mit_atrade.jetpack.model.NewsResp;
import com.quarilia.mit_atrade.jetpack.source.local.NewsLocalDataSource;
import com.quarilia.mit_atrade.jetpack.source.remote.NewsRemoteDataSource;
import com.quarilia.mit_atrade.jetpack.viewmodel.NewsViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsRepository {

    /**
     * volatile so that a thread skipping the lock in getInstance never sees a partly built
     * repository.
     */
    private static volatile NewsRepository instance;

    private NewsLocalDataSource localDataSource;
    private NewsRemoteDataSource remoteDataSource;

    private static final Object lock = new Object();

    private NewsRepository(@NonNull NewsLocalDataSource localDataSource,
                           @NonNull NewsRemoteDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Double-checked lazy singleton: the data sources passed on the first call are kept for the
     * process, and arguments on later calls are ignored.
     */
    public static NewsRepository getInstance(NewsLocalDataSource localDataSource,
                                             NewsRemoteDataSource remoteDataSource) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NewsRepository(localDataSource, remoteDataSource);
                }
            }
        }
        return instance;
    }

    public void insertNews(News... news) {
        localDataSource.insertNews(news);
    }

    public void updateNews(News... news) {
        localDataSource.updateNews(news);
    }

    public void deleteNews(News... news) {
        localDataSource.deleteNews(news);
    }

    public LiveData<List<News>> observeAllNews() {
        return localDataSource.observeAllNews();
    }

    /**
     * Runs entirely on the network executor and returns at once. The callback methods are
     * therefore invoked on that background thread, not the main thread.
     */
    public void getAllNews(int pageIndex, final int pageSize, @Nullable final NewsViewModel.LoadTasksCallback callback) {
        AppExecutors.getInstance().networkIO().execute(() -> {
            NewsResp resp = remoteDataSource.getAllNews(pageIndex, pageSize);
            if (resp != null && resp.getDATAS() != null) {
                List<News> list = resp.getDATAS();
                // Read once per page, so every item on the page gets the same user id.
                String userId = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getUserId();
                int len = list.size();

                //查询本地数据库
                List<News> oldlist = localDataSource.getAllNews();
                // Index of stored rows by KEYID. It is read synchronously here, which Room allows
                // because this code is off the main thread.
                Map<String, News> oldMap = new HashMap<>(128);
                for (int i = 0; i < oldlist.size(); i++) {
                    oldMap.put(oldlist.get(i).getKEYID(), oldlist.get(i));
                }

                for (int i = 0; i < len; i ++) {
                    News news = list.get(i);
                    if (oldMap.containsKey(news.getKEYID())) { //如果该条记录已经存在，则继承之前的已读状态
                        news.setRead(oldMap.get(news.getKEYID()).isRead());
                    } else {  //新记录标记为未读
                        news.setRead(false);
                    }
                    news.setUserId(userId);
                    // Row position keeps server order across pages, for example page 2 of size 999
                    // starts at 1998.
                    news.setRowId(pageIndex * pageSize + i);
                }

                // Page 1 (a refresh) clears the stored rows first; a later page is added to them.
                if (pageIndex == 1) localDataSource.clearAllNews();
                News[] arr = new News[list.size()];
                list.toArray(arr);
                // Both the clear and the insert are queued on the disk executor. Execution
                // continues before either has run, so the callback below can fire before the table
                // changes.
                localDataSource.insertNews(arr);

                if (callback != null) {
                    callback.onNewsLoadFinish(list, resp.getCOUNT());
                    // An empty page still reports load-finish first, then the no-more-data signal.
                    if (len <= 0) {
                        callback.onNoMoreData();
                    }
                }
            } else {
                // A null response, meaning a network or parse failure in the remote source, or a
                // null DATAS list, ends here. The stored rows are then left untouched.
                if (callback != null) {
                    callback.onLoadFailed("资讯请求失败");
                }
            }

        });

    }
    
    public void clearAllNews() {
        localDataSource.clearAllNews();
    }

    public void insertTestNews() {
    }

}
