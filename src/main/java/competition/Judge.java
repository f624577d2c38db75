/*
 * Referees one turn of a two-player game on a board indexed 0 to 15. It reads the game state
 * through MyReadInput, parses the turn's steps from the output file and replays them on a copy of
 * the board. It then writes a verdict or the resulting board to the next-state file. main runs
 * readFromOutputTXT, validateMoves and whoWin in that order, and stops once a stage has written
 * FAIL and returned null. With -c the input file is then rewritten for the opponent's turn,
 * keeping the same time value.
 */
package competition;

import hw2.Action;
import hw2.Alg;
import hw2.FileInfo;
import hw2.MyReadInput;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.Set;

public class Judge {
	/**
	 * Default file names; main replaces them from -i, -o and -n, and generateInputTXT overwrites
	 * inputFile.
	 */
	static String inputFile = "input.txt";
	static String outputFile = "output.txt";
	static String nextFile = "next.txt";
	static boolean updateInputFile = false; // input of next state
	
	/**
	 * When true, the verdict helpers also echo their verdict to standard output.
	 */
	boolean print_log = false;
	
	/**
	 * One parsed step: its type, which is checked later to be E or J, and its first and second
	 * board indices.
	 */
	class Node {
		public String action;
		public Point from;
		public Point to;
		
		public Node(String action, Point from, Point to) {
			this.action = action;
			this.from = from;
			this.to = to;
		}
	}
	
	public static void main(String[] args) {
		// Each flag except -c consumes the following argument as its value; unrecognised arguments
		// are skipped.
		for (int i = 0; i < args.length; ++i) {
			if (args[i].equals("-i")) {
				++i;
				inputFile = args[i];
			}
			if (args[i].equals("-o")) {
				++i;
				outputFile = args[i];
			}
			if (args[i].equals("-n")) {
				++i;
				nextFile = args[i];
			}
			if (args[i].equals("-c")) {
				updateInputFile = true;
			}
		}
		
		Judge judge = new Judge();
		
		// Input
		FileInfo input = MyReadInput.readFromTXT(inputFile);
		
		// Output
		LinkedList<Node> moves = judge.readFromOutputTXT(outputFile);
		if (moves == null) return; // Invalid: missing or unreadable output
		
		// Validate Move
		char[][] board = judge.validateMoves(input.getBoard(), moves, input.getPlayer());
		if (board == null) return; // Invalid move sequence
		
		// Who Wins
		Character winner = judge.whoWin(board);
		// whoWin's char is boxed into winner and unboxed for each comparison; 'N' leads to writing
		// the board.
		if (winner == 'B') {
			judge.BLACK_WIN();
		} else if (winner == 'W') {
			judge.WHITE_WIN();
		} else {
			judge.writeNextState(nextFile, board);
		}
		
		if (updateInputFile) {
			// This runs even after a win, handing the next turn to the opponent with the unchanged
			// time.
			judge.generateInputTXT(board, judge.switchPlayer(input.getPlayer()), input.getTime());
		}
	}
	
