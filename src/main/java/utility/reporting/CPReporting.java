/*
 * Collects a run's best solutions through addBest. reportRun writes them and stores the run's mean
 * fitness per trial. reportBatch writes every trial's value with their average and standard
 * deviation, then closes the logs. restart empties the list between runs; without it, earlier
 * solutions are counted again.
 */
package utility.reporting;

import java.util.ArrayList;
import java.util.Iterator;

import solution.Solution;

import utility.Logger;
import utility.Utils;

public class CPReporting extends Reporting {
	private double runResults[];
	private ArrayList<Solution> best;
	private int trialCounter = 0;
	
	public CPReporting(){
		best = new ArrayList<Solution>();
	}

	/**
	 * For the no-argument constructor this is what allocates runResults; it also resets the trial
	 * index to 0.
	 */
	public void initialise(int noOfTrials,String fileName){
		super.initialise(noOfTrials, fileName);
		runResults = new double[this.noOfTrials];
		trialCounter = 0;
	}

	public void restart(){
		best = new ArrayList<Solution>();
	}

	public CPReporting(int noOfTrials, String fileName){
		super(noOfTrials,fileName);
		runResults = new double[this.noOfTrials];
		best = new ArrayList<Solution>();
	}
	/**
	 * Writes one line per stored solution, fitness then sequence, and advances the trial index. The
	 * run's result is the mean of its bests. More than noOfTrials runs overruns runResults.
	 */
	public void reportRun(){
		log.logLine(Logger.RESULTFILE, "Fitness, Mean seq length, , Solution, ");
		Iterator<Solution> iterator = best.iterator();
		while (iterator.hasNext()) {
			String s="";
			Solution solution = iterator.next();
			s+=solution.getCurrentFitness()+", ";
			s += solution.getSolutionInSequence();
			log.logLine(Logger.RESULTFILE, s);
			runResults[trialCounter] += solution.getCurrentFitness();

		}
		// An empty list gives 0/0 here, so the stored result is NaN.
		runResults[trialCounter]/=best.size();
		this.trialCounter++;
	}
	public void addBest(Solution solution){
		best.add(solution);
	}
	public void reportBatch(){
		double average=0;
		for(int i=0;i<runResults.length;i++){
			log.logLine(Logger.BATCHFILE, ""+runResults[i]);
			average+=runResults[i];
		}
		// Averages over all noOfTrials slots, so trials not yet run count as 0.
		average/=runResults.length;
		double stdev = Utils.getStandardDeviation(runResults,average);
		log.logLine(Logger.BATCHFILE, "Average,"+average+",stdev, "+stdev);
		log.closeLogs();
	}
	public void report(String message){
		log.logLine(Logger.RESULTFILE, message);
	}
}
