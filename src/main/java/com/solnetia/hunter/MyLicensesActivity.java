/*
 * Shows the user's licenses in a list, with separate views for loading, empty and filled states.
 * onResume restarts loader 1 every time, and onCreateLoader switches to the loading state before
 * returning a LicensesLoader. onLoadFinished hands the rows to showLicenses, and onLoaderReset
 * clears them and shows loading again. New licenses are added from a button or a menu item that
 * open EditLicenseActivity. The ad manager, when present, gets pause and destroy calls.
 */
package com.solnetia.hunter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solnetia.hunter.lifecycle.AdManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyLicensesActivity extends FragmentActivity
    implements LoaderManager.LoaderCallbacks {

  private View loadingView;
  private View emptyView;
  private ListView licensesList;
  private Button addButton;
  LicensesAdapter adapter;

  private BillingApplication app;

  /**
   * Optional; every use in this class checks it for null first.
   */
  AdManager adManager;


  @Override
  @SuppressLint("SimpleDateFormat")
  protected void onCreate( final Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    this.setContentView( LayoutIds.activity_my_licenses );

    this.app = (BillingApplication)this.getApplication();

    this.setupActionBar();

    this.loadingView = this.findViewById( IdRes.licenses_load_in_progress );
    this.emptyView = this.findViewById( IdRes.licenses_empty );
    this.licensesList = (ListView)this.findViewById( IdRes.licenses_list );
    this.addButton = (Button)this.findViewById( IdRes.licenses_add );

    this.addButton.setOnClickListener( new AddLicenseClickListener( this ) );

    final LayoutInflater inflater = this.getLayoutInflater();
    // Numeric month/year pattern (two-digit month, four-digit year); the lint suppression covers
    // building SimpleDateFormat without a locale.
    final SimpleDateFormat dateFormat = new SimpleDateFormat( "MM/yyyy" );

    this.adapter = new LicensesAdapter( this, dateFormat, inflater );
    this.licensesList.setAdapter( this.adapter );

    this.licensesList.setOnItemClickListener( new LicenseItemClickListener( this ) );
  }


  @Override
  public boolean onKeyDown( final int keyCode, final KeyEvent event ) {
    if ( this.adManager != null && keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0 && this.adManager.handleBackPressed() ) {
      return true;
    } else {
      return super.onKeyDown( keyCode, event );
    }
  }


  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void setupActionBar() {
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
      this.getActionBar().setDisplayHomeAsUpEnabled( true );
    }
  }


  @Override
  public boolean onCreateOptionsMenu( final Menu menu ) {
    // Inflate the menu; this adds items to the action bar if it is present.
    this.getMenuInflater().inflate( MenuRes.my_licenses, menu );
    return true;
  }


  @Override
  public boolean onOptionsItemSelected( final MenuItem item ) {
    // Only the add item is handled here; the rest, including home, go to super.
    boolean handled = true;
    if ( item.getItemId() == IdRes.my_licenses_add ) {
      this.startActivity( new Intent( this, EditLicenseActivity.class ) );
    } else {
      handled = super.onOptionsItemSelected( item );
    }

    return handled;
  }


  @Override
  protected void onResume() {
    super.onResume();

    // Restarting reloads the list on every resume, so licenses added or edited elsewhere appear.
    this.getSupportLoaderManager().restartLoader( 1, null, this );

    // Clears focus left on a view when the screen resumes.
    final View focusedChild = this.getCurrentFocus();
    if ( focusedChild != null ) {
      focusedChild.clearFocus();
    }

    final BillingApplication app = (BillingApplication)this.getApplication();
    app.queryPurchaseStatus( new LicensesStatusListener( this ) );
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    if ( this.adManager != null ) {
      this.adManager.onDestroy();
      this.adManager = null;
    }

    this.licensesList = null;
    this.adapter = null;
    this.loadingView = null;
    this.emptyView = null;
    this.addButton = null;

    this.app = null;
  }


  @Override
  protected void onPause() {
    super.onPause();

    if ( this.adManager != null ) {
      this.adManager.onPause();
    }
  }


  @Override
  public Loader onCreateLoader( final int id, final Bundle args ) {
    // The id and args are ignored, and every call builds a LicensesLoader after switching to the
    // loading state.
    this.loadingView.setVisibility( View.VISIBLE );
    this.licensesList.setVisibility( View.GONE );
    this.emptyView.setVisibility( View.GONE );

    return new LicensesLoader( this.app );
  }


  /**
   * data must be non-null, since isEmpty is called on it; an empty list shows the empty view
   * instead of the list.
   */
  public void showLicenses( final Loader loader, final List data ) {
    this.adapter.setRows( data );

    this.loadingView.setVisibility( View.GONE );

    if ( data.isEmpty() ) {
      this.licensesList.setVisibility( View.GONE );
      this.emptyView.setVisibility( View.VISIBLE );
    } else {
      this.licensesList.setVisibility( View.VISIBLE );
      this.emptyView.setVisibility( View.GONE );

      final View focusedChild = this.getCurrentFocus();
      if ( focusedChild != null ) {
        focusedChild.clearFocus();
      }
    }
  }


  @Override
  public void onLoadFinished( final Loader loader, final Object data ) {
    this.showLicenses( loader, (List)data );
  }


  @Override
  public void onLoaderReset( final Loader loader ) {
    // Gives the adapter a new empty list rather than null.
    this.adapter.setRows( new ArrayList() );

    this.loadingView.setVisibility( View.VISIBLE );
    this.licensesList.setVisibility( View.GONE );
    this.emptyView.setVisibility( View.GONE );
  }
}
