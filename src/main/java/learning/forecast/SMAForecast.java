/*
 * Predicts each controlled bin's next success rate with a simple moving average over its history
 * up to the completed iteration, using a window of three. The prediction is stored at that
 * iteration's index, where the parent's roulette selection reads it.
 */
package learning.forecast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import learning.parameters.Bin;
import learning.parameters.Parameter;

import utility.forecasting.SMA;

/**
 * This class is the implementation of Simple Moving Average (SMA) forecasting
 * as parameter control.
 */
public class SMAForecast extends ForecastBasedLearner {

    /**
     * Fixed window handed to every SMA model.
     */
    private int window = 3;

    @Override
    public void forecast(int iCompletedIteration) {
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            List<Bin> lstBins = param.getListBins();
            int inBins = lstBins.size();
            // Temporary array for one parameter's predictions; the stored copy lives in each bin's
            // performance.
            double[] adProbValues = new double[inBins];

            for (int i = 0; i < inBins; i++) {
                // History through the completed iteration inclusive, e.g. five entries after
                // iteration 4.
                double[] adHistory
                        = Arrays.copyOf(lstBins.get(i).getBinPerformance().getSuccessRateHistory(), iCompletedIteration + 1);
                SMA smaModel = new SMA(adHistory, window);
                adProbValues[i] = smaModel.getNextPrediction();
                lstBins.get(i).getBinPerformance()
                        .setPredictedSuccessRateHistory(iCompletedIteration, adProbValues[i]);
            }
        }
    }

}
