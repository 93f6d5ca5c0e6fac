/*
 * Runs multi-objective algorithms on a 6-facility, 2-objective QAP instance and checks the final
 * front of each run. mo writes the instance with its reference point and applies overrides.
 * allCosts enumerates the cost pair of each of the 720 permutations. checkFronts parses each
 * "Run," block and requires that the points are real costs, that none dominates another, and that
 * the printed hypervolume equals one computed exactly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import utility.TestProps;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Hype and ARMOAlgorithm on a 2-objective QAP instance read from a file, run from Main.
 */
public class MOJobTest {

	static final int[][] DISTANCE = { { 0, 1, 2, 3, 4, 5 }, { 1, 0, 1, 2, 3, 4 }, { 2, 1, 0, 1, 2, 3 },
			{ 3, 2, 1, 0, 1, 2 }, { 4, 3, 2, 1, 0, 1 }, { 5, 4, 3, 2, 1, 0 } };
	static final int[][][] FLOWS = {
			{ { 0, 5, 0, 2, 1, 3 }, { 5, 0, 3, 0, 0, 1 }, { 0, 3, 0, 0, 4, 2 }, { 2, 0, 0, 0, 7, 0 },
					{ 1, 0, 4, 7, 0, 6 }, { 3, 1, 2, 0, 6, 0 } },
			{ { 0, 1, 8, 0, 2, 0 }, { 1, 0, 0, 6, 3, 2 }, { 8, 0, 0, 1, 0, 5 }, { 0, 6, 1, 0, 0, 4 },
					{ 2, 3, 0, 0, 0, 1 }, { 0, 2, 5, 4, 1, 0 } } };
	/**
	 * The reference value for both objectives. It is written into the file header and bounds the
	 * hypervolume below.
	 */
	static final int REFERENCE = 400;

	/** The cost vectors of all permutations of the 6 facilities. */
	static Set<List<Double>> allCosts() {
		Set<List<Double>> costs = new HashSet<>();
		for (int[] p : MainRun.permutations(6)) {
			// Each permutation gives one point: its cost under each flow matrix, with the same
			// distance matrix for both.
			costs.add(List.of(MainRun.cost(DISTANCE, FLOWS[0], p), MainRun.cost(DISTANCE, FLOWS[1], p)));
		}
		return costs;
	}

	static Properties mo(String... changes) throws Exception {
		String file = MainRun.write("moqap6.dat", "facilities = 6 objectives = 2\nmatrices follow\nHVReferencePoints = "
				+ REFERENCE + "," + REFERENCE + "\n" + MainRun.matrix(DISTANCE) + "\n" + MainRun.matrix(FLOWS[0]) + "\n"
				+ MainRun.matrix(FLOWS[1]));
		Properties props = TestProps.of("runs", "2", "rand_seed", "11", "iterations", "1000", "learning", "no",
				"algo_type", "solver.multiobjective.Hype", "problem", "problem.QAP.MOQAPProblem", "problem_file", file,
				"solution", "solution.QAP.MOQAPSolution", "comparator", "comparator.multiObjective.HypeComparator",
				"reporting", "utility.reporting.MOReporting", "optimisation_type", "minimisation", "population", "12",
				"mating_pool", "6", "tournament_size", "2", "mutation_dist", "3", "crossover_prob", "0.9",
				"HV_sample", "500", "targets", "4", "function_evaluations", "1500");
		for (int i = 0; i < changes.length; i += 2) {
			props.setProperty(changes[i], changes[i + 1]);
		}
		return props;
	}

	/**
	 * Checks each run's front: real costs of the instance, mutually non-dominated, and the
	 * hypervolume against the file's reference point.
	 */
	static void checkFronts(Properties props) throws Exception {
		List<String> lines = MainRun.run(props, props.getProperty("algo_type") + "Results.csv");
		Set<List<Double>> costs = allCosts();
		// Must equal the number in each "Run," header, so the blocks have to appear in order 0, 1.
		int run = 0;
		for (int i = 0; i < lines.size(); i++) {
			if (!lines.get(i).startsWith("Run,")) {
				continue;
			}
			assertTrue(lines.get(i).startsWith("Run," + run + ","));
			List<double[]> front = new ArrayList<>();
			// The first point sits on the header line itself, and the later points follow on their
			// own lines.
			String row = lines.get(i).substring(("Run," + run + ",").length());
			// A line without a comma ends the block and holds the printed hypervolume.
			while (row.contains(",")) {
				String[] v = row.split(",");
				double[] point = { Double.parseDouble(v[0]), Double.parseDouble(v[1]) };
				assertTrue(costs.contains(List.of(point[0], point[1])), row);
				front.add(point);
				// Advancing i here keeps the outer loop from scanning the front's lines again.
				row = lines.get(++i);
			}
			// With the points sorted by the first cost, the area splits into rectangles. For
			// example, (100,300) and (200,100) give 100*100 + 200*300 = 70000.
			front.sort((a, b) -> Double.compare(a[0], b[0]));
			double hv = 0;
			for (int k = 0; k < front.size(); k++) {
				double[] p = front.get(k);
				for (double[] q : front) {
					// q != p compares references, so two equal points in the front also fail.
					assertFalse(q != p && q[0] <= p[0] && q[1] <= p[1], "dominated point in the front");
				}
				double next = k + 1 < front.size() ? front.get(k + 1)[0] : REFERENCE;
				hv += (next - p[0]) * (REFERENCE - p[1]);
			}
			assertEquals(hv, Double.parseDouble(row), 1e-9);
			run++;
		}
		// The configuration asks for two runs.
		assertEquals(2, run);
	}

	@ParameterizedTest
	@ValueSource(strings = { "500", "-1" })
	public void hypeWithSampledAndExactHypervolume(String samples) throws Exception {
		checkFronts(mo("HV_sample", samples));
	}

	@Test
	public void armoWithTheRankingComparator() throws Exception {
		checkFronts(mo("algo_type", "solver.multiobjective.ARMOAlgorithm", "comparator",
				"comparator.multiObjective.RankingComparator"));
	}

	@Test
	public void hypeWithMSOPSToleratesTooFewTargets() throws Exception {
		// printed keeps only the output of the second call, so the notice has to come from the run
		// with targets = 1.
		checkFronts(mo("comparator", "comparator.multiObjective.MSOPSComparator"));
		checkFronts(mo("comparator", "comparator.multiObjective.MSOPSComparator", "targets", "1"));
		assertTrue(MainRun.printed.contains("target should be >=2"));
	}
}
