/*
 * Reads hearing-aid product parameters from a SQLite database and turns the rows into device
 * objects, value lists and index tables. Every query method gets its connection from
 * getDbInstance, which opens the database on first use and keeps it in static fields, so all
 * callers share one handle. Product rows are read with one fixed column list and converted by
 * CreateDevice. Other methods read adjustment ranges, defaults, channel index ranges, frequency
 * limits and noise-reduction and tinnitus level lists. Where one value is expected and several
 * rows match, most methods keep the last row the cursor returns.
 */
package com.tallatix.happyhearing.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.entity.HearingLevel;
import com.tallatix.happyhearing.entity.ParamInfo;
import com.tallatix.happyhearing.entity.TinnitusUtil;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.device.modules.memory.TinnitusParamInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lint's Range check flags getColumnIndex because it may return -1; each query here asks for the
 * columns it later reads by name.
 */
@SuppressLint("Range")
public class DBUtilsParam {

    /**
     * Public column names of the ProductInfo table, also used as filter columns by the
     * getProductCodeList overloads.
     */
    public final static String PRODUCT_NUMBER = "ProductNumber";
    public final static String PRODUCT_TYPE = "ProductType";
    public final static String MODEL_TYPE = "ModelType";
    public final static String GROUP_TYPE = "GroupType";

    public final static String PRODUCT_TYPE_E7R = "E7R";
    public final static String PRODUCT_TYPE_H77 = "H77";

    /**
     * Cached database handle, set by the first getDbInstance call and reused by every later query.
     */
    private static SQLiteDatabase dbForParam;
    /**
     * Kept so that a null database handle can be reopened through the same manager without
     * creating a new one.
     */
    private static DBManagerParam dbManagerParam;
    private static final String TAG = DBUtilsParam.class.getSimpleName();

    private static final String TABLE_RELATION_RLINK = "RelationRlink";
    private static final String TABLE_PROGRAM_OR_SCENE_DIFF = "ProgramOrSceneDiff";
    private static final String TABLE_PRODUCT_INFO = "ProductInfo";
    private static final String TABLE_PROGRAM_OR_SCENE_INFO = "ProgramOrSceneInfo";
    private static final String TABLE_HEARING_LEVEL = "HearingLevel";
    private static final String TABLE_FUNC_CHANNEL_AND_FREQUENCY = "FuncChannelAndFrequency";
    private static final String TABLE_ADJUST_PARAM_RANGE_INFO = "AdjustParamRangeInfo";
    private static final String TABLE_ADJUST_PARAM_SINGLE_VALUE = "AdjustParamSingleValue";
    private static final String TABLE_PRODUCT_QIAO_QIAO = "ProductQiaoQiao";
    private static final String TABLE_LANGUAGE_SETTING = "Language_Setting";
    private static final String TABLE_ADJUST_PARAM_LEVEL_LIST_INFO = "AdjustParamLevelListInfo";


    private static final String MODEL_ID = "ModelId";
    private static final String PASSWORD = "Password";
    private static final String PROGRAM_NUMBER = "ProgramNumber";
    private static final String REMARK = "Remark";
    private static final String SCENE_NUMBER = "SceneNumber";

    /**
     * Same string as REMARK; CreateDevice reads the remark column through this name.
     */
    private static final String Remark = "Remark";
    private static final String CUSTOM_INDEX = "CustomIndex";
    private static final String PRODUCT_MODEL = "ProductModel";

    private static final String SERIES_NUMBER = "SeriesNumber";
    public final static String SOLUTION_NUMBER = "SolutionNumber";
    private static final String CHANNEL_COUNT = "ChannelCount";
    private static final String EQ_COUNT = "EQCount";
    private static final String TINNITUS_NUMBER = "TinnitusNumber";

    private static final String QIAO_NAME = "Name";
    private static final String CHANNEL_NUMBER = "ChannelNumber";
    private static final String EQ_NUMBER = "EQNumber";
    private static final String ANR_NUMBER = "ANRNumber";

    /**
     * Values of the Type column in AdjustParamLevelListInfo, selecting the tinnitus or
     * noise-reduction level rows.
     */
    public static final String Level_Type_Tinnitus = "Tinnitus";
    public static final String Level_Type_ANR = "ANR";

