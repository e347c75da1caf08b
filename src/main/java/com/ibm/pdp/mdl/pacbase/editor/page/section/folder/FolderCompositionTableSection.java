/*
 * Builds and drives an editor section that shows a folder's node tree in a tree viewer: one root
 * node, child nodes nested under it, and display keys under child nodes. The section also provides
 * six push buttons and six matching context-menu actions. Buttons and actions share the same index
 * constants and call the same add, remove and move routines. Those routines issue commands on the
 * EMF model and then refresh the viewer. After each selection change or refresh, refreshButtons
 * and refreshMenus recompute which operations are enabled, based on the single selected element
 * and its position among its siblings. _eLocalObject is the folder that commands target:
 * synchronize sets it from the edited object, and a selection change resets it to that object or
 * to the selected element's folder container.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.framework.PdpPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractNode;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacChildNode;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacNodeDisplayKey;
import com.ibm.pdp.mdl.pacbase.PacRootNode;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacTypeNodeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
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
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class FolderCompositionTableSection extends AbstractEditableTableSection implements IHyperlinkListener
{
    public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016, 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared indices into _pbButtons and _pbActions. createButtonsComposite builds the buttons in
     * this order, handleButtonSelected and addItem branch on these values, and the refresh methods
     * enable slots by them, so each value must stay below 6 and unique.
     */
    private static int _ADD_ROOT = 0;
    private static int _ADD_CHILD = 1;
    private static int _ADD_KEY = 2;
    private static int _REMOVE = 3;
    private static int _UP = 4;
    private static int _DOWN = 5;

    /**
     * Created in createClient; until then it is null, which is why getSelection guards it while
     * the refresh methods check it before touching the tree.
     */
    private FolderCompositionTreeViewer _trvViewer; // treeViewer
    /**
     * One slot per index constant, filled in index order by createButtonsComposite; getButtonIndex
     * maps a clicked widget back to its slot by identity.
     */
    private Button[] _pbButtons = new Button[6];

    /**
     * Context-menu actions parallel to _pbButtons, filled by createContextMenus and enabled by
     * refreshMenus with the same rules that refreshButtons applies to the buttons.
     */
    private IAction[] _pbActions = new IAction[6];

    /**
     * Sibling list of the selected display key, fetched by refreshButtons and refreshMenus only to
     * test whether the key is the first or last of its owner's keys.
     */
    private List<PacNodeDisplayKey> _displayKeysLines;
    /**
     * Sibling list of the selected child node, taken from its root or child container; it keeps
     * its previous value when the container is neither.
     */
    private List<PacChildNode> _childLines;
    /**
     * Not read or written by the code in this class.
     */
    private PacRootNode _rootLine;

    /**
     * Folder that add-root, remove-root and paste work against; handleTableSelectionChanged resets
     * it on every selection change and synchronize on every resynchronisation.
     */
    private PacFolder _eLocalObject;

    /**
     * Content-assist list of logical views called by the selected node's server; replaced by a
     * fresh list each time a node is selected while content assist is enabled.
     */
    List listComp = new ArrayList();
    /**
     * Content-assist list of data calls reachable from the selected child node's logical view;
     * replaced by a fresh list on each such selection.
     */
    List listDE = new ArrayList();

    /**
     * Creates the folder composition section.
     * 
     * @param editorData
     *            The editor data
     */
    public FolderCompositionTableSection(PTEditorData editorData)
    {
        super(editorData);
        // Sets _eLocalObject to the edited folder right after the parent constructor, because
        // refreshButtons and refreshMenus dereference it to test for an existing root node.
        synchronize();
        setCollapsable(false);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_HEADER));
        // The section description takes a single substitution argument, the display type of the
        // edited object under the "pacbase" facet.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] array =
        { editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_DESCRIPTION, array));
    }

    /**
     * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
     */
    public void linkActivated(Control linkLabel)
    {
        // The link label carries a model element as its data. That element is selected, and it
        // alone is passed to setExpandedElements, which in JFace collapses every node not in the
        // given array.
        IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
        _trvViewer.setSelection(selection);
        _trvViewer.setExpandedElements(selection.toArray());
    }

    /**
     * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
     */
    public void linkEntered(Control control)
    {}

    /**
     * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
     */
    public void linkExited(Control control)
    {}

    public void reselect()
    {}

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#getLocalObject()
     */
    public RadicalEntity getLocalObject()
    {
        return _eLocalObject;
    }

    /**
     * Places the six actions between two separators in the same order as the buttons. The actions
     * are read from _pbActions, which createContextMenus fills during createClient.
     */
    protected void addSpecificEntitiesItem(IMenuManager menu)
    {
        menu.add(new Separator());
        menu.add(_pbActions[_ADD_ROOT]);
        menu.add(_pbActions[_ADD_CHILD]);
        menu.add(_pbActions[_ADD_KEY]);
        menu.add(_pbActions[_REMOVE]);
        menu.add(_pbActions[_UP]);
        menu.add(_pbActions[_DOWN]);
        menu.add(new Separator());
    }

    protected Composite createClient(Composite parent)
    {
        _mainComposite = fWf.createComposite(parent);
        // The button-position preference picks the layout. Right gives two columns with the tree
        // first, left gives two columns with the buttons first, and top gives one column with the
        // button row above the tree. Creation order inside the GridLayout is what decides
        // placement.
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)
        {
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            gridLayout.verticalSpacing = 7;
            gridLayout.horizontalSpacing = 6;
            _mainComposite.setLayout(gridLayout);
            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R)
            {
                _trvViewer = new FolderCompositionTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
                createButtonsComposite(_mainComposite);
            }
            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)
            {
                createButtonsComposite(_mainComposite);
                _trvViewer = new FolderCompositionTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
            }
        }

        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T)
        {
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 1;
            gridLayout.verticalSpacing = 7;
            gridLayout.horizontalSpacing = 6;
            _mainComposite.setLayout(gridLayout);
            createButtonsComposite(_mainComposite);
            _trvViewer = new FolderCompositionTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
        }
        
        // Columns are repacked after every expand or collapse so their widths fit the rows that
        // just became visible or hidden.
        _trvViewer.getTree().addTreeListener(new TreeListener()
        {
            public void treeCollapsed(TreeEvent e)
            {
                _trvViewer.packTreeColumns();
            }

            public void treeExpanded(TreeEvent e)
            {
                _trvViewer.packTreeColumns();
            }
        });
        _trvViewer.getTree().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Only an exact Ctrl state mask, with no other modifier, reaches the Ctrl handler.
                // Because of the else-if, Ctrl+Delete goes there too, and Delete removes the
                // selection only without Ctrl.
                if (e.stateMask == SWT.CTRL)
                {
                    handleCtrlKeyPressed(e);
                }
                else if (e.keyCode == SWT.DEL)
                {
                    removeItem();
                }
            }
        });
        // Each selection change re-derives the target folder, refreshes content-assist lists and
        // recomputes button and action enablement.
        _trvViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                handleTableSelectionChanged(event);
            }
        });
        _trvViewer.getTree().addMouseListener(new MouseListener()
        {
            public void mouseUp(MouseEvent event)
            {}

            public void mouseDown(MouseEvent event)
            {}

            // Only double-click is handled; it opens editors for the selected node's references.
            public void mouseDoubleClick(MouseEvent event)
            {
                handleTreeDoubleClick(event);
            }
        });
        // The context menu is attached to the tree before the actions exist.
        // addSpecificEntitiesItem later reads those actions from _pbActions, which
        // createContextMenus fills on the next line.
        createTableContextMenu(_trvViewer.getTree());

        createContextMenus(_mainComposite);

        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Create buttons composite
     * 
     * @param container
     *            The parent composite
     */
    private void createButtonsComposite(Composite container)
    {
        // Buttons composite
        Composite composite = fWf.createComposite(container);
        GridData gridData = null;

        // Side positions stack the buttons in one column that fills the height. The top position
        // lays them out in a single row with _pbButtons.length + 2 columns, which gives 8 columns
        // for the 6 buttons.
        if (!(_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T))
        {
            gridData = new GridData(GridData.FILL_VERTICAL);
            composite.setLayoutData(gridData);
            GridLayout gridLayout = new GridLayout();
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.verticalSpacing = 3;
            composite.setLayout(gridLayout);
        }
        else
        {
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            composite.setLayoutData(gridData);
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = _pbButtons.length + 2;
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.horizontalSpacing = 3;
            composite.setLayout(gridLayout);
        }

        // Each index value gets its own labelled button. Up and down show only an image, so an
        // accessible listener supplies the name that assistive technology announces for them.
        for (int i = 0; i < _pbButtons.length; i++)
        {
            Button button = null;
            if (i == _ADD_ROOT)
            {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_ROOT);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _ADD_CHILD)
            {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CHILD);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _ADD_KEY)
            {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_KEY);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _REMOVE)
            {
                String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _UP)
            {
                button = fWf.createButton(composite, "", SWT.PUSH);
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
                button.getAccessible().addAccessibleListener(new AccessibleAdapter()
                {
                    public void getName(AccessibleEvent e)
                    {
                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
                    }
                });
            }
            else if (i == _DOWN)
            {
                button = fWf.createButton(composite, "", SWT.PUSH);
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
                button.getAccessible().addAccessibleListener(new AccessibleAdapter()
                {
                    public void getName(AccessibleEvent e)
                    {
                        e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
                    }
                });
            }
            if (button != null)
            {
                // Every created button fills its cell horizontally and sits at the top. It is
                // registered through the inherited addSelectionListener, and handleButtonSelected
                // later finds its slot by comparing widgets against this array.
                gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
                button.setLayoutData(gridData);
                addSelectionListener(button);
                _pbButtons[i] = button;
            }
        }
    }

    /**
     * Creates the context menu actions.
     * 
     * @param _mainComposite
     */
    private void createContextMenus(Composite _mainComposite)
    {
        // Each action runs the same add, remove or move routine as the button at the same index,
        // so menu and button behave alike. super.run() is called first on each.
        IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_ROOT))
        {
            public void run()
            {
                super.run();
                addItem(_ADD_ROOT);
            }
        };
        _pbActions[_ADD_ROOT] = action;
        IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CHILD))
        {
            public void run()
            {
                super.run();
                addItem(_ADD_CHILD);
            }
        };
        _pbActions[_ADD_CHILD] = actionC;
        IAction actionK = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_KEY))
        {
            public void run()
            {
                super.run();
                addItem(_ADD_KEY);
            }
        };
        _pbActions[_ADD_KEY] = actionK;

        IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON))
        {
            public void run()
            {
                super.run();
                removeItem();
            }
        };
        _pbActions[_REMOVE] = actionR;

        IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP))
        {
            public void run()
            {
                super.run();
                // An offset of -1 moves the selected element one place toward the start of its
                // sibling list.
                moveItem(-1);
            }
        };
        _pbActions[_UP] = actionU;

        IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN))
        {
            public void run()
            {
                super.run();
                // An offset of +1 moves the selected element one place toward the end of its
                // sibling list.
                moveItem(+1);
            }
        };
        _pbActions[_DOWN] = actionD;

    }

    protected boolean isCopyActionAllowed(IStructuredSelection selection)
    {
        // Only the first selected element is checked. Copy is refused when it is a node or a
        // display key, whatever the other elements are, and also for an empty selection or a
        // non-editable editor. Any other first element can be copied.
        if (_editorData.isEditable())
        {
            if (selection.isEmpty())
            {
                return false;
            }
            else if (selection.getFirstElement() instanceof PacAbstractNode)
            {
                return false;
            }
            else if (selection.getFirstElement() instanceof PacNodeDisplayKey)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    protected void handleButtonSelected(SelectionEvent e)
    {
        // getButtonIndex returns -1 for a widget that is not one of the six buttons; -1 matches no
        // branch, so such an event does nothing.
        int buttonId = getButtonIndex(e.widget);

        if (buttonId == _ADD_ROOT)
        {
            addItem(_ADD_ROOT);
        }
        else if (buttonId == _ADD_CHILD)
        {
            addItem(_ADD_CHILD);
        }
        else if (buttonId == _ADD_KEY)
        {
            addItem(_ADD_KEY);
        }
        else if (buttonId == _REMOVE)
        {
            removeItem();
        }
        else if (buttonId == _UP)
        {
            moveItem(-1);
        }
        else if (buttonId == _DOWN)
        {
            moveItem(+1);
        }
    }

    /**
     * Opens the server and the logical view of the double-clicked node.
     */
    private void handleTreeDoubleClick(MouseEvent event)
    {
        // The handler works on the first element of the current selection, not on the row under
        // the pointer.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        Object object = selection.getFirstElement();

        // A node that has both a server and a logical view opens two editors, the server first; a
        // node with neither opens nothing.
        if (object instanceof PacAbstractNode)
        {
            PacAbstractNode node = (PacAbstractNode) object;
        
            PacServer ps = node.getPacServer();
            if (ps != null)
            {
                openEditor(ps);
            }

            DataAggregate dag = node.getLogicalView();
            if (dag != null)
            {
                openEditor(dag);
            }
        }
    }

    /**
     * @param e
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent e)
    {
        // The edited object is the default target. If the first selected element is directly
        // contained in a folder, that folder replaces it. Child nodes and keys have node
        // containers, so for them the default stays.
        _eLocalObject = (PacFolder) _eRadicalObject;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        // Elements shown in this tree are EMF objects, so the first one is cast to EObject; an
        // empty selection gives null and skips the container check.
        EObject selectedObject = (EObject) selection.getFirstElement();

        if (selectedObject != null)
        {
            EObject eContainer = selectedObject.eContainer();
            if (eContainer instanceof PacFolder)
            {
                _eLocalObject = (PacFolder) eContainer;
            }
        }

        // A new empty list is created before the resolution test, so an unresolved server or
        // logical view leaves an empty list rather than the one from the previous selection.
        if (isContentAssistEnabled())
        {
            if (selectedObject instanceof PacAbstractNode)
            {
                listComp = new ArrayList();
                PacServer currentServer = ((PacAbstractNode) selectedObject).getPacServer();

                if (currentServer != null)
                {
                    if (currentServer != null
                            && currentServer.isResolved(getEditorData().getPaths()))
                    {
                        // Appends into the fresh list every logical view called by the server's CS
                        // lines, in line order.
                        listComp = getAllLogicalView(
                                currentServer.getCSLines(), listComp);
                    }
                }
            }
            if (selectedObject instanceof PacChildNode)
            {
                listDE = new ArrayList();
                DataAggregate currentDa = ((PacChildNode) selectedObject).getLogicalView();

                if (currentDa != null)
                {
                    if (currentDa != null
                            && currentDa.isResolved(getEditorData().getPaths()))
                    {
                        // The cast assumes the logical view's data description is an aggregate
                        // description; its components are walked recursively into listDE.
                        listDE = getAllComponents(
                                ((DataAggregateDescription) currentDa.getDataDescription()).getComponents(), listDE);
                    }
                }
            }
        }
        // Enablement is recomputed after _eLocalObject is updated, because both refresh methods
        // read the root node through it.
        refreshButtons();
        refreshMenus();
    }

    /**
     * Collects the data calls of the given components, descending into data
     * units, aggregates and unions.
     * 
     * @param list
     *            The components to scan
     * @param listComp
     *            The list receiving the data calls
     * @return listComp
     */
    public static List getAllComponents(List list, List listComp)
    {
        // Depth-first walk that appends to listComp and returns that same list. A call with a
        // definition adds itself when the definition is a data element, and expands units and
        // aggregates into their components. A call without a definition but with an inline
        // description adds itself for aggregate and element descriptions, and expands unions into
        // their redefines. Elements with neither contribute nothing. Example: an aggregate call
        // whose aggregate holds calls to elements A and B adds the A and B calls, not the
        // aggregate call.
        Iterator components = list.iterator();
        while (components.hasNext())
        {
            DataComponent type = (DataComponent) components.next();
            if (type instanceof DataCall)
            {
                DataCall dataCall = (DataCall) type;
                if (dataCall.getDataDefinition() != null)
                {
                    if (dataCall.getDataDefinition() instanceof DataElement)
                    {
                        listComp.add(dataCall);
                    }
                    else if (dataCall.getDataDefinition() instanceof DataUnit)
                    {
                        // The recursion keeps no record of visited definitions, so a definition
                        // reached along two paths adds its calls twice.
                        getAllComponents(((DataUnit) dataCall.getDataDefinition()).getComponents(), listComp);
                    }
                    else if (dataCall.getDataDefinition() instanceof DataAggregate)
                    {
                        dataCall.getDataDefinition().getDesignURI().toString();
                        getAllComponents(((DataAggregateDescription) dataCall.getDataDefinition().getDataDescription())
                                .getComponents(), listComp);
                    }
                }
                else if (dataCall.getDataDescription() != null)
                {
                    if (dataCall.getDataDescription() instanceof DataAggregateDescription)
                    {
                        listComp.add(dataCall);
                    }
                    else if (dataCall.getDataDescription() instanceof DataUnionDescription)
                    {
                        getAllComponents(((DataUnionDescription) dataCall.getDataDescription()).getRedefines(),
                                listComp);
                    }
                    else if (dataCall.getDataDescription() instanceof DataElementDescription)
                    {
                        listComp.add(dataCall);
                    }
                }
            }
        }
        return listComp;
    }

    /**
     * Collects the logical views called by the given CS lines.
     * 
     * @param csLines
     *            The CS lines of a server
     * @param listComp
     *            The list receiving the logical views
     * @return listComp
     */
    public static List getAllLogicalView(EList csLines, List listComp)
    {
        // Only logical-view-call lines with a non-null view contribute; other CS line kinds are
        // skipped. The order follows the CS line list, and a view called twice appears twice.
        Iterator components = csLines.iterator();
        while (components.hasNext())
        {
            PacAbstractCSLine type = (PacAbstractCSLine) components.next();
            if (type instanceof PacCSLineLogicalViewCall)
            {
                PacCSLineLogicalViewCall dataCall = (PacCSLineLogicalViewCall) type;
                if (dataCall.getLogicalView() != null)
                {
                    listComp.add(dataCall.getLogicalView());
                }
            }
        }
        return listComp;
    }

    /**
     * @param buttonOrActionId
     *            The id of the add button or action
     */
    private void addItem(int buttonOrActionId)
    {
        // Root creation does not go through addCommand: it sets the folder's single-valued root
        // feature directly on _eLocalObject, refreshes, then selects the new root. Child and key
        // creation collect the new object in addedItems and share the insertion step at the end.
        Shell shell = getControl().getShell();
        Collection<Entity> addedItems = new ArrayList<Entity>();

        if (buttonOrActionId == _ADD_ROOT)
        {
            // Create PacRootNode item
            PacRootNode rootLine = PacbaseFactory.eINSTANCE.createPacRootNode();
            EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacFolder_PacRootNode();

            setCommand(_eLocalObject, feature, rootLine);
            refresh();
            IStructuredSelection selection = new StructuredSelection(rootLine);
            _trvViewer.setSelection(selection);
        }
        else if (buttonOrActionId == _ADD_CHILD)
        {
            // Create ChildLine item
            PacChildNode childLine = PacbaseFactory.eINSTANCE.createPacChildNode();
            // The new child is created with no fields set; addCommand decides its container and
            // position from the current selection.
            addedItems.add(childLine);
        }
        else if (buttonOrActionId == _ADD_KEY)
        {
            // Create PacNodeDisplayKey item
            DataAggregate da = null;

            // A key needs a child node to hold it: either the selected child itself, or the child
            // that owns a selected key.
            IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
            EObject selectedObject = (EObject) selection.getFirstElement();
            if (selectedObject != null)
            {
                PacChildNode childLine = null;
                if (selectedObject instanceof PacNodeDisplayKey)
                {
                    PacNodeDisplayKey kl = (PacNodeDisplayKey) selectedObject;
                    childLine = (PacChildNode) kl.eContainer();
                }
                else if (selectedObject instanceof PacChildNode)
                {
                    childLine = (PacChildNode) selectedObject;
                }
                da = childLine.getLogicalView();

                // select data element
                DataElement de = null;
                // Without a logical view on that child, no key is created. With one, a dialog
                // offers the view's data elements. The key is created even when the dialog is
                // cancelled or the choice is not exactly one call with a definition; in that case
                // both of its element references are set to null.
                if (da != null)
                {
                    PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(false, shell, _editorData, da);

                    if (dialog.open() == Window.OK)
                    {
                        List<?> elements = dialog.getSelection();

                        // The cast on the definition assumes the picked call refers to a data
                        // element.
                        if (elements.size() == 1 && elements.get(0) instanceof DataCall)
                        {
                            DataCall datacall = (DataCall) elements.get(0);

                            if (datacall.getDataDefinition() != null)
                            {
                                de = (DataElement) datacall.getDataDefinition();
                            }
                        }
                    }

                    PacNodeDisplayKey kLine = PacbaseFactory.eINSTANCE.createPacNodeDisplayKey();
                    // Key and source start out as the same data element.
                    kLine.setDataElementKey(de);
                    kLine.setDataElementSource(de);

                    addedItems.add(kLine);
                }

            }
        }
        // The list is empty for the root case, which has already issued its command, and whenever
        // no key could be built.
        if (addedItems.size() > 0)
        {
            addCommand(buttonOrActionId, addedItems);

            // The new objects become the selection; refresh(selection) expands each one to one
            // level, revealing its ancestors, and then selects it.
            IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
            refresh(selection);
        }
    }

    /**
     * @param iMove
     */
    private void moveItem(int iMove)
    {
        // The target index is the current index plus the offset, clamped to 0..count-1. Example:
        // the third of four children (index 2) moved down goes to 3, and moving it down again
        // keeps it at 3. Only a single selection moves, and the buttons and actions enable moving
        // only for child nodes and keys.
        int index = getSelectionIndex();
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        if (selection.size() == 1)
        {
            EObject parent = findParent((EObject) selection.getFirstElement());
            EStructuralFeature feature = getFeature(parent, (EObject) selection.getFirstElement());
            if (feature != null)
            {
                index += iMove;
                index = Math.max(0, index);
                index = Math.min(getItemCount(parent, (EObject) selection.getFirstElement()) - 1, index);
                moveCommand(parent, feature, selection, index);
                refresh(selection);
            }
        }
    }

    private void removeItem()
    {
        EStructuralFeature feature = null;

        // getEObject gives the container of the first selected element: the folder for the root
        // node, otherwise the node holding the element.
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        EObject eObject = getEObject();

        if (selection.getFirstElement() instanceof PacNodeDisplayKey)
        {
            // For a key, the feature is chosen from the key's own type. Otherwise the container is
            // passed as both arguments: a folder gives the root feature, a root node gives its
            // child nodes, and a child container, being a child node itself, gives its child-node
            // list.
            feature = getFeature(eObject, (EObject) selection.getFirstElement());
        }
        else
        {
            feature = getFeature(eObject, eObject);
        }

        if (eObject != null && feature != null)
        {
            // The root is single-valued, so it is cleared by setting null on the folder rather
            // than removed from a list.
            if (selection.getFirstElement() instanceof PacRootNode)
            {
                setCommand(_eLocalObject, feature, null);
                refresh();
            }
            else
            {
                // The whole selection goes to removeCommand against the first element's container
                // and feature.
                removeCommand(eObject, feature, _trvViewer.getSelection());
                // A null selection makes refresh keep the current expansion and leave the viewer's
                // selection as it is after the removal.
                refresh((IStructuredSelection) null);
            }
        }
    }

    /**
     * 
     * @return the index of the selected line
     */
    private int getSelectionIndex()
    {
        // Returns the position of the single selected element in its parent's list, or 0 when the
        // selection is not exactly one element.
        int index = 0;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        if (selection.size() == 1)
        {
            EObject selectedObject = (EObject) selection.getFirstElement();
            EObject parent = findParent(selectedObject);
            List<?> components = (List<?>) parent.eGet(getFeature(parent, selectedObject));
            index = components.indexOf(selectedObject);
        }
        return index;
    }

    /**
     * @param parent
     * @param selectedObject
     * @return the feature of the parent holding the selected object
     */
    private EStructuralFeature getFeature(EObject parent, EObject selectedObject)
    {
        // Maps a container and a contained element to the feature linking them. Under a child
        // node, the element's type decides between display keys and child nodes. When no case
        // matches, the result is null, and callers treat null as nothing to do.
        EStructuralFeature feature = null;
        if (parent instanceof PacFolder)
        {
            feature = PacbasePackage.eINSTANCE.getPacFolder_PacRootNode();
        }
        else if (parent instanceof PacRootNode)
        {
            feature = PacbasePackage.eINSTANCE.getPacRootNode_ChildNodes();
        }
        else if (parent instanceof PacChildNode)
        {
            if (selectedObject instanceof PacNodeDisplayKey)
            {
                feature = PacbasePackage.eINSTANCE.getPacChildNode_DisplayKeys();
            }
            if (selectedObject instanceof PacChildNode)
            {
                feature = PacbasePackage.eINSTANCE.getPacChildNode_ChildNodes();
            }
        }
        else if (parent instanceof PacNodeDisplayKey)
        {
            feature = PacbasePackage.eINSTANCE.getPacChildNode_DisplayKeys();
        }
        return feature;
    }

    /**
     * @param selection
     * @return the container of a child node or display key, null otherwise
     */
    private EObject findParent(EObject selection)
    {
        // Only child nodes and display keys have a list-holding parent here; root nodes, other
        // objects and null give null.
        if (selection instanceof PacChildNode)
        {
            PacChildNode currentChild = (PacChildNode) selection;
            return (currentChild).eContainer();
        }
        else if (selection instanceof PacNodeDisplayKey)
        {
            PacNodeDisplayKey currentChild = (PacNodeDisplayKey) selection;
            return (currentChild).eContainer();
        }
        return null;
    }

    private void addCommand(int buttonId, Object addedObject)
    {
        // The container is found by walking up from the first selected element. For add child, it
        // is the nearest node including the selection itself; for add key, it is the nearest child
        // node.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        EObject container = null;
        EStructuralFeature feature = null;
        EObject selectedObject = null;

        // Find container, feature
        if (buttonId == _ADD_CHILD)
        {
            container = getSelectedObject(selection, PacAbstractNode.class);
            if (container instanceof PacRootNode)
            {
                feature = PacbasePackage.eINSTANCE.getPacRootNode_ChildNodes();
            }
            if (container instanceof PacChildNode)
            {
                feature = PacbasePackage.eINSTANCE.getPacChildNode_ChildNodes();
            }
            selectedObject = getSelectedObject(selection, PacAbstractNode.class);
        }
        else if (buttonId == _ADD_KEY)
        {
            // For add key with a key selected, the new key goes right after it; a key at index 1
            // gives index 2. With a child node selected, the reference is null and the index stays
            // 0.
            container = getSelectedObject(selection, PacChildNode.class);
            feature = PacbasePackage.eINSTANCE.getPacChildNode_DisplayKeys();
            selectedObject = getSelectedObject(selection, PacNodeDisplayKey.class);
        }

        // An insertion index is computed only for a single selection; with several elements
        // selected, the overloads without an index are used.
        if (selection.size() == 1)
        {
            int index = 0;
            if (selectedObject != null)
            {
                index = (((List<?>) container.eGet(feature)).indexOf(selectedObject) + 1);
            }

            // addItem always passes a collection, so the collection overloads are the ones reached
            // from this class.
            if (addedObject instanceof Collection)
            {
                addCommand(container, feature, (Collection<?>) addedObject, index);
            }
            else
            {
                addCommand(container, feature, addedObject, index);
            }
        }
        else
        {
            if (addedObject instanceof Collection)
            {
                addCommand(container, feature, (Collection<?>) addedObject);
            }
            else
            {
                addCommand(container, feature, addedObject);
            }
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    public void refresh()
    {
        // Rebuilds the input from the folder's root node as a list of zero or one elements. It
        // then restores the expansion that was visible before and the previous selection if it was
        // not empty.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed())
        {
            ISelection selection = _trvViewer.getSelection();
            Object[] expanded = _trvViewer.getVisibleExpandedElements();

            // Set input
            PacRootNode rootNode = ((PacFolder) _eRadicalObject).getPacRootNode();
            List<PacRootNode> nodes = new ArrayList<PacRootNode>();

            if (rootNode != null)
            {
                nodes.add(rootNode);
            }
            _trvViewer.setInput(nodes);
            _trvViewer.setExpandedElements(expanded);

            if (selection != null && !selection.isEmpty())
            {
                _trvViewer.setSelection(selection);
            }

            // If the tree-expanded preference exists and holds anything other than "false", the
            // whole tree is expanded after the restore. A missing key counts as "false".
            IPreferenceStore store = PdpPlugin.getDefault().getPreferenceStore();
            String expandedAll = "false";
            
            if (store.contains("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded"))
            {
                expandedAll = store.getString("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded");
            }
            
            if (!expandedAll.equals("false"))
            {
                _trvViewer.expandAll();
            }
            
            refreshButtons();
            refreshMenus();
        }
    }

    /**
     * 
     * @param selection
     */
    private void refresh(IStructuredSelection selection)
    {
        // Refreshes the existing input without resetting it. With a non-empty selection, each
        // element is revealed and expanded one level. Only a null or empty selection restores the
        // previously visible expansion, and a non-null empty selection still clears the viewer's
        // selection.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed())
        {
            Object[] expanded = _trvViewer.getVisibleExpandedElements();
            _trvViewer.refresh();
            if (selection != null && selection.size() > 0)
            {
                for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();)
                {
                    Object object = iterator.next();
                    _trvViewer.expandToLevel(object, 1);
                }
            }
            else
            {
                _trvViewer.setExpandedElements(expanded);
            }

            if (selection != null)
            {
                _trvViewer.setSelection(selection);
            }

            refreshButtons();
            refreshMenus();
        }
    }

    /**
     * This method refreshes the buttons.
     */
    private void refreshButtons()
    {
        // Starts with everything disabled, then enables according to the selection. Nothing
        // selected and no root enables only add root, while nothing selected with an existing root
        // enables nothing. A root enables add child and remove. A child enables add key, remove,
        // up and down. A key enables remove, up, down and add key. Several elements enable remove
        // only.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        enableAllButtons(false);

        if (_editorData.isEditable())
        {
            if (selection.size() == 0 && _eLocalObject.getPacRootNode() == null)
            {
                _pbButtons[_ADD_ROOT].setEnabled(true);
            }
            else
            {
                if (selection.size() == 1)
                {
                    Object line = selection.getFirstElement();

                    if (line instanceof PacRootNode)
                    {
                        _pbButtons[_ADD_CHILD].setEnabled(true);
                        _pbButtons[_REMOVE].setEnabled(true);
                    }
                    else if (line instanceof PacChildNode)
                    {
                        // Add child is enabled only for child nodes whose type node equals the D
                        // literal.
                        if (((PacChildNode) line).getTypeNode().equals(PacTypeNodeValues._D_LITERAL))
                        {
                            _pbButtons[_ADD_CHILD].setEnabled(true);
                        }
                        _pbButtons[_ADD_KEY].setEnabled(true);

                        _pbButtons[_REMOVE].setEnabled(true);
                        _pbButtons[_UP].setEnabled(true);
                        _pbButtons[_DOWN].setEnabled(true);

                        // The sibling list comes from whichever node contains the selected child
                        // and is cached in _childLines for the first and last tests.
                        if (((PacChildNode) line).eContainer() instanceof PacRootNode)
                        {
                            PacRootNode root = (PacRootNode) (((PacChildNode) line).eContainer());
                            _childLines = root.getChildNodes();
                        }
                        if (((PacChildNode) line).eContainer() instanceof PacChildNode)
                        {
                            PacChildNode child = (PacChildNode) (((PacChildNode) line).eContainer());
                            _childLines = child.getChildNodes();
                        }

                        // Example: with three siblings, index 0 disables up, index 2 disables down
                        // and index 1 keeps both. A lone sibling is both first and last, so it
                        // cannot move.
                        if (_childLines.indexOf(line) == 0)
                        {
                            _pbButtons[_UP].setEnabled(false);
                        }
                        if (_childLines.indexOf(line) == _childLines.size() - 1)
                        {
                            _pbButtons[_DOWN].setEnabled(false);
                        }
                    }
                    else if (line instanceof PacNodeDisplayKey)
                    {

                        _pbButtons[_REMOVE].setEnabled(true);
                        _pbButtons[_UP].setEnabled(true);
                        _pbButtons[_DOWN].setEnabled(true);
                        _pbButtons[_ADD_KEY].setEnabled(true);

                        PacNodeDisplayKey kLine = (PacNodeDisplayKey) line;
                        PacChildNode childLine = (PacChildNode) (kLine.eContainer());
                        _displayKeysLines = childLine.getDisplayKeys();
                        // The same first and last test applies among the owning child's display
                        // keys.
                        if (_displayKeysLines.indexOf(line) == 0)
                        {
                            _pbButtons[_UP].setEnabled(false);
                        }
                        if (_displayKeysLines.indexOf(line) == _displayKeysLines.size() - 1)
                        {
                            _pbButtons[_DOWN].setEnabled(false);
                        }
                    }
                }
                else if (selection.size() > 1)
                {
                    _pbButtons[_REMOVE].setEnabled(true);
                }
            }
        }
    }

    /**
     * This method refreshes the context menu actions.
     */
    private void refreshMenus()
    {
        // Applies exactly the enablement rules of refreshButtons to the context-menu actions; the
        // two methods must be changed together so that menu and buttons stay in step.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        enableAllActions(false);

        if (_editorData.isEditable())
        {
            if (selection.size() == 0 && _eLocalObject.getPacRootNode() == null)
            {
                _pbActions[_ADD_ROOT].setEnabled(true);
            }
            else
            {
                if (selection.size() == 1)
                {
                    Object line = selection.getFirstElement();

                    if (line instanceof PacRootNode)
                    {
                        _pbActions[_ADD_CHILD].setEnabled(true);
                        _pbActions[_REMOVE].setEnabled(true);
                    }
                    else if (line instanceof PacChildNode)
                    {
                        if (((PacChildNode) line).getTypeNode().equals(PacTypeNodeValues._D_LITERAL))
                        {
                            _pbActions[_ADD_CHILD].setEnabled(true);
                        }
                        _pbActions[_ADD_KEY].setEnabled(true);

                        _pbActions[_REMOVE].setEnabled(true);
                        _pbActions[_UP].setEnabled(true);
                        _pbActions[_DOWN].setEnabled(true);

                        if (((PacChildNode) line).eContainer() instanceof PacRootNode)
                        {
                            PacRootNode root = (PacRootNode) (((PacChildNode) line).eContainer());
                            _childLines = root.getChildNodes();
                        }
                        if (((PacChildNode) line).eContainer() instanceof PacChildNode)
                        {
                            PacChildNode child = (PacChildNode) (((PacChildNode) line).eContainer());
                            _childLines = child.getChildNodes();
                        }

                        if (_childLines.indexOf(line) == 0)
                        {
                            _pbActions[_UP].setEnabled(false);
                        }
                        if (_childLines.indexOf(line) == _childLines.size() - 1)
                        {
                            _pbActions[_DOWN].setEnabled(false);
                        }
                    }
                    else if (line instanceof PacNodeDisplayKey)
                    {

                        _pbActions[_REMOVE].setEnabled(true);
                        _pbActions[_UP].setEnabled(true);
                        _pbActions[_DOWN].setEnabled(true);
                        _pbActions[_ADD_KEY].setEnabled(true);
                        PacNodeDisplayKey kLine = (PacNodeDisplayKey) line;
                        PacChildNode childLine = (PacChildNode) (kLine.eContainer());
                        _displayKeysLines = childLine.getDisplayKeys();
                        if (_displayKeysLines.indexOf(line) == 0)
                        {
                            _pbActions[_UP].setEnabled(false);
                        }
                        if (_displayKeysLines.indexOf(line) == _displayKeysLines.size() - 1)
                        {
                            _pbActions[_DOWN].setEnabled(false);
                        }
                    }
                }
                else if (selection.size() > 1)
                {
                    _pbActions[_REMOVE].setEnabled(true);
                }
            }
        }
    }

    /**
     * Synchronize data of the section.
     */
    public void synchronize()
    {
        // The parent refreshes _eRadicalObject first. _eLocalObject follows it only when it is a
        // folder and otherwise keeps its previous value.
        super.synchronize();
        
        if (_eRadicalObject instanceof PacFolder)
        {
            _eLocalObject = (PacFolder) _eRadicalObject;
        }
    }

    /**
     * This method enables all buttons.
     * 
     * @param enabled
     *            A boolean to enable/disable buttons
     */
    private void enableAllButtons(boolean enabled)
    {
        // Empty slots are skipped. When fReadOnly is set, nothing is changed, so the buttons keep
        // the state they already had.
        for (int i = 0; i < _pbButtons.length; i++)
        {
            Button button = _pbButtons[i];
            if (button != null && !fReadOnly)
            {
                button.setEnabled(enabled);
            }
        }
    }

    /**
     * This method enables all actions.
     * 
     * @param enabled
     *            A boolean to enable/disable actions
     */
    private void enableAllActions(boolean enabled)
    {
        // Same rules as enableAllButtons: null actions are skipped, and fReadOnly leaves every
        // action as it is.
        for (int i = 0; i < _pbActions.length; i++)
        {
            IAction action = _pbActions[i];
            if (action != null && !fReadOnly)
            {
                action.setEnabled(enabled);
            }
        }
    }

    /**
     * Get button index
     * 
     * @param widget
     *            The widget
     * @return The button index
     */
    private int getButtonIndex(Widget widget)
    {
        // Compares by identity against all six slots and returns -1 when no slot holds the widget.
        int buttonIndex = -1;

        for (int i = 0; i < _pbButtons.length; i++)
        {
            if (_pbButtons[i] == widget)
            {
                buttonIndex = i;
            }
        }
        return buttonIndex;
    }

    /**
     * @return feature depending on the local object
     */
    protected EStructuralFeature getFeature()
    {
        // Used as the paste feature. With _eLocalObject holding a folder, it yields the folder's
        // root-node feature; with _eLocalObject null, it yields null.
        EStructuralFeature feature = null;

        if (_eLocalObject instanceof PacFolder)
        {
            feature = PacbasePackage.eINSTANCE.getPacFolder_PacRootNode();
        }
        else if (_eLocalObject instanceof PacRootNode)
        {
            feature = PacbasePackage.eINSTANCE.getPacRootNode_ChildNodes();
        }
        else if (_eLocalObject instanceof PacChildNode)
        {
            feature = PacbasePackage.eINSTANCE.getPacRootNode_ChildNodes();
        }
        else if (_eLocalObject instanceof PacNodeDisplayKey)
        {
            feature = PacbasePackage.eINSTANCE.getPacChildNode_DisplayKeys();
        }

        return feature;
    }

    /**
     * @param selectedObject
     * @param eObject
     * @return the number of items in the list of selectedObject holding eObject
     */
    private int getItemCount(EObject selectedObject, EObject eObject)
    {
        // The first argument is the parent. The result is the size of the list that getFeature
        // picks for the pair, and moveItem uses it as the upper bound of its clamp.
        int itemCount = 0;
        List<?> items = (List<?>) selectedObject.eGet(getFeature(selectedObject, eObject));

        itemCount = items.size();
        return itemCount;
    }

    /**
     * 
     * @param selection
     * @param searchClass
     * @return the first selected object or container that is an instance of searchClass
     */
    private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass)
    {
        // Walks up eContainer from the first selected element, counting the element itself, until
        // one matches searchClass. Example: with a key selected and PacChildNode as the class, the
        // key's owning child node is returned. An empty selection, or no matching ancestor, gives
        // null.
        EObject selectedObject = (EObject) selection.getFirstElement();
        while (selectedObject != null)
        {
            if (searchClass.isInstance(selectedObject))
            {
                return selectedObject;
            }
            else
            {
                selectedObject = selectedObject.eContainer();
            }
        }
        return null;
    }

    /**
     * Get the container of the selected object
     */
    protected EObject getEObject()
    {
        // For the root node the container is _eLocalObject, which the last selection change set to
        // the root's folder. Child nodes and keys give their EMF container. An empty selection or
        // any other element type gives null.
        EObject eObject = null;
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        if (!selection.isEmpty())
        {
            if (selection.getFirstElement() instanceof PacRootNode)
            {
                eObject = _eLocalObject;
            }
            else if (selection.getFirstElement() instanceof PacChildNode)
            {
                eObject = ((PacChildNode) selection.getFirstElement()).eContainer();
            }
            else if (selection.getFirstElement() instanceof PacNodeDisplayKey)
            {
                eObject = ((PacNodeDisplayKey) selection.getFirstElement()).eContainer();
            }
        }
        return eObject;
    }

    public TreeViewer getTreeViewer()
    {
        return _trvViewer;
    }

    public ISelection getSelection()
    {
        // Null before createClient has built the viewer.
        return _trvViewer == null ? null : _trvViewer.getSelection();
    }

    public void setSelection(ISelection selection, boolean reveal)
    {
        // The reveal flag is not passed on; the viewer's single-argument setSelection is used.
        _trvViewer.setSelection(selection);
    }

    protected Entity getPasteDestination()
    {
        // Pasted objects go into the current target folder through the feature returned by
        // getPasteFeature.
        return _eLocalObject;
    }

    protected EStructuralFeature getPasteFeature()
    {
        return getFeature();
    }

    /**
     * @param firstElement
     * @return the matching PacChildNode among the root children and their children
     */
    private EObject getParentObject(PacChildNode firstElement)
    {
        // Searches the root's children and their direct children by identity and returns the match
        // itself. The result is therefore the given node when it sits one or two levels under the
        // root, and null when it is deeper or absent.
        for (Iterator<?> rootChilds = _eLocalObject.getPacRootNode().getChildNodes().iterator(); rootChilds.hasNext();)
        {
            PacChildNode rootChild = (PacChildNode) rootChilds.next();
            if (rootChild == firstElement)
            {
                return rootChild;
            }

            for (Iterator<?> childChilds = rootChild.getChildNodes().iterator(); childChilds.hasNext();)
            {
                PacChildNode childChild = (PacChildNode) childChilds.next();
                if (childChild == firstElement)
                {
                    return childChild;
                }
            }
        }

        return null;
    }
}
