/*
 * Attaches cell editing to the JFace TreeViewer or TableViewer that the wrapper supplies. It
 * installs the editors and column properties, a focus-cell highlighter, a keyboard navigation
 * strategy and an activation strategy. Tab, Shift+Tab, Return and Escape go to traverse, which
 * writes the active editor's value through the cell modifier and opens the next editable cell.
 * Mouse activation is decided in isMouseActivationEvent and finished in selectionChangeEvent,
 * which share the pending element, property and value fields. saveCellEditorState and
 * restoreCellEditorState close an editor and reopen it later, and _isUpdating is raised around the
 * writes and cancels this class makes itself.
 */
package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellNavigationStrategy;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * A class to manage multiple cell editor
 */
public class PDPCellEditorHandler {

	/** If set to true, double click selection is used for mouse activation events, else user mouse click event are used. */
	private static boolean isDoubleClickSelection = false;

	/** CellEditor Wrapper */
	private IPDPCellEditorWrapper _cellEditorWrapper;

	/** Cell editors */
	private CellEditor[] _cellEditors = null;

	/** Saved active cell editor */
	private PDPGenericCellEditor _cellEditor = null;

	/** Array of properties */
	String[] _arrayProperties = null;

	/** True if on selection */
	boolean _isOnSelectionChange = false;

	/** Current Selected column */
	int _selectedColumnIndex = -1;
	
	/** Last Selected column */
	int _lastSelectedColumnIndex = -1;

	/**
	 * _currentWidget is the item of the cell last offered for activation, and _lastWidget is the
	 * item of the previous left click; isMouseActivationEvent compares them, with the column
	 * indices, when first-click selection is off.
	 */
	Widget _currentWidget = null;
	Widget _lastWidget = null;
	
	/** True if mouse activation */
	boolean _isMouseActivaton = false;
	
	/** True if in update mode */
	boolean _isUpdating = false;

	/** True if the focused cell is painted apart from the rest of the selected line */
	boolean _markFocusCell = true;

	/** True if Ctrl+arrows expand and collapse the tree nodes */
	boolean _interceptCollapseExpandEvent = true;

	/** True if every selection change is handled, otherwise only while a cell editor is active */
	boolean _forceEditOnSelection = true;

	/** The key event being handled by traverse, null outside of it */
	public Event _traverseEvent = null;
	
	/**
	 * Constructor
	 * @param wrapper The cell editor wrapper
	 * @param arrayProperties The array of properties
	 */
	public PDPCellEditorHandler(IPDPCellEditorWrapper wrapper, String[] arrayProperties) {
		_cellEditorWrapper = wrapper;
		_arrayProperties = arrayProperties;		
		initCellEditors();
	}

	
	/**
	 * Constructor
	 * @param wrapper The cell editor wrapper
	 * @param arrayProperties The array of properties
	 * @param isFirstClickSelection true if the first click on a cell activates its editor
	 */
	public PDPCellEditorHandler(IPDPCellEditorWrapper wrapper, String[] arrayProperties, boolean isFirstClickSelection) {
		_cellEditorWrapper = wrapper;
		_arrayProperties = arrayProperties;
		// The field initializer at its declaration sets this flag to true before any constructor
		// body runs, so the two-argument constructor leaves first-click activation on.
		this.isFirstClickSelection = isFirstClickSelection;
		initCellEditors();
	}

	/**
	 * Constructor
	 * @param wrapper The cell editor wrapper
	 * @param arrayProperties The array of properties
	 * @param isFirstClickSelection true if the first click on a cell activates its editor
	 * @param markFocusCell true if the focused cell is painted apart from the rest of the selected line
	 * @param interceptCollapseExpandEvent true if Ctrl+arrows expand and collapse the tree nodes
	 * @param forceEditOnSelection true if every selection change is handled, otherwise only while a cell editor is active
	 */
	public PDPCellEditorHandler(IPDPCellEditorWrapper wrapper, String[] arrayProperties, boolean isFirstClickSelection,
			boolean markFocusCell, boolean interceptCollapseExpandEvent, boolean forceEditOnSelection) {
		_cellEditorWrapper = wrapper;
		_arrayProperties = arrayProperties;
		this.isFirstClickSelection = isFirstClickSelection;
		_markFocusCell = markFocusCell;
		_interceptCollapseExpandEvent = interceptCollapseExpandEvent;
		_forceEditOnSelection = forceEditOnSelection;
		// initCellEditors hands _markFocusCell to the highlighter when it builds it, so the flags
		// must be assigned before this call.
		initCellEditors();
	}

	
	/**
	 * An enumerator label provider
	 */
	public static class EnumeratorLabelProvider implements ILabelProvider {
		public Image getImage(Object element) {
			return null;
		}
		
