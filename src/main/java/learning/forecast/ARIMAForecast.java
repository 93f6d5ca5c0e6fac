/*
 * Predicts each bin's next success rate by fitting an automatic ARIMA model to the first
 * differences of its success-rate history, then adding the forecast difference to the history's
 * mean. ForecastBasedLearner calls this once the warm-up iterations have passed. The prediction is
 * stored at the completed iteration's index, where the roulette selection that follows reads it.
 */
package learning.forecast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import learning.parameters.Bin;
import learning.parameters.Parameter;

import utility.CommonFunctions;
import utility.forecasting.AutoARIMA;

/**
 * This class is the implementation of auto Autoregressive Integrated Moving 
 * Average (auto ARIMA) forecasting as parameter control
 */
public class ARIMAForecast extends ForecastBasedLearner {

    @Override    
    public void forecast(int iCompletedIteration) {

        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            List<Bin> lstBins = param.getListBins();

            for (int i = 0; i < lstBins.size(); i++) {

                // Takes entries 0 through iCompletedIteration inclusive, padding with zeros if the
                // stored history is shorter.
                double[] adHistory
                        = Arrays.copyOf(lstBins.get(i).getBinPerformance().getSuccessRateHistory(), iCompletedIteration + 1);

                // first differences of the success rate history
                double[] diffSeries = new double[adHistory.length];
                // A leading zero keeps the series as long as the history; e.g. 0.2, 0.5, 0.4
                // becomes 0, 0.3, -0.1.
                diffSeries[0] = 0;

                for (int j = 1; j < adHistory.length; j++) {
                    diffSeries[j] = adHistory[j] - adHistory[j - 1];
                }

                int[] adIntIndexSet = CommonFunctions.getIntIndexSet(diffSeries);                
                AutoARIMA autoArima = new AutoARIMA(adIntIndexSet, diffSeries);

                try {
                    autoArima.compute(5);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    // A failure leaves this bin's prediction unset; the other bins go on.
                    continue;
                }

                autoArima.forecast(1);

                double[] outlierForecast = autoArima.getForecast();
                double average = CommonFunctions.getAverage(adHistory);
                // Adds the forecast difference back onto a level; e.g. forecast 0.05 and mean 0.4
                // give 0.45.
                double predictedPerformance = outlierForecast[0] + average;

                lstBins.get(i).getBinPerformance()
                        .setPredictedSuccessRateHistory(iCompletedIteration, predictedPerformance);
            }

        }

    }

}
