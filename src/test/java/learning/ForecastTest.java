package learning;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import learning.forecast.ARIMAForecast;
import learning.forecast.PearsonForecast;
import learning.forecast.SMAForecast;
import learning.parameters.BinPerformance;

/**
 * The forecasts of the forecast-based learners on known success histories.
 */
public class ForecastTest {

	static Properties props(String... keysAndValues) {
		Properties props = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return props;
	}

	static <T extends LearningAlgorithm> T learner(T learner, int iterations, int bins) {
		learner.initialise(props("iterations", "" + iterations, "learning_metric",
				"comparator.singleObjective.FitnessComparator"));
		learner.initialiseParameters(props("value_parameters", "mutationRate," + bins + ",0.0,1.0"));
		learner.initialiseRecordingStructures();
		return learner;
	}

	static BinPerformance history(LearningAlgorithm learner, int bin, double... successRates) {
		BinPerformance performance = learner.lstParametersToControl.get("mutationRate").getBin(bin).getBinPerformance();
		for (int i = 0; i < successRates.length; i++) {
			performance.setSuccessRateHistory(i, successRates[i]);
		}
		return performance;
	}

	@Test
	public void smaPredictsTheMeanOfTheLastThreeRates() {
		SMAForecast sma = learner(new SMAForecast(), 10, 1);
		BinPerformance performance = history(sma, 0, 0.1, 0.5, 0.2, 0.6, 0.4);
		sma.forecast(4);
		assertEquals(0.4, performance.getPredictedSuccessRateHistory()[4], 1e-12);
	}

	@Test
	public void pearsonExtendsTheLeastSquaresLine() {
		PearsonForecast pearson = learner(new PearsonForecast(), 10, 1);
		BinPerformance performance = history(pearson, 0, 0.1, 0.2, 0.3, 0.4);
		pearson.forecast(3);
		assertEquals(0.5, performance.getPredictedSuccessRateHistory()[3], 1e-12);
	}

	@Test
	public void arimaPredictsTheNextChangeOfAnAlternatingHistoryAddedToItsMean() {
		ARIMAForecast arima = learner(new ARIMAForecast(), 20, 1);
		double[] rates = { 0.2, 0.6, 0.25, 0.55, 0.2, 0.6, 0.3, 0.6, 0.2, 0.65, 0.2, 0.6 };
		BinPerformance performance = history(arima, 0, rates);
		arima.forecast(11);
		double mean = Arrays.stream(rates).average().getAsDouble();
		// the rate last rose by about 0.4, so it is expected to fall by about as much
		assertEquals(mean - 0.4, performance.getPredictedSuccessRateHistory()[11], 0.05);
	}
}
