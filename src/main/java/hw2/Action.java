package hw2;

import java.awt.Point;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Lists moves of one player. Each move is a point list, start first and landing last, collected in
 * action_queue.
 */
public class Action {
	private char player;
	private char[][] board;
	private LinkedList<LinkedList<Point>> action_queue;
	
	public Action(char[][] board, char player) {
		// The board is kept by reference, not copied.
		this.board = board;
		this.player = player;
		this.action_queue = new LinkedList<LinkedList<Point>>();
	}
	
	/**
	 * Get the result board after action
	 * @param board
	 * @param from
	 * @param to
	 * @param player
	 * @return new_board after action
	 */
	public static char[][] getBoardAfterAction(char[][] board, Point from, Point to, char player) {
		char[][] new_board = cloneBoard(board); 
		new_board[from.x][from.y] = '.';
		new_board[to.x][to.y] = player;
		return new_board;
	}
	
	private static boolean isOutOfBounds(int x, int y) {
		if (x < 0 || x > 15 || y < 0 || y > 15) {
			return true;
		}
		return false;
	}
	
	/**
	 * Clone the board
	 * @param board
	 * @return new board
	 */
	public static char[][] cloneBoard(char[][] board) {
		char[][] new_board = new char[board.length][];
		for (int i = 0; i < board.length; ++i) {
			new_board[i] = board[i].clone();
		}
		return new_board;
	}
	
	/**
	 * Iterate all valid moves of the player and store them in the member variable action_queue.
	 * Moves of pieces inside the own camp are preferred: moves leaving the camp (O),
	 * then moves inside the camp away from the corner (I); otherwise all moves are collected (N).
	 * @return prefered moves: O / I / N 
	 */
	public char iterValidMoves() {
		// Pieces standing in the own camp, the other side's target area, are searched first.
		Set<Point> camp = Alg.win_check_list.get(switchPlayer(player));
		for (Point p : camp) {
			// pieces still inside the own camp
			if (board[p.x][p.y] == player) {
				iterHelper(p.x, p.y);
			}
		}
		
		// Prefer moves of pieces inside the own camp: leaving it first, then moving away from the corner
		if (getAction_queue().size() > 0) {
			LinkedList<LinkedList<Point>> move_outside_queue = new LinkedList<LinkedList<Point>>();
			LinkedList<LinkedList<Point>> move_inside_queue = new LinkedList<LinkedList<Point>>();
			
			// Moves that stay in the camp and bring the piece closer to the corner fall into
			// neither list and are dropped.
			for (LinkedList<Point> moves : getAction_queue()) {
				Point from = moves.getFirst();
				Point to = moves.getLast();
				
				if (!camp.contains(to)) {
					move_outside_queue.add(moves);
				} else if ((player == 'B' && from.x <= to.x && from.y <= to.y) || (player == 'W' && from.x >= to.x && from.y >= to.y)) {
					move_inside_queue.add(moves);
				}
			}
			
			// Leaving the camp takes priority over moving inside it; the chosen list replaces the
			// queue.
			if (move_outside_queue.size() > 0) {
				this.action_queue = move_outside_queue;
				return 'O';
			} else if (move_inside_queue.size() > 0) {
				this.action_queue = move_inside_queue;
				return 'I';
			}
		}
		
		// If there is 0 prefered moves, then iterate all possible moves
		for (int i = 0; i < board.length; ++i) {
			for (int j = 0; j < board[i].length; ++j) {
				if (board[i][j] == player) {
					iterHelper(i, j);
				}
			}
		}
		
		return 'N';
	}
	
	/**
	 * Jump sequences from the piece are added first, then single steps.
	 */
	public void iterHelper(Integer i, Integer j) {
		LinkedList<Point> queue = new LinkedList<Point>();
		Point from = new Point(i, j);
		queue.add(from);
		Set<Point> set = new HashSet<Point>();
		set.add(from);
		iterJumpSequences(board, queue, set);
		iterEmptyNeighbors(board, queue);
	}
	
