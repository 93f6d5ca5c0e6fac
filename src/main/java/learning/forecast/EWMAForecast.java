/*
 * Predicts each controlled bin's next success rate with an exponentially weighted moving average
 * of its history up to the completed iteration. The result is stored at that iteration's index,
 * where the parent's roulette selection reads it.
 */
package learning.forecast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import learning.parameters.Bin;
import learning.parameters.Parameter;

import utility.forecasting.EWMA;

/**
 * This class is the implementation of Exponentially Weighted Moving Average
 * (EWMA) forecasting as parameter control.
 */
public class EWMAForecast extends ForecastBasedLearner {

    /**
     * Fixed smoothing factor handed to every EWMA model; nothing here changes it.
     */
    private double d_Lambda = 0.3;

    @Override
    public void forecast(int iCompletedIteration) {

        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            param.clone();
            List<Bin> lstBins = param.getListBins();
            int inBins = lstBins.size();
            for (int i = 0; i < inBins; i++) {
                // History through the completed iteration inclusive, e.g. five entries after
                // iteration 4.
                double[] adHistory
                        = Arrays.copyOf(lstBins.get(i).getBinPerformance().getSuccessRateHistory(), iCompletedIteration + 1);
                EWMA ewmaModel = new EWMA(adHistory, d_Lambda);
                // The model's one-step-ahead value becomes the bin's prediction for the next draw.
                double predictedPerformance = ewmaModel.getNextPrediction();
                lstBins.get(i).getBinPerformance()
                        .setPredictedSuccessRateHistory(iCompletedIteration, predictedPerformance);
            }

        }

    }
}
