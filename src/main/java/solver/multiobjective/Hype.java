/*
 * Rebuilds the population front by front, rank 1 first. When a front no longer fits, the leftover
 * extracted solutions are sorted with the shared comparator and the first ones fill the gap. The
 * mating pool is filled by tournaments while the comparator is prepared over the whole population.
 */
package solver.multiobjective;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import solution.MOSolution;
import solution.Solution;

import utility.reporting.Reporting;

public class Hype extends MOGA {


    public Hype() {
        super();
    }

    @Override
    protected void createMatingPool() {
        List<Solution> pointerPopulation = new LinkedList<>();
        for (MOSolution sol : MOPopulation) {
            pointerPopulation.add(sol);
        }

        currentMOComparator.prepare(pointerPopulation);
        while (matingPool.size() < matingPoolSize) {
            matingPool.add(doTournamentSelection());
        }
        currentMOComparator.unprepare();
    }

    @Override
    protected void doSelection() {
        fastExtractNonDomFronts();
        MOPopulation.clear();

        // Example with populationSize 10 and fronts of 4, 5 and 3: the first two fit (4, then 9),
        // and 9+3=12 does not, so those 3 go to addRestBasedOnHV, which adds 1. Later fronts find
        // the population full and are skipped. Because the test is strict, a front that fills the
        // population exactly also goes through the sorted path.
        for (int i =0; i < nondominatedFronts.size(); i++) {
            LinkedList<MOSolution> list = nondominatedFronts.get(i);
            if (MOPopulation.size() + list.size() < populationSize ) {
                MOPopulation.addAll(list);
            }
            else if (MOPopulation.size() < populationSize) {
                LinkedList<Solution> restList = new LinkedList<Solution>();
                for (int j = i; j < nondominatedFronts.size(); j++)
                    restList.addAll( nondominatedFronts.get( j ) );
                addRestBasedOnHV( restList );
            }

        }
    }
    private void addRestBasedOnHV ( List<Solution> restList )
    {

        // The comparator is prepared over the leftover pool only, and after sorting the first
        // missing entries are kept.
        currentMOComparator.prepare(restList);
        // order the remaining solutions with the current comparator
        Collections.sort( restList, currentMOComparator);
        currentMOComparator.unprepare();
        int missing = populationSize - MOPopulation.size();
        for (int i =0; i < missing;i++)
            MOPopulation.add((MOSolution)restList.get(i));
    }

    @Override
    public void oneIteration(Reporting reporting) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
