package comparator;

import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import problem.Problem;

import solution.Solution;

/**
 * GenericComparator is a generic framework for the concrete comparator classes 
 * to be defined by the user.
 * 
 */
public class GenericComparator implements Comparator<Solution> {

  /**
   * Set by prepare and cleared by unprepare. Subclasses declaring their own field of this name
   * hide this one.
   */
  protected boolean prepared = false;
  /**
   * Read from optimisation_type. Subclasses test it against "maximisation", so initialise must be
   * called before their compare.
   */
  protected String optimisation;

  /**
   * Compares two individuals within the scope of the given comparator.
   * This method should always be implemented when creating a new comparator.
   * 
   * @param sol1 the first solution
   * @param sol2 the second solution to compare against the first
   * @return 1 if the first argument is greater than the second and 0 if they are equal, -1, otherwise
   */
    @Override
  public int compare(Solution sol1, Solution sol2) {
    // Subclasses must override this. Sorting with the base class fails at the first comparison.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Initialises the comparator. Should implement clean startup method
   * needed for the comparator
   * 
   * @param props the configuration properties
   * @param problem the optimisation problem
   */
  public void initialise(Properties props, Problem problem) {
    // If the property is missing this is null, and subclasses that call equals on it will throw.
    optimisation = props.getProperty("optimisation_type");
  }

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
  public void prepare(List<Solution> population) {
    // The base class needs no per-population data, so preparing only marks it ready.
    prepared = true;
  }

  /**
   * Unprepares the comparator. It can be used to notify the comparator that
   * the internal values are obsolete. For example, in the case of hypervolume,
   * it means the hypervolume values need to be recomputed.
   */
  public void unprepare() {
    prepared = false;
  }
  
  /**
   * Returns the name of the current comparator
   * @return the class name of the comparator
   */
  @Override
  public String toString(){
    return getClass().getName();
  }
}
