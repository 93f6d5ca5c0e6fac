/*
 * Writes messages tagged with the run index to the result file. On reportBatch it writes each
 * trial value, with their average and standard deviation, to the batch file. reportRun does
 * nothing, and the logs are not closed here.
 */
package utility.reporting;

import utility.Logger;
import utility.Utils;

public class LearningReporting extends Reporting {
	private double runResults[];
	private int trialCounter = 0;
	
	public LearningReporting(int noOfTrials, String fileName){
		super(noOfTrials,fileName);
		runResults = new double[this.noOfTrials];
	}
	public void reportRun(){
		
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
	}
	public void report(String message){
		log.logLine(Logger.RESULTFILE, "Run,"+this.trialCounter+","+message);
	}
}
