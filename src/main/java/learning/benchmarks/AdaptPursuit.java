package learning.benchmarks;

/**
 * Adaptive pursuit: p_max = 1 - (n-1)p_min; the best operator's probability is pushed towards p_max,
 * the others towards p_min.
 */

public class AdaptPursuit extends ProbMatching
{
	double p_max;
	double beta;
	
	public AdaptPursuit(int N_operators,double P_min,double Alpha,double Beta) 
	{
		super(N_operators,P_min,Alpha);
		// Example: 4 operators with p_min 0.15 gives p_max 0.55, so p_max + 3 × 0.15 = 1.
		this.p_max = 1 - ((n_operators-1)*P_min);
		this.beta = Beta;
		this.alpha=Alpha;
	}
	
	public void updateProbabilityVector() 
	{
		
		int opmax = 0;
		// Starting at 0 means operator 0 is treated as best when no quality is positive; ties keep
		// the lowest index.
		double qualmax = 0;    
		for(int i =0; i < n_operators;i++)
		{
			if(quality[i] > qualmax)
			{
			   qualmax = quality[i];
			   opmax = i;
		
			}
		}
		
		// Example: beta 0.8, prob 0.25, p_max 0.55 gives 0.25 + 0.8 × 0.3 = 0.49.
		prob[opmax] = prob[opmax]+(this.beta*(p_max-prob[opmax]));
		
		for(int i =0; i < n_operators;i++)
		{
			if(i!=opmax)
			{
			   prob[i] = prob[i]+(this.beta * (p_min - prob[i]));
		
			}
		}

	}

}
