/*
 * Carries an outcome code with optional raw bytes and a text description; fields not given to a
 * constructor stay null, and all fields are public and mutable.
 */
package ca.soldator.androidble;

public class BleResult {

    public enum BleResultEnum {
        BLE_RESULT_READ_DONE,
        BLE_RESULT_WRITE_DONE,
        BLE_RESULT_TIMED_OUT,
        BLE_RESULT_ERROR,
        BLE_RESULT_CHAR_DISABLED,
        BLE_RESULT_NOT_CONNECTED
    }

    public BleResultEnum result;
    public byte[] data=null;
    public String description=null;

    public BleResult(BleResultEnum result) {
        this.result = result;
    }

    public BleResult(BleResultEnum result, String description) {
        this.result = result;
        this.description = description;
    }

    public BleResult(BleResultEnum result, byte[] data) {
        this.result = result;
        this.data = data;
    }

    public BleResult(BleResultEnum result, byte[] data, String description) {
        this.result = result;
        this.data = data;
        this.description = description;
    }

    /**
     * Formats bytes as space-separated two-digit hex; Formatter prints a negative Byte unsigned,
     * so {0x0A, (byte)0xFF} gives "0a ff", an empty array gives an empty string and null gives
     * <null>.
     */
    static private String encodeHex(byte[] a_) {
        if (a_ == null) return "<null>";

        StringBuilder sb_=new StringBuilder();
        String pattern_="%02x";
        for(byte c_:a_) {
            sb_.append(String.format(pattern_,c_));
            pattern_=" %02x";
        }
        return sb_.toString();
    }

    /**
     * Produces one of three shapes: BleResult(CODE) when data and description are both null;
     * otherwise the description is always appended, so data alone gives BleResult(CODE, 0a ff,
     * null) and a description alone gives BleResult(CODE, text).
     */
    @Override
    public String toString() {
        StringBuilder sb_;
        if (this.data!=null || this.description!=null) {
            if (this.data==null) {
                sb_ = new StringBuilder("BleResult(");
                sb_.append(this.result);
            } else {
                sb_ = new StringBuilder("BleResult(");
                sb_.append(this.result);
                sb_.append( ", ");
                sb_.append(encodeHex(this.data));
            }
            sb_.append(", ");
            sb_.append( this.description);
            sb_.append(")");
        } else {
            sb_ = new StringBuilder("BleResult(");
            sb_.append(this.result);
            sb_.append(")");
        }

        return sb_.toString();
    }
}
