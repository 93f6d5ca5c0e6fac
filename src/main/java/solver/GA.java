/*
 * Evolves a fixed-size population. Each iteration fills a mating pool by binary tournaments, pairs
 * parents for crossover and mutation, and adds each evaluated offspring whose fitness is new. It
 * then sorts with the comparator, trims back to populationSize and reports a clone of the first
 * solution. The population and mating pool are fields shared by these steps. If the evaluation
 * budget runs out during reproduction, the remaining pairs are skipped but selection still runs,
 * and parents left in the pool carry over to the next iteration.
 */
package solver;

import comparator.GenericComparator;

import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import problem.Problem;

import solution.Solution;

import utility.OutOfFunctionEvaluationsException;
import utility.StagnationException;
import utility.Utils;
import utility.reporting.Reporting;

public class GA extends Algorithm {

    private double crossoverRate;
    private double mutationRate;
    private List<Solution> matingPool;
    protected List<Solution> population;
    protected int populationSize;

    public GA() {
    }

    public void initialise(Properties props, Problem problem) {
        super.initialise(props, problem);
        currentComparator.initialise(props, problem);
        populationSize = Integer.parseInt(props.getProperty("population_size"));
        crossoverRate = Double.parseDouble(props.getProperty("crossover_prob"));
        mutationRate = Double.parseDouble(props.getProperty("mutation_prob"));
        population = new LinkedList();
        matingPool = new LinkedList();

        // Here mating_pool is a fraction of the population: 100 solutions with 0.5 give 50
        // tournaments per iteration.
        matingPoolSize = (int) (populationSize * Double.parseDouble(props.getProperty("mating_pool")));

        int i = 0;
        Solution sol;
        try {
            // A solution that cannot be created or evaluated stops the start.
            while (i < populationSize) {
                // Each start solution is built from the class named by the solution property, and
                // its evaluation counts against the problem's budget.
                sol = (Solution) (Class.forName(props.getProperty("solution")).newInstance());
                sol.initialiseRandomly(problem);
                sol.evaluateSolution(problem);
                population.add(sol);
                i++;
            }
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
       
    }

    public void changeParameters(Properties props) {
        // Unlike initialise, this reads mating_pool as a whole count; raising populationSize only
        // stops trimming and adds no solutions.
        populationSize = Integer.parseInt(props.getProperty("population_size"));
        matingPoolSize = Integer.parseInt(props.getProperty("mating_pool"));
        crossoverRate = Double.parseDouble(props.getProperty("crossover_prob"));
        mutationRate = Double.parseDouble(props.getProperty("mutation_prob"));
    }

    private void addToPopulationNoDuplicates(Solution sol) {
        // Duplicates are judged by fitness alone, so an offspring is dropped when any member has
        // the same score, even if its moves differ.
        for (int i = population.size() - 1; i >= 0; i--) {
            if (population.get(i).getCurrentFitness() == sol.getCurrentFitness()) {
                return;
            }
        }
        population.add(sol);
    }


    public void oneIteration(Reporting reporting) {
        doBinaryTournament();
        try {
            doReproduction();
        } catch (OutOfFunctionEvaluationsException ex) {
            // When evaluations run out, selection runs here and again below, and the second pass
            // re-sorts an already trimmed list.
            doSelection(currentComparator);
        }
        doSelection(currentComparator);
        // After doSelection, index 0 is first in the comparator's order.
        reporting.addBest(population.get(0).clone());
        
    }

    private void doReproduction() throws OutOfFunctionEvaluationsException {

        int x2;
        Solution sol2;
        Solution sol1;

        // Empties the mating pool. A pair is formed whenever another parent remains after the
        // first draw. Otherwise the drawn parent is discarded without offspring.
        while (!matingPool.isEmpty()) {
            int x1 = Utils.random.nextInt(matingPool.size());
            sol1 = matingPool.remove(x1);
            if (!matingPool.isEmpty()) {
                x2 = Utils.random.nextInt(matingPool.size());
                sol2 = matingPool.remove(x2);
                // Both parents are mutated after crossover, so the mutations start from the
                // parents, not the children.
                doCrossover(sol1, sol2);
               
                doMutation(sol1); 
              
                doMutation(sol2); 
            }

            
        }
    }

    private void reinitialisePopulation() throws OutOfFunctionEvaluationsException {
        Iterator<Solution> iterator = population.iterator();
        Solution sol;
        while (iterator.hasNext()) {

            sol = iterator.next();
            sol.initialiseRandomly(optimisationProblem);
            sol.evaluateSolution(optimisationProblem);
        }
    }

    private void doStochasticUniversalSelection() {
        double min = population.get(0).getPenaltyFitness();
        double max = population.get(population.size() - 1).getPenaltyFitness();
        double interval = Math.abs(max - min) / (matingPoolSize + 1);
        double currentLocation = population.get(populationSize - 1).getPenaltyFitness() - Utils.random.nextDouble() * interval;
        int j = 0;
        for (int i = 0; i < matingPoolSize; i++) {
            currentLocation = currentLocation - interval;
            j = 0;
            while (j < population.size() - 1) {
                if (currentLocation < population.get(j).getPenaltyFitness() && currentLocation > population.get(j + 1).getPenaltyFitness()) {
                    if (population.get(j).getPenaltyFitness() - currentLocation < currentLocation - population.get(j + 1).getPenaltyFitness()) {
                        matingPool.add(population.get(j));

                    } else {
                        matingPool.add(population.get(j + 1));
                    }
                    break;
                }
                j++;
            }

        }

    }

    private void doCrossover(Solution sol1, Solution sol2) throws OutOfFunctionEvaluationsException {
        if (sol1 == sol2) {
            return; //do not crossover with self
        }
        // Both children are evaluated before either is added, so if the second evaluation exhausts
        // the budget, neither child joins the population.
        Solution children[] = sol1.corssover(sol2, crossoverRate);

        children[0].evaluateSolution(optimisationProblem);

        children[1].evaluateSolution(optimisationProblem);

        addToPopulationNoDuplicates(children[0]);
        addToPopulationNoDuplicates(children[1]);
    }

  
    private void doMutation(Solution sol) throws OutOfFunctionEvaluationsException {
        Solution sol2;
        // The returned solution is evaluated before it is offered, so the duplicate test uses its
        // new fitness.
        sol2 = sol.uniformSwapMutatation(mutationRate);

        sol2.evaluateSolution(optimisationProblem);

        addToPopulationNoDuplicates(sol2);
    }

   
    protected void doSelection(GenericComparator fitnessComp) {
        // prepare receives the whole population before the sort and unprepare follows it. Trimming
        // then removes from the end: 130 members with populationSize 100 drop indices 129 down to
        // 100.
        fitnessComp.prepare(population);
        Collections.sort(population, fitnessComp);
        fitnessComp.unprepare();

        for (int i = population.size() - 1; i >= populationSize; i--) {
            population.remove(i);
        }
    }

    private void checkImprovement(Reporting reporting) throws StagnationException {
        if (population.get(0).getCurrentFitness() == bestFitness) {
            noImprovementCounter++;
        } else {
            bestFitness = population.get(0).getCurrentFitness();
            noImprovementCounter = 0;
        }
        if (noImprovementCounter == 50) {
            throw new StagnationException();
        }

    }

    public List<Solution> getPopulation() {
        return population;
    }

    private void doBinaryTournament() {

        int x1;
        int x2;
        int result;
        Solution sol1 = null;
        Solution sol2;

        BitSet bs = new BitSet();
        currentComparator.prepare(population);
        // Runs matingPoolSize tournaments. The BitSet marks winners' indices, so a solution wins
        // at most once per call while losers may be drawn again. Every round needs at least two
        // unmarked indices, so matingPoolSize must be below the population size or the draw loops
        // never end.
        for (int i = 0; i < matingPoolSize; i++) {
            do {
                x1 = Utils.random.nextInt(population.size());
                try {
                sol1 = population.get(x1);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            } while (bs.get(x1));

            do {
                x2 = Utils.random.nextInt(population.size());
                sol2 = population.get(x2);
            } while (bs.get(x2) || x1 == x2);

            result = currentComparator.compare(sol1, sol2);

            // Only a result of exactly -1 favours sol1; ties and any other value send sol2 to the
            // pool.
            if (result == -1) {
                matingPool.add(sol1);
                bs.set(x1);
            } else {
                matingPool.add(sol2);
                bs.set(x2);
            }
        }
        currentComparator.unprepare();
    }

}
