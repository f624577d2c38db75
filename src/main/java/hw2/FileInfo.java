package hw2;

/**
 * One input file, filled line by line by MyReadInput: the mode, the side to move, the seconds left
 * and the board.
 */
public class FileInfo {
	private String mode;
	private char player;
	private Float time;
	private char[][] board = new char[16][];
	
	public void setMode(String mode) { this.mode = mode; }
	
	public String getMode() { return this.mode; }
	
	/**
	 * BLACK or WHITE, kept as its first char 'B' or 'W'.
	 */
	public void setPlayer(String player) { this.player = player.charAt(0); }
	
	public char getPlayer() { return this.player; }
	
	public void setTime(String time) { this.time = Float.valueOf(time); }
	
	public Float getTime() { return this.time; }
	
	/**
	 * @param row the board row, 0 at the top
	 * @param line its 16 cells of B, W or .
	 */
	public void setBoard(int row, String line) { this.board[row] = line.toCharArray(); }
	
	public char[][] getBoard() { return this.board; }
	
	public void printInfo() {
		System.out.println(mode);
		System.out.println(player);
		System.out.println(time);
		for (char[] row : board) {
			System.out.println(String.valueOf(row));
		}
	}
}
