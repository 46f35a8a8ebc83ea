package com.cyralix.gsdk3.data.enums;

/**
 * The value is the two-bit field from bits 4-5 of a command id's top byte, so only 0 to 3 occur.
 */
public enum EnumCommandType {
    Simple(0x00), //标准指令，发送完后再无返回数据
    ReadOnly(0x01), //只读指令，发送后会返回数据
    WriteOnly(0x02), //只写指令,但可以附带返回模块的状态信息
    Advanced(0x03); //高级指令，自己有传送返回值的用户地址

    //高级指令，自己有传递返回值的用户地址，作用如下：
    ///A) 不同指令的返回地址不同。
    ///B)写指令，用此指令传递返回的状态信息，每次发送该指令后都将同时返回；而普通写指令，需要发送读指令才能返回状态值，两种执行模式不同。
    ///C)读指令，用此指令传递自动返回的模块信息，发送完指令后自动返回。而不同于普通读指令，需要发送同一个读指令查询返回值。两者读取寄存器地址也有所不同。

    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumCommandType(int data) {
        this.data = data;
    }

    /**
     * <pre>
     *     desc   : 通过值获取相应的枚举
     * </pre>
     *
     * @param data 做枚举的值
     * @return 相应的枚举
     */
    public static EnumCommandType get(int data) {
        // Values outside 0-3 return null. The two-bit field CommandInfo extracts can never produce
        // them.
        for (EnumCommandType e : EnumCommandType.values()) {
            if (e.data == data)
                return e;
        }
        return null;
    }

    /**
     * <pre>
     *     desc   : 获取枚举对应的值
     * </pre>
     *
     * @return 枚举对应的值
     */
    public int getValue() {
        return data;
    }
}
