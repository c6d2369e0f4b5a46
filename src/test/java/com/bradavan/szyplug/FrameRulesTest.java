/*
 * Pins the byte-level rules the plug features rely on, mostly by rebuilding the expected hex text
 * inside the test. This covers command frames built from device.json by DeviceJsonHelper, the
 * prefix and intent extras DeviceManager.sendMessage puts on the service it starts, the timer
 * conversions in MyUtils, and per-user filtering in UserTable and TimerTable. checksum recomputes
 * the frame checksum independently, so expected frames follow from the rule rather than being
 * copied.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.szyplug.db.TimerTable;
import com.bradavan.szyplug.db.UserTable;
import com.bradavan.szyplug.jsonhelp.DeviceJsonHelper;
import com.bradavan.szyplug.utils.MyUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


/** The rules the plug jobs rest on: device.json frames, the SDK's framing and prefix, timer conversions, local tables. */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {
    @Rule
    public final TestRule fresh = Jobs.fresh();
    /**
     * Asset URL from which DeviceJsonHelper loads the device description.
     */
    private static final String DEVICE_JSON = "file:///android_asset/device.json";
    /**
     * 18 hex digits, that is 9 zero bytes.
     */
    private static final String ZEROS = "000000000000000000";

    /** Low byte of the sum of the bytes the hex text names, as two hex digits. */
    private static String checksum(String hex) {
        // hex must have an even length; with an odd length, the last substring call throws.
        int sum = 0;
        for (int i = 0; i < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        // The sum wraps to one byte: 0xff + 0x02 = 0x101 gives "01", and a sum of 3 gives "03".
        return String.format("%02x", sum & 0xFF);
    }

    private static ArrayList<String> list(String... values) {
        // A mutable ArrayList, the type DeviceJsonHelper takes its parameters as.
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void deviceJsonBuildsCommandsAndRejectsUnknownResults() {
        String query = DeviceJsonHelper.getCmdDataForGeneralDevice(DEVICE_JSON, "DT_QUERY", list());
        // The package number sits at hex digits 6 and 7; whatever its value now, the loop below
        // predicts the ones that follow.
        int pkg = Integer.parseInt(query.substring(6, 8), 16);
        String head = "AA2001" + query.substring(6, 8) + "0000000000000000";
        // The checksum covers only the head and the command, since the trailing zero bytes add
        // nothing to the sum.
        assertEquals(head + "10010000" + "000000000000" + ZEROS + checksum(head + "1001"), query);
        // the package number runs 1..100 and wraps
        int last = pkg;
        for (int i = 0; i < 100; i++) {
            String cmd = DeviceJsonHelper.getCmdDataForGeneralDevice(DEVICE_JSON, "GET_TIMER", null);
            int now = Integer.parseInt(cmd.substring(6, 8), 16);
            // Each call advances the number by one, and 100 is followed by 1.
            assertEquals(last % 100 + 1, now);
            last = now;
        }
        // 100 steps around a cycle of 100 land back on the starting number.
        assertEquals(pkg, last);
        // parameters fill their bit widths: 16, 16, 8, 8, 72 and 8, 112
        String save = DeviceJsonHelper.getCmdDataForGeneralDevice(DEVICE_JSON, "SAVE_DELAY_TIMER", list("90", "300", "1", "0", "0"));
        // 90 is 005a and 300 is 012c in 16 bits, 1 and 0 take one byte each, and the last
        // parameter fills the 72-bit field with zeros.
        String body = "005a012c0100" + ZEROS;
        // Hex digits 24 to 61 hold the command and body, 38 digits in all; the checksum follows at
        // 62.
        assertEquals("10070000" + body, save.substring(24, 62));
        assertEquals(checksum(save.substring(0, 62)), save.substring(62));
        String delete = DeviceJsonHelper.getCmdDataForGeneralDevice(DEVICE_JSON, "DELETE_TIMER", list("18", "0000000000000000000000000000"));
        // 18 becomes 12 in 8 bits, and the 28 zero digits fill the 112-bit field.
        assertEquals("10060000" + "12" + "0000000000" + ZEROS, delete.substring(24, 62));

        // Both lookups yield null, which is how results that device.json does not accept are
        // rejected.
        assertNull(DeviceJsonHelper.getResultDataForGeneralDevice(DEVICE_JSON, "1899", "01"));
        assertNull(DeviceJsonHelper.getResultDataForGeneralDevice(DEVICE_JSON, "1803", "005a"));
    }

    @Test
    public void timerFieldsConvertBothWays() {
        // no weekday: "-1", and bit7 alone (no day repeats) back to "-1"
        assertEquals("00", MyUtils.getByteFromWeek("-1"));
        assertEquals("-1", MyUtils.getWeekFromByte("80"));
        // checksum: two digits also for a sum below 0x10
        assertEquals("010203", MyUtils.getSumCheck(new StringBuilder("0102")).toString());
        // a new timer's id: the free one of 1..255 (ids kept in decimal), in hex
        List<TimerTable> taken = new ArrayList<>();
        for (int id = 1; id <= 255; id++) {
            TimerTable t = new TimerTable();
            // Ids run 1..255 except 200, which is stored as "0", so 200 is the only free id; 200
            // in hex is c8.
            t.setTimer_id(String.valueOf(id == 200 ? 0 : id));
            taken.add(t);
        }
        App.getInstance().setmCurrentTimerList(taken);
        assertEquals("c8", MyUtils.getRandomId());
    }

    @Test
    public void sendMessagePutsTheUidPrefixAndFrameOnTheWire() {
        String mac = Jobs.mac();
        DeviceState state = new DeviceState();
        state.setMac(mac);
        state.setStatus(1);
        // Registers the device as present so that sendMessage does not refuse it as offline.
        DeviceStateManager.getInstance().putDeviceState(mac, state);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // drop what earlier steps asked of DTService
        }
        String prefix = "0a01" + "6474636c6f756430"; // length 10, marker 01, "dtcloud0"
        String frame = "AA12" + "1000" + "0000000000000000" + "00A1" + "0000" + "0102";
        DeviceManager.sendMessage(mac, "A1", "0102", failOnly());
        Intent remote = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(104, remote.getIntExtra("extra_key_type", 0));
        assertEquals(mac, remote.getStringExtra("extra_key_mac"));
        // The payload is the prefix, the frame and its checksum as ASCII hex text, not as raw
        // bytes.
        assertEquals(prefix + frame + checksum(frame), new String(remote.getByteArrayExtra("extra_key_publish_data")));

        String own = DeviceJsonHelper.getCmdDataForGeneralDevice(DEVICE_JSON, "DT_TURN_OFF", list());
        // The byte[] overload sends the caller's frame as given and adds only the prefix.
        DeviceManager.sendMessage(mac, own.getBytes(), failOnly());
        remote = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(prefix + own, new String(remote.getByteArrayExtra("extra_key_publish_data")));
    }

    @Test
    public void offlineDevicesRefuseMessages() {
        String mac = Jobs.mac();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // drop what earlier steps asked of DTService
        }
        AtomicReference<String> fail = new AtomicReference<>();
        DTIOperateCallback cb = new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int code) {
                fail.set("success");
            }

            @Override
            public void onFail(Object error, int code, String detail) {
                fail.set(error + " " + code);
            }
        };
        // No DeviceState was put for this mac, so the call fails at once through the callback with
        // code -1.
        DeviceManager.sendMessage(mac, "1002", "01", cb);
        assertEquals("设备不在线 -1", fail.getAndSet(null));
        // A refused message starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        DeviceManager.firmwareUpgrade(mac, null, 1, cb);
        // firmwareUpgrade reports its own code, -2.
        assertEquals("设备近场不在线 -2", fail.get());
    }

    @Test
    public void userAndTimerTablesKeepRowsPerUser() {
        String first = Jobs.signIn("secret1");
        String firstUid = UserManager.getUid();
        String second = Jobs.signIn("secret2");
        String secondUid = UserManager.getUid();
        // After two sign-ins, the current user row belongs to the second account.
        assertEquals(secondUid, UserTable.getCurrentUser().getUid());
        assertEquals(firstUid, UserTable.getUserByUid(firstUid).getUid());
        Jobs.logIn(first, "secret1");
        assertEquals(firstUid, App.getInstance().getCurrentUser().getUid());

        timer(firstUid, "0a", "1730");
        timer(firstUid, "0b", "0800");
        timer(secondUid, "0a", "0600");
        // Only the current user's rows come back, ordered by time: 0800 comes before 1730 even
        // though it was inserted later.
        assertEquals(Arrays.asList("0800", "1730"), times(TimerTable.getAllTimers()));
        // Two rows have id 0a; the lookup returns the current user's.
        TimerTable mine = TimerTable.getTimer("0a");
        assertEquals(firstUid, mine.getUid());
        mine.setTime("0700");
        mine.save();
        assertEquals(Arrays.asList("0700", "0800"), times(TimerTable.getAllTimers()));
        // Deletes only the current user's row with id 0a.
        TimerTable.deleteTimer("0a");
        assertEquals(Arrays.asList("0800"), times(TimerTable.getAllTimers()));
        Jobs.logIn(second, "secret2"); // the other user's timer stays
        assertEquals(Arrays.asList("0600"), times(TimerTable.getAllTimers()));
    }

    private static void timer(String uid, String id, String time) {
        TimerTable t = new TimerTable();
        t.setUid(uid);
        t.setTimer_id(id);
        t.setTime(time);
        // Day and switch values are fixed; the tests read only the time.
        t.setDay("1,2");
        t.setMainSwitch("1");
        t.save();
    }

    private static List<String> times(List<TimerTable> timers) {
        List<String> out = new ArrayList<>();
        for (TimerTable t : timers) {
            out.add(t.getTime());
        }
        return out;
    }

    private static DTIOperateCallback failOnly() {
        return new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int code) {
            }

            @Override
            public void onFail(Object error, int code, String detail) {
                // Throwing makes any failure reported during the call fail the test; success is
                // ignored.
                throw new AssertionError(error + " " + code);
            }
        };
    }
}
