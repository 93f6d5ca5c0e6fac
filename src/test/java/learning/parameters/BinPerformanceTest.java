/*
 * Checks the window averages and extremes of BinPerformance. Iterations 0 and 1 have rates 0.2 and
 * 0.4.
 */
package learning.parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class BinPerformanceTest {

	@Test
	public void windowsCoverTheirWholeLength() {
		BinPerformance performance = new ValueBin(0.0, 1.0, 5, 0).getBinPerformance();
		performance.setSuccessRateHistory(0, 0.2);
		performance.setSuccessRateHistory(1, 0.4);
		assertEquals(0.3, performance.getAverageSuccessInWindow(2, 2), 1e-12);
		// Reading the arguments as window length and then iteration, the window covers the
		// iterations just before the given one. Window 1 at iteration 2 sees only 0.4.
		assertEquals(0.4, performance.getAverageSuccessInWindow(1, 2), 1e-12);
		assertEquals(0.2, performance.getExtremeSuccessInWindow(1, 1), 1e-12);
	}
}
