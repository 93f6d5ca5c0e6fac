/*
 * Checks how AODE scores bins after one completed iteration. A bin whose solutions improved
 * fitness by more than the population's average change gets a success rate of 1.0. A bin whose
 * solutions did not gets 0.0.
 */
package learning;

import static learning.Learners.controlled;
import static learning.Learners.learner;
import static learning.Learners.population;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import solution.Solution;

public class AODETest {

	@Test
	public void aBinSucceedsWhenItsFitnessChangesBeatTheAverageChange() {
		AODE aode = learner(new AODE(), 10, 2);
		List<Solution> population = population(aode, 20);
		for (Solution sol : population) {
			// every fitness is far above every change; only bin 1's solutions improved
			sol.setCurrentFitness(100);
			// The change is the bin index, so bin 0's solutions change by 0 and bin 1's by 1. Any
			// population holding both bins has an average strictly between the two, so only bin 1
			// beats it.
			sol.setFitnessChange(sol.getParameterMap().get("mutationRate").getCurrentBin().getBinIndex());
		}
		aode.onIterationComplete(population, 0, null);
		assertEquals(0.0, controlled(aode).getBin(0).getBinPerformance().getSuccessRateHistory()[0]);
		assertEquals(1.0, controlled(aode).getBin(1).getBinPerformance().getSuccessRateHistory()[0]);
	}
}
