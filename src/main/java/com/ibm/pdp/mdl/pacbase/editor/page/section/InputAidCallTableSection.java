/*
 * Shows, in a tree viewer, the completed details of an input aid call for one of three kinds of
 * line: PacInputAidGLine, PacGenElemFromGuideInputAid or PacGenElemFromVirtualInputAid. Each
 * constructor stores the line in _eLocalObject and in the matching typed field, and records the
 * dialog and the parent section. createClient then builds the viewer, its key and selection
 * listeners and its context menu. refresh rebuilds the rows through detailManager, using the
 * viewer's restore values when it holds any. The nested undo and redo actions delegate to stacks
 * kept by the viewer, and a row selection retargets _eLocalObject, which drives getFeature,
 * getIACLines and the paste destination.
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
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.InputAidCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacInputAidCompletedDetail;
import com.ibm.pdp.mdl.pacbase.util.PacInputAidCompletedDetailManager;

import java.util.Collection;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The InputAidCallTable section.
 *
 */
public class InputAidCallTableSection extends AbstractEditableTableSection {

    public static final String copyright = "Licensed Materials - Property of IBM\n"
    + "5725-H03\n"
    + "(C) Copyright IBM Corp. 2013, 2019." + "   All rights reserved.\n"
    + "US Government Users Restricted Rights - Use, duplication or disclosure "
    + "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * feature
     */
    protected EStructuralFeature _feature;

    /**
     * eLocalObject
     */
    protected EObject _eLocalObject;

    /**
     * parent section
     */
    protected PTFlatPageSection _parentSection = null;
    
    /**
     * the InputAidCallDialog
     */
    protected InputAidCallDialog _dialog;
    
    /**
     * the viewer
     */
    protected InputAidCallTreeViewer _trvViewer;
    
    /**
     * Input aid G Line
     */
    protected PacInputAidGLine _paciagline;

    /**
     * Generated element from input aid
     */
    protected PacGenElemFromGuideInputAid _paciaggline;

    /**
     * Generated element from input aid
     */
    protected PacGenElemFromVirtualInputAid _paciagvline;
    
    /**
     * Undo action used into context menu.
     */
    protected UndoForIA undoAction;

    /**
     * Redo action used into context menu.
     */
    protected RedoForIA redoAction;

    /**
     * Builds the row lists for getIACLines; one manager per section instance, reused on every
     * refresh.
     */
    private PacInputAidCompletedDetailManager detailManager = new PacInputAidCompletedDetailManager();
    
    /**
     * The undo action.
     * 
     */
    private class UndoForIA extends Action implements IPTUpdatableAction {

        /**
         * ID
         */
        public final String _ID = UndoForIA.class.getName() + "_ID"; //$NON-NLS-1$

        /**
         * The editor.
         */
        private PTFlatEditor _flatEditor;

        /**
         * The right table section.
         */
        protected InputAidCallTableSection _section;
        
        /**
         * The stack with values.
         */
        protected Stack<List<String>> stack = null;
        
        /**
         * Constructor.
         * 
         * @param flatEditor
         *            The editor.
         * @param section
         *            The table section.
         */
        public UndoForIA(PTFlatEditor flatEditor, InputAidCallTableSection section) {
            // The action starts disabled and only update() can enable it. The Ctrl+Z accelerator
            // is shown in the menu, while the tree's key listener routes Ctrl+Z separately through
            // handleCtrlKeyPressed.
            super();
            _flatEditor = flatEditor;
            _section = section;
            setEnabled(false);
            setText(PTViewLabel.getString(PTViewLabel._UNDO));
            setToolTipText(getText());
            setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("undo"));
            setAccelerator(SWT.CTRL | 'Z');
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            // Shows the wait cursor on the editor shell during the undo; the finally block resets
            // it to the default (null) even if runUndo throws.
            Shell shell = _flatEditor.getSite().getShell();
            shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
            try {
                // The stack is re-read from the viewer on every run, so an empty undo stack makes
                // the action a no-op.
                if (!getValuesStackForUndo().isEmpty()) {
                    ((InputAidCallTreeViewer) _section.getTreeViewer()).runUndo();
                }
            } finally {
                shell.setCursor(null);
            }
        }

        /**
         * return the stack with old values.
         * 
         * @return the undo stack.
         */
        private Stack<List<String>> getValuesStackForUndo(){
            // Fetched fresh from the tree viewer on each call, so the stack field only mirrors the
            // viewer's latest stack; the cast assumes the section's viewer is an
            // InputAidCallTreeViewer.
            stack = ((InputAidCallTreeViewer) _section.getTreeViewer()).getStackForUndo();
            return stack;
        }
        
