/*
 * An immutable complex number held as two final doubles. Every operation is static and returns a
 * new instance, so operands are never changed. The overloads that take a double treat it as a
 * number with a zero imaginary part.
 */
package utility.forecasting;

import java.io.Serializable;

/**
 * An immutable complex number with static arithmetic.
 */
public class Complex implements Serializable {

	private static final long serialVersionUID = 1L;
	private final double re;
	private final double im;

	public Complex() {
		this(0, 0);
	}

	public Complex(double re) {
		this(re, 0);
	}

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	public static double abs(Complex z) {
		// Math.hypot computes the modulus without intermediate overflow or underflow.
		return Math.hypot(z.re, z.im);
	}

	public static Complex add(Complex a, Complex b) {
		return new Complex(a.re + b.re, a.im + b.im);
	}

	public static Complex subtract(Complex a, Complex b) {
		return new Complex(a.re - b.re, a.im - b.im);
	}

	public static Complex subtract(Complex a, double b) {
		return new Complex(a.re - b, a.im);
	}

	public static Complex subtract(double a, Complex b) {
		return new Complex(a - b.re, -b.im);
	}

	public static Complex multiply(Complex a, Complex b) {
		return new Complex(a.re * b.re - a.im * b.im, a.re * b.im + a.im * b.re);
	}

	public static Complex multiply(double a, Complex b) {
		return new Complex(a * b.re, a * b.im);
	}

	public static Complex divide(Complex a, Complex b) {
		// Multiplies a by the conjugate of b and divides by |b|^2. For a = 1+2i and b = 3+4i, d =
		// 25 and the result is 0.44+0.08i. A zero b gives d = 0 and NaN or infinite parts, with no
		// exception.
		double d = b.re * b.re + b.im * b.im;
		return new Complex((a.re * b.re + a.im * b.im) / d, (a.im * b.re - a.re * b.im) / d);
	}

	public static Complex divide(double a, Complex b) {
		return divide(new Complex(a), b);
	}
}
