/*
 * Gives the app one Room database over the news table, with NewsDao as its only accessor and
 * Converters for the column type mappings.
 */
package com.quarilia.mit_atrade.jetpack.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.quarilia.mit_atrade.jetpack.dao.NewsDao;
import com.quarilia.mit_atrade.jetpack.model.News;

/**
 * The app's Room database (file atrade.db) with the news table. Room builds AppDatabase_Impl.
 */
@Database(entities = {News.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "atrade.db";

    private static volatile AppDatabase sInstance;

    public abstract NewsDao newsDao();

    // The builder gets the application context, so the singleton never holds on to an activity.
    // The same double-checked lock as AppExecutors keeps two threads from each building a
    // database.
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return sInstance;
    }
}
