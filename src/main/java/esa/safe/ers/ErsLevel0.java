/*
 * Builds a SAFE package from an ERS low-bit-rate Level 0 archive. It parses a manifest XQuery from
 * the XQuery home and binds its external variables: archive URI, product ID, schema URI, facility
 * properties and implementation title/version strings. It then evaluates the query to get the
 * manifest root node, copies the archive into the output directory as the measurement data file,
 * and saves the resulting Safe. Each failure path logs and returns null instead of throwing.
 */
package esa.safe.ers;

import esa.safe.Safe;
import esa.safe.transform.AbstractTransformer;
import esa.safe.transform.Processor;
import esa.xfdu.Xfdu;

import fr.gael.drb.DrbFactory;
import fr.gael.drb.DrbItem;
import fr.gael.drb.DrbNode;
import fr.gael.drb.DrbSequence;
import fr.gael.drb.query.Environment;
import fr.gael.drb.query.ExternalVariable;
import fr.gael.drb.query.Query;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * ERS LBR Level 0 to SAFE Transformer
 */
public class ErsLevel0 extends AbstractTransformer
{
  private Logger logger = Logger.getLogger (ErsLevel0.class);

  /*********************************************************************************/
  public String getName ()
  {
    return "GAEL ERS Low Bit Rate Level 0 to SAFE Transformer";
  }

