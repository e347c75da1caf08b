package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.TextSectionLinesDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This page section represents the text block section
 * of a page.
 *
 */
public class TextSectionEditSection extends PTFlatPageSection {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-T07\n(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Texts section key code
	 */
	private Text _txtSectionCode;
	/**
	 * More button
	 */
	private Button _pbMore;
     
	/**
	 * Texts section being edited
	 */
	private PacTextSection _eLocalObject;
	
	/**
	 * Creates the section
	 * 
	 * @param editorData the editor data
	 */
	public TextSectionEditSection(PTEditorData editorData) {
		super(editorData);
		
		// Runs before any table selection, so a fresh text section is available for the widgets to
		// work against from the start.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_SECTION_TABTEXT));
		PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase");
		String[] descriptionArguments =  {(editorData.getDisplayType(pacbaseFacet))};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_SECTION_DESCRIPTION, descriptionArguments));		
	}
	
	/**
	 * Create the main container for all dialog widgets.
	 * 
	 * @param parent the parent composite
	 * @return the composite that constitute the main dialog container
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// Three columns hold the code label, the code field and the button composite.
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		GridData gridDataText = new GridData();
		gridDataText.widthHint = 20;
		_mainComposite.setLayout(gridLayout);
		
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_CODE));
		_txtSectionCode = createText(_mainComposite,1);
		// The section code holds at most two characters.
		_txtSectionCode.setTextLimit(2);
		_txtSectionCode.setLayoutData(gridDataText);
		addFocusListener(_txtSectionCode);	

		createButtonComposite(_mainComposite);
		
		fWf.paintBordersFor(_mainComposite);
		_mainComposite.pack();
		return _mainComposite;
	}
	
	/**
	 * Create the composite which contains the "More" button
	 * @param container
	 */
	private void createButtonComposite(Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		// Layout
		GridData buttonCompositeGridData = new GridData(SWT.END,SWT.END,true,true);
		buttonComposite.setLayoutData(buttonCompositeGridData);	
		GridLayout gridLayoutFocus = new GridLayout();
		buttonComposite.setLayout(gridLayoutFocus);
		
		// Create button
    	String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    	_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
    	addSelectionListener (_pbMore);
	}
	
	/**
	 * Handles the pushbutton select events
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent event) {
		if (event.widget == _pbMore) {
			Shell dialogShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// The dialog receives this section and the text section currently selected.
			TextSectionLinesDialog dialog = new TextSectionLinesDialog(dialogShell, this, _eLocalObject);
			dialog.open();
		}
	}	
	
	/**
	 * Handles the table selection change events
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		Object firstElement = null;
		IStructuredSelection selection = (IStructuredSelection)event.getSelection();
		if (selection.size() == 1) {
			firstElement = selection.getFirstElement();
		}
		// Select the text section
		_eLocalObject = null;
		if (firstElement instanceof PacTextSection) {
			_eLocalObject = (PacTextSection)firstElement;
		}
		// Synchronize widgets
		refresh();
	}	
	
	/**
	 * Handles the focuslost event
	 */
	@Override
	protected void handleFocusLost(FocusEvent event) {
		// Guard against re-entry, because issuing the command and refreshing the page can fire
		// further focus events while this one is still being handled.
		if (_inFocusLost){
			return;
		}		
		_inFocusLost = true; 
		
		EStructuralFeature structuralFeature = null;
		Object value = null;
		String newText = null;
			
		if (event.widget == _txtSectionCode){
			newText = _txtSectionCode.getText().trim();
			// A command is queued only when the trimmed text differs from the stored code, so
			// leaving the field unchanged adds nothing to the command stack.
			if (!newText.equals(convertNull(_eLocalObject.getSectionCode()))){				
				structuralFeature = PacbasePackage.eINSTANCE.getPacTextSection_SectionCode();
				value = new String(newText);
			}
		}

		// Set the command on the command stack
		if (structuralFeature != null){
			setCommand(_eLocalObject, structuralFeature, value);	
			// A new section code affects the other sections, so all of the page's sections are
			// refreshed.
			if (structuralFeature == PacbasePackage.eINSTANCE.getPacTextSection_SectionCode()){
				// refresh the sections of the page
				getPage().refreshSections(false);
			}
		}
		// Clear the guard on every exit so that later focus changes are processed again.
		_inFocusLost = false;	
	}
	
	/**
	 * Enable the widgets
	 * @param enable <i>true</i> or <i>false</i>
	 */
	@Override
	protected void enableFields(boolean enable) {
		boolean isEditable = _editorData.isEditable();
		// Enablement follows the selection, while editability follows the editor data.
		_txtSectionCode.setEnabled(enable);	_txtSectionCode.setEditable(isEditable);
	}

	/**
	 * Synchronize the section with the selected object
	 */
	@Override
	public void synchronize() {
		super.synchronize();
		
		// Local object initialization in case we don't have a text section yet
		if (_eLocalObject == null){
			_eLocalObject = PacbaseFactory.eINSTANCE.createPacTextSection();
		}
	}
	
	/**
	 * Function that updates the section code
	 */
	private void updateSectionCode(){
		if (_txtSectionCode != null){
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getSectionCode()); //$NON-NLS-1$
			// Write to the widget only on a real difference, so an unchanged field is not
			// rewritten.
			if (!txt.equals(_txtSectionCode.getText())){
				_txtSectionCode.setText(txt);
			}	
		}	
	}

	
	/**
	 * Refresh the widgets, collapse state and enablement
	 */
	@Override
	public void refresh() {
		// Refresh the section code
		if (_eLocalObject instanceof PacTextSection){
			updateSectionCode();
		}	
		// Stay collapsed while no text section is selected, and only adjust the scroll thumb when
		// expanded.
		boolean forceCollapsed = !(_eLocalObject instanceof PacTextSection);
		setCollapsed(forceCollapsed);
		if(!forceCollapsed){
			getPage().refreshScrollThumb();
		}
		enable((_eLocalObject instanceof PacTextSection));
	}	
	
}
