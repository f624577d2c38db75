package hw2;

import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the searchers built by AlgFactory. It holds the target areas that both the player and
 * the referee read, and the rules shared by every search: who has won and whose turn is next.
 */
public abstract class Alg {
	
	/**
	 * The area each side must fill to win, the other side's starting camp. A Point's x is the row
	 * and y the column.
	 */
	public static HashMap<Character, Set<Point>> win_check_list = new HashMap<Character, Set<Point>>();
	
	static {
		// Rows 0 to 4 of Black's camp hold 5, 5, 4, 3 and 2 cells from the corner; White's camp is
		// its mirror in the bottom-right.
		int[] row_length = {5, 5, 4, 3, 2};
		Set<Point> black_camp = new HashSet<Point>();
		Set<Point> white_camp = new HashSet<Point>();
		for (int i = 0; i < row_length.length; i++) {
			for (int j = 0; j < row_length[i]; j++) {
				black_camp.add(new Point(i, j));
				white_camp.add(getSymmetricalPoint(i, j));
			}
		}
		win_check_list.put('B', white_camp);
		win_check_list.put('W', black_camp);
	}
	
	protected AlgType type;
	protected boolean print_log = false;
	// 0 lets the searcher choose the depth itself
	protected int cutting_depth = 0;
	
	public Alg(AlgType type) {
		this.type = type;
	}
	
	public abstract void doTask(FileInfo info);
	
	protected abstract void initialize(FileInfo info);
	
	protected abstract void done();
	
	public abstract Double evaluate(char[][] board, char player);
	
	/**
	 * A side wins when every cell of its area is occupied and at least one holds its own piece.
	 * Black is checked first, as the referee does.
	 * @return B/W/N (Black wins, White wins, None)
	 */
	public char whoWin(char[][] board) {
		for (char player : new char[] {'B', 'W'}) {
			boolean is_filled = true;
			boolean has_player = false;
			for (Point p : win_check_list.get(player)) {
				if (board[p.x][p.y] == '.') is_filled = false;
				if (board[p.x][p.y] == player) has_player = true;
			}
			if (is_filled && has_player) return player;
		}
		return 'N';
	}
	
	public char switchPlayer(char player) {
		return player == 'B' ? 'W' : 'B';
	}
	
	/**
	 * The cell mirrored through the centre of the board.
	 */
	public static Point getSymmetricalPoint(int i, int j) {
		return new Point(15 - i, 15 - j);
	}
	
	public int getCutting_depth() {
		return cutting_depth;
	}
	
	public void setCutting_depth(int cutting_depth) {
		this.cutting_depth = cutting_depth;
	}
}
