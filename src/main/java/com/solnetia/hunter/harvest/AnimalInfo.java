package com.solnetia.hunter.harvest;

import java.io.Serializable;

/**
 * Base of the harvest records that a game check reports (deer or turkey). Serializable because it
 * travels inside the game check request in intent extras. The id is the va_animal row id, null
 * until the record is stored.
 */
public abstract class AnimalInfo implements Serializable {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Allow polymorphic reference to the current harvest record
	 * @param visitor - Visitor to invoke actions with the current instance's type
	 * @return The results of the operation, if any
	 */
	public abstract Object accept(AnimalInfoVisitor visitor);
}
