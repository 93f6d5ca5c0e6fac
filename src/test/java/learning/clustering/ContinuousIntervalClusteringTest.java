/*
 * Checks that ContinuousIntervalClustering places cluster boundaries over sorted values using both
 * each value's position and the class label paired with it at the same index.
 */
package learning.clustering;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

public class ContinuousIntervalClusteringTest {

	@Test
	public void aNewClusterStartsWhereANewNameBeginsCloserToWhatFollows() {
		ContinuousIntervalClustering clustering = new ContinuousIntervalClustering();
		// The two lists are paired by index: the first holds the values and the second the class
		// of each value.
		clustering.initialise(List.of(0.0, 0.1, 5.0, 5.1, 9.0, 9.02, 9.1),
				List.of(1.0, 1.0, 2.0, 2.0, 2.0, 3.0, 3.0));
		clustering.cluster();
		// 5.0 opens a cluster; 9.0 is nearer 9.05 but keeps 5.1's name; 9.02 is nearer 9.0 than 9.1
		assertArrayEquals(new int[] { 0, 0, 1, 1, 1, 1, 1 }, clustering.getMembershipMatrix().getClusters());
	}
}
