/*
 * Shows a program's CD lines as an editable tree in a form editor section, and turns button
 * clicks, context-menu actions, key presses and double clicks into model commands. Each command's
 * target comes from the first selected tree element: getEObject and getFeature map it to the
 * owning object and list feature, while getSelectedObject walks up the containment chain to a line
 * or call of the needed type. addItem opens a selection dialog, builds new line, data structure
 * call, segment call or report call objects and passes them to addCommand, after which refresh
 * re-selects and expands them. refreshButtons and refreshMenus recompute enablement after each
 * selection change or refresh. Multiple selections are checked by selectionControl, which fills
 * three shared parent-to-children maps and compares them in checkMap. _eLocalObject holds the
 * program whose CD lines the getParentObject searches scan, and synchronize sets it before any of
 * those searches run.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacCommonLineDescription;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacIOModeValues;
import com.ibm.pdp.mdl.pacbase.PacOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacReportCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacUsageValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataStructureAndReportDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataStructureDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectReportDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The section for the common line descriptions.
 */
public class CDLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {

    public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    // Index of the expand all button.
    private static int _EXPAND_ALL = 0;

    // Index of the collapse all button.
    private static int _COLLAPSE_ALL = 1;

    // Index of the add CDLine button.
    private static int _ADD_CDLINE = 2;

    // Index of the add a DATA STRUCTURE button
    private static int _ADD_CDLINE_DATA_STRUCTURE = 3;

    // Index of the add a SEGMENT button
    private static int _ADD_CDLINE_SEGMENT = 4;

    // Index of the add a REPORT button
    private static int _ADD_CDLINE_REPORT = 5;

    // Index of the remove button.
    private static int _REMOVE = 6;

    // Index of the "up" button.
    private static int _UP = 7;

    // Index of the "down" button.
    private static int _DOWN = 8;

    // Index of the autocorrect action.
    private static int _CORRECT = 9;

    /** main viewer */
    private CDLineTreeViewer _trvViewer;

    /** buttons */
    private Button[] _pbButtons = new Button[_DOWN + 1];

    /** local actions */
    private IAction[] _pbActions = new IAction[_CORRECT + 1];

    /** program */
    PacProgram _eLocalObject;

    /**
     * Maps each data structure CD line to those of its data structure calls found in the current
     * multiple selection. isSelectionCoherent fills it and checkMap compares each list's size with
     * the line's real call count, so selectionControl clears it before every check.
     */
    private HashMap<PacCDLineDataStructure, List<PacDataStructureCall> > hmDSCall = new HashMap<PacCDLineDataStructure, List<PacDataStructureCall> >();
   
    /**
     * Same role for report CD lines and their selected report calls. It is cleared in
     * selectionControl so that entries from an earlier selection never count.
     */
    private HashMap<PacCDLineReport, List<PacReportCall> > hmRptCall = new HashMap<PacCDLineReport, List<PacReportCall> >();
    
    /**
     * Same role one level lower: each data structure call is keyed to its selected segment calls,
     * and the list is later compared with the call's full segment list.
     */
    private HashMap<PacDataStructureCall, List<PacSegmentCall> > hmSegCall = new HashMap<PacDataStructureCall, List<PacSegmentCall> >();

    /**
     * Returns the program set by synchronize or by the last selection change. It is also the
     * program whose CD lines the getParentObject searches and checkMap scan.
     */
    @Override
    public RadicalEntity getLocalObject() {
        return _eLocalObject;
    }

