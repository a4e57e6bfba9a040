package app.net;

import java.io.IOException;
import java.io.OutputStream;

// Converts bytes to lowercase hexadecimal characters and back.
public final class HexCodec
{
    private static final String DIGITS = "0123456789abcdef";

    // Write two hex characters per byte; returns the number of characters written.
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException
    {
        for (int i = off; i < off + length; i++)
        {
            int v = data[i] & 0xff;
            out.write(DIGITS.charAt(v >> 4));
            out.write(DIGITS.charAt(v & 0xf));
        }

        return length * 2;
    }

    // Read pairs of hex characters, skipping whitespace; returns the number of bytes written.
    public int decode(String data, OutputStream out) throws IOException
    {
        int count = 0;
        int high = -1;

        for (int i = 0; i < data.length(); i++)
        {
            char c = data.charAt(i);
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
            {
                continue;
            }

            int v = Character.digit(c, 16);
            if (v < 0)
            {
                throw new IOException("invalid hex character: " + c);
            }

            if (high < 0)
            {
                high = v;
            }
            else
            {
                out.write((high << 4) | v);
                high = -1;
                count++;
            }
        }

        if (high >= 0)
        {
            throw new IOException("odd number of hex characters");
        }

        return count;
    }
}
