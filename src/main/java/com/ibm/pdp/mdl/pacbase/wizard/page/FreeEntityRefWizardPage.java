/*
 * A wizard page for creating a reference entity: the user picks an entity type from a combo of
 * display names, then a package and a name, and, for the userentity type only, a meta entity found
 * through a browse dialog. The constructor builds a map from display name to type extension, and
 * createControl fills the combo from it. Each widget listener calls isPageComplete, which uses
 * getType to turn the combo text back into an extension. handleButtonSelected stores the chosen
 * meta in _calledMeta, and isPageComplete requires that value before a userentity page can
 * complete.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.plugin.IPTFacetContributor;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.dialog.KernelDialogLabel;
import com.ibm.pdp.mdl.kernel.dialog.SelectTypeDialog;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class FreeEntityRefWizardPage<E>
	extends PacRadicalEntityWizardPage {

	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2013, 2014.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The radical entity type combo. */
	public Combo _cbbRadicalEntityType;

	/** The radical entity extension types */
	private Map<String, String> _radicalEntityExtensionTypes;
	/**
	 * Sorted display names shown in the type combo; each one is also a key of
	 * _radicalEntityExtensionTypes.
	 */
	private String[] _facetItems;

	/** Called meta */
	public Text _txtMeta;

	/** Browse called meta push button */
	public Button _pbBrowseMeta;

	// info's for browse dialog
	/** Info - called meta */
	public IPTElement _calledMeta;
	/** Info - project name */
	public String _projectName;

	/**
	 * Constructor <br>
	 * 
	 * @param pageName
	 */
	public FreeEntityRefWizardPage(String pageName, String[] radicalEntityExtensionTypes, String prj) {
		super(pageName);
		// Kept for the browse dialog, which uses it to get the project paths it searches.
		_projectName = prj;

		// Must run before createControl, because the type combo is filled from the _facetItems
		// built here.
		initialize(radicalEntityExtensionTypes);
		String[] array = {KernelLabel.getString(KernelLabel._FLOATING_RADICAL_ENTITY_TYPE)};
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		ImageDescriptor image = PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner");
		setImageDescriptor(image);
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}

	/**
	 * @param radicalEntityExtensionTypes
	 */
	private void initialize(String[] radicalEntityExtensionTypes) {
		_radicalEntityExtensionTypes = new HashMap<String, String>();
		PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
		// Sized for every extension, then trimmed to idx after the loop. For example, with three
		// extensions of which one has no contributor, idx ends at 2 and the array is cut to two
		// names.
		_facetItems = new String[radicalEntityExtensionTypes.length];
		int idx = 0;
		for (String extension : radicalEntityExtensionTypes) {
			IPTFacetContributor contributor = facet.getContributor(extension);
			// Extensions with no contributor in the preferred facet are left out of both the combo
			// and the map.
			if (contributor != null) {
				_facetItems[idx] = contributor.getTypeDisplayName(extension);
				// If two extensions share a display name, the name appears twice in the combo and
				// the map keeps only the later extension.
				_radicalEntityExtensionTypes.put(_facetItems[idx], extension);
				idx++;
			}
		}
		// keep only the filled entries
		_facetItems = Arrays.copyOf(_facetItems, idx);
		// Sorting after the map is filled is harmless because the map is keyed by name, not by
		// position.
		Arrays.sort(_facetItems);
	}

	/**
	 * Returns the context help id of this page.
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.ref_free";
	}

	/**
	 * Creates this wizard page's controls, using the given SWT widget as parent.
	 * 
	 * @param parent
	 *            the parent SWT widget
	 */
	public void createControl(Composite parent) {
		// container
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessVerticalSpace = true;
		// help
		setHelp(composite);

		// -- type selection --
		//
		// label for type selection
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._ENTITYTYPE));
		// combobox for type selection
		_cbbRadicalEntityType = PTWidgetTool.createDropDownCombo(composite, 2);
		_cbbRadicalEntityType.setItems(_facetItems);
		// The listener is added after this call, so the first selection does not run it and the
		// meta widgets keep the disabled state set at the end of createControl.
		_cbbRadicalEntityType.select(0);
		// ----- listener -----
		_cbbRadicalEntityType.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The simple class name lowercased gives "userentity", the same literal that
				// isPageComplete tests.
				if (!getType().equals(UserEntity.class.getSimpleName().toLowerCase())) {
					_pbBrowseMeta.setEnabled(false);
					_txtMeta.setEnabled(false);
				} else {
					_pbBrowseMeta.setEnabled(true);
					_txtMeta.setEnabled(true);
					// Switching to userentity forgets any earlier meta, so the page stays
					// incomplete until a meta is browsed again; the text field is not cleared.
					_calledMeta = null;
				}
				setPageComplete(isPageComplete());
			}
		});

		// -- package selection --
		//
		// label for package name
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PACKAGE_NAME));
		// combobox for package name selection
		_cbbPackageName = PTWidgetTool.createDropDownCombo(composite, 2);
		// ----- listener -----
		_cbbPackageName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// populate combo box
		PTLocation location = PTModelManager.getSelectedLocation();
		// Package names are the keys of the selected location's package map.
		for (String packageName : location.getPackages().keySet()) {
			_cbbPackageName.add(packageName);
		}

		// -- entity name --
		//
		// label for entity name
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		// textfield for name input
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		// ----- listener -----
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// -- meta --
		//
		// label
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._META));
		// textfield
		_txtMeta = PTWidgetTool.createTextField(composite, false, true);
		String label = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		// pushbutton
		_pbBrowseMeta = PTWidgetTool.createPushButton(composite, label, true);
		addSelectionListener(_pbBrowseMeta);
		// init button state
		_pbBrowseMeta.setEnabled(false);
		_txtMeta.setEnabled(false);

		setControl(composite);
	}

	/**
	 * Opens the meta selection dialog when the browse button is pressed.
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the meta browse button is handled here.
		if (e.widget == _pbBrowseMeta) {
			List<String> selectableTypes = new ArrayList<String>();
			selectableTypes.add("metaentity"); //$NON-NLS-1$

			PTLocation location = PTModelManager.getSelectedLocation();
			Set<IPTElement> excludes = new HashSet<IPTElement>();
			// Meta entities whose document already has a non-empty meta type are excluded from the
			// dialog.
			for (IPTElement iptElement : location.getByType("metaentity")) { //$NON-NLS-1$
				if (iptElement.getDocument().getMetaType() != null
						&& iptElement.getDocument().getMetaType().length() > 0) {
					excludes.add(iptElement);
				}
			}
			// Only the "metaentity" type is selectable, and the search covers the paths of the
			// project given to the constructor.
			SelectTypeDialog dialog = new SelectTypeDialog(getShell(),
					KernelDialogLabel._SELECT + " Meta", //$NON-NLS-1$
					PTNature.getPaths(_projectName), selectableTypes, null, excludes,
					((PTRadicalEntityWizard) getWizard()).getWizardFacet(), false, false, true);

			if (dialog.open() == Window.OK) {
				// Only the first selected element is used.
				_calledMeta = (IPTElement) dialog.getSelection().get(0);
				String pack = _calledMeta.getPackage().getName();
				// Shows "name - package", for example "M1 - P" for meta M1 in package P, or just
				// "M1" when the package name is blank.
				String text = (pack.trim().length() != 0) ? _calledMeta.getName() + " - " + pack
						: _calledMeta.getName();
				_txtMeta.setText(text);
				setPageComplete(isPageComplete());
			}

		}
	}

	/**
	 * Returns whether this page's controls currently all contain valid values.
	 * 
	 * @return
	 * 		<code>true</code> if all controls are valid, and <code>false</code> if at least one is invalid
	 */
	@Override
	public boolean isPageComplete() {
		PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
		// The name is checked against the facet's rules for the currently selected extension.
		IStatus nameStatus = facet.getNameStatus(_txtName.getText(), getType());
		// A userentity with no meta fails without setting an error message, so any earlier message
		// stays shown.
		if (getType().equals("userentity") && _calledMeta == null) {
			return false;
		} else {
			if (!nameStatus.isOK()) {
				setErrorMessage(nameStatus.getMessage());
				return false;
			} else {
				// Clears any earlier error once the name is valid.
				setErrorMessage(null);
				return true;
			}
		}
	}

	/**
	 * @return the selected type
	 */
	public String getType() {
		// Maps the combo text back to its extension; the result is null if the text is not one of
		// the map keys.
		return _radicalEntityExtensionTypes.get(_cbbRadicalEntityType.getText());
	}

}