		/**
		 * The element must be an EMF AbstractEnumerator; its label is found by looking it up in
		 * the PacEnumerationLabel map and resolving the result with getString.
		 */
		public String getText(Object element) {
			AbstractEnumerator value = (AbstractEnumerator) element;
			return PacEnumerationLabel.getString(PacEnumerationLabel.getMap().get(value));
		}

		public void addListener(ILabelProviderListener listener) {}
		public void dispose() {} 
		public boolean isLabelProperty(Object element, String property) {return false;}
		public void removeListener(ILabelProviderListener listener) {}
	}
	
	
	/**
	 * A cell highlighter that remains grayed when inner cell editor has focus
	 */
	static class PDPFocusCellHighlighter extends FocusCellHighlighter {

		/**
		 * Constructor
		 * @param viewer The column viewer
		 */
		public PDPFocusCellHighlighter(ColumnViewer viewer, final boolean markFocusCell) {
			// An EraseItem listener lets this highlighter paint the focused cell before SWT draws
			// the item's contents.
			super(viewer);

			// Paint the focused cell ourselves when the item is erased as selected
			Listener listener = new Listener() {
				public void handleEvent(Event event) {
					// Only items erased in the selected state are repainted; when markFocusCell is
					// false, the platform's normal selection painting is kept.
					if ((event.detail & SWT.SELECTED) > 0) {
						ViewerCell focusCell = getFocusCell();
						if (markFocusCell && focusCell != null) {
							markFocusedCell(event, focusCell);
						}
					}
				}
			};

			viewer.getControl().addListener(SWT.EraseItem, listener);
		}

		// For the first column the redrawn area starts at x = 0, for the others it is the cell bounds
		@Override
		protected void focusCellChanged(ViewerCell newCell, ViewerCell oldCell) {
			super.focusCellChanged(newCell, oldCell);
			if (newCell != null) {
				Rectangle rect = newCell.getBounds();
				// Example: a first-column cell with x = 20 and width = 100 is redrawn from x = 0
				// with width 120, so the area left of the cell is covered too; the rectangle
				// starts one pixel higher and is one pixel taller than the cell.
				int x = newCell.getColumnIndex() != 0 ? rect.x : 0;
				int width = newCell.getColumnIndex() != 0 ? rect.width : rect.x + rect.width;
				newCell.getControl().redraw(x, rect.y - 1, width, rect.height + 1, true);
			}
			if (oldCell != null) {
				// A disposed item has been removed, so there is nothing to redraw
				if (!oldCell.getItem().isDisposed()) {
					Rectangle rect = oldCell.getBounds();
					int x = oldCell.getColumnIndex() != 0 ? rect.x : 0;
					int width = oldCell.getColumnIndex() != 0 ? rect.width : rect.x + rect.width;
					oldCell.getControl().redraw(x, rect.y - 1, width, rect.height + 1, true);
				}
			}
		}
		
		/**
		 * Mark focused cell
		 * @param event The event
		 * @param cell The cell
		 */
		final void markFocusedCell(Event event, ViewerCell cell) {
			// The display may already be disposed when this is called by a paint event
			if (cell.getItem().getDisplay().isDisposed()) {
				return;
			}
			// The whole erased row area is filled gray, then the focused cell is filled with its
			// own background, so the cell shows up inside the gray line.
			Color background = cell.getItem().getDisplay().getSystemColor(SWT.COLOR_GRAY);
			final Color foreground = cell.getForeground();

			GC gc = event.gc;
			gc.setBackground(background);
			gc.fillRectangle(event.getBounds());

			background = cell.getBackground();
			gc.setBackground(background);
			gc.setForeground(foreground);
			gc.fillRectangle(cell.getBounds());
			// Clearing SELECTED from the detail stops SWT from painting its own selection
			// highlight over what was just drawn.
			event.detail &= ~SWT.SELECTED;
		}
	}

