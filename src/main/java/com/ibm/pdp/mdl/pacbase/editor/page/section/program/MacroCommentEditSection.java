package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacMacroComment;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** 
 * Macro comment edit section. 
 */
public class MacroCommentEditSection extends PTFlatPageSection {

	/**
	 * Macro comment being edited. 
	 */
	private PacMacroComment _eLocalObject;
	
	/** 
	 * Text for the comment line. 
	 */
	private Text            _txtCommentLine;

	/** 
	 * Macro comment edit section Constructor. 
	 * @param editorData EditorData.
	 */
	public MacroCommentEditSection(PTEditorData editorData) {
		super(editorData);
		// synchronize gives the section a new empty comment before any selection. Because of this,
		// refresh shows the section expanded until a selection clears it.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_SECTION_DESCRIPTION, array));
	}

   /**
	* Overrides createClient method. 
	* @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(Composite). 
	* @param parent Composite. 
	* @return Composite. the created composite. 
    */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
 
 		fWf.createLabel(_mainComposite,  PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_LINE));
		_txtCommentLine  = createText(_mainComposite, 1);
		// A comment line holds at most 50 characters.
		_txtCommentLine.setTextLimit(50);
		addFocusListener(_txtCommentLine);
	
		fWf.paintBordersFor(_mainComposite);
		_mainComposite.pack();
		return _mainComposite;
	}

  /**
   * Actions to perform when the section table selection changed. 
   * The local object is set to the selected element if the selection holds exactly one macro comment, otherwise it is cleared. 
   * @param event SelectionChangedEvent.  
   */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {

		Object selectedObject = null;

		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		
		// Cleared first, so an empty, multiple or non-comment selection leaves no object and
		// refresh collapses the section.
		_eLocalObject = null;
		if (selectedObject instanceof PacMacroComment) {
			_eLocalObject = (PacMacroComment) selectedObject;
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}
	
	/** 
	 * Overrides handleFocusLost method.
	 * This method provides the reponse when the focus is lost.
	 * The associated local object is modified if necessary. 
	 * @param e FocusEvent.  
	 */
	protected void handleFocusLost(FocusEvent e) {

		// Re-entrance in L<=>T frame
		if (_inFocusLost)
			return;

		// Set before setCommand and refreshSections, which may move focus and re-enter this
		// method. Cleared at the end.
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtCommentLine) {
			newText = _txtCommentLine.getText().trim();
			// Only a trimmed value that differs from the model is written. Leading and trailing
			// spaces are never stored.
			if (!newText.equals(convertNull(_eLocalObject.getCommentLine()))) {
				feature = PacbasePackage.eINSTANCE.getPacMacroComment_CommentLine();
				value = new String(newText);
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if (feature == PacbasePackage.eINSTANCE.getPacMacroComment_CommentLine()) {
				getPage().refreshSections(false);
			}
		}
		_inFocusLost = false;
	}

	/** 
	 * Overrides enableFields method.
	 *  Enables the comment line field and sets its editability. 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean). 
	 * @param enable boolean.
	 */
	protected void enableFields(boolean enable) {
	     boolean editable = _editorData.isEditable();
         // Enablement follows enable; editability follows the editor.
         _txtCommentLine.setEnabled( enable);
         _txtCommentLine.setEditable(editable);
	}

	/** 
	 * Overrides synchronize method.
	 * Creates an empty macro comment as local element when there is none. 
	 */
	public void synchronize() {
		super.synchronize();
		// Creates a comment from the factory only when none is held, so a selected comment is kept
		// on later synchronizations.
		if (_eLocalObject == null) {
			_eLocalObject = PacbaseFactory.eINSTANCE.createPacMacroComment();
		}
	}

	/** 
	 * Updates comment line field value. 
	 * The local object is used to initialize the field. 
	 */
	private void updateCommentLine() {
		// The text does not exist until createClient has run, so nothing is updated before then.
		if ( _txtCommentLine!=null){
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getCommentLine());
		if (!txt.equals(_txtCommentLine.getText())) {
			_txtCommentLine.setText(txt);
		}
		}

	}
	
	/**
	 * Fill all fields with the element attributes. 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
	 */
	 public void refresh() {
		 
		if (_eLocalObject instanceof PacMacroComment) {
			updateCommentLine();
		}
		boolean collapsed = !(_eLocalObject instanceof PacMacroComment);
		setCollapsed(collapsed);
		if (!collapsed) getPage().refreshScrollThumb();
		
		// The field is enabled only while a macro comment is held.
		enable(_eLocalObject instanceof PacMacroComment);
	}
}
