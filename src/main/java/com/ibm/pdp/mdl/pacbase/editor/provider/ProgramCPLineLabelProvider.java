/*
 * Supplies the text, icons, fixed font and tooltips for a tree table of CP lines, where each line
 * points to a macro or program entity and carries a line number and parameter values.
 * getColumnText picks what to show from the data object attached to the tree column, so column
 * text needs the two-argument constructor; the one-argument constructor leaves _cpLineTree null.
 * Entity names come from the "pacbase" facet label providers, and in editable mode they are first
 * resolved through the editor's resolving paths. Icons merge the line's own marker severity with
 * the referenced entity's problem severity into a decorated overlay.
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
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

public class ProgramCPLineLabelProvider extends PDPAbstractTreeLabelProvider
		implements IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider {

	
	/**
	 * Prototype instances used only as arguments to decorateImage in getImage, so the decorator
	 * picks the program or macro base icon by type.
	 */
	private static PacProgram _program = PacbaseFactory.eINSTANCE.createPacProgram();
	private static PacMacro _macro = PacbaseFactory.eINSTANCE.createPacMacro();
	
	private PTDecorator _decorator = PTDecorator.getInstance();

	// Used to access resolving paths.
	private PTEditorData _editorData;

	// Used to get the column header
	private CPLineTreeViewer _cpLineTree;

	/**
	 * 
	 * @param editorData
	 */
	public ProgramCPLineLabelProvider(PTEditorData editorData) {
		_editorData = editorData;
	}

	/**
	 * 
	 * @param editorData
	 * @param _cpLineTree
	 */
	public ProgramCPLineLabelProvider(PTEditorData editorData, CPLineTreeViewer _cpLineTree) {
		_editorData = editorData;
		this._cpLineTree = _cpLineTree;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
	 */
	public Font getFont(Object element) {
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	public String getColumnText(Object element, int columnIndex) {

		getAccessibility(_cpLineTree, element, columnIndex);

		// Needs _cpLineTree, which only the two-argument constructor sets.
		TreeColumn column = _cpLineTree.getTree().getColumn(columnIndex);

		// A column whose data is a single space always stays blank.
		if (column.getData().equals(" ")) {
			return "";
		}
		if (column.getData().equals(CPLineTreeViewer._macroCode)) {
			return getMacroCode(element) + " ";
		}
		if (column.getData().equals(CPLineTreeViewer._LineNumber)) {
			return getMacroLineNumber(element);
		}
		if (column.getData().equals(CPLineTreeViewer._label)) {
			return getMacroLabel(element);
		}
		if (column.getData().equals(CPLineTreeViewer._parameters)) {
			return getParameters(element);
		}

		// Any column not matched above gets the full combined label from getText, with a trailing
		// space as for the macro code.
		return getText(element) + " ";
	}

	/**
	 * Computes the macro parameters label
	 */
	private String getParameters(Object object) {
		// A non-CPLine element keeps the unknown label, while a CP line with no macro gives an
		// empty string.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacCPLine) {
			PacCPLine line = (PacCPLine) object;
			PacStructuredLanguageEntity macro = line.getMacro();
			if (macro != null) {
				StringBuilder result = new StringBuilder();
				// Example: parameters A="X", B="" and C="Y" give " (A: X, C: Y)"; empty values are
				// skipped, and if every value is empty the result is empty, with no parentheses.
				String prefix = " (";
				for (Iterator itParam = line.getParameters().iterator(); itParam.hasNext();) {
					PacMacroParameter parameter = (PacMacroParameter) itParam.next();
					if (parameter.getValue().length() > 0) {
						result.append(prefix + parameter.getId() + ": " + parameter.getValue());
						prefix = ", ";
					}
				}
				// prefix turns into ", " only after at least one value was appended, so a closing
				// parenthesis is added only when an opening one was.
				if (prefix.equals(", ")) {
					result.append(")");
				}

				label = result.toString();
			} else {
				label = "";
			}
		}
		return label;
	}
	

	/**
	 * Computes the macro line label
	 */
	private String getMacroLabel(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacCPLine) {
			PacCPLine line = (PacCPLine) object;
			PacStructuredLanguageEntity macro = line.getMacro();
			if (macro != null) {
				label = macro.getLabel();
			}
		}
		return label;
	}

	/**
	 * Computes the macro code
	 */
	private String getMacroCode(Object object) {
		// Unlike the other column helpers, a missing macro gives the missing-reference label
		// rather than unknown or empty.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacCPLine) {
			PacCPLine line = (PacCPLine) object;
			PacStructuredLanguageEntity macro = line.getMacro();
			if (macro != null) {
				label = getMacroName(macro);
			}
			else {
				label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		return label;
	}

	/**
	 * Computes the macro line number
	 */
	private String getMacroLineNumber(Object object) {
		String label = "";

		if (object instanceof PacCPLine) {
			PacCPLine line = (PacCPLine) object;
			PacStructuredLanguageEntity macro = line.getMacro();
			if (macro != null) {
				// A line number of 0 is shown as an empty cell, and so is a line with no macro.
				if (line.getLineNumber() != 0) {
					label = String.valueOf(line.getLineNumber());
				}
			}
		}
		return label;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Only column index 1 shows an icon; every other column returns null.
		switch (columnIndex) {
		case 1:
			return getImage(element);

		default:
		}
		return null;
	}

	/**
	 * Returns the image for the given object (if any).
	 */
	public Image getImage(Object object) {

		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		// Bottom-right quadrant
		int overlayLocation = 3;
		String overlayKey = "";
		// -1 stands for no severity yet; Math.max below keeps the worse of the line's marker
		// severity and the macro's problem severity.
		int severity = -1;
		if (object instanceof PacCPLine) {
			PacCPLine line = (PacCPLine) object;

			// The line's own markers are checked only when the editor is editable; otherwise only
			// the referenced entity's problems affect the overlay.
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(line, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			PacStructuredLanguageEntity macro = line.getMacro();

			if (macro != null) {
				severity = Math.max(severity,
						macro.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				overlayKey = _decorator.getOverlayKey(severity);

				// A referenced entity that is neither a program nor a macro leaves the undecorated
				// unknown image.
				if (macro instanceof PacProgram) {
					image = _decorator.decorateImage(_program, overlayKey, overlayLocation);
				} else if (macro instanceof PacMacro) {
					image = _decorator.decorateImage(_macro, overlayKey, overlayLocation);
				}
			}

		}
		return image;
	}

	/**
	 * Returns the label for the given object (if any).
	 */
	public String getText(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacCPLine) {
			PacCPLine line = (PacCPLine) object;

			PacStructuredLanguageEntity macro = line.getMacro();
			if (macro != null) {
				String macroName = getMacroName(macro);
				StringBuilder result = new StringBuilder(macroName);
				result.append(" " + macro.getLabel());
				if (line.getLineNumber() > 0) {
					result.append(" " + line.getLineNumber() + " ");
				}
				// Parameters are formatted the same way as in getParameters.
				String prefix = " (";
				for (Iterator itParam = line.getParameters().iterator(); itParam.hasNext();) {
					PacMacroParameter parameter = (PacMacroParameter) itParam.next();
					if (parameter.getValue().length() > 0) {
						result.append(prefix + parameter.getId() + ": " + parameter.getValue());
						prefix = ", ";
					}
				}
				if (prefix.equals(", ")) {
					result.append(")");
				}

				label = result.toString();
			}
			else {
				label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		return label;
	}

	/**
	 * Returns the macro name
	 * 
	 * @param macro
	 * @return
	 */
	private String getMacroName(PacStructuredLanguageEntity macro) {
		// In editable mode the entity is wrapped through its location and the resolving paths
		// before the facet formats it; if no wrapper is found, the unresolved-resource label is
		// built from the proxy name. In read-only mode the facet formats the raw entity directly.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (macro != null) {
			String eClassName = macro.eClass().getName();
			if (_editorData.isEditable()) {
				PTLocation location = PTModelManager.getLocation(macro.getLocation());
				PTElement macroElement = location.getWrapper(macro, _editorData.getResolvingPaths());
				if (macroElement != null) {
					PTFacet facet = PTModelManager.getFacet("pacbase");
					label = facet.getLabelProvider(eClassName).getText(macroElement);
				}
				else {
					String[] parameters = new String[] { macro.getProxyName() };
					label = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, parameters);
				}
			}
			else {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				label = facet.getLabelProvider(eClassName).getText(macro);
			}
		}

		return label;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider#getColumnToolTipText(java.lang.Object, int, int)
	 */
	public String getColumnToolTipText(Object element, int columnIndex, int severity) {

		StringBuilder pToolTipText = new StringBuilder();
		Entity entity = (Entity) element;

		// getting tool tip
		ArrayList<Marker> list = new ArrayList<Marker>();
		if (element instanceof Entity) {
			// The severity argument is overwritten by the marker check, which also fills list with
			// every marker found.
			severity = PTMarkerManager.checkMarkers((Entity) element, true, false, _editorData.getResolvingPaths(),
					list);

			// Marker texts are joined by newlines, with no leading or trailing separator.
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					pToolTipText.append("\n");
				}
				Marker value = list.get(i);
				pToolTipText.append(value.displayMarker());

			}
		}
		// A negative severity gives an empty tooltip.
		if (severity >= 0)
			return pToolTipText.toString();
		else {
			return "";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider#getFirstColumnData(java.lang.Object)
	 */
	public String getFirstColumnData(Object element) {
		// Same as the macro code column, but without the trailing space that getColumnText adds.
		return getMacroCode(element);
	}

}
