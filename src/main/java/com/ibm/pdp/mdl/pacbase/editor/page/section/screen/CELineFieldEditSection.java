/*
 * Builds an editor section that shows and edits one PacCELineField, the field currently selected
 * in the page's table, through combos, text boxes, a data element hyperlink and an indicator
 * dialog. createClient creates every widget once, and it must run before any selection or refresh,
 * because the update methods and enableFields use those widgets directly.
 * handleTableSelectionChanged stores the selected field in _eLocalObject, which is the state every
 * handler shares; when it is null, refresh collapses the section. Edits flow back to the model
 * through setCommand: a text commits when it loses focus, a combo commits on selection, and the
 * data element button commits after its dialog. Each commit then refreshes the page's sections so
 * the widgets re-read the model.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPositionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.ScreenCELineIndicatorDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Screen CELine object field edit section
 */
public class CELineFieldEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	public static final String copyright =
			"Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each of these composites spans both columns of the main grid and holds one titled group, so
	 * every group stretches across the full section width.
	 */
	private Composite _attributesLabelComposite;
	private Composite _attributesFieldComposite;
	private Composite _positionComposite;
	private Composite _presentationComposite;
	private Composite _indicatorComposite;
	/**
	 * The presentation and indicator groups are kept as fields, while the position and attribute
	 * groups stay local to their create methods.
	 */
	private Group grpPresentation;
	private Group grpIndicator;

	// field type definition
	private Combo _cbbFieldType;

	// field nature definition
	private Combo _cbbFieldNature;

	// data element link
	private Label _lblDataElement;
	/**
	 * The hyperlink shows the owner of the linked data element and carries a change button. This
	 * section is its listener, so clicks arrive in handleHyperlink and button presses in
	 * handleButton.
	 */
	private PTHyperlink _linkDataElement;

	// position definition
	private Combo _cbbPositionType;
	/**
	 * Line position text, limited to two characters and parsed as an Integer when focus leaves it.
	 */
	private Text _txtLabelLineNumber;
	/**
	 * Column position text, limited to three characters, one more than the line position.
	 */
	private Text _txtLabelColumNumber;
	/**
	 * Horizontal and vertical repetition counts, each limited to two characters and committed as
	 * Integers.
	 */
	private Text _txtHorizRepet;
	private Text _txtVertRepet;

	// fields attrbutes definition
	private Combo _cbbFieldIntensityAtt;
	/**
	 * Field attribute combos, filled from the same value lists as the label attribute combos but
	 * written to the field features of the model.
	 */
	private Combo _cbbFieldPresentationAtt;
	private Combo _cbbFieldColorAtt;

	// labels attributes
	private Combo _cbbLabelIntensityAtt;
	private Combo _cbbLabelPresentationAtt;
	private Combo _cbbLabelColorAtt;

	// presentation
	private Combo _cbbLabelPresentation;
	/**
	 * Simulation and initial values accept up to 30 characters and are committed untrimmed, unlike
	 * the other texts.
	 */
	private Text _txtSimulationValue;
	private Text _txtInitialValue;
	private Text _txtCursor;

	// indicators
	private Text _txtIndicatorNumber;

	/**
	 * Opens the indicator dialog. enableFields enables it only when the effective COBOL type is O
	 * and the indicator position is not blank.
	 */
	private Button _pbMore;
	
	// to display label of linked data element
	private PacbaseCallLabelProvider _labelProvider;

	
	// internal
	private PacCELineField _eLocalObject;
	
	// popup
	ScreenCELineIndicatorDialog dialog = null;


	/**
	 * Constructor for CELineFieldEditSection.
	 * 
	 * @param editorData
	 *            The editor data
	 */
	public CELineFieldEditSection(PTEditorData editorData) {
		super(editorData);
		// Used by updateLinkDataElement to get the image and text shown for the data element's
		// owner.
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_FIELD_EDIT_SECTION_HEADER));
		// The display type for the "pacbase" facet is inserted as the single argument of the
		// section description text.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = new String[] { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_FIELD_EDIT_SECTION_DESCRIPTION,
						array));
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(
	 *      org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {
		// Uses a two-column grid: a label sits in the left column with its control on the right,
		// and each group spans both columns.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		// The composite fills the width but not the height, with a height hint of 300.
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.heightHint = 300;
		_mainComposite.setLayoutData(gridData);

		// Type
		fWf.createLabel(_mainComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_TYPE_FIELD));
		// ComboLoader fills the combo in the order of VALUES. The handlers write
		// VALUES.get(selectionIndex) and the update methods select getValue(), so reading and
		// writing agree only while each literal's value equals its position in VALUES.
		_cbbFieldType = PTWidgetTool.createCombo(_mainComposite);
		ComboLoader.loadCombo(_cbbFieldType, PacScreenFieldTypeValues.VALUES,
				PacScreenFieldTypeValues.class);
		// Selections are handled in handleComboSelected, which picks the model feature by
		// comparing the event widget with this field.
		addSelectionListener(_cbbFieldType);

		// Nature
		fWf.createLabel(_mainComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_TYPE));
		_cbbFieldNature = PTWidgetTool.createCombo(_mainComposite);
		ComboLoader.loadCombo(_cbbFieldNature, PacScreenFieldNatureValues.VALUES,
				PacScreenFieldNatureValues.class);
		addSelectionListener(_cbbFieldNature);

		// Data element
		_lblDataElement = fWf.createLabel(_mainComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_DATAELEMENT));
		// The hyperlink fills the right column next to _lblDataElement. updateLinkDataElement
		// switches that label's text between the data-element and no-data-element wording.
		createDataElementComposite(_mainComposite);

		// position group
		createGroupPosition(_mainComposite);

		// Horizontal repetition number
		fWf.createLabel(_mainComposite,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_HORIZ_REPET),
				SWT.CENTER);
		// With a two-character limit, an entry such as "99" or "-9" is the widest that Integer
		// parsing in handleFocusLost can receive here.
		_txtHorizRepet = createText(_mainComposite, 1);
		_txtHorizRepet.setTextLimit(2);
		// Nothing is written while typing; the value is committed in handleFocusLost.
		addFocusListener(_txtHorizRepet);

		// Vertical repetition number
		fWf.createLabel(_mainComposite,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_VERT_REPET),
				SWT.CENTER);
		_txtVertRepet = createText(_mainComposite, 1);
		_txtVertRepet.setTextLimit(2);
		addFocusListener(_txtVertRepet);

		// label attributes group
		createGroupAttributesLabel(_mainComposite);

		// field attributes group
		createGroupAttributesField(_mainComposite);

		// presentation group
		createGroupPresentation(_mainComposite);

		// indicators group
		createGroupIndicators(_mainComposite);

		// Borders are painted after all children exist, so every text and combo created above gets
		// one.
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Create the data element hyperlink
	 * 
	 * @param container
	 *            The container of link data element
	 */
	private void createDataElementComposite(Composite container) {
		// The section passes itself as the hyperlink listener; the final flag is forwarded as
		// given.
		_linkDataElement = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		_linkDataElement.setLayoutData(gridData);
	}

	/**
	 * Create the position group
	 * 
	 * @param parent
	 *            The parent of all
	 */
	private void createGroupPosition(Composite parent) {
		// The outer composite spans both main columns. Inside, a four-column group holds the
		// position type label and a combo spanning three columns on the first row, then the line
		// and column label/text pairs on the second row.
		_positionComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_positionComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_positionComposite.setLayoutData(gridData);

		String positionHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION);
		Group grpPosition = fWf.createGroup(_positionComposite, positionHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpPosition.setLayout(gridLayout);
		gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		grpPosition.setLayoutData(gridData);

		fWf.createLabel(grpPosition,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION_TYPE),
				SWT.CENTER);
		// The span of 3 plus the label fills all four columns, so the line and column pairs start
		// a new row.
		_cbbPositionType = PTWidgetTool.createCombo(grpPosition, 3);
		ComboLoader.loadCombo(_cbbPositionType, PacScreenPositionTypeValues.VALUES,
				PacScreenPositionTypeValues.class);
		addSelectionListener(_cbbPositionType);

		fWf.createLabel(grpPosition,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LINE_NUMBER),
				SWT.CENTER);
		_txtLabelLineNumber = createText(grpPosition, 1);
		_txtLabelLineNumber.setTextLimit(2);
		addFocusListener(_txtLabelLineNumber);

		fWf.createLabel(grpPosition,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_NUMBER),
				SWT.CENTER);
		_txtLabelColumNumber = createText(grpPosition, 1);
		// The column allows three characters, e.g. "132", while the line allows two.
		_txtLabelColumNumber.setTextLimit(3);
		addFocusListener(_txtLabelColumNumber);

		fWf.paintBordersFor(_positionComposite);
		fWf.paintBordersFor(grpPosition);
	}

	/**
	 * Create the field attributes group
	 * 
	 * @param parent
	 *            The parent of all
	 */
	private void createGroupAttributesField(Composite parent) {
		// The three-column group puts the intensity, presentation and color headers on the first
		// row. The three combos created below fill the second row, so each combo sits under its
		// header.
		_attributesFieldComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_attributesFieldComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_attributesFieldComposite.setLayoutData(gridData);

		String fieldAttHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_FIELD_ATT);
		Group grpAttributes = fWf.createGroup(_attributesFieldComposite, fieldAttHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpAttributes.setLayout(gridLayout);
		gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		grpAttributes.setLayoutData(gridData);

		fWf.createLabel(grpAttributes,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INTENSITY),
				SWT.CENTER);
		fWf.createLabel(grpAttributes,
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER),
				SWT.CENTER);
		fWf.createLabel(grpAttributes,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLOR),
				SWT.CENTER);

		// Combos are created in header order; moving one would put it under the wrong heading.
		_cbbFieldIntensityAtt = PTWidgetTool.createCombo(grpAttributes);
		ComboLoader.loadCombo(_cbbFieldIntensityAtt, PacIntensityAttributeValues.VALUES,
				PacIntensityAttributeValues.class);
		addSelectionListener(_cbbFieldIntensityAtt);
		_cbbFieldPresentationAtt = PTWidgetTool.createCombo(grpAttributes);
		ComboLoader.loadCombo(_cbbFieldPresentationAtt, PacPresentationAttributeValues.VALUES,
				PacPresentationAttributeValues.class);
		addSelectionListener(_cbbFieldPresentationAtt);
		_cbbFieldColorAtt = PTWidgetTool.createCombo(grpAttributes);
		ComboLoader.loadCombo(_cbbFieldColorAtt, PacColorAttributeValues.VALUES,
				PacColorAttributeValues.class);
		addSelectionListener(_cbbFieldColorAtt);

		fWf.paintBordersFor(_attributesFieldComposite);
		fWf.paintBordersFor(grpAttributes);
	}

	/**
	 * Create the label attributes group
	 * 
	 * @param parent
	 *            The parent of all
	 */
	private void createGroupAttributesLabel(Composite parent) {
		// Same three-column header-over-combo layout as the field attributes group, but bound to
		// the label attribute features.
		_attributesLabelComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_attributesLabelComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_attributesLabelComposite.setLayoutData(gridData);

		String labelAttHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_LABEL_ATT);
		Group grpAttributes = fWf.createGroup(_attributesLabelComposite, labelAttHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpAttributes.setLayout(gridLayout);
		gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		grpAttributes.setLayoutData(gridData);

		fWf.createLabel(grpAttributes,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INTENSITY),
				SWT.CENTER);
		fWf.createLabel(grpAttributes,
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER),
				SWT.CENTER);
		fWf.createLabel(grpAttributes,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLOR),
				SWT.CENTER);

		// These combos use the same value lists as the field attributes but write the label
		// features in handleComboSelected.
		_cbbLabelIntensityAtt = PTWidgetTool.createCombo(grpAttributes);
		ComboLoader.loadCombo(_cbbLabelIntensityAtt, PacIntensityAttributeValues.VALUES,
				PacIntensityAttributeValues.class);
		addSelectionListener(_cbbLabelIntensityAtt);
		_cbbLabelPresentationAtt = PTWidgetTool.createCombo(grpAttributes);
		ComboLoader.loadCombo(_cbbLabelPresentationAtt, PacPresentationAttributeValues.VALUES,
				PacPresentationAttributeValues.class);
		addSelectionListener(_cbbLabelPresentationAtt);
		_cbbLabelColorAtt = PTWidgetTool.createCombo(grpAttributes);
		ComboLoader.loadCombo(_cbbLabelColorAtt, PacColorAttributeValues.VALUES,
				PacColorAttributeValues.class);
		addSelectionListener(_cbbLabelColorAtt);

		fWf.paintBordersFor(_attributesLabelComposite);
		fWf.paintBordersFor(grpAttributes);
	}

	/**
	 * Create the presentation group
	 * 
	 * @param parent
	 *            The parent of all
	 */
	private void createGroupPresentation(Composite parent) {
		// Four-column group: the label presentation combo and the cursor text share the first row,
		// and the simulation and initial values share the second.
		_presentationComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_presentationComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_presentationComposite.setLayoutData(gridData);

		String presentationHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER);
		grpPresentation = fWf.createGroup(_presentationComposite, presentationHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpPresentation.setLayout(gridLayout);
		gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		grpPresentation.setLayoutData(gridData);

		fWf.createLabel(grpPresentation,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION));
		_cbbLabelPresentation = PTWidgetTool.createCombo(grpPresentation, 1);
		ComboLoader.loadCombo(_cbbLabelPresentation, PacLabelPresentationValues.VALUES,
				PacLabelPresentationValues.class);
		addSelectionListener(_cbbLabelPresentation);

		fWf.createLabel(grpPresentation,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_CURSOR));
		_txtCursor = createText(grpPresentation, 1);
		// The cursor accepts a single character and is stored as a trimmed String.
		_txtCursor.setTextLimit(1);
		addFocusListener(_txtCursor);

		fWf.createLabel(grpPresentation,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SIM_VALUE));
		_txtSimulationValue = createText(grpPresentation, 1);
		// The simulation and initial values are compared and stored without trimming, so leading
		// or trailing spaces count as changes.
		_txtSimulationValue.setTextLimit(30);
		addFocusListener(_txtSimulationValue);

		fWf.createLabel(grpPresentation,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INIT_VALUE));
		_txtInitialValue = createText(grpPresentation, 1);
		_txtInitialValue.setTextLimit(30);
		addFocusListener(_txtInitialValue);

		fWf.paintBordersFor(_presentationComposite);
		fWf.paintBordersFor(grpPresentation);
	}

	/**
	 * Create the indicator group
	 * 
	 * @param parent
	 *            The parent of all
	 */
	private void createGroupIndicators(Composite parent) {
		// The indicator group holds the label, the number text spanning two columns and the More
		// button, all on one four-column row.
		_indicatorComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_indicatorComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_indicatorComposite.setLayoutData(gridData);

		String indicatorHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_INDICATOR_HEADER);
		grpIndicator = fWf.createGroup(_indicatorComposite, indicatorHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpIndicator.setLayout(gridLayout);
		gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		grpIndicator.setLayoutData(gridData);

		fWf.createLabel(grpIndicator,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INDICATOR_NUMBER));
		_txtIndicatorNumber = createText(grpIndicator, 2);
		// The indicator position takes up to three characters and is stored as a String with no
		// numeric check.
		_txtIndicatorNumber.setTextLimit(3);
		addFocusListener(_txtIndicatorNumber);

		String pbLabel = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(grpIndicator, pbLabel, SWT.PUSH);
		// Presses on the More button reach handleButtonSelected.
		addSelectionListener(_pbMore);

		fWf.paintBordersFor(_indicatorComposite);
		fWf.paintBordersFor(grpIndicator);
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleFocusLost(
	 *      org.eclipse.swt.events.FocusEvent)
	 */
	protected void handleFocusLost(FocusEvent e) {
		// While one commit runs, any nested focus-lost events raised by setCommand or the section
		// refresh are ignored. The flag is cleared at the end of this method.
		if (_inFocusLost)
			return;

		_inFocusLost = true;

		// Each branch leaves feature null when the text equals the model value, so an unchanged
		// field issues no command.
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		if (e.widget == _txtLabelLineNumber) {
			newText = _txtLabelLineNumber.getText().trim();
			// The model value is rendered by convertNull, the same conversion updatePosLine uses
			// to fill the text, so an untouched field compares equal.
			if (!newText.equals(convertNull(_eLocalObject.getLinePosition()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LinePosition();
				try {
					// A blank entry is committed as 0 rather than rejected.
					if (newText.length() == 0)
						newText = "0";
					// For example, "12" becomes 12, while "1a" throws and lands in the catch
					// below.
					value = new Integer(newText);
				}
				catch (NumberFormatException ex) {
					// Invalid input is discarded: the text is refilled from the model and feature
					// is cleared, so no command is issued.
					updatePosLine();
					feature = null;
				}
			}
		}
		else if (e.widget == _txtLabelColumNumber) {
			newText = _txtLabelColumNumber.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getColumnPosition()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_ColumnPosition();
				try {
					if (newText.length() == 0)
						newText = "0";
					value = new Integer(newText);
				}
				catch (NumberFormatException ex) {
					updatePosCol();
					feature = null;
				}
			}
		}
		else if (e.widget == _txtHorizRepet) {
			newText = _txtHorizRepet.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getHorizontalRepetition()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineField_HorizontalRepetition();
				try {
					if (newText.length() == 0)
						newText = "0";
					value = new Integer(newText);
				}
				catch (NumberFormatException ex) {
					updateHorRepet();
					feature = null;
				}
			}
		}
		else if (e.widget == _txtVertRepet) {
			newText = _txtVertRepet.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getVerticalRepetition()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineField_VerticalRepetition();
				try {
					if (newText.length() == 0)
						newText = "0";
					value = new Integer(newText);
				}
				catch (NumberFormatException ex) {
					updateVertRepet();
					feature = null;
				}
			}
		}
		else if (e.widget == _txtSimulationValue) {
			// Not trimmed, so "A " and "A" are different values.
			newText = _txtSimulationValue.getText();
			if (!newText.equals(convertNull(_eLocalObject.getSimulationValue()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineField_SimulationValue();
				value = new String(newText);
			}
		}
		else if (e.widget == _txtInitialValue) {
			newText = _txtInitialValue.getText();
			if (!newText.equals(convertNull(_eLocalObject.getInitialValue()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineField_InitialValue();
				value = new String(newText);
			}
		}
		else if (e.widget == _txtCursor) {
			newText = _txtCursor.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getCursor()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineField_Cursor();
				value = new String(newText);
			}
		}
		else if (e.widget == _txtIndicatorNumber) {
			newText = _txtIndicatorNumber.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getIndAttributePosition()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineField_IndAttributePosition();
				// The indicator position is kept as text; unlike the position fields, it has no
				// Integer conversion and no reset path.
				value = new String(newText);
			}
		}
		// One command per focus loss. The false argument to refreshSections is the same one the
		// combo handler uses, while a data element change passes true.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(
	 *      org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// The dialog is kept in a field so that refresh(boolean) can refresh it as well.
		if (e.widget == _pbMore) {
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// The dialog receives this section and the currently selected field.
			dialog = new ScreenCELineIndicatorDialog(shell,
					this, _eLocalObject);
			dialog.open();
		}
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleComboSelected(
	 *      org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleComboSelected(SelectionEvent e) {
		// feature2 is set only for the field type, so that a second command can clear the data
		// element.
		EStructuralFeature feature = null, feature2 = null;
		Object value = null;

		if (e.widget == _cbbFieldType) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
			// The combo index selects the literal; see the ordering rule where the combos are
			// loaded.
			value = PacScreenFieldTypeValues.VALUES.get(_cbbFieldType.getSelectionIndex());
			// Any type other than STANDARD drops the link. For example, choosing a non-standard
			// type writes the new type and then a null data element.
			if (!value.equals(PacScreenFieldTypeValues._STANDARD_LITERAL)) {
				// reset data element
				feature2 = PacbasePackage.eINSTANCE.getPacCELineField_DataElement();
			}
		}
		else if (e.widget == _cbbFieldNature) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldNature();
			value = PacScreenFieldNatureValues.VALUES.get(_cbbFieldNature.getSelectionIndex());
		}
		else if (e.widget == _cbbPositionType) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_PositionType();
			value =
					PacScreenPositionTypeValues.VALUES.get(_cbbPositionType.getSelectionIndex());
		}
		else if (e.widget == _cbbLabelPresentation) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LabelPresentation();
			value =
					PacLabelPresentationValues.VALUES.get(_cbbLabelPresentation.getSelectionIndex());
		}
		else if (e.widget == _cbbLabelColorAtt) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelColorAtt();
			value = PacColorAttributeValues.VALUES.get(_cbbLabelColorAtt.getSelectionIndex());
		}
		else if (e.widget == _cbbLabelIntensityAtt) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelIntensityAtt();
			value =
					PacIntensityAttributeValues.VALUES.get(_cbbLabelIntensityAtt
							.getSelectionIndex());
		}
		else if (e.widget == _cbbLabelPresentationAtt) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelPresentationAtt();
			value =
					PacPresentationAttributeValues.VALUES.get(_cbbLabelPresentationAtt
							.getSelectionIndex());
		}
		else if (e.widget == _cbbFieldColorAtt) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldColorAtt();
			value = PacColorAttributeValues.VALUES.get(_cbbFieldColorAtt.getSelectionIndex());
		}
		else if (e.widget == _cbbFieldIntensityAtt) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldIntensityAtt();
			value =
					PacIntensityAttributeValues.VALUES.get(_cbbFieldIntensityAtt
							.getSelectionIndex());
		}
		else if (e.widget == _cbbFieldPresentationAtt) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldPresentationAtt();
			value =
					PacPresentationAttributeValues.VALUES.get(_cbbFieldPresentationAtt
							.getSelectionIndex());
		}
		if (feature != null) {
			// The type is written before the data element is cleared, and both commands are issued
			// before the page refresh.
			setCommand(_eLocalObject, feature, value);
			if (feature2 != null) {
				setCommand(_eLocalObject, feature2, null);
			}
			getPage().refreshSections(false);
		}

		// Changing the nature also re-reads this section's own widgets.
		if (feature.equals(PacbasePackage.eINSTANCE.getPacCELineField_FieldNature()))
			refresh();
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleTableSelectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		// Only a single selected item is considered; an empty or multiple selection leaves
		// selectedObject null.
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		// Cleared first, so selecting anything other than a PacCELineField leaves no field to edit
		// and refresh collapses the section.
		_eLocalObject = null;
		if (selectedObject instanceof PacCELineField) {
			_eLocalObject = (PacCELineField) selectedObject;
			// The section's parent is brought to the top of the page's stack layout, and layout()
			// is called so the change is shown.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#enableFields(boolean)
	 */
	protected void enableFields(boolean enable) {

		// Combos need both editor editability and the enable flag. Texts follow only the enable
		// flag and are made read-only through setEditable, so in a read-only editor their content
		// can still be focused and selected.
		boolean editable = _editorData.isEditable();
		_cbbFieldType.setEnabled(editable && enable);
		_cbbFieldNature.setEnabled(editable && enable);
		_cbbPositionType.setEnabled(editable && enable);
		_txtLabelLineNumber.setEnabled(enable);
		_txtLabelColumNumber.setEnabled(enable);
		_txtHorizRepet.setEnabled(enable);
		_txtVertRepet.setEnabled(enable);

		_cbbFieldColorAtt.setEnabled(editable && enable);
		_cbbFieldIntensityAtt.setEnabled(editable && enable);
		_cbbFieldPresentationAtt.setEnabled(editable && enable);
		_cbbLabelColorAtt.setEnabled(editable && enable);
		_cbbLabelIntensityAtt.setEnabled(editable && enable);
		_cbbLabelPresentationAtt.setEnabled(editable && enable);
		_cbbLabelPresentation.setEnabled(editable && enable);
		_txtSimulationValue.setEnabled(enable);
		_txtInitialValue.setEnabled(enable);
		_txtCursor.setEnabled(enable);

		_txtLabelLineNumber.setEditable(editable);
		_txtLabelColumNumber.setEditable(editable);
		_txtHorizRepet.setEditable(editable);
		_txtVertRepet.setEditable(editable);
		_txtSimulationValue.setEditable(editable);
		_txtInitialValue.setEditable(editable);
		_txtCursor.setEditable(editable);

		// The change button is forced on only when a field is selected and the hyperlink has a
		// change button.
		if (_linkDataElement != null && _linkDataElement.getChangeButton() != null
				&& _eLocalObject != null) {
			// data element button always enabled
			_linkDataElement.getChangeButton().setEnabled(true);
		}

		// The indicator widgets depend on the screen's effective COBOL type. If there is no
		// radical object, they keep their current state.
		if (_eRadicalObject != null) {
			PacScreen screen = ((PacScreen) _eRadicalObject);
			PacCobolTypeValues cobolType = getPacCobolType(screen);
			if (cobolType.equals(PacCobolTypeValues._O_LITERAL)) {
				// o -> indicator field position available
				_txtIndicatorNumber.setEnabled(true);
				_txtIndicatorNumber.setEditable(true);

				// For example, an indicator position of "  " trims to empty and leaves More
				// disabled. In the O case, the indicator text is enabled and editable whatever
				// enable and editable are.
				if (_eLocalObject != null
						&& _eLocalObject.getIndAttributePosition().trim().length() > 0) {
					_pbMore.setEnabled(true);
				}
				else {
					_pbMore.setEnabled(false);
				}
			}
			else {
				// Any COBOL type other than O disables both the indicator text and the More
				// button.
				_txtIndicatorNumber.setEnabled(false);
				_txtIndicatorNumber.setEditable(false);
				_pbMore.setEnabled(false);
			}
		}
	}

	/**
	 * @param screen
	 *            The screen
	 * @return the Cobol type setting
	 */
	private PacCobolTypeValues getPacCobolType(PacScreen screen) {
		// A screen whose own type is NONE uses the COBOL type of its dialog; any other value is
		// used as is.
		if (screen.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
			return screen.getDialog().getCobolType();
		}
		return screen.getCobolType();
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#refresh()
	 */
	public void refresh() {
		// All widgets are re-read from the model only when a field is selected. The collapse and
		// enable steps below run in every case.
		if (_eLocalObject instanceof PacCELineField) {
			updateFieldType();
			updateFieldNature();
			updateLinkDataElement();
			updatePositionType();
			updatePosLine();
			updatePosCol();
			updateHorRepet();
			updateVertRepet();
			updateFieldIntensityAtt();
			updateFieldPresentationAtt();
			updateFieldColorAtt();
			updateLabelIntensityAtt();
			updateLabelPresentationAtt();
			updateLabelColorAtt();
			updatePresentation();
			updateSimulationValue();
			updateInitialValue();
			updateCursor();
			updateIndicatorNumber();
		}

		// With no field selected, the section collapses and its controls are disabled.
		boolean collapsed = !(_eLocalObject instanceof PacCELineField);
		setCollapsed(collapsed);
		enable(_eLocalObject instanceof PacCELineField);
	}

	/**
	 * Refreshes the section and the indicator dialog
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTEditorSection#refresh(boolean)
	 */
	public void refresh(boolean forceInput) {

		// Refresh
		super.refresh(forceInput);
		// We might have a popup and refresh it too
		if (dialog != null) {
			// Once the More button has been used, dialog stays set in this class, so every later
			// refresh also reaches that dialog.
			dialog.refresh(forceInput);
		}
	}

	/**
	 * Update the field type
	 */
	private void updateFieldType() {
		// The literal's integer value is used as the combo index, matching the order in which
		// ComboLoader filled the combo.
		_cbbFieldType.select(_eLocalObject.getFieldType().getValue());
	}

	/**
	 * Update the field nature
	 */
	private void updateFieldNature() {
		_cbbFieldNature.select(_eLocalObject.getFieldNature().getValue());
	}

	/**
	 * Update the data element link
	 */
	private void updateLinkDataElement() {
		// The link shows the data element's owner, not the element itself, while handleHyperlink
		// opens the element.
		DataElement de = _eLocalObject.getDataElement();
		Label lblText = _lblDataElement;
		Label lblImage = _linkDataElement.getImageLabel();
		LinkLabel lblLink = _linkDataElement.getLinkLabel();
		// If the hyperlink lacks its image or link label, nothing here is updated, including the
		// text of _lblDataElement.
		if (lblImage != null && lblLink != null) {
			if (de != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_DATAELEMENT));
				lblImage.setImage(_labelProvider.getImage(de.getOwner()));
				lblLink.setText(_labelProvider.getText(de.getOwner()));
				// The tooltip repeats the link text, so a truncated name can still be read in
				// full.
				lblLink.setToolTipText(lblLink.getText());
			}
			else {
				// With no data element, the image, link text and tooltip are cleared, and the
				// label switches to the no-data-element wording.
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_NODATAELEMENT));
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText("");
			}
			if (_lblDataElement != null) {
				// The current label text is passed with the link label to the label provider's
				// accessibility call.
				_labelProvider.getAccessibility(lblLink, lblText.getText());
			}
			// The hyperlink is redrawn so the changed image and text are shown.
			redrawComposite(_linkDataElement);
		}
	}

	/**
	 * Update the position type
	 */
	private void updatePositionType() {
		_cbbPositionType.select(_eLocalObject.getPositionType().getValue());
	}

	/**
	 * Update the line position
	 */
	private void updatePosLine() {
		// With no field selected, the text becomes empty. setText is skipped when the text already
		// matches, so an unchanged field raises no modify event.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLinePosition());
		if (!txt.equals(_txtLabelLineNumber.getText()))
			_txtLabelLineNumber.setText(txt);
	}

	/**
	 * Update the column position
	 */
	private void updatePosCol() {
		// Same compare-before-set pattern as updatePosLine; handleFocusLost also calls this to
		// undo a non-numeric entry.
		String txt =
				_eLocalObject == null ? "" : convertNull(_eLocalObject.getColumnPosition());
		if (!txt.equals(_txtLabelColumNumber.getText()))
			_txtLabelColumNumber.setText(txt);
	}

	/**
	 * Update the horizontal repetition
	 */
	private void updateHorRepet() {
		// Also called from handleFocusLost to restore the stored repetition count after invalid
		// input.
		String txt =
				_eLocalObject == null ? "" : convertNull(_eLocalObject.getHorizontalRepetition());
		if (!txt.equals(_txtHorizRepet.getText()))
			_txtHorizRepet.setText(txt);
	}

	/**
	 * Update the vertical repetition
	 */
	private void updateVertRepet() {
		// Also called from handleFocusLost to restore the stored vertical repetition after invalid
		// input.
		String txt =
				_eLocalObject == null ? "" : convertNull(_eLocalObject.getVerticalRepetition());
		if (!txt.equals(_txtVertRepet.getText()))
			_txtVertRepet.setText(txt);
	}

	/**
	 * Update the field intensity attribute
	 */
	private void updateFieldIntensityAtt() {
		// Both attribute groups use the index-equals-value rule described at the field type combo.
		_cbbFieldIntensityAtt
				.select(_eLocalObject.getFieldIntensityAtt().getValue());
	}

	/**
	 * Update the field presentation attribute
	 */
	private void updateFieldPresentationAtt() {
		_cbbFieldPresentationAtt.select(_eLocalObject.getFieldPresentationAtt()
				.getValue());
	}

	/**
	 * Update the field color attribute
	 */
	private void updateFieldColorAtt() {
		_cbbFieldColorAtt.select(_eLocalObject.getFieldColorAtt().getValue());
	}

	/**
	 * Update the label intensity attribute
	 */
	private void updateLabelIntensityAtt() {
		_cbbLabelIntensityAtt.select(_eLocalObject.getLabelIntensityAtt().getValue());
	}

	/**
	 * Update the label presentation attribute
	 */
	private void updateLabelPresentationAtt() {
		_cbbLabelPresentationAtt.select(_eLocalObject.getLabelPresentationAtt()
				.getValue());
	}

	/**
	 * Update the label color attribute
	 */
	private void updateLabelColorAtt() {
		_cbbLabelColorAtt.select(_eLocalObject.getLabelColorAtt().getValue());
	}

	/**
	 * Update the presentation
	 */
	private void updatePresentation() {
		_cbbLabelPresentation.select(_eLocalObject.getLabelPresentation().getValue());
	}

	/**
	 * Update the simulation value
	 */
	private void updateSimulationValue() {
		// Compare-before-set, as for the other texts, so the untrimmed stored value is shown
		// exactly.
		String txt =
				_eLocalObject == null ? "" : convertNull(_eLocalObject.getSimulationValue());
		if (!txt.equals(_txtSimulationValue.getText()))
			_txtSimulationValue.setText(txt);
	}

	/**
	 * Update the initial value
	 */
	private void updateInitialValue() {
		String txt =
				_eLocalObject == null ? "" : convertNull(_eLocalObject.getInitialValue());
		if (!txt.equals(_txtInitialValue.getText()))
			_txtInitialValue.setText(txt);
	}

	/**
	 * Update the cursor
	 */
	private void updateCursor() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getCursor());
		if (!txt.equals(_txtCursor.getText()))
			_txtCursor.setText(txt);
	}

	/**
	 * Update the indicator number
	 */
	private void updateIndicatorNumber() {
		// The indicator position text is filled here, but its enabled state is decided separately
		// in enableFields.
		String txt =
				_eLocalObject == null ? "" : convertNull(_eLocalObject.getIndAttributePosition());
		if (!txt.equals(_txtIndicatorNumber.getText()))
			_txtIndicatorNumber.setText(txt);
	}

	/**
	 * Dispatches a button event coming from the data element link
	 */
	public void handleButton(SelectionEvent e) {
		// Only buttons whose parent is the hyperlink, such as its change button, are dispatched;
		// any other source is ignored.
		if (e.getSource() instanceof Button) {
			Button aButton = ((Button) e.getSource());
			if (aButton.getParent() == _linkDataElement) {
				handleButtonDataElement(e);
			}
		}
	}

	/**
	 * Handle the button on data element link
	 */
	private void handleButtonDataElement(SelectionEvent e) {
		// The dialog is opened on the section control's shell, while the More button uses the
		// active workbench window's shell.
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null, feature2 = null;
		Object value = null, value2 = null;
		// Any other button of the hyperlink leaves feature null, so no command is issued.
		if (e.getSource() == _linkDataElement.getChangeButton()) {
			String type = DataElement.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell,
					_editorData, type, SWT.SINGLE);
			// Cancelling the dialog leaves feature null, so the model is untouched.
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacCELineField_DataElement();
				feature2 = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
				// The first selected element is used. Its document is loaded through the editor's
				// paths, and the result is treated as a DataElement.
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
				
				// to have correct CELine field type value
				value2 = PacScreenFieldTypeValues._STANDARD_LITERAL;
				value2 =  PacScreenFieldTypeValues._STANDARD_LITERAL;
				// The field type follows the chosen element's name: "ERMSG" gives ERR_MSG, "LIERR"
				// gives LI_ERR, and any other name gives STANDARD.
				if (((DataElement) value).getName().equals("ERMSG")) {
					value2 = PacScreenFieldTypeValues._ERR_MSG_LITERAL;
				}
				if (((DataElement) value).getName().equals("LIERR")) {
					value2 = PacScreenFieldTypeValues._LI_ERR_LITERAL;
				}
			}
		}
		if (feature != null) {
			// The data element is written first, then the matching field type, so the type combo
			// agrees with the new link.
			setCommand(_eLocalObject, feature, value);
			if (feature != null) {
				setCommand(_eLocalObject, feature2, value2);
			}

			// This path refreshes sections with true, unlike the false used after text and combo
			// edits.
			if (feature == PacbasePackage.eINSTANCE.getPacCELineField_DataElement())
				getPage().refreshSections(true);
		}
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(org.eclipse.swt.widgets.Control)
	 */
	@Override
	public void handleHyperlink(Control linkLabel) {
		// Clicking the link opens an editor on the linked data element. With no data element, the
		// click does nothing.
		DataElement de = _eLocalObject.getDataElement();
		if (de != null)
			openEditor(de);
	}
}
