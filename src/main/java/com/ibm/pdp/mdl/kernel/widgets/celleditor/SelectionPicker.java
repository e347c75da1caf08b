/*
 * Lets the user set a reference field of the edited element to one or more existing entities,
 * create a new one through a wizard, or clear it. openDialogBox and the create button both start
 * from the inherited element and property and find the field's DataElementDescription through
 * _section's meta entity. From its ReferenceType they take the selectable types. openDialogBox
 * then opens a SelectTypeDialog and returns the resolved RadicalEntity list or the current display
 * text. The create button instead feeds the types to FloatingRadicalEntityWizard, using filter to
 * pick one meta entity per design URI, and the remove button sets the value to null; both then
 * call notifyChanges(true).
 */
package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.ReferenceType;
import com.ibm.pdp.mdl.kernel.dialog.KernelDialogLabel;
import com.ibm.pdp.mdl.kernel.dialog.SelectTypeDialog;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractFieldValueDescriptionSection;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.wizard.FloatingRadicalEntityWizard;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPCellEditorHandler;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Picker for entity references
 */
public class SelectionPicker extends PDPAbstractPicker {
	public static final String copyright = ""
			//$NON-NLS-1$
			+ "Licensed Materials - Property of Example Corp"
			//$NON-NLS-1$
			+ "\n5725-H03"
			//$NON-NLS-1$
			+ "\n(C) Copyright Example Corp. 2011, 2016.   All rights reserved."
			//$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	/**
	 * Supplies the meta entity, editor paths and facet that every lookup and dialog in this picker
	 * depends on.
	 */
	AbstractFieldValueDescriptionSection _section;
	/**
	 * Its updating flag is raised only while the selection dialog is open in openDialogBox.
	 */
	PDPCellEditorHandler _cellEditorHandler;

	public SelectionPicker(Composite parent, int style, AbstractFieldValueDescriptionSection section,PDPCellEditorHandler cellEditorHandler) {
		super(parent, style);
		_section = section;
		_cellEditorHandler = cellEditorHandler;
	}

	/**
	 * {@inheritDoc} 
	 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite, int)
	 */
	protected PDPAbstractControl createPDPControl(Composite cell, int style) {
		setPDPControl(new PDPEntity (cell, 0x4000 | style));
		return getPDPControl();
	}

