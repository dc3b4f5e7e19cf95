package javax.comm;

/** Stand-in for the Java Communications API's UnsupportedCommOperationException. */
public class UnsupportedCommOperationException extends Exception
{
}
