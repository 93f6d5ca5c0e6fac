/*
 * Runs distance-preserving crossover on 200 random pairs of 8-position permutations. Each child
 * must contain 8 distinct values below 8 and must copy every position where the parents agree. It
 * must also evaluate without an exception and remain an MOQAPSolution.
 */
package solution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

import problem.QAP.MOQAPProblem;
import solution.QAP.MOQAPSolution;
import utility.TestProps;
import utility.Utils;

public class MOSolutionTest {

	@Test
	public void distancePreservingCrossoverMakesEvaluablePermutations() throws Exception {
		// The fixed seed makes the 200 parent pairs the same on every run.
		Utils.random = new Random(2);
		MOQAPProblem problem = new MOQAPProblem(8, 2);
		problem.initialise(TestProps.of("function_evaluations", "100000"));
		for (int t = 0; t < 200; t++) {
			MOQAPSolution a = new MOQAPSolution();
			a.initialiseRandomly(problem);
			MOQAPSolution b = new MOQAPSolution();
			b.initialiseRandomly(problem);

			MOSolution child = a.distancePreservingCrossover(b);

			// Eight distinct values in eight positions, together with the bound checked below,
			// mean the child is a permutation of 0 to 7.
			Set<Object> values = new HashSet<>(List.of(child.getStructure()));
			assertEquals(8, values.size());
			for (int i = 0; i < 8; i++) {
				assertTrue((int) child.getAssignmentForPosition(i) < 8);
				// Where both parents hold the same value at a position, the child must hold that
				// value too. This is the distance the crossover preserves.
				if (a.getAssignmentForPosition(i).equals(b.getAssignmentForPosition(i))) {
					assertEquals(a.getAssignmentForPosition(i), child.getAssignmentForPosition(i));
				}
			}
			child.evaluateSolution(problem);
			// The child must keep the parents' concrete type, not just MOSolution.
			assertTrue(child instanceof MOQAPSolution);
		}
	}
}
