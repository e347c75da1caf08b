package com.ibm.pdp.mdl.pacbase.editor.tool;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Class to do a "Redefines" on a set of components. 
 *
 */
public class RedefinesTool {
	
	private PTFlatPageSection _section = null;
	private DataComponent _dataComponent = null;

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Constructor 
	 * 
	 * @param section
	 * @param dataComponent
	 */
	public RedefinesTool(PTFlatPageSection section, DataComponent dataComponent)
	{
		_section=section;
		_dataComponent=dataComponent;
	}
	
	
	/**
	 * Can do a "Redefines" on the selected element.
	 * 
	 * @param data a boolean. If true the execution is done 
	 * @return true if the execution is done
	 */
	public boolean canDoRedefines(boolean data) {
		// Check if aggregate Description
		EObject dataAggregateDescription = _dataComponent.eContainer();
		// A redefines only applies to a component directly inside an aggregate description.
		if (!(dataAggregateDescription instanceof DataAggregateDescription)) {
			return false;
		}
		//check to see if the data component is not the first child of the aggregate description
		List<?> listOfChild = ((DataAggregateDescription) dataAggregateDescription).getComponents();
		int rank = listOfChild.indexOf(_dataComponent);
		// The first component has no predecessor to redefine, so it is refused.
		if (rank == 0) {
			return false;
		}
		// The component just before the selection is the one that gets redefined.
		Object elemPred = listOfChild.get(rank - 1);
		if (elemPred instanceof DataCall) {
			DataDefinition elemPredigest = ((DataCall) elemPred).getDataDefinition();
			DataDescription elemPredigestDescription = ((DataCall) elemPred).getDataDescription();
			//First case: elemPredigest is a simple element or aggregate
			if (elemPredigest != null) {
				if (elemPredigest instanceof DataElement
						|| elemPredigest instanceof DataAggregate) {
					// With data false the check runs without changing the model, e.g. to enable a
					// menu entry.
					if (data) {
						doRedefines(rank, null);
					}
					return true;
				}
			} else if (elemPredigestDescription != null) {
			// Second case : elemPredigestDescription is a data element  or aggregate description
				if (elemPredigestDescription instanceof DataElementDescription
						|| elemPredigestDescription instanceof DataAggregateDescription) {
					if (data) {
						doRedefines(rank, null);
					}
					return true;
				}
				// Third case: The predigest is already a redefines
				else if (elemPredigestDescription instanceof DataUnionDescription) {

					// The predecessor is already a union, so the selection joins it instead of
					// creating a new union.
					if (data) {
						doRedefines(rank, (DataUnionDescription) elemPredigestDescription);
					}
					return true;
				}
			}
			// Fourth case: The component predigest is a filler
		} else if (elemPred instanceof Filler) {
			if (data) {
				doRedefines(rank, null);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Do a "Redefines" on the selected element.
	 * 
	 * @param rank the position of the selected element in the aggregate description
	 * @param unionDescription the unionDescription to merge. If null, means we have to create a new UnionDescription
	 * else we have to add the child to the List of refines of Union description
	 */
	private void doRedefines(int rank, DataUnionDescription unionDescription) {
		
		DataAggregateDescription dataAggregateDescription = ((DataAggregateDescription) (_dataComponent).eContainer());
		DataComponent child1 = dataAggregateDescription.getComponents().get(rank - 1);
		DataComponent child2 = dataAggregateDescription.getComponents().get(rank);
		if (unionDescription == null) {
			DataCall unionDataCall = KernelFactory.eINSTANCE.createDataCall();
			// The new union call copies the redefined component's cardinalities, not those of the
			// selection.
			unionDataCall.setMinimumCardinality(child1.getMinimumCardinality());
			unionDataCall.setMaximumCardinality(child1.getMaximumCardinality());
			unionDescription = KernelFactory.eINSTANCE.createDataUnionDescription();
			unionDataCall.setDataDescription(unionDescription);
			IStructuredSelection selFirst=new StructuredSelection(new Object[] { child1, child2 });
			List<DataComponent> redefinesList = new ArrayList<DataComponent>();
			redefinesList.add(child1);
			// A selected union is flattened: its redefines are added one by one, so unions never
			// nest.
			if (hasDataUnionDescription(child2)) {
				DataDescription childDescription = ((DataCall) child2).getDataDescription();
				redefinesList.addAll(((DataUnionDescription) childDescription).getRedefines());
			}else{
				redefinesList.add(child2);
			}
			EStructuralFeature feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
			// Both components are removed before the union call is inserted, so rank - 1 is the
			// slot child1 used to occupy.
			_section.removeCommand(dataAggregateDescription, feature, selFirst);
			feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();			
			_section.addCommand(unionDescription, feature, redefinesList);
			feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();		
			_section.addCommand(dataAggregateDescription, feature, unionDataCall, rank - 1);
		} else {
			IStructuredSelection selSecond=new StructuredSelection(new Object[] {child2 });
			List<DataComponent> redefinesList = new ArrayList<DataComponent>();
			if (hasDataUnionDescription(child2)) {
				DataDescription childDescription = ((DataCall) child2).getDataDescription();
				redefinesList.addAll(((DataUnionDescription) childDescription).getRedefines());
			}else{
				redefinesList.add(child2);
			}
			EStructuralFeature feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
			// Only the selection is removed; the existing union stays in place and gets the new
			// entries appended.
			_section.removeCommand(dataAggregateDescription, feature, selSecond);
			feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();			
			_section.addCommand(unionDescription, feature, redefinesList);
		}

	}

	/**
	 * Tell if the dataComponent has a data union description in a Data Call
	 * 
	 * @param dataComponent
	 * @return true if the component is a Data Call with a data union description
	 */
	private boolean hasDataUnionDescription(DataComponent dataComponent) {
		if (dataComponent instanceof DataCall) {
			DataDescription dataDescription = ((DataCall) dataComponent).getDataDescription();
			if (dataDescription instanceof DataUnionDescription) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Undo "Redefines" on the selected element.
	 * 
	 * @param data a boolean. If true the execution is done 
	 * @return true if the execution is done
	 */
	public boolean canUndoRedefines(boolean data) {
		// Check if union data description
		EObject containUnionDescription = _dataComponent.eContainer();
		if (containUnionDescription instanceof DataUnionDescription) {
			DataUnionDescription unionDataDescription = (DataUnionDescription) containUnionDescription;
			//check to see if the data component is not the first child of the union description
			List<?> listOfChild = unionDataDescription.getRedefines();
			int rank = listOfChild.indexOf(_dataComponent);
			// Position 0 is the component being redefined, so only later entries can be taken out.
			if (rank > 0) {
				if (data) {
					undoRedefines(rank, unionDataDescription);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Undo "Redefines" on the selected element.
	 * 
	 * @param rank the position of the element to undo in the union description
	 * @param unionDescription the unionDescription to be cleaned
	 */
	@SuppressWarnings("rawtypes")
	private void undoRedefines(int rank, DataUnionDescription unionDescription) {
		// The union call sits inside an aggregate description; both casts rely on the structure
		// doRedefines builds.
		DataComponent child2 = unionDescription.getRedefines().get(rank);
		DataCall unionDataCall =	(DataCall)unionDescription.eContainer();
		DataAggregateDescription dataAggregateDescription =	(DataAggregateDescription)unionDataCall.eContainer();
		int index = (dataAggregateDescription).getComponents().indexOf(unionDataCall);
		List redefines = unionDescription.getRedefines();
		// For a middle entry the union is split: entries from rank on move to a new union placed
		// just after the old one. E.g. [A,B,C,D] at rank 2 leaves [A,B] and adds a union [C,D] at
		// index + 1.
		if (rank < redefines.size()-1) {
			DataCall unionDataCall2 = KernelFactory.eINSTANCE.createDataCall();
			unionDataCall2.setMinimumCardinality(child2.getMinimumCardinality());
			unionDataCall2.setMaximumCardinality(child2.getMaximumCardinality());
			unionDataCall2.setDataDescription(KernelFactory.eINSTANCE.createDataUnionDescription());
			List<Object> listRedefines = new ArrayList<Object>();
			listRedefines.addAll(redefines.subList(rank,redefines.size()));
			IStructuredSelection selection=new StructuredSelection(listRedefines);
			EStructuralFeature feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();
			_section.removeCommand(unionDescription, feature, selection);
			feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();			
			_section.addCommand(unionDataCall2.getDataDescription(), feature, listRedefines);
			feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();		
			_section.addCommand(dataAggregateDescription, feature, unionDataCall2,	index + 1);
			// If the old union is left with one entry, it is unwrapped.
			cleanUnionDescription(unionDataCall);
		}else if (rank == redefines.size()-1){
			// The last entry moves out on its own, placed just after the union call.
			IStructuredSelection selection=new StructuredSelection(child2);
			EStructuralFeature feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();
			_section.removeCommand(unionDescription, feature, selection);
			feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();		
			_section.addCommand(dataAggregateDescription, feature, child2, index + 1);
			cleanUnionDescription(unionDataCall);			
		}
	}

	/**
	 * Check if union description needs cleaning
	 * 
	 * @param unionDataCall the data call which contains the union description
	 */
	@SuppressWarnings("rawtypes")
	public void cleanUnionDescription(DataCall unionDataCall) {
		if (unionDataCall.getDataDescription() instanceof DataUnionDescription) {
			List redefines = ((DataUnionDescription) unionDataCall.getDataDescription()).getRedefines();
			// A union with zero or one entry is replaced by that entry, if any, at the union
			// call's position.
			if (redefines.size() <= 1) {
				DataAggregateDescription dataAggregateDescription =	(DataAggregateDescription)unionDataCall.eContainer();
				int index = (dataAggregateDescription).getComponents().indexOf(unionDataCall);
				IStructuredSelection selection=new StructuredSelection(unionDataCall);
				EStructuralFeature feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();		
				// The call is removed first so the entry goes back at the same index the call
				// held.
				_section.removeCommand(dataAggregateDescription, feature, selection);
				if (redefines.size() > 0) {
					feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();	
					_section.addCommand(dataAggregateDescription, feature, redefines.get(0), index);
				}
			}
		}
	}
}
