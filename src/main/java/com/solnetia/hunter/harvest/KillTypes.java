/*
 * Holds the species, deer types and turkey types that VaGameCheckClient.parseKillTypes reads and
 * KillTypesWriter stores. The constructor keeps the given list references as they are, without
 * copying them.
 */
package com.solnetia.hunter.harvest;

import java.util.List;

import com.solnetia.hunter.GameSpecies;

public class KillTypes {
	
	private final List<GameSpecies> animalTypes;
	private final List<DeerType> deerTypes;
	private final List<TurkeyType> turkeyTypes;
	
	public KillTypes(List<GameSpecies> animalTypes, List<DeerType> deerTypes, List<TurkeyType> turkeyTypes) {
		this.animalTypes = animalTypes;
		this.deerTypes = deerTypes;
		this.turkeyTypes = turkeyTypes;
	}
	
	public List<GameSpecies> getAnimalTypes() {
		return animalTypes;
	}
	
	public List<DeerType> getDeerTypes() {
		return deerTypes;
	}
	
	public List<TurkeyType> getTurkeyTypes() {
		return turkeyTypes;
	}

}
