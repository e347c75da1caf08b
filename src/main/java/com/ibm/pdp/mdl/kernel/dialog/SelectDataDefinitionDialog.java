package com.ibm.pdp.mdl.kernel.dialog;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.IPTFilterListener;
import com.ibm.pdp.explorer.view.tool.PTFilterGroup;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.wizard.DataAggregateWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataElementWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataUnionWizard;
import com.ibm.pdp.mdl.meta.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to select a DataDefinition over the whole workspace
 * 
 */
public class SelectDataDefinitionDialog extends PTSelectDialog implements IPTFilterListener
{

	public static final String copyright = "Licensed Materials - Property of IBM\n" +
			"5725-H03\n" +
			"(C) Copyright IBM Corp. 2010, 2021.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// SWT
	private PTFilterGroup _grpFilter;
	private TableViewer _tblViewer;
	private Button _pbNewDataElement;
	private Button _pbNewDataAggregate;
	private Button _pbNewDataUnion;
	/**
	 * When false, neither the DataUnion button nor DataUnion instances are offered.
	 */
	private boolean _isFillerActivated = true;

	// Business
	private String _criterion = "";
	private int _scopeIndex = 0;
	private int _numberVisible = 100;
	/**
	 * The visible-count preference is read from this node when the dialog area is built and
	 * written back on OK.
	 */
	private IEclipsePreferences _prefs = InstanceScope.INSTANCE.getNode("com.ibm.pdp.explorer");

	public SelectDataDefinitionDialog(Shell parentShell, PTEditorData editorData)
	{
		super(parentShell, editorData);
	}

	public SelectDataDefinitionDialog(Shell parentShell, PTEditorData editorData, boolean isFillerActivated)
	{
		super(parentShell, editorData);
		this._isFillerActivated = isFillerActivated;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(KernelDialogLabel.getString(KernelDialogLabel._SELECT_DATA_DEFINITION_DIALOG_TITLE));
	}

	protected Control createDialogArea(Composite parent)
	{
		// Read before the filter group is built, because that group is seeded with this count.
		_numberVisible = _prefs.getInt("_PREF_SELECT_NB_VISIBLE", 100);

		Composite container = (Composite) super.createDialogArea(parent);

		// The cast assumes the dialog area uses a GridLayout.
		GridLayout layout = (GridLayout) container.getLayout();
		layout.marginHeight = 1;
		layout.verticalSpacing = 1;

		// create filter group
		createFilterGroup(container);

		// create list group
		createListGroup(container);

		// create new buttons
		createNewButtonsGroup(container);

		// table mode
		int[] sortModes = new int[]
		{ 4, 1, 2 };
		int[] displayModes = new int[]
		{ 8, 16 };

		// affiche les menu pour les lister entities
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);

		// Get filtered instances
		_tblViewer.setInput(getFilteredInstances());

		// Select the first element in the list
		_tblViewer.getTable().select(0);

