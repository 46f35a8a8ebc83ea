/*
 * Province name and city list with no accessors, so only reflection fills them.
 */
package com.tallatix.happyhearing.http.entity;

import java.util.List;

//【省市数据】
public class Province {
    private String name;//省份
    private List<String> cities;//城市

    public Province() {
    }
}
