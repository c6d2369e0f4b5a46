/*
 * Drives the app from a cold start the way a launcher would, and prints a text tree of each screen
 * it reaches. standIns runs once before the class, so the servers that StandIns starts are
 * listening when the application starts. The test waits for the app's init log, then resolves the
 * manifest launch intent and shows it. It advances the looper clock three seconds and shows
 * whatever the welcome screen started. show sets up and idles the activity, then dump walks its
 * visible views depth first.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a launcher would (MAIN/LAUNCHER from the manifest) and prints its screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {
    /** The stand-ins are up before App.onCreate sends the package check. */
    @BeforeClass
    public static void standIns() {
        standin.StandIns.start();
    }

    @Test
    public void launchLikeAUser() throws Exception {
        // Jobs.await idles the looper and runs started DTService intents between polls. It fails
        // after 20 s if no log message equals 初始化成功 exactly.
        Jobs.await("package check", () -> ShadowLog.getLogs().stream().anyMatch(l -> "初始化成功".equals(l.msg)));
        System.out.println("init 初始化成功");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        show(launch);
        // the welcome screen moves on after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity consumes the intent. It returns null if nothing was started
        // within the 3 s that were idled.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("welcome screen started nothing", next);
        show(next);
    }

    private static void show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what setup posted, so the printed tree shows the views after those posts.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder("screen ").append(cls.getSimpleName()).append('\n');
        dump(a.getWindow().getDecorView(), 1, sb);
        System.out.print(sb);
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that have no resource name. Such views print
                // without a #name.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            // Each child is indented two spaces deeper: the decor view at depth 1 gets two spaces,
            // its children four.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
        }
    }
}
