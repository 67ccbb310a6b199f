/*
 * Loads a raw resource as a single string, decoding with the platform default charset and ending
 * every line with a newline. Returns null if reading fails.
 */
package com.serenegiant.usb.widget.opengl.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
    public static String readTextFileFromRawResource(final Context context, int resourceId) {

        final InputStream in = context.getResources().openRawResource(resourceId);

        final InputStreamReader inputStreamReader = new InputStreamReader(in);

        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;

        final StringBuilder body = new StringBuilder();

        try {

            // readLine strips \n or \r\n, so every line ending comes out as \n, and a final
            // newline is added even when the resource has none.
            while ((nextLine = bufferedReader.readLine()) != null) {

                body.append(nextLine);

                body.append('\n');
            }

        } catch (IOException e) {

            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
        }

        return body.toString();
    }
}
