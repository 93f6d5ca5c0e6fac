/*
 * Runs the GA with SuccessBasedLearner on an 8-position, 3-item constrained sequence problem and
 * checks every reported best against a separate scorer. score computes the fitness of a cyclic
 * sequence, and allScores enumerates every value it can take. The tests compare either the Fitness
 * lines or the sequences that CPReporting prints with these values. instance writes the positions
 * as a single linked cycle, and the last test lets the run create a problem file that does not
 * exist yet.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import utility.TestProps;

/**
 * GA with a learner on the constrained sequence problem, run from Main.
 */
public class ConstrainedJobTest {

	/**
	 * The run-length cap. sequence passes it as property k, so score and the program use the same
	 * cap.
	 */
	static final int K = 3;

	/** Runs of equal values along the cycle, each capped at K, score value^(run/K) * run. */
	static double score(int[] cycle) {
		int n = cycle.length;
		// With only one value there is no boundary to start from, and the rotation loop below
		// would run past the end of the array.
		if (Arrays.stream(cycle).distinct().count() == 1) {
			return 0; // one run that never closes
		}
		int start = 0;
		// Moves start to the first value that differs from its cyclic predecessor, so no run is
		// split at the wrap. For {1,1,0,1}, start becomes 2, and the 1s at 3, 0 and 1 count as one
		// run of 3.
		while (cycle[start] == cycle[(start + n - 1) % n]) {
			start++;
		}
		double fitness = 0;
		for (int i = 0; i < n;) {
			int run = 1;
			while (run < n && cycle[(start + i + run) % n] == cycle[(start + i) % n]) {
				run++;
			}
			if (run > 1) {
				int capped = Math.min(run, K);
				// With K = 3, a run of three 2s adds 2^1 * 3 = 6 and a run of two 2s adds 2^(2/3)
				// * 2 ≈ 3.17. Runs of 0s add 0.
				fitness += Math.pow(cycle[(start + i) % n], (double) capped / K) * capped;
			}
			// Jumps past the whole run, so each position belongs to exactly one run.
			i += run;
		}
		return fitness;
	}

	/** The fitness of every assignment of 3 item types to 8 positions. */
	static Set<Double> allScores() {
		Set<Double> scores = new HashSet<>();
		// 6561 = 3^8. Each code is read as eight base-3 digits, lowest digit first, so every
		// assignment comes up once. The set keeps only the distinct scores.
		for (int code = 0; code < 6561; code++) {
			int[] cycle = new int[8];
			for (int i = 0, c = code; i < 8; i++, c /= 3) {
				cycle[i] = c % 3;
			}
			scores.add(score(cycle));
		}
		return scores;
	}

	static Properties sequence(String file, String comparator, String reporting) {
		// Uses seed 5, 2 runs of 20 iterations, eight positions and three items. The problem file,
		// the comparator and the reporting class differ per test.
		return TestProps.of("runs", "2", "rand_seed", "5", "iterations", "20", "learning", "yes", "learning_type",
				"learning.SuccessBasedLearner", "learning_metric", "comparator.singleObjective.FitnessComparator",
				"value_parameters", "mutationRate,4,0.0,0.5,crossoverRate,4,0.5,1.0", "algo_type", "solver.GA",
				"problem", "problem.QAP.ConstrainedQAPProblem", "problem_file", file, "problem_size", "8", "items", "3",
				"solution", "solution.QAP.ConstrainedQAPSolution", "comparator", comparator, "reporting", reporting,
				"optimisation_type", "maximisation", "population_size", "20", "mating_pool", "0.5", "crossover_prob",
				"0.9", "mutation_prob", "0.1", "function_evaluations", "1000", "FE", "1000", "k", "" + K, "o", "2",
				"c", "2");
	}

	static String instance() throws Exception {
		// the positions 0..7 linked into one cycle in the order 0 5 2 7 4 1 6 3
		int[] order = { 0, 5, 2, 7, 4, 1, 6, 3 };
		int[][] links = new int[8][8];
		for (int i = 0; i < 8; i++) {
			// Links each position to the next one in order, and 3 back to 0, so the matrix holds
			// one cycle of length 8.
			links[order[i]][order[(i + 1) % 8]] = 1;
		}
		return MainRun.write("sequence8.dat", "8 3\n" + MainRun.matrix(links));
	}

	@Test
	public void farmaniWrightBestsAreFitnessValuesOfTheInstance() throws Exception {
		Set<Double> scores = allScores();
		List<String> results = MainRun.run(sequence(instance(), "comparator.constraints.FarmaniWrightComparator",
				"utility.reporting.SOReporting"), "learning.SuccessBasedLearnerResults.csv");
		List<String> bests = results.stream().filter(l -> l.contains(",Fitness,")).toList();
		// 2 runs times 20 iterations.
		assertEquals(40, bests.size());
		for (String line : bests) {
			assertTrue(scores.contains(Double.parseDouble(line.split(",")[3])), line);
		}
	}

	/** Checks each best against the score of the sequence CPReporting prints beside it. */
	static void checkSequences(List<String> results) {
		// Keeps the lines that are neither parameter reports nor start with "Fitness". Each is
		// read as a best followed by its sequence.
		List<String> bests = results.stream().filter(l -> !l.contains("Parameter") && !l.startsWith("Fitness"))
				.toList();
		assertEquals(40, bests.size());
		for (String line : bests) {
			String[] v = line.split(", ");
			int[] cycle = new int[v.length - 1];
			for (int i = 0; i < cycle.length; i++) {
				cycle[i] = Integer.parseInt(v[i + 1].trim());
			}
			// The score recomputed from the printed sequence must match the printed best to within
			// 1e-9.
			assertEquals(score(cycle), Double.parseDouble(v[0]), 1e-9, line);
		}
	}

	@Test
	public void tessemaYenWithTheSequenceReport() throws Exception {
		checkSequences(MainRun.run(sequence(instance(), "comparator.constraints.TessemaYenComparator",
				"utility.reporting.CPReporting"), "learning.SuccessBasedLearnerResults.csv"));
		List<String> batch = Files.readAllLines(Path.of("Results", "learning.SuccessBasedLearnerBatch.csv"));
		// The batch report has one line per run and then an Average line.
		assertEquals(3, batch.size());
		assertTrue(Double.parseDouble(batch.get(0)) > 0);
		assertTrue(batch.get(2).startsWith("Average,"));
	}

	@Test
	public void aMissingInstanceIsCreatedAndRun() throws Exception {
		// Removes any leftover file so that the run has to create it. The last assertion checks
		// the header of the new file.
		new File("new8.dat").delete();
		checkSequences(MainRun.run(sequence("new8.dat", "comparator.constraints.FarmaniWrightComparator",
				"utility.reporting.CPReporting"), "learning.SuccessBasedLearnerResults.csv"));
		assertTrue(Files.readAllLines(Path.of("new8.dat")).get(0).startsWith("8 3"));
	}
}