    /**
     * Constructor.
     * 
     * @param editorData The editor information holder.
     */
    public CDLineTableSection(PTEditorData editorData) {
        // The superclass sets up _eRadicalObject from the editor data. synchronize then copies it
        // into _eLocalObject, so the program is known before any tree or button exists.
        super(editorData);
        synchronize();
        // Turned off so the section cannot be folded away.
        setCollapsable(false);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_TABLE_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_TABLE_SECTION_DESCRIPTION));
    }

    /**
     * Builds the section body according to the button-position preference. The order in which the
     * tree and the button column are created decides which one the grid places first.
     */
    protected Composite createClient(Composite parent) {
        _mainComposite = fWf.createComposite(parent);
        // Right and left positions share a two-column grid: one column for the tree and one for
        // the buttons.
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            gridLayout.verticalSpacing = 7;
            gridLayout.horizontalSpacing = 6;
            _mainComposite.setLayout(gridLayout);
            _mainComposite.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true));
            // Create table
            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
                // The tree is created before the buttons, so it fills the first grid column and
                // the buttons go to its right.
                _trvViewer = new CDLineTreeViewer(_mainComposite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL
                        | SWT.FULL_SELECTION, this, 300);

                createButtonsComposite(_mainComposite);
            }
            // Reversed creation order puts the buttons in the first column and the tree to their
            // right.
            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
                // create buttons composite
                createButtonsComposite(_mainComposite);
                // Create table
                _trvViewer = new CDLineTreeViewer(_mainComposite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL
                        | SWT.FULL_SELECTION, this, 300);
            }
        }
        // The top position uses a single column, so the button row created first sits above the
        // tree.
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 1;
            gridLayout.verticalSpacing = 7;
            gridLayout.horizontalSpacing = 6;
            _mainComposite.setLayout(gridLayout);
            _mainComposite.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true));
            createButtonsComposite(_mainComposite);
            _trvViewer = new CDLineTreeViewer(_mainComposite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL
                    | SWT.FULL_SELECTION, this, 300);
        }

        // attach listener on table to adapt columns width when tree is expanded/collapsed
        _trvViewer.getTree().addTreeListener(new TreeListener() {

            @Override
            public void treeCollapsed(TreeEvent e) {
                // Expanding or collapsing changes which rows are visible, so the column widths are
                // recomputed for the new content.
                _trvViewer.adaptSizeToColumnWidths();
            }

            @Override
            public void treeExpanded(TreeEvent e) {
                _trvViewer.adaptSizeToColumnWidths();
            }
        });

        // Attach listener on table to intercept CTRL key and Delete key on tree
        _trvViewer.getTree().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // The comparison is exact, so Ctrl combined with Shift or Alt is not routed here.
                // Only plain Ctrl shortcuts reach handleCtrlKeyPressed, which is not defined in
                // this class.
                if (e.stateMask == SWT.CTRL) {
                    handleCtrlKeyPressed(e);
                } else if (e.keyCode == SWT.DEL) {
                    // Delete behaves like the Remove button, with the same target and filtering
                    // rules.
                    removeItem();
                }
            }
        });

        // Attach listener on table for tree selection modifications
        _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            // Tree selection change management
            public void selectionChanged(SelectionChangedEvent event) {
                // Every selection change re-derives _eLocalObject and the enabled state of buttons
                // and menu actions.
                handleTableSelectionChanged(event);
            }
        });

        // Only the double click is handled; it opens the entity referenced by the selected call.
        _trvViewer.getTree().addMouseListener(new MouseListener() {
            public void mouseUp(MouseEvent event) {
            }

            public void mouseDown(MouseEvent event) {
            }

            public void mouseDoubleClick(MouseEvent event) {
                handleTreeDoubleClick(event);
            }

        });

        // Builds the tree's pop-up menu, whose contents are rebuilt each time it is shown.
        createTableContextMenu(_trvViewer.getTree());

        // Creates the action objects the pop-up menu lists. They must exist before refreshMenus
        // runs, because it enables _pbActions entries without null checks.
        createContextMenus(_mainComposite);

        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Create the buttons composite.
     * 
     * @param container The parent composite.
     */
    private void createButtonsComposite(Composite container) {
        // Holds the maximize button and the nine section buttons. For side positions they stack
        // vertically; for the top position they run in one row.
        Composite composite = fWf.createComposite(container);

        GridData gridData = null;
        if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
            gridData = new GridData(GridData.FILL_VERTICAL);
            composite.setLayoutData(gridData);
            GridLayout gridLayout = new GridLayout();
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.verticalSpacing = 3;
            composite.setLayout(gridLayout);
        } else {
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            composite.setLayoutData(gridData);
            GridLayout gridLayout = new GridLayout();
            // One column per button plus two spare columns, here 9 + 2 = 11, so the maximize
            // button and every section button fit on a single row.
            gridLayout.numColumns = _pbButtons.length + 2;
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.horizontalSpacing = 3;
            composite.setLayout(gridLayout);
        }

        // create Maximize / restore button
        createMaxButton(composite);

        // The loop index is matched against the index constants. Each button therefore lands in
        // the _pbButtons slot its constant names, and getButtonIndex can map a click back to it.
        for (int i = 0; i < _pbButtons.length; i++) {
            Button button = null;
            if (i == _EXPAND_ALL) {
                String label = PTViewLabel.getString(PTViewLabel._EXPAND_ALL);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            // This chain starts a new if. For index 0 none of its branches match, so the
            // expand-all button made just above is kept.
            if (i == _COLLAPSE_ALL) {
                String label = PTViewLabel.getString(PTViewLabel._COLLAPSE_ALL);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _ADD_CDLINE) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CDLINE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _ADD_CDLINE_DATA_STRUCTURE) {
                String label = PacbaseEditorLabel
                        .getString(PacbaseEditorLabel._ADD_CDLINE_DATA_STRUCTURE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _ADD_CDLINE_SEGMENT) {
                String label = PacbaseEditorLabel
                        .getString(PacbaseEditorLabel._ADD_CDLINE_SEGMENT_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _ADD_CDLINE_REPORT) {
                String label = PacbaseEditorLabel
                        .getString(PacbaseEditorLabel._ADD_CDLINE_REPORT_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _REMOVE) {
                String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _UP) {
                // The up and down buttons show only an image, so the accessible name supplies the
                // text a screen reader announces.
                button = fWf.createButton(composite, "", SWT.PUSH);
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
                button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
                    public void getName(AccessibleEvent e) {
                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
                    }
                });
            } else if (i == _DOWN) {
                button = fWf.createButton(composite, "", SWT.PUSH);
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
                button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
                    public void getName(AccessibleEvent e) {
                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
                    }
                });
            }
            // Every created button gets the same layout and the shared selection listener, which
            // ends in handleButtonSelected.
            if (button != null) {
                gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
                button.setLayoutData(gridData);
                addSelectionListener(button);
                _pbButtons[i] = button;
            }
        }
    }

    /**
     * sets the Grid data of the control
     * 
     * @param control
     */
    @Override
    public void setGridData(Control control) {
        // Fills both directions and takes extra space; the width hint of 110 and the indent of 10
        // are in pixels.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 110;
        gridData.verticalSpan = 1;
        gridData.horizontalIndent = 10;
        control.setLayoutData(gridData);
    }

    @Override
    public TreeViewer getTreeViewer() {
        return _trvViewer;
    }

    @Override
    public ISelection getSelection() {
        // Returns null until the tree exists, which happens only once createClient has run.
        return _trvViewer == null ? null : _trvViewer.getSelection();
    }

    @Override
    public void setSelection(ISelection selection, boolean reveal) {
        _trvViewer.setSelection(selection);
    }

    /**
     * Get the object to which a paste has to be done.
     * 
     * @return The paste destination.
     */
    @Override
    protected Entity getPasteDestination() {
        // Chooses the object a paste goes into from the first selected element. A CD line pastes
        // into the program, a call pastes into the line or data structure call that holds it, and
        // any other type yields null.
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        if (!selection.isEmpty()) {

            if (selection.getFirstElement() instanceof PacCDLineDataStructure || selection.getFirstElement() instanceof PacCDLineReport) {

                return _eLocalObject;
            }
            if (selection.getFirstElement() instanceof PacDataStructureCall) {
                return getParentObject((PacDataStructureCall) selection.getFirstElement());
            }
            if (selection.getFirstElement() instanceof PacSegmentCall) {
            	PacSegmentCall psc = (PacSegmentCall) selection.getFirstElement();
                return getParentObject(psc);
            }
            if (selection.getFirstElement() instanceof PacReportCall) {
                return getParentObject((PacReportCall) selection.getFirstElement());
            }
            return null;
        }
        
        // With nothing selected, the paste goes to the program.
        return _eLocalObject;
    }

    /**
     * Get the feature to which a paste has to be done.
     * 
     * @return The paste feature.
     */
    @Override
    protected EStructuralFeature getPasteFeature() {
        // Reuses the selection-to-feature mapping of getFeature, so destination and feature are
        // derived from the same first element.
        return getFeature();
    }

    /**
     * Handle the tree selection change.
     * 
     * @param e The tree selection change event.
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
        // Starts from the editor's program each time, so a previous selection's container does not
        // linger.
        _eLocalObject = (PacProgram) _eRadicalObject;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // get selected object
        EObject selectedObject = (EObject) selection.getFirstElement();
        if (selectedObject != null) {
            EObject eContainer = selectedObject.eContainer();
            // Only an element held directly by a program replaces it, so selecting a call keeps
            // the editor's program.
            if (eContainer instanceof PacProgram) {
                _eLocalObject = (PacProgram) eContainer;
            }
        }

        refreshButtons();
        refreshMenus();
    }

    /**
     * Handle the tree double click event.
     * 
     * @param event The tree double click event.
     */
    private void handleTreeDoubleClick(MouseEvent event) {
        // Opens the editor of the entity a call refers to. CD lines themselves, and calls with no
        // referenced entity, are ignored.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        Object object = selection.getFirstElement();
        if (object instanceof PacDataStructureCall) {
            PacDataStructureCall dataStructureCall = (PacDataStructureCall) object;
            DataUnit dataStructure = dataStructureCall.getDataStructure();
            if (dataStructure != null) {
                openEditor(dataStructure);
            }
        } else if (object instanceof PacSegmentCall) {
            PacSegmentCall segmentCall = (PacSegmentCall) object;
            DataAggregate segment = segmentCall.getSegment();
            if (segment != null) {
                openEditor(segment);
            }
        } else if (object instanceof PacReportCall) {
            PacReportCall reportCall = (PacReportCall) object;
            PacReport report = reportCall.getReport();
            if (report != null) {
                openEditor(report);
            }
        }

    }

    @Override
    protected void handleButtonSelected(SelectionEvent e) {
        // An unknown widget gives -1, which matches no branch, so the click does nothing.
        int buttonId = getButtonIndex(e.widget);
        if (buttonId == _EXPAND_ALL) {
            // The refresh that follows reloads the input and restores the now fully expanded state
            // it captures.
            _trvViewer.expandAll();
            refresh();
        } else if (buttonId == _COLLAPSE_ALL) {
            _trvViewer.collapseAll();
            refresh();
        } else if (buttonId == _ADD_CDLINE) {
            // Each add button passes its own index, so addItem can pick both the dialog and the
            // target list.
            addItem(buttonId);
        } else if (buttonId == _ADD_CDLINE_DATA_STRUCTURE) {
            addItem(buttonId);
        } else if (buttonId == _ADD_CDLINE_SEGMENT) {
            addItem(buttonId);
        } else if (buttonId == _ADD_CDLINE_REPORT) {
            addItem(buttonId);
        } else if (buttonId == _REMOVE) {
            removeItem();
        } else if (buttonId == _UP) {
            // Up and down move the single selected item by one place within its own list; moveItem
            // clamps the result at both ends.
            moveItem(-1);
        } else if (buttonId == _DOWN) {
            moveItem(1);
        }
    }

    /**
     * Add new items in the table.
     * 
     * @param buttonorActionId The identifier of the button or action used.
     */
    private void addItem(int buttonorActionId) {
        // Each add path opens its own selection dialog, wraps every chosen element in new model
        // objects and passes them all to addCommand in one call.
        Shell shell = getControl().getShell();
        Collection<Entity> addedObjects = new ArrayList<Entity>();
        PTSelectDialog dialog = null;
        if (buttonorActionId == _ADD_CDLINE) {
            dialog = new SelectDataStructureAndReportDialog(shell, _editorData);
        } else if (buttonorActionId == _ADD_CDLINE_DATA_STRUCTURE) {
            dialog = new SelectDataStructureDialog(shell, _editorData);
        } else if (buttonorActionId == _ADD_CDLINE_SEGMENT) {
            // The segment dialog receives the selected call's data structure both as a wrapped
            // element and as the model object, so it can offer that structure's segments.
            dialog = new SelectDataStructureDialog(shell, _editorData, getDataStructure(), getDS(), true);
        } else if (buttonorActionId == _ADD_CDLINE_REPORT) {
            dialog = new SelectReportDialog(shell, _editorData);
        }

        // Cancelling leaves addedObjects empty, so nothing is added and nothing is refreshed.
        if (dialog.open() == Dialog.OK) {
            // Declared outside the loop so that a segment chosen after a data structure in the
            // same dialog is attached to the call built for that data structure.
            PacDataStructureCall dataStructureCall = null;
            // add selected line
            List<?> elements = dialog.getSelection();
            for (int i = 0; i < elements.size(); i++) {
                PTElement element = (PTElement) elements.get(i);
                Document metaDocument = element.getDocument();
                List<String> paths = _editorData.getPaths();
                // Each chosen element is loaded as its model object using the editor's paths, and
                // the branch below is picked by that object's type.
                RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                // add reference for cdline
                if (radicalObject instanceof DataUnit) {
                    DataUnit dataStructure = (DataUnit) radicalObject;
                    dataStructureCall = PacbaseFactory.eINSTANCE
                            .createPacDataStructureCall();
                    dataStructureCall.setDataStructure(dataStructure);
                    dataStructureCall.setCobolPosition("00");
                    // A new data structure line is named after the chosen element, holds just this
                    // one call and gets its defaults from setDefaultValues. In data-structure mode
                    // only the bare call is added.
                    if (buttonorActionId == _ADD_CDLINE) {
                        PacCommonLineDescription lineDescription = PacbaseFactory.eINSTANCE
                                .createPacCommonLineDescription();
                        lineDescription.setCodeInProgram(element.getName());
                        PacCDLineDataStructure cdLine = PacbaseFactory.eINSTANCE
                                .createPacCDLineDataStructure();
                        cdLine.setCommonDescription(lineDescription);
                        cdLine.getDataStructureCalls().add(dataStructureCall);
                        setDefaultValues(cdLine);
                        addedObjects.add(cdLine);
                    } else if (buttonorActionId == _ADD_CDLINE_DATA_STRUCTURE) {
                        addedObjects.add(dataStructureCall);
                    }
                } else if (radicalObject instanceof DataAggregate) {
                    DataAggregate segment = (DataAggregate) radicalObject;
                    PacSegmentCall segmentCall = PacbaseFactory.eINSTANCE
                            .createPacSegmentCall();
                    segmentCall.setSegment(segment);
                    segmentCall.setCobolPosition("00");

                    // In these two modes the segment goes under the call made for the previous
                    // data structure instead of into addedObjects.
                    if (buttonorActionId == _ADD_CDLINE || buttonorActionId == _ADD_CDLINE_DATA_STRUCTURE) {
                        dataStructureCall.getSegmentCalls().add(segmentCall);
                        // Example: for a structure with 3 components, after its third chosen
                        // segment both counts are 3, so the list is emptied.
                        int nbCalledSegments = dataStructureCall.getSegmentCalls().size();
                        int nbDefinedSegments = dataStructureCall.getDataStructure().getComponents().size();
                        // if all the segment has been called then we want none of them ...
                        if (nbDefinedSegments == nbCalledSegments)
                            dataStructureCall.getSegmentCalls().clear();
                    } else if (buttonorActionId == _ADD_CDLINE_SEGMENT) {
                        // In segment mode the call is added on its own, and addCommand later
                        // inserts it into the selected data structure call.
                        addedObjects.add(segmentCall);
                    }
                } else if (radicalObject instanceof PacReport) {
                    PacReport report = (PacReport) radicalObject;
                    PacReportCall reportCall = PacbaseFactory.eINSTANCE.createPacReportCall();
                    // The third character of the element name becomes the report suffix: the name
                    // "ABC" gives the suffix "C". Names of two characters or fewer get no suffix.
                    if (element.getName().length() > 2)
                        reportCall.setSuffixInProgram(element.getName().substring(2, 3));
                    reportCall.setReport(report);

                    if (buttonorActionId == _ADD_CDLINE) {
                        PacCommonLineDescription lineDescription = PacbaseFactory.eINSTANCE
                                .createPacCommonLineDescription();
                        lineDescription.setCodeInProgram(element.getName());
                        lineDescription.setOrganization(PacOrganizationValues._S_LITERAL);
                        // The earlier setter stored the full name. For names longer than two
                        // characters it is cut back to the first two, so "ABC" becomes the code
                        // "AB".
                        if (element.getName().length() > 2)
                            lineDescription.setCodeInProgram(element.getName().substring(0, 2));
                        PacCDLineReport cdLine = PacbaseFactory.eINSTANCE
                                .createPacCDLineReport();
                        cdLine.setUsage(PacUsageValues._I_LITERAL);
                        cdLine.setIOMode(PacIOModeValues._O_LITERAL);
                        cdLine.setCommonDescription(lineDescription);
                        cdLine.getReportCalls().add(reportCall);
                        addedObjects.add(cdLine);
                    } else if (buttonorActionId == _ADD_CDLINE_REPORT) {
                        addedObjects.add(reportCall);
                    }
                }
            }
        }
        // The added objects become the new selection, and refresh(selection) expands each of them
        // by one level.
        if (addedObjects.size() > 0) {
            addCommand(buttonorActionId, addedObjects);
            IStructuredSelection selection = new StructuredSelection(addedObjects.toArray());
            refresh(selection);
        }
    }

    /**
     * Works out the target list from the selection. A new line goes into the program's CD lines;
     * other kinds go into the nearest enclosing line or data structure call of the type that owns
     * them.
     */
    private void addCommand(int buttonorActionId, Object addedObject) {
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        EObject container = null;
        EStructuralFeature feature = null;
        EObject selectedObject = null;
        if (buttonorActionId == _ADD_CDLINE) {
            container = _eRadicalObject;
            feature = PacbasePackage.eINSTANCE.getPacProgram_CDLines();
            // The selected object of the added kind marks where new items go. Because
            // getSelectedObject walks up from the selection, a selected child also points to its
            // enclosing item.
            selectedObject = getSelectedObject(selection, PacAbstractCDLine.class);
        } else if (buttonorActionId == _ADD_CDLINE_DATA_STRUCTURE) {
            container = getSelectedObject(selection, PacAbstractCDLine.class);
            feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_DataStructureCalls();
            selectedObject = getSelectedObject(selection, PacDataStructureCall.class);
        } else if (buttonorActionId == _ADD_CDLINE_SEGMENT) {
            container = getSelectedObject(selection, PacDataStructureCall.class);
            feature = PacbasePackage.eINSTANCE.getPacDataStructureCall_SegmentCalls();
            selectedObject = getSelectedObject(selection, PacSegmentCall.class);
        } else if (buttonorActionId == _ADD_CDLINE_REPORT) {
            container = getSelectedObject(selection, PacAbstractCDLine.class);
            feature = PacbasePackage.eINSTANCE.getPacCDLineReport_ReportCalls();
            selectedObject = getSelectedObject(selection, PacReportCall.class);

        }
        // With exactly one item selected, new items are inserted right after the selected item of
        // the same kind, or at the start when none is found. For example, a call selected at
        // position 1 gives index 2. Any other selection size appends at the end.
        if (selection.size() == 1) {
            int index = 0;
            if (selectedObject != null) {
                index = ((List<?>) container.eGet(feature)).indexOf(selectedObject) + 1;
            }
            // Collections and single objects go to different overloads of the inherited command
            // helper.
            if (addedObject instanceof Collection) {
                addCommand(container, feature, (Collection<?>) addedObject, index);
            } else {
                addCommand(container, feature, addedObject, index);
            }
        } else {
            if (addedObject instanceof Collection) {
                addCommand(container, feature, (Collection<?>) addedObject);
            } else {
                addCommand(container, feature, addedObject);
            }
        }
    }

    /**
     * Remove the selected items in the table.
     */
    private void removeItem() {
        // The target list and its owner come from the first selected element, so a mixed selection
        // is removed from the list that element lives in.
        EObject eObject = getEObject();
        EStructuralFeature feature = getFeature();
        // When the inherited check asks for filtering, filterSelection reduces the selection to
        // lines and data structure calls before the remove command is built.
        boolean toFilter = isFilterToBeApplied(this, _trvViewer.getSelection());

        if (eObject != null && feature != null) {
            if (toFilter) {
                removeCommand(eObject, feature, filterSelection((IStructuredSelection) _trvViewer.getSelection()));
            } else {
                removeCommand(eObject, feature, _trvViewer.getSelection());
            }
            // Passing null keeps the previous expansion and leaves the viewer selection as the
            // removal left it.
            refresh(null);
        }
    }

    /**
     * Move the selected item in the table.
     * 
     * @param iMove The relative position (+/- 1).
     */
    private void moveItem(int iMove) {
        // The current index within the list that holds the selection. A move happens only for a
        // single selected item.
        int index = getSelectionIndex();
        EStructuralFeature feature = getFeature();

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        if (feature != null) {
            if (selection.size() == 1) {
                index += iMove;
                // The target index is clamped to the list range. Example: with 3 items, moving
                // down from index 2 gives 3, which is clamped back to 2, and moving up from 0
                // stays at 0.
                index = Math.max(0, index);
                index = Math.min(getItemCount() - 1, index);
                moveCommand(getEObject(), feature, selection, index);
                // The moved object stays selected after the refresh.
                refresh(selection);
            }
        }
    }

    /**
     * Get the element wrapping the data structure of the selected data structure call.
     * 
     * @return the data structure element, or null.
     */
    private PTElement getDataStructure() {
        // Null when no data structure call is found at or above the selected element.
        PTElement element = null;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        PacDataStructureCall dataStructureCall = (PacDataStructureCall) getSelectedObject(selection, PacDataStructureCall.class);
        if (dataStructureCall != null) {
            DataUnit dataStructure = dataStructureCall.getDataStructure();
            List<String> paths = _editorData.getPaths();
            // The wrapper is looked up in the location of the editor's program, using the editor's
            // paths.
            PTLocation location = PTModelManager.getLocation(_eRadicalObject.getLocation());
            element = location.getWrapper(dataStructure, paths);
        }
        return element;
    }

    /**
     * get the dataStructure called for selected DataStructureCall
     * 
     * @return dataStructure linked to the selected call.
     */
    private DataUnit getDS() {
        // Same search as getDataStructure, but returns the model object without wrapping it.
        DataUnit dataUnit = null;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        PacDataStructureCall dataStructureCall = (PacDataStructureCall) getSelectedObject(selection, PacDataStructureCall.class);
        if (dataStructureCall != null) {
            dataUnit = dataStructureCall.getDataStructure();
        }
        return dataUnit;
    }

    @Override
    public void synchronize() {
        // Only a program becomes the local object; any other radical object leaves the previous
        // value in place.
        super.synchronize();
        if (_eRadicalObject instanceof PacProgram) {
            _eLocalObject = (PacProgram) _eRadicalObject;
        }
    }

    /**
     * Refresh the display.
     */
    @Override
    public void refresh() {
        // Skipped before createClient has run and after disposal. Reloading the input from the
        // program's CD lines picks up lines added or removed elsewhere, and the saved expansion
        // and selection are then reapplied.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
            ISelection selection = _trvViewer.getSelection();
            // Captured before setInput, because giving the viewer a new input drops its expanded
            // state.
            Object[] expanded = _trvViewer.getVisibleExpandedElements();
            List<PacAbstractCDLine> cdLines = ((PacProgram) _eRadicalObject).getCDLines();
            _trvViewer.setInput(cdLines);
            _trvViewer.setExpandedElements(expanded);
            _trvViewer.adaptSizeToColumnWidths();
            if (selection != null && !selection.isEmpty()) {
                _trvViewer.setSelection(selection);
            }
            refreshButtons();
            refreshMenus();
        }
    }
    
    /**
     * Lighter refresh used after this section's own commands: the viewer refreshes from its
     * current input rather than receiving a new one.
     */
    private void refresh(IStructuredSelection selection) {
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
            Object[] expanded = _trvViewer.getVisibleExpandedElements();

            _trvViewer.refresh();

            // Newly added or moved objects are expanded one level so their children show. Without
            // a selection, the earlier expansion is restored instead.
            if (selection != null && selection.size() > 0) {
                Iterator<?> iterator = selection.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    _trvViewer.expandToLevel(object, 1);
                }
            } else {
                _trvViewer.setExpandedElements(expanded);
            }

            // Restore the selection
            if (selection != null) {
                // A null selection, as passed after a removal, leaves the viewer's selection
                // unchanged.
                _trvViewer.setSelection(selection);
            }

            refreshButtons();
            refreshMenus();
        }
    }

    /**
     * Refresh the buttons.
     */
    private void refreshButtons() {
        // Expand and collapse always end up enabled. Adding, removing and moving also need an
        // editable editor, and the typed add buttons need a matching line or call at or above the
        // single selected element.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Disable all buttons, then enable the relevant ones.
        enableAllButtons(false);

        _pbButtons[_EXPAND_ALL].setEnabled(true);
        _pbButtons[_COLLAPSE_ALL].setEnabled(true);
        
        if (_editorData.isEditable()) {
            // With nothing selected, only a new CD line can be added.
            if (selection.size() == 0) {
            	_pbButtons[_ADD_CDLINE].setEnabled(true);
            } else if (selection.size() == 1) {
            	_pbButtons[_ADD_CDLINE].setEnabled(true);
                // getSelectedObject walks up the containment chain. Selecting a segment call
                // therefore also enables adding a data structure call to its line and another
                // segment to its call.
                if (getSelectedObject(selection, PacCDLineDataStructure.class) != null ) {
                	_pbButtons[_ADD_CDLINE_DATA_STRUCTURE].setEnabled(true);
                }
                if (getSelectedObject(selection, PacDataStructureCall.class) != null ) {
                	_pbButtons[_ADD_CDLINE_SEGMENT].setEnabled(true);
                }
                if (getSelectedObject(selection, PacCDLineReport.class) != null ) {
                	_pbButtons[_ADD_CDLINE_REPORT].setEnabled(true);
                }
                // Up is offered from index 1 on, and Down up to the second-to-last index of the
                // list holding the selection. Example: in a list of 3, index 0 enables only Down.
                if (getSelectionIndex() > 0) {
                	_pbButtons[_UP].setEnabled(true);
                }
                if (getSelectionIndex() < getItemCount() - 1) {
                	_pbButtons[_DOWN].setEnabled(true);
                }

				_pbButtons[_REMOVE].setEnabled(true);

            } else if (selection.size() > 1) {
                // Several selected items may be removed only when selectionControl accepts them
                // for removal.
                if (selectionControl(selection, false)) {
                	_pbButtons[_REMOVE].setEnabled(true);
                }
            }
        }
    }

    /**
     * Return the button index in the buttons table from the current SWT button widget.
     * 
     * @param widget The current SWT button widget.
     * 
     * @return The button index.
     */
    private int getButtonIndex(Widget widget) {
        // Stays -1 when the widget is not one of the section buttons.
        int buttonIndex = -1;

        for (int i = 0; i < _pbButtons.length; i++) {
            if (_pbButtons[i] == widget) {
                buttonIndex = i;
            }
        }

        return buttonIndex;
    }

    /**
     * Enable or disable all the buttons.
     * 
     * @param enabled The enable state.
     */
    private void enableAllButtons(boolean enabled) {
        for (int i = 0; i < _pbButtons.length; i++) {
            Button button = _pbButtons[i];
            // In read-only mode nothing changes here, so the buttons keep their current state.
            if (button != null && !fReadOnly) {
                button.setEnabled(enabled);
            }
        }
    }

    /**
     * Get the index of the selected item in its containing list.
     * 
     * @return The item index.
     */
    private int getSelectionIndex() {
        // Returns 0 when not exactly one item is selected, and -1 when the selected object is not
        // in the list that getEObject and getFeature name.
        int index = 0;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        if (selection.size() == 1) {
            Object selectedObject = selection.getFirstElement();
            List<?> items = (List<?>) getEObject().eGet(getFeature());
            index = items.indexOf(selectedObject);
        }
        return index;
    }

    /**
     * Maps the first selected element's type to the list feature that holds it: lines sit in the
     * program's CD lines, and calls sit in their line's or data structure call's list. Any other
     * type gives null.
     */
    protected EStructuralFeature getFeature() {
        EStructuralFeature feature = null;
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        if (selection != null && !selection.isEmpty()) {
            if (selection.getFirstElement() instanceof PacCDLineDataStructure) {
                feature = PacbasePackage.eINSTANCE.getPacProgram_CDLines();
            } else if (selection.getFirstElement() instanceof PacDataStructureCall) {
                feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_DataStructureCalls();
            } else if (selection.getFirstElement() instanceof PacSegmentCall) {
                feature = PacbasePackage.eINSTANCE.getPacDataStructureCall_SegmentCalls();
            } else if (selection.getFirstElement() instanceof PacCDLineReport) {
                feature = PacbasePackage.eINSTANCE.getPacProgram_CDLines();
            } else if (selection.getFirstElement() instanceof PacReportCall) {
                feature = PacbasePackage.eINSTANCE.getPacCDLineReport_ReportCalls();
            } 
        }
        // Checked separately so that a null selection, which the block above skips, also resolves
        // to the program's CD lines.
        if (selection == null || selection.isEmpty()) {
            feature = PacbasePackage.eINSTANCE.getPacProgram_CDLines();
        }
        return feature;
    }

    /**
     * Counterpart of getFeature that returns the owner of that list: the local program for lines,
     * the parent found by getParentObject for calls, and null for an empty selection or an unknown
     * type.
     */
    protected EObject getEObject() {

        EObject eObject = null;
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        if (!selection.isEmpty()) {

            if (selection.getFirstElement() instanceof PacCDLineDataStructure) {
                eObject = _eLocalObject;
            } else if (selection.getFirstElement() instanceof PacDataStructureCall) {
                eObject = getParentObject((PacDataStructureCall) selection.getFirstElement());
            } else if (selection.getFirstElement() instanceof PacSegmentCall) {
                eObject = getParentObject((PacSegmentCall) selection.getFirstElement());
            } else if (selection.getFirstElement() instanceof PacCDLineReport) {
                eObject = _eLocalObject;
            } else if (selection.getFirstElement() instanceof PacReportCall) {
                eObject = getParentObject((PacReportCall) selection.getFirstElement());
            } 

        }
        return eObject;
    }

    /**
     * Get the CD line containing the given report call.
     * 
     * @param firstElement The report call.
     * @return The containing CD line, or null.
     */
    private PacAbstractCDLine getParentObject(PacReportCall firstElement) {
        // Searches by identity through the local program's CD lines rather than using eContainer,
        // and returns null when the call belongs to no line of that program.
        for (Iterator<PacAbstractCDLine> iterator = _eLocalObject.getCDLines().iterator(); iterator.hasNext();) {
            PacAbstractCDLine cdLine = iterator.next();
            if (cdLine instanceof PacCDLineReport) {
                PacCDLineReport cdlinerep = (PacCDLineReport) cdLine;
                for (Iterator<PacReportCall> iterator2 = cdlinerep.getReportCalls().iterator(); iterator2.hasNext();) {
                    PacReportCall prc = iterator2.next();
                    if (prc == firstElement) {
                        return cdlinerep;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Looks two levels down, through every data structure line and each of its calls, and returns
     * the data structure call that holds the segment call, or null.
     */
    private PacDataStructureCall getParentObject(PacSegmentCall firstElement) {
        for (Iterator<PacAbstractCDLine> iterator = _eLocalObject.getCDLines().iterator(); iterator.hasNext();) {
            Object cdLine = iterator.next();
            if (cdLine instanceof PacCDLineDataStructure) {
                PacCDLineDataStructure cdlineds = (PacCDLineDataStructure) cdLine;
                for (Iterator<PacDataStructureCall> iterator2 = cdlineds.getDataStructureCalls().iterator(); iterator2.hasNext();) {
                	PacDataStructureCall pdsc = iterator2.next();
                    for (Iterator<PacSegmentCall> iterator3 = pdsc.getSegmentCalls().iterator(); iterator3.hasNext();) {
                        PacSegmentCall sc = iterator3.next();
                        if (sc == firstElement) {
                        	return pdsc;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the CD line containing the given data structure call.
     * 
     * @param firstElement The data structure call.
     * @return The containing CD line, or null.
     */
    private PacAbstractCDLine getParentObject(
            PacDataStructureCall firstElement) {
        // Same identity search, one level down, returning the data structure line that lists the
        // call, or null.
        for (Iterator<PacAbstractCDLine> iterator = _eLocalObject.getCDLines().iterator(); iterator.hasNext();) {
            PacAbstractCDLine cdLine = iterator.next();
            if (cdLine instanceof PacCDLineDataStructure) {
                PacCDLineDataStructure cdlineds = (PacCDLineDataStructure) cdLine;
                for (Iterator<PacDataStructureCall> iterator2 = cdlineds.getDataStructureCalls().iterator(); iterator2.hasNext();) {
                    PacDataStructureCall pdsc = iterator2.next();
                    if (pdsc == firstElement) {
                        return cdlineds;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the object of a particular class containing the selected object (or the selected object itself).
     * 
     * @param selection
     * @param searchClass
     * @return The matching object, or null.
     */
    private EObject getSelectedObject(IStructuredSelection selection,
            Class<?> searchClass) {
        // Walks from the first selected element up through its containers until one is an instance
        // of searchClass, with the element itself counting. Example: a selected segment call
        // searched for PacCDLineDataStructure returns the line holding the segment's data
        // structure call. Returns null for an empty selection or when no container matches.
        EObject selectedObject = (EObject) selection.getFirstElement();

        while (selectedObject != null && !searchClass.isInstance(selectedObject)) {
            selectedObject = selectedObject.eContainer();
        }

        return selectedObject;
    }

    /**
     * Get the number of items in the table.
     * 
     * @return The number of items in the table.
     */
    private int getItemCount() {
        // Size of the list that holds the selected item, so the Up and Down limits refer to
        // siblings rather than to the whole tree.
        int itemCount = 0;
        List<?> items = (List<?>) getEObject().eGet(getFeature());
        itemCount = items.size();
        return itemCount;
    }

    @Override
    public void linkActivated(Control linkLabel) { // Lorsqu on clique sur le lien, on selectionne l'objet correspondant

        // The link's data is taken as the model object to show; it is selected and expanded so its
        // children are visible.
        IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
        _trvViewer.setSelection(selection);
        _trvViewer.setExpandedElements(selection.toArray());

    }

    public void linkEntered(Control linkLabel) {
    }

    public void linkExited(Control linkLabel) {
    }

    /**
     * reselect the selected tree parts.
     */
    public void reselect() {

    }

    /**
     * Set the default values of a new data structure CD line.
     * 
     * @param cdLine
     */
    private void setDefaultValues(PacCDLineDataStructure cdLine) {
        // PacCommonLineDescription
        cdLine.setExternalName(cdLine.getCommonDescription().getCodeInProgram());
        // The external name just copied comes from the common description's code, so callers
        // attach that description first. The line then gets organization S, usage D and I/O mode
        // O.
        cdLine.getCommonDescription().setOrganization(PacOrganizationValues._S_LITERAL);
        
        cdLine.setUsage(PacUsageValues._D_LITERAL);
        cdLine.setIOMode(PacIOModeValues._O_LITERAL);

    }

    @Override
    protected void createTableContextMenu(Control control) {
        // Creates pop up menu
        MenuManager menuMgr = new MenuManager();
        // The menu is emptied before each showing, so menuAboutToShow rebuilds it against the
        // current selection.
        menuMgr.setRemoveAllWhenShown(true);

        menuMgr.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager menu) {
                PTFlatEditor flatEditor = getEditorData().getEditor();

                // Undo action
                IPTUpdatableAction undoAction = flatEditor.getAction(ActionFactory.UNDO.getId());
                // Undo and redo are the editor's shared actions; update refreshes their enabled
                // state before they are shown.
                undoAction.update();
                menu.add(undoAction);

                // Redo action
                IPTUpdatableAction redoAction = flatEditor.getAction(ActionFactory.REDO.getId());
                redoAction.update();
                menu.add(redoAction);

                // Separator
                menu.add(new Separator());

                // Copy action
                PTCopyAction copyAction = (PTCopyAction) flatEditor.getAction(ActionFactory.COPY.getId());
                IStructuredSelection selection = (IStructuredSelection) getSelection();
                // The shared copy action is given the current selection, and its enablement comes
                // from this section's copy rules.
                copyAction.selectionChanged(selection);
                copyAction.setEnabled(isCopyActionAllowed(selection));
                menu.add(copyAction);
                
				// Paste action
				TreePasteAction pasteAction = new TreePasteAction(flatEditor.getSite().getShell(), flatEditor
								.getClipboard(), "com.ibm.pdp.command.editor.paste");
				// A fresh paste action is made at each showing and pointed at the destination and
				// feature derived from the first selected element.
				pasteAction.setPasteContext(
						getPasteDestination(), getPasteFeature(),
						CDLineTableSection.this);
				pasteAction.selectionChanged((IStructuredSelection) getSelection());
				menu.add(pasteAction);

                // Additions
                addSpecificItems(menu);

                // Named group where further contributions can be placed at the end of the menu.
                menu.add(new Separator("additions")); //$NON-NLS-1$
            }
        });
        // The menu is created once and attached to the tree; its contents are filled at show time.
        Menu contextMenu = menuMgr.createContextMenu(control);
        control.setMenu(contextMenu);
    }

    private void createContextMenus(Composite _mainComposite) {

        // Each action calls the same method as the matching button and is stored under the same
        // index constant, so refreshMenus can apply the rules of refreshButtons.
        IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CDLINE_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addItem(CDLineTableSection._ADD_CDLINE);
            }
        };

        _pbActions[_ADD_CDLINE] = action;

        IAction actionDS = new Action(
                PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CDLINE_DATA_STRUCTURE_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addItem(CDLineTableSection._ADD_CDLINE_DATA_STRUCTURE);
            }
        };

        _pbActions[_ADD_CDLINE_DATA_STRUCTURE] = actionDS;

        IAction actionS = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CDLINE_SEGMENT_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addItem(CDLineTableSection._ADD_CDLINE_SEGMENT);
            }
        };

        _pbActions[_ADD_CDLINE_SEGMENT] = actionS;

        IAction actionE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CDLINE_REPORT_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addItem(CDLineTableSection._ADD_CDLINE_REPORT);
            }
        };

        _pbActions[_ADD_CDLINE_REPORT] = actionE;

        IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
            @Override
            public void run() {
                super.run();
                removeItem();
            }
        };

        _pbActions[_REMOVE] = actionR;

        IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
            @Override
            public void run() {
                super.run();
                moveItem(-1);
            }
        };

        _pbActions[_UP] = actionU;

        IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
            @Override
            public void run() {
                super.run();
                moveItem(1);
            }
        };

        _pbActions[_DOWN] = actionD;


        // The autocorrect action has no button: its index, 9, lies past the end of _pbButtons and
        // is used only in _pbActions.
        IAction actionC = new Action(PTEditorLabel.getString(PacbaseEditorLabel._AUTOCORRECT)) {
            @Override
            public void run() {
                super.run();
                autocorrect();
            }
        };

        _pbActions[_CORRECT] = actionC;

    }
    
    /**
     * Refresh the context menu actions.
     */
    private void refreshMenus() {
        // Mirrors refreshButtons for the pop-up actions; the expand and collapse slots hold no
        // action and stay null.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Disable all actions, then enable the relevant ones.
        enableAllActions(false);

        if (_editorData.isEditable()) {
            if (selection.size() == 0) {
            	_pbActions[_ADD_CDLINE].setEnabled(true);
            } else if (selection.size() == 1) {
            	_pbActions[_ADD_CDLINE].setEnabled(true);
                if (getSelectedObject(selection, PacCDLineDataStructure.class) != null ) {
                	_pbActions[_ADD_CDLINE_DATA_STRUCTURE].setEnabled(true);
                	// Autocorrect is offered only when warningOnLine flags the data structure line
                	// at or above the single selected element.
                	if (warningOnLine((PacCDLineDataStructure)getSelectedObject(selection, PacCDLineDataStructure.class)))
						_pbActions[_CORRECT].setEnabled(true);
                 }
                if (getSelectedObject(selection, PacDataStructureCall.class) != null ) {
                	_pbActions[_ADD_CDLINE_SEGMENT].setEnabled(true);
                }
                if (getSelectedObject(selection, PacCDLineReport.class) != null ) {
                	_pbActions[_ADD_CDLINE_REPORT].setEnabled(true);
                }
                if (getSelectionIndex() > 0) {
                	_pbActions[_UP].setEnabled(true);
                }
                if (getSelectionIndex() < getItemCount() - 1) {
                	_pbActions[_DOWN].setEnabled(true);
                }

				_pbActions[_REMOVE].setEnabled(true);

            } else if (selection.size() > 1) {
                if (selectionControl(selection, false)) {
                	_pbActions[_REMOVE].setEnabled(true);
                }
            }
        }
    }
    /**
     * Enable or disable all the actions.
     * 
     * @param enabled The enable state.
     */
    private void enableAllActions(boolean enabled) {
        // Null slots, such as those for expand and collapse, are skipped, and read-only mode
        // leaves every action as it was.
        for (int i = 0; i < _pbActions.length; i++) {
            IAction action = _pbActions[i];
            if (action != null && !fReadOnly) {
                action.setEnabled(enabled);
            }
        }
    }
    /**
     * Add the section specific items to the context menu.
     * 
     * @param menu
     */
    @Override
    protected void addSpecificEntitiesItem(IMenuManager menu) {
        // Groups the section's own actions between separators, with autocorrect in a group of its
        // own.
        menu.add(new Separator());

        menu.add(_pbActions[_ADD_CDLINE]);
        menu.add(_pbActions[_ADD_CDLINE_DATA_STRUCTURE]);
        menu.add(_pbActions[_ADD_CDLINE_SEGMENT]);
        menu.add(_pbActions[_ADD_CDLINE_REPORT]);
        menu.add(_pbActions[_REMOVE]);
        menu.add(_pbActions[_UP]);
        menu.add(_pbActions[_DOWN]);
        
        menu.add(new Separator());
        menu.add(_pbActions[_CORRECT]);

        menu.add(new Separator());
    }

    /** fonction permettant de vérifier si une ligne dans la section CDLine nécessite une
     * correction.
     * 
     * @param pacCDLineDataStructure
     * @return true si la ligne nécessite une correction
     */
	private boolean warningOnLine(
			PacCDLineDataStructure pacCDLineDataStructure) {
		// A line needs correcting when its organization is one of the ten listed values and either
		// its COBOL record level or its generated description type is not 1. Example: organization
		// Q with record level 1 and type 1 passes, while the same line with another record level
		// is flagged.
		if (pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._2_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._Q_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._O_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._C_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._R_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._4_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._M_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._N_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._P_LITERAL
			|| pacCDLineDataStructure.getCommonDescription().getOrganization() == PacOrganizationValues._9_LITERAL) {
			if ((pacCDLineDataStructure.getCommonDescription().getCobolRecordLevel() != PacCobolRecordLevelValues._1_LITERAL) || (pacCDLineDataStructure.getCommonDescription().getGeneratedDescriptionType() != PacGeneratedDescriptionTypeValues._1_LITERAL)) {
				return true;
			}
		}
		return false;
	}
    /**
     * autocorrection in the section CDLine: sets the COBOL record level and the generated description type
     * of the selected line to 1.
     */
	private void autocorrect() {
        // Sets the record level and the generated description type of the selected line's common
        // description to 1 through two separate set commands. This removes the condition
        // warningOnLine tests for that line.
        EObject eObject = null;
		EStructuralFeature feature = null;
		Object value = null;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Reached only from the autocorrect action, which refreshMenus enables only when a data
		// structure line is found at or above the selection.
		PacCDLineDataStructure pcdl = (PacCDLineDataStructure) getSelectedObject(selection, PacCDLineDataStructure.class);
		eObject = pcdl.getCommonDescription();
		feature = PacbasePackage.eINSTANCE
				.getPacCommonLineDescription_CobolRecordLevel();
		value = PacCobolRecordLevelValues._1_LITERAL;
		setCommand(eObject, feature, value);
		feature = PacbasePackage.eINSTANCE
				.getPacCommonLineDescription_GeneratedDescriptionType();
		value = PacGeneratedDescriptionTypeValues._1_LITERAL;
		setCommand(eObject, feature, value);
		// The changed fields are refreshed in the other sections too, then in this tree.
		refreshOtherSections(true); // refresh the other sections too
		_trvViewer.refresh();
	}

    /**
     * Check if the action copy has to be allowed. Segment calls and report calls alone cannot be copied.
     * 
     * @param selection The tree selection.
     * 
     * @return The flag.
     */
    @Override
    protected boolean isCopyActionAllowed(IStructuredSelection selection) {
        // Read-only editors never allow copy. A single item is allowed unless it is a segment or
        // report call, and several items go through selectionControl with forCopy set.
        if (_editorData.isEditable()) {
            if (selection != null && selection.isEmpty()) {
                return false;
            } else if (selection.size() == 1) {
            	if (selection.getFirstElement() instanceof PacSegmentCall
                        || selection.getFirstElement() instanceof PacReportCall) {
            		return false;
            	}
                return true;
            }
            return selectionControl(selection, true);
        }
        return false;
    }
    
    /** 
     * Check whether a multiple selection can be copied or removed.
     * 
     * @param selection
     * @param forCopy true for a copy, false for a removal
     * @return true if the selection is accepted
     */
    private boolean selectionControl(IStructuredSelection selection, boolean forCopy) {
        // The four onlyPac checks, which are not defined in this class, accept their selections at
        // once, without the parent checks below.
        if (onlyPacCDLineDataStructure(selection))
            return true;
        else if (onlyPacDataStructureCall(selection)) {
            return true;
        } else if (onlyPacCDLineReport(selection)) {
            return true;
        } else if (onlyPacCDLine(selection)) {
            return true;
        } else {
        	// in case of copy, we do not managed SegmentCall and ReportCall
        	if (forCopy) {
				if (onlyPacSegmentCall(selection)) {
					return false;
				}
				if (onlyPacReportCall(selection)) {
					return false;
				}
        	}
        	else {
                // in case of delete, we managed SegmentCall and ReportCall
                if (onlyPacSegmentCall(selection)) {
                    return true;
                }
                if (onlyPacReportCall(selection)) {
                    return true;
                }
        	}
            // We clear all maps before checking the selection
            if (hmDSCall != null)
                hmDSCall.clear();
            if (hmRptCall != null)
                hmRptCall.clear();
            if (hmSegCall != null)
                hmSegCall.clear();
            // check that the selected calls are selected together with their parents
            return isSelectionCoherent(selection);
        }
    }

    /*
     * Method which allows to know if the selection is coherent
     */
    public boolean isSelectionCoherent(IStructuredSelection selection ){
    	// For each selected call, its parent must also be selected, and the call is recorded under
    	// that parent in the matching map. The first call whose parent is missing ends the check
    	// with false.
    	Iterator itSel = selection.iterator();
        while (itSel.hasNext()) {
            Object currentObject = itSel.next();
            Object dsParent = null;
            if (currentObject instanceof PacReportCall) {
            	PacReportCall rptCall = null;
            	rptCall = (PacReportCall) currentObject;
            	dsParent = getParentObject(rptCall);
            	if (!isParentPresent(selection, dsParent))
            		return false;
            	else {
            		if (dsParent instanceof PacCDLineReport && rptCall != null) {
            		    // On remplit la hash map avec le parent en clé et ses éléments associés
            			if (hmRptCall.get(dsParent) == null) {
            				List<PacReportCall> lsComp = new ArrayList<PacReportCall>();
            				lsComp.add(rptCall);
                			hmRptCall.put((PacCDLineReport) dsParent, lsComp);
            			} else {
                			List<PacReportCall> lsComp = hmRptCall.get(dsParent);
                			lsComp.add(rptCall);
            			}
            		}
            	}
            }
            // Segment calls are keyed by their data structure call, which must itself be in the
            // selection.
            if (currentObject instanceof PacSegmentCall) {
            	PacSegmentCall segCall = (PacSegmentCall) currentObject;
            	dsParent = getParentObject(segCall);
            	if (!isParentPresent(selection, dsParent))
            		return false;
            	else {
            		if (dsParent instanceof PacDataStructureCall) {
            		    // On remplit la hash map avec le parent en clé et ses éléments associés
            			if (hmSegCall.get(dsParent) == null) {
            				List<PacSegmentCall> lsComp = new ArrayList<PacSegmentCall>();
            				lsComp.add(segCall);
                			hmSegCall.put((PacDataStructureCall) dsParent, lsComp);
            			} else {
                			List<PacSegmentCall> lsComp = hmSegCall.get(dsParent);
                			lsComp.add(segCall);
            			}
            		}
            	} 
            }
            if (currentObject instanceof PacDataStructureCall) {
            	PacDataStructureCall dsCall = (PacDataStructureCall) currentObject; 
            	dsParent = getParentObject(dsCall);
                // When that separate check accepts the selection, data structure calls skip the
                // parent test and are not recorded, so only their segment calls are compared.
                if (!onlyPacDataStructureAndSegmentCall(selection)) {
                	if (!isParentPresent(selection, dsParent))
                		return false;
                	else {
                		if (dsParent instanceof PacCDLineDataStructure && dsCall != null) {
                		    // On remplit la hash map avec le parent en clé et ses éléments associés
                			if (hmDSCall.get(dsParent) == null) {
                				List<PacDataStructureCall> lsComp = new ArrayList<PacDataStructureCall>();
                				lsComp.add(dsCall);
                    			hmDSCall.put((PacCDLineDataStructure) dsParent, lsComp);
                			} else {
                    			List<PacDataStructureCall> lsComp = hmDSCall.get(dsParent);
                    			lsComp.add(dsCall);
                			}
                		}
                	}
                }
            }
        }
        // The final answer depends on each recorded parent's selected calls matching its full call
        // list.
        return checkMap();
    }
    
    /*
     * Function which allows to check the hash maps
     */
    public boolean checkMap() {
    	// Starts false, so a selection that recorded nothing in any map is rejected. A match sets
    	// it true and any mismatch returns false at once. Example: a data structure call with 3
    	// segment calls selected together with 2 of them gives 2 against 3 and fails; with all 3
    	// selected it passes.
    	boolean isValid = false;
        // Loop on the different maps (three) and check if the calls are equal to the number of declared elements
	    if (hmSegCall != null && !hmSegCall.isEmpty()){
	        Iterator iterator = hmSegCall.entrySet().iterator();
	        while(iterator.hasNext()){
	            Map.Entry mapentry = (Map.Entry) iterator.next();
	            PacDataStructureCall parent = (PacDataStructureCall) mapentry.getKey();
	            List<PacSegmentCall> lsComp = (List<PacSegmentCall>) mapentry.getValue();
	            // The parent is found again by identity among the program's lines and calls, and
	            // its real segment count is compared with the number recorded.
	            for (Iterator it = ((PacProgram) getLocalObject()).getCDLines()
		    		  .iterator(); it.hasNext();) {
		    		PacAbstractCDLine line = (PacAbstractCDLine) it.next();
		            if (line instanceof PacCDLineDataStructure) {
		                PacCDLineDataStructure lineCDLineDS = (PacCDLineDataStructure) line;
		                for (Iterator it2 = lineCDLineDS.getDataStructureCalls().iterator(); it2.hasNext();) {
		                	PacDataStructureCall lineDS = (PacDataStructureCall) it2.next();
		                    if (lineDS == parent) {
		                    	if (lineDS.getSegmentCalls().size() == lsComp.size()) {
		    	                    isValid = true;
		    	                } else {
			                		return false;
		    	                }
		    	            }
		                }
		            }
		        }
	        }
	    }
	    if (hmDSCall != null && !hmDSCall.isEmpty()){
	    	Iterator iterator = hmDSCall .entrySet().iterator();
	    	while(iterator.hasNext()){
	            Map.Entry mapentry = (Map.Entry) iterator.next();
	            PacCDLineDataStructure parent = (PacCDLineDataStructure) mapentry.getKey();
	            List<PacDataStructureCall> lsComp = (List<PacDataStructureCall>) mapentry.getValue();
	            // Start loop on different program line
	            for (Iterator it = ((PacProgram) getLocalObject()).getCDLines()
			    		  .iterator(); it.hasNext();) {
			    	PacAbstractCDLine line = (PacAbstractCDLine) it.next();
			        if (line instanceof PacCDLineDataStructure) {
			            PacCDLineDataStructure lineDS = (PacCDLineDataStructure) line;
	            		if (lineDS == parent) {
	            			// A data structure line passes only when every one of its calls is in
	            			// the selection.
	            			if (lineDS.getDataStructureCalls().size() == lsComp.size()) {
	    	                    isValid = true;
			                } else {
	    		                return false;
	    	                }
	            	    }
	            	}
			    }
	        }
	    }
	    if (hmRptCall != null && !hmRptCall.isEmpty()){
			Iterator iterator = hmRptCall.entrySet().iterator();
	    	while(iterator.hasNext()){
	            Map.Entry mapentry = (Map.Entry) iterator.next();
	            PacCDLineReport parent = (PacCDLineReport) mapentry.getKey();
	            List<PacReportCall> lsComp = (List<PacReportCall>) mapentry.getValue();
		        for (Iterator it = ((PacProgram) getLocalObject()).getCDLines() 
			    		  .iterator(); it.hasNext();) {
		            PacAbstractCDLine line = (PacAbstractCDLine) it.next();
		            if (line instanceof PacCDLineReport) {
		            	PacCDLineReport lineDS = (PacCDLineReport) line;
	            		if (lineDS == parent) {
	            			// Same rule for report lines and their report calls.
	            			if (lineDS.getReportCalls().size() == lsComp.size()) {
	    	                    isValid = true;
			                } else {
		    		            return false;
	    	                }
	            	    }
		            }
		        }
		    }
	    }	 
  	    return isValid;
    }
    
    /*
     * Function which allow me to check if the global parent is present in the selection or not
     */
    public boolean isParentPresent(IStructuredSelection selection, Object lineParent) {
    	// Compares by identity only with selected data structure lines, report lines and data
    	// structure calls. A null parent, or a parent of another type, never matches and gives
    	// false.
    	Iterator it = selection.iterator();
        while (it.hasNext()) {
        	Object currentObject = it.next();
        	if (currentObject instanceof PacCDLineDataStructure) {
        		PacCDLineDataStructure currentLine = (PacCDLineDataStructure) currentObject;
        		if (currentLine == lineParent)
        			return true;
        	}
        	if (currentObject instanceof PacCDLineReport) {
        		PacCDLineReport currentLine = (PacCDLineReport) currentObject;
        		if (currentLine == lineParent)
        			return true;
        	}
        	if (currentObject instanceof PacDataStructureCall) {
        		PacDataStructureCall currentLine = (PacDataStructureCall) currentObject;
        		if (currentLine == lineParent)
        			return true;
        	}
        }
        return false;
    }
    
    /**
     * Builds the selection actually removed when filtering applies. CD lines are kept, report
     * calls are dropped, segment calls are replaced by their data structure call, and each data
     * structure call is kept once.
     */
    public IStructuredSelection filterSelection(IStructuredSelection selection) {
        // Construit la liste des lignes et des appels de datastructure à supprimer en une seule commande
		List<Entity> addedObjects = new ArrayList<Entity>();
        Iterator it = selection.iterator();
        while (it.hasNext()) {
            Object currentObject = it.next();
            if (currentObject instanceof PacCDLineReport) {
            	addedObjects.add((Entity) currentObject);
            }
            if (currentObject instanceof PacCDLineDataStructure) {
            	addedObjects.add((Entity) currentObject);
            }
            
            if (currentObject instanceof PacSegmentCall) {
            	// On ne récupère les parents que si le premier élément sélectionné n'est pas une PacCDLineDataStructure
            	if (!(selection.getFirstElement() instanceof PacCDLineDataStructure)) {
            		// Example: two segment calls of the same data structure call become that one
            		// call, added once, so the whole call is removed.
            		PacDataStructureCall pdscall = getParentObject((PacSegmentCall) currentObject);
            		if (!addedObjects.contains(pdscall)) {
            			addedObjects.add(pdscall);
            		}
            	}
            }
            if (currentObject instanceof PacDataStructureCall) {
            	// On ne récupère l'appel que si le premier élément sélectionné n'est pas une PacCDLineDataStructure
            	if (!(selection.getFirstElement() instanceof PacCDLineDataStructure)) {
            			if (!addedObjects.contains((Entity) currentObject)) {
            				addedObjects.add((Entity) currentObject);
            		}
            	}
            }
        }
		// The order follows each object's first appearance in the original selection.
		return new StructuredSelection(addedObjects.toArray());
	}
    
}