    private static final String CERTIFICATION_TYPE = "CertificationType";


    /**
     * Projection for every ProductInfo query. CreateDevice looks up each column it reads by name,
     * so any column read there must stay in this list.
     */
    private static final String[] columnsProductInfo = new String[]{
            PRODUCT_NUMBER,
            PRODUCT_MODEL,
            MODEL_ID,
            REMARK,
            MODEL_TYPE,
            GROUP_TYPE,
            PRODUCT_TYPE,
            SERIES_NUMBER,
            PASSWORD,
            SOLUTION_NUMBER,
            PROGRAM_NUMBER,
            CUSTOM_INDEX,
            SCENE_NUMBER,
            CHANNEL_COUNT,
            CHANNEL_NUMBER,
            EQ_COUNT,
            EQ_NUMBER,
            ANR_NUMBER,
            TINNITUS_NUMBER,
            CERTIFICATION_TYPE
    };


    /**
     * ParamType column values used by the RelationRlink and FuncChannelAndFrequency lookups.
     */
    public static final String ParamType = "ParamType";
    public static final String ParamType_Channel = "Channel";
    public static final String ParamType_EQ = "EQ";

    /**
     * The Adjust_Type values match the Type column of the adjustment tables; the Default, Max and
     * Min names are column names passed as Column.
     */
    public static final String Adjust_Type_AGCO = "AGCO";
    public static final String Adjust_Type_LLG = "LLG";
    public static final String Adjust_Type_MLG = "MLG";
    public static final String Adjust_Type_HLG = "HLG";
    public static final String Adjust_Type_EQ = "EQ";
    public static final String Adjust_Type_Volume = "Volume";
    public static final String Adjust_DefaultValue = "DefaultValue";
    public static final String Adjust_MaxValue = "MaxValue";
    public static final String Adjust_MinValue = "MinValue";

    /**
     * Values of the Name column in ProductQiaoQiao, meant for getSoundQuality.
     */
    public static final String QIAO_NAME_HIGH_LIMIT = "EQ_adjust_highlimit";
    public static final String QIAO_NAME_LOW_LIMIT = "EQ_adjust_lowlimit";
    public static final String QIAO_NAME_HIGH_INC = "EQ_adjust_qingxi";
    public static final String QIAO_NAME_LOW_INC = "EQ_adjust_hunhou";


