package comparator.constraints;

import comparator.GenericComparator;

import java.util.List;

import solution.Solution;

/**
 * Abstract class ConstrainedGenericComparator is a generic framework for the concrete
 * constrained comparator classes to be defined by the user.
 * 
 */
public abstract class ConstrainedGenericComparator extends GenericComparator {
    /**
     * Hides GenericComparator.prepared. isPrepared, unprepare and subclass prepare methods all use
     * this field, not the base one.
     */
    protected boolean prepared = false;
    /**
     * The number of valid solutions found by the last prepare call. Subclasses must reset it at
     * the start of prepare.
     */
    protected int feasibleSolutionCount;

    /**
     * Prepares the comparator for sorting the <code>population</code> or only
     * if necessary. For example, in case of hypervolume-based comparator it 
     * needs to compute the hypervolume for each solution.
     * <p>
     * It must be re-called before every search to update the internal 
     * data.
     * 
     * @param population the population to be sorted
     */
    @Override
    public abstract void prepare(List<Solution> population);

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

    protected int getFeasibleSolutionCount() {
        return feasibleSolutionCount;
    }
}
