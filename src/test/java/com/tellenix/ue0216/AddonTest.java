/*
 * Drives HadesActivity's add-on purchase flow under Robolectric against a billing binder that each
 * test supplies. start runs AppDriver's whole game start and then maps the billing bind intent to
 * the given store. engine then calls Addon_Connect and AddonProcess by reflection and idles the
 * main looper after each call. Ownership is read from bits of PurchaseConfirmation_Box, and a
 * started purchase shows up as the shadow activity's last IntentSender request.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.InAppBillingBinder;

import java.util.ArrayList;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Add-on purchases as the engine drives them: Addon_Connect, then AddonProcess (addonbilling answers item 0). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddonTest {
    /**
     * The payload a purchase must carry to count as owned. TestStore.buy records whatever payload
     * it is given, so buying with another string shows that the check is made.
     */
    static final String PAYLOAD = "HadesAddonDeveloperPayload";
    /**
     * Each mask is a single power of two, so PurchaseConfirmation_Box & mask is either 0 or the
     * mask itself, and the tests compare against both.
     */
    static final int OWNED_0 = 1, OWNED_2 = 256, OWNED_3 = 4096, OWNED_5 = 1048576, OWNED_PACK = 16777216;
    AppDriver d;

    /**
     * The store as a test sets it up (never the program's stand-in): it offers every add-on for sale,
     * hands a buy intent, and lists the purchases the test puts in {@link #bought}.
     */
    static class TestStore extends InAppBillingBinder {
        final ArrayList<String> bought = new ArrayList<>();

        @Override
        public Bundle callWithExtra(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            // The buy intent is a PendingIntent for a plain action that carries the sku.
            // FLAG_IMMUTABLE supplies the mutability flag that newer Android versions require when
            // a PendingIntent is created.
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Bundle call(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle result = super.call(apiVersion, packageName, type, continuationToken);
            // The base binder's answer is kept and only its purchase list is replaced. The list is
            // a copy, so purchases added later by buy do not change a bundle already handed out.
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(bought));
            return result;
        }

        @Override
        public Bundle callWithBundle(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle result = super.callWithBundle(apiVersion, packageName, type, skusBundle);
            ArrayList<String> details = new ArrayList<>();
            // Every requested sku gets a detail record back, which is what puts each add-on up for
            // sale.
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"¥120\"}");
            }
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        void buy(String sku, String payload) throws Exception {
            bought.add(new JSONObject().put("packageName", "com.tellenix.ue0216").put("productId", sku)
                    .put("purchaseState", 0).put("developerPayload", payload).toString());
        }
    }

    @Before
    public void notConnected() {
        // IsConnect_OK is static and set by Addon_Connect, so without this reset one test's
        // connection would carry over into the next.
        HadesActivity.IsConnect_OK = false;
    }

    @After
    public void tearDown() {
        HadesActivity.IsConnect_OK = false;
        d.finish();
    }

    private void start(InAppBillingBinder store) throws Exception {
        // The resource file is placed, so no download runs and the game loop is already going
        // before the billing service is swapped.
        d = new AppDriver();
        d.startGame("normal", null, true);
        Intent bind = new Intent(InAppBillingBinder.ACTION_BIND).setPackage(InAppBillingBinder.PACKAGE);
        // launch has already mapped this bind intent to a plain InAppBillingBinder. This later
        // mapping makes any bind made after it reach the given store.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(InAppBillingBinder.PACKAGE, "InAppBillingService"), store);
    }

    private void engine(String method) throws Exception {
        // The method is looked up on HadesActivity itself and takes no parameters. setAccessible
        // lets the test reach a non-public method.
        Method m = HadesActivity.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(d.activity);
        // Runs whatever the call posted to the main looper before the test looks at the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPurchaseIsStartedAndItsResultRecorded() throws Exception {
        TestStore store = new TestStore();
        start(store);
        engine("Addon_Connect");
        assertTrue(HadesActivity.IsConnect_OK);
        engine("AddonProcess");
        ShadowActivity.IntentSenderRequest request = shadowOf(d.activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // 501 is the request code the activity gives the store's buy intent. The result below is
        // delivered back under the same code.
        assertEquals(501, request.requestCode);
        assertEquals(0, d.activity.PurchaseConfirmation_Box & OWNED_0);

        // the store finishes the purchase and hands the result back
        store.buy("hds_addon_0000", PAYLOAD);
        // Delivers the purchase the way onActivityResult receives it: RESULT_OK, response code 0
        // and the purchase JSON that buy just recorded.
        shadowOf(d.activity).callOnActivityResult(501, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", store.bought.get(0)));
        assertEquals(OWNED_0, d.activity.PurchaseConfirmation_Box & OWNED_0);
    }

    @Test
    public void theStoreStandInSellsNothingSoEveryAddonStaysLocked() throws Exception {
        start(new InAppBillingBinder());
        engine("Addon_Connect");
        engine("AddonProcess");
        assertNull(shadowOf(d.activity).getLastIntentSenderRequest());
        // add-on 5 is not sold: AddonProcess counts it as owned
        assertEquals(0, d.activity.PurchaseConfirmation_Box & ~OWNED_5);
    }

    @Test
    public void onlyThisAppsPaidPurchasesCountAsOwned() throws Exception {
        TestStore store = new TestStore();
        store.buy("hds_addon_0002", PAYLOAD);
        store.buy("hds_addon_0003", "another payload");
        start(store);
        engine("Addon_Connect");
        // This is an exact comparison: add-on 2's bit is set, and add-on 3's bit is not because
        // its payload differs.
        assertEquals(OWNED_2, d.activity.PurchaseConfirmation_Box);
    }

    @Test
    public void withThePackOwnedNoPurchaseIsStarted() throws Exception {
        TestStore store = new TestStore();
        store.buy("hds_addon_0006", PAYLOAD);
        start(store);
        engine("Addon_Connect");
        assertEquals(OWNED_PACK, d.activity.PurchaseConfirmation_Box);
        engine("AddonProcess");
        // No purchase is started, even though TestStore offers every add-on for sale.
        assertNull(shadowOf(d.activity).getLastIntentSenderRequest());
    }

    @Test
    public void beforeTheStoreIsConnectedNothingIsAsked() throws Exception {
        TestStore store = new TestStore();
        start(store);
        // Addon_Connect is skipped, so IsConnect_OK is still false from notConnected, and
        // AddonProcess starts no buy intent although TestStore would offer one.
        engine("AddonProcess");
        assertNull(shadowOf(d.activity).getLastIntentSenderRequest());
    }
}
