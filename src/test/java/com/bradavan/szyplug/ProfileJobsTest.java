/*
 * Walks the mine tab of MainActivity for a user signed in with Jobs.signIn. Each edit must reach
 * the cloud server's user record and show on both the profile and main screens. mine waits until
 * the header shows the nickname from the cloud, which is the phone number for a new account. The
 * profile test first starts and destroys a MainActivity while Volley's queue is stopped. It then
 * edits nickname, sex, birth, height and weight, and uploads an avatar from the album and from the
 * camera. The feedback test runs input cases through FeedBackActivity and compares what the cloud
 * stored for the user.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.android.volley.RequestQueue;
import com.bradavan.dtcloud.net.request.FeedbackRequest;
import com.bradavan.dtcloud.volley.DtVolley;
import com.bradavan.szyplug.activitys.AboutActivity;
import com.bradavan.szyplug.activitys.FeedBackActivity;
import com.bradavan.szyplug.activitys.HelpActivity;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.user.BirthActivity;
import com.bradavan.szyplug.activitys.user.CropActivity;
import com.bradavan.szyplug.activitys.user.HeightActivity;
import com.bradavan.szyplug.activitys.user.NickNameActivity;
import com.bradavan.szyplug.activitys.user.ProduceActivity;
import com.bradavan.szyplug.activitys.user.WeightActivity;
import com.bradavan.szyplug.widgets.RulerView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Profile, feedback, help and about: from the mine tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Before each test, clears the SDK device states and callbacks that activities of earlier
     * tests left registered.
     */
    @Rule
    public final TestRule fresh = Jobs.fresh();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Each click is followed by Jobs.idle, so posted work and started DTService intents run
        // before the next check.
        Jobs.idle();
    }

    /** Main with its mine tab; the header shows the cloud's nickname (the phone at first). */
    private static MainActivity mine(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.await("nickname from the cloud", () -> phone.equals(text(main, R.id.tv_user)));
        return main;
    }

    private static boolean avatar(Activity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.iv_user)).getDrawable();
        // Glide may wrap the image in a TransitionDrawable for its cross-fade, with the new image
        // as layer 1. Either way, the check is whether a Glide image is set.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    private static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views whose text contains the given string.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Picks a photo (sheet item 0 album, 1 camera), crops it and waits until the cloud has a new avatar. */
    private static String avatar(ProduceActivity produce, String phone, int item, String before) throws Exception {
        click(produce, R.id.iv_user);
        // The sheet items are the children of the content view's first child; item 0 is the album
        // and 1 the camera.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(item).performClick();
        Intent asked = shadowOf(produce).getNextStartedActivityForResult().intent;
        // For the album, the test writes its own file and returns its URI as data. For the camera,
        // it writes to the EXTRA_OUTPUT URI the app passed and returns no data intent.
        Uri photo = item == 0 ? Uri.fromFile(new File(produce.getCacheDir(), "photo.png")) : asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 400×300 red PNG gives the crop screen an image to show.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = produce.getContentResolver().openOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(produce).receiveResult(asked, Activity.RESULT_OK, item == 0 ? new Intent().setData(photo) : null);
        CropActivity crop = Jobs.next(CropActivity.class);
        Jobs.await("photo shown for cropping", () -> ((ImageView) crop.findViewById(R.id.cropimage)).getDrawable() != null);
        click(crop, R.id.tv_ok);
        // The crop's result code and intent are handed to ProduceActivity by hand.
        shadowOf(produce).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Waits until the cloud's image field differs from before, the value the previous call
        // returned.
        Jobs.await("avatar uploaded", () -> !before.equals(Jobs.cloud().user(phone).get("image")));
        return Jobs.cloud().user(phone).get("image");
    }

    @Test
    public void profileEditedAndSavedToTheCloud() throws Exception {
        String phone = Jobs.signIn("pass1234");
        // Main left before its lists and profile answer: no crash, no stray error toast
        AtomicBoolean answered = new AtomicBoolean();
        // Marks when a request whose URL ends with get_user_info finishes.
        RequestQueue.RequestFinishedListener<Object> profile = r -> {
            if (r.getUrl().endsWith("get_user_info")) answered.set(true);
        };
        RequestQueue queue = DtVolley.getInstance().getRequestQueue();
        // With the queue stopped, requests are held, so MainActivity is destroyed before any
        // answer arrives.
        queue.stop();
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.idle();
        left.pause().stop().destroy();
        // The listener is added before the restart, so the profile answer is observed even though
        // it now arrives after destroy.
        queue.addRequestFinishedListener(profile);
        queue.start();
        Jobs.await("profile answer", answered::get);
        queue.removeRequestFinishedListener(profile);
        // Answers that reach the destroyed activity must not have shown a toast.
        assertNull(Jobs.toast());
        MainActivity main = mine(phone);
        click(main, R.id.iv_user);
        ProduceActivity produce = Jobs.next(ProduceActivity.class);
        // A new account has no height or birth yet, so the rows show only the unit and an empty
        // date.
        assertEquals("cm", text(produce, R.id.tv_height));
        assertEquals("", text(produce, R.id.tv_birth));

        click(produce, R.id.rl_name);
        NickNameActivity nick = Jobs.next(NickNameActivity.class);
        // Saving an empty nickname is refused with a toast and the screen stays open.
        click(nick, R.id.tv_title_right);
        assertEquals("请输入昵称", Jobs.toast());
        ((EditText) nick.findViewById(R.id.et_nick)).setText("小明");
        click(nick, R.id.tv_title_right);
        Jobs.await("nickname saved", nick::isFinishing);
        // Both the profile screen and the main header must update.
        assertEquals("小明", text(produce, R.id.tv_name));
        assertEquals("小明", text(main, R.id.tv_user));

        click(produce, R.id.iv_sex);
        // Tapping the sex icon saves at once, and the cloud must then hold 2.
        Jobs.await("sex saved", () -> "2".equals(Jobs.cloud().user(phone).get("sex")));

        click(produce, R.id.rl_birth);
        BirthActivity birth = Jobs.next(BirthActivity.class);
        WheelDatePicker wheel = birth.findViewById(R.id.wheeldatapick);
        // Age reads 0 before a date is picked.
        assertEquals("0", text(birth, R.id.agetv));
        wheel.setSelectedYear(1985);
        wheel.setSelectedMonth(7);
        // Year 1985, month 7 and day 3 must come out as 1985-07-03, so the month is not shifted by
        // one.
        wheel.setSelectedDay(3);
        click(birth, R.id.committv);
        Jobs.await("birth saved", birth::isFinishing);
        assertEquals("1985-07-03", text(produce, R.id.tv_birth));

        click(produce, R.id.rl_height);
        HeightActivity height = Jobs.next(HeightActivity.class);
        click(height, R.id.committv);
        // Committing without moving the ruler is refused with a toast.
        assertEquals("请选择身高", Jobs.toast());
        ((RulerView) height.findViewById(R.id.rulerView)).setCurrentValue(182);
        click(height, R.id.committv);
        Jobs.await("height saved", height::isFinishing);
        assertEquals("182cm", text(produce, R.id.tv_height));

        click(produce, R.id.rl_weight);
        WeightActivity weight = Jobs.next(WeightActivity.class);
        click(weight, R.id.committv);
        assertEquals("请选择体重", Jobs.toast());
        ((RulerView) weight.findViewById(R.id.rulerView)).setCurrentValue(75);
        click(weight, R.id.committv);
        Jobs.await("weight saved", weight::isFinishing);
        assertEquals("75kg", text(produce, R.id.tv_weight));

        // Grants the storage and camera permissions and mounts external storage before the avatar
        // sheet is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String album = avatar(produce, phone, 0, "");
        // The second upload is compared with the first, so it must produce a new image value.
        avatar(produce, phone, 1, album);
        Jobs.await("avatar shown", () -> avatar(produce) && avatar(main));

        Map<String, String> user = Jobs.cloud().user(phone);
        assertEquals("小明", user.get("nickname"));
        assertEquals("1985-07-03", user.get("birth"));
        assertEquals("182", user.get("height"));
        assertEquals("75", user.get("weight"));
        // The cloud stores the avatar under a .jpg name even though the test wrote a PNG.
        assertTrue(user.get("image").endsWith(".jpg"));
    }

    @Test
    public void feedbackStoredByTheCloud() {
        String phone = Jobs.signIn("pass1234");
        MainActivity main = mine(phone);
        String uid = Jobs.cloud().user(phone).get("uid");
        // Each case is content, contact and expected toast. Only the last two pass validation and
        // reach the cloud.
        String[][] cases = {{"", "13812345678", "请输入反馈内容"}, {"开关没反应", "", "请输入联系方式"},
                {"开关没反应", "abc", "请输入正确的手机号或邮箱"}, {"开关没反应", "13812345678", "感谢您的反馈"},
                {"定时不准", "me@example.com", "感谢您的反馈"}};
        for (String[] c : cases) {
            click(main, R.id.include_feedback);
            FeedBackActivity feedback = Jobs.next(FeedBackActivity.class);
            ((EditText) feedback.findViewById(R.id.et_feedback)).setText(c[0]);
            ((EditText) feedback.findViewById(R.id.contactphone)).setText(c[1]);
            click(feedback, R.id.tv_title_right);
            Jobs.awaitToast(c[2]);
            // Resets the toast log, so the next case cannot match the previous toast.
            ShadowToast.reset();
        }
        // Feedback sent straight through the SDK request with the user's token is stored the same
        // way.
        Jobs.send(new FeedbackRequest(uid, Jobs.cloud().user(phone).get("token"), "SDK反馈", "1", "me@example.com"));
        List<String> mine = new ArrayList<>();
        for (Map<String, String> f : Jobs.cloud().feedback()) {
            // Filters by uid, since the list may hold other accounts' feedback; the order must
            // match the order of sending.
            if (uid.equals(f.get("uid"))) mine.add(f.get("content") + "/" + f.get("contact_way"));
        }
        assertEquals(List.of("开关没反应/13812345678", "定时不准/me@example.com", "SDK反馈/me@example.com"), mine);
    }

    @Test
    public void helpAndAboutShowTheirText() {
        String phone = Jobs.signIn("pass1234");
        MainActivity main = mine(phone);
        click(main, R.id.include_help);
        HelpActivity help = Jobs.next(HelpActivity.class);
        // Each screen is checked by its title and a phrase that must appear somewhere in its
        // window.
        assertEquals("在线帮助", text(help, R.id.title_text));
        assertTrue(shows(help, "如何添加设备"));
        click(main, R.id.include_about);
        AboutActivity about = Jobs.next(AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title_text));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        assertTrue(shows(about, "智能插座App"));
    }
}
