/*
 * Serves the content of a report's CE line tree: the report's CE lines are structures, each
 * structure holds targets, and each target holds source lines. getChildren walks one level of that
 * hierarchy, while getParent and getOwner go back up through the EMF container and the entity
 * owner. getAllElements flattens the whole tree depth-first.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacSourceLine;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class ReportCELineContentProvider extends PDPContentProvider {

	/** Mark */
	public static final String copyright = "Licensed Materials - Property of Northwind Ltd.\n5724-T07\n(C) Copyright Northwind Ltd. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";

	/**
	 * {@inheritDoc}
	 */	
	public Object getParent(Object element) {
		// Every element must be an EObject; its parent is its EMF container.
		return (((EObject) element).eContainer());
	}

	/**
	 * {@inheritDoc}
	 */	
	public Object[] getChildren(Object parent) {
		// Any other parent, a source line included, yields an empty array.
		List<Object> children = new ArrayList<Object>();
		if (parent instanceof PacStructure) {
			children = ((PacStructure) parent).getTargets();
		} else if (parent instanceof PacTarget) {
			children = ((PacTarget) parent).getSourceLines();
		} else if (parent instanceof PacReport) {
			children = ((PacReport) parent).getCELines();
		}
		return children.toArray();
	}

	@Override
	public Object getOwner(Object element) {
		return ((Entity) element).getOwner();
	}

	@Override
	public Object[] getAllElements(Object radical) {
		PacReport report = (PacReport)radical;
		List<Entity> result = new ArrayList<Entity>();
		int size=0;
		// Every CE line must be a PacStructure, since toArray into a PacStructure array throws
		// ArrayStoreException for any other type.
		PacStructure[] structures = (PacStructure[]) report.getCELines().toArray(new PacStructure[0]);
		size=size+structures.length;
		// Pre-order walk: one structure with targets T1 (lines L1, L2) and T2 gives S, T1, L1, L2,
		// T2.
		for (int i=0;i<structures.length;i++) {
			((List) result).add(structures[i]);
			PacTarget[] targets = (PacTarget[]) structures[i].getTargets().toArray(new PacTarget[0]);
			size=size+targets.length;
			for (int j=0;j<targets.length;j++) {
				result.add(targets[j]);
				PacSourceLine[] lines = (PacSourceLine[]) targets[j].getSourceLines().toArray(new PacSourceLine[0]);
				size=size+lines.length;
				for (int k=0;k<lines.length;k++) {
					result.add(lines[k]);
				}
			}
		}

		return result.toArray();
	}
}
