package solver.multiobjective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Properties;
import java.util.Random;

import org.junit.jupiter.api.Test;

import problem.QAP.MOQAPProblem;
import solution.MOSolution;
import utility.TestProps;
import utility.Utils;

public class MOAlgorithmTest {

	@Test
	public void frontsArePeeledFromTheWorkingPopulation() {
		Utils.random = new Random(4);
		Properties props = TestProps.of("comparator", "comparator.multiObjective.HypeComparator", "HV_sample", "100", "population",
				"6", "mating_pool", "4", "solution", "solution.QAP.MOQAPSolution", "mutation_dist", "2",
				"tournament_size", "2", "crossover_prob", "0.9", "optimisation_type", "minimisation",
				"function_evaluations", "1000");
		// all flows are 0, so every assignment costs (0, 0)
		MOQAPProblem problem = new MOQAPProblem(5, 2);
		problem.initialise(props);
		Hype hype = new Hype();
		hype.initialise(props, problem);
		assertEquals(6, hype.MOPopulation.size());

		// an offspring better than the whole initial population
		MOSolution offspring = hype.MOPopulation.get(0).clone();
		offspring.setFitnessForObjective(-1, 0);
		offspring.setFitnessForObjective(-1, 1);
		hype.MOPopulation.add(offspring);
		hype.fastExtractNonDomFronts();

		assertEquals(1, hype.nondominatedFronts.get(0).size());
		assertSame(offspring, hype.nondominatedFronts.get(0).get(0));
	}
}
