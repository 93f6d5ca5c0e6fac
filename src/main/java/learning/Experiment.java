/*
 * Measures, for each iteration, how often each bin of each controlled parameter produced
 * outperformers against a fitness threshold taken from the whole population, and reports those
 * rates. The inherited onIterationComplete records per-bin performance and usage, then calls
 * preComputeStats. That method first fixes the threshold via getPercentile and then scores every
 * bin against it. doFinalTasks replays each bin's stored success rates to the reporting sink.
 */
package learning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import learning.parameters.Bin;
import learning.parameters.Parameter;

import solution.Solution;

import utility.CommonFunctions;
import utility.reporting.LearningReporting;

public class Experiment extends LearningAlgorithm{
    private double percentile = 0.5;  // (0 - 0.5] considered best
    /**
     * This is recomputed at the start of every preComputeStats call, so it holds only the latest
     * iteration's cut-off.
     */
    private double threshold;

    @Override
    protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {

        this.threshold = this.getPercentile(population, this.percentile);

        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            for (Bin bin : param.getListBins()) {
                List<Double> binPerfHistory = bin.getBinPerformance().getPerformanceHistory(performanceMetric.toString())[iCompletedIteration];

                int inAboveAvg = 0;
                // A bin with no performance list for this iteration counts zero outperformers.
                if(binPerfHistory!=null){
                    inAboveAvg = CommonFunctions.getOutperformerCount(binPerfHistory, threshold);
                }
                int inTotalUsage = 0;
                try {
                    inTotalUsage = bin.getBinPerformance().getUsageHistory()[iCompletedIteration].size();
                }
                catch (Exception ex){
                    System.out.println(ex.toString());
                }
                // For example, 3 outperformers out of 8 uses give 0.375. A bin with no usage,
                // including one whose usage lookup failed above, gets 0.01 instead.
                double dSuccessProbability = (inTotalUsage > 0) ? inAboveAvg / (double) inTotalUsage : 0.01;  // avoid div by zero
                bin.getBinPerformance().setSuccessRateHistory(iCompletedIteration, dSuccessProbability);
                reporting.report("Parameter," + param.getName() + "," + bin.getAlias() + ",Performance," + dSuccessProbability);
            }
        }
    }


    /**
     * calculates the best percentile (defined in percentile) from the given population
     * @param population the total population
     * @param percentile the fraction of the population considered best
     * @return the threshold fitness value of that percentile
     */
    public double getPercentile(List<Solution> population, double percentile){

        ArrayList<Double> lstSorted = new ArrayList<>();

        for(Solution el: population){
            lstSorted.add(el.getCurrentFitness());
        }

        Collections.sort(lstSorted);

        // Fitness is sorted ascending, so with 10 solutions and percentile 0.5 the index is 5,
        // which is the sixth smallest value. The percentile must be above 0 and the population
        // non-empty, because an index equal to the size makes get throw.
        int iIndex =  (int)((1.0-percentile)*lstSorted.size());

        return lstSorted.get(iIndex);
    }



    @Override
    public void doFinalTasks(List<Solution> population, LearningReporting reporting) {

        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            for (Bin bin : param.getListBins()) {
                double[] performanceHistory = bin.getBinPerformance().getSuccessRateHistory();
                // The loop bound is the bin's own data size, not nIterations.
                for (int i = 0; i < bin.getBinPerformance().getDataSize(); i++) {
                    String printRes = "Parameter," + param.getName() + ",Bin," + bin.getAlias() + ",Itr," + i + ",SucessRate," + performanceHistory[i];
                    reporting.report(printRes);
                }
            }
        }

    }
}
