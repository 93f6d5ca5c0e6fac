package learning.benchmarks;

/*
 * UCB bandit combined with the Page-Hinkley test
 */

public class BanditRestart extends BanditAlone {

	boolean change;
	AdaptivePH adaptPH;
	
	public BanditRestart(int N_operators, boolean User, double v_Scaling, double v_Gamma, int _normalize){
		
		// A window of 1 makes every option a DynOption.
		super(N_operators, User, v_Scaling, _normalize,1 /*window Size*/);
		
		adaptPH = new AdaptivePH( n_operators, v_Gamma );
		
		//important to keep the false value of change
		change = false;
	
	}
	
/*
 *  Feeds the reward of the applied operator to the Page-Hinkley test
 *  and resets when a change is detected
 */
	public double applyReward(int op) {
		
		double rewardPH;
		
		// Cleared first, so getRestart reports only the latest call.
		change = false;
		
		rewardPH = super.applyReward(op);

		// The bandit's options take the reward first, then the Page-Hinkley test sees it. On a
		// detected change, only the test's state is restarted, because reset is overridden below.
		change = adaptPH.CheckPH(op,rewardPH);
		if (change) reset();

		return rewardPH;
	}
	
	/**
	 * Only the variables related to Page Hinkley test are reset
	 */
	public void reset() {
		adaptPH.Restart();
	}
	
	public boolean getRestart() {
	return change;
	}

}
