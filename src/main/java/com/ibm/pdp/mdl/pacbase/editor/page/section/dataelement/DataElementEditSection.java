/*
 * Builds and drives a form section for editing a data element's extension: its type, parent link,
 * internal, input and output formats with their timestamp details, internal usage and
 * blank-when-zero. The constructor calls synchronize so the extension exists before createClient
 * builds the combos, and refresh reloads the extension and has each update method copy model
 * values and an inherited or redefined status into the widgets. Edits flow back through
 * handleFocusLost for the format texts, handleComboSelected for the combos, handleButton for the
 * parent link and handleButtonSelected for the timestamp dialogs, each writing through setCommand
 * before refreshing. The field _eParentObject is shared state: getPacDataElementDescription
 * overwrites it and many methods read it afterwards, so the parent must be loaded before those
 * reads. Changing or removing the parent first saves current values, then resetInheritance or
 * deleteInheritance rewrites each property against the new or old parent.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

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
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTimestamp;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacRadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacTimestampFractionValues;
import com.ibm.pdp.mdl.pacbase.PacTimezoneValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.converter.PacPictureParser;
import com.ibm.pdp.mdl.pacbase.converter.PacTypeConverter;
import com.ibm.pdp.mdl.pacbase.dialog.DataElementTimestampDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectParentDataElementDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.tool.InheritanceItem;
import com.ibm.pdp.mdl.pacbase.lal.util.GenerationContext;
import com.ibm.pdp.mdl.pacbase.lal.util.LengthAndPositionVisitor;
import com.ibm.pdp.mdl.pacbase.util.PacExtensionsUtilities;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDataElementType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationProgramVariantType;

import java.util.Iterator;
import java.util.List;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * DataElement edit section.
 */
public class DataElementEditSection extends PTFlatPageSection  implements IPTHyperlinkListener {

	public static final String copyright =  
		  "Licensed Materials - Property of Example Vendor\n"  //$NON-NLS-1$
		+ "5725-H03\n" //$NON-NLS-1$
		+ "(C) Copyright Example Vendor 2010, 2019.   All rights reserved.\n"  //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or "  //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	/**
	 * Composites
	 */
	private Composite _typeComposite;
	private Composite _heritedComposite;
	private Composite _internalFormatComposite;
	private Composite _usageComposite;
	private Composite _inputFormatComposite;
	private Composite _outputFormatComposite;
	private Composite _bwzComposite;
	/**
	 * Labels
	 */
	private Label _lblInheritance;
	/**
	 * Shows the parent data element as an image and link text, and carries the change and remove
	 * buttons that handleButton and enableFields compare against by identity.
	 */
	private PTHyperlink _linkComposite;
	private Combo _cbbType;
	private Label _lblTypeStatus;

	/**
	 * The three format texts are written to the model only when they lose focus, in
	 * handleFocusLost, not on each keystroke.
	 */
	private Text _txtInternalFormat;
	private Label _lblInternalFormatStatus;
	private Label _lblInternalLength;
	private Label _lblInternalUsageStatus;
	/**
	 * Each More button opens the timestamp dialog for its format; enableFields turns it on only
	 * when that format is TS.
	 */
	private Button _pbInternalMore;
	
	private Button _pbInputMore;
	private Button _pbOutputMore;

	private Combo _cbbInternalUsage;
	
	private Text _txtInputFormat;
	private Label _lblInputFormatStatus;
	private Label _lblInputLength;
	
	private Text _txtOutputFormat;
	private Label _lblOutputFormatStatus;
	private Label _lblOutputLength;
	
	/**
	 * Status labels beside each field are filled by the matching update...Status method and stay
	 * empty when there is no resolvable parent.
	 */
	private Label _lblBlanWhenZeroStatus;
	private Combo _cbbBlankWhenZero;
	/**
	 * Local and Parent Objects
	 */
	private PacDataElementDescription _eLocalObject;
	/**
	 * Supplies the image, text and accessibility details used by updateLink to show the parent
	 * element.
	 */
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);
	/**
	 * Cached extension of the loaded parent; getPacDataElementDescription overwrites it, and
	 * handleComboSelected, getInternalUsage and the status methods read whatever was loaded last.
	 */
	private PacDataElementDescription _eParentObject;
	/**
	 * Saved Values
	 */
	private PacDataElementTypeValues _typesv;
	private PacDataElementInternalUsageValues _usagesv;
	private PacBlankWhenZeroValues _bwzsv;
	private PacTimezoneValues _internaltzsv;
	private PacTimezoneValues _inputtzsv;
	private PacTimezoneValues _outputtzsv;
	private PacTimestampFractionValues _internalfctsv; 
	private PacTimestampFractionValues _inputfctsv;
	private PacTimestampFractionValues _outputfctsv;
	/**
	 * Identifiers
	 */
	public static final String INTERNAL_FORMAT = "I"; //$NON-NLS-1$
	public static final String INPUT_FORMAT = "E"; //$NON-NLS-1$
	public static final String OUTPUT_FORMAT = "S"; //$NON-NLS-1$

	/**
	 * Same object as _eLocalObject, reassigned by every synchronize; enableFields and isNumeric
	 * read the element's formats and usage through it.
	 */
	private PacDataElementDescription _pded;

	/**
	 * 
	 * Get the local object from the real object
	 */
	private static PacDataElementDescription getLocalObject(DataElement deObject) {
		// Returns the first PacDataElementDescription found among the description's extensions, or
		// null when there is none; later matches are ignored because of the break.
		PacDataElementDescription localObject = null;

		List<DataDescriptionExtension> extensions = deObject.getDataDescription().getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataElementDescription) {
				localObject = (PacDataElementDescription) object;
				break;
			}
		}
		return localObject;
	}

	/**
	 * Constructor : synchronizes and sets the section label.
	 */
	public DataElementEditSection(PTEditorData editorData) {
		// synchronize runs before createClient so _eLocalObject is set when the combos are loaded,
		// since their value lists and loadComboSpecialDE read it.
		super(editorData);
		synchronize();
		// set the section label
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_EDIT_SECTION_HEADER));
		
		// set description
		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The description text takes one argument, the element's display type under the pacbase
		// facet.
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * Create all the composites
	 */
	protected Composite createClient(Composite parent) {
		// Stacks the sub-composites in one column, so the order of the create calls below is the
		// top-to-bottom order of the form.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		_mainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		// composite for the type info
		createTypeComposite(_mainComposite);
		// composite for the inherit from info
		createInheritanceComposite(_mainComposite);
		// composite for the format info
		createInternalFormatComposite(_mainComposite);
		// composite for the internal usage info
		createUsageComposite(_mainComposite);
		// composite for the format info
		createInputFormatComposite(_mainComposite);
		// composite for the format info
		createOutputFormatComposite(_mainComposite);
		// composite for the blank when zero status
		createBwzComposite(_mainComposite);

		// Must come after the three format texts exist, because it sets their limits directly.
		setTextLimits();
		
		// paint contours
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * create the blank when zero composite
	 */
	private void createBwzComposite(Composite parent) {
		// Create blank when zero main composite
		_bwzComposite = fWf.createComposite(parent);
		// Three columns: caption, combo and status label.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_bwzComposite.setLayout(gridLayout);
		_bwzComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// blank when zero
		fWf.createLabel(_bwzComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO));
		_cbbBlankWhenZero = PTWidgetTool.createCombo(_bwzComposite, 1);
		// The selectable values come from getPacDataElementBWZValues, which depends on the current
		// extension, so the list can differ between elements.
		ComboLoader.loadCombo(_cbbBlankWhenZero, getPacDataElementBWZValues(), PacBlankWhenZeroValues.class);
		_lblBlanWhenZeroStatus = fWf.createLabel(_bwzComposite, ""); //$NON-NLS-1$
		addSelectionListener(_cbbBlankWhenZero);
	}

	/**
	 * create the composite for the internal usage info
	 */
	private void createUsageComposite(Composite parent) {
		// Create usage main composite
		_usageComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_usageComposite.setLayout(gridLayout);
		_usageComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		// internal usage
		fWf.createLabel(_usageComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_USAGE));
	    _cbbInternalUsage = PTWidgetTool.createCombo(_usageComposite, 1);
		// Initial load only; refreshComboValues later clears this combo and reloads it with the
		// list matching the element's type.
		ComboLoader.loadComboSpecialDE(_cbbInternalUsage, getPacDataElementInternalUsageValues(), PacDataElementInternalUsageValues.class, _eLocalObject);
		_lblInternalUsageStatus = fWf.createLabel(_usageComposite, ""); //$NON-NLS-1$
		addSelectionListener(_cbbInternalUsage);
	}

	/**
	 * create the composite for the internal format info
	 */
	private void createInternalFormatComposite(Composite parent) {
		// Create format main composite
		_internalFormatComposite = fWf.createComposite(parent);
		// Five columns: caption, format text, status label, length label and More button.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_internalFormatComposite.setLayout(gridLayout);
		_internalFormatComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// format
		fWf.createLabel(_internalFormatComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT));
		_txtInternalFormat = createText(_internalFormatComposite, 1);
		addFocusListener(_txtInternalFormat);
		// The status label starts as six spaces, giving it some width before
		// updateInternalFormatStatus writes real text.
		_lblInternalFormatStatus = fWf.createLabel(_internalFormatComposite, "      "); //$NON-NLS-1$
		_lblInternalLength = fWf.createLabel(_internalFormatComposite, ""); //$NON-NLS-1$

		// Enabled only for a TS internal format; a press is handled in handleButtonSelected.
		_pbInternalMore = fWf.createButton(_internalFormatComposite, PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON), SWT.PUSH);
		addSelectionListener(_pbInternalMore);
		fWf.paintBordersFor(_internalFormatComposite);
	}

	/**
	 * create the composite for the input format info
	 */
	private void createInputFormatComposite(Composite parent) {
		// Create format main composite
		_inputFormatComposite = fWf.createComposite(parent);
		// Same five-column layout as the internal format row, for the input format.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_inputFormatComposite.setLayout(gridLayout);
		_inputFormatComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// format
		fWf.createLabel(_inputFormatComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT));
		_txtInputFormat = createText(_inputFormatComposite, 1);
		addFocusListener(_txtInputFormat);
		_lblInputFormatStatus = fWf.createLabel(_inputFormatComposite, "      "); //$NON-NLS-1$
		_lblInputLength = fWf.createLabel(_inputFormatComposite, ""); //$NON-NLS-1$

		_pbInputMore = fWf.createButton(_inputFormatComposite, PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON), SWT.PUSH);
		addSelectionListener(_pbInputMore);
		fWf.paintBordersFor(_inputFormatComposite);
	}

