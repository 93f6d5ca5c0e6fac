package learning;

import static learning.Learners.controlled;
import static learning.Learners.learner;
import static learning.Learners.population;
import static learning.Learners.successes;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import learning.parameters.Parameter;
import learning.parameters.ValueBin;
import solution.Solution;

public class ParameterRangeLearnerTest {

	@Test
	public void reshapedBinsAreNumberedByPlaceAndHandedToTheSolutions() {
		ParameterRangeLearner learner = learner(new ParameterRangeLearner(), 10, 2);
		successes(learner, 0, 0.9);
		successes(learner, 1, 0.1);
		List<Solution> population = population(learner, 30);

		// the best bin, [0, 0.5), is split at a quarter of its range; the worst joins the one before
		learner.adaptParameterBins(population, 0, null);
		Parameter param = controlled(learner);
		assertEquals(2, param.getListBins().size());
		assertEquals(0.125, ((ValueBin) param.getBin(0)).getMax(), 1e-4);
		assertEquals(1, param.getBin(1).getBinIndex());

		learner.prepareInstancesForNextIteration(population, 0);
		for (Solution sol : population) {
			ValueBin current = (ValueBin) sol.getParameterMap().get("mutationRate").getCurrentBin();
			ValueBin bin = (ValueBin) param.getBin(current.getBinIndex());
			assertEquals(bin.getMin(), current.getMin());
			assertEquals(bin.getMax(), current.getMax());
		}
	}
}
