/*
 * Orders constrained solutions by raw fitness alone, best first. prepare must run first: it counts
 * valid solutions into feasibleSolutionCount and records a best solution in the field best.
 * compare then copies each fitness into the penalty fitness and returns the fitness order,
 * descending for "maximisation" and ascending otherwise. Calling compare before prepare ends the
 * process.
 */
package comparator.constraints;

import java.util.Iterator;
import java.util.List;

import solution.QAP.ConstrainedQAPSolution;
import solution.Solution;

public class FarmaniWrightComparator extends ConstrainedGenericComparator {

    Solution best = null;

    @Override
    public void prepare(List<Solution> population) {
        prepared = true;
        Solution bestIndividual = null;
        // Starting at 0, a valid solution only becomes bestIndividual by beating 0 in the
        // optimisation direction; under minimisation with all fitnesses positive it stays null.
        double bestCurrentFitness = 0;
        Solution bestIndividualNoFeasibles = null;
        int smallestViolation = Integer.MAX_VALUE;
        feasibleSolutionCount = 0;
        Iterator iterator = population.iterator();

        while(iterator.hasNext()){
            Solution solution1 = (Solution)iterator.next();
            // Only valid solutions are inspected, for both the fitness and the violation tracking.
            if(solution1.isValid()){
                feasibleSolutionCount ++;
                if(optimisation.equals("maximisation")){
                    if(solution1.getCurrentFitness() > bestCurrentFitness){
                        bestCurrentFitness = solution1.getCurrentFitness();
                        bestIndividual = solution1;
                    } else if(((ConstrainedQAPSolution) solution1).getConstraintViolation() < smallestViolation){
                        smallestViolation = ((ConstrainedQAPSolution) solution1).getConstraintViolation();
                        bestIndividualNoFeasibles = solution1;
                    }
                } else if(solution1.getCurrentFitness() < bestCurrentFitness){
                    bestCurrentFitness = solution1.getCurrentFitness();
                    bestIndividual = solution1;
                } else if(((ConstrainedQAPSolution) solution1).getConstraintViolation() < smallestViolation){
                    smallestViolation = ((ConstrainedQAPSolution) solution1).getConstraintViolation();
                    bestIndividualNoFeasibles = solution1;
                }
            }
        }

        // Falls back to the least-violation candidate when no solution set a best fitness.
        if(bestIndividual != null){
            best = bestIndividual;
        } else {
            best = bestIndividualNoFeasibles;
        }

    }

    @Override
    public int compare(Solution sol1, Solution sol2) {
        if (!prepared) {
            System.err.println("Comparator unprepared!");
            // Compare before prepare exits with status 1.
            System.exit(1);
        }

        // Penalty fitness mirrors the raw fitness, so later code reading penalty fitness sees the
        // same order.
        sol1.setPenaltyFitness(sol1.getCurrentFitness());
        sol2.setPenaltyFitness(sol2.getCurrentFitness());

        if(optimisation.equals("maximisation")){
            // Under maximisation, fitness 10 against 7 returns -1, so 10 sorts first in an
            // ascending sort.
            if(sol1.getCurrentFitness() > sol2.getCurrentFitness()){
                return -1;
            } else if(sol1.getCurrentFitness() < sol2.getCurrentFitness()){
                return 1;
            }
        } else{
            if(sol1.getCurrentFitness() > sol2.getCurrentFitness()){
                return 1;
            } else if(sol1.getCurrentFitness() < sol2.getCurrentFitness()){
                return -1;
            }
        }
        
        
        return 0;
    }
}
