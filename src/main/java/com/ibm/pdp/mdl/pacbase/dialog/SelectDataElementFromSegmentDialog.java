package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.pacbase.editor.ScreenFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.ServerFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.provider.ElementFilteredLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineContentProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Selection dialog for Data Elements of a Segment in Pacbase
 */
public class SelectDataElementFromSegmentDialog extends SelectFiltersDialog {

	public static final String copyright = "Licensed Materials - Property of Acme\n" //$NON-NLS-1$ 
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Acme Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with Acme Corp.";					 //$NON-NLS-1$

	/** The segment instance viewer */
	private TreeViewer _trvViewer;

	/** The segment */
	private DataAggregate _segment;
	private DataAggregate _commonSegment;

	/** The label provider */
	private ElementFilteredLabelProvider _labelProvider;

	/** Flag indicating that only declared data elements are selectable */
	private boolean _onlyDeclaredDataElements;
	// Indicates whether a data element must be linked or unlinked
	public boolean _toDeleteLink = false;
	// Indicates whether linking/unlinking a data element must be possible
	public boolean _isToDeleteLinkVisible = false;
	// URIs of the segments already visited while collecting components
	public ArrayList<String>_lsSegment = new ArrayList<String>();
	// Radio button to select from the list
	Button _rdbFilter;
	// Radio button to remove the link
	Button _rdbDelLink;
	// Composite holding the list of data elements
	private Composite _listComposite;

	/** The working list of filtered instances */
	protected List _filteredInstances;

	public boolean is_toDeleteLink() {
		return _toDeleteLink;
	}

	public void set_toDeleteLink(boolean _toDeleteLink) {
		this._toDeleteLink = _toDeleteLink;
	}

	/**
	 * Constructor
	 * @param parentShell the parent shell
	 * @param editorData the editor data
	 * @param segment the segment from which the selection is done
	 */
	public SelectDataElementFromSegmentDialog(Shell parentShell, PTEditorData editorData,
			DataAggregate segment) {
		this(parentShell, editorData, segment, false);
	}

	/**
	 * Constructor
	 * @param parentShell the parent shell
	 * @param editorData the editor data
	 * @param segment the segment from which the selection is done
	 * @param onlyDeclaredDataElements flag to restrict the selection to declared data elements
	 */
	public SelectDataElementFromSegmentDialog(Shell parentShell, PTEditorData editorData,
			DataAggregate segment, boolean onlyDeclaredDataElements) {
		super(parentShell, editorData);
		_segment = segment;
		_labelProvider = new ElementFilteredLabelProvider(getEditorData(), getDisplayMode(), segment);
		_onlyDeclaredDataElements = onlyDeclaredDataElements;
	}

	/**
	 * Constructor
	 * @param _isToDeleteLinkVisible whether the option to remove the link is shown
	 * @param parentShell the parent shell
	 * @param editorData the editor data
	 * @param segment the segment from which the selection is done
	 */
	public SelectDataElementFromSegmentDialog(boolean _isToDeleteLinkVisible, Shell parentShell, PTEditorData editorData,
			DataAggregate segment) {
		// Data elements are not restricted to declared ones here.
		this(parentShell, editorData, segment,false );
		this._isToDeleteLinkVisible = _isToDeleteLinkVisible;
	}

