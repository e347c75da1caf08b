/*
 * Base for editable table sections of an entity editor built around a tree viewer. It decides,
 * from the section type and the current selection, whether pasting must drop certain line types,
 * using the only… helpers that test whether every selected object has a given type.
 * TreePasteAction clones the clipboard entities, keeps or drops each one by that decision, and
 * inserts them after the last selected object through an undoable EMF AddCommand. Other members
 * add a maximize/restore button for the page's sash form, expand and collapse menu actions that
 * resize columns, a refresh of the page's other sections, the button position preference read at
 * construction, and a search for a free CS line number.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.explorer.view.action.PTTreeViewerAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldComplement;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacKLine;
import com.ibm.pdp.mdl.pacbase.PacReportCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacSourceLine;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DRLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineTableSection;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractEditableTableSection extends PTFlatPageSection {

	/** The copyright */
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2010, 2020.\u0020\u0020 All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	
	/**
	 * PDPEditableTreeViewerAction <br>
	 * <br>
	 * Wraps the PTTreeViewerAction to resize the width columns after each expand
	 * or collapse action.
	 */
	class PDPEditableTreeViewerAction extends PTTreeViewerAction {
		
		public PDPEditableTreeViewerAction(TreeViewer treeViewer) {
			super(treeViewer);
		}

		public PDPEditableTreeViewerAction(TreeViewer treeViewer, int kind) {
			super(treeViewer, kind);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.Action#run()
		 */
		public void run() {
			// The resize runs after the expand or collapse has finished, and it casts the viewer
			// to PDPAbstractTreeViewer, so the wrapped viewer must be of that type.
			super.run();
			//After an expand/collapse action, resize the width of the columns. 
			((PDPAbstractTreeViewer) _trvViewer).adaptSizeToColumnWidths();
		}

	}
	
	
	public AbstractEditableTableSection(PTEditorData editorData) {
		super(editorData);
		
		// Runs after the field initializers, so a stored preference overwrites the default 0 of
		// _buttonPref.
		buttonPosition();
	}

	
	/**
	 * Return true if we apply the filtre in covering table section if selection
	 * exclude data other than copy table use only for data in covering
	 * aggregate fields
	 * 
	 * @param sec
	 *            PTFlatPageSection
	 * @param selection
	 *            ISelection
	 */
	public boolean isFilterToBeApplied(PTFlatPageSection sec,
			ISelection selection) {
		// The rules read this section's own selection; sec only decides which rule applies, and
		// any section type not listed gets false.
		IStructuredSelection sel = (IStructuredSelection) getSelection();
		
		if (sec instanceof CELineTableSection) {
			// An empty selection gives a null first element, which is no instance, so the filter
			// is applied.
			if (sel.getFirstElement() instanceof PacCELineFieldComplement)
				return false;

			else
				return true;
		}

		if (sec instanceof DRLineTableSection) {
			if (sel.getFirstElement() instanceof PacKLine)
				return false;
			
			else 
				return true;
		}
		
		if (sec instanceof com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineTableSection) {
			// The filter is off when every selected object is of one of these five types; an empty
			// selection passes all five checks and also gives false.
			if (!onlyPacSegmentCall(sel) && !onlyPacReportCall(sel) && !onlyPacCDLineDataStructure(sel) && !onlyPacDataStructureCall(sel)&& !onlyPacCDLineReport(sel) )
				 return true;
			else 
				 return false;
		}
		
		if (sec instanceof com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineTableSection) {
			if (sel.getFirstElement() instanceof PacEditionLine)
				return false;
			
			else 
				return true;
		}
		
		// For report CE lines, an empty selection counts as only targets, so no filter is applied.
		if (sec instanceof com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineTableSection)	 {
			//If only targets, structures or source lines are selected, don't apply the filter
			if ( onlyPacTarget(sel) || onlyPacStructure(sel) || onlyPacSourceLine(sel) )
				 return false;
			else 
				 return true;
		}
		
		return false;
	}
	
	/**
	 * Stops at the first object of another type; like the other only… methods, it returns true for
	 * an empty selection.
	 */
	public boolean onlyPacCDLineDataStructure(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacCDLineDataStructure))
				return false;    
		}
		return correctType;
		
	}
	
	public boolean onlyPacCDLineReport(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacCDLineReport))
				return false;    
		}
		return correctType;
		
	}

	public boolean onlyPacDataStructureCall(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacDataStructureCall))
				return false;    
		}
		return correctType;
		
	}
	
	/**
	 * Each object may be either type, so a mix of data structure calls and segment calls still
	 * counts.
	 */
	public boolean onlyPacDataStructureAndSegmentCall(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacDataStructureCall || currentObject instanceof PacSegmentCall))
				return false;    
		}
		return correctType;
		
	}
	
	/**
	 * Tests against the abstract CD line type, so any subtype matches.
	 */
	public boolean onlyPacCDLine(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacAbstractCDLine))
				return false;    
		}
		return correctType;
		
	}

		public boolean onlyPacSegmentCall(IStructuredSelection sel) {
			boolean correctType = true;
			Iterator it = sel.iterator();
			while (it.hasNext()) {
				Object currentObject = it.next();
				if (!(currentObject instanceof PacSegmentCall))
					return false;    
			}
			return correctType;
			
		}
	
	public boolean onlyPacReportCall(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacReportCall))
				return false;    
		}
		return correctType;
		
	}
	
	public boolean onlyPacKLine(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacKLine))
				return false;    
		}
		return correctType;
		
	}
	
	
	public boolean onlyPacCELineFieldComplement(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacCELineFieldComplement))
				return false;    
		}
		return correctType;
		
	}
	
	public boolean onlyPacEditionLine(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacEditionLine))
				return false;    
		}
		return correctType;
		
	}
	
	
	public boolean onlyPacStructure(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacStructure))
				return false;    
		}
		return correctType;
		
	}
	
	public boolean onlyPacTarget(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacTarget))
				return false;    
		}
		return correctType;
		
	}
	
	public boolean onlyPacSourceLine(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacSourceLine))
				return false;    
		}
		return correctType;
		
	}
	
	/**
	 * A mix of targets and source lines passes, as long as nothing of a third type is selected.
	 */
	public boolean onlyPacTargetAndSourceLine(IStructuredSelection sel) {
		boolean correctType = true;
		Iterator it = sel.iterator();
		while (it.hasNext()) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacTarget) && !(currentObject instanceof PacSourceLine) )
				return false;    
		}
		return correctType;
		
	}
	
	
	/**
	 * get the main entity
	 * @return the main entity
	 */
	public abstract RadicalEntity getLocalObject();
	/**
	 * Creates the Button to maximize the table
	 * 
	 * @param parent
	 *            Parent
	 */

	protected void createMaxButton(Composite parent) {
		 // An empty label is created before the button, taking the preceding slot in the parent.
		 fWf.createLabel(parent, ""); //$NON-NLS-1$
		final Button maximizeButton =
			fWf.createButton(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._MAXIMIZE_TABLE), SWT.PUSH | SWT.CENTER);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		GridData grid = new GridData(SWT.FILL, SWT.FILL, false, false);
		maximizeButton.setLayoutData(grid);
		maximizeButton.addSelectionListener(new SelectionListener() {
			// Holds the maximized control; null means the sash form is in its normal state, so
			// each click toggles between the two states.
			private Control _controlToMax;

			public void widgetSelected(SelectionEvent e) {
				if (_controlToMax == null) {
					if (getPage().getTopSashForm() != null) {
						// The control to maximize is the first child whose data is the
						// _MAX_CONTROL marker; if none is found, nothing changes and the label
						// stays on maximize.
						Control[] controls = getPage().getTopSashForm().getChildren();
						for (int i = 0; i < controls.length; i++) {
							if ("_MAX_CONTROL".equals(controls[i].getData())) {
								_controlToMax = controls[i];
								break;
							}
						}
						if (_controlToMax != null) {
							getPage().getTopSashForm().setMaximizedControl(_controlToMax);
							maximizeButton.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._MINIMIZE_TABLE));
						}
					}
				}
				else {
					// Restores the normal layout and label; the next click searches the children
					// again.
					_controlToMax = null;
					maximizeButton.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._MAXIMIZE_TABLE));
					getPage().getTopSashForm().setMaximizedControl(null);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}
	
	/**
	 * Refresh all other section from this page.
	 * 
	 * @param refreshInput
	 *      - boolean : 'if true' force the redraw. 
	 */
	public void refreshOtherSections(boolean refreshInput){
		Iterator<?> it = getPage().getSections().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// Table sections, this one included, are skipped; only other flat sections are
			// refreshed, and after each one this section's columns are resized.
			if (obj instanceof PTFlatPageSection && ! (obj instanceof AbstractEditableTableSection)){
				((PTFlatPageSection)obj).refresh(refreshInput);
				//Resize the width of the columns. 
				((PDPAbstractTreeViewer) getTreeViewer()).adaptSizeToColumnWidths();
			}
		}
	}

	
	
	/**
	 * Method add items to context menu without refreshing section
	 * 
	 * @param :
	 *            IMenuManager menu
	 */
	protected void addSpecificItems(IMenuManager menu) {
		// Entities
		if (getTreeViewer() != null) {
			// Nothing is added without a tree viewer. The separator and four actions, built with
			// kinds 3, 4, 1 and 2, are added in that order, then subclass entries follow.
			menu.add(new Separator());
			
			PDPEditableTreeViewerAction expandSel = new PDPEditableTreeViewerAction(getTreeViewer(), 3);
			menu.add(expandSel);
			PDPEditableTreeViewerAction expand = new PDPEditableTreeViewerAction(getTreeViewer(), 4);
			menu.add(expand);
			PTTreeViewerAction collapseSel = new PDPEditableTreeViewerAction(getTreeViewer(), 1);
			menu.add(collapseSel);
			PDPEditableTreeViewerAction collapse = new PDPEditableTreeViewerAction(getTreeViewer(), 2);
			menu.add(collapse);
			
			addSpecificEntitiesItem(menu);
		}
		
	}

	
	/**
	 * Lets each subclass append its own entries after the expand and collapse actions.
	 */
	protected abstract void addSpecificEntitiesItem(IMenuManager menu);
	
	
	/**
	 * Class PTPasteAction
	 */
	public class TreePasteAction extends PTPasteAction {

		/**
		 * Constructor.<br>
		 * <br>
		 * 
		 * @param shell
		 *            Shell
		 * @param clipboard
		 *            Clipboard
		 * @param actionDefinitionId
		 *            String
		 */
		public TreePasteAction(Shell shell, Clipboard clipboard,
				String actionDefinitionId) {
			super(shell, clipboard, actionDefinitionId);

		}

		/**
		 * Set pasted objects in place (replace or insert or add)
		 * 
		 * 
		 * @param objects
		 *            Object[]
		 * @param container
		 *            Entity
		 * @return List<?>
		 */
		protected List<?> paste(Object[] objects, Entity container) {
			
			
			// Collects clones, so the clipboard objects stay untouched and can be pasted again.
			List<Entity> addedObjects = new ArrayList<Entity>();
			boolean toFilter = false;

			// Loop to copy object to allow paste clipboard object several
			// times
			for (int i = 0; i < objects.length; i++) {
				EObject eObject = (EObject) objects[i];
				// Objects that are not Entity are skipped and never pasted.
				if (eObject instanceof Entity) {
					
					
					// toFilter is recomputed for each object from _section and its selection; a
					// section of none of these types leaves it false.
					if (_section instanceof CELineTableSection) {
						CELineTableSection sec = (CELineTableSection) _section;
						toFilter = isFilterToBeApplied(sec, sec.getSelection());
					}
					
					if (_section instanceof DRLineTableSection) {
						DRLineTableSection sec = (DRLineTableSection) _section;
						toFilter = isFilterToBeApplied(sec, sec.getSelection());
					}
					
					if (_section instanceof com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineTableSection) {
						com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineTableSection sec = (com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineTableSection) _section;
						toFilter = isFilterToBeApplied(sec, sec.getSelection());
					}
					
					if (_section instanceof com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineTableSection) {
						com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineTableSection sec = (com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineTableSection) _section;
						toFilter = isFilterToBeApplied(sec, sec.getSelection());
					}
					
					if (_section instanceof com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineTableSection) {
						com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineTableSection sec = (com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineTableSection) _section;
						toFilter = isFilterToBeApplied(sec, sec.getSelection());
					}
					
					// When filtering, PacCELineFieldComplement, PacKLine, PacEditionLine,
					// PacTarget and PacSourceLine entities are dropped and all others are cloned;
					// without filtering, every entity is cloned.
					Entity internalObject = (Entity) eObject;
					
					
					// filter unique object. Nothing to do for others
					if ( ! toFilter
							|| (toFilter && (( ! (internalObject instanceof PacCELineFieldComplement)
									&& ! (internalObject instanceof PacKLine)
									&& ! (internalObject instanceof PacEditionLine)
									&& ! (internalObject instanceof PacTarget)
									&& ! (internalObject instanceof PacSourceLine)
									))
									)) 
						
					{
					
						// Create a copy
						Entity clone = PTResourceManager.clone(internalObject);
						addedObjects.add(clone);
					}
				}
			}
			
			
			
				// Command to add elements
				if (_section != null) {
					AdapterFactoryEditingDomain editingDomain = _section.getEditorData().getEditingDomain();
					Command command = null;
					IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
					
					// Insertion goes right after the last selected object: with [A, B, C] and B
					// selected, indexOf gives 1 and the clones go in at 2. A last object absent
					// from the list gives -1, so they go in at 0.
					if (selection.size() > 0) {
						Object last = selection.toList().get(selection.size() - 1);
						List<?> list = (List<?>) container.eGet(_feature);
						int index = list.indexOf(last);
						command = AddCommand.create(editingDomain, container, _feature, addedObjects, index + 1);
					}
					else				
						command = AddCommand.create(editingDomain, container, _feature, addedObjects);
					// Executing through the editing domain's command stack makes the paste
					// undoable.
					editingDomain.getCommandStack().execute(command);
					// Selection
					selection = new StructuredSelection(addedObjects.toArray());
					// The section is refreshed before the new objects are selected, so the viewer
					// already holds them.
					_section.refresh();
					_section.setSelection(selection, false);
				}
				// The clones are returned even when _section is null and nothing was added to the
				// container.
				return addedObjects;	
		}
	}

	public int _buttonPref = 0;
	
	/**
	 * Returns the button position preference
	 * @return the button position preference
	 */
	protected int buttonPosition(){
		// Without a stored value, _buttonPref keeps its current value, which is 0 at construction.
		IPreferenceStore store = KernelEditorPlugin.getDefault().getPreferenceStore();
		if (store.contains(PdpDesignEditorPreferencePage.BUTTON_POSITION_KEY))
			_buttonPref = store.getInt(PdpDesignEditorPreferencePage.BUTTON_POSITION_KEY);
		return _buttonPref;
	}
	
	/*
	 * Finds the first free line number for the segment and category of the
	 * given line in its dialog
	 */
	protected int findLineNumber(PacAbstractCSLine pl){
		
		RadicalEntity re = pl.getOwner();
		PacAbstractCSLine thisline = pl;
		Iterator<?> it = null;
		// An owner of neither dialog type leaves the iterator null, so no numbers are collected
		// and 1 is returned.
		if (re instanceof PacAbstractDialog) {
			it = ((PacAbstractDialog) re).getCSLines().iterator();
		}
		else if (re instanceof PacAbstractDialogServer) {
			it = ((PacAbstractDialogServer) re).getCSLines().iterator();
		}
		
		List<Integer> lines = new ArrayList<Integer>();
		int numLine = thisline.getLineNumber() + 1;
		
		while(it!= null && it.hasNext()){
			PacAbstractCSLine aCSLine = (PacAbstractCSLine) it.next();
			// Only lines with the same segment code, ignoring case, and the same category nature
			// count; the given line itself counts when it is in the owner's list.
			if((thisline.getSegmentCode().equalsIgnoreCase(aCSLine.getSegmentCode())) && (thisline.getCategoryNature() == aCSLine.getCategoryNature())){
				lines.add(new Integer(aCSLine.getLineNumber()));
			}
		}
		
		int size = lines.size();		
		// Returns the smallest unused number starting from 1: with 1, 2 and 4 in use, the loop
		// tries 1, 2 and 3 and returns 3.
		for(int i = 1; i < size+3 ; i++){
			if(!lines.contains(new Integer(i))){
				return i;
			}
		}
		
		return numLine;
	}
}
