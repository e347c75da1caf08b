package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.ServerDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A PacBase Server editor OverviewPage.
 */
public class ServerOverviewPage extends AbstractKernelOverviewPage {

	/**
	 * Holds the UI part ID.
	 */
	public static final String _PAGE_ID = ServerOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Server detail section. 
	 */
	public ServerDetailSection _serverDetailSection;

	/**
	 * Library calls edit section.
	 */
	public LibraryCallEditSection _libraryCallEditSection;

	/**
	 * CS line detail section.
	 */
	public CSLineDetailSection _csLineDetailSection;

	/**
	 * CPLine detail section.
	 */
	public CPLineDetailSection _cpLineDetailSection;

	/**
	 * GLine detail section. 
	 */
	public GLineDetailSection _gLineDetailSection;

	/**
	 * GenerationHeaderEdit edit section.
	 */
	public GenerationHeaderEditSection _generationHeaderEditSection;

	/**
	 * Constructor 
	 *
	 * @param editorData The editor data holder object
	 */
	public ServerOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * A server that has a generation header uses the derive help context. Every other case gets
	 * the server overview help.
	 *
	 * @return The help context identifier
	 */
	protected String getContextId() {
		if (getGenerationHeader() != null) {
			return "com.ibm.pdp.doc.cshelp.Derive_Overview"; //$NON-NLS-1$
		}
		return "com.ibm.pdp.doc.cshelp.Server_Overview"; //$NON-NLS-1$
	}

	/**
	 * The generation header of the edited server, or null (also for any other radical object).
	 */
	private PacGenerationHeader getGenerationHeader() {
		if (_editorData != null) {
			RadicalEntity re = _editorData.getRadicalObject();
			if (re instanceof PacServer) {
				return ((PacServer) re).getGenerationHeader();
			}
		}
		return null;
	}

	/**
	 * Creates all sections.
	 *
	 * @param editorData The editor data holder object
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);

		// A server with a generation header only shows the generation header section, like the
		// editor, which then adds no line pages; as for a dialog server, even the detail section
		// exists only without a header. createSpecificSectionControls repeats this test, and both
		// must agree.
		if (getGenerationHeader() == null) {
			_serverDetailSection = new ServerDetailSection(editorData);
			registerSection(_serverDetailSection);

			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);

			_csLineDetailSection = new CSLineDetailSection(editorData);
			registerSection(_csLineDetailSection);

			_cpLineDetailSection = new CPLineDetailSection(editorData);
			registerSection(_cpLineDetailSection);

			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		} else {
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}

		// Kernel sections are registered last, after the server ones.
		createKernelSections(editorData);
	}

	/**
	 * This methods creates the Controls for all the Sections.
	 *
	 * @param parent The parent Composite
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		Control section;

		// With a header, the left group holds just the keyword section.
		if (getGenerationHeader() == null) {
			// Server detail section, parent is left Group
			section = _serverDetailSection.createControl(_leftGroup);
			_serverDetailSection.setGridData(section);
		}

		// Set before the keyword and kernel section controls are created.
		_generalEditSection.setLabelTextLimit(36);

		// keyword detail section, parent is left Group
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);

		// The right group receives either the line sections or only the generation header section.
		if (getGenerationHeader() == null) {
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);

			section = _csLineDetailSection.createControl(_rightGroup);
			_csLineDetailSection.setGridData(section);

			section = _cpLineDetailSection.createControl(_rightGroup);
			_cpLineDetailSection.setGridData(section);

			section = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(section);
		} else {
			section = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(section);
		}

		// Kernel section controls come last, matching the registration order in createSections.
		createKernelSectionControls(parent, true);
	}
}
