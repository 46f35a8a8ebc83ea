-- Parameter catalogue (res/raw/happy_hearing_param.db, built by the pom with sqlite3).
-- Read-only for the app: db/DBManagerParam copies it and db/DBUtilsParam queries it.
-- Products: the four the simulated hearing aids advertise (JL5 111523 is the code's default product).
-- Every product: 4 memories, 11 channels (ChannelNumber = ChannelCount, UI channel i = device channel i),
-- 32 EQ bands shown as 16 UI bands of two, 6 noise-reduction levels (0 = off .. 5).
PRAGMA user_version = 39;

-- ProductInfo: DBUtilsParam.getProductCodeList / getProductCodeListAll / getProductInfo
-- (scan filter in gatt/BluetoothScanConnectHelper, HomeFragment, HearingAidManager, HearingAidManager4).
-- ModelType, GroupType, ProductType hold enum constant names; Password is hex text (ConvertUtil.hexToInt);
-- ProgramNumber becomes MemoryCount; ANRNumber is the number of NR levels.
CREATE TABLE ProductInfo (
    ProductNumber     TEXT NOT NULL,
    ProductModel      TEXT,
    ModelId           INTEGER,
    Remark            TEXT,
    ModelType         TEXT,
    GroupType         TEXT,
    ProductType       TEXT,
    SeriesNumber      INTEGER,
    Password          TEXT,
    SolutionNumber    INTEGER,
    ProgramNumber     INTEGER,
    CustomIndex       INTEGER,
    SceneNumber       INTEGER,
    ChannelCount      INTEGER,
    ChannelNumber     INTEGER,
    EQCount           INTEGER,
    EQNumber          INTEGER,
    ANRNumber         INTEGER,
    TinnitusNumber    INTEGER,
    CertificationType INTEGER
);
INSERT INTO ProductInfo (ProductNumber, ProductModel, ModelId, Remark, ModelType, GroupType, ProductType, SeriesNumber, Password, SolutionNumber, ProgramNumber, CustomIndex, SceneNumber, ChannelCount, ChannelNumber, EQCount, EQNumber, ANRNumber, TinnitusNumber, CertificationType) VALUES
    ('111523', 'JL5 RIC-R(A)', 1, '', 'RIC_RA', 'JL', 'JL5', 1, '1A2B3C', 2, 4, 3, 4, 11, 11, 32, 16, 6, 0, 0),
    ('110002', 'JL10 ITE', 2, '', 'ITE', 'JL', 'JL10', 2, '2B3C4D', 2, 4, 3, 4, 11, 11, 32, 16, 6, 0, 0),
    ('130001', 'JY30 RIC', 3, '', 'RIC', 'JY', 'JY30', 3, '3C4D5E', 2, 4, 3, 4, 11, 11, 32, 16, 6, 0, 0),
    ('170001', 'JH70 BTE-R', 4, '', 'BTE_R', 'JH', 'JH70', 4, '4D5E6F', 2, 4, 3, 4, 11, 11, 32, 16, 6, 0, 0);

-- AdjustParamRangeInfo: DBUtilsParam.GetAdjustValue / GetAdjustValueEQ / GetAdjustValueEQDefault
-- (HearingAidManager.GetDefaultValueByDatabase, HearingAidManager4.GetDefaultValueByDatabase).
-- No ORDER BY: the insertion order is the channel order. AGCO, LLG, MLG, HLG: one row per channel 1..11
-- (the HLG limits are used for all three gains); EQ: one row per UI band 1..16, held as -10..0 dB.
CREATE TABLE AdjustParamRangeInfo (
    ProductNumber TEXT NOT NULL,
    Type          TEXT NOT NULL,
    MinValue      INTEGER,
    MaxValue      INTEGER,
    DefaultValue  INTEGER
);
INSERT INTO AdjustParamRangeInfo (ProductNumber, Type, MinValue, MaxValue, DefaultValue) VALUES
    -- 111523 JL5: AGCO
    ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110),
    ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110),
    ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110), ('111523', 'AGCO', 90, 120, 110),
    -- 111523 JL5: LLG
    ('111523', 'LLG', 0, 60, 20), ('111523', 'LLG', 0, 60, 22), ('111523', 'LLG', 0, 60, 24), ('111523', 'LLG', 0, 60, 26),
    ('111523', 'LLG', 0, 60, 28), ('111523', 'LLG', 0, 60, 30), ('111523', 'LLG', 0, 60, 30), ('111523', 'LLG', 0, 60, 30),
    ('111523', 'LLG', 0, 60, 28), ('111523', 'LLG', 0, 60, 26), ('111523', 'LLG', 0, 60, 24),
    -- 111523 JL5: MLG
    ('111523', 'MLG', 0, 60, 15), ('111523', 'MLG', 0, 60, 17), ('111523', 'MLG', 0, 60, 19), ('111523', 'MLG', 0, 60, 21),
    ('111523', 'MLG', 0, 60, 23), ('111523', 'MLG', 0, 60, 25), ('111523', 'MLG', 0, 60, 25), ('111523', 'MLG', 0, 60, 25),
    ('111523', 'MLG', 0, 60, 23), ('111523', 'MLG', 0, 60, 21), ('111523', 'MLG', 0, 60, 19),
    -- 111523 JL5: HLG
    ('111523', 'HLG', 0, 60, 10), ('111523', 'HLG', 0, 60, 12), ('111523', 'HLG', 0, 60, 14), ('111523', 'HLG', 0, 60, 16),
    ('111523', 'HLG', 0, 60, 18), ('111523', 'HLG', 0, 60, 20), ('111523', 'HLG', 0, 60, 20), ('111523', 'HLG', 0, 60, 20),
    ('111523', 'HLG', 0, 60, 18), ('111523', 'HLG', 0, 60, 16), ('111523', 'HLG', 0, 60, 14),
    -- 111523 JL5: EQ
    ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5),
    ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5),
    ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5),
    ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5), ('111523', 'EQ', -10, 0, -5),
    -- 110002 JL10: AGCO
    ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110),
    ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110),
    ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110), ('110002', 'AGCO', 90, 120, 110),
    -- 110002 JL10: LLG
    ('110002', 'LLG', 0, 60, 20), ('110002', 'LLG', 0, 60, 22), ('110002', 'LLG', 0, 60, 24), ('110002', 'LLG', 0, 60, 26),
    ('110002', 'LLG', 0, 60, 28), ('110002', 'LLG', 0, 60, 30), ('110002', 'LLG', 0, 60, 30), ('110002', 'LLG', 0, 60, 30),
    ('110002', 'LLG', 0, 60, 28), ('110002', 'LLG', 0, 60, 26), ('110002', 'LLG', 0, 60, 24),
    -- 110002 JL10: MLG
    ('110002', 'MLG', 0, 60, 15), ('110002', 'MLG', 0, 60, 17), ('110002', 'MLG', 0, 60, 19), ('110002', 'MLG', 0, 60, 21),
    ('110002', 'MLG', 0, 60, 23), ('110002', 'MLG', 0, 60, 25), ('110002', 'MLG', 0, 60, 25), ('110002', 'MLG', 0, 60, 25),
    ('110002', 'MLG', 0, 60, 23), ('110002', 'MLG', 0, 60, 21), ('110002', 'MLG', 0, 60, 19),
    -- 110002 JL10: HLG
    ('110002', 'HLG', 0, 60, 10), ('110002', 'HLG', 0, 60, 12), ('110002', 'HLG', 0, 60, 14), ('110002', 'HLG', 0, 60, 16),
    ('110002', 'HLG', 0, 60, 18), ('110002', 'HLG', 0, 60, 20), ('110002', 'HLG', 0, 60, 20), ('110002', 'HLG', 0, 60, 20),
    ('110002', 'HLG', 0, 60, 18), ('110002', 'HLG', 0, 60, 16), ('110002', 'HLG', 0, 60, 14),
    -- 110002 JL10: EQ
    ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5),
    ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5),
    ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5),
    ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5), ('110002', 'EQ', -10, 0, -5),
    -- 130001 JY30: AGCO
    ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110),
    ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110),
    ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110), ('130001', 'AGCO', 90, 120, 110),
    -- 130001 JY30: LLG
    ('130001', 'LLG', 0, 60, 20), ('130001', 'LLG', 0, 60, 22), ('130001', 'LLG', 0, 60, 24), ('130001', 'LLG', 0, 60, 26),
    ('130001', 'LLG', 0, 60, 28), ('130001', 'LLG', 0, 60, 30), ('130001', 'LLG', 0, 60, 30), ('130001', 'LLG', 0, 60, 30),
    ('130001', 'LLG', 0, 60, 28), ('130001', 'LLG', 0, 60, 26), ('130001', 'LLG', 0, 60, 24),
    -- 130001 JY30: MLG
    ('130001', 'MLG', 0, 60, 15), ('130001', 'MLG', 0, 60, 17), ('130001', 'MLG', 0, 60, 19), ('130001', 'MLG', 0, 60, 21),
    ('130001', 'MLG', 0, 60, 23), ('130001', 'MLG', 0, 60, 25), ('130001', 'MLG', 0, 60, 25), ('130001', 'MLG', 0, 60, 25),
    ('130001', 'MLG', 0, 60, 23), ('130001', 'MLG', 0, 60, 21), ('130001', 'MLG', 0, 60, 19),
    -- 130001 JY30: HLG
    ('130001', 'HLG', 0, 60, 10), ('130001', 'HLG', 0, 60, 12), ('130001', 'HLG', 0, 60, 14), ('130001', 'HLG', 0, 60, 16),
    ('130001', 'HLG', 0, 60, 18), ('130001', 'HLG', 0, 60, 20), ('130001', 'HLG', 0, 60, 20), ('130001', 'HLG', 0, 60, 20),
    ('130001', 'HLG', 0, 60, 18), ('130001', 'HLG', 0, 60, 16), ('130001', 'HLG', 0, 60, 14),
    -- 130001 JY30: EQ
    ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5),
    ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5),
    ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5),
    ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5), ('130001', 'EQ', -10, 0, -5),
    -- 170001 JH70: AGCO
    ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110),
    ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110),
    ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110), ('170001', 'AGCO', 90, 120, 110),
    -- 170001 JH70: LLG
    ('170001', 'LLG', 0, 60, 20), ('170001', 'LLG', 0, 60, 22), ('170001', 'LLG', 0, 60, 24), ('170001', 'LLG', 0, 60, 26),
    ('170001', 'LLG', 0, 60, 28), ('170001', 'LLG', 0, 60, 30), ('170001', 'LLG', 0, 60, 30), ('170001', 'LLG', 0, 60, 30),
    ('170001', 'LLG', 0, 60, 28), ('170001', 'LLG', 0, 60, 26), ('170001', 'LLG', 0, 60, 24),
    -- 170001 JH70: MLG
    ('170001', 'MLG', 0, 60, 15), ('170001', 'MLG', 0, 60, 17), ('170001', 'MLG', 0, 60, 19), ('170001', 'MLG', 0, 60, 21),
    ('170001', 'MLG', 0, 60, 23), ('170001', 'MLG', 0, 60, 25), ('170001', 'MLG', 0, 60, 25), ('170001', 'MLG', 0, 60, 25),
    ('170001', 'MLG', 0, 60, 23), ('170001', 'MLG', 0, 60, 21), ('170001', 'MLG', 0, 60, 19),
    -- 170001 JH70: HLG
    ('170001', 'HLG', 0, 60, 10), ('170001', 'HLG', 0, 60, 12), ('170001', 'HLG', 0, 60, 14), ('170001', 'HLG', 0, 60, 16),
    ('170001', 'HLG', 0, 60, 18), ('170001', 'HLG', 0, 60, 20), ('170001', 'HLG', 0, 60, 20), ('170001', 'HLG', 0, 60, 20),
    ('170001', 'HLG', 0, 60, 18), ('170001', 'HLG', 0, 60, 16), ('170001', 'HLG', 0, 60, 14),
    -- 170001 JH70: EQ
    ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5),
    ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5),
    ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5),
    ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5), ('170001', 'EQ', -10, 0, -5);

