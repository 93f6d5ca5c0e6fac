package utility.forecasting;

/**
 * Base of the checked exceptions thrown by the statistical classes.
 */
public class STATException extends Exception {

	private static final long serialVersionUID = 1L;

	public STATException() {
	}

	public STATException(String message) {
		super(message);
	}
}
