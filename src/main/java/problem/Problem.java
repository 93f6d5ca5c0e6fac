package problem;

import java.util.Properties;

public class Problem {
	protected int cardinality;
	protected int numberOfFE;
	protected int FEcounter = 0;

	/**
	 * Increases the number of function evaluations that a particular heuristic
	 * has performed.
	 * 
	 */
	public void incrementFE() {
		this.FEcounter++;
	}

	public int getNumberOfFE() {
		return numberOfFE;
	}
	
	
	/**
	 * This method allows to reset the counter used to tally performed function
	 * evaluations.
	 */
	public void resetCouter(){
		this.FEcounter=0;
	}
	
	/**
	 * @return True, only if assigned number of function evaluations has elapsed
	 */
	public boolean noAvailableFE(){
		// Strict comparison: with a budget of 100 this turns true only once the counter reaches
		// 101.
		if (FEcounter>numberOfFE)
			return true;
		else
			return false;
	}

	public int getOptions() {
		return 0;
	}
	
	public int getObjectives() {
		return 0;
	}

	public int getCardinality() {
		return cardinality;
	}

	public void initialise(Properties props) {
		// Throws NumberFormatException when "function_evaluations" is absent or not an integer.
		numberOfFE = Integer.parseInt(props.getProperty("function_evaluations"));
	}
}
