/*
 * Edits one child node of a folder in a detail section that is collapsed and disabled while no
 * single child node is selected. When the table selection changes to exactly one PacChildNode, the
 * section stores it, brings its own composite to the top of the page's stack layout and refreshes.
 * Refresh loads the node type, cardinality and subschema combos from that node. A combo selection
 * writes the chosen enumeration value back through setCommand on the matching model feature, then
 * refreshes again. Combo position, position in the enumeration's VALUES list and the enumeration's
 * integer value are treated as the same number in both directions.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCardinalityValues;
import com.ibm.pdp.mdl.pacbase.PacChildNode;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacTypeNodeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class FolderChildNodeEditSection extends AbstractNodeEditSection
{
	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private Combo _cbbNodeType;
	private Combo _cbbCardinality;
	private Combo _cbbSubSchema;
	
	private Composite _detailComposite;

	public FolderChildNodeEditSection(PTEditorData editorData)
	{
		super(editorData);

		// Starts with no node, so refresh collapses and disables the section until a child node is
		// picked in the table.
		_eLocalObject = null;
	}

	/**
	 * Set header and description labels
	 */
	protected void setHeaderLabel()
	{
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_SECTIONC_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_SECTIONC_DESCRIPTION));
	}

	/**
	 * Creates the node type, cardinality and subschema combos.
	 */
	protected void createSpecificClient(Composite parent)
	{		
		// The detail composite spans both columns of the parent grid and stretches horizontally
		// only.
		_detailComposite = fWf.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_detailComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		_detailComposite.setLayoutData(gridData);
				
		// The untitled group's two columns pair each label with its combo, one row each for node
		// type, cardinality and subschema.
		Group grp = fWf.createGroup(_detailComposite, ""); //$NON-NLS-1$
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grp.setLayout(gridLayout);
		GridData grpGridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grpGridData.horizontalSpan = 2;
		grp.setLayoutData(grpGridData);

		fWf.createLabel(grp, PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_NODE_TYPE));
		_cbbNodeType = PTWidgetTool.createCombo(grp);
		ComboLoader.loadCombo(_cbbNodeType, PacTypeNodeValues.VALUES, PacTypeNodeValues.class);
		addSelectionListener(_cbbNodeType);

		fWf.createLabel(grp, PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_CARDINALITY));
		_cbbCardinality = PTWidgetTool.createCombo(grp);
		ComboLoader.loadCombo(_cbbCardinality, PacCardinalityValues.VALUES, PacCardinalityValues.class);
		addSelectionListener(_cbbCardinality);

		fWf.createLabel(grp, PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_SUBSCHEMA));
		_cbbSubSchema = PTWidgetTool.createCombo(grp);
		ComboLoader.loadCombo(_cbbSubSchema, PacScreenSubSchemaValues.VALUES, PacScreenSubSchemaValues.class);
		addSelectionListener(_cbbSubSchema);

		
		// Paint 
		fWf.paintBordersFor(_detailComposite);
	}
	


	/**
	 * Stores the value chosen in a combo into the selected child node.
	 */
	protected void handleComboSelected(SelectionEvent e)
	{
		// Both stay null when the event comes from a widget other than the three combos; then no
		// command is issued, but refresh still runs.
		EStructuralFeature feature = null;
		Object value = null;
		//------- Node type ----------------------------//
		if (e.widget == _cbbNodeType)
		{
			feature = PacbasePackage.eINSTANCE.getPacChildNode_TypeNode();
			// The selection index is used directly as an index into VALUES, so the combo must list
			// the values in VALUES order.
			value = PacTypeNodeValues.VALUES.get(_cbbNodeType.getSelectionIndex());
		}
		//------- Cardinality --------------------------//
		else if (e.widget == _cbbCardinality)
		{
			feature = PacbasePackage.eINSTANCE.getPacChildNode_Cardinality();	
			value = PacCardinalityValues.VALUES.get(_cbbCardinality.getSelectionIndex());
		}
		//------- Subschema ----------------------------//
		else if (e.widget == _cbbSubSchema)
		{
			feature = PacbasePackage.eINSTANCE.getPacChildNode_Subschema();
			value = PacScreenSubSchemaValues.VALUES.get(_cbbSubSchema.getSelectionIndex());
		}
		
		if (feature != null)
		{
			// The change is applied to the stored child node, not taken from the widget later, so
			// the model is the single source the combos are reloaded from.
			setCommand(_eLocalObject, feature, value);
		}

		// Re-reads every field from the node so that all widgets match the model after the
		// command.
		refresh();
	}

	/**
	 * Shows the section for the selected child node.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e)
	{
		Object selectedObject = null;

		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		//multi-selection is not supported
		if (selection.size() == 1)
		{
			selectedObject = selection.getFirstElement();
		}

		// Cleared before the type test, so an empty selection, a multi-selection or a
		// non-child-node element leaves no node, and the following refresh collapses the section.
		_eLocalObject = null;
		//only a selected child node is shown
		if (selectedObject instanceof PacChildNode)
		{
			_eLocalObject = (PacChildNode) selectedObject;
			// Both the local and the general edited object point at the same node, so inherited
			// code that reads the general object sees it too.
			_eObject = (PacChildNode) selectedObject;
			
			//show the main composite
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			//refresh layout of super composite
			_mainComposite.getParent().layout();
		}
		
		refresh();
	}

	/**
	 * Refreshes the widgets from the selected child node.
	 */
	public void refresh()
	{
		// The first three updates are inherited and run before the combo updates, all against the
		// same stored node.
		if (_eLocalObject != null && _eLocalObject instanceof PacChildNode)
		{
			updateNodeCode();
			updateLinkSegment();
			updateLinkComponent();
			
			updateNodeType();
			updateCardinality();
			updateSubSchema();
		}
		
		// The section is collapsed exactly when no node is stored; the scroll thumb is
		// recalculated only when it is expanded.
		boolean collapsed = _eLocalObject == null;
		setCollapsed(collapsed);
		
		if(! collapsed)
		{
			getPage().refreshScrollThumb();
		}
		
		// Widgets are enabled only while a node is stored.
		enable(_eLocalObject != null);
	}
	
	/**
	 * Update the node type
	 */
	private void updateNodeType()
	{
		// The combos are null until createSpecificClient has run, so an earlier refresh leaves
		// them untouched.
		if (_cbbNodeType == null)
		{
			return;
		}
		// The enumeration's integer value becomes the combo index; for example, a value of 2
		// selects the third entry.
		_cbbNodeType.select(((PacChildNode) _eLocalObject).getTypeNode().getValue());
	}
	
	/**
	 * Update the cardinality
	 */
	private void updateCardinality()
	{
		if (_cbbCardinality == null)
		{
			return;
		}
		_cbbCardinality.select(((PacChildNode) _eLocalObject).getCardinality().getValue());
	}
	
	/**
	 * Update the subschema
	 */
	private void updateSubSchema()
	{
		if (_cbbSubSchema == null)
		{
			return;
		}
		_cbbSubSchema.select(((PacChildNode) _eLocalObject).getSubschema().getValue());
	}
}
