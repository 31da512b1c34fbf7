/*
 * Builds and runs the main window: a menu 200 pixels wide fixed at the right edge, and a
 * replacement policy view, first Optimal, filling the space to its left. The menu holds radio
 * buttons for four strategies, a frame count field, a page access sequence field with a Random
 * button, and an About button. The size and pagesStr fields keep the last valid input, and each
 * valid edit calls policy.generate(size, pagesStr) to redraw. setPolicy swaps the view, refresh
 * regenerates and lays it out again, and open runs the event loop until the window is closed.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A program fő ablaka.
 * Leírás: Itt történik a kezdeti konfigurálás: Megjelenik a jobb oldali menü, majd a bal oldali
 * lapcsere stratégia konténer. Szintén itt működnek a gombok.
 * 
 *
 */
public class MainWindow{

	/**
	 * Display objektum: Szükséges a Shell objektum létrehozásához
	 */
	private Display display = new Display();
	
	/**
	 * A program fő ablaka
	 */
	private Shell shell = new Shell(display, SWT.MAX | SWT.CLOSE | SWT.MIN | SWT.TITLE | SWT.RESIZE);
	
	/**
	 * A memória mérete (keret)
	 */
	private int size;
	
	/**
	 * A laphozzáférések sorozatát tartalmazó string 
	 */
	private String pagesStr;
	
	/**
	 * A lapcsere stratégia leíró objektuma
	 */
	private ReplacementPolicy policy;
	
	/**
	 * A jobb oldali menü konténer
	 */
	private Composite rightMenu; 

