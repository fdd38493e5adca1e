package com.norbelia.files.room.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.norbelia.files.bean.FavoritesItems;

/** The files app's database (favourites); one instance, from DatabaseModule. */
@Database(entities = {FavoritesItems.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract FavoritesDao favoritesDao();
}
