/*
 * Shows the W lines of the edited entity in an editable tree, with buttons to add text, data
 * element, data structure (F) and segment call lines, and to remove lines or move them up or down.
 * Only a structured language entity, a dialog or a dialog server is treated as a W line owner. A
 * button click goes through handleButtonSelected to addItem, removeItem or moveItem, which call
 * the inherited add, remove and move commands and then refresh the tree and the button states.
 * _eLocalObject holds the list owner that remove, move, paste and index lookups act on.
 * synchronize resets _eLocalObject to the radical object, and each selection change moves it to
 * the container of the selected row. The constructor calls synchronize before createClient runs,
 * because createClient reads _eLocalObject.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacAbstractWLine;
import com.ibm.pdp.mdl.pacbase.PacCommonLineDescription;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacWLineDataElement;
import com.ibm.pdp.mdl.pacbase.PacWLineF;
import com.ibm.pdp.mdl.pacbase.PacWLineText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataStructureDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramWLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramWLineLabelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * <pre>
 *   __________________________________________________________________
 *  |                                                                  |
 *  |     ___________________________________________    ______        |
 *  |    |                                           |  | Add W line |  |
 *  |    |                                           |   ------------   |
 *  |    |                                           |    ______        |
 *  |    |                   Table                   |  | Add D elem |  |
 *  |    |                                           |   ------------   |
 *  |    |                                           |    ______        |
 *  |    |                                           |  | Add D stru |  |
 *  |    |                                           |   ------------   |
 *  |    |                                           |    ______        |
 *  |    |                                           |  | Add F seg  |  |
 *  |    |                                           |   ------------   |
 *  |     -------------------------------------------    ______        |
 *  |    Table location description                    | Remove     |  |
 *  |                                                   ------------   |
 *  |                                                    -----         |
 *  |                                                   |  ^  |        |
 *  |                                                  |-----|        |
 *  |                                                  |  v  |        |
 *  |                                                   -----         |
 *  |                                                                  |
 *  |_________________________________________________________________ |
 * 
 * </pre>
 */
public class WLineTableSection extends PTFlatPageSection implements IHyperlinkListener {

    public final static String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n" + //$NON-NLS-1$
        "(C) Copyright Example Vendor 2010, 2016." + //$NON-NLS-1$
        "   All rights reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * Each constant is both the slot in _pbButtons and the action code passed to addItem and
     * addCommand, so the seven values must stay distinct and below the array length.
     */
    private static int _ADD_WLINE_TEXT = 0;
    private static int _ADD_WLINE_DATA_ELEMENT = 1;
    private static int _ADD_WLINE_DATA_STRUCTURE = 2;
    private static int _ADD_WLINE_SEGMENT = 3;
    private static int _REMOVE = 4;
    private static int _UP = 5;
    private static int _DOWN = 6;

    private TreeViewer _trvViewer;
    /**
     * One slot per index constant; createButtonsComposite fills each slot and getButtonIndex maps
     * a clicked widget back to its slot.
     */
    private Button[] _pbButtons = new Button[7];
    /**
     * getFeature, getItemCount, getSelectionIndex, removeItem, moveItem and paste all read their
     * list from this object. When a segment call row is selected it becomes the enclosing F line,
     * so those actions work on that line's segment calls.
     */
    private Entity _eLocalObject; // Either the W lines owner or the container of the selected line
    private ProgramWLineLabelProvider _labelProvider = new ProgramWLineLabelProvider(_editorData);

