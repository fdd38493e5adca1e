package com.norbelia.files.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Objects;

/** A favourite file or folder, kept in Room (AppDatabase). */
@Entity(tableName = "favorites")
public class FavoritesItems {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @NonNull
    public String path = "";

    public FavoritesItems() {
    }

    @Ignore
    public FavoritesItems(@NonNull String path) {
        this.path = path;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FavoritesItems && ((FavoritesItems) other).id == id && ((FavoritesItems) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path);
    }
}