-- AdjustParamSingleValue: DBUtilsParam.GetAdjustValueVolume (HearingAidManager: default volume for a reset),
-- a device volume in dB inside the aid's range (at most 0 dB).
CREATE TABLE AdjustParamSingleValue (
    ProductNumber TEXT NOT NULL,
    Type          TEXT NOT NULL,
    DefaultValue  INTEGER
);
INSERT INTO AdjustParamSingleValue (ProductNumber, Type, DefaultValue) VALUES
    ('111523', 'Volume', -6),
    ('110002', 'Volume', -6),
    ('130001', 'Volume', -6),
    ('170001', 'Volume', -6);

-- ProgramOrSceneInfo: DBUtilsParam.GetAdjustValueGainAdd (HearingAidManager, JL5): per program (memory) index,
-- one gain offset per channel 1..11 in channel order, added to LLG, MLG and HLG.
CREATE TABLE ProgramOrSceneInfo (
    ProductNumber TEXT NOT NULL,
    ProgramIndex  INTEGER NOT NULL,
    Value         INTEGER
);
INSERT INTO ProgramOrSceneInfo (ProductNumber, ProgramIndex, Value) VALUES
    -- 111523 JL5: program 0
    ('111523', 0, 0), ('111523', 0, 0), ('111523', 0, 0), ('111523', 0, 0), ('111523', 0, 0), ('111523', 0, 0),
    ('111523', 0, 0), ('111523', 0, 0), ('111523', 0, 0), ('111523', 0, 0), ('111523', 0, 0),
    -- 111523 JL5: program 1
    ('111523', 1, -2), ('111523', 1, -2), ('111523', 1, -2), ('111523', 1, -2), ('111523', 1, -2), ('111523', 1, -2),
    ('111523', 1, -2), ('111523', 1, -2), ('111523', 1, -2), ('111523', 1, -2), ('111523', 1, -2),
    -- 111523 JL5: program 2
    ('111523', 2, -4), ('111523', 2, -4), ('111523', 2, -4), ('111523', 2, -3), ('111523', 2, -2), ('111523', 2, -1),
    ('111523', 2, 0), ('111523', 2, 0), ('111523', 2, 0), ('111523', 2, 0), ('111523', 2, 0),
    -- 111523 JL5: program 3
    ('111523', 3, 2), ('111523', 3, 2), ('111523', 3, 2), ('111523', 3, 2), ('111523', 3, 2), ('111523', 3, 2),
    ('111523', 3, 2), ('111523', 3, 2), ('111523', 3, 2), ('111523', 3, 2), ('111523', 3, 2),
    -- 110002 JL10: program 0
    ('110002', 0, 0), ('110002', 0, 0), ('110002', 0, 0), ('110002', 0, 0), ('110002', 0, 0), ('110002', 0, 0),
    ('110002', 0, 0), ('110002', 0, 0), ('110002', 0, 0), ('110002', 0, 0), ('110002', 0, 0),
    -- 110002 JL10: program 1
    ('110002', 1, -2), ('110002', 1, -2), ('110002', 1, -2), ('110002', 1, -2), ('110002', 1, -2), ('110002', 1, -2),
    ('110002', 1, -2), ('110002', 1, -2), ('110002', 1, -2), ('110002', 1, -2), ('110002', 1, -2),
    -- 110002 JL10: program 2
    ('110002', 2, -4), ('110002', 2, -4), ('110002', 2, -4), ('110002', 2, -3), ('110002', 2, -2), ('110002', 2, -1),
    ('110002', 2, 0), ('110002', 2, 0), ('110002', 2, 0), ('110002', 2, 0), ('110002', 2, 0),
    -- 110002 JL10: program 3
    ('110002', 3, 2), ('110002', 3, 2), ('110002', 3, 2), ('110002', 3, 2), ('110002', 3, 2), ('110002', 3, 2),
    ('110002', 3, 2), ('110002', 3, 2), ('110002', 3, 2), ('110002', 3, 2), ('110002', 3, 2),
    -- 130001 JY30: program 0
    ('130001', 0, 0), ('130001', 0, 0), ('130001', 0, 0), ('130001', 0, 0), ('130001', 0, 0), ('130001', 0, 0),
    ('130001', 0, 0), ('130001', 0, 0), ('130001', 0, 0), ('130001', 0, 0), ('130001', 0, 0),
    -- 130001 JY30: program 1
    ('130001', 1, -2), ('130001', 1, -2), ('130001', 1, -2), ('130001', 1, -2), ('130001', 1, -2), ('130001', 1, -2),
    ('130001', 1, -2), ('130001', 1, -2), ('130001', 1, -2), ('130001', 1, -2), ('130001', 1, -2),
    -- 130001 JY30: program 2
    ('130001', 2, -4), ('130001', 2, -4), ('130001', 2, -4), ('130001', 2, -3), ('130001', 2, -2), ('130001', 2, -1),
    ('130001', 2, 0), ('130001', 2, 0), ('130001', 2, 0), ('130001', 2, 0), ('130001', 2, 0),
    -- 130001 JY30: program 3
    ('130001', 3, 2), ('130001', 3, 2), ('130001', 3, 2), ('130001', 3, 2), ('130001', 3, 2), ('130001', 3, 2),
    ('130001', 3, 2), ('130001', 3, 2), ('130001', 3, 2), ('130001', 3, 2), ('130001', 3, 2),
    -- 170001 JH70: program 0
    ('170001', 0, 0), ('170001', 0, 0), ('170001', 0, 0), ('170001', 0, 0), ('170001', 0, 0), ('170001', 0, 0),
    ('170001', 0, 0), ('170001', 0, 0), ('170001', 0, 0), ('170001', 0, 0), ('170001', 0, 0),
    -- 170001 JH70: program 1
    ('170001', 1, -2), ('170001', 1, -2), ('170001', 1, -2), ('170001', 1, -2), ('170001', 1, -2), ('170001', 1, -2),
    ('170001', 1, -2), ('170001', 1, -2), ('170001', 1, -2), ('170001', 1, -2), ('170001', 1, -2),
    -- 170001 JH70: program 2
    ('170001', 2, -4), ('170001', 2, -4), ('170001', 2, -4), ('170001', 2, -3), ('170001', 2, -2), ('170001', 2, -1),
    ('170001', 2, 0), ('170001', 2, 0), ('170001', 2, 0), ('170001', 2, 0), ('170001', 2, 0),
    -- 170001 JH70: program 3
    ('170001', 3, 2), ('170001', 3, 2), ('170001', 3, 2), ('170001', 3, 2), ('170001', 3, 2), ('170001', 3, 2),
    ('170001', 3, 2), ('170001', 3, 2), ('170001', 3, 2), ('170001', 3, 2), ('170001', 3, 2);

