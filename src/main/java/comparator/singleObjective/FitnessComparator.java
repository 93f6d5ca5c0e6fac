package comparator.singleObjective;

import comparator.GenericComparator;

import solution.Solution;

/**
 * FitnessComparator
 *
 * Compares solutions by their current fitness, for minimisation or maximisation
 *
 */
public class FitnessComparator extends GenericComparator {

    /**
     *    This Comparator doesn't need min or max, so the method has no functionality
     * @param min
     * @param max
     */
    public void setMinMax(double min, double max) {

    }

    @Override
    public int compare(Solution sol1, Solution sol2) {

        // Each comparison also overwrites both solutions' penalty fitness with their current
        // fitness.
        sol1.setPenaltyFitness(sol1.getCurrentFitness());
        sol2.setPenaltyFitness(sol2.getCurrentFitness());

        // Any value other than "maximisation" is treated as minimisation. In both modes the better
        // fitness returns -1, so an ascending sort puts the best solution first.
        if (optimisation.equals("maximisation")) {
            if (sol1.getCurrentFitness() > sol2.getCurrentFitness()) {
                return -1;
            } else if (sol1.getCurrentFitness() < sol2.getCurrentFitness()) {
                return 1;
            }
        } else {
            if (sol1.getCurrentFitness() > sol2.getCurrentFitness()) {
                return 1;
            } else if (sol1.getCurrentFitness() < sol2.getCurrentFitness()) {
                return -1;
            }
        }
        return 0;
    }


}
