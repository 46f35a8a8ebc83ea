/*
 * Holds a user's profile and fills in defaults lazily. The getters for city, province, nickname,
 * icon, sex and worn replace a null or empty field with a class constant and store it, so the
 * first read changes the object's state. getIconResId maps the icon key to a drawable resource ID
 * from R. Because defaults are written only when those getters run, toString and serialization of
 * an object never read through them still show the raw null or empty values.
 */
package com.tallatix.happyhearing.http.entity;

import com.tallatix.happyhearing.R;

import java.io.Serializable;

//用户信息
public class AppUserVO implements Serializable {
    /**
     * A fixed version number for Java serialization, so deserialization does not reject saved
     * objects when the class is recompiled. A field change that breaks compatibility would need
     * this value raised.
     */
    private static final long serialVersionUID = 1L;
    /**
     * These are the icon keys stored in the icon field. getIconResId recognises exactly these
     * four, and getIcon falls back to Icon_Young_Man.
     */
    public static final String Icon_Young_Man = "young_man";
    public static final String Icon_Young_Woman = "young_woman";
    public static final String Icon_Old_Man = "old_man";
    public static final String Icon_Old_Woman = "old_woman";
    /**
     * Sex values. getSex falls back to Sex_Man.
     */
    public static final String Sex_Man = "男";
    public static final String Sex_Woman = "女";
    /**
     * Worn flag values. getWorn falls back to Worn_No.
     */
    public static final String Worn_Yes = "Y";
    public static final String Worn_No = "N";
    /**
     * Defaults used by getProvince, getCity and getNickname when those fields are null or empty.
     */
    public static final String Province_Default = "福建省";
    public static final String City_Default = "厦门市";
    public static final String Nickname_Default = "示例听友";

    private String userId;//用戶ID
    private String userName;//用户姓名（选）
    private String nickname;//用户昵称（有默认值）
    private String phone;//用户手机号码
    private String icon;//头像
    /**
     * Holds the last result of getIconResId. setIconResId can overwrite it, but the next
     * getIconResId call recomputes it from icon whenever the key is empty or one of the four known
     * keys.
     */
    private int iconResId;//头像id
    private String sex;//	性别（选）
    private String age;//	年龄
    private String birthday;//	生日 如：2020-01-01
    private String province;//	省份（默认福建省）
    private String city;//	城市（默认厦门市）
    private String worn;//佩戴状态

    public AppUserVO() {
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        // The first read of a null or empty city stores City_Default, so later reads and toString
        // show that value.
        if (city == null || city.isEmpty()) {
            city = City_Default;
        }
        return city;
    }

    public String getIcon() {
        if (icon == null || icon.isEmpty()) {
            icon = Icon_Young_Man;
        }
        return icon;
    }

    /**
     * Each call rereads icon. Null or empty gives the young-man image, each of the four keys gives
     * its own image, and any other key leaves iconResId as it was: 0 unless setIconResId or an
     * earlier call stored a value.
     */
    public int getIconResId() {
        // Reads the icon field directly rather than calling getIcon, so this method never writes
        // the default key into icon.
        if (icon == null || icon.isEmpty()) {
            iconResId = R.mipmap.icon_young_man;
        } else {
            // For example, icon "old_woman" stores R.mipmap.icon_old_woman, while a key such as
            // "cat" matches no case and falls through with nothing assigned.
            switch (icon) {
                case Icon_Young_Man:
                    iconResId = R.mipmap.icon_young_man;
                    break;
                case Icon_Young_Woman:
                    iconResId = R.mipmap.icon_young_woman;
                    break;
                case Icon_Old_Man:
                    iconResId = R.mipmap.icon_old_man;
                    break;
                case Icon_Old_Woman:
                    iconResId = R.mipmap.icon_old_woman;
                    break;
            }
        }
        return iconResId;
    }

    public String getNickname() {
        if (nickname == null || nickname.isEmpty()) {
            nickname = Nickname_Default;
        }
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        if (province == null || province.isEmpty()) {
            province = Province_Default;
        }
        return province;
    }

    public String getSex() {
        // After this runs, an unset sex is stored as Sex_Man, so the object no longer shows that
        // sex was never chosen.
        if (sex == null || sex.isEmpty()) {
            sex = Sex_Man;
        }
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorn() {
        // An unset worn is stored as Worn_No on first read.
        if (worn == null || worn.isEmpty()) {
            worn = Worn_No;
        }
        return worn;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorn(String worn) {
        this.worn = worn;
    }

    @Override
    public String toString() {
        // Prints the fields directly rather than through the defaulting getters, so unset values
        // show as null here.
        return "AppUserVO{" +
                "userId='" + userId + '\'' +
                ", icon='" + icon + '\'' +
                ", iconResId=" + iconResId +
                ", userName='" + userName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", birthday='" + birthday + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", worn='" + worn + '\'' +
                '}';
    }
}
