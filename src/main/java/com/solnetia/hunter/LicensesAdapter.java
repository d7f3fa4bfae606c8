/*
 * Adapter for the licenses list. It keeps the rows given to setRows and fills one reusable row
 * view per item. setRows swaps the whole list and calls notifyDataSetChanged so the list redraws.
 * getCount reports zero rows for a null list, so the list then asks for no items or views.
 */
package com.solnetia.hunter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows are Licenses. The title shows the number, the subtitle shows the notes, and the date line
 * shows "exp " plus the expiration date.
 */
class LicensesAdapter extends BaseAdapter {
	private List rows;
	private final DateFormat dateFormat;
	private final LayoutInflater inflater;
	final MyLicensesActivity activity;

	public LicensesAdapter(MyLicensesActivity activity, DateFormat dateFormat,
			LayoutInflater inflater) {
		this.activity = activity;
		// Starts empty so the list shows zero rows before the first setRows.
		this.rows = new ArrayList();
		this.dateFormat = dateFormat;
		this.inflater = inflater;
	}

	public void setRows(List rows) {
		this.rows = rows;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.rows != null ? rows.size() : 0;
	}

	public Object getItem(int position) {
		return this.rows.get(position);
	}

	public long getItemId(int position) {
		// Each row's id comes from its License, not its position, so the id follows the license
		// when rows are reordered.
		return ((License) rows.get(position)).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row view is reused when the list offers one. Only a fresh view is inflated,
		// and it gets no parent.
		if (convertView == null) {
			view = inflater.inflate(LayoutIds.my_licenses_row, null);
		} else {
			view = convertView;
		}
		License row = (License) rows.get(position);
		TextView title = (TextView) view
				.findViewById(IdRes.licenses_license_title);
		title.setText(row.getNumber());
		TextView subtitle = (TextView) view
				.findViewById(IdRes.licenses_license_subtitle);
		subtitle.setText(row.getNotes());
		TextView expiryDate = (TextView) view
				.findViewById(IdRes.licenses_expiration_date);
		Date expirationDate = row.getExpirationDate();
		// A license with no expiration clears the date line. This matters because a reused view
		// may still show the previous row's date.
		if (expirationDate != null) {
			expiryDate.setText(new StringBuilder("exp ").append(
					dateFormat.format(expirationDate)).toString());
		} else {
			expiryDate.setText("");
		}
		return view;
	}
}
