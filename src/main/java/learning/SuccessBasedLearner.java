package learning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import learning.parameters.Bin;
import learning.parameters.Parameter;

import solution.Solution;

import utility.CommonFunctions;
import utility.reporting.LearningReporting;

/**
 * SuccessBasedLearner tracks a success rate for each bin on a per-iteration basis, counting the bin's instances
 * that outperform a population percentile threshold.
 */
public class SuccessBasedLearner extends LearningAlgorithm {

    /**
     * Percentile of the population fitness used as the criteria for success.
     */
    private double percentile = 0.5;
    
    /**
     * 'threshold' is set after each iteration to define success.
     * Each bin's success rate is computed from the instances in its value range that outperform this threshold.
     */
    private double threshold;
    
    /**
     * @see LearningAlgorithm#preComputeStats(List<Solution>, int, LearningReporting)
     */
    @Override
    protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {
        // determine the 'pivot' threshold for success
        threshold = getPercentile(population, percentile);

        // compute the success rate of each parameter bin according to the threshold
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            // All bins are scored against the single threshold computed above for this population.
            Parameter param = (Parameter) paramEntry.getValue();

            // get the success of each parameter bin
            for (Bin bin : param.getListBins()) {
                // This iteration's entry is null when no value from the bin was sampled in it; the
                // count then stays 0.
                List<Double> binPerfHistory = bin.getBinPerformance().getPerformanceHistory(performanceMetric.toString())[iCompletedIteration];
                // the bin's success rate is defined by the performance of the bin's contents compared to the threshold
                int inAboveAvg = 0;
                if (binPerfHistory == null) {
                    // bin has not been visited/sampled in this iteration
                } else {
                    inAboveAvg = CommonFunctions.getOutperformerCount(binPerfHistory, threshold);
                }
                // The denominator is the bin's usage this iteration, not the population size.
                int inTotalUsage = bin.getBinPerformance().getUsageHistory()[iCompletedIteration].size();
                // Example: 3 of 4 uses above the threshold gives 0.75. An unused bin gets 0.01
                // rather than 0, so it keeps a small roulette weight.
                double dSuccessProbability = inTotalUsage > 0 ? (double) inAboveAvg / (double) inTotalUsage : 0.01;
                bin.getBinPerformance().setSuccessRateHistory(iCompletedIteration, dSuccessProbability);
            }
        }        
    }
    
    /**
     * Sorts the current fitness values ascending and returns the element at index (1 - dPercentile) * size.
     */
    public double getPercentile(List<Solution> population, double dPercentile) {
        // Only current fitness values are copied, so sorting leaves the population order
        // untouched.
        ArrayList<Double> lstSorted = new ArrayList<Double>();
        for (Solution el: population) {
            lstSorted.add(el.getCurrentFitness());
        }
        Collections.sort(lstSorted);

        // The cast truncates. With dPercentile 0.5 and 10 values, the index is 5. dPercentile must
        // be above 0, since 0 gives index == size, and an empty population throws on get.
        int iIndex = (int) ((1 - dPercentile) * lstSorted.size());
        return lstSorted.get(iIndex);
    }

    /**
     * @see LearningAlgorithm#doFinalTasks(List<Solution>, LearningReporting)
     */
    @Override
    public void doFinalTasks(List<Solution> population, LearningReporting reporting) {
        // Report the success rate of each bin in each iteration
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();

            for (Bin bin : param.getListBins()) {
                double[] performanceHistory = bin.getBinPerformance().getSuccessRateHistory();
                // One line per recorded iteration, from 0 to getDataSize() - 1.
                for (int i = 0; i < bin.getBinPerformance().getDataSize(); i++) {
                    // Line format: Parameter,<name>,Bin,<alias>,Itr,<i>,SucessRate,<rate>.
                    String printRes = "Parameter," + param.getName() + ",Bin," +
                                            bin.getAlias() + ",Itr," + i + "," +
                                            "SucessRate," + performanceHistory[i];
                    reporting.report(printRes);
                }
            }
        }
    }
    
    /**
     * The default method for preparing instances for use in the next iteration is to design a fitness-proportionate roulette wheel,
     * with the bins in the parameter-list representing the slices of the wheel and the success rate being the roulette weight.
     * The order of the bins in the parameter list is retained in the wheel.
     * Modify this method to experiment with different selection functions.
     * 
     * @see LearningAlgorithm#prepareInstancesForNextIteration(List<Solution>, int)
     */
    @Override
    public void prepareInstancesForNextIteration(List<Solution> population, int iCompletedIteration) {
        for (Solution sol : population) {
            // A fresh map per solution replaces the old one at the end, so the previous parameter
            // objects are not modified.
            HashMap<Object, Parameter> solParameterMap = new HashMap<Object, Parameter>();

            for (Map.Entry paramEntry : sol.getParameterMap().entrySet()) {
                Parameter param = (Parameter) paramEntry.getValue();
                // generate a new instance of the controlled parameter, whose bins may have been reshaped
                Parameter newParameter = lstParametersToControl.get(param.getName().toString()).clone();

                List<Bin> lstBins = newParameter.getListBins();
                
                // use a roulette wheel to select the new bin for the new solution
                double[] adProbValues = new double[lstBins.size()];
                // Weights follow the bin list order, so the roulette index maps straight back to a
                // bin position.
                for (int i = 0; i < lstBins.size(); i++)
                    adProbValues[i] = lstBins.get(i).getBinPerformance().getSuccessRateHistory()[iCompletedIteration];
                int iBinIndex = CommonFunctions.doRoulette(adProbValues);
                
                // assign a random value of the selected bin as the current parameter value
                Bin newCurrentBin = newParameter.getBin(iBinIndex);
                newCurrentBin.setCurrentValueRandomly(iCompletedIteration);
                newParameter.setCurrentBin(newCurrentBin);
                // Keyed by name, matching how the learner's own parameter map is looked up.
                solParameterMap.put(newParameter.getName(), newParameter);
            }
            sol.setParameterMap(solParameterMap);
        }
    }
}
