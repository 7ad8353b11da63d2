/*
 * Callback interface that receives file entries and reports errors and failures separately.
 */
package app.core;

public interface EntryListener {
  public void onError(Exception e);

  public void onFailure(Exception e);

  public void onEntry(FileEntry entry);
}
