/*
 * Provides the shared editing behaviour for table sections that show second-level lines held as
 * PDPInternalObject wrappers in the tree viewer's internal values list, where each wrapper carries
 * an index, a model object and a container. The editing methods addValues, moveValues,
 * updateValues and the paste action follow the same pattern. Each pushes a snapshot onto the
 * viewer's undo stack, renumbers indexes, and replaces the internal values with a list sorted by
 * index. The context menu and the Ctrl key handler build new instances of the inner undo, redo,
 * copy and paste actions, which work on the viewer's stacks and the editor's clipboard.
 * getContainer picks the owning model object according to the concrete subclass and the type of
 * its local object.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DataElementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenCELineIndicatorEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.LogicalViewCELineMoreEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineMoreEditSection;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Abstract edit section for second level lines like INDIC, More or
 * Tran/Ind/Mess of Global Variables GG lines
 */
public abstract class AbstractSecondLevelEditSection extends AbstractEditableTableSection {

	/**
	 * Undo and redo actions created by the context menu. They are replaced by new instances each
	 * time the menu is shown, while the Ctrl+Z and Ctrl+Y handler creates its own instances and
	 * leaves these fields alone.
	 */
	public UndoForSecondLevel undoAction;
	public RedoForSecondLevel redoAction;

	/**
	 * Instantiates a new abstract second level edit section.
	 */
	public AbstractSecondLevelEditSection(PTEditorData iPdpEditorData) {
		super(iPdpEditorData);
	}

	/**
	 * Class implementing the paste action. This class allows to create specific target
	 */
	public class PasteForSecondLevel extends PTPasteAction {

