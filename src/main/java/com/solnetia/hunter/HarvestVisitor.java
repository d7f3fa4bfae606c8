package com.solnetia.hunter;

/**
 * Has one visit method per record type. The implementations shown return null.
 */
public interface HarvestVisitor {
  public Object visit(Deer animal);

  public Object visit(Profile turkey);

  public Object visit(Member bear);

  public Object visit(ActivityDataHolder activity);
}
