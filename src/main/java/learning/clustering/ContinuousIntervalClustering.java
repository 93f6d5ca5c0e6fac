/*
 * Splits the patterns, in array order, into runs of neighbouring points. A new cluster index opens
 * where a pattern lies farther from its predecessor than from its successor and its name differs
 * from the predecessor's. The indices are then written into the membership all at once.
 */
package learning.clustering;

public class ContinuousIntervalClustering extends GenericClustering {

    @Override
    public void cluster() {
        nClusters = 0;
        int[] clusterIndices = new int[patterns.length];
        clusterIndices[0] = nClusters;

        for (int i = 1; i < patterns.length - 1; i++) {

            // The first and last patterns have no neighbour on one side, so they stay in the first
            // and last runs.
            if ((patterns[i].euclideanNorm(patterns[i - 1]) > patterns[i].euclideanNorm(patterns[i + 1]))
                    && !patterns[i].getName().equals(patterns[i - 1].getName())) {
                nClusters++;
            }

            clusterIndices[i] = nClusters;
        }

        clusterIndices[patterns.length - 1] = nClusters;
        mm.moveAllPatterns(clusterIndices);
    }

    @Override
    public void classify() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
