package solver.performance;

import java.util.List;

import solution.QAP.MOQAPSolution;

/**
 * Binary Coverage Measure, an indicator to compare two Pareto approximate sets.
 *
 * C(A,B) is between 0 and 1. If C(A,B) = 1 then all solutions in 'B' are
 * dominated by or equal to solutions in 'A'. C(A,B) = 0 represents the
 * situation when no solution of 'B' is covered by 'A'.
 *
 */
public class BinaryCoverageMeasure {

    int dim_;       // dimension
    int[] obj_;	    // the directions for optimization (MIN / MAX)
    int method_;	// method used to calculate BC-Measure

    /**
     * The function to calculate Binary Coverage Measure.
     *
     * @param lstFront1 The first Pareto set.
     * @param lstFront2 The second Pareto set.
     * @return BC-Measure: the share of the second set's solutions that are dominated by or equal
     *         to some solution of the first set (lower objective values count as better).
     */
    public double calculateBinaryCoverageMeasure(List<MOQAPSolution> lstFront1, List<MOQAPSolution> lstFront2) {
        double covered = 0;
        for (MOQAPSolution b : lstFront2) {
            for (MOQAPSolution a : lstFront1) {
                if (b.isDominated(a)) {
                    covered++;
                    break;
                }
            }
        }
        double percentage = covered / lstFront2.size(); // the return value
    return percentage;
    }
}
