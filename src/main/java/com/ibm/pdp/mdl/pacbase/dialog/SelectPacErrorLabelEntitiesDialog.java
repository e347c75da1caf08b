/*
 * Shows a filterable table of model elements that the error label or copybook being edited may
 * select, and hands the chosen rows back through the inherited _selection field. createDialogArea
 * builds the filter group and the table, then setInput fills it. getInstances computes the
 * candidate list once into the inherited _instances cache and reapplies the inherited filter on
 * every call. handleFilterChange stores new criteria and reloads the table from
 * getFilteredInstances, while the table listeners tie the OK button to isDialogComplete and commit
 * the selection through okPressed. The static isClient helpers decide which screens an error label
 * may pick from.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;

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
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SelectPacErrorLabelEntitiesDialog extends SelectFiltersDialog {

	public static final String copyright = "Licensed Materials - Property of Example Inc.\n5725-H03\n(C) Copyright Example Inc. 2010, 2021.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Inc.";

	private TableViewer _tblViewer;
	/**
	 * SWT.SINGLE makes the table single-select; createListGroup turns any other value into a
	 * multi-select table.
	 */
	private int _selectionMode;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            the parent's shell
	 * @param editorData
	 *            the PTEditorData
	 * @param selectionMode
	 *            the selection mode
	 */
	public SelectPacErrorLabelEntitiesDialog(Shell shell, PTEditorData editorData, int selectionMode) {
		super(shell, editorData);
		_selectionMode = selectionMode;
	}

	/**
	 * @see Dialog#configureShell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String text = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_ENTITY_DIALOG_TITLE);
		shell.setText(text);
	}

	/**
	 * Override from superclass
	 */
	protected Control createDialogArea(Composite parent) {
		// create the main container
		Composite rootContainer = (Composite) super.createDialogArea(parent);
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_ENTITY_DIALOG_DESC);
		createFilterGroup(rootContainer, label);
		// createListGroup must run before createContextMenu, which needs _tblViewer's control, and
		// setInput comes last so the table exists when the candidates are loaded.
		createListGroup(rootContainer);

		// Sort and display modes offered by the context menu
		int[] sortModes = { 1, 2, 3 };
		int[] displayModes = { 4, 8, 16 };
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);
		setInput();
		return rootContainer;
	}

	/**
	 * Creates the list group in the dialog.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createListGroup(Composite parent) {
		Composite tableComposite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		tableComposite.setLayoutData(gridData);

		// Create the tableViewer
		int tableOptions = SWT.MULTI | SWT.BORDER;
		if (_selectionMode == SWT.SINGLE)
			tableOptions = SWT.SINGLE | SWT.BORDER;
		_tblViewer = new TableViewer(tableComposite, tableOptions);
		_tblViewer.setUseHashlookup(true);
		// The label provider and comparator take the display and sort modes that are current when
		// the table is created.
		_tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);

		// Add a change listener to manage widget status
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			/**
			 * @see IDoubleClickListener#doubleClick
			 */
			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});
		// Hands the table to the inherited _viewer field so superclass code can work on it.
		_viewer = _tblViewer;
	}

	@Override
	protected void okPressed() {
		Shell curShell = getShell();
		curShell.setCursor(curShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		IStructuredSelection sel = (IStructuredSelection) _tblViewer.getSelection();
		// The selection is copied into _selection before super.okPressed closes the dialog and
		// disposes the table, so callers can still read it afterwards.
		_selection = sel.toList();
		curShell.setCursor(null);
		super.okPressed();
	}

	/**
	 * Returns TRUE if dialog is complete.
	 * 
	 * @return TRUE or FALSE
	 */
	public boolean isDialogComplete() {
		if (_tblViewer.getSelection().isEmpty())
			return false;

		return true;
	}

	@Override
	protected List getInstances() {
		// The candidate list is built only once per dialog and cached in _instances; later calls
		// skip straight to the filter step.
		if (_instances == null) {
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject.getLocation());

			if (editedObject instanceof PacErrorLabel) {
				// Candidate names must start with the name of the label's owner, which is looked
				// up in the order data structure, dialog, server; for example, a label owned by
				// dialog AB offers screen AB0010 but not XY0010.
				String beginningOfTheName = "";

				if (((PacErrorLabel) editedObject).getDataStructure() != null)
					beginningOfTheName = ((PacErrorLabel) editedObject).getDataStructure().getName();
				else if (((PacErrorLabel) editedObject).getPacDialog() != null)
					beginningOfTheName = ((PacErrorLabel) editedObject).getPacDialog().getName();
				else if (((PacErrorLabel) editedObject).getPacDialogServer() != null)
					beginningOfTheName = ((PacErrorLabel) editedObject).getPacDialogServer().getName();

				// Names already selected on the label are collected here so that those elements
				// are not offered again.
				Set names = new HashSet();
				Iterator it = ((PacErrorLabel) editedObject).getSelectedEntities().iterator();

				while (it.hasNext()) {
					PacErrorLabelEntitiesSelected es = (PacErrorLabelEntitiesSelected) it.next();
					names.add(es.getRadicalEntity().getName());
				}

				_instances = new ArrayList();
				boolean isScreen = false;
				Iterator eit = null;

				// The owner kind also picks which element type is listed: data aggregates, screens
				// or servers. With no owner set, eit stays null and nothing is added.
				if (((PacErrorLabel) editedObject).getDataStructure() != null)
					eit = location.getByType(DataAggregate.class.getSimpleName()).iterator();
				else if (((PacErrorLabel) editedObject).getPacDialog() != null) {
					eit = location.getByType(PacScreen.class.getSimpleName()).iterator();
					isScreen = true;
				} else if (((PacErrorLabel) editedObject).getPacDialogServer() != null)
					eit = location.getByType(PacServer.class.getSimpleName()).iterator();

				while (eit != null && eit.hasNext()) {
					PTElement element = (PTElement) eit.next();
					if (!element.getName().startsWith(beginningOfTheName))
						continue;

					if (names.contains(element.getName()))
						continue;

					Document metaDoc = element.getDocument();
					Facet metaFacet = getMetaFacet(metaDoc, "pacbase");
					// Only elements that have a pacbase facet with a non-empty property are kept.
					if (metaFacet != null && metaFacet.getProperty().length() > 0) {
						if (!isScreen)
							_instances.add(element);
						else {
							Document pcbDoc = element.getDocument();
							// Screens are loaded as full resources because the client test needs
							// their dialog type and, for inherited types, their dialog.
							PacScreen screen = (PacScreen) PTResourceManager.loadResource(pcbDoc);
							PacErrorLabel erlab = (PacErrorLabel) editedObject;
							// Generation type O keeps only screens that are not clients; every
							// other generation type keeps only client screens.
							if (erlab.getGenerationType().equals(PacErrorLabelGenerationTypeValues._O_LITERAL)) {
								if (!isClient(screen))
									getInstances().add(element);
							} else {
								if (isClient(screen))
									getInstances().add(element);
							}
						}
					}

				}

			}
			// A copybook follows the same pattern: its data structure name is the prefix and its
			// selected data aggregates are excluded. Without a data structure, nothing is listed.
			if (editedObject instanceof PacCopybook) {

				String beginningOfTheName = "";

				if (((PacCopybook) editedObject).getDataStructure() != null)
					beginningOfTheName = ((PacCopybook) editedObject).getDataStructure().getName();

				Set names = new HashSet();
				Iterator it = ((PacCopybook) editedObject).getEntitiesSelected().iterator();

				while (it.hasNext()) {
					PacCopybookEntitiesSelected es = (PacCopybookEntitiesSelected) it.next();
					names.add(es.getDataAggregate().getName());
				}

				_instances = new ArrayList();
				Iterator eit = null;

				if (((PacCopybook) editedObject).getDataStructure() != null)
					eit = location.getByType(DataAggregate.class.getSimpleName()).iterator();

				while (eit != null && eit.hasNext()) {
					PTElement element = (PTElement) eit.next();
					if (!element.getName().startsWith(beginningOfTheName))
						continue;

					if (names.contains(element.getName()))
						continue;

					Document metaDoc = element.getDocument();
					Facet metaFacet = getMetaFacet(metaDoc, "pacbase");
					if (metaFacet != null && metaFacet.getProperty().length() > 0) {
						_instances.add(element);
					}
				}
			}
			// remove the instances outside the editor paths and the editedObject (cannot call itself)
			String designURI = PTElement.getDesignURI(editedObject);
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) _instances.get(i);
				Document metaDoc = element.getDocument();
				// An element survives only if its project is among the editor's paths and its
				// design URI differs from the edited object's; the design URI is how the edited
				// element itself is recognised. The loop runs backwards so removing index i does
				// not shift the indices still to be visited.
				if (!getEditorData().getPaths().contains(metaDoc.getProject())) 
					_instances.remove(i);	
				else if (PTElement.getDesignURI(metaDoc).equals(designURI)) 
					_instances.remove(i);	
			}
 		}
		// filter runs on every call, outside the cache check, so the current criteria are applied
		// to the cached list each time.
		_instances = filter(_instances);
		return _instances;
	}

	/**
	 * Scans the document's facets in order and returns the first one whose name equals name, or
	 * null when none matches.
	 */
	public Facet getMetaFacet(Document meta, String name) {
		Facet metaFacet = null;
		for (Iterator iter1 = meta.getFacets().iterator(); iter1.hasNext();) {
			Facet facet = (Facet) iter1.next();
			if (facet.getName().equals(name)) {
				metaFacet = facet;
				break;
			}
		}
		return metaFacet;
	}

	/**
	 * @see SelectFiltersDialog#handleFilterChange
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// refreshes the list only if a criterion changes
		if (criterion.equals(getCriterion()) 
		 && scopeIndex == getScopeIndex()
		 && numberVisible == getNumberVisible())
			return;

		// updates criteria attributes
		Shell curShell = getShell();
		// The wait cursor is shown while the list is rebuilt and is reset to the default at the
		// end.
		curShell.setCursor(curShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;

		// refreshes the list of instances
		_tblViewer.setInput(getFilteredInstances());
		// Selecting the first row in code does not raise a selection event in SWT, so the OK
		// button state is refreshed explicitly below. On an empty table nothing gets selected and
		// OK stays disabled.
		_tblViewer.getTable().select(0);
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		curShell.setCursor(null);
	}

	/**
	 * A dialog counts as a client unless its type is NONE or MW.
	 */
	public static boolean isClient(PacDialog dlg) {

		if (dlg.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)) {
			return false;
		} else if (dlg.getDialogType().equals((PacDialogTypeValues._MW_LITERAL))) {
			return false;
		}
		return true;
	}

	/**
	 * A screen is a client unless its own type is NONE or MW, or its type is INHERITED and its
	 * dialog's type is NONE or MW. For example, an INHERITED screen whose dialog is MW returns
	 * false, while an INHERITED screen under any other dialog type returns true.
	 */
	public static boolean isClient(PacScreen scr) {

		if (scr.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)) {
			return false;
		} else if (scr.getDialogType().equals(PacDialogTypeValues._MW_LITERAL)) {
			return false;
		} else if (scr.getDialogType().equals(PacDialogTypeValues._INHERITED_LITERAL)
				&& scr.getDialog().getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)) {
			return false;
		} else if (scr.getDialogType().equals(PacDialogTypeValues._INHERITED_LITERAL)
				&& scr.getDialog().getDialogType().equals(PacDialogTypeValues._MW_LITERAL)) {
			return false;
		} else
			return true;
	}
}
