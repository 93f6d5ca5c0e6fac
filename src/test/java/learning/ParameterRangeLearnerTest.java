/*
 * Checks how ParameterRangeLearner reshapes mutationRate's bins from their success rates. The bin
 * with the best rate is split at its midpoint. The bin with the worst rate is merged with a
 * neighbour. After reshaping, bins are renumbered by position, stay contiguous, and the learner
 * hands solutions copies whose bounds match the bins at their indices.
 */
package learning;

import static learning.Learners.controlled;
import static learning.Learners.learner;
import static learning.Learners.population;
import static learning.Learners.successes;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import learning.parameters.Bin;
import learning.parameters.Parameter;
import learning.parameters.ValueBin;
import solution.Solution;

public class ParameterRangeLearnerTest {

	@Test
	public void reshapedBinsAreNumberedByPlaceAndHandedToTheSolutions() {
		ParameterRangeLearner learner = learner(new ParameterRangeLearner(), 10, 2);
		// These two rates make bin 0, covering [0, 0.5), the best and bin 1, covering [0.5, 1),
		// the worst.
		successes(learner, 0, 0.9);
		successes(learner, 1, 0.1);
		List<Solution> population = population(learner, 30);

		// the best bin, [0, 0.5), is split at its midpoint; the worst joins the one before
		learner.adaptParameterBins(population, 0, null);
		Parameter param = controlled(learner);
		assertEquals(2, param.getListBins().size());
		// Splitting [0, 0.5) gives [0, 0.25) and [0.25, 0.5). Bin 1 is merged into its lower
		// neighbour, so the count stays at 2 and the first bin ends at 0.25.
		assertEquals(0.25, ((ValueBin) param.getBin(0)).getMax(), 1e-4);
		assertEquals(1, param.getBin(1).getBinIndex());

		learner.prepareInstancesForNextIteration(population, 0);
		for (Solution sol : population) {
			ValueBin current = (ValueBin) sol.getParameterMap().get("mutationRate").getCurrentBin();
			// The solution's own bin index is used to find the matching bin in the parameter, so
			// this lookup holds only if indices were renumbered after the reshape.
			ValueBin bin = (ValueBin) param.getBin(current.getBinIndex());
			assertEquals(bin.getMin(), current.getMin());
			assertEquals(bin.getMax(), current.getMax());
		}
	}

	@Test
	public void aLoneBinIsSplitAndABinThatNeverSucceededIsMerged() {
		ParameterRangeLearner learner = learner(new ParameterRangeLearner(), 10, 1);
		successes(learner, 0, 0.5);
		// A single bin [0, 1) is both the best and the worst. It is split, which leaves two bins.
		learner.adaptParameterBins(population(learner, 10), 0, null);
		assertEquals(2, controlled(learner).getListBins().size());

		// [0, 1/3) splits in two, [1/3, 2/3) with no success joins its upper half, [2/3, 1) stays
		learner = learner(new ParameterRangeLearner(), 10, 3);
		successes(learner, 0, 0.9);
		successes(learner, 1, 0.0);
		successes(learner, 2, 0.5);
		learner.adaptParameterBins(population(learner, 30), 0, null);
		List<Bin> bins = controlled(learner).getListBins();
		assertEquals(3, bins.size());
		// The merged bin must still meet its neighbour: the upper bound of bin 1 equals the lower
		// bound of bin 2.
		assertEquals(((ValueBin) bins.get(2)).getMin(), ((ValueBin) bins.get(1)).getMax(), 1e-4);
	}
}
