/*
 * Checks probability matching over three operators. The floor is 0.1 and quality moves halfway
 * toward the best reward. Each probability is 0.1 plus a share of the remaining 0.7 proportional
 * to that operator's quality.
 */
package learning.benchmarks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.LinkedList;

import org.junit.jupiter.api.Test;

public class ProbMatchingTest {

	private static ProbMatching selector(int operators) {
		ProbMatching pm = new ProbMatching(operators, 0.1, 0.5);
		pm.credit = new LinkedList<>();
		for (int i = 0; i < operators; i++) {
			// Each operator gets its own credit window. applyReward reads the window at the
			// operator's index.
			pm.credit.add(new CreditAssignment(10, true, 0, false));
		}
		return pm;
	}

	@Test
	public void probabilitiesFollowTheQualityOfTheRewardedOperators() {
		ProbMatching pm = selector(3);
		assertArrayEquals(new double[] { 1 / 3.0, 1 / 3.0, 1 / 3.0 }, pm.prob, 1e-12);

		pm.credit.get(1).addReward(1.0);
		pm.applyReward(1);
		// quality moves halfway to the best reward 1.0: (0, 0.5, 0)
		assertArrayEquals(new double[] { 0, 0.5, 0 }, pm.quality, 1e-12);
		// Operator 1 holds all of the quality: 0.1 + 0.7 × 0.5 / 0.5 = 0.8. The two zero-quality
		// operators each stay at the floor of 0.1.
		assertArrayEquals(new double[] { 0.1, 0.8, 0.1 }, pm.prob, 1e-12);

		pm.credit.get(2).addReward(1.0);
		pm.applyReward(2);
		// Quality is now (0, 0.5, 0.5). Each rewarded operator gets 0.1 + 0.7 × 0.5 / 1.0 = 0.45.
		assertArrayEquals(new double[] { 0.1, 0.45, 0.45 }, pm.prob, 1e-12);
	}
}
