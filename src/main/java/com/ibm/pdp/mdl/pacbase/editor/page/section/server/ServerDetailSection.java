/*
 * Shows a server's generation settings as a read-only form section, with a "more" button that
 * switches the editor to the server definition page. createClient builds the widgets once. Which
 * rows exist depends on the server's generation header: the service name and transaction code rows
 * appear only when there is no header, and the COBOL/map variant group is left out for a
 * source-inheritance header. synchronize and refresh load the local server and its parent dialog.
 * refresh then runs the same header tests as creation, so it updates only widgets that were built,
 * showing the parent dialog's value wherever the local one is NONE, INHERITED or empty.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Detail section of the Server definition page
 */
public class ServerDetailSection extends PTFlatPageSection {

    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
	    + "5725-H03\n" //$NON-NLS-1$
	    + "(C) Copyright Example Vendor Ltd. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
	    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd."; //$NON-NLS-1$

    /* button to go to server definition page */
    private Button _pbMore;

    /* detail composite and composite group to put cobolType and mapType */
    private Composite _detailComposite;
    /**
     * Holds the group with the COBOL and map type combos. It stays null when the radical server
     * has a source-inheritance generation header.
     */
    private Composite _variantComposite;

    /**
     * Status text used for locally set values. It is also the initial text of every status label
     * in the right-hand column.
     */
    private String _overrided = ""; //$NON-NLS-1$

    /* Combo of cobolType */
    private Combo _cbbCobolType;
    /**
     * Shows the inherited marker when the displayed COBOL type comes from the parent dialog.
     */
    private Label _lblCobolStatus;

    /* Combo of mapType */
    private Combo _cbbMapType;
    /**
     * Shows the inherited marker when the displayed map type comes from the parent dialog.
     */
    private Label _lblMapStatus;

    /* Label of radical cobolType and mapType */
    private Label _lblCobolAndMap;

    /* dialogType */
    private Text _txtDialogType;
    /**
     * Shows the inherited marker when the dialog type is INHERITED and the parent dialog's type is
     * displayed instead.
     */
    private Label _lblDialogTypeStatus;

    /* skeleton Language */
    private Combo _cbbSkeletonLanguage;

    /* program external name */
    private Text _txtExternalName;

    /* map name */
    private Text _txtMapName;

    /* transaction code */
    private Text _txtTransactionCode;
    /**
     * Stays null unless the server has no generation header, because only then is the transaction
     * code row built.
     */
    private Label _lblTransactionCodeStatus;

    /* local model object */
    private PacServer _eLocalObject;

    /* parent model object */
    private PacDialogServer _eParentObject;

