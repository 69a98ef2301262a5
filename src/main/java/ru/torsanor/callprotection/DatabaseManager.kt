/*
 * Creates the call_protection.db schema: a key-value settings table, a table of unique phone
 * numbers with integer ids, and sent_sms, which marks numbers by id. Any version change, upward or
 * downward, drops all three tables and rebuilds them, so all stored rows are lost.
 */
package ru.torsanor.callprotection

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseManager(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {

        /**
         * Raising this runs onUpgrade on existing installs, which wipes every table.
         */
        const val DATABASE_VERSION = 2
        const val DATABASE_NAME = "call_protection.db"

    }

    override fun onCreate(db: SQLiteDatabase) {
        // _value has no declared type, so SQLite stores values of any type; inserting a duplicate
        // _key fails the unique constraint.
        db.execSQL("""create table settings (
    _key    text    not null,
    _value          not null,
    unique (_key)
);""")
        db.execSQL("""create table phone_numbers (
    'id'            integer not null,
    'phone_number'  text    not null,
    primary key ('id'),
    unique ('phone_number')
);""")
        // With phone_number_id as the primary key, each number appears here at most once.
        db.execSQL("""create table sent_sms (
    'phone_number_id'   integer not null,
    primary key ('phone_number_id'),
    foreign key ('phone_number_id') references 'phone_numbers'
);""")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("drop table if exists 'settings';")
        db.execSQL("drop table if exists 'phone_numbers';")
        db.execSQL("drop table if exists 'sent_sms';")
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // SQLiteOpenHelper throws on downgrade by default; delegating makes a downgrade wipe and
        // rebuild like an upgrade.
        onUpgrade(db, oldVersion, newVersion)
    }

}
