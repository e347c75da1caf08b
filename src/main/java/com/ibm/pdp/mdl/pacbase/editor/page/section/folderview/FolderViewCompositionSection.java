/*
 * Edits a folder view's composition, a list of node path strings, through a checkbox tree built
 * from the folder's root node and its nested child nodes. setInput flattens that tree into
 * PacFolderViewComposition wrappers that keep their parent links, and the list serves both as
 * viewer input and as the source for Select All. The check state is read from the model, so an
 * element shows as checked when its node path is in the composition. Checking adds the node and
 * its ancestors, and unchecking removes the node and its descendants. Every edit, including the
 * Select All and Deselect All buttons and menu actions, goes through updateComposition, which
 * issues a command and refreshes the page's sections.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folderview;

import com.ibm.pdp.explorer.dialog.PTDialogLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacAbstractNode;
import com.ibm.pdp.mdl.pacbase.PacChildNode;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacRootNode;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.FolderViewCompositionLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.FolderViewContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.PacFolderViewComposition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Folder View Composition Section
 * 
 */
public class FolderViewCompositionSection extends AbstractEditableTableSection {

  /**
   * These indices locate the matching entry in both _pbButtons and _pbActions, and getButtonIndex
   * returns them.
   */
  protected static final int                  _SELECT_ALL   = 0;
  protected static final int                  _UNSELECT_ALL = 1;

  // Buttons
  private Button[]                            _pbButtons    = new Button[2];
  // Menu Actions
  private IAction[]                           _pbActions    = new IAction[2];

  /**
   * Assigned only in synchronize, and only when the radical object is a PacFolderView; otherwise
   * it keeps its earlier value, which starts as null.
   */
  private PacFolderView                       _eLocalObject;
  // viewer
  private CheckboxTreeViewer                  _cctvCompositionViewer;

  // instances
  protected List<PacFolderViewComposition>    _instances;
  // provider
  public FolderViewContentProvider            provider      = null;

  /**
   * Return local object
   * 
   * @return the local object
   */
  public RadicalEntity getLocalObject() {
    return _eLocalObject;
  }

  /**
   * Constructor
   * 
   * @param editorData the editor data
   */

