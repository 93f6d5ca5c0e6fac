package learning;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import learning.parameters.Bin;
import learning.parameters.Parameter;
import learning.parameters.ValueBin;

import solution.Solution;

import utility.reporting.LearningReporting;

/**
 * Extends the success-based learner by adapting the value ranges of the bins after each iteration:
 * the most successful bins are split and the least successful ones are merged into their neighbour.
 */
public class ParameterRangeLearner extends SuccessBasedLearner {

    /**
     * The superclass must run first: it stores this iteration's success rates, which the bin
     * reshaping below reads at index iCompletedIteration.
     */
    @Override
    protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {
        super.preComputeStats(population, iCompletedIteration, reporting);
        
        // reshape the bins using the success rates just computed
        adaptParameterBins(population, iCompletedIteration, reporting);
    }
    
    /**
     * adaptParameterBins
     * 
     * 1. A bin whose success rate is at least the best success rate is split into two bins.
     * 2. A bin whose success rate is at most the worst success rate is merged into the previous bin.
     * 3. All other bins are kept as they are.
     */
    public void adaptParameterBins(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {

        // Each controlled parameter gets its own bin list, so bins are reshaped independently per
        // parameter.
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();

            List<Bin> lstBins = param.getListBins();
            
            // find the best/worst bin performance for this parameter
            double bestBinPerformance = lstBins.get(0).getBinPerformance().getSuccessRateHistory()[iCompletedIteration];
            // Best and worst both start from the same seed value, so a list where every bin has
            // that rate ends with best == worst.
            double worstBinPerformance = bestBinPerformance;
            for (Bin bin : lstBins) {
                double binPerformance = bin.getBinPerformance().getSuccessRateHistory()[iCompletedIteration];
                if (binPerformance > bestBinPerformance)
                    bestBinPerformance = binPerformance;
                if (binPerformance < worstBinPerformance)
                    worstBinPerformance = binPerformance;
                // A rate of 0.0 is stored as 0.01, the lowest a rate can then be, so the worst
                // becomes 0.01 too and the merge test below, which re-reads the stored rate, finds it.
                if (binPerformance == 0.0)
                    bin.getBinPerformance().setSuccessRateHistory(iCompletedIteration, worstBinPerformance = 0.01);
            }

            // replace the old bins with new bins
            List<Bin> newLstBins = new LinkedList<Bin>();
            
            // iterate over the existing bins to create the new ones
            for (Bin xbin : lstBins) {
                // this approach only works for continuous bins
                ValueBin bin = (ValueBin) xbin;
                // Re-read here, so a bin whose stored rate was lifted from 0.0 to 0.01 above is
                // tested with 0.01.
                double binPerformance = bin.getBinPerformance().getSuccessRateHistory()[iCompletedIteration];
                double oldMax = bin.getMax();
                double oldMin = bin.getMin();

                // if this bin is undefeated, split it into two bins
                if (binPerformance >= bestBinPerformance) {
                    
                    // half the range of this bin
                    double intervalLength = ((Double.valueOf(oldMax) - Double.valueOf(oldMin))/2.0);
                    
                    // find the values for the new bins
                    double newMax = (Double.valueOf(oldMin) + intervalLength);
                    // Example: min 0, max 8 gives intervalLength 4 and a split at 0 + 4 = 4, so
                    // the halves are [0, 4] and [4.0001, 8]. The 0.0001 offset keeps the two bins
                    // from sharing the value 4.
                    double newMin = (Double.valueOf(oldMin) + intervalLength) + 0.0001;

                    // add the new bins
                    Bin newBin1 = bin.clone();
                    ((ValueBin)newBin1).setMax(newMax);
                    Bin newBin2 = bin.clone();
                    ((ValueBin)newBin2).setMin(newMin);
                    // Lower half first, so the new list stays in ascending value order.
                    newLstBins.add(newBin1);
                    newLstBins.add(newBin2);
                }
                
                // if the bin is among the worst, merge it into the previous one
                else if (binPerformance <= worstBinPerformance) {
                    // a first bin cannot be merged backwards, so it is kept unless it is also the last bin
                    if (newLstBins.size() > 0 || bin.getMax() == ((ValueBin)param.getListBins().get(lstBins.size()-1)).getMax()) {
                        // extend the previous bin to cover this one
                        ((ValueBin)newLstBins.get(newLstBins.size()-1)).setMax(oldMax);
                    }
                    else {
                        // With no earlier bin to extend, the first bin is carried over unchanged.
                        Bin newBin = bin.clone();
                        newLstBins.add(newBin);
                    }
                }
                // otherwise, add a clone of this bin
                else {
                    Bin newBin = bin.clone();
                    newLstBins.add(newBin);
                }
            }
            // The list is swapped in only after the loop, so the loop above always walks the old,
            // unmodified list.
            param.setListBins(newLstBins);
        }        
    }

}
