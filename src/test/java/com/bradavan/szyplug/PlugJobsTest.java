/*
 * Exercises the socket control screens against plugs bound through Jobs.bindPlug. Each test checks
 * both what the screens show and what the Plug objects report. start signs in, binds one plug per
 * name and keeps the device list in rows. control scans rows to open a plug's
 * SocketControlActivity once the SDK reports it online and near, or not near, as asked. The tests
 * switch plugs over the LAN and through the push relay, save and read back delays in
 * DelayActivity, and run the firmware check and upgrade from DeviceSettingActivity. Text checks
 * compare against string resources, polling through Jobs.await.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.device.DelayActivity;
import com.bradavan.szyplug.activitys.device.DeviceSettingActivity;
import com.bradavan.szyplug.activitys.device.SocketControlActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.plug.Plug;

/** Switch a plug, delay and firmware: reached from the device tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class PlugJobsTest {
    /**
     * Before each test, clears the SDK device states and callbacks that activities of earlier
     * tests left registered.
     */
    @Rule
    public final TestRule fresh = Jobs.fresh();
    /**
     * Set by start and read by control, so start must run first in each test.
     */
    private RecyclerView rows;

    /** Signs in, binds the plugs and shows the device tab with all of them listed. */
    private Plug[] start(String... names) {
        Jobs.signIn("secret1");
        Plug[] plugs = new Plug[names.length];
        for (int i = 0; i < names.length; i++) {
            plugs[i] = Jobs.bindPlug(names[i]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows = main.findViewById(R.id.rv_device);
        // Counts child views that are laid out, not adapter items, because control finds rows
        // among these children by name.
        Jobs.await("rows", () -> rows.getChildCount() == names.length);
        return plugs;
    }

    /** Taps the row of the named device and waits until the plug is near (or not) as wanted. */
    private SocketControlActivity control(String name, Plug plug, boolean near) {
        // state is looked up again on every poll. A null state counts as not ready yet.
        Jobs.await("near " + near, () -> state(plug) != null && state(plug).isNear() == near && state(plug).isOnline());
        // Clears earlier started activities, so Jobs.next checks only the one that the row click
        // starts.
        shadowOf(App.getInstance()).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the rows are laid out
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Any row whose tv_name matches is clicked through the name view's parent.
            if (name.equals(text(row, R.id.tv_name))) {
                ((View) row.findViewById(R.id.tv_name).getParent()).performClick();
            }
        }
        // Fails if no row matched, because then no activity was started.
        return Jobs.next(SocketControlActivity.class);
    }

    /**
     * The SDK's current state for the plug, looked up by its MAC.
     */
    private static DTDeviceState state(Plug plug) {
        return DeviceManager.getDevicesState(plug.getMac());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return App.getInstance().getString(id);
    }

    private static void awaitText(View v, int id, int res) {
        Jobs.await(str(res), () -> str(res).equals(text(v, id)));
    }

    @Test
    public void switchNearRemoteAndOffline() {
        Plug[] p = start("Lamp", "Fan");
        // The fan is switched on at the plug itself, so the screen must show the opened state it
        // reads from the plug.
        p[1].setOn(true);
        SocketControlActivity fan = control("Fan", p[1], true);
        View screen = fan.getWindow().getDecorView();
        awaitText(screen, R.id.tv_state, R.string.opened);
        fan.findViewById(R.id.id_switch).performClick();
        awaitText(screen, R.id.tv_state, R.string.closeed);
        // Checks the plug's own state, not only the screen.
        assertFalse(p[1].isOn());

        SocketControlActivity lamp = control("Lamp", p[0], true);
        lamp.findViewById(R.id.id_switch).performClick();
        awaitText(lamp.getWindow().getDecorView(), R.id.tv_state, R.string.opened);
        assertTrue(p[0].isOn());
        // Switching the lamp must leave the fan as it was.
        assertFalse(p[1].isOn());

        // the lamp away from the LAN: the switch goes through the push relay
        p[0].setNear(false);
        // control waits until the SDK reports the lamp not near but still online, then opens a
        // fresh control screen.
        SocketControlActivity away = control("Lamp", p[0], false);
        awaitText(away.getWindow().getDecorView(), R.id.tv_state, R.string.opened);
        away.findViewById(R.id.id_switch).performClick();
        awaitText(away.getWindow().getDecorView(), R.id.tv_state, R.string.closeed);
        assertFalse(p[0].isOn());

        // The screen already shown must switch to its offline layout; no new activity is opened.
        p[0].goOffline();
        Jobs.await("offline view", () -> away.findViewById(R.id.ll_offline).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, away.findViewById(R.id.ll_online).getVisibility());
    }

    /**
     * Clicks a button and returns the activity it started, failing if none, or another class, was
     * started.
     */
    private static <T extends android.app.Activity> T open(android.app.Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        return Jobs.next(cls);
    }

    /** Taps a time row of the delay screen and picks hours and minutes in the time picker dialog. */
    private static void pick(DelayActivity d, int row, int hour, int min) {
        d.findViewById(row).performClick();
        // The row click opens an AlertDialog. find collects its NumberPickers in layout order, so
        // index 0 is set as hours and index 1 as minutes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(min);
        // The positive button applies the choice; Jobs.idle runs what the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.idle();
    }

    /**
     * A depth-first walk; it does not search inside a NumberPicker's own children.
     */
    private static void find(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean checked(android.app.Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void delaysReadFromThePlugAndSaved() {
        Plug[] p = start("Heater");
        SocketControlActivity c = control("Heater", p[0], true);
        DelayActivity d = open(c, R.id.iv_delay, DelayActivity.class);
        // cycling needs both delays on
        ((CompoundButton) d.findViewById(R.id.switch_cycle)).setChecked(true);
        // Turning cycling on while neither delay is on is refused: the cycle_tips toast shows and
        // the switch goes back off.
        assertEquals(str(R.string.cycle_tips), Jobs.toast());
        assertFalse(checked(d, R.id.switch_cycle));

        ((CompoundButton) d.findViewById(R.id.switch1)).setChecked(true);
        ((CompoundButton) d.findViewById(R.id.switch2)).setChecked(true);
        // 1 h 30 min and 0 h 45 min become 90 and 45 minutes in the plug's delay array.
        pick(d, R.id.tv1_time, 1, 30);
        pick(d, R.id.tv2_time, 0, 45);
        ((CompoundButton) d.findViewById(R.id.switch_cycle)).setChecked(true);
        // The title button saves. The plug must end up holding exactly 90, 45, 1, 1.
        d.findViewById(R.id.tv_title_right).performClick();
        Jobs.await("delays on the plug", () -> java.util.Arrays.equals(new int[]{90, 45, 1, 1}, p[0].getDelays()));

        // The screen opened again must read the values back from the plug. It shows them as hours
        // and minutes with all three switches on.
        DelayActivity again = open(c, R.id.iv_delay, DelayActivity.class);
        Jobs.await("delays read back", () -> "1小时30分钟".equals(text(again.getWindow().getDecorView(), R.id.tv1_time)));
        assertEquals("0小时45分钟", text(again.getWindow().getDecorView(), R.id.tv2_time));
        assertTrue(checked(again, R.id.switch1) && checked(again, R.id.switch2) && checked(again, R.id.switch_cycle));
    }

    @Test
    public void firmwareCheckedAndUpgraded() {
        Plug[] p = start("Old", "New");
        // Only New reports newer firmware, so the check for Old should end in the no-new-version
        // toast.
        p[1].setHasNewFirmware(true);
        AtomicReference<DTFirmwareUpgradeResult> reported = new AtomicReference<>();
        DTIFirmwareUpgradeCallback upgrades = reported::set;
        // Registered before the upgrade so the relayed result is captured, and unregistered once
        // it is checked.
        DeviceManager.registerFirmwareUpgradeCallback(upgrades);
        DeviceSettingActivity s = open(control("Old", p[0], true), R.id.iv_title_right, DeviceSettingActivity.class);
        s.findViewById(R.id.card_update).performClick();
        Jobs.awaitToast(str(R.string.no_has_new_version));

        s = open(control("New", p[1], true), R.id.iv_title_right, DeviceSettingActivity.class);
        s.findViewById(R.id.card_update).performClick();
        // The dialog is a support-library AlertDialog, so the test polls by type until it appears.
        Jobs.await("new version dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.have_new_version), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.awaitToast(str(R.string.firm_update_success));
        // After the upgrade the plug no longer reports new firmware.
        assertFalse(p[1].hasNewFirmware());
        // the plug reports the outcome through the push relay
        Jobs.await("upgrade reported", () -> reported.get() != null);
        assertEquals(p[1].getMac(), reported.get().getMac());
        assertEquals(DTFirmwareUpgradeResult.RESULT_DOWNLOAD_OK, reported.get().getResult());
        DeviceManager.unregisterFirmwareUpgradeCallback(upgrades);
        // the screen's main-thread calls: one that returns nothing and one that throws end quietly
        List<Throwable> unhandled = new ArrayList<>();
        // RxJava sends errors that have no other handler here. An empty list afterwards shows
        // callback2Main dealt with both calls.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        s.callback2Main(() -> null);
        s.callback2Main(() -> {
            throw new IllegalStateException("gone");
        });
        Jobs.idle();
        // Restores the default handler before asserting, so a failing assert does not leave the
        // test handler installed.
        RxJavaPlugins.reset();
        assertEquals(List.of(), unhandled);
    }
}
