/*
 * Value holder for one file's path, name, type, description, label and integer size. The
 * constructor sets every field and the getters only read them, so an entry never changes after
 * construction.
 */
package app.core;

public class FileEntry {
  private String path;
  private String name;
  private String type;
  private String description;
  private String label;
  private int size;

  /**
   * Arguments are stored as given, with no null or range checks.
   */
  public FileEntry(String path, String name, String type,
          String description, String label, int size) {
    this.path = path;
    this.name = name;
    this.type = type;
    this.description = description;
    this.label = label;
    this.size = size;
  }

  public String getPath() {
    return path;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getDescription() {
    return description;
  }

  public String getLabel() {
    return label;
  }

  public int getSize() {
    return size;
  }
}
