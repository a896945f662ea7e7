/*
 * Opens szmjtv.db at version 1 and creates a ChannelSelection table with text columns channel and
 * resolution and an integer is_latest_channel.
 */
package org.dravenex.szmjtv.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ChannelSelectionDBOpenHelper(context: Context):SQLiteOpenHelper(context,"szmjtv.db",null,1) {
    override fun onCreate(database: SQLiteDatabase?) {
        database?.execSQL("CREATE TABLE IF NOT EXISTS ChannelSelection" +
                String.format(" (%s TEXT, %s TEXT, %s INTEGER);", "channel", "resolution", "is_latest_channel"))
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Only a step from version 1 to 2 deletes every row, keeping the table; other version
        // pairs change nothing.
        if (oldVersion == 1 && newVersion == 2) {
            database?.delete("ChannelSelection",null,null)
        }
    }
}
