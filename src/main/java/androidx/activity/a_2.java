package androidx.activity;

import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;

import java.util.Dictionary;

// Command-table lookup used by gsdk22 Memory.GetData/SetData: the shared entry for the command's id.
public final class a_2 {

    public static Object b(EnumCmdDsp cmd, Dictionary<Integer, DataTransferForDSP> table) {
        return table.get(cmd.getValue());
    }
}
