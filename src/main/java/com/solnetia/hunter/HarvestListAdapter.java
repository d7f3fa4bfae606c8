/*
 * Backs the harvest list: it holds HarvestSummary items and turns each into a row with a species
 * label, an optional title, notes, a date, and either an icon or a photo. replaceItems and
 * clearItems swap the contents and trigger a redraw. setItemImage patches one item's photo URI in
 * place. getView reuses recycled rows, and it loads photos asynchronously through ImageLoadUtils,
 * passing the species' icon setter from MyHarvestsActivity as the callback.
 */
package com.solnetia.hunter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter over harvest summaries. Rows are built only while the context is still reachable.
 */
class HarvestListAdapter extends BaseAdapter {
    /**
     * Held weakly so the adapter does not keep the context alive; getView reads it before building
     * each row.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Locale date format taken from the context once, at construction.
     */
    private final DateFormat dateFormat;
    /**
     * Raw list: getItemId, setItemImage and getView all cast its elements to HarvestSummary, so
     * nothing else may be stored here.
     */
    private final List items = new ArrayList();
    private final LayoutInflater inflater;

    public HarvestListAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
        this.dateFormat = android.text.format.DateFormat
                .getDateFormat(context);
        this.contextRef = new WeakReference<Context>(context);
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * The list is cleared and then copied into, so the adapter keeps its own list. A null
     * collection makes addAll throw after the clear, and then notifyDataSetChanged is not reached.
     */
    public void replaceItems(Collection summaries) {
        this.items.clear();
        this.items.addAll(summaries);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item must be a HarvestSummary, or the cast fails.
        return ((HarvestSummary) items.get(position)).getHarvestId();
    }

    /**
     * Linear scan for the first item whose harvest id equals key. The id is boxed, so the null
     * check keeps the == comparison from unboxing null. Only the first match is updated and
     * redrawn; with no match nothing changes.
     */
    public void setItemImage(long key, Uri uri) {
        if (items != null) {
            Iterator i = items.iterator();
            while (i.hasNext()) {
                HarvestSummary item = (HarvestSummary) i.next();
                if ((item.getHarvestId() != null)
                        && (item.getHarvestId() == key)) {
                    item.setPhotoUri(uri);
                    this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        View view = convertView;
        // Inflate a new row only when there is no recycled one to reuse.
        if (convertView == null) {
            view = inflater.inflate(LayoutIds.my_harvests_row,
                    null);
        }

        TextView nameText = (TextView) view
                .findViewById(IdRes.my_harvests_title);
        TextView infoText = (TextView) view
                .findViewById(IdRes.my_harvests_status);
        TextView dateText = (TextView) view
                .findViewById(IdRes.my_harvests_date);
        ImageView image = (ImageView) view
                .findViewById(IdRes.my_harvests_list_image);
        HarvestSummary harvest = (HarvestSummary) items.get(position);

        GameSpecies species = harvest.getCategory();
        // Example: label L with title "  Big one " gives "L (Big one)"; a blank title trims to
        // null and adds nothing.
        String harvestText = species != null ? species.getLabel() : "Unknown";
        String title = StringUtils.trimToNull(harvest.getTitle());

        if (title != null) {
            harvestText += " (" + title + ")";
        }

        nameText.setText(harvestText);
        Uri imageUri = harvest.getPhotoUri();

        // With a photo, load it asynchronously with a progress drawable; the species' icon setter
        // is passed as the callback.
        if (imageUri != null) {
            if (contextRef.get() != null) {
                ImageLoadUtils.loadImageFromUri(
                        context,
                        imageUri,
                        image,
                        DrawableIds.progress_medium_holo,
                        (ResultCallback) MyHarvestsActivity.iconSettersBySpecies.get(species));
            }
        } else {
            // A row without a species shows no icon.
            image.setImageResource(species != null ? species.getInsetResId() : 0);
        }
        // Missing notes and dates are set to empty text so that a recycled row does not keep the
        // previous row's values.
        String notes = StringUtils.trimToNull(harvest.getNotes());
        infoText.setText(notes != null ? notes : "");
        dateText.setText(harvest.getHarvestDate() != null ? dateFormat
                .format(harvest.getHarvestDate()) : "");
        return view;
    }
};
