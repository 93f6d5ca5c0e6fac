package learning.benchmarks;

/**
 * 
 * Implements the Adaptive Page Hinkley Test
 *
 */
public class AdaptivePH {
	
	int times;
	boolean restart;
	
	int n_ops;
	int n_gamma;
	double v_gamma;
	int chosen_gamma;
	double epsilon;
	
	int[] times_gm;
	double[] expectation_gm;
	double[] multiply_gm;
	
	int[] times_op;
	double[] expectation_op;
	double[] cumm_diff_op;
	double[] max_cumm_diff_op;
	
	static double C_delta = 0.15;
	
	
	/**
	 * Initialize the data-structures
	 * 
	 * @param _n_ops represents the number of operators available
	 * 
	 * @param _v_gamma represents the threshold to be surpassed for a change to be 
	 * detected
	 * 
	 */
	protected AdaptivePH(int _n_ops, double _v_gamma)
	{
		this.n_ops = _n_ops;
		this.v_gamma = _v_gamma;
		// One gamma only, so step is 2 / 2 = 1 and multiply_gm[0] is 1.0. GetGamma returns v_gamma
		// for every index.
		this.n_gamma = 1;
		this.epsilon = 0.1;
		this.times = 0;
		this.restart = false;
		double upper_gamma = 2.0;
		double lower_gamma = 0.0;
		double step = (upper_gamma-lower_gamma)/(n_gamma+1.0);
		
		multiply_gm = new double[n_gamma];
		times_gm = new int[n_gamma];
		expectation_gm = new double[n_gamma];
		
		/**
		 * Initialize the structures related to the new adaptive 
		 * configuration of PH
		 */
		for(int i=0; i < n_gamma; i++)
		{
			multiply_gm[i] = lower_gamma+(i+1.0)*step;
			times_gm[i] = 0;
			expectation_gm[i] = 0.0;
		}
		
		times_op = new int[this.n_ops];
		expectation_op = new double[this.n_ops];
		cumm_diff_op = new double[this.n_ops];
		max_cumm_diff_op = new double[this.n_ops];
		
		for(int i=0; i < n_ops; i++)
		{
			times_op[i]=0;
			expectation_op[i] = 0.0;
			cumm_diff_op[i] = 0.0;
			max_cumm_diff_op[i] = 0.0;
		}
		
	}
	
	public void Restart(){
		// Clears gamma stats up to chosen_gamma inclusive. chosen_gamma defaults to 0, so with one
		// gamma the whole array is cleared.
		for(int i=0; i <= chosen_gamma; i++){
			times_gm[i] = 0;
			expectation_gm[i] = 0.0;
			}
			
		for(int i=0; i < n_ops; i++ ){
			times_op[i] = 0;
			expectation_op[i] = 0.0;
			cumm_diff_op[i] = 0.0;
			max_cumm_diff_op[i] = 0.0;
		}
	}
	
	int HasOptionNotTried() {
		int sum=0;
		/* Count the options not tried yet */	
		for(int i=0; i < n_gamma; i ++){
			if (times_gm[i]==0) sum++;
		}	
		return sum;
	} 
	
	void SelectGamma() {
		
		/* Select a non-tried gm value, otherwise explore uniformly,
		 * otherwise chose the best */
		char flag;
		/* Select a gamma from the list of gamma's */
		chosen_gamma = -1;
		
		/* Count the number of options not tried */
		int count = HasOptionNotTried();
		/* If there is at least one gamma not tried */
		if (count != 0){
			flag = 'A';
			int i = 5; /* fixed starting offset */
			for(int j=0; j < n_gamma; j++){
				// Starts the search at a fixed offset; with count 1 this always yields k = 0.
				int k = (i + j) % count;	
				if (times_gm[k] == 0){
					chosen_gamma = k;
					break;
				}
			}
		}else{ /* Having tried all elements at least once */
			double qmax;
			if ( count==3 ){ 
        		flag = 'B';
				chosen_gamma=0;
			}
        	else{ 
				flag = 'C';
				int imax;
				qmax = -1.0;
				imax = -1;
				for(int i=0; i < n_gamma; i++){
					if( expectation_gm[i] > qmax ){
						qmax = expectation_gm[i];
						imax = i;
					}
				}
				chosen_gamma=imax;
			}	
		}
		
		// No gamma could be chosen; the whole process exits.
		if(chosen_gamma==-1){
			System.out.printf(" We are in big trouble: %c %n", flag);
			System.exit(1);	
		}
	}
	
	/**
	 * 
	 * Return the gamma value by index
	 * 
	 */
	double GetGamma(int which){
		return v_gamma;
	}
	
	/*
	 * Check if there is a change, return true/ false
	 */
	 boolean CheckPH( int op, double reward ){ 
		
		// Incremental mean. Example: times 2, mean 0.5, reward 0.8 gives (1.0 + 0.8) / 3 = 0.6. op
		// must be below n_ops.
		expectation_op[op] = (times_op[op]*expectation_op[op]+reward)/(times_op[op]+1);
		times_op[op]++;
		// C_delta is added on every step as a tolerance on top of the deviation from the mean.
		cumm_diff_op[op] = cumm_diff_op[op] + (reward-expectation_op[op]+C_delta);
		if( Math.abs(cumm_diff_op[op]) > max_cumm_diff_op[op] ){ 
			 max_cumm_diff_op[op] = Math.abs(cumm_diff_op[op]); 
		}
		
		// diff is how far |cumm_diff| has fallen below its running maximum.
		double diff = Math.abs(max_cumm_diff_op[op]-Math.abs(cumm_diff_op[op])); 
		/* Update gamma expectations */
		for(int i=0; i < n_gamma; i++){
			// A gamma's expectation only takes in rewards from steps whose diff stayed within that
			// gamma.
			if( diff <= GetGamma(i) ){
				expectation_gm[i] = (times_gm[i]*expectation_gm[i]+reward)/(times_gm[i]+1);
				times_gm[i]++;
			}	
		}
		
		/* Last, select a new gamma */
		SelectGamma();
		
		// A change is flagged when the drop exceeds v_gamma; restart mirrors the return value.
		if (diff > GetGamma(chosen_gamma)){
			restart=true;//new stagnation condition is raised
		}else{
			restart=false;
		}
		
		times++;
		if ( diff > GetGamma(chosen_gamma) ) {
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 
	 * Return the cumulative difference for the operator
	 */
	 double getCummDiff(int op) {
		
		return cumm_diff_op[op];
		
	}
	
	/**
	 * 
	 * Return the Max cumulative difference for the operator
	 */
	
	double getMaxCummDiff(int op) {
		
		return max_cumm_diff_op[op];
		
	}

}
