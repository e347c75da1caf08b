/*
 * Builds a bordered table viewer with a column of push buttons beside it in the caller's
 * container, and keeps the buttons' enabled state in step with the table selection. Button presses
 * never change rows themselves; each one hands the viewer to the listener's add, remove or move
 * method. The viewer is built first because it is passed to every button as that button's data.
 * Positions in the buttons array are fixed by the _ADD, _REMOVE, _UP and _DOWN indexes, and the
 * last two exist only when moving is allowed.
 */
package com.ibm.pdp.mdl.kernel.widget;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * Composite widget for a table viewer with add, remove, move up/down buttons 
 */
public class PDPSimpleTableViewer {
	
	public static final String copyright =
		"Examplesoft Confidential\r\n" +
		"OCO Source Materials\r\n" +
		"5725-H03\r\n" +
		"(C) Copyright Examplesoft Ltd. 2011, 2016\r\n" +
		"The source code for this program is not published or \r\n"+
		"otherwise divested of its trade secrets, irrespective of \r\n"+
		"what has been deposited with the U.S. Copyright Office.";		
		
	// Buttons
	private static final int _ADD = 0;
	/**
	 * These are indexes into the buttons array; _UP and _DOWN are valid only when canMove is true,
	 * because only then does the array have four slots instead of two.
	 */
	private static final int _REMOVE = 1;
	private static final int _UP = 2;
	private static final int _DOWN = 3;
	
	/**
	 * Factory used to create the composites, the table and the buttons.
	 */
	WidgetFactory fWf = null;
	SimpleTableViewer tableViewer = null;
	IPDPSimpleTableViewerListener listener = null;
	Button[] buttons = null;
	/**
	 * When false, only the add and remove buttons exist, and the selection handler never touches
	 * _UP or _DOWN.
	 */
	boolean canMove;
	/**
	 * When false, the add button starts disabled and every selection change disables all buttons.
	 */
	boolean isEditable = true;
	
	/**
	 * Both composites are kept so that setVisible can show or hide the table and the buttons
	 * together; both are created as siblings in the caller's container.
	 */
	Composite buttonsComposite = null;
	Composite tableComposite = null;
	
	/**
	 * A TableViewer that also serves as a cell-editor wrapper: it returns itself as the column
	 * viewer and returns null for cell editors whatever column properties are asked for.
	 */
	public class SimpleTableViewer extends TableViewer implements IPDPCellEditorWrapper {
		
		public SimpleTableViewer(Table table) {
			super(table);
		}

		
		public ColumnViewer getColumnViewer() {
			return this;
		}
		
		public CellEditor[] getCellEditors(String[] columnProperties) {	
			return null;
		} 	
		
		public void refresh() {
			super.refresh();
		} 
	}
	
	// ------------------------------------------
	// ---- Default constructor without span ----
	// ------------------------------------------
	public PDPSimpleTableViewer(	WidgetFactory fWf, 
							IPDPSimpleTableViewerListener listener,
							Composite container,
							boolean canMove,
							boolean isEditable) {
		// Delegates with a span of 1, so the table composite takes a single column of the
		// container's grid.
		this(fWf, listener, container, 1, canMove, isEditable);
	}
	
	// ------------------------------------------
	// ---- Default constructor with span    ----
	// ------------------------------------------
	public PDPSimpleTableViewer(	WidgetFactory fWf, 
							IPDPSimpleTableViewerListener listener,
							Composite container,
							int span,
							boolean canMove,
							boolean isEditable) {
		// Uses "+" and "-" as the labels of the add and remove buttons.
		this(fWf, listener, container, span, canMove, isEditable, "+", "-");
	}

