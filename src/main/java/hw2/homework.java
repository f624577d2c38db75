/*
 * Reads input.txt, takes cutting_depth and print_log from hw.config, and runs a MiniMax search
 * that writes its move to output.txt.
 */
package hw2;

public class homework {

	public static void main(String[] args) {

		String filePath = "input.txt";
		
		FileInfo info = MyReadInput.readFromTXT(filePath);
		
		Integer cutting_depth = Integer.valueOf(MyReadInput.loadProperty("cutting_depth"));
		boolean print_log = Boolean.valueOf(MyReadInput.loadProperty("print_log"));
		Alg alg = AlgFactory.buildSearcher(AlgType.MiniMax, print_log);
		// A depth of 0 makes doTask choose one from the mode and the board.
		alg.setCutting_depth(cutting_depth);
		alg.doTask(info);
	}
	
}
