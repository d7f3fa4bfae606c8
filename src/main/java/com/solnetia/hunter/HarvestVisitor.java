package com.solnetia.hunter;

/**
 * Visitor with one visit method for each harvested animal species, each returning any result.
 */
public interface HarvestVisitor {
  public Object visit(Deer animal);

  public Object visit(Turkey turkey);

  public Object visit(Bear bear);

  public Object visit(Bobcat bobcat);
}
