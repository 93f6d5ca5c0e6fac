package learning.benchmarks;

import java.util.Arrays;

import utility.CommonFunctions;

/**
 * Probability matching: each operator keeps a quality that follows its rewards, and is chosen
 * with a probability of p_min plus its share, by quality, of what the minimums leave.
 */
public class ProbMatching extends OperatorSelection {

	double p_min;
	double alpha;
	double[] quality;
	double[] prob;

	public ProbMatching(int N_operators, double P_min, double Alpha) {
		super(N_operators, false);
		p_min = P_min;
		alpha = Alpha;
		quality = new double[n_operators];
		prob = new double[n_operators];
		Arrays.fill(prob, 1.0 / n_operators);
	}

	public double applyReward(int op) {
		double reward = getReward(op);
		quality[op] += alpha * (reward - quality[op]);
		updateProbabilityVector();
		return reward;
	}

	public void updateProbabilityVector() {
		double sum = 0;
		for (int i = 0; i < n_operators; i++) {
			sum += quality[i];
		}
		for (int i = 0; i < n_operators; i++) {
			double share = sum > 0 ? quality[i] / sum : 1.0 / n_operators;
			prob[i] = p_min + (1 - n_operators * p_min) * share;
		}
	}

	public int selectOperator(double times_total) {
		return CommonFunctions.doRoulette(prob);
	}
}