/**
	 * create the composite for the output format info
	 */
	private void createOutputFormatComposite(Composite parent) {
		// Create format main composite
		_outputFormatComposite = fWf.createComposite(parent);
		// Same five-column layout again, for the output format, whose text accepts up to 27
		// characters instead of 10.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_outputFormatComposite.setLayout(gridLayout);
		_outputFormatComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// format
		fWf.createLabel(_outputFormatComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT));
		_txtOutputFormat = createText(_outputFormatComposite, 1);
		addFocusListener(_txtOutputFormat);
		_lblOutputFormatStatus = fWf.createLabel(_outputFormatComposite, "      "); //$NON-NLS-1$
		_lblOutputLength = fWf.createLabel(_outputFormatComposite, ""); //$NON-NLS-1$

		_pbOutputMore = fWf.createButton(_outputFormatComposite, PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON), SWT.PUSH);
		addSelectionListener(_pbOutputMore);
		fWf.paintBordersFor(_outputFormatComposite);
	}

	/**
	 * create the composite for the inheritance info
	 */
	private void createInheritanceComposite(Composite parent) {
		// Create inheritance main composite
		_heritedComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// Six columns: the inheritance label takes the first and the link composite spans four
		// more.
		gridLayout.numColumns = 6;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_heritedComposite.setLayout(gridLayout);
		_heritedComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// inherits from
		_lblInheritance = fWf.createLabel(_heritedComposite, ""); //$NON-NLS-1$
		// composite for the link to the owner for the inheritance
		createLinkComposite(_heritedComposite);
	}

	/**
	 * create the composite for the DE type
	 */
	private void createTypeComposite(Composite parent) {
		// create type main composite
		_typeComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_typeComposite.setLayout(gridLayout);
		_typeComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// DE type
		fWf.createLabel(_typeComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DE_TYPE));
		// Type combo; its list comes from getPacDataElementTypeValues, and handleComboSelected
		// maps a selection index back through the same list.
		_cbbType = PTWidgetTool.createCombo(_typeComposite, 1);
		ComboLoader.loadCombo(_cbbType, getPacDataElementTypeValues(), PacDataElementTypeValues.class);
		addSelectionListener(_cbbType);
		_lblTypeStatus = fWf.createLabel(_typeComposite, ""); //$NON-NLS-1$
	}

	/**
	 * create the composite for the link
	 * 
	 * @param container
	 *            the composite into which to create the link property editor
	 *            zone
	 */
	private void createLinkComposite(Composite container) {
		//create PTHyperLink
		_linkComposite = new PTHyperlink(container, this, fWf, true);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 4;
		_linkComposite.setLayoutData(gridData);
	}
	
	/**
	 * Handle the focusLost event for the format
	 */
	protected void handleFocusLost(FocusEvent e) {
		// Re-entry guard: a nested focus-lost call while one is running returns at once, and the
		// finally block clears the flag even if a command throws.
		if (_inFocusLost) {
			return;	
		}
		_inFocusLost = true;
		try {
		//local variables initialization
		EStructuralFeature feature = null;
		// feature stays null when the text did not change, which skips every write and the refresh
		// at the end.
		Object value = null;
		String newText = null;
		EStructuralFeature extraFeature = null;
		EStructuralFeature featureTS1 = null;
		PacDataElementTimestamp valueTS1 = null;
		EStructuralFeature featureBlk = null;
		PacBlankWhenZeroValues valueBlk = null;

		if (e.widget == _txtInternalFormat) {
			// The trimmed text is compared before upper-casing, so typing x over a stored X counts
			// as a change and stores X again.
			newText = _txtInternalFormat.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getInternalFormat()))) {
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalFormat();
				value = new String(newText.toUpperCase());
				// Besides the format itself, the kernel type of the description and the matching
				// timestamp are rewritten whenever the format changes.
				extraFeature = KernelPackage.eINSTANCE.getDataElementDescription_Type();
				featureTS1 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalTimestamp();
				//set timestamp values
				if (!value.equals("TS")) { //$NON-NLS-1$
					//if no parent or parent not TS, set default values or inherited values
					if (value.toString().trim().length() == 0 && _eLocalObject.getParent() != null) {
						// Format cleared while a parent exists: takes the parent's internal
						// timestamp object as is, or a default one if the parent has none.
						PacDataElementDescription	pded = getPacDataElementDescription(_eLocalObject.getParent());
						if (pded.getInternalTimestamp() != null) {
							valueTS1 = pded.getInternalTimestamp();
						} else {
							valueTS1 = createDefaultTimestamp();
						}
					} else {
						// A non-empty non-TS format, or no parent, always gets a fresh default
						// timestamp.
						valueTS1 = createDefaultTimestamp();
					}
				} else {
					//if parent TS, set default or inherited values
					if (_eLocalObject.getParent() != null) {
						// TS format with a parent: loads the parent extension, which also updates
						// _eParentObject, and re-reads this element's own extension.
						PacDataElementDescription pdedparent = getPacDataElementDescription(_eLocalObject.getParent());
						PacDataElementDescription pded = getPacDataElementDescription((DataElement)_eRadicalObject);

						// Only a parent whose internal format is also TS and that has a timestamp
						// lets the element keep its own timestamp object; otherwise a default
						// replaces it.
						if (pdedparent.getInternalFormat().equals("TS")) {
							if (pdedparent.getInternalTimestamp() != null) {
								// Reuses the element's own timestamp; each field gets the parent's
								// value when they match and the element's own otherwise, so e.g. 3
								// against parent 3 stays 3 and 9 against parent 6 stays 9.
								valueTS1 = pded.getInternalTimestamp();
								if (valueTS1 != null) {
									if (pded.getInternalTimestamp().getFraction() == pdedparent.getInternalTimestamp().getFraction()){
										valueTS1.setFraction(pdedparent.getInternalTimestamp().getFraction());
									} else {
										valueTS1.setFraction(pded.getInternalTimestamp().getFraction());
									}
									if (pded.getInternalTimestamp().getTimezone().equals(pdedparent.getInternalTimestamp().getTimezone())){
										valueTS1.setTimezone(pdedparent.getInternalTimestamp().getTimezone());
									} else {
										valueTS1.setTimezone(pded.getInternalTimestamp().getTimezone());
									}						
								} else {
									// The element has no timestamp of its own yet, so a default
									// one is created.
									valueTS1 = createDefaultTimestamp();
								}
							} else {
								valueTS1 = createDefaultTimestamp();
							}
						} else {
							valueTS1 = createDefaultTimestamp();
						}
					} else {
						valueTS1 = createDefaultTimestamp();
					}
				}
			}
		} else if (e.widget == _txtInputFormat) {
			// Input format follows exactly the same rules as the internal format above, using the
			// input timestamp.
			newText = _txtInputFormat.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getInputFormat()))) {
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InputFormat();
				value = new String(newText.toUpperCase());
				extraFeature = KernelPackage.eINSTANCE.getDataElementDescription_Type();
				featureTS1 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InputTimestamp();
				//set timestamp values
				if (!value.equals("TS")) { //$NON-NLS-1$
					//if no parent or parent not TS, set default values or inherited values
					if (value.toString().trim().length() == 0 && _eLocalObject.getParent() != null) {
						PacDataElementDescription	pded = getPacDataElementDescription(_eLocalObject.getParent());
						if (pded.getInputTimestamp() != null) {
							valueTS1 = pded.getInputTimestamp();
						} else {
							valueTS1 = createDefaultTimestamp();
						}
					} else {
						valueTS1 = createDefaultTimestamp();
					}
				} else {
					//if parent TS, set default or inherited values
					if (_eLocalObject.getParent() != null) {
						PacDataElementDescription pdedparent = getPacDataElementDescription(_eLocalObject.getParent());
						PacDataElementDescription pded = getPacDataElementDescription((DataElement)_eRadicalObject);

						if (pdedparent.getInputFormat().equals("TS")) {
							if (pdedparent.getInputTimestamp() != null) {
								valueTS1 = pded.getInputTimestamp();
								if (valueTS1 != null) {
									if (pded.getInputTimestamp().getFraction() == pdedparent.getInputTimestamp().getFraction()){
										valueTS1.setFraction(pdedparent.getInputTimestamp().getFraction());
									} else {
										valueTS1.setFraction(pded.getInputTimestamp().getFraction());
									}
									if (pded.getInputTimestamp().getTimezone().equals(pdedparent.getInputTimestamp().getTimezone())){
										valueTS1.setTimezone(pdedparent.getInputTimestamp().getTimezone());
									} else {
										valueTS1.setTimezone(pded.getInputTimestamp().getTimezone());
									}						
								} else {
									valueTS1 = createDefaultTimestamp();
								}
							} else {
								valueTS1 = createDefaultTimestamp();
							}
						} else {
							valueTS1 = createDefaultTimestamp();
						}
					} else {
						valueTS1 = createDefaultTimestamp();
					}
				}
			}
		} else if (e.widget == _txtOutputFormat) {
			// Output format follows the same rules, and additionally resets blank-when-zero in two
			// cases below.
			newText = _txtOutputFormat.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getOutputFormat()))) {
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat();
				value = new String(newText.toUpperCase());
				extraFeature = KernelPackage.eINSTANCE.getDataElementDescription_Type();
				featureTS1 = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputTimestamp();
				//set timestamp values
				if (!value.equals("TS")) { //$NON-NLS-1$
					//if no parent or parent not TS, set default values or inherited values
					if (value.toString().trim().length() == 0 && _eLocalObject.getParent() != null) {
						PacDataElementDescription	pded = getPacDataElementDescription(_eLocalObject.getParent());
						if (pded.getOutputTimestamp() != null) {
							valueTS1 = pded.getOutputTimestamp();
						} else {
							valueTS1 = createDefaultTimestamp();
						}
						// Clearing the output format with a parent also makes blank-when-zero
						// inherited.
						valueBlk = PacBlankWhenZeroValues._INHERITED_LITERAL;
						featureBlk = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
					} else {
						valueTS1 = createDefaultTimestamp();
						// A typed non-TS format that isNumeric rejects forces blank-when-zero to
						// false; a numeric one leaves it untouched.
						if (!isNumeric(value.toString())){
							valueBlk = PacBlankWhenZeroValues._FALSE_LITERAL;;
							featureBlk = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
						}
					}
				} else {
					//if parent TS, set default or inherited values
					if (_eLocalObject.getParent() != null) {
						PacDataElementDescription pdedparent = getPacDataElementDescription(_eLocalObject.getParent());
						PacDataElementDescription pded = getPacDataElementDescription((DataElement)_eRadicalObject);

						if (pdedparent.getOutputFormat().equals("TS")) {
							if (pdedparent.getOutputTimestamp() != null) {
								valueTS1 = pded.getOutputTimestamp();
								if (valueTS1 != null) {
									if (pded.getOutputTimestamp().getFraction() == pdedparent.getOutputTimestamp().getFraction()){
										valueTS1.setFraction(pdedparent.getOutputTimestamp().getFraction());
									} else {
										valueTS1.setFraction(pded.getOutputTimestamp().getFraction());
									}
									if (pded.getOutputTimestamp().getTimezone().equals(pdedparent.getOutputTimestamp().getTimezone())){
										valueTS1.setTimezone(pdedparent.getOutputTimestamp().getTimezone());
									} else {
										valueTS1.setTimezone(pded.getOutputTimestamp().getTimezone());
									}						
								} else {
									valueTS1 = createDefaultTimestamp();
								}
							} else {
								valueTS1 = createDefaultTimestamp();
							}
						} else {
							valueTS1 = createDefaultTimestamp();
						}
					} else {
						valueTS1 = createDefaultTimestamp();
					}
				}
			}
		}
		//execute the command with the created values
		if (feature != null) {
			// Writes the format first; the type normalization, timestamp and blank-when-zero
			// writes follow in that order before a single refresh.
			setCommand(_eLocalObject, feature, value);
			if (extraFeature != null) {
				DataDescription description = ((DataElement)_eRadicalObject).getDataDescription();
				// Runs after the format command and derives the kernel type from the extension;
				// when it returns null the kernel type is left unchanged.
				SimpleType normalizedType = PacTypeConverter.normalize(_eLocalObject);
				if (normalizedType != null) {
					setCommand(description, extraFeature, normalizedType);
				}
			}
			if (featureTS1 != null) {
				setCommand(_eLocalObject, featureTS1, valueTS1);
			}
			if (featureBlk != null) {
				setCommand(_eLocalObject, featureBlk, valueBlk);
				}
			refresh();
		}
		} finally {
			// Cleared in finally so a failing command cannot leave the handler permanently
			// disabled.
			_inFocusLost = false;
		}
	}

	/**
	 * create a Timestamp extension for a DE
	 * 
	 */
	private PacDataElementTimestamp createDefaultTimestamp() {
		// Always returns a new object with fraction 6 and timezone false, so callers never share
		// one default instance.
		PacDataElementTimestamp valueTS1;
		valueTS1 = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
		valueTS1.setFraction(PacTimestampFractionValues._6_LITERAL);
		valueTS1.setTimezone(PacTimezoneValues._FALSE_LITERAL);
		return valueTS1;
	}

	/**
	 * Maps the selected combo index back to a model value and writes it; a type change may also
	 * rewrite internal usage as a second command.
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		// local variables initialization
		EStructuralFeature feature = null;
		// feature2 and value2 carry the optional second write, used only for a type change.
		Object value = null;
		EObject eObject = null;
		EStructuralFeature feature2 = null;
		Object value2 = null;

		if (e.widget == _cbbType) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_Type();
			// The index is valid in this list because the combo was loaded from the same getter in
			// the same order.
			value = getPacDataElementTypeValues().get(_cbbType.getSelectionIndex());
			// for special DE change internal usage
			if (value == PacDataElementTypeValues._U_LITERAL) {
				// Choosing type U forces internal usage N, unless it is already N.
				if (!PacDataElementInternalUsageValues._N_LITERAL.equals(_eLocalObject.getInternalUsage())) {
					feature2 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
					value2 = PacDataElementInternalUsageValues._N_LITERAL;
				}
			} else if (value == PacDataElementTypeValues._L_LITERAL) {
				// Choosing type L forces internal usage 1, unless it is already 1.
				if (!PacDataElementInternalUsageValues._1_LITERAL.equals(_eLocalObject.getInternalUsage())) {
					feature2 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
					value2 = PacDataElementInternalUsageValues._1_LITERAL;
				}
			// change internal usage to D when leaving an L/U type (own or inherited)
			} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._L_LITERAL)
					|| _eLocalObject.getType().equals(PacDataElementTypeValues._U_LITERAL)
					|| (_eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)
							&& _eParentObject != null
							&& (_eParentObject.getType().equals(PacDataElementTypeValues._L_LITERAL)
									|| _eParentObject.getType().equals(PacDataElementTypeValues._U_LITERAL)))) {
				// Leaving an L or U type, whether set locally or inherited from an L or U parent,
				// resets internal usage to D; e.g. changing L to M writes D.
				feature2 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
				value2 = PacDataElementInternalUsageValues._D_LITERAL;
			}
			//refresh internal usage possible values
			refreshComboValues(getType((PacDataElementTypeValues) value));
		}
		// The usage combo's list depends on the element's type, so the index is translated per
		// case: L and U lists go through the _hmUsageL and _hmUsageU tables, others use the index
		// as the enum value.
		if (e.widget == _cbbInternalUsage) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
			// With a parent, an inherited local type follows the parent's L or U table, while an
			// explicit L or U local type uses its own table.
			if (_eParentObject != null) {
				//parent for transformation
				if (_eParentObject.getType().equals(PacDataElementTypeValues._L_LITERAL)){
					//_eParentObject Type L -> _eLocalObject Type L
					if (_eLocalObject.getType().equals(PacDataElementTypeValues._L_LITERAL)){
						value = PacTransformationInternalUsage._hmUsageL.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type U
					} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._U_LITERAL)){
						value = PacTransformationInternalUsage._hmUsageU.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type blank or inherited
					} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)){
						// Inherited type under an L parent shows the L list, so the L table
						// translates the index.
						value = PacTransformationInternalUsage._hmUsageL.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type M/N/P/1/E
					} else {
						// Any other local type shows the full list, where the combo index equals
						// the enum's integer value.
						value = PacDataElementInternalUsageValues.get(_cbbInternalUsage.getSelectionIndex());
					}
					//_eParentObject Type U
				} else if (_eParentObject.getType().equals(PacDataElementTypeValues._U_LITERAL)){
					//_eLocalObject Type L
					if (_eLocalObject.getType().equals(PacDataElementTypeValues._L_LITERAL)){
						value = PacTransformationInternalUsage._hmUsageL.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type U
					} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._U_LITERAL)){
						value = PacTransformationInternalUsage._hmUsageU.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type blank or inherited
					} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)){
						// Inherited type under a U parent shows the U list, so the U table
						// translates the index.
						value = PacTransformationInternalUsage._hmUsageU.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type M
					} else {
						value = PacDataElementInternalUsageValues.get(_cbbInternalUsage.getSelectionIndex());
					}
					//for _eParentObject without type update directly
				} else {
					//_eLocalObject Type L
					if (_eLocalObject.getType().equals(PacDataElementTypeValues._L_LITERAL)){
						// Parent neither L nor U: only the element's own L or U type needs a
						// table.
						value = PacTransformationInternalUsage._hmUsageL.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type U
					} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._U_LITERAL)){
						value = PacTransformationInternalUsage._hmUsageU.get(_cbbInternalUsage.getSelectionIndex());
						//_eLocalObject Type M/N/P/1/E
					} else {
						value = PacDataElementInternalUsageValues.get(_cbbInternalUsage.getSelectionIndex());
					}
				}
			} else {
				//_eParentObject doesn't exist  directly
				//_eLocalObject Type L
				if (_eLocalObject.getType().equals(PacDataElementTypeValues._L_LITERAL)){
					// Without a parent only the element's own type decides which list the combo
					// shows.
					value = PacTransformationInternalUsage._hmUsageL.get(_cbbInternalUsage.getSelectionIndex());
					//_eLocalObject Type U
				} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._U_LITERAL)){
					value = PacTransformationInternalUsage._hmUsageU.get(_cbbInternalUsage.getSelectionIndex());
					//_eLocalObject Type M/N/P/1/E
				} else {
					value = PacDataElementInternalUsageValues.get(_cbbInternalUsage.getSelectionIndex());
				}
			}
		}
		if (e.widget == _cbbBlankWhenZero) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
			// The blank-when-zero index maps back through the same filtered list used to load the
			// combo.
			value = getPacDataElementBWZValues().get(_cbbBlankWhenZero.getSelectionIndex());
		}
		//execute commands
		if (feature != null) {
			// The primary value is written before the secondary usage change, then the whole
			// section is refreshed once.
			setCommand(eObject, feature, value);
			if (feature2 != null) {
				setCommand(eObject, feature2, value2);
			}

			refresh();
		}
	}

	/**
	 * get the transformation value according to the DE type value and its localObject
	 */
	private int getType(PacDataElementTypeValues value) {
		// Returns the list selector passed to
		// PacTransformationInternalUsage.getPacDataElementInternalUsages; null selects 1.
		if (value == null) {
			return 1;
		}
		// Without a parent, L selects 3, U selects 5 and every other type 1.
		if (_eLocalObject.getParent() == null) {
			if (value.equals(PacDataElementTypeValues._L_LITERAL)) {
				return 3;
			} else if (value.equals(PacDataElementTypeValues._U_LITERAL)) {
				return 5;
			} else {
				return 1;
			}
		} else {
			// With a parent the selectors are even: L gives 4, U gives 6, and an inherited type
			// takes 4 or 6 from a parent typed L or U, else 2.
			PacDataElementDescription  pdedParent = getPacDataElementDescription(_eLocalObject.getParent());
			if (value.equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
				if (pdedParent == null) {
					// A parent that cannot be loaded as an extension is treated like a parent
					// without L or U.
					return 2;
				}
				if (pdedParent.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
					return 4;
				} else if (pdedParent.getType().equals(PacDataElementTypeValues._U_LITERAL)) {
					return 6;
				} else {
					return 2;
				}
			} else if (value.equals(PacDataElementTypeValues._L_LITERAL)) {
				return 4;
			} else if (value.equals(PacDataElementTypeValues._U_LITERAL)) {
				return 6;
			} else {
				return 2;
			}
		}
	}

	/**
	 * load values to internal usage combo according to the transformation of the DE type value
	 */
	private void refreshComboValues(int type) {
		// Does nothing before an extension exists; otherwise clears the combo so the reload does
		// not append to the old entries.
		if (_eLocalObject != null) {
			//clear the combo
			_cbbInternalUsage.removeAll();
			//load values
			ComboLoader.loadComboSpecialDE(_cbbInternalUsage, PacTransformationInternalUsage.getPacDataElementInternalUsages(type), PacDataElementInternalUsageValues.class, _eLocalObject);
		}
	}

	/***
	 * enable fields after the transformation
	 */
	protected void enableFields(boolean enabled) {
		// The combos require both enabled and editable, while the format texts depend only on
		// enabled and are made read-only further down through setEditable.
		boolean editable = _editorData.isEditable();

		_cbbType.setEnabled(enabled && editable);

		_txtInternalFormat.setEnabled(enabled);

		_cbbInternalUsage.setEnabled(enabled && editable);

		_txtInputFormat.setEnabled(enabled);
		_txtOutputFormat.setEnabled(enabled);

		// The change button is available only when the edited item in the inheritance tree has no
		// children.
		InheritanceItem editedItem = ((DataElementDefinitionPage)getPage())._inheritanceDetailSection.getEditedItem();
		
		if (editable && !editedItem.hasChildren()) {
			_linkComposite.getChangeButton().setEnabled(editable && enabled);
		}
		else {
			_linkComposite.getChangeButton().setEnabled(false);
		}
		// Remove needs an existing parent as well as an editable editor.
		if (_eLocalObject != null && editable &&_eLocalObject.getParent() != null){
		_linkComposite.getRemoveButton().setEnabled(editable && enabled);
		} else { 
		_linkComposite.getRemoveButton().setEnabled(false);
		}
		// updateLink sets an image only when a parent exists, so the link is enabled exactly when
		// there is something to open.
		if (_linkComposite != null) {
			if (_linkComposite.getImageLabel().getImage() == null) {
				_linkComposite.getLinkLabel().setEnabled(false);
			} else {
				_linkComposite.getLinkLabel().setEnabled(true);
			}
		}
		_txtInternalFormat.setEditable(editable);
		_txtInputFormat.setEditable(editable);
		_txtOutputFormat.setEditable(editable);

		// Each More button is enabled only when its format, as returned by PacExtensionsUtilities,
		// equals TS.
		if (!PacExtensionsUtilities.GetInputFormat(_pded).equals("TS")){
			_pbInputMore.setEnabled(false);
		}else{
		_pbInputMore.setEnabled(true);
		}
		if (!PacExtensionsUtilities.GetInternalFormat(_pded).equals("TS")){
			_pbInternalMore.setEnabled(false);
		}else{
		_pbInternalMore.setEnabled(true);
		}
		if (!PacExtensionsUtilities.GetOutputFormat(_pded).equals("TS")){
			_pbOutputMore.setEnabled(false);
		}
		else{
			_pbOutputMore.setEnabled(true);
		}
		// Blank-when-zero only applies to numeric output formats; getOutputFormat falls back to
		// the parent's format when the element's own is blank.
		if (isNumeric(getOutputFormat(_pded))){
			_cbbBlankWhenZero.setEnabled(editable && enabled);
		} else {
			_cbbBlankWhenZero.setEnabled(false);
			}
		}

	/**
	 * Gets local and parent objects
	 */
	public void synchronize() {

		// Re-reads the extension after the superclass has synchronized _eRadicalObject.
		super.synchronize();
		// find 1st extension of radical being PacDataElementDescription
		_eLocalObject = getLocalObject((DataElement) _eRadicalObject);
		// create PacDataElementDescription, if needed
		if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())){
				// With the pacbase facet preferred, a missing extension is created and added
				// straight to the description's extension list, without a command.
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
				DataDescription descriptionObject = ((DataElement)_eRadicalObject).getDataDescription();
				descriptionObject.getExtensions().add(_eLocalObject);
		}
		// Keeps _pded in step with _eLocalObject for enableFields and isNumeric.
		_pded = _eLocalObject;
	}

	/**
	 * Refreshes the editor area
	 */
	public void refresh() {
		// get the pacDataDescriptionExtension
		_eLocalObject = getLocalObject((DataElement) _eRadicalObject);

		// A null extension fails instanceof, so the widgets keep their old contents and only the
		// enabling below changes.
		if (_eLocalObject instanceof PacDataElementDescription) {
			// The update calls run in this order and several of them reload the parent into
			// _eParentObject before reading it.
			synchronize();
			updateType();
			updateLink();
			updateInternalFormat();
			updateInternalUsage();
			updateInputFormat();
			updateOutputFormat();
			updateBlankWhenZero();
		}

		// Disables the section when the element has no extension.
		enable((_eLocalObject instanceof PacDataElementDescription));
	}

	/**
	 * Get the status and the type of a dataElement (redefined or inherited + type)
	 */
	private void updateType() {
		// Does nothing when there is no extension or no type; the combo index is taken straight
		// from the enum's integer value.
		if (_eLocalObject != null && _eLocalObject.getType() != null) {
			// data element type
			_cbbType.select(_eLocalObject.getType().getValue());

			DataElement deParent = _eLocalObject.getParent();
			RadicalEntity radParent;
			// need to get parent infos if inherited
			if (deParent != null && _eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
				// An inherited type shows the parent's actual type instead of the inherited entry,
				// after loading the parent through the editor's paths.
				radParent = PTResourceManager.loadResource(deParent, _editorData.getPaths());

				if (radParent instanceof DataElement) {
					PacDataElementDescription eExtendedObject = getLocalObject((DataElement) radParent);
					// data element type
					if (eExtendedObject != null) {
						_cbbType.select(eExtendedObject.getType().getValue());
					}
				}
			}
			// type status
			updateTypeStatus(_eLocalObject.getType());
		}
	}

	/**
	 * Updates the DE type status label according to the values of the type and parent
	 */
	private void updateTypeStatus(PacDataElementTypeValues value) {

		// Status stays empty unless the parent resolves on the editor's paths and carries an
		// extension; then it reads inherited or redefined depending on the value.
		if (_lblTypeStatus != null) {
			String status = ""; //$NON-NLS-1$

			DataElement deParent = _eLocalObject.getParent();
			if (deParent != null && deParent.isResolved(_editorData.getPaths())) {
				PacDataElementDescription parentDesc = getLocalObject(deParent);
				if (parentDesc != null) {
					if (value.equals(PacDataElementTypeValues._INHERITED_LITERAL)) {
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
	 * Update the link composite (labels, buttons)
	 */
	private void updateLink() {
		//get the objects to work with
		DataElement deParent = _eLocalObject.getParent();
		// Fills the inheritance label, image and link from the parent, or shows the no-inheritance
		// text and clears image and link.
		Label lblText = _lblInheritance;
		Label lblImage = _linkComposite.getImageLabel();
		LinkLabel lblLink = _linkComposite.getLinkLabel();

		if (lblImage != null && lblLink != null){
			if (deParent != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITS_FROM));
				lblImage.setImage(_labelProvider.getImage(deParent));
				lblLink.setText(_labelProvider.getText(deParent));
				lblLink.setToolTipText(lblLink.getText());
			}
			else {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._NO_INHERITANCE));
				lblImage.setImage(null);
				lblLink.setText(""); //$NON-NLS-1$
				lblLink.setToolTipText(""); //$NON-NLS-1$
			}
	
			// Passes the link and the inheritance label text to the label provider for
			// accessibility, then redraws the link composite.
			_labelProvider.getAccessibility(lblLink, lblText.getText());
			redrawComposite(_linkComposite);
		}
	}

	/**
	 * Updates the DE's internal format
	 */
	private void updateInternalFormat() {
		// Copies the model's internal format into the text and then refreshes the status and
		// length labels.
		if (_txtInternalFormat!= null) {
			// internal format
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getInternalFormat()); //$NON-NLS-1$
			// Writes the widget only when the model text differs from what is shown.
			if (!txt.equals(_txtInternalFormat.getText())) {
				_txtInternalFormat.setText(txt);
			}
			if (_eLocalObject != null ) {
				// A type that transforms to L shows no length; every other type shows the computed
				// internal length.
				String type = PacTransformationDataElementType.transformDataElementType(_eLocalObject.getType());
				//update internal format status
				updateInternalFormatStatus(txt, type);
				//update internal length
				if (!type.equals("L")){
					updateInternalLength(txt);
				} else {
					_lblInternalLength.setText(""); //$NON-NLS-1$
				}
				}
			}
		}
	
	/**
	 * Updates the DE's internal format status
	 */
	private void updateInternalFormatStatus(String value, String type) {
		// Status is built only for an element with a parent; without one the label is set to an
		// empty string.
		StringBuilder status = new StringBuilder();

		if (_lblInternalFormatStatus != null) {
			// get internal format status according to parent
			DataElement deParent = _eLocalObject.getParent();
			if (deParent != null) {
				// Called for its side effect of reloading _eParentObject; the return value is not
				// used.
				getPacDataElementDescription(deParent);

				String txt2 = (_eParentObject == null) ? "" : convertNull(_eParentObject.getInternalFormat()); //$NON-NLS-1$
				//if the type isn't set, use the parent's
				if (type.trim().length() == 0) {
					String typeParent = PacTransformationDataElementType.transformDataElementType(_eParentObject.getType());
					type = typeParent;
				}
				//if the parent's isn't TS
				if (!txt2.equals("TS")) { //$NON-NLS-1$
					// A blank or matching value is inherited: a parent format 9(5) with an empty
					// local format shows " : 9(5) - " followed by the inherited label.
					if (value.length() == 0 || value.equals(txt2)) {
						status.append(" : "); //$NON-NLS-1$
						status.append(txt2);
						status.append(" - "); //$NON-NLS-1$
						status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
					} else {
						status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED));
					}
					//else if the parent's is TS
				} else {
					//if the DE's value is null or the same as the parent's
					if (value.length() == 0 || value.equals(txt2)) {
						//if no timestamp extension for the parent
						if (_eParentObject.getInternalTimestamp() == null) {
							status.append(" : "); //$NON-NLS-1$
							status.append(txt2);
							status.append(" - "); //$NON-NLS-1$
							status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
						} else {
							//check internal timestamp
							PacDataElementTimestamp ts = _eLocalObject.getInternalTimestamp();
							PacDataElementTimestamp tsParent = _eParentObject.getInternalTimestamp();
							if (ts != null) {
								//check the values of the fraction and the timezone
								if ((ts.getTimezone().equals(tsParent.getTimezone()) && ts.getFraction().equals(tsParent.getFraction()))
										||  (ts.getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL) && ts.getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL))) {
									status.append(" : ");
									status.append(txt2);
									status.append(" - "); //$NON-NLS-1$
									status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
								} else {
									status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED));
								}
							} else {
								//if no internal timestamp apply
								status.append(" : "); //$NON-NLS-1$
								status.append(txt2);
								status.append(" - "); //$NON-NLS-1$
								status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
							}
						}
					}
				}
			}
			// A non-blank local format that differs from a TS parent's format leaves the status
			// empty.
			_lblInternalFormatStatus.setText(status.toString());
		}
	}
	
	/**
	 * Displays the internal length of the DE
	 */
	private void updateInternalLength(String value) {
		// The length comes from computeLengthFormat for the whole element, not from the passed
		// text; e.g. a length of 12 shows four spaces, the length label, a space, 12 and three
		// spaces.
		StringBuilder status = new StringBuilder();
		if (_lblInternalLength != null) {
			status.append("    ");
			status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._LENGTH));
			status.append(" ");
			status.append(computeLengthFormat(INTERNAL_FORMAT));
			status.append("   ");
			_lblInternalLength.setText(status.toString());
		}
	}

	/**
	 * Gets the Pac parent DE object
	 * 
	 */
	private PacDataElementDescription getPacDataElementDescription(DataElement deParent) {
		// Loads the parent entity and replaces _eParentObject with its extension; if the entity is
		// not a DataElement, the previously cached value is returned unchanged.
		RadicalEntity radParent;
		radParent = PTResourceManager.loadResource(deParent, _editorData.getPaths());
		if (radParent instanceof DataElement){
			_eParentObject = getLocalObject((DataElement) radParent);
		}
		return _eParentObject;
	}
	
	/**
	 * Updates the DE's usage
	 */
	private void updateInternalUsage() {
		// Reloads the combo list for the current type first, since the selection indices below
		// refer to that list.
		if (_eLocalObject != null && _eLocalObject.getInternalUsage() != null) {
			// populate combo with allowed values
			refreshComboValues(getType(_eLocalObject.getType()));
			// usage value
			DataElement deParent = _eLocalObject.getParent();
			if (deParent != null && _eLocalObject.getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
				// get parent usage
				getPacDataElementDescription(deParent);
				//for transformation
				if (_eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)){
					// An inherited type displays the parent's usage, translated through
					// getInternalUsage.
					_cbbInternalUsage.select(getInternalUsage(_eParentObject));
				} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._L_LITERAL) 
						&& !_eParentObject.getType().equals(PacDataElementTypeValues._L_LITERAL)){
					// A local L type under a parent not typed L selects the first entry; the same
					// holds for U on the next branch.
					_cbbInternalUsage.select(0);
				} else if (_eLocalObject.getType().equals(PacDataElementTypeValues._U_LITERAL)
						&& !_eParentObject.getType().equals(PacDataElementTypeValues._U_LITERAL)){
					_cbbInternalUsage.select(0);
				} else if (!(_eParentObject.getType().equals(PacDataElementTypeValues._L_LITERAL))
						&& !(_eParentObject.getType().equals(PacDataElementTypeValues._U_LITERAL))) {
					// A parent neither L nor U lets its usage be shown directly.
					_cbbInternalUsage.select(getInternalUsage(_eParentObject));
				} else {
					// Remaining case: local and parent types agree on L or U, and the second entry
					// is selected.
					_cbbInternalUsage.select(1);
				}
				// no ancestor or ancestor but no overriding (leaf / mutated ancestor)
			} else {
				// No parent, or a usage set locally: the element's own usage is shown.
				_cbbInternalUsage.select(getInternalUsage(_eLocalObject));
			}
		}

		// The status update runs even when the checks above skipped the selection.
		updateInternalUsageStatus(_eLocalObject.getInternalUsage());
	}
	
	/**
	 * get the internal usage value according to the DE type and internal usage values
	 */
	private int getInternalUsage(PacDataElementDescription pded) {
		// Returns a combo index for pded's usage, choosing the table by the effective type: the
		// parent's when pded's type is inherited, pded's own otherwise.
		if (pded.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL) && _eParentObject != null){
			if (_eParentObject.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
				// Missing entries in the L or U translation table fall back to index 0.
				if (PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage()) != null) {
					return PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage());
				}
				return 0;
			} else if (_eParentObject.getType().equals(PacDataElementTypeValues._U_LITERAL)) {
				if (PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage()) != null) {
					return PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage());
				}
				return 0;
			} else {
				// Inherited type under a parent that is neither L nor U uses the parent's usage
				// when the local one is inherited, otherwise the local one, reading _eLocalObject
				// rather than pded.
				if (_eLocalObject.getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
					return _eParentObject.getInternalUsage().getValue();	
				}
				return _eLocalObject.getInternalUsage().getValue();	
			}
		} else if (pded.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
			if (PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage()) != null) {
				return PacTransformationInternalUsage._hmTranslateRL.get(pded.getInternalUsage());
			}
			return 0;
		} else if (pded.getType().equals(PacDataElementTypeValues._U_LITERAL)) {
			if (PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage()) != null) {
				return PacTransformationInternalUsage._hmTranslateRU.get(pded.getInternalUsage());
			}
			return 0;
		} else {
			// Outside L and U the full list is shown, so the enum value is the index.
			return pded.getInternalUsage().getValue();	
		}
	}
	
	/**
	 * Updates the internal usage status of the status composite 
	 */
	private void updateInternalUsageStatus(PacDataElementInternalUsageValues value) {

		// Inherited usage counts as inherited only when the type is inherited too or matches the
		// parent's; every explicit usage counts as redefined.
		if (_lblInternalUsageStatus != null) {
			String status = ""; //$NON-NLS-1$
			DataElement deParent = _eLocalObject.getParent();
			if (deParent != null && deParent.isResolved(_editorData.getPaths())) {
				PacDataElementDescription parentDesc = getLocalObject(deParent);
				if (parentDesc != null) {
					if (value.equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
						if (_eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL) || isSameType(parentDesc)){
							status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
						}
							else { 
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
	 * check if DE and parent have the same type
	 * @param parentDesc
	 * @return true or false
	 */
	 private boolean isSameType(PacDataElementDescription parentDesc) {
		 // Equal types match; otherwise types with integer values 0, 1 and 2 form one group, so
		 // values 0 and 2 count as the same type.
		 if (_eLocalObject.getType().equals(parentDesc.getType())){
			 return true;
		 }
		 String sameTypes = "012";
		 if (sameTypes.contains(Integer.toString(_eLocalObject.getType().getValue())) 
				 	&& sameTypes.contains(Integer.toString(parentDesc.getType().getValue()))){
			 return true;
		 }
		 return false;
	 }

	/**
	 * Update the input format and it's status
	 */
	private void updateInputFormat() {
		// Same steps as updateInternalFormat, applied to the input format text, status and length.
		if (_txtInputFormat!= null) {
			// input format
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getInputFormat()); //$NON-NLS-1$
			if (!txt.equals(_txtInputFormat.getText())) {
				_txtInputFormat.setText(txt);
			}
			if (_eLocalObject != null ) {
				String type = PacTransformationDataElementType.transformDataElementType(_eLocalObject.getType());
				//update status
				updateInputFormatStatus(txt, type);
				//update length
				if (!type.equals("L")){
					updateInputLength(txt);
				} else {
					_lblInputLength.setText(""); //$NON-NLS-1$
				}
				}
			}
		}

	/**
	 * Updates the DE's input format status
	 */
	private void updateInputFormatStatus(String value, String type) {
		// Same inherited or redefined rules as the internal format status, comparing input formats
		// and input timestamps.
		StringBuilder status = new StringBuilder();

		if (_lblInputFormatStatus != null) {
			// get input format status according to parent
			DataElement deParent = _eLocalObject.getParent();
			if (deParent != null) {
				getPacDataElementDescription(deParent);

				String txt2 = (_eParentObject == null) ? "" : convertNull(_eParentObject.getInputFormat()); //$NON-NLS-1$
				//if the type isn't set, use the parent's
				if (type.trim().length() == 0) {
					String typeParent = PacTransformationDataElementType.transformDataElementType(_eParentObject.getType());
					type = typeParent;
				}
				//if the parent's isn't TS
				if (!txt2.equals("TS")) { //$NON-NLS-1$
					if (value.length() == 0 || value.equals(txt2)) {
						status.append(" : "); //$NON-NLS-1$
						status.append(txt2);
						status.append(" - "); //$NON-NLS-1$
						status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
					} else {
						status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED));
					}
					//else if the parent's is TS
				} else {
					//if the DE's value is null or the same as the parent's
					if (value.length() == 0 || value.equals(txt2)) {
						//if no timestamp extension for the parent
						if (_eParentObject.getInputTimestamp() == null) {
							status.append(" : "); //$NON-NLS-1$
							status.append(txt2);
							status.append(" - "); //$NON-NLS-1$
							status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
						} else {
							//check the timestamp extension
							PacDataElementTimestamp ts = _eLocalObject.getInputTimestamp();
							PacDataElementTimestamp tsParent = _eParentObject.getInputTimestamp();
							if (ts != null) {
								//check the values of the fraction and the timezone
								if ((ts.getTimezone().equals(tsParent.getTimezone()) && ts.getFraction().equals(tsParent.getFraction()))
										||  (ts.getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL) && ts.getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL))) {
									status.append(" : ");
									status.append(txt2);
									status.append(" - "); //$NON-NLS-1$
									status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
								} else {
									status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED));
								}
							} else {
								//if no extension
								status.append(" : "); //$NON-NLS-1$
								status.append(txt2);
								status.append(" - "); //$NON-NLS-1$
								status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
							}
						}
					}
				}
			}

			_lblInputFormatStatus.setText(status.toString());
		}
	}
	
	/**
	 * Displays the input length
	 */
	private void updateInputLength(String value) {
		
		// Shows the input length computed for the whole element, formatted like the internal
		// length.
		StringBuilder status = new StringBuilder();
		if (_lblInputLength != null) {
			status.append("    ");
			status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._LENGTH));
			status.append(" ");
			status.append(computeLengthFormat(INPUT_FORMAT));
			status.append("   ");
			_lblInputLength.setText(status.toString());
		}
	}
	
	/** 
	 * Update the output format and its status
	 */
	private void updateOutputFormat() {
		// Same steps as updateInternalFormat, applied to the output format text, status and
		// length.
		if (_txtOutputFormat!= null) {
			// output format
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getOutputFormat()); //$NON-NLS-1$
			if (!txt.equals(_txtOutputFormat.getText())) {
				_txtOutputFormat.setText(txt);
			}
			if (_eLocalObject != null ) {
				String type = PacTransformationDataElementType.transformDataElementType(_eLocalObject.getType());
				//update status
				updateOutputFormatStatus(txt, type);
				//update length
				if (!type.equals("L")){
					updateOutputLength(txt);
				} else {
					_lblOutputLength.setText(""); //$NON-NLS-1$
				}
				}
			}
		}

	/**
	 * Updates the DE's output format status
	 */
	private void updateOutputFormatStatus(String value, String type) {
		// Same inherited or redefined rules, comparing output formats and output timestamps.
		StringBuilder status = new StringBuilder();

		if (_lblOutputFormatStatus != null) {
			// get output format status according to parent
			DataElement deParent = _eLocalObject.getParent();
			if (deParent != null) {
				getPacDataElementDescription(deParent);

				String txt2 = (_eParentObject == null) ? "" : convertNull(_eParentObject.getOutputFormat()); //$NON-NLS-1$
				//if the type isn't set, use the parent's
				if (type.trim().length() == 0) {
					String typeParent = PacTransformationDataElementType.transformDataElementType(_eParentObject.getType());
					type = typeParent;
				}
				//if the parent's isn't TS
				if (!txt2.equals("TS")) { //$NON-NLS-1$
					if (value.length() == 0 || value.equals(txt2)) {
						status.append(" : "); //$NON-NLS-1$
						status.append(txt2);
						status.append(" - "); //$NON-NLS-1$
						status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
					} else {
						status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED));
					}
					//else if the parent's is TS
				} else {
					//if the DE's value is null or the same as the parent's
					if (value.length() == 0 || value.equals(txt2)) {
						//if no timestamp extension for the parent
						if (_eParentObject.getOutputTimestamp() == null) {
							status.append(" : "); //$NON-NLS-1$
							status.append(txt2);
							status.append(" - "); //$NON-NLS-1$
							status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
						} else {
							//check the timestamp extension
							PacDataElementTimestamp ts = _eLocalObject.getOutputTimestamp();
							PacDataElementTimestamp tsParent = _eParentObject.getOutputTimestamp();
							if (ts != null) {
								//check the values of the fraction and the timezone
								if ((ts.getTimezone().equals(tsParent.getTimezone()) && ts.getFraction().equals(tsParent.getFraction()))
										||  (ts.getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL) && ts.getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL))) {
									status.append(" : ");
									status.append(txt2);
									status.append(" - "); //$NON-NLS-1$
									status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
								} else {
									status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_REDEFINED));
								}
							} else {
								//if no extension
								status.append(" : "); //$NON-NLS-1$
								status.append(txt2);
								status.append(" - "); //$NON-NLS-1$
								status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
							}
						}
					}
				}
			}

			_lblOutputFormatStatus.setText(status.toString());
		}
	}
	
	/**
	 * Displays the output length
	 */
	private void updateOutputLength(String value) {
		
		// Shows the output length computed for the whole element, formatted like the internal
		// length.
		StringBuilder status = new StringBuilder();
		if (_lblOutputLength != null) {
			status.append("    ");
			status.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._LENGTH));
			status.append(" ");
			status.append(computeLengthFormat(OUTPUT_FORMAT));
			status.append("   ");
			_lblOutputLength.setText(status.toString());
		}
	}

	/**
	 * Compute the DE's length for the given format (internal, input or output) by lengthAndPosition
	 */
	private int computeLengthFormat(String TypeFormat) {
		
		// Runs a length-and-position visit over the element and returns the top-level length for
		// the requested format.
		DataElement de =  (DataElement) _eRadicalObject;
		PacLibrary lib = null;
		
		// The loop has no break, so the last PacRadicalEntity extension supplies the generation
		// library.
		for(Iterator<RadicalEntityExtension> ext = de.getExtensions().iterator();ext.hasNext();){
			RadicalEntityExtension ree = ext.next();
			if (ree instanceof PacRadicalEntity){
				lib = ((PacRadicalEntity) ree).getGenerationParameter();
			}
		}
		// Without a generation library the context is built with X; otherwise the first character
		// of the transformed COBOL type is used.
		char v = 'X';
		if (lib!=null){
			v=PacTransformationProgramVariantType.transformProgramVariant(lib.getCobolType()).charAt(0);
		}
		
		GenerationContext ctx = new GenerationContext(v);
		LengthAndPositionVisitor lpvisitor = new LengthAndPositionVisitor(null, ctx);
		// A new visitor and context are built for every call, so each refresh recomputes all three
		// lengths.
		lpvisitor.doSwitch(de);

		if (TypeFormat.equals(INTERNAL_FORMAT)){
			return lpvisitor.getTopParentLal().getInternalLength();
		}else if(TypeFormat.equals(INPUT_FORMAT)){
			return lpvisitor.getTopParentLal().getInputLength();
		}
		else {
			return lpvisitor.getTopParentLal().getOutputLength();
		}
	}
	
	/**
	 * Updates the blank when zero status of the DE
	 */
	private void updateBlankWhenZero() {
		// Selects the stored value by its enum integer; an inherited value is replaced in the
		// combo by the parent's, while the status still reflects the local value.
		if (_eLocalObject != null && _eLocalObject.getBlkWhenZero() != null) {
			// Select right value
			_cbbBlankWhenZero.select(_eLocalObject.getBlkWhenZero().getValue());

			DataElement deParent = _eLocalObject.getParent();
			RadicalEntity radParent;
			// need to get parent infos if inherited
			if (deParent != null && _eLocalObject.getBlkWhenZero().equals(PacBlankWhenZeroValues._INHERITED_LITERAL)) {
				// The parent is loaded through the editor's paths, and its extension is read
				// directly without a null check.
				radParent = PTResourceManager.loadResource(deParent, _editorData.getPaths());
				if (radParent instanceof DataElement) {
					PacDataElementDescription eExtendedObject = getLocalObject((DataElement) radParent);
					// Select right value
					_cbbBlankWhenZero.select(eExtendedObject.getBlkWhenZero().getValue());
				}

			}
			//Update status
			updateBlankWhenZeroStatus(_eLocalObject.getBlkWhenZero());
		}
	}

	/**
	 * Sets the status of the blank when zero parameter value
	 */
	private void updateBlankWhenZeroStatus(PacBlankWhenZeroValues value) {
		// Shows the inherited or redefined blank-when-zero label only when the parent resolves and
		// has an extension.
		if (_lblBlanWhenZeroStatus != null) {
			String status = ""; //$NON-NLS-1$
			DataElement deParent = _eLocalObject.getParent();
			//if inheritance exists
			if (deParent != null && deParent.isResolved(_editorData.getPaths())) {
				PacDataElementDescription parentDesc = getLocalObject(deParent);
				if (parentDesc != null) {
					if (value.equals(PacBlankWhenZeroValues._INHERITED_LITERAL)) {
						//set label text accordingly
						status = PacbaseEditorLabel.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO_INHERITED);
					} else {
						status = PacbaseEditorLabel.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO_REDEFINED);
					}
				}
			}
			_lblBlanWhenZeroStatus.setText(status);
		}
	}

	/**
	 * Handles the link composite's change and remove buttons; other widgets leave feature null and
	 * nothing happens.
	 */
	public void handleButton(SelectionEvent e){
		// The dialog is parented on this section's own shell.
		Shell shell = getControl().getShell();
		//local variables creation
		EStructuralFeature feature = null;
		Object value = null;
		//saving current values
		if (e.widget == _linkComposite.getChangeButton()) {
			// Current values are saved before the dialog opens, so resetInheritance can restore
			// them once the new parent is set.
			_typesv = _eLocalObject.getType();
			_usagesv = _eLocalObject.getInternalUsage();
			_bwzsv = _eLocalObject.getBlkWhenZero();

			if (_eLocalObject.getInternalTimestamp() != null) {
				_internaltzsv = _eLocalObject.getInternalTimestamp().getTimezone();
				_internalfctsv = _eLocalObject.getInternalTimestamp().getFraction();
			} else {
				// Missing timestamps are saved as the defaults: timezone false and fraction 6.
				_internaltzsv = PacTimezoneValues._FALSE_LITERAL;
				_internalfctsv = PacTimestampFractionValues._6_LITERAL;
			}
			if (_eLocalObject.getInputTimestamp() != null) {
				_inputtzsv = _eLocalObject.getInputTimestamp().getTimezone();
				_inputfctsv = _eLocalObject.getInputTimestamp().getFraction();;
			} else {
				_inputtzsv = PacTimezoneValues._FALSE_LITERAL;
				_inputfctsv = PacTimestampFractionValues._6_LITERAL;
			}
			if (_eLocalObject.getOutputTimestamp() != null) {
				_outputtzsv = _eLocalObject.getOutputTimestamp().getTimezone();
				_outputfctsv = _eLocalObject.getOutputTimestamp().getFraction();
			} else {
				_outputtzsv = PacTimezoneValues._FALSE_LITERAL;
				_outputfctsv = PacTimestampFractionValues._6_LITERAL;
			}
			SelectParentDataElementDialog dialog = new SelectParentDataElementDialog(shell, _editorData);
			// Cancelling the dialog leaves feature null, so nothing is written.
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_Parent();
				// Only the first selected element is used, loaded through its document and the
				// editor's paths.
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (e.widget == _linkComposite.getRemoveButton()) {
			// Remove writes a null parent, because value is never assigned on this path.
			feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_Parent();
		}

		if (feature != null) {
			// The old parent is read before the command replaces it, because deleteInheritance
			// needs its values.
			PacDataElementDescription	pacDED = getLocalObject((DataElement) _eRadicalObject);
			DataElement parent = pacDED.getParent();
			setCommand(_eLocalObject, feature, value);
			if (feature == PacbasePackage.eINSTANCE.getPacDataElementDescription_Parent()) {
				if (e.widget == _linkComposite.getChangeButton()) {
					((DataElementDefinitionPage)getPage())._inheritanceDetailSection.resetInheritanceTree();
					// After a change, the element's properties are re-expressed against the new
					// parent.
					resetInheritance();
				} else if (e.widget == _linkComposite.getRemoveButton()) {
					((DataElementDefinitionPage)getPage())._inheritanceDetailSection.resetInheritanceTree();
					// After a removal, inherited values are copied from the old parent so the
					// element keeps its effective settings.
					deleteInheritance(parent);
				} 
			}
			// Refreshes every section of the page, not just this one.
			getPage().refreshSections(true);
		}
	}

	/**
	 * Handles button pushed event
	 */
	protected void handleButtonSelected(SelectionEvent e)
	{
		// Uses the active workbench window's shell, unlike handleButton which uses the section's
		// shell.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

		if (e.widget == _pbInternalMore){
			// The three buttons open the same dialog on this element; only the label passed in
			// identifies which format it edits.
			DataElementTimestampDialog dialog = new DataElementTimestampDialog(shell, this, _eLocalObject,
					PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT));
			dialog.open();
		} else if(e.widget == _pbInputMore){
			DataElementTimestampDialog dialog = new DataElementTimestampDialog(shell, this, _eLocalObject,
					PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT));
			dialog.open();
		} else if(e.widget == _pbOutputMore){
			DataElementTimestampDialog dialog = new DataElementTimestampDialog(shell, this, _eLocalObject,
					PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT));
			dialog.open();
		}
	}
	
	/**
	 * Delete inheritance from a DE
	 * 
	 * @param parent Parent DataElement
	 * 
	 */
	private void deleteInheritance(DataElement parent){
		// Turns inherited values into concrete ones taken from the old parent; without a parent or
		// its extension the combos are just reloaded.
		PacDataElementDescription parentDED = getLocalObject(parent);
	// update data element type
	EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_Type();
		// The combo is reloaded before writing, since the list available for a parentless element
		// can differ.
		_cbbType.removeAll();
		ComboLoader.loadCombo(_cbbType, getPacDataElementTypeValues(), PacDataElementTypeValues.class);
		if (parent != null && parentDED != null) {
			// An inherited type becomes the parent's type; an explicit one is written again
			// unchanged.
			if (_eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)){
				setCommand(_eLocalObject, feature, parentDED.getType());
			} else {
				setCommand(_eLocalObject, feature, _eLocalObject.getType());
			}
			_lblTypeStatus.setText("");
		}
	// update internal usage
		EStructuralFeature feature1 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
		// Usage follows the same pattern: an inherited value becomes the parent's usage.
		_cbbInternalUsage.removeAll();
		ComboLoader.loadComboSpecialDE(_cbbInternalUsage, getPacDataElementInternalUsageValues(), PacDataElementInternalUsageValues.class, _eLocalObject);
		if (parent != null && parentDED != null) {
			if (_eLocalObject.getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)){
				setCommand(_eLocalObject, feature1, parentDED.getInternalUsage());
			} else {
				setCommand(_eLocalObject, feature1, _eLocalObject.getInternalUsage());
			}
			_lblInternalUsageStatus.setText("");
		}
	// update blank when zero
		EStructuralFeature feature2 = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
		// Blank-when-zero follows the same pattern.
		_cbbBlankWhenZero.removeAll();
		ComboLoader.loadCombo(_cbbBlankWhenZero, getPacDataElementBWZValues(), PacBlankWhenZeroValues.class);
		if (parent != null && parentDED != null) {
			if (_eLocalObject.getBlkWhenZero().equals(PacBlankWhenZeroValues._INHERITED_LITERAL)){
				setCommand(_eLocalObject, feature2, parentDED.getBlkWhenZero());
			} else {
				setCommand(_eLocalObject, feature2, _eLocalObject.getBlkWhenZero());
			}
			_lblBlanWhenZeroStatus.setText("");
		}
	// update internal format
		EStructuralFeature feature3 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalFormat();
		// Holds the effective internal format, used below to pick the timestamp rule; it stays
		// empty without a parent.
		String internalFormat = "";
		if (parent != null && parentDED != null) {
			// A blank local format takes the parent's; a set one is kept.
			if (_eLocalObject.getInternalFormat().trim().length() == 0){
			internalFormat = parentDED.getInternalFormat();
			setCommand(_eLocalObject, feature3, parentDED.getInternalFormat());
			} else {
			internalFormat = _eLocalObject.getInternalFormat();
			setCommand(_eLocalObject, feature3, _eLocalObject.getInternalFormat());
			}
			_lblInternalFormatStatus.setText("");
		}
	// update timestamp of internal format
		EStructuralFeature featureTS1 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalTimestamp();
		if (parent != null && parentDED != null) {
			// With a TS format, inherited timestamp fields take the parent's concrete values, and
			// a missing timestamp becomes timezone false with fraction 6.
			PacDataElementTimestamp ts = _eLocalObject.getInternalTimestamp();
			if(internalFormat.equals("TS")){
				if(ts != null){
					if(ts.getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL)){
						ts.setTimezone(parentDED.getInternalTimestamp().getTimezone());
					}
					if(ts.getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL)){
						ts.setFraction(parentDED.getInternalTimestamp().getFraction());
					}
				} else {
					ts = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
					ts.setTimezone(PacTimezoneValues._FALSE_LITERAL);
					ts.setFraction(PacTimestampFractionValues._6_LITERAL);
				}
			} else {
				// A non-TS format always ends with timezone false and fraction 6, reusing the
				// existing object when there is one.
				if (ts == null) ts = createDefaultTimestamp();
				ts.setTimezone(PacTimezoneValues._FALSE_LITERAL);
				ts.setFraction(PacTimestampFractionValues._6_LITERAL);
			}
			setCommand(_eLocalObject, featureTS1, ts);
		}
	// update input format
		EStructuralFeature feature4 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InputFormat();
		// Input format and its timestamp get the same treatment as the internal ones.
		String inputFormat = "";
		if (parent != null && parentDED != null) {
			if (_eLocalObject.getInputFormat().trim().length() == 0){
			inputFormat = parentDED.getInputFormat();
			setCommand(_eLocalObject, feature4, parentDED.getInputFormat());
			} else {
			inputFormat = _eLocalObject.getInputFormat();
			setCommand(_eLocalObject, feature4, _eLocalObject.getInputFormat());
			}
			_lblInputFormatStatus.setText("");
		}
	// update timestamp of input format
		EStructuralFeature featureTS2 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InputTimestamp();
		if (parent != null && parentDED != null) {
			PacDataElementTimestamp ts = _eLocalObject.getInputTimestamp();
			if(inputFormat.equals("TS")){
				if(ts != null){
					if(ts.getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL)){
						ts.setTimezone(parentDED.getInputTimestamp().getTimezone());
					}
					if(ts.getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL)){
						ts.setFraction(parentDED.getInputTimestamp().getFraction());
					}
				} else {
					ts = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
					ts.setTimezone(PacTimezoneValues._FALSE_LITERAL);
					ts.setFraction(PacTimestampFractionValues._6_LITERAL);
				}
			} else {
				if (ts == null) ts = createDefaultTimestamp();
				ts.setTimezone(PacTimezoneValues._FALSE_LITERAL);
				ts.setFraction(PacTimestampFractionValues._6_LITERAL);
			}
			setCommand(_eLocalObject, featureTS2, ts);
		}
		// Output format and its timestamp get the same treatment as the internal ones.
		EStructuralFeature feature5 = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat();
		String outputFormat = "";
		if (parent != null && parentDED != null) {
			if (_eLocalObject.getOutputFormat().trim().length() == 0){
			outputFormat = parentDED.getOutputFormat();
			setCommand(_eLocalObject, feature5, parentDED.getOutputFormat());
			} else {
			outputFormat = _eLocalObject.getOutputFormat();
			setCommand(_eLocalObject, feature5, _eLocalObject.getOutputFormat());
			}
			_lblOutputFormatStatus.setText("");
		}
	// update timestamp of output format
		EStructuralFeature featureTS3 = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputTimestamp();
		if (parent != null && parentDED != null) {
			PacDataElementTimestamp ts = _eLocalObject.getOutputTimestamp();
			if(outputFormat.equals("TS")){
				if(ts != null){
					if(ts.getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL)){
						ts.setTimezone(parentDED.getOutputTimestamp().getTimezone());
					}
					if(ts.getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL)){
						ts.setFraction(parentDED.getOutputTimestamp().getFraction());
					}
				} else {
					ts = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
					ts.setTimezone(PacTimezoneValues._FALSE_LITERAL);
					ts.setFraction(PacTimestampFractionValues._6_LITERAL);
				}
			} else {
				if (ts == null) ts = createDefaultTimestamp();
				ts.setTimezone(PacTimezoneValues._FALSE_LITERAL);
				ts.setFraction(PacTimestampFractionValues._6_LITERAL);
			}
			setCommand(_eLocalObject, featureTS3, ts);
		}
		//Update label
		EStructuralFeature feature6 = KernelPackage.eINSTANCE.getRadicalEntity_Label();
		// A blank label on the element takes the old parent's label; a set one is written again
		// unchanged.
		if (parent != null && parentDED != null) {
			if (_eLocalObject.getOwner().getLabel().trim().length() == 0){
			setCommand((DataElement) _eRadicalObject, feature6, parent.getLabel());
			} else {
			setCommand((DataElement) _eRadicalObject, feature6, _eLocalObject.getOwner().getLabel());
			}
		}
	}

	/**
	 * Reset inheritance to DE
	 */
	private void resetInheritance(){
		// Applies after a new parent has been written: loads it into _eParentObject, then restores
		// saved or inherited values for each property.
		DataElement parentObject = _eLocalObject.getParent();
		if (parentObject != null) {
			getPacDataElementDescription(parentObject);
		}
		// update data element type
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_Type();
		// Reloads the type combo for the element now that it has a parent.
		_cbbType.removeAll();
		ComboLoader.loadCombo(_cbbType, getPacDataElementTypeValues(), PacDataElementTypeValues.class);
		if (_eParentObject != null) {
			// An inherited type stays inherited, and the status uses the parent's type; otherwise
			// the type saved before the change is written back.
			if (_eLocalObject.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)){
				setCommand(_eLocalObject, feature, PacDataElementTypeValues._INHERITED_LITERAL);
				updateTypeStatus(_eParentObject.getType());
			} else {
				setCommand(_eLocalObject, feature, _typesv);
				updateTypeStatus(_typesv);
			}
		}
		// update internal usage
		EStructuralFeature feature1 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
		// Usage follows the same rule, restoring the saved usage when it is not inherited.
		_cbbInternalUsage.removeAll();
		ComboLoader.loadComboSpecialDE(_cbbInternalUsage, getPacDataElementInternalUsageValues(), PacDataElementInternalUsageValues.class, _eLocalObject);
		if (_eParentObject != null) {
			if (_eLocalObject.getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)){
				setCommand(_eLocalObject, feature1, PacDataElementInternalUsageValues._INHERITED_LITERAL);
				updateInternalUsageStatus(_eParentObject.getInternalUsage());
			} else {
				setCommand(_eLocalObject, feature1, _usagesv);
				updateInternalUsageStatus(_usagesv);
			}
		}
		// update blank when zero 
		EStructuralFeature feature2 = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
		_cbbBlankWhenZero.removeAll();
		ComboLoader.loadCombo(_cbbBlankWhenZero, getPacDataElementBWZValues(), PacBlankWhenZeroValues.class);
		// Blank-when-zero is set to inherited before the check below reads it back.
		setCommand(_eLocalObject, feature2, PacBlankWhenZeroValues._INHERITED_LITERAL);
		if (_eParentObject != null) {
			if (_eLocalObject.getBlkWhenZero().equals(PacBlankWhenZeroValues._INHERITED_LITERAL)){
				setCommand(_eLocalObject, feature2, PacBlankWhenZeroValues._INHERITED_LITERAL);
				updateBlankWhenZeroStatus(_eParentObject.getBlkWhenZero());
			} else {
				setCommand(_eLocalObject, feature2, _bwzsv);
				updateBlankWhenZeroStatus(_bwzsv);
			}
		}	
		// update timestamp of internal format
		EStructuralFeature featureTS1 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalTimestamp();
		// An existing timestamp has fields equal to the new TS parent's turned into the inherited
		// literal; e.g. fraction 6 against parent 6 becomes inherited.
		PacDataElementTimestamp ts1 = _eLocalObject.getInternalTimestamp();
		if(ts1 != null){
			//use default or inherited values
			if (_eParentObject != null  && _eParentObject.getInternalFormat().equals("TS")){
				if (_eParentObject.getInternalTimestamp() != null) {
					PacDataElementTimestamp ts1Parent = _eParentObject.getInternalTimestamp();
						if(ts1.getTimezone().equals(ts1Parent.getTimezone())){
							ts1.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
						}
						if(ts1.getFraction().equals(ts1Parent.getFraction())){
							ts1.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
						}
					} else{
						//use default values
						if (ts1.getTimezone().equals(PacTimezoneValues._FALSE_LITERAL))
						{
							// With a TS parent that has no timestamp, default fields (timezone
							// false, fraction 6) become inherited.
							ts1.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
						}
						if (ts1.getFraction().equals(PacTimestampFractionValues._6_LITERAL))
						{
							ts1.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
						}
					}
				}
			}else if (_eParentObject != null  && _eParentObject.getInternalFormat().equals("TS")){
				// No local timestamp but a TS parent with one: a fully inherited timestamp is
				// created.
				PacDataElementTimestamp ts1Parent = _eParentObject.getInternalTimestamp();
				if (ts1Parent != null){
					ts1 = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
						ts1.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
						ts1.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
						}
			}
		// May write null when the element had no timestamp and the parent offers none.
		setCommand(_eLocalObject, featureTS1, ts1);
		// update timestamp of input format
		EStructuralFeature featureTS2 = PacbasePackage.eINSTANCE.getPacDataElementDescription_InputTimestamp();
		// The input timestamp follows the same rules as the internal one.
		PacDataElementTimestamp ts2 = _eLocalObject.getInputTimestamp();
		if(ts2 != null){
			//use default or inherited values
			if (_eParentObject != null  && _eParentObject.getInputFormat().equals("TS")){
				if (_eParentObject.getInputTimestamp() != null) {
					PacDataElementTimestamp ts2Parent = _eParentObject.getInputTimestamp();
						if(ts2.getTimezone().equals(ts2Parent.getTimezone())){
							ts2.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
						}
						if(ts2.getFraction().equals(ts2Parent.getFraction())){
							ts2.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
						}
					} else{
						//use default values
						if (ts2.getTimezone().equals(PacTimezoneValues._FALSE_LITERAL))
						{
							ts2.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
						}
						if (ts2.getFraction().equals(PacTimestampFractionValues._6_LITERAL))
						{
							ts2.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
						}
					}
				}
		} else if (_eParentObject != null  && _eParentObject.getInputFormat().equals("TS")){
			PacDataElementTimestamp ts2Parent = _eParentObject.getInputTimestamp();
			if (ts2Parent != null){
				ts2 = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
					ts2.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
					ts2.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
				}
			}
		setCommand(_eLocalObject, featureTS2, ts2);
		// update timestamp of output format
		EStructuralFeature featureTS3 = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputTimestamp();
		// The output timestamp follows the same rules as the internal one.
		PacDataElementTimestamp ts3 = _eLocalObject.getOutputTimestamp();
		if(ts3 != null){
			//use default or inherited values
			if (_eParentObject != null  && _eParentObject.getOutputFormat().equals("TS")){
				if (_eParentObject.getOutputTimestamp() != null) {
					PacDataElementTimestamp ts3Parent = _eParentObject.getOutputTimestamp();
						if(ts3.getTimezone().equals(ts3Parent.getTimezone())){
							ts3.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
						}
						if(ts3.getFraction().equals(ts3Parent.getFraction())){
							ts3.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
						}
					} else{
						//use default values
						if (ts3.getTimezone().equals(PacTimezoneValues._FALSE_LITERAL))
						{
							ts3.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
						}
						if (ts3.getFraction().equals(PacTimestampFractionValues._6_LITERAL))
						{
							ts3.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
						}
					}
				}
		} else if (_eParentObject != null  && _eParentObject.getOutputFormat().equals("TS")){
			PacDataElementTimestamp ts3Parent = _eParentObject.getOutputTimestamp();
			if (ts3Parent != null){
				ts3 = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
					ts3.setFraction(PacTimestampFractionValues._INHERITED_LITERAL);
					ts3.setTimezone(PacTimezoneValues._INHERITED_LITERAL);
				}
			}
		setCommand(_eLocalObject, featureTS3, ts3);
	}

	/**
	 * Opens an editor on the linked entity
	 */
	public void handleHyperlink (Control linkLabel) {
		// A click opens an editor on the parent; without a parent it does nothing.
		DataElement deParent = _eLocalObject.getParent();
		if (deParent != null) {
			openEditor(deParent);
		}
	}
	
	/**
	 * Sets the maximum length of the fields
	 */
	private void setTextLimits(){
		// The internal and input formats accept 10 characters, the output format 27.
		_txtInternalFormat.setTextLimit(10);
		_txtInputFormat.setTextLimit(10);
		_txtOutputFormat.setTextLimit(27);
	}
	
	// ============ DATA ELEMENT TYPE =================================================================================================
	private List<PacDataElementTypeValues> getPacDataElementTypeValues() {
		// Each list is computed from the current extension, so callers must map indices through
		// the same getter used to load the combo.
		List<PacDataElementTypeValues> values = PacTransformationDataElementType.getPacDataElementTypes(_eLocalObject);
		return values;
		}

	// ============ DATA ELEMENT INTERNAL USAGE =================================================================================================
	private List<PacDataElementInternalUsageValues> getPacDataElementInternalUsageValues() {
		List<PacDataElementInternalUsageValues> values = PacTransformationInternalUsage.getPacDataElementInternalUsages(_eLocalObject);
		return values;
	}
	
	// ============ DATA ELEMENT BLANK WHEN ZERO ================================================================================================
	private List<PacBlankWhenZeroValues> getPacDataElementBWZValues() {
		List<PacBlankWhenZeroValues> values = PacTransformationDataElementType.getPacDataElementBWZ(_eLocalObject);
		return values;
	}
	
	// ============ TIMEZONE =================================================================================================
	private List<PacTimezoneValues> getPacTimezoneValues() {
		List<PacTimezoneValues> values = PacTransformationDataElementType.getPacTimezone(_eLocalObject);
		return values;
	}
	
	/**
	 * 
	 * Checks if a format is numeric or not
	 * @param format
	 */
	public boolean isNumeric(String format)
	{
		// Decides whether a picture counts as numeric, also consulting the element's internal
		// usage.
		PacPictureParser pictureParser = new PacPictureParser(format);
		char usage = '?';
		if (_pded.getInternalUsage() != null){
		// The usage character tested is the second character of the usage literal; with no usage
		// it stays ?.
		String usagec = _pded.getInternalUsage().getLiteral();
		usage = usagec.charAt(1); }		
		
			// Alphabetic or alphanumeric pictures are rejected before the numeric test, so a
			// numeric usage cannot make them numeric.
			if (pictureParser.isAlphabetic() || pictureParser.isAlphanumeric()) {
				return false;
			} else if (pictureParser.isNumeric() || (PacPictureParser.IsNativeUsage(usage))|| PacPictureParser.IsBytesPictureUsage(usage)) {
				// A numeric picture, or a usage the parser treats as native or bytes-picture,
				// counts as numeric; dates and everything else do not.
				return true;
			} else if (pictureParser.isDate()) {
				return false;
			} else {
				return false;
			}
	}
	
	/**
	 * Compute the De's output format  
	 */
	public String getOutputFormat(PacDataElementDescription pded) {
		
		// A blank output format falls back one level to the parent's output format; deeper
		// ancestors are not consulted.
		if(pded.getOutputFormat().trim().length() == 0) {
			//Get the parent
			DataElement de = pded.getParent(); 						
			if (de != null){												
				// The parent's description is read from the link as is, without loading it through
				// the editor's paths.
				DataElementDescription  ded = (DataElementDescription) de.getDataDescription();			
				PacDataElementDescription  pded2 = getPacDEExtension(ded);	
				if (pded2 != null) {
					return pded2.getOutputFormat();
				}
			}
		}
		return pded.getOutputFormat();
	}
	
	public PacDataElementDescription getPacDEExtension(DataElementDescription kded) {

		// Returns the first PacDataElementDescription among the description's extensions, or null
		// for a null description or none found.
		PacDataElementDescription pacExt = null;
		if (kded != null) {
			Iterator<?> extensions = kded.getExtensions().iterator();
			while (extensions.hasNext()) {
				Object obj = extensions.next();
				if (obj instanceof PacDataElementDescription) {
					pacExt =  (PacDataElementDescription) obj;
					break;
				}
			}
		}
		return pacExt;
	}

}// end of class
