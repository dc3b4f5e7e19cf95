package javax.comm;

/**
 * Stand-in for the Java Communications API's SerialPort: a device file has no line settings, so
 * these do nothing.
 */
public class SerialPort extends CommPort
{
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;
    public static final int FLOWCONTROL_XONXOFF_IN = 4;
    public static final int FLOWCONTROL_XONXOFF_OUT = 8;

    SerialPort(String name)
    {
        super(name);
    }

    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException
    {
    }

    public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException
    {
    }

    public void sendBreak(int millis)
    {
    }
}
