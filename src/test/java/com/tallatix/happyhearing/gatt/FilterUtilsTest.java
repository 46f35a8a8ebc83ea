/*
 * Tests FilterUtils on hand-built advertisements. filterDevice must accept only catalogued product
 * numbers with a complete manufacturer record and parse its fields into a HearingAidDevice.
 * updateListTypeAGA must fold a left and a right row into one only when each names the other's
 * address. The scanner's static solution type and catalogue are set before each test because no
 * scan runs here, and advertisement() lays out the bytes that filterDevice parses.
 */
package com.tallatix.happyhearing.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumProductSolution;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the scan rests on: which advertisements are hearing aids, and which L/R rows are one pair. */
@RunWith(RobolectricTestRunner.class)
public class FilterUtilsTest {

    @Before
    public void catalogue() {
        // What BluetoothScanConnectHelper.startScan sets for a search without a chosen model.
        BluetoothScanConnectHelper.solutionType = EnumProductSolution.AGA;
        // Loaded from the app's product database under the Robolectric application, so it holds
        // the catalogued product numbers, 111523 among them.
        BluetoothScanConnectHelper.productCodeList = DBUtilsParam.getProductCodeListAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anAdvertisementOfAnUnknownProductOrTooShortIsDropped() {
        // The asserts below read 0x21 as a left aid with two mics.
        byte[] jl5 = advertisement(111523, "C0:11:15:23:00:01", "C0:11:15:23:00:02", "L5000001", 0x21);
        FilterInfo accepted = FilterUtils.filterDevice("JL5", jl5);
        assertTrue(accepted.isSuccess());
        HearingAidDevice device = accepted.getDevice();
        assertEquals("111523", device.productNumber);
        assertEquals("L5000001", device.serialNumber);
        assertEquals("C0:11:15:23:00:02", device.otherAddress);
        assertEquals(EnumDevicePort.Left, device.devicePort);
        assertEquals(2, device.micNumber);

        // The same record with product number 111524, which the catalogue lacks, is refused.
        assertFalse(FilterUtils.filterDevice("JL5", advertisement(111524, "C0:11:15:23:00:01", "C0:11:15:23:00:02", "L5000001", 0x21)).isSuccess());
        byte[] tooShort = Arrays.copyOf(jl5, jl5.length - 1); // the mic/ear byte is missing
        // The length byte is lowered to fit the truncated data, so the record stays well formed
        // and only the missing field can cause the refusal.
        tooShort[3] = 27;
        assertFalse(FilterUtils.filterDevice("JL5", tooShort).isSuccess());
    }

    @Test
    public void onlyTwoEarsThatNameEachOtherMergeIntoOneRow() {
        List<HearingAidDevice> rows = new ArrayList<>(Arrays.asList(
                scanned(111523, "C0:11:15:23:00:01", "C0:11:15:23:00:02", "L5000001", 0x21),
                scanned(110002, "C0:11:00:02:00:01", "C0:11:00:02:00:02", "L1000001", 0x21),
                scanned(111523, "C0:11:15:23:00:02", "C0:11:15:23:00:01", "L5000002", 0x22),
                scanned(111523, "C0:11:15:23:00:03", "C0:11:15:23:00:09", "L5000003", 0x22)));
        // Merges in place: rows 0 and 2 name each other and become one row, row 1's partner was
        // never scanned, and row 3 names an address no row has.
        FilterUtils.updateListTypeAGA(rows);

        // Four rows in, three out, and the merged pair keeps the left row's place at index 0.
        assertEquals(3, rows.size());
        assertEquals("L5000001", rows.get(0).serialNumber);
        assertEquals("L5000002", rows.get(0).otherSerialNumber);
        // Comes from the partner row's deviceStatus, which scanned() sets to online.
        assertEquals(EnumDeviceStatus.STATUS_ONLINE, rows.get(0).otherStatus);
        assertEquals("", rows.get(1).otherSerialNumber); // its partner was not seen
        assertEquals("", rows.get(2).otherSerialNumber); // names a partner that names another
    }

    private static HearingAidDevice scanned(int productNumber, String address, String partner, String serial, int micEar) {
        HearingAidDevice device = FilterUtils.filterDevice("JL", advertisement(productNumber, address, partner, serial, micEar)).getDevice();
        // Set here so that the merge has a partner status to carry into otherStatus.
        device.deviceStatus = EnumDeviceStatus.STATUS_ONLINE;
        return device;
    }

    /** Flags, then the manufacturer data: company, product number, MACs, serial, mic/ear. */
    private static byte[] advertisement(int productNumber, String address, String partner, String serial, int micEar) {
        // Three bytes of Flags structure, then one manufacturer structure: its length byte, then
        // 28 bytes of type and data, ending at index 31.
        byte[] adv = new byte[3 + 29];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        // 28 covers indexes 4 through 31: the 0xFF type byte and 27 data bytes.
        adv[3] = 28;
        adv[4] = (byte) 0xFF;
        // Indexes 5 and 6 are set to 0xFF, and index 7 stays zero.
        adv[5] = (byte) 0xFF;
        adv[6] = (byte) 0xFF;
        for (int i = 0; i < 3; i++) {
            // Product number in three bytes, low byte first: 111523 = 0x01B3A3 gives A3 B3 01 at
            // indexes 8 to 10.
            adv[8 + i] = (byte) (productNumber >> (8 * i));
        }
        String[] own = address.split(":"), other = partner.split(":");
        for (int i = 0; i < 6; i++) {
            // Own MAC at 11 to 16 and partner MAC at 17 to 22, in the order they appear in the
            // string.
            adv[11 + i] = (byte) Integer.parseInt(own[i], 16);
            adv[17 + i] = (byte) Integer.parseInt(other[i], 16);
        }
        for (int i = 0; i < 8; i++) {
            // Serial as eight single bytes at 23 to 30; a serial shorter than eight characters
            // throws.
            adv[23 + i] = (byte) serial.charAt(i);
        }
        adv[31] = (byte) micEar;
        return adv;
    }
}
