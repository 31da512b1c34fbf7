/*
 * Simulates the second chance policy, one table column per step, with a cell's blue flag serving
 * as its referenced bit. A hit sets that page's flag, and a miss with room puts a flagged orange
 * cell on top. With memory full, a flagged oldest page is handled by rotating the column and
 * clearing the front cell's flag. Otherwise the page comes in as a flagged red cell. Rotation
 * steps return false, so generate repeats the same page until it is placed.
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
 * Második esély (Second Chance) lapcserélési stratégia.
 * 
 *
 */
public class SC extends ReplacementPolicy {
		
	private Color orange = new Color(null, 0xff, 0x66, 0x33);

	private Color red = new Color(null, 0xe3, 0x2c, 0x2c);
	
	SC(Composite parent){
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

				// Centers the title in the 30 px header strip; the font is created per paint and
				// disposed after use.
				int h = (30 - e.gc.getFontMetrics().getHeight()) / 2;
				
				e.gc.drawString("Második esély (Second Chance) lapcserélési stratégia", 15, h, true);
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
				
				e.gc.drawString("Laphibák száma: " + SC.this.missCount, 15, h);
				font.dispose();
			}
		});
		
		this.browser.setText("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body><h1>A Second Chance algoritmus működése</h1><p>" +
				"A FIFO algoritmus módosított változata. Az előnye az, hogy annak ellenére, hogy továbbra is nagyon gyors az algoritmus," +
				" aránylag hatékony (a FIFO-hoz képest).</p><p>Minden lap esetében egy státuszbittel jelöljük, hogy arra a lapra hivatkoztak-e mostanában" +
				" (referenced v. used bit, kék négyzet a lap sarkában). A FIFO algoritmushoz hasonlóan a legrégebben behozott lapot próbáljuk kivenni a" +
				" tárból, de abban az esetben, ha ennek a státuszbitje be van állítva, akkor ezt a bitet levesszük és inkább a sor elejére állítjuk. Amikor" +
				" egy lap bekerül a tárba, akkor a referenced bit beállításra kerül.</p></body></html>");
	}
	
	@Override
	protected boolean calculateAndAddColumn(final int[] pages,
			final int idx, final int memorySize, final TableColumn previousColumn) {
		TableColumn column = new TableColumn();
		column.setHeader(pages[idx]);
		// első oszlop
		if(previousColumn == null){
			++this.missCount;
			
			TableCell newCell = new TableCell(pages[idx]);
			newCell.setColor(this.orange);
			column.addCellOnTop(newCell, memorySize);

			// The flag is the referenced bit, set on each page as it is brought in.
			newCell.setBlueFlag(true);
		} else if( previousColumn.inCells(pages[idx])){ // benne van már a lap
			column.copySetCells(previousColumn.getCells());
			
			// Only the first matching cell's flag is set, since a page is only inserted when
			// absent; cells are not reordered here and no miss is counted.
			for(TableCell c: column.getCells()){
				if(c.getPageNum() == pages[idx]){
					c.setBlueFlag(true);
					
					break;
				}
			}
		} else { // nincs benne a lap
			column.copySetCells(previousColumn.getCells());

			// New pages go on top, which is why the last cell is treated as the oldest below.
			if(column.getCells().size() < memorySize){
				TableCell c = new TableCell(pages[idx]);
				column.addCellOnTop(c, memorySize);
				c.setColor(this.orange);
				c.setBlueFlag(true);
				++this.missCount;
			} else {
				// ha a legrégebbi lap referenced bitje be van állítva, törölt bittel a sor elejére kerül,
				// az aktuális lapot pedig a következő körben dolgozzuk fel
				if(column.getCells().get(column.getCells().size()-1).isBlueFlag()){
					column.rotateOne();
					
					column.getCells().get(0).setBlueFlag(false);
					
					column.setHasHeader(false); // ez az oszlop nem új laphoz tartozik
					
					this.addColum(column);
					
					// Returning false makes generate call again with the same idx and this rotated
					// column as the previous one, so one page can yield several columns. The miss
					// is counted only on the call that brings the page in; e.g. a flagged oldest
					// page gives one header-less column, then, if the next oldest is unflagged, a
					// red cell and one miss.
					return false;
				} else {
					++this.missCount;
					
					TableCell newCell = new TableCell(pages[idx]);
					newCell.setColor(this.red);
					newCell.setBlueFlag(true);					
					column.addCellOnTop(newCell, memorySize);
				}
			}
		}
		
		this.addColum(column);
		return true;
	}

}
