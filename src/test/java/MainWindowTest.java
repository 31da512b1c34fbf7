/*
 * Tests the page-replacement window end to end: each test builds a MainWindow, takes and opens the
 * first shell of the current Display and drains pending events, then disposes the Display
 * afterwards. Helpers find widgets by walking the shell's children: a ReplacementPolicy child is
 * the strategy panel, and the first other child is the control column holding the two Text fields
 * and the buttons, some inside groups. Input is driven by setting text or selecting a button and
 * firing its Selection event by hand. Results are read from missCount and, by reflection, from
 * MyTable's private columns list, which drawn turns into one string per strategy.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the program's own MainWindow, built as Main builds it, through its widgets.
 */
class MainWindowTest {

	/** The reference string of the strategy tests, on 3 frames. */
	static final String PAGES = "1 2 3 4 3 2 1 5 2";

	/**
	 * Recreated for each test and disposed after it.
	 */
	private Display display;
	private Shell shell;

	@BeforeEach
	void start() {
		// The instance is not kept; the window is reached through the current thread's Display and
		// its first shell.
		new MainWindow();
		display = Display.getCurrent();
		shell = display.getShells()[0];
		// Opening the shell lets the paint listeners run, as on the screen.
		shell.open();
		// readAndDispatch returns false once the queue is empty, so the empty loop drains every
		// pending event.
		while (display.readAndDispatch()) {
		}
	}

	@AfterEach
	void stop() {
		// Disposing the Display also disposes its shells, so no window carries over into the next
		// test.
		display.dispose();
	}

	@Test
	void startsWithOptimalAndAFilledTable() throws Exception {
		assertEquals("BME MIT (FTSRG) Operációs Rendszerek - Lapcsere demonstrációs program", shell.getText());
		assertInstanceOf(Optimal.class, policy());
		assertTrue(button("Optimális  ").getSelection());
		assertEquals("5", texts().get(0).getText());
		// Twenty single digits separated by single spaces.
		assertTrue(texts().get(1).getText().matches("[0-9]( [0-9]){19}"));
		assertEquals(20, columns(policy()).size());
		assertTrue(policy().missCount > 0);
	}

	@Test
	void sizeFieldRecomputesAndIgnoresWhatNoFrameHolds() throws Exception {
		texts().get(1).setText("1 2 3 4 5 6");
		// "3" gives three frames; "x", "0" and "-1" must each leave that computation in place, so
		// the last column keeps 3 cells.
		for (String size : new String[] { "3", "x", "0", "-1" }) {
			texts().get(0).setText(size);
			assertEquals(3, last(columns(policy())).getCells().size(), size);
		}
		// New pages recompute with the last accepted size, 3: seven columns, the last holding
		// three cells.
		texts().get(1).setText("1 2 3 4 5 6 7");
		assertEquals(7, columns(policy()).size());
		assertEquals(3, last(columns(policy())).getCells().size());
	}

	@Test
	void optimalReplacesThePageUsedLatestOrNever() throws Exception {
		// At 4 all three recur and 1 is used latest; at 1 and at 5 the first page never used again goes.
		assertEquals("6 | 1+ | 1 2+ | 1 2 3+ | 4! 2 3 | 4 2 3 | 4 2 3 | 1! 2 3 | 5! 2 3 | 5 2 3", drawn(new Optimal(shell)));
	}

	@Test
	void fifoReplacesTheOldestPage() throws Exception {
		// Seven faults: 1, 2 and 3 fill the frames, then 4, 1, 5 and 2 each evict the bottom,
		// oldest page while 3 and 2 hit.
		assertEquals("7 | 1+ | 2+ 1 | 3+ 2 1 | 4! 3 2 | 4 3 2 | 4 3 2 | 1! 4 3 | 5! 1 4 | 2! 5 1", drawn(new Fifo(shell)));
	}

	@Test
	void secondChanceMovesAReferencedPageToTheFront() throws Exception {
		// Each flagged oldest page gets a column of its own, cleared and moved to the front, and no fault.
		assertEquals("7 | 1+* | 2+* 1* | 3+* 2* 1* |- 1 3* 2* |- 2 1 3* |- 3 2 1 | 4!* 3 2 | 4* 3* 2 | 4* 3* 2*"
				+ " |- 2 4* 3* |- 3 2 4* |- 4 3 2 | 1!* 4 3 | 5!* 1* 4 | 2!* 5* 1*", drawn(new SC(shell)));
	}

