package learning.benchmarks;

import java.util.List;

import learning.SuccessBasedLearner;
import learning.parameters.Bin;
import learning.parameters.Parameter;

import solution.Solution;

import utility.CommonFunctions;

/**
 * Extreme value based credit assignment learning: bins are chosen by
 * roulette over their extreme success within a recent window.
 */
public class ExtremeCreditAssignment extends SuccessBasedLearner {

	@Override
	public void prepareInstancesForNextIteration(List<Solution> population, int iCompletedIteration) {
		// Extreme success is measured over the last 5 iterations.
		int window = 5;
		for(Solution sol : population){
			for(Parameter param : sol.getParameterMap().values()){
				List<Bin> lstBins = param.getListBins();
				
				int inBins = lstBins.size();
				double adProbValues[] = new double[inBins];
				
				String sRul = "";
				for (int i=0; i<inBins; i++){
					adProbValues[i] = lstBins.get(i).getBinPerformance().getExtremeSuccessInWindow(window, iCompletedIteration + 1);
					sRul+= adProbValues[i]+",";
				}
				// The roulette index lines up with lstBins because adProbValues was filled in list
				// order. Each solution draws its own bin.
				int iBinIndex = CommonFunctions.doRoulette(adProbValues);
				
				
				lstBins.get(iBinIndex).setCurrentValueRandomly(iCompletedIteration); //Random value for this bin
				param.setCurrentBin(lstBins.get(iBinIndex));
			}
		}

	}
}
