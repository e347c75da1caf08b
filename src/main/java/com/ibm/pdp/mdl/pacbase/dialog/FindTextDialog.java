package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.etools.webtools.flatui.FlatPageSection;
import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineTableSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for finding text in the macro parameters of the PAC-CP lines.
 *
 */
public class FindTextDialog extends PTEditorDialog{
	
	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-H03" + "\n"
			+ "(C) Copyright IBM Corp. 2017, 2018.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// GUI
	/**
	 * Text to search
	 */
	private Text _stringToSearch;
	/**
	 * Label for information messages
	 */
	private Label _txtInfo;
	/**
	 * Table section
	 */
	public static AbstractEditableTableSection _section;
	/**
	 * Child section
	 */
	public static FlatPageSection _childSection;
	/**
	 * IStructuredSelection
	 */
	public static IStructuredSelection _selection;
	/**
	 * List of macro parameters
	 */
	public static List<EObject> _listPrm;
	
	/**
	 * Getter on the macro parameters
	 * @return the list of macro parameters
	 */
	public static List<EObject> getListPrm() {
		return _listPrm;
	}

	/**
	 * Setter of the macro parameters' list
	 * @param list
	 */
	public static void setListPrm(List<EObject> list) {
		FindTextDialog._listPrm = list;
	}
	
	/**
	 * Temporary working list 
	 */
	public List<EObject> _listObj = new ArrayList<EObject>();
	
	/**
	 * List of next macro parameters
	 */
	public List<EObject> _listNext = new ArrayList<EObject>();
	
	/**
	 * List of previous macro parameters
	 */
	public List<EObject> _listPrev = new ArrayList<EObject>();
	
	/**
	 * Index of the current macro parameter
	 */
	public int indexprm = -1;

	/**
	 * Checkbox for a case sensitive search
	 */
	private Button _ckbCase;
	/**
	 * Checkbox for a whole word search
	 */
	private Button _ckbWholeWord;
	/**
	 * Boolean to know if a search is case sensitive
	 */
	private Boolean isCaseSensitive = false;
	/**
	 * Boolean to know if a search is whole word
	 */
	private Boolean isWholeWord = false;
	/**
	 * Radio allowing searching in all lines 
	 */
	private Button _rdbAll;
	/**
	 * Radio allowing searching in selected lines
	 */
	private Button _rdbSelectedLines;
	/**
	 * Radio for forward direction
	 */
	private Button _rdbFwd;
	/**
	 * Radio for backward direction
	 */
	private Button _rdbBwd;
	/**
	 * "Find" button
	 */
	private Button _pbFind;
	/**
	 * Flag to indicate that the search lists must be rebuilt.
	 */
	public static boolean _hasChanged;
	/**
	 * Current entity
	 */
	public static RadicalEntity _currentEntity;
	
	/**
	 * Constructor
	 * @param parent
	 * @param section
	 * @param lsprm
	 * @param selection
	 * @param childSection
	 * @param hasChanged
	 */
    public FindTextDialog(Shell parent, AbstractEditableTableSection section, 
    		List<EObject> lsprm, IStructuredSelection selection, FlatPageSection childSection, boolean hasChanged) {
		// Order matters here: the statics must be set before init() reads _listPrm, and _listObj
		// must be filled before initPrev() reverses it. These fields are static, so building a new
		// dialog replaces the values seen by every other instance.
		super(parent,section,null);

		//to keep those object as static
		_section = section;
		_listPrm = lsprm;
		_listObj = init();
		_listNext = init();
		_listPrev = initPrev();
		_selection = selection;
		_childSection = childSection;
		
		// The current entity is only set for a CP-line table section. Otherwise the value from an
		// earlier dialog is kept.
		if (childSection instanceof CPLineTableSection) {
			 setCurrentEntity(((CPLineTableSection)childSection).getLocalObject());
		}
	}
    
    /**
     * Getter on hasChanged
     * @return true if the search lists must be rebuilt, false otherwise
     */
    public static boolean isHasChanged() {
		return _hasChanged;
	}
    
    /**
     * Setter on hasChanged
     * @param b
     */
	public static void setHasChanged(boolean b) {
		_hasChanged = b;
	}
	
	/**
	 * Getter on the section
	 * @return the section
	 */
	public static AbstractEditableTableSection getSection() {
		return _section;
	}

	/**
	 * Setter on the section
	 * @param _section
	 */
	public static void setSection(AbstractEditableTableSection _section) {
		FindTextDialog._section = _section;
	}

	/**
	 * Getter on the child section
	 * @return the child section
	 */
	public static FlatPageSection getChildSection() {
		return _childSection;
	}

	/**
	 * Setter on the child section
	 * @param _childSection
	 */
	public static void setChildSection(FlatPageSection _childSection) {
		FindTextDialog._childSection = _childSection;
	}

