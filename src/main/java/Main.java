/**
 * A program belépési pontja.
 *
 */
public class Main {
	/**
	 * Entry point. Meghívja a fő ablak konstruktorát és megnyitja
	 * azt.
	 * @param args Paraméterek (nem használjuk fel) 
	 */
	public static void main(String[] args) {	       
		// Blocks in the event loop until the main window is closed.
		MainWindow mw = new MainWindow();		
		mw.open();
	}

}
