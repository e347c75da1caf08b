// Stand-in for the maker's utility plug-in (not served by any registry): writes CSV rows.
package com.ibm.pdp.util.csv;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Writes rows of cells as CSV: {@link #addCell(String)} for each cell but the last of a row,
 * {@link #addLastCell(String)} for the last, then {@link #endOfRow()}. A cell holding the
 * separator, the quote, a line break or leading or trailing blanks is written between quotes,
 * with its quotes doubled. An I/O error is thrown as an {@link UncheckedIOException}.
 */
public class CsvWriter {

  private final Writer _writer;
  private final char _separator;
  private final char _quote;
  private final String _endOfLine;

  public CsvWriter(Writer writer, char separator, char quote, String endOfLine) {
    _writer = writer;
    _separator = separator;
    _quote = quote;
    _endOfLine = endOfLine == null ? System.lineSeparator() : endOfLine;
  }

  /** Writes a cell followed by the separator (null: an empty cell). */
  public void addCell(String value) {
    write(escape(value));
    write(String.valueOf(_separator));
  }

  /** Writes the last cell of a row, with no separator after it (null: an empty cell). */
  public void addLastCell(String value) {
    write(escape(value));
  }

  /** Ends the current row. */
  public void endOfRow() {
    write(_endOfLine);
  }

  /** Flushes and closes the underlying writer. */
  public void close() {
    try {
      _writer.flush();
      _writer.close();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private String escape(String value) {
    if (value == null || value.isEmpty()) {
      return ""; //$NON-NLS-1$
    }
    boolean quoted = value.indexOf(_separator) >= 0 || value.indexOf(_quote) >= 0
        || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0
        || Character.isWhitespace(value.charAt(0)) || Character.isWhitespace(value.charAt(value.length() - 1));
    if (!quoted) {
      return value;
    }
    StringBuilder cell = new StringBuilder(value.length() + 2).append(_quote);
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == _quote) {
        cell.append(_quote);
      }
      cell.append(c);
    }
    return cell.append(_quote).toString();
  }

  private void write(String text) {
    try {
      _writer.write(text);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
