/*
 * Describes one DSP command from its 24-bit id. The constructor looks up the enum constant and its
 * name, splits the id into three bytes and passes them to Decoding, which sets the completeness
 * flag and command type from the high byte. Encoding splits the id again for sending.
 */
package com.cyralix.gsdk3.data.info;

import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumCommandType;

public class CommandInfo {
    //指令Id
    public int CommandID;

    //指令名称
    public String CommandName;

    //指令类型
    public EnumCommandType CommandType;

    //指令枚举
    public EnumCmdDsp Command;

    //是否完整的指令
    public Boolean IsComplete;

    public CommandInfo(int command) {

        // Index 0 holds the high byte, for example 0xA0 for 0xA03001.
        int[] result = new int[3];
        result[0] = (command & 0xFF0000) >> 16;
        result[1] = (command & 0xFF00) >> 8;
        result[2] = command & 0xFF;


        CommandID = command;
        Command = EnumCmdDsp.get(command);
        CommandName = Command.name();

        Decoding(result);
    }

    public boolean Decoding(int[] data) {
        if (data == null)
            return false;
        if (data.length != 3)
            return false;

        // Bit 7 set means not complete, and bits 4-5 select the type, so 0xA0 gives IsComplete
        // false and type 2, WriteOnly. A null or wrong-length array returns false and leaves both
        // fields unchanged.
        IsComplete = ((data[0] & 0x80) >> 7) != 1;
        CommandType = EnumCommandType.get((data[0] & 0x30) >> 4);
        return true;
    }

    public ResultInfo Encoding() {
        int[] result = new int[3];
        result[0] = (byte) ((CommandID & 0xFF0000) >> 16);
        result[1] = (byte) ((CommandID & 0xFF00) >> 8);
        result[2] = (byte) (CommandID & 0xFF);
        return new ResultInfo(true, result);
    }

    public int getCommandID() {
        return CommandID;
    }

    public String getCommandName() {
        return CommandName;
    }

    public EnumCommandType getCommandType() {
        return CommandType;
    }

    public Boolean getComplete() {
        return IsComplete;
    }

    public void setCommandID(int commandID) {
        CommandID = commandID;
    }

    public void setCommandName(String commandName) {
        CommandName = commandName;
    }

    public void setCommandType(EnumCommandType commandType) {
        CommandType = commandType;
    }

    public void setComplete(Boolean complete) {
        IsComplete = complete;
    }
}