	/**
	 * {@inheritDoc} 
	 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
	 */
	protected Object openDialogBox(Control editor) {
		Shell shell = editor.getShell();
		// The inherited element must be an AbstractValue or this cast throws a ClassCastException.
		AbstractValue abstractValue = (AbstractValue)element;
		DataElementDescription dataDescription = null;
		// There are three ways to find the description. If the aggregate already has a field for
		// the property, use that field's value. If it has none yet, look the property up on the
		// meta entity. Otherwise use the element itself.
		if (abstractValue instanceof AggregateValue) {
			Field field = ((AggregateValue)element).getField(getProperty());
			if (field != null) {
				abstractValue = field.getValue();
				dataDescription = (DataElementDescription)Util.getDataDescription(_section.getMetaEntity(), abstractValue);
			} else {
				MetaEntity metaEntity = _section.getMetaEntity();
				dataDescription = Util.getDataElementDescription(metaEntity, (AggregateValue)element, getProperty());
			}
		} else {
			dataDescription = (DataElementDescription)Util.getDataDescription(_section.getMetaEntity(), abstractValue);
		}
		// Without a description the picker cannot know the allowed types, so it returns the
		// current text and the cell keeps its value.
		if (dataDescription == null) {
			return getDisplayText();
		}
		// The description's type must be a ReferenceType; the type list must be non-null because
		// its size is read below.
		List<String> selectableTypes = Util.getSelectableTypes((ReferenceType)dataDescription.getType());
		List<String> selectableUETypes = Util.getSelectableUserEntityTypes((ReferenceType)dataDescription.getType());
		Set<IPTElement> excludes = new HashSet<IPTElement>();
		//On n'est pas dans le cas où l'utilisateur est autorisé à créer n'importe quel type d'entity.
		if (selectableUETypes != null && !selectableUETypes.isEmpty() && PTModelManager.getSelectedLocation() != null) {
			PTLocation location = PTModelManager.getLocation(PTModelManager.getSelectedLocation().getName());
			List<PTElement> list = location.getByType("userentity");
			for (PTElement element : list) {
				if (!selectableUETypes.contains(element.getDocument().getMetaType()))
					excludes.add(element);
			}
		}
		String title = KernelDialogLabel._SELECT + " ";
		// A single selectable type gives a title naming that type; two or more give the generic
		// all-elements title.
		if (selectableTypes.size() == 1)
			title += _section.getEditorData().getElement().getFacet().getTypeDisplayName(selectableTypes.get(0));
		else
			title += KernelDialogLabel._ALL_ELEMENTS;
		boolean isMulti = false;
		if(dataDescription.eContainer() instanceof DataCall) {
			DataCall dataCall = (DataCall) dataDescription.eContainer();
			if (dataCall != null) {
				// A minimum of 0 counts as 1. For example, min 0 and max 1 give 1 - 1 = 0, so the
				// choice is single; min 0 and max 5 give 4, so it is multiple; a negative max
				// counts as unbounded and is multiple.
				int minCard = dataCall.getMinimumCardinality() == 0 ? 1 : dataCall.getMinimumCardinality();
				int maxCard = dataCall.getMaximumCardinality();
				isMulti = maxCard < 0 || maxCard - minCard > 0;
			}
		}
		// The second-to-last flag is true exactly when one type is selectable, matching the title
		// chosen above.
		SelectTypeDialog dialog = new SelectTypeDialog(
				shell, 
				title,
				_section.getEditorData().getPaths(), 
				selectableTypes, 
				null, 
				excludes, 
				_section.getEditorData().getElement().getFacet(), 
				isMulti,
				selectableTypes.size() == 1,
				false
		);
		_cellEditorHandler.isUpdating(true);
		List<RadicalEntity> entities = new ArrayList<RadicalEntity>();
		if(dialog.open() == IDialogConstants.OK_ID) {				
			List elements = dialog.getSelection();
			for(int i=0;i<elements.size();i++) {
				PTElement element = (PTElement)elements.get(i);
				Document metaDocument = element.getDocument();
				com.ibm.pdp.mdl.kernel.RadicalEntity radicalEntity = null;
				// Documents without a meta type are resolved by project, package, name and type.
				// Those with one also pass the meta type. Elements that do not resolve are skipped
				// silently.
				if (metaDocument.getMetaType() == null || metaDocument.getMetaType().length() == 0) {
					radicalEntity = PTModelService.getResource(
							metaDocument.getProject(),
							metaDocument.getPackage(), 
							metaDocument.getName(), 
							metaDocument.getType()
					);
				} else {
					radicalEntity = PTModelService.getResource(
							metaDocument.getProject(),
							metaDocument.getPackage(), 
							metaDocument.getName(), 
							metaDocument.getMetaType(), 
							metaDocument.getType()
					);
				}
				if (radicalEntity != null) {
					entities.add(radicalEntity);
				}
			}
		}
		// This resets the flag raised before the dialog, whether it was confirmed or cancelled.
		_cellEditorHandler.isUpdating(false);
		// The caller gets a List of RadicalEntity when at least one entity resolved. Otherwise,
		// after a cancel or when nothing resolved, it gets the unchanged display text.
		if (!entities.isEmpty()) {
			return entities;
		}
		
		return getDisplayText();
	}
	

