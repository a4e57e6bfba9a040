/*
 * Decodes a UTF-8 byte array by hand, one sequence at a time. The lead byte sets how many
 * continuation bytes follow and which payload bits it keeps, and each continuation byte adds six
 * bits. The result is checked before it is appended. Code points above 0xffff become a surrogate
 * pair. Malformed, truncated, overlong, surrogate or out-of-range input throws
 * UnsupportedEncodingException, and nothing is substituted.
 */
package app.net;

import java.io.UnsupportedEncodingException;

// Decodes UTF-8 bytes without relying on the device's charset support.
public final class Utf8Decoder
{
    public static String decode(byte[] data) throws UnsupportedEncodingException
    {
        StringBuffer sb = new StringBuffer(data.length);
        int i = 0;

        while (i < data.length)
        {
            int b = data[i++] & 0xff;
            int extra;
            int cp;

            if (b < 0x80)
            {
                sb.append((char) b);
                continue;
            }
            else if (b >= 0xc2 && b < 0xe0)
            {
                // Starting at 0xc2 rejects 0xc0 and 0xc1, which could only encode values below
                // 0x80.
                extra = 1;
                cp = b & 0x1f;
            }
            else if (b >= 0xe0 && b < 0xf0)
            {
                extra = 2;
                cp = b & 0x0f;
            }
            else if (b >= 0xf0 && b < 0xf5)
            {
                extra = 3;
                cp = b & 0x07;
            }
            else
            {
                throw new UnsupportedEncodingException("malformed UTF-8 at byte " + (i - 1));
            }

            // Checked before reading, so a sequence cut off at the end never indexes past the
            // array.
            if (i + extra > data.length)
            {
                throw new UnsupportedEncodingException("truncated UTF-8 sequence");
            }

            for (int k = 0; k < extra; k++)
            {
                int c = data[i++] & 0xff;
                if ((c & 0xc0) != 0x80)
                {
                    throw new UnsupportedEncodingException("malformed UTF-8 at byte " + (i - 1));
                }
                // Example: e2 82 ac gives 0x2, then 0x82, then 0x20ac.
                cp = (cp << 6) | (c & 0x3f);
            }

            // Rejects overlong three- and four-byte forms, values above 0x10ffff and encoded
            // surrogates; two-byte overlong forms never reach this point because of the lead byte
            // range.
            if ((extra == 2 && cp < 0x800) || (extra == 3 && (cp < 0x10000 || cp > 0x10ffff))
                    || (cp >= 0xd800 && cp <= 0xdfff))
            {
                throw new UnsupportedEncodingException("invalid UTF-8 code point");
            }

            if (cp >= 0x10000)
            {
                // Example: 0x1f600 minus 0x10000 is 0xf600, which gives 0xd83d and 0xde00.
                cp -= 0x10000;
                sb.append((char) (0xd800 | (cp >> 10)));
                sb.append((char) (0xdc00 | (cp & 0x3ff)));
            }
            else
            {
                sb.append((char) cp);
            }
        }

        return sb.toString();
    }
}
