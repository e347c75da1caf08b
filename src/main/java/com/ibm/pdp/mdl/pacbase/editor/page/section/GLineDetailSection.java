/*
 * Shows the G lines of the entity open in the editor as rows of an icon and a hyperlink, and sends
 * the user to the editor's own G line page. getListOfLinks asks getGLines for the entity's line
 * groups, each tagged "gc", "ge", "gg" or "go", and builds one icon and one link per line, storing
 * the line on its link. The "more" button and every link activation both pick the target page from
 * the editor's class, using the same editor-to-page mapping written twice, in handleButtonSelected
 * and getPageId. gType is shared state, rewritten for each group while the links are built.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.DataAggregateFlatEditor;
import com.ibm.pdp.mdl.kernel.editor.DataElementFlatEditor;
import com.ibm.pdp.mdl.kernel.editor.DataUnitFlatEditor;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacRadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.editor.BlockBaseFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.CommunicationMonitorFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.CopyBookFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.DialogCommunicationMonitorFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.DialogFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.DialogFolderFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.DialogFolderViewFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.DialogServerFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.FolderFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.FolderViewFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.InputAidFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.LibraryFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.MacroFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.PacErrorLabelFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.ProgramFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.ReportFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.ScreenFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.ServerFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.TextFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.CopyBookGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DataStructureGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommonEbusinessGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.LibraryGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.MacroGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.TextGLinePage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Detail section for gLines.
 */
