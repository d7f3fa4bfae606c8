/*
 * Creates ArrayAdapters for spinners, using simple_spinner_item for the closed view and a
 * single-choice list row for the dropdown, and reads or sets a spinner's selection by value
 * through the adapter's getPosition and getItem.
 */
package com.solnetia.hunter;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

public class SpinnerAdapters {
	public static ArrayAdapter createListAdapter(Context context, List strings){
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, strings);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		return spinnerArrayAdapter;
	}

	public static ArrayAdapter createArrayAdapter(Context context, Object[] items) {
		ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<Object>(
				context, android.R.layout.simple_spinner_item, items);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		return spinnerArrayAdapter;
	}
	/**
	 * Casts the spinner's adapter, so a spinner built with any other adapter type makes this
	 * method and the helpers below throw ClassCastException.
	 */
	public static ArrayAdapter getSpinnerAdapter(Spinner spinner){
    	return ((ArrayAdapter)spinner.getAdapter());
	}
	
	public static int getItemPosition(Spinner spinner, Object value){
    	ArrayAdapter adapter = getSpinnerAdapter(spinner);
    	return adapter.getPosition(value);
	}

	public static Object getSelectedItem(Spinner spinner){
    	ArrayAdapter adapter = getSpinnerAdapter(spinner);
    	int position = spinner.getSelectedItemPosition();
    	if(position == AdapterView.INVALID_POSITION)
    	{
    		return null;
    	}
    	return adapter.getItem(position);
	}
	
	/**
	 * Selects value, or defaultValue when value is null. The item is found with getPosition, which
	 * compares by equals and returns -1 when the item is absent, so an unknown item throws
	 * IllegalArgumentException instead of leaving the old selection.
	 */
	public static void setSelectedItem(Spinner spinner, Object value, Object defaultValue){
		if(value != null){
			defaultValue = value;
		}
    	ArrayAdapter adapter = getSpinnerAdapter(spinner);
    	int position = adapter.getPosition(defaultValue);
    	if(position >= 0 && position < adapter.getCount()){
    	spinner.setSelection(position);
    	}else {
    		throw new IllegalArgumentException("Item " + defaultValue + " not found");
    	}
	}
}
