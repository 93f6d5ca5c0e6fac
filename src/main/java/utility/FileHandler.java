package utility;

import java.io.File;
import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Random;
import java.util.Scanner;

import problem.QAP.ConstrainedQAPProblem;
import problem.QAP.MOQAPProblem;
import problem.QAP.SOQAPProblem;

/** This class handles reading problem instances from specified file
 */
public class FileHandler {

	/**
	 * Returns QAP problem with constraints already saved in file given
	 */
	public ConstrainedQAPProblem getConstrainedProblemFromFile(String fileName) {
		// The first token is the size and the second the item count; the rest goes to fillMatrix.
		// Any exception is printed and null is returned, so callers must check for null.
		try {
			Scanner sc = new Scanner(new File(fileName));
			int length = sc.nextInt();
			int items = sc.nextInt();
			ConstrainedQAPProblem problem = new ConstrainedQAPProblem(length, items);
			problem.fillMatrix(sc);
			sc.close();

			return problem;
		} catch (Exception e) {
			System.out.print(e.toString());
			return null;
		}

	}

	/**
	 * Returns QAP problem saved in file given
	 */
	public SOQAPProblem getProblemFromFile(String fileName) {
		try {
			Scanner sc = new Scanner(new File(fileName));
			int length = sc.nextInt();
			SOQAPProblem problem = new SOQAPProblem(length);
			problem.fillMatrix(sc);
			sc.close();

			return problem;
		} catch (Exception e) {
			System.out.print(e.toString());
			return null;
		}
	}

	/**
	 * Returns QAP multiobjective problem saved in file given
	 */
	public MOQAPProblem getMOProblemFromFile(String fileName) {
		try {
			MOQAPProblem newProblem = null;
			Scanner sc = new Scanner(new File(fileName));
			String temp = sc.nextLine();
			String[] parameters = temp.split(" ");
			// Tokens 0 and 3 must read "facilities" and "objectives"; the counts come from tokens
			// 2 and 5. Otherwise newProblem stays null, the later call throws, and null is
			// returned.
			if (parameters[0].equals("facilities") && parameters[3].equals("objectives")) {
				newProblem = new MOQAPProblem(Integer.parseInt(parameters[2]), Integer.parseInt(parameters[5]));
			}
			// The second line is discarded whatever it holds.
			sc.nextLine(); // skip the line after the header
			// This line is optional. Its third space-separated token is a comma-separated list,
			// passed on as strings.
			if (sc.hasNext("HVReferencePoints")) {
				temp = sc.nextLine();
				parameters = temp.split(" ");
				parameters = parameters[2].split(",");
				newProblem.setMaxObjectiveValues(parameters);
			}
			newProblem.fillMatrices(sc);
			sc.close();

			return newProblem;
		} catch (Exception e) {
			System.out.print(e.toString());
			return null;
		}
	}

	/**
	 * Generates new instance of QAP problem from given parameters and saves to file.
	 */
	public void writeQAPProblem(String fileName, int n, int items) {
		int x, y = 0;
		int alku;
		try {
			Random random = new Random(System.currentTimeMillis());
			int path[][] = new int[n][n];
			BitSet used = new BitSet(n);
			// Builds a 0/1 matrix holding one random cycle through all n nodes: start somewhere,
			// then repeatedly link the current node to an unused one.
			alku = random.nextInt(n);
			x = alku;
			used.set(x);
			// random tour visiting every node once
			while (used.cardinality() < n) {
				do {
					y = random.nextInt(n);
				} while (used.get(y) && used.cardinality() < n);
				used.set(y);
				path[x][y] = 1;
				x = y;
			}
			// Closes the cycle back to the start. With n = 1 the loop is skipped and y stays 0, so
			// the single node links to itself.
			path[y][alku] = 1;
			PrintWriter out;
			out = new PrintWriter(new File(fileName));
			// n and the item count come first, then one blank line; each row ends with a trailing
			// tab.
			out.println(n + " " + items);
			for (int i = 0; i < n; i++) {
				out.println();
				for (int j = 0; j < n; j++) {
					out.print(path[i][j] + "\t");

				}
			}
			out.println();
			out.close();
		} catch (Exception e) {
			System.out.print(e.toString());
		}

	}

}
