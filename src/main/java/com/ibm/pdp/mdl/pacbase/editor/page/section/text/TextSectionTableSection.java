/*
 * Shows the sections of a PacText as a tree, with add, remove, move up and move down buttons and
 * matching context-menu actions that turn each request into an editing command on the text's
 * sections list. createClient builds the tree and a button column. Each selection change runs
 * handleTableSelectionChanged, which recomputes the command target _eLocalObject and then
 * re-enables buttons and actions through refreshButtons and refreshMenus. Buttons, actions and key
 * presses all lead to addSection, remove or moveItem, which issue a command and then call one of
 * the two refresh methods to redisplay the list and restore the selection.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTCellListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;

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
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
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
import org.eclipse.swt.widgets.Widget;

/**
 * Pacbase Section displaying and editing the sections of a text in the editor.
 */
public class TextSectionTableSection 
	extends PTFlatPageSection
	implements IPTCellListener, IHyperlinkListener {

    public static final String copyright = 
    	"Licensed Materials - Property of IBM\n" +
    	"5725-H03\n" +
    	"(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\n" +
    	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	/** The _TEXT_SECTION. */
	int _TEXT_SECTION = 1;
	
	/** The _TEXT_LINE. */
	int _TEXT_LINE = 2;
	
	/** The _TEXT_ASSIGN_LINE. */
	int _TEXT_ASSIGN_LINE = 3;
	
	/** The _TEXT_ASSIGN_TEXT. */
	int _TEXT_ASSIGN_TEXT = 4;

	/** Add section button index. */
	protected static final int _ADD_TEXT_SECTION = 0;

	/** Remove button index. */
	protected static final int _REMOVE = 1;

	/** Up button index. */
	protected static final int _UP = 2;

	/** Down button index. */
	protected static final int _DOWN = 3;
	
    /** The buttons list. */
    private Button[] _pbButtons = new Button[4];

	/** The actions list. */
	private IAction[] _pbActions = new IAction[4];

    /** Tree viewer. */
    private TreeViewer _trvViewer;

    /** The label provider. */
    private TextSectionLabelProvider _labelProvider;
    
    /** The content provider. */
    private TextSectionContentProvider _contentProvider;
    
	/** Local object used as destination of the commands. */
	private Entity _eLocalObject;

    /**
     * A comparator, used to order section in table<br>
     * We use simple string comparison.
     */
    private class SectionComparator
    	extends ViewerComparator {
    	
    	/**
    	 * Two sections are compared by their codes; any other pair of elements falls back to the
    	 * default ViewerComparator ordering.
    	 */
    	public int compare(Viewer viewer, 
    					   Object o1, 
    					   Object o2) {
    		if (o1 instanceof PacTextSection && o2 instanceof PacTextSection) {
    			return compare(viewer, (PacTextSection)o1, (PacTextSection)o2);
    		}
    		return super.compare(viewer, o1, o2);
    	};
    	
    	private int compare(Viewer viewer, 
				   			PacTextSection sA, 
				   			PacTextSection sB) {
    		String a = sA.getSectionCode();
    		String b = sB.getSectionCode();
    		// Case is ignored, so "ab" and "AB" compare as equal and "a1" sorts before "B2".
    		return a.compareToIgnoreCase(b);
    	};
    };
    
    /** The viewer comparator, ordering sections by section code. */
    private SectionComparator _viewerComparator = new SectionComparator();

    /**
     * Constructor of the section.
     * 
     * @param editorData the editor data
     */
    public TextSectionTableSection(final PTEditorData editorData) {
		super(editorData);
		// Runs before the label provider is built, so _eLocalObject already points at the edited
		// root object when the first selection or paste happens.
		synchronize();
		setCollapsable(false);
		_labelProvider = new TextSectionLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_TABLE_SECTION_HEADER));
        PTFacet facet = _editorData.getElement().getFacet();
        // The description text is filled with the display type of the edited element's facet.
        String[] array = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_TABLE_SECTION_DESCRIPTION, array));
    }

	/**
	 * Creates the client.
	 * 
	 * @param parent the parent
	 * @return the composite
	 */
    protected Composite createClient(Composite parent) {

		// Two columns: the tree takes the first and grows to fill the space, and the button column
		// takes the second.
		_mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 7;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        // Creates table composite
        createTableComposite(_mainComposite);
        
        // Creates buttons
        createButtonsComposite(_mainComposite);
        
        // Create context menu
        createContextMenus(_mainComposite);
        
		// Borders are painted after all children exist, so the tree and the buttons both receive
		// them.
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	/**
	 * Create the context menus.
	 * 
	 * @param mainComposite the main composite
	 */
	private void createContextMenus(Composite mainComposite) {

    	// Add section
    	IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_TEXT_SECTION_BUTTON)) {
			public void run() {
				super.run();
                addSection();
			}
    	};
		_pbActions[_ADD_TEXT_SECTION] = action;

		// Move Up
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				// A step of -1 moves the selected section one place up; moveItem clamps the target
				// so the first row stays first.
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;
		
		// Move Down
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[_DOWN] = actionD;
		
		// Remove
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				remove();
			}
		};
		_pbActions[_REMOVE] = actionR;
	}
    
    /**
     * The table composite creation.
     * 
     * @param container the parent container
     */
    private void createTableComposite(Composite container) {

    	Composite tableComposite = fWf.createComposite(_mainComposite, SWT.BORDER);
        GridLayout tableCompositeLayout = new GridLayout();
        tableCompositeLayout.marginHeight = 0;
        tableCompositeLayout.marginWidth = 0;
        tableCompositeLayout.horizontalSpacing = 0;
        tableCompositeLayout.verticalSpacing = 0;
        tableComposite.setLayout(tableCompositeLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableComposite.setLayoutData(gridData);
        
        // SWT.MULTI allows several sections to be selected, which is the case where only Remove is
        // enabled.
        _trvViewer = new TreeViewer(tableComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        _trvViewer.setUseHashlookup(true);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = 50;
        _trvViewer.getTree().setLayoutData(gridData);
        _contentProvider = new TextSectionContentProvider();
        _trvViewer.setContentProvider(_contentProvider);
        _trvViewer.setLabelProvider(_labelProvider);
        // The initial input is the text's sections list read through EMF; refresh() later rebuilds
        // the input from the same list.
        _trvViewer.setInput(_eRadicalObject.eGet(PacbasePackage.eINSTANCE.getPacText_Sections()));
        _trvViewer.getTree().addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent e) {
        		// The state mask must equal Ctrl exactly, so Ctrl combined with Shift does not
        		// reach handleCtrlKeyPressed; Delete with no Ctrl removes the selection.
        		if (e.stateMask == SWT.CTRL) {
        			handleCtrlKeyPressed(e);
        		} else if (e.keyCode == SWT.DEL) {  
        			remove();
        		}
        	}
		});
        // Every selection change recomputes the command target and the enabled state of buttons
        // and actions.
        _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                handleTableSelectionChanged(event);
            }
        });
        createTableContextMenu(_trvViewer.getTree());
    }

    /**
     * Creates the buttons.
     * 
     * @param container the parent container
     */
    private void createButtonsComposite(Composite container) {

    	Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);
		
		for (int i=0; i < _pbButtons.length; i++) {
			Button button = null;
	        // Add starts enabled because adding needs no selection; Remove, Up and Down start
	        // disabled until refreshButtons sees a suitable selection.
	        if (i == _ADD_TEXT_SECTION) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_TEXT_SECTION_BUTTON);
        	    button = fWf.createButton(composite, label, SWT.PUSH);
	        } else if (i == _REMOVE) {
                String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
        	    button = fWf.createButton(composite, label, SWT.PUSH);
    			button.setEnabled(false);
	        } else if (i == _UP) { // up button
	        	button = fWf.createButton(composite, "", SWT.PUSH);
	        	button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
    			button.setEnabled(false);
    			// The Up button shows only an image, so the accessible name supplies the move-up
    			// tooltip text for screen readers.
    			button.getAccessible().addAccessibleListener(
    				new AccessibleAdapter() {
	    				public void getName(AccessibleEvent e) {
	    					e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
	    				}
    				}
    			);
    		} else if (i == _DOWN) { // down button
	        	button = fWf.createButton(composite, "", SWT.PUSH);
	        	button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
    			button.setEnabled(false);
    			button.getAccessible().addAccessibleListener(
    				new AccessibleAdapter() {
	    				public void getName(AccessibleEvent e) {
		    					e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
	    				}
    				}
    			);
    		}
            // Each created button is stored at its index so that getButtonIndex can find it when a
            // selection event arrives.
            if(button != null) {
                gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
                button.setLayoutData(gridData);
                addSelectionListener(button);
                _pbButtons[i] = button;    
            }
		}
	}   
    
    /* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#setGridData(org.eclipse.swt.widgets.Control)
	 */
	public void setGridData(Control control) {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Fills its cell and asks for a width of 110 pixels, indented by 10 pixels.
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
    }	
    
	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getSelection()
	 */
	public ISelection getSelection() {
		// Returns null until createClient has built the viewer.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}
	
		
	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#setSelection(org.eclipse.jface.viewers.ISelection, boolean)
	 */
	public void setSelection(ISelection selection,
			boolean reveal) {
		// The reveal flag is not used; the viewer simply receives the selection.
		_trvViewer.setSelection(selection);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#getPasteDestination()
	 */
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getPasteFeature()
	 */
	protected EStructuralFeature getPasteFeature() {
		// A paste targets the sections feature only when the first selected element is a
		// PacTextSection; otherwise the result is null.
		EStructuralFeature feature = null;
		IStructuredSelection selection =  (IStructuredSelection)_trvViewer.getSelection();
		if (selection != null && !selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacTextSection) {
				feature = PacbasePackage.eINSTANCE.getPacText_Sections();
			}
		}
		return feature;
	}
	
    /**
     * Handles a selection change in the tree viewer.
     * 
     * @param event the selection changed event
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent event) {
    	// Reset on every change so that a target left over from an earlier selection is not
    	// reused.
    	_eLocalObject = _eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    	EObject selectedObject	= (EObject)selection.getFirstElement();
    	if (selectedObject != null) {
    		EObject eContainer = selectedObject.eContainer();
			// When the first selected object is contained in a DataDescription, that container
			// becomes the destination for remove and paste.
			if (eContainer instanceof DataDescription) {
    			_eLocalObject = (DataDescription)eContainer;
    		}
    	}
        refreshButtons();
        refreshMenus();
    }

    /* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.tool.IPTCellListener#handleCellModified()
	 */
    public void handleCellModified() {
    	// A cell edit can change what other sections of the page display, so the whole page is
    	// refreshed.
    	getPage().refreshSections(false);
    }

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButtonSelected(SelectionEvent event) {
		// A widget that is not one of the four buttons gives -1, which matches no branch below and
		// so does nothing.
		int buttonId = getButtonIndex(event.widget);

		if (buttonId == _ADD_TEXT_SECTION) {
			addSection();
		} else if (buttonId == _REMOVE) {
			remove();
		} else if (buttonId == _UP) {
			moveItem(-1);
		} else if (buttonId == _DOWN) {
			moveItem(1);
		}
	}


	/**
	 * Add a text section
	 */
	private void addSection() {
		
		// The new section gets the code "??" before it is inserted, so the comparator and label
		// provider always have a code to read.
		PacTextSection section = PacbaseFactory.eINSTANCE.createPacTextSection();
		section.setSectionCode("??");
		Collection addedItems = new ArrayList();
		addedItems.add(section);
		if (addedItems.size() > 0) {
			// The new section is inserted after the selected one when exactly one item is
			// selected; see addCommand.
			addCommand(addedItems, _TEXT_SECTION);
			// Select newly added objects
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			// Selects the new section first; the refresh() that follows resets the input but keeps
			// the selection made here.
			refresh(selection);
		}
		refresh();
	}

	/**
   	 * Adds the specific items
   	 * 
   	 * @param menu the menu
   	 */
	protected void addSpecificItems(IMenuManager menu) {
        menu.add(new Separator());
		// Only Add and Remove appear in the context menu; the Up and Down actions are created but
		// never added here.
		menu.add(_pbActions[_ADD_TEXT_SECTION]);  
        menu.add(_pbActions[_REMOVE]);
		menu.add(new Separator());
	}

	/**
	 * Add a command
	 * @param addedObject the added object
	 * @param objectType the object type
	 */
	private void addCommand(Object addedObject, int objectType) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		List list = null;
		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;
		if (objectType == _TEXT_SECTION) {
			container = _eRadicalObject;
			feature = PacbasePackage.eINSTANCE.getPacText_Sections();
			// Walks up from the first selected element to its enclosing section, so a selected
			// child of a section still gives a position.
			selectedObject = getSelectedObject(selection, PacTextSection.class);
		}
		// Example: sections A, B, C with B selected gives indexOf 1 + 1 = 2, so the new section
		// lands between B and C. If the single selection has no enclosing section, index stays 0.
		if (selection.size() == 1) {
			int index = 0;
			// Add after selected item
			if (selectedObject != null) {
				list = (List)container.eGet(feature);
				index = list.indexOf(selectedObject)+1;
			}
			if (addedObject instanceof Collection) {
				addCommand(container, feature, (Collection)addedObject, index);
			} else {
				addCommand(container, feature, addedObject, index);
			}
		} else {
			// With no selection or several selected items, the overloads without an index are
			// used.
			if (addedObject instanceof Collection) {
				addCommand(container, feature, (Collection)addedObject);
			} else {
				addCommand(container, feature, addedObject);
			}
		}
	}
	
	/**
	 * Remove the selected text sections.
	 */
	private void remove() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// Nothing is removed when the root object is not a PacText, because getFeature then
		// returns null.
		if(feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			refresh();
		}
	}
	
	/**
	 * Resets the viewer input with the sections of the text,
	 * keeping the expanded elements and the selection.
	 */
	public void refresh() {
        // Does nothing before the viewer exists or after its tree has been disposed.
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
        	ISelection selection = _trvViewer.getSelection();
	        // Expanded elements and the selection are captured first because setInput resets the
	        // viewer's state.
	        Object[] expanded = _trvViewer.getVisibleExpandedElements();
	        List<PacTextSection> sections = null;
	        // The input becomes null when the root object is not a PacText.
	        if (_eRadicalObject instanceof PacText) {
	        	sections = ((PacText)_eRadicalObject).getSections();
	        }
	        _trvViewer.setInput(sections);
	        _trvViewer.setExpandedElements(expanded);
	        if (selection != null && !selection.isEmpty()) {
	            _trvViewer.setSelection(selection);
	        }
	        refreshButtons();
	        refreshMenus();                
        }
    }

	/**
	 * Refresh the viewer.
	 * 
	 * @param selection the selection
	 */
	private void refresh(IStructuredSelection selection) {
		// Unlike refresh(), this keeps the current input and only refreshes the viewer.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();
			// Each selected element is expanded one level; only when nothing is selected are the
			// previously expanded elements restored.
			if (selection != null && selection.size() > 0) {
				Iterator iterator = selection.iterator();
				while (iterator.hasNext()) {
					Object object = iterator.next();
					_trvViewer.expandToLevel(object, 1);
				}
			} else {
				_trvViewer.setExpandedElements(expanded);
			}
			if (selection != null) {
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
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// Everything is disabled first and then re-enabled case by case. Example with three
		// sections: index 0 enables Add, Down and Remove; index 2 enables Add, Up and Remove; two
		// selected sections enable only Remove.
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_TEXT_SECTION].setEnabled(true);
			} else if (selection.size() == 1) {
   				_pbButtons[_ADD_TEXT_SECTION].setEnabled(true);
				if (getSelectionIndex() > 0) {
					_pbButtons[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbButtons[_DOWN].setEnabled(true);
				}
				_pbButtons[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
   				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}
	
	/**
	 * Gets the item count.
	 * 
	 * @return the item count
	 */
	private int getItemCount() {
		int itemCount = 0;
		// Counts the sections of the root object, not of _eLocalObject.
		List items = (List)_eRadicalObject.eGet(getFeature());
		itemCount = items.size();
		return itemCount;
	}

	/**
	 * Gets the selection index.
	 * 
	 * @return the selection index
	 */
	private int getSelectionIndex() {
		// Gives 0 unless exactly one item is selected; indexOf gives -1 when the selected object
		// is not directly in the sections list.
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			// The list is read from getEObject(), which gives _eLocalObject only when the first
			// selected element is a section.
			List items = (List)getEObject().eGet(getFeature());
			index = items.indexOf(selectedObject);
		}
		return index;
	}
	
	/**
	 * Gets the e object.
	 * @return the e object
	 */
	protected EObject getEObject() {
		EObject eObject = null;
		IStructuredSelection selection =  (IStructuredSelection)getSelection();
		// Returns null when the selection is empty or the first element is not a PacTextSection.
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacTextSection) {
				eObject = _eLocalObject;
			}
		}
		return eObject;
	}

	/**
	 * Gets the feature.
	 * @return the feature
	 */
	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eRadicalObject instanceof PacText) {
			feature = PacbasePackage.eINSTANCE.getPacText_Sections();
		} 
		return feature;
	}
	
	/**
	 * Move item in tree.
	 */
	private void moveItem(int iMove) {
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		if(feature != null && selection.size() == 1) {
			// The target index is clamped to the list bounds. Example with three sections: index 0
			// with step -1 gives -1, kept at 0; index 2 with step +1 gives 3, kept at 2.
			index = index + iMove;
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);
			moveCommand(getEObject(), feature, selection, index);
			// Refreshing with the moved selection keeps the same item selected at its new position
			// and updates Up and Down.
			refresh(selection);
		}
	}


	/**
	 * Refresh all actions.
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// Mirrors refreshButtons, so a context-menu action is enabled exactly when its button
		// would be.
		enableAllActions(false);
		if (_editorData.isEditable()) {			
			if (selection.size() == 0) {
				_pbActions[_ADD_TEXT_SECTION].setEnabled(true);  
			} else if (selection.size() == 1) {
				_pbActions[_ADD_TEXT_SECTION].setEnabled(true);
				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Gets the button index.
	 * 
	 * @param widget the widget
	 * @return the button index
	 */
	private int getButtonIndex(Widget widget) {
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			// The loop does not stop at a match, so if the same button appeared twice the last
			// index would win.
			if (_pbButtons[i] == widget) buttonIndex = i;
		}
		return buttonIndex;
	}
	
    /**
	 * Enable all actions.
	 * 
	 * @param enabled the enabled flag
	 */
	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if (action != null) {
				// In read-only mode the enabled state is left unchanged.
				if (!fReadOnly) { // Access mode ?
					action.setEnabled(enabled);
				}   
			}
		}
	}

	/**
	 * Enable all buttons.
	 * @param enabled the enabled flag
	 */
	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			if (button != null) {
				// In read-only mode buttons keep their state; refreshButtons then enables nothing,
				// since it first checks whether the editor is editable.
				if (!fReadOnly) { // Access mode ?
					button.setEnabled(enabled);
				}   
			}
		}
	}
	
    /**
     * Add selection listener
     *
     * @param pbControl the pb control
     */
    protected void addSelectionListener(Button pbControl) {
    	pbControl.addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent e) {
              // All buttons share this one handler; handleButtonSelected tells them apart by their
              // index.
              handleButtonSelected(e);
            }
        });
    }
    
    /**
     * Gets the selected object.
     *
     * @param selection the selection
     * @param searchClass the search class
     * @return the selected object
     */
    private EObject getSelectedObject(IStructuredSelection selection,
			Class<?> searchClass) {
		// Returns null when the selection is empty or when no ancestor, including the element
		// itself, is an instance of searchClass.
		EObject anObject = (EObject)selection.getFirstElement();
		while (anObject != null) {
			if (searchClass.isInstance(anObject)) {
				break;
			}
			anObject = anObject.eContainer();
		}
		return anObject;
	}
    
	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	public void linkActivated(Control specControl) {
		// The control's data object becomes the new single selection in the tree, which in turn
		// runs the selection-changed handling.
		IStructuredSelection selection = new StructuredSelection(specControl.getData());
		_trvViewer.setSelection(selection);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control specControl) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control specControl) {
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#reselect()
	 */
	public void reselect() {
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getTreeViewer()
	 */
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#synchronize()
	 */
	public void synchronize() {
		super.synchronize();
		// After the superclass has synchronized, the command target goes back to the edited root
		// object.
		_eLocalObject = _eRadicalObject;
	}

}
