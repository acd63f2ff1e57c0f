// A SAFE package: an XFDU package whose manifest is a SAFE manifest.
package esa.safe;

import esa.xfdu.Xfdu;

import fr.gael.drb.DrbNode;

public class Safe extends Xfdu
{
  /*********************************************************************************/
  public Safe (DrbNode root_node, String manifest_path)
  {
    super (root_node, manifest_path);
  }
}
