/*
 * Resolves the app's launcher activity through the package manager instead of naming a class, then
 * builds it with Robolectric once the stub backend is running. After timed idling it follows the
 * splash to MainActivity through TestSupport and idles again so the main screen's loads can
 * finish. It then prints the decor view tree depth-first and saves a screenshot. Nothing is
 * asserted beyond finding a launcher activity and reaching MainActivity, so the run mainly serves
 * to look at what the app shows.
 */
package com.pribevex.stockscanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevex.stockscanner.view.activity.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.BackendServer;

/**
 * Starts the app on the JVM: the backend stand-in, then the manifest's LAUNCHER activity (after
 * its Application) through the splash to the main screen; prints the view tree and writes
 * target/screenshots/start.png, on a phone-sized screen. Not a suite member: run with  mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StartApp extends TestSupport {

    @Test
    public void start() throws Exception {
        // The backend is started before any activity exists, so requests made while the activity
        // is set up already reach it.
        System.out.println("backend stand-in: " + BackendServer.startOnce());
        // setPackage limits the query to this app's own activities, so launchers from other
        // installed packages cannot match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Fails with a readable message instead of the IndexOutOfBoundsException that get(0) would
        // throw on an empty list.
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        // If the manifest declares several launchers, the first one the package manager returns is
        // used.
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // Makes the intent explicit, so the activity is created from the same intent the manifest
        // query matched.
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() drives the activity through create, start, resume and visible, so its
        // Application and first layout exist before idling.
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        System.out.println("started " + name + " (application " + splash.getApplication().getClass().getName() + ")");
        // Gives the splash 1500 ms of looper time so its delayed hand-off to the main screen can
        // run.
        TestSupport.idleFor(1500);
        Activity main = TestSupport.follow(splash, MainActivity.class);
        // A longer idle, so the main screen's network answers and animations settle before the
        // tree is printed and captured.
        TestSupport.idleFor(3000);
        dump(main.getWindow().getDecorView(), "  ");
        File png = TestSupport.screenshot(main, "target/screenshots/start.png");
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints each view in pre-order on one line as class, optional #id, quoted text for TextViews
     * and the measured size. Children are printed with two more spaces of indent, so nesting depth
     * shows as indentation.
     */
    private static void dump(View v, String indent) {
        // Views without an id get no "#" part at all.
        String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Uses the resource entry name when the id has one. Generated ids are not resources, so the
     * lookup throws and the id is printed in hex instead.
     */
    private static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); }
        catch (RuntimeException e) { return Integer.toHexString(v.getId()); }
    }
}