		return container;
	}

	/**
	 * Create group for filter selection
	 * 
	 * @param superComposite
	 *            parent composite
	 */
	private void createFilterGroup(Composite superComposite)
	{
		String name = KernelDialogLabel.getString(KernelDialogLabel._NAME);
		String label = KernelDialogLabel.getString(KernelDialogLabel._LABEL);
		// Scope index 0 filters on the name, and index 1 on the document label;
		// getFilteredInstances relies on that order.
		_grpFilter = new PTFilterGroup(superComposite, new String[]
		{ name, label }, SWT.NULL);
		_grpFilter.setNumberVisible(_numberVisible);
		_grpFilter.addListener(this);
	}

	/**
	 * To create the group containing the list to select elements
	 * 
	 * @param superComposite
	 */
	private void createListGroup(Composite superComposite)
	{
		Composite container = PTWidgetTool.createComposite(superComposite, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		container.setLayoutData(gridData);

		_tblViewer = new TableViewer(container, SWT.MULTI | SWT.BORDER);
		// Hash lookup speeds up finding elements, for example when a newly created element is
		// selected. Elements need consistent equals and hashCode.
		_tblViewer.setUseHashlookup(true);
		_tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);

		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				boolean completed = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(completed);
			}
		});

		_tblViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				okPressed();
			}
		});
		// Hands this table to PTSelectDialog as its viewer.
		_viewer = _tblViewer;
	}

	/**
	 * To create the group with new buttons to display corresponding wizards
	 * 
	 * @param superComposite
	 */
	private void createNewButtonsGroup(Composite superComposite)
	{
		Composite container = PTWidgetTool.createComposite(superComposite, 3, false);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		container.setLayoutData(gridData);

		String message = KernelDialogLabel.getString(KernelDialogLabel._NEW_DATA_ELEMENT);
		_pbNewDataElement = PTWidgetTool.createPushButton(container, message, true);
		addSelectionListener(_pbNewDataElement);

		message = KernelDialogLabel.getString(KernelDialogLabel._NEW_DATA_AGGREGATE);
		_pbNewDataAggregate = PTWidgetTool.createPushButton(container, message, true);
		addSelectionListener(_pbNewDataAggregate);

		// When no union button is created, _pbNewDataUnion stays null and never matches in
		// handleButtonSelected.
		if (_isFillerActivated)
		{
			message = KernelDialogLabel.getString(KernelDialogLabel._NEW_DATA_UNION);
			_pbNewDataUnion = PTWidgetTool.createPushButton(container, message, true);
			addSelectionListener(_pbNewDataUnion);
		}
	}

	protected Control createButtonBar(Composite parent)
	{
		Control buttonBar = super.createButtonBar(parent);
		// The programmatic select(0) in createDialogArea fires no selection event, so OK state is
		// set here directly.
		getButton(IDialogConstants.OK_ID).setEnabled(isDialogComplete());
		return buttonBar;
	}

	public void handleButtonSelected(SelectionEvent e)
	{
		PTWizard wizard = null;
		if (e.widget == _pbNewDataElement)
		{
			wizard = new DataElementWizard();
		}
		else if (e.widget == _pbNewDataAggregate)
		{
			wizard = new DataAggregateWizard();
		}
		else if (e.widget == _pbNewDataUnion)
		{
			wizard = new DataUnionWizard();
		}
		if (wizard != null)
		{
			Shell myShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			myShell.setCursor(myShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			// launches wizard
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			if (dialog.open() == Window.OK)
			{
				// Notify resource has changed to delete cache for further
				// searches
				PTModelManager.fireResourceChange(false);
				// Feed elements
				if (wizard.getData() instanceof PTElement)
				{
					PTElement newElement = (PTElement) wizard.getData();
					Document metaDocument = newElement.getDocument();
					// A new element is listed only if its project is in the search paths;
					// otherwise the user is warned. It is added to the cached list, then the table
					// is refiltered and the element selected.
					if (getPaths().contains(metaDocument.getProject()))
					{
						getInstances().add(newElement);
						_tblViewer.setInput(getFilteredInstances());
						IStructuredSelection selection = new StructuredSelection(newElement);
						_tblViewer.setSelection(selection);
					}
					else
						warnOutOfScope(metaDocument);
				}
			}
			myShell.setCursor(null);
		}
	}

	/**
	 * Stores the selected PTElements and the number of visible elements, then closes the dialog
	 */
	protected void okPressed()
	{
		Shell myShell = getShell();
		myShell.setCursor(myShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		_selection = selection.toList();
		// Persisted so the next dialog opens with the same limit.
		_prefs.putInt("_PREF_SELECT_NB_VISIBLE", getNumberVisible());
		myShell.setCursor(null);
		super.okPressed();
	}

	/**
	 * Returns whether at least one element is selected
	 */
	public boolean isDialogComplete()
	{
		if (_tblViewer.getSelection().isEmpty())
			return false;
		else
			return true;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getInstances()
	{
		// Computed once and cached in _instances. Elements created later are added to this same
		// list.
		if (_instances == null)
		{
			RadicalEntity currentInstance = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(currentInstance.getLocation());
			String id = PTElement.getDesignURI(currentInstance);
			List<PTElement> searched = new ArrayList<PTElement>(1000);
			List<PTElement> elements = location.getByType(DataElement.class.getSimpleName());
			for (PTElement element : elements)
			{
				// The exact model class is compared (==, not instanceof), so the edited element is
				// hidden only from the list of its own type. It is recognised by its document's
				// design URI.
				if (currentInstance.eClass().getInstanceClass() == DataElement.class)
				{
					if (!PTElement.getDesignURI(element.getDocument()).equals(id))
						searched.add(element);
				}
				else
					searched.add(element);
			}
			elements = location.getByType(DataAggregate.class.getSimpleName());
			for (PTElement element : elements)
			{
				if (currentInstance.eClass().getInstanceClass() == DataAggregate.class)
				{
					if (!PTElement.getDesignURI(element.getDocument()).equals(id))
						searched.add(element);
				}
				else
					searched.add(element);
			}
			if (_isFillerActivated)
			{
				elements = location.getByType(DataUnion.class.getSimpleName());
				for (PTElement element : elements)
				{
					if (currentInstance.eClass().getInstanceClass() == DataUnion.class)
					{
						if (!PTElement.getDesignURI(element.getDocument()).equals(id))
							searched.add(element);
					}
					else
						searched.add(element);
				}
			}
			// The superclass filter runs once over the combined list of elements, aggregates and,
			// when enabled, unions.
			_instances = filter(searched);
		}
		return _instances;
	}

	/**
	 * Gets filtered table viewer's input : input is pattern filtered AND number of elements limited
	 * 
	 * @return: filtered elements as a list
	 */
	private List<Object> getFilteredInstances()
	{
		List<Object> filteredList = new ArrayList<Object>();
		if (isFilterEnabled() && getInstances() != null)
		{
			filteredList = new ArrayList<Object>();
			Pattern pattern = _grpFilter.getPattern();

			// Stops once getNumberVisible() matches are found. With 100, only the first 100
			// matches in list order are shown, even if more would match.
			for (int index = 0; index < getInstances().size() && filteredList.size() < getNumberVisible(); index++)
			{
				PTElement ptElement = (PTElement) _instances.get(index);
				String textToMatch = ptElement.getName();
				if (getScopeIndex() == 1)
				{
					// On label
					textToMatch = ptElement.getDocument().getLabel();
				}
				// The text is upper-cased before matching, so the pattern must match upper-case
				// text.
				if (pattern.matcher(textToMatch.toUpperCase()).matches())
				{
					filteredList.add(ptElement);
				}
			}
		}
		else
			filteredList = getInstances();
		return filteredList;
	}

	/**
	 * Is filter enabled. == A criterion, a scope or a number of items displayed is set
	 * 
	 * @return: true if filter enabled, false if not.
	 */
	private boolean isFilterEnabled()
	{
		// Returns false only when the criterion is empty, the scope is 0 and the count is
		// negative. With the default count of 100, the filtering path always runs. When false, the
		// cached list itself becomes the table input.
		if (getCriterion().length() <= 0 && getScopeIndex() <= 0 && getNumberVisible() < 0)
			return false;
		else
			return true;
	}

	/**
	 * Get filter criterion
	 * 
	 * @return: filter criterion
	 */
	private String getCriterion()
	{
		// A null criterion is treated as empty.
		if (_criterion == null)
			_criterion = "";
		return _criterion;
	}

	/**
	 * Get filter scope index
	 * 
	 * @return filter scope index
	 */
	private int getScopeIndex()
	{
		return _scopeIndex;
	}

	/**
	 * Get filter's number of visible values.
	 * 
	 * @return filter's visible values
	 */
	private int getNumberVisible()
	{
		return _numberVisible;
	}

	/**
	 * Handle filter change.
	 * 
	 * @param criterion
	 *            : filter's typed criterion
	 * @param scopeIndex
	 *            : filter's scope index
	 * @param numberVisible
	 *            : filter's visible values
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible)
	{
		// Nothing to do when the filter is unchanged
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible())
			return;

		// Show wait cursor
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		// The fields are updated before refilling, because getFilteredInstances reads them through
		// the getters.
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;

		// Update setInput
		_tblViewer.setInput(getFilteredInstances());
		// Select first element
		_tblViewer.getTable().select(0);
		// Update OK button state
		boolean completed = isDialogComplete();
		// Set explicitly, since the programmatic select(0) fires no selection event.
		getButton(IDialogConstants.OK_ID).setEnabled(completed);

		// Restore default cursor
		getShell().setCursor(null);
	}

}