-- ProgramOrSceneDiff: named in DBUtilsParam, never queried.
CREATE TABLE ProgramOrSceneDiff (
    ProductNumber TEXT NOT NULL,
    ProgramIndex  INTEGER
);

-- RelationRlink: DBUtilsParam.getChannelIndex via getEQChannelIndex12 (UINumber = EQNumber) and
-- getWdrcChannelIndex (UINumber = ChannelNumber, HearingAidManager4); getProductParamCount reads SRCNumber.
-- Each row maps UI band/channel ModeIndex to the device range Min..Max (inclusive).
CREATE TABLE RelationRlink (
    ProductNumber TEXT NOT NULL,
    ParamType     TEXT NOT NULL,
    UINumber      INTEGER,
    ModeIndex     INTEGER,
    Min           INTEGER,
    Max           INTEGER,
    SRCNumber     INTEGER
);
INSERT INTO RelationRlink (ProductNumber, ParamType, UINumber, ModeIndex, Min, Max, SRCNumber) VALUES
    -- 111523 JL5: EQ, 16 UI bands over 32 device bands
    ('111523', 'EQ', 16, 0, 0, 1, 32), ('111523', 'EQ', 16, 1, 2, 3, 32), ('111523', 'EQ', 16, 2, 4, 5, 32), ('111523', 'EQ', 16, 3, 6, 7, 32),
    ('111523', 'EQ', 16, 4, 8, 9, 32), ('111523', 'EQ', 16, 5, 10, 11, 32), ('111523', 'EQ', 16, 6, 12, 13, 32), ('111523', 'EQ', 16, 7, 14, 15, 32),
    ('111523', 'EQ', 16, 8, 16, 17, 32), ('111523', 'EQ', 16, 9, 18, 19, 32), ('111523', 'EQ', 16, 10, 20, 21, 32), ('111523', 'EQ', 16, 11, 22, 23, 32),
    ('111523', 'EQ', 16, 12, 24, 25, 32), ('111523', 'EQ', 16, 13, 26, 27, 32), ('111523', 'EQ', 16, 14, 28, 29, 32), ('111523', 'EQ', 16, 15, 30, 31, 32),
    -- 111523 JL5: Channel, 11 to 11
    ('111523', 'Channel', 11, 0, 0, 0, 11), ('111523', 'Channel', 11, 1, 1, 1, 11), ('111523', 'Channel', 11, 2, 2, 2, 11), ('111523', 'Channel', 11, 3, 3, 3, 11),
    ('111523', 'Channel', 11, 4, 4, 4, 11), ('111523', 'Channel', 11, 5, 5, 5, 11), ('111523', 'Channel', 11, 6, 6, 6, 11), ('111523', 'Channel', 11, 7, 7, 7, 11),
    ('111523', 'Channel', 11, 8, 8, 8, 11), ('111523', 'Channel', 11, 9, 9, 9, 11), ('111523', 'Channel', 11, 10, 10, 10, 11),
    -- 110002 JL10: EQ, 16 UI bands over 32 device bands
    ('110002', 'EQ', 16, 0, 0, 1, 32), ('110002', 'EQ', 16, 1, 2, 3, 32), ('110002', 'EQ', 16, 2, 4, 5, 32), ('110002', 'EQ', 16, 3, 6, 7, 32),
    ('110002', 'EQ', 16, 4, 8, 9, 32), ('110002', 'EQ', 16, 5, 10, 11, 32), ('110002', 'EQ', 16, 6, 12, 13, 32), ('110002', 'EQ', 16, 7, 14, 15, 32),
    ('110002', 'EQ', 16, 8, 16, 17, 32), ('110002', 'EQ', 16, 9, 18, 19, 32), ('110002', 'EQ', 16, 10, 20, 21, 32), ('110002', 'EQ', 16, 11, 22, 23, 32),
    ('110002', 'EQ', 16, 12, 24, 25, 32), ('110002', 'EQ', 16, 13, 26, 27, 32), ('110002', 'EQ', 16, 14, 28, 29, 32), ('110002', 'EQ', 16, 15, 30, 31, 32),
    -- 110002 JL10: Channel, 11 to 11
    ('110002', 'Channel', 11, 0, 0, 0, 11), ('110002', 'Channel', 11, 1, 1, 1, 11), ('110002', 'Channel', 11, 2, 2, 2, 11), ('110002', 'Channel', 11, 3, 3, 3, 11),
    ('110002', 'Channel', 11, 4, 4, 4, 11), ('110002', 'Channel', 11, 5, 5, 5, 11), ('110002', 'Channel', 11, 6, 6, 6, 11), ('110002', 'Channel', 11, 7, 7, 7, 11),
    ('110002', 'Channel', 11, 8, 8, 8, 11), ('110002', 'Channel', 11, 9, 9, 9, 11), ('110002', 'Channel', 11, 10, 10, 10, 11),
    -- 130001 JY30: EQ, 16 UI bands over 32 device bands
    ('130001', 'EQ', 16, 0, 0, 1, 32), ('130001', 'EQ', 16, 1, 2, 3, 32), ('130001', 'EQ', 16, 2, 4, 5, 32), ('130001', 'EQ', 16, 3, 6, 7, 32),
    ('130001', 'EQ', 16, 4, 8, 9, 32), ('130001', 'EQ', 16, 5, 10, 11, 32), ('130001', 'EQ', 16, 6, 12, 13, 32), ('130001', 'EQ', 16, 7, 14, 15, 32),
    ('130001', 'EQ', 16, 8, 16, 17, 32), ('130001', 'EQ', 16, 9, 18, 19, 32), ('130001', 'EQ', 16, 10, 20, 21, 32), ('130001', 'EQ', 16, 11, 22, 23, 32),
    ('130001', 'EQ', 16, 12, 24, 25, 32), ('130001', 'EQ', 16, 13, 26, 27, 32), ('130001', 'EQ', 16, 14, 28, 29, 32), ('130001', 'EQ', 16, 15, 30, 31, 32),
    -- 130001 JY30: Channel, 11 to 11
    ('130001', 'Channel', 11, 0, 0, 0, 11), ('130001', 'Channel', 11, 1, 1, 1, 11), ('130001', 'Channel', 11, 2, 2, 2, 11), ('130001', 'Channel', 11, 3, 3, 3, 11),
    ('130001', 'Channel', 11, 4, 4, 4, 11), ('130001', 'Channel', 11, 5, 5, 5, 11), ('130001', 'Channel', 11, 6, 6, 6, 11), ('130001', 'Channel', 11, 7, 7, 7, 11),
    ('130001', 'Channel', 11, 8, 8, 8, 11), ('130001', 'Channel', 11, 9, 9, 9, 11), ('130001', 'Channel', 11, 10, 10, 10, 11),
    -- 170001 JH70: EQ, 16 UI bands over 32 device bands
    ('170001', 'EQ', 16, 0, 0, 1, 32), ('170001', 'EQ', 16, 1, 2, 3, 32), ('170001', 'EQ', 16, 2, 4, 5, 32), ('170001', 'EQ', 16, 3, 6, 7, 32),
    ('170001', 'EQ', 16, 4, 8, 9, 32), ('170001', 'EQ', 16, 5, 10, 11, 32), ('170001', 'EQ', 16, 6, 12, 13, 32), ('170001', 'EQ', 16, 7, 14, 15, 32),
    ('170001', 'EQ', 16, 8, 16, 17, 32), ('170001', 'EQ', 16, 9, 18, 19, 32), ('170001', 'EQ', 16, 10, 20, 21, 32), ('170001', 'EQ', 16, 11, 22, 23, 32),
    ('170001', 'EQ', 16, 12, 24, 25, 32), ('170001', 'EQ', 16, 13, 26, 27, 32), ('170001', 'EQ', 16, 14, 28, 29, 32), ('170001', 'EQ', 16, 15, 30, 31, 32),
    -- 170001 JH70: Channel, 11 to 11
    ('170001', 'Channel', 11, 0, 0, 0, 11), ('170001', 'Channel', 11, 1, 1, 1, 11), ('170001', 'Channel', 11, 2, 2, 2, 11), ('170001', 'Channel', 11, 3, 3, 3, 11),
    ('170001', 'Channel', 11, 4, 4, 4, 11), ('170001', 'Channel', 11, 5, 5, 5, 11), ('170001', 'Channel', 11, 6, 6, 6, 11), ('170001', 'Channel', 11, 7, 7, 7, 11),
    ('170001', 'Channel', 11, 8, 8, 8, 11), ('170001', 'Channel', 11, 9, 9, 9, 11), ('170001', 'Channel', 11, 10, 10, 10, 11);

