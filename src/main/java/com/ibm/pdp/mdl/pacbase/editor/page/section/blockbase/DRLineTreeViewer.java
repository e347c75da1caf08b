/*
 * Edits a block base's DR lines and the K lines beneath them in a tree whose columns are described
 * by the parallel name, limit and tooltip arrays. When a cell opens, getCellEditors supplies a
 * combo, a text field or a picker for that column and installs DRLineCellModifier on first use.
 * The modifier decides which cells are editable from the line's SQL record type. It reads model
 * values for display and turns typed text or picked objects into commands on the owning
 * DRLineTableSection. The three pickers offer content assist and selection dialogs for the table
 * code, the referenced table and a K line's data element. Each picker sends its changes back
 * through the viewer's cell editor handler.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGeneratedTransactionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacKLine;
import com.ibm.pdp.mdl.pacbase.PacKLineOrderValues;
import com.ibm.pdp.mdl.pacbase.PacKeyTypeValues;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTableForDbdDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseDxLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ContentAssistCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.DRLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSqlRecordType;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPExtendedCombo;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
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
import org.eclipse.swt.widgets.Text;

/**
 * Rows are either PacDRLine objects or their PacKLine children. The DR-only columns and the K-only
 * columns (order and data element) share one column set, so every column check below also tests
 * the row type.
 */
public class DRLineTreeViewer extends AbstractDxTreeViewer {

	public static final String copyright = "Licensed Materials - Property of Acme Software\n5725-H03\n(C) Copyright Acme Software 2012, 2020.   All rights reserved.\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	public static final String _comments = PacbaseEditorLabel._DXLINE_CELINE_COMMENT;
	public static final String _recordType = PacbaseEditorLabel._DRLINE_SQL_RECORD_TYPE_COLUMN;
	public static final String _externalName = PacbaseEditorLabel._DRLINE_DATA_BASE_OBJECT_EXTERNAL_NAME_COLUMN;
	public static final String _referencedTable = PacbaseEditorLabel._DRLINE_REFERENCED_TABLE_COLUMN;
	public static final String _tableCode = PacbaseEditorLabel._DRLINE_TABLE_OR_VIEW_CODE_COLUMN;
	public static final String _keyType = PacbaseEditorLabel._DRLINE_KEY_TYPE_COLUMN;
	public static final String _generatedMvtType = PacbaseEditorLabel._DRLINE_COMMAND_GENERATION_TYPE_COLUMN;
	public static final String _order = PacbaseEditorLabel._KLINE_ORDER_OR_ACTION_COLUMN;
	public static final String _dataElementCode = PacbaseEditorLabel._KLINE_DATA_ELEMENT_COLUMN;

	/**
	 * The position in this array is the column index. _columnsLimits and _columnsToolTipNames are
	 * read at the same index, so all three arrays must keep the same order and length.
	 */
	public static final String[] _columnsNames = { _recordType, _externalName, _referencedTable, _tableCode, _keyType,
			_generatedMvtType, _order, _dataElementCode, _comments };

	/**
	 * Maximum widths by column index. The external name entry of 28 matches the text limit set on
	 * its editor in getCellEditors.
	 */
	public static final int[] _columnsLimits = { 1, 28, 4, 4, 1, 1, 1, 6, 1 };

	public static final String _commentsToolTip = PacbaseEditorLabel._MACRO_COMMENT_COLUMN_TOOL_TIP_LINE;
	public static final String _recordTypeToolTip = PacbaseEditorLabel._DRLINE_SQL_RECORD_TYPE_TOOL_TIP;
	public static final String _externalNameToolTip = PacbaseEditorLabel._DRLINE_DATA_BASE_OBJECT_EXTERNAL_NAME_TOOL_TIP;
	public static final String _tableCodeToolTip = PacbaseEditorLabel._DRLINE_TABLE_OR_VIEW_CODE_TOOL_TIP;
	public static final String _keyTypeToolTip = PacbaseEditorLabel._DRLINE_KEY_TYPE_TOOL_TIP;
	public static final String _generatedMvtTypeToolTip = PacbaseEditorLabel._DRLINE_COMMAND_GENERATION_TYPE_TOOL_TIP;
	public static final String _orderToolTip = PacbaseEditorLabel._KLINE_ORDER_OR_ACTION_TOOL_TIP;
	public static final String _dataElementCodeToolTip = PacbaseEditorLabel._KLINE_DATA_ELEMENT_TOOL_TIP;

	/**
	 * Tooltips in the same order as _columnsNames, one per column.
	 */
	public static final String[] _columnsToolTipNames = { _recordTypeToolTip, _externalNameToolTip, _referencedTable,
			_tableCodeToolTip, _keyTypeToolTip, _generatedMvtTypeToolTip, _orderToolTip, _dataElementCodeToolTip,
			_commentsToolTip };

	PDPExtendedComboBoxCellEditor cbeditorOrder = null;

	/**
	 * Sits between the tree and the model: it decides editability, supplies cell values and writes
	 * edits only through setCommand on the section it holds.
	 */
	private static class DRLineCellModifier extends PDPAbstractCellModifier {

		AbstractEditableTableSection ptfFlatPageSection = null;

		public DRLineCellModifier(ColumnViewer colView, AbstractEditableTableSection section) {
			super(colView);
			ptfFlatPageSection = section;
		}

