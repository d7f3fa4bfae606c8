/*
 * Serializable pairing of a harvest with its GameCheckStatus; both are fixed at construction and
 * may be null.
 */
package com.solnetia.hunter;

import java.io.Serializable;

public class HarvestWithStatus implements Serializable {

	private final Harvest item;

	private final GameCheckStatus info;

	public HarvestWithStatus(Harvest item, GameCheckStatus info) {
		this.item = item;
		this.info = info;
	}

	public Harvest getItem() {
		return item;
	}

	public GameCheckStatus getInfo() {
		return info;
	}
}
