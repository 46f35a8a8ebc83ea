-- Record catalogue (res/raw/happy_hearing_record.db, built by the pom with sqlite3).
-- Read and written by db/DBUtilsRecord; it ships empty.
PRAGMA user_version = 1;

-- ConnectedDeviceList: saved hearing aids, one row per address. Written by DBUtilsRecord.setConnectedDevice
-- (HearingAidManager, HearingAidManager4, BinauralPairingActivity) and deleteConnectedDevice; read by
-- getConnectedDeviceAll (HomeFragment). Type columns hold enum names; Port is 1 = Left, 2 = Right.
CREATE TABLE ConnectedDeviceList (
    ProductNumber  TEXT,
    GroupType      TEXT,
    ProductType    TEXT,
    ModelType      TEXT,
    SolutionType   TEXT,
    ProductName    TEXT,
    ProductAddress TEXT,
    SerialNumber   TEXT,
    Port           INTEGER,
    OtherAddress   TEXT
);

-- FittingWdrc: WDRC gains per program, data type (AGCO, WDRCGainHigh, WDRCGainMid, WDRCGainLow) and side,
-- one text column per channel. DBUtilsRecord insertFitting / updateFitting / getFitting (no callers yet).
CREATE TABLE FittingWdrc (
    Address      TEXT,
    ProductCode  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER,
    Side         TEXT,
    DataType     TEXT,
    CH1          TEXT,
    CH2          TEXT,
    CH3          TEXT,
    CH4          TEXT,
    CH5          TEXT,
    CH6          TEXT,
    CH7          TEXT,
    CH8          TEXT,
    CH9          TEXT,
    CH10         TEXT,
    CH11         TEXT
);

-- FittingEQ: EQ gains, one row per band (Type "EQ0", "EQ1", ..., Sort = band). DBUtilsRecord insertFittingEQ /
-- updateFittingEQ / getFittingEQ (no callers yet).
CREATE TABLE FittingEQ (
    Address      TEXT,
    ProductCode  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER,
    Side         TEXT,
    Type         TEXT,
    Value        INTEGER,
    Sort         INTEGER
);