		public PasteForSecondLevel(Shell shell, Clipboard clipBoard, String id) {
			super(shell, clipBoard, id);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.pdp.explorer.view.action.PTPasteAction#run()
		 */
		@Override
		public void run() {
			// The clipboard's local-transfer contents are the object array placed there by
			// CopyForSecondLevel. The paste only happens when getDestination turns the first entry
			// into a PDPInternalObject.
			LocalTransfer localTransfer = LocalTransfer.getInstance();
			Object[] targets = (Object[])_clipboard.getContents(localTransfer);
			if (targets != null && targets.length > 0) {
				Object destination = getDestination(targets);
				if (destination instanceof PDPInternalObject) {
					PDPInternalObject de = (PDPInternalObject)destination;
					_shell.setCursor(_shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
					paste(targets, (Entity)de.getObject());
					_shell.setCursor(null);
				}
			}
			// Clearing the context after every run means a later run without a new setPasteContext
			// finds a null destination in getDestination, and so pastes nothing.
			_facetContributor = null;
			_destination = null;
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.pdp.explorer.view.action.PTPasteAction#setPasteContext(java.lang.Object,
		 * org.eclipse.emf.ecore.EStructuralFeature, com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection)
		 */
		@Override
		public void setPasteContext(Object destination, EStructuralFeature sf, PTFlatPageSection parentSection) {
			// The destination passed here only acts as a switch: getDestination replaces it with
			// the first clipboard entry. The section must be non-null, or paste inserts nothing.
			_facetContributor = null;
			_destination = destination;
			_feature = sf;
			_section = parentSection;
		}

		/**
		 * Returns the first copied object as destination, or null if there is none.
		 */
		protected Object getDestination(Object[] targets) {
			// Returns targets[0] only when a paste context was set and that entry is a
			// PDPInternalObject. For example, with context set and clipboard [ioA, ioB], it
			// returns ioA. It returns null for an empty array, an unset context or any exception.
			try {
				if (targets == null || targets.length <= 0) {
					return null;
				}
				if (_destination != null) {
					if (targets[0] instanceof PDPInternalObject) {
						PDPInternalObject de = (PDPInternalObject)targets[0];
						_destination = de;
						return _destination;
					}
				}
			} catch (Exception reason) {
				return null;
			}
			return null;
		}

		/**
		 * Inserts copies of the given objects after the selected line.
		 */
		@SuppressWarnings("unchecked")
		protected List<?> paste(Object[] objects, Entity destination) {
			// Every clipboard entry is cast to PDPInternalObject, so the clipboard must hold only
			// such wrappers.
			List<PDPInternalObject> objectsToCreate = new ArrayList<PDPInternalObject>();
			for (int i = 0; i < objects.length; i++) {
				PDPInternalObject firstElementInFirstLevel = (PDPInternalObject) objects[i];
				objectsToCreate.add(firstElementInFirstLevel);
			}
			if (_section != null) {
				// This is the index of the single selected line, or 0 when zero or several lines
				// are selected. It is the insertion point for the first pasted line.
				int iIndexBeforeChangeMoins1 = getSelectionIndex();
				// The undo snapshot is a new list of copies of the current lines.
				updateStackForUndoRedo(getStackToUndo(), getInternalValues());

				for (int i = 0; i < objectsToCreate.size(); i++) {

					PDPInternalObject firstElementInFirstLevel = objectsToCreate.get(i);
					List<PDPInternalObject> lsObjectBefore = new ArrayList<PDPInternalObject>();

					lsObjectBefore = ((PDPAbstractComplTreeViewer)getTreeViewer()).getSortedList();
					int iNew = iIndexBeforeChangeMoins1 + 1;
					int indexBottom = iNew;

					// Lines are visited in the order of the sorted list and numbered consecutively
					// from iNew + 1, so lines after the insertion point keep their relative order.
					for (int j=0; j < lsObjectBefore.size(); j++) {
						PDPInternalObject io = lsObjectBefore.get(j);

						if (io.getIndex() > iIndexBeforeChangeMoins1) {
							io.setIndex(iNew + 1);
							iNew++;
						}

					}
					// A new line is added only for these four model types. For each, a new object
					// is made by the factory, filled field by field from the copied line, and
					// given the copied line's container.
					if (firstElementInFirstLevel.getObject() instanceof PacCELineFieldIndicator) {
						PacCELineFieldIndicator eObject = PacbaseFactory.eINSTANCE
							.createPacCELineFieldIndicator();
						PacCELineFieldIndicator line = (PacCELineFieldIndicator) firstElementInFirstLevel
							.getObject() ;
						eObject.setAttributeType(line.getAttributeType());
						eObject.setDataAttribute(line.getDataAttribute());
						eObject.setFieldAttribute(line.getFieldAttribute());
						eObject.setIndicatorNumber(line.getIndicatorNumber());
						eObject.setSwitchIndicator(line.getSwitchIndicator());

						PDPInternalObject newIo = new PDPInternalObject(indexBottom, eObject,
							firstElementInFirstLevel.getContainer());
						lsObjectBefore.add(newIo);
					}
					else if (firstElementInFirstLevel.getObject() instanceof PacInputAidGLine) {
						PacInputAidGLine eObject = PacbaseFactory.eINSTANCE
							.createPacInputAidGLine();
						PacInputAidGLine line = (PacInputAidGLine) firstElementInFirstLevel
							.getObject() ;
						eObject.setDescription(line.getDescription());

						eObject.setLineType(line.getLineType());
						eObject.setLinkedEntity(line.getLinkedEntity());
						eObject.setPacInputAid(line.getPacInputAid());
						eObject.getData().addAll(line.getData());


						PDPInternalObject newIo = new PDPInternalObject(indexBottom, eObject,
							firstElementInFirstLevel.getContainer());
						lsObjectBefore.add(newIo);
					}
					else if (firstElementInFirstLevel.getObject() instanceof PacGLine) {
						PacGLine eObject = PacbaseFactory.eINSTANCE
							.createPacGLine();
						PacGLine line = (PacGLine) firstElementInFirstLevel
							.getObject() ;

						eObject.setDescription(line.getDescription());
						eObject.setLineType(line.getLineType());
						eObject.setLinkedEntity(line.getLinkedEntity());



						PDPInternalObject newIo = new PDPInternalObject(indexBottom, eObject,
							firstElementInFirstLevel.getContainer());
						lsObjectBefore.add(newIo);
					}
					else if (firstElementInFirstLevel.getObject() instanceof PacDataCallMore) {
						PacDataCallMore eObject = PacbaseFactory.eINSTANCE
							.createPacDataCallMore();
						PacDataCallMore line = (PacDataCallMore) firstElementInFirstLevel
							.getObject() ;

						eObject.setControlType(line.getControlType());
						eObject.setControlValue(line.getControlValue());
						eObject.setNegation(line.getNegation());
						eObject.setOperator(line.getOperator());
						eObject.setTransferDirection(line.getTransferDirection());
						eObject.setUpdateTarget(line.getUpdateTarget());


						PDPInternalObject newIo = new PDPInternalObject(indexBottom, eObject,
							firstElementInFirstLevel.getContainer());
						lsObjectBefore.add(newIo);
					}

					// The internal values are replaced in place after each copied line, with the
					// list re-sorted by index through getNewValues.
					getInternalValues().clear();
					getInternalValues().addAll(getNewValues(lsObjectBefore));
					iIndexBeforeChangeMoins1++;
				}
				IStructuredSelection selection = new StructuredSelection(objectsToCreate.toArray());
				_section.refresh();

				_section.setSelection(selection, true);

			}
			return objectsToCreate;
		}



	}

	/**
	 * Class implementing the copy action.
	 * This class allows to create specific target
	 */
	public class CopyForSecondLevel extends PTCopyAction {
		/**
		 * The identifier is the inner class's fully qualified name followed by "_ID".
		 */
		public final String _ID = new StringBuilder(CopyForSecondLevel.class.getName()).append("_ID").toString();

		protected PTFlatPageSection _section;

		/**
		 * Instantiates a new copy action.
		 */
		public CopyForSecondLevel(Shell shell, Clipboard clipBoard, String id) {
			super(shell, clipBoard, id);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.pdp.explorer.view.action.PTCopyAction#run()
		 */
		@Override
		public void run() {
			// Nothing happens on an empty selection. Otherwise, the selected wrappers are put in
			// an array at their selection positions, and any other elements leave a null slot.
			IStructuredSelection selection = getStructuredSelection();
			if (selection.size() > 0) {

				_shell.setCursor(_shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

				IResource[] resources = new IResource[selection.size()];
				Object[] objects = new Object[selection.size()];
				String files[] = new String[selection.size()];
				StringBuilder resourceNames = new StringBuilder();
				int i = 0;
				for (Iterator<?> iterator = selection.iterator(); iterator.hasNext(); i++) {

					Object object = iterator.next();

					if (object instanceof PDPInternalObject) {
						PDPInternalObject eObject = (PDPInternalObject)object;

						objects[i] = eObject;
					}

				}

				// When the first selected element is an internal object, the resource and file
				// arrays are emptied. The clipboard then gets only the object array, with an empty
				// name string.
				if (selection.getFirstElement() instanceof PDPInternalObject) {
					resources = new IResource[0];
					files = new String[0];
				}
				setClipboard(resources, objects, files, resourceNames.toString());
				_shell.setCursor(null);
			}
		}

		/**
		 * Accepts a selection whose first element is an internal object.
		 */
		protected boolean updateSelection(IStructuredSelection selection) {
			// Only the first element decides the result, because the loop returns on its first
			// iteration. The result is true when the first element is a PDPInternalObject, and
			// false for a null or empty selection.
			if (selection != null && !selection.isEmpty()) {
				boolean accept = false;
				Object first = selection.getFirstElement();

				for (Iterator<?> iter = selection.iterator(); iter.hasNext();) {
					Object object = iter.next();

					if (first instanceof PDPInternalObject && object instanceof PDPInternalObject) {
						return true;
					}
					else {
						return false;
					}
				}
				if (!accept) {
					return false;
				}
				return true;
			}
			return false;
		}

	}

	/**
	 * A undo action for second level.
	 */
	public class UndoForSecondLevel extends Action implements IPTUpdatableAction {
		public final String _ID = new StringBuilder(UndoForSecondLevel.class.getName()).append("_ID").toString();

		protected PTFlatPageSection _section;

		/**
		 * Holds the undo stack last fetched from the viewer; each call of getValuesStackForUndo
		 * fetches it again.
		 */
		protected Stack<List<PDPInternalObject>> stack = null;

		// The associated editor

		private PTFlatEditor _flatEditor;

		/**
		 * The action starts disabled, and only update can enable it. The Ctrl+Z accelerator is
		 * shown in the menu, while the key itself is handled by handleCtrlKeyPressed.
		 */
		public UndoForSecondLevel(PTFlatEditor flatEditor, PTFlatPageSection section1) {
			_flatEditor = flatEditor;

			_section = section1;
			setEnabled(false);

			this.setText(PTViewLabel.getString(PTViewLabel._UNDO));
			this.setToolTipText(getText());
			this.setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("undo"));
			this.setAccelerator(SWT.CTRL + 'Z');
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.Action#run()
		 */
		@Override
		public void run() {
			// The enabled state is not checked here; the viewer's runUndo runs whenever the undo
			// stack is non-empty, which is how the Ctrl+Z path can undo without calling update.
			Shell ishell = _flatEditor.getSite().getShell();
			ishell.setCursor(ishell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

			if (!getValuesStackForUndo().isEmpty()) {
				((PDPAbstractComplTreeViewer) _section.getTreeViewer()).runUndo();

			}
			ishell.setCursor(null);

		}

		private Stack<List<PDPInternalObject>> getValuesStackForUndo() {
			stack = ((PDPAbstractComplTreeViewer) _section.getTreeViewer()).getStackForUndo();
			return stack;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.pdp.explorer.view.action.IPTUpdatableAction#update()
		 */
		public void update() {
			// update only ever enables the action. This works for the menu because each showing
			// creates a fresh, disabled instance before update is called.
			if (!getValuesStackForUndo().isEmpty()) {
				setEnabled(true);
			}

		}

		/**
		 * Releases the editor and the section.
		 */
		public void dispose() {
			_flatEditor = null;
			_section = null;
		}

	}


	/**
	 * A redo action for second level.
	 */
	public class RedoForSecondLevel extends Action implements IPTUpdatableAction {
		public final String _ID = new StringBuilder(RedoForSecondLevel.class.getName()).append("_ID").toString();
		protected PTFlatPageSection _section;

		protected Stack<List<PDPInternalObject>> stack = null;

		// The associated editor
		private PTFlatEditor _flatEditor;

		/**
		 * Built like the undo action, but disabled until update sees enough entries on the redo
		 * stack, and with the Ctrl+Y accelerator shown.
		 */
		public RedoForSecondLevel(PTFlatEditor flatEditor, PTFlatPageSection section1) {
			_flatEditor = flatEditor;

			_section = section1;
			setEnabled(false);

			this.setText(PTViewLabel.getString(PTViewLabel._REDO));
			this.setToolTipText(getText());
			this.setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("redo"));
			this.setAccelerator(SWT.CTRL + 'Y');
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.Action#run()
		 */
		@Override
		public void run() {
			Shell ishell = _flatEditor.getSite().getShell();
			ishell.setCursor(ishell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

			// run only needs the redo stack to be non-empty before calling the viewer's runRedo.
			if (!getValuesStackForRedo().isEmpty()) {
				((PDPAbstractComplTreeViewer) _section.getTreeViewer()).runRedo();

			}
			ishell.setCursor(null);

		}

		private Stack<List<PDPInternalObject>> getValuesStackForRedo() {
			stack = ((PDPAbstractComplTreeViewer) _section.getTreeViewer()).getStackForRedo();
			return stack;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.pdp.explorer.view.action.IPTUpdatableAction#update()
		 */
		public void update() {
			// The menu item is enabled only when the redo stack holds at least two entries, so a
			// stack with one entry leaves it disabled.
			if (getValuesStackForRedo().size() > 1) {
				setEnabled(true);
			}

		}

		/**
		 * Releases the editor and the section.
		 */
		public void dispose() {
			_flatEditor = null;
			_section = null;
		}

	}

	/**
	 * Parent section; getParentSection exposes it only when it is a DataElementEditSection.
	 */
	protected PTFlatPageSection _parentSection = null;
	/** The boolean to check if an update is done */
	public boolean _hasUpdate = false;
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#createTableContextMenu(org.eclipse.swt.widgets
	 * .Control)
	 */
	@Override
	protected void createTableContextMenu(final Control control) {

		// Only these five section types get the menu built here, and any other subclass keeps the
		// inherited context menu.
		if (this instanceof ScreenCELineIndicatorEditSection ||
		this instanceof AbstractGLineSecondLevelEditSection ||
		this instanceof DxLineGGEditSection ||
		this instanceof SegmentCELineMoreEditSection ||
		this instanceof LogicalViewCELineMoreEditSection) {
			final AbstractSecondLevelEditSection sect = this;
			MenuManager menuMgr = new MenuManager();
			// Because all items are removed on each showing, the listener rebuilds them every
			// time. The actions are then new, and their enabled state matches the current
			// selection and stacks.
			menuMgr.setRemoveAllWhenShown(true);

			menuMgr.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager mgr) {
					PTFlatEditor flatEditor = (PTFlatEditor) getEditorData().getEditor();
					sect.undoAction = new UndoForSecondLevel(flatEditor, sect);
					sect.undoAction.update();
					mgr.add(sect.undoAction);
					sect.redoAction = new RedoForSecondLevel(flatEditor, sect);
					sect.redoAction.update();
					mgr.add(sect.redoAction);

					// Separator.
					mgr.add(new Separator());

					// Copy action
					CopyForSecondLevel copyAction = new CopyForSecondLevel(getShell(),getClipBoard(),"com.ibm.pdp.command.editor.copy");
					// Copy is enabled according to the inherited isCopyActionAllowed check on the
					// current selection.
					IStructuredSelection scs = (IStructuredSelection)getSelection();
					copyAction.selectionChanged(scs);
					copyAction.setEnabled(isCopyActionAllowed(scs));
					mgr.add(copyAction);

					// Paste action
					PasteForSecondLevel pasteAction = new PasteForSecondLevel(getShell(),getClipBoard(),"com.ibm.pdp.command.editor.paste");
					// When getPasteDestination returns null, the paste action later finds no
					// destination and pastes nothing.
					pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(), sect);
					pasteAction.selectionChanged(scs);
					mgr.add(pasteAction);

					// Separator.
					mgr.add(new Separator());

					// The revert action is shared with the editor, and it is updated before being
					// added so its state is current.
					IPTUpdatableAction revertAction = flatEditor.getAction(ActionFactory.REVERT.getId());
									revertAction.update();

									mgr.add(revertAction);

					// addSpecificItems lets subclasses add their own items before the "additions"
					// group.
					addSpecificItems(mgr);
					// Other plugins can contribute there actions here
					mgr.add(new Separator("additions"));
				}
			});

			Menu menu = menuMgr.createContextMenu(control);
			control.setMenu(menu);

		}
		else {
			super.createTableContextMenu(control);
		}

	}

	/**
	 * Returns null when the parent section is unset or of any other type.
	 */
	public PTFlatPageSection getParentSection() {
		if (this._parentSection instanceof DataElementEditSection)
			return (DataElementEditSection) this._parentSection;
		else
			return null;
	}

	/**
	 * Returns the first selected element as an internal object.
	 */
	protected PDPInternalObject getSelectedObject(IStructuredSelection selection) {
		// An empty selection gives null. A first element that is not an internal object makes the
		// cast fail.
		return (PDPInternalObject) selection.getFirstElement();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#handleCtrlKeyPressed(org.eclipse.swt.events
	 * .KeyEvent)
	 */
	@Override
	protected void handleCtrlKeyPressed(KeyEvent e) {
		// Copy and paste keys are handled only when a paste destination exists, while undo and
		// redo are handled below in every case. The state mask must equal CTRL exactly, so
		// Ctrl+Shift combinations do not match.
		if (getPasteDestination() != null) {
			if (e.stateMask == SWT.CTRL) {
				if (e.keyCode == 'c') {    // CTRL + C
							CopyForSecondLevel copyAction = new CopyForSecondLevel(getShell(),getClipBoard(),"com.ibm.pdp.command.editor.copy");
							IStructuredSelection scs = (IStructuredSelection)getSelection();
							copyAction.selectionChanged(scs);
							copyAction.run();

				} else if (e.keyCode == 'v') {
					// CTRL + V (paste)
					PasteForSecondLevel pasteAction = new PasteForSecondLevel(getShell(),getClipBoard(),"com.ibm.pdp.command.editor.paste");
					pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(), this);
					IStructuredSelection scs = (IStructuredSelection)getSelection();
					pasteAction.selectionChanged(scs);
					pasteAction.run();
				}
			}
		}
		if (e.stateMask == SWT.CTRL) {
			PTFlatEditor flatEditor = (PTFlatEditor)this.getEditorData().getEditor();
			if (e.keyCode == 'z') {  // CTRL + Z
				// New action instances are run directly, without update or the enabled state, so
				// the stack checks inside run decide whether anything happens.
				UndoForSecondLevel undoAction = new UndoForSecondLevel(flatEditor, this);
				undoAction.run();
			} else  if (e.keyCode == 'y') { // CTRL + Y
						RedoForSecondLevel redoAction = new RedoForSecondLevel(flatEditor, this);
						redoAction.run();
			}
		}
	}

	/**
	 * Does nothing: key presses are not handled by second level sections.
	 */
	protected void handleKeyPressed(KeyEvent e) {
	}

	/**
	 * Return internalValues
	 */
	public List<PDPInternalObject> getInternalValues() {
		// These accessors cast the viewer, so the section's tree viewer must be a
		// PDPAbstractComplTreeViewer.
		return ((PDPAbstractComplTreeViewer)getTreeViewer()).getInternalValues();
	}
	
	/**
	 * Return internalValuestoUpdate
	 */
	public List<PDPInternalObject> getInternalValuesToUpdate() {
		return ((PDPAbstractComplTreeViewer)getTreeViewer()).getInternalValuestoUpdate();
	}
	
	/**
	 * Return the stack to undo
	 */
	public Stack<List<PDPInternalObject>> getStackToUndo() {
		return ((PDPAbstractComplTreeViewer)getTreeViewer()).getStackForUndo();
	}
	
	/**
	 * Return the stack for redo
	 */
	public Stack<List<PDPInternalObject>> getStackToRedo() {
		return ((PDPAbstractComplTreeViewer)getTreeViewer()).getStackForRedo();
	}

	/**
	 * Sort the given list by index and return a copy of it
	 */
	protected List<PDPInternalObject> getNewValues(List<PDPInternalObject> lsObjectBefore) {

		// The argument list is sorted in place and then copied into a new list, so the caller's
		// list is reordered too. Collections.sort is stable, so lines with equal indexes keep
		// their list order. For example, indexes [3, 1, 1'] give [1, 1', 3].
		List<PDPInternalObject> lsNewValues = new ArrayList<PDPInternalObject>();

		if (lsObjectBefore.size() > 1)
			Collections.sort(lsObjectBefore, new Comparator<PDPInternalObject>() {
			public int compare(PDPInternalObject o1, PDPInternalObject o2) {
				return o1.getIndex() == o2.getIndex() ? 0 : o1.getIndex() < o2.getIndex() ? -1 : 1;
			}
		});

		for (int i = 0; i < lsObjectBefore.size(); i++) {
			lsNewValues.add(lsObjectBefore.get(i));
		}

		return lsNewValues;
	}

	/**
	 * Return number of elements in internalValues
	 */
	protected int getItemCount() {
		// This is the number of lines currently held, read from the viewer's internal values.
		return getInternalValues().size();
	}

	/**
	 * Add a copy of the given list to a Stack for undo or redo.
	 *
	 * @param stackForUndoRedo undo or redo Stack
	 */
	public void updateStackForUndoRedo(Stack<List<PDPInternalObject>> stackForUndoRedo, List<PDPInternalObject> list) {
		// The snapshot goes on top of the given stack, so the most recent state is the one popped
		// first.
		List<PDPInternalObject> lsObjectBefore = new ArrayList<PDPInternalObject>();
		// The pushed list is a new list of copies of the lines, so later changes to the current
		// values list, or to the indexes of its lines, do not change the stack entry.
		for (int i = 0; i < list.size(); i++) {
			PDPInternalObject io = list.get(i);
			lsObjectBefore.add(new PDPInternalObject(io.getIndex(), io.getObject(), io.getContainer()));
		}
		stackForUndoRedo.push(lsObjectBefore);
	}

	/**
	 * Add new value after the selected line
	 *
	 * @param object
	 * @param eObject
	 */
	public void addValues(Object object, Entity eObject) {

		// The snapshot is taken before any index changes, so the undo entry holds the order the
		// user saw.
		updateStackForUndoRedo(getStackToUndo(), getInternalValues());

		int iIndexBeforeChangeMoins1 = getSelectionIndex();
		List<PDPInternalObject> lsObjectBefore = new ArrayList<PDPInternalObject>();

		lsObjectBefore = ((PDPAbstractComplTreeViewer)getTreeViewer()).getSortedList();

		int iNew = iIndexBeforeChangeMoins1 + 1;

		/* shift the index of the lines after the selection */
		for (int i = 0; i < lsObjectBefore.size(); i++) {
			PDPInternalObject io = lsObjectBefore.get(i);

			if (io.getIndex() > iIndexBeforeChangeMoins1) {

				io.setIndex(iNew + 1);

				iNew++;
			}
		}
		PDPInternalObject newIo = new PDPInternalObject(iIndexBeforeChangeMoins1 + 1, object, eObject);
		lsObjectBefore.add(newIo);

		getInternalValues().clear();
		getInternalValues().addAll(getNewValues(lsObjectBefore));

		IStructuredSelection selection = new StructuredSelection(newIo);

		
		// The new line is selected and the table is rebuilt keeping that selection. Any active
		// cell editor is cancelled, and the section is marked as updated.
		getTreeViewer().setSelection(selection, true);
		refresh(selection);
		if (((PDPAbstractComplTreeViewer)getTreeViewer()).isCellEditorActive())
			((PDPAbstractComplTreeViewer)getTreeViewer()).cancelEditing();
		this._hasUpdate = true;

	}

	/**
	 * Get the selection index.
	 *
	 * @return the index of the selected line.
	 */
	protected int getSelectionIndex() {
		int index = 0;

		IStructuredSelection selection = (IStructuredSelection) getTreeViewer().getSelection();
		if (selection.size() == 1) {
			PDPInternalObject selectedObject = (PDPInternalObject) selection.getFirstElement();
			index = selectedObject.getIndex();
		}

		return index;
	}

	/**
	 * Refresh the table.
	 *
	 * @param selection the selection to set.
	 */
	protected void refresh(IStructuredSelection selection) {
		// Nothing happens once the viewer is gone or its tree is disposed. The expanded elements
		// are saved before setInput and restored after it, so resetting the input does not
		// collapse the tree.
		if (getTreeViewer() != null && !getTreeViewer().getTree().isDisposed()) {
		

			Object[] expanded = getTreeViewer().getVisibleExpandedElements();
			
			getTreeViewer().setInput(getInternalValues());
			getTreeViewer().setExpandedElements(expanded);

			((PDPAbstractComplTreeViewer)getTreeViewer()).adaptSizeToColumnWidths();

			if (selection != null && !selection.isEmpty()) {
				getTreeViewer().setSelection(selection);
			}
			
			
			// The subclass hooks run last, after the viewer holds the new input and selection.
			refreshButtons();
			refreshMenus();			
		}
	}

	/**
	 * To be implemented in child : refresh the buttons
	 */
	public abstract void refreshButtons();

	/**
	 * To be implemented in child : refresh the menus
	 */
	public abstract void refreshMenus();

	/**
	 * Update the input internalValues list by adding a row with the selected index
	 *
	 */
	public void updateValues(Object object, Entity eObject) {
		// Unlike addValues, no index is shifted, so the new line shares the selected index with
		// the existing line. Since it is appended last and the sort is stable, it ends up right
		// after that line.
		updateStackForUndoRedo(getStackToUndo(), getInternalValues());

		int iIndexBeforeChangeMoins1 = getSelectionIndex();

		List<PDPInternalObject> lsObjectBefore = new ArrayList<PDPInternalObject>();

		if (getTreeViewer() instanceof PDPAbstractComplTreeViewer)
			lsObjectBefore = ((PDPAbstractComplTreeViewer)getTreeViewer()).getSortedList();

		PDPInternalObject newIo = new PDPInternalObject(iIndexBeforeChangeMoins1, object, eObject);
		lsObjectBefore.add(newIo);

		getInternalValues().clear();
		getInternalValues().addAll(getNewValues(lsObjectBefore));
	}

	/**
	 * Move a line in the internal list data.
	 *
	 * @param indSel the line index to move
	 * @param iMove 1 = move down,
	 * -1 = move up
	 */
	protected void moveValues(IStructuredSelection selection, int indSel, int iMove) {

		updateStackForUndoRedo(getStackToUndo(), getInternalValues());

		List<PDPInternalObject> lsObjectBefore = new ArrayList<PDPInternalObject>();

		if (getTreeViewer() instanceof PDPAbstractComplTreeViewer)
			lsObjectBefore = ((PDPAbstractComplTreeViewer)getTreeViewer()).getSortedList();

		if (iMove == 1) {

			for (int i = 0; i < lsObjectBefore.size(); i++) {
				PDPInternalObject io = lsObjectBefore.get(i);

				if (indSel == io.getIndex()) {

					io.setIndex(indSel + 1);

					// The last line moving down has no neighbour, so it only gets indSel + 1 and
					// stays last after sorting. Likewise, the first line moving up only gets
					// indSel - 1.
					if (i < lsObjectBefore.size() - 1) {
						PDPInternalObject nextIo = lsObjectBefore.get(i + 1);
						nextIo.setIndex(indSel);
						break;
					}
				}
			}
		}
		if (iMove == -1) {
			for (int i = 0; i < lsObjectBefore.size(); i++) {
				PDPInternalObject io = lsObjectBefore.get(i);

				if (indSel == io.getIndex()) {

					io.setIndex(indSel - 1);

					if (i > 0) {
						PDPInternalObject previousIo = lsObjectBefore.get(i - 1);
						previousIo.setIndex(indSel);
						break;
					}
				}
			}
		}

		getInternalValues().clear();
		getInternalValues().addAll(getNewValues(lsObjectBefore));
		this._hasUpdate = true;
	}

	/**
	 * Returns the clipboard.
	 * 
	 * @return the clipboard of the editor.
	 */
	public Clipboard getClipBoard() {
		// The clipboard is the editor's, so copy and paste share it with the rest of the editor.
		PTFlatEditor flatEditor = (PTFlatEditor)getEditorData().getEditor();
		return flatEditor.getClipboard();
	}

	public Shell getShell() {
		PTFlatEditor flatEditor = (PTFlatEditor)getEditorData().getEditor();
		// The shell of the editor's site is used for the wait cursor and for the copy and paste
		// actions.
		return flatEditor.getSite().getShell();
	}
	
	/**
	 * @return the _hasUpdate
	 */
	public boolean hasUpdate() {
		// The flag is set by addValues and moveValues, and only setUpdate clears it.
		return _hasUpdate;
	}
	
	/**
	 * @param _hasUpdate the _hasUpdate to set
	 */
	public void setUpdate(boolean _hasUpdate) {
		this._hasUpdate = _hasUpdate;
	}

	public Entity getContainer() {

		// The owning model object is chosen first by the concrete section type and then by the
		// type of its _eLocalObject. The result is null when no branch matches. The screen
		// indicator section casts its local object to PacCELineField without a type test.
		if (this instanceof GCLineSecondLevelEditSection) {
			if (((GCLineSecondLevelEditSection)this)._eLocalObject instanceof PacDataCall)
				return (PacDataCall) ((GCLineSecondLevelEditSection)this)._eLocalObject;
			else if (((GCLineSecondLevelEditSection)this)._eLocalObject instanceof PacFiller)
				return (PacFiller) ((GCLineSecondLevelEditSection)this)._eLocalObject;
			else if (((GCLineSecondLevelEditSection)this)._eLocalObject instanceof PacLogicalViewCall)
				return (PacLogicalViewCall) ((GCLineSecondLevelEditSection)this)._eLocalObject;
			else if (((GCLineSecondLevelEditSection)this)._eLocalObject instanceof PacDRLine)
				return (PacDRLine) ((GCLineSecondLevelEditSection)this)._eLocalObject;

		} else if (this instanceof GELineSecondLevelEditSection) {
			if (((GELineSecondLevelEditSection)this)._eLocalObject instanceof PacDataCall)
				return (PacDataCall) ((GELineSecondLevelEditSection)this)._eLocalObject;
			else if (((GELineSecondLevelEditSection)this)._eLocalObject instanceof PacFiller)
				return (PacFiller) ((GELineSecondLevelEditSection)this)._eLocalObject;
			else if (((GELineSecondLevelEditSection)this)._eLocalObject instanceof PacLogicalViewCall)
				return (PacLogicalViewCall) ((GELineSecondLevelEditSection)this)._eLocalObject;

		} else if (this instanceof GGLineSecondLevelEditSection) {
			if (((GGLineSecondLevelEditSection)this)._eLocalObject instanceof PacDataCall)
				return (PacDataCall) ((GGLineSecondLevelEditSection)this)._eLocalObject;
			else if (((GGLineSecondLevelEditSection)this)._eLocalObject instanceof PacFiller)
				return (PacFiller) ((GGLineSecondLevelEditSection)this)._eLocalObject;
			else if (((GGLineSecondLevelEditSection)this)._eLocalObject instanceof PacLogicalViewCall)
				return (PacLogicalViewCall) ((GGLineSecondLevelEditSection)this)._eLocalObject;

		} else if (this instanceof ScreenCELineIndicatorEditSection) {
			return (PacCELineField) ((ScreenCELineIndicatorEditSection)this)._eLocalObject;

		} else if (this instanceof SegmentCELineMoreEditSection) {
			if (((SegmentCELineMoreEditSection)this)._eLocalObject instanceof PacDataCall)
				return (PacDataCall) ((SegmentCELineMoreEditSection)this)._eLocalObject;
			else if (((SegmentCELineMoreEditSection)this)._eLocalObject instanceof PacFiller)
				return (PacFiller) ((SegmentCELineMoreEditSection)this)._eLocalObject;

		} else if (this instanceof LogicalViewCELineMoreEditSection) {
			if (((LogicalViewCELineMoreEditSection)this)._eLocalObject instanceof PacLogicalViewCall)
				return (PacLogicalViewCall) ((LogicalViewCELineMoreEditSection)this)._eLocalObject;

		} else if (this instanceof DxLineGGEditSection) {
			if (((DxLineGGEditSection)this)._eLocalObject instanceof PacDHLine)
				return (PacDHLine) ((DxLineGGEditSection)this)._eLocalObject;
			else if (((DxLineGGEditSection)this)._eLocalObject instanceof PacDCLine)
				return (PacDCLine) ((DxLineGGEditSection)this)._eLocalObject;
			else if (((DxLineGGEditSection)this)._eLocalObject instanceof PacDRLine)
				return (PacDRLine) ((DxLineGGEditSection)this)._eLocalObject;
		}

		return null;

	}
	
}
