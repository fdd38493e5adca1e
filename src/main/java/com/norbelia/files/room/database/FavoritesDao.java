package com.norbelia.files.room.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.norbelia.files.bean.FavoritesItems;

import java.util.List;

/** The favourites table. */
@Dao
public interface FavoritesDao {
    @Insert
    void insert(FavoritesItems item);

    @Delete
    void delete(FavoritesItems item);

    @Query("DELETE FROM favorites WHERE path = :path")
    void deleteByPath(String path);

    @Query("DELETE FROM favorites")
    void deleteAll();

    @Query("SELECT * FROM favorites ORDER BY id")
    List<FavoritesItems> getAll();
}
