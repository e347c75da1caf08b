/*
 * Shows the G lines of a section's local object in a tree with one column each for selection,
 * error marker, line type, description and input aid. The constructor sets the layout and builds
 * the columns, providers, listeners, tooltips and cell editor handler, then loads the lines read
 * through the section's feature. getCellEditors installs a GLineCellModifier on first use. That
 * modifier decides which cells can be edited and turns each edit into set commands on the section.
 * Where a typed code or name matches an entity found in the location, it rewrites the description
 * or the linked entity to match. Picker controls give content assist and selection dialogs for
 * linked entities and input aids. refresh and inputChanged save and restore the state of the
 * shared cell editor handler around the superclass calls, and skip or limit that work while the
 * handler is updating.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widget.PDPCellEditorHandlerGLine;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.InputAidCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbasePcbOrPsbDataBaseBlocksCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTextAndSectionDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacFreeRelationsUtil;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The Form Flat Page Section TreeViewer
 */
public abstract class AbstractGLineTreeViewer extends TreeViewer implements IPDPCellEditorWrapper {

	static final int _NUMBER_COLUMNS = 4;
	/** Column width limits, in characters */
	static int[] _Limits = { 1, 0, 1, 60, 6 };

	/**
	 * Columns names public static
	 */
	public static final String _SELECTION_COLUMN = " ";
	/**
	 * The tooltip label of the selection column is used as given, while the entries below are
	 * looked up in the label bundle.
	 */
	public static final String _SELECTION_COLUMN_TOOLTIP = PacbaseEditorLabel._SELECTION_COLUMN_TOOLTIP;
	/**
	 * Each pound sign in the label text becomes a space. The resulting string is also the property
	 * that the cell modifier and getCellEditors compare column names against.
	 */
	protected static final String _GLINE_TYPE_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TYPE)
			.replace('£', ' ');
	protected static final String _GLINE_DESCRIPTION_COLUMN = PacbaseEditorLabel.getString(
			PacbaseEditorLabel._GLINE_DESCRIPTION).replace('£', ' ');
	/**
	 * Not listed in _ColumnsNames, yet the modifier, the label column pickers and getCellEditors
	 * all handle it whenever a column array includes it.
	 */
	protected static final String _GLINE_LINK_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_LINK)
			.replace('£', ' ');
	protected static final String _MARKER_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR);
	/**
	 * The input aid column is the only one whose cells stay editable in a read-only editor, and
	 * then only for input aid lines.
	 */
	protected static final String _INPUTAID_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_INPUTAID);
	/**
	 * Columns names
	 */
	protected static String[] _ColumnsNames = new String[] { _SELECTION_COLUMN, _MARKER_COLUMN, _GLINE_TYPE_COLUMN,
			_GLINE_DESCRIPTION_COLUMN, _INPUTAID_COLUMN };
	
	/**
	 * Only the line type and description columns are listed here, the two cells that hold a line's
	 * own text rather than a marker, selection or picked entity.
	 */
	protected static String[] _ColumnsNamesForSpecialCopyAndPaste = new String[] { _GLINE_TYPE_COLUMN,
			_GLINE_DESCRIPTION_COLUMN };
	/**
	 * Columns ToolTips names
	 */
	protected static String[] _ColumnsToolTipNames = new String[] { _SELECTION_COLUMN_TOOLTIP, _MARKER_COLUMN,
			_GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN, _INPUTAID_COLUMN };

	/** Specific Flat CellEditor Handler */
	protected PDPCellEditorHandlerGLine _cellEditorHandlerG = null;

	/**
	 * Holds the resolved label of each column in column order. It is rebuilt from empty on every
	 * initViewer call.
	 */
	protected ArrayList<String> _header = null; // name of columns

	/**
	 * Once true, getColumnsWidth returns the cached _columnsWidth, so a later rebuild of the
	 * columns does not measure them again.
	 */
	protected boolean _initWidth = false;// set once the column widths are computed
	/**
	 * The constructor sets this only after initializations has built the columns.
	 */
	protected boolean _addColumn = false;// a column can be added to table
											// control
	protected static final String BLANK = " ";

	/**
	 * Forces the re-composition of a tree viewer (columns are disposed and
	 * created again).
	 */
	public static void reComposeTree(final PDPAbstractTreeViewer treeViewer) {

		// Columns are disposed from last to first. A failure on one column is caught so that the
		// remaining columns are still disposed before the viewer rebuilds them.
		final int iMax = treeViewer.getTree().getColumnCount();
		TreeColumn[] column = treeViewer.getTree().getColumns();
		for (int i = iMax - 1; i > -1; i--) {
			try {
				if (!column[i].isDisposed())
					column[i].dispose();
			} catch (Exception e) {
				System.out.println("ooooopss!");
			}
		}
		// The viewer's own initViewer then creates the columns again along with its providers and
		// listeners.
		treeViewer.initViewer();
	}

	/**
	 * Sets the layout data and initializes the viewer
	 * 
	 * @param parent
	 * @param height
	 */
	protected void initializations(Composite parent, int height) {
		// The tree fills its grid cell in both directions and grabs extra space. heightHint gives
		// the preferred height passed to the constructor.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = height;
		getControl().setLayoutData(gridData);

		// Layout data is set first. initViewer measures fonts on this control and reads the
		// section's feature, so the section must already be stored.
		initViewer();
	}

	@SuppressWarnings("unchecked")
	public void initViewer() {
		// This fixed font is the one getColumnsWidth and adaptSizeToColumnWidths measure, so
		// widths counted in characters match the drawn text.
		getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		getTree().setHeaderVisible(true);
		getTree().setLinesVisible(true);

		// A new list is started so that a rebuild does not append labels to those of the previous
		// build.
		_header = new ArrayList<String>();
		TreeColumn column = null;
		for (int i = 0; i < getColumnsNames().length; i++) {
			_header.add(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			column = new TreeColumn(getTree(), SWT.NONE);
			column.setText(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			// The width derived from the character limits is set first. pack right afterwards
			// refits the column to its header and visible content.
			column.setWidth(getColumnsWidth()[i]);
			// The untranslated column name is kept as the column's data, so code reading a column
			// can recover its property without the translated label.
			column.setData(getColumnsNames()[i]);
			column.setToolTipText(PacbaseEditorLabel.getString(getColumnsToolTipNames()[i]));
			column.pack();
			column.setResizable(true);
		}

		/** set Providers */
		setLabelProvider(getPDPLabelProvider());

		// Both providers are in place before setInput below, so the items are labelled and filled
		// as soon as they are created.
		setContentProvider(getPDPContentProvider());

		// Register some listeners
		this.getTree().addListener(SWT.Expand, new Listener() {
			public void handleEvent(Event e) {
				// Expanding the element by one level creates its child items before the columns
				// are packed, so the new rows count toward the widths.
				expandToLevel(e.item.getData(), 1);
				packTreeColumns();
			}
		});

		this.getTree().addListener(SWT.Collapse, new Listener() {
			public void handleEvent(Event e) {
				// Packing again after a collapse lets columns shrink that were widened by rows now
				// hidden.
				packTreeColumns();
			}
		});

		// Hover tooltips are shown per cell through ToolTipSupport and the label provider.
		setToolTipSupport(this);

		// The handler must exist before setInput. setInput reaches the overridden inputChanged,
		// which checks the handler to save and restore editor state.
		this.initCellEditorHandler();

		// Without a feature there is no list to read G lines from, so no input is set and the tree
		// stays empty.
		if (getFeature() != null)
			setInput(getInstances());

		IPreferenceStore store = KernelEditorPlugin.getDefault().getPreferenceStore();
		String expandedAll = "false";
		// If the key is absent the tree stays collapsed. Once the key is set, any stored text
		// other than exactly false expands every node.
		if (store.contains("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded")) {
			expandedAll = store.getString("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded");
		}
		if (!expandedAll.equals("false"))
			expandAll();

		// The selection column is packed last, after the input and any expansion, so it fits the
		// final rows.
		getTree().getColumn(0).pack();
	}

	/**
	 * The map links a column name to the greatest text length recorded for it, in characters.
	 * adaptSizeToColumnWidths turns these lengths into pixel widths.
	 */
	public HashMap<String, Integer> getHmLgthTV() {
		return _hmLgthTV;
	}

	public void setHmLgthTV(HashMap<String, Integer> hmLgthTV) {
		this._hmLgthTV = hmLgthTV;
	}

	public void packTreeColumns() {
		for (int i = 0; i < this.getTree().getColumnCount(); i++)
			this.getTree().getColumn(i).pack();
	}

	/**
	 * Keeps only the largest value for each key. For example, recording 12, then 8, then 20 for
	 * the same column leaves 20. The key is cast to String when stored, so keys must be column
	 * names.
	 */
	public void fillHM(Object o, int value) {
		Integer delta;
		// keep the greatest length for each column
		if (getHmLgthTV().get(o) == null) {
			getHmLgthTV().put((String) o, value);
		} else {
			delta = getHmLgthTV().get(o);
			if (value > delta) {
				getHmLgthTV().remove(o);
				getHmLgthTV().put((String) o, value);
			}

		}
	}

	/**
	 * Each column is packed, then widened to the recorded length times the average character width
	 * if that is larger. For example, 40 characters at an average width of 7 px gives 280 px: a
	 * packed width of 200 becomes 280, while 300 stays 300.
	 */
	public void adaptSizeToColumnWidths() {
		Tree tree = this.getTree();
		GC gc = new GC(this.getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		FontMetrics fm = gc.getFontMetrics();
		// The graphics context is released right away because only the font metrics are needed.
		gc.dispose();
		int i;
		int avg = fm.getAverageCharWidth();
		int colWidth = 0;
		for (i = 0; i < getColumnsNames().length; i++) {
			this.getTree().getColumn(i).pack();
			colWidth = tree.getColumn(i).getWidth();
			// A column with no recorded length, or with no map at all, keeps its packed width.
			if (getHmLgthTV() != null && getHmLgthTV().get(getColumnsNames()[i]) != null
					&& getHmLgthTV().get(getColumnsNames()[i]) * avg > colWidth)
				colWidth = getHmLgthTV().get(getColumnsNames()[i]) * avg;
			this.getTree().getColumn(i).setWidth(colWidth);
		}
		// The tree is redrawn so the new widths show at once.
		this.getTree().redraw();
	}

	/**
	 * Enables the tool tips on the given viewer.
	 */
	protected void setToolTipSupport(ColumnViewer viewer) {
		// Enable tool tip support for the viewer
		ToolTipSupport.enableFor(viewer);

	}

	/**
	 * A graphics context on the control measures the fixed font and is released before the cached
	 * widths are computed.
	 */
	public int[] getColumnsWidth() {
		GC gc = new GC(this.getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		return getColumnsWidth(fm);
	}

	/**
	 * Pixel widths cached by getColumnsWidth(FontMetrics), one slot per column name.
	 */
	int[] _columnsWidth;
	/**
	 * The owning section supplies editor data, the local object, the feature and the selection,
	 * and receives the set commands issued by the cell modifier.
	 */
	public AbstractEditableTableSection _section;
	public HashMap<String, Integer> _hmLgthTV = new HashMap<String, Integer>(); 

	/**
	 * Tooltips for the line-type combo items. getCellEditors passes them along with getChoices, so
	 * both arrays are expected to line up.
	 */
	protected abstract String[] getTooltips();

	/**
	 * Return an array of columns width in pixels
	 * 
	 * @param fm
	 *            The font metric
	 */
	private int[] getColumnsWidth(FontMetrics fm) {
		// Each width is the larger of the column's limit and its name length, both in characters
		// times the average width. With an average of 8 px, the description limit of 60 gives 480
		// px unless its name is longer than 60 characters.
		if (!_initWidth) {
			_initWidth = true;
			_columnsWidth = new int[getColumnsNames().length];
			int avg = fm.getAverageCharWidth();

			for (int i = 0; i < getColumnsLimits().length; i++)
				_columnsWidth[i] = Math.max(getColumnsLimits()[i] * avg, getColumnsNames()[i].length() * avg);
		}
		return _columnsWidth;
	}

	/**
	 * Resolves each name through the label bundle, keeping the order. An empty array gives an
	 * empty result.
	 */
	public String[] getColumnsLabels(final String[] columnsNames) {
		ArrayList<String> columnsText = new ArrayList<String>();
		for (int i = 0; i < columnsNames.length; i++) {
			final String name = columnsNames[i];
			columnsText.add(PacbaseEditorLabel.getString(name));
		}
		return columnsText.toArray(new String[columnsText.size()]);
	}

	/**
	 * Deal with the dynamic display of the TreeViewer tooltips
	 * 
	 */
	@SuppressWarnings("restriction")
	protected static class ToolTipSupport extends DefaultToolTip {
		/**
		 * getToolTipArea sets cell and font for the hovered position. createToolTipContentArea
		 * reads them, so the tooltip content depends on the area lookup having run for the current
		 * event.
		 */
		private Cell cell;
		private ColumnViewer viewer;
		private Font font;

		protected ToolTipSupport(ColumnViewer viewer, int style, boolean manualActivation) {
			// The viewer is kept so the content area can reach its label provider.
			super(viewer.getControl(), style, manualActivation);
			this.viewer = viewer;
		}

		@SuppressWarnings("unused")
		protected Object getToolTipArea(final Event event) {

			// Finds the item under the mouse, then the first column whose bounds contain the
			// point. The returned Cell marks the tooltip area, and a null result means no tooltip.
			if (event.widget instanceof Tree) {
				final Tree tree = (Tree) event.widget;
				font = tree.getFont();
				final int columns = tree.getColumnCount();
				final Point point = new Point(event.x, event.y);

				final TreeItem item = tree.getItem(point);

				if (item != null) {

					for (int i = 0; i < columns; i++) {
						if (item.getBounds(i).contains(point)) {
							cell = new Cell(item, i);
							return cell;
						}
					}
					// A point over an item but outside every column's bounds gives no tooltip
					// area.
					return null;
				}

			} else if (event.widget instanceof Table) {

				// The same lookup applies when the control is a plain table.
				final Table table = (Table) event.widget;
				font = table.getFont();
				final int columns = table.getColumnCount();
				final Point point = new Point(event.x, event.y);

				final TableItem item = table.getItem(point);

				if (item != null) {

					for (int i = 0; i < columns; i++) {
						if (item.getBounds(i).contains(point)) {
							cell = new Cell(item, i);
							return cell;
						}
					}
					return null;
				}

			}
			return null;
		}

		protected Composite createToolTipContentArea(Event event, Composite parent) {

			// The value -1 is passed as the severity argument of the tooltip text call.
			int severity = -1;
			Composite comp = new Composite(parent, SWT.NONE);
			comp.setLayout(new FillLayout());
			Label errors = new Label(comp, SWT.NONE);
			String error = null;

			// The label provider must also implement the tooltip-text interface. Its text for the
			// hovered element and column becomes the label text.
			error = ((ITableToolTipLabelProvider) viewer.getLabelProvider()).getColumnToolTipText(cell.getData(),
					cell.getIndex(), severity);
			// Non-blank text is drawn in the system info colours and in the tree's font. Blank
			// text still yields a label holding a single space.
			if (error.trim().length() != 0) {
				errors.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
				errors.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				errors.setFont(font);
				errors.setText(error);
			} else
				errors.setText(" ");
			return comp;
		}

		/**
		 * Enables the tool tip support for the given viewer
		 */
		public static void enableFor(ColumnViewer viewer) {
			// Creating the object is enough to attach the tooltip to the viewer's control, and no
			// reference is kept. NO_RECREATE keeps the tooltip open while successive areas compare
			// equal.
			new ToolTipSupport(viewer, ToolTip.NO_RECREATE, false);
		}

	}

	/**
	 * This class represents cell properties for each tool tip.
	 */

	protected static class Cell {

		/**
		 * A tooltip area is identified by the item together with the column index.
		 */
		private Item item;
		private int index;

		public int getIndex() {
			return index;
		}

		public Cell(Item item, int index) {
			this.item = item;
			this.index = index;
		}

		public Object getData() {
			return item.getData();
		}

		/**
		 * Combines the index and the item with the usual factor of 31, matching equals. For
		 * example, index 2 and a null item gives 31 times (31 + 2), which is 1023.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + index;
			result = prime * result + ((item == null) ? 0 : item.hashCode());
			return result;
		}

		/**
		 * Two cells are equal when their indexes match and their items are both null or equal, so
		 * moving between columns of one row counts as a new area.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Cell other = (Cell) obj;
			if (index != other.index)
				return false;
			if (item == null) {
				if (other.item != null)
					return false;
			} else if (!item.equals(other.item))
				return false;
			return true;
		}
	}

	/**
	 * Calls the plain TreeViewer refresh and bypasses this class's override, which saves and
	 * restores cell editor state.
	 */
	public void refreshPDP() {
		super.refresh();
	}

	/**
	 * Calls the plain TreeViewer inputChanged and likewise bypasses the save and restore done by
	 * the override.
	 */
	public void inputChangedPDP(final Object input, final Object oldInput) {
		super.inputChanged(input, oldInput);
	}

	/*
	 * Returns the header text of the section
	 */
	public String getTreeDefinition() {
		// The header text comes from the section, so _section must be set.
		return _section.getHeaderText();
	}

	/**
	 * @return the _addColumn
	 */
	public boolean isAddColumn() {
		return _addColumn;
	}

	/**
	 * @param addColumn
	 *            the _addColumn to set
	 */
	public void setAddColumn(boolean addColumn) {
		_addColumn = addColumn;
	}

	/**
	 * _section is stored before initializations, because initViewer reads the feature, the
	 * instances and the editor data through it.
	 */
	public AbstractGLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style);
		_section = section;
		// Hash lookup is enabled before initializations sets the input, since JFace only allows
		// the switch while the viewer has no input.
		setUseHashlookup(true);

		initializations(parent, height);

		// Set only after the columns exist, so callers checking it know the tree has been built.
		_addColumn = true;

	}

	/** CELLMODIFIERS **/

	@Override
	public ColumnViewer getColumnViewer() {
		return null;
	}

	/**
	 * Decides which cells of a G line can be edited and supplies the value an editor starts with.
	 * It then turns an edit into up to three set commands on the section.
	 */
	private static class GLineCellModifier extends PDPAbstractCellModifier {

		/**
		 * The section that supplies editability, paths and the section type tests, and that
		 * receives the commands.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;
		String[] _choices;

		/**
		 * Constructor
		 * 
		 * @param viewer
		 * @param pageSection
		 * @param choices
		 */
		public GLineCellModifier(final ColumnViewer viewer, final AbstractEditableTableSection pageSection,
				String[] choices) {
			super(viewer);
			this.ptfFlatPageSection = pageSection;
			_choices = choices;
		}

		/**
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#canModifyValue(java.lang.Object,
		 *      java.lang.String)
		 */
		public boolean canModifyValue(Object element, String property) {
			// The selection column is never editable.
			if (property.equals(_SELECTION_COLUMN))
				return false;

			// In a read-only editor, an input aid line can be edited only in its input aid column,
			// and every other element is locked.
			if (element instanceof PacInputAidGLine && !ptfFlatPageSection.getEditorData().isEditable()) {
				if (_INPUTAID_COLUMN.equals(property))
					return true;
				return false;
			}

			if (!ptfFlatPageSection.getEditorData().isEditable())
				return false;

			// In an editable editor a PacGLine follows these rules. The type is editable unless it
			// is an input aid line. The description is editable unless it is an input aid line or
			// of type F. The input aid cell is editable only on input aid lines.
			if (element instanceof PacGLine) {
				if (_GLINE_TYPE_COLUMN.equals(property)) {
					if (element instanceof PacInputAidGLine)
						return false;
					else
						return true;
				}
				if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
					PacGLine gLine = (PacGLine) element;
					if (gLine instanceof PacInputAidGLine)
						return false;
					return !gLine.getLineType().equals("F");
				}
				if (_GLINE_LINK_COLUMN.equals(property)) {
					PacGLine gLine = (PacGLine) element;
					// *blocs PSE et DBD (G dans liste des *blocs)
					if (((gLine.getOwner() instanceof PacAbstractDialog) && (gLine.getDescription() != null)
							&& (gLine.getDescription().contains("PSB=")) && (gLine.getLineType().contentEquals("G"))))
						return true;
					// gline de code T ou F ou S
					if (gLine.getLineType().contentEquals("T") || gLine.getLineType().contentEquals("F")
							|| gLine.getLineType().contentEquals("S"))
						return true;

					return false;
				}

				if (_INPUTAID_COLUMN.equals(property)) {
					PacGLine gLine = (PacGLine) element;
					if (gLine instanceof PacInputAidGLine)
						return true;

					return false;
				}
			}
			return false;
		}

		/**
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#getElementValue(java.lang.Object,
		 *      java.lang.String)
		 */
		public Object getElementValue(final Object element, final String property) {

			// The selection column shows its own blank name as its value.
			if (property.equals(_SELECTION_COLUMN))
				return _SELECTION_COLUMN;

			// Input aid lines are handled first and return their type, a shortened view of their
			// data, or the name of their input aid.
			if (element instanceof PacInputAidGLine) {

				if (_GLINE_TYPE_COLUMN.equals(property)) {
					return ((PacGLine) element).getLineType();
				}

				if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
					StringBuilder sb = new StringBuilder();

					String data = ((PacInputAidGLine) element).getData().toString();
					// Data longer than 60 characters keeps its first 55 characters followed by the
					// four characters ...] so 80 characters of data display as 59.
					if (data.length() > 60) {

						sb.append(data.substring(0, 55)).append("...]");
					} else {
						sb.append(data);
					}
					return sb.toString();
				}
				if (_INPUTAID_COLUMN.equals(property)) {
					if ((((PacInputAidGLine) element).getPacInputAid()) != null)
						return (((PacInputAidGLine) element).getPacInputAid()).getName();
					else
						return "";
				}

			}
			if (element instanceof PacGLine) {
				if (_GLINE_TYPE_COLUMN.equals(property)) {
					return ((PacGLine) element).getLineType();
				}
				if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
					PacGLine gLine = (PacGLine) element;
					// Reading the description also sets the section-wide content assist flag. In a
					// GG section of a dialog it is on only for G lines, and in a GO section of the
					// listed owners it is on only for O lines.
					if (ptfFlatPageSection instanceof GGLineEditSection && gLine.getOwner() instanceof PacAbstractDialog) {
						if (gLine.getLineType().equals("G"))
							AbstractEditableTableSection.setContentAssistEnabled(true);
						else
							AbstractEditableTableSection.setContentAssistEnabled(false);
					}
					if ((ptfFlatPageSection instanceof GOLineEditSection
							&& gLine.getOwner() instanceof PacAbstractDialogFolder)
							|| (ptfFlatPageSection instanceof GOLineEditSection && gLine.getOwner() instanceof PacAbstractDialogServer)
							|| (ptfFlatPageSection instanceof GOLineEditSection && gLine.getOwner() instanceof PacAbstractDialog)
							|| (ptfFlatPageSection instanceof GOLineEditSection && gLine.getOwner() instanceof PacProgram)
							|| (ptfFlatPageSection instanceof GOLineEditSection && gLine.getOwner() instanceof PacAbstractDialogCommunicationMonitor)) {
						if (gLine.getLineType().equals("O"))
							AbstractEditableTableSection.setContentAssistEnabled(true);
						else
							AbstractEditableTableSection.setContentAssistEnabled(false);
					}
					return ((PacGLine) element).getDescription();
				}

				if (_GLINE_LINK_COLUMN.equals(property)) {
					PacGLine gLine = (PacGLine) element;
					// A line with no linked entity shows an empty string rather than null.
					if (gLine.getLinkedEntity() == null)
						return "";
					else
						return gLine.getLinkedEntity();
				}
				
				if (_INPUTAID_COLUMN.equals(property)) {

					if (!(element instanceof PacInputAidGLine))
						return "";
				}
			}

			return "TODO";
		}

		/**
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#setElementValue(java.lang.Object,
		 *      java.lang.String, java.lang.Object)
		 */
		public void setElementValue(Object element, String property, Object value) {
			// Collects up to three pairs: feature with eValue, feature2 with eValue2 and featurebb
			// with eValuebb. The commands are issued at the end in that order.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			EStructuralFeature feature2 = null;
			EStructuralFeature featurebb = null;			
			Object eValue=value;
			Object eValue2 = null;
			Object eValuebb = null;

			if (element instanceof PacGLine) {
				final PacGLine gline = (PacGLine) element;

				// Changing the type clears the linked entity with a null value, except in GG
				// sections.
				if (_GLINE_TYPE_COLUMN.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacGLine_LineType();
					// Clear the linked entity, except for GG lines
					if (!(ptfFlatPageSection instanceof GGLineEditSection))
						feature2 = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
					eValue2 = null;
					eValue = value.toString();
					
					// Align the description with the PSB if requested.
					if (ptfFlatPageSection instanceof GGLineEditSection && gline.getOwner() instanceof PacAbstractDialog) {
						// On a dialog GG line whose description contains PSB=, switching the type
						// to * clears the link.
						if (eValue.equals("*") && gline.getDescription() != null && gline.getDescription().contains("PSB=")) {
							featurebb = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							eValuebb = null;
						}
						
						// Line type G with a PSB
						if (eValue.equals("G") && gline.getDescription() != null && gline.getDescription().contains("PSB=")) {
							featurebb = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
							// Get the value without PSB=
							final String valuebb = trimLeft(gline.getDescription().substring(4));
							if (gline.getLinkedEntity() == null) {
								// Look for the PSB among the available blocks
								PTLocation location = PTModelManager.getLocation(gline.getLocation());
								List<?> _instances = null;
								_instances = location.getByType(PacBlockBase.class.getSimpleName());

								List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
								// Blocks are scanned from last to first, matching a document whose
								// project is in the editor paths and whose name equals the
								// upper-cased value. A hierarchical match stays in eValuebb while
								// the scan continues, and a non-hierarchical match clears it and
								// ends the scan.
								for (int i = _instances.size() - 1; i >= 0; i--) {
									PTElement elem = (PTElement) _instances.get(i);
									Document metaDocument = elem.getDocument();
									if (paths.contains(metaDocument.getProject()) &&
										valuebb.toUpperCase().equals(metaDocument.getName())) {
											RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
											eValuebb = (PacBlockBase) radicalObject;
											if (PacTransformationBlockBaseType.isHierarchicalBlockBaseType(((PacBlockBase) eValuebb).getBlockType())) {
												continue;
											}
											eValuebb = null;
											break;
									}
								}

								// If a block remains, the description becomes PSB= followed by a
								// fixed run of blanks and the block name. Otherwise the link value
								// is null.
								if (eValuebb instanceof PacBlockBase) {
									eValue2 = new StringBuilder("PSB=                ").append(((PacBlockBase) eValuebb).getName()).toString();
								}
								else {
									eValuebb = null;
								}
							}
						}
					} 
				}

				else if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacGLine_Description();
					
					// Modify description to be aligned with the PSB if exists 
					eValue = value;
					// For a G line of a dialog in a GG section, a description containing PSB= is
					// compared with the linked block's name. If the names differ or nothing is
					// linked, the blocks are searched.
					if (ptfFlatPageSection instanceof GGLineEditSection && gline.getOwner() instanceof PacAbstractDialog
							&& value.toString().contains("PSB=") && gline.getLineType().equals("G")) {
						final String valuebb = trimLeft(value.toString().substring(4));
						if ((gline.getLinkedEntity() != null && !gline.getLinkedEntity().getName().equals(valuebb))
								|| gline.getLinkedEntity() == null){
							PTLocation location = PTModelManager.getLocation(gline.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(PacBlockBase.class.getSimpleName());
							featurebb = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							List<String>paths = ptfFlatPageSection.getEditorData().getPaths();
							// On a match, a non-hierarchical block ends the scan with no link.
							// After each element, a block held in eValuebb rewrites the
							// description as PSB= plus blanks plus the name, and otherwise the
							// link value is null.
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject()) && 
									valuebb.toUpperCase().equals(metaDocument.getName())
									&& paths.contains(metaDocument.getProject()) &&
									valuebb.toUpperCase().equals(metaDocument.getName())) {
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										eValuebb = (PacBlockBase) radicalObject;
										if (!PacTransformationBlockBaseType.isHierarchicalBlockBaseType(((PacBlockBase) eValuebb).getBlockType())) {
											eValuebb = null;
											break;
										}
								}
								if (eValuebb instanceof PacBlockBase) {
									eValue = new StringBuilder("PSB=                ").append(((PacBlockBase) eValuebb).getName()).toString();
								}
								else {
									eValuebb = null;
								}
							}
						}
					} 
					
					// Folder or server GO lines: replace the codes by the entity names
					else if (ptfFlatPageSection instanceof GOLineEditSection && (gline.getOwner() instanceof PacAbstractDialogFolder || gline.getOwner() instanceof PacAbstractDialogServer)) {
						String valueS = value.toString();
						
						// 1/. Check if contain a PACOBOL Communication Monitor code. then replace the value
						String monitorCode = "";
						// When a monitor document whose name equals the upper-cased code is found
						// in the editor paths, the first occurrence of the code in the text is
						// replaced by that monitor's name.
						String codeMC = PacFreeRelationsUtil.getPacCommunicationMonitorFromPacFolderGOLine(valueS);
						// Found available Communication Monitors for this documentPath
						if (null != codeMC && codeMC.trim().length()>0) {
							PTLocation location = PTModelManager.getLocation(((PacGLine) element).getLocation());
							List<?> _instances = null;
							_instances = location.getByType(PacCommunicationMonitor.class.getSimpleName());

							List<String>paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject()) && 
									codeMC.toUpperCase().equals(metaDocument.getName())) {
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										monitorCode = ((PacCommunicationMonitor) radicalObject).getName();
										break;
								}
							}
							if (monitorCode.trim().length()>0){
								// Change description value to code
								final String before = valueS.substring(0, valueS.indexOf(codeMC));
								final String after = valueS.substring(valueS.indexOf(codeMC)+codeMC.length());
								valueS = new StringBuilder(before).append(monitorCode).append(after).toString();
								eValue = valueS;
							}
						}

						// 2/. Check if contain a PACOBOL Interface transaction code. then replace the value
						String serverITCode = "";
						// The code is taken from the trimmed original value, but the replacement
						// is applied to valueS, which may already contain the monitor replacement.
						String codeIT = PacFreeRelationsUtil.getPacServerITFromPacFolderGOLine(value.toString().trim());
						// Found available Communication Servers IT for this documentPath
						if (null != codeIT && codeIT.trim().length()>0) {
							PTLocation location = PTModelManager.getLocation(((PacGLine) element).getLocation());
							List<?> _instances = null;
							_instances = location.getByType(PacServer.class.getSimpleName());

							List<String>paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject()) && 
									codeIT.toUpperCase().equals(metaDocument.getName())) {
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										serverITCode = ((PacServer) radicalObject).getName();
										break;
								}
							}
							if (serverITCode.trim().length()>0){
								// Change description value
								final String before = valueS.substring(0, valueS.indexOf(codeIT));
								final String after = valueS.substring(valueS.indexOf(codeIT)+codeIT.length());
								eValue = new StringBuilder(before).append(serverITCode).append(after).toString();
							}
						}
					} 
					
					// Description of a data aggregate GG line
					else if (ptfFlatPageSection instanceof GGLineEditSection && gline.getOwner() instanceof DataAggregate) {
						eValue = value;
						String decode = "";
						String valueS = value.toString();
						
						// A description that is empty or does not start with < is split on ), :,
						// >, commas and whitespace. For each word with a hyphen, the part after
						// its last hyphen is tried as a data element code, so 'A-B-abc, X' tries
						// abc.
						if (valueS.length() == 0 || valueS.charAt(0) != '<') {
							// 1.1/ Check if contain data-element code. then replace the value
							final String[] wordcond = valueS.split("[):>, \\s]+");
							for (int i = 0; i < wordcond.length; i++) {
								final String word = wordcond[i];
								if (word.lastIndexOf("-") >= 0) {
									decode = word.substring(word.lastIndexOf("-")+1);

									// Check if data element with name=decode
									valueS = getDataElement(decode, gline, valueS);
								}
							}
							eValue = valueS; 
						} 
						else {
							// 2/. Check if contain a PACOBOL data element code. then replace the value
							decode = PacFreeRelationsUtil.getPacDataElementFromPacGLineDescriptionUnderBrackets(valueS.trim());
							// a data element code was found
							if (decode != null) {
								eValue = getDataElement(decode, gline, valueS);
							}
						}
					}
				} 
				else if (_GLINE_LINK_COLUMN.equals(property)) {
					if (gline != null) {
						// Linked text: name padded to 6 characters, followed by **
						if (value instanceof PacText && gline.getLinkedEntity() != value) {
							feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							eValue = value;
							final StringBuilder nameBuild = new StringBuilder(((PacText) value).getName());
							eValue2 = new StringBuilder("     ")
									.append(nameBuild.length() < 6 ? nameBuild.append("      ").substring(0, 6) : nameBuild.toString())
									.append("**").toString();
							
							feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
						}
						
						// Linked text section: owner name padded to 6 characters, followed by the section code
						if (value instanceof PacTextSection) {
							feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							eValue = ((PacTextSection) value).getOwner();
							final StringBuilder nameBuild = new StringBuilder(((PacTextSection) value).getOwner().getName());
							eValue2 = new StringBuilder("     ")
									.append(nameBuild.length() < 6 ? nameBuild.append("      ").substring(0, 6) : nameBuild.toString())
									.append(((PacTextSection) value).getSectionCode()).toString();
							feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
						} 
						else if (value instanceof DataElement && gline.getLinkedEntity() != value) {
							feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							eValue = value;
							eValue2 ="";
							feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
						}
						else if (value instanceof DataAggregate && gline.getLinkedEntity() != value) {
							feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							eValue = value;
							eValue2 = ((DataAggregate) value).getName();
							feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
						}
						else if (value instanceof PacBlockBase && gline.getLinkedEntity() != value) {
							feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							eValue = value;
							StringBuilder sb = new StringBuilder("PSB=                ");
							sb.append(((PacBlockBase) value).getName());
							eValue2 = sb.toString();
							feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
						}

						else if (value instanceof List) {
							feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
							StringBuilder sBuild = new StringBuilder(68);
							sBuild.append("     ");
							int i=-1;
							for (Object type : (List<?>) value) {
								i++;
								if (type instanceof PacText) {
									eValue = (PacText) type;
									sBuild.append(((PacText) type).getName());
								} else if (type instanceof PacTextSection) {
									if (i==0) {	
										eValue = ((PacTextSection) type).getOwner();
										sBuild.append((new StringBuilder(((PacTextSection)type).getOwner().getName()).append("      ")).substring(0, 6));
									}
									sBuild.append(((PacTextSection) type).getSectionCode());
								}
							}
							sBuild.trimToSize();
							eValue2 = sBuild.toString();
							feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();

						}
						else if (value instanceof String) {
							if (value.equals("") && gline.getLinkedEntity()!= null) {
								feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
								eValue = null;
								eValue2 = value;
								feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
							}
							else if ((gline.getLinkedEntity() != null && !gline.getLinkedEntity().getName().equals(eValue))
									|| (gline.getLinkedEntity() == null)){
								PTLocation location = PTModelManager.getLocation(gline.getLocation());
								List<?> _instances = null;
								List<String>paths = ptfFlatPageSection.getEditorData().getPaths();
								// F: look for the data element
								if (gline.getLineType().equals("F")) {
									_instances = location.getByType(DataElement.class.getSimpleName());
									for (int i = _instances.size() - 1; i >= 0; i--) {
										final PTElement elem = (PTElement) _instances.get(i);
										final Document metaDocument = elem.getDocument();
										if (paths.contains(metaDocument.getProject()) && 
											((String)value).toUpperCase().equals(metaDocument.getName())) {
												feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
												RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
												eValue = (DataElement) radicalObject;
												break;
										}
									}
									if (!(eValue instanceof DataElement))
										feature = null;
								}
								// S: look for the segment
								if (gline.getLineType().equals("S")) {
									_instances = location.getByType(DataAggregate.class.getSimpleName());
									for (int i = _instances.size() - 1; i >= 0; i--) {
										final PTElement elem = (PTElement) _instances.get(i);
										final Document metaDocument = elem.getDocument();
										if (paths.contains(metaDocument.getProject()) && 
											((String)value).toUpperCase().equals(metaDocument.getName())) {
												feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
												RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
												eValue = (DataAggregate) radicalObject;
												eValue2 = ((DataAggregate) radicalObject).getName();
												feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
												break;
										}
									}
									if (!(eValue instanceof DataAggregate))
										feature = null;
								}
								// T or D: look for the text
								if (gline.getLineType().equals("T") || gline.getLineType().equals("D")) {
									_instances = location.getByType(PacText.class.getSimpleName());
									for (int i = _instances.size() - 1; i >= 0; i--) {
										final PTElement elem = (PTElement) _instances.get(i);
										final Document metaDocument = elem.getDocument();
										if (paths.contains(metaDocument.getProject()) && 
											((String)value).toUpperCase().equals(metaDocument.getName())) {
												feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
												RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
												eValue = (PacText) radicalObject;
												eValue2 = ((PacText) radicalObject).getName() + "**";
												feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
												break;
										}
									}
									if (!(eValue instanceof PacText))
										feature = null;
								}

								// Blank type on a dialog or server GG line: look for the block
								if (ptfFlatPageSection instanceof GGLineEditSection && 
									gline.getLineType().equals(" ") && 
									(gline.getOwner() instanceof PacAbstractDialog ||
										gline.getOwner() instanceof PacAbstractDialogServer)) {
									_instances = location.getByType(PacBlockBase.class.getSimpleName());
									for (int i = _instances.size() - 1; i >= 0; i--) {
										final PTElement elem = (PTElement) _instances.get(i);
										final Document metaDocument = elem.getDocument();
										if (paths.contains(metaDocument.getProject()) && 
											((String)value).toUpperCase().equals(metaDocument.getName())) {
												feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
												RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
												eValue = (PacBlockBase) radicalObject;
												eValue2 = "PSB=" + ((PacBlockBase) radicalObject).getName();
												feature2 = PacbasePackage.eINSTANCE.getPacGLine_Description();
												break;
										}
									}
									
									if (!(eValue instanceof PacBlockBase))
										feature = null;
								}
							}
						}
					}
				} 
				else if (_INPUTAID_COLUMN.equals(property)) {
					// The input aid column stores the picked value in the line's data feature.
					feature = PacbasePackage.eINSTANCE.getPacInputAidGLine_Data();					
					eValue = value;


				}
				// Every command depends on feature being set, so a feature2 or featurebb without
				// it issues nothing. When several are set they run in the order feature, feature2,
				// featurebb.
				if (feature != null) {
					ptfFlatPageSection.setCommand(eObject, feature, eValue);
					if (feature2 != null) {
						ptfFlatPageSection.setCommand(eObject, feature2, eValue2);
					}
					if (featurebb != null) {
						ptfFlatPageSection.setCommand(eObject, featurebb, eValuebb);
					}
				}

			}
		}

		/**
		 * Replaces the given data element code in the description by the name
		 * of the matching data element, if one is found
		 * 
		 * @param decode
		 * @param gline
		 * @param valueS
		 * @return the description
		 */
		private String getDataElement(String decode, PacGLine gline, String valueS) {
			// Data elements are scanned from last to first, and the first one whose project is in
			// the editor paths and whose name equals the upper-cased code supplies the name. Only
			// the first occurrence of the code is replaced, and with no match the text comes back
			// unchanged.
			String dataElementCode = "";
			PTLocation location = PTModelManager.getLocation(gline.getLocation());
			List<?> _instances = location.getByType(DataElement.class.getSimpleName());

			List<String>paths = ptfFlatPageSection.getEditorData().getPaths();
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement elem = (PTElement) _instances.get(i);
				Document metaDocument = elem.getDocument();
				if (paths.contains(metaDocument.getProject()) && 
					decode.toUpperCase().equals(metaDocument.getName())) {
						RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
						dataElementCode = ((DataElement) radicalObject).getName();
						break;
				}
			}
			if (dataElementCode.trim().length()>0){
				// change xxxx-xxx-code-yyyy to xxxx-xxx-name-yyyy
				final String before = valueS.substring(0, valueS.indexOf(decode));
				final String after = valueS.substring(valueS.indexOf(decode)+decode.length());
				return new StringBuilder(before).append(dataElementCode).append(after).toString();
			}else
				return valueS;
		}
		
		/**
		 * Removes leading whitespace only, so '  AB ' gives 'AB ' and an all-blank string gives an
		 * empty string.
		 */
		public static String trimLeft(String s) {
		    int i = 0; 
		    while(i < s.length() && Character.isWhitespace(s.charAt(i))) {
		       i++; 
		    }
		    return s.substring(i);
		}
	}

	/**
	 * Base of the link-column pickers. It shows the linked entity's name, loads entities picked
	 * from proposals, and opens a selection dialog chosen by the line type.
	 */
	private abstract class GLineAbstractCallPicker extends PDPAbstractPicker {
		AbstractGLineEditSection section;

		public GLineAbstractCallPicker(final Composite parent, final int style, final PTFlatPageSection section) {
			super(parent, style);
			// The section must be an AbstractGLineEditSection, and any other PTFlatPageSection
			// fails this cast.
			this.section = (AbstractGLineEditSection) section;

		}

		@Override
		protected void initialize(int style) {

			super.initialize(style);

			// Content assist is set up only if the section-wide flag is on when the control is
			// initialized. The link editor turns the flag on just before it creates a picker.
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), AbstractGLineTreeViewer.this.getTree(),
						true);
				this.setEditable(true, true);
			}
		}

		@Override
		public void setValue(Object value) {
			// Proposals arrive as PTElement descriptors, so the entity is loaded from its document
			// with the editor paths and the control then holds the model object.
			if (value instanceof PTElement) {
				List<String> paths = section.getEditorData().getPaths();
				RadicalEntity re = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
				super.setValue(re);
			} else {
				super.setValue(value);
			}
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {

			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {

				// Shows the linked entity of the single selected line, and shows nothing when zero
				// or several lines are selected.
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) section.getSelection();
					String valueToDisplay = "";

					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}

					return valueToDisplay;
				}

				// On focus loss, a typed value that passes validation is stored and announced
				// before the base handling runs.
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					// force the update if validation is required
					if (isValidationRequired() && (isValid(newValue) == null)) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				};

				// A list is displayed as given, and a descriptor shows the name of the entity
				// loaded from it. Any other value falls back to the selected line's link.
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						List<String> paths = section.getEditorData().getPaths();
						RadicalEntity re = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(re.getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) section.getSelection();
						String valueToDisplay = "";

						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}

						getText().setText(valueToDisplay);

					}
				}

			});

			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					// Each change reported by the control is forwarded to the shared cell editor
					// handler.
					_cellEditorHandlerG.changeEvent(notification);
					AbstractGLineTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};

			getPDPControl().getAdapters().add(changeTracker);

			return getPDPControl();
		}

		/**
		 * Uses the proxy name of the linked entity when it is not blank, and otherwise an empty
		 * string.
		 */
		protected String getValueToDisplay(Object selectedObject) {
			String valueToDisplay;

			if (selectedObject instanceof PacGLine) {
				StringBuilder value = new StringBuilder();
				PacGLine gLine = (PacGLine) selectedObject;

				if (gLine.getLinkedEntity() != null) {
					value
							.append(((gLine.getLinkedEntity() != null) && (gLine.getLinkedEntity().getProxyName().trim()
									.length() != 0)) ? gLine.getLinkedEntity().getProxyName() : "");
				}
				valueToDisplay = value.toString();
			} else {
				valueToDisplay = "";
			}
			return valueToDisplay;
		}

		/**
		 * The dialog depends on the selected line. T or D opens the text and section chooser, a
		 * description containing PSB= opens the block chooser, and anything else opens the type
		 * chooser limited by getClassesToSelect. Cancelling returns null.
		 */
		protected Object openDialogBox(final Control editor) {

			Object returnValue = null;
			Object object = section._trvViewer.getSelectedElement();
			if (object != null && object instanceof PacGLine) {
				PacGLine gline = (PacGLine) object;

				if (gline.getLineType().contentEquals("T") || gline.getLineType().contentEquals("D")) {
					SelectTextAndSectionDialog dialog = new SelectTextAndSectionDialog(editor.getShell(),
							section.getEditorData());
					// On cancel, null is returned.
					if (dialog.open() == Window.OK) {
						// With two or more picks, only the text sections are kept and returned as
						// a list, and the List branch of setElementValue builds the description
						// from them.
						if (dialog.getSelection().size() >= 2) {

							ArrayList<PacTextSection> sections = new ArrayList<PacTextSection>();
							StringBuilder sb = new StringBuilder();

							boolean first = true;
							for (Object obj : dialog.getSelection()) {
								if (obj instanceof PacTextSection) {
									if (first) {
										first = false;
										sb.append(((Entity) obj).getOwner().getName());
									}

									sections.add((PacTextSection) obj);
								}
							}

							return sections;

						} 
						else if (dialog.getSelection().get(0) instanceof PTElement) {
							PTElement element = (PTElement) dialog.getSelection().get(0);
							Document metaDocument = element.getDocument();
							List<String> paths = section.getEditorData().getPaths();
							returnValue = PTResourceManager.loadResource(metaDocument, paths, null);
						} else if (dialog.getSelection().get(0) instanceof PacTextSection) {
							returnValue = (PacTextSection) dialog.getSelection().get(0);
						}
					}
				} else {
					if (gline.getDescription() != null && gline.getDescription().contains("PSB=")) { //$NON-NLS-1$
						String type = PacBlockBase.class.getSimpleName();
						final SelectPacbasePcbOrPsbDataBaseBlocksCallDialog dialog = new SelectPacbasePcbOrPsbDataBaseBlocksCallDialog(
								editor.getShell(), this.section.getEditorData(), type, SWT.SINGLE, true);
						if (dialog.open() == Window.OK) {
							PTElement element = (PTElement) dialog.getSelection().get(0);
							Document metaDocument = element.getDocument();
							List<String> paths = section.getEditorData().getPaths();
							returnValue = PTResourceManager.loadResource(metaDocument, paths, null);
						}
					} else {
						SelectPacbaseSeveralTypesCallDialog dialog = new SelectPacbaseSeveralTypesCallDialog(editor
								.getShell(), section.getEditorData(), SWT.SINGLE, getClassesToSelect());
						if (dialog.open() == Window.OK) {
							PTElement element = (PTElement) dialog.getSelection().get(0);
							Document metaDocument = element.getDocument();
							List<String> paths = section.getEditorData().getPaths();
							returnValue = PTResourceManager.loadResource(metaDocument, paths, null);
						}
					}
				}
			}
			return returnValue;
		}

		/**
		 * Type F allows data elements and type S allows aggregates. Other types give an empty
		 * list.
		 */
		private List<String> getClassesToSelect() {
			List<String> classesList = new ArrayList<String>();
			Object object = section._trvViewer.getSelectedElement();
			if (object != null && object instanceof PacGLine) {
				PacGLine gline = (PacGLine) object;
				if (gline.getLineType().contentEquals("F")) {
					classesList.add(new StringBuilder(DataElement.class.getSimpleName()).toString());
				}
				if (gline.getLineType().contentEquals("S")) {
					classesList.add(new StringBuilder(DataAggregate.class.getSimpleName()).toString());
				}

			}
			return classesList;
		}
	}

	private class SegmentCallPicker extends GLineAbstractCallPicker {
		/**
		 * @param parent
		 * @param style
		 */
		public SegmentCallPicker(final Composite parent, final int style, final PTFlatPageSection section) {
			super(parent, style, section);
			this.section = (AbstractGLineEditSection) section;
		}

		/**
		 * Proposals are aggregates from the dataaggregate folder of the selected location, kept
		 * within the editor paths, whose first position characters match the typed text ignoring
		 * case. For example, 'ab' at position 2 matches ABC1.
		 */
		@SuppressWarnings("unchecked")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();

			for (final IPTElement element : Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"), //$NON-NLS-1$
					section.getEditorData().getPaths())) {
				String text = element.getName();
				if ((text != null) && (text.length() >= contents.length())
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;
		}

	}

	private class TextCallPicker extends GLineAbstractCallPicker {
		public TextCallPicker(final Composite parent, final int style, final PTFlatPageSection section) {
			super(parent, style, section);
			this.section = (AbstractGLineEditSection) section;
			// Content assist here uses a label provider that can also show text sections.
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new TextSectionLabelProvider(section.getEditorData(), 16),
						AbstractGLineTreeViewer.this.getTree(),
						true);
				this.setEditable(true, true);
			}
		}

		@Override
		protected void initialize(int style) {

			super.initialize(style);

		}

		/**
		 * Each matching text is followed by all of its sections, which requires loading the text
		 * from its document.
		 */
		@SuppressWarnings("unchecked")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (final IPTElement element : Util.filter(PTLocation.getSelected().getByFolder("pactext"), //$NON-NLS-1$
					section.getEditorData().getPaths())) {
				String text = element.getName();
				if ((text != null) && (text.length() >= contents.length())
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);

					List<String> paths = section.getEditorData().getPaths();
					RadicalEntity re = PTResourceManager.loadResource(((PTElement) element).getDocument(), paths, null);
					PacText pt = ((PacText) re);
					for (Object obj : pt.getSections()) {
						if (obj instanceof PacTextSection) {
							objects.add((PacTextSection) obj);
						}
					}
				}
			}
			return objects;
		}

	}

	private class DataElementCallPicker extends GLineAbstractCallPicker {

		/**
		 * @param parent
		 * @param style
		 */
		public DataElementCallPicker(final Composite parent, final int style, final PTFlatPageSection section) {
			super(parent, style, section);
			this.section = (AbstractGLineEditSection) section;
		}

		/**
		 * Matches data elements from the dataelement folder by the same prefix rule used for
		 * segments.
		 */
		@SuppressWarnings("unchecked")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (final IPTElement element : Util.filter(PTLocation.getSelected().getByFolder("dataelement"), //$NON-NLS-1$
					section.getEditorData().getPaths())) {
				String text = element.getName();
				if ((text != null) && (text.length() >= contents.length())
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;
		}

	}

	private class BlockCallPicker extends GLineAbstractCallPicker {

		/**
		 * @param parent
		 * @param style
		 */
		public BlockCallPicker(final Composite parent, final int style, final PTFlatPageSection section) {
			super(parent, style, section);
			this.section = (AbstractGLineEditSection) section;

		}

		/**
		 * Blocks that are not hierarchical are removed first. The scan runs from the end so each
		 * removal leaves unvisited indexes unchanged, and each block is loaded to read its type.
		 */
		@SuppressWarnings("unchecked")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			List<IPTElement> lsblocksBase = Util.filter(PTLocation.getSelected().getByFolder("pacblockbase"),
					section.getEditorData().getPaths());
			// keep only the hierarchical blocks
			for (int i = lsblocksBase.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) lsblocksBase.get(i);
				Document metaDocument = element.getDocument();
				PacBlockBase b = (PacBlockBase) PTResourceManager.loadResource(metaDocument);
				if (!PacTransformationBlockBaseType.isHierarchicalBlockBaseType(b.getBlockType())) {
					lsblocksBase.remove(i);
				}
			}
			// The remaining blocks are matched by the same prefix rule as the other pickers.
			for (IPTElement element : lsblocksBase) {
				String text = element.getName();
				if ((text != null) && (text.length() >= contents.length())
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;

		}

	}

	/**
	 * Get the CellEditor array
	 */
	public CellEditor[] getCellEditors(final String[] columnProperties) {
		// The cell modifier is created on the first call and reused afterwards, and it receives
		// the line-type choices.
		if (getCellModifier() == null) {
			setCellModifier(new GLineCellModifier(this, this._section, getChoices()));
		}

		// Returns one editor per column property, in the same order as the properties.
		final int editorsize = columnProperties.length;
		final CellEditor[] cellEditors = new CellEditor[editorsize];

		PDPGenericCellEditor cellEditor;

		for (int i = 0; i < editorsize; i++) {
			if (columnProperties[i].equals(_GLINE_DESCRIPTION_COLUMN)) {
				// Description cells get a free-reference text with content assist in GO sections
				// of folders, programs, servers, dialogs and monitors, and in GG sections of
				// dialogs or aggregates. All other sections get a plain text editor, and both
				// kinds are limited to 60 characters in the tree font.
				if ((this._section instanceof GOLineEditSection && this._section.getLocalObject() instanceof PacAbstractDialogFolder)
						|| (this._section instanceof GOLineEditSection && this._section.getLocalObject() instanceof PacProgram)
						|| (this._section instanceof GOLineEditSection && this._section.getLocalObject() instanceof PacAbstractDialogServer)
						|| (this._section instanceof GOLineEditSection && this._section.getLocalObject() instanceof PacAbstractDialog)
						|| (this._section instanceof GOLineEditSection && this._section.getLocalObject() instanceof PacAbstractDialogCommunicationMonitor)
						|| (this._section instanceof GGLineEditSection && 
								(this._section.getLocalObject() instanceof PacAbstractDialog ||
								this._section.getLocalObject() instanceof DataAggregate)))
				{
					cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

						protected PDPAbstractControl getPDPControl(Composite parent, final Object element,
								final String property) {

							PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(),
									AbstractGLineTreeViewer.this._section, AbstractGLineTreeViewer.this.getTree(), "",
									false);
							// The flag is switched on before the control reads it, so the
							// free-reference text always starts with content assist.
							AbstractEditableTableSection.setContentAssistEnabled(true);
							textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
							((Text) textControl.getSwtControl()).setTextLimit(60);
							((Text) textControl.getSwtControl()).setFont(AbstractGLineTreeViewer.this.getTree().getFont());
							return textControl;

						}
					};
				} else{
					cellEditor = new PDPTextCellEditor(getTree(), columnProperties[i]);
					Text text = (Text) ((PDPTextCellEditor) cellEditor).getPDPControl().getSwtControl();
					text.setFont(getTree().getFont());
					text.setTextLimit(60);
				}
			} else if (columnProperties[i].equals(_GLINE_TYPE_COLUMN)) {
				// The line type is picked from a combo whose items come from getChoices, with the
				// matching tooltips.
				cellEditor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
				if (columnProperties[i].equals(AbstractGLineTreeViewer._GLINE_TYPE_COLUMN)) {
					((PDPComboBoxCellEditor) cellEditor).setItems(getChoices(), getTooltips());
				}
			} else if (columnProperties[i].equals(_GLINE_LINK_COLUMN)) {
				final AbstractGLineEditSection _this = (AbstractGLineEditSection) this._section;

				cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					protected PDPAbstractControl getPDPControl(Composite parent, final Object element,
							final String property) {

						// T or D lines get the text picker. Otherwise PSB= selects the block
						// picker, but type F or S replaces it with the data element or segment
						// picker, so an F line containing PSB= gets the data element picker.
						if ((element != null) && (element instanceof PacGLine)
								&& _GLINE_LINK_COLUMN.equals(property)) {
							final PacGLine gline = (PacGLine) element;
							PTFlatPageSection.setContentAssistEnabled(true);
							PDPAbstractControl control = null;
							if (gline.getLineType().contentEquals("T") || gline.getLineType().contentEquals("D")) {
								control = new TextCallPicker(parent, getStyle(), _this);
							} else {
								if (gline.getDescription() != null && gline.getDescription().contains("PSB=")) {
									control = new BlockCallPicker(parent, getStyle(), _this);
								} 
								if (gline.getLineType().contentEquals("F")) {
									control = new DataElementCallPicker(parent, getStyle(), _this);
								} 
								else if (gline.getLineType().contentEquals("S")) {
									control = new SegmentCallPicker(parent, getStyle(), _this);
								}
							}
							control.setEditable(true, true);
							return control;
						} else {
							// Any other element or property gets a plain text control.
							return new PDPText(parent, getStyle());
						}
					}
				};
			} else if (columnProperties[i].equals(_INPUTAID_COLUMN)) {
				final AbstractGLineEditSection _this = (AbstractGLineEditSection) this._section;
				cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, final Object element,
							final String property) {
						PDPAbstractControl control;
						// Only input aid lines get the input aid picker, which is bound to that
						// line.
						if (element != null && element instanceof PacInputAidGLine && _INPUTAID_COLUMN.equals(property)) {
							PacInputAidGLine gline = (PacInputAidGLine) element;
							control = new IACallPicker(parent, getStyle(), _this, gline);
							control.setEditable(true, false);
							return control;
						} else
							return new PDPText(parent, getStyle());
					}
				};
			} 

			else
				cellEditor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			cellEditors[i] = cellEditor;
		}

		return cellEditors;
	}

	protected ITableLabelProvider getPDPLabelProvider() {
		return new GLineLabelProvider(_section.getEditorData(), this);
	}

	protected abstract ITreeContentProvider getPDPContentProvider();

	protected RadicalEntity getLocalObject() {
		return ((AbstractGLineEditSection) _section).getLocalObject();
	}

	public String[] getColumnsNames() {
		return _ColumnsNames;
	}

	public String[] getColumnsNamesForSpecialCopyAndPaste() {
		return _ColumnsNamesForSpecialCopyAndPaste;
	}

	public String getFirstColumnName() {
		return _SELECTION_COLUMN;
	}

	public int[] getColumnsLimits() {
		return _Limits;
	}

	public String[] getColumnsToolTipNames() {
		return _ColumnsToolTipNames;
	}

	protected EStructuralFeature getFeature() {
		return ((AbstractGLineEditSection) _section).getFeature();
	}

	/**
	 * The line-type values offered by the type combo and given to the cell modifier.
	 */
	protected abstract String[] getChoices();

	/*** Assistants For Cell Editor Choice ****/
	private class IACallPicker extends PDPAbstractPicker {

		/**
		 * The section supplies the selection and editor data, and the line is the one passed to
		 * the input aid dialog.
		 */
		PTFlatPageSection _FlatPageSection;
		PacInputAidGLine _gline;
		Object returnValue = null;

		public IACallPicker(final Composite parent, final int style, final PTFlatPageSection section,
				final PacInputAidGLine gline) {
			super(parent, style);

			this._gline = gline;
			this._FlatPageSection = section;

			// Each change reported by the control is forwarded to the shared cell editor handler.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandlerG.changeEvent(notification);
				}
			};

			this.getAdapters().add(changeTracker);

		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {

			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {

				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = "";

					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}

					return valueToDisplay;
				}

				// @see PDPEntity the function below is from PDPEntity class
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					// force the update if validation is required
					if (isValidationRequired() && (isValid(newValue) == null)) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				};

				// @see PDPEntity the function below is modified
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity re = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(re.getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = "";

						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}

						getText().setText(valueToDisplay);

					}
				}

			});

			return getPDPControl();
		}

		/**
		 * Shows the proxy name of the selected line's input aid when it is not blank, and
		 * otherwise an empty string.
		 */
		private String getValueToDisplay(Object selectedObject) {

			if (selectedObject instanceof PacInputAidGLine) {
				StringBuilder value = new StringBuilder();
				PacInputAidGLine line = (PacInputAidGLine) selectedObject;
				if (line.getPacInputAid() != null) {
					value
							.append(((line.getPacInputAid() != null) && (line.getPacInputAid().getProxyName().trim()
									.length() != 0)) ? line.getPacInputAid().getProxyName() : "");
				}
				return value.toString();
			}
			return "";
		}

		/**
		 * After the dialog's open returns, the result is read back from the line's own input aid
		 * rather than from the dialog.
		 */
		protected Object openDialogBox(Control aCellEditorControl) {

			final InputAidCallDialog dialog = new InputAidCallDialog(this.getShell(), this._FlatPageSection,
					this._gline);
			dialog.open();
			return _gline == null ? null : _gline.getPacInputAid();
		}
	}

	/**
	 * Copies the G lines into a new list, so the viewer input is empty rather than null when there
	 * is no local object.
	 */
	protected Object getInstances() {
		EList<PacGLine> gLines = new BasicEList<PacGLine>();
		if (((AbstractGLineEditSection) _section)._eLocalObject != null) {
			gLines.addAll(getGLines());
		}
		return gLines;
	}

	@SuppressWarnings("unchecked")
	protected List<PacGLine> getGLines() {
		// The feature must name a list of PacGLine on the local object, since the result of eGet
		// is cast without a check.
		return (EList<PacGLine>) ((AbstractGLineEditSection) _section)._eLocalObject
				.eGet(((AbstractGLineEditSection) _section).getFeature());
	}

	/**
	 * Returns the first selected element, or null when the selection is null or empty.
	 */
	public Object getSelectedElement() {
		final IStructuredSelection selection = (IStructuredSelection) getSelection();
		// handle a null selection
		if (!(selection == null) && !selection.isEmpty())
			return selection.getFirstElement();
		else
			return null;
	}

	/**
	 * Activation reaches the handler and the viewer only when a handler exists and is not
	 * updating. Otherwise the event is dropped and no editor opens.
	 */
	protected void triggerEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		if ((_cellEditorHandlerG != null) && !_cellEditorHandlerG.isUpdating()) {
			_cellEditorHandlerG.triggerEditorActivationEvent(event);
			super.triggerEditorActivationEvent(event);
		}
	}

	/**
	 * While the handler is updating, refresh is skipped entirely. Otherwise the editor state is
	 * saved, the tree refreshed and the state restored, all under the handler's lock.
	 */
	public void refresh() {
		if (_cellEditorHandlerG != null) {
			if (!_cellEditorHandlerG.isUpdating()) {
				synchronized (_cellEditorHandlerG) {
					_cellEditorHandlerG.saveCellEditorState();
					super.refresh();
					_cellEditorHandlerG.restoreCellEditorState();
				}
			}
		} else {
			super.refresh();
		}
	}

	public PDPCellEditorHandlerGLine getCellEditorHandlerGLine() {
		return _cellEditorHandlerG;
	}

	protected void initCellEditorHandler() {
		// Built from this viewer and its column names. initViewer creates it before setting the
		// input.
		_cellEditorHandlerG = new PDPCellEditorHandlerGLine(this, getColumnsNames());
	}

	/**
	 * Editor state is saved and restored only when the same input is set again. A new input, or an
	 * update in progress, passes straight to the superclass, unlike refresh, which skips during
	 * updates.
	 */
	public void inputChanged(final Object input, final Object oldInput) {
		if ((_cellEditorHandlerG != null) && (input == oldInput)) {
			if (!_cellEditorHandlerG.isUpdating()) {
				synchronized (_cellEditorHandlerG) {
					_cellEditorHandlerG.saveCellEditorState();
					super.inputChanged(input, oldInput);
					_cellEditorHandlerG.restoreCellEditorState();
				}
			} else {
				super.inputChanged(input, oldInput);
			}
		} else {
			super.inputChanged(input, oldInput);
		}
	}

}
