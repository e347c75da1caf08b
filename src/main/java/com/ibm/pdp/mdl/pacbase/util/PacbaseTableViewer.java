package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.explorer.view.action.PTRedoAction;
import com.ibm.pdp.explorer.view.action.PTRevertAction;
import com.ibm.pdp.explorer.view.action.PTUndoAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Extends {@link TableViewer} with a side composite for buttons
 */
public abstract class PacbaseTableViewer
    extends TableViewer
{

    public static final String copyright = "Licensed Materials - Property of IBM\n5725-T07\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private int _CHAR_WIDTH = 8;

    /**
     * Button identifier to add a new line
     */
    protected static final int _ADD_LINE = 0;

    /**
     * Button identifier to remove an existing line
     */
    protected static final int _REMOVE = 1;

    /**
     * Button identifier to move up an existing line
     */
    protected static final int _UP = 2;

    /**
     * Button identifier to move down an existing line
     */
    protected static final int _DOWN = 3;

    /*
     * table buttons
     */
    private Button[] _pbButtons = new Button[4];

    /**
     * Holding the editor's data
     */
    protected PTEditorData _editorData;

    /**
     * Holding the section
     */
    protected PTFlatPageSection _section;

    /**
     * Undo action
     */
    protected PTUndoAction _undoAction;

    /**
     * Redo action
     */
    protected PTRedoAction _redoAction;

    /**
     * Clipboard
     */
    protected Clipboard _clipboard = null;

    /**
     * Holding the section copy action
     */
    protected PTCopyAction _copyAction;

    /**
     * Holding the section paste action
     */
    protected PTPasteAction _pasteAction;

    /**
     * Revert action
     */
    protected PTRevertAction _revertAction;

    /**
     * Holding the table selection listener
     */
    protected ISelectionChangedListener _selectionChangedListener;

    /**
     * Holding the feature
     */
    protected EStructuralFeature _feature;

    /**
     * class constructor
     * 
     * @param parent the parent composite
     * @param data the parent section data
     * @param section table section
     * @param feature table feature
     */
    public PacbaseTableViewer(Composite parent, PTEditorData data, PTFlatPageSection section, EStructuralFeature feature) {
        // SWT.MULTI lets several rows be selected, which is why remove and move receive index
        // arrays rather than a single index.
        super(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);

        _editorData = data;
        _section = section;

        _feature = feature;
        // The order matters: the viewer is configured and its columns are built before any input
        // is set, and the button composite is created last so it follows the table in the parent's
        // layout. All of these call abstract methods while this constructor runs, so subclass
        // implementations run before the subclass's own field initializers.
        createTableControlGroup();
        createTable();

        // With a null feature no input is set here, and the table stays empty until input is set
        // elsewhere.
        if (_feature != null) {
            setInput(getInstances(_feature));
        }

        createButtonsComposite(parent);
    }

    /**
     * Gets the underlying feature instances used to build the viewer
     * 
     * @param feature the underlying feature
     * @return the underlying feature instances
     */
    protected abstract Object getInstances(EStructuralFeature feature);

    /**
     * The GridData of Table
     * 
     * @return the layout data of the table
     */
    protected GridData getGridDataForTable() {
        return new GridData(SWT.FILL, SWT.FILL, true, true);
    }

    private void createTableControlGroup() {
        // Hash lookup requires the elements to have consistent equals and hashCode for as long as
        // they are in the table.
        setUseHashlookup(true);
        setColumnProperties(getColumnNames());

        GridData gridData = getGridDataForTable();

        getTable().setLayoutData(gridData);

        getTable().setHeaderVisible(true);
        getTable().setLinesVisible(true);
        getTable().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());

        setContentProvider(defineContentProvider());
        // The column-0 provider also serves as the viewer-wide label provider. Each column gets
        // its own provider in createTable.
        setLabelProvider(defineLabelProvider(0));

        ColumnViewerToolTipSupport.enableFor(this);

        getTable().addKeyListener(new TableKeyListener());
        getTable().addTraverseListener(new TableTraverseListener());

        getTable().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent event) {
                handleFocusGained(event); // hook
            }

            public void focusLost(FocusEvent event) {
                handleFocusLost(event); // hook
            }
        });

        // The listener is kept in a field so it can be removed or re-added later.
        addSelectionChangedListener(_selectionChangedListener = new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                handleTableSelectionChanged(event); // hook
            }
        });

        /**
         * row height from the font, row width from the client area
         */
        getTable().addListener(SWT.MeasureItem, new Listener() {

            // Every row gets the height of the current font plus 3 pixels, for example 15 + 3 =
            // 18, and is as wide as the visible client area.
            public void handleEvent(Event event) {
                final int width = getTable().getClientArea().width;
                event.height = event.gc.getFontMetrics().getHeight() + 3;
                event.width = width;
            }
        });

    }

    /**
     * Gets the {@link IContentProvider} for the current {@link Table} implementation.
     * 
     * @return the {@link IContentProvider}
     */
    protected abstract IContentProvider defineContentProvider();

    /**
     * Gets the {@link ColumnLabelProvider} for the given column id.
     * 
     * @param i index of the column
     * 
     * @return the {@link ColumnLabelProvider}
     */
    protected abstract ColumnLabelProvider defineLabelProvider(int i);

    /**
     * Hook method for focus gained behavior
     * 
     * @param event the focus event
     */
    protected void handleFocusGained(FocusEvent event) {
    }

    /**
     * Hook method for focus lost behavior
     * 
     * @param event the focus event
     */
    protected void handleFocusLost(FocusEvent event) {
    }

    protected void createTable() {

        // getColumnNames and getColumnsLimits must each have at least getColumnNumber entries, or
        // the array access below fails.
        for (int i = 0; i < getColumnNumber(); i++) {
            // create the desired TableColumn for the given TableViewer
            final TableViewerColumn col = new TableViewerColumn(this, SWT.NONE);

            // get a reference to the underlying SWT TableColumn
            col.getColumn().setText(getColumnNames()[i]);
            // The width allows the longer of the header or the character limit, plus 2 characters,
            // at 8 pixels per character. For example, a header of 5 characters with a limit of 30
            // gives 8 * max(7, 32) = 256 pixels.
            col.getColumn().setWidth(_CHAR_WIDTH * Math.max(getColumnNames()[i].length() + 2, getColumnsLimits()[i] + 2));
            col.getColumn().setMoveable(false);
            col.setLabelProvider(defineLabelProvider(i));
            col.getColumn().setResizable(true);
            // Building the editing support calls getCellEditor for this column, so subclass cell
            // editors must already be available during construction.
            col.setEditingSupport(new PacEditingSupport(this, i));

        }

        getTable().setLinesVisible(true);
        getTable().setHeaderVisible(true);

    }

    /**
     * Gets the column's character limits for the current {@link Table} implementation.
     * 
     * @return the column's maximum number of characters
     */
    protected abstract int[] getColumnsLimits();

    /*
     * Create the Action buttons
     */
    private void createButtonsComposite(Composite container) {
        Composite composite = _editorData.getWidgetFactory().createComposite(container);
        GridData gridData = new GridData(GridData.FILL_VERTICAL);
        composite.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 3;

        composite.setLayout(gridLayout);

        // The loop index doubles as the button identifier, so _ADD_LINE, _REMOVE, _UP and _DOWN
        // must stay 0 to 3 within the array length.
        for (int i = 0; i < _pbButtons.length; i++) {
            Button button = null;
            if (i == _ADD_LINE) {
                String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
                button = _editorData.getWidgetFactory().createButton(composite, label, SWT.PUSH);
            } else if (i == _REMOVE) {
                String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
                button = _editorData.getWidgetFactory().createButton(composite, label, SWT.PUSH);
                // Remove, up and down start disabled, because nothing is selected yet.
                // refreshButtons enables them later.
                button.setEnabled(false);

            } else if (i == _UP) {
                button = _editorData.getWidgetFactory().createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
                button.setEnabled(false);
                // The move buttons show only an image, so the accessible name gives screen readers
                // a label for them.
                button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
                    @Override
                    public void getName(AccessibleEvent e) {

                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
                    }
                });

            } else if (i == _DOWN) {
                button = _editorData.getWidgetFactory().createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
                button.setEnabled(false);
                button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
                    @Override
                    public void getName(AccessibleEvent e) {

                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
                    }
                });
            }
            if (button != null) {
                gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
                button.setLayoutData(gridData);
                addSelectionListener(button);
                _pbButtons[i] = button;
            }
            // set buttons enable for read only
            if (!_editorData.isEditable()) {
                // In a read-only editor every button is disabled, add included.
                _pbButtons[i].setEnabled(false);
            }
        }

    }

    /**
     * Adds a {@link SelectionListener} to the given button.
     * 
     * @param pbControl the pressed button for which to listen
     */
    protected void addSelectionListener(Button pbControl) {
        pbControl.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                handleButtonSelected(event);
            }
        });
    }

    /**
     * Gets the destination {@link Entity} for paste operation
     * 
     * @return the paste destination
     */
    protected Entity getPasteDestination() {
        return null;
    }

    /**
     * Gets the destination feature for paste operation
     * 
     * @return the paste feature
     */
    protected EStructuralFeature getPasteFeature() {
        return null;
    }

    protected void handleButtonSelected(SelectionEvent event) {

        // A widget that is not one of the buttons yields -1. In that case nothing is handled, but
        // the buttons are still refreshed.
        int buttonId = getButtonIndex(event.widget);
        int[] steps = getTable().getSelectionIndices();

        if (buttonId == _ADD_LINE) {
            // Add uses only the first selected index, which is -1 when nothing is selected, so
            // handleAddItem must accept -1.
            handleAddItem(getTable().getSelectionIndex());
        }
        // Delete Button
        else if (buttonId == _REMOVE) {
            // delete input items
            getTable().remove(steps);
            // delete model items
            handleRemoveItems(steps);

        }
        // move Up Button
        // move Down Button
        else if (buttonId == _UP || buttonId == _DOWN) {
            // The direction passed on is the button identifier, either _UP or _DOWN.
            handleMoveItems(steps, buttonId);

        }

        // Buttons are refreshed after every action, because removals and moves change both the
        // selection and the row count.
        refreshButtons();
    }

    private int getButtonIndex(Widget widget) {
        int buttonIndex = -1;
        for (int i = 0; i < _pbButtons.length; i++) {
            // There is no break, so the last match wins. The buttons are distinct objects, so at
            // most one can match.
            if (_pbButtons[i] == widget) {
                buttonIndex = i;
            }
        }
        return buttonIndex;
    }

    /**
     * Affect the table input
     */
    protected abstract void setTableInput();

    /**
     * Handles a table item creation
     * 
     * @param index the selected item index
     */
    public abstract void handleAddItem(int index);

    /**
     * Handles one ore several items removal
     * 
     * @param indices the selected item indexes
     */
    public abstract void handleRemoveItems(int[] indices);

    /**
     * Handles one ore several items move up/down
     * 
     * @param indices the selected item indexes
     * @param direction the move direction, up/down
     */
    public abstract void handleMoveItems(int[] indices, int direction);

    protected void handleTableSelectionChanged(SelectionChangedEvent event) {
        refreshButtons();

    }

    /*
     * Control+C copies and Control+V pastes the selection
     */
    protected void handleCtrlKeyPressed(KeyEvent event) {
        // Copy and paste are active only when getPasteDestination returns non-null. The copy and
        // paste actions are not assigned in this class and must be set before either key is used.
        if (getPasteDestination() != null) {
            // The modifier state must be exactly Control, so Control+Shift combinations are
            // ignored.
            if (event.stateMask == SWT.CTRL) {
                if (event.keyCode == 'c') {
                    _copyAction.selectionChanged((IStructuredSelection) getSelection());
                    _copyAction.run();
                } else if (event.keyCode == 'v') {
                    _pasteAction.setPasteContext(getPasteDestination(), getPasteFeature());
                    _pasteAction.selectionChanged((IStructuredSelection) getSelection());
                    _pasteAction.run();
                }
            }
        }
    }

    /**
     * Accordingly refresh the buttons enablement
     */
    public void refreshButtons() {
        int itemCount = getTable().getItemCount();
        boolean deleteEnabled = true;
        boolean moveUpEnabled = true;
        boolean moveDownEnabled = true;

        // obtain selection indices
        int[] lineIndices = getTable().getSelectionIndices();
        // One selected row on the first line disables up, and one on the last line disables down.
        // For example, with 5 rows and rows 0 and 3 selected, up is off and down is on.
        if (lineIndices.length > 0) {
            for (int i = 0; i < lineIndices.length; i++) {
                int lineIndice = lineIndices[i];

                if (lineIndice <= 0) {
                    moveUpEnabled = false;
                }
                if (lineIndice >= itemCount - 1) {
                    moveDownEnabled = false;
                }
            }
        } else {
            // With no selection, remove, up and down are all disabled. Add is left untouched
            // except in the read-only case below.
            moveUpEnabled = false;
            moveDownEnabled = false;
            deleteEnabled = false;
        }

        _pbButtons[_REMOVE].setEnabled(deleteEnabled);
        _pbButtons[_UP].setEnabled(moveUpEnabled);
        _pbButtons[_DOWN].setEnabled(moveDownEnabled);

        // set buttons enable for read only
        if (!_editorData.isEditable()) {
            _pbButtons[_ADD_LINE].setEnabled(false);
            _pbButtons[_REMOVE].setEnabled(false);
            _pbButtons[_UP].setEnabled(false);
            _pbButtons[_DOWN].setEnabled(false);
        }
    }

    private void editItem(KeyEvent event) {
        TableItem[] items = getTable().getSelection();
        int nb = items.length;
        // edit only when a single item is selected
        if (nb == 1) {
            // Editing from this path always starts at column 1.
            editElement(items[0].getData(), 1);
        }

    }

    /**
     * Gets the column names for the current {@link Table} implementation.
     * 
     * @return the list of the column names
     */
    protected abstract String[] getColumnNames();

    /**
     * Gets the column number for the current {@link Table} implementation.
     * 
     * @return the column number
     */
    protected abstract int getColumnNumber();

    /**
     * Utility method to optimize navigation
     * 
     * @param column current column index
     * @return next one ...
     */
    protected int nextColumn(int column) {
        // Navigation wraps around using the table's real column count. With 4 columns, column 3
        // goes to 0.
        return column >= getTable().getColumnCount() - 1 ? 0 : column + 1;
    }

    /**
     * Utility method to optimize navigation
     * 
     * @param column current column index
     * @return previous one ...
     */
    protected int prevColumn(int column) {
        // With 4 columns, column 0 goes back to 3.
        return column <= 0 ? getTable().getColumnCount() - 1 : column - 1;
    }

    /**
     * Utility method to optimize editing
     * 
     * @param column start column
     */
    protected void editColumnOrNextPossible(int column) {

        Object elem = getSelectedElement();
        if (elem == null) {
            return;
        }

        int col = column;
        // Each column is tried at most once, starting at the given one. The loop stops at the
        // first column whose editor activates; if no column is editable, it returns after a full
        // cycle without editing.
        do {
            editElement(elem, col);
            if (isCellEditorActive()) {
                return;
            }
            col = nextColumn(col);
        } while (col != column);
    }

    /**
     * Utility method to optimize editing
     * 
     * @param column start column
     */
    protected void editColumnOrPrevPossible(int column) {

        Object elem = getSelectedElement();
        if (elem == null) {
            return;
        }

        int col = column;
        do {
            editElement(elem, col);
            if (isCellEditorActive()) {
                return;
            }
            col = prevColumn(col);
        } while (col != column);
    }

    /**
     * Utility method to optimize editing
     * 
     * @return the selected element if there is one
     */
    protected Object getSelectedElement() {
        // The selection is assumed to be structured. With several rows selected, only the first
        // one is edited.
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        if (selection == null || selection.isEmpty()) {
            return null;
        }
        return selection.getFirstElement();
    }

    /**
     * table cell editor
     */
    public class PacEditingSupport
        extends EditingSupport
    {

        private int _column = -1;
        private CellEditor _editor;

        public PacEditingSupport(ColumnViewer colViewer, int column) {
            super(colViewer);
            _column = column;
            // Passing an Integer routes this call to the viewer's per-column getCellEditor. The
            // editor is looked up once, its key and traverse listeners are attached once, and the
            // same editor is then shared by every row in this column.
            _editor = getCellEditor(new Integer(_column));
            if (_editor != null) {
                _editor.getControl().addKeyListener(new CellEditorKeyListener(_editor, _column));
                _editor.getControl().addTraverseListener(new CellEditorTraverseListener(_editor, _column));
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return PacbaseTableViewer.this.getCanEdit(element, _column);
        }

        @Override
        protected Object getValue(Object element) {
            return PacbaseTableViewer.this.getCellValue(element, _column);
        }

        @Override
        protected void setValue(Object element, Object value) {
            PacbaseTableViewer.this.setCellValue(element, value, _column);
            // Passing every column name as a property refreshes the whole row, not just the edited
            // cell.
            getViewer().update(element, getColumnNames());
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            // Any element other than an Integer gets the editor cached at construction.
            if (element instanceof Integer) {
                return PacbaseTableViewer.this.getCellEditor(((Integer) element).intValue());
            } else {
                return _editor;
            }
        }

    };

    /**
     * Gets the associated cell editor
     * 
     * @param columnIndex the column index
     * @return the matching cell editor
     */
    protected abstract CellEditor getCellEditor(int columnIndex);

    /**
     * Gets the value for the given element in the given column.
     * 
     * @param element the element
     * @param column the column
     * @return the value
     */
    protected abstract Object getCellValue(Object element, int column);

    /**
     * Stores the given value into the given element.
     * 
     * @param element the element
     * @param value the value
     * @param column the column
     */
    protected abstract void setCellValue(Object element, Object value, int column);

    /**
     * Determines if a cell of the given element and in the given column can be modified
     * 
     * @param element the element
     * @param column the column
     * @return <code>true</code> the edition of the provided cell is enabled, <code>false</code> otherwise
     */
    protected abstract boolean getCanEdit(Object element, int column);

    /**
     * Handles the arrow and F2 keys in a cell editor
     */
    public class CellEditorKeyListener
        extends KeyAdapter
    {

        private CellEditor _editor = null;
        private int _editorColumn = -1;

        public CellEditorKeyListener(CellEditor editor, int column) {
            _editor = editor;
            _editorColumn = column;
        }

        @Override
        public void keyPressed(KeyEvent event) {
            // Keys pressed with any modifier are passed through untouched.
            if (event.stateMask != 0) {
                return;
            }
            switch (event.keyCode) {
                case SWT.ARROW_UP: {
                    if (!_editor.isActivated()) {
                        event.doit = false;

                        // On the first row the index becomes -1, and the selection does not move.
                        int row = getTable().getSelectionIndex() - 1;
                        if (row < 0) {
                            break;
                        }

                        getTable().setSelection(row);
                        editColumnOrPrevPossible(_editorColumn);
                    }
                    break;
                }
                case SWT.ARROW_DOWN: {
                    if (!_editor.isActivated()) {
                        event.doit = false;
                        int row = getTable().getSelectionIndex() + 1;
                        if (row >= getTable().getItemCount()) {
                            break;
                        }

                        getTable().setSelection(row);
                        // Moving down also searches leftward from the same column, just as moving
                        // up does.
                        editColumnOrPrevPossible(_editorColumn);
                    }
                    break;
                }
                case SWT.F2: {
                    event.doit = false;
                    _editor.deactivate();
                    break;
                }
            }
        }
    }

    /**
     * Handles the traversal keys in a cell editor
     */
    public class CellEditorTraverseListener
        implements TraverseListener
    {

        private CellEditor _editor = null;
        private int _editorColumn = -1;

        public CellEditorTraverseListener(CellEditor editor, int column) {
            _editor = editor;
            _editorColumn = column;
        }

        public void keyTraversed(TraverseEvent event) {
            switch (event.detail) {
                case SWT.TRAVERSE_ESCAPE:
                    cancelEditing();
                    // Setting the detail to TRAVERSE_NONE keeps focus in the table instead of
                    // letting SWT move it to the next control.
                    event.detail = SWT.TRAVERSE_NONE;
                    break;
                case SWT.TRAVERSE_RETURN:
                    _editor.deactivate();
                    event.detail = SWT.TRAVERSE_NONE;
                    break;
                case SWT.TRAVERSE_TAB_NEXT:
                    // The search starts at the column after this one and may wrap around to the
                    // start of the same row.
                    editColumnOrNextPossible(nextColumn(_editorColumn));
                    event.detail = SWT.TRAVERSE_NONE;
                    break;
                case SWT.TRAVERSE_TAB_PREVIOUS:
                    editColumnOrPrevPossible(prevColumn(_editorColumn));
                    event.detail = SWT.TRAVERSE_NONE;
                    break;
            }

        }
    }

    /**
     * Handles the traversal keys in the table
     */
    public class TableTraverseListener
        implements TraverseListener
    {
        public void keyTraversed(TraverseEvent event) {
            // A plain Return starts editing at the first editable column. Because the detail is
            // then cleared, the switch below does nothing for it.
            if (event.detail == SWT.TRAVERSE_RETURN && event.stateMask == 0) {
                editColumnOrNextPossible(0);
                event.detail = SWT.TRAVERSE_NONE;
            }
            switch (event.detail) {
                case SWT.TRAVERSE_ESCAPE:
                    cancelEditing();
                    event.detail = SWT.TRAVERSE_NONE;
                    break;
                case SWT.TRAVERSE_TAB_PREVIOUS:
                    // Shift+Tab is swallowed, so focus stays on the table.
                    event.detail = SWT.TRAVERSE_NONE;

                    break;
                case SWT.TRAVERSE_TAB_NEXT:
                    // Tab re-applies the current selection, which notifies the selection listeners
                    // again, and keeps focus in the table.
                    setSelection(getSelection());
                    event.detail = SWT.TRAVERSE_NONE;
                    break;
            }
        }
    }

    /**
     * Handles the F2, Delete and Control keys in the table
     */
    public class TableKeyListener
        extends KeyAdapter
    {

        @Override
        public void keyPressed(KeyEvent event) {
            // A plain F2 starts editing at the first editable column.
            if (event.keyCode == SWT.F2 && event.stateMask == 0) {
                editColumnOrNextPossible(0);
                event.doit = false;
                return;
            }
            if (event.stateMask == SWT.CTRL) {
                handleCtrlKeyPressed(event);
            } else {
                // just deleting items
                if (event.keyCode == SWT.DEL && _editorData.isEditable()) {
                    // With no selection this is an empty array, which is passed to
                    // handleRemoveItems as is.
                    int[] steps = getTable().getSelectionIndices();
                    // lines deletion

                    // delete input items
                    getTable().remove(steps);
                    // delete model items
                    handleRemoveItems(steps);

                } else if (event.keyCode == SWT.F2) { // just editing item
                    editItem(event);
                }
            }
        }
    }

}
