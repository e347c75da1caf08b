package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacDLine;

/**
 * The choices of the description (D) lines of a data element: the line types and, for each type,
 * the values of the "more" column, each with its tooltip; the combo items are the codes stored in
 * the lines. Line types: blank for a comment, C column label, L line label, R relational label
 * (the three hold an 18-character label), G graphic presentation (its description is one of the
 * {@link #getGraphicsControl() graphic controls}), I input, O output, Y SQL type.
 */
public class PacDLineTypeAndMoreValues {

  /** Selector of the line type column. */
  public static final int TYPE = 1;

  private static final PacDLineTypeAndMoreValues INSTANCE = new PacDLineTypeAndMoreValues();

  private static final String[] TYPES = {" ", "C", "G", "I", "L", "O", "R", "Y"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

  private static final String[] TYPE_TOOLTIPS = {"Comment", "Column label", "Graphic presentation", "Input", "Line label", "Output", "Relational label", "SQL type"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

  /** No further qualification is known for any type: the "more" column stays blank. */
  private static final String[] MORE_VALUES = {" "}; //$NON-NLS-1$

  private static final String[] MORE_TOOLTIPS = {"None"}; //$NON-NLS-1$

  /** The graphic controls a G line may name. */
  private static final String[] GRAPHICS = {"ENTRY FIELD", "CHECK BOX", "RADIO BUTTON", "COMBO BOX", "LIST BOX", "SPIN BUTTON"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

  private PacDLineTypeAndMoreValues() {
  }

  public static PacDLineTypeAndMoreValues getInstance() {
    return INSTANCE;
  }

  /** The line type codes. */
  public String[] getDLineTypeValues() {
    return TYPES.clone();
  }

  public String[] getDLineTypeValuesItems() {
    return TYPES.clone();
  }

  public String[] getDLineTypeValuesTooltips() {
    return TYPE_TOOLTIPS.clone();
  }

  public String[] getDLineMoreForITypeItems() {
    return MORE_VALUES.clone();
  }

  public String[] getDLineMoreForITypeTooltips() {
    return MORE_TOOLTIPS.clone();
  }

  public String[] getDLineMoreForOTypeItems() {
    return MORE_VALUES.clone();
  }

  public String[] getDLineMoreForOTypeTooltips() {
    return MORE_TOOLTIPS.clone();
  }

  /** The "more" codes of the other line types. */
  public String[] getDLineMoreForOther() {
    return MORE_VALUES.clone();
  }

  public String[] getDLineMoreForOtherItems() {
    return MORE_VALUES.clone();
  }

  public String[] getDLineMoreForOtherTooltips() {
    return MORE_TOOLTIPS.clone();
  }

  /** The "more" codes for a line of that type. */
  private String[] getMoreItems(String type) {
    if ("I".equals(type)) { //$NON-NLS-1$
      return getDLineMoreForITypeItems();
    }
    if ("O".equals(type)) { //$NON-NLS-1$
      return getDLineMoreForOTypeItems();
    }
    return getDLineMoreForOtherItems();
  }

  /**
   * The combo item showing a stored value of the type column (selector 1) or of the "more" column
   * (selector 2, among the values of the line's type); the blank item for a value that is empty
   * or not among them.
   */
  public String getItemForValue(int selector, String value, PacDLine line) {
    String[] items = selector == TYPE ? TYPES : getMoreItems(line == null ? null : line.getLineType());
    String code = value == null || value.length() == 0 ? " " : value; //$NON-NLS-1$
    for (String item : items) {
      if (item.equalsIgnoreCase(code)) {
        return item;
      }
    }
    return items[0];
  }

  /** The value to store for a chosen combo item; blank for an empty or unknown item. */
  public String getValueForItem(int selector, String item, PacDLine line) {
    return getItemForValue(selector, item, line);
  }

  /** The graphic controls, the values of a G line's description. */
  public static String[] getGraphicsControl() {
    return GRAPHICS.clone();
  }

  /** The index of the graphic control a description names (case-insensitive), else 0. */
  public static int getGraphicsForValue(String description) {
    if (description != null) {
      for (int i = 0; i < GRAPHICS.length; i++) {
        if (GRAPHICS[i].equalsIgnoreCase(description.trim())) {
          return i;
        }
      }
    }
    return 0;
  }
}