	/**
	 * Find all jump sequences starting from start, jumping at least once
	 * @param board
	 * @param queue from start a to current b
	 * @param set all points in queue
	 */
	public void iterJumpSequences(char[][] board, LinkedList<Point> queue, Set<Point> set) {
		Set<Point> opposing_camp = Alg.win_check_list.get(player);
		Set<Point> camp = Alg.win_check_list.get(switchPlayer(player));
		Point start_p = queue.getFirst();
		// judge whether start point in opposing camp
		boolean start_opposing_camp = false;
		if (opposing_camp.contains(start_p)) { start_opposing_camp = true; }
		// judge whether start point outside the camp
		boolean start_outside_camp = true;
		if (camp.contains(start_p)) { start_outside_camp = false; }
		
		Point current_p = queue.getLast();
		// Offsets of two in each direction. The (0,0) pair lands on the current point, which is
		// always in set, so it is skipped.
		int[] nx = {-2, 2, 0};
		int[] ny = {-2, 2, 0};
		
		for (int i = 0; i < nx.length; ++i) {
			for (int j = 0; j < ny.length; ++j) {
				int to_x = current_p.x + nx[i];
				int to_y = current_p.y + ny[j];
				Point to = new Point(to_x, to_y);
				if (!isOutOfBounds(to_x, to_y) && !set.contains(to) && board[to_x][to_y] == '.' 
						&& board[(current_p.x + to_x)/2][(current_p.y + to_y)/2] != '.') {
					// These camp rules apply to every landing, not only the last.
					if (start_outside_camp && camp.contains(to)) {
						// start_outside_camp != to_inside_camp
						continue;
					}
					
					if (start_opposing_camp && !opposing_camp.contains(to)) {
						// start_inside_opposing_camp != to_inside_opposing_camp
						continue;
					}
					
					LinkedList<Point> new_queue = (LinkedList<Point>)queue.clone();
					new_queue.add(to);
					
					// set is shared by all branches and never shrinks, so each point is reached by
					// at most one sequence per starting piece.
					set.add(to);
					// Recurses on a board where the piece has moved, so its old cell counts as
					// empty.
					char[][] new_board = getBoardAfterAction(board, current_p, to, player);
					iterJumpSequences(new_board, new_queue, set);
					// Added after recursing, so longer sequences come before their prefixes in the
					// queue.
					addToAction_queue(new_queue);
				}
			}
		}
	}

	/**
	 * Find all empty neighbors of b
	 * @param board
	 * @param queue from start a to current b
	 */
	public void iterEmptyNeighbors(char[][] board, LinkedList<Point> queue) {
		Set<Point> opposing_camp = Alg.win_check_list.get(player);
		Set<Point> camp = Alg.win_check_list.get(switchPlayer(player));
		Point start_p = queue.getFirst();
		// judge whether start point in opposing camp
		boolean start_opposing_camp = false;
		if (opposing_camp.contains(start_p)) { start_opposing_camp = true; }
		// judge whether start point outside the camp
		boolean start_outside_camp = true;
		if (camp.contains(start_p)) { start_outside_camp = false; }
		
		Point current_p = queue.getLast();
		// The (0,0) offset never passes, because the current cell holds the player's piece, not
		// '.'.
		int[] nx = {-1, 1, 0};
		int[] ny = {-1, 1, 0};
		for (int i = 0; i < nx.length; ++i) {
			for (int j = 0; j < ny.length; ++j) {
				int to_x = current_p.x + nx[i];
				int to_y = current_p.y + ny[j];
				Point to = new Point(to_x, to_y);
				if (!isOutOfBounds(to_x, to_y) && board[to_x][to_y] == '.') {
					if (start_outside_camp && camp.contains(to)) {
						// start_outside_camp != to_inside_camp
						continue;
					}
					
					if (start_opposing_camp && !opposing_camp.contains(to)) {
						// start_inside_opposing_camp != to_inside_opposing_camp
						continue;
					}
					
					LinkedList<Point> new_queue = (LinkedList<Point>)queue.clone();
					new_queue.add(to);
					addToAction_queue(new_queue);
				}
			}
		}
	}
	
	/**
	 * Add one move to the action_queue
	 * @param moves is one move is also a queue
	 */
	public void addToAction_queue(LinkedList<Point> moves) {
		action_queue.add(moves);
	}
	
	public LinkedList<LinkedList<Point>> getAction_queue() { return this.action_queue; }
	
	public char switchPlayer(char player) {
		if (player == 'B') {
			return 'W';
		} else {
			return 'B';
		}
	}

}
