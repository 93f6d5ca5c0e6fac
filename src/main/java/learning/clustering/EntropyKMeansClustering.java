/*
 * Finds an entropy-minimising cut point over the ordered patterns, and offers a k-means pass in
 * classify. initialise builds the patterns and starts an empty cut-point list. cluster then scores
 * every split index by the size-weighted class entropy of its two sides, using the membership
 * array as class labels, and keeps the numeric name of the first pattern on the best right side.
 * classify picks random starting centres, assigns patterns to the nearest one and recomputes
 * centres until none moves.
 */
package learning.clustering;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import utility.Utils;

public class EntropyKMeansClustering extends GenericClustering {

    /**
     * Cut points as numbers parsed from pattern names; slot 0 receives the result of cluster.
     */
    private LinkedList<Double> cutPoints;

    @Override
    public void initialise(int iClasses, int iClusters, List<Double> values, List<Double> names) {
        super.initialise(iClasses, iClusters, values, names);

        cutPoints = new LinkedList<>();

    }

    /**
     * Copies the list into a new array, so changes to the result leave the list untouched.
     */
    public double[] getCutPoint() {
        double[] cPoints = new double[cutPoints.size()];
        for (int i = 0; i < cutPoints.size(); i++) {
            cPoints[i] = cutPoints.get(i);
        }
        return cPoints;
    }

    
    @Override
    public void cluster() {
        double totalEntropy = 0;
        // Natural-log entropy weighted by shares summing to one never exceeds ln(nClasses), which
        // is far below 100 for any int count, so the first split scored always replaces this bar.
        double minEntropy = 100;

        // Seeds slot 0 so set(0, ...) has a slot to overwrite; with fewer than three patterns the
        // loop never runs and this seed is the result.
        cutPoints.add(Double.parseDouble(patterns[0].getName()));

        int pLength = patterns.length;

        // Left side is patterns [0, i) and right side [i, pLength); e.g. pLength 10, i 4 gives 0.4
        // * H(0..4) + 0.6 * H(4..10), and strict < keeps the earliest of equal minima.
        for (int i = 2; i < pLength; i++) {
            double ce1 = ((double) i / pLength) * classEntropy(0, i);
            double ce2 = ((double) (pLength - i) / pLength) * classEntropy(i, pLength);

            totalEntropy = ce1 + ce2;

            if (totalEntropy < minEntropy) {
                minEntropy = totalEntropy;
                cutPoints.set(0, Double.parseDouble(patterns[i].getName()));
            }
        }

        
    }
    
     /**
      * Runs the same scan once per cut-point entry present after the seed below, writing each
      * pass's best split into slot cIndex.
      */
     public void dynamicCluster() {
        double totalEntropy = 0;
        double minEntropy = 100;

        int cIndex = 0;
        cutPoints.add(Double.parseDouble(patterns[cIndex].getName()));

        int pLength = patterns.length;

        // minEntropy carries across passes, so a later pass writes its slot only if it finds a
        // total lower than every earlier pass found.
        while(cIndex < cutPoints.size()){
        for (int i = 2; i < pLength; i++) {
            double ce1 = ((double) i / pLength) * classEntropy(0, i);
            double ce2 = ((double) (pLength - i) / pLength) * classEntropy(i, pLength);

            totalEntropy = ce1 + ce2;

            if (totalEntropy < minEntropy) {
                minEntropy = totalEntropy;
                cutPoints.set(cIndex, Double.parseDouble(patterns[i].getName()));
            }
        }
        
        cIndex++;
        }
        
    }

    
    @Override
    public void classify(){
        // Starting centres are patterns drawn at random, possibly the same one twice; centres
        // computed later are clones, so patterns are never altered.
        Vector[] newZ = new Vector[nClasses];
        for (int i = 0; i < nClasses; i++) {
            newZ[i] = patterns[Utils.random.nextInt(patterns.length)];
        }

        Vector[] oldZ = new Vector[nClasses];

        while (true) {
            System.arraycopy(newZ, 0, oldZ, 0, nClasses);
            int[] clusterIndices = new int[patterns.length];

            // assign every pattern to its nearest center
            for (int i = 0; i < patterns.length; i++) {
                try {
                    // getNearestPointIndex throws on empty centres or mismatched dimensions; the
                    // index then stays 0.
                    clusterIndices[i] = patterns[i].getNearestPointIndex(newZ);
                } catch (Exception ex) {
                    System.out.println(ex.toString() + clusterIndices[i] + patterns[i].toString() + newZ);
                }
            }

            // Membership must be updated first, because the recompute below reads cluster members
            // from it.
            mm.moveAllPatterns(clusterIndices);

            // recompute the centers of non-empty clusters
            for (int j = 0; j < nClasses; j++) {
                Vector[] vec = getPatternsWithIndexes(mm.getPatternIndicesForCluster(j));
                // An empty cluster keeps its previous centre.
                if (vec != null && vec.length > 0) {
                    newZ[j] = calculateCenter(vec);

                }
            }

            // Arrays.equals calls Vector.equals, so the loop stops once no centre coordinate moved
            // by more than EPSILON.
            if (Arrays.equals(newZ, oldZ)) {
                return;
            }
        }
    }

    /**
     * Averages coordinates: (1, 2) and (3, 6) give (2, 4); the result carries the first vector's
     * name and at least one vector is required.
     */
    public Vector calculateCenter(Vector... vectors) {
        Vector center = vectors[0].clone();

        for (int i = 1; i < vectors.length; i++) {
            if (vectors[i].getValues().length != center.getValues().length) {
                throw new IllegalArgumentException("vector " + i + "'s dimension is not compatible with " + "first vector!");
            }
            for (int j = 0; j < center.getValues().length; j++) {
                center.getValues()[j] += vectors[i].getValues()[j];
            }
        }

        for (int i = 0; i < center.getValues().length; i++) {
            center.getValues()[i] = center.getValues()[i] / vectors.length;
        }

        return center;

    }

}
