/*
 * Nine checked exceptions, each an empty subclass of STATException with no message, so
 * getMessage() returns null. A caller can catch the base type for any estimation failure or catch
 * one class for a single failure.
 */
package utility.forecasting;

/**
 * Holds the failures of ARMA model estimation that the model-fitting classes declare.
 */
public class ARMA {

	/**
	 * Each class adds nothing but its type, which alone tells one failure from another.
	 */
	public static class MatrixSingularException extends STATException {
	}

	public static class TooManyCallsException extends STATException {
	}

	public static class IncreaseErrRelException extends STATException {
	}

	public static class NewInitialGuessException extends STATException {
	}

	public static class IllConditionedException extends STATException {
	}

	public static class TooManyITNException extends STATException {
	}

	public static class TooManyFcnEvalException extends STATException {
	}

	public static class TooManyJacobianEvalException extends STATException {
	}

	public static class NoProgressException extends STATException {
	}
}
