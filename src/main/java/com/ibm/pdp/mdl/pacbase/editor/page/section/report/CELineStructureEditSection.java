/*
 * Edits the structure ID of one selected PacStructure through a single text field of at most three
 * characters. A single-element table selection stores the structure, and refresh shows its ID or
 * collapses and disables the section. On focus loss the trimmed text is parsed as an Integer and
 * written with setCommand, followed by a refresh of the page's sections. Text that is not a number
 * is not written, and the field is reset to the stored ID instead.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Editor section for CELINE structures
 * 
 */
public class CELineStructureEditSection extends PTFlatPageSection {
	private Text _txtStructureID;
	/**
	 * Structure being edited; null unless the table selection is exactly one PacStructure.
	 */
	private PacStructure _eLocalObject = null;

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data
	 */
	public CELineStructureEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_STRUCTURE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_STRUCTURE_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._STRUCTURE_ID));
		_txtStructureID = createText(_mainComposite, 1);
		_txtStructureID.setTextLimit(3);
		addFocusListener(_txtStructureID);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Process focus lost event
	 * 
	 * @param e the event
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Prevents a nested focus-lost, raised while the command or refresh runs, from processing
		// the field again.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;

		String newText = null;

		if (e.widget == _txtStructureID) {
			newText = _txtStructureID.getText().trim();
			// Nothing is written when the trimmed text matches the stored ID.
			if (!newText.equals(convertNull(_eLocalObject.getStructureID()))) {
				feature = PacbasePackage.eINSTANCE.getPacStructure_StructureID();
				try {
					// "12" becomes Integer 12. "1A" or an empty field throws
					// NumberFormatException, so the field is reset from the model and feature is
					// cleared, which means no command is issued.
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateStructureID();
					feature = null;
				}
			}
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if (feature == PacbasePackage.eINSTANCE.getPacStructure_StructureID()) {
				getPage().refreshSections(false);
			}
		}
		_inFocusLost = false;
	}

	/**
	 * Process table selection changed event
	 * 
	 * @param e the event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();

		// Multi-selections and empty selections leave _eLocalObject null, which collapses the
		// section on refresh.
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}

		_eLocalObject = null;

		if (selectedObject instanceof PacStructure) {
			_eLocalObject = (PacStructure) selectedObject;

			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	@Override
	protected void enableFields(boolean enabled) {
		// Enablement follows `enabled`, while editability follows the editor data, so a read-only
		// editor still shows the ID.
		boolean editable = _editorData.isEditable();
		_txtStructureID.setEnabled(enabled);

		_txtStructureID.setEditable(editable);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {
		if (_eLocalObject instanceof PacStructure) {
			updateStructureID();
		}
		boolean collapsed = !(_eLocalObject instanceof PacStructure);
		setCollapsed(collapsed);
		if (!collapsed) {
			getPage().refreshScrollThumb();
		}
		enable(_eLocalObject instanceof PacStructure);
	}

	private void updateStructureID() {
		// The field shows an empty string when no structure is selected, and it is rewritten only
		// when its text differs from the model value.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getStructureID());
		if (!txt.equals(_txtStructureID.getText())) {
			_txtStructureID.setText(txt);
		}
	}
}
