package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is a single flat line composite editor that uses a table to edit
 * the objects. Abstract methods allow dialog customization. Pacbase data model
 * version.
 * 
 * 
 */

abstract public class AbstractLineWithTableEditSection extends PTFlatPageSection {
	
	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	protected PacbaseTableViewer _tblViewer;
	protected ISelectionChangedListener _selectionChangedListener;

	/**
	 * constructor
	 * 
	 * @param editorData
	 *            the editor data.
	 */
	public AbstractLineWithTableEditSection(PTEditorData editorData) {
		// The header text is set only after synchronize(), and the section is made collapsible
		// after synchronize() as well.
		super(editorData);
		// setSpecificHeaderText() below runs while this constructor is still executing, so
		// subclass field initializers have not run yet; overrides must not rely on the subclass's
		// own fields.
		synchronize();
		setCollapsable(true);
		setSpecificHeaderText();
	}
	
	abstract protected void setSpecificHeaderText();
	
	/**
	 * Create the section client
	 * 
	 */
	protected Composite createClient(Composite parent) {
		// The section Composite
		_mainComposite = fWf.createComposite(parent);
		// The layout
		GridLayout gridLayout = new GridLayout();
		// Two columns let the controls built before and after the table share one grid with it.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 10;
		_mainComposite.setLayout(gridLayout);		
		// The order of these hooks fixes the grid order: the "before" controls, then the table,
		// then the "after" controls.
		createControlsBefore(_mainComposite);
		// The default is the main composite; overriding this lets subclasses place the table in a
		// nested composite.
		Composite tableComposite = getCompositeForTable();
		// The table			
		createTableControlGroup(tableComposite);
		// With a null feature the viewer gets no input and the table stays empty.
		EStructuralFeature feature = getFeature();
		if(feature != null) {
			_tblViewer.setInput(getInstances(feature));
		}
		
		createControlsAfter(_mainComposite);
		// Text limits are applied only after every control, including the "after" controls,
		// exists.
		setTextLimits();
		// When getCompositeForTable() is not overridden, both calls paint borders on the same
		// composite.
		fWf.paintBordersFor(tableComposite);
		fWf.paintBordersFor(_mainComposite);	
		return _mainComposite;
	}
	
	/**
	 * Get the composite on which the table has to be created
	 * @return the composite on which the table has to be created
	 */
	protected Composite getCompositeForTable() {
		return _mainComposite;
	}

	/**
	 * Get the feature
	 * @return the feature
	 */
	abstract protected EStructuralFeature getFeature();
	
	/**
	 * Return the list of instances
	 * @param feature the feature
	 * @return the list of instances
	 */
	abstract protected Object getInstances(EStructuralFeature feature);
		
	/**
	 * Create the controls before the map table
	 * 
	 * @param composite
	 *            the parent composite
	 */	
	abstract protected void createControlsBefore(Composite composite);
	
	
	/**
	 * Create the controls after the map table
	 * @param composite the parent composite
	 */
	abstract protected void createControlsAfter(Composite composite);
	
	/**
	 * Create the table control
	 * @param composite the parent composite
	 */
	private void createTableControlGroup(Composite composite) {
		// Get the viewer
		_tblViewer = getTableViewer(composite);
		
	}

	
	/**
	 * Get the PacbaseTableViewer to manage the table
	 * @param composite the parent composite
	 * @return the PacbaseTableViewer to manage the table
	 */
	protected abstract PacbaseTableViewer getTableViewer(Composite composite);
	
	/**
	 * Set in the table of visual texts the maximum numbers of lines or characters per line that is authorized
	 */
	protected void setTextLimits() {
		// default : nothing to do
	}

	/**
	 * A hook for setting the grid data for the given control.
	 * 
	 * @param control
	 *            the control.
	 */
	@Override
	public void setGridData(Control control) {
		// The control fills its cell but never grabs spare space in either direction.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		control.setLayoutData(gridData);
	}	
	
	/**
	 * Enable some field
	 * 
	 * @param enabled
	 *            true to enable some fields
	 */
	@Override
	protected void enableFields(boolean enabled) {
		// The viewer exists only after createClient(), so this can be called earlier without
		// effect.
		if(_tblViewer != null) {
			_tblViewer.getTable().setEnabled(enabled);
		}
		
	}

}
