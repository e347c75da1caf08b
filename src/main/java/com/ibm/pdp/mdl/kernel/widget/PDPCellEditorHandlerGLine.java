package com.ibm.pdp.mdl.kernel.widget;

import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GELineSecondLevelTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GELineTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellNavigationStrategy;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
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
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * WARNING : only TableViewer and TreeViewer use this class !!!!
 *
 */
public class PDPCellEditorHandlerGLine {

	/*
	 * Constants
	 * ===============================================================================
	 */
	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n0000-X00\n(C) Copyright Sample Vendor Inc. 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc."; //$NON-NLS-1$

	protected static boolean isDoubleClickSelection = false;

	/*
	 * Protected Attributes
	 * ===============================================================================
	 */

	public IPDPCellEditorWrapper _cellEditorWrapper;

	/**
	 * One entry per column, set only by initCellEditors. It stays null when no editors were found.
	 */
	protected CellEditor[] _cellEditors = null;

	/**
	 * The editor stored by saveCellEditorState and made writable again by restoreCellEditorState.
	 */
	protected PDPGenericCellEditor _cellEditor = null;

	/* String[] */String[] _arrayProperties = null;

	/* boolean */boolean _isOnSelectionChange = false;

	/**
	 * True only while traverse reopens an editor.
	 */
	boolean _isOnTraverse = false;
	
	/* int */int _selectedColumnIndex = -1;

	/* int */int _lastSelectedColumnIndex = -1;

	/* Widget */Widget _currentWidget = null;

	/* Widget */Widget _lastWidget = null;

	/* boolean */boolean _isMouseActivaton = false;

	/* boolean */boolean _isUpdating = false;

	/* Object */Object _element = null;

	/* String */String _property = null;

	/* Object */Object _value = null;

	/* boolean */boolean _isFirstClickSelection = true;

	/* boolean */boolean _markFocusCell = true;

	/* boolean */boolean _interceptCollapseExpandEvent = true;

	/* boolean */boolean _forceEditOnSelection = true;

	/*
	 * Construvtors
	 * ===============================================================================
	 */

	/**
	 * Constructor
	 * 
	 * @param cellEditorWrapper The table wrapper
	 * @param arrayProperties The properties
	 */
	public PDPCellEditorHandlerGLine(IPDPCellEditorWrapper cellEditorWrapper, /* String[] */String[] arrayProperties) {
		// Defaults apply here: edit on first click, mark the focus cell, intercept expand and
		// collapse, and handle every selection change.
		this._cellEditorWrapper = cellEditorWrapper;
		this._arrayProperties = arrayProperties;
		initCellEditors();
	}

	/**
	 * Constructor
	 * 
	 * @param cellEditorWrapper The table wrapper
	 * @param arrayProperties The properties
	 */
	public PDPCellEditorHandlerGLine(IPDPCellEditorWrapper cellEditorWrapper, /* String[] */String[] arrayProperties,
			/* boolean */boolean isFirstClickSelection) {
		this._cellEditorWrapper = cellEditorWrapper;
		this._arrayProperties = arrayProperties;
		this._isFirstClickSelection = isFirstClickSelection;
		initCellEditors();
	}

	/**
	 * Constructor
	 * 
	 * @param cellEditorWrapper The table wrapper
	 * @param arrayProperties The properties
	 * @param isFirstClickSelection if true, edit the cell on the first selection
	 * @param markFocusCell if true, mark focused cell (for TableViewer)
	 */
	public PDPCellEditorHandlerGLine(IPDPCellEditorWrapper cellEditorWrapper, /* String[] */String[] arrayProperties,
			/* boolean */boolean isFirstClickSelection, /* boolean */boolean markFocusCell) {
		this._cellEditorWrapper = cellEditorWrapper;
		this._arrayProperties = arrayProperties;
		this._isFirstClickSelection = isFirstClickSelection;
		this._markFocusCell = markFocusCell;
		initCellEditors();
	}

	/**
	 * Constructor
	 * 
	 * @param cellEditorWrapper The table wrapper
	 * @param arrayProperties The properties
	 * @param isFirstClickSelection if true, edit the cell on the first selection
	 * @param markFocusCell if true, mark focused cell (for TableViewer)
	 * @param interceptCollapseExpandEvent if true, intercept collapse and expand events (for TreeViewer)
	 */
	public PDPCellEditorHandlerGLine(IPDPCellEditorWrapper cellEditorWrapper, /* String[] */String[] arrayProperties,
			/* boolean */boolean isFirstClickSelection, /* boolean */boolean markFocusCell,
			/* boolean */boolean interceptCollapseExpandEvent) {
		this._cellEditorWrapper = cellEditorWrapper;
		this._arrayProperties = arrayProperties;
		this._isFirstClickSelection = isFirstClickSelection;
		this._markFocusCell = markFocusCell;
		this._interceptCollapseExpandEvent = interceptCollapseExpandEvent;
		initCellEditors();
	}

	/**
	 * Constructor
	 * 
	 * @param cellEditorWrapper The table wrapper
	 * @param arrayProperties The properties
	 * @param isFirstClickSelection if true, edit the cell on the first selection
	 * @param markFocusCell if true, mark focused cell (for TableViewer)
	 * @param interceptCollapseExpandEvent if true, intercept collapse and expand events (for TreeViewer)
	 * @param forceEditOnSelection if true, every selection change is handled, otherwise only while a cell editor is active
	 */
	public PDPCellEditorHandlerGLine(IPDPCellEditorWrapper cellEditorWrapper, /* String[] */String[] arrayProperties,
			/* boolean */boolean isFirstClickSelection, /* boolean */boolean markFocusCell,
			/* boolean */boolean interceptCollapseExpandEvent, /* boolean */boolean forceEditOnSelection) {
		// Flags are assigned before initCellEditors, which passes _markFocusCell to the
		// highlighter and registers listeners that read the other flags.
		this._cellEditorWrapper = cellEditorWrapper;
		this._arrayProperties = arrayProperties;
		this._isFirstClickSelection = isFirstClickSelection;
		this._markFocusCell = markFocusCell;
		this._interceptCollapseExpandEvent = interceptCollapseExpandEvent;
		this._forceEditOnSelection = forceEditOnSelection;
		initCellEditors();
	}

	/**
	 * Focus cell highlighter that paints the focused cell over the selection background and redraws the cells whose
	 * focus changed.
	 */
	static class PDPFocusCellHighlighter extends FocusCellHighlighter {
		/**
		 * Creates a PDPFocusCellHighlighter for the provided viewer. When markFocusCell is true, the focused cell of a
		 * selected item is painted when the item is erased.
		 * 
		 * @param viewer
		 * @param markFocusCell
		 */
		public PDPFocusCellHighlighter(/* ColumnViewer */ColumnViewer viewer, /* boolean */boolean markFocusCell) {
			super(viewer);
			Listener listener = new Listener() {
				public void handleEvent(Event event) {
					// Only erase events of selected items are painted, and only when a focus cell
					// exists.
					if ((event.detail & SWT.SELECTED) > 0) {
						ViewerCell viewerCell = getFocusCell();
						if (markFocusCell && viewerCell != null) {
							markFocusedCell(event, viewerCell);
						}
					}
				}
			};
			viewer.getControl().addListener(SWT.EraseItem, listener);
		}

