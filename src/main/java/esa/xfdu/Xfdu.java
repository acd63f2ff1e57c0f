// An XFDU package: a manifest node and the path it is saved to.
package esa.xfdu;

import fr.gael.drb.DrbNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Xfdu
{
  private final DrbNode manifest_node;
  private final String manifest_path;
  private File working_directory;

  /*********************************************************************************/
  public Xfdu (DrbNode manifest_node, String manifest_path)
  {
    this.manifest_node = manifest_node;
    this.manifest_path = manifest_path;
  }

  /*********************************************************************************/
  public void setWorkingDirectory (File working_directory)
  {
    this.working_directory = working_directory;
  }

  /*********************************************************************************/
  public void save () throws IOException
  {
    // A relative path is placed under the working directory, when one is known.
    File file = new File (manifest_path);
    if (!file.isAbsolute () && working_directory != null)
      file = new File (working_directory, manifest_path);
    Files.writeString (file.toPath (), manifest_node.toString ());
  }
}
