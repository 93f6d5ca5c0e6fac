package utility.forecasting;

/**
 * Holds the failures of maximum likelihood ARMA estimation that the model-fitting classes declare.
 */
public class ARMAMaxLikelihood {

	public static class NonInvertibleException extends STATException {
	}

	public static class NonStationaryException extends STATException {
	}

	public static class InitialMAException extends STATException {
	}
}
