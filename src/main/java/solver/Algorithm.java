/*
 * Abstract base for population optimisers. initialise loads the comparator named by the comparator
 * property, stores the problem, resets its evaluation counter and sets the starting best fitness
 * from optimisation_type. Subclasses supply oneIteration and getPopulation.
 */
package solver;

import comparator.GenericComparator;

import java.util.List;
import java.util.Properties;

import problem.Problem;

import solution.Solution;

import utility.reporting.Reporting;

public abstract class Algorithm {

    protected int matingPoolSize;
    protected Problem optimisationProblem;
    protected GenericComparator currentComparator;
    protected double bestFitness;
    protected int noImprovementCounter;

    public void initialise(Properties props, Problem problem) {
        try {
            currentComparator = (GenericComparator) (Class.forName(props.getProperty("comparator")).newInstance());
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        optimisationProblem = problem;        
        optimisationProblem.resetCouter();
        noImprovementCounter = 0;      

        // A missing optimisation_type property makes this call throw NullPointerException.
        if (props.getProperty("optimisation_type").equals("maximisation")) {
            bestFitness = Double.MAX_VALUE;
        } else {
            bestFitness = 0;
        }
    }

    public void changeParameters(Properties props) {
        // Here mating_pool is read as a whole count.
        matingPoolSize = Integer.parseInt(props.getProperty("mating_pool"));
    }

    public abstract void oneIteration(Reporting optimisationReporting);

    
    public void run(Reporting reporting, int nIterations) {
        for (int i = 0; i < nIterations; i++) {
            // The counter is reset before every iteration, so each iteration gets a fresh
            // evaluation budget.
            optimisationProblem.resetCouter();
            oneIteration(reporting);
        }
    }

    public abstract List<Solution> getPopulation();
}
