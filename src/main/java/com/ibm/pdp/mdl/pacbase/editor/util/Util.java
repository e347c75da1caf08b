/*
 * Static helpers for the Pacbase editors that work out display labels, generation libraries, and
 * destination projects and folders for model entities, plus small text parsers that pull data
 * element or aggregate codes out of descriptions. The kind of an entity picks a generation pattern
 * and a design type. Together with a rank, these select a GenerationProject in the library reached
 * through the entity's generation header, and the two label maps turn the same keys into display
 * text. Most resolvers switch the editor resolving mode to 3 while model links are followed, then
 * put the caller's mode back. getComputedProjectName chains these lookups in priority order and
 * wraps the result in an inherited, dialog-inherited or default suffix.
 */
package com.ibm.pdp.mdl.pacbase.editor.util;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.kernel.ReferenceType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.GenerationProject;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacReferenceTypeExtension;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Holds no instance state; every member is static, and the static blocks fill the two label maps
 * once when the class loads.
 */
public class Util {

	public static final String copyright = "Licensed Materials - Property of Example Vendor" + "\n" + "5725-H03"
			+ "\n" + "(C) Copyright Example Vendor 2015, 2019.   All rights reserved." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Generation pattern identifiers. Each pairs with a DT_ design type to form the start of the
	 * map keys below, and is compared with GenerationProject.getPattern() in getGenerationProject.
	 */
	public final static String PTN_DATABASEBLOCK = "com.ibm.pdp.pacbase.databaseblock";
	public final static String PTN_ERRORLABEL = "com.ibm.pdp.pacbase.errorlabel";
	public final static String PTN_COPYBOOK = "com.ibm.pdp.pacbase.copybook";
	public final static String PTN_CSCLIENT = "com.ibm.pdp.pacbase.csclient";
	public final static String PTN_CSSERVER = "com.ibm.pdp.pacbase.csserver";
	public final static String PTN_CSPROXY = "com.ibm.pdp.pacbase.csproxy";
	public final static String PTN_DIALOG = "com.ibm.pdp.pacbase.dialog";
	public final static String PTN_BATCH = "com.ibm.pdp.pacbase.batch";
	public final static String PTN_TABLE = "com.ibm.pdp.pacbase.tablesegment";
	public final static String PTN_FOLDER = "com.ibm.pdp.pacbase.folder";
	public final static String PTN_FOLDER_PROXY = "com.ibm.pdp.pacbase.folder.proxy";
	public final static String PTN_COMMUNICATION_MONITOR = "com.ibm.pdp.pacbase.communicationmonitor";
	public final static String PTN_FOLDERVIEW_PROXY = "com.ibm.pdp.pacbase.folderview.proxy";
	public final static String PTN_SERVER_IT = "com.ibm.pdp.pacbase.server.it";
	
	/**
	 * Design type identifiers, compared with GenerationProject.getDesignType(); DT_TABLE is the
	 * kernel data aggregate type rather than a pac-prefixed one.
	 */
	public final static String DT_DATABASEBLOCK = "pacblockbase";
	public final static String DT_ERRORLABEL = "pacerrorlabel";
	public final static String DT_COPYBOOK = "paccopybook";
	public final static String DT_SERVER = "pacserver";
	public final static String DT_DIALOG = "pacdialog";
	public final static String DT_PROGRAM = "pacprogram";
	public final static String DT_TABLE = "dataaggregate";
	public final static String DT_FOLDER = "pacfolder";
	public final static String DT_SCREEN = "pacscreen";
	public final static String DT_COMMUNICATION_MONITOR = "paccommunicationmonitor";
	public final static String DT_FOLDERVIEW = "pacfolderview";

	/**
	 * Maps "pattern,designType" to the display label of the entity kind. It is public and mutable,
	 * so any change here alters every label built by getGenerationProjectLabel.
	 */
	public static final HashMap<String, String> lsEntityType = new HashMap<String, String>();
	private static final HashMap<String, String> lsGenerationProjects = new HashMap<String, String>();
	/**
	 * Maps "pattern,designType,rank" to the label of what that rank generates; for example, the
	 * csclient screen key has rank 1 for COBOL and rank 2 for the map.
	 */
	private static final HashMap<String, String> lsGenerationType = new HashMap<String, String>();
	/**
	 * Compared with project and folder names to decide whether a value is set; it is not final, so
	 * reassigning it changes every such check in the class.
	 */
	private static String DEFAULT = "";

