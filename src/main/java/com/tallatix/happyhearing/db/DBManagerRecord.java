/*
 * Supplies the record SQLite database in the same way as the parameter database. On first run, or
 * when the stored user version is below DB_VERSION_record, the bundled raw resource is copied into
 * the app's database directory. The constructor chooses between reusing the file and recopying it.
 * createDatabase writes the copy, stamps it and opens it, and the handle stays in dbRecord until
 * closeDatabase. The static helpers for altering tables, running SQL and checking columns work on
 * any database passed in.
 */
package com.tallatix.happyhearing.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tallatix.happyhearing.R;
import com.cyralix.bridge.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManagerRecord {
    private static final String TAG = "DBManagerRecord";
    public static final String DB_NAME_RECORD = "record.db";
    /**
     * Prefixes "/data" to the data directory path. The constructors here and in DBManagerParam use
     * the context's database path instead.
     */
    public final static String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/";

    /**
     * A database that was never stamped reports SQLite's default user version 0. Such a file is
     * below this value of 1, so it is deleted and recopied.
     */
    private static final int DB_VERSION_record = 1;
    private final int BUFFER_SIZE = 400000;
    private final Context context;
    private SQLiteDatabase dbRecord;

    public DBManagerRecord(Context context) {
        this.context = context;
        File dbFile = context.getDatabasePath(DB_NAME_RECORD);
        dbFile.getParentFile().mkdirs();
        String databaseFilename = dbFile.getPath();
        // A missing file is copied straight from the resource. An existing file is opened first so
        // that its stamped version can be read.
        if (!dbFile.exists()) {
            dbRecord = createDatabase(databaseFilename, R.raw.happy_hearing_record);
        } else {
            dbRecord = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
            // Example: a stored version of 0 fails 1 > 0 being false, so the file is replaced. A
            // stored version of 1 keeps the existing records.
            if (DB_VERSION_record > dbRecord.getVersion()) {
                if (dbFile.delete()) {
                    dbRecord = createDatabase(databaseFilename, R.raw.happy_hearing_record);
                }
            }
        }
    }

    /**
     * 将原始资源文件复制到应用文件夹中
     *
     * @param target 目标文件路径
     * @param version 原始资源ID
     */
    private SQLiteDatabase createDatabase(String target, int version) {
        try {
            LogUtil.d(TAG, "createDatabase: ");
            // 打开文件流
            InputStream inputStream = context.getResources().openRawResource(version);
            FileOutputStream outputStream = new FileOutputStream(target);
            // 复制文件
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            // A read count of -1 ends the loop after the last chunk, which may be shorter than
            // BUFFER_SIZE.
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            // 关闭文件流
            outputStream.close();
            inputStream.close();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(target, null);
            // Stamping the version right after the copy stops the constructor from replacing this
            // file on the next launch.
            db.setVersion(DB_VERSION_record);
            return db;
        } catch (FileNotFoundException e) {
            LogUtil.d(TAG, "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.d(TAG, "IO exception");
            e.printStackTrace();
        }
        // Reached only after a caught I/O exception, so dbRecord is left null in that case.
        return null;
    }

    public void closeDatabase() {
        dbRecord.close();
    }

    public SQLiteDatabase getDbRecord() {
        return dbRecord;
    }

    public void setDbRecord(SQLiteDatabase dbRecord) {
        this.dbRecord = dbRecord;
    }

    public static boolean AlterColumn(SQLiteDatabase db, String tableName, String colName, String colType) {
        // The table name, column name and type are placed into the statement text unchanged.
        String sql = "alter table " + tableName + " add column " + colName + " " + colType + ";";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean ExecSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "ExecSQL Failed: " + sql);
            return false;
        }
        return true;
    }

    public static boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        // Matches the table's sqlite_master row and tests its CREATE text with LIKE. Any
        // occurrence of the column name in that text counts as a match. Any exception is logged
        // and yields false.
        try {
            //查询一行
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            LogUtil.d(TAG, "checkColumnExists2..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
