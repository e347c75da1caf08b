package com.ibm.pdp.mdl.pacbase.converter;

/**
 * Parses a data element format written as a COBOL picture (X(10), 9(5)V99, S9(7), ZZ9.99-, ...),
 * possibly followed by a usage clause (S9(7) COMP-3), or as one of the date/time codes (D, DS, I, IS, M, MS, C, E, G, S, T, TS), and tells its class
 * and its length for a given usage.
 * <p>
 * A repetition factor "c(n)" stands for n times c. Letters are case-insensitive. A picture that
 * holds characters outside the picture alphabet, an unbalanced or empty repetition, or a
 * repetition on S or V is invalid: every class test then answers false and the lengths are 0.
 */
public class PacPictureParser {

  /** Date codes: day first, ISO (year first), month first, each with the century variant. */
  private static final String[] DATE_CODES = {"D", "DS", "I", "IS", "M", "MS", "C", "E", "G", "S"};

  /** The time code and the timestamp code. */
  public static final String TIME = "T";
  public static final String TIMESTAMP = "TS";

  private final String _format;

  /** The picture part of the format (the format less its usage clause). */
  private final String _picture;

  /** The usage code of a usage clause written after the picture, or 0 when there is none. */
  private char _clauseUsage;

  private final StringBuilder _expanded = new StringBuilder();

  private boolean _valid;

  private boolean _signed;

  private int _integerDigits;

  private int _decimalDigits;

  private int _alphabetic;

  private int _alphanumeric;

  private int _national;

  private int _dbcs;

  private int _edit;

  /** Positions that an edited picture prints: digits, letters and editing characters. */
  private int _displayPositions;

  public PacPictureParser(String format) {
    _format = format == null ? "" : format.trim().toUpperCase();
    int blank = _format.indexOf(' ');
    _picture = blank < 0 ? _format : _format.substring(0, blank);
    parse(blank < 0 ? null : _format.substring(blank + 1).trim());
  }

  /**
   * The usage code of a COBOL usage clause: COMP or COMPUTATIONAL C, COMP-1 to COMP-5 1 to 5,
   * PACKED-DECIMAL 3, BINARY B, DISPLAY D, NATIONAL N; 0 for another text.
   */
  static char getClauseUsage(String clause) {
    String c = clause.startsWith("USAGE ") ? clause.substring(6).trim() : clause; //$NON-NLS-1$
    if (c.startsWith("IS ")) { //$NON-NLS-1$
      c = c.substring(3).trim();
    }
    c = c.replace("COMPUTATIONAL", "COMP"); //$NON-NLS-1$ //$NON-NLS-2$
    switch (c) {
      case "COMP": //$NON-NLS-1$
        return 'C';
      case "COMP-1": case "COMP-2": case "COMP-3": case "COMP-4": case "COMP-5": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        return c.charAt(5);
      case "PACKED-DECIMAL": //$NON-NLS-1$
        return '3';
      case "BINARY": //$NON-NLS-1$
        return 'B';
      case "DISPLAY": //$NON-NLS-1$
        return 'D';
      case "NATIONAL": //$NON-NLS-1$
        return 'N';
      default:
        return 0;
    }
  }

