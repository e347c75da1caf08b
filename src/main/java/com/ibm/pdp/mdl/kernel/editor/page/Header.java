/*
 * Builds one lookup table that maps the fully qualified class name of an editor page to the
 * localized text that labels that page in its header. The static block below fills the table once,
 * when the class is initialized. Each value is fetched from KernelEditorLabel at that moment, so
 * the table holds finished strings rather than label keys. Pages read the table through
 * getHeadertb and look up their own runtime class name. In the pages shown here, that lookup
 * happens only for elements of the pacbase facet, where the value becomes the last substitution of
 * the entity header.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import java.util.HashMap;

/**
 * Has only static members, so nothing needs an instance. The table is complete before getHeadertb
 * can first return, because class initialization runs the static block before any static method
 * executes.
 */
public class Header {
	/**
	 * Adjacent string literals joined with + form a compile-time constant, so the compiler builds
	 * this text. The lookup table below neither reads it nor depends on it.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2015, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Keys are exact Class.getName() strings compared with equals. A page class that is renamed or
	 * moved to another package stops finding its label and gets null from get. Within this class
	 * the map is written only by the static block, which class initialization runs once.
	 */
	private static final HashMap<String, String> HEADERTB = new HashMap<String, String>();
	static {
		//---------------
		//Solution Facet
		//---------------
		//Product pages
		HEADERTB.put("com.ibm.pdp.mdl.kernel.editor.page.KernelKeywordPage", KernelEditorLabel.getString(KernelEditorLabel._KEYWORDS)); //$NON-NLS-1$
		// Keys are plain strings rather than class literals, so a page class from another package,
		// such as this explorer one, can be listed without being loaded. A misspelled name is not
		// caught at compile time and simply never matches.
		HEADERTB.put("com.ibm.pdp.explorer.editor.page.PTDocumentationPage", KernelEditorLabel.getString(KernelEditorLabel._DOC)); //$NON-NLS-1$
		// Two distinct page classes may map to the same label, since only keys must be unique;
		// here both documentation page names resolve to the _DOC text.
		HEADERTB.put("com.ibm.pdp.mdl.kernel.editor.page.DocumentationPage", KernelEditorLabel.getString(KernelEditorLabel._DOC)); //$NON-NLS-1$
		// Each getString call runs once, during class initialization, and its result is stored. A
		// later change in the label source is not seen by this table.
		HEADERTB.put("com.ibm.pdp.mdl.kernel.editor.page.FieldValueDescriptionPage", KernelEditorLabel.getString(KernelEditorLabel._DESCRIPTION)); //$NON-NLS-1$

		//----------------------------------------
		//Development Facet / PacBase Block Entity
		//----------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Every entity group starts with its overview page mapped to an empty label and then lists
		// the entity's other pages. The order of put calls has no effect on lookups, and a HashMap
		// does not keep that order when the returned map is iterated.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// Each line-type page gets its own label constant, so the headers of the DC line page and
		// the DH line page differ only through these values.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDCLinePage", KernelEditorLabel.getString(KernelEditorLabel._DCLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDHLinePage", KernelEditorLabel.getString(KernelEditorLabel._DHLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDRLinePage", KernelEditorLabel.getString(KernelEditorLabel._DRLINES)); //$NON-NLS-1$
		// Every G line page listed in this table maps to the single _GLINES label. The entity name
		// in the final header comes from the editor data, not from this table.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//----------------------------------------------
		//Development Facet / PacBase Copy Book Entity
		//----------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.CopyBookOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Entries are grouped by entity only in the source layout; the map itself is flat and
		// records nothing about which entity a page belongs to.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.CopyBookDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// The selection label is shared with the error label entity's selection page further down.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.CopyBookSelectionPage", KernelEditorLabel.getString(KernelEditorLabel._SELECTION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.CopyBookGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//----------------------------------------
		//Development Facet / PacBase DIALOG Entity
		//----------------------------------------
		//Entity pages
		//Dialog client entity
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A put with a key already present replaces the earlier value without warning. Adding a
		// page under an existing class name therefore changes that page's label instead of adding
		// a second entry.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// Complement pages of both the client and the server dialog entities map to _COMPLEMENT.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogComplementPage", KernelEditorLabel.getString(KernelEditorLabel._COMPLEMENT)); //$NON-NLS-1$
		// Only the client dialog group registers a monitors page; the server group below lists
		// definition, complement and G line pages.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogMonitorPage", KernelEditorLabel.getString(KernelEditorLabel._MONITORS)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$
		//Dialog server entity
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogServerOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Server dialog pages have class names distinct from the client ones, so each needs its
		// own entry even where the label text is the same.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogServerDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogServerComplementPage", KernelEditorLabel.getString(KernelEditorLabel._COMPLEMENT)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogServerGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Input Aid Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.InputAidOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// This page's value is the _DLINES text, the same one used by the report, data element and
		// volume D line pages. The label comes only from the constant chosen here, not from the
		// class name.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.InputAidDescriptionPage", KernelEditorLabel.getString(KernelEditorLabel._DLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.InputAidSymbolicValuePage", KernelEditorLabel.getString(KernelEditorLabel._SYMBOLIC)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.InputAidGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//-----------------------------------------------
		//Development Facet / PacBase Library Entity
		//-----------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.LibraryOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.LibraryDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// Library entities add a generation page, the only entry that uses _GENERATION.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.LibraryGenerationPage", KernelEditorLabel.getString(KernelEditorLabel._GENERATION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.LibraryGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//----------------------------------------
		//Development Facet / PacBase MACRO Entity
		//----------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.MacroOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The macro group has no definition page entry; after the overview come only the comments
		// and G line pages.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.MacroCommentPage", KernelEditorLabel.getString(KernelEditorLabel._COMMENTS)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.MacroGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Program Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ProgramOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The program's CD and CP line pages each have a distinct constant. A new line-type page
		// needs both a label constant in KernelEditorLabel and an entry here, or its lookup
		// returns null.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ProgramDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ProgramCDLinePage", KernelEditorLabel.getString(KernelEditorLabel._CDLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage", KernelEditorLabel.getString(KernelEditorLabel._CPLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ProgramGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Report Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ReportOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ReportDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// _CELINES is the same constant used by the screen and segment CE line pages, so one label
		// text serves all three.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ReportCELinePage", KernelEditorLabel.getString(KernelEditorLabel._CELINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ReportDLinePage", KernelEditorLabel.getString(KernelEditorLabel._DLINES)); //$NON-NLS-1$
		// _LLINES appears only for the report entity.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ReportLLinePage", KernelEditorLabel.getString(KernelEditorLabel._LLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ReportGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Error Label Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelSelectionPage", KernelEditorLabel.getString(KernelEditorLabel._SELECTION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//---------------------------------------------------
		//Development Facet / PacBase Screen Entity
		//-------------------------------------------------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ScreenOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ScreenDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ScreenCELinePage", KernelEditorLabel.getString(KernelEditorLabel._CELINES)); //$NON-NLS-1$
		// _CSLINES is shared by the screen and server program entities.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ScreenCSLinePage", KernelEditorLabel.getString(KernelEditorLabel._CSLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ScreenGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//-----------------------------------------------------
		//Development Facet / PacBase Server Program Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ServerOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ServerDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ServerCSLinePage", KernelEditorLabel.getString(KernelEditorLabel._CSLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.ServerGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Text Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.TextOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.TextDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// The text entity's sections page is the only entry using _SECTIONS.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.TextNewSectionPage", KernelEditorLabel.getString(KernelEditorLabel._SECTIONS)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.TextGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//---------------------------------------------------------
		//Development Facet / PacBase Metadata Aggregate Entity
		//---------------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.userentity.editor.metadataaggregate.page.MetaDataAggregateOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$

		//------------------------------------------------
		//Development Facet / PacBase Meta Entity Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.userentity.editor.metaentity.page.MetaEntityOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The metadata aggregate and user entity groups register only their overview page, so any
		// other page of those entities gets null from a lookup unless it is added here. The meta
		// entity group adds a description page.
		HEADERTB.put("com.ibm.pdp.mdl.userentity.editor.metaentity.page.MetaEntityDescriptionPage", KernelEditorLabel.getString(KernelEditorLabel._DESCRIPTION)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase User Entity Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.userentity.editor.userentity.page.UserEntityOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$

		//------------------------------------------------
		//Development Facet / PacBase DataElement Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.kernel.editor.page.DataElementOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// This group mixes packages: the overview key is under kernel.editor.page, while the
		// definition, D line and G line keys are under pacbase.editor.page. Each key must match
		// the real package of its class.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DataElementDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DataElementDLinePage", KernelEditorLabel.getString(KernelEditorLabel._DLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DataElementGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Data Aggregate Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.kernel.editor.page.DataAggregateOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The data aggregate group's remaining pages are the Segment classes; the map links them
		// to the group only by their position in this block.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.SegmentDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage", KernelEditorLabel.getString(KernelEditorLabel._CELINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.SegmentDBDComplementPage", KernelEditorLabel.getString(KernelEditorLabel._SQLCOMP)); //$NON-NLS-1$
		// _SQLCOMP and _LAL are each used by one entry only.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.SegmentLengthAddressLevelPage", KernelEditorLabel.getString(KernelEditorLabel._LAL)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.SegmentSSLinePage", KernelEditorLabel.getString(KernelEditorLabel._SSLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.SegmentGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Data Unit Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.kernel.editor.page.DataUnitOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The data unit group registers its definition page from the kernel package and its LS and
		// G line pages under DataStructure class names.
		HEADERTB.put("com.ibm.pdp.mdl.kernel.editor.page.DataUnitDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DataStructureLSLinePage", KernelEditorLabel.getString(KernelEditorLabel._LSLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DataStructureGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//------------------------------------------------
		//Development Facet / PacBase Volume Entity
		//------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.volume.editor.page.VolumeOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Volume pages live in their own volume.editor.page package, so their keys carry that
		// prefix.
		HEADERTB.put("com.ibm.pdp.mdl.volume.editor.page.VolumeDLinePage", KernelEditorLabel.getString(KernelEditorLabel._DLINES)); //$NON-NLS-1$
		HEADERTB.put("com.ibm.pdp.mdl.volume.editor.page.VolumeGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//--------------------------------------------------------------------
		//Development Facet / PacBase User Entity and MetaEntity Relationship
		//--------------------------------------------------------------------
		//Relation pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.UserEntityMetaEntityGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//----------------------------------------------------------
		//Development Facet / PacBase Dialog Communication Monitor Entity
		//----------------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogCommunicationMonitorOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The dialog communication monitor and communication monitor groups each list only an
		// overview and a definition page.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogCommunicationMonitorDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$

		//----------------------------------------------------------
		//Development Facet / PacBase Communication Monitor Entity
		//----------------------------------------------------------
		//Entity pages
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.CommunicationMonitorOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.CommunicationMonitorDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		
		//-------------------------------------
		//Development Facet / Dialog folder
		//-------------------------------------
		//Dialog Folder
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The remaining folder groups register an overview and a definition page, and some also
		// register a composition or G line page.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$

		//---------------------------------------
		//Development Facet / Common E-business
		//--------------------------------------
		//Common E-business
		//---------------------------------------
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogCommonEbusinessGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$
		
		//----------------------------------------
		//Development Facet / Generic Folder
		//----------------------------------------
		//Generic Folder
		//----------------------------------------
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.FolderOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.FolderDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// _COMPOSITION is used by the generic folder and folder view composition pages.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.FolderCompositionPage", KernelEditorLabel.getString(KernelEditorLabel._COMPOSITION)); //$NON-NLS-1$

		//-----------------------------------------
		//Development Facet / DialogFolderView
		//-----------------------------------------
		//DialogFolderView Pattern
		//-----------------------------------------
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderViewOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderViewDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// The G line page of the dialog folder view group is named FolderViewGLinePage, without a
		// Dialog prefix. The key must be spelled exactly as the class is.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.FolderViewGLinePage", KernelEditorLabel.getString(KernelEditorLabel._GLINES)); //$NON-NLS-1$

		//---------------------------------------------
		//Development Facet / Folder View
		//----------------------------------------------
		//FolderView Generic Pattern
		//----------------------------------------------
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.FolderViewOverviewPage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.FolderViewDefinitionPage", KernelEditorLabel.getString(KernelEditorLabel._DEFINITION)); //$NON-NLS-1$
		// These are the last entries added; after this the static block ends and the table is
		// complete.
		HEADERTB.put("com.ibm.pdp.mdl.pacbase.editor.page.FolderViewCompositionPage", KernelEditorLabel.getString(KernelEditorLabel._COMPOSITION)); //$NON-NLS-1$
	}


	/**
	 * Return the headers table
	 * 
	 * @return map containing the headers table
	 */
	public static HashMap<String, String> getHeadertb() {
		// Returns the field itself, not a copy, so a caller's put or remove changes what every
		// page reads afterwards. A get for an unregistered class name returns null.
		return HEADERTB;
	}
}
