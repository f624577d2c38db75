/*
 * Picks a move by depth-limited minimax over board states and writes it to output.txt. doTask
 * first calls initialize for the positional weight tables. It then chooses cutting_depth and the
 * evaluation coefficients from the mode, the time and the board status, and minimax_decision runs
 * max_value from the root. max_value and min_value call each other through result, which makes a
 * child Node with the other side to move and depth plus one, and each node keeps its best move in
 * action. Leaves are scored by evaluate from positional weights, distances to empty target cells
 * and isolated pieces, and writeOutput prints the root's chosen path.
 */
package hw2;

import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class MiniMax extends Alg{
	
	/**
	 * Per-cell positional weights for black pieces, indexed [row][column]; calculateBoardStatus
	 * sums them for each side and compares neighbours by them to find isolated pieces.
	 */
	private double[][] black_board_weight;
	/**
	 * White's table, built in initialize by mirroring the black table.
	 */
	private double[][] white_board_weight;
	
	/**
	 * Coefficients that evaluate applies to the five values from calculateBoardStatus, keyed by
	 * the same names; doTask replaces the defaults from initialize before searching.
	 */
	HashMap<String, Double> statusWeight;
	
	MiniMax(boolean print_log){
		super(AlgType.MiniMax);
		this.print_log = print_log;
	}
	
	/**
	 * Search state: a board, its depth from the root, the side to move, and the best move found
	 * from it, held as a point path whose first point is the start and last point is the end.
	 */
	protected class Node {
		public char[][] board;
		public int depth;
		public char player;
		public LinkedList<Point> action;
		
		public Node(char[][] board,char player,int depth) {
			this.board = board;
			this.player = player;
			this.depth = depth;
			action = new LinkedList<Point>();
		}
	}
	
	/**
	 * The chosen move is left in the returned root node's action, which stays empty if no move
	 * ever beats the starting value.
	 */
	public Node minimax_decision(FileInfo info) {
		Node node = new Node(info.getBoard(),info.getPlayer(),0);
		Double value = max_value(node);
		if(print_log) {
			System.out.println("Final value: "+value);
		}
		return node;
	}
	
	public Double max_value(Node state) {
		// Stops at cutting_depth or once whoWin reports anything but 'N', scoring the board for
		// this node's side to move.
		if(state.depth>=cutting_depth || whoWin(state.board)!='N') {
			return evaluate(state.board,state.player);
		}
		else {
			// Starts low so the first scored move is taken; the strict comparison below keeps the
			// earliest of equally scored moves.
			Double v = Integer.MIN_VALUE*1.0;
			if(print_log) {
				System.out.println(state.player+" "+state.depth+" "+v);
			}
			// Each queue entry is a point path for the side to move; only its first and last
			// points are used to build the child board.
			Action actions = new Action(state.board,state.player);
			actions.iterValidMoves();
			
			for (LinkedList<Point> moves : actions.getAction_queue()) {
				Point from = moves.getFirst();
				Point to = moves.getLast();
				if(print_log) {
					System.out.println(from.y+","+from.x+" "+to.y+","+to.x);
				}
				Node result = result(state.board, from, to, state.player, state.depth);
				Double min_result = min_value(result);
				// Example: a win reached at depth 1 loses 0.1, and one reached at depth 3 loses
				// 0.3.
				if(whoWin(result.board)==state.player) {
					min_result = min_result-(result.depth*0.1); // 贏得越快，分數越高
				}
				if(v<min_result) {
					v = min_result;
					// Stores the whole path, so writeOutput can print every hop of a multi-jump
					// move.
					state.action = moves;
				}
			}
			return v;
		}
	}
	
	public Double min_value(Node state){
		if(state.depth>=cutting_depth || whoWin(state.board)!='N') {
			// The side to move here came from switchPlayer of the maximizing side, so switching
			// back scores the leaf for the maximizing side when switchPlayer swaps the two sides,
			// keeping both leaf kinds on one scale.
			return evaluate(state.board,switchPlayer(state.player));
		}
		else {
			Double v = Integer.MAX_VALUE*1.0;
			if(print_log) {
				System.out.println(state.player+" "+state.depth+" "+v);
			}
			Action actions = new Action(state.board,state.player);
			actions.iterValidMoves();
			
			for (LinkedList<Point> moves : actions.getAction_queue()) {
				Point from = moves.getFirst();
				Point to = moves.getLast();
				if(print_log) {
					System.out.println(from.y+","+from.x+" "+to.y+","+to.x);
				}
				Node result = result(state.board, from, to, state.player, state.depth);
				Double max_result = max_value(result);
				// A win for the maximizing side is lowered by 0.1 per ply, so this minimizing node
				// prefers the line where that win comes later.
				if(whoWin(result.board)==switchPlayer(state.player)) {
					max_result = max_result-(result.depth*0.1);
				}
				if(v>max_result) {
					v = max_result;
					state.action = moves;
				}
			}
			return v;
		}
	}
	
	public Node result(char[][] old_state,Point from,Point to,char player,int depth) {
		char[][] new_board = Action.getBoardAfterAction(old_state, from, to, player);
		// The child gets switchPlayer(player) to move and a depth one greater, which is what the
		// cutting_depth test counts.
		return new Node(new_board,switchPlayer(player),++depth);
	}
	
	@Override
	public void doTask(FileInfo info) {
		
		// Must run first: calculateBoardStatus below reads the board weight tables that initialize
		// sets.
		initialize(info);
		if(print_log) {
			info.printInfo();
			System.out.println("cutting_depth: "+this.getCutting_depth());
		}
		// A board that whoWin already reports as decided gets an empty output.txt and no search.
		if(whoWin(info.getBoard())!='N') {
			MyWriteOutput.writeToTXT("output.txt", "");
			done();
			return;
		}
		// 依據看到的狀況決定cutting_depth
		HashMap<String, Double> status = calculateBoardStatus(info.getBoard(),info.getPlayer());
		// A cutting_depth of 0 means pick one here; any configured nonzero value is kept.
		if(this.getCutting_depth() == 0){	

			if(info.getMode().equals("SINGLE")) {
				this.setCutting_depth(1);
			}
			else if(info.getMode().equals("GAME")){ // 比賽上 依據時間決定depth
				// Example: time 50 gives depth 1 whatever the board; time 100 with an own weight
				// sum of 200 and a remaining distance of 20 falls through to depth 2.
				if((info.getTime() < 66) || (status.get("count_player") < 57)) {
					this.setCutting_depth(1);
				}
				else if((status.get("player_remaining_distance") <= 8)||(status.get("count_player") > 290)) {
					this.setCutting_depth(3);
				}
			
				else {
					this.setCutting_depth(2);
				}
			}
			else{
				this.setCutting_depth(2);
			}
		}

		// Coefficients go in the order count_player, count_opponent, player_remaining_distance,
		// opponent_remaining_distance, single_piece; the first and last branches zero both
		// opponent terms, so only the mover's own position is scored.
		if(status.get("count_player") < 57) {
			setStatusWeight(3.0, 0.0, 1.0, 0.0, 3.0);
		}
		else if(status.get("player_remaining_distance") > 43) {
			setStatusWeight(3.0, 3.0, 1.0, 1.0, 2.0);
		}
		else {
			setStatusWeight(3.0, 0.0, 1.0, 0.0, 1.5);
		}
		Node node = minimax_decision(info);
		writeOutput(node);
		done();
	}

	@Override
	protected void initialize(FileInfo info) {
		// Black's weights as [row][column], with the largest value, 18.0, at [15][15].
		double[][] black_weight = {
				{-15,-10,-5,-5,0,1,1,0,0,-1,-1,-2,-2,-3,-3,-4},
				{-10,-5,-5,0,0,3,1,1,0,0,-1,-1,-2,-2,-3,-3},
				{-5,-5,0,0,3,3,4,1,1,0,0,-1,-1,-2,-2,-3},
				{-5,0,0,3,3,4,4,5,1,1,0,0,-1,-1,-2,-2},
				{0,0,3,3,4,4,5,5,6,1,1,0,0,-1,-1,-2},
				{1,3,3,4,4,5,5,6,6,7,1,1,0,0,-1,-1},
				{1,1,4,4,5,5,6,6,7,7,8,1,1,10,10,10},
				{0,1,1,5,5,6,6,7,7,8,9,9,10,11.6,12.8,13.8},
				{0,0,1,1,6,6,7,7,8,9,9,10,11.4,12.6,13.6,14.4},
				{-1,0,0,1,1,7,7,8,9,9,10,11.2,12.4,13.4,14.3,15.3},
				{-1,-1,0,0,1,1,8,9,9,10,11,12.2,13.2,14.2,15.2,15.4},
				{-2,-1,-1,0,0,1,1,9,10,11.2,12.2,13,14.1,15.1,16.4,16.5},
				{-2,-2,-1,-1,0,0,1,10,11.4,12.4,13.2,14.1,15,16.4,16.5,16.6},
				{-3,-2,-2,-1,-1,0,10,11.6,12.6,13.4,14.2,15.1,16.4,16.5,16.6,16.7},
				{-3,-3,-2,-2,-1,-1,10,12.8,13.6,14.3,15.2,16.4,16.5,16.6,16.7,16.8},
				{-4,-3,-3,-2,-2,-1,10,13.8,14.4,15.3,15.4,16.5,16.6,16.7,16.8,18.0}
				};
		setBoard_weight(black_weight,'B');
		int size = 16;
		double[][] white_weight = new double[size][size];
		// Each white cell copies the black value at getSymmetricalPoint(i, j), so both sides read
		// one table mirrored.
		for(int i = 0;i < size;i++) {
			for(int j = 0;j < size;j++) {
				Point p = getSymmetricalPoint(i,j);
				white_weight[i][j] = black_weight[p.x][p.y];
			}
		}

		setBoard_weight(white_weight,'W');

		statusWeight = new HashMap<String,Double>();
		// Defaults only; doTask overwrites all five before every search.
		setStatusWeight(10.0, 10.0, 3.0, 1.0, 10.0);
	}

	@Override
	protected void done() {
	}

	@Override
	public Double evaluate(char[][] board,char player) {
		HashMap<String, Double> status = calculateBoardStatus(board,player);
		if(print_log)
			System.out.println(status.get("count_player")+"*"+statusWeight.get("count_player")
					+"-"+status.get("count_opponent")+"*"+statusWeight.get("count_opponent")
					+"-"+status.get("player_remaining_distance")+"*"+statusWeight.get("player_remaining_distance")
					+"+"+status.get("opponent_remaining_distance")+"*"+statusWeight.get("opponent_remaining_distance")
					+"-"+status.get("single_piece")+"*"+statusWeight.get("single_piece"));
		// Higher is better for player: own positional sum and opponent distance add, while
		// opponent sum, own distance and isolated pieces subtract. Example: weights 3, 0, 1, 0,
		// 1.5 with values 100, 80, 20, 30, 2 give 300 - 0 - 20 + 0 - 3 = 277.
		return status.get("count_player")*statusWeight.get("count_player")-status.get("count_opponent")*statusWeight.get("count_opponent")
						-status.get("player_remaining_distance")*statusWeight.get("player_remaining_distance")
						+status.get("opponent_remaining_distance")*statusWeight.get("opponent_remaining_distance")
						-status.get("single_piece")*statusWeight.get("single_piece");

	}
	public HashMap<String, Double> calculateBoardStatus(char[][] board,char player){
		HashMap<String, Double> rst = new HashMap<String, Double>();
		int size = 16;
		
		char opponent = switchPlayer(player);
		// calculate distance of other pieces to destination 
		Double count_player = 0.0;
		Double count_opponent = 0.0;
		Set<Point> player_point_not_arrived = new HashSet<Point>(); 
		Double player_remaining_distance = 0.0;
		Set<Point> opponent_point_not_arrived = new HashSet<Point>(); 
		Double opponent_remaining_distance = 0.0;
		Integer remaining_piece = 0;
		Double single_piece = 0.0;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if(board[i][j] == player) {
					count_player += getBoard_weight(player)[i][j];
					// single piece 沒有相鄰競爭迅速互相變大的棋子

					// 3x3 neighbourhood, the piece itself included
					int nx[] = {-1,1,0};
					// Offsets -1, 1, 0 cover all nine cells around (i, j), including (i, j)
					// itself, which always passes the weight test and counts once.
					int ny[] = {-1,1,0};
					
					int count_neighbor = 0;
					for (int x = 0; x < nx.length; x++) {
						for (int y = 0; y < ny.length; y++) {
							int p_x = i + nx[x];
							int p_y = j + ny[y];
							if(p_x >= 0 && p_x <= size-1 && p_y >= 0 && p_y <= size-1 && board[p_x][p_y] == player 
									&& getBoard_weight(player)[i][j] <= getBoard_weight(player)[p_x][p_y]) {
								count_neighbor++;
							}
						}
					}
					// A count of 1 therefore means no adjacent own piece has a weight at least as
					// high, so the piece counts as single; only the player's pieces are counted.
					if(count_neighbor<=1) {
						single_piece++;
					}
					
					Point p = new Point(i,j);
					// Pieces already on a cell of the player's win_check_list are left out of the
					// distance sum.
					if(!win_check_list.get(player).contains(p)) player_point_not_arrived.add(p);
				}
				if(board[i][j] == opponent) {
					count_opponent += getBoard_weight(opponent)[i][j];
					Point p = new Point(i,j);
					if(!win_check_list.get(opponent).contains(p)) opponent_point_not_arrived.add(p);
				}
			}
		}
		
		for (Point point : win_check_list.get(player)) {
			if(board[point.x][point.y] == '.') remaining_piece++;
		}
		// Once every cell in the player's win_check_list holds a piece, count_player gains a flat
		// 100.
		if(remaining_piece==0) {
			count_player+=100.0;
		}
		
		for (Point p : player_point_not_arrived) {

			// Starts at 16 * 1.414 = 22.624, which stays as the distance when no target cell is
			// empty.
			Double dist = (board.length*1.414);

			for (Point point : win_check_list.get(player)) {
				if(board[point.x][point.y] == '.') {
					// Euclidean distance to the nearest empty target; a piece at (2,3) whose
					// closest empty target is (0,0) adds sqrt(4 + 9), about 3.61.
					Double d =Math.sqrt((p.x-point.x)*(p.x-point.x)+(p.y-point.y)*(p.y-point.y));
					dist = Math.min(dist, d);
				}
			}
			player_remaining_distance += dist;
		}
		// Same measure for the opponent, against its own target cells.
		for (Point p : opponent_point_not_arrived) {
			Double dist = (board.length*1.414);
			for (Point point : win_check_list.get(opponent)) {
				if(board[point.x][point.y] == '.') {
					Double d =Math.sqrt((p.x-point.x)*(p.x-point.x)+(p.y-point.y)*(p.y-point.y));
					dist = Math.min(dist, d);
				}
			}
			opponent_remaining_distance += dist;
		}
		if(print_log)
			System.out.println(player+" "+(count_player-count_opponent)+" "+single_piece+" "+player_remaining_distance+" "+opponent_remaining_distance);
		rst.put("count_player", count_player);
		rst.put("count_opponent", count_opponent);
		rst.put("player_remaining_distance", player_remaining_distance);
		rst.put("opponent_remaining_distance", opponent_remaining_distance);
		rst.put("single_piece", single_piece);

		return rst;
	}
	
	/**
	 * Stores the five coefficients under the keys evaluate reads; all are Double, so swapping two
	 * arguments compiles silently.
	 */
	public void setStatusWeight(Double count_player,
                                Double count_opponent,
                                Double player_remaining_distance,
                                Double opponent_remaining_distance,
                                Double single_piece) {
		statusWeight.put("count_player", count_player);
		statusWeight.put("count_opponent", count_opponent);
		statusWeight.put("player_remaining_distance", player_remaining_distance);
		statusWeight.put("opponent_remaining_distance", opponent_remaining_distance);
		statusWeight.put("single_piece", single_piece);
	}
	
	public void setBoard_weight(double[][] board_weight,char player){
		if(player == 'B') this.black_board_weight = board_weight;
		else this.white_board_weight = board_weight;
	}
	public double[][] getBoard_weight(char player){
		// Any player other than 'B' gets the white table.
		if(player == 'B') return this.black_board_weight;
		else return this.white_board_weight;
	}
	
	public void writeOutput(Node state) {
		
		String output_str = "";
		
		// With no valid move at the root, the output file is left empty.
		if(state.action.isEmpty()) {
			MyWriteOutput.writeToTXT("output.txt", "");
			return;
		}
		
		// initialization 
		Point from = state.action.removeFirst();
		
		while(!state.action.isEmpty()) {
			Point to = state.action.removeFirst();
			String act = "";
			// Cells whose coordinates both differ by at most 1 make a step "E"; anything farther
			// is a jump "J".
			if((Math.abs(from.x - to.x) <= 1) && (Math.abs(from.y - to.y) <= 1)) {
				act = "E";
			}
			else { // jump
				act = "J";
			}
			// Writes column before row (y, then x); the path (5,5),(5,7),(7,7) yields "J 5,5 7,5"
			// and "J 7,5 7,7".
			output_str += act + " " + from.y+","+from.x+" "+to.y+","+to.x;
			output_str += "\r\n";
			from = to;

		}
		// Drops the trailing "\r\n" of the last line.
		MyWriteOutput.writeToTXT("output.txt", output_str.substring(0, output_str.length()-2));
	}
}
