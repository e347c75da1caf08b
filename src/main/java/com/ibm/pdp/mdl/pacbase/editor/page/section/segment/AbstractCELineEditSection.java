/*
 * An abstract editor section edits one line of a data structure, held in _eLocalObject, through an
 * occurs field, a sort key field, a redefines checkbox, logical view data type and presence
 * combos, and More and G line buttons that open dialogs. createClient builds a two-column layout,
 * then calls the subclass hooks createSpecificClient, createButtonComposite and setTextLimits, and
 * ends with refresh. The focus-lost, combo and button handlers turn widget values into setCommand
 * calls on the line or on one of its Pacbase extension objects, then ask the page to refresh its
 * sections. The getters for the call, filler and logical view call extensions add a new extension
 * when none exists, so even read paths can grow the extension list.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacClassControlValues;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacLVPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewDataTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.LogicalViewCELineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCELineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.tool.RedefinesTool;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * basic class to edit CE line
 * 
 */
public abstract class AbstractCELineEditSection extends PTFlatPageSection {

	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** The filler object type */
	protected static final String _FILLER = "FILLER";

	protected static final String _ENPR = "ENPR";

	protected static final String _GRPR = "GRPR";

	protected static final String _ERUT = "ERUT";

	/** The occurs text widget */
	protected Text _txtOccurs;

	/** The sort key text widget */
	protected Text _txtSortKey;

	/** The redefines check box */
	protected Button _ckbRedefines;

	/** The more... button */
	protected Button _pbMore;

	/** The G line button */
	protected Button _pbGLine;

	/** The overview button */
	protected Button _pbOverview;

	/** The definition button */
	protected Button _pbDefinition;

	/** The keyword button */
	protected Button _pbKeyword;

	/** The data type combo - logical view */
	private Combo _cbbDataType;

	/** The presence combo - logical view */
	private Combo _cbbPresence;

	/** The segment direction combo - segment */
	private Combo _cbbDirection;

	/** The data component refactored with the local extensions */
	protected DataComponent _eLocalObject;
	
	/**
	 * These hold a dialog only while it is open, so refresh(boolean) can forward refreshes to it;
	 * handleButtonSelected sets each back to null after open() returns.
	 */
	SegmentCELineDialog dialogMore=null;
	LogicalViewCELineDialog dialogLVMore=null;
	SegmentCEGLineDialog dialogG=null;

