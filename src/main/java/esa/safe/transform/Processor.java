// The start: loads the named transformer and runs it on an input archive.
package esa.safe.transform;

import esa.xfdu.Xfdu;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class Processor
{
  private static Logger logger = Logger.getLogger (Processor.class);

  /*********************************************************************************/
  public static void main (String[] args) throws Exception
  {
    // Adds a console appender to the root logger so that the usage, info and error messages below
    // are printed.
    BasicConfigurator.configure ();
    // The transformer class, input archive and output directory are required; the input archive id
    // is optional.
    if (args.length < 3)
    {
      logger.error ("Usage: <transformer class> <input archive> <output directory>"
                    + " [input archive id]");
      System.exit (1);
    }
    // The named class needs a no-argument constructor and must extend AbstractTransformer, or
    // reflection or the cast throws.
    AbstractTransformer transformer = (AbstractTransformer)
      Class.forName (args[0]).getDeclaredConstructor ().newInstance ();
    // -D options on the command line therefore reach the transformer, for example
    // esa.safe.xquery.home.
    transformer.setProperties (System.getProperties ());
    if (args.length > 3) transformer.setInputArchiveId (args[3]);
    transformer.setWorkingDirectory (new File (System.getProperty ("user.dir")));

    logger.info ("Running " + transformer.getName ());
    Xfdu xfdu = transformer.transform (new File (args[1]), args[2]);
    // A null result counts as failure and exits with status 1, as a usage error does.
    if (xfdu == null)
    {
      logger.error ("No package was written.");
      System.exit (1);
    }
    logger.info ("Package written to " + args[2]);
  }
}
