/*
 * Option variant whose expectation and effective count decay with the time since last use: with W
 * = 50, 50 elapsed units give a factor of 0.5, and exploration uses that decayed count.
 */
package learning.benchmarks;

public class DynOption extends Option{
	
	private double W;
	private double timeLast;
	private double timesDyn;
	
	protected DynOption(int Num, double vScaling, int _W){
		super(Num, vScaling);
		W = _W;
		timeLast = 0;
		timesDyn = 1;
	}
	
	void applyReward(double reward, double timeNow, boolean used){
		expectation = expectation*(W / (W + (timeNow - timeLast))) + (1/(timesDyn+1))*reward;
		timesDyn = timesDyn * ((W / (W + (timeNow - timeLast)))+(1/(timesDyn+1)));
		if(used){
			timeLast = timeNow;
			times++;
			tried = true;
		}
	}
	
	double getExploration(double nb_total){
		return v_scaling * Math.sqrt(2*Math.log(nb_total) / timesDyn);
	}
	
	double getTimesDyn(){
		return timesDyn;
	}
}
