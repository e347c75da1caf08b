/*
 * Shows a copybook's generation type in a read-only combo and a hyperlink to its data structure,
 * with a More button that switches the editor to the copybook definition page. The constructor
 * sets header and description texts, createClient builds the widgets, and refresh fills them from
 * the edited object. updateGenerationType, updateLink and linkActivated each pick the source
 * copybook the same way: the edited copybook when it has no generation header, or the generated
 * entity of a library-substitution header. Any other header kind leaves the combo unchanged and
 * the link empty, and a click then opens nothing.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.copybook;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.CopyBookDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * CopyBook section
 * 
 *
 */
public class CopyBookDetailSection extends PTFlatPageSection implements IHyperlinkListener {
	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2014, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$;

	/** _pbMore widget */
	private Button _pbMore;
	/**
	 * Holds both the index and the integer value of a generation type: select uses getValue() and
	 * handleComboSelected uses get(index), so the combo position and the enum value are read as
	 * the same number.
	 */
	private Combo _cbbGenerationType;

	/**
	 * Reset on every refresh from the edited object; it is the target of setCommand and the source
	 * used when the copybook has no generation header.
	 */
	private PacCopybook _eLocalObject;

	/**
	 * the detail {@link Composite}
	 */
	private Composite _detailComposite;

	/** link composite */
	private Composite _linkComposite;

	/** lblImage and lblLink widget */
	private Label _lblImage;
	/**
	 * Starts empty and gets the data structure's text in updateLink; clicking it calls
	 * linkActivated because this section is registered as its listener.
	 */
	private LinkLabel _lblLink;