	/**
	 * Returns the board after the turn, or null after writing FAIL. Whole-turn rules are checked
	 * against the original board first. The loop then replays each step on a private copy, so the
	 * caller's board is left unchanged. Steps are removed from moves as they are replayed.
	 */
	public char[][] validateMoves(char[][] board, LinkedList<Node> moves, char player) {
		char[][] new_board = cloneBoard(board);
		
		if (moves.isEmpty()) {
			System.out.println("Invalid: No move was output.");
			FAIL();
			return null;
		}
		
		// For the camp rules, the turn counts as one move from the first step's origin to the last
		// step's destination.
		Point last = moves.getFirst().from;
		String last_action = moves.getFirst().action;
		Point end = moves.getLast().to;
		
		// check the start move
		if (last.x > 15 || last.y > 15 || last.x < 0 || last.y < 0 || board[last.x][last.y] != player) {
			System.out.println("Invalid: No valid player in the starting point.");
			FAIL();
			return null;
		}
		
		// check whether reached the opposing camp
		Set<Point> opposing_camp = Alg.win_check_list.get(player);
		Set<Point> camp = Alg.win_check_list.get(switchPlayer(player));
		
		boolean start_opposing_camp = false;
		boolean end_opposing_camp = false;
		if (opposing_camp.contains(last)) { start_opposing_camp = true; }
		if (opposing_camp.contains(end)) { end_opposing_camp = true; }
		if (start_opposing_camp == true && end_opposing_camp == false) {
			System.out.println("Invalid: Piece reached the opposing camp cannot result in moving outside.");
			FAIL();
			return null;
		}
		
		// check whether moves back into the camp
		boolean start_outside_camp = true;
		boolean end_inside_camp = false;
		if (camp.contains(last)) { start_outside_camp = false; }
		if (camp.contains(end)) { end_inside_camp = true; }
		if (start_outside_camp == true && end_inside_camp == true) {
			System.out.println("Invalid: Piece outside the camp cannot result in moving inside.");
			FAIL();
			return null;
		}
		
		// check whether have moved when piece inside the camp
		Action action = new Action(board, player);
		char result = action.iterValidMoves();
		if (result == 'O') {
			// if camp contains start point, must move outside
			if (camp.contains(last) && !camp.contains(end)) {
				
			} else {
				System.out.println("Invalid: Piece(s) inside the camp haven't moved outside.");
				FAIL();
				return null;
			}
		} else if (result == 'I') {
			// must move a piece inside the camp further away from the corner
			if (camp.contains(last) && camp.contains(end)) {
				
			} else {
				System.out.println("Invalid: Piece(s) inside the camp haven't moved further away from the corner.");
				FAIL();
				return null;
			}
		}
		
		// check whether moving closing to the corner horizontally or vertically
		if (camp.contains(last) && camp.contains(end)) {
			if ((player=='B' && (last.x > end.x || last.y > end.y)) || (player=='W' && (last.x < end.x || last.y < end.y))) {
				System.out.println("Invalid: Piece(s) inside the camp cannot move horizontally or vertically closer to the corner.");
				FAIL();
				return null;
			}
		}
		
		// last starts at the first origin, so only later steps can break the rule that each step
		// begins where the previous one ended.
		while (!moves.isEmpty()) {
			Node node = moves.removeFirst();
			Point from = node.from;
			Point to = node.to;
			
			if (last.x != from.x || last.y != from.y) {
				System.out.println("Invalid: Not a valid move sequence.");
				FAIL();
				return null;
			}
			
			int x_diff = Math.abs(from.x - to.x);
			int y_diff = Math.abs(from.y - to.y);
			
			// check whether in the range of the board
			if (from.x > 15 || from.y > 15 || from.x < 0 || from.y < 0
					|| to.x > 15 || to.y > 15 || to.x < 0 || to.y < 0) {
				System.out.println("Invalid: Some move step out of range of the board.");
				FAIL();
				return null;
			}
			
			// a step is either an E move or a J move
			if (!node.action.equals("E") && !node.action.equals("J")) {
				System.out.println("Invalid: Unknown move type.");
				FAIL();
				return null;
			}
			
			// E move must go to an adjacent neighbor
			if (node.action.equals("E") 
					&& !((x_diff == 1 && y_diff == 1) || (x_diff == 0 && y_diff == 1) || (x_diff == 1 && y_diff == 0))) {
				System.out.println("Invalid: E Move fails.");
				FAIL();
				return null;
			}
			
			// must 1 E Move at most
			if (node.action.equals("E") && !moves.isEmpty()) {
				System.out.println("Invalid: Cannot make multiple E moves.");
				FAIL();
				return null;
			}
			
			// jump distance must be 2, over a piece
			if (node.action.equals("J")
					&& (!((x_diff == 2 && y_diff == 2) || (x_diff == 0 && y_diff == 2)	|| (x_diff == 2 && y_diff == 0))
							|| new_board[(from.x + to.x) / 2][(from.y + to.y) / 2] == '.')) {
				System.out.println("Invalid: J Move fails");
				FAIL();
				return null;
			}
			
			// can only have consecutive E moves or J moves
			if (!node.action.equals(last_action))	{
				System.out.println("Invalid: Move J and E cannot happen at the same time.");
				FAIL();
				return null;
			}
			
			// check whether valid
			if (new_board[from.x][from.y] != player) {
				System.out.println("Invalid: No valid player in the starting point.");
				FAIL();
				return null;
			}
			if (new_board[to.x][to.y] != '.') {
				System.out.println("Invalid: No empty in the ending point.");
				FAIL();
				return null;
			}
			
			// update
			new_board[from.x][from.y] = '.';
			new_board[to.x][to.y] = player;
			
			last = to;
			last_action = node.action;
		}
		
		return new_board;
	}
	
