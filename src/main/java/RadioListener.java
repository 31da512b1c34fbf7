/*
 * Keeps one selection among the policy radio buttons by hand. Picking the selected button does
 * nothing. Any other button is selected and the previous one cleared, a matching policy panel is
 * created on the shell, and the window is refreshed.
 */
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class RadioListener implements SelectionListener {

	private Button previousBtn;
	private Shell shell;
	private MainWindow w;
	
	public RadioListener(Button optimal, Shell shell, MainWindow w) {
		this.previousBtn = optimal;
		this.shell = shell;
		this.w = w;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if(e.getSource() == this.previousBtn){
			return;
		}
		
		Button b = (Button)e.getSource();
		this.previousBtn.setSelection(false);
		b.setSelection(true);
		this.previousBtn = b;
		
		// Labels match ignoring case but including two trailing spaces; unmatched text keeps the
		// current policy.
		if(b.getText().equalsIgnoreCase("FIFO  ")){
			this.w.setPolicy(new Fifo(this.shell));			
		} else if(b.getText().equalsIgnoreCase("OPTIMÁLIS  ")){
			this.w.setPolicy(new Optimal(shell));	
		} else if(b.getText().equalsIgnoreCase("Second Chance  ")){
			this.w.setPolicy(new SC(shell));	
		} else if(b.getText().equalsIgnoreCase("LRU  ")){
			this.w.setPolicy(new LRU(shell));	
		}
		this.w.refresh();
	}

}
