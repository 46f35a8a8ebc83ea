/*
 * Supplies the parameter SQLite database by copying a bundled raw resource into the app's database
 * directory on first run, or again when the stored user version is below DB_VERSION_Param. The
 * open handle is kept in dbParam until closeDatabase. The static helpers act on whatever database
 * is passed in, so they need no instance.
 */
package com.tallatix.happyhearing.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.happyhearing.R;
import com.cyralix.bridge.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManagerParam {
    private static final String TAG = "DBManagerParam";
    public static final String DB_NAME_Param = "happy_hearing_param.db";
    /**
     * Checked against the file's stored user version, so raising this value makes the next
     * construction replace the file with a fresh copy of the resource.
     */
    private static final int DB_VERSION_Param = 39;
    private final int BUFFER_SIZE = 400000;
    private final Context context;
    private SQLiteDatabase dbParam;

    public DBManagerParam(Context context) {
        this.context = context;
        File dbFile = context.getDatabasePath(DB_NAME_Param);
        // The directory must exist before createDatabase opens a FileOutputStream on the target
        // path.
        dbFile.getParentFile().mkdirs();
        String databaseFilename = dbFile.getPath();
        if (!dbFile.exists()) {
            dbParam = createDatabase(databaseFilename, R.raw.happy_hearing_param);
        } else {
            dbParam = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
            // Example: a file stamped 38 is deleted and recopied as version 39, while a file
            // stamped 39 or higher is kept. If the delete fails, the older database already opened
            // stays in use.
            if (DB_VERSION_Param > dbParam.getVersion()) {
                if (dbFile.delete()) {
                    dbParam = createDatabase(databaseFilename, R.raw.happy_hearing_param);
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
            // read returns -1 at end of stream, so the loop copies the whole resource in chunks of
            // at most BUFFER_SIZE bytes.
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            // 关闭文件流
            outputStream.close();
            inputStream.close();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(target, null);
            // The constructor reads this stamp on later launches, so the copied file is not
            // replaced again until DB_VERSION_Param rises.
            db.setVersion(DB_VERSION_Param);
            return db;
        } catch (FileNotFoundException e) {
            LogUtil.d(TAG, "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.d(TAG, "IO exception");
            e.printStackTrace();
        }
        return null;
    }

    public void closeDatabase() {
        dbParam.close();
    }

    public SQLiteDatabase getDbParam() {
        return dbParam;
    }

    public void setDbParam(SQLiteDatabase dbParam) {
        this.dbParam = dbParam;
    }

    public static boolean AlterColumn(SQLiteDatabase db, String tableName, String colName, String colType) {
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

        // Finds the table's row in sqlite_master and matches its CREATE text with LIKE. The result
        // is true when the column name occurs anywhere in that text, and false when the table is
        // absent or the query throws.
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
