/*
 * Implements the LRU page replacement view on ReplacementPolicy, with the same header, miss
 * counter and colored faults as the FIFO view. Each cell carries a counter of the steps since its
 * page was last accessed. calculateAndAddColumn copies the previous column and ages every cell
 * through incrementRefCount. It then resets the accessed page to 0 or, when memory is full,
 * replaces the page with the largest counter.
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

public class LRU extends ReplacementPolicy {
	private Color orange = new Color(null, 0xFF, 0x66, 0x33);
	private Color red = new Color(null, 0xE3, 0x2C, 0x2C);

	LRU(Composite parent) {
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
				final Font font = new Font(getDisplay(), fD[0]);
				e.gc.setFont(font);
				int h = (30 - e.gc.getFontMetrics().getHeight())/2;
				e.gc.drawString("Legrégebben nem használt (LRU) lapcserélési stratégia", 15, h, true);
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
				"charset=utf-8\" /></head><body><h1>A legrégebben nem használt stratégia</h1>" +
				"<p>Az algoritmus egy aránylag bonyolult - tehát számításigényes - megoldás, de a " +
				"lokalitás elve miatt nagyon jól közelíti az optimális algoritmust.</p>" +
				"<p>A lapcsere elve, hogy a tárból eltávolítandó lap az lesz, amelyhez a legrégebben " +
				"fért hozzá (az utolsó hozzáférés óta eltelt \"idő\" a zárójelben jelzett szám).</p></body></html>");
		
		// Sets a table column width of 50 for this view, whose cells also display the counter.
		table.setColWidth(50);
	}

	@Override
	protected boolean calculateAndAddColumn(int[] pages, int idx,
			int memorySize, TableColumn previousColumn) {
		final TableColumn column = new TableColumn();
		column.setHeader(pages[idx]);
		if (previousColumn == null) {
			missCount++;
			final TableCell newCell = new TableCell(pages[idx]);
			newCell.setColor(orange);
			newCell.setRefCount(0);
			column.addCellOnTop(newCell, memorySize);
		} else {
			if (previousColumn.inCells(pages[idx])) {
				column.copySetCells(previousColumn.getCells());
				// Aging happens before the reset, so the accessed page ends at 0 and every other
				// page is one step older.
				column.incrementRefCount();
				
				for(TableCell c : column.getCells()) {
					if (c.getPageNum() == pages[idx]) {
						c.setRefCount(0);
						break;
					}
				}
			} else {
				missCount++;
				column.copySetCells(previousColumn.getCells());
				// Aging happens before the new cell is added or a victim is chosen. The newcomer
				// therefore starts at 0, and the victim is judged on the updated counters.
				column.incrementRefCount();
				if (column.getCells().size() < memorySize) {
					final TableCell c = new TableCell(pages[idx]);
					column.getCells().add(c);
					c.setColor(orange);
					c.setRefCount(0);
				}
				else {
					// Ez fut le, ha nem fér több lap a tárba
					final TableCell cl = new TableCell(pages[idx]);
					cl.setColor(red);
					cl.setRefCount(0);
					// Starting at -1 lets any counter, even 0, win the first comparison. Strict >
					// keeps the first cell with the highest counter on ties: counters 2, 4, 4
					// select the second cell.
					int max = -1;
					int page = 0;
					for(TableCell c : column.getCells()) {
						if (c.getRefCount() > max) {
							max = c.getRefCount();
							page = c.getPageNum();
						}
					}
					// replaceCell receives the victim's page number and the new red cell, whose
					// counter is 0.
					column.replaceCell(page, cl);
				}
			}
		}
		addColum(column);
		return true;
	}


}