	/**
	 * Constructor
	 * @param _isToDeleteLinkVisible whether the option to remove the link is shown
	 * @param parentShell the parent shell
	 * @param editorData the editor data
	 * @param segment the segment from which the selection is done
	 * @param commonSegment the common segment whose components are listed first
	 */
	public SelectDataElementFromSegmentDialog(boolean _isToDeleteLinkVisible, Shell parentShell, PTEditorData editorData,
			DataAggregate segment, DataAggregate commonSegment) {
		this(parentShell, editorData, segment,false );
		// The common segment is set after the delegated constructor, and getInstances reads it
		// only when the input is first loaded.
		this._commonSegment = commonSegment;
		this._isToDeleteLinkVisible = _isToDeleteLinkVisible;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_TITLE));
	}

	public void handleButtonSelected(SelectionEvent e) {

		if (e.widget == _rdbFilter) {
			//this is selected, other disabled
			_filterComposite.setEnabled(true);
			_listComposite.setEnabled(true);
			_toDeleteLink = false;
			getButton(OK).setEnabled(isDialogComplete());
		}
		// Removing the link needs no tree selection, so the OK state is evaluated again here.
		// Choosing the filter radio re-evaluates it as well.
		if (e.widget == _rdbDelLink) {
			_filterComposite.setEnabled(false);
			_listComposite.setEnabled(false);

			boolean complete = isDialogComplete();
			getButton(OK).setEnabled(complete);

			_toDeleteLink = true;
		}		
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_DESC);

		if (_isToDeleteLinkVisible) {
			String labelF = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECTION);
			// Both radio buttons start unselected.
			_rdbFilter = PTWidgetTool.createRadioButton(composite, labelF, false);	
			addSelectionListener(_rdbFilter);
			this.createFilterGroup(composite, label);
			this.createListGroup(composite);

			String labelD = PacbaseDialogLabel.getString(PacbaseDialogLabel._NO_ENTITY);
			_rdbDelLink = PTWidgetTool.createRadioButton(composite, labelD, false);
			addSelectionListener(_rdbDelLink);

		} else {
			this.createFilterGroup(composite, label);
			this.createListGroup(composite);
		}
		int[] sortModes = {};
		// external name and label display modes
		int[] displayModes = {4, 16};
		// The tree viewer must already exist here, so createListGroup has to run first. The empty
		// array offers no sort modes in the context menu.
		createContextMenu(_trvViewer.getControl(), sortModes, displayModes);

		// The input is set only after the radio buttons and the list are created, because loading
		// it reads dialog state.
		setInput();

		return composite;
	}

	/**
	 * Create the list group
	 * @param parent_p the parent composite
	 */
	private void createListGroup(Composite parent_p) {
		_listComposite = PTWidgetTool.createComposite(parent_p, 1, false);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);	   
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		_listComposite.setLayoutData(gridData);

		// Create Tree viewer		
		_trvViewer = new TreeViewer(_listComposite, SWT.BORDER | SWT.SINGLE);
		_trvViewer.setContentProvider(new SegmentCELineContentProvider());
		_trvViewer.setLabelProvider(_labelProvider);
		_trvViewer.setUseHashlookup(true);

		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		_trvViewer.getControl().setLayoutData(gridData);

		// Add listener on selection changed
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				boolean complete = isDialogComplete();
				getButton(OK).setEnabled(complete);
			}
		});

		// Add listener on double-click
		_trvViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent e) {
				okPressed();
			}
		});

		// The tree is exposed as the base class viewer, so setDisplayMode and the inherited filter
		// code can reach it.
		_viewer = _trvViewer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setInput() {
		_trvViewer.setInput(getFilteredInstancesDataElement());
	}

	@Override
	protected void okPressed() {
		Shell shell = getShell();
		// Set the busy cursor.
		Display display = shell.getDisplay();
		Cursor waitCursor = new Cursor(display, SWT.CURSOR_WAIT);
		shell.setCursor(waitCursor);
		// The selection is copied before super.okPressed() closes the dialog, so it can still be
		// read after the tree is disposed.
		IStructuredSelection newSelection = (IStructuredSelection) _trvViewer.getSelection();
		_selection = newSelection.toList();
		shell.setCursor(null);
		waitCursor.dispose();
		super.okPressed();
	}

	public boolean isDialogComplete() {
		// must activate finish in this cases:
		// _selection is not empty or _selection is empty and _toDeleteLink is selected
		if (this._isToDeleteLinkVisible) {
			if (_trvViewer.getSelection().isEmpty() && (_rdbFilter.getSelection())) {
				return false;
			} else if (_trvViewer.getSelection().isEmpty() && (_rdbDelLink.getSelection())) {
				return true;
			}
		}
		return true;
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected List getInstances() {
		// Marks the root segment as visited, so getAllComponents does not expand it again if a
		// nested call points back to it.
		this._lsSegment.add(_segment.getDesignURI().toString());
		// The list is built only on the first call and then reused, so later filter changes only
		// narrow this cached list and never rebuild it.
		if (_filteredInstances == null) {
			_filteredInstances = new ArrayList();
			if (this._commonSegment != null) {
				_instances = new ArrayList(((DataAggregateDescription) this._commonSegment.getDataDescription())
						.getComponents());
				// The common segment's components are put first and the segment's own are
				// appended, so in the tree the common segment's elements come before the
				// segment's.
				_instances.addAll(((DataAggregateDescription) _segment.getDataDescription())
						.getComponents());
			} else {
				_instances = ((DataAggregateDescription) _segment.getDataDescription()).getComponents();
			}

			if (_onlyDeclaredDataElements) {				
				getDefinedDE(_instances, _filteredInstances);
			} else {
				_filteredInstances = getAllComponents(_instances, _filteredInstances);
			}
		}

		return _filteredInstances;
	}

	/**
	 * Method to extract defined data elements in a Data Structure
	 * @param list the list
	 * @param instancesFilt the list receiving the defined data elements
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List getDefinedDE(List list, List instancesFilt) {
		Iterator<DataComponent> it = list.iterator();
		DataCall dataCall;
		DataComponent type;
		while (it.hasNext()) {
			type = it.next();
			if ((type instanceof DataCall)) {
				dataCall = (DataCall) type;
				if (dataCall.getDataDefinition() != null) {
					// aggregate to data element
					if (dataCall.getDataDefinition() instanceof DataElement) {
						instancesFilt.add(type);
					} else if (dataCall.getDataDefinition() instanceof DataUnit) {
						getDefinedDE(((DataUnit) dataCall.getDataDefinition()).getComponents(), 
								instancesFilt);
					} else if (dataCall.getDataDefinition() instanceof DataAggregate) {
						getDefinedDE(((DataAggregateDescription) ((DataAggregate) dataCall.getDataDefinition())
								.getDataDescription()).getComponents(), instancesFilt);
					}
				} 
				else if (dataCall.getDataDescription() != null) {
					// aggregate to data element
					if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
						getDefinedDE(((DataAggregateDescription)dataCall.getDataDescription()).getComponents(), 
								instancesFilt);
					} else if (dataCall.getDataDescription() instanceof DataUnionDescription) {
						getDefinedDE(((DataUnionDescription)dataCall.getDataDescription()).getRedefines(), 
								instancesFilt);
					} 
				}
			}
		}
		return list;
	}

	/**
	 * Method to extract all data element components in a Data Structure
	 * @param list the list
	 * @param listComp the list receiving the components
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List getAllComponents(List list, List listComp ) {
		Iterator<DataComponent> it = list.iterator();
		DataCall dataCall;
		DataComponent type;
		while (it.hasNext()) {
			type = it.next();
			if (type instanceof DataCall) {
				dataCall = (DataCall) type;
				if (dataCall.getDataDefinition() != null) {
					// aggregate to data element
					if (dataCall.getDataDefinition() instanceof DataElement) {

						listComp.add(type);

					} else if (dataCall.getDataDefinition() instanceof DataUnit) {
						getAllComponents(((DataUnit)dataCall.getDataDefinition()).getComponents(),
								listComp);
					} else if (dataCall.getDataDefinition() instanceof DataAggregate) {
						String segUri =  dataCall.getDataDefinition().getDesignURI().toString();

						// Each aggregate is expanded at most once per dialog, which stops endless
						// recursion on aggregates that reference each other and keeps a segment
						// reached by two paths from listing its elements twice.
						if (!this._lsSegment.contains(segUri)) {
							this._lsSegment.add(dataCall.getDataDefinition().getDesignURI().toString());
							getAllComponents(((DataAggregateDescription) dataCall.getDataDefinition()
									.getDataDescription()).getComponents(), listComp);	
						}

					} 
				} else if (dataCall.getDataDescription() != null) {
					// aggregate to data element
					if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
						// In screen and server flat editors an inline aggregate description is
						// listed as one entry instead of being expanded into its components.
						if (getEditorData().getEditor() instanceof ScreenFlatEditor || getEditorData().getEditor() instanceof ServerFlatEditor ) {

							listComp.add(type);
						} else {
							getAllComponents(((DataAggregateDescription) dataCall.getDataDescription()).getComponents(),
									listComp);
						}
					} else if (dataCall.getDataDescription() instanceof DataUnionDescription) {
						getAllComponents(((DataUnionDescription)dataCall.getDataDescription()).getRedefines(), listComp);
					}  else if (dataCall.getDataDescription() instanceof DataElementDescription) {

						listComp.add(type);
					} 
				}
			}
		}
		return listComp;
	}

	@Override
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// If nothing changed, the tree is not rebuilt.
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() &&
				numberVisible == getNumberVisible()) {
			return;
		}

		Cursor waitCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT);
		getShell().setCursor(waitCursor);

		// The fields are stored before the rebuild because getFilteredInstancesDataElement reads
		// them through the getters.
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		_trvViewer.setInput(getFilteredInstancesDataElement());

		boolean complete = isDialogComplete();
		getButton(OK).setEnabled(complete);

		getShell().setCursor(null);
		waitCursor.dispose();
	}

	/**
	 * Get the filtered instances (working list of instances that have
	 * been filtered by the current filter criteria).
	 * @return The filtered instances.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected List<Object> getFilteredInstancesDataElement() {

		List<Object> filteredInstances = new ArrayList<Object>();

		List inst = getInstances();

		if (isFilterEnabled() && inst != null) {
			filteredInstances = new ArrayList();

			Pattern pattern = _grpFilter.getPattern();
			// Scanning stops once getNumberVisible() matches have been found, so later components
			// are never tested.
			for (int i = 0; i < inst.size() && filteredInstances.size() < getNumberVisible(); i++) {
				// Every entry is a DataCall, because both collecting methods only add items from
				// their DataCall branch.
				DataCall element = (DataCall)getInstances().get(i);
				// If a call has neither definition nor description, the empty string is matched,
				// so it passes only when the pattern accepts an empty name.
				String scopedField = ""; //$NON-NLS-1$
				if (element.getDataDefinition() != null) {
					scopedField = element.getDataDefinition().getName();
					// filter on the label
					if (getScopeIndex() == 1) {
						scopedField = element.getDataDefinition().getLabel();
					}
				} else if (element.getDataDescription() != null) {
					scopedField = element.getDataDescription().getName();
					// filter on the label
					if (getScopeIndex() == 1) {
						scopedField = element.getDataDescription().getLabel();
					}
				}

				// The field is upper-cased and must match the whole pattern, not just part of it.
				if (pattern.matcher(scopedField.toUpperCase()).matches()) {
					filteredInstances.add(element);
				}
			}
			return filteredInstances;
		} else {
			filteredInstances = getInstances();
		}
		return filteredInstances;
	}

	@Override
	public void setDisplayMode(int displayMode) {
		_displayMode = displayMode;
		// The display mode is saved in the preferences so that later dialogs can reuse it.
		_prefs.putInt("_PREF_SELECT_DLG_DISPLAY", _displayMode); //$NON-NLS-1$
		// The cast assumes the viewer's label provider is the ElementFilteredLabelProvider that
		// createListGroup sets.
		if (_viewer != null) {
			IBaseLabelProvider labelProvider = _viewer.getLabelProvider();
			((ElementFilteredLabelProvider) labelProvider).setDisplayMode(_displayMode);
		}
	}
}
