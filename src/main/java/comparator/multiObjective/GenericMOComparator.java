package comparator.multiObjective;

import comparator.GenericComparator;

/**
 * GenericMOComparator is a generic framework for the concrete multi-objective
 * comparator classes to be defined by the user.
 * 
 */
public class GenericMOComparator extends GenericComparator {

  /**
   * Hides GenericComparator.prepared. The inherited prepare sets the base field, not this one.
   */
  protected boolean prepared = false;
  protected int feasibleSolutionCount;
  protected int popSize;

  
  /**
   * Unprepares the comparator. It can be used to notify the comparator that
   * the internal values are obsolete. For example, in the case of hypervolume,
   * it means the hypervolume values need to be recomputed.
   */
  @Override
  public void unprepare() {
    prepared = false;
  }

  /**
   * @return whether this comparator is prepared
   */
  public boolean isPrepared() {
      return prepared;
  }
  
  protected int getFeasibleSolutionCount(){
      return feasibleSolutionCount;
  }
}
