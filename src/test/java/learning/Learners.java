/*
 * Helpers that put a learner into a known state. The learner helper reseeds Utils.random, sets the
 * iteration count and metric, defines the bins, and then calls initialiseRecordingStructures. The
 * remaining helpers work through that one parameter: they read it, write per-iteration success
 * rates into its bins, build populations whose bins the learner assigns, and count solutions per
 * bin.
 */
package learning;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import learning.parameters.BinPerformance;
import learning.parameters.Parameter;
import solution.Solution;
import utility.TestProps;
import utility.Utils;

/**
 * Sets a learner up as AdaptiveAlgorithm does, controlling one parameter, mutationRate, over [0, 1].
 */
public class Learners {

	/**
	 * Passed as the learning_metric, and also used as the key when performance history is written
	 * for that metric.
	 */
	public static final String METRIC = "comparator.singleObjective.FitnessComparator";

	public static <T extends LearningAlgorithm> T learner(T learner, int iterations, int bins) {
		// Reseeding with 1 on every call makes each learner draw the same random sequence, so bin
		// assignments repeat from run to run.
		Utils.random = new Random(1);
		learner.initialise(TestProps.of("iterations", "" + iterations, "learning_metric", METRIC));
		// The value reads name, bin count, minimum, maximum. For example, 2 bins over [0, 1] gives
		// the ranges [0, 0.5) and [0.5, 1).
		learner.initialiseParameters(TestProps.of("value_parameters", "mutationRate," + bins + ",0.0,1.0"));
		learner.initialiseRecordingStructures();
		return learner;
	}

	public static Parameter controlled(LearningAlgorithm learner) {
		return learner.lstParametersToControl.get("mutationRate");
	}

	/** Sets the success rates of a bin from iteration 0 on. */
	public static BinPerformance successes(LearningAlgorithm learner, int bin, double... successRates) {
		BinPerformance performance = controlled(learner).getBin(bin).getBinPerformance();
		for (int i = 0; i < successRates.length; i++) {
			// Array position i becomes the success rate of iteration i. Calling with a single
			// value fills only iteration 0.
			performance.setSuccessRateHistory(i, successRates[i]);
		}
		return performance;
	}

	public static List<Solution> population(LearningAlgorithm learner, int size) {
		List<Solution> population = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			population.add(new Solution());
		}
		// The learner, not the caller, picks each solution's mutationRate bin, using the random
		// source seeded above.
		learner.assignRandomParametersToSolutions(population);
		return population;
	}

	/** How many solutions use the given bin of mutationRate. */
	public static long using(List<Solution> population, int bin) {
		// Solutions are matched by the index of the bin they currently hold, not by its range.
		return population.stream()
				.filter(s -> s.getParameterMap().get("mutationRate").getCurrentBin().getBinIndex() == bin).count();
	}
}
