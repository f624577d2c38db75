package competition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JudgeTest {

	@TempDir
	Path dir;

	/**
	 * A board with Black at (row,column) pairs from black and White at those from white.
	 */
	static String board(int[] black, int[] white) {
		char[][] cells = new char[16][16];
		for (char[] row : cells) Arrays.fill(row, '.');
		for (int k = 0; k < black.length; k += 2) cells[black[k]][black[k + 1]] = 'B';
		for (int k = 0; k < white.length; k += 2) cells[white[k]][white[k + 1]] = 'W';
		StringBuilder str = new StringBuilder();
		for (char[] row : cells) str.append(row).append("\r\n");
		return str.toString();
	}

	/**
	 * Writes the input and the move, runs the referee and returns what it wrote to the next file.
	 */
	String judge(String input, String move, String... options) throws Exception {
		Path in = dir.resolve("input.txt"), out = dir.resolve("output.txt"), next = dir.resolve("next.txt");
		Files.writeString(in, input);
		Files.deleteIfExists(next);
		if (move != null) Files.writeString(out, move);
		else Files.deleteIfExists(out);
		List<String> args = new ArrayList<String>(List.of("-i", in.toString(), "-o", out.toString(), "-n", next.toString()));
		args.addAll(List.of(options));
		Judge.main(args.toArray(new String[0]));
		return Files.readString(next);
	}

	@Test
	void judgesOneTurn() throws Exception {
		String opening = board(new int[] {0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 1, 0, 1, 1, 1, 2, 1, 3, 1, 4, 2, 0, 2, 1, 2, 2, 2, 3, 3, 0, 3, 1, 3, 2, 4, 0, 4, 1},
				new int[] {15, 15, 14, 14, 13, 13});
		String next = judge("GAME\nBLACK\n100.0\n" + opening, "J 4,0 4,2", "-c");
		assertTrue(next.startsWith("BBBB............\r\nBBBBB...........\r\nBBBBB..........."), next);
		assertTrue(next.endsWith("...............W"), next);
		// -c hands the turn to White with the resulting board
		assertEquals("GAME\r\nWHITE\r\n100.0\r\n" + next, Files.readString(dir.resolve("input.txt")));

		// White's camp full of White but one cell, which Black steps into
		int[] white_camp = {15, 15, 15, 14, 15, 13, 15, 12, 15, 11, 14, 15, 14, 14, 14, 13, 14, 12, 14, 11,
				13, 15, 13, 14, 13, 13, 13, 12, 12, 15, 12, 14, 12, 13, 11, 15};
		assertEquals("BLACK", judge("SINGLE\nBLACK\n10.0\n" + board(new int[] {10, 14}, white_camp), "E 14,10 14,11"));
	}

	@Test
	void failsEveryBrokenRule() throws Exception {
		// Black outside both camps, inside White's camp, and just outside its own camp
		String input = "SINGLE\nBLACK\n10.0\n" + board(new int[] {7, 7, 11, 14, 5, 0}, new int[] {15, 15});
		String[] moves = {
				"E 0,0 1,0", // no black piece at the start
				"E 7,7 9,7", // an E step of two cells
				"E 7,7 8,7\r\nE 8,7 9,7", // an E followed by another step
				"J 7,7 10,7", // a jump of three cells
				"J 7,7 9,7", // a jump over an empty cell
				"X 7,7 12,12", // neither E nor J
				"E 16,0 17,0", // a start outside the board
				"E 14,11 14,10", // leaving the opposing camp
				"E 0,5 0,4", // back into the own camp
				"J 7,7", // a malformed line
				"", // no move
				null // no output file
		};
		for (String move : moves) {
			assertEquals("FAIL", judge(input, move), String.valueOf(move));
		}
	}
}
