/*
 * Supplies icons, text, a fixed font, per-column cell text and marker tool tips for the rows of a
 * folder composition tree, where rows are either PacAbstractNode nodes or PacNodeDisplayKey key
 * lines. Images carry a severity overlay, computed from the element's markers only while the
 * editor data is editable. Cell text is chosen by the data object attached to each TreeColumn of
 * the viewer passed to the second constructor. getText formats a node as code, logical view and
 * component, resolving the two names through the "pacbase" facet's label providers. Tool tips join
 * every marker message found for an entity, one per line.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacAbstractNode;
import com.ibm.pdp.mdl.pacbase.PacChildNode;
import com.ibm.pdp.mdl.pacbase.PacNodeDisplayKey;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderCompositionTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationEbusinessValues;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

public class FolderCompositionLabelProvider extends PDPAbstractTreeLabelProvider implements IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider {	

	public static final String copyright = 
			"Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private PTEditorData _editorData;
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Set only by the two-argument constructor; getColumnText reads its tree columns, so column
	 * text needs that constructor.
	 */
	private FolderCompositionTreeViewer _compTree;
	
	public FolderCompositionLabelProvider (PTEditorData editorData) {
		_editorData = editorData;
	}
	
	public FolderCompositionLabelProvider (PTEditorData editorData,FolderCompositionTreeViewer folderCompositionTreeViewer) {
		_editorData = editorData;
		_compTree = folderCompositionTreeViewer;
	}

	@Override
	public Image getImage(Object object) {
		// Fallback icon, returned unchanged for any object that is neither a node nor a display
		// key.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		// The severity overlay is drawn in the bottom-right quadrant of the element image.
		int quadrant = IDecoration.BOTTOM_RIGHT;
		// While the editor is read-only, markers are not checked and decorateImage receives these
		// initial values.
		String overlayKey = "";
		int severity = -1;
		if (object instanceof PacAbstractNode ) {
			PacAbstractNode line = (PacAbstractNode)object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(line, false, false,_editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(line, overlayKey, quadrant);
		} else if (object instanceof PacNodeDisplayKey ) {
			PacNodeDisplayKey line = (PacNodeDisplayKey)object;
			if (_editorData.isEditable()) {
				// Display keys are checked with the third flag set to true, whereas nodes pass
				// false.
				severity = PTMarkerManager.checkMarkers(line, false, true,_editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(line, overlayKey, quadrant);
		} 
		return image;
	}
	
	@Override
	public String getText(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		StringBuilder buffer = new StringBuilder("");
		
		if (object instanceof PacAbstractNode) {
			
			PacAbstractNode node = ((PacAbstractNode) object);
			
			// For a node with code N1, view V and component C, this builds " (N1 , V , C)", with a
			// leading space.
			buffer.append(" (");
			    buffer.append(node.getNodeCode());
				buffer.append(" , ");
				buffer.append(getLogicalViewName(node.getLogicalView()));
				buffer.append(" , ");
				buffer.append(getComponentName(node.getPacServer()));
				buffer.append(")");
			
		}
		// When the object is not a PacAbstractNode the buffer stays empty, so the unknown label
		// set above is replaced by an empty string.
		label = buffer.toString();
		return label;
	}
	
	/**
	 * Get and format the logical view name.
	 */
	private String getLogicalViewName(DataAggregate logicalView) {
		// A null view yields the unknown label. When editable, the view is resolved to a wrapper
		// through its location and the editor's resolving paths. A wrapper found is labelled by
		// the facet provider for the view's EClass name; otherwise an unresolved-resource message
		// quotes its proxy name. When read-only, the raw view is labelled directly.
		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (logicalView != null) {
			String eClassName = logicalView.eClass().getName();
			if (_editorData.isEditable()) {
				PTLocation location = PTModelManager.getLocation(logicalView.getLocation());
				PTElement wrapper = location.getWrapper(logicalView, _editorData.getResolvingPaths());
				if (wrapper != null) {
					PTFacet facet = PTModelManager.getFacet("pacbase");
	
					name = facet.getLabelProvider(eClassName).getText(wrapper);
				}
				else {
					String[] args = {logicalView.getProxyName()};
					name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, args);
				}
			}
			else {
				PTFacet facet = PTModelManager.getFacet("pacbase");	
				name = facet.getLabelProvider(eClassName).getText(logicalView);
			}
		}
		return name;
	}

	/**
	 * Get the component name
	 */
	private String getComponentName(PacServer component) {
		// Same resolution as getLogicalViewName, applied to the component: unknown label when
		// null, wrapper label or unresolved-resource message when editable, direct facet label
		// otherwise.
		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (component != null) {
			String eClassName = component.eClass().getName();
			if (_editorData.isEditable()) {
				PTLocation location = PTModelManager.getLocation(component.getLocation());
				PTElement wrapper = location.getWrapper(component, _editorData.getResolvingPaths());
				if (wrapper != null) {
					PTFacet facet = PTModelManager.getFacet("pacbase");
	
					name = facet.getLabelProvider(eClassName).getText(wrapper);
				}
				else {
					String[] args = {component.getProxyName()};
					name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, args);
				}
			}
			else {
				PTFacet facet = PTModelManager.getFacet("pacbase");	
				name = facet.getLabelProvider(eClassName).getText(component);
			}
		}
		return name;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		
		// Only the first column shows an icon, the same decorated image as the tree label.
		switch (columnIndex) {
		case 0:
			return getImage(element);
		default:
			return null;
		}
	}
	

	public String getColumnText(Object element, int columnIndex) {

		// Columns are identified by their attached data rather than their position, so reordering
		// the viewer's columns does not change which value appears in each.
		TreeColumn column = _compTree.getTree().getColumn(columnIndex); 
    	getAccessibility( _compTree , element, columnIndex);
		
		if (column.getData().equals(FolderCompositionTreeViewer._nodeCode)) {
				return getNodeCode(element);
		} else if (column.getData().equals(FolderCompositionTreeViewer._logicaViewCode)) {
			return getLogicalView(element);
		} else if (column.getData().equals(FolderCompositionTreeViewer._componentCode)) {
			return getComponent(element);
		} else if (column.getData().equals(FolderCompositionTreeViewer._nodeType)) {
			return getNodeType(element);
		} else if (column.getData().equals(FolderCompositionTreeViewer._cardinality)) {
			return getCardinality(element);
		} else if (column.getData().equals(FolderCompositionTreeViewer._subSchema)) {
			return getSubschema(element);
		} else if (column.getData().equals(FolderCompositionTreeViewer._deParent)) {
			return getKeySource(element);
		} else if (column.getData().equals(FolderCompositionTreeViewer._deChild)) {
			return getKey(element);
		}
		// Null for a column whose data matches none of the viewer's column constants.
		return null;
	}
	
	public Font getFont(Object element) {
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}
	
	/**
	 * @param element
	 * @return the logical view
	 */	
	private String getLogicalView(Object element){
		// Cells show the raw proxy name, unlike getText's resolved label. The result is empty for
		// non-nodes or nodes without a view.
		StringBuilder value = new StringBuilder();
		if (element instanceof PacAbstractNode){
			PacAbstractNode node = ((PacAbstractNode) element);
			if (node.getLogicalView() != null){
				value.append(node.getLogicalView().getProxyName());
			}
		}
		return value.toString();
	}
	
	/**
	 * @param element
	 * @return the component
	 */	
	private String getComponent(Object element){
		StringBuilder value = new StringBuilder();
		if (element instanceof PacAbstractNode){
			PacAbstractNode node = ((PacAbstractNode) element);
			if (node.getPacServer() != null){
				value.append(node.getPacServer().getProxyName());
			}
		}
		return value.toString();
	}
	
	/**
	 * @param element
	 * @return the key source
	 */	
	private String getKeySource(Object element){
		// Only display key rows fill this cell; node rows get an empty string, as display keys do
		// in the node columns.
		StringBuilder value = new StringBuilder();
		if (element instanceof PacNodeDisplayKey){
			PacNodeDisplayKey ds = ((PacNodeDisplayKey) element);
			if (ds.getDataElementSource() != null){
				value.append(ds.getDataElementSource().getProxyName());
			}
		}
		return value.toString();
	}
	
	/**
	 * @param element
	 * @return the key
	 */	
	private String getKey(Object element){
		StringBuilder value = new StringBuilder();
		if (element instanceof PacNodeDisplayKey){
			PacNodeDisplayKey ds = ((PacNodeDisplayKey) element);
			if (ds.getDataElementKey() != null){
				value.append(ds.getDataElementKey().getProxyName());
			}
		}
		return value.toString();
		
	}
	
	/**
	 * @param element
	 * @return the node code
	 */	
	private String getNodeCode(Object element){
		// Also backs getFirstColumnData, so display key rows report an empty first column.
		StringBuilder value = new StringBuilder();
		if (element instanceof PacAbstractNode){
			PacAbstractNode node = ((PacAbstractNode) element);
			value.append(node.getNodeCode());
		}
		return value.toString();
	}
	
	/**
	 * @param element
	 * @return the subschema name
	 */	
	private String getSubschema(Object element){
		// Only child nodes have a subschema; any other row, root nodes included, gets an empty
		// cell.
		StringBuilder value = new StringBuilder();
		if (element instanceof PacChildNode){
			PacChildNode node = ((PacChildNode) element);
			value.append(PacTransformationEbusinessValues.transformSubschema(node.getSubschema()));
		}
		return value.toString();
	}
	
	/**
	 * @param element
	 * @return the node type
	 */	
	private String getNodeType(Object element){
		StringBuilder value = new StringBuilder();
		if (element instanceof PacChildNode){
			PacChildNode ds = ((PacChildNode) element);
			value.append(PacTransformationEbusinessValues.transformNodeType(ds.getTypeNode()));
		}
		return value.toString();
		
	}
	
	/**
	 * @param element
	 * @return the cardinality
	 */	
	private String getCardinality(Object element){
		StringBuilder value = new StringBuilder();
		if (element instanceof PacChildNode){
			PacChildNode ds = ((PacChildNode) element);
			value.append(PacTransformationEbusinessValues.transformCardinality(ds.getCardinality()));
		}
		return value.toString();
		
	}
	
    @Override
    public String getColumnToolTipText(Object element, int columnIndex, int severity) {
        // The severity argument is overwritten by the marker check whenever the element is an
        // Entity, and the markers found are collected into the list. For two markers m1 and m2 the
        // text is "m1\nm2". A negative severity returns an empty string.
        StringBuilder builder = new StringBuilder();
        Entity entity = ((Entity) element);
		ArrayList<Marker> markers = new ArrayList<Marker>();
		
		if (element instanceof Entity){
			severity = PTMarkerManager.checkMarkers((Entity) element,true, false, _editorData.getResolvingPaths(), markers);
			for (int i = 0; i< markers.size(); i++) {
				if (i > 0){
					builder.append("\n");
				}
				Marker marker = markers.get(i);
				builder.append(marker.displayMarker());
			}
		}
		
        if (severity >= 0 ){
        	return builder.toString();
        }
        return "";
    }

	public static Image getToolTipImage(int severity) {
		// Severity 2 or more gives the error icon, 1 the warning icon, and 0 or less no icon.
		if (severity > 1){
			return PTExplorerPlugin.getDefault().getImage("error");
		}else if (severity > 0) {
			return PTExplorerPlugin.getDefault().getImage("warning");
		}
		return null;
	}
	
	@Override
	public String getFirstColumnData(Object object) {
		return getNodeCode(object);
	}
	
}
