/*
 * Holds the state shared by clustering algorithms: patterns as vectors, a membership array giving
 * each pattern's cluster index, and the cluster and class counts. Patterns arrive either through
 * the constructor, which also assigns starting clusters at random, or through an initialise
 * overload, which builds one-dimensional named vectors and puts every pattern in cluster 0.
 * cluster and classify then work on that state. classEntropy reads membership indices as class
 * labels over a range of positions.
 */
package learning.clustering;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericClustering {

    protected Vector[] patterns;
    protected Membership mm;
    // number of clusters
    protected int nClusters;
    // number of classes
    protected int nClasses;

    public GenericClustering() {
    }

    /**
     * @param patts
     *            an array of vectors, all of the vectors must have the same
     *            dimension.
     */
    public GenericClustering(int iClasses, int iClusters, Vector... patts) {
        nClasses = iClasses;
        nClusters = iClusters;
        patterns = patts;
        // Gives the first nClusters patterns one cluster each, then random clusters to the rest,
        // so at least nClusters patterns are needed.
        mm = new Membership(patterns.length, nClusters);
    }

    public void initialise(int iClasses, int iClusters, List<Double> values, List<Double> names) {
        nClusters = iClusters;
        nClasses = iClasses;
        // The counts are set first; the two-argument overload leaves them as they are.
        initialise(values, names);
    }

    public void initialise(List<Double> values, List<Double> names) {
        List<Vector> observationList = new ArrayList<>();

        for (int i = 0; i < values.size(); i++) {
            // Each value becomes a one-dimensional vector named by the text of its name, e.g. 3.0
            // becomes "3.0"; names must be at least as long as values.
            observationList.add(new Vector(names.get(i).toString(), values.get(i)));
        }

        patterns = new Vector[observationList.size()];
        for (int i = 0; i < observationList.size(); i++) {
            patterns[i] = observationList.get(i);
        }

        // Membership(n) is zero-filled, so every pattern starts in cluster 0 whatever nClusters
        // holds.
        mm = new Membership(patterns.length);
    }
    
    
    public void initialise(double[] values, double[] names) {
        List<Vector> observationList = new ArrayList<>();

        for (int i = 0; i < values.length; i++) {
            // String.valueOf(double) yields the same text as Double.toString, so both overloads
            // name vectors alike.
            observationList.add(new Vector(String.valueOf(names[i]), values[i]));
        }

        patterns = new Vector[observationList.size()];
        for (int i = 0; i < observationList.size(); i++) {
            patterns[i] = observationList.get(i);
        }

        mm = new Membership(patterns.length);
    }

    
    public abstract void cluster();

    public abstract void classify();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");

        sb.append("pattern \t\t cluster\n");
        // Rows pair each pattern with its entry in the live membership array.
        int[] clusters = mm.getClusters();
        for (int i = 0; i < patterns.length; i++) {
            sb.append(patterns[i]).append("\t").append(clusters[i]).append("\n");
        }

        return sb.toString();
    }

    /**
     * 
     * @return the membershipMatrix
     */
    public Membership getMembershipMatrix() {
        return mm;
    }

    /**
     * 
     * @param indexes
     *          an array of pattern's index
     * 
     * @return array of patterns with the given indexes
     */
    protected Vector[] getPatternsWithIndexes(List<Integer> indexes) {
        // Keeps the order of indexes; each one must be a valid pattern position.
        Vector[] newPatterns = new Vector[indexes.size()];
        for (int i = 0; i < newPatterns.length; i++) {
            newPatterns[i] = patterns[indexes.get(i)];
        }
        return newPatterns;
    }

    // compute class entropy
    public double classEntropy(int start, int end) {

        // Shannon entropy with natural log over positions [start, end); labels 0, 0, 1, 1 give p =
        // 0.5 twice and ln 2 ≈ 0.693.
        double entropy = 0;
        int[] ces = new int[nClasses];

        int clLength = end - start;

        for (int i = start; i < end; i++) {  //count class mm in a range
            // Each membership value must lie in 0..nClasses-1, or the count array index fails.
            ces[mm.getClusters()[i]]++;
        }

        for (int i = 0; i < nClasses; i++) { //calculate entropies
            if (ces[i] > 0) {
                entropy += ((double) ces[i] / clLength) * Math.log((double) ces[i] / clLength);
            }
        }

        // Each p ln p term is at most zero, so negating gives a non-negative entropy; an empty
        // range returns zero.
        return -entropy;
    }

}
