/*
 * Edits the proxy generation target of a dialog folder view and, when the edited object has no
 * generation header, also its class prefix and folder link. createClient always builds the project
 * and folder combos with a project-properties button, and builds the prefix text and folder
 * hyperlink only when that header is missing. User actions become setCommand calls on
 * _eLocalObject, and refresh copies model values back into the widgets. collectProxyProjects
 * computes the default project label and value, which the folder-combo, project lookup and label
 * helpers then read, so refresh must fill the project combo before the folder combo.
 * ignoreProxyFolderSelection keeps the folder combo's own repopulation from being written back to
 * the model.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolderview;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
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
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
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
 * Pacbase Dialog Edit section
 * 
 */
public class DialogFolderViewEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2016, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Created only when the object has no generation header; otherwise stays null.
	 */
	private Composite _detailComposite;
	private Composite _folderComposite;
	private PTHyperlink _linkFolder;
	private Label _lblFolder;
	private Text _txtPrefixClass;
	/**
	 * Typed view of _eRadicalObject, set by synchronize and used as the target of every model
	 * command.
	 */
	private PacDialogFolderView _eLocalObject;

    private Combo _cbbProxyProject;
    /**
     * Project used when the default entry is chosen: the inherited library project, or the
     * entity's own project when none is computed.
     */
    private String _defaultProxyProjectValue;
    /**
     * Display text of the default project entry, always inserted at index 0 of the project combo;
     * a combo text equal to it is mapped back to _defaultProxyProjectValue.
     */
    private String _defaultProxyProjectLabel;
    /**
     * Display text of the default folder entry; null when the computation yields none, in which
     * case no default entry is added.
     */
    private String _defaultProxyFolderLabel;
    private Combo _cbbProxyFolder;
    /**
     * True only while the folder combo is being refilled, so selection events raised by that
     * refill do not reach the model.
     */
    private boolean ignoreProxyFolderSelection = false;
    private Button _pbModifyProxyProjectPropertiesButton;
	
	/**
	 * Marker stored in the destination project or folder when the user picks the default entry;
	 * getComputedFolderName treats it like null.
	 */
	private static String DEFAULT = "";
    private PacbaseCallLabelProvider _labelProvider;
	/**
	 * Set once in createClient when the generation header is null; it decides whether the prefix
	 * text and folder link exist, so later code checks it or null-checks those widgets.
	 */
	boolean hasNoDerivation = false;
	
	/**
	 * @param editorData
	 */
	public DialogFolderViewEditSection(PTEditorData editorData) {
		super(editorData);
		// Runs before the label provider and widgets exist so that _eLocalObject is already set
		// when they are built.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The description text takes one parameter, the display type of the editor data under the
		// "pacbase" facet.
		String[] prm = new String[] { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, prm));
    }

	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		
		
		// The generation header is read once here; without one, the prefix and folder widgets are
		// built below.
		RadicalEntity re = _editorData.getRadicalObject();
		if (re instanceof PacDialogFolderView) {
			PacGenerationHeader genHeader = ((PacDialogFolderView) re).getGenerationHeader();
			if (genHeader == null) {
				// No icp gen
 				hasNoDerivation = true;
			}
		}

		// Built first so the proxy target group sits above the optional groups in the one-column
		// layout; it needs _mainComposite to exist already.
		createProxyTargetGroup();
		if (hasNoDerivation) {
			// No ICP generation
			createDetailGroup(_mainComposite);
			createFolderGroup(_mainComposite);
		}

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	private void createDetailGroup(Composite parent) {
		_detailComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_detailComposite.setLayout(gridLayout);
		_detailComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		if (hasNoDerivation) {
			// No ICP generation
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PREFIX_CLASS));
			_txtPrefixClass = createText(_detailComposite, 1);
			addFocusListener(_txtPrefixClass);
			// The prefix class accepts at most 8 characters.
			_txtPrefixClass.setTextLimit(8);
		}
		fWf.paintBordersFor(_detailComposite);
	}

	private void createFolderGroup(Composite parent) {
		_folderComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_folderComposite.setLayout(gridLayout);
		_folderComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		
		Group grpFolder = fWf.createGroup(_folderComposite, "");

		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpFolder.setLayout(gridLayout);
		grpFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		_lblFolder = fWf.createLabel(grpFolder, PacbaseWizardLabel.getString(PacbaseWizardLabel._FOLDER_CALL));
		createFolderComposite(grpFolder);
		// Both link buttons take the folder label's text as their accessible name, so screen
		// readers announce what they act on.
		addAccessibleListener(_linkFolder.getChangeButton(), _lblFolder.getText());
		addAccessibleListener(_linkFolder.getRemoveButton(), _lblFolder.getText());

		fWf.paintBordersFor(_folderComposite);
		fWf.paintBordersFor(grpFolder);
	}

	/**
	 * @param container
	 */
	protected void createFolderComposite(Composite container) {
		// This section is passed as the listener, so the link's button clicks come to handleButton
		// and its label clicks to handleHyperlink.
		_linkFolder = new PTHyperlink(container, this, fWf, true, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkFolder.setLayoutData(gridData);
	}
	
	
    private void createProxyTargetGroup() {
    	final String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROXY_TARGET);
        Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        // Four columns: the first row holds a label, the project combo spanning two columns, and
        // the properties button; the second row holds a label and the folder combo.
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        grpTarget.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 4;
        grpTarget.setLayoutData(gridData);
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        _cbbProxyProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbProxyProject.setLayoutData(gridData);
        addSelectionListener(_cbbProxyProject);

        // Button Modifier la configuration applicative
        String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProxyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
		addSelectionListener(_pbModifyProxyProjectPropertiesButton);
        // Folder
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        _cbbProxyFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbProxyFolder.setLayoutData(gridData);
        addSelectionListener(_cbbProxyFolder);
    }

	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Re-entry guard: a focus-lost event arriving while this handler runs is ignored.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		if (e.widget == _txtPrefixClass) {
			newText = _txtPrefixClass.getText().trim();
			// A command is issued only when the trimmed text differs from the stored prefix, so
			// leaving the field unchanged, or with only added spaces, writes nothing.
			if (!newText.equals(convertNull(_eLocalObject
					.getPrefixClass()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_PrefixClass();
				value = new String(newText);
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		_inFocusLost = false;
	}  

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the properties button is handled here; combo selections go to handleComboSelected
		// and hyperlink buttons to handleButton.
		if (e.widget == _pbModifyProxyProjectPropertiesButton) {
			modifyProxyProjectProperties();
		}
	}
	
	/**
	 * @param e
	 * @param aButton 
	 */
	private void handleButtonFolder(SelectionEvent e, Button aButton) {

		Shell shell = getControl().getShell();

		EStructuralFeature feature = null;
		Object value = null;

		if (aButton == _linkFolder.getChangeButton()) {
			String type = PacFolder.class.getSimpleName();

			// Single-selection picker limited to elements whose type name is the simple name of
			// PacFolder.
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			int result = dialog.open();
			if (result == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_Folder();
				// Only the first selected element is used; its document is loaded as a resource
				// through the editor's paths to get the folder value.
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths,
						null);
			}
		}

		// Removing the folder stores null in the same feature used by the change button.
		if (aButton == _linkFolder.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_Folder();
			value = null;
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
        // All page sections are refreshed after a folder change or removal; a cancelled dialog
        // leaves feature null, so nothing is refreshed.
        if (feature == PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_Folder()) {
				getPage().refreshSections(true);
        }
	}


	@Override
	protected void enableFields(boolean enable) {
		boolean isEdit = _editorData.isEditable();
		// The proxy combos and button need both an editable editor and the enable flag.
		_cbbProxyFolder.setEnabled(isEdit && enable);
		_cbbProxyProject.setEnabled(isEdit && enable);
		_pbModifyProxyProjectPropertiesButton.setEnabled(isEdit && enable);
		if (hasNoDerivation) {
			// No ICP generation
			_txtPrefixClass.setEditable(isEdit);
		}
		if (!_editorData.isEditable()) {
			if (_linkFolder != null) {
				if (_linkFolder.getChangeButton() != null) {
					_linkFolder.getChangeButton().setEnabled(false);
				}
				if (_linkFolder.getRemoveButton() != null || _eLocalObject
						.getFolder() == null) {
					_linkFolder.getRemoveButton().setEnabled(false);
				}
			}
		} else {
			if (_linkFolder != null) {
				// In an editable editor the remove button is enabled exactly when a folder is set.
				if (_eLocalObject.getFolder() == null) {
					_linkFolder.getRemoveButton().setEnabled(false);
				} else {
					_linkFolder.getRemoveButton().setEnabled(true);
				}
			}
		}
		if (_linkFolder != null) {
			// updateLinkFolder clears the image when no folder is set, so a missing image disables
			// the link label.
			if (_linkFolder.getImageLabel().getImage() == null) {
				_linkFolder.getLinkLabel().setEnabled(false);
			} else {
				_linkFolder.getLinkLabel().setEnabled(true);
			}
		}
	}
	
	@Override
	public void synchronize() {
		super.synchronize();
		// The cast requires the radical object to be a PacDialogFolderView; any other type makes
		// it throw.
		_eLocalObject = (PacDialogFolderView) _eRadicalObject;
	}

	@Override
	public void refresh() {
		if (_eLocalObject instanceof PacDialogFolderView) {
			updatePrefixClass();
			updateLinkFolder();
			// Must run before modifyProxyFolderComboContent, which reads the project combo text
			// and the defaults computed while filling that combo.
			updateProxyProject();
	        modifyProxyFolderComboContent();
		}
		enable(_eLocalObject instanceof PacDialogFolderView);
		// A read-only editor ends up disabled even though the line above may have enabled it.
		if (!_editorData.isEditable()) {
			enable(false);
		}
	}
	
    protected void updateLinkFolder() {
		if (_linkFolder == null) {
			return;
		}
		if (_eLocalObject instanceof PacDialogFolderView) {
			// A local copy computed from the current generation header; it shadows the field of
			// the same name.
			boolean hasNoDerivation = false;
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader genHeader = ((PacDialogFolderView) re).getGenerationHeader();
			if (genHeader == null) {
				// No icp gen
 				hasNoDerivation = true;
			}
			PacFolder folder = null;
			if (hasNoDerivation) {
				// No ICP generation
				folder = _eLocalObject.getFolder();
				Label lblText = _lblFolder;
				Label lblImage = _linkFolder.getImageLabel();
				LinkLabel lblLink = _linkFolder.getLinkLabel();
				if (lblImage != null && lblLink != null) {
					// With a folder set, the label, image and link text come from the folder's
					// owner, and the tooltip repeats the link text; without one, a no-folder label
					// and blank link are shown.
					if (folder != null) {
						lblText.setText(PacbaseWizardLabel.getString(PacbaseWizardLabel._FOLDER_CALL));
						lblImage.setImage(_labelProvider.getImage(folder
								.getOwner()));
						lblLink.setText(_labelProvider.getText(folder
								.getOwner()));
						lblLink.setToolTipText(lblLink.getText());
					} else {
						lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._NO_FOLDER));
						lblImage.setImage(null);
						lblLink.setText("");
						lblLink.setToolTipText("");
					}
					// Accessibility
					_labelProvider.getAccessibility(lblLink, lblText
							.getText());
					// The link is redrawn because its image and text changed size.
					redrawComposite(_linkFolder);
				}
			}
		}
	}
	
	private void updatePrefixClass() {
		if (_txtPrefixClass == null) {
			return;
		}
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject
				.getPrefixClass());
		// Text is set only when it differs, so a refresh does not disturb a field whose content
		// already matches.
		if (!txt.equals(_txtPrefixClass.getText())) {
			_txtPrefixClass.setText(txt);
		}
	}

	public void handleButton(SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			// Only buttons owned by the folder hyperlink widget are handled; other buttons are
			// ignored here.
			if (aButton.getParent() == _linkFolder) {
				handleButtonFolder(e, aButton);
			}
		}
	}
	
	

    @Override
    protected void handleComboSelected(SelectionEvent e) {
        EStructuralFeature feature = null;
        Object value = null;
        if (e.widget == _cbbProxyProject) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_DestinationProject();
			String projectLabel = _cbbProxyProject.getText();
			value = projectLabel;
			// Picking the default entry stores the DEFAULT marker rather than the display text.
			if (projectLabel.equals(_defaultProxyProjectLabel)) {
				value = DEFAULT;
			}
			// An identity comparison: value is the DEFAULT object itself only when the default
			// label was picked, so any explicit project updates its generation nature.
			if (value != DEFAULT) {

				// Must update the generation Nature if the value is not default
				Util.updateDestinationProjectNature(value.toString());

			}
			// Reset the folder
			resetProxyFolder();
			// Update the folder combo according to the proposal
			modifyProxyFolderComboContent();
		} else if (e.widget == _cbbProxyFolder && !ignoreProxyFolderSelection) {
	        feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_DestinationFolder();
	        String folderLabel = _cbbProxyFolder.getText();
	        value = folderLabel;
			if (folderLabel.equals(_defaultProxyFolderLabel)) {
				value = DEFAULT;			
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);			
		}
		// Refreshing rebuilds both combos from the model, so the widgets show what the command
		// stored.
		refresh();
    }

    public void handleHyperlink(org.eclipse.swt.widgets.Control linkLabel) {
		Entity entity = null;
		// Only the folder link opens an editor, on the folder's owner; with no folder set nothing
		// happens.
		if (linkLabel == _linkFolder.getLinkLabel()) {
			entity = _eLocalObject.getFolder();
		}
		if (entity != null) {
			openEditor(entity.getOwner());
		}
	}

    /**
     * 
     */
    private void collectProxyProjects() {
        // The combo is rebuilt from scratch: every workspace project, then the default entry at
        // the top.
        _cbbProxyProject.removeAll();
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProject[] pjts = workspace.getRoot().getProjects();
        for (int i = 0; i < pjts.length; i++) {
            _cbbProxyProject.add(pjts[i].getName());
        }
        RadicalEntity re = _editorData.getRadicalObject();

        // The default comes first from the generation parameters for "PXY", then from the computed
        // library project; for example, a library project "LIB" yields the inherited-suffix label
        // with "LIB" as its value.
        String libProject = Util.getComputedProjectNameFromGP(re, 1, "PXY");
        if (libProject == null) {
    		libProject = Util.getComputedLibProjectName(re); 
        }
        // With neither available, the entity's own project is the default and gets the default
        // suffix instead.
        if (libProject == null) {
            _defaultProxyProjectValue = re.getProject();
    		String[] prm = new String[] { _defaultProxyProjectValue };
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, prm);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
		} else {
            _defaultProxyProjectValue = libProject;
    		String[] prm = new String[] { _defaultProxyProjectValue };
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, prm);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
		}
    }
    
    /**
     * @return
     */
    private IProject getProxyProject() {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // Project
        String projectName = _cbbProxyProject.getText();
        // The default label is mapped back to the project name it stands for.
        if (projectName.equals(_defaultProxyProjectLabel)) {
        	// Use the computed default project
            projectName = _defaultProxyProjectValue;
        }
        // Null occurs when the default entry is selected but its value is null.
        if (projectName == null) {
            return null;
        }
		RadicalEntity re = _editorData.getRadicalObject();
		// A zero-length name falls back to the entity's own project.
		if (projectName.length() == 0) {
            projectName = re.getProject();
        }
		return workspace.getRoot().getProject(projectName);
    }

	/**
	 * 
	 */
	private void modifyProxyFolderComboContent() {
        ignoreProxyFolderSelection = true;
        try {
        	boolean hasChanged = false;
    		// Target Project	
            String projectName = _cbbProxyProject.getText();
            // hasChanged is true when an explicit project is selected, which changes how the
            // default folder label is computed.
            if (projectName.equals(_defaultProxyProjectLabel)) {
            	projectName = _defaultProxyProjectValue;
            } else {
            	hasChanged = true;
            }
            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }
            // With no project name even after the fallback, the combo is left as it was.
            if (projectName.length() == 0) {
                return;
            }
    		IWorkspace workspace = ResourcesPlugin.getWorkspace();
    		IProject project = workspace.getRoot().getProject(projectName);

    		List<IFolder> folders = new ArrayList<>();
			Util.collectFolders(folders, project);

			_cbbProxyFolder.removeAll();

			// Computes the default folder label for the selected project; it is placed at index 0.
			_defaultProxyFolderLabel = getComputedFolderName(DEFAULT, hasChanged, "PXY");
			if (_defaultProxyFolderLabel != null) {
			_cbbProxyFolder.add(_defaultProxyFolderLabel, 0);
			}

    		for (int i = 0; i < folders.size(); i++) {
    			// Each folder is listed without its project segment; for example, /P/src/gen is
    			// shown as src/gen.
    			_cbbProxyFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
    		}
    		updateProxyFolder(hasChanged);
        } finally {
        	// Reset in finally so that selections on the folder combo are handled again even after
        	// the early return.
        	ignoreProxyFolderSelection = false;
        }
	}

	/**
	 * 
	 */
	private void modifyProxyProjectProperties() {

		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

		IProject project = getProxyProject();
		// Nothing opens when the proxy project does not exist in the workspace.
		if (!project.exists()) {
			// No project
			return;
		}
		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
		// The manager holds a single node, so the dialog shows only the root paths page for that
		// project.
		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
		mgr.addToRoot(node);

		PreferenceDialog dialog = new PreferenceDialog(this.getControl()
				.getShell(), mgr) {

			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				// The title names the real project, mapping the default label back to its value.
				String[] prm = new String[] { 
						_cbbProxyProject.getText().equals(_defaultProxyProjectLabel) ?
								_defaultProxyProjectValue : _cbbProxyProject.getText()
				};
				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, prm));
			}
		};

		dialog.create();
		dialog.open();
		// update the UI 
		modifyProxyFolderComboContent();
	}
	
	private void resetProxyFolder() {
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_DestinationFolder();
        Object value  = null;
        if (feature != null) {
            // Clears the stored destination folder, since the folder list depends on the project
            // just chosen.
            setCommand(_eLocalObject, feature, value);
        }
	}

	/**
	 * 
	 */
	private void updateProxyFolder(boolean hasChanged) {
		String folder = _eLocalObject.getDestinationFolder();
		// With an empty combo it is refilled before matching.
		if (_cbbProxyFolder.getItemCount() == 0) {
			modifyProxyFolderComboContent();
		}
		// A null or DEFAULT stored folder becomes the computed default label; any other value is
		// shown as stored.
		folder = getComputedFolderName(folder, hasChanged, "PXY");
		boolean found = false;
		for (int i = 0; i < _cbbProxyFolder.getItemCount(); i++) {
			if (_cbbProxyFolder.getItem(i).equals(folder)) {
				_cbbProxyFolder.select(i);
				found = true;
				break;
			}
		}
		// A value not in the list is inserted at the top and selected, so the stored folder is
		// always visible.
		if (!found) {
			_cbbProxyFolder.add(folder, 0);
			_cbbProxyFolder.select(0);
		}
	}

	/**
	 * 
	 */
	private void updateProxyProject() {
		String project = _eLocalObject.getDestinationProject();

		// Collect target Projects
		collectProxyProjects();
		
		// Compute the default
		project = Util.getComputedProjectName(project, _eRadicalObject, 1, "PXY");

		boolean found = false;
		for (int i = 0; i < _cbbProxyProject.getItemCount(); i++) {
			if (_cbbProxyProject.getItem(i).equals(project)) {
				_cbbProxyProject.select(i);
				found = true;
				break;
			}
		}
		// An unlisted result is inserted at the top and selected.
		if (!found) {
			_cbbProxyProject.add(project, 0);
			_cbbProxyProject.select(0);
		}

	}

	
    private String getComputedFolderName(String folderName, boolean hasChanged, String genType) {
        // An explicit folder name is returned unchanged; null or DEFAULT gets a computed label.
        if (folderName == null || folderName.equals(DEFAULT)) {

            RadicalEntity re = _editorData.getRadicalObject();

            // Without an explicit project, the default comes from generation parameters or the
            // library folder; with one, it is built from the entity's own location.
            if (!hasChanged) {
                String libFolder = Util.getComputedFolderNameFromGP(re, 1, genType);
        		
        		// With no parameter folder, a library folder gives an inherited label, and its
        		// absence gives the location-based default label.
        		if (libFolder == null) {
        			libFolder = Util.getComputedLibFolderName(re, genType); 
        			if (libFolder != null) {
						String[] prm = new String[] { libFolder }; 
                    	return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, prm);
                    } else {
                        return getDefaultLabel(re);

                    }
                }
                // A parameter folder equal to DEFAULT gives the default-suffix label, built from
                // the default project's generation root, or from an empty path when that root is
                // blank.
                if (libFolder.equals(DEFAULT)) {
                    String path = "";
                    String genRootPath = "";
                	genRootPath = PdpPathService.getGenRootFolder(_defaultProxyProjectValue);
                    if (genRootPath != null && genRootPath.trim().length() != 0) {
                        path = genRootPath + path;
                    }
                	String[] prm = new String[] { path }; 
                    return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, prm);
                }

				// Any other parameter folder is shown with the inherited suffix.
				String[] prm = new String[] { libFolder }; 
            	return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, prm);
            }
            return getDefaultLabel(re);
        } else {
            return folderName;
        }
    }

    private String getDefaultLabel(RadicalEntity re) {
        URI uri = re.getDesignURI();
        String path = uri.devicePath();
        int lastIndex = path.lastIndexOf('/');
        // Drops the last path segment; for example, /a/b/c.ext becomes /a/b.
        path = path.substring(0, lastIndex);
        String genRootPath = getProjectGenRootPath();
        // A non-blank generation root of the proxy project is put in front of the path; for
        // example, root gen and /a/b give gen/a/b.
        if (genRootPath != null && genRootPath.trim().length() != 0) {
            path = genRootPath + path;
        }
    	String[] prm = new String[] { path }; 
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, prm);
    }
    
    /**
     * @return
     */
    private String getProjectGenRootPath() {
        IProject project = null;
    	// The root is read for whichever project the combo currently names, with the default entry
    	// mapped to its value; with no project, null is returned.
    	project = getProxyProject();
        if (project != null) {
            return PdpPathService.getGenRootFolder(project.getName());
        }
        return null;
    }
	
}
