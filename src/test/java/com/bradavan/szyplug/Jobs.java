package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.device.DeviceMessageManager;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.net.request.BaseRequest;
import com.bradavan.dtcloud.net.request.RegisterRequest;
import com.bradavan.dtcloud.net.request.SendVcodeRequest;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.szyplug.contract.user.LoginInteractorImplImpl;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandIns;
import standin.cloud.CloudServer;
import standin.plug.Plug;
import standin.plug.Plugs;

/** What the tests share: the stand-ins, the host's part (main looper, DTService) and a signed-in user. */
public final class Jobs {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Jobs() {
    }

    public static CloudServer cloud() {
        StandIns.start();
        return CloudServer.start(8090);
    }

    public static Plugs plugs() {
        StandIns.start();
        return Plugs.start(48899, InetAddress.getLoopbackAddress().getHostAddress(), 8091);
    }

    /** A phone number no other test has used in this run. */
    public static String phone() {
        return String.format("139%08d", next.incrementAndGet());
    }

    /** A plug MAC no other test has used in this run. */
    public static String mac() {
        return String.format("CC00%08X", next.incrementAndGet());
    }

    /** Idles the main looper and does the host's part for started services until done() holds. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Runs what is due on the main looper; services the app started run as the host would run them. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(DTService.class, service).create().startCommand(0, 1);
        }
    }

    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    public static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(toast()));
    }

    /** The activity the app started last, set up as the host would show it. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Sends a request class of the SDK and waits for the cloud's answer. */
    public static JSONObject send(BaseRequest request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.successListener = answer::set;
        request.errorListener = answer::set;
        request.send();
        await("answer of " + request.getClass().getSimpleName(), () -> answer.get() != null);
        if (!(answer.get() instanceof JSONObject)) {
            fail(String.valueOf(answer.get()));
        }
        return (JSONObject) answer.get();
    }

    /** Registers a new account in the cloud stand-in and signs it in through the app's login. */
    public static String signIn(String password) {
        String phone = account(password);
        logIn(phone, password);
        return phone;
    }

    /** Registers a new account in the cloud through the SDK's requests, without logging in. */
    public static String account(String password) {
        CloudServer cloud = cloud();
        String phone = phone();
        send(new SendVcodeRequest(phone, 1));
        send(new RegisterRequest(phone, password, cloud.lastCode(phone)));
        return phone;
    }

    /** Logs an account in through the app's login interactor. */
    public static void logIn(String phone, String password) {
        AtomicReference<String> uid = new AtomicReference<>();
        new LoginInteractorImplImpl().login(phone, password, new com.bradavan.szyplug.presenter.user.LoginInteractor.OnLoginFinishedListener() {
            @Override
            public void onSuccess(String u, String token) {
                uid.set(u);
            }
        });
        await("login of " + phone, () -> uid.get() != null);
    }

    /** Opens a row's right swipe menu and taps its item, as the library's menu view does. */
    public static void swipe(RecyclerView list, int row, int item) {
        SwipeMenuLayout layout = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(row).itemView;
        layout.smoothOpenRightMenu(0);
        layout.computeScroll();
        ViewGroup menu = layout.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(item).performClick();
        idle();
    }

    /**
     * Before each test: screens of earlier tests are never destroyed, so what they left registered in
     * the SDK goes, with the device states and the near probe (as a log-out clears them).
     */
    public static TestRule fresh() {
        return new ExternalResource() {
            @Override
            protected void before() {
                DeviceStateManager.getInstance().clear();
                ReflectionHelpers.<List<?>>getField(DeviceStateManager.getInstance(), "callbacks").clear();
                ReflectionHelpers.<List<?>>getStaticField(DeviceMessageManager.class, "callbacks").clear();
            }
        };
    }

    /** Adds a plug to the stand-in, provisions it and binds it to the signed-in user through the SDK. */
    public static Plug bindPlug(String name) {
        plugs().addPlug(mac());
        AtomicReference<DTConnectedDevice> found = new AtomicReference<>();
        DeviceManager.startDeviceMatchingNetwork(RuntimeEnvironment.getApplication(), DeviceManager.WIFI_LX, 2258, name, "home", "secret", new DTIDeviceConnectCallback() {
            @Override
            public void onSuccess(DTConnectedDevice device) {
                found.set(device);
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                fail(errcode + " " + errmsg);
            }
        });
        await("provisioning", () -> found.get() != null);
        DeviceManager.stopDeviceMatchingNetwork();
        return plugs().getPlug(found.get().getMac());
    }
}
