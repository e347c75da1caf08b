/*
 * Displays a read-only summary of a folder: external name, COBOL type, map type, the generated
 * language derived from the two types, and skeleton language. A "More" button switches the editor
 * to the folder definition page. synchronize, run from the constructor, and refresh both resolve
 * the edited PacFolder and its parent dialog folder. With a
 * PacLibrarySubstitutionGenerationHeader, the parent is the dialog folder of the generated folder
 * instead. In refresh, a COBOL or map type equal to the NONE literal is shown from the parent when
 * there is one and marked as inherited; otherwise the folder's own value is shown with a blank
 * status. Every value widget is created disabled.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderDefinitionPage;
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

public class FolderDetailSection extends PTFlatPageSection
{
	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private Composite _detailComposite;
	private Button _pbMore;
	private Composite _variantComposite;
	/**
	 * Empty text used for the spacer label and for the status labels when a value is the folder's
	 * own rather than inherited.
	 */
	private String _overrided = ""; //$NON-NLS-1$
	private Combo _cbbCobolType;
	private Label _lblCobolStatus;
	private Combo _cbbMapType;
	private Label _lblMapStatus;
	private Label _lblCobolAndMap;
	private Combo _cbbSkeletonLanguage;
	private Text _txtExternalName;
	
	/**
	 * The edited folder, taken from the radical object.
	 */
	private PacFolder _eLocalObject;
	/**
	 * The dialog folder whose COBOL and map types are shown when the folder's own are the NONE
	 * literal; it may be null.
	 */
	private PacDialogFolder _eParentObject; 

	/**
	 * Constructor.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public FolderDetailSection(PTEditorData editorData)
	{
		super(editorData);

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = new String[]{ editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SECTION_DESCRIPTION, array));

		// Runs in the constructor so that both the folder and its parent are resolved before any
		// refresh reads them.
		synchronize();
	}	
	
	/**
	 * Creates the details and the buttons of the section.
	 */
	protected Composite createClient(Composite parent)
	{
		// Two columns: the detail composite goes in the first, the button composite in the second.
		_mainComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		//details
		createDetailComposite(_mainComposite);

		//buttons
		createButtonComposite(_mainComposite);

		//paint 
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}
	
    private void createButtonComposite(Composite container)
    {
    	Composite buttonComposite = fWf.createComposite(container);
		// End alignment with grab in both directions pushes the "More" button to the bottom right
		// of the section.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		//display open action buttons
		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButtonSelected(SelectionEvent e)
	{
		//-------------------- Button "More..." ----------------------------------//
		if (e.widget == _pbMore)
		{
			//switch to folder definition page
			PTFlatEditor editor = getPage().getEditor();
			// Opens the folder definition page, where the values shown here are presumably edited
			// in full.
			editor.setPage(FolderDefinitionPage._PAGE_ID);
		}
	}	
	
	
	private void createDetailComposite(Composite container)
	{
		_detailComposite = fWf.createComposite(container);
		
		GridLayout gridLayout = new GridLayout();
		// Three columns per row: label, value widget, and a status or spacer label.
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_detailComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		_detailComposite.setLayoutData(gridData);

		//external name
		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME), SWT.LEFT);
		_txtExternalName = createText(_detailComposite, 1);
		// Display only; the external name cannot be typed here.
		_txtExternalName.setEnabled(false);

		// blank column for overriding
		fWf.createLabel(_detailComposite, _overrided);

		//Variante
		createVarianteGroup(_detailComposite);
		
		// Last row of the detail area, below the variant group.
		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
		_cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
		ComboLoader.loadCombo(_cbbSkeletonLanguage, 
				PacGeneratedSkeletonLanguageValues.VALUES, 
				PacGeneratedSkeletonLanguageValues.class);
		// Display only, like the other value widgets of this section.
		_cbbSkeletonLanguage.setEnabled(false);

		fWf.paintBordersFor(_detailComposite);
		_detailComposite.pack();

	}

	private void createVarianteGroup(Composite parent)
	{
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		// True only for a PacFolder without a generation header; a folder with a header, or any
		// other radical object, counts as derivation design.
		boolean isNotDerivationDesign = (radicalEntity instanceof PacFolder) && ((PacFolder)radicalEntity).getGenerationHeader() == null;

		_variantComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_variantComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		// Spans all three columns of the detail grid so the variant group takes a full row.
		gridData.horizontalSpan = 3;
		_variantComposite.setLayoutData(gridData);

		String cobolAndMapHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
		Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 6;
		grpVariant.setLayout(gridLayout);

		gridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		gridData.horizontalSpan = 3;
		grpVariant.setLayoutData(gridData);
		
		// Used only by the combined label below, so it sits alone on a row across the group's
		// three columns.
		GridData gridDataVariant = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridDataVariant.horizontalSpan=3;
		
		fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE), SWT.LEFT);
		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES, PacCobolTypeValues.class);
		// The combo starts disabled even when a listener is registered below.
		_cbbCobolType.setEnabled(false);
		if (! isNotDerivationDesign)
		{
			//only for folders in derivation design
			addSelectionListener(_cbbCobolType);
		}
		// Third column after the combo: shows the inherited marker or stays blank.
		_lblCobolStatus = fWf.createLabel(grpVariant, _overrided);

		fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE), SWT.LEFT);
		_cbbMapType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES, PacMapTypeValues.class);
		_cbbMapType.setEnabled(false);
		if (! isNotDerivationDesign)
		{
			//only for folders in derivation design
			addSelectionListener(_cbbMapType);
		}
		// Same status role as the COBOL label, for the map type.
		_lblMapStatus = fWf.createLabel(grpVariant, _overrided);

		
		
		_lblCobolAndMap = fWf.createLabel(grpVariant, "");
		_lblCobolAndMap.setLayoutData(gridDataVariant);
		// The combined label looks enabled only in derivation design.
		_lblCobolAndMap.setEnabled(!isNotDerivationDesign);
		
		_variantComposite.pack();
	}	
	
	/** 
	 * Resolves the folder and the dialog folder it inherits from.
	 */
	public void synchronize()
	{
		super.synchronize();
		// Casts without a check, so the radical object must be a PacFolder.
		_eLocalObject = (PacFolder) _eRadicalObject;
		// Assigned only when non-null, so an earlier parent is kept otherwise.
		if (_eLocalObject.getPacDialogFolder() != null)
		{
			_eParentObject = _eLocalObject.getPacDialogFolder();
		}
		
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		// Same test as in createVarianteGroup: derivation design means the folder has a generation
		// header.
		boolean isNotDerivation = (radicalEntity instanceof PacFolder) && ((PacFolder)radicalEntity).getGenerationHeader() == null;
		if (! isNotDerivation)
		{
			PacGenerationHeader header = ((PacFolder)radicalEntity).getGenerationHeader();
			// Only a library substitution header changes the parent; other header types keep the
			// folder's own dialog folder.
			if(header instanceof PacLibrarySubstitutionGenerationHeader)
			{
				// The generated entity is cast to PacFolder, so it must be a folder.
				PacFolder folder = ((PacFolder)((PacLibrarySubstitutionGenerationHeader)header).getGeneratedRadicalEntity());
				_eParentObject = folder.getPacDialogFolder();
			}
		}
	}
	
	/**  
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
	 */
	public void refresh()
	{
		_eLocalObject = (PacFolder) _eRadicalObject;
		// Unlike synchronize, the parent is reassigned even when it is null, so the inherited
		// display disappears once the folder loses its dialog folder.
		_eParentObject = _eLocalObject.getPacDialogFolder();
		
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		boolean isNotDerivation = (radicalEntity instanceof PacFolder) && ((PacFolder)radicalEntity).getGenerationHeader() == null;
		if (! isNotDerivation)
		{
			PacGenerationHeader header = ((PacFolder)radicalEntity).getGenerationHeader();
			if(header instanceof PacLibrarySubstitutionGenerationHeader)
			{
				PacFolder folder = ((PacFolder)((PacLibrarySubstitutionGenerationHeader)header).getGeneratedRadicalEntity());
				_eParentObject = folder.getPacDialogFolder();
			}
		}
		
		// Parent resolution must come first, since the COBOL, map and variant updates all read it.
		updateCobolType();
		updateMapType();
		updateVariant();
		updateExternalName();
		updateSkeletonLanguage();
	}
	
	/**
	 * Update the external name
	 */
	private void updateExternalName()
	{
		// A missing folder gives empty text; otherwise convertNull is applied to the folder's
		// external name.
		String txt = (_eLocalObject == null)? "" : convertNull(_eLocalObject.getExternalName()); //$NON-NLS-1$
		// The text is set only when it differs from what is already shown.
		if (! txt.equals(_txtExternalName.getText()))
		{
			_txtExternalName.setText(txt);
		}
	}
	
	/**
	 * Update the cobol type
	 */
	private void updateCobolType()
	{
		// For example, a folder whose COBOL type is NONE and whose parent has a non-NONE type
		// shows the parent's type and the inherited marker. Without a parent, the NONE entry
		// itself is selected and the status stays blank.
		if ((_eParentObject != null) && (_eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)))
		{
			_cbbCobolType.select(_eParentObject.getCobolType().getValue());
			_lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
		}
		else
		{
			_cbbCobolType.select(_eLocalObject.getCobolType().getValue());
			_lblCobolStatus.setText(_overrided);
		}
	}
	
	/**
	 * Update the map type
	 */
	private void updateMapType()
	{
		// Same inheritance rule as the COBOL type, applied to the map type.
		if ((_eParentObject != null) && (_eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)))
		{
			_cbbMapType.select(_eParentObject.getMapType().getValue());
			_lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
		}
		else
		{
			_cbbMapType.select(_eLocalObject.getMapType().getValue());
			_lblMapStatus.setText(_overrided);
		}
	}

	private void updateVariant() 
	{
		// Both stay empty when the folder's type is NONE and there is no parent, so the key may be
		// shorter than usual or empty.
		String cob = ""; //$NON-NLS-1$
		String map = ""; //$NON-NLS-1$
		if (_eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL))
		{
			if (_eParentObject != null)
			{
				cob = _eParentObject.getCobolType().getLiteral();
			}
		}
		else
		{
			cob = _eLocalObject.getCobolType().getLiteral();
		}
		if (_eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL))
		{
			if (_eParentObject != null)
			{
				map = _eParentObject.getMapType().getLiteral();
			}
		}
		else
		{
			map = _eLocalObject.getMapType().getLiteral();
		}
		
		// The lookup key is the COBOL literal followed by the map literal without its first
		// character. For example, literals "A" and "BC" give "AC". An empty map literal adds
		// nothing.
		String cobandmap = cob.concat(map.isEmpty() ? map : map.substring(1));
		
		// Any exception while looking up or labelling the combination, such as for a key with no
		// matching language, falls back to the "unknown" text.
		try
		{
			_lblCobolAndMap.setText(
					PacEnumerationLabel.getString(
							PacDialogGeneratedLanguageValues.class,
							PacDialogGeneratedLanguageValues.get(cobandmap)
							)
					);
		}
		catch (Exception e)
		{
			_lblCobolAndMap.setText(
					PacbaseEditorLabel.getString(
							PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN
							)
					);
		}
		
	}

	/**
	 * Update the skeleton language
	 */
	private void updateSkeletonLanguage()
	{
		if (_cbbSkeletonLanguage != null)
		{
			// The skeleton language's integer value is used as the combo index, matching the
			// VALUES order the combo was loaded with.
			_cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
		}
	}

}
