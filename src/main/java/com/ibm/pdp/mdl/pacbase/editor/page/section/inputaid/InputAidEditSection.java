package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Edit section for PacInputAid editor
 * 
 */
public class InputAidEditSection extends PTFlatPageSection {

	/*
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Acme Software\n5724-T07\n(C) Copyright Acme Software 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/*
	 * Widgets
	 */
	private Combo _cbbInputAidType;

	/*
	 * Model objects
	 */
	private PacInputAid _eLocalObject;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public InputAidEditSection(PTEditorData editorData) {
		// synchronize runs before the header is set, so _eLocalObject is never null once
		// construction is done.
		super(editorData);
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SECTION_DESCRIPTION, array));
	}

	/**
	 * Create Composite of section.
	 * 
	 * @param parent
	 * @return Composite
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		// Template Layout
		GridLayout gridLayout = new GridLayout();
		// Two columns: the type label and its combo share one row.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		GridData gridData = new GridData();
		gridData.widthHint = 20;
		_mainComposite.setLayout(gridLayout);

		// Input Aid Type Field
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_TYPE));
		_cbbInputAidType = PTWidgetTool.createCombo(_mainComposite);
		ComboLoader.loadCombo(_cbbInputAidType, PacInputAidTypeValues.VALUES, PacInputAidTypeValues.class);
		addSelectionListener(_cbbInputAidType);

		fWf.paintBordersFor(_mainComposite);
		_mainComposite.pack();

		return _mainComposite;
	}

	/**
	 * Handle the selection of a combo widget. fire the appropriate command to
	 * update the model
	 * 
	 * @param SelectionEvent
	 *            e the combo selection event.
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		if (e.widget == _cbbInputAidType) {
			feature = PacbasePackage.eINSTANCE.getPacInputAid_Type();
			// The combo index is used as the enumerator value. This relies on the combo being
			// loaded in PacInputAidTypeValues.VALUES order, e.g. index 2 stores the literal whose
			// value is 2.
			value = PacInputAidTypeValues.get(_cbbInputAidType.getSelectionIndex());
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * The fields are enabled if the editor is editable and if the section is
	 * enabled
	 * 
	 * @param isEnabled
	 *            whether the section is enabled
	 * @return void
	 */
	protected void enableFields(boolean isEnabled) {
		boolean isEditable = _editorData.isEditable();
		// The combo is enabled only when the editor is editable and the section is enabled.
		_cbbInputAidType.setEnabled(isEditable && isEnabled);
	}

	/**
	 * synchronizes eLocalObject to model object
	 * 
	 */
	public void synchronize() {
		super.synchronize();
		_eLocalObject = (PacInputAid) _eRadicalObject;
		// With no model object, an unattached PacInputAid stands in, so commands always have a
		// target.
		if (_eLocalObject == null) {
			_eLocalObject = PacbaseFactory.eINSTANCE.createPacInputAid();
		}
	}

	/**
	 * refresh the section
	 * 
	 */
	public void refresh() {
		_eLocalObject = (PacInputAid) _eRadicalObject;
		if (_eLocalObject instanceof PacInputAid) {
			updateInputAidType();
		}
		enable(_eLocalObject instanceof PacInputAid);
	}

	/**
	 * update the Type combo according to the value of the input aid.
	 */
	private void updateInputAidType() {
		// Reverses handleComboSelected: the enumerator value is used as the combo index.
		if (_cbbInputAidType != null)
			_cbbInputAidType.select(_eLocalObject.getType().getValue());
	}
}
