/*
 * Supplies the text, images, font and tool tips for macro comment rows in a tree viewer. Images
 * are decorated with an overlay taken from the worst marker severity, and markers are only checked
 * while the editor data is editable. Column text is chosen by the data key stored on each tree
 * column rather than by its index, and the image appears only in column 1. getColumnText and the
 * accessibility hook need the tree viewer given to the two-argument constructor.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacMacroComment;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.MacroCommentTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * A label and tool tip provider for the tree viewer
 */
public class MacroCommentLabelProvider
    extends PDPAbstractTreeLabelProvider
    implements IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider {
    /**
     * Copyrights
     */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
        + "5725-H03\n" //$NON-NLS-1$
        + "(C) Copyright Example Vendor 2010, 2018.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * The Model
     */
    private PTEditorData _editorData;

    /**
     * Resource decorator
     */
    private PTDecorator _decorator = PTDecorator.getInstance();

    /**
     * Macro comment tree viewer
     */
    private MacroCommentTreeViewer _macroCommentLineTree;

    /**
     * Create a <code>MacroCommentLabelProvider</code>
     * 
     * @param editorData
     */
    public MacroCommentLabelProvider(PTEditorData editorData) {
        // This constructor leaves the tree viewer unset, and getColumnText reads it to find the
        // column, so tree tables need the other constructor.
        _editorData = editorData;
    }

    /**
     * Create a <code>MacroCommentLabelProvider</code>
     * 
     * @param editorData
     * @param macroCommentLineTree
     */
    public MacroCommentLabelProvider(PTEditorData editorData, MacroCommentTreeViewer macroCommentLineTree) {
        _editorData = editorData;
        _macroCommentLineTree = macroCommentLineTree;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
     */
    @Override
    public Image getImage(Object element) {
        // Elements that are not macro comments keep this generic image, undecorated.
        Image image = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$
        int quadrant = IDecoration.BOTTOM_RIGHT;
        String overlayKey = ""; //$NON-NLS-1$
        // -1 means no severity was computed; with the empty overlay key the image is decorated
        // without a problem overlay.
        int severity = -1;

        if (element instanceof PacMacroComment) {
            PacMacroComment comment = (PacMacroComment) element;
            if (_editorData.isEditable()) {
                // Asks for the worst severity on the comment itself only, resolving through the
                // editor's paths, and passes no list because only the severity is needed here.
                severity = PTMarkerManager.checkMarkers(comment, true, false, _editorData
                    .getResolvingPaths(), null);
                overlayKey = _decorator.getOverlayKey(severity);
            }
            // Runs for read-only data too, with the empty overlay key, so each macro comment still
            // gets its decorated base image.
            image = _decorator.decorateImage(comment, overlayKey, quadrant);
        }
        return image;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
     */
    @Override
    public String getText(Object element) {

        String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

        if (element instanceof PacMacroComment) {
            PacMacroComment comment = (PacMacroComment) element;
            // A macro comment is labelled with its raw comment line; any other element keeps the
            // unknown label.
            label = comment.getCommentLine();
        }
        return label;
    }

    @Override
    public Image getColumnImage(Object element, int columnIndex) {
        // Only column 1 carries an image; every other column index returns null.
        switch (columnIndex)
        { // The second column contains the image
            case 1:
                {
                    return getImage(element);
                }
            default:
                {
                    return null;
                }
        }
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {
        // Registers the accessible name for this cell before the text is computed, using the
        // inherited helper and the same viewer.
        getAccessibility(_macroCommentLineTree, element, columnIndex);
        // Find the label for the column
        TreeColumn column = _macroCommentLineTree.getTree().getColumn(columnIndex);
        // A column whose data key is a single space shows an empty string.
        if (column.getData().equals(" ")) { //$NON-NLS-1$
            return "";
        }
        else if (column.getData().equals(MacroCommentTreeViewer._comment)) {
            // The comment column shows the comment line, or an empty string for elements that are
            // not macro comments.
            return getComment(element);
        }
        else {
            // Columns with any other data key get null text.
            return null;
        }
    }

    /**
     * Retrieves the comment line of a macro comment
     * 
     * @param object
     * @return the comment line
     */
    private String getComment(Object object) {
        // Unlike getText, a non-comment element yields an empty string here, not the unknown
        // label.
        String label = "";
        if (object instanceof PacMacroComment) {
            PacMacroComment value = (PacMacroComment) object;
            label = value.getCommentLine();
        }
        return label;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider#getColumnToolTipText(Object,
     *      int, int)
     */
    @Override
    public String getColumnToolTipText(Object element, int columnIndex, int severity) {

        // Collects the marker descriptions of the element into one multi-line tool tip.
        StringBuilder builder = new StringBuilder();
        Entity entity = (Entity) element;

        // Resource marker
        ArrayList<Marker> markers = new ArrayList<Marker>();
        if (element instanceof Entity) {
            // Overwrites the caller's severity with the worst severity found, and fills the
            // markers list as a side effect.
            severity = PTMarkerManager.checkMarkers((Entity) element, // the resource
                true, // get the worst problem severity?
                false, // Get all the markers below?
                _editorData.getResolvingPaths(), // resolving paths where builder
                // program are searched if markers at linking
                // time
                markers);
            for (int i = 0; i < markers.size(); i++) {
                // Newlines go only between markers; three markers A, B, C give "A\nB\nC".
                if (i > 0)
                    builder.append("\n"); //$NON-NLS-1$
                Marker marker = markers.get(i);
                builder.append(marker.displayMarker());
            }
        }
        // A severity of -1 (for example when a non-Entity element leaves the caller's -1
        // unchanged) returns an empty tool tip.
        if (severity >= 0) {
            return builder.toString();
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
     */
    public Font getFont(Object element) {
        // Every element uses the fixed font shared with the table label providers.
        return AbstractPacbaseTableLabelProvider.getFixedFont();
    }

    @Override
    public String getFirstColumnData(Object object) {
        // The accessible name of the first column is the comment line.
        return getComment(object);
    }

}