		@Override
		protected void focusCellChanged(/* ViewerCell */ViewerCell newCell, /* ViewerCell */ViewerCell oldCell) {
			// super runs first so getFocusCell returns the new cell before redrawing.
			super.focusCellChanged(newCell, oldCell);

			/* [0] Redraw the new focus cell (the first column is redrawn from the left border) */
			if (newCell != null) {
				// For column 0 the redraw starts at x = 0 so the area left of the cell is
				// repainted too. Example: bounds x 20 and width 100 give 0 to 120. One extra pixel
				// above the cell is included.
				Rectangle bounds = newCell.getBounds();
				/* int */int x = newCell.getColumnIndex() != 0 ? bounds.x : 0;
				/* int */int width = newCell.getColumnIndex() != 0 ? bounds.width : bounds.x + bounds.width;
				newCell.getControl().redraw(x, bounds.y - 1, width, bounds.height + 1, true);
			}

			/* [1] Redraw the old focus cell if still alive */
			if (oldCell != null && oldCell.getItem().isDisposed() == false) {
				Rectangle bounds = oldCell.getBounds();
				/* int */int x = oldCell.getColumnIndex() != 0 ? bounds.x : 0;
				/* int */int width = oldCell.getColumnIndex() != 0 ? bounds.width : bounds.x + bounds.width;
				oldCell.getControl().redraw(x, bounds.y - 1, width, bounds.height + 1, true);
			}
		}

		/* Mark the focus cell */
		final void markFocusedCell(/* Event */Event event, /* ViewerCell */ViewerCell cell) {
			// Nothing is painted once the item or display is disposed.
			if (cell.getItem().isDisposed() || cell.getItem().getDisplay().isDisposed()) {
				return;
			}
			Color background = cell.getItem().getDisplay().getSystemColor(SWT.COLOR_GRAY);
			Color foreground = cell.getControl().getForeground();

			/* [0] fill the whole item */
			/* GC */GC gc = event.gc;
			gc.setBackground(background);
			gc.fillRectangle(event.getBounds());

			/* [1] fill the focused cell with its own background */
			background = cell.getBackground();
			gc.setBackground(background);
			gc.setForeground(foreground);
			// The focused cell is filled with its own background over the gray row. Clearing
			// SELECTED afterwards keeps the native selection from painting over both.
			gc.fillRectangle(cell.getBounds());

			/* [2] the default selection must not be drawn */
			event.detail &= ~SWT.SELECTED;
		}
	}