  private void parse(String clause) {
    if (_format.length() == 0 || isDate()) {
      _valid = _format.length() > 0;
      return;
    }
    _valid = true;
    if (clause != null) {
      _clauseUsage = getClauseUsage(clause);
      if (_clauseUsage == 0) {
        _valid = false;
        return;
      }
    }
    boolean afterV = false;
    int i = 0;
    int n = _picture.length();
    while (i < n && _valid) {
      char c = _picture.charAt(i);
      int count = 1;
      int next = i + 1;
      // CR and DB are two-character editing symbols.
      if ((c == 'C' && next < n && _picture.charAt(next) == 'R') || (c == 'D' && next < n && _picture.charAt(next) == 'B')) {
        _edit += 2;
        _displayPositions += 2;
        _expanded.append(c).append(_picture.charAt(next));
        i = next + 1;
        continue;
      }
      if (next < n && _picture.charAt(next) == '(') {
        int close = _picture.indexOf(')', next);
        if (close < 0 || close == next + 1) {
          _valid = false;
          break;
        }
        try {
          count = Integer.parseInt(_picture.substring(next + 1, close));
        } catch (NumberFormatException e) {
          _valid = false;
          break;
        }
        if (count <= 0 || c == 'S' || c == 'V') {
          _valid = false;
          break;
        }
        next = close + 1;
      }
      // In a floating string (++, --, $$) the first symbol is the sign or currency position and
      // each next one stands for a digit.
      int floating = 0;
      char previous = _expanded.length() == 0 ? ' ' : _expanded.charAt(_expanded.length() - 1);
      for (int k = 0; k < count; k++) {
        if (previous == c) {
          floating++;
        }
        previous = c;
        _expanded.append(c);
      }
      switch (c) {
        case '9':
          if (afterV) {
            _decimalDigits += count;
          } else {
            _integerDigits += count;
          }
          _displayPositions += count;
          break;
        case 'S':
          // The sign is carried by the last digit (no SIGN SEPARATE) and must come first.
          if (i != 0 || _signed) {
            _valid = false;
          }
          _signed = true;
          break;
        case 'V':
          if (afterV) {
            _valid = false;
          }
          afterV = true;
          break;
        case 'P':
          // Scaling positions take no room.
          break;
        case 'A':
          _alphabetic += count;
          _displayPositions += count;
          break;
        case 'X':
          _alphanumeric += count;
          _displayPositions += count;
          break;
        case 'N':
          _national += count;
          _displayPositions += count;
          break;
        case 'G':
          _dbcs += count;
          _displayPositions += count;
          break;
        case 'Z': case '*':
          // Zero suppression stands for digits too.
          if (afterV) {
            _decimalDigits += count;
          } else {
            _integerDigits += count;
          }
          _edit += count;
          _displayPositions += count;
          break;
        case '+': case '-': case '$':
          if (afterV) {
            _decimalDigits += floating;
          } else {
            _integerDigits += floating;
          }
          _edit += count;
          _displayPositions += count;
          break;
        case '.':
          // The decimal point of an edited picture.
          if (afterV) {
            _valid = false;
          }
          afterV = true;
          _edit += count;
          _displayPositions += count;
          break;
        case ',': case 'B': case '0': case '/':
          _edit += count;
          _displayPositions += count;
          break;
        default:
          _valid = false;
      }
      i = next;
    }
    if (_valid && _integerDigits + _decimalDigits + _alphabetic + _alphanumeric + _national + _dbcs == 0) {
      _valid = false;
    }
  }

  /** The format as given, trimmed and upper-cased. */
  public String getFormat() {
    return _format;
  }

  /** The picture with its repetitions written out, e.g. 9(3)V99 gives 999V99. */
  public String getExpandedPicture() {
    return _expanded.toString();
  }

  /** The usage code of the usage clause written after the picture (e.g. 3 for COMP-3), or 0. */
  public char getUsage() {
    return _clauseUsage;
  }

  /** A well-formed picture, possibly followed by a usage clause, or a date/time code. */
  public boolean isValid() {
    return _valid;
  }

  /** Only letters (A), possibly with insertion blanks. */
  public boolean isAlphabetic() {
    return _valid && !isDate() && _alphabetic > 0 && _alphanumeric + _national + _dbcs == 0 && _integerDigits + _decimalDigits == 0;
  }

  /** Any X, or letters mixed with digits, or national or DBCS characters. */
  public boolean isAlphanumeric() {
    return _valid && !isDate() && (_alphanumeric + _national + _dbcs > 0 || (_alphabetic > 0 && _integerDigits + _decimalDigits > 0));
  }

  /** Digits only, with an optional sign, implied decimal point, scaling or numeric editing. */
  public boolean isNumeric() {
    return _valid && !isDate() && _integerDigits + _decimalDigits > 0 && _alphabetic + _alphanumeric + _national + _dbcs == 0;
  }

  /** A numeric picture with editing characters (Z, *, +, -, CR, DB, $, '.', ',', B, 0, /). */
  public boolean isNumericEdited() {
    return isNumeric() && _edit > 0;
  }

