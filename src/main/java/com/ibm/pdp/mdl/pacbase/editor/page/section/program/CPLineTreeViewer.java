/*
 * Shows a program's CP lines (macro calls) as a tree with a selection column and columns for macro
 * call, line number, label and parameters, and lets the user edit the macro call and line-number
 * cells. getCellEditors creates a CPLineCellModifier on its first call. It also gives the macro
 * column a switch editor that builds a MacroCallPicker for PacCPLine rows. Picker values are
 * loaded from the workspace location. The modifier turns a typed name into a PacMacro, asks before
 * replacing a macro, then issues the change as a command through the section and refreshes. Rows
 * come from the section's feature on its local object.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCPLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCPLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The Class CPLineTreeViewer.
 */
public class CPLineTreeViewer extends PDPAbstractTreeViewer {

	/** The copyright. */
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
		+ "5725-H03\n" //$NON-NLS-1$
		+ "(C) Copyright IBM Corp. 2012,2020.   All rights reserved.\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The Constant _macroCode. */
	public final static String _macroCode = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_CPLINE_MACRO_CALL).replace('£', ' ');

	/** The Constant _LineNumber. */
	public final static String _LineNumber = PacbaseEditorLabel._PROGRAM_CPLINE_MACRO_LINE_NUMBER;

	/** The Constant _label. */
	public final static String _label = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_CPLINE_MACRO_LABEL).replace('£', ' ');

	/** The Constant _parameters. */
	public final static String _parameters = PacbaseEditorLabel._PROGRAM_CPLINE_PARAMETERS;

	/** Accepted column names. */
	public final static String[] _columnsNames = new String[] { " ", _macroCode, _LineNumber, _label, _parameters };
	/** Column length limits. */
	public final static int[] _columnsLimits = new int[] { 1, 8, 2, 36, 40 };
	/**
	 * Index by index these tooltips line up with _columnsNames and _columnsLimits; the selection
	 * column uses the inherited selection tooltip.
	 */
	public final static String[] _columnsToolTipNames = new String[] { _SELECTION_COLUMN_TOOLTIP, PacbaseEditorLabel._PROGRAM_CPLINE_COLUMN_TOOL_TIP_MACRO_CALL, _LineNumber, _label, _parameters };

	/**
	 * Decides which cells may change, supplies their current values and turns edited values into
	 * model commands issued through the owning section.
	 */
	private static class CPLineCellModifier extends PDPAbstractCellModifier {

		/** The pt f flat page section. */
		AbstractEditableTableSection ptfFlatPageSection = null;

		/**
		 * Instantiates a new pt data cell modifier.
		 * 
		 * @param viewer    the viewer
		 * @param ptfFlatPageSection    the ptf flat page section
		 */
		public CPLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			// The section supplies editability, the editor paths used to resolve macros, the shell
			// for the confirmation question and the command that applies a change.
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
		 * java.lang.String)
		 */
		public boolean canModifyValue(Object element, String property) {
			// A read-only editor blocks every cell, whatever the column.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			else if (property.equals(" ")) { //$NON-NLS-1$
				// The " " key is the selection column, which is never editable.
				return false;
			}
			// macro and line number properties can be modified
			if (element instanceof PacCPLine ) {
				if (_macroCode.equals(property)) {
					return true;
				} else if (_LineNumber.equals(property)) {
					return true;
				}
			}
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
		 * java.lang.String)
		 */
		public Object getElementValue(Object element, String property) {
			// Only the selection, macro and line-number columns get a value here; the picker
			// supplies its own display text.
			if (element instanceof PacCPLine ) {
				if (property.equals(" ")) {
					return " ";
				} else if (_macroCode.equals(property)) {
					// A line with no macro yields an empty string, so the editor opens blank.
					if ( ((PacCPLine)element).getMacro() == null) {
						return ""; //$NON-NLS-1$
					}
					return ((PacCPLine)element).getMacro().getProxyName();
				} else if (_LineNumber.equals(property)) {
					return ((PacCPLine)element).getLineNumber();
				}
			}

			return "TODO"; //$NON-NLS-1$
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object,
		 * java.lang.String, java.lang.Object)
		 */
		public void setElementValue(Object element, String property, Object value) {

			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			// feature stays null unless a case below sets it, and a null feature means nothing is
			// applied.
			Object eValue = value;	

			if (element instanceof PacCPLine ) {
				if (_macroCode.equals(property)) {
					PacCPLine cpCall = (PacCPLine)element;
					// The picker and the selection dialog can hand over a loaded PacMacro
					// directly, so no lookup is needed.
					if (value instanceof PacMacro) {
						feature = PacbasePackage.eINSTANCE.getPacCPLine_Macro();
						eValue = value;
					} else if ((eValue instanceof String) && (((cpCall.getMacro() != null) && (!cpCall.getMacro().getName().equals((String)eValue)) || cpCall.getMacro() == null))) {
						PTLocation location = PTModelManager.getLocation(cpCall.getLocation());
						List<?> _instances = null;
						_instances = location.getByType(PacMacro.class.getSimpleName()); 
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();

						// Scans the location's macros from last to first, keeps only documents
						// whose project is in the editor paths and compares names after
						// upper-casing the input. Typing "abc" matches a document named "ABC", and
						// the first match in that reverse order wins.
						for (int i=_instances.size()-1; i>=0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject())) {
								if (((String) value).toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE.getPacCPLine_Macro();
									RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
									eValue = (PacMacro) radicalObject;
									break;
								}
							}
						}
						// An unknown name leaves eValue a String, so feature is cleared and the
						// edit is dropped without a command.
						if (!(eValue instanceof PacMacro)) feature = null;															
					}
				}
				if (_LineNumber.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCPLine_LineNumber();
					String valueS = value.toString();
					// Empty input or input starting with a space becomes 0, so " 5" is stored as
					// 0.
					if ((value.toString().length() > 0 && " ".equals(value.toString().substring(0, 1)) || value.toString().length() == 0)) {
						valueS = "0";  //$NON-NLS-1$
					}
					// Non-numeric input such as "A1" also falls back to 0, so a value always
					// parses.
					try {
						Integer.parseInt(valueS);
					}catch(Exception e) {
						valueS = "0"; //$NON-NLS-1$
					}
					eValue = Integer.parseInt(valueS);
				}
			}
			// Replacing a macro needs the user's confirmation, and answering no leaves the model
			// untouched; line-number edits apply without a question.
			if (feature != null) {
				if (_macroCode.equals(property)) {					
					Shell shell = ptfFlatPageSection.getControl().getShell();
					boolean result = MessageDialog.openQuestion(shell, PacbaseEditorLabel._CPLINE_MACRO_REPLACE_TITLE, PacbaseEditorLabel._CPLINE_MACRO_REPLACE_MSG);
					if (!result) return;							
				}
				// The change goes through the section's command, and the refresh makes the tree
				// show the new value.
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				ptfFlatPageSection.refresh();
			}

		}
	}

	/**
	 * Instantiates a new CP line tree viewer.
	 * 
	 * @param parent    the parent
	 * @param style    the style
	 * @param section    the table section
	 * @param height    the height
	 */
	public CPLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style, section, height, true);
	}

	@Override
	public ColumnViewer getColumnViewer() {
		// The viewer is its own column viewer; the picker's change adapter cancels editing through
		// it.
		return this;
	}

	/**
	 * Cell control for the macro column: text entry with optional content assist plus a button
	 * that opens a macro selection dialog.
	 */
	private class MacroCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;

		public MacroCallPicker(Composite parent, int style, PTFlatPageSection _editorData) {
			super(parent, style);
			_FlatPageSection = _editorData;
		}

		@Override
		protected void initialize(int style) {
			super.initialize(style);
			// getCellEditors turns content assist on before it builds this picker, so proposals
			// are set up here.
			if (PTFlatPageSection.isContentAssistEnabled()) {
				// Init a proposal provider
				initContentAssist(new PTElementLabelProvider(16), CPLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Proposals come from the selected location's "pacmacro" folder, filtered by the editor
		 * paths, and must match the typed text up to the caret ignoring case. With contents "ab"
		 * and position 2, a macro named "ABCD0001" is proposed.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder("pacmacro"), //$NON-NLS-1$
					_FlatPageSection.getEditorData().getPaths()).iterator(); iterator.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();

				if (text != null && text.length() >= contents.length() && text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
				// The section's local entity decides which 8-character "SP" names stay in the
				// list.
				RadicalEntity localEntity = ((CPLineTableSection)_FlatPageSection).getLocalObject();

				// "SP" macros are only proposed for dialogs, and only the one named after the dialog
				if (text.length() == 8 && text.endsWith("SP") && !(localEntity instanceof PacAbstractDialog) && !(localEntity instanceof PacAbstractDialogServer)) { //$NON-NLS-1$
					objects.remove(element);	
				} 
				// For a dialog or dialog server, every 8-character name other than its own name
				// plus "SP" is removed. A dialog named "XYZ123" keeps only "XYZ123SP" among
				// 8-character names, and shorter names stay.
				if (text.length() == 8 && !text.equals(((CPLineTableSection)_FlatPageSection).getLocalObject().getName() + "SP") && (localEntity instanceof PacAbstractDialog || localEntity instanceof PacAbstractDialogServer )) { //$NON-NLS-1$
					objects.remove(element);
				}
			}
			return objects;
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the data selected.
		 * 
		 * @return the value to display.
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Shows the macro's proxy name, or blank when there is no macro or the proxy name is
			// only spaces.
			if (selectedObject instanceof PacCPLine) {
				StringBuilder valueToDisplay = new StringBuilder();			
				PacCPLine cpCall = (PacCPLine) selectedObject;
				if (cpCall.getMacro() != null) {
					valueToDisplay.append(cpCall.getMacro() != null && cpCall.getMacro().getProxyName().trim().length() != 0 ? cpCall.getMacro().getProxyName() : ""); //$NON-NLS-1$
				} 
				return valueToDisplay.toString();
			}
			return "";	 //$NON-NLS-1$
		}

		@Override
		public void setValue(Object value) {
			// Proposals are PTElement descriptors, so the real entity is loaded through the editor
			// paths before it is stored as the value.
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();				
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement)value).getDocument(), paths, null);
				super.setValue(radicalObject);
			}else super.setValue(value); 		
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// format ignores its argument and shows the macro of the single selected row; no
			// selection or more than one selected row shows an empty string.
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				@Override
				protected void handleFocusLost() {
					// On focus loss the typed text is committed only when validation is required
					// and isValid reports no error (null).
					Object newValue = this.getDisplayText();
					// if the value is valid, notify changes
					if (isValidationRequired() && this.isValid(newValue) == null) {
						this.updateValue(newValue);
						this.notifyChanges(false);
					}
					super.handleFocusLost();
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void setDisplayText(Object value) {
					// Lists pass through unchanged, and a PTElement proposal is shown by the name
					// of its loaded entity; any other value is replaced by the selected row's
					// macro name.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					}else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();				
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement)value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-1$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						// Display detail of object in table
						getText().setText(valueToDisplay);
					}
				}

			});

			// Each change is forwarded to the cell editor handler, and editing then ends, so one
			// pick or commit closes the cell editor.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);

			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			// Open macro selection dialog
			Shell shell = editor.getShell();		
			String type = PacMacro.class.getSimpleName();
			// The dialog lists PacMacro elements with single selection. The result is null on
			// cancel, when the selection is not exactly one element, or when the loaded entity is
			// not a PacMacro.
			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			PacMacro macro = null;
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof PacMacro) {
						macro = (PacMacro)radicalObject;
					}
				}
			}

			return macro;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getCellEditors(java.lang.
	 * String[])
	 */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The modifier is created once, bound to this viewer and section, and reused on later
		// calls.
		if (getCellModifier() == null) {
			setCellModifier(new CPLineCellModifier(this, _section));
		}	
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			// Only the macro column gets the switch editor; every other column gets a text editor,
			// and canModifyValue decides which of them may change.
			if (columnProperties[i].equals(_macroCode)) {
				CPLineTableSection tableSection = (CPLineTableSection) _section;
				// The control is chosen per element: a macro picker for PacCPLine rows and plain
				// text otherwise.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element != null && _macroCode.equals(property)) {
							if(element instanceof PacCPLine) {
								// Content assist is enabled before the picker is built because
								// initialize checks the flag during construction.
								PTFlatPageSection.setContentAssistEnabled(true);
								MacroCallPicker control = new MacroCallPicker(parent, getStyle(), tableSection);
								control.setEditable(true, true);
								return control;
							}
						}
						return new PDPText(parent, getStyle());
					}
				};

			} else {
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			cellEditors[i] = editor;
		}

		return cellEditors;

	}

	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		return new ProgramCPLineLabelProvider(_section.getEditorData(), this);
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new ProgramCPLineContentProvider();
	}

	@Override
	protected RadicalEntity getLocalObject() {
		return ((CPLineTableSection) _section).getLocalObject();
	}

	@Override
	protected Object getInstances() {		
		// Tree rows are the value of the section's feature read from the section's local object.
		return getLocalObject().eGet(getFeature());
	}

	@Override
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	@Override
	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	@Override
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}	

	@Override
	protected EStructuralFeature getFeature() {
		return ((CPLineTableSection) _section).getFeature();
	}

	@Override
	public String getFirstColumnName() {
		// " " is the same key the cell modifier treats as the non-editable selection column.
		return " "; //$NON-NLS-1$
	}

}
