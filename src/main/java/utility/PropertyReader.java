package utility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the run configuration from config.properties in the working directory.
 */
public class PropertyReader {

	public static Properties loadProps() throws IOException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream("config.properties")) {
			props.load(in);
		}
		return props;
	}
}
