/*
 * Abstract Room database exposing the RecordDao used to access conversion records.
 */
package cn.norvavio.pdf.converter.library.converter.db;

import androidx.room.RoomDatabase;

import records.RecordDao;

public abstract class ConvertDatabase extends RoomDatabase {
    public abstract RecordDao getConvertDao();
}
