/*
 * Builds a searcher for an AlgType; types other than MiniMax yield null.
 */
package hw2;

public class AlgFactory {
	public static Alg buildSearcher(AlgType type, boolean print_log) {
		Alg alg = null;
		
		switch (type) {
		case MiniMax:
			alg = new MiniMax(print_log);
			break;
		default:
			break;
		}
		
		return alg;
	}

}
