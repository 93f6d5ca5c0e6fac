/*
 * Keeps one front per run via addToBest. reportRun uses only the most recently added front: it
 * writes each solution's objective values on its own line, followed by the hypervolume from
 * MOResultsEvaluation, and advances the run index. addBest and reportBatch do nothing.
 */
package utility.reporting;

import java.util.Iterator;
import java.util.LinkedList;

import problem.QAP.MOQAPProblem;

import solution.MOSolution;
import solution.Solution;

import utility.Logger;
import utility.MOResultsEvaluation;

public class MOReporting extends Reporting {
	private MOResultsEvaluation resultsEvaluation;
	private LinkedList<LinkedList<MOSolution>> bestFronts = new LinkedList<LinkedList<MOSolution>>();
	private int trialCounter; 
	
	public MOReporting(){
		resultsEvaluation = new MOResultsEvaluation();
	}

	public MOReporting(int noOfTrials, String fileName){
		super(noOfTrials,fileName);
		resultsEvaluation = new MOResultsEvaluation();
	}
	public void reportRun(){
		log.logLine(Logger.RESULTFILE, "Fitnesses for objectives, HV ");
		String s = "Run,"+trialCounter+",";
		// getLast throws NoSuchElementException when no front has been added.
		double hv=resultsEvaluation.calculateHypervolumebySlicingObjectives(bestFronts.getLast());
		Iterator<MOSolution> iterator = bestFronts.getLast().iterator();
		while (iterator.hasNext()) {
			MOSolution solution = iterator.next();
			for (int i = 0; i < solution.getAllFitnesses().length; i++) {
				s+=solution.getFitnessForObjective(i)+", ";	
			}
			// Each value is followed by ", ", and the whole block goes out as a single logLine
			// call.
			s+="\n";
		}
		s+=hv;
		log.logLine(Logger.RESULTFILE, s);
		trialCounter++;
	}

	public void setProblem(MOQAPProblem problem){
		resultsEvaluation.setProblem(problem);
	}
	
	public void addToBest(LinkedList<MOSolution> solutionFront){
		bestFronts.add(solutionFront);
	}
	public void addBest(Solution solution){
	}
	public void reportBatch(){
	}
	public void report(String message){
		log.logLine(Logger.RESULTFILE, message);
	}
}
