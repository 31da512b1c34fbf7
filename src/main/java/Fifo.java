/*
 * Implements the FIFO page replacement view on ReplacementPolicy. It fills the inherited header,
 * miss counter canvas and browser with FIFO-specific text and paint code, and supplies
 * calculateAndAddColumn, which builds each table column from the previous one. Page faults are
 * colored orange when a free frame still existed and red when memory was full. A dispose listener
 * releases both colors.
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

public class Fifo extends ReplacementPolicy {
	private Color orange = new Color(null, 0xFF, 0x66, 0x33);
	private Color red = new Color(null, 0xE3, 0x2C, 0x2C);
	
	Fifo(Composite parent) {
		super(parent, SWT.BORDER);
		
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				orange.dispose();
				red.dispose();
			}
		});
		
		header.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
				final FontData[] fD = e.gc.getFont().getFontData();
				fD[0].setHeight(15);
				// The font is created on each paint and disposed at its end, so repeated repaints
				// do not pile up font handles.
				final Font font = new Font(getDisplay(), fD[0]);
				e.gc.setFont(font);
				// Centers the text vertically in a 30-pixel header: with a font 20 pixels high, h
				// = (30 - 20) / 2 = 5.
				int h = (30 - e.gc.getFontMetrics().getHeight())/2;
				e.gc.drawString("FIFO lapcserélési stratégia", 15, h, true);
				font.dispose();
			}
		});
		
		missCounterCanvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				final FontData[] fD = e.gc.getFont().getFontData();
				fD[0].setHeight(10);
				final Font font = new Font(getDisplay(), fD[0]);
				e.gc.setFont(font);
				final int h = (25 - e.gc.getFontMetrics().getHeight())/2;
				e.gc.drawString("Laphibák száma: "+missCount, 15, h);
				font.dispose();
			}
		});
		
		// Magyarázat (webes oldal) beállítása
		browser.setText("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; " +
				"charset=utf-8\" /></head><body><h1>A FIFO lapcserélési stratégia működéséről</h1>" +
				"<p>A legegyszerűbb algoritmus. Minimális overhead-del jár a használata. Mindig a leghosszabb " +
				"ideje bennlevő lap cserélődik le az újonnan érkezőre.</p>" +
				"<p>Az algoritmuson megfigyelhető a Bélády anomália, azaz előfordulhat az, hogy nagyobb méretű tárhely esetén " + 
				"rosszabbul működik az algoritmus.</p></body></html>");
	}

	@Override
	protected boolean calculateAndAddColumn(int[] pages, int idx,
			int memorySize, TableColumn previousColumn) {
		final TableColumn column = new TableColumn();
		column.setHeader(pages[idx]);
		// A null previous column means the first access, which is always counted as a fault
		// because memory starts empty.
		if (previousColumn == null) {
			missCount++;
			final TableCell newCell = new TableCell(pages[idx]);
			newCell.setColor(orange);
			column.addCellOnTop(newCell, memorySize);
		} else {
			// On a hit the frames are copied unchanged and the miss counter stays as it was.
			if (previousColumn.inCells(pages[idx])) {
				column.copySetCells(previousColumn.getCells());
			} else {
				missCount++;
				column.copySetCells(previousColumn.getCells());
				final TableCell c = new TableCell(pages[idx]);
				// The size is checked before the new cell is added. For example, with memorySize 3
				// and two cells present the fault is orange; with three cells it is red.
				if (column.getCells().size() < memorySize)
					c.setColor(orange);
				else
					c.setColor(red);
				column.addCellOnTop(c, memorySize);
			}
		}
		addColum(column);
		return true;
	}
}
