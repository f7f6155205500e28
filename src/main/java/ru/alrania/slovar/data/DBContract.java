/*
 * Holds the table and column names that the helper queries: two word tables that share the
 * favorites, _id, word and translation columns.
 */
package ru.alrania.slovar.data;

import android.provider.BaseColumns;

public class DBContract {

    private DBContract(){};

    public static final class Entry implements BaseColumns {

        public static final String TABLE_RUSLAK = "ruslak";
        public static final String TABLE_LAKRUS = "lakrus";
        public static final String COLUMN_FAVORITES = "favorites";
        public static final String _ID = "_id";
        public static final String COLUMN_WORD = "word";
        public static final String COLUMN_TRANSLATION = "translation";
    }
}
