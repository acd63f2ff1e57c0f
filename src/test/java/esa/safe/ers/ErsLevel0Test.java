// Tests of the ERS Level 0 to SAFE transformation, run as the Processor sets it up.
package esa.safe.ers;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test runs ErsLevel0 inside a fresh temporary folder, which also serves as the working
 * directory. The relative output path "out/" is resolved against it.
 */
public class ErsLevel0Test
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder ();

  /*********************************************************************************/
  private ErsLevel0 transformer (Properties properties)
  {
    ErsLevel0 transformer = new ErsLevel0 ();
    transformer.setProperties (properties);
    transformer.setInputArchiveId ("E1_LBR_0001");
    transformer.setWorkingDirectory (folder.getRoot ());
    return transformer;
  }

  /*********************************************************************************/
  @Test
  public void transformWritesManifestAndData () throws Exception
  {
    // The value 255 checks that the measurement copy is byte-exact rather than passed through
    // text.
    byte[] bytes = { 0, 1, 2, (byte) 255 };
    File product = folder.newFile ("product.dat");
    Files.write (product.toPath (), bytes);
    // The output folder is created beforehand; results are read back from out/ under the folder
    // root.
    folder.newFolder ("out");
    Properties properties = new Properties ();
    properties.setProperty ("esa.safe.facility.name", "Kiruna");
    properties.setProperty ("esa.safe.facility.site", "Salmijarvi");
    properties.setProperty ("esa.safe.facility.country", "Sweden");

    assertNotNull (transformer (properties).transform (product, "out/"));
    String manifest =
      Files.readString (new File (folder.getRoot (), "out/manifest.safe").toPath ());
    // The archive id should appear as textInfo and the three facility properties as attributes.
    // The unset organisation should appear as "Undefined", alongside the schema reference and the
    // input product's file URI.
    for (String expected : new String[] { "textInfo=\"E1_LBR_0001\"", "name=\"Kiruna\"",
           "site=\"Salmijarvi\"", "country=\"Sweden\"", "organisation=\"Undefined\"",
           "low-bit-rate.xsd\"", product.toURI ().toString () })
      assertTrue (expected, manifest.contains (expected));
    // The product must also be copied unchanged into the package as measurement.dat.
    assertArrayEquals
      (bytes, Files.readAllBytes (new File (folder.getRoot (), "out/measurement.dat").toPath ()));
  }

  /*********************************************************************************/
  @Test
  public void transformFailsWithoutArchiveOrQueryVariable () throws Exception
  {
    folder.newFolder ("out");
    // First case: an input archive that does not exist must make transform return null.
    assertNull (transformer (new Properties ()).transform (new File ("absent.dat"), "out/"));

    // Second case: a replacement query at esa/safe/1.3/ers declares only $input_product_path. The
    // test expects null when the query lacks a variable the transformer needs.
    File query_folder = folder.newFolder ("esa", "safe", "1.3", "ers");
    Files.writeString (new File (query_folder, "level-0-manifest.xql").toPath (),
                       "declare variable $input_product_path external; <a/>");
    Properties properties = new Properties ();
    // This points the query home at the temporary folder, so the file written above is used
    // instead of the default.
    properties.setProperty ("esa.safe.xquery.home", folder.getRoot ().getPath ());
    File product = folder.newFile ("product.dat");
    assertNull (transformer (properties).transform (product, "out/"));
  }
}
