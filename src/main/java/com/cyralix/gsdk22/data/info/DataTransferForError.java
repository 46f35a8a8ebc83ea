/*
 * Turns a two-word error reply into an error code and its group, with Clone and toString for
 * copying and printing.
 */
package com.cyralix.gsdk22.data.info;

import androidx.annotation.NonNull;

import com.cyralix.gsdk22.data.enums.EnumError;
import com.cyralix.gsdk22.data.enums.EnumErrorGroup;

import java.util.Objects;

/**
 * 错误类信息
 */
public class DataTransferForError {
    public EnumError error;
    public EnumErrorGroup Group;

    /**
     * 通过{@link int[]}创建{@link DataTransferForError}
     */
    public static DataTransferForError GetInstance(int[] dataSection) {
        if (dataSection == null)
            return null;
        if (dataSection.length < 2) return null;
        DataTransferForError info = new DataTransferForError();
        // The first word is the high byte and alone selects the group, e.g. [0x02, 0x15] gives
        // code 0x0215 in group 0x02; extra words are ignored.
        int errorCode = dataSection[0] << 8 | dataSection[1];
        info.error = EnumError.get(errorCode);
        info.Group = EnumErrorGroup.get(dataSection[0]);
        return info;
    }

    public DataTransferForError() {

    }

    public DataTransferForError Clone() {
        DataTransferForError error1 = new DataTransferForError();
        error1.error = this.error;
        error1.Group = this.Group;
        return error1;
    }

    @NonNull
    @Override
    public String toString() {
        // A null Group or error makes name() throw; the exception's message is returned instead,
        // and requireNonNull throws if it has none.
        try {
            String s = "Group:" + Group.name() + ", " + "error:" + error.name();
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
            Objects.requireNonNull(message);
            return message;
        }
    }
}