	// ------------------------------------------
	// -------- Basic table viewer widget -------
	// ------------------------------------------
	public PDPSimpleTableViewer(	WidgetFactory fWf, 
							IPDPSimpleTableViewerListener listener,
							Composite container,
							int span,
							boolean canMove,
							boolean isEditable,
							String addLabel,
							String removeLabel) {
		
		// Fields are set before any widget is built, because createButtonsComposite reads
		// isEditable and the button handlers read listener.
		this.fWf = fWf;
		this.listener = listener;
		this.canMove = canMove;
		this.isEditable = isEditable;
		
		// Build table viewer
		tableViewer = createTableViewer(container, span);
		
		// Buttons + - ^ v
		buttons = createButtonsComposite(container, tableViewer, canMove, addLabel, removeLabel);
	}
	
	public TableViewer getTableViewer() {
		return tableViewer;
	}
	
	public Button[] getButtons() {
		return buttons;
	}

	
	/**
	 * Builds table viewer
	 * @param container
	 * @param span
	 * @return
	 */
	private SimpleTableViewer createTableViewer(Composite container, int	span) {
		
		// The border belongs to this wrapper composite; zero margins and spacing let the table
		// fill it edge to edge.
		tableComposite = fWf.createComposite(container, SWT.BORDER);	
		GridLayout tableCompositeLayout = new GridLayout();
		tableCompositeLayout.marginHeight = 0; 
		tableCompositeLayout.marginWidth = 0; 
		tableCompositeLayout.horizontalSpacing = 0;
		tableCompositeLayout.verticalSpacing = 0;
		tableComposite.setLayout(tableCompositeLayout);		
		// Grabs space in both directions; with span 2, for example, the table composite covers two
		// columns of the container's GridLayout.
		GridData gridData = new GridData(GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
		gridData.horizontalSpan = span; 
		tableComposite.setLayoutData(gridData);
				
		// Table
		Table _tblTable = fWf.createTable(tableComposite, 
				SWT.FULL_SELECTION | SWT.MULTI);		

	    // The 100-pixel height hint gives the table a preferred height, and the grab flags let it
	    // grow with the container.
	    gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL);
	    gridData.heightHint = 100;
		_tblTable.setLayoutData(gridData);
		
		// The table was created with SWT.MULTI, so the selection handler may see several rows
		// selected at once.
		SimpleTableViewer _tblViewer = new SimpleTableViewer(_tblTable);
		
		// Selection
		_tblViewer.addSelectionChangedListener(
		  new ISelectionChangedListener() {
		    public void selectionChanged(SelectionChangedEvent	event) {
		      // Each selection change reruns the button-state rules below.
		      handleTableSelectionChanged(event);
		    }
		  }
		);

		return _tblViewer;	
	}
	
	/**
	 * Called on table selection changed
	 * @param event
	 */
	private void handleTableSelectionChanged(SelectionChangedEvent	event) {
		// Remove is enable if selection is greater than 0 
		if (!isEditable) {
			// A read-only widget keeps every button disabled, add included, whatever is selected.
			for (Button button : buttons) {
				button.setEnabled(false);
			}
		} else if (	tableViewer.getTable().getSelectionCount() > 0 ){
			// Remove applies to any non-empty selection, whether one row or several.
			buttons[_REMOVE].setEnabled(true);
			if (canMove) {
				// Moving is offered only for a single selected row; with several rows selected,
				// both arrows are disabled.
				if (	tableViewer.getTable().getSelectionCount() == 1 ) {
					// Up is enable if selected item is not the first item 
					if (	tableViewer.getTable().getSelectionIndex() == 0) {
						buttons[_UP].setEnabled(false);
					} else {
						buttons[_UP].setEnabled(true);
					}
					// Down is enable if selected item is not the last item 
					if (	tableViewer.getTable().getSelectionIndex() < tableViewer.getTable().getItemCount() - 1) {
						buttons[_DOWN].setEnabled(true);
					} else {
						buttons[_DOWN].setEnabled(false);
					}
				} else {
					buttons[_UP].setEnabled(false);
					buttons[_DOWN].setEnabled(false);
				}
			}
		} else {
			// With an empty selection there is nothing to remove or move; the add button is left
			// as it was.
			buttons[_REMOVE].setEnabled(false);
			if (canMove) {
				buttons[_UP].setEnabled(false);
				buttons[_DOWN].setEnabled(false);
			}
		}
	}
	
