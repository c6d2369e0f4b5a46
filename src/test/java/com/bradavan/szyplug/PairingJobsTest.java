/*
 * Walks the add-device flow for a user signed in through Jobs.signIn, checking it against the
 * cloud and plug servers that Jobs starts. Each round adds an unconfigured plug and opens the
 * Wi-Fi page for one SSID through openWifiPage. It checks the empty-password toast, then submits
 * and waits until the cloud lists one more device and the main list shows its row. The test then
 * reopens the page for each SSID to check the remembered password. Last, it takes every
 * unconfigured plug offline, so pairing runs into its 60 s timeout and reaches the failure screen.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.device.AddDeviceActivity;
import com.bradavan.szyplug.activitys.device.DeviceConnectedFailedActivity;
import com.bradavan.szyplug.activitys.device.DeviceConnectingActivity;
import com.bradavan.szyplug.activitys.device.DeviceConnectionActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.plug.Plug;

/** Adding a plug: device tab → 添加 → adapter card → Wi-Fi page → next → pairing. */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {
    /**
     * Before each test, clears the SDK device states and callbacks that activities of earlier
     * tests left registered.
     */
    @Rule
    public final TestRule fresh = Jobs.fresh();

    @Test
    public void addDevicesRemembersPasswordsAndFailsWithoutPlug() {
        String phone = Jobs.signIn("secret1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String[][] wifis = {{"home", "pw-home"}, {"office", "pw-office"}};
        for (int i = 0; i < wifis.length; i++) {
            Jobs.plugs().addPlug(Jobs.mac());
            DeviceConnectionActivity wifi = openWifiPage(main.get(), wifis[i][0]);
            EditText password = wifi.findViewById(R.id.passwordEt);
            // Clearing first makes the empty-password path run even when the page prefilled a
            // remembered password.
            password.setText("");
            wifi.findViewById(R.id.btn_next).performClick();
            Jobs.awaitToast("请输入Wi-Fi密码");
            password.setText(wifis[i][1]);
            wifi.findViewById(R.id.btn_next).performClick();
            Jobs.next(DeviceConnectingActivity.class);
            // Copied into an effectively final local so the lambdas can capture it. After round i
            // the cloud should hold i + 1 devices, for example 2 after the office round.
            int bound = i + 1;
            Jobs.await("plug bound", () -> Jobs.cloud().devices(phone).size() == bound);
            // The pairing screens must close before the next round opens the Wi-Fi page again.
            Jobs.await("pairing screens closed", wifi::isFinishing);
            // Cycles main through pause and resume, so the row count below is read after onResume.
            main.pause().resume();
            RecyclerView rows = main.get().findViewById(R.id.rv_device);
            Jobs.await("row listed", () -> rows.getAdapter().getItemCount() == bound);
        }
        for (Map<String, String> d : Jobs.cloud().devices(phone)) {
            assertEquals("2258", d.get("type"));
            // Each bound plug must also have been provisioned, not only registered in the cloud.
            assertEquals(true, Jobs.plugs().getPlug(d.get("mac")).isConfigured());
        }
        // each SSID brings its own password back
        for (String[] w : wifis) {
            EditText password = openWifiPage(main.get(), w[0]).findViewById(R.id.passwordEt);
            assertEquals(w[1], password.getText().toString());
        }
        // no unconfigured plug answers: the 60 s timeout runs on Robolectric's clock
        List<Plug> idle = new ArrayList<>();
        // Only unconfigured plugs go offline and are remembered. The two bound plugs stay
        // reachable, and the remembered ones are brought back at the end.
        for (Plug p : Jobs.plugs().plugs()) {
            if (!p.isConfigured()) {
                idle.add(p);
                p.goOffline();
            }
        }
        openWifiPage(main.get(), "home").findViewById(R.id.btn_next).performClick();
        Jobs.next(DeviceConnectingActivity.class);
        // Moves the main looper clock past the 60 s timeout instead of waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // peek leaves the intent in place for Jobs.next, which checks its class.
        Jobs.await("failure screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Jobs.next(DeviceConnectedFailedActivity.class);
        // The failed attempt must not have bound a third device.
        assertEquals(2, Jobs.cloud().devices(phone).size());
        idle.forEach(Plug::goOnline);
    }

    /** Joins the given Wi-Fi, then taps 添加 on the device tab and the adapter card. */
    private static DeviceConnectionActivity openWifiPage(Activity main, String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Fakes both the Wi-Fi connection info and an active connected Wi-Fi network, so the app
        // sees the phone joined to ssid.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Drops leftover intents, so Jobs.next sees the AddDeviceActivity that this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.tv_add).performClick();
        Jobs.next(AddDeviceActivity.class).findViewById(R.id.cv_adapter).performClick();
        DeviceConnectionActivity wifi = Jobs.next(DeviceConnectionActivity.class);
        // Confirms the page picked up the faked SSID before the caller types a password.
        assertEquals(ssid, ((TextView) wifi.findViewById(R.id.wifinametv)).getText().toString());
        return wifi;
    }
}
