/*
 * Runs the app under Robolectric from application start to the main screen. The first test waits,
 * through TestSupport.idleUntil, for the background work App.onCreate begins, then checks the
 * install data and purchase flags in shared preferences and the Firebase Messaging topics. The
 * second builds WelcomeActivity, idles past the splash, follows the started intent to
 * MainActivity, and reads the side menu by binding each adapter row by hand. It then checks every
 * bottom tab's label and the fragment that checking the tab shows.
 */
package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.WelcomeActivity;
import com.pribevex.stockscanner.view.fragment.signal.NotificationsFragment;
import com.pribevex.stockscanner.view.fragment.OptionFragment;
import com.pribevex.stockscanner.view.fragment.PennyFragment;
import com.pribevex.stockscanner.view.fragment.ScreenerFragment;
import com.pribevex.stockscanner.view.fragment.WatchListFragment;
import com.pribevex.stockscanner.view.fragment.signal.StockSignalFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The app's start: App.onCreate, then the splash on a first launch, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void appOnCreateRunsToItsEnd() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences pay = app.getSharedPreferences("pay_sp", Context.MODE_PRIVATE);
        // The purchase flags checked below are read only after this flag turns true, so the test
        // does not race the sync that writes them.
        TestSupport.idleUntil("the purchase sync", () -> pay.getBoolean("sync_purchase_status_success", false));

        SharedPreferences start = app.getSharedPreferences("saga_app_start_up_sp", Context.MODE_PRIVATE);
        assertNotNull(start.getString("install_id", null));
        assertTrue(start.getLong("install_timestamp", 0) > 0);
        for (PremiumMemberPurchaseType type : PremiumMemberPurchaseType.getAllPurchaseType()) {
            // Each purchase type must have its key stored and set to false. The default of true
            // passed to getBoolean means a missing key or a true value both fail the next
            // assertion.
            assertTrue(type + " stored", pay.contains(type.getPurchaseSPKey()));
            assertFalse(type + " owned", pay.getBoolean(type.getPurchaseSPKey(), true));
        }
        // The test waits for exactly two topics before comparing. Copying into an ArrayList keeps
        // the collection's iteration order, so the check also fixes the order.
        TestSupport.idleUntil("the topics", () -> FirebaseMessaging.getSubscribedTopics().size() == 2);
        assertEquals(Arrays.asList("news", "stock_notification"), new ArrayList<>(FirebaseMessaging.getSubscribedTopics()));
    }

    @Test
    public void firstLaunchPassesTheSplashToTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idles the looper long enough for the splash's delayed work to run and finish the
        // activity.
        TestSupport.idleFor(1500);
        assertTrue(welcome.isFinishing());
        MainActivity main = TestSupport.follow(welcome, MainActivity.class);

        RecyclerView menu = main.findViewById(R.id.leftmenu_recycler_view);
        List<String> entries = new ArrayList<>();
        RecyclerView.Adapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reads every menu entry, including
            // rows the RecyclerView has not laid out on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            entries.add(((TextView) row.itemView.findViewById(R.id.menu_name)).getText().toString());
        }
        assertEquals("Enable Push", entries.get(0));
        assertTrue(entries.containsAll(Arrays.asList("Feedback", "Disclaimer", "Privacy Policy", "Terms of Use", "Version")));

        RadioGroup tabs = main.findViewById(R.id.main_rg);
        String[] titles = {"Penny", "Option", "Stock Signal", "Screener", "Notification", "Watchlist"};
        Class<?>[] fragments = {PennyFragment.class, OptionFragment.class, StockSignalFragment.class,
                ScreenerFragment.class, NotificationsFragment.class, WatchListFragment.class};
        // The group must hold exactly one child per expected title, with no extra buttons.
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(PennyFragment.class, shownFragment(main).getClass());
        // Going from the last tab back to the first means every check is a real change from the
        // tab currently shown, which starts at Penny. RadioGroup.check takes a view id, so this
        // relies on each radio button's id being equal to its index.
        for (int i = titles.length - 1; i >= 0; i--) {
            tabs.check(i);
            // Lets the fragment transaction that the tab change posts run before the shown
            // fragment is read.
            TestSupport.idleFor(100);
            assertEquals(fragments[i], shownFragment(main).getClass());
        }
    }
}