	/**
	 * Initialize the cell editor
	 */
	private void initCellEditors() {
		// A wrapper that returns no editors has set them on the viewer; with none there either,
		// nothing is hooked and _cellEditors stays null.
		CellEditor[] cellEditors = _cellEditorWrapper.getCellEditors(_arrayProperties);
		// Any non-null array, from the wrapper or from the viewer, becomes the set that every
		// listener below is wired to.
		if (cellEditors == null) cellEditors = getColumnViewer().getCellEditors();
		if (cellEditors != null) {

			getColumnViewer().addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					// Even when handled, selectionChangeEvent acts only after a mouse activation,
					// so keyboard selection changes pass through it unchanged.
					if (_forceEditOnSelection || getColumnViewer().isCellEditorActive()) {
						selectionChangeEvent(event);
					}
				}
			});

			// With single-click activation, a double click cancels the editor that the first click
			// opened.
			if (!isDoubleClickSelection) {
				getColumnViewer().getControl().addMouseListener(new MouseListener() {

					public void mouseUp(MouseEvent event) {}
					public void mouseDown(MouseEvent event) {}

					public void mouseDoubleClick(MouseEvent event) {
						getColumnViewer().cancelEditing();
					}
				});
			}

			Listener listener = new Listener() {
				public void handleEvent(Event event) {
					switch (event.type) {
					case SWT.Traverse:
						// While no editor is open, doit = false keeps Tab and Shift+Tab from
						// moving focus out of the viewer, so the navigation strategy gets them.
						// While an editor is open the event is left untouched.
						if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
							if (getColumnViewer().isCellEditorActive()) {
								return;
							}
							event.doit = false;
						}
					}
				}
			};
			getColumnViewer().getControl().addListener(SWT.Traverse, listener);

			// _cellEditors is only set here, so getCurrentCellEditor returns null and traverse is
			// never hooked when no editors were found.
			_cellEditors = cellEditors;
			for (CellEditor editor : cellEditors) {
				// Null entries stay in the array so that editor positions keep matching column
				// indices and _arrayProperties.
				if (editor == null) continue; // a column without editor cannot be edited

				Listener traverseListener = new Listener() {
					public void handleEvent(Event event) {
						if (event.detail == SWT.TRAVERSE_RETURN  
								|| event.detail == SWT.TRAVERSE_TAB_NEXT
								|| event.detail == SWT.TRAVERSE_TAB_PREVIOUS
								|| event.detail == SWT.TRAVERSE_ESCAPE) {
							traverse(event);
						}
					}
				};

				// Each editor control must be a PDPAbstractControl wrapping an SWT Control. The
				// traverse listener is added only if that control has no Traverse listener yet.
				Control control = (Control)((PDPAbstractControl)editor.getControl()).getSwtControl();
				if (!control.isListening(SWT.Traverse)) {
					control.addListener(SWT.Traverse, traverseListener);
				}
				// Each change notification from the control goes through changeEvent to the cell
				// modifier, so values reach the model while the user types, not only when the
				// editor closes.
				PDPAdapter changeTracker = new PDPAdapter(true) {
					public void notifyChanged(PDPNotification notification) {
						changeEvent(notification);						
					}
				};
				((PDPAbstractControl)editor.getControl()).getAdapters().add(changeTracker);
			}
			getColumnViewer().setCellEditors(cellEditors);
			// The property at index i names column i for every canModify and modify call made by
			// this class.
			getColumnViewer().setColumnProperties(_arrayProperties);

			CellNavigationStrategy cellNavigationStategy = new CellNavigationStrategy() {

				@Override
				public ViewerCell findSelectedCell(ColumnViewer viewer, ViewerCell currentSelectedCell, Event event) {
					if (currentSelectedCell == null) {
						return null;
					}			
					switch (event.keyCode)
					{
					case SWT.TAB:
						// traverse receives the raw key event and acts only if its detail holds
						// one of its four traverse codes. The neighbour returned here then becomes
						// the focus cell.
						traverse(event);
						// Only plain Tab and Shift+Tab are handled here; any other modifier
						// combination falls through to the default strategy.
						if (event.stateMask == SWT.SHIFT) {
							return currentSelectedCell.getNeighbor(ViewerCell.LEFT, false);
						}
						else if (event.stateMask == SWT.NONE) {
							return currentSelectedCell.getNeighbor(ViewerCell.RIGHT, false);
						}
					}
					return super.findSelectedCell(viewer, currentSelectedCell, event);
				}

				@Override
				public boolean isNavigationEvent(ColumnViewer viewer, Event event) {
					switch (event.keyCode)
					{
					case SWT.TAB:
						// Tab with exactly Shift or with no modifier counts as navigation; the
						// single | evaluates both comparisons but gives the same result as ||.
						if (event.stateMask == SWT.SHIFT | event.stateMask == SWT.NONE) {
							return true;
						}
					}
					return super.isNavigationEvent(viewer, event);
				}

				@Override
				public boolean isExpandEvent(ColumnViewer viewer, ViewerCell cellToExpand, Event event) {
					// Expansion is claimed only for PDPAbstractTreeViewer with interception on,
					// and only for Ctrl+Down or Ctrl+Right; every other key combination returns
					// false.
					if (viewer instanceof PDPAbstractTreeViewer && _interceptCollapseExpandEvent){
						if (event.stateMask == SWT.CTRL) {
							switch (event.keyCode) {
							case SWT.ARROW_DOWN:
							case SWT.ARROW_RIGHT:
								return true;
							default:
								return false;
							}
						}
						return false;
					}
					return false;
				}

				@Override
				public void expand(ColumnViewer viewer, ViewerCell currentSelectedCell, Event event) {
					if ( viewer instanceof PDPAbstractTreeViewer){
						if (currentSelectedCell != null){
							// The element is expanded by one level only, then packTreeColumns is
							// called on the viewer.
							if (currentSelectedCell.getElement() != null) {
								((PDPAbstractTreeViewer)viewer).expandToLevel(currentSelectedCell.getElement(), 1);
								((PDPAbstractTreeViewer)viewer).packTreeColumns();
							}
						}
					}
				}

				@Override
				public boolean isCollapseEvent(ColumnViewer viewer, ViewerCell cellToCollapse, Event event) {
					// Mirrors isExpandEvent: Ctrl+Up or Ctrl+Left collapse one level; everything
					// else returns false.
					if (viewer instanceof PDPAbstractTreeViewer && _interceptCollapseExpandEvent){
						if (event.stateMask == SWT.CTRL) {
							switch (event.keyCode) {
							case SWT.ARROW_UP:
							case SWT.ARROW_LEFT:
								return true;
							default:
								return false;
							}
						}
						return false;
					}
					return false;
				}

				@Override
				public void collapse(ColumnViewer viewer, ViewerCell currentSelectedCell, Event event) {
					if ( viewer instanceof PDPAbstractTreeViewer && currentSelectedCell != null) {
						try {
							if (currentSelectedCell.getElement() != null) {
								((PDPAbstractTreeViewer)viewer).collapseToLevel(currentSelectedCell.getElement(), 1);
								((PDPAbstractTreeViewer)viewer).packTreeColumns();
							}
						} catch (Exception e) {
							// Do nothing. Trying to collapse
						}
					}
				}
			};

			// The viewer must be a TreeViewer or a TableViewer, because every other viewer is cast
			// to TableViewer.
			if (getColumnViewer() instanceof TreeViewer){
				TreeViewer treeViewer = (TreeViewer) getColumnViewer();
				TreeViewerFocusCellManager focusCellManager = new TreeViewerFocusCellManager(treeViewer,
						new PDPFocusCellHighlighter(treeViewer, _markFocusCell), cellNavigationStategy);				
				ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(
						treeViewer) {
					protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
						// The cell's column and item are recorded before isMouseActivationEvent
						// runs, because that method compares them with the previous click.
						_selectedColumnIndex = ((ViewerCell) event.getSource()).getColumnIndex();
						
						_currentWidget = ((ViewerCell) event.getSource()).getItem();
						_isMouseActivaton = isMouseActivationEvent(event);
						// An editor opens on traversal, on a qualifying mouse click, on Enter or
						// F2, or when editing is started programmatically; any other event is
						// refused.
						if ((event.eventType ==  ColumnViewerEditorActivationEvent.TRAVERSAL)
								|| _isMouseActivaton 
								|| (event.eventType ==  ColumnViewerEditorActivationEvent.KEY_PRESSED  
								&& (event.keyCode == SWT.CR || event.keyCode ==  SWT.F2))
								|| (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC)) {
							return true;
						}
						return false;
					}
				};

				// Tab moves across columns and wraps to the neighbouring row, vertical tabbing is
				// enabled, and keyboard activation is on.
				TreeViewerEditor.create(treeViewer, focusCellManager, actSupport,
						ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
						| ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION);

			}else {
				TableViewer tableViewer = (TableViewer) getColumnViewer();
				TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer,
						new PDPFocusCellHighlighter(tableViewer, _markFocusCell), cellNavigationStategy);				
				ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(
						tableViewer) {
					protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
						// Same rules as the tree branch, applied to the table's focus manager and
						// editor.
						_selectedColumnIndex = ((ViewerCell) event.getSource()).getColumnIndex();
						_currentWidget = ((ViewerCell) event.getSource()).getItem();
						_isMouseActivaton = isMouseActivationEvent(event);
						if ((event.eventType ==  ColumnViewerEditorActivationEvent.TRAVERSAL)
								|| _isMouseActivaton
								|| (event.eventType ==  ColumnViewerEditorActivationEvent.KEY_PRESSED  
								&& (event.keyCode == SWT.CR || event.keyCode ==  SWT.F2))
								|| (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC)) {
							return true;
						}
						return false;
					}
				};

				TableViewerEditor.create(tableViewer, focusCellManager, actSupport,
						ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
						| ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION);
			}
		}
	}

	/**
	 * When true, the first left click on a cell opens its editor; when false, a second click on
	 * the same item and column is needed.
	 */
	boolean isFirstClickSelection = true;
	
	/**
	 * Indicate if the event which triggers the editor activation is a mouse activation
	 * @param event The event which triggers the editor activation 
	 * @return true if the event which triggers the editor activation is a mouse activation
	 */
	private boolean isMouseActivationEvent(ColumnViewerEditorActivationEvent event) {
		// In double-click mode, only a double-click selection counts, and no click history is
		// kept.
		if (isDoubleClickSelection){
			if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION)
				return true;
			else return false;
		}
		// A single-click selection counts only for the left button, which is button 1; the source
		// event is cast to MouseEvent.
		boolean result = (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) && event.sourceEvent != null
		&& ((MouseEvent) event.sourceEvent).button == 1; // Mouse left button event;
		
		if (!isFirstClickSelection && result){
			// Example: a first click on row A, column 2 gives false and stores A and 2; a second
			// click on A, column 2 gives true; a click on A, column 3 gives false and stores A and
			// 3.
			result = (_currentWidget == _lastWidget && _selectedColumnIndex == _lastSelectedColumnIndex);
			_lastSelectedColumnIndex = _selectedColumnIndex;
			_lastWidget = _currentWidget;
			
			// Update cell edition in progress if needed
			if (!result && getColumnViewer().isCellEditorActive()){
				PDPGenericCellEditor genericCellEditor = getCurrentCellEditor();
				if (genericCellEditor != null) {
					_isUpdating = true;
					getColumnViewer().cancelEditing();
					element = genericCellEditor.getElement();
					property = genericCellEditor.getProperty();
					value = genericCellEditor.getValue();
					_isUpdating = false;
				} 
			}
		}
		
		return result;
	}

	
	/**
	 * Change event
	 * @param notification The notification
	 */
	public void changeEvent(PDPNotification notification){
		// The notification source must be a PDPAbstractControl. Its own element, property and
		// value decide the write, not the viewer's current selection.
		PDPAbstractControl control = (PDPAbstractControl) notification.getSource();
		String property = control.getProperty();			
		Object element = control.getElement();
		Object value = control.getValue();
		// The modifier must be a PDPAbstractCellModifier; a refused canModify drops the change
		// without any error.
		if (getColumnViewer().getCellModifier().canModify(element, property)) {
			((PDPAbstractCellModifier) getColumnViewer().getCellModifier()).modify(element, property,value);
		}

	}
	
	/**
	 * Perform traverse action
	 * @param event The SWT event
	 */
	private void traverse(Event event) {
		// Published while the move is handled; cleared at the end of a completed move.
		_traverseEvent = event;
		// Clearing the mouse flag stops selectionChangeEvent from treating the selection this move
		// makes as a mouse activation.
		_isMouseActivaton = false;
		String property = null;
		Object value = null;
		Object element = null;
		int columnIndex = 0;
		ColumnViewer viewer = getColumnViewer();

		if (event.detail != SWT.TRAVERSE_RETURN && event.detail != SWT.TRAVERSE_TAB_NEXT
				&& event.detail != SWT.TRAVERSE_TAB_PREVIOUS
				&& event.detail != SWT.TRAVERSE_ESCAPE)
			return;

		// With Ctrl held, doit = true lets the event continue, and no value is written and no
		// editor is opened.
		if (event.keyCode == SWT.CTRL || (event.stateMask & SWT.CTRL) != 0) {
			event.doit = true;
			return;
		}

		boolean isEditing = getColumnViewer().isCellEditorActive(); 

		if (event.detail == SWT.TRAVERSE_ESCAPE) {
			if (isEditing){
				getColumnViewer().cancelEditing();
			}
			return;
		}

		// columnIndex counts the entries passed before the first activated editor, so it equals
		// the active column; for editors [e0, null, e2] with e2 active it ends at 2.
		for (CellEditor editor : _cellEditors) {
			PDPGenericCellEditor abstractCellEditor = (PDPGenericCellEditor) editor;
			if (editor != null && editor.isActivated()) {
				property = abstractCellEditor.getProperty();
				value = abstractCellEditor.getValue();
				break;
			}
			columnIndex++;
		}
		// The row being edited is read before the selection moves, so the value captured above can
		// still be written to it afterwards.
		if (property != null && isEditing) {
			element = ((StructuredSelection) getColumnViewer().getSelection()).getFirstElement();
		}
		Object newElement = ((StructuredSelection) getColumnViewer().getSelection()).getFirstElement();

		switch (event.detail) {
		case SWT.TRAVERSE_RETURN:
			newElement = findNextEditableLine(newElement);
			// Searching from columnIndex - 1 tests the same column first. If another column is
			// found, the editor falls back to the first editable column. Example: with only
			// columns 0 and 3 editable while editing column 2, the first search gives 3, which
			// differs from 2, so column 0 is used.
			int newColumnIndex = editColumnOrNextPossible(newElement, columnIndex - 1); 
			if (newColumnIndex != columnIndex) {
				columnIndex = editColumnOrNextPossible(newElement, -1);
			}
			break;
		case SWT.TRAVERSE_TAB_PREVIOUS:
			// Searches left of the current column, then wraps round from the last column.
			columnIndex = editColumnOrPreviousPossible(newElement, columnIndex);
			break;
		case SWT.TRAVERSE_TAB_NEXT:
			// Searches right of the current column, then wraps round from the first column.
			columnIndex = editColumnOrNextPossible(newElement, columnIndex);
			break;
		}

		// doit = false keeps SWT from doing its own focus traversal once this handler has moved
		// the edit.
		event.doit = false;
		StructuredSelection structuredSelection = new StructuredSelection(newElement);
		try {
			_cellEditorWrapper.setSelection(structuredSelection, true);
		} catch (IllegalArgumentException e) {
			// Retry the selection and fall back to the first editable column
			_cellEditorWrapper.setSelection(structuredSelection, true);	
        	columnIndex = editColumnOrNextPossible(newElement, -1);
		}
		
		// The chosen column is stored for restoreCellEditorState and for the mouse checks; -1
		// means the new row has no editable column.
		_selectedColumnIndex = columnIndex;
		
		// The value taken from the old editor is written to its original row with _isUpdating
		// raised, even though the selection has already moved.
		if (element != null && property != null) {
			_isUpdating = true;
			if (viewer.getCellModifier().canModify(element, property)) {
				((PDPAbstractCellModifier) viewer.getCellModifier()).modify(element, property, value);
			}
			_isUpdating = false;
		}
		
		if(isEditing){
			// Editing is cancelled only after the captured value was written, so the value reaches
			// the model through the modifier and not through the viewer's apply step.
			getColumnViewer().cancelEditing();
		}
		
		// Open editor
		if (columnIndex >= 0){
			// Resetting _lastWidget makes the next mouse click count as a first click on its cell.
			_lastWidget = null;
			viewer.editElement(newElement, columnIndex);
			// The second call is intentional
			viewer.editElement(newElement, columnIndex);  
		}
		_traverseEvent = null;
	}

	/**
	 * Get the Column viewer
	 * @return the Column viewer
	 */
	private ColumnViewer getColumnViewer() {
		// The viewer is not cached here; every call asks the wrapper again.
		return _cellEditorWrapper.getColumnViewer();
	}

	/**
	 * Get Current cell Editors
	 * @return Current cell Editors
	 */
	public PDPGenericCellEditor getCurrentCellEditor(){
		// Returns the first activated editor, or null when none is open or no editors were set up.
		// Every non-null entry must be a PDPGenericCellEditor.
		if (_cellEditors != null){
			for (CellEditor editor : _cellEditors) {
				PDPGenericCellEditor abstractCellEditor = (PDPGenericCellEditor) editor;
				if (editor != null && editor.isActivated()) {
					return abstractCellEditor;
				}
			}
			return null;
		}
		else return null;
	}

	/**
	 * True while this handler writes through the modifier or cancels editing itself.
	 */
	public boolean isUpdating() {
		return _isUpdating;
	}

	/**
	 * Set the update mode
	 * @param isUpdating The new state
	 */
	public void isUpdating(boolean isUpdating) {
		// Lets outside code raise or clear the same flag that isUpdating() reports.
		_isUpdating = isUpdating;
	}

	/**
	 * Set by saveCellEditorState when it closed an open editor, and cleared by
	 * restoreCellEditorState once the editor is reopened.
	 */
	boolean isCellEditorActive = false; 
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Restore cell editor state
	 */
	public void restoreCellEditorState(){
		// The editor is reopened at _selectedColumnIndex only if there is a selection. Either way,
		// read-only is cleared on the active editor, or on the saved one when nothing is selected.
		Object selection = ((StructuredSelection) getColumnViewer().getSelection()).getFirstElement();
		if (selection != null) {
			if (isCellEditorActive) {
				getColumnViewer().editElement(selection, _selectedColumnIndex);
				isCellEditorActive = false;
			}
			PDPGenericCellEditor cellEditor = getCurrentCellEditor();
			if (cellEditor != null){
				getCurrentCellEditor().setReadonly(false);
			}
		} else if (_cellEditor != null){
			_cellEditor.setReadonly(false);
		}
	}
	
	/**
	 * Save cell editor state
	 */
	public void saveCellEditorState(){
		// The open editor is kept in _cellEditor, cancelled, then set read-only, and
		// restoreCellEditorState undoes these steps.
		if (getColumnViewer().isCellEditorActive()) {
			_cellEditor = getCurrentCellEditor();
			if(_cellEditor != null){				
				isCellEditorActive = true;
				getColumnViewer().cancelEditing();
				_cellEditor.setReadonly(true);
			}			
		}		
	}
	
	protected boolean hasOneCellEditable(Object newElement){
		// Example: with three columns where canModify refuses all three, nbNonEditable is 3 and
		// the result is false; a viewer with zero columns also gives false.
		int nbCols = getColumnViewer().getColumnProperties().length;
		int nbNonEditable = 0;
		for (int i = -1; i < nbCols - 1; i++) {
			String property = (String) getColumnViewer().getColumnProperties()[i+1];
			if (!getColumnViewer().getCellModifier().canModify(newElement,property)){
				nbNonEditable=nbNonEditable+1;
			}
			
		}
		if (nbCols != nbNonEditable){
			return true;
		}
		else{
			return false;
		}
	}
	
	protected int editColumnOrNextPossible(Object newElement, int selectedColumn){
		// selectedColumn may range from -1 to length - 1. The search runs from selectedColumn + 1
		// to the last column, then wraps from column 0 up to selectedColumn. Example: with four
		// columns, selected 2 and only column 0 editable, the result is 0; -1 means none.
		for (int i = selectedColumn; i < getColumnViewer().getColumnProperties().length - 1; i++) {
			String property = (String) getColumnViewer().getColumnProperties()[i+1];
			if (getColumnViewer().getCellModifier().canModify(newElement,property)){
				return i + 1;
			}
		}
		for (int i = -1; i < selectedColumn; i++) { 
			String property = (String) getColumnViewer().getColumnProperties()[i+1];
			if (getColumnViewer().getCellModifier().canModify(newElement,property)){
				return i + 1;
			}
		}
		return -1;
	}
	
	protected int editColumnOrPreviousPossible(Object newElement, int selectedColumn){
		// selectedColumn may range from 0 to length. The search runs from selectedColumn - 1 down
		// to 0, then wraps from the last column down to selectedColumn. Example: with four
		// columns, selected 1 and only column 3 editable, the result is 3.
		for (int i = selectedColumn; i > 0; i--) {
			String property = (String) getColumnViewer().getColumnProperties()[i-1];
			if (getColumnViewer().getCellModifier().canModify(newElement,property)){
				return i - 1;
			}	
		}
		for (int i = getColumnViewer().getColumnProperties().length; i > selectedColumn; i--) {
			String property = (String) getColumnViewer().getColumnProperties()[i-1];
			if (getColumnViewer().getCellModifier().canModify(newElement,property)){
				return i - 1;
			}	
		}
		return -1;
	}
	
	private Object findNextEditableLine(Object element) {
		// Viewers other than a tree or table give null.
		if (getColumnViewer() instanceof TreeViewer) {
			return findNextEditableLineForTree(element);
		} else if (getColumnViewer() instanceof TableViewer) {
			return findNextEditableLineForTable(element);
		} else {
			return null;
		}
	}

	private Object findNextEditableLineForTree(Object element) {

		ITreeContentProvider provider = (ITreeContentProvider) getColumnViewer().getContentProvider();
		// The content provider must be a PDPContentProvider and the element an Entity; the rows
		// searched are all elements that getAllElements returns for its owner.
		Object[] objects = ((PDPContentProvider)provider).getAllElements(((Entity)element).getOwner());

		if (objects.length > 0) {
			boolean found = false;
			Object newElement = objects[0];
			for (int i = 0; i < objects.length; i++) {
				// Rows are matched by identity. If no later row has an editable cell, objects[0]
				// is returned, whether or not it is editable.
				if (found && hasOneCellEditable(objects[i])) {
					newElement = objects[i];
					break;
				}
				if (objects[i] == element) {
					found = true;
				}
			}
			return newElement;
		} else {
			return null;
		}
	}
	
	private Object findNextEditableLineForTable(Object element) {

		Object newElement = element;
		// The input must be a List. It is sorted with the viewer's comparator so that "next"
		// follows the order shown on screen.
		Object[] objects = ((List)getColumnViewer().getInput()).toArray();
		if (getColumnViewer().getComparator() != null) {
			getColumnViewer().getComparator().sort(getColumnViewer(), objects);
		}
		List<Object> _items = new ArrayList<Object>( objects.length );

		for (int i = 0; i < objects.length; i++) {
			_items.add(objects[i]);
		}
		// Find the next editable line after the element, or keep the last one reached
		int currentIdx = _items.indexOf(element);
		// Example: for items [A, B, C] with element A and B not editable, C is returned whether or
		// not C is editable. A last element is returned unchanged, and an element not found starts
		// the scan at index 0.
		while (currentIdx < _items.size() - 1) {
			currentIdx++;
			newElement = _items.get(currentIdx);
			if (hasOneCellEditable(newElement)){
				break;
			}
		}
		
		return newElement;
	}

	/**
	 * Pending write filled by isMouseActivationEvent and triggerEditorActivationEvent;
	 * selectionChangeEvent writes it and clears all three fields.
	 */
	Object element = null;
	String property = null;
	Object value = null;

	private void selectionChangeEvent(SelectionChangedEvent event) {
		
		// Only react to selections made by a mouse activation
 		if (!isDoubleClickSelection && _isMouseActivaton) {
				
			// The recorded column must fall inside the column properties before anything is
			// written or opened.
			if (_selectedColumnIndex >= 0
					&& _selectedColumnIndex < getColumnViewer().getColumnProperties().length) {
				
				// The flag is cleared first so a single mouse activation is handled only once.
				_isMouseActivaton = false;
				
				// _isOnSelectionChange blocks re-entry while this method cancels, modifies and
				// opens editors itself.
				if (!_isOnSelectionChange) {
					_isOnSelectionChange = true;
					getColumnViewer().cancelEditing();				
					PDPAbstractCellModifier modifier = (PDPAbstractCellModifier) getColumnViewer().getCellModifier();
					if (element != null) {
						modifier.modify(element, property,value);
						element = null;
						property = null;
						value = null;
					}

					Object selectedElement = ((StructuredSelection) event.getSelection()).getFirstElement();

					// Passing the index plus one tests the clicked column first, then the columns
					// to its left, then wraps round from the right. Example: a click on column 2
					// that is not editable, with column 1 editable, opens column 1.
					_selectedColumnIndex = editColumnOrPreviousPossible(selectedElement, _selectedColumnIndex + 1);
					if (selectedElement != null && _selectedColumnIndex >= 0) {
						getColumnViewer().editElement(selectedElement, _selectedColumnIndex);
					}
					_isOnSelectionChange = false;
				}
			}
		}
	}


	public void triggerEditorActivationEvent(ColumnViewerEditorActivationEvent event){
		//Check if the cell that is currently being edited is changing
		if (event.eventType ==  ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
			if (getColumnViewer().isCellEditorActive()) {
				PDPGenericCellEditor genericCellEditor = getCurrentCellEditor();
				if (genericCellEditor != null) {
					_isUpdating = true;
					// The cancelled editor's element, property and value are kept in the shared
					// fields, and the next mouse-driven selection change writes them.
					getColumnViewer().cancelEditing();
					element = genericCellEditor.getElement();
					property = genericCellEditor.getProperty();
					value = genericCellEditor.getValue();
					_isUpdating = false;
				} 
			}
		}
	}
}
