package problem.SAW;

import java.util.Properties;

import problem.Problem;

public class SAWProblem extends Problem{

	@Override
	public void initialise(Properties p) {
		// Skips super.initialise, so numberOfFE stays 0 regardless of props.
		this.cardinality=4;
	}

}
