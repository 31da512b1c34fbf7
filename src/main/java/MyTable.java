/*
 * Draws a scrollable grid in which each added TableColumn becomes one vertical strip of rowNum
 * cells, with stripes, separators, page numbers, optional reference counts, cell colors and a
 * small dark blue flag square. A fixed-height header strip above it shows each column's header
 * number. That strip is shifted whenever the horizontal scroll bar moves, so labels stay over
 * their cells. Both canvases recompute their sizes on every paint, so addColumn, setRows,
 * setColWidth and clear show only after refresh or another repaint.
 */
import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Tábla osztály
 *
 */
public class MyTable extends Composite {
	
	/**
	 * Oszlopok tárolására szolgáló tároló (panelek)
	 */
	private ArrayList<TableColumn> columns = new ArrayList<TableColumn>();
	/**
	 * Sorok száma
	 */
	private int rowNum = 5;
	/**
	 * Oszlopok szélessége
	 */
	private int colWidth = 40;
	/**
	 * Sorok magassága
	 */
	private int rowHeight = 25;
	/**
	 * Frissítésnél fontos, hogy ne a munka területet frissítsük, hanem magát a (memória, referencia számok) tábláét
	 */
	private Canvas inner;
	/**
	 * Táblát befoglaló panel
	 */
	private ScrolledComposite table;
	/**
	 * Oszlopfejlécet befoglaló panel
	 */
	private ScrolledComposite columnHeader;
	/**
	 * Az előbb feltöltéséhez szükséges belső változó
	 */
	private Canvas headers;
	/*
	 * Színek
	 */
	private Color white = new Color(null, 0x00ff, 0x00ff, 0x00ff);
	private Color gray = new Color(null, 0x78, 0x78, 0x78);
	private Color black = new Color(null, 0, 0, 0);
	private Color lightBlue = new Color(null, 0xed, 0xf3, 0xfe);
	private Color darkBlue = new Color(null, 0x15, 0x31, 0xa6);
	
	/**
	 * Oszlop fejléc háttere
	 */
	private Image colH;
	