public class GLineDetailSection
	extends AbstractDetailSection
	implements IHyperlinkListener
{
	public static final String   copyright         = "Licensed Materials - Property of Sample Vendor\n5725-H03\n(C) Copyright Sample Vendor Ltd. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd."; //$NON-NLS-1$
	/**
	 * Set in getListOfLinks to each group's tag before that group's lines are walked, so
	 * afterwards it holds the last group's tag even when that group is empty; for a data element
	 * it ends as "ge". It stays unchanged when there are no groups.
	 */
	public String                gType             = "";
	/** labelProvider*/
	private GLineLabelProvider   _labelProvider;
	
	/**
	 * Pairs a G line tag with the list of lines from the entity. The list is raw, so
	 * getListOfLinks checks each element's type before showing it.
	 */
	class SuperGLine {

		String type;
		List   lines;
		
		/**
		 * Keeps the given list reference itself, so the section reads the entity's current lines
		 * rather than a snapshot.
		 */
		public SuperGLine(String type, List lines) {
			this.type = type;
			this.lines = lines;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public List getLines() {
			return lines;
		}
		public void setLines(List lines) {
			this.lines = lines;
		}
		
		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param editorData The edition context.
	 */
	public GLineDetailSection(PTEditorData editorData) {
		super(editorData);
		// One label provider serves every link: its image, its text with and without the tag, and
		// its accessibility data.
		_labelProvider = new GLineLabelProvider(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_SECTION_HEADER));
		// The description takes one argument, the display type of the edited entity under the
		// "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = { editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_SECTION_DESCRIPTION, array));
	}

	/** 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the "more" button is handled here. The instanceof tests run in order and the first
		// match wins, so a subclass listed after its superclass would never reach its own branch.
		// Several editors share a page: Screen uses the dialog page, Server the dialog server
		// page, and the communication monitor and folder editors the common e-business page. An
		// editor matching no branch is left on its current page.
		if (e.widget == _pbMore) {  
			PTFlatEditor lEditor = getPage().getEditor();
			if (lEditor instanceof DataElementFlatEditor) {
				lEditor.setPage(DataElementGLinePage._PAGE_ID);
			} else if (lEditor instanceof DataAggregateFlatEditor) {
				lEditor.setPage(SegmentGLinePage._PAGE_ID);
			} else if (lEditor instanceof DataUnitFlatEditor) {
				lEditor.setPage(DataStructureGLinePage._PAGE_ID);
			} else if (lEditor instanceof ProgramFlatEditor) {
				lEditor.setPage(ProgramGLinePage._PAGE_ID);  
			} else if (lEditor instanceof MacroFlatEditor) { 
				lEditor.setPage(MacroGLinePage._PAGE_ID);  
			} else if (lEditor instanceof ReportFlatEditor) {
				lEditor.setPage(ReportGLinePage._PAGE_ID);
			} else if (lEditor instanceof LibraryFlatEditor) {
				lEditor.setPage(LibraryGLinePage._PAGE_ID);
			} else if (lEditor instanceof BlockBaseFlatEditor) {
				lEditor.setPage(BlockBaseGLinePage._PAGE_ID);
			} else if (lEditor instanceof DialogFlatEditor) {
				lEditor.setPage(DialogGLinePage._PAGE_ID);
			} else if (lEditor instanceof ScreenFlatEditor) {
				lEditor.setPage(DialogGLinePage._PAGE_ID);
			} else if (lEditor instanceof TextFlatEditor) {
				lEditor.setPage(TextGLinePage._PAGE_ID);
			} else if (lEditor instanceof DialogServerFlatEditor) {
				lEditor.setPage(DialogServerGLinePage._PAGE_ID);
			} else if (lEditor instanceof ServerFlatEditor) {
				lEditor.setPage(DialogServerGLinePage._PAGE_ID);
			} else if (lEditor instanceof InputAidFlatEditor) {
				lEditor.setPage(InputAidGLinePage._PAGE_ID);
			} else if (lEditor instanceof PacErrorLabelFlatEditor) {
				lEditor.setPage(PacErrorLabelGLinePage._PAGE_ID);
			} else if (lEditor instanceof CopyBookFlatEditor) {
				lEditor.setPage(CopyBookGLinePage._PAGE_ID);
			} else if (lEditor instanceof DialogCommunicationMonitorFlatEditor) {
				lEditor.setPage(DialogCommonEbusinessGLinePage._PAGE_ID);
			} else if (lEditor instanceof CommunicationMonitorFlatEditor) {
				lEditor.setPage(DialogCommonEbusinessGLinePage._PAGE_ID);
			} else if (lEditor instanceof DialogFolderFlatEditor) {
				lEditor.setPage(DialogCommonEbusinessGLinePage._PAGE_ID);
			} else if (lEditor instanceof DialogFolderViewFlatEditor) {
				lEditor.setPage(FolderViewGLinePage._PAGE_ID);
			} else if (lEditor instanceof FolderFlatEditor) {
				lEditor.setPage(DialogCommonEbusinessGLinePage._PAGE_ID);
			} else if (lEditor instanceof FolderViewFlatEditor) {
				lEditor.setPage(FolderViewGLinePage._PAGE_ID);
			}
		}
	}
	
	/** Creates an icon and a hyperlink for each gLine.
	 * @param composite the linkComposite
	 * @return the number of links
	 */
	protected int getListOfLinks(Composite composite)
	{
		//construction of label
		int 			listSize		= 0;
		// getGLines returns an empty list, never null, when the entity matches none of its types,
		// which leads to the else branch below.
		List<SuperGLine> gLines	= null;
		gLines = getGLines();
		if (null != gLines && gLines.size() > 0) {
			for (int i = 0; i < gLines.size(); i++) {
				
				// Groups come in the order getGLines added them, so links show in gc, ge, gg, go
				// order, with only the groups that entity type has.
				SuperGLine superGLine = gLines.get(i);
				String type = superGLine.getType();
				gType = type;
				List     gLineList = superGLine.getLines();
				for (int j = 0; j < gLineList.size(); j++) {
					// The count goes up for every element, before the type checks, so an element
					// that is neither line type still counts but gets no widgets. For a data
					// element with 2 GC and 1 GE lines the result is 3.
					listSize++;
					
					// The input aid line type is tested first and cast on its own so that the
					// label provider is called with that exact type; the widgets built are the
					// same as in the plain G line branch.
					if (gLineList.get(j) instanceof PacInputAidGLine) {
	
						PacInputAidGLine lGLine  = (PacInputAidGLine) gLineList.get(j);
	
						// Each shown line adds two widgets to the link composite, in this order:
						// an image-only label, then the link.
						Label lIconLabel = fWf.createLabel(_linkComposite, "");
						lIconLabel.setImage(_labelProvider.getImage(lGLine));
	
						// The visible link text takes the group tag, while the tooltip below uses
						// the single-argument text without it.
						LinkLabel lLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(lGLine,type));
						fWf.turnIntoHyperlink(lLink, this);
	
						lLink.setToolTipText(_labelProvider.getText(lGLine));
	
						// The line object rides on the link so that whoever handles the activation
						// can tell which line was clicked.
						lLink.setData(lGLine);
						// Accessibility information is built from the link and this section's
						// header text.
						_labelProvider.getAccessibility(lLink, getHeaderText());
						
					} else {
						
						if (gLineList.get(j) instanceof PacGLine) {
	
							PacGLine lGLine  = (PacGLine) gLineList.get(j);
		
							Label lIconLabel = fWf.createLabel(_linkComposite, "");
							lIconLabel.setImage(_labelProvider.getImage(lGLine));
		
							LinkLabel lLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(lGLine,type));
							fWf.turnIntoHyperlink(lLink, this);
		
							lLink.setToolTipText(_labelProvider.getText(lGLine));
		
							lLink.setData(lGLine);
							_labelProvider.getAccessibility(lLink, getHeaderText());
						}
					}
				}
			}
		} else {
			// With no groups at all, a single blank label goes into the composite and the method
			// returns 0.
			fWf.createLabel(_linkComposite, "");
		}
		return listSize;
	}
	
	/** Returns the gLine page id matching the editor.
	 * @return the pageId
	 */
	protected String getPageId()
	{
		// Same mapping as in handleButtonSelected. Keep the two in step when an editor or page is
		// added. Editors outside the mapping get the empty string.
		PTFlatEditor lEditor = getPage().getEditor();
		if (lEditor instanceof DataElementFlatEditor) {
			return DataElementGLinePage._PAGE_ID;
		} else if (lEditor instanceof DataAggregateFlatEditor) {
			return SegmentGLinePage._PAGE_ID;
		} else if (lEditor instanceof DataUnitFlatEditor) {
			return DataStructureGLinePage._PAGE_ID;
		} else if (lEditor instanceof ProgramFlatEditor) {
			return ProgramGLinePage._PAGE_ID;
		} else if (lEditor instanceof MacroFlatEditor) {
			return MacroGLinePage._PAGE_ID;
		} else if (lEditor instanceof ReportFlatEditor) {
			return ReportGLinePage._PAGE_ID;
		} else if (lEditor instanceof LibraryFlatEditor) {
			return LibraryGLinePage._PAGE_ID;
		} else if (lEditor instanceof BlockBaseFlatEditor) {
			return BlockBaseGLinePage._PAGE_ID;
		} else if (lEditor instanceof DialogFlatEditor) {
			return DialogGLinePage._PAGE_ID;
		} else if (lEditor instanceof ScreenFlatEditor) {
			return DialogGLinePage._PAGE_ID;
		} else if (lEditor instanceof TextFlatEditor) {
			return TextGLinePage._PAGE_ID;
		} else if (lEditor instanceof DialogServerFlatEditor) {
			return DialogServerGLinePage._PAGE_ID;
		} else if (lEditor instanceof ServerFlatEditor) {
			return DialogServerGLinePage._PAGE_ID;
		} else if (lEditor instanceof InputAidFlatEditor) {
			return InputAidGLinePage._PAGE_ID;
		} else if (lEditor instanceof PacErrorLabelFlatEditor) {
			return PacErrorLabelGLinePage._PAGE_ID;
		} else if (lEditor instanceof CopyBookFlatEditor) {
			return CopyBookGLinePage._PAGE_ID;
		} else if (lEditor instanceof DialogCommunicationMonitorFlatEditor) {
			return DialogCommonEbusinessGLinePage._PAGE_ID;
		} else if (lEditor instanceof CommunicationMonitorFlatEditor) {
			return DialogCommonEbusinessGLinePage._PAGE_ID;
		} else if (lEditor instanceof DialogFolderFlatEditor) {
			return DialogCommonEbusinessGLinePage._PAGE_ID;
		} else if (lEditor instanceof DialogFolderViewFlatEditor) {
			return FolderViewGLinePage._PAGE_ID;
		} else if (lEditor instanceof FolderFlatEditor) {
			return DialogCommonEbusinessGLinePage._PAGE_ID;
		} else if (lEditor instanceof FolderViewFlatEditor) {
			return FolderViewGLinePage._PAGE_ID;
		}
		return "";
	}
	
	/**
	 * Demand of gLines from element to display
	 * @return the gLines
	 */
	private List<SuperGLine> getGLines() {
		
		// These placeholder lists are replaced by the entity's own lists in whichever branch
		// matches. Only sglLines is returned.
		List linesGC = new ArrayList();
		List linesGE = new ArrayList();
		List linesGG = new ArrayList();
		List linesGO = new ArrayList();
		List<SuperGLine> sglLines = new ArrayList<SuperGLine>();
		
		
		// A data element, segment or data structure is a kernel entity that keeps its G lines in
		// its pacbase extension.
		Object lPacObject = _eRadicalObject;
		// If several extensions are PacRadicalEntity, the last one wins. With none, lPacObject
		// stays the entity itself. The next three checks use lPacObject, and every later check
		// uses _eRadicalObject. Example: a program with no such extension fails the three data
		// checks and then matches the program branch.
		for (Object lExtension : _eRadicalObject.getExtensions()) {
			if (lExtension instanceof PacRadicalEntity) lPacObject = lExtension;
		}
		// Data Element
		if (lPacObject instanceof PacDataElement)
		{
			// A data element gives two groups, GC then GE, even when either list is empty; each
			// empty group still sets gType but adds no links.
			linesGC = ((PacDataElement) lPacObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGE = ((PacDataElement) lPacObject).getGELines();
			sglLines.add(new SuperGLine("ge", linesGE));
			
			return sglLines;
		}
		// Data Aggregate
		if (lPacObject instanceof PacDataAggregate)
		{
			// A segment is the only data entity with all four groups: GC, GE, GG, GO.
			linesGC = ((PacDataAggregate) lPacObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGE = ((PacDataAggregate) lPacObject).getGELines();
			sglLines.add(new SuperGLine("ge", linesGE));
			linesGG = ((PacDataAggregate) lPacObject).getGGLines();
			sglLines.add(new SuperGLine("gg", linesGG));
			linesGO = ((PacDataAggregate) lPacObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		// Data Unit
		if (lPacObject instanceof PacDataUnit)
		{
			// A data structure gives the same two groups as a data element.
			linesGC = ((PacDataUnit) lPacObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGE = ((PacDataUnit) lPacObject).getGELines();
			sglLines.add(new SuperGLine("ge", linesGE));
			
			return sglLines;
		}
		
		// Program
		else if (_eRadicalObject instanceof PacProgram)
		{
			// A program has GC, GE and GO lines but no GG group.
			linesGC = ((PacProgram) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGE = ((PacProgram) _eRadicalObject).getGELines();
			sglLines.add(new SuperGLine("ge", linesGE));
			linesGO = ((PacProgram) _eRadicalObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		//Macro
				else if (_eRadicalObject instanceof PacMacro)
		{
			// A macro gives GC and GE only.
			linesGC = ((PacMacro) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGE = ((PacMacro) _eRadicalObject).getGELines();
			sglLines.add(new SuperGLine("ge", linesGE));
			
			return sglLines;
		}
		// Report
		else if (_eRadicalObject instanceof PacReport)
		{
			// A report gives only its GC group.
			linesGC = ((PacReport) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			
			return sglLines;
		}
		
		// Library
		else if (_eRadicalObject instanceof PacLibrary)
		{
			// A library gives GC then GO.
			linesGC = ((PacLibrary) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGO = ((PacLibrary) _eRadicalObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		
		// Block base
		else if (_eRadicalObject instanceof PacBlockBase)
		{
			// A block base gives GC, GG and GO, without GE.
			linesGC = ((PacBlockBase) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGG = ((PacBlockBase) _eRadicalObject).getGGLines();
			sglLines.add(new SuperGLine("gg", linesGG));
			linesGO = ((PacBlockBase) _eRadicalObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		// Dialog & Screen
		else if (_eRadicalObject instanceof PacAbstractDialog)
		{
			// The shared dialog type covers dialogs and screens, giving all four groups.
			linesGC = ((PacAbstractDialog) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGE = ((PacAbstractDialog) _eRadicalObject).getGELines();
			sglLines.add(new SuperGLine("ge", linesGE));
			linesGG = ((PacAbstractDialog) _eRadicalObject).getGGLines();
			sglLines.add(new SuperGLine("gg", linesGG));
			linesGO = ((PacAbstractDialog) _eRadicalObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		// Text
		else if (_eRadicalObject instanceof PacText)
		{
			// A text gives only GC lines.
			linesGC = ((PacText) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			
			return sglLines;
		}
		// Server & Dialog Server
		else if (_eRadicalObject instanceof PacAbstractDialogServer)
		{
			// The shared server type covers servers and dialog servers, again with all four
			// groups.
			linesGC = ((PacAbstractDialogServer) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGE = ((PacAbstractDialogServer) _eRadicalObject).getGELines();
			sglLines.add(new SuperGLine("ge", linesGE));
			linesGG = ((PacAbstractDialogServer) _eRadicalObject).getGGLines();
			sglLines.add(new SuperGLine("gg", linesGG));
			linesGO = ((PacAbstractDialogServer) _eRadicalObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		// InputAid
		else if (_eRadicalObject instanceof PacInputAid)
		{
			// An input aid gives only GC lines. Its elements may be PacInputAidGLine, which
			// getListOfLinks handles first.
			linesGC = ((PacInputAid) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			
			return sglLines;
		}
		// ErrorLabel
		else if (_eRadicalObject instanceof PacErrorLabel)
		{
			// An error label gives only GC lines.
			linesGC = ((PacErrorLabel) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			
			return sglLines;
		}
		// Copybook
		else if (_eRadicalObject instanceof PacCopybook)
		{
			// A copybook gives only GC lines.
			linesGC = ((PacCopybook) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			
			return sglLines;
		}
		// Communication Monitor
		else if (_eRadicalObject instanceof PacAbstractDialogCommunicationMonitor)
		{
			// A communication monitor gives GC then GO.
			linesGC = ((PacAbstractDialogCommunicationMonitor) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGO = ((PacAbstractDialogCommunicationMonitor) _eRadicalObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		// Folder
		else if (_eRadicalObject instanceof PacAbstractDialogFolder)
		{
			// A folder gives GC then GO.
			linesGC = ((PacAbstractDialogFolder) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			linesGO = ((PacAbstractDialogFolder) _eRadicalObject).getGOLines();
			sglLines.add(new SuperGLine("go", linesGO));
			
			return sglLines;
		}
		// Folder View
		else if (_eRadicalObject instanceof PacAbstractDialogFolderView)
		{
			// A folder view gives only GC lines.
			linesGC = ((PacAbstractDialogFolderView) _eRadicalObject).getGCLines();
			sglLines.add(new SuperGLine("gc", linesGC));
			
			return sglLines;
		}
		
		// An entity matching no branch gives an empty list, so the section shows a single blank
		// label.
		return sglLines;
	}
	
	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	public void linkActivated(Control linkLabel)
	{
		// The inherited link listener runs first and gets the activated link, whose data holds the
		// clicked line. Only after it returns does the editor switch to the G line page.
		_linkListener.linkActivated(linkLabel);

		PTFlatEditor lEditor = getPage().getEditor();
		// The page comes from getPageId, so an editor outside the mapping is passed the empty
		// string here.
		lEditor.setPage(getPageId());
	}
}
