package comparator.multiObjective;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import problem.Problem;

import solution.MOSolution;
import solution.Solution;

import utility.BadBoundsException;
import utility.Utils;

/**
 * A class that computes the fitness of each individual in the
 * population by HypE.
 * <p><br>
 * HypE (hypervolume estimation algorithm for multi-objective optimisation) is
 * an indicator-based algorithm for multi-objective optimisation. HypE uses
 * hypervolume to rank solutions; it uses Monte Carlo simulations to
 * approximate the exact hypervolume values.
 * <p><br>
 * Bibliography:
 * <ol>
 * <li> J. Bader. HypE: An algorithm for fast hypervolume-based
 * many-objective optimization. Zurich, Switzerland, 2008.
 * <li> J. Bader and E. Zitzler. Hype: An algorithm for fast
 * hypervolume-based many-objective optimization. Evolutionary Computation,
 * 19(1):45-76, 2011.
 * </ol>
 *
 */
public class HypeComparator extends GenericMOComparator {

    /**
     * Upper sampling bound per objective. Each is rebuilt from the population as 1.2 times its
     * largest fitness.
     */
    private double[] boundsVec;
    /**
     * Lower sampling bound per objective. It starts at Integer.MAX_VALUE, is only ever lowered,
     * and is not reset when the upper bounds are rebuilt.
     */
    private double[] lowerBoundsVec;

    /**
     * Objectives with the largest upper bound and the smallest lower bound. Their spread sets the
     * sampling volume.
     */
    private int largestDim;
    private int smallestDim;

    /**
     * Stays -1 until initialise runs. A negative value selects the exact calculation.
     */
    private int sampleSize = -1;
    private int noObjectives;
    private boolean boundsInitialised = false; // currently bounds are initialised from population

    @Override
    public void initialise(Properties props, Problem problem) {
        // HV_sample must parse as an int.
        sampleSize = Integer.parseInt(props.getProperty("HV_sample"));
        lowerBoundsVec = new double[problem.getObjectives()];
        noObjectives = problem.getObjectives();
        for (int i = 0; i < problem.getObjectives(); i++) {
            lowerBoundsVec[i] = Integer.MAX_VALUE;
        }
    }

    private void initialiseHVBoundsBasedOnPopulation(List<Solution> population) {
        // Fresh zeros on each rebuild. An objective whose fitnesses are all zero or negative keeps
        // an upper bound of 0.
        boundsVec = new double[noObjectives];
        largestDim = 0;
        smallestDim = 0;

        Iterator<Solution> iterator = population.iterator();
        while (iterator.hasNext()) {
            Solution sol = iterator.next();

            for (int i = 0; i < noObjectives; i++) {
                if (boundsVec[i] < ((MOSolution) sol).getFitnessForObjective(i) * 1.2) {
                    // The bound is 1.2 times the largest fitness, so that samples can reach beyond
                    // every solution. Fitness 50 sets it to 60, and a later 55 to 66.
                    boundsVec[i] = ((MOSolution) sol).getFitnessForObjective(i) * 1.2; //some sort of scaling factor

                    // largestDim moves only when a bound grows past the current largest one.
                    if (boundsVec[i] > boundsVec[largestDim]) {
                        largestDim = i;
                    }
                }
                if (lowerBoundsVec[i] > ((MOSolution) sol).getFitnessForObjective(i)) {
                    // Fitness 50 sets the lower bound to 40, but only if 50 is below the current
                    // lower bound.
                    lowerBoundsVec[i] = ((MOSolution) sol).getFitnessForObjective(i) * .8;
                    if (lowerBoundsVec[i] < lowerBoundsVec[smallestDim]) {
                        smallestDim = i;
                    }
                }
            }
        }
        boundsInitialised = true;
    }