	/**
	 * Judge who wins
	 * @param board
	 * @return B/W/N (Black wins, White wins, None)
	 */
	public char whoWin(char[][] board) {
		// Black
		boolean has_black = false;
		// A side wins when every cell of its region is occupied and at least one holds its own
		// piece; Black is tested first and wins if both qualify.
		boolean has_white = false;
		boolean is_filled = true;
		
		for (Point p : Alg.win_check_list.get('B')) {
			if (board[p.x][p.y] == '.') is_filled = false;
			if (board[p.x][p.y] == 'B') has_black = true;
		}
		if (has_black && is_filled) return 'B';
		
		// White
		is_filled = true;
		for (Point p : Alg.win_check_list.get('W')) {
			if (board[p.x][p.y] == '.') is_filled = false;
			if (board[p.x][p.y] == 'W') has_white = true;
		}
		if (has_white && is_filled) return 'W';
		
		return 'N';
	}
	
	/**
	 * Rows are joined by CRLF with the final one dropped; errors are printed and swallowed, so the
	 * caller is not told.
	 */
	public void writeNextState(String filename, char[][] board) {
		try {
			File file = new File(filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			String board_str = "";
			for (int i = 0; i < board.length; ++i) {
				for (int j = 0; j < board[0].length; ++j) {
					board_str += String.valueOf(board[i][j]);
				}
				board_str += "\r\n";
			}
			
			out.write(board_str.substring(0, board_str.length() - 2));
			out.flush();
			out.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lines read "TYPE a,b c,d" with the second number as the first index, so "4,2" becomes
	 * Point(2,4). A missing file or malformed line writes FAIL and returns null, while an empty
	 * file yields an empty list.
	 */
	public LinkedList<Node> readFromOutputTXT(String filename) {
		try {
			File file = new File(filename);
			
			if(!file.exists()) {
				System.out.println("Invalid: No output file exists.");
				FAIL();
				return null;
			}
			
			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(file));
			BufferedReader br = new BufferedReader(reader);
		  
			String line = "";
			LinkedList<Node> moves = new LinkedList<Node>();
			while ((line = br.readLine()) != null) {
				String[] str = line.split(" ");
				
				String action = str[0];
				
				String[] f = str[1].split(",");
				Point from = new Point(Integer.valueOf(f[1]), Integer.valueOf(f[0])); 
				
				String[] t = str[2].split(",");
				Point to = new Point(Integer.valueOf(t[1]), Integer.valueOf(t[0]));
				
				moves.add(new Node(action, from, to));
			}
			br.close();
			
			return moves;	
		} catch (Exception e) {
			FAIL();
			return null;
		}
	}
	
	/**
	 * Writes GAME, the player name, the time in Float's string form such as 100.0, and then the
	 * board, replacing inputFile.
	 */
	public void generateInputTXT(char[][] board, char player, Float time) {
		String board_str = "";
		for (int i = 0; i < board.length; ++i) {
			for (int j = 0; j < board[0].length; ++j) {
				board_str += String.valueOf(board[i][j]);
			}
			board_str += "\r\n";
		}
		
		String str = "";
		str += "GAME\r\n";
		str += (player == 'B' ? "BLACK" : "WHITE") + "\r\n";
		str += time + "\r\n";

		str += board_str.substring(0, board_str.length() - 2);
		writeToTXT(inputFile, str);
	}
		
	/**
	 * Any character other than 'B' maps to 'B'.
	 */
	public char switchPlayer(char player) {
		if (player == 'B') {
			return 'W';
		} else {
			return 'B';
		}
	}
	
	/**
	 * Each row is copied, so writes to the copy leave the original rows untouched.
	 */
	public char[][] cloneBoard(char[][] board) {
		char[][] new_board = new char[board.length][];
		for (int i = 0; i < board.length; ++i) {
			new_board[i] = board[i].clone();
		}
		return new_board;
	}
	
	private void writeToTXT(String filename, String content) {
		try {
			File file = new File(filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(content);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each verdict helper replaces the whole of nextFile with a single word.
	 */
	public void FAIL() {
		writeToTXT(nextFile, "FAIL");
		if (print_log) System.out.println("FAIL");
	}
	
	public void BLACK_WIN() {
		writeToTXT(nextFile, "BLACK");
		if (print_log) System.out.println("BLACK");
	}
	
	public void WHITE_WIN() {
		writeToTXT(nextFile, "WHITE");
		if (print_log) System.out.println("WHITE");
	}
}
