/*
 * Parses the input file into a FileInfo by feeding each line to a state machine kept in static
 * fields: a mode line, a player line, a time line, then 16 board rows, with any later lines
 * ignored. readFromTXT resets that state afterwards, so the next read starts again at the mode
 * line. loadProperty separately reads one key from hw.config.
 */
package hw2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class MyReadInput {

	/**
	 * Shared by every call, so two reads must not run at once.
	 */
	private static int step = 0;
	private static int row_count = 0;


	/**
	 * @param filename: The filename to read
	 */
	public static FileInfo readFromTXT(String filename) {
		FileInfo info = new FileInfo();
		
		try {
			File file = new File(filename);
			// A missing file ends the process with status 1.
			if (!file.exists()) {
				System.out.println("File does not exist");
				System.exit(1);
			}
			
			InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
			BufferedReader br = new BufferedReader(reader);
			
			String line = "";
			while ((line = br.readLine()) != null) {
				doProcess(info, line);
			}

			br.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Clear initial state
		clear();

		return info;
	}
	/**
	 * Reopens hw.config on every call; if loading fails, the trace is printed and any key not
	 * loaded returns null.
	 */
	public static String loadProperty(String key){
        Properties prop = new Properties();
        String filename = "hw.config";
        InputStream is = null;
        try {
            is = new FileInputStream(filename);
            prop.load(is);
            is.close();
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        return prop.getProperty(key);
    }
	
	protected static void doProcess(FileInfo info, String value) {
		switch (step) {
		case 0: // mode
			info.setMode(value);
			step ++;
			break;
		case 1: // player
			info.setPlayer(value);
			step ++;
			break;
		case 2: // time
			info.setTime(value);
			step ++;
			break;
		case 3: // chessboard
			// Rows fill from 0 to 15 in order; after the sixteenth, step becomes 4 and the default
			// branch ignores further lines.
			info.setBoard(row_count++, value);
			if (row_count >= 16) {
				row_count = 0;
				step ++;
			}
			break;
		default:
			break;
		}	
	}
	
	public static void clear(){
		step = 0;
		row_count = 0;
	}
	public void printLine(String str) {
		System.out.println(str);
	}
	
}
