/*
 * Shows a Pacbase Data Element's D lines in an editable tree and lets the user add, remove,
 * reorder and special-paste them. The lines live in a PacDataElement extension of the edited
 * DataElement: synchronize and the static getLocalObject locate that extension, and getFeature
 * names its D-lines list. Buttons and context-menu actions share the indexes _ADD_LINE to _DOWN,
 * and each routes to handleAddItem, removeItem or moveItem, which change the model through the
 * inherited add, remove and move commands and then refresh the viewer. Every selection change
 * re-resolves the target extension and recomputes which buttons and actions are enabled.
 * createClient must run before any refresh, because the refresh methods, refreshButtons and
 * refreshMenus all use the viewer and the action array it fills.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialCopyAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialPasteAction;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPItemToAdd;
import com.ibm.pdp.mdl.pacbase.util.PacDLineTypeAndMoreValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Widget;

public class DLineEditSection
    extends AbstractEditableTableSection
    implements IHyperlinkListener
{       
  public static final String copyright =
      "Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
      "5725-H03\n" + //$NON-NLS-1$
      "(C) Copyright Example Corp. 2010, 2018.   All rights reserved.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  // Constants for indexing the buttons
  protected static final int _ADD_LINE = 0;
  /**
   * Button indexes are also the slots used in _pbActions, so the same constant picks both the
   * button and the matching context-menu action.
   */
  protected static final int _REMOVE   = _ADD_LINE + 1;
  protected static final int _UP       = _ADD_LINE + 2;
  protected static final int _DOWN     = _ADD_LINE + 3;

  /**
   * The special copy and paste slots come after _DOWN (4 and 5), so they exist only in the
   * six-slot _pbActions array and never in the four-slot _pbButtons array.
   */
  private static int         _SPECIAL_COPY  = _DOWN + 1;
  private static int         _SPECIAL_PASTE = _SPECIAL_COPY + 1;

  // widgets
  private Button[]             _pbButtons = new Button[4];
  /**
   * Slots 0 to 3 hold the add, remove, up and down actions and slots 4 and 5 hold special copy and
   * paste; all six are filled by createContextMenus.
   */
  private IAction[]                   _pbActions = new IAction[6];
  /**
   * The PacDataElement extension whose D lines are shown and edited. It is null when the
   * DataElement has none and the preferred facet is not "pacbase".
   */
  private PacDataElement             _eLocalObject; 
  private DLineTreeViewer        _trvViewer;

  /**
   * Scans the extensions in list order and returns the first PacDataElement, or null when the list
   * has none, so later PacDataElement extensions are ignored.
   */
  protected static PacDataElement getLocalObject(DataElement deObject) {
		  
		  PacDataElement localObject = null;
		  List<RadicalEntityExtension> extensions = deObject.getExtensions();
		  for(int i = 0; i < extensions.size();i++) {
			  Object object = extensions.get(i);
			  if(object instanceof PacDataElement) {
				  localObject = (PacDataElement)object;
				  break; 
			  }
		  }

		  return localObject;
	  }
  
  /**
	 * Returns the owner of the local Pacbase Data Element extension.
	 */
	public RadicalEntity getLocalObject()
	{
		// Requires _eLocalObject to be non-null, since the owner is read from it directly.
		return _eLocalObject.getOwner();
	}
	/**
	 * D lines edit section constructor.
	 * 
	 * @param editorData
	 *            Global Pacbase editor data.
	 */
	public DLineEditSection(final PTEditorData editorData)
	{
		// The superclass constructor runs before synchronize, which reads _eRadicalObject to find
		// or create the Pacbase extension.
		super(editorData);
		synchronize();

		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_EDIT_SECTION_HEADER));
		// The header description uses the display type of the "pacbase" facet as its only
		// parameter.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] params = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_EDIT_SECTION_DESCRIPTION, params));
	}
	

  protected void enableFields(boolean bEnable)
  {
	  super.enableFields(bEnable);
  }
  /**
   * Synchronize on refreshed objects
   */
  public void synchronize()
  {
    // _eRadicalObject is read only after super.synchronize() has run.
    super.synchronize();
    _eLocalObject = getLocalObject((DataElement)(_eRadicalObject));
    // A missing extension is created and attached to the DataElement only when "pacbase" is the
    // preferred facet; otherwise _eLocalObject stays null, and getFeature then returns null, which
    // disables removing and moving.
    if( _eLocalObject==null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
    	_eLocalObject  = PacbaseFactory.eINSTANCE.createPacDataElement();
    	((DataElement)_eRadicalObject).getExtensions().add(_eLocalObject);
    }

  }

  /**
   * Refresh the UI on selection
   */
  public void refresh()
  {
    // Does nothing until createClient has built the viewer, once the tree is disposed, or while no
    // extension exists.
    if ( (_eLocalObject != null) && (_trvViewer != null) && !_trvViewer.getTree().isDisposed() )
    {     
    
      // Selection and expanded elements are captured before setInput rebuilds the tree, so the
      // user's view can be reapplied afterwards.
      ISelection selection        = _trvViewer.getSelection();
      Object[] tabExpandedObjects = _trvViewer.getVisibleExpandedElements();

      // Refresh
      _eLocalObject = getLocalObject((DataElement)(_eRadicalObject));
      List<PacDLine> dLine = _eLocalObject.getDLines();
      dLine.addAll(_eLocalObject.getDLines());
      _trvViewer.setInput(dLine);

      // Restore the selection and expand/collapse tree state
      _trvViewer.setExpandedElements(tabExpandedObjects);
      // An empty previous selection is not reapplied, so the new input keeps whatever selection
      // the viewer gave it.
      if ( (selection != null) && (!selection.isEmpty()) ) {
        _trvViewer.setSelection(selection);
      }

      // Refresh UI and context meuns
      refreshButtons();
      refreshMenus();
      // Passes true whenever _eLocalObject is non-null, which the guard above has already checked.
      enableFields(_eLocalObject instanceof PacDataElement);
    }
  }

	/**
	 * Unlike refresh(), keeps the current input and only refreshes the viewer, then expands the
	 * given objects or restores the previous expansion. The D-line edit methods call it after each
	 * model command.
	 */
	private void refresh(IStructuredSelection selection) {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

			Object[] tabExpandedObjects = _trvViewer
					.getVisibleExpandedElements();
			_trvViewer.refresh();

			// Each selected object is expanded one level so a new or moved line is shown open;
			// with a null or empty selection the tree just returns to its former expansion.
			if (selection != null && selection.size() > 0) {
				Iterator<?> iterator = selection.iterator();
				while (iterator.hasNext()) {
					Object o = iterator.next();
					// Expand the selected objects

					_trvViewer.expandToLevel(o, 1);

				}
			} else {
				// Restore the selection and expand/collapse tree state
				_trvViewer.setExpandedElements(tabExpandedObjects);
			}
			// removeItem passes null, so after a removal the viewer keeps the selection it
			// computed itself.
			if (selection != null) {
				_trvViewer.setSelection(selection);
			}

			// Refresh UI and context meuns
			refreshButtons();
			refreshMenus();
			
		}
	}

  /**
   * Refresh button enablement based on selection
   */
  public void refreshButtons()
  {
    // Check and update buttons based on the listener's selection
     IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();

    // Disable all buttons
    enableAllButtons(false);

    // Then update the button states 
    if ( _editorData.isEditable() )
    {
      // Works as the context menu does in refreshMenus. With no selection only adding is offered.
      // With one line, up is offered unless it is first and down unless it is last: with 3 lines
      // and index 2 selected, up is on and down off because 2 < 3-1 fails. With several lines only
      // remove is offered.
      if ( selection.size() == 0 ){
        _pbButtons[_ADD_LINE].setEnabled(true);
      }
      else if ( selection.size() == 1 ){
        _pbButtons[_ADD_LINE].setEnabled(true); 
        if ( getSelectionIndex()>0 ){ 
          _pbButtons[_UP].setEnabled(true); 
        }
        if ( getSelectionIndex()<(getItemCount()-1) ){
          _pbButtons[_DOWN].setEnabled(true); 
        }
        _pbButtons[_REMOVE].setEnabled(true);
      }
      else if ( selection.size() > 1 ){
        _pbButtons[_REMOVE].setEnabled(true);
      }
    }

  }
  
  /**
   * Null slots are skipped, and in read-only mode nothing changes, so buttons keep the state they
   * were created with.
   */
  private void enableAllButtons(boolean bEnable){
 // Enable or disable all buttons
    for (int i = 0; i < _pbButtons.length; i++)
    {
      Button pbButton = _pbButtons[i];
      if ( (pbButton != null) && !fReadOnly )
      {
        pbButton.setEnabled(bEnable);
      }
    }
    
    
  }

  /**
   * Retrieves the selection provider about the control list
   * @return ISelection
   */
  public ISelection getSelection()
  {
    // Returns null until createClient has built the viewer.
    return (_trvViewer == null) ? null : _trvViewer.getSelection();
  }

  /**
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(Control)
   */
  public void linkActivated(Control linkLabel)
  {
    // Selects the object that the activated link label carries as its data.
    IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
    _trvViewer.setSelection(selection);
  }

  /**
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(Control)
   */
  public void linkEntered(Control linkLabel)
  {
  }

  /**
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(Control)
   */
  public void linkExited(Control linkLabel)
  {
  }

  /**
   * Reselect
   */
  public void reselect()
  {
  }

  /**
   * Builds the client in one of three layouts from _buttonPref: two columns with buttons right of
   * the tree, two columns with buttons left of it, or one column with buttons above. Creation
   * order gives the order within the grid.
   */
  protected Composite createClient(Composite parent) {

        _mainComposite = fWf.createComposite(parent);
        if ( (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) || (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) )
        {
          GridLayout glMain = new GridLayout();
          glMain.numColumns = 2;
          glMain.verticalSpacing = 10;
          glMain.horizontalSpacing = 10;
          _mainComposite.setLayout(glMain);

          // Buttons placed after the tree viewer
          if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R )
          {
            // Create our table/tree viewer
           
            _trvViewer  = new DLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION ,this,300);
            // Add the table buttons
            createButtonsComposite(_mainComposite);
          }

          // Buttons placed before the tree viewer
          if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L )
          {
            // Add the table buttons
            createButtonsComposite(_mainComposite);
            
            // Create our table/tree viewer
            
            _trvViewer  = new DLineTreeViewer(_mainComposite,SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION ,this,300);
          }
        }

        // Buttons placed above the tree viewer
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T )
        {
          GridLayout glMain = new GridLayout();
          glMain.numColumns = 1;
          glMain.verticalSpacing = 10;
          glMain.horizontalSpacing = 10;
          _mainComposite.setLayout(glMain);

          // Add the table buttons
          createButtonsComposite(_mainComposite);

          // Create our table/tree viewer
        
          _trvViewer  = new DLineTreeViewer(_mainComposite,SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION ,this,300);
        }
     
         
        // The fixed font is applied to the tree so the line columns line up.
        _trvViewer.getTree().setFont( AbstractPacbaseTableLabelProvider.getFixedFont() );

        // Set the input, i.e. the list
        if (_eLocalObject != null) {
         // The viewer input is the live D-lines list of the extension, so the row index matches
         // the index that getSelectionIndex reads from the model list.
         _trvViewer.setInput(_eLocalObject.eGet(getFeature()));
        }

        
        // Manage keys pressed event, particularly DEL key and Ctrl + ...
        _trvViewer.getTree().addKeyListener(new KeyAdapter()
        {
          public void keyPressed(KeyEvent keyEvent)
          {
            // Only a state mask that is exactly CTRL, with no other modifiers, is handed to the
            // Ctrl handler; the Delete key removes the selected lines.
            if (keyEvent.stateMask == SWT.CTRL){
              handleCtrlKeyPressed(keyEvent);
            }else if (keyEvent.keyCode == SWT.DEL){
              removeItem();
            }
          }
        });
        
        // Selection changed event
        _trvViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
          public void selectionChanged(SelectionChangedEvent event)
          {
            handleTableSelectionChanged(event);
          }
        });

        // Manage shortcut menus
        createTableContextMenu(_trvViewer.getTree());

      
    // Must come after the viewer exists, because the special copy and paste actions are built from
    // the viewer's column names.
    createContextMenus(_mainComposite);
    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * Add the table buttons next to the tree viewer
   * @param parent
   */
  private void createButtonsComposite(Composite parent) {

	    // The buttons get a composite of their own so they can be stacked or laid in a row
	    // whatever the main grid is.
	    Composite compositeButtons = _editorData.getWidgetFactory().createComposite(parent);

	    GridData gd = null;
	    
    // Set the right layout depending on the provided buttons preference
    if ( _buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T )
    {
      gd = new GridData(GridData.FILL_VERTICAL);
      compositeButtons.setLayoutData(gd);

      GridLayout glButtons = new GridLayout();
      glButtons.marginWidth = 0;
      glButtons.marginHeight = 0;
      glButtons.verticalSpacing = 3;
      compositeButtons.setLayout(glButtons);
    }
    else{
      gd = new GridData(GridData.FILL_HORIZONTAL);
      compositeButtons.setLayoutData(gd);

      GridLayout glButtons = new GridLayout();
      glButtons.numColumns = _pbButtons.length + 2;
      glButtons.marginWidth = 0;
      glButtons.marginHeight = 0;
      glButtons.horizontalSpacing = 3;
      compositeButtons.setLayout(glButtons);
    }
    
    // Create the bnuttons
    for (int i = 0; i < _pbButtons.length; i++)
    {
      Button pbButton = null;
      
      // Add starts enabled only for an editable editor; remove, up and down start disabled until a
      // selection enables them through refreshButtons.
      if (i == _ADD_LINE )
      {
        String sButton = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
        pbButton = fWf.createButton(compositeButtons, sButton, SWT.PUSH);
        if (!_editorData.isEditable())
        {
          pbButton.setEnabled(false);
        }
      }
      else if (i == _REMOVE )
      {
        String sButton = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
        pbButton = fWf.createButton(compositeButtons, sButton, SWT.PUSH);
        pbButton.setEnabled(false);
      }
      else if (i == _UP )
      {
        pbButton = fWf.createButton(compositeButtons, "", SWT.PUSH); //$NON-NLS-1$
        pbButton.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
        pbButton.setEnabled(false);
        // The up button shows only an image, so this listener gives screen readers its move-up
        // tooltip text as the name.
        pbButton.getAccessible().addAccessibleListener( new AccessibleAdapter()
        {
          public void getName(AccessibleEvent event)
          {
            event.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
          }
        }
        );
      }
      else if (i == _DOWN )
      {
        
        pbButton = fWf.createButton(compositeButtons, "", SWT.PUSH); //$NON-NLS-1$
        pbButton.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
        pbButton.setEnabled(false);
        // Like the up button, the image-only down button gets its move-down tooltip text as the
        // accessible name.
        pbButton.getAccessible().addAccessibleListener( new AccessibleAdapter()
        {
          public void getName(AccessibleEvent event)
          {
            event.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
          }
        }
        );
      }

      if (pbButton != null)
      {
        // Each button fills its grid cell horizontally so stacked buttons share one width.
        gd = new GridData(GridData.FILL_HORIZONTAL | SWT.BEGINNING);
        pbButton.setLayoutData(gd);

        // Listen to button selection
        addSelectionListener(pbButton);

        
        // And add it to the buttons list

        _pbButtons[i] = pbButton;
      }
    }
  }
  
  @Override
  protected void addSelectionListener(Button pbControl)
  {
    // Every button shares one listener, and handleButtonSelected tells them apart by looking the
    // widget up in _pbButtons.
    pbControl.addSelectionListener(
        new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            handleButtonSelected(e);
          }
        }
    );
  }

  /**
   * Table's selection changed event handling
   * @param e
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e)
  {
	  // First falls back to the DataElement's own extension, then switches to the PacDataElement
	  // that contains the first selected line, so later add, move and remove commands act on the
	  // list that holds the selection.
	  _eLocalObject  = getLocalObject((DataElement)(_eRadicalObject));

	  IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
	  EObject firstSelectedObject = (EObject)selection.getFirstElement();
	  if (firstSelectedObject != null) {

		  EObject container = firstSelectedObject.eContainer();

		  if (container instanceof PacDataElement) {
			  _eLocalObject = (PacDataElement)container;
		  }

	  }

    refreshButtons();
    refreshMenus();
  }

  /**
   * Button selected
   * @param e
   */
  protected void handleButtonSelected(SelectionEvent e)
  {
    // Handle our generic buttons
    int iButton = getButtonIndex(e.widget);
    // getButtonIndex returns -1 for a widget not in _pbButtons, and -1 matches none of these
    // branches.
    if ( iButton ==_ADD_LINE )
    {
      handleAddItem();
    }
    else if ( iButton ==  _REMOVE )
    {
      removeItem();
    }
    else if ( iButton ==  _UP )
    {
      moveItem(-1);
    }
    else if ( iButton ==  _DOWN )
    {
      moveItem(1);
    }
  }

	/**
	 * Returns the list selection index.
	 * 
	 * @return An Integer base to 0.
	 */
	private int getSelectionIndex() {
		// Gives 0 when nothing or several lines are selected, and -1 when the single selected
		// object is not in the current D-lines list, because indexOf returns -1.
		int iRes = 0;
		// Only a single selection gives an index
		IStructuredSelection selections = (IStructuredSelection) _trvViewer
				.getSelection();
		if (selections.size() == 1) {
			Object selectedObject = selections.getFirstElement();
			List<?> Values = (List<?>) _eLocalObject.eGet(getFeature());
			iRes = Values.indexOf(selectedObject);
		}
		return iRes;
	}

  /**
   * Return the button index
   * @param widget
   * @return
   */
  private int getButtonIndex(Widget widget)
  {
    // Stays -1 when the widget is not one of the section's buttons.
    int iButton = -1;

    // Here we check the "generic" buttons
    for (int i = 0; i < _pbButtons.length; i++)
    {
      if (_pbButtons[i] ==  widget )
      {
        iButton = i;
      }
    }

    return iButton;
  }

  /**
   * This will add a new Line for the current set using a default value
   */
  public void handleAddItem() {
	  
	  // The extension is resolved again, so the new line goes into the DataElement's own extension
	  // even if the selection was in another container.
	  _eLocalObject  = getLocalObject((DataElement)(_eRadicalObject));

	  if (_eLocalObject instanceof PacDataElement)
	   {
			  // getSelectionIndex gives 0 both for the first line and for no selection; only no
			  // selection inserts the new line at position 0.
			  int index =  getSelectionIndex();
			  EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataElement_DLines();
			  // A new line starts with a single blank for both line type and More.
			  PacDLine eNewObject = PacbaseFactory.eINSTANCE.createPacDLine();
			  eNewObject.setLineType(" ");
			  eNewObject.setMore(" ");

					   // With one line at index 2 selected, the new line goes in at index 3 just
					   // after it; with nothing or several lines selected, index is 0 and the line
					   // goes first.
					   if (index > 0 || (index == 0 && ((IStructuredSelection) _trvViewer.getSelection()).size() == 1)) {
						  addCommand(_eLocalObject, feature, eNewObject, index + 1);
					  }
					  else if (index == 0) {
						  addCommand(_eLocalObject, feature, eNewObject, 0);
					  }

					  // Selecting the new line, and cancelling an open cell editor, comes before
					  // refresh(newSelection) so that call expands and reselects the new line.
					  IStructuredSelection newSelection = new StructuredSelection(eNewObject);
					  _trvViewer.setSelection(newSelection, true);

					  // Remove any direct celleditor from the table (if exists)
					  if ( _trvViewer.isCellEditorActive() )
					  {
						  _trvViewer.cancelEditing();
					  }

					  // Now refresh following selection
					  refresh(newSelection);
			  
	   }  

  }

  /**
   * Check that selected object is of expected class
   * @param selectionAsked
   * @param classe
   * @return
   */
  private EObject getSelectedObject(IStructuredSelection selectionAsked, Class<?> classe) {
    // Walks up the containment chain from the first selected element and returns the nearest
    // object of the given class, or null when the chain ends without one.
    EObject selectedObject = (EObject) selectionAsked.getFirstElement();
    while(selectedObject != null) {
      if(classe.isInstance(selectedObject)) {
        return selectedObject;
        }
      selectedObject = selectedObject.eContainer();
    }// end of while(selectedObject != null)
    return null;
  }

  /**
   * This will remove a Line from the current set...
   */
  private void removeItem() {
	// getFeature returns null when there is no extension, and then nothing is removed.
	EStructuralFeature feature = getFeature();
	IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
	if (feature != null) {
		// All selected lines are handed to one remove command, so a multiple selection is removed
		// in a single step.
		removeCommand(_eLocalObject, feature, selection);
		refresh(null);
	}
  }

  /**
   * Will move the object up or down in the list
   * @param iMove (-1 or 1)
   */
  private void moveItem(int iMove) {

	// Moves apply only to a single selection. The target index is clamped to the list: with 5
	// lines, moving index 4 down gives 5, cut back to 4, and moving index 0 up gives -1, raised to
	// 0.
	int index = getSelectionIndex();
	EStructuralFeature feature = getFeature();
	IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
	if (feature != null && selection.size() == 1) {

	// Now reorder the list
	index += iMove;

	// Force in value list
	index = Math.max(0, index);
	index = Math.min(getItemCount()-1, index);

	moveCommand(_eLocalObject, feature, selection, index);
	// Now refresh table
	refresh(selection);
	}

  }

  /**
   * Retrieve the actual number of items
   * @return
   */
  private int getItemCount()
  {
    // Reads the live D-lines list, so this needs a non-null _eLocalObject.
    int iCount = 0;
    List<?> Values = (List<?>)_eLocalObject.eGet(getFeature());
    iCount = Values.size();
    return iCount;
  }

  /**
   * The paste destination is the extension currently targeted, which the last selection change or
   * add may have switched.
   */
  protected Entity getPasteDestination()
  {
    return _eLocalObject;
  }

  protected EStructuralFeature getPasteFeature()
  {
    return getFeature();
  }

  /**
   * Returns the D-lines feature only when an extension exists, and null otherwise; the edit
   * methods and getItemCount depend on this.
   */
  protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof PacDataElement)
		feature = PacbasePackage.eINSTANCE.getPacDataElement_DLines();
		return feature;
	}

  public TreeViewer getTreeViewer() {
    return _trvViewer;
  }


  /**
   * Create actions defined in this
   */
  private void createContextMenus(Composite _mainComposite)
  {
    // Special COPY/COPY actions
    SpecialCopyAction actionSC = new SpecialCopyAction(this, _trvViewer.getColumnsNames())
    {
      // Only delegates to the common special copy.
      public void run()
      {
        // Call common action
        super.run();
      }
    };
    
    
    
    _pbActions[_SPECIAL_COPY] = actionSC;
    
    // Special PASTE action
    SpecialPasteAction actionSP = new SpecialPasteAction(this,_trvViewer.getColumnsNames())
    {
      // After the common paste has parsed the clipboard, the parsed items are turned into D lines
      // and inserted by handleAddItems.
      public void run()
      {
        // Call common action
        super.run();
        List<PDPItemToAdd> list = super.getListToAdd();
        handleAddItems(list);

      }
    };
    _pbActions[_SPECIAL_PASTE] = actionSP;

    // The add action opens with the add button's label and, in a read-only editor, starts disabled
    // just as the add button does.
    IAction action = new Action(PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON)){
      public void run()
      {
        super.run();
        handleAddItem();
      }
    };
    _pbActions[_ADD_LINE] = action;
    if (!_editorData.isEditable())
    {
      _pbActions[_ADD_LINE].setEnabled(false);
    }
    // Remove, up and down actions run the same methods as their buttons, so menu and button stay
    // in step.
    IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)){
      public void run()
      {
        super.run();
        removeItem();
      }
    };
    _pbActions[_REMOVE] = actionR;

    //  MoveUp action
    IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP))
    {
      public void run()
      {
        super.run();
        moveItem(-1);
      }
    };
    _pbActions[_UP] = actionU;

    //  MoveDown
    IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN))
    {
      public void run()
      {
        super.run();
        moveItem(1);
      }
    };
    _pbActions[_DOWN] = actionD;

  }
  
  /**
	 * Handle add One or more items after a Special Paste operation
	 * 
	 * @param DLinesToAdd
	 */

