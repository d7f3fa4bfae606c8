/*
 * Shows one stored harvest, with its species, date, photo, notes and reporting status. Loader 1
 * reads the harvest, and its result is kept in workFragment.harvestHolder, so the menu actions and
 * updateReportStatus all read from that shared holder. onResume restarts the load, registers a
 * local receiver for "harvest-report-statuses" and asks the application for purchase status;
 * onPause unregisters the receiver. When the load yields no harvest, the screen finishes and
 * returns to the harvest list. Loader 2 also builds a HarvestLoader but only refreshes the status
 * block.
 */
package com.solnetia.hunter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetia.hunter.lifecycle.AdManager;

public class HarvestDetailActivity extends FragmentActivity
    implements LoaderManager.LoaderCallbacks {

  static final String TAG = HarvestDetailActivity.class.getSimpleName();

  /**
   * Cached application object, used for reportability checks and status text; cleared in
   * onDestroy.
   */
  BillingApplication app;

  private TextView animalTitleView;
  private TextView animalSubtitleView;
  private View loadingView;
  private View detailsContainer;
  private View statusContainer;
  private View statusNotReportedView;
  private TextView statusNotReportedText;
  private View statusReportedView;
  private TextView statusReportedText1;
  private TextView statusReportedText2;
  private View harvestDateContainer;
  private TextView harvestDateView;
  private TextView harvestNotesView;

  /**
   * Holds the loaded harvest-with-status pair; because it is found by tag, it is the same object
   * after the activity is recreated.
   */
  HarvestImageFragment workFragment;
  /**
   * Optional; every use in this class checks it for null first.
   */
  AdManager adManager;

  /**
   * Exists only between onResume and onPause, which create and drop it in pairs.
   */
  private StatusReceiver statusReceiver;

  /**
   * Handed to ImageLoadUtils each time a harvest photo is loaded.
   */
  final ResultCallback imageCallback = new ImageMissingCallback( this );


  @Override
  protected void onCreate( final Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    // The layout must be set before any findViewById call below, or they would all return null.
    this.setContentView( LayoutIds.activity_harvest_detail );

    this.app = (BillingApplication)this.getApplication();

    // Reuses the fragment the fragment manager kept under "work"; adding a new one every time
    // would leave duplicates and lose the held harvest.
    this.workFragment = (HarvestImageFragment)this.getSupportFragmentManager().findFragmentByTag( "work" );
    if ( this.workFragment == null ) {
      this.workFragment = new HarvestImageFragment();
      this.getSupportFragmentManager().beginTransaction().add( this.workFragment, "work" ).commit();
    }

    this.setupActionBar();

    this.animalTitleView = (TextView)this.findViewById( IdRes.harvest_detail_animal_title );
    this.animalSubtitleView = (TextView)this.findViewById( IdRes.harvest_detail_animal_subtitle );
    this.loadingView = this.findViewById( IdRes.harvest_detail_loading );
    this.detailsContainer = this.findViewById( IdRes.harvest_detail_details_container );
    this.statusContainer = this.findViewById( IdRes.harvest_detail_status_container );
    this.statusNotReportedView = this.findViewById( IdRes.harvest_detail_status_not_reported );
    this.statusNotReportedText = (TextView)this
        .findViewById( IdRes.harvest_detail_status_not_reported_txt );
    this.statusReportedView = this.findViewById( IdRes.harvest_detail_status_reported );
    this.statusReportedText1 = (TextView)this
        .findViewById( IdRes.harvest_detail_status_reported_txt1 );
    this.statusReportedText2 = (TextView)this
        .findViewById( IdRes.harvest_detail_status_reported_txt2 );
    this.harvestDateContainer = this.findViewById( IdRes.harvest_detail_harvest_date_container );
    this.harvestDateView = (TextView)this.findViewById( IdRes.harvest_detail_harvest_date );
    this.harvestNotesView = (TextView)this.findViewById( IdRes.harvest_detail_harvest_notes );

    // The placeholder and the photo get the same kind of listener; onLoadFinished decides which of
    // the two is visible.
    final View img_missing = this.findViewById( IdRes.harvest_detail_img_missing );
    img_missing.setOnClickListener( new HarvestDetailPhotoClickListener( this ) );

    final View img_harvest = this.findViewById( IdRes.harvest_detail_image );
    img_harvest.setOnClickListener( new HarvestDetailPhotoClickListener( this ) );
  }


  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void setupActionBar() {
    // getActionBar is only available from Honeycomb on, so older devices skip the up arrow.
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
      this.getActionBar().setDisplayHomeAsUpEnabled( true );
    }
  }


  @Override
  protected void onResume() {
    super.onResume();

    // restartLoader discards any earlier load, so the harvest is read again every time the screen
    // returns to the foreground.
    this.getSupportLoaderManager().restartLoader( 1, null, this );

    // A fresh receiver per resume; onPause unregisters this exact instance.
    this.statusReceiver = new StatusReceiver( this );

    // Only local broadcasts with this action string reach the receiver.
    final IntentFilter intentFilter = new IntentFilter( "harvest-report-statuses" );
    LocalBroadcastManager.getInstance( this ).registerReceiver( this.statusReceiver, intentFilter );

    ((BillingApplication)this.getApplication())
        .queryPurchaseStatus( new StateListener( this ) );
  }


  @Override
  public boolean onKeyDown( final int keyCode, final KeyEvent event ) {
    // Back is first offered to the ad manager, and only on the first press, not on key repeat.
    // If the adManager consumes it, the activity stays open.
    if ( this.adManager != null && keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0 && this.adManager.handleBackPressed() ) {
      return true;
    } else {
      return super.onKeyDown( keyCode, event );
    }
  }


  @Override
  protected void onDestroy() {
    // After the ad manager is torn down, every view and the app are dropped, so later callbacks
    // must not touch these fields.
    super.onDestroy();

    if ( this.adManager != null ) {
      this.adManager.onDestroy();
      this.adManager = null;
    }

    this.loadingView = null;
    this.detailsContainer = null;
    this.animalTitleView = null;
    this.animalSubtitleView = null;
    this.statusContainer = null;
    this.statusNotReportedView = null;
    this.statusNotReportedText = null;
    this.statusReportedView = null;
    this.statusReportedText1 = null;
    this.statusReportedText2 = null;
    this.harvestDateContainer = null;
    this.harvestDateView = null;
    this.harvestNotesView = null;
    this.app = null;
    this.statusReceiver = null;
  }


  @Override
  protected void onPause() {
    super.onPause();

    // Mirrors the registration in onResume, so no status broadcast is delivered while paused.
    LocalBroadcastManager.getInstance( this ).unregisterReceiver( this.statusReceiver );
    this.statusReceiver = null;

    if ( this.adManager != null ) {
      this.adManager.onPause();
    }
  }


  @Override
  public boolean onCreateOptionsMenu( final Menu menu ) {
    this.getMenuInflater().inflate( MenuRes.activity_harvest_detail,
        menu );
    return true;
  }


  @Override
  public boolean onOptionsItemSelected( final MenuItem item ) {

    if ( item.getItemId() == android.R.id.home ) {
      // Up navigation returns to the parent activity instead of just finishing.
      NavUtils.navigateUpFromSameTask( this );
    } else if ( item.getItemId() == IdRes.harvest_detail_delete
        && this.workFragment.harvestHolder != null && this.workFragment.harvestHolder.getItem() != null ) {
      // Delete is offered only when a harvest is loaded; otherwise the item falls to the else
      // branch and reaches super.
      final DialogInterface.OnClickListener onDelete = new DeleteClickListener( this );

      final DialogInterface.OnClickListener onCancel = new CancelClickListener( this );

      new AlertDialog.Builder( this ).setTitle( null ).setMessage( "Delete this harvest?" )
          .setPositiveButton( "Yes", onDelete ).setNegativeButton( "No", onCancel ).show();
    } else {
      if ( item.getItemId() == IdRes.harvest_detail_edit
          && this.workFragment.harvestHolder != null && this.workFragment.harvestHolder.getItem() != null ) {
        // Edit hands the loaded Harvest to EditHarvestActivity under the key that activity reads,
        // then still returns super's result.
        final Intent intent = new Intent( this, EditHarvestActivity.class );
        intent.putExtra( "EditHarvestActivity.harvest", this.workFragment.harvestHolder.getItem() );
        this.startActivity( intent );
      }
      return super.onOptionsItemSelected( item );
    }

    // Reached only from the home and delete branches, which count as handled.
    return true;
  }


  @Override
  public Loader onCreateLoader( final int id, final Bundle args ) {
    final Loader loader;
    // Both known ids get a HarvestLoader; onLoadFinished tells them apart by id, and any other id
    // throws.
    if ( 1 == id ) {
      loader = new HarvestLoader( this );
    } else if ( 2 == id ) {
      loader = new HarvestLoader( this );
    } else {
      throw new IllegalArgumentException( "Invalid loader ID: " + id );
    }

    return loader;
  }


  /**
   * Precondition: harvestHolder and its item must be non-null. The status block is shown only for
   * reportable harvests and hidden otherwise.
   */
  private void updateReportStatus() {
    final Harvest harvest = this.workFragment.harvestHolder.getItem();

    if ( this.app.isReportable( harvest ) ) {
      final GameCheckStatus status = this.workFragment.harvestHolder.getInfo();

      String statusText;
      final String serverMessage;
      // With no status info the harvest counts as not reported, and the text shown comes from
      // getNotReportedMessage.
      if ( status == null ) {
        statusText = this.app.getNotReportedMessage( harvest );
        serverMessage = null;

        this.statusNotReportedText.setText( statusText );

        this.statusNotReportedView.setVisibility( View.VISIBLE );
        this.statusReportedView.setVisibility( View.GONE );
      } else {

        // The target name appears in every reported-state message below.
        final String target = this.app.getReportTarget();

        // Date and time formats follow the device's user settings.
        final java.text.DateFormat dateFormat =
            android.text.format.DateFormat.getDateFormat( this );
        final java.text.DateFormat timeFormat =
            android.text.format.DateFormat.getTimeFormat( this );

        // Complete and successful gives "Reported to T." (with " on <date> @ <time>" before the
        // period when lastUpdated is set) plus the server message; complete and failed gives the
        // failure text plus the server message.
        if ( status.isComplete() ) {
          if ( status.isSuccessful() ) {
            statusText = "Reported to " + target;
            if ( status.getLastUpdated() != null ) {
              final String dateStr = dateFormat.format( status.getLastUpdated() );
              final String timeStr = timeFormat.format( status.getLastUpdated() );
              statusText += " on " + dateStr + " @ " + timeStr;
            }
            statusText += ".";

            serverMessage = status.getMessage();
          } else {
            statusText = "Failed to report harvest to " + target + ".";

            serverMessage = status.getMessage();
          }
        } else if ( status.getExternalId() == null ) {
          if ( status.isSuccessful() ) {
            statusText = "Reporting harvest to " + target + ".";

            serverMessage = null;
          } else {
            statusText =
                "This harvest will be reported to " + target + " when your device connects to the internet.";

            serverMessage = null;
          }
        } else {
          // Not complete but with an external id: always "Reporting", and the server message is
          // shown only when the status is successful.
          statusText = "Reporting harvest to " + target + ".";

          if ( status.isSuccessful() ) {
            serverMessage = status.getMessage();
          } else {
            serverMessage = null;
          }
        }

        // Every branch above assigns statusText, so this check always passes.
        if ( statusText != null ) {
          this.statusReportedText1.setText( statusText );
        }

        // The second line is hidden when there is no server message, so no text from an earlier
        // status stays on screen.
        if ( serverMessage != null ) {
          this.statusReportedText2.setText( serverMessage );

          this.statusReportedText2.setVisibility( View.VISIBLE );
        } else {
          this.statusReportedText2.setVisibility( View.GONE );
        }

        // Exactly one of the reported and not-reported views is visible at a time.
        this.statusReportedView.setVisibility( View.VISIBLE );
        this.statusNotReportedView.setVisibility( View.GONE );
      }

      this.statusContainer.setVisibility( View.VISIBLE );
    } else {
      this.statusContainer.setVisibility( View.GONE );
    }
  }


  @Override
  public void onLoadFinished( final Loader loader, final Object data ) {
    if ( 1 == loader.getId() ) {

      // Uses the device's date format; the harvest date shows no time.
      final java.text.DateFormat dateFormat =
          android.text.format.DateFormat.getDateFormat( this );

      final HarvestWithStatus harvest = (HarvestWithStatus)data;
      // A null pair or null item closes the screen, and the else branch below returns to the
      // harvest list.
      if ( harvest == null || harvest.getItem() == null ) {
        this.finish();
      }

      // Stored even when null, so the menu checks see that no harvest is loaded.
      this.workFragment.harvestHolder = harvest;

      if ( this.workFragment.harvestHolder != null && this.workFragment.harvestHolder.getItem() != null ) {
        this.updateReportStatus();

        final Harvest item = this.workFragment.harvestHolder.getItem();

        // showAnimalTitles copes with a null animal.
        this.showAnimalTitles( item.getAnimal() );

        if ( item.getDate() != null ) {
          final String date = dateFormat.format( item.getDate() );

          this.harvestDateView.setText( date );

          this.harvestDateContainer.setVisibility( View.VISIBLE );
        } else {
          this.harvestDateContainer.setVisibility( View.GONE );
        }

        final Uri imageUri = item.getImageUri();
        // With an image URI the photo replaces the placeholder and loads asynchronously with a
        // progress drawable; without one the placeholder is shown.
        if ( imageUri != null ) {
          final ImageView img_harvest =
              (ImageView)this.findViewById( IdRes.harvest_detail_image );

          final View img_missing = this.findViewById( IdRes.harvest_detail_img_missing );
          img_missing.setVisibility( View.GONE );

          img_harvest.setVisibility( View.VISIBLE );
          ImageLoadUtils.loadImageFromUri( this, imageUri, img_harvest,
              DrawableIds.progress_medium_holo, this.imageCallback );
        } else {
          final View img_missing = this.findViewById( IdRes.harvest_detail_img_missing );
          img_missing.setVisibility( View.VISIBLE );

          final View img_harvest = this.findViewById( IdRes.harvest_detail_image );
          img_harvest.setVisibility( View.GONE );
        }

        // trimToNull makes notes that are blank or only whitespace hide the notes view.
        final String notes = StringUtils.trimToNull( item.getNotes() );
        if ( notes != null ) {
          this.harvestNotesView.setText( notes );

          this.harvestNotesView.setVisibility( View.VISIBLE );
        } else {
          this.harvestNotesView.setVisibility( View.GONE );
        }

        this.detailsContainer.setVisibility( View.VISIBLE );
      } else {
        this.detailsContainer.setVisibility( View.GONE );

        // CLEAR_TOP brings back an existing harvest list and removes the activities above it,
        // including this one.
        final Intent intent = new Intent( this, MyHarvestsActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

        this.startActivity( intent );
      }

      // The spinner is hidden in both the loaded and the missing case.
      this.loadingView.setVisibility( View.GONE );
    } else if ( 2 == loader.getId() ) {
      // Loader 2 only refreshes status, so the other views keep what loader 1 last set. Without
      // a harvest it changes nothing; loader 1 closes the screen on its next load.
      final HarvestWithStatus harvest = (HarvestWithStatus)data;
      if ( harvest != null && harvest.getItem() != null ) {
        this.workFragment.harvestHolder = harvest;

        this.updateReportStatus();
      }
    } else {
      // Any other loader id throws.
      throw new IllegalArgumentException();
    }
  }


  /**
   * Dispatches through animal.accept to AnimalLabelFormatter; the result is cast to String.
   */
  private String describeAnimal( final Animal animal ) {
    return (String)animal.accept( new AnimalLabelFormatter( this ) );
  }


  private void showAnimalTitles( final Animal animal ) {
    // With no animal, the title shows "?" and the subtitle is blank.
    if ( animal == null ) {
      this.animalTitleView.setText( "?" );
      this.animalSubtitleView.setText( "" );
    } else {
      /* set the label and description for this animal */
      final GameSpecies gameSpecies = GameSpecies.fromAnimal( animal );
      // The title comes from the species mapped from the animal, and the subtitle comes from
      // describeAnimal.
      this.animalTitleView.setText( gameSpecies.getLabel() );

      final String description = this.describeAnimal( animal );
      this.animalSubtitleView.setText( description );
    }
  }


  @Override
  public void onLoaderReset( final Loader loader ) {
    // On reset the held harvest is dropped and the spinner is shown again until a new load
    // arrives.
    if ( 1 == loader.getId() ) {
      /* remove the harvest ref */
      this.workFragment.harvestHolder = null;

      this.detailsContainer.setVisibility( View.GONE );
      this.loadingView.setVisibility( View.VISIBLE );

      // In the support library this starts a new load if the loader is started, or flags one for
      // its next start.
      loader.onContentChanged();
    } else if ( 2 == loader.getId() ) {
      loader.onContentChanged();
    } else {
      throw new IllegalArgumentException();
    }
  }
}
