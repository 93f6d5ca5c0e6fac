package learning.benchmarks;

import java.util.List;

import learning.SuccessBasedLearner;
import learning.parameters.Bin;
import learning.parameters.Parameter;

import solution.Solution;

import utility.CommonFunctions;

/**
 * AverageCreditAssignment uses each bin's average success over a window of recent iterations to compute its likelihood of selection.
 * Instances use roulette to choose a bin and (in this case) select one value of the bin uniformly at random.
 */
public class AverageCreditAssignment extends SuccessBasedLearner 
{
     

     /**
      * @see LearningAlgorithm#prepareInstancesForNextIteration(List<Solution>, int)
      */
     @Override
     public void prepareInstancesForNextIteration(List<Solution> population, int iCompletedIteration) {
         
    	 // number of recent iterations averaged for each bin's success
    	 final int window = 5;
    	 
    	 // Each solution draws its own bin per parameter, so solutions can end up in different
    	 // bins.
    	 for (Solution sol : population) {
           for(Parameter param : sol.getParameterMap().values()) {

         	 final List<Bin> lstBins = param.getListBins();
         	 final int inBins = lstBins.size();
         	 double[] adProbValues = new double[inBins];
         	 String sRul = "";
         	 
             for (int i = 0; i < inBins; i++) {
                 // The roulette weight is the bin's average success over the last 5 iterations.
                 adProbValues[i] = lstBins.get(i).getBinPerformance().getAverageSuccessInWindow(window, iCompletedIteration + 1);
                 sRul += adProbValues[i] + ",";
             }
             
             int iBinIndex = CommonFunctions.doRoulette(adProbValues);
             // assign a random value of the selected bin as the current parameter value
             lstBins.get(iBinIndex).setCurrentValueRandomly(iCompletedIteration);
             param.setCurrentBin(lstBins.get(iBinIndex));
           }
         }
     }
     
 }
