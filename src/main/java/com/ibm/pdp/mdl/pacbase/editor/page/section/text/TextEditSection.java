/*
 * Edits the text type and section type of the text being edited through two text fields of at most
 * two characters each. synchronize takes the edited radical object, substituting a new empty text
 * when there is none, and refresh re-reads that object into the fields without the substitute, so
 * after refresh the local object can be null and the fields are then disabled. When a field loses
 * focus, its trimmed content is compared with the model and only a differing value is written
 * through setCommand on the matching feature.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TextEditSection extends PTFlatPageSection {

	/**
	 * Copyright
	 */
	public final static String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private Text             _txtTextType;

    private Text             _txtTextSectionType;

    /**
     * Text being edited; set by synchronize and by refresh.
     */
    private PacText          _eLocalObject;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public TextEditSection(PTEditorData editorData) {
		super(editorData);
		
		synchronize();
		
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_EDIT_SECTION_HEADER));
		
        PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] arguments = { editorData.getDisplayType(pacbaseFacet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_EDIT_SECTION_DESCRIPTION, arguments));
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
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		GridData sep_gd = new GridData();
		sep_gd.widthHint = 20;

		_mainComposite.setLayout(layout);		

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_TYPE));

		_txtTextType = createText(_mainComposite, 1);
		// Both type fields accept at most two characters.
		_txtTextType.setTextLimit(2);
		_txtTextType.setLayoutData(sep_gd);	
		addFocusListener( _txtTextType);		

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_TYPE));

		_txtTextSectionType = createText(_mainComposite, 1);
		_txtTextSectionType.setTextLimit(2);
		GridData sectionType_gd = new GridData();
		sectionType_gd.widthHint = 20;
		_txtTextSectionType.setLayoutData(sectionType_gd);			
		addFocusListener( _txtTextSectionType);
    	

		fWf.paintBordersFor(_mainComposite);

		_mainComposite.pack();

		return _mainComposite;
	}
	

	/**
	 * 
	 * called when focus is lost Set the value in the setter method of the model
	 *             and set the result of the setter in the field
	 */
	protected void handleFocusLost(FocusEvent e) {
		// The flag stops a second focus-lost event from being handled while one is still being
		// processed.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String strTextField;

		if (e.widget == _txtTextType) {

			strTextField = _txtTextType.getText().trim(); 
			// Compares the trimmed field with the model value, so a field holding " A" against a
			// model value "A" writes nothing.
			if( !strTextField.equals( convertNull( _eLocalObject.getTextType()))){
				feature = PacbasePackage.eINSTANCE.getPacText_TextType();
				value = new String(strTextField);
			}
		} else if (e.widget == _txtTextSectionType) {

			strTextField = _txtTextSectionType.getText().trim(); 
			if( !strTextField.equals( convertNull( _eLocalObject.getSectionType() ))){
				feature = PacbasePackage.eINSTANCE.getPacText_SectionType();
				value = new String(strTextField);
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		_inFocusLost = false;
	}

	@Override
	protected void enableFields(boolean enable) {
		boolean edit = _editorData.isEditable();

		_txtTextType.setEnabled(enable);
		_txtTextSectionType.setEnabled(enable);

		// Enabled follows whether a text is present, while editable follows the editor, so the
		// fields stay readable but unchangeable in a read-only editor.
		_txtTextType.setEditable(edit);
		_txtTextSectionType.setEditable(edit);
	}

	public void synchronize() {
		super.synchronize();

		_eLocalObject = (PacText) _eRadicalObject;
		if (_eLocalObject == null) {
			// A fresh text stands in when the editor has no radical object, so handleFocusLost
			// always finds an object to compare against.
			_eLocalObject = PacbaseFactory.eINSTANCE.createPacText();
		}
	}

	/**
	 * Updates the fields from the edited text
	 */
	public void refresh() {
		_eLocalObject = (PacText) _eRadicalObject;
         
         // Fields are updated only when the radical object is a text; enable then disables them
         // otherwise.
         if( _eLocalObject instanceof PacText){
         	
     		updateTextType();
     		updateTextSectionType();
        }
		enable(_eLocalObject instanceof PacText);
	}

	private void updateTextType() {

		if (_txtTextType != null) {
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getTextType());
			// The field is rewritten only when its content differs from the model value.
			if (!txt.equals(_txtTextType.getText())) {
				_txtTextType.setText(txt);
			}
		}
	}

	private void updateTextSectionType() {

		if (_txtTextSectionType != null) {
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getSectionType());
			if (!txt.equals(_txtTextSectionType.getText())) {
				_txtTextSectionType.setText(txt);
			}
		}
	}

}
