package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * This abstract class represents a dialog displaying at the left/right of a cell editor.
 * It's used to display additional information in a cell editor. For example, a tree dialog
 * can show the content of a text in detail, filtered by criterias if needed
 * 
 * <p>
 * Only one dialog is opened at a time, so a static control object is stored when a dialog is
 * opening.<br>
 * As a CellEditor which contains this dalog is kept while this dialog is opened, the control
 * kept can be used later in the process, to display information about the last cell editor
 * that opened a dialog
 * 
 */
public abstract class PDPAbstractDialog extends Dialog {

	/** The last cell editor used */
	private static Control cell;

	/** The parent shell */
	private Shell parentShell;

	/** The shell of the dialog */
	private Shell shell;

	/** The input of the dialog (only one string can be returned) */
	private String input;

	/** Version information */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
	"5724-T07\n" + //$NON-NLS-1$
	"(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param control
	 *            The control used to calculate the dialog bounds
	 * @param label
	 *            The dialog title
	 */
	public PDPAbstractDialog(Control control, String label) {
		// The static cell is overwritten by every new dialog, so open() positions against the
		// control of the most recently constructed one.
		super(control.getShell());
		this.parentShell = control.getShell();
		cell = control;
		// The dialog draws in its own modal child shell. The parent shell is kept for the event
		// loop and for contain().
		shell = new Shell(control.getShell(), SWT.APPLICATION_MODAL);
		shell.setLayout(new FillLayout(512));
		shell.setText(label);
	}

	/**
	 * Defines the layout of a dialog
	 * 
	 * @param parent
	 *            The parent Composite
	 */
	public abstract void createPartControl(Composite parent);

	/**
	 * Opens the dialog and packs its shell
	 * 
	 * @return The input string
	 */
	public String open() {

		// The content must exist before the preferred size is measured.
		createPartControl(shell);

		// Set bounds only when layout is created (modified to left)
		Point origin = shell.computeSize(-1, -1);
		shell.pack();

		Point p = getAbsoluteLocation(cell);
		// Right-aligns the dialog to the cell's left edge. With the cell at x=400 and a preferred
		// width of 150, the shell starts at x=250 and is 155 wide.
		shell.setBounds(p.x - origin.x, p.y, origin.x + 5, origin.y + 5);

		// After layout creation, checks if dialog is in parent shell or not
		contain();
		shell.setVisible(true);
		shell.setFocus();

		// Synchronously show the dialog
		while (!shell.isDisposed()) {
			if (!parentShell.getDisplay().readAndDispatch()) {
				parentShell.getDisplay().sleep();
			}
		}

		shell.dispose();
		return input;
	}

	/**
	 * Closes the dialog
	 */
	public void close() {
		shell.dispose();
	}

	/**
	 * Determines if this shell is fully inside the bounds of the parent shell
	 * and adjusts its position if not.
	 */
	protected void contain() {
		Shell parent = getParent();
		Rectangle parentBounds = parent.getBounds();
		Rectangle bounds = getShell().getBounds();

		// Is dialog within parent bounds..?
		boolean inside = parentBounds.contains(bounds.x, bounds.y);
		// Both the top-left and bottom-right corners must lie inside the parent for no move to
		// happen.
		inside &= parentBounds.contains(bounds.x + bounds.width, bounds.y + bounds.height);

		if (!inside) {
			// Not inside - bring shell on-screen..
			int xAdjustment = parentBounds.x + parentBounds.width - (bounds.x + bounds.width);
			// With the parent spanning x 0..800 and the shell's right edge at 850, xAdjustment is
			// -50 and the shell moves 50 pixels left.
			int yAdjustment = parentBounds.y + parentBounds.height - (bounds.y + bounds.height);

			// Only want to move it up and to the left
			if (xAdjustment > 0) xAdjustment = 0;
			// Positive values mean spare room on that side and are clamped to 0, so the shell
			// never moves right or down.
			if (yAdjustment > 0) yAdjustment = 0;

			// Perform adjustment
			getShell().setLocation(bounds.x + xAdjustment, bounds.y + yAdjustment);
		}

	}

	/**
	 * @return This dialog's shell
	 */
	public Shell getShell() {
		return shell;
	}

	/**
	 * Returns the absolute location from the top-left of the display of a control
	 * 
	 * @param control
	 *            The control to use
	 * @return The absolute location of this control (point objet)
	 */
	private Point getAbsoluteLocation(Control control) {

		// Get the real location of this composite on the screen
		Rectangle constraint = control.getDisplay().map(control.getParent(), null, control.getBounds());

		// Heuristic to get the absolute size
		int screenLocationX = 0;
		int screenLocationY = 0;
		Control currentControl = control;
		// Stops at the first control that is its own shell. getShell on a Shell returns itself, so
		// the walk always ends.
		while (true) {
			screenLocationX += currentControl.getBounds().x;
			screenLocationY += currentControl.getBounds().y;
			Shell shell = currentControl.getShell();
			if (shell == currentControl) {
				// The point comes from mapping the control's bounds into display coordinates.
				Point point = new Point(constraint.x, constraint.y);
				return point;
			}
			currentControl = shell;
		}
	}

	/**
	 * @return The replaced input
	 */
	public String getInput() {
		return input;
	}

	/**
	 * @param input
	 *            The input to replace
	 */
	public void setInput(String input) {
		this.input = input;
	}
}