-- FuncChannelAndFrequency: DBUtilsParam.getEQChannelIndex3 (AdjustMode 3): the low / mid / high bars of the
-- equalizer as ranges of UI bands (0..15), mapped to device bands through RelationRlink.
CREATE TABLE FuncChannelAndFrequency (
    ProductNumber TEXT NOT NULL,
    ParamType     TEXT NOT NULL,
    AdjustMode    INTEGER,
    ModeIndex     INTEGER,
    Min           INTEGER,
    Max           INTEGER
);
INSERT INTO FuncChannelAndFrequency (ProductNumber, ParamType, AdjustMode, ModeIndex, Min, Max) VALUES
    ('111523', 'EQ', 3, 0, 0, 4), ('111523', 'EQ', 3, 1, 5, 10), ('111523', 'EQ', 3, 2, 11, 15),
    ('110002', 'EQ', 3, 0, 0, 4), ('110002', 'EQ', 3, 1, 5, 10), ('110002', 'EQ', 3, 2, 11, 15),
    ('130001', 'EQ', 3, 0, 0, 4), ('130001', 'EQ', 3, 1, 5, 10), ('130001', 'EQ', 3, 2, 11, 15),
    ('170001', 'EQ', 3, 0, 0, 4), ('170001', 'EQ', 3, 1, 5, 10), ('170001', 'EQ', 3, 2, 11, 15);

-- HearingLevel: DBUtilsParam.GetFrequencyMaxArray (LookForActivity, LookForActivity4): per ModelId the
-- highest tone level for the look-for frequencies 1500, 2000, 4000 and 6000 Hz.
CREATE TABLE HearingLevel (
    ModelId   INTEGER NOT NULL,
    ModelName TEXT,
    Frequency INTEGER,
    MaxValue  INTEGER
);
INSERT INTO HearingLevel (ModelId, ModelName, Frequency, MaxValue) VALUES
    (1, 'JL5 RIC-R(A)', 1500, 100), (1, 'JL5 RIC-R(A)', 2000, 100), (1, 'JL5 RIC-R(A)', 4000, 95), (1, 'JL5 RIC-R(A)', 6000, 90),
    (2, 'JL10 ITE', 1500, 95), (2, 'JL10 ITE', 2000, 95), (2, 'JL10 ITE', 4000, 90), (2, 'JL10 ITE', 6000, 85),
    (3, 'JY30 RIC', 1500, 100), (3, 'JY30 RIC', 2000, 100), (3, 'JY30 RIC', 4000, 95), (3, 'JY30 RIC', 6000, 90),
    (4, 'JH70 BTE-R', 1500, 110), (4, 'JH70 BTE-R', 2000, 110), (4, 'JH70 BTE-R', 4000, 105), (4, 'JH70 BTE-R', 6000, 100);

