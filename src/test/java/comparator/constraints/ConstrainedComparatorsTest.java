/*
 * Sorts three hand-built constrained solutions with each constraint comparator and checks the
 * order that results. solution sets fitness, validity and violation directly. sorted initialises a
 * 12-position, 3-item problem and the comparator from the same properties, then calls prepare,
 * sort and unprepare in that order.
 */
package comparator.constraints;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import comparator.GenericComparator;
import problem.QAP.ConstrainedQAPProblem;
import solution.QAP.ConstrainedQAPSolution;
import solution.Solution;
import utility.TestProps;

public class ConstrainedComparatorsTest {

	static ConstrainedQAPSolution solution(double fitness, boolean valid, int violation) {
		ConstrainedQAPSolution sol = new ConstrainedQAPSolution();
		sol.setCurrentFitness(fitness);
		sol.setValid(valid);
		sol.setConstraintViolation(violation);
		return sol;
	}

	/** Sorts a valid 10, a valid 8 and an invalid 12 with the largest violation. */
	static List<Solution> sorted(GenericComparator comparator) {
		return sorted(comparator, solution(12, false, 6), solution(8, true, 0), solution(10, true, 0));
	}

	static List<Solution> sorted(GenericComparator comparator, Solution... solutions) {
		Properties props = TestProps.of("optimisation_type", "maximisation", "function_evaluations", "100", "FE", "100", "k", "4",
				"o", "2", "c", "4");
		ConstrainedQAPProblem problem = new ConstrainedQAPProblem(12, 3);
		problem.initialise(props); // maximum violation (12 / (2 + 2)) * 2 = 6
		comparator.initialise(props, problem);
		List<Solution> population = new ArrayList<>(List.of(solutions));
		comparator.prepare(population);
		// Collections.sort is stable, so solutions that compare equal keep the order they were
		// given in.
		Collections.sort(population, comparator);
		comparator.unprepare();
		return population;
	}

	@Test
	public void tessemaYenPutsValidSolutionsNearTheBestFitnessFirst() {
		// penalties: valid 10 -> 0.5, valid 8 -> 1, invalid 12 -> 1 + 1/3
		List<Solution> order = sorted(new TessemaYenComparator());
		assertEquals(List.of(10.0, 8.0, 12.0), order.stream().map(Solution::getCurrentFitness).toList());
	}

	@Test
	public void tessemaYenOrdersByViolationWhenNoneIsFeasibleOrAllFitnessesAreEqual() {
		List<Solution> order = sorted(new TessemaYenComparator(), solution(12, false, 6), solution(8, false, 2),
				solution(12, false, 4));
		assertEquals(List.of(2, 4, 6), order.stream().map(s -> ((ConstrainedQAPSolution) s).getConstraintViolation()).toList());

		// All three have fitness 10, so the single invalid solution has to sort last.
		order = sorted(new TessemaYenComparator(), solution(10, false, 3), solution(10, true, 0), solution(10, true, 0));
		assertEquals(false, order.get(2).isValid());
	}

	@Test
	public void farmaniWrightOrdersByFitnessAlone() {
		List<Solution> order = sorted(new FarmaniWrightComparator());
		// The invalid 12 comes first despite the largest violation, so in this case fitness alone
		// decides the order.
		assertEquals(List.of(12.0, 10.0, 8.0), order.stream().map(Solution::getCurrentFitness).toList());
	}
}