		/**
		 * The editor-wide editable flag wins first. After that, a DR line allows every column
		 * except order and data element. The referenced table is allowed only when the record type
		 * is J, and the table code is allowed for every type except P. A K line allows the data
		 * element code always, the order only when its parent DR line's type is A, I, K or J, and
		 * never the comments.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			if (element instanceof PacDRLine) {
				PacDRLine drline = (PacDRLine) element;
				if (_comments.equals(property)) {
					return true;
				}
				if (_referencedTable.equals(property)) {
					// The record type is compared by calling equals on it, so a DR line is
					// expected to always carry a non-null SQL record type.
					if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)) {
						return true;
					} else {
						return false;
					}
				}
				if (_tableCode.equals(property)) {
					if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._P_LITERAL)) {
						return false;
					} else {
						return true;
					}
				}
				// These columns hold K line data, so they stay read-only on DR rows.
				if (_order.equals(property) || _dataElementCode.equals(property)) {
					return false;
				}
				// Record type, external name, key type and generation type reach this point and
				// stay editable.
				return true;
			}
			if (element instanceof PacKLine) {
				PacKLine kline = (PacKLine) element;
				// The parent is needed only for the order rule further down, but it is looked up
				// for every K line column.
				PacDRLine parentDR = DRLineTableSection.getParentDRLine(kline);
				if (_comments.equals(property)) {
					return false;
				}
				if (_dataElementCode.equals(property)) {
					return true;
				}
				if (_order.equals(property)) {
					if (parentDR.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL) ||
							parentDR.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL) ||
							parentDR.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL) ||
							parentDR.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)) {
						return true;
					}
				}
			}
			// Any other row type, and any K line column not allowed above, is read-only.
			return false;
		}

		/**
		 * DR line attributes are returned as their model values. Segment and referenced table
		 * references are shown by proxy name, and an unset reference becomes an empty string.
		 * Comments are computed only when the line has GC or GG lines. Every case not handled here
		 * falls through to the final return.
		 */
		public Object getElementValue(Object element, String property) {
			if (element instanceof PacDRLine) {
				if (_comments.equals(property)) {
					PacDRLine drline = (PacDRLine) element;
					if (!drline.getGCLines().isEmpty() || !drline.getGGLines().isEmpty()) {
						return determineComments(drline);
					}
				} else if (_recordType.equals(property)) {
					return ((PacDRLine) element).getSqlRecordType();
				} else if (_externalName.equals(property)) {
					return ((PacDRLine) element).getDataBaseObjectExternalName();
				} else if (_tableCode.equals(property)) {
					if (((PacDRLine) element).getSegment() == null) {
						return ""; //$NON-NLS-1$
					}
					return ((PacDRLine) element).getSegment().getProxyName();
				} else if (_keyType.equals(property)) {
					return ((PacDRLine) element).getKeyType();
				} else if (_generatedMvtType.equals(property)) {
					return ((PacDRLine) element).getCommandGenerationType();
				} else if (_referencedTable.equals(property)) {
					if (((PacDRLine) element).getReferencedTable() == null) {
						return "";
					}
					return ((PacDRLine) element).getReferencedTable().getProxyName();
				}
			} else if (element instanceof PacKLine) {
				if (_order.equals(property)) {
					return ((PacKLine) element).getOrder();
				} else if (_dataElementCode.equals(property)) {
					// The DataElement reference takes priority. A K line that points at a
					// description instead (for example a filler) shows the description's name.
					if (((PacKLine) element).getDataElement() != null) {
						return ((PacKLine) element).getDataElement().getProxyName();
					} else if (((PacKLine) element).getDataElementDescription() != null) {
						return ((PacKLine) element).getDataElementDescription().getName();
					} else {
						return ""; //$NON-NLS-1$
					}
				}
			}
			return "TODO";
		}

