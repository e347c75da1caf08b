/*
 * Shows a section whose only control is a More button that switches the editor to the text
 * definition page. The constructor sets the header and a description built from the display type
 * of the edited element under the pacbase facet; clicks reach handleButtonSelected through
 * addSelectionListener.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.TextDefinitionPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class TextDetailSection extends PTFlatPageSection {
	/**
	 * Copyright
	 */
	public final static String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Button _pbMore;
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public TextDetailSection(PTEditorData editorData) {
		super(editorData);
		
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_HEADER));
		
        PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] arguments = { editorData.getDisplayType(pacbaseFacet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_DESCRIPTION, arguments));		
 	}

	/**
	 * Return the control for this section
	 * 
	 * @param parent
	 * @return Control
	 */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);

		GridLayout layout = new GridLayout();
		// The grid has three columns but one child, the button composite.
		layout.numColumns = 3; 
		layout.verticalSpacing = 7;
		layout.horizontalSpacing = 6;

		_mainComposite.setLayout(layout);	
   	    
		createButtonComposite(_mainComposite);
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}
	
	private void createButtonComposite(Composite container) {

		Composite cpButtons;

		cpButtons = fWf.createComposite(container);
 		// The composite grabs spare space in both directions and aligns to the end, placing the
 		// button at the bottom right of the section.
 		GridData gridData = new GridData(GridData.END, GridData.END, true, true);
		cpButtons.setLayoutData(gridData);

		GridLayout layoutButtons = new GridLayout();
		cpButtons.setLayout(layoutButtons);
        String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(cpButtons, label, SWT.PUSH);
		// Routes the button's clicks to handleButtonSelected.
		addSelectionListener(_pbMore);
	}
	

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
	    if (e.widget == _pbMore) {
            PTFlatEditor editor = getPage().getEditor();
            // Switches the editor to the page registered under the text definition page id.
            editor.setPage(TextDefinitionPage._PAGE_ID);        
        }
	}



}
