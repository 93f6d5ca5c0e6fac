/*
 * Re-partitions each controlled numeric parameter into new bins after every iteration.
 * preComputeStats pools every bin's difference-performance and usage values for the iteration and
 * runs the clustering class named by the clustering_type property. It stores the resulting cut
 * points on the parameter, labels each bin's entries with their cluster, then calls
 * adaptParameterBins to rebuild the bins at those cut points. prepareInstancesForNextIteration
 * then gives every solution fresh parameter copies whose current bin is drawn by roulette.
 */
package learning;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import learning.clustering.EntropyKMeansClustering;
import learning.clustering.GenericClustering;
import learning.parameters.Bin;
import learning.parameters.Parameter;
import learning.parameters.ValueBin;
import learning.parameters.ValueParameter;

import solution.Solution;

import utility.CommonFunctions;
import utility.reporting.LearningReporting;

/*
 Clusters the performance changes of each parameter's bins and redefines the bin ranges at the resulting cut points
 */
public class ParameterRangeClusterer extends LearningAlgorithm {

    /**
     * A new instance replaces this for every parameter on every call.
     */
    protected GenericClustering clustering;

    @Override
    protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {
        super.preComputeStats(population, iCompletedIteration, reporting);
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            List<Bin> lstBins = param.getListBins();
            List<Double> binsPerformance = new LinkedList<>();
            List<Double> binsUsage = new LinkedList<>();

            // Values are appended bin by bin in list order, and the labelling loop below relies on
            // walking the bins in this same order.
            for (Bin xbin : lstBins) {
                List<Double> performance = xbin.getBinPerformance().getDiffPerformanceHistory(performanceMetric.toString())[iCompletedIteration];
                for (Double per : performance) {
                    binsPerformance.add(per);
                }

                List usage = xbin.getBinPerformance().getUsageHistory()[iCompletedIteration];
                // Bins without usage for this iteration add nothing, so the usage list can be
                // shorter than the performance list.
                if (usage != null) {
                    for (Object us : usage) {
                        binsUsage.add((Double) us);
                    }
                }
            }

            try {

                clustering = (GenericClustering) Class.forName(properties.getProperty("clustering_type")).newInstance();
                clustering.initialise(2, 2, binsPerformance, binsUsage);
                clustering.classify();
                clustering.cluster();
            } catch (Exception ex) {
                System.out.println(toString() + ex.toString());
            }
            int[] clusters = clustering.getMembershipMatrix().getClusters();
            // Because of this cast, clustering_type must name EntropyKMeansClustering or a
            // subclass of it.
            double[] cutPoints = ((EntropyKMeansClustering) clustering).getCutPoint();
            param.setCutPoints(cutPoints);
            //add cluster info to bins
            int index = 0;
            for (Bin xbin : lstBins) {
                List performance = xbin.getBinPerformance().getDiffPerformanceHistory(performanceMetric.toString())[iCompletedIteration];
                int i;
                for (i = 0; i < performance.size(); i++) {
                    // clusters is indexed by offset into the pooled list. With 3 values in the
                    // first bin and 2 in the second, the first bin gets the labels at positions 0
                    // to 2 and the second those at 3 to 4.
                    xbin.getBinPerformance().setClassifierHistory(iCompletedIteration, clusters[i + index]);
                }
                index += i;
            }
        }


        //adjust the range of parameter bins
        this.adaptParameterBins(iCompletedIteration, reporting);

    }

    /*
     This method rebuilds the bins of each parameter from its cut points: each new bin spans from the previous
     cut point to the next, and takes over the performance record of the old bin whose range contains that cut point.
     The last new bin ends at the old last bin's maximum and takes over its performance record.
     */
    public void adaptParameterBins(int iCompletedIteration, LearningReporting reporting) {

        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            List<Bin> newLstBins = new LinkedList<>();
            double[] cutpoints = param.getCutPoints();
            // new cutpoints of parameter
            double newMin = ((ValueParameter) param).getMinValue();
            double newMax;

            List<Bin> lstBins = param.getListBins();
            int index = 0;
            // For example, minimum 0, cut points 0.3 and 0.7, and an old last maximum of 1.0 give
            // bins [0, 0.3], [0.3, 0.7] and [0.7, 1.0] with indices 0, 1 and 2. Cut points are
            // used in array order, so they must be ascending for the ranges to join up.
            for (double point : cutpoints) {
                newMax = point;
                Bin newBin = new ValueBin(newMin, newMax, nIterations, index++);
                //find bin whose range includes the cutpoint value
                for (int i = 0; i < lstBins.size(); i++) {
                    // The match is strict at both ends, so a cut point equal to an old bin
                    // boundary takes over no old performance record.
                    if (point > ((ValueBin) lstBins.get(i)).getMin() && point < ((ValueBin) lstBins.get(i)).getMax()) {
                        newBin.setBinPerformance(lstBins.get(i).getBinPerformance());
                        break;
                    }
                }
                newLstBins.add(newBin);
                newMin = point;
            }

            //last bin here
            Bin lastBin = lstBins.get(lstBins.size() - 1);
            newMax = ((ValueBin) lastBin).getMax();
            Bin newBin = new ValueBin(newMin, newMax, nIterations, index);
            newBin.setBinPerformance(lastBin.getBinPerformance());
            newLstBins.add(newBin);

            param.setListBins(newLstBins);
            reporting.report("Iteration," + iCompletedIteration + "," + param.toString(performanceMetric.toString(), iCompletedIteration));
        }

    }

    @Override
    public void prepareInstancesForNextIteration(List<Solution> population, int iCompletedIteration) {

        for (Solution sol : population) {
            HashMap<Object, Parameter> solParameterMap = new HashMap<>();

            for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
                Parameter param = (Parameter) paramEntry.getValue();
                Parameter newParameter = param.clone();
                List<Bin> lstBins = newParameter.getListBins();
                double[] adProbValues = new double[lstBins.size()];
                for (int i = 0; i < lstBins.size(); i++) {
                    // Each bin's weight is its average difference-performance for the iteration
                    // times its width, so 0.2 over a width of 0.5 gives 0.1. doRoulette's returned
                    // index picks the bin.
                    adProbValues[i] = CommonFunctions.getAverage(lstBins.get(i).getBinPerformance().getDiffPerformanceHistory(performanceMetric.toString())[iCompletedIteration]) * (((ValueBin) lstBins.get(i)).getMax() - ((ValueBin) lstBins.get(i)).getMin());
                }
                int iBinIndex = CommonFunctions.doRoulette(adProbValues);
                Bin newBin = lstBins.get(iBinIndex);
                // The chosen bin gets a random value before it becomes the current bin, which the
                // next onIterationComplete reads back through getCurrentBin.
                newBin.setCurrentValueRandomly(iCompletedIteration);
                newParameter.setCurrentBin(newBin);
                solParameterMap.put(newParameter.getName(), newParameter);

            }
            sol.setParameterMap(solParameterMap);
        }
    }
}
