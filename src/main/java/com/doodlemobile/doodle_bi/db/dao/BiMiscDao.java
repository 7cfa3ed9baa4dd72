/*
 * Declares the Room data-access contract for the BiMisc table: inserting one row and counting the
 * rows whose key column equals a given string.
 */
package com.doodlemobile.doodle_bi.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.doodlemobile.doodle_bi.db.entity.BiMisc;

@Dao
public abstract class BiMiscDao {
    @Insert
    public abstract void insert(BiMisc biMisc);

    @Query("Select count(*) from bimisc where `key`=:key")
    public abstract int checkKeyExistence(String key);
}
