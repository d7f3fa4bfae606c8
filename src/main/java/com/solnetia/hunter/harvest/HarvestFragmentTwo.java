package com.solnetia.hunter.harvest;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class HarvestFragmentTwo extends Fragment {
	
	/**
	 * Starts false and changes only through setFlag.
	 */
	private boolean flag = false;
	
	public boolean getFlag() {
		return flag;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setRetainInstance(true);
	}

}