	static {
		// Keys are joined with a comma in pattern-then-design-type order, the same order
		// getGenerationProjectLabel uses. The csproxy and csserver servers share one label, as do
		// folder and folder proxy.
		lsEntityType.put(PTN_BATCH + "," + DT_PROGRAM, PacbaseLabel.getString(PacbaseLabel._PAC_PROGRAM_TYPE));
		lsEntityType.put(PTN_COMMUNICATION_MONITOR + "," + DT_COMMUNICATION_MONITOR,
				PacbaseLabel.getString(PacbaseLabel._PAC_COMMUNICATION_MONITOR_TYPE));
		lsEntityType.put(PTN_COPYBOOK + "," + DT_COPYBOOK, PacbaseLabel.getString(PacbaseLabel._PAC_COPYBOOK_TYPE));
		lsEntityType.put(PTN_CSCLIENT + "," + DT_DIALOG, PacbaseLabel.getString(PacbaseLabel._PAC_DIALCLIENT_TYPE));
		lsEntityType.put(PTN_CSCLIENT + "," + DT_SCREEN,PacbaseLabel.getString(PacbaseLabel._PAC_CLIENT_TYPE));
		lsEntityType.put(PTN_CSPROXY + "," + DT_SERVER, PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_TYPE));
		lsEntityType.put(PTN_CSSERVER + "," + DT_SERVER, PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_TYPE));
		lsEntityType.put(PTN_DATABASEBLOCK + "," + DT_DATABASEBLOCK, PacbaseLabel.getString(PacbaseLabel._PAC_BLOCK_BASE_TYPE));
		lsEntityType.put(PTN_DIALOG + "," + DT_DIALOG, PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_TYPE));
		lsEntityType.put(PTN_DIALOG + "," + DT_SCREEN, PacbaseLabel.getString(PacbaseLabel._PAC_SCREEN_TYPE));
		lsEntityType.put(PTN_ERRORLABEL + "," + DT_ERRORLABEL,PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE));
		lsEntityType.put(PTN_FOLDER + "," + DT_FOLDER, PacbaseLabel.getString(PacbaseLabel._PAC_FOLDER_TYPE));
		lsEntityType.put(PTN_FOLDER_PROXY + "," + DT_FOLDER, PacbaseLabel.getString(PacbaseLabel._PAC_FOLDER_TYPE));
		lsEntityType.put(PTN_FOLDERVIEW_PROXY + "," + DT_FOLDERVIEW, PacbaseLabel.getString(PacbaseLabel._PAC_FOLDERVIEW_TYPE));
		lsEntityType.put(PTN_SERVER_IT + "," + DT_SERVER, PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_IT_TYPE));
		lsEntityType.put(PTN_TABLE + "," + DT_TABLE, PacbaseLabel.getString(PacbaseLabel._PAC_TABLE_TYPE));
		}

	static {
		// Only the ranks listed here have a label; a rank that is absent for a pair, such as rank
		// 2 for a batch program, makes the lookup return null.
		lsGenerationType.put(PTN_BATCH + "," + DT_PROGRAM + ",1", PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_COMMUNICATION_MONITOR + "," + DT_COMMUNICATION_MONITOR + ",1",
				PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_COPYBOOK + "," + DT_COPYBOOK + ",1", PacbaseLabel.getString(PacbaseLabel._DATA));
		lsGenerationType.put(PTN_CSCLIENT + "," + DT_SCREEN + ",1", PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_CSCLIENT + "," + DT_SCREEN + ",2", PacbaseLabel.getString(PacbaseLabel._MAP));
		lsGenerationType.put(PTN_CSPROXY + "," + DT_SERVER + ",1", PacbaseLabel.getString(PacbaseLabel._PROXY));
		lsGenerationType.put(PTN_CSSERVER + "," + DT_SERVER + ",1", PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_CSSERVER + "," + DT_SERVER + ",2", PacbaseLabel.getString(PacbaseLabel._COBOLMV));
		lsGenerationType.put(PTN_DATABASEBLOCK + "," + DT_DATABASEBLOCK + ",1", PacbaseLabel.getString(PacbaseLabel._DESCRIPTION));
		lsGenerationType.put(PTN_DIALOG + "," + DT_DIALOG + ",1", PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_DIALOG + "," + DT_SCREEN + ",1", PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_DIALOG + "," + DT_SCREEN + ",2", PacbaseLabel.getString(PacbaseLabel._MAP));
		lsGenerationType.put(PTN_ERRORLABEL + "," + DT_ERRORLABEL + ",1", PacbaseLabel.getString(PacbaseLabel._DESCRIPTION));
		lsGenerationType.put(PTN_FOLDER + "," + DT_FOLDER + ",1", PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_FOLDER_PROXY + "," + DT_FOLDER + ",1", PacbaseLabel.getString(PacbaseLabel._PROXY));
		lsGenerationType.put(PTN_FOLDERVIEW_PROXY + "," + DT_FOLDERVIEW + ",1", PacbaseLabel.getString(PacbaseLabel._PROXY)); 
		lsGenerationType.put(PTN_SERVER_IT + "," + DT_SERVER + ",1", PacbaseLabel.getString(PacbaseLabel._COBOL));
		lsGenerationType.put(PTN_TABLE + "," + DT_TABLE + ",1", PacbaseLabel.getString(PacbaseLabel._DESCRIPTION));
	}

	/**
	 * @param referenceType
	 * @param defaultSelect
	 * @param isTableReference
	 *            true for the column label, false for the line label
	 * @return a label link with data elements
	 */

	public static String getPacLabelName(ReferenceType referenceType, String defaultSelect, boolean isTableReference) {
		// A Pac extension that names a data element takes priority; otherwise the data element is
		// resolved by the name of the enclosing description.
		PacReferenceTypeExtension pacReferenceTypeExtension = getPacReferenceTypeExtension(referenceType);
		if (pacReferenceTypeExtension != null && pacReferenceTypeExtension.getDataElement() != null) {
			return getPacLabelName(pacReferenceTypeExtension.getDataElement(), defaultSelect, isTableReference);
		} else {

			// Requires the reference type to sit directly inside a DataElementDescription; any
			// other container makes this cast throw.
			String deCode = ((DataElementDescription) referenceType.eContainer()).getName();

			// Resolution is scoped to the owner's project and package, so the same code can
			// resolve to different data elements in different projects.
			DataElement dataElement = (DataElement) PTModelService.resolveResource(
					referenceType.getOwner().getProject(), referenceType.getOwner().getPackage(), deCode, "dataelement");	
			
			if (dataElement != null) {
				return getPacLabelName(dataElement, defaultSelect, isTableReference);
			}
		}
		// Reached only when neither the extension nor the name lookup produced a data element.
		return defaultSelect;
	}

	/**
	 * @param dataElement
	 * @param defaultSelect
	 * @param isTableReference
	 *            true for the column label, false for the line label
	 * @return a label link with data elements
	 */
	public static String getPacLabelName(DataElement dataElement, String defaultSelect, 
														boolean isTableReference) {
		// Without the PacDataElement extension the result is defaultSelect. With it, the result
		// never falls back to defaultSelect and can be null.
		PacDataElement pacDataElement = getPacDataElement(dataElement);
		if (pacDataElement != null) {
			for (Object object : pacDataElement.getDLines()) {
				PacDLine pacLine = (PacDLine) object;
				// Takes the first D-line of the wanted type, "C" for a table reference and "L"
				// otherwise; lines with a null description are skipped.
				if ((isTableReference ? "C" : "L").equals(pacLine.getLineType())&& pacLine.getDescription() != null) {

					// The first non-blank character of the allowed values acts as a separator and
					// is replaced by spaces, with '/' used when none is given. Example:
					// description "CUST/NUMBER" with blank allowed values gives "CUST NUMBER".
					char c ='/';
					if (pacLine.getAllowedValues().trim().length()>0)
						c=pacLine.getAllowedValues().trim().charAt(0);
					String label = pacLine.getDescription().replace(c, ' ').trim();
					return label;
				}
			}
			// No matching D-line: use the element's own label, and if that is null or blank, the
			// label of the parent recorded in its Pac description extension.
			String label = dataElement.getLabel();
			if (label == null || label.trim().length() == 0) {
				DataElement mother = getParent(dataElement);
				if (mother != null) {
					label = mother.getLabel();
				}
			}
				// May still be null or blank when the parent is missing or has no label.
				return label;
			}	
	
		return defaultSelect;
	}

	/**
	 * Returns the parent from the first PacDataElementDescription among the description's
	 * extensions, or null when there is none.
	 */
	private static DataElement getParent(DataElement dataElement) {
		 for (Object object : dataElement.getDataDescription().getExtensions()) {
	            if (object instanceof PacDataElementDescription) {
	            	PacDataElementDescription pacDataElementDescription = (PacDataElementDescription) object;
	               return pacDataElementDescription.getParent();
	            }
	        }
		return null;
	}

	/**
	 * First PacDataElement among the element's extensions, or null; any later ones are ignored.
	 */
	public static PacDataElement getPacDataElement(DataElement dataElement) {
		for (Object object : dataElement.getExtensions()) {
			if (object instanceof PacDataElement) {
				return (PacDataElement) object;
			}
		}
		return null;
	}

	
	/**
	 * First PacReferenceTypeExtension among the extensions, or null when the reference type has
	 * none.
	 */
	public static PacReferenceTypeExtension getPacReferenceTypeExtension(ReferenceType referenceType) {
		for (Object object : referenceType.getExtensions()) {
			if (object instanceof PacReferenceTypeExtension) {
				return (PacReferenceTypeExtension) object;
			}
		}
		return null;
	}

	/**
	 * Test
	 * @return true if current facet is Cobol
	 */
	public static boolean isCurrentCobolFacet() {
		// The literal is the receiver of equals, so a null preferred facet gives false instead of
		// throwing.
		return "cobol".equals(PTModelService
				.getPreferredFacet());
	}

	/**
	 * Test
	 * @return true if current facet is Pacbase
	 */
	public static boolean  isCurrentPacbaseFacet() {
		return "pacbase".equals(PTModelService
				.getPreferredFacet());
	}

	/**
	 * @return the void value label unless the Pacbase facet is current, an empty string otherwise
	 */
	public static String getVoidLabel() {
		if (!isCurrentPacbaseFacet()) {
		return KernelEditorLabel._VOID_VALUE;
		}
		return "";
	}
	
	/**
	 * Computed the label of a generation product to name it
	 * @param pattern as generation profile
	 * @param designType as generation profile
	 * @param rank as generation profile
	 * @return generation product label
	 */
	public static String getGenerationProjectLabel(String pattern, String designType, int rank) {
		// The key is built in two stages. "pattern,designType" looks up the entity label, then
		// ",rank" is appended for the generation type. Example: PTN_CSCLIENT, DT_SCREEN and 2 give
		// the client label and the map label.
		StringBuilder key = new StringBuilder(pattern);
		key.append(",");
		key.append(designType);
		String ent = lsEntityType.get(key.toString());
		key.append(",");
		key.append(Integer.toString(rank));
		String type = lsGenerationType.get(key.toString());
		
		// Substitution order is the generation type first and the entity second; a key that is
		// missing passes null into the message.
		String[] substs = {type,ent};
		return PacbaseLabel.getString(PacbaseLabel._GENERATION_PRODUCT, substs);

	}

	/**
	 * Appends every folder below r, depth-first, with each folder placed before its own children;
	 * r itself is never added.
	 */
	public static void collectFolders(List<IFolder> folders, IResource r) {
		// children stays empty when r is neither a project nor a folder, or when members() throws,
		// so such input adds nothing.
		IResource[] children = new IResource[0];
		try {
			if (r instanceof IProject) {
				children = ((IProject) r).members();
			} else if (r instanceof IFolder) {
				children = ((IFolder) r).members();
			}
		} catch (CoreException e) {
		}
		for (int i = 0; i < children.length; i++) {
			IResource resource = children[i];
			if (resource instanceof IFolder) {
				IFolder folder = (IFolder) resource;
				folders.add(folder);
				// The recursion fills the caller's list in place and does not filter duplicates.
				collectFolders(folders, resource);
			}
		}
	}

	/**
	 * Returns the COBOL project of the entity's computed library, or null when there is no library
	 * or its project is not set.
	 */
	public static String getComputedLibProjectName(RadicalEntity re) {
		if (re==null)
			return null;
		// The library is looked up under resolving mode 3, and the caller's mode is restored right
		// after, so later editor resolution runs in its previous mode.
		int resolMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacLibrary lib = getComputedPacLib(re);
		PTEditorService.setResolvingMode(resolMode);

		if (lib != null) {
			String projectTmp = lib.getCobolProject();
			if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
				return projectTmp;
			}
		}
		return null;
	}

	/**
	 * Computes a map project for dialogs and screens only; any other entity gives null.
	 */
	public static String getComputedMapProjectName(RadicalEntity re) {
		if (re==null)
			return null;
		if (re instanceof PacAbstractDialog) {
			// The entity's own map project wins. Otherwise a dialog falls back to its COBOL
			// project, and a screen to its dialog's map project and then the dialog's COBOL
			// project.
			if (((PacAbstractDialog) re).getMapProject().length()>0) {
				String projectTmp = ((PacAbstractDialog) re).getMapProject();
				if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
					return projectTmp;
				} 
			} else {
		
				if (re instanceof PacDialog) {
					PacDialog dlg = (PacDialog) re;
					String projectTmp = dlg.getCobolProject();
					if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
						return projectTmp;
					}
				}
				if (re instanceof PacScreen) {
					PacDialog dlg = ((PacScreen) re).getDialog();
					String projectTmp = dlg.getMapProject();
					if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
						return projectTmp;
						}
					projectTmp = dlg.getCobolProject();
					if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
						return projectTmp;
					}

				}
			}
		
		}
		return null;
	}

	/**
	 * Finds the library's generation project for this entity, rank and genType, and returns its
	 * project name; an entry whose project is blank gives null.
	 */
	public static String getComputedProjectNameFromGP(RadicalEntity re, int rank, String genType) {
		if (re==null)
			return null;
		int resolMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacLibrary lib = getComputedPacLib(re);
		PTEditorService.setResolvingMode(resolMode);

		if (lib != null) {
			GenerationProject gp = getGenerationProject(lib, re, rank, genType);
			if (gp != null && gp.getProject().trim().length() > 0)
				return gp.getProject();
		}
		return null;
	}

	/**
	 * Same lookup as getComputedProjectNameFromGP, but returns the folder, even when it is blank.
	 */
	public static String getComputedFolderNameFromGP(RadicalEntity re, int rank, String genType) {
		if (re==null)
			return null;
		int resolMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacLibrary lib = getComputedPacLib(re);
		PTEditorService.setResolvingMode(resolMode);

		if (lib != null) {
			GenerationProject gp = getGenerationProject(lib, re, rank, genType);
			if (gp != null)
				return gp.getFolder();
		}
		return null;
	}

	/**
	 * Derives a pattern and a design type from the entity's kind, then returns the first library
	 * generation project whose pattern, design type and rank all match, or null.
	 */
	private static GenerationProject getGenerationProject(PacLibrary lib, RadicalEntity re, int rank, String genType) {
		String pattern = "";
		String designType = "";

		// These checks are separate ifs, not else-ifs, so a later match overwrites an earlier one;
		// an entity of no listed kind keeps the initial values.
		if (re instanceof PacScreen) {
			designType = DT_SCREEN;
			// Screens and dialogs that isServerDialogOrScreen accepts use the csclient pattern;
			// all others use the plain dialog pattern.
			if (PacTransformationDialog.isServerDialogOrScreen((PacAbstractDialog) re))
				pattern = PTN_CSCLIENT;
			else
				pattern = PTN_DIALOG;
		}

		if (re instanceof PacDialog) {
			designType = DT_DIALOG;
			if (PacTransformationDialog.isServerDialogOrScreen((PacAbstractDialog) re))
				pattern = PTN_CSCLIENT;
			else
				pattern = PTN_DIALOG;
		}

		if (re instanceof PacProgram) {
			designType = DT_PROGRAM;
			pattern = PTN_BATCH;
		}
		if (re instanceof PacBlockBase) {
			designType = DT_DATABASEBLOCK;
			pattern = PTN_DATABASEBLOCK;
		}
		if (re instanceof PacCopybook) {
			designType = DT_COPYBOOK;
			pattern = PTN_COPYBOOK;
		}
		if (re instanceof PacErrorLabel) {
			designType = DT_ERRORLABEL;
			pattern = PTN_ERRORLABEL;
		}
		if (re instanceof DataAggregate) {
			designType = DT_TABLE;
			pattern = PTN_TABLE;
		}

		if (re instanceof PacAbstractDialogServer) {
			designType = DT_SERVER;
			// An IT-type server gets one pattern whatever genType is. Other servers pick the proxy
			// pattern for "PXY" and csserver for "CBL" or "SRV"; any other genType leaves the
			// pattern at its initial value. genType must be non-null here.
			if(((PacAbstractDialogServer) re ).getDialogType().equals(PacDialogServerTypeValues._IT_LITERAL)) {
				pattern = PTN_SERVER_IT;
			} else {
				if( genType.equals("PXY")) pattern = PTN_CSPROXY;
				if( genType.equals("CBL")) pattern = PTN_CSSERVER;
				if( genType.equals("SRV")) pattern = PTN_CSSERVER;
			}
		}
		if (re instanceof PacAbstractDialogCommunicationMonitor) {
			designType = DT_COMMUNICATION_MONITOR;
			pattern = PTN_COMMUNICATION_MONITOR;
		}
		// Folders accept only "PXY" or "CBL"; any other genType leaves the pattern at its initial
		// value.
		if (re instanceof PacAbstractDialogFolder) {
			designType = DT_FOLDER;
			if( genType.equals("PXY")) pattern = PTN_FOLDER_PROXY;
			if( genType.equals("CBL")) pattern = PTN_FOLDER;
		}
		if (re instanceof PacAbstractDialogFolderView) {
			designType = DT_FOLDERVIEW;
			pattern = PTN_FOLDERVIEW_PROXY;
		}
		// Linear scan; when several entries match, the first in list order wins.
		for (Iterator<?> iterator = lib.getGenerationProjects().iterator(); iterator.hasNext();) {
			GenerationProject gp = (GenerationProject) iterator.next();
			if (gp.getPattern().equals(pattern) && gp.getDesignType().equals(designType)
					&& gp.getRank() == rank) {
				return gp;
			}
		}
		return null;
	}

	/**
	 * Resolves the generation library of an entity through its generation header, or returns null
	 * for kinds not listed.
	 */
	public static PacLibrary getComputedPacLib(RadicalEntity re) {
		if (re==null)
			return null;
		if (re instanceof PacAbstractDialog) {
			PacAbstractDialog entity = (PacAbstractDialog) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			// No header gives the entity's own generation parameter, and a library substitution
			// header gives the header's parameter. A source inheritance header recurses into the
			// generated entity, so a chain of inheriting entities is followed until one names its
			// library.
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		if (re instanceof PacAbstractDialogServer) {
			PacAbstractDialogServer entity = (PacAbstractDialogServer) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		if (re instanceof PacProgram) {
			PacProgram entity = (PacProgram) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		if (re instanceof PacCopybook) {
			PacCopybook entity = (PacCopybook) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		if (re instanceof PacErrorLabel) {
			PacErrorLabel entity = (PacErrorLabel) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		// Block bases have no header handling; their parameter is returned directly.
		if (re instanceof PacBlockBase) {
			PacBlockBase entity = (PacBlockBase) re;
			return entity.getGenerationParameter();
		}
		// Data aggregates keep the library in their first PacDataAggregate extension; an aggregate
		// without one gives null.
		if(re instanceof DataAggregate) {
			DataAggregate da = (DataAggregate)re;
			@SuppressWarnings("unchecked")
			List<RadicalEntityExtension> datas = da.getExtensions();
			for(int i=0; i<datas.size(); i++) {
				Object obj = datas.get(i);
				if (obj instanceof PacDataAggregate) {
					PacDataAggregate pdat = (PacDataAggregate) obj;
					return pdat.getGenerationParameter();
				}
			}
			return null;
		}
		if (re instanceof PacAbstractDialogCommunicationMonitor) {
			PacAbstractDialogCommunicationMonitor entity = (PacAbstractDialogCommunicationMonitor) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		if (re instanceof PacAbstractDialogFolder) {
			PacAbstractDialogFolder entity = (PacAbstractDialogFolder) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		if (re instanceof PacAbstractDialogFolderView) {
			PacAbstractDialogFolderView entity = (PacAbstractDialogFolderView) re;
			PacGenerationHeader header = entity.getGenerationHeader();
			if (header == null || header instanceof PacLibrarySubstitutionGenerationHeader) {
				return header == null ? entity.getGenerationParameter()
						: ((PacLibrarySubstitutionGenerationHeader) header).getGenerationParameter();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				return getComputedPacLib(((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity());
			}
		}
		// Reached for unlisted kinds, and for a header that is neither a substitution nor an
		// inheritance header.
		return null;
	}

	/**
	 * For rank 1, a matching generation project's folder is returned even when blank. The
	 * library's COBOL folder applies only when no generation project matches.
	 */
	public static String getComputedLibFolderName(RadicalEntity re, String genType) {
		if (re==null)
			return null;
		int resolMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacLibrary lib = getComputedPacLib(re);
		PTEditorService.setResolvingMode(resolMode);

		if (lib != null) {
			GenerationProject gp = getGenerationProject(lib, re, 1, genType);
			if (gp != null)
				return gp.getFolder();
			String projectTmp = lib.getCobolFolder();
			if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
				return projectTmp;
			}
		}
		return null;
	}

	public static String getComputedProjectName(String currentValue, RadicalEntity re, int rank, String genType) {

		// A value the user has already entered is returned unchanged, without any suffix.
		if (currentValue != null && !currentValue.equals(DEFAULT))
			return currentValue;
		
		// Screens, servers, communication monitors, folders and folder views look first at an
		// owning dialog-level object; all other kinds go straight to the library.
		boolean hasDlg = false;
		if(re instanceof PacScreen || re instanceof PacServer || re instanceof PacCommunicationMonitor || 
		   re instanceof PacFolder || re instanceof PacFolderView) {
			hasDlg = true;
		}
		
		if(hasDlg == false) {
			// Non-dialog path: a matching generation project wins and is shown with the inherited
			// suffix. Example: a batch program whose library has a batch/program rank-1 entry with
			// project GENPRJ gets the inherited-suffix text for GENPRJ.
			String libProject = getComputedProjectNameFromGP(re, rank, genType);
			if (libProject != null) {
				String[] substs = {libProject};
				return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, substs);
			}
			// Only a dialog at rank 2 consults its own map or COBOL project, and a project found
			// there is returned bare, without a suffix.
			if(re instanceof PacDialog && rank == 2) {
				libProject = getComputedDlgProjectName(re, rank, genType);
			}
			if (libProject != null) { return libProject; }

			// Last library source: the library's COBOL project, again with the inherited suffix.
			libProject = getComputedLibProjectName(re);
			if (libProject != null) {
				String[] substs = { libProject };
				return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, substs);
		}
		} 
		else {
			// Dialog path: a project found on the owning object gets the dialog-inherited suffix.
			// If the entity is an abstract dialog whose own COBOL project equals it, the project
			// is shown bare.
			String dlgProject = getComputedDlgProjectName(re, rank, genType);
			if (dlgProject != null) {
				if(re instanceof PacAbstractDialog) {
					String cobolProject = ((PacAbstractDialog)re).getCobolProject();
					if (dlgProject.equals(cobolProject)) return dlgProject;
				}
				
				String[] substs = {dlgProject};
				return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,substs);

			}
			// A screen with nothing found on the owning object: rank 2 uses the computed map
			// project. Any other rank tries the dialog's rank-1 CBL generation project, then the
			// screen's own, then the library's COBOL project.
			if(re instanceof PacScreen) {
				PacDialog dlg = ((PacScreen) re).getDialog();
				if(rank == 2) {
					String libProject = getComputedMapProjectName(re);
					if (libProject != null) {
						String[] substs = { libProject };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,substs);
					}
				}
				else {
					String libProject = getComputedProjectNameFromGP(dlg, 1, "CBL");
					if (libProject != null) {
						String[] substs = { libProject };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, substs);
					}
					 libProject = getComputedProjectNameFromGP(re, 1, "CBL");
					if (libProject != null) {
						String[] substs = { libProject };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, substs);
					}
					libProject = getComputedLibProjectName(re);
					if (libProject != null) {
						String[] substs = { libProject };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, substs);
					}
				}
			}
			// Common fallback for every dialog-path kind: the generation project for the requested
			// rank and genType, then the library's COBOL project.
			String libProject = getComputedProjectNameFromGP(re, rank, genType);
			if (libProject != null) {
				String[] substs = { libProject };
			return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, substs);
			}
			libProject = getComputedLibProjectName(re);
			if (libProject != null) {
				String[] substs = { libProject };
				return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, substs);
			}
		}

		// Nothing found: the entity's own project with the default suffix, which requires re to be
		// non-null.
		String[] substs = { re.getProject() };
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, substs);
	}

	/**
	 * Returns a project named directly on the entity or on its owning dialog object, chosen by
	 * kind, rank and genType, or null.
	 */
	public static String getComputedDlgProjectName(RadicalEntity re, int rank, String genType) {
		if (re==null)
			return null;
		int resolMode = PTEditorService.getResolvingMode();
		// Mode 3 is in force only while the owning object is fetched. Each branch restores the
		// caller's mode before reading project names, and the final restore covers paths that
		// fetch nothing.
		PTEditorService.setResolvingMode(3);

		if (re instanceof PacAbstractDialog) {
			PacDialog dlg = null;
			if (re instanceof PacDialog) {
				dlg = (PacDialog) re;
				PTEditorService.setResolvingMode(resolMode);
				if (dlg != null) {
					String projectTmp = "";
					// Dialog: rank 1 takes the COBOL project and rank 2 the map project, falling
					// back to COBOL; other ranks keep the initial value, which is then rejected.
					if (rank == 1)
						projectTmp = dlg.getCobolProject();
					if (rank == 2) {
						projectTmp = dlg.getMapProject();
				      if (projectTmp.length()==0) {
				    	  projectTmp = dlg.getCobolProject();
				      }
				    }
					if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
						return projectTmp;
					} 
				}
			}
			if (re instanceof PacScreen) {
				String projectTmp = "";
				dlg = ((PacScreen) re).getDialog();
				PTEditorService.setResolvingMode(resolMode);
				// Screen at rank 1: its own COBOL project, else the dialog's. At rank 2 it tries,
				// in order, the screen's map project, the screen's COBOL project, the dialog's map
				// project and the dialog's COBOL project.
				if (rank == 1) {
					projectTmp = ((PacScreen) re).getCobolProject();
			        if (projectTmp.length()==0 && dlg!=null) {
					   projectTmp = dlg.getCobolProject();
			        }
				}
				if (rank == 2) {
					projectTmp = ((PacScreen) re).getMapProject();
					if (projectTmp.length() == 0) {
						projectTmp = ((PacScreen) re).getCobolProject();
					}
					if (projectTmp.length() == 0) {
						projectTmp = dlg.getMapProject();
					}
					if (projectTmp.length() == 0) {
						projectTmp = dlg.getCobolProject();
					}
				}
				if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
					return projectTmp;
				}

			}
		} else if (re instanceof PacServer) {
			PacDialogServer dlg = ((PacServer) re).getDialog();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String projectTmp = "";
				// Server: genType selects the proxy, COBOL or service project of the dialog
				// server, and any other genType gives null.
				if(genType.equals("PXY")) projectTmp = dlg.getProxyProject();
				if(genType.equals("CBL")) projectTmp = dlg.getCobolProject();
				if(genType.equals("SRV")) projectTmp = dlg.getServiceProject();
				if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
					return projectTmp;
				}
			}
		} else if (re instanceof PacCommunicationMonitor) {
			PacDialogCommunicationMonitor dlg = ((PacCommunicationMonitor) re).getPacDialogCommunicationMonitor();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String projectTmp = "";
				projectTmp = dlg.getCobolProject();
				if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
					return projectTmp;
				}
			}
		} else if (re instanceof PacFolder) {
			PacDialogFolder dlg = ((PacFolder) re).getPacDialogFolder();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String projectTmp = "";
				// Folder: "PXY" selects the destination project and "CBL" the COBOL project.
				if(genType.equals("PXY")) projectTmp = dlg.getDestinationProject();
				if(genType.equals("CBL")) projectTmp = dlg.getCobolProject();
				if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
					return projectTmp;
				}
			}
		} else if (re instanceof PacFolderView) {
			PacDialogFolderView dlg = ((PacFolderView) re).getPacDialogFolderView();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String projectTmp = "";
				projectTmp = dlg.getDestinationProject();
				if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
					return projectTmp;
				}
			}
		}
		// Restoring again here has no effect on branches that already restored, because the saved
		// mode is the same.
		PTEditorService.setResolvingMode(resolMode);
		return null;
	}

	/**
	 * Returns the folder from the entity's owning dialog object. Unlike the project lookups, only
	 * null is rejected, so an empty folder is returned as it is.
	 */
	public static String getComputedDlgFolderName(RadicalEntity re, String genType) {
		if (re==null)
			return null;
		int resolMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		
		
		if (re instanceof PacScreen) {
			PacDialog dlg = ((PacScreen) re).getDialog();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String folderTmp = dlg.getCobolFolder();
				if (folderTmp != null) {
					return folderTmp;
				}
			}
		}
		if (re instanceof PacServer) {
			PacDialogServer dlg = ((PacServer) re).getDialog();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String folderTmp = "";
				// A genType other than CBL, PXY or SRV returns the initial empty string, not null.
				if(genType.equals("CBL")) folderTmp = dlg.getCobolFolder();
				if(genType.equals("PXY")) folderTmp = dlg.getProxyFolder();
				if(genType.equals("SRV")) folderTmp = dlg.getServiceFolder();
				if (folderTmp != null) {
					return folderTmp;
				}
			}
		}
		if (re instanceof PacCommunicationMonitor) {
			// A communication monitor prefers the COBOL folder of its dialog server and consults
			// its communication monitor dialog only when there is no server.
			PacDialogServer dlgs = ((PacCommunicationMonitor) re).getPacDialogServer();
			PTEditorService.setResolvingMode(resolMode);
			if (dlgs != null) {
				String folderTmp = "";
				folderTmp =  dlgs.getCobolFolder();
				if (folderTmp != null) {
					return folderTmp;
				}
			}
			else {
				PacDialogCommunicationMonitor dlgc = ((PacCommunicationMonitor) re).getPacDialogCommunicationMonitor();
				PTEditorService.setResolvingMode(resolMode);
				if (dlgc != null) {
					String folderTmp = "";
					folderTmp =  dlgc.getCobolFolder();
					if (folderTmp != null) {
						return folderTmp;
					}
				}
			}
		}
		if (re instanceof PacFolder) {
			PacDialogFolder dlg = ((PacFolder) re).getPacDialogFolder();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String folderTmp = "";
				if(genType.equals("CBL")) folderTmp =  dlg.getCobolFolder();
				if(genType.equals("PXY")) folderTmp =  dlg.getDestinationFolder();
				if (folderTmp != null) {
					return folderTmp;
				}
			}
		}
		if (re instanceof PacFolderView) {
			PacDialogFolderView dlg = ((PacFolderView) re).getPacDialogFolderView();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String folderTmp = "";
				folderTmp =  dlg.getDestinationFolder();
				if (folderTmp != null) {
					return folderTmp;
				}
			}
		}
		PTEditorService.setResolvingMode(resolMode);
		return null;
	}


	/**
	 * Map folder from the rank-2 CBL generation project when that folder is non-blank, else the
	 * library's map folder.
	 */
	public static String getComputedLibMapFolderName(RadicalEntity re) {
		if (re==null)
			return null;
		int resolMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacLibrary lib = getComputedPacLib(re);
		PTEditorService.setResolvingMode(resolMode);

		if (lib != null) {
			GenerationProject gp = getGenerationProject(lib, re, 2, "CBL");
			if (gp != null && gp.getFolder().trim().length() > 0)
				return gp.getFolder();
			String projectTmp = lib.getMapFolder();
			if (projectTmp != null && !projectTmp.equals(DEFAULT)) {
				return projectTmp;
			}
		}
		return null;
	}

	/**
	 * Handles screens only; every other entity gives null after the mode is restored.
	 */
	public static String getComputedDlgMapFolderName(RadicalEntity re) {
		if (re==null)
			return null;
		int resolMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		
		
		if (re instanceof PacScreen) {
			PacDialog dlg = ((PacScreen) re).getDialog();
			PTEditorService.setResolvingMode(resolMode);
			if (dlg != null) {
				String folderTmp = dlg.getMapFolder();
				if (folderTmp != null && !folderTmp.equals(DEFAULT)) {
					return folderTmp;
				}
				// Without a map folder, the COBOL folder is used only when the dialog has a COBOL
				// project but no map project. Otherwise the map folder value already read is
				// returned if it is non-null.
				if (dlg.getMapProject().equals(DEFAULT) && !dlg.getCobolProject().equals(DEFAULT))
					folderTmp = dlg.getCobolFolder();
				if (folderTmp != null) {
					return folderTmp;
				}
			}
		}
		PTEditorService.setResolvingMode(resolMode);
		return null;
	}

	/**
	 * Ignores null or blank names. getProject returns a workspace handle whether or not such a
	 * project exists, and createNature is applied to that handle.
	 */
	public static void updateDestinationProjectNature(String projectName) {
		if (projectName == null || projectName.trim().length() == 0)
			return;
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();    
		IProject project = workspace.getRoot().getProject(projectName);
		PdpPathService.createNature(project);
	}

	/**
	 * Return the shared static maps themselves. Synchronization on the class covers only handing
	 * out the reference, not later reads or writes by the caller.
	 */
	public static synchronized HashMap<String,String> lsGenerationProjects() {
		return lsGenerationProjects;
	}

	public static synchronized HashMap<String,String> lsGenerationType() {
		return lsGenerationType;
	}
	
	/**
	 * @param section
	 * @param loc
	 * @param decode
	 * @param newText
	 * @return a DataElement code to use in a proposal
	 */
	public static String getDataElementCode( PTFlatPageSection  section, String loc, String decode, String newText) {
		// Returns an empty string unless decode has a lowercase letter. In that case it returns
		// newText, with decode replaced by a matching data element's name when one is found.
		String code ="";
		if (decode != null && decode.trim()
				.length() > 0
				&& decode.matches(".*[a-z].*")) {
		
			String dataElementCode ="";
			PTLocation location = PTModelManager.getLocation(
					loc);
			List<?> instances = null;
			instances = location.getByType(
					DataElement.class.getSimpleName());
			List<String> paths = section
					.getEditorData().getPaths();
			// Instances are scanned from last to first, and only those whose document belongs to a
			// project in the section's paths count. The first whose document name equals decode in
			// upper case is loaded.
			for (int i = instances.size() - 1;
					i >= 0; i--) {
				PTElement row = (PTElement) instances
						.get(i);
				Document metaDocument = row
						.getDocument();
				if (paths.contains(metaDocument
						.getProject())) {
					if (!decode
							.toUpperCase()
							.equals(metaDocument
							.getName())) {
						continue;
					}
					RadicalEntity radicalObject = PTResourceManager
							.loadResource(
									metaDocument,
									paths, null);
					// The loaded entity is cast to DataElement, so the matched document must hold
					// one.
					dataElementCode = ((DataElement) radicalObject)
							.getName();
					break;
				}
			}
		if ( dataElementCode.trim().length() > 0) {
		  // Only the first occurrence of decode is replaced. Example: decode "custno", newText
		  // "MOVE custno TO W" and a match named CUSTNO give "MOVE CUSTNO TO W".
		  String before = newText.substring(0,  newText.indexOf(decode));
		  String after = newText.substring(newText.indexOf(decode) + decode.length());
	      code = before + dataElementCode + after;
		  return code;
				}
		else {
			code = newText;
	    	return  code;
				}
				}
		    return code;
	      }
	
	/**
	 * @param description
	 * @return data element code use to create a proposal from description
	 */
	public static String getPacDataElementFromCondition(String description) {
		
        String code ="";
        if (description.length()>0) {
        	// Takes the text after the last '-' and keeps it only when it is shorter than 7
        	// characters. Example: "W-CUSTNO" gives "CUSTNO", while "W-CUSTNUMBER" (10 characters
        	// after the dash) gives null, as does text with no dash.
        	int index = description.lastIndexOf('-');
        if (index != -1) {
        	String lgrub = description.substring(index + 1);
        	if (lgrub.length()<7) {
        		 index ++;
        		 // endrub ends up equal to the full length, so the substring runs to the end of
        		 // the description before trimming.
        		 int endrub = description.length()-1;
        		 endrub ++;
        		 code = description.substring(index, endrub).trim();	
        		  // A blank remainder, as in "W- ", gives null.
        		  if ( code.trim().length() > 0 )
        			return code;
        		  else
        			return null;
        	}
          }
        }
        return null;

	}
	
	
	/**
	 * @param description
	 * @return data aggregate code use to create a proposal from description
	 */
	public static String getPacDataAggregateFromDescription(String description) {
		// First four characters: "CU10CUSTNO" gives "CU10". Shorter or blank input gives null.
		String code = "";
		if (description.length() >= 4)
		code = description.substring(0, 4);
		if (code.trim().length() > 0)
		 return code;
		else
			return null;
	}
	
	/**
	 * @param description
	 * @return data element code use to create a proposal from description
	 */
   public static String getPacDataElementFromSSNNCORUB(String description) {
	   String code = "";
        // Skips four characters and takes up to six more, right-trimmed. Example: "CU10NAME  X"
        // gives "NAME" from "NAME  ". Input of four characters or fewer gives null.
        if (description.length()>4) {
        int endrub = Math.min(10, description.length());
        code = Util.trimRight(description.substring(4, endrub));
        }
        if (code.length()>0 )
        	return code;
         else return null;
	   }
   
   /**
	 * @param description
	 * @return data element code use to create a proposal from description
	 */
   public static String getPacDataElementFromSSNNDashCORUB(String description) {
	   String code = "";
	   // StringTokenizer drops empty tokens, so this counts non-empty dash-separated parts minus
	   // one, not the dashes themselves. "CU10-NAME" gives 1, and so does "CU10--NAME".
	   int tokenCount = new StringTokenizer(description, "-").countTokens() - 1;
        // With one boundary, skip five characters and take up to six, so "CU10-NAME" gives "NAME".
        // With two, skip seven and take up to six. Any other count gives null.
        if (tokenCount == 1) {
        if (description.length()>5) {
        int endrub = Math.min(11, description.length());
        code = Util.trimRight(description.substring(5, endrub));
        }
        }
        if (tokenCount == 2) {
            if (description.length()>7) {
            int endrub = Math.min(13, description.length());
            code = Util.trimRight(description.substring(7, endrub));
            }
        }
        if (code.length()>0 )
        	return code;
         else return null;
	   }
   /**
	 * Removes trailing characters whose code is less than or equal to a space.
	 * 
	 * @param name
	 * @return the name without its trailing blanks
	 */
    public static String trimRight(String name) {
	    // Walks back from the end while the character is at or below a space, so trailing control
	    // characters go too while leading blanks stay. Example: "AB \t" gives "AB"; an all-blank
	    // string gives the empty string.
	    int i = name.length() - 1;
	    char[] val = name.toCharArray();
	    while ( (i >= 0) && (val[i] <= ' ') ) {
	        i--;
	    }
	    return new String(val, 0, i + 1);
	}
	
}
