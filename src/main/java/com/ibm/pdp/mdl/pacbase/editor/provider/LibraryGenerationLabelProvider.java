/*
 * Labels the generation projects of a library in a tree whose columns are product, project and
 * folder. The product text comes from the shared helper that builds a label from pattern, design
 * type and rank. A blank project or folder is replaced by a default computed from the owning
 * library and wrapped in the default suffix message. The default project is the library's COBOL
 * project, then the library's own project. The default folder is either the library's map folder
 * for certain screen patterns or the generation root folder of the relevant project. Images get a
 * marker overlay only in editable editors, and tooltips list the markers.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.GenerationProject;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.library.LibraryGenerationTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

public class LibraryGenerationLabelProvider extends PDPAbstractTreeLabelProvider
		implements IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n"//$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2017, 2019.   All rights reserved.\n"//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted " //$NON-NLS-1$
			+ "by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private PTEditorData _editorData;
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Viewer whose columns and width map getColumnText uses; only the two-argument constructor
	 * sets it.
	 */
	private LibraryGenerationTreeViewer _generationProjectLineTree;

	/**
	 * Constructor.
	 * 
	 * @param editorData from the caller
	 */
	public LibraryGenerationLabelProvider(PTEditorData editorData) {
		_editorData = editorData;
	}

	/**
	 * Constructor.
	 * 
	 * @param editorData from the caller
	 * @param tree       a LibraryGenerationTreeViewer
	 */
	public LibraryGenerationLabelProvider(PTEditorData editorData, LibraryGenerationTreeViewer tree) {
		_editorData = editorData;
		_generationProjectLineTree = tree;
	}

	public Font getFont(Object element) {
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	@Override
	public String getText(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof GenerationProject) {
			GenerationProject line = (GenerationProject)object;
			// Product label L, project P and folder F give "L( P F)".
			StringBuilder buffer = new StringBuilder(
					Util.getGenerationProjectLabel(line.getPattern(), line.getDesignType(), line.getRank()));
			buffer.append("("); //$NON-NLS-1$
			buffer.append(" " + line.getProject()); //$NON-NLS-1$
			buffer.append(" " + line.getFolder() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			label = buffer.toString();
		}
		return label;
	}

	@Override
	public Image getImage(Object element) {
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		int severity = -1;
		if (element instanceof GenerationProject) {
			GenerationProject gp = (GenerationProject)element;
			// In a read-only editor the overlay key stays empty, so the project is drawn with no
			// marker overlay.
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(gp, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(gp, overlayKey, quadrant);
		}
		return image;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof GenerationProject) {
			getAccessibility(_generationProjectLineTree, element, columnIndex);
			GenerationProject generationProject = (GenerationProject)element;
			// Only the column's data, not its index, picks which text is returned below.
			TreeColumn column = _generationProjectLineTree.getTree().getColumn(columnIndex);

			if (column.getData().equals(" ")) { //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			}

			if (column.getData().equals(LibraryGenerationTreeViewer._GENERATION_PROJECT_PRODUCT)) {
				return Util.getGenerationProjectLabel(generationProject.getPattern(), generationProject.getDesignType(),
						generationProject.getRank());
			}

			if (column.getData().equals(LibraryGenerationTreeViewer._GENERATION_PROJECT_PROJECT)) {
				String label = getProjectLabel(generationProject);
				// The label length is recorded under the column's data so the viewer can size the
				// column; the folder column does the same.
				_generationProjectLineTree.fillHM(column.getData(), label.length());
				return label;
			}

			if (column.getData().equals(LibraryGenerationTreeViewer._GENERATION_PROJECT_FOLDER)) {
				String label = getFolderLabel(generationProject);
				_generationProjectLineTree.fillHM(column.getData(), label.length());
				return label;
			}
		}

		// Other elements and unmatched columns show their toString, and a null element stays null.
		return element == null ? null : element.toString();
	}

	private String getProjectLabel(GenerationProject generationProject) {
		// A project made only of blanks counts as unset and is replaced by the default.
		if (generationProject.getProject().trim().length() > 0) {
			return generationProject.getProject();
		} else {
			return getDefaultProject(generationProject);
		}
	}

	/**
	 * Compute the default project of a generation project, when the value is blank
	 * 
	 * @param generationProject
	 * @return the label of the default project
	 */
	private String getDefaultProject(GenerationProject generationProject) {
		// The owner must be a PacLibrary. Example: a blank COBOL project and library project X
		// give the default suffix message filled with X.
		RadicalEntity re = generationProject.getOwner();
		String libProject = ((PacLibrary)re).getCobolProject();
		if (libProject.trim().length() == 0) {
			libProject = re.getProject();
		}
		String[] array = { libProject };
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
	}

	private String getFolderLabel(GenerationProject generationProject) {
		if (generationProject.getFolder().trim().length() > 0) {
			return generationProject.getFolder();
		} else {
			return getDefaultFolder(generationProject);
		}
	}

	private String getDefaultFolder(GenerationProject generationProject) {

		String libFolder = "";
		// When a project is given, the default folder is that project's generation root folder.
		if (generationProject.getProject().trim().length() > 0) {
			libFolder = getDefaultLabel(generationProject.getProject());
		} else {
			String defaultProject = ((PacLibrary)generationProject.getOwner()).getCobolProject();
			if (defaultProject.trim().length() == 0) {
				defaultProject = generationProject.getOwner().getProject();
			}
			// The map folder is used only for the pacscreen design type with the csclient or
			// dialog pattern at rank 2, and only when the library's map folder is non-blank.
			if (generationProject.getDesignType().equals("pacscreen")
					&& (generationProject.getPattern()
							.equals("com.ibm.pdp.pacbase.csclient")
							|| generationProject.getPattern()
									.equals("com.ibm.pdp.pacbase.dialog"))
					&& generationProject.getRank() == 2
					&& ((PacLibrary)generationProject.getOwner()).getMapFolder() != null
					&& ((PacLibrary)generationProject.getOwner()).getMapFolder().trim().length() > 0) {
				libFolder = ((PacLibrary)generationProject.getOwner()).getMapFolder();
			} else {
				// Otherwise the default is the generation root folder of the library's default
				// project, found as in getDefaultProject.
				libFolder = getDefaultLabel(defaultProject);
			}
		}
		String[] array = { libFolder };
		// Like the default project, the folder is wrapped in the default suffix message.
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
	}

	private String getDefaultLabel(String projectName) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		if (projectName == null) {
			return null;
		}
		// The workspace root returns a project handle for the name whether or not the project
		// exists; the generation root folder is then looked up by that name.
		IProject project = workspace.getRoot().getProject(projectName);
		if (project != null) {
			return PdpPathService.getGenRootFolder(project.getName());
		}
		return null;
	}

	@Override
	public String getColumnToolTipText(Object element, int index, int severity) {
		StringBuilder builder = new StringBuilder();
		Entity entity = (Entity)element;
		ArrayList<Marker> markers = new ArrayList<Marker>();
		if (element instanceof Entity) {
			// Fills the list with the project's markers and returns their severity, which replaces
			// the caller's severity.
			severity = PTMarkerManager.checkMarkers((Entity)element, true, false, _editorData.getResolvingPaths(),
					markers);
			for (int i = 0; i < markers.size(); i++) {
				if (i > 0) {
					builder.append("\n");
				}
				Marker marker = markers.get(i);
				builder.append(marker.displayMarker());
			}
		}
		// A negative severity gives an empty tooltip; for non-entity elements the caller's
		// severity decides.
		if (severity >= 0) {
			return builder.toString();
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	public Image getColumnImage(Object element, int columnIndex) {
		switch (columnIndex) {
			// Only column index 1 carries the decorated image.
			case 1:
				return getImage(element);

			default:
				break;
		}
		return null;
	}

	@Override
	public String getFirstColumnData(Object element) {
		// Every row must be a GenerationProject; the first column data matches the product column
		// text.
		GenerationProject generationProject = (GenerationProject)element;
		return Util.getGenerationProjectLabel(generationProject.getPattern(), generationProject.getDesignType(),
				generationProject.getRank());
	}
}
