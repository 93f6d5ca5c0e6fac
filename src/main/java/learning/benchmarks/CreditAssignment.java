/*
 * Keeps a sliding window of the most recent W rewards for one operator and turns it into a single
 * non-negative credit. Every input path, addReward and both addFitnessImprov forms, ends in
 * updateQueue. updateQueue keeps a running sum and a running maximum next to the list, so reads do
 * not rescan it. getReward returns the best, the mean or the newest value in the window according
 * to type, divided by maxReward when normalization applies. The constructor calls clearCredit,
 * which can also reset the window for reuse.
 */
package learning.benchmarks;

import java.util.LinkedList;

public final class CreditAssignment {
    
    /**
     * Window capacity: once the list holds more than W values, the oldest is dropped.
     */
    private int W;
    
    //type: 0-best, 1-average, 2-instant reward
    int type; 
        
    /**
     * Largest value in the window, floored at 0 because it starts at 0 and is reset to 0 before a
     * rescan, so a negative reward is never the best.
     */
    double bestReward;
    double sumReward;
    
    boolean normalized;
    /**
     * Divisor for normalized reads, kept at or above 0 by setMaxReward; 0 leaves reads undivided.
     */
    double maxReward;
    
    /**
     * When true, the raw change in fitness is recorded, which may be negative; when false, the new
     * fitness is recorded on improvement and 0 otherwise.
     */
    boolean delta_fitness;
    
    public CreditAssignment(int _W, boolean _delta_fitness, int _type, boolean _norm){
        W = _W;
		type = _type;
		normalized = _norm;
		delta_fitness = _delta_fitness;
		clearCredit();
    }
    public boolean isNorm(){
        return normalized;
    }
    public int getType(){
        return type;
    }
    
    public int getTimesOp(int op){
        return wRewards.size();
    }
    
    public void addFitnessImprov(double fit_old, double fit_new){
        double diff = fit_new-fit_old;
        if(delta_fitness){
            updateQueue(diff);
        } else {
            if(diff <= 0){
                fit_new = 0;
            }
            updateQueue(fit_new);
        }
    }
    public void addFitnessImprov(double fit_old1, double fit_old2, double fit_new1, double fit_new2){
        double best_old, best_new;
        if(fit_old1>fit_old2) best_old = fit_old1;
        else best_old = fit_old2;
        if(fit_new1>fit_new2) best_new = fit_new1;
        else best_new = fit_new2;
        double diff = best_new-best_old;
        if(delta_fitness){
            updateQueue(diff);
        } else {
            if(diff <= 0){
                best_new = 0;
            }
            updateQueue(best_new);
        }
    }
    
    public void addReward(double reward){
        updateQueue(reward);
    }
    
    public void setMaxReward(double _max){
        if(_max < 0)
            maxReward = 0;
        else
            maxReward = _max;
    }
    public double getMaxReward(){
       return maxReward;
    }
    public double getReward(boolean nonorm){
        if(type == 0)
            return getBestReward(nonorm);
        else if(type == 1)
            return getAvgReward(nonorm);
        else if(type == 2)
            return getLastReward(nonorm);
        else return 0;
    }
    
    public double getLastReward(boolean nonorm){
        double divide;
        if(normalized && !nonorm && maxReward != 0)
            divide = maxReward;
        else
            divide = 1;
        
        if(wRewards.size()>0){
            double instRew = wRewards.getFirst();
            double reward = instRew / divide;
            if(reward > 0)
                return reward;
            else
                return 0;
        } else {
            return 0;
        }
    }
    
    public double getBestReward(boolean nonorm){
        double divide;
        if(normalized && !nonorm && maxReward != 0)
            divide = maxReward;
        else
            divide = 1;
        double reward = bestReward / divide;
        if(reward > 0)
            return reward;
        else
            return 0;
    }
    
    public double getAvgReward(boolean nonorm){
        // An empty window gives 0.0/0 = NaN, which fails the > 0 test below, so the method returns
        // 0.
        double avg = sumReward/wRewards.size();
        double divide;
        if(normalized && !nonorm && maxReward != 0)
            divide = maxReward;
        else
            divide = 1;
        double reward = avg/ divide;
        if(reward > 0)
            return reward;
        else
            return 0;
    }
    
    LinkedList<Double> wRewards = new LinkedList<Double>();
    public void updateQueue(double reward){
    	sumReward += reward;
        wRewards.addFirst(reward);  //queue add new element at the front
        if(reward > bestReward) bestReward = reward;
        
        // Example with W = 2: after rewards 3, 1, 2 the list is [2, 1, 3]. The 3 is dropped and
        // the sum falls from 6 to 3, and since 3 was the best, the rescan sets best to 2.
        if(wRewards.size()>W){
            double back = wRewards.getLast();
            sumReward -= back;
            wRewards.removeLast();  //drop oldest element
            if(back == bestReward){
            	bestReward = 0.;
            	for(double d:wRewards)
            		if(d > bestReward)
            			bestReward = d;
            }
            
        }  

    }
    public boolean checkFullQueue(){
        if(wRewards.size()<W){
            return false;
        }
        else{
            return true; 
        }

    }
    
    public void printQueue(){
        for(double d1:wRewards){
            System.out.println(d1);
        }
    }
    
    public void clearCredit(){
    	if(wRewards != null)
    		wRewards.clear();
    	maxReward = 0.;
		sumReward = 0.;
		bestReward = 0.;
    }
    
    
    public void printRankedQueue(){
    	
    }

}