	/**
	 * A fő ablakot létrehozza és konfigurálja.
	 */
	public MainWindow() {		
		this.shell.setText("BME MIT (FTSRG) Operációs Rendszerek - Lapcsere demonstrációs program");
		this.shell.setSize(910, 500);
		this.shell.setMinimumSize(910, 500);
		final FormLayout layout = new FormLayout();
		this.shell.setLayout(layout);
		
		// Jobb oldali menustruktúra létrehozása
		rightMenu = new Composite(shell, SWT.NONE);		
		final FormData rightMenuData = new FormData();
		rightMenuData.top = new FormAttachment(0,0);
		rightMenuData.bottom = new FormAttachment(100,0);
		// Left at 100% minus 200 pixels and right at 100% keep the menu exactly 200 pixels wide at
		// any window width.
		rightMenuData.left = new FormAttachment(100,-200);
		rightMenuData.right = new FormAttachment(100,0);
		rightMenu.setLayoutData(rightMenuData);
		
			final FormData CanvasData = new FormData();
			CanvasData.top = new FormAttachment(0, 0);
			CanvasData.left = new FormAttachment(0,0);
			// Attaching the right edge to rightMenu makes the policy view take all the width to
			// the left of the menu.
			CanvasData.right = new FormAttachment(rightMenu);
			CanvasData.bottom = new FormAttachment(100, 0);
			policy = new Optimal(shell);
			policy.setLayoutData(CanvasData);
	
			
		final FormLayout rightLayout = new FormLayout();
		rightMenu.setLayout(rightLayout);
		
		// Címkék és gombok
		final Label chooseLabel = new Label(rightMenu, SWT.WRAP | SWT.CENTER);
		final FontData[] fD = chooseLabel.getFont().getFontData();
		fD[0].setHeight(15);
		chooseLabel.setFont(new Font(display, fD[0]));
		chooseLabel.setText("Lapcsere stratégiák");
		final FormData data1 = new FormData();
		data1.left = new FormAttachment(0,10);
		data1.right = new FormAttachment(100, -10);
		data1.top = new FormAttachment(0,20);
		data1.bottom = new FormAttachment(0,60);
		chooseLabel.setLayoutData(data1);
		
		
		final Group group = new Group(rightMenu, SWT.NONE);
		final RowLayout radioLayout = new RowLayout(SWT.VERTICAL);
		radioLayout.spacing = 10;
		group.setLayout(radioLayout);	
		final FormData data2 = new FormData();
		data2.top = new FormAttachment(chooseLabel);
		data2.left = new FormAttachment(0,10);
		data2.right = new FormAttachment(100,-10);
		group.setLayoutData(data2);
		
			final Button optimalBtn = new Button(group, SWT.RADIO);
			// One listener object is shared by all four radio buttons and is given this window, so
			// every strategy switch goes through it.
			final RadioListener rl = new RadioListener(optimalBtn, shell, this);
			optimalBtn.setText("Optimális  ");
			optimalBtn.setSelection(true);
			optimalBtn.addSelectionListener(rl);
			final Button fifoBtn = new Button(group, SWT.RADIO);
			fifoBtn.setText("FIFO  ");
			fifoBtn.setToolTipText("Legrégebbi lap");
			fifoBtn.addSelectionListener(rl);
			final Button scBtn = new Button(group, SWT.RADIO);
			scBtn.setText("Second Chance  ");
			scBtn.setToolTipText("Második esély");
			scBtn.addSelectionListener(rl);
			final Button lruBtn = new Button(group, SWT.RADIO);
			lruBtn.setText("LRU  ");
			lruBtn.setToolTipText("Legrégebben nem használt");
			lruBtn.addSelectionListener(rl);
			
		final Label frames = new Label(rightMenu, SWT.NONE);
		frames.setText("Méret:");
		final FormData data3 = new FormData();
		data3.top = new FormAttachment(group,15);
		data3.left = new FormAttachment(0,30);
		frames.setLayoutData(data3);
		
		final Text sizeTxt = new Text(rightMenu, SWT.BORDER | SWT.SINGLE);
		sizeTxt.setText("5");
		// size mirrors the initial text because the page field's listener generates with this
		// field, not with the text box.
		this.size = 5;
		final FormData data4 = new FormData();
		data4.top = new FormAttachment(group,15);
		data4.left = new FormAttachment(frames,10);
		data4.right = new FormAttachment(100,-35);
		sizeTxt.setLayoutData(data4);
		
		final Label pages = new Label(rightMenu, SWT.CENTER);
		pages.setText("Laphozzáférések:");
		final FormData data5 = new FormData();
		data5.top = new FormAttachment(sizeTxt, 30);
		data5.left = new FormAttachment(0,0);
		data5.right = new FormAttachment(100,0);
		pages.setLayoutData(data5);
		
		final Text pagesTxt = new Text(rightMenu, SWT.BORDER | SWT.SINGLE);
		pagesTxt.setText(new RandomGenerator().generate());
		// pagesStr likewise mirrors the initial random sequence, since the size listener generates
		// with it.
		this.pagesStr = pagesTxt.getText();
		final FormData data6 = new FormData();
		data6.top = new FormAttachment(pages,10);
		data6.left = new FormAttachment(0,10);
		data6.right = new FormAttachment(100,-10);
		pagesTxt.setLayoutData(data6);
		
		final Button rndPagesBtn = new Button(rightMenu, SWT.PUSH);
		rndPagesBtn.setText("Random");
		final FormData data7 = new FormData();
		data7.top = new FormAttachment(pagesTxt, 10);
		data7.left = new FormAttachment(0,50);
		data7.right = new FormAttachment(100,-50);
		rndPagesBtn.setLayoutData(data7);
		rndPagesBtn.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// setText fires the page field's modify listener, which validates the new sequence
				// and regenerates the view.
				pagesTxt.setText(new RandomGenerator().generate());						
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}			
		});
		
		final Label infoLbl = new Label(rightMenu, SWT.WRAP);
		infoLbl.setText("A laphozzáféréseket úgy kell megadni, hogy a lapok sorszámait szünettel elválasztjuk.");
		final FormData data8 = new FormData();
		data8.top = new FormAttachment(rndPagesBtn,10);
		data8.left = new FormAttachment(0,10);
		data8.right = new FormAttachment(100,-10);
		infoLbl.setLayoutData(data8);
		
		
		final Button aboutBtn = new Button(rightMenu, SWT.PUSH);
		aboutBtn.setText("Névjegy");
		final FormData data9 = new FormData();
		data9.top = new FormAttachment(100,-40);
		data9.left = new FormAttachment(0,20);
		data9.right = new FormAttachment(100,-20);
		aboutBtn.setLayoutData(data9);
		aboutBtn.addSelectionListener(new SelectionAdapter() {			
			public void widgetSelected(SelectionEvent e) {
				// The AboutBox constructor runs its own event loop, so this handler returns only
				// after the dialog is closed.
				new AboutBox(display);
			}
		});
		
		// Kezdeti grafika beállítása
		policy.generate(Integer.parseInt(sizeTxt.getText()), pagesTxt.getText());
		
		// A lapcsere stratégia megállapítását és a szövegmezők változását ellenőrzi a kód
		
		sizeTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				 // Unparsable text, such as an empty field while the user is typing, returns
				 // early. The previous size and the current view are kept.
				 int newVal = 0;
				 try {
					 newVal = Integer.parseInt(sizeTxt.getText());
				 } catch (Exception x) {
					 return;
				 }
				 // Zero and negative sizes are ignored as well.
				 if (newVal <= 0) return;
				 size = newVal;
				 policy.generate(size, pagesStr);
			}				
		});
		pagesTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String newVal = pagesTxt.getText();
				try{
					// The text is split on a single space, and every token must parse. "1 2 3" and
					// "1 2 " are accepted, because split drops trailing empty tokens. "1  2", " 1"
					// or an empty field produce an empty token, which throws, so the edit is
					// ignored.
					String[] splittedStr = newVal.split(" "); 
					for(String s : splittedStr) {
						Integer.parseInt(s);
					}
				} catch (Exception x) {
					return;
				}					
				pagesStr = newVal;
				policy.generate(size, pagesStr);
			}				
		});
	}
	
	/**
	 * Fő ablak megnyitása
	 */
    public void open() {
        shell.open();         

        // Dispatches events and sleeps while none are queued. The loop ends once closing the
        // window disposes the shell.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();  
            }
        }
        shell.dispose();        
    }
    
    /**
     * Lapcsere stratégia frissítése (meghívja a generate(...) is)
     */
    public void refresh() {
    	// Regenerates with the last valid size and sequence, then lays out the shell again so that
    	// a newly set policy is positioned.
    	this.policy.generate(size, pagesStr);
		shell.layout();    	
    }
    
    /**
     * Az új lapcsere stratégia beállítása
     * @param rpol 
     * 			Az új lapcsere stratégia
     */
    public void setPolicy(ReplacementPolicy rpol) {
    	// The old view is disposed before the field is replaced. The new view must already be a
    	// child of shell for this FormData to take effect.
    	policy.dispose();
		this.policy = rpol;
		
		final FormData CanvasData = new FormData();
		CanvasData.top = new FormAttachment(0, 0);
		CanvasData.left = new FormAttachment(0,0);
		CanvasData.right = new FormAttachment(rightMenu);
		CanvasData.bottom = new FormAttachment(100, 0);
		// Only the layout data is set here. Nothing is generated or laid out until refresh is
		// called.
		policy.setLayoutData(CanvasData);
    }
}
