package com.cyralix.gsdk22.data.info;

import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumCommandType;

public class CommandInfo {
    public String CommandName;
    public int CommandID;
    public EnumCmdDsp Command;
    public EnumCommandType CommandType;
    public Boolean IsComplete;  //只有回复回来的有效，此为专用的命令完成后，返回的一个标志位。

    /**
     * @param _commandId
     */
    public CommandInfo(int _commandId){
        // Splits the 24-bit id into three bytes, high byte first. For example, 0xA03001 gives
        // 0xA0, 0x30, 0x01.
        int[] commandData = new int[3];
        commandData[0] = (_commandId & 0xFF0000) >> 16;
        commandData[1] = (_commandId & 0xFF00) >> 8;
        commandData[2] = _commandId & 0xFF;

        this.CommandID =  _commandId;

        // get returns null for an id outside EnumCmdDsp, and the next line would then throw
        // NullPointerException. Only listed ids can be used.
        this.Command =  EnumCmdDsp.get(_commandId);

        this.CommandName = this.Command.name();

        Decoding(commandData);
    }

    //region Decoding
    /**
     *
     命令的封装。结构如下
     <br>Byte[0]                          Byte[1]                             Byte[2]
     <br>Binary                           Binary                              Binary
     <br>dd ddXc tt ffff                   ffff ffff                           ffff ffff
     <br>X = 1: command is not complete
     <br>X = 0: command is complete
     <br>c = 0:  DSP memory
     <br>c = 1:  MCU memory
     <br>tt = 00: simple command
     <br>tt = 01: read command
     <br>tt = 10: write command
     <br>tt = 11: advanced command
     <br>dddd dddd: reserved, don't care
     * @param commandData
     * @return
     */
    public boolean Decoding(int[] commandData){
        // Null or wrong-length input returns false and leaves IsComplete and CommandType
        // unchanged.
        if (null == commandData) return false;
        if (commandData.length != 3) return false;

        // Bit 7 set means not complete. A first byte of 0xA0 gives false, while 0x20 gives true.
        this.IsComplete = ((commandData[0] & 0x80) >> 7) != 1;

        // Bits 5-4 give the type. For example, 0xA0 & 0x30 = 0x20, shifted right by 4 gives 2,
        // which is WriteOnly.
        this.CommandType = EnumCommandType.get((commandData[0] & 0x30) >> 4);

        return true;
    }
    //endregion Decoding

    //region Encoding
    public ResultInfo Encoding(){
        int[] cmdByte = new int[3];
        // The byte cast keeps the value signed, so 0xA0 is stored as -96. Decoding, by contrast,
        // works on values from 0 to 255.
        cmdByte[0] = (byte) ((this.CommandID & 0xFF0000) >> 16);
        cmdByte[1] = (byte) ((this.CommandID & 0xFF00) >> 8);
        cmdByte[2] =(byte) (this.CommandID & 0xFF);

        return new ResultInfo(true, cmdByte);
    }
    //endregion Encoding

    //region Getter & Setter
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

    /**
     * Changing the id does not update Command, CommandName, IsComplete or CommandType.
     */
    public void setCommandID(int commandID) {
        this.CommandID = commandID;
    }

    public void setCommandName(String commandName) {
        this.CommandName = commandName;
    }

    public void setCommandType(EnumCommandType commandType) {
        CommandType = commandType;
    }

    public void setComplete(Boolean complete) {
        IsComplete = complete;
    }
    //endregion
}
