/*
 * Replaces a named file's contents with one string, printing the stack trace instead of throwing
 * when writing fails.
 */
package hw2;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class MyWriteOutput {

	public static void writeToTXT(String filename, String content) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write(content);
			out.close();
		} catch (Exception e) {
			// Callers get no signal of failure, so the file may be missing or partly written.
			e.printStackTrace();
		}
	}
}
