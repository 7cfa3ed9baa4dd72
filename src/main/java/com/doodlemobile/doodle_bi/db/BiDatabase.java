/*
 * Keeps one process-wide Room database over the BiMisc entity, named "doodle_bi_database";
 * getInstance returns null until onCreate(context) has built it.
 */
package com.doodlemobile.doodle_bi.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.doodlemobile.doodle_bi.db.dao.BiMiscDao;
import com.doodlemobile.doodle_bi.db.entity.BiMisc;

@Database(entities = BiMisc.class, exportSchema = false, version = 1)
public abstract class BiDatabase extends RoomDatabase {
    private volatile boolean created = false;
    private static BiDatabase instance;

    public static BiDatabase getInstance() {
        return instance;
    }

    public abstract BiMiscDao getMiscDao();

    private static final String DATABASE_NAME = "doodle_bi_database";

    /**
     * Only a call made while no instance exists builds one; later calls keep the existing instance
     * and ignore their context.
     */
    public static void onCreate(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, BiDatabase.class, DATABASE_NAME).build();
        }
    }
}