  public FolderViewCompositionSection(PTEditorData editorData) {
    super(editorData);
    // Assigns _eLocalObject, which the check state provider and every handler below read.
    synchronize();
    setCollapsable(false);

    // header
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_HEADER));

    // description
    PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase");
    String[] parms = { _editorData.getDisplayType(pacbaseFacet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_DESCRIPTION, parms));
  }
  
  @Override
  protected void enableFields(boolean enable) {
    super.enableFields(enable);
    // re-enable viewer
    boolean editable = _editorData.isEditable();
    // The viewer's enabled state follows isEditable alone, whatever value was passed in as enable.
    _cctvCompositionViewer.getControl().setEnabled(editable);
	
  }

  @Override
  public void synchronize() {
    super.synchronize();
    if (_eRadicalObject instanceof PacFolderView) {
      _eLocalObject = (PacFolderView) _eRadicalObject;
    }
  }

  @Override
  public void refresh() {
    // Nothing is refreshed before createClient has built the viewer, or while no folder view is
    // loaded.
    if (_eLocalObject != null && _cctvCompositionViewer != null) {
      if (!_cctvCompositionViewer.getTree().isDisposed()) {
        // The highlighted rows are saved and restored around refresh so that they survive the
        // rebuild.
        ISelection selection = _cctvCompositionViewer.getSelection();
        _cctvCompositionViewer.refresh();
        if (selection != null && !selection.isEmpty()) {
          _cctvCompositionViewer.setSelection(selection);
        }
        refreshButtons();
        refreshMenus();
      }
    }
    enableFields((_eLocalObject instanceof PacFolderView));
  }

  /**
   * Refresh buttons: enable and disable them
   */
  public void refreshButtons() {
    // Every button is disabled first. When the editor is editable, Select All is always enabled
    // and Deselect All is enabled only when at least one element is checked. For example, with
    // nothing checked only Select All is enabled.
    enableAllButtons(false);
    if (_editorData.isEditable()) {
      if (_cctvCompositionViewer.getCheckedElements().length == 0) {
        _pbButtons[_SELECT_ALL].setEnabled(true);
      } else {
        _pbButtons[_SELECT_ALL].setEnabled(true);
        _pbButtons[_UNSELECT_ALL].setEnabled(true);
      }
    }
  }

  /**
   * Enable or disable buttons
   * 
   * @param bEnable
   */
  private void enableAllButtons(boolean bEnable) {
    for (int index = 0; index < _pbButtons.length; index++) {
      Button pbButton = _pbButtons[index];
      // In read-only mode the buttons are left in whatever state they already have.
      if (pbButton != null && !fReadOnly) {
        pbButton.setEnabled(bEnable);
      }
    }
  }

  public ISelection getSelection() {
    // Returns null until createClient has created the viewer.
    return _cctvCompositionViewer == null ? null : _cctvCompositionViewer.getSelection();
  }

  /**
   * Creates the client
   * 
   * @return control created (use to resize the composite)
   */
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);

    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    _cctvCompositionViewer = new CheckboxTreeViewer(_mainComposite, 2176);
    _cctvCompositionViewer.setLabelProvider(new FolderViewCompositionLabelProvider(_editorData));
    provider = new FolderViewContentProvider();
    _cctvCompositionViewer.setContentProvider(provider);
    _cctvCompositionViewer.setCheckStateProvider(new ICheckStateProvider() {

      public boolean isGrayed(Object element) {
        return false;
      } 

      public boolean isChecked(Object element) {
        PacFolderViewComposition composition = (PacFolderViewComposition) element;
        // Checked state is recomputed from the model's path list on each refresh, so the
        // composition, not the tree, is the source of truth.
        return _eLocalObject.getComposition().contains(composition.get_nodePath());
      }

    });
    // size

    GridData gData;
    gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
    gData.grabExcessHorizontalSpace = true;
    gData.grabExcessVerticalSpace = true;
    gData.minimumWidth = 800;
    _cctvCompositionViewer.getControl().setLayoutData(gData);
    _cctvCompositionViewer.addCheckStateListener(new ICheckStateListener() {
      public void checkStateChanged(CheckStateChangedEvent event) {
        // Every check or uncheck event becomes a model edit through handleCheckSelection.
        handleCheckSelection(event);

      }

    });
    // The input is set only after the label, content and check state providers are installed, so
    // the first render uses them.
    setInput();
    createTableContextMenu(_cctvCompositionViewer.getTree());
    createButtonsComposite(_mainComposite);
    createContextMenus(_mainComposite);
    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * Set input
   */
  private void setInput() {
    // The cast assumes a folder view. With no folder the input is never set and _instances stays
    // null, so Select All does nothing.
    if (((PacFolderView) _eRadicalObject).getFolder() != null) {
      PacRootNode rootNode = ((PacFolderView) _eRadicalObject).getFolder().getPacRootNode();

      // Retrieve child nodes recursively
      List<PacFolderViewComposition> nodes = new ArrayList<PacFolderViewComposition>();
      PacFolderViewComposition pnode = null;
      if (rootNode != null) {
       // The root wrapper has no parent, and that null is what ends the upward walk in
       // selectParents.
       pnode = new PacFolderViewComposition(rootNode.getNodeCode(), rootNode.getLogicalView(),
            rootNode.getPacServer());
        pnode.setParent(null);
        // The list comes back in depth-first pre-order: each node is followed by all its
        // descendants. For example, root R with children A (which has child A1) and B gives R, A,
        // A1, B.
        nodes = getChildNodes(nodes, rootNode, pnode);
      }
      _instances = nodes;
      _cctvCompositionViewer.setInput(nodes);
      _cctvCompositionViewer.expandAll();
    }
  }

  /**
   * Return the pac child nodes of the given node, recursively
   * 
   * @param list the child nodes list result
   * @param node the current node
   * @param fopcnode the father node, useful for building the sub nodes
   * @return the child nodes list result
   */
  private List<PacFolderViewComposition> getChildNodes(List<PacFolderViewComposition> list, PacAbstractNode node,
      PacFolderViewComposition fopcnode) {
    // Only the root branch adds the father wrapper itself. For a child node the caller has already
    // added it before recursing.
    if (node instanceof PacRootNode) {
      PacRootNode par = (PacRootNode) node;
      list.add(fopcnode);
      for (Iterator<?> iterator = par.getChildNodes().iterator(); iterator.hasNext();) {
        PacChildNode sno = (PacChildNode) iterator.next();
        PacFolderViewComposition cnode = new PacFolderViewComposition(sno.getNodeCode(),
            sno.getLogicalView(), sno.getPacServer());
        cnode.setParent(fopcnode);
       list.add(cnode);
        // The list is filled in place, so the returned reference is ignored here.
        getChildNodes(list, sno, cnode);
      }
    }
    if (node instanceof PacChildNode) {
      PacChildNode sno = (PacChildNode) node;
      for (Iterator<?> iterator2 = sno.getChildNodes().iterator(); iterator2.hasNext();) {
        PacChildNode ssno = (PacChildNode) iterator2.next();
        PacFolderViewComposition cnode = new PacFolderViewComposition(ssno.getNodeCode(),
            ssno.getLogicalView(), ssno.getPacServer());
        cnode.setParent(fopcnode);
        list.add(cnode);
        getChildNodes(list, ssno, cnode);
      }
      return list;
    }
    return list;
  }

  /**
   * Handle check selection: checking selects the parents, unchecking removes the children
   */

  protected void handleCheckSelection(CheckStateChangedEvent event) {
	    // get checked element and checking action
	    Object element = event.getElement();
	    boolean checked = event.getChecked();
	    List<String> newCompo = new ArrayList<String>();
	    // A copy is built so the model list is untouched until updateComposition compares it and
	    // issues the command.
	    newCompo.addAll(_eLocalObject.getComposition());
	    PacFolderViewComposition cnode = (PacFolderViewComposition) element;
	    if (checked) {
	    	// This adds the checked node's own path as well as the paths of all its ancestors.
	    	selectParents(cnode, newCompo);
	    } else {
	      //removing checked element
	      newCompo.remove(cnode.get_nodePath());	    	  
	      //removing all children
	      unselectChildrens(cnode, newCompo);
	    }
	    // Buttons and menus are refreshed after the update because Deselect All depends on what is
	    // checked.
	    updateComposition(newCompo);
	    refreshButtons();
	    refreshMenus();
	  }


  /**
   * Remove all children if any
   * 
   * @param parentElement the parent element
   * @param newCompo the list being filled
   */
  private void unselectChildrens(PacFolderViewComposition parentElement, List<String> newCompo) {

    // Recurses through every descendant at any depth. Removing a path that is not in the list
    // leaves the list unchanged.
    for (Object element : parentElement.getChildrens()) {
      if(element instanceof PacFolderViewComposition){
        PacFolderViewComposition child = (PacFolderViewComposition) element;
        Object elTogrey = child;
        // List.remove drops only the first occurrence of the path.
        newCompo.remove(child.get_nodePath());
        unselectChildrens((PacFolderViewComposition) elTogrey, newCompo);
      }
    }
  }

  /**
   * Select parents if any
   * 
   * @param parentElement the parent element
   * @param newCompo the list being filled
   */
  private void selectParents(PacFolderViewComposition parentElement, List<String> newCompo) {
    Object elTocheck = parentElement;
    while (elTocheck != null) {
      if (elTocheck instanceof PacFolderViewComposition) {
    	  // Starts with the node itself, so the checked node's own path is added along with those
    	  // of its ancestors; a path already in the list is not added again.
    	  if (!newCompo.contains(((PacFolderViewComposition) elTocheck).get_nodePath())) {
    	    newCompo.add(((PacFolderViewComposition) elTocheck).get_nodePath());
    	  }
    	  // The walk climbs the parent links until it passes the root, whose parent is null.
    	  elTocheck = ((PacFolderViewComposition) elTocheck).getParent();
      }else{
    	  elTocheck=null;  
    	}
    }    
  }

  /**
   * Create the buttons
   * 
   * @param parent composite
   */
  private void createButtonsComposite(Composite parent) {
    Composite buttonsComposite = _editorData.getWidgetFactory().createComposite(parent);
    GridData gData = new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL);
    buttonsComposite.setLayoutData(gData);

    GridLayout gLayout = new GridLayout();
    gLayout.marginWidth = 0;
    gLayout.marginHeight = 0;
    gLayout.verticalSpacing = 3;
    buttonsComposite.setLayout(gLayout);
    for (int i = 0; i < _pbButtons.length; i++) {
      Button pButton = null;
      if (i == _SELECT_ALL) {
        String text = PTDialogLabel.getString(PTDialogLabel._SELECT_ALL);
        pButton = fWf.createButton(buttonsComposite, text, SWT.PUSH);
        //disable when not editable
        if(!_editorData.isEditable()){
        	// When the editor is not editable, Select All starts disabled. Deselect All always
        	// starts disabled until refreshButtons runs.
        	pButton.setEnabled(false);
        }
       
        
      } else if (i == _UNSELECT_ALL) {
        String text = PTDialogLabel.getString(PTDialogLabel._DESELECT_ALL);
        pButton = fWf.createButton(buttonsComposite, text, SWT.PUSH);
        pButton.setEnabled(false);
      }
      if (pButton != null) {
        gData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
        pButton.setLayoutData(gData);
        // Both buttons share one listener, which dispatches by each button's index in _pbButtons.
        addSelectionListener(pButton);
        _pbButtons[i] = pButton;
      }
    }
  }

  /**
   * Add the selection listener for a button
   * 
   * @param pButton button
   */
  protected void addSelectionListener(Button pButton) {
    pButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        handleButtonSelected(event);
      }
    }

    );
  }

  /**
   * Handle "button selected"
   * 
   * @param SelectionEvent event associated
   */
  protected void handleButtonSelected(SelectionEvent event) {
    // A widget that is not one of the buttons yields -1, and nothing happens.
    int index = getButtonIndex(event.widget);
    if (index == _SELECT_ALL) {
      handleSelectAll();
    } else if (index == _UNSELECT_ALL) {
      handleUnSelectAll();
    }
  }

  /**
   * handle deselect all
   */
  private void handleUnSelectAll() {
    // Passing the empty list clears the composition. If the composition is already empty,
    // updateComposition returns without issuing a command.
    updateComposition(Collections.<String> emptyList());
    // update

    _cctvCompositionViewer.refresh();

  }

  private void handleSelectAll() {
    if (_instances == null) {
      return;
    }
    List<String> nodePats = new ArrayList<String>();
    for (PacFolderViewComposition fss : _instances) {
      // Collects every path in tree order, root first. For the R, A, A1, B tree this gives four
      // paths.
      nodePats.add(fss.get_nodePath());
    }
    // The comparison in updateComposition depends on order, so the same paths in a different order
    // still count as a change.
    updateComposition(nodePats);
    // update
    _cctvCompositionViewer.refresh();
  }

  /**
   * Return the index of a control
   * 
   * @param widget the control
   * @return the index
   */
  private int getButtonIndex(Widget widget) {
    int index = -1;
    for (int i = 0; i < _pbButtons.length; i++) {
      if (_pbButtons[i] == widget) {
        // There is no break, so the last matching index wins. This matters only if the same button
        // appeared twice.
        index = i;
      }
    }
    return index;
  }

  protected EStructuralFeature getFeature() {
    EStructuralFeature eStructuralFeature = null;
    // The feature is null when no folder view is loaded.
    if (_eLocalObject instanceof PacFolderView) {
      eStructuralFeature =
          PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_Composition();
    }
    return eStructuralFeature;
  }
  /**
   * Create context menus
   * 
   * @param _mainComposite2 composite
   */
  private void createContextMenus(Composite _mainComposite2) {
    IAction action = null;
    action = new Action(PTDialogLabel.getString(PTDialogLabel._SELECT_ALL)) {
      public void run() {
        super.run();
        handleSelectAll();
      }
    };
    _pbActions[_SELECT_ALL] = action;
    // Only Select All is disabled here. Deselect All is left as created until refreshMenus runs.
    if(!_editorData.isEditable()){
    	_pbActions[_SELECT_ALL].setEnabled(false);
    }
   
    action = new Action(PTDialogLabel.getString(PTDialogLabel._DESELECT_ALL)) {
      public void run() {
        super.run();
        handleUnSelectAll();
      }
    };
    _pbActions[_UNSELECT_ALL] = action;

  }

  /**
   * Refresh menus: enable and disable them
   */
  private void refreshMenus() {
    IStructuredSelection selection = (IStructuredSelection) _cctvCompositionViewer.getSelection();
    enableAllActions(false);
    if (_editorData.isEditable()) {
      // Unlike refreshButtons, the menu state depends on highlighted rows rather than checked
      // elements.
      if (selection.size() == 0) {
        _pbActions[_SELECT_ALL].setEnabled(true);
      } else {
        _pbActions[_SELECT_ALL].setEnabled(true);
        _pbActions[_UNSELECT_ALL].setEnabled(true);
      }
    }
  }

  /**
   * Enable or disable actions
   * 
   * @param bEnable
   */
  private void enableAllActions(boolean bEnable) {
    for (int index = 0; index < _pbActions.length; index++) {
      IAction pbAction = _pbActions[index];
      // As with the buttons, read-only mode leaves the actions as they are.
      if (pbAction != null && !fReadOnly) {
          pbAction.setEnabled(bEnable);
      }
    }
  }

  protected void addSpecificItems(IMenuManager menu) {
    addSpecificEntitiesItem(menu);
  }

  protected void addSpecificEntitiesItem(IMenuManager menu) {
    menu.add(new Separator());
    // Both entries come from the _pbActions array filled in createContextMenus.
    menu.add(_pbActions[_SELECT_ALL]);
    menu.add(_pbActions[_UNSELECT_ALL]);

    menu.add(new Separator());
  }

  /**
   * Pacbase does not manage copy and cut on folder view composition tables
   * 
   * @param selection the selection
   * @return false
   */
  protected boolean isCopyActionAllowed(IStructuredSelection selection) {
    return false;
  }

  /**
   * Update composition
   * 
   * @param newCompo new list of composition
   */
  private void updateComposition(List<String> newCompo) {
    EStructuralFeature eStructuralFeature = null;
    eStructuralFeature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_Composition();
    // List.equals compares order, duplicates and elements. For example, [A, B] against the stored
    // [A, B] returns early, with no command and no page refresh.
    if (newCompo.equals(_eLocalObject.getComposition())) {
      return;
    }    
    if (eStructuralFeature != null) {
      // The whole list replaces the composition feature, and the page's sections are then
      // refreshed.
      setCommand(_eLocalObject, eStructuralFeature, newCompo);
      getPage().refreshSections(false);

    }
  }
}
