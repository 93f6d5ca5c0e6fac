package learning.benchmarks;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import learning.LearningAlgorithm;
import learning.parameters.Bin;
import learning.parameters.Parameter;

import solution.Solution;

import utility.reporting.LearningReporting;

/**
 * This adaptive pursuit learner uses the typeCAS as its credit-assignment mechanism
 */
public class APLearner extends LearningAlgorithm 
{
	 // configurable parameters
	 protected double p_min = 0.15;
	 /**
	  * alpha and beta are handed to AdaptPursuit. W is the window size of every CreditAssignment.
	  */
	 protected double alpha = 0.8;
	 protected double beta = 0.8;
	 protected int W = 50;
	 
	 /**
	  * Type of credit assignment passed to each CreditAssignment
	  */
	 protected int typeCAS = 0;
	 
	 /**
	  * Whether the credit assignments normalize their values
	  */
	 protected boolean normalized = false;
	 
	 /**
	  * Total-times value passed to the operator selection
	  */
	 protected int timeTotal = 4;
	 
	 // one adaptive pursuit selector per controlled parameter
	 private HashMap<Object, AdaptPursuit> opSelector; 
     
     public APLearner()
     {
         super();
     }
 
     /**
      * @see LearningAlgorithm#initialiseRecordingStructures()
      */
     @Override
     public void initialiseRecordingStructures() {
         
    	 // Rebuilt on every call, so earlier selectors and their rewards are discarded.
    	 opSelector = new HashMap<Object, AdaptPursuit>();
    	 
    	 for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {
             
        	 Parameter param = (Parameter) paramEntry.getValue();
        	 // The operator count comes from getLevels() while credits are made per bin. Selection
        	 // indexes the bin list, so the two counts must agree.
        	 AdaptPursuit opS = new AdaptPursuit(param.getLevels(), p_min, alpha, beta);
        	 opS.credit = new LinkedList<CreditAssignment>();
        	
        	 // each bin of the parameter is an operator of the selector
        	 List<Bin> lstBins = param.getListBins();
        	 // Credit i belongs to bin i; preComputeStats relies on this alignment.
        	 final int inBins = lstBins.size();
        	 
        	 // initialize the credit assignments for this selector
        	 for (int i=0; i<inBins; i++) {
        		 // There is one credit assignment for each operator
        		 CreditAssignment crA = new CreditAssignment(W, true, typeCAS, normalized);
        		 opS.credit.add(crA);
        	 }
        	 
        	 // Keyed by parameter name, the same key used when selecting per solution.
        	 opSelector.put(param.getName(), opS);
                          
         }    
     }
    
     
     /**
      * @see LearningAlgorithm#preComputeStats(List<Solution>, int, LearningReporting)
      */
     @Override
     protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {
         // A reward needs this iteration and the previous one, so iterations 0 and 1 are skipped.
         int iMinimumIterations = 2;
         
         // don't do anything until enough iterations have completed (stats compare iteration performance to the previous iteration performance)
        if (iCompletedIteration < iMinimumIterations)
     	   return;

        for (Map.Entry paramEntry : lstParametersToControl.entrySet()) {	
        	Parameter param = (Parameter) paramEntry.getValue();
        	final List<Bin> lstBins = param.getListBins();
        	final int inBins = lstBins.size();
        	 
        	 
        	for(int i=0; i<inBins; i++) {
        		
        		double reward = 0;
        		// The reward stays 0 unless the bin has an average in both iterations. Example:
        		// 0.6 now and 0.4 before gives 0.2; a decline gives a negative reward.
        		if (lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(), iCompletedIteration) != null && lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(),iCompletedIteration-1)!=null) {
        			reward = lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(),iCompletedIteration)
           					- lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(),iCompletedIteration-1);
        		}
        		 
        		// Every bin receives a reward each iteration, even a zero one.
        		opSelector.get(param.getName()).credit.get(i).addReward(reward);
        		opSelector.get(param.getName()).applyReward(i);
        	 }
            }    
     }
     
     /**
      * @see LearningAlgorithm#prepareInstancesForNextIteration(List<Solution>, int)
      */
     @Override
     public void prepareInstancesForNextIteration(List<Solution> population, int iCompletedIteration) {
         for (Solution sol : population) {
           for(Parameter param : sol.getParameterMap().values()) {

         	 final List<Bin> lstBins = param.getListBins();
         	 
         	 int iBinIndex = opSelector.get(param.getName()).selectOperator(timeTotal);
         	 
             // assign a random value of the selected bin as the current parameter value
             lstBins.get(iBinIndex).setCurrentValueRandomly(iCompletedIteration);
             // The chosen bin of the solution's own list is changed in place.
             param.setCurrentBin(lstBins.get(iBinIndex));
           }
         }
     }
 }
