/*
 * Static helpers that keep hearing-aid records in a SQLite database reached through getDbInstance,
 * which builds one DBManagerRecord on first use and caches its database for every later call. One
 * group works on the connected-device table: setConnectedDevice replaces any row with the same
 * address, and getConnectedDeviceAll turns each row into a HearingAidDevice through getDeviceInfo.
 * Another group stores fitting data keyed by address, program index, program sort, side and type.
 * setFittingAGA and setFittingEQAGA look up what is stored and then insert or update. The
 * getFittingGain and getFittingEQ readers return int arrays, or null when nothing is stored.
 */
package com.tallatix.happyhearing.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.device.modules.memory.Params;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBUtilsRecord {
    private static final String TAG = "DBUtilsRecord";

    // 已连接设备表
    private static final String TABLE_CONNECTED_DEVICE = "ConnectedDeviceList";
    // 验配EQ表
    private static final String TABLE_FITTING_EQ = "FittingEQ";
    // 验配WDRC表
    private static final String TABLE_FITTING_WDRC = "FittingWdrc";

    // 验配记录数据库
    private static DBManagerRecord dbManagerRecord;
    /**
     * Database handle shared by every method; getDbInstance sets it once and reuses it afterwards.
     */
    private static SQLiteDatabase dbForRecord;

    /**
     * Column names of the connected-device table; ProductName, ProductAddress, SerialNumber, Port
     * and OtherAddress are written as literals in the methods below.
     */
    public static final String PRODUCT_NUMBER = "ProductNumber";
    private static final String GROUP_TYPE = "GroupType";
    public static final String PRODUCT_TYPE = "ProductType";
    private static final String MODEL_TYPE = "ModelType";
    public static final String SOLUTION_TYPE = "SolutionType";

    /**
     * Column names in the fitting tables: Type, Value and Sort belong to the per-band EQ rows,
     * DataType and the channel columns to the WDRC rows, and Address, ProductCode, ProgramIndex,
     * ProgramSort and Side are key columns in both.
     */
    public static final String Program_Index = "ProgramIndex";
    public static final String Program_Sort = "ProgramSort";
    public static final String Fitting_EQ_Type = "Type";
    public static final String Fitting_EQ_Value = "Value";
    public static final String Fitting_EQ_Sort = "Sort";
    public static final String Fitting_Address = "Address";
    public static final String Product_Code = "ProductCode";

    public static final String Data_Type = "DataType";
    /**
     * Values stored in the DataType column of the WDRC table; DataType_EQ is used instead as the
     * prefix of EQ band types, giving EQ0, EQ1 and so on.
     */
    public static final String DataType_WDRCAGCO_AGA = "AGCO";
    public static final String DataType_WDRCGainHigh = "WDRCGainHigh";
    public static final String DataType_WDRCGainMid = "WDRCGainMid";
    public static final String DataType_WDRCGainLow = "WDRCGainLow";
    public static final String DataType_EQ = "EQ";

    /**
     * The setters here write the name of the device port enum into this column, Left or Right.
     */
    public static final String Fitting_Side = "Side";

    /**
     * Eleven channel column names of the WDRC table; their order fixes the order of values in
     * every channel array read or written here, and getChannel always returns an array of this
     * length.
     */
    private static String[] Channels = {"CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8", "CH9", "CH10", "CH11"};

    /**
     * delete device info
     *
     */
    public static void deleteConnectedDevice(Context context, String deviceAddress, String productName) {
        // Delete all rows whose ProductAddress matches the given address
        // use a selection argument
        String selection = "ProductAddress=?";
        // Every row with this address is removed, so duplicate rows for one device all go at once;
        // productName only appears in the log line.
        String[] selectionArgs = {deviceAddress};

        // Specify arguments in placeholder order.
        // Issue SQL statement.
        int result = getDbInstance(context).delete(TABLE_CONNECTED_DEVICE, selection, selectionArgs);
        // result is the number of rows deleted, zero when the address was not stored.
        LogUtil.d(TAG, "delete ["  + productName + "] " + deviceAddress  + " : result = " + result);
    }

    /**
     * If has connected device, then return true
     *
     */
    @SuppressLint("Range")
    public static boolean hasConnectedDevice(Context context) {
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        // All columns and rows are queried only to test whether at least one row exists; the first
        // moveToNext decides the answer.
        Cursor mCursor = getDbInstance(context).query(TABLE_CONNECTED_DEVICE, projection, selection, selectionArgs, null, null, null, sortOrder);
        if (mCursor.moveToNext()) {
            LogUtil.e(TAG, "hasConnectedDevice: The company has connected devices.");
            return true;
        } else {
            LogUtil.e(TAG, "hasConnectedDevice: The company has no connected devices !!!");
            return false;
        }
    }

    /**
     * 取出公司记录的已连接设备信息列表
     *
     */
    @SuppressLint("Range")
    public static List<HearingAidDevice> getConnectedDeviceAll(Context context) {
        // Stays empty, not null, when the table has no rows.
        List<HearingAidDevice> deviceInfoList = new ArrayList<>();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                PRODUCT_NUMBER,
                GROUP_TYPE,
                PRODUCT_TYPE,
                MODEL_TYPE,
                SOLUTION_TYPE,
                "ProductName",
                "ProductAddress",
                "SerialNumber",
                "Port",
                "OtherAddress"};

        // How you want the results sorted in the resulting Cursor
        String sortOrder = null;

        String selection = null;
        String[] selectionArgs = null;
        // Rows come back in no set order, since the grouping and ordering arguments are all null.
        Cursor cursor = getDbInstance(context).query(TABLE_CONNECTED_DEVICE, projection, selection, selectionArgs, null, null, null, sortOrder);
        while (cursor.moveToNext()) {
            HearingAidDevice hearingAidDevice = getDeviceInfo(cursor);
            deviceInfoList.add(hearingAidDevice);
        }

        LogUtil.d(TAG, "getConnectedDeviceAll: deviceInfoList = " + deviceInfoList);
        return deviceInfoList;
    }

    /**
     * 根据Cursor获取DeviceInfo
     *
     */
    @SuppressLint("Range")
    private static HearingAidDevice getDeviceInfo(Cursor cursor) {
        HearingAidDevice deviceInfo = new HearingAidDevice();

        // Text columns are copied as they are; the four type columns are turned back into enums by
        // name, matching the name() values setConnectedDevice writes, and Port is read as an int
        // code.
        deviceInfo.productNumber = cursor.getString(cursor.getColumnIndex(PRODUCT_NUMBER));
        deviceInfo.groupType = EnumProductGroupType.getByName(cursor.getString(cursor.getColumnIndex(GROUP_TYPE)));
        deviceInfo.productType = EnumProductType.getByName(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
        deviceInfo.modelType = EnumModelType.getByName(cursor.getString(cursor.getColumnIndex(MODEL_TYPE)));
        deviceInfo.solutionType = EnumProductSolution.getByName(cursor.getString(cursor.getColumnIndex(SOLUTION_TYPE)));
        deviceInfo.productName = cursor.getString(cursor.getColumnIndex("ProductName"));
        deviceInfo.productAddress = cursor.getString(cursor.getColumnIndex("ProductAddress"));
        deviceInfo.serialNumber = cursor.getString(cursor.getColumnIndex("SerialNumber"));
        deviceInfo.devicePort = EnumDevicePort.get(cursor.getInt(cursor.getColumnIndex("Port")));
        // Any exception while reading OtherAddress leaves the field as an empty string instead of
        // failing the whole row.
        try {
            deviceInfo.otherAddress = cursor.getString(cursor.getColumnIndex("OtherAddress"));
        } catch (Exception exception) {
            exception.printStackTrace();
            deviceInfo.otherAddress = "";
        }

        return deviceInfo;
    }

    /**
     * ==================================================== 验配数据的插入、查询及更新 ====================================================
     */

    /**
     * 插入fitting 数据
     *
     */
    private static void insertFitting(Context context, String productAddress, String productCode, int programIndex, int programSort,
                                       String type, String side, String[] chList) {
        Log.d(TAG, "insertFitting: " + type + " ==> " + Arrays.toString(chList));


        // For program indexes below 3 the sort must equal the index, so a mismatch is forced back:
        // index 1 with sort 4 is stored under sort 1, while index 3 with sort 5 is kept as given.
        // getFitting applies the same rule, so reads and writes use one key.
        if (programIndex < 3 && programSort != programIndex) {
            Log.e(TAG, "insertFitting: ProgramSort error! reset");
            programSort = programIndex;
        }

        // getFitting can also move a row found only by product code onto this address, so the
        // address-keyed updateFitting below then finds that row instead of a second row being
        // inserted.
        String[] result = getFitting(context, productAddress, productCode, programIndex, programSort, type, side);
        if (result == null || result.length <= 0) {
            // chList must have at least eleven entries; any beyond the eleventh are ignored.
            insertFitting2(context, productAddress, productCode, programIndex, programSort, type, side, chList);
        } else {
            updateFitting(context, productAddress, productCode, programIndex, programSort, type, side, chList);
        }
    }

    /**
     * 插入fitting 数据2
     *
     */
    private static void insertFitting2(Context context, String productAddress, String productCode, int programIndex, int programSort, String type, String side, String[] chList) {
        ContentValues values = new ContentValues();

        values.put(Fitting_Address, productAddress);
        values.put(Product_Code, productCode);
        values.put(Program_Index, programIndex);
        values.put(Program_Sort, programSort);
        // The Side column is left out of the row when side is null.
        if (side != null) {
            values.put(Fitting_Side, side);
        }
        values.put(Data_Type, type);
        values.put(Channels[0], chList[0]);
        values.put(Channels[1], chList[1]);
        values.put(Channels[2], chList[2]);
        values.put(Channels[3], chList[3]);
        values.put(Channels[4], chList[4]);
        values.put(Channels[5], chList[5]);
        values.put(Channels[6], chList[6]);
        values.put(Channels[7], chList[7]);
        values.put(Channels[8], chList[8]);
        values.put(Channels[9], chList[9]);
        values.put(Channels[10], chList[10]);

        // Every WDRC data type, the gain levels and AGCO alike, goes into this one table, told
        // apart by DataType; result is the new row id, or -1 when the insert fails.
        long result = getDbInstance(context).insert(TABLE_FITTING_WDRC, null, values);
        Log.e(TAG, "insertFitting2: result = " + result);
    }

    /**
     * 数据取出时，转换成对应的数据格式
     *
     */
    private static String[] getFitting(Context context, String productAddress, String productCode, int programIndex, int programSort,
                                      String dataType, String side) {
        Log.e(TAG, "getFitting: Address = " + productAddress + ", productCode = " + productCode
                + ", programIndex = " + programIndex + ", programSort = " + programSort + ", dataType = " + dataType + ", side = " + side);

        String[] chList;
        if (programIndex < 3 && programSort != programIndex) {
            Log.e(TAG, "getFitting: programSort error! reset");
            programSort = programIndex;
        }

        // Both keys being null is only logged; the queries still run.
        if (productAddress == null && productCode == null) {
            Log.e(TAG, "getFitting: Error ------> Address == null && productCode == null");
        }

        // Only the eleven channel columns are read back.
        String[] projection = Channels;

        // The first lookup keys on the device address; all five values must match.
        String selection = Fitting_Address + "=? and " + Program_Index + "=? and " + Program_Sort + "=? and " + Data_Type + "=? and " + Fitting_Side + "=?";
        String[] selectionArgs = {productAddress, programIndex + "", programSort + "", dataType, side};

        String sortOrder = null;
        Cursor cursor = getDbInstance(context).query(TABLE_FITTING_WDRC, projection, selection, selectionArgs, null, null, sortOrder, null);
        chList = null;
        // When several rows match, the loop keeps the channels of the last one.
        while (cursor.moveToNext()) {
            chList = getChannel(cursor);
        }
        // With no row for this address, the same key is tried with the product code; a hit
        // rewrites the stored address to the current one, so the next lookup succeeds by address.
        // The result stays null when neither query matches.
        if (chList == null || chList.length == 0) {
            // 按地址未找到时，按产品编码查找并更新地址
            String selection2 = Product_Code + "=? and " + Program_Index + "=? and " + Program_Sort + "=? and " + Data_Type + "=? and " + Fitting_Side + "=?";
            String[] selectionArgs2 = {productCode, programIndex + "", programSort + "", dataType, side};
            Cursor cursor2 = getDbInstance(context).query(TABLE_FITTING_WDRC, projection, selection2, selectionArgs2, null, null, sortOrder, null);
            while (cursor2.moveToNext()) {
                chList = getChannel(cursor2);
            }
            if (chList != null && chList.length > 0) {
                updateFittingAddress(context, productAddress, productCode, programIndex, programSort, dataType, side);
            }
        }
        return chList;
    }

    /**
     * Sets Address on every row matching product code, program index, program sort, data type and
     * side, leaving the channel values as they are.
     */
    private static void updateFittingAddress(Context context, String productAddress, String productCode, int programIndex, int programSort, String type, String side) {
        ContentValues values = new ContentValues();
        values.put(Fitting_Address, productAddress);

        String selection = Product_Code + "=? and " + Program_Index + "=? and " + Program_Sort + "=? and " + Data_Type + "=? and " + Fitting_Side + "=?";
        String[] selectionArgs = {productCode, programIndex + "", programSort + "", type, side};

        long result = getDbInstance(context).update(TABLE_FITTING_WDRC, values, selection, selectionArgs);
        Log.d(TAG, "updateFittingAddress: result = " + result);
    }

    /**
     * 根据Cursor获取一通道value
     *
     */
    @SuppressLint("Range")
    private static String[] getChannel(Cursor cursor) {
        List<String> list = new ArrayList<>();
        // Values are read in Channels order and trimmed, so stored text such as ' 12.0' comes back
        // as '12.0'.
        for (int i = 0; i < Channels.length; i++) {
            list.add(cursor.getString(cursor.getColumnIndex(Channels[i])));
        }
        String[] chList = new String[Channels.length];
        for (int i = 0; i < list.size(); i++) {
            chList[i] = list.get(i).trim();
        }
        return chList;
    }

    /**
     * 更新fitting 数据
     *
     */
    private static void updateFitting(Context context, String productAddress, String productCode, int programIndex, int programSort, String type, String side, String[] chList) {
        // Product code and all eleven channel values are overwritten. Rows are chosen by address,
        // not by product code, so a new code replaces the old one on the matched row.
        ContentValues values = new ContentValues();

        values.put(Product_Code, productCode);
        values.put(Channels[0], chList[0]);
        values.put(Channels[1], chList[1]);
        values.put(Channels[2], chList[2]);
        values.put(Channels[3], chList[3]);
        values.put(Channels[4], chList[4]);
        values.put(Channels[5], chList[5]);
        values.put(Channels[6], chList[6]);
        values.put(Channels[7], chList[7]);
        values.put(Channels[8], chList[8]);
        values.put(Channels[9], chList[9]);
        values.put(Channels[10], chList[10]);

        String selection = Fitting_Address + "=? and " + Program_Index + "=? and " + Program_Sort + "=? and " + Data_Type + "=? and " + Fitting_Side + "=?";
        String[] selectionArgs = {productAddress, programIndex + "", programSort + "", type, side};

        long result = getDbInstance(context).update(TABLE_FITTING_WDRC, values, selection, selectionArgs);
        Log.e(TAG, "updateFitting: result = " + result);
    }

    /**
     * Returns null for a null or empty array. Each entry is trimmed and cut off at its last dot
     * before parsing, so '12.0' gives 12 and '-3.5' gives -3. A dot at position 0, as in '.5', is
     * kept, and parseInt throws NumberFormatException. The cleaned strings are written back into
     * the input array.
     */
    private static int[] arrayStringToInt(String[] stringArray) {
        if (stringArray == null || stringArray.length == 0) {
            Log.d(TAG, "arrayStringToInt: data is null !!!");
            return null;
        } else {
            int[] chList = new int[stringArray.length];
            for (int i = 0; i < stringArray.length; i++) {
                stringArray[i] = stringArray[i].trim();
                int index = stringArray[i].lastIndexOf(".");
                if (index > 0) {
                    stringArray[i] = stringArray[i].substring(0, index);
                }
                chList[i] = Integer.parseInt(stringArray[i]);
            }
            return chList;
        }
    }

    // 获取高、中、低增益数据
    public static int[] getFittingGainHigh(Context context, String productAddress, String productCode, int programIndex, int programSort, String side) {
        // Null passes through when no row exists for this key; otherwise there is one int per
        // channel, eleven in all.
        String[] stringArray = getFitting(context, productAddress, productCode, programIndex, programSort, DataType_WDRCGainHigh, side);
        return arrayStringToInt(stringArray);
    }

    /**
     * Same lookup and conversion as getFittingGainHigh, for rows of type DataType_WDRCGainMid.
     */
    public static int[] getFittingGainMid(Context context, String productAddress, String productCode, int programIndex, int programSort, String side) {
        String[] stringArray = getFitting(context, productAddress, productCode, programIndex, programSort, DataType_WDRCGainMid, side);
        return arrayStringToInt(stringArray);
    }

    /**
     * Same lookup and conversion as getFittingGainHigh, for rows of type DataType_WDRCGainLow.
     */
    public static int[] getFittingGainLow(Context context, String productAddress, String productCode, int programIndex, int programSort, String side) {
        String[] stringArray = getFitting(context, productAddress, productCode, programIndex, programSort, DataType_WDRCGainLow, side);
        return arrayStringToInt(stringArray);
    }

    /**
     * 插入EQ fitting 数据
     *
     */
    private static void insertFittingEQ(Context context, String addr, String productCode, int programIndex, int programSort, String side, ArrayList<Integer> gainList) {
        // One row per band: band i is stored with type EQ followed by i and with sort i, so three
        // gains give rows EQ0, EQ1 and EQ2 with sorts 0, 1 and 2.
        for (int i = 0; i < gainList.size(); i++) {
            ContentValues values = new ContentValues();

            values.put(Fitting_Address, addr);
            values.put(Product_Code, productCode);
            values.put(Program_Index, programIndex);
            values.put(Program_Sort, programSort);
            values.put(Fitting_Side, side);
            values.put(Fitting_EQ_Type, DataType_EQ + i);
            values.put(Fitting_EQ_Value, gainList.get(i));
            values.put(Fitting_EQ_Sort, i);

            long result = getDbInstance(context).insert(TABLE_FITTING_EQ, null, values);
            Log.e(TAG, "insertFittingEQ: result = " + result);
        }
    }

    /**
     * 数据取出时，转换成对应的数据格式
     *
     */
    @SuppressLint("Range")
    public static int[] getFittingEQ(Context context, String productAddress, String productCode, int programIndex, int programSort, String side) {
        Log.e(TAG, "getFittingEQ: Address = " + productAddress + ", productCode = " + productCode + ", programIndex = " + programIndex + ", programSort = " + programSort + ", side = " + side);

        // The same program index rule as in the WDRC methods, so reads match the key used on
        // write.
        if (programIndex < 3 && programSort != programIndex) {
            Log.e(TAG, "getFittingEQ: programSort error! reset");
            programSort = programIndex;
        }

        if (productAddress == null && productCode == null) {
            Log.e(TAG, "getFittingEQ: Error ------> Address == null && productCode == null");
        }

        String[] projection = {Fitting_EQ_Value, Fitting_EQ_Sort};

        // Unlike getFitting there is no product-code fallback; bands are found only by address,
        // program index, program sort and side.
        String selection = Fitting_Address + "=? and " + Program_Index + "=? and " + Program_Sort + "=? and " + Fitting_Side + "=?";
        String[] selectionArgs = {productAddress, programIndex + "", programSort + "", side};

        String sortOrder = null;
        Cursor cursor = getDbInstance(context).query(TABLE_FITTING_EQ, projection, selection, selectionArgs, null, null, sortOrder, null);
        List<FittingEQ> list = new ArrayList<>();
        // Rows come in no set order, so the stored Sort, not the row position, gives each band its
        // place.
        while (cursor.moveToNext()) {
            // 获取数据
            int sort = cursor.getInt(cursor.getColumnIndex(Fitting_EQ_Sort));
            int value = cursor.getInt(cursor.getColumnIndex(Fitting_EQ_Value));

            FittingEQ fittingEQ = new FittingEQ();
            fittingEQ.setSort(sort);
            fittingEQ.setValue(value);

            list.add(fittingEQ);
        }
        // Null, not an empty array, signals that no band is stored.
        if (list.size() == 0) {
            return null;
        }
        // Each value goes to the index equal to its stored sort: rows (sort 1, value 5) and (sort
        // 0, value -2) give [-2, 5]. A sort outside 0 to n-1 is dropped, a missing sort leaves 0
        // there, and with duplicate sorts the later row wins.
        int[] data = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (i == list.get(j).getSort()) {
                    data[i] = list.get(j).getValue();
                }
            }
        }
        Log.e(TAG, "getFittingEQ: " + Arrays.toString(data));
        return data;
    }

    // 更新EQ fitting 数据
    private static void updateFittingEQ(Context context, String addr, String productCode, int programIndex, int programSort, String side, ArrayList<Integer> gainList) {
        // Each gain's row is selected by address, program index, sort, side and band type. Product
        // code, type, value and sort are written for each gain.
        for (int i = 0; i < gainList.size(); i++) {
            ContentValues values = new ContentValues();

            values.put(Product_Code, productCode);
            values.put(Fitting_EQ_Type, DataType_EQ + i);
            values.put(Fitting_EQ_Value, gainList.get(i));
            values.put(Fitting_EQ_Sort, i);

            String selection = Fitting_Address + "=? and " + Program_Index + "=? and " + Program_Sort + "=? and " + Fitting_Side + "=? and " + Fitting_EQ_Type + "=?";
            String[] selectionArgs = {addr, programIndex + "", programSort + "", side, DataType_EQ + i};

            // result counts the rows changed for this band, zero when no row with that band type
            // is stored.
            long result = getDbInstance(context).update(TABLE_FITTING_EQ, values, selection, selectionArgs);
            Log.e(TAG, "updateFittingEQ: result = " + result);
        }
    }


    // 验配EQ数据接口 AGA
    public static void setFittingEQAGA(Context context, String address, String productCode, int programIndex, int programSort, String type, List<Params> values, EnumDevicePort devicePort) {
        // Product codes below 100000 are refused without writing; productCode must be numeric
        // text, or parseInt throws NumberFormatException.
        if (Integer.parseInt(productCode) < 100000) {
            Log.e(TAG, "setFittingEQAGA: ====== productCode Error!!!");
            return;
        } else {
            Log.e(TAG, "setFittingEQAGA: " + productCode);
        }

        // Any port other than Left or Right, null included, is stored as Left; the enum name then
        // becomes the Side value.
        devicePort = (devicePort == EnumDevicePort.Left || devicePort == EnumDevicePort.Right) ? devicePort : EnumDevicePort.Left;
        String subType = devicePort.name();

        ArrayList<Integer> gList = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // Each parameter value is cast to int, as the EQ rows take Integer gains.
            gList.add((int) values.get(i).Value);
        }

        if (programIndex < 3 && programSort != programIndex) {
            Log.e(TAG, "insertFitting: ProgramSort error! reset");
            programSort = programIndex;
        }

        // Whether bands already exist for this key, using the corrected programSort, decides
        // between inserting new rows and updating the stored ones.
        int[] result = getFittingEQ(context, address, productCode, programIndex, programSort, subType);
        if (result == null || result.length <= 0) {
            insertFittingEQ(context, address, productCode, programIndex, programSort, subType, gList);
        } else {
            updateFittingEQ(context, address, productCode, programIndex, programSort, subType, gList);
        }
    }

    // 验配WDRC数据接口 AGA
    public static void setFittingAGA(Context context, String deviceAddress, String productCode, int programIndex, int programSort, String dataType, List<Params> params, EnumDevicePort devicePort) {
        // Same product code check as setFittingEQAGA: codes below 100000 are refused and
        // non-numeric text throws.
        if (Integer.parseInt(productCode) < 100000) {
            Log.e(TAG, "setFittingAGA: ====== productCode Error!!!");
            return;
        } else {
            Log.e(TAG, "setFittingAGA: " + productCode);
        }

        devicePort = (devicePort == EnumDevicePort.Left || devicePort == EnumDevicePort.Right) ? devicePort : EnumDevicePort.Left;
        String side = devicePort.name();

        String[] stringList = new String[params.size()];
        for (int i = 0; i < params.size(); i++) {
            // Values are stored as their text form, so a value printed as 12.0 is kept as '12.0'
            // and turned back into 12 by arrayStringToInt when read.
            stringList[i] = params.get(i).Value + "";
        }
        // dataType chooses which WDRC row set is written, for example DataType_WDRCGainHigh.
        insertFitting(context, deviceAddress, productCode, programIndex, programSort, dataType, side, stringList);
    }

    /**
     * The context is only used on the first call, to build the manager; every later call returns
     * the cached database whatever context is passed.
     */
    public static SQLiteDatabase getDbInstance(Context context) {
        if (dbForRecord == null) {
            LogUtil.d(TAG, "getDbInstance() db is null ");
            if (dbManagerRecord == null) {
                LogUtil.d(TAG, "getDbInstance() dbManagerRecord is null ");
                dbManagerRecord = new DBManagerRecord(context);
            }
            dbForRecord = dbManagerRecord.getDbRecord();
        }
        return dbForRecord;
    }

    public static boolean isConnectedDevice(Context context, String address) {
        Cursor cursor;
        try {
            String[] projection = null;
            String selection = "ProductAddress=?";
            String[] selectionArgs = {address};

            // Any exception from the query is reported as not connected.
            cursor = getDbInstance(context).query(TABLE_CONNECTED_DEVICE, projection, selection, selectionArgs, null, null, null, null);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        if (cursor.moveToNext()) {
            return true;
        }
        return false;
    }

    /**
     * groupType, productType, modelType, solutionType and devicePort must be non-null, since
     * name() or getValue() is called on each.
     */
    public static void setConnectedDevice(Context context, HearingAidDevice deviceInfo) {
        LogUtil.e(TAG, "setConnectedDevice: " + deviceInfo.toString());
        // An existing row for this address is deleted first, so the insert below leaves one record
        // per address; the short sleep follows that delete.
        if (isConnectedDevice(context, deviceInfo.productAddress)) {
            try {
                LogUtil.w(TAG, "setConnectedDevice: The device has been saved, then delete！");
                deleteConnectedDevice(context, deviceInfo.productAddress, deviceInfo.productName);
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        ContentValues values = new ContentValues();
        values.put(PRODUCT_NUMBER, deviceInfo.productNumber);
        values.put("ProductName", deviceInfo.productName);
        values.put("ProductAddress", deviceInfo.productAddress);
        values.put(GROUP_TYPE, deviceInfo.groupType.name());
        values.put(PRODUCT_TYPE, deviceInfo.productType.name());
        values.put(MODEL_TYPE, deviceInfo.modelType.name());
        values.put("SerialNumber", deviceInfo.serialNumber);
        values.put("Port", deviceInfo.devicePort.getValue());
        values.put("OtherAddress", deviceInfo.otherAddress);
        values.put(SOLUTION_TYPE, deviceInfo.solutionType.name());

        // result is the new row id, or -1 when the insert fails.
        long result = getDbInstance(context).insert(TABLE_CONNECTED_DEVICE, null, values);
        LogUtil.d(TAG, "setConnectedDevice: result = " + result);
    }
}
