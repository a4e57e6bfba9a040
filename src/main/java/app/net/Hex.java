/*
 * Wraps a shared HexCodec in static helpers that collect its output in a ByteArrayOutputStream and
 * return the bytes, rethrowing any IOException as a RuntimeException.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Hex
{
    /**
     * One instance serves both encode and decode.
     */
    private static final HexCodec codec = new HexCodec();

    public static byte[] encode(byte[] data)
    {
        // A null array fails here on data.length with a NullPointerException.
        return encodeRange(data, 0, data.length);
    }

    private static byte[] encodeRange(byte[] data, int offset, int length)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try
        {
            codec.encode(data, 0, length, baos);
        }
        catch (IOException ioe)
        {
            // This won't happen since output goes to a ByteArrayOutputStream.
            throw new RuntimeException("exception encoding Hex string: " + ioe);
        }

        return baos.toByteArray();
    }

    public static byte[] decode(String data)
    {
        // Decoded bytes accumulate here and come back as one array once the codec returns.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try
        {
            codec.decode(data, baos);
        }
        catch (IOException ioe)
        {
            // This won't happen since output goes to a ByteArrayOutputStream.
            throw new RuntimeException("exception decoding Hex string: " + ioe);
        }

        return baos.toByteArray();
    }
}
