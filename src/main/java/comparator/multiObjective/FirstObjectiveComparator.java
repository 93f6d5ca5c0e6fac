package comparator.multiObjective;

import comparator.constraints.ConstrainedGenericComparator;

import java.util.List;

import solution.QAP.MOQAPSolution;
import solution.Solution;

/**
 * Note: this class extends ConstrainedGenericComparator, even though constraints are not considered.
 */
public class FirstObjectiveComparator extends ConstrainedGenericComparator {

    /**
     * Orders by objective 0 only, with the lower value first in ascending order. Elements must be
     * MOQAPSolution. The prepared flag is never checked.
     */
    @Override
    public int compare(Solution sol1, Solution sol2) {
        MOQAPSolution moSol1 = (MOQAPSolution) sol1;
        MOQAPSolution moSol2 = (MOQAPSolution) sol2;
        if (moSol1.getFitnessForObjective(0) > moSol2.getFitnessForObjective(0)) {
            return 1;
        } else if (moSol1.getFitnessForObjective(0) < moSol2.getFitnessForObjective(0)) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public void prepare(List<Solution> population) {
        // There is nothing to prepare for the first objective
    }

    /**
     * No state is needed, so this always reports ready.
     */
    @Override
    public boolean isPrepared() {
        return true;
    }
}
