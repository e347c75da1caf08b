/*
 * Provides text, icons and a fixed font for the folder-view composition tree, whose elements are
 * PacFolderViewComposition items and PacRootNode nodes. Both kinds are labelled as node code,
 * logical view name and component name, each preceded by its localized caption and separated by
 * single blanks. Root node images get a marker severity overlay while the editor data is editable.
 * Composition items get no image, and other objects get the unknown icon. getAccessibility
 * attaches an accessible name to a link label.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.pacbase.PacRootNode;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folderview.FolderViewCompositionSection;
import com.ibm.pdp.mdl.pacbase.editor.tool.PacFolderViewComposition;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class FolderViewCompositionLabelProvider extends LabelProvider implements IFontProvider {
	
	public static final String copyright = 
		"Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private PTEditorData _editorData;
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Separator placed between every caption and value.
	 */
	private String _BLANK = " ";
	private CheckboxTreeViewer _ckbViewer;
	private FolderViewCompositionSection _section;
	
	
	public FolderViewCompositionLabelProvider (PTEditorData editorData) {
		_editorData = editorData;
	}

	
	public FolderViewCompositionLabelProvider (PTEditorData editorData, FolderViewCompositionSection folderViewCompositionSection, CheckboxTreeViewer viewer) {
		_editorData = editorData;
		_ckbViewer = viewer;
		_section = folderViewCompositionSection;
	}
	
	@Override
	public String getText(Object object) {
		// Overwritten below; an object of neither handled type ends with an empty string.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		StringBuilder buffer = new StringBuilder("");
		
		if (object instanceof PacFolderViewComposition ) {
			PacFolderViewComposition node = (PacFolderViewComposition)object;
			buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_NODE_CODE)); 
			buffer.append(_BLANK);
			buffer.append(node.get_nodeCode());
			buffer.append(_BLANK);

			buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_LOGICAL_VIEW)); 
			buffer.append(_BLANK);
			// A missing view or component appends nothing, leaving two adjacent blanks. With code
			// N1, no view and component C the text is "<code caption> N1 <view caption>
			// <component caption> C".
			if(node.get_logicalView()!=null) {
				buffer.append(node.get_logicalView().getName());
			}
			
			buffer.append(_BLANK);
			buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COMPONENT)); 
			buffer.append(_BLANK);
			if(node.get_component()!=null) {
				buffer.append(node.get_component().getName());
			}
		}
		
		// This is a separate if, not an else, so the root node check runs even after the
		// composition branch.
		if (object instanceof PacRootNode ) {
			PacRootNode node = (PacRootNode)object;
			buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_NODE_CODE)); 
			buffer.append(_BLANK);
			buffer.append(node.getNodeCode());
			buffer.append(_BLANK);

			buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_LOGICAL_VIEW)); 
			buffer.append(_BLANK);
			if(node.getLogicalView()!=null) {
			buffer.append(node.getLogicalView().getName());
			}
			
			buffer.append(_BLANK);
			buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COMPONENT)); 
			buffer.append(_BLANK);
			if(node.getPacServer()!=null) {
			buffer.append(node.getPacServer().getName());
			}
		}
		label = buffer.toString();
		return label;
	}
	
    public Font getFont(Object element) {
        return AbstractPacbaseTableLabelProvider.getFixedFont();
    }
	
	@Override
	public Image getImage(Object object) {
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		int severity = -1;
		if (object instanceof PacRootNode ) {
			PacRootNode line = (PacRootNode)object;
			if (_editorData.isEditable()) {
				// Root nodes are checked with the second flag true, unlike the folder composition
				// provider, which passes false for nodes.
				severity = PTMarkerManager.checkMarkers(line, true, false,_editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(line, overlayKey, quadrant);
		} else if (object instanceof PacFolderViewComposition ) {
			// Returns null rather than the unknown icon, so composition items show no image at
			// all.
			return null;
		} 
		return image;
	}
	
	public void getAccessibility(LinkLabel lblink, String label){
		LinkLabel lbk = lblink;
		String lbl = label;
		// Each call adds another listener. The name is the given label followed by the link's tool
		// tip text, read when the accessible name is requested.
		lblink.getAccessible().addAccessibleListener(new AccessibleAdapter(){

			@Override
			public void getName(AccessibleEvent e) {
				e.result = lbl+lbk.getToolTipText();
			}
			
		});
		
	}
}