	public MyTable(Composite parent, int style) {
		super(parent, style);
		
		// The image is loaded from the classpath first; on any failure, including a missing
		// resource, it is read from a file path relative to the working directory.
		try (InputStream in = this.getClass().getResourceAsStream("img/MyTable_colH.png")) {
			// jar-ban elvileg nem lehet direktbe levo resource-al dolgozni
			this.colH = new Image(null, in);
		} catch (Exception e) {
			this.colH = new Image(null, "src/img/MyTable_colH.png");
		}
		
		// SWT colors and images hold native resources that the garbage collector does not free, so
		// the ones this widget creates are disposed with it.
		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				white.dispose();
				gray.dispose();
				black.dispose();
				lightBlue.dispose();
				darkBlue.dispose();
				colH.dispose();
			}
		});
		
		this.setLayout(new FormLayout());
		
		// Oszlopok fejléc input
		this.columnHeader = new ScrolledComposite(this, SWT.NONE);
		// elhelyezés
		FormData data1 = new FormData();
		// The header strip is pinned to the top with a fixed height of rowHeight (25 px), matching
		// one grid row.
		data1.top = new FormAttachment(0, 0);
		data1.left = new FormAttachment(0, 0);
		data1.bottom = new FormAttachment(0, rowHeight);
		data1.right = new FormAttachment(100, 0);
		this.columnHeader.setLayoutData(data1);
		
		// Fejécékhez belső komponens, amihez írni tudjuk.
		this.columnHeader.setLayout(new FillLayout());
		// kezdeti méret
		this.headers = new Canvas(this.columnHeader, SWT.NONE);
		this.columnHeader.setContent(this.headers);
		this.headers.setSize(200, this.rowHeight);
		this.headers.pack();
		this.headers.addPaintListener(new PaintListener() {
			@Override
			public void paintControl( final PaintEvent e) {
				paintColumnHeader(e);
			}
		});
		
		// Táblázat belső komponens
		this.table = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		// elhelyezés
		FormData data3 = new FormData();
		// Attaching the top to columnHeader places the grid directly below the header strip,
		// filling the rest of the widget.
		data3.top = new FormAttachment(this.columnHeader);
		data3.left = new FormAttachment(0, 0);
		data3.bottom = new FormAttachment(100, 0);
		data3.right = new FormAttachment(100, 0);
		this.table.setLayoutData(data3);
		
		this.table.setBackground(this.white);
		
		// Tábla belső komponens belső komponens
		this.table.setLayout(new FillLayout());
		this.inner = new Canvas(this.table, SWT.NONE);

		this.table.setSize(1000, 1000);
		this.table.setContent(this.inner);
		this.inner.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				paintInnerTable(e);
			}
		});
		// első rajzoláshoz
		this.inner.pack();
		
		// a fejlécet lehessen mozgatni vizszintesen
		this.table.setAlwaysShowScrollBars(true);
		// The header has no scroll bars of its own; when the grid's origin is x, the header canvas
		// moves to -x, e.g. scrolling 120 px right shifts the labels 120 px left, keeping them
		// aligned.
		this.table.getHorizontalBar().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				headers.setLocation(-table.getOrigin().x, 0);
			}
		});
	}
	
	/**
	 * (Belső) Tábla rajzolás
	 * @param e esemény objektum
	 */
	private void paintInnerTable(final PaintEvent e){
		GC g = e.gc;
		
		// Content width is all columns plus the 5 px left margin and one pixel for the last
		// separator, but never less than the visible area left of the vertical bar; e.g. 20
		// columns of 40 px give 806 px.
		int width = this.columns.size() * this.colWidth + 6;
		if(width < this.table.getBounds().width - this.table.getVerticalBar().getSize().x){
			width = this.table.getBounds().width - this.table.getVerticalBar().getSize().x;		
		}
		// Height likewise: 5 rows of 25 px give 126 px, stretched to the view when the view is
		// taller.
		int height = this.rowNum * this.rowHeight + 1;
		if(height < this.table.getBounds().height - this.table.getHorizontalBar().getSize().y ){
			height = this.table.getBounds().height - this.table.getHorizontalBar().getSize().y;
		}
			
		// With horizontal expansion off, the canvas keeps the size set below instead of being
		// fitted to the view, so wide tables scroll.
		this.table.setExpandHorizontal(false);
		
		inner.setSize(width, height);
		
		g.setBackground(this.white);
		// háttér
		g.fillRectangle(0, 0, width, height);
		g.setForeground(this.gray);
		
		for(int i = 1 ; i < this.rowNum ; ++i){
			if(i % 2 == 0){
				g.setBackground(this.white);
			} else {
				g.setBackground(this.lightBlue);
			}
			g.fillRectangle(0, i*this.rowHeight, width, this.rowHeight);
		}
		
		// Draws columns+1 separators at x = 5 + i*colWidth, so with the default width column j
		// spans 5+40j to 45+40j.
		for(int i = 0 ; i <= this.columns.size() ; ++i){
			g.drawLine(5 + i*this.colWidth, 0, 5 + i*this.colWidth, height);
		}
		
		for(int j = 0 ; j < this.columns.size() ; ++j){
			TableColumn column = this.columns.get(j);
			for(int i = 0 ; i < this.rowNum ; ++i){
				Color bgc = null;
				String s;
				TableCell cell;
				// A column may hold fewer cells than rowNum; those rows show a dash with no fill
				// or flag.
				if(i < column.getCells().size()){
					cell = column.getCells().get(i);
					s = Integer.toString(cell.getPageNum());
					if(cell.isHasRefCount()){
						s = s.concat(" (" + cell.getRefCount() + ")");
					}
					bgc = cell.getColor();
				} else {
					cell = null;
					s = "-";
				}
				
				int w = g.getFontMetrics().getAverageCharWidth() * s.length();
				
				// Vertical offset that centers text in a row, e.g. a 15 px font in a 25 px row
				// gives 5.
				int h = (this.rowHeight - g.getFontMetrics().getHeight()) / 2;
				g.setForeground(this.black);
				
				if(bgc != null){
					g.setBackground(bgc);
					// Starts one pixel right of the left separator and is one pixel narrower, so
					// the fill leaves the gray line visible.
					g.fillRectangle(5 + j*this.colWidth + 1,  i*this.rowHeight, this.colWidth - 1, this.rowHeight);
				}
				
				if(cell != null && cell.isBlueFlag()){
					g.setBackground(this.darkBlue);
					// A 5 by 5 square in the cell's bottom right corner, ending just left of the
					// right separator at 5 + (j+1)*colWidth.
					g.fillRectangle((j + 1)*this.colWidth + 1,  (i + 1)*this.rowHeight - 5, 5, 5);
				}
				
				// The text width is an estimate from the average character width; e.g. j = 0,
				// colWidth 40 and an estimated 14 px place the text at x = 5 - 7 + 0 + 20 = 18.
				g.drawString(s, 5 - w/2 + j*this.colWidth + this.colWidth/2 , i*rowHeight + h, true);
			}
		}
	}
	
	/**
	 * Fejléc rajolas
	 * @param e esemény objektum
	 */
	private void paintColumnHeader(final PaintEvent e){
		GC g = e.gc;

		// The vertical bar's width is added so the strip also covers the area above that bar, and
		// is at least as wide as the grid widget.
		int width = this.columns.size() * this.colWidth + 6 + this.table.getVerticalBar().getSize().x;
		if(width < this.table.getBounds().width){
			width = this.table.getBounds().width;		
		}
		int height = this.rowHeight;

		this.headers.setSize(width, height);
		
		g.drawImage(this.colH, 0, 0, 11, 17, 0, 0, width, height);
		
		g.setForeground(this.gray);
		g.drawLine(5, 0, 5, g.getClipping().height);
		
		int j = 1;
		for(int i = 0 ; i < this.columns.size() ; ++i){
			// A column without a header gets neither label nor right separator, so its header area
			// runs into the next column's.
			if(!this.columns.get(i).isHasHeader()){
				++j;
				continue;
			}
			g.setForeground(this.gray);
			g.drawLine(5 + (i+1)*this.colWidth, 0, 5 + (i+1)*this.colWidth, g.getClipping().height);
			
			g.setForeground(this.black);
			
			int w = g.getFontMetrics().getAverageCharWidth() * Integer.toString(this.columns.get(i).getHeader()).length();

			int h = (g.getClipping().height - g.getFontMetrics().getHeight()) / 2;
			
			g.drawString(Integer.toString(this.columns.get(i).getHeader()), 5 - w/2 + i*this.colWidth + this.colWidth/2 , h, true);
			j = 1;
		}
	}
	
	/**
	 * Oszlop hozzáadása a táblához
	 * @param column hozzáadandó oszlop (oszlop objektum)
	 */
	public void addColumn(TableColumn column){
		this.columns.add(column);
	}
	
	/**
	 * Sorok szám beállítása
	 * @param i sorok száma
	 */
	public void setRows(int i){
		this.rowNum = i;
	}
	
	/**
	 * (Minden) Komponens újrarajzolása
	 */
	public void refresh(){
		// Painting is where both canvases resize themselves, so this must follow any change of
		// columns or rows.
		this.headers.redraw();
		this.columnHeader.redraw();
		this.inner.redraw();
		this.table.redraw();
	}
	
	/**
	 * Tábla törlése, minden hozzáadott oszlopot töröl
	 */
	public void clear(){
		this.columns.clear();
	}
	
	/**
	 * Oszlop szélesség adat
	 * @return oszlop szélesség
	 */
	public int getColWidth() {
		return colWidth;
	}
	
	/**
	 * Oszlop szélesség adat
	 * @param colWidth oszlop szélesség
	 */
	public void setColWidth(final int colWidth) {
		this.colWidth = colWidth;
	}
}
