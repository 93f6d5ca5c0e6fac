/*
 * Reads the evaluation budget, then fixes the cardinality at four.
 */
package problem.SAW;

import java.util.Properties;

import problem.Problem;

public class SAWProblem extends Problem{

	@Override
	public void initialise(Properties p) {
		super.initialise(p);
		this.cardinality=4;
	}

}