	/**
	 * Builds + - buttons composite and add/remove/move up and down buttons
	 * @param container
	 * @param data: the data attached to each button
	 * @param canMove
	 * @param addLabel
	 * @param removeLabel
	 * @return
	 */
	private Button[] createButtonsComposite(	Composite container, 
											Object data,
											boolean canMove,
											String addLabel,
											String removeLabel) {
		
		// The buttons get their own composite, which takes the next cell of the container's layout
		// after the table composite.
		buttonsComposite = fWf.createComposite(container);

		// Container composite settings
		GridData gridData = new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL);
		// Grabbing vertical space lets the button column stretch to the table's height while
		// keeping its natural width.
		buttonsComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		buttonsComposite.setLayout(gridLayout);
		
		// Create buttons + - ^ V
		Button[] _pbButtons = new Button[canMove ? 4 : 2];
		// The array holds 4 slots with moving and 2 without, so the loop reaches _UP and _DOWN
		// only when canMove is true.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if ( i == _ADD ) {
		  		// ------------------------------------------------
		  		// Add button
		  		// ------------------------------------------------
		  		button = fWf.createButton(buttonsComposite, addLabel, SWT.PUSH);
				button.addSelectionListener(
					new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							// Add needs no selection, so the selection handler leaves this button
							// alone except in a read-only widget.
							listener.add(tableViewer);
						}
					}
				);	
				if (!isEditable) button.setEnabled(false);
				
			} else if (i == _REMOVE) {
		  		// ------------------------------------------------
		  		// Remove button
		  		// ------------------------------------------------
		  		button = fWf.createButton(buttonsComposite, removeLabel, SWT.PUSH);
				// Remove, up and down start disabled because nothing is selected yet;
				// handleTableSelectionChanged enables them later.
				button.setEnabled(false);
				button.addSelectionListener(
					new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							listener.remove(tableViewer);
						}
					}
				);	
			} else if (i == _UP && canMove) {
		  		// ------------------------------------------------
		  		// Up button
		  		// ------------------------------------------------
				button = fWf.createButton(buttonsComposite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
				// The button shows only an image, so screen readers get its name from the move-up
				// tooltip text.
				button.getAccessible().addAccessibleListener(
						new AccessibleAdapter() {
							public void getName(AccessibleEvent e) {
								e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
							}
						}
					);
				button.setEnabled(false);
				button.addSelectionListener(
					new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							// An offset of -1 means one step up; the down button sends 1.
							listener.move(tableViewer, -1);
						}
					}
				);	
			} else if (i == _DOWN && canMove) {
				// ------------------------------------------------
		  		// Down button
		  		// ------------------------------------------------
				button = fWf.createButton(buttonsComposite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(
						new AccessibleAdapter() {
							public void getName(AccessibleEvent e) {
								e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
							}
						}
					);
				button.setEnabled(false);
				button.addSelectionListener(
					new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							listener.move(tableViewer, 1);
						}
					}
				);	
			}
			
			if (button != null) {
				// Settings
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);	
				button.setData(data);
				_pbButtons[i] = button;
			}
		}	
		
		return _pbButtons;
	}	
	
	/**
	 * Display or not table and buttons
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		// A composite that is null or already disposed is skipped, so this can be called after the
		// widget has been torn down.
		if (	tableComposite != null 
			&& 	!tableComposite.isDisposed() )
			tableComposite.setVisible(visible);
		
		if (	buttonsComposite != null 
			&& 	!buttonsComposite.isDisposed() )
			buttonsComposite.setVisible(visible);
	}
	
	/**
	 * Precondition: the widget was built with canMove true, since only then do the _UP and _DOWN
	 * slots exist.
	 */
	public void showMoveButtons(boolean show) {
		buttons[_UP].setVisible(show);
		buttons[_DOWN].setVisible(show);
	}
	
	public void canAdd(boolean add) {
		// Sets the add button's enabled state directly; in a read-only widget the next selection
		// change disables it again, and otherwise the selection handler never changes it.
		buttons[_ADD].setEnabled(add);
	}
}
