package com.solnetia.hunter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Request code 100 goes to the dispatcher, which reports image Uris to MyHarvestsImageUriCallback.
 */
public class ImagePickerFragment extends Fragment {
	private boolean pending = false;
	/**
	 * Getters hand out these atomic holders themselves, so callers read and change this fragment's
	 * state directly.
	 */
	private final AtomicReference pendingRequest = new AtomicReference(null);
	private final AtomicBoolean saveDone = new AtomicBoolean(false);
	/**
	 * Holds -1 until a saved harvest's id is stored.
	 */
	private final AtomicLong savedHarvestId = new AtomicLong(-1L);
	private final AtomicBoolean finished = new AtomicBoolean(false);
	PhotoCapture resultDispatcher = new PhotoCapture(this, 100,
					new MyHarvestsImageUriCallback(this));

	public boolean getPending() {
		return this.pending;
	}

	public void setPending(boolean b) {
		this.pending = b;
	}

	public AtomicReference getPendingRequest() {
		return this.pendingRequest;
	}

	public AtomicBoolean getSaveDone() {
		return this.saveDone;
	}

	public AtomicLong getSavedHarvestId() {
		return this.savedHarvestId;
	}

	public AtomicBoolean getFinished() {
		return this.finished;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		this.resultDispatcher.onCaptureResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// From here on resultDispatcher is null, so onActivityResult must not run after onDestroy.
		this.resultDispatcher = null;
	}
}
