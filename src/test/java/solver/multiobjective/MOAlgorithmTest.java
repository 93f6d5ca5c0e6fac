/*
 * Checks pieces of the multi-objective search. Hype's front extraction must place a strictly
 * better offspring alone in the first front. HypeComparator with one hypervolume sample must keep
 * a zero estimate for a solution no sample hits. MSOPSComparator, once prepared, must sort the
 * dominating solution first and the dominated one last.
 */
package solver.multiobjective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.junit.jupiter.api.Test;

import comparator.multiObjective.HypeComparator;
import comparator.multiObjective.MSOPSComparator;
import problem.QAP.MOQAPProblem;
import solution.MOSolution;
import solution.Solution;
import solution.QAP.MOQAPSolution;
import utility.TestProps;
import utility.Utils;

public class MOAlgorithmTest {

	@Test
	public void frontsArePeeledFromTheWorkingPopulation() {
		Utils.random = new Random(4);
		// The problem is set to minimisation, with a population of 6 and 1000 function
		// evaluations. The sample and target settings are the only comparator inputs given.
		Properties props = TestProps.of("comparator", "comparator.multiObjective.HypeComparator", "HV_sample", "100", "population",
				"6", "mating_pool", "4", "solution", "solution.QAP.MOQAPSolution", "mutation_dist", "2",
				"tournament_size", "2", "crossover_prob", "0.9", "optimisation_type", "minimisation",
				"function_evaluations", "1000");
		// all flows are 0, so every assignment costs (0, 0)
		MOQAPProblem problem = new MOQAPProblem(5, 2);
		problem.initialise(props);
		Hype hype = new Hype();
		hype.initialise(props, problem);
		// Initialisation fills the population to the configured size of 6.
		assertEquals(6, hype.MOPopulation.size());

		// an offspring better than the whole initial population
		MOSolution offspring = hype.MOPopulation.get(0).clone();
		// Objective values are (−1, −1) against (0, 0) for every other solution. Under
		// minimisation the offspring dominates all of them.
		offspring.setFitnessForObjective(-1, 0);
		offspring.setFitnessForObjective(-1, 1);
		hype.MOPopulation.add(offspring);
		// Fronts are extracted from the population that includes the added offspring. The new
		// solution is not ranked separately.
		hype.fastExtractNonDomFronts();

		assertEquals(1, hype.nondominatedFronts.get(0).size());
		// The first front is exactly this offspring object, compared by identity.
		assertSame(offspring, hype.nondominatedFronts.get(0).get(0));
	}

	/** Random assignments carrying the given cost vectors. */
	static List<Solution> withCosts(MOQAPProblem problem, int[][] costs) {
		List<Solution> solutions = new ArrayList<>();
		for (int[] cost : costs) {
			MOQAPSolution sol = new MOQAPSolution();
			sol.initialiseRandomly(problem);
			// The first argument is the cost and the second is the objective index.
			sol.setFitnessForObjective(cost[0], 0);
			sol.setFitnessForObjective(cost[1], 1);
			solutions.add(sol);
		}
		return solutions;
	}

	@Test
	public void hypeKeepsAZeroEstimateForASolutionNoSampleHits() {
		Utils.random = new Random(5);
		MOQAPProblem problem = new MOQAPProblem(5, 2);
		HypeComparator comparator = new HypeComparator();
		// With HV_sample set to 1, a single sample is drawn per pass.
		comparator.initialise(TestProps.of("HV_sample", "1"), problem);
		List<Solution> population = withCosts(problem, new int[][] { { 1, 10 }, { 5, 5 }, { 10, 1 } });
		// one sample rarely lies behind all three: the pass is kept rather than sampled again
		comparator.prepare(population);
		// At least one of the three solutions ends with a hypervolume of exactly 0 rather than an
		// estimate from a resampled pass.
		assertTrue(population.stream().anyMatch(sol -> ((MOSolution) sol).getHypervolume() == 0));
	}

	@Test
	public void msopsPutsTheDominatedSolutionLast() {
		Utils.random = new Random(8);
		MOQAPProblem problem = new MOQAPProblem(5, 2);
		MSOPSComparator comparator = new MSOPSComparator();
		comparator.initialise(TestProps.of("targets", "4"), problem);
		// (1, 1) dominates every other vector and (9, 9) is dominated by every other vector, so
		// the two ends of the order are fixed whatever happens in between.
		List<Solution> rest = withCosts(problem, new int[][] { { 5, 5 }, { 9, 9 }, { 1, 1 }, { 2, 3 } });
		Solution worst = rest.get(1);
		Solution best = rest.get(2);

		// as Hype's selection and tournament use it
		comparator.prepare(rest);
		// prepare runs before sorting, so compare works on values computed for this population.
		Collections.sort(rest, comparator);
		assertSame(best, rest.get(0));
		assertSame(worst, rest.get(3));
		// −1 means the best solution orders before the worst.
		assertEquals(-1, comparator.compare(best, worst));
	}
}
