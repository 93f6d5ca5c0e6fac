/*
 * Controls each parameter's bin choice with one BanditRestart per parameter, keyed by parameter
 * name and fed by one CreditAssignment per bin. initialiseRecordingStructures must run first to
 * build these. After that, preComputeStats turns each bin's change in average performance into a
 * reward every iteration, and prepareInstancesForNextIteration asks the bandit for a bin for every
 * parameter of every solution.
 */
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

public class DMABLearner extends LearningAlgorithm {
	private Map<Object, BanditRestart> opSelector;
	
	protected double scalingC = 0.5;
	protected double gamma = 100.0;
	protected double decay = 0.5;
	protected int W = 50;
	protected boolean user = false;
	protected int typeCAS = 0;
	protected boolean normalized = false;
	
	protected int timeTotal = 4;
	
	@Override
	public void initialiseRecordingStructures() {
		super.initialiseRecordingStructures();
		initializeLearningStructures();
	}

	protected void initializeLearningStructures(){
		// The map is rebuilt on every call, so earlier credit history is discarded; each bandit's
		// credit list holds one entry per bin, index-aligned with getListBins.
		opSelector = new HashMap<Object, BanditRestart>();
		for(Map.Entry paramEntry : lstParametersToControl.entrySet()){
			Parameter param = (Parameter) paramEntry.getValue();
			BanditRestart opS = new BanditRestart(param.getLevels(), user, scalingC, gamma, 0);
			opS.credit = new LinkedList<CreditAssignment>();
			List<Bin> lstBins = param.getListBins();
			int inBins = lstBins.size();
			for (int i=0; i<inBins; i++){
				CreditAssignment crA = new CreditAssignment(W, true, typeCAS, normalized);
				opS.credit.add(crA);
			}
			opSelector.put(param.getName(), opS);
		}
	}
	@Override
	protected void preComputeStats(List<Solution> population, int iCompletedIteration, LearningReporting reporting) {
		// Rewards compare this iteration with the previous one, so nothing is recorded before
		// iteration 2.
		int iMinimumIterations = 2;
		if(iCompletedIteration < iMinimumIterations)
			return;
		
		//Compute the different statistics
		for(Map.Entry paramEntry : lstParametersToControl.entrySet()){
			Parameter param = (Parameter) paramEntry.getValue();
			List<Bin> lstBins = param.getListBins();
			int inBins = lstBins.size();
			for (int i=0; i<inBins; i++){
				// Example: an average of 0.7 now and 0.5 before gives a reward of 0.2; if either
				// history entry is null, the reward stays 0.
				double reward = 0;;
				if(lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(), iCompletedIteration) != null 
						&& lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(), iCompletedIteration-1) != null)
					reward = lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(), iCompletedIteration) 
								- lstBins.get(i).getBinPerformance().getAveragePerformanceHistory(performanceMetric.toString(), iCompletedIteration-1);
				
				// Every bin gets a reward each iteration, not only the chosen bins, and
				// applyReward is called right after the reward is queued.
				opSelector.get(param.getName()).credit.get(i).addReward(reward);
				opSelector.get(param.getName()).applyReward(i);
			}
		}
	}
	
	@Override
	public void prepareInstancesForNextIteration(List<Solution> population,
			int iCompletedIteration) {
		for(Solution sol : population){
			for(Parameter param : sol.getParameterMap().values()){
				List<Bin> lstBins = param.getListBins();
				
				// The lookup is by name, so a parameter name not registered from
				// lstParametersToControl gives null and a NullPointerException.
				int iBinIndex = opSelector.get(param.getName()).selectOperator(timeTotal);
				lstBins.get(iBinIndex).setCurrentValueRandomly(iCompletedIteration); //Random value for this bin
				param.setCurrentBin(lstBins.get(iBinIndex));
			}
		}
	}
}
