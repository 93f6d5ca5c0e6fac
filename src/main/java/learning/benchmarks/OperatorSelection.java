package learning.benchmarks;

import java.util.LinkedList;

/**
 * Base class for operator selectors. Here selectOperator always returns operator 0.
 */
public class OperatorSelection {
    
        protected boolean user;
    
        protected int n_operators;
        
        protected int times;
        
        protected double TCR; //total collected reward
        
		protected int bestChosen;
		protected int explore;
		protected int exploit;
		protected int best_op;
		
		protected int fitnessType;
		
		public LinkedList<CreditAssignment> credit;
                
		public OperatorSelection(){
		}
		
		//set number of operators and if user define is to be used
        public OperatorSelection(int N_operators, boolean User){    
			times = 0;
			TCR = 0;
			bestChosen = 0;
			explore = 0;
			exploit = 0;
            n_operators = N_operators;
            user = User;
			best_op = 0;
        }
        
        void setFitnessType(int _fitnessType){
        	fitnessType = _fitnessType;
        }
        
        public double applyReward(int op){
            double reward = getReward(op);
			return reward;
        }
		

		//select operator
		public int selectOperator(double times_total){
			return 0;
		}
		//add fitness improvement to chosen operator
		void addFitnessImprov(int op, double fit_old, double fit_new){
			// For credit types below 3 each operator has its own credit, indexed by op. For other
			// types every reward goes into the shared credit at index 0.
			if(credit.get(0).getType() < 3){
				credit.get(op).addFitnessImprov(fit_old, fit_new);
			} else {
				credit.get(0).addFitnessImprov(fit_old, fit_new);
			}
		}
		public void addReward(int op, double reward){
			if(credit.get(0).getType() < 3){
				credit.get(op).addReward(reward);
			} else {
				credit.get(0).addReward(reward);
			}
		}
		void addFitnessImprov(int op, double fit_old1, double fit_old2, double fit_new1, double fit_new2){
			if(credit.get(0).getType() < 3){
				credit.get(op).addFitnessImprov(fit_old1, fit_old2, fit_new1, fit_new2);
			} else {
				credit.get(0).addFitnessImprov(fit_old1, fit_old2, fit_new1, fit_new2);
			}
		}
		
		/**
		 * Takes the maximum raw reward across the first n_operators credits, so the credit list
		 * must hold at least that many. Only the chosen operator's maxReward is updated.
		 */
		void verifyRewNormal(int op){
			if(credit.get(0).isNorm()){ //verify if rewards are normalized
			    double maxrew = 0;
			    double temprew = 0;
			    for(int i = 0; i< n_operators; i++){
			    	temprew = credit.get(i).getReward(true);
			    	if(temprew > maxrew) maxrew = temprew;  //get max of total repertoire
			    }
			    credit.get(op).setMaxReward(maxrew);  //update max reward for chosen operator
			}
		}
		
		
		/**
		 * verifyRewNormal must run before getReward(false), so the normalized reward is divided by
		 * the current maximum.
		 */
		double getReward(int op){
			double reward, instRew;
			if(credit.get(0).getType() < 3){
				verifyRewNormal( op);  //verify normalization and update max reward
				reward = credit.get(op).getReward(false);
				instRew = credit.get(op).getLastReward(true);
			} else {
				reward = credit.get(0).getReward(false);
				instRew = credit.get(0).getLastReward(true);
			}

			// TCR accumulates the newest raw reward, clipped at 0. It is not the reward returned.
			TCR += instRew;
            return reward;
        }
		

		
        
        void printRankedQueue(){  //print list of credits ranked based on the type of credit assignment
        	credit.get(0).printRankedQueue();
        }     

}
