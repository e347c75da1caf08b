/*
 * Shows and edits the G lines of a DxLineGGEditSection's local object in a tree with six columns.
 * The column header strings also serve as the property names that the cell editors and the cell
 * modifier compare against. Rows come from the section's getGGLines through
 * GLineSecondLevelContentProvider and are labelled by BlockBaseDXggLineLabelProvider.
 * GgLineCellModifier decides, per row kind and column, whether a cell may change and what it
 * displays, and passes each accepted edit to the owning section as a command instead of writing
 * the model directly. For the input-aid column, getCellEditors builds a switch editor that picks
 * one of three picker controls by row kind; each picker opens InputAidCallDialog and forwards its
 * notifications to the inherited _cellEditorHandlerG.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.InputAidCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseDXggLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineSecondLevelContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacAllGLineAndCELineReportValues;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class DxLineGGTreeViewer extends AbstractGLineSecondLevelTreeViewer {

	/**
	 * Picker for the input-aid cell of a PacInputAidGLine row; it keeps the section and the line
	 * it was built for, so the dialog edits that exact line.
	 */
	private class IACallPicker extends PDPAbstractPicker {
		DxLineGGEditSection _FlatPageSection;
		PacInputAidGLine _gline;
		/**
		 * Starts null and is set to the line once the dialog closes with OK; it is never reset, so
		 * after one OK a later Cancel still returns the line.
		 */
		Object returnValue = null;

		public IACallPicker(Composite parent, int style, DxLineGGEditSection section, PacInputAidGLine gline) {
			super(parent, style);
			_gline = gline;
			_FlatPageSection = section;
			// Each notification on this picker is passed to the viewer's shared cell-editor
			// handler, which is how a change made through the picker reaches the table.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandlerG.changeEvent(notification);
				}
			};
			getAdapters().add(changeTracker);
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// The cell shows an entity field built with the caller's style combined with a fixed
			// flag, and the picker keeps it as its PDP control.
			setPDPControl(new PDPEntity(cell, 0x4000 | style));
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			InputAidCallDialog dialog = new InputAidCallDialog(getShell(), _FlatPageSection, _gline);
			// Only an OK close makes the line the picker's value; Cancel leaves returnValue as it
			// was.
			if (dialog.open() == Window.OK) {
				returnValue = _gline;
			}
			return returnValue;
		}
	}

	/**
	 * Same shape as IACallPicker, but bound to a PacGenElemFromVirtualInputAid row.
	 */
	private class IACallPickerVirtual extends PDPAbstractPicker {

		DxLineGGEditSection _FlatPageSection;
		PacGenElemFromVirtualInputAid _gvline;
		Object returnValue = null;

		public IACallPickerVirtual(Composite parent, int style, DxLineGGEditSection section, PacGenElemFromVirtualInputAid gline) {
			super(parent, style);
			_gvline = gline;
			_FlatPageSection = section;
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandlerG.changeEvent(notification);
				}
			};
			getAdapters().add(changeTracker);
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, 0x4000 | style));
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			InputAidCallDialog dialog = new InputAidCallDialog(getShell(), _FlatPageSection, _gvline);
			if (dialog.open() == Window.OK) {
				returnValue = _gvline;
			}
			// Unlike IACallPicker, this returns null whatever the dialog result; an OK only
			// records the line in returnValue.
			return null;
		}

	}

	/**
	 * Guide counterpart of IACallPickerVirtual, bound to a PacGenElemFromGuideInputAid row.
	 */
	private class IACallPickerGuide extends PDPAbstractPicker {

		DxLineGGEditSection _FlatPageSection;

		PacGenElemFromGuideInputAid _ggline;

		Object returnValue = null;

		public IACallPickerGuide(Composite parent, int style, DxLineGGEditSection section, PacGenElemFromGuideInputAid gline) {
			super(parent, style);
			_ggline = gline;
			_FlatPageSection = section;
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandlerG.changeEvent(notification);
				}
			};
			getAdapters().add(changeTracker);
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, 0x4000 | style));
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			InputAidCallDialog dialog = new InputAidCallDialog(getShell(), _FlatPageSection, _ggline);
			if (dialog.open() == Window.OK) {
				returnValue = _ggline;
			}
			// As in IACallPickerVirtual, the dialog result is kept in returnValue only and is not
			// handed back to the caller.
			return null;
		}

	}

	static final int _NUMBER_COLUMNS = 4;

	/**
	 * Returned as-is by getColumnsLimits; because it is a static array, every instance of this
	 * viewer shares it.
	 */
	static int[] _Limits = new int[] { 1, 0, 1, 60, 30 };

	/**
	 * Each '£' in the label text becomes a space. The cell modifier and getCellEditors match
	 * property names against these same constants, so both must keep using them.
	 */
	protected static final String _GGLINE_COLUMN_FROM = PacbaseEditorLabel._GGLINE_COLUMN_NAME.replace('£', ' ');

	protected static final String _GGLINE_COLUMN_TYPE = PacbaseEditorLabel._GGLINE_COLUMN_TYPE.replace('£', ' ');

	protected static final String _GGLINE_COLUMN_DESCRIPTION = PacbaseEditorLabel._GGLINE_COLUMN_DESCRIPTION.replace('£', ' ');

	protected static final String _LINE_NUMBER = PacbaseEditorLabel._GGLINE_COLUMN_LINE_NUMBER;

	protected static final String _MARKER_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR);

	protected static final String _INPUTAID_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_INPUTAID);

	/**
	 * Columns names order list
	 */
	protected static String[] _ColumnsNames = new String[] { " ", _MARKER_COLUMN, _GGLINE_COLUMN_TYPE, _GGLINE_COLUMN_DESCRIPTION,
			_GGLINE_COLUMN_FROM, _INPUTAID_COLUMN };

	/**
	 * Column tool tip list
	 */
	protected static String[] _ColumnsToolTipNames = new String[] { " ", _MARKER_COLUMN, _GGLINE_COLUMN_TYPE, _GGLINE_COLUMN_DESCRIPTION,
			_GGLINE_COLUMN_FROM, _INPUTAID_COLUMN };

	/**
	 * Standard PDP cell modifier for the table
	 */
	private static class GgLineCellModifier extends PDPAbstractCellModifier {

		/**
		 * The section whose editor data gates every edit in canModifyValue and which performs
		 * every change through setCommand.
		 */
		PTFlatPageSection ptfFlatPageSection = null;

		/**
		 * Constructor
		 * 
		 * @param viewer
		 *            Table
		 * @param selectedLabelChoices
		 *            all the values that can be selected by a combo box
		 */

		public GgLineCellModifier(ColumnViewer viewer, PTFlatPageSection ptfFlatPageSection, String[] selectedLabelChoices) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		@Override
		public boolean canModifyValue(Object element, String property) {
			// Rows may arrive wrapped in PDPInternalObject, so they are unwrapped first to let the
			// type checks below see the model object; getElementValue and setElementValue do the
			// same.
			element = element instanceof PDPInternalObject ? ((PDPInternalObject) element).getObject() : element;
			// A read-only editor blocks every column before any per-row rule is consulted.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			// Generation elements whose EClass is exactly the virtual or the guide kind are
			// read-only in all columns; other PacBlockBaseGenerationElement classes go on to the
			// column checks.
			if (element instanceof PacBlockBaseGenerationElement
					&& (((EObject) element).eClass() == PacbasePackage.Literals.PAC_GENERATION_ELEMENT_VIRTUAL || ((EObject) element).eClass() == PacbasePackage.Literals.PAC_GENERATION_ELEMENT_GUIDE)) {
				return false;
			} else if (_GGLINE_COLUMN_TYPE.equals(property)) {
				if (element instanceof PacInputAidGLine || element instanceof PacGenElemFromGuideInputAid || element instanceof PacGenElemFromVirtualInputAid) {
					return false;
				}
				return true;
			} else if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
				PacGLine gLine = (PacGLine) element;
				if (gLine instanceof PacInputAidGLine || gLine instanceof PacGenElemFromGuideInputAid || gLine instanceof PacGenElemFromVirtualInputAid) {
					return false;
				}
				// Example: a plain PacGLine with line type "F" gets false here, while the same
				// line with any other type gets true.
				if (gLine.getLineType().equals("F")) {
					return false;
				}
				return true;
			} else if (_GGLINE_COLUMN_FROM.equals(property) || " ".equals(property)) {
				return false;
			} else if (_MARKER_COLUMN.equals(property)) {
				return false;
			} else if (_INPUTAID_COLUMN.equals(property)) {
				if (element instanceof PacInputAidGLine || element instanceof PacGenElemFromGuideInputAid || element instanceof PacGenElemFromVirtualInputAid) {
					return true;
				}
				return false;
			}
			// A property that matches none of the six column names is treated as editable.
			return true;
		}

		@Override
		public Object getElementValue(Object element, String property) {
			// The blocks are tried in order. For a given property, the first block whose type
			// matches and that names that property supplies the value; otherwise the search moves
			// on to the next block.
			element = element instanceof PDPInternalObject ? ((PDPInternalObject) element).getObject() : element;
			if (element instanceof PacGLine) {
				if (_GGLINE_COLUMN_TYPE.equals(property)) {
					return ((PacGLine) element).getLineType();
				}
				if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					return ((PacGLine) element).getDescription();
				}
				if (_GGLINE_COLUMN_FROM.equals(property)) {
					return "";
				}
				if (_INPUTAID_COLUMN.equals(property)) {
					return "";
				}
			}
			if (element instanceof PacInputAidGLine) {
				if (_GGLINE_COLUMN_TYPE.equals(property)) {
					return ((PacGLine) element).getLineType();
				}
				if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					// For input-aid rows, the description cell shows the input-aid data as a
					// string and the input-aid column shows the name of the referenced input aid.
					return ((PacInputAidGLine) element).getData().toString();
				}
				if (_GGLINE_COLUMN_FROM.equals(property)) {
					return "";
				}
				if (_INPUTAID_COLUMN.equals(property)) {
					return ((PacInputAidGLine) element).getPacInputAid().getName();
				}
			}
			// Guide and virtual input-aid rows have no from entry, so a request for it falls
			// through to the later blocks and finally to the last return.
			if (element instanceof PacGenElemFromGuideInputAid) {
				if (_GGLINE_COLUMN_TYPE.equals(property)) {
					return ((PacGenElemFromGuideInputAid) element).getLineType();
				}
				if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					return ((PacGenElemFromGuideInputAid) element).getData().toString();
				}
				if (_INPUTAID_COLUMN.equals(property)) {
					return ((PacGenElemFromGuideInputAid) element).getPacInputAid().getName();
				}
			}
			if (element instanceof PacGenElemFromVirtualInputAid) {
				if (_GGLINE_COLUMN_TYPE.equals(property)) {
					return ((PacGenElemFromVirtualInputAid) element).getLineType();
				}
				if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					return ((PacGenElemFromVirtualInputAid) element).getData().toString();
				}
				if (_INPUTAID_COLUMN.equals(property)) {
					return ((PacGenElemFromVirtualInputAid) element).getPacInputAid().getName();
				}
			}
			if (element instanceof PacBlockBaseGenerationElement) {
				PacBlockBaseGenerationElement ggGe = (PacBlockBaseGenerationElement) element;
				if (_GGLINE_COLUMN_TYPE.equals(property)) {
					return ggGe.getLineType();
				}
				if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					return ggGe.getDescription();
				}
				if (_GGLINE_COLUMN_FROM.equals(property)) {
					return "";
				}
				if (_INPUTAID_COLUMN.equals(property)) {
					return "";
				}
			}
			return "TODO";
		}

		@Override
		public void setElementValue(Object element, String property, Object value) {
			element = element instanceof PDPInternalObject ? ((PDPInternalObject) element).getObject() : element;
			// The unwrapped element is treated as an EObject so that it can be passed to the
			// section's command.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			Object eValue = value;

			// The combo's selection is stored in the line-type feature as its string form, while a
			// description value is passed on unchanged.
			if (_GGLINE_COLUMN_TYPE.equals(property)) {
				feature = PacbasePackage.eINSTANCE.getPacGLine_LineType();
				eValue = value.toString();
			}
			else if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
				feature = PacbasePackage.eINSTANCE.getPacGLine_Description();
				eValue = value;
			}
			else if (_INPUTAID_COLUMN.equals(property)) {
				// The data feature depends on the row kind. The three checks are independent, so
				// if an element matched more than one, the last matching check would decide.
				if (element instanceof PacInputAidGLine) {
					feature = PacbasePackage.eINSTANCE.getPacInputAidGLine_Data();
				}
				if (element instanceof PacGenElemFromGuideInputAid) {
					feature = PacbasePackage.eINSTANCE.getPacGenElemFromGuideInputAid_Data();
				}
				if (element instanceof PacGenElemFromVirtualInputAid) {
					feature = PacbasePackage.eINSTANCE.getPacGenElemFromVirtualInputAid_Data();
				}
				eValue = value;
			}

			// A property with no mapping, such as the marker or from column, leaves feature null
			// and the edit is dropped; otherwise the section performs the change as a command.
			if (feature != null) {
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
			}
		}
	}
	protected IStructuredContentProvider _contentProvider;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the style
	 * @param section
	 *            the Composite section
	 * @param height
	 *            the height of the tree.
	 */
	public DxLineGGTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style, section, height);
	}

	/**
	 * Get this viewer's column viewer
	 * 
	 * @return a ColumnViewer
	 */
	@Override
	public ColumnViewer getColumnViewer() {
		// The viewer is its own column viewer, so the cell modifier and the editors are bound to
		// this tree.
		return this;
	}

	/**
	 * Get cell editors
	 * 
	 * @param columnProperties
	 *            array of String which contains the column properties
	 * 
	 * @return array of CellEditor
	 */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created on the first call only and reused by every later call.
		if (getCellModifier() == null) {
			setCellModifier(new GgLineCellModifier(this, _section, getChoices()));
		}
		// Builds one editor per property, in the same order. Example with _ColumnsNames as the
		// properties: indexes 0 and 1 get text editors, 2 the type combo, 3 the description text
		// editor, 4 a text editor and 5 the input-aid switch editor.
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			if (columnProperties[i].equals(_GGLINE_COLUMN_DESCRIPTION)) {
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();
				text.setFont(getTree().getFont());
				// The description editor uses the tree's font and accepts at most 60 characters.
				text.setTextLimit(60);
			} else if (columnProperties[i].equals(_GGLINE_COLUMN_TYPE)) {
				// The type choices and their tooltips come from the shared report-values
				// singleton, through getChoices and getTooltips.
				editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
				((PDPComboBoxCellEditor) editor).setItems(getChoices(), getTooltips());
			} else if (columnProperties[i].equals(_INPUTAID_COLUMN)) {
				// The constructor accepts any AbstractEditableTableSection, but this cast,
				// getLocalObject, getInstances and getFeature all require a
				// DxLineGGEditSection.
				final DxLineGGEditSection editSection = ((DxLineGGEditSection) _section);
				// The switch editor builds its control per cell, so each row can get the picker
				// that matches its kind.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Each branch tests both the row kind and the property; a row that is none
						// of the three input-aid kinds gets a plain PDPText.
						element = element instanceof PDPInternalObject ? ((PDPInternalObject) element).getObject() : element;
						if (element != null && element instanceof PacInputAidGLine && _INPUTAID_COLUMN.equals(property)) {
							PacInputAidGLine gline = (PacInputAidGLine) element;
							IACallPicker control = new IACallPicker(parent, getStyle(), editSection, gline);
							control.setEditable(true, false);
							return control;
						}
						if (element != null && element instanceof PacGenElemFromGuideInputAid && _INPUTAID_COLUMN.equals(property)) {
							PacGenElemFromGuideInputAid gline = (PacGenElemFromGuideInputAid) element;
							IACallPickerGuide control = new IACallPickerGuide(parent, getStyle(), editSection, gline);
							control.setEditable(true, false);
							return control;
						}
						if (element != null && element instanceof PacGenElemFromVirtualInputAid && _INPUTAID_COLUMN.equals(property)) {
							PacGenElemFromVirtualInputAid gline = (PacGenElemFromVirtualInputAid) element;
							IACallPickerVirtual control = new IACallPickerVirtual(parent, getStyle(), editSection, gline);
							control.setEditable(true, false);
							return control;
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

	protected String[] getChoices() {
		// Items for the type combo, read from the shared singleton on each call; getTooltips
		// supplies the matching tooltips the same way.
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGG2Items();
	}

	protected String[] getTooltips() {
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGG2Tooltips();
	}

	/**
	 * Return specific label provider
	 * 
	 * @return the label provider
	 */
	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		// Each call creates a new label provider bound to the section's editor data and to this
		// viewer.
		return new BlockBaseDXggLineLabelProvider(_section.getEditorData(), this);
	}

	/**
	 * Return the content provider
	 * 
	 * @return the content provider
	 */
	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		// Rows are supplied by a new GLineSecondLevelContentProvider built with the kind character
		// 'G' and this viewer.
		return new GLineSecondLevelContentProvider('G', this);
	}

	/**
	 * get the underlying object of the viewer
	 * 
	 * @return the local object
	 */
	@Override
	protected RadicalEntity getLocalObject() {
		return ((DxLineGGEditSection) _section).getLocalObject();
	}

	/**
	 * initialize list values
	 * 
	 * @return list
	 */
	@Override
	protected Object getInstances() {
		// A new list is built on each call. Before the section has a local object, the list stays
		// empty and getGGLines is not called.
		EList<Object> ggLines = new BasicEList<Object>();
		if (((DxLineGGEditSection) _section)._eLocalObject != null) {
			ggLines.addAll(((DxLineGGEditSection) _section).getGGLines());
		}
		return ggLines;
	}

	/**
	 * getter for ColumnNames
	 * 
	 * @return ColumnsNames
	 */
	@Override
	public String[] getColumnsNames() {
		return _ColumnsNames;
	}

	/**
	 * Get the first column name
	 * 
	 * @return String
	 */
	@Override
	public String getFirstColumnName() {
		return "";
	}

	/**
	 * getter for ColumnsLimits
	 * 
	 * @return ColumnsLimits
	 */
	@Override
	public int[] getColumnsLimits() {
		return _Limits;
	}

	/**
	 * The columns that special copy and paste offer: type and description, under the names that
	 * the cell modifier answers for.
	 * 
	 * @return the column names for special copy and paste
	 */
	public String[] getColumnsNamesForSpecialAndCopyPasteGG() {
		return new String[] { _GGLINE_COLUMN_TYPE, _GGLINE_COLUMN_DESCRIPTION };
	}

	/**
	 * getter for ColumnsToolTipNames
	 * 
	 * @return ColumnsToolTipNames
	 */
	@Override
	public String[] getColumnsToolTipNames() {
		return _ColumnsToolTipNames;
	}

	/**
	 * Get the feature
	 * 
	 * @return the feature used to identify any line for this class
	 */
	@Override
	protected EStructuralFeature getFeature() {
		return ((DxLineGGEditSection) _section).getFeature();
	}

	/**
	 * Return the current selected element.
	 * 
	 * @return Object
	 */
	public Object getSelectedElement() {
		// Only the first element of a multiple selection is returned; a null or empty selection
		// gives null.
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection != null && !selection.isEmpty()) {
			return selection.getFirstElement();
		} else
			return null;
	}
}
