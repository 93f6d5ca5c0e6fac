/*
 * Holds the state the multi-objective solvers share: the comparator, the working population, the
 * mating pool and the non-dominated fronts. It also sorts solutions into fronts by Pareto
 * dominance. initialise must run first, because it sets up the comparator and builds a random
 * population from the solution class named in the properties. fastExtractNonDomFronts calls
 * extractNondominatedFront repeatedly on a copy of the working population, leaving out solutions
 * already placed, and stamps each front's members with its rank.
 */
package solver.multiobjective;

import comparator.multiObjective.GenericMOComparator;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import problem.Problem;

import solution.MOSolution;
import solution.Solution;

import solver.Algorithm;

public abstract class MOAlgorithm extends Algorithm {
    protected int nonDomFrontCount;
    /**
     * Fronts in rank order, so index 0 holds the rank 1 front, which MOGA.finishOff reports.
     */
    protected LinkedList<LinkedList<MOSolution>> nondominatedFronts = null;
    protected LinkedList<MOSolution> matingPool;

    protected GenericMOComparator currentMOComparator;
    protected LinkedList<MOSolution> MOPopulation;
    protected List<Solution> population;
    protected int populationSize;

    @Override
    public void initialise( Properties props, Problem prob )
    {
        super.initialise(props, prob);
        ((GenericMOComparator)currentComparator).initialise( props, prob );
        // Both fields refer to one comparator object, which must be a GenericMOComparator for the
        // casts to succeed.
        currentMOComparator = (GenericMOComparator)currentComparator;
        nondominatedFronts = new LinkedList<LinkedList<MOSolution>>();
        populationSize = Integer.parseInt( props.getProperty("population" ) );
        population = new LinkedList<Solution>();
        // "mating_pool" is an absolute count for the multi-objective algorithms
        changeParameters(props);
        // Each solution is created by reflection and randomly initialised. On any exception the
        // message is printed and the loop stops, so population can hold fewer than populationSize
        // entries.
        try {
            for (int i = 0; i < populationSize; i++) {
                Solution sol = (Solution) Class.forName(props.getProperty("solution")).newInstance();
                sol.initialiseRandomly(prob);
                population.add(sol);
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    private void extractNondominatedFront(List<Solution> sourcePop, LinkedList<MOSolution> currentFront, Set<MOSolution> otherFronts)  {
        if (sourcePop.isEmpty()) return;

        // Add the first point not already in another front

        int first = 0;
        MOSolution firstInclusion;
        // Skips leading solutions already placed in earlier fronts, and the first one found seeds
        // this front.
        do {
            firstInclusion = (MOSolution)sourcePop.get(first);
            first++;
        } while (otherFronts != null && otherFronts.contains(firstInclusion));
        currentFront.add( firstInclusion );
        // Iterate over all points in the source to place them
        // in exactly one front
        int popSize = sourcePop.size();
        for (int i = first;	i < popSize; i++) {
            MOSolution sol  = (MOSolution)sourcePop.get(i);
            assert !currentFront.contains( sol );

            //if in 'other front' don't add
            if (otherFronts == null || otherFronts.contains( sol ) == false ) {
                // The candidate is appended for the time being and compared with every earlier
                // member. Members it dominates are removed without advancing j, because the list
                // shifts left. If a member dominates it, it is taken off again. a.isDominated(b)
                // is read as a being dominated by b.
                currentFront.add(sol);

                boolean isNondominated = true;
                int j = 0;

                while (isNondominated && j < currentFront.size()-1) {
                    MOSolution otherSol = currentFront.get(j);

                    if (otherSol.isDominated(sol)) {
                        currentFront.remove(j);
                    } else if (sol.isDominated(otherSol)) {
                        isNondominated = false;
                        currentFront.removeLast();
                    } else {
                        j++;
                    }
                }
            }
        }
    }
    /**
     * Peels fronts from the working MOPopulation, rank 1 first, until at least populationSize
     * solutions are ranked. MOPopulation must hold that many solutions.
     */
    protected void fastExtractNonDomFronts() {
        nondominatedFronts.clear();
        LinkedList<MOSolution> currentFront = null;
        Set<MOSolution> allFronts = new HashSet<MOSolution>();

        nonDomFrontCount = 0;
        // Find the non-dominated fronts until they hold at least populationSize solutions
        int rank =0;
        int combinedSize = 0;
        // Each pass rescans a fresh copy of the whole population, skipping allFronts. Example with
        // populationSize 10 and fronts of 4, 5 and 3: the loop ends after rank 3 with 12 ranked.
        // Solutions left outside keep whatever rank they had before.
        do {
            rank++;
            currentFront = new LinkedList<MOSolution>();
            extractNondominatedFront(new LinkedList<Solution>(MOPopulation), currentFront, allFronts);
            combinedSize += currentFront.size();
            nondominatedFronts.add(currentFront);
            allFronts.addAll( currentFront );
            for (MOSolution sol : currentFront)
                sol.setNonDomRank( rank );
        } while (combinedSize < this.populationSize);
    }

    @Override
    public List<Solution> getPopulation() {
            return population;
    }

}
