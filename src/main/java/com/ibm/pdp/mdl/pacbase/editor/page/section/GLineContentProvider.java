package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Content provider of the G-line viewers (GC, GE, GG and GO lines). The viewer input is the list of
 * lines of the edited object; the lines have no children. The type character ('C', 'E', 'G' or
 * 'O') names the lines that getAllElements returns: the "G" + type + "Lines" feature of the object
 * holding the lines. The table viewers use the provider without a type.
 */
public class GLineContentProvider extends PDPContentProvider {

	/** No type: the table viewers only list their input. */
	private static final char _NO_TYPE = ' ';

	/** 'C', 'E', 'G' or 'O', or _NO_TYPE */
	char _type;

	/**
	 * Provider of a G-line table: the elements are the lines of the input list.
	 */
	public GLineContentProvider() {
		this(_NO_TYPE);
	}

	/**
	 * Provider of a G-line tree of the given type.
	 * 
	 * @param type 'C', 'E', 'G' or 'O'
	 */
	public GLineContentProvider(char type) {
		super();
		_type = type;
	}

	/*
	 * Return the lines of the input list, copied so the viewer does not hold the model list itself.
	 * Any other input gives an empty array.
	 */
	public Object[] getElements(Object input) {
		Object[] array = new Object[0];
		if (input instanceof List) {
			EList<Object> glines = new BasicEList<Object>();
			glines.addAll((List<?>) input);
			array = glines.toArray();
		}
		return array;
	}

	/*
	 * A G line has no children.
	 */
	public Object[] getChildren(Object parent) {
		return new Object[0];
	}

	/*
	 * The parent of a line is the object holding it.
	 */
	public Object getParent(Object element) {
		if (element instanceof EObject) {
			return ((EObject) element).eContainer();
		}
		return null;
	}

	/**
	 * The owner of a line is the object holding the lines (the entity, its pacbase extension, or a
	 * DC, DR or DH line), so that getAllElements gives the lines of the same list. Any other
	 * element must be an Entity: its owner is its radical entity.
	 */
	public Object getOwner(Object element) {
		if (element instanceof PacGLine && ((PacGLine) element).eContainer() != null) {
			return ((PacGLine) element).eContainer();
		}
		return ((Entity) element).getOwner();
	}

	/**
	 * Returns the lines of the type of this provider held by the given object, in their order (for
	 * 'C' the GCLines of a PacProgram, of a PacDataElement, ...): the lines among which the cell
	 * editors move to the next or previous editable line. The array is empty without a type, or
	 * when the object holds no such lines.
	 */
	public Object[] getAllElements(Object holder) {
		Object[] glines = new Object[0];
		if (_type != _NO_TYPE && holder instanceof EObject) {
			EObject eHolder = (EObject) holder;
			EStructuralFeature feature = eHolder.eClass().getEStructuralFeature("G" + _type + "Lines"); //$NON-NLS-1$ //$NON-NLS-2$
			if (feature != null && feature.isMany()) {
				glines = ((List<?>) eHolder.eGet(feature)).toArray();
			}
		}
		return glines;
	}
}