  /** One of the date codes, the time code T or the timestamp code TS. */
  public boolean isDate() {
    if (TIME.equals(_format) || TIMESTAMP.equals(_format)) {
      return true;
    }
    for (String code : DATE_CODES) {
      if (code.equals(_format)) {
        return true;
      }
    }
    // A date code may also carry the century separator variant, e.g. "DSC".
    return _format.length() == 3 && _format.endsWith("SC") && "DIM".indexOf(_format.charAt(0)) >= 0;
  }

  public boolean isTimestamp() {
    return TIMESTAMP.equals(_format);
  }

  public boolean isSigned() {
    return _signed;
  }

  /** Digit positions before the decimal point (9, and the digit-replacing editing symbols). */
  public int getIntegerDigits() {
    return _integerDigits;
  }

  public int getDecimalDigits() {
    return _decimalDigits;
  }

  public int getDigits() {
    return _integerDigits + _decimalDigits;
  }

  /**
   * The number of characters of the picture, as stored in DISPLAY usage: the sign and the
   * implied decimal point take no room, national and DBCS characters count one each here (see
   * {@link #getLength(char)} for bytes). A date code gives its external length.
   */
  public int getLength() {
    if (!_valid) {
      return 0;
    }
    if (isDate()) {
      return getDateLength(_format, false);
    }
    return _displayPositions;
  }

  /**
   * The number of bytes the format takes with the given usage code (the second character of the
   * usage literal): D display, 3 or P packed decimal, C, 4, B or 5 binary, 1 and 2 floating point,
   * N national (2 bytes a character), G DBCS (2 bytes a character). Another code is read as
   * display. A usage clause written in the format wins over the given usage. A date code gives its
   * internal (stored) length.
   */
  public int getLength(char usage) {
    if (!_valid) {
      return 0;
    }
    if (_clauseUsage != 0) {
      usage = _clauseUsage;
    }
    if (isDate()) {
      return getDateLength(_format, true);
    }
    switch (Character.toUpperCase(usage)) {
      case '1':
        return 4;
      case '2':
        return 8;
      case '3': case 'P':
        if (isNumeric() && !isNumericEdited()) {
          return getDigits() / 2 + 1;
        }
        return _displayPositions;
      case 'C': case '4': case 'B': case '5':
        if (isNumeric() && !isNumericEdited()) {
          return getBinaryLength(getDigits());
        }
        return _displayPositions;
      case 'N':
      case 'G':
        return 2 * _displayPositions;
      default:
        return _displayPositions + _national + _dbcs;
    }
  }

  /** Bytes of a binary item of that many digits: 2 up to 4 digits, 4 up to 9, 8 beyond. */
  public static int getBinaryLength(int digits) {
    if (digits <= 4) {
      return 2;
    }
    if (digits <= 9) {
      return 4;
    }
    return 8;
  }

  /**
   * Length of a date/time code. Stored: 6 for the 2-digit-year dates and for the time, 8 for the
   * century dates, 26 for the timestamp. Shown: the stored digits plus their separators (8, 10,
   * 8, 26).
   */
  public static int getDateLength(String code, boolean stored) {
    String c = code == null ? "" : code.trim().toUpperCase();
    if (TIMESTAMP.equals(c)) {
      return 26;
    }
    if (TIME.equals(c)) {
      return stored ? 6 : 8;
    }
    boolean century = c.length() > 1 || "EGS".indexOf(c.isEmpty() ? ' ' : c.charAt(0)) >= 0;
    if ("C".equals(c)) {
      // Compressed date: year, month and day without separators.
      return 6;
    }
    if (stored) {
      return century ? 8 : 6;
    }
    return century ? 10 : 8;
  }

  /**
   * Native usages, numeric whatever the picture: the floating-point usages COMP-1 and COMP-2
   * (codes 1 and 2) and the native binary usage COMP-5 (code 5).
   */
  public static boolean IsNativeUsage(char usage) {
    return usage == '1' || usage == '2' || usage == '5';
  }

  /**
   * Usages whose picture counts digits stored in compressed bytes: packed decimal (codes 3 and P)
   * and binary (codes C, 4 and B). They are numeric usages.
   */
  public static boolean IsBytesPictureUsage(char usage) {
    char u = Character.toUpperCase(usage);
    return u == '3' || u == 'P' || u == 'C' || u == '4' || u == 'B';
  }
}
