package com.tallatix.happyhearing.enums;

/**
 * 手机端主动枚举
 */

public enum EnumBusiness {

    // 别删除
    UpdateUI,
    // 别删除
    OK,
    // 别删除
    Error,

    // 蓝牙设备Version
    BLE_VERSION,
    // 蓝牙设备发送的随机数
    BLE_RANDOM,
    // 验证手机返回的随机数
    BLE_VERIFY,
    // 会话秘钥下发
    BLE_KEY,
    // 新蓝牙设备,手机连接
    BLE_TOUCH_CONNECTION,
    // 新蓝牙设备,手机连接验证
    BLE_TOUCH_CONNECTION_CHECK,


    // DSP连接
    DSP_Connect,
    // 获取License状态
    Get_License_Status,

    // Get Mute
    GetMute,
    // 静音
    SetMute,
    // 发声
    SetUnMute,
    // 关闭按键(包括音量,MIC,切换)
    DisableKey,
    // 打开按键(包括音量,MIC,切换)
    EnableKey,
    // 麦克风禁用
    SetMuteMic,
    // 麦克风启动
    SetUnMuteMic,

    // 获取当前音量和记忆
    GetCurrentMemoryAndVolume,
    // 获取音量调节信息
    GetVolumeControl,
    // 获取记忆值
    GetMemoryA,
    // 获取记忆值
    GetMemoryB,
    // 获取记忆值
    GetMemoryC,
    // 获取记忆值
    GetMemoryD,
    // 存储记忆值
    SaveMemoryA,
    // 存储记忆值
    SaveMemoryB,
    // 存储记忆值
    SaveMemoryC,
    // 存储记忆值
    SaveMemoryD,
    // 烧录记忆值
    BurnMemoryA,
    // 烧录记忆值
    BurnMemoryB,
    // 烧录记忆值
    BurnMemoryC,
    // 烧录记忆值
    BurnMemoryD,
    // 更新最后选择的记忆
    UpdateActivityMemory,
    // 切换记忆
    SwitchMemory,
    // 切换多记忆空间
    SwitchMemorySpace,
    // 自动切换场景
    SwitchOverScene,
    // 调节音量
    SetVolumeControl,
    // 调整测试频率
    AdjustmentFrequency,


    // 获取反馈模式
    GetFeedbackMode,
    // 设置反馈模式
    SetFeedbackMode,
    // 反馈路径测量
    FeedbackPathMeasurement,
    // 获取反馈路径测量状态
    GetFPMeasurementStatus,
    // 调整降噪值
    AdjustmentNoiseReduction,
    // 调整指向性
    AdjustmentDirectional,
    // 调整均衡
    AdjustmentEqualizer,

    // 获取MDA0
    GetMDA0,
    // 获取MDA7
    GetMDA7,
    // 获取MDA4
    GetMDA4,
    // 获取MDA5
    GetMDA5,

    // 存储MDA0
    SaveMDA0,
    // 存储MDA7
    SaveMDA7,

    // 获取噪声估计值
    GetNoiseEstimate,
    // 获取信号发生器
    ToneGenerator,

    // 获取SST1
    GetSST1,
    // 获取SST2
    GetSST2,

    // 获取OFR1
    GetOFR1,
    // 获取OFR2
    GetOFR2,

    // 写入噪声和降噪值
    WriteNoiseReduction,

    // 获取固件信息
    GetFirmwareInfo,
    // 获取产品信息
    GetProductInfo,
    // 设置产品信息
    SetProductInfo,
    // 获取双耳同步
    GetBinauralSynchronization,
    // 设置双耳同步
    SetBinauralSynchronization,
    // 获取BT地址
    GetBtAddress,
    // 设置双耳配对
    SetBinauralPairing,
    // 重启
    Restart,
    // 蓝牙关闭
    BLE_Disconnect,

    // 获取交叉频率
    GetCrossFrequency,
    /**
     * These constants follow the same ordinal rule. Appending at the end is the only change that
     * leaves existing values intact.
     */
    ShowProductDetails,
    Sleep,
    // 停止睡眠
    UnRestart,

    SetHipro,
    SetFeedbackA,
    SetFeedbackB,
    SetFeedbackC,
    GetSystemSetting,
    SetSystemSetting,
    GetDataLogging,
    ResetDataLogging;




    /**
     * Every constant uses the no-argument constructor, so data equals ordinal(): UpdateUI is 0, OK
     * is 1, Error is 2, and so on in declaration order. Inserting, removing or reordering a
     * constant shifts every later value.
     */
    private final int data;

    EnumBusiness() {
        this.data = ordinal();
    }

    EnumBusiness(int data) {
        this.data = data;
    }

    /**
     * Linear scan over values(). A value with no matching constant returns null, so callers must
     * check.
     */
    public static EnumBusiness get(int value) {
        for (EnumBusiness item : EnumBusiness.values()) {
            if (item.data == value) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