-- ProductQiaoQiao: DBUtilsParam.getSoundQuality (FittingActivity.8, FittingActivity4 writeWdrcGain): one gain
-- step per channel 1..11 as text; EQ_adjust_hunhou = soft, EQ_adjust_qingxi = sharp; the limits bound the steps.
CREATE TABLE ProductQiaoQiao (
    ProductNumber TEXT NOT NULL,
    Name          TEXT NOT NULL,
    Value         TEXT
);
INSERT INTO ProductQiaoQiao (ProductNumber, Name, Value) VALUES
    -- 111523 JL5: soft
    ('111523', 'EQ_adjust_hunhou', '2'), ('111523', 'EQ_adjust_hunhou', '2'), ('111523', 'EQ_adjust_hunhou', '2'), ('111523', 'EQ_adjust_hunhou', '1'),
    ('111523', 'EQ_adjust_hunhou', '1'), ('111523', 'EQ_adjust_hunhou', '0'), ('111523', 'EQ_adjust_hunhou', '-1'), ('111523', 'EQ_adjust_hunhou', '-1'),
    ('111523', 'EQ_adjust_hunhou', '-2'), ('111523', 'EQ_adjust_hunhou', '-2'), ('111523', 'EQ_adjust_hunhou', '-2'),
    -- 111523 JL5: sharp
    ('111523', 'EQ_adjust_qingxi', '-2'), ('111523', 'EQ_adjust_qingxi', '-2'), ('111523', 'EQ_adjust_qingxi', '-2'), ('111523', 'EQ_adjust_qingxi', '-1'),
    ('111523', 'EQ_adjust_qingxi', '-1'), ('111523', 'EQ_adjust_qingxi', '0'), ('111523', 'EQ_adjust_qingxi', '1'), ('111523', 'EQ_adjust_qingxi', '1'),
    ('111523', 'EQ_adjust_qingxi', '2'), ('111523', 'EQ_adjust_qingxi', '2'), ('111523', 'EQ_adjust_qingxi', '2'),
    -- 111523 JL5: limits
    ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'),
    ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'),
    ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_highlimit', '10'), ('111523', 'EQ_adjust_lowlimit', '-10'),
    ('111523', 'EQ_adjust_lowlimit', '-10'), ('111523', 'EQ_adjust_lowlimit', '-10'), ('111523', 'EQ_adjust_lowlimit', '-10'), ('111523', 'EQ_adjust_lowlimit', '-10'),
    ('111523', 'EQ_adjust_lowlimit', '-10'), ('111523', 'EQ_adjust_lowlimit', '-10'), ('111523', 'EQ_adjust_lowlimit', '-10'), ('111523', 'EQ_adjust_lowlimit', '-10'),
    ('111523', 'EQ_adjust_lowlimit', '-10'), ('111523', 'EQ_adjust_lowlimit', '-10'),
    -- 110002 JL10: soft
    ('110002', 'EQ_adjust_hunhou', '2'), ('110002', 'EQ_adjust_hunhou', '2'), ('110002', 'EQ_adjust_hunhou', '2'), ('110002', 'EQ_adjust_hunhou', '1'),
    ('110002', 'EQ_adjust_hunhou', '1'), ('110002', 'EQ_adjust_hunhou', '0'), ('110002', 'EQ_adjust_hunhou', '-1'), ('110002', 'EQ_adjust_hunhou', '-1'),
    ('110002', 'EQ_adjust_hunhou', '-2'), ('110002', 'EQ_adjust_hunhou', '-2'), ('110002', 'EQ_adjust_hunhou', '-2'),
    -- 110002 JL10: sharp
    ('110002', 'EQ_adjust_qingxi', '-2'), ('110002', 'EQ_adjust_qingxi', '-2'), ('110002', 'EQ_adjust_qingxi', '-2'), ('110002', 'EQ_adjust_qingxi', '-1'),
    ('110002', 'EQ_adjust_qingxi', '-1'), ('110002', 'EQ_adjust_qingxi', '0'), ('110002', 'EQ_adjust_qingxi', '1'), ('110002', 'EQ_adjust_qingxi', '1'),
    ('110002', 'EQ_adjust_qingxi', '2'), ('110002', 'EQ_adjust_qingxi', '2'), ('110002', 'EQ_adjust_qingxi', '2'),
    -- 110002 JL10: limits
    ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'),
    ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'),
    ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_highlimit', '10'), ('110002', 'EQ_adjust_lowlimit', '-10'),
    ('110002', 'EQ_adjust_lowlimit', '-10'), ('110002', 'EQ_adjust_lowlimit', '-10'), ('110002', 'EQ_adjust_lowlimit', '-10'), ('110002', 'EQ_adjust_lowlimit', '-10'),
    ('110002', 'EQ_adjust_lowlimit', '-10'), ('110002', 'EQ_adjust_lowlimit', '-10'), ('110002', 'EQ_adjust_lowlimit', '-10'), ('110002', 'EQ_adjust_lowlimit', '-10'),
    ('110002', 'EQ_adjust_lowlimit', '-10'), ('110002', 'EQ_adjust_lowlimit', '-10'),
    -- 130001 JY30: soft
    ('130001', 'EQ_adjust_hunhou', '2'), ('130001', 'EQ_adjust_hunhou', '2'), ('130001', 'EQ_adjust_hunhou', '2'), ('130001', 'EQ_adjust_hunhou', '1'),
    ('130001', 'EQ_adjust_hunhou', '1'), ('130001', 'EQ_adjust_hunhou', '0'), ('130001', 'EQ_adjust_hunhou', '-1'), ('130001', 'EQ_adjust_hunhou', '-1'),
    ('130001', 'EQ_adjust_hunhou', '-2'), ('130001', 'EQ_adjust_hunhou', '-2'), ('130001', 'EQ_adjust_hunhou', '-2'),
    -- 130001 JY30: sharp
    ('130001', 'EQ_adjust_qingxi', '-2'), ('130001', 'EQ_adjust_qingxi', '-2'), ('130001', 'EQ_adjust_qingxi', '-2'), ('130001', 'EQ_adjust_qingxi', '-1'),
    ('130001', 'EQ_adjust_qingxi', '-1'), ('130001', 'EQ_adjust_qingxi', '0'), ('130001', 'EQ_adjust_qingxi', '1'), ('130001', 'EQ_adjust_qingxi', '1'),
    ('130001', 'EQ_adjust_qingxi', '2'), ('130001', 'EQ_adjust_qingxi', '2'), ('130001', 'EQ_adjust_qingxi', '2'),
    -- 130001 JY30: limits
    ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'),
    ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'),
    ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_highlimit', '10'), ('130001', 'EQ_adjust_lowlimit', '-10'),
    ('130001', 'EQ_adjust_lowlimit', '-10'), ('130001', 'EQ_adjust_lowlimit', '-10'), ('130001', 'EQ_adjust_lowlimit', '-10'), ('130001', 'EQ_adjust_lowlimit', '-10'),
    ('130001', 'EQ_adjust_lowlimit', '-10'), ('130001', 'EQ_adjust_lowlimit', '-10'), ('130001', 'EQ_adjust_lowlimit', '-10'), ('130001', 'EQ_adjust_lowlimit', '-10'),
    ('130001', 'EQ_adjust_lowlimit', '-10'), ('130001', 'EQ_adjust_lowlimit', '-10'),
    -- 170001 JH70: soft
    ('170001', 'EQ_adjust_hunhou', '2'), ('170001', 'EQ_adjust_hunhou', '2'), ('170001', 'EQ_adjust_hunhou', '2'), ('170001', 'EQ_adjust_hunhou', '1'),
    ('170001', 'EQ_adjust_hunhou', '1'), ('170001', 'EQ_adjust_hunhou', '0'), ('170001', 'EQ_adjust_hunhou', '-1'), ('170001', 'EQ_adjust_hunhou', '-1'),
    ('170001', 'EQ_adjust_hunhou', '-2'), ('170001', 'EQ_adjust_hunhou', '-2'), ('170001', 'EQ_adjust_hunhou', '-2'),
    -- 170001 JH70: sharp
    ('170001', 'EQ_adjust_qingxi', '-2'), ('170001', 'EQ_adjust_qingxi', '-2'), ('170001', 'EQ_adjust_qingxi', '-2'), ('170001', 'EQ_adjust_qingxi', '-1'),
    ('170001', 'EQ_adjust_qingxi', '-1'), ('170001', 'EQ_adjust_qingxi', '0'), ('170001', 'EQ_adjust_qingxi', '1'), ('170001', 'EQ_adjust_qingxi', '1'),
    ('170001', 'EQ_adjust_qingxi', '2'), ('170001', 'EQ_adjust_qingxi', '2'), ('170001', 'EQ_adjust_qingxi', '2'),
    -- 170001 JH70: limits
    ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'),
    ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'),
    ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_highlimit', '10'), ('170001', 'EQ_adjust_lowlimit', '-10'),
    ('170001', 'EQ_adjust_lowlimit', '-10'), ('170001', 'EQ_adjust_lowlimit', '-10'), ('170001', 'EQ_adjust_lowlimit', '-10'), ('170001', 'EQ_adjust_lowlimit', '-10'),
    ('170001', 'EQ_adjust_lowlimit', '-10'), ('170001', 'EQ_adjust_lowlimit', '-10'), ('170001', 'EQ_adjust_lowlimit', '-10'), ('170001', 'EQ_adjust_lowlimit', '-10'),
    ('170001', 'EQ_adjust_lowlimit', '-10'), ('170001', 'EQ_adjust_lowlimit', '-10');

