/*
 * Checks the benchmark selectors and credit windows. Six iterations of history are recorded in
 * which bin 1's metric rises and bin 0's stays flat. Each learner then chooses bins for a large
 * population, and most solutions must land in bin 1. Two further checks cover credit windows: a
 * full window drops its oldest reward, and a window that starts at the first iteration is used.
 */
package learning.benchmarks;

import static learning.Learners.METRIC;
import static learning.Learners.controlled;
import static learning.Learners.learner;
import static learning.Learners.population;
import static learning.Learners.successes;
import static learning.Learners.using;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import learning.LearningAlgorithm;
import solution.Solution;

/**
 * The benchmark learners choose the next bins from the rewards and successes they recorded.
 */
public class SelectorTest {

	/** Bin 1 does better every iteration, bin 0 never changes. */
	private static List<Solution> rewardBinOne(LearningAlgorithm learner) {
		// With 200 solutions, the share that lands in bin 1 reflects the learner's preference
		// rather than a few random draws.
		List<Solution> population = population(learner, 200);
		for (int it = 0; it < 6; it++) {
			controlled(learner).getBin(0).getBinPerformance().setPerformanceHistory(METRIC, it, 0.0);
			// Bin 1 records 0, 1, 2, 3, 4, 5 across iterations 0 to 5. Every step is an
			// improvement over the last, while bin 0 never moves.
			controlled(learner).getBin(1).getBinPerformance().setPerformanceHistory(METRIC, it, (double) it);
			// preComputeStats is called on each concrete type, so the learner is matched by type.
			// Anything that is not one of the first three must be a DMABLearner.
			if (learner instanceof APLearner ap) {
				ap.preComputeStats(population, it, null);
			} else if (learner instanceof PMLearner pm) {
				pm.preComputeStats(population, it, null);
			} else if (learner instanceof MABLearner mab) {
				mab.preComputeStats(population, it, null);
			} else {
				((DMABLearner) learner).preComputeStats(population, it, null);
			}
		}
		// Preparation runs at iteration 5, the last iteration that has recorded history.
		learner.prepareInstancesForNextIteration(population, 5);
		return population;
	}

	@Test
	public void selectorsFavourTheRewardedBin() {
		for (LearningAlgorithm learner : new LearningAlgorithm[] { learner(new APLearner(), 10, 2),
				learner(new PMLearner(), 10, 2), learner(new MABLearner(), 10, 2), learner(new DMABLearner(), 10, 2) }) {
			long chosen = using(rewardBinOne(learner), 1);
			// The threshold is 140 of 200, which is 70%. It requires a clear majority without
			// demanding that every solution pick bin 1.
			assertTrue(chosen > 140, learner.getClass().getSimpleName() + " chose bin 1 for " + chosen + " of 200");
		}
	}

	@Test
	public void aFullWindowDropsItsOldestReward() {
		CreditAssignment credit = new CreditAssignment(2, true, 2, false);
		for (double reward : new double[] { 2, 1, 2 }) {
			// The rewards arrive as 2, 1, 2. A window of 2 keeps only the last two, which are 1
			// and 2.
			credit.addReward(reward);
		}
		// the first 2 has left the window; the last reward is the second
		assertEquals(2, credit.getLastReward(true));
	}

	@Test
	public void creditWindowsStartWithTheFirstIteration() {
		for (LearningAlgorithm learner : new LearningAlgorithm[] { learner(new AverageCreditAssignment(), 10, 2),
				learner(new ExtremeCreditAssignment(), 10, 2) }) {
			// Only iteration 0 has a rate. Bin 0 records 0 and bin 1 records 0.8.
			successes(learner, 0, 0.0);
			successes(learner, 1, 0.8);
			List<Solution> population = population(learner, 30);
			learner.prepareInstancesForNextIteration(population, 0);
			// All 30 solutions take bin 1. That can only happen if a window ending at iteration 0
			// includes iteration 0's own rate.
			assertEquals(30, using(population, 1));
		}
	}
}
