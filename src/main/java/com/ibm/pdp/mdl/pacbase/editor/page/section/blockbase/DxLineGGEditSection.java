/*
 * Edits the list of GG lines held by a DR, DC or DH line of a block base, shown as
 * PDPInternalObject wrappers in a multi-selection tree. The side button bar and the context menu
 * share the same index constants and call the same handlers, while refreshButtons and refreshMenus
 * enable them from the current selection and from whether the editor is editable. Each edit first
 * records the current internal values for undo, then rebuilds the wrapper list and refreshes the
 * tree. Guide and virtual lines are looked up from the block type and a description type.
 * Overriding swaps such a line for a "from guide" or "from virtual" line, and removing that
 * override restores the original by line number.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementFromGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementFromVirtual;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementVirtual;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialCopyAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialPasteAction;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromGuideInputAidImpl;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromVirtualInputAidImpl;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCodasylRecordType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSqlRecordType;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Edit section for the GG lines of a Dx line of a block.
 */
public class DxLineGGEditSection extends AbstractGLineSecondLevelEditSection {

	/**
	 * Dialog to create dx
	 */
	protected BlockBaseDxGLineDialog _dialog;
	
	/**
	 * Ordinal nunmers for dx buttons  
	 */
	protected static final int _ADD_LINE = 0;
	protected static final int _OVERRIDE_LINE = 1;
	protected static final int _ADD_IACALL=2;
	protected static final int _OVERRIDE_LINE_IA=3;
	protected static final int _REMOVE = 4;
	protected static final int _UP = 5;
	protected static final int _DOWN = 6;
	
	/**
	 * These two come after _DOWN, so they only index _pbActions: _pbButtons has _DOWN+1 = 7 slots
	 * (0 to 6), so copy and paste exist as menu actions only, never as buttons.
	 */
	private static final int _SPECIAL_COPY = 7;
	private static final int _SPECIAL_PASTE = 8;
	
	/**
	 * Pacbase buttons
	 */
	private Button[] _pbButtons = new Button[_DOWN+1];
	
	/**
	 * Pacbase actions.
	 */
	private IAction[] _pbActions = new IAction[_SPECIAL_PASTE + 1];
	
	
	/**
	 * Label provider of tree tableau
	 */
	protected PacbaseCallLabelProvider _labelProvider;
	
	protected PacBlockBaseGenerationElement _eGenerationElement;

