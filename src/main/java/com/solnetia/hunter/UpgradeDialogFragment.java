/*
 * Builds the upgrade offer dialog from the host MainActivity. The title comes from the season
 * start year, the description shows the formatted start and end dates, and the prompt includes the
 * price when one is known. The Yes and No buttons go to the confirm and cancel listeners. The
 * fragment's purchaseController and its status must be non-null, or building the dialog throws.
 */
package com.solnetia.hunter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpgradeDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Set by MainMenuFragment.showUpgradeDialog after the first show, so that later shows remove
     * this instance before adding it again.
     */
    final AtomicBoolean upgradeShown = new AtomicBoolean(false);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BillingApplication app = (BillingApplication) getActivity().getApplication();
        MainMenuFragment fragment = ((MainActivity) getActivity()).bodyFragment;
        String price = fragment.purchaseController.getStatus().price;
        Date startDate = app.getStartDate();
        Date endDate = app.getEndDate();
        Calendar cal = Calendar.getInstance();
        // Example: a start date in 2013 gives the title "2013 Pro Edition".
        cal.setTime(startDate);
        int startYear = cal.get(Calendar.YEAR);
        String title = startYear + " Pro Edition";
        View content = getActivity().getLayoutInflater()
                .inflate(LayoutIds.upgrade_dialog, null);
        TextView description = (TextView) content
                .findViewById(IdRes.upgrade_dialog_desc);
        TextView prompt = (TextView) content
                .findViewById(IdRes.upgrade_dialog_purchase);
        // The context's date format, so both season dates appear in the user's locale.
        DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
        description
                .setText("The pro edition will unlock the following features for the "
                        + df.format(startDate) + " - " + df.format(endDate)
                        + " hunting season:");
        // With no price, the price clause is left out entirely.
        prompt.setText("Would you like to purchase the pro edition"
                + (price != null ? " for " + price : "") + "?");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setView(content)
                .setNegativeButton("No", new UpgradeDialogCancelListener(this))
                .setPositiveButton("Yes", new UpgradeDialogConfirmListener(this));
        return builder.create();
    }
}
