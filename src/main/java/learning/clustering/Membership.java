/*
 * Records, for each pattern position, the index of its cluster in one int array that the
 * clustering classes read and overwrite in place.
 */
package learning.clustering;

import java.util.ArrayList;
import java.util.List;

import utility.Utils;

public class Membership {

    private int[] patternClusters;

    /**
     * The first clusters patterns get indices 0..clusters-1 so no cluster starts empty; n must be
     * at least clusters.
     */
    public Membership(int n, int clusters) {
        patternClusters = new int[n];

        for (int i = 0; i < clusters; i++) {
            patternClusters[i] = i;
        }

        for (int i = clusters; i < n; i++) {
            int clusterIndex = Utils.random.nextInt(clusters);
            patternClusters[i] = clusterIndex;
        }

    }

    public Membership(int n) {
        patternClusters = new int[n];
    }

    /**
     * Keeps the given array itself, so the caller shares it.
     */
    public Membership(int[] newMatrix) {
        patternClusters = newMatrix;
    }

    public void movePattern(int patternIndex, int clusterIndex) {
        patternClusters[patternIndex] = clusterIndex;
    }

    public void moveAllPatterns(int[] clusterIndexes) {
        // Copies patternClusters.length entries, so the argument must be at least that long.
        System.arraycopy(clusterIndexes, 0, patternClusters, 0, patternClusters.length);
    }

    /**
     * Returns the internal array; writes to it change the membership.
     */
    public int[] getClusters() {
        return patternClusters;
    }

    /**
     * Indices come out in ascending order.
     */
    public List<Integer> getPatternIndicesForCluster(int cluster) {
        List<Integer> patternIndices = new ArrayList<Integer>();
        for (int i = 0; i < patternClusters.length; i++) {
            if (patternClusters[i] == cluster) {
				patternIndices.add(i);
            }

        }
        return patternIndices;
    }

}
