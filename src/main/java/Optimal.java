/*
 * Simulates the optimal replacement policy by building one table column per referenced page from
 * the previous column. A hit keeps the previous cells, and a miss with a free slot adds an orange
 * cell. A miss with full memory puts in a red cell for the page whose next use lies farthest ahead
 * or that is never used again. Misses are counted in missCount, which the counter canvas paints
 * beside a fixed title and an HTML description.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;

/**
 * Optimális lapcserélési stratégia.
 * 
 *
 */
public class Optimal extends ReplacementPolicy {
	
	private Color orange = new Color(null, 0xff, 0x66, 0x33);

	private Color red = new Color(null, 0xe3, 0x2c, 0x2c);
	
	Optimal(Composite parent){
		super(parent, SWT.BORDER);
		
		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				orange.dispose();
				red.dispose();
			}
		});
		
		this.header.addPaintListener(new PaintListener() {	
			@Override
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
				FontData[] fD = e.gc.getFont().getFontData();
				fD[0].setHeight(15);
				Font font = new Font(getDisplay(), fD[0]);
				e.gc.setFont(font);

				// Centers the 15 pt title in the 30 px header strip; the font is created on each
				// paint and disposed after drawing.
				int h = (30 - e.gc.getFontMetrics().getHeight()) / 2;
				
				e.gc.drawString("Optimális lapcserélési stratégia", 15, h, true);
				font.dispose();
			}
		});
		this.missCounterCanvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				FontData[] fD = e.gc.getFont().getFontData();
				fD[0].setHeight(10);
				Font font = new Font(getDisplay(), fD[0]);
				e.gc.setFont(font);
				
				int h = (25 - e.gc.getFontMetrics().getHeight()) / 2;
				
				e.gc.drawString("Laphibák száma: " + Optimal.this.missCount, 15, h);
				font.dispose();
			}
		});
		
		this.browser.setText("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body><h1>Az optimális lapcserélési stratégia működéséről</h1>" +
				"<p>Az algoritmus egy elméleti optimális megoldás. A valóságban nem megvalósítható, hiszen korlátlan távolságra előre kellene látni hozzá." +
				" Az algoritmus értelme mégis az, hogy ehhez mérhető a többi - ténylegesen meg is valósítható - stratégia.</p>" +
				"<p>Algoritmus működés során, amennyiben az új lap nincs még a memóriában, akkor a lecserélendő lap az lesz, amely a lehető legkésőbb" +
				" lesz a jövőben hivatkozva.</p></body></html>");
	}
	
	@Override
	protected boolean calculateAndAddColumn(final int[] pages, final int idx,
			final int memorySize, final TableColumn previousColumn) {
		TableColumn column = new TableColumn();
		column.setHeader(pages[idx]);
		// első oszlop
		if(previousColumn == null){
			// The first page is always a miss.
			++this.missCount;
			
			TableCell newCell = new TableCell(pages[idx]);
			newCell.setColor(this.orange);
			column.addCellOnTop(newCell, memorySize);
		} else if( previousColumn.inCells(pages[idx])){ // benne van már a lap
			// On a hit the previous cells are kept and no miss is counted.
			column.copySetCells(previousColumn.getCells());
		} else { // nincs benne a lap
			++this.missCount;
			
			column.copySetCells(previousColumn.getCells());

			if(column.getCells().size() >= memorySize){
				
				TableCell cl = new TableCell(pages[idx]);
				// azt a lapot cseréljük le, amelyre a legkésőbb (vagy többé egyáltalán nem) hivatkoznak
				cl.setColor(this.red);
				
				// The victim is the cell whose next use, searched from idx on, comes latest, and a
				// cell never used again is taken at once. E.g. with cells 1, 2, 3 next used at
				// indices 5, 7 and 6, page 2 is replaced; if 3 never recurred, 3 would be taken
				// when reached.
				int maxDist = 0;
				int maxPage = 0;
				
				for(TableCell c: column.getCells()){
					boolean hit = false;
					for(int i = idx ; i < pages.length ; ++i){
						if(pages[i] == c.getPageNum()){
							hit = true;
							if(i >= maxDist){
								maxDist = i;
								maxPage = pages[i];
							}
							
							break;
						}
						
					}
					if(!hit){
						maxPage = c.getPageNum();
						break;
					}
				}
				
				column.replaceCell(maxPage, cl);
			} else {
				TableCell c = new TableCell(pages[idx]);
				column.getCells().add(c);
				c.setColor(this.orange);
			}
		}
		
		this.addColum(column);
		// Always true, so generate advances exactly one page per call.
		return true;
	}

}
