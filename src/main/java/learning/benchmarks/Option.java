/*
 * Holds one arm's running mean reward and use count, and scores it as exploitation plus a
 * UCB-style exploration bonus, v_scaling * sqrt(2 ln(nb_total) / times).
 */
package learning.benchmarks;

public class Option {
    
    protected int times;
    
    protected double expectation;
	
	protected double v_scaling;
        
    protected int num;
	
    protected double dividePchapeau;
	
	protected boolean tried;
	
    protected Option(){
		
    }
    
    protected Option(int Num, double v_Scaling){
        v_scaling = v_Scaling;
        num = Num;
        dividePchapeau = 1;
        initialize();
        
    }
	
    double score(double nb_total){
		return getExploitation() + getExploration(nb_total);
    }
    
    void setNormPchapeau(double _divide){
        dividePchapeau = _divide;
    }
    double getNormPchapeau(){
        return dividePchapeau;
    }
	
    double getExploration(double nb_total){
		// With times 0 and nb_total above 1 the division gives infinity, so for positive v_scaling
		// an untried option outscores every tried one.
		return v_scaling * Math.sqrt(2*Math.log(nb_total) / times);
    }
    
    double getExploitation(){
        return expectation / dividePchapeau;
    }
	
    double getPchapeau(){
        return expectation;
    }
	
    void applyReward(double reward, double timeNow, boolean used){
		// Incremental mean; timeNow and used are ignored here. Example: times 2, expectation 0.5
		// and reward 2 give (1 + 2) / 3 = 1.
		expectation = (times*expectation + reward)/(times+1);
        times++;
		tried = true;
    }
	
    void setTried(boolean tried_){
        tried = tried_;
    }
    boolean getTried(){
        return tried;
    }
    
    void initialize(){
        expectation = 0;
        times = 0;
		tried = false;
    }
	
    int getTimes(){
        return times;
    }
	
    void setTimes(int _times){
        times = _times;
    }
    
    double getTimesDyn(){
    	return 0.;
    }
    
    void setTimesDyn(double _times){

    }
}
