package learning;

import comparator.GenericComparator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import learning.parameters.Bin;
import learning.parameters.BinPerformance;
import learning.parameters.Parameter;
import learning.parameters.ValueParameter;

import solution.Solution;

import utility.reporting.LearningReporting;

/*
 LearningAlgorithm is the generic class for both single as well as multiobjective algorithms.
 It keeps the two main structures, one the list of parameters which are being learned, second properties 
 of the algorithm. Several methods in this basic class do little or nothing and are meant to be overridden in the 
 specific subclasses
 */
public class LearningAlgorithm {

    /*
     lstParameters contains the parameters which are controlled by this learning algorithm. It would be a generic form of now specific control parameters
     for each algorithm. Currently the selected configurable parameters contain a values list which is used for the bins.
     */
    protected Map<String, Parameter> lstParametersToControl;
    protected int nIterations;
    protected GenericComparator performanceMetric;
    protected Properties properties;
    protected int iMinIterations = 3;

    public void initialise(Properties props) {

        properties = props;
        // "iterations" must hold an integer; a missing or non-numeric value throws
        // NumberFormatException.
        this.nIterations = Integer.parseInt(properties.getProperty("iterations"));

        try {
            // "learning_metric" names a GenericComparator class with a no-argument constructor. If
            // creating it fails, the error is printed and performanceMetric stays null. Its
            // toString is the key for all performance histories.
            performanceMetric = (GenericComparator) Class.forName(properties.getProperty("learning_metric")).newInstance();
        } catch (Exception ex) {
            System.out.print(ex.toString());
        }
    }

    /*
     Based on the configurable parameters in the properties file, this method creates the various parameter objects which each being encapsulating lists of individual bin objects
     */
    public void initialiseParameters(Properties properties) {
        lstParametersToControl = new HashMap<String, Parameter>();

        String valueParameters = (String) properties.get("value_parameters");
        // The list is read in groups of four: name, number of bins, min, max. For example,
        // "a,4,0.0,1.0,b,2,0.5,0.9" defines two parameters. The body advances i three times and
        // the loop header once per group. A count that is not a multiple of four throws
        // ArrayIndexOutOfBoundsException.
        String[] vParams = valueParameters.split(",");
        for (int i = 0; i < vParams.length; i++) {
            String name = vParams[i++];
            Parameter newParameter = new ValueParameter(name,
                    Integer.parseInt(vParams[i++]), //number of bins
                    Double.parseDouble(vParams[i++]),
                    Double.parseDouble(vParams[i])); // min, max values
            newParameter.initialiseBins(this.nIterations);
            // A repeated name replaces the earlier parameter.
            lstParametersToControl.put(name, newParameter);

        }
    }

    /*
     Initialise the structure where bin data like usage, performance values etc.. are collected
     */
    public void initialiseRecordingStructures() {
        /*
         The lists of all configurable parameters and their ranges are initialised earlier
         */
    }

    /*
     The API used by the main interface to tell algorithm that required number of instances
     in the batch have been created and it's time to do whatever it needs to do at the end
     of the iteration
     */
    public void onIterationComplete(List<Solution> population, int iCurrentIteration, LearningReporting reporting) {
        /*
         For each parameter currently being controlled by the learning algorithm, the following data is saved for the current bin : 
         a) bin (iCurrentIteration, belonging to iParam parameter) usage count + 1 
         b) bin (iCurrentIteration, belonging to iParam parameter)  performance average + currentperformance value of the solution (newly recorded in the instance)
         */
        for (Solution sol : population) {

            // All three histories are recorded before preComputeStats runs, because subclasses
            // read them for iCurrentIteration.
            for (Parameter prm : sol.getParameterMap().values()) {
                Bin curSolutionBin = prm.getCurrentBin();
                Parameter controlledParam = lstParametersToControl.get(prm.getName().toString());
                Bin controlledBin = controlledParam.getBin(curSolutionBin.getBinIndex());

                controlledBin.getBinPerformance().setUsageHistory(iCurrentIteration, curSolutionBin.getCurrentValue());//TODO: check
                controlledBin.getBinPerformance().setPerformanceHistory(performanceMetric.toString(), iCurrentIteration, sol.getCurrentFitness());
                controlledBin.getBinPerformance().setPerformanceChangeHistory(performanceMetric.toString(), iCurrentIteration, sol.getFitnessChange());

            }
        }

        /*
         Update derived statistics
         */
        preComputeStats(population, iCurrentIteration, reporting);
        /*
         Create the instances for next iteration
         */
        prepareInstancesForNextIteration(population, iCurrentIteration);
        if (iCurrentIteration + 1 == nIterations) {
            doFinalTasks(population, reporting);
        }
    }

    /*
     Once all iterations of all generations are complete, this method is called to 
     perform final tasks like displays, final actions etc..
     */
    public void doFinalTasks(List<Solution> population, LearningReporting reporting) {

        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            for (Bin bin : param.getListBins()) {
                BinPerformance bPer = bin.getBinPerformance();
                for (int i = 0; i < nIterations; i++) {
                    String printRes = "Parameter," + param.getName() + ",Bin," + bin.getAlias() + ",Itr," + i + ",AveragePerformance," + bPer.getAveragePerformanceHistory(performanceMetric.toString(), i);
                    reporting.report(printRes);
                }
            }
        }
    }

    /*
     Since this method should do all tasks that are done on a per iteration basis, its major purpose is to prepare the
     required data structures for instances of next iteration. The base implementation does nothing.
     */
    public void prepareInstancesForNextIteration(List<Solution> population, int iCompletedIteration) {

    }

    /*
     just as the prepareInstancesforNextIteration, it creates an initial population of solutions
     with random values for parameters.
     */
    public void assignRandomParametersToSolutions(List<Solution> population) {

        for (Solution sol : population) {
            // Give a valid random configurable parameter list to the instance

            HashMap<Object, Parameter> solutionParametersMap = new HashMap<Object, Parameter>();
            for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
                Parameter prm = (Parameter) paramEntry.getValue();
                // Each solution receives a clone rather than the controlled parameter itself. The
                // map is keyed by getName, the same key used when matching back in
                // onIterationComplete.
                Parameter newParam = prm.clone();
                newParam.initialiseRandomly(0);
                solutionParametersMap.put(newParam.getName(), newParam);

            }
            sol.setParameterMap(solutionParametersMap);
        }
    }

    /*
     currently performs the calculation of data from the iteration results that is required by the control mechanism.
     this information normally indicates what happened within an iteration  e.g. in our case, historical average usage 
     of each bin of each relevant parameter.
     */
    protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {

    }

}