	/** 
	 * @return The PacDataAggregate extension 
	 */
	protected static PacDataAggregate getPacDataAggregate(DataAggregate dataAggregate) {
		// Returns the first PacDataAggregate in the extension list, or null if there is none;
		// unlike the other getters it never creates one, so isSegment, isTable and isLogicalView
		// check for null.
		PacDataAggregate pacDataAggregate = null;
		List<?> extensions = dataAggregate.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate) object;
				break;
			}
		}
		return pacDataAggregate;
	}
	/** 
	 * @return The pacDataCall extension, created if missing
	 */
	private static PacDataCall getPacDataCall(DataComponent dataComponent) {
		// The first matching extension wins; when none is found a new PacDataCall is appended to
		// the list, so this never returns null and calling it changes the model.
		PacDataCall pacDataCall = null;
		List extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataCall) {
				pacDataCall = (PacDataCall) object;
				break;
			}
		}
		if (pacDataCall == null) {
			pacDataCall = PacbaseFactory.eINSTANCE.createPacDataCall();
			extensions.add(pacDataCall);
		}
		return pacDataCall;
	}
	/** 
	 * @return The pacFiller extension, created if missing
	 */
	private PacFiller getPacFiller(DataComponent dataComponent) {
		// Same lookup-or-create pattern as getPacDataCall, for the filler extension: the result is
		// never null.
		PacFiller pacFiller = null;
		List extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacFiller) {
				pacFiller = (PacFiller) object;
				break;
			}
		}
		if (pacFiller == null) {
			pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();
			extensions.add(pacFiller);
		}
		return pacFiller;
	}

	/** 
	 * 
	 * @return The pacLogicalViewCall extension, created if missing
	 */
	private static PacLogicalViewCall getPacLogicalViewCall(DataComponent dataComponent) {
		// Lookup-or-create for the logical view extension; handleComboSelected, enableFields,
		// updateDataType and updatePresence all rely on it being non-null.
		PacLogicalViewCall pacLogicalViewCall = null;
		List extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacLogicalViewCall) {
				pacLogicalViewCall = (PacLogicalViewCall) object;
				break;
			}
		}
		if (pacLogicalViewCall == null) {
			pacLogicalViewCall = PacbaseFactory.eINSTANCE.createPacLogicalViewCall();
			extensions.add(pacLogicalViewCall);
		}
		return pacLogicalViewCall;
	}

	/** 
	 * @return The pacDataComponent extension 
	 */
	private static PacDataComponent getPacDataComponent(DataComponent dataComponent) {
		// Returns null when no PacDataComponent extension exists; the G line button passes that
		// result to its dialog unchanged.
		PacDataComponent pacDataComponent = null;
		List<?> extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataComponent) {
				pacDataComponent = (PacDataComponent) object;
				break;
			}
		}
		return pacDataComponent;
	}

	/**
	 * Constructor for line edit section
	 * 
	 * @param editorData
	 *            The data related to the data structure editor
	 */
	public AbstractCELineEditSection(PTEditorData editorData) {
		super(editorData);
		
		// Stays null until a subclass assigns the edited line; refresh collapses the section while
		// it is null.
		_eLocalObject = null;
	}

	/**
	 * Creates the client part
	 * 
	 * @param parent
	 *            The parent container
	 * @return the composite for this section
	 */
	@Override
	protected Composite createClient(Composite parent) {

		// The main composite must exist before createSpecificClient runs, because that hook and
		// createLogicalViewAttributesGroup add their widgets to _mainComposite, not to the parent
		// they receive.
		_mainComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10; // Increase space between sections
		gridLayout.horizontalSpacing = 6; // Increase horizontal space within subsections
		_mainComposite.setLayout(gridLayout);

		createSpecificClient(parent);

		createButtonComposite(_mainComposite);
		
		// Called only after the widgets are created, because the subclass limits widgets built by
		// the hooks above.
		setTextLimits();

		fWf.paintBordersFor(_mainComposite);

		// Run last so the collapsed and enabled state matches _eLocalObject once every widget
		// exists.
		refresh();

		return _mainComposite;
	}

	/**
	 * Hook for subclasses to create the buttons composite
	 * 
	 * @param parent
	 *            The parent container
	 */
	protected void createButtonComposite(Composite parent) {
	}

	/**
	 * Creates the specific client zone
	 * 
	 * @param parent
	 *            The parent container
	 */
	protected void createSpecificClient(Composite parent) {
		// A right-aligned two-column composite puts the More and G line buttons side by side.
		final Composite cp = fWf.createComposite(_mainComposite);
		GridData gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		cp.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		cp.setLayout(gridLayout);

		{
			String pbLabel = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
			_pbMore = fWf.createButton(cp, pbLabel, SWT.PUSH);
			// handleButtonSelected identifies this button by comparing e.widget with _pbMore, so
			// the field must keep this instance.
			addSelectionListener(_pbMore);
		}
		{
			String pbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_BUTTON);
			_pbGLine = fWf.createButton(cp, pbLabel, SWT.PUSH);
			addSelectionListener(_pbGLine);
		}
	}

	/** 
	 * Creates the logical view attributes group in the main composite
	 * 
	 * @param composite
	 *            The parent container
	 */
	protected void createLogicalViewAttributesGroup(Composite composite) {

		// Group for data type and presence
		String header = PacbaseDialogLabel.getString(PacbaseDialogLabel._LOGICAL_VIEW_ATTRIBUTES_GRP);
		// The group spans both columns of the main composite and holds label and combo pairs in
		// its own two columns.
		Group grpAttributes = fWf.createGroup(_mainComposite, header);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpAttributes.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
		gridData.horizontalSpan = 2;
		grpAttributes.setLayoutData(gridData);

		// DataType
		fWf.createLabel(grpAttributes, PacbaseDialogLabel.getString(PacbaseDialogLabel._LOGICAL_VIEW_DATA_TYPE));
		_cbbDataType = PTWidgetTool.createCombo(grpAttributes);
		// handleComboSelected maps the selection index back with
		// PacLogicalViewDataTypeValues.get(index), and updateDataType selects by getValue(), so
		// the combo items must follow the order of the enum values.
		ComboLoader.loadCombo(_cbbDataType, PacLogicalViewDataTypeValues.VALUES, PacLogicalViewDataTypeValues.class);
		addSelectionListener(_cbbDataType);

		// Presence
		fWf.createLabel(grpAttributes, PacbaseDialogLabel.getString(PacbaseDialogLabel._LOGICAL_VIEW_PRESENCE));
		_cbbPresence = PTWidgetTool.createCombo(grpAttributes);
		// Loaded the same way as the data type combo, so presence indexes match
		// PacLVPresenceCheckValues values.
		ComboLoader.loadCombo(_cbbPresence, PacLVPresenceCheckValues.VALUES, PacLVPresenceCheckValues.class);
		addSelectionListener(_cbbPresence);
	}

	/**
	 * Handles the combo selection
	 * 
	 * @param e
	 *            The selection event
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		EStructuralFeature feature2 = null;
		Object object2 = null;
		Object object = null;
		EObject eObject = null;
		// The logical view extension is fetched, and created if missing, before the source widget
		// is known.
		eObject = getPacLogicalViewCall(_eLocalObject);
		if (e.widget == _cbbDataType) {
			feature = PacbasePackage.eINSTANCE.getPacLogicalViewCall_DataType();
			 // For example, picking any data type other than U queues a second command that sets
			 // presence to NONE on the same extension.
			 object = PacLogicalViewDataTypeValues.get(_cbbDataType.getSelectionIndex());
			 // When data type is not U, presence is reset to NONE
			 if (!object.equals(PacLogicalViewDataTypeValues._U_LITERAL))
			 {
				 feature2 = PacbasePackage.eINSTANCE.getPacLogicalViewCall_Presence();
				 object2 = PacLVPresenceCheckValues._NONE_LITERAL;
			 }
		  }
		else if (e.widget == _cbbPresence) {
			feature = PacbasePackage.eINSTANCE.getPacLogicalViewCall_Presence();
			object = PacLVPresenceCheckValues.get(_cbbPresence.getSelectionIndex());
		}
		// For any other widget the feature stays null, so no command is issued and no refresh
		// happens.
		if (feature != null) {
			setCommand(eObject, feature, object);
			if (feature2 != null)
				setCommand(eObject, feature2, object2);
			
			getPage().refreshSections(false);
		}

	}

	/**
	 * Handles focus lost events
	 * 
	 * @param fcv
	 *            The focus event
	 */
	@Override
	protected void handleFocusLost(FocusEvent fcv) {
		// Guards against re-entry while this handler is running; the flag is cleared again at the
		// end.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		EStructuralFeature feature2 = null;
		EStructuralFeature feature3 = null;
		EStructuralFeature subFeature = null;
		Object value = null;
		Object value2 = null;
		String newText = null;
		Object target = null;

		if (fcv.widget == _txtOccurs) {
			newText = _txtOccurs.getText().trim();
			// Nothing is written when the trimmed text already equals the current maximum
			// cardinality as text.
			if (!newText.equals(convertNull(_eLocalObject.getMaximumCardinality()))) {
				target = _eLocalObject;
				feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
				subFeature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
				try {
					// An empty field is stored as 0 rather than rejected.
					if (newText.length() == 0) {
						newText = "0";
					}
					// The same Integer is later applied to both maximum and minimum cardinality;
					// for example, typing " 5 " sets both to 5.
					value = new Integer(newText);
				} catch (NumberFormatException nfe) {
					// Non-numeric text such as "abc" restores the stored value in the field, and
					// clearing feature stops any command.
					updateOccurs();
					feature = null;       // stop here.
				}
			}
		}
		if (fcv.widget == _txtSortKey) {
			if (_eLocalObject instanceof DataCall) {
				PacDataCall pacDataCall = getPacDataCall(_eLocalObject);
				// The key is upper-cased before the comparison, so typing "u" stores "U" and an
				// unchanged "u" is not rewritten.
				newText = _txtSortKey.getText().trim().toUpperCase();
				if (!newText.equals(convertNull(pacDataCall.getSortKey()))) { 
					target = pacDataCall;
					feature = PacbasePackage.eINSTANCE.getPacDataComponent_SortKey();
					value = newText;
					// For a group in a table, a sort key other than "U" resets presence check and class control
					if (isTable( ) && isGroup() && !value.equals("U")) {
						feature3 = PacbasePackage.eINSTANCE.getPacDataCall_PresenceCheck();
						feature2 = PacbasePackage.eINSTANCE.getPacDataCall_ClassControl();
						value2 = PacClassControlValues._NONE_LITERAL;
					}

				}
			}
			// Filler
			if (_eLocalObject instanceof Filler) {
				// A filler gets only its sort key updated, without the presence or class control
				// resets.
				PacFiller pacFiller = getPacFiller(_eLocalObject);
				newText = _txtSortKey.getText().trim().toUpperCase();
				if (!newText.equals(convertNull(pacFiller.getSortKey()))) {
					target = pacFiller;
					feature = PacbasePackage.eINSTANCE.getPacDataComponent_SortKey();
					value = newText;
				}
			}
		}

		// The order is: main feature, then minimum cardinality with the same value, then class
		// control, then presence check cleared to null; one refresh follows.
		if (feature != null) {
			setCommand((EObject) target, feature, value);
			if (subFeature != null) {
				setCommand((EObject) target, subFeature, value);         
			}   
			if (feature2 != null) {
				setCommand((EObject) target, feature2, value2);        
			}
			if (feature3 != null) {
				setCommand((EObject) target, feature3, null);
			}
			getPage().refreshSections(false);
		}

		_inFocusLost = false;
	}

	/**
	 * Handle action button selection events
	 * 
	 * @param e
	 *            The selection event
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbMore) {
			// Segments and tables open SegmentCELineDialog on the call or filler extension,
			// logical views open LogicalViewCELineDialog; the other owner types open nothing.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			if (isSegment()||isTable()) {
					if(_eLocalObject instanceof DataCall) {
						dialogMore = new SegmentCELineDialog(shell, this, getPacDataCall(_eLocalObject));
					}
					if(_eLocalObject instanceof Filler) {
						dialogMore = new SegmentCELineDialog(shell, this, getPacFiller(_eLocalObject));
					}	
			} else if (isLogicalView()) {
				dialogLVMore = new LogicalViewCELineDialog(shell, this, getPacLogicalViewCall(_eLocalObject));
			}
			if (dialogMore != null) {
				dialogMore.open();
				dialogMore = null;
			}

			if (dialogLVMore != null) {
				dialogLVMore.open();
				dialogLVMore = null;
			}
		} else if (e.widget == _pbGLine) {
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// The G line dialog receives the PacDataComponent extension, which can be null because
			// getPacDataComponent never creates it.
			dialogG = new SegmentCEGLineDialog(shell, this, getPacDataComponent(_eLocalObject));
			if (dialogG != null) {
				dialogG.open();
				dialogG = null;
			}

		} else if (e.widget == _ckbRedefines) {
			// Redefines management
			RedefinesTool tool = new RedefinesTool(this, _eLocalObject);
			// The checkbox state after the click picks the direction: checked runs
			// canDoRedefines(true), unchecked canUndoRedefines(true); updateRedefines calls the
			// same methods with false only to read the result.
			if (_ckbRedefines.getSelection())
				tool.canDoRedefines(true);
			else
				tool.canUndoRedefines(true);

		}
		// The sections are refreshed after any button event, including widgets none of the
		// branches above match.
		getPage().refreshSections(true);

	}

	/**
	 * If the component is editable, enable the fields
	 * 
	 * @param enable
	 *            The required state for enable
	 */
	@Override
	protected void enableFields(boolean enable) {
		// Text fields are enabled by enable alone but made editable only when the editor is
		// editable, and More and G line follow enable alone, so a read-only line can still be
		// viewed and its dialogs opened; the other controls need both flags.
		boolean isEditable = _editorData.isEditable();

		// _txtOccurs has no null check, so subclasses must always create it.
		_txtOccurs.setEnabled(enable);
		
		if (_txtSortKey != null){
			_txtSortKey.setEnabled(enable);
		}
		
		if (_ckbRedefines != null) {
			_ckbRedefines.setEnabled(isEditable && enable);
		}

		if (_pbMore != null) {
			_pbMore.setEnabled(enable);
		}
		
		if (_pbGLine != null ) {
			_pbGLine.setEnabled(enable);
		}

		if (_pbOverview != null) {
			_pbOverview.setEnabled(isEditable && enable);
		}

		if (_pbDefinition != null) {
			_pbDefinition.setEnabled(isEditable && enable);
		}

		if (_pbKeyword != null) {
			_pbKeyword.setEnabled(isEditable && enable);
		}

		_txtOccurs.setEditable(isEditable);

		if (_txtSortKey != null) {
			_txtSortKey.setEditable(isEditable);

		}

		if (_cbbDataType != null) {
			_cbbDataType.setEnabled(isEditable && enable);
		}

		 if (_cbbDirection != null) {
		 _cbbDirection.setEnabled(isEditable && enable);
		 }

		if (_cbbPresence != null) {
			if (_eLocalObject != null) {
				if (isGroup()) {
					// For a group, the presence combo also requires the data type to be U. Reading
					// the data type also creates the extension if it is missing.
					_cbbPresence.setEnabled(getPacLogicalViewCall(_eLocalObject).getDataType().equals(PacLogicalViewDataTypeValues._U_LITERAL) && isEditable && enable);
				} else
				{
					_cbbPresence.setEnabled(isEditable && enable);
				}
			} else
				_cbbPresence.setEnabled(isEditable && enable);
		}

	}

	/**
	 * Handle refresh
	 */
	@Override
	public void refresh() {
		// A section with no line is collapsed and its fields disabled; with a line it expands and
		// enables them.
		boolean collapsed = _eLocalObject == null;
		setCollapsed(collapsed);
		boolean enable = ! collapsed;
		enable(enable);
	}

	/**
	 * Update the occurs field
	 */
	protected void updateOccurs() {
		if (_txtOccurs != null) {
			// With no line the field is emptied; the text is written only when it differs from
			// what is shown.
			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getMaximumCardinality());
			if (!txt.equals(_txtOccurs.getText())) {
				_txtOccurs.setText(txt);
			}
		}
	}

	/**
	 * Update the sort key field
	 */
	protected void updateSortKey() {
		// txt stays empty when the line is neither a DataCall nor a Filler; the getters create a
		// missing extension, so they never return null here.
		String txt="";
		PacDataCall pacDataCall= null;
		PacFiller pacFiller= null;
		if(_eLocalObject instanceof DataCall) {
		 pacDataCall = getPacDataCall(_eLocalObject);
		 txt = pacDataCall == null ? "" : convertNull(pacDataCall.getSortKey());
		}
		if(_eLocalObject instanceof Filler) {
		 pacFiller = getPacFiller(_eLocalObject);
		 txt = pacFiller == null ? "" : convertNull(pacFiller.getSortKey());
		}
		// Unlike enableFields, this does not check _txtSortKey for null, so it must only be called
		// when the sort key field exists.
		if (!txt.equals(_txtSortKey.getText())){
			_txtSortKey.setText(txt);
		}
	}

	/**
	 * Update the redefines field
	 */
	protected void updateRedefines() {
		if (_ckbRedefines != null) {
			RedefinesTool tool = new RedefinesTool(this, _eLocalObject);
			// An existing redefinition shows the box checked and always enabled so it can be
			// undone; otherwise the box is enabled only if a redefinition could be made.
			boolean redefines = tool.canUndoRedefines(false);
			_ckbRedefines.setSelection(redefines);
			if (!redefines) {
				boolean enable = tool.canDoRedefines(false);
				_ckbRedefines.setEnabled(enable);
			} else {
				// Always enabled when already redefined, so it can be undone
				_ckbRedefines.setEnabled(true);
			}
		}
	}

	/**
	 * Update the data type field
	 */
	protected void updateDataType() {
		// Selects by the enum value, creating the logical view extension if it is missing.
		_cbbDataType.select(getPacLogicalViewCall(_eLocalObject).getDataType().getValue());
	}

	/**
	 * Update the presence field
	 */
	protected void updatePresence() {
		_cbbPresence.select(getPacLogicalViewCall(_eLocalObject).getPresence().getValue());
	}

	/**
	 * True only when the line's data description is a DataAggregateDescription; _eLocalObject must
	 * be a DataCall, or the cast throws ClassCastException.
	 */
	public boolean isGroup() {
		boolean  group = false;
		DataCall dc = (DataCall)_eLocalObject;
		if (dc.getDataDescription() != null ) 
			if (dc.getDataDescription() instanceof DataAggregateDescription) {
				return true;
			}
		return group;
	}

	
	/**
	 * The owner of the line must be a DataAggregate; the result is true when its Pacbase extension
	 * type is NONE, and false when it has no such extension.
	 */
	public boolean isSegment() {
		boolean segment = false;
		PacDataAggregate pacDA = getPacDataAggregate((DataAggregate) _eLocalObject.getOwner());
		if (pacDA != null) {
			segment = pacDA.getDataAggregateType()
					== PacDataAggregateTypeValues._NONE_LITERAL;
		}
		return segment;
	}

	
	/**
	 * Same test as isSegment, matching aggregate type G.
	 */
	public boolean isTable() {
		boolean segment = false;
		PacDataAggregate pacDA = getPacDataAggregate((DataAggregate) _eLocalObject.getOwner());
		if (pacDA != null) {
			segment = pacDA.getDataAggregateType()
					== PacDataAggregateTypeValues._G_LITERAL;
		}
		return segment;
	}
	
	/**
	 * Same test as isSegment, matching aggregate type V.
	 */
	public boolean isLogicalView() {
		boolean lview = false;
		PacDataAggregate pacDA = getPacDataAggregate((DataAggregate) _eLocalObject.getOwner());
		if (pacDA != null) {
			lview = pacDA.getDataAggregateType()
					== PacDataAggregateTypeValues._V_LITERAL;
		}
		return lview;
	
	}	
	
	/**
	 * Same test as isLogicalView, but applied to the owner of _eRadicalObject instead of the local
	 * line.
	 */
	protected boolean isRLogicalView() {
		boolean lview = false;
		PacDataAggregate pacDA = getPacDataAggregate((DataAggregate) _eRadicalObject.getOwner());
		if (pacDA != null) {
			lview = pacDA.getDataAggregateType()
					== PacDataAggregateTypeValues._V_LITERAL;
		}
		return lview;
	
	}

	/**
	 * Set the input text maximum length
	 */
	protected abstract void setTextLimits();

	/**
	 * @return The _eLocalObject : local extensions DataComponent
	 */
	public DataComponent getLocalObject() {
		return _eLocalObject;
	}
	
	@Override
	public void refresh(boolean notify) {
		// After the inherited refresh, each dialog that is currently open is refreshed with the
		// same notify flag.
		super.refresh( notify);
		if (dialogMore != null)
			dialogMore.refresh(notify);
		if (dialogLVMore != null)
			dialogLVMore.refresh(notify);
		if (dialogG != null)
			dialogG.refresh(notify);
	}
}
