package utility.forecasting;

import java.io.Serializable;

/**
 * Finds all complex roots of a polynomial at once. Starting points are taken from a convex hull of
 * the log coefficient moduli, then refined by Newton steps with an Aberth correction.
 */
public class ZeroPolynomial
  implements Serializable, Cloneable
{
    private static final long serialVersionUID = -7610934510539833820L;
    private Complex root[];
    private double radius[];
    private boolean err[];
    private int maxIterations;
    public static final double xsmall = JMath.log(Double.MIN_VALUE);
    public static final double xbig = JMath.log(Double.MAX_VALUE);
    public static final double EPSILON_SMALL = 1.1102230246252e-16;
    /**
     * Per-root result of one newton() call: inclusion radius, Newton correction, and whether the
     * root still needs iterating.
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

        public DidNotConvergeException(String s, Object aobj[])
        {
            super(s + aobj);
        }
    }


    public ZeroPolynomial()
    {
        maxIterations = 30;
        radius = null;
        err = null;
    }

    public synchronized void setMaxIterations(int i)
    {
        if(i <= 0)
        {
            Object aobj[] = {
                "MaxIterations", new Integer(i)
            };
            System.out.println("NotPositive" + aobj);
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

    public boolean getStatus(int i)
    {
            return err[i];
    }

    /**
     * Real coefficients are wrapped as complex; da[k] multiplies z^k, so the degree is da.length -
     * 1.
     */
    public synchronized Complex[] computeRoots(double da[])
        throws DidNotConvergeException
    {
        int i = da.length;
        Complex acomplex[] = new Complex[i];
        for(int j = 0; j < i; j++)
            acomplex[j] = new Complex(da[j]);

        return computeRoots(acomplex);
    }

    /**
     * acomplex[k] is the coefficient of z^k and acomplex[n] is the leading one. Zero leading or
     * constant terms and very large coefficients only print a warning and do not stop the
     * computation.
     */
    public synchronized Complex[] computeRoots(Complex acomplex[])
        throws DidNotConvergeException
    {
        int n = acomplex.length - 1;
        double urho[] = new double[n + 1];
        double arho[] = new double[n + 1];
        if(Complex.abs(acomplex[n]) == 0.0D)
            System.out.println("ZeroPolynomial.Coef0");

        if(Complex.abs(acomplex[0]) == 0.0D)
            System.out.println("ZeroPolynomial.CoefN");

        root = new Complex[n];
        radius = new double[n];
        err = new boolean[n + 1];
        double d2 = 0.0D;
        for(int i = 0; i < n + 1; i++)
        {
            urho[i] = Complex.abs(acomplex[i]);
            d2 = Math.max(d2, urho[i]);
            arho[i] = urho[i];
        }

        // Warns when the largest modulus times (n+1) would exceed Double.MAX_VALUE, the scale of
        // sums in the error bounds.
        if(d2 >= 1.7976931348623157E+308D / (n + 1))
            System.out.println(this + "ZeroPolynomial.LargeCoef");

        for(int j = 0; j < n; j++)
        {
            radius[j] = 0.0D;
            err[j] = true;
        }

        // counts roots already settled during the start phase
        int i1 = start(n, arho, root, err);
        // Rounding-error weights for Horner evaluation: urho[k] = eps*|a_k|*(3.8k+1), and arho
        // holds the same weights reversed for evaluation at 1/z. With |a_2| = 1, urho[2] =
        // eps*8.6.
        for(int k1 = 0; k1 < n + 1; k1++)
        {
            arho[n - k1] = 1.1102230246252e-16D * urho[k1] * (3.8D * (n - k1) + 1.0D);
            urho[k1] = 1.1102230246252e-16D * urho[k1] * (3.8D * k1 + 1.0D);
        }

        if(urho[0] == 0.0D || urho[n] == 0.0D)
            System.out.println(this + "ZeroPolynomial.InclusionRadius");
        // Must run after start(): roots that start() marked with a NaN radius get err false and
        // are never iterated.
        for(int l1 = 0; l1 < n; l1++)
            err[l1] = !Double.isNaN(radius[l1]);

        State state = new State();
        for(int i2 = 0; i2 < maxIterations; i2++)
        {
            for(int j2 = 0; j2 < n; j2++)
            {
                if(!err[j2])
                    continue;
                // Only roots still flagged in err are refined; a settled root keeps its value and
                // radius.
                newton(n, acomplex, urho, arho, root[j2], state);
                radius[j2] = state.radius;
                err[j2] = state.again;
                if(err[j2])
                {
                    Complex complex1 = aberth(n, j2, root);
                    // Aberth update: z -= c / (1 - c*S), where c is the Newton correction and S is
                    // the sum of 1/(z_j - z_k) over the other roots.
                    root[j2] = Complex.subtract(root[j2], Complex.divide(state.corr, Complex.subtract(1.0D, Complex.multiply(state.corr, complex1))));
                    continue;
                }
                i1++;
                // Returns as soon as every root has settled; otherwise all maxIterations sweeps
                // run and the exception is thrown.
                if(i1 != n)
                    continue;
                return root.clone();
            }

        }

        throw new DidNotConvergeException("ZeroPolynomial.DidNotConverge", null);
    }

    /**
     * Evaluates p and p' by Horner at z. When |z| > 1 it evaluates the reversed polynomial at 1/z
     * instead, which keeps the powers bounded. The results go into state.
     */
    private void newton(int i, Complex acomplex[], double urho[], double arho[], Complex complex, State state)
    {
        double d2 = Complex.abs(complex);
        if(d2 <= 1.0D)
        {
            Complex complex3 = acomplex[i];
            double d5 = urho[i];
            Complex complex4 = complex3;
            for(int i1 = i; i1 >= 2; i1--)
            {
                complex3 = Complex.add(Complex.multiply(complex3, complex), acomplex[i1 - 1]);
                complex4 = Complex.add(Complex.multiply(complex4, complex), complex3);
                d5 = d5 * d2 + urho[i1 - 1];
            }

            complex3 = Complex.add(Complex.multiply(complex3, complex), acomplex[0]);
            d5 = d5 * d2 + urho[0];
            Complex complex1 = complex4;
            state.corr = Complex.divide(complex3, complex4);
            double d6 = Complex.abs(complex3);
            // Keeps iterating while |p(z)| exceeds its rounding bound; Double.MIN_VALUE makes a
            // zero residual with a zero bound count as settled.
            state.again = d6 > 4.9406564584124654E-324D + d5;
            if(state.again)
                return;
            // Inclusion radius n*(|p| + bound)/|p'|, set only once the root has settled.
            state.radius = i * (d6 + d5) / Complex.abs(complex1);
            return;
        }

        Complex complex6 = Complex.divide(1.0D, complex);
        double d3 = 1.0D / d2;
        Complex complex7 = acomplex[0];
        Complex complex9 = complex7;
        double d1 = arho[i];
        for(int j = i; j >= 2; j--)
        {
            complex7 = Complex.add(Complex.multiply(complex7, complex6), acomplex[i - j + 1]);
            complex9 = Complex.add(Complex.multiply(complex9, complex6), complex7);
            d1 = d1 * d3 + arho[j - 1];
        }

        complex7 = Complex.add(Complex.multiply(complex7, complex6), acomplex[i]);
        d1 = d1 * d3 + arho[0];
        Complex complex8 = complex7;
        Complex complex11 = complex9;
        double d4 = Complex.abs(complex7);
        // In this branch d1 is the bound for the reversed polynomial, so the same settling test
        // applies.
        state.again = d4 > 4.9406564584124654E-324D + d1;
        Complex complex12 = Complex.divide(Complex.multiply(complex8, complex), complex11);
        Complex complex13 = Complex.subtract(Complex.multiply(i, complex12), 1.0D);
        state.corr = Complex.multiply(complex, Complex.divide(complex12, complex13));
        if(state.again)
            return;
        state.radius = Complex.abs(complex12) + (d1 * d2) / Complex.abs(complex11);
        state.radius = i * state.radius / Complex.abs(complex13);
        state.radius = state.radius * d2;
    }

    /**
     * Sum of 1/(z_j - z_k) over all k other than j; j itself is skipped to avoid dividing by zero.
     */
    private Complex aberth(int i, int j, Complex acomplex[])
    {
        Complex complex = new Complex();
        Complex complex1 = acomplex[j];
        for(int k = 0; k < i; k++)
            if(k != j)
                complex = Complex.add(complex, Complex.divide(1.0D, Complex.subtract(complex1, acomplex[k])));

        return complex;
    }

    /**
     * urho is overwritten with log moduli, and a zero coefficient becomes -1e30. For each
     * upper-hull edge covering k1 coefficients, k1 starting points are spread on a circle of
     * radius exp(slope). For z^2 - 4 the logs are ln4 and 0, so the slope is ln4/2 and the radius
     * is 2. Returns how many roots were set aside as out of range.
     */
    private int start(int i, double urho[], Complex acomplex[], boolean zer[])
    {
        double d3 = 0.0D;
        int j = 0;
        double d1 = 0.7D;
        for(int k = 0; k < i + 1; k++)
            urho[k] = urho[k] != 0.0D ? JMath.log(urho[k]) : -1E+030D;

        computeConvexHull(i + 1, urho, zer);
        int i1 = 1;
        // Extra rotation of 2*pi/n per hull index. For n = 4 this is pi/2, and together with the
        // 0.7 offset it keeps starting points off the axes.
        double d2 = 6.2831853071795862D / i;
        for(int j1 = 2; j1 <= i + 1; j1++)
        {
            if(!zer[j1 - 1])
                continue;
            int k1 = j1 - i1;
            double d7 = (urho[i1 - 1] - urho[j1 - 1]) / k1;
            double d4, d5, d6;
            if(d7 < -xbig && d7 >= xsmall)
            {
                System.out.println(this + "ZeroPolynomial.SetSmall");
                j += k1;
                d3 = 5.562684646268003e-309D;
            }
            if(d7 < xsmall)
            {
                j += k1;
                System.out.println(this + "ZeroPolynomial.SetZero");
            }
            if(d7 > xbig)
            {
                d3 = 1.7976931348623157E+308D;
                j += k1;
                System.out.println(this + "ZeroPolynomial.TooBig");
            }
            if(d7 <= xbig && d7 > Math.max(-xbig, xsmall))
                d3 = JMath.exp(d7);
            d4 = k1;
            d5 = 6.2831853071795862D / d4;
            for(int l1 = i1; l1 <= j1 - 1; l1++)
            {
                int i2 = l1 - i1 + 1;
                // Out-of-range radii get a NaN radius, which later excludes those roots from
                // iteration.
                if(d3 <= 5.562684646268003e-309D || d3 == 1.7976931348623157E+308D)
                    radius[l1 - 1] = (0.0D / 0.0D);
                d6 = (d5 * i2 + d2 * j1) + d1;
                acomplex[l1 - 1] = new Complex(d3 * JMath.cos(d6), d3 * JMath.sin(d6));
            }

            i1 = j1;
        }

        return j;
    }

    /**
     * Marks in zer which points (k, urho[k-1]) lie on the upper convex hull. Blocks of doubling
     * size are merged, with l about log2(i-2) levels.
     */
    private void computeConvexHull(int i, double urho[], boolean zer[])
    {
        for(int j = 0; j < i; j++)
            zer[j] = true;

        int l = (int)(JMath.log(i - 2D) / JMath.log(2D));
        if((int)JMath.pow(2D, l + 1) <= i - 2)
            l++;
        int i1 = 1;
        for(int j1 = 0; j1 <= l; j1++)
        {
            // Number of block pairs at this level; it is never negative.
            int k1 = Math.max(0, (i - 2 - i1) / (i1 + i1));
            for(int l1 = 0; l1 <= k1; l1++)
            {
                int i2 = (l1 + l1 + 1) * i1 + 1;
                cmerge(i, urho, i2, i1, zer);
            }

            i1 += i1;
        }

    }

    private int left(int i, boolean zer[], int j)
    {
        for(int k = j - 1; k >= 0; k--)
            if(zer[k - 1])
                return k;

        return 0;
    }

    private int right(int i, boolean zer[], int j)
    {
        for(int k = j + 1; k <= i; k++)
            if(zer[k - 1])
                return k;

        return i;
    }

    /**
     * Drops point j if it is not convex against its current hull neighbours. It then walks
     * outward, dropping neighbours until both sides pass or reach the block edge.
     */
    private void cmerge(int i, double urho[], int j, int k, boolean zer[])
    {
        int l1 = 0;
        int i2 = 0;
        int l2 = left(i, zer, j);
        int i3 = right(i, zer, j);
        if(ctest(i, urho, l2, j, i3))
            return;
        zer[j - 1] = false;
        do
        {
            boolean flag2;
            if(l2 == j - k)
                flag2 = true;
            else
                flag2 = ctest(i, urho, l1 = left(i, zer, l2), l2, i3);
            boolean flag3;
            if(i3 == Math.min(i, j + k))
                flag3 = true;
            else
                flag3 = ctest(i, urho, l2, i3, i2 = right(i, zer, i3));
            zer[l2 - 1] = flag2;
            zer[i3 - 1] = flag3;
            if(flag2 && flag3)
                return;
            if(!flag2)
                l2 = l1;
            if(!flag3)
                i3 = i2;
        } while(true);
    }

    /**
     * Keeps k when the slope from j to k exceeds the slope from k to l. Both are scaled by the
     * interval lengths, with a 0.4 margin against near-collinear points.
     */
    private boolean ctest(int i, double urho[], int j, int k, int l)
    {
    	double d = urho[k - 1] - urho[j - 1];
        double d1 = urho[l - 1] - urho[k - 1];
        double d4 = 0.4D;
        d *= l - k;
        d1 *= k - j;
        return d > d1 + d4;
    }
}
