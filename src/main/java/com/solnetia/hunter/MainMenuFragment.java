/*
 * Main menu screen: it inflates the menu and wires each entry to a click listener. On each resume
 * it disables Report, shows progress, loads a background image sized to the screen and asks the
 * application for the purchase status. PurchaseControllerCallback then stores the controller,
 * calls updateProStatus to re-enable Report and show or hide the upgrade UI, creates ads for
 * unpaid users and calls hideProgress. Report restarts loader 1 for buyers, and its Intent is
 * started in onLoadFinished; everyone else gets the upgrade dialog. onCreateView must run before
 * onActivityCreated and onResume, which use its views.
 */
package com.solnetia.hunter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetia.hunter.lifecycle.AdManager;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class MainMenuFragment extends Fragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {
    /**
     * Logs go under MainActivity's simple name, not this class's.
     */
    private static final String logTag = MainActivity.class.getSimpleName();

    /**
     * Count of showProgress calls not yet matched by hideProgress; the spinner is turned off only
     * when the count returns to zero.
     */
    private final AtomicInteger pendingRequests = new AtomicInteger(0);

    /**
     * Filled from the host's Application in onActivityCreated; because the instance is retained, a
     * value set earlier is kept.
     */
    BillingApplication app;

    /**
     * Assigned by PurchaseControllerCallback and null until the first status query returns;
     * ReportHarvestClickListener checks for that.
     */
    PurchaseStatusProvider purchaseController;

    /**
     * Created by PurchaseControllerCallback only for a successful check with no purchase; pause
     * and destroy are forwarded to it here.
     */
    AdManager adManager;

    private UpgradeDialogFragment upgradeDialog;

    /**
     * Shown in place of the menu on a load failure; RetryClickListener switches back to the menu.
     */
    View loadFailView;

    View menuView;

    private TextView reportHarvestText;

    private Button upgradeButton;

    private ImageView reportHarvestProImage;

    private View reportHarvestView;

    private View startingReportView;

    /**
     * Does nothing when getActivity() is null, so no request is counted.
     */
    private void showProgress() {
        if (getActivity() != null) {
            // Locking keeps each count change and its spinner update together when calls come from
            // different threads.
            synchronized (pendingRequests) {
                pendingRequests.incrementAndGet();
                getActivity().setProgressBarIndeterminateVisibility(true);
            }
        }
    }

    final void hideProgress() {
        if (getActivity() != null) {
            synchronized (pendingRequests) {
                // The zero check keeps the count from going below zero. Example: with count 2, the
                // first hide leaves 1 and keeps the spinner, and the second reaches 0 and hides
                // it.
                if ((pendingRequests.get() == 0) || (pendingRequests.decrementAndGet() == 0)) {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps fields such as app and adManager across configuration
        // changes.
        setRetainInstance(true);
        getActivity().setProgressBarIndeterminateVisibility(false);
        // Resets the count to match the spinner just hidden, dropping any count left over on a
        // retained instance.
        pendingRequests.set(0);
        // Look up by tag first so that a dialog the FragmentManager restored is reused instead of
        // duplicated.
        upgradeDialog = (UpgradeDialogFragment) getFragmentManager().findFragmentByTag("upgradeDialog");
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialogFragment();
        }
        if (app == null) {
            app = (BillingApplication) getActivity().getApplication();
        }
        // reportHarvestText is assigned in onCreateView(...). That must have run first or
        // this line throws NullPointerException.
        reportHarvestText.setText("Report Harvest to "
                + app.getReportTarget());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not applied until the
        // fragment attaches the view.
        View result = inflater.inflate(LayoutIds.activity_main, null);
        menuView = result.findViewById(IdRes.main_activity_menu);
        loadFailView = result.findViewById(IdRes.main_activity_loadfail);
        startingReportView = result.findViewById(IdRes.main_activity_starting_report);
        upgradeButton = (Button) result.findViewById(IdRes.main_activity_upgrade_to_pro);
        reportHarvestProImage = (ImageView) result.findViewById(IdRes.main_activity_report_harvest_pro);
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));
        reportHarvestText = (TextView) result.findViewById(IdRes.main_activity_menu_report_harvest_txt);
        // Placeholder text. onActivityCreated(Bundle) replaces it with the report target.
        reportHarvestText.setText("Report Harvest");
        reportHarvestView = result.findViewById(IdRes.main_activity_menu_report_harvest);
        reportHarvestView.setOnClickListener(new ReportHarvestClickListener(this));
        result.findViewById(IdRes.main_activity_menu_my_harvests)
                .setOnClickListener(new MyHarvestsClickListener(this));
        result.findViewById(IdRes.main_activity_menu_my_licenses)
                .setOnClickListener(new MyLicensesClickListener(this));
        result.findViewById(IdRes.main_activity_menu_weather)
                .setOnClickListener(new WeatherClickListener(this));
        result.findViewById(IdRes.main_activity_menu_regulations)
                .setOnClickListener(new RegulationsClickListener(this));
        // Start state: menu visible, load-failure and starting-report views hidden.
        startingReportView.setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        result.findViewById(IdRes.main_activity_retry_loading)
            .setOnClickListener(new RetryClickListener(this));
        return result;
    }

    /**
     * Locks on the dialog so that overlapping calls do not interleave transactions. It gives the
     * dialog an empty arguments Bundle if it has none, then adds it under its tag.
     */
    final void showUpgradeDialog() {
        if (upgradeDialog != null) {
            synchronized (upgradeDialog) {
                if (upgradeDialog.getArguments() == null) {
                    Bundle args = new Bundle();
                    upgradeDialog.setArguments(args);
                }
                android.support.v4.app.FragmentTransaction trans = getFragmentManager().beginTransaction();
                // The extra trans.remove(upgradeDialog) step runs only on shows after the first.
                if (upgradeDialog.upgradeShown.get()) {
                    trans.remove(upgradeDialog);
                }
                trans.add(upgradeDialog, "upgradeDialog");
                trans.commit();
                // Runs the commit immediately, so the dialog is attached before upgradeShown is
                // set.
                getFragmentManager().executePendingTransactions();
                upgradeDialog.upgradeShown.set(true);
            }
        }
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        // Only loader id 1 is known. It matches the restartLoader(1, null, fragment) call in
        // ReportHarvestClickListener.
        if (1 == id) {
            return new BillingLoader(app);
        } else {
            throw new IllegalArgumentException("Unexpected loader ID in onCreateLoader(): " + id);
        }
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        if (loader.getId() == 1) {
            // data is the Intent that BillingLoader got from createReportIntent.
            startActivity((Intent) data);
        } else {
            throw new IllegalArgumentException("Unexpected loader ID in onLoadFinished(): " + loader.getId());
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // Loader 1 holds no resources, so reset needs no cleanup; any other id throws.
        if (loader.getId() == 1) {
        } else {
            throw new IllegalArgumentException("Unexpected loader ID in onLoaderReset(): " + loader.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(logTag, "onActivityResult()");
        // Only request code 8000 goes to the application's result handler; all other results are
        // logged and ignored.
        if (requestCode == 8000) {
            app.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (adManager != null) {
            // adManager is cleared only when its onDestroy succeeds. A RuntimeException is logged
            // with Log.wtf, and super.onDestroy still runs.
            try {
                adManager.onDestroy();
                adManager = null;
            }
            catch (RuntimeException e) {
                Log.wtf(logTag, "Couldn't unregister ads", e);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.onPause();
        }
    }

    /**
     * purchaseStatus must not be null. This also re-enables the report view that onResume() disabled.
     */
    void updateProStatus(PurchaseStatus purchaseStatus) {
        reportHarvestView.setEnabled(true);
        if (purchaseStatus.purchased) {
            upgradeButton.setVisibility(View.GONE);
            reportHarvestProImage.setVisibility(View.GONE);
        } else {
            upgradeButton.setVisibility(View.VISIBLE);
            reportHarvestProImage.setImageResource(android.R.drawable.ic_secure);
            reportHarvestProImage.setVisibility(View.VISIBLE);
            // The season label comes from the start year. Example: a start date in 2013 shows
            // "Upgrade to the\n2013-2014 season\nPRO edition".
            Date startDate = app.getStartDate();
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            int startYear = cal.get(Calendar.YEAR);
            upgradeButton.setText("Upgrade to the\n" 
                    + startYear + "-" + (startYear + 1) 
                    + " season\nPRO edition");
        }
        // The success flag is checked apart from purchased, so a failed check still sets the
        // buttons above and then shows a toast.
        if (purchaseStatus.success == false) {
            Log.d(logTag,
                    "Problem setting up In-App Billing: " + purchaseStatus.errorMsg);
            Toast.makeText(getActivity(),
                    "An error occurred loading the application. " +
                    "Your pro edition purchase could not be confirmed.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        // Report stays disabled and the upgrade button hidden until updateProStatus runs with the
        // queried status.
        reportHarvestView.setEnabled(false);
        upgradeButton.setVisibility(View.GONE);
        showProgress();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        int imageWidth = 0;
        int imageHeight = 0;
        // Use the larger dimension of the current display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            d.getSize(size);
            imageWidth = Math.max(size.x, size.y);
        } else {
            imageWidth = Math.max(d.getWidth(), d.getHeight());
        }

        // Rounds the larger side up to a power of two. Example: 1280 gives log2 ≈ 10.32, ceil 11,
        // so 2048. Height is set equal, giving a square target.
        imageWidth = (int) Math.ceil(Math.pow(2, Math.ceil(Math.log(imageWidth) / Math.log(2))));
        imageHeight = imageWidth;
        Log.i(logTag, "width: " + imageWidth + ", height: " + imageHeight);
        ImageView bgView = (ImageView)getActivity().findViewById(IdRes.main_activity_bg);
        ImageLoadUtils.loadImageFromResource(getActivity(),
                DrawableIds.stickpile,
                bgView,
                ResourceValues.main_activity_bg_loading,
                imageWidth, imageHeight,
                null);
        // The callback holds the fragment and app only weakly, so a query that finishes after this
        // fragment is gone is dropped.
        PurchaseControllerCallback appCallback = new PurchaseControllerCallback(this, app);
        app.queryPurchaseStatus(appCallback);
    }

    /**
     * purchaseController must already be set. UpgradeDialogConfirmListener calls this, and the
     * outcome arrives in PurchaseStatusCallback.
     */
    public void startPurchaseCheck() {
        purchaseController.purchase(getActivity(), new PurchaseStatusCallback(this));
    }
}
