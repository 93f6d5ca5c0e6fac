package learning.forecast;

import java.util.Arrays;
import java.util.List;

import jsc.datastructures.PairedData;
import jsc.regression.PearsonCorrelation;

import learning.parameters.Bin;
import learning.parameters.Parameter;

import utility.CommonFunctions;

/**
 * This class is the implementation of parameter control using Pearson
 * Forecasting. Linear regression as implemented by Pearson correlation is used
 * as forecasting model.
 */
public class PearsonForecast extends ForecastBasedLearner {

    /**
     * Fits a straight line to each bin's success history, up to and including iCompletedIteration,
     * and stores its value one step ahead as the prediction. The result is not clamped, so it can
     * fall outside [0,1].
     */
    @Override    
    public void forecast(int iCompletedIteration) {

        for (Parameter param : lstParametersToControl.values()) {
            List<Bin> lstBins = param.getListBins();
            for (int i = 0; i < lstBins.size(); i++) {
                double[] adHistory
                        = Arrays.copyOf(lstBins.get(i).getBinPerformance().getSuccessRateHistory(), iCompletedIteration + 1);
                double[] adIndexSet = CommonFunctions.getIndexSet(adHistory);
                PairedData o_PairedData = new PairedData(adIndexSet, adHistory);
                PearsonCorrelation o_PearsonCorrelation = null;

                try {
                    o_PearsonCorrelation = new PearsonCorrelation(o_PairedData);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    // A failure leaves this bin without a prediction; the other bins go on.
                    continue;
                }

                double A = o_PearsonCorrelation.getA();
                double B = o_PearsonCorrelation.getB();
                o_PearsonCorrelation.getR();
                // For example, A = 0.1, B = 0.02 and iteration 4 give 0.2.
                double next = A + (B * (iCompletedIteration + 1));

                double predictedPerformance = next;

                lstBins.get(i).getBinPerformance()
                        .setPredictedSuccessRateHistory(iCompletedIteration, predictedPerformance);
            }

        }

    }

}
