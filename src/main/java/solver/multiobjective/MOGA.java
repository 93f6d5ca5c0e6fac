/*
 * Runs a generational genetic algorithm on a multi-objective QAP problem. Each generation fills a
 * mating pool through subclass tournaments and turns pool members into evaluated offspring by
 * crossover and mutation. The offspring are appended to the working population, and the subclass
 * cuts it back in doSelection. Any evaluation can throw OutOfFunctionEvaluationsException, and run
 * then stops and finishOff reports the first non-dominated front of whatever the population holds.
 * Tournaments rely on the subclass having prepared the comparator beforehand.
 */
package solver.multiobjective;

import java.util.LinkedList;
import java.util.Properties;

import problem.Problem;
import problem.QAP.MOQAPProblem;

import solution.MOSolution;

import utility.OutOfFunctionEvaluationsException;
import utility.Utils;
import utility.reporting.MOReporting;
import utility.reporting.Reporting;

public abstract class MOGA extends MOAlgorithm {
    private int mutationDistance;
    private int tournamentSize;
    private double crossoverRate;
    private MOQAPProblem MOProblem;

    public MOGA() {
        super();
    }
    @Override
    public void initialise( Properties props, Problem prob )
    {
        super.initialise(props, prob);
        // The problem must be an MOQAPProblem, or this cast fails.
        MOProblem = (MOQAPProblem)prob;
        this.mutationDistance = Integer.parseInt( props.getProperty("mutation_dist" ) );
        this.tournamentSize = Integer.parseInt( props.getProperty("tournament_size") );
        this.crossoverRate = Double.parseDouble( props.getProperty("crossover_prob" ) );


        MOPopulation = new LinkedList<MOSolution>();
        matingPool = new LinkedList<MOSolution>();
        // Evaluates the random population the superclass built. If evaluations run out,
        // initialisation returns early and MOPopulation keeps only the solutions evaluated so far.
        for (int i = 0; i< populationSize; i++) {
            MOSolution sol = (MOSolution)super.population.get(i);
            try {
                sol.evaluateSolution( prob );
            }
            catch (OutOfFunctionEvaluationsException outOfFuncEvalsExcp ){
                return;
            }
            MOPopulation.add( sol );
        }
    }

    @Override
    public void run( Reporting reporting,  int nIterations ) {

        int currentIteration =0;
        boolean noStoppingCriteriaMet = true;
        // generations run until the function evaluations are used up or nIterations have run
        while (noStoppingCriteriaMet && currentIteration < nIterations) {
            try
            {
                createMatingPool();

                // Each pass removes one or two entries, so the pool always empties. sol1 is always
                // mutated, and crossover, with probability crossoverRate, needs at least two
                // entries left after taking it, so that the redraw loop can end.
                while ( matingPool.isEmpty() == false ) {
                    int x1 = Utils.random.nextInt( matingPool.size() );
                    MOSolution sol1 = matingPool.remove( x1 );
                    // sol1 has already left the pool, so x2 != x1 only rules out one index of the
                    // shrunken pool, not sol1.
                    if (matingPool.size() > 1 && Utils.random.nextDouble() < crossoverRate) {
                        int x2;
                        do {
                            x2 = Utils.random.nextInt(matingPool.size());
                        } while ( x1 == x2);
                        MOSolution sol2 = matingPool.remove( x2 );
                        // sol2 is taken out of the pool and gets no mutation of its own this
                        // generation.
                        doDistancePreservingCrossover( sol1,sol2 );
                    }
                    // do mutation
                    doDistancePreservingMutation( sol1, this.mutationDistance );
                }
                // Offspring sit in MOPopulation next to their parents until doSelection trims it.
                doSelection();
                currentIteration++;
            }
            catch (OutOfFunctionEvaluationsException outOfFuncEvalsExcp) {
                noStoppingCriteriaMet = false;
                finishOff(reporting);
            }
        }
        if (noStoppingCriteriaMet) finishOff(reporting);
    }

    private void doDistancePreservingCrossover( MOSolution sol1, MOSolution sol2 ) throws OutOfFunctionEvaluationsException
    {
        // evaluateSolution may throw OutOfFunctionEvaluationsException, which propagates to run
        // and ends it.
        MOSolution sol = sol1.distancePreservingCrossover( sol2 );
        sol.evaluateSolution(MOProblem );
        MOPopulation.add( sol );
    }

    private void doDistancePreservingMutation( MOSolution sol1, int distance ) throws OutOfFunctionEvaluationsException
    {
        MOSolution sol = sol1.distancePreservingMutation( distance );
        sol.evaluateSolution(MOProblem );
        MOPopulation.add( sol );
    }

    protected abstract void createMatingPool();
    /**
     * Do a standard tournament selection scheme for choosing individuals
     * from the population. The tournament size is tunable by the user.
     * @return the winner of the tournament
     */
    protected MOSolution doTournamentSelection() {
        // Sizes above 2 draw distinct members, so MOPopulation must hold at least tournamentSize
        // solutions or the redraw loop never ends.
        if (tournamentSize == 2) return doBinaryTournament();

        MOSolution[] sols = new MOSolution[tournamentSize];
        int index = Utils.random.nextInt( MOPopulation.size() );
        boolean theSame = false;
        sols[0] = MOPopulation.get(index);
        for (int i = 1; i < tournamentSize; i++) { // sample without replacement
            do {
                theSame=false;
                index = Utils.random.nextInt( MOPopulation.size() );
                for (int j =0; j < i; j++) {
                    if ( MOPopulation.get(index) == sols[j] ) {
                        theSame=true;
                        break;
                    }
                }
            } while ( theSame );
            sols[i] = MOPopulation.get(index);
        }
        // A contender replaces the winner when compare(winner, contender) returns 1, so the winner
        // is the one ordered first. On ties the earlier sample stays.
        MOSolution largestHV = sols[0];

        for (int k =1; k < tournamentSize; k++)
            if (currentMOComparator.compare( largestHV, sols[k] ) == 1) largestHV = sols[k];

        return largestHV;
    }
    private MOSolution doBinaryTournament() {
        MOSolution sol2 = null;

        int x1 = Utils.random.nextInt( MOPopulation.size() );
        MOSolution sol1 =  MOPopulation.get(x1);
        int x2;
        do {
            x2 = Utils.random.nextInt( MOPopulation.size() );
        } while ( x1 == x2);
        
        sol2 = MOPopulation.get(x2);
        // sol1 wins only when it compares strictly first, and a tie returns sol2. The redraw above
        // needs at least two solutions in MOPopulation to end.
        if (currentMOComparator.compare( sol1, sol2 ) == -1 ) return sol1;
        return sol2;
    }
    protected abstract void doSelection();

    /**
     * Fronts come from MOPopulation, and reporting must be an MOReporting.
     */
    private void finishOff(Reporting reporting) {
        // Ranks the population as it stands, which includes offspring not yet selected if
        // evaluations ran out mid-generation.
        fastExtractNonDomFronts();
        ((MOReporting)reporting).setProblem(MOProblem);
        ((MOReporting)reporting).addToBest(nondominatedFronts.get(0));
    }
}
