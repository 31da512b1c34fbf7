/*
 * Shows a modal about dialog on the given Display, with a logo canvas 100 pixels wide on the left
 * and three labels stacked to its right, placed with FormLayout attachments. The constructor runs
 * its own event loop, so creating an AboutBox blocks the caller until the user closes the dialog.
 * Only then is the logo image disposed.
 */
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Modális ablak megnyitása és a névjegy megjelenítése.
 *
 */
public class AboutBox {
	/**
	 * The 'Névjegy' modális ablak.
	 */
	Shell shell;
	
	/**
	 * Konstruktor, mely létrehozza és inicializálja az osztályt.
	 * @param dsp Paraméterként a Display objektumot kéri, hogy azon fusson az ablak.
	 */
	public AboutBox(Display dsp) {
		// APPLICATION_MODAL blocks input to the application's other shells while this dialog is
		// open.
		shell = new Shell(dsp, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(430, 200);
	    shell.setLayout(new FormLayout());
	    shell.setText("Névjegy");	    
	    
	    Image logo = null;
	    // The logo is first read as a classpath resource relative to this class. If that throws,
	    // for example because the stream is null, it is loaded from the src/img path relative to
	    // the working directory.
	    try (InputStream in = this.getClass().getResourceAsStream("img/aboutbox.png")) {
	    	logo = new Image(null, in);
	    } catch (Exception e) {
	    	logo = new Image(null, "src/img/aboutbox.png");
	    }
	    Canvas logoCanvas = new Canvas(shell, SWT.NONE);
	    final FormData data1 = new FormData();
		data1.left = new FormAttachment(0,0);
		data1.top = new FormAttachment(0,0);
		// The right edge is offset 100 pixels from the 0% edge, which fixes the canvas at 100
		// pixels wide; the bottom at 100% stretches it to full height.
		data1.right = new FormAttachment(0,100);
		data1.bottom = new FormAttachment(100,0);
		logoCanvas.setLayoutData(data1);
	    logoCanvas.setBackgroundImage(logo);
	    
	    Label title = new Label(shell, SWT.CENTER);
	    title.setText("Lapcserélési stratégiák demonstrációs program\nverzió: 0.6");
	    final FormData data2 = new FormData();
	    data2.left = new FormAttachment(logoCanvas, 10);
	    data2.top = new FormAttachment(0, 15);
	    data2.right = new FormAttachment(100, 0);
	    title.setLayoutData(data2);
	    
	    Label author = new Label(shell, SWT.LEFT);
	    author.setText("Készítette: Minta Péter");
	    final FormData data3 = new FormData();
	    data3.left = new FormAttachment(logoCanvas, 10);
	    data3.top = new FormAttachment(title, 15);
	    data3.right = new FormAttachment(100, 0);
	    author.setLayoutData(data3);
	    
	    Label details = new Label(shell, SWT.WRAP | SWT.LEFT);
	    details.setText("A program a BME Operációs rendszerek c. tárgyához (VIMIA219) készült a BME Méréstechnika és Információs Rendszerek Tanszékének (MIT) Hibatűrő Rendszerek Kutatócsoportjának (FTSRG) megbízásából.");
	    final FormData data4 = new FormData();
	    data4.left = new FormAttachment(logoCanvas, 10);
	    data4.top = new FormAttachment(author, 15);
	    data4.right = new FormAttachment(100, 0);
	    details.setLayoutData(data4);
	    
	    shell.open();
	    
	    // Events are dispatched until the dialog is disposed. The canvas shows the logo until
	    // then, so the image is disposed only after the loop.
	    while (!shell.isDisposed()) {
	    	if (!dsp.readAndDispatch())
	    		dsp.sleep();
	    }
	    logo.dispose();
	}
	
	public void close() {
		
	}
}
