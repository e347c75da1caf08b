/*
 * Builds and drives an editor section for one call line of a dialog or dialog server. It lays out
 * grouped SWT widgets, fills them from the line held in _eLocalObject, and turns user edits back
 * into model changes. createClient builds the groups, and refresh copies each feature of
 * _eLocalObject into its widget. The focus-lost, combo, radio and hyperlink-button handlers
 * compare widget content with the model and, on a difference, call setCommand with a
 * PacbasePackage feature before asking the page to refresh its sections. Several combos load
 * client or server value lists depending on whether _eRadicalObject is a PacAbstractDialog or a
 * PacAbstractDialogServer, so that object must be set before the groups are created. Data element
 * call lines have no aggregate of their own, so getSegment and getLogicalView find one by matching
 * segment codes against the owning dialog's other lines.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineServerCall;
import com.ibm.pdp.mdl.pacbase.PacClientDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacClientOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacClientReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenCategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenControlBreakValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenGenerationLimitValues;
import com.ibm.pdp.mdl.pacbase.PacScreenRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacServerDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacServerOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacServerReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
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

/**
 * Edit section for the call lines of a client or server:
 * segment, server, data element and logical view calls.
 */
public abstract class CSLineAbstractCallEditSection extends AbstractEditSection implements IPTHyperlinkListener {
		
	// GROUPS 
	protected Composite _idComposite;
	/**
	 * Outer composite of the segment group, filled by createGroupSegment; each group keeps its
	 * outer composite in a field like this one.
	 */
	protected Composite _segemntComposite;
	protected Composite _logicalViewComposite;
	protected Composite _logicalComposite;
	protected Composite _dbdComposite;
	protected Composite _serverComposite;
	protected Composite _physicalComposite;
	/**
	 * Outer composite of the access key filling group; the nested data element subgroup is held
	 * separately in _accessKeyComposite, which handleCkbString redraws.
	 */
	protected Composite _keyComposite;
	protected Composite _accessKeyComposite;
	
	// LABELS
	protected Label _lblSegmentCode;
	/**
	 * Its text switches between the segment and no-segment labels in updateLinkSegment, and it
	 * also gives the accessible name of the segment link.
	 */
	protected Label _lblSegment;
	protected Label _lblLogicalView;
	protected Label _lblServer;
	/**
	 * Line number label; the matching text field is limited to two characters and parsed as an
	 * Integer on focus loss.
	 */
	protected Label _lblLineNumber;
	protected Label _lblPreviousSegmentCode;
	protected Label _lblGenerateLevel;
	protected Label _lblAccessKey;
	protected Label _lblAccessKeySource;
	protected Label _lblDataElement;
	/**
	 * Read for the accessible name of the block base link, and checked for null before use in
	 * updateLinkDBB.
	 */
	protected Label _lblBlockBase;
	protected Label _lblExternalName;
	
	// PT HYPERLINK
	protected PTHyperlink _linkSegment;
	protected PTHyperlink _linkLogicalView;
	/**
	 * Key link, created by createKeyComposite inside the data element subgroup;
	 * handleCkbDataElement and updateLinkKey check it for null before touching its buttons.
	 */
	protected PTHyperlink _linkKey;
	protected PTHyperlink _linkDBB;
	/**
	 * Server link, created only by createServerComposite, which this class never calls; while it
	 * is null, handleButton never routes a press to handleButtonServer.
	 */
	protected PTHyperlink _linkServer;
	
	// COMBOS
	protected Combo _cbbCategory;
	protected Combo _cbbGenerationLimitation;
	protected Combo _cbbReceptionUse;
	protected Combo _cbbDisplayUse;
	protected Combo _cbbControlBreak;
	protected Combo _cbbOrganization;
	protected Combo _cbbDescriptionType;
	protected Combo _cbbSubSchema;
	protected Combo _cbbRecordType;
	
	// TEXT
	protected Text _txtSegmentCode;
	protected Text _txtLineNumber;
	protected Text _txtPreviousSegmentCode;
	protected Text _txtGenerateLevel;
	/**
	 * Literal access key text; it starts disabled and read-only, and only handleCkbString switches
	 * it on when the string option applies.
	 */
	protected Text _txtAccessKey;
	protected Text _txtAccessKeySource;
	protected Text _txtExternalName;
	
	// CHECKBOX
	protected Button _ckbDataElement;
	protected Button _ckbString;
	
