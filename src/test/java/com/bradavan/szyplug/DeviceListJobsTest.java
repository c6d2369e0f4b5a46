/*
 * Drives the app's screens end to end under Robolectric, using the account and cloud helpers in
 * Jobs. Each test signs in, binds plugs, builds MainActivity through main(), then taps, swipes and
 * edits its way through the device screens. Results are checked by polling: awaitRows and
 * awaitWeather hand Jobs.await a condition over the visible texts, so asynchronous loads may
 * finish in any order before a check passes. Changes are also checked on the cloud side through
 * cloudNames and uid, which read Jobs.cloud() records by phone number.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.DeviceUsersResult;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.device.DeviceSettingActivity;
import com.bradavan.szyplug.activitys.device.EditDeviceActivity;
import com.bradavan.szyplug.activitys.device.ShareActivity;
import com.bradavan.szyplug.activitys.device.SocketControlActivity;
import com.bradavan.szyplug.activitys.device.UserManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import standin.plug.Plug;

/** Device list, weather, rename, delete, device users and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {
    /**
     * The rule from Jobs.fresh() wraps every test in this class.
     */
    @Rule
    public final TestRule fresh = Jobs.fresh();

    @Test
    public void deviceListShowsStateAndReloads() {
        Jobs.signIn("pw1234");
        Jobs.bindPlug("台灯");
        Plug fan = Jobs.bindPlug("风扇");
        MainActivity main = main().get();
        RecyclerView list = main.findViewById(R.id.rv_device);
        awaitRows(list, R.id.tv_name, "台灯", "风扇");
        awaitRows(list, R.id.tv_state, "在线", "在线");
        // The row's state text follows the plug going offline and back without the screen being
        // reopened.
        fan.goOffline();
        awaitRows(list, R.id.tv_state, "在线", "离线");
        fan.goOnline();
        awaitRows(list, R.id.tv_state, "在线", "在线");
        // pull to refresh: a plug bound meanwhile appears
        Jobs.bindPlug("热水器");
        SwipeRefreshLayout pull = main.findViewById(R.id.swipeLayout);
        pull.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the test
        // reads the registered listener by reflection and invokes it the way a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        awaitRows(list, R.id.tv_name, "台灯", "风扇", "热水器");
        // After the reload, the activity has to clear the spinner itself.
        Jobs.await("spinner stopped", () -> !pull.isRefreshing());
    }

    @Test
    public void weatherOfTheNetworkLocation() {
        Jobs.signIn("pw1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location permission is granted but the network provider is off, so the first start has
        // no fix.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<MainActivity> c = main();
        Jobs.idle();
        TextView city = c.get().findViewById(R.id.tv_city);
        assertEquals("--", city.getText().toString()); // provider off: no weather
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A full stop and start round trip gives the activity a new start with the provider on,
        // before any fix is simulated.
        c.pause().stop().start().resume();
        shadowOf(lm).simulateLocation(location(39.90, 116.40)); // a fix arrives
        awaitWeather(c.get(), "北京", "晴", "26C");
        shadowOf(lm).simulateLocation(location(22.55, 114.05));
        c.pause().stop().start().resume(); // the last known fix
        awaitWeather(c.get(), "深圳", "小雨", "30C");
        c.recreate(); // turned: the restored device tab shows the weather
        awaitWeather(c.get(), "深圳", "小雨", "30C");
        // a new start with that fix known: the answer comes before the tab's first layout
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create().start();
        RxJavaPlugins.reset();
        Jobs.idle();
        awaitWeather(started.resume().visible().get(), "深圳", "小雨", "30C");
    }

    /**
     * A network-provider fix at the given coordinates, stamped with the current time.
     */
    private static Location location(double lat, double lng) {
        Location at = new Location(LocationManager.NETWORK_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setTime(System.currentTimeMillis());
        return at;
    }

    private static void awaitWeather(Activity a, String... expected) {
        // City, weather and temperature must match in that order; the icon only has to have some
        // drawable set.
        Jobs.await("weather " + expected[0], () -> Arrays.asList(expected).equals(Arrays.asList(text(a, R.id.tv_city), text(a, R.id.tv_weather), text(a, R.id.tv_temp))));
        Jobs.await("weather icon", () -> ((ImageView) a.findViewById(R.id.iv_weather)).getDrawable() != null);
    }

    @Test
    public void renameByTheSwipeMenu() {
        String phone = Jobs.signIn("pw1234");
        Jobs.bindPlug("台灯");
        Jobs.bindPlug("风扇");
        MainActivity main = main().get();
        RecyclerView list = main.findViewById(R.id.rv_device);
        awaitRows(list, R.id.tv_name, "台灯", "风扇");
        // Row 1, first swipe-menu item; here it opens the editor for that row's plug.
        Jobs.swipe(list, 1, 0);
        EditDeviceActivity edit = Jobs.next(EditDeviceActivity.class);
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("风扇", name.getText().toString());
        name.setText("");
        // An empty name is refused with a toast, and the editor stays open.
        click(edit.findViewById(R.id.tv_title_right));
        assertEquals("请输入设备名称", Jobs.toast());
        name.setText("卧室风扇");
        click(edit.findViewById(R.id.tv_title_right));
        Jobs.await("edit closed", edit::isFinishing);
        awaitRows(list, R.id.tv_name, "台灯", "卧室风扇");
        // The rename reaches the cloud record, not only the list.
        assertEquals(Arrays.asList("台灯", "卧室风扇"), cloudNames(phone));
    }

    @Test
    public void deleteByTheSwipeMenu() {
        String phone = Jobs.signIn("pw1234");
        Jobs.bindPlug("台灯");
        Jobs.bindPlug("风扇");
        MainActivity main = main().get();
        RecyclerView list = main.findViewById(R.id.rv_device);
        awaitRows(list, R.id.tv_name, "台灯", "风扇");
        // Row 0, second swipe-menu item; it deletes the first plug from both the list and the
        // cloud.
        Jobs.swipe(list, 0, 1);
        awaitRows(list, R.id.tv_name, "风扇");
        assertEquals(Arrays.asList("风扇"), cloudNames(phone));
    }

    @Test
    public void deviceUsersAndSharing() {
        // Three accounts are created. The one signed in last owns the plug bound next, and the
        // other two are share targets.
        String friend = Jobs.signIn("pw1234");
        String other = Jobs.signIn("pw1234");
        String owner = Jobs.signIn("pw1234");
        Jobs.bindPlug("台灯");
        MainActivity main = main().get();
        RecyclerView devices = main.findViewById(R.id.rv_device);
        awaitRows(devices, R.id.tv_name, "台灯");
        // the row's own view sits in the library's swipe_content
        click(((ViewGroup) devices.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content)).getChildAt(0));
        click(Jobs.next(SocketControlActivity.class).findViewById(R.id.iv_title_right));
        click(Jobs.next(DeviceSettingActivity.class).findViewById(R.id.card_manage));
        UserManagerActivity users = Jobs.next(UserManagerActivity.class);
        RecyclerView list = users.findViewById(R.id.recyclerview);
        awaitRows(list, R.id.tv_name, owner);
        // A four-digit number is refused with a toast before anything is shared.
        share(users, "1234", "请输入正确的手机号");
        share(users, friend, null);
        share(users, other, null);
        awaitRows(list, R.id.tv_name, friend, other, owner); // the admin comes last
        // Swiping the middle row removes the second share target, whose cloud device list is then
        // empty.
        Jobs.swipe(list, 1, 0);
        awaitRows(list, R.id.tv_name, friend, owner);
        assertTrue(cloudNames(other).isEmpty());
        // the SDK's call lists the same users
        AtomicReference<DeviceUsersResult> sdk = new AtomicReference<>();
        // Looks up the owner's first device in the cloud by its device_id.
        DeviceManager.getDeviceUsers(Jobs.cloud().devices(owner).get(0).get("device_id"), new DTIOperateCallback<DeviceUsersResult>() {
            @Override
            public void onSuccess(DeviceUsersResult data, int code) {
                sdk.set(data);
            }

            @Override
            public void onFail(Object error, int code, String detail) {
                fail(error + " " + code);
            }
        });
        // The callback may come later, so the AtomicReference is polled rather than read at once.
        Jobs.await("device users from the SDK", () -> sdk.get() != null);
        assertEquals(uid(owner), sdk.get().getAdmin_uid());
        // Only the admin and the remaining friend are listed; the removed account is absent.
        assertEquals(Set.of(uid(owner), uid(friend)), sdk.get().getData().stream().map(DeviceUsersResult.DataBean::getUid).collect(Collectors.toSet()));
        // Logging in as the friend shows the shared plug in the friend's own list.
        Jobs.logIn(friend, "pw1234");
        MainActivity friendsMain = main().get();
        awaitRows(friendsMain.findViewById(R.id.rv_device), R.id.tv_name, "台灯");
    }

    /**
     * Opens ShareActivity from the user list and submits the number. With a badToast, only the
     * toast is checked and the share screen is left open. Otherwise it waits for that screen to
     * finish and hands its result to UserManagerActivity by hand, since Robolectric does not pass
     * results between activities on its own.
     */
    private static void share(UserManagerActivity users, String number, String badToast) {
        click(users.findViewById(R.id.iv_title_right));
        ShareActivity share = Jobs.next(ShareActivity.class);
        ((EditText) share.findViewById(R.id.et_accout)).setText(number);
        click(share.findViewById(R.id.btn_share));
        if (badToast != null) {
            assertEquals(badToast, Jobs.toast());
            return;
        }
        Jobs.await("share closed", share::isFinishing);
        // receiveResult matches share.getIntent() against the request the user list started, so
        // onActivityResult gets the code ShareActivity set.
        shadowOf(users).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), null);
    }

    /** Main, with storage granted as a user would have done on an earlier start. */
    private static ActivityController<MainActivity> main() {
        // setup() runs create, start and resume, and makes the activity visible.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    private static void click(View v) {
        v.performClick();
        Jobs.idle();
    }

    /**
     * Passes only when the adapter's rows equal the expected texts in both order and count.
     */
    private static void awaitRows(RecyclerView list, int textId, String... expected) {
        Jobs.await("rows " + Arrays.toString(expected), () -> Arrays.asList(expected).equals(rows(list, textId)));
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A position with no bound holder yields null, so awaitRows keeps waiting until every
            // row is laid out.
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            texts.add(h == null ? null : ((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String uid(String phone) {
        return Jobs.cloud().user(phone).get("uid");
    }

    /**
     * Device names in the order the cloud record lists them.
     */
    private static List<String> cloudNames(String phone) {
        List<String> names = new ArrayList<>();
        Jobs.cloud().devices(phone).forEach(d -> names.add(d.get("name")));
        return names;
    }
}
