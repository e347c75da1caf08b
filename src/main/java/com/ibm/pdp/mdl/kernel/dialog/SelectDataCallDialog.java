/*
 * Modal dialog that lists the given DataCall objects in a multi-select table and returns the ones
 * the user picks. The constructor stores the calls and the editor data. createDialogArea adds a
 * label and the table, whose nested label provider builds each row's icon and text from the call's
 * data definition or data description. Selection changes set whether OK is enabled, and
 * double-click acts like OK. On OK the selection replaces _dataCalls, so getDataCalls returns the
 * whole input before OK and only the picked calls after it.
 */
package com.ibm.pdp.mdl.kernel.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.MetaDataAggregate;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for selection of one or more data calls.
 */ 
public class  SelectDataCallDialog extends Dialog
{
	public static final String copyright = "IBM Confidential\r\n" + 
		"OCO Source Materials\r\n" + 
		"5724-T07\r\n" + 
		"(C) Copyright IBM Corp. 2011\r\n" + 
		"The source code for this program is not published or \r\n" + 
		"otherwise divested of its trade secrets, irrespective of \r\n" + 
		"what has been deposited with the U.S. Copyright Office.";

	/**
	 * Data call label provider
	 */
	private static class DataCallLabelProvider extends LabelProvider
	{
		/**
		 * Created once and shared by every provider instance. It serves only as an icon source for
		 * non-aggregate definitions under the pacbase facet.
		 */
		private static PacDataElement _pacDataElement;
		static
		{
			_pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
		}

		private PTDecorator _decorator = PTDecorator.getInstance();
		private PTEditorData _editorData;

		public DataCallLabelProvider(PTEditorData editorData)
		{
			_editorData = editorData;
		}

		public Image getImage(Object element)
		{
			// Fallback icon, kept when the call has neither a definition nor a description. A
			// definition takes precedence over a description.
			Image image = PTExplorerPlugin.getDefault().getImage("unknown");
			int quadrant = IDecoration.BOTTOM_RIGHT;
			String status = "";

			// The table input holds only DataCall objects, so this cast relies on the list given
			// to the constructor.
			DataCall dataCall = (DataCall) element;
			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			if (dataDefinition != null)
			{
				// For a non-aggregate definition in an element whose facet is named "pacbase", the
				// icon comes from the shared PacDataElement. All such rows then show the same icon
				// instead of one derived from their own definition.
				if (!(dataDefinition instanceof MetaDataAggregate) && ("pacbase".equals(_editorData.getElement().getFacet().getName())))
				{
					image = _decorator.decorateImage(_pacDataElement, status, quadrant);
				}
				else
				{
					image = _decorator.decorateImage(dataDefinition, status, quadrant);
				}
			}
			else if (dataDescription != null)
				if (dataDescription instanceof DataAggregateDescription)
					image = _decorator.decorateImage(dataDescription, status, quadrant);
				else
					image = _decorator.decorateImage(dataDescription, status, quadrant);

			return image;
		}

		public String getText(Object element)
		{
			// Kept only when the call has neither a definition nor a description, but the last
			// else branch replaces it with the missing-reference message, so it is never returned.
			String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);

