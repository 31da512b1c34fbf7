import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Lapcserélési stratégia komponens.
 * 
 * Absztrakt ősosztály a stratégiákhoz (template method minta).
 * 
 *
 */
public abstract class ReplacementPolicy extends Composite {
	
	/**
	 * A panel felső, fejléc része.
	 */
	protected Canvas header;
	
	/**
	 * A számláló, mennyi lap hiba történt
	 */
	protected Canvas missCounterCanvas;
	
	/**
	 * A tábla
	 */
	protected MyTable table;
	
	/**
	 * Az alsó rész, ahol leírás szerepel
	 */
	protected Browser browser;
	
	/**
	 * Hibák száma
	 */
	protected int missCount;
	
	/**
	 * Az előző oszlop, mert sokszor ezzel számolunk.
	 */
	private TableColumn previousColumn = null;

	/**
	 * Stacks the parts vertically: header from 0 to 30, counter from 30 to 55, table from 55 to
	 * 220 pixels above the bottom, and the description in the last 220.
	 */
	protected ReplacementPolicy(Composite parent, int style) {
		super(parent, style);

		FormLayout layout = new FormLayout();
		this.setLayout(layout);
		
		// Fejlécben kell, hogy legyen algoritmus neve
		this.header = new Canvas(this, SWT.NONE);
		FormData data1 = new FormData();
		data1.top = new FormAttachment(0, 0);
		data1.bottom = new FormAttachment(0, 30);
		data1.left = new FormAttachment(0, 0);
		data1.right = new FormAttachment(100, 0);
		header.setLayoutData(data1);
		
		// Any exception while loading from the classpath falls back to a path relative to the
		// working directory.
		try (InputStream in = this.getClass().getResourceAsStream("img/header.png")) {
			// jar-ban elvileg nem lehet direktbe levo resource-al dolgozni
			header.setBackgroundImage( new Image(null, in ) );
		} catch (Exception e) {
			header.setBackgroundImage( new Image(null, "src/img/header.png") );
		}
		
		// Számláló terület
		// Itt ugye a hibák száma, majd esetleg algoritmustól függően meg egyebek
		this.missCounterCanvas = new Canvas(this, SWT.NONE);
		final Color counterBackground = new Color(null, 0xff, 0xff, 0xcc);
		this.missCounterCanvas.setBackground(counterBackground);
		// The header image and the counter color were created here, so they are freed with the panel.
		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				header.getBackgroundImage().dispose();
				counterBackground.dispose();
			}
		});
		FormData data2 = new FormData();
		data2.top = new FormAttachment(0, 30);
		data2.left = new FormAttachment(0, 0);
		data2.right = new FormAttachment(100, 0);
		data2.bottom = new FormAttachment(0, 55);
		missCounterCanvas.setLayoutData(data2);

		// Táblázat
		this.table = new MyTable(this, SWT.NONE);
		FormData data3 = new FormData();		
		data3.top = new FormAttachment(0, 55); // descr + header
		data3.left = new FormAttachment(0, 0);
		data3.right = new FormAttachment(100, 0);
		data3.bottom = new FormAttachment(100, -220);

		table.setLayoutData(data3);		

		// Leírás
		browser = new Browser(this, 16);
		FormData data4 = new FormData();		
		data4.top = new FormAttachment(table); 
		data4.left = new FormAttachment(0, 0);
		data4.right = new FormAttachment(100, 0);
		data4.bottom = new FormAttachment(100, 0);		
		browser.setLayoutData(data4);
	}
	
	/**
	 * Számolások, táblázat feltöltése
	 * @param size memória szám
	 * @param pages lapszámok sorozata (szöveges, szóközzel elválasztva)
	 */
	public void generate(final int size, final String pages){
		// All state is reset, so generate can be called again with new input.
		this.table.clear();
		this.previousColumn = null;
		this.missCount = 0;

		// Splits on single spaces. A leading, trailing or doubled space, or empty input, yields an
		// empty token, and parseInt then throws NumberFormatException.
		String[] splitPages = pages.split(" ");
		
		// One row per memory frame.
		this.table.setRows(size);
		
		int[] intPages = new int[splitPages.length];
		int i = 0;
		for(String s : splitPages){
			intPages[i] = Integer.parseInt(s);
			++i;
		}
		
		boolean ret;
		
		// The index advances only on true. False means an intermediate column was added, and the
		// same page is processed again with that column as the previous one. An implementation
		// that never returns true loops forever.
		for(i = 0 ; i != intPages.length ; ){
			ret = this.calculateAndAddColumn(intPages, i, size, this.previousColumn);
			if(ret){
				++i;
			}
		}
		
		// Redraws only after all columns have been added.
		this.table.refresh();
		this.missCounterCanvas.redraw();
	}
	
	/**
	 * Számol
	 * @param pages lapok kielvont sorozata
	 * @param idx eppen melyik elem
	 * @param memorySize memória szám
	 * @param previousColumn az előző oszlop
	 * @return true, ha a lap feldolgozása kész és a következőre léphetünk
	 */
	protected abstract boolean calculateAndAddColumn(final int[] pages, final int idx, final int memorySize, final TableColumn previousColumn);
	
	/**
	 * Hozzáad egy oszlopot
	 * @param column hozzáadandó oszlop objektum
	 */
	protected void addColum(final TableColumn column){
		// Every added column, intermediate ones included, becomes the base for the next step.
		// Columns added otherwise leave previousColumn unchanged.
		this.table.addColumn(column);
		this.previousColumn = column;
	}
}
