/*
 * Wraps the news DAO. Inserts, updates, deletes and the clear-all call are queued on the disk
 * executor and return before the database changes. observeAllNews returns the DAO's LiveData for
 * observers. getAllNews queries synchronously, so callers must already be off the main thread, as
 * NewsRepository is on its network executor.
 */
package com.quarilia.mit_atrade.jetpack.source.local;

import androidx.lifecycle.LiveData;

import com.quarilia.mit_atrade.jetpack.AppExecutors;
import com.quarilia.mit_atrade.jetpack.dao.NewsDao;
import com.quarilia.mit_atrade.jetpack.model.News;

import java.util.List;

public class NewsLocalDataSource {

    private NewsDao newsDao;
    private AppExecutors appExecutors;

    public NewsLocalDataSource(NewsDao newsDao, AppExecutors appExecutors) {
        this.newsDao = newsDao;
        this.appExecutors = appExecutors;
    }

    public void insertNews(final News... news) {
        appExecutors.diskIO().execute(() -> newsDao.insertNews(news));
    }


    public void updateNews(final News... news) {
        appExecutors.diskIO().execute(() -> newsDao.updateNews(news));
    }


    public void deleteNews(final News... news) {
        appExecutors.diskIO().execute(() -> newsDao.deleteNews(news));
    }

    public void clearAllNews() {
        appExecutors.diskIO().execute(() -> newsDao.deleteAllNews());
    }

    public LiveData<List<News>> observeAllNews() {
        return newsDao.observeAllNews();
    }

    public List<News> getAllNews() {
        return newsDao.getAllNews();
    }

}
