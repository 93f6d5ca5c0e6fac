/*
 * Drives forecast-based parameter control after each iteration: it fills in bins' predicted
 * success rates, then has every solution draw one bin per parameter by roulette over those
 * predictions. Before iMinIterations, the prediction is simply the observed rate and solutions
 * keep their parameters. After that, the subclass's forecast writes the predictions, which
 * assignParameterValues reads at the same index. doFinalTasks reports each bin's mean rate and its
 * observed and predicted rate per iteration.
 */
package learning.forecast;

import java.util.List;
import java.util.Map;

import learning.SuccessBasedLearner;
import learning.parameters.Bin;
import learning.parameters.Parameter;

import solution.Solution;

import utility.CommonFunctions;
import utility.reporting.LearningReporting;

/**
 * Base class for forecast based learners. Meant to be inherited by other
 * forecast based learner classes
 */
public class ForecastBasedLearner extends SuccessBasedLearner {

    @Override
    public void prepareInstancesForNextIteration(List<Solution> population, int iCompletedIteration) {

        // Warm-up: the observed rate is copied so the predicted history has no gaps, and no
        // reassignment happens.
        if (iCompletedIteration < iMinIterations) {
            for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
                Parameter param = (Parameter) paramEntry.getValue();
                for (Bin bin : param.getListBins()) {
                    bin.getBinPerformance()
                            .setPredictedSuccessRateHistory(iCompletedIteration,
                                    bin.getBinPerformance().getSuccessRateHistory()[iCompletedIteration]);
                }
            }
        } else {
            // Order matters: predictions at iCompletedIteration must be written before
            // assignParameterValues reads them.
            forecast(iCompletedIteration);
            assignParameterValues(population, iCompletedIteration);
        }
    }
    
    /**
     * Does nothing here, leaving predictions as they were; subclasses override it with a model.
     */
    public void forecast(int iCompletedIteration)
    {
        
    }
        
    public void assignParameterValues(List<Solution> population, int iCompletedIteration) {

        for (Solution sol : population) {
            for (Map.Entry paramEntry : sol.getParameterMap().entrySet()) {
                Parameter param = (Parameter) paramEntry.getValue();
                List<Bin> lstBins = param.getListBins();
                int inBins = lstBins.size();
                double[] adProbValues = new double[inBins];
                // A fresh clone receives the new current bin and replaces the old entry, so the
                // parameter iterated over is not changed.
                Parameter newParameter = param.clone();
                for (int i = 0; i < inBins; i++) {
                    // Weights come from the bins of the solution's own parameter, at the completed
                    // iteration's index.
                    adProbValues[i]
                            = lstBins.get(i).getBinPerformance().getPredictedSuccessRateHistory()[iCompletedIteration];
                }

                int iBinIndex = CommonFunctions.doRoulette(adProbValues);
                Bin newCurrentBin = newParameter.getBin(iBinIndex);
                // Draws a concrete value inside the chosen bin before it becomes current.
                newCurrentBin.setCurrentValueRandomly(iCompletedIteration);
                newParameter.setCurrentBin(newCurrentBin);
                // Replaces the map entry keyed by the parameter's name.
                sol.getParameterMap().put(newParameter.getName(), newParameter);
            }
        }

    }
    
     @Override
    public void doFinalTasks(List<Solution> population, LearningReporting reporting) {
        
        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
            Parameter param = (Parameter) paramEntry.getValue();
            for (Bin bin : param.getListBins()) {
                // Rows are comma-separated fields: a label, then its value.
                String s = "Parameter," + param.getName() + ",Bin,"
                        + bin.getAlias() + ",MeanSuccessRate,"
                        + bin.getBinPerformance().getAverageSuccessInWindow(this.nIterations, this.nIterations);
                reporting.report(s);
                
                // One row per iteration 0..nIterations-1, so both histories must hold at least
                // nIterations entries.
                for (int i=0; i<this.nIterations; ++i) {
                     s = "Parameter," + param.getName() + ",Bin,"
                        + bin.getAlias() + ",Itr,"
                        + i + ",SucessRate,"
                        + bin.getBinPerformance().getSuccessRateHistory()[i] + ",PredictedSuccessRate,"
                        + bin.getBinPerformance().getPredictedSuccessRateHistory()[i];
                     reporting.report(s);
                }
            }
        }

    }

}
