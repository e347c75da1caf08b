package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineEditSection;
import com.ibm.pdp.mdl.pacbase.util.TreeAccessibleListeners;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * A label provider for the tree viewer
 */
public class MacroParameterLabelProvider
    extends LabelProvider
    implements ITableLabelProvider {
    /**
     * Copyrights
     */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
        + "5725-H03\n" //$NON-NLS-1$
        + "(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * An empty <code>PacDataAggregate</code>
     */
    private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE
        .createPacDataAggregate();

    /**
     * An empty <code>PacDataElement</code>
     */
    private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();

    /**
     * An empty <code>PacDataUnit</code>
     */
    private static PacDataUnit _pacDataUnit = PacbaseFactory.eINSTANCE.createPacDataUnit();

    /**
     * Resource decorator
     */
    private PTDecorator _decorator = PTDecorator.getInstance();

    /**
     * The editor data
     */
    private PTEditorData _editorData;

    /**
     * The section viewer
     */
    private CPLineEditSection _section;

    /**
     * The accessibility listeners currently registered on the tree, by column
     */
    private final TreeAccessibleListeners _accessibleListeners = new TreeAccessibleListeners();

    /**
     * Create a <code>MacroParameterLabelProvider</code>
     * 
     * @param editorData
     */
    public MacroParameterLabelProvider(PTEditorData editorData) {
        // _section stays null with this constructor; getColumnText dereferences it for macro
        // parameters, so that path needs the two-argument constructor.
        _editorData = editorData;
    }

    /**
     * Create a <code>MacroParameterLabelProvider</code>
     * 
     * @param editorData
     * @param section
     */
    public MacroParameterLabelProvider(PTEditorData editorData, CPLineEditSection section) {
        _editorData = editorData;
        _section = section;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
     */
    @Override
    public Image getImage(Object element) {
        // Only macro parameters get an image; every other element gets null, not this one.
        Image image = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$

        if (element instanceof PacMacroParameter) {
            image = KernelEditorPlugin.getDefault().getImage("parameter"); //$NON-NLS-1$
            return image;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
     */
    @Override
    public String getText(Object element) {

        // Kept for elements that are neither macro parameters nor strings.
        String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

        if (element instanceof PacMacroParameter) {
            PacMacroParameter parameter = (PacMacroParameter) element;
            // Shown as "id, value"; for example, id P1 and value X give "P1, X".
            label = parameter.getId() + ", " + parameter.getValue(); //$NON-NLS-1$
        }

        // Plain strings are shown as they are.
        if (element instanceof String) {
            label = element.toString();
        }
        return label;
    }

    /**
     * Return the image to display for the table cell identified by the element and column arguments
     * 
     * @param element
     *            the element
     * @param column
     *            the column
     * @return the image to display for the table cell identified by the element and column arguments
     */
    public Image getColumnImage(Object element, int column) {

        Image image = null;
        int quadrant = IDecoration.BOTTOM_RIGHT;
        String overlayKey = ""; //$NON-NLS-1$
        // Stays -1 unless a resolved reference is checked for markers.
        int severity = -1;
        if (element instanceof PacMacroParameter) {
            PacMacroParameter parameter = (PacMacroParameter) element;

            // Only column 2 of a calling-element parameter gets an icon; all other cells return
            // null.
            if ((column == 2) && (parameter.isCallingElement())) {

                // Data element, aggregate and unit are tried in that order, and the first non-null
                // one wins. getColumnText uses the same order, so text and icon agree.
                if (parameter.getDataElement() != null) {
                    if (_editorData.isEditable()) {
                        // A resolved reference shows its highest problem severity. An unresolved
                        // one always gets the overlay for severity 1, whatever its markers.
                        if (parameter.getDataElement().isResolved(_editorData.getResolvingPaths())) {
                            severity = parameter.getDataElement().findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
                            overlayKey = _decorator.getOverlayKey(severity);
                        }
                        else {
                            overlayKey = _decorator.getOverlayKey(1);
                        }
                    }
                    // Decorates a shared empty instance, so the icon shows the kind of reference,
                    // not the referenced element itself.
                    image = _decorator.decorateImage(_pacDataElement, overlayKey, quadrant);
                }
                else if (parameter.getDataAggregate() != null) {
                    if (_editorData.isEditable()) {
                        if (parameter.getDataAggregate().isResolved(_editorData.getResolvingPaths())) {
                            severity = parameter.getDataAggregate().findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
                            overlayKey = _decorator.getOverlayKey(severity);
                        }
                        else {
                            overlayKey = _decorator.getOverlayKey(1);
                        }
                    }
                    image = _decorator.decorateImage(_pacDataAggregate, overlayKey, quadrant);
                }
                else if (parameter.getDataUnit() != null) {
                    if (_editorData.isEditable()) {
                        if (parameter.getDataUnit().isResolved(_editorData.getResolvingPaths())) {
                            severity = parameter.getDataUnit().findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
                            overlayKey = _decorator.getOverlayKey(severity);
                        }
                        else {
                            overlayKey = _decorator.getOverlayKey(1);
                        }
                    }
                    image = _decorator.decorateImage(_pacDataUnit, overlayKey, quadrant);
                }
            }
        }
        return image;
    }

    /**
     * Return the text to display for the table cell identified by the element and column arguments
     * 
     * @param element
     *            the element
     * @param column
     *            the column
     * @return the text to display for the table cell identified by the element and column arguments
     */
    public String getColumnText(Object element, int column) {
        // Returned for non-parameters and for columns outside 0 to 3.
        String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

        if (element instanceof PacMacroParameter) {
            // Accessibility is set up only once the section has a tree viewer.
            if (_section.getTreeViewer() != null) {
                getAccessibility(_section, _section.getTreeViewer(), element, column);
            }
            PacMacroParameter parameter = (PacMacroParameter) element;
            if (column == 0) {
                label = parameter.getId();
            }
            else if (column == 1) {
                label = parameter.getValue();
            }
            else if (column == 2) {
                // Empty when the parameter is not a calling element or references nothing.
                label = "";
                if (parameter.isCallingElement()) {
                    if (parameter.getDataElement() != null) {
                        // Shows the referenced entity's proxy name, tried in the same order as the
                        // icon.
                        label = parameter.getDataElement().getProxyName();
                    }
                    else if (parameter.getDataAggregate() != null) {
                        label = parameter.getDataAggregate().getProxyName();
                    }
                    else if (parameter.getDataUnit() != null) {
                        label = parameter.getDataUnit().getProxyName();
                    }
                }
            }
            else if (column == 3) {
                label = parameter.getComment();
            }
        }
        return label;
    }

    /**
     * Adds an accessibility listener to the tree of the section
     * 
     * @param _section
     * @param _trv
     * @param element
     * @param columnIndex
     */
    public void getAccessibility(final CPLineEditSection _section, final TreeViewer _trv, final Object element,
        final int columnIndex) {
        // Each call replaces the listener previously added by this provider for the same column;
        // the arguments are copied into finals for the anonymous listener.
        final Tree tree = _trv.getTree();
        final int ind = columnIndex;
        final Object object = element;
        final CPLineEditSection section = _section;
        _accessibleListeners.replace(tree, columnIndex, new AccessibleAdapter() {
            @Override
            public void getName(AccessibleEvent e) {
                // The tree itself is named by the section header. A cell is renamed only when its
                // column title equals the first column name; that name is then prefixed to the id
                // with no separator, so "Id" and P1 give "IdP1".
                if (e.childID == ACC.CHILDID_SELF) {
                    e.result = section.getHeaderText();
                } else {
                    TreeColumn column = tree.getColumn(ind);
                    if (column.getText().equals(section.getFirstColumnName())) {
                        e.result = section.getFirstColumnName() + getFirstColumnData(object);
                    }
                }
            }
        });
    }

    /**
     * @param element
     * @return the id of the macro parameter
     */
    private String getFirstColumnData(Object element) {
        // Non-parameters give an empty string.
        String label = ""; //$NON-NLS-1$
        if (element instanceof PacMacroParameter) {
            PacMacroParameter parameter = (PacMacroParameter) element;
            label = parameter.getId();
        }
        return label;
    }

}