	@Test
	void lruReplacesTheLargestCount() throws Exception {
		// Each hit resets its count to 0; at 5 the frames are 1(0) 2(1) 3(2), so 3 with the
		// largest count 2 is replaced.
		assertEquals("6 | 1+(0) | 1(1) 2+(0) | 1(2) 2(1) 3+(0) | 4!(0) 2(2) 3(1) | 4(1) 2(3) 3(0) | 4(2) 2(0) 3(1)"
				+ " | 1!(0) 2(1) 3(2) | 1(1) 2(2) 5!(0) | 1(2) 2(0) 5(1)", drawn(new LRU(shell)));
	}

	@Test
	void radioButtonsSwitchStrategyOnTheCurrentInput() throws Exception {
		texts().get(0).setText("3");
		texts().get(1).setText(PAGES);
		String[] labels = { "FIFO  ", "Second Chance  ", "LRU  ", "Optimális  " };
		Class<?>[] strategies = { Fifo.class, SC.class, LRU.class, Optimal.class };
		// Fault counts of PAGES on 3 frames, the same as in the drawn tests.
		int[] faults = { 7, 7, 6, 6 };
		for (int i = 0; i < labels.length; i++) {
			click(labels[i]);
			assertInstanceOf(strategies[i], policy());
			assertEquals(faults[i], policy().missCount, labels[i]);
			// Two children are the control column and one strategy panel, so a switch leaves no
			// earlier panel behind.
			assertEquals(2, shell.getChildren().length);
		}
		ReplacementPolicy shown = policy();
		// Clicking the strategy already shown must keep the same panel instance.
		click("Optimális  ");
		assertSame(shown, policy());
	}

	@Test
	void repaintingAStrategyPanelKeepsNoNewFont() {
		// Tracking makes getDeviceData().objects list the live graphics objects.
		display.setTracking(true);
		for (String label : new String[] { "FIFO  ", "Second Chance  ", "LRU  ", "Optimális  " }) {
			click(label);
			// The first repaint settles any one-time allocation; only the second is compared, so
			// any object made per paint and left alive raises the count.
			repaintPanel();
			int live = display.getDeviceData().objects.length;
			repaintPanel();
			assertEquals(live, display.getDeviceData().objects.length, label);
		}
	}

	@Test
	void pageFieldRecomputesAndIgnoresMalformedText() throws Exception {
		texts().get(1).setText("1 2 3 4");
		// Empty text, letters and a double space must each leave the four-column table of "1 2 3
		// 4" in place.
		for (String pages : new String[] { "", "a b", "1  2" }) {
			texts().get(1).setText(pages);
			assertEquals(4, columns(policy()).size(), pages);
		}
		// A new size recomputes on the kept page string, which still gives four columns.
		texts().get(0).setText("2");
		assertEquals(4, columns(policy()).size());
	}

	@Test
	void randomButtonFillsTwentyPages() throws Exception {
		// Two pages first, so twenty columns can only come from the Random button.
		texts().get(1).setText("1 2");
		click("Random");
		assertTrue(texts().get(1).getText().matches("[0-9]( [0-9]){19}"));
		assertEquals(20, columns(policy()).size());
	}

	@Test
	void aboutBoxIsModalAndCloses() {
		List<String> seen = new ArrayList<String>();
		Shell[] about = new Shell[1];
		// Queued before the click; the assertions after the click need this runnable to have run
		// and closed the second shell by the time the click returns.
		display.asyncExec(() -> {
			about[0] = display.getShells()[1];
			seen.add(about[0].getText());
			seen.add(String.valueOf((about[0].getStyle() & SWT.APPLICATION_MODAL) != 0));
			for (Control c : about[0].getChildren()) {
				if (c instanceof Label) {
					seen.add(((Label) c).getText());
				}
			}
			about[0].close();
		});
		click("Névjegy");
		assertTrue(about[0].isDisposed());
		assertEquals("Névjegy", seen.get(0));
		assertEquals("true", seen.get(1));
		assertTrue(seen.get(2).startsWith("Lapcserélési stratégiák demonstrációs program"));
		assertEquals("Készítette: Minta Péter", seen.get(3));
		// Title, modal flag and three labels.
		assertEquals(5, seen.size());
		assertFalse(shell.isDisposed());
	}