			DataCall dataCall = (DataCall) element;
			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			// In an editable editor the definition is resolved to a workspace wrapper to build the
			// full label. Read-only mode uses the facet text of the raw definition, with no usage
			// name or cardinality.
			if (dataDefinition != null)
				if (_editorData.isEditable())
				{
					PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
					// The wrapper is null when the definition cannot be found through the editor's
					// resolving paths. The row then shows the unresolved-resource message with the
					// proxy name.
					PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
					if (wrapper != null)
					{
						// The label provider is looked up by the lower-cased model class name, for
						// example "DataElement" gives "dataelement".
						String facetLabelProviderKey = dataDefinition.eClass().getName().toLowerCase();
						PTFacet facet = _editorData.getElement().getFacet();
						result = facet.getLabelProvider(facetLabelProviderKey).getText(wrapper);
						StringBuilder label = new StringBuilder(result + " (");
						// The usage name wins over the definition label, and nothing is inserted
						// when both are empty. Example: facet text CUSTNO, empty usage, label
						// Customer, cardinality 0 to -1 gives "CUSTNO (Customer, 0-n)". Usage KEY
						// with cardinality 1 to 5 gives "CUSTNO (KEY, 1-5)".
						if (dataCall.getUsageName().length() > 0)
							label.append(dataCall.getUsageName() + ", ");
						else if (dataDefinition.getLabel() != null && dataDefinition.getLabel().length() > 0)
							label.append(dataDefinition.getLabel() + ", ");
						label.append(dataCall.getMinimumCardinality() + "-");
						int maximumCardinality = dataCall.getMaximumCardinality();
						// A maximum of -1 means unbounded and is shown as "n".
						if (maximumCardinality == -1)
							label.append("n)");
						else
							label.append(Integer.toString(maximumCardinality) + ")");
						result = label.toString();
					}
					else
					{
						String[] messageArguments =
							{ dataDefinition.getProxyName() };
						result = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, messageArguments);
					}
				}
				else
				{
					String facetLabelProviderKey = dataDefinition.eClass().getName().toLowerCase();
					PTFacet facet = _editorData.getElement().getFacet();
					result = facet.getLabelProvider(facetLabelProviderKey).getText(dataDefinition);
				}
			else if (dataDescription != null)
			{
				// Same format as the definition branch, but it starts from the description's own
				// name and needs no workspace resolution.
				StringBuilder label = new StringBuilder(dataDescription.getName() + " (");
				if (dataCall.getUsageName().length() > 0)
					label.append(dataCall.getUsageName() + ", ");
				else if (dataDescription.getLabel() != null && dataDescription.getLabel().length() > 0)
					label.append(dataDescription.getLabel() + ", ");
				label.append(dataCall.getMinimumCardinality() + "-");
				int maximumCardinality = dataCall.getMaximumCardinality();
				if (maximumCardinality == -1)
					label.append("n)");
				else
					label.append(Integer.toString(maximumCardinality) + ")");
				result = label.toString();
			}
			else
				result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			return result;
		}

	}

	private TableViewer _tblViewer;

	/**
	 * Raw list of the rows selected when OK was pressed.
	 */
	protected List<?> _selection = new ArrayList<Object>();
	protected List<DataCall> _dataCalls = null;
	protected PTEditorData _editorData = null;

	/**
	 * dataCalls becomes the table input. editorData decides the facet and editability that the
	 * label provider uses.
	 */
	public SelectDataCallDialog(Shell parentShell, List<DataCall> dataCalls, PTEditorData editorData)
	{
		super(parentShell);
		this._dataCalls = dataCalls;
		this._editorData = editorData;
	}

	/***
	 * Configure the the shell's text
	 * 
	 * @param shell
	 *            the shell
	 */
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(KernelDialogLabel._SELECT_DATACALL_DIALOG);
	}

	/**
	 * Creates a label and the list of data calls
	 * 
	 * @param parent
	 *            the parent composite
	 * @return the control
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite container = (Composite) super.createDialogArea(parent);

		String message = KernelDialogLabel._SELECT_DATACALL_DIALOG;
		PTWidgetTool.createLabel(container, message);

		// create list group
		createListGroup(container);

		return container;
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
		gridData.heightHint = 150;
		container.setLayoutData(gridData);

		// SWT.MULTI lets the user pick several calls at once.
		_tblViewer = new TableViewer(container, SWT.MULTI | SWT.BORDER);
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setLabelProvider(new DataCallLabelProvider(_editorData));
		// Set after the providers so that the first rendering already uses them.
		_tblViewer.setInput(_dataCalls);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);

		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// Runs on every selection change, so emptying the selection disables OK again.
				boolean completed = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(completed);
			}
		});

		_tblViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				// Double-clicking a row confirms the current selection, exactly like OK.
				okPressed();
			}
		});
	}

	/**
	 * To get the List of selected DataCalls
	 * 
	 * @return
	 */
	public List<DataCall> getDataCalls()
	{
		// Before OK this is the list given to the constructor, and after Cancel it stays so. After
		// OK it is a new list holding only the selected calls.
		return _dataCalls;
	}

	/**
	 * Stores the selected data calls and closes the dialog
	 */
	protected void okPressed()
	{
		Shell myShell = getShell();
		// Wait cursor while the selection is copied, restored before super.okPressed closes the
		// shell.
		myShell.setCursor(myShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();

		_selection = selection.toList();

		// A fresh list, so the caller's original list is not changed.
		_dataCalls = new ArrayList<DataCall>();
		// This unchecked cast holds because every table row comes from the DataCall input list.
		_dataCalls.addAll((Collection<? extends DataCall>) _selection);

		myShell.setCursor(null);

		super.okPressed();
	}

	/**
	 * Returns whether at least one data call is selected
	 */
	public boolean isDialogComplete()
	{
		// An empty selection counts as incomplete. Any number of selected rows from one up counts
		// as complete.
		if (_tblViewer.getSelection().isEmpty())
			return false;
		else
			return true;
	}

}
