package com.ibm.pdp.mdl.pacbase.lal.util;

import java.util.ArrayList;

/**
 * One line of the "length, address, level" view of a data structure: the structure itself (the
 * top line), a group, a redefinition, a called segment, a data element or a filler.
 * <p>
 * Lengths are those of one occurrence of the line; addresses are positions counted from 1 at the
 * start of the top line. A group's length is the sum of its children's lengths, each times its
 * occurs; a redefinition's length is the longest of its alternatives, which all start at its
 * address.
 */
public class PacbaseLalDescription {

  /** Kinds of lines. */
  public static final int STRUCTURE = 0;

  public static final int GROUP = 1;

  public static final int REDEFINES = 2;

  public static final int SEGMENT_CALL = 3;

  public static final int DATA_ELEMENT = 4;

  public static final int FILLER = 5;

  private final int _kind;

  private PacbaseLalDescription _parent;

  private final ArrayList<PacbaseLalDescription> _children = new ArrayList<PacbaseLalDescription>();

  private String _name = "";

  private String _label = "";

  private String _relLabel = "";

  private String _sortKey = "";

  private String _usage = "";

  private String _internalFormat = "";

  private String _inputFormat = "";

  private String _outputFormat = "";

  /** The maximum cardinality of the line: 0 or 1 for a single line, -1 for an unbounded one. */
  private int _occurs = 1;

  private boolean _largeObject;

  private int _internalLength;

  private int _inputLength;

  private int _outputLength;

  private int _internalAddress = 1;

  private int _inputAddress = 1;

  private int _outputAddress = 1;

  private int _nbElementaryFields;

  private int _nbDataElements;

  private int _nbSegmentCalls;

  public PacbaseLalDescription(int kind) {
    _kind = kind;
  }

  /** Adds a line under this one. */
  public void addChild(PacbaseLalDescription child) {
    child._parent = this;
    _children.add(child);
  }

  public PacbaseLalDescription getParent() {
    return _parent;
  }

  /** The lines directly under this one. */
  public ArrayList<PacbaseLalDescription> getChildren() {
    return _children;
  }

  /**
   * The lines to show from this one: with withSelf, a list holding this line alone (the rows then
   * start with the structure's own line, its children following it), else its children.
   */
  public ArrayList<PacbaseLalDescription> getChildren(boolean withSelf) {
    if (withSelf) {
      ArrayList<PacbaseLalDescription> self = new ArrayList<PacbaseLalDescription>();
      self.add(this);
      return self;
    }
    return _children;
  }

  /** The depth of the line: 1 for the top line, 2 for its children, and so on. */
  public int getLevel() {
    return _parent == null ? 1 : _parent.getLevel() + 1;
  }

  /** The level on two digits, as in a COBOL description: "01", "02", ... */
  public String getLevelDisplay() {
    int level = getLevel();
    return level < 10 ? "0" + level : String.valueOf(level);
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = nonNull(name);
  }

  public String getLabel() {
    return _label;
  }

  public void setLabel(String label) {
    _label = nonNull(label);
  }

  /** The relational label of the data element (its D line of type R). */
  public String getRelLabel() {
    return _relLabel;
  }

  public void setRelLabel(String relLabel) {
    _relLabel = nonNull(relLabel);
  }

  public String getSortKey() {
    return _sortKey;
  }

  public void setSortKey(String sortKey) {
    _sortKey = nonNull(sortKey);
  }

  /** The one-character usage code of a data element or a filler, "" for a group. */
  public String getUsage() {
    return _usage;
  }

  public void setUsage(String usage) {
    _usage = nonNull(usage);
  }

  /** The internal format, "" (this very constant) when the line has none. */
  public String getInternalFormat() {
    return _internalFormat;
  }

  public void setInternalFormat(String format) {
    _internalFormat = nonNull(format);
  }

  public String getInputFormat() {
    return _inputFormat;
  }

  public void setInputFormat(String format) {
    _inputFormat = nonNull(format);
  }

  public String getOutputFormat() {
    return _outputFormat;
  }

  public void setOutputFormat(String format) {
    _outputFormat = nonNull(format);
  }

  /** The maximum cardinality: 0 or 1 for a line that does not repeat, -1 for an unbounded one. */
  public int getOccurs() {
    return _occurs;
  }

  public void setOccurs(int occurs) {
    _occurs = occurs;
  }

  /** The number of times the line is counted in its parent: 1 for 0, 1 and unbounded. */
  public int getOccursFactor() {
    return _occurs > 1 ? _occurs : 1;
  }

  /** The occurs to show: blank for a line that does not repeat, "n" for an unbounded one. */
  public String getOccursDisplay() {
    if (_occurs == -1) {
      return "n";
    }
    return _occurs > 1 ? String.valueOf(_occurs) : "";
  }