	/*
	 * Protected Methods
	 * ===============================================================================
	 */
	/**
	 * Init the cell editors for the viewer
	 */
	protected void initCellEditors() {
		/* boolean */boolean hasForeignControl = false;
		/* CellEditor[] */CellEditor[] cellEditors = getColumnViewer().getCellEditors();

		// Editors already set on the viewer take priority. The wrapper builds editors only when
		// the viewer has none, and if neither yields editors no listener is registered.
		if (cellEditors == null) {
			cellEditors = this._cellEditorWrapper.getCellEditors(_arrayProperties);
		}

		if (cellEditors != null) {
			/* [0] Click in another line cancels the QAC editor */
			getColumnViewer().addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					// With _forceEditOnSelection false, selection changes are handled only while
					// an editor is active.
					if (_forceEditOnSelection) {
						selectionChangeEvent(event);
					} else if (getColumnViewer().isCellEditorActive()) {
						selectionChangeEvent(event);
					}
				}
			});

			/* [2] forbid the double clic opening editor */
			if (!isDoubleClickSelection) {
				getColumnViewer().getControl().addMouseListener(new MouseListener() {
					public void mouseUp(MouseEvent e) {
						// Nothing to do here;
					}

					public void mouseDown(MouseEvent e) {
						// Nothing to do here;
					}

					public void mouseDoubleClick(MouseEvent e) {
						getColumnViewer().cancelEditing();
					}
				});
			}

			/* Tab traverse on the viewer control */
			/* Listener */Listener listener = new Listener() {
				public void handleEvent(Event event) {
					switch (event.type) {
					case SWT.Traverse:
						if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
							traverse(event);
						}
						break;
					}
				}
			};
			// Tab on the viewer control itself also goes through traverse, which passes it on
			// unless an editor is active.
			getColumnViewer().getControl().addListener(SWT.Traverse, listener);
			// ========================================================================

			this._cellEditors = cellEditors;

			for (CellEditor cellEditor : cellEditors) {
				if (cellEditor != null) {
					Listener traverseListener = new Listener() {
						public void handleEvent(Event event) {
							if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS
									|| event.detail == SWT.TRAVERSE_RETURN
									|| event.detail == SWT.TRAVERSE_ESCAPE || event.keyCode == SWT.ARROW_DOWN
									|| event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.ARROW_LEFT
									|| event.keyCode == SWT.ARROW_RIGHT) {
								traverse(event);
							}
						}
					};

					if (cellEditor.getControl() != null && cellEditor.getControl() instanceof PDPAbstractControl) {
						Control control = (Control) ((PDPAbstractControl) cellEditor.getControl()).getSwtControl();
						// The listener is added only when the control has no Traverse listener
						// yet, so a control with its own handler keeps it alone.
						if (control.isListening(SWT.Traverse) == false) {
							control.addListener(SWT.Traverse, traverseListener);
						}
						addValueChangeListner(cellEditor);
					} else {
						Control control = cellEditor.getControl();
						if (control != null) {
							if (!control.isListening(SWT.Traverse)) {
								control.addListener(SWT.Traverse, traverseListener);
							}
						}
						// Any editor whose control is not a PDPAbstractControl marks the set as
						// foreign.
						hasForeignControl = true;
					}
				}
			}

			// For a foreign editor, setup stops before the viewer gets its editors, column
			// properties, navigation strategy and activation strategy. The listeners registered
			// above stay in place.
			if (hasForeignControl) { // We don't go further for some new or foreign control in place of JPDPGenericText
										// (We need normal behavior, from the viewer concerning focus traverse)
				return;
			}

			getColumnViewer().setCellEditors(cellEditors);

			getColumnViewer().setColumnProperties(this._arrayProperties);

			// Tab moves through traverse, Ctrl+arrows expand or collapse tree nodes
			CellNavigationStrategy cellNavigationStategy = new CellNavigationStrategy() {

				@Override
				public ViewerCell findSelectedCell(/* ColumnViewer */ColumnViewer viewer,
						/* ViewerCell */ViewerCell currentSelectedCell, /* Event */Event event) {
					if (currentSelectedCell == null) {
						return null;
					}

					switch (event.keyCode) {
					case SWT.TAB:
						traverse(event);
						// traverse has already moved the editor, and the neighbour is returned so
						// the focus cell follows it. Only plain Tab and Shift+Tab are handled
						// here; other modifiers use the default.
						if (event.stateMask == SWT.SHIFT) {
							return currentSelectedCell.getNeighbor(ViewerCell.LEFT, false);
						} else if (event.stateMask == SWT.NONE) {
							return currentSelectedCell.getNeighbor(ViewerCell.RIGHT, false);
						}
						break;
					}

					return super.findSelectedCell(viewer, currentSelectedCell, event);
				}

				@Override
				public boolean isNavigationEvent(/* ColumnViewer */ColumnViewer viewer, /* Event */Event event) {
					// Arrows are not claimed here. The editor control's Traverse listener handles
					// them.
					switch (event.keyCode) {
					// SWT.ARROW_RIGHT manage by editor
					// SWT.ARROW_LEFT manage by editor
					// SWT.ARROW_UP manage by editor
					// SWT.ARROW_DOWN manage by editor
					case SWT.TAB:
						if (event.stateMask == SWT.SHIFT | event.stateMask == SWT.NONE) {
							return true;
						}
						break;
					}
					return super.isNavigationEvent(viewer, event);
				}

				/**
				 * Return <code>true</code> for Ctrl+Arrow down or Ctrl+Arrow right on a tree viewer when collapse and
				 * expand events are intercepted
				 */
				public boolean isExpandEvent(/* ColumnViewer */ColumnViewer viewer,
						/* ViewerCell */ViewerCell cellToExpand, /* Event */Event event) {
					if (viewer instanceof TreeViewer && _interceptCollapseExpandEvent) {
						if (event.stateMask == SWT.CTRL) {
							switch (event.keyCode) {
							case SWT.ARROW_DOWN:
							case SWT.ARROW_RIGHT:
								return true;
							}
						}
					}
					return false;
				}

				public void expand(/* ColumnViewer */ColumnViewer viewer, /* ViewerCell */ViewerCell cellToExpand,
						Event event) {
					if (viewer instanceof TreeViewer && _interceptCollapseExpandEvent) {
						if (cellToExpand != null && cellToExpand.getElement() != null) {
							/* TreeViewer */TreeViewer treeViewer = ((TreeViewer) viewer);

							// Expands one level, then repacks every column so the widths fit the
							// rows now shown.
							treeViewer.expandToLevel(cellToExpand.getElement(), 1);
							for (/* int */int i = 0; i < treeViewer.getTree().getColumnCount(); i++) {
								treeViewer.getTree().getColumn(i).pack();
							}
						}
					}
				}

				/**
				 * Return <code>true</code> for Ctrl+Arrow up or Ctrl+Arrow left on a tree viewer when collapse and
				 * expand events are intercepted
				 */
				public boolean isCollapseEvent(/* ColumnViewer */ColumnViewer viewer,
						/* ViewerCell */ViewerCell cellToCollapse, /* Event */Event event) {
					if (viewer instanceof TreeViewer && _interceptCollapseExpandEvent) {
						if (event.stateMask == SWT.CTRL) {
							switch (event.keyCode) {
							case SWT.ARROW_UP:
							case SWT.ARROW_LEFT:
								return true;
							}
						}
					}
					return false;
				}

				public void collapse(/* ColumnViewer */ColumnViewer viewer, /* ViewerCell */ViewerCell cellToCollapse,
						Event event) {
					if (viewer instanceof TreeViewer && _interceptCollapseExpandEvent && cellToCollapse != null) {
						try {
							if (cellToCollapse.getElement() != null) {
								/* TreeViewer */TreeViewer treeViewer = ((TreeViewer) viewer);

								treeViewer.collapseToLevel(cellToCollapse.getElement(), 1);
								for (/* int */int i = 0; i < treeViewer.getTree().getColumnCount(); i++) {
									treeViewer.getTree().getColumn(i).pack();
								}
							}
						} catch (Exception e) {
						}
					}
				}
			};

			if (getColumnViewer() instanceof TreeViewer) {
				/* TreeViewer */TreeViewer treeViewer = ((TreeViewer) getColumnViewer());

				/* TreeViewerFocusCellManager */TreeViewerFocusCellManager focusCellManager = new TreeViewerFocusCellManager(
						treeViewer, new PDPFocusCellHighlighter(treeViewer, _markFocusCell), cellNavigationStategy);

				/* ColumnViewerEditorActivationStrategy */ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(
						treeViewer) {
					protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
						// The clicked column and item are recorded before the decision, for use by
						// isMouseActivationEvent and selectionChangeEvent.
						_selectedColumnIndex = ((ViewerCell) event.getSource()).getColumnIndex();
						_currentWidget = ((ViewerCell) event.getSource()).getItem();

						_isMouseActivaton = isMouseActivationEvent(event);

						/* boolean */boolean result = (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL)
								|| (_isMouseActivaton)
								|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && (event.keyCode == SWT.CR || event.keyCode == SWT.F2))
								|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;

						// In a tree, no editor is started while the active editor's content assist
						// is open.
						if (result) { // Check if CA editors are open: do not start cell editor
							result = !isContentAssistActive();
						}

						return result;
					}
				};

				int feature = ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION;
				TreeViewerEditor.create(treeViewer, focusCellManager, actSupport, feature);
			} else {
				/* TableViewer */TableViewer tableViewer = ((TableViewer) getColumnViewer());

				/* TableViewerFocusCellManager */TableViewerFocusCellManager focusCellManagerTable = null;

				/* ColumnViewerEditorActivationStrategy */ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(
						tableViewer) {
					protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
						_selectedColumnIndex = ((ViewerCell) event.getSource()).getColumnIndex();
						_currentWidget = ((ViewerCell) event.getSource()).getItem();

						_isMouseActivaton = isMouseActivationEvent(event);

						/* boolean */boolean result = (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL)
								|| (_isMouseActivaton)
								|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && (event.keyCode == SWT.CR || event.keyCode == SWT.F2))
								|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;

						return result;
					}
				};

				int feature = ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION;

				// The table gets a null focus cell manager, so PDPFocusCellHighlighter and the
				// navigation strategy apply only to trees.
				TableViewerEditor.create(tableViewer, focusCellManagerTable, actSupport, feature);
			}
		}
	}

	/**
	 * Add the value change listener
	 * 
	 * @param cellEditor The cell editor
	 */
	protected void addValueChangeListner(/* final CellEditor */final CellEditor cellEditor) {
		// The tracker is added only when the editor control has an adapter list and that list is
		// empty, so repeated calls add at most one tracker here.
		if (!(cellEditor == null || cellEditor.getControl() == null
				|| ((PDPAbstractControl) cellEditor.getControl()).getAdapters() == null || !((PDPAbstractControl) cellEditor
				.getControl()).getAdapters().isEmpty())) {
			/* PDPAdapter */PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					changeEvent(notification);
					// A focus-lost notification closes the editor, except while traverse is
					// reopening an editor. Traverse itself moves focus between cells and would
					// otherwise close the editor it has just opened.
					if (isOnFocusLost() && !_isOnTraverse) {
						getColumnViewer().cancelEditing();
					}
				}
			};
			((PDPAbstractControl) cellEditor.getControl()).getAdapters().add(changeTracker);
		}
	}

	/**
	 * Return true if it is a mouse selection event and cell changed NOTE: first cell selection is NOT cell change !!!
	 * 
	 * @param event Column viewer event
	 * @return true if the mouse event should activate the cell editor
	 */
	protected boolean isMouseActivationEvent(/* ColumnViewerEditorActivationEvent */ColumnViewerEditorActivationEvent event) {
		// In double-click mode only one activation event type counts as a mouse activation, and
		// the first click handling below is skipped.
		if (isDoubleClickSelection) { // we only accept double click on cell to go in edit mode
			if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) {
				return true;
			}
			return false;
		}

		/* boolean */boolean result = (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
				&& event.sourceEvent != null
				&& ((MouseEvent) event.sourceEvent).button == 1);

		// Do not active cell editor on first cell selection
		if (!_isFirstClickSelection && result) {
			// With first click selection off, a left click edits only when it hits the same item
			// and column as the previous click. The first click on a new cell only selects it.
			result = (_currentWidget == _lastWidget && _selectedColumnIndex == _lastSelectedColumnIndex);

			// The clicked cell is recorded on every left click, so a third click is compared with
			// the second.
			_lastSelectedColumnIndex = _selectedColumnIndex;
			_lastWidget = _currentWidget;

			// Manage swap cell editor
			if (!result)// new cell selected
			{
				// if cell editor is active
				if (getColumnViewer().isCellEditorActive()) {
					// When the click switches cells with an editor open, the editor's element,
					// property and value are read after cancelEditing and written through _modify.
					// cancelEditing alone discards the editor's changes.
					PDPGenericCellEditor _genericCellEditor = getCurrentCellEditor();
					if (_genericCellEditor != null) {
						// _isUpdating is true around the write, so code checking isUpdating() can
						// tell these changes apart.
						_isUpdating = true;
						// cancel editing
						getColumnViewer().cancelEditing();
						// retrieve the previous values
						_element = _genericCellEditor.getElement();
						_property = _genericCellEditor.getProperty();
						_value = _genericCellEditor.getValue();
						/* PDPAbstractCellModifier */PDPAbstractCellModifier cellModifier = (PDPAbstractCellModifier) getColumnViewer().getCellModifier();
						if (_element != null) {
							Object returnedElement = cellModifier._modify(_element, _property, _value);
							if (returnedElement != _element) {
								_genericCellEditor.setElement(returnedElement);
							}
							_element = null;
							_property = null;
							_value = null;
						}
						_isUpdating = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * On the cell editor change event
	 * 
	 * @param notification The event notification
	 */
	public void changeEvent(/* PDPNotification */PDPNotification notification) {
		/* PDPAbstractControl */PDPAbstractControl source = (PDPAbstractControl) notification.getSource();
		/* String */String property = source.getProperty();
		/* Object */Object element = source.getElement();
		/* Object */Object value = source.getValue();
		// When the notifying control carries no element or property, both are taken from its
		// parent PDPAbstractControl. The value still comes from the original source.
		if (element == null || property == null) {
			/* Control */Control control = source.getParent();
			if (control instanceof PDPAbstractControl) { // the parent control holds the element and property
				source = (PDPAbstractControl) control;
				property = source.getProperty();
				element = source.getElement();
			}
		}
		if (this.getColumnViewer().getCellModifier().canModify(element, property)) {
			Object returnedElement = ((PDPAbstractCellModifier) this.getColumnViewer().getCellModifier())._modify(
					element, property, value);
			if (returnedElement != element) {
				// The control that supplied the element receives the replacement returned by
				// _modify.
				source.setElement(returnedElement);
			}
		}
	}

	public Event _traverseEvent = null;

	/**
	 * On key up event
	 * 
	 * @param event The widget event
	 */
	protected void traverse(/* Event */Event event) {
		// Publishes the event being handled. It is cleared only at the end of a completed move.
		this._traverseEvent = event;
		// Clearing _isMouseActivaton keeps selectionChangeEvent from treating the selection change
		// caused by this move as a mouse click.
		this._isMouseActivaton = false;
		/* String */String property = null;
		Object value = null;
		/* Object */Object editedElement = null;
		/* ColumnViewer */ColumnViewer columnViewer = getColumnViewer();
		// Only Escape, Return, Tab, Shift+Tab and the four arrows are handled. Every other key
		// returns untouched.
		if (event.detail != SWT.TRAVERSE_ESCAPE && event.detail != SWT.TRAVERSE_RETURN
				&& event.detail != SWT.TRAVERSE_TAB_PREVIOUS && event.detail != SWT.TRAVERSE_TAB_NEXT
				&& event.keyCode != SWT.ARROW_DOWN && event.keyCode != SWT.ARROW_UP && event.keyCode != SWT.ARROW_LEFT
				&& event.keyCode != SWT.ARROW_RIGHT) {
			return;
		}
		// Ctrl and Ctrl-modified keys are handed back with doit true, so Ctrl+arrows reach the
		// navigation strategy's expand and collapse handling instead of moving the editor.
		if (event.keyCode == SWT.CTRL || (event.stateMask & SWT.CTRL) != 0) {
			event.doit = true;
			return;
		}

		/* int */int selectedColumn = 0;

		/* PDPGenericCellEditor */PDPGenericCellEditor activeCellEditor = null;
		/* boolean */boolean isContentAssistActive = columnViewer.isCellEditorActive();

		// Without an active cell editor, tabbing is left to the control
		if (!isContentAssistActive && (event.detail == SWT.TRAVERSE_TAB_PREVIOUS || event.detail == SWT.TRAVERSE_TAB_NEXT)) {
			// isContentAssistActive holds whether any cell editor of the viewer is active. With
			// none active, Tab and Shift+Tab keep their normal focus traversal.
			event.doit = true;
			return;
		}

		/* boolean */boolean canMoveWithArrowL = true;
		/* boolean */boolean canMoveWithArrowR = true;
		/* boolean */boolean canMoveWithArrowU = true;
		/* boolean */boolean canMoveWithArrowD = true;

		if (event.detail == SWT.TRAVERSE_ESCAPE) {
			if (isContentAssistActive) {
				columnViewer.cancelEditing();
			} else {
				// Without an active editor, Escape moves focus to the grandparent of the viewer
				// control.
				columnViewer.getControl().getParent().getParent().setFocus();
			}
			return;
		}
		// selectedColumn counts the entries before the active editor, which matches the column
		// index because the viewer maps editors to columns by array position. With no active
		// editor it ends at the array length.
		for (CellEditor cellEditor : this._cellEditors) {
			if (cellEditor instanceof PDPGenericCellEditor && cellEditor.isActivated()) {
				activeCellEditor = (PDPGenericCellEditor) cellEditor;
				property = activeCellEditor.getProperty();
				value = activeCellEditor.getValue();
				// While content assist is open, the key is left untouched (doit unchanged), so the
				// proposal popup receives it.
				if (activeCellEditor.getPDPControl() != null
						&& activeCellEditor.getPDPControl().isContentAssistOpen()) { // If CA is open then we return
																						// and skip the cell editor
																						// traverse
					return;
				}
				if (activeCellEditor.getControl() instanceof PDPAbstractControl) {
					canMoveWithArrowL = ((PDPAbstractControl) activeCellEditor.getControl())
							.canMoveWithArrowLeft();
					canMoveWithArrowR = ((PDPAbstractControl) activeCellEditor.getControl())
							.canMoveWithArrowRight();
					canMoveWithArrowU = ((PDPAbstractControl) activeCellEditor.getControl())
							.canMoveWithArrowUp();
					canMoveWithArrowD = ((PDPAbstractControl) activeCellEditor.getControl())
							.canMoveWithArrowDown();
				}
				break;
			}
			selectedColumn++;
		}

		// editedElement is set only when an editor is active and it is a PDPGenericCellEditor.
		// Otherwise the modifyElement calls below change nothing.
		if (property != null && isContentAssistActive) {
			editedElement = ((StructuredSelection) columnViewer.getSelection()).getFirstElement();
		}

		/* Object */Object element = ((StructuredSelection) columnViewer.getSelection()).getFirstElement();
		// With nothing selected, navigation starts from the first input element, or from the input
		// itself when it is not a List. Column -1 makes a forward move land on the first editable
		// column. An empty List input or a null input stops here.
		if (element == null) {
			Object input = columnViewer.getInput();
			if (input instanceof List) {
				/* List<?> */List<?> objects = (List<?>) input;
				if (objects.size() <= 0) {
					return;
				}
				element = objects.get(0);
			} else {
				if (input == null) {
					return;
				}
				element = input;
			}
			selectedColumn = -1;
		}

		/* Object */Object nextElement = element;
		/* int */int col;
		switch (event.detail) {
		case SWT.TRAVERSE_RETURN:
			
			// Return in the description column (3, or 4 for the GELine viewers) first has the
			// wrapper's section add an item. It then moves to the next editable line like any
			// Return.
			if (isOnDescriptionColumn(selectedColumn, editedElement)) {			
				if(this._cellEditorWrapper instanceof AbstractGLineTreeViewer) {					
					AbstractGLineTreeViewer trv = (AbstractGLineTreeViewer) this._cellEditorWrapper;
					AbstractGLineEditSection sect = (AbstractGLineEditSection) trv._section;
					sect.handleAddItem();	
				}
								
				if (this._cellEditorWrapper instanceof AbstractGLineSecondLevelTreeViewer) {
					AbstractGLineSecondLevelTreeViewer trv = 
							(AbstractGLineSecondLevelTreeViewer) this._cellEditorWrapper;
					AbstractGLineSecondLevelEditSection sect = 
							(AbstractGLineSecondLevelEditSection) trv._section;
					sect.handleAddItem();		
				}
				
				if (this._cellEditorWrapper instanceof BlockBaseGGTreeViewer) {
					BlockBaseGGTreeViewer trv	= (BlockBaseGGTreeViewer) this._cellEditorWrapper;
					BlockBaseGGEditSection sect = (BlockBaseGGEditSection) trv._section;					
					sect.handleAddItem();					
				}
				
				}
			nextElement = findNextEditableLine(nextElement);
			if (nextElement == null) {
				if (isContentAssistActive) {
					columnViewer.cancelEditing();
				}
				// When no line is left in that direction, editing closes and the key goes back to
				// the parent with doit true. The pending value is still written.
				event.doit = true; // on laisse le soin au parent de gèrer la navigation clavier
				modifyElement(editedElement, property, value);
				return;
			} else {
				// keep the same column on the new line if editable, otherwise start from the first editable column
				col = editColumnOrNextPossible(nextElement, selectedColumn - 1);
				// Searching from selectedColumn - 1 returns selectedColumn itself when it is
				// editable on the new line. For example, from column 2 the search starts at 2. Any
				// other result means that column is not editable there, so the first editable
				// column is used instead.
				if (col != selectedColumn) {
					selectedColumn = editColumnOrNextPossible(nextElement, -1);
				}
			}
			break;
		case SWT.TRAVERSE_TAB_PREVIOUS:
			col = editColumnOrPreviousPossible(nextElement, selectedColumn);
			// A result at or after selectedColumn means the backward search wrapped without
			// finding an editable column to the left. The move then goes to the previous editable
			// line.
			if (col >= selectedColumn) { // on remonte d'une ligne si on recule d'une colonne !
				nextElement = findPreviousEditableLine(nextElement);
				if (nextElement == null) {
					if (isContentAssistActive) {
						columnViewer.cancelEditing();
					}
					event.doit = true; // on laisse le soin au parent de gèrer la navigation clavier
					modifyElement(editedElement, property, value);
					return;
				} else {
					// Searching back from the column count starts at the last column, so this
					// picks the last editable column.
					selectedColumn = editColumnOrPreviousPossible(nextElement, columnViewer.getColumnProperties().length);
				}
			} else {
				selectedColumn = col;
			}
			break;
		case SWT.TRAVERSE_TAB_NEXT:
			col = editColumnOrNextPossible(nextElement, selectedColumn);
			// Example with editable columns 1 and 4: Tab from column 4 finds nothing after it and
			// wraps to 1, and since 1 <= 4 the move goes to the next line. A result of -1 (nothing
			// editable) also moves to the next line.
			if (col <= selectedColumn) { // on commence par la première colonne si on avance d'une ligne !
				nextElement = findNextEditableLine(nextElement);
				if (nextElement == null) {
					if (isContentAssistActive) {
						columnViewer.cancelEditing();
					}
					event.doit = true; // on laisse le soin au parent de gèrer la navigation clavier
					modifyElement(editedElement, property, value);
					return;
				} else {
					selectedColumn = editColumnOrNextPossible(nextElement, -1);
				}
			} else {
				selectedColumn = col;
			}
			break;
		}

		switch (event.keyCode) {
		case SWT.ARROW_DOWN:
			// If the editor control refuses the arrow move, the key stays with that control.
			if (!canMoveWithArrowD) {
				event.doit = true;
				return;
			}
			nextElement = findNextEditableLine(nextElement);
			if (nextElement == null) {
				if (isContentAssistActive) {
					columnViewer.cancelEditing();
				}
				event.doit = true; // on laisse le soin au parent de gèrer la navigation clavier
				modifyElement(editedElement, property, value);
				return;
			} else {
				// keep the same column on the new line if editable, otherwise start from the first editable column
				col = editColumnOrNextPossible(nextElement, selectedColumn - 1);
				if (col != selectedColumn) {
					selectedColumn = editColumnOrNextPossible(nextElement, -1);
				}
			}
			break;
		case SWT.ARROW_RIGHT:
			// on met le focus sur la cellule suivante
			if (!canMoveWithArrowR) {
				event.doit = true;
				return;
			}

			col = editColumnOrNextPossible(nextElement, selectedColumn);
			if (col <= selectedColumn) { // on commence par la première colonne si on avance d'une ligne !
				nextElement = findNextEditableLine(nextElement);
				if (nextElement == null) {
					if (isContentAssistActive) {
						columnViewer.cancelEditing();
					}
					event.doit = true; // on laisse le soin au parent de gèrer la navigation clavier
					modifyElement(editedElement, property, value);
					return;
				} else {
					selectedColumn = editColumnOrNextPossible(nextElement, -1);
				}
			} else {
				selectedColumn = col;
			}
			break;
		case SWT.ARROW_LEFT:
			// on met le focus sur la cellule précédente
			if (!canMoveWithArrowL) {
				event.doit = true;
				return;
			}
			col = editColumnOrPreviousPossible(nextElement, selectedColumn);
			if (col >= selectedColumn) { // on recule d'une ligne si on recule d'une colonne
				nextElement = findPreviousEditableLine(nextElement);
				if (nextElement == null) {
					if (isContentAssistActive) {
						columnViewer.cancelEditing();
					}
					event.doit = true; // on laisse le soin au parent de gèrer la navigation clavier
					modifyElement(editedElement, property, value);
					return;
				} else {
					selectedColumn = editColumnOrPreviousPossible(nextElement, columnViewer.getColumnProperties().length);
				}
			} else {
				selectedColumn = col;
			}
			break;
		case SWT.ARROW_UP:
			if (!canMoveWithArrowU) {
				event.doit = true;
				return;
			}
			nextElement = findPreviousEditableLine(nextElement);
			if (nextElement == null) {
				if (isContentAssistActive) {
					columnViewer.cancelEditing();
				}
				event.doit = true; // on laisse le soin au parent de gèrer la navigation clavier
				modifyElement(editedElement, property, value);
				return;
			}
			// keep the same column on the new line if editable, otherwise start from the first editable column
			col = editColumnOrNextPossible(nextElement, selectedColumn - 1);
			if (col != selectedColumn) {
				selectedColumn = editColumnOrNextPossible(nextElement, -1);
			}

			break;

		}

		Object returnedElement = modifyElement(editedElement, property, value);
		// modifyElement may hand back a different object for the edited line. When the move stays
		// on that same line, the returned object replaces nextElement, so the selection and the
		// editor target the current element rather than the old one.
		if (nextElement == editedElement && returnedElement != nextElement) {
			nextElement = returnedElement; // we need to resync the edited element before switching
		}

		// doit false stops the key from also doing its default traversal once the move has been
		// handled here.
		event.doit = false;
		StructuredSelection structuredSelection = new StructuredSelection(nextElement);
		// If the wrapper rejects the selection, it is set once more and the column falls back to
		// the first editable one of that line.
		try {
			_cellEditorWrapper.setSelection(structuredSelection, true);
		} catch (IllegalArgumentException e) {
			_cellEditorWrapper.setSelection(structuredSelection, true);
			selectedColumn = editColumnOrNextPossible(nextElement, -1);
		}
		this._selectedColumnIndex = selectedColumn;
		if (isContentAssistActive) {
			columnViewer.cancelEditing();
		}

		// A negative column means no editable column was found, so no editor is opened.
		if (selectedColumn >= 0) {
			// With _lastWidget cleared, the next mouse click never matches as a repeat click on
			// this cell. With first click selection off, that click therefore selects before it
			// edits.
			this._lastWidget = null; // reset the last clicked cell
			// Level 0 expands only the ancestors, so the target line is visible before the editor
			// opens.
			if (getColumnViewer() instanceof TreeViewer) {
				((TreeViewer) getColumnViewer()).expandToLevel(nextElement, 0);
			}
			// _isOnTraverse stays true while the editor is reopened, so the tracker from
			// addValueChangeListner does not cancel editing on the focus change this move causes.
			this._isOnTraverse	= true;
			columnViewer.editElement(nextElement, selectedColumn);
			columnViewer.editElement(nextElement, selectedColumn);
			this._isOnTraverse = false;
		}
		this._traverseEvent = null;
	}

	
	
	private boolean isOnDescriptionColumn(int selectedColumn, Object editedElement) {
		if (!(this._cellEditorWrapper instanceof GELineTreeViewer) &&
			!(this._cellEditorWrapper instanceof GELineSecondLevelTreeViewer) && 
			selectedColumn == 3) 
			return true;
		
		if (((this._cellEditorWrapper instanceof GELineTreeViewer) ||
				(this._cellEditorWrapper instanceof GELineSecondLevelTreeViewer)) && 
				selectedColumn == 4) 
				return true;
		
		return false;
	}

	
	
	/**
	 * Modidy the element
	 * 
	 * @param editedElement The edited element
	 * @param property The property
	 * @param value The value
	 * @return The element if it has changed
	 */
	protected Object modifyElement(/* Object */Object editedElement, /* String */String property, Object value) {
		/* Object */Object returnedElement = editedElement;
		// Returns editedElement unchanged when the element or property is null, or when canModify
		// refuses.
		if (editedElement != null && property != null) {
			/* ColumnViewer */ColumnViewer columnViewer = getColumnViewer();
			this._isUpdating = true;
			if (columnViewer.getCellModifier().canModify(editedElement, property)) {
				returnedElement = ((PDPAbstractCellModifier) columnViewer.getCellModifier()).
				_modify(editedElement, property, value);
			}
			this._isUpdating = false;
		}
		return returnedElement;
	}

	/**
	 * Get the viewer
	 * 
	 * @return The viewer
	 */
	protected ColumnViewer getColumnViewer() {
		return this._cellEditorWrapper.getColumnViewer();
	}

	/**
	 * Returns the curent cell editor NULL if no editor
	 * 
	 * @return current cell editor
	 */
	public PDPGenericCellEditor getCurrentCellEditor() {
		// Returns the first activated generic editor, or null.
		if (this._cellEditors != null) {
			for (CellEditor cellEditor : this._cellEditors) {
				if (cellEditor instanceof PDPGenericCellEditor && cellEditor.isActivated()) {
					return (PDPGenericCellEditor) cellEditor;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Is updating
	 * 
	 * @return true if is updating
	 */
	public boolean isUpdating() {
		return this._isUpdating;
	}

	/**
	 * Set the updating state
	 * 
	 * @param isUpdating The new state
	 */
	public void isUpdating(/* boolean */boolean isUpdating) {
		this._isUpdating = isUpdating;
	}

	/* boolean */boolean isCellEditorActive = false; // true if QAC is active

	/**
	 * Restore the edition the cell state
	 */
	public void restoreCellEditorState() {
		/* Object */Object editedElement;
		editedElement = ((StructuredSelection) getColumnViewer().getSelection()).getFirstElement();
		// The editor reopens at _selectedColumnIndex only when there is a selection, and read-only
		// is always lifted. Without a selection the isCellEditorActive flag stays set.
		if (editedElement != null) {
			if (this.isCellEditorActive) {
				getColumnViewer().editElement(editedElement, this._selectedColumnIndex);
				this.isCellEditorActive = false; // reset trigger
			}
			PDPGenericCellEditor cellEditor = getCurrentCellEditor();
			if (cellEditor != null) {
				cellEditor.setReadonly(false);
			}
			if (this._cellEditor != null) {
				this._cellEditor.setReadonly(false);
			}
		} else {
			if (this._cellEditor != null) {
				this._cellEditor.setReadonly(false);
			}
		}
	}

	/**
	 * Save the edition the cell state
	 */
	public void saveCellEditorState() {
		/* ColumnViewer */ColumnViewer columnViewer = getColumnViewer();

		// Only an active editor is saved. It is closed and made read-only so no editor opens until
		// restoreCellEditorState.
		if (columnViewer.isCellEditorActive()) {
			/* remember the cell editor open in the cell to restore it after focus lost */
			this._cellEditor = getCurrentCellEditor(); // store the current cell editor
			if (this._cellEditor != null) {
				this.isCellEditorActive = true; // trigger for restore focus
				getColumnViewer().cancelEditing(); // close QAC to save value
				this._cellEditor.setReadonly(true); // prevent opening a cell editor
			}
		}
	}

	/**
	 * Returns true if there is at least one cell that can be edited int the line
	 * 
	 * @param newElement
	 * @return true if there is at least one cell that can be edited int this line
	 */
	protected boolean hasOneCellEditable(/* Object */Object newElement) {

		/* int */int nbCols = 0;
		/* int */int nbNonEditable = 0;
		/* String */String property;

		// Zero columns gives false.
		nbCols = getColumnViewer().getColumnProperties().length;

		// Get the cell to edit
		/* int */int i = -1;
		while (i < nbCols - 1) {
			i++;
			property = (String) getColumnViewer().getColumnProperties()[i];
			if (!getColumnViewer().getCellModifier().canModify(newElement, property)) {
				nbNonEditable++;
			}
		}

		// all cols are non editable state
		if (nbCols != nbNonEditable) {
			return true;
		}
		return false;
	}

	/**
	 * Edits the next column or the next possible column. If no following column is editable the search wraps around
	 * to the first columns of the same element.
	 * 
	 * @param newElement The element to check
	 * @param selectedColumn The index of the selected column
	 * @return The column to be used
	 */
	protected int editColumnOrNextPossible(Object newElement, int selectedColumn) {
		/* int */int col = selectedColumn;
		/* int */int nbCols = getColumnViewer().getColumnProperties().length;

		// Scans the columns after selectedColumn, then wraps. Example with 5 columns and
		// selectedColumn 2: it checks 3 and 4, then 0, 1 and 2. Passing -1 checks every column
		// from 0.
		while (col < nbCols - 1) {
			col++;
			/* String */String property = (String) getColumnViewer().getColumnProperties()[col];
			if (getColumnViewer().getCellModifier().canModify(newElement, property)) {
				return col;
			}
		}

		// The wrap ends at selectedColumn itself, so the selected column is the last candidate.
		// The result is -1 only when nothing in the range is editable.
		col = -1;
		while (col < selectedColumn && col < getColumnViewer().getColumnProperties().length - 1) {
			col++;
			/* String */String property = (String) getColumnViewer().getColumnProperties()[col];
			if (getColumnViewer().getCellModifier().canModify(newElement, property)) {
				return col;
			}
		}

		return -1;
	}

	/**
	 * Edits the previous column or the previous possible column. If no preceding column is editable the search wraps
	 * around to the last columns of the same element.
	 * 
	 * @param newElement The element to check
	 * @param selectedColumn The selected index column
	 * @return The column index
	 */
	protected int editColumnOrPreviousPossible(Object newElement, int selectedColumn) {
		/* String */String property = null;
		/* int */int col = selectedColumn;

		// Scans down from selectedColumn - 1 to 0, then wraps from the last column down to
		// selectedColumn. Example with 5 columns and selectedColumn 2: 1, 0, 4, 3, 2.
		while (col > 0) {
			col--;
			property = (String) getColumnViewer().getColumnProperties()[col];
			if (getColumnViewer().getCellModifier().canModify(newElement, property)) {
				return col;
			}
		}
		col = getColumnViewer().getColumnProperties().length;

		while (selectedColumn < col) {
			col--;
			property = (String) getColumnViewer().getColumnProperties()[col];
			if (getColumnViewer().getCellModifier().canModify(newElement, property)) {
				return col;
			}
		}
		return -1;
	}

	/**
	 * Find the previous editable line
	 * 
	 * @param element The start element
	 * @return The element
	 */
	protected Object findPreviousEditableLine(Object element) {
		if (getColumnViewer() instanceof TreeViewer) {
			return findPreviousEditableLineForTree(element);
		}
		if (getColumnViewer() instanceof TableViewer) {
			return findPreviousEditableLineForTable(element);
		}
		return null;
	}

	/**
	 * Find the next editable line
	 * 
	 * @param element The start element
	 * @return The element
	 */
	protected Object findNextEditableLine(Object element) {
		if (getColumnViewer() instanceof TreeViewer) {
			return findNextEditableLineForTree(element);
		}
		if (getColumnViewer() instanceof TableViewer) {
			return findNextEditableLineForTable(element);
		}
		return null;
	}

	/**
	 * Find the next editable line
	 * 
	 * @param element The start element
	 * @return The element
	 */
	protected Object findNextEditableLineForTree(/* Object */Object element) {
		// Candidate lines are the elements the content provider lists for the element's owner, so
		// moves never leave that list.
		PDPContentProvider contentProvider = (PDPContentProvider) getColumnViewer().getContentProvider();
		/* Object[] */Object[] objects = contentProvider.getAllElements(contentProvider.getOwner(element));
		if (objects != null && objects.length > 0) {
			/* boolean */boolean found = false;
			for (/* int */int i = 0; i < objects.length; i++) {
				if (found) {
					// first editable line after the element
					if (this.hasOneCellEditable(objects[i])) {
						return objects[i];
					}
				}
				// PDPInternalObject entries are matched by getIndex, all others by identity.
				if (element instanceof PDPInternalObject) {
					/* PDPInternalObject */PDPInternalObject current = (PDPInternalObject) objects[i];
					/* PDPInternalObject */PDPInternalObject selected = (PDPInternalObject) element;
					if (current.getIndex() == selected.getIndex()) {
						// A match on the last entry leaves found false, which leads to the
						// fallback below.
						if (i + 1 == objects.length) {
							found = false;
						} else {
							found = true;
						}
					}
				} else if (objects[i] == element) {
					if (i + 1 == objects.length) {
						found = false;
					} else {
						found = true;
					}
				}
			}
			// Reached when the element is the last entry or is not listed at all. The last entry
			// is returned if it is editable, so a move from the last line lands on that same line
			// again. Null is returned when a match had no editable entry after it.
			if (!found && objects.length > 0 && hasOneCellEditable(objects[objects.length - 1])) {
				return objects[objects.length - 1];
			}
		}
		return null;
	}

	/**
	 * Find the next editable line
	 * 
	 * @param element The start element
	 * @return The element
	 */
	protected Object findNextEditableLineForTable(/* Object */Object element) {
		/* Object */Object nextElement = element;
		Object[] elementsSorted;

		// Line order follows the viewer: the input list or the content provider elements, sorted
		// with the viewer's comparator when one is set.
		if (getColumnViewer().getInput() instanceof List<?>) {
			elementsSorted = ((List<?>) getColumnViewer().getInput()).toArray();
		} else if (getColumnViewer().getContentProvider() instanceof IStructuredContentProvider) {
			/* IStructuredContentProvider */IStructuredContentProvider contentProvider = (IStructuredContentProvider) getColumnViewer()
					.getContentProvider();
			elementsSorted = contentProvider.getElements(getColumnViewer().getInput());
		} else {
			elementsSorted = new Object[0];
		}
		if (getColumnViewer().getComparator() != null) {
			getColumnViewer().getComparator().sort(getColumnViewer(), elementsSorted);
		}

		/* List<Object> */List<Object> _items = new ArrayList<Object>(elementsSorted.length);

		for (/* int */int i = 0; i < elementsSorted.length; i++) {
			_items.add(elementsSorted[i]);
		}

		/* int */int currentIdx = _items.indexOf(element);

		// Returns the first editable line after the element. If there is none, it returns the last
		// line scanned, which may not be editable. The element itself is returned when it is last
		// or the list is empty, and a missing element (index -1) scans from the first line. For a
		// non-null element this never returns null.
		while (currentIdx < _items.size() - 1) {
			nextElement = _items.get(++currentIdx);
			if (hasOneCellEditable(nextElement)) {
				return nextElement;
			}
		}

		return nextElement;
	}

	/**
	 * Find the previous editable line
	 * 
	 * @param element The element for reference
	 * @return The element
	 */
	protected Object findPreviousEditableLineForTree(/* Object */Object element) {

		PDPContentProvider contentProvider = (PDPContentProvider) getColumnViewer().getContentProvider();
		/* Object[] */Object[] objects = contentProvider.getAllElements(contentProvider.getOwner(element));
		if (objects.length > 0) {
			/* Object */Object previousObject = objects[0];
			boolean found = false;
			// previousObject trails the scan and skips only the element itself. It is returned
			// once an editable entry follows the element, or else when the scan ends. Null is
			// returned when the element is first and the entry after it is editable.
			for (/* int */int i = 0; i < objects.length; i++) {
				if (found) {
					if (this.hasOneCellEditable(objects[i])) {
						if (previousObject == element)
						{
							return null;
						}
						return previousObject;
					}
				}
				if (objects[i] == element) {
					found = true;
				} else {
					previousObject = objects[i];
				}
			}
			return previousObject;
		}
		return null;
	}

	/**
	 * Find the previous editable line
	 * 
	 * @param element The start element
	 * @return The element
	 */
	protected Object findPreviousEditableLineForTable(/* Object */Object element) {
		/* Object */Object previousElement = element;
		Object[] elementsSorted;

		if (getColumnViewer().getInput() instanceof List<?>) {
			elementsSorted = ((List<?>) getColumnViewer().getInput()).toArray();
		} else if (getColumnViewer().getContentProvider() instanceof IStructuredContentProvider) {
			/* IStructuredContentProvider */IStructuredContentProvider contentProvider = (IStructuredContentProvider) getColumnViewer()
					.getContentProvider();
			elementsSorted = contentProvider.getElements(getColumnViewer().getInput());
		} else {
			elementsSorted = new Object[0];
		}
		if (getColumnViewer().getComparator() != null) {
			getColumnViewer().getComparator().sort(getColumnViewer(), elementsSorted);
		}

		/* List<Object> */List<Object> _items = new ArrayList<Object>(elementsSorted.length);

		for (/* int */int i = 0; i < elementsSorted.length; i++) {
			_items.add(elementsSorted[i]);
		}

		/* int */int currentIdx = _items.indexOf(element);

		// Mirror of the forward scan. It falls back to the first line even when that line is not
		// editable, or to the element itself when it is first or the list is empty.
		while (currentIdx > 0) {
			previousElement = _items.get(--currentIdx);
			if (hasOneCellEditable(previousElement)) {
				return previousElement;
			}
		}

		return previousElement;
	}

	/**
	 * Selection change event
	 * 
	 * @param event The SWT event
	 */
	protected void selectionChangeEvent(/* SelectionChangedEvent */SelectionChangedEvent event) {
		// Handles only a mouse activation in single-click mode with a column in range. The flag is
		// consumed immediately.
		if ((!isDoubleClickSelection && this._isMouseActivaton) && this._selectedColumnIndex >= 0 && this._selectedColumnIndex < getColumnViewer().getColumnProperties().length) {
			this._isMouseActivaton = false;

			// _isOnSelectionChange blocks nested handling while this handler edits the viewer.
			if (!this._isOnSelectionChange) {
				this._isOnSelectionChange = true;

				/* ColumnViewer */ColumnViewer columnViewer = getColumnViewer();
				if (getColumnViewer() instanceof TreeViewer) {
					columnViewer.cancelEditing();
				}

				/* PDPAbstractCellModifier */PDPAbstractCellModifier cellModifier = (PDPAbstractCellModifier) columnViewer.getCellModifier();
				// A value stored by triggerEditorActivationEvent is written before the editor
				// moves, then cleared.
				if (this._element != null) {
					cellModifier._modify(this._element, this._property, this._value);
					this._element = null;
					this._property = null;
					this._value = null;
				}

				if (getColumnViewer() instanceof TreeViewer) {
					/* Object */Object element = ((StructuredSelection) event.getSelection()).getFirstElement();
					// Passing the index + 1 makes the backward search start at the clicked column.
					// A click in column 2 checks 2, then 1 and 0, then wraps from the last column.
					this._selectedColumnIndex = editColumnOrPreviousPossible(element, this._selectedColumnIndex + 1);
					if (element != null && this._selectedColumnIndex >= 0) {
						columnViewer.editElement(element, this._selectedColumnIndex);
						addValueChangeListner(getCurrentCellEditor());
					}
				}
				this._isOnSelectionChange = false;

			}
		} else { // first click selection
			// Without edit on first click, a pending value is still written when the selection
			// changes.
			if (!this._isOnSelectionChange && !this._isFirstClickSelection) {
				/* ColumnViewer */ColumnViewer columnViewer = getColumnViewer();
				/* PDPAbstractCellModifier */PDPAbstractCellModifier cellModifier = (PDPAbstractCellModifier) columnViewer.getCellModifier();
				if (this._element != null) {
					cellModifier._modify(this._element, this._property, this._value);
					this._element = null;
					this._property = null;
					this._value = null;
				}
			}
		}
	}

	/*
	 * Public Methods
	 * ===============================================================================
	 */
	/**
	 * Stores the values of the active cell editor and closes it when the activation event is of type 2
	 * 
	 * @param event
	 */
	public void triggerEditorActivationEvent(/* ColumnViewerEditorActivationEvent */ColumnViewerEditorActivationEvent event) {
		/* ColumnViewer */ColumnViewer columnViewer = getColumnViewer();

		// On this event type the active editor's element, property and value are stored and the
		// editor is closed. selectionChangeEvent writes them afterwards.
		if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
			if (columnViewer.isCellEditorActive()) {
				/* PDPGenericCellEditor */PDPGenericCellEditor cellEditor = getCurrentCellEditor();
				addValueChangeListner(cellEditor);
				if (cellEditor != null) {
					this._isUpdating = true;
					columnViewer.cancelEditing();
					this._element = cellEditor.getElement();
					this._property = cellEditor.getProperty();
					this._value = cellEditor.getValue();
					this._isUpdating = false;
				}
			}
		}
	}

	/**
	 * Test if the content assist of the active cell editor is open
	 * 
	 * @return true if the content assist is open
	 */
	protected boolean isContentAssistActive() {
		for (CellEditor cellEditor : this._cellEditors) {
			if (cellEditor instanceof PDPGenericCellEditor && cellEditor.isActivated()) {
				/* PDPGenericCellEditor */PDPGenericCellEditor genericCellEditor = (PDPGenericCellEditor) cellEditor;
				if (genericCellEditor.getPDPControl() != null
						&& genericCellEditor.getPDPControl().isContentAssistOpen()) {
					return true;
				}
			}
		}
		return false;
	}
}
