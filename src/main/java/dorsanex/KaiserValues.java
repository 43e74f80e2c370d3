/*
 * Builds Kaiser window coefficients for the spectrum plot. Each point is I0 of a shrinking
 * argument divided by I0(beta), and I0 is summed from its power series until a term falls below
 * 1e-17 of the running sum.
 */
package dorsanex;

/**
 * Kaiser windows for the spectrum plot: w[n] = I0(beta * sqrt(1 - (2n/(N-1) - 1)^2)) / I0(beta).
 */
public class KaiserValues
{
	/** Kaiser window of 2048 points with beta 12. */
	static final double[] kaiser_12_2048 = kaiser(12.0, 2048);

	static double[] kaiser(double beta, int n)
	{
		double[] w = new double[n];
		double i0Beta = besselI0(beta);
		for (int i = 0; i < n; i++) {
			double r = 2.0 * i / (n - 1) - 1.0;
			w[i] = besselI0(beta * Math.sqrt(1.0 - r * r)) / i0Beta;
		}
		return w;
	}

	/** Modified Bessel function of the first kind, order 0, by its power series. */
	static double besselI0(double x)
	{
		double sum = 1.0, term = 1.0;
		for (int k = 1; term > 1e-17 * sum; k++) {
			term *= (x / (2 * k)) * (x / (2 * k));
			sum += term;
		}
		return sum;
	}
}
