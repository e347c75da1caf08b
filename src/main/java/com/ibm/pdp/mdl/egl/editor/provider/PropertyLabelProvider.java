package com.ibm.pdp.mdl.egl.editor.provider;

import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.egl.EglFactory;
import com.ibm.pdp.mdl.egl.EglProperty;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for EGL properties
 *
 *
 */
public class PropertyLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	public static final String copyright = "Licensed Materials - Property of Acme\n" 
		+ "5724-T07\n" 
		+ "(C) Copyright Acme Inc. 2010.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	/**
	 * Shared prototype that is handed to the decorator in place of each row, so every property
	 * gets the same image.
	 */
	private static final EglProperty _eglProperty = EglFactory.eINSTANCE.createEglProperty();

	private PTDecorator                _decorator = PTDecorator.getInstance();
	
	/**
	 * Returns the label image for the given element.
	 * 
	 * @param element
	 *            the element for wich to provide the label image
	 * @return the image
	 */
	@Override
	public Image getImage(Object element) {
		// Anything that is not an EglProperty keeps this fallback image.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1N$
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlay = ""; //$NON-NLS-1N$
		if (element instanceof EglProperty) {
			// The prototype is decorated rather than the element itself, so the image never
			// depends on a property's name or value.
			image = _decorator.decorateImage(_eglProperty, overlay, quadrant);
		}	
		return image;
	}

	/**
	 * Returns the element's label.
	 * 
	 * @param element
	 *            the element for which to provide the label
	 * @return the label string
	 */
	@Override
	public String getText(Object element) {
		String text =  PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (element instanceof EglProperty) {
			EglProperty eglProperty = (EglProperty) element;
			// Joins name and value, e.g. name "size" and value "10" give "size, 10"; a null part
			// shows as "null".
			text = eglProperty.getName() + ", " + eglProperty.getValue();
		}
		return text;
	}

	/**
	 * Returns the image for the label of the given column of the given
	 * element.
	 * 
	 * @param element
	 *            the element representing the row
	 * @param columnIndex
	 *            the zero-based index of the column in which the label
	 *            appears
	 * 
	 * @return Image or <code>null</code> if there is no image for the given
	 *         object at columnIndex.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * Returns the text for the label of the given column of the given
	 * element.
	 * 
	 * @param element
	 *            the element representing the row
	 * @param columnIndex
	 *            the zero-based index of the column in which the label
	 *            appears
	 * 
	 * @return String or <code>null</code> if there is no text for the given
	 *         object at columnIndex.
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Rows that are not properties show the unknown label in every column, and properties show
		// it in any column other than 0 and 1.
		String text = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (element instanceof EglProperty) {
			EglProperty eglProperty = (EglProperty) element;
			if (columnIndex == 0) {
				text = eglProperty.getName();
			} else if (columnIndex == 1) {
				// A null value is returned as is, so this column can be null while getText shows
				// "null".
				text = eglProperty.getValue();
			}
		}
		return text;
	}
	
}
