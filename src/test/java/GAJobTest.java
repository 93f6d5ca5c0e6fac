/*
 * Runs the plain GA without a learner on a 5-facility QAP instance and checks its reports against
 * a brute-force enumeration of the costs of all 120 permutations. plain writes the instance and
 * applies overrides given as key, value pairs. The other tests swap in RoyalRoad, or check that an
 * unknown solution class makes the start throw IllegalStateException.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import utility.TestProps;

/**
 * Plain GA (learning=no) on a QAP instance read from a file, run from Main.
 */
public class GAJobTest {

	/**
	 * DISTANCE[i][j] = |i - j|, so the locations lie on a line. FLOW is symmetric.
	 */
	static final int[][] DISTANCE = { { 0, 1, 2, 3, 4 }, { 1, 0, 1, 2, 3 }, { 2, 1, 0, 1, 2 }, { 3, 2, 1, 0, 1 },
			{ 4, 3, 2, 1, 0 } };
	static final int[][] FLOW = { { 0, 5, 0, 2, 1 }, { 5, 0, 3, 0, 0 }, { 0, 3, 0, 0, 4 }, { 2, 0, 0, 0, 7 },
			{ 1, 0, 4, 7, 0 } };

	/** The cost of every permutation of the 5 facilities. */
	static Set<Double> allCosts() {
		Set<Double> costs = new HashSet<>();
		for (int[] p : MainRun.permutations(5)) {
			costs.add(MainRun.cost(DISTANCE, FLOW, p));
		}
		return costs;
	}

	static Properties plain(String... changes) throws Exception {
		// The file holds the size, then the distance matrix, then the flow matrix, which is the
		// order SOQAPProblem.fillMatrix reads.
		String file = MainRun.write("qap5.dat", "5\n" + MainRun.matrix(DISTANCE) + MainRun.matrix(FLOW));
		Properties props = TestProps.of("runs", "2", "rand_seed", "3", "iterations", "30",
				"learning", "no", "algo_type", "solver.GA", "problem", "problem.QAP.SOQAPProblem", "problem_file", file,
				"solution", "solution.QAP.SOQAPSolution", "comparator", "comparator.singleObjective.FitnessComparator",
				"reporting", "utility.reporting.SOReporting", "optimisation_type", "minimisation", "population_size",
				"20", "mating_pool", "0.5", "crossover_prob", "0.9", "mutation_prob", "0.2", "function_evaluations",
				"500");
		// The overrides are set after the defaults, so they replace them. An odd number of
		// arguments throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < changes.length; i += 2) {
			props.setProperty(changes[i], changes[i + 1]);
		}
		return props;
	}

	@Test
	public void gaFindsTheOptimumOfASmallInstance() throws Exception {
		List<String> batch = MainRun.run(plain(), "solver.GABatch.csv");

		Set<Double> costs = allCosts();
		// The problem is a minimisation, so the optimum is the lowest enumerated cost.
		double optimum = costs.stream().min(Double::compare).get();
		// The batch holds one best per run and then the Average line, so both runs must reach the
		// optimum.
		assertEquals(3, batch.size());
		assertEquals(optimum, Double.parseDouble(batch.get(0)));
		assertEquals(optimum, Double.parseDouble(batch.get(1)));
		assertTrue(batch.get(2).startsWith("Average," + optimum + ",stdev"));

		List<String> bests = Files.readAllLines(Path.of("Results", "solver.GAResults.csv"));
		// 2 runs times 30 iterations.
		assertEquals(60, bests.size());
		for (String line : bests) {
			assertTrue(costs.contains(Double.parseDouble(line.split(",")[3])), line);
		}
	}

	@Test
	public void royalRoadRunsWithoutALearner() throws Exception {
		List<String> bests = MainRun.run(plain("problem", "problem.RoyalRoad.RoyalRoadProblem", "solution",
				"solution.RoyalRoad.RoyalRoadSolution", "optimisation_type", "maximisation"), "solver.GAResults.csv");
		assertEquals(60, bests.size());
		for (String line : bests) {
			double best = Double.parseDouble(line.split(",")[3]);
			// The same bound on RoyalRoad fitness that the adaptive tests use.
			assertTrue(best > 0 && best <= 4.2, line);
		}
	}

	@Test
	public void anUnknownSolutionClassStopsTheStart() {
		// The finally block in MainRun.run restores System.out before the exception reaches
		// assertThrows.
		assertThrows(IllegalStateException.class, () -> MainRun.run(plain("solution", "solution.QAP.NoSuchSolution"),
				"solver.GABatch.csv"));
	}
}
