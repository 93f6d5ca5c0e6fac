/*
 * Finds all complex roots of a polynomial at once by Aberth iteration. computeRoots takes
 * coefficient moduli and calls start to place first guesses on circles read off the upper convex
 * hull of the log moduli, which computeConvexHull, cmerge, ctest, left and right build. It then
 * sweeps up to maxIterations times over the unsettled roots. In each sweep newton evaluates the
 * polynomial and its derivative with a rounding-error bound and hands back a step through a State,
 * and aberth turns that step into the update. The fields root, radius and err hold the last call's
 * results for the getters; start also writes radius and borrows err as hull flags.
 */
package utility.forecasting;

import java.io.Serializable;

public class ZeroPolynomial
  implements Serializable, Cloneable
{
    private static final long serialVersionUID = -7610934510539833820L;
    /**
     * root[j] is the current approximation of root j. The getters read it only after computeRoots
     * has allocated it, and after a DidNotConvergeException it keeps the last sweep's values.
     */
    private Complex root[];
    /**
     * Inclusion radius of each settled root, or NaN for a root that start set aside as out of
     * range.
     */
    private double radius[];
    /**
     * err[j] is true while root j still needs iterating. The array has n+1 slots because start
     * first uses it as hull flags for n+1 points.
     */
    private boolean err[];
    private int maxIterations;
    public static final double xsmall = JMath.log(Double.MIN_VALUE);
    public static final double xbig = JMath.log(Double.MAX_VALUE);
    public static final double EPSILON_SMALL = 1.1102230246252e-16;
    /**
     * Carries newton's results back to computeRoots. corr is the step p/p', and again is true
     * while |p| exceeds the error bound. radius is written only when again is false, so otherwise
     * it keeps a stale value.
     */
    private class State
    {

        public double radius;
        public Complex corr;
        public boolean again;
    }

    public static class DidNotConvergeException extends STATException
    {

        private static final long serialVersionUID = 2601109516729537550L;

        public DidNotConvergeException(String s)
        {
            super(s);
        }

        /**
         * The array is joined by string concatenation, so its contents are not formatted; with
         * null the message ends in "null".
         */
        public DidNotConvergeException(String s, Object objs[])
        {
            super(s + objs);
        }
    }


    public ZeroPolynomial()
    {
        maxIterations = 30;
        radius = null;
        err = null;
    }

    /**
     * A value of zero or less only prints a message and is stored anyway; computeRoots then makes
     * no sweep and throws DidNotConvergeException.
     */
    public synchronized void setMaxIterations(int i)
    {
        if(i <= 0)
        {
            Object objs[] = {
                "MaxIterations", new Integer(i)
            };
            System.out.println("NotPositive" + objs);
        }
        maxIterations = i;
    }

    public Complex getRoot(int i)
    {
    	return root[i];
    }

    public Complex[] getRoots()
    {
    	return root.clone();
    }
    
    public double getRadius(int i)
    {
    	return radius[i];
    }

    /**
     * True means root i was still unsettled when computeRoots stopped. False means it met the
     * error bound or was set aside by start.
     */
    public boolean getStatus(int i)
    {
            return err[i];
    }

    /**
     * Wraps each real coefficient in a Complex in the same order, so da[k] is still the
     * coefficient of z^k.
     */
    public synchronized Complex[] computeRoots(double da[])
        throws DidNotConvergeException
    {
        Complex coef[] = new Complex[da.length];
        for(int k = 0; k < da.length; k++)
            coef[k] = new Complex(da[k]);

        return computeRoots(coef);
    }

    /**
     * coef[k] is the coefficient of z^k and coef[n] is the leading one. Zero leading or
     * constant terms and very large coefficients only print a warning and do not stop the
     * computation.
     */
    public synchronized Complex[] computeRoots(Complex coef[])
        throws DidNotConvergeException
    {
        // n is the degree. urho and arho both start as coefficient moduli; start turns arho into
        // log moduli, and both are later rebuilt as rounding-error weights.
        int n = coef.length - 1;
        double urho[] = new double[n + 1];
        double arho[] = new double[n + 1];
        if(Complex.abs(coef[n]) == 0.0D)
            System.out.println("ZeroPolynomial.Coef0");

        if(Complex.abs(coef[0]) == 0.0D)
            System.out.println("ZeroPolynomial.CoefN");

        root = new Complex[n];
        radius = new double[n];
        err = new boolean[n + 1];
        double maxModulus = 0.0D;
        for(int k = 0; k < n + 1; k++)
        {
            urho[k] = Complex.abs(coef[k]);
            maxModulus = Math.max(maxModulus, urho[k]);
            arho[k] = urho[k];
        }

        // Warns when n+1 coefficients of this size could overflow if summed.
        if(maxModulus >= Double.MAX_VALUE / (n + 1))
            System.out.println(this + "ZeroPolynomial.LargeCoef");

        for(int j = 0; j < n; j++)
        {
            radius[j] = 0.0D;
            err[j] = true;
        }

        // counts roots already settled during the start phase
        int settled = start(n, arho, root, err);
        // Rebuilds both arrays as Horner rounding-error weights. urho[k] =
        // EPSILON_SMALL*|coef[k]|*(3.8k+1) serves the polynomial, and arho[m] serves the reversed
        // one, whose m-th coefficient is coef[n-m]. Each step reads |coef[k]| from urho[k] before
        // overwriting it.
        for(int k = 0; k < n + 1; k++)
        {
            arho[n - k] = EPSILON_SMALL * urho[k] * (3.8D * (n - k) + 1.0D);
            urho[k] = EPSILON_SMALL * urho[k] * (3.8D * k + 1.0D);
        }

        if(urho[0] == 0.0D || urho[n] == 0.0D)
            System.out.println(this + "ZeroPolynomial.InclusionRadius");
        // A NaN radius from start marks a root set aside, so it is never iterated; every other
        // root starts unsettled. This also discards the hull flags.
        for(int j = 0; j < n; j++)
            err[j] = !Double.isNaN(radius[j]);

        State state = new State();
        // Roots are updated in place, so later roots in the same sweep see the new values of
        // earlier ones in aberth. The method returns mid-sweep as soon as settled reaches n; if
        // the sweeps run out first, it throws.
        for(int iteration = 0; iteration < maxIterations; iteration++)
        {
            for(int j = 0; j < n; j++)
            {
                if(!err[j])
                    continue;
                newton(n, coef, urho, arho, root[j], state);
                radius[j] = state.radius;
                err[j] = state.again;
                if(err[j])
                {
                    // Aberth update z_j - N/(1 - N*S), where N is the Newton step and S is the sum
                    // of 1/(z_j - z_k) over the other roots, which pushes z_j away from them.
                    Complex aberthSum = aberth(n, j, root);
                    root[j] = Complex.subtract(root[j], Complex.divide(state.corr, Complex.subtract(1.0D, Complex.multiply(state.corr, aberthSum))));
                    continue;
                }
                settled++;
                if(settled != n)
                    continue;
                return root.clone();
            }

        }

        throw new DidNotConvergeException("ZeroPolynomial.DidNotConverge", null);
    }

    /**
     * Evaluates p and p' at z by Horner's rule. For |z| <= 1 it works on p directly; otherwise it
     * works on the reversed polynomial q(w) = w^n p(1/w) at w = 1/z, which keeps powers of z from
     * overflowing. Either way the settling test compares the value's modulus with the matching
     * error bound.
     */
    private void newton(int n, Complex coef[], double urho[], double arho[], Complex z, State state)
    {
        double modulus = Complex.abs(z);
        if(modulus <= 1.0D)
        {
            Complex p = coef[n];
            double bound = urho[n];
            Complex dp = p;
            // Trace for z^2 - 4 at z = 1: p and dp start at 1. The k = 2 step gives p = 1*1 + 0 =
            // 1 and dp = 1*1 + 1 = 2, and the final step gives p = 1 - 4 = -3. So p(1) = -3, p'(1)
            // = 2 and corr = -1.5.
            for(int k = n; k >= 2; k--)
            {
                p = Complex.add(Complex.multiply(p, z), coef[k - 1]);
                dp = Complex.add(Complex.multiply(dp, z), p);
                // bound accumulates the sum of urho[k]|z|^k, the rounding-error bound for the
                // computed p.
                bound = bound * modulus + urho[k - 1];
            }

            p = Complex.add(Complex.multiply(p, z), coef[0]);
            bound = bound * modulus + urho[0];
            state.corr = Complex.divide(p, dp);
            double pModulus = Complex.abs(p);
            // again stays true while |p| is above what rounding alone explains. Once it is not,
            // the root is settled and gets the inclusion radius n(|p|+bound)/|p'|.
            state.again = pModulus > Double.MIN_VALUE + bound;
            if(state.again)
                return;
            state.radius = n * (pModulus + bound) / Complex.abs(dp);
            return;
        }

        Complex zInverse = Complex.divide(1.0D, z);
        double modulusInverse = 1.0D / modulus;
        Complex p = coef[0];
        Complex dp = p;
        double bound = arho[n];
        // Builds q from coef[0] upward, since coef[0] is q's leading coefficient. For z^2 - 4 at z
        // = 2 (w = 0.5), p starts at -4; the k = 2 step gives p = -2 and dp = -4, and the last
        // step gives p = -2*0.5 + 1 = 0, so 2 is a root.
        for(int k = n; k >= 2; k--)
        {
            p = Complex.add(Complex.multiply(p, zInverse), coef[n - k + 1]);
            dp = Complex.add(Complex.multiply(dp, zInverse), p);
            bound = bound * modulusInverse + arho[k - 1];
        }

        p = Complex.add(Complex.multiply(p, zInverse), coef[n]);
        bound = bound * modulusInverse + arho[0];
        double pModulus = Complex.abs(p);
        // In this branch bound is the bound for the reversed polynomial, so the same settling test
        // applies.
        state.again = pModulus > Double.MIN_VALUE + bound;
        // Because p(z) = z^n q(1/z), the step p/p' equals z*ratio/(n*ratio - 1) with ratio =
        // z*q/q', and corr gets exactly that.
        Complex ratio = Complex.divide(Complex.multiply(p, z), dp);
        Complex denominator = Complex.subtract(Complex.multiply(n, ratio), 1.0D);
        state.corr = Complex.multiply(z, Complex.divide(ratio, denominator));
        if(state.again)
            return;
        // The inclusion radius is computed from q's quantities and then scaled by |z| back to the
        // z plane.
        state.radius = Complex.abs(ratio) + (bound * modulus) / Complex.abs(dp);
        state.radius = n * state.radius / Complex.abs(denominator);
        state.radius = state.radius * modulus;
    }

    private Complex aberth(int n, int j, Complex roots[])
    {
        Complex sum = new Complex();
        Complex zj = roots[j];
        for(int k = 0; k < n; k++)
            if(k != j)
                sum = Complex.add(sum, Complex.divide(1.0D, Complex.subtract(zj, roots[k])));

        return sum;
    }

    /**
     * urho is overwritten with log moduli, and a zero coefficient becomes -1e30. For each
     * upper-hull edge covering count coefficients, count starting points are spread on a circle of
     * radius exp(slope). For z^2 - 4 the logs are ln4 and 0, so the slope is ln4/2 and the radius
     * is 2. Returns how many roots were set aside as out of range.
     */
    private int start(int n, double urho[], Complex roots[], boolean onHull[])
    {
        double circleRadius = 0.0D;
        int outOfRange = 0;
        double offset = 0.7D;
        for(int k = 0; k < n + 1; k++)
            urho[k] = urho[k] != 0.0D ? JMath.log(urho[k]) : -1E+030D;

        computeConvexHull(n + 1, urho, onHull);
        // previous and next are 1-based indices, and point k is (k, urho[k-1]). Each edge from one
        // hull vertex to the next covers next - previous roots.
        int previous = 1;
        double rotation = 2 * Math.PI / n;
        for(int next = 2; next <= n + 1; next++)
        {
            if(!onHull[next - 1])
                continue;
            int count = next - previous;
            double slope = (urho[previous - 1] - urho[next - 1]) / count;
            double angleStep, angle;
            // The slope falls into one of four bands. Between xsmall and -xbig the circle is set
            // tiny, and below xsmall circleRadius keeps its earlier value. Above xbig it is
            // Double.MAX_VALUE, and in (-xbig, xbig] it is exp(slope). Each case outside the last
            // band adds count to outOfRange. Math.max(-xbig, xsmall) is -xbig, since xsmall, the
            // log of the smallest double, lies below -xbig.
            if(slope < -xbig && slope >= xsmall)
            {
                System.out.println(this + "ZeroPolynomial.SetSmall");
                outOfRange += count;
                circleRadius = 5.562684646268003e-309D;
            }
            if(slope < xsmall)
            {
                outOfRange += count;
                System.out.println(this + "ZeroPolynomial.SetZero");
            }
            if(slope > xbig)
            {
                circleRadius = Double.MAX_VALUE;
                outOfRange += count;
                System.out.println(this + "ZeroPolynomial.TooBig");
            }
            if(slope <= xbig && slope > Math.max(-xbig, xsmall))
                circleRadius = JMath.exp(slope);
            angleStep = 2 * Math.PI / count;
            for(int k = previous; k <= next - 1; k++)
            {
                int position = k - previous + 1;
                // Roots on a tiny or maximal circle get a NaN radius, which computeRoots reads as
                // set aside.
                if(circleRadius <= 5.562684646268003e-309D || circleRadius == Double.MAX_VALUE)
                    radius[k - 1] = Double.NaN;
                // Besides the even spacing, each circle's angles are shifted by rotation*next and
                // by the constant offset.
                angle = (angleStep * position + rotation * next) + offset;
                roots[k - 1] = new Complex(circleRadius * JMath.cos(angle), circleRadius * JMath.sin(angle));
            }

            previous = next;
        }

        return outOfRange;
    }

    /**
     * Marks in onHull which points (k, urho[k-1]) lie on the upper convex hull. Blocks of doubling
     * size are merged, with levels about log2(n-2).
     */
    private void computeConvexHull(int n, double urho[], boolean onHull[])
    {
        // Every point starts on the hull; cmerge clears the flags of points that fall below it.
        for(int j = 0; j < n; j++)
            onHull[j] = true;

        // For n = 5 points, n - 2 = 3 gives levels = 1. Level 0 (blockSize 1) merges at points 2
        // and 4, and level 1 (blockSize 2) has pairs = 0 and merges at point 3.
        int levels = (int)(JMath.log(n - 2D) / JMath.log(2D));
        if((int)JMath.pow(2D, levels + 1) <= n - 2)
            levels++;
        int blockSize = 1;
        for(int level = 0; level <= levels; level++)
        {
            int pairs = Math.max(0, (n - 2 - blockSize) / (blockSize + blockSize));
            for(int pair = 0; pair <= pairs; pair++)
            {
                int index = (pair + pair + 1) * blockSize + 1;
                cmerge(n, urho, index, blockSize, onHull);
            }

            blockSize += blockSize;
        }

    }

    /**
     * Scans leftward from j-1 for the nearest point still flagged on the hull and returns its
     * 1-based index.
     */
    private int left(int n, boolean onHull[], int j)
    {
        for(int k = j - 1; k >= 0; k--)
            if(onHull[k - 1])
                return k;

        return 0;
    }

    /**
     * Scans rightward from j+1 for the nearest flagged point, falling back to n.
     */
    private int right(int n, boolean onHull[], int j)
    {
        for(int k = j + 1; k <= n; k++)
            if(onHull[k - 1])
                return k;

        return n;
    }

    /**
     * Tests point j, at the seam of two blocks, against its hull neighbours; if it lies below
     * their chord it is dropped. The loop then walks outward, dropping left or right neighbours
     * that stop being convex, until both ends are convex. The block ends j - blockSize and min(n,
     * j + blockSize) count as convex without a test.
     */
    private void cmerge(int n, double urho[], int j, int blockSize, boolean onHull[])
    {
        int nextLeft = 0;
        int nextRight = 0;
        int leftIndex = left(n, onHull, j);
        int rightIndex = right(n, onHull, j);
        if(ctest(n, urho, leftIndex, j, rightIndex))
            return;
        onHull[j - 1] = false;
        do
        {
            boolean leftConvex;
            if(leftIndex == j - blockSize)
                leftConvex = true;
            else
                leftConvex = ctest(n, urho, nextLeft = left(n, onHull, leftIndex), leftIndex, rightIndex);
            boolean rightConvex;
            if(rightIndex == Math.min(n, j + blockSize))
                rightConvex = true;
            else
                rightConvex = ctest(n, urho, leftIndex, rightIndex, nextRight = right(n, onHull, rightIndex));
            onHull[leftIndex - 1] = leftConvex;
            onHull[rightIndex - 1] = rightConvex;
            if(leftConvex && rightConvex)
                return;
            if(!leftConvex)
                leftIndex = nextLeft;
            if(!rightConvex)
                rightIndex = nextRight;
        } while(true);
    }

    /**
     * True when point k lies above the chord from j to l by more than the 0.4 margin, comparing
     * the rises scaled by the opposite widths. For (1,0),(2,1),(3,0) the test is 1 > -1 + 0.4, so
     * k stays. For three level points 0 > 0.4 fails, and the middle point is dropped.
     */
    private boolean ctest(int n, double urho[], int j, int k, int l)
    {
        double leftRise = urho[k - 1] - urho[j - 1];
        double rightRise = urho[l - 1] - urho[k - 1];
        leftRise *= l - k;
        rightRise *= k - j;
        return leftRise > rightRise + 0.4D;
    }
}