	/**
	 * Getter on the selection
	 * @return the selection
	 */
	public static IStructuredSelection getSelection() {
		return _selection;
	}

	/**
	  * Getter on the current entity
	  * @return the entity
	  */
	 public static RadicalEntity getCurrentEntity() {
	  return _currentEntity;
	 }

	 /* Setter on the current entity
	 * @param entity
	 */
	public static void setCurrentEntity(RadicalEntity entity) {
		_currentEntity = entity;
	}
	
	/**
	 * To initialize the list of parameters
	 * @return the list of parameters
	 */
	private List<EObject> init(){
		List<EObject> parameters = new ArrayList<EObject>();
		// This is a shallow copy of the static parameter list. The dialog's own lists can be
		// cleared without touching _listPrm.
		for (int i = 0 ; i <= _listPrm.size()-1 ; i++) {
			parameters.add(_listPrm.get(i));
		}
		return parameters;
	}
	
	/**
	 * To get the previous parameters
	 * @return the list of previous parameters
	 */
	@SuppressWarnings("hiding")
	private List<EObject> initPrev() {
		List<EObject> _listPrev = new ArrayList<EObject>();
		// The result is the working list in reverse order, e.g. [a, b, c] becomes [c, b, a], so a
		// backward search can scan from the front.
		for (int i = _listObj.size() -1 ; i >=0 ; i--) {
			EObject cpl = _listObj.get(i);
			_listPrev.add(cpl);
		}
		return _listPrev;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#getContextId()
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Find_Text"; //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// The title uses the entry's name under the "pacbase" facet, so the static section must
		// already be set by the constructor.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] substitutes = new String[] { getSection().getEditorData().getName(facet) };
		shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FIND_TITLE, substitutes));
	}
	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout(2, false);
		container.setLayout(gl);
		GridData gridDataToGrid = new GridData(SWT.FILL, SWT.FILL,true, true);
		container.setLayoutData(gridDataToGrid);

		PTWidgetTool.createLabel(container, PacbaseEditorLabel.getString(PacbaseEditorLabel._FIND));
		
		_stringToSearch = PTWidgetTool.createTextField(container,false,false); 
		
		createDirectionGroup(container);
		createScopeGroup(container);
		createOptionsGroup(container);
		
		// The empty label fills the first column of the two-column grid, so the Find button lands
		// in the second.
		PTWidgetTool.createLabel(container, ""); //for spacing

		_pbFind = PTWidgetTool.createPushButton(container, PacbaseEditorLabel.getString(PacbaseEditorLabel._FIND_TITLE), true);
		_pbFind.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}

			@SuppressWarnings("synthetic-access")
			public void widgetDefaultSelected(SelectionEvent e) {
				// The text is empty here, so the default selection only shows the "text required"
				// message and searches nothing.
				findText("", _listPrm);
			}
		});
		
		refreshButtons();
		// The message label spans both columns. It is created after the listeners, which only use
		// it when an event fires.
		_txtInfo = PTWidgetTool.createLabel(container, "", 2);
		container.setVisible(true);
	
		return container;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// The button bar holds only Cancel. Searches run from the Find button in the dialog area.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
	}

	/**
	 * Creates the "Scope" radio group
	 * @param parent
	 */
	private void createScopeGroup(Composite parent) {
		String grpLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCOPE);
		Group scopeGroup = PTWidgetTool.createGroup(parent, 1, grpLabel);

		String rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ALL_LINES);
		_rdbAll = PTWidgetTool.createRadioButton(scopeGroup, rdbLabel, true);
		_rdbAll.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		_rdbAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});

		rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._SELECTED_LINES);
		_rdbSelectedLines = PTWidgetTool.createRadioButton(scopeGroup, rdbLabel, false);
		_rdbSelectedLines.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		_rdbSelectedLines.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});
	}
	
	/**
	 * Creates the "Direction" radio group
	 * @param parent
	 */
	private void createDirectionGroup(Composite parent) {
		String grpLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIRECTION);
		Group directionGroup = PTWidgetTool.createGroup(parent, 1, grpLabel);
	
		String rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._FWD);
		_rdbFwd = PTWidgetTool.createRadioButton(directionGroup, rdbLabel, true);
		_rdbFwd.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		_rdbFwd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});

		rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._BWD);
		_rdbBwd = PTWidgetTool.createRadioButton(directionGroup, rdbLabel, false);
		_rdbBwd.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		_rdbBwd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});
	}
	

	/**
	 * Creates the "Options" check group
	 * @param parent
	 */
	private void createOptionsGroup(Composite parent) {
		String grpLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._OPTIONS);
		Group group = PTWidgetTool.createGroup(parent, 2, grpLabel);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 4;
		layout.horizontalSpacing = 6;
		group.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true,false);
		gridData.horizontalSpan = 2;
		group.setLayoutData(gridData);
	
		_ckbCase = PTWidgetTool.createCheckButton(group, PacbaseEditorLabel.getString(PacbaseEditorLabel._CASE_SENSITIVE), SWT.CHECK);
		_ckbCase.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});

		_ckbWholeWord = PTWidgetTool.createCheckButton(group, PacbaseEditorLabel.getString(PacbaseEditorLabel._WHOLE_WORD), SWT.CHECK);
		_ckbWholeWord.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});
	}
	
	/**
	 * From a list of PAC-CP lines to a list of parameters
	 * @param selectionList the list of PAC-CP lines
	 * @return the list of parameters
	 */
	private List<EObject> mapList(List<EObject> selectionList) {
		List<EObject> listobj = new ArrayList<EObject>();
		
		// for each COPY LINE, we get its parameters
		for (int i = 0; i <= selectionList.size() -1 ; i ++) {
			// Only PacCPLine entries give parameters, taken in the order getParameters() returns
			// them.
			if ( selectionList.get(i) instanceof PacCPLine ) {
				PacCPLine cpl = (PacCPLine) selectionList.get(i);
				Iterator<?> itcp = cpl.getParameters().iterator();
				while (itcp.hasNext()) {
					PacMacroParameter prm = (PacMacroParameter) itcp.next();
					listobj.add(prm);
				}
			}
		}
		return listobj;
	}

	/**
	 * Sets enabled state of the buttons
	 */
	private void refreshButtons() {
		// This runs once while the area is built, so it must come after the Find button exists.
		// The button stays disabled when there is nothing to search.
		if (_pbFind != null) {
			if (_listObj == null || _listObj.isEmpty()) {
				_pbFind.setEnabled(false);
			}
			else {
				_pbFind.setEnabled(true);
			}		
		}
	}

	/**
	 * Sets the shell style so that the dialog can resize
	 * @see org.eclipse.jface.window.Window#setShellStyle(int)
	 */
	protected void setShellStyle(int newShellStyle) {
		// The requested style is ignored. The dialog is always modeless and resizable, and open()
		// still blocks until it is closed.
		super.setShellStyle(SWT.TITLE | SWT.CLOSE | SWT.MODELESS | SWT.RESIZE | SWT.BORDER);
		setBlockOnOpen(true);
	}

	/**
	 * The cancel (close) button has been pressed
	 */
	protected void closePressed() {
		close();
	}

	/**
	 * Handle the find button, radio buttons and checkboxes
	 * @param e
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _ckbCase) {
			isCaseSensitive = _ckbCase.getSelection();
		}
		if (e.widget == _ckbWholeWord) {
			isWholeWord = _ckbWholeWord.getSelection();
		}
		if (e.widget == _pbFind) { 
			// The flag set from outside makes the next Find rebuild the lists from the current
			// scope and selection before searching.
			if (isHasChanged()) {
				reinitList ();
				setHasChanged (false);
			}
			if (_rdbFwd.getSelection()) {
				findText(_stringToSearch.getText(), _listNext);
			}
			if (_rdbBwd.getSelection()) {
				findText(_stringToSearch.getText(), _listPrev);		
			}
		}
		// SWT sends a selection event to the radio button that is turned off as well as the one
		// turned on, so only the newly selected one is acted on.
		if (e.widget == _rdbAll && _rdbAll.getSelection()) {
			// Selecting all lines resets the current position. reinitList() keeps indexprm as it
			// is.
			indexprm = -1;
			_listObj = init();
			_listNext = init();
			_listPrev = initPrev();
		}
		if (e.widget == _rdbSelectedLines && _rdbSelectedLines.getSelection()) {
			indexprm = -1;
			reinitList();
		}
	}
	
	/*
	 * To reinitialize the list depending on the scope, initial or selected
	 */
	private void reinitList() {
		_listObj.clear();
		_listNext.clear();
		_listPrev.clear();
		// Entries of the selection that are not PacCPLine are dropped by mapList. The working list
		// then holds their parameters in line order.
		if (_rdbSelectedLines.getSelection()) {
			_listObj = mapList(_selection.toList());
		}
		else {
			_listObj = init();
		}
		// _listNext is filled in place, which is why it was cleared above. _listPrev is rebuilt as
		// the reverse of _listObj.
		for (int i = 0 ; i <= _listObj.size()-1 ; i++) {
			_listNext.add(_listObj.get(i));
		}
		_listPrev = initPrev();
	}
	
	/**
	 *  To find the parameter having text and select it in the Section
	 * @param text : the text to find
	 * @param list : the list of parameters to search
	 */
	private void findText( String text, List<EObject> list ) {
		if (text.trim().length() > 0) {
			// Without case sensitivity both sides are upper-cased before the comparison.
			if (!isCaseSensitive) {
				text = text.toUpperCase();
			}
			String valuePrm;
			boolean found = false;

			// The search runs over a copy because the list passed in is _listNext or _listPrev,
			// and getListPrevAndNext() clears and refills both during the loop.
			List<EObject> newlist = new ArrayList<EObject>();
			if (list.size() > 0) {
				for(int k = 0 ;  k < list.size() ; k++) {
					newlist.add(list.get(k));
				}
			}
			
			for (int i = 0; i < newlist.size(); i ++) {
				EObject obj = newlist.get(i);
				if(null!=obj) {
					// Non-parameter objects give "", which never matches because the text here is
					// never empty.
					valuePrm = getObjectType(obj);
					if (!isCaseSensitive) {
						valuePrm = valuePrm.toUpperCase();
					}
					// Whole word compares the entire parameter value, not word boundaries, so "AB"
					// does not match "AB CD". The search text itself is not trimmed, only checked
					// for blanks.
					if ((!isWholeWord && valuePrm.contains(text)) || (isWholeWord && valuePrm.equals(text))) {
						found = true;
						
						// The containing PAC-CP line is selected in the table first. The child
						// edit section, when present, then selects the parameter itself.
						getSection().getTreeViewer().setSelection(new StructuredSelection(obj.eContainer()));
						getSection().refreshOtherSections(true);
						
						if (getChildSection() != null && getChildSection() instanceof CPLineEditSection) {
							((CPLineEditSection)getChildSection()).getTreeViewer().setSelection(new StructuredSelection(obj));
							getChildSection().refresh();
						}
					}
				}
				if (found) {
					indexprm = getIndexPrm(obj);
					getListPrevAndNext(indexprm);
					break;
				}
				// The last entry was reached without a match, so the lists are rebuilt around the
				// previous hit (or the whole list when indexprm is -1). A later search then covers
				// the same range again rather than an emptied list. An empty list never enters
				// this loop and leaves the lists untouched.
				if(i==newlist.size()-1) {
					getListPrevAndNext(indexprm);
				}
			}
			if (!found) {
				_txtInfo.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._NFOUND));
			}else {
				_txtInfo.setText(" ");
			}						
		}
		else { //no text to search
			_txtInfo.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_NR));
		}	
	}
	
	/**
	 * Return the value of the object if it is a macro parameter
	 * @param obj 
	 * @return the value of the macro parameter, or an empty string
	 */
	private String getObjectType (EObject obj) {
		if (obj instanceof PacMacroParameter) {
			PacMacroParameter cpl = (PacMacroParameter) obj;
			return cpl.getValue();
			}
		return "";
	}
	
	/**
	 * Rebuilds the next and previous lists around the given index of the working list
	 * @param indexprm
	 */
	private void getListPrevAndNext(int indexprm) {
		// Example: with _listObj = [p0, p1, p2, p3, p4] and indexprm 2, next becomes [p3, p4] and
		// prev becomes [p1, p0], nearest first. With indexprm -1, next is the whole list and prev
		// is empty.
		_listNext.clear();
		_listPrev.clear();
		for (int j = indexprm +1 ; j <= _listObj.size() -1; j++) {
			EObject cpl = _listObj.get(j);
			_listNext.add(cpl);
		}
		for (int i = indexprm - 1 ; i >= 0 ; i--) {
			EObject cpl = _listObj.get(i);
			_listPrev.add(cpl);
		}
	}
	
	/**
	 * Return the index of the object
	 * @param obj the EObject to find
	 * @return index of the EObject or -1
	 */
	private int getIndexPrm (EObject obj ) {
		int indexOfPrm = -1;
		
		if (obj instanceof PacMacroParameter) {
			
			// We get the macro parameter and its PAC-CP line
			PacMacroParameter prm = (PacMacroParameter) obj;
			PacCPLine cpl = (PacCPLine) prm.eContainer();
		
			// Every element of _listObj is cast to PacMacroParameter inside a PacCPLine. Both the
			// parameter and its line must match, so equal parameters on different lines keep
			// separate indexes.
			for (int i = 0; i < _listObj.size() ; i++) {
				PacMacroParameter prmL = (PacMacroParameter) _listObj.get(i);
				PacCPLine cplL = ((PacCPLine)prmL.eContainer());
				if (prmL.isSame(prm) && cpl.isSame(cplL)) {
					indexOfPrm = i;
					return indexOfPrm;
				}
			}
			return indexOfPrm;
		}
		else { //for non macro parameter occurrences location
			return indexOfPrm;
		}
	}
}
