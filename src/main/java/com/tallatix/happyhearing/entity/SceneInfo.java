/*
 * Describes one selectable hearing scene: its name, a numeric scene type, the product group it
 * belongs to, the memory slot it is stored in, and whether it is currently selected. The scene
 * type picks the drawable selector for the scene's button in getSceneImage. Any type without its
 * own case falls back to the general icon and is logged as an error. The isSelected flag starts
 * false and changes only through setSelected.
 */
package com.tallatix.happyhearing.entity;

import android.util.Log;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.enums.EnumProductGroupType;

/**
 * 场景信息类
 */

public class SceneInfo {
    /**
     * Scene type codes stored in sceneType. They are plain ints, so nothing stops a caller from
     * storing a value that is not listed here.
     */
    public static final int SceneTyp_General = 0;               // 通用
    public static final int SceneTyp_Quiet = 1;                 // 安静
    public static final int SceneTyp_Noise = 2;                 // 嘈杂
    public static final int SceneTyp_QuietTalk = 3;             // 安静言语
    public static final int SceneTyp_NoiseTalk = 4;             // 嘈杂言语

    public static final int SceneTyp_Wind = 5;                  // 风噪

    /**
     * These three phone variants have separate codes but share the same phone image in
     * getSceneImage.
     */
    public static final int SceneTyp_Phone_MIC = 6;             // 对话电话
    public static final int SceneTyp_Phone = 7;                 // 电话
    public static final int SceneTyp_Phone_MIC_Tel = 8;         // 麦克电话

    /**
     * No constant uses the value 9, so a sceneType of 9 falls into the default branch of
     * getSceneImage.
     */
    public static final int SceneTyp_Custom = 10;               // 自定义

    public static final int SceneTyp_Indoor = 11;               // 室内/室外
    public static final int SceneTyp_Outdoor = 12;              // 室内/室外
    public static final int SceneTyp_TV = 13;                   // 电视

    /**
     * Memory slot numbers for memoryIndex, which is meant to range from 0 to 3.
     */
    public static final int MemoryIndex_0 = 0;               // MemoryIndex_0
    public static final int MemoryIndex_1 = 1;               // MemoryIndex_1
    public static final int MemoryIndex_2 = 2;               // MemoryIndex_2
    public static final int MemoryIndex_3 = 3;               // MemoryIndex_3

    private String sceneName;                       // 场景名称
    private int sceneType;                          // 场景类型
    private EnumProductGroupType groupType;         // 产品类型
    private int memoryIndex;                        // 场景记忆；0~3
    /**
     * Not set by the constructor, so each new scene starts unselected (false).
     */
    private boolean isSelected;                     // 是否选中

    public SceneInfo(String sceneName, int memoryIndex, int sceneType, EnumProductGroupType groupType) {
        this.sceneName = sceneName;
        this.memoryIndex = memoryIndex;
        this.sceneType = sceneType;
        this.groupType = groupType;
    }

    public EnumProductGroupType getGroupType() {
        return groupType;
    }

    public int getMemoryIndex() {
        return memoryIndex;
    }

    /**
     * Maps sceneType to a drawable selector id. For example, a type of 7 (SceneTyp_Phone) gives
     * the phone selector, and a type of 12 gives the outdoor selector.
     */
    public int getSceneImage() {
        int image;
        switch (sceneType) {
            case SceneTyp_General:
                image = R.drawable.selector_btn_menu_mode_general;
                break;
            case SceneTyp_Quiet:
                image = R.drawable.selector_btn_menu_mode_quiet;
                break;
            case SceneTyp_Noise:
                image = R.drawable.selector_btn_menu_mode_noise;
                break;
            case SceneTyp_QuietTalk:
                image = R.drawable.selector_btn_menu_mode_quiet_talk;
                break;
            case SceneTyp_NoiseTalk:
                image = R.drawable.selector_btn_menu_mode_noise_talk;
                break;
            case SceneTyp_Wind:
                image = R.drawable.selector_btn_menu_mode_wind;
                break;
            case SceneTyp_Custom:
                image = R.drawable.selector_btn_menu_mode_custom;
                break;
            
            case SceneTyp_Indoor:
                image = R.drawable.selector_btn_menu_mode_indoor;
                break;

            case SceneTyp_Outdoor:
                image = R.drawable.selector_btn_menu_mode_outdoor;
                break;
            case SceneTyp_TV:
                image = R.drawable.selector_btn_menu_mode_tv;
                break;
                
            // All three phone codes (6, 7 and 8) fall through to the single phone image.
            case SceneTyp_Phone_MIC:
            case SceneTyp_Phone:
            case SceneTyp_Phone_MIC_Tel:
                image = R.drawable.selector_btn_menu_mode_phone;
                break;
            // Any unlisted code, such as 9 or a negative value, still gets the general icon so the
            // UI has something to draw. The Log.e line records the bad value.
            default:
                image = R.drawable.selector_btn_menu_mode_general;
                Log.e("SceneInfo", "getSceneImage: Error! ==> " + sceneType);
                break;
        }
        return image;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setGroupType(EnumProductGroupType groupType) {
        this.groupType = groupType;
    }

    public void setMemoryIndex(int memoryIndex) {
        this.memoryIndex = memoryIndex;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "SceneInfo{" +
                "sceneName='" + sceneName +
                ", memoryIndex=" + memoryIndex +
                ", sceneType=" + sceneType +
                ", groupType=" + groupType +
                ", isSelected=" + isSelected +
                '}';
    }
}