    /**
     * Default constructor
     * 
     * @param editorData The editor data
     */
    public ServerDetailSection(PTEditorData editorData) {
		// The description is a formatted label whose only argument is the editor data's display
		// type under the "pacbase" facet.
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = {editorData.getDisplayType(facet)};
		String stringDescription = PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SECTION_DESCRIPTION, array);
		setDescription(stringDescription);
    }

    /**
     * {@inheritDoc}
     */
    protected Composite createClient(Composite parent) {
		// Two columns: the detail grid on the left and the button composite on the right. The grid
		// fills cells in creation order, so createDetailComposite must run before
		// createButtonComposite.
		_mainComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 7;
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);
	
		createDetailComposite(_mainComposite);
		createButtonComposite(_mainComposite);
	
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
    }

    /**
     * Create the button to go to the server definition page
     * 
     * @param container
     */
    private void createButtonComposite(Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		// Grabbing both directions with END alignment pushes the button to the bottom-right corner
		// of its cell.
		GridData layoutData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(layoutData);
	
		GridLayout layout = new GridLayout();
		buttonComposite.setLayout(layout);
	
		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		// Selections on this button reach handleButtonSelected through the inherited listener.
		addSelectionListener(_pbMore);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleButtonSelected(SelectionEvent e) {
		// Only the more button is acted on. Selections from the COBOL and map combos, which are
		// also registered in createVarianteGroup, pass through here with no effect.
		if (e.widget == _pbMore) {
		    PTFlatEditor editor = getPage().getEditor();
		    editor.setPage(ServerDefinitionPage._PAGE_ID);
		}
    }

    /**
     * Create the composite detail composite
     * 
     * @param container
     */
    private void createDetailComposite(Composite container) {
		// Three columns per row: a caption label, a value field and a status label. Every row must
		// add exactly three widgets to keep the grid aligned.
		_detailComposite = fWf.createComposite(container);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		_detailComposite.setLayout(layout);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, false, false);
		_detailComposite.setLayoutData(layoutData);
	
		RadicalEntity re = _editorData.getRadicalObject();
		// first line
		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TYPE));
		_txtDialogType = createText(_detailComposite, 1);
		// All value widgets in this section are disabled, so the section only displays model
		// values and never edits them.
		_txtDialogType.setEnabled(false);
		_lblDialogTypeStatus = fWf.createLabel(_detailComposite, _overrided);
	
		// second line
		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME), SWT.LEFT);
		_txtExternalName = createText(_detailComposite, 1);
		_txtExternalName.setEnabled(false);
		// This status label is not kept in a field; it only fills the third column so the next row
		// starts at column one.
		fWf.createLabel(_detailComposite, _overrided);

        // determine if there is no generation header (no derivation)
        boolean isNotDerivationDesign = re instanceof PacServer && ((PacServer) re).getGenerationHeader() == null;
        // determine if creation by code derivation
        boolean isCodeDerivation = re instanceof PacServer
                && ((PacServer) re).getGenerationHeader() instanceof PacSourceInheritanceGenerationHeader;


        // With a generation header, _txtMapName and _txtTransactionCode stay null. updateMapName
        // checks for null, and refresh calls updateTransactionCode only under this same condition.
        if (isNotDerivationDesign) {
		    // Label Mapname
		    fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SERVICE_NAME));
		    _txtMapName = createText(_detailComposite, 1);
		    _txtMapName.setEnabled(false);
		    fWf.createLabel(_detailComposite, _overrided);
		    // transaction code line
		    fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE), SWT.LEFT);
		    _txtTransactionCode = createText(_detailComposite, 1);
		    _txtTransactionCode.setEnabled(false);
		    _lblTransactionCodeStatus = fWf.createLabel(_detailComposite, _overrided);
        }

        // For a source-inheritance header no variant group is built, so the COBOL and map combos
        // stay null. refresh skips updateCobolType, updateMapType and updateVariant under the same
        // test.
        if (!isCodeDerivation) {
            createVarianteGroup(_detailComposite);
        }

		// skeleton Language
		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
		_cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
		// updateSkeletonLanguage selects by the enumeration's integer value used as a combo index.
		// The items must therefore be loaded in the order of those values.
		ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES, PacGeneratedSkeletonLanguageValues.class);
		_cbbSkeletonLanguage.setEnabled(false);
	
		fWf.paintBordersFor(_detailComposite);
		_detailComposite.pack();
    }

    /**
     * _variantComposite COBOL Type and MAP Type are created
     * 
     * @param parent the parent composite
     */
    private void createVarianteGroup(Composite parent) {
		// The header test is recomputed here rather than passed in. It decides whether the combos
		// get selection listeners and whether the combined label is enabled.
		RadicalEntity re = _editorData.getRadicalObject();
        // determine if there is no generation header (no derivation)
        boolean isNotDerivationDesign = re instanceof PacServer && ((PacServer) re).getGenerationHeader() == null;

		// The variant composite spans all three detail columns, so the group takes a whole row of
		// its own.
		_variantComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 10;
		_variantComposite.setLayout(layout);
		GridData layoutDatas = new GridData(SWT.NONE, SWT.NONE, false, false);
		layoutDatas.horizontalSpan = 3;
		_variantComposite.setLayoutData(layoutDatas);
	
		// inner composite
		String cobolandMapHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
		// Inside the group, each row is again caption, combo and status label.
		Group grpVariant = fWf.createGroup(_variantComposite, cobolandMapHeader);
		// Create the layout for the group.
		layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 6;
		grpVariant.setLayout(layout);
		// Set the layout data for the group itself.
		layoutDatas = new GridData(SWT.NONE, SWT.NONE, false, false);
		layoutDatas.horizontalSpan = 3;
		grpVariant.setLayoutData(layoutDatas);
	
		// This layout data is kept for the combined COBOL-and-map label so that it takes a full
		// row beneath the two combos.
		GridData layoutDatacmb = new GridData(SWT.FILL, SWT.FILL, false, false);
		layoutDatacmb.horizontalSpan = 3;
	
        fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE), SWT.LEFT);
	
		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES, PacCobolTypeValues.class);
		_cbbCobolType.setEnabled(false);
		// Listeners are attached only when the server has a generation header. Even then, the
		// combos are disabled and the handler ignores them.
		if (!isNotDerivationDesign) {
		    addSelectionListener(_cbbCobolType);
		}


		_lblCobolStatus = fWf.createLabel(grpVariant, _overrided);
        fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE), SWT.LEFT);

		_cbbMapType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES, PacMapTypeValues.class);
		_cbbMapType.setEnabled(false);
	
		if (!isNotDerivationDesign) {
		    addSelectionListener(_cbbMapType);
		}
		_lblMapStatus = fWf.createLabel(grpVariant, _overrided);
	
		// The text is filled in by updateVariant from the effective COBOL and map types.
		_lblCobolAndMap = fWf.createLabel(grpVariant, ""); //$NON-NLS-1$
		_lblCobolAndMap.setLayoutData(layoutDatacmb);
		// The combined label is greyed out when the server has no generation header.
		_lblCobolAndMap.setEnabled(!isNotDerivationDesign);
	
		// Resize the variant composite to be sized correctly
		_variantComposite.pack();
	}

    @Override
    public void synchronize() {
        super.synchronize();
        // The radical object is cast to PacServer, so this section requires the editor to hold a
        // server. The parent defaults to the server's own dialog.
        _eLocalObject = (PacServer) _eRadicalObject;
        _eParentObject = _eLocalObject.getDialog();
    }

    /**
     * update the parent dialog (in case of variant)
     */
    @Override
    public void refresh() {

        // The local and parent objects are reloaded on every refresh, because the section can
        // refresh without a synchronize before it.
        _eLocalObject = (PacServer) _eRadicalObject;
        _eParentObject = _eLocalObject.getDialog();
        RadicalEntity re = _editorData.getRadicalObject();
        boolean isNotDerivation = re instanceof PacServer && ((PacServer) re).getGenerationHeader() == null;

        // determine if creation by library substitution
        if (!isNotDerivation) {
            PacGenerationHeader header = ((PacServer) re).getGenerationHeader();
            if (header instanceof PacLibrarySubstitutionGenerationHeader) {
                PacServer screen = (PacServer) ((PacLibrarySubstitutionGenerationHeader) header)
                        .getGeneratedRadicalEntity();
                _eParentObject = screen.getDialog();
            }
            // determine if creation by code derivation
            if (header instanceof PacSourceInheritanceGenerationHeader) {
                PacServer screen = (PacServer) ((PacSourceInheritanceGenerationHeader) header)
                        .getGeneratedRadicalEntity();
                _eParentObject = screen.getDialog();
            }
        }

        // Same test as in createDetailComposite, so the variant updates run only when the variant
        // widgets exist.
        boolean isCodeDerivation = re instanceof PacServer
                && ((PacServer) re).getGenerationHeader() instanceof PacSourceInheritanceGenerationHeader;
        if (!isCodeDerivation) {
            updateCobolType();
            updateMapType();
            updateVariant();
        }

        updateDialogType();
        updateExternalName();
        updateMapName();
        updateSkeletonLanguage();

        // The transaction code row exists only when there is no generation header, which is
        // checked here as at creation time.
        if (isNotDerivation) {
            updateTransactionCode();
        }
    }

    /**
     * update program external name
     * 
     */
    private void updateExternalName() {
        // A missing local object gives an empty field. The text is written only when it differs
        // from the current contents.
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getProgramExternalName()); //$NON-NLS-1$
        if (!txt.equals(_txtExternalName.getText())) {
            _txtExternalName.setText(txt);
        }
    }

    /**
     * update Map External Name
     * 
     */
    private void updateMapName() {
        if (_txtMapName != null) {
            String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getServerExternalName()); //$NON-NLS-1$
            if (!txt.equals(_txtMapName.getText())) {
                _txtMapName.setText(txt);
            }
        }
    }

    /**
     * update Transaction Code
     * 
     */
    private void updateTransactionCode() {
        // Example: local code empty and dialog code "TX01" gives "TX01" in the field with the
        // inherited status. A local "TX02" is shown as is, with the _overrided status.
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode()); //$NON-NLS-1$
        // empty local transaction code: show the one inherited from the dialog
        if (_eParentObject != null && _eLocalObject != null && _eLocalObject.getTransactionCode().length() == 0) {
            txt = convertNull(_eParentObject.getTransactionCode());
        }
        if (!txt.equals(_txtTransactionCode.getText())) {
            _txtTransactionCode.setText(txt);
        }
        // The status is recomputed from the local code, independent of which text was displayed.
        updateTransactionCodeStatus();
    }

    /**
     * update Transaction Code Status
     */
    private void updateTransactionCodeStatus() {
        if (_lblTransactionCodeStatus != null) {
            String status = ""; //$NON-NLS-1$
            // Here _eLocalObject is used without a null check, so this path assumes a loaded
            // server.
            if (_eLocalObject.getTransactionCode().length() == 0) {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            } else {
                status = _overrided;
            }
            _lblTransactionCodeStatus.setText(status);
        }
    }

    /**
     * update COBOL selector
     * 
     */
    private void updateCobolType() {
		// The local NONE value means "take the dialog's type". The combo index is the
		// enumeration's integer value. Without a parent, NONE itself is selected with the
		// _overrided status.
		if (_eParentObject != null && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
	
		    _cbbCobolType.select(_eParentObject.getCobolType().getValue());
		    _lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
	
		} else {
		    _cbbCobolType.select(_eLocalObject.getCobolType().getValue());
		    _lblCobolStatus.setText(_overrided);
		}
    }

    /**
     * update map type
     * 
     */
    private void updateMapType() {
    	// As for the COBOL type, NONE shows the parent dialog's map type. With no parent dialog,
    	// the local value is shown even when it is NONE.
    	if (_eParentObject != null && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
    		_cbbMapType.select(_eParentObject.getMapType().getValue());
    		_lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
    	} else {
    		// The local map type is shown here, including NONE when there is no parent dialog.
    		_cbbMapType.select(_eLocalObject.getMapType().getValue());
    		_lblMapStatus.setText(_overrided);
    	}
    }
    
    /**
     * update cobol type and map type
     * 
     */
    private void updateVariant() {
		String cob;
		// The effective COBOL and map types are resolved with the same fallback rules as
		// updateCobolType and updateMapType, so the combined label matches the two combos.
		if (_eParentObject != null && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
            cob = _eParentObject.getCobolType().getLiteral();
        } else {
            cob = _eLocalObject.getCobolType().getLiteral();
        }

		String map;
		if (_eParentObject != null && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
            map = _eParentObject.getMapType().getLiteral();
        } else {
            map = _eLocalObject.getMapType().getLiteral();
        }

		// The key is the COBOL literal followed by the map literal without its first character.
		// For example, hypothetical literals "X" and "YZ" would give "XZ".
		String cobandmap = cob.concat(map.substring(1));
	
		try {
		    // The key is looked up among the generated-language values and the matching label is
		    // shown.
		    _lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class, PacDialogGeneratedLanguageValues.get(cobandmap)));
		} catch (Exception e) {
		    // Any exception thrown while resolving or labelling the key falls back to the
		    // unknown-combination label.
		    _lblCobolAndMap.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}
    }

    /**
     * update following the skeleton language combo
     * 
     */
    private void updateSkeletonLanguage() {
		if (_cbbSkeletonLanguage != null) {
		    // The skeleton language enumeration's integer value is used directly as the combo
		    // index.
		    _cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
		}
    }

    /**
     * update dialog type
     * 
     */
    private void updateDialogType() {
	
		// The INHERITED case reads the parent dialog's type without a null check, so this path
		// requires _eParentObject to be set.
		if (_eLocalObject.getDialogType().equals(PacDialogServerTypeValues._INHERITED_LITERAL)) {
	
		    _txtDialogType.setText(PacEnumerationLabel.getString(PacDialogServerTypeValues.class, _eParentObject.getDialogType()));
		    _lblDialogTypeStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
	
		} else {
		    _txtDialogType.setText(PacEnumerationLabel.getString(PacDialogServerTypeValues.class, _eLocalObject.getDialogType()));
		    // For a local dialog type, the status is cleared rather than set to the inherited
		    // marker.
		    _lblDialogTypeStatus.setText(""); //$NON-NLS-1$
		}
    }
}