	@Test
	void columnHeaderFollowsTheHorizontalScrollBar() throws Exception {
		// Forty-five pages, so the table is wide enough for the horizontal bar to scroll to 100.
		texts().get(1).setText((PAGES + " ").repeat(5).trim());
		// Drain events so layout sets the scroll range before the selection is made.
		while (display.readAndDispatch()) {
		}
		// Children are taken by order: the first is the header strip, the second the scrolled
		// body.
		ScrolledComposite header = (ScrolledComposite) policy().table.getChildren()[0];
		ScrollBar bar = ((ScrolledComposite) policy().table.getChildren()[1]).getHorizontalBar();
		bar.setSelection(100);
		// setSelection sends no event, so Selection is fired by hand to run the listener that
		// moves the header.
		bar.notifyListeners(SWT.Selection, new Event());
		assertEquals(100, bar.getSelection());
		// The header content moves left by the scroll amount: selection 100 puts it at x = -100.
		assertEquals(-100, header.getContent().getLocation().x);
	}

	/** Paints the title and the fault counter of the shown strategy again, as an expose does. */
	private void repaintPanel() {
		for (Control c : new Control[] { policy().header, policy().missCounterCanvas }) {
			Event paint = new Event();
			// The test creates the GC an expose event would carry, so it disposes it after each
			// paint.
			paint.gc = new GC(c);
			c.notifyListeners(SWT.Paint, paint);
			paint.gc.dispose();
		}
	}

	/** The strategy panel the shell currently shows. */
	private ReplacementPolicy policy() {
		for (Control c : shell.getChildren()) {
			if (c instanceof ReplacementPolicy) {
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
			// Buttons are searched directly in the column and one level down inside a Composite
			// such as a radio group; deeper nesting is not searched.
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
			// The first child that is not a strategy panel is taken as the control column.
			if (!(c instanceof ReplacementPolicy)) {
				return (Composite) c;
			}
		}
		throw new AssertionError("no control column");
	}

	private void click(String label) {
		Button b = button(label);
		// setSelection alone fires nothing, so the Selection event is sent by hand.
		b.setSelection(true);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Computes PAGES on 3 frames and writes the table as MyTable draws it: columns split by "|",
	 * "-" for a column without a header, then each cell's page, "+" orange, "!" red, "*" blue
	 * flag and "(n)" its count.
	 */
	static String drawn(ReplacementPolicy p) throws ReflectiveOperationException {
		p.generate(3, PAGES);
		// The fault count comes first, before the columns.
		StringBuilder s = new StringBuilder(String.valueOf(p.missCount));
		for (TableColumn column : columns(p)) {
			// A column without a header is marked "-" after its separator.
			s.append(column.isHasHeader() ? " |" : " |-");
			for (TableCell c : column.getCells()) {
				s.append(' ').append(c.getPageNum());
				if (c.getColor() != null) {
					// A colour with red component 0xff is written "+", any other colour "!"; cells
					// without a colour get neither mark.
					s.append(c.getColor().getRed() == 0xff ? "+" : "!");
				}
				s.append(c.isBlueFlag() ? "*" : "").append(c.isHasRefCount() ? "(" + c.getRefCount() + ")" : "");
			}
		}
		return s.toString();
	}

	static TableColumn last(List<TableColumn> columns) {
		// Throws IndexOutOfBoundsException on an empty list.
		return columns.get(columns.size() - 1);
	}

	/** The columns the strategy added to its table, as MyTable draws them. */
	@SuppressWarnings("unchecked")
	static List<TableColumn> columns(ReplacementPolicy p) throws ReflectiveOperationException {
		// The field is read by reflection, so renaming it in MyTable breaks these tests at run
		// time, not at compile time.
		Field f = MyTable.class.getDeclaredField("columns");
		f.setAccessible(true);
		return (List<TableColumn>) f.get(p.table);
	}
}
