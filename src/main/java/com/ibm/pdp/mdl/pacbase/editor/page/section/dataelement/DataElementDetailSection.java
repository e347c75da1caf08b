/*
 * Shows a data element's PAC description in an editor section as read-only fields (type, internal
 * format, internal usage) and switches to the full definition page. The constructor calls
 * synchronize, which finds the PAC extension of the edited element; when the preferred facet is
 * "pacbase" and none exists, it creates one. createClient then builds a StackLayout holding two
 * panels. refresh puts one panel on top: the inheritance panel, which links to the parent and
 * fills blank or inherited values from it with inherited/redefined status labels, or the plain
 * panel showing only local values. The parent's description is loaded through PTResourceManager
 * and cached in _eParentObject, which the usage logic reads right after refreshing it.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDataElementType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The DataElement Detail page section
 * 
 */
public class DataElementDetailSection extends PTFlatPageSection implements IHyperlinkListener {

	// ==============================================
	// MODULE
	// ==============================================

	/**
	 * Get PAC DataElement local object
	 * 
	 * @param dataElement : the DataElement object
	 * @return the PAC DataElement local object (null if not exist)
	 */
	private static PacDataElementDescription getLocalObject(DataElement dataElement) {
		// Scans the description's extensions in order and keeps the first
		// PacDataElementDescription. Later matches are ignored, and null comes back when no
		// extension has that type.
		PacDataElementDescription localObject = null;
		List<DataDescriptionExtension> extensions = dataElement.getDataDescription().getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataElementDescription) {
				localObject = (PacDataElementDescription) object;
				break;
			}
		}
		return localObject;
	}

	// ==============================================
	// VARIABLES
	// ==============================================
	private Composite _linkComposite;
	/**
	 * Uses a StackLayout whose topControl is set by refresh to one of the two panels below.
	 */
	private Composite _detailComposite;
	/**
	 * Panel shown when the PAC description has no parent; it holds only the fields suffixed 2.
	 */
	private Composite _noInheritanceComposite;
	/**
	 * Panel shown when the PAC description has a parent; each row is caption, value and status
	 * label.
	 */
	private Composite _inheritanceComposite;

	private Label _lblImage;
	private LinkLabel _lblLink;
	private Label _lblLabel;
	/**
	 * Status labels receive the inherited or redefined text, or stay empty when the parent cannot
	 * be resolved or has no PAC description.
	 */
	private Label _lblLabelStatus;

	private Combo _cbbType;
	private Label _lblTypeStatus;
	private Text _txtInternalFormat;
	private Label _lblInternalFormatStatus;
	private Combo _cbbInternalUsage;
	private Label _lblInternalUsageStatus;

	/**
	 * Second widget set for the no-inheritance panel; these show local values without any parent
	 * lookup or usage translation.
	 */
	private Combo _cbbType2;
	private Text _txtInternalFormat2;
	private Combo _cbbInternalUsage2;

	private Button _pbMore;

	/**
	 * PAC extension of the edited element, reread by synchronize and refresh; it stays null when
	 * no extension exists and the preferred facet is not "pacbase".
	 */
	private PacDataElementDescription _eLocalObject;
	/**
	 * Cache written only by getPacDataElementDescription; it keeps its previous value when the
	 * parent fails to load as a DataElement.
	 */
	private PacDataElementDescription _eParentObject;

	/**
	 * Field initializers run after the superclass constructor returns, so this provider is built
	 * with whatever _editorData holds at that point.
	 */
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);

	// ==============================================
	// PUBLIC METHODS
	// ==============================================
	/**
	 * Constructor
	 * 
	 * @param editorData : the editor input object
	 */
	public DataElementDetailSection(PTEditorData editorData) {
		// synchronize runs before any widget exists, so _eLocalObject is already set when
		// createClient loads the internal usage and type combos with it.
		super(editorData);

		// Retrieve data
		synchronize();

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_SECTION_HEADER));
		// The section description takes the editor's display type for the "pacbase" facet as its
		// single argument.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] descriptionArgs = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_SECTION_DESCRIPTION, descriptionArgs));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org
	 *      .eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// In the two-column grid, the detail stack takes the first cell of row one;
		// createButtonComposite adds an empty label for the second cell, so the button composite
		// starts row two.
		createDetailComposite(_mainComposite);
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Create Detail composite
	 * 
	 * @param container : the container composite
	 */
	private void createDetailComposite(Composite container) {

		// Composite creation
		_detailComposite = fWf.createComposite(container);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_detailComposite.setLayoutData(gridData);
		// Only the stack's topControl is shown; refresh sets it after the model is read.
		StackLayout stackLayout = new StackLayout();
		_detailComposite.setLayout(stackLayout);

		// Inheritance composite
		createInheritanceComposite();

		// No Inheritance composite
		createNoInheritanceComposite();

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * Create Inheritance composite
	 */
	private void createInheritanceComposite() {

		// Composite creation
		_inheritanceComposite = fWf.createComposite(_detailComposite);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_inheritanceComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_inheritanceComposite.setLayout(gridLayout);

		// Inherits From (image + link)
		fWf.createLabel(_inheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITS_FROM));
		// The link composite spans the two remaining columns of the three-column grid, so the row
		// reads caption then image plus link.
		createLinkComposite();

		// Label
		fWf.createLabel(_inheritanceComposite, PTEditorLabel.getString(PTEditorLabel._LABEL));
		// Value labels start empty; updateLabel fills them, and the status label in the third
		// column receives the inherited or redefined text.
		_lblLabel = fWf.createLabel(_inheritanceComposite, "");
		_lblLabelStatus = fWf.createLabel(_inheritanceComposite, "");

		// Type
		fWf.createLabel(_inheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DE_TYPE));
		_cbbType = PTWidgetTool.createCombo(_inheritanceComposite, 1);
		// The offered type values come from PacTransformationDataElementType, computed from the
		// current _eLocalObject.
		ComboLoader.loadCombo(_cbbType, getPacDataElementTypeValues(), PacDataElementTypeValues.class);
		_lblTypeStatus = fWf.createLabel(_inheritanceComposite, "");
		// Combos and texts in both panels are created disabled, so this section only displays
		// values.
		_cbbType.setEnabled(false);

		// Internal Format
		fWf.createLabel(_inheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT));
		_txtInternalFormat = createText(_inheritanceComposite, 1);
		_lblInternalFormatStatus = fWf.createLabel(_inheritanceComposite, "");
		_txtInternalFormat.setEnabled(false);

		// Internal Usage
		fWf.createLabel(_inheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_USAGE));
		_cbbInternalUsage = PTWidgetTool.createCombo(_inheritanceComposite, 1);
		// Internal usage entries are loaded with _eLocalObject as well, through the special data
		// element loader.
		ComboLoader.loadComboSpecialDE(_cbbInternalUsage, getPacDataElementInternalUsageValues(),
				PacDataElementInternalUsageValues.class, _eLocalObject);
		_lblInternalUsageStatus = fWf.createLabel(_inheritanceComposite, "");
		_cbbInternalUsage.setEnabled(false);

		fWf.paintBordersFor(_inheritanceComposite);
	}

	/**
	 * Create No Inheritance composite
	 */
	private void createNoInheritanceComposite() {

		// Composite creation
		_noInheritanceComposite = fWf.createComposite(_detailComposite);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_noInheritanceComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_noInheritanceComposite.setLayout(gridLayout);

		// Title
		fWf.createLabel(_noInheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._NO_INHERITANCE));
		// Empty label fills the second column so the title occupies a row alone.
		fWf.createLabel(_noInheritanceComposite, "");

		// Type
		fWf.createLabel(_noInheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DE_TYPE));
		_cbbType2 = PTWidgetTool.createCombo(_noInheritanceComposite, 1);
		ComboLoader.loadCombo(_cbbType2, getPacDataElementTypeValues(), PacDataElementTypeValues.class);
		_cbbType2.setEnabled(false);

		// Internal Format
		fWf.createLabel(_noInheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT));
		_txtInternalFormat2 = createText(_noInheritanceComposite, 1);
		_txtInternalFormat2.setEnabled(false);

		// Internal Usage
		fWf.createLabel(_noInheritanceComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_USAGE));
		_cbbInternalUsage2 = PTWidgetTool.createCombo(_noInheritanceComposite, 1);
		ComboLoader.loadComboSpecialDE(_cbbInternalUsage2, getPacDataElementInternalUsageValues(),
				PacDataElementInternalUsageValues.class, _eLocalObject);
		_cbbInternalUsage2.setEnabled(false);

		fWf.paintBordersFor(_noInheritanceComposite);
	}

	/**
	 * Create composite to display image and link
	 */
	private void createLinkComposite() {
		_linkComposite = fWf.createComposite(_inheritanceComposite);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_linkComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		// Zero margin keeps the image aligned with the value cells of the other rows.
		gridLayout.marginWidth = 0;
		_linkComposite.setLayout(gridLayout);

		// Image (can be null)
		_lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
		_lblLink = fWf.createLinkLabel(_linkComposite, ""); //$NON-NLS-1$
		// Registers this section as hyperlink listener, so clicking the link reaches
		// linkActivated.
		fWf.turnIntoHyperlink(_lblLink, this);
	}

	/**
	 * Create button composite
	 * 
	 * @param container : the container composite
	 */
	private void createButtonComposite(Composite container) {

		// Empty column
		fWf.createLabel(container, ""); //$NON-NLS-1$

		// Composite creation
		Composite buttonComposite = fWf.createComposite(container);
		// Anchored to the bottom-right of its cell while grabbing the free space.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		// More button creation
		String moreButtonLabel = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, moreButtonLabel, SWT.PUSH);
		// Selection events on the button are routed to handleButtonSelected.
		addSelectionListener(_pbMore);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			// Switches the same editor to the definition page instead of opening a new editor.
			editor.setPage(DataElementDefinitionPage._PAGE_ID);
		}
	}

	/**
	 * Synchronize the business object
	 */
	public void synchronize() {
		super.synchronize();
		// The superclass call comes first because the cast below reads _eRadicalObject. When no
		// PAC extension exists and the preferred facet is "pacbase", an empty one is created and
		// added to the model's data description; otherwise _eLocalObject stays null.
		_eLocalObject = getLocalObject((DataElement) _eRadicalObject);
		if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) {
			_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
			DataDescription descriptionObject = ((DataElement) _eRadicalObject).getDataDescription();
			descriptionObject.getExtensions().add(_eLocalObject);
		}
	}

	/**
	 * Refresh the page
	 */
	public void refresh() {
		// Rereads the extension on every refresh. The instanceof test is also false for null, so
		// nothing is updated when the element has no PAC extension.
		_eLocalObject = getLocalObject((DataElement) _eRadicalObject);
		if (_eLocalObject instanceof PacDataElementDescription) {
			StackLayout stackLayout = (StackLayout) _detailComposite.getLayout();
			if (_eLocalObject.getParent() != null) {
				// Setting topControl alone does not hide the other panel here, so both
				// visibilities are set explicitly as well.
				stackLayout.topControl = _inheritanceComposite;
				_noInheritanceComposite.setVisible(false);
				_inheritanceComposite.setVisible(true);
				updateLink();
				updateLabel();
				updateType();
				updateInternalFormat();
				updateInternalUsage();
			} else {
				stackLayout.topControl = _noInheritanceComposite;
				_inheritanceComposite.setVisible(false);
				_noInheritanceComposite.setVisible(true);
				updateType2();
				updateInternalFormat2();
				updateInternalUsage2();
			}
		}
	}

	/**
	 * Update the link
	 */
	private void updateLink() {
		// Image and text come from the label provider; the tooltip repeats the text, and the
		// accessible name uses the "inherits from" caption. The link composite is redrawn in both
		// branches.
		DataElement dataElement = _eLocalObject.getParent();
		if (_lblImage != null && _lblLink != null) {
			if (dataElement != null) {
				_lblImage.setImage(_labelProvider.getImage(dataElement));
				_lblLink.setText(_labelProvider.getText(dataElement));
				_lblLink.setToolTipText(_lblLink.getText());
				_labelProvider.getAccessibility(_lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITS_FROM));
			} else {
				_lblImage.setImage(null);
				_lblLink.setText(""); //$NON-NLS-1$
				_lblLink.setToolTipText(""); //$NON-NLS-1$
			}
			redrawComposite(_linkComposite);
		}
	}

	/**
	 * Update the label
	 */
	private void updateLabel() {
		if (_lblLabel != null) {
			DataElement parentObject = _eLocalObject.getParent();
			// A blank own label (empty after trim) with a parent shows the parent's label;
			// otherwise the own label is shown. setText runs only when the text differs.
			String txt = _eLocalObject.getOwner().getLabel();
			if (parentObject != null && txt.trim().length() == 0) {
				String txt2 = parentObject.getLabel();
				if (!txt2.equals(_lblLabel.getText())) {
					_lblLabel.setText(txt2);
				}
			} else {
				if (!txt.equals(_lblLabel.getText())) {
					_lblLabel.setText(txt);
				}
			}
			// The status is computed from the element's own label, not from the displayed one.
			updateLabelStatus(txt);
			// Resizes the label to its new text.
			_lblLabel.pack();
		}
	}

	/**
	 * Update the label status
	 * 
	 * @param value : the label value
	 */
	private void updateLabelStatus(String value) {
		if (_lblLabelStatus != null) {
			String status = "";
			DataElement parentObject = _eLocalObject.getParent();
			if (parentObject != null) {
				// With a parent, an empty own label or one equal to the parent's label counts as
				// inherited; e.g. both "Amount" gives inherited, "Total" against "Amount" gives
				// redefined. Without a parent the status is empty.
				if (value.length() == 0 || value.equals(parentObject.getLabel())) {
					status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
				} else {
					status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED);
				}
			}
			_lblLabelStatus.setText(status);
		}
	}

	/**
	 * Update the type
	 */
	private void updateType() {
		if (_cbbType != null) {
			if (_eLocalObject != null && _eLocalObject.getType() != null) {
				// The combo index is taken directly from the enum's value.
				_cbbType.select(_eLocalObject.getType().getValue());
				DataElement parentObject = _eLocalObject.getParent();
				// An INHERITED type shows the parent's stored type instead, when the parent loads
				// as a DataElement with a PAC description; otherwise the INHERITED entry stays
				// selected.
				if (parentObject != null && (_eLocalObject.getType())
						.equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject, _editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject != null) {
							_cbbType.select(eExtendedObject.getType().getValue());
						}
					}
				}
			}
			// Status reflects the local type, not the type displayed from the parent.
			updateTypeStatus(_eLocalObject.getType());
		}
	}

	/**
	 * Update the type status
	 * 
	 * @param value : the type value
	 */
	private void updateTypeStatus(PacDataElementTypeValues value) {
		if (_lblTypeStatus != null) {
			String status = "";
			DataElement parentObject = _eLocalObject.getParent();
			// Status is filled only when the parent resolves against the editor paths and has a
			// PAC description; then INHERITED means inherited and any other type means redefined.
			if (parentObject != null && parentObject.isResolved(_editorData.getPaths())) {
				PacDataElementDescription parentDesc = getLocalObject(parentObject);
				if (parentDesc != null) {
					if ((value).equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
						status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
					} else {
						status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED);
					}
				}
			}
			_lblTypeStatus.setText(status);
		}
	}

	/**
	 * Update the internal format
	 */
	private void updateInternalFormat() {
		if (_txtInternalFormat != null && _eLocalObject != null) {
			String txt = convertNull(_eLocalObject.getInternalFormat());
			DataElement parentObject = _eLocalObject.getParent();
			// An empty own format with a parent shows the parent's stored format, or "" when the
			// parent has no PAC description. If the parent does not load as a DataElement, the
			// text is left unchanged.
			if (parentObject != null && txt.length() == 0) {
				RadicalEntity storedObject = PTResourceManager.loadResource(parentObject, _editorData.getPaths());
				if (storedObject instanceof DataElement) {
					PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
					String txt2 = eExtendedObject == null ? "" : convertNull(eExtendedObject.getInternalFormat());
					if (!txt2.equals(_txtInternalFormat.getText())) {
						_txtInternalFormat.setText(txt2);
					}
				}
			} else {
				if (!txt.equals(_txtInternalFormat.getText())) {
					_txtInternalFormat.setText(txt);
				}
			}
			// Status is computed from the own format, so an empty own format reads as inherited.
			updateInternalFormatStatus(txt);
		}
	}

	/**
	 * Update the internal format status
	 * 
	 * @param value : the internal format value
	 */
	private void updateInternalFormatStatus(String value) {
		if (_lblInternalFormatStatus != null) {
			String status = "";
			DataElement parentObject = _eLocalObject.getParent();
			if (parentObject != null) {
				RadicalEntity storedObject = PTResourceManager.loadResource(parentObject, _editorData.getPaths());
				if (storedObject instanceof DataElement) {
					PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
					String txt2 = eExtendedObject == null ? "" : convertNull(eExtendedObject.getInternalFormat());
					// Inherited when the own format is empty or equals the parent's; e.g. own ""
					// gives inherited whatever the parent holds. Status stays empty without a
					// parent or when it fails to load.
					if (value.length() == 0 || value.equals(txt2)) {
						status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
					} else {
						status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED);
					}
				}
			}
			_lblInternalFormatStatus.setText(status);
		}
	}

	/**
	 * Update the internal usage
	 */
	private void updateInternalUsage() {
		if (_eLocalObject != null && _eLocalObject.getInternalUsage() != null) {
			// First selects the local usage; the branch below may override it.
			_cbbInternalUsage.select(getInternalUsage(_eLocalObject));

			DataElement parentObject = _eLocalObject.getParent();
			// The last test also refreshes _eParentObject; the branches below read the parent's
			// type from it. A parent without a PAC description keeps the usage selected above.
			if (parentObject != null && (_eLocalObject.getInternalUsage())
					.equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)
					&& getPacDataElementDescription(parentObject) != null) {
				// Local type INHERITED shows the parent's computed usage. Local L over a non-L
				// parent, or local U over a non-U parent, selects entry 0; e.g. local L with
				// parent U gives 0. A parent neither L nor U gives the parent's usage; remaining
				// cases select entry 1.
				if ((_eLocalObject.getType()).equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
					_cbbInternalUsage.select(getInternalUsage(_eParentObject));
				} else if ((_eLocalObject.getType()).equals(PacDataElementTypeValues._L_LITERAL)
						&& !(_eParentObject.getType()).equals(PacDataElementTypeValues._L_LITERAL)) {
					_cbbInternalUsage.select(0);
				} else if ((_eLocalObject.getType()).equals(PacDataElementTypeValues._U_LITERAL)
						&& !(_eParentObject.getType()).equals(PacDataElementTypeValues._U_LITERAL)) {
					_cbbInternalUsage.select(0);
				} else if (!(_eParentObject.getType()).equals(PacDataElementTypeValues._L_LITERAL)
						&& !(_eParentObject.getType()).equals(PacDataElementTypeValues._U_LITERAL)) {
					_cbbInternalUsage.select(getInternalUsage(_eParentObject));
				} else {
					_cbbInternalUsage.select(1);
				}
			} else {
				_cbbInternalUsage.select(getInternalUsage(_eLocalObject));
			}
		}
		// Runs after the selection, whatever the branch taken above.
		updateInternalUsageStatus(_eLocalObject.getInternalUsage());
	}

	/**
	 * Get Internal Format Type of a PacDataElementDescription object
	 * 
	 * @param value : the value to associate
	 * @return int : the internal format type
	 */
	private int getType(PacDataElementTypeValues value) {
		// Null maps to 1. Without a parent, L maps to 3, U to 5 and anything else to 1. With a
		// parent, L maps to 4, U to 6, others to 2, where INHERITED uses the parent's type; e.g.
		// INHERITED over a U parent gives 6, and over a parent with no PAC description gives 2.
		if (value == null) {
			return 1;
		}
		if (_eLocalObject.getParent() == null) {
			if ((value).equals(PacDataElementTypeValues._L_LITERAL)) {
				return 3;
			}
			if ((value).equals(PacDataElementTypeValues._U_LITERAL)) {
				return 5;
			}
			return 1;
		}
		// Also refreshes _eParentObject as a side effect.
		PacDataElementDescription pdedParent = getPacDataElementDescription(_eLocalObject.getParent());
		if ((value).equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
			if (pdedParent == null) {
				return 2;
			}
			if ((pdedParent.getType()).equals(PacDataElementTypeValues._L_LITERAL)) {
				return 4;
			}
			if ((pdedParent.getType()).equals(PacDataElementTypeValues._U_LITERAL)) {
				return 6;
			}
			return 2;
		}

		if ((value).equals(PacDataElementTypeValues._L_LITERAL)) {
			return 4;
		}
		if ((value).equals(PacDataElementTypeValues._U_LITERAL)) {
			return 6;
		}
		return 2;
	}

	/**
	 * Get Internal Usage of a PacDataElementDescription object
	 * 
	 * @param pded : the PacDataElementDescription object
	 * @return int : the internal usage
	 * 
	 * @see PacDataElementInternalUsageValues
	 */
	private int getInternalUsage(PacDataElementDescription pded) {
		// INHERITED types take the parent's type from _eParentObject, which the preceding
		// getPacDataElementDescription call has just refreshed.
		if ((pded.getType()).equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
			// A parent without a PAC description gives the element's own usage.
			if (getPacDataElementDescription(pded.getParent()) == null) {
				return pded.getInternalUsage().getValue();
			}
			if ((_eParentObject.getType()).equals(PacDataElementTypeValues._L_LITERAL)) {
				// An L type translates the usage through _hmTranslateRL, and U through
				// _hmTranslateRU; a usage without an entry maps to 0.
				if (PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage()) != null) {
					return PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage());
				} else {
					return 0;
				}
			} else {
				if ((_eParentObject.getType()).equals(PacDataElementTypeValues._U_LITERAL)) {
					if (PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage()) != null) {
						return PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage());
					} else {
						return 0;
					}
				} else {
					// A parent neither L nor U gives the parent's own usage value, not pded's.
					return _eParentObject.getInternalUsage().getValue();
				}
			}
		} else if ((pded.getType()).equals(PacDataElementTypeValues._L_LITERAL)) {
			if (PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage()) != null) {
				return PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage());
			} else {
				return 0;
			}
		} else {
			if ((pded.getType()).equals(PacDataElementTypeValues._U_LITERAL)) {
				if (PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage()) != null) {
					return PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage());
				} else {
					return 0;
				}
			} else {
				return pded.getInternalUsage().getValue();
			}
		}
	}

	/**
	 * Load the parent DataElement and store its PAC description in _eParentObject
	 * 
	 * @param parentObject : the parent DataElement
	 * @return the PAC description of the parent (kept from the previous call if
	 *         the parent could not be loaded)
	 */
	private PacDataElementDescription getPacDataElementDescription(DataElement parentObject) {
		// getInternalUsage and updateInternalUsage read _eParentObject right after calling this.
		// The cache becomes null when the loaded parent has no PAC extension.
		RadicalEntity storedObject = PTResourceManager.loadResource(parentObject, _editorData.getPaths());
		if (storedObject instanceof DataElement) {
			_eParentObject = getLocalObject((DataElement) storedObject);
		}
		return _eParentObject;
	}

	/**
	 * Update the internal usage status
	 * 
	 * @param value : the internal usage value
	 */
	private void updateInternalUsageStatus(PacDataElementInternalUsageValues value) {
		if (_lblInternalUsageStatus != null) {
			String status = "";
			DataElement parentObject = _eLocalObject.getParent();
			// Filled only for a resolved parent with a PAC description. INHERITED usage counts as
			// inherited when the local type is INHERITED too or isSameType holds; otherwise, and
			// for any explicit usage, the status reads redefined.
			if (parentObject != null && parentObject.isResolved(_editorData.getPaths())) {
				PacDataElementDescription parentDesc = getLocalObject(parentObject);
				if (parentDesc != null) {
					if ((value).equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
						if ((_eLocalObject.getType()).equals(PacDataElementTypeValues._INHERITED_LITERAL)
								|| isSameType(parentDesc)) {
							status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
						} else {
							status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED);
						}
					} else {
						status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED);
					}
				}
			}
			_lblInternalUsageStatus.setText(status);
		}
	}

	/**
	 * Check if same type (types with values 0, 1 and 2 are considered the same)
	 * 
	 * @param parentDesc : the parent PAC description
	 * @return boolean
	 */
	private boolean isSameType(PacDataElementDescription parentDesc) {
		// Equal types match; otherwise both types match when their values' decimal strings occur
		// in "012", e.g. 0 and 2 match while 1 and 3 do not.
		if ((_eLocalObject.getType()).equals(parentDesc.getType())) {
			return true;
		}
		String sameTypes = "012";
		if (sameTypes.contains(Integer.toString(_eLocalObject.getType().getValue()))
				&& sameTypes.contains(Integer.toString(parentDesc.getType().getValue()))) {
			return true;
		}
		return false;
	}

	/**
	 * Update the type
	 */
	private void updateType2() {
		if (_cbbType2 != null && _eLocalObject != null && _eLocalObject.getType() != null) {
			// Shows only the local type, with no lookup of a parent.
			_cbbType2.select(_eLocalObject.getType().getValue());
		}
	}

	/**
	 * Update the internal format
	 */
	private void updateInternalFormat2() {
		if (_txtInternalFormat2 != null) {
			// A missing local object shows an empty text; setText runs only on change.
			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getInternalFormat());
			if (!txt.equals(_txtInternalFormat2.getText())) {
				_txtInternalFormat2.setText(txt);
			}
		}
	}

	/**
	 * Update the internal usage
	 */
	private void updateInternalUsage2() {
		if (_cbbInternalUsage2 != null && _eLocalObject != null && _eLocalObject.getInternalUsage() != null) {
			// Uses the raw usage value as combo index, without the L/U translation applied in the
			// inheritance panel.
			_cbbInternalUsage2.select(_eLocalObject.getInternalUsage().getValue());
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse
	 *      .swt.widgets.Control)
	 */
	public void linkActivated(Control linkLabel) {
		// Opens an editor on the parent element; does nothing when there is no parent.
		DataElement parentObject = _eLocalObject.getParent();
		if (parentObject != null) {
			openEditor(parentObject);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse
	 *      .swt.widgets.Control)
	 */
	public void linkEntered(Control linkLabel) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt
	 *      .widgets.Control)
	 */
	public void linkExited(Control linkLabel) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void reselect() {
	}

	/**
	 * Depends on _eLocalObject, so it must run after synchronize; it is used while building both
	 * type combos.
	 */
	private List<PacDataElementTypeValues> getPacDataElementTypeValues() {
		List<PacDataElementTypeValues> values = PacTransformationDataElementType
				.getPacDataElementTypes(_eLocalObject);
		return values;
	}

	/**
	 * Also reads _eLocalObject; the result feeds both internal usage combos.
	 */
	private List<PacDataElementInternalUsageValues> getPacDataElementInternalUsageValues() {
		List<PacDataElementInternalUsageValues> values = PacTransformationInternalUsage
				.getPacDataElementInternalUsages(_eLocalObject);
		return values;
	}

}
