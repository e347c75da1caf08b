/*
 * Shows where the edited data element sits in a parent/child tree built from its Pacbase
 * description extension. The constructor calls synchronize to capture the DataElement.
 * createClient builds the tree viewer, its providers and a sort/display context menu. refresh
 * feeds the viewer with the tree and selects the edited item. The tree and the edited item are
 * cached in fields that only resetInheritanceTree clears, so getInheritanceTree and getEditedItem
 * share that state. The sort and display setters reach into the viewer's providers, so they need
 * createClient to have run first.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.IPTStructuredViewer;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.explorer.view.actiongroup.PTDisplayActionGroup;
import com.ibm.pdp.explorer.view.actiongroup.PTSortActionGroup;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.InheritanceContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.InheritanceLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.InheritanceComparator;
import com.ibm.pdp.mdl.pacbase.editor.tool.InheritanceItem;
import com.ibm.pdp.mdl.pacbase.editor.tool.InheritanceViewerSorter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * Data element inheritance section
 * 
 */
public class InheritanceDetailSection extends PTFlatPageSection implements IPTStructuredViewer {
  
	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + 
	"5725-H03\n" + 
	"(C) Copyright IBM Corp. 2010, 2021.   All rights reserved.\n" + 
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
   * TRV Viewer
   */
  private TreeViewer _trvViewer;

  /**
   * Sort mode
   */
  private int _sortMode = 1;
  
  /**
   * Display mode
   */
  private int _displayMode = 9;
  
  /**
   * Edited data element
   */
  private DataElement _eLocalObject;

  /**
   * Returns the Pacbase description extension of the data element
   * 
   * @param dataElement
   *          data element
   * @return the Pacbase description, or null if none
   */
  private static PacDataElementDescription getPacDescription(DataElement dataElement) {
    PacDataElementDescription result = null;
    List<?> extensions = dataElement.getDataDescription().getExtensions();
    // Returns the first extension that is a PacDataElementDescription and ignores any later ones;
    // an empty extension list gives null, which getInheritanceTree treats as "no parent".
    for (int i = 0; i < extensions.size(); i++) {
      Object object = extensions.get(i);
      if (object instanceof PacDataElementDescription) {
        result = (PacDataElementDescription) object;
        break;
      }
    }
    return result;
  }

  /**
   * The inheritance tree
   */
  private List<InheritanceItem> _inheritanceTree;

  /**
   * The edited item
   */
  private InheritanceItem _editedItem;

  /**
   * Constructor
   * 
   * @param editorData editor data
   */
  public InheritanceDetailSection(PTEditorData editorData) {
    // synchronize runs right after the super constructor so _eLocalObject is set before the tree
    // is built on a later refresh.
    super(editorData);

    // Local reference initialization
    synchronize();

    // Section header definition
    setHeaderText(
        PacbaseEditorLabel.getString(
            PacbaseEditorLabel._INHERITANCE_SECTION_HEADER));

    // Section description definition
    PTFacet facet = PTModelManager.getFacet("pacbase");
    // The display type of the "pacbase" facet is the single binding argument of the description
    // text.
    String[] array = { (editorData.getDisplayType(facet)) };
    setDescription(
        PacbaseEditorLabel.getString(
            PacbaseEditorLabel._INHERITANCE_SECTION_DESCRIPTION,array));
    
  }

	/**
	 * Create client area
	 * 
   * @param parent parent composite
	 * @return client composite
	 */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Hash lookup lets the viewer map InheritanceItem objects to tree items quickly, which the
    // selection in refresh uses. MULTI allows several selected rows, but a double-click opens only
    // the first one.
    _trvViewer = new TreeViewer(_mainComposite, SWT.H_SCROLL|SWT.V_SCROLL|SWT.MULTI);
    _trvViewer.setUseHashlookup(true);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    // Gives the tree a preferred height of 200 pixels while it still grabs the spare space in both
    // directions.
    gridData.heightHint = 200;
    _trvViewer.getTree().setLayoutData(gridData);
    _trvViewer.setContentProvider(new InheritanceContentProvider());
    // The label provider and sorter start from the field values (display 9, sort 1);
    // setDisplayMode and setSortMode later change these same instances in place.
    _trvViewer.setLabelProvider(new InheritanceLabelProvider(_displayMode));
    _trvViewer.setComparator(new InheritanceViewerSorter(_sortMode));
    // Only double-click reacts; mouse up and down are no-ops.
    _trvViewer.getTree().addMouseListener(new MouseListener() {
      public void mouseUp(MouseEvent e) {
      }
      public void mouseDown(MouseEvent e) {
      }
      public void mouseDoubleClick(MouseEvent e) {
        handleTreeDoubleClick(e);
      }
    });
    // These codes are the entries offered in the context menu's sort and display groups.
    int[] sortModes = {4, 1, 2};
    int[] displayModes = {8, 16};
    createContextMenu(_trvViewer.getControl(), sortModes, displayModes);

