package learning;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import learning.parameters.Bin;
import learning.parameters.Parameter;

import solution.Solution;

import utility.CommonFunctions;
import utility.reporting.LearningReporting;

/*
 This class implements the AODE learning algorithm. In each iteration, it calculates the performance of bins as a function of differnce
 between the overall performance of current instances and the perofrmance of bins representing the value of parameter used in creating that instance
 At the end, it prints out the evolution in the performance of each bin and the final values of the parameter
 */
public class AODE extends LearningAlgorithm {

    /**
     * A bin's success rate for the iteration is the share of its recorded performance values that
     * outperform the population's average fitness change. For example, 3 of 4 uses gives 0.75, and
     * an unused bin gets 0.0.
     */
    @Override
    protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {
        //Get the new performance values for each bin

        // Get average performance for all solutions
        List<Double> performanceRec = new LinkedList<Double>();
        for (Solution sol : population) {
            performanceRec.add(sol.getFitnessChange());
        }

        //Calculate average performance
        double dAveragePerf = CommonFunctions.getAverage(performanceRec);
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            for (Bin bin : param.getListBins()) {
                // The bin's performance history for this iteration must already have been filled
                // by onIterationComplete.
                int inAboveAvg = CommonFunctions.getOutperformerCount(bin.getBinPerformance().getPerformanceHistory(performanceMetric.toString())[iCompletedIteration], dAveragePerf);
                int inTotalUsage = bin.getBinPerformance().getUsageHistory()[iCompletedIteration].size();
                double dSuccessProbability = (inTotalUsage > 0) ? inAboveAvg / (double) inTotalUsage : 0.0;
                bin.getBinPerformance().setSuccessRateHistory(iCompletedIteration, dSuccessProbability);
            }
        }

    }


    /*
     Being per iteration, this method is first called at the time of the first iteration on the randomly created solutions, 
     and then in the other subsequent iterations on the newly created instances. The creation is done in the 
     prepareInstances method, which is calles from this method only
     */
    @Override
    public void onIterationComplete(List<Solution> population, int iCurrentIteration, LearningReporting reporting) {
        // Each solution's parameter is matched to the controlled parameter by name and to the
        // controlled bin by bin index. Every name a solution carries must therefore exist in
        // lstParametersToControl.
        for (Solution sol : population) {

            //Get the performance metric value of the solution
            double dPerf = sol.getFitnessChange();  // the change, compared below with the average change

            // For each parameter, get the bin index for that parameter of the solution being iterated upon and then perform appropriate increments and operations on the average performance and sample count of that bin'
            for (Map.Entry paramEntry : sol.getParameterMap().entrySet()) {
                Parameter param = (Parameter) paramEntry.getValue();
                // Get the parameter of this solution

                Bin curBin = param.getCurrentBin();
                // Get the corresponding parameter and bin in the controller lstParameters list
                Parameter controlledParam = lstParametersToControl.get(param.getName().toString());
                Bin controlledBin = controlledParam.getBin(curBin.getBinIndex());

                //Record usage history
                controlledBin.getBinPerformance().setUsageHistory(iCurrentIteration, curBin.getCurrentValue());

                //Record performance history
                controlledBin.getBinPerformance().setPerformanceHistory(performanceMetric.toString(), iCurrentIteration, dPerf);

                // Visit the bins of the other parameters of this solution
                for (Map.Entry otherParamEntry : sol.getParameterMap().entrySet()) {
                    Parameter otherParam = (Parameter) otherParamEntry.getValue();
                    if (!param.getName().equals(otherParam.getName())) {
                        otherParam.getCurrentBin();
                    }
                }
            }
        }

        /*
         Update derived statistics
         */
        preComputeStats(population, iCurrentIteration, reporting);
        /*
         Create the instances for next iteration only if this is not the last iteration
         */
        if (iCurrentIteration + 1 == nIterations) {
            doFinalTasks(population, reporting);
        } else {
            prepareInstancesForNextIteration(population, iCurrentIteration);
        }
    }
}
