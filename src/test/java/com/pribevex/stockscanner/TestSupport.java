package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.pribevex.stockscanner.utils.member.PremiumMemberClient;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.utils.sp.RegisterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.BackendServer;

/**
 * What the tests share: the set-up around each test (test classes extend this class), waiting on
 * the main looper, following started activities, rows and taps, purchases, screenshots.
 */
public abstract class TestSupport {

    /** Before each test class: the backend stand-in, before App.onCreate reads its address. */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.startOnce();
    }

    /**
     * Before every test. Frames run only as the clock moves: by default Robolectric runs a posted
     * frame at once and moves the clock for it, so a never-ending animation (MyTextView's colour
     * cycle on the Screener tab) would keep the looper busy forever. And each test has a new
     * Application, as a new process would, while Robolectric keeps static fields: the billing
     * client would record purchases into an earlier test's storage, and the register answer held
     * in memory would be an earlier test's. A new process starts with neither.
     */
    @Before
    public void startAsANewProcess() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The field name must match PremiumMemberClient's static field; after a rename every test
        // fails here with NoSuchFieldException.
        Field client = PremiumMemberClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        forgetRegisterAnswer();
    }

    /** After every test: clears what a test may have set in the stand-ins. */
    @After
    public void clearStandIns() {
        // Static state outlives the test, so every test starts unpaid, with no set register answer
        // and a reachable backend.
        BillingClient.setTestPurchase(null);
        BackendServer.setAnswer("register", null);
        BackendServer.setUnreachable(false);
    }

    /** Drops the register answer RegisterManager holds in memory; the stored one is read again. */
    static void forgetRegisterAnswer() throws Exception {
        // Same as above for the register answer, but this field belongs to the RegisterManager
        // instance, not to the class.
        Field bean = RegisterManager.class.getDeclaredField("registerBean");
        bean.setAccessible(true);
        bean.set(RegisterManager.getRegInstance(), null);
    }

    /** Runs the main looper (and lets the backend stand-in answer) until the condition holds. */
    static void idleUntil(String what, BooleanSupplier condition) {
        // Measured in wall-clock time, not looper time: about 15 s, whatever the looper clock
        // reads.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run after the condition holds, so what was posted on the way to it also runs.
        idleFor(20);
    }

    /** Lets the main looper's clock run, e.g. past a splash delay. */
    static void idleFor(long millis) {
        // With frames paused, frames and layout run only as this clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity `from` started: asserts its class and starts it. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robolectric removes the intent it returns, so a second call gives the activity started
        // after this one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        // An intent with no component, i.e. an implicit one, fails here with a
        // NullPointerException.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The user owns the premium of type: a test's own purchase in the billing stand-in, picked up
     * by the purchase check the app runs at launch.
     */
    static void own(PremiumMemberPurchaseType type) {
        // The first product id of the type; an empty list throws IndexOutOfBoundsException.
        BillingClient.setTestPurchase(PremiumConfig.getInstance().getProductIds(type).get(0));
        PremiumMemberClient.getInstance().launchCheckPurchaseStatus();
        idleUntil("the purchase of " + type, () -> PremiumMemberSP.getPayInstance().isHasPermission(type));
    }

    /** The one tab fragment MainActivity shows. */
    static Fragment shownFragment(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Other tabs stay added but hidden, so only the one not hidden counts.
            if (f.getId() == R.id.main_frame && f.isAdded() && !f.isHidden()) {
                assertNull("one fragment shown", shown);
                shown = f;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    /** The fragments of the manager and, below each, those of its child manager. */
    static List<Fragment> allFragments(FragmentManager manager) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            all.add(f);
            // A fragment that is not added has no host, and getChildFragmentManager would throw
            // IllegalStateException.
            if (f.isAdded()) {
                all.addAll(allFragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    /** The page of kind whose "type" argument is type, once its view exists (pages may be nested). */
    static Fragment typed(MainActivity main, Class<? extends Fragment> kind, int type) {
        // This is an array because the lambda cannot assign a local variable.
        final Fragment[] found = new Fragment[1];
        idleUntil(kind.getSimpleName() + " " + type, () -> {
            for (Fragment f : allFragments(main.getSupportFragmentManager())) {
                // getInt gives 0 when the key is missing, so type 0 also matches a page without
                // it; a page with no arguments throws here.
                if (kind.isInstance(f) && f.getView() != null && f.getArguments().getInt("type") == type) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Every row of the list, bound by its adapter as the list binds the rows it shows. */
    @SuppressWarnings("unchecked")
    static List<View> boundRows(RecyclerView rec) {
        RecyclerView.Adapter adapter = rec.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders made outside the list also cover rows that are off screen; an empty adapter
            // gives an empty list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rec, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Scrolls the row into view and taps it (on the view with the given id, 0 for the whole row). */
    static void tap(RecyclerView rec, int position, int id) {
        rec.scrollToPosition(position);
        // Lets layout run, which only happens as the clock moves, so the row gets a holder.
        idleFor(100);
        RecyclerView.ViewHolder holder = rec.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        // performClick is false when the view has no click listener, so tapping such a view fails
        // the test.
        assertTrue((id == 0 ? holder.itemView : holder.itemView.findViewById(id)).performClick());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the views with these ids, row by row. */
    static List<String> texts(List<View> rows, int... ids) {
        List<String> out = new ArrayList<>();
        for (View row : rows) {
            for (int id : ids) {
                out.add(text(row, id));
            }
        }
        return out;
    }

    /** Draws the activity's window into a PNG. */
    static File screenshot(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Before layout the size is 0, and createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A second draw after a second of looper time shows what the first draw set going, once it
        // has finished.
        idleFor(1000);
        // Clears to transparent, so nothing of the first drawing shows through the second.
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File out = new File(path);
        // A path with no parent folder gives a NullPointerException; a failed mkdirs shows up as a
        // failure of the stream below.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
