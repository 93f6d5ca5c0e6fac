/*
 * Checks that ZeroPolynomial finds real and complex roots, with coefficients given lowest degree
 * first.
 */
package utility.forecasting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ZeroPolynomialTest {

	@Test
	public void findsTheRealAndComplexRootsOfSmallPolynomials() throws Exception {
		// z^2 - 3z + 2 = (z - 1)(z - 2)
		Complex[] roots = new ZeroPolynomial().computeRoots(new double[] { 2, -3, 1 });
		// Each root must lie within 1e-9 of either 1 or 2.
		double d1 = Math.min(Complex.abs(Complex.subtract(roots[0], 1)), Complex.abs(Complex.subtract(roots[0], 2)));
		double d2 = Math.min(Complex.abs(Complex.subtract(roots[1], 1)), Complex.abs(Complex.subtract(roots[1], 2)));
		assertEquals(0, d1, 1e-9);
		assertEquals(0, d2, 1e-9);
		// A sum of magnitude 3 rules out both roots settling on the same value.
		assertEquals(3, Complex.abs(Complex.add(roots[0], roots[1])), 1e-9);

		// z^2 + 1 has the roots i and -i
		roots = new ZeroPolynomial().computeRoots(new double[] { 1, 0, 1 });
		assertEquals(0, Complex.abs(Complex.add(roots[0], roots[1])), 1e-9);
		// A sum of 0 and a product of magnitude 1 fit the pair i and −i. The next check, root² + 1
		// = 0, confirms the first root.
		assertEquals(1, Complex.abs(Complex.multiply(roots[0], roots[1])), 1e-9);
		assertEquals(0, Complex.abs(Complex.add(Complex.multiply(roots[0], roots[0]), new Complex(1))), 1e-9);
	}
}
