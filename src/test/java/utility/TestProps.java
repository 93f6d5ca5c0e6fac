/*
 * Builds a Properties object from alternating keys and values. An odd count throws
 * ArrayIndexOutOfBoundsException on the final key.
 */
package utility;

import java.util.Properties;

public class TestProps {

	public static Properties of(String... keysAndValues) {
		Properties props = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return props;
	}
}
