package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ResourceChainStream extends InputStream {
  private ArchiveReader archive;
  private Enumeration entries;
  private InputStream in;
  private String path;

  /**
   * animPath is not used. The entries always come from the "/jar" resource archive.
   */
  public ResourceChainStream(String animPath) throws IOException {
    ResourcePath resource = new ResourcePath("/jar");
    archive = new ArchiveReader(resource);
    entries = archive.entries();
    advance();
  }

  public int read() throws IOException {
    if(path != null) {
      // Bytes from the current entry come first. When it runs out, reading moves on to the next
      // entry, past any empty ones.
      int k = in.read(); // Read a byte from the current entry.
      if(k > -1) return k;

      advance(); // Continue with the next entry.
      if(path != null) return read();
    }

    return -1;
  }

  private void advance() throws IOException {
    if(entries.hasMoreElements()) {
      path = entries.nextElement().toString();
      if(in != null) in.close();
      in = archive.openStream(path);
      // An entry reporting no available bytes is opened again as a class resource with the same
      // path, from the root as archive paths are. With no such resource the entry stays empty.
      if(in.available() == 0) {
        InputStream resource = getClass().getResourceAsStream("/" + path);
        if(resource != null) in = resource;
      }
    }
    else {
      // A null path marks the end, after which read returns -1.
      path = null; // No more entries
    }
  }

  public void close() throws IOException {
    if(in != null) in.close();
  }
}
