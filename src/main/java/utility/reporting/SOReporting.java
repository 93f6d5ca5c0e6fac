/*
 * Writes one result-file line per stored best solution, tagged with the run index, and keeps the
 * last stored fitness as that run's result. reportBatch writes all trial results with their
 * average and standard deviation, then closes the logs. restart clears the stored bests between
 * runs.
 */
package utility.reporting;

import java.util.ArrayList;
import java.util.Iterator;

import solution.Solution;

import utility.Logger;
import utility.Utils;

/**
 * This class records best values for each run.
 *
 */
public class SOReporting extends Reporting {
	private double runResults[];
	private ArrayList<Solution> best;
	private int trialCounter;
	
	public SOReporting(int noOfTrials, String fileName){
		super(noOfTrials,fileName);
		trialCounter=0;
		runResults = new double[this.noOfTrials];
		best = new ArrayList<Solution>();
	}
	
	/**
	 * runResults must be reallocated because noOfTrials may have changed, and the trials count
	 * from 0 again.
	 */
	public void initialise(int noOfTrials,String fileName){
		super.initialise(noOfTrials, fileName);
		runResults = new double[this.noOfTrials];
		trialCounter=0;
	}
	
	/**
	 * runResults stays null until initialise is called.
	 */
	public SOReporting(){
		best = new ArrayList<Solution>();
	}
	
	public void restart(){
		this.best=new ArrayList<Solution>();
	}
	
	public void reportRun(){
		String s = new String();
		Iterator<Solution> iterator = best.iterator();
		while (iterator.hasNext()) {
			s = "Run,"+trialCounter+",Fitness,";
			Solution solution = iterator.next();
			s+=solution.getCurrentFitness();
			log.logLine(Logger.RESULTFILE, s);

		}
		// The last added solution stands for the run: bests added with fitnesses 10, 8 and 7 store
		// 7. With no bests, get(-1) throws IndexOutOfBoundsException.
		runResults[trialCounter] = best.get(best.size()-1).getCurrentFitness();
		trialCounter++;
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
		average/=runResults.length;
		double stdev = Utils.getStandardDeviation(runResults,average);
		log.logLine(Logger.BATCHFILE, "Average,"+average+",stdev, "+stdev);
		log.closeLogs();
	}
	public void report(String message){
		log.logLine(Logger.RESULTFILE, message);
	}
}