		/**
		 * Each branch chooses a feature and a value eValue, and sometimes a secondFeature that is
		 * then cleared. Everything is committed in one block at the end. Leaving feature null
		 * cancels the edit silently, which is how text that cannot be resolved is ignored.
		 */
		public void setElementValue(Object element, String property, Object value) {
			EObject eObject = ((EObject) element);
			EStructuralFeature feature = null;
			EStructuralFeature secondFeature = null;
			EStructuralFeature ggFeature = null;
			Object eValue = value;
			Object secondaryValue = null;
			if (element instanceof PacDRLine) {
				PacDRLine drLine = (PacDRLine) element;
				// Changing the record type has side effects before the type itself is written. For
				// example, choosing Q detaches the segment and drops all K lines, and choosing J
				// keeps the K lines but resets each one's order to NONE. Every change of type
				// regenerates the GG lines.
				if (_recordType.equals(property)) {
					if (value.equals(PacSQLRecordTypeValues._P_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._Q_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._C_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._E_LITERAL)) {
						// These four types have no segment, so the reference is removed directly
						// on the model rather than through a command.
						drLine.setSegment(null);
					}
					// These types take no key lines, so existing K lines are cleared directly.
					// Types outside this list, such as A, I, J and K, keep theirs.
					if (value.equals(PacSQLRecordTypeValues._P_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._Q_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._C_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._E_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._R_LITERAL) ||
							value.equals(PacSQLRecordTypeValues._V_LITERAL) || 
							value.equals(PacSQLRecordTypeValues._T_LITERAL)) {
						if (!drLine.getKLines().isEmpty()) {
							drLine.getKLines().clear();
						}
					}
					// Each K line's order is reset through its own command on that K line, not on
					// the DR line.
					if (value.equals(PacSQLRecordTypeValues._J_LITERAL) || value.equals(PacSQLRecordTypeValues._K_LITERAL)) {
						secondFeature = PacbasePackage.eINSTANCE.getPacKLine_Order();
						secondaryValue = PacKLineOrderValues._NONE_LITERAL;
						if(!drLine.getKLines().isEmpty()) {
							for(Iterator<PacKLine> it = drLine.getKLines().iterator(); it.hasNext();) {
								PacKLine kl = it.next();
								ptfFlatPageSection.setCommand(kl, secondFeature, secondaryValue);
							}
						}
						// Must be cleared here. Otherwise the final commit would try to null the K
						// line order feature on the DR line itself.
						secondFeature = null;
					}
					// The GG lines are replaced to suit the new type before the record type
					// command is issued.
					ggFeature = PacbasePackage.eINSTANCE.getPacDRLine_GGLines();
					updateGuidAndVirtLine(drLine, (PacSQLRecordTypeValues) value, ggFeature);
					feature = PacbasePackage.eINSTANCE.getPacDRLine_SqlRecordType();
					eValue = value;
				} else if (_externalName.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDRLine_DataBaseObjectExternalName();
					eValue = value;
				} else if (_tableCode.equals(property)) {
					// A picker supplies a DataAggregate directly. Typed text is resolved by name
					// below, but only when it differs from the current segment's name or when no
					// segment is set.
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacDRLine_Segment();
						eValue = value;
					} else if ((eValue instanceof String) && ((drLine.getSegment() != null && !drLine.getSegment()
							.getName().equals((String) eValue)) || drLine.getSegment() == null)) {
						// The search covers DataAggregate instances in the DR line's location,
						// from last to first. Only documents whose project is among the editor's
						// paths count. The comparison is against the upper-cased text, so typing
						// "abcd" matches a document named "ABCD", whose entity is then loaded and
						// used.
						PTLocation location = PTModelManager.getLocation(drLine.getLocation());
						List<?> instances = null;
						instances = location.getByType(DataAggregate.class.getSimpleName());
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						for (int i = instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject())) {
								if (((String) value).toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE.getPacDRLine_Segment();
									RadicalEntity radicalObject = PTResourceManager.loadResource(
											metaDocument, paths, null);
									eValue = (DataAggregate) radicalObject;
									break;
								}
							}
						}
						// Text that matches no document leaves the segment unchanged.
						if (!(eValue instanceof DataAggregate)) {
							feature = null;
						}
					}
				} else if (_referencedTable.equals(property)) {
					// Candidates for the referenced table are limited to segments already used by
					// T-type DR lines of the same block base, as collected by getSegments.
					feature = PacbasePackage.eINSTANCE.getPacDRLine_ReferencedTable();
					if(value instanceof DataAggregate){
						eValue = (DataAggregate) value;
					}
					if ((eValue instanceof String) && ((drLine.getReferencedTable() != null && !drLine.getReferencedTable()
									.getName().equals((String) eValue)) || drLine.getReferencedTable() == null)) {
						List lsseg = getSegments((PacBlockBase) drLine.getOwner());
						// A non-empty name is matched upper-cased against those segments, and a
						// name that matches none cancels the edit.
						if (!eValue.equals("")) {
							for (int i = 0; i < lsseg.size(); i++) {
								DataAggregate dag = (DataAggregate) lsseg.get(i);
								if (dag != null) {
									if (dag.getName().equals(((String) value).toUpperCase())) {
										eValue = dag;
										break;
									}
								}
							}
							if (!(eValue instanceof DataAggregate)) {
								feature = null;
							}
						} else {
							// An empty string keeps the feature set and writes null, which clears
							// the referenced table.
							eValue = null;
						}
					}
				} else if (_keyType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDRLine_KeyType();
					eValue = value;
				} else if (_generatedMvtType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDRLine_CommandGenerationType();
					eValue = value;
				}
			}
			if (element instanceof PacKLine) {
				if (_order.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacKLine_Order();
					eValue = value;
				} else if (_dataElementCode.equals(property)) {
					PacKLine kLine = (PacKLine) element;
					if (value instanceof DataElement) {
						feature = PacbasePackage.eINSTANCE.getPacKLine_DataElement();
						eValue = value;
						secondFeature = PacbasePackage.eINSTANCE.getPacKLine_DataElementDescription();
					} else if (value instanceof DataElementDescription) {
						// The DataElement is cleared only when one is currently set, which avoids
						// a needless second command.
						if (kLine.getDataElement() != null) {
							secondFeature = PacbasePackage.eINSTANCE.getPacKLine_DataElement();
						}
						eValue = (DataElementDescription) value;
						feature = PacbasePackage.eINSTANCE.getPacKLine_DataElementDescription();
					} else if (value instanceof Filler) {
						if (kLine.getDataElement() != null) {
							secondFeature = PacbasePackage.eINSTANCE.getPacKLine_DataElement();
						}
						feature = PacbasePackage.eINSTANCE.getPacKLine_DataElementDescription();
						eValue = Filler.class.getSimpleName().toUpperCase();
					} else if ((eValue instanceof String) && ((kLine.getDataElement() != null && !kLine.getDataElement()
							.getName().equals((String) eValue)) || (kLine.getDataElementDescription() != null && !kLine.getDataElementDescription()
							.getName().equals((String) eValue)) || (kLine.getDataElement() == null && kLine.getDataElementDescription() == null))) {
						List<?> instances = null;
						// The candidate list is the section's lsTable entry for the parent's
						// segment name. This requires the parent DR line to have a segment whose
						// components are already cached there.
						PacDRLine parent = (PacDRLine) kLine.eContainer();
						instances = ((DRLineTableSection) ptfFlatPageSection).lsTable.get(parent.getSegment().getName());
						for (int i = 0; i < instances.size(); i++) {
							DataCall dc = (DataCall) instances.get(i);
							String valueS = (String) value;
							if (dc.getDataDefinition() != null) {
								// A call with a definition matches only if that definition is a
								// DataElement with the upper-cased name. Calls without a
								// definition are matched on their description name instead.
								if (dc.getDataDefinition() instanceof DataElement && dc.getDataDefinition().getName().equals(valueS.toUpperCase())) { 
									feature = PacbasePackage.eINSTANCE.getPacKLine_DataElement();
									eValue = dc.getDataDefinition();
									secondFeature = PacbasePackage.eINSTANCE.getPacKLine_DataElementDescription();
									break;
								}
							} else if (dc.getDataDescription() != null && dc.getDataDescription().getName().equals(valueS.toUpperCase())) { 
								secondFeature = PacbasePackage.eINSTANCE.getPacKLine_DataElement();
								eValue = dc.getDataDescription();
								feature = PacbasePackage.eINSTANCE.getPacKLine_DataElementDescription();
								break;
							}
						}
					}
				}
			}
			// The primary feature is written first and secondFeature is then nulled, so the old
			// reference is dropped only after the new one is set. Other sections are refreshed
			// only when something was actually written.
			if (feature != null) {
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				if (secondFeature != null) {
					ptfFlatPageSection.setCommand(eObject, secondFeature, null);
				}
				ptfFlatPageSection.refreshOtherSections(true);
			}
		}

		/**
		 * Existing GG lines that are generation elements are gathered and removed from the DR line
		 * directly. A fresh list is then built for the owning block's type and the new record type
		 * and set through a command.
		 */
		private void updateGuidAndVirtLine(PacDRLine drLine, PacSQLRecordTypeValues value, EStructuralFeature ggFeature) {
			if (!drLine.getGGLines().isEmpty()) {
				// Collect first, then remove, so the list is not changed while iterating
				List<PacAbstractGenerationElement> linestoRemove = new ArrayList<PacAbstractGenerationElement>();
				for (Iterator it = drLine.getGGLines().iterator(); it.hasNext();) {
					PacGLine gline = (PacGLine) it.next();
					if (gline instanceof PacAbstractGenerationElement) {
						PacAbstractGenerationElement linetoRemove = (PacAbstractGenerationElement) gline;
						linestoRemove.add(linetoRemove);
					}
				}
				drLine.getGGLines().removeAll(linestoRemove);
			}
			// The owner is cast to PacBlockBase, so the DR line must belong to a block base. The
			// record type is first translated by PacTransformationSqlRecordType before it is given
			// to the generation manager.
			List gglines = PacGenerationElementManager.getNewGUIDAndVIRTFor(((PacBlockBase) drLine.getOwner()).getBlockType(),
						PacTransformationSqlRecordType.transformSqlRecordType(value));
			ptfFlatPageSection.setCommand(drLine, ggFeature, gglines);
		}

		/**
		 * Collects the segments of T-type DR lines in order of first appearance. Duplicates are
		 * detected with contains, that is by object equality.
		 */
		private List getSegments(PacBlockBase pbb) {
			List lsseg = new ArrayList();
			for (Iterator it = pbb.getDRLines().iterator(); it.hasNext();) {
				PacDRLine line = (PacDRLine) it.next();
				if (line.getSegment() != null) {
					if (line.getSqlRecordType().equals(PacSQLRecordTypeValues._T_LITERAL)) {
						if (!lsseg.contains(line.getSegment())) {
							lsseg.add(line.getSegment());
						}
					}
				}
			}
			return lsseg;
		}
	}

	/**
	 * Edits the table code. For record types A, I, J, K and R, both proposals and the dialog are
	 * limited to tables of this block base. For other types they cover every data aggregate
	 * visible to the editor.
	 */
	private class SegmentCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;
		PacBlockBase _currentPbb;
		PacSQLRecordTypeValues _recordType;
		/**
		 * Starts empty so that proposals return nothing when no block base was given.
		 */
		List listSegPbb = new ArrayList();

		/** to manage special picking */
		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		public SegmentCallPicker(Composite parent, int style, DRLineTableSection section, PacBlockBase pbb,
				PacSQLRecordTypeValues pacSQLRecordTypeValues) {
			super(parent, style);
			_FlatPageSection = section;
			_currentPbb = pbb;
			_recordType = pacSQLRecordTypeValues;
			if (pbb != null)
				listSegPbb = getSegments(pbb);
			// For the block-scoped types, content assist uses a label provider built on the editor
			// data and only runs when it is enabled globally.
			if ((_recordType.equals(PacSQLRecordTypeValues._A_LITERAL) || _recordType
							.equals(PacSQLRecordTypeValues._I_LITERAL) || _recordType
							.equals(PacSQLRecordTypeValues._J_LITERAL) || _recordType
							.equals(PacSQLRecordTypeValues._K_LITERAL) || _recordType
							.equals(PacSQLRecordTypeValues._R_LITERAL))
					&& PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new ContentAssistCallLabelProvider(_FlatPageSection.getEditorData()),
						DRLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Sets up content assist with an element label provider whenever assist is globally
		 * enabled.
		 */
		protected void initialize(int style) {
			super.initialize(style);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), DRLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Works like the modifier's getSegments but removes duplicates by segment name, so two
		 * distinct objects with the same name give only one proposal.
		 */
		private List getSegments(PacBlockBase pbb) {
			List lsseg = new ArrayList();
			List<String> lssegName = new ArrayList<String>();
			if (pbb != null) {
				for (Iterator it = pbb.getDRLines().iterator(); it.hasNext();) {
					PacDRLine line = (PacDRLine) it.next();
					if (line.getSegment() != null) {
						if (line.getSqlRecordType().equals(PacSQLRecordTypeValues._T_LITERAL)) {
							if (!lssegName.contains(line.getSegment().getName())) {
								lsseg.add(line.getSegment());
								lssegName.add(line.getSegment().getName());
							}
						}
					}
				}
				return lsseg;
			} else
				return lsseg;
		}

		/**
		 * A candidate matches when its first position characters equal those of the typed
		 * contents, ignoring case. For example, contents "AB" with position 2 matches "ABCD" and
		 * "abxy" but not "ACDC". Names shorter than the typed contents are skipped.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			if (!_recordType.equals(PacSQLRecordTypeValues._A_LITERAL)
					&& !_recordType.equals(PacSQLRecordTypeValues._I_LITERAL)
					&& !_recordType.equals(PacSQLRecordTypeValues._J_LITERAL)
					&& !_recordType.equals(PacSQLRecordTypeValues._K_LITERAL)
					&& !_recordType.equals(PacSQLRecordTypeValues._R_LITERAL)) {
				// The block-wide candidates come from the "dataaggregate" folder of the selected
				// location, filtered to the editor's paths.
				for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"),
						this._FlatPageSection.getEditorData().getPaths()).iterator(); iterator.hasNext();) {
					IPTElement element = (IPTElement) iterator.next();
					String text = element.getName();
					if (text != null && text.length() >= contents.length()) {
						if (text.substring(0, position).toUpperCase()
								.equals(contents.substring(0, position).toUpperCase())) {
							objects.add(element);
						}
					}
				}
				return objects;
			} else {
				for (Iterator it = listSegPbb.iterator(); it.hasNext();) {
					DataAggregate dag = (DataAggregate) it.next();
					String text = dag.getName();
					if (text != null && text.length() >= contents.length()) {
						if (text.substring(0, position).toUpperCase()
								.equals(contents.substring(0, position).toUpperCase())) {
							objects.add(dag);
						}
					}
				}
			}
			return objects;
		}

		/**
		 * Shows the selected DR line's segment proxy name, or an empty string when there is none
		 * or it is blank.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacDRLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacDRLine dline = (PacDRLine) selectedObject;
				if (dline.getSegment() != null) {
					valueToDisplay
							.append(dline.getSegment() != null && dline.getSegment().getProxyName().trim().length() != 0 ? dline
									.getSegment().getProxyName() : ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * A content assist choice arrives as a PTElement and is loaded into its model entity
		 * before it is stored, so the modifier receives a DataAggregate rather than a descriptor.
		 */
		public void setValue(Object value) {
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(
						((PTElement) value).getDocument(), paths, null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

		/** Return the the PDP widget to edit the field */
		protected PDPAbstractControl createPDPControl(Composite cell, int aStyle) {

			// format ignores its argument and always shows the current single selection's segment.
			// With zero or several rows selected it shows an empty string.
			setPDPControl(new PDPEntity(cell, 0x4000 | aStyle) {

				/** Format the displayed value */
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/** An action to have the returned value from the dialog shown */
				protected void handleFocusLost() {
					// Typed text is pushed as a value only when validation is required and isValid
					// reports no error by returning null.
					Object newValue = getDisplayText();
					if (isValidationRequired() == true && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				/** Rebuild the displayed data when a value is set */
				public void setDisplayText(Object value) {
					// A list is displayed unchanged and a PTElement is shown by its loaded
					// entity's name. Anything else falls back to the selected row's current
					// segment.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						if (value instanceof PTElement) {
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(
									((PTElement) value).getDocument(), paths, null);
							super.setDisplayText(radicalObject.getName());
						} else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = ""; //$NON-NLS-1$
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);
							}
							getText().setText(valueToDisplay);
						}
					}
				}
			});

			// Add an adapter to forward modifications to the cell editor handler
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					DRLineTreeViewer.this._cellEditorHandler.changeEvent(notification);
					DRLineTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);

			return getPDPControl();
		}

		/** Open a Dialog box to get data from user */
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			Object value = null;

			String type = DataAggregate.class.getSimpleName();
			PTSelectDialog dialog = null;
			if (_recordType.equals(PacSQLRecordTypeValues._A_LITERAL)
					|| _recordType.equals(PacSQLRecordTypeValues._I_LITERAL)
					|| _recordType.equals(PacSQLRecordTypeValues._J_LITERAL)
					|| _recordType.equals(PacSQLRecordTypeValues._K_LITERAL)
					|| _recordType.equals(PacSQLRecordTypeValues._R_LITERAL)) {

				dialog = new SelectTableForDbdDialog(shell, _FlatPageSection.getEditorData(), _currentPbb);

				if (dialog.open() == Window.OK) {
					List<?> selection = dialog.getSelection();
					if (selection.size() == 1) {
						value = selection.get(0);
					}
				}
			} else {
				dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
				if (dialog.open() == Window.OK) {
					List<?> elements = dialog.getSelection();
					if (elements.size() == 1) {
						PTElement element = (PTElement) elements.get(0);
						Document metaDocument = element.getDocument();
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument,
								paths, null);
						if (radicalObject instanceof DataAggregate) {
							value = (DataAggregate) radicalObject;
						}
					}
				}
			}
			return value;
		}
	}

	/**
	 * Edits the referenced table. Both proposals and dialog are always limited to tables of T-type
	 * DR lines in this block base.
	 */
	private class TableCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;
		PacBlockBase _currentPbb = null;
		List listSegPbb = new ArrayList();

		/** to manage special picking */
		public TableCallPicker(Composite parent, int style, PTFlatPageSection section, PacBlockBase pbb) {
			super(parent, style);
			_FlatPageSection = section;
			_currentPbb = pbb;
			// With no block base the list stays empty, so no proposals are offered.
			if (pbb != null) {
				listSegPbb = getSegments(pbb);
			}
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new ContentAssistCallLabelProvider(_FlatPageSection.getEditorData()),
						DRLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Removes duplicates by segment name, in the same way as SegmentCallPicker.getSegments.
		 */
		private List getSegments(PacBlockBase pbb) {
			List lsseg = new ArrayList();
			List<String> lssegName = new ArrayList<String>();
			if (pbb != null) {
				for (Iterator it = pbb.getDRLines().iterator(); it.hasNext();) {
					PacDRLine line = (PacDRLine) it.next();
					if (line.getSegment() != null) {
						if (line.getSqlRecordType().equals(PacSQLRecordTypeValues._T_LITERAL)) {
							if (!lssegName.contains(line.getSegment().getName())) {
								lsseg.add(line.getSegment());
								lssegName.add(line.getSegment().getName());
							}
						}
					}
				}
				return lsseg;
			} else {
				return lsseg;
			}
		}

		/**
		 * Uses the same case-insensitive prefix rule as SegmentCallPicker, applied only to the
		 * block's T segments.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator it = listSegPbb.iterator(); it.hasNext();) {
				DataAggregate dag = (DataAggregate) it.next();
				String text = dag.getName();
				if (text != null && text.length() >= contents.length()) {
					if (text.substring(0, position).toUpperCase()
							.equals(contents.substring(0, position).toUpperCase())) {
						objects.add(dag);
					}
				}
			}
			return objects;
		}

		/**
		 * Shows the selected DR line's referenced table proxy name, or an empty string when it is
		 * unset or blank.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacDRLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacDRLine dline = (PacDRLine) selectedObject;
				if (dline.getReferencedTable() != null) {
					valueToDisplay
							.append(dline.getReferencedTable() != null
									&& dline.getReferencedTable().getProxyName().trim().length() != 0 ? dline
											.getReferencedTable().getProxyName() : ""); //$NON-NLS-1$ //$NON-NLS-2$
					return valueToDisplay.toString();
				}
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * Loads a PTElement into its entity before storing it, so setElementValue receives a
		 * DataAggregate.
		 */
		public void setValue(Object value) {
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(
						((PTElement) value).getDocument(), paths, null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

		/** Return the the PDP widget to edit the field */
		protected PDPAbstractControl createPDPControl(Composite cell, int aStyle) {

			// This control behaves exactly like the table code control, but its display comes from
			// the referenced table.
			setPDPControl(new PDPEntity(cell, 0x4000 | aStyle) {

				/** Format the displayed value */
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/** An action to have the returned value from the dialog shown */
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired() == true && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				/** Rebuild the displayed attributs when a value is set */
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						if (value instanceof PTElement) {
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(
									((PTElement) value).getDocument(), paths, null);
							super.setDisplayText(radicalObject.getName());
						} else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = ""; //$NON-NLS-1$
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);
							}
							getText().setText(valueToDisplay);
						}
					}
				}
			});

			// Add an adapter to forward modifications to the cell editor handler
			PDPAdapter changeTracker = new PDPAdapter(true) {
				// Sends the change to the handler and closes the cell, as the table code picker
				// does.
				public void notifyChanged(PDPNotification notification) {
					DRLineTreeViewer.this._cellEditorHandler.changeEvent(notification);
					DRLineTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);

			return getPDPControl();
		}

		/** Open a Dialog box to get data from user */
		protected Object openDialogBox(Control editor) {
			// A block base with no project, or with an empty project string, cannot scope the
			// dialog, so nothing is offered.
			Shell shell = editor.getShell();
			if (_currentPbb.getProject() == null || _currentPbb.getProject().equals("")) {
				return null;
			}

			PTSelectDialog dialog = new SelectTableForDbdDialog(shell, _FlatPageSection.getEditorData(), _currentPbb);
			Object value = null;

			// The value is returned only when the user confirms with exactly one selection.
			if (dialog.open() == Window.OK) {
				List<?> selection = dialog.getSelection();
				if (selection.size() == 1) {
					value = selection.get(0);
				}
			}
			return value;
		}
	}


	/**
	 * Edits a K line's data element. Proposals come from the components of the parent segment's
	 * description, cached in a map keyed by segment name.
	 */
	private class DataElementCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;
		DataAggregate _currentDA;
		List listRubTable = new ArrayList();
		HashMap<String, List<Object>> lsTable = new HashMap<String, List<Object>>();

		/** to manage special picking */
		public DataElementCallPicker(Composite parent, int style, PTFlatPageSection section, DataAggregate da) {
			super(parent, style);
			_FlatPageSection = section;
			_currentDA = da;
			// When there is no segment or it has no description, the cache stays empty and no
			// proposals are made.
			if (_currentDA != null) {
				if (_currentDA.getDataDescription() != null) {
					DRLineTableSection drLineSection = (DRLineTableSection) _FlatPageSection;
					// getAllComponents fills listRubTable from the description's components. The
					// result is stored only if the segment name is not yet in the map.
					listRubTable = DRLineTableSection.getAllComponents(
							((DataAggregateDescription) _currentDA.getDataDescription()).getComponents(), listRubTable);
					if (lsTable.get(_currentDA.getName()) == null) {
						lsTable.put(_currentDA.getName(), listRubTable);
					}
				}
			}
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new SegmentCELineLabelProvider(_FlatPageSection.getEditorData()),
						DRLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * A proposal's text is its DataElement definition name, but a description name overrides
		 * it when present. Matching uses the same case-insensitive prefix rule as the other
		 * pickers.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> lsRub = _currentDA == null ? null : lsTable.get(_currentDA.getName());
			List<Object> objects = new ArrayList<Object>();
			if (lsRub == null) {
				return objects;
			}
			for (Iterator it = lsRub.iterator(); it.hasNext();) {
				String text = "";
				DataCall object = (DataCall) it.next();
				if ((object.getDataDefinition() != null) && (object.getDataDefinition() instanceof DataElement)) {
					text = object.getDataDefinition().getName();
				}
				if (object.getDataDescription() != null) {
					text = object.getDataDescription().getName();
				}
				if (text != null && text.length() >= contents.length()) {
					if (text.substring(0, position).toUpperCase()
							.equals(contents.substring(0, position).toUpperCase())) {
						objects.add(object);
					}
				}
			}
			return objects;
		}

		/**
		 * Shows the K line's element proxy name, else its description name, trimmed. Other rows
		 * show an empty string.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacKLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacKLine kline = (PacKLine) selectedObject;
				if (kline.getDataElement() != null) {
					valueToDisplay.append(kline.getDataElement().getProxyName().trim());
				} else if (kline.getDataElementDescription() != null) {
					valueToDisplay.append(kline.getDataElementDescription().getName().trim());
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * A DataCall is unwrapped: a DataElement definition is stored as the object, otherwise the
		 * description's name is stored as text. That text is later resolved in setElementValue,
		 * and this path expects the call to have a description.
		 */
		public void setValue(Object value) {
			if (value instanceof DataElement) {
				super.setValue((DataElement) value);
			} else if (value instanceof DataCall) {
				if (((DataCall) value).getDataDefinition() != null
						&& ((DataCall) value).getDataDefinition() instanceof DataElement) {
					super.setValue(((DataCall) value).getDataDefinition());
				} else {
					super.setValue(((DataCall) value).getDataDescription().getName());
				}
			} else {
				super.setValue(value);
			}
		}

		/** Return the the PDP widget to edit the field */
		protected PDPAbstractControl createPDPControl(Composite cell, int aStyle) {

			// This control behaves like the other pickers' controls, but its display is the
			// selected K line's data element.
			setPDPControl(new PDPEntity(cell, 0x4000 | aStyle) {

				/** Format the displayed value */
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/** An action to have the returned value from the dialog shown */
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired() == true && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				/** Rebuild the displayed attributs when a value is set */
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						if (value instanceof PTElement) {
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(
									((PTElement) value).getDocument(), paths, null);
							super.setDisplayText(radicalObject.getName());
						} else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = ""; //$NON-NLS-1$
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);
							}
							getText().setText(valueToDisplay);
						}
					}
				}
			});

			// Add an adapter to forward modifications to the cell editor handler
			PDPAdapter changeTracker = new PDPAdapter(true) {
				// Sends the change to the handler and closes the open cell.
				public void notifyChanged(PDPNotification notification) {
					DRLineTreeViewer.this._cellEditorHandler.changeEvent(notification);
					DRLineTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);

			return getPDPControl();
		}

		/** Open a Dialog box to get data from user */
		protected Object openDialogBox(Control editor) {
			DataElement dataElement = null;
			Shell shell = editor.getShell();
			if (_currentDA.getProject() == null || _currentDA.getProject().equals("")) {
				return null;
			}

			IPath relativePath = _currentDA.getPath(_currentDA.getProject());
			RadicalEntity synchronizedObject = PTModelService.getResource(relativePath);
			if (!(synchronizedObject instanceof DataAggregate)) {
				return null;
			}
			DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;

			// The dialog lists the segment's components. Its first argument is false.
			PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(false, shell, _FlatPageSection.getEditorData(),
					synchronizedDA);
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					// When the dialog's delete-link flag is set, an empty string is returned as
					// the edit value instead of the selected component.
					if (((SelectDataElementFromSegmentDialog) dialog).is_toDeleteLink()) {
						return "";
					}
					// A DataCall yields its definition first, then its description. A Filler is
					// returned as itself, which setElementValue stores as "FILLER".
					if (elements.get(0) instanceof DataCall) {
						DataCall datacall = (DataCall) elements.get(0);
						if (datacall.getDataDefinition() != null) {
							return datacall.getDataDefinition();
						}
						if (datacall.getDataDescription() != null) {
							return datacall.getDataDescription();
						}
					} else if (elements.get(0) instanceof Filler) {
						return (Filler) elements.get(0);
					}
				}
			}
			// The delete flag is checked again for every other outcome, including cancel or a
			// selection that is not exactly one item.
			if (((SelectDataElementFromSegmentDialog) dialog).is_toDeleteLink()) {
				return "";
			}
			// Still null here, so cancel and unmatched selections produce no value.
			return dataElement;
		}
	}


	public DRLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style, section, height, false);
	}

	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * The cell modifier is created on the first call. Each column property gets an editor matched
	 * by name, and an unknown property gets a plain text editor.
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		if (getCellModifier() == null) {
			setCellModifier(new DRLineCellModifier(this, _section));
		}
		CellEditor cellEditor;
		PDPGenericCellEditor editor = null;
		CellEditor[] cellEditors = new CellEditor[(columnProperties.length)];
		for (int i = 0; i < cellEditors.length; ++i) {
			if (columnProperties[i].equals(_comments)) {
				final DRLineTableSection _this = (DRLineTableSection) _section;
				// The comments picker appears only for DR lines. K lines get a plain text control,
				// which canModifyValue keeps read-only anyway.
				cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if ((element != null) && (element instanceof PacDRLine) && (_comments.equals(property))) {
							CommentsPicker control = new CommentsPicker(parent, getStyle(), _this);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_tableCode) || columnProperties[i].equals(_referencedTable)) {
				final DRLineTableSection _this = (DRLineTableSection) _section;
				cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Content assist is switched on globally before the picker is built,
						// because the picker's constructor checks the flag to install it. Nothing
						// here switches it back off.
						if ((element != null) && (_tableCode.equals(property)) && (element instanceof PacDRLine)) {
							PacDRLine drline = ((PacDRLine) element);
							PacBlockBase pbb = (PacBlockBase) drline.getOwner();
							PTFlatPageSection.setContentAssistEnabled(true);
							SegmentCallPicker control = new SegmentCallPicker(parent, getStyle(), _this, pbb,
									drline.getSqlRecordType());
							control.setEditable(true, true);
							return control;
						} else if ((element != null) && _referencedTable.equals(property)
								&& (element instanceof PacDRLine)) {
							PacDRLine drline = (PacDRLine) element;
							PacBlockBase pbb = (PacBlockBase) drline.getOwner();
							// Only J lines get content assist and an editable referenced table
							// picker, in line with canModifyValue.
							if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)) {
								PTFlatPageSection.setContentAssistEnabled(true);
							}
							TableCallPicker control = new TableCallPicker(parent, getStyle(), _this, pbb);
							if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)) {
								control.setEditable(true, true);
							} else {
								control.setEditable(false, false);
							}
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_externalName)) {
				cellEditor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				// The limit of 28 matches the external name entry in _columnsLimits.
				Text text = (Text) ((PDPGenericCellEditor) cellEditor).getPDPControl().getSwtControl();
				text.setTextLimit(28);
			} else if (columnProperties[i].equals(_recordType) || columnProperties[i].equals(_keyType)
					|| columnProperties[i].equals(_generatedMvtType)) {
				// The record type, key type and generation type columns are enumeration combos.
				// Each one is filled with the full VALUES list of its own enum.
				cellEditor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) cellEditor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				if (columnProperties[i].equals(_recordType)) {
					cbeditor.setItems(PacSQLRecordTypeValues.VALUES);
				} else if (columnProperties[i].equals(_keyType)) {
					cbeditor.setItems(PacKeyTypeValues.VALUES);
				} else if (columnProperties[i].equals(_generatedMvtType)) {
					cbeditor.setItems(PacGeneratedTransactionTypeValues.VALUES);
				}

			} else if (columnProperties[i].equals(_order)) {
				DRLineTableSection drLineSection = (DRLineTableSection) _section;
				cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// The allowed orders depend on the parent DR line's record type, so the
						// item list is rebuilt each time a K line cell opens.
						if ((element != null) && (element instanceof PacKLine)) {
							PacKLine kl = (PacKLine) element;
							PacDRLine drl = DRLineTableSection.getParentDRLine(kl);
							PDPExtendedCombo control = new PDPExtendedCombo(parent, getStyle());
							control.setLabelProvider(new PDPEnumeratorLabelProvider());
							control.setEditable(true, true);
							control.setItems(DRLineTableSection.getKLineOrderValues(drl.getSqlRecordType()),
									DRLineTableSection.getKLineOrderValues(drl.getSqlRecordType()));
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_dataElementCode)) {
				final DRLineTableSection _this = (DRLineTableSection) _section;
				cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Assist is enabled before the picker is built so that its constructor
						// installs it. The segment comes from the current selection, not from the
						// element argument.
						if ((element != null) && _dataElementCode.equals(property) && (element instanceof PacKLine)) {
							PTFlatPageSection.setContentAssistEnabled(true);
							DataAggregate dag = getSegment();
							DataElementCallPicker control = new DataElementCallPicker(parent, getStyle(),
									(DRLineTableSection) _section, dag);
							control.setEditable(true, true);
							return control;
						} else {
							return new PDPText(parent, getStyle());
						}
					}

					// Returns the segment of the selected K line's parent DR line. It returns null
					// unless exactly one K line is selected, and the picker then offers no
					// proposals.
					private DataAggregate getSegment() {
						IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
						DataAggregate dataAg = null;
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							if (selectedObject instanceof PacKLine) {
								PacKLine kline = (PacKLine) selectedObject;
								PacDRLine drl = DRLineTableSection.getParentDRLine(kline);
								dataAg = drl.getSegment();
							}
						}
						return dataAg;
					}
				};
			} else {
				cellEditor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			cellEditors[i] = cellEditor;
		}
		return cellEditors;
	}

	/**
	 * The provider's length map is kept in _hmLgthTV as it is created, so the two stay in step.
	 */
	protected ITableLabelProvider getPDPLabelProvider() {
		BlockBaseDxLineLabelProvider provider = new BlockBaseDxLineLabelProvider(_section.getEditorData(), this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	protected ITreeContentProvider getPDPContentProvider() {
		return new DRLineContentProvider();
	}

	protected RadicalEntity getLocalObject() {
		return ((DRLineTableSection) _section).getLocalObject();
	}

	/**
	 * Reads the section's feature from the section's local object, so both come from
	 * DRLineTableSection.
	 */
	protected Object getInstances() {
		return getLocalObject().eGet(getFeature());
	}

	public String[] getColumnsNames() {
		return _columnsNames;
	}

	public String getFirstColumnName() {
		return _recordType;
	}

	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	protected EStructuralFeature getFeature() {
		return ((DRLineTableSection) _section).getFeature();
	}

	/**
	 * The input change is delegated to the PDP-specific handling in the superclass.
	 */
	public void inputChanged(Object input, Object oldInput) {
		super.inputChangedPDP(input, oldInput);
	}

	/**
	 * A refresh runs the superclass's PDP refresh.
	 */
	public void refresh() {
		super.refreshPDP();
	}
}
