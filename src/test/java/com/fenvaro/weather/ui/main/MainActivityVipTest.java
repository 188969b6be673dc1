/*
 * Reuses MainActivityTest's setup, teardown and static helpers through an instance, so screens
 * opened here are recorded and closed the same way. The purchase test reaches MainActivity's
 * BillingManager by reflection and connects it to a TestStore holding a signed annual plan. It
 * then resumes the screen so it asks for purchases again, and the VIP flag and drawer title must
 * follow what the store holds. The second test only checks that the drawer's VIP row starts
 * PurchasesActivity.
 */
package com.fenvaro.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvaro.purchases.ui.PurchasesActivity;
import com.fenvaro.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.settings.AppSettings;
import billing.BillingManager;
import billing.TestStore;

/**
 * The main screen's VIP path: on each resume it asks the store for the user's purchases and is
 * VIP only while a purchased plan is there. Only the test's own store holds a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityVipTest {
    /**
     * An instance is needed because init and closeScreens are instance methods.
     */
    private final MainActivityTest screens = new MainActivityTest();

    @Before
    public void init() throws Exception {
        screens.init();
    }

    @After
    public void close() throws Exception {
        screens.closeScreens();
    }

    @Test
    public void aPurchaseInTheTestStoreMakesTheUserVipUntilItIsGone() throws Exception {
        MainActivityTest.addCity("London");
        MainActivity main = MainActivityTest.open(MainActivity.class, new Intent());
        // The controller that open has just recorded, used to pause and resume this same screen.
        ActivityController<?> controller = MainActivityTest.opened.get(MainActivityTest.opened.size() - 1);
        // No store under Robolectric: the user stays unpaid.
        assertFalse(AppSettings.isVip());
        assertEquals(main.getString(R.string.co_update_to_vip), MainActivityTest.text(main, R.id.nav_vip_title));

        BillingManager manager = ReflectionHelpers.getField(main, "mBillingManager");
        // The key is installed first so the purchases signed below are made with it.
        TestStore.installKey(main);
        TestStore store = new TestStore(manager);
        store.owned.add(TestStore.signed("annually_purchase", 0));
        // The callback is empty because the connection only has to be up before the next resume
        // asks for purchases.
        manager.startConnection(() -> { });
        // Pausing and resuming makes the screen ask the store again, which sets the VIP flag.
        controller.pause().resume();
        assertTrue(AppSettings.isVip());
        assertEquals(main.getString(R.string.co_my_membership), MainActivityTest.text(main, R.id.nav_vip_title));

        // A payment that is still pending is no VIP.
        store.owned.set(0, TestStore.signed("annually_purchase", 4));
        // The only entry was replaced rather than added to, so no paid plan remains for this
        // query.
        controller.pause().resume();
        assertFalse(AppSettings.isVip());
    }

    @Test
    public void theDrawersVipRowOpensThePurchaseScreen() throws Exception {
        MainActivityTest.addCity("London");
        MainActivity main = MainActivityTest.open(MainActivity.class, new Intent());
        main.findViewById(R.id.nav_vip).performClick();
        assertEquals(PurchasesActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
