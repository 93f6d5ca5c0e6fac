import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Runs Main as its start command does: writes config.properties in the working directory, runs
 * Main and reads back a report from Results/.
 */
public class MainRun {

	/** What the last run printed. */
	public static String printed;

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

	/** The permutations of 0..n-1. */
	public static List<int[]> permutations(int n) {
		List<int[]> all = new ArrayList<>();
		permute(new int[n], 0, new boolean[n], all);
		return all;
	}

	private static void permute(int[] p, int k, boolean[] used, List<int[]> all) {
		if (k == p.length) {
			all.add(p.clone());
			return;
		}
		for (int v = 0; v < p.length; v++) {
			if (!used[v]) {
				used[v] = true;
				p[k] = v;
				permute(p, k + 1, used, all);
				used[v] = false;
			}
		}
	}

	/** The cost of assigning facility p[i] to location i. */
	public static double cost(int[][] distance, int[][] flow, int[] p) {
		double cost = 0;
		for (int i = 0; i < p.length; i++)
			for (int j = 0; j < p.length; j++)
				cost += distance[i][j] * flow[p[i]][p[j]];
		return cost;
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
