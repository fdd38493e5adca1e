package com.norbelia.files.room.database

import android.app.Application
import androidx.room.Room
import dagger.hilt.InstallIn
import javax.inject.Singleton
import dagger.hilt.components.SingletonComponent

/** Provides the app's Room database to the component (and so to the files view models). */
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Singleton
    fun provideAppDatabase(application: Application): AppDatabase =
        Room.databaseBuilder(application, AppDatabase::class.java, "files.db").build()
}