-- AdjustParamLevelListInfo: DBUtilsParam.getValueList / getNRLevelValueList (HearingAidManager,
-- HearingAidManager4, BinauralPairingActivity), ordered by Sort. Type ANR: per level 0..5 an ANR_Enabled row
-- (skipped by the NR code) and one value per channel 1..11 (text holding a number). No Tinnitus rows
-- (TinnitusNumber is 0).
CREATE TABLE AdjustParamLevelListInfo (
    ProductNumber  TEXT NOT NULL,
    Type           TEXT NOT NULL,
    LevelIndex     INTEGER,
    ParamName      TEXT,
    Value          TEXT,
    identification TEXT,
    Sort           INTEGER
);
INSERT INTO AdjustParamLevelListInfo (ProductNumber, Type, LevelIndex, ParamName, Value, identification, Sort) VALUES
    -- 111523 JL5: level 0
    ('111523', 'ANR', 0, 'ANR_Enabled', '0', '', 0), ('111523', 'ANR', 0, 'ANR_CH1', '0', '', 1), ('111523', 'ANR', 0, 'ANR_CH2', '0', '', 2),
    ('111523', 'ANR', 0, 'ANR_CH3', '0', '', 3), ('111523', 'ANR', 0, 'ANR_CH4', '0', '', 4), ('111523', 'ANR', 0, 'ANR_CH5', '0', '', 5),
    ('111523', 'ANR', 0, 'ANR_CH6', '0', '', 6), ('111523', 'ANR', 0, 'ANR_CH7', '0', '', 7), ('111523', 'ANR', 0, 'ANR_CH8', '0', '', 8),
    ('111523', 'ANR', 0, 'ANR_CH9', '0', '', 9), ('111523', 'ANR', 0, 'ANR_CH10', '0', '', 10), ('111523', 'ANR', 0, 'ANR_CH11', '0', '', 11),
    -- 111523 JL5: level 1
    ('111523', 'ANR', 1, 'ANR_Enabled', '1', '', 12), ('111523', 'ANR', 1, 'ANR_CH1', '2', '', 13), ('111523', 'ANR', 1, 'ANR_CH2', '2', '', 14),
    ('111523', 'ANR', 1, 'ANR_CH3', '2', '', 15), ('111523', 'ANR', 1, 'ANR_CH4', '2', '', 16), ('111523', 'ANR', 1, 'ANR_CH5', '2', '', 17),
    ('111523', 'ANR', 1, 'ANR_CH6', '2', '', 18), ('111523', 'ANR', 1, 'ANR_CH7', '2', '', 19), ('111523', 'ANR', 1, 'ANR_CH8', '2', '', 20),
    ('111523', 'ANR', 1, 'ANR_CH9', '2', '', 21), ('111523', 'ANR', 1, 'ANR_CH10', '2', '', 22), ('111523', 'ANR', 1, 'ANR_CH11', '2', '', 23),
    -- 111523 JL5: level 2
    ('111523', 'ANR', 2, 'ANR_Enabled', '1', '', 24), ('111523', 'ANR', 2, 'ANR_CH1', '4', '', 25), ('111523', 'ANR', 2, 'ANR_CH2', '4', '', 26),
    ('111523', 'ANR', 2, 'ANR_CH3', '4', '', 27), ('111523', 'ANR', 2, 'ANR_CH4', '4', '', 28), ('111523', 'ANR', 2, 'ANR_CH5', '4', '', 29),
    ('111523', 'ANR', 2, 'ANR_CH6', '4', '', 30), ('111523', 'ANR', 2, 'ANR_CH7', '4', '', 31), ('111523', 'ANR', 2, 'ANR_CH8', '4', '', 32),
    ('111523', 'ANR', 2, 'ANR_CH9', '4', '', 33), ('111523', 'ANR', 2, 'ANR_CH10', '4', '', 34), ('111523', 'ANR', 2, 'ANR_CH11', '4', '', 35),
    -- 111523 JL5: level 3
    ('111523', 'ANR', 3, 'ANR_Enabled', '1', '', 36), ('111523', 'ANR', 3, 'ANR_CH1', '6', '', 37), ('111523', 'ANR', 3, 'ANR_CH2', '6', '', 38),
    ('111523', 'ANR', 3, 'ANR_CH3', '6', '', 39), ('111523', 'ANR', 3, 'ANR_CH4', '6', '', 40), ('111523', 'ANR', 3, 'ANR_CH5', '6', '', 41),
    ('111523', 'ANR', 3, 'ANR_CH6', '6', '', 42), ('111523', 'ANR', 3, 'ANR_CH7', '6', '', 43), ('111523', 'ANR', 3, 'ANR_CH8', '6', '', 44),
    ('111523', 'ANR', 3, 'ANR_CH9', '6', '', 45), ('111523', 'ANR', 3, 'ANR_CH10', '6', '', 46), ('111523', 'ANR', 3, 'ANR_CH11', '6', '', 47),
    -- 111523 JL5: level 4
    ('111523', 'ANR', 4, 'ANR_Enabled', '1', '', 48), ('111523', 'ANR', 4, 'ANR_CH1', '8', '', 49), ('111523', 'ANR', 4, 'ANR_CH2', '8', '', 50),
    ('111523', 'ANR', 4, 'ANR_CH3', '8', '', 51), ('111523', 'ANR', 4, 'ANR_CH4', '8', '', 52), ('111523', 'ANR', 4, 'ANR_CH5', '8', '', 53),
    ('111523', 'ANR', 4, 'ANR_CH6', '8', '', 54), ('111523', 'ANR', 4, 'ANR_CH7', '8', '', 55), ('111523', 'ANR', 4, 'ANR_CH8', '8', '', 56),
    ('111523', 'ANR', 4, 'ANR_CH9', '8', '', 57), ('111523', 'ANR', 4, 'ANR_CH10', '8', '', 58), ('111523', 'ANR', 4, 'ANR_CH11', '8', '', 59),
    -- 111523 JL5: level 5
    ('111523', 'ANR', 5, 'ANR_Enabled', '1', '', 60), ('111523', 'ANR', 5, 'ANR_CH1', '10', '', 61), ('111523', 'ANR', 5, 'ANR_CH2', '10', '', 62),
    ('111523', 'ANR', 5, 'ANR_CH3', '10', '', 63), ('111523', 'ANR', 5, 'ANR_CH4', '10', '', 64), ('111523', 'ANR', 5, 'ANR_CH5', '10', '', 65),
    ('111523', 'ANR', 5, 'ANR_CH6', '10', '', 66), ('111523', 'ANR', 5, 'ANR_CH7', '10', '', 67), ('111523', 'ANR', 5, 'ANR_CH8', '10', '', 68),
    ('111523', 'ANR', 5, 'ANR_CH9', '10', '', 69), ('111523', 'ANR', 5, 'ANR_CH10', '10', '', 70), ('111523', 'ANR', 5, 'ANR_CH11', '10', '', 71),
    -- 110002 JL10: level 0
    ('110002', 'ANR', 0, 'ANR_Enabled', '0', '', 0), ('110002', 'ANR', 0, 'ANR_CH1', '0', '', 1), ('110002', 'ANR', 0, 'ANR_CH2', '0', '', 2),
    ('110002', 'ANR', 0, 'ANR_CH3', '0', '', 3), ('110002', 'ANR', 0, 'ANR_CH4', '0', '', 4), ('110002', 'ANR', 0, 'ANR_CH5', '0', '', 5),
    ('110002', 'ANR', 0, 'ANR_CH6', '0', '', 6), ('110002', 'ANR', 0, 'ANR_CH7', '0', '', 7), ('110002', 'ANR', 0, 'ANR_CH8', '0', '', 8),
    ('110002', 'ANR', 0, 'ANR_CH9', '0', '', 9), ('110002', 'ANR', 0, 'ANR_CH10', '0', '', 10), ('110002', 'ANR', 0, 'ANR_CH11', '0', '', 11),
    -- 110002 JL10: level 1
    ('110002', 'ANR', 1, 'ANR_Enabled', '1', '', 12), ('110002', 'ANR', 1, 'ANR_CH1', '2', '', 13), ('110002', 'ANR', 1, 'ANR_CH2', '2', '', 14),
    ('110002', 'ANR', 1, 'ANR_CH3', '2', '', 15), ('110002', 'ANR', 1, 'ANR_CH4', '2', '', 16), ('110002', 'ANR', 1, 'ANR_CH5', '2', '', 17),
    ('110002', 'ANR', 1, 'ANR_CH6', '2', '', 18), ('110002', 'ANR', 1, 'ANR_CH7', '2', '', 19), ('110002', 'ANR', 1, 'ANR_CH8', '2', '', 20),
    ('110002', 'ANR', 1, 'ANR_CH9', '2', '', 21), ('110002', 'ANR', 1, 'ANR_CH10', '2', '', 22), ('110002', 'ANR', 1, 'ANR_CH11', '2', '', 23),
    -- 110002 JL10: level 2
    ('110002', 'ANR', 2, 'ANR_Enabled', '1', '', 24), ('110002', 'ANR', 2, 'ANR_CH1', '4', '', 25), ('110002', 'ANR', 2, 'ANR_CH2', '4', '', 26),
    ('110002', 'ANR', 2, 'ANR_CH3', '4', '', 27), ('110002', 'ANR', 2, 'ANR_CH4', '4', '', 28), ('110002', 'ANR', 2, 'ANR_CH5', '4', '', 29),
    ('110002', 'ANR', 2, 'ANR_CH6', '4', '', 30), ('110002', 'ANR', 2, 'ANR_CH7', '4', '', 31), ('110002', 'ANR', 2, 'ANR_CH8', '4', '', 32),
    ('110002', 'ANR', 2, 'ANR_CH9', '4', '', 33), ('110002', 'ANR', 2, 'ANR_CH10', '4', '', 34), ('110002', 'ANR', 2, 'ANR_CH11', '4', '', 35),
    -- 110002 JL10: level 3
    ('110002', 'ANR', 3, 'ANR_Enabled', '1', '', 36), ('110002', 'ANR', 3, 'ANR_CH1', '6', '', 37), ('110002', 'ANR', 3, 'ANR_CH2', '6', '', 38),
    ('110002', 'ANR', 3, 'ANR_CH3', '6', '', 39), ('110002', 'ANR', 3, 'ANR_CH4', '6', '', 40), ('110002', 'ANR', 3, 'ANR_CH5', '6', '', 41),
    ('110002', 'ANR', 3, 'ANR_CH6', '6', '', 42), ('110002', 'ANR', 3, 'ANR_CH7', '6', '', 43), ('110002', 'ANR', 3, 'ANR_CH8', '6', '', 44),
    ('110002', 'ANR', 3, 'ANR_CH9', '6', '', 45), ('110002', 'ANR', 3, 'ANR_CH10', '6', '', 46), ('110002', 'ANR', 3, 'ANR_CH11', '6', '', 47),
    -- 110002 JL10: level 4
    ('110002', 'ANR', 4, 'ANR_Enabled', '1', '', 48), ('110002', 'ANR', 4, 'ANR_CH1', '8', '', 49), ('110002', 'ANR', 4, 'ANR_CH2', '8', '', 50),
    ('110002', 'ANR', 4, 'ANR_CH3', '8', '', 51), ('110002', 'ANR', 4, 'ANR_CH4', '8', '', 52), ('110002', 'ANR', 4, 'ANR_CH5', '8', '', 53),
    ('110002', 'ANR', 4, 'ANR_CH6', '8', '', 54), ('110002', 'ANR', 4, 'ANR_CH7', '8', '', 55), ('110002', 'ANR', 4, 'ANR_CH8', '8', '', 56),
    ('110002', 'ANR', 4, 'ANR_CH9', '8', '', 57), ('110002', 'ANR', 4, 'ANR_CH10', '8', '', 58), ('110002', 'ANR', 4, 'ANR_CH11', '8', '', 59),
    -- 110002 JL10: level 5
    ('110002', 'ANR', 5, 'ANR_Enabled', '1', '', 60), ('110002', 'ANR', 5, 'ANR_CH1', '10', '', 61), ('110002', 'ANR', 5, 'ANR_CH2', '10', '', 62),
    ('110002', 'ANR', 5, 'ANR_CH3', '10', '', 63), ('110002', 'ANR', 5, 'ANR_CH4', '10', '', 64), ('110002', 'ANR', 5, 'ANR_CH5', '10', '', 65),
    ('110002', 'ANR', 5, 'ANR_CH6', '10', '', 66), ('110002', 'ANR', 5, 'ANR_CH7', '10', '', 67), ('110002', 'ANR', 5, 'ANR_CH8', '10', '', 68),
    ('110002', 'ANR', 5, 'ANR_CH9', '10', '', 69), ('110002', 'ANR', 5, 'ANR_CH10', '10', '', 70), ('110002', 'ANR', 5, 'ANR_CH11', '10', '', 71),
    -- 130001 JY30: level 0
    ('130001', 'ANR', 0, 'ANR_Enabled', '0', '', 0), ('130001', 'ANR', 0, 'ANR_CH1', '0', '', 1), ('130001', 'ANR', 0, 'ANR_CH2', '0', '', 2),
    ('130001', 'ANR', 0, 'ANR_CH3', '0', '', 3), ('130001', 'ANR', 0, 'ANR_CH4', '0', '', 4), ('130001', 'ANR', 0, 'ANR_CH5', '0', '', 5),
    ('130001', 'ANR', 0, 'ANR_CH6', '0', '', 6), ('130001', 'ANR', 0, 'ANR_CH7', '0', '', 7), ('130001', 'ANR', 0, 'ANR_CH8', '0', '', 8),
    ('130001', 'ANR', 0, 'ANR_CH9', '0', '', 9), ('130001', 'ANR', 0, 'ANR_CH10', '0', '', 10), ('130001', 'ANR', 0, 'ANR_CH11', '0', '', 11),
    -- 130001 JY30: level 1
    ('130001', 'ANR', 1, 'ANR_Enabled', '1', '', 12), ('130001', 'ANR', 1, 'ANR_CH1', '2', '', 13), ('130001', 'ANR', 1, 'ANR_CH2', '2', '', 14),
    ('130001', 'ANR', 1, 'ANR_CH3', '2', '', 15), ('130001', 'ANR', 1, 'ANR_CH4', '2', '', 16), ('130001', 'ANR', 1, 'ANR_CH5', '2', '', 17),
    ('130001', 'ANR', 1, 'ANR_CH6', '2', '', 18), ('130001', 'ANR', 1, 'ANR_CH7', '2', '', 19), ('130001', 'ANR', 1, 'ANR_CH8', '2', '', 20),
    ('130001', 'ANR', 1, 'ANR_CH9', '2', '', 21), ('130001', 'ANR', 1, 'ANR_CH10', '2', '', 22), ('130001', 'ANR', 1, 'ANR_CH11', '2', '', 23),
    -- 130001 JY30: level 2
    ('130001', 'ANR', 2, 'ANR_Enabled', '1', '', 24), ('130001', 'ANR', 2, 'ANR_CH1', '4', '', 25), ('130001', 'ANR', 2, 'ANR_CH2', '4', '', 26),
    ('130001', 'ANR', 2, 'ANR_CH3', '4', '', 27), ('130001', 'ANR', 2, 'ANR_CH4', '4', '', 28), ('130001', 'ANR', 2, 'ANR_CH5', '4', '', 29),
    ('130001', 'ANR', 2, 'ANR_CH6', '4', '', 30), ('130001', 'ANR', 2, 'ANR_CH7', '4', '', 31), ('130001', 'ANR', 2, 'ANR_CH8', '4', '', 32),
    ('130001', 'ANR', 2, 'ANR_CH9', '4', '', 33), ('130001', 'ANR', 2, 'ANR_CH10', '4', '', 34), ('130001', 'ANR', 2, 'ANR_CH11', '4', '', 35),
    -- 130001 JY30: level 3
    ('130001', 'ANR', 3, 'ANR_Enabled', '1', '', 36), ('130001', 'ANR', 3, 'ANR_CH1', '6', '', 37), ('130001', 'ANR', 3, 'ANR_CH2', '6', '', 38),
    ('130001', 'ANR', 3, 'ANR_CH3', '6', '', 39), ('130001', 'ANR', 3, 'ANR_CH4', '6', '', 40), ('130001', 'ANR', 3, 'ANR_CH5', '6', '', 41),
    ('130001', 'ANR', 3, 'ANR_CH6', '6', '', 42), ('130001', 'ANR', 3, 'ANR_CH7', '6', '', 43), ('130001', 'ANR', 3, 'ANR_CH8', '6', '', 44),
    ('130001', 'ANR', 3, 'ANR_CH9', '6', '', 45), ('130001', 'ANR', 3, 'ANR_CH10', '6', '', 46), ('130001', 'ANR', 3, 'ANR_CH11', '6', '', 47),
    -- 130001 JY30: level 4
    ('130001', 'ANR', 4, 'ANR_Enabled', '1', '', 48), ('130001', 'ANR', 4, 'ANR_CH1', '8', '', 49), ('130001', 'ANR', 4, 'ANR_CH2', '8', '', 50),
    ('130001', 'ANR', 4, 'ANR_CH3', '8', '', 51), ('130001', 'ANR', 4, 'ANR_CH4', '8', '', 52), ('130001', 'ANR', 4, 'ANR_CH5', '8', '', 53),
    ('130001', 'ANR', 4, 'ANR_CH6', '8', '', 54), ('130001', 'ANR', 4, 'ANR_CH7', '8', '', 55), ('130001', 'ANR', 4, 'ANR_CH8', '8', '', 56),
    ('130001', 'ANR', 4, 'ANR_CH9', '8', '', 57), ('130001', 'ANR', 4, 'ANR_CH10', '8', '', 58), ('130001', 'ANR', 4, 'ANR_CH11', '8', '', 59),
    -- 130001 JY30: level 5
    ('130001', 'ANR', 5, 'ANR_Enabled', '1', '', 60), ('130001', 'ANR', 5, 'ANR_CH1', '10', '', 61), ('130001', 'ANR', 5, 'ANR_CH2', '10', '', 62),
    ('130001', 'ANR', 5, 'ANR_CH3', '10', '', 63), ('130001', 'ANR', 5, 'ANR_CH4', '10', '', 64), ('130001', 'ANR', 5, 'ANR_CH5', '10', '', 65),
    ('130001', 'ANR', 5, 'ANR_CH6', '10', '', 66), ('130001', 'ANR', 5, 'ANR_CH7', '10', '', 67), ('130001', 'ANR', 5, 'ANR_CH8', '10', '', 68),
    ('130001', 'ANR', 5, 'ANR_CH9', '10', '', 69), ('130001', 'ANR', 5, 'ANR_CH10', '10', '', 70), ('130001', 'ANR', 5, 'ANR_CH11', '10', '', 71),
    -- 170001 JH70: level 0
    ('170001', 'ANR', 0, 'ANR_Enabled', '0', '', 0), ('170001', 'ANR', 0, 'ANR_CH1', '0', '', 1), ('170001', 'ANR', 0, 'ANR_CH2', '0', '', 2),
    ('170001', 'ANR', 0, 'ANR_CH3', '0', '', 3), ('170001', 'ANR', 0, 'ANR_CH4', '0', '', 4), ('170001', 'ANR', 0, 'ANR_CH5', '0', '', 5),
    ('170001', 'ANR', 0, 'ANR_CH6', '0', '', 6), ('170001', 'ANR', 0, 'ANR_CH7', '0', '', 7), ('170001', 'ANR', 0, 'ANR_CH8', '0', '', 8),
    ('170001', 'ANR', 0, 'ANR_CH9', '0', '', 9), ('170001', 'ANR', 0, 'ANR_CH10', '0', '', 10), ('170001', 'ANR', 0, 'ANR_CH11', '0', '', 11),
    -- 170001 JH70: level 1
    ('170001', 'ANR', 1, 'ANR_Enabled', '1', '', 12), ('170001', 'ANR', 1, 'ANR_CH1', '2', '', 13), ('170001', 'ANR', 1, 'ANR_CH2', '2', '', 14),
    ('170001', 'ANR', 1, 'ANR_CH3', '2', '', 15), ('170001', 'ANR', 1, 'ANR_CH4', '2', '', 16), ('170001', 'ANR', 1, 'ANR_CH5', '2', '', 17),
    ('170001', 'ANR', 1, 'ANR_CH6', '2', '', 18), ('170001', 'ANR', 1, 'ANR_CH7', '2', '', 19), ('170001', 'ANR', 1, 'ANR_CH8', '2', '', 20),
    ('170001', 'ANR', 1, 'ANR_CH9', '2', '', 21), ('170001', 'ANR', 1, 'ANR_CH10', '2', '', 22), ('170001', 'ANR', 1, 'ANR_CH11', '2', '', 23),
    -- 170001 JH70: level 2
    ('170001', 'ANR', 2, 'ANR_Enabled', '1', '', 24), ('170001', 'ANR', 2, 'ANR_CH1', '4', '', 25), ('170001', 'ANR', 2, 'ANR_CH2', '4', '', 26),
    ('170001', 'ANR', 2, 'ANR_CH3', '4', '', 27), ('170001', 'ANR', 2, 'ANR_CH4', '4', '', 28), ('170001', 'ANR', 2, 'ANR_CH5', '4', '', 29),
    ('170001', 'ANR', 2, 'ANR_CH6', '4', '', 30), ('170001', 'ANR', 2, 'ANR_CH7', '4', '', 31), ('170001', 'ANR', 2, 'ANR_CH8', '4', '', 32),
    ('170001', 'ANR', 2, 'ANR_CH9', '4', '', 33), ('170001', 'ANR', 2, 'ANR_CH10', '4', '', 34), ('170001', 'ANR', 2, 'ANR_CH11', '4', '', 35),
    -- 170001 JH70: level 3
    ('170001', 'ANR', 3, 'ANR_Enabled', '1', '', 36), ('170001', 'ANR', 3, 'ANR_CH1', '6', '', 37), ('170001', 'ANR', 3, 'ANR_CH2', '6', '', 38),
    ('170001', 'ANR', 3, 'ANR_CH3', '6', '', 39), ('170001', 'ANR', 3, 'ANR_CH4', '6', '', 40), ('170001', 'ANR', 3, 'ANR_CH5', '6', '', 41),
    ('170001', 'ANR', 3, 'ANR_CH6', '6', '', 42), ('170001', 'ANR', 3, 'ANR_CH7', '6', '', 43), ('170001', 'ANR', 3, 'ANR_CH8', '6', '', 44),
    ('170001', 'ANR', 3, 'ANR_CH9', '6', '', 45), ('170001', 'ANR', 3, 'ANR_CH10', '6', '', 46), ('170001', 'ANR', 3, 'ANR_CH11', '6', '', 47),
    -- 170001 JH70: level 4
    ('170001', 'ANR', 4, 'ANR_Enabled', '1', '', 48), ('170001', 'ANR', 4, 'ANR_CH1', '8', '', 49), ('170001', 'ANR', 4, 'ANR_CH2', '8', '', 50),
    ('170001', 'ANR', 4, 'ANR_CH3', '8', '', 51), ('170001', 'ANR', 4, 'ANR_CH4', '8', '', 52), ('170001', 'ANR', 4, 'ANR_CH5', '8', '', 53),
    ('170001', 'ANR', 4, 'ANR_CH6', '8', '', 54), ('170001', 'ANR', 4, 'ANR_CH7', '8', '', 55), ('170001', 'ANR', 4, 'ANR_CH8', '8', '', 56),
    ('170001', 'ANR', 4, 'ANR_CH9', '8', '', 57), ('170001', 'ANR', 4, 'ANR_CH10', '8', '', 58), ('170001', 'ANR', 4, 'ANR_CH11', '8', '', 59),
    -- 170001 JH70: level 5
    ('170001', 'ANR', 5, 'ANR_Enabled', '1', '', 60), ('170001', 'ANR', 5, 'ANR_CH1', '10', '', 61), ('170001', 'ANR', 5, 'ANR_CH2', '10', '', 62),
    ('170001', 'ANR', 5, 'ANR_CH3', '10', '', 63), ('170001', 'ANR', 5, 'ANR_CH4', '10', '', 64), ('170001', 'ANR', 5, 'ANR_CH5', '10', '', 65),
    ('170001', 'ANR', 5, 'ANR_CH6', '10', '', 66), ('170001', 'ANR', 5, 'ANR_CH7', '10', '', 67), ('170001', 'ANR', 5, 'ANR_CH8', '10', '', 68),
    ('170001', 'ANR', 5, 'ANR_CH9', '10', '', 69), ('170001', 'ANR', 5, 'ANR_CH10', '10', '', 70), ('170001', 'ANR', 5, 'ANR_CH11', '10', '', 71);

-- Language_Setting: DBUtilsParam.getTinnitusType (no caller): names of tinnitus types per language.
CREATE TABLE Language_Setting (
    language   TEXT NOT NULL,
    value      TEXT,
    identifier TEXT
);
INSERT INTO Language_Setting (language, value, identifier) VALUES
    ('en-US', 'White noise', 'WhiteNoise'),
    ('zh-CN', '白噪声', 'WhiteNoise'),
    ('en-US', 'Ocean', 'Ocean'),
    ('zh-CN', '海浪', 'Ocean');