protected void handleAddItems(List<PDPItemToAdd> DLinesToAdd) {
    // Builds one new D line for each pasted item whose object is a PacDLine. The attribute at
    // position 0 decides when the line is put into the collection and sets its defaults; later
    // attributes only change that same line.
    if ( (DLinesToAdd.size() > 0) )
    {
      Collection<PacDLine> items = new ArrayList<PacDLine>();
      for ( int i = 0;i < DLinesToAdd.size();i++)
      {
        PDPItemToAdd dLine = DLinesToAdd.get(i);

        if ((dLine.getObject() instanceof PacDLine)) {
          PacDLine item = PacbaseFactory.eINSTANCE.createPacDLine();

          for ( int j = 0;j < dLine.getAttributes().size();j++)
          {
            // A LineType value is cut to its first character and kept only if it is one of the
            // allowed line types; an unknown value shows an error box and leaves the line type as
            // it was.
            if (((String)(dLine.getAttributes().get(j))).equals("LineType")) {
              // When LineType comes first, More gets its blank default; the line type itself is
              // set only by a match below.
              if (j == 0) {
                item.setMore(" ");
              }

              String val = (String)(dLine.getValues().get(j));
              boolean find = false;

              // For example "AB" is cut to "A" before it is compared with the allowed values.
              if (val.length() > 1) {
                val = val.substring(0, 1);
              }

              for ( int lTypeVal = 0;lTypeVal < PacDLineTypeAndMoreValues
              .getInstance().getDLineTypeValues().length;lTypeVal++) {
                if (val.equals(PacDLineTypeAndMoreValues.getInstance()
                    .getDLineTypeValues()[lTypeVal])) {
                  item.setLineType(PacDLineTypeAndMoreValues
                      .getInstance().getDLineTypeValues()[lTypeVal]);
                  find = true;
                }
              }

              if (!find){
                MessageBox msgBox = new MessageBox(getControl().getShell(),SWT.APPLICATION_MODAL | SWT.ICON_ERROR | SWT.OK);
                msgBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
                String[] params = new String[1];
                params[0] = val;
                msgBox.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_PASTE_ERROR_ENUM, params));
                msgBox.open();
              }

              // The line is added to the collection even when the value was rejected, because
              // adding depends only on this being the first attribute.
              if (j == 0) {
                items.add(item);
              }
            }
            else if (((String)(dLine.getAttributes().get(j)))
                .equals("More")) {
              // When More comes first, the line type gets its blank default.
              if (j == 0) {
                item.setLineType(" ");
              }

              String val = (String)(dLine.getValues().get(j));
              boolean find = false;

              // Cuts by trimmed length: "AB" becomes "A", while " A" has trimmed length 1 and is
              // compared unchanged.
              if (val.trim().length() > 1) {
                val = val.substring(0, 1);
              }

              // More is checked against the values allowed for other line types, and an unknown
              // value brings up the same error box as for LineType.
              for ( int pl = 0;pl < PacDLineTypeAndMoreValues
              .getInstance().getDLineMoreForOther().length;pl++) {
                if (val.equals(PacDLineTypeAndMoreValues.getInstance()
                    .getDLineMoreForOther()[pl])) {
                  item.setMore(PacDLineTypeAndMoreValues.getInstance()
                      .getDLineMoreForOther()[pl]);
                  find = true;
                }
              }

              if (!find ){
                MessageBox msgBox = new MessageBox(getControl().getShell(),SWT.APPLICATION_MODAL | SWT.ICON_ERROR | SWT.OK);
                msgBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
                String[] params = new String[1];
                params[0] = val;
                msgBox.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_PASTE_ERROR_ENUM, params));
                msgBox.open();
              }
              if (j == 0){
                items.add(item);
              }
            }
            else if (((String)(dLine.getAttributes().get(j)))
                .equals("AllowedValues")) {

              String val = (String)(dLine.getValues().get(j));
              // Allowed values are kept to at most 10 characters once the trimmed text is longer
              // than 10.
              if (val.trim().length() > 10) {
                val = val.substring(0, 10);
              }

              // As first attribute, AllowedValues sets blank line type and More defaults before
              // the value is stored.
              if (j == 0) {
                item.setLineType(" ");
                item.setMore(" ");
              }
              item.setAllowedValues(val);
              if (j == 0){
                items.add(item);
              }
            }
            else {
              // Any other attribute is taken as the description and cut to at most 54 characters,
              // so a 60-character value keeps its first 54.
              if (j == 0) {
                item.setLineType(" ");
                item.setMore(" ");
              }
              if (((String)(dLine.getValues().get(j))).length() <= 54) {
                item.setDescription((String)(dLine.getValues().get(j)));
              }
              else {
                item.setDescription(((String)(dLine.getValues().get(j)))
                    .substring(0, 54));
              }
              if (j == 0){
                items.add(item);
              }
            }

          }

        }

      }
      // Nothing is inserted when no item yielded a D line, for instance when no pasted object was
      // a PacDLine.
      if ( (items.size() > 0) )
      {

        EStructuralFeature feature = getFeature();
        int index = -1;
        IStructuredSelection selectionAsked = null;

        // With exactly one tree line selected, the pasted lines go in just after it; otherwise the
        // addCommand overload without an index is used.
        if (_trvViewer.getTree().getSelectionCount() == 1)
        {
          index = getSelectionIndex();
          addCommand(_eLocalObject, feature, items, index + 1);
        }
        else {
          addCommand(_eLocalObject, feature, items);
        }

        // Input is set again after the command, and the pasted lines are selected before
        // refresh(), which captures and restores that selection.
        _trvViewer.setInput((_eLocalObject.eGet(feature)));
        selectionAsked = new StructuredSelection(items
            .toArray());

        _trvViewer.setSelection(selectionAsked);

        refresh();

      }
    }
  }

  //**************************************************
  //  Context menus management
  //**************************************************


  /**
   * Enable/disable the context menus entries based on current selection
   */

  private void refreshMenus()
  {
    // Check and update menus based on the current listener selection
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

    // Disable all menus
    enableAllActions(false);

    // Needs the action slots filled by createContextMenus. Special copy and paste are offered
    // whenever an extension exists and the editor is editable; the other actions follow the same
    // selection rules as the buttons.
    if ( (_eLocalObject != null) && _editorData.isEditable() )
    {
      // Update the menu entries enablement on selection
      _pbActions[_SPECIAL_COPY].setEnabled(true);

      // Special PASTE is possible
      _pbActions[_SPECIAL_PASTE].setEnabled(true);

      if ( selection.size() == 0 )
      {
        _pbActions[_ADD_LINE].setEnabled(true);
      }
      // One item selected
      else if ( selection.size() == 1 )
      {
        _pbActions[_ADD_LINE].setEnabled(true);
        if ( getSelectionIndex()>0 ) {
          _pbActions[_UP].setEnabled(true);
        }
        if ( getSelectionIndex()<(getItemCount()-1) ) {
          _pbActions[_DOWN].setEnabled(true);
        }
        _pbActions[_REMOVE].setEnabled(true);
      }
      // Multiple selection
      else if (selection.size() > 1)
      {
        _pbActions[_REMOVE].setEnabled(true);
      }
    }
  }

  //-----------------------------------------------------------------------------
  private void enableAllActions(boolean bEnable)
  {
    // Enable or disable all actions
    for (int i = 0; i < _pbActions.length; i++)
    {
      IAction pbAction = _pbActions[i];
      // As with the buttons, a read-only section leaves every action's enablement unchanged.
      if ( (pbAction != null) && !fReadOnly )
      {
        pbAction.setEnabled(bEnable);
      }
    }
  }
  
  
  /**
   * Add the specific item for clauses for entities table viewer.
   * 
   * @param menu
   *            The manager to set the menu.
   */
  
  @Override
  protected void addSpecificItems(IMenuManager menu)
  {
    // Delegates, so both menu hooks produce the same entries.
    addSpecificEntitiesItem(menu);
  }

  //-----------------------------------------------------------------------------
  /**
   * Add the specific item for clauses for entities table viewer.
   * 
   * @param menu
   *            The manager to set the menu.
   */

  @Override
  protected void addSpecificEntitiesItem(IMenuManager menu)
  {
    // Special COPY/PASTE actions
    menu.add(new Separator());
    // Copy and paste entries come first, then add, remove, up and down, with separators between
    // the groups.
    menu.add(_pbActions[_SPECIAL_COPY]);
    menu.add(_pbActions[_SPECIAL_PASTE]);

    // Add, remove and move actions
    menu.add(new Separator());
    menu.add(_pbActions[_ADD_LINE]);
    menu.add(_pbActions[_REMOVE]);
    menu.add(_pbActions[_UP]);
    menu.add(_pbActions[_DOWN]);
    menu.add(new Separator());
  }

  
}
