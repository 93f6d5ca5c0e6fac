/*
 * Runs the whole program through MainRun, once per learner class, with the GA and learning
 * switched on, and checks the best of each iteration that it reports. adaptive builds the shared
 * configuration. bests first scans the console text of the last run for exception lines and then
 * parses the report, so it has to follow MainRun.run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

import utility.TestProps;

/**
 * Adaptive GA (learning=yes): every learner controls mutationRate and crossoverRate through
 * AdaptiveAlgorithm, run from Main.
 */
public class AdaptiveJobTest {

	static Properties adaptive(String learner, String problem, String solution) {
		// Uses seed 7 and 2 runs of 20 iterations. Only the learner and the problem and solution
		// classes change between tests.
		return TestProps.of("runs", "2", "rand_seed", "7", "iterations", "20", "learning", "yes", "learning_type",
				learner, "learning_metric", "comparator.singleObjective.FitnessComparator", "value_parameters",
				"mutationRate,4,0.0,0.5,crossoverRate,4,0.5,1.0", "clustering_type",
				"learning.clustering.EntropyKMeansClustering", "algo_type", "solver.GA", "problem", problem,
				"solution", solution, "comparator", "comparator.singleObjective.FitnessComparator", "reporting",
				"utility.reporting.SOReporting", "optimisation_type", "maximisation", "population_size", "20",
				"mating_pool", "0.5", "crossover_prob", "0.9", "mutation_prob", "0.1", "function_evaluations", "500");
	}

	/** The per-iteration bests, after checking that the run printed no exception. */
	static List<Double> bests(List<String> results) {
		// Any console line that names an exception fails the test, unless it names STATException
		// or IgnoreSeason.
		for (String line : MainRun.printed.split("\n")) {
			// ARIMA's notices for a history still shorter than its lags, or that no model fits, are expected
			assertTrue(!line.contains("Exception") || line.contains("STATException") || line.contains("IgnoreSeason"), line);
		}
		// Takes the fourth comma-separated field of each ",Fitness," line as that iteration's
		// best.
		List<Double> bests = results.stream().filter(l -> l.contains(",Fitness,"))
				.map(l -> Double.parseDouble(l.split(",")[3])).toList();
		// 2 runs times 20 iterations gives 40 lines, so a missing or extra iteration report fails
		// here.
		assertEquals(40, bests.size());
		return bests;
	}

	@ParameterizedTest
	@ValueSource(strings = { "learning.LearningAlgorithm", "learning.AODE", "learning.Experiment",
			"learning.SuccessBasedLearner", "learning.ParameterRangeLearner", "learning.ParameterRangeClusterer",
			"learning.forecast.ForecastBasedLearner", "learning.forecast.ARIMAForecast",
			"learning.forecast.EWMAForecast", "learning.forecast.PearsonForecast", "learning.forecast.SMAForecast",
			"learning.forecast.InvasiveForecast", "learning.benchmarks.APLearner", "learning.benchmarks.PMLearner",
			"learning.benchmarks.MABLearner", "learning.benchmarks.DMABLearner",
			"learning.benchmarks.AverageCreditAssignment", "learning.benchmarks.ExtremeCreditAssignment" })
	public void learnerControlsTheGAOnRoyalRoad(String learner) throws Exception {
		// The report file is named after the learner class, followed by Results.csv.
		List<String> results = MainRun.run(
				adaptive(learner, "problem.RoyalRoad.RoyalRoadProblem", "solution.RoyalRoad.RoyalRoadSolution"),
				learner + "Results.csv");
		for (double best : bests(results)) {
			// part values (0.02 a one in an incomplete block) plus bonuses, at most 4.2
			assertTrue(best > 0 && best <= 4.2, "" + best);
		}
		// the learner's end-of-run report covers the last iteration
		assertTrue(results.stream().anyMatch(l -> l.contains(",Itr,19,")));
	}

	@Test
	public void selfAvoidingWalkBestsAreWalksOnTheGrid() throws Exception {
		String learner = "learning.SuccessBasedLearner";
		// Runs a single learner on the self-avoiding walk problem. Its bests must lie between 1
		// and 15 inclusive.
		List<String> results = MainRun.run(adaptive(learner, "problem.SAW.SAWProblem", "solution.SAW.SAWSolution"),
				learner + "Results.csv");
		for (double best : bests(results)) {
			assertTrue(best >= 1 && best <= 15, "" + best);
		}
	}
}
