/*
 * Edits the text sections of a text entity inside a form page, using a two-character section-code
 * field and a source viewer whose document holds the source of the selected section. Selecting
 * exactly one section in the page's table loads its code and source into these widgets. Edits flow
 * back to the model through setCommand on focus loss, after text modifications, pastes,
 * find/replace and applied completions. The viewer draws rulers at columns 2 and 62, underlines
 * references that match a link pattern so a double-click can open the referenced entity, and
 * offers content assist that proposes '@' types and then element codes of the chosen type. When
 * _isBasicTextEditor is false, each modification is re-laid out into fixed columns: a 2-character
 * skip field, a 60-character content field and a trailing reference field.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.pdp.explorer.editor.IPTStorageEditorInput;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.plugin.IPTServerContributor;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.action.TextEditorCopyAction;
import com.ibm.pdp.mdl.kernel.action.TextEditorCutAction;
import com.ibm.pdp.mdl.kernel.action.TextEditorPasteAction;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.link.design.Util;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.lal.util.LengthAndPositionVisitor;
import com.ibm.pdp.mdl.pacbase.util.PacTextSectionLinkUtil;
import com.ibm.pdp.pacbase.util.PacTextLinkManager;
import com.ibm.pdp.pacbase.util.segment.GenericPacbaseSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.MarginPainter;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionListenerExtension;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension6;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.texteditor.FindReplaceAction;

/**
 * Shows one section at a time through _currentTextSection. The document, the _initialText snapshot
 * and currOffset are shared by the modification, refresh and completion paths, so any change to
 * one of them must keep the others consistent.
 */
public class TextSourceSection extends PTFlatPageSection {
	
	public static final String  copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2015, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Used to reset the skip, content and reference fields in updateText, so that a line scoped as
	 * end-of-document is rebuilt from empty fields.
	 */
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	/**
	 * Platform line separator. updateText and formatNewText split and join lines with it, and
	 * lengthEOL subtracts its length when cutting a separator off the end of a line.
	 */
	private static String EOL = System.getProperty("line.separator"); //$NON-NLS-1$
	/**
	 * When a single tab is inserted with nothing replaced, updateText returns before any
	 * re-layout.
	 */
	private static String TAB = "\t"; //$NON-NLS-1$
 
	/**
	 * Set from the radical object by synchronize, and from the owner of the selected entity by
	 * handleTableSelectionChanged. linkSelected reads its location, project and package to resolve
	 * references.
	 */
	private PacText _eLocalObject;
	/**
	 * Null when the table selection is not exactly one section owned by a text entity.
	 * synchronizeCurrentSection and refresh do nothing model-related in that case.
	 */
	private PacTextSection _currentTextSection;
	
	protected SourceViewer _sourceViewer;
	protected SourceViewerConfiguration _configuration;
	/**
	 * Created lazily by getContentAssistant, and only when the editor data is editable.
	 * getProposals reads its isActive flag.
	 */
	EntityContentAssistProcessor _assistProcessor;
	protected Document _document = new Document(""); //$NON-NLS-1$
	/**
	 * Holds the document text as it was just before the latest change, captured by a document
	 * listener. The offsets of an ExtendedModifyEvent refer to this text, because the document
	 * already holds the new text when updateText runs.
	 */
	protected String _initialText = ""; //$NON-NLS-1$
	
	/**
	 * Input for the section code, limited to two characters.
	 */
	private Text _txtSectionCode;	
	
