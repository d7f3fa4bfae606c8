package com.solnetia.hunter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.solnetia.hunter.harvest.VirginiaHunterApplication;

import java.util.function.BooleanSupplier;

/**
 * The app on a host that has Play's billing service (its stand-in): the host's part, binding the
 * stand-in where the billing helper looks for Play, is done before the app's own start runs.
 * Use with {@code @Config(application = PlayHostApplication.class)}.
 */
public class PlayHostApplication extends VirginiaHunterApplication {

  BillingServiceStandIn billing;

  @Override
  public void onCreate() {
    billing = new BillingServiceStandIn(this);
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    ResolveInfo play = new ResolveInfo();
    play.serviceInfo = new ServiceInfo();
    play.serviceInfo.packageName = "com.android.vending";
    play.serviceInfo.name = BillingServiceStandIn.class.getName();
    shadowOf(getPackageManager()).addResolveInfoForIntent(bind, play);
    shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName(play.serviceInfo.packageName, play.serviceInfo.name), billing);
    super.onCreate();
  }

  /** Runs the main looper until the condition holds; background tasks post their results to it. */
  static void idleUntil(BooleanSupplier condition) {
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    if (!condition.getAsBoolean()) {
      throw new AssertionError("timed out");
    }
  }
}
