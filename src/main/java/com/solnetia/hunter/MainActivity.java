/*
 * Hosts the main menu fragment and routes some activity-level events to it. The
 * indeterminate-progress window feature is requested before the layout is set, as Android
 * requires. The fragment is found by its "body" tag after recreation; only when it has to be
 * created does the app-rating prompt run. Activity results and the Back key are passed on to that
 * fragment and its ad manager.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

public class MainActivity extends FragmentActivity {

  static final String TAG = MainActivity.class.getSimpleName();

  MainMenuFragment bodyFragment;


  @Override
  protected void onCreate( final Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    this.requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );

    // This must come after requestWindowFeature, since window features cannot be requested once
    // content is set.
    this.setContentView( LayoutIds.activity_main_container );

    this.bodyFragment = (MainMenuFragment)this.getSupportFragmentManager().findFragmentByTag( "body" );
    if ( this.bodyFragment == null ) {
      this.bodyFragment = new MainMenuFragment();
      final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.add( IdRes.main_container, this.bodyFragment, "body" );
      transaction.commit();

      // This runs only when the fragment is newly created, so rotating the screen does not show
      // the rating prompt again.
      final BillingApplication app = (BillingApplication)this.getApplication();
      final String appPackageLabel = app.getPackageLabel();
      final String appPackageName = app.getPackageName();

      Log.i( MainActivity.TAG, "appPackageName: " + appPackageName );

      AppRater.maybeShowRatingPrompt( this, appPackageLabel, appPackageName );
    }
  }


  @Override
  public void onActivityResult( final int requestCode, final int resultCode, final Intent
      data ) {
    // Every result goes to the body fragment, and super is not called.
    this.bodyFragment.onActivityResult( requestCode, resultCode, data );
  }


  @Override
  public boolean onKeyDown( final int keyCode, final KeyEvent event ) {
    // Back is first offered to the fragment's ad manager; bodyFragment and its adManager may each
    // be null.
    if (this.bodyFragment != null && this.bodyFragment.adManager != null && keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0 && this.bodyFragment.adManager.handleBackPressed() ) {
      return true;
    } else {
      return super.onKeyDown( keyCode, event );
    }
  }
}
