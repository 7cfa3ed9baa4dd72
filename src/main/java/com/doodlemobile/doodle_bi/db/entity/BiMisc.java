/*
 * Room entity with a string primary key and five spare string and five spare number columns, each
 * readable through a getter.
 */
package com.doodlemobile.doodle_bi.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the misc table: a unique key with spare string and number columns. DoodleBI stores
 * only the key, to remember which once-only events were already logged.
 */
@Entity
public class BiMisc {
    /**
     * Two rows can't share a key, so storing an already-stored key again is how a logged event is
     * recognised.
     */
    @PrimaryKey
    @NonNull
    private String key;

    /**
     * Neither the constructor nor any setter here fills the spare columns, so a row made by the
     * constructor holds null strings and 0 numbers.
     */
    private String str1;
    private String str2;
    private String str3;
    private String str4;
    private String str5;

    private long num1;
    private long num2;
    private long num3;
    private long num4;
    private long num5;

    public BiMisc(@NonNull String key) {
        this.key = key;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }

    public String getStr4() {
        return str4;
    }

    public String getStr5() {
        return str5;
    }

    public long getNum1() {
        return num1;
    }

    public long getNum2() {
        return num2;
    }

    public long getNum3() {
        return num3;
    }

    public long getNum4() {
        return num4;
    }

    public long getNum5() {
        return num5;
    }
}
