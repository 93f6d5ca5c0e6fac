/*
 * Checks ConstrainedQAPSolution on six positions linked in a cycle. Each run of equal values
 * scores value^(length / k) × length. A run longer than o makes the solution invalid, with a
 * violation equal to the excess. A single run that covers the whole cycle scores 0. Cloning keeps
 * the cycle.
 */
package solution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

import problem.QAP.ConstrainedQAPProblem;
import solution.QAP.ConstrainedQAPSolution;
import utility.TestProps;
import utility.Utils;

public class ConstrainedQAPSolutionTest {

	/** Six positions linked into the cycle 0-1-2-3-4-5, with k 4, o 2 and c 4. */
	static ConstrainedQAPSolution onCycle(int... values) {
		Utils.random = new Random(1);
		ConstrainedQAPProblem problem = new ConstrainedQAPProblem(6, 3);
		// These are 36 entries of a 6×6 matrix, read row by row. Row i has its 1 in column i + 1,
		// and the last row wraps back to column 0.
		problem.fillMatrix(new Scanner("0 1 0 0 0 0 0 0 1 0 0 0 0 0 0 1 0 0 0 0 0 0 1 0 0 0 0 0 0 1 1 0 0 0 0 0"));
		problem.initialise(TestProps.of("function_evaluations", "100", "FE", "100", "k", "4", "o", "2", "c", "4"));
		ConstrainedQAPSolution sol = new ConstrainedQAPSolution();
		// The random initialisation is then overwritten at positions 0 to values.length − 1.
		// Evaluation comes last so that the fitness reflects those values.
		sol.initialiseRandomly(problem);
		for (int i = 0; i < values.length; i++) {
			sol.setAssignmentForPosition(i, values[i]);
		}
		sol.evaluateSolution(problem);
		return sol;
	}

	@Test
	public void everyRunAlongTheCycleIsScored() {
		// runs 1,1 and 2,2 score 1^(2/4)*2 + 2^(2/4)*2; wherever the walk starts, both count
		for (int[] values : new int[][] { { 1, 1, 0, 2, 2, 0 }, { 0, 2, 2, 0, 1, 1 }, { 2, 0, 1, 1, 0, 2 } }) {
			ConstrainedQAPSolution sol = onCycle(values);
			// 1^(2/4) × 2 = 2 and 2^(2/4) × 2 = 2√2. The three arrays are rotations of one
			// another, so the same runs appear regardless of which position the walk starts from.
			assertEquals(2 + Math.sqrt(2) * 2, sol.getCurrentFitness(), 1e-12);
			assertTrue(sol.isValid());
			assertEquals(0, sol.getConstraintViolation());
		}
	}

	@Test
	public void equalItemTypesAbove127FormRunsToo() {
		ConstrainedQAPSolution sol = onCycle(200, 200, 0, 300, 300, 0);
		// Here the runs score √200 × 2 + √300 × 2. The tolerance is looser because these values
		// are much larger.
		assertEquals(Math.sqrt(200) * 2 + Math.sqrt(300) * 2, sol.getCurrentFitness(), 1e-9);
	}

	@Test
	public void runsLongerThanTheOffsetViolate() {
		// the run 2,2,2 is one longer than o: invalid, with a violation of 1
		ConstrainedQAPSolution sol = onCycle(1, 1, 2, 2, 2, 0);
		// The run 1,1 scores 1^(2/4) × 2 = 2. The run 2,2,2 scores 2^(3/4) × 3.
		assertEquals(2 + Math.pow(2, 0.75) * 3, sol.getCurrentFitness(), 1e-12);
		assertFalse(sol.isValid());
		// The run length of 3 minus the offset o of 2 gives a violation of 1.
		assertEquals(1, sol.getConstraintViolation());

		// one value all round: a single run that never closes
		sol = onCycle(2, 2, 2, 2, 2, 2);
		assertEquals(0, sol.getCurrentFitness());
		assertFalse(sol.isValid());
	}

	@Test
	public void aCloneKeepsTheCycle() {
		ConstrainedQAPSolution sol = onCycle(1, 1, 0, 2, 2, 0);
		// The sequence reads the cycle from position 1 around to position 0. For the clone to
		// print it, the clone must have kept the links.
		assertEquals("1, 0, 2, 2, 0, 1, ", sol.clone().getSolutionInSequence());
	}
}
