/*
 * Double-dispatch callback for acting on turkey or deer harvest details.
 */
package com.solnetia.hunter.harvest;

public interface AnimalInfoVisitor {

	Object visitTurkeyInfo(TurkeyInfo turkeyInfo);

	Object visitDeerInfo(DeerInfo deerInfo);

}
