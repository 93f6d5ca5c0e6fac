/*
 * Checks EntropyKMeansClustering on four values in two well-separated groups. It covers
 * classEntropy on a fixed membership, then checks that dynamic clustering finishes within a time
 * limit and yields a single cut between the groups.
 */
package learning.clustering;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

public class EntropyKMeansClusteringTest {

	@Test
	public void entropiesCountTheRangeTheyDivideByAndTheCutFallsBetweenTheClasses() {
		EntropyKMeansClustering clustering = new EntropyKMeansClustering();
		clustering.initialise(2, 2, List.of(0.0, 0.1, 5.0, 5.1), List.of(1.0, 2.0, 3.0, 4.0));
		// Patterns 0 and 1 go to cluster 0, and patterns 2 and 3 go to cluster 1.
		clustering.getMembershipMatrix().moveAllPatterns(new int[] { 0, 0, 1, 1 });

		assertEquals(0, clustering.classEntropy(0, 2), 1e-12);
		// Changing only the second argument from 2 to 4 changes cluster 0's entropy from 0 to ln
		// 2.
		assertEquals(Math.log(2), clustering.classEntropy(0, 4), 1e-12);

		// Runs dynamicCluster in a separate thread and fails the test if it has not returned
		// within 10 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(10), clustering::dynamicCluster);
		// The single cut at 3.0 lies between 0.1 and 5.0, so each group falls entirely on one
		// side.
		assertArrayEquals(new double[] { 3.0 }, clustering.getCutPoint());
	}
}