	/**
	 * The selection change listener
	 */
	protected ISelectionChangedListener _selectionChangedListener;
	/**
	 * Constructor.
	 * 
	 * @param editorData
	 *            editor data
	 */
	public DxLineGGEditSection(PTEditorData editorData) {
		// This constructor takes no Dx line and leaves _eLocalObject as inherited, so every type
		// switch below falls to its default branch until that field holds a DR, DC or DH line.
		super(editorData);
		// Uses the "selected DR line" description text, unlike the dialog constructors, which use
		// the Dx line text.
		setHeaderLabel();	
		synchronize();
	}
	/**
	* Constructor.
	* 
	* @param editorData
	*            editor data
	*/
	public DxLineGGEditSection(PTEditorData editorData, PacDRLine pacBlockBaseLine,BlockBaseDxGLineDialog dialog) {
		super(editorData);
		// Every type switch in this class (getGGLines, getFeature, getBlockType,
		// getDescriptionType, initInternalValue) reads this field, so it decides which GG line
		// list the section edits.
		_eLocalObject = pacBlockBaseLine;
		_dialog=dialog;
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		String[] array = new String[1];
		array[0] = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DXLINE);
		// The description is a formatted label with one argument, the Dx line label, built into a
		// one-element array.
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION,array));
		// In the dialog form the section stays open and cannot be folded.
		setCollapsable(false);
		
		synchronize();
	}
	
	/**
	* Constructor.
	* 
	* @param editorData
	*            editor data
	*/
	public DxLineGGEditSection(PTEditorData editorData, PacDCLine dcline,BlockBaseDxGLineDialog dialog) {
		super(editorData);
		_eLocalObject = dcline;
		_dialog=dialog;
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		String[] array = new String[1];
		array[0] = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DXLINE);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION,array));
		setCollapsable(false);
		
		synchronize();
		}
	
	/**
	* Constructor.
	* 
	* @param editorData
	*            editor data
	*/
	public DxLineGGEditSection(PTEditorData editorData, PacDHLine dhline,BlockBaseDxGLineDialog dialog) {
		super(editorData);
		_eLocalObject = dhline;
		_dialog=dialog;
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		String[] array = new String[1];
		array[0] = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DXLINE);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION,array));
		setCollapsable(false);
		
		synchronize();
		}
	
	/**
	 * {@inheritDoc}
	 */
	public void synchronize() {
		// Only refreshes the radical object from the editor data; it does not reload the GG lines
		// or rebuild the internal values.
		_eRadicalObject = _editorData.getRadicalObject();
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void createButtonsComposite(Composite parent) {
		Composite composite = fWf.createComposite(parent);
		GridData gridData = null;

		// When buttons are not placed at the top, they stack in one column that fills vertically.
		// At the top they sit in one row of _pbButtons.length + 2 = 9 columns.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gLayout = new GridLayout();
			gLayout.marginWidth = 0;
			gLayout.marginHeight = 0;
			gLayout.verticalSpacing = 3;
			composite.setLayout(gLayout);
		} else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			GridLayout gLayout = new GridLayout();
			gLayout.numColumns = _pbButtons.length+2;
			gLayout.marginWidth = 0;
			gLayout.marginHeight = 0;
			gLayout.horizontalSpacing = 3;
			composite.setLayout(gLayout);
		}
		
		// Buttons are created in index order so that _pbButtons[i] always matches the constant i.
		// Each index from 0 to 6 matches exactly one branch, so every slot gets a button. Only the
		// two add buttons can start enabled, and only when the editor is editable. The others wait
		// for refreshButtons.
		for (int i = 0; i < _pbButtons.length; i++) {
			String label;
			Button button = null;
			if(i==_ADD_LINE)
			{
				label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label,SWT.PUSH);
				if (!_editorData.isEditable()) {
					button.setEnabled(false);
				}
			}
			else if(i==_ADD_IACALL)
			{
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON);
				button = _editorData.getWidgetFactory().createButton(composite, label, SWT.PUSH);
				if (!_editorData.isEditable()) {
					button.setEnabled(false);
				}
			}
			else if(i==_OVERRIDE_LINE)
			{
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_BUTTON);
				button = fWf.createButton(composite,label,SWT.PUSH);
				// Override starts disabled; refreshButtons enables it only for a single selected
				// generation element with a non-blank line type, or for a virtual one.
				button.setEnabled(false);
			}
			else if(i==_OVERRIDE_LINE_IA)
			{
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_IA_BUTTON);
				button = fWf.createButton(composite,label,SWT.PUSH);
				button.setEnabled(false);
			}
			else if (i == _REMOVE) {
				label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label,SWT.PUSH);
				button.setEnabled(false);
			}
			else if (i == _UP) {
				// Up and down show only an image, so an accessible listener supplies their names
				// from the move up and move down tooltip labels.
				button = fWf.createButton(composite, "",SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(
						new AccessibleAdapter() {
							public void getName(AccessibleEvent e) {
								e.result = PTEditorLabel
										.getString(PTEditorLabel._TOOLTIP_MOVEUP);
							}
						});
				button.setEnabled(false);
			}
			else if (i == _DOWN) {
				button = fWf.createButton(composite, "",SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(
						new AccessibleAdapter() {
							public void getName(AccessibleEvent e) {
								e.result = PTEditorLabel
										.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
							}
						});
				button.setEnabled(false);
			} 
			// Sets the layout and adds the shared selection listener, which routes clicks to
			// handleButtonSelected through getButtonIndex.
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
			// Repeats the read-only check for every button after creation, so no button can be
			// enabled in a read-only editor.
			if (!_editorData.isEditable()) {
				_pbButtons[i].setEnabled(false);
			}
		}		
	}
	
	 /**
	   * {@inheritDoc}
	   */
	protected void enableFields(boolean isEnabled) {
        // Only the tree is switched here. Button states are driven by refreshButtons.
        if (_trvViewer != null) {
        	_trvViewer.getTree().setEnabled(isEnabled);
        }
    }
	
	/**
	 * Get the owner of the Dx line
	 */
	public RadicalEntity getLocalObject() {
		// Returns the owner of the Dx line (its block), not the line itself. getDxLine returns the
		// line.
		return _eLocalObject.getOwner();
	}
	
	/**
	 * Get the Dx line
	 */
	public Entity getDxLine() {
		return _eLocalObject;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void refreshButtons() {
		// Starts by enabling add, add IA call, up, down and remove, then narrows them in editable
		// mode. In read-only mode the final else turns everything off again. With zero or several
		// items selected, up and down go off, and remove stays on unless some wrapper holds a
		// guide or virtual line. With one item, up and down go off for generation elements, and
		// otherwise depend on its position among the tree's items.
		PacGLine selectedObject = null;
		IStructuredSelection sSelection = 
					(IStructuredSelection)_trvViewer.getSelection();
		enableAllButtons(false);
		_pbButtons[_ADD_LINE].setEnabled(true);
		_pbButtons[_ADD_IACALL].setEnabled(true);
		_pbButtons[_UP].setEnabled(true);
		_pbButtons[_DOWN].setEnabled(true);
		_pbButtons[_REMOVE].setEnabled(true);
		if (_editorData.isEditable()) {
			
			if (sSelection.size() != 1) {
				_pbButtons[_UP].setEnabled(false);
				_pbButtons[_DOWN].setEnabled(false);
				
				List<PDPInternalObject> lSelection = (List<PDPInternalObject>) sSelection.toList();
				
				Iterator iterator = lSelection.iterator();
				
				// Guide and virtual lines cannot be removed
				boolean isGuidOrVirt = false;
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof PDPInternalObject) {
						Object obj = ((PDPInternalObject) next).getObject();
						if (obj instanceof PacGenerationElementGuide || obj instanceof PacGenerationElementVirtual) {
							isGuidOrVirt = true;
							break;
						}
					}
				}
				if (isGuidOrVirt) {
					_pbButtons[_REMOVE].setEnabled(false);
				} else {
					_pbButtons[_REMOVE].setEnabled(true);
				}
			}
			else {
				// A single selection is assumed to be a PDPInternalObject wrapping a PacGLine;
				// both casts are unchecked.
				selectedObject = (PacGLine) ((PDPInternalObject) 
					sSelection.getFirstElement()).getObject();
				
				if(selectedObject instanceof PacAbstractGenerationElement ||
						selectedObject instanceof PacGenerationElementFromGuide ||
						selectedObject instanceof PacGenerationElementFromVirtual)
				{
					_pbButtons[_UP].setEnabled(false);
					_pbButtons[_DOWN].setEnabled(false);
				}
				else
				{
					int size = _trvViewer.getTree().getItemCount();
					int mark = getSelectionIndex();
					
					// Edge check with, for example, 5 items: index 0 turns up off, and index 4
					// (size - 1) turns down off.
					if (mark<=0) {
						_pbButtons[_UP].setEnabled(false);
					}
					if (mark>=size-1) {
						_pbButtons[_DOWN].setEnabled(false);
					}
				}
			}
			// selectedObject is set only in the single-selection branch, so the override buttons
			// can only become enabled for exactly one selected line.
			if(selectedObject instanceof PacAbstractGenerationElement)
			{
				PacAbstractGenerationElement age=(PacAbstractGenerationElement)selectedObject;
				// A blank (after trim) line type blocks overriding, except that virtual lines can
				// always be overridden.
				if(!age.getLineType().trim().equals("") || age instanceof PacGenerationElementVirtual )
				{
					_pbButtons[_OVERRIDE_LINE].setEnabled(true);
					_pbButtons[_OVERRIDE_LINE_IA].setEnabled(true);
				}
				if (age instanceof PacGenerationElementGuide || 
						age instanceof PacGenerationElementVirtual) {
					_pbButtons[_REMOVE].setEnabled(false);
				}
			}
		} else {
			enableAllButtons(false);
		}
	}

	/**
	 * Handle selection on buttons (left bar)
	 * @param event SelectionEvent of the selection
	 */
	protected void handleButtonSelected(SelectionEvent event) {
		
		// An unknown widget gives -1, which matches no branch, so the click is ignored.
		int buttonInd = getButtonIndex(event.widget);
		if(buttonInd==_ADD_LINE)
		{
			handleAddItem();
		}
		else if(buttonInd==_ADD_IACALL)
		{
			handleIACallItem();	
		}
		else if(buttonInd==_OVERRIDE_LINE)
		{
			handleOverrideGGLine();
		}
		else if(buttonInd==_OVERRIDE_LINE_IA)
		{
			handleIACallItemOverride();
		}
		else if (buttonInd == _REMOVE) {
			removeItem();
		} else if (buttonInd == _UP) {
			moveItem(-1);
		} else if (buttonInd == _DOWN) {
			moveItem(1);
		}
	}
	
	/**
	 * Retrieve button index of the widget
	 * @param widget widget
	 * @return button index
	 */
	protected int getButtonIndex(Widget widget) {
		// Linear scan over the seven buttons comparing by identity; returns -1 if none matches.
		int buttonInd = -1;
		
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonInd = i;
			}
		}
		return buttonInd;
	}
	
	/**
	 * Get unique line number according to line and sub-line number
	 * @param lig A line
	 * @return internal line number
	 */
	protected int getInternalLineNumber(PacBlockBaseGenerationElement lig) {
		return lig.getLineNumber()*1000+lig.getSubLineNumber();
	}
		
	/**
	 * Action on override IA call button.
	 */
	
	public void handleIACallItemOverride() {
		// Lets the user pick one input aid of type G literal, loads it through the editor paths,
		// and replaces the selected guide or virtual line with an input-aid generation line. The
		// other wrappers are copied unchanged into the viewer's update list. updateInternalValues
		// then applies that list, and the tree is refreshed.
		Shell shell = getControl().getShell();
		String type = PacInputAid.class.getSimpleName();
		
		IStructuredSelection sSelection = (IStructuredSelection) _trvViewer
				.getSelection();
		PacInputAidTypeValues valueToConsider = null;
		
			valueToConsider = PacInputAidTypeValues._G_LITERAL;
				
		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell,
				_editorData,type ,SWT.SINGLE,false,valueToConsider);
		if (dialog.open() == Window.OK) {
			List<PacInputAid> lIA = new ArrayList<PacInputAid>();
			// The undo snapshot is taken only after the dialog returns OK, so cancelling leaves
			// the undo stack unchanged.
			updateStackForUndoRedo(getStackToUndo(),getInternalValues());
			List<?> listRadical = dialog.getSelection();
			
			for (int ia= 0;ia<listRadical.size();ia++) {
				
				PTElement radical = (PTElement) listRadical.get(ia);
				Document metaDocument = radical.getDocument();
				List<String> paths = _editorData.getPaths();
				// Loads the input aid model from its meta document using the editor's paths, so
				// the new line refers to the loaded input aid object.
				PacInputAid pacInputAid = (PacInputAid) PTResourceManager
						.loadResource(metaDocument, paths,	null);
				
				 // Without a wrapper as first selected element, nothing is changed, although the
				 // undo snapshot has already been taken.
				 if(sSelection.getFirstElement() instanceof PDPInternalObject)
				 {
					 PDPInternalObject tInt=(PDPInternalObject)sSelection.getFirstElement();
					 Iterator it =((PDPAbstractComplTreeViewer) getTreeViewer()).
					 	getInternalValues().iterator();
					 
					
					
					 while(it.hasNext())
					 {
						 PDPInternalObject current =(PDPInternalObject)it.next();
						 // Wrappers are matched by identity, so only the exact selected wrapper is
						 // replaced.
						 if(tInt==current)
						 {
							 PacAbstractGenerationElement selectedLine =(PacAbstractGenerationElement)tInt.getObject();
							 
							  Object newGenLine=null;
							  // The concrete class depends on the selected line: a guide gets a
							  // guide-based input-aid line and a virtual gets a virtual-based one,
							  // each carrying the input aid and its parameter values.
							  if(selectedLine instanceof  PacGenerationElementGuide)
							  {
								  newGenLine=PacbaseFactory.eINSTANCE.createPacGenElemFromGuideInputAid();
								 ((PacGenElemFromGuideInputAidImpl)newGenLine).setPacInputAid(pacInputAid);
								 
								 addIADescriptionData(pacInputAid,(PacGenElemFromGuideInputAidImpl)newGenLine);
							  }
							  else if(selectedLine instanceof  PacGenerationElementVirtual)
							  {
								  newGenLine=PacbaseFactory.eINSTANCE.createPacGenElemFromVirtualInputAid();
								 ((PacGenElemFromVirtualInputAidImpl)newGenLine).setPacInputAid(pacInputAid);
								 addIADescriptionData(pacInputAid,(PacGenElemFromVirtualInputAidImpl)newGenLine);
							  }
							 
							  ((PacBlockBaseGenerationElement)newGenLine).setLineType(selectedLine.getLineType());
							  ((PacBlockBaseGenerationElement)newGenLine).setDescription("");
							  ((PacBlockBaseGenerationElement)newGenLine).setLineNumber(selectedLine.getLineNumber());
							  ((PacBlockBaseGenerationElement)newGenLine).setSubLineNumber(selectedLine.getSubLineNumber());
							  ((PacBlockBaseGenerationElement)newGenLine).setLineType("I");
							  PDPInternalObject newGenLineObject=new PDPInternalObject(tInt.getIndex(),newGenLine,getContainer());
							  ((PDPAbstractComplTreeViewer)getTreeViewer()).getInternalValuestoUpdate().add(newGenLineObject);
							 
						 }
						 else
						 {
							 PDPInternalObject newGenLineObject=new PDPInternalObject(tInt.getIndex(),current.getObject(),getContainer());
							 ((PDPAbstractComplTreeViewer)getTreeViewer()).getInternalValuestoUpdate().add(newGenLineObject);
						 }
						
						
					 }
					((PDPAbstractComplTreeViewer)getTreeViewer()).updateInternalValues();
					((PDPAbstractComplTreeViewer)getTreeViewer()).refresh();
				 }
			}
			
		}
	}
	
	/**
	 * Fills the new line's data with one value per description line whose type is not the C
	 * literal. The symbolic parameter is used, or the variable label when the parameter is blank
	 * after trim. Order follows the input aid's description lines; an empty description list adds
	 * nothing.
	 */
	private void addIADescriptionData(PacInputAid pacInputAid,
			PacGenElemFromGuideInputAidImpl newGenLine) {
		Iterator iterator=pacInputAid.getDescriptionLines().iterator();
		while(iterator.hasNext())
		{
			PacInputAidDescriptionLine current =(PacInputAidDescriptionLine)iterator.next();
			if(!current.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL))
			{
				if(current.getSymbolicParameter().trim().length()==0)
				{
					((List)newGenLine.getData()).add(current.getVariableLabel());
				}
				else
				{
					((List)newGenLine.getData()).add(current.getSymbolicParameter());
				}
			}
		}
		
	}
	
	/**
	 * Same rule as the guide overload, for virtual-based input-aid lines.
	 */
	private void addIADescriptionData(PacInputAid pacInputAid,
			PacGenElemFromVirtualInputAidImpl newGenLine) {
		Iterator iterator=pacInputAid.getDescriptionLines().iterator();
		while(iterator.hasNext())
		{
			PacInputAidDescriptionLine current =(PacInputAidDescriptionLine)iterator.next();
			if(!current.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL))
			{
				if(current.getSymbolicParameter().trim().length()==0)
				{
					((List)newGenLine.getData()).add(current.getVariableLabel());
				}
				else
				{
					((List)newGenLine.getData()).add(current.getSymbolicParameter());
				}
			}
		}
		
	}
	/**
	 * Replaces the single selected guide or virtual line with a "from guide" or "from virtual"
	 * copy that the user can then edit. All other wrappers are copied as is. The whole internal
	 * list is then rebuilt through getNewValues and the tree refreshed.
	 */
	protected void handleOverrideGGLine()
	{
		updateStackForUndoRedo(getStackToUndo(),getInternalValues());
		((PDPAbstractComplTreeViewer)getTreeViewer()).getInternalValuestoUpdate().clear();
		IStructuredSelection sSelection = (IStructuredSelection) _trvViewer
		.getSelection();
		List<PDPInternalObject> lsObjectUpdated=new ArrayList<PDPInternalObject>();
		 // An empty selection gives null here, so only the undo snapshot and the clearing above
		 // take effect.
		 if(sSelection.getFirstElement() instanceof PDPInternalObject)
		 {
			 PDPInternalObject tInt=(PDPInternalObject)sSelection.getFirstElement();
			 Iterator it =((PDPAbstractComplTreeViewer) getTreeViewer()).
			 	getInternalValues().iterator();
			 
			
			 while(it.hasNext())
			 {
				 PDPInternalObject current =(PDPInternalObject)it.next();
				 if(tInt==current)
				 {
					 PacAbstractGenerationElement selectedLine =(PacAbstractGenerationElement)tInt.getObject();
					 Object newGenLine=null;
					  if(selectedLine instanceof  PacGenerationElementGuide)
					  {
						  newGenLine=PacbaseFactory.eINSTANCE.createPacGenerationElementFromGuide();
					  }
					  else if(selectedLine instanceof  PacGenerationElementVirtual)
					  {
						  newGenLine=PacbaseFactory.eINSTANCE.createPacGenerationElementFromVirtual();
					  }
					  // Only a line type of exactly one space becomes "*"; any other value,
					  // including "" or several spaces, is copied unchanged.
					  if(selectedLine.getLineType().equals(" "))
					  {
						  ((PacBlockBaseGenerationElement)newGenLine).setLineType("*");
					  }
					  else
					  {
						  ((PacBlockBaseGenerationElement)newGenLine).setLineType(selectedLine.getLineType());
					  }
					 
					  ((PacBlockBaseGenerationElement)newGenLine).setDescription(selectedLine.getDescription());
					  ((PacBlockBaseGenerationElement)newGenLine).setLineNumber(selectedLine.getLineNumber());
					  ((PacBlockBaseGenerationElement)newGenLine).setSubLineNumber(selectedLine.getSubLineNumber());
					  PDPInternalObject newGenLineObject=new PDPInternalObject(tInt.getIndex(),newGenLine,getContainer());
					  lsObjectUpdated.add(newGenLineObject);
				 }
				 else
				 {
					 PDPInternalObject newGenLineObject=new PDPInternalObject(tInt.getIndex(),current.getObject(),getContainer());
					 lsObjectUpdated.add(newGenLineObject);
				 }
				
				
			 }
			 // The internal list is replaced in one step rather than edited in place, so the
			 // viewer never sees a half-built list.
			 getInternalValues().clear();
			 getInternalValues().addAll(getNewValues(lsObjectUpdated));
			((PDPAbstractComplTreeViewer)getTreeViewer()).refresh();
		 }
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	protected void removeItem() {
		// Removes each selected wrapper from a working copy of the internal values. An override
		// line ("from guide" or "from virtual") is not simply dropped: a fresh guide or virtual
		// line with the same line number is recovered and added with the removed wrapper's index.
		// Plain lines are removed outright. The internal values are then rebuilt from the working
		// copy.
		updateStackForUndoRedo(getStackToUndo(),getInternalValues());
		IStructuredSelection sSelection = (IStructuredSelection) _trvViewer
				.getSelection();
		Iterator<?> it = sSelection.iterator();
		List<PDPInternalObject> listBefore=new ArrayList<PDPInternalObject>();
		listBefore.addAll(getInternalValues());
		while (it.hasNext()) {

			PDPInternalObject objecttoRemove = (PDPInternalObject) it.next();
			// Indexed loop over a list that may shrink. Since a wrapper matches at most once by
			// identity, later shifts do not skip a match.
			for (int p = 0;p < listBefore.size(); p++) {
				
					
				PDPInternalObject lig = listBefore.get(p);
				PacGLine ligint = (PacGLine) lig.getObject();
				Object newligint= null;

				// Identity comparison, so only the exact selected wrapper is affected.
				if(objecttoRemove==lig)
				{
					if(ligint instanceof PacBlockBaseGenerationElement)
					{
						int numberLine=((PacBlockBaseGenerationElement)ligint).getLineNumber();
						// An overriding line is replaced by the original virtual or guide line
						if(ligint instanceof PacGenerationElementFromVirtual)
						{
							newligint=PacbaseFactory.eINSTANCE.createPacGenerationElementVirtual();
							 
						}
						
						if(ligint instanceof PacGenerationElementFromGuide)
						{
							 newligint=PacbaseFactory.eINSTANCE.createPacGenerationElementGuide();
						}
						
						if(newligint!=null)
						{
							PacAbstractGenerationElement oldLine=recoverVirtorGuidLine((PacAbstractGenerationElement)newligint,numberLine);
							PDPInternalObject newObj=new PDPInternalObject(objecttoRemove.getIndex(),oldLine,getContainer());
							// The replacement is added at the end of the working list, carrying
							// the removed wrapper's index.
							listBefore.remove(objecttoRemove);
							listBefore.add(newObj);
							
						}
					}
					// Every element is a PacGLine, so this remove runs for all matches. For an
					// override line the wrapper is already gone, so this second remove changes
					// nothing.
					if (ligint instanceof PacGLine)
					{
						listBefore.remove(objecttoRemove);
					}
				
				}
			}
		}
		getInternalValues().clear();
		getInternalValues().addAll(getNewValues(listBefore));

		// Refreshes only if something was selected; with an empty selection only the undo snapshot
		// and the rebuild happen.
		if (sSelection.size() > 0) {
			refresh(null);
		}
	}
	
	/**
	 * Gets every guide and virtual line defined for the owning block's type and the Dx line's
	 * description type; a block base itself uses "F". It copies line type, description, line and
	 * sub-line number from the first line with the same line number (sub-line is ignored) into the
	 * given new element and returns it. Returns null when nothing matches or when the local object
	 * is of none of these kinds, since the list then stays empty.
	 */
	private PacAbstractGenerationElement recoverVirtorGuidLine(
			PacAbstractGenerationElement newligint,int numberLine) {
		List lsGuidAndVirt=new ArrayList();
		if(_eLocalObject instanceof PacBlockBase)
		{
			lsGuidAndVirt =
					PacGenerationElementManager.getAllGUIDAndVIRTFor(
							PacTransformationBlockBaseType.
								transformBlockBaseType(((PacBlockBase)_eLocalObject).getBlockType()),"F");
		}
		else if(_eLocalObject instanceof PacDRLine)
		{
			PacDRLine drLine = (PacDRLine)_eLocalObject;
			PacBlockBase pbb =(PacBlockBase)drLine.getOwner();
			lsGuidAndVirt =
					PacGenerationElementManager.getAllGUIDAndVIRTFor(
							PacTransformationBlockBaseType.
								transformBlockBaseType(pbb.getBlockType()), getDescriptionType());
		}
		else if(  _eLocalObject instanceof PacDHLine)
		{
			PacDHLine dhLine = (PacDHLine)_eLocalObject;
			PacBlockBase pbb =(PacBlockBase)dhLine.getOwner();
			lsGuidAndVirt =
					PacGenerationElementManager.getAllGUIDAndVIRTFor(
							PacTransformationBlockBaseType.
								transformBlockBaseType(pbb.getBlockType()), getDescriptionType());
		}
		else if(   _eLocalObject instanceof PacDCLine)
		{
			PacDCLine dcLine = (PacDCLine)_eLocalObject;
			PacBlockBase pbb =(PacBlockBase)dcLine.getOwner();
			lsGuidAndVirt =
					PacGenerationElementManager.getAllGUIDAndVIRTFor(
							PacTransformationBlockBaseType.
								transformBlockBaseType(pbb.getBlockType()), getDescriptionType());
		}
		
		
		Iterator it=lsGuidAndVirt.iterator();
		while(it.hasNext())
		{
			PacBlockBaseGenerationElement pge=(PacBlockBaseGenerationElement)it.next();
			if(pge.getLineNumber()==numberLine)
			{
				newligint.setLineType(pge.getLineType());
				newligint.setDescription(pge.getDescription());
				newligint.setLineNumber(pge.getLineNumber());
				newligint.setSubLineNumber(pge.getSubLineNumber());
				return newligint;
				
			}
		}
		return null;
	}
	/**
	 * Get the generation elements lines of the block
	 * @return
	 */
	protected List<PacBlockBaseGenerationElement> getGenerationElementLines(){
		// Keeps, in list order, only the GG lines that are block base generation elements,
		// dropping other G lines such as plain or input-aid ones.
		List<PacBlockBaseGenerationElement> lines = new ArrayList<PacBlockBaseGenerationElement>();
		Iterator it = getGGLines().iterator();
		
		while(it.hasNext()){
			PacGLine gline = (PacGLine) it.next();
			if(gline instanceof PacBlockBaseGenerationElement){
				lines.add((PacBlockBaseGenerationElement) gline);
			}
		}
		
		return lines;
	}
	
	 /**
     * Renumber lines in the block
     * @param lines block lines
     * @param previousLine previous line
     */
    protected void reNumberLines(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement previousLine){
    	
    	    // Override lines, input-aid G lines and anything that is neither guide nor virtual
    	    // leave numbering untouched.
    	    if (previousLine instanceof PacGenerationElementFromGuide ||
    	    		previousLine instanceof PacGenerationElementFromVirtual||
    	    		previousLine instanceof PacInputAidGLine) { 
    	    	return;
    	    }
    	    
    	    else if(previousLine instanceof PacGenerationElementGuide ||
	    		previousLine instanceof PacGenerationElementVirtual){
		    		
			    // EMF notification on the owner is switched off while sub-lines are rewritten, so
			    // the changes do not each fire a notification, and it is switched back on
			    // afterwards.
			    if(previousLine.getOwner()!=null)
					previousLine.getOwner().eSetDeliver(false);
			    
			    Iterator<PacBlockBaseGenerationElement> allLines = lines.iterator();
			    int subLineNumber=1;
			    while (allLines.hasNext()) {
					PacBlockBaseGenerationElement pElement = allLines.next();
					if (pElement.getLineNumber() == previousLine.getLineNumber()) {
						
			    		if(!(pElement instanceof PacGenerationElementFromGuide) &&
			    				!(pElement instanceof PacGenerationElementFromVirtual))
			    		{
			    			pElement.setSubLineNumber(subLineNumber);
			    		}
			    		subLineNumber++;
			    	}
			    	
			    }
			    if(previousLine.getOwner()!=null)
					previousLine.getOwner().eSetDeliver(true);
				  
    	    }else{
    	    	return;
    	    }
	}
   
   
    /**
     * Get block position for insertion
     * @param lines block lines
     * @param elementToInsert One block to insert
     * @return int position
     */
    protected int getInsertionPosition(
    		List<PacBlockBaseGenerationElement> lines,PacBlockBaseGenerationElement elementToInsert)
    {
    	// Delegates with move mode 1.
    	return getInsertionPosition(lines,elementToInsert,1);
    }
    
    /**
     * Get block position for insertion
     * @param lines block lines
     * @param elementToInsert One block to insert
     * @param move insertion mode
     * @return int position
     */
    protected int getInsertionPosition(
    		List<PacBlockBaseGenerationElement> lines,PacBlockBaseGenerationElement elementToInsert,int move){
    	
    	  
    	// Scans the whole list; the last line whose internal number is lower than the new
    	// element's sets the result, and 0 is returned when none is lower or the list is empty. In
    	// mode 1 a lower line number puts the insert after that line, and the same line number
    	// puts it at that line. Example with 10001, 10002, 20001: inserting 10003 gives 1, and
    	// inserting 30001 gives 3. indexOf finds the first equal element.
    	Iterator<PacBlockBaseGenerationElement> gglines = lines.iterator();
    	
    	int index = 0;
        int addedLineNumber = getInternalLineNumber(elementToInsert);
    	
    	while(gglines.hasNext()){
    		 PacBlockBaseGenerationElement currentLine = gglines.next();
    		 int currentLineNumber = getInternalLineNumber(currentLine);
    		 
    		 if(currentLineNumber < addedLineNumber){
    			 
    			 
    			 if(move==1)
    			 {
    				if(currentLine.getLineNumber() < elementToInsert.getLineNumber()){
      			   
    					 index = lines.indexOf(currentLine) + 1;
    				}
    				else
    				{
    					index = lines.indexOf(currentLine) ;
    				}
    			 }
    			 else
    			 {
    				 if(currentLine.getLineNumber() > elementToInsert.getLineNumber()){
     			   
    					 index = lines.indexOf(currentLine) ; 
     				}
     				else{
     					index = lines.indexOf(currentLine)+1; 
     				}
    				 
    			 }
    			 
    		 }
    	}
    	
    	return index;
    }
    /**
	  * Get line position for insertion
	  * @param lines block lines
	  * @param elementToInsert One line to insert
	  * @return int position
	  */
    protected int getInsertionPositionForCreation(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement elementToInsert){
    	
    	// Returns the slot after the last line (in list order) whose internal number is strictly
    	// lower. With 10001, 10002, 20001, inserting 10003 gives 2. An equal number does not
    	// count, so a duplicate goes before its twin, and an empty list gives 0.
    	Iterator<PacBlockBaseGenerationElement> gglines = lines.iterator();
    	
    	int index = 0;
        int addedLineNumber = getInternalLineNumber(elementToInsert);
    	
    	while(gglines.hasNext()){
    		 PacBlockBaseGenerationElement currentLine = gglines.next();
    		 int currentLineNumber = getInternalLineNumber(currentLine);
    		 
    		 if(currentLineNumber < addedLineNumber){
    			 index = lines.indexOf(currentLine) + 1; 
    		 }
    	}
    	
    	return index;
    }

	/**
	 * Create the context menus for the tree viewer.
	 * 
	 * @param parent
	 *            parent composite
	 */
	protected void createContextMenus(Composite parent) {
		
		// Both copy and paste get their column names from the tree viewer, which must be a
		// DxLineGGTreeViewer as created in getGLineTreeViewer, or the cast fails.
		IAction specialCopyAction =
			new SpecialCopyAction(this,((DxLineGGTreeViewer)_trvViewer).getColumnsNamesForSpecialAndCopyPasteGG()){
			public void run() {
				super.run();
			}
		};
		
		_pbActions[_SPECIAL_COPY] = specialCopyAction;
		IAction specialPasteAction =
			(IAction) new SpecialPasteAction(this,((DxLineGGTreeViewer)_trvViewer).getColumnsNamesForSpecialAndCopyPasteGG()) {
			public void run() {
				super.run();
				
				// After the base paste has run, the parsed lines it collected are handed to
				// handleAddItems to be inserted.
				DxLineGGEditSection.this.handleAddItems(super.getListToAdd());
			}
		};
		_pbActions[_SPECIAL_PASTE] = specialPasteAction;
		
		 IAction addAction =
	         new Action(PacbaseEditorLabel.getString(
	           PTEditorLabel._ADD_BUTTON)) {
	    	  public void run() {	    	   
				 super.run();
				 handleAddItem();	
				   				
	          }
	         };
	         // The remaining actions call the same handlers as the buttons and are stored under
	         // the same indexes, so refreshMenus can address both the same way.
	         _pbActions[_ADD_LINE] = addAction;
			if (!_editorData.isEditable()) {
				_pbActions[_ADD_LINE].setEnabled(false);
			}
			
			 IAction addActionIA =
		         new Action(PacbaseEditorLabel.getString(
		           PacbaseEditorLabel._ADD_IACALL_BUTTON)) {
		    	  public void run() {	    	   
					 super.run();
					 handleIACallItem();		   				
		          }
		         };
		         _pbActions[_ADD_IACALL] = addActionIA;
		
			  IAction override =
				 new Action(PacbaseEditorLabel.getString(
					PacbaseEditorLabel._OVERRIDE_BUTTON)) {
		    	  public void run() {	    	   
					 super.run();
					 handleOverrideGGLine();		   				
		          }
		         };
		         _pbActions[_OVERRIDE_LINE] = override;
		         // Override, override with IA, remove, up and down start disabled until
		         // refreshMenus runs for a selection.
		         _pbActions[_OVERRIDE_LINE].setEnabled(false);
		         
		           IAction overrideIA =
					 new Action(PacbaseEditorLabel.getString(
						PacbaseEditorLabel._OVERRIDE_IA_BUTTON)) {
			    	  public void run() {	    	   
						 super.run();
						 handleIACallItemOverride();		   				
			          }
			         };
			         _pbActions[_OVERRIDE_LINE_IA] = overrideIA;
			         _pbActions[_OVERRIDE_LINE_IA].setEnabled(false);
			         
				 IAction removeAction =
		         new Action(PacbaseEditorLabel
			           .getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
		         	public void run() {
		  					 super.run();
		  					 removeItem();
		         	}
		         };
		         _pbActions[_REMOVE] = removeAction;
		         _pbActions[_REMOVE].setEnabled(false);
		         
		         IAction moveUpAction =
		         new Action(PTEditorLabel.getString(
		           PTEditorLabel._TOOLTIP_MOVEUP)) {
		        	 public void run() {
		  					super.run();
		  					moveItem(-1);
		  				}
		         };
		         _pbActions[_UP] = moveUpAction;
		         _pbActions[_UP].setEnabled(false);
		         IAction moveDownAction =
		        	 new Action(PTEditorLabel.getString(
		        			 PTEditorLabel._TOOLTIP_MOVEDOWN)) {
		        	 public void run() {
		        		 super.run();
		        		 moveItem(1);
		        	 }
		         };
		         _pbActions[_DOWN] = moveDownAction;
		    	_pbActions[_DOWN].setEnabled(false);		
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void refreshMenus() {
		
		// Mirrors refreshButtons with a few differences. Special copy is on in editable mode
		// except for a single input-aid line, or for a multi-selection containing any input-aid
		// line. Any zero or multi-selection turns remove off entirely. A single generation element
		// always turns remove off, not only guide or virtual ones.
		PacGLine selectedObject = null;
		IStructuredSelection sSelection = 
			(IStructuredSelection)_trvViewer.getSelection();
		enableAllActions(false);
		_pbActions[_ADD_LINE].setEnabled(true);
		_pbActions[_ADD_IACALL].setEnabled(true);
		_pbActions[_UP].setEnabled(true);
		_pbActions[_DOWN].setEnabled(true);
		_pbActions[_REMOVE].setEnabled(true);
		if (_editorData.isEditable()) {
			
			_pbActions[_SPECIAL_COPY].setEnabled(true);
			if (sSelection.size() == 1) {
				selectedObject = (PacGLine) ((PDPInternalObject) 
						sSelection.getFirstElement()).getObject();
				
				if(selectedObject instanceof PacInputAidGLine || 
						selectedObject instanceof PacGenElemFromGuideInputAid ||
						selectedObject instanceof PacGenElemFromVirtualInputAid)
				{
					
					_pbActions[_SPECIAL_COPY].setEnabled(false);
				}
				else
				{
					_pbActions[_SPECIAL_COPY].setEnabled(true);
				}
				
				if(selectedObject instanceof PacAbstractGenerationElement ||
						selectedObject instanceof PacGenerationElementFromGuide ||
						selectedObject instanceof PacGenerationElementFromVirtual)
				{
					_pbActions[_UP].setEnabled(false);
					_pbActions[_DOWN].setEnabled(false);
				}
				else
				{
					int size = _trvViewer.getTree().getItemCount();
					int mark = getSelectionIndex();
					
					if (mark<=0) {
						_pbActions[_UP].setEnabled(false);
					}
					if (mark>=size-1) {
						_pbActions[_DOWN].setEnabled(false);
					}
				}
				if(selectedObject instanceof PacAbstractGenerationElement)
				{
					
					PacAbstractGenerationElement age=(PacAbstractGenerationElement)selectedObject;
					if(!age.getLineType().trim().equals("") || age instanceof PacGenerationElementVirtual )
					{
						_pbActions[_OVERRIDE_LINE].setEnabled(true);
						_pbActions[_OVERRIDE_LINE_IA].setEnabled(true);
					}
					_pbActions[_REMOVE].setEnabled(false);
						
				}
			}
			else
			{
				_pbActions[_UP].setEnabled(false);
				_pbActions[_DOWN].setEnabled(false);
				_pbActions[_REMOVE].setEnabled(false);			
				// For zero or several selected items, copy is allowed only when no selected item
				// is an input-aid based line.
				if(allGLines(sSelection))
				{
					_pbActions[_SPECIAL_COPY].setEnabled(true);
				}
				else
				{
					_pbActions[_SPECIAL_COPY].setEnabled(false);
				}
				
			}
		} else {
			enableAllActions(false);
		}
		
		
	}
	/**
	 * Returns false at the first wrapper holding an input-aid G line or an input-aid based
	 * override. Items that are not wrappers are skipped, and an empty selection yields true.
	 */
	private boolean allGLines(IStructuredSelection sSelection)
	{
		Iterator it = sSelection.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			
			if (object instanceof PDPInternalObject)
			{
				PDPInternalObject intObj=(PDPInternalObject) object;
				
				if(intObj.getObject() instanceof PacInputAidGLine || 
						intObj.getObject() instanceof PacGenElemFromGuideInputAid ||
						intObj.getObject() instanceof PacGenElemFromVirtualInputAid)
				{
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * {@inheritDoc}
	 */
	protected void addSpecificEntitiesItem(IMenuManager menuMgr) {
		// Groups special copy and paste apart from the editing actions, in the same order as the
		// index constants.
		menuMgr.add(new Separator());
		menuMgr.add(_pbActions[_SPECIAL_COPY]);
		menuMgr.add(_pbActions[_SPECIAL_PASTE]);
		menuMgr.add(new Separator());
		menuMgr.add(_pbActions[_ADD_LINE]);
		menuMgr.add(_pbActions[_ADD_IACALL]);
		menuMgr.add(_pbActions[_OVERRIDE_LINE]);
		menuMgr.add(_pbActions[_OVERRIDE_LINE_IA]);
		menuMgr.add(_pbActions[_REMOVE]);
		menuMgr.add(_pbActions[_UP]);
		menuMgr.add(_pbActions[_DOWN]);
		menuMgr.add(new Separator());


	}
	/**
	 * Header for the constructor without a Dx line; its description names the selected DR line.
	 */
	void setHeaderLabel() {
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		 String[] array = new String[1];
	        array[0] =
	          PacbaseEditorLabel
	            .getString(PacbaseEditorLabel._GGLINE_SELECTED_DR_LINE);
	        setDescription(PacbaseEditorLabel.getString(
	          PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, array));
		
	}
	
	 /**
     * Retourne le type de block base associé au block
     * @return String
     */
	protected String getBlockType(){
		// Maps the owning block's type through PacTransformationBlockBaseType for any of the three
		// Dx kinds. The owner is cast to PacBlockBase without a check. Returns "" otherwise.
		if(_eLocalObject instanceof PacDRLine ){
			return PacTransformationBlockBaseType.
			transformBlockBaseType(((PacBlockBase)((PacDRLine)_eLocalObject).getOwner()).getBlockType());
			
		}
		else if(  _eLocalObject instanceof PacDCLine)
		{
			PacDCLine dcLine = (PacDCLine)_eLocalObject;
			PacBlockBase pbb =(PacBlockBase)dcLine.getOwner();
			return	PacTransformationBlockBaseType.
			transformBlockBaseType(pbb.getBlockType()); 
		}	
		else if(  _eLocalObject instanceof PacDHLine)
		{
			return	PacTransformationBlockBaseType.
			transformBlockBaseType(((PacBlockBase)((PacDHLine)_eLocalObject).getOwner()).getBlockType());
		}
		else{
			return "";
		}
	}
	
	/**
	 * Description type used to pick guide and virtual lines: a DR line maps its SQL record type, a
	 * DH line always gives "L", and a DC line maps its network record type. Anything else gives
	 * "".
	 */
	protected String getDescriptionType(){
		if(_eLocalObject instanceof PacDRLine){
			return PacTransformationSqlRecordType.
			transformSqlRecordType(((PacDRLine)_eLocalObject).getSqlRecordType());
		}
		else if(  _eLocalObject instanceof PacDHLine)
		{
			return "L";
		}
		else if(  _eLocalObject instanceof PacDCLine)
		{
			return	PacTransformationCodasylRecordType.
			transformCodasylRecordType(((PacDCLine)_eLocalObject).getNetworkRecordType()); 
		}
		else{
			return "";
		}
	}
			
	/**
	 * Returns false for DR, DC and DH lines and true for any other local object.
	 */
	protected boolean getCollapse(){
		if(_eLocalObject instanceof PacDRLine){
			return false;
			
		}
		else if(  _eLocalObject instanceof PacDCLine)
		{
			return false;
	
		}
		else if(  _eLocalObject instanceof PacDHLine)
		{
			return false;
		}
		else{
			return true;
		}
	}
	 /**
     * Retourne le feature associé au block
     * @return EStructuralFeature
     */
	protected EStructuralFeature getFeature(){
		// The checks are separate ifs rather than else-ifs, so the last matching kind wins. The
		// result is null when the local object is none of them.
		EStructuralFeature feature=null;
		if(_eLocalObject instanceof PacDRLine ){
			feature = PacbasePackage.eINSTANCE.getPacDRLine_GGLines();			
		}
		if(  _eLocalObject instanceof PacDCLine)
		{
			feature = PacbasePackage.eINSTANCE.getPacDCLine_GGLines();			
		}
		if(  _eLocalObject instanceof PacDHLine)
		{
			feature = PacbasePackage.eINSTANCE.getPacDHLine_GGLines();			
		}
		return feature;		
	}
	/**
	 * Returns the Dx line's own GG line list rather than a copy, or null for any other local
	 * object; getGenerationElementLines iterates it directly.
	 */
	protected EList<PacGLine> getGGLines()
	{
		 if( _eLocalObject instanceof PacDRLine ){
				return ((PacDRLine)_eLocalObject).getGGLines();			
			}
			if(  _eLocalObject instanceof PacDCLine)
			{
				return ((PacDCLine)_eLocalObject).getGGLines();			
			}
			if(  _eLocalObject instanceof PacDHLine)
			{
				return ((PacDHLine)_eLocalObject).getGGLines();		
			}
			return null;
	} 

	/**
	 * {@inheritDoc}
	 */
	protected Entity getPasteDestination() {
		// Pasted lines go to the Dx line itself, not to its owning block.
		return _eLocalObject;
	}
	
	 /**
     * Remplit la liste des valeurs
     */
	protected void initInternalValue(){
		// Wraps each GG line with its zero-based position and the Dx line as container. It appends
		// to the existing internal values without clearing them first, so it expects to be called
		// on an empty list.
		PDPInternalObject internalObject;
		int i=0;
		
		if(_eLocalObject instanceof PacDRLine ){
			Iterator<?> it = ((PacDRLine)_eLocalObject).getGGLines().iterator();
			i=0;
			while (it.hasNext()) {
				PacGLine ind = (PacGLine) it.next();
				internalObject = new PDPInternalObject(i, ind,_eLocalObject);
				getInternalValues().add(internalObject);
				i++;
			}
		}
		
		if(  _eLocalObject instanceof PacDHLine){
			Iterator<?> it = ((PacDHLine)_eLocalObject).getGGLines().iterator();
			i=0;
			while (it.hasNext()) {
				PacGLine ind = (PacGLine) it.next();
				internalObject = new PDPInternalObject(i, ind,_eLocalObject);
				getInternalValues().add(internalObject);
				i++;
			}
		}
		
		if(  _eLocalObject instanceof PacDCLine){
			Iterator<?> it = ((PacDCLine)_eLocalObject).getGGLines().iterator();
			i=0;
			while (it.hasNext()) {
				PacGLine ind = (PacGLine) it.next();
				internalObject = new PDPInternalObject(i, ind,_eLocalObject);
				getInternalValues().add(internalObject);
				i++;
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected AbstractGLineSecondLevelTreeViewer getGLineTreeViewer() {

		// The tree allows multiple full-row selection, which the multi-selection branches of
		// refreshButtons, refreshMenus and removeItem rely on. The viewer is stored in _trvViewer,
		// which the DxLineGGTreeViewer casts in createContextMenus depend on.
		_trvViewer = new DxLineGGTreeViewer(_mainComposite, SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, this, 100);

		return _trvViewer;
	}
	
}
