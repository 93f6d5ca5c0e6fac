package solver.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import problem.QAP.MOQAPProblem;
import solution.QAP.MOQAPSolution;
import utility.Utils;

public class FrontMeasuresTest {

	static List<MOQAPSolution> front(int[]... points) {
		Utils.random = new Random(1);
		List<MOQAPSolution> front = new ArrayList<>();
		for (int[] point : points) {
			MOQAPSolution sol = new MOQAPSolution();
			sol.initialiseRandomly(new MOQAPProblem(1, point.length));
			for (int k = 0; k < point.length; k++) {
				sol.setFitnessForObjective(point[k], k);
			}
			front.add(sol);
		}
		return front;
	}

	@Test
	public void hypervolumeOfKnownFronts() {
		assertEquals(6, HypervolumeCalculator.calculateHypervolume(front(new int[] { 1, 3 }, new int[] { 2, 2 },
				new int[] { 3, 1 }), 2), 1e-12);
		// a dominated point adds nothing
		assertEquals(6, HypervolumeCalculator.calculateHypervolume(front(new int[] { 1, 1 }, new int[] { 2, 2 },
				new int[] { 1, 3 }, new int[] { 3, 1 }), 2), 1e-12);
		// two boxes 2x2x1 and 1x1x3 overlapping in 1x1x1
		assertEquals(6, HypervolumeCalculator.calculateHypervolume(front(new int[] { 2, 2, 1 }, new int[] { 1, 1, 3 }),
				3), 1e-12);
	}

	@Test
	public void coverageIsTheShareOfTheSecondFrontCoveredByTheFirst() {
		List<MOQAPSolution> a = front(new int[] { 1, 5 }, new int[] { 3, 3 }, new int[] { 5, 1 });
		List<MOQAPSolution> b = front(new int[] { 2, 6 }, new int[] { 3, 3 }, new int[] { 4, 1 }, new int[] { 0, 9 });
		BinaryCoverageMeasure measure = new BinaryCoverageMeasure();
		// (2,6) is dominated by (1,5) and (3,3) equals a point of A; (4,1) and (0,9) are not covered
		assertEquals(0.5, measure.calculateBinaryCoverageMeasure(a, b), 1e-12);
		// (3,3) is in B and (5,1) is dominated by (4,1); nothing in B covers (1,5)
		assertEquals(2 / 3.0, measure.calculateBinaryCoverageMeasure(b, a), 1e-12);
	}
}
