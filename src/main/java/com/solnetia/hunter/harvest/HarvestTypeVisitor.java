package com.solnetia.hunter.harvest;

import com.solnetia.hunter.GameSpecies;

/**
 * Visitor for determining the game species based on the type of 
 * harvest record.
 *
 */
class HarvestTypeVisitor implements AnimalInfoVisitor {

	/**
	 * Returns the species as Object. The typed visitDeer and visitTurkey give the same values
	 * directly.
	 */
	@Override
	public Object visitTurkeyInfo(TurkeyInfo turkeyInfo) {
		
		return visitTurkey(turkeyInfo);
	}

	@Override
	public Object visitDeerInfo(DeerInfo deerInfo) {
		
		return visitDeer(deerInfo);
	}
	
	public GameSpecies visitDeer(DeerInfo deerInfo) {
		
		return GameSpecies.DEER;
	}
	
	public GameSpecies visitTurkey(TurkeyInfo turkeyInfo) {
		
		return GameSpecies.TURKEY;
	}
}
