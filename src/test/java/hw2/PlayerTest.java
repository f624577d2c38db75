/*
 * Tests the player through files in the working directory: each case writes an input file with
 * write and runs a searcher or the whole program on it. The first test also runs the referee over
 * the resulting move, and the last checks the win rule that the searchers and the referee share.
 */
package hw2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

import competition.Judge;

/**
 * Runs in the working directory that the build sets for the tests, since the player reads and
 * writes fixed names there.
 */
class PlayerTest {

	/**
	 * Rows 11 to 15 with White's camp, 2, 3, 4, 5 and 5 cells wide, mirroring Black's.
	 */
	static final String WHITE_CAMP = "..............WW\n.............WWW\n............WWWW\n...........WWWWW\n...........WWWWW\n";
	/**
	 * A full opening board of 5 + 6 + 5 = 16 rows.
	 */
	static final String CAMPS = "BBBBB...........\nBBBBB...........\nBBBB............\nBBB.............\nBB..............\n"
			+ "................\n".repeat(6) + WHITE_CAMP;

	/**
	 * The returned FileInfo comes back through the same reader the player uses.
	 */
	static FileInfo write(String input) throws Exception {
		Files.writeString(Path.of("input.txt"), input);
		return MyReadInput.readFromTXT("input.txt");
	}

	@Test
	void writesAMoveTheRefereeAccepts() throws Exception {
		Files.copy(Path.of(System.getProperty("basedir"), "hw.config"), Path.of("hw.config"), StandardCopyOption.REPLACE_EXISTING);
		write("SINGLE\nWHITE\n100.0\n" + CAMPS);
		homework.main(new String[0]);
		Judge.main(new String[] {"-i", "input.txt", "-o", "output.txt", "-n", "next.txt"});
		String next = Files.readString(Path.of("next.txt"));
		// A failed move would leave the single line FAIL, and a win would leave a side's name, so
		// 16 rows means the referee accepted a board.
		assertEquals(16, next.split("\r\n").length, next);
		assertNotEquals(CAMPS.replace("\n", "\r\n").strip(), next);
	}

	@Test
	void choosesDepthAndSkipsDecidedBoards() throws Exception {
		// Black's pieces in row 7 score 72 on its weight table, enough for a deeper search
		String board = "................\n".repeat(7) + "...BBBBBBBBBB...\n" + "................\n".repeat(3) + WHITE_CAMP;
		for (String head : new String[] {"SINGLE\nBLACK\n100.0\n", "GAME\nBLACK\n50.0\n"}) {
			Alg alg = AlgFactory.buildSearcher(AlgType.MiniMax, false);
			// With 0, the searcher picks the depth itself; both heads end on 1.
			alg.setCutting_depth(0);
			alg.doTask(write(head + board));
			assertEquals(1, alg.getCutting_depth(), head);
		}
		// Black has filled White's camp
		Files.writeString(Path.of("output.txt"), "stale");
		// The x swap exchanges the two colours, leaving Black's pieces filling White's camp.
		AlgFactory.buildSearcher(AlgType.MiniMax, false).doTask(write("SINGLE\nWHITE\n100.0\n" + CAMPS.replace('W', 'x').replace('B', 'W').replace('x', 'B')));
		// Stale content would remain if nothing were written, so an empty file shows the searcher
		// rewrote it with no move.
		assertEquals("", Files.readString(Path.of("output.txt")));
	}

	@Test
	void whoWinNeedsTheAreaFullWithAnOwnPiece() {
		Alg alg = AlgFactory.buildSearcher(AlgType.MiniMax, false);
		for (char player : new char[] {'B', 'W'}) {
			char[][] board = new char[16][16];
			for (char[] row : board) Arrays.fill(row, '.');
			Iterator<Point> area = Alg.win_check_list.get(player).iterator();
			// A HashSet iterator yields distinct points, so one and other are two separate cells.
			Point one = area.next(), other = area.next();
			for (Point p : Alg.win_check_list.get(player)) board[p.x][p.y] = alg.switchPlayer(player);
			assertEquals('N', alg.whoWin(board), "full of the other side");
			board[one.x][one.y] = player;
			assertEquals(player, alg.whoWin(board));
			board[other.x][other.y] = '.';
			assertEquals('N', alg.whoWin(board), "one empty cell");
		}
	}
}