    /**
     * Computes the HypE hypervolume value of each individual in the
     * population and stores it in the solution. If the bounds turn out to be
     * unsuitable, they are re-initialised from the population and the
     * computation is repeated.
     *
     */
    @Override
    public void prepare(List<Solution> population) {
        // Bounds come from the first population seen. Later populations reuse them until a
        // BadBoundsException forces a rebuild.
        if (!boundsInitialised) {
            initialiseHVBoundsBasedOnPopulation(population);
        }
        boolean done = false;

        // Repeats until a pass ends without BadBoundsException. Each retry rebuilds the upper
        // bounds from this population, so that they cover every solution.
        while (!done) {
            try {
                // param_k equals the population size, so every solution counts as selected.
                double[] hypervolumeForPopulation = new double[population.size()];
                hypeIndicator(hypervolumeForPopulation, sampleSize, population.size(), population);

                for (int i = 0; i < hypervolumeForPopulation.length; i++) {
                    ((MOSolution) population.get(i)).setHypervolume(hypervolumeForPopulation[i]);
                }
                done = true;

            } catch (BadBoundsException e) {
                initialiseHVBoundsBasedOnPopulation(population);

            }
        }

        // Set only after every solution has its hypervolume stored.
        prepared = true;
    }

    @Override
    public int compare(Solution sol1, Solution sol2) {
        if (!prepared) {
            System.err.println("Comparator unprepared!");
            System.exit(1);
        }
        // The larger hypervolume returns -1 and sorts first in ascending order.
        if (((MOSolution) sol1).getHypervolume() > ((MOSolution) sol2).getHypervolume()) {
            return -1;
        } else if (((MOSolution) sol1).getHypervolume() < ((MOSolution) sol2).getHypervolume()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The hypervolume indicator approximation function.
     *
     * @param val The output fitness values. The indices correspond to the
     * indices of the values in the population
     * @param nrOfSamples The number of Monte Carlo simulation samples;
     * a negative value selects the exact calculation
     * @param param_k The number of individuals to be selected
     * @param pop The population
     */
    private void hypeIndicator(double[] val, int nrOfSamples, int param_k, List<Solution> pop) throws BadBoundsException {

        // rho[i] is the weight a sample adds to each of its i dominators. When param_k equals the
        // population size, every factor is 1 and rho[i] = 1/i; for example, 3 dominators get 1/3
        // each.
        double[] rho = new double[param_k + 1];
        rho[0] = 0.0; // rho(0) is not defined
        int i;
        for (i = 1; i <= param_k; ++i) {
            rho[i] = 1.0 / i;
            for (int j = 1; j <= i - 1; ++j) {
                rho[i] *= (double) (param_k - j) / (val.length - j);
            }
        }

        // Cleared because both calculations accumulate into val with +=.
        for (i = 0; i < val.length; ++i) {
            val[i] = 0.0;
        }

        if (nrOfSamples < 0) {
            hypeExact(val, val.length, param_k, pop, rho);
        } else {
            hypeSampling(val, val.length, nrOfSamples, param_k, pop, rho);
        }
    }

    /**
     * Crude approximation of the hypervolume indicator values by sampling the
     * dominated portion of the objective space. This code is based on the
     * pseudo code in Figure 1 of "J. Bader and E. Zitzler. Hype: An algorithm
     * for fast hypervolume-based many-objective optimization. Evolutionary
     * Computation, 19(1):45-76, 2011.".
     *
     */
    private void hypeSampling(double[] val, int popsize, int nrOfSamples, int param_k, List<Solution> pop, double[] rho) throws BadBoundsException {
        // These checks run only when assertions are enabled.
        assert (popsize >= 0);
        assert (param_k >= 1);
        assert (param_k <= popsize);

        // After an early break, the later entries keep values from the previous sample. They are
        // unused, because that sample fails the domCount test.
        int[] hitstat = new int[popsize];
        double[] sample = new double[this.noObjectives];

        for (int s = 0; s < nrOfSamples; ++s) {

            for (int k = 0; k < this.noObjectives; ++k) {
                // Each coordinate is drawn between that objective's lower and upper bound.
                sample[k] = Utils.getRandomDoubleforInterval(this.lowerBoundsVec[k], this.boundsVec[k]);
            }

            int domCount = 0;
            int i;
            for (i = 0; i < popsize; ++i) {    // compute dominated space status
                Solution sol = pop.get(i);

                // Minimisation sense: a solution covers the sample if every one of its objectives
                // is at most the sample's.
                if (weaklyDominates(((MOSolution) sol).getAllFitnesses(), sample)) { // individual i dominates the sample
                    if (++domCount > param_k) {
                        break; /* Break fail early if > param_k persons dominate solution */
                    } else {
                        hitstat[i] = 1;
                    }
                } else {
                    hitstat[i] = 0;
                }
            }

            // Samples covered by no solution, or by more than param_k, add nothing.
            if ((0 < domCount) && (domCount <= param_k)) {
                for (i = 0; i < popsize; ++i) {
                    if (hitstat[i] == 1) {
                        val[i] += rho[domCount];
                    }
                }
            }
        }

        for (int i = 0; i < popsize; ++i) {

            // Scales the hit fraction by a cube from the smallest lower to the largest upper
            // bound. Upper 60, lower 40 and 2 objectives give a volume of 400.
            val[i] *= (Math.pow((boundsVec[this.largestDim] - this.lowerBoundsVec[this.smallestDim]), this.noObjectives));
            val[i] /= nrOfSamples;

            // A zero estimate for a solution beyond the upper bounds throws, which makes prepare
            // rebuild the bounds from the population and sample again. Inside the bounds, a
            // solution that no sample hit keeps 0.
            if (val[i] == 0.0 && !weaklyDominates(((MOSolution) pop.get(i)).getAllFitnesses(), boundsVec)) {
                throw new BadBoundsException();
            }
        }
    }

    /**
     * Exact and deterministic calculation of the contributions of a number of
     * individuals. Note: This uses the WFG algorithm that is exponential in the
     * number of objectives! This code is based on the <code>Cal_C_GSWFG</code>
     * function in Figure 3 of "J. Bader and E. Zitzler. Hype: An algorithm for
     * fast hypervolume-based many-objective optimization. Evolutionary
     * Computation, 19(1):45-76, 2011.".
     *
     * @param val Output fitness values.
     * @param popsize The number of individuals to be evaluated
     * @param param_k The number of individuals to be selected
     * @param pop
     * @param rho
     * @throws BadBoundsException
     */
    void hypeExact(double[] val, int popsize, int param_k, List<Solution> pop, double[] rho) throws BadBoundsException {
        int[] indices = new int[popsize];

        for (int i = 0; i < popsize; ++i) {
            indices[i] = i;
        }

        int[][] points = new int[popsize][this.noObjectives];
        for (int i = 0; i < points.length; i++) {
            Solution sol = pop.get(i);
            for (int k = 0; k < this.noObjectives; k++) {
                points[i][k] = (int) ((MOSolution) sol).getFitnessForObjective(k);
            }
        }

        // Starts from the last objective with every point included.
        hypeExactRecursive(points, popsize, popsize, this.noObjectives - 1, indices, val, rho, param_k);
    }

    /**
     * True when point1 is at most point2 in every objective. Stops at the first objective where it
     * is not.
     */
    private boolean weaklyDominates(double[] point1, double[] point2) {
        boolean better = true;
        for (int i = 0; i < this.noObjectives && better; i++) {
            better = point1[i] <= point2[i];
        }
        return better;
    }

    /**
     * Calculates the individual exclusive hypervolumes regarding the need for
     * recalculation due to a modified iteration during the hypervolume
     * calculation algorithm. This code is based on the
     * <code>Cal_C_GSWFG</code> function in Figure 3 of "J. Bader and E.
     * Zitzler. Hype: An algorithm for fast hypervolume-based many-objective
     * optimization. Evolutionary Computation, 19(1):45-76, 2011."
     *
     * @param input_p Population of points, each dimension containing the
     * objectives
     * @param pnts Number of total points in the population
     * @param nrOfPnts Number of points in the set to be iterated through
     * @param actDim Objective dimension in focus during the iteration
     * @param input_pvec Vector containing the index of each individual
     * @param fitness Output vector containing evaluated fitness values
     * @param rho Weights for the number of dominating individuals
     * @param param_k The number of individuals to be selected
     * @throws BadBoundsException
     */
    void hypeExactRecursive(int[][] input_p, int pnts, int nrOfPnts, int actDim,
            int[] input_pvec, double[] fitness, double[] rho, int param_k) throws BadBoundsException {
        /* define variables */
        int i, j;
        double extrusion;
        // A local index copy, so sorting does not reorder the caller's vector. The rows of p are
        // shared with input_p, not copied.
        int[] pvec = new int[pnts];
        int[][] p = new int[pnts][this.noObjectives];

        /* initialize fitness array and index vector */
        for (i = 0; i < pnts; i++) {
            // Cleared because contributions accumulate below.
            fitness[i] = 0;
            pvec[i] = input_pvec[i];
        }

        for (i = 0; i < pnts; i++) {
            p[i] = input_p[i];
        }

        /* rearrange the indices based on the current active dimension */
        rearrangeIndicesByColumn(p, nrOfPnts, noObjectives, actDim, pvec);

        /* iterate through the population for the objective dimension */
        for (i = 0; i < nrOfPnts; ++i) {

            /* calculate extrusion length */
            if (i < nrOfPnts - 1) {
                // Slice width up to the next point along actDim. The last point extends to the
                // upper bound.
                extrusion = p[pvec[i + 1]][actDim] - p[pvec[i]][actDim];
            } else {
                extrusion = this.boundsVec[actDim] - p[pvec[i]][actDim];
            }

            // Sorted gaps are never negative, so only a point beyond the upper bound reaches this
            // throw.
            if (extrusion < 0.0) {
                throw new BadBoundsException();
            }

            if (actDim == 0) {
                // In the last dimension, the first i+1 points share the slice with weight
                // rho[i+1]. Slices dominated by more than param_k points are skipped.
                if (i + 1 <= param_k) {
                    for (j = 0; j <= i; ++j) {
                        fitness[pvec[j]] += extrusion * rho[i + 1];
                    }
                }
            } else if (extrusion > 0.0) {
                // Recurse on the first i+1 points in the next lower dimension. Zero-width slices
                // are skipped.
                double[] tmpfit = new double[pnts];
                /* recursion */
                hypeExactRecursive(p, pnts, i + 1, actDim - 1, pvec, tmpfit, rho, param_k);

                /* multiply with extrusion and accumulate */
                for (j = 0; j < pnts; ++j) {
                    fitness[j] += extrusion * tmpfit[j];
                }
            }
        }
    }

    /**
     * Sorts the population regarding the objective rows in the population data.
     * Also rearranges the individual indices upon the population data structure
     * rearranged according to an objective. This code is based on the
     * <code>Cal_C_GSWFG</code> function in Figure 3 of "J. Bader and E.
     * Zitzler. Hype: An algorithm for fast hypervolume-based many-objective
     * optimization. Evolutionary Computation, 19(1):45-76, 2011.".
     *
     * @param mat The population
     * @param rows Number of rows in the population matrix.
     * @param columns Number of columns in the matrix.
     * @param col The column the matrix is sorted by.
     * @param ind The index vector of the individuals, rearranged in place.
     */
    void rearrangeIndicesByColumn(int[][] mat, int rows, int columns, int col, int[] ind) {

        // After each partition the smaller part is processed first, so depth stays near
        // log2(rows), well under 300.
        int maxLevels = 300; // fixed stack depth of the iterative quicksort
        int i = 0, L, R, pind;
        double pref;

        int[] beg = new int[maxLevels];
        int[] end = new int[maxLevels];
        // Sort keys are copied out so that keys and indices move together.
        double[] ref = new double[rows];

        for (i = 0; i < rows; i++) {
            // ind must hold valid row indices of mat.
            ref[i] = mat[ind[i]][col];
        }

        i = 0;
        beg[0] = 0;
        end[0] = rows;

        while (i >= 0) {
            L = beg[i];
            R = end[i] - 1;
            if (L < R) {
                // The first element is the pivot. The partition fills holes from alternating ends.
                pref = ref[L];
                pind = ind[L];
                while (L < R) {
                    while (ref[R] >= pref && L < R) {
                        R--;
                    }
                    if (L < R) {
                        ref[L] = ref[R];
                        ind[L++] = ind[R];
                    }
                    while (ref[L] <= pref && L < R) {
                        L++;
                    }
                    if (L < R) {
                        ref[R] = ref[L];
                        ind[R--] = ind[L];
                    }
                }
                // The pivot sits in its final slot. The parts [beg, L) and [L+1, end) remain.
                ref[L] = pref;
                ind[L] = pind;
                beg[i + 1] = L + 1;
                end[i + 1] = end[i];
                end[i++] = L;
                if (end[i] - beg[i] > end[i - 1] - beg[i - 1]) {
                    int swap = beg[i];
                    beg[i] = beg[i - 1];
                    beg[i - 1] = swap;
                    swap = end[i];
                    end[i] = end[i - 1];
                    end[i - 1] = swap;
                }
            } else {
                i--;
            }
        }
    }

    /**
     * Prints the upper bounds.
     */
    public void showBoundsVec() {
        System.out.println("Bounds ");
        for (int i = 0; i < this.boundsVec.length; i++) {
            System.out.println(this.boundsVec[i] + " ");
        }
    }
}
