/*
 * Pairs an optimisation algorithm with a learning algorithm, each created by reflection from the
 * class names in the algo_type and learning_type properties. initialise must run before run, and
 * it builds the optimiser first because the learner's last setup step assigns random parameters to
 * the optimiser's population. run then alternates one optimisation iteration with a learning
 * callback that receives the population and the iteration index. Creation errors are printed and
 * swallowed, which leaves the affected field null.
 */
package solver;

import java.util.Properties;

import learning.LearningAlgorithm;

import problem.Problem;

import utility.reporting.LearningReporting;
import utility.reporting.Reporting;

public class AdaptiveAlgorithm {

    private Properties properties;
    private Algorithm optimisationAlgorithm;
    private LearningAlgorithm learningAlgorithm;
    private LearningReporting learningReporting;
    private Problem optimisationProblem;

    public AdaptiveAlgorithm(Properties props, LearningReporting reporting) {
        properties = props;
        learningReporting = reporting;
    }

    public void initialise(Problem problem) {
        optimisationProblem = problem;
        initialiseOptimisation();
        initialiseLearning();
    }

    
    public void run(Reporting optimisationReporting, int nIterations) {
        for (int i = 0; i < nIterations; i++) {
            optimisationAlgorithm.oneIteration(optimisationReporting);
            learningAlgorithm.onIterationComplete(optimisationAlgorithm.getPopulation(), i, learningReporting);
        }
    }

    
    public void initialiseOptimisation() {
        try {
            //create an instance of the algorithm
            optimisationAlgorithm = (Algorithm) (Class.forName(properties.getProperty("algo_type")).newInstance());            
            //initialise the algorithm
            optimisationAlgorithm.initialise(properties, optimisationProblem);
            System.gc();
        } catch (Exception ex) {
            System.out.print(ex.toString());
        }
    }

    
    /**
     * The steps run in this order so recording structures exist before parameters are assigned; if
     * the optimiser was not built, the population call fails here and the exception is printed.
     */
    public void initialiseLearning() {
        try {
           //create an instance of the learning agent
            learningAlgorithm = (LearningAlgorithm) (Class.forName(properties.getProperty("learning_type")).newInstance());
            //initialise the learning agent
            learningAlgorithm.initialise(properties);
            //initialise the parameters
            learningAlgorithm.initialiseParameters(properties);
            //initialise any recording structures
            learningAlgorithm.initialiseRecordingStructures();
            //assign random parameters to individuals in the population            
            learningAlgorithm.assignRandomParametersToSolutions(optimisationAlgorithm.getPopulation());
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }
}
