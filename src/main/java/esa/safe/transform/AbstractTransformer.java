// Base class of the transformers that the Processor loads and runs.
package esa.safe.transform;

import esa.xfdu.Xfdu;

import java.io.File;
import java.util.Properties;

/**
 * Holds the state a transformer shares with its caller: configuration properties, an optional
 * input archive id and a working directory. Processor sets all three before it calls transform.
 */
public abstract class AbstractTransformer
{
  /**
   * Starts empty, so the home getters return their defaults until setProperties replaces it.
   * setProperties keeps the object it is given, so Processor's System.getProperties () stays live.
   */
  private Properties properties = new Properties ();
  /**
   * Stays null unless set; Processor sets it only when a fourth command-line argument is given.
   */
  private String input_archive_id;
  /**
   * Processor sets this to user.dir; the tests set it to a temporary folder.
   */
  private File working_directory;

  /*********************************************************************************/
  public abstract String getName ();

  /*********************************************************************************/
  public abstract Xfdu transform (File input_archive, String output_directory);

  /*********************************************************************************/
  public Properties getProperties ()
  {
    return properties;
  }

  /*********************************************************************************/
  public void setProperties (Properties properties)
  {
    this.properties = properties;
  }

  /*********************************************************************************/
  public String getInputArchiveId ()
  {
    return input_archive_id;
  }

  /*********************************************************************************/
  public void setInputArchiveId (String input_archive_id)
  {
    this.input_archive_id = input_archive_id;
  }

  /*********************************************************************************/
  public File getWorkingDirectory ()
  {
    return working_directory;
  }

  /*********************************************************************************/
  public void setWorkingDirectory (File working_directory)
  {
    this.working_directory = working_directory;
  }

  /*********************************************************************************/
  public String getXQueryHome ()
  {
    // The default is a relative path; the test points this key at a temporary folder to supply its
    // own query file.
    return properties.getProperty ("esa.safe.xquery.home", "src/main/xquery");
  }

  /*********************************************************************************/
  public String getXsHome ()
  {
    // Like the XQuery home, read from the properties with a relative default when the key is
    // absent.
    return properties.getProperty ("esa.safe.xs.home", "src/main/xs");
  }

  /*********************************************************************************/
  public String getImplementationTitleOf (Class<?> type)
  {
    // Read from the jar manifest of the class's package; null where unknown.
    return type.getPackage ().getImplementationTitle ();
  }

  /*********************************************************************************/
  public String getImplementationVersionOf (Class<?> type)
  {
    // Read from the same package attributes as the title, so it is null where no version is
    // recorded.
    return type.getPackage ().getImplementationVersion ();
  }
}
