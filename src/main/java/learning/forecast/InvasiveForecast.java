package learning.forecast;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jsc.datastructures.PairedData;
import jsc.regression.PearsonCorrelation;

import learning.ParameterRangeLearner;
import learning.parameters.Bin;
import learning.parameters.Parameter;
import learning.parameters.ValueBin;

import solution.Solution;

import utility.CommonFunctions;
import utility.reporting.LearningReporting;

/**
 * This class is the implementation of parameter control using Invasive
 * Forecasting. The success rate of every bin is forecasted by linear
 * regression. The bin with the best forecasted success rate is split into two
 * tighter bins, and bins with a very low forecasted success rate are merged
 * into the preceding bin.
 */
public class InvasiveForecast extends ParameterRangeLearner {

    /**
     * For each parameter, forecasts every bin's next success rate with a linear fit over the
     * iteration index. The best-forecast bin is split, bins forecast below 0.05 are merged into
     * the preceding kept bin, and the bin list is replaced.
     */
    @Override
    public void adaptParameterBins(List<Solution> population, int iCompletedIteration,
            LearningReporting reporting) {
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {

            Parameter param = (Parameter) paramEntry.getValue();
            List<Bin> lstBins = param.getListBins();
            double bestBinPerformance = 0.0;
            // Starting at 0 and 1 means any forecast within [0,1] updates these.
            double worstBinPerformance = 1.0;

            for (Bin bin : lstBins) {
                double binPerformance = bin.getBinPerformance().getSuccessRateHistory()[iCompletedIteration];

                double[] adHistory
                        = Arrays.copyOf(bin.getBinPerformance().getSuccessRateHistory(), iCompletedIteration + 1);
                double[] adIndexSet = CommonFunctions.getIndexSet(adHistory);
                PairedData o_PairedData = new PairedData(adIndexSet, adHistory);

                PearsonCorrelation o_PearsonCorrelation = null;

                try {
                    o_PearsonCorrelation = new PearsonCorrelation(o_PairedData);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    // A failure leaves this bin without a forecast; the other bins go on.
                    continue;
                }

                double A = o_PearsonCorrelation.getA();
                double B = o_PearsonCorrelation.getB();
                o_PearsonCorrelation.getR();

                // Evaluates the fitted line one step past the completed iteration. For example, A
                // = 0.2, B = 0.05 and iteration 3 give 0.4.
                double next = A + (B * (iCompletedIteration + 1));

                bin.getBinPerformance()
                        .setPredictedSuccessRateHistory(iCompletedIteration, next);

                if (next > bestBinPerformance) {
                    bestBinPerformance = next;
                }

                if (next < worstBinPerformance) {
                    worstBinPerformance = next;
                }

                // A bin with no success this iteration gets a prediction of 0.01. This happens
                // after the best value is taken, so the bin is merged rather than split.
                if (binPerformance == 0.0) {
                    bin.getBinPerformance()
                            .setPredictedSuccessRateHistory(iCompletedIteration, 0.01);
                }
            }

            List<Bin> newLstBins = new LinkedList<>();

            for (Bin bin : lstBins) {
                double binPerformance
                        = bin.getBinPerformance().getPredictedSuccessRateHistory()[iCompletedIteration];
                // Every bin must be a ValueBin.
                Object oldMax = ((ValueBin) bin).getMax();
                Object oldMin = ((ValueBin) bin).getMin();

                // Ties with the best also split, so more than one bin can split.
                if (binPerformance == bestBinPerformance || binPerformance > bestBinPerformance) {
                    if (oldMax instanceof Double) {
                        // Splits at the midpoint. For example, [0, 8] becomes [0, 4] and
                        // [4.0001, 8].
                        double intervalLength = ((double) oldMax - (double) oldMin) / 2;

                        // tighten two bins around best bin
                        double newMax = (double) oldMin + intervalLength;
                        double newMin = (double) oldMin + intervalLength + .0001;

                        // create two new bins with the tight interval
                        Bin newBin1 = bin.clone();
                        ((ValueBin) newBin1).setMax(newMax);
                        Bin newBin2 = bin.clone();
                        ((ValueBin) newBin2).setMin(newMin);

                        newLstBins.add(newBin1);
                        newLstBins.add(newBin2);

                    } else if (oldMax instanceof Integer) {
                        // Integer division: [0, 8] becomes [0, 4] and [5, 8], and [0, 1] becomes
                        // [0, 0] and [1, 1]. Bounds of any other type add nothing, so the bin
                        // leaves the list.
                        int intervalLength = (((int) oldMax - (int) oldMin)) / 2;
                        // tighten two bins around best bin
                        int newMax = (int) oldMin + intervalLength;
                        int newMin = (int) oldMin + intervalLength + 1;

                        // create two new bins with the tight interval
                        Bin newBin1 = bin.clone();
                        ((ValueBin) newBin1).setMax(newMax);
                        Bin newBin2 = bin.clone();
                        ((ValueBin) newBin2).setMin(newMin);

                        newLstBins.add(newBin1);
                        newLstBins.add(newBin2);
                    }
                } else {
                    if (binPerformance < 0.05) {
                        // merge a weak bin into the preceding one
                        if (newLstBins.size() > 0) {
                            if (oldMax instanceof Double) {
                                ((ValueBin) newLstBins.get(newLstBins.size() - 1)).setMax((double) oldMax);
                            } else {
                                ((ValueBin) newLstBins.get(newLstBins.size() - 1)).setMax((int) oldMax);
                            }

                        } else {
                            // A weak first bin has nothing to merge into, so it is kept with a
                            // prediction of 0.05.
                            Bin newBin = ((ValueBin) bin).clone();
                            newBin.getBinPerformance().setPredictedSuccessRateHistory(iCompletedIteration, 0.05);
                            newLstBins.add(newBin);
                        }
                    } else {
                        Bin newBin = ((ValueBin) bin).clone();
                        newLstBins.add(newBin);
                    }

                }
            }

            param.setListBins(newLstBins);
        }
    }
}
