/*
 * Lets the user pick DataAggregate elements from the edited object's location, narrowed by the
 * filter controls inherited from SelectFiltersDialog, and offers a button that creates a new one
 * through PacSegmentWizard. The PacBase aggregate type in _type, given directly or derived from a
 * data-unit type, picks the new-button caption, is passed to the wizard and, when a DataUnit is
 * edited, limits candidates to that type. getInstances builds the candidates once into the
 * inherited _instances cache and reapplies filter on every call; handleButtonSelected appends
 * created elements to that cache and handleFilterChange reloads the table through
 * getFilteredInstances. OK copies the table selection into _selection.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.wizard.PacSegmentWizard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class selects a Pacbase segment instance
 * 
 */
public class SelectSegmentDialog extends SelectFiltersDialog {

	/**
	 * The copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Acme Systems\n" //$NON-NLS-1$
			+ "5725-H03\n" + "(C) Copyright Acme Systems 2010, 2021.   All rights reserved.\n" //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems"; //$NON-NLS-1$

	/**
	 * Built in createListGroup and read by okPressed, isDialogComplete, handleButtonSelected and
	 * handleFilterChange.
	 */
	private TableViewer _tblViewer;
	/**
	 * Kept so handleButtonSelected can tell clicks on this button from other widgets.
	 */
	private Button _pbNewSegment;
	private int _selectionMode;
	/**
	 * Null only when the aggregate-type constructor receives null; the other constructors always
	 * store the result of defineMatchingType.
	 */
	private PacDataAggregateTypeValues _type; // PacBase type

	public SelectSegmentDialog(Shell shell, PTEditorData editorData, int selectionMode) {
		// The null type falls through defineMatchingType to _NONE_LITERAL, so _type is not null
		// here.
		this(shell, editorData, selectionMode, (PacDataUnitTypeValues) null);
	}

	public SelectSegmentDialog(Shell shell, PTEditorData editorData, int selectionMode, PacDataUnitTypeValues type) {
		super(shell, editorData);
		_selectionMode = selectionMode;
		_type = defineMatchingType(type);
	}

	public SelectSegmentDialog(Shell shell, PTEditorData editorData, int selectionMode, PacDataAggregateTypeValues type) {
		super(shell, editorData);
		_selectionMode = selectionMode;
		_type = type;
	}

	/**
	 * Set title
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SEGMENT_DIALOG_TITLE));
	}

	/**
	 * Add sections to the dialog area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SEGMENT_DIALOG_DESC);

		// The filter group receives the caption and is built before the table so it sits above it.
		createFilterGroup(composite, label);
		createListGroup(composite);
		createNewButtonsGroup(composite);

		// Passed as is to the inherited createContextMenu; this needs _tblViewer, so it comes
		// after createListGroup.
		int[] sortModes = new int[] { 1, 2, 3 };
		int[] displayModes = new int[] { 4, 8, 16 };
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);

		// Filling the table comes last, after the viewer, buttons and menu exist.
		setInput();

		return composite;
	}

	/**
	 * List group section
	 * 
	 * @param parent
	 */
	private void createListGroup(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 1, false);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		composite.setLayoutData(gridData);

