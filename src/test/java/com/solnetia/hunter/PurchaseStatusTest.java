package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pro status: when the cached one is used, and that an unsigned purchase does not count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayHostApplication.class)
public class PurchaseStatusTest {

  private final PlayHostApplication host = (PlayHostApplication) RuntimeEnvironment.getApplication();

  private final BillingApplication app = host;

  @Test
  public void theCachedStatusIsUsedOnlyWhileFresh() {
    // Waiting until the start's query has stored a status means it has finished before the cases
    // below replace the cache.
    PlayHostApplication.idleUntil(() -> app.statusStore.getCachedStatus() != null); // the start's own query
    long now = System.currentTimeMillis();
    long minute = 60 * 1000L;
    long day = 24 * 60 * minute;
    // Each row is {status, cache time, whether the cached status is answered}. A status with a
    // price is reused for one minute: 30 s old is reused, 61 s old is not. One without a price is
    // reused only when its last flag is true, and then for up to a day. Another product, a failed
    // status or no status at all is not reused.
    Object[][] cases = {
        {new PurchaseStatus("pro_edition", "$4.99", true, "", false), now - 30 * 1000L, true},
        {new PurchaseStatus("pro_edition", "$4.99", true, "", false), now - minute - 1000L, false},
        {new PurchaseStatus("pro_edition", null, true, "", false), now, false},
        {new PurchaseStatus("pro_edition", null, true, "", true), now - day + minute, true},
        {new PurchaseStatus("pro_edition", null, true, "", true), now - day - minute, false},
        {new PurchaseStatus("other_edition", "$4.99", true, "", false), now, false},
        {new PurchaseStatus("pro_edition", "$4.99", false, "failed", false), now, false},
        {null, now, false},
    };
    for (Object[] c : cases) {
      app.statusStore.setCachedStatus(new CachedPurchaseStatus((Long) c[1], (PurchaseStatus) c[0]));
      final Object[] answer = {null};
      app.queryPurchaseStatus(result -> answer[0] = result);
      // Compared by identity with the status store. A callback that has not run leaves null, which
      // also reads as not cached.
      assertEquals(String.valueOf(c[0]) + " at " + c[1], c[2], answer[0] == app.statusStore);
    }
  }

  @Test
  public void aPurchaseWithoutAValidSignatureLeavesTheAppUnpaid() throws Exception {
    host.billing.addPurchase("pro_edition");
    // The purchase is found, so success is true, yet it does not count as bought.
    PurchaseStatus status = MainMenuTest.start().bodyFragment.purchaseController.getStatus();
    assertTrue(status.success);
    assertFalse(status.purchased);
  }
}