	public TextSourceSection (PTEditorData editorData) {
		super(editorData);
		// Must run before anything reads _eLocalObject, because it casts the radical object loaded
		// by the superclass.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_TABTEXT));
		PTFacet pacbase = PTModelManager.getFacet("pacbase");
		// The description is parameterised with the display type of the edited element for the
		// "pacbase" facet.
		String [] parms = {editorData.getDisplayType(pacbase)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_SECTION_DESCRIPTION, parms));
	}
	
	public void synchronize (){
		super.synchronize();
		// Assumes the radical object is a PacText. Any other type makes this cast throw
		// ClassCastException.
		_eLocalObject = (PacText)_eRadicalObject;
	}
	
	/**
	 * Lays out a two-column grid with the label and code field on the first row, then the viewer
	 * group spanning both columns. createSourceViewer must run before the listener, setDocument
	 * and configure calls below, because those use the viewer it builds.
	 */
	protected Composite createClient (Composite parent) {
		parent = fWf.createComposite(parent);
		_mainComposite = parent;
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		parent.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);	
		parent.setLayoutData(gridData);
		
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_CODE));
		_txtSectionCode = createText(_mainComposite, 1);
		// The limit of two characters matches the two-character section code written back by
		// handleFocusLost and synchronizeCurrentSection.
		_txtSectionCode.setTextLimit(2);
		gridData = new GridData(GridData.BEGINNING, GridData.BEGINNING, true, true);
		gridData.widthHint = 40;	
		_txtSectionCode.setLayoutData(gridData);
		addFocusListener(_txtSectionCode);
		
		createSourceViewer(parent);		
		// Fires before every change made through the document, including set and replace calls
		// inside this class, so _initialText holds the pre-change text whenever updateText runs.
		_document.addDocumentListener(new IDocumentListener(){
			public void	documentChanged(DocumentEvent event) {

			}
			public void	documentAboutToBeChanged(DocumentEvent event) {
				_initialText = _document.get();
				
			}
		});
		_sourceViewer.setDocument(_document);		
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		_sourceViewer.getControl().setLayoutData(gridData);	
		// configure installs the presentation reconciler and content assistant built in
		// createSourceViewer. Without this call, neither link underlining nor proposals appear.
		_sourceViewer.configure(_configuration);
		
		/* Pb size of pane */
		parent.addListener(SWT.Activate, new Listener(){
		    public void	handleEvent (Event event) {
		    	resizeSourceView();
		    }
		});
		
		// Both page activation and page resize recompute the viewer height, so the viewer follows
		// the page size.
		getPage().getPageControl().addListener(SWT.Resize, new Listener(){
		    public void	handleEvent (Event event) {
		    	resizeSourceView();
		    }
		});
		
		fWf.paintBordersFor(parent);
		
		return parent;
	}
	
	/**
	 * Issues a set command only for a field whose widget value differs from the model, so repeated
	 * calls after a change add no extra commands. Does nothing when no section is selected.
	 */
	protected void synchronizeCurrentSection () {
		if (_currentTextSection != null && !_document.get().equals(_currentTextSection.getSource())) {
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacTextSection_Source();
			setCommand(_currentTextSection, feature, _document.get());
		}
		if (_currentTextSection != null && !_txtSectionCode.getText().equals(_currentTextSection.getSectionCode())) {
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacTextSection_SectionCode();
			setCommand(_currentTextSection, feature, _txtSectionCode.getText());
		}		
	}
	
	/**
	 * Returns the sections feature of the text entity, or null when the radical object is not a
	 * PacText.
	 */
	protected EStructuralFeature getFeature () {
		EStructuralFeature feature = null;
		if (_eRadicalObject instanceof PacText) {
			feature = PacbasePackage.eINSTANCE.getPacText_Sections();
		}
		return feature;
	}
	
	/**
	 * Guarded by _inFocusLost so that nested focus events do nothing. The trimmed code is compared
	 * with the stored code, with null counted as an empty string. A change is written as a command
	 * and the page sections are refreshed. This requires _currentTextSection to be set whenever
	 * the code field can lose focus.
	 */
	protected void handleFocusLost (FocusEvent e) {
		if (_inFocusLost) return;
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;

		String newText = null;

		if (e.widget == _txtSectionCode) {
			newText = _txtSectionCode.getText().trim();
			if (!newText.equals(convertNull(_currentTextSection.getSectionCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacTextSection_SectionCode();
				value = new String(newText);
			}
		}
		if (feature != null) {
			setCommand(_currentTextSection, feature, value);
			// The page sections are refreshed after a code change so that other sections of the
			// page reflect the new code.
			if (feature == PacbasePackage.eINSTANCE.getPacTextSection_SectionCode()) getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}
	
	/**
	 * A single selected element expands the section, and any other selection collapses it. Only an
	 * Entity whose owner is a PacText becomes the current section. The cast that follows assumes
	 * such an entity is a PacTextSection. Null code and source are shown as empty strings.
	 */
	protected void handleTableSelectionChanged (SelectionChangedEvent e) {

		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		boolean collapsed = true;
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();

			collapsed = false;
		}
		setCollapsed(collapsed);
		if (!collapsed) {
			getPage().refreshScrollThumb();
		}		
		if (selectedObject instanceof Entity && ((Entity)selectedObject).getOwner() instanceof PacText) {
			_eLocalObject = (PacText)((Entity)selectedObject).getOwner();
		}
		else {
			_eLocalObject = null;
		}
		if (_eLocalObject != null) {
			_currentTextSection = (PacTextSection)selectedObject;
			_txtSectionCode.setText(_currentTextSection.getSectionCode() ==null ? "" : _currentTextSection.getSectionCode());			
			_document.set(_currentTextSection.getSource()== null ? "" : _currentTextSection.getSource());
		}
		else {
			_currentTextSection =  null;
			_document.set(""); //$NON-NLS-1$
		}
		// refresh reloads the document from the model and re-enables or collapses the section to
		// match the new selection.
		refresh();
		
	}
	
	/**
	 * Saves the caret offset, clears the element cache and reloads the document from the model's
	 * stored source, so the viewer shows what the model holds. It then syncs the code field,
	 * enables the widgets only when a section is selected and restores the selection. Exceptions
	 * thrown while restoring a selection that no longer fits the text are swallowed.
	 */
	public void refresh () {
		int currentOffet = 0;
		TextSelection selection = (TextSelection)_sourceViewer.getSelection();
		if (selection != null) {
			currentOffet = selection.getOffset();
		}
		
		clearCache();
		if (_currentTextSection != null) {
			_document.set(getSectionText());
		}
		// Here the document already equals the section text, so updateSource finds no difference
		// and does not set it again.
		if (_currentTextSection instanceof PacTextSection) {
			updateSectionCode();
			updateSource(getSectionText());
		}			
		enable(_currentTextSection instanceof PacTextSection);
		if (_currentTextSection == null) {
			setCollapsed(true);
		}
		// Basic mode restores the caret at the offset saved above. The other mode uses currOffset,
		// which updateText and applied completions record after re-laying out the text.
		if (_isBasicTextEditor) {
			try	{
				if (selection != null) {
					_sourceViewer.setSelection(selection, true);
				}
				_sourceViewer.setSelectedRange(currentOffet, 0);
			}
			catch (Exception e) {
				
			}			
		}
		else {
			try	{
				if (selection != null) {
					_sourceViewer.setSelection(selection, true);
				}
				_sourceViewer.setSelectedRange(currOffset, 0);
			}
			catch (Exception e) {
				
			}
		}	
	}

	/**
	 * Writes the model code into the field only when it differs, which avoids needless modify
	 * events. When no section is current, the field is cleared.
	 */
	private void updateSectionCode () {
		if (_txtSectionCode != null) {
			String txt = _currentTextSection == null ? "" :  convertNull(_currentTextSection.getSectionCode());
			if (!txt.equals( _txtSectionCode.getText()) ) {			
				_txtSectionCode.setText(txt);
			}
		}
	}
	
	/**
	 * Sets the document only when the text differs, so no extra document change events fire when
	 * the text is unchanged.
	 */
	private void updateSource (String source) {
		if (_document != null && !source.equals(_document.get())) {
			_document.set(source);
		}
	}

	public void setFocus () {
		super.setFocus();		
	}
		
	/** Only for basic editor */
	private void updateBasicText (ExtendedModifyEvent event) {
		// In basic mode every widget modification writes the whole document and the code field
		// straight to the model, with no column re-layout.
		synchronizeCurrentSection();
	}
	
	/**
	 * Re-lays out the changed line after a widget modification when not in basic mode. It derives
	 * the inserted text from the document, then scopes the affected line in _initialText. It
	 * splits that line into skip, content and reference fields and applies the change to the field
	 * whose column range contains the change point. The result goes to formatNewText. Finally it
	 * puts the caret just after the inserted text and records that offset in currOffset.
	 */
	private void updateText (ExtendedModifyEvent event) {
		int lengthEOL =  EOL.length();
		int startSel = event.start;
		String selectedText = event.replacedText;
		int selLenght = selectedText.length();
		int endSel = startSel + selLenght; 
		// The inserted text is read from the event start up to the caret. This assumes the caret
		// sits at the end of what was just inserted, as it does after typing or pasting.
		currOffset =  _sourceViewer.getSelectedRange().x;
		String textToInsert = _document.get().substring(startSel, currOffset);
		/* Indentation does not need any update */
		if (startSel == endSel && selLenght == 0 && textToInsert.equals(TAB)) return;
		/* Keep the modified line and a context (before and after) */
		int startLine = 0;
		// startLine and endLine bound the old line or lines being rebuilt. Everything before
		// startLine and after endLine is copied unchanged.
		int endLine = 0;
		boolean endDocument =  false;
		/* Define modified line scope */
		if (_initialText.length() == startSel) endDocument = true;
		// A change that starts exactly at the end of the old text collapses the scope to a point.
		// The fields then stay empty, and the line is built only from what was typed.
		if (endDocument) {
			startLine = startSel;
			endLine = startSel;
		}
		else {
			// Util is the imported helper from the link design package, not the static methods of
			// this class.
			startLine = Util.getLineStartOffset(_initialText, startSel);
			/* An inserted line break extends the scope to the following line */ 		
			if (!textToInsert.equals(EOL)) {
				// A normal edit ends the scope at the end of the current line, just past its
				// separator. An inserted line break extends the scope to the end of the following
				// line, so both halves of the split are rebuilt.
				endLine = Util.getLineEndOffset(_initialText, startSel);
			}
			else {
				endLine =  Util.getLineEndOffset(_initialText, endSel + lengthEOL);
			}		
		}
		// Old text after the scope. It is appended unchanged after the rebuilt line.
		String documentAfter = _initialText.substring(endLine);
		// When the replaced range runs past the scoped line end, the scope is extended to the line
		// holding the end of the selection, and documentAfter restarts right after the replaced
		// range.
		if (endLine < endSel) { // selection goes beyond the modified line
			if (!textToInsert.equals(EOL)) {
				endLine = Util.getLineEndOffset(_initialText, endSel);
				documentAfter = _initialText.substring(endSel);
			}
			else {
				endLine =  Util.getLineEndOffset(_initialText, endSel + lengthEOL);
				documentAfter = _initialText.substring(endSel + lengthEOL);
			}
		}	
		// A scope ending at the end of the replaced range, or one character past it, is handled
		// like the end-of-document case, so the line fields are left empty.
		if (endLine == endSel + 1  || endLine == endSel ) {
			endDocument =  true;
		}	
		// Old text before the first scoped line. It is prepended unchanged.
		String documentBefore = _initialText.substring(0, startLine);
		String skip = EMPTY_STRING;
		String content = EMPTY_STRING;
		String linkrub = EMPTY_STRING;		
		String contentBefore  = EMPTY_STRING;
		String contentAfter = EMPTY_STRING;
		if (endDocument) {
			contentBefore = "";
			contentAfter = "";
		}
		else {
			// When text was replaced, the old line is restored by putting the replaced text back
			// between its prefix and suffix. endLine - lengthEOL drops the line separator from the
			// suffix.
			if (startSel != endSel) {
				contentBefore = _initialText.substring(startLine,startSel ) + selectedText;
				if (endSel != endLine) {
					contentAfter = _initialText.substring(endSel, endLine - lengthEOL);
				}
				else {
					contentAfter = "";
				}
			}
			else {
				contentBefore = _initialText.substring(startLine,startSel );
				contentAfter = _initialText.substring(startSel, endLine - lengthEOL);
			}
		}
		// The change column within the line. Columns 0-1 are the skip zone, 2-61 the content zone,
		// and 62 onward the reference zone, matching the rulers at 2 and 62.
		int indSelLine = startSel - startLine; 
		String currentLineBefore = contentBefore + contentAfter; 
		// A deletion of more than one character that runs past the scoped line end removes the
		// range from the old text directly and syncs the model, with no re-layout.
		if (textToInsert.length() == 0 && startSel != endSel - 1 && endSel > endLine) { /* DELETE line case with several lines*/
			StringBuilder newLine = new StringBuilder(_initialText.substring(0, startSel));
			newLine.append(_initialText.substring(endSel));
			try {
				_document.replace(0,  _document.get().length(), newLine.toString());
				synchronizeCurrentSection();
			} 
			catch (BadLocationException e){
				e.printStackTrace();
			}
		}
		else {
			// The rebuilt old line carries no separator, so this split normally gives a single
			// line.
			String[] arrayText = currentLineBefore.split(EOL);
			for(int lg = 0; lg < arrayText.length; lg ++) {
				String textLine = arrayText[lg];
				if (!endDocument) {
					// A line longer than 62 characters is split into content (columns 2 to 61,
					// right-trimmed) and reference text (from column 62, trimmed). A shorter line
					// puts everything after column 1 into content.
					if (textLine.length() > 62) {
						content =  LengthAndPositionVisitor.trimRight(textLine.substring(2,62));
						linkrub = textLine.substring(62).trim();
					}
					else {
						content =   LengthAndPositionVisitor.trimRight(textLine.substring(2));
					}				
					skip = textLine.substring(0,2);
				}
				// Snapshot of the old fields. The branches below read it while they build the new
				// skip, content and reference values.
				TextLine linebefore = new TextLine(skip, content, linkrub);
				boolean towrite = true;		
				if (indSelLine < 2 ){ // size of skip -> only modifiying skip
					/* keep original contained added to skip */				
					if (textToInsert.length() == 0) { 
						// A deletion of anything other than exactly one character clears all
						// fields, so formatNewText drops the line. Deleting one character only
						// blanks the skip and keeps the content and reference.
						if (startSel != endSel - 1) {
							skip = EMPTY_STRING;
							content = EMPTY_STRING;
							linkrub = EMPTY_STRING;
						}
						else {
							skip = "  ";
							content = linebefore.getContent();
							linkrub = linebefore.getLinkrub();
						}
					}
					else {
						// Typing a space in the skip zone keeps the old skip. Other text becomes
						// the new skip, padded to two characters.
						if (textToInsert.equals(" ")) {
							skip = linebefore.getSkip();
						}
						else {
							skip = GenericPacbaseSegment.CompleteWithBlanks(textToInsert, 2);
						}
						content = linebefore.getContent();
						linkrub = linebefore.getLinkrub();		
					}
				}
				// For a change in the content zone, the new content is the old content up to the
				// change, then the inserted text, then the old content after the replaced range.
				// Example: old content "HELLO", "X" typed at column 5, so indSelLine is 5. The
				// prefix is the padded content cut to 3 characters, "HEL". Then "X" is added. The
				// old content resumes at index 3, giving "LO". The result is "HELXLO".
				if (indSelLine > 1 && indSelLine <= 61 ) {
					skip = linebefore.getSkip();
					linkrub = linebefore.getLinkrub();
					StringBuilder sb = new StringBuilder();
					if (linebefore.getContent().trim().length() > 0 ) {
						sb.append(GenericPacbaseSegment.CompleteWithBlanks(linebefore.getContent(), 60).substring(0, indSelLine - 2));
					}
					else {
						sb.append(GenericPacbaseSegment.CompleteWithBlanks(linebefore.getContent(), indSelLine - 2));
					}
					sb.append(textToInsert);
					// Index in the old content where it resumes after the replaced characters.
					int sellenght = indSelLine - 2 + selectedText.length();
					int lblenght = linebefore.getContent().length(); 
					if (lblenght >= sellenght) {
						sb.append(linebefore.getContent().substring((indSelLine - 2 + selectedText.length())));
					}
					else {
						System.out.println("ahah");
					}
					content = sb.toString();
				}
				// For a change in the reference zone, the reference is rebuilt from the old
				// characters between column 62 and the change column, plus the inserted text,
				// right-trimmed. Old reference characters from the change point onward are not
				// carried over.
				if (indSelLine > 61 ) {
					skip = linebefore.getSkip();
					content = linebefore.getContent();
					linkrub = LengthAndPositionVisitor.trimRight(_initialText.substring(startLine + 62, startLine + indSelLine) + textToInsert);
				}
				if (towrite) {
					TextLine lineAfter = new TextLine(skip, content, linkrub);
					// formatNewText replaces the whole document. _initialText is then refreshed so
					// that later loop passes and later events measure against the new text.
					formatNewText(lineAfter, documentBefore, documentAfter);
					_initialText = _document.get();
				}
			}
		}
		// The caret goes just after the inserted text. The same offset is kept in currOffset so
		// that refresh can restore it.
		_sourceViewer.setSelectedRange(startSel + textToInsert.length(), 0);
		currOffset =  startSel + textToInsert.length();
		TextSelection selection = (TextSelection) _sourceViewer.getSelection();
		if (selection != null) {
			_sourceViewer.setSelection(selection, true);
		}
	}
	
	/**
	 * Writes one rebuilt line between documentBefore and documentAfter. If all three fields are
	 * empty, the line is removed. If the content exceeds 60 characters, it is wrapped at 60 and
	 * the pieces after the first may be merged into the following line. Otherwise the content is
	 * padded to 60 and the reference to 10. Every path replaces the document text and then syncs
	 * the model.
	 */
	private void formatNewText(TextLine lineAfter, String documentBefore, String documentAfter) {
		String newText = "";
		StringBuilder sb = new StringBuilder();
		if (lineAfter.getContent().length() == 0 && lineAfter.getSkip().length() == 0 && lineAfter.getLinkrub().length() == 0) {
			sb.append(documentBefore);
			sb.append(documentAfter);
			newText = sb.toString();
			try {
				_document.replace(0, _document.get().length(), newText);
				synchronizeCurrentSection();
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		else {
			if (lineAfter.getContent().length() > 60) { /* sépare le texte et consomme les lignes suivantes si content suivant < 60*/
				String documentAfterNew = "";
				sb.append(documentBefore);
				// The first wrapped piece stays on the current line with its original skip and
				// reference. Each later piece either joins the next line or gets a line of its
				// own.
				String [] lines = wrapText(lineAfter.getContent(), 0, 60); 
				for(int i = 0; i < lines.length; i++){
					if (i == 0) {
						sb.append(lineAfter.getSkip());
						sb.append(GenericPacbaseSegment.CompleteWithBlanks(lines[i], 60));
						sb.append(GenericPacbaseSegment.CompleteWithBlanks(lineAfter.getLinkrub(), 10));
					}
					else {
						sb.append(EOL);
						if (documentAfter.length() > 0) {
							// The following line is the start of documentAfter up to its first
							// separator, right-trimmed and split into fields by formatTextLine.
							String followingLine = LengthAndPositionVisitor.trimRight(documentAfter.substring(0, documentAfter.indexOf(EOL)));
							TextLine followingTextLine = formatTextLine(followingLine);	
							int lgToInsert = lines[i].length();
							int lgFinal = lgToInsert + LengthAndPositionVisitor.trimRight(followingTextLine.getContent()).length();
							// A piece is merged into the following line only if the combined
							// content stays at or below 59 characters and the following skip is
							// not one of the five listed codes. Example: a 10-character piece and
							// a following content of 30 characters give 40, so they merge as the
							// piece, a space, then that content.
							if (lgFinal > 59 || 
									followingTextLine.getSkip().equals("I ") || followingTextLine.getSkip().equals("J ") 
									|| followingTextLine.getSkip().equals("B ") || followingTextLine.getSkip().equals("E ")
									|| followingTextLine.getSkip().equals("Y ")){
								documentAfterNew = documentAfter;
								sb.append("  ");
								// An unmerged piece gets a blank skip and is padded to 72 columns.
								// documentAfter is kept whole.
								sb.append(GenericPacbaseSegment.CompleteWithBlanks(lines[i], 72));
								sb.append(EOL);
							}
							else {
								// A merged following line is consumed: its length plus one
								// separator character is skipped in documentAfter.
								documentAfterNew = documentAfter.substring(followingLine.length() + 1);	
								sb.append(followingTextLine.getSkip());
								StringBuilder sb2 = new StringBuilder(lines[i]);
								sb2.append(" ");
								sb2.append(LengthAndPositionVisitor.trimRight(followingTextLine.getContent()));
								sb.append(GenericPacbaseSegment.CompleteWithBlanks(sb2.toString(), 60));
								sb.append(followingTextLine.getLinkrub());														
							}
						}
						else {
							documentAfterNew = documentAfter; /* last line */
							sb.append("  ");
							sb.append(GenericPacbaseSegment.CompleteWithBlanks(lines[i], 72));
							sb.append(EOL);		
						}
					}
				}
				sb.append(documentAfterNew);
				newText = sb.toString();
				try {
					_document.replace(0, _initialText.length(), newText);
					synchronizeCurrentSection();
				} catch (BadLocationException e) {
					e.printStackTrace();
				}			}
			else {
				sb.append(documentBefore); 
				StringBuilder contentCompleted = new StringBuilder(); 
				// Content holding a line separator keeps its first part on this line. The
				// remainder goes to a new line with a blank skip, padded to 60.
				if (lineAfter.getContent().contains(EOL)) { /* contains end of line*/
					contentCompleted.append(lineAfter.getContent().substring(0,lineAfter.getContent().indexOf(EOL)));
					contentCompleted.append(EOL);
					contentCompleted.append("  ");
					contentCompleted.append(GenericPacbaseSegment.CompleteWithBlanks(lineAfter.getContent().substring(lineAfter.getContent().indexOf(EOL)+EOL.length()), 60));
				}
				else {
					// Content shorter than 60 characters is padded to 60. Content of exactly 60 is
					// used as is.
					if (lineAfter.getContent().length() < 60) {
						contentCompleted.append(GenericPacbaseSegment.CompleteWithBlanks(lineAfter.getContent(), 60));
					}
					else {
						contentCompleted.append(lineAfter.getContent());
					}
				}
				// The line is skip, then content, then the reference padded to 10, then a
				// separator.
				sb.append(lineAfter.getSkip()).append(contentCompleted.toString()).append(GenericPacbaseSegment.CompleteWithBlanks(lineAfter.getLinkrub(), 10));
				sb.append(EOL);
				sb.append(documentAfter);
				newText = sb.toString();		
				try {
					_document.replace(0, _document.get().length(), newText);
					synchronizeCurrentSection();
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
	}
		
	/**
	 * Splits a raw line into fields, with empty parts padded to 2, 60 and 10 blanks. Lines of up
	 * to 2 characters fill only the skip. Lines of up to 62 characters also fill the content.
	 * Longer lines put every character from column 2 into content and also copy the characters
	 * from column 62 into the reference.
	 */
	private TextLine formatTextLine(String followingLine) {
		int lg;
		String skip = "";
		String content = "";
		String linkrub = "";
		
		TextLine line = new TextLine(skip, content, linkrub);
		lg = followingLine.length();
		if (lg == 0) {
			line.setSkip("  ");
			line.setContent(GenericPacbaseSegment.CompleteWithBlanks(content, 60));
			line.setLinkrub(GenericPacbaseSegment.CompleteWithBlanks(linkrub, 10));
			return line;
		}
		if (lg <= 2) {
			line.setSkip(GenericPacbaseSegment.CompleteWithBlanks(followingLine.substring(0,lg), 2));
			line.setContent(GenericPacbaseSegment.CompleteWithBlanks(content, 60));
			line.setLinkrub(GenericPacbaseSegment.CompleteWithBlanks(linkrub, 10));
			return line;
		}
		if (lg <= 62) {
			line.setSkip(followingLine.substring(0,2));
			line.setContent(GenericPacbaseSegment.CompleteWithBlanks(followingLine.substring(2,lg), 60));
			line.setLinkrub(GenericPacbaseSegment.CompleteWithBlanks(linkrub, 10));
			return line;
		}
		line.setSkip(followingLine.substring(0,2));
		line.setContent(GenericPacbaseSegment.CompleteWithBlanks(followingLine.substring(2,lg), 60));
		line.setLinkrub(GenericPacbaseSegment.CompleteWithBlanks(followingLine.substring(62,lg),10));
	
		return line;
	}


	/**
	 * Wraps the text into lines, breaking after spaces.
	 * @param _left padding for left margin
	 * @param _right maximum number of text length on a line, if 0 or less then the text will be returned as-is
	 */
	public static String [] wrapText (String _text, int _left, int _right) {
		String text = _text;
		
		// Null gives an empty array. A non-positive width, or text no longer than the width, comes
		// back as one piece.
		if (text == null) return new String[0];
		if (_right <= 0) return new String[]{text};
		if (text.length() <= _right) return new String[]{text};
		
		// Characters accumulate into a word up to and including each space. A finished word is
		// added to the current line, and if that would exceed _right the line is emitted first.
		// Example with width 6 and "AAAA BBBB CC": the result is "AAAA ", "BBBB ", "CC". Trailing
		// spaces are kept, and a single word is never split.
		char [] chars = text.toCharArray();
		Vector<String> lines = new Vector<String>();
		StringBuilder line = new StringBuilder();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < chars.length; i++) {
			word.append(chars[i]);
			if ( chars[i] == ' ' ) {
				if ( line.length() + word.length() > _right ) {
					lines.add( line.toString() );
					line.delete( 0, line.length() );
				}
				line.append(word);
				word.delete( 0, word.length() );
			}
		}
		if ( word.length() > 0 ) {
			if ( line.length() + word.length() > _right ) {
				lines.add( line.toString() );
				line.delete( 0, line.length() );
			}
			line.append(word);
		}
		if ( line.length() > 0 ) {
			lines.add( line.toString() );
		}

		String [] ret = new String[ lines.size() ];
		int c = 0;
		// Each piece gets _left spaces prepended unless it already starts with them. With _left 0,
		// as formatNewText passes, nothing is added.
		String leftPadString = "";
		for ( int i = 0; i < _left; ++i ) {
			leftPadString += " ";
		}
		for (Enumeration<String> e = lines.elements(); e.hasMoreElements(); c++) {
			String newText = e.nextElement();
			if(newText.startsWith(leftPadString)){
				ret[c] = newText;				
			}
			else{
				ret[c] = leftPadString + newText;
			}
		}		
			
		return ret;
	}
	
	/**
	 * Blocks re-entry into resizeSourceView while it is setting the viewer size from within an
	 * event.
	 */
	boolean isResizing = false;
	
	/**
	 * Gives the viewer the page height minus 170 pixels. It sets both the layout height hint and
	 * the immediate control size.
	 */
	private void resizeSourceView () {
		if (isResizing) return;
		isResizing = true;
		GridData gridData = (GridData)_sourceViewer.getControl().getLayoutData();
		gridData.heightHint = getPage().getPageControl().getBounds().height - 170;
		_sourceViewer.getControl().setSize(_sourceViewer.getControl().getBounds().width,  gridData.heightHint);
		isResizing = false;
	}
	
	/**
	 * Completion processor and listener for the viewer. It tracks whether an assist session is
	 * active and the display string of the highlighted proposal. When a session ends on a proposal
	 * whose first word is '@' plus three characters (a type proposal), it reopens assist so that
	 * codes of that type can be chosen next.
	 */
	private class EntityContentAssistProcessor implements IContentAssistProcessor, ICompletionListener, ICompletionListenerExtension {
		ContentAssistant contentAssistant=null;
		private boolean isActive;
		
		private String currentSelection = null;
		
		public boolean isActive () {
		    return isActive;
		}

		public EntityContentAssistProcessor (ContentAssistant contentAssistant) {
		    this.contentAssistant = contentAssistant;
		}
		
		public void assistSessionRestarted (ContentAssistEvent event) {
		    isActive = true;
		}
		
		public void assistSessionEnded (ContentAssistEvent event) {
		    isActive = false;
			if (currentSelection != null) {
				String type = currentSelection.split(" ")[0];
				if (type.length() == 4  && type.charAt(0) == '@') {
					openAssitant();
				}
			}			
		}

		public void assistSessionStarted (ContentAssistEvent event) {
		    isActive = true;
		}
		
		public void selectionChanged (ICompletionProposal proposal, boolean selected) {
		    // Remembers the highlighted proposal's display string for assistSessionEnded, or null
		    // when nothing is highlighted.
		    currentSelection = proposal == null ? null : proposal.getDisplayString();
		}
		
		/**
		 * Collects the word before the caret by walking backward from offset - 1 until whitespace
		 * or the start of the document. Read errors are ignored. Sorting the Arrays.asList view
		 * reorders the proposal array itself, alphabetically by display string.
		 */
		public ICompletionProposal[] computeCompletionProposals (ITextViewer viewer, int offset) {
			int currOffset = offset-1; 
			String currWord="";
			IDocument doc = viewer.getDocument();
			try{
				char currChar;
				while (currOffset>=0) {
					currChar = doc.getChar(currOffset);
					if (Character.isWhitespace(currChar)) {
						break;
					}
					currWord = currChar + currWord;
					currOffset--;
				}
			}
			catch (Exception ex) {
			}
			ICompletionProposal[] proposals = getProposals(offset, currWord, this.contentAssistant);

			Collections.sort(Arrays.asList(proposals),new Comparator<ICompletionProposal>() {
			    public int compare(ICompletionProposal c1, ICompletionProposal c2) {
			        String s1 = c1.getDisplayString();
			        String s2 = c2.getDisplayString();
			        int d = s1.compareTo(s2);
					return d;
			    }
			});

			return proposals;
		}
		
		public IContextInformation[] computeContextInformation (ITextViewer viewer, int offset) {
			return null;
		}

		/**
		 * No context information, validator, error message or auto-activation characters are
		 * provided. Proposals open through Ctrl+Space or through the reopening done in
		 * assistSessionEnded.
		 */
		public char[] getCompletionProposalAutoActivationCharacters () {
			return null;
		}

		public char[] getContextInformationAutoActivationCharacters () {
			return null;
		}

		public IContextInformationValidator getContextInformationValidator () {
			return null;
		}

		public String getErrorMessage () {
			return null;
		}
	}
	
	/**
	 * Builds the viewer inside a group spanning both grid columns, with a minimum width of 450. It
	 * also installs the configuration, the modification, key, mouse and focus listeners, the
	 * margin rulers and the context menu.
	 */
	protected void createSourceViewer (final Composite parent) {
		Group previewGroup = new Group (parent, parent.getStyle());
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.minimumWidth = 450;
		gridData.horizontalSpan = 2 ;
		previewGroup.setLayoutData(gridData);
		previewGroup.setLayout(new GridLayout (1, true));

		// The presentation reconciler uses a damager-repairer whose createPresentation is
		// replaced. Each match of the link pattern in the damaged region becomes a style range.
		// Matches whose three characters after the first name a known type are underlined as
		// links, with the matched text stored as style data for the double-click handler.
		_configuration = new SourceViewerConfiguration() {
			ContentAssistant assistant;
					
			public IPresentationReconciler getPresentationReconciler (final ISourceViewer sourceViewer) {
				PresentationReconciler reconciler = new PresentationReconciler();
				DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getEditorScanner()) {
					public void createPresentation(final TextPresentation presentation, final ITypedRegion region) {
						try {
							String text = _document.get(region.getOffset(), region.getLength());
							Matcher matcher = PacTextSectionLinkUtil.getMatcher().matcher(text);
							while (matcher.find()) {
								int start = matcher.start();
								int end = matcher.end();
								StyleRange style = new StyleRange();
								// The length check of at least 4 keeps substring(start + 1, start
								// + 4) in range.
								if (end-start>=4 && PacTextSectionLinkUtil.getEClassForType(text.substring(start+1, start+4))!=null) {
									style.underline = true;
									style.underlineStyle = SWT.UNDERLINE_LINK;
									style.data = matcher.group();
								}
								// Match offsets are relative to the region text, so the region
								// offset is added to place the style in the document.
								style.start = start + region.getOffset();
								style.length = end-start;
								presentation.addStyleRange(style);
							}
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
					}
				};
                reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
                reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
				return reconciler;
			}
			
			// Yields no tokens. It exists only so the damager-repairer can be constructed, since
			// the overridden createPresentation never calls it.
			private ITokenScanner getEditorScanner() {
				ITokenScanner eitorScanner = new ITokenScanner() {

					public void setRange(IDocument document, int offset, int length) {
						// Do nothing
					}

					public IToken nextToken() {
						return null;
					}

					public int getTokenOffset() {
						return 0;
					}

					public int getTokenLength() {
						return 0;
					}
				};
				return eitorScanner;
			}			
			
			// Builds the assistant once, and only when the editor data is editable. Otherwise it
			// returns null and no content assist is installed.
			public IContentAssistant getContentAssistant (ISourceViewer sourceViewer) {
		        if (assistant == null && _editorData.isEditable()) {
		            assistant= new ContentAssistant();
					assistant.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		            assistant.enableAutoActivation(true);
					assistant.setAutoActivationDelay(500);
					assistant.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_BELOW);
					assistant.setProposalPopupOrientation(IContentAssistant.PROPOSAL_OVERLAY);
					assistant.enableAutoInsert(false);
					assistant.setStatusLineVisible(true);
					// This color is disposed together with the text widget.
					final Color caBgColor = new Color (Display.getCurrent (), new RGB (230, 255, 230));
					assistant.setProposalSelectorBackground (caBgColor);
					sourceViewer.getTextWidget().addListener(SWT.Dispose, new Listener(){
						public void handleEvent (Event event) {
							caBgColor.dispose();
						}
					});
					assistant.setShowEmptyList(true);
		            // The same processor computes proposals and listens to sessions, so it sees
		            // session start, end and highlight changes.
		            _assistProcessor = new EntityContentAssistProcessor(assistant);
		            assistant.setContentAssistProcessor(_assistProcessor, IDocument.DEFAULT_CONTENT_TYPE);
		            assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));
		            assistant.setRepeatedInvocationMode(true);
		            assistant.addCompletionListener(_assistProcessor);
		            assistant.enableColoredLabels(true);
		        }
				return assistant;
			}
		};
		int style = SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI;
		// No vertical ruler and no overview ruler.
		_sourceViewer = new SourceViewer(previewGroup, null,null, false, style);
		_sourceViewer.setEditable(true);
		if (!getEditorData().isEditable()) {
			_sourceViewer.setEditable(false);
		} 
		final StyledText styledText = _sourceViewer.getTextWidget();
		// Font is looked up in the JFace font registry by symbolic name.
		styledText.setFont(JFaceResources.getFont("com.ibm.systemz.cobol.editor.jface.editor.cobol.editor.font")); //$NON-NLS-1$
		// Every widget modification goes either to direct model sync or to column re-layout,
		// depending on _isBasicTextEditor.
		styledText.addExtendedModifyListener(new ExtendedModifyListener(){	
			public void modifyText(ExtendedModifyEvent event) {
				if(_isBasicTextEditor){
					updateBasicText(event);
				}
				else{
					updateText(event);
				}	
			}
		});
		
		// Rulers at columns 2 and 62 mark the boundaries of the skip, content and reference zones
		// that updateText uses.
		final MarginPainter rigthPainter = new MarginPainter(_sourceViewer);
		final MarginPainter leftPainter = new MarginPainter(_sourceViewer);
		final Color marginColor = new Color (Display.getCurrent (), new RGB (150, 150, 150));
		styledText.addListener(SWT.Dispose, new Listener(){
			public void handleEvent (Event event) {
				marginColor.dispose();
			}
		});
		rigthPainter.setMarginRulerColor(marginColor);
		rigthPainter.setMarginRulerColumn(62);
		rigthPainter.initialize();
		_sourceViewer.addPainter(rigthPainter);
		
		leftPainter.setMarginRulerColor(marginColor);
		leftPainter.setMarginRulerColumn(2);
		leftPainter.initialize();	
		_sourceViewer.addPainter(leftPainter);

		styledText.addKeyListener(new KeyListener(){	
			public void keyReleased (KeyEvent event) {
			}
			public void keyPressed (KeyEvent event) {
				// Ctrl+Space opens the completion proposals.
				if (event.character == ' ' && (event.stateMask & SWT.CTRL)!= 0 ) {
					_sourceViewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);				
				}
			}			
		});		
		
		styledText.addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent mouseEvent) {
				//Method declared on MouseListener
			}

			public void mouseDown(MouseEvent mouseEvent) {
				//Method declared on MouseListener
			}

			// A double-click on a link-underlined range pauses one second, then queues resolution
			// of the stored match text on the UI thread. If resolution fails, it shows an error
			// naming the reference without its first character. Exceptions, such as a click
			// location with no character, are swallowed.
			public void mouseDoubleClick(MouseEvent mouseEvent) {
				try{
					final int offset = styledText.getOffsetAtLocation(new Point(mouseEvent.x, mouseEvent.y));
					final StyleRange style = styledText.getStyleRangeAtOffset(offset);
					if (style != null && style.underline && style.underlineStyle == SWT.UNDERLINE_LINK) {
						Thread.sleep(1000);
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								if (!linkSelected(style.data)) {	
									StringBuilder message = new StringBuilder();
									message.append(" ");
									String [] params = {style.data.toString().substring(1)};

									message.append(KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, params));

									MessageDialog.openError(null, message.toString(), message.toString());
								}				
							}
						});			        
					}	
				}
				catch(Exception e){
					
				}
			}
		});
		_document.addDocumentListener(new IDocumentListener() {
			
			public void documentChanged(DocumentEvent event) {						

			}
			
			public void documentAboutToBeChanged(DocumentEvent event) {

			}
		});
		// Losing focus pushes the text to the model. Both focus events clear the element cache, so
		// proposals re-read the elements.
		styledText.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent focusEvent) {
				clearCache();
				synchronizeCurrentSection();
			}

			public void focusGained(FocusEvent focusEvent) {
				clearCache();
			}
		});	
		_sourceViewer.setDocument(_document);
		createTextEditorMenu(_sourceViewer.getControl());
	}
	
	@Override
	protected void enableFields (boolean b) {
		if (!_editorData.isEditable()) {
			_txtSectionCode.setEnabled(false);
		}
		else {
			_txtSectionCode.setEnabled(true);
		}
	}
	
	/**
	 * Resolves the match text, minus its leading character, to an entity and opens an editor on
	 * it, returning true. A persisted element is searched in the editor paths relative to the
	 * local object's location, project and package. A transient element tries each path against
	 * the first server contributor's remote resolver, using the stream id of a storage input or
	 * "_LOCAL_STREAM". Returns false when nothing resolves.
	 */
	protected boolean linkSelected (Object data) {
		RadicalEntity re = null;
		if (!_editorData.getElement().isTransient()){
			List<String> paths = _editorData.getPaths();
			PTElement element = PacTextLinkManager.findElement(paths, _eLocalObject.getLocation(), 
					_eLocalObject.getProject(), _eLocalObject.getPackage(), 
					data.toString().substring(1));
			if (element != null) {
				com.ibm.pdp.mdl.meta.Document metaData = element.getDocument();
				re = PTResourceManager.loadResource(metaData, paths, null /* progress*/);
				if (re != null){
					openEditor(re);					
					return true;
				} 	
			}
		}
		else {
			List<String> paths = _editorData.getPaths();
			if (paths == null) {
				return false;
			}
			if (PTModelManager.getServerContributors().size() > 0) {
				for (String project: paths) {
					String streamID = "_LOCAL_STREAM";
					if (getEditorData().getEditor().getEditorInput() instanceof IPTStorageEditorInput) {
						streamID = ((IPTStorageEditorInput) getEditorData().getEditor().getEditorInput()).getStreamID();
					}
					re=PacTextLinkManager.createServerRadicalEntity (project, data.toString().substring(1));
					if (re == null) continue;
					IPTServerContributor serverContributor = (IPTServerContributor) PTModelManager.getServerContributors().get(0);
					if (serverContributor.getRemoteResolver().containsKey(streamID, re.getDesignId(re.getProject()))) {
						openEditor(re);	
						return true;
					}
				}	
			}
			return false;
		}
		return false; 		
	}
	
	/**
	 * Null-safe source of the current section. It requires _currentTextSection to be non-null.
	 */
	private String getSectionText() {		
		return convertNull(_currentTextSection.getSource());			
	}
	
	/**
	 * Returns the offset just past the first character at or after offset that equals the first
	 * character of the line separator, or the text length if there is none. Example: in "AB\nCD",
	 * offset 1 gives 3. Empty text gives 0, offset equal to the length is returned unchanged, and
	 * any other out-of-range offset throws.
	 */
	public static int getLineEndOffset (CharSequence text, int offset) {
		
		int length = text.length();
		if (length == 0)
			return 0;		
		if (offset == length)
			return offset;
		
		if (offset < 0 || offset > length) {
			throw new RuntimeException("PdpTool.getLineEndOffset : offset given is out of the limits of the text.");
		}

		char c = ' ';
		int i = offset;
		for (; i < length; i ++) {
			c = text.charAt(i);
			if (c == System.getProperty("line.separator").charAt(0)) {
				return i + 1;
			}
		}
		return i;
	}
	
	/**
	 * Scans backward from offset - 1 for the first character of the line separator and returns the
	 * offset after it, or 0. Example: in "AB\nCD", offset 4 gives 3. A separator at offset
	 * preceded by another separator means an empty line, so offset itself is returned. An offset
	 * equal to the length throws.
	 */
	public static int getLineStartOffset (CharSequence text, int offset) {
		
		int length = text.length();
		if (length == 0)
			return 0;
		if (offset == 0)
			return 0;

		if (offset < 0 || offset >= length) {
			throw new RuntimeException("PdpTool.getLineStartOffset : offset given is out of the limits of the text.");
		}

		if (text.charAt(offset) == System.getProperty("line.separator").charAt(0) && offset > 0
				&& text.charAt(offset - 1) == System.getProperty("line.separator").charAt(0)) {
			// current line is empty
			return offset;
		}

		char c;
		for (int i = offset - 1; i >= 0; i --) {
			c = text.charAt(i);
			if (c == System.getProperty("line.separator").charAt(0)) {
				return i + 1;
			}
		}
		return 0;
	}
	
	/**
	 * Adds a find/replace action, built from a resource bundle with the "Editor.FindReplace." key
	 * prefix, and binds it to Ctrl+F. The context menu is rebuilt each time it opens, because
	 * removeAllWhenShown is true. It offers undo, redo, cut, copy, paste, revert and find, with
	 * most entries enabled only when the editor data is editable.
	 */
	protected void createTextEditorMenu (Control control) {
		
		ResourceBundle rb = ResourceBundle.getBundle("org.eclipse.compare.contentmergeviewer.TextMergeViewerResources");
	    final FindReplaceAction findAction = new FindReplaceAction(rb, "Editor.FindReplace.", _sourceViewer.getControl().getShell(), new FindReplaceTarget()); 
	    findAction.setActionDefinitionId("org.eclipse.ui.edit.findReplace");
		final StyledText styledText = _sourceViewer.getTextWidget();
		styledText.addKeyListener(new KeyListener(){

			public void keyReleased(KeyEvent event) {
			}

			public void keyPressed(KeyEvent event) {
				if ((event.stateMask & SWT.CTRL)!= 0 && event.keyCode == 'f') {
					findAction.run();
				}
			}
		});

		MenuManager menuMgr= new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {
				PTFlatEditor flatEditor = getEditorData().getEditor();
				IPTUpdatableAction undoAction = flatEditor.getAction(ActionFactory.UNDO.getId());
				undoAction.update();
				menu.add(undoAction);
				IPTUpdatableAction redoAction = flatEditor.getAction(ActionFactory.REDO.getId());
				redoAction.update();
				redoAction.setEnabled(isCopyActionAllowed());
				menu.add(redoAction);
				menu.add(new Separator());
				TextEditorCutAction cutAction = new TextEditorCutAction(_sourceViewer);
				cutAction.setEnabled(isCopyActionAllowed());
				menu.add(cutAction);
				TextEditorCopyAction copyAction = new TextEditorCopyAction(_sourceViewer);
				copyAction.setEnabled(isCopyActionAllowed());
				menu.add(copyAction);
				TextEditorPasteAction pastAction = new TextEditorPasteAction(_sourceViewer){
					public void run(){
						super.run();
						// In basic mode the model is synced again right after a menu paste.
						if(_isBasicTextEditor){
							synchronizeCurrentSection();
						}
					}
				};
				pastAction.setEnabled(isCopyActionAllowed());
				menu.add(pastAction);
				menu.add(new Separator());
				IPTUpdatableAction revertAction = flatEditor.getAction(ActionFactory.REVERT.getId());
				revertAction.setEnabled(isCopyActionAllowed());
				revertAction.update();
				menu.add(revertAction);
				menu.add(new Separator());
				menu.add(findAction);
				findAction.setEnabled(getEditorData().isEditable());
			}
		});
		Menu contextMenu = menuMgr.createContextMenu(control);
		control.setMenu(contextMenu);
	}
	
	/**
	 * Editing actions are allowed exactly when the editor data is editable.
	 */
	protected boolean isCopyActionAllowed() {
		if (_editorData.isEditable())  {
			return true;
		}
		return false;
	}

	/**
	 * Forwards every find/replace operation to the viewer's own target. After a replacement, it
	 * also pushes the document text to the model.
	 */
	private class FindReplaceTarget implements IFindReplaceTarget
	{		
		public FindReplaceTarget()
		{
			super();
		}
		public boolean canPerformFind() {
			return true;
		}
		public int findAndSelect(int widgetOffset, String findString,
				boolean searchForward, boolean caseSensitive, boolean wholeWord) {
			return _sourceViewer.getFindReplaceTarget().findAndSelect(widgetOffset, findString, searchForward, caseSensitive, wholeWord);
		}
		public Point getSelection() {
			return _sourceViewer.getFindReplaceTarget().getSelection();
		}
		public String getSelectionText() {
			return _sourceViewer.getFindReplaceTarget().getSelectionText();
		}
		public boolean isEditable() {
			return _sourceViewer.getFindReplaceTarget().isEditable();
		}
		public void replaceSelection(String text) {
			_sourceViewer.getFindReplaceTarget().replaceSelection(text);	
			synchronizeCurrentSection();
		}		
	}
	
	/**
	 * One fixed-column line split into skip (columns 0-1), content (from column 2) and reference
	 * text (from column 62).
	 */
	private class TextLine{
		
		private String skip;
		private String content;
		private String linkrub;
		
		public TextLine(String skip, String content, String linkrub){
			this.skip = skip;
			this.content = content;
			this.linkrub = linkrub;
		}
		
		public String getSkip() {
			return skip;
		}
		public void setSkip(String skip) {
			this.skip = skip;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getLinkrub() {
			return linkrub;
		}
		public void setLinkrub(String linkrub) {
			this.linkrub = linkrub;
		}
		
	}
	
	/**
	 * Cache of element lists keyed by lowercase type name. It is filled on demand by
	 * getFilteredElement and cleared by refresh and by focus changes in the viewer.
	 */
	private Map<String, List<IPTElement>> elementsMap = new HashMap<String, List<IPTElement>>();
	
	private void clearCache() {
		elementsMap.clear();
	}
	
	/**
	 * Loads the elements of a type from the selected location, filtered by the editor paths. This
	 * happens once per type until the cache is cleared.
	 */
	private List<IPTElement> getFilteredElement(String entityType) {
		if (!elementsMap.containsKey(entityType)) {
			PTLocation location = PTModelManager.getSelectedLocation();
			
			List<IPTElement> elements = com.ibm.pdp.mdl.kernel.editor.util.Util.filter(location.getByType(entityType), getEditorData().getPaths());
			elementsMap.put(entityType,elements);
		}
		return elementsMap.get(entityType);
	}
		
	private ICompletionProposal[] getProposals (int currentOffset, String currentWord, ContentAssistant contentAssistant) {
		String currWord = currentWord;
		int offset = currentOffset;
		PTFacet facet = PTModelManager.getFacet("pacbase");		
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		if (currWord.trim().length() == 0) {
			for (String _type : PacTextSectionLinkUtil.getTypes()) {
				String entityType = PacTextSectionLinkUtil.getEClassForType(_type).getName().toLowerCase();
				String label = facet.getTypeDisplayName(entityType);
				String type = '@' + _type;
				proposals.add(new TextSectionCompletionProposal(type+" ", offset-currWord.length(), currWord.length(), type.length(), 
						PTExplorerPlugin.getDefault().getImage("folder"), type+" (" + label + ")", null, "", this));

			}	
		}
		else {
			// While a session is active, a word without '@' gets one prepended, and the offset is
			// raised by one so the replacement start stays put. Example: word "AB" at offset 10
			// becomes "@AB" at offset 11, and the start is still 8.
			if (currWord.charAt(0) != '@' && _assistProcessor.isActive()) { // undo delete @
				currWord = '@' + currWord;
				offset = offset+1;
			}
			for (String _type : PacTextSectionLinkUtil.getTypes()) {
				String entityType = PacTextSectionLinkUtil.getEClassForType(_type).getName().toLowerCase();
				String type = '@' + _type;
				if (type.equals(currWord) || currWord.startsWith(type)) {
					String curCode = currWord.substring(type.length());
					Image image = facet.getImage(entityType);
					for (IPTElement element : getFilteredElement(entityType)) {
						boolean isUserEntity = "userentity".equals(entityType);
						String code = element.getName();
						// User entities are offered as their name, a dot, then their metatype.
						if (isUserEntity) {
							code += '.' + element.getDocument().getMetaType();
						}			
						if (code.startsWith(curCode) && !code.equals(curCode)) {
							String label = element.getDocument().getLabel();
							// When the document has no label, the label comes from the facet's
							// label provider.
							if (label == null || label.length() == 0) {
								label = facet.getLabelProvider(entityType).getLabel(element.getDocument());
							}
							String text = currWord + code.substring(curCode.length()); 
							proposals.add(new TextSectionCompletionProposal(text + ' ', offset-currWord.length(), currWord.length(), text.length(), 
									image, ' ' + formatElementCode(code, 6) + " (" + label + ')', null, "", this));
						}
					}
				}
				else if (type.startsWith(currWord)) {
					String label = facet.getTypeDisplayName(entityType);
					proposals.add(new TextSectionCompletionProposal(type+" ", offset-currWord.length(), currWord.length(), type.length(), 
							PTExplorerPlugin.getDefault().getImage("folder"), type+" (" + label + ")", null, "", this));

				}
			}
		}
		return proposals.toArray(new ICompletionProposal[proposals.size()]);		
	}
		
	/**
	 * Pads the code with spaces to at least length characters. Longer codes are returned
	 * unchanged.
	 */
	private static String formatElementCode (String code, int length) {
		String result = code;
		for (int i=code.length(); i<length; i++) {
			result += ' ';
		}
		return result;
	}
	
	/**
	 * Proposal whose replacement ends with a space. apply replaces the range, then puts the caret
	 * one character before the end of the replacement, just before that trailing space. It stores
	 * the caret in the section's currOffset, and in basic mode it also syncs the model.
	 */
	private class TextSectionCompletionProposal implements ICompletionProposal, ICompletionProposalExtension6 {

		/** The string to be displayed in the completion proposal popup. */
		private String fDisplayString;
		/** The replacement string. */
		private String fReplacementString;
		/** The replacement offset. */
		private int fReplacementOffset;
		/** The replacement length. */
		private int fReplacementLength;
		/** The cursor position after this proposal has been applied. */
		private int fCursorPosition;
		/** The image to be displayed in the completion proposal popup. */
		private Image fImage;
		/** The context information of this proposal. */
		private IContextInformation fContextInformation;
		/** The additional info of this proposal. */
		private String fAdditionalProposalInfo;
		
		/**
		 * The section whose viewer and currOffset apply updates.
		 */
		private TextSourceSection _section;
		
		private int newoffset = 0;
		
		/**
		 * Creates a new completion proposal. All fields are initialized based on the provided information.
		 *
		 * @param replacementString the actual string to be inserted into the document
		 * @param replacementOffset the offset of the text to be replaced
		 * @param replacementLength the length of the text to be replaced
		 * @param cursorPosition the position of the cursor following the insert relative to replacementOffset
		 * @param image the image to display for this proposal
		 * @param displayString the string to be displayed for the proposal
		 * @param contextInformation the context information associated with this proposal
		 * @param additionalProposalInfo the additional information associated with this proposal
		 */
		public TextSectionCompletionProposal(String replacementString, int replacementOffset, int replacementLength, int cursorPosition, Image image, String displayString,
				IContextInformation contextInformation, String additionalProposalInfo, TextSourceSection section) {
			Assert.isNotNull(replacementString);
			Assert.isTrue(replacementOffset >= 0);
			Assert.isTrue(replacementLength >= 0);
			Assert.isTrue(cursorPosition >= 0);
			
			fReplacementString= replacementString;
			fReplacementOffset= replacementOffset;
			fReplacementLength= replacementLength;
			fCursorPosition= cursorPosition;
			fImage= image;
			fDisplayString= displayString;
			fContextInformation= contextInformation;
			fAdditionalProposalInfo= additionalProposalInfo;
			_section = section;
		}
		
		
		
		/*
		 * @see ICompletionProposal#apply(IDocument)
		 */
		public void apply(IDocument document) {
			try {	
				document.replace(fReplacementOffset, fReplacementLength, fReplacementString);	
				// The minus one places the caret before the trailing space of the replacement.
				newoffset = fReplacementOffset + fReplacementString.length()-1;
				_section.get_sourceViewer().setSelectedRange(newoffset,0);
				_section.setCurrOffset(newoffset);
				if(_isBasicTextEditor){
					synchronizeCurrentSection();
				}
			} catch (BadLocationException x) {
			}
		}
		/*
		 * @see ICompletionProposal#getSelection(IDocument)
		 */
		public Point getSelection(IDocument document) {
			// The proposals pass the replacement length without its trailing space as
			// cursorPosition, so this points at the same spot where apply leaves the caret.
			return new Point(fReplacementOffset + fCursorPosition, 0);
		}
		/*
		 * @see ICompletionProposal#getContextInformation()
		 */
		public IContextInformation getContextInformation() {
			return fContextInformation;
		}
		/*
		 * @see ICompletionProposal#getImage()
		 */
		public Image getImage() {
			return fImage;
		}
		/*
		 * @see ICompletionProposal#getDisplayString()
		 */
		public String getDisplayString() {
			if (fDisplayString != null)
				return fDisplayString;
			return fReplacementString;
		}
		/*
		 * @see ICompletionProposal#getAdditionalProposalInfo()
		 */
		public String getAdditionalProposalInfo() {
			return fAdditionalProposalInfo;
		}
	
		/*
		 * @see ICompletionProposalExtension6#getStyledDisplayString()
		 */
		public StyledString getStyledDisplayString () {
			// The styler applies no styles, so the styled label is the plain display string.
			return new StyledString(getDisplayString(), new StyledString.Styler() {
				public void applyStyles (TextStyle textStyle) {
					
				}
			});
		}
	}
	
	/**
	 * Queues the reopening on the UI thread, so it runs after the current session-end handling
	 * returns. It then waits 500 ms before showing the proposals.
	 */
	private void openAssitant () {
		Display.getCurrent().asyncExec (new Runnable () {
			public void run() {		
				try{
					Thread.sleep(500);
				}
				catch(InterruptedException e) {
					//do nothing
				}
				_sourceViewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);				
			}
		});
	}
	
	/**
	 * Called by completion proposals so that the next refresh restores their caret position.
	 */
	public void setCurrOffset (int currOffset) {
		this.currOffset = currOffset;
	}
	
	/**
	 * Caret offset recorded by updateText and by applied proposals. Refresh uses it when not in
	 * basic mode. Its value is -1 until the first of these runs.
	 */
	public int currOffset = -1;
	/**
	 * True sends widget modifications straight to the model. False routes them through column
	 * re-layout in updateText.
	 */
	private boolean _isBasicTextEditor =  true;
	
	/**
	 * Gives completion proposals access to the viewer so that they can move the caret.
	 */
	public SourceViewer get_sourceViewer() {
		return _sourceViewer;
	}
		
}