		fWf.paintBordersFor(_mainComposite);		
		return _mainComposite;
	}

  private void handleTreeDoubleClick(MouseEvent e){
     // Opens an editor for the first selected item's element, using the editor's resolving paths.
     // An empty selection gives a null first element, so nothing happens; the mouse event itself
     // is unused.
     IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();
     Object firstElement = iSelection.getFirstElement();
     if (firstElement instanceof InheritanceItem){
       InheritanceItem selectedItem = (InheritanceItem) firstElement;
       PTElement element = selectedItem.getElement();
       PTOpenAction action = new PTOpenAction(null);
       action.openEditor(element,_editorData.getResolvingPaths());
            
     }
  
  }
  
	/**
	 * @see IPTDetailSection#synchronize()
	 */
	public void synchronize() {
	  super.synchronize();
	  // Only a DataElement radical object replaces _eLocalObject; otherwise the previous value,
	  // initially null, is kept.
	  if (_eRadicalObject instanceof DataElement){
	    _eLocalObject = (DataElement) _eRadicalObject;
	  }
	}
  
  /**
   * @see IPTPropertiesPreviewSection#refresh()
   */
  public void refresh() {
    // Only an editable editor gets tree input; a non-editable one is collapsed and disabled
    // instead. The input is the cached tree, so repeated refreshes show the same items until
    // resetInheritanceTree is called.
    if (_editorData.isEditable()){
      _trvViewer.setInput(getInheritanceTree());
      InheritanceItem editedItem = getEditedItem();
      // A null edited item, which happens when no location was found, gives an empty selection.
      _trvViewer.setSelection(editedItem == null ? StructuredSelection.EMPTY : new StructuredSelection(editedItem));
      // Level 2 shows the roots and their direct children, for example the parent with the edited
      // item under it, or the edited item with its children.
      _trvViewer.expandToLevel(2);
    }
    boolean isCollapsed = !_editorData.isEditable();
    setCollapsed(isCollapsed);
    boolean isEnable = !isCollapsed;
    enable(isEnable);
  }
  
  /**
   * Top level mode is not used here: the getter always returns 0 and the setter ignores its
   * argument.
   */
  public int getTopLevelMode() {
    return 0;
  }
  public void setTopLevelMode(int topLevelMode) {
  }
  public int getSortMode() {
    return _sortMode;
  }
  public void setSortMode(int sortMode) {
    _sortMode = sortMode;
    // The casts assume createClient installed an InheritanceViewerSorter wrapping an
    // InheritanceComparator; calling this before createClient fails because _trvViewer is null.
    InheritanceViewerSorter sorter = (InheritanceViewerSorter) _trvViewer.getComparator();
    ((InheritanceComparator) sorter.getComparator()).setSortMode(_sortMode);
  }
  public int getDisplayMode() {
    return _displayMode;
  }
  public void setDisplayMode(int displayMode) {
    // Relies on the InheritanceLabelProvider set in createClient, so the same ordering rule as
    // setSortMode applies.
    _displayMode = displayMode;
    IBaseLabelProvider lblProvider = _trvViewer.getLabelProvider();
    ((InheritanceLabelProvider) lblProvider).setDisplayMode(_displayMode);
  }

  /**
   * Create context menu
   * 
   * @param control Control on which to create the menu
   */
  private void createContextMenu(Control control, int[] sortModes, int[] displayModes) {

    // Context menu
    final int[] localSortModes = sortModes;
    final int[] localDisplayModes = displayModes;
    MenuManager menuMgr = new MenuManager();
    // The menu is emptied and rebuilt each time it opens, so the check marks always reflect the
    // current _sortMode and _displayMode.
    menuMgr.setRemoveAllWhenShown(true);
    menuMgr.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        
        // "Sort by" menu
        PTSortActionGroup sortActionGroup = new PTSortActionGroup(InheritanceDetailSection.this,localSortModes);
        sortActionGroup.fillMenu(manager);
        sortActionGroup.check(_sortMode);
        
        // Display sub-menu
        PTDisplayActionGroup displayActionGroup = new PTDisplayActionGroup(InheritanceDetailSection.this,localDisplayModes);
        displayActionGroup.fillMenu(manager);
        displayActionGroup.check(_displayMode);
        
        // The standard "additions" group gives other contributions a place in this menu.
        manager.add(new Separator("additions"));
      }
    });
    Menu contextMenu = menuMgr.createContextMenu(control);
    control.setMenu(contextMenu);
  }

	/**
	 * Construct inheritance tree
	 * 
	 * @return The tree
	 */
	public List<InheritanceItem> getInheritanceTree() {
		// The tree is built lazily once and then cached until resetInheritanceTree.
		if (_inheritanceTree == null) {

			List<String> paths = _editorData.getPaths();

			PTLocation location = PTModelManager.getLocation(_eLocalObject.getLocation());
			_inheritanceTree = new ArrayList<InheritanceItem>();
			// Without a location the cached list stays empty and _editedItem stays null. Later
			// calls still return this empty list because the cache is no longer null.
			if (location == null) {
				return _inheritanceTree;
			}

			PTElement editedElement = location.getWrapper(_eLocalObject,paths);
			_editedItem = new InheritanceItem(editedElement);

			// An unresolved element leaves the tree empty, although _editedItem has already been
			// set.
			if ((_eLocalObject != null) && (_eLocalObject.isResolved(paths))) {

				PacDataElementDescription pacDescription = getPacDescription(_eLocalObject);
				DataElement parentDataElement = pacDescription == null ? null : pacDescription.getParent();

				// Without a parent, the edited element is treated as a root, and every data
				// element in the location is scanned for children. A document counts as a child
				// when one of its facets has the Pacbase package name and a known id equal to the
				// edited document's id. For example, if edited id is "A" and element B has a
				// pacbase facet whose known id is "A", then B becomes a child of A. Each matching
				// facet adds one child item.
				if (parentDataElement == null) {
					String editedId = editedElement.getDocument().getId();
					List<PTElement> elements = location.getByType(DataElement.class.getSimpleName().toLowerCase());
					for (PTElement element : elements) {
					  
					  Document metaDocument = element.getDocument();
					  if (!(metaDocument.hasFacets())){
					    continue;
					  }
					  for (Facet metaFacet : metaDocument.getFacets()) {
              if (metaFacet.getName().equals(PacbasePackage.eINSTANCE.getName()) &&
                  metaFacet.getKnownId().equals(editedId)) {
				        // The child wrapper is looked up by document id alone, without the editor
				        // paths.
				        PTElement childElement = location.getWrapper(metaDocument.getId());
                InheritanceItem childItem = new InheritanceItem(childElement);
                _editedItem.getChildren().add(childItem);
                childItem.setParent(_editedItem);
              }
            }
          }

          _inheritanceTree.add(_editedItem);

        } else {
          // With a resolved parent, the parent becomes the single root and the edited item its
          // only child; the parent's other children are not listed. An unresolved parent leaves
          // the edited item as the root.
          if (parentDataElement.isResolved(paths)) {
            PTElement parentElement = location.getWrapper(parentDataElement,paths);
            InheritanceItem parentItem = new InheritanceItem(parentElement);
            parentItem.getChildren().add(_editedItem);
            _editedItem.setParent(parentItem);
            _inheritanceTree.add(parentItem);

          } else {
            _inheritanceTree.add(_editedItem);
          }
        }
      }
    }
    return _inheritanceTree;
  }

  /**
   * Returns the edited item
   * 
   * @return the edited item
   */
  public InheritanceItem getEditedItem() {
    // A null edited item triggers a build, which sets _editedItem unless the location or
    // resolution check stops it early.
    if (_editedItem == null) {
      getInheritanceTree();
    }
    return _editedItem;
  }

  /**
   * Reset inheritance tree
   */
  public void resetInheritanceTree() {
    // Clearing both fields makes the next getInheritanceTree or refresh rebuild from the current
    // model.
    _inheritanceTree = null;
    _editedItem = null;
  }

}
