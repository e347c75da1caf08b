/*
 * Shows a folder view's class prefix and a hyperlink to its folder in a flat editor section, with
 * a More button that switches to the definition page. Both synchronize and refresh take the local
 * folder view from _eRadicalObject and its parent dialog folder view. When the editor's object
 * carries a library-substitution generation header, they take the parent from the generated folder
 * view instead. refresh then runs updatePrefix and updateLink, which write into widgets built by
 * createClient, so createClient has to run first. linkActivated repeats updateLink's folder
 * choice, so a click opens the same folder the link shows.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folderview;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The Folder View Detail Section
 * 
 */
public class FolderViewDetailSection extends PTFlatPageSection implements
		IHyperlinkListener {
	/**
	 * The copyright notice
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2016, 2017.   All rights reserved.\n"
			+ //$NON-NLS-1$
			"US Government Users Restricted Rights - " + //$NON-NLS-1$
			"Use, duplication or disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private Button _pbMore;
	private Text _txtPrefix;
	/**
	 * Folder view being edited, recast from _eRadicalObject on every synchronize and refresh.
	 */
	private PacFolderView _eLocalObject;
	/**
	 * Dialog folder view whose prefix is shown when the local prefix is empty; for a
	 * library-substitution derivation it comes from the generated folder view.
	 */
	private PacDialogFolderView _eParentObject;
	private Composite _detailComposite;
	private Composite _linkComposite;
	private Label _lblImage;
	private LinkLabel _lblLink;
	private Label _lblFolder;
	private PacbaseCallLabelProvider _labelProvider;
	/**
	 * Status text shown when the local prefix is set; the constructor makes it empty.
	 */
	private String _overrided;
	/**
	 * Checked for null before each use, so the status update is skipped while it has no label.
	 */
	private Label _lblPrefixStatus;

	/**
	 * Create the Folder View Detail Section.
	 * 
	 * @param editorData
	 *            the data needed by the editor
	 */
	public FolderViewDetailSection(PTEditorData editorData) {
		super(editorData);
		_overrided = ""; //$NON-NLS-1$
		// Supplies the icon, text and accessibility data for the folder link.
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_SECTION_HEADER));
		PTFacet facet = PTModelManager
				.getFacet("pacbase"); //$NON-NLS-1$
		// The description message takes one parameter: the display type for the "pacbase" facet.
		String[] array = new String[1];
		array[0] = editorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel.getString(
				PacbaseEditorLabel._DIALOG_SECTION_DESCRIPTION, array));
	}

	/**
	 * Create the client part (the details and the more button).
	 * 
	 * @param parent
	 *            the parent
	 * @return the main composite
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// A single column stacks the detail composite above the button composite, in the order of
		// the two calls below.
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
	 * Create the button composite
	 * 
	 * @param compositeParent
	 *            main composite
	 */
	private void createButtonComposite(Composite compositeParent) {
		Composite buttonComposite = fWf.createComposite(compositeParent);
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
	 * Create the detail composite
	 * 
	 * @param compositeParent
	 *            main composite
	 */
	private void createDetailComposite(Composite compositeParent) {
		_detailComposite = fWf.createComposite(compositeParent);
		GridLayout gridLayout = new GridLayout();
		// Three columns give two rows: the prefix label with the prefix text spanning two columns,
		// then the folder label with the link composite spanning two columns.
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_detailComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false,
				false);
		_detailComposite.setLayoutData(gridData);
		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._PREFIX_CLASS));
		_txtPrefix = createText(_detailComposite, 2);
		// The prefix is display-only, and enableFields never turns it back on.
		_txtPrefix.setEnabled(false);
		_lblFolder = fWf.createLabel(_detailComposite,
				PacbaseWizardLabel.getString(PacbaseWizardLabel._FOLDER_CALL));
		createLinkComposite();
		fWf.paintBordersFor(_detailComposite);
		_detailComposite.pack();
	}

	/**
	 * Create the link composite
	 * 
	 */
	private void createLinkComposite() {
		_linkComposite = fWf.createComposite(_detailComposite);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true,
				true);
		gridData.horizontalSpan = 2;
		_linkComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		_linkComposite.setLayout(gridLayout);
		// Icon and link sit side by side in two columns and start empty until updateLink fills
		// them.
		_lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
		_lblLink = fWf.createLinkLabel(_linkComposite, ""); //$NON-NLS-1$
		// Registers this section as the hyperlink listener, so a click reaches linkActivated.
		fWf.turnIntoHyperlink(_lblLink, this);
	}

	/**
	 * Handle the button events.
	 * 
	 * @param e
	 *            the selection event
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the More button is handled; other button events are ignored.
		if (e.widget == _pbMore) {
			// Switch to the definition page
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(FolderViewDefinitionPage._PAGE_ID);
		}
	}

	/**
	 * Synchronize main data structures
	 */
	@Override
	public void synchronize() {
		super.synchronize();
		_eLocalObject = (PacFolderView) _eRadicalObject;
		_eParentObject = _eLocalObject.getPacDialogFolderView();
		RadicalEntity re = _editorData.getRadicalObject();
		// This is true only when the editor's object is a folder view with no generation header;
		// any header marks a derivation.
		boolean isNotDerivation = (re instanceof PacFolderView && ((PacFolderView) re)
				.getGenerationHeader() == null);
		if (!isNotDerivation) {
			PacGenerationHeader header = ((PacFolderView) re)
					.getGenerationHeader();
			// Only a library-substitution header changes the parent; other header types keep the
			// parent read from the local object.
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				PacFolderView screen = (PacFolderView) ((PacLibrarySubstitutionGenerationHeader) header)
						.getGeneratedRadicalEntity();
				_eParentObject = screen.getPacDialogFolderView();
			}
		}
	}

	/**
	 * Refresh the display when data have changed
	 */
	@Override
	public void refresh() {
		_eLocalObject = (PacFolderView) _eRadicalObject;
		_eParentObject = _eLocalObject.getPacDialogFolderView();
		RadicalEntity re = _editorData.getRadicalObject();
		boolean isNotDerivation = (re instanceof PacFolderView && ((PacFolderView) re)
				.getGenerationHeader() == null);
		if (!isNotDerivation) { // Derivation
			PacGenerationHeader header = ((PacFolderView) re)
					.getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				PacFolderView folderView = (PacFolderView) ((PacLibrarySubstitutionGenerationHeader) header)
						.getGeneratedRadicalEntity();
				_eParentObject = folderView.getPacDialogFolderView();
			}
		}
		// After the cast, this test fails only when _eLocalObject is null; prefix and link are
		// then left unchanged and the section is disabled.
		if (_eLocalObject instanceof PacFolderView) {
			updatePrefix();
			updateLink();
		}
		enable(_eLocalObject instanceof PacFolderView);
	}

	/**
	 * To be used in enable/disable use case
	 * 
	 * @param enabled
	 *            the field enablement
	 */
	@Override
	protected void enableFields(boolean enabled) {
		// superclass has common collapse/expand element
		// Do not activate the prefix that is not editable
		_editorData.isEditable();
		// Uses the icon as the marker: updateLink sets it to null when no folder is found, which
		// leaves the link disabled.
		if (_linkComposite != null) {
			if (_lblImage.getImage() == null) {
				_lblLink.setEnabled(false); // no folder
			} else {
				_lblLink.setEnabled(true); // one folder
			}
		}
	}

	/**
	 * Update the prefix
	 * 
	 */
	private void updatePrefix() {
		// Falls back to the parent's prefix when the local one is null or empty; for example, an
		// empty local prefix and a parent prefix "AB" display "AB".
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject //$NON-NLS-1$
				.getPrefixClass());
		if (_eLocalObject != null && _eParentObject != null
				&& txt.length() == 0) {
			txt = convertNull(_eParentObject.getPrefixClass());
		}
		// Writes to the text only when the value differs, so an unchanged prefix is not reset.
		if (!txt.equals(_txtPrefix.getText())) {
			_txtPrefix.setText(txt);
		}
		updatePrefixStatus();
	}

	/**
	 * Update the prefix status
	 * 
	 */
	private void updatePrefixStatus() {
		if (_lblPrefixStatus != null) {
			String status = ""; //$NON-NLS-1$
			// Tests the local prefix, not the displayed text, so a prefix taken from the parent
			// still gets the inherited status.
			if (convertNull(_eLocalObject.getPrefixClass()).length() == 0) {
				status = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._FORMAT_INHERITED);
			} else {
				status = _overrided;
			}
			_lblPrefixStatus.setText(status);
		}
	}

	/**
	 * Update the Folder hyperlink
	 * 
	 */
	private void updateLink() {
		// Uses the same derivation test as refresh: only a folder view with no generation header
		// counts as a normal edit.
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;
		if (re instanceof PacFolderView) {
			genHeader = ((PacFolderView) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}
		RadicalEntity entity = null;
		if (hasNoDerivation) { // normal
			entity = _eLocalObject.getFolder();
			// A folder view with no folder of its own falls back to its dialog folder view's
			// folder.
			if (entity == null) { // no folder in tree view table entry
				entity = _eLocalObject.getPacDialogFolderView().getFolder();
			}
		} else { // derivation
			// A derivation whose header is not a library substitution leaves entity null, which
			// shows the "no folder" label.
			if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
				entity = ((PacFolderView) ((PacLibrarySubstitutionGenerationHeader) genHeader)
						.getGeneratedRadicalEntity()).getFolder();
			}
		}
		Label lblText = _lblFolder;
		// The folder label switches between the folder-call text and the no-folder text, and the
		// icon, link and tooltip follow the same choice.
		if (_lblImage != null && _lblLink != null) {
			if (entity != null) {
				lblText.setText(PacbaseWizardLabel
						.getString(PacbaseWizardLabel._FOLDER_CALL));
				_lblImage.setImage(_labelProvider.getImage(entity));
				_lblLink.setText(_labelProvider.getText(entity));
				_lblLink.setToolTipText(_lblLink.getText());
			} else {
				lblText.setText(PacbaseWizardLabel
						.getString(PacbaseWizardLabel._NO_FOLDER));
				_lblImage.setImage(null);
				_lblLink.setText(""); //$NON-NLS-1$
				_lblLink.setToolTipText(""); //$NON-NLS-1$
			}

			// set the accessibility
			_labelProvider.getAccessibility(_lblLink, lblText.getText());

			// Redraws the link composite so the new icon and text show.
			redrawComposite(_linkComposite);
		}
	}

	/**
	 * Resolves the folder by the same rules as updateLink, so the link opens the folder it
	 * displays; nothing opens when no folder is found.
	 */
	@Override
	public void linkActivated(Control control) {
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;
		if (re instanceof PacFolderView) {
			genHeader = ((PacFolderView) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}
		PacFolder folder = null;
		if (hasNoDerivation) { // normal
			folder = _eLocalObject.getFolder();
			if (folder == null) { // no folder in tree view table entry
				folder = _eLocalObject.getPacDialogFolderView().getFolder();
			}
		} else { // derivation
			if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
				folder = ((PacFolderView) ((PacLibrarySubstitutionGenerationHeader) genHeader)
						.getGeneratedRadicalEntity()).getFolder();
			}
		}
		if (folder != null) {
			openEditor(folder);
		}
	}

	/**
	 * Hover events need no feedback here.
	 */
	public void linkEntered(Control control) {
		// Do nothing
	}

	public void linkExited(Control control) {
		// Do nothing
	}

	/**
	 * Reselect in case of external modification
	 */
	public void reselect() {
		// Do nothing
	}

}
