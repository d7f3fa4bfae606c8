/*
 * Lists the user's harvests and, when opened with a "MyHarvestsActivity.gameCheckRequest" extra,
 * saves that request and prompts for a photo. Three loaders share holders owned by workFragment:
 * loader 1 reads the list, loader 2 saves the pending request, and loader 3 attaches a picked
 * image to the saved harvest's row. These are the pending request reference, the save-done and
 * saved-id holders, and a finished flag. The finished flag is false while the list reloads and
 * true once it is shown, and each change is followed by notifyAll on it. The list is reloaded on
 * every resume, with a local receiver for "harvest-report-statuses" registered between onResume
 * and onPause.
 */
package com.solnetia.hunter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.solnetia.hunter.lifecycle.AdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyHarvestsActivity extends FragmentActivity
    implements LoaderManager.LoaderCallbacks {

  static final String TAG = MyHarvestsActivity.class.getSimpleName();

  /**
   * Owns the state shared by the loaders; found by tag, so it is the same object after recreation.
   */
  ImagePickerFragment workFragment;
  private HarvestsStatusReceiver statusReceiver;
  AdManager adManager;
  /**
   * One IconSetterCallback per GameSpecies value, filled once by the static block and shared by
   * all instances.
   */
  static final Map iconSettersBySpecies = new HashMap();


  @Override
  public void onBackPressed() {
    // Back always opens MainActivity with CLEAR_TOP instead of finishing, and super is not called.
    final Intent intent = new Intent( this, MainActivity.class );
    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

    this.startActivity( intent );
  }


  @Override
  protected void onCreate( final Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    this.setContentView( LayoutIds.activity_my_harvests );

    this.workFragment = (ImagePickerFragment)this.getSupportFragmentManager().findFragmentByTag( "work" );
    if ( this.workFragment == null ) {
      this.workFragment = new ImagePickerFragment();
      this.getSupportFragmentManager().beginTransaction().add( this.workFragment, "work" ).commit();
    }

    this.setupActionBar();

    this.setupList();

    final View addButton = this.findViewById( IdRes.harvests_add );
    addButton.setOnClickListener( new AddHarvestClickListener( this ) );

    // The pending flag makes the extra be read, the save started and the photo prompt shown only
    // once; after recreation the found fragment already has it set.
    if ( !this.workFragment.getPending() ) {
      final BaseSerializableRecord gameCheckRequest = (BaseSerializableRecord)this.getIntent()
          .getSerializableExtra( "MyHarvestsActivity.gameCheckRequest" );
      // Set even when the extra is absent, so the reference then holds null.
      this.workFragment.getPendingRequest().set( gameCheckRequest );

      if ( gameCheckRequest != null ) {
        // Loader 2 saves the request, while the dialog tagged "addPicture" asks for a photo.
        this.getSupportLoaderManager().restartLoader( 2, null, this );

        new PhotoPromptDialogFragment().show( this.getSupportFragmentManager(), "addPicture" );
      }

      this.workFragment.setPending( true );
    }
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


  private void setupList() {
    final ListView list = (ListView)this.findViewById( IdRes.harvests_list );
    final LayoutInflater inflater = (LayoutInflater)this
        .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    // The other methods cast the list's adapter back to HarvestListAdapter, which relies on this
    // adapter.
    list.setAdapter( new HarvestListAdapter( this, inflater ) );
    list.setOnItemClickListener( new HarvestItemClickListener( this ) );
  }


  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void setupActionBar() {
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
      this.getActionBar().setDisplayHomeAsUpEnabled( true );
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    if ( this.adManager != null ) {
      this.adManager.onDestroy();
      this.adManager = null;
    }
  }


  @Override
  public boolean onCreateOptionsMenu( final Menu menu ) {
    this.getMenuInflater().inflate( MenuRes.activity_my_harvests, menu );
    return true;
  }


  @Override
  public boolean onOptionsItemSelected( final MenuItem item ) {
    if ( item.getItemId() == android.R.id.home ) {
      NavUtils.navigateUpFromSameTask( this );
    } else if ( item.getItemId() == IdRes.my_harvests_add ) {
      this.startActivity( new Intent( this, EditHarvestActivity.class ) );
    } else {
      return super.onOptionsItemSelected( item );
    }

    return true;
  }


  @Override
  public void onResume() {
    super.onResume();

    final View loadingView = this.findViewById( IdRes.my_harvests_loading );
    final ListView list = (ListView)this.findViewById( IdRes.harvests_list );

    // Loading state is shown before the reload; onLoadFinished for loader 1 swaps it back.
    loadingView.setVisibility( View.VISIBLE );
    list.setVisibility( View.GONE );

    // Restarting forces the list to be read again on every resume.
    super.getSupportLoaderManager().restartLoader( 1, null, this );

    this.statusReceiver = new HarvestsStatusReceiver( this );

    final IntentFilter intentFilter = new IntentFilter( "harvest-report-statuses" );
    LocalBroadcastManager.getInstance( this ).registerReceiver( this.statusReceiver, intentFilter );

    final BillingApplication app = (BillingApplication)this.getApplication();
    app.queryPurchaseStatus( new HarvestsStatusListener( this ) );
  }


  @Override
  protected void onPause() {
    super.onPause();

    LocalBroadcastManager.getInstance( this ).unregisterReceiver( this.statusReceiver );
    this.statusReceiver = null;

    if ( this.adManager != null ) {
      this.adManager.onPause();
    }
  }


  @Override
  public Loader onCreateLoader( final int id, final Bundle args ) {
    final BillingApplication app = (BillingApplication)this.getApplication();
    final ValueAsyncLoader loader;

    if ( 1 == id ) {
      // notifyAll under the object's own lock wakes any thread waiting on it, so it sees that the
      // list is reloading.
      final AtomicBoolean finished = this.workFragment.getFinished();
      synchronized ( finished ) {
        finished.set( false );
        finished.notifyAll();
      }

      final View loadingView = this.findViewById( IdRes.my_harvests_loading );
      final View emptyView = this.findViewById( IdRes.harvests_empty );
      final ListView list = (ListView)this.findViewById( IdRes.harvests_list );
      final HarvestListAdapter adapter = (HarvestListAdapter)list.getAdapter();

      loadingView.setVisibility( View.VISIBLE );
      list.setVisibility( View.GONE );
      emptyView.setVisibility( View.GONE );

      // Old rows are cleared so nothing stale shows while the new list loads.
      adapter.clearItems();

      // The loader gets the same pending-request reference that onCreate filled.
      loader = new HarvestReferenceLoader( app, this.workFragment.getPendingRequest() );
    } else if ( 2 == id ) {
      // The save-done and saved-id holders passed here are the same objects loader 3 receives.
      loader = new SaveHarvestLoader( app, this.workFragment.getPendingRequest(),
          this.workFragment.getSaveDone(), this.workFragment.getSavedHarvestId() );
    } else if ( 3 == id ) {
      // args must be non-null for id 3; a missing "imageUri" key gives a null URI.
      final Uri imageUri = (Uri)args.getParcelable( "imageUri" );

      final ListView list = (ListView)this.findViewById( IdRes.harvests_list );
      final HarvestListAdapter adapter = (HarvestListAdapter)list.getAdapter();

      // Besides the holders, this loader gets the finished flag and the adapter.
      loader = new PhotoUriLoader( app, imageUri, this.workFragment.getSaveDone(),
          this.workFragment.getSavedHarvestId(), this.workFragment.getFinished(), adapter );
    } else {
      throw new IllegalArgumentException( "Invalid loader ID: " + id );
    }

    return loader;
  }


  @Override
  public void onLoadFinished( final Loader loader, final Object data ) {
    if ( loader.getId() == 1 ) {
      final ListView list = (ListView)this.findViewById( IdRes.harvests_list );
      final HarvestListAdapter adapter = (HarvestListAdapter)list.getAdapter();
      // The data is assumed to be a non-null List, since isEmpty is called on it.
      final List harvests = (List)data;

      adapter.replaceItems( harvests );

      this.findViewById( IdRes.my_harvests_loading ).setVisibility( View.GONE );

      if ( harvests.isEmpty() ) {
        list.setVisibility( View.GONE );
        this.findViewById( IdRes.harvests_empty ).setVisibility( View.VISIBLE );
      } else {
        list.setVisibility( View.VISIBLE );
        this.findViewById( IdRes.harvests_empty ).setVisibility( View.GONE );

        // Clearing focus keeps a focused view from staying focused once the list is shown.
        final View focusedChild = this.getCurrentFocus();
        if ( focusedChild != null ) {
          focusedChild.clearFocus();
        }
      }

      final AtomicBoolean finished = this.workFragment.getFinished();
      synchronized ( finished ) {
        // Marks the list as shown and wakes any thread waiting on the flag.
        finished.set( true );
        finished.notifyAll();
      }
    } else if ( loader.getId() == 2 ) {
      // no-op
    } else if ( loader.getId() == 3 ) {
      final Uri imageUri = (Uri)data;
      if ( imageUri != null ) {
        final ListView list = (ListView)this.findViewById( IdRes.harvests_list );
        final HarvestListAdapter adapter = (HarvestListAdapter)list.getAdapter();
        // The image goes to the row of the saved harvest; a null URI changes nothing.
        adapter.setItemImage( this.workFragment.getSavedHarvestId().get(), imageUri );
      }
    } else {
      throw new IllegalArgumentException( "Invalid loader ID: " + loader.getId() );
    }
  }


  @Override
  public void onLoaderReset( final Loader loader ) {
    if ( loader.getId() == 1 ) {
      // Same as on create: the list is about to be reloaded.
      final AtomicBoolean finished = this.workFragment.getFinished();
      synchronized ( finished ) {
        finished.set( false );
        finished.notifyAll();
      }

      final ListView list = (ListView)this.findViewById( IdRes.harvests_list );
      final HarvestListAdapter adapter = (HarvestListAdapter)list.getAdapter();

      this.findViewById( IdRes.my_harvests_loading ).setVisibility( View.VISIBLE );
      list.setVisibility( View.GONE );
      this.findViewById( IdRes.harvests_empty ).setVisibility( View.GONE );

      adapter.clearItems();

      ((HarvestReferenceLoader)loader).setRef( this.workFragment.getPendingRequest() );
    } else if ( loader.getId() == 2 ) {
      ((SaveHarvestLoader)loader).setHarvestRef( this.workFragment.getPendingRequest() );
      ((SaveHarvestLoader)loader).setSaveDone( this.workFragment.getSaveDone() );
      ((SaveHarvestLoader)loader).setHarvestId( this.workFragment.getSavedHarvestId() );
    } else if ( loader.getId() == 3 ) {
      // no-op
    } else {
      throw new IllegalArgumentException( "Invalid loader ID: " + loader.getId() );
    }
  }

  static {
    // Runs once when the class loads, before any instance is created.
    for (final GameSpecies gameSpecies : GameSpecies.values()) {
      iconSettersBySpecies.put( gameSpecies, new IconSetterCallback( gameSpecies ) );
    }
  }
}
