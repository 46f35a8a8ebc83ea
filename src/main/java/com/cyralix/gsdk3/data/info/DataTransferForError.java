/*
 * Decodes a two-value error reply into an error code and its error group. The first value is the
 * high byte of a 16-bit error code and also selects the group; the second is the low byte. Clone
 * copies both enum references into a new instance.
 */
package com.cyralix.gsdk3.data.info;

import androidx.annotation.NonNull;

import com.cyralix.gsdk3.data.enums.EnumError;
import com.cyralix.gsdk3.data.enums.EnumErrorGroup;

public class DataTransferForError {
    public EnumError error;
    public EnumErrorGroup Group;

    public static DataTransferForError GetInstance(int[] Datas) {
        if (Datas == null) return null;
        if (Datas.length < 2) return null;
        DataTransferForError result = new DataTransferForError();
        // Example: {0x02, 0x05} combine into error code 0x0205, and the group is looked up from
        // 0x02 alone.
        int temp = (Datas[0] << 8) |
                (Datas[1] << 0);
        result.error = EnumError.get(temp);
        result.Group = EnumErrorGroup.get(Datas[0]);

        return result;
    }

    public DataTransferForError Clone() {

        DataTransferForError copy = new DataTransferForError();
        copy.error = this.error;
        copy.Group = this.Group;
        return copy;
    }

    @NonNull
    @Override
    public String toString() {
        // If Group or error is null, name() throws, and the exception message is returned in place
        // of the text.
        try {
            StringBuffer str = new StringBuffer();
            str.append("Group:" + this.Group.name());
            str.append(", error:" + this.error.name());

            return str.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.getMessage();
        }
    }
}
