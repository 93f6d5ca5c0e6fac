import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

/**
 * Runs Main as its start command does: writes config.properties in the working directory, runs
 * Main and reads back a report from Results/.
 */
public class MainRun {

	/** What the last run printed. */
	public static String printed;

	public static Properties config(String... keysAndValues) {
		Properties props = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return props;
	}

	public static List<String> run(Properties props, String report) throws Exception {
		new File("Results").mkdirs();
		try (FileWriter out = new FileWriter("config.properties")) {
			props.store(out, null);
		}
		PrintStream console = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(console);
			printed = captured.toString();
		}
		return Files.readAllLines(Path.of("Results", report));
	}

	/** Writes a file in the working directory and returns its absolute path. */
	public static String write(String name, String text) throws IOException {
		try (PrintWriter out = new PrintWriter(name)) {
			out.print(text);
		}
		return new File(name).getAbsolutePath();
	}

	public static String matrix(int[][] m) {
		StringBuilder sb = new StringBuilder();
		for (int[] row : m) {
			for (int v : row) {
				sb.append(v).append(' ');
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
