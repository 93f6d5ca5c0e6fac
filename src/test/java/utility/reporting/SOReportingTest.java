/*
 * Checks that SOReporting, reinitialised and restarted, can report a second batch after its first,
 * and that the batch file then begins with the best fitness, "7.0".
 */
package utility.reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import solution.Solution;

public class SOReportingTest {

	@Test
	public void aReporterBuiltWithItsTrialsCanBeStartedOnASecondBatch() throws Exception {
		Solution best = new Solution();
		best.setCurrentFitness(7);
		SOReporting reporting = new SOReporting(1, "SOReportingTest");
		for (int batch = 0; batch < 2; batch++) {
			if (batch > 0) {
				// Only the second batch re-initialises and restarts the reporter. The first batch
				// uses the state the constructor set up.
				reporting.initialise(1, "SOReportingTest");
				reporting.restart();
			}
			reporting.addBest(best);
			reporting.reportRun();
			reporting.reportBatch();
		}
		// Only the first line of Results/SOReportingTestBatch.csv is read, and it must hold the
		// best fitness of 7.
		assertEquals("7.0", Files.readAllLines(Path.of("Results", "SOReportingTestBatch.csv")).get(0));
	}
}
