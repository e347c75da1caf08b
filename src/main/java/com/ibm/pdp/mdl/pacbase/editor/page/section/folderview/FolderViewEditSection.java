/*
 * Shows and edits one folder view in an editor page section: its parent dialog folder view, its
 * source folder, its class prefix and its proxy destination project and folder. The constructor
 * calls synchronize to bind the edited object and its parent, and createClient builds the widgets.
 * refresh then copies model values into the widgets. The focus, button, combo and hyperlink
 * handlers write changes through setCommand and then refresh or re-sync the page. The prefix and
 * folder widgets are built only when the edited object has no generation header. The project combo
 * always holds a computed default label at index 0, and the folder combo is rebuilt from the
 * selected project whenever that project changes, with ignoreProxyFolderSelection blocking writes
 * while it is rebuilt.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folderview;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDialogFolderView;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;
import com.ibm.pdp.pdppath.properties.PDPPathPropertyPage;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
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
 * Edit section of a folder view
 */
public class FolderViewEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016, 2017."
			+ "   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Composite _detailComposite; // Composite for detail fields
	private Composite _folderComposite; // Composite for source Folder field
	private Label _lblDialogFV; // Source dialog label
	private PTHyperlink _linkDialogFV; // Source dialog hyperlink
	private Label _lblFolder; // Source folder label
	private PTHyperlink _linkFolder; // Source folder hyperlink
	/**
	 * Shows the inherited label when the folder matches the parent dialog's folder, and _overrided
	 * otherwise; it exists only without derivation.
	 */
	private Label _lblFolderStatus;
	private Text _txtPrefix;

	/**
	 * Shows the inherited label while the local prefix is empty, and _overrided otherwise; it
	 * exists only without derivation.
	 */
	private Label _lblPrefixStatus;

	/**
	 * Index 0 holds _defaultProxyProjectLabel, followed by every workspace project name.
	 */
	private Combo _cbbProxyProject; // proxy project combo box
	/**
	 * This is the real project name behind _defaultProxyProjectLabel, which is only display text.
	 * Code that needs a project name maps the label back to this value.
	 */
	private String _defaultProxyProjectValue; // default proxy project value
												// (inherited from repository)

	private String _defaultProxyProjectLabel; // default proxy project label
												// (inherited from repository)

	private String _defaultProxyFolderLabel;

	private Combo _cbbProxyFolder; // proxy folder combo box
	private Button _pbModifyProxyProjectPropertiesButton; // button that allows
															// to modify current
															// proxies project
															// properties
	// temporary flag that allows to deactivate operation associated to proxy
	// folder combo box selection (during internal modifications)
	private boolean ignoreProxyFolderSelection = false;

	/**
	 * Set by collectProxyProjects and modifyProxyFolderComboContent, and read by
	 * getComputedFolderName to choose between dialog-inherited and library-inherited folder names.
	 */
	private boolean _fromLibrary = false;

	/**
	 * Cast from the radical object in synchronize, so the radical object must be a PacFolderView.
	 */
	private PacFolderView _eLocalObject; // Edit object
	/**
	 * Supplies the inherited prefix. For a library substitution header it comes from the generated
	 * entity rather than from the edited object.
	 */
	private PacDialogFolderView _eParentObject; // Parent of Edit object

	/**
	 * Set during refresh and compared in enableFields against the first two characters of the
	 * folder view name.
	 */
	private PacDialogFolderView _dialogFV; // Parent of Edit object

	/**
	 * handleComboSelected compares this with == against value, which works because value is
	 * assigned this exact constant when the default label is chosen.
	 */
	private static String DEFAULT = ""; // default (empty) value
	/**
	 * Set in createClient when the radical object is a folder view without a generation header.
	 * When false, _txtPrefix, _lblPrefixStatus, _linkFolder, _lblFolder and _lblFolderStatus are
	 * never created and stay null.
	 */
	boolean hasNoDerivation = false;

	private PacbaseCallLabelProvider _labelProvider;

	/**
	 * Empty status text, shown when a value is set locally rather than inherited.
	 */
	private String _overrided = "";

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public FolderViewEditSection(PTEditorData editorData) {
		super(editorData);
		// Runs before any widget is built, so _eLocalObject and _eParentObject are set when
		// createClient and refresh read them.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		// The pacbase facet's display type for the edited object fills the placeholder in the
		// section description.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = new String[] { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * Create the top composite
	 */
	protected Composite createClient(Composite parent) {
		// Create main composite
		_mainComposite = fWf.createComposite(parent);
		// A single column stacks the groups vertically, in the order they are created below.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// RETRIEVE GENERATION HEADER
		RadicalEntity re = _editorData.getRadicalObject();
		// If the radical object is not a PacFolderView, hasNoDerivation stays false and only the
		// proxy and dialog groups are built.
		if (re instanceof PacFolderView) {
			PacGenerationHeader genHeader = ((PacFolderView) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}
		// createProxyTargetGroup takes no parent and builds into _mainComposite, so it must run
		// after _mainComposite is assigned above.
		createProxyTargetGroup();
		createDialogGroup(_mainComposite);
		// The prefix and source folder fields exist only for a folder view that is not derived
		// through a generation header.
		if (hasNoDerivation) {
			createDetailGroup(_mainComposite);
			createFolderGroup(_mainComposite);
		}
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Create group for folder information
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createFolderGroup(Composite parent) {
		// Create folder composite
		_folderComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_folderComposite.setLayout(gridLayout);
		_folderComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		// Create group for detail composite
		Group grpFolder = fWf.createGroup(_folderComposite, "");
		gridLayout = new GridLayout();
		// Four columns hold the folder label, the hyperlink and the status label.
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpFolder.setLayout(gridLayout);
		grpFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		_lblFolder = fWf.createLabel(grpFolder, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		// Creates _linkFolder, which must exist before its change button is read on the next line.
		createFolderComposite(grpFolder);
		addAccessibleListener(_linkFolder.getChangeButton(), _lblFolder.getText());
		// Starts empty; updateLinkFolder sets the inherited or overridden text.
		_lblFolderStatus = fWf.createLabel(grpFolder, _overrided);

		fWf.paintBordersFor(_folderComposite);
		fWf.paintBordersFor(grpFolder);

	}

	/**
	 * Create the Folder composite
	 * 
	 * @param container
	 *            the composite
	 */
	protected void createFolderComposite(Composite container) {

		_linkFolder = new PTHyperlink(container, this, fWf, false, true);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		_linkFolder.setLayoutData(gridData);

	}

	/**
	 * Create group for dialog information
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createDialogGroup(Composite parent) {
		// Create Detail composite
		_detailComposite = fWf.createComposite(parent);
		// Assigns the same _detailComposite field that createDetailGroup later overwrites when
		// both groups are built.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_detailComposite.setLayout(gridLayout);
		_detailComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		_lblDialogFV = fWf.createLabel(_detailComposite,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_DIALOG));
		createDialogFVComposite(_detailComposite);
		addAccessibleListener(_linkDialogFV.getChangeButton(), _lblDialogFV.getText());
		// Empty filler label occupying the third grid column after the label and the hyperlink.
		fWf.createLabel(_detailComposite, "");
	}

	/**
	 * Create group for detail information
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createDetailGroup(Composite parent) {
		// Create Detail composite
		_detailComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_detailComposite.setLayout(gridLayout);
		_detailComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PREFIX_CLASS));
		_txtPrefix = createText(_detailComposite, 1);
		addFocusListener(_txtPrefix);
		// The prefix is limited to 8 characters at input time.
		_txtPrefix.setTextLimit(8);
		// Third column, whose text updatePrefixStatus sets to inherited or _overrided.
		_lblPrefixStatus = fWf.createLabel(_detailComposite, _overrided);

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * Create the proxy target group
	 */
	private void createProxyTargetGroup() {
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROXY_TARGET);
		Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom = 10;
		// Four columns: the project row has the label, the combo spanning two columns and the
		// properties button; the folder row has the label and the combo.
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		grpTarget.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 4;
		grpTarget.setLayoutData(gridData);

		// Project combo part
		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		_cbbProxyProject = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 2;
		_cbbProxyProject.setLayoutData(gridData);
		// Selections on this combo reach handleComboSelected, which tells the combos apart by
		// comparing the event widget.
		addSelectionListener(_cbbProxyProject);

		// Change project properties button part
		String changePropertiesLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProxyProjectPropertiesButton = fWf.createButton(grpTarget, changePropertiesLabel, SWT.PUSH);
		addSelectionListener(_pbModifyProxyProjectPropertiesButton);
		// Folder combo part
		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbProxyFolder = PTWidgetTool.createCombo(grpTarget);

		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 1;
		_cbbProxyFolder.setLayoutData(gridData);
		addSelectionListener(_cbbProxyFolder);

	}

	/**
	 * Create the dialog Folder View composite
	 * 
	 * @param container
	 *            the composite
	 */
	private void createDialogFVComposite(Composite container) {

		// Unlike _linkFolder, this link is built without the extra trailing flag.
		_linkDialogFV = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		_linkDialogFV.setLayoutData(gridData);

	}

	/**
	 * Handles focus lost on text type widget
	 * 
	 * @param e
	 *            the <code>FocusEvent</code>
	 */
	protected void handleFocusLost(FocusEvent e) {

		// Reentry guard: applying the command can trigger further focus events, and the flag stops
		// them from running this handler again.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		// Has text changed ?
		String newText = null;
		if (e.widget == _txtPrefix) {
			newText = _txtPrefix.getText().trim();
			// A command is issued only when the trimmed text differs from the local prefix, except
			// when the local prefix is empty and the text equals the parent's prefix. For example,
			// with local "" and parent "ABC", the field shows "ABC" and leaving it unchanged
			// writes nothing, but typing "XYZ" writes "XYZ". Clearing a local "XYZ" writes "",
			// which makes the prefix inherited again.
			if (!newText.equals(convertNull(_eLocalObject.getPrefixClass()))
					&& !(convertNull(_eLocalObject.getPrefixClass()).length() == 0 && _eParentObject != null
							&& newText.equals(convertNull(_eParentObject.getPrefixClass())))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_PrefixClass();
				// The value is a new String copy of the trimmed text.
				value = new String(newText);
			}

		}
		// Set new value in feature
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}

		_inFocusLost = false;
	}

	/**
	 * Handles button selection
	 * 
	 * @param e
	 *            the SelectionEvent
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the properties button is handled here; the hyperlink buttons go through
		// handleButton.
		if (e.widget == _pbModifyProxyProjectPropertiesButton) {
			modifyProxyProjectProperties();
		}
	}

	/**
	 * Enable/disable the fields
	 * 
	 * @param enabled
	 *            : true/false
	 */
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();
		// Prefix widgets exist only without derivation. Enabled follows the argument, while
		// editable follows the editor.
		if (hasNoDerivation) {
			_txtPrefix.setEnabled(enabled);
			_txtPrefix.setEditable(editable);
		}
		_cbbProxyFolder.setEnabled(editable && enabled);
		_cbbProxyProject.setEnabled(editable && enabled);
		_pbModifyProxyProjectPropertiesButton.setEnabled(editable && enabled);
		// Locks the dialog link when the editor is read-only, or when the parent dialog's name
		// equals the first two characters of this folder view's name. The folder view name must
		// therefore have at least two characters when _dialogFV is set.
		if (!_editorData.isEditable() || (_dialogFV != null && _dialogFV.getName().equals(_eLocalObject.getName().substring(0, 2)))) {
			if (_linkDialogFV != null) {
				if (_linkDialogFV.getChangeButton() != null)
					_linkDialogFV.getChangeButton().setEnabled(false);
				if (_linkDialogFV.getRemoveButton() != null)
					_linkDialogFV.getRemoveButton().setEnabled(false);
			}
		}
		if (!_editorData.isEditable()) {
			if (_linkFolder != null) {

				if (_linkFolder.getChangeButton() != null)
					_linkFolder.getChangeButton().setEnabled(false);
				if (_linkFolder.getRemoveButton() != null)
					_linkFolder.getRemoveButton().setEnabled(false);
			}
		}
		// A link label is clickable only if its image is set, which updateLinkDialogFV and
		// updateLinkFolder do only when a target exists.
		if ((_linkDialogFV != null)) {
			if (_linkDialogFV.getImageLabel().getImage() == null)
				_linkDialogFV.getLinkLabel().setEnabled(false);
			else
				_linkDialogFV.getLinkLabel().setEnabled(true);
		}
		if (_linkFolder != null) {
			if (_linkFolder.getImageLabel().getImage() == null)
				_linkFolder.getLinkLabel().setEnabled(false);
			else
				_linkFolder.getLinkLabel().setEnabled(true);
		}
	}

	/**
	 * Synchronizes the editor with the current page section
	 */
	public void synchronize() {
		super.synchronize();
		// Rebinds the edited object on every synchronize, so fields always follow the current
		// radical object.
		_eLocalObject = (PacFolderView) _eRadicalObject;
		_eParentObject = _eLocalObject.getPacDialogFolderView();
		RadicalEntity re = _editorData.getRadicalObject();
		// RETRIEVE GENERATION HEADER
		boolean isNotDerivation = (re instanceof PacFolderView && (((PacFolderView) re).getGenerationHeader() == null));
		if (!isNotDerivation) {
			PacGenerationHeader header = ((PacFolderView) re).getGenerationHeader();
			// With a library substitution header, the parent becomes the generated entity's dialog
			// folder view, so inherited values come from the substituted entity.
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				PacFolderView fv = (PacFolderView) ((PacLibrarySubstitutionGenerationHeader) header)
						.getGeneratedRadicalEntity();
				_eParentObject = fv.getPacDialogFolderView();

			}
		}
	}

	/**
	 * Refresh the fields of the section
	 */
	public void refresh() {

		// The dialog link is updated regardless of the local object's type, before the type check
		// below.
		updateLinkDialogFV(); // Update the source dialog
		if (_eLocalObject instanceof PacFolderView) {
			if (_eParentObject != null) {
				if (_editorData.isEditable()) {
					// When editable, the parent is re-resolved through refreshParent; when
					// read-only, the parent found by synchronize is reused.
					_dialogFV = refreshParent(_eLocalObject); // refresh
					// parent
				} else {
					_dialogFV = _eParentObject;
				}
			}
			// updateProxyProject must run before modifyProxyFolderComboContent because the latter
			// reads the project combo's current text.
			updateLinkFolder();
			updatePrefix();
			updateProxyProject();
			modifyProxyFolderComboContent();
		}
		// Enables fields only for a folder view, then forces them off for a read-only editor.
		enable(_eLocalObject instanceof PacFolderView);

		if (!_editorData.isEditable()) {
			enable(false);
		}

	}

	/**
	 * Update the dialog folder link label
	 */
	private void updateLinkDialogFV() {
		// The link shows the owner of the dialog folder view, not the view itself, and is cleared
		// when there is no parent dialog.
		PacDialogFolderView dialogFV = _eLocalObject.getPacDialogFolderView();
		Label lblText = _lblDialogFV;
		Label lblImage = _linkDialogFV.getImageLabel();
		LinkLabel lblLink = _linkDialogFV.getLinkLabel();

		if (lblImage != null && lblLink != null) {
			if (dialogFV != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_VIEW_EDIT_SECTION_DIALOG_FV));
				lblImage.setImage(_labelProvider.getImage((dialogFV).getOwner()));
				lblLink.setText(_labelProvider.getText((dialogFV).getOwner()));
				lblLink.setToolTipText(lblLink.getText());

			} else {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_VIEW_EDIT_SECTION_NODIALOG_FV));
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText("");
			}
			// Refreshes the accessible name of the link from the label text that was just set.
			_labelProvider.getAccessibility(lblLink, lblText.getText());
			redrawComposite(_linkDialogFV);
		}
	}

	/**
	 * Update the folder link label
	 */
	protected void updateLinkFolder() {

		// _linkFolder is null when the section was built for a derived folder view, so nothing is
		// updated.
		if (_linkFolder == null) {
			return;
		}

		PacFolder folder = null;
		PacFolder parentFolder = null;

		if (_eLocalObject instanceof PacFolderView) {
			// RETRIEVE GENERATION HEADER
			boolean hasNoDerivation = false;
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader genHeader = ((PacFolderView) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}

			if (hasNoDerivation) {
				folder = _eLocalObject.getFolder();

				Label lblText = _lblFolder;
				Label lblImage = _linkFolder.getImageLabel();
				LinkLabel lblLink = _linkFolder.getLinkLabel();

				if (lblImage != null && lblLink != null) {
					if (folder != null) {
						lblText.setText(PacbaseWizardLabel.getString(PacbaseWizardLabel._FOLDER_CALL));
						lblImage.setImage(_labelProvider.getImage(folder.getOwner()));
						lblLink.setText(_labelProvider.getText(folder.getOwner()));
						lblLink.setToolTipText(lblLink.getText());
						parentFolder = _eLocalObject.getPacDialogFolderView() == null ? null
								: _eLocalObject.getPacDialogFolderView().getFolder();
						// Compares proxy names. For example, if the parent dialog's folder and
						// this folder share a proxy name, the status reads inherited; a different
						// folder, or no parent folder, shows _overrided.
						if (parentFolder != null && parentFolder.getProxyName().equals(folder.getProxyName())) {
							_lblFolderStatus
									.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
						} else {
							_lblFolderStatus.setText(_overrided);
						}

					} else {
						lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._NO_FOLDER));
						lblImage.setImage(null);
						lblLink.setText("");
						lblLink.setToolTipText("");
						_lblFolderStatus.setText(_overrided);
					}
					_labelProvider.getAccessibility(lblLink, lblText.getText());
					redrawComposite(_linkFolder);
					

				}
			}

		}
	}

	/**
	 * @param ps
	 *            : the folder view whose parent dialog folder view is refreshed
	 */
	private PacDialogFolderView refreshParent(PacFolderView ps) {
		// Saves the current resolving mode, switches to mode 3 and restores the saved mode on both
		// return paths.
		int resolvingMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacDialogFolderView pd = ps.getPacDialogFolderView();
		// With a library substitution header, the dialog folder view is taken from the generated
		// entity instead of the edited object.
		if (ps.getGenerationHeader() != null) {
			PacGenerationHeader header = ps.getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				PacFolderView folderview = (PacFolderView) ((PacLibrarySubstitutionGenerationHeader) header)
						.getGeneratedRadicalEntity();
				pd = folderview.getPacDialogFolderView();
			}

		}
		// A dialog without a project is returned as is; otherwise it is reloaded as a shared
		// resource from its path in that project.
		if (pd.getProject() == null || pd.getProject().length() == 0) {
			PTEditorService.setResolvingMode(resolvingMode);
			return pd;
		} else {
			PacDialogFolderView pad = (PacDialogFolderView) PTEditorService
					.getSharedResource(pd.getPath(pd.getProject()));
			PTEditorService.setResolvingMode(resolvingMode);
			return pad;
		}
	}

	/**
	 * update the text widget whith the prefix
	 */
	private void updatePrefix() {
		if (_txtPrefix != null) {
			// Shows the local prefix, or the parent's prefix when the local one is empty, so the
			// field displays the effective value.
			String txt = (_eLocalObject == null ? "" : convertNull(_eLocalObject.getPrefixClass()));
			if (_eLocalObject != null && _eParentObject != null && txt.length() == 0)
				txt = convertNull(_eParentObject.getPrefixClass());

			// Prevent un-necessary update
			if (!txt.equals(_txtPrefix.getText())) {
				_txtPrefix.setText(txt);
			}
			// Runs even when the text is unchanged, so the status stays in step with the model.
			updatePrefixStatus();
		}
	}

	/**
	 * Update the prefix status label (inherited or overridden)
	 */
	private void updatePrefixStatus() {
		if (_lblPrefixStatus != null) {
			String status = "";
			// The status depends only on whether the local prefix is empty, not on what the parent
			// holds.
			if (convertNull(_eLocalObject.getPrefixClass()).length() == 0) {
				status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
			} else {
				status = _overrided;
			}
			_lblPrefixStatus.setText(status);
		}
	}

	/**
	 * Handle hyperlink click
	 * 
	 * @param e
	 *            Button click event
	 */
	public void handleButton(SelectionEvent e) {
		// The hyperlink's buttons are children of the PTHyperlink composite, so a button's parent
		// identifies which link was clicked.
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			// Click on DialogFV hyperlink button
			if (aButton.getParent() == _linkDialogFV) {
				handleButtonDialogFV(e);
			}
			// Click on Folder hyperlink button
			if (aButton.getParent() == _linkFolder) {
				handleButtonFolder(e, aButton);
			}

		}
	}

	/**
	 * Handles selection in source dialog link
	 * 
	 * @param e
	 *            the <code>SelectionEvent</code>
	 */
	private void handleButtonDialogFV(SelectionEvent e) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;

		// Create selection dialog
		SelectDialogFolderView dialog = new SelectDialogFolderView(shell, _editorData, 2,
				_eLocalObject.getName().substring(0, 2));
		if (dialog.open() == Window.OK) { // Return if canceled

			feature = PacbasePackage.eINSTANCE.getPacFolderView_PacDialogFolderView();
			// Only the first selected element is used; its document is loaded as a model resource
			// through the editor's paths.
			PTElement element = (PTElement) dialog.getSelection().get(0);
			Document metaDocument = element.getDocument();
			List<String> paths = _editorData.getPaths();
			value = PTResourceManager.loadResource(metaDocument, paths, null);

		}

		// Set new value in feature
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// Reached whenever a selection was made; every section is refreshed because a new
			// parent changes inherited values across the page.
			if (feature == PacbasePackage.eINSTANCE.getPacFolderView_PacDialogFolderView()) {
				// refresh EditData
				getPage().refreshSections(true);

			}
		}
	}

	/**
	 * Handles selection in source folder link
	 * 
	 * @param e
	 *            the <code>SelectionEvent</code>
	 */
	private void handleButtonFolder(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;

		// Only the change button is handled here; a click on the remove button leaves feature
		// null, so nothing is written or refreshed.
		if (aButton == _linkFolder.getChangeButton()) {
			String type = PacFolder.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type,
					4, false);
			if (dialog.open() == Window.OK) { // Return if canceled

				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_Folder();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
				if (value instanceof PacFolder) {
					PacFolder folder = (PacFolder) value;
				}
			}
		}

		// Set new value in feature
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// Refreshes all sections only when a folder was actually chosen.
		if (feature == PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_Folder()) {
			// refresh EditData
			getPage().refreshSections(true);

		}
	}

	/**
	 * Handles selection in proxy project and proxy folder combo boxes
	 * 
	 * @param e
	 *            the <code>SelectionEvent</code>
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;

		if (e.widget == _cbbProxyProject) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_DestinationProject();
			String projectLabel = _cbbProxyProject.getText();
			value = projectLabel;
			// Choosing the default label stores an empty string, meaning the project is inherited
			// or computed rather than set.
			if (projectLabel.equals(_defaultProxyProjectLabel)) {
				value = DEFAULT;
			}
			// The destination project nature is updated only for an explicitly chosen project,
			// never for the default.
			if (value != DEFAULT) {
				Util.updateDestinationProjectNature(value.toString());
			}

			// A project change clears the stored destination folder and rebuilds the folder list
			// for the new project.
			resetProxyFolder();
			modifyProxyFolderComboContent();

		} else if (e.widget == _cbbProxyFolder) {
			// Programmatic changes made by modifyProxyFolderComboContent set the flag, so they
			// write nothing to the model.
			if (!ignoreProxyFolderSelection) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_DestinationFolder();
				String folderLabel = _cbbProxyFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultProxyFolderLabel)) {
					value = DEFAULT;
				}
			}
		}

		// Set new value in feature
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}

		// Force update of all fields !!
		refresh();

	}

	/**
	 * Handle hyperlink actions
	 */
	public void handleHyperlink(Control linkLabel) {

		// Retrieve associated object
		Entity entity = null;

		// Matching the dialog link opens the parent dialog folder view.
		if (linkLabel == _linkDialogFV.getLinkLabel()) {
			entity = _eLocalObject.getPacDialogFolderView();

		}
		if (_linkFolder != null && linkLabel == _linkFolder.getLinkLabel()) {
			entity = _eLocalObject.getFolder();

		}
		// Fallback when no link matched or the matched link had no target: opens the parent
		// dialog's folder. This path needs a parent dialog folder view.
		if (entity == null) {
			entity = _eLocalObject.getPacDialogFolderView().getFolder();
		}
		// Open editor
		if (entity != null) {
			// The editor is opened on the entity's owner, the same object the link labels show.
			openEditor(entity.getOwner());
		}
	}

	/**
	 * reset the destination folder of the edited folder view
	 */
	private void resetProxyFolder() {

		// Set new value in feature
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_DestinationFolder();
		// A null value clears the destination folder.
		Object value = null;
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}

	}

	/**
	 * 
	 * select in the proxy folder combo box the destination folder of the
	 * model, adding it if it is not listed
	 * 
	 */
	private void updateProxyFolder(boolean hasChanged) {
		String folder = _eLocalObject.getDestinationFolder();
		// Fills the combo first if it is empty, so the search below has items to match.
		if (_cbbProxyFolder.getItemCount() == 0) {
			// in case update is called in first and project combo is not
			// empty...
			modifyProxyFolderComboContent();
		}
		// A null or empty folder is replaced by the computed default label, which is the label
		// placed at index 0 by modifyProxyFolderComboContent.
		folder = getComputedFolderName(folder, hasChanged, "PXY");
		boolean found = false;
		for (int i = 0; i < _cbbProxyFolder.getItemCount(); i++) {
			if (_cbbProxyFolder.getItem(i).equals(folder)) {
				_cbbProxyFolder.select(i);
				found = true;
				break;
			}
		}
		// A stored folder that is not in the list is inserted at index 0 and selected. For
		// example, "src/old" in a project without that folder appears as the first item.
		if (!found) {
			_cbbProxyFolder.add(folder, 0);
			_cbbProxyFolder.select(0);
		}

	}

	/**
	 * update combo's box selected
	 */
	private void updateProxyProject() {
		String project = _eLocalObject.getDestinationProject();
		// The project list is rebuilt on every refresh, so projects added to the workspace appear.
		collectProxyProjects();
		// Computes the project name used for selection from the stored destination project and the
		// radical object.
		project = Util.getComputedProjectName(project, _eRadicalObject, 1,
				"PXY");
		boolean found = false;
		for (int i = 0; i < _cbbProxyProject.getItemCount(); i++) {
			if (_cbbProxyProject.getItem(i).equals(project)) {
				_cbbProxyProject.select(i);
				found = true;
				break;
			}
		}
		// As with folders, an unlisted project is inserted at index 0 and selected.
		if (!found) {
			_cbbProxyProject.add(project, 0);
			_cbbProxyProject.select(0);
		}
	}

	/**
	 * modifyProjectProperties
	 */
	private void modifyProxyProjectProperties() {

		// Set up the preference page
		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		// Resolves the combo selection to a workspace project, mapping the default label to its
		// real value.
		IProject project = getProxyProject();
		// pacbase editor is opened whereas none proxy nor proxy target project
		// are properly set => no project
		if (!project.exists()) {
			// When the project does not exist, no properties dialog is opened.
			return;
		}

		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
		// The property page is the single root node of the dialog.
		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
		mgr.addToRoot(node);
		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);

				// The shell title names the real project, replacing the default label with its
				// underlying value.
				String[] array = new String[] { _cbbProxyProject.getText() };
				if (_cbbProxyProject.getText().equals(_defaultProxyProjectLabel)) {
					array[0] = _defaultProxyProjectValue;
				}
				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));

			}
		};
		// Opening the dialog blocks until it is closed, so the folder refresh below sees the
		// updated properties.
		dialog.create();
		dialog.open();

		// update folder on properties changes
		modifyProxyFolderComboContent();
	}

	/**
	 * modifyProxyFolderComboContent
	 */
	private void modifyProxyFolderComboContent() {
		// Set before the combo is emptied and refilled, and cleared in finally, including on the
		// early return below.
		ignoreProxyFolderSelection = true;
		try {
			// following steps are performed:
			// - first get the selected proxyproject
			// - second list all sources folder
			boolean hasChanged = false;
			String projectName = _cbbProxyProject.getText();

			if (projectName.contains(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
				// A project label containing the from-library text marks the selection as coming
				// from a library.
				_fromLibrary = true;
			} else {
				_fromLibrary = false;
			}
			// hasChanged is true whenever a non-default project is selected, and
			// getComputedFolderName then skips the inherited folder lookups.
			if (projectName.equals(_defaultProxyProjectLabel)) {
				projectName = _defaultProxyProjectValue;
			} else
				hasChanged = true;

			// An empty default value falls back to the edited object's own project.
			if (projectName.length() == 0)
				projectName = getEditorData().getRadicalObject().getProject();

			// With no project name at all, the folder combo is left unchanged.
			if (projectName.length() == 0)
				return;
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			List<IFolder> folders = new ArrayList<IFolder>();
			// Collects the selected project's folders into the list.
			Util.collectFolders(folders, project);
			_cbbProxyFolder.removeAll();
			// The computed default folder label goes first, at index 0, when it is not null.
			_defaultProxyFolderLabel = getComputedFolderName(DEFAULT, hasChanged, "PXY");
			if (_defaultProxyFolderLabel != null)
				_cbbProxyFolder.add(_defaultProxyFolderLabel, 0);
			for (int i = 0; i < folders.size(); i++) {
				// The first path segment, the project, is dropped. For example, /Proj/src/pxy is
				// listed as src/pxy.
				_cbbProxyFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}
			// Selects the stored destination folder, or inserts it, in the rebuilt list.
			updateProxyFolder(hasChanged);
		} finally {
			ignoreProxyFolderSelection = false;
		}
	}

	/**
	 * Return a IProject
	 */
	private IProject getProxyProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = _cbbProxyProject.getText();

		// Maps the default label back to the real project name, as other callers do.
		if (projectName.equals(_defaultProxyProjectLabel)) {
			projectName = _defaultProxyProjectValue;
		}
		if (projectName == null)
			return null;
		RadicalEntity re = this._editorData.getRadicalObject();

		// An empty name falls back to the radical object's own project.
		if (projectName.length() == 0)
			projectName = re.getProject();
		return workspace.getRoot().getProject(projectName);
	}

	/**
	 * compute the default label from the design path of the entity, prefixed
	 * with the gen root path of the proxy project if any
	 */
	private String getDefaultLabel(RadicalEntity re) {
		URI uri = re.getDesignURI();
		String path = uri.devicePath();
		// Keeps the directory part of the design path. For example, "/a/b/X.ext" gives "/a/b"; a
		// non-blank gen root path of the proxy project is then put in front.
		int lastIndex = path.lastIndexOf('/');
		path = path.substring(0, lastIndex);
		String genRootPath = getProjectGenRootPath();
		if (genRootPath != null && genRootPath.trim().length() != 0) {
			path = genRootPath + path;
		}
		String[] array = new String[] { path };
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
	}

	/**
	 * @return String project gen root path
	 */
	private String getProjectGenRootPath() {
		IProject project = null;

		// The gen root folder is looked up by the name of the resolved proxy project.
		project = getProxyProject();
		if (project != null) {
			return PdpPathService.getGenRootFolder(project.getName());
		}
		return null;
	}

	/**
	 * Set the proxy projects in the proxy project combo box
	 */
	private void collectProxyProjects() {

		// The combo is rebuilt from all workspace projects before the default label is inserted at
		// index 0.
		_cbbProxyProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			_cbbProxyProject.add(projects[i].getName());
		}
		RadicalEntity re = this._editorData.getRadicalObject();
		// if project is in libray mode, _defaultProxyProjectValue could be in
		// libray

		// first check parent in direct property project
		PacDialogFolderView dlg = ((PacFolderView) re).getPacDialogFolderView();
		// A non-empty destination on the parent dialog wins and is labelled as inherited from the
		// dialog.
		if (dlg != null && dlg.getDestinationProject() != null && dlg.getDestinationProject().length() > 0) {
			// 1st check for parent folder view

			_defaultProxyProjectValue = dlg.getDestinationProject();

			String[] array = new String[] { _defaultProxyProjectValue };
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
			_fromLibrary = false;

		} else {
			
			// Next tries the project computed from the dialog's generation parameters.
			String libProject = Util.getComputedProjectNameFromGP(dlg, 1, "PXY");
			
			if (libProject == null) {
				libProject = Util.getComputedProjectNameFromGP(re, 1, "PXY");
				if (libProject == null) {
					// Last lookup before falling back: the library project computed for the edited
					// object.
					libProject = Util.getComputedLibProjectName(re);
					if (libProject != null) {
						// project is declared in a library project
						_defaultProxyProjectValue = libProject;
						String[] array = new String[] { _defaultProxyProjectValue };
						_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
								array);
						_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
						_fromLibrary = true;
					} else {
						// No source was found, so the edited object's own project becomes the
						// default, with the default suffix label.
						_defaultProxyProjectValue = re.getProject();

						String[] array = new String[] { _defaultProxyProjectValue };
						_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX,
								array);
						_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
						_fromLibrary = false;
					}
				} else {
					// project is declared in a library project
					_defaultProxyProjectValue = libProject;
					String[] array = new String[] { _defaultProxyProjectValue };
					_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
							array);
					_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
					_fromLibrary = true;
				}
			} else {
				// project is computed from the generation parameters of the dialog
				_defaultProxyProjectValue = libProject;
				String[] array = new String[] { _defaultProxyProjectValue };
				_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
				_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
				// A project taken from the dialog's generation parameters is not treated as
				// library-sourced.
				_fromLibrary = false;
			}
		}

	}

	/**
	 * @param folderName
	 *            : the folderName that is empty or null and need to be computed
	 * @return the computed folder name
	 */
	private String getComputedFolderName(String folderName, boolean hasChanged, String genType) {
		// A non-empty folder name is returned unchanged; only null or empty names are computed.
		if (folderName != null && !folderName.equals(DEFAULT))
			return folderName;
		// project or folder has changed, take default value(s)

		RadicalEntity re = this._editorData.getRadicalObject();
		// Inherited folder lookups apply only while the default project is kept; for a chosen
		// project, the design-path default label is returned at the end.
		if (!hasChanged) {// project is not changed got from props
			// Without a dialog folder, the folder comes from the generation parameters or the
			// library, and otherwise from the design path.
			String dlgFolder = Util.getComputedDlgFolderName(re, genType);

			if (dlgFolder == null) {
				String libFolder = Util.getComputedFolderNameFromGP(re, 1, genType);
				if (libFolder == null)
					libFolder = Util.getComputedLibFolderName(re, genType);
				if (libFolder != null && !libFolder.equals(DEFAULT))
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
							new String[] { libFolder });
				return getDefaultLabel(re);
			} else {// parent folder

				// Outside library mode, the dialog folder is labelled as inherited from the
				// dialog, with an empty dialog folder replaced by the design-path default.
				if (!_fromLibrary) { // project is in BaseMode no need to compute
					// folderName value

					if (dlgFolder.equals(DEFAULT))
						dlgFolder = getDefaultLabel(re);
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,
							new String[] { dlgFolder });

				} else {

					// In library mode, a non-empty dialog folder still wins; otherwise the
					// generation parameters, then the library folder, are tried.
					if (!dlgFolder.equals(DEFAULT))
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,
								new String[] { dlgFolder });
					String libFolder = Util.getComputedFolderNameFromGP(re, 1,
							genType);
					if (libFolder == null)
						libFolder = Util.getComputedLibFolderName(re, genType);
					if (libFolder != null)
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
								new String[] { libFolder });

				}
			}
		}
		// Fallback for a changed project, or when no library folder was found in library mode.
		return getDefaultLabel(re);
	}

}
