/*
 * Shows, as an editor section, the components of a data aggregate's description in a tree, and
 * lets the user attach or detach one SQL complement line and one Socrate line for each component.
 * The constructor reads the button-position preference and resolves the root description through
 * synchronize. createClient then builds the tree and a button bar laid out by that preference,
 * plus three context-menu actions that call the same add and remove methods as the buttons. Every
 * selection change resets _eLocalObject and re-derives the enabled state of buttons and actions
 * with identical rules. Adds go through setCommand and are followed by a refresh that selects the
 * new line.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataComponentExtension;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacSQLDataBaseElement;
import com.ibm.pdp.mdl.pacbase.PacSocrateElement;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SelectColumnsToShowAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowAllColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.actiongroup.ShowColumnsActionGroup;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractTableSectionWithColumns;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineForDBDContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineForDBDLabelProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;

/**
 * Section showing the SQL and Socrate complement lines of the components of a
 * segment.
 * 
 */
public class CELineForDBDTableSection extends AbstractTableSectionWithColumns implements IHyperlinkListener {
    /**
     * The Copyright
     */
    public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5725-H03\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - " + //$NON-NLS-1$
            "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
            "Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Indices of the three line operations, shared by _pbButtons, _pbActions and
     * handleButtonSelected; refreshButtons and refreshMenus use the matching literals 0, 1 and 2.
     */
    private static final int _ADD_DBE = 0;

    private static final int _ADD_SE = 1;

    private static final int _REMOVE = 2;

    /**
     * The tree
     */

    private TreeViewer _trvViewer;

    /**
     * Filled by createButtonsComposite, so entries stay null until the client area is built;
     * enableAllButtons skips null entries.
     */
    private Button[] _pbButtons = new Button[3];

    /**
     * Filled by createContextMenus in the same index order as the buttons, so refreshMenus can
     * apply the same rules as refreshButtons.
     */
    private IAction[] _pbActions = new IAction[3];

    /**
     * Set by synchronize only when the radical object is a DataAggregate, and otherwise left null;
     * refresh uses its components as the tree input.
     */
    private DataAggregateDescription _eRootObject;

    /**
     * Built in the constructor so that createTable can attach the same instance to the tree
     * viewer.
     */
    private SegmentCELineForDBDLabelProvider _labelProvider;