	/**
	 * {@inheritDoc} 
	 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#initialize(int)
	 */
	protected void initialize(int style) {
		// The inherited setup runs first, then this adds a create button and a remove button to
		// the picker.
		super.initialize(style);
		Button result = createButton(this, style);
		result.setImage(KernelEditorPlugin.getDefault().getImage("broken_link"));
		result.setText(""); //$NON-NLS-1$
		result.setToolTipText(KernelEditorLabel._ADD_FREE_RELATIONSHIP);
		result.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {	
				// This repeats the description lookup of openDialogBox; with no description the
				// click does nothing.
				AbstractValue abstractValue = (AbstractValue)element;
				DataElementDescription dataDescription = null;
				if (abstractValue instanceof AggregateValue) {
					Field field = ((AggregateValue)element).getField(getProperty());
					if (field != null) {
						abstractValue = field.getValue();
						dataDescription = (DataElementDescription)Util.getDataDescription(_section.getMetaEntity(), abstractValue);
					} else {
						MetaEntity metaEntity = _section.getMetaEntity();
						dataDescription = Util.getDataElementDescription(metaEntity, (AggregateValue)element, getProperty());
					}
				} else {
					dataDescription = (DataElementDescription)Util.getDataDescription(_section.getMetaEntity(), abstractValue);
				}
				if (dataDescription == null) {
					return;
				}
				List<String> selectableTypes = Util.getSelectableTypes((ReferenceType)dataDescription.getType());
				List<String> selectableUETypes = Util.getSelectableUserEntityTypes((ReferenceType)dataDescription.getType());
				// An empty list allows every meta entity of the location
				if (selectableUETypes != null && selectableUETypes.isEmpty() && PTModelManager.getSelectedLocation() != null) {
					PTLocation location = PTModelManager.getLocation(PTModelManager.getSelectedLocation().getName());
					List<PTElement> instances = location.getByType(MetaEntity.class.getSimpleName().toLowerCase());
					instances = filter(instances);
					for (PTElement element : instances) {
						if (!selectableUETypes.contains(element.getName())) {
							selectableUETypes.add(element.getName());
						}
					}
				}
				// The "all" entry is dropped so only named types reach the wizard; this also
				// changes the list Util returned.
				selectableTypes.remove("all");
				// A null user-entity list becomes an empty array, so the wizard always gets two
				// arrays.
				PTWizard wizard = new FloatingRadicalEntityWizard(selectableTypes.toArray(new String[selectableTypes.size()]), selectableUETypes == null ? new String[0] : selectableUETypes.toArray(new String[selectableUETypes.size()]));
				if (wizard != null) {
					WizardDialog dialog = new WizardDialog (getShell(), wizard);
					// The value changes only on OK, but notifyChanges(true) runs after either
					// outcome.
					if (dialog.open() == WizardDialog.OK) {			
						setValue(wizard.getData());
					}
					notifyChanges(true);
				}
			}
		});
		//Remove button
		result = createButton(this, style);
		result.setImage(KernelEditorPlugin.getDefault().getImage("PacRemove"));
		result.setText(""); //$NON-NLS-1$
		result.setToolTipText(PTEditorLabel._REMOVE_BUTTON);
		result.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {	
				// This clears the reference and notifies listeners straight away, with no
				// confirmation.
				setValue(null);
				notifyChanges(true);
			}
		});
	}
	
	/**
	 * Drops elements whose project is not in the editor paths and keeps one element per design
	 * URI. For example, with paths [A, B], if the element from B is seen first and then one from
	 * A, the loop reaches A first and the A element replaces it. If A's element is kept already,
	 * the loop breaks on A and the B element is ignored. The result comes from a HashMap, so its
	 * order is unspecified.
	 */
	protected List<PTElement> filter(List<PTElement> instances) {
		List<String> paths = _section.getEditorData().getPaths();
		Map<String, PTElement> designURIs = new HashMap<String, PTElement>();
		for (PTElement element : instances) {
			Document metaDocument = element.getDocument();
			if (paths.contains(metaDocument.getProject())) {
				String designURI = PTElement.getDesignURI(metaDocument);
				PTElement existing = designURIs.get(designURI);
				if (existing != null) {
					// Keep the element whose project comes first in the paths
					for (String path : paths) {
						if (metaDocument.getProject().equals(path)) {
							designURIs.put(designURI, element);
							break;
						} else if (existing.getDocument().getProject().equals(path)) {
							break;
						}
					}
				} else {
					designURIs.put(designURI, element);
				}
			}
		}
		List<PTElement> filteredInstances = new ArrayList<PTElement>(designURIs.values());
		return filteredInstances;
	}
}
