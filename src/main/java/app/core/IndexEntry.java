/*
 * Holds a word with a title, an index and a url; the url is taken from the filename argument.
 */
package app.core;

public class IndexEntry {
  String word;
  String url;
  String title;
  int index;

  public IndexEntry(String word, String filename, String title, int index) {
    this.word = word;
    this.url = filename;
    this.title = title;
    this.index = index;
  }
}
