/*
 * Shows and edits the Socrate complement of a CE line through four kinds of control: a
 * characteristic-type combo, a chain check box, ten sub-schema authorization combos and a
 * referenced-entity text field. createClient builds the widgets and registers their listeners.
 * handleTableSelectionChanged takes the single selected PacSocrateElement as _eLocalObject, and
 * refresh copies its values into the widgets, or collapses and disables the section when there is
 * none. Each of the three change handlers maps the widget that fired to an EMF feature and value,
 * issues it through setCommand, then refreshes every section of the page. The widgets must exist
 * before refresh or a handler runs, because the update methods use the combos without null checks.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacSocrateAuthorizationValues;
import com.ibm.pdp.mdl.pacbase.PacSocrateCharacteristicTypeValues;
import com.ibm.pdp.mdl.pacbase.PacSocrateElement;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CELineSEEditSection extends PTFlatPageSection {
	protected Composite _authorizationsComposite;

	/**
	 * Ten labels, one per sub-schema number from 0 to 9, created in createGroupAuthorizations.
	 */
	protected Label[] _lblAuthorization = new Label[10];

	protected Label _lblCharacteristicType;

	protected Label _lblSocrateEntity;

	protected Button _ckbChain;

	protected Combo _cbbCharacteristicType;

	/**
	 * Index i is bound to getSub{i}SchemaAuthorization in both updateAuthorization and
	 * handleComboSelected, so the array size, the loop bound of 10 and those ten branches must
	 * change together.
	 */
	protected Combo[] _cbbAuthorization = new Combo[10];

	private Text _txtSocrateEntity;

	protected PTHyperlink _linkDataElement;

	protected PTHyperlink _linkDataElementDesc;

	protected PacbaseCallLabelProvider _labelProvider;

	/**
	 * Element being edited; it is null unless the table selection is exactly one
	 * PacSocrateElement, and then refresh skips all updates and collapses the section.
	 */
	protected PacSocrateElement _eLocalObject;

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CELineSEEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CELINE_SOCRATE_COMPLEMENT_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CELINE_SOCRATE_COMPLEMENT_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * fill in the client zone of the section
	 * 
	 * @param parent
	 * @return : the composite of the section
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// Two columns, label on the left and control on the right; the authorization group spans
		// both.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		_lblCharacteristicType = fWf
				.createLabel(
						_mainComposite,
						PacbaseEditorLabel
								.getString(PacbaseEditorLabel._CELINE_SOCRATE_CHARACTERISTIC));

		_cbbCharacteristicType = PTWidgetTool.createCombo(_mainComposite,
				1);
		// Items are loaded in VALUES order, and updateCharacteristicType selects by getValue()
		// while handleComboSelected reads back VALUES.get(index), so the round trip depends on
		// each value matching its position in that list.
		ComboLoader.loadCombo(_cbbCharacteristicType,
				PacSocrateCharacteristicTypeValues.VALUES,
				PacSocrateCharacteristicTypeValues.class);
		addSelectionListener(_cbbCharacteristicType);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CELINE_SOCRATE_CHAIN));

		_ckbChain = fWf
				.createButton(
						_mainComposite,
						PacbaseEditorLabel
								.getString(PacbaseEditorLabel._CELINE_SOCRATE_DOUBLE),
						SWT.CHECK);
		// END alignment pushes the check box to the right edge of its grabbing cell.
		_ckbChain
				.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true));
		addSelectionListener(_ckbChain);

		createGroupAuthorizations(_mainComposite);

		_txtSocrateEntity = createText(
				_mainComposite,
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._CELINE_SOCRATE_ENTITY));
		// The entity text is written to the model only when focus leaves the field, not on each
		// keystroke.
		addFocusListener(_txtSocrateEntity);

		fWf.paintBordersFor(_mainComposite);
		// If no element has been selected yet, _eLocalObject is still null here, so the new
		// section starts collapsed and disabled.
		refresh();
		return _mainComposite;
	}

	/**
	 * Creates the authorizations group.
	 * 
	 */
	protected void createGroupAuthorizations(Composite parent) {
		_authorizationsComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_authorizationsComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The composite spans both columns of the main grid so the group takes a full row.
		gridData.horizontalSpan = 2;
		_authorizationsComposite.setLayoutData(gridData);

		String idHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CELINE_SOCRATE_AUTHORIZATION);
		Group grpOther = fWf.createGroup(_authorizationsComposite, idHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpOther.setLayout(gridLayout);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		grpOther.setLayoutData(gridData);

		// One-element array reused as the label's format argument and overwritten each pass, so
		// label i shows its own index; for example, i = 3 passes {"3"}.
		String[] values = { "" };
		for (int i = 0; i < 10; i++) {
			values[0] = String.valueOf(i);
			_lblAuthorization[i] = fWf.createLabel(
					grpOther,
					PacbaseEditorLabel.getString(
							PacbaseEditorLabel._CELINE_SOCRATE_SUB_SCHEMA,
							values));

			_cbbAuthorization[i] = PTWidgetTool.createCombo(grpOther,
					1);
			ComboLoader
					.loadCombo(_cbbAuthorization[i],
							PacSocrateAuthorizationValues.VALUES,
							PacSocrateAuthorizationValues.class);
			// Every authorization combo shares one listener path, and handleComboSelected tells
			// them apart by widget identity.
			addSelectionListener(_cbbAuthorization[i]);
		}

		fWf.paintBordersFor(_authorizationsComposite);
		fWf.paintBordersFor(grpOther);
	}

	/**
	 * @see PTFlatPageSection#handleButtonSelected(SelectionEvent)
	 */
	@Override
	public void handleButtonSelected(SelectionEvent e) {
		// Only the chain check box is handled; any other button leaves feature null, and nothing
		// is written.
		EStructuralFeature feature = null;
		Object value = null;

		if (e.widget == _ckbChain) {
			feature = PacbasePackage.eINSTANCE.getPacSocrateElement_Chain();
			value = new Boolean(_ckbChain.getSelection());
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// refreshSections(false) re-reads the model into every section so all widgets reflect
			// the new value.
			getPage().refreshSections(false);
		}
	}

	/**
	 * @see PTFlatPageSection#handleFocusLost(FocusEvent)
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Re-entry guard: while the flag is set, a nested focus-lost event returns at once instead
		// of issuing a second command; the flag is cleared at the end.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtSocrateEntity) {
			// Surrounding spaces are dropped, and if the result equals the current model value
			// (null mapped by convertNull) no command is issued.
			newText = _txtSocrateEntity.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getReferencedCharacteristic()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacSocrateElement_ReferencedCharacteristic();
				value = new String(newText);
			}
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	/**
	 * @see PTFlatPageSection#handleTableSelectionChanged(SelectionChangedEvent)
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = ((IStructuredSelection) e
				.getSelection());
		// An empty or multiple selection leaves selectedObject null, so _eLocalObject is cleared
		// below.
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}

		if (selectedObject instanceof PacSocrateElement) {
			_eLocalObject = (PacSocrateElement) selectedObject;

			// Bring this section's zone to the top of the stack layout
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			// Re-layout is needed for the new top control of the stack layout to be shown.
			_mainComposite.getParent().layout();
		} else
			_eLocalObject = null;

		// Runs in both branches, so clearing the selection also collapses and disables the
		// section.
		refresh();
	}

	/**
	 * Enable the combos of this section.
	 */
	@Override
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();
		// Non-short-circuit & evaluates both flags; combos are enabled only if the section is
		// enabled and the editor is editable, and the check box and text field are not touched
		// here.
		_cbbCharacteristicType.setEnabled(enabled & editable);
		for (int j = 0; j < 10; j++)
			_cbbAuthorization[j].setEnabled(enabled & editable);
	}

	/**
	 * @see PTFlatPageSection#refresh()
	 */
	@Override
	public void refresh() {
		if (_eLocalObject != null) {
			updateAuthorization();
			updateCharacteristicType();
			updateChain();
			updateReferencedCharacteristic();
		}

		// instanceof is false for null, so the section collapses exactly when no element is set.
		boolean collapsed = !(_eLocalObject instanceof PacSocrateElement);
		setCollapsed(collapsed);
		if (!collapsed) {
			// The page's scroll thumb is recalculated only when the section is expanded.
			getPage().refreshScrollThumb();
		}
		// update the visibility of the section
		enable((_eLocalObject instanceof PacSocrateElement) ? true : false);

	}

	/**
	 * update the chain field
	 * 
	 */
	protected void updateChain() {
		if (_ckbChain != null)
			_ckbChain.setSelection(_eLocalObject.isChain());
	}

	/**
	 * update the Referenced Characteristic field
	 * 
	 */
	protected void updateReferencedCharacteristic() {
		String txt;
		if (_eLocalObject == null)
			return;

		if (_txtSocrateEntity != null) {
			txt = convertNull(_eLocalObject.getReferencedCharacteristic());
			// The text is rewritten only when it differs from the model, so a field already
			// showing the value is left as it is.
			if (!txt.equals(_txtSocrateEntity.getText()))
				_txtSocrateEntity.setText(txt);
		}
	}

	/**
	 * update the CharacteristicType field
	 * 
	 */
	protected void updateCharacteristicType() {
		// The enum's integer value is used directly as the combo index, matching the load order of
		// VALUES.
		_cbbCharacteristicType.select(_eLocalObject.getCharacteristicType()
				.getValue());
	}

	/**
	 * update the Authorization field
	 * 
	 */
	protected void updateAuthorization() {
		// Each line pairs combo i with sub-schema i's authorization; the enum value serves as the
		// combo index, as for the characteristic type.
		_cbbAuthorization[0].select(_eLocalObject.getSub0SchemaAuthorization()
				.getValue());
		_cbbAuthorization[1].select(_eLocalObject.getSub1SchemaAuthorization()
				.getValue());
		_cbbAuthorization[2].select(_eLocalObject.getSub2SchemaAuthorization()
				.getValue());
		_cbbAuthorization[3].select(_eLocalObject.getSub3SchemaAuthorization()
				.getValue());
		_cbbAuthorization[4].select(_eLocalObject.getSub4SchemaAuthorization()
				.getValue());
		_cbbAuthorization[5].select(_eLocalObject.getSub5SchemaAuthorization()
				.getValue());
		_cbbAuthorization[6].select(_eLocalObject.getSub6SchemaAuthorization()
				.getValue());
		_cbbAuthorization[7].select(_eLocalObject.getSub7SchemaAuthorization()
				.getValue());
		_cbbAuthorization[8].select(_eLocalObject.getSub8SchemaAuthorization()
				.getValue());
		_cbbAuthorization[9].select(_eLocalObject.getSub9SchemaAuthorization()
				.getValue());
	}

	/**
	 * @see PTFlatPageSection#handleComboSelected(SelectionEvent)
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;

		// Separate ifs rather than else-if; the widgets are distinct, so at most one branch
		// matches an event.
		if (e.widget == _cbbCharacteristicType) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_CharacteristicType();
			// The combo's selection index picks the enum literal at the same position in VALUES,
			// the reverse of updateCharacteristicType.
			value = PacSocrateCharacteristicTypeValues.VALUES
					.get(_cbbCharacteristicType.getSelectionIndex());
		}

		if (e.widget == _cbbAuthorization[0]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub0SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[0].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[1]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub1SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[1].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[2]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub2SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[2].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[3]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub3SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[3].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[4]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub4SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[4].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[5]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub5SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[5].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[6]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub6SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[6].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[7]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub7SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[7].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[8]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub8SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[8].getSelectionIndex());
		}
		if (e.widget == _cbbAuthorization[9]) {
			feature = PacbasePackage.eINSTANCE
					.getPacSocrateElement_Sub9SchemaAuthorization();
			value = PacSocrateAuthorizationValues.VALUES
					.get(_cbbAuthorization[9].getSelectionIndex());
		}

		// Widgets of no branch leave feature null; otherwise the command is issued and every
		// section of the page is refreshed, as in the other handlers.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
	}

}
