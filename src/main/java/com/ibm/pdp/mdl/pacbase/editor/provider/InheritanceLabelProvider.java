/*
 * Labels inheritance tree items by handing each item's underlying element to a
 * PTElementLabelProvider created with the given display mode. setDisplayMode changes the mode on
 * that shared delegate, so labels drawn afterward follow the new mode. Objects that are not
 * InheritanceItem get the unknown icon and empty text.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.InheritanceItem;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class InheritanceLabelProvider extends LabelProvider {
	
	/**
	 * The single delegate that produces every image and text; it is created in the constructor and
	 * never replaced.
	 */
	private PTElementLabelProvider _labelProvider = null;
	
	public static final String copyright = 
		"Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	public InheritanceLabelProvider(int displayMode) {
		_labelProvider = new PTElementLabelProvider(displayMode);
	}
	
	@Override
	public Image getImage(Object object) {
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		if (object instanceof InheritanceItem) {
			InheritanceItem item = (InheritanceItem) object;
			image = _labelProvider.getImage(item.getElement());
		} 
		return image;
	}
	
	@Override
	public String getText(Object object) {
		String label = "";
		if (object instanceof InheritanceItem) {
			InheritanceItem item = (InheritanceItem) object;
			label = _labelProvider.getText(item.getElement());
		} 
		return label;
	}
	
	public void setDisplayMode(int displayMode){
	    _labelProvider.setDisplayMode(displayMode);
	}

}
