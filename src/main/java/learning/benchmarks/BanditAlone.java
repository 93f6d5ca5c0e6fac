/*
 * BanditAlone picks operators bandit-style: each operator gets an Option, or a windowed DynOption
 * when _W is non-zero, which takes rewards through applyReward and scores itself in
 * selectOperator. Untried operators are returned first, then the highest scorer. best_op and
 * best_pchapeau track the option with the highest exploitation value; when _normalize exceeds 1
 * that value is passed to every option as a divisor. Inherited counters times, explore and exploit
 * are cleared by reset along with each option.
 */
package learning.benchmarks;

import java.util.LinkedList;
import java.util.Random;

import utility.Utils;

/**
 * BanditAlone implements the bandits alone: UCB and UCB-norm
 */
public class BanditAlone extends OperatorSelection {

	//techniques uses to implement the bandits
	protected LinkedList<Option> lst_option;
	//use normalization of PHat
	private boolean normPchapeau = false;
	//value of the best probability
	private double	best_pchapeau;
	
	public BanditAlone(int N_operators, boolean User, double v_Scaling,
			int _normalize, int _W) {
		super(N_operators, User);

		if (_normalize > 1) {
			this.normPchapeau = true;
		}

		// window-based options when _W is non-zero, static ones otherwise
		this.lst_option = new LinkedList<Option>();
		if (_W == 0) {
			for (int i = 0; i < n_operators; i++) {
				Option op = new Option(i, v_Scaling);
				this.lst_option.add(op);
			}
		} else{
			for (int i = 0; i < n_operators; i++) {
				DynOption op = new DynOption(i, v_Scaling, _W);
				this.lst_option.add(op);
			}
		}

		this.best_pchapeau = 0;
	}

	void reset() {
		this.best_pchapeau = 0.0;
		this.times = 0;
		this.best_op = 0;
		for (int i = 0; i < n_operators; i++) {
			this.lst_option.get(i).initialize();
		}
	}

	public double applyReward(int op) {
		double reward = getReward(op);

		this.times++;
		// For credit types 3 and above, the first n_operators rewards only mark an operator as
		// tried; the options receive their first rewards together in selectOperator once times
		// equals n_operators.
		if (this.credit.get(0).getType() >= 3 && times <= n_operators) {
			this.lst_option.get(op).setTried(true);
			this.explore++;
		} else {
			if (best_op==op) exploit++;
			else explore++;
			
			this.lst_option.get(op).applyReward(reward, times, true);
			updateBestOp(op);

			if (this.normPchapeau) {
				updateNormPchapeau();
			}
		}
		return reward;
	}

	public void updateBestOp(int op) {
		double exploit_op = this.lst_option.get(op).getExploitation();

		// A full rescan happens when the best operator's own value fell below the recorded best,
		// or the record no longer matches the best option's value. Example: best_op 2 recorded at
		// 0.5 drops to 0.3, so all options are rescanned.
		if ((best_op == op && exploit_op < best_pchapeau)
				|| (best_op >= 0 && this.lst_option.get(best_op)
						.getExploitation() != best_pchapeau)) {
			best_pchapeau = -1.0;
			best_op = 0;
			double exploit_aux = -1.0;
			for (int i = 0; i < n_operators; i++) {
				exploit_aux = this.lst_option.get(i).getExploitation();
				if (exploit_aux > best_pchapeau) {
					best_pchapeau = exploit_aux;
					best_op = i;
				}
			}

		} else if (exploit_op >= best_pchapeau) {
			best_op = op;
			best_pchapeau = exploit_op;
		}
	}

	public void updateNormPchapeau() {
		double divide = 1.0;

		// divide stays 1.0 unless best_pchapeau is positive, so a zero or negative best is never
		// set as the divisor.
		if (best_pchapeau > 0.0) {
			divide = best_pchapeau;
		}

		if (divide != this.lst_option.get(0).getNormPchapeau()) {
			for (int i = 0; i < n_operators; i++) {
				this.lst_option.get(i).setNormPchapeau(divide);
			}
		}
	}

	int optionNotTried() {
		Random rand = Utils.random;
		// A random start index makes untried operators come up in random order; 0 is returned once
		// all are tried.
		int i = (int) (rand.nextDouble() * n_operators);
		for (int j = 0; j < n_operators; j++) {
			int k = (i + j) % n_operators;
			if (!this.lst_option.get(k).getTried())
				return k;
		}

		return 0;
	}

	public int selectOperator(double times_total) {

		if (times < n_operators) {
			return optionNotTried();
		}

		if (this.credit.get(0).getType() >= 3 && times == n_operators) {
			for (int i = 0; i < n_operators; i++) {
				this.lst_option.get(i).applyReward(
						this.credit.get(0).getReward(false), times, true);
				updateBestOp(i);
			}

			if (this.normPchapeau) {
				updateNormPchapeau();
			}
		}

		int op = 0;
		// Starting at 0 means only a strictly positive score wins; if no score exceeds 0, operator
		// 0 is returned.
		double score_max = 0;
		double vscore = 0;

		for (int i = 0; i < n_operators; i++) {
			vscore = this.lst_option.get(i).score(times_total);

			if (vscore > score_max) {
				score_max = vscore;
				op = i;
			}
		}

		return op;
	}

	int selectOperator() {
		return selectOperator(times);
	}

}