  /*********************************************************************************/
  public Xfdu transform (File input_archive, final String output_directory)
  {
    try
    {
      logger.info
        ("Creating SAFE package from " + input_archive.getPath ());
      // The schema path is built by plain string concatenation and then turned into a file URI, so
      // the query receives a URI rather than a platform path.
      String schema_location = getXsHome () + "/esa/ERS/low-bit-rate.xsd";
      String schema_uri =
        new File (schema_location).toURI ().toString ();
      final String query_name  = "level-0-manifest.xql";
      String query_base = getXQueryHome () + "/esa/safe/1.3/ers";
      final String query_location = query_base + "/" + query_name;

      // A null archive ID becomes the empty string, so the input_product_id variable is always
      // bound to a String value.
      String input_product_id = getInputArchiveId ();
      if (input_product_id == null) input_product_id = "";
      logger.debug ("input_product_id (after the if) = " + input_product_id);
      
      /*****************************************************************************/
      /* Prepare the Query Environment ... */
      Environment environment = new Environment ();

      // ... with a valid Base URI (for import/include)
      URI base_uri;
      try
      {
        // The query directory is the base URI so that relative imports and includes inside the
        // XQuery resolve next to the query file.
        base_uri = new File (query_base).toURI ();
      }
      catch (Exception exception)
      {
        logger.error
          ("Cannot determine base URI for XQuery evaluations ("
           + exception.getMessage () + ")");
        return null;
      }
      environment.setBaseURI (base_uri.toString ());

      // ... to locate input products in file system
      logger.info ("Parsing Manifest XQuery's...");
      Query query;
      // The stream is closed as soon as parsing ends. External variables are looked up only after
      // this parse, and each required one that cannot be found aborts the transformation with
      // null.
      try (FileInputStream query_stream = new FileInputStream (query_location))
      {
        query = new Query (query_stream, environment);
      }
      ExternalVariable external_variable = null;

      // ... input product path
      if ((external_variable =
           environment.getExternalVariable ("input_product_path")) == null)
      {
        logger.error
          ("Invalid query environment (no input_product_path external variable)");
        return null;
      }
      // The archive is passed to the query as a file URI string, not as a raw path.
      DrbItem input_product_path_item =
        new fr.gael.drb.value.String (input_archive.toURI ().toString ());
      external_variable.setValue (input_product_path_item);

      // ... input product ID
      if ((external_variable =
           environment.getExternalVariable ("input_product_id")) == null)
      {
        logger.error
          ("Invalid query environment (no input_product_id external variable)");
        return null;
      }
      external_variable.setValue (new fr.gael.drb.value.String (input_product_id));

      // ... input schema URI
      if ((external_variable =
           environment.getExternalVariable ("input_schema_path")) == null)
      {
        logger.error
          ("Invalid query environment (no input_schema_path external variable)");
        return null;
      }
      external_variable.setValue (new fr.gael.drb.value.String (schema_uri));

      // ... facility info
      String facility_name = null;
      // A missing facility property only triggers a warning and falls back to "Undefined", but a
      // missing facility variable in the query is fatal. The same pattern repeats for name, site,
      // country and organisation.
      if ((facility_name = getProperties ().getProperty ("esa.safe.facility.name")) == null)
      {
        logger.warn ("Property esa.safe.facility.name not set.");
        facility_name = "Undefined";
      }
      if ((external_variable = environment.getExternalVariable ("facility_name")) == null)
      {
        logger.error ("Invalid query environment (no facility_name external variable)");
        return null;
      }
      external_variable.setValue (new fr.gael.drb.value.String (facility_name));
      
      String facility_site = null;
      if ((facility_site = getProperties ().getProperty ("esa.safe.facility.site")) == null)
      {
        logger.warn ("Property esa.safe.facility.site not set.");
        facility_site = "Undefined";
      }
      if ((external_variable = environment.getExternalVariable ("facility_site")) == null)
      {
        logger.error ("Invalid query environment (no facility_site external variable)");
        return null;
      }
      external_variable.setValue (new fr.gael.drb.value.String (facility_site));
      
      String facility_country = null;
      if ((facility_country = getProperties ().getProperty ("esa.safe.facility.country")) == null)
      {
        logger.warn ("Property esa.safe.facility.country not set.");
        facility_country = "Undefined";
      }
      if ((external_variable = environment.getExternalVariable ("facility_country")) == null)
      {
        logger.error ("Invalid query environment (no facility_country external variable)");
        return null;
      }
      external_variable.setValue (new fr.gael.drb.value.String (facility_country));
      
      String facility_organisation = null;
      if ((facility_organisation =
           getProperties ().getProperty ("esa.safe.facility.organisation")) == null)
      {
        logger.warn ("Property esa.safe.facility.organisation not set.");
        facility_organisation = "Undefined";
      }
      if ((external_variable =
           environment.getExternalVariable ("facility_organisation")) == null)
      {
        logger.error
          ("Invalid query environment (no facility_organisation external variable)");
        return null;
      }
      external_variable.setValue (new fr.gael.drb.value.String (facility_organisation));
      
      // ... other variables
      for (ExternalVariable variable : environment.getExternalVariables ())
      {
        // ... implementation title/version of the known components
        String implementation_information = null;
        if (variable.getName ().equals ("util:implementationTitle"))
          implementation_information = getImplementationTitleOf (AbstractTransformer.class);
        else if (variable.getName ().equals ("util:implementationVersion"))
          implementation_information = getImplementationVersionOf (AbstractTransformer.class);
        else if (variable.getName ().equals ("util:javaImplementationTitle"))
          implementation_information = getImplementationTitleOf (Safe.class);
        else if (variable.getName ().equals ("util:javaImplementationVersion"))
          implementation_information = getImplementationVersionOf (Safe.class);
        else if (variable.getName ().equals ("ers:implementationTitle"))
          implementation_information = getImplementationTitleOf (ErsLevel0.class);
        else if (variable.getName ().equals ("ers:implementationVersion"))
          implementation_information = getImplementationVersionOf (ErsLevel0.class);

        // ... if implementation information was retrieved
        if (implementation_information != null)
          variable.setValue (new fr.gael.drb.value.String (implementation_information));
      }

      // ... and evaluation (aka manifest generation)
      logger.debug ("Evaluate the query : " + query_location.replaceAll (query_name,""));
      logger.info("input_product_id = " + input_product_id);
      logger.info("input_product_path = " + input_product_path_item);
      // replaceAll removes the query file name and keeps the directory:
      // ".../esa/safe/1.3/ers/level-0-manifest.xql" becomes ".../esa/safe/1.3/ers/". The node
      // opened there is the context the query is evaluated against.
      DrbSequence sequence =
        query.evaluate (DrbFactory.open (query_location.replaceAll (query_name,"")));
      // A null or empty result means no manifest could be built, so nothing is written.
      if (sequence == null || sequence.getLength () == 0)
      {
        logger.error ("The transformation XQuery did not return any result.");
        return null;
      }

      // ... if we have too many results
      if (sequence.getLength () > 1)
      {
        logger.warn ("Inconsistent query result (output sequence length="
                     + sequence.getLength () + ")");
      }

      // ... if we have a valid result
      DrbNode root_node = (DrbNode) sequence.getItem (0);
      // The output directory is joined by plain concatenation, so it must end with a separator:
      // "out/" gives "out/manifest.safe", while "out" would give "outmanifest.safe".
      Safe safe = new Safe (root_node, output_directory + "manifest.safe");

      // create the data file
      File base_directory = getWorkingDirectory ();
      // A relative archive path or output directory is resolved against the working directory.
      // Absolute paths are kept as they are.
      File data_source = resolveAgainst (base_directory, input_archive.getPath ());
      File data_target =
        resolveAgainst (base_directory, output_directory + "measurement.dat");
      logger.debug ("Copying " + data_source.getPath () + " to " + data_target.getPath ());

      // An existing measurement.dat from an earlier run is overwritten instead of causing a
      // failure.
      Files.copy (data_source.toPath (), data_target.toPath (),
                  StandardCopyOption.REPLACE_EXISTING);
      // The working directory is set before save so that the Safe resolves its files the same way
      // the copy above did.
      safe.setWorkingDirectory (getWorkingDirectory ());
      safe.save ();
      return safe;
    }
    catch (Exception exception)
    {
      // Any exception, including I/O and query errors, is logged with its stack trace and falls
      // through to the null return.
      logger.error ("Exception", exception);
    }
    return null;
  }

  /**
   * Returns the path unchanged when it is absolute or no base is given. Otherwise the path is
   * taken relative to the base: with base "/work", "in/a.dat" becomes "/work/in/a.dat", while
   * "/data/a.dat" stays as it is.
   */
  private static File resolveAgainst (File base_directory, String path)
  {
    File file = new File (path);
    if (file.isAbsolute () || base_directory == null) return file;
    return new File (base_directory, path);
  }
}