		if (_selectionMode == SWT.SINGLE) {
			_tblViewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER);
		} else {
			_tblViewer = new TableViewer(composite, SWT.MULTI | SWT.BORDER);
		}
		_tblViewer.setUseHashlookup(true);
		// Label provider and comparator take the display and sort modes current when the table is
		// built.
		_tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});

		_viewer = _tblViewer;
	}

	/**
	 * Buttons group section
	 * 
	 * @param parent
	 */
	private void createNewButtonsGroup(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		composite.setLayoutData(gridData);

		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_SEGMENT);
		// A _V_LITERAL type gets the logical-view caption and _G_LITERAL the table caption; null
		// or any other type keeps the default new-segment caption.
		if (_type != null) {
			if (_type == PacDataAggregateTypeValues._V_LITERAL) {
				label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_LOGICAL_VIEW);
			} else if (_type == PacDataAggregateTypeValues._G_LITERAL) {
				label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_PAC_TABLE);
			}
		}
		_pbNewSegment = PTWidgetTool.createPushButton(composite, label, true);

		// Hands the button to the inherited addSelectionListener; handleButtonSelected then
		// recognizes it by widget.
		addSelectionListener(_pbNewSegment);
	}

	/**
	 * Handles selection on buttons
	 */
	public void handleButtonSelected(SelectionEvent e) {

		if (e.widget == _pbNewSegment) {

			// Set the current cursor to the hourglass.
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

			// The wizard receives the dialog's aggregate type, which may be null when the
			// aggregate-type constructor received null.
			PTWizard wizard = new PacSegmentWizard(_type);
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			if (dialog.open() == WizardDialog.OK) {

				// Resources has changed
				PTModelManager.fireResourceChange(false);

				// Only a PTElement result is handled; any other wizard data is ignored after the
				// resource change.
				if (wizard.getData() instanceof PTElement) {
					PTElement element = (PTElement) wizard.getData();
					Document metaDocument = element.getDocument();

					// For a DataUnit the new name must start with the call prefix; a rejected
					// element is dropped without a warning.
					if (accept(element)) {
						if (getEditorData().getPaths().contains(metaDocument.getProject())) {
							// Add to data list
							getInstances().add(element);

							// Update
							setInput();
							IStructuredSelection selection = new StructuredSelection(element);
							// Setting the viewer selection fires the selection listener, which
							// enables OK for the new element.
							_tblViewer.setSelection(selection);
						} else {
							// Elements whose project is outside the editor paths are not added;
							// the user gets a warning instead.
							warnOutOfScope(metaDocument);
						}
					}
				}
			}

			// Restore the cursor
			shell.setCursor(null);
		}
	}

	/**
	 * Perform commands when the OK button is pressed
	 */
	protected void okPressed() {

		// Set the current cursor to the hourglass.
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		_selection = selection.toList();

		// Restore the cursor
		shell.setCursor(null);

		super.okPressed();
	}

	// ---------------------------------------------------------
	// INSTANCES GESTION
	// ---------------------------------------------------------

	/**
	 * Whether the dialog is complete
	 */
	public boolean isDialogComplete() {

		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Get Instances from Location
	 */
	protected List getInstances() {
		if (_instances == null) {

			// The location is resolved before the type check, so every branch below searches the
			// same location.
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
			if (editedObject instanceof DataUnit) {

				// The edited element's name is the prefix every candidate name must start with.
				String prefix = getEditorData().getElement().getName();
				Set names = new HashSet();

				// Collects the names of definitions the data unit already calls, so those are not
				// offered twice.
				Iterator components = ((DataUnit) editedObject).getComponents().iterator();
				while (components.hasNext()) {
					DataCall dataCall = (DataCall) components.next();
					DataDefinition definition = dataCall.getDataDefinition();
					names.add(definition.getName());
				}

				_instances = new ArrayList();

				Iterator elements = location
						.getByType(DataAggregate.class.getSimpleName()).iterator();
				while (elements.hasNext()) {

					PTElement element = (PTElement) elements.next();
					// With prefix CL and an existing call to CL10, CL20 passes this test while
					// CL10 and XY20 do not.
					if (element.getName().startsWith(prefix) && !names.contains(element.getName())) {

						// get the meta facet
						Facet metaFacet = getMetaFacet(element.getDocument(), "pacbase");
						if (metaFacet != null) {
							// An empty facet property leaves the element out, as does a missing
							// pacbase facet.
							if (metaFacet.getProperty().length() > 0) {
								// check if pacbase type equals call type of the structure
								PacDataAggregateTypeValues value = PacDataAggregateTypeValues
										.getByName(metaFacet.getProperty());
								// Values are compared by identity, so only an element whose facet
								// property resolves to exactly _type is kept.
								if (_type == value) {
									_instances.add(element);
								}
							}
						}
					}
				}
			} else if (editedObject instanceof DataAggregate) {
				// Any DataAggregate may be picked here; no prefix or type test applies.
				_instances = location
						.getByType(DataAggregate.class.getSimpleName());
			}

			String designURI = PTElement.getDesignURI(editedObject);
			// Walking backwards keeps the indexes of unvisited entries valid while entries are
			// removed.
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) _instances.get(i);
				Document metaDocument = element.getDocument();
				// Remove out of scope elements
				if (!getEditorData().getPaths().contains(metaDocument.getProject())) {
					_instances.remove(i);
				} else {
					// Remove elements sharing the design URI of the edited object
					if (PTElement.getDesignURI(metaDocument).equals(designURI)) {
						_instances.remove(i);
					}
				}
			}
		}

		// Runs on every call, cached or not, and stores the filtered list back into the cache.
		_instances = filter(_instances);
		return _instances;
	}

	/**
	 * Accept a newly created element ?
	 * 
	 * @param element
	 * @return
	 */
	private boolean accept(PTElement element) {

		// Only a DataUnit adds a constraint; with any other edited object every element is
		// accepted.
		RadicalEntity editedObject = getEditorData().getRadicalObject();
		if (editedObject instanceof DataUnit) {
			// consistency with call prefix ?
			String prefix = getEditorData().getElement().getName(); // CALL prefix
			// With prefix CL, CL30 is accepted and XY30 rejected.
			if (!element.getName().startsWith(prefix)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * returns the facet matching the facetName
	 * 
	 * @param metaDocument the meta data of an element
	 * @param facetName    the name of the facet to find
	 * @return the found facet or null
	 */
	public Facet getMetaFacet(Document metaDocument, String facetName) {
		// Returns the first facet whose name matches exactly (case-sensitive), or null when none
		// matches or the document has no facets.
		Facet metaFacet = null;
		Iterator iterator = metaDocument.getFacets().iterator();
		while (iterator.hasNext()) {
			Facet facet = (Facet) iterator.next();
			if (facet.getName().equals(facetName)) {
				metaFacet = facet;
				break;
			}
		}
		return metaFacet;
	}

	/**
	 * Get the data unit type matching the data aggregate type
	 * 
	 * @param value PacDataAggregateTypeValues
	 * @return PacDataUnitTypeValues
	 */
	private PacDataUnitTypeValues getMatchingType(PacDataAggregateTypeValues value) {

		// Maps G to G and V to V; any other value, null included, gives _Z_LITERAL.
		if (value == PacDataAggregateTypeValues._G_LITERAL) {
			return PacDataUnitTypeValues._G_LITERAL;
		} else if (value == PacDataAggregateTypeValues._V_LITERAL) {
			return PacDataUnitTypeValues._V_LITERAL;
		}
		return PacDataUnitTypeValues._Z_LITERAL;
	}

	/**
	 * Get the data type matching the call type
	 * 
	 * @param type PacDataUnitTypeValues
	 * @return PacDataAggregateTypeValues
	 */
	private PacDataAggregateTypeValues defineMatchingType(PacDataUnitTypeValues type) {

		// Call types G, T, M and N all map to aggregate type G, V maps to V, and anything else,
		// null included, maps to _NONE_LITERAL.
		if ((type == PacDataUnitTypeValues._G_LITERAL) || (type == PacDataUnitTypeValues._T_LITERAL)
				|| (type == PacDataUnitTypeValues._M_LITERAL) || (type == PacDataUnitTypeValues._N_LITERAL)) {
			return PacDataAggregateTypeValues._G_LITERAL;
		} else if (type == PacDataUnitTypeValues._V_LITERAL) {
			return PacDataAggregateTypeValues._V_LITERAL;
		}
		return PacDataAggregateTypeValues._NONE_LITERAL;
	}

	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {

		// When criterion, scope and visible count are all unchanged, the table is left as it is.
		if (criterion.equals(getCriterion()) //
				&& (scopeIndex == getScopeIndex()) //
				&& (numberVisible == getNumberVisible())) {
			return;
		}

		// Set the current cursor to the hourglass.
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		// Change the filter
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;

		// Filter again
		_tblViewer.setInput(getFilteredInstances());
		// Selects the first row of the new content; on an empty table SWT ignores the out-of-range
		// index.
		_tblViewer.getTable().select(0);

		// Update
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);

		// Restore the cursor
		getShell().setCursor(null);
	}
}
