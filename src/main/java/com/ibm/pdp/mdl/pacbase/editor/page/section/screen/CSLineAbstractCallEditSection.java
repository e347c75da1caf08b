/*
 * Builds and runs a form section that edits one CS line of a dialog, either a PacCSLineSegmentCall
 * or a PacCSLineDataElementCall. createClient lays out six groups of combos, text fields, radio
 * buttons and hyperlinks. refresh copies the properties of _eLocalObject into those widgets. Edits
 * flow back the other way: a text field losing focus, a combo selection, a hyperlink button or a
 * content-assist proposal builds an EMF feature change, issues it through setCommand against
 * _eLocalObject, and then asks the page to refresh its sections. For data element call lines, the
 * segment and its description type are borrowed from the dialog's segment call line that has the
 * same segment code.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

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
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacScreenCategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenControlBreakValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenGenerationLimitValues;
import com.ibm.pdp.mdl.pacbase.PacScreenOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacScreenReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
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
 * Abstract edit section for CSLine dialog call
 */
public abstract class CSLineAbstractCallEditSection 
extends AbstractEditSection 
implements IPTHyperlinkListener {

    public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Outer composites, one per group, each with a two-column grid spanning both columns of its
	 * parent. _accessKeyComposite is nested inside the access key filling group rather than the
	 * main composite.
	 */
	protected Composite _idComposite;
	protected Composite _segemntComposite;
	protected Composite _logicalComposite;
	protected Composite _dbdComposite;
	protected Composite _physicalComposite;
	protected Composite _keyComposite;
	protected Composite _accessKeyComposite;
		
	//ID
	protected Label _lblSegmentCode;
	protected Label _lblSegment;
	protected Label _lblLineNumber;
	protected Label _lblPreviousSegmentCode;
	protected Label _lblGenerateLevel;
	protected Label _lblAccessKey;
	protected Label _lblAccessKeySource;
	protected Label _lblDataElement;
	protected Label _lblBlockBase;
	protected Label _lblExternalName;
	
	/**
	 * Hyperlinks for the segment, the data element key and the block base. handleButton tells
	 * their buttons apart by comparing each button's parent with these fields.
	 */
	protected PTHyperlink _linkSegment;
	protected PTHyperlink _linkKey;
	protected PTHyperlink _linkDBB;
	
	// ComboBox
	protected Combo _cbbCategory;
	protected Combo _cbbGenerationLimitation;
	protected Combo _cbbReceptionUse;
	protected Combo _cbbDisplayUse;
	protected Combo _cbbControlBreak;
	protected Combo _cbbOrganization;
	protected Combo _cbbDescriptionType;
	protected Combo _cbbSubSchema;
	protected Combo _cbbRecordType;

	//Text
	protected Text _txtSegmentCode;
	protected Text _txtLineNumber;
	protected Text _txtPreviousSegmentCode;
	protected Text _txtGenerateLevel;
	protected Text _txtAccessKey;
	protected Text _txtAccessKeySource;
	protected Text _txtExternalName;
	
	//CheckBox
	protected Button _ckbDataElement;
	protected Button _ckbString;

	/**
	 * Field initializers run after the superclass constructor returns, so this provider receives
	 * _editorData as that constructor left it.
	 */
	protected PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);

	/**
	 * Local object
	 */
	protected PacAbstractCSLine _eLocalObject;
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CSLineAbstractCallEditSection(PTEditorData editorData) {
		super(editorData);
	}

	/*
	 * @see AbstractSection#createClient(Composite)
	 */
	@Override
	protected Composite createClient(Composite parent) {
		
		// Groups are added top to bottom in this order, each spanning both columns, so reordering
		// these calls reorders the form. createGroupAccessKeyFilling also builds the nested data
		// element and access key group.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		createGroupId(_mainComposite);
		createGroupLogical(_mainComposite);
		createGroupAccessKeyFilling(_mainComposite);
        createGroupSegment(_mainComposite);
		createGroupDataBaseBlock(_mainComposite);
		createGroupPhysical(_mainComposite);
		
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	/**
	 * Create a group for ID
	 * 
	 * @param parent
	 */
	protected void createGroupId(Composite parent) {
		_idComposite = fWf.createComposite(parent);	
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_idComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_idComposite.setLayoutData(gridData);
		//Group
		String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_ID);
		Group grpId = fWf.createGroup(_idComposite, idHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpId.setLayout(gridLayout);
		GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData1.horizontalSpan = 2;
		grpId.setLayoutData(gridData1);
		
		//Category
		fWf.createLabel(grpId,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_CATEGORY), SWT.CENTER);
		// ComboLoader fills each combo in VALUES order, so handleComboSelected reads the selected
		// enum as VALUES.get(selectionIndex). The update methods select by getValue(), which lines
		// up only while each enum's value equals its position in VALUES.
		_cbbCategory = PTWidgetTool.createCombo(grpId, 1);
		ComboLoader.loadCombo(_cbbCategory, PacScreenCategoryNatureValues.VALUES, PacScreenCategoryNatureValues.class);
		addSelectionListener(_cbbCategory);
		
		//Segment Code
		_lblSegmentCode = fWf.createLabel(grpId,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT_CODE));
		_txtSegmentCode = createText(grpId, 1);
		// Input is capped at four characters for the segment code and two for the line number,
		// which handleFocusLost parses as an Integer, so 99 is the largest positive number it can
		// receive.
		_txtSegmentCode.setTextLimit(4);
		addFocusListener(_txtSegmentCode);
		
		//Line Number
		_lblLineNumber = fWf.createLabel(grpId, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_LINE_NUMBER));
		_txtLineNumber = createText(grpId, 1);
		_txtLineNumber.setTextLimit(2);
		addFocusListener(_txtLineNumber);

		fWf.paintBordersFor(_idComposite);
		fWf.paintBordersFor(grpId);
	}

	 /**
     * Create a group for segment
     * 
     * @param parent
     */
    protected void createGroupSegment(Composite parent) {
        _segemntComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _segemntComposite.setLayout(gridLayout);
        GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        grSegmentData.horizontalSpan = 2;
        _segemntComposite.setLayoutData(grSegmentData);
        //Group
        String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT_HEADER);
        Group grpSegment = fWf.createGroup(_segemntComposite, idHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 5;
        grpSegment.setLayout(gridLayout);
        GridData grSegmentData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        grSegmentData1.horizontalSpan = 2;
        grpSegment.setLayoutData(grSegmentData1);
        
        //Segment
        _lblSegment = fWf.createLabel(grpSegment, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT));
        // createSegmentComposite assigns _linkSegment, so it must run before the accessible
        // listener is attached to that link's change button.
        createSegmentComposite(grpSegment);
		addAccessibleListener(_linkSegment.getChangeButton(), _lblSegment.getText());

        fWf.paintBordersFor(_segemntComposite);
        fWf.paintBordersFor(grpSegment);
    }
    
	/**
	 * Create composite for Segment.
	 * 
	 * @param container
	 */
	protected void createSegmentComposite(Composite container) {
		// Unlike the key and block base links, this one passes false as its fourth argument, and
		// handleButtonSegment reacts only to its change button.
		_linkSegment = new PTHyperlink(container, this, fWf, false, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkSegment.setLayoutData(gridData);
	}
	
   /**
     * Create composite for Key.
     * 
     * @param container
     */
    protected void createKeyComposite(Composite container) {
        // The key link's change and remove buttons are enabled or disabled together by
        // handleCkbDataElement.
        _linkKey = new PTHyperlink(container, this, fWf, true, true);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        _linkKey.setLayoutData(gridData);
    }
    
    /**
     * Create composite for Data base block ( DBD).
     * 
     * @param container
     */
    protected void createDataBaseBlockComposite(Composite container) {
        // Both the change and remove buttons of this link are handled by handleButtonDBB.
        _linkDBB = new PTHyperlink(container, this, fWf, true, true);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        _linkDBB.setLayoutData(gridData);
    }
	
   /**
     * Create a group for physical
     * 
     * 
     * @param parent
     */
    protected void createGroupPhysical(Composite parent) {
        _physicalComposite = fWf.createComposite(parent); 
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _physicalComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        _physicalComposite.setLayoutData(gridData);
        //Group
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
        
        //Organization
        fWf.createLabel(grpPhysical,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_ORGANIZATION), SWT.CENTER);
        // Changing this combo can also clear the block base and record type; see
        // handleComboSelected.
        _cbbOrganization = PTWidgetTool.createCombo(grpPhysical, 1);
        ComboLoader.loadCombo(_cbbOrganization, PacScreenOrganizationValues.VALUES, PacScreenOrganizationValues.class);
        addSelectionListener(_cbbOrganization);
        
        //Description Type
        fWf.createLabel(grpPhysical,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DESCRIPTION_TYPE), SWT.CENTER);
        _cbbDescriptionType = PTWidgetTool.createCombo(grpPhysical, 1);
        ComboLoader.loadCombo(_cbbDescriptionType, PacScreenDescriptionTypeValues.VALUES, PacScreenDescriptionTypeValues.class);
        addSelectionListener(_cbbDescriptionType);
        
        //External Name
        _lblExternalName = fWf.createLabel(grpPhysical,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_EXTERNAL_NAME));
        // Spans three of the group's four columns and accepts at most eight characters.
        _txtExternalName = createText(grpPhysical, 3);
        _txtExternalName.setTextLimit(8);
        addFocusListener(_txtExternalName);
         
        fWf.paintBordersFor(_physicalComposite);
        fWf.paintBordersFor(grpPhysical);
    }
 
	private void createGroupLogical(Composite parent) {
		_logicalComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_logicalComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_logicalComposite.setLayoutData(gridData);
		//Group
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
		
		//Generation Limitaion 
		fWf.createLabel(grpLogical,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_GENERATION_LIMITATION), SWT.CENTER);
		// Each combo here follows the same pattern: load the enum values, then route selection
		// through handleComboSelected.
		_cbbGenerationLimitation = PTWidgetTool.createCombo(grpLogical, 1);
        ComboLoader.loadCombo(_cbbGenerationLimitation, PacScreenGenerationLimitValues.VALUES, PacScreenGenerationLimitValues.class);
		addSelectionListener(_cbbGenerationLimitation);
		
		//Control Break
		fWf.createLabel(grpLogical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_CONTROL_BREAK), SWT.CENTER);
		_cbbControlBreak = PTWidgetTool.createCombo(grpLogical, 1);
        ComboLoader.loadCombo(_cbbControlBreak, PacScreenControlBreakValues.VALUES, PacScreenControlBreakValues.class);
        addSelectionListener(_cbbControlBreak);
		
		//Sub-Schema
		fWf.createLabel(grpLogical, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SUB_SCHEMA), SWT.CENTER);
		_cbbSubSchema = PTWidgetTool.createCombo(grpLogical, 1);
		ComboLoader.loadCombo(_cbbSubSchema, PacScreenSubSchemaValues.VALUES, PacScreenSubSchemaValues.class);
		addSelectionListener(_cbbSubSchema);
		
	    //Generate Level
        _lblGenerateLevel = fWf.createLabel(grpLogical,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_GENERATE_LEVEL));
        // Two characters at most; an emptied field is stored as 10 by handleFocusLost.
        _txtGenerateLevel = createText(grpLogical, 1);
        _txtGenerateLevel.setTextLimit(2);
        addFocusListener(_txtGenerateLevel);
        
		fWf.paintBordersFor(grpLogical);
		fWf.paintBordersFor(_logicalComposite);
	}
	
	/**
     * Create a group for Data base block ( DBD)
     * 
     * @param parent
     */
    protected void createGroupDataBaseBlock(Composite parent) {
        _dbdComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _dbdComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        _dbdComposite.setLayoutData(gridData);
        //Group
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
        
        //Block Base
        _lblBlockBase = fWf.createLabel(grpDBD, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_BLOCK_BASE));
        // The link must exist before its change and remove buttons get accessible names taken from
        // the block base label.
        createDataBaseBlockComposite(grpDBD);
		addAccessibleListener(_linkDBB.getChangeButton(), _lblBlockBase.getText());
		addAccessibleListener(_linkDBB.getRemoveButton(), _lblBlockBase.getText());
        
		fWf.createLabel(grpDBD, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_OR_VIEW), SWT.CENTER);
		// Record type is written back to _NONE_LITERAL when the block base is removed, and when an
		// organization outside the block list is chosen.
		_cbbRecordType = PTWidgetTool.createCombo(grpDBD, 1);
        ComboLoader.loadCombo(_cbbRecordType, PacScreenRecordTypeValues.VALUES, PacScreenRecordTypeValues.class);
        addSelectionListener(_cbbRecordType);
        
        fWf.paintBordersFor(grpDBD);
        fWf.paintBordersFor(_dbdComposite);
    }
   
    private void createGroupAccessKeyFilling(Composite parent) {
    	_keyComposite = fWf.createComposite(parent);
    	GridLayout gridLayout = new GridLayout();
    	gridLayout.numColumns = 2;
    	gridLayout.verticalSpacing = 10;
    	gridLayout.horizontalSpacing = 6;
    	_keyComposite.setLayout(gridLayout);
    	GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    	gridData.horizontalSpan = 2;
    	_keyComposite.setLayoutData(gridData);
		//Group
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
		
		//Previous Segment Code
        _lblPreviousSegmentCode = fWf.createLabel(grpKey,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_PREVIOUS_SEGMENT_CODE));
        // Spans three columns and is limited to four characters, like the segment code in the ID
        // group.
        _txtPreviousSegmentCode = createText(grpKey, 3);
        _txtPreviousSegmentCode.setTextLimit(4);
        addFocusListener(_txtPreviousSegmentCode);
		
        //Reception Use
        fWf.createLabel(grpKey,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_RECEPTION_USE), SWT.CENTER);
        _cbbReceptionUse = PTWidgetTool.createCombo(grpKey, 1);
        ComboLoader.loadCombo(_cbbReceptionUse, PacScreenReceptionUseValues.VALUES, PacScreenReceptionUseValues.class);
		addSelectionListener(_cbbReceptionUse);
        
		
        //Display Use 
        fWf.createLabel(grpKey,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DISPLAY_USE), SWT.CENTER);
        _cbbDisplayUse = PTWidgetTool.createCombo(grpKey, 1);
        ComboLoader.loadCombo(_cbbDisplayUse, PacScreenDisplayUseValues.VALUES, PacScreenDisplayUseValues.class);
        addSelectionListener(_cbbDisplayUse);
        
        //Access Key Source
        _lblAccessKeySource = fWf.createLabel(grpKey,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_ACCESS_KEY_SOURCE));
        // Limited to fourteen characters. On focus loss, this text may be rewritten to a resolved
        // aggregate name and data element code before it is stored.
        _txtAccessKeySource = createText(grpKey, 3);
        _txtAccessKeySource.setTextLimit(14);
        addFocusListener(_txtAccessKeySource);
        

		// Content assist is switched on before it is bound to the access key source field.
		// Accepted proposals come back through setContentProposal.
		setContentAssistEnabled(true);
		initContentAssistFor(_txtAccessKeySource, new PTElementLabelProvider(16), null);

        // The data element and access key group is nested inside this group and spans all four of
        // its columns.
        createGroupAccessKey(grpKey) ;
        
		fWf.paintBordersFor(_keyComposite);
		fWf.paintBordersFor(grpKey);
		
    }
    
    private void createGroupAccessKey(Composite parent) {
        _accessKeyComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _accessKeyComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 4;
        _accessKeyComposite.setLayoutData(gridData);
        //Group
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
        
        //ckbDataElement
        String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL);
        // Selecting this radio enables the key link buttons only when a segment is available; see
        // handleButtonSelected.
        _ckbDataElement = fWf.createButton(grpAccKey, label, SWT.RADIO | SWT.FLAT);
        addSelectionListener(_ckbDataElement);
        
 		//Data Element
        createKeyComposite(grpAccKey);
       	addAccessibleListener(_linkKey.getChangeButton(), label);
		addAccessibleListener(_linkKey.getRemoveButton(), label);

		//ckbString
		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_NODATAELEMENT);
        _ckbString = fWf.createButton(grpAccKey, label, SWT.RADIO | SWT.FLAT);
        addSelectionListener(_ckbString);

        //Access Key 
        _txtAccessKey = createText(grpAccKey, 1);
        _txtAccessKey.setTextLimit(6);
		_txtAccessKey.setEditable(false);
		_txtAccessKey.setEnabled(false);
        addFocusListener(_txtAccessKey);
        
        fWf.paintBordersFor(_accessKeyComposite);
        fWf.paintBordersFor(grpAccKey);
    }
    
	/**
	 * Every focus gain sets _entityType to "dataelement". Only the access key source field also
	 * sets _dagAnddel, and nothing in this method sets it back.
	 */
	protected void handleFocusGained(FocusEvent e) {
		_entityType = "dataelement"; //$NON-NLS-1$
		if (e.widget == _txtAccessKeySource) {
			_dagAnddel = true;
		}
	}

	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Re-entry guard: a nested call made while this one is running returns at once. The flag
		// is cleared at the end.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		// Each branch below is keyed on the widget that lost focus, so at most one of them sets
		// feature. A value is committed only when the trimmed text differs from the stored value
		// as rendered by convertNull.
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		
		//External Name
		if (e.widget == _txtExternalName) {
			newText = _txtExternalName.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getExternalName()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractCSLine_ExternalName();
				value = new String(newText);
			}
		}
				
		//Access Key 
		if (e.widget == _txtAccessKey) {
			newText = _txtAccessKey.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getAccessKey()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractCSLine_AccessKey();
				value = new String(newText);
				
				// Typing an access key clears the data element link at once, with its own command
				// and full refresh, before the access key itself is committed below.
				resetDataElement();
			}
			
		}
		
		//Access Key Source
		if (e.widget == _txtAccessKeySource) {
			newText = _txtAccessKeySource.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getAccessKeySource()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractCSLine_AccessKeySource();
				
				String dacode = "" ;//$NON-NLS-1$
				String dagCode = "";

				// dacode is the aggregate code extracted from the typed text. The lookup below
				// runs only when that code is non-blank and contains a lower-case letter.
				dacode =  Util.getPacDataAggregateFromDescription(newText);				
				//si full description mais en minuscule 
				if (dacode != null && dacode.trim().length()> 0 &&  dacode.matches(".*[a-z].*") ) { //$NON-NLS-1$
					PTLocation location = PTModelManager.getLocation(_eLocalObject.getLocation());
					List<?> _instances = null;
					_instances = location.getByType(DataAggregate.class.getSimpleName());
					List<String> paths = getEditorData().getPaths();
					//boucle sur les dags du model
					for (int i = _instances.size() - 1; i >= 0; i--) {
						PTElement elem = (PTElement) _instances.get(i);	
						Document metaDocument = elem.getDocument();
						if (paths.contains(metaDocument.getProject()) &&
								dacode.toUpperCase().equals(metaDocument.getName())) { 
							RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
							dagCode = ((DataAggregate)radicalObject).getName();
							break;
						}			
					}
					// If nothing matched, dagCode stays empty and the text is left as typed.
					if(dagCode.trim().length()>0) {
						String before =  newText.substring(0,  newText.indexOf(dacode));
						String after = newText.substring(newText.indexOf(dacode) + (dacode).length());

						newText = before + dagCode + after;
					}
					
				}
				
				// Util.getDataElementCode receives the data element code parsed from the text
				// together with the full text. A non-blank result replaces newText; a blank one
				// keeps it.
				String code = Util.getDataElementCode(this, _eLocalObject.getLocation(),  //controle et complete 
						Util.getPacDataElementFromSSNNDashCORUB(newText.trim()), newText);  // la source 
				if( code.trim().length() > 0)newText = code ;
				
				// Unlike the other fields, the possibly rewritten text is stored rather than the
				// raw trimmed input.
				value = newText;

			}
			
		}
	
		//Previous Segment Code
		if (e.widget == _txtPreviousSegmentCode) {
			newText = _txtPreviousSegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getPreviousSegmentCode()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractCSLine_PreviousSegmentCode();
				value = new String(newText);
			}
		}
		
		//Segment Code
		if (e.widget == _txtSegmentCode) {
			newText = _txtSegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getSegmentCode()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractCSLine_SegmentCode();
				value = new String(newText);
			}
		}
		
		//Line Number
		if (e.widget == _txtLineNumber) {
			newText = _txtLineNumber.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getLineNumber()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractCSLine_LineNumber();
				try {
					// check user deletion
					// if user deletes text a default number is used
					if (newText.length() == 0) {
						if (_eLocalObject instanceof PacCSLineSegmentCall) 
							newText = "0"; //$NON-NLS-1$
						if (_eLocalObject instanceof PacCSLineDataElementCall) 
							newText = "1"; //$NON-NLS-1$
					}
					value = new Integer(newText);
				}
				catch (NumberFormatException e1) {
					// revert to old value
					updateLineNumber();
					// Clearing feature stops the commit below; updateLineNumber has already
					// restored the stored value in the field.
					feature = null;
				}
			}
		}
		
		//Generate Level
		if (e.widget == _txtGenerateLevel) {
			newText = _txtGenerateLevel.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject
					.getGenerateLevel()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractCSLine_GenerateLevel();
				try {
					// check user deletion
					// if user deletes text the level is reset to 10
					if (newText.length() == 0) {
						// Non-numeric text is not stored. The catch puts the stored level back and
						// cancels the commit.
						newText = "10"; //$NON-NLS-1$
					}
					value = new Integer(newText);
				}
				catch (NumberFormatException e1) {
					// revert to old value
					updateGenerateLevel();
					feature = null;
				}
			}
		}
		
		// After a plain field change the page is refreshed with false. The link handlers further
		// down refresh with true.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}	
		_inFocusLost = false;
	}
	
	/**
	 * Maps the changed combo to its feature and takes the value at the same index in that enum's
	 * VALUES list; at most one widget matches. An organization change can add up to two follow-up
	 * resets. These are issued after the main command and before the single page refresh.
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		EStructuralFeature feature2 = null;
		EStructuralFeature feature3 = null;
		Object value = null;
	
		//Category
		if (e.widget == _cbbCategory) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_CategoryNature();
			value = PacScreenCategoryNatureValues.VALUES.get(_cbbCategory.getSelectionIndex());	
		}
		
		//Generation Limitation
		if (e.widget == _cbbGenerationLimitation) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_GenerationLimit();
			value = PacScreenGenerationLimitValues.VALUES.get(_cbbGenerationLimitation.getSelectionIndex());
		}
		
		//Reception
		if (e.widget == _cbbReceptionUse) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_ReceptionUse();
			value = PacScreenReceptionUseValues.VALUES.get(_cbbReceptionUse.getSelectionIndex());
		}
		
		//Display
		if (e.widget == _cbbDisplayUse) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_DisplayUse();
			value = PacScreenDisplayUseValues.VALUES.get(_cbbDisplayUse.getSelectionIndex());
		}
		
		//Control Break
		if (e.widget == _cbbControlBreak) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_ControlBreak();
			value = PacScreenControlBreakValues.VALUES.get(_cbbControlBreak.getSelectionIndex());
		}
		
		//Organisation
		if (e.widget == _cbbOrganization) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_Organization();
			value = PacScreenOrganizationValues.VALUES.get(_cbbOrganization.getSelectionIndex());	
			//If Organization is changed previous optional parameters should be reset
			String blockOrganization = "CDIMNOPQRS247"; //$NON-NLS-1$
			String organizationCode = " ";
			if (!value.equals(PacScreenOrganizationValues._NONE_LITERAL)) {
				organizationCode = ((PacScreenOrganizationValues) value).getLiteral()
						.substring(1);
				if (!blockOrganization.contains(organizationCode)) {
					// Block Base reset
					feature2 = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
					// Record Type reset
					feature3 = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
				}
			}
		}
		
		//Description Type
		if (e.widget == _cbbDescriptionType) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_DescriptionType();
			value = PacScreenDescriptionTypeValues.VALUES.get(_cbbDescriptionType.getSelectionIndex());
		}
		
		//Sub Schema
		if (e.widget == _cbbSubSchema) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_SubSchema();
			value = PacScreenSubSchemaValues.VALUES.get(_cbbSubSchema.getSelectionIndex());
		}
		
		//Record Type
		if (e.widget == _cbbRecordType) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_RecordTypeValue();
			value = PacScreenRecordTypeValues.VALUES.get(_cbbRecordType.getSelectionIndex());
		}
		
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// The block base is cleared with null and the record type is set to _NONE_LITERAL,
			// each as a separate command issued after the organization change.
			if (feature2 != null) {
				setCommand(_eLocalObject, feature2, null);
			}
			if (feature3 != null) {
				setCommand(_eLocalObject, feature3, PacScreenRecordTypeValues._NONE_LITERAL);
			}
			getPage().refreshSections(false);
		}
	}

	/**
	 * Subclasses decide which fields are active; this class never calls it.
	 */
	@Override
	protected abstract void enableFields(boolean activate);

	/**
	 * @return true if the organization of the line requires a data base block
	 */
	public boolean isDBDNeeded() {
		// Applies the same test as the organization branch of handleComboSelected. It returns true
		// only when a line exists, its organization is not _NONE_LITERAL, and the literal minus
		// its first character is found in the block list.
		if(_eLocalObject != null) {
			String blockOrganization = "CDIMNOPQRS247"; //$NON-NLS-1$
			String org = " ";
			if (!_eLocalObject.getOrganization()
					.equals(PacScreenOrganizationValues._NONE_LITERAL)) {
				org = _eLocalObject.getOrganization()
						.getLiteral().substring(1);
				if (blockOrganization.contains(org)) {
					return true;
				}
			
			}
		}
		return false;
	}

	/*
	 * @see AbstractSection#refresh()
	 */
	@Override
	public void refresh() {
		// Order matters here. updateAccessKey sets the radio buttons from the access key, then
		// updateLinkKey runs last and sets them again from the data element link, so the link
		// decides the final radio state. Nothing is updated while _eLocalObject is null, which the
		// combo updaters rely on because they dereference it directly.
		if (_eLocalObject != null) {
			
			updateLinkSegment();
			updateLinkDBB();
			updateLineNumber();
			updateSegmentCode();
			updatePreviousSegmentCode();
			updateGenerateLevel();
			updateAccessKeySource();
			updateExternalName();			
			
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
	 * For a segment call line, shows the segment's owner in the link. With no segment, it swaps
	 * the label to the no-segment text and blanks the link. For a data element call line, it only
	 * enables the key buttons when the parent segment call line has a segment. Nothing happens
	 * unless both the image and link labels exist.
	 */
	protected void updateLinkSegment() {
		if (_eLocalObject instanceof PacCSLineSegmentCall) {
			DataAggregate segment = ((PacCSLineSegmentCall) _eLocalObject).getSegment();
			Label lblText = _lblSegment;
			Label lblImage = _linkSegment.getImageLabel();
			LinkLabel lblLink = _linkSegment.getLinkLabel();
			if (lblImage != null && lblLink != null) {		
				if (segment != null) {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT));
					lblImage.setImage(_labelProvider.getImage(segment.getOwner()));
					lblLink.setText(_labelProvider.getText(segment.getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_NOSEGMENT));
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				if(_lblSegment != null){
					_labelProvider.getAccessibility(lblLink,_lblSegment.getText());
				}
				redrawComposite(_linkSegment);
				// The key link buttons become usable only once a segment is set, because choosing
				// a data element opens a dialog over that segment.
				handleCkbDataElement((segment == null) ? false : true);
			}
		}
		if (_eLocalObject instanceof PacCSLineDataElementCall) {
			handleCkbDataElement((getSegment() == null) ? false : true);
		}
	}
	
	
	/**
	 * _eLocalObject is declared PacAbstractCSLine, so the instanceof test only rules out null. The
	 * key buttons are enabled only when both a segment and a data element are present, and the two
	 * radios are set as opposites from whether a data element is linked.
	 */
	protected void updateLinkKey() {
		if (_eLocalObject instanceof PacAbstractCSLine) {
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
				_labelProvider.getAccessibility(lblLink,PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATA_ELEMENT) + PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL));
				_ckbDataElement.setSelection(csline.getDataElement() == null ? false : true);
				handleCkbDataElement((getSegment() != null && csline.getDataElement() != null) ? true : false);
				_ckbString.setSelection(!_ckbDataElement.getSelection());		
			}
		}
	}

	/**
	 * Shows the block base owner's image and text in the link, or blanks the link when no block
	 * base is set, then redraws it so the new text is laid out.
	 */
	protected void updateLinkDBB() {
		if (_eLocalObject instanceof PacAbstractCSLine) {
			PacAbstractCSLine csline = _eLocalObject;
			Label lblImage = _linkDBB.getImageLabel();
			LinkLabel lblLink = _linkDBB.getLinkLabel();
			if (lblImage != null && lblLink != null) {		
				if (csline.getBlockBase() != null) {
					lblImage.setImage(_labelProvider.getImage(csline.getBlockBase().getOwner()));
					lblLink.setText(_labelProvider.getText(csline.getBlockBase().getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				if(_lblBlockBase != null){
					_labelProvider.getAccessibility(lblLink,_lblBlockBase.getText());
				}
				redrawComposite(_linkDBB);
			}
		}
	}

	
	
	 
	/**
	 * Used by refresh and by handleFocusLost to put the stored value back after unparsable input.
	 * setText is skipped when the text already matches.
	 */
	private void updateLineNumber() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject
				.getLineNumber());
		if (!txt.equals(_txtLineNumber.getText())) {
			_txtLineNumber.setText(txt);
		}
	}

	/**
	 * Also restores the field after a non-numeric entry in handleFocusLost.
	 */
	private void updateGenerateLevel() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject
				.getGenerateLevel());
		if (!txt.equals(_txtGenerateLevel.getText())) {
			_txtGenerateLevel.setText(txt);
		}
	}

	
	protected void updateSegmentCode() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject
				.getSegmentCode());
		if (!txt.equals(_txtSegmentCode.getText())) {
			_txtSegmentCode.setText(txt);
		}
	}
 
	/**
	 * Selects by the enum's int value. refresh calls it only while _eLocalObject is non-null.
	 */
	protected void updateTableOrView() {
		_cbbRecordType.select(_eLocalObject.getRecordTypeValue().getValue());
	}
	
	private void updatePreviousSegmentCode() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject
				.getPreviousSegmentCode());
		if (!txt.equals(_txtPreviousSegmentCode.getText())) {
			_txtPreviousSegmentCode.setText(txt);
		}
	}
	
	/**
	 * A non-blank stored access key selects the string radio and makes _txtAccessKey enabled and
	 * editable. A blank one locks the field and selects the data element radio. refresh then lets
	 * updateLinkKey set the radios again.
	 */
	private void updateAccessKey() {
		String txt = (_eLocalObject == null) ? ""
				: convertNull(_eLocalObject.getAccessKey());
		if (!txt.equals(_txtAccessKey.getText())) {
			_txtAccessKey.setText(txt);
		}

		boolean isPresent  = _txtAccessKey.getText().trim().length()==0 ? false:true ;
		_ckbString.setSelection(isPresent);
		handleCkbString(isPresent);
		_ckbDataElement.setSelection(!_ckbString.getSelection());
	}
	
	private void updateAccessKeySource() {
		String txt = (_eLocalObject == null) ? ""
				: convertNull(_eLocalObject.getAccessKeySource());
		if (!txt.equals(_txtAccessKeySource.getText())) {
			_txtAccessKeySource.setText(txt);
		}
	}
	protected void updateExternalName() {
		String txt = (_eLocalObject == null) ? ""
				: convertNull(_eLocalObject.getExternalName());
		if (!txt.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(txt);
		}
	}
	/**
	 * Each combo updater selects the position given by the stored enum's getValue(), the reverse
	 * of handleComboSelected's VALUES.get(index).
	 */
	protected void updateCategory() {
		_cbbCategory.select(_eLocalObject.getCategoryNature().getValue());
	}
	
	private void updateGenerationLimitation() {
		_cbbGenerationLimitation.select(_eLocalObject.getGenerationLimit().getValue());
	}

	private void updateReceptionUse() {
		_cbbReceptionUse.select(_eLocalObject.getReceptionUse().getValue());
	}
	
	private void updateDisplayUse() {
		_cbbDisplayUse.select(_eLocalObject.getDisplayUse().getValue());
	}

	private void updateControlBreak() {
		_cbbControlBreak.select(_eLocalObject.getControlBreak().getValue());	
	}

	
	protected void updateOrganization() {
		_cbbOrganization.select(_eLocalObject.getOrganization().getValue());	
	}
		
	protected void updateDescriptionType() {
		_cbbDescriptionType.select(_eLocalObject.getDescriptionType().getValue());
	}
	
	private void updateSubSchema() {
		_cbbSubSchema.select(_eLocalObject.getSubSchema().getValue());
	}

	/**
	 * Hyperlink callback. It identifies the link by the button's parent composite and hands off to
	 * that link's handler. A button belonging to none of the three links is ignored.
	 */
	public void handleButton(final SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			// Segment Link
			if (aButton.getParent() == _linkSegment) {
				handleButtonSegment(e, aButton);
			}
			// Key Link
			if (aButton.getParent() == _linkKey) {
				handleButtonKey(e, aButton);
			}
			//DBD
			if (aButton.getParent() == _linkDBB) {
				handleButtonDBB(e, aButton);
			}
		}
	}
	
	
	/**
	 * The data element radio enables the key link buttons only when getSegment finds a segment. A
	 * data element call line without a matching parent segment call line therefore leaves them
	 * off. The string radio toggles the access key field.
	 */
	@Override
	public void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _ckbDataElement) {
			handleCkbDataElement(_ckbDataElement.getSelection() && (getSegment() == null ? false : true));
		}
		
		if (e.widget == _ckbString) {
			handleCkbString(_ckbString.getSelection());
		}
	}

	/**
	 * Enables or disables both key link buttons together and redraws the link; it does nothing
	 * before the key link has been built.
	 */
	private void handleCkbDataElement(boolean value) {
		if(_linkKey == null) return;
		_linkKey.getChangeButton().setEnabled(value);
		_linkKey.getRemoveButton().setEnabled(value);
		redrawComposite(_linkKey);
	}
	
	/**
	 * Enabled and editable are always set to the same value, then the access key group is redrawn.
	 */
	private void handleCkbString(boolean value) {
		_txtAccessKey.setEnabled(value);
		_txtAccessKey.setEditable(value);
		redrawComposite(_accessKeyComposite);
	}
	

	/**
	 * Only the change button is handled. It opens a single-selection dialog limited to data
	 * aggregates; on OK, the chosen element's document is loaded through the editor's paths and
	 * set as the segment. Cancel leaves feature null and changes nothing.
	 */
	private void handleButtonSegment(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;

		//Selection d un composant de l'application
		if (aButton == _linkSegment.getChangeButton()) {
			String type = DataAggregate.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			if (dialog.open() == org.eclipse.jface.window.Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacCSLineSegmentCall_Segment();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();			
				value = PTResourceManager.loadResource(metaDocument, paths, null);	
			}
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			//the data element link is removed when the segment changes
			handleButtonKey(e, _linkKey.getRemoveButton());
			if (feature == PacbasePackage.eINSTANCE.getPacCSLineSegmentCall_Segment()) {
				getPage().refreshSections(true);
			}
		}
	}
	
	
	/**
	 * The change button opens a data element dialog over the line's segment. When the segment's
	 * proxy name does not end in "00" and it resolves in the editor's paths, the dialog also
	 * covers its common segment. Exactly one selection is acted on: the delete flag clears the
	 * data element; a DataCall with a data definition sets the data element and clears the access
	 * key; one with only a data description sets the access key to that description's name and
	 * clears the data element.
	 */
	private void handleButtonKey(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;

		//Selection d un composant de l'application
		if (aButton == _linkKey.getChangeButton()) {
			
			DataAggregate da = getSegment();
			
	//		parent segment call doit etre lu en modif, sinon data definition renvoie un PTElement 
			IPath relativePath = da.getPath(da.getProject());
			// Both the segment and, below, the common segment are reopened through PTModelService
			// by project-relative path before being handed to the dialog.
			RadicalEntity synchronizedObject = PTModelService.getResource(relativePath);
			DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;

			DataAggregate synchronizedCommonDA = null;
			DataAggregate commonDA = null;
			if (da != null && !da.getProxyName().endsWith("00") //$NON-NLS-1$
					&& da.isResolved(getEditorData().getPaths())) {
				commonDA = getCommonDa(da);
			}
			if (commonDA != null && commonDA.getProject() != null && commonDA.getProject().trim().length() > 0) {
				relativePath = commonDA.getPath(commonDA.getProject()); 
				synchronizedObject = PTModelService.getResource(relativePath);
				synchronizedCommonDA = (DataAggregate) synchronizedObject;
			}
			PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(true, shell, _editorData, synchronizedDA, synchronizedCommonDA);
			if (dialog.open() == org.eclipse.jface.window.Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					if ((((SelectDataElementFromSegmentDialog) dialog).is_toDeleteLink())) {
						feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
						value = null;
						
					} else if (elements.get(0) instanceof DataCall) {
						DataCall datacall = (DataCall) elements.get(0);						
						if (datacall.getDataDefinition() != null) {
							feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
							value =  datacall.getDataDefinition();
							// resetAccessKey issues its own command and full refresh before the
							// data element command below is issued.
							resetAccessKey();
						} else {
							if (datacall.getDataDescription() != null) {
								//Access Key
								feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
								value = datacall.getDataDescription().getName();
								resetDataElement();
							}
						}
					}
				}
			}		
		} else if (aButton == _linkKey.getRemoveButton()) {
			// value stays null, so this clears the data element link.
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(true);
		}
	}
	

	/**
	 * The common segment keeps the first two characters of the segment's name and ends in "00":
	 * "AB10" gives "AB00", which is resolved as a shared data aggregate in the segment's project
	 * and package. No lookup is made when the description type is _1_LITERAL or when the segment
	 * already is the common one. The type comes from this line for a segment call and from the
	 * parent segment call line for a data element call.
	 */
	private DataAggregate getCommonDa(DataAggregate da) {
		DataAggregate commonDA = null;
		PacScreenDescriptionTypeValues descType = null;
		if (_eLocalObject instanceof PacCSLineSegmentCall) {	
			descType = ((PacCSLineSegmentCall) _eLocalObject).getDescriptionType();
		} else if (_eLocalObject instanceof PacCSLineDataElementCall) {
			PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) _eLocalObject;
			descType = getParentDescType(pCSde);
		}
		
		if (!descType.equals(PacScreenDescriptionTypeValues._1_LITERAL) ) {
			String commonDACode = da.getName().substring(0, 2)+ "00" ; //$NON-NLS-1$
			 //else da.getName() - 00 n'existe pas
			if (!commonDACode.equals(da.getName())) {
				commonDA = (DataAggregate) PTEditorService.resolveSharedResource(da.getProject(), da.getPackage(), commonDACode, "dataaggregate"); //$NON-NLS-1$
			} 
		}	
		return  commonDA;	
	}
	
	/**
	 * @param csdec
	 * @return the description type of the parent segment call line, or null
	 */
	private PacScreenDescriptionTypeValues getParentDescType(
			PacCSLineDataElementCall csdec) {
		// Linear scan of the CS lines of the dialog held by _editorData.getRadicalObject(). The
		// first segment call line with an equal segment code supplies the description type.
		Iterator<PacAbstractCSLine> csLines = ((PacAbstractDialog) _editorData.getRadicalObject()).getCSLines().iterator();
		while (csLines.hasNext()) {
			PacAbstractCSLine absCsline = csLines.next();
			if (absCsline instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
				if (csline.getSegmentCode().equals(csdec.getSegmentCode())) {
					return csline.getDescriptionType();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * The change button loads the chosen block base through the editor's paths and sets it. The
	 * remove button clears the block base and then sets the record type to _NONE_LITERAL, in that
	 * order, before one full page refresh. A cancelled dialog changes nothing.
	 */
	private void handleButtonDBB(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		EStructuralFeature feature2 = null;
		Object value = null;

		//Selection d un composant de l'application
		if (aButton == _linkDBB.getChangeButton()) {
			String type = PacBlockBase.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			if (dialog.open() == org.eclipse.jface.window.Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (aButton == _linkDBB.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
			feature2 = PacbasePackage.eINSTANCE
					.getPacAbstractCSLine_RecordTypeValue();
			
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if (feature2 != null) {
				setCommand(_eLocalObject, feature2, PacScreenRecordTypeValues._NONE_LITERAL);
			}
			
			if (feature == PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase()) {
				getPage().refreshSections(true);
			}

		}
	}
	
	/**
	 * Clears the data element link with its own command and a full page refresh. Callers that then
	 * issue another command therefore cause two refreshes.
	 */
	private void resetDataElement() {
		EStructuralFeature feature = PacbasePackage.eINSTANCE
				.getPacAbstractCSLine_DataElement();
		if (feature != null) {
			setCommand(_eLocalObject, feature, null);	
			getPage().refreshSections(true);
		}	
	}
	
	/**
	 * Clears the stored access key with its own command and full refresh. It is used when a data
	 * element is linked through the key dialog.
	 */
	private void resetAccessKey() {
		EStructuralFeature feature = PacbasePackage.eINSTANCE
				.getPacAbstractCSLine_AccessKey();
		if (feature != null) {
			setCommand(_eLocalObject, feature, null);
			getPage().refreshSections(true);
		}
	}
	
	/**
	 * A segment call line answers with its own segment. A data element call line borrows the
	 * segment from its parent segment call line, matched by segment code. Any other line, or a
	 * missing parent, gives null.
	 */
	private DataAggregate getSegment() {
		PacCSLineSegmentCall pCSseg = null;
		
		if (_eLocalObject instanceof PacCSLineSegmentCall) {
			pCSseg = (PacCSLineSegmentCall) _eLocalObject;
			return pCSseg.getSegment();
		
		} else if (_eLocalObject instanceof PacCSLineDataElementCall) {
			PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) _eLocalObject;
			
			pCSseg = getParentCSLine(pCSde);
		}

		return (pCSseg == null) ? null : pCSseg.getSegment(); 
	}
	
	/**
	 * @param csdec
	 * @return the parent segment call line, or null
	 */
	private PacCSLineSegmentCall getParentCSLine(
			PacCSLineDataElementCall csdec) {
		// Linear scan of _eRadicalObject's CS lines. The first segment call line with an equal
		// segment code wins, so duplicate codes resolve to the earliest line.
		Iterator<PacAbstractCSLine> csLines = ((PacAbstractDialog) _eRadicalObject).getCSLines().iterator();
		while (csLines.hasNext()) {
			PacAbstractCSLine absCsline = csLines.next();
			if (absCsline instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
				if (csline.getSegmentCode().equals(csdec.getSegmentCode())) {
					return csline;
				}
			}
		}
		return null;
	}
    
	/**
	 * 
	 * @see AbstractSection#setContentProposal(Control ,Object )
	 */
	protected void setContentProposal(Control control, Object proposedValue) {
		// Handles only the access key source field. The proposal text from setContentTextProposal
		// is written into the field and trimmed; if it differs from the stored value, it is
		// committed and this section refreshes itself. The caret is moved to the end of the text,
		// and the page's sections are refreshed whether or not anything changed.
		String newText = setContentTextProposal(control, proposedValue);
		EStructuralFeature feature = null;
		EObject eObject  = _eLocalObject;
		Object value = null;

		if (control == _txtAccessKeySource) {
			//Access Key Source
			_txtAccessKeySource.setText(newText);
			newText = _txtAccessKeySource.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getAccessKeySource()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKeySource(); 
				value = newText;
			}
			_txtAccessKeySource.setSelection(_txtAccessKeySource.getText().length());
		}
		
		if (feature != null) {
			setCommand(eObject, feature, value);
			refresh();
		}
		getPage().refreshSections(false);
	}
	
}