    /**
     * Create a new WLine table Section.
     * 
     * @param editorData The Pacbase Editor Data.
     */
    public WLineTableSection(PTEditorData editorData) {
        super(editorData);
        // createClient dereferences _eLocalObject to choose the viewer input, so it must be set
        // from the radical object here before the client is built.
        synchronize();
        setCollapsable(false);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._WLINE_TABLE_SECTION_HEADER));
        // The display type for the "pacbase" facet is the only parameter placed into the
        // description text.
        PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] tabParam = { editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._WLINE_TABLE_SECTION_DESCRIPTION, tabParam));
    }

    /**
     * Builds a two-column grid: the tree fills column one and takes spare space, and the button
     * column sits in column two.
     */
    protected Composite createClient(Composite parent) {
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 7;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        // SWT.MULTI allows multiple rows to be selected; refreshButtons then enables only Remove.
        _trvViewer = new TreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        // Hash lookup makes the viewer map model elements to tree items through a hash table
        // rather than a linear search.
        _trvViewer.setUseHashlookup(true);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = 100;
        _trvViewer.getTree().setLayoutData(gridData);
        // Set the content and label providers
        _trvViewer.setContentProvider(new ProgramWLineContentProvider());
        _trvViewer.setLabelProvider(_labelProvider);
        // The input is the list held by the current local object's feature. For the radical entity
        // this is its W line list, from which the content provider builds the tree.
        EStructuralFeature feature = getFeature();
        _trvViewer.setInput(_eLocalObject.eGet(feature));

        // Add a key listener on the table
        _trvViewer.getTree().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Only an exact Ctrl state goes to the Ctrl handler. While the editor is editable,
                // Delete removes with no modifier, and also with any modifier combination other
                // than Ctrl alone.
                if (e.stateMask == SWT.CTRL) {
                    handleCtrlKeyPressed(e);
                }
                else {
                    if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
                        removeItem();
                    }
                }
            }
        });

        // Add selection listener on the table viewer
        _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent e) {
                handleTableSelectionChanged(e);
            }
        });

        // Add double click listener on the table viewer
        _trvViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent e) {
                // Double-click opens the referenced entity only while the editor is editable.
                if (_editorData.isEditable()) {
                    handleTableDoubleClick(e);
                }
            }
        });

        // Add context menu to the table
        createTableContextMenu(_trvViewer.getTree());

        // Create the buttons
        createButtonsComposite(_mainComposite);

        // Draws the flat-style borders for the children of the main composite, including the tree.
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Create a composite containing the button of the table section.
     * 
     * @param container
     */
    private void createButtonsComposite(Composite container) {
        // Loops over the seven indices and picks a label per index. Up and Down get an image and
        // no text, so an accessible name is supplied for assistive tools.
        Button button;
        Composite composite = fWf.createComposite(container);
        GridData gridData = new GridData(GridData.FILL_VERTICAL);
        composite.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 3;
        composite.setLayout(gridLayout);

        for (int i = 0; i < _pbButtons.length; i++) {
            button = null;
            if (i == _ADD_WLINE_TEXT) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_WLINE_TEXT_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _ADD_WLINE_DATA_ELEMENT) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_WLINE_DATA_ELEMENT_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _ADD_WLINE_DATA_STRUCTURE) {
                String label = PacbaseEditorLabel
                    .getString(PacbaseEditorLabel._ADD_WLINE_DATA_STRUCTURE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _ADD_WLINE_SEGMENT) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_WLINE_SEGMENT_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _REMOVE) {
                String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _UP) {
                // Empty label; the image and the accessible name below replace the text.
                button = fWf.createButton(composite, "", SWT.PUSH);//$NON-NLS-1$
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));//$NON-NLS-1$
                button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
                    public void getName(AccessibleEvent e) {
                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
                    }
                });
            }
            else if (i == _DOWN) {
                button = fWf.createButton(composite, "", SWT.PUSH);//$NON-NLS-1$
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));//$NON-NLS-1$
                button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
                    public void getName(AccessibleEvent e) {
                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
                    }
                });
            }

            // Each created button fills horizontally, routes clicks through the inherited listener
            // to handleButtonSelected, and is stored at its own index.
            if (button != null) {
                gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
                button.setLayoutData(gridData);
                addSelectionListener(button);
                _pbButtons[i] = button;
            }
        }
    }

    /**
     * Set the grid data for a given control.
     * 
     * @param control The control to set the grid data on.
     */
    @Override
    public void setGridData(Control control) {
        // Fills the cell in both directions, with a width hint of 110 and an indent of 10.
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.widthHint = 110;
        gridData.verticalSpan = 1;
        gridData.horizontalIndent = 10;
        control.setLayoutData(gridData);
    }

    /**
     * Return the tree viewer of this section.
     * 
     * @return The tree viewer of this section.
     */
    @Override
    public TreeViewer getTreeViewer() {
        return _trvViewer;
    }

    @Override
    public ISelection getSelection() {
        return _trvViewer.getSelection();
    }

    public void reselect() {
    }

    @Override
    public void setSelection(ISelection selection, boolean b) {
        // The boolean argument is ignored; only the selection is applied to the tree.
        _trvViewer.setSelection(selection);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getPasteDestination()
     */
    @Override
    protected Entity getPasteDestination() {
        // Pasted content goes into _eLocalObject. With a segment call selected, the destination is
        // its F line.
        return _eLocalObject;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getPasteFeature()
     */
    @Override
    protected EStructuralFeature getPasteFeature() {
        // The feature follows _eLocalObject in the same way, so the paste destination and the
        // paste feature always agree.
        return getFeature();
    }

    /**
     * Handle a table selection changed event.
     * 
     * @param e The selection changed event.
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
        // Resetting to the radical owner first means an empty selection falls back to the W line
        // list. The first selected element's container then takes over if it is an Entity. For
        // example, selecting a segment call under an F line makes that F line the local object, so
        // Up, Down and Remove act on its segment calls.
        if (_eRadicalObject instanceof PacStructuredLanguageEntity
            || _eRadicalObject instanceof PacAbstractDialog
            || _eRadicalObject instanceof PacAbstractDialogServer) {
            _eLocalObject = _eRadicalObject;
        }

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        EObject object = (EObject) selection.getFirstElement();
        if (object != null) {
            EObject container = object.eContainer();
            if (container instanceof Entity) {
                _eLocalObject = (Entity) container;
            }
        }
        // The enabled buttons depend on the new selection and on the new local object.
        refreshButtons();
    }

    /**
     * Handle a table double click event.
     * 
     * @param e The double click event.
     */
    private void handleTableDoubleClick(DoubleClickEvent e) {
        // Only the first selected element counts. Each of the three line kinds opens an editor on
        // the entity it references; a line with no reference, or any other kind of row, does
        // nothing.
        IStructuredSelection selection = (IStructuredSelection) e.getSelection();
        Object selectedObject = selection.getFirstElement();
        if (selectedObject instanceof PacWLineDataElement) {
            PacWLineDataElement wLineDataElement = (PacWLineDataElement) selectedObject;
            DataElement element = wLineDataElement.getDataElement();
            if (element != null) {
                // The wrapper is resolved from the referenced element's own location using the
                // editor's resolving paths, and the same paths are passed to openEditor.
                List path = _editorData.getResolvingPaths();
                PTLocation pdpLOcation = PTModelManager.getLocation(element.getLocation());
                PTElement wrapper = pdpLOcation.getWrapper(element, path);

                // Open Editor
                PTOpenAction openAction = new PTOpenAction(null);
                openAction.openEditor(wrapper, path);
            }
        }
        else if (selectedObject instanceof PacWLineF) {
            PacWLineF wLineF = (PacWLineF) selectedObject;
            DataUnit dataUnit = wLineF.getDataStructure();
            if (dataUnit != null) {
                List path = _editorData.getResolvingPaths();
                PTLocation pdpLOcation = PTModelManager.getLocation(dataUnit.getLocation());
                PTElement wrapper = pdpLOcation.getWrapper(dataUnit, path);

                // Open Editor
                PTOpenAction openAction = new PTOpenAction(null);
                openAction.openEditor(wrapper, path);
            }
        }
        else if (selectedObject instanceof PacSegmentCall) {
            PacSegmentCall segmentCall = (PacSegmentCall) selectedObject;
            DataAggregate segment = segmentCall.getSegment();
            if (segment != null) {
                List path = _editorData.getResolvingPaths();
                PTLocation pdpLOcation = PTModelManager.getLocation(segment.getLocation());
                PTElement wrapper = pdpLOcation.getWrapper(segment, path);

                // Open Editor
                PTOpenAction openAction = new PTOpenAction(null);
                openAction.openEditor(wrapper, path);
            }
        }
    }

    /**
     * Recall the selected button.
     * 
     * @param e The selection event.
     */
    @Override
    protected void handleButtonSelected(SelectionEvent e) {
        // getButtonIndex returns -1 for an unknown widget, which matches no branch, so the click
        // is ignored.
        int index = getButtonIndex(e.widget);
        if (index == _ADD_WLINE_TEXT) {
            addItem(index);
        }
        else if (index == _ADD_WLINE_DATA_ELEMENT) {
            addItem(index);
        }
        else if (index == _ADD_WLINE_DATA_STRUCTURE) {
            addItem(index);
        }
        else if (index == _ADD_WLINE_SEGMENT) {
            addItem(index);
        }
        else if (index == _REMOVE) {
            removeItem();
        }
        else if (index == _UP) {
            // Up uses offset -1 and Down uses +1; moveItem clamps the target position to the list
            // bounds.
            moveItem(-1);
        }
        else if (index == _DOWN) {
            moveItem(+1);
        }
    }

    /**
     * Add an item to the selected object.
     * 
     * @param index The button index identifying the actions to perform.
     */
    private void addItem(int index) {
        // A text line is built directly with placeholder text, while the other kinds go through a
        // selection dialog. All built objects go to addCommand in one call and then become the new
        // selection.
        Collection addedObjects = new ArrayList();
        PTSelectDialog dialog = null;
        if (index == _ADD_WLINE_TEXT) {
            PacWLineText wLineText = PacbaseFactory.eINSTANCE.createPacWLineText();
            wLineText.setText("text..."); //$NON-NLS-1$
            addedObjects.add(wLineText);
        }
        else {
            Shell shell = getControl().getShell();
            if (index == _ADD_WLINE_DATA_ELEMENT) {
                String initialContent = DataElement.class.getSimpleName();
                // The dialog opens with the DataElement simple name as its initial content and
                // allows multiple selection.
                dialog = new SelectPacbaseCallDialog(shell, _editorData, initialContent, SWT.MULTI, true);
            }
            else if (index == _ADD_WLINE_DATA_STRUCTURE) {
                dialog = new SelectDataStructureDialog(shell, _editorData, true);

            }
            else if (index == _ADD_WLINE_SEGMENT) {
                // The segment dialog is limited to the data structure of the selected F line, as
                // found by getDataStructure. refreshButtons enables this button only when such a
                // line has a data structure and is not parameterized.
                dialog = new SelectDataStructureDialog(shell, _editorData, getDataStructure());
            }
            if (dialog.open() == Window.OK) {
                List elements = dialog.getSelection();
                String nativeText = dialog.getNativeText();
                // Chosen elements take precedence; the native text is used only when nothing was
                // chosen in the dialog.
                if (elements.size() > 0) {
                    PacWLineF wLineF = null;
                    for (int i = 0; i < elements.size(); i++) {
                        PTElement element = (PTElement) elements.get(i);
                        Document document = element.getDocument();
                        List paths = _editorData.getPaths();
                        // Each chosen element's document is loaded with the editor paths to get
                        // its entity. The entity kind decides what is built, and kinds that do not
                        // match the pressed button are skipped.
                        RadicalEntity entity = PTResourceManager.loadResource(document, paths, null);
                        if (entity instanceof DataElement) {
                            DataElement dataElt = (DataElement) entity;
                            if (index == _ADD_WLINE_DATA_ELEMENT) {
                                PacWLineDataElement wLineDataElement = PacbaseFactory.eINSTANCE
                                    .createPacWLineDataElement();
                                wLineDataElement.setDataElement(dataElt);
                                addedObjects.add(wLineDataElement);
                            }
                        }
                        else if (entity instanceof DataUnit) {
                            DataUnit dataUnit = (DataUnit) entity;
                            if (index == _ADD_WLINE_DATA_STRUCTURE) {
                                PacCommonLineDescription commonLineDescription = PacbaseFactory.eINSTANCE
                                    .createPacCommonLineDescription();
                                // The code in program is taken from the chosen element's name.
                                commonLineDescription.setCodeInProgram(element.getName());
                                wLineF = PacbaseFactory.eINSTANCE.createPacWLineF();
                                wLineF.setCommonDescription(commonLineDescription);
                                wLineF.setDataStructure(dataUnit);
                                addedObjects.add(wLineF);
                            }
                        }
                        else if (entity instanceof DataAggregate) {
                            // For Add D stru, a chosen aggregate becomes a segment call on wLineF,
                            // the F line built for the most recent data unit earlier in the list,
                            // so the selection order decides which structure a segment joins.
                            DataAggregate segment = (DataAggregate) entity;
                            PacSegmentCall segmentCall = PacbaseFactory.eINSTANCE.createPacSegmentCall();
                            segmentCall.setSegment(segment);
                            if (index == _ADD_WLINE_DATA_STRUCTURE) {
                                wLineF.getSegmentCalls().add(segmentCall);
                                // Example: a structure with 3 components and 3 chosen segments
                                // gives calledNb 3 and total 3 after the third add, so the list is
                                // cleared and the whole structure is called implicitly. With 2 of
                                // the 3 chosen, both calls are kept.
                                int calledNb = wLineF.getSegmentCalls().size();
                                int total = wLineF.getDataStructure().getComponents().size();
                                // All segments called: no explicit segment call is kept
                                if (total == calledNb) {
                                    wLineF.getSegmentCalls().clear();
                                }
                            }
                            else if (index == _ADD_WLINE_SEGMENT) {
                                // For Add F seg, the segment call itself is the added object;
                                // addCommand places it under the selected F line.
                                addedObjects.add(segmentCall);
                            }
                        }
                    }
                }
                else if (nativeText.length() > 0) {
                    // Typed native text creates a line that carries the call text instead of a
                    // model reference. Add F seg builds nothing from native text.
                    if (index == _ADD_WLINE_DATA_ELEMENT) {
                        PacWLineDataElement wLineDataElement = PacbaseFactory.eINSTANCE
                            .createPacWLineDataElement();
                        wLineDataElement.setNativeCall(nativeText);
                        addedObjects.add(wLineDataElement);
                    }
                    else if (index == _ADD_WLINE_DATA_STRUCTURE) {
                        PacCommonLineDescription commonLineDescription = PacbaseFactory.eINSTANCE
                            .createPacCommonLineDescription();
                        PacWLineF wLineF = PacbaseFactory.eINSTANCE.createPacWLineF();
                        wLineF.setCommonDescription(commonLineDescription);
                        wLineF.setNativeCall(nativeText);
                        addedObjects.add(wLineF);
                    }
                }
            }
        }
        // A cancelled dialog or an empty choice leaves the model unchanged.
        if (addedObjects.size() > 0) {
            addCommand(index, addedObjects);
            // Selecting the added objects highlights them and refreshes the buttons for that
            // selection.
            IStructuredSelection newSel = new StructuredSelection(addedObjects.toArray());
            refresh(newSel);
        }
    }

    /**
     * Add the option selected by the user in the dialog to the model.
     * 
     * @param index The button index.
     * @param option The option to add.
     */
    private void addCommand(int index, Object option) {
        // Chooses the owner and feature from the button. Line-level adds always go to the radical
        // entity's W line list, whatever _eLocalObject is. Segment adds go to the F line found by
        // climbing from the selection.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        EObject owner = null;
        EStructuralFeature feature = null;
        EObject firstSelected = null;
        if (index == _ADD_WLINE_TEXT || index == _ADD_WLINE_DATA_ELEMENT
            || index == _ADD_WLINE_DATA_STRUCTURE) {
            owner = _eRadicalObject;
            if (_eRadicalObject instanceof PacStructuredLanguageEntity) {
                feature = PacbasePackage.eINSTANCE.getPacStructuredLanguageEntity_WLines();
            }
            else if (_eRadicalObject instanceof PacAbstractDialog) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_WLines();
            }
            else if (_eRadicalObject instanceof PacAbstractDialogServer) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_WLines();
            }
            // The anchor is the selected W line, or the W line that contains a selected segment
            // call.
            firstSelected = getSelectedObject(selection, PacAbstractWLine.class);
        }
        else if (index == _ADD_WLINE_SEGMENT) {
            owner = getSelectedObject(selection, PacWLineF.class);
            feature = PacbasePackage.eINSTANCE.getPacWLineF_SegmentCalls();
            firstSelected = getSelectedObject(selection, PacSegmentCall.class);
        }
        // With exactly one selected row, the new objects are inserted just after the anchor.
        // Example: an anchor at position 2 gives insertion index 3. With no selection or several,
        // the inherited overloads without an index are used.
        if (selection.size() == 1) {
            // Insert right after the selected item
            int index1 = 0;
            if (firstSelected != null) {
                // indexOf returns -1 when the anchor is not in the owner's list, which gives index
                // 0, the start of the list.
                index1 = ((List) owner.eGet(feature)).indexOf(firstSelected) + 1;
            }
            // A collection and a single object each go to the matching inherited overload.
            if (option instanceof Collection) {
                addCommand(owner, feature, (Collection) option, index1);
            }
            else {
                addCommand(owner, feature, option, index1);
            }
        }
        else {
            if (option instanceof Collection) {
                addCommand(owner, feature, (Collection) option);

            }
            else {
                addCommand(owner, feature, option);

            }
        }
    }

    /**
     * Remove the selected item from the table viewer input.
     */
    private void removeItem() {
        // Removes the whole current selection from _eLocalObject's list. If _eLocalObject is of a
        // type getFeature does not know, the feature is null and nothing is removed.
        EStructuralFeature feature = getFeature();
        if (feature != null) {
            removeCommand(_eLocalObject, feature, _trvViewer.getSelection());
            // No selection is restored because the removed items are gone.
            refresh(null);
        }
    }

    /**
     * Move the selected item of <offset> index.
     */
    private void moveItem(int offset) {
        // Works only on a single selection. Example: with 4 items and the selection at 3, Down
        // gives 3 + 1 = 4, clamped to min(3, 4) = 3; Up at 0 gives -1, clamped to 0.
        int position = getSelectionIndex();
        EStructuralFeature feature = getFeature();
        IStructuredSelection newSelection = (IStructuredSelection) _trvViewer.getSelection();
        if (feature != null) {
            if (newSelection.size() == 1) {
                // One item is selected
                position = position + offset;
                // Position must be between 0 and count - 1
                position = Math.max(0, position);
                position = Math.min(getItemCount() - 1, position);
                // The move happens in _eLocalObject's list, and the moved object stays selected
                // after the refresh.
                moveCommand(_eLocalObject, feature, newSelection, position);
                refresh(newSelection);
            }
        }
    }

    /**
     * Get wrapper of the data unit associated to the W line selected for segment call.
     * 
     * @return The wrapper.
     */
    private PTElement getDataStructure() {
        // Returns null when no F line is selected or the line has no data structure.
        PTElement wrapper = null;

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        // Climbing the containers means a selected segment call also finds its F line.
        PacWLineF wLineF = (PacWLineF) getSelectedObject(selection, PacWLineF.class);
        if (wLineF != null) {
            DataUnit dataUnit = wLineF.getDataStructure();
            if (dataUnit != null) {
                List paths = _editorData.getPaths();
                PTLocation location = PTModelManager.getLocation(_eRadicalObject.getLocation());
                // The wrapper is looked up in the radical object's location with the editor paths.
                wrapper = location.getWrapper(dataUnit, paths);
            }
        }
        return wrapper;
    }

    /**
     * Synchronize section and sub-section with the input radical object.
     */
    @Override
    public void synchronize() {
        // After the base synchronization, the local object is reset to the radical object if it is
        // one of the three owner kinds; otherwise it keeps its previous value.
        super.synchronize();
        if (_eRadicalObject instanceof PacStructuredLanguageEntity
            || _eRadicalObject instanceof PacAbstractDialog
            || _eRadicalObject instanceof PacAbstractDialogServer) {
            _eLocalObject = _eRadicalObject;
        }
    }

    @Override
    public void refresh() {
        // The guard covers calls before createClient has built the tree and calls after the tree
        // is disposed.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
            ISelection selection = _trvViewer.getSelection();
            List wLines = null;
            // The input is rebuilt from the radical entity's W lines, not from _eLocalObject; for
            // any other radical type the list stays null.
            if (_eRadicalObject instanceof PacStructuredLanguageEntity) {
                wLines = ((PacStructuredLanguageEntity) _eRadicalObject).getWLines();
            }
            else if (_eRadicalObject instanceof PacAbstractDialog) {
                wLines = ((PacAbstractDialog) _eRadicalObject).getWLines();
            }
            else if (_eRadicalObject instanceof PacAbstractDialogServer) {
                wLines = ((PacAbstractDialogServer) _eRadicalObject).getWLines();
            }
            // The expanded elements are captured before setInput and restored afterwards, along
            // with the selection, so the rebuilt tree keeps the user's view.
            Object[] expanded = _trvViewer.getVisibleExpandedElements();
            _trvViewer.setInput(wLines);
            _trvViewer.setExpandedElements(expanded);
            if (selection != null && !selection.isEmpty()) {
                _trvViewer.setSelection(selection);
            }
            refreshButtons();
        }
    }

    /**
     * Refresh tree viewer in function of <selection> in parameter.
     */
    private void refresh(IStructuredSelection selection) {
        // Refreshes the existing input without replacing it. The given selection is applied only
        // when it is non-null; otherwise the viewer keeps whatever it still holds.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
            Object[] elements = _trvViewer.getVisibleExpandedElements();
            _trvViewer.refresh();
            _trvViewer.setExpandedElements(elements);
            if (selection != null) {
                _trvViewer.setSelection(selection);
            }
            refreshButtons();
        }
    }

    /**
     * Update the button composite according to the selection made in the tree viewer.
     */
    private void refreshButtons() {
        // Disables every button, then enables buttons by selection size, but only in editable
        // mode; in a read-only editor all buttons stay disabled.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        enableAllButtons(false);
        if (_editorData.isEditable()) {
            // With no selection, only the three line-level add buttons apply.
            if (selection.size() == 0) {
                // No selection
                _pbButtons[_ADD_WLINE_TEXT].setEnabled(true);
                _pbButtons[_ADD_WLINE_DATA_ELEMENT].setEnabled(true);
                _pbButtons[_ADD_WLINE_DATA_STRUCTURE].setEnabled(true);

            }
            else if (selection.size() == 1) {
                // Single selection
                _pbButtons[_ADD_WLINE_TEXT].setEnabled(true);
                _pbButtons[_ADD_WLINE_DATA_ELEMENT].setEnabled(true);
                _pbButtons[_ADD_WLINE_DATA_STRUCTURE].setEnabled(true);
                // Add F seg is enabled only when the selected row is, or lies inside, an F line
                // that has a data structure and is not parameterized.
                EObject wLineF = getSelectedObject(selection, PacWLineF.class);
                if (wLineF instanceof PacWLineF) {
                    DataUnit dataUnit = ((PacWLineF) wLineF).getDataStructure();
                    boolean parameters = ((PacWLineF) wLineF).isParameterized();
                    if (dataUnit != null && parameters == false) {
                        _pbButtons[_ADD_WLINE_SEGMENT].setEnabled(true);
                    }
                }
                // Up and Down use the position in _eLocalObject's list. Example: with 3 items,
                // index 0 enables only Down, index 2 enables only Up, and a single item enables
                // neither.
                if (getSelectionIndex() > 0) {
                    _pbButtons[_UP].setEnabled(true);
                }
                if (getSelectionIndex() < getItemCount() - 1) {
                    _pbButtons[_DOWN].setEnabled(true);
                }
                _pbButtons[_REMOVE].setEnabled(true);
            }
            else if (selection.size() > 1) {
                // Multiple selection
                _pbButtons[_REMOVE].setEnabled(true);
            }
        }
    }

    /**
     * Get the index of a given button.
     * 
     * @param widget The button identifies.
     * @return The button index.
     */
    private int getButtonIndex(Widget widget) {
        // Returns -1 for a widget that is not one of the buttons. The loop does not stop early, so
        // the last matching slot would win.
        int index = -1;
        for (int i = 0; i < _pbButtons.length; i++) {
            if (_pbButtons[i] == widget) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Enable or disable all buttons.
     * 
     * @param enable True if the buttons have to be enabled, false otherwise.
     */
    private void enableAllButtons(boolean enable) {
        Button button;
        for (int i = 0; i < _pbButtons.length; i++) {
            button = _pbButtons[i];
            // While fReadOnly is set, no button's enabled state is changed here.
            if (button != null && fReadOnly == false) {
                button.setEnabled(enable);
            }
        }
    }

    /**
     * Return the selection current index.
     */
    private int getSelectionIndex() {
        // Returns 0 when there is no selection or more than one, and -1 when the selected object
        // is not in the current list.
        int index = 0;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        if (selection.size() == 1) {
            Object firstSelected = selection.getFirstElement();
            List list = (List) _eLocalObject.eGet(getFeature());
            index = list.indexOf(firstSelected);
        }
        return index;
    }

    /**
     * @return Return the structural feature associated to the table.
     */
    private EStructuralFeature getFeature() {
        EStructuralFeature feature = null;
        // The feature depends on the type of _eLocalObject: an F line maps to its segment calls.
        // Any other type gives null, which removeItem and moveItem check.
        if (_eLocalObject instanceof PacStructuredLanguageEntity) {
            feature = PacbasePackage.eINSTANCE.getPacStructuredLanguageEntity_WLines();
        }
        else if (_eLocalObject instanceof PacWLineF) {
            feature = PacbasePackage.eINSTANCE.getPacWLineF_SegmentCalls();
        }
        else if (_eLocalObject instanceof PacAbstractDialog) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_WLines();
        }
        else if (_eLocalObject instanceof PacAbstractDialogServer) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_WLines();
        }
        return feature;
    }

    /**
     * @return The first element in <selection> in parameter, or one of its
     *         containers, matching with the clazz in parameter.
     */
    private EObject getSelectedObject(IStructuredSelection selection, Class clazz) {
        // Climbs the eContainer chain from the first selected element until an instance of clazz
        // is found. Returns null for an empty selection or when there is no match. Example: a
        // segment call with PacWLineF.class returns its parent F line.
        EObject eObject = (EObject) selection.getFirstElement();
        while (eObject != null) {
            if (clazz.isInstance(eObject)) {
                return eObject;
            }
            eObject = eObject.eContainer();
        }
        return null;
    }

    /**
     * @return The number of item in the table model.
     */
    private int getItemCount() {
        int count = 0;
        // Counts the list of the current local object, the same list that getSelectionIndex
        // searches.
        List entities = (List) _eLocalObject.eGet(getFeature());
        count = entities.size();
        return count;
    }

    /**
     * Navigate to the associated W line
     */
    @Override
    public void linkActivated(Control controlClicked) {
        // The clicked control's data is the model object to show; it is selected and expanded so
        // that its children are visible.
        IStructuredSelection selection = new StructuredSelection(controlClicked.getData());
        _trvViewer.setSelection(selection);
        _trvViewer.setExpandedElements(selection.toArray());
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt
     * .widgets.Control)
     */
    public void linkEntered(Control controlClicked) {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets
     * .Control)
     */
    public void linkExited(Control controlClicked) {
    }

}
