import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the program's own MainWindow, built as Main builds it, through its widgets.
 */
class MainWindowTest {

	private Display display;
	private Shell shell;

	@BeforeEach
	void start() {
		new MainWindow();
		display = Display.getCurrent();
		shell = display.getShells()[0];
		// Opening the shell lets the paint listeners run, as on the screen.
		shell.open();
		while (display.readAndDispatch()) {
		}
	}

	@AfterEach
	void stop() {
		display.dispose();
	}

	@Test
	void startsWithOptimalAndAFilledTable() throws Exception {
		assertEquals("BME MIT (FTSRG) Operációs Rendszerek - Lapcsere demonstrációs program", shell.getText());
		assertInstanceOf(Optimal.class, policy());
		assertTrue(button("Optimális  ").getSelection());
		assertEquals("5", texts().get(0).getText());
		assertTrue(texts().get(1).getText().matches("[0-9]( [0-9]){19}"));
		assertEquals(20, columns(policy()).size());
		assertTrue(policy().missCount > 0);
	}

	@Test
	void sizeFieldRecomputesAndIgnoresWhatNoFrameHolds() throws Exception {
		texts().get(1).setText("1 2 3 4 5 6");
		for (String size : new String[] { "3", "x", "0", "-1" }) {
			texts().get(0).setText(size);
			assertEquals(3, last(columns(policy())).getCells().size(), size);
		}
		texts().get(1).setText("1 2 3 4 5 6 7");
		assertEquals(7, columns(policy()).size());
		assertEquals(3, last(columns(policy())).getCells().size());
	}

	/** The strategy panel the shell currently shows. */
	private ReplacementPolicy policy() {
		for (Control c : shell.getChildren()) {
			if (c instanceof ReplacementPolicy && !c.isDisposed()) {
				return (ReplacementPolicy) c;
			}
		}
		throw new AssertionError("no strategy panel");
	}

	/** The size field and the page access field, in that order. */
	private List<Text> texts() {
		List<Text> texts = new ArrayList<Text>();
		for (Control c : rightMenu().getChildren()) {
			if (c instanceof Text) {
				texts.add((Text) c);
			}
		}
		return texts;
	}

	/** A push or radio button of the control column, by its label. */
	private Button button(String label) {
		for (Control c : rightMenu().getChildren()) {
			Control[] inGroup = c instanceof Composite ? ((Composite) c).getChildren() : new Control[] { c };
			for (Control b : inGroup) {
				if (b instanceof Button && ((Button) b).getText().equals(label)) {
					return (Button) b;
				}
			}
		}
		throw new AssertionError("no button " + label);
	}

	private Composite rightMenu() {
		for (Control c : shell.getChildren()) {
			if (!(c instanceof ReplacementPolicy)) {
				return (Composite) c;
			}
		}
		throw new AssertionError("no control column");
	}

	static TableColumn last(List<TableColumn> columns) {
		return columns.get(columns.size() - 1);
	}

	/** The columns the strategy added to its table, as MyTable draws them. */
	@SuppressWarnings("unchecked")
	static List<TableColumn> columns(ReplacementPolicy p) throws ReflectiveOperationException {
		Field f = MyTable.class.getDeclaredField("columns");
		f.setAccessible(true);
		return (List<TableColumn>) f.get(p.table);
	}
}
