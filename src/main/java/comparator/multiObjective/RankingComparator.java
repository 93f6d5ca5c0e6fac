/*
 * Orders multi-objective solutions by a ranking built from the current population. initialise
 * creates one comparator per objective, and prepare sorts a shared copy of the population once per
 * objective, ascending by fitness, writing each solution's 1-based position into its ranking
 * object. compare then orders solutions by the getAverageRanking value read back from those
 * objects, so prepare must run on a population holding both solutions first.
 */
package comparator.multiObjective;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import problem.Problem;

import solution.MOSolution;
import solution.Solution;

public class RankingComparator extends GenericMOComparator {

    private int noObjectives;
    private ObjectiveComparator[] comparators;
    ArrayList<Solution> objectiveList;

    public int compare(MOSolution first, MOSolution second) {

        // The prepared flag is set only at the end of prepare, so comparing before that exits the
        // process with status 1.
        if (!prepared) {
            System.err.println("Comparator unprepared!");
            System.exit(1);
        }
        // Lower getAverageRanking values sort first, and equal values give 0.
        if (first.getRanking().getAverageRanking() > second.getRanking().getAverageRanking()) {
            return 1;
        }
        else if (first.getRanking().getAverageRanking() < second.getRanking().getAverageRanking()) {
            return -1;
        }
        else {
            return 0;
        }
    }

    @Override
    public int compare(Solution first, Solution second) {
        return compare((MOSolution) first, (MOSolution) second);
    }

    @Override
    public void initialise(Properties props, Problem problem) {

        noObjectives = problem.getObjectives();
        objectiveList = new ArrayList<Solution>(noObjectives);
        comparators = new ObjectiveComparator[noObjectives];
        for (int i = 0; i < comparators.length; i++) {
            // Inside this class the name resolves to the inner Solution comparator below, not the
            // package-level one.
            comparators[i] = new ObjectiveComparator(i);
        }
    }

    /**
     * takes the population and prepares a ranking for every objective - the rankings themselves can be derived from the specific solutions by an according getter.
     * @param population
     */
    @Override
    public void prepare(List<Solution> population) {
        objectiveList.clear();
        objectiveList.addAll(population);

        for (int i = 0; i < noObjectives; i++) {
            // Collections.sort is stable, so solutions tied on objective i keep their order from
            // the previous sort and still get distinct ranks. For example, fitness 5.0, 2.0 and
            // 9.0 become ranks 2, 1 and 3.
            Collections.sort(objectiveList, comparators[i]);
            for (int j = 0; j < objectiveList.size(); j++) {
                ((MOSolution) objectiveList.get(j)).getRanking().setRankingForObjective(i, j+1);
            }
        }
        prepared = true;
    }

    class ObjectiveComparator implements Comparator<Solution> {

        private int objectiveToCompare = 0;

        public ObjectiveComparator(int objective) {
            objectiveToCompare = objective;
        }

        @Override
        public int compare(Solution first, Solution second) {
            if (((MOSolution) first).getFitnessForObjective(objectiveToCompare) > ((MOSolution) second).getFitnessForObjective(objectiveToCompare)) {
                return 1;
            } else if (((MOSolution) first).getFitnessForObjective(objectiveToCompare) < ((MOSolution) second).getFitnessForObjective(objectiveToCompare)) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
