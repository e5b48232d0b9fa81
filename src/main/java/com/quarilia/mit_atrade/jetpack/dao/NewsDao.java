/*
 * Room data access for the news table. Inserts skip rows whose key already exists, and update and
 * delete match rows by primary key. All rows can be read at once, cleared, or observed as LiveData
 * that Room re-emits whenever the table changes.
 */
package com.quarilia.mit_atrade.jetpack.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.quarilia.mit_atrade.jetpack.model.News;

import java.util.List;

@Dao
public interface NewsDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertNews(News... news);

    @Update
    void updateNews(News... news);

    @Delete
    void deleteNews(News... news);

    @Query("Delete from news")
    void deleteAllNews();

    @Query("Select * from news")
    public List<News> getAllNews();

    @Query("select * from news")
    LiveData<List<News>> observeAllNews();

}