    /**
     * The label of the first column.
     */
    public static final String _name = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_NAME)
            .replace('\u00a3', ' ');

    /**
     * The label of the second column.
     */
    public static final String _label = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_LABEL)
            .replace('\u00a3', ' ');

    /**
     * The label of the third column.
     */
    public static final String _format = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_FORMAT;

    /**
     * The label of the fourth column.
     */
    public static final String _usage = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_USAGE;

    /**
     * The label of the fifth column.
     */
    public static final String _occurs = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_OCCURS;

    /**
     * The label of the sixth column.
     */
    public static final String _socrateType = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SOCRATE_TYPE;

    /**
     * The label of the seventh column.
     */
    public static final String _socrateChain = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SOCRATE_CHAIN;

    /**
     * The label of the eighth column.
     */
    public static final String _socrateAuthorizations = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SOCRATE_AUTH;

    /**
     * The label of the ninth column.
     */
    public static final String _update = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_UPDATE;

    /**
     * Leaves out _name, which initTree receives separately as the first column; the order here
     * must match _columnsToolTipNames, _columnsLimits and the first eight entries of _allActions.
     */
    String[] _columnsNames = { _label, _format, _usage, _occurs, _socrateType, _socrateChain, _socrateAuthorizations,
            _update };

    /**
     * One limit per entry of _columnsNames, matched by position: _label pairs with 36, _format
     * with 11, _usage with 1, and _update with 10.
     */
    int[] _columnsLimits = { 36, 11, 1, 3, 3, 3, 3, 10 };

    /**
     * The tool tip name of the first column.
     */
    public static final String _nameToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_NAME;

    /**
     * The tool tip label of the second column.
     */
    public static final String _labelToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_LABEL;

    /**
     * The tool tip label of the third column.
     */
    public static final String _formatToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_FORMAT;

    /**
     * The tool tip label of the fourth column.
     */
    public static final String _usageToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_USAGE;

    /**
     * The tool tip label of the fifth column.
     */
    public static final String _occursToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_OCCURS;

    /**
     * The tool tip label of the sixth column.
     */
    public static final String _socrateTypeToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SOCRATE_TYPE;

    /**
     * The tool tip label of the seventh column.
     */
    public static final String _socrateChainToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SOCRATE_CHAIN;

    /**
     * The tool tip label of the eighth column.
     */
    public static final String _socrateAuthorizationsToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SOCRATE_AUTH;

    /**
     * The tool tip label of the ninth column.
     */
    public static final String _updateToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_UPDATE;

    /**
     * Parallel to _columnsNames, so the tool tip at index i belongs to the column name at index i.
     */
    String[] _columnsToolTipNames = { _labelToolTip, _formatToolTip, _usageToolTip, _occursToolTip, _socrateTypeToolTip,
            _socrateChainToolTip, _socrateAuthorizationsToolTip, _updateToolTip };

    /**
     * The label of the show all columns action.
     */
    public static final String _all = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_ALL;

    /**
     * Buttons preference
     */
    public int _buttonPref = 0;

    /**
     * One show-column action per column, in _columnsNames order, then a final show-all action;
     * each one gets the key passed through getString as its display text and the raw key as its
     * identifier.
     */
    private ShowColumnsAction[] _allActions = {
            new ShowColumnsAction(PacbaseEditorLabel.getString(_label), _label, this),
            new ShowColumnsAction(PacbaseEditorLabel.getString(_format), _format, this),
            new ShowColumnsAction(PacbaseEditorLabel.getString(_usage), _usage, this),
            new ShowColumnsAction(PacbaseEditorLabel.getString(_occurs), _occurs, this),
            new ShowColumnsAction(PacbaseEditorLabel.getString(_socrateType), _socrateType, this),
            new ShowColumnsAction(PacbaseEditorLabel.getString(_socrateChain), _socrateChain, this),
            new ShowColumnsAction(PacbaseEditorLabel.getString(_socrateAuthorizations), _socrateAuthorizations, this),
            new ShowColumnsAction(PacbaseEditorLabel.getString(_update), _update, this),
            new ShowAllColumnsAction(PacbaseEditorLabel.getString(_all), _all, this) };

    /**
     * buttonPosition fills _buttonPref, which createClient reads to choose the layout. synchronize
     * resolves _eRootObject and _eLocalObject before any refresh needs them.
     */
    public CELineForDBDTableSection(PTEditorData editorData) {
        super(editorData);

        buttonPosition();
        _labelProvider = new SegmentCELineForDBDLabelProvider(_editorData, this);
        synchronize();

        setCollapsable(false);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_DESCRIPTION));

    }

    /**
     * We override the content to create a Tree Viewer
     */
    protected Composite createClient(Composite parent) {

        // Every later widget, including the tree and button composites, is created inside this
        // composite.
        _mainComposite = fWf.createComposite(parent);

        /**
         * If the buttons preference is set to vertical
         */
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {

            // Two columns put the tree and the button column side by side; creation order decides
            // the sides, so R creates the tree first to put buttons on the right, and L creates
            // the buttons first.
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            gridLayout.verticalSpacing = 7;
            gridLayout.horizontalSpacing = 6;

            _mainComposite.setLayout(gridLayout);

            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
                createTable();
                createButtonsComposite(_mainComposite);
            }
            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
                createButtonsComposite(_mainComposite);
                createTable();
            }
        }

        /**
         * If the buttons preference is set to horizontal
         */
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
            // A single column stacks the widgets; the buttons are created first so they sit above
            // the tree. Only the values R, L and T build any content.
            GridLayout gridLayout2 = new GridLayout();
            gridLayout2.numColumns = 1;
            gridLayout2.verticalSpacing = 7;
            gridLayout2.horizontalSpacing = 6;

            _mainComposite.setLayout(gridLayout2);

            createButtonsComposite(_mainComposite);
            createTable();
        }

        // The three line actions are created here, after the tree. refreshMenus dereferences them
        // without a null check, so they must exist before selection changes reach refreshMenus.
        createContextMenus(_mainComposite); // -----> Ajout context menu

        // Lets the form toolkit draw borders around the children just created.
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Create the table
     */
    private void createTable() {
        // MULTI allows multi-selection, but add, remove and enablement all act only when exactly
        // one element is selected.
        _trvViewer = new TreeViewer(_mainComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

        // Activate fast hash lookup
        _trvViewer.setUseHashlookup(true);

        // GridData
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        // The height hint gives the tree a preferred height of 200 pixels while FILL with grab
        // lets it grow.
        gridData.heightHint = 200;
        _trvViewer.getTree().setLayoutData(gridData);

        // Header visible
        _trvViewer.getTree().setHeaderVisible(true);

        // The content provider receives the component list set as input by refresh or setInput,
        // and supplies the complement lines beneath each component.
        _trvViewer.setContentProvider(new SegmentCELineForDBDContentProvider());
        _trvViewer.setLabelProvider(_labelProvider);

        // Creates the first column with the _name label; the other columns come from
        // getColumnsNames.
        initTree(true, _name);

        // Columns are packed again whenever rows appear or disappear through expand or collapse.
        _trvViewer.getTree().addTreeListener(new TreeListener() {
            public void treeCollapsed(TreeEvent event) {
                packTreeColumns();
            }

            public void treeExpanded(TreeEvent e) {
                packTreeColumns();
            }
        });

        /** Add keys listener */
        _trvViewer.getTree().addKeyListener(new KeyAdapter() {
            // The equality test means only Ctrl alone reaches handleCtrlKeyPressed, so Ctrl+Shift
            // combinations go to neither branch. Delete without Ctrl calls removeItem, which does
            // nothing unless one element is selected.
            public void keyPressed(KeyEvent e) {
                if (e.stateMask == SWT.CTRL) {
                    handleCtrlKeyPressed(e);
                } else if (e.keyCode == SWT.DEL) {
                    removeItem();
                }
            }
        });

        /** Add selection listener */
        _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            // Each selection change recomputes _eLocalObject and the enabled states.
            public void selectionChanged(SelectionChangedEvent event) {
                handleTableSelectionChanged(event);

            }
        });
        // Only double-click is handled; it opens the definition editor of the selected data call.
        _trvViewer.getTree().addMouseListener(new MouseListener() {
            public void mouseUp(MouseEvent mouseEvent) {
            }

            public void mouseDown(MouseEvent mouseEvent) {
            }

            public void mouseDoubleClick(MouseEvent mouseEvent) {
                handleTreeDoubleClick(mouseEvent);
            }
        });

        // Attaches the section's context menu to the tree; addSpecificItems contributes this
        // section's entries to it.
        createTableContextMenu(_trvViewer.getTree());
    }

    /**
     * Create buttons
     */
    private void createButtonsComposite(Composite container) {

        GridData gridData = null;
        // The composite holding the three buttons; its layout depends on _buttonPref.
        Composite composite = fWf.createComposite(container);

        /**
         * If the buttons preference is set to vertical
         */
        if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
            // Any value other than T, which means R or L here, gives a vertically filling
            // single-column stack of buttons.
            gridData = new GridData(GridData.FILL_VERTICAL);
            composite.setLayoutData(gridData);

            GridLayout gridLayout = new GridLayout();
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.verticalSpacing = 3;
            composite.setLayout(gridLayout);

            /**
             * If the buttons preference is set to horizontal
             */
        } else {
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            composite.setLayoutData(gridData);

            GridLayout gridLayout = new GridLayout();
            // 3 buttons + 2 gives 5 columns, so the three buttons sit on one row with spare cells
            // at the end.
            gridLayout.numColumns = _pbButtons.length + 2;
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.horizontalSpacing = 3;
            composite.setLayout(gridLayout);

        }

        // The label depends on the index: add SQL complement line, add Socrate line, or remove.
        // The array position therefore matches the _ADD_DBE, _ADD_SE and _REMOVE constants.
        for (int i = 0; i < _pbButtons.length; i++) {

            Button button = null;
            if (i == _ADD_DBE) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SQL_COMPLEMENT_LINE);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _ADD_SE) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SOCRATE_LINE);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _REMOVE) {
                String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }

            // A button is null only for an index matching none of the three constants, which
            // cannot happen while the array length is 3.
            if (button != null) {
                gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
                button.setLayoutData(gridData);
                // handleButtonSelected later maps the clicked widget back to this index through
                // getButtonIndex.
                addSelectionListener(button);
                _pbButtons[i] = button;
            }

        }
    }

    /**
     * Set the GridData for a control depending on the composite
     */
    @Override
    public void setGridData(Control control) {
        // Fills both directions with a 110-pixel width hint and a 10-pixel left indent.
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.widthHint = 110;
        gridData.verticalSpan = 1;
        gridData.horizontalIndent = 10;
        control.setLayoutData(gridData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TreeViewer getTreeViewer() {
        // Stays null until createTable has run.
        return _trvViewer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ISelection getSelection() {
        // Returns the tree's current selection, which can hold several elements because the tree
        // allows MULTI.
        return _trvViewer.getSelection();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelection(ISelection iSelection, boolean reveal) {
        // The reveal flag is not used; the selection is passed straight to the viewer.
        _trvViewer.setSelection(iSelection);
    }

    @Override
    protected Entity getPasteDestination() {
        // Pastes go into _eLocalObject, which handleTableSelectionChanged keeps in step with the
        // current selection.
        return _eLocalObject;
    }

    @Override
    protected EStructuralFeature getPasteFeature() {
        // The paste feature follows the type of _eLocalObject through getFeature, so it can be
        // null.
        return getFeature();
    }

    /**
     * Handles changes in Selection of Line table
     * 
     * @param e
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent e) {

      // Resetting to the root first means an empty selection, or a selection whose container
      // matches none of the three types, falls back to the root description. For example, a
      // component directly under the root gives a DataDescription container, and that description
      // becomes the local object.
      _eLocalObject = _eRootObject;

         IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        EObject selectedObject = (EObject) selection.getFirstElement();

        if (selectedObject != null) {
            EObject eContainer = selectedObject.eContainer();
             if (eContainer instanceof DataDescription) {
                _eLocalObject = (DataDescription) eContainer;

            }
             if (eContainer instanceof PacSQLDataBaseElement) {
                _eLocalObject = (PacSQLDataBaseElement) eContainer;

            }
             if (eContainer instanceof PacSocrateElement) {
                _eLocalObject = (PacSocrateElement) eContainer;

            }
        }
        // Buttons and menu actions are recomputed together, so both always follow the same
        // selection.
        refreshButtons();
        refreshMenus();

    }

    /**
     * @param mouseEvent if type is a Data Element or a Data Aggregate, open the
     *        definition editor
     */
    private void handleTreeDoubleClick(MouseEvent mouseEvent) {

        // Only the first selected element is considered, even when several are selected.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        Object selectedObject = selection.getFirstElement();

        if (selectedObject instanceof DataCall) {
            DataCall dataCall = (DataCall) selectedObject;
            DataDefinition dataDefinition = dataCall.getDataDefinition();
            // Data calls to any other kind of definition are ignored.
            if (dataDefinition instanceof DataElement || dataDefinition instanceof DataAggregate)
                openEditor(dataDefinition);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleButtonSelected(SelectionEvent e) {

        // Find the index of the button
        int buttonId = getButtonIndex(e.widget);

        // An unknown widget yields -1, which matches no branch, so the click does nothing.
        if (buttonId == _ADD_DBE) {
            addSQLDataElement();
        } else if (buttonId == _ADD_SE) {
            addSocrateElement();
        } else if (buttonId == _REMOVE) {
            removeItem();
        }

    }

    /**
     * Add a new Data Base Element
     * 
     */
    private void addSQLDataElement() {

        // The element is created before the selection is checked; when the selection does not
        // qualify, it is simply discarded.
        PacSQLDataBaseElement sqlComplement = PacbaseFactory.eINSTANCE.createPacSQLDataBaseElement();

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Adding requires exactly one selected DataComponent; lines, or several selected elements,
        // end the method without changes.
        if (selection.size() == 1 && selection.getFirstElement() instanceof DataComponent) {
            DataComponent component = (DataComponent) selection.getFirstElement();
            // Every PacDataComponent extension of the component gets a setCommand with the same
            // new element. A component with no such extension is left unchanged, but the refresh
            // below still runs.
            for (Iterator<DataComponentExtension> iterator = component.getExtensions().iterator(); iterator.hasNext();) {
                DataComponentExtension dataComponentExtension = iterator.next();
                if (dataComponentExtension instanceof PacDataComponent) {
                    PacDataComponent pacDC = (PacDataComponent) dataComponentExtension;
                    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataComponent_DbeLine();
                    setCommand(pacDC, feature, sqlComplement);
                }
            }
        } else {
            return;
        }

        // The new element becomes the selection, so refresh expands down to it and selects it.
        selection = new StructuredSelection(sqlComplement);

        // Refresh without rebuilding the tree
        refresh(selection);

    }

    /**
     * Add a new Socrate Element
     * 
     */
    private void addSocrateElement() {

        // Mirrors addSQLDataElement but targets the Socrate line feature, and has the same
        // single-component precondition.
        PacSocrateElement socrateComplement = PacbaseFactory.eINSTANCE.createPacSocrateElement();

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        if (selection.size() == 1 && selection.getFirstElement() instanceof DataComponent) {
            DataComponent component = (DataComponent) selection.getFirstElement();
            for (Iterator<DataComponentExtension> iterator = component.getExtensions().iterator(); iterator.hasNext();) {
                DataComponentExtension dataComponentExtension = iterator.next();
                if (dataComponentExtension instanceof PacDataComponent) {
                    PacDataComponent pacDC = (PacDataComponent) dataComponentExtension;
                    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataComponent_SeLine();
                    setCommand(pacDC, feature, socrateComplement);
                }
            }
        } else {
            return;
        }

        // The new Socrate element becomes the selection, so refresh expands down to it and selects
        // it.
        selection = new StructuredSelection(socrateComplement);

        // Refresh without rebuilding the tree
        refresh(selection);

    }

    /**
     * Remove an Item from the Tree
     * 
     */
    private void removeItem() {

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Only a single selected complement line is removed; components and multi-selections leave
        // the model unchanged. A removal is followed by refresh(null), which restores the previous
        // expansion and sets no selection.
        if (selection.size() == 1) {

            // Remove
            if (selection.getFirstElement() instanceof PacSQLDataBaseElement) {
                PacSQLDataBaseElement sqlElement = (PacSQLDataBaseElement) selection.getFirstElement();
                // The cast requires the line's container to be a PacDataComponent; any other
                // container throws ClassCastException.
                PacDataComponent pacDC = (PacDataComponent) sqlElement.eContainer();
                // Clearing the feature on the owning extension detaches the line directly on the
                // model, without going through setCommand.
                pacDC.setDbeLine(null);
            }

            else if (selection.getFirstElement() instanceof PacSocrateElement) {
                PacSocrateElement socrateElement = (PacSocrateElement) selection.getFirstElement();
                PacDataComponent pacDC = (PacDataComponent) socrateElement.eContainer();
                // Clears the Socrate line on the owning extension in the same direct way.
                pacDC.setSeLine(null);
            }
        } else {
            return;
        }

        // Refresh without rebuilding the tree
        refresh(null);

    }

    /**
     * Gets the root object
     */
    @Override
    public void synchronize() {

        // Once the superclass has synchronized, the radical object is inspected; only a
        // DataAggregate gives this section a root description.
        super.synchronize();
        if (_eRadicalObject instanceof DataAggregate) {
            // The cast assumes the aggregate's description is a DataAggregateDescription. The
            // local object is reset to the root, so any earlier selection context is dropped.
            _eRootObject = (DataAggregateDescription) ((DataAggregate) _eRadicalObject).getDataDescription();
            _eLocalObject = _eRootObject;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // Skips the work before the tree exists or after it is disposed.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

            // Selection and expansion are captured before setInput, because resetting the input
            // rebuilds the tree and loses both. Only visible expanded elements are saved, so
            // expanded nodes under a collapsed parent are not restored.
            ISelection currentSelection = _trvViewer.getSelection();
            List components = _eRootObject.getComponents();
            Object[] expandedElements = _trvViewer.getVisibleExpandedElements();

            _trvViewer.setInput(components);
            packTreeColumns();
            _trvViewer.setExpandedElements(expandedElements);
            if (currentSelection != null && !currentSelection.isEmpty()) {
                _trvViewer.setSelection(currentSelection);
            }
            refreshButtons();
            refreshMenus();
        }
    }

    /**
     * Refreshes the tree without rebuilding it, expanding and selecting the
     * given elements.
     */
    private void refresh(IStructuredSelection selection) {

        // Unlike refresh(), this keeps the current input and only refreshes the viewer, so element
        // identities remain valid for expandToLevel and setSelection.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

            Object[] expandedElements = _trvViewer.getVisibleExpandedElements();
            _trvViewer.refresh();

            // A given selection is expanded one level so a newly added line shows under its
            // component. Otherwise the expansion saved before the refresh is restored.
            if (selection != null && selection.size() > 0) {

                for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
                    Object object = iterator.next();
                    _trvViewer.expandToLevel(object, 1);
                }
            } else {
                _trvViewer.setExpandedElements(expandedElements);
            }
            // A null selection leaves the viewer's own selection in place, as after a removal.
            if (selection != null) {
                _trvViewer.setSelection(selection);
            }

            refreshButtons();
            refreshMenus();
        }
    }

    /**
     * With no editable data, or not exactly one element selected, every button stays disabled. For
     * example, a component whose SQL line is set but whose Socrate line is not enables only the
     * Socrate add button, and a selected complement line enables only remove.
     */
    private void refreshButtons() {

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        enableAllButtons(false);
        if (_editorData.isEditable()) {

            if (selection.size() == 1) {
                enableAllButtons(false);
                if (selection.getFirstElement() instanceof DataComponent) {

                    if (!isDBELineAlreadySet((DataComponent) selection.getFirstElement())) {
                        _pbButtons[0].setEnabled(true);
                    }
                }
                if (selection.getFirstElement() instanceof DataComponent) {

                    if (!isSELineAlreadySet((DataComponent) selection.getFirstElement())) {
                        _pbButtons[1].setEnabled(true);
                    }
                }
                if (selection.getFirstElement() instanceof PacSQLDataBaseElement
                        || selection.getFirstElement() instanceof PacSocrateElement) {
                    _pbButtons[2].setEnabled(true);
                }
            }
        }
    }

    /**
     * Compares by identity and returns the last matching index, or -1 when the widget is not one
     * of the buttons.
     */
    private int getButtonIndex(Widget widget) {
        int buttonIndex = -1;
        for (int i = 0; i < _pbButtons.length; i++) {
            if (_pbButtons[i] == widget)
                buttonIndex = i;
        }
        return buttonIndex;
    }

    /**
     * When fReadOnly is true, the enabled state of every button is left unchanged.
     */
    private void enableAllButtons(boolean enabled) {
        for (int i = 0; i < _pbButtons.length; i++) {
            if ((_pbButtons[i] != null) && (!fReadOnly)) {
                _pbButtons[i].setEnabled(enabled);
            }
        }
    }

    @Override
    protected EStructuralFeature getFeature() {

        // The result is null when the local object is neither an aggregate nor a union
        // description, for example a complement line's container.
        EStructuralFeature feature = null;

        if (_eLocalObject instanceof DataAggregateDescription) {
            feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
        } else if (_eLocalObject instanceof DataUnionDescription) {
            feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();
        }
        return feature;
    }

    @Override
    public void linkActivated(Control theLabel) {

        // The link label's data object becomes the sole tree selection.
        IStructuredSelection selection = new StructuredSelection(theLabel.getData());

        _trvViewer.setSelection(selection);
    }

    /**
     * Returns true if DBE line is already used, else returns false
     * 
     * @param component
     * 
     */
    private boolean isDBELineAlreadySet(DataComponent component) {
        // Returns true only when the component has a PacDataComponent extension whose SQL line is
        // non-null; with no extension it returns false, so adding stays allowed.
        PacDataComponent pacDC = getExtension(component);
        if (component == null || pacDC == null) {
            return false;
        } else if (pacDC.getDbeLine() != null) {
            return true;
        }
        return false;

    }

    /**
     * Returns true if SE line is already used, else returns false
     * 
     * @param component
     * 
     */
    private boolean isSELineAlreadySet(DataComponent component) {
        // Same test as isDBELineAlreadySet, applied to the Socrate line.
        PacDataComponent pacDC = getExtension(component);
        if (component == null || pacDC == null) {
            return false;
        } else if (pacDC.getSeLine() != null) {
            return true;
        }
        return false;

    }

    /**
     * Returns the first PacDataComponent extension only, whereas the add methods issue commands on
     * every matching extension.
     */
    private static PacDataComponent getExtension(DataComponent component) {
        for (Iterator<DataComponentExtension> iterator = component.getExtensions().iterator(); iterator.hasNext();) {
            DataComponentExtension dataComponentExtension = iterator.next();
            if (dataComponentExtension instanceof PacDataComponent) {
                return (PacDataComponent) dataComponentExtension;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void linkEntered(Control linkLabel) {
        // nothing
    }

    /**
     * {@inheritDoc}
     */
    public void linkExited(Control linkLabel) {
        // nothing
    }

    /**
     * {@inheritDoc}
     */
    public void reselect() {
        // nothing
    }

    /** Set columns states */
    void setColumnsStates() {

        /** Can resize all columns */
        TreeColumn[] columns = _trvViewer.getTree().getColumns();
        // Makes every column resizable, including the first.
        for (int i = 0; i < columns.length; i++) {
            columns[i].setResizable(true);
        }
    }

    @Override
    public ShowColumnsAction[] getAllColumnsActions() {
        // Returns the shared array itself, in column order followed by the show-all action.
        return _allActions;
    }

    @Override
    public String[] getColumnsNames() {
        // Returns the internal array, not a copy, so changes to it affect this section.
        return _columnsNames;
    }

    @Override
    public String[] getColumnsToolTipNames() {
        // Returns the internal array, whose order is parallel to getColumnsNames.
        return _columnsToolTipNames;
    }

    protected void setInput() {
        // Reads whichever feature getFeature chooses for _eLocalObject, such as the components of
        // an aggregate description, whereas refresh() always uses the root's components.
        Object list = _eLocalObject.eGet(getFeature());
        getTreeViewer().setInput(list);
    }

    @Override
    public int getFirstColumnWidth() {
        // Fixed width of 150 for the _name column.
        return 150;
    }

    @Override
    public int[] getColumnsLimits() {
        // Returns the internal array, whose order is parallel to getColumnsNames.
        return _columnsLimits;
    }

    /**
     * Context menu for addition and removal of DBE lines and SE lines
     *
     */
    private void createContextMenus(Composite _mainComposite2) {

        // The three actions call the same methods as the buttons, so context-menu and button edits
        // share one path and one set of preconditions.
        IAction actionDBE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SQL_COMPLEMENT_LINE)) {
            @Override
            public void run() {
                super.run();
                addSQLDataElement();
            }
        };
        _pbActions[0] = actionDBE;

        // Stored at index 1 so refreshMenus enables it under the same rule as the Socrate add
        // button.
        IAction actionSE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SOCRATE_LINE)) {
            @Override
            public void run() {
                super.run();
                addSocrateElement();
            }
        };
        _pbActions[1] = actionSE;

        // Stored at index 2 so it is enabled only while a single complement line is selected, like
        // the remove button.
        IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
            @Override
            public void run() {
                super.run();
                removeItem();
            }
        };
        _pbActions[2] = actionR;
    }

    /**
     * Applies exactly the rules of refreshButtons to the context actions, so menu entries and
     * buttons never disagree.
     */
    private void refreshMenus() {

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        enableAllActions(false);
        if (_editorData.isEditable()) {

            if (selection.size() == 1) {
                enableAllActions(false);
                if (selection.getFirstElement() instanceof DataComponent) {

                    if (!isDBELineAlreadySet((DataComponent) selection.getFirstElement())) {
                        _pbActions[0].setEnabled(true);
                    }
                }
                if (selection.getFirstElement() instanceof DataComponent) {

                    if (!isSELineAlreadySet((DataComponent) selection.getFirstElement())) {
                        _pbActions[1].setEnabled(true);
                    }
                }
                if (selection.getFirstElement() instanceof PacSQLDataBaseElement
                        || selection.getFirstElement() instanceof PacSocrateElement) {
                    _pbActions[2].setEnabled(true);
                }
            }
        }
    }

    /**
     * When fReadOnly is true, the enabled state of every action is left unchanged.
     */
    private void enableAllActions(boolean enabled) {
        for (int i = 0; i < _pbActions.length; i++) {
            if ((_pbActions[i] != null) && (!fReadOnly)) {
                _pbActions[i].setEnabled(enabled);
            }
        }
    }

    /**
     * Adds the column actions and the line actions to the context menu.
     */
    @Override
    protected void addSpecificItems(IMenuManager menu) {
        // The column action group is built once, on the first menu fill, and reused on later
        // openings. The three line actions follow between separators in button order.
        menu.add(new Separator());
        if (_showColumnsActionGroup == null) {
            _showColumnsActionGroup = new ShowColumnsActionGroup(getAllColumnsActions(), new SelectColumnsToShowAction(
                    this, getColumnsNames(), getColumnsLabels(getColumnsToolTipNames())));
        }
        _showColumnsActionGroup.fillContextMenu(menu);
        menu.add(new Separator());
        menu.add(_pbActions[0]);
        menu.add(_pbActions[1]);
        menu.add(_pbActions[2]);
        menu.add(new Separator());
    }

    /**
     * {@inheritDoc}
     */
    public Object getFirstColumnName() {
        // Returns the label used for the first tree column passed to initTree.
        return _name;
    }

    /**
     * @return button preference
     */
    protected int buttonPosition() {
        // The preference is read only when the key is stored; otherwise _buttonPref keeps its
        // initial 0.
        IPreferenceStore pref = KernelEditorPlugin.getDefault().getPreferenceStore();
        if (pref.contains(PdpDesignEditorPreferencePage.BUTTON_POSITION_KEY)) {
            _buttonPref = pref.getInt(PdpDesignEditorPreferencePage.BUTTON_POSITION_KEY);
        }
        return _buttonPref;
    }

}