        /**
         * {@inheritDoc}
         */
        public void update() {
            // Only ever enables, never disables. A new action is built each time the context menu
            // is shown, starting disabled, so its state reflects the stack at that moment.
            if (!getValuesStackForUndo().isEmpty()) {
                setEnabled(true);
            }
        }
        
        /**
         * {@inheritDoc}
         */
        public void dispose() {
            // Drops the editor and section references; run or update after this would hit a null
            // reference.
            _flatEditor = null;
            _section = null;
        }
    }

    /**
     * The redo action.
     * 
     */
    private class RedoForIA extends Action implements IPTUpdatableAction {

        /**
         * ID
         */
        public final String _ID = RedoForIA.class.getName() + "_ID"; //$NON-NLS-1$

        /**
         * The editor.
         */
        private PTFlatEditor _flatEditor;

        /**
         * The right table section.
         */
        protected InputAidCallTableSection _section;
        
        /**
         * The stack with values.
         */
        protected Stack<List<String>> stack = null;
        
        /**
         * Constructor.
         * 
         * @param flatEditor
         *            The editor.
         * @param section
         *            The table section.
         */
        public RedoForIA(PTFlatEditor flatEditor, InputAidCallTableSection section) {
            // Mirrors the undo constructor: disabled at first, with a Ctrl+Y accelerator that the
            // key listener also handles directly.
            super();
            _flatEditor = flatEditor;
            _section = section;
            setEnabled(false);
            setText(PTViewLabel.getString(PTViewLabel._REDO));
            setToolTipText(getText());
            setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("redo"));
            setAccelerator(SWT.CTRL | 'Y');
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            // Shows the wait cursor on the editor shell while the viewer replays the redo.
            Shell shell = _flatEditor.getSite().getShell();
            shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
            // An empty redo stack skips the viewer call.
            if (!getValuesStackForRedo().isEmpty()) {
                ((InputAidCallTreeViewer) _section.getTreeViewer()).runRedo();
            }
            // Puts back the default cursor once the redo has returned.
            shell.setCursor(null);
        }

        /**
         * return the stack with values to redo.
         * 
         * @return the redo stack.
         */
        private Stack<List<String>> getValuesStackForRedo(){
            // Read from the viewer on each call, like the undo stack.
            stack = ((InputAidCallTreeViewer) _section.getTreeViewer()).getStackForRedo();
            return stack;
        }
        
        /**
         * {@inheritDoc}
         */
        public void update() {
            // Enabled only when the redo stack holds more than one entry. A stack of size 1 leaves
            // the action disabled, while run() needs only a non-empty stack.
            if (getValuesStackForRedo().size() > 1) {
                setEnabled(true);
            }
        }
        
        /**
         * {@inheritDoc}
         */
        public void dispose() {
            _flatEditor = null;
            _section = null;
        }
    }

    /**
     * Get local Object
     * 
     * @param dataElement
     * @return local Pac Data Element
     */
    protected static PacDataElement getLocalObject(DataElement dataElement) {
        // Scans the element's extensions in order and returns the first PacDataElement. For
        // example, extensions [X, A, B] where A and B are PacDataElements gives A. The result is
        // null when the list is empty or has no such extension.
        PacDataElement pacDataElement = null;
        List<?> listExt = dataElement.getExtensions();
        for (int i = 0; i < listExt.size(); i++) {
            Object object = listExt.get(i);
            if (object instanceof PacDataElement) {
                pacDataElement = (PacDataElement) object;
                break;
            }
        }
        return pacDataElement;
    }

    /**
     * Get local Object
     * 
     * @param dataAggregate
     * @return local Pac Data Aggregate
     */
    protected static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
        // Same first-match scan as the data element overload, here over the aggregate's
        // extensions. The result is null when none is a PacDataAggregate.
        PacDataAggregate pacDataAggregate = null;
        List<?> listExt = dataAggregate.getExtensions();
        for (int i = 0; i < listExt.size(); i++) {
            Object object = listExt.get(i);
            if (object instanceof PacDataAggregate) {
                pacDataAggregate = (PacDataAggregate) object;
                break;
            }
        }
        return pacDataAggregate;
    }

    /**
     * Get local Object
     * 
     * @param dataUnit
     * @return local Pac Data Unit
     */
    protected static PacDataUnit getLocalObject(DataUnit dataUnit) {
        // Same first-match scan for a data unit; null when no PacDataUnit extension exists.
        PacDataUnit pacDataUnit = null;
        List<?> listExt = dataUnit.getExtensions();
        for (int i = 0; i < listExt.size(); i++) {
            Object object = listExt.get(i);
            if (object instanceof PacDataUnit) {
                pacDataUnit = (PacDataUnit) object;
                break;
            }
        }
        return pacDataUnit;
    }

    /**
     * Constructor.
     * 
     * @param editorData
     *            the editor data.
     */
    public InputAidCallTableSection(PTEditorData editorData) {
        // Leaves _eLocalObject, the dialog and the parent unset. Until a row selection sets
        // _eLocalObject, getFeature and getIACLines return null and refresh does nothing.
        super(editorData);
        setCollapsable(false);
        synchronize();
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacInputAidGLine paccl, InputAidCallDialog inputAidCallDialog, AbstractGLineEditSection parentSection) {
        // Every line-based constructor follows this order: the line becomes both _eLocalObject and
        // its typed field, _eRadicalObject is its owner, and synchronize runs before the header
        // text and empty description are set.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciagline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacInputAidGLine paccl, InputAidCallDialog inputAidCallDialog, AbstractGLineSecondLevelEditSection parentSection) {
        // Same setup as the AbstractGLineEditSection variant; getParentSection maps this parent
        // type too.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciagline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacInputAidGLine paccl, InputAidCallDialog inputAidCallDialog, DxLineGGEditSection parentSection) {
        // A G line hosted by a DxLineGGEditSection; only _paciagline is filled, so the other two
        // typed fields stay null.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciagline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacGenElemFromVirtualInputAid paccl, InputAidCallDialog inputAidCallDialog, DxLineGGEditSection parentSection) {
        // The virtual input aid variant: only _paciagvline is filled, and getFeature will pick the
        // virtual Data feature.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciagvline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacGenElemFromGuideInputAid paccl, InputAidCallDialog inputAidCallDialog, DxLineGGEditSection parentSection) {
        // The guide input aid variant: only _paciaggline is filled, and getFeature will pick the
        // guide Data feature.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciaggline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacGenElemFromGuideInputAid paccl, InputAidCallDialog inputAidCallDialog, BlockBaseGGEditSection parentSection) {
        // The parent is a BlockBaseGGEditSection. getParentSection does not map this type, so it
        // returns null for sections built here.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciaggline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacGenElemFromVirtualInputAid paccl, InputAidCallDialog inputAidCallDialog, BlockBaseGGEditSection parentSection) {
        // Virtual input aid element under a BlockBaseGGEditSection; getParentSection returns null
        // for this parent.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciagvline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param paccl
     */
    public InputAidCallTableSection(PTEditorData editorData, PacInputAidGLine paccl, InputAidCallDialog inputAidCallDialog, BlockBaseGGEditSection parentSection) {
        // G line under a BlockBaseGGEditSection; as with the other block-base constructors,
        // getParentSection returns null.
        super(editorData);
        setCollapsable(false);
        _dialog = inputAidCallDialog;
        _eLocalObject = paccl;
        _eRadicalObject = paccl.getOwner();
        _parentSection = parentSection;
        _paciagline = paccl;
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._IACALL_SECTION_HEADER));
        setDescription(""); //$NON-NLS-1$
    }

    /**
     * Create the client of this section.
     * 
     * 
     * @param parent
     *            the parent composite.
     * @return the table viewer.
     */
    protected Composite createClient(Composite parent) {
        // One-column grid with 10-pixel spacing, holding only the tree viewer.
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        _mainComposite.setLayout(gridLayout);

        // Multi-selection tree with both scrollbars and full-row selection; the section itself is
        // handed to the viewer along with 250.
        _trvViewer = new InputAidCallTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 250);
        // Every row uses the fixed font supplied by the table label provider.
        _trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());

        // The first input is the raw Data feature value. A later refresh replaces it with the
        // detail lines from getIACLines. With no local object the feature is null and the viewer
        // gets no input.
        EStructuralFeature feature = getFeature();
        if (feature != null) {
                _trvViewer.setInput(_eLocalObject.eGet(getFeature()));
        }
        //handle the keyboard
        _trvViewer.getTree().addKeyListener(new KeyAdapter() {
            // Reacts only when Control alone is held, since stateMask must equal SWT.CONTROL
            // exactly; Ctrl+Shift combinations are ignored.
            public void keyPressed(KeyEvent e) {
            	if(e.stateMask == SWT.CONTROL){
            		handleCtrlKeyPressed(e);
            	}
            }
        });

        // Each selection change may retarget _eLocalObject; see handleTableSelectionChanged.
        _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                handleTableSelectionChanged(event);
            }
        });

        // Add the context menu
        createTableContextMenu(_trvViewer.getTree());

        // Lets the form toolkit draw borders for controls in the composite.
        fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
    }
    
    /**
     * Handle the key pressed event.
     * 
     * @param e the event.
     */
    protected void handleCtrlKeyPressed(KeyEvent e) {
    	// Copy and paste run only when there is a paste destination, that is when _eLocalObject is
    	// not null.
    	if(getPasteDestination() != null && e.stateMask == SWT.CONTROL) {
         	
        	PTFlatEditor flatEditor = (PTFlatEditor) getEditorData().getEditor();
        	//CTRL+C
        	if(e.keyCode == 'c'){
            	// Reuses the editor's global copy action, fed with this tree's selection before
            	// running.
            	PTCopyAction copyAction = (PTCopyAction)flatEditor.getAction(ActionFactory.COPY.getId());
            	copyAction.selectionChanged((IStructuredSelection) getSelection());
            	copyAction.run();
            //CTRL+V	
        	}else if(e.keyCode == 'v'){
            	PTPasteAction pasteAction = (PTPasteAction)flatEditor.getAction(ActionFactory.PASTE.getId());
            	// Uses the three-argument paste context that also passes this section; the context
            	// menu uses the two-argument form.
            	pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(), this);
            	pasteAction.selectionChanged((IStructuredSelection) getSelection());
            	pasteAction.run();
            }
        }

    	// Undo and redo do not depend on the paste destination. A new action is built for each key
    	// press, so the undoAction and redoAction fields are left untouched.
    	if(e.stateMask == SWT.CONTROL) {
    		PTFlatEditor flatEditor = (PTFlatEditor) getEditorData().getEditor();
            //CTRL+Z
    	    if(e.keyCode == 'z'){
            	UndoForIA undoAction = new UndoForIA(flatEditor, this);
            	undoAction.run();
            //CTRL+Y
    	    }else if(e.keyCode == 'y'){
    	        RedoForIA redoAction = new RedoForIA(flatEditor, this);
    	        redoAction.run();
            }
    	}
    }
    
    /**
     * add selection listener on button
     * 
     * @param pbControl the button
     */
    protected void addSelectionListener(Button pbControl) {
        // Button clicks are forwarded to handleButtonSelected, which is not defined in this class.
        pbControl.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleButtonSelected(e);
            }
        });
    }

    /**
     * return TreeViewer
     * 
     * @return TreeViewer
     */
    public TreeViewer getTreeViewer() {
        // Null until createClient has run; the undo and redo actions cast this to
        // InputAidCallTreeViewer.
        return _trvViewer;
    }

    public AbstractEditableTableSection getParentSection() {
    	// Maps three parent types. A BlockBaseGGEditSection parent, or none at all, yields null.
    	if (_parentSection instanceof AbstractGLineEditSection) {
    		return (AbstractGLineEditSection) _parentSection;
    	} else if (_parentSection instanceof AbstractGLineSecondLevelEditSection) {
    		return (AbstractGLineSecondLevelEditSection) _parentSection;
    	} else if (_parentSection instanceof DxLineGGEditSection) {
    		return (DxLineGGEditSection) _parentSection;
    	}
    	return null;
    }

    /**
     * How the element should be refresh in the table.
     * 
     */
    public void refresh() {
        // Skips the refresh when there is no local object, the viewer is not built yet, or its
        // tree is disposed.
        if ((_eLocalObject != null) && (_trvViewer != null && !_trvViewer.getTree().isDisposed())) {
            // Captures the selection and the visible expanded elements before setInput replaces
            // the content, so both can be put back afterward.
            ISelection oldSel = _trvViewer.getSelection();
            Object[] oldExp = _trvViewer.getVisibleExpandedElements();
            PacInputAidCompletedDetail oldInputAidCompletedDetail = null;
            if (oldSel instanceof PacInputAidCompletedDetail){
                oldInputAidCompletedDetail = (PacInputAidCompletedDetail) oldSel;
            }
            
            // While the viewer's valuesToRestore holds values, the lines are rebuilt from those values rather
            // than from the model alone, and the undo and redo paths rely on this.
            if (_trvViewer.valuesToRestore != null && !_trvViewer.valuesToRestore.isEmpty()) {
                List<PacInputAidCompletedDetail> lines = getIACLines(_trvViewer.valuesToRestore);
                _trvViewer.setInput(lines);
            } else {
                // With no values to restore, the lines come from the model alone.
                List<PacInputAidCompletedDetail> lines = getIACLines();
                _trvViewer.setInput(lines);
            }
            
            // Re-expands the previously expanded elements in the new input.
            _trvViewer.setExpandedElements(oldExp);
            // restore the selection in the table
            if ((oldSel != null) && !oldSel.isEmpty()) {
                // The old selection is reapplied only when it was not empty.
                _trvViewer.setSelection(oldSel);
            }
            // undoAction exists only after the context menu has been shown at least once; this may
            // enable it after the rows change.
            if (undoAction != null) {
                undoAction.update();
            }
        }

    }

    /**
     * get the item of the viewer
     * 
     * @return the item for viewer
     */
    protected List<PacInputAidCompletedDetail> getIACLines() {
    	
        // The feature is not null for the three line types. The dispatch uses the runtime type of
        // _eLocalObject but passes the typed field, which only the constructors set;
        // handleTableSelectionChanged changes _eLocalObject alone.
        if (_eLocalObject != null && getFeature() != null) {
        	_feature = getFeature();
        	
        	if(_eLocalObject instanceof PacInputAidGLine){
        		// A null second argument means no values to restore.
        		return detailManager.getIACLines(_paciagline, null);
        	}else if(_eLocalObject instanceof PacGenElemFromGuideInputAid){
        		return detailManager.getIACLines(_paciaggline, null);
        	}else if(_eLocalObject instanceof PacGenElemFromVirtualInputAid){
        		return detailManager.getIACLines(_paciagvline, null);
        	}
        }
        // Any other kind of local object gives null, which setInput in refresh receives as is.
        return null;
    }
    
    /**
     * get the item of the viewer
     * 
     * @return the item for viewer
     */
    protected List<PacInputAidCompletedDetail> getIACLines(List<String> restValue) {
    	
        // Same dispatch as the no-argument overload, but the restore values are passed on to the
        // manager.
        if (_eLocalObject != null && getFeature() != null) {
        	_feature = getFeature();
        	
        	if(_eLocalObject instanceof PacInputAidGLine){
        		return detailManager.getIACLines(_paciagline, restValue);
        	}else if(_eLocalObject instanceof PacGenElemFromGuideInputAid){
        		return detailManager.getIACLines(_paciaggline, restValue);
        	}else if(_eLocalObject instanceof PacGenElemFromVirtualInputAid){
        		return detailManager.getIACLines(_paciagvline, restValue);
        	}
        }
        return null;
    }

    /**
     * .
     * 
     * @return feature
     */
    protected EStructuralFeature getFeature() {
    	// Each of the three line types maps to its own Data feature; any other object, or null,
    	// gives null.
    	if(_eLocalObject instanceof PacInputAidGLine) {
            return PacbasePackage.eINSTANCE.getPacInputAidGLine_Data();
    	}else if(_eLocalObject instanceof PacGenElemFromGuideInputAid) {
            return PacbasePackage.eINSTANCE.getPacGenElemFromGuideInputAid_Data();
    	}else if(_eLocalObject instanceof PacGenElemFromVirtualInputAid) {
            return PacbasePackage.eINSTANCE.getPacGenElemFromVirtualInputAid_Data();
        }else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public ISelection getSelection() {
        // Null before createClient has built the viewer.
        return _trvViewer == null ? null : _trvViewer.getSelection();
    }

    /**
     * {@inheritDoc}
     */
    public RadicalEntity getLocalObject() {
        // Casts the current local object to Entity and returns its owner. A non-Entity object
        // throws ClassCastException, and a null one throws NullPointerException.
        return ((Entity) _eLocalObject).getOwner();
    }

    protected Entity getPasteDestination() {
        // Follows the current _eLocalObject, so the paste target changes with the row selection.
        return (Entity)_eLocalObject;
    }

    protected EStructuralFeature getPasteFeature() {
        // Pasting goes into the Data feature of whatever line is current.
        return getFeature();
    }

    /**
     * Selection has changed in the table
     * 
     * @param event the selection change event
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent event) {
    	// Only the first element is used, even in a multi-row selection; the cast assumes every
    	// row is a PacInputAidCompletedDetail.
    	IStructuredSelection sel = (IStructuredSelection) _trvViewer.getSelection();
    	PacInputAidCompletedDetail completedDetail = (PacInputAidCompletedDetail) sel.getFirstElement();
    	
    	// An empty selection gives null here and leaves _eLocalObject unchanged.
    	if(completedDetail != null) {
    		if(completedDetail.getIagline() != null) {
    			// Selecting a row retargets _eLocalObject, which changes the paste destination,
    			// getFeature() and the branch taken in getIACLines(). Each kind of line is taken as is.
    			_eLocalObject = completedDetail.getIagline();
    		}else if(completedDetail.getIaggline() != null) {
    			// Checked only when the row has no G line, so the order is G line, then guide
    			// element, then virtual element.
    			_eLocalObject = completedDetail.getIaggline();
    		}else if(completedDetail.getIagvline() != null) {
    			_eLocalObject = completedDetail.getIagvline();

    		}
    	}
    }


    /**
     * @see com.ibm.pdp.explorer.editor.page.section.PTEclipseTableSection#addSpecificItems(IMenuManager)
     */
    protected void addSpecificItems(IMenuManager menuMgr) {
        // Hook for subclasses; here it reaches addSpecificEntitiesItem, which adds nothing.
        addSpecificEntitiesItem(menuMgr);
    }

    /**
     * @see com.ibm.pdp.explorer.editor.page.section.PTEclipseTableSection#addSpecificEntitiesItem(MenuManager popUpMenuManager)
     */
    protected void addSpecificEntitiesItem(IMenuManager menu) {
        // do nothing
    }

    /**
     * set the header text
     */
    void setHeaderLabel() {
        // Replaces the input aid call header with the GG line header and its description, and is
        // visible only within the package.
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
        // A one-element argument array substituted into the description text.
        String[] values = new String[1];
        values[0] = (PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_SELECTED_DR_LINE));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, values));
    }

    /**
     * synchronize
     */
    public void synchronize() {
        // Only delegates; each constructor calls it before the header text is set.
        super.synchronize();
    }
    
    public Collection<?> getValues(){
    	// Returns the viewer's values; fails with a null reference before createClient has run.
    	return _trvViewer.values;
    }
    
    /**
     * Create the context menu of the table.
     * 
     * @param control the control.
     */
    protected void createTableContextMenu(Control control) {
        // Captured so the menu listener can store the new actions in the section's fields.
        final InputAidCallTableSection sect = this;
        MenuManager menuMgr = new MenuManager();
        // The menu is emptied each time it opens and refilled by the listener, so undo and redo
        // are rebuilt against the current stack state.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager menu) {
                PTFlatEditor flatEditor = (PTFlatEditor) getEditorData().getEditor();
                //undo action 
                sect.undoAction = new UndoForIA(flatEditor, sect);
                sect.undoAction.update();
                menu.add(sect.undoAction);
                //redo action
                sect.redoAction = new RedoForIA(flatEditor, sect);
                sect.redoAction.update();
                menu.add(sect.redoAction);
                menu.add(new Separator());
                //copy action
                PTCopyAction copyAction = (PTCopyAction)flatEditor.getAction(ActionFactory.COPY.getId());
                IStructuredSelection structuredSelection = (IStructuredSelection) getSelection();
                copyAction.selectionChanged(structuredSelection);
                // Copy is enabled or disabled each time according to isCopyActionAllowed for the
                // current selection.
                copyAction.setEnabled(isCopyActionAllowed(structuredSelection));
                menu.add(copyAction);
                //paste action
                PTPasteAction pasteAction = (PTPasteAction)flatEditor.getAction(ActionFactory.PASTE.getId());
                // Paste gets the current destination and feature, and its enabled state is left to
                // the action itself.
                pasteAction.setPasteContext(getPasteDestination(), getPasteFeature());
                pasteAction.selectionChanged(structuredSelection);
                menu.add(pasteAction);
                menu.add(new Separator());
                //revert action
                IPTUpdatableAction revertAction = flatEditor.getAction(ActionFactory.REVERT.getId());
                // The editor's revert action is refreshed before it is added.
                revertAction.update();
                menu.add(revertAction);

                // Subclass items go last, followed by the additions group where other
                // contributions can insert actions.
                addSpecificItems(menu);
                // Allow contribution allowing to add action in the menu
                menu.add(new Separator("additions"));
            }
        });
        // Create menu.
        Menu menu = menuMgr.createContextMenu(control);
        // Attaches the menu to the tree control passed in.
        control.setMenu(menu);
    }

}
