/*
 * Sorts the combined parents and offspring with the shared comparator, drops some tied duplicates
 * and cuts the tail back to populationSize. The mating pool is filled by repeated tournaments. In
 * both steps the comparator is prepared over the whole population first and unprepared right
 * after.
 */
package solver.multiobjective;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import solution.MOSolution;
import solution.Solution;

import utility.reporting.Reporting;

public class ARMOAlgorithm extends MOGA {

    public ARMOAlgorithm() {
        super();
    }

    @Override
    protected void createMatingPool() {
            // prepare takes a list of Solution, so the MOSolution references are copied into one;
            // the list holds the same objects as MOPopulation.
            List<Solution> pointerPopulation = new LinkedList<>();
            for (MOSolution sol : MOPopulation )
                    pointerPopulation.add(sol);

            currentMOComparator.prepare( pointerPopulation );
            while (matingPool.size() < matingPoolSize) {
                    matingPool.add( doTournamentSelection() );
            }
            currentMOComparator.unprepare();
    }

    @Override
    protected void doSelection() {
        List<Solution> pointerPopulation = new LinkedList<>();
        for (MOSolution sol : MOPopulation )
            pointerPopulation.add(sol);

        currentMOComparator.prepare(pointerPopulation);
        // order the population with the current comparator
        Collections.sort( MOPopulation, currentMOComparator);
        currentMOComparator.unprepare();
        // Walking from the end, only entries whose average ranking equals that of the last sorted
        // entry are tested. Such an entry is removed when it duplicates its right-hand neighbour.
        int i = MOPopulation.size() -1;
        double currentRank = MOPopulation.get( i-- ).getRanking().getAverageRanking();
        while (i >= 0) {
            if ( MOPopulation.get(i).getRanking().getAverageRanking() == currentRank )
            {
                if ( MOPopulation.get( i ).isDuplicate( MOPopulation.get( i+1) ))
                    MOPopulation.remove( i );
            }
            i--;
        }
        // Removes from the tail, the entries ordered last, until populationSize remain.
        i = MOPopulation.size() -1;
        while (MOPopulation.size() > super.populationSize)
            MOPopulation.remove(i--);
    }

    @Override
    public void oneIteration(Reporting reporting) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }
}