    /**
     * Returns one int per matching AdjustParamRangeInfo row, read from the single requested
     * column, in the order the database returns rows, since no ordering is given. If no row
     * matches, the list is empty.
     */
    public static ArrayList<Integer> GetAdjustValue(Context context, String productNumber, String type, String Column) {
        ArrayList<Integer> list = new ArrayList<>();
        String[] columns = new String[]{Column};
        String selection = PRODUCT_NUMBER + "=? and " + "Type" + "=?";
        String[] selectionArgs = new String[]{productNumber, type};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_ADJUST_PARAM_RANGE_INFO, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            int value = cursor.getInt(cursor.getColumnIndex(Column));
            list.add(value);
        }
        LogUtil.e(TAG, "GetAdjustValue: " + type + " [" + Column + "] ==> " + list);
        return list;
    }

    /**
     * Builds one list per program index from 0 to ChannelNumber minus one. For example,
     * ChannelNumber 3 runs three queries with ProgramIndex "0", "1" and "2". A count of zero or
     * less gives an empty outer list.
     */
    public static ArrayList<ArrayList<Integer>> GetAdjustValueGainAdd(Context context, String productNumber, int ChannelNumber) {
        ArrayList<ArrayList<Integer>> list = new ArrayList<>();
        for (int i = 0; i < ChannelNumber; i++) {
            // The index is turned into a string because selection arguments are bound as text.
            list.add(GetAdjustValueGainAdd(context, productNumber, i + "", "Value"));
        }
        return list;
    }

    /**
     * Reads the requested column of every ProgramOrSceneInfo row for this product and program
     * index; returns an empty list when there is no match.
     */
    public static ArrayList<Integer> GetAdjustValueGainAdd(Context context, String productNumber, String programIndex, String Column) {
        ArrayList<Integer> list = new ArrayList<>();
        String[] columns = new String[]{Column};
        String selection = PRODUCT_NUMBER + "=? and " + "ProgramIndex" + "=?";
        String[] selectionArgs = new String[]{productNumber, programIndex};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_PROGRAM_OR_SCENE_INFO, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            int value = cursor.getInt(cursor.getColumnIndex(Column));
            list.add(value);
        }
        LogUtil.e(TAG, "GetAdjustValue GainAdd: [" + productNumber + "] " + programIndex + " [" + Column + "] ==> " + list);
        return list;
    }

    public static ArrayList<Integer> GetAdjustValueEQ(Context context, String productNumber, String Column) {
        return GetAdjustValue(context, productNumber, Adjust_Type_EQ, Column);
    }

    /**
     * Clamps each EQ default into the range at the same index. For example, default 5 with min 0
     * and max 4 becomes 4. MinValue and MaxValue must be at least as long as the defaults list, or
     * get(i) throws. The min check runs first, so if a min were above its max, the max would win.
     */
    public static ArrayList<Integer> GetAdjustValueEQDefault(Context context, String productNumber, ArrayList<Integer> MinValue, ArrayList<Integer> MaxValue) {
        ArrayList<Integer> list = GetAdjustValueEQ(context, productNumber, Adjust_DefaultValue);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) < MinValue.get(i)) {
                list.set(i, MinValue.get(i));
            }
            if (list.get(i) > MaxValue.get(i)) {
                list.set(i, MaxValue.get(i));
            }
        }
        return list;
    }

    /**
     * Scans all matching AdjustParamSingleValue rows and keeps the last value; returns 0 when none
     * match.
     */
    public static int GetAdjustValueVolume(Context context, String productNumber, String type, String Column) {
        int value = 0;
        String[] columns = new String[]{Column};
        String selection = PRODUCT_NUMBER + "=? and Type=?";
        String[] selectionArgs = new String[]{productNumber, type};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_ADJUST_PARAM_SINGLE_VALUE, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            value = cursor.getInt(cursor.getColumnIndex(Column));
        }
        LogUtil.e(TAG, "GetAdjustValue Volume: [" + productNumber + "] " + type + " [" + Column + "] ==> " + value);
        return value;
    }


    /**
     * Maps HearingLevel rows for one model onto a four-slot array. Each slot is chosen by finding
     * the row's Frequency in HearingAidDevice.frequency. Rows whose frequency is not in that table
     * are dropped, and slots with no row stay 0. Matching positions must be below 4 to fit the
     * array.
     */
    public static int[] GetFrequencyMaxArray(Context context, int ModelId) {
        int[] maxArray = new int[4];

        ArrayList<HearingLevel> list = new ArrayList<>();
        String[] columns = new String[]{"ModelName", "Frequency", "MaxValue"};
        String selection = "ModelId" + "=?";
        String[] selectionArgs = new String[]{ModelId + ""};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_HEARING_LEVEL, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            HearingLevel hearingLevel = new HearingLevel();
            String modelName = cursor.getString(cursor.getColumnIndex("ModelName"));
            int Frequency = cursor.getInt(cursor.getColumnIndex("Frequency"));
            int MaxValue = cursor.getInt(cursor.getColumnIndex("MaxValue"));
            hearingLevel.setModelName(modelName);
            hearingLevel.setModelId(ModelId);
            hearingLevel.setFrequency(Frequency);
            hearingLevel.setMaxValue(MaxValue);
            list.add(hearingLevel);
        }
        LogUtil.e(TAG, "GetFrequencyMaxArray: [" + ModelId + "] ==> " + list);

        // For each row the whole frequency table is scanned. If two rows share a frequency, the
        // later row overwrites the slot.
        for (HearingLevel hearingLevel : list) {
            for (int i = 0; i < HearingAidDevice.frequency.length; i++) {
                if (hearingLevel.getFrequency() == HearingAidDevice.frequency[i]) {
                    maxArray[i] = hearingLevel.getMaxValue();
                }
            }
        }
        return maxArray;
    }

    /**
     * Opens the database lazily. The context is only used when the manager is first created; later
     * calls return the cached handle whatever context they pass. If the handle is null but the
     * manager exists, only getDbParam is called again.
     */
    public static SQLiteDatabase getDbInstance(Context context) {
        if (dbForParam == null) {
            LogUtil.d(TAG, "getDbInstance() db is null ");
            if (dbManagerParam == null) {
                LogUtil.d(TAG, "getDbInstance() dbManagerParam is null ");
                dbManagerParam = new DBManagerParam(context);
            }
            dbForParam = dbManagerParam.getDbParam();
        }
        return dbForParam;
    }


    /**
     * Returns every ProductInfo row whose product type and model type equal the given strings
     * exactly, each converted by CreateDevice.
     */
    public static ArrayList<HearingAidDevice> getProductCodeList(Context context, String ProductType, String ModelType) {
        LogUtil.w(TAG, "getProductCodeList() ==> " + ProductType + ", " + ModelType);
        ArrayList<HearingAidDevice> list = new ArrayList<>();
        String selection = PRODUCT_TYPE + "=? and " + MODEL_TYPE + "=?";
        String[] selectionArgs = new String[]{ProductType, ModelType};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_PRODUCT_INFO, columnsProductInfo, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            HearingAidDevice hearingAidDevice = CreateDevice(cursor);
            list.add(hearingAidDevice);
        }
        return list;
    }

    /**
     * Same as the two-filter overload but matches product type only; an unknown type gives an
     * empty list.
     */
    public static ArrayList<HearingAidDevice> getProductCodeList(Context context, String ProductType) {
        LogUtil.w(TAG, "getProductCodeList() ==> " + ProductType);
        ArrayList<HearingAidDevice> list = new ArrayList<>();
        String selection = PRODUCT_TYPE + "=?";
        String[] selectionArgs = new String[]{ProductType};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_PRODUCT_INFO, columnsProductInfo, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            HearingAidDevice hearingAidDevice = CreateDevice(cursor);
            list.add(hearingAidDevice);
        }
        return list;
    }

    /**
     * Converts every ProductInfo row with no filter.
     */
    public static ArrayList<HearingAidDevice> getProductCodeListAll(Context context) {
        ArrayList<HearingAidDevice> list = new ArrayList<>();
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_PRODUCT_INFO, columnsProductInfo, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            HearingAidDevice hearingAidDevice = CreateDevice(cursor);
            list.add(hearingAidDevice);
        }
        return list;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first. Type
     * columns are mapped through each enum's getByName. The ProgramNumber column fills
     * MemoryCount. ANRCount does not come from a column but is copied from ChannelCount, and
     * solutionType is set to AGA for every row.
     */
    private static HearingAidDevice CreateDevice(Cursor cursor) {
        HearingAidDevice defaultDevice = new HearingAidDevice();
        defaultDevice.productNumber = cursor.getString(cursor.getColumnIndex(PRODUCT_NUMBER));
        defaultDevice.productModel = cursor.getString(cursor.getColumnIndex(PRODUCT_MODEL));
        defaultDevice.modelId = cursor.getInt(cursor.getColumnIndex(MODEL_ID));
        defaultDevice.remark = cursor.getString(cursor.getColumnIndex(Remark));
        defaultDevice.modelType = EnumModelType.getByName(cursor.getString(cursor.getColumnIndex(MODEL_TYPE)));
        defaultDevice.groupType = EnumProductGroupType.getByName(cursor.getString(cursor.getColumnIndex(GROUP_TYPE)));
        defaultDevice.productType = EnumProductType.getByName(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
        defaultDevice.seriesNumber = cursor.getInt(cursor.getColumnIndex(SERIES_NUMBER));
        defaultDevice.password = cursor.getString(cursor.getColumnIndex(PASSWORD));
        defaultDevice.solutionNumber = cursor.getInt(cursor.getColumnIndex(SOLUTION_NUMBER));
        defaultDevice.MemoryCount = cursor.getInt(cursor.getColumnIndex(PROGRAM_NUMBER));
        defaultDevice.CustomIndex = cursor.getInt(cursor.getColumnIndex(CUSTOM_INDEX));
        defaultDevice.SceneNumber = cursor.getInt(cursor.getColumnIndex(SCENE_NUMBER));
        defaultDevice.ChannelCount = cursor.getInt(cursor.getColumnIndex(CHANNEL_COUNT));
        defaultDevice.ChannelNumber = cursor.getInt(cursor.getColumnIndex(CHANNEL_NUMBER));
        defaultDevice.EQCount = cursor.getInt(cursor.getColumnIndex(EQ_COUNT));
        defaultDevice.EQNumber = cursor.getInt(cursor.getColumnIndex(EQ_NUMBER));
        defaultDevice.ANRNumber = cursor.getInt(cursor.getColumnIndex(ANR_NUMBER));
        defaultDevice.ANRCount = defaultDevice.ChannelCount;
        defaultDevice.TinnitusParamNumber = cursor.getInt(cursor.getColumnIndex(TINNITUS_NUMBER));
        defaultDevice.certificationType = cursor.getInt(cursor.getColumnIndex(CERTIFICATION_TYPE));
        defaultDevice.solutionType =  EnumProductSolution.AGA;
        return defaultDevice;
    }

    /**
     * Returns the device for the last row with this product number. If no row matches, it returns
     * a newly built default HearingAidDevice rather than null.
     */
    public static HearingAidDevice getProductInfo(Context context, String ProductCode) {
        LogUtil.e(TAG, "getProductInfo: productCode === " + ProductCode);
        HearingAidDevice defaultDevice = new HearingAidDevice();
        String selection = "ProductNumber=?";
        String[] selectionArgs = new String[]{ProductCode};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_PRODUCT_INFO, columnsProductInfo, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            HearingAidDevice hearingAidDevice = CreateDevice(cursor);
            defaultDevice = hearingAidDevice;
        }
        LogUtil.e(TAG, "getProductInfo: " + defaultDevice);
        return defaultDevice;
    }


    /**
     * Reads SRCNumber from RelationRlink for mode index 0 only. Keeps the last matching row and
     * returns 0 when there is none.
     */
    public static int getProductParamCount(Context context, String ProductCode, String ParamType) {
        String[] columns = new String[]{"SRCNumber"};
        String selection = "ProductNumber=? and ParamType=? and ModeIndex=?";
        String[] selectionArgs = new String[]{ProductCode, ParamType, "0"};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_RELATION_RLINK, columns, selection, selectionArgs, null, null, null, null);
        int SRCNumber = 0;
        while (cursor.moveToNext()) {
            SRCNumber = cursor.getInt(cursor.getColumnIndex("SRCNumber"));
        }
        LogUtil.d(TAG, "getProductParamCount: " + ProductCode + "[" + ParamType + "] SRCNumber ==> " + SRCNumber);
        return SRCNumber;
    }

    /**
     * Collects the text Value of every ProductQiaoQiao row with this product and name, in database
     * order.
     */
    public static ArrayList<String> getSoundQuality(Context context, String productNumber, String Name) {
        ArrayList<String> list = new ArrayList<>();
        String[] columns = new String[]{"Value"};
        String selection = PRODUCT_NUMBER + "=? and " + QIAO_NAME + "=?";
        String[] selectionArgs = new String[]{productNumber, Name};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_PRODUCT_QIAO_QIAO, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex("Value"));
            list.add(value);
        }
        LogUtil.e(TAG, "getSoundQuality: [" + Name + "] ==> " + list);
        return list;
    }

    /**
     * Fixed at three modes and AdjustMode "3". Each row replaces the [min, max] pair at its
     * ModeIndex, which must be 0, 1 or 2 to fit. Modes with no row stay {0, 0}.
     */
    public static int[][] getEQChannelIndex3(Context context, String productNumber, String ParamType) {
        int[][] channelIndex = new int[3][2];
        // channelIndex[MODE][MIN,MAX]
        String[] columns = new String[]{"ModeIndex", "Min", "Max"};
        String selection = PRODUCT_NUMBER + "=? and " + "ParamType" + "=? and " + "AdjustMode" + "=?";
        // The AdjustMode argument is bound as text, like every selection argument.
        String[] selectionArgs = new String[]{productNumber, ParamType, "3"};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_FUNC_CHANNEL_AND_FREQUENCY, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            int ModeIndex = cursor.getInt(cursor.getColumnIndex("ModeIndex"));
            int Min = cursor.getInt(cursor.getColumnIndex("Min"));
            int Max = cursor.getInt(cursor.getColumnIndex("Max"));
            channelIndex[ModeIndex] = new int[]{Min, Max};
        }
        LogUtil.e(TAG, "getEQChannelIndex3: " + ParamType + " [3] === " + Arrays.deepToString(channelIndex));
        return channelIndex;
    }

    /**
     * EQ variant of getChannelIndex; the mode count doubles as the UINumber filter.
     */
    public static int[][] getEQChannelIndex12(Context context, String productNumber, int AdjustMode) {
        return getChannelIndex(context, productNumber, ParamType_EQ, AdjustMode);
    }

    /**
     * Channel (WDRC) variant of getChannelIndex with the same mode-count rule.
     */
    public static int[][] getWdrcChannelIndex(Context context, String productNumber, int AdjustMode) {
        return getChannelIndex(context, productNumber, ParamType_Channel, AdjustMode);
    }

    /**
     * AdjustMode is both the number of rows in the result and the UINumber filter. For example,
     * AdjustMode 2 gives a 2x2 array filled from rows with ModeIndex 0 and 1. A ModeIndex at or
     * beyond AdjustMode cannot be stored, and a negative AdjustMode fails when the array is
     * created.
     */
    public static int[][] getChannelIndex(Context context, String productNumber, String ParamType, int AdjustMode) {
        int[][] channelIndex = new int[AdjustMode][2];
        // channelIndex[MODE][MIN,MAX]
        String[] columns = new String[]{"ModeIndex", "Min", "Max"};
        String selection = PRODUCT_NUMBER + "=? and " + "ParamType" + "=? and " + "UINumber" + "=?";
        String[] selectionArgs = new String[]{productNumber, ParamType, "" + AdjustMode};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_RELATION_RLINK, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            int ModeIndex = cursor.getInt(cursor.getColumnIndex("ModeIndex"));
            int Min = cursor.getInt(cursor.getColumnIndex("Min"));
            int Max = cursor.getInt(cursor.getColumnIndex("Max"));
            channelIndex[ModeIndex] = new int[]{Min, Max};
        }
        LogUtil.e(TAG, "getChannelIndex: " + ParamType + " [" + AdjustMode + "] === " + Arrays.deepToString(channelIndex));
        return channelIndex;
    }


    /**
     * Rows are ordered by the Sort column, so the result keeps the table's configured order.
     * LevelIndex and Value are read as text and parsed with Integer.parseInt, so non-integer text
     * throws NumberFormatException. An empty result returns null, not an empty list.
     */
    public static ArrayList<ParamInfo> getValueList(Context context, String productNumber, String type) {
        String[] columns = new String[]{"LevelIndex", "ParamName", "Value"};
        String selection = PRODUCT_NUMBER + "=? and Type=?";
        String[] selectionArgs = new String[]{productNumber, type};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_ADJUST_PARAM_LEVEL_LIST_INFO, columns, selection, selectionArgs, null, null, "Sort", null);
        ArrayList<ParamInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int LevelIndex = Integer.parseInt(cursor.getString(cursor.getColumnIndex("LevelIndex")));
            String ParamName = cursor.getString(cursor.getColumnIndex("ParamName"));
            int value = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Value")));
            list.add(new ParamInfo(productNumber, LevelIndex, ParamName, value));
        }
        if (list.size() == 0) {
            LogUtil.e(TAG, "getValueList: " + type + " ==> No data ！！！");
            return null;
        }
        return list;
    }

    /**
     * Like getValueList, but limited to one level index, with Value parsed as a double and the
     * identification column added. It has no ordering and returns null when nothing matches.
     */
    public static ArrayList<ParamInfo> getParamValueList(Context context, String productNumber, String type, int LevelIndex) {
        String[] columns = new String[]{"ParamName", "Value","identification"};
        String selection = PRODUCT_NUMBER + "=? and Type=? and LevelIndex=?";
        String[] selectionArgs = new String[]{productNumber, type, LevelIndex + ""};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_ADJUST_PARAM_LEVEL_LIST_INFO, columns, selection, selectionArgs, null, null, null, null);
        ArrayList<ParamInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String ParamName = cursor.getString(cursor.getColumnIndex("ParamName"));
            double value = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Value")));
            String identification = cursor.getString(cursor.getColumnIndex("identification"));
            list.add(new ParamInfo(productNumber, ParamName, value,identification));
        }
        if (list.size() == 0) {
            LogUtil.e(TAG, "getParamValueList: " + type + " ==> No data ！！！");
            return null;
        }
        return list;
    }


    /**
     * Groups ANR rows by level. For each level i from 0 to ANRNumber minus one, it gathers the
     * values of rows with LevelIndex i except ANR_Enabled, keeping the Sort order. For example,
     * rows (0,X,3), (0,ANR_Enabled,1) and (1,Y,5) with ANRNumber 2 give [3] and [5]. A level with
     * no rows gets an empty list, and levels at or above ANRNumber are ignored.
     */
    public static ArrayList<ParamInfo> getNRLevelValueList(Context context, String productNumber, int ANRNumber) {
        LogUtil.e(TAG, "getNRLevelValueList: ANRNumber = " + ANRNumber);
        ArrayList<ParamInfo> listFrom = getValueList(context, productNumber, Level_Type_ANR);
        // getValueList signals no data with null, so that case is passed on to the caller instead
        // of building empty levels.
        if (listFrom == null) {
            return null;
        }
        ArrayList<ParamInfo> listTo = new ArrayList<>();
        for (int i = 0; i < ANRNumber; i++) {
            ArrayList<Integer> value = new ArrayList<>();
            for (int j = 0; j < listFrom.size(); j++) {
                // The enable flag is not a level value, so it is skipped before grouping.
                if (!"ANR_Enabled".equals(listFrom.get(j).ParamName)) {
                    if (i == listFrom.get(j).LevelIndex) {
                        value.add(listFrom.get(j).Value);
                    }
                }
            }
            LogUtil.d(TAG, "getNRLevelValueList: [" + i + "] ==> " + value);
            listTo.add(new ParamInfo(productNumber, i, value));
        }
        return listTo;
    }

    /**
     * Runs one getParamValueList query per tinnitus level, from 0 to TinnitusNumber minus one.
     * Each result, which may be null when a level has no rows, is passed to TinnitusUtil together
     * with its index.
     */
    public static ArrayList<TinnitusParamInfo> getTinnitusParamValueList(Context context, String productNumber, int TinnitusNumber) {
        LogUtil.e(TAG, "getTinnitusParamValueList: TinnitusNumber = " + TinnitusNumber);
        ArrayList<TinnitusParamInfo> listTo = new ArrayList<>();
        for (int i = 0; i < TinnitusNumber; i++) {
            ArrayList<ParamInfo> paramInfoList = getParamValueList(context, productNumber, Level_Type_Tinnitus, i);
            listTo.add(TinnitusUtil.getTinnitusParamInfo(i, paramInfoList));
        }
        return listTo;
    }

    /**
     * Looks up localized names in Language_Setting for the given language. For each row, the row's
     * value is added once for every entry in list whose identification equals the row's
     * identifier. The output follows database row order, not list order, and duplicates in list
     * give duplicate names.
     */
    public static ArrayList<String> getTinnitusType(Context context, String name, ArrayList<TinnitusParamInfo> list) {
        String[] columns = new String[]{"value", "identifier"};
        String selection = "language=?";
        String[] selectionArgs = new String[]{name};
        Cursor cursor = DBUtilsParam.getDbInstance(context).query(TABLE_LANGUAGE_SETTING, columns, selection, selectionArgs, null, null, null, null);
        ArrayList<String> listTo = new ArrayList<>();
        while (cursor.moveToNext()) {
            String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
            for (int i = 0; i < list.size(); i++) {
                // Each entry's identification is the receiver of equals, so it must not be null.
                if (list.get(i).getIdentification().equals(identifier)) {
                    listTo.add(cursor.getString(cursor.getColumnIndex("value")));
                }
            }
        }
        LogUtil.e(TAG, "getTinnitusType: [" + list.size() + "] === " + listTo);
        return listTo;
    }
}
