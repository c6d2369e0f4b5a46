/*
 * Drives the cloud SDK's DeviceManager directly, with no screen involved, and checks what its
 * callbacks hand back against what Jobs.plugs() and Jobs.cloud() record. Every SDK call here is
 * asynchronous: a test passes a callback that stores the result in a concurrent map or an
 * AtomicReference, then polls with Jobs.await until it is filled. The connect helper adapts device
 * callbacks to a Consumer and calls fail on any onFail. The call helper does the same for
 * operation callbacks and rethrows a failure as an AssertionError on the test thread. Each test
 * starts under the Jobs.fresh rule.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.DeviceTimersResult;
import com.bradavan.dtcloud.result.SaveTimerResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Callers of the SDK's DeviceManager. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    @Rule
    public final TestRule fresh = Jobs.fresh();

    /** Plugs provisioned on the LAN are found by search and bound by search. */
    @Test
    public void searchAndBindBySearch() {
        // signIn returns the account's identifier, which keys the cloud's device list below.
        String owner = Jobs.signIn("secret1");
        // Keyed by MAC so a device reported twice counts once, and concurrent because the callback
        // writes it while Jobs.await reads it.
        Map<String, DTConnectedDevice> found = new ConcurrentHashMap<>();
        Jobs.plugs().addPlug(Jobs.mac());
        Jobs.plugs().addPlug(Jobs.mac());
        // One matching round per plug: each round waits for one more device, 1 and then 2, and
        // stops matching before the next round starts.
        for (int i = 0; i < 2; i++) {
            DeviceManager.startDeviceMatchingLan(RuntimeEnvironment.getApplication(), DeviceManager.WIFI_LX, 2258, "lan", "home", "pw", connect(d -> found.put(d.getMac(), d)));
            int want = i + 1;
            Jobs.await("provisioned", () -> found.size() == want);
            DeviceManager.stopDeviceMatchingNetwork();
        }
        // No bind call has been made yet, so both plugs are bound to the owner by provisioning
        // alone.
        Jobs.await("bound after connecting", () -> Jobs.cloud().devices(owner).size() == 2);
        try {
            // A null callback is refused synchronously with a RuntimeException, so no stop call
            // follows it.
            DeviceManager.startDeviceMatchingLan(RuntimeEnvironment.getApplication(), DeviceManager.WIFI_LX, 2258, "lan", "home", "pw", null);
            fail("no callback accepted");
        } catch (RuntimeException e) {
            assertEquals("callback can not been null!", e.getMessage());
        }

        Map<String, DTConnectedDevice> searched = new ConcurrentHashMap<>();
        DeviceManager.startSearchDevice(2258, connect(d -> searched.put(d.getMac(), d)));
        // containsAll lets search report extra devices; it only requires every provisioned plug to
        // appear.
        Jobs.await("search", () -> searched.keySet().containsAll(found.keySet()));
        DeviceManager.stopSearchDevice();
        for (String mac : found.keySet()) {
            // Each plug answers from the loopback address, and the type comes back as the decimal
            // string of the 2258 passed in.
            assertEquals("127.0.0.1", searched.get(mac).getModuleIp());
            assertEquals("2258", searched.get(mac).getType());
        }
        AtomicReference<DTConnectedDevice> ap = new AtomicReference<>();
        // ap::set keeps whichever device arrives last, and that plug must already be configured by
        // the matching rounds above.
        DeviceManager.startApSearch(connect(ap::set));
        Jobs.await("AP search", () -> ap.get() != null);
        DeviceManager.stopApSearch();
        assertEquals("2258", ap.get().getType());
        assertTrue(Jobs.plugs().getPlug(ap.get().getMac()).isConfigured());

        // Switching to a second account means the binds below are listed under other rather than
        // owner.
        String other = Jobs.signIn("secret2");
        for (String mac : found.keySet()) {
            AtomicReference<DTConnectedDevice> bound = new AtomicReference<>();
            DeviceManager.bindDeviceBySearch(mac, 2258, "searched", connect(bound::set));
            Jobs.await("bind by search", () -> bound.get() != null);
            assertNotNull(bound.get().getDataId());
        }
        List<Map<String, String>> listed = Jobs.cloud().devices(other);
        // Both plugs are listed under the second account, each with the name given to
        // bindDeviceBySearch.
        assertEquals(2, listed.size());
        for (Map<String, String> d : listed) {
            assertTrue(found.containsKey(d.get("mac")));
            assertEquals("searched", d.get("name"));
        }
    }

    /** Cloud timers saved, listed, switched and deleted. */
    @Test
    public void cloudTimers() {
        Jobs.signIn("secret1");
        String mac = Jobs.bindPlug("timers").getMac();
        // The explicit type argument picks what call casts the SDK's data to; the first timer's id
        // is kept to check which timer survives the delete.
        String first = SdkJobsTest.<SaveTimerResult>call(c -> DeviceManager.saveTimer(null, "2258", mac, "08:00", "1", "22:00", "0", "1,2,3", c)).getData().getId();
        // A timer with only an open time: close time and close switch are null.
        call(c -> DeviceManager.saveTimer(null, "2258", mac, "07:30", "1", null, null, "6,7", c));
        // The checks below take the list to be in save order, with index 0 the 08:00 timer and
        // index 1 the 07:30 one.
        List<DeviceTimersResult.DataBean> listed = SdkJobsTest.<DeviceTimersResult>call(c -> DeviceManager.getDeviceTimers(mac, c)).getData();
        assertEquals(2, listed.size());
        assertEquals("08:00", listed.get(0).getOpenTime());
        assertEquals("22:00", listed.get(0).getCloseTime());
        assertEquals("6,7", listed.get(1).getDays());
        // a caller switches and deletes the timers by the ids it listed
        call(c -> DeviceManager.setTimerSwitch(listed.get(0).getId(), "0", c));
        call(c -> DeviceManager.deleteTimer(listed.get(1).getId(), c));
        // Read straight from the cloud: one timer is left, it is the first one saved, and its
        // switch is now "0".
        List<Map<String, String>> kept = Jobs.cloud().timers(mac);
        assertEquals(1, kept.size());
        assertEquals(first, kept.get(0).get("id"));
        assertEquals("0", kept.get(0).get("switch"));
        // a timer for a plug the user has not bound gets the cloud's refusal
        AtomicReference<Object> refusal = new AtomicReference<>();
        // The MAC is new and was never bound; onSuccess fails the test and onFail joins the code
        // and error into one string.
        DeviceManager.saveTimer(null, "2258", Jobs.mac(), "08:00", "1", "", "", "1", new DTIOperateCallback<SaveTimerResult>() {
            @Override
            public void onSuccess(SaveTimerResult data, int code) {
                fail("saved");
            }

            @Override
            public void onFail(Object error, int code, String detail) {
                refusal.set(code + " " + error);
            }
        });
        Jobs.await("refusal", () -> refusal.get() != null);
        // Code and error object are joined with one space, exactly as onFail built the string.
        assertEquals("400011 设备未绑定", refusal.get());
    }

    /**
     * Adapts a device callback to a Consumer; onFail calls fail with the SDK's code and message.
     */
    private static DTIDeviceConnectCallback connect(Consumer<DTConnectedDevice> found) {
        return new DTIDeviceConnectCallback() {
            @Override
            public void onSuccess(DTConnectedDevice device) {
                found.accept(device);
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                fail(errcode + " " + errmsg);
            }
        };
    }

    /** Calls the SDK with a callback and waits for its success. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T call(Consumer<DTIOperateCallback> sdk) {
        // A raw callback lets one helper serve every result type; the cast on return follows the
        // caller's type argument.
        AtomicReference<Object> answer = new AtomicReference<>();
        sdk.accept(new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int code) {
                answer.set(data);
            }

            @Override
            public void onFail(Object error, int code, String detail) {
                // A failure is stored instead of thrown so that it surfaces on the test thread
                // after the wait, with code, error and detail.
                answer.set(new AssertionError(code + " " + error + " " + detail));
            }
        });
        Jobs.await("SDK answer", () -> answer.get() != null);
        if (answer.get() instanceof AssertionError) {
            throw (AssertionError) answer.get();
        }
        return (T) answer.get();
    }
}
