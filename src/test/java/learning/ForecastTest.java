package learning;

import static learning.Learners.learner;
import static learning.Learners.population;
import static learning.Learners.successes;
import static learning.Learners.using;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import learning.forecast.ARIMAForecast;
import learning.forecast.PearsonForecast;
import learning.forecast.SMAForecast;
import learning.parameters.BinPerformance;
import solution.Solution;

/**
 * The forecasts of the forecast-based learners on known success histories.
 */
public class ForecastTest {

	@Test
	public void smaPredictsTheMeanOfTheLastThreeRates() {
		SMAForecast sma = learner(new SMAForecast(), 10, 1);
		BinPerformance performance = successes(sma, 0, 0.1, 0.5, 0.2, 0.6, 0.4);
		sma.forecast(4);
		assertEquals(0.4, performance.getPredictedSuccessRateHistory()[4], 1e-12);
	}

	@Test
	public void pearsonForecastsExtendTheLineAndChooseTheNextBins() {
		PearsonForecast pearson = learner(new PearsonForecast(), 10, 2);
		successes(pearson, 0, 0, 0, 0, 0);
		BinPerformance rising = successes(pearson, 1, 0.1, 0.2, 0.3, 0.4);
		List<Solution> population = population(pearson, 30);

		pearson.prepareInstancesForNextIteration(population, 3);

		assertEquals(0.5, rising.getPredictedSuccessRateHistory()[3], 1e-12);
		// bin 0 is forecast to succeed never, so every solution takes bin 1
		assertEquals(30, using(population, 1));
	}

	@Test
	public void arimaPredictsTheNextChangeOfAnAlternatingHistoryAddedToItsMean() {
		ARIMAForecast arima = learner(new ARIMAForecast(), 20, 2);
		// no model fits bin 0's flat history; bin 1 is still forecast
		successes(arima, 0, new double[12]);
		double[] rates = { 0.5, 0.9, 0.55, 0.85, 0.5, 0.9, 0.6, 0.9, 0.5, 0.95, 0.5, 0.9 };
		BinPerformance performance = successes(arima, 1, rates);
		arima.forecast(11);
		double mean = Arrays.stream(rates).average().getAsDouble();
		// the rate last rose by about 0.4, so it is expected to fall by about as much
		assertEquals(mean - 0.4, performance.getPredictedSuccessRateHistory()[11], 0.05);
	}
}