	// Label provider
	protected PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);
	
	// Variables
	protected PacAbstractCSLine _eLocalObject;
	
	// copyright string
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor
	 * @param editorData
	 */
	public CSLineAbstractCallEditSection(PTEditorData editorData) {
		// Only passes the editor data up; no widget exists until createClient runs.
		super(editorData);
	}

	/**
	 * Builds one two-column main composite and stacks the groups top to bottom: segment, logical
	 * view, server, data base block, ID, access key filling, logical and physical. Each group
	 * composite spans both columns, so each group takes a full row. The group builders are
	 * protected so subclasses can change or empty them, but the refresh and update methods assume
	 * the widgets they touch were created here.
	 */
	@Override
	protected Composite createClient(Composite parent) {
		
		_mainComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// Creating the segment group first also creates _linkSegment, which createGroupSegment
		// needs before it can name the change button for accessibility.
		createGroupSegment(_mainComposite);
		
		createGroupLogicalView(_mainComposite);
		
		createGroupServer(_mainComposite);
		
		createGroupDataBaseBlock(_mainComposite);
		
		createGroupId(_mainComposite);
		
		createGroupAccessKeyFilling(_mainComposite);
		
		createGroupLogical(_mainComposite);
		
		createGroupPhysical(_mainComposite);
	
		// Called after all groups are built, so every child widget already exists when borders are
		// painted.
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Creates a group "ID"
	 * Screen
	 * 		- Category<<List>> 
	 * 		- Segment code <<Text>>
	 * 		- Line number <<Text>>
	 */
	protected void createGroupId(Composite parent) {

		// Uses the two-level layout shared by all groups: an outer two-column composite spanning
		// the parent's row, holding a Group laid out in four columns so label and field pairs sit
		// side by side.
		_idComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_idComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_idComposite.setLayoutData(gridData);

		String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_ID);
		Group grpId = fWf.createGroup(_idComposite, idHeader);

		gridLayout = new GridLayout();
		// With four columns, category and segment code share the first row of the group and line
		// number starts the second.
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpId.setLayout(gridLayout);

		GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData1.horizontalSpan = 2;
		grpId.setLayoutData(gridData1);
				
		// The label text comes from getCategorylabel so a subclass can rename the field without
		// rebuilding this group.
		fWf.createLabel(grpId, getCategorylabel(), SWT.CENTER);
		_cbbCategory = PTWidgetTool.createCombo(grpId, 1);
		// Items are loaded in PacScreenCategoryNatureValues.VALUES order; updateCategory selects
		// by the enum's value and handleComboSelected reads VALUES at the selection index, so both
		// depend on that order.
		ComboLoader.loadCombo(_cbbCategory, PacScreenCategoryNatureValues.VALUES, PacScreenCategoryNatureValues.class);
		addSelectionListener(_cbbCategory);

		_lblSegmentCode = fWf.createLabel(grpId, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT_CODE));
		_txtSegmentCode = createText(grpId, 1);
		// Segment codes are limited to four characters in the widget; handleFocusLost stores the
		// trimmed text without further checks.
		_txtSegmentCode.setTextLimit(4);
		addFocusListener(_txtSegmentCode);
		
		_lblLineNumber = fWf.createLabel(grpId, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_LINE_NUMBER));
		_txtLineNumber = createText(grpId, 1);
		// Two characters keep numeric input between 0 and 99; non-numeric input is rejected later
		// by the Integer parse in handleFocusLost.
		_txtLineNumber.setTextLimit(2);
		addFocusListener(_txtLineNumber);
		
		fWf.paintBordersFor(_idComposite);
		fWf.paintBordersFor(grpId);
	}

	/**
	 * Manage title of property "Category"
	 * @return label
	 */
	protected String getCategorylabel() {
		// Overridable label for the category field; the default reads the CSLine category key.
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_CATEGORY);
	}
	
	/**
	 * Creates a group "Segment"
	 * Screen
	 * 		- Segment
	 * 			- Link
	 */
	protected void createGroupSegment(Composite parent) {

		// Builds the segment group, whose single row holds the segment label and the hyperlink
		// created by createSegmentComposite.
		_segemntComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_segemntComposite.setLayout(gridLayout);

		GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grSegmentData.horizontalSpan = 2;
		_segemntComposite.setLayoutData(grSegmentData);

		String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SEGMENT_HEADER);
		Group grpSegment = fWf.createGroup(_segemntComposite, idHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpSegment.setLayout(gridLayout);

		GridData grSegmentData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grSegmentData1.horizontalSpan = 2;
		grpSegment.setLayoutData(grSegmentData1);

		// The label is created before the hyperlink so it takes the column to its left;
		// updateLinkSegment later swaps its text between segment and no-segment wording.
		_lblSegment = fWf.createLabel(grpSegment, PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SEGMENT));

		createSegmentComposite(grpSegment);
		
		// Must follow createSegmentComposite, because _linkSegment is null until that call; the
		// change button is named after the label for screen readers.
		addAccessibleListener(_linkSegment.getChangeButton(), _lblSegment.getText());
		
		fWf.paintBordersFor(_segemntComposite);
		fWf.paintBordersFor(grpSegment);
	}
	
	/**
	 * Creates a group "Logical View"
	 * Screen
	 * 		- Logical View
	 * 			- Link
	 */
	protected void createGroupLogicalView(Composite parent) {

		// Builds the logical view group with the same outer composite and four-column Group layout
		// as the segment group.
		_logicalViewComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_logicalViewComposite.setLayout(gridLayout);

		GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grSegmentData.horizontalSpan = 2;
		_logicalViewComposite.setLayoutData(grSegmentData);

		String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_LOGICAL_VIEW_HEADER);
		Group grpLogicalView = fWf.createGroup(_logicalViewComposite, idHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpLogicalView.setLayout(gridLayout);

		GridData grSegmentData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grSegmentData1.horizontalSpan = 2;
		grpLogicalView.setLayoutData(grSegmentData1);

		_lblLogicalView = fWf.createLabel(grpLogicalView, PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_LOGICAL_VIEW));

		// Creates _linkLogicalView, which the next statement reads, so the order of these two
		// calls matters.
		createLogicalViewComposite(grpLogicalView);
		
		addAccessibleListener(_linkLogicalView.getChangeButton(), _lblLogicalView.getText());
		
		fWf.paintBordersFor(_logicalViewComposite);
		fWf.paintBordersFor(grpLogicalView);
	}
	
	/**
	 * Creates a group "Server"; does nothing by default
	 */
	protected void createGroupServer(Composite parent) {}

	/**
	 * Creates a group "Segment" composite
	 * Screen
	 * 		- Segment
	 * 			- Link
	 */
	protected void createSegmentComposite(Composite container) {
		// Segment and server links pass false and true to PTHyperlink, the key and block base
		// links pass true and true, and the logical view link passes only false.
		_linkSegment = new PTHyperlink(container, this, fWf, false, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkSegment.setLayoutData(gridData);
	}
	
	/**
	 * Creates a group "Logical View" composite
	 * Screen
	 * 		- Logical View
	 * 			- Link
	 */
	protected void createLogicalViewComposite(Composite container) {
		// Built with a single flag, unlike the other links; handleButtonLogicalView treats a press
		// on any of its buttons as a request to choose a logical view.
		_linkLogicalView = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkLogicalView.setLayoutData(gridData);
	}
	
	/**
	 * Creates a group "Access Key" composite
	 * Screen
	 * 		- Access Key
	 * 			- Link
	 */
	protected void createKeyComposite(Composite container) {
		// Placed inside the data element subgroup next to the data element radio button; its
		// change and remove buttons are enabled only through handleCkbDataElement.
		_linkKey = new PTHyperlink(container, this, fWf, true, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkKey.setLayoutData(gridData);
	}
	
	/**
	 * Creates a group "Data base block" composite
	 * Screen
	 * 		- Data base block
	 * 			- Link
	 */
	protected void createDataBaseBlockComposite(Composite container) {
		// Its change button picks a PacBlockBase, and its remove button clears the block base and
		// resets the record type in handleButtonDBB.
		_linkDBB = new PTHyperlink(container, this, fWf, true, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkDBB.setLayoutData(gridData);
	}
	
	/**
	 * Creates a group "Server" composite
	 * Screen
	 * 		- Server
	 * 			- Link
	 */
	protected void createServerComposite(Composite container) {
		// When created, handleButton routes its change and remove buttons to handleButtonServer.
		_linkServer = new PTHyperlink(container, this, fWf, false, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkServer.setLayoutData(gridData);
	}

	/**
	 * Creates a group "Physical"
	 * Screen
	 * 		- Organization<<list>>
	 * 		- Description Type<<list>>
	 * 		- External Name<<Text>>
	 */
	protected void createGroupPhysical(Composite parent) {

		// Builds the physical group: organization, description type and external name.
		_physicalComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_physicalComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_physicalComposite.setLayoutData(gridData);

		String phyHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_PHYSICAL);
		Group grpPhysical = fWf.createGroup(_physicalComposite, phyHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpPhysical.setLayout(gridLayout);

		GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData1.horizontalSpan = 2;
		grpPhysical.setLayoutData(gridData1);

		fWf.createLabel(grpPhysical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_ORGANIZATION), SWT.CENTER);
		_cbbOrganization = PTWidgetTool.createCombo(grpPhysical, 1);
		// Client and server organizations use different value lists; if _eRadicalObject is neither
		// type the combo stays empty and updateOrganization selects nothing.
		if(_eRadicalObject instanceof PacAbstractDialog){
			ComboLoader.loadCombo(_cbbOrganization, PacClientOrganizationValues.VALUES, PacClientOrganizationValues.class);
		}else if(_eRadicalObject instanceof PacAbstractDialogServer){
			ComboLoader.loadCombo(_cbbOrganization, PacServerOrganizationValues.VALUES, PacServerOrganizationValues.class);
		}
		// When isOrganizationEditable returns false no selection listener is attached, so choices
		// made in the combo never reach handleComboSelected.
		if(isOrganizationEditable()){
			addSelectionListener(_cbbOrganization);
			_cbbOrganization.setEnabled(isOrganizationEditable());
		}
		
		fWf.createLabel(grpPhysical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DESCRIPTION_TYPE), SWT.CENTER);
		_cbbDescriptionType = PTWidgetTool.createCombo(grpPhysical, 1);
		// Description type values are shared by clients and servers, unlike the organization lists
		// above.
		ComboLoader.loadCombo(_cbbDescriptionType, PacScreenDescriptionTypeValues.VALUES, PacScreenDescriptionTypeValues.class);
		addSelectionListener(_cbbDescriptionType);
		
		_lblExternalName = fWf.createLabel(grpPhysical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_EXTERNAL_NAME));
		// External name is limited to eight characters; besides user input,
		// updateExternalNameCommand can fill it from a block base or logical view name.
		_txtExternalName = createText(grpPhysical, 3);
		_txtExternalName.setTextLimit(8);
		addFocusListener(_txtExternalName);
		
		fWf.paintBordersFor(_physicalComposite);
		fWf.paintBordersFor(grpPhysical);
	}
	
	/**
	 * Return true if the organization field is editable
	 * @return true if the organization field is editable
	 */
	protected boolean isOrganizationEditable() {
		// Always true here; a subclass returns false to have createGroupPhysical leave the
		// organization combo without a listener.
		return true;
	}

	/**
	 * Creates a group "Logical"
	 * Screen
	 * 		- Generation limitation<<list>>
	 * 		- Control Break<<list>>
	 * 		- Sub Schema<<list>>
	 * 		- Generation Level<<Text>>
	 */
	protected void createGroupLogical(Composite parent) {

		// Builds the logical group: generation limitation, control break and sub-schema combos
		// plus the generation level text.
		_logicalComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_logicalComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_logicalComposite.setLayoutData(gridData);

		String logHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_LOGICAL);
		Group grpLogical = fWf.createGroup(_logicalComposite, logHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpLogical.setLayout(gridLayout);

		GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData1.horizontalSpan = 2;
		grpLogical.setLayoutData(gridData1);

		fWf.createLabel(grpLogical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_GENERATION_LIMITATION), SWT.CENTER);
		_cbbGenerationLimitation = PTWidgetTool.createCombo(grpLogical, 1);
		// Loaded from PacScreenGenerationLimitValues.VALUES; updateGenerationLimitation selects by
		// enum value and handleComboSelected maps the index back through the same list.
		ComboLoader.loadCombo(_cbbGenerationLimitation, PacScreenGenerationLimitValues.VALUES, PacScreenGenerationLimitValues.class);
		addSelectionListener(_cbbGenerationLimitation);

		fWf.createLabel(grpLogical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_CONTROL_BREAK), SWT.CENTER);
		_cbbControlBreak = PTWidgetTool.createCombo(grpLogical, 1);
		ComboLoader.loadCombo(_cbbControlBreak, PacScreenControlBreakValues.VALUES, PacScreenControlBreakValues.class);
		addSelectionListener(_cbbControlBreak);

		fWf.createLabel(grpLogical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SUB_SCHEMA), SWT.CENTER);
		_cbbSubSchema = PTWidgetTool.createCombo(grpLogical, 1);
		ComboLoader.loadCombo(_cbbSubSchema, PacScreenSubSchemaValues.VALUES, PacScreenSubSchemaValues.class);
		addSelectionListener(_cbbSubSchema);
				
		_lblGenerateLevel = fWf.createLabel(grpLogical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_GENERATE_LEVEL));
		_txtGenerateLevel = createText(grpLogical, 1);
		// Two characters at most; an empty entry is stored as 10 by handleFocusLost.
		_txtGenerateLevel.setTextLimit(2);
		addFocusListener(_txtGenerateLevel);
		
		fWf.paintBordersFor(grpLogical);
		fWf.paintBordersFor(_logicalComposite);
	}
	
	/**
	 * Creates a group "Data base block"
	 * Screen
	 * 		- Data base block
	 * 			- Link
	 * 		- Table/View<<list>>
	 */
	protected void createGroupDataBaseBlock(Composite parent) {

		// Builds the data base block group: the block base hyperlink and the table or view combo,
		// which isDBDNeeded and the organization rules tie to H or D organizations.
		_dbdComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_dbdComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_dbdComposite.setLayoutData(gridData);

		String logHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATA_BASE);
		Group grpDBD = fWf.createGroup(_dbdComposite, logHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpDBD.setLayout(gridLayout);

		GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData1.horizontalSpan = 2;
		grpDBD.setLayoutData(gridData1);

		_lblBlockBase = fWf.createLabel(grpDBD, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_BLOCK_BASE));
		
		// Creates _linkDBB, which the accessibility calls below read, so it must run first.
		createDataBaseBlockComposite(grpDBD);
		
		// Both buttons of the block link share the block base label as their accessible name.
		addAccessibleListener(_linkDBB.getChangeButton(), _lblBlockBase.getText());
		addAccessibleListener(_linkDBB.getRemoveButton(), _lblBlockBase.getText());
		
		fWf.createLabel(grpDBD, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_OR_VIEW), SWT.CENTER);
		_cbbRecordType = PTWidgetTool.createCombo(grpDBD, 1);
		// Record type choices; handleComboSelected and handleButtonDBB reset this value to
		// _NONE_LITERAL when the organization no longer allows a block or the block is removed.
		ComboLoader.loadCombo(_cbbRecordType, PacScreenRecordTypeValues.VALUES, PacScreenRecordTypeValues.class);
		addSelectionListener(_cbbRecordType);
		
		fWf.paintBordersFor(grpDBD);
		fWf.paintBordersFor(_dbdComposite);
	}

	/**
	 * Creates a group "Access Key Filling"
	 * Screen
	 * 		- Previous Segment Code<<Text>>
	 * 		- Reception Use<<list>>
	 * 		- Display Use<<list>>
	 * 		- Access Key Source<<Text>>
	 * 		- Data Element<<Group>>
	 */
	protected void createGroupAccessKeyFilling(Composite parent) {

		// Builds the access key filling group: previous segment code, reception use, display use,
		// access key source and the nested data element subgroup.
		_keyComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_keyComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_keyComposite.setLayoutData(gridData);

		String keyHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_ACCESS_KEY_FILLING);
		Group grpKey = fWf.createGroup(_keyComposite, keyHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpKey.setLayout(gridLayout);

		GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData1.horizontalSpan = 2;
		grpKey.setLayoutData(gridData1);

		_lblPreviousSegmentCode = fWf.createLabel(grpKey, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_PREVIOUS_SEGMENT_CODE));
		_txtPreviousSegmentCode = createText(grpKey, 3);	

		// Previous segment code is limited to four characters, the same as the segment code.
		_txtPreviousSegmentCode.setTextLimit(4);
		addFocusListener(_txtPreviousSegmentCode);
		
		fWf.createLabel(grpKey, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_RECEPTION_USE), SWT.CENTER);
		_cbbReceptionUse = PTWidgetTool.createCombo(grpKey, 1);
		// Reception and display use lists depend on whether _eRadicalObject is a client dialog or
		// a dialog server, mirroring the organization combo.
		if(_eRadicalObject instanceof PacAbstractDialog){
			ComboLoader.loadCombo(_cbbReceptionUse, PacClientReceptionUseValues.VALUES, PacClientReceptionUseValues.class);
		}else if(_eRadicalObject instanceof PacAbstractDialogServer){
			ComboLoader.loadCombo(_cbbReceptionUse, PacServerReceptionUseValues.VALUES, PacServerReceptionUseValues.class);
		}
		addSelectionListener(_cbbReceptionUse);

		fWf.createLabel(grpKey, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DISPLAY_USE), SWT.CENTER);
		_cbbDisplayUse = PTWidgetTool.createCombo(grpKey, 1);
		if(_eRadicalObject instanceof PacAbstractDialog){
			ComboLoader.loadCombo(_cbbDisplayUse, PacClientDisplayUseValues.VALUES, PacClientDisplayUseValues.class);
		}else if(_eRadicalObject instanceof PacAbstractDialogServer){
			ComboLoader.loadCombo(_cbbDisplayUse, PacServerDisplayUseValues.VALUES, PacServerDisplayUseValues.class);
		}
		addSelectionListener(_cbbDisplayUse);

		_lblAccessKeySource = fWf.createLabel(grpKey, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_ACCESS_KEY_SOURCE));
		_txtAccessKeySource = createText(grpKey, 3);	
		// Up to fourteen characters; the text can be typed or inserted by content assist, and
		// handleFocusLost may rewrite it into a stored code.
		_txtAccessKeySource.setTextLimit(14);
		addFocusListener(_txtAccessKeySource);
		
		// Content assist is enabled for the section before initContentAssistFor attaches it to the
		// access key source field; accepted proposals come back through setContentProposal.
		setContentAssistEnabled(true);
		initContentAssistFor(_txtAccessKeySource, new PTElementLabelProvider(16), null);
		
		// The data element subgroup is nested in this group, so it is built after the fields above
		// it and ends up below them.
		createGroupAccessKey(grpKey);

		fWf.paintBordersFor(_keyComposite);
		fWf.paintBordersFor(grpKey);
	}
	
	/**
	 * Creates a group "Access Key"
	 * Screen
	 * 		- Data Element
	 * 		- Access Key<<Text>> 
	 */
	private void createGroupAccessKey(Composite parent) {
		// Builds the subgroup that chooses between a data element reference, shown by _linkKey,
		// and a literal access key typed in _txtAccessKey.
		_accessKeyComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_accessKeyComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// Spans all four columns of the access key group so the subgroup takes a full row.
		gridData.horizontalSpan = 4;
		_accessKeyComposite.setLayoutData(gridData);

		String logHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATA_ELEMENT);
		Group grpAccKey = fWf.createGroup(_accessKeyComposite, logHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpAccKey.setLayout(gridLayout);

		GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData1.horizontalSpan = 2;
		grpAccKey.setLayoutData(gridData1);

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL);
		// The data element radio button comes first, with the key hyperlink to its right; the
		// string radio button and the literal key field form the second row of this two-column
		// Group.
		_ckbDataElement = fWf.createButton(grpAccKey, label, SWT.RADIO | SWT.LEFT);
		addSelectionListener(_ckbDataElement);
		
		createKeyComposite(grpAccKey);

		// The key link's change and remove buttons are named after the data element radio label
		// for accessibility.
		addAccessibleListener(_linkKey.getChangeButton(), label);
		addAccessibleListener(_linkKey.getRemoveButton(), label);
		
		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_NODATAELEMENT);
		_ckbString = fWf.createButton(grpAccKey, label, SWT.RADIO | SWT.LEFT);
		addSelectionListener(_ckbString);
		
		// The literal key starts disabled and read-only, limited to six characters;
		// handleCkbString enables it when the string option is chosen or when refresh finds a
		// non-empty key.
		_txtAccessKey = createText(grpAccKey, 1);
		_txtAccessKey.setTextLimit(6);
		_txtAccessKey.setEditable(false);
		_txtAccessKey.setEnabled(false);
		addFocusListener(_txtAccessKey);
		
		fWf.paintBordersFor(_accessKeyComposite);
		fWf.paintBordersFor(grpAccKey);
	}
		
	/**
	 * Manage focus gained event
	 * @param e
	 */
	protected void handleFocusGained(FocusEvent e) {
		
		// Every focus gain sets the inherited _entityType to "dataelement"; _dagAnddel is set to
		// true only for the access key source field, the one field given content assist.
		_entityType = "dataelement";
		if (e.widget == _txtAccessKeySource) {
			_dagAnddel = true;
		}
	}

	/**
	 * Runs when any registered text field loses focus. Each branch compares the trimmed widget
	 * text with the model value and, only on a difference, picks a feature and value; one
	 * setCommand at the end applies it. Branches that reject the input clear feature again, so
	 * nothing is written for them.
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		
		// Re-entry guard: the command and the section refresh below can reset texts or move focus
		// and fire another focus-lost event while this one is still running.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtExternalName) {
			newText = _txtExternalName.getText().trim();
			// The model value goes through convertNull before comparing, so only a real difference
			// produces a command.
			if (!newText.equals(convertNull(_eLocalObject.getExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_ExternalName();
				value = new String(newText);
			}
		}
		
		if (e.widget == _txtAccessKey) {
			newText = _txtAccessKey.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getAccessKey()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
				value = new String(newText);
				// A literal access key and a data element reference are kept exclusive: the data
				// element is cleared at once, with its own command and refresh, before the key
				// command is issued below.
				resetDataElement();
			}
		}
		
		if (e.widget == _txtAccessKeySource) {
			newText = _txtAccessKeySource.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getAccessKeySource()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKeySource();
				
				String dacode = "";
				String dagCode = "";
				// Util extracts a possible data aggregate code from the typed description; the
				// lookup below runs only if that code is non-blank and contains a lowercase
				// letter, and it matches the code's upper-case form against document names.
				dacode = Util.getPacDataAggregateFromDescription(newText);
				if (dacode != null && dacode.trim().length()>0 && dacode.matches(".*[a-z].*")) {
					PTLocation location = PTModelManager.getLocation(_eLocalObject.getLocation());
					List<?> _instances = null;
					// Every DataAggregate of the line's location is scanned from last to first,
					// but only documents whose project is among the editor paths count; the first
					// match ends the loop.
					_instances = location.getByType(DataAggregate.class.getSimpleName());

					List<String> paths = getEditorData().getPaths();
					for (int i = _instances.size() - 1; i >= 0; i--) {
						PTElement elem = (PTElement) _instances.get(i);
						Document metaDocument = elem.getDocument();
						if (paths.contains(metaDocument.getProject())) {
							if ( dacode.toUpperCase().equals(metaDocument.getName()) ) {
								// The matched document is loaded so the aggregate's own stored
								// name can replace the typed code.
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								dagCode = ((DataAggregate) radicalObject).getName();
								break;
							}
						}
					}
					// Only the first occurrence of the code is replaced. If Util returned "xy10"
					// for "xy10 rest" and the matched aggregate is named "XY10", before is "" and
					// after is " rest", giving "XY10 rest".
					if (dagCode.trim().length()>0){
						String before = newText.substring(0, newText.indexOf(dacode));
						String after = newText.substring(newText.indexOf(dacode) + dacode.length()); 
						newText = before + dagCode + after;
					}
				}
				
				// Verify if there is a data element code in the description
				String code = Util.getDataElementCode(this, _eLocalObject.getLocation(), Util.getPacDataElementFromSSNNDashCORUB(newText.trim()), newText);
				
				// When Util finds a data element code in the text, that code replaces the whole
				// description; otherwise the text, possibly rewritten above, is stored as it
				// stands.
				if(code.trim().length()>0) {
					newText = code;
				}				
				
				// Stored as the string itself; the comparison with the model was made before the
				// rewriting, so the stored value can differ from what the user typed.
				value = newText;
			}
		}
		
		if (e.widget == _txtPreviousSegmentCode) {
			newText = _txtPreviousSegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getPreviousSegmentCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_PreviousSegmentCode();
				value = new String(newText);
			}
		}
		
		if (e.widget == _txtSegmentCode) {
			newText = _txtSegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getSegmentCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_SegmentCode();
				value = new String(newText);
			}
		} 

		if (e.widget == _txtLineNumber) {
			newText = _txtLineNumber.getText().trim();
			// Line numbers are compared as text with the converted model value and stored as
			// Integer.
			if (!newText.equals(convertNull(_eLocalObject.getLineNumber()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_LineNumber();
				try {
					// An emptied line number defaults by line type: 0 for segment, server and
					// logical view calls and 1 for data element calls; any other line type keeps
					// the empty text and falls into the exception path.
					if (newText.length() == 0) {
						if(_eLocalObject instanceof PacCSLineSegmentCall || _eLocalObject instanceof PacCSLineServerCall || _eLocalObject instanceof PacCSLineLogicalViewCall){
							newText = "0";
						}
						if(_eLocalObject instanceof PacCSLineDataElementCall){
							newText = "1";
						}
					}
					// "7" becomes Integer 7; "7a" throws NumberFormatException, and the catch
					// restores the field from the model through updateLineNumber and clears
					// feature so nothing is written.
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateLineNumber();
					feature = null;
				}
			}
		}
	
		if (e.widget == _txtGenerateLevel) {
			newText = _txtGenerateLevel.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getGenerateLevel()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_GenerateLevel();
				try {
					if (newText.length() == 0) {
						// An emptied generation level becomes 10; text that is not a number is
						// undone from the model the same way as the line number.
						newText="10";
					}
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateGenerateLevel();
					feature = null;
				}
			}
		} 
				
		// Only the branch for the focused widget can set feature, so at most one command is issued
		// per event, followed by a refresh of the page's sections.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	/**
	 * Maps the chosen index back to an enum through VALUES.get, so combo items must stay in VALUES
	 * order. Line-level features are written on _eLocalObject itself, while reception use, display
	 * use and organization are written on the line's server or client usage and organization
	 * object, chosen by the type of _eRadicalObject.
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		Object o = null;
		EStructuralFeature feature = null;
		EStructuralFeature feature2 = null;
		EStructuralFeature feature3 = null;
		Object value = null;
		if (e.widget == _cbbCategory) {
			o = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_CategoryNature();
			value = PacScreenCategoryNatureValues.VALUES.get(_cbbCategory.getSelectionIndex());
		}
		if (e.widget == _cbbGenerationLimitation) {
			o = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_GenerationLimit();
			value = PacScreenGenerationLimitValues.VALUES.get(_cbbGenerationLimitation.getSelectionIndex());
		}
		if (e.widget == _cbbReceptionUse) {
			// Server objects are tested before client ones, so the server lists and features apply
			// whenever _eRadicalObject is a PacAbstractDialogServer.
			if(_eRadicalObject instanceof PacAbstractDialogServer){
				o = _eLocalObject.getServerUsageAndOrganization();
				feature = PacbasePackage.eINSTANCE.getPacServerUsageAndOrganization_ReceptionUse();
				value = PacServerReceptionUseValues.VALUES.get(_cbbReceptionUse.getSelectionIndex());
			}else if(_eRadicalObject instanceof PacAbstractDialog){
				o = _eLocalObject.getClientUsageAndOrganization();
				feature = PacbasePackage.eINSTANCE.getPacClientUsageAndOrganization_ReceptionUse();
				value = PacClientReceptionUseValues.VALUES.get(_cbbReceptionUse.getSelectionIndex());
			}
		}
		if (e.widget == _cbbDisplayUse) {
			if(_eRadicalObject instanceof PacAbstractDialogServer){
				o = _eLocalObject.getServerUsageAndOrganization();
				feature = PacbasePackage.eINSTANCE.getPacServerUsageAndOrganization_DisplayUse();
				value = PacServerDisplayUseValues.VALUES.get(_cbbDisplayUse.getSelectionIndex());
			}else if(_eRadicalObject instanceof PacAbstractDialog){
				o = _eLocalObject.getClientUsageAndOrganization();
				feature = PacbasePackage.eINSTANCE.getPacClientUsageAndOrganization_DisplayUse();
				value = PacClientDisplayUseValues.VALUES.get(_cbbDisplayUse.getSelectionIndex());
			}
		}
		if (e.widget == _cbbControlBreak) {
			o = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_ControlBreak();
			value = PacScreenControlBreakValues.VALUES.get(_cbbControlBreak.getSelectionIndex());
		}
		if (e.widget == _cbbOrganization) {
			if(_eRadicalObject instanceof PacAbstractDialogServer){
				o = _eLocalObject.getServerUsageAndOrganization();
				feature = PacbasePackage.eINSTANCE.getPacServerUsageAndOrganization_Organization();
				value = PacServerOrganizationValues.VALUES.get(_cbbOrganization.getSelectionIndex());
				// A server organization other than H or D queues two extra writes: the block base
				// is cleared and the record type set to NONE, since isDBDNeeded treats a block as
				// relevant only with those organizations.
				if ( !value.equals(PacServerOrganizationValues._H_LITERAL) && !value.equals(PacServerOrganizationValues._D_LITERAL)){
					feature2 = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
					feature3 = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
				}
			}else if(_eRadicalObject instanceof PacAbstractDialog){
				o = _eLocalObject.getClientUsageAndOrganization();
				feature = PacbasePackage.eINSTANCE.getPacClientUsageAndOrganization_Organization();
				value = PacClientOrganizationValues.VALUES.get(_cbbOrganization.getSelectionIndex());
				// For clients only H keeps the block base and record type; any other organization
				// clears both.
				if ( !value.equals(PacClientOrganizationValues._H_LITERAL)){
					feature2 = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
					feature3 = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
				}
			}
		}
		if (e.widget == _cbbDescriptionType) {
			o = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DescriptionType();
			value = PacScreenDescriptionTypeValues.VALUES.get(_cbbDescriptionType.getSelectionIndex());
		}
		if (e.widget == _cbbSubSchema) {
			o = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_SubSchema();
			value = PacScreenSubSchemaValues.VALUES.get(_cbbSubSchema.getSelectionIndex());
		}
		if (e.widget == _cbbRecordType) {
			o = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
			value = PacScreenRecordTypeValues.VALUES.get(_cbbRecordType.getSelectionIndex());
		}
		if (feature != null) {
			// The main value is written first, on the usage object or the line; the block base and
			// record type resets follow as separate commands on the line itself.
			setCommand((EObject) o, feature, value);
			if(feature2!=null){
				setCommand(_eLocalObject, feature2, null);
			}
			if(feature3!=null){
				setCommand(_eLocalObject, feature3, PacScreenRecordTypeValues._NONE_LITERAL);
			}
			getPage().refreshSections(false);
		}
	}

	/**
	 * Enable or disable the fields
	 */
	@Override
	protected abstract void enableFields(boolean enabled);
	
	/**
	 * Tells whether a data base block applies to this line. A server-owned line needs one when its
	 * organization is H or D. A client-owned line needs one only when its organization is H and
	 * PacTransformationDialog classes the owning dialog as a server dialog or screen. A null line
	 * or any other owner gives false.
	 */
	public boolean isDBDNeeded(){
		if (_eLocalObject != null) {
			if (_eLocalObject.getOwner() instanceof PacAbstractDialogServer) {
				// For a server line, organization D returns true here; any other literal except H
				// falls through to false.
				if ((_eLocalObject.getServerUsageAndOrganization().getOrganization().equals(PacServerOrganizationValues._H_LITERAL))
						|| (_eLocalObject.getServerUsageAndOrganization().getOrganization().equals(PacServerOrganizationValues._D_LITERAL))) {
					return true;
				}
			} else if (_eLocalObject.getOwner() instanceof PacAbstractDialog) {
				PacAbstractDialog dialog = (PacAbstractDialog) _eLocalObject.getOwner();
				if (PacTransformationDialog.isServerDialogOrScreen(dialog)) {
					if ((_eLocalObject.getClientUsageAndOrganization().getOrganization().equals(PacClientOrganizationValues._H_LITERAL))) {
						return true;
					}
				}		
			}
		}
		return false;
	}

	/**
	 * Copies model values into the widgets when a line is set; with no line nothing is touched and
	 * the widgets keep their last content. updateAccessKey runs before updateLinkKey, so the radio
	 * buttons end as updateLinkKey sets them: data element selected exactly when the line has a
	 * data element.
	 */
	@Override
	public void refresh() {
		
		if (_eLocalObject != null) {
			// The link updates can issue commands of their own: the logical view and block base
			// updates fill an empty external name from the linked object's name.
			updateLinkSegment();
			updateLinkLogicalView();
			updateLinkDBB();
			updateLinkServer();
			updateLineNumber();
			updateSegmentCode();
			updatePreviousSegmentCode();
			updateGenerateLevel();
			updateAccessKeySource();
			updateExternalName();
			updateTableOrView();
			updateCategory();
			updateGenerationLimitation();
			updateReceptionUse();
			updateDisplayUse();
			updateControlBreak();
			updateOrganization();
			updateDescriptionType();
			updateSubSchema();
			updateTableOrView();
			updateAccessKey();
			updateLinkKey();
		}
	}
	
	/**
	 * Manage txt segment
	 */
	protected void updateLinkSegment() {
		// Update GUI
		if (_eLocalObject instanceof PacCSLineSegmentCall || _eLocalObject instanceof PacCSLineServerCall) {
			// Only segment and server call lines hold their own segment; for them the label, image
			// and link text follow that segment.
			DataAggregate segment = null;
			if (_eLocalObject instanceof PacCSLineSegmentCall) {
				segment = ((PacCSLineSegmentCall) _eLocalObject).getSegment();
			} else if (_eLocalObject instanceof PacCSLineServerCall) {
				segment = ((PacCSLineServerCall) _eLocalObject).getSegment();
			}

			Label lblText = _lblSegment;
			Label lblImage = _linkSegment.getImageLabel();
			LinkLabel lblLink = _linkSegment.getLinkLabel();
			// If the hyperlink lacks an image or link label nothing is updated, not even the key
			// buttons.
			if (lblImage != null && lblLink != null) {
				if (segment != null) {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT));
					// Image and text come from the segment's owner rather than from the
					// DataAggregate itself.
					lblImage.setImage(_labelProvider.getImage(segment.getOwner()));
					lblLink.setText(_labelProvider.getText(segment.getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_NOSEGMENT));
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				_labelProvider.getAccessibility(lblLink, _lblSegment.getText());
				redrawComposite(_linkSegment);
				// The key link buttons are enabled only when a segment exists to choose a data
				// element from.
				handleCkbDataElement(segment != null);
			}	
		} 
		// A data element call line borrows the aggregate of the segment, server or logical view
		// line sharing its segment code.
		if(_eLocalObject instanceof PacCSLineDataElementCall){
			handleCkbDataElement(getSegment() != null || getLogicalView() != null);
		}
	}
	
	/**
	 * Manage txt logical view
	 */
	protected void updateLinkLogicalView() {
		// Update GUI
		if (_eLocalObject instanceof PacCSLineLogicalViewCall) {
			// Same pattern as the segment link, for logical view call lines only.
			DataAggregate logicalView = ((PacCSLineLogicalViewCall) _eLocalObject).getLogicalView();

			Label lblText = _lblLogicalView;
			Label lblImage = _linkLogicalView.getImageLabel();
			LinkLabel lblLink = _linkLogicalView.getLinkLabel();
			if (lblImage != null && lblLink != null) {
				if (logicalView != null) {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_LOGICAL_VIEW));
					lblImage.setImage(_labelProvider.getImage(logicalView.getOwner()));
					lblLink.setText(_labelProvider.getText(logicalView.getOwner()));
					lblLink.setToolTipText(lblLink.getText());
					
					PacCSLineLogicalViewCall csline = (PacCSLineLogicalViewCall) _eLocalObject;
					// An external name that is an empty string, not null, is filled with the
					// logical view's name through a model command; a null external name is left as
					// it is.
					if(csline.getExternalName() != null && csline.getExternalName().trim().length() == 0){
						updateExternalName(logicalView);
					}	
				} else {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_NOLOGICALVIEW));
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				_labelProvider.getAccessibility(lblLink, _lblLogicalView.getText());
				redrawComposite(_linkLogicalView);
				handleCkbDataElement(logicalView != null);
			}	
		} 
		if(_eLocalObject instanceof PacCSLineDataElementCall){
			handleCkbDataElement(getLogicalView() != null);
		}
	}
	
	/**
	 * Manage txt server
	 */
	protected void updateLinkServer() {}

	/**
	 * Manage link access key 
	 */
	protected void updateLinkKey() {
		// Update GUI
		if (_linkKey != null && _eLocalObject instanceof PacAbstractCSLine) {
			// Skipped when _linkKey was never created.
			PacAbstractCSLine csline = _eLocalObject;
	
			Label lblImage = _linkKey.getImageLabel();
			LinkLabel lblLink = _linkKey.getLinkLabel();
			if (lblImage != null && lblLink != null) {
				if (csline.getDataElement() != null) {
					lblImage.setImage(_labelProvider.getImage(csline.getDataElement().getOwner()));
					lblLink.setText(_labelProvider.getText(csline.getDataElement().getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				// The accessible name joins the data element group label and the radio label with
				// no separator.
				_labelProvider.getAccessibility(lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATA_ELEMENT) + PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL));
				// The data element radio is selected exactly when a data element is set, and the
				// string radio gets the opposite; the key buttons are enabled only if, in
				// addition, a segment or logical view can be reached.
				_ckbDataElement.setSelection(csline.getDataElement() != null);
				handleCkbDataElement((getSegment() != null || getLogicalView() != null) && (csline.getDataElement() != null));
				_ckbString.setSelection(!_ckbDataElement.getSelection());
			}
		}
	}
	
	/**
	 * Manage link DBD
	 */
	protected void updateLinkDBB() {
		// Update GUI
		if (_eLocalObject instanceof PacAbstractCSLine) {
			// Shows the block base's owner in the block link, or clears the link when no block
			// base is set.
			PacAbstractCSLine csline = _eLocalObject;

			Label lblImage = _linkDBB.getImageLabel();
			LinkLabel lblLink = _linkDBB.getLinkLabel();
			if (lblImage != null && lblLink != null) {
				if (csline.getBlockBase() != null) {
					lblImage.setImage(_labelProvider.getImage(csline.getBlockBase().getOwner()));
					lblLink.setText(_labelProvider.getText(csline.getBlockBase().getOwner()));
					lblLink.setToolTipText(lblLink.getText());
					
					// As for the logical view, an empty but non-null external name is filled from
					// the block base name through a model command.
					if(csline.getExternalName() != null && csline.getExternalName().trim().length() == 0){
						updateExternalName(csline.getBlockBase());
					}
				} else {
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				// The accessible name is set only when the block base label exists.
				if(_lblBlockBase != null) {
					_labelProvider.getAccessibility(lblLink, _lblBlockBase.getText());
				}
				redrawComposite(_linkDBB);
			}
		}
	}
	
	/**
	 * Manage line number
	 */
	private void updateLineNumber() {
		// Update text edit
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLineNumber());
		// Text is set only on a difference, so an unchanged value does not reset the caret or fire
		// SWT modify events; the other text updates follow the same pattern.
		if (!txt.equals(_txtLineNumber.getText())) {
			_txtLineNumber.setText(txt);
		}
	}
	
	/**
	 * Manage generate level
	 */
	protected void updateGenerateLevel() {
		// Update text edit
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getGenerateLevel());
		if (!txt.equals(_txtGenerateLevel.getText())) {
			_txtGenerateLevel.setText(txt);
		}
	}
	
	/**
	 * Manage txt segment code
	 */
	protected void updateSegmentCode() {
		// Update text edit
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getSegmentCode());
		if (!txt.equals(_txtSegmentCode.getText())) {
			_txtSegmentCode.setText(txt);
		}
	}
	
	/**
	 * Manage combo table or view
	 */
	protected void updateTableOrView() {
		// Update combo
		_cbbRecordType.select(_eLocalObject.getRecordTypeValue().getValue());	
	}
	
	/**
	 * Manage txt previous segment code
	 */
	protected void updatePreviousSegmentCode() {
		// Update text edit
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getPreviousSegmentCode());
		if (!txt.equals(_txtPreviousSegmentCode.getText())) {
			_txtPreviousSegmentCode.setText(txt);
		}
	}

	/**
	 * Manage txt access key
	 */
	protected void updateAccessKey() {
		// Update text edit
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getAccessKey());
		// Model value null is shown as converted by convertNull.
		if (!txt.equals(_txtAccessKey.getText())) {
			_txtAccessKey.setText(txt);
		}
		// A non-empty key selects the string radio and enables the text field; an empty one
		// selects the data element radio and disables the field. updateLinkKey, run later in
		// refresh, may change the radio selection again.
		boolean isPresent = _txtAccessKey.getText().trim().length() == 0 ? false : true;
		_ckbString.setSelection(isPresent);
		handleCkbString(isPresent);
		_ckbDataElement.setSelection(!_ckbString.getSelection());
	}
	
	/**
	 * Manage txt access key source
	 */
	protected void updateAccessKeySource() {
		// Update text edit
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getAccessKeySource());
		if (!txt.equals(_txtAccessKeySource.getText())) {
			_txtAccessKeySource.setText(txt);
		}
	}
	
	/**
	 * Manage txt external name
	 */
	protected void updateExternalName() {
		// Update text edit
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName());
		if (!txt.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(txt);
		}
	}
	
	/**
	 * Manage combo category
	 */
	protected void updateCategory() {
		// Update combo
		_cbbCategory.select(_eLocalObject.getCategoryNature().getValue());
	}
	
	/**
	 * Manage combo genaration limitation
	 */
	protected void updateGenerationLimitation() {
		// Update combo
		_cbbGenerationLimitation.select(_eLocalObject.getGenerationLimit().getValue());	
	}
	
	/**
	 * Manage combo reception use
	 */
	protected void updateReceptionUse() {
		// Update combo
		if(_eRadicalObject instanceof PacAbstractDialogServer){
			// select takes the enum's value as the item index, so each literal's value must equal
			// its position in the VALUES list loaded by ComboLoader.
			_cbbReceptionUse.select(_eLocalObject.getServerUsageAndOrganization().getReceptionUse().getValue());
		}
		if(_eRadicalObject instanceof PacAbstractDialog){
			_cbbReceptionUse.select(_eLocalObject.getClientUsageAndOrganization().getReceptionUse().getValue());	
		}		
	}
	
	/**
	 * Manage combo display use
	 */
	protected void updateDisplayUse() {
		// Update combo
		if(_eRadicalObject instanceof PacAbstractDialogServer){
			_cbbDisplayUse.select(_eLocalObject.getServerUsageAndOrganization().getDisplayUse().getValue());
		}
		if(_eRadicalObject instanceof PacAbstractDialog){
			_cbbDisplayUse.select(_eLocalObject.getClientUsageAndOrganization().getDisplayUse().getValue());	
		}		
	}
	
	/**
	 * Manage combo Control Break
	 */
	protected void updateControlBreak() {
		// Update combo
		_cbbControlBreak.select(_eLocalObject.getControlBreak().getValue());	
	}
	
	/**
	 * Manage combo Organization
	 */
	protected void updateOrganization() {
		// Update combo
		if(_eRadicalObject instanceof PacAbstractDialogServer){
			// Uses the server or client usage object according to _eRadicalObject, the same choice
			// handleComboSelected makes when writing.
			_cbbOrganization.select(_eLocalObject.getServerUsageAndOrganization().getOrganization().getValue());
		}
		if(_eRadicalObject instanceof PacAbstractDialog){
			_cbbOrganization.select(_eLocalObject.getClientUsageAndOrganization().getOrganization().getValue());	
		}		
	}
	
	/**
	 * Manage combo Description Type
	 */
	protected void updateDescriptionType() {
		// Update combo
		_cbbDescriptionType.select(_eLocalObject.getDescriptionType().getValue());	
	}
	
	/**
	 * Manage combo Sub Schema
	 */
	protected void updateSubSchema() {
		// Update combo
		_cbbSubSchema.select(_eLocalObject.getSubSchema().getValue());
	}
	
	/**
	 * Update external name with block base name
	 * @param block
	 */
	private void updateExternalName(PacBlockBase block) {
		// A null block gives an empty name, which then overwrites a non-empty external name.
		String txt = block == null ? "" : convertNull(block.getName());
		updateExternalNameCommand(txt);
	}
	
	/**
	 * Update external name with logical view name
	 * @param logicalView
	 */
	private void updateExternalName(DataAggregate logicalView) {
		// A null logical view gives an empty name, handled the same way as a null block base.
		String txt = logicalView == null ? "" : convertNull(logicalView.getName());
		updateExternalNameCommand(txt);
	}
	
	/**
	 * Update command for externalName
	 * @param extName
	 */
	private void updateExternalNameCommand(String extName){
		EStructuralFeature feature = null;
		Object value = null;
		// Writes the name only when it differs from the model; since this runs from the link
		// updates inside refresh, the sections refresh it requests happens during a refresh.
		if (!extName.equals(convertNull(_eLocalObject.getExternalName()))) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_ExternalName();
			value = new String(extName);
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
		// The field is updated whether or not a command was needed, so afterwards it shows
		// extName.
		if (!extName.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(extName);
		}
	}

	/**
	 * Dispatches a hyperlink button press by comparing the button's parent with each link field; a
	 * link that was never built is null, never equals a real parent, and so is never chosen.
	 */
	public void handleButton(SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			// manage modification of source or target of a link
			Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkSegment) {
				handleButtonSegment(e, aButton);
			} 
			if (aButton.getParent() == _linkLogicalView) {
				handleButtonLogicalView(e);
			}
			if (aButton.getParent() == _linkServer) {
				handleButtonServer(e, aButton);
			}
			if (aButton.getParent() == _linkKey) {
				handleButtonKey(e, aButton);
			}
			if (aButton.getParent() == _linkDBB) {
				handleButtonDBB(e, aButton);
			}
		}
	}
	
	@Override
	public void handleButtonSelected(SelectionEvent e) {
		// The data element radio enables the key link only if a segment or logical view exists;
		// the string radio switches the literal key field. SWT sends selection events to both the
		// newly selected and the deselected radio, so both branches run on one change.
		if (e.widget == _ckbDataElement ) {
			handleCkbDataElement(_ckbDataElement.getSelection() && (getSegment() != null || getLogicalView() != null));
		}
		if (e.widget == _ckbString) {
			handleCkbString(_ckbString.getSelection());
		}
	}
	
	/**
	 * Manage change and remove buttons when the checkbox "DataElement" is checked
	 * @param value
	 */
	protected void handleCkbDataElement(boolean value){
		// Returns early when the key link was never created, so calls from the link updates are
		// harmless in that case.
		if(_linkKey == null){ return;}
		_linkKey.getChangeButton().setEnabled(value);
		_linkKey.getRemoveButton().setEnabled(value);
		redrawComposite(_linkKey);
	}
	
	/**
	 * Manage access key edit text feild when the checkbox "String" is checked
	 * @param value
	 */
	private void handleCkbString(boolean value){
		// Enabled and editable change together; the text is not cleared when disabled, so a
		// previous key stays visible.
		_txtAccessKey.setEnabled(value);
		_txtAccessKey.setEditable(value);
		redrawComposite(_accessKeyComposite);
	}
	
	/**
	 * Select a segment and set the feature to the radical object
	 */
	private void handleButtonSegment(SelectionEvent e, Button aButton) {

		// Only the change button of the segment link acts; any other button leaves feature null
		// and nothing happens.
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		if (aButton == _linkSegment.getChangeButton()) {
			String type = DataAggregate.class.getSimpleName();
			// Lists DataAggregate elements; the first selected element's document is loaded
			// against the editor paths and becomes the segment.
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, 4, false);
			if (dialog.open() == Window.OK) {
				// The feature depends on the line type; for a line of neither type feature stays
				// null even after OK, and nothing is written.
				if (_eLocalObject instanceof PacCSLineSegmentCall) {
					feature = PacbasePackage.eINSTANCE.getPacCSLineSegmentCall_Segment();
				} else if (_eLocalObject instanceof PacCSLineServerCall) {
					feature = PacbasePackage.eINSTANCE.getPacCSLineServerCall_Segment();
				}
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} 
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// After a new segment is set, the data element reference is cleared through the key
			// link's remove path, which also refreshes the sections.
			handleButtonKey(e, _linkKey.getRemoveButton());
			if(feature == PacbasePackage.eINSTANCE.getPacCSLineSegmentCall_Segment() || feature == PacbasePackage.eINSTANCE.getPacCSLineServerCall_Segment()){
				getPage().refreshSections(true);
			}
		}
	}
	
	/**
	 * Select a logical view and set the feature to the radical object
	 */
	private void handleButtonLogicalView(SelectionEvent e) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		String type = DataAggregate.class.getSimpleName();
		// Passes PacDataAggregateTypeValues._V_LITERAL to the dialog, unlike the segment dialog; a
		// new logical view does not clear the data element, unlike handleButtonSegment.
		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, 4, false, PacDataAggregateTypeValues._V_LITERAL);
		if (dialog.open() == Window.OK) {
			feature = PacbasePackage.eINSTANCE.getPacCSLineLogicalViewCall_LogicalView();
			PTElement element = (PTElement) dialog.getSelection().get(0);
			Document metaDocument = element.getDocument();
			List<String> paths = _editorData.getPaths();
			value = PTResourceManager.loadResource(metaDocument, paths, null);
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if(feature == PacbasePackage.eINSTANCE.getPacCSLineLogicalViewCall_LogicalView()){
				getPage().refreshSections(true);
			}
		}
	}
	
	/**
	 * Select a server and set the feature to the radical object
	 */
	private void handleButtonServer(SelectionEvent e, Button aButton) {
		EStructuralFeature feature = null;
		Object value = null;
		// Change loads the chosen PacServer; remove writes the server feature with value still
		// null, clearing it.
		if (aButton == _linkServer.getChangeButton()) {
			Shell shell = getControl().getShell(); 
			String type = PacServer.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, 4, false);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacCSLineServerCall_Server();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (aButton == _linkServer.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE.getPacCSLineServerCall_Server();
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if(feature == PacbasePackage.eINSTANCE.getPacCSLineServerCall_Server()){
				getPage().refreshSections(true);
			}
		}
	}
	
	/**
	 * Select a data definition and set the feature to the radical object
	 */
	private void handleButtonKey(SelectionEvent e, Button aButton) {
		// The change button opens a data element picker seeded with the segment's aggregate and,
		// when one exists, its common part; the remove button clears the data element.
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		if (aButton == _linkKey.getChangeButton()) {
			DataAggregate da = getSegment();
			// The segment is fetched again through PTModelService by its project-relative path,
			// and that copy is what the dialog shows.
			IPath relativePath = da.getPath(da.getProject());
			RadicalEntity synchronizedObject =  PTModelService.getResource(relativePath);
			DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;
			DataAggregate synchronizedCommonDA = null; 

			DataAggregate commonDA = null;
			if (da != null) {
				// A common part is looked up only for aggregates whose proxy name does not end in
				// 00 and that resolve against the editor paths.
				if (!da.getProxyName().endsWith("00") && da.isResolved(getEditorData().getPaths())) {
					commonDA = getCommonDa(da);
				}
			}

			// The common aggregate is used only when it has a non-blank project; otherwise the
			// dialog gets null for it.
			if ((commonDA != null && commonDA.getProject() != null && commonDA.getProject().trim().length() > 0)) {
				relativePath = commonDA.getPath(commonDA.getProject());
				synchronizedObject = PTModelService.getResource(relativePath);
				synchronizedCommonDA = (DataAggregate) synchronizedObject;
			}
			PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(true, shell, _editorData, synchronizedDA, synchronizedCommonDA);
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				// Exactly one selection is required; no selection or several leave feature null.
				if(elements.size() == 1){
					// The dialog can report a request to delete the link, which clears the data
					// element.
					if (((SelectDataElementFromSegmentDialog) dialog).is_toDeleteLink()){
						feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
						value = null;
					}else{
						// A DataCall with a data definition becomes the data element and clears
						// the literal key; one with only a data description stores that
						// description's name as the literal key and clears the data element,
						// keeping the two exclusive.
						if(elements.get(0) instanceof DataCall){
							DataCall datacall = (DataCall)elements.get(0);
							if(datacall.getDataDefinition() != null){
								feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
								value = datacall.getDataDefinition();
								resetAccessKey();
							}else if(datacall.getDataDescription() != null){
								feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
								value = datacall.getDataDescription().getName();
								resetDataElement();
							}
						}	
					}
				}
			}
		} else if (aButton == _linkKey.getRemoveButton()) {			
			// Remove writes the data element with value still null, clearing it.
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
		}
		
		// Any reset above has already issued its own command, so the new value is written after
		// the reset.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(true);
		}
	}
	
	/**
	 * Return the common part data aggregate
	 * @param da data aggregate
	 * @return the common part data aggregate
	 */
	private DataAggregate getCommonDa(DataAggregate da) {
		// Finds the common part aggregate by keeping the first two characters of the name and
		// appending 00, so "AB12" gives "AB00"; an aggregate already named "AB00" gets no lookup,
		// and description type _1_LITERAL skips the lookup altogether.
		DataAggregate commonDA = null;
		PacScreenDescriptionTypeValues descType = null;
		// The description type comes from the line itself for segment and server calls, and from
		// the parent segment line with the same segment code for data element calls.
		if (_eLocalObject instanceof PacCSLineSegmentCall) {
			descType = ((PacCSLineSegmentCall) _eLocalObject).getDescriptionType();
		}
		if (_eLocalObject instanceof PacCSLineServerCall) {
			descType = ((PacCSLineServerCall) _eLocalObject).getDescriptionType();
		} else if (_eLocalObject instanceof PacCSLineDataElementCall) {
			PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) _eLocalObject;
			descType = getParentDescType(pCSde);
		}
		if(!descType.equals(PacScreenDescriptionTypeValues._1_LITERAL)){
			String commonDACode = da.getName().substring(0, 2) + "00";
			if (!commonDACode.equals(da.getName())) {
				// Resolves the shared resource in the aggregate's own project and package by code
				// and the type name "dataaggregate".
				commonDA = (DataAggregate) PTEditorService.resolveSharedResource(da.getProject(), da.getPackage(), commonDACode, "dataaggregate");
			}
		}
		return commonDA;
	}
	
	/**
	 * Return description type of parent segment
	 * @param csdec PacCSLineDataElementCall
	 * @return description type of parent segment
	 */
	private PacScreenDescriptionTypeValues getParentDescType(PacCSLineDataElementCall csdec){
		// Scans the lines of the editor's radical object, treating it as a PacAbstractDialog
		// whenever it is not a server; returns the description type of the first segment or server
		// call line whose segment code equals the given line's, or null if none matches.
		Iterator csLines = null;
		if(_editorData.getRadicalObject() instanceof PacAbstractDialogServer){
			csLines = ((PacAbstractDialogServer)_editorData.getRadicalObject()).getCSLines().iterator();
		}
		else{
			csLines = ((PacAbstractDialog)_editorData.getRadicalObject()).getCSLines().iterator();
		}
		while (csLines.hasNext()) {
			PacAbstractCSLine absCsline = (PacAbstractCSLine) csLines.next();
			if(absCsline instanceof PacCSLineSegmentCall){
				PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
				if (csline.getSegmentCode().equals(csdec.getSegmentCode())) {
					return csline.getDescriptionType();
				}
			}
			if(absCsline instanceof PacCSLineServerCall){
				PacCSLineServerCall csline = (PacCSLineServerCall) absCsline;
				if (csline.getSegmentCode().equals(csdec.getSegmentCode())) {
					return csline.getDescriptionType();
				}
			}
		}
		return null;
	}
	
	/**
	 * Select a data base block and set the feature to the radical object
	 */
	private void handleButtonDBB(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		EStructuralFeature feature2 = null;
		Object value = null;
		if (aButton == _linkDBB.getChangeButton()) {
			String type = PacBlockBase.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (aButton == _linkDBB.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
			feature2 = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if(feature2!=null){
				setCommand(_eLocalObject, feature2, PacScreenRecordTypeValues._NONE_LITERAL);
			}
			if(feature == PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase()){
				getPage().refreshSections(true);
			}
		}
	}
	
	/**
	 * Reset the field "PacAbstractCSLine_DataElement"
	 */
	private void resetDataElement(){
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
		if (feature != null) {
			setCommand(_eLocalObject, feature, null);
			getPage().refreshSections(true);
		}	
	}
	
	/**
	 * Reset the field "PacAbstractCSLine_AccessKey"
	 */
	private void resetAccessKey(){
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
		if (feature != null) {
			setCommand(_eLocalObject, feature, null);
			getPage().refreshSections(true);
		}	
	}
	
	/**
	 * Return segment attach to the selected data element
	 */
	protected DataAggregate getSegment(){
		// Segment and server call lines return their own segment; a data element call line returns
		// the segment of the first segment or server call line sharing its segment code; any other
		// line, or no match, gives null.
		PacAbstractCSLine absCSLine = null;
		if (_eLocalObject instanceof PacCSLineSegmentCall) {
			PacCSLineSegmentCall pCSseg = (PacCSLineSegmentCall)_eLocalObject;
			return pCSseg.getSegment();
		}
		if (_eLocalObject instanceof PacCSLineServerCall) {
			PacCSLineServerCall pCSsc = (PacCSLineServerCall)_eLocalObject;
			return pCSsc.getSegment();
		}
		else if (_eLocalObject instanceof PacCSLineDataElementCall) {
			PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall)_eLocalObject;
			absCSLine = getSegmentParentCSLine(pCSde);
		}
		if(absCSLine!=null){
			if(absCSLine instanceof PacCSLineSegmentCall){
				return ((PacCSLineSegmentCall)absCSLine).getSegment();
			}
			if(absCSLine instanceof PacCSLineServerCall){
				return ((PacCSLineServerCall)absCSLine).getSegment();
			}
		}
		return null;
	}
	
	/**
	 * Return logical view attach to the selected data element
	 */
	protected DataAggregate getLogicalView() {
		// Logical view call lines return their own view; a data element call line returns the view
		// of the first logical view call line sharing its segment code; otherwise null.
		PacCSLineLogicalViewCall pCSLogView = null;
		if (_eLocalObject instanceof PacCSLineLogicalViewCall) {
			pCSLogView = (PacCSLineLogicalViewCall)_eLocalObject;
			return pCSLogView.getLogicalView();
		}
		else if(_eLocalObject instanceof PacCSLineDataElementCall){
			PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) _eLocalObject;
			pCSLogView = getLogicalViewParentCSLine(pCSde);
		}
		return pCSLogView==null ? null : pCSLogView.getLogicalView();
	}
	
	/**
	 * Return the csline of parent segment
	 * @param csdec
	 * @return PacAbstractCSLine
	 */
	private PacAbstractCSLine getSegmentParentCSLine(PacCSLineDataElementCall csdec){
		// Lines are searched in list order, so with duplicate segment codes the earliest line
		// wins; when _eRadicalObject is neither dialog type there are no lines and null is
		// returned.
		Iterator<PacAbstractCSLine> csLines = null;
		
		if(_eRadicalObject instanceof PacAbstractDialogServer){
			csLines = ((PacAbstractDialogServer)_eRadicalObject).getCSLines().iterator();
		}
		else if(_eRadicalObject instanceof PacAbstractDialog){
			csLines = ((PacAbstractDialog)_eRadicalObject).getCSLines().iterator();
		}
		
		if(csLines != null){
			while (csLines.hasNext()) {
				PacAbstractCSLine absCsline = csLines.next();
				if(absCsline instanceof PacCSLineSegmentCall){
					PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
					if (csline.getSegmentCode().equals(csdec.getSegmentCode())) {
						return csline;
					}
				}else if(absCsline instanceof PacCSLineServerCall){
					PacCSLineServerCall csline = (PacCSLineServerCall) absCsline;
					if (csline.getSegmentCode().equals(csdec.getSegmentCode())) {
						return csline;
					}
				}				
			}
		}else{
			return null;
		}
		return null;
	}
	
	/**
	 * Return the csline of parent logical view
	 * @param csdec
	 * @return PacCSLineLogicalViewCall
	 */
	private PacCSLineLogicalViewCall getLogicalViewParentCSLine(PacCSLineDataElementCall csdec){
		// Same search as getSegmentParentCSLine but only logical view call lines can match.
		Iterator<PacAbstractCSLine> csLines = null;
		
		if (_eRadicalObject instanceof PacAbstractDialogServer) {
			csLines = ((PacAbstractDialogServer)_eRadicalObject).getCSLines().iterator();
		}
		else if (_eRadicalObject instanceof PacAbstractDialog) {
			csLines = ((PacAbstractDialog)_eRadicalObject).getCSLines().iterator();
		}
		
		if(csLines != null){
			while (csLines.hasNext()) {
				PacAbstractCSLine absCsline = csLines.next();
				if(absCsline instanceof PacCSLineLogicalViewCall){
					PacCSLineLogicalViewCall csline = (PacCSLineLogicalViewCall) absCsline;
					if (csline.getSegmentCode().equals(csdec.getSegmentCode())) {
						return csline;
					}
				}
			}
		}else{
			return null;
		}
		
		return null;
	}

	/**
	 * Runs when a content assist proposal is accepted: setContentTextProposal turns it into text,
	 * which is put in the access key source field and written if it differs from the model. Unlike
	 * handleFocusLost, no aggregate or data element code rewriting happens here.
	 */
	protected void setContentProposal(Control control, Object object) {
		String newText = setContentTextProposal(control, object);
		EStructuralFeature feature = null;
		EObject eObject = _eLocalObject;
		Object value = null;
		
		if (control==_txtAccessKeySource) {
			_txtAccessKeySource.setText(newText);
			newText = _txtAccessKeySource.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getAccessKeySource()))) {
				feature  =  PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKeySource();
				value = newText; 
			}
			// Moves the caret to the end of the inserted text.
			_txtAccessKeySource.setSelection(_txtAccessKeySource.getText().length());
		}  
		
		if (feature != null) {
			setCommand(eObject, feature, value);
			// refresh runs only after a write, but the page's sections are refreshed on every
			// call, even when the control is not the access key source.
			refresh();
		}

		getPage().refreshSections(false);
	}
	
}
