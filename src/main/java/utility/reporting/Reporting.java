/*
 * Base for the reporters: holds the Logger and the trial count and defines no-op hooks that
 * subclasses override. initialise replaces both, so an instance built without arguments can be set
 * up later.
 */
package utility.reporting;

import solution.Solution;

import utility.Logger;

public class Reporting {
	protected int noOfTrials;
	protected Logger log;

	public Reporting(int noOfTrials,String fileName){
		log = new Logger(fileName);
		this.noOfTrials = noOfTrials;
	}
	public Reporting(){
	}
	public void reportRun(){
	}
	public void addBest(Solution solution){
	}
	public void reportBatch(){
		
	}
	public void report(String message){
		
	}
	public void restart(){
	}
	public void initialise(int noOfTrials,String fileName){
		log = new Logger(fileName);
		this.noOfTrials = noOfTrials;
	}
}