  /** A data element of type L (large object), kept out of the record. */
  public boolean isLargeObject() {
    return _largeObject;
  }

  public void setLargeObject(boolean largeObject) {
    _largeObject = largeObject;
  }

  public int getInternalLength() {
    return _internalLength;
  }

  public void setInternalLength(int length) {
    _internalLength = length;
  }

  public int getInputLength() {
    return _inputLength;
  }

  public void setInputLength(int length) {
    _inputLength = length;
  }

  public int getOutputLength() {
    return _outputLength;
  }

  public void setOutputLength(int length) {
    _outputLength = length;
  }

  public int getInternalAddress() {
    return _internalAddress;
  }

  public int getInputAddress() {
    return _inputAddress;
  }

  public int getOutputAddress() {
    return _outputAddress;
  }

  /**
   * Computes the lengths of the groups from their lines, then the addresses of every line from
   * this one's, and the counts of the whole tree.
   */
  public void calculateNumbers() {
    computeLengths();
    computeAddresses(_internalAddress, _inputAddress, _outputAddress);
    computeCounts();
  }

  /** Lengths of groups, bottom up. Lines without children keep the lengths of their formats. */
  private void computeLengths() {
    if (_children.isEmpty()) {
      return;
    }
    int internal = 0;
    int input = 0;
    int output = 0;
    for (PacbaseLalDescription child : _children) {
      child.computeLengths();
      int factor = child.getOccursFactor();
      // A large object is not stored in the record nor entered in place: only its output counts.
      int childInternal = child.isLargeObject() ? 0 : child.getInternalLength() * factor;
      int childInput = child.isLargeObject() ? 0 : child.getInputLength() * factor;
      if (_kind == REDEFINES) {
        internal = Math.max(internal, childInternal);
        input = Math.max(input, childInput);
        output = Math.max(output, child.getOutputLength() * factor);
      } else {
        internal += childInternal;
        input += childInput;
        output += child.getOutputLength() * factor;
      }
    }
    _internalLength = internal;
    _inputLength = input;
    _outputLength = output;
  }

  /**
   * Addresses, top down: a line starts at the given positions, its first child at the same
   * positions and each next child after the previous one's occurrences, except under a
   * redefinition where every alternative starts at the redefinition's address. A large object
   * takes no internal nor input room.
   */
  private void computeAddresses(int internal, int input, int output) {
    _internalAddress = internal;
    _inputAddress = input;
    _outputAddress = output;
    int nextInternal = internal;
    int nextInput = input;
    int nextOutput = output;
    for (PacbaseLalDescription child : _children) {
      if (_kind == REDEFINES) {
        child.computeAddresses(internal, input, output);
      } else {
        child.computeAddresses(nextInternal, nextInput, nextOutput);
        int factor = child.getOccursFactor();
        if (!child.isLargeObject()) {
          nextInternal += child.getInternalLength() * factor;
          nextInput += child.getInputLength() * factor;
        }
        nextOutput += child.getOutputLength() * factor;
      }
    }
  }

  /**
   * Counts: the data elements (lines calling one), the elementary fields (data elements and
   * fillers, each times the occurs of itself and its groups), the called segments.
   */
  private void computeCounts() {
    _nbDataElements = 0;
    _nbElementaryFields = 0;
    _nbSegmentCalls = 0;
    if (_kind == DATA_ELEMENT) {
      _nbDataElements = 1;
    }
    if (_kind == SEGMENT_CALL) {
      _nbSegmentCalls = 1;
    }
    if (_children.isEmpty() && (_kind == DATA_ELEMENT || _kind == FILLER)) {
      _nbElementaryFields = 1;
    }
    for (PacbaseLalDescription child : _children) {
      child.computeCounts();
      _nbDataElements += child._nbDataElements;
      _nbSegmentCalls += child._nbSegmentCalls;
      _nbElementaryFields += child._nbElementaryFields * child.getOccursFactor();
    }
  }

  public int getNbElementaryFields() {
    return _nbElementaryFields;
  }

  public int getNbDataElements() {
    return _nbDataElements;
  }

  public int getNbSegmentCalls() {
    return _nbSegmentCalls;
  }

  /** The internal length of the whole line, its occurs included. */
  public String getTotalInternalLength() {
    return String.valueOf(_internalLength * getOccursFactor());
  }

  public String getTotalInputLength() {
    return String.valueOf(_inputLength * getOccursFactor());
  }

  public String getTotalOutputLength() {
    return String.valueOf(_outputLength * getOccursFactor());
  }

  private static String nonNull(String s) {
    // The empty constant itself, so that callers comparing with "" by identity see it.
    return s == null || s.length() == 0 ? "" : s;
  }
}