	/** _labelProvider */
	private PacbaseCallLabelProvider _labelProvider;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CopyBookDetailSection(PTEditorData editorData) {
		super(editorData);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_SECTION_HEADER));
		// Supplies the image, text and accessibility name for the data structure link.
		_labelProvider = new PacbaseCallLabelProvider(_editorData);

		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The display type of the "pacbase" facet is the one argument inserted into the
		// description text.
		String[] array = { editorData.getDisplayType(facet) };
		this.setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_SECTION_DESCRIPTION, array));

	}

	/**
	 * main composite
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// A single column stacks the detail composite above the button composite, in the order
		// they are created below.
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createDetailComposite(_mainComposite);
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Create the list button composite
	 * 
	 * @param container
	 */
	private void createButtonComposite(Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		// END alignment with grab in both directions pushes the More button to the bottom-right
		// corner of the section.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	/**
	 * Create the details  composite
	 * 
	 * @param container
	 *            : the main composite
	 */
	private void createDetailComposite(Composite container) {
		_detailComposite = fWf.createComposite(container);
		GridLayout gridLayout = new GridLayout();
		// Three columns fit a label followed by a control that spans two columns, as the combo and
		// the link composite both do.
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_detailComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		_detailComposite.setLayoutData(gridData);

		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_GEN_TYPE));
		_cbbGenerationType = PTWidgetTool.createCombo(_detailComposite, 2);
		ComboLoader.loadCombo(_cbbGenerationType, PacCopybookGenerationTypeValues.VALUES, PacCopybookGenerationTypeValues.class);
		// The combo is disabled yet still gets a listener, so the value can only change through
		// refresh.
		_cbbGenerationType.setEnabled(false);
		addSelectionListener(_cbbGenerationType);

		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL));
		createLinkComposite();

		fWf.paintBordersFor(_detailComposite);
		_detailComposite.pack();

	}

	/**
	 * create link composite
	 */
	private void createLinkComposite() {
		_linkComposite = fWf.createComposite(_detailComposite);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spans the two remaining columns after the data structure label.
		gridData.horizontalSpan = 2;
		_linkComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		_linkComposite.setLayout(gridLayout);

		// Both labels are created empty; updateLink sets the image, text and tooltip once an
		// object is shown.
		_lblImage = fWf.createLabel(_linkComposite, "");
		_lblLink = fWf.createLinkLabel(_linkComposite, "");
		fWf.turnIntoHyperlink(_lblLink, this);
	}

	/**
	 * Indicates that a button has been selected
	 * 
	 * @param e
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the More button is handled; other buttons routed here do nothing.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(CopyBookDefinitionPage._PAGE_ID);
		}
	}

	/**
	 * Indicates that a combo has been selected
	 * 
	 * @param e
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;

		// Generation type
		if (e.widget == _cbbGenerationType) {
			feature = PacbasePackage.eINSTANCE.getPacCopybook_GenerationType();
			// The selected index becomes the enum value directly, for example index 2 gives the
			// value whose integer is 2.
			value = PacCopybookGenerationTypeValues.get(_cbbGenerationType.getSelectionIndex());
		}

		// feature stays null for any widget other than the generation combo, so no command is
		// issued.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#synchronize()
	 */
	public void synchronize() {
		super.synchronize();
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
	 */
	@Override
	public void refresh() {
		// If _eRadicalObject is null the cast gives null and the instanceof test is false, so
		// nothing is filled and the widgets are disabled; a non-null object must be a PacCopybook
		// or the cast throws.
		_eLocalObject = (PacCopybook) _eRadicalObject;
		if (_eLocalObject instanceof PacCopybook) {
			updateGenerationType();
			updateLink();
		}

		enable(_eLocalObject instanceof PacCopybook);
	}

	/**
	 * update Generation type
	 */
	private void updateGenerationType() {
		if (_cbbGenerationType != null) {

			// True only when the editor's radical object is a copybook without a generation
			// header; a non-copybook leaves both flags unset and the combo untouched.
			boolean hasNoDerivation = false;
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader genHeader = null;
			if (re instanceof PacCopybook) {
				genHeader = ((PacCopybook) re).getGenerationHeader();
				if (genHeader == null) {
					hasNoDerivation = true;
				}
			}

			// No header: show the edited copybook's own type. Library-substitution header: show
			// the type of the generated copybook. Any other header: keep the previous selection.
			if (hasNoDerivation) {
				_cbbGenerationType.select(_eLocalObject.getGenerationType().getValue());
			} else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
					_cbbGenerationType.select( ((PacCopybook)((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity()).getGenerationType().getValue());
				}

		}

	}

	/**
	 * update link data structure
	 */
	private void updateLink() {
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;
		if (re instanceof PacCopybook) {
			genHeader = ((PacCopybook) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}

		// Stays null for a header of another kind, which clears the link below.
		RadicalEntity entity = null;

		if (hasNoDerivation) {
			entity = _eLocalObject.getDataStructure();
		} else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
			entity = ((PacCopybook)((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity()).getDataStructure();
		}
		
		// The labels exist only after createClient, so a refresh before then skips the display.
		if (_lblImage != null && _lblLink != null) {

			if (entity != null) {
				_lblImage.setImage(_labelProvider.getImage(entity));
				_lblLink.setText(_labelProvider.getText(entity));
				_lblLink.setToolTipText(_lblLink.getText());
			} else {
				_lblImage.setImage(null);
				_lblLink.setText("");
				// Clearing text and tooltip together keeps them in step with the filled case,
				// where the tooltip copies the link text.
				_lblLink.setToolTipText("");
			}

			_labelProvider.getAccessibility(_lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL));
			// Redrawn because the image and text widths may have changed.
			redrawComposite(_linkComposite);
		}
	}

	///////// IHyperlinkListener //////////

	/**
	 * Opens the editor of the linked data structure
	 * 
	 * @param control
	 */
	public void linkActivated(Control control) {

		// Same choice of source copybook as updateLink, so a click opens the data structure whose
		// name is shown.
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;
		if (re instanceof PacCopybook) {
			genHeader = ((PacCopybook) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}

		DataUnit dataunit = null;

		if (hasNoDerivation) {
			dataunit = _eLocalObject.getDataStructure();
		} else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
			dataunit = ((PacCopybook)((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity()).getDataStructure();
		}
		// Nothing opens when no data structure was found or the header is of another kind.
		if (dataunit != null) {
			openEditor(dataunit);
		}
	}

	/**
	 * Indicates that the cursor has entered a hypertext link
	 * 
	 * @param control
	 *            the link label
	 */
	public void linkEntered(Control control) {
		// Nothing to do
	}

	/**
	 * Indicates that the cursor has exited a hypertext link
	 * 
	 * @param control
	 *            the link label
	 */
	public void linkExited(Control control) {
		// nothing to do
	}

	/**
	 * No state to restore when the section is selected again.
	 */
	public void reselect() {
		// nothing to do
	}
}
